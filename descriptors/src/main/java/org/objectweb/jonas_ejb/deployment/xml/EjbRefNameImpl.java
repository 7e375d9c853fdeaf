package org.objectweb.jonas_ejb.deployment.xml;

import org.xml.sax.InputSource;

/**
 * SAX handler that both holds one ejb-ref-name element (text value plus optional id attribute) and
 * parses it. During parsing it acts as content, lexical and error handler, and forwards events to
 * whatever node is current.
 */
public class EjbRefNameImpl extends org.xml.sax.helpers.DefaultHandler implements java.lang.Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler, EjbRefName {

	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	private java.lang.String value;

	/**
	 * Internal state flag recording whether the value has been set.
	 */
	private boolean zeus_ValueSet;

	/**
	 * Written as an attribute only when zeus_IdSet is true and the id is not null, so an id set to
	 * null or never set is left out.
	 */
	private java.lang.String id;

	/**
	 * Internal state flag recording whether the id has been set.
	 */
	private boolean zeus_IdSet;

	/**
	 * Internal string to store a DOCTYPE entry
	 */
	private java.lang.String docTypeString;

	/**
	 * Internal String to store the output encoding used when marshalling
	 */
	private java.lang.String outputEncoding;

	/**
	 * Internal reference to the current SAX node being processed.
	 */
	private Unmarshallable zeus_currentUNode;

	/**
	 * Internal reference to the parent SAX node being processed.
	 */
	private Unmarshallable zeus_parentUNode;

	/**
	 * Internal flag to toggle the processing of the current node.
	 */
	private boolean zeus_thisNodeHandled = false;

	/**
	 * Whether a DOCTYPE has been specified.
	 */
	private boolean hasDTD;

	/**
	 * Field for storing the validate flag.  It is set to the validate
	 * value passed into the unmarshal method.
	 */
	private boolean validate;

	/**
	 * Field for storing namespace mappings, needed when marshalling.
	 */
	private java.util.Map namespaceMappings;

	/**
	 * Internal reference to the EntityResolver used in SAX parsing.
	 */
	private static org.xml.sax.EntityResolver entityResolver = null;

	/**
	 * Internal reference to the ErrorHandler used in SAX validation.
	 */
	private static org.xml.sax.ErrorHandler errorHandler = null;

	// Prototype object for making clones from.
	private static EjbRefNameImpl prototype = null;

	//----------------/
	//- Constructors -/
	//----------------/


	public static void setPrototype(EjbRefNameImpl obj) {
		// Static and shared by every caller. Once set, newInstance returns clones of this object
		// instead of fresh instances.
		EjbRefNameImpl.prototype = obj;
	}

	/**
	 * Returns null instead of throwing if the prototype cannot be cloned. unmarshal uses the
	 * result without a null check.
	 */
	public static EjbRefNameImpl newInstance() {
		try {
			// A cloned prototype carries over its value, id, DOCTYPE and namespaceMappings map, so
			// parsed content is added to that state.
			if (prototype == null) {
				return new EjbRefNameImpl();
			}
			EjbRefNameImpl copy = (EjbRefNameImpl) prototype.clone();
			copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
			return copy;
		} catch (java.lang.CloneNotSupportedException cloneException) {
			return null;
		}
	}

	public EjbRefNameImpl() {
		super();
		zeus_ValueSet = false;
		zeus_IdSet = false;
		// Empty by default, so marshal writes only a blank line where a DOCTYPE would go.
		docTypeString = "";
		hasDTD = false;
		validate = false;
		// Filled by startPrefixMapping during parsing and written back out as xmlns attributes by
		// writeXMLRepresentation.
		namespaceMappings = new java.util.HashMap();
	}

	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * Method getValue.
	 * @return the value of the value field, or null if not set
	 */
	public java.lang.String getValue() {
		return this.value;
	}

	/**
	 * Method setValue.
	 * @param _value the value of the value field for this instance.
	 */
	public void setValue(java.lang.String _value) {
		this.value = _value;
		this.zeus_ValueSet = true;
	}

	/**
	 * Method getId.
	 * @return the value of the id field, or null if not set
	 */
	public java.lang.String getId() {
		return this.id;
	}

