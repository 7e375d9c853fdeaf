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

/**
 * <pre>
 *      The persistence-type element specifies an entity bean's persistence
 *      management type. The type must be one of the two following:
 * 
 *              Bean
 *              Container
 * 
 *  The following is an example of an enterprise bean implementation
 *  class whose instances manage their own persistence:
 * 
 *      ...
 *      package com.acme;
 * 
 *      public class FooBean implements javax.ejb.EntityBean {
 *              ...
 *      }
 * 
 *  The following is the corresponding enterprise bean declaration
 *  in the deployment descriptor:
 * 
 *      &lt;entity>
 *              ....
 *              &lt;persistence-type>Bean&lt;/persistence-type>
 *              &lt;prim-key-class>java.lang.String&lt;/prim-key-class>
 *      &lt;/entity>
 *      
 *      
 *    &lt;element name="persistence-type"&gt;
 *      &lt;complexType content="textOnly"&gt;
 *           &lt;attribute name="id" type="ID"/&gt;
 *      &lt;/complexType&gt;
 *    &lt;/element&gt;
 * 	
 * </pre>
 */

public class PersistenceTypeImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, PersistenceType {

	/**
	 * The string value
	 */
	private String value;
	/**
	 * Field determining whether or not this instance has been "dirtied" (changed).
	 */
	private boolean valueSet;
	/**
	 * The id attribute value
	 */
	private String id;
	/**
	 * Field determining whether or not this instance has been "dirtied" (changed).
	 */
	private boolean idSet;
	/**
	 * DOC Type element
	 */
	private String docTypeString;
	/**
	 * String representation of the output encoding.
	 */
	private String outputEncoding;
	/**
	 * Variable used for saving unmarshalling state
	 */
	private Unmarshallable currentUNode;
	/**
	 * Variable used for saving unmarshalling state
	 */
	private Unmarshallable parentUNode;
	/**
	 * Variable used for saving unmarshalling state
	 */
	private boolean thisNodeHandled = false;
	/**
	 * Was a DTD specified for the XML document that we unmarshalled?
	 */
	private boolean hasDTD;
	/**
	 * Validate the XML when unmarshalling it?
	 */
	private boolean validate;
	/**
	 * Namespace mappings for this element. This will only be filled in when
	 * unmarshalling
	 */
	private Map namespaceMappings;
	/**
	 * Entity resolver to use when unmarshalling an XML instance.
	 */
	private static EntityResolver entityResolver;
	/**
	 * Error handler to use when unmarshalling an XML instance.
	 */
	private static ErrorHandler errorHandler;

	/**
	 * The prototype instance that is cloned in <code>newInstance()</code>
	 */
	private static PersistenceTypeImpl prototype = null;

	/**
	 * Use instance as prototype for <code>newInstance()</code>. Subclasses
	 * should use <code>setPrototype(new (thisclassname)())</code>.
	 * 
	 * @param inst used to construct new instances with <code>newInstance()</code>
	 */
	public static void setPrototype(PersistenceTypeImpl inst) {
		// The prototype is static, so it affects every later newInstance() call, including the one
		// inside unmarshal(). null goes back to plain construction.
		prototype = inst;
	}

	/**
	 * Create an instance of PersistenceType.
	 * 
	 * @see #setPrototype
	 * @return instance of PersistenceType
	 */
	public static PersistenceTypeImpl newInstance() {
		PersistenceTypeImpl impl = null;

		try {
			// The clone copies the prototype's fields, including id and idSet. An id set on the
			// prototype therefore appears in every new instance.
			if (prototype == null) {
				impl = new PersistenceTypeImpl();
			} else {
				impl = (PersistenceTypeImpl) prototype.clone();
				impl.namespaceMappings = new HashMap(prototype.namespaceMappings);
			}
		}
		catch(CloneNotSupportedException e) {
			// Should never occur
		}

		// The class implements Cloneable, so Object.clone does not throw here. impl is null only
		// if that catch block is reached.
		return impl;
	}

