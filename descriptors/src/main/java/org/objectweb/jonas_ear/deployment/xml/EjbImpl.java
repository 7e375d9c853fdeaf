package org.objectweb.jonas_ear.deployment.xml;

import org.xml.sax.ContentHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Default implementation for the ejb XML entity
 */
public class EjbImpl extends DefaultHandler implements java.lang.Cloneable, org.objectweb.jonas_ear.deployment.xml.Unmarshallable, org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_ear.deployment.xml.Ejb {
    // This field contains the value of the PCDATA content for this element
    private String value;

    // This boolean keeps track of when the value field is set
    private boolean zeus_ValueSet;

    /**
     * Value of the "id" attribute; written out only when zeus_IdSet is true and the id is not
     * null.
     */
    private java.lang.String id;

    /**
     * True once setId has been called, including during unmarshalling; an unset id is left out of
     * the output rather than written empty.
     */
    private boolean zeus_IdSet;

    /**
     * The DOCTYPE line written after the XML declaration; stays empty unless startDTD gets a
     * non-empty name, so marshal then writes just a blank line.
     */
    private java.lang.String docTypeString = "";

    // The document output encoding
    private java.lang.String outputEncoding;

    /**
     * The handler that SAX events go to; while it is not this object, every content callback is
     * passed on to it unchanged.
     */
    private org.objectweb.jonas_ear.deployment.xml.Unmarshallable zeus_currentUNode;

    // The parent of this unmarshalling node
    private org.objectweb.jonas_ear.deployment.xml.Unmarshallable zeus_parentUNode;

    /**
     * Makes sure only the first "ejb" start tag loads attributes; later ones reaching this node
     * are ignored.
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * Set by startDTD when the document declares a DOCTYPE; error and fatalError use it to turn
     * any error under validation with no DTD into a fixed message.
     */
    private boolean hasDTD = false;

    /**
     * Copied from the unmarshal argument; only error and fatalError read it.
     */
    private boolean validate = false;

    // The namespace mappings
    private java.util.Map namespaceMappings;

    /**
     * Shared by every EjbImpl; unmarshal installs it on the parser only when it is not null.
     */
    private static org.xml.sax.EntityResolver entityResolver;

    /**
     * Shared by every EjbImpl; parse warnings and errors go on to it only when it is not null,
     * otherwise they are dropped. Errors still end a validating parse.
     */
    private static org.xml.sax.ErrorHandler errorHandler;

    // The prototype instance used for cloning
    private static org.objectweb.jonas_ear.deployment.xml.EjbImpl prototype = null;

    /**
     * Static and shared, so once set every later newInstance and unmarshal starts from a clone of
     * this object.
     */
    public static void setPrototype(final org.objectweb.jonas_ear.deployment.xml.EjbImpl _prototype) {
        org.objectweb.jonas_ear.deployment.xml.EjbImpl.prototype = _prototype;
    }

    /**
     * @return a clone of the prototype, or a new instance if no prototype is set.
     */
    public static org.objectweb.jonas_ear.deployment.xml.EjbImpl newInstance() {
        // Each clone gets its own copy of the prototype's namespace map.
        try {
            if (prototype == null) {
                return new org.objectweb.jonas_ear.deployment.xml.EjbImpl();
            }
            org.objectweb.jonas_ear.deployment.xml.EjbImpl copy = (org.objectweb.jonas_ear.deployment.xml.EjbImpl) prototype.clone();
            copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            return copy;
        } catch (final java.lang.CloneNotSupportedException cnse) {
            // Returns null rather than throwing; unmarshal would then fail with a
            // NullPointerException on its first call.
            return null;
        }
    }

    public EjbImpl() {
        super();
        // Every instance gets its own map here; clones from the prototype skip this constructor
        // and keep the prototype's map.
        namespaceMappings = new java.util.HashMap();
    }

    /**
     * Returns the value of the PCDATA character content for this element.
     */
    public java.lang.String getValue() {
        return value;
    }

