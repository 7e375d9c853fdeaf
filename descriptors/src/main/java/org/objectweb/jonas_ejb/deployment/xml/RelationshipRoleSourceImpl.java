/*
 * Holds one relationship-role-source element and both reads and writes it as XML. Reading uses
 * SAX: a static unmarshal call builds a root node, registers it as the parser's content, error and
 * lexical handler, and lets startElement create a DescriptionImpl or EjbNameImpl child for each
 * child element. While a child is open, the currentUNode pointer routes every later element and
 * text event to that child, until the child's endElement hands control back to its parent. Writing
 * goes the other way: marshal emits the XML declaration and any DOCTYPE, then
 * writeXMLRepresentation writes the element, its namespace mappings and id, and asks each child to
 * write itself two spaces deeper. The prototype, entity resolver and error handler are static, so
 * every instance and every unmarshal call shares them.
 */
package org.objectweb.jonas_ejb.deployment.xml;

public class RelationshipRoleSourceImpl extends org.xml.sax.helpers.DefaultHandler implements java.lang.Cloneable, org.objectweb.jonas_ejb.deployment.xml.Unmarshallable, org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_ejb.deployment.xml.RelationshipRoleSource {

    private org.objectweb.jonas_ejb.deployment.xml.Description description;

    private org.objectweb.jonas_ejb.deployment.xml.EjbName ejbName;

    private java.lang.String id;
    /**
     * Set only by setId, so an id read from the parsed input or assigned by the caller is written
     * back, while a fresh node writes no id attribute.
     */
    private boolean idSet;

    // Other private fields
    private java.lang.String docTypeString = "";
    /**
     * Null means UTF-8, both for the character encoding and for the encoding named in the XML
     * declaration.
     */
    private java.lang.String outputEncoding;

    /**
     * Node that receives forwarded SAX events: this node, or the child element that is currently
     * open.
     */
    private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable currentUNode;
    /**
     * Null for the root of an unmarshal, so closing the root hands control to nobody.
     */
    private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parentUNode;
    /**
     * Set once the start tag of this element has been read, so a second relationship-role-source
     * start tag no longer overwrites the id.
     */
    private boolean thisNodeHandled = false;

    // Has a DTD been encountered?
    private boolean hasDTD = false;
    /**
     * Copied from the validating flag of unmarshal; error and fatalError use it.
     */
    private boolean validate = false;

    // This stores the namespace mappings that are set before the
    // element that represents this node. If namespace mappings exist,
    // they are written out before the attributes of this node.
    private java.util.Map namespaceMappings = new java.util.HashMap();

    /**
     * Static, so one resolver and one handler serve every later unmarshal call, in any thread,
     * until replaced.
     */
    private static org.xml.sax.EntityResolver entityResolver;
    private static org.xml.sax.ErrorHandler errorHandler;

    //--------------------------------------------------------------//
    // Default creator methods

    private static RelationshipRoleSourceImpl prototype = null;

    /**
     * Once a prototype is set, newInstance, and so every unmarshal, starts from a copy of it
     * instead of an empty node.
     */
    public static void setPrototype(RelationshipRoleSourceImpl prototype) {
        RelationshipRoleSourceImpl.prototype = prototype;
    }


    /**
     * With no prototype, this returns a new empty node. Otherwise it clones the prototype, and the
     * clone shares the prototype's description and ejbName objects by reference.
     */
    public static RelationshipRoleSourceImpl newInstance() {
        try {
            if (prototype == null) {
                return new RelationshipRoleSourceImpl();
            }
            RelationshipRoleSourceImpl copy = (RelationshipRoleSourceImpl) prototype.clone();
            // Gives the copy its own map, so mappings read into it during parsing do not change
            // the prototype's map.
            copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            return copy;
        } catch(java.lang.CloneNotSupportedException e) {
            return null;
        }
    }


    //---------------------------------------------//
    // Constructors
    //---------------------------------------------//

    public RelationshipRoleSourceImpl() {
    // Starts with no id, no DOCTYPE, no validation and no namespace mappings.
    idSet = false;
    docTypeString = "";
    hasDTD = false;
    validate = false;
    namespaceMappings = new java.util.HashMap();
    }


    //---------------------------------------------//
    // Field getters and setters
    //---------------------------------------------//

    public org.objectweb.jonas_ejb.deployment.xml.Description getDescription() {
    return description;
    }


