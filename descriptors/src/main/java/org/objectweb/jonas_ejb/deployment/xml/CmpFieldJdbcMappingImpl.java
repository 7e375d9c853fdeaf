package org.objectweb.jonas_ejb.deployment.xml;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Maps a CMP field to its JDBC field name.
 */
public class CmpFieldJdbcMappingImpl extends org.xml.sax.helpers.DefaultHandler implements java.lang.Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler, CmpFieldJdbcMapping
{
    public void setFieldName(FieldName fieldName) { this.fieldName = fieldName; }
    public FieldName getFieldName() { return fieldName; }
    public void setJdbcFieldName(JdbcFieldName jdbcFieldName) { this.jdbcFieldName = jdbcFieldName; }
    public JdbcFieldName getJdbcFieldName() { return jdbcFieldName; }

    /**
     * Sets the DOCTYPE for this data-structure
     */
    public void setDocType(String rootElem, String publicId, String systemId) {
	try {
	    // Reuses the parser callback so the DOCTYPE is built by the same rules as when one is read
	    // from a document.
	    startDTD(rootElem, publicId, systemId);
	} catch ( SAXException se) {
	    // never happens
	}
    }

    /**
     * Sets the output encoding.
     */
    public void setOutputEncoding(String outputEncoding) {
	this.outputEncoding = outputEncoding;
    }

    /**
     * Dumps the contents of this object to the file as an XML document.
     */
    public void marshal(java.io.File file) throws java.io.IOException {
	// The bytes are written in the encoding that the XML declaration names.
	marshal( new java.io.FileOutputStream( file));
    }

    /**
     * Dumps the contents of this object to the stream <code>out</code> as an XML document.
     */
    public void marshal(java.io.OutputStream out) throws java.io.IOException {
	marshal( new java.io.OutputStreamWriter( out, outputEncoding != null ? outputEncoding : "UTF-8") );
    }

    /**
     * Dumps the contents of this object to the Writer <code>out</code> as an XML document.
     * Note that if an outputEncoding has not been set using the method setOutputEncoding, and
     * the encoding for out is not UTF-8, then the xml declaration at the beginning of the
     * file will be wrong.
     */
    public void marshal( java.io.Writer out) throws java.io.IOException {
	// Write the intial xml directive.
	out.write( "<?xml version=\"1.0\" ");
	// With no encoding set, UTF-8 is declared whatever the writer actually uses.
	if ( outputEncoding != null) {
	    out.write( "encoding=\"");
	    out.write( outputEncoding);
	    out.write( "\"?>\n\n");
	} else {
	    out.write( "encoding=\"UTF-8\"?>\n\n");
	}
	/**
	 * Write the document type in the output xml
	 */
	out.write( docTypeString);
	out.write( "\n");
	writeXMLRepresentation( out, "");
	out.flush();
	// The writer is closed here, so nothing more can be written to it after marshalling.
	out.close();
    }
    // The doctype string
    private String docTypeString;
    // The output encoding.
    private String outputEncoding;

    // Write the xml representation of this object to the writer given
    protected void writeXMLRepresentation( java.io.Writer writer, String ind) throws java.io.IOException {
	// Write the first tag.
	writer.write( ind);
	writer.write( "<cmp-field-jdbc-mapping");
	String prefix;
	String uri;
	// Prefixes recorded through startPrefixMapping during parsing are written back as xmlns
	// declarations, so a round trip keeps the document's namespaces.
	java.util.Iterator it = namespaceMappings.keySet().iterator();
	while ( it.hasNext()) {
	    prefix = (String) it.next();
	    uri = (String) namespaceMappings.get( prefix );
	    writer.write(" xmlns");
	    // An empty or blank prefix is the default namespace and is written as a bare xmlns
	    // attribute.
	    if ( ! prefix.trim().equals( "")) {
		writer.write(":");
		writer.write( prefix);
	    }
	    writer.write( "=\"");
	    writer.write( uri);
	    writer.write( "\"");
	    writer.write( "\n");
	    writer.write( "        ");
	}
	writer.write( ">");
	writer.write( "\n");
	// Object elements.
	if ( fieldName != null) {
	    // The cast assumes the child was built by this package's Impl class; any other FieldName
	    // implementation makes this throw ClassCastException.
	    FieldNameImpl toWrite_fieldName = (FieldNameImpl) fieldName;
	    // Children are indented two spaces deeper than this element, so nesting levels stack as
	    // "", "  ", "    ".
	    toWrite_fieldName.writeXMLRepresentation( writer, new StringBuffer( ind).append( "  ").toString());
	}
	if ( jdbcFieldName != null) {
	    JdbcFieldNameImpl toWrite_jdbcFieldName = (JdbcFieldNameImpl) jdbcFieldName;
	    toWrite_jdbcFieldName.writeXMLRepresentation( writer, new StringBuffer( ind).append( "  ").toString());
	}
	writer.write( ind);
	writer.write( "</cmp-field-jdbc-mapping>");
	writer.write( "\n");
    }

