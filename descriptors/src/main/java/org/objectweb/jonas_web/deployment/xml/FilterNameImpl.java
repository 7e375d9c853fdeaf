/*
 * Holds one filter-name element, its text and optional id attribute, and converts it to and from
 * XML. The static unmarshal overloads build an instance with newInstance, make it the content,
 * lexical and error handler of a namespace-aware SAX parser, and let the callbacks read the id,
 * gather the text and record the DOCTYPE. The marshal overloads write an XML declaration, the
 * stored DOCTYPE line, then the element with its namespace declarations, escaped id and escaped
 * text. Each callback forwards to the current node when that is another Unmarshallable, and the
 * resolver, error handler and prototype are static, so every instance shares them.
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

public class FilterNameImpl
	extends DefaultHandler
	implements	Cloneable,
				Unmarshallable,
				LexicalHandler,
				FilterName
{

/*
	Instances are created through newInstance(). If a prototype has
	been set, newInstance() returns a field by field copy (clone) of it,
	otherwise a new instance of this class.
	WARNING: a subclass must provide its own newInstance and
		setPrototype methods, as otherwise these create
		instances of this class.
*/
	private static FilterNameImpl prototype = null;

	/**
	 * Static, so the template applies to every later newInstance call, including the one inside
	 * unmarshal; null restores plain construction.
	 */
	public static void setPrototype(FilterNameImpl p) {
		prototype = p;
	}
	
	/**
	 * Object.clone copies each field as is, so a prototype's value, id, DOCTYPE and encoding carry
	 * over; only the namespace map is rebuilt as a separate HashMap.
	 */
	public static FilterNameImpl newInstance() {
		try {
			// Each clone gets its own copy of the prototype's namespace map.
			if (prototype == null) {
				return new FilterNameImpl();
			}
			FilterNameImpl copy = (FilterNameImpl) prototype.clone();
			copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
			return copy;
		}
		catch (CloneNotSupportedException ex) {
			return null; // we can't get here
		}		
	}

	private String	                           value;
	private boolean		                       valueSet;
	private String	                           id;
	private boolean		                       idSet;
	private String							   docTypeString;
	private String							   outputEncoding;		
	/**
	 * Node that receives SAX events; unmarshal points it at the root itself, so a standalone parse
	 * handles its events in this object.
	 */
	private Unmarshallable					   currentUNode;
	private Unmarshallable					   parentUNode;
	/**
	 * Ensures only the first filter-name start tag has its attributes applied.
	 */
	private boolean							   thisNodeHandled = false;
	/**
	 * True only after startDTD saw a non-empty name, from a parsed DOCTYPE or from setDocType;
	 * error and fatalError check it while validating.
	 */
	private boolean							   hasDTD;
	private boolean							   validate;
	/**
	 * Prefix to URI pairs from startPrefixMapping, written back as xmlns attributes; an empty
	 * prefix is the default namespace, and a repeated prefix keeps the last URI.
	 */
	private Map								   namespaceMappings;
	private static EntityResolver		       entityResolver;
	private static ErrorHandler				   errorHandler;
	
	public FilterNameImpl() {
		valueSet = false;
		idSet = false;

		// init Document Type String
		docTypeString = "";
		
		// init DTD info
		hasDTD = false;
		
		// init validation
		validate = false;
		
		namespaceMappings = new HashMap();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		valueSet = true;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		idSet = true;
	}

	/**
	 * Reuses startDTD, so a null or empty name clears the DOCTYPE line and a non-empty one also
	 * sets hasDTD.
	 */
	public void setDocType(String name, String publicId, String systemId) {
		try {
			this.startDTD(name, publicId, systemId);
		}
		catch (SAXException ex) {
			// we don't expect this to ever happen
		}
	}

	public void setOutputEncoding(String encoding) {
		outputEncoding = encoding;
	}

	public void marshal(File file) throws IOException {
		marshal(new FileOutputStream(file));
	}
	
	public void marshal(OutputStream os) throws IOException {
		marshal(new OutputStreamWriter(os, outputEncoding != null ? outputEncoding : "UTF-8"));
	}

	/**
	 * Closes the writer when done, which also closes any stream under it. With no DOCTYPE set, an
	 * empty line follows the declaration; with encoding ISO-8859-1 the declaration reads <?xml
	 * version="1.0" encoding="ISO-8859-1"?>, matching the charset marshal(OutputStream) encodes
	 * with.
	 */
	public void marshal(Writer w) throws IOException {
		w.write("<?xml version=\"1.0\" ");
		if (outputEncoding != null) {
			w.write("encoding=\"");
			w.write(outputEncoding);
			w.write("\"?>\n\n");
		}
		else {
			w.write("encoding=\"UTF-8\"?>\n\n");		
		}
		w.write(docTypeString);
		w.write("\n");
		writeXMLRepresentation(w, "");
		w.flush();
		w.close();
	}

	/**
	 * A mapping with prefix j and URI urn:x is written as xmlns:j="urn:x", and a blank prefix as
	 * xmlns="urn:x", each followed by a line break and padding. A null value gives a self-closing
	 * tag; after unmarshal the value is at least empty, since endElement replaces null, so a
	 * parsed element gets an open and a close tag.
	 */
	protected void writeXMLRepresentation(Writer w, String indent)
		throws IOException
	{

		w.write(indent);
		w.write("<filter-name");
		for (Iterator i = namespaceMappings.keySet().iterator(); i.hasNext();) {
			String prefix = (String)i.next();
			String uri = (String)namespaceMappings.get(prefix);
			w.write(" xmlns");
			if (!prefix.trim().equals("")) {
				w.write(":");
				w.write(prefix);
			}
			w.write("=\"");
			w.write(uri);
			w.write("\"\n        ");
		}

		// The id attribute is written only after setId, and only when the id is not null.
		if (idSet && id != null) {
			w.write(" id=\"");
			w.write(escapeAttributeValue(id));
			w.write("\"");
		}

		if (getValue() != null) {
			w.write(">");
			w.write(escapeTextValue(getValue()));
			w.write("</filter-name>\n");
		}
		else {
			w.write("/>\n");
		}
	}

	/**
	 * Only double quotes, ampersands and less-than signs are escaped here. For example, a"b becomes a&quot;b.
	 */
	private String escapeAttributeValue(String src) {
		String temp = src;

		// The index keeps counting on the rewritten string, so it steps over the inserted entity
		// and does not escape its ampersand again: a&b becomes a&amp;b.
		for (int i=0; i < temp.length(); i++) {
			char c = temp.charAt(i);
			if (c == '"') {
				temp = temp.substring(0,i) + "&quot;" +
					temp.substring(i+1);
			} else if (c == '<') {
				temp = temp.substring(0,i) + "&lt;" +
					temp.substring(i+1);
			} else if (c == '&') {
				temp = temp.substring(0,i) + "&amp;" +
					temp.substring(i+1);
			}
		}
		return temp;
	}
	
	/**
	 * Only &, < and > are turned into entities. For example, a<b
	 * becomes a&lt;b.
	 */
	private String escapeTextValue(String src) {
		String temp = src;

		// Double quotes stay as they are in text, so a"<b becomes a"&lt;b.
		for (int i=0; i < temp.length(); i++) {
			char c = temp.charAt(i);
			if (c == '<') {
				temp = temp.substring(0,i) + "&lt;" +
					temp.substring(i+1);
			}
			else if (c == '>') {
				temp = temp.substring(0,i) + "&gt;" +
					temp.substring(i+1);
			}
			else if (c == '&') {
				temp = temp.substring(0,i) + "&amp;" +
					temp.substring(i+1);
			}
		}
		return temp;
	}

	public static void setEntityResolver(EntityResolver er) {
		entityResolver = er;
	}
	
	/**
	 * With no handler, warnings are dropped and errors are rethrown only while validating.
	 */
	public static void setErrorHandler(ErrorHandler er) {
		errorHandler = er;
	}

	public static FilterName unmarshal(File file) throws IOException {
		return unmarshal(new InputSource(new FileInputStream(file)), false);
	}
	
	public static FilterName unmarshal(File file, boolean validate) throws IOException {
		return unmarshal(new InputSource(new FileInputStream(file)), validate);
	}
	
	public static FilterName unmarshal(InputStream is) throws IOException {
		return unmarshal(new InputSource(is), false);
	}
	
	public static FilterName unmarshal(InputStream is, boolean validate) throws IOException {
		return unmarshal(new InputSource(is), validate);
	}
	
	public static FilterName unmarshal(Reader r) throws IOException {
		return unmarshal(r, false);
	}
	
	public static FilterName unmarshal(Reader r, boolean validate) throws IOException {
		return unmarshal(new InputSource(r), validate);
	}

	/**
	 * Prepares a root as its own current node with no parent, wires it into the parser and parses;
	 * the returned root is what the callbacks filled in. Any SAXException from creating or
	 * configuring the parser or from parsing becomes an IOException that keeps only the message.
	 */
	private static FilterName unmarshal(InputSource inputSource, boolean validate) throws IOException {

		// instantiate the class with the objects to be populated
		FilterNameImpl root = newInstance();
		root.setValidating(validate);
		root.setCurrentUNode(root);
		root.setParentUNode(null);
				
		XMLReader parser = null;
		
		// The standard org.xml.sax.driver property picks the parser class, defaulting to the
		// Xerces SAX parser.
		String parserName = System.getProperty("org.xml.sax.driver",
			"org.apache.xerces.parsers.SAXParser");
		
		try {
			// instantiate a parser and set various parser attributes
			parser = XMLReaderFactory.createXMLReader(parserName);
			if (entityResolver != null) {
				parser.setEntityResolver(entityResolver);
			}
			
			parser.setErrorHandler(root);
			// This registration is what makes startDTD run during parsing, setting hasDTD and the
			// DOCTYPE that marshal later writes.
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", root);
			
			// this instance receives the parser events
			parser.setContentHandler(root);
		}
		catch (SAXException ex) {
			throw new IOException("Could not load XML parser: " + ex.getMessage());
		}
		
		// wrap the reader to be used in a SAX input source
		
		// call the parser
		try {
			// Namespace processing fills in localName for startElement; with prefixes off, xmlns
			// declarations reach this object only through startPrefixMapping.
			parser.setFeature("http://xml.org/sax/features/validation", validate);
			parser.setFeature("http://xml.org/sax/features/namespaces", true);
			parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
			// do not resolve external entities; parsers lacking these features are not used
			try {
				// If the parser rejects either feature, the unmarshal fails.
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// This feature name belongs to Xerces; a parser that does not recognize it throws,
				// and the unmarshal ends with an IOException.
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (SAXException ex) {
				throw ex;
			}

			parser.parse(inputSource);
		}
		catch (SAXException ex) {
			throw new IOException("Error parsing XML document: " + ex.getMessage());
		}
		
		// return the Unmarshaller instance
		return root;
	}

	public Unmarshallable getParentUNode() {
		return parentUNode;
	}
	
	public void setParentUNode(Unmarshallable p) {
		parentUNode = p;
	}

	public Unmarshallable getCurrentUNode() {
		return currentUNode;
	}
	
	public void setCurrentUNode(Unmarshallable p) {
		currentUNode = p;
	}
	
	public void setValidating(boolean v) {
		validate = v;		
	}
	
	public void startDocument() throws SAXException {}

	public void setDocumentLocator(Locator locator) {}

	public void startPrefixMapping(String prefix, String uri)
		throws SAXException
	{
		namespaceMappings.put(prefix, uri);
	}

	/**
	 * Matches on the local name only, so a prefix does not matter; of the attributes only id is
	 * read.
	 */
	public void startElement(String uri, String localName, String qName, Attributes atts) 
			throws SAXException	
	{

		ContentHandler child = getCurrentUNode();
		if (child != this) {
			child.startElement(uri, localName, qName, atts);
			return;
		}
		
		if (localName.equals("filter-name") && thisNodeHandled == false) {
			int	nAtts = atts.getLength();
			for (int i=0; i < nAtts; i++) {
				String name = atts.getLocalName(i);
				String value = atts.getValue(i);

				if (name.equals("id")) {
					setId(value);
				}
			}
			thisNodeHandled = true;
		}
	}

	/**
	 * Trims the whitespace that characters gathered around the text, so "  Foo\n" is stored as
	 * Foo; with no text the value becomes an empty string.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {

		ContentHandler child = getCurrentUNode();
		if (child != this) {
			child.endElement(uri, localName, qName);
			return;
		}
		
		// ensure that value is set
		if (value == null) {
			value = "";
		} else {
			value = value.trim();
		}

		// child is finished, go back to the parent
		Unmarshallable parent = getCurrentUNode().getParentUNode();
		if (parent != null) {
			parent.setCurrentUNode(parent);
		}
	}

	/**
	 * SAX may split one text run over several calls, so chunks are appended: "Fo" then "o" give
	 * Foo.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException	
	{
		ContentHandler child = getCurrentUNode();
		if (child != this) {
			child.characters(ch, start, length);
			return;
		}
		
		// this class has no element content ...
		// therefore all character content belongs to this
		// element
		String newValue = new String(ch, start, length);
		if (value == null) {
			value = newValue;
		}
		else {
			value = new StringBuffer(value).append(newValue).toString();
		}
	}

	public void comment(char[] ch, int start, int length)
			throws SAXException
	{}

	public void warning(SAXParseException ex)
			throws SAXException
	{
		if (errorHandler != null) {
			errorHandler.warning(ex);
		}
	}

	/**
	 * While validating, a document without a DOCTYPE fails at the first error with the missing-DTD
	 * message before any handler is asked.
	 */
	public void error(SAXParseException ex)
			throws SAXException
	{
		if (validate && !hasDTD) { 
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}
		
		if (errorHandler != null) {
			errorHandler.error(ex);
		} else if (validate) {
			throw ex;
		}
	}

	/**
	 * Without a registered handler the exception is not rethrown here, unlike error while
	 * validating.
	 */
	public void fatalError(SAXParseException ex)
			throws SAXException
	{
		if (validate && !hasDTD) { 
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}
		
		if (errorHandler != null) {
			errorHandler.fatalError(ex);
		}
	}

	/**
	 * A public id adds PUBLIC and the system id follows it, or follows SYSTEM when there is no
	 * public id: name web-app with public P and system S gives <!DOCTYPE web-app PUBLIC "P" "S">,
	 * and with only S gives <!DOCTYPE web-app SYSTEM "S">. An empty name clears the string but
	 * leaves hasDTD unchanged.
	 */
	public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId)
		throws SAXException
	{
		// ensure DTD name is present
		if (name == null || name.equals("")) {
			docTypeString = "";
			return;
		}

		// construct DTD string
		hasDTD = true;
		
		StringBuffer sb = new StringBuffer();
		boolean doneBase = false;
		sb.append("<!DOCTYPE ").append(name);
		if (publicId != null && !publicId.equals("")) {
			sb.append(" PUBLIC \"").append(publicId).append("\"");
			doneBase = true;
		}
 
		if (systemId!= null && !systemId.equals("")) {
			if (!doneBase) {
				sb.append(" SYSTEM");
			}
			sb.append(" \"").append(systemId).append("\"");
		}
		sb.append(">");
		
		docTypeString = sb.toString();
	}

	public void endDTD()
		throws SAXException
	{}

	public void startEntity(java.lang.String name)
		throws SAXException
	{}

	public void endEntity(java.lang.String name)
		throws SAXException
	{}

	public void startCDATA()
		throws SAXException
	{}

	public void endCDATA()
		throws SAXException
	{}

}
