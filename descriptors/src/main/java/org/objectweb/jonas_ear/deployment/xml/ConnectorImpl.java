/*
 * Reads and writes one connector XML element that holds a text value and an optional id attribute.
 * Every public unmarshal overload ends in one private method. That method makes an instance
 * through newInstance, registers it as the SAX content, error and lexical handler, and parses.
 * During the parse, startElement takes the id, characters collects the text, endElement trims it
 * and startDTD records any DOCTYPE. The marshal overloads run the other way, from File to
 * OutputStream to Writer, and write an XML declaration, the stored DOCTYPE and then the element
 * through writeXMLRepresentation. The current and parent node fields let SAX events be passed to
 * another Unmarshallable, but unmarshal points the current node at the instance itself.
 */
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

public class ConnectorImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, Connector{

    /**
     * Element text. It stays null until characters or setValue supplies some; after parsing,
     * endElement turns null into an empty string.
     */
    private String value;
    private boolean zeus_ValueSet;
    private String id;
    private boolean zeus_IdSet;
    /**
     * Whole DOCTYPE line built by startDTD and written unchanged by marshal. The empty string
     * means no DOCTYPE, though marshal still writes the newline that follows it.
     */
    private String docTypeString;
    /**
     * Charset name used both for the OutputStreamWriter and for the encoding pseudo-attribute of
     * the XML declaration; null means UTF-8 in both places.
     */
    private String outputEncoding;

    /**
     * Receiver of SAX events. When it is some node other than this one, each ContentHandler method
     * below forwards the event there and skips its own handling.
     */
    private Unmarshallable zeus_currentUNode;
    /**
     * Node that gets control back when this element ends. It is null for the root built by
     * unmarshal, so endElement then changes nothing.
     */
    private Unmarshallable zeus_parentUNode;
    /**
     * Set by the first matching start tag, so later tags with the same local name leave the id
     * alone.
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * Becomes true once startDTD sees a non-empty name, whether that comes from the parser or from
     * setDocType; error and fatalError read it when validating.
     */
    private boolean hasDTD;
    private boolean validate;

    /**
     * Keyed by the first argument of startPrefixMapping and written back as xmlns attributes; a
     * blank key becomes a plain xmlns attribute.
     */
    private Map namespaceMappings;

