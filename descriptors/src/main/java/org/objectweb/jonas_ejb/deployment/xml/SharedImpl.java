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
import java.util.Map;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Binds the shared element. It holds the element's text content and acts as its own SAX handler
 * while unmarshalling. No attribute is stored.
 */
public class SharedImpl extends DefaultHandler implements java.lang.Cloneable, Unmarshallable, LexicalHandler, Shared {


    private java.lang.String value;
    private boolean zeus_ValueSet;

    //Holds the doctype reference for this document
    private String docTypeString;

    private String outputEncoding;

    /**
     * This is the node that receives SAX events. It equals this while this element is being
     * parsed, and another node while a nested one is.
     */
    private Unmarshallable zeus_currentUNode;

    /**
     * This node takes control back when this element ends. It is null for a document root.
     */
    private Unmarshallable zeus_parentUNode;

    /**
     * Set once the first shared start tag has been claimed, so a later tag with the same name is
     * not taken as this node again.
     */
    private boolean zeus_thisNodeHandled = false;

    private boolean hasDTD;

    private boolean validate;

    private Map namespaceMappings;

    public static void setPrototype(SharedImpl instance) {
        prototype = instance;
    }

    /**
     * Returns a clone of the registered prototype, or a fresh instance if none is set.
     * Each clone gets its own copy of the prototype's namespaceMappings map. The null
     * branch cannot be reached while the class implements Cloneable.
     */
    public static SharedImpl newInstance() {
        try {
            if (prototype != null) {
                SharedImpl inst = (SharedImpl) prototype.clone();
                inst.namespaceMappings = new HashMap(prototype.namespaceMappings);
                return inst;
            }
            return new SharedImpl();
        } catch (java.lang.CloneNotSupportedException cnse) {
            return null;
        }
    }

    private static SharedImpl prototype = null;

    public SharedImpl() {
        this.zeus_ValueSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }


    /**
      *  Getter for property value.
      */
    public java.lang.String getValue() {
        return this.value;

    }

    /**
      *  Setter for property value.
      */
    public void setValue(java.lang.String value) {
        this.value = value;

        this.zeus_ValueSet = true;
    }


    /**
     * Set the Doctype for this document.
     * @param name the name for the doctype element
     * @param publicId the entity's public identifier
     * @param systemId the entity's system identifier
     */
    public void setDocType(String name, String publicId, String systemId) {
        try {
            // startDTD also sets hasDTD. As written it never throws, so nothing is lost here.
            startDTD(name, publicId, systemId);
        } catch (org.xml.sax.SAXException ex) {}
    }

    /**
     *Sets the output encoding that will be used in the header line
     *of the marshalled document.  If this is not set, the outputted
     *document will be using UTF-8 (which is the default for XML).
     */
    public void setOutputEncoding(String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    /**
     * Marshal this object to a file
     * @param file the file being written to.
     * @throws IOException during a marshalling error.
     */
    public void marshal(File file) throws IOException {
        marshal(new FileOutputStream(file));
    }

    /**
     * Marshal this object to an Output Stream
     * @param out the OutputStream being written to.
     * @throws IOException during a marshalling error.
     */
    public void marshal(OutputStream out) throws IOException {
        marshal(new OutputStreamWriter(out, (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    /**
     * Marshal this object to a Writer
     * @param out the Writer being written to.
     * @throws IOException during a marshalling error.
     */
    public void marshal(Writer out) throws IOException {
        // The encoding attribute only labels the header; the bytes follow the Writer's own
        // charset. The writer is closed at the end, so the File and OutputStream variants also
        // close what they wrap.
        out.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        } else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        // This is empty unless a doctype was set or parsed, which leaves just a blank line.
        out.write(docTypeString);
        out.write("\n");
        writeXMLRepresentation(out, "");
        out.flush();
        out.close();
    }

    protected void writeXMLRepresentation(Writer out, String tab) throws IOException {
        // <shared hasValue attr>
        out.write(tab);
        out.write("<shared");
        // Each mapping becomes xmlns="uri" for the empty prefix, or xmlns:p="uri" otherwise. A
        // newline and indent follow before the next one.
        java.util.Iterator it = namespaceMappings.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) namespaceMappings.get(key);
            out.write(" xmlns");
            if (!key.trim().equals("")) {
                out.write(":");
                out.write(key);
            }
            out.write("=\"");
            out.write(value);
            out.write("\"\n        ");
        }

        // An unmarshalled element always has a non-null value, because endElement sets "". It
        // therefore comes back as <shared></shared> rather than <shared/>.
        if (getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(getValue()));
            out.write("</shared>\n");
        } else {
            out.write("/>\n");
        }

    }


    private String escapeAttributeValue(String old) {
        String newVal = old;
        for (int i = 0; i < newVal.length(); i++) {
            if (newVal.charAt(i) == '\"') {
                newVal = new StringBuffer().append(newVal.substring(0, i)).append("&quot;").append(newVal.substring(i + 1)).toString();
            } else if (newVal.charAt(i) == '<') {
                newVal = new StringBuffer().append(newVal.substring(0, i)).append("&lt;").append(newVal.substring(i + 1)).toString();
            } else if (newVal.charAt(i) == '&') {
                newVal = new StringBuffer().append(newVal.substring(0, i)).append("&amp;").append(newVal.substring(i + 1)).toString();
            }
        }
        return newVal;
    }

    /**
     * Replaces &, < and > with entity references, so "a<b>" gives "a&lt;b&gt;". The index moves on
     * past the inserted ampersand, and the rest of the inserted text holds none of these characters.
     */
    private String escapeTextValue(String old) {
        String newVal = old;
        for (int i = 0; i < newVal.length(); i++) {
            char c = newVal.charAt(i);
            if (c == '&') {
                newVal = new StringBuffer().append(newVal.substring(0, i)).append("&amp;").append(newVal.substring(i + 1)).toString();
            } else if (c == '<') {
                newVal = new StringBuffer().append(newVal.substring(0, i)).append("&lt;").append(newVal.substring(i + 1)).toString();
            } else if (c == '>') {
                newVal = new StringBuffer().append(newVal.substring(0, i)).append("&gt;").append(newVal.substring(i + 1)).toString();
            }
        }
        return newVal;
    }

    /**
     * These are class-wide and shared by every unmarshal call on every thread.
     */
    private static EntityResolver entityResolver = null;
    private static ErrorHandler errorHandler = null;


    /**
     * Use this EntityResolver by default in all unmarshalling operations.  
     * NOTE: This resolver will be registered to EVERY unmarshalling operation.
     * @param resolver The EntityResolver to use to resolve entities.
     */
    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    /**
     * Use this ErrorHandler by default in all unmarshalling operations.
     * NOTE: This handler will be registered to EVERY unmarshalling operation.
     * @param handler The ErrorHandler to use to group errors.
     */
    static public void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }


    /**
     * Unmarshal a File into this object.
     * Uses a non-validating unmarshaller
     * @param file the file to be unmarshalled.
     * @throws IOException when the unmarshalling operation fails.
     * @return a Shared object
     */
    public static Shared unmarshal(File file) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /**
     * Unmarshal a File into this object.
     * @param file the file to be unmarshalled.
     * @param validate if the unmarshaller should validate the document.
     * @throws IOException when the unmarshalling operation fails.
     * @return a Shared object
     */
    public static Shared unmarshal(File file, boolean validate) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }


    /**
     * Unmarshal an InputStream into this object.
     * Uses a non-validating unmarshaller
     * @param in the InputStream to be unmarshalled.
     * @throws IOException when the unmarshalling operation fails.
     * @return a Shared object
     */
    public static Shared unmarshal(InputStream in) throws IOException {
        return unmarshal(new InputSource(in), false);
    }

    /**
     * Unmarshal an InputStream into this object.
     * @param in the InputStream to be unmarshalled.
     * @param validate if the unmarshaller should validate the document.
     * @throws IOException when the unmarshalling operation fails.
     * @return a Shared object
     */
    public static Shared unmarshal(InputStream in, boolean validate) throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * Unmarshal a Reader into this object.
     * Uses a non-validating unmarshaller
     * @param in the Reader to be unmarshalled.
     * @throws IOException when the unmarshalling operation fails.
     * @return a Shared object
     */
    public static Shared unmarshal(Reader in) throws IOException {
        return unmarshal(in, false);
    }

    /**
     * Unmarshal a Reader into this object.
     * @param in the Reader to be unmarshalled.
     * @param validate if the unmarshaller should validate the document.
     * @throws IOException when the unmarshalling operation fails.
     * @return a Shared object
     */
    public static Shared unmarshal(Reader in, boolean validate) throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    private static Shared unmarshal(InputSource src, boolean validate) throws IOException {
        // The new instance is its own current node with no parent, so it handles the root element
        // itself.
        SharedImpl unmarshalledInst = newInstance();
        unmarshalledInst.setValidating(validate);
        unmarshalledInst.setCurrentUNode(unmarshalledInst);
        unmarshalledInst.setParentUNode(null);

        // The org.xml.sax.driver system property picks the SAX parser; Xerces is used when it is
        // unset.
        String parserClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

        XMLReader parser;
        try {
            parser = XMLReaderFactory.createXMLReader(parserClassName);
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            // Errors reach this instance first, so the validate/hasDTD check runs before the
            // static handler sees them.
            parser.setErrorHandler(unmarshalledInst);
            // Registering as lexical handler is what makes the parser call startDTD, which records
            // the input's DOCTYPE and sets hasDTD.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", unmarshalledInst);
            parser.setContentHandler(unmarshalledInst);
        } catch (SAXException se) {
            throw new IOException("Could not load XML parser: " + se.getMessage());
        }

        try {
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // External general and parameter entities are never loaded. The external DTD is loaded
            // only when validating.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(src);
        } catch (SAXException se) {
            throw new IOException("Error parsing XML document: " + se.getMessage());
        }
        return (Shared) unmarshalledInst;
    }


    public Unmarshallable getParentUNode() { return zeus_parentUNode; }


    public void setParentUNode(Unmarshallable node) { zeus_parentUNode = node; }


    public Unmarshallable getCurrentUNode() { return zeus_currentUNode; }


    public void setCurrentUNode(Unmarshallable node) { zeus_currentUNode = node; }


    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    public void startDocument() throws org.xml.sax.SAXException {
        super.startDocument();
    }

    public void setDocumentLocator(Locator locator) {
        super.setDocumentLocator(locator);
    }

    /**
     * Mappings accumulate over the whole document, including those declared on nested elements.
     */
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(java.lang.String uri, java.lang.String localName, java.lang.String xmlName, org.xml.sax.Attributes attrs) throws org.xml.sax.SAXException {
        Unmarshallable currentUNode = getCurrentUNode();
        // While a nested node is current, events pass straight to it.
        if (currentUNode != this) {
            currentUNode.startElement(uri, localName, xmlName, attrs);
            return;
        }

        if (localName.equals("shared") && !zeus_thisNodeHandled) {

            this.zeus_thisNodeHandled = true;
            return;
        }

    }

    public void endElement(String uri, String localName, String xmlName) throws org.xml.sax.SAXException {
        Unmarshallable currentUNode = getCurrentUNode();
        if (currentUNode != this) {
            currentUNode.endElement(uri, localName, xmlName);
            return;
        }

        // An element with no text is kept as present but empty.
        if (value == null) { value = ""; } else { value = value.trim(); }

        // Hands control back to the parent. A root has none, so it stays current.
        Unmarshallable nextCurrent = getCurrentUNode().getParentUNode();
        if (nextCurrent != null) {
            nextCurrent.setCurrentUNode(nextCurrent);
        }
    }

    public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {
        Unmarshallable currentUNode = getCurrentUNode();
        if (currentUNode != this) {
            currentUNode.characters(ch, start, length);
            return;
        }

        // Chunks are appended untrimmed, so chunks "a " and " b" give "a  b"; endElement trims
        // the whole text. The parser may split one text run into several calls.
        String content = new String(ch, start, length);
        if (this.value == null) {
            this.value = content;
        } else {
            this.value = new StringBuffer(this.value).append(content).toString();
        }
    }

    public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {
    }


    public void warning(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
        if (errorHandler != null) {
            errorHandler.warning(ex);
        }
    }

    public void error(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
        // With validation on and no DOCTYPE seen, any error is replaced by this exception.
        // Otherwise the error goes to the static handler, or is dropped if none is set and
        // validation is off.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in " + "the input XML document. Please supply a DTD through a DOCTYPE" + " reference.");
        }
        if (errorHandler != null) {
            errorHandler.error(ex);
        } else if (validate) {
            throw ex;
        }
    }

    public void fatalError(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
        // This applies the same check as error, here to fatal errors.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in " + "the input XML document. Please supply a DTD through a DOCTYPE" + " reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(ex);
        }
    }

    /**
     * Builds the DOCTYPE line for marshal. Name "shared", publicId "p" and systemId "s.dtd" give
     * <!DOCTYPE shared PUBLIC "p" "s.dtd">. With no publicId it gives <!DOCTYPE shared SYSTEM
     * "s.dtd">, and with neither id it gives <!DOCTYPE shared>.
     */
    public void startDTD(String name, String publicId, String systemId) throws SAXException {
        // A null or empty name clears the doctype but leaves hasDTD as it was.
        if ((name == null) || (name.equals(""))) {
            docTypeString = "";
            return;
        }

        hasDTD = true;

        StringBuffer sb = new StringBuffer();
        sb.append("<!DOCTYPE ").append(name);
        boolean hasPublic = false;
        if ((publicId != null) && (!publicId.equals(""))) {
            sb.append(" PUBLIC \"").append(publicId).append("\"");
            hasPublic = true;
        }
        if ((systemId != null) && (!systemId.equals(""))) {
            if (!hasPublic) {
                sb.append(" SYSTEM");
            }
            sb.append(" \"").append(systemId).append("\"");
        }
        sb.append(">");

        docTypeString = sb.toString();
    }


    public void endDTD() throws SAXException {
    }


    public void startEntity(java.lang.String name) throws org.xml.sax.SAXException {
    }

    public void endEntity(java.lang.String name) throws org.xml.sax.SAXException {
    }

    public void startCDATA() throws org.xml.sax.SAXException {
    }

    public void endCDATA() throws org.xml.sax.SAXException {
    }


}
