/*
 * Holds the text and optional id attribute of one param-name XML element, reads it with a SAX
 * parser and writes it back as XML. The static unmarshal methods get an instance from newInstance
 * and register it as the parser's content, error and lexical handler. They return that instance
 * when the parse ends, so every callback below fills the same object. marshal writes an XML
 * declaration, the stored DOCTYPE line and then the element through writeXMLRepresentation. The
 * error handler, entity resolver and prototype are static and shared by all instances, so set them
 * before calling unmarshal.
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

public class ParamNameImpl extends DefaultHandler implements Cloneable,
		Unmarshallable, LexicalHandler, ParamName {
	private String value;

	private boolean zeus_ValueSet;

	private String id;

	/**
	 * Becomes true once setId runs, including when startElement calls it; writeXMLRepresentation
	 * writes the id attribute only when this is true and id is non-null.
	 */
	private boolean zeus_IdSet;

	/**
	 * The full DOCTYPE declaration that marshal writes, or the empty string when none is recorded;
	 * startDTD fills it, either during a parse or through setDocType.
	 */
	private String docTypeString;

	/**
	 * Null means UTF-8 is used both by the stream writer and in the XML declaration.
	 */
	private String outputEncoding;

	// these are needed for SAX parsing
	private Unmarshallable zeus_currentUNode;

	/**
	 * The node that regains control in endElement; unmarshal sets it to null for a root instance,
	 * so endElement then hands control to no one.
	 */
	private Unmarshallable zeus_parentUNode;

	/**
	 * Guards startElement so that only the first param-name element met while this node is current
	 * has its attributes read.
	 */
	private boolean zeus_thisNodeHandled = false;

	/**
	 * Set by startDTD when a DOCTYPE with a non-empty root name is seen; error and fatalError
	 * check it together with validate.
	 */
	private boolean hasDTD;

	private boolean validate;

	/**
	 * Maps prefixes to URIs; startPrefixMapping fills it and writeXMLRepresentation writes each
	 * entry back as an xmlns attribute, with the empty prefix standing for the default namespace.
	 */
	private Map namespaceMappings;

	/**
	 * Static, so a handler registered through setErrorHandler applies to every later parse by this
	 * class.
	 */
	private static ErrorHandler errorHandler;

	private static EntityResolver entityResolver;

	/**
	 * Starts with no value, no id, no DOCTYPE and validation off; value stays null until
	 * characters or setValue supplies text.
	 */
	public ParamNameImpl() {
		value = null;
		zeus_ValueSet = false;
		id = null;
		zeus_IdSet = false;
		docTypeString = "";
		hasDTD = false;
		validate = false;
		namespaceMappings = new HashMap();
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
		this.zeus_ValueSet = true;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
		this.zeus_IdSet = true;
	}

	/**
	 * Builds the DOCTYPE line through startDTD, which also sets hasDTD; a null or empty
	 * rootElement clears the line instead.
	 */
	public void setDocType(String rootElement, String publicId, String systemId) {
		try {
			startDTD(rootElement, publicId, systemId);
		} catch (SAXException se) {
		}
	}

	public void setOutputEncoding(String encoding) {
		outputEncoding = encoding;
	}

	/**
	 * FileOutputStream replaces any existing file contents; marshal(Writer) closes the stream at
	 * the end.
	 */
	public void marshal(File file) throws java.io.IOException {
		marshal(new FileOutputStream(file));
	}

	public void marshal(OutputStream out) throws java.io.IOException {
		// An unknown encoding name makes the OutputStreamWriter constructor throw
		// UnsupportedEncodingException, which is an IOException, before anything is written.
		marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
	}

	/**
	 * Closes the given writer when done, so the caller cannot write more to it. The declared
	 * encoding comes from outputEncoding even when a caller-supplied Writer encodes differently.
	 */
	public void marshal(Writer out) throws java.io.IOException {
		out.write("<?xml version=\"1.0\" ");

		if (outputEncoding != null) {
			out.write("encoding=\"");
			out.write(outputEncoding);
			out.write("\"?>\n\n");
		} else {
			out.write("encoding=\"UTF-8\"?>\n\n");
		}

		// With no DOCTYPE this writes the empty string, which leaves a blank line between the
		// declaration and the element.
		out.write(this.docTypeString);
		out.write("\n");
		this.writeXMLRepresentation(out, "");
		out.flush();
		out.close();
	}

	/**
	 * indent is written only before the start tag. For example, value a<b with id x gives
	 * <param-name id="x">a&lt;b</param-name> followed by a newline.
	 */
	protected void writeXMLRepresentation(Writer out, String indent)
			throws java.io.IOException {
		out.write(indent);
		out.write("<param-name");

		Iterator iter = this.namespaceMappings.keySet().iterator();

		while (iter.hasNext()) {
			String prefix = (String) iter.next();
			String url = (String) this.namespaceMappings.get(prefix);
			out.write(" xmlns");

			// A blank prefix is the default namespace and is written as a plain xmlns attribute;
			// prefix j with URI u gives xmlns:j="u".
			if (!prefix.trim().equals("")) {
				out.write(":");
				out.write(prefix);
			}

			out.write("=\"");
			out.write(url);
			out.write("\"\n        ");
		}

		if (this.zeus_IdSet && this.id != null) {
			out.write(" id=\"");
			out.write(escapeAttributeValue(this.id));
			out.write("\"");
		}

		// A null value gives a self-closing tag, while an empty string gives an open and close
		// pair. After a parse that reaches the end tag, endElement has already replaced null with
		// the empty string.
		if (this.getValue() != null) {
			out.write(">");
			out.write(escapeTextValue(this.getValue()));
			out.write("</param-name>\n");
		} else {
			out.write("/>\n");
		}
	}

	/**
	 * Replaces each double quote, so a"b becomes a&quot;b. The inserted entity holds no quote, so
	 * the scan steps over it.
	 */
	private String escapeAttributeValue(String attributeValue) {
		String result = attributeValue;

		for (int i = 0; i < result.length(); i++) {
			if (result.charAt(i) == '\"') {
				result = new StringBuffer().append(result.substring(0, i))
						.append("&quot;").append(result.substring(i + 1))
						.toString();
			} else if (result.charAt(i) == '<') {
				result = new StringBuffer().append(result.substring(0, i))
						.append("&lt;").append(result.substring(i + 1))
						.toString();
			} else if (result.charAt(i) == '&') {
				result = new StringBuffer().append(result.substring(0, i))
						.append("&amp;").append(result.substring(i + 1))
						.toString();
			}
		}

		return result;
	}

	/**
	 * Replaces &, < and > in element text, so a<b>c becomes a&lt;b&gt;c. The scan resumes after
	 * the inserted ampersand, and the rest of each entity holds none of these characters.
	 */
	private String escapeTextValue(String textValue) {
		String result = textValue;

		for (int i = 0; i < result.length(); i++) {
			char c = result.charAt(i);

			if (c == '<') {
				result = new StringBuffer().append(result.substring(0, i))
						.append("&lt;").append(result.substring(i + 1))
						.toString();
			} else if (c == '>') {
				result = new StringBuffer().append(result.substring(0, i))
						.append("&gt;").append(result.substring(i + 1))
						.toString();
			} else if (c == '&') {
				result = new StringBuffer().append(result.substring(0, i))
						.append("&amp;").append(result.substring(i + 1))
						.toString();
			}
		}

		return result;
	}

	/**
	 * Stored statically and applied to each parser that unmarshal creates afterwards; while it is
	 * null the parser keeps its own default resolver.
	 */
	public static void setEntityResolver(EntityResolver entityResolver) {
		ParamNameImpl.entityResolver = entityResolver;
	}

	/**
	 * Receives the warnings, errors and fatal errors that the instance methods below forward.
	 */
	public static void setErrorHandler(ErrorHandler errorHandler) {
		ParamNameImpl.errorHandler = errorHandler;
	}

	/**
	 * Parses without validation; a missing file fails with FileNotFoundException from the stream
	 * constructor before any parsing starts.
	 */
	public static ParamName unmarshal(File file) throws java.io.IOException {
		return unmarshal(new InputSource(new FileInputStream(file)), false);
	}

	public static ParamName unmarshal(File file, boolean validate)
			throws java.io.IOException {
		return unmarshal(new InputSource(new FileInputStream(file)), validate);
	}

	public static ParamName unmarshal(InputStream in) throws java.io.IOException {
		return unmarshal(new InputSource(in), false);
	}

	public static ParamName unmarshal(InputStream in, boolean validate)
			throws java.io.IOException {
		return unmarshal(new InputSource(in), validate);
	}

	/**
	 * Passes to the Reader overload with validation off.
	 */
	public static ParamName unmarshal(Reader in) throws java.io.IOException {
		return unmarshal(in, false);
	}

	public static ParamName unmarshal(Reader in, boolean validate)
			throws java.io.IOException {
		return unmarshal(new InputSource(in), validate);
	}

	/**
	 * Making the instance its own current node with no parent means every SAX callback is handled
	 * by it directly rather than forwarded.
	 */
	private static ParamName unmarshal(InputSource source, boolean validate)
			throws java.io.IOException {
		ParamNameImpl instance = newInstance();
		instance.setValidating(validate);
		instance.setCurrentUNode(instance);
		instance.setParentUNode(null);

		XMLReader parser = null;
		// The parser class comes from the standard org.xml.sax.driver system property and falls
		// back to the Xerces SAX parser when the property is unset.
		String parserClass = System.getProperty("org.xml.sax.driver",
				"org.apache.xerces.parsers.SAXParser");

		try {
			parser = XMLReaderFactory.createXMLReader(parserClass);

			if (entityResolver != null) {
				parser.setEntityResolver(entityResolver);
			}

			// Registering the instance as error handler and lexical handler routes parse errors to
			// error and fatalError and the DOCTYPE to startDTD. A parser that rejects the
			// lexical-handler property fails here and is reported as a parser load failure.
			parser.setErrorHandler(instance);
			parser.setProperty("http://xml.org/sax/properties/lexical-handler",
					instance);
			parser.setContentHandler(instance);
		} catch (SAXException se) {
			throw new IOException(new StringBuffer().append(
					"Could not load XML parser: ").append(se.getMessage())
					.toString());
		}


		try {
			// A parser that does not recognize or support a feature throws a SAXException
			// subclass. The outer catch turns it into an IOException about parsing, even though
			// parsing has not yet begun.
			parser.setFeature("http://xml.org/sax/features/validation",
					validate);
			parser.setFeature("http://xml.org/sax/features/namespaces", true);
			parser.setFeature(
					"http://xml.org/sax/features/namespace-prefixes", false);

			try {
				// Turns off external general entities; a parser that does not support that feature
				// fails the unmarshal.
				parser.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
			} catch (SAXException se) {
				throw se;
			}
			try {
				// external parameter entities are not resolved
				parser.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
				// This Xerces feature stops a non-validating parse from loading the external DTD;
				// a parser that lacks it fails the unmarshal the same way as the features above.
				parser.setFeature(
						"http://apache.org/xml/features/nonvalidating/load-external-dtd",
						false);
			} catch (SAXException se) {
				throw se;
			}

			// Blocks until the whole document is read; all state on instance is filled through the
			// callbacks during this call.
			parser.parse(source);
		} catch (SAXException se) {
			throw new IOException(new StringBuffer().append(
					"Error parsing XML document: ").append(se.getMessage())
					.toString());
		}

		// Returns the object newInstance made, now holding the parsed id and the trimmed text.
		return instance;
	}

	/**
	 * Passing null restores plain construction in newInstance; newInstance does not modify the
	 * prototype itself.
	 */
	public static void setPrototype(ParamNameImpl aProto) {
		ParamNameImpl.prototype = aProto;
	}

	/**
	 * Clones the prototype when one is set. Each copy gets its own copy of the
	 * prototype's namespaceMappings map. Returns null if cloning fails.
	 */
	public static ParamNameImpl newInstance() {
		try {
			if (ParamNameImpl.prototype == null) {
				return new ParamNameImpl();
			}
			ParamNameImpl copy = (ParamNameImpl) ParamNameImpl.prototype.clone();
			copy.namespaceMappings = new HashMap(ParamNameImpl.prototype.namespaceMappings);
			return copy;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * The static template that newInstance copies. Object.clone is shallow, so the copy starts
	 * with the prototype's value, id, DOCTYPE line and node references until they are set again.
	 */
	private static ParamNameImpl prototype = null;

	public Unmarshallable getParentUNode() {
		return zeus_parentUNode;
	}

	public void setParentUNode(Unmarshallable pParentUNode) {
		zeus_parentUNode = pParentUNode;
	}

	public Unmarshallable getCurrentUNode() {
		return zeus_currentUNode;
	}

	public void setCurrentUNode(Unmarshallable pCurrentUNode) {
		zeus_currentUNode = pCurrentUNode;
	}

	public void setValidating(boolean isValidating) {
		validate = isValidating;
	}

	public void startDocument() throws SAXException {
	}

	public void setDocumentLocator(Locator locator) {
	}

	/**
	 * Not forwarded to the current node, so mappings declared anywhere in the document land on
	 * this instance; a prefix declared again later overwrites the earlier URI.
	 */
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		this.namespaceMappings.put(prefix, uri);
	}

	/**
	 * When another node is current the event is passed to it unchanged. Otherwise only the first
	 * param-name element has its attributes read, and any other element is skipped here, though
	 * its text still reaches characters.
	 */
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {
		ContentHandler tempUNode = getCurrentUNode();

		if (tempUNode != this) {
			tempUNode.startElement(namespaceURI, localName, qName, attributes);

			return;
		}

		if (localName.equals("param-name") && !zeus_thisNodeHandled) {
			int length = attributes.getLength();
			String lname = null, value = null;

			for (int i = 0; i < length; i++) {
				lname = attributes.getLocalName(i);
				value = attributes.getValue(i);

				// Attributes are matched by local name, so a prefixed id attribute also sets the
				// id; any other attribute is dropped.
				if (lname.equals("id")) {
					setId(value);
				}
			}

			zeus_thisNodeHandled = true;

			return;
		}
	}

	/**
	 * Any end tag seen while this node is current normalizes value: null becomes the empty string
	 * and surrounding whitespace is trimmed, so "  abc \n" becomes "abc". Control then passes back
	 * to the parent, if there is one, by making the parent its own current node.
	 */
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		ContentHandler tempUNode = getCurrentUNode();

		if (tempUNode != this) {
			tempUNode.endElement(namespaceURI, localName, qName);

			return;
		}

		if (this.value == null) {
			this.value = "";
		} else {
			this.value = this.value.trim();
		}

		Unmarshallable parent = getCurrentUNode().getParentUNode();

		if (parent != null) {
			parent.setCurrentUNode(parent);
		}
	}

	/**
	 * Text inside nested elements is appended too, because no check is made of which element is
	 * open; <param-name>a<x>b</x></param-name> yields the value ab.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		ContentHandler tempUNode = getCurrentUNode();

		if (tempUNode != this) {
			tempUNode.characters(ch, start, length);

			return;
		}

		// Chunks are appended as they arrive; endElement trims the whole text once.
		String tempString = new String(ch, start, length);

		if (this.value == null) {
			this.value = tempString;
		} else {
			this.value = new StringBuffer(this.value).append(tempString)
					.toString();
		}
	}

	/**
	 * Comments in the input are discarded, so marshal cannot write them back.
	 */
	public void comment(char[] ch, int start, int length) throws SAXException {
	}

	/**
	 * Warnings are ignored when no error handler is registered.
	 */
	public void warning(SAXParseException e) throws SAXException {
		if (errorHandler != null) {
			errorHandler.warning(e);
		}
	}

	public void error(SAXParseException e) throws SAXException {
		// With validation on and no DOCTYPE, any error is rethrown with this message, and
		// unmarshal wraps it in an IOException. Otherwise errors go to the registered handler or
		// are dropped unless validating.
		if (validate && !hasDTD) {
			throw new SAXException(
					"Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		} else if (errorHandler != null) {
			errorHandler.error(e);
		} else if (validate) {
			throw e;
		}
	}

	/**
	 * Applies the same DOCTYPE check as error; when that check does not apply and no handler is
	 * registered, this returns without throwing, whatever validate is.
	 */
	public void fatalError(SAXParseException e) throws SAXException {
		if (validate && !hasDTD) {
			throw new SAXException(
					"Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		} else if (errorHandler != null) {
			errorHandler.fatalError(e);
		}
	}

	/**
	 * Called by the parser for a DOCTYPE and by setDocType. Root web-app with public id P and
	 * system id S gives <!DOCTYPE web-app PUBLIC "P" "S">, and with only S it gives <!DOCTYPE
	 * web-app SYSTEM "S">.
	 */
	public void startDTD(String name, String publicId, String systemId)
			throws SAXException {
		if ((name != null) && !name.equals("")) {
			hasDTD = true;

			StringBuffer docType = new StringBuffer();
			boolean isPublic = false;

			docType.append("<!DOCTYPE ").append(name);

			if ((publicId != null) && !publicId.equals("")) {
				docType.append(" PUBLIC \"").append(publicId).append("\"");
				isPublic = true;
			}

			if ((systemId != null) && !systemId.equals("")) {
				if (!isPublic) {
					docType.append(" SYSTEM");
				}

				docType.append(" \"").append(systemId).append("\"");
			}

			docType.append(">");

			docTypeString = docType.toString();
		} else {
			// A null or empty name clears the line but leaves hasDTD as it was.
			docTypeString = "";
		}
	}

	public void endDTD() throws SAXException {
	}

	public void startEntity(String name) throws SAXException {
	}

	public void endEntity(String name) throws SAXException {
	}

	/**
	 * CDATA needs no special handling, since its text arrives through characters like any other
	 * text and is escaped again on output.
	 */
	public void startCDATA() throws SAXException {
	}

	public void endCDATA() throws SAXException {
	}
}
