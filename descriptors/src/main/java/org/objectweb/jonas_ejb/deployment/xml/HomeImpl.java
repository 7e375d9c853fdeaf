package org.objectweb.jonas_ejb.deployment.xml;

import java.util.Iterator;

import org.xml.sax.SAXException;

/**
 * Data holder and SAX handler for one home element: it reads the element's text and id attribute
 * from a document, and writes them back out as XML. One instance serves both directions.
 */
public class HomeImpl
    extends org.xml.sax.helpers.DefaultHandler
    implements java.lang.Cloneable , Unmarshallable , org.xml.sax.ext.LexicalHandler , Home    {
    
    // Fields
    private java.lang.String value;
    
    private boolean zeus_ValueSet;
    
    private java.lang.String id;
    
    private boolean zeus_IdSet;
    
    private java.lang.String docTypeString;
    
    private java.lang.String outputEncoding;
    
    private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable zeus_currentUNode;
    
    private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable zeus_parentUNode;
    
    private boolean zeus_thisNodeHandled = false;
    
    private boolean hasDTD;
    
    private boolean validate;
    
    private java.util.Map namespaceMappings;

    private static org.xml.sax.EntityResolver entityResolver;
    
    private static org.xml.sax.ErrorHandler errorHandler;

    /**
     * When set, newInstance returns shallow clones of this object, each given its own copy of the
     * namespaceMappings map.
     */
    private static HomeImpl prototype = null;
    
    public static void setPrototype(final HomeImpl prototype) {
        HomeImpl.prototype = prototype;
    }
    
    public static HomeImpl newInstance() {
        try {
            // The class implements Cloneable, so clone should not throw here in practice. If it
            // did, callers would get null rather than an exception.
            if (HomeImpl.prototype == null) {
                return new HomeImpl();
            }
            HomeImpl copy = (HomeImpl) HomeImpl.prototype.clone();
            copy.namespaceMappings = new java.util.HashMap(HomeImpl.prototype.namespaceMappings);
            return copy;
        } catch (final CloneNotSupportedException e) {
            return null;
        }
    }
    
    /** Constructor. Can be used to create new instances of this class.
        <br>Note that most of the time, you would rather use the factory
        method <code>newInstance()</code> instead.
    */
    public HomeImpl() {
        // init members
		zeus_ValueSet = false;
		zeus_IdSet = false;
        // An empty string means no DOCTYPE. marshal still writes the newline that follows it.
        this.docTypeString    = "";
        this.hasDTD = false;
        this.validate = false;
        this.namespaceMappings = new java.util.HashMap();
    } //-- org.objectweb.jonas_ejb.deployment.xml.HomeImpl()
    
    // Methods
    /** Method getValue.
    
        @return String
     */
    public java.lang.String getValue() {
        return this.value;
    } //-- java.lang.String getValue()

    /** Method setValue.
    
        @param value
     */
    public void setValue(final java.lang.String value) {
        this.value = value;
        // This flag is set on every call, null included. writeXMLRepresentation tests value itself
        // for null, not this flag.
        this.zeus_ValueSet = true;
    } //-- void setValue(java.lang.String)

    /** Method getId.
    
        @return String
     */
    public java.lang.String getId() {
        return this.id;
    } //-- java.lang.String getId()

    /** Method setId.
    
        @param id
     */
    public void setId(final java.lang.String id) {
        this.id = id;
        // The id attribute is written only after setId, and only when the id is not null.
        this.zeus_IdSet = true;
    } //-- void setId(java.lang.String)

    /**
     * SAX exceptions from startDTD are swallowed, because this interface method declares no
     * checked exception.
     */
    public void setDocType(final String name, final String publicId, final String systemId) {
        try {
            this.startDTD( name, publicId, systemId );
        } catch ( final org.xml.sax.SAXException e ) {
            // cannot throw here....
        }
    }
    
    public void setOutputEncoding( final String encoding ) {
        this.outputEncoding = encoding;
    }
    
    /** Method marshal.
    
        @param out
        @throws IOException
     */
    public void marshal(final java.io.File out) throws java.io.IOException {
        // The bytes are written in the encoding that the XML declaration names.
        this.marshal( new java.io.FileOutputStream( out ) );
    } //-- void marshal(java.io.File)

    /** Method marshal.
    
        @param out
        @throws IOException
     */
    public void marshal(final java.io.OutputStream out) throws java.io.IOException {
        // The bytes are written in the encoding that the XML declaration names.
        this.marshal( new java.io.OutputStreamWriter( out, outputEncoding != null ? outputEncoding : "UTF-8" ) );
    } //-- void marshal(java.io.OutputStream)

    /** Method marshal.
    
        @param writer
        @throws IOException
     */
    public void marshal(final java.io.Writer writer) throws java.io.IOException {
        // write XML declaration
        writer.write("<?xml version=\"1.0\" ");
        // Only the declared name changes. The characters are encoded by whatever charset the
        // Writer already uses.
        if ( this.outputEncoding != null ) {
            writer.write("encoding=\"");
            writer.write(this.outputEncoding);
            writer.write("\"?>\n\n");
        } else {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }
        writer.write(this.docTypeString);
        writer.write("\n");
        this.writeXMLRepresentation( writer, "" );
        writer.flush();
        // The writer is closed here, so a caller cannot append to it after marshalling.
        writer.close();
    } //-- void marshal(java.io.Writer)

    /**
     * The indent is written only before the start tag. Each namespace declaration is followed by a
     * newline and eight spaces, so attributes after it continue on a new line.
     */
    protected void writeXMLRepresentation( final java.io.Writer out, final String indent ) 
        throws java.io.IOException {
        // write the beginning of this marshalled object and its attributes
        out.write( indent );
        out.write( "<home" );
        // 1. Print out namespace mappings
        final Iterator iter2 = this.namespaceMappings.keySet().iterator();
        while (iter2.hasNext()) {
            final String prefix = (String)iter2.next();
            final String ns = (String)namespaceMappings.get(prefix);
            out.write(" xmlns");
            // An empty or blank prefix is the default namespace and is written as a bare xmlns
            // attribute.
            if (!prefix.trim().equals( "" )) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            // The namespace URI is written without escaping.
            out.write(ns);
            out.write("\"");
            out.write( "\n        " );
        }
        if ( this.zeus_IdSet && this.id != null) {
            out.write(" id=\"");
            out.write( this.escapeAttributeValue( this.id ) );
            out.write("\"");
        }
        // A null value gives an empty element tag. An empty string gives an open and a close tag
        // with nothing between them.
        if ( this.getValue() == null ) {
            out.write("/>\n");
        } else {
            
           out.write(">");
           out.write(escapeTextValue(this.getValue()));
            out.write("</home>\n");
        }
    }
    
    /**
     * Only double quotes, ampersands and less-than signs are replaced, since the attribute is always delimited with double quotes.
     * For example, a"b becomes a&quot;b.
     */
    private String escapeAttributeValue( final String s ) {
        String result = s;
        for ( int i = 0; i < result.length(); i++ ) {
            final char c = result.charAt( i );
            if ( c == '"' ) {
                // i stays at the replaced position, so the loop goes on to inspect the inserted
                // entity text. None of that text contains a quote, so the loop still ends.
                result = new StringBuffer().append( result.substring( 0, i ) ).append( "&quot;" ).append( result.substring( i + 1 ) ).toString();
            } else if ( c == '<' ) {
                result = new StringBuffer().append( result.substring( 0, i ) ).append( "&lt;" ).append( result.substring( i + 1 ) ).toString();
            } else if ( c == '&' ) {
                result = new StringBuffer().append( result.substring( 0, i ) ).append( "&amp;" ).append( result.substring( i + 1 ) ).toString();
            }
        }
        return result;
    }
    
    /**
     * Only &, < and > are replaced, for example a<b becomes
     * a&lt;b.
     */
    private String escapeTextValue( final String s ) {
        String result = s;
        for ( int i = 0; i < result.length(); i++ ) {
            final char c = result.charAt( i );
            if ( c == '&' ) {
                result = new StringBuffer().append( result.substring( 0, i ) ).append( "&amp;" ).append( result.substring( i + 1 ) ).toString();
            } else if ( c == '<' ) {
                result = new StringBuffer().append( result.substring( 0, i ) ).append( "&lt;" ).append( result.substring( i + 1 ) ).toString();
            } else if ( c == '>' ) {
                result = new StringBuffer().append( result.substring( 0, i ) ).append( "&gt;" ).append( result.substring( i + 1 ) ).toString();
            }
        }
        return result;
    }
    
    /**
     * These static setters affect every later unmarshal of this class, on all threads.
     */
    public static void setEntityResolver( final org.xml.sax.EntityResolver resolver ) {
        HomeImpl.entityResolver = resolver;
    }
    
    public static void setErrorHandler( final org.xml.sax.ErrorHandler errorHandler) {
        HomeImpl.errorHandler = errorHandler;
    }
    
    /** Method unmarshal.
    
        @param in
        @return Home
        @throws IOException if the file cannot be read or the document cannot be parsed
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Home unmarshal(final java.io.File in)
        throws java.io.IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return HomeImpl.unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(in)), false);
    }

    public static org.objectweb.jonas_ejb.deployment.xml.Home unmarshal(final java.io.File in, final boolean validating)
        throws java.io.IOException {
        return HomeImpl.unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(in)), validating);
    }

    /** Method unmarshal.
    
        @param in
        @return Home
        @throws IOException if the stream cannot be read or the document cannot be parsed
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Home unmarshal(final java.io.InputStream in)
        throws java.io.IOException {
        return HomeImpl.unmarshal(new org.xml.sax.InputSource(in), false);
    }

    public static org.objectweb.jonas_ejb.deployment.xml.Home unmarshal(final java.io.InputStream in, final boolean validating)
        throws java.io.IOException {
        return HomeImpl.unmarshal(new org.xml.sax.InputSource(in), validating);
    }

    /** Method unmarshal.
    
        @param reader
        @return Home
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Home unmarshal(final java.io.Reader reader) throws java.io.IOException {
        return HomeImpl.unmarshal( reader, false );
    }

    /** Method unmarshal.
    
        @param reader
        @return Home
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Home unmarshal(final java.io.Reader reader, final boolean validating) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(reader), validating);
    }

    private static org.objectweb.jonas_ejb.deployment.xml.Home unmarshal(final org.xml.sax.InputSource source, final boolean validating) throws java.io.IOException {
        // This is the root of the tree, so it is its own current node and has no parent to return
        // to.
        final HomeImpl target = HomeImpl.newInstance();
        target.setValidating( validating );
        target.setCurrentUNode( target );
        target.setParentUNode( null );
        // The org.xml.sax.driver system property selects the parser. If it is unset, Xerces is
        // used, and it must then be on the classpath.
        final String m_driverClass = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        org.xml.sax.XMLReader parser;
        try {
            parser = org.xml.sax.helpers.XMLReaderFactory.createXMLReader( m_driverClass );
            if ( HomeImpl.entityResolver != null ) {
                parser.setEntityResolver( HomeImpl.entityResolver );
            }
            // The target itself receives errors, so it can enforce the DTD requirement before
            // passing them on to the static errorHandler.
            parser.setErrorHandler( target );
            // The lexical-handler property must be accepted by the parser, otherwise it throws and
            // the error is reported as a failure to load the parser. This property is what
            // delivers startDTD and fills in docTypeString.
            parser.setProperty( "http://xml.org/sax/properties/lexical-handler" , target );
            parser.setContentHandler( target );
        } catch ( final org.xml.sax.SAXException e ) {
            throw new java.io.IOException( "Could not load XML parser: " + e.getMessage() );
        }
        try {
            // With validation on, a document without a DOCTYPE triggers an error callback, and
            // error() turns that into a failure.
            parser.setFeature("http://xml.org/sax/features/validation",validating);
            // Namespaces are on, so startElement receives local names and startPrefixMapping
            // events fill namespaceMappings.
            parser.setFeature( "http://xml.org/sax/features/namespaces", true );
            parser.setFeature( "http://xml.org/sax/features/namespace-prefixes", false );
            try {
                // do not resolve external general entities
                parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch ( final org.xml.sax.SAXException e ) {
                throw e;
            }
            parser.parse( source );
            return target;
        } catch ( final org.xml.sax.SAXException ex ) {
            // Only the message is kept. The cause and the location in the document are lost.
            throw new java.io.IOException( "Error parsing XML document: " + ex.getMessage() );
        }
    }

    public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getParentUNode() {
        return this.zeus_parentUNode;
    }

    public void setParentUNode( final org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parent ) {
        this.zeus_parentUNode = parent;
    }
    
    public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getCurrentUNode() {
        return this.zeus_currentUNode;
    }

    public void setCurrentUNode( final org.objectweb.jonas_ejb.deployment.xml.Unmarshallable newCurrentNode ) {
        this.zeus_currentUNode = newCurrentNode;
    }
    
    public void setValidating( final boolean validate ) {
        this.validate = validate;
    }
    
    public void startDocument() throws org.xml.sax.SAXException {
        // nothing to do here...
    }
    
    public void setDocumentLocator( final org.xml.sax.Locator locator ) {
        // location info is not used
    }
    
    public void startPrefixMapping(final String prefix, final String uri) throws org.xml.sax.SAXException {
        // A prefix that is declared again replaces the earlier URI. Every declaration in the
        // document goes into this one map.
        this.namespaceMappings.put(prefix, uri);
    }
    
    public void startElement(final java.lang.String namespaceURI, final java.lang.String localName, final java.lang.String rawName, final org.xml.sax.Attributes atts) throws org.xml.sax.SAXException {
        final org.xml.sax.ContentHandler ctx = this.getCurrentUNode();
        // While a child node is current, all events go to it until its end tag gives control back.
        if (ctx != this) {
            ctx.startElement( namespaceURI, localName, rawName, atts );
            return;
        }
        // Only the first home element is taken. Later or nested ones are ignored apart from their
        // text.
        if ( localName.equals( "home" ) && !this.zeus_thisNodeHandled ) {
            // Parse the attributes and set them on this element.
            final int len = atts.getLength();
            for (int i = 0; i < len; ++i) {
                // The local name is matched, so a prefixed id attribute also sets the id.
                final java.lang.String attName = atts.getLocalName( i );
                final java.lang.String value = atts.getValue( i );
                if ( attName.equals( "id" ) ) {
                    this.setId( value );
                }
            }
            this.zeus_thisNodeHandled = true;
        } else {
            // nothing to do here
        }
	}

	public void endElement(final java.lang.String namespaceURI, final java.lang.String localName, final java.lang.String qualifiedName) throws org.xml.sax.SAXException {
	    final org.xml.sax.ContentHandler ctx = this.getCurrentUNode();
        if (ctx != this) {
            ctx.endElement( namespaceURI, localName, qualifiedName );
            return;
        }

        // last thing to do in the end of element event is restore the
        // parent node as the current node
        if ( this.value == null ) {
            this.value = "";
        } else {
            this.value = this.value.trim();
        }
        // The current node is this object here, so this reads this node's own parent. Handing
        // control back to that parent ends the delegation.
        final org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parent = this.getCurrentUNode().getParentUNode();
        if ( parent != null ) {
            parent.setCurrentUNode( parent );
        }
    }

    public void characters(final char[] ch, final int start, final int length)
        throws org.xml.sax.SAXException {
        final org.xml.sax.ContentHandler ctx = this.getCurrentUNode();
        if (ctx != this) {
            ctx.characters( ch, start, length );
            return;
        }
        // Chunks are appended as they arrive; endElement trims the whole text once.
        final java.lang.String newString = new java.lang.String( ch, start, length );
        if (this.value == null) {
            this.value = newString;
        } else {
            final StringBuffer bu = new StringBuffer( this.value );
            bu.append( newString );
            this.value = bu.toString();
        }
    }

    public void comment(final char[] ch, final int start, final int length) throws org.xml.sax.SAXException {
        // we don't want comments, just like that
    }
    
    public void warning(final org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
        if (HomeImpl.errorHandler != null) {
            HomeImpl.errorHandler.warning( ex );
        }
    }
    
    public void error(final org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
        // A missing DOCTYPE under validation turns any error into a fixed message and hides the
        // parser's own error.
        if (this.validate && !this.hasDTD) {
            throw new org.xml.sax.SAXException( "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference." );
        }
        if (HomeImpl.errorHandler != null) {
            HomeImpl.errorHandler.error( ex );
        } else if (this.validate) {
            throw ex;
        }
    }
    
    public void fatalError(final org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
        if (this.validate && !this.hasDTD) {
            throw new org.xml.sax.SAXException( "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference." );
        }
        if (HomeImpl.errorHandler != null) {
            HomeImpl.errorHandler.fatalError( ex );
        }
    }
    
    // required methods implementation for LexicalHandler
    public void startDTD(final String name, final String publicId, final String systemId)
        throws org.xml.sax.SAXException {
        // A null or empty name clears the DOCTYPE but leaves hasDTD as it was.
        if ( name == null || name.equals("")) {
            // No DTD
            this.docTypeString = "";
        } else {
            // We got ourselves a rootname for the DTD
            this.hasDTD = true;
            final StringBuffer buf = new StringBuffer();
            boolean doneDoctype = false;
            buf.append("<!DOCTYPE ").append( name );
            // A public id goes with PUBLIC. The system id then follows without its own keyword.
            if (publicId != null && !publicId.equals("")) {
                buf.append( " PUBLIC \"" ).append( publicId ).append( "\"" );
                doneDoctype = true;
            }
            // A system id on its own needs the SYSTEM keyword. For example, name r with system id
            // s.dtd gives <!DOCTYPE r SYSTEM "s.dtd">.
            if (systemId != null && !systemId.equals("")) {
                if (!doneDoctype) {
                    buf.append( " SYSTEM" );
                }
                buf.append( " \"" ).append( systemId ).append( "\"" );
            }
            buf.append( ">" );
            this.docTypeString = buf.toString();
        }
    }
    
    public void endDTD() throws SAXException {
        // nothing to do here
    }
    
    public void startEntity(final String name) throws SAXException {
        // nothing to do here
    }
    
    public void endEntity(final String name) throws SAXException {
        // nothing to do here
    }
    
    public void startCDATA() throws SAXException {
        // nothing to do here
    }
    
    public void endCDATA() throws SAXException {
        // nothing to do here
    }
    
}