    public void setDescription(org.objectweb.jonas_ejb.deployment.xml.Description description) {
    this.description = description;
    }

    public org.objectweb.jonas_ejb.deployment.xml.EjbName getEjbName() {
    return ejbName;
    }


    public void setEjbName(org.objectweb.jonas_ejb.deployment.xml.EjbName ejbName) {
    this.ejbName = ejbName;
    }

    public java.lang.String getId() {
    return id;
    }


    /**
     * Marks the id as set even when id is null, but writeXMLRepresentation still skips a null id.
     */
    public void setId(java.lang.String id) {
    this.id = id;
    this.idSet = true;
    }


    //---------------------------------------------//
    // Document 'header generators'
    //---------------------------------------------//

    public void setDocType(String docTypeName, String dtdPublicID, String dtdSystemID) {

    // Builds the DOCTYPE through the same startDTD that the parser calls, so a caller-set DOCTYPE
    // and one read from input are stored the same way; startDTD as written throws nothing here.
    try {
        this.startDTD(docTypeName, dtdPublicID, dtdSystemID);
    } catch(org.xml.sax.SAXException e) {
        //ignore
    }
    }


    public void setOutputEncoding(String encoding) {
    this.outputEncoding = encoding;
    }


    //---------------------------------------------//
    // Marshal methods
    //---------------------------------------------//

