package org.objectweb.jonas_ear.deployment.xml;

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

/** This class is a Java binding of the "/web/web-uri" element.
 */
public class WebUriImpl
        extends DefaultHandler
        implements Cloneable, Unmarshallable, LexicalHandler, WebUri {

    /**
     * Contains the &lt;web-uri&gt; value.
     */
    private String value;
    private boolean zeus_ValueSet;

    /**
     * Contains the &lt;id&gt; value.
     */
    private String id;
    private boolean zeus_IdSet;

    private String docTypeString;
    /**
     * Contains the output encoding.
     */
    private String outputEncoding;

    /**
     * Current unmarshallable node.
     */
    private Unmarshallable zeus_currentUNode;

    /**
     * Parent unmarshallable node.
     */
    private Unmarshallable zeus_parentUNode;

    /**
     * Determines whether the current node has been attributed in the unmarshalling.
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * Determines whether the module has a dtd reference.
     */
    private boolean hasDTD;

    /**
     * Determines whether to do validation or not.
     */
    private boolean validate;

    /**
     * Contains the namespace mappings for this module.
     */
    private Map namespaceMappings;

    /**
     * Defines the entityresolver for the sax parser.
     */
    private static EntityResolver entityResolver;

    /**
     * Defines the errorhandler.
     */
    private static ErrorHandler errorHandler;

    /**
     * Contains the prototype instance.
     */
    private static WebUriImpl prototype = null;

    /**
     * Sets the prototype instance for this class.
     */
    public static void setPrototype(WebUriImpl newPrototype) {
        prototype = newPrototype;
    }

    /**
     * Creates a new instance.
     */
    public static WebUriImpl newInstance() {
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new WebUriImpl();
            }
            WebUriImpl copy = (WebUriImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException ex) {
           // A null return only happens if cloning is refused, and callers have to be prepared for
           // it.
           return null;
        }
    }

    /**
     * Creates a new class instance.
     */
    public WebUriImpl() {
        // Both set flags start false, so a new instance writes no id attribute and is written as
        // an empty element until it has a value.
        zeus_ValueSet = false;
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }

    /* Accessor and mutator for webUri */

    /**
     * Gets the &lt;web-uri&gt; value.
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the &lt;web-uri&gt; value.
     */
    public void setValue(java.lang.String value) {
        this.value = value;
        // The flag is set even when the value is null. Marshalling looks at getValue instead, so a
        // null value still gives a self-closing tag.
        zeus_ValueSet = true;
    }

    /* Accessor and mutator for id */

    /**
     * Gets the &lt;id&gt; value.
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the &lt;id&gt; value.
     */
    public void setId(String id) {
        this.id = id;
        // The flag, not a null test, decides whether the id attribute is written, and it is never
        // cleared.
        zeus_IdSet = true;
    }

    /**
     * Sets the doc type.
     */
    public void setDocType(String rootElement, String publicId, String systemId) {
        try {
            // This reuses the parsed-DOCTYPE path, so hasDTD becomes true. A null or empty
            // rootElement clears the doc type.
            startDTD(rootElement, publicId, systemId);
        } catch (SAXException ex) {
            // Never thrown
        }
    }

    /**
     * Sets the output encoding.
     */
    public void setOutputEncoding(String encoding) {
        outputEncoding = encoding;
    }

    /**
     * Writes a XML representation of this Java bound class to the specified File.
     */
    public void marshal(File file) throws IOException {
        marshal(new FileOutputStream(file));
    }

    /**
     * Writes a XML representation of this Java bound class to the
     * specified OutputStream.
     */
    public void marshal(OutputStream out) throws IOException {
        marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Writes a XML representation of this Java bound class to the
     * specified Writer.
     */
    public void marshal(Writer writer) throws IOException {
        // The declared encoding is only text. The Writer's charset decides the bytes written.
        writer.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            writer.write("encoding=\"");
            writer.write(outputEncoding);
            writer.write("\"?>\n\n");
        } else {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }
        writer.write(docTypeString);
        writer.write("\n");
        writeXMLRepresentation(writer, "");
        writer.flush();
        // The Writer passed in is closed when marshal returns.
        writer.close();
    }

    /**
     * Writes a XML representation of this Java bound class to the
     * specified Writer.
     */
    protected void writeXMLRepresentation(Writer writer, String indent)
            throws IOException {
        // Write start element
        writer.write(indent);
        writer.write("<");
        writer.write(ZEUS_XML_NAME);

        // Write namespace mappings
        String namespaceURI, prefix;
        // Mappings come out in HashMap order, which is unspecified. When parsed under WebImpl this
        // map stays empty, because prefix events go to the root.
        for (Iterator namespaces = namespaceMappings.keySet().iterator();
                namespaces.hasNext();) {
            // Write namespace start
            prefix = (String)namespaces.next();
            namespaceURI = (String)namespaceMappings.get(prefix);
            writer.write(" xmlns");
            if (!prefix.trim().equals("")) {
                writer.write(":");
                writer.write(prefix);
            }
            writer.write("=\"");
            writer.write(namespaceURI);
            writer.write("\"\n        ");
        }

        // Write attribute &lt;id&gt;
        if (zeus_IdSet && id != null) {
            writer.write(" id=\"");
            writer.write(escapeAttributeValue(id));
            writer.write("\"");
        }
        // A null value gives a self-closing tag. Any non-null value, even an empty one, gives
        // separate open and close tags.
        if (getValue() != null) {
            writer.write(">");
            writer.write(escapeTextValue(getValue()));

            // Write end element
            writer.write("</");
            writer.write(ZEUS_XML_NAME);
            writer.write(">\n");
        } else {
            writer.write("/>\n");
        }
    }

    /**
     * Replaces occurences of the ", & and < characters with their entities.
     */
    private String escapeAttributeValue(String value) {
        String newValue = value;
        char ch;
        // The inserted "&quot;" holds no quote, so the scan moves past it safely. For example, say
        // "hi" becomes say &quot;hi&quot;.
        for (int i = 0; i < newValue.length(); i++) {
            ch = newValue.charAt(i);
            if (ch == '\"') {
                newValue = new StringBuffer()
                           .append(newValue.substring(0, i))
                           .append("&quot;")
                           .append(newValue.substring(i + 1)).toString();
            } else if (ch == '<') {
                newValue = new StringBuffer()
                           .append(newValue.substring(0, i))
                           .append("&lt;")
                           .append(newValue.substring(i + 1)).toString();
            } else if (ch == '&') {
                newValue = new StringBuffer()
                           .append(newValue.substring(0, i))
                           .append("&amp;")
                           .append(newValue.substring(i + 1)).toString();
            }
        }
        return newValue;
    }

    /**
     * Replaces occurences of the < character with &lt;, >
     * with &gt; and & with &amp;.
     */
    private String escapeTextValue(String value) {
        String newValue = value;
        char ch;
        // The inserted entities hold no angle brackets. For example, 1<2 becomes 1&lt;2.
        for (int i = 0; i < newValue.length(); i++) {
            ch = newValue.charAt(i);
            if (ch == '<') {
                newValue = new StringBuffer()
                           .append(newValue.substring(0, i))
                           .append("&lt;")
                           .append(newValue.substring(i + 1)).toString();
            } else if (ch == '>') {
                newValue = new StringBuffer()
                           .append(newValue.substring(0, i))
                           .append("&gt;")
                           .append(newValue.substring(i + 1)).toString();
            } else if (ch == '&') {
                newValue = new StringBuffer()
                           .append(newValue.substring(0, i))
                           .append("&amp;")
                           .append(newValue.substring(i + 1)).toString();
            }
        }
        return newValue;
    }

    /**
     * Sets the entiyresolver for the sax parser.
     */
    public static void setEntityResolver(EntityResolver entityResolver) {
        // This is static, shared across threads, and separate from the resolver set on WebImpl.
        WebUriImpl.entityResolver = entityResolver;
    }

    /**
     * Sets the error handler for the sax parser.
     */
    public static void setErrorHandler(ErrorHandler errorHandler) {
        WebUriImpl.errorHandler = errorHandler;
    }

    /**
     * Creates a new instance of this Java bound class, filled in using the
     * specified File.
     */
    public static WebUri unmarshal(File file) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /**
     * Creates a new instance of this Java bound class, filled in using the
     * specified File. The specified File is validated.
     */
    public static WebUri unmarshal(File file, boolean validate) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    /**
     * Creates a new instance of this Java bound class, filled in using the
     * specified InputStream.
     */
    public static WebUri unmarshal(InputStream in) throws IOException {
        return unmarshal(new InputSource(in), false);
    }

    /**
     * Creates a new instance of this Java bound class, filled in using the
     * specified InputStream. The InputStream is validated.
     */
    public static WebUri unmarshal(InputStream in, boolean validate) throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * Creates a new instance of this Java bound class, filled in using the
     * specified Reader.
     */
    public static WebUri unmarshal(Reader in) throws IOException {
        return unmarshal(in, false);
    }

    /**
     * Creates a new instance of this Java bound class, filled in using the
     * specified Reader. The Reader is validated.
     */
    public static WebUri unmarshal(Reader in, boolean validate) throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    private static WebUri unmarshal(InputSource src, boolean validate) throws IOException {
        // Initialize instance
        WebUriImpl instance = newInstance();
        // A standalone parse makes this object the root, with no parent to return control to.
        instance.setValidating(validate);
        instance.setCurrentUNode(instance);
        instance.setParentUNode(null);

        XMLReader reader;
        // Load XML parser
        String driverName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        try {
            reader = XMLReaderFactory.createXMLReader(driverName);
            if (entityResolver != null) {
                reader.setEntityResolver(entityResolver);
            }
            reader.setErrorHandler(instance);
            // The lexical handler is needed to see the DOCTYPE. Without it hasDTD stays false
            // during validation.
            reader.setProperty("http://xml.org/sax/properties/lexical-handler", instance);
            reader.setContentHandler(instance);
        } catch (SAXException ex) {
            throw new IOException("Could not load XML parser: " + ex.getMessage());
        }

        // Parse input
        try {
            // First set up some features
            reader.setFeature("http://xml.org/sax/features/validation", validate);
            // Namespace processing provides the localName that startElement compares with
            // "web-uri".
            reader.setFeature("http://xml.org/sax/features/namespaces", true);
            reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            try {
                // Parsers that lack this feature are not used.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            } catch (SAXException ex) {
                throw ex;
            }
            try {
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (SAXException ex) {
                throw ex;
            }
            reader.parse(src);
        } catch (SAXException ex) {
            throw new IOException("Error parsing XML document: " + ex.getMessage());
        }

        return instance;
    }

    /* Implementation of the Unmarshallable interface */

    /**
     * Gets the parent unmarshall node.
     */
    public Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }

    /**
     * Sets the parent unmarshall node.
     */
    public void setParentUNode(Unmarshallable parentUNode) {
        zeus_parentUNode = parentUNode;
    }

    /**
     * Gets the current unmarshall node.
     */
    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }

    /**
     * Sets the current unmarshall node.
     */
    public void setCurrentUNode(Unmarshallable currentUNode) {
        zeus_currentUNode = currentUNode;
    }

    /**
     * Determines whether to do validation during unmarshalling.
     */
    public void setValidating(boolean validating) {
        validate = validating;
    }

    /* Implementation of the ContentHandler interface */

    public void startDocument() throws SAXException {
    }

    public void setDocumentLocator(Locator locator) {
    }

    public void startPrefixMapping(java.lang.String prefix, java.lang.String uri) throws SAXException {
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(java.lang.String namespace, java.lang.String localName, java.lang.String raw, Attributes attrs) throws SAXException {
        ContentHandler currentNode = getCurrentUNode();
        if (currentNode != this) {
            currentNode.startElement(namespace, localName, raw, attrs);
            return;
        }

        // Only the first web-uri start tag is read. Attributes of any nested or repeated element
        // with that name are ignored.
        if (localName.equals("web-uri") && !zeus_thisNodeHandled) {
            int attrLength = attrs.getLength();
            for (int index = 0; index < attrLength; index++) {
                String attrName = attrs.getLocalName(index);
                String attrValue = attrs.getValue(index);

                // Test attribute &lt;id&gt;
                if (attrName.equals("id")) {
                    setId(attrValue);
                }
            }

            // Mark current element as handled
            zeus_thisNodeHandled = true;
        }
    }

    public void endElement(java.lang.String namespace, java.lang.String localName, java.lang.String raw) throws SAXException {
        ContentHandler currentNode = getCurrentUNode();
        if (currentNode != this) {
            currentNode.endElement(namespace, localName, raw);
            return;
        }

        // An element with no text ends up with an empty value rather than null, so it marshals as
        // <web-uri></web-uri>, not as a self-closing tag.
        if (value == null) {
            // Element contains no value
            value = "";
        } else {
            value = value.trim();
        }
        // Make the parent element the current node
        Unmarshallable parentNode = getCurrentUNode().getParentUNode();
        // When WebImpl created this object, this hands the following events back to it. At the top
        // level the parent is null and nothing changes.
        if (parentNode != null) {
            parentNode.setCurrentUNode(parentNode);
        }
    }

    public void characters(char[] ch, int start, int lgth) throws SAXException {
        ContentHandler currentNode = getCurrentUNode();
        if (currentNode != this) {
            currentNode.characters(ch, start, lgth);
            return;
        }

        // Chunks are appended as they arrive; endElement trims the whole text once.
        String newValue = new String(ch, start, lgth);
        if (value == null) {
            value = newValue;
        } else {
            value = new StringBuffer(value).append(newValue).toString();
        }
    }

    public void comment(char[] ch, int start, int lgth) throws SAXException {
    }

    /* Implementation of the ErrorHandler interface */

    public void warning(SAXParseException sAXParseException) throws SAXException {
        if (errorHandler != null) {
            errorHandler.warning(sAXParseException);
        }
    }

    public void error(SAXParseException sAXParseException) throws SAXException {
        // With validation on and no DOCTYPE seen, any error is turned into the missing-DTD message
        // before the static handler is called.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.error(sAXParseException);
        } else if (validate) {
            throw sAXParseException;
        }
    }

    public void fatalError(SAXParseException sAXParseException) throws SAXException {
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(sAXParseException);
        }
    }

    /* Implementation of the LexicalHandler interface */

    public void startDTD(String name, String publicId, String systemId) throws SAXException {
        // Name web-uri with system S alone gives <!DOCTYPE web-uri SYSTEM "S">. Adding public P
        // gives PUBLIC "P" "S" without the SYSTEM keyword.
        if (name != null && !name.equals("")) {
            hasDTD = true;
            StringBuffer newDocTypeString = new StringBuffer();
            boolean publicIdPresent = false;

            // Write output
            newDocTypeString.append("<!DOCTYPE ").append(name);
            if (publicId != null && !publicId.equals("")) {
                newDocTypeString.append(" PUBLIC \"").append(publicId).append("\"");
                publicIdPresent = true;
            }
            if (systemId != null && !systemId.equals("")) {
                if (!publicIdPresent)
                    newDocTypeString.append(" SYSTEM");
                newDocTypeString.append(" \"").append(systemId).append("\"");
            }
            newDocTypeString.append(">");
            docTypeString = newDocTypeString.toString();
        } else {
            // A missing root name clears the printed doc type but leaves hasDTD unchanged.
            docTypeString = "";
        }
    }

    public void endDTD() throws SAXException {
    }

    public void startEntity(String param) throws SAXException {
    }

    public void endEntity(String param) throws SAXException {
    }

    public void startCDATA() throws SAXException {
    }

    public void endCDATA() throws SAXException {
    }
}
