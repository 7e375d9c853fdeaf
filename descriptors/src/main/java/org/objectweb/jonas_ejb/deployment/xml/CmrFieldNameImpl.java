/*
 * Holds the text and optional id attribute of one cmr-field-name XML element, writes it out as a
 * standalone XML document, and reads it back through SAX callbacks. The static unmarshal methods
 * create an instance, make it its own current node, and register it with a SAX reader as content,
 * error and lexical handler. Each callback passes the event on when the current node is another
 * object, and otherwise updates this instance. The DOCTYPE seen by startDTD and the prefixes seen
 * by startPrefixMapping are kept, and marshal writes them back out. The entity resolver, error
 * handler and prototype are static, so they apply to every later instance and parse.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class CmrFieldNameImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, CmrFieldName {
	
	private String value;
	private boolean zeus_ValueSet;
	
	private String id;
	private boolean zeus_IdSet;
	
	
	/**
	 * The complete DOCTYPE declaration that marshal writes after the XML declaration. It stays
	 * empty until startDTD gets a non-empty root name.
	 */
	private String docTypeString;
	private String outputEncoding;
	
	//unmarshalling variables
	private Unmarshallable zeus_currentUNode;
	/**
	 * The node that receives SAX callbacks is held in zeus_currentUNode. The parent is the node
	 * that endElement hands control back to; it is null for a top-level instance.
	 */
	private Unmarshallable zeus_parentUNode;
	/**
	 * Makes sure only the first cmr-field-name start tag seen by this instance has its attributes
	 * read.
	 */
	private boolean zeus_thisNodeHandled = false;
	/**
	 * Set by startDTD for a non-empty root and never cleared. error and fatalError use it to
	 * reject validation of a document that has no DOCTYPE.
	 */
	private boolean hasDTD;
	private boolean validate;
	/**
	 * Maps each prefix to its URI. It is filled during parsing and written back as xmlns
	 * attributes; a HashMap gives those attributes no fixed order.
	 */
	private Map namespaceMappings;
	
	/**
	 * Static, so one setEntityResolver or setErrorHandler call affects every later unmarshal of
	 * this class.
	 */
	private static EntityResolver entityResolver;
	private static ErrorHandler errorHandler;
	
	private static CmrFieldNameImpl prototype = null;
	
	/**
	 * Set a prototype instance of the class to use in a Factory pattern
	 */
	public static void setPrototype(CmrFieldNameImpl newPrototype) {
		prototype = newPrototype;
	}
	
	/**
	 * When a prototype is set, it is cloned. The clone is shallow, so the namespace map is copied
	 * to keep parsing into the copy from changing the prototype's map. The value, id, DOCTYPE and
	 * flags carry over as they are.
	 */
	public static CmrFieldNameImpl newInstance() {
		try {
			if (prototype != null) {
				CmrFieldNameImpl copy = (CmrFieldNameImpl) prototype.clone();
				copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
				return copy;
			}
			else
				return new CmrFieldNameImpl();
		} catch (CloneNotSupportedException cns) {
			return null; // very bad!
		}
	}
	
	/**
	 * Starts with a null value and id, no DOCTYPE and no namespaces, so a fresh instance marshals
	 * as <cmr-field-name/>.
	 */
	public CmrFieldNameImpl() {
		this.zeus_ValueSet = false;
		this.zeus_IdSet = false;
		this.docTypeString = "";
		this.hasDTD = false;
		this.validate = false;
		this.namespaceMappings = new HashMap();
	}
	
	public String getValue() {
		return (this.value);
	}
	
	/**
	 * null is accepted and makes writeXMLRepresentation emit a self-closing tag.
	 */
	public void setValue(String value) {
		this.value = value;
		zeus_ValueSet = true;
	}
	
	public String getId() {
		return (this.id);
	}
	
	public void setId(String id) {
		this.id = id;
		zeus_IdSet = true;
	}
	
	/**
	 * Uses the same formatting as a parsed DOCTYPE. An empty or null root clears any earlier
	 * DOCTYPE text.
	 */
	public void setDocType(String root, String publicId, String systemId) {
		try {
			startDTD(root, publicId, systemId);
		} catch (SAXException se) {
			// this cannot happen anyway...
		}
	}
	
	public void setOutputEncoding(String encoding) {
		this.outputEncoding = encoding;
	}
	
	public void marshal(File file) throws java.io.IOException {
		// Opens the file for writing and replaces its content. The writer overload closes it.
		marshal(new FileOutputStream(file));
	}
	
	public void marshal(OutputStream stream) throws java.io.IOException {
		// The same encoding name sets both the writer charset and the declared encoding, so the
		// two agree. An unsupported name throws UnsupportedEncodingException before anything is
		// written.
		marshal(new OutputStreamWriter(stream, outputEncoding != null ? outputEncoding : "UTF-8"));
	}
	
	/**
	 * Closes the writer once done, so the stream or file overloads leave nothing open. The
	 * declared encoding is only text and does not set the charset of a writer passed in; the
	 * stream and file overloads write in the declared encoding.
	 */
	public void marshal(java.io.Writer out) throws java.io.IOException {
		out.write("<?xml version=\"1.0\" ");
		if (this.outputEncoding != null) {
			out.write("encoding=\"");
			out.write(outputEncoding);
			out.write("\"?>\n\n");
		} else {
			out.write("encoding=\"UTF-8\"?>\n\n");
		}
		// Empty by default, which leaves only a blank line between the declaration and the
		// element.
		out.write(this.docTypeString);
		out.write("\n");
		writeXMLRepresentation(out, "");
		out.flush();
		out.close();
	}
	
	protected void writeXMLRepresentation(java.io.Writer out, String indent) throws java.io.IOException {
		out.write(indent);
		out.write("<");
		out.write("cmr-field-name");
		// An empty or all-whitespace prefix is written as the default namespace: prefix "" with
		// URI U gives xmlns="U". Each declaration ends with a newline and an indent inside the
		// start tag.
		for (Iterator it = this.namespaceMappings.keySet().iterator();it.hasNext();) {
			String prefix = (String)it.next();
			String namespaceUri = (String)namespaceMappings.get(prefix);
			out.write(" xmlns");
			if (!prefix.trim().equals("")) {
				out.write(":");
				out.write(prefix);
			}
			out.write("=\"");
			out.write(namespaceUri);
			out.write("\"\n        ");
		}
		// The id attribute is written only after setId, and only when the id is not null.
		if (zeus_IdSet && this.id != null) {
			out.write(" id=\"");
			out.write(escapeAttributeValue(this.id));
			out.write("\"");
		}
		// A null value gives <cmr-field-name/>. An empty string gives an open tag and a close tag
		// with nothing between them.
		if (getValue() != null) {
			out.write(">");
			out.write(escapeTextValue(getValue()));
			out.write("</");
			out.write("cmr-field-name");
			out.write(">\n");
		} else {
			out.write("/>\n");
		}
	}
	
	/**
	 * Escapes only double quotes, ampersands and less-than signs, for example a"b becomes a&quot;b. The index goes on over the
	 * inserted entity, and its characters are not quotes.
	 */
	private String escapeAttributeValue(String value) {
		String result = value;
		// The length is read again on each pass because each replacement makes result longer. For
		// example, a"b grows from 3 to 8 characters.
		for (int i=0;i<result.length();i++) {
			if (result.charAt(i) == '"') {
				result =  result.substring(0,i)+"&quot;"+result.substring(i+1);
			} else if (result.charAt(i) == '<') {
				result =  result.substring(0,i)+"&lt;"+result.substring(i+1);
			} else if (result.charAt(i) == '&') {
				result =  result.substring(0,i)+"&amp;"+result.substring(i+1);
			}
		}
		return result;
	}
	
	/**
	 * Escapes only ampersands and angle brackets, for example a<b becomes a&lt;b. The index then reads the
	 * inserted entity, but it holds no bracket, so nothing is escaped twice.
	 */
	private String escapeTextValue(String value) {
		String result = value;
		// For example, a<b has 3 characters and becomes a&lt;b with 6; i then lands on 'l', and
		// the loop runs to the new length.
		for (int i=0;i<result.length();i++) {
			char charAt = result.charAt(i);
			if (charAt == '<' ) {
				result =  result.substring(0,i)+"&lt;"+result.substring(i+1);
			} else if (charAt == '>' ) {
				result =  result.substring(0,i)+"&gt;"+result.substring(i+1);
			} else if (charAt == '&' ) {
				result =  result.substring(0,i)+"&amp;"+result.substring(i+1);
			}
		}
		return result;
	}
	
	/**
	 * Sets the entity resolver to be used by unmarshal calls
	 */
	public static void setEntityResolver(EntityResolver resolver) {
		entityResolver = resolver;
	}
	
	/**
	 * Sets the error handler to be used by unmarshal calls
	 */
	public static void setErrorHandler(ErrorHandler handler) {
		errorHandler = handler;
	}
	
	public static CmrFieldName unmarshal(File file) throws java.io.IOException {
		return unmarshal(new InputSource(new FileInputStream(file)), false);
	}
	
	public static CmrFieldName unmarshal(File file, boolean validate) throws java.io.IOException {
		return unmarshal(new InputSource(new FileInputStream(file)), validate);
	}
	
	public static CmrFieldName unmarshal(InputStream stream) throws java.io.IOException {
		return unmarshal(new InputSource(stream), false);
	}
	
	public static CmrFieldName unmarshal(InputStream stream, boolean validate) throws java.io.IOException {
		return unmarshal(new InputSource(stream), validate);
	}
	
	public static CmrFieldName unmarshal(Reader in) throws java.io.IOException {
		return unmarshal(in, false);
	}
	
	public static CmrFieldName unmarshal(Reader in, boolean validate) throws java.io.IOException {
		return unmarshal(new InputSource(in), validate);
	}

	/**
	 * The instance must be its own current node before parsing, because every callback passes
	 * events to getCurrentUNode. If that stayed null, the first startElement would throw
	 * NullPointerException.
	 */
	private static CmrFieldName unmarshal(InputSource is, boolean validate) throws java.io.IOException {
		CmrFieldNameImpl zeus_me = newInstance();
		zeus_me.setValidating(validate);
		zeus_me.setCurrentUNode(zeus_me);
		zeus_me.setParentUNode(null);
		XMLReader reader = null;
		// The org.xml.sax.driver system property chooses the parser class, and the Xerces SAX
		// parser is the default. A class that cannot be loaded becomes an IOException below.
		String reflection = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
		try {
			reader = XMLReaderFactory.createXMLReader(reflection);
			if (entityResolver != null) {
				reader.setEntityResolver(entityResolver);
			}
			reader.setErrorHandler(zeus_me);
			// Registering as lexical handler is what makes the parser call startDTD. A parsed
			// DOCTYPE therefore sets hasDTD and is kept for marshal.
			reader.setProperty("http://xml.org/sax/properties/lexical-handler", zeus_me);
			reader.setContentHandler(zeus_me);
		} catch (SAXException sex) {
			throw new IOException("Could not load XML parser: "+sex.getMessage());
		}
		try {
			// Validation follows the caller's flag. Namespace processing is on, so startElement
			// compares local names, and startPrefixMapping receives every declaration instead of
			// it appearing among the attributes.
			reader.setFeature("http://xml.org/sax/features/validation", validate);
			reader.setFeature("http://xml.org/sax/features/namespaces", true);
			reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
			// do not expand external general entities from the input
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A driver that does not recognize one of these features throws here. The catch turns
			// that into the same IOException as a parse failure.
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			reader.parse(is);
		} catch (SAXException sex) {
			throw new IOException("Error parsing XML document: "+sex.getMessage());
		}
		return zeus_me;
	}
	
	public Unmarshallable getParentUNode() {
		return this.zeus_parentUNode;
	}
	
	public void setParentUNode(Unmarshallable parent) {
		this.zeus_parentUNode = parent;
	}
	
	public Unmarshallable getCurrentUNode() {
		return this.zeus_currentUNode;
	}
	
	public void setCurrentUNode(Unmarshallable current) {
		this.zeus_currentUNode = current;
	}
	
	public void setValidating(boolean validate) {
		this.validate = validate;
	}
	
	
	public void startDocument() throws org.xml.sax.SAXException {
	}
	
	
	public void setDocumentLocator(Locator loc) {
	}
	
	/**
	 * The parser reports a prefix before the start tag that declares it. A prefix declared again
	 * later overwrites the earlier URI.
	 */
	public void startPrefixMapping(String prefix, String uri) throws org.xml.sax.SAXException {
		this.namespaceMappings.put(prefix, uri);
	}
	
	public void startElement(String namespaceUri, String localName, String qualifiedName, org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException {
		ContentHandler delegate = getCurrentUNode();
		if (delegate != this) {
			delegate.startElement(namespaceUri, localName, qualifiedName, attributes);
			return;
		}
		// Only the local name is compared, so a cmr-field-name in any namespace matches. Of its
		// attributes, only id is kept.
		if (localName.equals("cmr-field-name") && !this.zeus_thisNodeHandled) {
			int attLen = attributes.getLength();
			for (int i =0;i<attLen;i++) {
				String attLocalName = attributes.getLocalName(i);
				String attValue = attributes.getValue(i);
				if (attLocalName.equals("id")) {
					this.setId(attValue);
				}
			}
			this.zeus_thisNodeHandled = true;
			return;
		}
	}
	
	public void endElement(String namespaceUri, String localName, String qualifiedName) throws org.xml.sax.SAXException {
		ContentHandler delegate = getCurrentUNode();
		if (delegate != this) {
			delegate.endElement(namespaceUri, localName, qualifiedName);
			return;
		}
		// An element with no text ends with the value "" instead of null, so <cmr-field-name/>
		// read back marshals as an open and close pair. Trimming turns "  a b \n" into "a b".
		if (this.value == null) this.value = "";
		else
			this.value = this.value.trim();
		// Hands callbacks back to the parent node. A top-level instance has no parent and stays
		// current.
		Unmarshallable parent = getCurrentUNode().getParentUNode();
		if (parent != null) {
			parent.setCurrentUNode(parent);
		}
	}
	
	
	public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {
		ContentHandler delegate = getCurrentUNode();
		if (delegate != this) {
			delegate.characters(ch, start, length);
			return;
		}
		// Chunks are appended as they arrive; endElement trims the whole text once.
		String tempStr = new String(ch, start, length);
		if (this.value == null) {
			this.value = tempStr;
		} else {
			this.value = new StringBuffer(this.value).append(tempStr).toString();
		}
	}
	
	public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {
	}
	
	
	public void warning(org.xml.sax.SAXParseException spe) throws org.xml.sax.SAXException {
		if (errorHandler != null) {
			errorHandler.warning(spe);
		}
	}
	
	public void error(org.xml.sax.SAXParseException spe) throws org.xml.sax.SAXException {
		// With validation on and no DOCTYPE, any recoverable error becomes a SAXException that
		// stops the parse, before the handler is asked. Otherwise the static handler decides. With
		// no handler set, the error is rethrown only when validating, so a non-validating parse
		// ignores it.
		if (this.validate && !this.hasDTD) {
			throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}
		if (errorHandler != null) {
			errorHandler.error(spe);
		} else if (this.validate) {
			throw spe;
		}
	}
	
	public void fatalError(org.xml.sax.SAXParseException spe) throws org.xml.sax.SAXException {
		// Same DOCTYPE check as error. With no handler set, nothing is thrown here.
		if (this.validate && !this.hasDTD) {
			throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}
		if (errorHandler != null) {
			errorHandler.fatalError(spe);
		}
	}
	
	/**
	 * Root x with public P and system S gives <!DOCTYPE x PUBLIC "P" "S">. With only system S, it
	 * gives <!DOCTYPE x SYSTEM "S">. With neither, it gives <!DOCTYPE x>.
	 */
	public void startDTD(String name, String publicId, String systemId) throws org.xml.sax.SAXException {
		// A null or empty root clears the text but leaves hasDTD as it was.
		if (name == null || name.equals("")) {
			this.docTypeString = "";
			return;
		}
		this.hasDTD = true;
		StringBuffer buf = new StringBuffer();
		boolean hasPublic = false;
		buf.append("<!DOCTYPE ").append(name);
		if (publicId != null && !publicId.equals("")) {
			buf.append(" PUBLIC \"").append(publicId).append("\"");
			hasPublic = true;
		}
		if (systemId != null && !systemId.equals("")) {
			if (!hasPublic) 
				buf.append(" SYSTEM");
			buf.append(" \"").append(systemId).append("\"");
		}
		buf.append(">");
		this.docTypeString = buf.toString();
	}
	
	public void endDTD() throws org.xml.sax.SAXException {
	}
	
	public void startEntity(String name) throws org.xml.sax.SAXException {
	}
	
	public void endEntity(String name) throws org.xml.sax.SAXException {
	}
	
	public void startCDATA() throws org.xml.sax.SAXException {
	}
	
	public void endCDATA() throws org.xml.sax.SAXException {
	}
	
}
