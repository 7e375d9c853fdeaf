/*
 * Holds one large-icon element, made of an optional id attribute and its text, and converts it to
 * and from XML. To unmarshal, a fresh instance from newInstance becomes the SAX content, lexical
 * and error handler of a parser, and the callbacks fill the fields. startElement takes the id,
 * characters gathers the text, endElement trims it and gives control back to any parent node, and
 * startDTD records a DOCTYPE. To marshal, the code writes an XML declaration and the recorded
 * DOCTYPE, then writes the element through writeXMLRepresentation, which parent nodes also call
 * with a deeper indent. The currentUNode and parentUNode links let a parent pass events to this
 * node while the element is open.
 */
package org.objectweb.jonas_rar.deployment.xml;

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

public class LargeIconImpl
    extends DefaultHandler
    implements Cloneable, Unmarshallable, LexicalHandler, LargeIcon {

    /**
     * Text content. characters fills it during parsing, and endElement turns a null into the empty
     * string.
     */
    private String value;
    private boolean zeus_ValueSet;
    private String id;
    /**
     * The id attribute is written only when this flag is set and the id is not null.
     */
    private boolean zeus_IdSet;
    /**
     * DOCTYPE text written after the XML declaration. The empty string means no DOCTYPE, so only a
     * blank line is written.
     */
    private String docTypeString;
    /**
     * Encoding named in the XML declaration and used for the bytes by marshal(OutputStream). Null
     * means UTF-8.
     */
    private String outputEncoding;
    /**
     * Node that receives SAX events. It is this instance while the element is open, or another
     * node that was installed here.
     */
    private Unmarshallable zeus_currentUNode;
    /**
     * Node that gets event handling back when this element ends. It is null for the root node that
     * unmarshal creates.
     */
    private Unmarshallable zeus_parentUNode;
    /**
     * Set once the first large-icon start tag has been consumed, so a later start tag with that
     * name cannot overwrite the id.
     */
    private boolean zeus_thisNodeHandled = false;
    /**
     * True once startDTD has seen a non-empty root name, either from the parsed input or from
     * setDocType.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix-to-URI pairs gathered by startPrefixMapping during parsing and written back as xmlns
     * attributes. The default namespace is stored under an empty prefix.
     */
    private Map namespaceMappings;
    /**
     * These are static, so the resolver and handler set here apply to every later unmarshal of
     * this class.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    /**
     * Template that newInstance copies when it is set. Null means newInstance uses plain
     * construction.
     */
    private static LargeIconImpl prototype = null;

    public static void setPrototype(LargeIconImpl prototype) {
        LargeIconImpl.prototype = prototype;
    }

    /**
     * With a prototype, Object.clone copies each field, so value, id and the flags carry over.
     * Only the namespace map is replaced, with a new map holding the same entries, so mappings
     * added while parsing never reach the prototype. Returns null only if cloning throws.
     */
    public static LargeIconImpl newInstance() {
        try {
            LargeIconImpl newInst;
            if (prototype != null) {
                newInst = (LargeIconImpl) prototype.clone();
                newInst.namespaceMappings = new HashMap(prototype.namespaceMappings);
            } else {
                newInst = new LargeIconImpl();
            }
            return newInst;
        } catch (CloneNotSupportedException ce) {
            return null;
        }
    }

    public LargeIconImpl() {
        zeus_ValueSet = false;
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        zeus_ValueSet = true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        zeus_IdSet = true;
    }

    /**
     * Uses the same startDTD that parsing uses. For example, setDocType("large-icon", "P", "S")
     * stores <!DOCTYPE large-icon PUBLIC "P" "S"> and sets hasDTD. The checked SAXException is
     * discarded.
     */
    public void setDocType(String rootTag, String publicId, String systemId) {
        try {
            startDTD(rootTag, publicId, systemId);
        } catch (SAXException se) {
            // ignore
        }
    }

    public void setOutputEncoding(String encStr) {
        outputEncoding = encStr;
    }

    // Marshalling method implementations

    public void marshal(File file) throws IOException {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new FileOutputStream(file));
    }

    public void marshal(OutputStream out) throws IOException {
        // The writer uses the same encoding that marshal(Writer) names in the XML declaration, so
        // the header and the bytes agree.
        marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Closes the writer when done, so the caller's writer or stream is finished afterwards. When
     * called directly, the declaration names outputEncoding or UTF-8, whatever charset the Writer
     * itself uses.
     */
    public void marshal(Writer out) throws IOException {
        // Marshal XML header
        out.write("<?xml version=\"1.0\" ");

        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        } else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }

        // Marshal the DOCTYPE string
        out.write(docTypeString);
        // Written even when docTypeString is empty, which leaves a blank line before the element.
        out.write("\n");

        // Marshal this instance
        writeXMLRepresentation(out, "");
        out.flush();
        out.close();
    }

    /**
     * Writes only the element and no declaration, so a parent node can embed it at its own indent.
     * It self-closes only when value is null. After unmarshalling, value is at least the empty
     * string, so a parsed empty element comes back as <large-icon></large-icon>.
     */
    protected void writeXMLRepresentation(Writer out, String indent)
        throws IOException {

        // first the opening tag
        out.write(indent);
        out.write("<large-icon");

        // HashMap order is unspecified, so several xmlns attributes may come out in any order.
        // Each one is followed by a newline and eight spaces, so the attribute after it starts on
        // a new line.
        for (Iterator i = namespaceMappings.keySet().iterator();
            i.hasNext();) {
            String prefix = (String) i.next();
            String uri = (String) namespaceMappings.get(prefix);
            out.write(" xmlns");
            // An empty or blank prefix stands for the default namespace and is written as a bare
            // xmlns attribute.
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(uri);
            out.write("\"\n        ");
        }

        // attributes
        if (zeus_IdSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }

        // The text is escaped for element content. For example, a value of a<b&c is written as
        // a&lt;b&amp;c.
        if (getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(getValue()));
            out.write("</large-icon>\n");
            return;
        }

        out.write("/>\n");
    }

    /**
     * Escapes the double quote of the double-quoted attribute syntax used here, and the ampersand
     * and less-than sign. Other characters pass through unchanged.
     */
    private String escapeAttributeValue(String value) {
        String newValue = value;
        // Scanning continues on the rebuilt string, so i moves over the inserted "&quot;", which
        // holds no quote. For example, a"b becomes a&quot;b.
        for (int i = 0; i < newValue.length(); i++) {
            if (newValue.charAt(i) == '\"') {
                newValue =
                    newValue.substring(0, i)
                        + "&quot;"
                        + newValue.substring(i + 1);
            } else if (newValue.charAt(i) == '<') {
                newValue =
                    newValue.substring(0, i)
                        + "&lt;"
                        + newValue.substring(i + 1);
            } else if (newValue.charAt(i) == '&') {
                newValue =
                    newValue.substring(0, i)
                        + "&amp;"
                        + newValue.substring(i + 1);
            }
        }
        return newValue;
    }

    /**
     * Escapes only &, < and >.
     */
    private String escapeTextValue(String value) {
        String newValue = value;
        // After a replacement, position i holds the '&' of the inserted entity, and i++ moves past
        // it. So a<b becomes a&lt;b, and the inserted '&' is never escaped a second time.
        for (int i = 0; i < newValue.length(); i++) {
            char c = newValue.charAt(i);
            if (c == '<') {
                newValue =
                    newValue.substring(0, i)
                        + "&lt;"
                        + newValue.substring(i + 1);
            } else if (c == '>') {
                newValue =
                    newValue.substring(0, i)
                        + "&gt;"
                        + newValue.substring(i + 1);
            } else if (c == '&') {
                newValue =
                    newValue.substring(0, i)
                        + "&amp;"
                        + newValue.substring(i + 1);
            }
        }
        return newValue;
    }

    /**
     * Applies to all later parses of this class. While it is null, the parser resolves entities
     * its own way.
     */
    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    /**
     * Receives the warnings and errors that each parse forwards. With no handler set, warnings are
     * dropped and errors are rethrown only when validating.
     */
    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    // Unmarshalling method implementations

    public static LargeIcon unmarshal(File file) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static LargeIcon unmarshal(File file, boolean validate)
        throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static LargeIcon unmarshal(InputStream inputStream)
        throws IOException {
        return unmarshal(new InputSource(inputStream), false);
    }

    public static LargeIcon unmarshal(InputStream inputStream, boolean validate)
        throws IOException {
        return unmarshal(new InputSource(inputStream), validate);
    }

    public static LargeIcon unmarshal(Reader reader) throws IOException {
        return unmarshal(reader, false);
    }

    public static LargeIcon unmarshal(Reader in, boolean validate)
        throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * Every public unmarshal variant ends here. The returned node is its own current node and has
     * no parent, so its endElement hands control to no one.
     */
    private static LargeIcon unmarshal(InputSource inputSource, boolean validate)
        throws IOException {

        // create a unmarshallable object
        LargeIconImpl unode = LargeIconImpl.newInstance();

        // set the unmarshalling state to the new unmarshallable object
        unode.setValidating(validate);
        unode.setCurrentUNode(unode);
        unode.setParentUNode(null);

        // parse
        XMLReader parserObj = null;
        // The org.xml.sax.driver system property picks the parser class, with the Xerces class
        // name as the fallback. If that class cannot be loaded, the result is an IOException.
        String defaultParserName =
            System.getProperty(
                "org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {

            parserObj = XMLReaderFactory.createXMLReader(defaultParserName);
            if (entityResolver != null) {
                parserObj.setEntityResolver(entityResolver);
            }
            // The lexical-handler property is what makes the parser call startDTD, so a DOCTYPE in
            // the input is recorded and written again on marshal.
            parserObj.setErrorHandler(unode);
            parserObj.setProperty(
                "http://xml.org/sax/properties/lexical-handler",
                unode);
            parserObj.setContentHandler(unode);
        } catch (SAXException e) {
            throw new IOException(
                "Could not load XML parser: " + e.getMessage());
        }


        // A parser that does not recognise or support one of these features throws here. That
        // exception also becomes an IOException, before any input is read.
        try {
            parserObj.setFeature(
                "http://xml.org/sax/features/validation",
                validate);
            // Turning namespaces on and namespace-prefixes off gives startElement local names, and
            // reports xmlns declarations through startPrefixMapping instead of as attributes.
            parserObj.setFeature(
                "http://xml.org/sax/features/namespaces",
                true);
            parserObj.setFeature(
                "http://xml.org/sax/features/namespace-prefixes",
                false);
            // External general and parameter entities are not fetched. Without validation, the
            // external DTD is not loaded either.
            parserObj.setFeature(
                "http://xml.org/sax/features/external-general-entities",
                false);
            parserObj.setFeature(
                "http://xml.org/sax/features/external-parameter-entities",
                false);
            parserObj.setFeature(
                "http://apache.org/xml/features/nonvalidating/load-external-dtd",
                false);
            // Parse errors, including the SAXException that error and fatalError raise, come out
            // as an IOException carrying the parser's message.
            parserObj.parse(inputSource);// parse the input
        } catch (SAXException e) {
            throw new IOException(
                "Error parsing XML document: " + e.getMessage());
        }

        return unode;
    }
    // Unmarshallable implementation

    public Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }

    public void setParentUNode(Unmarshallable parent) {
        zeus_parentUNode = parent;
    }

    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }

    /**
     * Setting another node here makes startElement, endElement and characters forward to that node
     * until the current node is set back.
     */
    public void setCurrentUNode(Unmarshallable child) {
        zeus_currentUNode = child;
    }

    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    // State methods

    public void startDocument() throws SAXException {
    }

    public void setDocumentLocator(Locator locator) {
    }

    public void startPrefixMapping(String prefix, String uri)
        throws SAXException {
        // The parser calls this before the startElement of the element that declares the mapping.
        // A prefix declared twice keeps the last URI.
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(
        String namespaceURI,
        String localName,
        String qname,
        Attributes attrs)
        throws SAXException {
        ContentHandler handler = getCurrentUNode();
        // The node that unmarshal creates, or that a parent installs, is its own current node, so
        // this check passes and the event is handled here.
        if (handler != this) {
            // delegate to the current child node
            handler.startElement(namespaceURI, localName, qname, attrs);
            return;
        }

        // Only the first large-icon start tag is consumed. Later ones, and elements with any other
        // local name, are ignored. Attributes are matched by local name, so a prefixed id
        // attribute also sets id.
        if (localName.equals("large-icon") && !zeus_thisNodeHandled) {
            int length = attrs.getLength();
            for (int i = 0; i < length; i++) {
                String name = attrs.getLocalName(i);
                String value = attrs.getValue(i);

                if (name.equals("id")) {
                    setId(value);
                }
            }
            zeus_thisNodeHandled = true;
            return;
        }
    }

    public void endElement(String namespaceURI, String localName, String qName)
        throws SAXException {
        ContentHandler handler = getCurrentUNode();
        if (handler != this) {
            // delegate to the current child node
            handler.endElement(namespaceURI, localName, qName);
            return;
        }

        // Runs for any end tag delivered while this node is current. For example, text "  x \n"
        // becomes "x", and an element with no text gives the empty string.
        if (value == null) {
            value = "";
        } else {
            value = value.trim();
        }
        Unmarshallable currentUNode = getCurrentUNode();
        Unmarshallable parentUNode = currentUNode.getParentUNode();
        // Making the parent its own current node stops the parent from forwarding further events
        // here.
        if (parentUNode != null) {
            parentUNode.setCurrentUNode(parentUNode);
        }
    }

    public void characters(char[] ch, int start, int length)
        throws SAXException {

        ContentHandler handler = getCurrentUNode();
        if (handler != this) {
            // delegate to the current child node
            handler.characters(ch, start, length);
            return;
        }

        // Chunks are appended as they arrive; endElement trims the whole text once.
        String content = new String(ch, start, length);
        if (value == null) {
            value = content;
        } else {
            value = (new StringBuffer(value)).append(content).toString();
        }
    }

    public void comment(char[] ch, int start, int length) throws SAXException {
    }

    public void warning(SAXParseException exception) throws SAXException {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }

    public void error(SAXParseException exception) throws SAXException {
        // With validation on and no DOCTYPE seen, any recoverable error becomes a SAXException
        // with a fixed message, which unmarshal turns into an IOException. Otherwise the static
        // handler decides, and with no handler only a validating parse stops.
        if (validate && !hasDTD) {
            throw new SAXException(
                "Validation is turned on, but "
                    + "no DTD has been specified in the input XML document. "
                    + "Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (validate) {
            throw exception;
        }
    }

    public void fatalError(SAXParseException exception) throws SAXException {
        // Same DOCTYPE check as in error. With no static handler set, this method returns without
        // throwing.
        if (validate && !hasDTD) {
            throw new SAXException(
                "Validation is turned on, but "
                    + "no DTD has been specified in the input XML document. "
                    + "Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }

    public void startDTD(String name, String publicId, String systemId)
        throws SAXException {

        // A null or empty name clears docTypeString and leaves hasDTD as it was. For root n:
        // public "P" and system "S" give <!DOCTYPE n PUBLIC "P" "S">. System "S" alone gives
        // <!DOCTYPE n SYSTEM "S">. Neither gives <!DOCTYPE n>.
        if (name == null || name.equals("")) {
            docTypeString = "";
            return;
        } else {
            hasDTD = true;
        }

        StringBuffer docTypeBuffer = new StringBuffer();

        boolean publicPresent = false;

        docTypeBuffer.append("<!DOCTYPE ").append(name);

        if (publicId != null && !publicId.equals("")) {
            docTypeBuffer.append(" PUBLIC ").append('"').append(publicId).append('"');
            publicPresent = true;
        }

        if (systemId != null && !systemId.equals("")) {
            if (!publicPresent) {
                docTypeBuffer.append(" SYSTEM");
            }
            docTypeBuffer.append(" ").append('"').append(systemId).append('"');
        }

        docTypeBuffer.append(">");

        docTypeString = docTypeBuffer.toString();
    }

    public void endDTD() throws SAXException {
    }

    public void startEntity(String name) throws SAXException {
    }

    public void endEntity(String name) throws SAXException {
    }

    public void startCDATA() throws SAXException {
    }

    public void endCDATA() throws SAXException {
    }
}