	/**
	 * Method setId.
	 * @param _id the value of the id field for this instance.
	 */
	public void setId(java.lang.String _id) {
		this.id = _id;
		this.zeus_IdSet = true;
	}

	/**
	 * Method setDocType.
	 * @param _name the name of this doc-type.
	 * @param _publicId the public identifier of this DOCTYPE.
	 * @param _systemId the system identifier of this DOCTYPE (URL).
	 */
	public void setDocType(java.lang.String _name, java.lang.String _publicId, java.lang.String _systemId) {
		// SAXException is swallowed here. The startDTD code shown never throws, so this call
		// cannot fail.
		try {
			startDTD(_name, _publicId, _systemId);
		} catch (org.xml.sax.SAXException saxe) {
		}
	}

	/**
	 * Method setOutputEncoding.
	 * @param _outputEncoding the output encoding that was used (default is
	 * UTF-8 which is generated if no other valid encoding is passed in) when
	 * marshalling this class.  Encoding is one of the encodings used by Java.
	 */
	public void setOutputEncoding(java.lang.String _outputEncoding) {
		this.outputEncoding = _outputEncoding;
	}

	/**
	 * Method marshal.
	 * @param writer the File instance to marshal to that will be used for output.
	 */
	public void marshal(java.io.File writer) throws java.io.IOException {
		// The bytes are written in the encoding that the XML declaration names.
		marshal(new java.io.FileOutputStream(writer));
	}

	/**
	 * Method marshal.
	 * @param writer the java.io.OutputStream instance to marshal to that will be used for output.
	 */
	public void marshal(java.io.OutputStream writer) throws java.io.IOException {
		marshal(new java.io.OutputStreamWriter(writer, outputEncoding != null ? outputEncoding : "UTF-8"));
	}

	/**
	 * Method marshal.
	 * @param writer the java.io.Writer instance to marshal to that will be used for output.
	 */
	public void marshal(java.io.Writer writer) throws java.io.IOException {
		// Closes the writer when done, so the caller's stream cannot be used afterwards.
		writer.write("<?xml version=\"1.0\" ");
		// The encoding is only written into the declaration. It does not change how the writer
		// encodes characters.
		if (outputEncoding != null) {
			writer.write("encoding=\"");
			writer.write(outputEncoding);
			writer.write("\"?>\n\n");
		} else {
			writer.write("encoding=\"UTF-8\"?>\n\n");
		}
		writer.write(docTypeString);
		writer.write("\n");
		this.writeXMLRepresentation(writer, "");
		writer.flush();
		writer.close();
	}

	/**
	 * Method writeXMLRepresentation
	 */
	protected void writeXMLRepresentation(java.io.Writer writer, String indentStr) throws java.io.IOException {
		writer.write(indentStr);
		writer.write("<ejb-ref-name");
		// One xmlns attribute per recorded prefix. An empty or blank prefix becomes the default
		// namespace declaration (plain xmlns="...").
		for (java.util.Iterator i = namespaceMappings.keySet().iterator(); i.hasNext();) {
			String prefix = (String) i.next();
			String uri = (String) namespaceMappings.get(prefix);
			writer.write(" xmlns");
			if (!prefix.trim().equals("")) {
				writer.write(":");
				writer.write(prefix);
			}
			writer.write("=\"");
			writer.write(uri);
			writer.write("\"\n        ");
		}
		if (zeus_IdSet && this.id != null) {
			writer.write(" id=\"");
			writer.write(escapeAttributeValue(this.id));
			writer.write("\"");
		}
		// A null value gives a self-closing tag. An empty string gives an open/close pair with no
		// content.
		if (this.getValue() != null) {
			writer.write(">");
			writer.write(escapeTextValue(this.getValue()));
			writer.write("</ejb-ref-name>\n");
		} else {
			writer.write("/>\n");
		}
	}

