/*
 * Reads and writes one trans-attribute XML element, holding its text and an optional id attribute.
 * A static unmarshal overload makes an instance, sets it as the SAX content, lexical and error
 * handler, and parses; the callbacks store the id, the text and the namespace prefixes on that
 * instance. marshal emits an XML declaration, the recorded DOCTYPE and the element. The current
 * and parent node fields route events to a nested handler and back, and endElement returns control
 * to the parent. The entity resolver, error handler and prototype are static and shared by all
 * instances.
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

public class TransAttributeImpl extends DefaultHandler implements Cloneable,
		Unmarshallable, LexicalHandler, TransAttribute {
	/**
	 * Null until characters or setValue stores text; while it is null, marshalling writes a
	 * self-closing tag.
	 */
	private String value;
	private boolean zeus_ValueSet;
	private String id;
	private boolean zeus_IdSet;
	private String docTypeString;
	private String outputEncoding;
	/**
	 * When this is another handler, startElement, endElement and characters forward to it instead
	 * of acting here.
	 */
	private Unmarshallable zeus_currentUNode;
	/**
	 * Regains control when this element ends; null at top level, where no handoff happens.
	 */
	private Unmarshallable zeus_parentUNode;
	/**
	 * Limits attribute reading to the first trans-attribute start tag handled by this object.
	 */
	private boolean zeus_thisNodeHandled = false;
	/**
	 * True once startDTD sees a DOCTYPE name; this is how the error callbacks detect validation
	 * without a DTD.
	 */
	private boolean hasDTD;
	private boolean validate;
	/**
	 * Filled by startPrefixMapping during parsing and written as xmlns attributes when
	 * marshalling.
	 */
	private Map namespaceMappings;

	private static EntityResolver entityResolver;
	private static ErrorHandler errorHandler;

	/**
	 * A non-null prototype makes newInstance return clones of it, so parsed objects inherit its
	 * field values.
	 */
	private static TransAttributeImpl prototype = null;

	public static void setPrototype(TransAttributeImpl prototype) {
		TransAttributeImpl.prototype = prototype;
	}

	public static TransAttributeImpl newInstance()
			{
		try {
			if (prototype != null) { TransAttributeImpl copy = (TransAttributeImpl) prototype.clone();
 // Cloning copies only the map reference, so a new map keeps the copy's parsed prefixes out of the
 // prototype.
 copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
 return copy;
			}

			return new TransAttributeImpl();
		} catch (CloneNotSupportedException e) {
			// newInstance reports a failed clone as null.
			return(null);
		}
	}

	public TransAttributeImpl() {
		zeus_ValueSet = false;
		zeus_IdSet = false;
		docTypeString = "";
		hasDTD = false;
		validate = false;
		namespaceMappings = new HashMap();
	}

	public String getValue() {
		return(value);
	}

	public void setValue(String value) {
		this.value = value;
		zeus_ValueSet = true;
	}

	public String getId() {
		return(id);
	}

	public void setId(String id) {
		this.id = id;
		zeus_IdSet = true;
	}

	public void setDocType(String rootElement, String publicId, String systemId) {
		try
		{
			// startDTD as shown never throws, so the empty catch only satisfies its declared
			// exception.
			startDTD(rootElement, publicId, systemId);
		}
		catch (SAXException e)
		{
		}
	}

	public void setOutputEncoding(String enc) {
		outputEncoding = enc;
	}

	public void marshal(File file) throws IOException {
		marshal(new FileOutputStream(file));
	}

	public void marshal(OutputStream stream) throws IOException {
		// With no encoding set, bytes are UTF-8, the same encoding the declaration then names.
		marshal(new OutputStreamWriter(stream, outputEncoding != null ? outputEncoding : "UTF-8"));
	}

	/**
	 * Closes the writer when done, so the caller's stream or writer can't be reused; if no DOCTYPE
	 * was recorded, a blank line takes its place.
	 */
	public void marshal(Writer w) throws IOException {
		w.write("<?xml version=\"1.0\" ");

		if (outputEncoding != null) {
			w.write("encoding=\"");
			w.write(outputEncoding);
			w.write("\"?>\n\n");
		}
		else w.write("encoding=\"UTF-8\"?>\n\n");

		w.write(docTypeString);
		w.write("\n");
		this.writeXMLRepresentation(w, "");
		w.flush();
		w.close();
	}

	protected void writeXMLRepresentation(Writer w, String indent) throws IOException {
		w.write(indent);
		w.write("<trans-attribute");
		Iterator iterator = namespaceMappings.keySet().iterator();

		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			String value = (String) namespaceMappings.get(key);

			w.write(" xmlns");

			// Prefix p with URI u gives xmlns:p="u", and an empty prefix gives xmlns="u".
			if (!key.trim().equals("")) {
				w.write(":");
				w.write(key);
			}

			w.write("=\"");
			w.write(value);
			w.write("\"\n");
			w.write("        ");
		}

		// The id attribute appears only after setId or a parsed id, and only when that id is not
		// null.
		if (zeus_IdSet && id != null) {
			w.write(" id=\"");
			w.write(escapeAttributeValue(id));
			w.write("\"");
		}

		// A null value gives <trans-attribute/>, and an empty string gives an open and close tag
		// with no text between them.
		if (getValue() != null) {
			w.write(">");
			w.write(escapeTextValue(getValue()));
			w.write("</trans-attribute>\n");
		}
		else w.write("/>\n");
	}

	/**
	 * Replaces each double quote in place, so a"b becomes a&quot;b. The inserted entity holds no
	 * quote, so the scan moves past it safely.
	 */
	private String escapeAttributeValue(String value) {
		String result = value;

		// Handles quotes, less-than signs and ampersands. Each inserted entity begins at index i,
		// so ++i skips its ampersand: a"b becomes a&quot;b and is not escaped again.
		for (int i = 0; i < result.length(); ++i)
			if (result.charAt(i) == '"')
				result = result.substring(0, i)
						+ "&quot;" + result.substring(i + 1);
			else if (result.charAt(i) == '<')
				result = result.substring(0, i)
						+ "&lt;" + result.substring(i + 1);
			else if (result.charAt(i) == '&')
				result = result.substring(0, i)
						+ "&amp;" + result.substring(i + 1);

		return(result);
	}

	/**
	 * Replaces only ampersands and angle brackets, so a<b>c becomes a&lt;b&gt;c. All other characters are written
	 * as they are.
	 */
	private String escapeTextValue(String value) {
		String result = value;

		// For x>y, index 1 becomes &gt; and scanning continues at the g, so entities already
		// inserted are left alone.
		for (int i = 0; i < result.length(); ++i) {
			char ch = result.charAt(i);

			if (ch == '<')
				result = result.substring(0, i)
						+ "&lt;" + result.substring(i + 1);
			else if (ch == '>')
				result = result.substring(0, i)
						+ "&gt;" + result.substring(i + 1);
			else if (ch == '&')
				result = result.substring(0, i)
						+ "&amp;" + result.substring(i + 1);
		}

		return(result);
	}

	/**
	 * Static, so one resolver applies to every later unmarshal of this class.
	 */
	public static void setEntityResolver(EntityResolver entityResolver) {
		TransAttributeImpl.entityResolver = entityResolver;
	}

	/**
	 * Static handler that receives warnings and errors passed on by this class's error callbacks.
	 */
	public static void setErrorHandler(ErrorHandler errorHandler) {
		TransAttributeImpl.errorHandler = errorHandler;
	}

	public static TransAttribute unmarshal(File file)
			throws IOException {
		// Overloads without a validate flag parse with validation off; the File forms open a
		// FileInputStream for the parser.
		return unmarshal(new InputSource(new FileInputStream(file)), false);
	}

	public static TransAttribute unmarshal(File file, boolean validate)
			throws IOException {
		return unmarshal(new InputSource(new FileInputStream(file)), validate);
	}

	public static TransAttribute unmarshal(InputStream stream)
			throws IOException {
		return unmarshal(new InputSource(stream), false);
	}

	public static TransAttribute unmarshal(InputStream stream, boolean validate)
			throws IOException {
		return unmarshal(new InputSource(stream), validate);
	}

	public static TransAttribute unmarshal(Reader reader)
			throws IOException {
		return(unmarshal(reader, false));
	}

	public static TransAttribute unmarshal(Reader reader, boolean validate)
			throws IOException {
		return unmarshal(new InputSource(reader), validate);
	}

	private static TransAttribute unmarshal(InputSource input, boolean validate)
			throws IOException {
		// The instance becomes its own current node with no parent, so it handles every event and
		// hands control to nobody at the end.
		TransAttributeImpl impl = newInstance();
		impl.setValidating(validate);
		impl.setCurrentUNode(impl);
		impl.setParentUNode(null);

		XMLReader xmlReader = null;
		// The org.xml.sax.driver property picks the parser class, and the Xerces parser name is
		// the default.
		String xmlReaderClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

		try {
			xmlReader = XMLReaderFactory.createXMLReader(xmlReaderClassName);

			if (entityResolver != null) xmlReader.setEntityResolver(entityResolver);
			// Errors reach this instance first, so the missing-DTD check in error and fatalError
			// runs before the shared handler.
			xmlReader.setErrorHandler(impl);
			// Needed for startDTD to be called, which is what sets hasDTD and docTypeString.
			xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", impl);
			xmlReader.setContentHandler(impl);
		} catch (SAXException e) {
			throw new IOException("Could not load XML parser: " + e.getMessage());
		}

		// Do not expand external general entities of the input document
		try {
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new IOException("Could not load XML parser: " + e.getMessage());
		}


		try {
			xmlReader.setFeature("http://xml.org/sax/features/validation", validate);
			xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
			xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
			// SAX failures, including those raised by the error callbacks, become IOExceptions
			// carrying only the message.
			xmlReader.parse(input);
		} catch (SAXException e) {
			throw new IOException("Error parsing XML document: " + e.getMessage());
		}

		return(impl);
	}

	public Unmarshallable getParentUNode() {
		return(zeus_parentUNode);
	}

	public void setParentUNode(Unmarshallable parent) {
		zeus_parentUNode = parent;
	}

	public Unmarshallable getCurrentUNode() {
		return(zeus_currentUNode);
	}

	public void setCurrentUNode(Unmarshallable child) {
		zeus_currentUNode = child;
	}

	public void setValidating(boolean validate) {
		this.validate = validate;
	}

	public void startDocument() throws SAXException {
	}

	public void setDocumentLocator(Locator locator) {
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		// Every prefix the parser reports is recorded here, whichever element declares it; a
		// repeated prefix keeps its last URI.
		namespaceMappings.put(prefix, uri);
	}

	public void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		ContentHandler current = getCurrentUNode();

		// A nested handler, when current, gets the event and this object does nothing more.
		if (current != this) {
			current.startElement(uri, localName, qName, attributes);
			return;
		}

		if (localName.equals("trans-attribute") && !zeus_thisNodeHandled) {
			int ubound = attributes.getLength();

			for (int index = 0; index < ubound; ++index) {
				String attrName = attributes.getLocalName(index);
				String attrValue = attributes.getValue(index);

				// Only the local name id is recognised; other attributes are dropped.
				if (attrName.equals("id")) setId(attrValue);
			}

			zeus_thisNodeHandled = true;
			return;
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		ContentHandler current = getCurrentUNode();

		if (current != this) {
			current.endElement(uri, localName, qName);
			return;
		}

		// Chunks are trimmed only after they are all joined, so " Required " becomes "Required",
		// and no text becomes "".
		if (value == null) value = "";
		else
			value = value.trim();

		// Because the current node is this object here, this fetches its own parent and makes it
		// current again.
		Unmarshallable parent = getCurrentUNode().getParentUNode();

		if (parent != null) parent.setCurrentUNode(parent);
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		ContentHandler current = getCurrentUNode();

		// Text for a nested handler is forwarded; otherwise each chunk is appended to value.
		if (current != this) {
			current.characters(ch, start, length);
			return;
		}

		// Chunks are appended as they arrive; endElement trims the whole text once.
		String tmpValue = new String(ch, start, length);

		if (value == null) value = tmpValue;
		else value = (new StringBuffer(value)).append(tmpValue).toString();
	}

	public void comment(char ch[], int start, int length) throws SAXException {
		// Comments from the parsed document are discarded and not written back.
		return;
	}

	public void warning(SAXParseException exception) throws SAXException {
		// Without a shared handler, warnings are dropped.
		if (errorHandler != null) errorHandler.warning(exception);
	}

	public void error(SAXParseException exception) throws SAXException {
		// With validation on and no DOCTYPE seen, any error is replaced by this message. Otherwise
		// it goes to the shared handler, or is ignored if none is set and validation is off.
		if (validate && !hasDTD)
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		else if (errorHandler != null) errorHandler.error(exception);
		else if (validate) throw exception;
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		if (validate && !hasDTD)
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		else if (errorHandler != null) errorHandler.fatalError(exception);
	}

	/**
	 * Name r with ids p and s gives <!DOCTYPE r PUBLIC "p" "s">, s alone gives <!DOCTYPE r SYSTEM
	 * "s">, and neither id gives <!DOCTYPE r>.
	 */
	public void startDTD(String name, String publicId, String systemId) throws SAXException {
		if ((name == null) || name.equals("")) {
			// A null or empty name clears the DOCTYPE text but does not reset hasDTD.
			docTypeString = "";
			return;
		}

		hasDTD = true;

		StringBuffer buffer = new StringBuffer();
		boolean hasPublic = false;

		buffer.append("<!DOCTYPE ").append(name);

		if ((publicId != null) && !publicId.equals("")) {
			buffer.append(" PUBLIC \"").append(publicId).append("\"");
			hasPublic = true;

		}

		if ((systemId != null) && !systemId.equals("")) {
			if (!hasPublic) buffer.append(" SYSTEM");

			buffer.append(" \"").append(systemId).append("\"");
		}

		buffer.append(">");

		docTypeString = buffer.toString();
	}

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
