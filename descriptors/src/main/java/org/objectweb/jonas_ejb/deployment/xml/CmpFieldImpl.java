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
 * A representation of the XML 'cmp-field' element.
 */
public class CmpFieldImpl extends DefaultHandler implements Cloneable,
		Unmarshallable, LexicalHandler, CmpField {

	// Fields
	/**
	 * Holds value of property description.
	 */
	private Description description;

	/**
	 * Holds value of property fieldName.
	 */
	private FieldName fieldName;

	/**
	 * Holds value of property id.
	 */
	private String id;

	/**
	 * Field indicating whether the id has been set
	 */
	private boolean idSet;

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
	 * Shared by every instance of this class; changing it affects all later unmarshal calls.
	 */
	private static EntityResolver entityResolver;

	/**
	 * Shared by every instance; when null, warnings and errors from the parser are dropped instead
	 * of forwarded. Errors still end a validating parse.
	 */
	private static ErrorHandler errorHandler;

	/**
	 * A prototype instance to use in calls to newInstance(). If this is not
	 * set then the newInstance() method will call the 'new' operator as per
	 * usual.
	 */
	private static CmpFieldImpl prototype = null;

	// Static methods

	/**
	 * Set this class' static prototype. All calls to its newInstance() method
	 * will then be copies of this prototype (if it is not null).
	 * <p>
	 * The default prototype is null.
	 */
	public static void setPrototype(CmpFieldImpl proto) {
		// Stored by reference; later changes to the prototype also show up in instances created
		// from it later.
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
	public static CmpFieldImpl newInstance() {
		try {
			// Object.clone is shallow, so a clone shares the prototype's description and fieldName
			// children; it is given its own copy of the namespaceMappings map.
			if (prototype == null) {
				return new CmpFieldImpl();
			}
			CmpFieldImpl copy = (CmpFieldImpl) prototype.clone();
			copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
			return copy;
		} catch (CloneNotSupportedException e) {
			// The prototype could not be cloned
			return null;
		}
	} // end newInstance

	/**
	 * Creates a new CmpFieldImpl
	 */
	public CmpFieldImpl() {
		// The id attribute is written only after setId, and only when the id is not null.
		this.idSet = false;
		this.docTypeString = "";
		hasDTD = false;
		validate = false;
		// Filled by startPrefixMapping and never cleared, so every prefix seen during a parse is
		// written back out on this element.
		namespaceMappings = new java.util.HashMap();
	}

	/**
	 * Get the value of description.
	 * 
	 * @return value.
	 */
	public Description getDescription() {

		return description;
	}

	/**
	 * Set the value of description.
	 * 
	 * @param v
	 *            Value to assign to description.
	 */
	public void setDescription(Description v) {

		this.description = v;
	}

	/**
	 * Get the value of fieldName.
	 * 
	 * @return value.
	 */
	public FieldName getFieldName() {

		return fieldName;
	}

	/**
	 * Set the value of fieldName.
	 * 
	 * @param v
	 *            Value to assign to fieldName.
	 */
	public void setFieldName(FieldName v) {

		this.fieldName = v;
	}

	/**
	 * Get the value of id.
	 * 
	 * @return value.
	 */
	public String getId() {

		return id;
	}

	/**
	 * Set the value of id.
	 * <p>
	 * This method will also set the boolean which indicates that the id has been
	 * set.
	 * 
	 * @param v
	 *            Value to assign to id.
	 */
	public void setId(String v) {

		this.id = v;
		this.idSet = true;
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

		// Encode with outputEncoding, or UTF-8 when none is set, to match the header.
		marshal(new OutputStreamWriter(out,
				this.outputEncoding != null ? this.outputEncoding : "UTF-8"));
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
		out.write("<cmp-field");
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
				out.write("\"\n        ");
			}
		}
		// Write out attributes and close the first tag
		if (this.idSet && this.id != null) {
			out.write(" id=\"");
			out.write(escapeAttributeValue(this.id));
			out.write("\"");
		}
		// Always written as an open and close pair, even when both children are null.
		out.write(">");
		out.write("\n");
		// Next, the "fixed" child elements - in correct order
		if (this.description != null) {
			((DescriptionImpl) this.description).writeXMLRepresentation(out,
					(new StringBuffer(indent).append("  ")).toString());
		}
		// Written after description to keep the order given in ZEUS_ELEMENTS; each level indents
		// its children by two more spaces.
		if (this.fieldName != null) {
			((FieldNameImpl) this.fieldName).writeXMLRepresentation(out,
					(new StringBuffer(indent).append("  ")).toString());
		}
		out.write(indent);
		out.write("</cmp-field>\n");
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

		// Each quote becomes &quot;, for example a"b gives a&quot;b; the index moves past the
		// entity, so it is never matched again.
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
		// Each replacement grows the string; the index then moves past the inserted entity, which
		// holds no < or >, so it is never escaped twice.
		for (int i = 0; i < returnValue.length(); i++) {
			c = returnValue.charAt(i);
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

		errorHandler = errHandler;
	}

	/**
	 * Unmarshals an xml document which matches this object's DTD. Calls
	 * <code>unmarshal(f, false)</code>.
	 * 
	 * @param f
	 *            java.io.File
	 * @return an <code>CmpField</code>
	 * @exception IOException
	 *                if any IO error occurs during read
	 * @see #marshal
	 */
	public static CmpField unmarshal(File f) throws IOException {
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
	 * @return an <code>CmpField</code>
	 * @exception IOException
	 *                if any IO error occurs during read
	 * @see #marshal
	 */
	public static CmpField unmarshal(File f, boolean validating)
			throws IOException {
		return unmarshal(new InputSource(new FileInputStream(f)), validating);
	} // end unmarshal(File, boolean)


	/**
	 * Unmarshals an xml document which matches this object's DTD. Calls
	 * <code>unmarshal(is, false)</code>.
	 * 
	 * @param is
	 *            java.io.InputStream
	 * @return an <code>CmpField</code>
	 * @exception IOException
	 *                if any IO error occurs during read
	 * @see #marshal
	 */
	public static CmpField unmarshal(InputStream is) throws IOException {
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
	 * @return an <code>CmpField</code>
	 * @exception IOException
	 *                if any IO error occurs during read
	 * @see #marshal
	 */
	public static CmpField unmarshal(InputStream is, boolean validating)
			throws IOException {
		return unmarshal(new InputSource(is), validating);
	} // end unmarshal(InputStream, boolean)

	/**
	 * Unmarshals an xml document which matches this object's DTD. Calls <code>unmarshal(r, false)</code>.
	 * 
	 * @param r
	 *            a Reader containing the xml data
	 * @return an <code>CmpField</code>
	 * @exception IOException
	 *                if any IO error occurs during read
	 * @see #marshal
	 */
	public static CmpField unmarshal(Reader r) throws IOException {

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
	 * @return an <code>CmpField</code>
	 * @exception IOException
	 *                if any IO error occurs during read
	 * @see #marshal
	 */
	public static CmpField unmarshal(Reader r, boolean validating)
			throws IOException {
		return unmarshal(new InputSource(r), validating);
	}

	private static CmpField unmarshal(InputSource in, boolean validating)
			throws IOException {

		// Create object to use as root of unmarshalling "tree"
		CmpFieldImpl rootUNode = CmpFieldImpl.newInstance();
		rootUNode.setValidating(validating);
		// The root starts as its own focus; child nodes take focus on their start tag and hand it
		// back on their end tag.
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
			// A parser that rejects this feature makes unmarshal fail with an IOException.
			p.setFeature("http://xml.org/sax/features/validation", validating);
			p.setFeature("http://xml.org/sax/features/namespaces", true);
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
			// Do not resolve external parameter entities
			try {
				p.setFeature("http://xml.org/sax/features/external-parameter-entities",
						false);
				p.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
						false);
			} catch (SAXException unsupported) {
				throw unsupported;
			}
			p.parse(in);
		} catch (SAXException saxe) {
			// Parse failures, including the missing-DTD message, reach the caller as IOException
			// with only the message kept.
			throw new IOException("Error parsing XML document: "
					+ saxe.getMessage());
		}
		// All done - return the unmarshalled object
		return (CmpField) rootUNode;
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
		// While a child element is in focus, every event is passed on to it until that child's end
		// tag gives focus back.
		if (unmarshaller != this) {
			// Not interested - send it down the delegation chain
			unmarshaller.startElement(namespaceURI, localName, qName, attrs);
			return;
		} else {
			// We're in the zone !!!
			if (localName.equals("cmp-field") && thisNodeHandled != true) {
				{
					int nAttrs = attrs.getLength();
					for (int i = 0; i < nAttrs; i++) {
						String attrName = attrs.getLocalName(i);
						String attrValue = attrs.getValue(i);
						// Attribute matching uses the local name, so a prefixed id is accepted
						// too; any other attribute is dropped.
						if (attrName.equals("id")) {
							setId(attrValue);
						}
					}
				}
				thisNodeHandled = true;
				return;
			}
			// Now, various child elements to handle
			if (localName.equals("description") && description == null) {
				DescriptionImpl childNode = DescriptionImpl.newInstance();
				// At this point getCurrentUNode() is this, so the child's parent is this node and
				// focus returns here on the child's end tag.
				childNode.setParentUNode(getCurrentUNode());
				childNode.setCurrentUNode(childNode);
				setCurrentUNode(childNode);
				// The child must see its own start tag to mark itself handled; focus moves first
				// so later events go to it.
				childNode.startElement(namespaceURI, localName, qName, attrs);
				this.description = childNode;
				return;
			}
			// Only the first field-name is kept; a repeat gets no handler and is ignored.
			if (localName.equals("field-name") && fieldName == null) {
				FieldNameImpl childNode = FieldNameImpl.newInstance();
				childNode.setParentUNode(getCurrentUNode());
				childNode.setCurrentUNode(childNode);
				setCurrentUNode(childNode);
				childNode.startElement(namespaceURI, localName, qName, attrs);
				this.fieldName = childNode;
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
			// Set the current node back to the parent node on exit of this
			// method
			Unmarshallable topNode = this.getCurrentUNode();
			// Hands focus back to the parent; the root has no parent and keeps focus.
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
			// Character content of this element itself is ignored
			String data = new String(ch, start, length);
			data = data.trim();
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

} // end of class CmpFieldImpl
