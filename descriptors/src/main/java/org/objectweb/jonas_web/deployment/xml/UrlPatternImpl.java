/*
 * Holds the url-pattern element of a web deployment descriptor and converts it to and from XML.
 * Unmarshalling builds a fresh instance, a clone of the prototype if one is set, and registers it
 * with a SAX parser as content, lexical and error handler. The id comes from the first url-pattern
 * start tag, and the text comes from character events and is trimmed at the end tag. Marshalling
 * writes an XML declaration, the DOCTYPE kept by startDTD or setDocType, then the element with any
 * recorded namespace declarations. The current and parent node links pass SAX events on when
 * another Unmarshallable is current.
 */
package org.objectweb.jonas_web.deployment.xml;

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
 * Binds a url-pattern element with text and an optional id attribute. While unmarshalling, the
 * instance serves as its own SAX content, lexical and error handler.
 */
public class UrlPatternImpl extends DefaultHandler implements Cloneable,
Unmarshallable,
LexicalHandler,UrlPattern{

    /**
     * Element text, null until setValue or the first characters event; a null value makes the
     * element marshal as an empty tag.
     */
    private String value;
    private boolean zeus_ValueSet;
    private String id;
    private boolean zeus_IdSet;
    /**
     * Full DOCTYPE declaration that marshal writes after the XML declaration; the empty string
     * leaves only a blank line there.
     */
    private String docTypeString;
    /**
     * Charset used both for the byte stream and for the encoding declaration; null means UTF-8.
     */
    private String outputEncoding;

    /**
     * Node that receives SAX events; when it is not this instance, startElement, endElement and
     * characters pass the event on to it.
     */
    private Unmarshallable zeus_currentUNode;
    private Unmarshallable zeus_parentUNode;
    /**
     * Set after the first url-pattern start tag, so later url-pattern tags in the same parse leave
     * the id unchanged.
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * True once startDTD saw a non-empty root name, either from the parsed DOCTYPE or from
     * setDocType; error and fatalError check it when validating.
     */
    private boolean hasDTD;
    private boolean validate;

    /**
     * Maps each prefix to its URI; startPrefixMapping fills it during a parse and
     * writeXMLRepresentation writes the entries back as xmlns attributes.
     */
    private Map namespaceMappings;

    /**
     * Static, so one resolver and one handler apply to every unmarshal in the JVM until they are
     * replaced.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler   errorHandler;

    /**
     * When set, newInstance returns clones of this object, so its value, id, DOCTYPE and encoding
     * become the defaults for new instances.
     */
    private static UrlPatternImpl prototype = null;
    public static void setPrototype(UrlPatternImpl prototype) {
        UrlPatternImpl.prototype = prototype;
    }

    /**
     * Constructors
     */
    public static UrlPatternImpl newInstance() {

        try {
            if (prototype == null) {
                return new UrlPatternImpl();
            }
            UrlPatternImpl copy = (UrlPatternImpl) prototype.clone();
            // clone is shallow and would share the prototype's map; a new HashMap keeps prefixes
            // recorded by one copy out of the prototype and out of other copies.
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Reached only if clone throws; the class implements Cloneable.
            return null;
        }
    }
    /**
     * Starts with no value or id, an empty DOCTYPE, no encoding and validation off.
     */
    public UrlPatternImpl() {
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

    /**
     * Needed for the id to be written, because writeXMLRepresentation requires both this flag and
     * a non-null id.
     */
    public void setId(String id) {
            this.id = id;
            this.zeus_IdSet = true;
    }

    /**
     * Reuses startDTD to build the DOCTYPE string, which also sets hasDTD; a null or empty name
     * clears the string. startDTD as shown throws nothing, so the catch does not change the
     * outcome.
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

        // The file stream is closed when marshal(Writer) closes the writer that wraps it.
        FileOutputStream out = new FileOutputStream(file);
        marshal(out);
    }

    public void marshal(OutputStream os) throws IOException {

        // The same encoding name goes into the XML declaration, so the bytes match what the
        // declaration states.
        OutputStreamWriter writer = new OutputStreamWriter(os, outputEncoding != null ? outputEncoding : "UTF-8");
        marshal(writer);
    }

    /**
     * Writes a whole document and then closes the writer, so the caller can't write more to it or
     * to the stream beneath it. With no encoding and no DOCTYPE the output is the UTF-8
     * declaration, a blank line, an empty line and then the element.
     */
    public void marshal(Writer out) throws IOException {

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
        out.close();
    }


    /**
     * Writes this element after the given indent. For example, prefix j with URI U, id a and value
     * /x give <url-pattern xmlns:j="U", then a newline and spaces, then id="a">/x</url-pattern>; a
     * null value closes the tag as />.
     */
    protected void writeXMLRepresentation(Writer out, String tab) throws IOException {


        out.write(tab);
        out.write("<url-pattern");
        Iterator i = this.namespaceMappings.keySet().iterator();
        while (i.hasNext()) {
            String namespace = (String) i.next();
            String mapping = (String) this.namespaceMappings.get(namespace);
            out.write(" xmlns");
            // An empty or blank prefix is the default namespace, so it is written as xmlns with no
            // colon.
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
        if (this.getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(this.getValue()));
            out.write("</url-pattern>\n");
        } else {
            out.write("/>\n");
        }
    }

    /**
     * Replaces only '"', '&' and '<'. Example: x"y becomes x&quot;y. The loop passes over the inserted entity
     * without matching it again.
     */
    private String escapeAttributeValue(String s) {

        String temp = s;

        // Each replacement makes temp longer, and the loop bound reads the new length on every
        // pass.
        for (int i = 0; i < temp.length(); i++)
            if (temp.charAt(i) == '"') {
                temp = temp.substring(0, i) + "&quot;" + temp.substring(i + 1);
            } else if (temp.charAt(i) == '<') {
                temp = temp.substring(0, i) + "&lt;" + temp.substring(i + 1);
            } else if (temp.charAt(i) == '&') {
                temp = temp.substring(0, i) + "&amp;" + temp.substring(i + 1);
            }

        return temp;
    }

    /**
     * Replaces only '&', '<' and '>'. Example: 1>0 becomes 1&gt;0. The inserted entity contains neither
     * character, so nothing is replaced twice.
     */
    private String escapeTextValue(String s) {

        String temp = s;

        for (int i = 0; i < temp.length(); i++) {
            char c = temp.charAt(i);
            if (c == '<') {
                temp = temp.substring(0, i) + "&lt;" + temp.substring(i + 1);
            } else if (c == '>') {
                temp = temp.substring(0, i) + "&gt;" + temp.substring(i + 1);
            } else if (c == '&') {
                temp = temp.substring(0, i) + "&amp;" + temp.substring(i + 1);
            }
        }

        return temp;
    }

    /**
     * Static Unmarshal Methods
     */
    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }
    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }
    public static UrlPattern unmarshal(File file) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }
    public static UrlPattern unmarshal(File file, boolean validate) throws IOException{
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }
    public static UrlPattern unmarshal(InputStream inputStream) throws IOException{
        return unmarshal(new InputSource(inputStream), false);
    }
    public static UrlPattern unmarshal(InputStream inputStream, boolean validate) throws IOException{
        return unmarshal(new InputSource(inputStream), validate);
    }
    public static UrlPattern unmarshal(Reader reader) throws IOException {

        return unmarshal(reader, false);
    }
    public static UrlPattern unmarshal(Reader reader, boolean validate) throws IOException {
        return unmarshal(new InputSource(reader), validate);
    }

    private static UrlPattern unmarshal(InputSource input, boolean validate) throws IOException {

        UrlPatternImpl root = newInstance();
        // The flag sets the validation feature and also decides how error treats problems.
        root.setValidating(validate);
        // The root is its own current node and has no parent, so every SAX event is handled here.
        root.setCurrentUNode(root);
        root.setParentUNode(null);

        XMLReader parser = null;

        // The org.xml.sax.driver system property picks the SAX parser class, with Xerces as the
        // default; if that class can't load, the failure surfaces as the IOException below.
        String parserClass = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

        try {

            parser = XMLReaderFactory.createXMLReader(parserClass);
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }

            // With root as error handler, warnings and errors pass through the static errorHandler
            // and the validation-without-DTD check.
            parser.setErrorHandler(root);

            // As lexical handler, root receives startDTD, which records the DOCTYPE for later
            // marshalling and sets hasDTD.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", root);

            parser.setContentHandler(root);

        } catch (SAXException e) {

            throw new IOException("Could not load XML parser: " + e.getMessage());

        }


        try {

            parser.setFeature("http://xml.org/sax/features/validation", validate);
            // Namespace processing is on so startElement receives local names, which it uses to
            // match url-pattern.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // A parser lacking these features fails the unmarshal instead of parsing.
            try {
                // external general entities are not resolved
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (SAXException e) {
                throw e;
            }

            // A SAXException thrown from the handlers, including the missing-DTD one, becomes the
            // IOException below, which keeps only its message.
            parser.parse(input);

        } catch (SAXException e) {

            throw new IOException("Error parsing XML document: " + e.getMessage());

        }

        // Returned even when the root element is not url-pattern; in that case the id stays null.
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
    public void startPrefixMapping(String namespace, String mapping) throws SAXException {
        // Keys are prefixes and values are URIs, the same order writeXMLRepresentation uses when
        // it writes them back.
        this.namespaceMappings.put(namespace, mapping);
    }

    /**
     * Events go to the current node when it is another one. Only the first url-pattern element,
     * matched by local name, is read, and only its id attribute.
     */
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {

        ContentHandler handler = getCurrentUNode();
        if (handler != this) {

            handler.startElement(namespaceURI, localName, qName, atts);
            return;
        }

        // Other start tags are ignored, but text inside them still reaches characters and joins
        // the value.
        if (localName.equals("url-pattern") && !zeus_thisNodeHandled) {
            int length = atts.getLength();
            for (int i = 0; i < length; i++) {
                String name = atts.getLocalName(i);
                String value = atts.getValue(i);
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

        if(value == null) {
            value = "";
        } else {
            value = value.trim();
        }

        // Hands control back to the parent so its events stop coming here; for the root the parent
        // is null and the root stays current.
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
     * Comments are dropped, so they never join the value and are not written back.
     */
    public void comment(char[] ch, int start, int length) throws SAXException {
    }

    /**
     * Warnings are only forwarded; without a handler they are ignored.
     */
    public void warning(SAXParseException e) throws SAXException {
        if (errorHandler != null) {
            errorHandler.warning(e);
        }
    }

    public void error(SAXParseException e) throws SAXException {

        // Validation requested but no DOCTYPE seen aborts the parse. Other errors are forwarded,
        // or ignored when no handler is set and validation is off.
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
     * After the DTD check a fatal error is only forwarded; unlike error, nothing is thrown here
     * when no handler is set.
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
     * Builds the DOCTYPE from the parser's report or from setDocType. For example, web-app with
     * public id P and system id S gives <!DOCTYPE web-app PUBLIC "P" "S">; with only system id S
     * it gives <!DOCTYPE web-app SYSTEM "S">; with neither it gives <!DOCTYPE web-app>.
     */
    public void startDTD(String name, String publicId, String systemId) throws SAXException {
        // A null or empty name clears the DOCTYPE but leaves hasDTD as it was.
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
            // After a public id the system id follows without a keyword; on its own it needs
            // SYSTEM.
            if (!hasExternal) {
                b.append(" SYSTEM");
            }
            b.append(" \"").append(systemId).append("\"");
        }

        b.append('>');

        this.docTypeString = b.toString();
    }
    /**
     * The remaining lexical events carry nothing this element keeps.
     */
    public void endDTD() throws SAXException {}
    public void startEntity(String name) throws SAXException {}
    public void endEntity(String name) throws SAXException {}
    public void startCDATA() throws SAXException {}
    public void endCDATA() throws SAXException {}
}