	/**
	 * Method escapeAttributeValue.
	 * @param src string to escape
	 * @return escaped string
	 */
	private String escapeAttributeValue(String src) {
		// Only double quotes, ampersands and less-than signs are escaped. For example, a"b becomes a&quot;b.
		String tmpStr = src;
		int index = 0;
		// replace all '"'
		for (index = 0; index < tmpStr.length(); index++) {
			if (tmpStr.charAt(index) == '\"') {
				// index then sits on the '&' of the inserted entity, and the loop steps past
				// characters that need no escaping.
				tmpStr = tmpStr.substring(0, index) + "&quot;" + tmpStr.substring(index + 1);
			} else if (tmpStr.charAt(index) == '<') {
				tmpStr = tmpStr.substring(0, index) + "&lt;" + tmpStr.substring(index + 1);
			} else if (tmpStr.charAt(index) == '&') {
				tmpStr = tmpStr.substring(0, index) + "&amp;" + tmpStr.substring(index + 1);
			}
		}
		return tmpStr;
	}

	/**
	 * Method escapeTextValue.
	 * @param src string to escape
	 * @return escaped string
	 */
	private String escapeTextValue(String src) {
		// Only '&', '<' and '>' are escaped. For example, a<b becomes a&lt;b, and a&b becomes a&amp;b.
		String tmpStr = src;
		int index = 0;
		// replace all '&'  '<'  '>'
		for (index = 0; index < tmpStr.length(); index++) {
			if (tmpStr.charAt(index) == '&') {
				tmpStr = tmpStr.substring(0, index) + "&amp;" + tmpStr.substring(index + 1);
			} else if (tmpStr.charAt(index) == '<') {
				tmpStr = tmpStr.substring(0, index) + "&lt;" + tmpStr.substring(index + 1);
			} else if (tmpStr.charAt(index) == '>') {
				tmpStr = tmpStr.substring(0, index) + "&gt;" + tmpStr.substring(index + 1);
			}
		}
		return tmpStr;
	}

	/**
	 * Method setEntityResolver.  The EntityResolver is used
	 * throughout the unmarshalling process to resolve external
	 * entities.
	 * @param entityResolverParam a SAX2 EntityResolver to use
	 */
	public static void setEntityResolver(org.xml.sax.EntityResolver entityResolverParam) {
		// Static, so it applies to every later unmarshal of this class, on any thread.
		entityResolver = entityResolverParam;
	}

	/**
	 * Method setErrorHandler.  The ErrorHandler is used to handle
	 * (callback) on errors that occur in SAX parsing.
	 * @param errorHandlerParam a SAX ErrorHandler to use
	 */
	public static void setErrorHandler(org.xml.sax.ErrorHandler errorHandlerParam) {
		// Static and shared. error and fatalError below decide whether it is reached at all.
		errorHandler = errorHandlerParam;
	}

