/*
 * Holds one security-role element with an optional id attribute and at most one description child
 * and one role-name child, and converts it to and from XML. Parsing starts in a static unmarshal
 * that registers the new instance as the SAX handler. When a child start tag arrives, a
 * DescriptionImpl or RoleNameImpl is created and made current, and it receives every forwarded
 * event until its own end tag makes this instance current again. Writing emits the XML declaration
 * and DOCTYPE, then the element, and asks each present child to write itself two spaces deeper.
 * Prefix mappings seen while parsing are written back as xmlns attributes.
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
 * Child handling depends on currentUNode: while a child is current, every SAX event this instance
 * receives is passed on, and the child hands control back by calling setCurrentUNode on its
 * parent. thisNodeHandled is never reset, so only the first security-role start tag has its
 * attributes read.
 */
public class SecurityRoleImpl extends DefaultHandler implements Cloneable,
        Unmarshallable, LexicalHandler, SecurityRole {

    /**
     * Field description
     */
    private Description description;

    /**
     * Field roleName
     */
    private RoleName roleName;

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
     * Shared by all instances of this class and set on each reader created by unmarshal; while it
     * is null the reader resolves entities its default way.
     */
    private static EntityResolver entityResolver;

    /**
     * Class-wide target for warnings and errors. The reader itself reports to the root instance,
     * which forwards here only when this is non-null.
     */
    private static ErrorHandler errorHandler;

    /**
     * Prototype Instance
     */
    private static SecurityRoleImpl prototype = null;

    /**
     * Set a factory Prototype instance
     * @param prototype the given instance
     */
    public static void setPrototype(SecurityRoleImpl prototype) {
        // Stored by reference, so later changes to the prototype affect every instance cloned from
        // it afterwards.
        SecurityRoleImpl.prototype = prototype;
    }

    /**
     * Create a new instance using the factory Prototype or default to the
     * constructor
     * @return the new instance
     */
    public static SecurityRoleImpl newInstance() {
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new SecurityRoleImpl();
            }
            // Object.clone copies fields shallowly, so a clone shares the prototype's Description
            // and RoleName objects. Because startElement builds a child only when that field is
            // null, such a clone keeps the shared objects when it parses.
            SecurityRoleImpl copy = (SecurityRoleImpl) prototype.clone();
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
    public SecurityRoleImpl() {
        // description and roleName start null, so a new instance writes a security-role element
        // with nothing but line breaks between its tags.
        idSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        this.namespaceMappings = new HashMap();
    }

    /**
     * Get the description
     * @return the description
     */
    public Description getDescription() {
        return this.description;
    }

    /**
     * Set the description
     * @param description the new description
     */
    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * Get the roleName
     * @return the roleName
     */
    public RoleName getRoleName() {
        return this.roleName;
    }

    /**
     * Set the roleName
     * @param roleName the new roleName
     */
    public void setRoleName(RoleName roleName) {
        this.roleName = roleName;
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
        // still keeps it out of the output.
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
            // Reuses the parser callback, so a non-empty name also sets hasDTD. startDTD here
            // throws nothing, so the catch stays empty.
            startDTD(name, publicId, systemId);
        } catch (SAXException se) {
            // should never happen
        }
    }

    public void setOutputEncoding(java.lang.String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    public void marshal(File out) throws IOException {
        // The stream is wrapped in a writer using the encoding the declaration will name, UTF-8 by
        // default. An unknown encoding name makes the OutputStreamWriter constructor throw
        // UnsupportedEncodingException, which is an IOException.
        marshal(new OutputStreamWriter(new FileOutputStream(out),
                (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    public void marshal(OutputStream out) throws IOException {
        marshal(new OutputStreamWriter(out,
                (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    public void marshal(Writer out) throws IOException {
        // Children write into this same writer through writeXMLRepresentation rather than marshal,
        // so the writer is flushed and closed only once, after the whole element is out.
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
        out.write("<security-role");
        // Every stored prefix is written as an xmlns attribute, and a blank prefix declares the
        // default namespace. For example, j mapped to M gives xmlns:j="M".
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
        // The start tag is always closed with '>' and the end tag is always written, even with no
        // children, so an empty role gives <security-role> and </security-role> on separate lines.
        out.write(">");
        out.write("\n");
        // Children come out in the order description, then role-name, each indented two more
        // spaces; with indent "" a role named admin writes "  <role-name>admin</role-name>". The
        // casts require the DescriptionImpl and RoleNameImpl classes, so other implementations of
        // those interfaces fail here with ClassCastException.
        if (this.description != null) {
            ((DescriptionImpl) this.description).writeXMLRepresentation(out,
                    (new StringBuffer(indent)).append("  ").toString());
        }
        if (this.roleName != null) {
            ((RoleNameImpl) this.roleName).writeXMLRepresentation(out,
                    (new StringBuffer(indent)).append("  ").toString());
        }
        out.write(indent);
        out.write("</security-role>\n");
    }

    /**
     * Used for the id attribute. Quotes, '<' and '&' become &quot;, &lt; and &amp;. The loop
     * resumes inside each inserted entity, which holds none of those characters after its first,
     * so nothing is escaped twice. For example, a"b&c becomes a&quot;b&amp;c.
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
     * Replaces '<', '>' and '&' with their entities, scanning on from inside each inserted entity;
     * for example, x>y becomes x&gt;y.
     */
    private String escapeTextValue(String value) {
       String escapedValue = value;
       for (int i = 0; i < escapedValue.length(); i++) {
          char ch = escapedValue.charAt(i);
          if (ch == '<') {
            escapedValue = escapedValue.substring(0, i)
                          + "&lt;"
                          + escapedValue.substring(i + 1);

          } else if (ch == '>') {
            escapedValue = escapedValue.substring(0, i)
                          + "&gt;"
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
     * Set the EntityResolver used by SAX when unmarshalling.
     * @param entityResolver the new EntityResolver
     */
    public static void setEntityResolver(EntityResolver entityResolver) {
        SecurityRoleImpl.entityResolver = entityResolver;
    }

    /**
     * Set the ErrorHandler used by SAX when unmarshalling.
     * @param errorHandler the new ErrorHandler
     */
    public static void setErrorHandler(ErrorHandler errorHandler) {
        SecurityRoleImpl.errorHandler = errorHandler;
    }

    /**
     * Unmarshal object from file.
     * @param in input File
     * @return the unmarshalled object
     */
    public static SecurityRole unmarshal(File in) throws IOException {
        // The File and InputStream overloads wrap their input in an InputSource and default to no
        // validation. All six public overloads end in the private unmarshal(InputSource, boolean).
        return unmarshal(new InputSource(new FileInputStream(in)), false);
    }

    public static SecurityRole unmarshal(File in, boolean validate)
            throws IOException {
        return unmarshal(new InputSource(new FileInputStream(in)), validate);
    }

    public static SecurityRole unmarshal(InputStream in) throws IOException {
        return unmarshal(new InputSource(in), false);
    }

    public static SecurityRole unmarshal(InputStream in, boolean validate)
            throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    public static SecurityRole unmarshal(Reader in) throws IOException {
        return unmarshal(in, false);
    }

    public static SecurityRole unmarshal(Reader in, boolean validate)
            throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    private static SecurityRole unmarshal(InputSource ins, boolean validate)
            throws IOException {
        // The root is its own current node with no parent, so events come to it directly and its
        // own end tag changes nothing.
        SecurityRoleImpl root = newInstance();
        root.setValidating(validate);
        root.setCurrentUNode(root);
        root.setParentUNode(null);

        XMLReader reader = null;
        // The parser class comes from the org.xml.sax.driver system property, falling back to the
        // Xerces parser class. A failure to create it becomes an IOException that carries only the
        // SAX message.
        String driverName = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            reader = XMLReaderFactory.createXMLReader(driverName);
            if (entityResolver != null)
                reader.setEntityResolver(entityResolver);
            reader.setErrorHandler(root);
            // The lexical-handler property is what makes the parser call startDTD, which sets
            // hasDTD for the checks in error() and fatalError().
            reader.setProperty(
                    "http://xml.org/sax/properties/lexical-handler", root);
            reader.setContentHandler(root);
        } catch (SAXException se) {
            throw new IOException("Could not load XML parser: "
                    + se.getMessage());
        }
        try {
            // Namespace processing is on because startElement matches on localName. Any
            // SAXException raised while setting features or parsing is rethrown as an IOException
            // with its message.
            reader.setFeature("http://xml.org/sax/features/validation",
                    validate);
            reader.setFeature("http://xml.org/sax/features/namespaces", true);
            reader
                    .setFeature(
                            "http://xml.org/sax/features/namespace-prefixes",
                            false);
            // do not expand external general entities
            reader.setFeature(
                    "http://xml.org/sax/features/external-general-entities",
                    false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // This feature is specific to Xerces. Another driver may reject it with
            // SAXNotRecognizedException, which the catch turns into an IOException before parsing
            // starts.
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            reader.parse(ins);
        } catch (SAXException se) {
            throw new IOException("Error parsing XML document: "
                    + se.getMessage());
        }
        // The returned root holds the id and whichever children were created during the parse.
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
        // Prefixes are keys in a HashMap, so a repeated prefix keeps its last URI, and xmlns
        // attributes are written in no fixed order.
        this.namespaceMappings.put(prefix, uri);
    }

    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        // While a child is current, each start tag, including a nested one, is passed to it
        // unchanged.
        ContentHandler current = this.getCurrentUNode();
        if (current != this) {
            current.startElement(namespaceURI, localName, qName, atts);
            return;
        }
        // Attributes are matched by local name, so a prefixed id is read as well, and any other
        // attribute is skipped.
        if (localName.equals("security-role") && !thisNodeHandled) {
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
        // The child records this instance, the current node at that moment, as its parent. The
        // child is made current both for itself and here, and then the start tag is replayed so
        // the child reads its own attributes. A second description start tag falls through with no
        // effect because the field is no longer null.
        if (localName.equals("description") && this.description == null) {
            DescriptionImpl newInstance = DescriptionImpl.newInstance();
            newInstance.setParentUNode(this.getCurrentUNode());
            newInstance.setCurrentUNode(newInstance);
            this.setCurrentUNode(newInstance);
            newInstance.startElement(namespaceURI, localName, qName, atts);
            this.description = newInstance;
            return;
        }
        // For <role-name>admin</role-name>, the RoleNameImpl collects "admin" through forwarded
        // characters calls, and its endElement makes this instance current again, so the closing
        // security-role tag is handled here.
        if (localName.equals("role-name") && this.roleName == null) {
            RoleNameImpl newInstance = RoleNameImpl.newInstance();
            newInstance.setParentUNode(this.getCurrentUNode());
            newInstance.setCurrentUNode(newInstance);
            this.setCurrentUNode(newInstance);
            newInstance.startElement(namespaceURI, localName, qName, atts);
            this.roleName = newInstance;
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
        // Reached for the security-role end tag or for the end tag of an element nothing handled.
        // For the root the parent is null, so nothing changes; a security-role nested under
        // another handler gives control back to that handler.
        Unmarshallable parent = this.getCurrentUNode().getParentUNode();
        if (parent != null)
            parent.setCurrentUNode(parent);
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Text directly inside security-role, such as whitespace between children, is discarded;
        // only a current child receives character data.
        ContentHandler current = this.getCurrentUNode();
        if (current != this) {
            current.characters(ch, start, length);
            return;
        }
    }

    /**
     * Comments are ignored, so they are lost on a round trip through marshal.
     */
    public void comment(char[] ch, int start, int length) throws SAXException {
    }

    public void warning(SAXParseException exception) throws SAXException {
        // Warnings go to the class-wide handler when one is set and are otherwise dropped.
        if (errorHandler != null)
            errorHandler.warning(exception);
    }

    public void error(SAXParseException exception) throws SAXException {
        // Validating without a DOCTYPE turns any error into a fixed-message SAXException, which
        // unmarshal rethrows as an IOException. Otherwise a set handler decides, and with no
        // handler errors stop the parse only when validating.
        if (this.validate && !this.hasDTD) {
            throw new SAXException(
                    "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        } else if (errorHandler != null)
            errorHandler.error(exception);
        else if (this.validate)
            throw exception;
    }

    public void fatalError(SAXParseException exception) throws SAXException {
        // Uses the same DTD check as error(). With no handler set and the check passed, the method
        // returns without throwing.
        if (this.validate && !this.hasDTD) {
            throw new SAXException(
                    "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        } else if (errorHandler != null)
            errorHandler.fatalError(exception);
    }

    public void startDTD(String name, String publicId, String systemId)
            throws SAXException {
        // With name security-role and only a systemId S, the result is <!DOCTYPE security-role
        // SYSTEM "S">; adding a publicId P gives PUBLIC "P" "S" instead. A null or empty name
        // empties the string and leaves hasDTD as it was.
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
     * CDATA markers are ignored. Any text they wrap reaches characters as usual and is forwarded
     * only if a child is current.
     */
    public void startCDATA() throws SAXException {
    }

    public void endCDATA() throws SAXException {
    }

}