    public void marshal(java.io.File file) throws java.io.IOException {
    // An unknown encoding name makes OutputStreamWriter throw UnsupportedEncodingException, an
    // IOException, before anything is written.
    marshal(new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    public void marshal(java.io.OutputStream stream) throws java.io.IOException {
    marshal(new java.io.OutputStreamWriter(stream, (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    /**
     * Flushes and closes the writer when done, so the given writer, stream or file can't be
     * written to after this call.
     */
    public void marshal(java.io.Writer writer) throws java.io.IOException {

    writer.write("<?xml version=\"1.0\" ");

    if (outputEncoding != null) {
        writer.write("encoding=\"");
        writer.write(outputEncoding);
        writer.write("\"?>\n\n");
    } else {
        writer.write("encoding=\"UTF-8\"?>\n\n");
    }

    // With no DOCTYPE this string is empty, and only a blank line is written.
    writer.write( docTypeString );
    writer.write( "\n");

    writeXMLRepresentation(writer, "");
    writer.flush();
    writer.close();
    }

    /**
     * Writes this element and its subtree at the given indent; children get the indent plus two
     * spaces, e.g. "" then "  ".
     */
    protected void writeXMLRepresentation(java.io.Writer writer, String indent) throws java.io.IOException {

    writer.write( indent );
    writer.write( "<relationship-role-source" );

    // Namespace mappings
    for (java.util.Iterator it = namespaceMappings.keySet().iterator(); it.hasNext(); ) {
        String key = (String) it.next();
        String value = (String) namespaceMappings.get(key);

        // A blank or all-space prefix writes a default namespace: key "" with value "urn:a" gives
        // xmlns="urn:a", while key "p" gives xmlns:p="urn:a".
        writer.write( " xmlns");
        if (!key.trim().equals("")) {
        writer.write(":");
        writer.write(key);
        }

        writer.write( "=\"" );
        writer.write(value);
        // Each mapping ends with a newline and eight spaces, so later mappings and the id start on
        // new lines.
        writer.write( "\"\n        " );
    }

    // The id appears only if setId was called with a non-null value; it is escaped so quotes, '<'
    // and '&' can't break the attribute.
    if (idSet && id != null) {
        writer.write( " id=\"" );
        writer.write(escapeAttributeValue(id));
        writer.write( "\"" );

    }
    writer.write(">");

    // Children follow on their own lines, description before ejb-name. Each is cast to its Impl
    // class, so a Description or EjbName of any other class set through a setter throws
    // ClassCastException here.
    writer.write( "\n" );

    // finish off writing this node
    if (description != null) {
        ((DescriptionImpl) description).writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
    }

    if (ejbName != null) {
        ((EjbNameImpl) ejbName).writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
    }

    // The closing tag uses the same indent as the opening tag, so nesting lines up.
    writer.write( indent );
    writer.write( "</relationship-role-source>\n" );
    }

    // Specialized methods for XML encoding.
    private String escapeAttributeValue(String in) {
    // Rebuilds the string at each special character and keeps scanning from the next index. For
    // a"b, index 1 becomes &quot; giving a&quot;b, and the scan resumes at 'q', so the inserted
    // '&' is not escaped again.
    String s = in;
    for (int i=0; i < s.length(); i++) {
        if (s.charAt(i) == '\"')
        s = new StringBuffer().append(s.substring(0,i)).append("&quot;").append(s.substring(i+1)).toString();
        else if (s.charAt(i) == '<')
        s = new StringBuffer().append(s.substring(0,i)).append("&lt;").append(s.substring(i+1)).toString();
        else if (s.charAt(i) == '&')
        s = new StringBuffer().append(s.substring(0,i)).append("&amp;").append(s.substring(i+1)).toString();
    }

    return s;
    }

    private String escapeTextValue(String in) {
    // Works the same way as escapeAttributeValue, but for element text: it escapes '<', '>' and
    // '&' and leaves quotes alone.
    String s = in;
    char c;
    for (int i=0; i < s.length(); i++) {
        c = s.charAt(i);
        if (c == '<')
        s = new StringBuffer().append(s.substring(0,i))
                              .append("&lt;")
                              .append(s.substring(i+1))
                              .toString();
        else if (c == '>')
        s = new StringBuffer().append(s.substring(0,i))
                              .append("&gt;")
                              .append(s.substring(i+1))
                              .toString();
        else if (c == '&')
        s = new StringBuffer().append(s.substring(0,i))
                              .append("&amp;")
                              .append(s.substring(i+1))
                              .toString();
    }
    return s;
    }


    //---------------------------------------------//
    // Unmarshal methods
    //---------------------------------------------//

    // Entity resolver property accessor methods
    public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
    // Affects only unmarshal calls that start after this one; a null resolver leaves the parser's
    // default resolution in place.
    entityResolver = resolver;
    }


    // Error handler property accessor methods
    public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {
    // warning, error and fatalError forward to this handler when it is non-null.
    errorHandler = handler;
    }


    /**
     * Every public unmarshal overload ends in the private one below; the overloads without a flag
     * parse without validation.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.RelationshipRoleSource unmarshal(java.io.File file) throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
    }

    public static org.objectweb.jonas_ejb.deployment.xml.RelationshipRoleSource unmarshal(java.io.File file, boolean validating) throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validating);
    }

    public static org.objectweb.jonas_ejb.deployment.xml.RelationshipRoleSource unmarshal(java.io.InputStream stream) throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(stream), false);
    }

    public static org.objectweb.jonas_ejb.deployment.xml.RelationshipRoleSource unmarshal(java.io.InputStream stream, boolean validating) throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(stream), validating);
    }

    public static org.objectweb.jonas_ejb.deployment.xml.RelationshipRoleSource unmarshal(java.io.Reader r) throws java.io.IOException {
    return unmarshal(r, false);
    }

    public static org.objectweb.jonas_ejb.deployment.xml.RelationshipRoleSource unmarshal(java.io.Reader r, boolean validating) throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(r), validating);
    }

    /**
     * Parses the input into a new root node and returns it. Any SAXException, from parser setup or
     * from the parse, comes back as an IOException carrying the SAX message.
     */
    private static org.objectweb.jonas_ejb.deployment.xml.RelationshipRoleSource unmarshal(org.xml.sax.InputSource inputSource, boolean validating) throws java.io.IOException {

    // First, create the unmarshalling RelationshipRoleSourceImpl node to return
    RelationshipRoleSourceImpl unmarshalNode = RelationshipRoleSourceImpl.newInstance();
    unmarshalNode.setValidating(validating);

    // set the current UNode in the RelationshipRoleSourceImpl to this node
    unmarshalNode.setCurrentUNode(unmarshalNode);
    // A root with no parent means the root's endElement hands control to nobody.
    unmarshalNode.setParentUNode(null);
    org.xml.sax.XMLReader reader = null;

    // Create a SAX parser for this handler - use the parser named by the
    // org.xml.sax.driver property; if it's not set, default to the Apache Xerces one.
    String driver = (java.lang.System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser"));

    try {
        // The parser class is the one named by the org.xml.sax.driver system property, or Apache
        // Xerces if it is unset; if that class can't be loaded, the IOException says "Could not
        // load XML parser".
        reader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(driver);
        if (entityResolver != null) {
        reader.setEntityResolver(entityResolver);
        }

        // Routes parser warnings and errors through this node's warning, error and fatalError,
        // which add the DTD check before the static handler sees them.
        reader.setErrorHandler(unmarshalNode);
        // Needed so that the parser calls startDTD, which keeps the input's DOCTYPE for
        // marshalling and sets hasDTD for the validation check; a parser without lexical-handler
        // support fails here.
        reader.setProperty("http://xml.org/sax/properties/lexical-handler", unmarshalNode);
        reader.setContentHandler(unmarshalNode);

    } catch(org.xml.sax.SAXException e) {
        throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
    }

    // Do not expand external general entities
    try {
        // A parser without this feature is not used.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch(org.xml.sax.SAXException e) {
        throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
    }

    try {
        // Namespace processing fills in the local names that startElement matches on, and turning
        // namespace prefixes off keeps xmlns attributes out of the attribute list, so they arrive
        // only through startPrefixMapping.
        reader.setFeature("http://xml.org/sax/features/validation", validating);
        reader.setFeature("http://xml.org/sax/features/namespaces",    true);
        reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
        reader.parse( inputSource );
    } catch(org.xml.sax.SAXException e) {
        throw new java.io.IOException("Error parsing XML document: " + e.getMessage());
    }

    // The root now holds the id and children read from the input, plus any DOCTYPE and namespace
    // mappings, so marshal can write them back.
    return unmarshalNode;
    }


    //--------------------------------------------------------------//
    // Fields used during unmarshaling.

    public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getParentUNode() {
        return parentUNode;
    }

    public void setParentUNode(org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parentUNode) {
        this.parentUNode = parentUNode;
    }


    public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getCurrentUNode() {
        return currentUNode;
    }


    public void setCurrentUNode(org.objectweb.jonas_ejb.deployment.xml.Unmarshallable uNode) {
        this.currentUNode = uNode;
    }


    /**
     * Only affects how error and fatalError react; the parser's validation feature is set
     * separately in unmarshal.
     */
    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    //---------------------------------------------//
    // SAX Methods
    //---------------------------------------------//


    public void startDocument() throws org.xml.sax.SAXException {
    }


    public void setDocumentLocator(org.xml.sax.Locator locator) {
    }


    /**
     * Prefix mappings are not forwarded to the current child, so every mapping reported while this
     * node is the parser's handler ends up here and is written on this element.
     */
    public void startPrefixMapping(java.lang.String prefix, java.lang.String uri) throws org.xml.sax.SAXException {
        // We add this namespace mapping to the list of existing mappings
        namespaceMappings.put(prefix, uri);
    }


    /**
     * Events go to whichever node is current. Only when this node is current does it read its own
     * start tag or open a child for description or ejb-name.
     */
    public void startElement(java.lang.String uri, java.lang.String localname, java.lang.String qName, org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException {

        org.objectweb.jonas_ejb.deployment.xml.Unmarshallable currentUNode = this.getCurrentUNode();

        // If the current UNode is not 'this', then we just delegate the method call and return.
        if (currentUNode != this) {
        currentUNode.startElement(uri, localname, qName, attributes);
        return;
        }

        // Elements are matched by local name only, whatever their namespace; names other than
        // these three are ignored.
        if (localname.equals("relationship-role-source") && !thisNodeHandled) {
        int len = attributes.getLength();
        for (int i=0; i < len; i++) {
            String attribLocalname = attributes.getLocalName(i);
            String attribValue = attributes.getValue(i);

            if (attribLocalname.equals("id")) {
                     this.setId(attribValue);
            }

        }

        // ensure nodes corresponding to this element are only parsed once
        thisNodeHandled = true;

        } else if (localname.equals("description") && description == null) {

        // Create an instance of the DescriptionImpl class
        DescriptionImpl unmarshalNode = DescriptionImpl.newInstance();
        // This node is current here, so the child's parent is this node. A repeated description is
        // skipped by the null check above, and the first one is kept.
        unmarshalNode.setParentUNode(this.getCurrentUNode());
        unmarshalNode.setCurrentUNode(unmarshalNode);
        setCurrentUNode(unmarshalNode);
        // Forwarded so the new child sees its own start tag and reads its own attributes; from
        // here on, events go to the child until it hands control back.
        unmarshalNode.startElement(uri, localname, qName, attributes);
        // Stored at once, so a later description start tag fails the null check and is ignored.
        this.description = unmarshalNode;

        } else if (localname.equals("ejb-name") && ejbName == null) {

        // Create an instance of the EjbNameImpl class
        EjbNameImpl unmarshalNode = EjbNameImpl.newInstance();
        unmarshalNode.setParentUNode(this.getCurrentUNode());
        unmarshalNode.setCurrentUNode(unmarshalNode);
        setCurrentUNode(unmarshalNode);
        unmarshalNode.startElement(uri, localname, qName, attributes);
        this.ejbName = unmarshalNode;

        }
    }

    /**
     * While a child is open, its end tag and any inner end tags go to that child. When this node
     * is current, its end tag hands control back to its parent, if any.
     */
    public void endElement(java.lang.String uri, java.lang.String localname, java.lang.String qname) throws org.xml.sax.SAXException {

        org.objectweb.jonas_ejb.deployment.xml.Unmarshallable currentUNode = this.getCurrentUNode();

        // If the current UNode is not 'this', then we just delegate the method call and return.
        if (currentUNode != this) {
        currentUNode.endElement(uri, localname, qname);
        return;
        }

        // Same as parentUNode, since the current node is this node here.
        org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parent = this.getCurrentUNode().getParentUNode();

        if (parent != null) {
        parent.setCurrentUNode(parent);
        }
    }


    /**
     * Text goes only to an open child; text directly inside relationship-role-source, such as
     * whitespace between children, is dropped.
     */
    public void characters(char[] c, int offset, int len) throws org.xml.sax.SAXException {

        org.objectweb.jonas_ejb.deployment.xml.Unmarshallable currentUNode = this.getCurrentUNode();

        // If the current UNode is not 'this', then we just delegate the method call and return.
        if (currentUNode != this) {
        currentUNode.characters(c, offset, len);
        return;
        }


    }


    // SAX2 lexical 'comment' callback
    public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {
    }


    /**
     * With no static handler, warnings are ignored.
     */
    public void warning(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
    if (errorHandler != null) errorHandler.warning(e);
    }

    /**
     * When validating and no DOCTYPE was seen, any error is replaced by a SAXException asking for
     * a DTD. Otherwise the static handler decides; with none, the error aborts only a validating
     * parse and is ignored otherwise.
     */
    public void error(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
    if (validate && !hasDTD) {
        throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    if (errorHandler != null) errorHandler.error(e);
    else if (validate) throw e;
    }

    /**
     * Applies the same missing-DTD check as error; with no static handler, nothing more happens
     * here.
     */
    public void fatalError(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
    if (validate && !hasDTD) {
        throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    if (errorHandler != null) errorHandler.fatalError(e);
    }


    /* SAX2 LexicalHandler interface */
    public void startDTD(java.lang.String rootElement,
                 java.lang.String publicId,
                 java.lang.String systemId) throws org.xml.sax.SAXException {
    // This is the location where we 'set' a DTD into the document.
    // If validation is set to be true, then a DTD will _have_ to be present to validate against.

    if (rootElement == null || rootElement.equals("")) {
        // A null or empty root name clears the DOCTYPE but leaves hasDTD as it was.
        docTypeString = "";
        } else {
        hasDTD = true;

        StringBuffer buffer = new StringBuffer();
        boolean publicExists = false;

        // For example, root "r" with public id "P" and system id "S" gives <!DOCTYPE r PUBLIC "P"
        // "S">, system id "S" alone gives <!DOCTYPE r SYSTEM "S">, and "P" alone gives <!DOCTYPE r
        // PUBLIC "P">.
        buffer.append("<!DOCTYPE ").append(rootElement);

            if (publicId != null && !publicId.equals("")) {
            buffer.append(" PUBLIC \"")
                  .append(publicId)
                  .append("\"");
            publicExists = true;
        }

        if (systemId != null && !systemId.equals("")) {
            // SYSTEM is written only when no public id comes first, because a public id is
            // followed directly by the system literal.
            if (!publicExists) buffer.append(" SYSTEM");
            buffer.append(" \"")
                  .append(systemId)
                  .append("\"");
        }

        buffer.append(">");

        docTypeString = buffer.toString();
    }
    }

    public void endDTD() throws org.xml.sax.SAXException {
        // Ignore this event.
    }

    /**
     * Entity and CDATA boundaries are not recorded; text inside CDATA still arrives through
     * characters.
     */
    public void startEntity(java.lang.String name) throws org.xml.sax.SAXException { }

    public void endEntity(java.lang.String name) throws org.xml.sax.SAXException { }

    public void startCDATA() throws org.xml.sax.SAXException { }

    public void endCDATA() throws org.xml.sax.SAXException { }
}
