/*
 * Binds a single filter-class XML element to an object. The static unmarshal overloads build a SAX
 * parser and register a fresh instance as content, lexical and error handler; the callbacks then
 * fill in the id attribute, the trimmed text and the DOCTYPE, and the marshal overloads write
 * those values back as a document. During a parse, zeus_currentUNode decides who gets each SAX
 * event: while it points at this object the callbacks act here, otherwise they forward to it.
 * Namespace prefixes seen while parsing are kept and written back on the start tag. The prototype,
 * entity resolver and error handler are static, so every instance and every parse shares them.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.util.Iterator;
import java.util.Map;

import org.xml.sax.ContentHandler;

public class FilterClassImpl extends org.xml.sax.helpers.DefaultHandler implements
        Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler,
        FilterClass {

    private java.lang.String value;

    private boolean zeus_ValueSet;

    private java.lang.String id;

    /**
     * Together with a non-null id, decides whether writeXMLRepresentation emits the id attribute;
     * setId sets it, including when the parser reports the attribute.
     */
    private boolean zeus_IdSet;

    /**
     * Full DOCTYPE line that marshal writes after the XML declaration; when it is empty, only a
     * blank line is written there. startDTD builds it.
     */
    private java.lang.String docTypeString;

    /**
     * Null means UTF-8 is used both for the byte encoding and for the declaration that marshal
     * writes.
     */
    private java.lang.String outputEncoding;

    /**
     * Handler that receives the SAX callbacks; unmarshal points it at the root itself, and the
     * callbacks forward to it whenever it is some other node.
     */
    private org.objectweb.jonas_web.deployment.xml.Unmarshallable zeus_currentUNode;

    /**
     * Node to give control back to when this element ends; it is null for the root of a parse, so
     * endElement then hands control nowhere.
     */
    private org.objectweb.jonas_web.deployment.xml.Unmarshallable zeus_parentUNode;

    /**
     * Set once the first filter-class start tag is seen, so a later start tag with the same name
     * cannot overwrite the id.
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * Only startDTD sets this, and only when the root name is non-empty; error and fatalError use
     * it to tell a missing DOCTYPE apart from other validation failures.
     */
    private boolean hasDTD;

    private boolean validate;

    /**
     * Maps prefix to URI and is filled by startPrefixMapping during a parse; a blank prefix stands
     * for the default namespace.
     */
    private Map namespaceMappings;

    /**
     * Static, so one resolver applies to every later unmarshal call from any instance.
     */
    private static org.xml.sax.EntityResolver entityResolver;

    private static org.xml.sax.ErrorHandler errorHandler;

    /**
     * When set, newInstance clones it instead of calling the constructor, so its field values seed
     * each new object.
     */
    private static org.objectweb.jonas_web.deployment.xml.FilterClassImpl prototype = null;

    public static void setPrototype(org.objectweb.jonas_web.deployment.xml.FilterClassImpl instance) {
        prototype = instance;
    }

    /**
     * The clone is shallow, so the namespace map is replaced by a copy; otherwise the prototype
     * and every copy would add to one shared map.
     */
    public static org.objectweb.jonas_web.deployment.xml.FilterClassImpl newInstance() {
        try {
            if (prototype != null) {
                org.objectweb.jonas_web.deployment.xml.FilterClassImpl copy = (org.objectweb.jonas_web.deployment.xml.FilterClassImpl) prototype.clone();
                copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
                return copy;
            }
            else {
                return new org.objectweb.jonas_web.deployment.xml.FilterClassImpl();
            }
        }
        catch (java.lang.CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Starts with no DOCTYPE, validation off and an empty namespace map; value and id stay null
     * until they are set or parsed.
     */
    public FilterClassImpl() {
        zeus_ValueSet = false;
        zeus_IdSet = false;
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        namespaceMappings = new java.util.HashMap();
    }

    public java.lang.String getValue() {
        return value;
    }

    public void setValue(java.lang.String newValue) {
        value = newValue;
        zeus_ValueSet = true;
    }

    public java.lang.String getId() {
        return id;
    }

    public void setId(java.lang.String newId) {
        id = newId;
        zeus_IdSet = true;
    }

    /**
     * Reuses startDTD to build the DOCTYPE string and to set hasDTD for a non-empty root name;
     * startDTD as shown throws no SAXException, so the empty catch only meets the checked
     * signature.
     */
    public void setDocType(java.lang.String docTypeRoot,
            java.lang.String docTypePublicId, java.lang.String docTypeSystemId) {
        try {
            this.startDTD(docTypeRoot, docTypePublicId, docTypeSystemId);
        }
        catch (org.xml.sax.SAXException e) {
        }
    }

    public void setOutputEncoding(java.lang.String encoding) {
        outputEncoding = encoding;
    }

    /**
     * The file is written in the encoding that outputEncoding puts in the declaration, UTF-8 when
     * unset.
     */
    public void marshal(java.io.File outputFile) throws java.io.IOException {
        marshal(new java.io.FileOutputStream(outputFile));
    }

    public void marshal(java.io.OutputStream output) throws java.io.IOException {
        // The charset chosen here is the one marshal(Writer) names in the declaration, so the
        // declared and actual encodings agree.
        marshal(new java.io.OutputStreamWriter(output, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Writes the declaration, the DOCTYPE string, a newline and the element, then flushes and
     * closes the writer; when the writer wraps a stream from the other overloads, closing it
     * closes that stream too.
     */
    public void marshal(java.io.Writer output) throws java.io.IOException {
        output.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            output.write("encoding=\"");
            output.write(outputEncoding);
            output.write("\"?>\n\n");
        }
        else {
            output.write("encoding=\"UTF-8\"?>\n\n");
        }

        output.write(docTypeString);

        output.write("\n");

        writeXMLRepresentation(output, "");

        output.flush();

        output.close();
    }

    /**
     * Writes one element at the given indent: namespace declarations first, then the id attribute,
     * then either the escaped text with a closing tag or a self-closing tag.
     */
    protected void writeXMLRepresentation(java.io.Writer output,
            java.lang.String indent) throws java.io.IOException {
        output.write(indent);

        output.write("<filter-class");

        // Each declaration ends with a newline and eight spaces. For example, prefixes "" and "p"
        // give xmlns="urn:a" and xmlns:p="urn:b"; their order follows HashMap iteration and is not
        // fixed.
        Iterator iterator = namespaceMappings.keySet().iterator();
        java.lang.String prefix;
        java.lang.String uri;
        while (iterator.hasNext()) {
            prefix = (java.lang.String) iterator.next();
            uri = (java.lang.String) namespaceMappings.get(prefix);
            output.write(" xmlns");
            if (!prefix.trim().equals("")) {
                output.write(":");
                output.write(prefix);
            }
            output.write("=\"");
            output.write(uri);
            output.write("\"\n        ");
        }

        if (zeus_IdSet && id != null) {
            output.write(" id=\"");
            output.write(escapeAttributeValue(id));
            output.write("\"");
        }

        // An empty string still counts as a value. A parsed empty element, which endElement set to
        // "", comes out as <filter-class></filter-class>, while null gives <filter-class/>.
        if (getValue() != null) {
            output.write(">");
            output.write(escapeTextValue(getValue()));
            output.write("</filter-class>\n");
        }
        else {
            output.write("/>\n");
        }
    }

    /**
     * Only the double quote, ampersand and less-than sign are replaced. For example, a"b becomes a&quot;b. The scan then
     * continues through the inserted entity, which contains no quote.
     */
    private java.lang.String escapeAttributeValue(java.lang.String text) {
        java.lang.String escaped = text;
        char c;
        // The length is read again on each pass because each replacement makes the string longer.
        for (int i = 0; i < escaped.length(); i++) {
            c = escaped.charAt(i);
            if (c == '"') {
                escaped = escaped.substring(0, i) + "&quot;"
                        + escaped.substring(i + 1);
            } else if (c == '<') {
                escaped = escaped.substring(0, i) + "&lt;"
                        + escaped.substring(i + 1);
            } else if (c == '&') {
                escaped = escaped.substring(0, i) + "&amp;"
                        + escaped.substring(i + 1);
            }
        }

        return escaped;
    }

    /**
     * Only ampersands and angle brackets are replaced. For example, a<b>c becomes a&lt;b&gt;c.
     */
    private java.lang.String escapeTextValue(java.lang.String text) {
        java.lang.String escaped = text;
        char c;
        // As in escapeAttributeValue, the scan resumes inside the inserted entity. The entity's
        // only replaced character is its leading ampersand, which sits at index i and has already
        // been passed, so nothing is escaped twice.
        for (int i = 0; i < escaped.length(); i++) {
            c = escaped.charAt(i);
            if (c == '<') {
                escaped = escaped.substring(0, i) + "&lt;"
                        + escaped.substring(i + 1);
            }
            else if (c == '>') {
                escaped = escaped.substring(0, i) + "&gt;"
                        + escaped.substring(i + 1);
            }
            else if (c == '&') {
                escaped = escaped.substring(0, i) + "&amp;"
                        + escaped.substring(i + 1);
            }
        }
        return escaped;
    }

    /**
     * Static, so one resolver serves every later parse; unmarshal registers it only when it is
     * non-null, so null leaves the parser's own resolution in place.
     */
    public static void setEntityResolver(
            org.xml.sax.EntityResolver resolver) {
        entityResolver = resolver;
    }

    /**
     * Static and shared like the resolver. If it is null, warnings and non-validation errors are
     * dropped. Errors still end a validating parse.
     */
    public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {
        errorHandler = handler;
    }

    /**
     * The File overloads open a FileInputStream. Overloads without a flag set validating to false,
     * and all of them pass into the private InputSource version.
     */
    public static org.objectweb.jonas_web.deployment.xml.FilterClass unmarshal(
            java.io.File input) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(input)), false);
    }

    public static org.objectweb.jonas_web.deployment.xml.FilterClass unmarshal(
            java.io.File input, boolean validating) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(input)), validating);
    }

    public static org.objectweb.jonas_web.deployment.xml.FilterClass unmarshal(
            java.io.InputStream input) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(input), false);
    }

    public static org.objectweb.jonas_web.deployment.xml.FilterClass unmarshal(
            java.io.InputStream input, boolean validating)
            throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(input), validating);
    }

    public static org.objectweb.jonas_web.deployment.xml.FilterClass unmarshal(
            java.io.Reader input) throws java.io.IOException {
        return unmarshal(input, false);
    }

    public static org.objectweb.jonas_web.deployment.xml.FilterClass unmarshal(
            java.io.Reader input, boolean validating)
            throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(input), validating);
    }

    private static org.objectweb.jonas_web.deployment.xml.FilterClass unmarshal(
            org.xml.sax.InputSource src, boolean validating)
            throws java.io.IOException {
        // A fresh root, cloned from the prototype when one is set, acts as its own current node
        // with no parent, so it handles the top-level element itself.
        org.objectweb.jonas_web.deployment.xml.FilterClassImpl root = newInstance();

        root.setValidating(validating);
        root.setCurrentUNode(root);
        root.setParentUNode(null);

        org.xml.sax.XMLReader xmlReader = null;

        // The org.xml.sax.driver system property can name another SAX2 parser class; without it,
        // the Xerces parser must be on the classpath.
        java.lang.String parserClassName = java.lang.System.getProperty(
                "org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

        try {
            xmlReader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserClassName);
            if (entityResolver != null) {
                xmlReader.setEntityResolver(entityResolver);
            }
            // One object serves as error, lexical and content handler; the lexical-handler
            // property is what delivers startDTD, and so the DOCTYPE and hasDTD.
            xmlReader.setErrorHandler(root);
            xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler",
                    root);
            xmlReader.setContentHandler(root);
        }
        catch (org.xml.sax.SAXException se) {
            // Only the message of the SAX exception is kept; the IOException carries no cause.
            throw new java.io.IOException(
                    "Could not load XML parser: " + se.getMessage());
        }


        try {
            // With namespaces on, the parser fills localName, which startElement compares against.
            // External entities are not loaded, and neither is the external DTD for non-validating
            // parses.
            xmlReader.setFeature("http://xml.org/sax/features/validation",
                    validating);
            xmlReader.setFeature("http://xml.org/sax/features/namespaces",
                    true);
            xmlReader.setFeature(
                    "http://xml.org/sax/features/namespace-prefixes", false);
            xmlReader.setFeature(
                    "http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities", false);
            xmlReader.setFeature(
                    "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            // Any SAXException thrown from the handlers, such as the missing-DOCTYPE error,
            // surfaces here and is rethrown as an IOException.
            xmlReader.parse(src);
        }
        catch (org.xml.sax.SAXException se) {
            throw new java.io.IOException(
                    "Error parsing XML document: " + se.getMessage());
        }

        return root;
    }

    public org.objectweb.jonas_web.deployment.xml.Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }

    public void setParentUNode(
            org.objectweb.jonas_web.deployment.xml.Unmarshallable newParentUNode) {
        zeus_parentUNode = newParentUNode;
    }

    public org.objectweb.jonas_web.deployment.xml.Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }

    public void setCurrentUNode(
            org.objectweb.jonas_web.deployment.xml.Unmarshallable newCurrentUNode) {
        zeus_currentUNode = newCurrentUNode;
    }

    public void setValidating(boolean status) {
        validate = status;
    }

    public void startDocument() throws org.xml.sax.SAXException {
    }

    public void setDocumentLocator(org.xml.sax.Locator locator) {
    }

    /**
     * Every mapping reported during the parse is stored, including ones declared on nested
     * elements, and all of them are written back on the single start tag.
     */
    public void startPrefixMapping(java.lang.String prefix, java.lang.String uri)
            throws org.xml.sax.SAXException {
        namespaceMappings.put(prefix, uri);
    }

    /**
     * Events go to the current node when it is another object. Here only the first filter-class
     * start tag is processed: it takes the id attribute and ignores any other attribute. Every
     * other start tag is skipped, but its text still reaches characters.
     */
    public void startElement(java.lang.String uri,
            java.lang.String localName, java.lang.String qName,
            org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException {
        ContentHandler activeHandler = getCurrentUNode();

        if (activeHandler != this) {
            activeHandler.startElement(uri, localName, qName, attributes);
            return;
        }
        else if (localName.equals("filter-class") && !zeus_thisNodeHandled) {
            int atts = attributes.getLength();
            java.lang.String attrName;
            java.lang.String attrValue;
            for (int i = 0; i < atts; i++) {
                attrName = attributes.getLocalName(i);
                attrValue = attributes.getValue(i);
                if (attrName.equals("id")) {
                    this.setId(attrValue);
                }
            }
            zeus_thisNodeHandled = true;
        }
        else {
            return;
        }
    }

    /**
     * Runs for every end tag while this is the current node, including the end tags of skipped
     * nested elements, so the text may be trimmed more than once.
     */
    public void endElement(java.lang.String uri, java.lang.String localName,
            java.lang.String qName) throws org.xml.sax.SAXException {
        ContentHandler activeHandler = getCurrentUNode();

        if (activeHandler != this) {
            activeHandler.endElement(uri, localName, qName);
            return;
        }

        // Null becomes "", so a parsed element always has a non-null value. For example, "  a.B\n"
        // becomes "a.B".
        if (value == null) {
            value = "";
        } else {
            value = value.trim();
        }

        // hand parsing control back to the enclosing node
        org.objectweb.jonas_web.deployment.xml.Unmarshallable parent = getCurrentUNode().getParentUNode();
        // The root has no parent, so a top-level parse leaves control with itself.
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    }

    public void characters(char[] values, int start, int length)
            throws org.xml.sax.SAXException {
        ContentHandler activeHandler = getCurrentUNode();

        if (activeHandler != this) {
            activeHandler.characters(values, start, length);
            return;
        }

        // Chunks are appended as they arrive; endElement trims the whole text once.
        java.lang.String newValue = new java.lang.String(values, start,
                length);

        // For example, the chunks "a.B" and "ar" arrive in two calls and give "a.Bar".
        if (value == null) {
            value = newValue;
        }
        else {
            value = (new StringBuffer(value)).append(newValue).toString();
        }
    }

    public void comment(char[] ch, int start, int length)
            throws org.xml.sax.SAXException {
    }

    public void warning(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }

    public void error(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
        // In a validating parse with no DOCTYPE reported to startDTD, any recoverable error
        // becomes this fixed message before any registered handler sees it.
        if (this.validate && !this.hasDTD) {
            throw new org.xml.sax.SAXException(
                    "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (this.validate) {
            throw exception;
        }
    }

    public void fatalError(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
        // Same missing-DOCTYPE check as in error; otherwise the fatal error goes only to the
        // registered handler, if there is one.
        if (this.validate && !this.hasDTD) {
            throw new org.xml.sax.SAXException(
                    "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }

    /**
     * Called by the parser through the lexical-handler property and by setDocType. Public and
     * system ids are used only when non-empty: root "web-app" with public id P and system id S
     * gives <!DOCTYPE web-app PUBLIC "P" "S">, with only S it gives <!DOCTYPE web-app SYSTEM "S">,
     * and with only P there is no system literal.
     */
    public void startDTD(java.lang.String name,
            java.lang.String publicId, java.lang.String systemId)
            throws org.xml.sax.SAXException {

        // An empty name clears the string but leaves hasDTD as it was.
        if (name == null || name.equals("")) {
            this.docTypeString = "";
        }
        else {
            this.hasDTD = true;

            boolean publicAndSystemIdSpecified = false;
            StringBuffer buffer = new StringBuffer();
            buffer.append("<!DOCTYPE ").append(name);
            if (publicId != null && !publicId.equals("")) {
                buffer.append(" PUBLIC \"").append(publicId).append("\"");
                publicAndSystemIdSpecified = true;
            }

            if (systemId != null && !systemId.equals("")) {
                if (!publicAndSystemIdSpecified) {
                    buffer.append(" SYSTEM");
                }
                buffer.append(" \"").append(systemId).append("\"");
            }
            buffer.append(">");
            this.docTypeString = buffer.toString();
        }
    }

    public void endDTD() throws org.xml.sax.SAXException {
    }

    public void startEntity(java.lang.String name)
            throws org.xml.sax.SAXException {
    }

    public void endEntity(java.lang.String name) throws org.xml.sax.SAXException {
    }

    public void startCDATA() throws org.xml.sax.SAXException {
    }

    public void endCDATA() throws org.xml.sax.SAXException {
    }

}