	/**
	 * Method unmarshal.
	 * @param reader the File, InputStream or java.io.Reader instance to unmarshal from.
	 * @return the unmarshalled EjbRefName object instance
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.EjbRefName unmarshal(java.io.File reader) throws java.io.IOException {
		// The parser reads the bytes itself, so the encoding the document declares is used.
		return EjbRefNameImpl.unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(reader)), false);
	}

	/**
	 * Method unmarshal.
	 * @param reader the File, InputStream or java.io.Reader instance to unmarshal from.
	 * @param validate the flag indicating whether or not to validate the parse.
	 * @return the unmarshalled EjbRefName object instance
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.EjbRefName unmarshal(java.io.File reader, boolean validate) throws java.io.IOException {
		return EjbRefNameImpl.unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(reader)), validate);
	}

	/**
	 * Method unmarshal.
	 * @param reader the File, InputStream or java.io.Reader instance to unmarshal from.
	 * @return the unmarshalled EjbRefName object instance
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.EjbRefName unmarshal(java.io.InputStream reader) throws java.io.IOException {
		return EjbRefNameImpl.unmarshal(new org.xml.sax.InputSource(reader), false);
	}

	/**
	 * Method unmarshal.
	 * @param reader the File, InputStream or java.io.Reader instance to unmarshal from.
	 * @param validate the flag indicating whether or not to validate the parse.
	 * @return the unmarshalled EjbRefName object instance
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.EjbRefName unmarshal(java.io.InputStream reader, boolean validate) throws java.io.IOException {
		return EjbRefNameImpl.unmarshal(new org.xml.sax.InputSource(reader), validate);
	}

	/**
	 * Method unmarshal.
	 * @param reader the File, InputStream or java.io.Reader instance to unmarshal from.
	 * @return the unmarshalled EjbRefName object instance
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.EjbRefName unmarshal(java.io.Reader reader) throws java.io.IOException {
		return EjbRefNameImpl.unmarshal(reader, false);
	}

	/**
	 * Method unmarshal.
	 * @param reader the File, InputStream or java.io.Reader instance to unmarshal from.
	 * @param validate the flag indicating whether or not to validate the parse.
	 * @return the unmarshalled EjbRefName object instance
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.EjbRefName unmarshal(java.io.Reader reader, boolean validate) throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(reader), validate);
	}

	private static org.objectweb.jonas_ejb.deployment.xml.EjbRefName unmarshal(org.xml.sax.InputSource xmlSrc, boolean validate) throws java.io.IOException {
		// The object is its own current node with no parent, so every SAX event is handled here,
		// not forwarded.
		EjbRefNameImpl targetObject = EjbRefNameImpl.newInstance();
		targetObject.setValidating(validate);
		targetObject.setCurrentUNode(targetObject);
		targetObject.setParentUNode(null);
		org.xml.sax.XMLReader xmlReader = null;
		// The parser class comes from the org.xml.sax.driver system property, with Xerces as the
		// fallback.
		java.lang.String parserName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
		try {
			// create the parser
			xmlReader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserName);
			// set all the various handlers the same object
			if (entityResolver != null) {
				xmlReader.setEntityResolver(entityResolver);
			}
			// The object itself is the error handler. The static errorHandler is only reached
			// through its callbacks.
			xmlReader.setErrorHandler(targetObject);
			// Registering as lexical handler is what makes startDTD run, which sets hasDTD for the
			// validation check.
			xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", targetObject);
			xmlReader.setContentHandler(targetObject);
		} catch (org.xml.sax.SAXException xe) {
			throw new java.io.IOException("Could not load XML parser: " + xe.getMessage());
		}
		// Parse the InputSource
		try {
			try {
				// do not resolve external general entities
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (org.xml.sax.SAXException unsupported) {
				throw unsupported;
			}
			xmlReader.setFeature("http://xml.org/sax/features/validation", validate);
			xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
			// Namespace processing gives localName for the element match, and startPrefixMapping
			// events fill namespaceMappings.
			xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
			xmlReader.parse(xmlSrc);
		} catch (org.xml.sax.SAXException se) {
			// SAX errors, including the missing-DTD error raised in error/fatalError, reach
			// callers as IOException carrying only the message.
			throw new java.io.IOException("Error parsing XML document: " + se.getMessage());
		}
		return targetObject;
	}


	public Unmarshallable getParentUNode() {
		return zeus_parentUNode;
	}


	public void setParentUNode(Unmarshallable unode) {
		zeus_parentUNode = unode;
	}

	public Unmarshallable getCurrentUNode() {
		return zeus_currentUNode;
	}


	public void setCurrentUNode(Unmarshallable unode) {
		zeus_currentUNode = unode;
	}


	public void setValidating(boolean validate) {
		this.validate = validate;
	}


	public void startDocument() throws org.xml.sax.SAXException {
	// intentionally blank
	}


	public void setDocumentLocator(org.xml.sax.Locator locator) {
	// intentionally blank
	}


	public void startPrefixMapping(java.lang.String prefix, java.lang.String uri) throws org.xml.sax.SAXException {
		// A later mapping for the same prefix replaces the earlier URI.
		namespaceMappings.put(prefix, uri);
	}


	public void startElement(java.lang.String uri, java.lang.String localName, java.lang.String qName, org.xml.sax.Attributes atts) throws org.xml.sax.SAXException {
		org.xml.sax.ContentHandler cHandler = getCurrentUNode();
		// Forward while another node is current. With the setup in unmarshal this is always this
		// object.
		if (cHandler != this) {
			cHandler.startElement(uri, localName, qName, atts);
			return;
		}
		// Only the first matching element is handled. Later or other elements are ignored, though
		// their text still reaches characters.
		if (localName.equals("ejb-ref-name") && !zeus_thisNodeHandled) {
			// Interesting Attributes
			int length = atts.getLength();
			for (int i = 0; i < length; i++) {
				java.lang.String zeus_curAttLName = atts.getLocalName(i);
				java.lang.String zeus_curAttValue = atts.getValue(i);
				// Matched by local name only, so an id attribute in any namespace is accepted.
				if (zeus_curAttLName.equals("id")) {
					this.setId(zeus_curAttValue);
				}
			}
			zeus_thisNodeHandled = true;
			return;
		}
	}


	public void endElement(java.lang.String uri, java.lang.String localName, java.lang.String name) throws org.xml.sax.SAXException {
		org.xml.sax.ContentHandler cHandler = getCurrentUNode();
		if (cHandler != this) {
			cHandler.endElement(uri, localName, name);
			return;
		}
		// Begin all EndElement Stuff
		if (this.value == null) {
			// Turns an empty element into "" rather than null, so marshal writes open/close tags
			// and not a self-closing one.
			this.value = "";
		} else {
			value = value.trim();
		}
		// end of all EndElement stuff
		Unmarshallable parentUNode = getCurrentUNode().getParentUNode();
		// Hands control back to the parent node. When parsing started here the parent is null, so
		// nothing changes.
		if (parentUNode != null) {
			parentUNode.setCurrentUNode(parentUNode);
		}
	}


	public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {
		org.xml.sax.ContentHandler cHandler = getCurrentUNode();
		if (cHandler != this) {
			cHandler.characters(ch, start, length);
			return;
		}
		// Chunks are appended as they arrive; endElement trims the whole text once.
		java.lang.String tempString = new java.lang.String(ch, start, length);
		if (this.value == null) {
			this.value = tempString;
		} else {
			this.value = new java.lang.StringBuffer(value).append(tempString).toString();
		}
	}


	public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {
	// comments are ignored
	}


	public void warning(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
		if (errorHandler != null) {
			errorHandler.warning(exception);
		}
	}


	public void error(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
		// if validating, but this document has no DOCTYPE
		if (validate && !hasDTD) {
			throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. "
						+ "Please supply a DTD through a DOCTYPE reference.");
		}
		// Now, allow the error handler to handle the SAXParseException
		if (errorHandler != null) {
			errorHandler.error(exception);
		} else if (validate) {
			throw exception;
		}
	}


	public void fatalError(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
		// if validating, but this document has no DOCTYPE
		if (validate && !hasDTD) {
			throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. "
						+ "Please supply a DTD through a DOCTYPE reference.");
		}
		// Now, allow the error handler to handle the SAXParseException
		if (errorHandler != null) {
			errorHandler.fatalError(exception);
		}
	}


	public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId) throws org.xml.sax.SAXException {
		// A null or empty name clears the DOCTYPE but leaves hasDTD as it was.
		if (name == null || name.equals("")) {
			docTypeString = "";
		} else {
			hasDTD = true;
			java.lang.StringBuffer dtdBuffer = new java.lang.StringBuffer();
			boolean hasPublic = false;
			dtdBuffer.append("<!DOCTYPE ").append(name);
			if (publicId != null && !publicId.equals("")) {
				dtdBuffer.append(" PUBLIC \"").append(publicId).append("\"");
				hasPublic = true;
			}
			if (systemId != null && !systemId.equals("")) {
				// SYSTEM is written only without a public id. For example, name x, public P,
				// system S gives <!DOCTYPE x PUBLIC "P" "S">.
				if (!hasPublic) {
					dtdBuffer.append(" SYSTEM");
				}
				dtdBuffer.append(" \"").append(systemId).append("\"");
			}
			dtdBuffer.append(">");
			docTypeString = dtdBuffer.toString();
		}
	}


	public void endDTD() throws org.xml.sax.SAXException {
	// intentionally blank
	}


	public void startEntity(java.lang.String name) throws org.xml.sax.SAXException {
	// intentionally blank
	}


	public void endEntity(java.lang.String name) throws org.xml.sax.SAXException {
	// intentionally blank
	}


	public void startCDATA() throws org.xml.sax.SAXException {
	// intentionally blank
	}


	public void endCDATA() throws org.xml.sax.SAXException {
	// intentionally blank
	}

}
