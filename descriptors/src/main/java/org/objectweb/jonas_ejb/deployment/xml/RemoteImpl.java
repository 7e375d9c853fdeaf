package org.objectweb.jonas_ejb.deployment.xml;

public class  RemoteImpl
    extends org.xml.sax.helpers.DefaultHandler
    implements java.lang.Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler, Remote
{


      //--------------------/
     //- Class/Member Variables -/
    //--------------------/

    /**
     * Field value.
     */
    private java.lang.String value;

    /**
     * Internal state of value
     */
    private boolean zeus_ValueSet;

    /**
     * Field id.
     */
    private java.lang.String id;

    /**
     * Internal state of id
     */
    private boolean zeus_IdSet;

    /**
     * Internal DocType representation as a string text
     */
    private java.lang.String docTypeString;

    /**
     * Field to store document output encoding
     */
    private java.lang.String outputEncoding;

    /**
     * Parsing mode current node representation
     */
    private Unmarshallable zeus_currentUNode;

    /**
     * Parsing mode parent node representation
     */
    private Unmarshallable zeus_parentUNode;

    /**
     * Boolean indicating whether or not we have already
     * processed the node
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * Internal bookkeeping variable indicating whether a DOCTYPE
     * has been declared
     */
    private boolean hasDTD;

    /**
     * Internal bookkeeping variable to handle validating
     * parser state
     */
    private boolean validate;

    /**
     * Hashmap used to keep track of namespaces
     */
    private java.util.Map namespaceMappings;

    /**
     * Entity resolver handed to the parser when unmarshalling
     */
    private static org.xml.sax.EntityResolver entityResolver;

    /**
     * Error handler receiving parser warnings and errors
     */
    private static org.xml.sax.ErrorHandler errorHandler;

    /**
     * Instance cloned by newInstance, if set
     **/
    private static RemoteImpl prototype = null;


    /**
     * Sets the instance cloned by newInstance.
     *
     * @param remote
     */
    public static void setPrototype( RemoteImpl remote )
    {
        // The prototype is static, so every later newInstance call, including the one in
        // unmarshal, clones it.
        prototype = remote;
    }


    /**
     * Returns a clone of the prototype, or a new instance if none is set.
     **/
    public static RemoteImpl newInstance()
    {

        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new RemoteImpl();
            }
            RemoteImpl copy = (RemoteImpl) prototype.clone();
            copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch( java.lang.CloneNotSupportedException e ) {
            // null is returned only if clone throws.
            return null;
        }

    }


      //----------------/
     //- Constructors -/
    //----------------/

    public RemoteImpl()
    {
        zeus_ValueSet = false;
        zeus_IdSet = false;
        // An empty DOCTYPE still writes a newline before the root element.
        docTypeString="";
        this.hasDTD=false;
        this.validate=false;
        namespaceMappings = new java.util.HashMap();
    } //-- org.objectweb.jonas_ejb.deployment.xml.RemoteImpl()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'id'.
     *
     * @return the value of field 'id'.
     */
    public java.lang.String getId()
    {
        return this.id;
    } //-- java.lang.String getId() 

    /**
     * Returns the value of field 'value'.
     *
     * @return the value of field 'value'.
     */
    public java.lang.String getValue()
    {
        return this.value;
    } //-- java.lang.String getValue() 

    /**
     * Method setDocType
     *
     *
     *
     * @param docName
     * @param publicId
     * @param systemId
     */
    public void setDocType(java.lang.String docName, java.lang.String publicId, java.lang.String systemId)
    {
        try {
            // startDTD as shown does not throw, so the catch only matters for an overriding
            // startDTD.
            this.startDTD( docName, publicId, systemId );
        } catch ( org.xml.sax.SAXException e ) {
            // do nothing
        }
    } //-- void setDocType(java.lang.String, java.lang.String, java.lang.String) 

    /**
     * Sets the value of field 'id'.
     *
     * @param id the value of field 'id'.
     */
    public void setId(java.lang.String id)
    {
        this.id = id;
        this.zeus_IdSet = true;
    } //-- void setId(java.lang.String) 

    /**
     * Sets the value of field 'value'.
     *
     * @param value the value of field 'value'.
     */
    public void setValue(java.lang.String value)
    {
        this.value = value;
        this.zeus_ValueSet = true;
    } //-- void setValue(java.lang.String) 

    /**
     * Method setOutputEncoding
     *
     *
     *
     * @param encoding
     */
    public void setOutputEncoding(java.lang.String encoding)
    {
        this.outputEncoding=encoding;
    } //-- void setOutputEncoding(java.lang.String) 

    /**
     * Method marshal
     *
     *
     *
     * @param out
     */
    public void marshal(java.io.File out)
        throws java.io.IOException
    {

        this.marshal(new java.io.FileOutputStream(out));
    } //-- void marshal(java.io.File) 

    /**
     * Method marshal
     *
     *
     *
     * @param out
     */
    public void marshal(java.io.OutputStream out)
        throws java.io.IOException
    {

        // Closing this wrapper in marshal(Writer) also closes the stream passed in.
        this.marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    } //-- void marshal(java.io.OutputStream) 

    /**
     * Method marshal
     *
     *
     *
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws java.io.IOException
    {

        // -- start the XML...
        out.write("<?xml version=\"1.0\" ");
        // outputEncoding sets only the declared encoding text; the writer's own charset encodes
        // the characters.
        if (this.outputEncoding != null) {
            out.write("encoding=\"");
            out.write(this.outputEncoding);
            out.write("\"?>\n\n");
        }else{
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        // -- print DocType if one has been set
        out.write(docTypeString); out.write("\n");

        this.writeXMLRepresentation(out, "");
        out.flush();
        // The writer is closed here, so the caller cannot write to it after marshal returns.
        out.close();
    } //-- void marshal(java.io.Writer) 

    /**
     * Method writeXMLRepresentation
     *
     *
     *
     * @param out
     * @param indent
     */
    protected void writeXMLRepresentation(java.io.Writer out, java.lang.String indent)
        throws java.io.IOException
    {

        // -- root element name
        out.write(indent);
        out.write("<remote");

        java.util.Iterator namespaces = namespaceMappings.keySet().iterator();

        String tmpUri = null;
        String tmpPrefix = null;
        while ( namespaces.hasNext() ) {
            tmpPrefix = (String) namespaces.next();
            tmpUri = (String) namespaceMappings.get(tmpPrefix);
            out.write(" xmlns");
            if (!tmpPrefix.trim().equals("")) {
                out.write(":");
                out.write(tmpPrefix);
            }
            out.write("=\"");
            out.write(tmpUri);
            out.write("\"\n        ");
        }
        // -- Attribute name
        if( this.zeus_IdSet && this.id != null) {
            // -- (de-)marshal field: attribute java.lang.String using xml name: id
            out.write(" id=\"");
            // The id attribute is written only after setId, and only when the id is not null.
            out.write(this.escapeAttributeValue(this.id));
            out.write("\"");
        }

        // -- text content, or an empty element if there is no value
        if (this.getValue() != null) {
            // A null value gives a self-closing tag. Any other value, even "", is written as
            // escaped text between an opening and a closing tag.
            out.write(">");
            out.write(this.escapeTextValue(this.getValue()));
            out.write("</remote>\n");
        }else{
            out.write("/>\n");
        }
    } //-- void writeXMLRepresentation(java.io.Writer, java.lang.String) 

    /**
     * Method escapeAttributeValue
     *
     *
     *
     * @param value
     *
     * @return String indicating escaped attribute value
     */
    private java.lang.String escapeAttributeValue(java.lang.String value)
    {
        java.lang.String retValue = value;
        // "&quot;" contains no quote, so rescanning the grown string finds no new match. Example:
        // a"b gives a&quot;b.
        for(int i = 0; i < retValue.length(); i++) {
            if ((retValue.charAt(i) == '"')) {
                retValue = retValue.substring(0, i) + "&quot;" + retValue.substring(i + 1);
            } else if ((retValue.charAt(i) == '<')) {
                retValue = retValue.substring(0, i) + "&lt;" + retValue.substring(i + 1);
            } else if ((retValue.charAt(i) == '&')) {
                retValue = retValue.substring(0, i) + "&amp;" + retValue.substring(i + 1);
            }
        }
        return retValue;
    } //-- java.lang.String escapeAttributeValue(java.lang.String) 

    /**
     * Method escapeTextValue
     *
     *
     *
     * @param value
     *
     * @return String indicating escaped text value
     */
    private java.lang.String escapeTextValue(java.lang.String value)
    {
        java.lang.String retValue = value;
        char currentChar;

        // Replacements contain no bracket, so the grown string is not matched again. Example: 1<2
        // gives 1&lt;2.
        for(int i = 0; i < retValue.length(); i++) {

            currentChar = retValue.charAt(i);

            if (currentChar == '<') {
                retValue = retValue.substring(0, i) + "&lt;" + retValue.substring(i + 1);
            }else{

                if (currentChar == '>') {
                    retValue = retValue.substring(0, i) + "&gt;" + retValue.substring(i + 1);
                }else if (currentChar == '&') {
                    retValue = retValue.substring(0, i) + "&amp;" + retValue.substring(i + 1);
                }
            }
        }
        return retValue;
    } //-- java.lang.String escapeTextValue(java.lang.String) 

    /**
     * Method setEntityResolver
     *
     *
     *
     * @param resolver
     */
    public static void setEntityResolver(org.xml.sax.EntityResolver resolver)
    {
        // Static: shared by all instances and every unmarshal call.
        entityResolver = resolver;
    } //-- void setEntityResolver(org.xml.sax.EntityResolver) 

    /**
     * Method setErrorHandler
     *
     *
     *
     * @param handler
     */
    public static void setErrorHandler(org.xml.sax.ErrorHandler handler)
    {
        // Static: shared by all instances and every unmarshal call.
        errorHandler = handler;
    } //-- void setErrorHandler(org.xml.sax.ErrorHandler) 

    /**
     * Method unmarshal
     *
     *
     *
     * @param file
     *
     * @return Remote
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Remote unmarshal(java.io.File file)
        throws java.io.IOException
    {
        return RemoteImpl.unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
    } //-- Remote unmarshal(java.io.File) 

    /**
     * Method unmarshal
     *
     *
     *
     * @param file
     * @param validate
     *
     * @return Remote
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Remote unmarshal(java.io.File file, boolean validate)
        throws java.io.IOException
    {
        return RemoteImpl.unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validate);
    } //-- Remote unmarshal(java.io.File, boolean) 

    /**
     * Method unmarshal
     *
     *
     *
     * @param file
     *
     * @return Remote
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Remote unmarshal(java.io.InputStream file)
        throws java.io.IOException
    {
        return RemoteImpl.unmarshal(new org.xml.sax.InputSource(file), false);
    } //-- Remote unmarshal(java.io.InputStream) 

    /**
     * Method unmarshal
     *
     *
     *
     * @param file
     * @param validate
     *
     * @return Remote
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Remote unmarshal(java.io.InputStream file, boolean validate)
        throws java.io.IOException
    {
        return RemoteImpl.unmarshal(new org.xml.sax.InputSource(file), validate);
    } //-- Remote unmarshal(java.io.InputStream, boolean) 

    /**
     * Method unmarshal
     *
     *
     *
     * @param stream
     *
     * @return Remote
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Remote unmarshal(java.io.Reader stream)
        throws java.io.IOException
    {
        return RemoteImpl.unmarshal( stream, false);
    } //-- Remote unmarshal(java.io.Reader) 

    /**
     * Method unmarshal
     *
     *
     *
     * @param stream
     * @param validate
     *
     * @return Remote
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Remote unmarshal(java.io.Reader stream, boolean validate)
        throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(stream), validate);
    }

    private static org.objectweb.jonas_ejb.deployment.xml.Remote unmarshal(org.xml.sax.InputSource inputSource, boolean validate)
        throws java.io.IOException
    {

        RemoteImpl retObj = RemoteImpl.newInstance();
        // Stored so that error and fatalError can detect validation without a DOCTYPE.
        retObj.setValidating(validate);
        retObj.setCurrentUNode(retObj);
        // A null parent marks this instance as the root in endElement.
        retObj.setParentUNode(null);

        org.xml.sax.XMLReader reader = null;

        // The system property picks the parser class; without it Xerces must be present.
        String parserName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser" );

        try {

            reader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserName);

            if( org.objectweb.jonas_ejb.deployment.xml.RemoteImpl.entityResolver != null ) {
                reader.setEntityResolver( org.objectweb.jonas_ejb.deployment.xml.RemoteImpl.entityResolver );
            }

            reader.setErrorHandler( retObj );
            // This registration makes the parser report the DOCTYPE through startDTD.
            reader.setProperty("http://xml.org/sax/properties/lexical-handler", retObj);
            reader.setContentHandler( retObj );

        } catch (org.xml.sax.SAXException ex) {
            throw new java.io.IOException("Could not load XML parser: " + ex.getMessage());
        }

        // A parser lacking this feature fails the unmarshal.
        try {
            // -- do not expand external general entities
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (org.xml.sax.SAXException ex) {
            throw new java.io.IOException("Could not load XML parser: " + ex.getMessage());
        }

        try {

            reader.setFeature("http://xml.org/sax/features/validation", validate);
            // Local names are matched below, so namespace processing must stay on.
            reader.setFeature("http://xml.org/sax/features/namespaces", true);
            // With this off, xmlns declarations arrive only through startPrefixMapping, not as
            // attributes.
            reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            reader.parse(inputSource);

        } catch (org.xml.sax.SAXException ex) {
            // Callers see parse failures as an IOException with only the message text.
            throw new java.io.IOException("Error parsing XML document: " + ex.getMessage());
        }

        return (org.objectweb.jonas_ejb.deployment.xml.Remote) retObj;
    } //-- Remote unmarshal(java.io.Reader, boolean) 

    /**
     * Method getParentUNode
     *
     *
     *
     * @return Unmarshallable
     */
    public Unmarshallable getParentUNode()
    {
        return zeus_parentUNode;
    } //-- Unmarshallable getParentUNode() 

    /**
     * Method setParentUNode
     *
     *
     *
     * @param unode
     */
    public void setParentUNode(Unmarshallable unode)
    {
        zeus_parentUNode = unode;
    } //-- void setParentUNode(Unmarshallable) 

    /**
     * Method getCurrentUNode
     *
     *
     *
     * @return Unmarshallable
     */
    public Unmarshallable getCurrentUNode()
    {
        return zeus_currentUNode;
    } //-- Unmarshallable getCurrentUNode() 

    /**
     * Method setCurrentUNode
     *
     *
     *
     * @param unode
     */
    public void setCurrentUNode(Unmarshallable unode)
    {
        zeus_currentUNode = unode;
    } //-- void setCurrentUNode(Unmarshallable) 

    /**
     * Method setValidating
     *
     *
     *
     * @param shouldValidate
     */
    public void setValidating(boolean shouldValidate)
    {
        this.validate=shouldValidate;
    } //-- void setValidating(boolean) 

    /**
     * Method startDocument
     *
     *
     *
     * @throws org.xml.sax.SAXException
     */
    public void startDocument()
        throws org.xml.sax.SAXException
    {
    } //-- void startDocument() 

    /**
     * Method setDocumentLocator
     *
     *
     *
     * @param locator
     */
    public void setDocumentLocator(org.xml.sax.Locator locator)
    {
    } //-- void setDocumentLocator(org.xml.sax.Locator) 

    /**
     * Method startPrefixMapping
     *
     *
     *
     * @param prefix
     * @param uri
     */
    public void startPrefixMapping(String prefix, String uri)
        throws org.xml.sax.SAXException
    {
        // Mappings arrive only on the registered handler. A Remote created by a parent while
        // parsing receives none, so only an instance from unmarshal writes xmlns attributes.
        namespaceMappings.put(prefix, uri);
    } //-- void startPrefixMapping(String, String) 

    /**
     * Method startElement
     *
     *
     *
     * @param namespaceURI
     * @param localName
     * @param qName
     * @param atts
     */
    public void startElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String qName, org.xml.sax.Attributes atts)
        throws org.xml.sax.SAXException
    {

        // While another node is current, events are forwarded to it. This class never makes a
        // child current itself, so that happens only when a parent or caller set one.
        org.xml.sax.ContentHandler handler = this.getCurrentUNode();

        if( handler != this ) {
            handler.startElement(namespaceURI, localName, qName, atts);
            return;
        }

        // Only the first remote start tag supplies the id. Other elements are not matched and
        // create no children.
        if ( localName.equals( "remote") && !zeus_thisNodeHandled ) {
            int size = atts.getLength();
            for( int i = 0; i < size; i++ ) {
                String attName = atts.getLocalName(i);
                String attValue = atts.getValue(i);

                if (attName.equals("id")) {
                    this.setId( attValue );
                      }
            }

            zeus_thisNodeHandled = true;

            return;
        }

    } //-- void startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes) 

    /**
     * Method endElement
     *
     *
     *
     * @param namespaceURI
     * @param localName
     * @param qName
     */
    public void endElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String qName)
        throws org.xml.sax.SAXException
    {

        org.xml.sax.ContentHandler handler = this.getCurrentUNode();

        if( handler != this ) {
            handler.endElement(namespaceURI, localName, qName);
            return;
        }

        // An empty element leaves value as "" rather than null, so it is marshalled as an open and
        // close tag pair instead of a self-closing tag.
        if ( this.value == null ) this.value = "";
        else
            this.value = this.value.trim();

        // When nested, making the parent current here sends the following events back to it. At
        // the root the parent is null.
        Unmarshallable parent = this.getCurrentUNode().getParentUNode();

        if( parent != null ) {
            parent.setCurrentUNode( parent );
        }
    } //-- void endElement(java.lang.String, java.lang.String, java.lang.String) 

    /**
     * Method characters
     *
     *
     *
     * @param ch
     * @param start
     * @param length
     */
    public void characters(char[] ch, int start, int length)
        throws org.xml.sax.SAXException
    {
        org.xml.sax.ContentHandler handler = this.getCurrentUNode();

        if( handler != this ) {
            handler.characters(ch, start, length);
            return;
        }

        // Chunks are appended as they arrive; endElement trims the whole text once.
        java.lang.String s = new String( ch, start, length);
        // value is set directly rather than through setValue, so zeus_ValueSet stays false after
        // parsing.
        if (value == null) {
            value = s;
        } else {
            value = new StringBuffer(value).append(s).toString();
        }
    } //-- void characters(char[], int, int) 

    /**
     * Method comment
     *
     *
     *
     * @param ch
     * @param start
     * @param length
     */
    public void comment(char[] ch, int start, int length)
        throws org.xml.sax.SAXException
    {

    } //-- void comment(char[], int, int) 

    /**
     * Method warning
     *
     *
     *
     * @param exception
     */
    public void warning(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        // Warnings are dropped when no handler is set.
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    } //-- void warning(org.xml.sax.SAXParseException)

    /**
     * Method error
     *
     *
     *
     * @param exception
     */
    public void error(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        // Validation without a DOCTYPE turns any error into this fixed message.
        if (this.validate && !this.hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        // Without a handler, when not validating, errors are dropped and parsing continues.
        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (this.validate) {
            throw exception;
        }
    } //-- void error(org.xml.sax.SAXParseException) 

    /**
     * Method fatalError
     *
     *
     *
     * @param exception
     */
    public void fatalError(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        if (this.validate && !this.hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    } //-- void fatalError(org.xml.sax.SAXParseException) 

    /**
     * Method startDTD
     *
     *
     *
     * @param name
     * @param publicId
     * @param systemId
     */
    public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId)
        throws org.xml.sax.SAXException
    {

        // -- first check to make sure there is a root doc type
        // -- if not None of the dtd info matters, so we can skip
        if (name == null || name.equals("")) {
            // A null or empty name clears the DOCTYPE text but does not reset hasDTD.
            docTypeString="";
            return;
        }

        hasDTD=true;
        StringBuffer result = new StringBuffer();
        boolean hasPublicId=false;
        result.append("<!DOCTYPE ").append(name);

        // -- now append publicId information
        if (publicId != null && !publicId.equals("")) {
            result.append(" PUBLIC \"").append(publicId).append("\"");
            hasPublicId = true;
        }

        // -- now do appropriate thing for system id
        if (systemId != null && !systemId.equals("")) {
            // SYSTEM is written only when no public id came first. Example: name remote with
            // system S gives <!DOCTYPE remote SYSTEM "S">.
            if (!hasPublicId) {
                result.append(" SYSTEM");
            }
            result.append(" \"").append(systemId).append("\"");
        }

        result.append(">");
        docTypeString=result.toString();
    } //-- void startDTD(java.lang.String, java.lang.String, java.lang.String) 

    /**
     * Method endDTD
     *
     *
     *
     * @throws org.xml.sax.SAXException
     */
    public void endDTD()
        throws org.xml.sax.SAXException
    {
    } //-- void endDTD() 

    /**
     * Method startEntity
     *
     *
     *
     * @param name
     */
    public void startEntity(java.lang.String name)
        throws org.xml.sax.SAXException
    {
    } //-- void startEntity(java.lang.String) 

    /**
     * Method endEntity
     *
     *
     *
     * @param name
     */
    public void endEntity(java.lang.String name)
        throws org.xml.sax.SAXException
    {
    } //-- void endEntity(java.lang.String) 

    /**
     * Method startCDATA
     *
     *
     *
     * @throws org.xml.sax.SAXException
     */
    public void startCDATA()
        throws org.xml.sax.SAXException
    {
    } //-- void startCDATA() 

    /**
     * Method endCDATA
     *
     *
     *
     * @throws org.xml.sax.SAXException
     */
    public void endCDATA()
        throws org.xml.sax.SAXException
    {
    } //-- void endCDATA() 


}
