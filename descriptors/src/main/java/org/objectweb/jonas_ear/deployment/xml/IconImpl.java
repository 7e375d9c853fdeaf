/*
 * Reads and writes the icon element of an XML document, holding its id attribute and its optional
 * small-icon and large-icon children. Unmarshalling builds a SAX parser whose content, error and
 * lexical handler is a fresh root IconImpl. Each event goes to whichever node zeus_currentUNode
 * names, so a child created in startElement takes over until its end tag gives control back.
 * Marshalling writes an XML declaration, the DOCTYPE captured by startDTD or setDocType, then this
 * element with its namespace mappings and each child indented two more spaces. The entity
 * resolver, error handler and prototype are static and shared by all instances.
 */
package org.objectweb.jonas_ear.deployment.xml;

import org.xml.sax.ContentHandler;

/**
 * Default implementation for the icon XML entity
 */
public class IconImpl
        extends org.xml.sax.helpers.DefaultHandler
        implements java.lang.Cloneable, org.objectweb.jonas_ear.deployment.xml.Unmarshallable, org.xml.sax.ext.LexicalHandler,
        org.objectweb.jonas_ear.deployment.xml.Icon {

    /**
     * Optional child. writeXMLRepresentation casts it to SmallIconImpl, so marshal needs that
     * implementation here or the cast throws ClassCastException.
     */
    private org.objectweb.jonas_ear.deployment.xml.SmallIcon smallIcon;

    /**
     * Optional child, cast to LargeIconImpl when marshalling, with the same requirement as
     * smallIcon.
     */
    private org.objectweb.jonas_ear.deployment.xml.LargeIcon largeIcon;

    /**
     * Value of the id attribute. It is written only when zeus_IdSet is true and the value is not
     * null.
     */
    private java.lang.String id;

    /**
     * Set by any setId call, including one with null, so it records that a value was assigned
     * rather than that one exists.
     */
    private boolean zeus_IdSet;

    /**
     * DOCTYPE text that marshal writes right after the XML declaration. It stays empty unless
     * startDTD receives a non-empty name.
     */
    private java.lang.String docTypeString = "";

    // The document output encoding
    private java.lang.String outputEncoding;

    /**
     * The node that receives SAX events. It equals this while this element itself is being read
     * and points at a child while that child's element is open.
     */
    private org.objectweb.jonas_ear.deployment.xml.Unmarshallable zeus_currentUNode;

    // The parent of this unmarshalling node
    private org.objectweb.jonas_ear.deployment.xml.Unmarshallable zeus_parentUNode;

    /**
     * Becomes true once the first icon start tag has had its attributes read, so a later icon tag
     * is not taken as this element again.
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * Set by startDTD when a DOCTYPE with a name is seen or given. error and fatalError use it to
     * reject a validating parse of a document that has no DTD.
     */
    private boolean hasDTD = false;

    /**
     * Copied from the unmarshal flag so the error callbacks know whether the parse is validating.
     */
    private boolean validate = false;

    // The namespace mappings
    private java.util.Map namespaceMappings;

    /**
     * Shared by every IconImpl. It is handed to the parser only when non-null; otherwise the
     * parser's own entity resolution applies.
     */
    private static org.xml.sax.EntityResolver entityResolver;

    /**
     * Shared by every IconImpl. Warnings and errors are passed on to it only when it is not null.
     */
    private static org.xml.sax.ErrorHandler errorHandler;

    // The prototype instance used for cloning
    private static org.objectweb.jonas_ear.deployment.xml.IconImpl prototype = null;

    /**
     * Replaces the prototype for all later newInstance calls. Passing null goes back to plain
     * construction.
     */
    public static void setPrototype(final org.objectweb.jonas_ear.deployment.xml.IconImpl _prototype) {
        org.objectweb.jonas_ear.deployment.xml.IconImpl.prototype = _prototype;
    }

    /**
     * @return a clone of the prototype, or a new instance if no prototype is set.
     */
    public static org.objectweb.jonas_ear.deployment.xml.IconImpl newInstance() {
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new IconImpl();
            }
            // Object.clone copies fields shallowly, so the clone shares the prototype's smallIcon
            // and largeIcon objects and copies its id and flags.
            org.objectweb.jonas_ear.deployment.xml.IconImpl copy = (org.objectweb.jonas_ear.deployment.xml.IconImpl) prototype.clone();
            copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            return copy;
        } catch (final java.lang.CloneNotSupportedException cnse) {
            // IconImpl implements Cloneable, so Object.clone has no reason to throw here; the
            // catch exists only because the exception is checked.
            return null;
        }
    }

    public IconImpl() {
        super();
        // Filled by startPrefixMapping during parsing and written out as xmlns attributes by
        // writeXMLRepresentation.
        namespaceMappings = new java.util.HashMap();
    }

    /**
     * Returns the value of field 'smallIcon'.
     *
     * @return the value of field 'SmallIcon'.
     */
    public org.objectweb.jonas_ear.deployment.xml.SmallIcon getSmallIcon() {
        return this.smallIcon;
    }

    /**
     * Sets the value of field 'smallIcon'.
     *
     * @param smallIcon the value of field 'smallIcon'.
     */
    public void setSmallIcon(final org.objectweb.jonas_ear.deployment.xml.SmallIcon smallIcon) {
        this.smallIcon = smallIcon;
    }

    /**
     * Returns the value of field 'largeIcon'.
     *
     * @return the value of field 'LargeIcon'.
     */
    public org.objectweb.jonas_ear.deployment.xml.LargeIcon getLargeIcon() {
        return this.largeIcon;
    }

    /**
     * Sets the value of field 'largeIcon'.
     *
     * @param largeIcon the value of field 'largeIcon'.
     */
    public void setLargeIcon(final org.objectweb.jonas_ear.deployment.xml.LargeIcon largeIcon) {
        this.largeIcon = largeIcon;
    }

    /**
     * Returns the value of field 'id'.
     *
     * @return the value of field 'Id'.
     */
    public java.lang.String getId() {
        return this.id;
    }

    /**
     * Sets the value of field 'id'.
     *
     * @param id the value of field 'id'.
     */
    public void setId(final java.lang.String id) {
        // Marks the id as set even when id is null; writeXMLRepresentation still leaves a null id
        // out.
        this.id = id;
        this.zeus_IdSet = true;
    }

    /**
     * Sets the DOCTYPE declaration used when marshalling this element
     *
     * @param _name the root element name
     * @param _publicId the public identifier of the DTD
     * @param _systemId the system identifier of the DTD
     */
    public void setDocType(final String _name, final String _publicId, final String _systemId) {
        try {
            // startDTD builds the DOCTYPE text and sets hasDTD. A null or empty name clears the
            // DOCTYPE instead.
            startDTD(_name, _publicId, _systemId);
        } catch (final org.xml.sax.SAXException e) {
            // empty
        }
    }

    /**
     * Sets the document encoding
     *
     * @param encoding - The document encoding
     */
    public void setOutputEncoding(final String encoding) {
        // Null means UTF-8, both for the writer's charset and for the XML declaration.
        outputEncoding = encoding;
    }

    /**
     * Marshals this object to a File.
     *
     * @param file a java.io.File to marshal this object to
     */
    public void marshal(final java.io.File file) throws java.io.IOException {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new java.io.FileOutputStream(file));
    }

    public void marshal(final java.io.OutputStream out) throws java.io.IOException {
        // The writer's charset and the encoding named in the declaration come from the same field,
        // so the bytes match what the declaration says.
        marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    public void marshal(final java.io.Writer out) throws java.io.IOException {
        // Writes the declaration first, then the DOCTYPE line (an empty line when none is set),
        // then the element tree with no indentation.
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
        // Closing the writer also closes any stream or file wrapped by the other marshal
        // overloads, so the target cannot be written to afterwards.
        out.close();
    }

    /**
     * namespacePrefix is written before each tag and grows by two spaces per nesting level, so it
     * acts as indentation. For example, a root call with "" indents the children by two spaces.
     */
    protected void writeXMLRepresentation(final java.io.Writer out, final String namespacePrefix) throws java.io.IOException {
        // write the elements prefix, if any
        out.write(namespacePrefix);

        // Start element tag
        out.write("<icon");

        // write the namespace mappings
        java.util.Iterator iter = namespaceMappings.keySet().iterator();
        // Every mapping gathered while parsing is written on this element, each followed by a
        // newline and eight spaces. An empty or blank prefix gives a default declaration such as
        // xmlns="u"; any other gives xmlns:p="u". The URI is written as is.
        while (iter.hasNext()) {
            final java.lang.String prefix = (java.lang.String) iter.next();
            final java.lang.String uri = (java.lang.String) namespaceMappings.get(prefix);
            out.write(" xmlns");
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(uri);
            out.write("\"\n        ");
        }

        // Attributes
        if (zeus_IdSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }
        // Icon always gets a full start and end tag, even with no children, for example <icon>
        // followed by a newline and </icon>.
        out.write(">");
        out.write("\n");
        // Children are written small-icon first, then large-icon, each only when present.
        if (smallIcon != null) {
            ((org.objectweb.jonas_ear.deployment.xml.SmallIconImpl) smallIcon).writeXMLRepresentation(out, new StringBuffer(namespacePrefix).append(
                    "  ").toString());
        }

        if (largeIcon != null) {
            ((org.objectweb.jonas_ear.deployment.xml.LargeIconImpl) largeIcon).writeXMLRepresentation(out, new StringBuffer(namespacePrefix).append(
                    "  ").toString());
        }

        out.write(namespacePrefix);
        out.write("</icon>\n");
    }

    /**
     * Escapes double quotes, less-than signs and ampersands. The index moves on past each inserted
     * entity, so for example a&b becomes a&amp;b and the new ampersand is not escaped again.
     */
    private String escapeAttributeValue(final String toEscape) {
        String buffer = toEscape;

        for (int i = 0; i < buffer.length(); i++) {
            if (buffer.charAt(i) == '\"') {
                buffer = new StringBuffer().append(buffer.substring(0, i)).append("&quot;").append(buffer.substring(i + 1)).toString();
            } else if (buffer.charAt(i) == '<') {
                buffer = new StringBuffer().append(buffer.substring(0, i)).append("&lt;").append(buffer.substring(i + 1)).toString();
            } else if (buffer.charAt(i) == '&') {
                buffer = new StringBuffer().append(buffer.substring(0, i)).append("&amp;").append(buffer.substring(i + 1)).toString();
            }
        }
        return buffer;
    }

    /**
     * Escapes <, > and &, so for example x>y becomes x&gt;y. The loop index steps past each
     * inserted entity, so that entity's own ampersand is left alone.
     */
    private String escapeTextValue(final String toEscape) {
        String buffer = toEscape;

        for (int i = 0; i < buffer.length(); i++) {
            if (buffer.charAt(i) == '<') {
                buffer = new StringBuffer().append(buffer.substring(0, i)).append("&lt;").append(buffer.substring(i + 1)).toString();
            } else if (buffer.charAt(i) == '>') {
                buffer = new StringBuffer().append(buffer.substring(0, i)).append("&gt;").append(buffer.substring(i + 1)).toString();
            } else if (buffer.charAt(i) == '&') {
                buffer = new StringBuffer().append(buffer.substring(0, i)).append("&amp;").append(buffer.substring(i + 1)).toString();
            }
        }
        return buffer;
    }

    /**
     * Sets the org.xml.sax.EntityResolver used during unmarshalling
     *
     * @param entityResolver org.xml.sax.EntityResolver
     */
    public static void setEntityResolver(final org.xml.sax.EntityResolver entityResolver) {
        // The resolver is static, so it applies to every later unmarshal call of this class in any
        // thread.
        org.objectweb.jonas_ear.deployment.xml.IconImpl.entityResolver = entityResolver;
    }

    /**
     * Sets the org.xml.sax.ErrorHandler used during unmarshalling
     *
     * @param errorHandler org.xml.sax.ErrorHandler
     */
    public static void setErrorHandler(final org.xml.sax.ErrorHandler errorHandler) {
        // The handler is static, so it applies to every later unmarshal call of this class in any
        // thread.
        org.objectweb.jonas_ear.deployment.xml.IconImpl.errorHandler = errorHandler;
    }

    /**
     * Unmarshals an instance of this class from the specified java.io.File.
     *
     * @param file to unmarshal from
     * @return the newly unmarshalled object
     * @throws java.io.IOException if an IOException occurs
     */
    public static org.objectweb.jonas_ear.deployment.xml.Icon unmarshal(final java.io.File file) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
    }

    /**
     * Unmarshals an instance of this class from the specified java.io.File.
     *
     * @param file to unmarshal from
     * @return the newly unmarshalled object
     * @throws java.io.IOException if an IOException occurs
     */
    public static org.objectweb.jonas_ear.deployment.xml.Icon unmarshal(final java.io.File file, final boolean validate) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validate);
    }

    public static org.objectweb.jonas_ear.deployment.xml.Icon unmarshal(final java.io.InputStream in) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(in), false);
    }

    public static org.objectweb.jonas_ear.deployment.xml.Icon unmarshal(final java.io.InputStream in, final boolean validate) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(in), validate);
    }

    public static org.objectweb.jonas_ear.deployment.xml.Icon unmarshal(final java.io.Reader reader) throws java.io.IOException {
        return org.objectweb.jonas_ear.deployment.xml.IconImpl.unmarshal(reader, false);
    }

    public static org.objectweb.jonas_ear.deployment.xml.Icon unmarshal(final java.io.Reader reader, final boolean validate) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(reader), validate);
    }

    private static org.objectweb.jonas_ear.deployment.xml.Icon unmarshal(final org.xml.sax.InputSource source, final boolean validate) throws java.io.IOException {

        // A fresh root node that is its own current node and has no parent. The first events are
        // handled here, and endElement never hands control upward from it.
        final org.objectweb.jonas_ear.deployment.xml.IconImpl icon = org.objectweb.jonas_ear.deployment.xml.IconImpl.newInstance();
        icon.setValidating(validate);
        icon.setCurrentUNode(icon);
        icon.setParentUNode(null);
        org.xml.sax.XMLReader parser = null;

        // create the parser
        final java.lang.String parserName = java.lang.System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

        try {
            // The org.xml.sax.driver system property picks the SAX parser class; when it is not
            // set, Xerces is used.
            parser = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserName);
            if (org.objectweb.jonas_ear.deployment.xml.IconImpl.entityResolver != null) {
                parser.setEntityResolver(org.objectweb.jonas_ear.deployment.xml.IconImpl.entityResolver);
            }
            // The root object handles errors, content and lexical events itself. Registering it as
            // the lexical handler is how startDTD sees the document's DOCTYPE.
            parser.setErrorHandler(icon);
            // set optional handlers for parser
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", icon);
            parser.setContentHandler(icon);
        } catch (final org.xml.sax.SAXException ex) {
            // A parser class that cannot be loaded, or one that rejects the lexical-handler
            // property, ends up here as an IOException carrying only the message.
            throw new java.io.IOException(new StringBuffer().append("Could not load XML parser: ").append(ex.getMessage()).toString());
        }
        try {
            // set parser features
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            // With namespace processing on, startElement sees local names and startPrefixMapping
            // sees each xmlns declaration. Because namespace-prefixes is off, xmlns attributes are
            // left out of the attribute list.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // External general and parameter entities are not loaded, and without validation the
            // external DTD is not read either.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            parser.parse(source);
        } catch (final org.xml.sax.SAXException ex) {
            // Any SAXException raised during the parse, including the missing-DTD one from error,
            // becomes an IOException with its message.
            throw new java.io.IOException(new StringBuffer().append("Error parsing XML document: ").append(ex.getMessage()).toString());

        }
        // The returned object is the root node; its children were attached during the parse.
        return icon;
    }

    /**
     * @return the parent node of this unmarshalling node.
     */
    public org.objectweb.jonas_ear.deployment.xml.Unmarshallable getParentUNode() {
        return this.zeus_parentUNode;
    }

    /**
     * Sets the parent node of this unmarshalling node.
     */
    public void setParentUNode(final org.objectweb.jonas_ear.deployment.xml.Unmarshallable parent) {
        this.zeus_parentUNode = parent;
    }

    /**
     * @return current node being handled during the unmarshalling process
     */
    public org.objectweb.jonas_ear.deployment.xml.Unmarshallable getCurrentUNode() {
        return this.zeus_currentUNode;
    }

    /**
     * Sets the current unmarshalling node being handled during unmarshalling process
     */
    public void setCurrentUNode(final org.objectweb.jonas_ear.deployment.xml.Unmarshallable node) {
        this.zeus_currentUNode = node;

    }

    public void setValidating(final boolean val) {
        this.validate = val;
    }

    public void startDocument() throws org.xml.sax.SAXException {

    }

    /**
     * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
     */
    public void setDocumentLocator(final org.xml.sax.Locator locator) {

    }

    /**
     * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
     */
    public void startPrefixMapping(final java.lang.String prefix, final java.lang.String uri) throws org.xml.sax.SAXException {
        // Mappings are never passed to the current child, so every xmlns declaration in the
        // document lands on the root node. A repeated prefix keeps the last URI.
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(final String namespaceURI, final String localName, final String rawName, final org.xml.sax.Attributes atts) throws org.xml.sax.SAXException {
        final ContentHandler ch = getCurrentUNode();
        // While a child is open, every start tag inside it is passed to that child, which decides
        // whether the tag is its own.
        if (ch != this) {
            ch.startElement(namespaceURI, localName, rawName, atts);
            return;
        }

        if (localName.equals("icon") && !zeus_thisNodeHandled) {
            // Load attributes
            { // -- Id
                final int length = atts.getLength();
                for (int i = 0; i < length; i++) {
                    // Only the local name is compared, so both an unprefixed id and a prefixed one
                    // such as x:id match.
                    final String name = atts.getLocalName(i);
                    final String value = atts.getValue(i);
                    if (name.equals("id")) {
                        this.setId(value);
                    }
                }
            }
            zeus_thisNodeHandled = true;
            return;
        }

        // Only the first small-icon is kept. A second one, when smallIcon is already set, is
        // ignored here.
        if (localName.equals("small-icon") && (smallIcon == null)) {
            final org.objectweb.jonas_ear.deployment.xml.SmallIconImpl descr = org.objectweb.jonas_ear.deployment.xml.SmallIconImpl.newInstance();
            // getCurrentUNode is this node at this point, so the child records this as its parent
            // and control can be handed back here when its end tag arrives.
            descr.setParentUNode(getCurrentUNode());
            descr.setCurrentUNode(descr);
            setCurrentUNode(descr);
            // The child then gets the same start tag, so it can read its own attributes.
            descr.startElement(namespaceURI, localName, rawName, atts);
            smallIcon = descr;
            return;
        }

        // Same hand-off as for small-icon; only the first large-icon is kept.
        if (localName.equals("large-icon") && (largeIcon == null)) {
            final org.objectweb.jonas_ear.deployment.xml.LargeIconImpl descr = org.objectweb.jonas_ear.deployment.xml.LargeIconImpl.newInstance();
            descr.setParentUNode(getCurrentUNode());
            descr.setCurrentUNode(descr);
            setCurrentUNode(descr);
            descr.startElement(namespaceURI, localName, rawName, atts);
            largeIcon = descr;
            return;
        }

    }

    public void endElement(final String namespaceURI, final String localName, final String rawName) throws org.xml.sax.SAXException {
        final ContentHandler ch = getCurrentUNode();
        // End tags inside an open child go to that child. Only an end tag arriving while this node
        // is current reaches the hand-back below.
        if (ch != this) {
            ch.endElement(namespaceURI, localName, rawName);
            return;
        }

        // Replace current node with it's parent
        final org.objectweb.jonas_ear.deployment.xml.Unmarshallable parent = getCurrentUNode().getParentUNode();
        // For the root node the parent is null, so the current node stays this. For a nested icon,
        // the parent takes the events again.
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    }

    public void characters(final char[] ch, final int start, final int length) throws org.xml.sax.SAXException {
        final ContentHandler cch = getCurrentUNode();
        if (cch != this) {
            cch.characters(ch, start, length);
            return;
        }

        // Text directly inside icon is not kept; this element keeps no
        // character data.

    }

    /**
     * @see org.xml.sax.ext.LexicalHandler#comment(char[], int, int)
     */
    public void comment(final char[] ch, final int start, final int length) throws org.xml.sax.SAXException {

    }

    /**
     * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
     */
    public void warning(final org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
        // Warnings never stop the parse here; without a handler they are dropped.
        if (errorHandler != null) {
            errorHandler.warning(ex);
        }
    }

    /**
     * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
     */
    public void error(final org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
        // With validation on and no DOCTYPE seen, any recoverable error ends the parse with a
        // fixed message instead of the parser's own.
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been " + "specified in the input XML document. Please supply a " + "DTD through a DOCTYPE reference.");
        }
        // A registered handler decides whether to continue. With none, a validating parse stops at
        // the error and a non-validating one goes on.
        if (errorHandler != null) {
            errorHandler.error(ex);
        } else if (validate) {
            throw ex;
        }
    }

    /**
     * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
     */
    public void fatalError(final org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
        // Same missing-DTD check as in error. Otherwise the exception goes to the handler when one
        // is registered.
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been " + "specified in the input XML document. Please supply a " + "DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(ex);
        }
    }

    /**
	 * @see org.xml.sax.ext.LexicalHandler#startDTD(String, String, String)
	 */
    public void startDTD(final String name, final String publicId, final String systemId) throws org.xml.sax.SAXException {
        // A null or empty name clears the DOCTYPE but leaves hasDTD as it was.
        if ((name == null) || name.equals("")) {
            docTypeString = "";
            return;
        }

        hasDTD = true;

        final java.lang.StringBuffer buf = new java.lang.StringBuffer();
        boolean hasPublic = false;

        buf.append("<!DOCTYPE ").append(name);

        // For example, name icon, public id P and system id s give <!DOCTYPE icon PUBLIC "P" "s">.
        // With only the system id the result is <!DOCTYPE icon SYSTEM "s">, and with neither it is
        // just <!DOCTYPE icon>.
        if ((publicId != null) && !publicId.equals("")) {
            buf.append(" PUBLIC \"").append(publicId).append("\"");
            hasPublic = true;
        }

        if ((systemId != null) && !systemId.equals("")) {
            if (!hasPublic) {
                buf.append(" SYSTEM");
            }
            buf.append(" \"").append(systemId).append("\"");
        }

        buf.append(">");
        docTypeString = buf.toString();
    }

    /**
	 * @see org.xml.sax.ext.LexicalHandler#endDTD()
	 */
    public void endDTD() throws org.xml.sax.SAXException {
    }

    /**
	 * @see org.xml.sax.ext.LexicalHandler#startEntity(String)
	 */
    public void startEntity(final String name) throws org.xml.sax.SAXException {
    }

    /**
	 * @see org.xml.sax.ext.LexicalHandler#endEntity(String)
	 */
    public void endEntity(final String name) throws org.xml.sax.SAXException {
    }

    /**
	 * @see org.xml.sax.ext.LexicalHandler#startCDATA()
	 */
    public void startCDATA() throws org.xml.sax.SAXException {
    }

    /**
	 * @see org.xml.sax.ext.LexicalHandler#endCDATA()
	 */
    public void endCDATA() throws org.xml.sax.SAXException {
    }

}