    // Escapes the string so it can be used as an attribute value in an xml tag.
    private String escapeAttributeValue( String toEscape) {
	String consider = toEscape;
	int i;
	// Each quote is replaced in place; the index then points at the '&' and the loop steps past
	// it, so the inserted entity is never matched again. An input such as a"b becomes a&quot;b.
	for( i=0; i < consider.length(); i++) {
	    if ( consider.charAt( i) == '"' ) {
		consider = consider.substring( 0, i) + "&quot;" + consider.substring( i+1);
	    } else if ( consider.charAt( i) == '&' ) {
		consider = consider.substring( 0, i) + "&amp;" + consider.substring( i+1);
	    } else if ( consider.charAt( i) == '<' ) {
		consider = consider.substring( 0, i) + "&lt;" + consider.substring( i+1);
	    }
	}
	return consider;
    }
    // Escapes the string so it can be used as text in an xml element.
    private String escapeTextValue( String toEscape) {
	String consider = toEscape;
	int i;
	// Only ampersands and angle brackets are replaced.
	for( i=0; i < consider.length(); i++) {
	    char charAt = consider.charAt( i);
	    if ( charAt == '<') {
		consider = consider.substring( 0, i) + "&lt;" + consider.substring( i+1);
	    } else if ( charAt == '>') {
		consider = consider.substring( 0, i) + "&gt;" + consider.substring( i+1);
	    } else if ( charAt == '&') {
		consider = consider.substring( 0, i) + "&amp;" + consider.substring( i+1);
	    }
	}
	return consider;
    }

    public static void setEntityResolver( org.xml.sax.EntityResolver entityResolver) {
	CmpFieldJdbcMappingImpl.entityResolver = entityResolver;
    }

    // The entity resolver for this unmarshaller
    private static org.xml.sax.EntityResolver entityResolver;

    public static void setErrorHandler( org.xml.sax.ErrorHandler errorHandler) {
	CmpFieldJdbcMappingImpl.errorHandler = errorHandler;
    }

    // The error handler for this unmarshaller
    private static org.xml.sax.ErrorHandler errorHandler;

    /**
     * Load a new object from the file given.
     */
    public static CmpFieldJdbcMapping unmarshal( java.io.File file) throws java.io.IOException {
	return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
    }

