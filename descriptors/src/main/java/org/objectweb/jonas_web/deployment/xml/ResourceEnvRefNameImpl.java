/*
 * Holds one resource-env-ref-name element, a text value with an optional id attribute, and
 * converts it between XML and the object. The static unmarshal methods create an instance and make
 * it the reader's content, lexical and error handler. During the parse, startElement reads the id,
 * characters gathers text, endElement trims it, and startPrefixMapping and startDTD record
 * namespaces and the DOCTYPE. Each content event first goes to the current node whenever that node
 * is not this object, so nodes can hand parsing control to each other. Marshalling writes the XML
 * declaration, the stored DOCTYPE and the element with namespace declarations, escaped id and
 * escaped text. The entity resolver, error handler and prototype are static, so every instance and
 * every parse of this class shares them.
 */
package org.objectweb.jonas_web.deployment.xml;

public class ResourceEnvRefNameImpl extends org.xml.sax.helpers.DefaultHandler implements java.lang.Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_web.deployment.xml.ResourceEnvRefName {
    /**
     * Element text: null until it is set or parsed. endElement turns null into an empty string and
     * trims any other value.
     */
    private java.lang.String value;
    private boolean zeus_ValueSet;
    private java.lang.String id;
    private boolean zeus_IdSet;
    /**
     * DOCTYPE line written by marshal. It stays empty unless startDTD received a non-empty root
     * tag.
     */
    private java.lang.String docTypeString;
    /**
     * Encoding name used both in the XML declaration and, for stream and file output, by the
     * writer; null means UTF-8.
     */
    private java.lang.String outputEncoding;
    /**
     * Node that receives SAX events. unmarshal sets it to this object, and each handler forwards
     * the event when it is another node.
     */
    private Unmarshallable zeus_currentUNode;
    private Unmarshallable zeus_parentUNode;
    /**
     * Set by the first matching start tag, so a later tag with the same name cannot overwrite the
     * id.
     */
    private boolean zeus_thisNodeHandled = false;
    /**
     * Set by startDTD when a root tag is given; error and fatalError read it together with
     * validate.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Maps each prefix to its namespace URI. startPrefixMapping fills it, writeXMLRepresentation
     * writes it as xmlns attributes, and newInstance gives each clone its own copy.
     */
    private java.util.Map namespaceMappings;
    /**
     * Static, so a resolver or handler set once applies to every later parse by any instance of
     * this class.
     */
    private static org.xml.sax.EntityResolver entityResolver;
    private static org.xml.sax.ErrorHandler errorHandler;
    private static ResourceEnvRefNameImpl prototype = null;

    public void setId( java.lang.String _id ) {
        id = _id;
        // The id attribute is written only after setId, and only when the id is not null.
        zeus_IdSet = true;
    }

    public java.lang.String getId() {
        return id;
    }

    public void setValue( java.lang.String _value ) {
        value = _value;
        zeus_ValueSet = true;
    }

    public java.lang.String getValue() {
        return value;
    }

    public static void setPrototype( ResourceEnvRefNameImpl _prototype ) {
        prototype = _prototype;
    }

    // Clones the prototype if one is set, otherwise creates a fresh instance
    public static ResourceEnvRefNameImpl newInstance() {
        try {
            if (prototype == null) {
                return new ResourceEnvRefNameImpl();
            }
            // clone copies every field shallowly, so id, value, DOCTYPE and parse flags come from
            // the prototype. The next line replaces only the map, so prefixes the copy records do
            // not reach the prototype.
            ResourceEnvRefNameImpl copy = (ResourceEnvRefNameImpl) prototype.clone();
            copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            return copy;
        } catch ( CloneNotSupportedException e ) {
            return null;
        }
    }

    public void setDocType( java.lang.String rootTag,
            java.lang.String publicID,
            java.lang.String systemID ) {
        try {
            // startDTD as written throws nothing, so the empty catch only meets its checked
            // signature. A null or empty root tag clears the DOCTYPE.
            startDTD( rootTag, publicID, systemID );
        } catch ( org.xml.sax.SAXException e ) {
        }
         ;
    }

