package org.objectweb.jonas_rar.deployment.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * One transaction-support element that is both its own SAX handler during unmarshal and its own
 * writer during marshal. Events are handled here only while currentUNode is this object, and are
 * passed on otherwise.
 */
public class TransactionSupportImpl extends org.xml.sax.helpers.DefaultHandler
		implements TransactionSupport, java.lang.Cloneable, Unmarshallable,
		LexicalHandler {

	// -----------------/
	// - Attributes -----/
	// -----------------/

	/**
	 * whether the start tag of this element has been handled
	 */
	private boolean thisNodeHandled = false;

	/**
	 * data value of this element             
	 */
	private String value;

	private boolean valueSet;

	/**
	 * value of attribute 'id'             
	 */
	private String id;

	private boolean idSet;

	// -----------------/
	// - Other Members -/
	// -----------------/

	private String docTypeString;

	private String outputEncoding;

	private boolean hasDTD;

	private boolean validate;

	private Map namespaceMappings;

	// - Unmarshalling members

	/**
	 * Stores the object which is currently being filled up by the
	 * unmarshalling framework
	 */
	private Unmarshallable currentUNode;

	/**
	 * Stores the parent object of the element currently being handled by the
	 * unmarshalling framework
	 */
	private Unmarshallable parentUNode;

	// -- Shared by all instances
	private static EntityResolver entityResolver;

	/**
	 * Static and shared by all instances, so one call changes the behaviour of every later
	 * unmarshal.
	 */
	private static ErrorHandler errorHandler;

	// - lazy instantiation
	private static TransactionSupportImpl prototype = null;

	/**
	 * Allow the use of the 'lazy' non-reflection instantiation strategy.
	 * <p>
	 * This feature is enabled by providing the master object instance at
	 * start-up time and subsequently 'cloning' that master instance. Since the
	 * master object instance has to be kept around forever (or must be
	 * recreated when no longer used), one should think about this behaviour
	 * before enabling it.
	 */
	public static void setPrototype(TransactionSupportImpl prototype) {
		// The given instance stays referenced by the class until it is replaced, and null restores
		// plain construction.
		TransactionSupportImpl.prototype = prototype;
	}

	public static TransactionSupportImpl newInstance() {
		try {
			// Object.clone copies fields shallowly, so each clone gets its own copy of the
			// prototype's namespaceMappings map and starts with its value, id and thisNodeHandled.
			if (prototype != null) {
				TransactionSupportImpl copy = (TransactionSupportImpl) prototype.clone();
				copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
				return copy;
			}
			return new TransactionSupportImpl();
		} catch (CloneNotSupportedException ce) {
			// Null is returned if the prototype refuses to be cloned.
			return null;
		}
	}

	// ----------------/
	// - Constructors -/
	// ----------------/

	public TransactionSupportImpl() {
		super();
		valueSet = false;
		idSet = false;
		this.docTypeString = "";
		this.hasDTD = false;
		this.validate = false;
		// Keyed by prefix, so a later mapping for the same prefix replaces the earlier URI.
		this.namespaceMappings = new HashMap();
	}

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method getValue
	 * 
	 * 
	 * 
	 * @return String
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * Method setValue
	 * 
	 * @param value
	 */
	public void setValue(String value) {
		this.value = value;
		valueSet = true;
	}

	/**
	 * Method getId
	 * 
	 * 
	 * 
	 * @return String
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * Method setId
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
		idSet = true;
	}

	/**
	 * Method setDocType
	 * 
	 * @param name
	 *            the name of the root element
	 * @param publicId
	 *            the PUBLIC string of the DOCTYPE declaration
	 * @param systemId
	 *            the SYSTEM string of the DOCTYPE declaration
	 */
	public void setDocType(final String name, final String publicId,
			final String systemId) {
		try {
			// This path throws nothing. A non-empty name also sets hasDTD.
			this.startDTD(name, publicId, systemId);
		} catch (SAXException ex) {
			// should never occur
		}
	}

	/**
	 * Method setOutputEncoding
	 * 
	 * @param enc
	 *            the encoding to use when marshalling to writer or output
	 *            stream.
	 */
	public void setOutputEncoding(String enc) {
		this.outputEncoding = enc;
	}

	/**
	 * Method marshal
	 * 
	 * @param file
	 */
	public void marshal(final java.io.File file) throws java.io.IOException {
		this.marshal(new java.io.FileOutputStream(file));
	}

	/**
	 * Method marshal
	 * 
	 * @param ostream
	 */
	public void marshal(final java.io.OutputStream ostream)
			throws java.io.IOException {
		this.marshal(new java.io.OutputStreamWriter(ostream, outputEncoding != null ? outputEncoding : "UTF-8"));
	}

	/**
	 * Method marshal
	 * 
	 * @param writer
	 */
	public void marshal(final java.io.Writer writer) throws java.io.IOException {
		writer.write("<?xml version=\"1.0\" ");
		// Only the declaration text changes. The actual bytes depend on the charset of the writer
		// that was passed in.
		if (this.outputEncoding != null) {
			writer.write("encoding=\"");
			writer.write(this.outputEncoding);
			writer.write("\"?>\n\n");
		} else {
			writer.write("encoding=\"UTF-8\"?>\n\n");
		}
		// "" when no DOCTYPE was set.
		writer.write(docTypeString);
		writer.write("\n");
		this.writeXMLRepresentation(writer, "");
		writer.flush();
		// The writer is closed, so a caller's stream cannot be written to afterwards.
		writer.close();
	}

	/**
	 * Method writeXMLRepresentation() Called by marshal(java.io.Writer).
	 * Subclasses may override this method to implement their own custom way
	 * to marshal themselves.
	 */
	protected void writeXMLRepresentation(Writer writer, String prefix)
			throws IOException {
		writer.write(prefix);
		writer.write("<transaction-support");
		// namespace mappings:
		Iterator it = namespaceMappings.keySet().iterator();
		// For example, prefix "" with URI "u" is written as xmlns="u", and prefix "p" as
		// xmlns:p="u".
		while (it.hasNext()) {
			String mappedPrefix = (String) it.next();
			String uri = (String) namespaceMappings.get(mappedPrefix);
			writer.write(" xmlns");
			if (!mappedPrefix.trim().equals(""))
				writer.write(":" + mappedPrefix);
			writer.write("=\"" + uri + "\"");
			writer.write("\n        ");
		}
		// Written only once setId has run.
		if (this.idSet == true && this.id != null) {
			writer.write(" id=\"");
			writer.write(escapeAttributeValue(this.id));
			writer.write("\"");
		}
		// Null gives "<transaction-support/>". Any other value, including "" after unmarshal,
		// gives an open and close pair.
		if (this.getValue() != null) {
			writer.write(">");
			writer.write(escapeTextValue(this.getValue()));
		} else {
			writer.write("/");
		}
		if (this.getValue() != null) {
			writer.write("</transaction-support>\n");
		} else {
			writer.write(">\n");
		}
	}

	/**
	 * If a text value contains a '&lt;' or '&gt;', then replace it by the
	 * proper &amp;lt; and &amp;gt; entities, respectively.
	 * 
	 * if a text value is reported as a CDATA block by SAX, then any occurance
	 * of '&lt;' or '&gt;' therein must be escaped, and the result may be
	 * reported via characters().
	 * 
	 * @param str
	 *            the XML text string to process
	 */
	private String escapeTextValue(final String str) {
		// handle the case that this value comes from a CDATA block,
		// and any occurance of '<' or '>' must be escaped
		String toWrite = str;
		// Entities are spliced in and the scan continues through them. For example, "x>y" becomes
		// "x&gt;y".
		for (int i = 0; i < toWrite.length(); i++) {
			char testchar = toWrite.charAt(i);
			// If there is a < , then escape it
			if (testchar == '<') {
				toWrite = toWrite.substring(0, i) + "&lt;"
						+ toWrite.substring(i + 1);
			}
			// If there is a > , then escape it
			else if (testchar == '>') {
				toWrite = toWrite.substring(0, i) + "&gt;"
						+ toWrite.substring(i + 1);
			}
			else if (testchar == '&') {
				toWrite = toWrite.substring(0, i) + "&amp;"
						+ toWrite.substring(i + 1);
			}
		}
		return toWrite;
	}

	/**
	 * Escapes characters that need escaping (like '"') in attributes.
	 * 
	 * @param value
	 *            the attribute string to process
	 */
	private String escapeAttributeValue(final String value) {
		String toWrite = value;
		// Escape every "
		for (int i = 0; i < toWrite.length(); i++) {
			// For example, a"b becomes a&quot;b.
			if ((toWrite.charAt(i) == '"')) {
				toWrite = toWrite.substring(0, i) + "&quot;"
						+ toWrite.substring(i + 1);
			} else if ((toWrite.charAt(i) == '<')) {
				toWrite = toWrite.substring(0, i) + "&lt;"
						+ toWrite.substring(i + 1);
			} else if ((toWrite.charAt(i) == '&')) {
				toWrite = toWrite.substring(0, i) + "&amp;"
						+ toWrite.substring(i + 1);
			}
		}
		return toWrite;
	}

	/**
	 * Method setEntityResolver
	 * 
	 * @param resolver
	 */
	public static void setEntityResolver(EntityResolver resolver) {
		entityResolver = resolver;
	}

	/**
	 * Method setErrorHandler
	 * 
	 * @param handler
	 */
	public static void setErrorHandler(ErrorHandler handler) {
		errorHandler = handler;
	}

	/**
	 * Method unmarshal
	 * 
	 * @param file
	 */
	public static org.objectweb.jonas_rar.deployment.xml.TransactionSupport unmarshal(
			final java.io.File file) throws java.io.IOException {
		return unmarshal(new InputSource(new FileInputStream(file)), false);
	}

	/**
	 * Method unmarshal
	 * 
	 * @param file
	 * @param validating
	 */
	public static org.objectweb.jonas_rar.deployment.xml.TransactionSupport unmarshal(
			final java.io.File file, boolean validating)
			throws java.io.IOException {
		return unmarshal(new InputSource(new FileInputStream(file)), validating);
	}

	/**
	 * Method unmarshal
	 * 
	 * @param instream
	 */
	public static org.objectweb.jonas_rar.deployment.xml.TransactionSupport unmarshal(
			final java.io.InputStream instream) throws java.io.IOException {
		return unmarshal(new InputSource(instream), false);
	}

	/**
	 * Method unmarshal
	 * 
	 * @param instream
	 * @param validating
	 */
	public static org.objectweb.jonas_rar.deployment.xml.TransactionSupport unmarshal(
			final java.io.InputStream instream, boolean validating)
			throws java.io.IOException {
		return unmarshal(new InputSource(instream), validating);
	}

	/**
	 * Method unmarshal
	 * 
	 * @param reader
	 */
	public static org.objectweb.jonas_rar.deployment.xml.TransactionSupport unmarshal(
			final java.io.Reader reader) throws java.io.IOException {
		return unmarshal(reader, false);
	}

	/**
	 * Method unmarshal
	 * 
	 * @param reader
	 * @param validating
	 *            true if the parser shall perform DTD validation of the XML
	 *            file when parsing it.
	 */
	public static org.objectweb.jonas_rar.deployment.xml.TransactionSupport unmarshal(
			final java.io.Reader reader, boolean validating)
			throws java.io.IOException {
		return unmarshal(new InputSource(reader), validating);
	}

	private static org.objectweb.jonas_rar.deployment.xml.TransactionSupport unmarshal(
			final InputSource insource, boolean validating)
			throws java.io.IOException {
		// As its own current node with no parent, the root keeps control for the whole parse.
		final TransactionSupportImpl headRoot = newInstance();
		headRoot.setValidating(validating);
		headRoot.setCurrentUNode(headRoot);
		headRoot.setParentUNode(null);
		org.objectweb.jonas_rar.deployment.xml.TransactionSupport root = null;

		// The org.xml.sax.driver property picks the parser, with Xerces as the default.
		String xmlParser = System.getProperty("org.xml.sax.driver",
				"org.apache.xerces.parsers.SAXParser");

		XMLReader xmlReader = null;

		try {
			xmlReader = XMLReaderFactory.createXMLReader(xmlParser);
			// Configure XMLReader.
			if (entityResolver != null)
				xmlReader.setEntityResolver(entityResolver);
			// The lexical-handler property is what delivers startDTD, and so sets hasDTD for the
			// check in error().
			xmlReader.setErrorHandler(headRoot);
			xmlReader.setProperty(
					"http://xml.org/sax/properties/lexical-handler", headRoot);
			xmlReader.setContentHandler(headRoot);
		} catch (SAXException saxe) {
			throw new java.io.IOException(
					"Could not load XML parser: " + saxe.getMessage());
		}

		try {
			// When validating, a document without a DOCTYPE fails with the fixed "no DTD" message
			// on the first error.
			xmlReader.setFeature("http://xml.org/sax/features/validation",
					validating);
			xmlReader.setFeature("http://xml.org/sax/features/namespaces",
					true);
			xmlReader.setFeature(
					"http://xml.org/sax/features/namespace-prefixes", false);
			// If the parser does not support this feature, the unmarshal fails.
			try {
				// do not resolve external general entities
				xmlReader.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
			} catch (SAXException unsupported) {
				throw unsupported;
			}
			try {
				// external parameter entities are not resolved
				xmlReader.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
				xmlReader.setFeature(
						"http://apache.org/xml/features/nonvalidating/load-external-dtd",
						false);
			} catch (SAXException unsupported) {
				throw unsupported;
			}
			xmlReader.parse(insource);
			// The handler itself is the result. The reader stays open.
			root = (org.objectweb.jonas_rar.deployment.xml.TransactionSupport) headRoot;
		} catch (org.xml.sax.SAXException saxe) {
			// Only the message text of the parse failure survives.
			throw new java.io.IOException("Error parsing XML document: "
					+ saxe.getMessage());
		}

		return root;
	}

	/**
	 * Method getParentUNode
	 * 
	 * 
	 * 
	 * @return Unmarshallable
	 */
	public Unmarshallable getParentUNode() {
		return this.parentUNode;
	}

	/**
	 * Method setParentUNode
	 * 
	 * @param parent
	 */
	public void setParentUNode(Unmarshallable parent) {
		this.parentUNode = parent;
	}

	/**
	 * Method getCurrentUNode
	 * 
	 * 
	 * 
	 * @return Unmarshallable
	 */
	public Unmarshallable getCurrentUNode() {
		return this.currentUNode;
	}

	/**
	 * Method setCurrentUNode
	 * 
	 * @param current
	 */
	public void setCurrentUNode(Unmarshallable current) {
		currentUNode = current;
	}

	public void setValidating(boolean validate) {
		this.validate = validate;
	}

	// ------------------------------------------/
	// - Implementation of ContentHandler -/
	// ------------------------------------------/

	/**
	 * Method startDocument
	 */
	public void startDocument() throws org.xml.sax.SAXException {
		// do nothing
	}

	/**
	 * setDocumentLocator
	 * 
	 * @param loc
	 */
	public void setDocumentLocator(org.xml.sax.Locator loc) {
		// do nothing
	}

	/**
	 * startPrefixMapping
	 * 
	 * @param prefix
	 * @param namespaceURI
	 */
	public void startPrefixMapping(String prefix, String namespaceURI)
			throws org.xml.sax.SAXException {
		// Mappings from nested elements are recorded too, and marshal writes every one of them on
		// this element.
		namespaceMappings.put(prefix, namespaceURI);
	}

	/**
	 * startElement
	 * 
	 * @param namespaceURI
	 * @param localName
	 * @param rawName
	 * @param atts
	 */
	public void startElement(String namespaceURI, String localName,
			String rawName, org.xml.sax.Attributes atts)
			throws org.xml.sax.SAXException {
		ContentHandler handler = getCurrentUNode();
		// Any other current node receives the event unchanged.
		if (handler != this) {
			handler.startElement(namespaceURI, localName, rawName, atts);
		} else {
			// Only the first matching start tag is read, and the flag stops later ones from
			// overwriting id.
			if (localName.equals("transaction-support")
					&& (this.thisNodeHandled == false)) {
				int attrLen = atts.getLength();
				for (int i = 0; i < attrLen; i++) {
					String attName = atts.getLocalName(i);
					String value = atts.getValue(i);
					// Compared by local name, so a prefixed id attribute is taken as well.
					if (attName.equals("id")) {
						this.setId(value);
					}
				}
				this.thisNodeHandled = true;
			}
		}
	}

	/**
	 * endElement
	 * 
	 * @param namespaceURI
	 * @param localName
	 * @param rawName
	 */
	public void endElement(String namespaceURI, String localName,
			String rawName) throws org.xml.sax.SAXException {
		ContentHandler handler = getCurrentUNode();
		if (handler != this) {
			handler.endElement(namespaceURI, localName, rawName);
		} else {
			// A text-less element ends with "" instead of null.
			if (this.value == null)
				this.value = "";
			else
				this.value = this.value.trim();
			// The parent becomes current again. Any end tag reached while this node is current
			// does this.
			Unmarshallable top = getCurrentUNode()
					.getParentUNode();
			if (top != null)
				top.setCurrentUNode(top);
		}
	}

	/**
	 * characters
	 * 
	 * @param buf
	 * @param off
	 * @param len
	 */
	public void characters(char[] buf, int off, int len)
			throws org.xml.sax.SAXException {
		ContentHandler handler = getCurrentUNode();
		if (handler != this) {
			handler.characters(buf, off, len);
		} else {
			// Chunks are appended as they arrive; endElement trims the whole text once.
			String tempstring = new String(buf, off, len);
			if (value == null)
				value = tempstring;
			else
				value = (new StringBuffer(value)).append(tempstring).toString();
		}
	}

	/**
	 * comment
	 * 
	 * @param buf
	 * @param off
	 * @param len
	 */
	public void comment(char[] buf, int off, int len)
			throws org.xml.sax.SAXException {
		// do nothing
	}

	// ------------------------------------------/
	// - Implementation of org.xml.sax.ErrorHandler -/
	// ------------------------------------------/

	/**
	 * Method warning
	 * 
	 * @param exception
	 */
	public void warning(SAXParseException exception) throws SAXException {
		// Dropped when no handler is set.
		if (errorHandler != null)
			errorHandler.warning(exception);
	}

	/**
	 * Method error
	 * 
	 * @param exception
	 */
	public void error(SAXParseException exception) throws SAXException {
		// validation needs a DOCTYPE in the input document
		if ((this.validate == true) && (this.hasDTD == false))
			throw new SAXException(
					"Validation is turned on, but no DTD has been specified "
							+ "in the input XML document. Please supply a DTD through a DOCTYPE reference.");

		// Reached only without the "no DTD" case, and dropped when no handler is set and
		// validation is off.
		if (errorHandler != null)
			errorHandler.error(exception);
		else if (this.validate)
			throw exception;
	}

	/**
	 * Method fatalError
	 * 
	 * @param exception
	 */
	public void fatalError(SAXParseException exception) throws SAXException {
		// validation needs a DOCTYPE in the input document
		if ((this.validate == true) && (this.hasDTD == false))
			throw new SAXException(
					"Validation is turned on, but no DTD has been specified "
							+ "in the input XML document. Please supply a DTD through a DOCTYPE reference.");

		// With no handler set nothing happens here, and stopping is left to the parser.
		if (errorHandler != null)
			errorHandler.fatalError(exception);
	}

	// ------------------------------------------/
	// - Implementation of LexicalHandler -/
	// ------------------------------------------/

	/**
	 * Report the start of DTD declarations, if any.
	 * 
	 * @param name
	 *            The document type name.
	 * @param publicId
	 *            The declared public identifier for the external DTD subset, or
	 *            null if none was declared.
	 * @param systemId
	 *            The declared system identifier for the external DTD subset, or
	 *            null if none was declared.
	 */
	public void startDTD(String name, String publicId, String systemId)
			throws SAXException {
		// A null or empty name clears docTypeString but does not clear hasDTD.
		if ((name != null) && !name.equals("")) {
			this.hasDTD = true;
			StringBuffer dttmp = new StringBuffer();
			dttmp.append("<!DOCTYPE ").append(name);
			// With name "r", publicId "p" and systemId "s" this gives <!DOCTYPE r PUBLIC "p" "s">.
			// With only "s" it gives <!DOCTYPE r SYSTEM "s">.
			if ((publicId != null) && !publicId.equals("")) {
				dttmp.append(" PUBLIC \"").append(publicId).append("\"");
				if ((systemId != null) && !systemId.equals("")) {
					dttmp.append(" \"").append(systemId).append("\"");
				}
			} else if ((systemId != null) && !systemId.equals("")) {
				dttmp.append(" SYSTEM \"").append(systemId).append("\"");
			}
			dttmp.append(">");
			this.docTypeString = dttmp.toString();
		} else {
			this.docTypeString = "";
		}
	}

	public void endDTD() throws SAXException {
		// do nothing
	}

	public void startEntity(String name) throws SAXException {
		// do nothing
	}

	public void endEntity(String name) throws SAXException {
		// do nothing
	}

	public void startCDATA() throws SAXException {
		// do nothing
	}

	public void endCDATA() throws SAXException {
		// do nothing
	}

}
