/*
 * Keeps the text and optional id attribute of a display-name element, turns them into a standalone
 * XML document and reads them back through SAX. The static unmarshal methods obtain an instance
 * from newInstance, make it the parser's content, error and lexical handler, and let the callbacks
 * fill value, id, the doctype string and the namespace prefixes. Events are handled here only
 * while this object is the current node; otherwise they go to that node, and endElement returns
 * control to any parent. Marshalling writes the declaration, the recorded doctype and prefixes,
 * and the escaped text.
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
import java.util.Map;
import java.util.Set;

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

public class DisplayNameImpl extends DefaultHandler implements Cloneable,
        Unmarshallable, LexicalHandler, DisplayName {

    /**
     * Element text: null until set or until character data arrives; endElement trims it, or
     * replaces null with an empty string.
     */
    private String value;

    private boolean zeus_ValueSet;

    /**
     * The id attribute; marshal writes it only if zeus_IdSet is true and the value is non-null.
     */
    private String id;

    /**
     * Turned on by setId, which parsing calls for an id attribute; this is what lets
     * writeXMLRepresentation emit id.
     */
    private boolean zeus_IdSet;

    /**
     * DOCTYPE text produced by startDTD, or an empty string; it is copied verbatim into marshal
     * output.
     */
    private String docTypeString;

    /**
     * Encoding name used for the output writer and in the XML declaration; null means UTF-8 for
     * both, keeping them consistent.
     */
    private String outputEncoding;

    /**
     * Target of SAX events; when it differs from this object, events are forwarded to it.
     */
    private Unmarshallable zeus_currentUNode;

    /**
     * Parent to reactivate once this element closes; null for a top-level unmarshal.
     */
    private Unmarshallable zeus_parentUNode;

    /**
     * Guards the attribute read so that only the first display-name start tag sets id.
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * True once startDTD sees a non-empty doctype name; it separates a missing DOCTYPE from other
     * errors in error and fatalError.
     */
    private boolean hasDTD;

    /**
     * Validation flag given to unmarshal; without a shared handler, it decides whether error
     * rethrows.
     */
    private boolean validate;

    /**
     * Namespace prefixes mapped to URIs, gathered by startPrefixMapping; a repeated prefix keeps
     * only its latest URI.
     */
    private Map namespaceMappings;

    /**
     * Class-wide resolver for every unmarshal; it is installed only if non-null.
     */
    private static EntityResolver entityResolver;

    /**
     * Class-wide receiver for parser warnings and errors.
     */
    private static ErrorHandler errorHandler;

    /**
     * If set, newInstance returns clones of it, so its encoding, doctype and mappings carry into
     * new objects.
     */
    private static DisplayNameImpl prototype = null;

    public static void setPrototype(DisplayNameImpl p) {
        DisplayNameImpl.prototype = p;
    }

    // Shorthand for cloning the prototype, if one is set
    public static DisplayNameImpl newInstance() {
        try {
            if (prototype == null) {
                return new DisplayNameImpl();
            }
            // The shallow clone takes every field from the prototype, including value, id, hasDTD
            // and zeus_thisNodeHandled.
            DisplayNameImpl copy = (DisplayNameImpl) prototype.clone();
            // This gives the copy its own map; otherwise prefixes recorded while parsing into the
            // copy would also change the prototype and its other clones.
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException cnse) {
            // Because the class implements Cloneable, Object.clone does not throw here.
            return null;
        }
    }

    /**
     * A fresh object has no value or id, an empty doctype, validation off and an empty namespace
     * map.
     */
    public DisplayNameImpl() {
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

    // Provides for means to write doctype
    public void setDocType(String doctypeName, String publicId, String systemId) {
        try {
            // A null or empty name clears the doctype string; a name sets hasDTD, which clones of
            // a prototype then share.
            this.startDTD(doctypeName, publicId, systemId);
        } catch (SAXException se) {
            // never occurs
        }
    }

    public void setOutputEncoding(String s) {
        this.outputEncoding = s;
    }

    public void marshal(File file) throws IOException {
        // This delegates to the stream form, so the same encoding applies, and marshal(Writer)
        // closes the file when it is done.
        marshal(new FileOutputStream(file));
    }

    public void marshal(OutputStream str) throws IOException {
        // Closing the writer in marshal(Writer) also closes this stream.
        marshal(new OutputStreamWriter(str, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    public void marshal(Writer w) throws IOException {
        // The output is the declaration, a blank line, the doctype, a newline, then the element;
        // with no encoding and no doctype, two empty lines separate the declaration from the
        // element.
        w.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            w.write("encoding=\"");
            w.write(outputEncoding);
            w.write("\"?>\n\n");
        } else
            w.write("encoding=\"UTF-8\"?>\n\n");
        w.write(docTypeString);
        w.write("\n");

        writeXMLRepresentation(w, "");

        w.flush();
        // After the close, the writer cannot take further output.
        w.close();
    }

    /**
     * The indent is written once, before the opening tag only.
     */
    protected void writeXMLRepresentation(Writer w, String indent)
            throws IOException {
        w.write(indent);
        w.write("<display-name");
        // The order of the declarations follows HashMap iteration, not source order; each is
        // followed by a newline and eight spaces.
        for (String key : (Set<String>) namespaceMappings.keySet()) {
            String val = (String) namespaceMappings.get(key);
            w.write(" xmlns");
            // A blank prefix, as SAX uses for the default namespace, yields a bare xmlns; e.g.
            // prefix q with URI v yields xmlns:q="v".
            if (!key.trim().equals("")) {
                w.write(":");
                w.write(key);
            }
            w.write("=\"");
            w.write(val);
            w.write("\"\n        ");
        }

        // This skips an id that was never set or was set to null.
        if (this.zeus_IdSet && id != null) {
            w.write(" id=\"");
            w.write(this.escapeAttributeValue(id));
            w.write("\"");
        }

        // A null value produces <display-name/>; a parsed element without text holds "" and
        // produces <display-name></display-name>.
        if (this.getValue() != null) {
            w.write(">");
            w.write(this.escapeTextValue(this.getValue()));
            w.write("</display-name>\n");
        } else {
            w.write("/>\n");
        }

    }

    /** Escapes certain characters to the respective xml entities */
    private String escapeAttributeValue(String value) {
        // Only double quotes, ampersands and less-than signs are replaced, matching the quotes put around attribute values, e.g. a
        // "b" becomes a &quot;b&quot;. The scan steps over the inserted entity since it holds no
        // quote.
        String result = value;
        // Each replacement grows result, so the length is re-checked on every pass; e.g. x"y
        // becomes x&quot;y, and the scan resumes at index 2.
        for (int i = 0; i < result.length(); ++i) {
            switch (result.charAt(i)) {
            case '"':
                result = result.substring(0, i) + "&quot;"
                        + result.substring(i + 1);
                break;
            case '<':
                result = result.substring(0, i) + "&lt;"
                        + result.substring(i + 1);
                break;
            case '&':
                result = result.substring(0, i) + "&amp;"
                        + result.substring(i + 1);
                break;
            }
        }
        return result;
    }

    /** Escapes certain characters to the respective xml entities */
    private String escapeTextValue(String value) {
        // Only ampersands and angle brackets are replaced, e.g. a>b becomes a&gt;b; the scan steps
        // over the inserted entity, whose only ampersand is the character already passed.
        String result = value;
        // The length is re-checked each pass as entities are inserted; quotes are left alone in
        // element text.
        for (int i = 0; i < result.length(); ++i) {
            switch (result.charAt(i)) {
            case '&':
                result = result.substring(0, i) + "&amp;"
                        + result.substring(i + 1);
                break;
            case '<':
                result = result.substring(0, i) + "&lt;"
                        + result.substring(i + 1);
                break;
            case '>':
                result = result.substring(0, i) + "&gt;"
                        + result.substring(i + 1);
            }
        }
        return result;
    }

    /**
     * Affects every later unmarshal through this class; null means no resolver is set on the
     * parser.
     */
    public static void setEntityResolver(EntityResolver resolver) {
        DisplayNameImpl.entityResolver = resolver;
    }

    /**
     * Null leaves warnings ignored, and errors ignored unless validating.
     */
    public static void setErrorHandler(ErrorHandler handler) {
        DisplayNameImpl.errorHandler = handler;
    }

    public static DisplayName unmarshal(File file) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static DisplayName unmarshal(File file, boolean validating)
            throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validating);
    }

    public static DisplayName unmarshal(InputStream str) throws IOException {
        return unmarshal(new InputSource(str), false);
    }

    public static DisplayName unmarshal(InputStream str, boolean validating)
            throws IOException {
        return unmarshal(new InputSource(str), validating);
    }

    public static DisplayName unmarshal(Reader rdr) throws IOException {
        return unmarshal(rdr, false);
    }

    public static DisplayName unmarshal(Reader rdr, boolean validating)
            throws IOException {
        return unmarshal(new InputSource(rdr), validating);
    }

    /**
     * Creates the receiver, points a SAX reader's callbacks at it and parses the entire input
     * before returning it.
     */
    private static DisplayName unmarshal(InputSource inputSrc, boolean validating)
            throws IOException {
        DisplayNameImpl unmarshalledObject = newInstance();

        unmarshalledObject.setValidating(validating);
        // As its own current node with no parent, the object handles each event itself, and
        // endElement hands control to no one.
        unmarshalledObject.setCurrentUNode(unmarshalledObject);
        unmarshalledObject.setParentUNode(null);

        XMLReader parser = null;

        // The reader class comes from the org.xml.sax.driver system property, with the Xerces SAX
        // parser as the default.
        String saxDriverImplementation = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

        try {
            parser = XMLReaderFactory.createXMLReader(saxDriverImplementation);
            if (entityResolver != null) parser.setEntityResolver(entityResolver);
            // As error handler, the object can swap a missing-DOCTYPE failure for its own message.
            parser.setErrorHandler(unmarshalledObject);
            // Without this, startDTD would not be called; an unsupported property raises a
            // SAXException subclass, which is reported as a parser load failure.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler",
                    unmarshalledObject);

            parser.setContentHandler(unmarshalledObject);
        } catch (SAXException saxe) {
            throw new IOException("Could not load XML parser: "
                    + saxe.getMessage());
        }


        try {
            // All features must be set before parse; an unknown one makes setFeature throw, which
            // is reported as a parse error.
            parser.setFeature("http://xml.org/sax/features/validation",
                    validating);
            // This fills localName for the comparison in startElement and drives
            // startPrefixMapping; with namespace-prefixes off, xmlns attributes are kept out of
            // the attribute list.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes",
                    false);
            // External entities are not fetched, and the Xerces feature below skips loading the
            // external DTD when not validating.
            parser.setFeature("http://xml.org/sax/features/external-general-entities",
                    false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities",
                    false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);

            // When this returns, every callback has run, so the returned object is fully
            // populated.
            parser.parse(inputSrc);

        } catch (SAXException saxe) {
            throw new IOException("Error parsing XML document: "
                    + saxe.getMessage());
        }

        return unmarshalledObject;
    }

    public Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }

    public void setParentUNode(Unmarshallable parent) {
        this.zeus_parentUNode = parent;
    }

    public Unmarshallable getCurrentUNode() {
        return this.zeus_currentUNode;
    }

    public void setCurrentUNode(Unmarshallable current) {
        this.zeus_currentUNode = current;
    }

    public void setValidating(boolean validating) {
        this.validate = validating;
    }

    public void startDocument() throws SAXException {
    }

    public void setDocumentLocator(Locator locator) {
    }

    public void startPrefixMapping(String prefix, String uri)
            throws SAXException {
        // Called before the declaring element starts; e.g. xmlns:q="v" stores q -> v.
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(String uri, String localName, String qname,
            Attributes attributes) throws SAXException {
        ContentHandler currentHandler = this
                .getCurrentUNode();
        // A different current node takes the start tag, and nothing more happens here.
        if (currentHandler != this) {
            (currentHandler).startElement(uri, localName, qname, attributes);
            return;
        }

        // The comparison uses the local name, so any prefix on the tag is ignored.
        if (localName.equals("display-name")) {
            // A second or nested display-name start tag does not change id.
            if (!zeus_thisNodeHandled) {
                int nbAttributes = attributes.getLength();
                for (int i = 0; i < nbAttributes; ++i) {
                    String attrName = attributes.getLocalName(i);
                    String attrValue = attributes.getValue(i);
                    // Any attribute other than id is dropped and is not marshalled back.
                    if (attrName.equals("id")) {
                        setId(attrValue);
                    }
                }
                zeus_thisNodeHandled = true;
            }
            return;
        } else {
            // This is an unknown node at the current level:
            // This shouldn't occur, because we *should* already have been
            // handed over
            // to the new child UNode by the parent UNode.
            // Anyway, we do the best we can do here: keep going.
            // The unknown node will collect its subnodes, and skip the unknown
            // ones.
            return;
        }
    }

    public void endElement(String uri, String localName, String qname)
            throws SAXException {
        ContentHandler currentHandler = this
                .getCurrentUNode();

        if (currentHandler != this) {
            (currentHandler).endElement(uri, localName, qname);
            return;
        }

        // Runs for each end tag handled here; e.g. "\n  Shop  " becomes "Shop", and no text at all
        // becomes "".
        if (value == null) value = "";
        else
            value = value.trim();
        // The current node is this object here, so this is its own parent.
        Unmarshallable parentUNode = this.getCurrentUNode()
                .getParentUNode();
        // The parent becomes its own current node again and stops forwarding events here.
        if (parentUNode != null) parentUNode.setCurrentUNode(parentUNode);
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        ContentHandler currentHandler = this
                .getCurrentUNode();
        if (currentHandler != this) {
            (currentHandler).characters(ch, start, length);
            return;
        }
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String data = new String(ch, start, length);
        // e.g. chunks "Sh" and "op" give "Shop".
        if (value == null) value = data;
        else
            value = new StringBuffer(value).append(data).toString();
    }

    /**
     * Comments are discarded and do not reappear in marshal output.
     */
    public void comment(char[] ch, int start, int length) throws SAXException {
    }

    public void warning(SAXParseException except) throws SAXException {
        // With no shared handler, warnings are dropped.
        if (errorHandler != null) errorHandler.warning(except);
    }

    public void error(SAXParseException except) throws SAXException {
        // When validating and the document had no DOCTYPE, the parser's error is replaced by this
        // exception, which ends the parse; otherwise it goes to the shared handler, and is ignored
        // if none is set and validation is off.
        if (validate && !hasDTD)
            throw new SAXException(
                    "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        if (errorHandler != null) errorHandler.error(except);
        else if (validate) throw except;
    }

    public void fatalError(SAXParseException except) throws SAXException {
        // Uses the same missing-DOCTYPE replacement as error; otherwise the error is forwarded if
        // a handler exists, and with none this method returns normally.
        if (validate && !hasDTD)
            throw new SAXException(
                    "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        if (errorHandler != null) errorHandler.fatalError(except);
    }

    // LexicalHandler methods

    public void startDTD(String doctypeName, String publicId, String systemId)
            throws SAXException {
        // Used by the parser and by setDocType; e.g. name n with public P and system S gives
        // <!DOCTYPE n PUBLIC "P" "S">, with only S gives <!DOCTYPE n SYSTEM "S">.
        if (doctypeName != null && !doctypeName.equals("")) {
            // The flag is never reset; an empty name later clears only the string.
            this.hasDTD = true;

            StringBuffer doctypeStringBuf = new StringBuffer();
            boolean hasPublic = false;

            doctypeStringBuf.append("<!DOCTYPE ").append(doctypeName);
            if (publicId != null && !publicId.equals("")) {
                hasPublic = true;
                doctypeStringBuf.append(" PUBLIC \"").append(publicId).append(
                        "\"");
            }

            if (systemId != null && !systemId.equals("")) {
                // Note, the DTD specification does not allow PUBLIC without
                // SYSTEM
                if (!hasPublic) doctypeStringBuf.append(" SYSTEM");
                doctypeStringBuf.append(" \"").append(systemId).append("\"");
            }
            doctypeStringBuf.append(">");
            this.docTypeString = doctypeStringBuf.toString();
        } else
            this.docTypeString = "";

    }

    public void endDTD() throws SAXException {
    }

    /**
     * Entity and CDATA markers are ignored; CDATA content still arrives through characters and is
     * escaped on output.
     */
    public void startEntity(String name) throws SAXException {
    }

    public void endEntity(String name) throws SAXException {
    }

    public void startCDATA() throws SAXException {
    }

    public void endCDATA() throws SAXException {
    }

}
