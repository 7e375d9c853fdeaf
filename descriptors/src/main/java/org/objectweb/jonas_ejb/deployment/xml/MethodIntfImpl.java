package org.objectweb.jonas_ejb.deployment.xml;

import java.util.Iterator;

/**
 * Class MethodIntfImpl.
 */
public class MethodIntfImpl extends org.xml.sax.helpers.DefaultHandler implements java.lang.Cloneable, org.objectweb.jonas_ejb.deployment.xml.Unmarshallable, org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_ejb.deployment.xml.MethodIntf { 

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
	private static org.objectweb.jonas_ejb.deployment.xml.MethodIntfImpl prototype = null;

	/**
	 * Method setPrototype.
	 * @param proto
	 */
	public static void setPrototype(org.objectweb.jonas_ejb.deployment.xml.MethodIntfImpl proto) {
		prototype = proto;
	}

	/**
	 * Method newInstance.
	 * @return The new instance of this object.
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodIntfImpl newInstance() {
		try {
			// Each clone gets its own copy of the prototype's namespace map.
			if (prototype == null) {
				return new MethodIntfImpl();
			}
			MethodIntfImpl copy = (MethodIntfImpl) prototype.clone();
			copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
			return copy; 
		} catch (java.lang.CloneNotSupportedException e) {
			// The class implements Cloneable, so Object.clone does not throw here and this branch
			// is not reached.
			return null; 
		}
	}

	//----------------/
	//- Constructors -/
	//----------------/

	public MethodIntfImpl() {
		super();
		zeus_ValueSet = false;
		// zeus_IdSet stays false until setId runs, so a fresh node is written without an id
		// attribute.
		zeus_IdSet = false;
		// An empty DOCTYPE string makes marshal write only a blank line where the declaration
		// would go.
		this.docTypeString = "";
		this.hasDTD = false;

		/* Default to false. */
		this.validate = false;
		// startPrefixMapping fills this map during parsing, and writeXMLRepresentation writes it
		// back as xmlns declarations.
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
			// startDTD as shown never throws, so the catch stays empty. A non-empty name also sets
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
		// The declaration names outputEncoding when it is set, else UTF-8. The characters
		// themselves go through whatever encoding the Writer uses.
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
		// This closes the writer, including one the caller passed in, so nothing more can be
		// written to it.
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
		out.write("method-intf");
		// The keys come from a HashMap, so declaration order is unspecified. An empty prefix gives
		// a default xmlns declaration, and each declaration ends with a newline and eight spaces.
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
		// endElement turns a missing value into "", so a parsed element keeps its open/close pair:
		// <method-intf/> is written back as <method-intf></method-intf>. Only a null value gives
		// the self-closing form.
		if (this.getValue() != null) {
			out.write(">");
			out.write(escapeTextValue(this.getValue()));
			out.write("</");
			out.write("method-intf");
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
		// Each quote is replaced in place and the scan goes on over the new text. The inserted
		// &quot; holds no quote, so a"b becomes a&quot;b once.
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
		// Only &, < and > are replaced, so x<y>z becomes x&lt;y&gt;z. The entities hold neither
		// character, so the scan moves past them.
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
		// This is static, so it applies to every later unmarshal of this class in the JVM.
		MethodIntfImpl.entityResolver = eR;
	}

	/**
	 * Method setErrorHandler.
	 * @param eH
	 */
	public static void setErrorHandler(org.xml.sax.ErrorHandler eH) {
		MethodIntfImpl.errorHandler = eH;
	}