    /**
     * Static, so these apply to every later unmarshal of this class rather than to one instance.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler   errorHandler;

    private static ConnectorImpl prototype = null;
    public static void setPrototype(ConnectorImpl prototype) {
        ConnectorImpl.prototype = prototype;
    }

    /**
     * Constructors
     */
    public static ConnectorImpl newInstance() {

        // Without a prototype this returns a new instance; with one, it returns a clone of it. If
        // cloning throws CloneNotSupportedException, the method returns null instead.
        try {
            if (prototype == null) {
                return new ConnectorImpl();
            }
            ConnectorImpl copy = (ConnectorImpl) prototype.clone();
            // Object.clone copies fields shallowly, so the map is replaced here; otherwise the
            // copy and the prototype would record prefixes into one shared map.
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
    /**
     * Starts with no value, no id, an empty DOCTYPE, validation off and an empty namespace map.
     */
    public ConnectorImpl() {
        super();
        this.zeus_ValueSet = false;
        this.zeus_IdSet = false;
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        this.namespaceMappings = new HashMap();
    }

    public String getValue() {
            return this.value;
    }

    public void setValue(String value) {
            this.value = value;
            this.zeus_ValueSet = true;
    }

    public String getId() {
            return this.id;
    }

    public void setId(String id) {
            this.id = id;
            this.zeus_IdSet = true;
    }

    /**
     * Goes through startDTD, so it also sets hasDTD and replaces any DOCTYPE captured from parsed
     * input.
     */
    public void setDocType(String name, String publicId, String systemId) {
        try {
            startDTD(name, publicId, systemId);
        } catch (SAXException s) {
            return;
        }
    }
    public void setOutputEncoding(String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    /**
     * Marshalling Methods
     */
    public void marshal(File file) throws IOException {

        // The file stream is handed on unclosed here; marshal(Writer) closes the wrapping writer,
        // which also closes this stream.
        FileOutputStream out = new FileOutputStream(file);
        marshal(out);
    }

    public void marshal(OutputStream os) throws IOException {

        // Uses the same charset that the declaration written by marshal(Writer) names, so the
        // bytes match what the header claims.
        OutputStreamWriter writer = new OutputStreamWriter(os, outputEncoding != null ? outputEncoding : "UTF-8");
        marshal(writer);
    }

    public void marshal(Writer out) throws IOException {

        // Example: with outputEncoding ISO-8859-1 this writes <?xml version="1.0"
        // encoding="ISO-8859-1"?> followed by a blank line.
        out.write("<?xml version=\"1.0\" ");
        if( this.outputEncoding != null){
            out.write ( "encoding=\"" );
            out.write ( this.outputEncoding );
            out.write ( "\"?>\n\n" );
        } else {
            out.write ( "encoding=\"UTF-8\"?>\n\n" );
        }
        out.write(docTypeString);
        out.write("\n");
        writeXMLRepresentation(out, "");
        out.flush();
        // Closing here also ends the caller's Writer, so nothing can be appended after the
        // element.
        out.close();
    }


    /**
     * tab is written before the start tag, and marshal passes an empty one. Example: id a&b with
     * value x gives <connector id="a&amp;b">x</connector>.
     */
    protected void writeXMLRepresentation(Writer out, String tab) throws IOException {


        out.write(tab);
        out.write("<connector");
        // Attributes come out in HashMap order, so their order is not fixed. An empty prefix maps
        // "" to u as xmlns="u", and each mapping is followed by a newline and an indent.
        Iterator i = this.namespaceMappings.keySet().iterator();
        while (i.hasNext()) {
            String namespace = (String) i.next();
            String mapping = (String) this.namespaceMappings.get(namespace);
            out.write(" xmlns");
            if (!namespace.trim().equals("")) {
                out.write(":");
                out.write(namespace);
            }
            out.write("=\"");
            out.write(mapping);
            out.write("\"\n        ");
        }

        // The id attribute is written only after setId, and only when the id is not null.
        if (this.zeus_IdSet && this.id != null)
            {
            out.write(" id=\"");
            out.write(escapeAttributeValue(this.id));
            out.write("\"");
            }
        // An empty string still counts as a value and gives an open and close tag pair; only null
        // gives the self-closing form.
        if (this.getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(this.getValue()));
            out.write("</connector>\n");
        } else {
            out.write("/>\n");
        }
    }

    /**
     * Only '"', '&' and '<' are replaced; every other character passes through. Example: a"b
     * becomes a&quot;b. The scan then walks over the inserted entity, whose only special character
     * is its leading '&', already passed, so each character is replaced once.
     */
    private String escapeAttributeValue(String s) {

        String temp = s;

        for (int i = 0; i < temp.length(); i++) {
            char c = temp.charAt(i);
            if (c == '"') {
                temp = temp.substring(0, i) + "&quot;" + temp.substring(i + 1);
            } else if (c == '&') {
                temp = temp.substring(0, i) + "&amp;" + temp.substring(i + 1);
            } else if (c == '<') {
                temp = temp.substring(0, i) + "&lt;" + temp.substring(i + 1);
            }
        }

        return temp;
    }

    /**
     * Only '&', '<' and '>' are replaced. Example: a<b becomes a&lt;b. The inserted entity's only
     * special character is its leading '&', already passed, so the forward scan replaces each
     * one once.
     */
    private String escapeTextValue(String s) {

        String temp = s;

        for (int i = 0; i < temp.length(); i++) {
            char c = temp.charAt(i);
            if (c == '&') {
                temp = temp.substring(0, i) + "&amp;" + temp.substring(i + 1);
            } else if (c == '<') {
                temp = temp.substring(0, i) + "&lt;" + temp.substring(i + 1);
            } else if (c == '>') {
                temp = temp.substring(0, i) + "&gt;" + temp.substring(i + 1);
            }
        }

        return temp;
    }

    /**
     * Static Unmarshal Methods
     */
    public static void setEntityResolver(EntityResolver resolver) {
        // Takes effect for parsers created by later unmarshal calls; null leaves the parser's own
        // resolver in place.
        entityResolver = resolver;
    }
    /**
     * Receives the warnings and errors that this class's handlers forward. With null, warnings are
     * dropped and errors depend on the validate flag.
     */
    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }
    public static Connector unmarshal(File file) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }
    public static Connector unmarshal(File file, boolean validate) throws IOException{
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }
    public static Connector unmarshal(InputStream inputStream) throws IOException{
        return unmarshal(new InputSource(inputStream), false);
    }
    public static Connector unmarshal(InputStream inputStream, boolean validate) throws IOException{
        return unmarshal(new InputSource(inputStream), validate);
    }
    public static Connector unmarshal(Reader reader) throws IOException {

        return unmarshal(reader, false);
    }
    public static Connector unmarshal(Reader reader, boolean validate) throws IOException {
        return unmarshal(new InputSource(reader), validate);
    }

