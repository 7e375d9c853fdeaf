package org.objectweb.jonas_ejb.deployment.xml;

import java.util.Iterator;

/**
 * Class MethodNameImpl.
 */
public class MethodNameImpl extends org.xml.sax.helpers.DefaultHandler implements java.lang.Cloneable, org.objectweb.jonas_ejb.deployment.xml.Unmarshallable, org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_ejb.deployment.xml.MethodName { 

	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	/**
	 * Field value.
	 */
	private java.lang.String value;

	/**
	 * Field zeus_ValueSet.
	 */
	private boolean zeus_ValueSet;

	/**
	 * Field id.
	 */
	private java.lang.String id;

	/**
	 * Field zeus_IdSet.
	 */
	private boolean zeus_IdSet;

	/**
	 * Field docTypeString.
	 */
	private java.lang.String docTypeString;

	/**
	 * Field outputEncoding.
	 */
	private java.lang.String outputEncoding;

	/**
	 * Field zeus_currentUNode.
	 */
	private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable zeus_currentUNode;

	/**
	 * Field zeus_parentUNode.
	 */
	private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable zeus_parentUNode;

	/**
	 * Field zeus_thisNodeHandled.
	 */
	private boolean zeus_thisNodeHandled = false;

	/**
	 * Field hasDTD.
	 */
	private boolean hasDTD;

	/**
	 * Field validate.
	 */
	private boolean validate;

	/**
	 * Field namespaceMappings.
	 */
	private java.util.Map namespaceMappings;

	/**
	 * Field entityResolver.
	 */
	private static org.xml.sax.EntityResolver entityResolver;

	/**
	 * Field errorHandler.
	 */
	private static org.xml.sax.ErrorHandler errorHandler;

	/**
	 * Field prototype.
	 */
	private static org.objectweb.jonas_ejb.deployment.xml.MethodNameImpl prototype = null;

	/**
	 * Method setPrototype.
	 * @param proto
	 */
	public static void setPrototype(org.objectweb.jonas_ejb.deployment.xml.MethodNameImpl proto) {
		prototype = proto;
	}