    /**
     * Sets the value of the PCDATA character content for this element.
     *
     * @param value to store in the value field
     */
    public void setValue(final java.lang.String value) {
        // Also sets zeus_ValueSet, but the writer decides what to write from the value being
        // non-null.
        this.value = value;
        zeus_ValueSet = true;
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
        // Any call, even with null, marks the id as set; marshal leaves a null id out.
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
        // SAX errors are swallowed; the shown startDTD never throws, so this only gives the
        // DOCTYPE string and hasDTD.
        try {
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
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    public void marshal(final java.io.Writer out) throws java.io.IOException {
        // With no encoding set, the declaration says UTF-8 whatever charset the Writer really
        // uses.
        out.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        } else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        // Written even when empty, so a document with no DOCTYPE still has a blank line before the
        // element.
        out.write(docTypeString);
        out.write("\n");
        writeXMLRepresentation(out, "");
        out.flush();
        // The caller's Writer is closed here, so nothing more can be written to it after marshal.
        out.close();
    }

    /**
     * Writes only this element; the prefix is indentation put before the tag, not an XML namespace
     * prefix.
     */
    protected void writeXMLRepresentation(final java.io.Writer out, final String namespacePrefix) throws java.io.IOException {
        // write the elements prefix, if any
        out.write(namespacePrefix);

        // Start element tag
        out.write("<ejb");

        // write the namespace mappings
        java.util.Iterator iter = namespaceMappings.keySet().iterator();
        while (iter.hasNext()) {
            final java.lang.String prefix = (java.lang.String) iter.next();
            final java.lang.String uri = (java.lang.String) namespaceMappings.get(prefix);
            out.write(" xmlns");
            // An empty or blank prefix is the default namespace and is written as a plain xmlns
            // with no colon.
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(uri);
            // Each mapping ends with a newline and indent, so mappings come out one per line
            // inside the start tag.
            out.write("\"\n        ");
        }

        // Attributes
        if (zeus_IdSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }

        // Value
        if (getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(getValue()));

            // End element tag
            out.write("</ejb>\n");
        } else {
            out.write("/>\n");
        }

    }

    /**
     * Escapes double quotes, ampersands and less-than signs, for example a"b becomes a&quot;b.
     */
    private String escapeAttributeValue(final String toEscape) {
        String buffer = toEscape;

        for (int i = 0; i < buffer.length(); i++) {
            if (buffer.charAt(i) == '\"') {
                // The i index keeps going after the splice, so the inserted &quot; is skipped over
                // and not scanned again.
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
     * Escapes &, < and >, for example a<b becomes a&lt;b and a&b becomes a&amp;b.
     */
    private String escapeTextValue(final String toEscape) {
        String buffer = toEscape;

        for (int i = 0; i < buffer.length(); i++) {
            if (buffer.charAt(i) == '&') {
                buffer = new StringBuffer().append(buffer.substring(0, i)).append("&amp;").append(buffer.substring(i + 1)).toString();
            } else if (buffer.charAt(i) == '<') {
                buffer = new StringBuffer().append(buffer.substring(0, i)).append("&lt;").append(buffer.substring(i + 1)).toString();
            } else if (buffer.charAt(i) == '>') {
                buffer = new StringBuffer().append(buffer.substring(0, i)).append("&gt;").append(buffer.substring(i + 1)).toString();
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
        org.objectweb.jonas_ear.deployment.xml.EjbImpl.entityResolver = entityResolver;
    }

    /**
     * Sets the org.xml.sax.ErrorHandler used during unmarshalling
     *
     * @param errorHandler org.xml.sax.ErrorHandler
     */
    public static void setErrorHandler(final org.xml.sax.ErrorHandler errorHandler) {
        org.objectweb.jonas_ear.deployment.xml.EjbImpl.errorHandler = errorHandler;
    }

    /**
     * Unmarshals an instance of this class from the specified java.io.File.
     *
     * @param file to unmarshal from
     * @return the newly unmarshalled object
     * @throws java.io.IOException if an IOException occurs
     */
    public static org.objectweb.jonas_ear.deployment.xml.Ejb unmarshal(java.io.File file) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
    }

    /**
     * Unmarshals an instance of this class from the specified java.io.File.
     *
     * @param file to unmarshal from
     * @return the newly unmarshalled object
     * @throws java.io.IOException if an IOException occurs
     */
    public static org.objectweb.jonas_ear.deployment.xml.Ejb unmarshal(java.io.File file, final boolean validate) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validate);
    }

    public static org.objectweb.jonas_ear.deployment.xml.Ejb unmarshal(final java.io.InputStream in) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(in), false);
    }