    /**
     * Every public overload ends here. The result is the handler object itself, filled in by the
     * SAX callbacks during parse.
     */
    private static Connector unmarshal(InputSource input, boolean validate) throws IOException {

        ConnectorImpl root = newInstance();
        root.setValidating(validate);
        // The root must be its own current node, because a clone of the prototype carries the
        // prototype's node fields, and the handlers would forward events there.
        root.setCurrentUNode(root);
        root.setParentUNode(null);

        XMLReader parser = null;

        // The standard SAX driver property picks the parser class; when it is unset, the Xerces
        // parser class named here is used.
        String parserClass = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

        try {

            parser = XMLReaderFactory.createXMLReader(parserClass);
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }

            parser.setErrorHandler(root);

            // Registering the lexical handler is what makes the parser call startDTD, so an input
            // DOCTYPE is kept and written again by a later marshal. A parser that rejects this
            // property ends in the IOException below.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", root);

            parser.setContentHandler(root);

        } catch (SAXException e) {

            throw new IOException("Could not load XML parser: " + e.getMessage());

        }


        try {

            parser.setFeature("http://xml.org/sax/features/validation", validate);
            // startElement matches on localName, which SAX parsers may leave empty when namespace
            // processing is off.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            // With prefixes off, xmlns declarations are not reported as attributes;
            // startPrefixMapping is the only place they are recorded.
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // Parsers that reject this feature fail the unmarshal.
            try {
                // external general entities are not resolved
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (SAXException e) {
                throw e;
            }

            parser.parse(input);

        } catch (SAXException e) {

            // Only the message is carried over; the SAXException is not attached as the cause.
            throw new IOException("Error parsing XML document: " + e.getMessage());

        }

        return root;
    }


    public Unmarshallable getParentUNode() {
        return this.zeus_parentUNode;
    }

    public void setParentUNode(Unmarshallable parentUNode) {
        this.zeus_parentUNode = parentUNode;
    }

    public Unmarshallable getCurrentUNode() {
        return this.zeus_currentUNode;
    }

    public void setCurrentUNode(Unmarshallable currentUNode) {
                this.zeus_currentUNode = currentUNode;
    }

    public void setValidating(boolean validating) {
        this.validate = validating;
    }

