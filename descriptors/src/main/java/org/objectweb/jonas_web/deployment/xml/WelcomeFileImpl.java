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
 * Welcome file definition
 * **/
public class WelcomeFileImpl extends DefaultHandler implements Cloneable,
        Unmarshallable, LexicalHandler, WelcomeFile {

    /**
     * Text content of the welcome-file element; null means the element is written as a
     * self-closing tag.
     */
    private String value;

    /**
     * Set only by setValue; the parsing callbacks write value directly and leave this flag false.
     */
    private boolean zeus_ValueSet;

    private String id;

    /**
     * Becomes true once setId runs; the id attribute is written only while it is true.
     */
    private boolean zeus_IdSet;

    /**
     * The full DOCTYPE declaration that marshal writes; an empty string gives only a blank line.
     */
    private String docTypeString;

    private String outputEncoding;

    /**
     * While this is not this object, startElement, endElement and characters forward to it.
     */
    private Unmarshallable zeus_currentUNode;

    /**
     * Gets control back when this element ends; it is null for the root of an unmarshal call.
     */
    private Unmarshallable zeus_parentUNode;

    /**
     * Ensures attributes are taken only from the first matching start tag.
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * Set by startDTD for a non-empty root name, from a parsed DOCTYPE or from setDocType.
     */
    private boolean hasDTD;

    private boolean validate;

    /**
     * Prefix-to-URI pairs gathered during parsing and written back as xmlns attributes when
     * marshalling.
     */
    private Map namespaceMappings;

    /**
     * Static, so it is shared by every instance and every unmarshal call of this class.
     */
    private static EntityResolver entityResolver;

    private static ErrorHandler errorHandler;

    /**
     * When set, newInstance clones this object instead of constructing a new one.
     */
    private static WelcomeFileImpl prototype = null;

    public static void setPrototype(WelcomeFileImpl _prototype) {
        prototype = _prototype;
    }

    public static WelcomeFileImpl newInstance() {
        WelcomeFileImpl me;
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                me = new WelcomeFileImpl();
            } else {
                me = (WelcomeFileImpl) prototype.clone();
                me.namespaceMappings = new HashMap(prototype.namespaceMappings);
            }
        } catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable; if it were, callers would receive
            // null.
            me = null;
        }
        return me;
    }

    /** Creates new WelcomeFile */
    public WelcomeFileImpl() {
        super();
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
     * Call this method if you want to set the DOCTYPE declarations of the xml
     * document generated through the marshalling methods of the generated bean
     * classes
     * **/
    public void setDocType(final String rootElement, final String publicId,
            final String systemId) {

        // Besides building docTypeString, this sets hasDTD when rootElement is non-empty.
        try {
            startDTD(rootElement, publicId, systemId);
        } catch (SAXException e) {
            // this can never happen, and so you should ignore this exeption
            // in this context
        }
    }

    /**
     * Call this method if you want to explicitely set the output encoding of
     * the generated xml document when marshalling java bindings to xml. If you
     * do not explicitely set the output encoding, UTF-8 is assumed on output.
     * **/
    public void setOutputEncoding(final String encoding) {
        this.outputEncoding = encoding;
    }

    /**
     * This method marshals an instance the binding class to a file in XML
     * representation
     *
     * @param file
     *            File where to store the XML document
     * @throws IOException
     *             if there should be a problem writing the file
     * **/
    public void marshal(final File file) throws IOException {
        marshal(new FileOutputStream(file));
    }

    /**
     * This method marshals an instance of the binding class to an OutputStream
     *
     * @param out
     *            OutputStream on which to write the XML document
     * @throws IOException
     *             if there should be a problem writing the stream
     * **/
    public void marshal(final OutputStream out) throws IOException {
        marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * This method marshals an instance of the binding class to a Writer if the
     * client-programmer needs more fine-grained control over the output device
     * before actually writing to it. Example: a BufferedWriter can be wrapped
     * around an OutputStreamWriter to achieve better performance.
     *
     * @param out
     *            Writer on which to write the XML document
     * @throws IOException
     *             if there should be a problem writing the stream
     * **/
    public void marshal(final Writer out) throws IOException {
        // writeXMLDeclaration + doctype string:
        out.write("<?xml version=\"1.0\" ");
        // The encoding is only text in the declaration; it does not change how out encodes
        // characters.
        if (this.outputEncoding != null) {
            out.write("encoding=\"");
            out.write(this.outputEncoding);
            out.write("\"?>\n\n");
        } else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        out.write(this.docTypeString);
        out.write("\n");

        // ok, now the real xml representation:
        writeXMLRepresentation(out, "");
        out.flush();
        // The caller's writer is closed here and cannot be written to after marshal returns.
        out.close();
    }

    /**
     * Example: with prefix p mapped to u, id a and value x the output is <welcome-file
     * xmlns:p="u", then a newline and eight spaces, then id="a">x</welcome-file>.
     */
    protected void writeXMLRepresentation(final Writer out,
            final String indentString) throws IOException {

        out.write(indentString);
        out.write("<welcome-file");

        // write accumulated namespace mappings:
        Iterator it = namespaceMappings.keySet().iterator();
        while (it.hasNext()) {
            String prefix = (String) it.next();
            String uri = (String) namespaceMappings.get(prefix);
            // write the found namespace mapping(s):
            out.write(" xmlns");
            // A blank or whitespace-only prefix is the default namespace, written as plain xmlns.
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(uri);
            // The newline and eight spaces put the next attribute on its own indented line.
            out.write("\"\n        ");
        }
        // write the attributes of this element:
        if (this.zeus_IdSet && this.id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(this.id));
            out.write("\"");
        }

        // A null value gives a self-closing tag; an empty string gives an open and close pair.
        if (this.getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(this.getValue()));
            out.write("</welcome-file>\n");

        } else {
            out.write("/>\n");
        }
    }

    /**
     * Replaces each double quote, ampersand and less-than sign with its entity; the inserted text has no quote, so the growing
     * string is never re-matched. Example: x"y becomes x&quot;y.
     */
    private String escapeAttributeValue(final String value) {
        String result = value;
        for (int i = 0; i < result.length(); i++) {
            final char current = result.charAt(i);
            if (current == '\"') {
                result = new StringBuffer().append(result.substring(0, i))
                        .append("&quot;").append(result.substring(i + 1))
                        .toString();
            } else if (current == '<') {
                result = new StringBuffer().append(result.substring(0, i))
                        .append("&lt;").append(result.substring(i + 1))
                        .toString();
            } else if (current == '&') {
                result = new StringBuffer().append(result.substring(0, i))
                        .append("&amp;").append(result.substring(i + 1))
                        .toString();
            }
        }
        return result;
    }

    /**
     * Replaces each '<' with &lt;, each '>' with &gt; and each '&' with &amp;; the scan resumes
     * after the inserted '&', and the rest of a replacement holds none of those characters.
     * Example: a>b becomes a&gt;b.
     */
    private String escapeTextValue(final String value) {
        String result = value;
        for (int i = 0; i < result.length(); i++) {
            final char current = result.charAt(i);
            if (current == '<') {
                result = new StringBuffer().append(result.substring(0, i))
                        .append("&lt;").append(result.substring(i + 1))
                        .toString();
            } else if (current == '>') {
                result = new StringBuffer().append(result.substring(0, i))
                        .append("&gt;").append(result.substring(i + 1))
                        .toString();
            } else if (current == '&') {
                result = new StringBuffer().append(result.substring(0, i))
                        .append("&amp;").append(result.substring(i + 1))
                        .toString();
            }
        }
        return result;
    }

    /**
     * Applies to every later unmarshal call on this class.
     */
    public static void setEntityResolver(EntityResolver er) {
        entityResolver = er;
    }

    /**
     * Receives what warning, error and fatalError forward; with none set, those methods report
     * nothing further.
     */
    public static void setErrorHandler(ErrorHandler eh) {
        errorHandler = eh;
    }

    /**
     * This method unmarshals an instance of the binding class from an XML file.
     *
     * @param file
     *            File where the XML document is to be found XML document
     * @throws IOException
     *             if there should be a problem reading the file
     * **/
    public static WelcomeFile unmarshal(final File file) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /**
     * This method unmarshals an instance of the binding class from an XML file.
     *
     * @param file
     *            File where the XML document is to be found XML document
     * @param validate
     *            Whether you want the XML document to get validated against the
     *            DTD (if you specify true here, you HAVE TO make sure that your
     *            input declares a DOCTYPE with a public DTD)
     * @throws IOException
     *             if there should be a problem reading the file
     * **/
    public static WelcomeFile unmarshal(final File file,
            final boolean validate) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    /**
     * This method unmarshals an instance of the binding class from an
     * InputStream.
     *
     * @param in
     *            InputStream where to read the XML document from
     * @throws IOException
     *             if there should be a problem reading the stream
     * **/
    public static WelcomeFile unmarshal(final InputStream in)
            throws IOException {
        return unmarshal(new InputSource(in), false);
    }

    /**
     * This method unmarshals an instance of the binding class from an
     * InputStream.
     *
     * @param in
     *            InputStream where to read the XML document from
     * @param validate
     *            Whether you want the XML document to get validated against the
     *            DTD (if you specify true here, you HAVE TO make sure that your
     *            input declares a DOCTYPE with a public DTD)
     * @throws IOException
     *             if there should be a problem reading the stream
     * **/
    public static WelcomeFile unmarshal(final InputStream in,
            final boolean validate) throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * This method unmarshals an instance of the binding class from a Reader.
     * This is useful when the client-programmer needs fine-grained control over
     * the input stream, prior to reading the XML from it. For example a
     * BufferedReader can be wrapped around an InputStreamReader to get better
     * performance using an InputStream.
     *
     * @param reader
     *            Reader where to read the XML document from
     * @throws IOException
     *             if there should be a problem reading the stream
     * **/
    public static WelcomeFile unmarshal(final Reader reader)
            throws IOException {
        // Validation is off in this overload.
        return unmarshal(reader, false);
    }

    /**
     * This method unmarshals an instance of the binding class from a Reader.
     * This is useful when the client-programmer needs fine-grained control over
     * the input stream, prior to reading the XML from it. For example a
     * BufferedReader can be wrapped around an InputStreamReader to get better
     * performance using an InputStream.
     *
     * @param reader
     *            Reader where to read the XML document from
     * @param validate
     *            Whether you want the XML document to get validated against the
     *            DTD (if you specify true here, you HAVE TO make sure that your
     *            input declares a DOCTYPE with a public DTD)
     * @throws IOException
     *             if there should be a problem reading the stream
     * **/
    public static WelcomeFile unmarshal(final Reader reader,
            final boolean validate) throws IOException {
        return unmarshal(new InputSource(reader), validate);
    }

    private static WelcomeFile unmarshal(final InputSource source,
            final boolean validate) throws IOException {

        // The flag must be set before parsing so the error callbacks see it; the null parent marks
        // the root, so endElement hands control to no one.
        WelcomeFileImpl target = newInstance();
        target.setValidating(validate);
        target.setCurrentUNode(target);
        target.setParentUNode(null);

        XMLReader parser = null;
        // The org.xml.sax.driver system property, when set, replaces this default.
        final String defaultParserName = "org.apache.xerces.parsers.SAXParser";
        final String saxDriverName = System.getProperty("org.xml.sax.driver",
                defaultParserName);
        try {
            parser = XMLReaderFactory.createXMLReader(saxDriverName);
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            // The target is its own error handler so the missing-DOCTYPE check runs first.
            parser.setErrorHandler(target);
            // Without this registration startDTD is never called, hasDTD stays false, and every
            // validation error is reported as a missing DOCTYPE.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler",
                    target);
            parser.setContentHandler(target);
        } catch (SAXException e1) {
            throw new IOException("Could not load XML parser: "
                    + e1.getMessage());
        }
        try {
            parser.setFeature("http://xml.org/sax/features/validation",
                    validate);
            // Namespace processing must be on so startElement gets a local name;
            // namespace-prefixes off keeps xmlns declarations out of atts.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes",
                    false);
            // do not expand external general entities
            try {
                // Parsers that do not recognise this feature throw, and the inner catch passes it
                // on.
                parser.setFeature("http://xml.org/sax/features/external-general-entities",
                        false);
            } catch (SAXException e2) {
                throw e2;
            }
            try {
                // external parameter entities are not resolved
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities",
                        false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                        false);
            } catch (SAXException e2) {
                throw e2;
            }

            parser.parse(source);

        } catch (SAXException e) {
            // Parse and validation errors reach the caller as IOException with the original
            // message.
            throw new IOException("Error parsing XML document: "
                    + e.getMessage());
        }
        return target;
    }

    //*************************************************************************
    // parent bean:
    //*************************************************************************

    public Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }

    public void setParentUNode(Unmarshallable bean) {
        this.zeus_parentUNode = bean;
    }

    //*************************************************************************
    // callback methods:
    //*************************************************************************

    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }

    public void setCurrentUNode(Unmarshallable bean) {
        zeus_currentUNode = bean;
    }

    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    public void startDocument() throws SAXException {
    }

    public void setDocumentLocator(Locator locator) {
    }

    public void startPrefixMapping(String prefix, String uri)
            throws SAXException {

        // Mappings from all elements gather here; a repeated prefix overwrites the earlier URI.
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(String namespaceURI, String localName,
            String rawName, Attributes atts) throws SAXException {

        ContentHandler cc = getCurrentUNode();
        if (cc != this) {
            cc.startElement(namespaceURI, localName, rawName, atts);
            return;
        }

        // Matched by local name, so a prefixed tag matches too; later welcome-file start tags are
        // skipped by the flag below.
        if (localName.equals("welcome-file")) {
            if (!zeus_thisNodeHandled) {
                final int n = atts.getLength();
                for (int i = 0; i < n; i++) {
                    final String attributeLocalName = atts.getLocalName(i);
                    final String attributeValue = atts.getValue(i);
                    if (attributeLocalName.equals("id")) {
                        setId(attributeValue);
                    }
                }
                zeus_thisNodeHandled = true;
                return;
            }
        }

    }

    public void endElement(String namespaceURI, String localName, String rawName)
            throws SAXException {

        ContentHandler cc = getCurrentUNode();
        if (cc != this) {
            cc.endElement(namespaceURI, localName, rawName);
            return;
        }

        // An element with no text reads back as "" rather than null, so it is written back as an
        // open and close pair.
        if (this.value == null) {
            this.value = "";
        } else {
            this.value = this.value.trim();
        }
        Unmarshallable currentObject;
        currentObject = getCurrentUNode();
        Unmarshallable parent = currentObject.getParentUNode();
        // Returns SAX callbacks to the enclosing node; the root keeps control.
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    }

    public void characters(char[] chars, int start, int len)
            throws SAXException {
        ContentHandler cc = getCurrentUNode();
        if (cc != this) {
            cc.characters(chars, start, len);
            return;
        }
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String s = new String(chars, start, len);
        if (this.value == null) {
            this.value = s;
        } else {
            this.value = new StringBuffer(this.value).append(s).toString();
        }
    }

    public void comment(char[] ch, int start, int length) throws SAXException {
    }

    // 
    // ErrorHandler methods:
    // 

    public void warning(SAXParseException e) throws SAXException {
        if (errorHandler != null) {
            errorHandler.warning(e);
        }

    }

    /**
     * While validating a document without a DOCTYPE, any recoverable error ends the parse with a
     * SAXException.
     */
    public void error(SAXParseException e) throws SAXException {
        // two possible cases:
        // 1) there is no DOCTYPE in the input document. in this case, since
        //    no document element is used, the document would be considered
        //    invalid, regardless of whether a DTD is available or not. so
        //    we break with a corresponding exception, as this is certainly not
        //    what the user wanted:
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, "
                    + "but no DTD has been specified in the input XML "
                    + "document. Please supply a DTD through a DOCTYPE "
                    + "reference.");
        }
        // 2) otherwise delegate to the registered error handler, if any:
        if (errorHandler != null) {
            errorHandler.error(e);
        } else if (validate) {
            throw e;
        }

    }

    /**
     * Same rule as error; otherwise the static errorHandler decides what happens.
     */
    public void fatalError(SAXParseException e) throws SAXException {
        // two possible cases:
        // 1) there is no DOCTYPE in the input document. in this case, since
        //    no document element is used, the document would be considered
        //    invalid, regardless of whether a DTD is available or not. so
        //    we break with a corresponding exception, as this is certainly not
        //    what the user wanted:
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, "
                    + "but no DTD has been specified in the input XML "
                    + "document. Please supply a DTD through a DOCTYPE "
                    + "reference.");
        }
        // 2) otherwise delegate to the registered error handler, if any:
        if (errorHandler != null) {
            errorHandler.fatalError(e);
        }

    }

    // 
    // LexicalHandler methods:
    // 

    public void startDTD(String rootElement, String publicId, String systemId)
            throws SAXException {
        // A null or empty root name clears docTypeString but leaves hasDTD unchanged.
        if (rootElement == null || rootElement.equals("")) {
            docTypeString = "";
        } else {
            hasDTD = true;
            StringBuffer buf = new StringBuffer();
            // Example: root r, public p and system s give <!DOCTYPE r PUBLIC "p" "s">; system only
            // gives <!DOCTYPE r SYSTEM "s">.
            buf.append("<!DOCTYPE ").append(rootElement);
            boolean hasPublicWord = false;
            if (publicId != null && !publicId.equals("")) {
                buf.append(" PUBLIC \"").append(publicId).append("\"");
                hasPublicWord = true;
            }
            if (systemId != null && !systemId.equals("")) {
                // SYSTEM is written only when no public identifier precedes the system identifier.
                if (!hasPublicWord) {
                    buf.append(" SYSTEM");
                }
                buf.append(" \"").append(systemId).append("\"");
            }
            buf.append(">");
            docTypeString = buf.toString();
        }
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