    /**
     * Load a new object from the file given, and validate the document against a given DTD.
     */
    public static CmpFieldJdbcMapping unmarshal( java.io.File file, boolean validate)  throws java.io.IOException{
	return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validate);
    }

    /**
     * Load a new object from the stream given.
     */
    public static CmpFieldJdbcMapping unmarshal( java.io.InputStream in) throws java.io.IOException {
	return unmarshal(new org.xml.sax.InputSource(in), false);
    }

    /**
     * Load a new object from the stream given, and validate that object.
     */
    public static CmpFieldJdbcMapping unmarshal( java.io.InputStream in, boolean validate) throws java.io.IOException {
	return unmarshal(new org.xml.sax.InputSource(in), validate);
    }

    /**
     * Load a new object from the stream reader given.
     */
    public static CmpFieldJdbcMapping unmarshal( java.io.Reader in)  throws java.io.IOException{
	return unmarshal( in, false);
    }

    /**
     * Factory method to load a new object from the stream given and validate that object
     * against a DTD.
     */
    public static CmpFieldJdbcMapping unmarshal( java.io.Reader in, boolean validate)  throws java.io.IOException{
	return unmarshal(new org.xml.sax.InputSource(in), validate);
    }

    private static CmpFieldJdbcMapping unmarshal( org.xml.sax.InputSource inputSource, boolean validate)  throws java.io.IOException{
	// A clone of the prototype is used when one is set, so a subclass configured through
	// setPrototype is returned; a null result makes the next line throw NullPointerException.
	CmpFieldJdbcMappingImpl me = CmpFieldJdbcMappingImpl.newInstance();
	me.setValidating( validate);
	// This object acts as its own root; events are handled here until a child element takes over.
	me.setCurrentUNode( me);
	me.setParentUNode( null);
	org.xml.sax.XMLReader xmlReader = null;
	// Use the configured SAX driver, Xerces by default.
	String xmlP = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
	try {
	    xmlReader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader( xmlP  );
	    // Resolver and error handler are static, so they apply to every later unmarshal call in
	    // the process.
	    if ( CmpFieldJdbcMappingImpl.entityResolver != null) {
		xmlReader.setEntityResolver( entityResolver);
	    }
	    xmlReader.setErrorHandler( me);
	    xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", me);
	    xmlReader.setContentHandler( me);
	} catch ( SAXException e) {
	    // SAX failures are wrapped in IOException with only the message, so callers see a single
	    // exception type and the original stack trace is dropped.
	    throw new java.io.IOException("Could not load XML parser: "+e.getMessage());
	}
	try {
	    xmlReader.setFeature("http://xml.org/sax/features/validation", validate);
	    xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
	    xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
	    // A parser that rejects one of these features fails the unmarshal.
	    try {
		// Do not resolve external general entities.
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    } catch ( org.xml.sax.SAXNotRecognizedException | org.xml.sax.SAXNotSupportedException e) {
		throw e;
	    }
	    try {
		// Do not resolve external parameter entities.
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    } catch ( org.xml.sax.SAXNotRecognizedException | org.xml.sax.SAXNotSupportedException e) {
		throw e;
	    }
	    try {
		// Do not load the external DTD when the document is not validated.
		xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", validate);
	    } catch ( org.xml.sax.SAXNotRecognizedException | org.xml.sax.SAXNotSupportedException e) {
		throw e;
	    }
	    xmlReader.parse( inputSource);
	} catch ( SAXException e) {
	    throw new java.io.IOException("Error parsing XML document: "+e.getMessage());
	}
	return me;
    }

    //------------------- Methods from Unmarshallable interface.
    public Unmarshallable getParentUNode() { return zeus_parentUNode; }
    public void setParentUNode( Unmarshallable parentUNode) { this.zeus_parentUNode = parentUNode; }
    // Placeholder for the current unmarshaller node we are dealing with.
    private Unmarshallable zeus_currentUNode;
    public Unmarshallable getCurrentUNode() { return zeus_currentUNode; }
    public void setCurrentUNode( Unmarshallable currentUNode) { this.zeus_currentUNode = currentUNode; }
    // For keeping track of the parent, set in setParentUNode
    private Unmarshallable zeus_parentUNode;
    // For keeping track if all attributes etc for this element
    // have already been handled. Some elements show up more than once
    // in the dtd.
    private boolean zeus_thisNodeHandled = false;

    public void setValidating( boolean validate) {
	this.validate = validate;
    }


    // Used to keep track of any DOCTYPE entries found
    private boolean hasDTD = false;
    // true if the XML should be validated against the DTD when parsing.
    private boolean validate = false;

    //------------------- Methods from ContentHandler interface.
    public void startDocument() throws SAXException {	}
    public void setDocumentLocator( org.xml.sax.Locator locator) {}
    public void startPrefixMapping( String prefix, String uri) throws SAXException {
	namespaceMappings.put( prefix, uri);
    }

    // For keeping track of any namespace mappings.
    private java.util.Map namespaceMappings;

    public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attributes)
	throws SAXException
    {
	// If current == this, then we handle it, otherwise let somebody else do it...
	ContentHandler ch = getCurrentUNode();
	// While a child node is current, every event is forwarded to it until its endElement hands
	// control back by resetting the parent's current node.
	if ( ch != this) {
	    ch.startElement( uri, localName, qName, attributes);
	    return;
	}
	// The flag makes a later element with the same name, nested deeper, fall through to the child
	// checks instead of restarting this node.
	if (localName.equals("cmp-field-jdbc-mapping") && ! zeus_thisNodeHandled ) {
	    zeus_thisNodeHandled = true;
	} else if (localName.equals("field-name") && fieldName == null ) {
	    FieldNameImpl newNode = FieldNameImpl.newInstance();
	    newNode.setParentUNode( getCurrentUNode());
	    newNode.setCurrentUNode( newNode);
	    this.setCurrentUNode( newNode);
	    // The child gets the start event for its own element so that it reads its own attributes.
	    newNode.startElement( uri, localName, qName, attributes);
	    this.fieldName = newNode;
	    return;
	} else if (localName.equals("jdbc-field-name") && jdbcFieldName == null ) {
	    JdbcFieldNameImpl newNode = JdbcFieldNameImpl.newInstance();
	    newNode.setParentUNode( getCurrentUNode());
	    newNode.setCurrentUNode( newNode);
	    this.setCurrentUNode( newNode);
	    newNode.startElement( uri, localName, qName, attributes);
	    this.jdbcFieldName = newNode;
	    return;
	}
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
	ContentHandler ch = getCurrentUNode();
	if ( ch != this) {
	    ch.endElement( uri, localName, qName);
	    return;
	}
	// The parent's current node is reset to the parent itself, so the events after this element go
	// back to the parent.
	Unmarshallable parentNode = getCurrentUNode().getParentUNode();
	if ( parentNode != null) {
	    parentNode.setCurrentUNode( parentNode);
	}
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
	ContentHandler ch2 = getCurrentUNode();
	if ( ch2 != this) {
	    ch2.characters( ch, start, length);
	    return;
	}
    }

    //-------- Methods from ErrorHandler interface
    public void warning(org.xml.sax.SAXParseException exception) throws SAXException {
	if ( errorHandler != null) {
	    errorHandler.warning( exception);
	}
    }
    public void error(org.xml.sax.SAXParseException exception) throws SAXException {
	// With validation on and no DOCTYPE seen, any error aborts parsing with a message asking for a
	// DTD, instead of being passed to the handler.
	if ( validate && ! hasDTD) {
	    // The document should be validated and no DTD was found so we cannot continue.
	    throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
	}
	// With no error handler set, when not validating, non-fatal errors are dropped and parsing
	// goes on.
	if ( errorHandler != null) {
	    errorHandler.error( exception);
	} else if ( validate ) {
	    throw exception;
	}
    }
    public void fatalError(org.xml.sax.SAXParseException exception) throws SAXException {
	if ( validate && ! hasDTD) {
	    // The document should be validated and no DTD was found so we cannot continue.
	    throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
	}
	if ( errorHandler != null) {
	    errorHandler.fatalError( exception);
	}
    }

    //--------- LexicalHandler methods
    public void startDTD(String name, String publicId, String systemId) throws SAXException
    {
	// A null or empty root name clears the DOCTYPE and leaves hasDTD unchanged.
	if ( name == null || name.equals("")) {
	    this.docTypeString = "";
	    return;
	}
	hasDTD = true;
	StringBuffer buf = new StringBuffer();
	boolean usepublic = false;
	buf.append("<!DOCTYPE ").append( name);
	if ( publicId != null && ! publicId.equals("")) {
	    buf.append(" PUBLIC \"").append( publicId).append("\"");
	    usepublic = true;
	}
	if ( systemId != null && ! systemId.equals("")) {
	    // SYSTEM is written only when there is no public id; for example ("a", "p", "s") gives
	    // <!DOCTYPE a PUBLIC "p" "s"> and ("a", null, "s") gives <!DOCTYPE a SYSTEM "s">.
	    if ( ! usepublic) { buf.append(" SYSTEM"); }
	    buf.append(" \"").append( systemId).append("\"");
	}
	buf.append(">");
	this.docTypeString = buf.toString();
    }
    public void endDTD() throws SAXException {}
    public void startEntity(String name) throws SAXException {}
    public void endEntity(String name) throws SAXException {}
    public void startCDATA() throws SAXException {}
    public void endCDATA() throws SAXException {}
    public void comment(char[] ch, int start, int length) throws SAXException {}

    // Methods and fields to allow this class to act as a prototype.
    private static CmpFieldJdbcMappingImpl prototype = null;
    public static void setPrototype( CmpFieldJdbcMappingImpl prototype) {
	CmpFieldJdbcMappingImpl.prototype = prototype;
    }

    /**
     * Static constructor that can be used to generate new instances
     * of this class.
     * @returns null if new instance cannot be returned.
     */
    public static CmpFieldJdbcMappingImpl newInstance() {
	try {
	    if ( CmpFieldJdbcMappingImpl.prototype != null) {
		// Each clone gets its own copy of the prototype's namespace map.
		CmpFieldJdbcMappingImpl copy = (CmpFieldJdbcMappingImpl) prototype.clone();
		copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
		return copy;
	    } else {
		return new CmpFieldJdbcMappingImpl();
	    }
	} catch ( CloneNotSupportedException cse) {
	    // Do nothing
	}
	// Reached only when cloning fails.
	return null;
    }

    /**
     * Constructor that is used to construct instances of this class.
     */
    public CmpFieldJdbcMappingImpl() {
	docTypeString = "";
	hasDTD = false;
	validate = false;
	// The map starts empty; it is filled only by startPrefixMapping while parsing.
	namespaceMappings = new java.util.HashMap();
    }
    private FieldName fieldName;
    private JdbcFieldName jdbcFieldName;
}