    public static org.objectweb.jonas_ear.deployment.xml.Ejb unmarshal(final java.io.InputStream in, final boolean validate) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(in), validate);
    }

    public static org.objectweb.jonas_ear.deployment.xml.Ejb unmarshal(final java.io.Reader reader) throws java.io.IOException {
        // Parses without DTD validation.
        return org.objectweb.jonas_ear.deployment.xml.EjbImpl.unmarshal(reader, false);
    }

    public static org.objectweb.jonas_ear.deployment.xml.Ejb unmarshal(final java.io.Reader reader, final boolean validate) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(reader), validate);
    }

    private static org.objectweb.jonas_ear.deployment.xml.Ejb unmarshal(final org.xml.sax.InputSource source, final boolean validate) throws java.io.IOException {

        // A new or cloned instance is the root handler and its own current node; a null parent
        // tells endElement there is nothing to hand control back to.
        final org.objectweb.jonas_ear.deployment.xml.EjbImpl ejb = org.objectweb.jonas_ear.deployment.xml.EjbImpl.newInstance();
        ejb.setValidating(validate);
        ejb.setCurrentUNode(ejb);
        ejb.setParentUNode(null);
        org.xml.sax.XMLReader parser = null;

        // create the parser
        final java.lang.String parserName = java.lang.System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

        try {
            parser = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserName);
            if (org.objectweb.jonas_ear.deployment.xml.EjbImpl.entityResolver != null) {
                parser.setEntityResolver(org.objectweb.jonas_ear.deployment.xml.EjbImpl.entityResolver);
            }
            // This object is its own error handler, so its error methods can apply the no-DTD
            // validation check before passing errors on.
            parser.setErrorHandler(ejb);
            // set optional handlers for parser
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", ejb);
            parser.setContentHandler(ejb);
        } catch (final org.xml.sax.SAXException ex) {
            // Parser setup failures are rethrown as IOException carrying only the message; the
            // original exception is not attached.
            throw new java.io.IOException(new StringBuffer().append("Could not load XML parser: ").append(ex.getMessage()).toString());
        }
        try {
            // set parser features
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            // Namespace processing is needed so startElement gets local names; the checks compare
            // localName, not rawName.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // External general and parameter entities are turned off, so external content is not
            // pulled in while parsing.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(source);
        } catch (final org.xml.sax.SAXException ex) {
            // Parse failures, including the no-DTD validation message, reach the caller as
            // IOException.
            throw new java.io.IOException(new StringBuffer().append("Error parsing XML document: ").append(ex.getMessage()).toString());

        }
        return ejb;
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
        // Every prefix seen, on any element, is stored here and written back as xmlns attributes
        // on the ejb start tag; a later mapping with the same prefix replaces the earlier one.
        namespaceMappings.put(prefix, uri);
    }

    /**
     * Events for a delegated child go to the current node; only an "ejb" start tag, with local
     * name compared, is handled here.
     */
    public void startElement(final String namespaceURI, final String localName, final String rawName, final org.xml.sax.Attributes atts) throws org.xml.sax.SAXException {
        final ContentHandler ch = getCurrentUNode();
        if (ch != this) {
            ch.startElement(namespaceURI, localName, rawName, atts);
            return;
        }

        if (localName.equals("ejb") && !zeus_thisNodeHandled) {
            // Load attributes
            { // -- Id
                final int length = atts.getLength();
                for (int i = 0; i < length; i++) {
                    final String name = atts.getLocalName(i);
                    final String value = atts.getValue(i);
                    // Attributes are matched by local name, so a namespaced id attribute is also
                    // taken as the id.
                    if (name.equals("id")) {
                        this.setId(value);
                    }
                }
            }
            zeus_thisNodeHandled = true;
            return;
        }
    }

    public void endElement(final String namespaceURI, final String localName, final String rawName) throws org.xml.sax.SAXException {
        final ContentHandler ch = getCurrentUNode();
        if (ch != this) {
            ch.endElement(namespaceURI, localName, rawName);
            return;
        }

        // Load element default values
        if (value == null) {
            // An element with no text ends with "" instead of null, so marshalling again writes an
            // open and close tag, not a self-closing one.
            value = "";
} else {
            value = value.trim();
        }

        // Replace current node with it's parent
        final org.objectweb.jonas_ear.deployment.xml.Unmarshallable parent = getCurrentUNode().getParentUNode();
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

        // Chunks are appended as they arrive; endElement trims the whole text once.
        final String tempValue = new String(ch, start, length);
        if (value == null) {
            value = tempValue;
        } else {
            value = new StringBuffer(value).append(tempValue).toString();
        }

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
        if (errorHandler != null) {
            errorHandler.warning(ex);
        }
    }

    /**
     * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
     */
    public void error(final org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
        // With validation on and no DOCTYPE, any error becomes this fixed message and the
        // registered handler is not called.
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been " + "specified in the input XML document. Please supply a " + "DTD through a DOCTYPE reference.");
        }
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
        // A null or empty name clears the DOCTYPE and leaves hasDTD as it was.
        if ((name == null) || name.equals("")) {
            docTypeString = "";
            return;
        }

        hasDTD = true;

        final java.lang.StringBuffer buf = new java.lang.StringBuffer();
        boolean hasPublic = false;

        buf.append("<!DOCTYPE ").append(name);

        // The public id goes first; a system id that follows gets no SYSTEM keyword, as DOCTYPE
        // syntax requires.
        if ((publicId != null) && !publicId.equals("")) {
            buf.append(" PUBLIC \"").append(publicId).append("\"");
            hasPublic = true;
        }

        if ((systemId != null) && !systemId.equals("")) {
            // A system id with no public id needs the SYSTEM keyword, for example <!DOCTYPE ejb
            // SYSTEM "x.dtd">.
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