	/**
	 * PersistenceTypeImpl constructor
	 */
	public PersistenceTypeImpl() {
		super();
		valueSet = false;
		// idSet starts false, so a new instance writes no id attribute until setId is called or an
		// id is read from input.
		idSet = false;
		docTypeString = "";
		hasDTD = false;
		validate = false;
		namespaceMappings = new HashMap();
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
	 * 
	 * @param v value to assign to value.
	 */
	public void setValue(String v) {
		this.value = v;
		valueSet = true;
	}

	/**
	 * Get the value of id.
	 * 
	 * @return id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Set the value of id.
	 * 
	 * @param v value to assign to id.
	 */
	public void setId(String v) {
		this.id = v;
		// Output depends on idSet, not on whether id is empty. Calling setId, even with "", causes
		// an id attribute to be written.
		idSet = true;
	}

	/**
	 * Set DOCTYPE declaration for this element.
	 * 
	 * @param rootElement Name of the root element.
	 * @param publicId DOCTYPE public id.
	 * @param systemId URN for the DTD.
	 */
	public void setDocType(String rootElement, String publicId, String systemId) {
		// Use the startDTD method to build doc string.

		try {
			// The shown startDTD never throws, so the empty catch loses nothing. A null or empty
			// rootElement clears the DOCTYPE.
			this.startDTD(rootElement, publicId, systemId);
		}
		catch(SAXException se) {
		}
	}

	/**
	 * Set the encoding to use for output. The File and OutputStream variants of marshal encode with it;
	 * "marshal(Writer)" keeps the Writer's own charset.
	 * 
	 * @param encoding Encoding to use for output.
	 */
	public void setOutputEncoding(String encoding) {
		// The File and OutputStream variants of marshal encode with it; a Writer passed to
		// marshal keeps its own charset. null restores "UTF-8".
		outputEncoding = encoding;
	}

	/**
	 * Writes this element and it's child elements to a file. This will produce a
	 * full XML document.
	 * 
	 * @param file Output file.
	 * @exception IOException An IO error occured.
	 */
	public void marshal(File file) throws IOException {
		// The bytes are written in the encoding that the XML declaration names.
		marshal(new FileOutputStream(file));
	}

	/**
	 * Writes this element and it's child elements to an OutputStream. This will
	 * produce a full XML document.
	 * 
	 * @param stream Output stream to write to.
	 * @exception IOException An IO error occured.
	 */
	public void marshal(OutputStream stream) throws IOException {
		marshal(new OutputStreamWriter(stream, outputEncoding != null ? outputEncoding : "UTF-8"));
	}

	/**
	 * Writes this element and it's child elements to a Writer. This will produce a
	 * full XML document.
	 * 
	 * @param w Output writer.
	 * @exception IOException An IO error occured.
	 */
	public void marshal(Writer w) throws IOException {
		w.write("<?xml version=\"1.0\" ");
		if (outputEncoding != null) {
			w.write("encoding=\"");
			w.write(outputEncoding);
			w.write("\"?>\n\n");
		}
		else {
			// use UTF-8 as default
			w.write("encoding=\"UTF-8\"?>\n\n");
		}
		w.write(docTypeString);
		w.write("\n");
		writeXMLRepresentation(w, "");
		w.flush();
		// The caller's Writer, and any stream under it, is closed once marshal returns.
		w.close();
	}

	/**
	 * Writes this element and it's child elements to a Writer using the provided
	 * preceding string as leading whitespace. This will not produce a full XML
	 * document.
	 * 
	 * @param w Output writer.
	 * @param s String to use as leading whitespace.
	 * @exception IOException An IO error occured.
	 */
	protected void writeXMLRepresentation(Writer w, String s) throws IOException {
		w.write(s);
		w.write("<persistence-type");
		/**
		 * Write namespace declarations and attributes
		 */
		Iterator prefixes = namespaceMappings.keySet().iterator();
		// HashMap order makes the xmlns order unstable. An empty prefix yields xmlns="uri". Each
		// declaration is followed by a newline and eight spaces.
		while (prefixes.hasNext()) {
			String prefix = (String) prefixes.next();
			String uri = (String) namespaceMappings.get(prefix);
			w.write(" xmlns");
			if (prefix.trim().equals("") == false) {
				w.write(":");
				w.write(prefix);
			}
			w.write("=\"");
			w.write(uri);
			w.write("\"\n        ");
		}
		// The id attribute comes after the namespace declarations. For example, <persistence-type
		// id="t1">Bean</persistence-type>.
		if (idSet && id != null) {
			w.write(" id=\"");
			w.write(escapeAttributeValue(id));
			w.write("\"");
		}
		// An unmarshalled element always has a non-null value, because endElement replaces null
		// with "". It is therefore written as an open/close pair.
		if (getValue() != null) {
			w.write(">");
			w.write(escapeTextValue(getValue()));
			w.write("</persistence-type>\n");
		}
		else {
			// No value - or children.
			w.write("/>\n");
		}
	}

	/**
	 * Escapes the value for write as an attribute value. Right at the moment only
	 * quotes, ampersands and less-than signs are escaped.
	 * 
	 * @param value Attribute string value.
	 * @return Attribute string escaped
	 */
	private String escapeAttributeValue(String value) {
		String escaped = value;
		// Each replacement moves the index into "&quot;", which has no quote, so every quote is
		// replaced once. For example, a"b becomes a&quot;b.
		for (int i = 0; i < escaped.length(); i++) {
			if (escaped.charAt(i) == '\"') {
				escaped = escaped.substring(0, i) + "&quot;" + escaped.substring(i + 1);
			} else if (escaped.charAt(i) == '<') {
				escaped = escaped.substring(0, i) + "&lt;" + escaped.substring(i + 1);
			} else if (escaped.charAt(i) == '&') {
				escaped = escaped.substring(0, i) + "&amp;" + escaped.substring(i + 1);
			}
		}
		return escaped;
	}

	/**
	 * Escapes the value for write. Right at the moment only ampersand, greater-than and less-than are escaped.
	 * 
	 * @param value String value.
	 * @return string escaped
	 */
	private String escapeTextValue(String value) {
		String escaped = value;
		// The inserted entities contain no '<' or '>', so no character is escaped twice. For
		// example, <x> becomes &lt;x&gt;.
		for (int i = 0; i < escaped.length(); i++) {
			switch (escaped.charAt(i)) {
				case '<':
					escaped = escaped.substring(0, i) + "&lt;" + escaped.substring(i + 1);
					break;
				case '>':
					escaped = escaped.substring(0, i) + "&gt;" + escaped.substring(i + 1);
					break;
				case '&':
					escaped = escaped.substring(0, i) + "&amp;" + escaped.substring(i + 1);
			}
		}
		return escaped;
	}

	/**
	 * Set the default entity resolver.
	 * 
	 * @param resolver Entity resolver to use.
	 */
	public static void setEntityResolver(EntityResolver resolver) {
		// This is static and is shared by every later unmarshal call of this class.
		entityResolver = resolver;
	}

	/**
	 * Set the default error handler.
	 * 
	 * @param handler Error handler to use.
	 */
	public static void setErrorHandler(ErrorHandler handler) {
		errorHandler = handler;
	}

	/**
	 * Read in an XML representation of this element.
	 * 
	 * @param file Input file.
	 * @exception IOException An IO exception occured.
	 * @return The unmarshalled element.
	 */
	public static PersistenceType unmarshal(File file) throws IOException {
		// The parser reads the bytes itself, so the encoding the document declares is used.
		return unmarshal(new InputSource(new FileInputStream(file)), false);
	}

	/**
	 * Read in an XML representation of this element.
	 * 
	 * @param file Input file.
	 * @param validate Should the XML be validated?
	 * @exception IOException An IO exception occured.
	 * @return The unmarshalled element.
	 */
	public static PersistenceType unmarshal(File file, boolean validate) throws IOException {
		return unmarshal(new InputSource(new FileInputStream(file)), validate);
	}

	/**
	 * Read in an XML representation of this element.
	 * 
	 * @param stream Input stream.
	 * @exception IOException An IO exception occured.
	 * @return The unmarshalled element.
	 */
	public static PersistenceType unmarshal(InputStream stream) throws IOException {
		return unmarshal(new InputSource(stream), false);
	}

	/**
	 * Read in an XML representation of this element.
	 * 
	 * @param stream Input stream.
	 * @param validate Should the XML be validated?
	 * @exception IOException An IO exception occured.
	 * @return The unmarshalled element.
	 */
	public static PersistenceType unmarshal(InputStream stream, boolean validate) throws IOException {
		return unmarshal(new InputSource(stream), validate);
	}

	/**
	 * Read in an XML representation of this element.
	 * 
	 * @param reader Input reader.
	 * @exception IOException An IO exception occured.
	 * @return The unmarshalled element.
	 */
	public static PersistenceType unmarshal(Reader reader) throws IOException {
		return unmarshal(reader, false);
	}

	/**
	 * Read in an XML representation of this element.
	 * 
	 * @param reader Input reader.
	 * @param validate Should the XML be validated?
	 * @exception IOException An IO exception occured.
	 * @return The unmarshalled element.
	 */
	public static PersistenceType unmarshal(Reader reader, boolean validate) throws IOException {
		return unmarshal(new InputSource(reader), validate);
	}

	private static PersistenceType unmarshal(InputSource inputSource, boolean validate) throws IOException {
		// The root acts as its own current node with a null parent, so it handles every parse
		// event directly.
		PersistenceTypeImpl root = newInstance();
		root.setValidating(validate);
		root.setCurrentUNode(root);
		root.setParentUNode(null);
		XMLReader parser = null;
		/**
		 * Check if there is a system property that provides the XML parser class.
		 * If not, use the Xerces parser
		 */
		String xmlParserClass = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
		try {
			parser = XMLReaderFactory.createXMLReader(xmlParserClass);
			if (entityResolver != null) {
				parser.setEntityResolver(entityResolver);
			}
			parser.setErrorHandler(root);
			// This registration is required for startDTD to be called and for hasDTD to be set
			// before any error callback checks it.
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", root);
			parser.setContentHandler(root);
		}
		catch(SAXException e) {
			throw new IOException("Could not load XML parser: " + e.getMessage());
		}
		try {
			parser.setFeature("http://xml.org/sax/features/validation", validate);
			// Namespace processing must be on. startElement matches on localName, which may
			// otherwise be empty.
			parser.setFeature("http://xml.org/sax/features/namespaces", true);
			// xmlns declarations are then reported only through startPrefixMapping, not among the
			// attributes, so the id loop never sees them.
			parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
			try {
				// Parsers that do not support this feature throw, and the unmarshal fails.
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch(SAXException e) {
				throw e;
			}
			parser.parse(inputSource);
		}
		catch(SAXException e) {
			throw new IOException("Error parsing XML document: " + e.getMessage());
		}
		// Everything is fine. Return the object.
		return (PersistenceType) root;
	}

	/**
	 * Get the parent unmarshallable node.
	 * 
	 * @return Parent unmarshallable node.
	 */
	public Unmarshallable getParentUNode() {
		return parentUNode;
	}

	/**
	 * Set the parent unmarshallable node.
	 * 
	 * @param node Parent unmarshallable node.
	 */
	public void setParentUNode(Unmarshallable node) {
		this.parentUNode = node;
	}

	/**
	 * Get the current unmarshallable node.
	 * 
	 * @return Current unmarshallable node.
	 */
	public Unmarshallable getCurrentUNode() {
		return currentUNode;
	}

	/**
	 * Set the current unmarshallable node.
	 * 
	 * @param node Current unmarshallable node.
	 */
	public void setCurrentUNode(Unmarshallable node) {
		this.currentUNode = node;
	}

	/**
	 * Set if the XML should be validated.
	 * 
	 * @param validate Validate XML?
	 */
	public void setValidating(boolean validate) {
		this.validate = validate;
	}
	///////////////////////////////////////
	// ContentHandler methods
	///////////////////////////////////////

	/**
	 * Receive notification of the beginning of a document.
	 * 
	 * @exception SAXException Raised if an error occurs during processing.
	 */
	public void startDocument() throws SAXException {
	}

	/**
	 * Receive an object for locating the origin of SAX document events.
	 * 
	 * @param locator An object that can return the location of any SAX document event.
	 */
	public void setDocumentLocator(Locator locator) {
	}

	/**
	 * Begin the scope of a prefix-URI Namespace mapping.
	 * 
	 * @param prefix The Namespace prefix being declared.
	 * @param uri The Namespace URI the prefix is mapped to.
	 * @exception SAXException Raised if an error occurs during processing.
	 */
	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		namespaceMappings.put(prefix, uri);
	}

	/**
	 * Receive notification of the start of an element.
	 * 
	 * @param namespaceURI The Namespace URI, or the empty string if the element
	 * 		has no Namespace URI or if Namespace processing is not being performed.
	 * @param localName The local name (without prefix), or the empty string if
	 * 		Namespace processing is not being performed.
	 * @param qName The qualified name (with prefix), or the empty string if
	 * 		qualified names are not available.
	 * @param atts The attributes attached to the element.
	 * @exception SAXException Raised if an error occurs during processing.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		ContentHandler handler = getCurrentUNode();
		if (handler != this) {
			// Let child work on the element
			handler.startElement(namespaceURI, localName, qName, atts);
			return;
		}

		// Test if this element should be handled by this instance.
		if ((localName.equals("persistence-type") == false) || thisNodeHandled) {
			return;
		}
		// Ok, read attributes
		int length = atts.getLength();
		for (int i = 0; i < length; i++) {
			String name = atts.getLocalName(i);
			String value = atts.getValue(i);
			// Reading id goes through setId, which sets idSet, so the attribute is written again
			// on marshal. Other attribute names are ignored.
			if (name.equals("id")) {
				setId(value);
				continue;
			}
		}
		// Mark that this node was handled. (Safety measure).
		thisNodeHandled = true;
	}

	/**
	 * Receive notification of the end of an element.
	 * 
	 * @param namespaceURI The Namespace URI, or the empty string if the element
	 * 		has no Namespace URI or if Namespace processing is not being performed.
	 * @param localName The local name (without prefix), or the empty string if
	 * 		Namespace processing is not being performed.
	 * @param qName The qualified name (with prefix), or the empty string if
	 * 		qualified names are not available.
	 * @exception SAXException Raised if an error occurs during processing.
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		ContentHandler handler = getCurrentUNode();
		if (handler != this) {
			// Let child work on the element
			handler.endElement(namespaceURI, localName, qName);
			return;
		}
		// Don't leave a null value.
		if (value == null) {
			// An empty element leaves value as "" rather than null.
			value = "";
		} else {
			value = value.trim();
		}

		// Set parent node as current
		Unmarshallable parentUNode = getCurrentUNode().getParentUNode();
		if (parentUNode != null) {
			parentUNode.setCurrentUNode(parentUNode);
		}
	}

	/**
	 * Receive notification of character data.
	 * 
	 * @param chars The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
	 * @exception SAXException Raised if an error occurs during processing.
	 */
	public void characters(char[] chars, int start, int length) throws SAXException {
		ContentHandler handler = getCurrentUNode();
		if (handler != this) {
			// Let child work on the element
			handler.characters(chars, start, length);
			return;
		}
		// Get string value of the character array
		String tmp = new String(chars, start, length);
		// Chunks are appended as they arrive; endElement trims the whole text once.
		if (value == null) {
			value = tmp;
		}
		else {
			value = new StringBuffer(value).append(tmp).toString();
		}
	}
	///////////////////////////////////////
	// LexicalHandler methods
	///////////////////////////////////////

	/**
	 * Reports an XML comment anywhere in the document.
	 * 
	 * @param chars An array holding the characters in the comment.
	 * @param start The starting position in the array.
	 * @param length The number of characters to use from the array.
	 * @exception SAXException The application may raise an exception.
	 */
	public void comment(char[] chars, int start, int length) throws SAXException {
	}
	///////////////////////////////////////
	// ErrorHandler Methods
	///////////////////////////////////////

	/**
	 * Receive notification of a warning.
	 * 
	 * @param exception The warning information encapsulated in a SAX parse exception.
	 * @exception SAXException Any SAX exception, possibly wrapping another exception.
	 */
	public void warning(SAXParseException exception) throws SAXException {
		if (errorHandler != null) {
			errorHandler.warning(exception);
		}
	}

	/**
	 * Report a recoverable error.
	 * 
	 * @param exception The error information encapsulated in a SAX parse exception.
	 * @exception SAXException Any SAX exception, possibly wrapping another exception.
	 */
	public void error(SAXParseException exception) throws SAXException {
		// When validating without a DOCTYPE, any recoverable error stops the parse with this
		// message. Otherwise errors are dropped unless a static handler is set
		// or validation is on.
		if (validate == true && hasDTD == false) {
			throw new SAXException("Validation is turned on, but no DTD has been " + "specified in the input XML document. Please supply a DTD through a " + "DOCTYPE reference.");
		}
		if (errorHandler != null) {
			errorHandler.error(exception);
		} else if (validate) {
			throw exception;
		}
	}

	/**
	 * Report a fatal error.
	 * 
	 * @param exception The error information encapsulated in a SAX parse exception.
	 * @exception SAXException Any SAX exception, possibly wrapping another exception.
	 */
	public void fatalError(SAXParseException exception) throws SAXException {
		if (validate == true && hasDTD == false) {
			throw new SAXException("Validation is turned on, but no DTD has been " + "specified in the input XML document. Please supply a DTD through a " + "DOCTYPE reference.");
		}
		if (errorHandler != null) {
			errorHandler.fatalError(exception);
		}
	}
	///////////////////////////////////////
	// LexicalHandler DTD methods
	///////////////////////////////////////

	/**
	 * Reports the start of DTD declarations and builds the DOCTYPE string.
	 * 
	 * @param name The document type name.
	 * @param publicId The declared public identifier, or null.
	 * @param systemId The declared system identifier, or null.
	 * @exception SAXException The application may raise an exception.
	 */
	public void startDTD(String name, String publicId, String systemId) throws SAXException {
		// A null or empty name clears docTypeString but leaves hasDTD unchanged.
		if (name == null || name.equals("")) {
			docTypeString = "";
		}
		else {
			hasDTD = true;
			StringBuffer docTypeBuffer = new StringBuffer();
			boolean hasPublicId = false;
			// With public id pub and system id sys the result is <!DOCTYPE name PUBLIC "pub"
			// "sys">. With the system id alone it is <!DOCTYPE name SYSTEM "sys">.
			docTypeBuffer.append("<!DOCTYPE ").append(name);
			if (publicId != null && !publicId.equals("")) {
				docTypeBuffer.append(" PUBLIC \"").append(publicId).append("\"");
				hasPublicId = true;
			}
			if (systemId != null && !systemId.equals("")) {
				if (!hasPublicId) {
					docTypeBuffer.append(" SYSTEM");
				}
				docTypeBuffer.append(" \"").append(systemId).append("\"");
			}
			docTypeBuffer.append(">");
			docTypeString = docTypeBuffer.toString();
		}
	}

	/**
	 * Reports the end of DTD declarations.
	 * 
	 * @exception SAXException The application may raise an exception.
	 */
	public void endDTD() throws SAXException {
	}
	///////////////////////////////////////
	// LexicalHandler methods
	///////////////////////////////////////

	/**
	 * Begins the scope of an XML entity.
	 * 
	 * @param name The name of the entity.
	 * @exception SAXException The application may raise an exception.
	 */
	public void startEntity(String name) throws SAXException {
	}

	/**
	 * Ends the scope of an XML entity.
	 * 
	 * @param name The name of the entity.
	 * @exception SAXException The application may raise an exception.
	 */
	public void endEntity(String name) throws SAXException {
	}

	/**
	 * Marks the start of a CDATA section.
	 * 
	 * @exception SAXException The application may raise an exception.
	 */
	public void startCDATA() throws SAXException {
	}

	/**
	 * Mark the end of a CDATA section.
	 * 
	 * @exception SAXException The application may raise an exception.
	 */
	public void endCDATA() throws SAXException {
	}
}