	/**
	 * Method unmarshal.
	 * @param in
	 * @return MethodIntf
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodIntf unmarshal(java.io.File in) throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(in)), false);
	}

	/**
	 * Method unmarshal.
	 * @param in
	 * @param validate
	 * @return MethodIntf
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodIntf unmarshal(java.io.File in, boolean validate) throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(in)), validate);
	}

	/**
	 * Method unmarshal.
	 * @param in
	 * @return MethodIntf
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodIntf unmarshal(java.io.InputStream in) throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(in), false);
	}

	/**
	 * Method unmarshal.
	 * @param in
	 * @param validate
	 * @return MethodIntf
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodIntf unmarshal(java.io.InputStream in, boolean validate) throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(in), validate);
	}

	/**
	 * Method unmarshal.
	 * @param in
	 * @return MethodIntf
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodIntf unmarshal(java.io.Reader in) throws java.io.IOException {
		return unmarshal(in, false);
	}

	/**
	 * Method unmarshal.
	 * @param in
	 * @param validate
	 * @return MethodIntf
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.MethodIntf unmarshal(java.io.Reader in, boolean validate) throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(in), validate);
	}

	private static org.objectweb.jonas_ejb.deployment.xml.MethodIntf unmarshal(org.xml.sax.InputSource source, boolean validate) throws java.io.IOException {
		// The node starts as its own current unit with no parent, so events are handled here and
		// endElement hands control to no one.
		MethodIntfImpl zeus_Node = MethodIntfImpl.newInstance();
		zeus_Node.setValidating(validate);
		zeus_Node.setCurrentUNode(zeus_Node);
		zeus_Node.setParentUNode(null);
		org.xml.sax.XMLReader xIn = null;
		// The org.xml.sax.driver system property chooses the parser class, with Xerces as the
		// fallback name.
		String parser = System.getProperty("org.xml.sax.driver","org.apache.xerces.parsers.SAXParser");
		try { 
		    xIn = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parser);  
		    if (MethodIntfImpl.entityResolver != null) {
		    	xIn.setEntityResolver(MethodIntfImpl.entityResolver);
		    }
		    xIn.setErrorHandler(zeus_Node);
		    // As the lexical handler, this node receives startDTD, which sets hasDTD. Without it,
		    // a validating parse reports every error as a missing DTD.
		    xIn.setProperty("http://xml.org/sax/properties/lexical-handler",zeus_Node);
		    xIn.setContentHandler(zeus_Node);
		} catch (org.xml.sax.SAXException sE) { 
			throw new java.io.IOException("Could not load XML parser: "+sE.getMessage());
		}
		try { 
			xIn.setFeature("http://xml.org/sax/features/validation",validate);
			// Namespace processing fills localName, which startElement matches against
			// method-intf. With prefixes off, xmlns attributes arrive only through
			// startPrefixMapping.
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
			// Parse failures, including the missing-DTD exception from error, reach the caller as
			// an IOException carrying only the message.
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
		// Mappings from every element land here, keyed by prefix, so a later redeclaration
		// replaces the earlier URI.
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
		// While another unit holds control, events go to it, and this node acts only while it is
		// current.
		if (zeus_currentNode != this) {
			zeus_currentNode.startElement(uri, localName, qName, atts);
			return;
		}
		// Attributes are read from the first method-intf element only. Other elements reaching
		// this node are ignored.
		if ( (localName.equals("method-intf")) && (!zeus_thisNodeHandled)) {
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
			// An element with no text still gets a non-null value.
			value = "";
		} else {
			value = value.trim();
		}
		// This returns control to the parent unit. The root has none, so nothing changes there.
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
		if (MethodIntfImpl.errorHandler != null) {
			MethodIntfImpl.errorHandler.warning(exception);
		}
	}

	/**
	 * Method error.
	 * @param exception
	 */
	public void error(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
		// With validation on and no DOCTYPE seen, any error is raised as a missing DTD instead of
		// going to the static handler.
		if (validate && !hasDTD) {
			throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}
		// With no static handler set, when not validating, the error is dropped and parsing
		// continues.
		if (MethodIntfImpl.errorHandler != null) {
			MethodIntfImpl.errorHandler.error(exception);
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
		if (MethodIntfImpl.errorHandler != null) {
			MethodIntfImpl.errorHandler.fatalError(exception);
		}
	}

	/**
	 * Method startDTD.
	 * @param name
	 * @param publicId
	 * @param systemId
	 */
	public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId) throws org.xml.sax.SAXException {
		// A null or empty name clears the DOCTYPE text but leaves hasDTD as it was.
		if ((name == null) || (name.equals(""))) {
			this.docTypeString = "";
		} else {
			hasDTD = true;
			StringBuffer docType = new StringBuffer();
			boolean isPublic = false;
			docType.append("<");
			docType.append("!DOCTYPE ").append(name);
			// Name ejb-jar, public id P and system id S give <!DOCTYPE ejb-jar PUBLIC "P" "S">.
			// With only S, the result is <!DOCTYPE ejb-jar SYSTEM "S">.
			if ((publicId != null) && (!(publicId.equals("")))) {
				docType.append(" PUBLIC \"").append(publicId).append("\"");
				isPublic = true;
			}
			if ((systemId != null) && (!(systemId.equals("")))) {
				// A system id that follows a public id takes no keyword, so SYSTEM is written only
				// when no public id came first.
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
