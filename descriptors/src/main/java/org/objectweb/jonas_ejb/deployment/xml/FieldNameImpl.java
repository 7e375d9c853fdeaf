package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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
 * Bean for the text-only field-name element that is also its own SAX handler. It creates no child
 * nodes, so its text is collected directly into value.
 */
public class FieldNameImpl
    extends DefaultHandler
    implements Cloneable, Unmarshallable, LexicalHandler, FieldName
{
    /////////////////////////////////////////////////////////////////////////

    /**
     * The text content of this element.
     */

    private String value;

    /**
     * Indicates whether the value has been set through {@link #setValue}.
     */
    private boolean valueSet;

    /**
     * Corresponds to the <code>id</code>
     *  attribute of this element.
     */
    private String id;

    /**
     * Indicates whether the <code>id</code>
     *  attribute of this element has been set.
     */
    private boolean idSet;


    /////////////////////////////////////////////////////////////////////////

    /**
     * Variables used in marshalling XML documents
     */

    private String docTypeString;
    private String outputEncoding;


    /////////////////////////////////////////////////////////////////////////

    /**
     * The current node on which the parsing operation is working.
     */
    private Unmarshallable currentUNode;

    /**
     * The parent of the current unmarshalling node.
     */
    private Unmarshallable parentUNode;


    /////////////////////////////////////////////////////////////////////////

    /**
     * Indicates (during unmarshalling) that the current node has been
     * handled successfully, thus further invocations of the handling methods
     * of the node are passed along to current node.
     */
    private boolean thisNodeHandled = false;

    /**
     * Indicates whether a DTD was found in the XML document.
     */
    private boolean hasDTD;

    /**
     * Indicates whether or not validation against the DTD specified
     * inside an XML document is turned on. The default is false
     */
    private boolean validate;

    /**
     * Maps prefixes to namespaces for namespace mappings
     * found in this element. Note that implicit (xml:)
     * namespace mappings will not be found in this map.
     */
    private Map namespaceMappings;


    /**
     * A default entity resolver (XML parser lookup service).
     * Can be overridden using {@link #setEntityResolver}.
     */
    private static EntityResolver entityResolver;

    /**
     * A default error handler for warnings, errors and fatal errors.
     * Can be overridden using {@link #setErrorHandler}.
     */
    private static ErrorHandler errorHandler;


    /** Prototype object for the cloning method */
    private static FieldNameImpl prototype = null;

    /**
     * Sets the prototype that {@link #newInstance()} clones.
     */
    public static void setPrototype(FieldNameImpl prototype) {
        // The prototype is static, so it affects every later newInstance and unmarshal call of
        // this class.
        FieldNameImpl.prototype = prototype;
    }

    /**
     * Instantiation.
     *
     * @return a fresh new instance of the class
     */
    public static FieldNameImpl newInstance() {
        FieldNameImpl o = null;
        try {
            // clone is not overridden, so Object.clone makes a shallow copy, and a clone is
            // then given its own copy of namespaceMappings. If CloneNotSupportedException is thrown, null
            // is returned.
            if (prototype == null) {
                o = new FieldNameImpl();
            } else {
                o = (FieldNameImpl) prototype.clone();
                o.namespaceMappings = new HashMap(prototype.namespaceMappings);
            }
        } catch (CloneNotSupportedException ignored) {
        }

        return o;
    }

    public FieldNameImpl() {
        valueSet = false;

        idSet = false;

        docTypeString = "";
        hasDTD = false;
        validate = false;

        namespaceMappings = new HashMap();
    }


    /**
     * Gets the value value for this field-name.
     *
     * @return value
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value value for this field-name.
     *
     * @param value
     */
    public void setValue(String value) {
        this.value = value;
        // valueSet records calls to setValue only. Parsing assigns value directly and leaves it
        // false, and marshalling tests value, not valueSet.
        this.valueSet = true;
    }

    /**
     * Gets the id value for this field-name.
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the id value for this field-name.
     *
     * @param id
     */
    public void setId(String id) {
        this.id = id;
        // idSet makes marshal write the attribute even when id is null, so id must be non-null
        // here for escapeAttributeValue to read its length.
        this.idSet = true;
    }


    /**
     * Sets the identifier and/or the URI to the document type (DTD)
     * used to validate an XML document that will be marshalled.
     */
    public void setDocType(String name, String publicId, String systemId) {
        try {
            // startDTD is reused, so marshalling setup and parsing produce the same DOCTYPE text
            // and hasDTD flag. The body shown throws nothing.
            startDTD(name, publicId, systemId);
        } catch (SAXException ignored) {
        }
    }

    /**
     * Sets the encoding used in marshalling a document. If none is
     * supplied then UTF-8 is used
     */
    public void setOutputEncoding(String encoding) {
        outputEncoding = encoding;
    }

    /**
     * @see {@link #marshal(Writer)}
     */
    public void marshal(File output) throws IOException {
        this.marshal(new FileOutputStream(output));
    }

    /**
     * @see {@link #marshal(Writer)}
     */
    public void marshal(OutputStream output) throws IOException {
        this.marshal(new OutputStreamWriter(output, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * XML-marshals this object into the given Writer. The writer is
     * closed afterwards.
     */
    public void marshal(Writer output) throws IOException {
        // Output order: declaration, blank line, DOCTYPE (empty if none set), newline, then the
        // element at zero indent.
        output.write("<?xml version=\"1.0\" ");

        if (outputEncoding != null) {
            output.write("encoding=\"");
            output.write(outputEncoding);
            output.write("\"?>\n\n");
        } else {
            output.write("encoding=\"UTF-8\"?>\n\n");
        }
        output.write(docTypeString);
        output.write("\n");

        writeXMLRepresentation(output, "");

        output.flush();
        // The caller's writer is closed too, so it cannot be written to afterwards.
        output.close();
    }

    /**
     * Returns the XML representation of this bean. This method is used in
     * the marshalling of the bean
     */
    protected void writeXMLRepresentation(Writer output, String indent) throws IOException {
        output.write(indent);
        output.write("<field-name");

        // HashMap order is unspecified, so the order of the declarations can vary. A blank prefix
        // is written as plain xmlns for the default namespace.
        for(Iterator i = namespaceMappings.keySet().iterator(); i.hasNext(); ) {
            String prefix = (String) i.next();
            String namespace = (String)namespaceMappings.get(prefix);

            output.write(" xmlns");
            if (!prefix.trim().equals("")) {
                output.write(":");
                output.write(prefix);
            }
            output.write("=\"");
            output.write(namespace);
            output.write("\"\n        ");
        }

        // Attribute

        // id

        if (idSet && id != null) {
            output.write(" id=\"");
            output.write(escapeAttributeValue(id));
            output.write("\"");
        }

        // Content

        if (getValue() != null) {
            // A non-null value, even an empty one, gives open and close tags with escaped text. A
            // null value gives a self-closing tag.
            output.write(">");
            output.write(escapeTextValue(getValue()));
            output.write("</field-name>\n");
        } else {
            output.write("/>\n");
        }
    }

    /**
     * Escapes the values of an attribute so that &quot; characters are
     * replaced with their corresponding entity.
     *
     * @param attributeValue the attribute value to escape
     * @return the escaped attribute value
     */
    private String escapeAttributeValue(String attributeValue) {
        String value = attributeValue;

        // After a swap, i lands on the '&' of "&quot;", which holds no quote, so the scan moves
        // past it. Example: a"b becomes a&quot;b.
        int i = 0;
        while (i < value.length()) {
            char c = value.charAt(i);

            if (c == '"') {
                value =
                    new StringBuffer()
                    .append(value.substring(0, i))
                    .append("&quot;")
                    .append(value.substring(i+1))
                    .toString();
            } else if (c == '&') {
                value =
                    new StringBuffer()
                    .append(value.substring(0, i))
                    .append("&amp;")
                    .append(value.substring(i+1))
                    .toString();
            } else if (c == '<') {
                value =
                    new StringBuffer()
                    .append(value.substring(0, i))
                    .append("&lt;")
                    .append(value.substring(i+1))
                    .toString();
            }
            i++;
        }

        return value;
    }

    /**
     * Replaces characters with their corresponding builtin entities.
     * The characters in question are &lt;, &gt; and &amp;
     *
     * @param text the text to escape
     * @return the escaped text
     */
    private String escapeTextValue(String text) {
        String value = text;

        // The inserted entities hold no angle brackets, so scanning through them changes nothing.
        // Example: x<y> becomes x&lt;y&gt;.
        int i = 0;
        while (i < value.length()) {
            char c = value.charAt(i);

            if (c == '<') {
                value =
                    new StringBuffer()
                    .append(value.substring(0, i))
                    .append("&lt;")
                    .append(value.substring(i+1))
                    .toString();
            } else if (c == '>') {
                value =
                    new StringBuffer()
                    .append(value.substring(0, i))
                    .append("&gt;")
                    .append(value.substring(i+1))
                    .toString();
            } else if (c == '&') {
                value =
                    new StringBuffer()
                    .append(value.substring(0, i))
                    .append("&amp;")
                    .append(value.substring(i+1))
                    .toString();
            }
            i++;
        }
        return value;
    }


    //Unmarshalling

    /**
     * Sets the default entity resolver (XML parser lookup service) for all subsequent
     * unmarshalling.
     *
     * @see {@link #unmarshal(File)}
     */
    public static void setEntityResolver(EntityResolver resolver) {
        // Static: one resolver serves every unmarshal call of this class. Null leaves the parser's
        // own resolution.
        FieldNameImpl.entityResolver = resolver;
    }

    /**
     * Sets the default error handler for all warnings, errors and fatal errors caught during
     * unmarshalling.
     *
     * @see {@link #unmarshal(File)}
     */
    public static void setErrorHandler(ErrorHandler handler) {
        // Static like the resolver. While it is null, warnings and non-fatal errors are dropped.
        // Errors still end a validating parse.
        FieldNameImpl.errorHandler = handler;
    }

    /**
     * @see {@link #unmarshal(File, boolean)}
     */
    public static FieldName unmarshal(File input) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(input)), false);
    }

    /**
     * Convenient method invoking {@link #unmarshal(Reader, boolean)}
     * on a reader for the given file.
     */
    public static FieldName unmarshal(File input, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(input)), validate);
    }

    /**
     * @see {@link #unmarshal(Reader)}
     */
    public static FieldName unmarshal(InputStream input) throws IOException {
        return unmarshal(new InputSource(input), false);
    }

    /**
     * Convenient method invoking {@link #unmarshal(Reader, boolean)}
     * on a reader for the given stream.
     */
    public static FieldName unmarshal(InputStream input, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(input), validate);
    }

    /**
     * Convenient method invoking {@link #unmarshal(Reader, boolean)}
     * with validation turned off.
     */
    public static FieldName unmarshal(Reader input)
        throws IOException
    {
        return unmarshal(input, false);
    }

    /**
     * Recreate an instance of a class from an XML document.
     * The SAX XML parser is the one set in System property
     * <code>'org.xml.sax.driver'</code>
     * If System property is not set then
     * it will be 'org.apache.xerces.parsers.SAXParser'
     *
     * @return new instance of this class unmarshalled from an XML document
     */
    public static FieldName unmarshal(Reader input, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(input), validate);
    }

    private static FieldName unmarshal(InputSource inputSource, boolean validate)
        throws IOException
    {
        // The instance is both the result and the SAX handler. It starts as its own current node
        // with no parent, so its end tag hands control to no one.
        FieldNameImpl instance = newInstance();

        instance.setValidating(validate);
        instance.setCurrentUNode(instance);
        instance.setParentUNode(null);

        String SAX_parser_class = null;
        XMLReader parser = null;

        SAX_parser_class = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");

        try {
            parser = XMLReaderFactory.createXMLReader(SAX_parser_class);
            if (entityResolver != null) parser.setEntityResolver(entityResolver);
            parser.setErrorHandler(instance);
            // The lexical handler makes the parser call startDTD, which sets hasDTD; error() needs
            // that flag. A parser that does not recognise this property throws here, and that is
            // reported as "Could not load XML parser".
            parser.setProperty("http://xml.org/sax/properties/lexical-handler",
                               instance);
            parser.setContentHandler(instance);
        } catch (SAXException saxe) {
            throw new IOException("Could not load XML parser: "+saxe.getMessage());
        }


        try {
            // startElement matches on localName, which is filled only with namespace processing
            // on. With namespace-prefixes off, xmlns declarations come through startPrefixMapping,
            // not as attributes. External general and parameter entities are not included.
            parser.setFeature("http://xml.org/sax/features/validation",
                              validate);
            parser.setFeature("http://xml.org/sax/features/namespaces",
                              true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes",
                              false);
            parser.setFeature("http://xml.org/sax/features/external-general-entities",
                              false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities",
                              false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                              false);
            parser.parse(inputSource);
        } catch (SAXException saxe) {
            // Only the message is kept in the IOException; the SAXException and its location are
            // dropped.
            throw new IOException("Error parsing XML document: "+saxe.getMessage());
        }

        return instance;
    }


    ///////////////////////////////////////////////////////////////////////
    //Unmarshalling 

    /**
     * Gets the parent unmarshallable node
     *
     * @return the parent unmarshallable node
     */
    public Unmarshallable getParentUNode() {
        return parentUNode;
    }

    /**
     * Sets the parent unmarshallable node
     *
     * @param parentUNode the parent unmarshallable node
     */
    public void setParentUNode(Unmarshallable parentUNode) {
        this.parentUNode = parentUNode;
    }

    /**
     * Gets the current unmarshallable node
     *
     * @return the current unmarshallable node that is working on the unmarshalling
     */
    public Unmarshallable getCurrentUNode() {
        return currentUNode;
    }

    /**
     * Sets the current unmarshallable node
     *
     * @param currentUNode the current unmarshallable node that is working on the unmarshalling.
     *
     */
    public void setCurrentUNode(Unmarshallable currentUNode) {
        this.currentUNode = currentUNode;
    }

    /**
     * Sets whether or not the unmarshalling should validate against a DTD
     * that is part of the document that is being unmarshalled.
     * @param validate
     */
    public void setValidating(boolean validate) {
        this.validate = validate;
    }


    // ContentHandler implementation

    /**
     * Receive notification of the beginning of a document.
     *
     */
    public void startDocument()
        throws SAXException
    {
        // Nothing to do
    }

    /**
     * Receive an object for locating the origin of SAX document events.
     *
     * @param locator An object that can return the location of any SAX document event.
     */
    public void setDocumentLocator(Locator locator) {
        // Nothing to do
    }

    /**
     * Begin the scope of a prefix-URI Namespace mapping.
     *
     * @param prefix The Namespace prefix being declared.
     * @param uri    The Namespace URI the prefix is mapped to.
     */
    public void startPrefixMapping(String prefix, String uri)
        throws SAXException
    {
        // This is not forwarded to a child. Every mapping in the document lands here and is
        // written on field-name. A prefix declared twice keeps the last URI.
        namespaceMappings.put(prefix, uri);
    }

    /**
     * Receive notification of the beginning of an element.
     *
     * @param uri        The Namespace URI, or the empty string if the element has no Namespace URI or if Namespace processing is not being performed.
     * @param localName  The local name (without prefix), or the empty string if Namespace processing is not being performed.
     * @param qName      The qualified name (with prefix), or the empty string if qualified names are not available.
     * @param atts       The attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
     */
    public void startElement(String uri, String localName,
                             String qName, Attributes atts)
        throws SAXException
    {
        ContentHandler current = getCurrentUNode();

        if (current != this) {
            current.startElement(uri, localName, qName, atts);
            return;
        }
        // The flag makes only the first field-name tag count as this node. Other elements and
        // attributes other than id are ignored.
        if (localName.equals("field-name") && !thisNodeHandled) {
            // Attributes
            int len = atts.getLength();

            for(int i=0; i<len; i++) {
                String saxAttLocalName = atts.getLocalName(i);
                String attValue = atts.getValue(i);

                // id

                if (saxAttLocalName.equals("id")) {
                    setId(attValue);
                }
            }

            thisNodeHandled = true;
            return;
        }
    }

    /**
     * Receive notification of the end of an element.
     *
     * @param uri       The Namespace URI, or the empty string if the element has no Namespace URI or if Namespace processing is not being performed.
     * @param localName The local name (without prefix), or the empty string if Namespace processing is not being performed.
     * @param qName     The qualified name (with prefix), or the empty string if qualified names are not available.
     */
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        ContentHandler current = getCurrentUNode();

        if (current != this) {
            current.endElement(uri, localName, qName);
            return;
        }

        // an element without text gets an empty value
        if (value == null) {
            // An empty element reads back as "" rather than null. A parsed empty field-name is
            // therefore written back with open and close tags, not self-closing.
            value = "";
        } else {
            value = value.trim();
        }
        // This is reached on this node's own end tag. With no parent nothing changes. When nested,
        // the parent takes back control of later events.
        Unmarshallable parent = getCurrentUNode().getParentUNode();

        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    }

    /**
     * Receive notification of character data inside an element.
     *
     * @param ch     The characters.
     * @param start  The start position in the character array.
     * @param length The number of characters to use from the character array.
     */
    public void characters(char ch[], int start, int length)
        throws SAXException
    {
        ContentHandler current = getCurrentUNode();

        if (current != this) {
            current.characters(ch, start, length);
            return;
        } // value

        // Chunks are appended as they arrive; endElement trims the whole text once.
        String str = new String(ch, start, length);

        if (value == null) {
            value = str;
        } else {
            value = new StringBuffer(value).append(str).toString();
        }
    }


    // ErrorHandler implementation

    public void warning(SAXParseException exception)
        throws SAXException
    {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }

    public void error(SAXParseException exception)
        throws SAXException
    {
        // hasDTD is set only in startDTD, reported before the root element. So when validating a
        // document without DOCTYPE, any error becomes this message. Otherwise errors go to the
        // static handler, or are ignored when none is set and validation is off.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (validate) {
            throw exception;
        }
    }

    public void fatalError(SAXParseException exception)
        throws SAXException
    {
        // Same check for fatal errors. Without a static handler this method just returns.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }


    // LexicalHandler implementation

    /**
     * Obtains the <code>DOC_TYPE</code> of the document.
     */
    public void startDTD(String name,
                         String publicId,
                         String systemId)
        throws SAXException
    {
        // A null or empty name clears the DOCTYPE but leaves hasDTD as it was. Example: name root
        // with only systemId S gives <!DOCTYPE root SYSTEM "S">.
        if (name == null || name.equals("")) {
            docTypeString = "";
        } else {
            hasDTD = true;

            StringBuffer sb = new StringBuffer();
            boolean usingPublic = false;

            sb.append("<!DOCTYPE ").append(name);

            if (publicId != null && !publicId.equals("")) {
                sb.append(" PUBLIC \"").append(publicId).append("\"");
                usingPublic = true;
            }

            if (systemId != null && !systemId.equals("")) {
                // After a public id, the system id follows without a keyword, as DOCTYPE syntax
                // requires.
                if (!usingPublic) {
                    sb.append(" SYSTEM");
                }
                sb.append(" \"").append(systemId).append("\"");
            }

            sb.append(">");

            docTypeString = sb.toString();
        }
    }

    public void endDTD()
        throws SAXException
    {
        // Nothing to do
    }

    public void startEntity(String name)
        throws SAXException
    {
        // Nothing to do
    }

    public void endEntity(String name)
        throws SAXException
    {
        // Nothing to do
    }

    public void startCDATA()
        throws SAXException
    {
        // Nothing to do
    }

    public void endCDATA()
        throws SAXException
    {
        // Nothing to do
    }

    public void comment(char[] ch, int start, int length)
        throws SAXException
    {
        // Nothing to do
    }
}
