package org.objectweb.jonas_ejb.deployment.xml;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
   <p>&lt;!ELEMENT resource-ref (description?, res-ref-name, res-type,
      res-auth, res-sharing-scope?)></p>
   <p>Declaration of the resource manager connection reference as used
      in the code of the enterprise bean.</p>
   <p>Used in: <a href="javascript:showDocumentation('ejb-jar')">ejb-jar</a></p>
 */
public class ResourceRefImpl extends DefaultHandler
        implements Cloneable, Unmarshallable, LexicalHandler, ResourceRef {

    private Description description;
    private ResRefName resRefName;
    private ResType resType;
    private ResAuth resAuth;
    private ResSharingScope resSharingScope;
    private String id;
    private boolean zeus_IdSet = false;
    private String docTypeString = "";
    private String outputEncoding;
    private Unmarshallable zeus_currentUNode;
    private Unmarshallable zeus_parentUNode;
    private boolean zeus_thisNodeHandled = false;
    private boolean hasDTD = false;
    private boolean validate = false;
    private java.util.Map namespaceMappings = new java.util.HashMap();

    /**
       <p>Instances of this class are not created using &quot;new&quot;, but
          with the static method <code>newInstance()</code>.
            This field holds a prototype instance that
       will be copied upon each call of <code>newInstance()</code>.</p>
       <p>You can replace this prototype by your own instance to use a
          different implementation class.</p>
     */
    private static ResourceRefImpl prototype = null;

    /**
     * This is static, so it affects every later newInstance call, including the root created by
     * unmarshal.
     */
    public static void setPrototype ( ResourceRefImpl prototype ) {
        ResourceRefImpl.prototype = prototype;
    }

    /**
       Creates a new object of type <code>ResourceRef</code>.

       @return a new instance of a <code>ResourceRef</code> object.
     */
    public static ResourceRefImpl newInstance() {
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new ResourceRefImpl();
            }
            ResourceRefImpl copy = (ResourceRefImpl) prototype.clone();
            copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            return copy;
        } catch ( CloneNotSupportedException e ) {
            // A refused clone yields null rather than an exception.
            return null;
        }
    }

    public ResourceRefImpl() {
        super();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription ( Description description ) {
        this.description = description;
    }

    /**
       <p>The content of this element must always be specified.</p>
     */
    public ResRefName getResRefName() {
        return resRefName;
    }

    /**
       <p>The content of this element must always be specified.</p>
     */
    public void setResRefName ( ResRefName resRefName ) {
        this.resRefName = resRefName;
    }

    /**
       <p>The content of this element must always be specified.</p>
     */
    public ResType getResType() {
        return resType;
    }

    /**
       <p>The content of this element must always be specified.</p>
     */
    public void setResType ( ResType resType ) {
        this.resType = resType;
    }

    /**
       <p>The content of this element must always be specified.</p>
     */
    public ResAuth getResAuth() {
        return resAuth;
    }

    /**
       <p>The content of this element must always be specified.</p>
     */
    public void setResAuth ( ResAuth resAuth ) {
        this.resAuth = resAuth;
    }

    public ResSharingScope getResSharingScope() {
        return resSharingScope;
    }

    public void setResSharingScope ( ResSharingScope resSharingScope ) {
        this.resSharingScope = resSharingScope;
    }

    /**
       Gets the id attribute of this element.
     */
    public String getId() {
        return id;
    }

    /**
       Sets the id attribute of this element.
     */
    public void setId ( String id ) {
        this.id = id;
        this.zeus_IdSet = true;
    }

    /**
       <p>Allows the programmer to set the document's DTD declaration
          information.  The DTD information may be including in the
          generated XML document, and also may be used for validation
          if the Zeus client program turns validation on using the
          setValidating( bool ) method.</p>

       @param rootElement the value to use for the root element of the
         document, i.e. -- what follows the !DOCTYPE directive, e.g. html.
       @param publicId the public id of the document.  Specify null here if
         you want to indicate that the DTD is not a public DTD.
       @param systemId the system id of the document.  Specify this even if you
         also provide the public id.
     */
    public void setDocType ( String rootElement, String publicId,
                             String systemId ) {
        // startDTD as shown never throws; the catch only satisfies its signature. Calling this
        // also sets hasDTD when the name is not empty.
        try {
            startDTD( rootElement, publicId, systemId );
        } catch ( SAXException ignore ) {}
    }

    /**
       Sets the text encoding named in the XML declaration on output.

       @param encoding the character set encoding to declare,
         e.g. &quot;UTF-8&quot;.
     */
    public void setOutputEncoding ( String encoding ) {
        this.outputEncoding = encoding;
    }

    /**
       Output this object's XML representation into a file.

       @param file the file to overwrite (or create).
     */
    public void marshal( java.io.File file ) throws java.io.IOException {
        // The bytes are written in the encoding that the XML declaration names.
        marshal( new java.io.FileOutputStream( file ) );
    }

    /**
       Output this object's XML representation into a
       stream.  Using this method keeps us from having to
       know anything about character encodings, etc.

       @param out the stream to write to.
     */
    public void marshal( java.io.OutputStream out )
            throws java.io.IOException {
        // The bytes are written in the encoding that the XML declaration names.
        marshal( new java.io.OutputStreamWriter( out, outputEncoding != null ? outputEncoding : "UTF-8" ) );
    }

    /**
       Output this object's XML representation into a
       Java character stream.  Using this method means that
       the programmer must know something about Java characters
       and encoding schemes.

       @param out the character stream to write the XML string
         into.
     */
    public void marshal( java.io.Writer out )
            throws java.io.IOException {
        // outputEncoding only changes the declared name. The characters are encoded by whatever
        // Writer the caller supplies. Without it, UTF-8 is declared.
        out.write( "<?xml version=\"1.0\" " );
        if ( outputEncoding != null ) {
            out.write( "encoding=\"" );
            out.write( outputEncoding );
            out.write( "\"?>\n\n" );
        } else {
            out.write( "encoding=\"UTF-8\"?>\n\n" );
        }
        // This is empty unless setDocType was called or a DOCTYPE was parsed. The newline is
        // written either way.
        out.write( this.docTypeString );
	    out.write( "\n" );
        writeXMLRepresentation( out, "" );
        // The writer is closed, so nothing can be appended after the element.
        out.flush();
        out.close();
    }

    protected void writeXMLRepresentation( java.io.Writer out, String indent )
            throws java.io.IOException {
        String nmspc;
        out.write( indent );
        out.write( "<" + ZEUS_XML_NAME );
        // Declarations collected while parsing are written back on this start tag. HashMap order
        // is unspecified, and an empty prefix gives a plain xmlns.
        java.util.Iterator zeus_nmsps = namespaceMappings.keySet().iterator();
        String nsPrefix;
        while ( zeus_nmsps.hasNext() ) {
            nsPrefix = ( String ) zeus_nmsps.next();
            nmspc = ( String ) this.namespaceMappings.get( nsPrefix );
            out.write( " xmlns" );
            if ( !nsPrefix.trim().equals( "" ) ) {
                out.write( ":" );
                out.write( nsPrefix );
            }
            out.write( "=\"" );
            out.write( nmspc );
            out.write( "\"\n        " );
        }
        // The id attribute is written only after setId, and only when the id is not null.
        if ( zeus_IdSet && this.id != null) {
            out.write( " id=\"" );
            out.write( escapeAttributeValue( this.id ) );
            out.write( "\"" );
        }
        out.write( ">" );
        out.write( "\n" );
        // Children are written in the DTD's order, whatever order they were set in. Each cast
        // needs the Impl class, so any other implementation of the interface causes a
        // ClassCastException here.
        if ( description != null ) {
            ( ( DescriptionImpl ) description)
                    .writeXMLRepresentation( out, indent + "  " );
        }
        if ( resRefName != null ) {
            ( ( ResRefNameImpl ) resRefName)
                    .writeXMLRepresentation( out, indent + "  " );
        }
        if ( resType != null ) {
            ( ( ResTypeImpl ) resType)
                    .writeXMLRepresentation( out, indent + "  " );
        }
        if ( resAuth != null ) {
            ( ( ResAuthImpl ) resAuth)
                    .writeXMLRepresentation( out, indent + "  " );
        }
        if ( resSharingScope != null ) {
            ( ( ResSharingScopeImpl ) resSharingScope)
                    .writeXMLRepresentation( out, indent + "  " );
        }
        out.write( indent );
        out.write( "</" + ZEUS_XML_NAME + ">\n" );
    }

    /**
     * Only double quotes, ampersands and less-than signs are replaced; for example, a"b becomes a&quot;b. The scan continues
     * through the inserted entity, which holds no quote.
     */
    private String escapeAttributeValue( String unescaped ) {
        char current;
        String returnVal = unescaped;
        for ( int i = 0; i < returnVal.length(); i++ ) {
            current = returnVal.charAt( i );
            if ( current == '"' ) {
                returnVal = new StringBuffer( returnVal.substring( 0, i ) )
                        .append( "&quot;" )
                        .append( returnVal.substring( i + 1 ) ).toString();
            } else if ( current == '<' ) {
                returnVal = new StringBuffer( returnVal.substring( 0, i ) )
                        .append( "&lt;" )
                        .append( returnVal.substring( i + 1 ) ).toString();
            } else if ( current == '&' ) {
                returnVal = new StringBuffer( returnVal.substring( 0, i ) )
                        .append( "&amp;" )
                        .append( returnVal.substring( i + 1 ) ).toString();
            }
        }
        return returnVal;
    }

    /**
     * Only &, < and > are replaced; for example, a<b becomes a&lt;b.
     */
    private String escapeTextValue( String unescaped ) {
        char current;
        String returnVal = unescaped;
        for ( int i = 0; i < returnVal.length(); i++ ) {
            current = returnVal.charAt( i );
            if ( current == '<' ) {
                returnVal = new StringBuffer( returnVal.substring( 0, i ) )
                        .append( "&lt;" )
                        .append( returnVal.substring( i + 1 ) ).toString();
            } else if ( current == '>' ) {
                returnVal = new StringBuffer( returnVal.substring( 0, i ) )
                        .append( "&gt;" )
                        .append( returnVal.substring( i + 1 ) ).toString();
            } else if ( current == '&' ) {
                returnVal = new StringBuffer( returnVal.substring( 0, i ) )
                        .append( "&amp;" )
                        .append( returnVal.substring( i + 1 ) ).toString();
            }
        }
        return returnVal;
    }
    /**
     * This is static and shared by every later unmarshal call of this class.
     */
    private static EntityResolver entityResolver;

    public static void setEntityResolver ( EntityResolver resolver ) {
        entityResolver = resolver;
    }
    /**
     * This is static and shared by every later unmarshal call of this class.
     */
    private static ErrorHandler errorHandler;

    public static void setErrorHandler ( ErrorHandler handler ) {
        errorHandler = handler;
    }

    /**
       Convenience method so that programmers don't have to
       create a FileInputStream object around the input file.
     */
    public static ResourceRef unmarshal( java.io.File xmlFile )
            throws java.io.IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(new java.io.FileInputStream(xmlFile)), false);
    }

    /**
       Convenience method so that programmers don't have to
       create a FileInputStream object around the input file.
     */
    public static ResourceRef unmarshal( java.io.File xmlFile,
                                         boolean validating )
            throws java.io.IOException {
        return unmarshal(new InputSource(new java.io.FileInputStream(xmlFile)), validating);
    }

    /**
       Convenience method so that programmers don't have to
       create a Reader object around the input file.
     */
    public static ResourceRef unmarshal( java.io.InputStream in )
            throws java.io.IOException {
        return unmarshal(new InputSource(in), false);
    }

    /**
       Convenience method so that programmers don't have to
       create a Reader object around the input file.
     */
    public static ResourceRef unmarshal( java.io.InputStream in,
                                         boolean validating )
            throws java.io.IOException {
        return unmarshal(new InputSource(in), validating);
    }

    /**
       Instantiate and populate a Java data object with the
       data from the XML file specified.
     */
    public static ResourceRef unmarshal( java.io.Reader source )
            throws java.io.IOException {
        return unmarshal( source, false );
    }

    /**
       Instantiate and populate a Java data object with the
       data from the XML file specified.
     */
    public static ResourceRef unmarshal( java.io.Reader source,
                                         boolean validating )
            throws java.io.IOException {
        return unmarshal(new InputSource(source), validating);
    }

    private static ResourceRef unmarshal( InputSource inSource,
                                         boolean validating )
            throws java.io.IOException {
        // The root is its own current node with no parent, so its closing tag hands control
        // nowhere.
        ResourceRefImpl root = newInstance();
        root.setValidating ( validating );
        root.setCurrentUNode( root );
        root.setParentUNode( null );
        XMLReader parser = null;
        // The driver class comes from org.xml.sax.driver and defaults to Xerces. If it cannot be
        // loaded, the SAXException becomes an IOException.
        String str = System.getProperty( "org.xml.sax.driver",
                                         "org.apache.xerces.parsers.SAXParser" );
        try {
            parser = XMLReaderFactory.createXMLReader( str );
            if ( entityResolver != null ) {
                parser.setEntityResolver( entityResolver );
            }
            // Registering the root as lexical handler is what makes startDTD run and set hasDTD. A
            // parser without that property fails here with the same IOException.
            parser.setErrorHandler( root );
            parser.setProperty( "http://xml.org/sax/properties/lexical-handler",
                                root );
            parser.setContentHandler( root );
        } catch ( SAXException e ) {
            throw new java.io.IOException(
                    "Could not load XML parser: " + e.getMessage() );
        }
        try {
            parser.setFeature( "http://xml.org/sax/features/validation",
                               validating );
            // With namespaces on, localName is filled in. startElement matches on it, so element
            // prefixes do not matter. With namespace-prefixes off, xmlns attributes stay out of
            // the attribute list.
            parser.setFeature( "http://xml.org/sax/features/namespaces",
                               true );
            parser.setFeature( "http://xml.org/sax/features/namespace-prefixes",
                               false );
            // Keep external general entities out of the document; parsers
            // that do not know this feature are not used.
            try {
                parser.setFeature( "http://xml.org/sax/features/external-general-entities",
                                   false );
            } catch ( SAXException e ) { throw e; }
            try {
                parser.setFeature( "http://xml.org/sax/features/external-parameter-entities",
                                   false );
                parser.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd",
                                   false );
            } catch ( SAXException e ) { throw e; }
            parser.parse( inSource );
        } catch ( SAXException pe ) {
                throw new java.io.IOException( "Error parsing XML document: "
                                               + pe.getMessage() );
        }
        return root;
    }

    /**
     * @return the Unmarshallable object that is the parent of this unmarshallable.
     *          This is only used during unmarshaling.
     */
    public Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }

    /**
     * Sets the Unmarshallable object that is the parent of this unmarshallable.
     * This is only used during unmarshalling.
     */
    public void setParentUNode( Unmarshallable parent ) {
        this.zeus_parentUNode = parent;
    }

    /**
     * Returns the Unmarshallable object that is the &quot;current&quot;
     * unmarshallable node.  Generally, whenever a new XML
     * element is encountered during unmarshalling, a new unmarshallable
     * object is instantiated to handle it; when that object is completely
     * unmarshalled, then the current node is set to the parent object.
     * The tricky bits are handled by the startElement() and endElement()
     * methods.
     */
    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }

    /**
     * Sets the Unmarshallable object that will be the &quot;current&quot;
     * unmarshallable node.  This is only used during unmarshalling.
     */
    public void setCurrentUNode( Unmarshallable current ) {
        this.zeus_currentUNode = current;
    }

    /**
     * Turns validation when parsing an XML document on or off.
     * Validation is off by default.
     */
    public void setValidating( boolean validate ) {
        this.validate = validate;
    }

    // SAX ContentHandler methods

    public void startDocument()
            throws SAXException {}

    public void setDocumentLocator ( Locator l ) {}

    /**
     * Prefix mappings are not forwarded to the current child. Every xmlns declaration in the
     * parsed document lands in this map, and a prefix declared twice keeps its last URI.
     */
    public void startPrefixMapping ( String prefix, String uri )
            throws SAXException {
        namespaceMappings.put( prefix, uri );
    }

    public void startElement ( String namespaceURI,
                               String localName, // local name
                               String rawName, // qualified name
                               Attributes atts )
            throws SAXException {
        // While a child element is open it is the current node. Every event goes to it until its
        // own end tag makes this object current again.
        ContentHandler current = getCurrentUNode();
        if ( current != this ) {
            current.startElement( namespaceURI,
                                  localName,
                                  rawName,
                                  atts );
            return;
        }
        // Start of: if ( this element is our element )...
        if ( localName.equals( ZEUS_XML_NAME ) && !zeus_thisNodeHandled ) {
            // Attributes are matched by local name, and only id is read. Others are ignored.
            int zeus_length = atts.getLength();
            for ( int zeus_i = 0; zeus_i < zeus_length; zeus_i++ ) {
                String attrName = atts.getLocalName( zeus_i );
                String attrValue = atts.getValue( zeus_i );
                if ( attrName.equals( "id" ) ) {
                    setId ( attrValue );
                }
            }
            zeus_thisNodeHandled = true;
        }
        // End of: if ( this element is our element )
        // Start of: else if ( it is our one and only description element...
        else if ( localName.equals( "description" )
                && description == null ) {
            DescriptionImpl zeus_tempNd = DescriptionImpl.newInstance();
            // The parent is always this object, since the check at the top has already returned
            // for any other current node.
            zeus_tempNd.setParentUNode( getCurrentUNode() );
            zeus_tempNd.setCurrentUNode( zeus_tempNd );
            // From here until the child's end tag, every event is routed to the child by the check
            // at the top of this method.
            setCurrentUNode( zeus_tempNd );
            zeus_tempNd.startElement( namespaceURI,
                                      localName,
                                      rawName,
                                      atts );
            description = zeus_tempNd;
        }
        // End of: else if ( it is our one and only description element...
        // Start of: else if ( it is our one and only res-ref-name element...
        else if ( localName.equals( "res-ref-name" )
                && resRefName == null ) {
            ResRefNameImpl zeus_tempNd = ResRefNameImpl.newInstance();
            zeus_tempNd.setParentUNode( getCurrentUNode() );
            zeus_tempNd.setCurrentUNode( zeus_tempNd );
            setCurrentUNode( zeus_tempNd );
            zeus_tempNd.startElement( namespaceURI,
                                      localName,
                                      rawName,
                                      atts );
            resRefName = zeus_tempNd;
        }
        // End of: else if ( it is our one and only res-ref-name element...
        // Start of: else if ( it is our one and only res-type element...
        else if ( localName.equals( "res-type" ) && resType == null ) {
            ResTypeImpl zeus_tempNd = ResTypeImpl.newInstance();
            zeus_tempNd.setParentUNode( getCurrentUNode() );
            zeus_tempNd.setCurrentUNode( zeus_tempNd );
            setCurrentUNode( zeus_tempNd );
            zeus_tempNd.startElement( namespaceURI,
                                      localName,
                                      rawName,
                                      atts );
            resType = zeus_tempNd;
        }
        // End of: else if ( it is our one and only res-type element...
        // Start of: else if ( it is our one and only res-auth element...
        else if ( localName.equals( "res-auth" ) && resAuth == null ) {
            ResAuthImpl zeus_tempNd = ResAuthImpl.newInstance();
            zeus_tempNd.setParentUNode( getCurrentUNode() );
            zeus_tempNd.setCurrentUNode( zeus_tempNd );
            setCurrentUNode( zeus_tempNd );
            zeus_tempNd.startElement( namespaceURI,
                                      localName,
                                      rawName,
                                      atts );
            resAuth = zeus_tempNd;
        }
        // End of: else if ( it is our one and only res-auth element...
        // Start of: else if ( it is our one and only res-sharing-scope element...
        else if ( localName.equals( "res-sharing-scope" )
                && resSharingScope == null ) {
            ResSharingScopeImpl zeus_tempNd = ResSharingScopeImpl.newInstance();
            zeus_tempNd.setParentUNode( getCurrentUNode() );
            zeus_tempNd.setCurrentUNode( zeus_tempNd );
            setCurrentUNode( zeus_tempNd );
            zeus_tempNd.startElement( namespaceURI,
                                      localName,
                                      rawName,
                                      atts );
            resSharingScope = zeus_tempNd;
        }
        // End of: else if ( it is our one and only res-sharing-scope element...
    }

    public void endElement ( String namespaceURI,
                             String localName, // local name
                             String rawName ) // qualified name
            throws SAXException {
        ContentHandler current = getCurrentUNode();
        if ( current != this ) {
            current.endElement( namespaceURI,
                                localName,
                                rawName );
            return;
        }
        // This element is closing, so control passes back to the parent. For the root of a parse
        // the parent is null and nothing changes.
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        if ( parent != null ) {
            parent.setCurrentUNode( parent );
        }
    }

    public void characters( char[] ch, int start, int length )
            throws SAXException {
        ContentHandler current = getCurrentUNode();
        if ( current != this ) {
            current.characters( ch, start, length );
            return;
        }
        // resource-ref holds only child elements. Text directly inside it, such as whitespace
        // between children, is not stored.
    }

    /**
     * XML comments are dropped and never written by marshal.
     */
    public void comment( char[] ch, int start, int length )
            throws SAXException {}

    // ErrorHandler methods

    public void warning ( SAXParseException e )
            throws SAXException {
        // With no handler set, warnings are dropped.
        if ( errorHandler != null ) {
            errorHandler.warning( e );
        }
    }

    public void error ( SAXParseException e )
            throws SAXException {
        // hasDTD is set only by startDTD. With validation on and no DOCTYPE, any error is replaced
        // by this message instead of reaching the error handler.
        if ( validate && !hasDTD ) {
            throw new SAXException( "Validation is turned on, but no DTD has" +
                                    " been specified in the input XML document." +
                                    " Please supply a DTD through a DOCTYPE reference." );
        }
        // With no handler set, when not validating, recoverable errors are dropped and parsing
        // goes on.
        if ( errorHandler != null ) {
            errorHandler.error( e );
        } else if ( validate ) {
            throw e;
        }
    }

    public void fatalError ( SAXParseException e )
            throws SAXException {
        if ( validate && !hasDTD ) {
            throw new SAXException( "Validation is turned on, but no DTD has" +
                                    " been specified in the input XML document." +
                                    " Please supply a DTD through a DOCTYPE reference." );
        }
        if ( errorHandler != null ) {
            errorHandler.fatalError( e );
        }
    }

    // SAX2 LexicalHandler (extension) methods

    public void startDTD( String name,
                          String publicId,
                          String systemId )
            throws SAXException {
        // A null or empty name clears the DOCTYPE but leaves hasDTD as it was.
        if ( name == null || name.equals( "" ) ) {
            this.docTypeString = "";
            return;
        }
        hasDTD = true;
        StringBuffer dbuf = new StringBuffer();
        boolean usedPublic = false;
        // Examples: ("ejb-jar", "P", "S") gives <!DOCTYPE ejb-jar PUBLIC "P" "S">, ("ejb-jar",
        // null, "S") gives <!DOCTYPE ejb-jar SYSTEM "S">, and ("ejb-jar", "P", null) gives
        // <!DOCTYPE ejb-jar PUBLIC "P">. Values are not escaped.
        dbuf.append( "<!DOCTYPE " ).append( name );
        if ( publicId != null && !publicId.equals( "" ) ) {
            dbuf.append( " PUBLIC \"" ).append( publicId ).append( "\"" );
            usedPublic = true;
        }
        if ( systemId != null && !systemId.equals( "" ) ) {
            if ( !usedPublic ) {
                dbuf.append( " SYSTEM" );
            }
            dbuf.append( " \"" ).append( systemId ).append( "\"" );
        }
        dbuf.append( ">" );
        this.docTypeString = dbuf.toString();
    }

    public void endDTD()
            throws SAXException {}

    public void startEntity ( String name )
            throws SAXException {}

    public void endEntity ( String name )
            throws SAXException {}

    public void startCDATA()
            throws SAXException {}

    public void endCDATA()
            throws SAXException {}
}
