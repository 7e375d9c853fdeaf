/*
 * Binds one security-role-ref element to a Java object in both directions. Unmarshalling creates a
 * root through newInstance, makes it the SAX content, lexical and error handler, and parses.
 * startElement records the id attribute and hands the first description, role-name or role-link to
 * a new child object. That child becomes the current node, so later events are forwarded to it
 * until control returns here. Marshalling writes an XML declaration, the stored DOCTYPE, the
 * namespace mappings gathered while parsing, the id and the children. The static resolver, error
 * handler and prototype affect every later parse in the JVM.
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

public class SecurityRoleRefImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, SecurityRoleRef {

    private String id;
    /**
     * True only after setId has been called. Marshalling writes the id attribute only when this
     * flag is set and id is not null.
     */
    private boolean zeus_IdSet = false;
    /**
     * Empty means no DOCTYPE line. It is filled by startDTD, either through setDocType or when the
     * parser reports a DOCTYPE, and marshal writes it verbatim.
     */
    private String docTypeString = "";
    /**
     * Null means UTF-8 is used both for the byte encoding and in the XML declaration.
     */
    private String outputEncoding;
    /**
     * Set by startDTD once a non-empty root name is seen. error and fatalError use it to reject
     * validation of a document that has no DOCTYPE.
     */
    private boolean hasDTD = false;
    private boolean validate = false;
    /**
     * Prefix-to-URI pairs collected by startPrefixMapping while parsing. They are written back as
     * xmlns attributes on this element's start tag; an empty prefix stands for the default
     * namespace.
     */
    private Map namespaceMappings = new HashMap();
    /**
     * The node that gets control back when this element ends; null for the root of a parse.
     */
    private Unmarshallable zeus_parentUNode;
    /**
     * The node that receives forwarded SAX events: this object while its own content is read, or
     * the child currently being built.
     */
    private Unmarshallable zeus_currentUNode;
    /**
     * Ensures the attributes of only the first security-role-ref start tag are read.
     */
    private boolean zeus_thisNodeHandled = false;
    private RoleName roleName;
    private RoleLink roleLink;
    private Description description;
    /**
     * Static, so one value serves every later parse; it is applied to the parser only when not
     * null.
     */
    private static EntityResolver entityResolver;
    /**
     * Receives the warnings and errors passed on by the handler methods below. When null, warnings
     * are dropped and errors follow the rules in error.
     */
    private static ErrorHandler errorHandler;
    /**
     * When set, newInstance clones this object instead of constructing a new one. The field is
     * static, so every later parse in the JVM uses it. Object.clone is shallow, so clones share
     * the prototype's child objects; each gets its own copy of the namespace map.
     */
    private static SecurityRoleRefImpl prototype = null;

    public static void setPrototype(SecurityRoleRefImpl prototype) {
        SecurityRoleRefImpl.prototype = prototype;

    }

    /**
     * Returns a fresh object, or a clone of the prototype with its own namespace map, so prefixes
     * recorded while parsing the copy do not land in the prototype. Returns null if cloning
     * throws.
     */
    public static SecurityRoleRefImpl newInstance() {
        try {
            if (prototype == null) {
                return new SecurityRoleRefImpl();
            }
            SecurityRoleRefImpl copy = (SecurityRoleRefImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public SecurityRoleRefImpl() {

    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public RoleName getRoleName() {
        return roleName;
    }

    public void setRoleName(RoleName roleName) {
        this.roleName = roleName;
    }

    public RoleLink getRoleLink() {
        return roleLink;
    }

    public void setRoleLink(RoleLink roleLink) {
        this.roleLink = roleLink;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Also marks the id as set, which is what makes marshal write it.
     */
    public void setId(String id) {
        this.id = id;
        this.zeus_IdSet = true;
    }


    //Public utility methods
    public void setDocType(final String rootElement, final String publicId, final String systemId) {
        // Reuses the parser callback to build the DOCTYPE text and set hasDTD. For example, root
        // "a", an empty public id and system id "b.dtd" give <!DOCTYPE a SYSTEM "b.dtd">.
        try {
            startDTD(rootElement, publicId, systemId);
        } catch (SAXException e) {
            // Eat the SAXException, because it's get thrown an a
            // StringBuffer write, which will (should!) never fail.
        }

    }

    public void setOutputEncoding(String encoding) {
        this.outputEncoding = encoding;
    }


    public void marshal(final File file) throws IOException {
        // The stream is closed at the end, because marshal(Writer) closes the writer that wraps
        // it.
        marshal(new FileOutputStream(file));
    }

    public void marshal(final OutputStream out) throws IOException {
        // The bytes use the same encoding the declaration names, so the two agree.
        marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Writes the declaration, then the DOCTYPE text and a newline (only the newline when none is
     * stored), then the element tree. The writer is flushed and closed, so it cannot be reused
     * afterwards.
     */
    public void marshal(Writer out) throws IOException {
        out.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(this.outputEncoding);
            out.write("\"?>\n\n");
        } else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }

        out.write(this.docTypeString);
        out.write("\n");
        this.writeXMLRepresentation(out, "");
        out.flush();
        out.close();
    }

    /**
     * Each namespace is followed by a newline and eight spaces, so the next attribute starts on a
     * new line. Children go out in the order description, role-name, role-link, each indented two
     * spaces more. Each child must be the matching Impl class, or its cast throws
     * ClassCastException.
     */
    protected void writeXMLRepresentation(final Writer out, final String indentString) throws IOException {
        out.write(indentString);
        out.write("<security-role-ref");
        Iterator namespaceIter = this.namespaceMappings.keySet().iterator();

        while (namespaceIter.hasNext()) {
            String prefix = (String) namespaceIter.next();
            String uri = (String) this.namespaceMappings.get(prefix);

            out.write(" xmlns");
            // A blank prefix gives a default declaration: prefix "" and URI u give xmlns="u".
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }

            out.write("=\"");
            out.write(uri);
            out.write("\"\n        ");
        }
        if (zeus_IdSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }
        out.write(">");
        out.write("\n");
        if (description != null) {
            ((DescriptionImpl) description).writeXMLRepresentation(out, indentString + "  ");
        }
        if (roleName != null) {
            ((RoleNameImpl) roleName).writeXMLRepresentation(out, indentString + "  ");
        }
        if (roleLink != null) {
            ((RoleLinkImpl) roleLink).writeXMLRepresentation(out, indentString + "  ");
        }
        out.write(indentString);
        out.write("</security-role-ref>\n");
    }


    /**
     * Replaces only double quotes, ampersands and less-than signs, e.g. a"b becomes a&quot;b. The characters of the inserted
     * entity contain no quote, so moving on through them changes nothing.
     */
    private String escapeAttributeValue(final String attributeValue) {
        String escapedValue = attributeValue;

        for (int j = 0; j < escapedValue.length(); j++) {
            char c = escapedValue.charAt(j);

            // Check for occurrences of '"'
            if (c == '"') {
                escapedValue = escapedValue.substring(0, j) + "&quot;" + escapedValue.substring(j + 1);
            } else if (c == '<') {
                escapedValue = escapedValue.substring(0, j) + "&lt;" + escapedValue.substring(j + 1);
            } else if (c == '&') {
                escapedValue = escapedValue.substring(0, j) + "&amp;" + escapedValue.substring(j + 1);
            }
        }

        return escapedValue;
    }

    /**
     * Replaces <, > and &, e.g. a<b>c becomes a&lt;b&gt;c.
     */
    private String escapeTextValue(final String textValue) {
        String escapedValue = textValue;

        for (int j = 0; j < escapedValue.length(); j++) {
            char c = escapedValue.charAt(j);

            // Check for occurrences of '<'
            if (c == '<') {
                escapedValue = escapedValue.substring(0, j) + "&lt;" + escapedValue.substring(j + 1);

            } // Check for occurrences of '>'
            else if (c == '>') {
                escapedValue = escapedValue.substring(0, j) + "&gt;" + escapedValue.substring(j + 1);
            }
            else if (c == '&') {
                escapedValue = escapedValue.substring(0, j) + "&amp;" + escapedValue.substring(j + 1);
            }
        }

        return escapedValue;
    }


    /**
     * Takes effect for parses started after the call, since the resolver is read when each parser
     * is configured.
     */
    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }


    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }


    public static SecurityRoleRef unmarshal(final File file) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static SecurityRoleRef unmarshal(final File file, final boolean validate) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static SecurityRoleRef unmarshal(final InputStream in) throws IOException {
        return unmarshal(new InputSource(in), false);
    }

    public static SecurityRoleRef unmarshal(final InputStream in, final boolean validate) throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    public static SecurityRoleRef unmarshal(final Reader in) throws IOException {
        return unmarshal(in, false);
    }

    public static SecurityRoleRef unmarshal(final Reader in, final boolean validating) throws IOException {
        return unmarshal(new InputSource(in), validating);
    }

    /**
     * Does the work for every public unmarshal variant. The returned root is the same object that
     * received the parse events and holds whatever children startElement attached.
     */
    private static SecurityRoleRef unmarshal(final InputSource source, final boolean validating) throws IOException {
        SecurityRoleRefImpl newRoot = newInstance();
        newRoot.setValidating(validating);
        // The root starts as its own current node with no parent, so events are handled here until
        // a child takes over.
        newRoot.setCurrentUNode(newRoot);
        newRoot.setParentUNode(null);

        XMLReader parser = null;

        String defaultXMLReader = null;
        // The parser class comes from the org.xml.sax.driver system property, or the Xerces SAX
        // parser class when that property is unset.
        if (System.getProperty("org.xml.sax.driver") == null) {
            defaultXMLReader = "org.apache.xerces.parsers.SAXParser";
        } else {
            defaultXMLReader = System.getProperty("org.xml.sax.driver");
        }

        try {
            parser = XMLReaderFactory.createXMLReader(defaultXMLReader);
            if (entityResolver != null)
                parser.setEntityResolver(entityResolver);

            // The root itself receives errors, lexical events (including the DOCTYPE through
            // startDTD) and content events. The static error handler is reached only through the
            // root's error methods.
            parser.setErrorHandler(newRoot);
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", newRoot);
            parser.setContentHandler(newRoot);
        } catch (SAXException e) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }

        // Do not expand external general or parameter entities, nor load an external DTD unless
        // validating; parsers lacking these features are not used
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (SAXException e) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }
        try {
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }
        // When validating, the load-external-dtd feature keeps the parser's default, so a
        // referenced DTD can still be read.
        if (!validating) {
            try {
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (SAXException e) {
                throw new IOException("Could not load XML parser: " + e.getMessage());
            }
        }


        try {
            parser.setFeature("http://xml.org/sax/features/validation", validating);
            // With namespaces on and namespace-prefixes off, the parser reports prefixes through
            // startPrefixMapping and leaves xmlns attributes out of element attributes, so the id
            // loop never sees them.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // Any SAXException from parsing, including those thrown by error or fatalError below,
            // becomes an IOException carrying only its message.
            parser.parse(source);
        } catch (SAXException e) {
            throw new IOException("Error parsing XML document: " + e.getMessage());
        }

        return (SecurityRoleRef) newRoot;
    }

    public Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }

    public void setParentUNode(Unmarshallable newParent) {
        this.zeus_parentUNode = newParent;
    }

    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }

    public void setCurrentUNode(Unmarshallable newCurrentNode) {
        this.zeus_currentUNode = newCurrentNode;
    }

    public void setValidating(boolean newValidate) {
        this.validate = newValidate;
    }

    public void startDocument() throws SAXException {
    }

    public void setDocumentLocator(Locator locator) {
    }

    /**
     * Not forwarded to the current child. Mappings declared on child elements therefore also end
     * up here and are written on the security-role-ref tag; a repeated prefix keeps the last URI.
     */
    public void startPrefixMapping(String prefixName, String namespaceURI) throws SAXException {
        this.namespaceMappings.put(prefixName, namespaceURI);
    }

    public void startElement(String namespaceURI, String localName, String qName,
                             Attributes attrs) throws SAXException {
        // While a child is being built, every start tag, nested ones included, is forwarded to it
        // unchanged.
        ContentHandler currentUNode = getCurrentUNode();
        if ((currentUNode == this) == false) {
            currentUNode.startElement(namespaceURI, localName, qName, attrs);
            return;
        }

        //nonterminal handling
        if (localName.equals("security-role-ref") && !zeus_thisNodeHandled) {
            int numAttrs = attrs.getLength();
            for (int i = 0; i < numAttrs; i++) {
                String attrName = attrs.getLocalName(i);
                String attrVal = attrs.getValue(i);

                if (attrName.equals("id")) {
                    this.setId(attrVal);
                    continue;
                }
            }
            zeus_thisNodeHandled = true;
            return;
        }
        // Each child kind is taken only while its field is still null, so a second description,
        // role-name or role-link is not stored. Any other element seen while this object is
        // current is ignored.
        if (localName.equals("description") && (description == null)) {
            DescriptionImpl newChild = DescriptionImpl.newInstance();

            // The parent is this object, since the current node equals this here. The child
            // becomes current and receives its own start tag so it can read that tag's attributes.
            // It keeps receiving events until this object's current node is set back to this.
            newChild.setParentUNode(getCurrentUNode());
            newChild.setCurrentUNode(newChild);
            this.setCurrentUNode(newChild);
            newChild.startElement(namespaceURI, localName, qName, attrs);
            description = newChild;

            return;
        }
        if (localName.equals("role-name") && (roleName == null)) {
            RoleNameImpl newChild = RoleNameImpl.newInstance();

            newChild.setParentUNode(getCurrentUNode());
            newChild.setCurrentUNode(newChild);
            this.setCurrentUNode(newChild);
            newChild.startElement(namespaceURI, localName, qName, attrs);
            roleName = newChild;

            return;
        }
        if (localName.equals("role-link") && (roleLink == null)) {
            RoleLinkImpl newChild = RoleLinkImpl.newInstance();

            newChild.setParentUNode(getCurrentUNode());
            newChild.setCurrentUNode(newChild);
            this.setCurrentUNode(newChild);
            newChild.startElement(namespaceURI, localName, qName, attrs);
            roleLink = newChild;

            return;
        }

    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        ContentHandler currentUNode = getCurrentUNode();
        if ((currentUNode == this) == false) {
            currentUNode.endElement(namespaceURI, localName, qName);
            return;
        }

        //terminal handling
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    }

    /**
     * Text directly inside security-role-ref is dropped; only text that arrives while a child is
     * current reaches that child.
     */
    public void characters(char[] c, int start, int end) throws SAXException {
        ContentHandler currentUNode = getCurrentUNode();
        if ((currentUNode == this) == false) {
            currentUNode.characters(c, start, end);
            return;
        }

    }

    public void comment(char[] c, int start, int end) throws SAXException {
    }

    /**
     * Warnings are passed on only when a static error handler is set.
     */
    public void warning(SAXParseException ex) throws SAXException {
        if (errorHandler != null) {
            errorHandler.warning(ex);
        }
    }

    public void error(SAXParseException ex) throws SAXException {

        // The parser calls startDTD before the root element, so by the time an error is reported,
        // hasDTD tells whether a DOCTYPE was present. Validating without a DOCTYPE always fails
        // here with this message, whatever handler is set.
        if (this.validate == true && this.hasDTD == false) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        // With no error handler set, when not validating, recoverable errors are ignored and
        // parsing goes on.
        if (errorHandler != null) {
            errorHandler.error(ex);
        } else if (this.validate) {
            throw ex;
        }
    }

    public void fatalError(SAXParseException ex) throws SAXException {
        // Unlike error, this method returns without throwing when no handler is set.
        if (this.validate == true && this.hasDTD == false) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        if (errorHandler != null) {
            errorHandler.fatalError(ex);
        }
    }

    public void startDTD(String name, String publicId, String systemId) throws SAXException {
        // A null or empty root name clears the stored DOCTYPE and leaves hasDTD unchanged.
        if ((name == null) || (name.equals("")))
            docTypeString = "";
        else {
            hasDTD = true;

            StringBuffer sb = new StringBuffer();
            boolean appendedPublicId = false;

            sb.append("<!DOCTYPE ").append(name);
            // The public id comes first, and the system id follows it or gets SYSTEM before it.
            // Root r, public P and system S give <!DOCTYPE r PUBLIC "P" "S">; root r with only
            // public id P gives <!DOCTYPE r PUBLIC "P">.
            if ((publicId != null) && (publicId.equals("") == false)) {
                sb.append(" PUBLIC \"").append(publicId).append("\"");
                appendedPublicId = true;
            }

            if ((systemId != null) && (systemId.equals("") == false)) {
                if (appendedPublicId == false)
                    sb.append(" SYSTEM");

                sb.append(" \"").append(systemId).append("\"");
            }

            sb.append(">");
            docTypeString = sb.toString();
        }
    }

    /**
     * The remaining lexical events are ignored; of these callbacks, only startDTD keeps state.
     */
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