    public void setOutputEncoding( java.lang.String encoding ) {
        outputEncoding = encoding;
    }

    /**
     * The stream opened here is closed through marshal(Writer).
     */
    public void marshal( java.io.File outFile ) throws java.io.IOException {
        marshal( new java.io.FileOutputStream( outFile ) );
    }

    public void marshal( java.io.OutputStream outStream ) throws java.io.IOException {
        // The writer encodes with the same name the declaration shows. An unknown name throws
        // UnsupportedEncodingException, an IOException, before anything is written.
        marshal( new java.io.OutputStreamWriter( outStream, outputEncoding != null ? outputEncoding : "UTF-8" ) );
    }

    public void marshal( java.io.Writer outWriter ) throws java.io.IOException {
        // When a Writer is passed in directly, the declared encoding is only a label and the
        // Writer's own encoding decides the bytes. With no encoding set, the output begins <?xml
        // version="1.0" encoding="UTF-8"?> followed by a blank line.
        outWriter.write( "<?xml version=\"1.0\" " );
        if ( outputEncoding != null ) {
            outWriter.write( "encoding=\"" );
            outWriter.write( outputEncoding );
            outWriter.write( "\"?>\n\n" );
        } else 
            outWriter.write( "encoding=\"UTF-8\"?>\n\n" );
        
        // If docTypeString is empty, this still writes a second blank line before the element.
        outWriter.write( docTypeString );
        outWriter.write( "\n" );
        writeXMLRepresentation( outWriter, "" );
        outWriter.flush();
        // Closes the caller's Writer, so it cannot be written to after marshal returns.
        outWriter.close();
    }

    protected void writeXMLRepresentation( java.io.Writer outWriter, java.lang.String indentString ) throws java.io.IOException {
        outWriter.write( indentString );
        outWriter.write( "<resource-env-ref-name" );
        // Every recorded mapping is written, and a blank or whitespace prefix gives a default
        // declaration. For example, {"" to urn:a, "p" to urn:b} writes xmlns="urn:a" and
        // xmlns:p="urn:b", each followed by a newline and eight spaces, in HashMap order.
        java.util.Iterator it = namespaceMappings.keySet().iterator();
        while ( it.hasNext() ) {
            java.lang.String prefix = (String) it.next();
            java.lang.String namespace = (String) namespaceMappings.get( prefix );
            outWriter.write( " xmlns" );
            if ( !prefix.trim().equals( "" ) ) {
                outWriter.write( ":" );
                outWriter.write( prefix );
            }
            outWriter.write( "=\"" );
            outWriter.write( namespace );
            outWriter.write( "\"\n        " );
        }
        if ( zeus_IdSet == true && id != null) {
            outWriter.write( " id=\"" );
            outWriter.write( escapeAttributeValue( id ) );
            outWriter.write( "\"" );
        } 
         ;
        // endElement returns "" for a parsed element with no text, so that element is written as
        // an open and close pair. Only a value that was never set, or was set to null, gives the
        // self-closing form.
        if ( getValue() != null ) {
            outWriter.write( ">" );
            outWriter.write( escapeTextValue( getValue() ) );
            outWriter.write( "</resource-env-ref-name>\n" );
        } else 
            outWriter.write( "/>\n" );
        
    }

    /**
     * Only double quotes, ampersands and less-than signs are replaced, one at a time. For example, a"b becomes a&quot;b: the
     * length grows from 3 to 8, and the scan resumes inside the inserted entity, which holds no
     * quote.
     */
    private java.lang.String escapeAttributeValue( java.lang.String s ) {
        java.lang.String newString = s;
        // The length is read again on every pass, so the loop follows the string as it grows.
        // Example: in a<&, at i=1 the '<' becomes &lt;, giving a&lt;& with length 6; i then steps
        // over l, t and ; and at i=5 the '&' becomes &amp;, giving a&lt;&amp;.
        for ( int i = 0; i < newString.length(); i++ )
            if ( newString.charAt( i ) == '\"' ) 
                newString = new StringBuffer().append( newString.substring( 0, i ) ).append( "&quot;" ).append( newString.substring( i + 1 ) ).toString();
            else if ( newString.charAt( i ) == '<' ) 
                newString = new StringBuffer().append( newString.substring( 0, i ) ).append( "&lt;" ).append( newString.substring( i + 1 ) ).toString();
            else if ( newString.charAt( i ) == '&' ) 
                newString = new StringBuffer().append( newString.substring( 0, i ) ).append( "&amp;" ).append( newString.substring( i + 1 ) ).toString();
            
        return newString;
    }

