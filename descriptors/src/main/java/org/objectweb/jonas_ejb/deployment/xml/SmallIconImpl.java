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
 * Binds the small-icon element. It holds the text content and an optional id, and acts as its own
 * SAX handler while unmarshalling.
 */
public class SmallIconImpl extends DefaultHandler implements java.lang.Cloneable, Unmarshallable, LexicalHandler, SmallIcon {


    private java.lang.String value;
    private boolean zeus_ValueSet;

    private java.lang.String id;
    /**
     * True once setId has run, whether called directly or by the parser. Marshalling writes id
     * only then.
     */
    private boolean zeus_IdSet;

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
     * Set once the first small-icon start tag has been claimed, so a later tag with the same name
     * is not taken as this node again.
     */
    private boolean zeus_thisNodeHandled = false;

    private boolean hasDTD;

    private boolean validate;

    private Map namespaceMappings;

    public static void setPrototype(SmallIconImpl instance) {
        prototype = instance;
    }

    /**
     * Returns a clone of the registered prototype, or a fresh instance if none is set. The clone
     * gets its own copy of the prototype's namespaceMappings map. The null branch cannot be
     * reached while the class implements Cloneable.
     */
    public static SmallIconImpl newInstance() {
        try {
            if (prototype == null) {
                return new SmallIconImpl();
            }
            SmallIconImpl copy = (SmallIconImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (java.lang.CloneNotSupportedException cnse) {
            return null;
        }
    }

    private static SmallIconImpl prototype = null;

    public SmallIconImpl() {
        this.zeus_ValueSet = false;
        this.zeus_IdSet = false;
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
      *  Getter for property id.
      */
    public java.lang.String getId() {
        return this.id;

    }

    /**
      *  Setter for property id.
      */
    public void setId(java.lang.String id) {
        this.id = id;

        this.zeus_IdSet = true;
    }


    /**
     * Set the Doctype for this document.
     * @param name the name for the doctype element
     * @param publicId the entity's public identifier
     * @param systemId the entity's system identifier
     */
    public void setDocType(String name, String publicId, String systemId) {
        try {
            // startDTD also sets hasDTD. As written it never throws.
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
        marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Marshal this object to a Writer
     * @param out the Writer being written to.
     * @throws IOException during a marshalling error.
     */
    public void marshal(Writer out) throws IOException {
        // The encoding attribute only labels the header; the Writer's charset decides the bytes.
        // Closing out also closes the stream or file wrapped by the other variants.
        out.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        } else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        out.write(docTypeString);
        out.write("\n");
        writeXMLRepresentation(out, "");
        out.flush();
        out.close();
    }

    protected void writeXMLRepresentation(Writer out, String tab) throws IOException {
        // <small-icon hasValue attr>
        out.write(tab);
        out.write("<small-icon");
        // The empty prefix gives xmlns="uri" and any other prefix gives xmlns:p="uri". Each is
        // followed by a newline and indent.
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

        // An id that was never set is left out rather than written empty.
        if (this.zeus_IdSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }
        // After unmarshalling, value is at least "", so the element is written with an end tag,
        // for example <small-icon id="i"></small-icon>.
        if (getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(getValue()));
            out.write("</small-icon>\n");
        } else {
            out.write("/>\n");
        }

    }


    /**
     * Replaces each double quote with &quot;, & with &amp; and < with &lt; so the id stays inside
     * its quotes. For example, a"b gives a&quot;b.
     */
    private String escapeAttributeValue(String old) {
        String newVal = old;
        for (int i = 0; i < newVal.length(); i++) {
            char c = newVal.charAt(i);
            if (c == '\"') {
                newVal = new StringBuffer().append(newVal.substring(0, i)).append("&quot;").append(newVal.substring(i + 1)).toString();
            } else if (c == '&') {
                newVal = new StringBuffer().append(newVal.substring(0, i)).append("&amp;").append(newVal.substring(i + 1)).toString();
            } else if (c == '<') {
                newVal = new StringBuffer().append(newVal.substring(0, i)).append("&lt;").append(newVal.substring(i + 1)).toString();
            }
        }
        return newVal;
    }

    /**
     * Replaces & with &amp;, < with &lt; and > with &gt;, so "x<y" gives "x&lt;y". Past its first
     * character the inserted text holds none of these, so the scan moves on safely.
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
     * These are class-wide and apply to every unmarshal call on every thread.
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
     * @return a SmallIcon object
     */
    public static SmallIcon unmarshal(File file) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /**
     * Unmarshal a File into this object.
     * @param file the file to be unmarshalled.
     * @param validate if the unmarshaller should validate the document.
     * @throws IOException when the unmarshalling operation fails.
     * @return a SmallIcon object
     */
    public static SmallIcon unmarshal(File file, boolean validate) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }


    /**
     * Unmarshal an InputStream into this object.
     * Uses a non-validating unmarshaller
     * @param in the InputStream to be unmarshalled.
     * @throws IOException when the unmarshalling operation fails.
     * @return a SmallIcon object
     */
    public static SmallIcon unmarshal(InputStream in) throws IOException {
        return unmarshal(new InputSource(in), false);
    }

    /**
     * Unmarshal an InputStream into this object.
     * @param in the InputStream to be unmarshalled.
     * @param validate if the unmarshaller should validate the document.
     * @throws IOException when the unmarshalling operation fails.
     * @return a SmallIcon object
     */
    public static SmallIcon unmarshal(InputStream in, boolean validate) throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * Unmarshal a Reader into this object.
     * Uses a non-validating unmarshaller
     * @param in the Reader to be unmarshalled.
     * @throws IOException when the unmarshalling operation fails.
     * @return a SmallIcon object
     */
    public static SmallIcon unmarshal(Reader in) throws IOException {
        return unmarshal(in, false);
    }

    /**
     * Unmarshal a Reader into this object.
     * @param in the Reader to be unmarshalled.
     * @param validate if the unmarshaller should validate the document.
     * @throws IOException when the unmarshalling operation fails.
     * @return a SmallIcon object
     */
    public static SmallIcon unmarshal(Reader in, boolean validate) throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    private static SmallIcon unmarshal(InputSource src, boolean validate) throws IOException {
        // The instance starts as its own current node with no parent, so it takes the root
        // element.
        SmallIconImpl unmarshalledInst = newInstance();
        unmarshalledInst.setValidating(validate);
        unmarshalledInst.setCurrentUNode(unmarshalledInst);
        unmarshalledInst.setParentUNode(null);

        // The org.xml.sax.driver property selects the parser class, with Xerces as the fallback.
        String parserClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        XMLReader parser;
        try {
            parser = XMLReaderFactory.createXMLReader(parserClassName);
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            // The instance is the error handler, so its validate/hasDTD check runs before the
            // static handler.
            parser.setErrorHandler(unmarshalledInst);
            // The lexical-handler registration is what delivers startDTD calls, recording the
            // DOCTYPE and setting hasDTD.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", unmarshalledInst);
            parser.setContentHandler(unmarshalledInst);
        } catch (SAXException se) {
            throw new IOException("Could not load XML parser: " + se.getMessage());
        }

        try {
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // External general and parameter entities stay off. The external DTD is loaded only
            // when validating.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(src);
        } catch (SAXException se) {
            throw new IOException("Error parsing XML document: " + se.getMessage());
        }
        return (SmallIcon) unmarshalledInst;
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

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(java.lang.String uri, java.lang.String localName, java.lang.String xmlName, org.xml.sax.Attributes attrs) throws org.xml.sax.SAXException {
        Unmarshallable currentUNode = getCurrentUNode();
        if (currentUNode != this) {
            currentUNode.startElement(uri, localName, xmlName, attrs);
            return;
        }

        // Only the first matching start tag is claimed.
        if (localName.equals("small-icon") && !zeus_thisNodeHandled) {
            int attrsLength = attrs.getLength();
            for (int i = 0; i < attrsLength; i++) {
                String attrName = attrs.getLocalName(i);
                String attrVal = attrs.getValue(i);
                // Matches on the local name. The value goes through setId, so zeus_IdSet is set as
                // well.
                if (attrName.equals("id")) {
                    setId(attrVal);
                    continue;
                }
            }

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

        // Records an element with no text as present but empty.
        if (value == null) { value = ""; } else { value = value.trim(); }

        // Returns control to the parent; a root has none and stays current.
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

        // Chunks are appended as they arrive; endElement trims the whole text once.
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
        // With validation on and no DOCTYPE seen, any error becomes this exception. Otherwise it
        // is forwarded to the static handler, or dropped when none is set and validation is off.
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
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in " + "the input XML document. Please supply a DTD through a DOCTYPE" + " reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(ex);
        }
    }

    /**
     * Builds the DOCTYPE text for marshal. With only systemId "s.dtd" it gives <!DOCTYPE
     * small-icon SYSTEM "s.dtd">. A publicId "p" adds PUBLIC "p" in place of SYSTEM.
     */
    public void startDTD(String name, String publicId, String systemId) throws SAXException {
        // A null or empty name clears the doctype and leaves hasDTD unchanged.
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
