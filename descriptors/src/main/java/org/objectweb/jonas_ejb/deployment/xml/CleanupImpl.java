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

/**
 * A representation of the XML 'cleanup' element.
 */
public class CleanupImpl extends DefaultHandler implements Cloneable,
		Unmarshallable, LexicalHandler, Cleanup {

	// Fields
	/**
	 * Holds value of property value.
	 */
	private String value;

	/**
	 * Field indicating whether the value has been set
	 */
	private boolean valueSet;

	/**
	 * The DOCTYPE declaration written out when marshalling
	 */
	private String docTypeString;

	/**
	 * The encoding to use for marshalling XML
	 */
	private String outputEncoding;

	// Root node variables

	/**
	 * The aggregate node that is the current focus of human interest down
	 * XML-land
	 */
	private Unmarshallable currentUNode;

	/**
	 * The aggregate node that is the parent of "current" human interest in
	 * XML-land
	 */
	private Unmarshallable parentUNode;

	/**
	 * A boolean flag indicating whether the node in focus has been handled
	 */
	private boolean thisNodeHandled = false;

	/**
	 * Field indicating that a DTD has been referenced by the xml document
	 */
	private boolean hasDTD;

	/**
	 * Field indicating that the unmarshaller is to perform validation
	 */
	private boolean validate;

	/**
	 * Map from namespace prefix to [namespace] uri representing namespace
	 * mappings actually in effect at this point in the document.
	 */
	private Map namespaceMappings;

	/**
	 * Shared by every instance of this class; setting it affects all later unmarshal calls, not
	 * just one document.
	 */
	private static EntityResolver entityResolver;

	/**
	 * Shared by every instance; when null, warning and error reports from the parser are dropped
	 * instead of forwarded.
	 */
	private static ErrorHandler errorHandler;

	/**
	 * A prototype instance to use in calls to newInstance(). If this is not
	 * set then the newInstance() method will call the 'new' operator as per
	 * usual.
	 */
	private static CleanupImpl prototype = null;

	// Static methods

	/**
	 * Set this class' static prototype. All calls to its newInstance() method
	 * will then be copies of this prototype (if it is not null).
	 * <p>
	 * The default prototype is null.
	 */
	public static void setPrototype(CleanupImpl proto) {
		// Stored by reference, so later changes to the prototype show up in every instance made by
		// newInstance afterwards.
		prototype = proto;
	} // end of setPrototype

	// Constructors
	/**
	 * Creates and returns a new instance of this class. If a prototype has been
	 * set for this class then the new instance will be a copy of this
	 * prototype.
	 * 
	 * @return a new instance of this class
	 */
	public static CleanupImpl newInstance() {
		try {
			// Object.clone copies fields shallowly, and the clone is then given its own
			// copy of the namespaceMappings map, so a mapping added to one does not appear in the other.
			if (prototype == null) {
				return new CleanupImpl();
			}
			CleanupImpl copy = (CleanupImpl) prototype.clone();
			copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
			return copy;
		} catch (CloneNotSupportedException e) {
			// The prototype could not be cloned
			return null;
		}
	} // end newInstance

	/**
	 * Creates a new CleanupImpl
	 */
	public CleanupImpl() {
		// value stays null until set; writeXMLRepresentation writes an empty element only while
		// value is null.
		this.valueSet = false;
		this.docTypeString = "";
		hasDTD = false;
		validate = false;
		// Filled by startPrefixMapping and never cleared, so every prefix seen during a parse is
		// written back out on this element.
		namespaceMappings = new java.util.HashMap();
	}

	/**
	 * Get the value of value.
	 * 
	 * @return value.
	 */
	public String getValue() {

		return value;
	}

	/**
	 * Set the value of value.
	 * <p>
	 * This method will also set the boolean which indicates that the value has
	 * been set.
	 * 
	 * @param v
	 *            Value to assign to value.
	 */
	public void setValue(String v) {

		this.value = v;
		this.valueSet = true;
	}

	/**
	 * Set the DOCTYPE for this document. Setting the doctype via this method
	 * will override any value that may have been specified while
	 * unmarshalling/parsing the xml.
	 * 
	 * @param doctypeName
	 *            java.lang.String
	 * @param publicId
	 *            java.lang.String
	 * @param systemId
	 *            java.lang.String
	 */
	public void setDocType(String doctypeName, String publicId, String systemId) {

		try {
			// Routes through the parse callback so an explicit doctype and a parsed one build the
			// same text; a null or empty name clears it.
			this.startDTD(doctypeName, publicId, systemId);
		} catch (SAXException e) {
			// this should never happen ...
		}
	} // end setDocType

	/**
	 * Set the encoding to use for marshalling XML. If the encoding is null
	 * (ie. has not been set) then the default encoding will be used.
	 * 
	 * @param encoding
	 *            the marshalling encoding to use
	 */
	public void setOutputEncoding(String encoding) {

		this.outputEncoding = encoding;
	} // end setOutputEncoding

	/**
	 * Writes out an XML representation of this object to the specified file.
	 * 
	 * @param file
	 *            java.io.File
	 * @exception IOException
	 *                if exception occurs while writing xml to file
	 */
	public void marshal(File file) throws IOException {

		// The bytes are written in the encoding that the XML declaration names.
		marshal(new FileOutputStream(file));
	}

	/**
	 * Writes out an XML representation of this object to the specified
	 * OutputStream.
	 * 
	 * @param out
	 *            java.io.OutputStream
	 * @exception IOException
	 *                if exception occurs while writing xml to file
	 */
	public void marshal(OutputStream out) throws IOException {

		// The bytes are written in the encoding that the XML declaration names.
		marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
	}

	/**
	 * Writes out an XML representation of this object to the specified Writer.
	 * 
	 * @param out
	 *            a Writer
	 * @exception IOException
	 *                if exception occurs while writing xml to file
	 */
	public void marshal(Writer out) throws IOException {

		// First write out Xml header, etc
		out.write("<?xml version=\"1.0\" ");
		// The encoding only names the charset in the header; the characters are encoded by
		// whatever charset the Writer already uses.
		if (this.outputEncoding != null) {
			out.write("encoding=\"");
			out.write(this.outputEncoding);
			out.write("\"?>\n\n");
		} else {
			out.write("encoding=\"UTF-8\"?>\n\n");
		}
		// An empty string when no doctype is known, which leaves just a blank line before the
		// element.
		out.write(docTypeString);
		out.write("\n");
		this.writeXMLRepresentation(out, "");
		out.flush();
		// Closes the caller's Writer, so nothing more can be written to it after marshalling.
		out.close();
	} // end of marshal

	/**
	 * Writes just the xml content for this node out without a header, encoding
	 * etc.
	 * <p>
	 * This is useful when this node is part of a larger xml document.
	 * 
	 * @param out
	 *            java.io.Writer
	 * @param indent
	 *            java.lang.String
	 */
	protected void writeXMLRepresentation(Writer out, String indent)
			throws IOException {

		// First, write out "this node"
		out.write(indent);
		out.write("<cleanup");
		// Write out any namespace mappings that are in effect
		{
			java.util.Iterator iter = this.namespaceMappings.keySet()
					.iterator();
			while (iter.hasNext()) {
				String prefix = (String) iter.next();
				String namespace = (String) this.namespaceMappings.get(prefix);
				out.write(" xmlns");
				// An empty or blank prefix is the default namespace, written as a plain xmlns
				// attribute.
				if (!prefix.trim().equals("")) {
					out.write(":");
					out.write(prefix);
				}
				out.write("=\"");
				out.write(namespace);
				// The newline and padding sit between attributes, so each mapping after the first
				// starts on its own line.
				out.write("\"\n        ");
			}
		}
		// Close the first tag, or write an empty element if there is no value
		if (getValue() != null) {
			out.write(">");
		} else {
			out.write("/>\n");
			return;
		}
		// Next, the text value
		out.write(escapeTextValue(this.getValue()));
		out.write("</cleanup>\n");
	} // end writeXMLRepresentation

	/**
	 * Returns the escaped version of the supplied attribute value.
	 * <p>
	 * Double quotes, ampersands and less-than signs are escaped.
	 * 
	 * @param value
	 *            java.lang.String
	 * @return java.lang.String
	 */
	private String escapeAttributeValue(String value) {

		// Rebuilds the string for every quote found; each &quot; is five characters longer than
		// the quote it replaces, and the loop skips past it without matching again.
		String returnValue = value;
		for (int i = 0; i < returnValue.length(); i++) {
			char c = returnValue.charAt(i);
			if (c == '\"') {
				returnValue = new StringBuffer().append(
						returnValue.substring(0, i)).append("&quot;").append(
						returnValue.substring(i + 1)).toString();
			} else if (c == '<') {
				returnValue = new StringBuffer().append(
						returnValue.substring(0, i)).append("&lt;").append(
						returnValue.substring(i + 1)).toString();
			} else if (c == '&') {
				returnValue = new StringBuffer().append(
						returnValue.substring(0, i)).append("&amp;").append(
						returnValue.substring(i + 1)).toString();
			}
		}
		return returnValue;
	} // end escapeAttributeValue

	/**
	 * Returns the escaped version of the supplied text (non-attribute) value.
	 * <p>
	 * At the moment, we just escape &amp; (amp), &lt; (lt) and &gt; (gt).
	 * 
	 * @param value
	 *            java.lang.String
	 * @return java.lang.String
	 */
	private String escapeTextValue(String value) {

		String returnValue = value;
		char c;
		for (int i = 0; i < returnValue.length(); i++) {
			c = returnValue.charAt(i);
			// Each replacement grows the string, for example "a<b" becomes "a&lt;b"; the index
			// then moves past the inserted entity, which holds no < or >, so it is never escaped
			// twice.
			if (c == '<') {
				returnValue = new StringBuffer().append(
						returnValue.substring(0, i)).append("&lt;").append(
						returnValue.substring(i + 1)).toString();
			} else if (c == '>') {
				returnValue = new StringBuffer().append(
						returnValue.substring(0, i)).append("&gt;").append(
						returnValue.substring(i + 1)).toString();
			} else if (c == '&') {
				returnValue = new StringBuffer().append(
						returnValue.substring(0, i)).append("&amp;").append(
						returnValue.substring(i + 1)).toString();
			}
		}
		return returnValue;
	} // end escapeTextValue

	/**
	 * Sets the XML entity resolver to use when parsing the XML document.
	 * 
	 * @param resolver
	 *            org.xml.sax.EntityResolver
	 * @see #unmarshal
	 */
	public static void setEntityResolver(EntityResolver resolver) {

		// Shared by all instances and read on every unmarshal; null leaves the parser's default
		// resolution in place.
		entityResolver = resolver;
	}

	/**
	 * Sets the ErrorHandler error handler to use for reporting errors and
	 * warnings during parsing.
	 * <p>
	 * If no error handler is set then parse warnings and errors are not
	 * reported. Errors still end a validating parse.
	 * 
	 * @param errHandler
	 *            org.xml.sax.ErrorHandler
	 * @see #unmarshal
	 */
	public static void setErrorHandler(ErrorHandler errHandler) {

		// Shared by all instances; error and fatalError check validation and DTD state first and
		// may throw before reaching it.
		errorHandler = errHandler;
	}

	/**
	 * Unmarshals an xml document which matches this object's DTD. Calls
	 * <code>unmarshal(f, false)</code>.
	 * 
	 * @param f
	 *            java.io.File
	 * @return an <code>Cleanup</code>
	 * @exception IOException
	 *                if any IO error occurs during read
	 * @see #marshal
	 */
	public static Cleanup unmarshal(File f) throws IOException {
		// The parser reads the bytes itself, so the encoding the document declares is used.
		return unmarshal(new InputSource(new FileInputStream(f)), false);
	}

	/**
	 * Unmarshals an xml document which matches this object's DTD.
	 * 
	 * @param f
	 *            java.io.File
	 * @param validating
	 *            <code>boolean</code>true is parsing should validation against
	 *            the DTD
	 * @return an <code>Cleanup</code>
	 * @exception IOException
	 *                if any IO error occurs during read
	 * @see #marshal
	 */
	public static Cleanup unmarshal(File f, boolean validating)
			throws IOException {
		return unmarshal(new InputSource(new FileInputStream(f)), validating);
	} // end unmarshal(File, boolean)


	/**
	 * Unmarshals an xml document which matches this object's DTD. Calls
	 * <code>unmarshal(is, false)</code>.
	 * 
	 * @param is
	 *            java.io.InputStream
	 * @return an <code>Cleanup</code>
	 * @exception IOException
	 *                if any IO error occurs during read
	 * @see #marshal
	 */
	public static Cleanup unmarshal(InputStream is) throws IOException {
		// The parser reads the bytes itself, so the encoding the document declares is used.
		return unmarshal(new InputSource(is), false);
	}

	/**
	 * Unmarshals an xml document which matches this object's DTD.
	 * 
	 * @param is
	 *            java.io.InputStream
	 * @param validating
	 *            <code>boolean</code>true is parsing should validation against
	 *            the DTD
	 * @return an <code>Cleanup</code>
	 * @exception IOException
	 *                if any IO error occurs during read
	 * @see #marshal
	 */
	public static Cleanup unmarshal(InputStream is, boolean validating)
			throws IOException {
		return unmarshal(new InputSource(is), validating);
	} // end unmarshal(InputStream, boolean)

	/**
	 * Unmarshals an xml document which matches this object's DTD. Calls <code>unmarshal(r, false)</code>.
	 * 
	 * @param r
	 *            a Reader containing the xml data
	 * @return an <code>Cleanup</code>
	 * @exception IOException
	 *                if any IO error occurs during read
	 * @see #marshal
	 */
	public static Cleanup unmarshal(Reader r) throws IOException {

		return unmarshal(r, false);
	}

	/**
	 * Unmarshals an xml document which matches this object's DTD.
	 * 
	 * @param r
	 *            a Reader containing the xml data
	 * @param validating
	 *            <code>boolean</code>true is parsing should validation against
	 *            the DTD
	 * @return an <code>Cleanup</code>
	 * @exception IOException
	 *                if any IO error occurs during read
	 * @see #marshal
	 */
	public static Cleanup unmarshal(Reader r, boolean validating)
			throws IOException {
		return unmarshal(new InputSource(r), validating);
	}

	private static Cleanup unmarshal(InputSource in, boolean validating)
			throws IOException {

		// Create object to use as root of unmarshalling "tree"
		CleanupImpl rootUNode = CleanupImpl.newInstance();
		rootUNode.setValidating(validating);
		// The root starts as its own focus, so callbacks are handled here until a child element
		// takes over.
		rootUNode.setCurrentUNode(rootUNode);
		rootUNode.setParentUNode(null);
		XMLReader p = null;
		// A system property can name another SAX driver class; otherwise Xerces is used.
		String parserClass = System.getProperty("org.xml.sax.driver",
				"org.apache.xerces.parsers.SAXParser");
		try {
			p = XMLReaderFactory.createXMLReader(parserClass);
			if (entityResolver != null) {
				p.setEntityResolver(entityResolver);
			}
			// The root sits between the parser and the static errorHandler so it can replace the
			// parser's message with a clearer one when validation is on but no DOCTYPE is present.
			p.setErrorHandler(rootUNode);

			// Tell the parser to use the rootUNode object to receive lexical
			// information
			p.setProperty("http://xml.org/sax/properties/lexical-handler",
					rootUNode);

			p.setContentHandler(rootUNode);
		} catch (SAXException saxe) {
			throw new IOException("Could not load XML parser: "
					+ saxe.getMessage());
		}
		try {
			// Set after the handlers but before parse; a parser that rejects this feature makes
			// unmarshal fail with an IOException.
			p.setFeature("http://xml.org/sax/features/validation", validating);
			p.setFeature("http://xml.org/sax/features/namespaces", true);
			// With this off, xmlns attributes are not passed to startElement; prefixes arrive only
			// through startPrefixMapping.
			p.setFeature("http://xml.org/sax/features/namespace-prefixes",
					false);
			// Do not resolve external general entities
			try {
				// A parser that refuses this feature fails the unmarshal.
				p.setFeature("http://xml.org/sax/features/external-general-entities",
						false);
			} catch (SAXException unsupported) {
				throw unsupported;
			}
			try {
				// external parameter entities are not resolved
				p.setFeature("http://xml.org/sax/features/external-parameter-entities",
						false);
				p.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
						false);
			} catch (SAXException unsupported) {
				throw unsupported;
			}
			p.parse(in);
		} catch (SAXException saxe) {
			// Parse failures, including the missing-DTD message from error or fatalError, reach
			// the caller as IOException with only the message kept.
			throw new IOException("Error parsing XML document: "
					+ saxe.getMessage());
		}
		// All done - return the unmarshalled object
		return (Cleanup) rootUNode;
	} // end unmarshal

	// Implementation of Unmarshallable interface

	/**
	 * Get the parentUNode
	 * 
	 * @return Unmarshallable
	 */
	public Unmarshallable getParentUNode() {

		return parentUNode;
	}

	/**
	 * Set the parentUNode
	 * 
	 * @param newValue
	 *            Unmarshallable
	 */
	public void setParentUNode(Unmarshallable newValue) {

		this.parentUNode = newValue;
	}

	/**
	 * Get the currentUNode
	 * 
	 * @return Unmarshallable
	 */
	public Unmarshallable getCurrentUNode() {

		return currentUNode;
	}

	/**
	 * Set the currentUNode
	 * 
	 * @param newValue
	 *            Unmarshallable
	 */
	public void setCurrentUNode(Unmarshallable newValue) {

		this.currentUNode = newValue;
	}

	/**
	 * Utility method to set whether or the unmarshaller is to perform
	 * validation.
	 * 
	 * @param b
	 *            <code>true</code> if the unmarshaller is to perform
	 *            validation. <code>false</code> otherwise.
	 */
	public void setValidating(boolean b) {

		this.validate = b;
	}

	/**
	 * Prefix mappings are not cleared at the start of the document.
	 */
	public void startDocument() throws SAXException {

	}

	public void setDocumentLocator(Locator locator) {

	}

	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {

		// A prefix that is mapped again overwrites the earlier URI; mappings are kept after their
		// scope ends.
		namespaceMappings.put(prefix, uri);
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) throws SAXException {

		ContentHandler unmarshaller = getCurrentUNode();
		// While a child element is in focus, every event is passed on to it instead of being
		// handled here.
		if (unmarshaller != this) {
			// Not interested - send it down the delegation chain
			unmarshaller.startElement(namespaceURI, localName, qName, attrs);
			return;
		} else {
			// We're in the zone !!!
			if (localName.equals("cleanup") && thisNodeHandled != true) {
				thisNodeHandled = true;
				return;
			}
			return;
		}
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		ContentHandler unmarshaller = getCurrentUNode();
		if (unmarshaller != this) {
			// Not interested - send it down the delegation chain
			unmarshaller.endElement(namespaceURI, localName, qName);
			return;
		} else {
			// A cleanup element with no text still ends with value "" instead of null, so it
			// marshals with open and close tags.
			if (value == null) {
				value = "";
			} else {
				value = value.trim();
			}
			// Set the current node back to the parent node on exit of this
			// method
			Unmarshallable topNode = this.getCurrentUNode();
			// Hands focus back to the parent so its next events come back to it; the root has no
			// parent and keeps focus.
			Unmarshallable parent = topNode.getParentUNode();
			if (parent != null) {
				parent.setCurrentUNode(parent);
			}
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {

		ContentHandler unmarshaller = getCurrentUNode();
		if (unmarshaller != this) {
			// Not interested - send it down the delegation chain
			unmarshaller.characters(ch, start, length);
			return;
		} else {
			String data = new String(ch, start, length);
			// Chunks are appended as they arrive; endElement trims the whole text once.
			if (value == null) {
				value = data;
			} else {
				value = new StringBuffer(value).append(data).toString();
			}
		}
	}

	// ---------------------------------------------------------- //
	// Implementation of org.xml.sax.ext.LexicalHandler interface //
	// ---------------------------------------------------------- //
	public void comment(char[] ch, int start, int length) throws SAXException {

		// No-op - comments are simply stripped

	}

	// ---------------------------------------- //
	// Implementation of ErrorHandler interface //
	// ---------------------------------------- //
	/**
	 * Report warnings encountered during parse
	 * 
	 * @param e
	 *            the SAX parse exception
	 */
	public void warning(SAXParseException e) throws SAXException {

		if (errorHandler != null) {
			errorHandler.warning(e);
		}
	}

	/**
	 * Report errors encountered during parse
	 * 
	 * @param e
	 *            the SAX parse exception
	 * @exception SAXException
	 *                thrown if an error occurs during validation AND no
	 *                DOCTYPE was found in the xml document, or if an error occurs
	 *                during validation and no handler is set.
	 */
	public void error(SAXParseException e) throws SAXException {

		// With validation on and no DOCTYPE, every recoverable error becomes this one failure
		// instead of the parser's own message.
		if (this.validate && !hasDTD) {
			String msg = "Validation is turned on, but no DTD has been specified in the input XML document. "
					+ "Please supply a DTD through a DOCTYPE reference.";
			throw new SAXException(msg);
		}
		if (errorHandler != null) {
			errorHandler.error(e);
		} else if (this.validate) {
			throw e;
		}
	}

	/**
	 * Report fatal errors encountered during parse
	 * 
	 * @param e
	 *            the SAX parse exception
	 */
	public void fatalError(SAXParseException e) throws SAXException {

		// Same check as error, so a missing DOCTYPE is reported the same way whatever the
		// severity.
		if (this.validate && !hasDTD) {
			String msg = "Validation is turned on, but no DTD has been specified in the input XML document. "
					+ "Please supply a DTD through a DOCTYPE reference.";
			throw new SAXException(msg);
		}
		if (errorHandler != null) {
			// If no handler is set and the parser keeps going after a fatal error, the parser
			// decides what happens next.
			errorHandler.fatalError(e);
		}
	}

	// Implementation of LexicalHandler interface

	public void startDTD(String name, String publicId, String systemId)
			throws SAXException {

		// Check to see if the parser is telling us that they have parsed
		// a DOCTYPE element
		if ((name != null) && !(name.equals(""))) {
			this.hasDTD = true;
			StringBuffer s = new StringBuffer();
			boolean writtenPublicId = false;
			s.append("<!DOCTYPE ").append(name);
			if ((publicId != null) && (!publicId.equals(""))) {
				s.append(" PUBLIC \"").append(publicId).append("\"");
				writtenPublicId = true;
			}
			if ((systemId != null) && (!systemId.equals(""))) {
				// Only a system id gives SYSTEM "s"; with both ids the system id follows the
				// public one without a keyword: PUBLIC "p" "s".
				if (!writtenPublicId) {
					s.append(" SYSTEM");
				}
				s.append(" \"").append(systemId).append("\"");
			}
			s.append(">");
			this.docTypeString = s.toString();
		}
		// Else no DOCTYPE supplied for this document - clear docTypeString
		else {
			// An explicit setDocType with an empty or null name clears a doctype read from the
			// document.
			this.docTypeString = "";
		}
	} // end of startDTD

	public void endDTD() throws SAXException {

		// no-op
	}

	public void startEntity(String name) throws SAXException {

		// no-op
	}

	public void endEntity(String name) throws SAXException {

		// no-op
	}

	public void startCDATA() throws SAXException {

		// no-op
	}

	public void endCDATA() throws SAXException {

		// no-op
	}

} // end of class CleanupImpl
