package org.objectweb.jonas_rar.deployment.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * SAX handler and data holder for the text-only pool-min element. It parses its own document
 * through the static unmarshal methods and writes it back through marshal.
 */
public class PoolMinImpl
        extends DefaultHandler
        implements Cloneable, Unmarshallable, LexicalHandler, PoolMin {
    // internal fields

    private String value;
    /**
     * Becomes true once setValue is called. It is not changed while parsing.
     */
    private boolean zeus_ValueSet;

    // zeus fields
    private String docTypeString;

    // Used to store the encoding of the outputted XML document
    private String outputEncoding;
    /**
     * The node that SAX events are passed to. When it is this object, the events are handled here;
     * otherwise they are forwarded.
     */
    private Unmarshallable zeus_currentUNode;
    private Unmarshallable zeus_parentUNode;
    /**
     * Makes only the first pool-min start tag seen by this handler count.
     */
    private boolean zeus_thisNodeHandled = false;
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix-to-URI pairs collected by startPrefixMapping and written back as xmlns attributes on
     * output.
     */
    private Map namespaceMappings;

    // static filters
    private static EntityResolver entityResolver;
    /**
     * Static, so it is shared by every instance and every parse of this class.
     */
    private static ErrorHandler errorHandler;

    // static prototype
    private static PoolMinImpl prototype = null;

    /**
     * Set the whole prototype pattern to use for newInstance child object creation.
     * This can be set to instantiated customised subclass objects to have your own objects created within this SaxContentHandler.
     * Passing in null reverts newInstance to creating normal, default object instances.
     */
    public static void setPrototype(PoolMinImpl prototypeObj) {
        // Shared by all callers of newInstance, including unmarshal, so setting it changes the
        // type of every object created afterwards.
        prototype = prototypeObj;
    }

    /**
     * Create a new instance of this object via clone. If prototype is null, create a default instance instead.
     */
    public static PoolMinImpl newInstance() {
        try {
            // The clone starts with the field values the prototype held at the time of cloning.
            if (prototype == null) {
                return new PoolMinImpl();
            }
            PoolMinImpl copy = (PoolMinImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch (CloneNotSupportedException e) {
            // Callers then get null instead of an exception.
            return null;
        }
    }

    public PoolMinImpl() {
        this.zeus_ValueSet = false;
        // Starts empty, so marshal writes a blank line where a DOCTYPE would go until one is set.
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
        // The flag records that a value was set, even when the value is null.
        zeus_ValueSet = true;
    }

    /**
     * Optional method to set the XML document's doc type at runtime.
     * This is normally set upon unmarshal.
     */
    public void setDocType(String rootElement, String publicId, String systemId) {
        try {
            startDTD(rootElement, publicId, systemId);
        }
        catch (SAXException e) { /* cant occur */ }
    }

    /**
     * Sets the encoding to use for the XML written out by this marshaller.
     * Should be an IANA encoding, such as UTF-8, UTF-16, ISO-8859-1 etc.
     */
    public void setOutputEncoding(String encoding) {
        // Null means the header declares UTF-8.
        outputEncoding = encoding;
    }

    // marshalling methods

    public void marshal(java.io.File outputFile)
            throws java.io.IOException {
        // The file is overwritten, and the writer is closed when marshal returns.
        marshal(new java.io.FileOutputStream(outputFile));
    }

    public void marshal(java.io.OutputStream out)
            throws java.io.IOException {
        // marshal(Writer) closes this writer, which also closes the stream passed in.
        marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Writes the XML declaration, the DOCTYPE line, then the element, and finally closes the
     * writer.
     */
    public void marshal(java.io.Writer out)
            throws java.io.IOException {
        out.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        }
        else {
            // UTF-8 is the XML default
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        // An empty string here still gives an empty line before the element.
        out.write(docTypeString);
        out.write("\n");
        writeXMLRepresentation(out, "");
        out.flush();
        out.close();
    }

    /**
     * prepend is written before the start tag.
     */
    protected void writeXMLRepresentation(java.io.Writer out, String prepend)
            throws java.io.IOException {
        out.write(prepend);
        out.write("<pool-min");
        for (Iterator iter = namespaceMappings.keySet().iterator(); iter.hasNext();) {
            String nsPrefix = (String) iter.next();
            String uri = (String) namespaceMappings.get(nsPrefix);
            out.write(" xmlns");
            // An empty or blank prefix is the default namespace, so it is written as xmlns="uri"
            // with no colon.
            if (!nsPrefix.trim().equals("")) {
                out.write(":");
                out.write(nsPrefix);
            }
            out.write("=\"");
            out.write(uri);
            out.write("\"\n        ");
        }
        // A null value gives the self-closing form <pool-min/>. An empty string gives
        // <pool-min></pool-min>.
        if (this.getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(this.getValue()));
            out.write("</pool-min>\n");
        }
        else {
            out.write("/>\n");
        }
    }

    /**
     * Replaces each double quote, ampersand and less-than sign with its entity. The index then moves on inside the inserted entity,
     * which holds no quote, so nothing is replaced twice.
     */
    private String escapeAttributeValue(String attrString) {
        String escapedString = attrString;
        for (int i = 0; i < escapedString.length(); i++) {
            switch (escapedString.charAt(i)) {
                case '"':
                    escapedString = escapedString.substring(0, i)
                            + "&quot;"
                            + escapedString.substring(i + 1);
                    break;
                case '<':
                    escapedString = escapedString.substring(0, i)
                            + "&lt;"
                            + escapedString.substring(i + 1);
                    break;
                case '&':
                    escapedString = escapedString.substring(0, i)
                            + "&amp;"
                            + escapedString.substring(i + 1);
                    break;
            }
        }
        return escapedString;
    }

    /**
     * Replaces &, < and > with entities, for example "a<b" becomes "a&lt;b". Other characters are
     * left as they are.
     */
    private String escapeTextValue(String attrString) {
        String escapedString = attrString;
        for (int i = 0; i < escapedString.length(); i++) {
            switch (escapedString.charAt(i)) {
                case '<':
                    escapedString = escapedString.substring(0, i)
                            + "&lt;"
                            + escapedString.substring(i + 1);
                    break;
                case '>':
                    escapedString = escapedString.substring(0, i)
                            + "&gt;"
                            + escapedString.substring(i + 1);
                    break;
                case '&':
                    escapedString = escapedString.substring(0, i)
                            + "&amp;"
                            + escapedString.substring(i + 1);
            }
        }
        return escapedString;
    }


    // unmarshalling methods

    public static void setEntityResolver(EntityResolver resolver) {
        // Static setting used by every later unmarshal of this class.
        entityResolver = resolver;
    }

    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    /**
     * unmarshal a PoolMin instance document from the supplied file,
     * creating a graph of PoolMin instances as a result.
     * This method calls the unmarshal(java.io.Reader)
     */
    public static PoolMin unmarshal(java.io.File instanceFile)
            throws java.io.IOException {
        return unmarshal(new InputSource(new FileInputStream(instanceFile)), false);
    }

    /**
     * unmarshal a PoolMin instance document from the supplied file,
     * creating a graph of PoolMin instances as a result.
     * This method calls the unmarshal(java.io.Reader, boolean)
     */
    public static PoolMin unmarshal(java.io.File instanceFile, boolean doValidation)
            throws java.io.IOException {
        return unmarshal(new InputSource(new FileInputStream(instanceFile)), doValidation);
    }

    /**
     * unmarshal a PoolMin instance document from the supplied InputStream,
     * creating a graph of PoolMin instances as a result.
     * This method calls the unmarshal(java.io.Reader)
     */
    public static PoolMin unmarshal(java.io.InputStream stream)
            throws java.io.IOException {
        return unmarshal(new InputSource(stream), false);
    }

    /**
     * unmarshal a PoolMin instance document from the supplied InputStream,
     * creating a graph of PoolMin instances as a result.
     * This method calls the unmarshal(java.io.Reader, boolean)
     */
    public static PoolMin unmarshal(java.io.InputStream stream, boolean doValidation)
            throws java.io.IOException {
        return unmarshal(new InputSource(stream), doValidation);
    }

    /**
     * Unmarshal a PoolMin instance document from the supplied Reader,
     * creating a graph of PoolMin instances as a result.
     * This method calls the unmarshal(java.io.Reader, boolean)
     */
    public static PoolMin unmarshal(java.io.Reader reader)
            throws java.io.IOException {
        return unmarshal(reader, false);
    }

    /**
     * Unmarshal a PoolMin instance document from the supplied Reader,
     * creating a graph of PoolMin instances as a result.
     * This method determines which parser should be used, instantiates the appropriate Parser object,
     * constructs an InputSource from the supplied Reader,
     * and calls the <code>parse(InputSource)</code> method.
     */
    public static PoolMin unmarshal(java.io.Reader reader, boolean doValidation)
            throws java.io.IOException {
        return unmarshal(new InputSource(reader), doValidation);
    }

    private static PoolMin unmarshal(InputSource inputsource, boolean doValidation)
            throws java.io.IOException {
        // Creating the SAX content handler object
        PoolMinImpl contentHandler = PoolMinImpl.newInstance();
        // With validation on, error and fatalError reject documents that have no DOCTYPE.
        contentHandler.setValidating(doValidation);
        // The handler starts as its own current node with no parent, so every event is handled by
        // this object.
        contentHandler.setCurrentUNode(contentHandler);
        contentHandler.setParentUNode(null);
        org.xml.sax.XMLReader parser = null;
        // Get the parser class name from the system property
        String parserClass = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        // Creating the parser object
        try {
            // The class named by the org.xml.sax.driver system property is used, with Xerces as
            // the default. A missing class ends up as an IOException.
            parser = XMLReaderFactory.createXMLReader(parserClass);

            if (entityResolver != null)
                parser.setEntityResolver(entityResolver);

            // The handler receives parser errors itself so it can apply its no-DTD check before
            // forwarding them to the static errorHandler.
            parser.setErrorHandler(contentHandler);
            // this object also receives the lexical events, such as the DOCTYPE declaration
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", contentHandler);
            parser.setContentHandler(contentHandler);
        }
        catch (SAXException e) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }


        try {
            parser.setFeature("http://xml.org/sax/features/validation", doValidation);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(inputsource);
        }
        catch (SAXException e) {
            // Only the message of the SAXException is kept in the IOException.
            throw new IOException("Error parsing XML document: " + e.getMessage());
        }
        // The returned object is the same one that received the parse events.
        return contentHandler;
    }

    /* --- SAXContentHandler methods ---*/

    // internal Unmarshaller methods

    public Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }

    public void setParentUNode(Unmarshallable pNode) {
        zeus_parentUNode = pNode;
    }

    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }

    public void setCurrentUNode(Unmarshallable node) {
        zeus_currentUNode = node;
    }

    public void setValidating(boolean validating) {
        this.validate = validating;
    }

    // SAX parsing methods
    public void startDocument()
            throws SAXException {
    }

    public void setDocumentLocator(org.xml.sax.Locator locator) {
    }

    public void startPrefixMapping(String prefix, String uri)
            throws SAXException {
        // Later mappings for the same prefix replace earlier ones.
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(String namespaceUri, String localName, String qName, Attributes attributes)
            throws SAXException {
        ContentHandler currentNode = getCurrentUNode();
        // A child node is active, so the event goes to it.
        if (currentNode != this) {
            currentNode.startElement(namespaceUri, localName, qName, attributes);
            return;
        }
        // Elements with any other local name are ignored.
        if (!(localName.equals("pool-min"))) return;
        if (zeus_thisNodeHandled) return;
        // Set here, so a second pool-min start tag returns early.
        zeus_thisNodeHandled = true;
    }

    public void endElement(String namespaceUri, String localName, String qName)
            throws SAXException {
        ContentHandler currentNode = getCurrentUNode();
        // As in startElement, the event goes to the active child node.
        if (currentNode != this) {
            currentNode.endElement(namespaceUri, localName, qName);
            return;
        }
        // An element that was present but had no text ends up as "" rather than null.
        if (value == null) value = "";
        else
            value = value.trim();
        // restore parent UNode
        Unmarshallable currentUNode = getCurrentUNode();
        Unmarshallable parentUNode = currentUNode.getParentUNode();
        // At the top level the parent is null, so the current node stays this object.
        if (parentUNode != null) parentUNode.setCurrentUNode(parentUNode);
    }

    public void characters(char[] characters, int start, int length)
            throws SAXException {
        ContentHandler currentNode = getCurrentUNode();
        if (currentNode != this) {
            currentNode.characters(characters, start, length);
            return;
        }
        // handle element content
        String charString = new String(characters, start, length);
        if (value == null) value = charString;
        else value = new StringBuffer(value).append(charString).toString();
    }

    public void comment(char[] characters, int start, int length) throws SAXException {
    }

    // SAX parsing - error handling
    public void warning(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
        if (errorHandler != null) errorHandler.warning(exception);
    }

    public void error(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
        // With validation on and no DOCTYPE seen, any error is replaced by this exception and is
        // not forwarded.
        if (validate && !hasDTD)
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        if (errorHandler != null) errorHandler.error(exception);
        else if (validate) throw exception;
    }

    public void fatalError(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
        // Same rule as in error, applied to fatal errors.
        if (validate && !hasDTD)
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        if (errorHandler != null) errorHandler.fatalError(exception);
    }

    // lexical handler
    public void startDTD(String name, String publicId, String systemId)
            throws SAXException {
        // A null or empty name clears the DOCTYPE text but leaves hasDTD as it was.
        if ((name == null) || (name.equals("")))
            docTypeString = "";
        else {
            hasDTD = true;
            StringBuffer dt = new StringBuffer();
            boolean publicIdSet = false;
            dt
                    .append("<!DOCTYPE ")
                    .append(name);
            // For example, name pool-min, publicId P and systemId S give <!DOCTYPE pool-min PUBLIC
            // "P" "S">.
            if ((publicId != null) && (!publicId.equals(""))) {
                dt.append(" PUBLIC \"").append(publicId).append("\"");
                publicIdSet = true;
            }
            if ((systemId != null) && (!systemId.equals(""))) {
                // With only a system id, the result is <!DOCTYPE pool-min SYSTEM "S">.
                if (!publicIdSet) dt.append(" SYSTEM");
                dt.append(" \"").append(systemId).append("\"");
            }
            dt.append(">");
            docTypeString = dt.toString();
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
