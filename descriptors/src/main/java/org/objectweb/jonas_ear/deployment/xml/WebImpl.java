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

/** This class is a Java binding of the "/web" element.
 */
public class WebImpl
        extends DefaultHandler
        implements Cloneable, Unmarshallable, LexicalHandler, Web {

    /**
     * Contains the &lt;web-uri&gt; value.
     */
    private WebUri webUri;

    /**
     * Contains the &lt;context-root&gt; value.
     */
    private ContextRoot contextRoot;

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
    private static WebImpl prototype = null;

    /**
     * Sets the prototype instance for this class.
     */
    public static void setPrototype(WebImpl newPrototype) {
        prototype = newPrototype;
    }

    /**
     * Creates a new instance.
     */
    public static WebImpl newInstance() {
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new WebImpl();
            }
            WebImpl copy = (WebImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException ex) {
           // This class implements Cloneable, so the catch is a formality, but any caller that
           // reaches it gets null rather than an exception.
           return null;
        }
    }

    /**
     * Creates a new class instance.
     */
    public WebImpl() {
        // The map is created here and not at the field so that every constructed instance starts
        // with its own empty namespace table.
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }

    /**
     * Gets the &lt;web-uri&gt; value.
     */
    public WebUri getWebUri() {
        return webUri;
    }

    /**
     * Sets the &lt;web-uri&gt; value.
     */
    public void setWebUri(WebUri webUri) {
        this.webUri = webUri;
    }

    /**
     * Gets the &lt;context-root&gt; value.
     */
    public ContextRoot getContextRoot() {
        return contextRoot;
    }

    /**
     * Sets the &lt;context-root&gt; value.
     */
    public void setContextRoot(ContextRoot contextRoot) {
        this.contextRoot = contextRoot;
    }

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
        // The id attribute is written only after setId, and only when the id is not null.
        zeus_IdSet = true;
    }

    /**
     * Sets the doc type.
     */
    public void setDocType(String rootElement, String publicId, String systemId) {
        try {
            // The doc type goes through the same path as a parsed DOCTYPE, so hasDTD becomes true
            // and marshal prints the line. A null or empty rootElement clears the doc type.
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
        // The encoding pseudo-attribute is only text. The Writer's own charset decides the actual
        // bytes, so the caller must keep the two in agreement.
        writer.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            writer.write("encoding=\"");
            writer.write(outputEncoding);
            writer.write("\"?>\n\n");
        } else {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }
        // When no doc type is set this writes an empty string, and the output simply gets a blank
        // line.
        writer.write(docTypeString);
        writer.write("\n");
        writeXMLRepresentation(writer, "");
        writer.flush();
        // The caller's Writer is closed here, so nothing more can be written to it after marshal
        // returns.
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
        // HashMap iteration order is unspecified, so xmlns declarations can come out in a
        // different order between runs.
        for (Iterator namespaces = namespaceMappings.keySet().iterator();
                namespaces.hasNext();) {
            // Write namespace start
            prefix = (String)namespaces.next();
            namespaceURI = (String)namespaceMappings.get(prefix);
            writer.write(" xmlns");
            // An empty or blank prefix stands for the default namespace and is written as a bare
            // xmlns attribute.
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
        // Child elements are written two spaces deeper than this element, and the closing tag
        // returns to this element's indent.
        writer.write(">");
        writer.write("\n");

        // Write element &lt;web-uri&gt;
        if (webUri != null) {
            ((WebUriImpl)webUri).writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
        }

        // Write element &lt;context-root&gt;
        if (contextRoot != null) {
            ((ContextRootImpl)contextRoot).writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
        }

        // Write end element
        writer.write(indent);
        writer.write("</");
        writer.write(ZEUS_XML_NAME);
        writer.write(">\n");
    }

    /**
     * Replaces occurences of the ", & and < characters with their entities.
     */
    private String escapeAttributeValue(String value) {
        String newValue = value;
        char ch;
        // After a replacement the index moves on inside the inserted "&quot;", which holds no
        // quote, so nothing is escaped twice. For example, a"b becomes a&quot;b. The double
        // quote, the ampersand and the less-than sign are replaced.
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
        // The inserted entities hold no angle brackets, so the scan does not revisit them. For
        // example, a<b>c becomes a&lt;b&gt;c.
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
        // The resolver is static, so it applies to every later unmarshal call of this class from
        // any thread until it is replaced.
        WebImpl.entityResolver = entityResolver;
    }

    /**
     * Sets the error handler for the sax parser.
     */
    public static void setErrorHandler(ErrorHandler errorHandler) {
        // The handler is static and shared. It sees each problem only after the instance's own DTD
        // check has passed.
        WebImpl.errorHandler = errorHandler;
    }

    /**
     * Creates a new instance of this Java bound class, filled in using the
     * specified File.
     */
    public static Web unmarshal(File file) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /**
     * Creates a new instance of this Java bound class, filled in using the
     * specified File. The specified File is validated.
     */
    public static Web unmarshal(File file, boolean validate) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    /**
     * Creates a new instance of this Java bound class, filled in using the
     * specified InputStream.
     */
    public static Web unmarshal(InputStream in) throws IOException {
        return unmarshal(new InputSource(in), false);
    }

    /**
     * Creates a new instance of this Java bound class, filled in using the
     * specified InputStream. The InputStream is validated.
     */
    public static Web unmarshal(InputStream in, boolean validate) throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * Creates a new instance of this Java bound class, filled in using the
     * specified Reader.
     */
    public static Web unmarshal(Reader in) throws IOException {
        return unmarshal(in, false);
    }

    /**
     * Creates a new instance of this Java bound class, filled in using the
     * specified Reader. The Reader is validated.
     */
    public static Web unmarshal(Reader in, boolean validate) throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    private static Web unmarshal(InputSource src, boolean validate) throws IOException {
        // Initialize instance
        WebImpl instance = newInstance();
        // The root starts as its own current node with no parent. startElement relies on this to
        // handle events itself instead of forwarding them.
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
            // The instance itself is the error handler, so the missing-DTD check runs before the
            // static handler is called.
            reader.setErrorHandler(instance);
            // Registering as lexical handler is what delivers startDTD. Without it hasDTD stays
            // false, and every validation error would be reported as a missing DOCTYPE.
            reader.setProperty("http://xml.org/sax/properties/lexical-handler", instance);
            reader.setContentHandler(instance);
        } catch (SAXException ex) {
            throw new IOException("Could not load XML parser: " + ex.getMessage());
        }

        // Parse input
        try {
            // First set up some features
            reader.setFeature("http://xml.org/sax/features/validation", validate);
            // Namespace processing has to be on so that localName is filled in, because
            // startElement matches elements only by localName.
            reader.setFeature("http://xml.org/sax/features/namespaces", true);
            reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            try {
                // A parser that does not know this feature fails the unmarshal.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (SAXException ex) {
                throw ex;
            }
            reader.parse(src);
        } catch (SAXException ex) {
            // Only the message is kept in the IOException. The SAXException itself and its
            // location are not attached.
            throw new IOException("Error parsing XML document: " + ex.getMessage());
        }

        // The returned object holds whatever the handlers stored. Missing children are simply left
        // null.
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
        // Prefix mappings are never forwarded to children, so every declaration in the document,
        // at any depth, collects in this root object and is written back on the root element.
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(java.lang.String namespace, java.lang.String localName, java.lang.String raw, Attributes attrs) throws SAXException {
        // While a child is being parsed it is the current node, and all events go to it until its
        // endElement hands control back.
        ContentHandler currentNode = getCurrentUNode();
        if (currentNode != this) {
            currentNode.startElement(namespace, localName, raw, attrs);
            return;
        }

        // Attributes are read from the first web element only. Once zeus_thisNodeHandled is true,
        // later web elements are ignored.
        if (localName.equals("web") && !zeus_thisNodeHandled) {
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
        } else if (localName.equals("web-uri") && webUri == null) {
            // The first web-uri creates the child, makes it current, and passes it this same start
            // event so that it reads its own id attribute. Later web-uri elements are skipped
            // because webUri is no longer null.
            Unmarshallable child = WebUriImpl.newInstance();
            child.setParentUNode(getCurrentUNode());
            child.setCurrentUNode(child);
            setCurrentUNode(child);
            child.startElement(namespace, localName, raw, attrs);
            webUri = (WebUri)child;
        } else if (localName.equals("context-root") && contextRoot == null) {
            // This is the same handover as for web-uri. Only the first context-root is kept.
            Unmarshallable child = ContextRootImpl.newInstance();
            child.setParentUNode(getCurrentUNode());
            child.setCurrentUNode(child);
            setCurrentUNode(child);
            child.startElement(namespace, localName, raw, attrs);
            contextRoot = (ContextRoot)child;
        }
    }

    public void endElement(java.lang.String namespace, java.lang.String localName, java.lang.String raw) throws SAXException {
        ContentHandler currentNode = getCurrentUNode();
        if (currentNode != this) {
            currentNode.endElement(namespace, localName, raw);
            return;
        }

        // Make the parent element the current node
        Unmarshallable parentNode = getCurrentUNode().getParentUNode();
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

        // Text placed directly inside web is dropped. No field receives it.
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
        // When validation is on and no DOCTYPE was seen, any recoverable error is replaced by this
        // missing-DTD message, and the static handler is not called.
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
        // Fatal errors follow the same rule as error, so the missing-DTD message takes precedence
        // here as well.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(sAXParseException);
        }
    }

    /* Implementation of the LexicalHandler interface */

    public void startDTD(String name, String publicId, String systemId) throws SAXException {
        // The string is rebuilt from parts. Name web, public P and system S give <!DOCTYPE web
        // PUBLIC "P" "S">. System S alone gives <!DOCTYPE web SYSTEM "S">. Public P alone gives
        // <!DOCTYPE web PUBLIC "P">.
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
            // A missing root name clears the stored doc type but leaves hasDTD as it was.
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
