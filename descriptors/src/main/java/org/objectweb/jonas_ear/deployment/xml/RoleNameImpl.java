/*
 * Holds one role-name element, meaning its trimmed text and optional id attribute, and converts it
 * to and from XML. Reading starts in a static unmarshal that builds a SAX reader and registers the
 * new instance as its content, lexical and error handler, so the parser's callbacks fill the
 * fields directly. When nested under an enclosing element's handler, the instance instead receives
 * events forwarded to it and, at its end tag, makes the parent node current again. Writing goes
 * through marshal, which emits the XML declaration and any stored DOCTYPE and then calls
 * writeXMLRepresentation, the same method an enclosing element calls with a deeper indent. Prefix
 * mappings seen while parsing are kept and written back as xmlns attributes.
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

/**
 * The instance is also the parse state: currentUNode, thisNodeHandled and hasDTD change during a
 * parse. thisNodeHandled is never reset, so only the first role-name start tag an instance sees
 * has its attributes read.
 */
public class RoleNameImpl extends DefaultHandler implements Cloneable,
        Unmarshallable, LexicalHandler, RoleName {

    /**
     * Field value
     */
    private String value;

    /**
     * Keeps track of whether field has ever been set.
     */
    private boolean valueSet;

    /**
     * Field id
     */
    private String id;

    /**
     * Keeps track of whether field has ever been set. This is crucial
     * information required by the marshal() function. Fields that have not been
     * initialized or set should not be written out.
     */
    private boolean idSet;

    /**
     * Document type declaration (if any)
     */
    private String docTypeString;

    /**
     * Output Encoding, null is default (UTF-8)
     */
    private String outputEncoding;

    /**
     * Current unmarshaling node
     */
    private Unmarshallable currentUNode;

    /**
     * Super parent node. Used by sub unmarshaller
     */
    private Unmarshallable parentUNode;

    /**
     * Unmarshalling the current node?
     */
    private boolean thisNodeHandled = false;

    /**
     * Does the document have a DTD?
     */
    private boolean hasDTD;

    /**
     * Validate the document?
     */
    private boolean validate;

    /**
     * Namespace Prefix->Namespace mapping
     */
    private Map namespaceMappings;

    /**
     * Class-wide and applied to each reader that unmarshal creates; while it is null the reader
     * keeps its default entity resolution.
     */
    private static EntityResolver entityResolver;

    /**
     * Also class-wide. The reader's error handler is always the root instance, which passes
     * warnings and errors on to this one only when it is non-null.
     */
    private static ErrorHandler errorHandler;

    /**
     * Prototype Instance
     */
    private static RoleNameImpl prototype = null;

    /**
     * Set a factory Prototype instance
     * @param prototype the given instance
     */
    public static void setPrototype(RoleNameImpl prototype) {
        // The prototype is kept by reference, so later changes to it show up in every instance
        // newInstance clones afterwards.
        RoleNameImpl.prototype = prototype;
    }

    /**
     * Create a new instance using the factory Prototype or
     * default to the constructor
     * @return the new instance
     */
    public static RoleNameImpl newInstance() {
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new RoleNameImpl();
            }
            // Object.clone copies fields shallowly, so value, id, their set flags, the DOCTYPE
            // string, the encoding and the parse flags all start as the prototype's values.
            RoleNameImpl copy = (RoleNameImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException ce) {
            // should never happen
            return null;
        }
    }

    /**
     * Constructor
     */
    public RoleNameImpl() {
        // A fresh instance has no id and a null value, so it marshals as a bare self-closing
        // role-name after an empty DOCTYPE line.
        valueSet = false;
        idSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        this.namespaceMappings = new HashMap();
    }

    /**
     * Get the value
     * @return the value
     */
    public java.lang.String getValue() {
        return this.value;
    }

    /**
     * Set the value
     * @param value the new value
     */
    public void setValue(java.lang.String value) {
        this.value = value;
        // valueSet records the call even for null; writeXMLRepresentation tests the value itself,
        // not this flag.
        this.valueSet = true;
    }

    /**
     * Get the id
     * @return the id
     */
    public java.lang.String getId() {
        return this.id;
    }

    /**
     * Set the id
     * @param id the new id
     */
    public void setId(java.lang.String id) {
        this.id = id;
        // The id attribute is written only when idSet is true and id is non-null, so setId(null)
        // still leaves it out of the output.
        this.idSet = true;
    }

    /**
     * Set the docType string
     * @param name DocType name
     * @param publicId DocType publicId
     * @param systemId DocType systemId
     */
    public void setDocType(java.lang.String name, java.lang.String publicId,
            java.lang.String systemId) {
        try {
            // Goes through the same method the parser calls, so a non-empty name also sets hasDTD.
            // startDTD in this class throws nothing, so the catch stays empty.
            startDTD(name, publicId, systemId);
        } catch (SAXException se) {
            // should never happen
        }
    }

    public void setOutputEncoding(java.lang.String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    public void marshal(File out) throws IOException {
        // The FileOutputStream is closed when marshal(Writer) closes the OutputStreamWriter that
        // wraps it.
        marshal(new FileOutputStream(out));
    }

    public void marshal(OutputStream out) throws IOException {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new OutputStreamWriter(out,
                outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    public void marshal(Writer out) throws IOException {
        // Output order is the declaration, then the stored DOCTYPE (an empty line when there is
        // none), then the element at zero indent. The writer is flushed and closed at the end, so
        // the caller cannot write to it afterwards.
        out.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        } else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        out.write(this.docTypeString);
        out.write("\n");
        writeXMLRepresentation(out, "");
        out.flush();
        out.close();
    }

    protected void writeXMLRepresentation(Writer out, String indent)
            throws IOException {
        out.write(indent);
        out.write("<role-name");
        // Each stored prefix becomes an xmlns attribute, and an empty or blank prefix declares the
        // default namespace. For example, prefix "" mapped to N writes xmlns="N", and prefix j
        // mapped to M writes xmlns:j="M".
        for (Iterator it = namespaceMappings.keySet().iterator(); it.hasNext();) {
            String prefix = (String) it.next();
            String ns = (String) namespaceMappings.get(prefix);
            out.write(" xmlns");
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(ns);
            out.write("\"\n        ");
        }
        if (idSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }
        // A null value gives a self-closing tag. After a parse has reached the end tag, value is
        // never null, because endElement turns missing text into "", which writes
        // <role-name></role-name>.
        if (getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(getValue()));
            out.write("</role-name>\n");
        } else {
            out.write("/>\n");
        }
    }

    /**
     * Only double quotes, ampersands and less-than signs are replaced. After a replacement the loop goes on from inside the
     * inserted entity, whose characters are never quotes, so each quote is replaced once. For
     * example a"b becomes a&quot;b.
     */
    private String escapeAttributeValue(String value) {
       String escapedValue = value;
       for (int i = 0; i < escapedValue.length(); i++) {
          char ch = escapedValue.charAt(i);
          if (ch == '"') {
            escapedValue = escapedValue.substring(0, i)
                          + "&quot;"
                          + escapedValue.substring(i + 1);
          } else if (ch == '<') {
            escapedValue = escapedValue.substring(0, i)
                          + "&lt;"
                          + escapedValue.substring(i + 1);
          } else if (ch == '&') {
            escapedValue = escapedValue.substring(0, i)
                          + "&amp;"
                          + escapedValue.substring(i + 1);
          }
       }
       return escapedValue;
    }

    /**
     * Ampersands and angle brackets are replaced. For example a<b becomes
     * a&lt;b.
     */
    private String escapeTextValue(String value) {
       String escapedValue = value;
       for (int i = 0; i < escapedValue.length(); i++) {
          char ch = escapedValue.charAt(i);
          // After a replacement the next index falls inside the inserted entity, which holds no
          // '&', '<' or '>', so nothing is escaped twice. For example, a&b>c becomes a&amp;b&gt;c.
          if (ch == '&') {
            escapedValue = escapedValue.substring(0, i)
                          + "&amp;"
                          + escapedValue.substring(i + 1);
          } else if (ch == '<') {
            escapedValue = escapedValue.substring(0, i)
                          + "&lt;"
                          + escapedValue.substring(i + 1);

          } else if (ch == '>') {
            escapedValue = escapedValue.substring(0, i)
                          + "&gt;"
                          + escapedValue.substring(i + 1);
          }
       }
       return escapedValue;
    }

    /**
     * Set the EntityResolver used by SAX when unmarshalling.
     * @param entityResolver the new EntityResolver
     */
    public static void setEntityResolver(EntityResolver entityResolver) {
        // Applies to readers created by later unmarshal calls of this class, whichever instance
        // they produce.
        RoleNameImpl.entityResolver = entityResolver;
    }

    /**
     * Set the ErrorHandler used by SAX when unmarshalling.
     * @param errorHandler the new ErrorHandler
     */
    public static void setErrorHandler(ErrorHandler errorHandler) {
        RoleNameImpl.errorHandler = errorHandler;
    }

    /**
     * Unmarshal object from file.
     * @param in input File
     * @return the unmarshalled object
     */
    public static RoleName unmarshal(File in) throws IOException {
        // The File and InputStream overloads wrap their input in an InputSource and default to no
        // validation. All six public overloads end in the private unmarshal(InputSource, boolean).
        return unmarshal(new InputSource(new FileInputStream(in)), false);
    }

    public static RoleName unmarshal(File in, boolean validate)
            throws IOException {
        return unmarshal(new InputSource(new FileInputStream(in)), validate);
    }

    public static RoleName unmarshal(InputStream in) throws IOException {
        return unmarshal(new InputSource(in), false);
    }

    public static RoleName unmarshal(InputStream in, boolean validate)
            throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    public static RoleName unmarshal(Reader in) throws IOException {
        return unmarshal(in, false);
    }

    public static RoleName unmarshal(Reader in, boolean validate)
            throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    private static RoleName unmarshal(InputSource ins, boolean validate)
            throws IOException {
        // The root is its own current node and has no parent, so it handles every SAX event itself
        // and its endElement has no node to hand control back to.
        RoleNameImpl root = newInstance();
        root.setValidating(validate);
        root.setCurrentUNode(root);
        root.setParentUNode(null);

        XMLReader reader = null;
        // The reader class is named by the org.xml.sax.driver system property, falling back to the
        // Xerces parser class. If it cannot be created, the SAXException becomes an IOException
        // that carries only its message.
        String driverName = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            reader = XMLReaderFactory
                    .createXMLReader(driverName);
            if (entityResolver != null)
                reader.setEntityResolver(entityResolver);
            reader.setErrorHandler(root);
            // Registering the lexical handler is what makes the parser call startDTD, which sets
            // hasDTD and the DOCTYPE string that error() and marshal depend on.
            reader.setProperty(
                    "http://xml.org/sax/properties/lexical-handler", root);
            reader.setContentHandler(root);
        } catch (SAXException se) {
            throw new IOException("Could not load XML parser: "
                    + se.getMessage());
        }
        try {
            // Namespace processing is switched on because startElement matches on localName, which
            // SAX may leave empty without it. Any SAXException from here or from the parse is
            // rethrown as an IOException.
            reader.setFeature("http://xml.org/sax/features/validation",
                    validate);
            reader.setFeature("http://xml.org/sax/features/namespaces", true);
            reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // do not expand external general entities
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // This feature name is specific to Xerces. With another driver, setFeature may throw
            // SAXNotRecognizedException, a SAXException, which the catch turns into an IOException
            // before parsing starts.
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            reader.parse(ins);
        } catch (SAXException se) {
            throw new IOException("Error parsing XML document: "
                    + se.getMessage());
        }
        // The instance that handled the events is the one returned, now holding the id and the
        // trimmed text.
        return root;
    }

    public Unmarshallable getParentUNode() {
        return this.parentUNode;
    }

    public void setParentUNode(Unmarshallable parentUnmarshaller) {
        this.parentUNode = parentUnmarshaller;
    }

    public Unmarshallable getCurrentUNode() {
        return this.currentUNode;
    }

    public void setCurrentUNode(Unmarshallable currentUnmarshaller) {
        this.currentUNode = currentUnmarshaller;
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
        // Mappings are stored by prefix in a HashMap, so a repeated prefix keeps its last URI, and
        // the order in which xmlns attributes are written is not fixed.
        this.namespaceMappings.put(prefix, uri);
    }

    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        // Events go to whichever node is current, and they are handled here only when that node is
        // this instance.
        ContentHandler current = this.getCurrentUNode();
        if (current != this) {
            current.startElement(namespaceURI, localName, qName, atts);
            return;
        }
        // Attributes are matched by local name, so a prefixed id attribute is read too. Other
        // attributes and other element names are ignored.
        if (localName.equals("role-name") && !thisNodeHandled) {
            int length = atts.getLength();
            for (int i = 0; i < length; i++) {
                String attrib_local = atts.getLocalName(i);
                String attrib_value = atts.getValue(i);
                if (attrib_local.equals("id"))
                    this.setId(attrib_value);
            }
            thisNodeHandled = true;
            return;
        }
    }

    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        ContentHandler current = this.getCurrentUNode();
        if (current != this) {
            current.endElement(namespaceURI, localName, qName);
            return;
        }
        // Any end tag seen while this node is current finishes it. The gathered text is trimmed,
        // so "  admin\n" becomes "admin", and no text at all becomes "". Control then goes back to
        // the parent node, if there is one.
        if (value == null) {
            value = "";
        } else {
            value = value.trim();
        }
        Unmarshallable parent = this.getCurrentUNode()
                .getParentUNode();
        if (parent != null)
            parent.setCurrentUNode(parent);
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        ContentHandler current = this.getCurrentUNode();
        if (current != this) {
            current.characters(ch, start, length);
            return;
        }
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String str = new String(ch, start, length);
        if (value == null) {
            value = str;
        } else {
            value = new StringBuffer(value).append(str).toString();
        }
    }

    /**
     * Comments are dropped, so marshal never writes them back.
     */
    public void comment(char[] ch, int start, int length) throws SAXException {
    }

    /**
     * Warnings are passed on only when a class-wide error handler is set; otherwise they are
     * dropped.
     */
    public void warning(SAXParseException exception) throws SAXException {
        if (errorHandler != null)
            errorHandler.warning(exception);
    }

    public void error(SAXParseException exception) throws SAXException {
        // With validation on and no DOCTYPE seen, any error becomes a SAXException with a fixed
        // message, which unmarshal turns into an IOException. Otherwise a configured handler
        // decides. With no handler, errors stop the parse only when validating and are ignored
        // when not.
        if (this.validate && !this.hasDTD) {
            throw new SAXException(
                    "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        } else if (errorHandler != null)
            errorHandler.error(exception);
        else if (this.validate)
            throw exception;
    }

    public void fatalError(SAXParseException exception) throws SAXException {
        // Uses the same DTD check as error(). If no handler is set and that check passes, the
        // method returns without throwing.
        if (this.validate && !this.hasDTD) {
            throw new SAXException(
                    "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        } else if (errorHandler != null)
            errorHandler.fatalError(exception);
    }

    public void startDTD(String name, String publicId, String systemId)
            throws SAXException {
        // With name role-name, publicId P and systemId S, the result is <!DOCTYPE role-name PUBLIC
        // "P" "S">; with only S it is <!DOCTYPE role-name SYSTEM "S">; with neither it is
        // <!DOCTYPE role-name>. A null or empty name clears the string and leaves hasDTD as it
        // was.
        if (name != null && !name.equals("")) {
            hasDTD = true;
            StringBuffer temp = new StringBuffer();
            boolean public_found = false;
            temp.append("<!DOCTYPE ").append(name);
            if (publicId != null && !publicId.equals("")) {
                public_found = true;
                temp.append(" PUBLIC \"").append(publicId).append("\"");
            }
            if (systemId != null && !systemId.equals("")) {
                if (!public_found) {
                    temp.append(" SYSTEM");
                }
                temp.append(" \"").append(systemId).append("\"");
            }
            temp.append(">");
            this.docTypeString = temp.toString();
        } else {
            this.docTypeString = "";
        }
    }

    public void endDTD() throws SAXException {
    }

    public void startEntity(String name) throws SAXException {
    }

    public void endEntity(String name) throws SAXException {
    }

    /**
     * CDATA markers are ignored. The text inside them still reaches characters and is escaped as
     * ordinary text on output.
     */
    public void startCDATA() throws SAXException {
    }

    public void endCDATA() throws SAXException {
    }

}
