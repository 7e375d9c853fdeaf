/*
 * Binds a finder-method-jdbc-mapping XML element, holding at most one jonas-method and one
 * jdbc-where-clause child, to a Java object and writes it back as XML. Unmarshalling creates a
 * root instance, registers it as the SAX content, lexical and error handler, and parses.
 * startElement creates a child object for each recognised child tag and makes it the current node,
 * so that later events are forwarded to that child until its subtree ends. Marshalling writes the
 * XML declaration and the DOCTYPE string built by startDTD, then this element and its children
 * through writeXMLRepresentation. The entity resolver, error handler and prototype are static and
 * shared by every instance, so they must be set before unmarshal or newInstance is called.
 */
package org.objectweb.jonas_ejb.deployment.xml;

public class FinderMethodJdbcMappingImpl
                       extends org.xml.sax.helpers.DefaultHandler
                       implements
                                  java.lang.Cloneable,
                                  org.objectweb.jonas_ejb.deployment.xml.Unmarshallable,
                                  org.xml.sax.ext.LexicalHandler,
                                  org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMapping
{

	//
	// Instance fields
	//
	private org.objectweb.jonas_ejb.deployment.xml.JonasMethod jonasMethod;
	private org.objectweb.jonas_ejb.deployment.xml.JdbcWhereClause jdbcWhereClause;
	/**
	 * Starts empty and is filled by startDTD, which is called either by the parser or through
	 * setDocType; marshal writes it verbatim after the XML declaration.
	 */
	private java.lang.String docTypeString;
	private java.lang.String outputEncoding;
	/**
	 * The node that receives SAX events. It is this object while this element's own content is
	 * being parsed, and a child object while inside that child's subtree.
	 */
	private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable zeus_currentUNode;
	/**
	 * The node that regains control when this element ends; null for the root created by
	 * unmarshal.
	 */
	private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable zeus_parentUNode;
	/**
	 * Set at the first finder-method-jdbc-mapping start tag, so a later tag with the same name is
	 * not taken as this node again.
	 */
	private boolean zeus_thisNodeHandled = false;
	/**
	 * Becomes true once startDTD receives a non-empty root name; error and fatalError consult it
	 * when validating.
	 */
	private boolean hasDTD;
	private boolean validate;
	/**
	 * Maps each namespace prefix to its URI, as reported by startPrefixMapping;
	 * writeXMLRepresentation writes the entries back out as xmlns attributes.
	 */
	private java.util.Map namespaceMappings;
	//
	// Static fields
	//
	private static org.xml.sax.EntityResolver entityResolver;
	private static org.xml.sax.ErrorHandler errorHandler;
	/**
	 * When non-null, newInstance clones it instead of calling the constructor, and unmarshal
	 * builds its root through newInstance.
	 */
	private static org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMappingImpl prototype =  null;
	//
	// Static methods
	//
	public static void setPrototype(org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMappingImpl p){
		prototype =  p;
	}

	/**
	 * Returns a clone of the prototype when one is set, otherwise a new instance, and null if
	 * cloning is refused. clone is not overridden here, so a clone shares the prototype's field
	 * values, but it gets its own copy of the namespaceMappings map.
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMappingImpl newInstance(){
		org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMappingImpl p = null;
		try{
			p = (prototype != null) ?
				(org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMappingImpl)prototype.clone() :
				new org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMappingImpl();
			p.namespaceMappings = new java.util.HashMap(p.namespaceMappings);
		} catch (java.lang.CloneNotSupportedException e) {
			return null;
		}
		return p;
	}
	//
	// Constructors
	//
	public FinderMethodJdbcMappingImpl() {
		// With an empty DOCTYPE, marshal writes only a blank line where the declaration would go.
		docTypeString = "";
		hasDTD = false;
		validate = false;
		namespaceMappings = new java.util.HashMap ();
	}
	//
	// Instance methods - Attributes
	//
	/**
	 * Get the jonas-method
	 *
	 */
	public org.objectweb.jonas_ejb.deployment.xml.JonasMethod getJonasMethod(
) {
		return jonasMethod;
	}

	/**
	 * Set the jonas-method
	 *
	 */
	public void setJonasMethod(
org.objectweb.jonas_ejb.deployment.xml.JonasMethod jonasMethod) {
		this.jonasMethod = jonasMethod;
	}

	/**
	 * Get the jdbc-where-clause
	 *
	 */
	public org.objectweb.jonas_ejb.deployment.xml.JdbcWhereClause getJdbcWhereClause(
) {
		return jdbcWhereClause;
	}

	/**
	 * Set the jdbc-where-clause
	 *
	 */
	public void setJdbcWhereClause(
org.objectweb.jonas_ejb.deployment.xml.JdbcWhereClause jdbcWhereClause) {
		this.jdbcWhereClause = jdbcWhereClause;
	}
	//
	// Instance methods - Marshalling
	//
	/**
	 * Set the DOCTYPE values for the generated XML.
	 *
	 */
	public void setDocType(
java.lang.String rootElementName, 
java.lang.String publicId, 
java.lang.String systemId) {
		// Reuses the parser callback, so it also sets hasDTD. The shown startDTD throws nothing,
		// so the catch is not reached.
		try {
			startDTD(rootElementName, publicId, systemId);
		} catch (org.xml.sax.SAXException se) {
                }
	}

	/**
	 * Set the output character encoding for the generated XML.
	 *
	 */
	public void setOutputEncoding(
java.lang.String encoding) {
		outputEncoding = encoding;
	}



	/**
	 * Given root XML node, generate corresponding XML representation
	 *
	 */
	public void marshal(
java.io.File out)
throws java.io.IOException {
		// Encodes with outputEncoding, or UTF-8 when none is set; marshal(Writer) writes the same
		// name into the declaration and closes the writer, which also closes the file.
		java.io.Writer fw = new java.io.OutputStreamWriter(new java.io.FileOutputStream(out), outputEncoding != null ? outputEncoding : "UTF-8");
		marshal(fw);
	}

	public void marshal(
java.io.OutputStream out)
throws java.io.IOException {
		// The wrapper is closed by marshal(Writer), so the caller's stream is closed too.
		java.io.OutputStreamWriter osw = new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8");
		marshal(osw);
	}

	public void marshal(
java.io.Writer out)
throws java.io.IOException {
		// For a caller-supplied Writer the declared encoding is only a label; the Writer's own
		// encoding decides the actual bytes.
		out.write("<?xml version=\"1.0\" ");
		if (outputEncoding != null) {
			out.write("encoding=\"");
			out.write(outputEncoding);
			out.write("\"?>\n\n");
		} else {
			out.write("encoding=\"UTF-8\"?>\n\n");
		}
		out.write(docTypeString);
		out.write("\n");

		String indent = "";
		writeXMLRepresentation(out, indent);

		out.flush();
		// Closing means the caller cannot append anything after the document.
		out.close();
	}

	/**
	 * Protected so that an enclosing element's writer can call it with its own indent. Each child
	 * is written two spaces deeper: with indent "", jonas-method starts at "  ".
	 */
	protected void writeXMLRepresentation(
java.io.Writer out, 
java.lang.String indent)
throws java.io.IOException {
		out.write(indent);
		out.write("<finder-method-jdbc-mapping");
		// A blank prefix produces a default declaration. For example, {"": "urn:a", "p": "urn:b"}
		// yields xmlns="urn:a" and xmlns:p="urn:b", in HashMap iteration order.
		java.util.Iterator ns_iter = namespaceMappings.keySet().iterator();
		while (ns_iter.hasNext()) {
			String prefix = (String) ns_iter.next();
			String uri = (String) namespaceMappings.get(prefix);
			out.write(" xmlns");
			if (!prefix.trim().equals("")) {
				out.write(":");
				out.write(prefix);
			}
			out.write("=\"");
			out.write(uri);
			out.write("\"\n        ");
		}
		out.write(">");
		out.write("\n");
		// The setters accept any implementation, but writing casts to the Impl classes, so a child
		// of another class throws ClassCastException here.
		if (this.jonasMethod != null) {
			((org.objectweb.jonas_ejb.deployment.xml.JonasMethodImpl) this.jonasMethod).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
		}
		if (this.jdbcWhereClause != null) {
			((org.objectweb.jonas_ejb.deployment.xml.JdbcWhereClauseImpl) this.jdbcWhereClause).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
		}
		out.write(indent);
		out.write("</finder-method-jdbc-mapping>\n");
	}

	/**
	 * Splices each entity in place of its character and keeps scanning from the next index. The
	 * inserted '&' sits at the index just handled, so it is not escaped again: a"b becomes
	 * a&quot;b.
	 */
	private java.lang.String escapeAttributeValue(
java.lang.String attVal) {
		String result = attVal;
		for (int i = 0; i < result.length(); i++) {
			if (result.charAt(i) == '"') {
				result = new StringBuffer().append(result.substring(0, i)).append("&quot;").append(result.substring(i + 1)).toString();
			} else if (result.charAt(i) == '<') {
				result = new StringBuffer().append(result.substring(0, i)).append("&lt;").append(result.substring(i + 1)).toString();
			} else if (result.charAt(i) == '&') {
				result = new StringBuffer().append(result.substring(0, i)).append("&amp;").append(result.substring(i + 1)).toString();
			}
		}
		return result;
	}

	/**
	 * Works like escapeAttributeValue but replaces '>' instead of '"': a<b&c becomes a&lt;b&amp;c.
	 */
	private java.lang.String escapeTextValue(
java.lang.String text) {
		String result = text;
		for (int i = 0; i < result.length(); i++) {
			char at = result.charAt(i);
			if (at == '<') {
				result = new StringBuffer().append(result.substring(0, i)).append("&lt;").append(result.substring(i + 1)).toString();
			} else if (at == '>') {
				result = new StringBuffer().append(result.substring(0, i)).append("&gt;").append(result.substring(i + 1)).toString();
			} else if (at == '&') {
				result = new StringBuffer().append(result.substring(0, i)).append("&amp;").append(result.substring(i + 1)).toString();
			} 
		}
		return result;
	}
	//
	// Instance methods - Unmarshalling
	//
	public static void setEntityResolver(
org.xml.sax.EntityResolver entRes) {
		// Static, so it applies to the reader of every later unmarshal call of this class.
		entityResolver = entRes;
	}

	/**
	 * Receives the warnings, errors and fatal errors that this class's handler methods pass on.
	 */
	public static void setErrorHandler(
org.xml.sax.ErrorHandler errHandler) {
		errorHandler = errHandler;
	}

	/**
	 * Create Java object from its XML representation
	 *
	 */
	public static org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMapping unmarshal(
java.io.File in) 
	throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(in)), false);
	}


	public static org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMapping unmarshal(
java.io.File in, 
boolean validate) 
	throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(in)), validate);
	}


	public static org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMapping unmarshal(
java.io.InputStream in) 
	throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(in), false);
	}


	public static org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMapping unmarshal(
java.io.InputStream in, 
boolean validate) 
	throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(in), validate);
	}


	public static org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMapping unmarshal(
java.io.Reader in) 
	throws java.io.IOException {
		// Like the other overloads, this ends in the private InputSource variant; all of them
		// default to no validation.
		return unmarshal(in, false);
	}

	public static org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMapping unmarshal(
java.io.Reader in, 
boolean validate) 
	throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(in), validate);
	}

	private static org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMapping unmarshal(
org.xml.sax.InputSource source, 
boolean validate) 
	throws java.io.IOException {
		// The root is its own current node and has no parent, so events go to it until a child
		// takes over.
		org.objectweb.jonas_ejb.deployment.xml.FinderMethodJdbcMappingImpl RootUNode = newInstance();
		RootUNode.setValidating(validate);
		RootUNode.setCurrentUNode(RootUNode);
		RootUNode.setParentUNode(null);
		org.xml.sax.XMLReader reader = null;
		// The parser class comes from the org.xml.sax.driver system property, with Xerces as the
		// default. A failure to load or configure it is reported as an IOException.
		String parser_name = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
		try {
			reader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parser_name);
			if (entityResolver != null) {
				reader.setEntityResolver(entityResolver);
			}
			// With the root as error handler, parser errors pass through error and fatalError,
			// which apply the validation and DTD rules before the static handler sees them.
			reader.setErrorHandler(RootUNode);
			reader.setProperty(
				"http://xml.org/sax/properties/lexical-handler", RootUNode);
			reader.setContentHandler(RootUNode);
		} catch (org.xml.sax.SAXException e) {
			throw new java.io.IOException(new StringBuffer().append("Could not load XML parser: ").append(e.getMessage()).toString());
		}
		try {
			// Namespace processing is on because startElement matches localname, which is filled
			// in only when namespaces are processed.
			reader.setFeature("http://xml.org/sax/features/validation", validate);
			reader.setFeature("http://xml.org/sax/features/namespaces", true);
			reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
			// External general and parameter entities and external DTD loading are turned off. A
			// parser that does not recognise one of these features throws, and the outer catch
			// turns that into an IOException.
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			} catch (org.xml.sax.SAXException e) {
				throw e;
			}
			try {
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (org.xml.sax.SAXException e) {
				throw e;
			}
			try {
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (org.xml.sax.SAXException e) {
				throw e;
			}
			// Parsing drives the handler methods below, which fill RootUNode before it is
			// returned.
			reader.parse(source);
		} catch (org.xml.sax.SAXException e) {
			throw new java.io.IOException(new StringBuffer().append("Error parsing XML document: ").append(e.getMessage()).toString());
		}
		return RootUNode;
	}

	public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getParentUNode(
) {
		return zeus_parentUNode;
	}

	public void setParentUNode(
org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parent) {
		zeus_parentUNode = parent;
	}

	public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getCurrentUNode(
) {
		return zeus_currentUNode;
	}

	public void setCurrentUNode(
org.objectweb.jonas_ejb.deployment.xml.Unmarshallable current) {
		zeus_currentUNode = current;
	}

	public void setValidating(
boolean validate) {
		this.validate = validate;
	}
	//
	// Unmarshal event handlers (inherited from helpers.DefaultHandler)
	//
	public void startDocument() 
	throws org.xml.sax.SAXException {
	}

	public void setDocumentLocator(
org.xml.sax.Locator locator) {
	}

	public void startPrefixMapping(
java.lang.String prefix, 
java.lang.String uri) 
	throws org.xml.sax.SAXException {
		// Not forwarded to children, so the root records prefixes declared anywhere in the
		// document; a repeated prefix keeps its last URI.
		namespaceMappings.put(prefix, uri);
	}

	public void startElement(
java.lang.String namespaceURI, 
java.lang.String localname, 
java.lang.String qname, 
org.xml.sax.Attributes attrs) 
	throws org.xml.sax.SAXException {
		// events belong to the child node currently being parsed, if any
		org.xml.sax.ContentHandler UNode = getCurrentUNode();
		// While a child is current, every start tag belongs to that child's subtree.
		if (UNode != this) {
			UNode.startElement(namespaceURI, localname, qname, attrs);
			return;
		}

		// Only the first jonas-method and the first jdbc-where-clause are kept. A duplicate or
		// unknown tag matches no branch, so it and everything inside it are dropped while this
		// node stays current.
		if (localname.equals("finder-method-jdbc-mapping") && ! zeus_thisNodeHandled) {
			zeus_thisNodeHandled = true;
		} else if (localname.equals("jonas-method") && this.jonasMethod == null) {
			org.objectweb.jonas_ejb.deployment.xml.JonasMethodImpl subUNode = org.objectweb.jonas_ejb.deployment.xml.JonasMethodImpl.newInstance();
			// The parent is this object, so the child can hand control back here when it ends.
			subUNode.setParentUNode(getCurrentUNode());
			subUNode.setCurrentUNode(subUNode);
			setCurrentUNode(subUNode);
			// The child receives the opening tag itself, including its attributes.
			subUNode.startElement(namespaceURI, localname, qname, attrs);
			// The field is set at the start tag, before the child's content is parsed, so a second
			// tag of the same name is already refused.
			this.jonasMethod = subUNode;
		} else if (localname.equals("jdbc-where-clause") && this.jdbcWhereClause == null) {
			org.objectweb.jonas_ejb.deployment.xml.JdbcWhereClauseImpl subUNode = org.objectweb.jonas_ejb.deployment.xml.JdbcWhereClauseImpl.newInstance();
			subUNode.setParentUNode(getCurrentUNode());
			subUNode.setCurrentUNode(subUNode);
			setCurrentUNode(subUNode);
			subUNode.startElement(namespaceURI, localname, qname, attrs);
			this.jdbcWhereClause = subUNode;
		} 
	}

	public void endElement(
java.lang.String namespaceURI, 
java.lang.String localname, 
java.lang.String qname) 
	throws org.xml.sax.SAXException {
		org.xml.sax.ContentHandler UNode = getCurrentUNode();
		if (UNode != this) {
			UNode.endElement(namespaceURI, localname, qname);
			return;
		} else {
			// Reached for this element's own end tag or an ignored one. Control returns to the
			// parent; for the root, whose parent is null, nothing happens.
			org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parent = getCurrentUNode().getParentUNode();
			if (parent != null) {
				parent.setCurrentUNode(parent);
			}
		}
	}

	public void characters(
char[] ch, 
int start, 
int length) 
	throws org.xml.sax.SAXException {
		// Text directly inside this element, or inside ignored tags, is discarded.
		org.xml.sax.ContentHandler UNode = getCurrentUNode();
		if (UNode != this) {
			UNode.characters(ch, start, length);
			return;
		}
	}

	public void comment(
char[] ch, 
int start, 
int length) 
	throws org.xml.sax.SAXException {
	}

	public void warning(
org.xml.sax.SAXParseException exception) 
	throws org.xml.sax.SAXException {
		if (errorHandler != null) {
			errorHandler.warning(exception);
		}
	}

	public void error(
org.xml.sax.SAXParseException exception) 
	throws org.xml.sax.SAXException {
		// When validating and no DOCTYPE has been seen, any error becomes this SAXException, and
		// unmarshal turns it into an IOException.
		if (validate) {
			if (! hasDTD) {
				throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
			}
		}
		// With no errorHandler set, when not validating, the error is dropped and nothing is
		// thrown here.
		if (errorHandler != null) {
			errorHandler.error(exception);
		} else if (validate) {
			throw exception;
		}
	}

	public void fatalError(
org.xml.sax.SAXParseException exception) 
	throws org.xml.sax.SAXException {
		if (validate) {
			if (! hasDTD) {
				throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
			}
		}
		if (errorHandler != null) {
			errorHandler.fatalError(exception);
		}
	}

	public void startDTD(
java.lang.String name, 
java.lang.String publicId, 
java.lang.String systemId) 
	throws org.xml.sax.SAXException {
		// For example, name "r" with publicId "P" and systemId "S" gives <!DOCTYPE r PUBLIC "P"
		// "S">. With only systemId it gives <!DOCTYPE r SYSTEM "S">, and with only the name it
		// gives <!DOCTYPE r>.
		if (name != null && ! name.equals("")) {
			hasDTD = true;
			StringBuffer dtdString = new StringBuffer();
			boolean generate = false;
			dtdString.append("<!DOCTYPE ").append(name);
			if (publicId != null && ! publicId.equals("")) {
				dtdString.append(" PUBLIC \"").append(publicId).append("\"");
				generate = true;
			}
			if (systemId != null && ! systemId.equals("")) {
				if (! generate) {
					dtdString.append(" SYSTEM");
				}
				dtdString.append(" \"").append(systemId).append("\"");
			}
			dtdString.append(">");
			docTypeString = dtdString.toString();
		} else {
			// A null or empty name clears the string but leaves hasDTD as it was.
			docTypeString = "";
		}
	}

	public void endDTD() 
	throws org.xml.sax.SAXException {
	}

	public void startEntity(
java.lang.String name) 
	throws org.xml.sax.SAXException {
	}

	public void endEntity(
java.lang.String name) 
	throws org.xml.sax.SAXException {
	}

	/**
	 * CDATA boundaries are ignored; the text inside a CDATA section still arrives through
	 * characters.
	 */
	public void startCDATA() 
	throws org.xml.sax.SAXException {
	}

	public void endCDATA() 
	throws org.xml.sax.SAXException {
	}

}