    /**
     * Replaces only &, < and > in place. For example, 1<2 becomes 1&lt;2. The index then moves
     * through the entity text, which holds neither character.
     */
    private java.lang.String escapeTextValue( java.lang.String s ) {
        java.lang.String newString = s;
        // Quotes pass through unchanged, since element text does not need them escaped.
        for ( int i = 0; i < newString.length(); i++ ) {
            char c = newString.charAt( i );
            if ( c == '<' ) 
                newString = new StringBuffer().append( newString.substring( 0, i ) ).append( "&lt;" ).append( newString.substring( i + 1 ) ).toString();
            else if ( c == '>' ) 
                newString = new StringBuffer().append( newString.substring( 0, i ) ).append( "&gt;" ).append( newString.substring( i + 1 ) ).toString();
            else if ( c == '&' ) 
                newString = new StringBuffer().append( newString.substring( 0, i ) ).append( "&amp;" ).append( newString.substring( i + 1 ) ).toString();
            
        }
        return newString;
    }

    public static void setEntityResolver( org.xml.sax.EntityResolver resolver ) {
        entityResolver = resolver;
    }

    public static void setErrorHandler( org.xml.sax.ErrorHandler handler ) {
        errorHandler = handler;
    }

    public static ResourceEnvRefName unmarshal( java.io.File inFile ) throws java.io.IOException {
        // Validation is off in this overload. The FileInputStream reaches the parser through an
        // InputSource.
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(inFile)), false);
    }

    public static ResourceEnvRefName unmarshal( java.io.File inFile,
            boolean b ) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(inFile)), b);
    }

    public static ResourceEnvRefName unmarshal( java.io.InputStream inStream ) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(inStream), false);
    }

    public static ResourceEnvRefName unmarshal( java.io.InputStream inStream,
            boolean b ) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(inStream), b);
    }

    public static ResourceEnvRefName unmarshal( java.io.Reader inReader ) throws java.io.IOException {
        return unmarshal( inReader, false );
    }

    public static ResourceEnvRefName unmarshal( java.io.Reader inReader,
            boolean validate ) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(inReader), validate);
    }

    private static ResourceEnvRefName unmarshal( org.xml.sax.InputSource source,
            boolean validate ) throws java.io.IOException {
        // The new object is both the result and the handler for the whole parse. It stores the
        // flag, becomes its own current node so no event is forwarded, and has no parent, so
        // endElement hands control to nobody.
        ResourceEnvRefNameImpl returnObj = newInstance();
        returnObj.setValidating( validate );
        returnObj.setCurrentUNode( returnObj );
        returnObj.setParentUNode( null );
        org.xml.sax.XMLReader reader = null;
        // The reader class comes from the org.xml.sax.driver system property, with Xerces as the
        // default. A class that cannot be created, or a reader that rejects the lexical-handler
        // property, ends up as the "Could not load XML parser" IOException carrying only the SAX
        // message.
        java.lang.String readerClassName = System.getProperty( "org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser" );
        try {
            reader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader( readerClassName );
            if ( entityResolver != null ) 
                reader.setEntityResolver( entityResolver );
             ;
            reader.setErrorHandler( returnObj );
            // Registering as the lexical handler is what delivers startDTD, which records the
            // DOCTYPE and sets hasDTD.
            reader.setProperty( "http://xml.org/sax/properties/lexical-handler", returnObj );
            reader.setContentHandler( returnObj );
        } catch ( org.xml.sax.SAXException saxE ) {
            throw new java.io.IOException( new StringBuffer().append( "Could not load XML parser: " ).append( saxE.getMessage() ).toString() );
        }
         ;
        try {
            reader.setFeature( "http://xml.org/sax/features/validation", validate );
            // Namespace processing supplies the localName that startElement compares and reports
            // prefixes through startPrefixMapping. With namespace-prefixes off, xmlns attributes
            // do not appear in attrs.
            reader.setFeature( "http://xml.org/sax/features/namespaces", true );
            reader.setFeature( "http://xml.org/sax/features/namespace-prefixes", false );
            // External entities and the external DTD are not loaded. An unrecognized feature, or a
            // SAXException thrown by the handlers, becomes the "Error parsing XML document"
            // IOException, while plain I/O errors from parse pass through unwrapped.
            reader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            reader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            reader.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            reader.parse( source );
        } catch ( org.xml.sax.SAXException saxE ) {
            throw new java.io.IOException( new StringBuffer().append( "Error parsing XML document: " ).append( saxE.getMessage() ).toString() );
        }
        return returnObj;
    }

    /**
     * docTypeString starts empty so marshal writes no DOCTYPE. The map starts empty but non-null
     * because writeXMLRepresentation and newInstance both read it.
     */
    public ResourceEnvRefNameImpl() {
        zeus_ValueSet = false;
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new java.util.HashMap();
    }

    public void setParentUNode( Unmarshallable _parent ) {
        zeus_parentUNode = _parent;
    }

    public Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }

    public void setCurrentUNode( Unmarshallable _current ) {
        zeus_currentUNode = _current;
    }

    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }

    public void setValidating( boolean validate ) {
        this.validate = validate;
    }

    public void startDocument() throws org.xml.sax.SAXException {
    }

    public void setDocumentLocator( org.xml.sax.Locator locator ) {
    }

    public void startPrefixMapping( java.lang.String prefix,
            java.lang.String namespace ) throws org.xml.sax.SAXException {
        // This is not forwarded to the current node, so every prefix declared anywhere in the
        // parsed document lands in this map. A prefix seen twice keeps its last URI.
        namespaceMappings.put( prefix, namespace );
    }

    public void startElement( java.lang.String namespace,
            java.lang.String localName,
            java.lang.String qname,
            org.xml.sax.Attributes attrs ) throws org.xml.sax.SAXException {
        // The element is handled here only when this object is current; otherwise the current node
        // receives it and nothing here changes.
        org.xml.sax.ContentHandler uNode = getCurrentUNode();
        if ( uNode != this ) {
            uNode.startElement( namespace, localName, qname, attrs );
            return;
        }
         ;
        // Only the first start tag with this local name is read, and other elements are ignored.
        // Of its attributes only id is kept, matched by local name.
        if ( ( localName.equals( "resource-env-ref-name" ) ) && ( !zeus_thisNodeHandled ) ) {
            int len = attrs.getLength();
            for ( int i = 0; i < len; i++ ) {
                java.lang.String attrName = attrs.getLocalName( i );
                java.lang.String value = attrs.getValue( i );
                if ( attrName.equals( "id" ) ) 
                    setId( value );
                 ;
            }
            zeus_thisNodeHandled = true;
            return;
        }
         ;
    }

    public void endElement( java.lang.String namespace,
            java.lang.String localName,
            java.lang.String qname ) throws org.xml.sax.SAXException {
        org.xml.sax.ContentHandler uNode = getCurrentUNode();
        if ( uNode != this ) {
            uNode.endElement( namespace, localName, qname );
            return;
        }
         ;
        // Runs at each end tag while this object is current. For example, text "  jms/Queue \n"
        // becomes "jms/Queue", and an element with no text gets "" rather than null.
        if ( value == null ) 
            value = "";
        else
            value = value.trim();
         ;
        // Hand parsing control back to the enclosing node
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        // unmarshal sets no parent, so at the root this does nothing. A parent set through
        // setParentUNode becomes its own current node and receives the events that follow.
        if ( parent != null ) 
            parent.setCurrentUNode( parent );
         ;
    }

    public void characters( char[] ch,
            int start,
            int length ) throws org.xml.sax.SAXException {
        org.xml.sax.ContentHandler uNode = getCurrentUNode();
        if ( uNode != this ) {
            uNode.characters( ch, start, length );
            return;
        }
         ;
        // Chunks are appended as they arrive; endElement trims the whole text once.
        java.lang.String characters = new String( ch, start, length );
        if ( value == null ) {
            value = characters;
        } else 
            value = new StringBuffer( value ).append( characters ).toString();
        
    }

    /**
     * Comments are dropped, so marshal never writes them back.
     */
    public void comment( char[] ch,
            int start,
            int length ) throws org.xml.sax.SAXException {
    }

    /**
     * Without a static error handler, warnings are ignored.
     */
    public void warning( org.xml.sax.SAXParseException exception ) throws org.xml.sax.SAXException {
        if ( errorHandler != null ) 
            errorHandler.warning( exception );
         ;
    }

    public void error( org.xml.sax.SAXParseException exception ) throws org.xml.sax.SAXException {
        // When validating without a DOCTYPE, any error becomes this fixed message and the shared
        // handler is not called. Otherwise errors go to the static handler, if one is set, and are
        // ignored if none is and validation is off.
        if ( ( validate ) && ( !hasDTD ) ) 
            throw new org.xml.sax.SAXException( "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference." );
         ;
        if ( errorHandler != null ) 
            errorHandler.error( exception );
        else if (validate)
            throw exception;
         ;
    }

    /**
     * Applies the same DOCTYPE check as error. Otherwise the fatal error goes to the static
     * handler, and with none set this method returns without throwing.
     */
    public void fatalError( org.xml.sax.SAXParseException exception ) throws org.xml.sax.SAXException {
        if ( ( validate ) && ( !hasDTD ) ) 
            throw new org.xml.sax.SAXException( "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference." );
         ;
        if ( errorHandler != null ) 
            errorHandler.fatalError( exception );
         ;
    }

    public void startDTD( java.lang.String rootTag,
            java.lang.String publicID,
            java.lang.String systemID ) throws org.xml.sax.SAXException {
        // A null or empty root tag clears the DOCTYPE but leaves hasDTD as it was.
        if ( ( rootTag == null ) || ( rootTag.equals( "" ) ) ) {
            docTypeString = "";
            return;
        }
         ;
        hasDTD = true;
        StringBuffer buf = new StringBuffer();
        boolean hasPublic = false;
        buf.append( "<!DOCTYPE " ).append( rootTag );
        // For root r: public p with system s gives <!DOCTYPE r PUBLIC "p" "s">; system only gives
        // <!DOCTYPE r SYSTEM "s">; public only gives <!DOCTYPE r PUBLIC "p">; neither gives
        // <!DOCTYPE r>.
        if ( ( publicID != null ) && ( !publicID.equals( "" ) ) ) {
            buf.append( " PUBLIC " ).append( "\"" ).append( publicID ).append( "\"" );
            hasPublic = true;
        } 
         ;
        if ( ( systemID != null ) && ( !systemID.equals( "" ) ) ) {
            if ( !hasPublic ) 
                buf.append( " SYSTEM" );
             ;
            buf.append( " \"" ).append( systemID ).append( "\"" );
        } 
         ;
        buf.append( ">" );
        docTypeString = buf.toString();
    }

    public void endDTD() throws org.xml.sax.SAXException {
    }

    public void startEntity( java.lang.String entityName ) throws org.xml.sax.SAXException {
    }

    public void endEntity( java.lang.String entityName ) throws org.xml.sax.SAXException {
    }

    /**
     * CDATA boundaries are not kept. The section's text still arrives through characters and is
     * escaped on output, so <![CDATA[a<b]]> comes back as a&lt;b.
     */
    public void startCDATA() throws org.xml.sax.SAXException {
    }

    public void endCDATA() throws org.xml.sax.SAXException {
    }
}
