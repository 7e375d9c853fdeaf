package org.objectweb.jonas_rar.deployment.xml;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SAX based marshaller and unmarshaller for the <b>jndiname</b> element.
 */
public class JndinameImpl
extends org.xml.sax.helpers.DefaultHandler
implements java.lang.Cloneable, org.objectweb.jonas_rar.deployment.xml.Unmarshallable, org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_rar.deployment.xml.Jndiname {

    /**
     * Holds value of property value.
     */
    private java.lang.String value_;

    /**
     * Used internally.
     * Indicates whether the value of the property value is currently set.
     */
    private boolean valueSet;

    /**
     * Holds the DOCTYPE, e.g. <!DOCTYPE ...>
     */
    private java.lang.String docTypeString;

    /**
     * Used for marshalling.
     * Contains the encoding used for the output;
     * this string is used to output the encoding="..." in the output XML prolog.
     * If null, <code>UTF-8</code> is used.
     */
    private java.lang.String outputEncoding;

    /**
     * Holds a reference to the "current" Unmarshaller.
     * Used during unmarshalling to delegate SAX events calls and hold the current Unmarshaller.
     */
    private Unmarshallable currentUNode;

    /**
     * Holds a reference to the "parent" Unmarshaller.
     * Used during unmarshalling to delegate SAX events calls and hold the parent Unmarshaller.
     * Might be <code>null</code>.
     */
    private Unmarshallable parentUNode;

    /**
     * Used internally.
     * Used to know whether this Unmarshaller for this class has already
     * taken care of this element (which is known by name and attributes).
     */
    private boolean thisNodeHandled = false;

    /**
     * Used internally.
     * Indicates if a DOCTYPE with a root element name has been seen or set.
     */
    private boolean hasDTD;

    /**
     * Used internally.
     * Indicates whether validation is turned on or not.
     */
    private boolean validate;

    /**
     * Used internally.
     * Used to store the mappings between name space prefixes and URIs.
     * Indexed by prefix (String) with the values being the URIs (String).
     */
    private java.util.Map namespaceMappings;

    /**
     * "Registry" for an EntityResolver that can be set by clients if they
     * need to provide a custom way of resolving entities, e.g. from a local
     * xml catalog.
     * It is registered with the SAX driver when unmarshalling.
     */
    private static org.xml.sax.EntityResolver entityResolver;

    /**
     * Used internally to support automatic unmarshalling.
     */
    private static org.xml.sax.ErrorHandler errorHandler;

    /**
     * A prototype that might have been set by the client.
     * If this prototype is set (not null) then calling newInstance() will
     * clone this prototype instead of instantiating a new instance of this
     * class.
     */
    private static JndinameImpl prototype = null;

    /**
     * Sets the prototype that will be used by newInstance() to create new
     * objects.
     * When this method is called with a non-null value then newInstance() will
     * clone the prototype instead of instantiating new instances.
     * When this method is called, it changes the behaviour of newInstance()
     * globally, i.e. for all clients.
     * @param newPrototype the instance to clone.
     * @see #newInstance()
     */
    public static void setPrototype(JndinameImpl newPrototype) {
        // This field is static, so it changes what every later newInstance() and unmarshal(...)
        // call of this class returns, including children created by parent elements.
        prototype = newPrototype;
    }

    /**
     * Factory method to create new instances of this class.
     * In fact this class will be instantiated or cloned depending on whether
     * the prototype of this class has been set or not.
     * @see #setPrototype(JndinameImpl)
     * @return Returns a new instance of this class, or a clone of the
     *         prototype if it has been set.
     */
    public static JndinameImpl newInstance() {
        try {
            if(prototype != null) {
                // The copy takes over every field value of the prototype, including
                // thisNodeHandled and value_. An already-parsed prototype therefore yields
                // instances that already hold text, and new text is appended to it.
                JndinameImpl copy = (JndinameImpl) prototype.clone();
                copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
                return copy;
            }
        } catch(CloneNotSupportedException e) {
            // There's not much we can do if this fails. This should never happen though.
            return null;
        }
        return new JndinameImpl();
    }

    /**
     * Used internally.
     * Bean-style constructor. Clients should use the static newInstance()
     * method to create new objects.
     * @see #newInstance()
     */
    public JndinameImpl() {
        valueSet = false;

        // An empty string means marshal writes no DOCTYPE until setDocType or a parsed DOCTYPE
        // sets one.
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new java.util.HashMap();
    }

    //
    // Field accessors
    //

    /**
     * Returns the value of field 'value'.
     * @return the value of field 'value'.
     */
    public java.lang.String getValue() {
        return value_;
    }

    /**
     * Sets the value of field 'value'.
     * @param value_ the value of field 'value'.
     */
    public void setValue(java.lang.String value_) {
        this.value_ = value_;
        this.valueSet = true;
    }

    /**
     * Sets the DOCTYPE information to add at the beginning of the
     * marshalled output:
     * <pre>&lt;!DOCTYPE rootElementName PUBLIC "publicId" "systemId"&gt;</pre>
     * or:
     * <pre>&lt;!DOCTYPE rootElementName SYSTEM "systemId"&gt;</pre>
     * If rootElementName is <code>null</code> or the empty string,
     * then the DOCTYPE instruction is not output.
     * <p>
     * If a DOCTYPE has been set for the document (using either this method or
     * by including a doctype during unmarshalling), then the marshalled XML
     * document will contain the DOCTYPE.
     * @param rootElementName The name of the document root element
     *          (in this case <b>jndiname</b>).
     * @param publicId Used in the <code>PUBLIC</code> part of the DOCTYPE;
     *          can be the empty string or null.
     * @param systemId Used in the <code>SYSTEM</code> part of the DOCTYPE;
     *          can be the empty string or null.
     */
    public void setDocType(java.lang.String rootElementName,
                           java.lang.String publicId, java.lang.String systemId) {
        // Try to emulate a start dtd call from the Xerces parser
        try {
            // A null or empty root name clears an earlier DOCTYPE string but leaves hasDTD as it
            // was.
            startDTD(rootElementName, publicId, systemId);
        } catch(org.xml.sax.SAXException e) {
            // This will never happen as startDTD does not throw.
        }
    }

    /**
     * Used during marshalling.
     * Sets the encoding that is output as the <code>encoding</code>
     * attribute in the XML prolog.
     * If this method is not called then the prolog declares UTF-8.
     * @param encoding The encoding to output in the XML prolog, e.g. ISO-8859-1
     * @see #setDocType(java.lang.String,java.lang.String,java.lang.String)
     */
    public void setOutputEncoding(java.lang.String encoding) {
        this.outputEncoding = encoding;
    }

    /**
     * Writes this object to a file as an XML document.
     * Before marshalling you can call <code>setDocType(...)</code>
     * to set the document type (root element name) and doctype.
     * If no DOCTYPE is set, this marshaller will not output a DOCTYPE instruction.
     * @param f The File to write to; the file will be overwritten if it
     *          already exists.
     * @throws IOException Any IOException trying to write to the file.
     */
    public void marshal(java.io.File f)
    throws java.io.IOException {
        // FileOutputStream truncates an existing file before writing.
        marshal(new java.io.FileOutputStream(f));
    }

    /**
     * Writes this object to a stream as an XML document.
     * Before marshalling you can call <code>setDocType(...)</code>
     * to set the document type (root element name) and doctype.
     * If no DOCTYPE is set, this marshaller will not output a DOCTYPE instruction.
     * @param output The stream on which to write the XML text.
     * @throws IOException Any IOException trying to write.
     */
    public void marshal(OutputStream output)
    throws IOException {
        // The caller's stream is closed when this returns, because marshal(Writer) closes the
        // wrapper.
        marshal(new java.io.OutputStreamWriter(output, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Writes this object to a writer as an XML document; the writer is
     * closed afterwards.
     * Before marshalling you can call <code>setDocType(...)</code>
     * to set the document type (root element name) and doctype.
     * If no DOCTYPE is set, this marshaller will not output a DOCTYPE instruction.
     * @param output The writer on which to write the XML text.
     * @throws IOException Any IOException trying to write.
     */
    public void marshal(java.io.Writer output)
    throws java.io.IOException {

        // Write the XML prolog with the output encoding (UTF-8 by default)
        output.write("<?xml version=\"1.0\" ");
        // Only the declaration is written here. The characters are encoded by the given Writer, so
        // its encoding has to match the declared one.
        if(outputEncoding != null) {
            output.write("encoding=\"");
            output.write(outputEncoding);
            output.write("\"?>\n\n");
        } else {
            output.write("encoding=\"UTF-8\"?>\n\n");
        }
        // With no DOCTYPE set, docTypeString is empty and only a blank line is written.
        output.write(docTypeString);
        output.write("\n");
        writeXMLRepresentation(output, "");
        output.flush();
        // The writer is closed, which also closes the stream or file it wraps.
        output.close();
    }

    /**
     * Used internally.
     * Called by <code>marshal(java.io.Writer output)</code> to actually
     * write this object to the output.
     * @param writer The writer used for marshalling.
     * @param indent A string to be used for indentation (usually spaces);
     *               it can be the empty string but not <code>null</code>.
     * @throws IOException Any IOException trying to write.
     */
    protected void writeXMLRepresentation(java.io.Writer writer, java.lang.String indent)
    throws java.io.IOException {
        writer.write(indent);
        writer.write("<jndiname");

        // First write all the name space mappings.
        for(java.util.Iterator it=namespaceMappings.keySet().iterator(); it.hasNext(); ) {
            java.lang.String prefix = (java.lang.String)it.next();
            java.lang.String uri = (java.lang.String)namespaceMappings.get(prefix);

            // If prefix is "" write out xmlns="..." instead of xmlns:<prefix>
            writer.write(" xmlns");
            // An empty prefix, or one of only whitespace, gives xmlns="uri"; prefix x gives
            // xmlns:x="uri".
            if(!prefix.trim().equals("")) {
                writer.write(":");
                writer.write(prefix);
            }
            writer.write("=\"");
            writer.write(uri);
            // Each declaration is followed by a newline and eight spaces, so what follows starts
            // on a continuation line.
            writer.write("\"\n        ");
        }

        // A null value gives a self-closing tag. Any other value, even the empty string, is
        // written as text between start and end tags.
        if(getValue() != null) {
            writer.write(">");
            // Only <, > and & are replaced; for example, a<b becomes a&lt;b.
            writer.write(escapeTextValue(getValue()));
            writer.write("</jndiname>\n");
        } else {
            writer.write("/>\n");
        }
    }

    /**
     * Used internally.
     * Escapes special characters in the string and returns the escaped
     * string.
     * @param src The String to escape.
     * @return The escaped String.
     */
    private java.lang.String escapeAttributeValue(java.lang.String src) {
        java.lang.String result = src;
        for(int i=0; i < result.length(); i++) {
            if(result.charAt(i) == '"') {
                result = new StringBuffer().append(result.substring(0, i)).
                append("&quot;").append(result.substring(i+1)).toString();
            } else if(result.charAt(i) == '<') {
                result = new StringBuffer().append(result.substring(0, i)).
                append("&lt;").append(result.substring(i+1)).toString();
            } else if(result.charAt(i) == '&') {
                result = new StringBuffer().append(result.substring(0, i)).
                append("&amp;").append(result.substring(i+1)).toString();
            }
        }
        return result;
    }

    /**
     * Used internally.
     * Escapes special characters in the string and returns the escaped
     * string.
     * @param src The String to escape.
     * @return The escaped String.
     */
    private java.lang.String escapeTextValue(java.lang.String src) {
        java.lang.String result = src;
        for(int i=0; i < result.length(); i++) {
            char c = result.charAt(i);
            if(c == '<') {
                result = new StringBuffer().append(result.substring(0, i)).
                append("&lt;").append(result.substring(i+1)).toString();
            } else if(c == '>') {
                result = new StringBuffer().append(result.substring(0, i)).
                append("&gt;").append(result.substring(i+1)).toString();
            } else if(c == '&') {
                result = new StringBuffer().append(result.substring(0, i)).
                append("&amp;").append(result.substring(i+1)).toString();
            }
        }
        return result;
    }

    /**
     * Sets a static (global) entity resolver that the SAX driver will use
     * to resolve entities during unmarshalling.
     * Usually this entity resolver will be used to resolve a DTD found
     * in the input XML document, e.g. to provide a local (or empty) DTD.
     * @param resolver The singleton EntityResolver to use for every JndinameImpl
     *          unmarshaller, or <code>null</code> if none should be used.
     */
    public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
        // This is shared by all unmarshal calls of this class; null means the driver's own
        // resolution is used.
        entityResolver = resolver;
    }

    /**
     * Registers an ErrorHandler to which warnings and errors reported by
     * the parser are passed on.
     * If no ErrorHandler is registered, they are not passed on.
     * @param handler The ErrorHandler used by this class to report any error.
     */
    public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {
        // This is shared by all unmarshal calls of this class; null stops passing warnings and
        // errors on.
        errorHandler = handler;
    }

    /**
     * Reads an XML representation of an object from a file and returns this
     * object.
     * @param f The File to read from.
     * @throws IOException Any IOException trying to read or parse the XML
     *         text input.
     * @return A new instance of this class filled in with the XML text input.
     */
    public static org.objectweb.jonas_rar.deployment.xml.Jndiname unmarshal(java.io.File f)
    throws java.io.IOException {
        return unmarshalSource(new org.xml.sax.InputSource(new FileInputStream(f)), false);
    }

    /**
     * Reads an XML representation of an object from a file and returns this
     * object.
     * @param f The File to read from.
     * @param validate If true the XML input document will be validated
     *                 against its DTD (if any), otherwise the XML input
     *                 document will not be validated.
     * @throws IOException Any IOException trying to read or parse the XML
     *         text input.
     * @return A new instance of this class filled in with the XML text input.
     */
    public static org.objectweb.jonas_rar.deployment.xml.Jndiname unmarshal(java.io.File f, boolean validate)
    throws java.io.IOException {
        return unmarshalSource(new org.xml.sax.InputSource(new FileInputStream(f)), validate);
    }

    /**
     * Reads an XML representation of an object from the provided input stream
     * and returns this object.
     * @param input The InputStream to read from.
     * @throws IOException Any IOException trying to read or parse the XML
     *         text input.
     * @return A new instance of this class filled in with the XML text input.
     */
    public static org.objectweb.jonas_rar.deployment.xml.Jndiname unmarshal(InputStream input)
    throws IOException {
        return unmarshalSource(new org.xml.sax.InputSource(input), false);
    }

    /**
     * Reads an XML representation of an object from the provided input stream
     * and returns this object.
     * @param input The InputStream to read from.
     * @param validate If true the XML input document will be validated
     *                 against its DTD (if any), otherwise the XML input
     *                 document will not be validated.
     * @throws IOException Any IOException trying to read or parse the XML
     *         text input.
     * @return A new instance of this class filled in with the XML text input.
     */
    public static org.objectweb.jonas_rar.deployment.xml.Jndiname unmarshal(InputStream input, boolean validate)
    throws IOException {
        return unmarshalSource(new org.xml.sax.InputSource(input), validate);
    }

    /**
     * Reads an XML representation of an object from the provided reader
     * and returns this object.
     * @param reader The Reader to read from.
     * @throws IOException Any IOException trying to read or parse the XML
     *         text input.
     * @return A new instance of this class filled in with the XML text input.
     */
    public static org.objectweb.jonas_rar.deployment.xml.Jndiname unmarshal(java.io.Reader reader)
    throws java.io.IOException {
        return unmarshal(reader, false);
    }

    /**
     * Reads an XML representation of an object from the provided reader
     * and returns this object.
     * @param reader The Reader to read from.
     * @param validate If true the XML input document will be validated
     *                 against its DTD (if any), otherwise the XML input
     *                 document will not be validated.
     * @throws IOException Any IOException trying to read or parse the XML
     *         text input.
     * @return A new instance of this class filled in with the XML text input.
     */
    public static org.objectweb.jonas_rar.deployment.xml.Jndiname unmarshal(java.io.Reader reader, boolean validate)
    throws java.io.IOException {
        return unmarshalSource(new org.xml.sax.InputSource(reader), validate);
    }

    /**
     * Used internally.
     * Reads an XML representation of an object from the provided input source
     * and returns this object.
     */
    private static org.objectweb.jonas_rar.deployment.xml.Jndiname unmarshalSource(org.xml.sax.InputSource source, boolean validate)
    throws java.io.IOException {
        // Create an instance of this class that auto registers as a Unmarshaller
        JndinameImpl obj = newInstance();
        // The validate flag must be set before parsing, because error() and fatalError() read it.
        // This object becomes its own current node, and the null parent marks it as the root.
        obj.setValidating(validate);
        obj.setCurrentUNode(obj);
        obj.setParentUNode(null);
        org.xml.sax.XMLReader parser = null;

        // The driver named by the org.xml.sax.driver system property is used if set; otherwise the
        // Xerces class is used, which must then be on the classpath.
        java.lang.String parserClassName = System.getProperty(
                                               "org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        // Any SAXException raised while creating the reader or registering the handlers is
        // reported as "Could not load XML parser". This includes a SAXNotRecognizedException from
        // a driver that has no lexical-handler property.
        try {
            parser = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserClassName);

            // If an entity resolver has been set by the user, let's register it with the
            // SAXParser.
            if(entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }

            // Install our own error handler that passes errors on to the
            // ErrorHandler registered by the user, if any.
            parser.setErrorHandler(obj);

            // Receive the lexical events as well, to capture the DOCTYPE.
            parser.setProperty(
                "http://xml.org/sax/properties/lexical-handler", obj);
            parser.setContentHandler(obj);
        } catch(org.xml.sax.SAXException e) {
            throw new java.io.IOException("Could not load XML parser: "+e.getMessage());
        }
        try {
            // A driver that rejects the validation or namespace features throws here, and this is
            // reported as a parse error.
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // A driver that does not recognise the external entity features is not used.
            try {
                // Do not resolve external general entities of the input document
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch(org.xml.sax.SAXException e) {
                throw e;
            }
            // All SAX callbacks land in obj, which is returned filled in. Only the message of a
            // SAXException survives the wrapping into IOException.
            parser.parse(source);
            return obj;
        } catch(org.xml.sax.SAXException e) {
            throw new java.io.IOException("Error parsing XML document: "+e.getMessage());
        }
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public org.objectweb.jonas_rar.deployment.xml.Unmarshallable getParentUNode() {
        return parentUNode;
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void setParentUNode(org.objectweb.jonas_rar.deployment.xml.Unmarshallable newParentUNode) {
        parentUNode = newParentUNode;
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public org.objectweb.jonas_rar.deployment.xml.Unmarshallable getCurrentUNode() {
        return currentUNode;
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void setCurrentUNode(org.objectweb.jonas_rar.deployment.xml.Unmarshallable newCurrentUNode) {
        this.currentUNode = newCurrentUNode;
    }

    /**
     * Used internally.
     * Indicates whether this object will validate the input XML document
     * during unmarshalling.
     * @param validate If true the XML input document will be validated
     *                 against its DTD (if any), otherwise the XML input
     *                 document will not be validated.
     */
    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    //
    // SAX Handler implementation for unmarshalling
    //

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void startDocument()
    throws org.xml.sax.SAXException {
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void setDocumentLocator(org.xml.sax.Locator locator) {
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void startPrefixMapping(java.lang.String prefix, java.lang.String uri)
    throws org.xml.sax.SAXException {
        // Every prefix declared in the parsed document is kept on this object and written on its
        // start tag. Redeclaring a prefix replaces the earlier URI.
        namespaceMappings.put(prefix, uri);
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void startElement(java.lang.String namespace_uri,
                             java.lang.String local_name,
                             java.lang.String raw_name,
                             org.xml.sax.Attributes atts)
    throws org.xml.sax.SAXException {
        // Get the current registered Unmarshaller to handle this start element.
        org.objectweb.jonas_rar.deployment.xml.Unmarshallable currentUnmarshaller = getCurrentUNode();
        // A current node other than this object takes the event instead of this element.
        if(currentUnmarshaller != this) {
            currentUnmarshaller.startElement(
                namespace_uri, local_name, raw_name, atts);
            return;
        }
        // Only the first jndiname start tag is treated as this element's own; this element defines
        // no attributes, so nothing from atts is kept.
        if(local_name.equals("jndiname")) {
            // Has this element (starttag) been handled yet?
            if(!thisNodeHandled) {
                // The start tag of this element has now been handled.
                thisNodeHandled = true;
                return;
            }
        }
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void endElement(java.lang.String namespaceURI,
                           java.lang.String localName, java.lang.String rawName)
    throws org.xml.sax.SAXException {
        // Get the current registered Unmarshaller to handle this end element.
        org.objectweb.jonas_rar.deployment.xml.Unmarshallable currentUnmarshaller = getCurrentUNode();
        if(currentUnmarshaller != this) {
            currentUnmarshaller.endElement(namespaceURI, localName, rawName);
            return;
        }
        // An element with no text is read as the empty string, not null. Marshalling it again
        // therefore gives <jndiname></jndiname> rather than <jndiname/>.
        if(value_ == null) value_ = "";
        else
            value_ = value_.trim();

        // Set the current unmarshaller to be the parent unmarshaller.
        // That means that the parent will handle further SAX events.
        org.objectweb.jonas_rar.deployment.xml.Unmarshallable parent = getCurrentUNode().getParentUNode();
        if(parent != null) {
            // The parent stops forwarding events here from now on.
            parent.setCurrentUNode(parent);
        }
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void characters(char[] chars, int start, int length)
    throws org.xml.sax.SAXException {
        org.objectweb.jonas_rar.deployment.xml.Unmarshallable currentUnmarshaller = getCurrentUNode();
        // A current node other than this object means events are being delegated elsewhere, so the
        // text is not stored here.
        if(currentUnmarshaller != this) {
            currentUnmarshaller.characters(chars, start, length);
            return;
        }
        // Chunks are appended as they arrive; endElement trims the whole text once.
        java.lang.String s = new String(chars, start, length);
        if(value_ == null) {
            value_ = s;
        }
        else {
            value_ = new StringBuffer(value_).append(s).toString();
        }
    }

    /**
     * Used internally for handling DTDs when unmarshalling.
     */
    public void comment(char[] text, int start, int length)
    throws org.xml.sax.SAXException {
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void warning(org.xml.sax.SAXParseException except)
    throws org.xml.sax.SAXException {
        if(errorHandler != null) {
            errorHandler.warning(except);
        }
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void error(org.xml.sax.SAXParseException except)
    throws org.xml.sax.SAXException {
        // With validation on and no DOCTYPE seen, every reported error aborts parsing with this
        // message. The registered ErrorHandler is not called in that case.
        if(validate && !hasDTD) {
            throw new org.xml.sax.SAXException(
                "Validation is turned on, but no DTD has been specified "+
                "in the input XML document. Please supply a DTD "+
                "through a DOCTYPE reference.");
        }
        // Without a registered handler, when not validating, recoverable errors are ignored and
        // parsing goes on.
        if(errorHandler != null) {
            errorHandler.error(except);
        } else if (validate) {
            throw except;
        }
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void fatalError(org.xml.sax.SAXParseException except)
    throws org.xml.sax.SAXException {
        // Same rule as in error(): validation without a DOCTYPE aborts before the registered
        // handler is consulted.
        if(validate && !hasDTD) {
            throw new org.xml.sax.SAXException(
                "Validation is turned on, but no DTD has been specified "+
                "in the input XML document. Please supply a DTD "+
                "through a DOCTYPE reference.");
        }
        if(errorHandler != null) {
            errorHandler.fatalError(except);
        }
    }

    //
    // LexicalHandler methods
    //

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId)
    throws org.xml.sax.SAXException {
        // Examples with root name jndiname: public P and system S give <!DOCTYPE jndiname PUBLIC
        // "P" "S">, and system S alone gives <!DOCTYPE jndiname SYSTEM "S">.
        if((name != null) && !name.equals("") ) {
            hasDTD = true;
            StringBuffer dtd = new StringBuffer();
            boolean hadPubId = false;
            dtd.append("<!DOCTYPE ").append(name);
            if((publicId != null) && !publicId.equals("")) {
                dtd.append(" PUBLIC \"").append(publicId).append("\"");
                hadPubId = true;
            }
            if((systemId != null) && !systemId.equals("")) {
                // The SYSTEM keyword is written only when there is no public id.
                if(!hadPubId) {
                    dtd.append(" SYSTEM");
                }
                dtd.append(" \"").append(systemId).append("\"");
            }
            dtd.append(">");
            docTypeString = dtd.toString();
        } else {
            docTypeString = "";
        }
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void endDTD()
    throws org.xml.sax.SAXException {
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void startEntity(java.lang.String name)
    throws org.xml.sax.SAXException {
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void endEntity(java.lang.String name)
    throws org.xml.sax.SAXException {
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void startCDATA()
    throws org.xml.sax.SAXException {
    }

    /**
     * Used internally to support automatic unmarshalling.
     */
    public void endCDATA()
    throws org.xml.sax.SAXException {
    }
}