    /**
     * ContentHandler methods
     */
    public void startDocument() throws SAXException { }
    public void setDocumentLocator(Locator locator) { }
    /**
     * SAX passes the prefix first and the URI second, so the map goes from prefix to URI.
     */
    public void startPrefixMapping(String namespace, String mapping) throws SAXException {
        this.namespaceMappings.put(namespace, mapping);
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {

        ContentHandler handler = getCurrentUNode();
        if (handler != this) {

            handler.startElement(namespaceURI, localName, qName, atts);
            return;
        }

        // Only the first connector start tag is read. Other element names, or a second connector,
        // fall through and are ignored.
        if (localName.equals("connector") && !zeus_thisNodeHandled) {
            int length = atts.getLength();
            for (int i = 0; i < length; i++) {
                String name = atts.getLocalName(i);
                String value = atts.getValue(i);
                // Only the attribute whose local name is id is kept; any others are dropped.
                if (name.equals("id")) {
                    this.setId(value);
                }

            }
            zeus_thisNodeHandled = true;
            return;
        }

    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        ContentHandler handler = getCurrentUNode();
        if (handler != this) {

            handler.endElement(namespaceURI, localName, qName);
            return;
        }

        // Example: text "\n  abc\n" becomes "abc", and an element with no text ends up with ""
        // rather than null.
        if(value == null) {
            value = "";
        } else {
            value = value.trim();
        }

        // Hands control back to the parent node, if there is one, so that later events reach it.
        Unmarshallable uNode = getCurrentUNode().getParentUNode();
        if (uNode != null) {
            uNode.setCurrentUNode(uNode);
        }

    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        ContentHandler handler = getCurrentUNode();
        if (handler != this) {

            handler.characters(ch, start, length);
            return;
        }
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String s = new String(ch, start, length);
            if (this.value == null) {
                this.value = s;
            } else {
                this.value = new StringBuffer(this.value).append(s).toString();
            }
        }

    /**
     * Comments are dropped, so a parse followed by marshal does not reproduce them.
     */
    public void comment(char[] ch, int start, int length) throws SAXException {
    }

    public void warning(SAXParseException e) throws SAXException {
        if (errorHandler != null) {
            errorHandler.warning(e);
        }
    }

    public void error(SAXParseException e) throws SAXException {

        // With validation on and no DOCTYPE seen, parsing is aborted with this message. Otherwise
        // the error goes to the static handler, and is dropped when none is set and validation is
        // off.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML " + "document. Please supply a DTD through a DOCTYPE reference.");

        }
        if (errorHandler != null) {
            errorHandler.error(e);
        } else if (validate) {
            throw e;
        }
    }

    /**
     * Unlike error, this throws nothing when no handler is set, even when validation is on.
     */
    public void fatalError(SAXParseException e) throws SAXException {

        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML " + "document. Please supply a DTD through a DOCTYPE reference.");

        }
        if (errorHandler != null) {
            errorHandler.fatalError(e);
        }
    }

    /**
     * Example: name connector, public p, system s gives <!DOCTYPE connector PUBLIC "p" "s">, and
     * system s alone gives <!DOCTYPE connector SYSTEM "s">. A null or empty name clears the line
     * and leaves hasDTD unchanged.
     */
    public void startDTD(String name, String publicId, String systemId) throws SAXException {
        if (name == null || name.equals("")) {
            this.docTypeString = "";
            return;
        }

        hasDTD = true;

        StringBuffer b = new StringBuffer();

        boolean hasExternal = false;

        b.append("<!DOCTYPE ");
        b.append(name);

        if (publicId != null && !publicId.equals("")) {
            b.append(" PUBLIC \"").append(publicId).append("\"");
            hasExternal = true;
        }

        if (systemId != null && !systemId.equals("")) {
            if (!hasExternal) {
                b.append(" SYSTEM");
            }
            b.append(" \"").append(systemId).append("\"");
        }

        b.append('>');

        this.docTypeString = b.toString();
    }
    /**
     * These lexical events carry nothing that this element keeps.
     */
    public void endDTD() throws SAXException {}
    public void startEntity(String name) throws SAXException {}
    public void endEntity(String name) throws SAXException {}
    public void startCDATA() throws SAXException {}
    public void endCDATA() throws SAXException {}
}
