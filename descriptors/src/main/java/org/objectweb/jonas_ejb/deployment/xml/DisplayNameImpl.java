package org.objectweb.jonas_ejb.deployment.xml;

import org.xml.sax.InputSource;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p/>An entity whose content is a short name intended to be displayed by tools.
 */
public class DisplayNameImpl 
extends     DefaultHandler
implements   java.lang.Cloneable, org.objectweb.jonas_ejb.deployment.xml.Unmarshallable, LexicalHandler, DisplayName
{
    /**
     * Field value
     */
    private java.lang.String value;
    
    /**
     * Internal state keeping track of set fields
     */
    private boolean valueSet;
    
    /**
     * Field id
     */
    private java.lang.String id;
    
    /**
     * Internal state keeping track of set fields
     */
    private boolean idSet;
    
    /**
     * Internal document type declaration string, used when marshalling
     */
    private java.lang.String docTypeString;
    
    /**
     * The output encoding of the XML output start tag
     */
    private java.lang.String outputEncoding;
    
    // Handling for tree-based SAX unmarshalling
    // Used in conjunction with the EntityResolver
    // and ErrorHandler self-dispatch logic
    //
    private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable currentUNode;
    /**
     * This is null for a top-level element. When it is set, endElement hands control back to this
     * node.
     */
    private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parentUNode;
    
    /**
     * This is a one-shot flag that is never reset, so an instance reads attributes from only one
     * display-name start tag.
     */
    private boolean thisNodeHandled = false;
    
    // Whether we've found a DTD declaration, used to reject
    // validating unmarshalling of documents without one
    //
    private boolean hasDTD;
    
    // Whether validation is turned on, used when unmarshalling
    // together with SAX.
    //
    private boolean validate;
    
    // A list of xmlns bindings, which for XML documents 
    // with namespace prefixes will be used to generate the
    // XML output again. 
    //
    private java.util.Map namespaceMappings;
    
    // An optional custom application-wide EntityResolver, that
    // will be used to surface the resolveEntity callback.
    //
    private static org.xml.sax.EntityResolver entityResolver;
    
    // An optional custom application-wide ErrorHandler, that
    // will be used to surface the warning, error, and fatalError
    // callbacks.
    //
    private static org.xml.sax.ErrorHandler errorHandler;
    
    // Prototype instance for easy instantiation. If non-null, this
    // instance will be cloned into new instances. If null,
    // new instances will be constructed explicitly.
    //
    private static org.objectweb.jonas_ejb.deployment.xml.DisplayNameImpl prototype = null;
    
    /**
     * Class methods
     */
    
    public static void setPrototype(org.objectweb.jonas_ejb.deployment.xml.DisplayNameImpl proto) {
       // This is static, so the prototype applies to every later newInstance call in all threads,
       // including those made by unmarshal.
       prototype = proto;
    }
    
    public static DisplayNameImpl newInstance() {
       try {
          // Each clone gets its own copy of the prototype's namespace map.
          if (prototype == null) {
            return new DisplayNameImpl();
          }
          DisplayNameImpl copy = (DisplayNameImpl) prototype.clone();
          copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
          return copy;
       } catch (CloneNotSupportedException cnse) {
          // Callers get null rather than an exception when the prototype refuses to be cloned.
          return null;
       }
    }
    
    /**
     * Default Constructor
     */
    public DisplayNameImpl() {
        
        // Reset any booleans that might have been set from
        // previous usage.
        //
        valueSet = false;
        idSet = false;
        
        // Resets the XML declaration to remove any DTD declaration
        // from previous usage.
        //
        docTypeString = "";
        hasDTD = false;
        
        // Validation should be disabled by default.
        //
        validate = false;
        
        // Initializes the map of namespace prefixes to namespace uri's.
        //
        namespaceMappings = new java.util.HashMap();
    }
    
    /**
     * Returns the value of field 'value'.
     * 
     * @return the value of field 'value'.
     */
    public java.lang.String getValue()
    {
        return this.value;
    }
    
    /**
     * Sets the value of field 'value'.
     * 
     * @param value the value of field 'value'.
     */
    public void setValue(java.lang.String value)
    {
        this.value = value;
        this.valueSet = true;
    }
    
    /**
     * Returns the value of field 'id'.
     * 
     * @return the value of field 'id'.
     */
    public java.lang.String getId()
    {
        return this.id;
    }
    
    /**
     * Sets the value of field 'id'.
     * 
     * @param id the value of field 'id'.
     */
    public void setId(java.lang.String id)
    {
        this.id = id;
        // The id attribute is written only after setId, and only when the id is not null.
        this.idSet = true;
    }
    
    /**
     * Sets the new document type declaration (DOCTYPE) to
     * use when generating XML representation.
     * 
     * @param _rootName the root element of the XML document.
     * @param _publicId the "PUBLIC" value in the DOCTYPE declaration.
     * @param _systemId the "SYSTEM" value in the DOCTYPE declaration.
     */
    public void setDocType(java.lang.String _rootName, java.lang.String _publicId, java.lang.String _systemId)
    {
        // startDTD as written never throws, so the empty catch only meets its declared
        // SAXException. An empty _rootName clears the DOCTYPE that marshal writes.
        try
        {
            startDTD(_rootName, _publicId, _systemId);
        }
        catch (org.xml.sax.SAXException ex)
        {
        }
    }
    
    /**
     * Sets the new XML output encoding of the character stream.
     * 
     * @param _encoding the new encoding to use
     */
    public void setOutputEncoding(java.lang.String _encoding)
    {
        outputEncoding = _encoding;
    }
    
    /**
     * Marshals this object (represented by <tt>this</tt>) to an XML file using the
     * specified <tt>File</tt> for output.
     * 
     * @param _file the File to use for output.
     * @throws java.io.IOException if there are any problems writing to the specified
     * file.
     */
    public void marshal(java.io.File _file) 
    throws java.io.IOException
    {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new java.io.FileOutputStream(_file));
    }
    
    /**
     * Marshals this object (represented by <tt>this</tt>) to an <tt>OutputStream</tt>.
     * Note: Please note that this marshal method will create a
     * <tt>java.io.OutputStreamWriter</tt> object using the output encoding, or UTF-8
     * when none is set.
     * 
     * @param _outputStream the OutputStream to use for output.
     * @throws java.io.IOException if there are any problems writing to the specified
     * stream.
     */
    public void marshal(java.io.OutputStream _outputStream) 
    throws java.io.IOException
    {
        marshal(new java.io.OutputStreamWriter(_outputStream, outputEncoding != null ? outputEncoding : "UTF-8"));
    }
    
    /**
     * Marshals this object (represented by <tt>this</tt>) to a <tt>Writer</tt>.
     * 
     * @param _writer the Writer to use for output.
     * @throws java.io.IOException if there are any problems writing to the specified
     * writer.
     */
    public void marshal(java.io.Writer _writer) 
    throws java.io.IOException
    {
        // Print the XML declaration, using the configured output encoding,
        // or UTF-8 if none has been set.
        //
        if (outputEncoding != null) {
            // outputEncoding only labels the declaration; the characters are encoded by whatever
            // charset the Writer uses. A caller setting it must therefore supply a Writer in the
            // same encoding.
            _writer.write(
                         "<?xml version=\"1.0\" encoding=\"" +
                         outputEncoding + "\"?>\n\n");        
        } else {
            _writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n");
        }
        
        // With no DOCTYPE this is "", and the newline below leaves an empty line between the
        // declaration and the element.
        _writer.write(docTypeString);
        _writer.write("\n");
        writeXMLRepresentation(_writer, "");
        
        // flush the buffers and close the Writer
        //
        _writer.flush();
        // The writer is closed, so marshal takes ownership of the caller's Writer. For
        // marshal(OutputStream) this also closes the stream through the OutputStreamWriter.
        _writer.close();
    }
    
    /**
     * Writes this element, prefixed by the given indentation, to the writer.
     */
    protected void writeXMLRepresentation(java.io.Writer _writer, java.lang.String prefix) 
    throws java.io.IOException
    {
        // Write the XML representation of the bean. The original
        // XML namespace bindings that were present when unmarshalling
        // is used and re-written one-to-one.
        
        // Namepace bindings
        //
        String uri = null;
        _writer.write(prefix);
        _writer.write("<display-name");
        // HashMap gives no fixed order, so several bindings may come out in a different order than
        // in the input. Each binding is followed by a newline and eight spaces, so a following id
        // attribute starts on its own line.
        for (java.util.Iterator iterator = namespaceMappings.keySet().iterator(); iterator.hasNext();) {
            String  nsPrefix = (String) iterator.next();
            uri = (String) namespaceMappings.get(nsPrefix);
            _writer.write(" xmlns");        
            // An empty or blank prefix is the default namespace and is written as a bare xmlns.
            if (!nsPrefix.trim().equals("")) {
                _writer.write(":");
                _writer.write(nsPrefix);
            }
            _writer.write("=\"");
            _writer.write(uri);
            _writer.write("\"\n        ");
        }
        
        // Values
        //
        if (idSet && id != null) {
            // The id attribute is written only after setId, and only when the id is not null.
            _writer.write(" id=\"");
            _writer.write(escapeAttributeValue(id));
            _writer.write("\"");
        }
        // After unmarshalling, value is at least "" because endElement fills it. A parsed empty
        // element is therefore written back as an open and close tag pair, not as a self-closing
        // tag.
        if (getValue() != null) {
            _writer.write(">");
            _writer.write(escapeTextValue(getValue()));
            _writer.write("</display-name>\n");
        } 
        else {
            _writer.write("/>\n");
        }
    }
    
    /**
     * Escapes only '"', '&' and '<'; all other characters pass through unchanged. A null pAttValue
     * throws NullPointerException.
     */
    private String escapeAttributeValue(String pAttValue) {
        String deserialized = pAttValue;
        // Every replacement starts with '&' at index i, so the loop's i++ steps past it, and the
        // rest of the entity holds no character this loop escapes. Each original character is
        // therefore escaped once: a"&b becomes a&quot;&amp;b.
        for (int i = 0; i < deserialized.length(); i++) {
            char token = deserialized.charAt(i);
            if (token == '"') {
                deserialized = deserialized.substring(0, i) + "&quot;" + deserialized.substring(i + 1);
            }
            else if (token == '<') {
                deserialized = deserialized.substring(0, i) + "&lt;" + deserialized.substring(i + 1);
            }
            else if (token == '&') {
                deserialized = deserialized.substring(0, i) + "&amp;" + deserialized.substring(i + 1);
            }
        }
        return deserialized;
    }
    
    /**
     * Escapes '<', '>' and '&' for element text and leaves quotes as they are. It follows the same
     * single-pass rule as escapeAttributeValue: "x<y&z" becomes "x&lt;y&amp;z".
     */
    private String escapeTextValue(String pTextValue) {
        String deserialized = pTextValue;
        for (int i = 0; i < deserialized.length(); i++) {
            char token = deserialized.charAt(i);
            if (token == '<') {
                deserialized = deserialized.substring(0, i) + "&lt;" + deserialized.substring(i + 1);
            }
            else if (token == '>') {
                deserialized = deserialized.substring(0, i) + "&gt;" + deserialized.substring(i + 1);
            }
            else if (token == '&') {
                deserialized = deserialized.substring(0, i) + "&amp;" + deserialized.substring(i + 1);
            }
        }
        return deserialized;
    }
    
    /**
     * Sets an optional application-wide EntityResolver to use
     * when adding a custom EntityResolver into the XML reader
     * on unmarshalling.
     * 
     * @param _entityResolver the application-wide EntityResolver
     * to use.
     */
    public static void setEntityResolver(org.xml.sax.EntityResolver _entityResolver)
    {
        // This is static: one resolver serves all instances and threads, and it is read when each
        // unmarshal creates its reader.
        entityResolver = _entityResolver;
    }
    
    /**
     * Sets an optional application-wide ErrorHandler to use
     * when adding a custom ErrorHandler into the XML reader
     * on unmarshalling.
     * 
     * @param _errorHandler the application-wide ErrorHandler
     * to use.
     */
    public static void setErrorHandler(org.xml.sax.ErrorHandler _errorHandler)
    {
        // Also static, but read at each callback, so a change during a parse affects the callbacks
        // still to come.
        errorHandler = _errorHandler;
    }
    
    
    /**
     * Parses the specified XML file into a <tt>DisplayNameImpl</tt>.
     * 
     * @param _file the File to use for unmarshalling.
     * @return the unmarshalled object.
     * @throws java.io.IOException if there are any problems reading from the
     * specified file.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.DisplayName unmarshal(java.io.File _file) 
    throws java.io.IOException
    {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(_file)), false);
    }
    
    /**
     * Parses the specified XML file into a <tt>DisplayNameImpl</tt>.
     * 
     * @param _file the File to use for unmarshalling.
     * @param _validate a boolean that turns on/off validation of the XML
     * document during unmarshalling.
     * @return the unmarshalled object.
     * @throws java.io.IOException if there are any problems reading from the
     * specified file.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.DisplayName unmarshal(java.io.File _file, boolean _validate) 
    throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(_file)), _validate);
    }
    
    /**
     * Parses the specified input stream into a <tt>DisplayNameImpl</tt>.
     * Note: Please note that this unmarshal method will create a
     * <tt>org.xml.sax.InputSource</tt> object, so the parser uses the encoding
     * that the document declares.
     * If you need by-character accurate reading, it is highly recommended to use
     * the <tt>Reader</tt> version of this unmarshal method instead.
     * 
     * @param _inputStream the InputStream to use for unmarshalling.
     * @return the unmarshalled object.
     * @throws java.io.IOException if there are any problems reading from the
     * specified file.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.DisplayName unmarshal(java.io.InputStream _inputStream) 
    throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(_inputStream), false);
    }
    
    /**
     * Parses the specified input stream into a <tt>DisplayNameImpl</tt>.
     * Note: Please note that this unmarshal method will create a
     * <tt>org.xml.sax.InputSource</tt> object, so the parser uses the encoding
     * that the document declares.
     * If you need by-character accurate reading, it is highly recommended to use
     * the <tt>Reader</tt> version of this unmarshal method instead.
     * 
     * @param _inputStream the InputStream to use for unmarshalling.
     * @param _validate a boolean that turns on/off validation of the XML
     * document during unmarshalling.
     * @return the unmarshalled object.
     * @throws java.io.IOException if there are any problems reading from the
     * specified file.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.DisplayName unmarshal(java.io.InputStream _inputStream, boolean _validate) 
    throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(_inputStream), _validate);
    }
    
    /**
     * Parses the specified reader into a <tt>DisplayNameImpl</tt>.
     * 
     * @param _reader the Reader to use for unmarshalling.
     * @return the unmarshalled object.
     * @throws java.io.IOException if there are any problems reading from the
     * specified reader.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.DisplayName unmarshal(java.io.Reader _reader) 
    throws java.io.IOException
    {
        return unmarshal(_reader, false);
    }
    
    /**
     * Parses the specified reader into a <tt>DisplayNameImpl</tt>.
     * 
     * @param _reader the Reader to use for unmarshalling.
     * @param _validate a boolean that turns on/off validation of the XML
     * document during unmarshalling.
     * @return the unmarshalled object.
     * @throws java.io.IOException if there are any problems reading from the
     * specified reader.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.DisplayName unmarshal(java.io.Reader _reader, boolean _validate) 
    throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(_reader), _validate);
    }

    private static org.objectweb.jonas_ejb.deployment.xml.DisplayName unmarshal(org.xml.sax.InputSource source, boolean _validate) 
    throws java.io.IOException
    {
        // Initialize SAX DefaultHandler and create the XML reader
        //
        DisplayNameImpl displayName = DisplayNameImpl.newInstance();
        // The instance handles its own events: it is the current node, and with a null parent
        // endElement has nowhere to hand control back to.
        displayName.setValidating(_validate);
        displayName.setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) displayName);
        displayName.setParentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) null);
        
        // Create the SAX XMLReader named by the org.xml.sax.driver
        // system property, defaulting to Xerces
        //
        org.xml.sax.XMLReader xmlReader = null;
        // The org.xml.sax.driver system property names the parser class. Without it the Xerces
        // class name is used, and that class must be on the classpath.
        String parserClass = 
            System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        try {
            // A failure to load or create the parser arrives as a SAXException and is turned into
            // an IOException below; only its message carries over.
            xmlReader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserClass);
            
            // use app-wide entity resolver if specified
            //
            if (entityResolver != null)
                xmlReader.setEntityResolver(entityResolver);
            
            // use handler for error handling
            //
            xmlReader.setErrorHandler((org.xml.sax.ErrorHandler) displayName);
            // The lexical handler is required, since it delivers startDTD, which fills
            // docTypeString and hasDTD. A parser that rejects this property makes unmarshal fail
            // here with an IOException.
            xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler",
                (org.xml.sax.ext.LexicalHandler) displayName);
            xmlReader.setContentHandler((org.xml.sax.ContentHandler) displayName);
            
        }
        catch (org.xml.sax.SAXException ex) {
            throw new java.io.IOException("Could not load XML parser: " + ex.getMessage());
        }
        
        // The InputSource wraps a character stream, so the parser reads characters already decoded
        // by the Reader. The encoding in the XML declaration doesn't change how bytes are read.
        
        // Don't expand external entities or load an external DTD from the
        // input document, and bound entity expansion
        //
        try {
            // A parser that does not support one of the entity or DTD features fails the unmarshal.
            // All features are set before parse, because a parser may refuse changes during a parse.
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (org.xml.sax.SAXException ex) {
            throw new java.io.IOException("Could not load XML parser: " + ex.getMessage());
        }
        try {
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (org.xml.sax.SAXException ex) {
            throw new java.io.IOException("Could not load XML parser: " + ex.getMessage());
        }
        try {
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (org.xml.sax.SAXException ex) {
            throw new java.io.IOException("Could not load XML parser: " + ex.getMessage());
        }
        try {
            xmlReader.setFeature(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
        } catch (org.xml.sax.SAXException ex) {
            // The parser doesn't support this feature; keep its default.
        }
        
        try {
            // A failure to set any of these three features surfaces as "Error parsing XML
            // document", even though no parsing has started.
            xmlReader.setFeature("http://xml.org/sax/features/validation", 
                _validate);
            // With namespaces on, _localName is filled, so element and attribute matching ignores
            // prefixes.
            xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
            // With namespace-prefixes off, xmlns declarations are left out of the attribute list.
            // They arrive only through startPrefixMapping, which is where they are recorded.
            xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // The handler callbacks fill displayName during this call. IOExceptions from the
            // reader propagate unwrapped.
            xmlReader.parse(source);
        }
        catch (org.xml.sax.SAXException ex) {
            throw new java.io.IOException("Error parsing XML document: " + ex.getMessage());
        }
        
        // The returned object is the same instance that acted as handler. It keeps the recorded
        // DOCTYPE and namespace bindings, which marshal writes back out.
        return (org.objectweb.jonas_ejb.deployment.xml.DisplayName) displayName;
    }
    
    //
    // Unmarshalling methods
    //
    
    /**
     * Returns the Unmarshallable that is used as a base abstraction
     * to handle the unmarshalling.
     */
    public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getParentUNode() {
        return parentUNode;
    }
    
    /**
     * Sets the Unmarshallable that is used as a base abstraction
     * to handle the unmarshalling. (Only to be called by the internal
     * collaborators when they create new instances that represent
     * XML fragments).
     */
    public void setParentUNode(org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parent) {
        parentUNode = parent;
    }
    
    /**
     * Gets the Unmarshallable that must handle the next XML fragment
     * that represents one of our children. The default implementation
     * here simply self-dispatches events, but may be desired by some users
     * to ovveride this method to get their own custom-made structures into
     * the SAX stream.
     */
    public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getCurrentUNode() {
        return this.currentUNode;
    }
    
    /**
     * Sets the Unmarshallable that must handle the next XML fragment
     * that represents one of our children.
     */
    public void setCurrentUNode(org.objectweb.jonas_ejb.deployment.xml.Unmarshallable node) {
        this.currentUNode = node;
    }
    
    /**
     * Sets whether the XML document is validated during unmarshalling.
     */
    public void setValidating(boolean _on_off)
    {
        // This only changes how error and fatalError react. Parser validation itself is switched
        // by the feature set in unmarshal.
        validate = _on_off;
    }
    
    //
    // SAX DefaultHandler methods
    //
    
    /**
     * Called at the start of the document; nothing to do.
     */
    public void startDocument() 
    throws org.xml.sax.SAXException
    {
        // We do nothing here at the moment, but incase we want to do
        // something special at these SAX DocumentHandler events in the future
        // we leave the handlers in place.
        //
    }
    
    /**
     * The document locator is not used.
     */
    public void setDocumentLocator(org.xml.sax.Locator _locator)
    {
    }
    
    /**
     * Records a namespace prefix binding so it can be written back when marshalling.
     */
    public void startPrefixMapping(java.lang.String _prefix, java.lang.String _uri) 
    throws org.xml.sax.SAXException
    {
        // Bindings declared anywhere in the document, nested elements included, all land on this
        // one element. A prefix declared twice keeps the last URI seen.
        namespaceMappings.put(_prefix, _uri);
    }
    
    /**
     * Descends to the next node if necessary
     */
    public void startElement(java.lang.String _namespace, java.lang.String _localName, java.lang.String _rawName, org.xml.sax.Attributes _attributes) 
    throws org.xml.sax.SAXException
    {
        // Retrieve the appropriate XMLReader for this document fragment
        // and self-dispatch the events if no one is stepped in as our
        // current delegate.
        //
        org.objectweb.jonas_ejb.deployment.xml.Unmarshallable currentReader = 
            getCurrentUNode();
        
        // Once another Unmarshallable is current, every event goes to it unchanged and nothing
        // here is updated.
        if (currentReader != this) {
            (currentReader).startElement(_namespace, _localName, _rawName, _attributes);
            return;
        }
        
        // Only the first start tag named display-name, in any namespace, is read for attributes.
        // Nested start tags are neither delegated nor read.
        if (_localName.equals("display-name") && !thisNodeHandled) {
            // Reads the attributes
            //
            int size = _attributes.getLength();
            for (int i = 0; i < size; i++) {
                String attrName  = _attributes.getLocalName(i);
                String attrValue = _attributes.getValue(i);
                // Matching by local name means a prefixed id such as p:id also counts. If both
                // appear, the one later in the attribute list wins.
                if (attrName.equals("id")) {
                    this.setId(attrValue);
                }
            }
            
            // Mark this node as handled so that later start tags
            // are not read as this node again.
            //
            thisNodeHandled = true;
        } 
    }
    
    /**
     * Descends back from where we came from
     */
    public void endElement(java.lang.String _namespace, java.lang.String _localName, java.lang.String _rawName) 
    throws org.xml.sax.SAXException
    {
        // Retrieve the appropriate XMLReader for this document fragment
        // and self-dispatch the events if no one is stepped in as our
        // current delegate.
        //
        org.objectweb.jonas_ejb.deployment.xml.Unmarshallable currentReader = 
            getCurrentUNode();
        if (currentReader != this) {
            (currentReader).endElement(_namespace, _localName, _rawName);
            return;
        }
        
        Object object = null;
        // This runs on every end tag while this node is current, nested ones included. Afterwards
        // value is never null, which is what makes marshal write an open and close tag pair.
        if (value == null) {
            value = "";
        } else {
            value = value.trim();
        }
        
        // Ascend to the parent node, if there is one.
        //
        object = getCurrentUNode().getParentUNode();
        // Here the current node is this, so object is parentUNode. For a top-level unmarshal it is
        // null and nothing changes. Otherwise the parent becomes current again and receives the
        // following events.
        if (object != null) {
            ((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) object).setCurrentUNode(
                (org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) object);
        }
    }
    
    public void characters(char[] _ch, int _start, int _length) 
    throws org.xml.sax.SAXException
    {
        // Retrieve the appropriate XMLReader for this document fragment
        // and self-dispatch the events if no one is stepped in as our
        // current delegate.
        //
        org.objectweb.jonas_ejb.deployment.xml.Unmarshallable currentReader = 
            getCurrentUNode();
        
        if (currentReader != this) {
            (currentReader).characters(_ch, _start, _length);
            return;
        }
        
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String str = new java.lang.String(_ch, _start, _length);
        if (value == null) 
            value = str;
        else
            value = (new StringBuffer(value).append(str)).toString();    
    }
    
    /**
     * Comments are ignored.
     */
    public void comment(char[] _ch, int _start, int _length) 
    throws org.xml.sax.SAXException
    {
        // We do nothing here at the moment, but incase we want to do
        // something special at these SAX DocumentHandler events in the future
        // we leave the handlers in place.
        //
    }
    
    /**
     * Passes warnings on to the application-wide ErrorHandler, if any.
     */
    public void warning(org.xml.sax.SAXParseException _exception) 
    throws org.xml.sax.SAXException
    {
        // Call the custom application-wide ErrorHandler (if any)
        //
        if (errorHandler != null)
            errorHandler.warning(_exception);
    }
    
    /**
     * Fails when validating without a DTD, otherwise passes errors on
     * to the application-wide ErrorHandler, if any; without one, errors
     * fail a validating parse.
     */
    public void error(org.xml.sax.SAXParseException _exception) 
    throws org.xml.sax.SAXException
    {
        // If validation is enabled and no DTD was specified in the input
        // document, the document can't be validated.
        //
        if (validate) {
            // When validating, any reported error aborts the parse if no DOCTYPE was seen. hasDTD
            // is already set by then, because the DOCTYPE comes before the root element and
            // startDTD runs first. With a DTD, errors go to the application-wide handler, and if
            // none is set they end the parse.
            if (!hasDTD)
                throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        
        // Call the custom application-wide ErrorHandler (if any)
        //
        if (errorHandler != null)
            errorHandler.error(_exception);
        else if (validate)
            throw _exception;
    }
    
    /**
     * Fails when validating without a DTD, otherwise passes fatal errors on
     * to the application-wide ErrorHandler, if any.
     */
    public void fatalError(org.xml.sax.SAXParseException _exception) 
    throws org.xml.sax.SAXException
    {
        // If validation is enabled and no DTD was specified in the input
        // document, the document can't be validated.
        //
        if (validate) {
            // Same DTD check as in error(). When no application-wide handler is set, this returns
            // normally and leaves it to the parser whether parsing stops.
            if (!hasDTD)
                throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        
        // Call the custom application-wide ErrorHandler (if any)
        //
        if (errorHandler != null)
            errorHandler.fatalError(_exception);
    }
    
    //
    // SAX LexicalHandler methods
    //
    
    /**
     * Records the DOCTYPE declaration, which is written back when marshalling.
     */
    public void startDTD(java.lang.String _name, java.lang.String _publicId, java.lang.String _systemId) 
    throws org.xml.sax.SAXException
    {
        // An empty root name clears the declaration; otherwise a DTD
        // is present and the DOCTYPE string is rebuilt.
        //
        if ((_name == null) || (_name.equals(""))) {
            // A null or empty name clears the DOCTYPE string but leaves hasDTD as it was.
            docTypeString = "";
            return;
        } else {
            hasDTD = true;
            StringBuffer buffer = new StringBuffer();
            boolean publicIdFound = false;
            // Examples for name "a": public "P" with system "s.dtd" gives <!DOCTYPE a PUBLIC "P"
            // "s.dtd">; system only gives <!DOCTYPE a SYSTEM "s.dtd">; neither gives <!DOCTYPE a>.
            buffer.append("<!DOCTYPE ").append(_name);
            if ((_publicId != null) && (!_publicId.equals(""))) {
                buffer.append(" PUBLIC \"").append(_publicId).append("\"");
                publicIdFound = true;
            }
            if ((_systemId != null) && (!_systemId.equals(""))) {
                // The SYSTEM keyword is written only when no public id precedes the system id.
                if (publicIdFound == false)
                    buffer.append(" SYSTEM");
                buffer.append(" \"").append(_systemId).append("\"");
            }
            buffer.append(">");
            
            // Now set the new document type declatation
            //
            docTypeString = buffer.toString();
        }
    }
    
    /**
     */
    public void endDTD() 
    throws org.xml.sax.SAXException
    {
        // do nothing.
    }
    
    /**
     */
    public void startEntity(java.lang.String _name) 
    throws org.xml.sax.SAXException
    {
        // do nothing
    }
    
    /**
     */
    public void endEntity(java.lang.String _name) 
    throws org.xml.sax.SAXException
    {
        // do nothing
    }
    
    /**
     */
    public void startCDATA() 
    throws org.xml.sax.SAXException
    {
        // do nothing
    }
    
    /**
     */
    public void endCDATA() 
    throws org.xml.sax.SAXException
    {
        // do nothing
    }
    
}