	/**
	 * Method newInstance.
	 * @return The new instance of this object.
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodNameImpl newInstance() {
		try {
			// Each clone gets its own copy of the prototype's namespace map.
			if (prototype == null) {
				return new MethodNameImpl();
			}
			MethodNameImpl copy = (MethodNameImpl) prototype.clone();
			copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
			return copy; 
		} catch (java.lang.CloneNotSupportedException e) {
			// Because the class implements Cloneable, Object.clone does not throw here and null is
			// not returned.
			return null; 
		}
	}

	//----------------/
	//- Constructors -/
	//----------------/

	public MethodNameImpl() {
		super();
		zeus_ValueSet = false;
		// The id attribute is left out on output until setId has been called.
		zeus_IdSet = false;
		// With no DOCTYPE text, marshal writes just a blank line after the XML declaration.
		this.docTypeString = "";
		this.hasDTD = false;

		/* Default to false. */
		this.validate = false;
		// This map holds prefix-to-URI pairs seen while parsing, and they are written back as
		// xmlns declarations.
		this.namespaceMappings = new java.util.HashMap();
	}

	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * Method getValue.
	 * @return String
	 */
	public java.lang.String getValue() {
		return this.value;
	}

	/**
	 * Method setValue.
	 * @param value
	 */
	public void setValue(java.lang.String value) {
		this.value = value;
		zeus_ValueSet = true;
	}

	/**
	 * Method getId.
	 * @return java.lang.String
	 */
	public java.lang.String getId() {
		return this.id;
	}

	/**
	 * Method setId.
	 * @param id
	 */
	public void setId(java.lang.String id) {
		this.id = id;
		zeus_IdSet = true;
	}

	/**
	 * Method setDocType.
	 * @param name
	 * @param publicId
	 * @param systemId
	 */
	public void setDocType(String name, String publicId, String systemId) {
		try {
			// startDTD as shown throws nothing, hence the empty catch. A non-empty name also marks
			// hasDTD.
			startDTD(name, publicId, systemId);
		} catch (org.xml.sax.SAXException sE) { 
		}
	}

	/**
	 * Method setOutputEncoding.
	 * @param outputEncoding
	 */
	public void setOutputEncoding(String outputEncoding) {
		this.outputEncoding = outputEncoding;
	}

	/**
	 * Method marshal.
	 * @param out
	 */
	public void marshal(java.io.File out) throws java.io.IOException {
		marshal(new java.io.FileOutputStream(out));
	}

	/**
	 * Method marshal.
	 * @param out
	 */
	public void marshal(java.io.OutputStream out) throws java.io.IOException {
		marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
	}

	/**
	 * Method marshal.
	 * @param out
	 */
	public void marshal(java.io.Writer out) throws java.io.IOException {
		// The declared encoding is outputEncoding or else UTF-8, independent of the Writer's own
		// encoding.
		out.write("<?");
		out.write("xml version=\"1.0\" ");
		if ( outputEncoding != null ) {
			out.write("encoding=\"");
			out.write(outputEncoding);
			out.write("\"?>\n\n");
		} else {
			out.write("encoding=\"UTF-8\"?>\n\n");
		}
		out.write(docTypeString);
		out.write("\n");
		writeXMLRepresentation(out, "");
		out.flush();
		// The writer is closed even when it came from the caller.
		out.close();
	}

	/**
	 * Method writeXMLRepresentation.
	 * @param out
	 * @param indent
	 */
	protected void writeXMLRepresentation(java.io.Writer out, String indent) throws java.io.IOException {
		out.write(indent);
		out.write("<");
		out.write("method-name");
		// HashMap keys give no fixed declaration order. An empty prefix yields a plain xmlns
		// declaration, and each declaration is followed by a newline and eight spaces.
		Iterator it = namespaceMappings.keySet().iterator();
		while (it.hasNext()) {
			String prefix = (String)it.next();
			String uri = (String)namespaceMappings.get(prefix);
			out.write(" xmlns");
			if (!prefix.trim().equals("")) {
				out.write(":");
				out.write(prefix);
			}
			out.write("=\"");
			out.write(uri);
			out.write("\"\n        ");
		}
		if (zeus_IdSet && id != null) {
			out.write(" ");
			out.write("id=\"");
			out.write(escapeAttributeValue(id));
			out.write("\"");
		}
		// After parsing, endElement has made value at least "", so <method-name/> comes back as
		// <method-name></method-name>. A null value is written self-closing.
		if (this.getValue() != null) {
			out.write(">");
			out.write(escapeTextValue(this.getValue()));
			out.write("</");
			out.write("method-name");
			out.write(">\n");
		} else {
			out.write("/>\n");
		}
	}

	/**
	 * Method escapeAttributeValue.
	 * @param text
	 * @return java.lang.String
	 */
	private java.lang.String escapeAttributeValue(java.lang.String text) {
		String retVal = text;
		// Each quote is swapped in place and scanning continues on the new text. a"b becomes
		// a&quot;b, since the entity holds no quote.
		for (int zeus_i = 0; zeus_i < retVal.length(); zeus_i++) {
			if (retVal.charAt(zeus_i) == '\"') {
				retVal = (new StringBuffer(retVal.substring(0,zeus_i))).append("&quot;").append(retVal.substring(zeus_i+1)).toString();
			} else if (retVal.charAt(zeus_i) == '<') {
				retVal = (new StringBuffer(retVal.substring(0,zeus_i))).append("&lt;").append(retVal.substring(zeus_i+1)).toString();
			} else if (retVal.charAt(zeus_i) == '&') {
				retVal = (new StringBuffer(retVal.substring(0,zeus_i))).append("&amp;").append(retVal.substring(zeus_i+1)).toString();
			}
		}
		return retVal;
	}

	/**
	 * Method escapeTextValue.
	 * @param text
	 * @return java.lang.String
	 */
	private java.lang.String escapeTextValue(java.lang.String text) {
		String retVal = text;
		// Only &, < and > are replaced, so a<b becomes a&lt;b. The inserted entities contain neither
		// character.
		for (int zeus_i = 0; zeus_i < retVal.length(); zeus_i++) {
			char c = retVal.charAt(zeus_i);
			if (c == '<') {
				retVal = (new StringBuffer(retVal.substring(0,zeus_i))).append("&lt;").append(retVal.substring(zeus_i+1)).toString();
			} else if (c == '>'){
				retVal = (new StringBuffer(retVal.substring(0,zeus_i))).append("&gt;").append(retVal.substring(zeus_i+1)).toString();
			} else if (c == '&'){
				retVal = (new StringBuffer(retVal.substring(0,zeus_i))).append("&amp;").append(retVal.substring(zeus_i+1)).toString();
			}
		}
		return retVal;
	}

	/**
	 * Method setEntityResolver.
	 * @param eR
	 */
	public static void setEntityResolver(org.xml.sax.EntityResolver eR) {
		// The static resolver is shared by every later unmarshal of this class.
		MethodNameImpl.entityResolver = eR;
	}

	/**
	 * Method setErrorHandler.
	 * @param eH
	 */
	public static void setErrorHandler(org.xml.sax.ErrorHandler eH) {
		MethodNameImpl.errorHandler = eH;
	}

	/**
	 * Method unmarshal.
	 * @param in
	 * @return MethodName
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodName unmarshal(java.io.File in) throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(in)), false);
	}

	/**
	 * Method unmarshal.
	 * @param in
	 * @param validate
	 * @return MethodName
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodName unmarshal(java.io.File in, boolean validate) throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(in)), validate);
	}

	/**
	 * Method unmarshal.
	 * @param in
	 * @return MethodName
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodName unmarshal(java.io.InputStream in) throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(in), false);
	}

	/**
	 * Method unmarshal.
	 * @param in
	 * @param validate
	 * @return MethodName
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodName unmarshal(java.io.InputStream in, boolean validate) throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(in), validate);
	}

	/**
	 * Method unmarshal.
	 * @param in
	 * @return MethodName
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodName unmarshal(java.io.Reader in) throws java.io.IOException {
		return unmarshal(in, false);
	}

	/**
	 * Method unmarshal.
	 * @param in
	 * @param validate
	 * @return MethodName
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodName unmarshal(java.io.Reader in, boolean validate) throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(in), validate);
	}

	private static org.objectweb.jonas_ejb.deployment.xml.MethodName unmarshal(org.xml.sax.InputSource source, boolean validate) throws java.io.IOException {
		// As its own current unit with no parent, the node handles all events itself.
		MethodNameImpl zeus_Node = MethodNameImpl.newInstance();
		zeus_Node.setValidating(validate);
		zeus_Node.setCurrentUNode(zeus_Node);
		zeus_Node.setParentUNode(null);
		org.xml.sax.XMLReader xIn = null;
		// A set org.xml.sax.driver property overrides the Xerces parser name.
		String parser = System.getProperty("org.xml.sax.driver","org.apache.xerces.parsers.SAXParser");
		try { 
		    xIn = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parser);  
		    if (MethodNameImpl.entityResolver != null) {
		    	xIn.setEntityResolver(MethodNameImpl.entityResolver);
		    }
		    xIn.setErrorHandler(zeus_Node);
		    // The lexical handler registration is what delivers startDTD and so sets hasDTD.
		    // Otherwise every validation error looks like a missing DTD.
		    xIn.setProperty("http://xml.org/sax/properties/lexical-handler",zeus_Node);
		    xIn.setContentHandler(zeus_Node);
		} catch (org.xml.sax.SAXException sE) { 
			throw new java.io.IOException("Could not load XML parser: "+sE.getMessage());
		}
		try { 
			xIn.setFeature("http://xml.org/sax/features/validation",validate);
			// startElement relies on localName, which needs namespace processing. xmlns attributes
			// reach this node only through startPrefixMapping.
			xIn.setFeature("http://xml.org/sax/features/namespaces",true);
			xIn.setFeature("http://xml.org/sax/features/namespace-prefixes",false);
			try {
				xIn.setFeature("http://xml.org/sax/features/external-general-entities",false);
				xIn.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xIn.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (org.xml.sax.SAXException sE) {
				throw sE;
			}
			xIn.parse(source);
		} catch (org.xml.sax.SAXException sE) { 
			// SAX failures, the missing-DTD one included, surface as an IOException with just the
			// message.
			throw new java.io.IOException("Error parsing XML document: "+sE.getMessage());
		}
		return zeus_Node;
	}

	/**
	 * Method getParentUNode.
	 * @return Unmarshallable
	 */
	public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getParentUNode() {
		return zeus_parentUNode;
	}

	/**
	 * Method setParentUNode.
	 * @param parent
	 */
	public void setParentUNode(org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parent) {
		zeus_parentUNode = parent;
	}

	/**
	 * Method getCurrentUNode.
	 * @return Unmarshallable
	 */
	public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getCurrentUNode() {
		return zeus_currentUNode;
	}

	/**
	 * Method setCurrentUNode.
	 * @param current
	 */
	public void setCurrentUNode(org.objectweb.jonas_ejb.deployment.xml.Unmarshallable current) {
		zeus_currentUNode = current;
	}

	/**
	 * Method setValidating.
	 * @param validating
	 */
	public void setValidating(boolean validating) {
		this.validate = validating;
	}

	/**
	 * Method startDocument.
	 */
	public void startDocument() throws org.xml.sax.SAXException {
		// Do nothing
	}

	/**
	 * Method setDocumentLocator.
	 * @param locator
	 */
	public void setDocumentLocator(org.xml.sax.Locator locator) {
	}

	/**
	 * Method startPrefixMapping.
	 * @param prefix
	 * @param uri
	 */
	public void startPrefixMapping(java.lang.String prefix, java.lang.String uri) throws org.xml.sax.SAXException {
		// A repeated prefix anywhere in the document overwrites the URI stored earlier.
		namespaceMappings.put(prefix, uri);
	}

	/**
	 * Method startElement.
	 * @param uri
	 * @param localName
	 * @param qName
	 * @param atts
	 */
	public void startElement(java.lang.String uri, java.lang.String localName, java.lang.String qName, org.xml.sax.Attributes atts) throws org.xml.sax.SAXException {
		org.xml.sax.ContentHandler zeus_currentNode = getCurrentUNode();
		// Events are forwarded while another unit is current.
		if (zeus_currentNode != this) {
			zeus_currentNode.startElement(uri, localName, qName, atts);
			return;
		}
		// Only the first method-name element has its attributes read. Only id is kept, matched by
		// local name.
		if ( (localName.equals("method-name")) && (!zeus_thisNodeHandled)) {
			int attsLength = atts.getLength();
			for (int zeus_i=0;zeus_i < attsLength;zeus_i++) {
				String attName = atts.getLocalName(zeus_i);
				String attValue = atts.getValue(zeus_i);
				if (attName.equals("id")) {
					this.setId(attValue);
				}
			}
			zeus_thisNodeHandled = true;
			return;
		}
	}

	/**
	 * Method endElement.
	 * @param uri
	 * @param localName
	 * @param qName
	 */
	public void endElement(java.lang.String uri, java.lang.String localName, java.lang.String qName) throws org.xml.sax.SAXException {
		org.xml.sax.ContentHandler zeus_currentNode = getCurrentUNode();
		if (zeus_currentNode != this) {
			zeus_currentNode.endElement(uri, localName, qName);
			return;
		}
		if(value == null) {
			// No text still leaves a non-null value.
			value = "";
		} else {
			value = value.trim();
		}
		// Control passes back to the parent unit, if any. The root has none.
		org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parent = (getCurrentUNode()).getParentUNode();
		if (parent != null) {
			parent.setCurrentUNode(parent);
		}
	}

	/**
	 * Method characters.
	 * @param ch
	 * @param start
	 * @param length
	 */
	public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {
		org.xml.sax.ContentHandler zeus_currentNode = getCurrentUNode();
		if (zeus_currentNode != this) {
			zeus_currentNode.characters(ch, start, length);
			return;
		}
		// Chunks are appended as they arrive; endElement trims the whole text once.
		String s = new String(ch, start, length);
		if (value == null) {
			value = s;
		} else {
			value = (new StringBuffer(value)).append(s).toString();
		}
	}

	/**
	 * Method comment.
	 * @param ch
	 * @param start
	 * @param length
	 */
	public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {
		// Do nothing
	}

	/**
	 * Method warning.
	 * @param exception
	 */
	public void warning(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
		if (MethodNameImpl.errorHandler != null) {
			MethodNameImpl.errorHandler.warning(exception);
		}
	}

	/**
	 * Method error.
	 * @param exception
	 */
	public void error(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
		// A validating parse with no DOCTYPE raises this message for any error, bypassing the
		// static handler.
		if (validate && !hasDTD) {
			throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}
		// Without a static handler, when not validating, the error is dropped and parsing goes on.
		if (MethodNameImpl.errorHandler != null) {
			MethodNameImpl.errorHandler.error(exception);
		} else if (validate) {
			throw exception;
		}
	}

	/**
	 * Method fatalError.
	 * @param exception
	 */
	public void fatalError(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
		if (validate && !hasDTD) {
			throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}
		if (MethodNameImpl.errorHandler != null) {
			MethodNameImpl.errorHandler.fatalError(exception);
		}
	}

	/**
	 * Method startDTD.
	 * @param name
	 * @param publicId
	 * @param systemId
	 */
	public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId) throws org.xml.sax.SAXException {
		// A null or empty name clears the DOCTYPE text without resetting hasDTD.
		if ((name == null) || (name.equals(""))) {
			this.docTypeString = "";
		} else {
			hasDTD = true;
			StringBuffer docType = new StringBuffer();
			boolean isPublic = false;
			docType.append("<");
			docType.append("!DOCTYPE ").append(name);
			// Name n with ids P and S gives <!DOCTYPE n PUBLIC "P" "S">. With only S, the result
			// is <!DOCTYPE n SYSTEM "S">.
			if ((publicId != null) && (!(publicId.equals("")))) {
				docType.append(" PUBLIC \"").append(publicId).append("\"");
				isPublic = true;
			}
			if ((systemId != null) && (!(systemId.equals("")))) {
				if (!isPublic) {
					docType.append(" SYSTEM");
				}
				docType.append(" \"").append(systemId).append("\"");
			}
			docType.append(">");
			this.docTypeString = docType.toString();
		}
	}

	/**
	 * Method endDTD.
	 */
	public void endDTD() throws org.xml.sax.SAXException {
	}

	/**
	 * Method startEntity.
	 * @param name
	 */
	public void startEntity(java.lang.String name) throws org.xml.sax.SAXException {
	}

	/**
	 * Method endEntity.
	 * @param name
	 */
	public void endEntity(java.lang.String name) throws org.xml.sax.SAXException {
	}
	/**
	 * Method startCDATA
	 */
	public void startCDATA() throws org.xml.sax.SAXException {
	}

	/**
	 * Method endCDATA
	 */
	public void endCDATA() throws org.xml.sax.SAXException {
	}
}
