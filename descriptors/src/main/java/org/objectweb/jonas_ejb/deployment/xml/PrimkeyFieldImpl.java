package org.objectweb.jonas_ejb.deployment.xml;

/**
 * Holds one primkey-field element and acts as its own SAX handler, so unmarshal parses straight
 * into the returned instance. It reads an optional id attribute and a text value, with no child
 * elements.
 */
public class PrimkeyFieldImpl extends org.xml.sax.helpers.DefaultHandler
        implements java.lang.Cloneable, org.objectweb.jonas_ejb.deployment.xml.Unmarshallable, org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_ejb.deployment.xml.PrimkeyField {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * @see #getValue
     */
    private java.lang.String value;
    private boolean zeus_ValueSet;
    /**
     * @see #getId
     */
    private java.lang.String id;
    private boolean zeus_IdSet;
    
    // additional variables for the SAX-Handler
    private java.lang.String docTypeString;
    private java.lang.String outputEncoding;
    
    private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable zeus_currentUNode;
    private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable zeus_parentUNode;
    private boolean zeus_thisNodeHandled = false;
    private boolean hasDTD;
    private boolean validate;
    private java.util.Map namespaceMappings;
    /**
     * These handlers are static, so setting one affects every later unmarshal of this class in the
     * same class loader.
     */
    private static org.xml.sax.EntityResolver entityResolver;
    private static org.xml.sax.ErrorHandler errorHandler;
    private static org.objectweb.jonas_ejb.deployment.xml.PrimkeyFieldImpl prototype = null;
    
    //----------------/
    //- Constructors -/
    //----------------/

    /** 
     * sets the prototype instance of class, preventing the
     * execution of costly init operations when creating a new
     * instance
     */
    public static void setPrototype(org.objectweb.jonas_ejb.deployment.xml.PrimkeyFieldImpl protoInstance) {
        prototype = protoInstance;
    }
    
    /** 
     * factory method, replacement for ordinary constructor;
     * uses prototype object, if set, to avoid time consuming 
     * init operations. 
     */
    public static org.objectweb.jonas_ejb.deployment.xml.PrimkeyFieldImpl newInstance() {
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype != null) {
                org.objectweb.jonas_ejb.deployment.xml.PrimkeyFieldImpl copy = (org.objectweb.jonas_ejb.deployment.xml.PrimkeyFieldImpl) prototype.clone();
                copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
                return copy;
            }
            else {
                return new PrimkeyFieldImpl();
            }
        } catch (java.lang.CloneNotSupportedException e) {
            // A failed clone returns null, and unmarshal would then fail with a
            // NullPointerException when it uses the result.
            return null;
        }
    }

      //-----------/
     //- Methods -/
    //-----------/

    public java.lang.String getValue() {
        return this.value;
    }

    public void setValue(java.lang.String value) {
        this.value = value;
        this.zeus_ValueSet = true;
    }

    public java.lang.String getId() {
        return this.id;
    }

    public void setId(java.lang.String id) {
        this.id = id;
        this.zeus_IdSet = true;
    }

    public PrimkeyFieldImpl() {
        super();
        zeus_ValueSet = false;
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new java.util.HashMap();
    }

    /**
     * This reuses startDTD to build the DOCTYPE written by marshal. Calling it also sets hasDTD.
     */
    public void setDocType(java.lang.String rootElement, java.lang.String publicId, java.lang.String systemId) {
        try {
            startDTD(rootElement, publicId, systemId);
        } catch (org.xml.sax.SAXException spe ) {
            // will only be thrown by LexicalEventListeners implemented
            // by subclasses
        }
    }

    /**
     * Sets the output encoding to be used.
     */
    public void setOutputEncoding(java.lang.String encoding) {
        this.outputEncoding = encoding;
    }
    
    /** 
     * Method marshal
     * 
     * @param out 
     */
    public void marshal(java.io.File out) 
    throws java.io.IOException
    {
        marshal(new java.io.FileOutputStream(out));
    }

    /** 
     * Method marshal
     * 
     * @param out 
     */
    public void marshal(java.io.OutputStream out) 
    throws java.io.IOException
    {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /** 
     * Method marshal
     * 
     * @param out 
     */
    public void marshal(java.io.Writer out) 
    throws java.io.IOException
    {
        // When outputEncoding is null the header declares UTF-8. The declaration only labels the
        // output and does not change how the writer encodes characters.
        out.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        }
        else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        // docTypeString is empty unless startDTD or setDocType built one, in which case only the
        // newline separates it from the root element.
        out.write(docTypeString);
        out.write("\n");
        
        writeXMLRepresentation(out, "");
        out.flush();
        // The writer is closed here, including the ones created by the File and OutputStream
        // overloads, so the caller's stream is closed as well.
        out.close();
    }

    protected void writeXMLRepresentation (java.io.Writer out, String indent) 
    throws java.io.IOException
    {    
        out.write(indent);
        out.write("<primkey-field");
        // Every prefix mapping seen while parsing is written back onto the root element. An empty
        // or blank prefix becomes the default xmlns declaration.
        for (java.util.Iterator it = namespaceMappings.keySet().iterator(); it.hasNext();) {
            String key = (String ) it.next();
            String value = (String) namespaceMappings.get(key);
            out.write(" xmlns");
            if (!key.trim().equals("")) {
                out.write(":");
                out.write(key);
            }
            out.write("=\"");
            out.write(value);
            out.write("\"\n        ");
        }
        
        // The id attribute is written only after setId, and only when the id is not null.
        if (this.zeus_IdSet && id != null) {
        out.write(" id=\"");
            out.write(escapeAttributeValue(id));
        out.write("\"");
        }
        // After a parse, endElement has replaced a null value with "", so a parsed element is
        // always written with open and close tags rather than as an empty tag.
        if (getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(getValue()));
        out.write("</primkey-field>\n");
        } else
        out.write("/>\n");
    }

    private java.lang.String escapeAttributeValue(java.lang.String source) {
        java.lang.String escaped = source;
        // The loop goes over the growing string, and each replacement pushes the rest of the text
        // later. The index then moves past the inserted entity, which contains no quote, so the
        // same quote is never matched twice.
        for (int i=0; i<escaped.length(); i++) {
            char c = escaped.charAt(i);
            if (c == '\"') {
                escaped = new StringBuffer().append(escaped.substring(0,i)).append("&quot;").append(escaped.substring(i+1)).toString();
            } else if (c == '<') {
                escaped = new StringBuffer().append(escaped.substring(0,i)).append("&lt;").append(escaped.substring(i+1)).toString();
            } else if (c == '&') {
                escaped = new StringBuffer().append(escaped.substring(0,i)).append("&amp;").append(escaped.substring(i+1)).toString();
            }
        }
        return escaped;
    }

    private java.lang.String escapeTextValue(java.lang.String source) {
        java.lang.String escaped = source;
        // Only ampersands and angle brackets are escaped in text.
        for (int i=0; i<escaped.length(); i++) {
            char c = escaped.charAt(i);
            if (c == '<') {
                escaped = new StringBuffer().append(escaped.substring(0,i)).append("&lt;").append(escaped.substring(i+1)).toString();
            } else if (c == '>') {
                escaped = new StringBuffer().append(escaped.substring(0,i)).append("&gt;").append(escaped.substring(i+1)).toString();
            } else if (c == '&') {
                escaped = new StringBuffer().append(escaped.substring(0,i)).append("&amp;").append(escaped.substring(i+1)).toString();
            }
        }
        return escaped;
    }

    public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
        PrimkeyFieldImpl.entityResolver = resolver;
    }

    public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {
        PrimkeyFieldImpl.errorHandler = handler;
    }

    /** 
     * Method unmarshal
     * 
     * @param in 
     */
    public static org.objectweb.jonas_ejb.deployment.xml.PrimkeyField unmarshal(java.io.File in) 
    throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(in)), false);
    }

    /** 
     * Method unmarshal
     * 
     * @param in 
     * @param validate 
     */
    public static org.objectweb.jonas_ejb.deployment.xml.PrimkeyField unmarshal(java.io.File in, boolean validate) 
    throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(in)), validate);
    }

    /** 
     * Method unmarshal
     * 
     * @param in 
     */
    public static org.objectweb.jonas_ejb.deployment.xml.PrimkeyField unmarshal(java.io.InputStream in) 
    throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(in), false);
    }

     /** 
     * Method unmarshal
     * 
     * @param in 
     * @param validate 
     */
    public static org.objectweb.jonas_ejb.deployment.xml.PrimkeyField unmarshal(java.io.InputStream in, boolean validate) 
    throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(in), validate);
    }

    /** 
     * Method unmarshal
     * 
     * @param in 
     */
    public static org.objectweb.jonas_ejb.deployment.xml.PrimkeyField unmarshal(java.io.Reader in) 
    throws java.io.IOException
    {
        return unmarshal(in, false);
    }

    /** 
     * Method unmarshal
     * 
     * @param in 
     * @param validate 
     */
    public static org.objectweb.jonas_ejb.deployment.xml.PrimkeyField unmarshal(java.io.Reader in, boolean validate) 
    throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(in), validate);
    }

    private static org.objectweb.jonas_ejb.deployment.xml.PrimkeyField unmarshal(org.xml.sax.InputSource source, boolean validate) 
    throws java.io.IOException
    {
        org.objectweb.jonas_ejb.deployment.xml.PrimkeyFieldImpl target;
        target = org.objectweb.jonas_ejb.deployment.xml.PrimkeyFieldImpl.newInstance();
        target.setValidating(validate);
        
        // initialize current and parent u nodes
        target.setCurrentUNode(target);
        target.setParentUNode(null);
        
        org.xml.sax.XMLReader parser = null;
        String property = "org.xml.sax.driver";
        // The SAX driver can be chosen with the org.xml.sax.driver system property; otherwise the
        // Xerces parser class is requested.
        String driver = System.getProperty(property, "org.apache.xerces.parsers.SAXParser");
        try {
            parser = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(driver);
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            // take care of ErrorHandler and LexicalHandler
            parser.setErrorHandler(target);
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", target);
            parser.setContentHandler(target);
        }
        catch (org.xml.sax.SAXException se) {
            throw new java.io.IOException("Could not load XML parser: " + se.getMessage());
        }
        // do not load external entities
        try {
            // A parser that rejects one of the entity or DTD features fails the unmarshal.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        }
        catch (org.xml.sax.SAXException e) {
            throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
        }
        try {
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (org.xml.sax.SAXException e) {
            throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
        }
        if (!validate) {
            try {
                // A non-validating parse does not need the external DTD, so loading it is switched
                // off. A validating parse still needs it.
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (org.xml.sax.SAXException e) {
                throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
            }
        }
        try {
            parser.setFeature(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
        }
        catch (org.xml.sax.SAXException ignored) {
            // feature not supported by this parser
        }
        try {
            // Validation and namespace settings are applied last and are not optional: if the
            // parser rejects any of them, the SAXException becomes an IOException.
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            // Namespace processing must be on so that startElement receives the local name it
            // compares against "primkey-field".
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // main (initial) parsing phase
            parser.parse(source);
            return target;
        }
        catch (org.xml.sax.SAXException se) {
            // Parse failures, including the missing-DTD exception from error or fatalError, reach
            // the caller as an IOException carrying only the message.
            throw new java.io.IOException("Error parsing XML document: " + se.getMessage());
        }
    }
    
    // Methods for org.objectweb.jonas_ejb.deployment.xml.Unmarshallable
    
    /** 
     * Returns the parent node in the structure of Unmarshallable nodes. When the handler is created, the parent
     * node is set as <CODE>null</CODE> for an object implementing the <CODE>Unmarshallable</CODE> interface.
     *
     * @return the parent unmarshallable node, or null if none
     *
     * @see org.objectweb.jonas_ejb.deployment.xml.Unmarshallable
    **/
    public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getParentUNode() {
        return this.zeus_parentUNode;
    }

    /** 
     * Sets the parent node for the current node.
     *
     * @param parent - the parent as an unmarshallable node.
    **/    
    public void setParentUNode(org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parent) {
        this.zeus_parentUNode = parent;
    }

    /** 
     * Returns the current node as result of the last element generation event.
     *
     * @return - the current node as Unmarshallable instance
    **/
    public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getCurrentUNode() {
        return this.zeus_currentUNode;
    }

    /**
     * Sets the current node. This method is used for internal purpose only (unmarshalling). 
     * It is supposed to be invoked when the end tag of the corresponding element occurs.
     * 
     * @param current - the new current node as Unmarshallable instance
    **/
    public void setCurrentUNode(org.objectweb.jonas_ejb.deployment.xml.Unmarshallable current) {
        this.zeus_currentUNode = current;
    }
    
    public void setValidating(boolean flag) {
        this.validate = flag;
    }

    // Methods for org.xml.sax.ContentHandler
    
    /** 
     * Receive an notification of the beginning of a document.
     */
    public void startDocument() 
    throws org.xml.sax.SAXException
    {
        // does nothing, all initialization is done in the factory methods
    } 

    /**
     * Receive an notification for the location of a document.
     *
     * @param locator a locator for all SAX document events. 
     */
    public void setDocumentLocator(org.xml.sax.Locator locator) {
        // source and position markers possibility, not needed for PrimkeyFieldImpl
    }
        
    public void startPrefixMapping(java.lang.String prefix, java.lang.String namespaceURI) 
    throws org.xml.sax.SAXException
    {
        namespaceMappings.put(prefix, namespaceURI);
    }
    
    /**
     * Receive an notification of the start of an element. Only accepts known non-undefined
     * attributes and generated the corresponding setter method invocations.    
     *
     * @param namespaceUri the Namespace URI, or the empty string if the
     *        element has no Namespace URI or if Namespace
     *        processing is not being performed.
     * @param name the local name (without prefix), or the
     *        empty string if Namespace processing is not being 
     *        performed.
     * @param qName the qualified name (with prefix), or the
     *        empty string if qualified names are not available. 
     * @param atts the attributes attached to the element, if any.
     */
    public void startElement(String namespaceUri, String name, String qName, org.xml.sax.Attributes atts) 
    throws org.xml.sax.SAXException
    {
        // delegate to the current node unless it is this one
        org.objectweb.jonas_ejb.deployment.xml.Unmarshallable current = getCurrentUNode();
        // Events go to whichever node is current, which lets a parent route parsing into a child.
        // While this object is current it handles the events itself.
        if (current != this) {
            current.startElement(namespaceUri, name, qName, atts);
        } else {
        
        // Only the first primkey-field start tag reads attributes. Any later element start on this
        // node is ignored, so a nested or repeated element cannot overwrite the id.
        if (name.equals("primkey-field") && !zeus_thisNodeHandled) { 
            // process attribute "PrimkeyField/@id"
            int length = atts.getLength();
            for (int i=0; i<length; i++) {
        String attName = atts.getLocalName(i);
        java.lang.String attValue = atts.getValue(i);
                if (attName.equals("id")) {
                    setId(attValue);
                }
            }
            zeus_thisNodeHandled = true;
        }

        }   
    }
    
    /** 
     * Receive an notification of the end of an element.
     *
     * @param name the element type name.
     */
    public void endElement(String namespaceUri, String name, String qName) 
    throws org.xml.sax.SAXException
    {
        // delegate to the current node unless it is this one
        org.objectweb.jonas_ejb.deployment.xml.Unmarshallable current = getCurrentUNode();
        if (current != this) {
            current.endElement(namespaceUri, name, qName);
        } else {
        
        // handle empty fields: replace null values with defaults, if appropriate
        if (this.value == null) { this.value = ""; } else { this.value = this.value.trim(); }
            // The current node is this object here, so its parent is the enclosing node. Handing
            // control back lets the parent receive the events that follow; for a root parsed by
            // unmarshal the parent is null and nothing changes.
            org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parent = getCurrentUNode().getParentUNode();
            if (parent != null) {
                parent.setCurrentUNode(parent);
            }
        }
    }
    
    public void characters(char[] chars, int start, int length) 
    throws org.xml.sax.SAXException
    {
        // delegate to the current node unless it is this one
        org.objectweb.jonas_ejb.deployment.xml.Unmarshallable current = getCurrentUNode();
        if (current != this) {
            current.characters(chars, start, length);
        } else {
          
        // handle field value
        if (this.value == null) {
            // Chunks are appended as they arrive; endElement trims the whole text once.
            this.value = new String( chars, start, length );
        } else {
            java.lang.String charsAsString = new String(chars,start,length);
            this.value = (new StringBuffer(this.value)).append(charsAsString).toString();
        }
        } 
    }

    // implementation of org.xml.sax.ErrorHandler
    
    /**
     * Receive notification of a warning.
     * 
     * @param exception The warning information encapsulated in a SAX parse exception.
     */
    public void warning(org.xml.sax.SAXParseException exception) 
    throws org.xml.sax.SAXException
    {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }

    /**
     * Receive notification of a recoverable error. 
     */
    public void error(org.xml.sax.SAXParseException exception) 
    throws org.xml.sax.SAXException
    {
        // With validation on and no DOCTYPE seen, the first error is turned into a clearer
        // exception before the custom handler is consulted. hasDTD is only set by startDTD with a
        // non-empty root name.
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (validate) {
            throw exception;
        }
    }

    /**
     * Report a fatal XML parsing error. 
     */
    public void fatalError(org.xml.sax.SAXParseException exception) 
    throws org.xml.sax.SAXException
    {
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }
    
    // org.xml.sax.ext.LexicalHandler implementation
    
    /**
     * Start processing inside a DTD.
     */
    public void startDTD(java.lang.String rootName, java.lang.String publicId, java.lang.String systemId)
    throws org.xml.sax.SAXException
    {
        // An empty or null root name clears the DOCTYPE and leaves hasDTD unchanged. A PUBLIC id
        // already serves as the leading keyword, so SYSTEM is written only when the system id
        // stands alone. For example, ("ejb", "P", "S") gives <!DOCTYPE ejb PUBLIC "P" "S">.
        if (rootName == null || rootName.equals("")) { 
            docTypeString = "";
        } else {
            hasDTD = true;
            boolean simplifiedLeadingToken = false;
            StringBuffer docTypeStringBuffer = new StringBuffer();
            docTypeStringBuffer.append("<!DOCTYPE ").append(rootName);
            if (publicId != null && !publicId.equals("")) {
                docTypeStringBuffer.append(" PUBLIC ").append("\"").append(publicId).append("\"");
                simplifiedLeadingToken = true;
            }
            if (systemId != null && !systemId.equals("")) {
                if (! simplifiedLeadingToken) {
                    docTypeStringBuffer.append(" SYSTEM");
                }
                docTypeStringBuffer.append(" \"").append(systemId).append("\"");
            }
            docTypeStringBuffer.append(">");
            docTypeString = docTypeStringBuffer.toString();
        }
    }

    public void endDTD()
    throws org.xml.sax.SAXException 
    {
    // do nothing, the DOCTYPE string is built in startDTD
    }
    
    public void startEntity(java.lang.String name)
    throws org.xml.sax.SAXException
    {
    // entity boundaries are ignored
    }

    public void endEntity(java.lang.String name) 
    throws org.xml.sax.SAXException
    {
    // entity boundaries are ignored
    }

    public void comment(char[] ch, int start, int length) 
    throws org.xml.sax.SAXException 
    {
        // comments are ignored
    }

    public void startCDATA() 
    throws org.xml.sax.SAXException 
    {
        // CDATA is handled as normal character data
    }
    
    public void endCDATA()
    throws org.xml.sax.SAXException
    {
        // CDATA is handled as normal character data
    }
    
}
