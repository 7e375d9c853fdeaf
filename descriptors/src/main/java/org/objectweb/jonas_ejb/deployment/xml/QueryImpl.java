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
 * Holds one query element. The same object is the SAX content, error and lexical handler while its
 * own element is parsed, and it forwards events to whichever child node is current.
 */
public class QueryImpl
        extends DefaultHandler
        implements Cloneable, Unmarshallable, LexicalHandler, Query {
    // Instance variables
	private Description description;
	private QueryMethod queryMethod;
	private ResultTypeMapping resultTypeMapping;
	private EjbQl ejbQl;
	private String id;
	/**
	 * True once setId has been called, even if the value was null. The id attribute is written
	 * only when this is true, so an unset id and a set one stay apart.
	 */
	private boolean zeus_IdSet = false;

    /**
     * Holds a full DOCTYPE declaration, or "" when none is set. marshal writes it as it is after
     * the XML declaration.
     */
    private String docTypeString = "";
    private String outputEncoding;
    /**
     * The node that receives forwarded SAX events. It is this object unless a child element is
     * still open.
     */
    private Unmarshallable zeus_currentUNode;
    private Unmarshallable zeus_parentUNode;
    private boolean zeus_thisNodeHandled = false;
    /**
     * Set only by startDTD when it gets a non-empty root name. It tells error and fatalError
     * whether a validating parse had a DOCTYPE.
     */
    private boolean hasDTD = false;
    private boolean validate = false;

    // Namespace prefix/uri mappings collected while parsing, written back
    // out on the root element when marshalling.
    private Map namespaceMappings = new HashMap();

    // Prototype instance
    private static QueryImpl prototype = null;

    // Custom error handler and resolver, if set
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;


    /**
     * Set the prototype instance. The prototype is used to make new
     * instances of the class through clone() instead of new. If this
     * method is not called with a non-null value, new instances are
     * created using new.
     *
     * @param zeus_instance a Query to be used as the
     * prototype. When this parameter is null, new instances will be
     * created using new.
     */
    public static void setPrototype(QueryImpl zeus_instance) {
	prototype = zeus_instance;
    }

    /**
     * Get a new instance of the class. If the prototype instance is not
     * null, it is cloned, otherwise the new instance is created with
     * new.
     *
     * @return a new instance, or null if the prototype cannot be cloned.
     */
    public static QueryImpl newInstance() {
	// If the prototype cannot be cloned, this returns null, so callers must check for null.
	try {
	    if (prototype == null) {
	    	return new QueryImpl();
	    }
	    QueryImpl copy = (QueryImpl) prototype.clone();
	    copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
	    return copy;
	} catch (CloneNotSupportedException zeus_ex) {
	    return null;
	}
    }

    // Constructor.
    public QueryImpl() {
    }


    /**
     * Get the value of description.
     * @return value of description.
     */
    public Description getDescription() {
	return description;
    }

    /**
     * Set the value of description.
     * @param zeus_v Value to assign to description.
     */
    public void setDescription(Description zeus_v) {
	  this.description = zeus_v;
    }
    /**
     * Get the value of queryMethod.
     * @return value of queryMethod.
     */
    public QueryMethod getQueryMethod() {
	return queryMethod;
    }

    /**
     * Set the value of queryMethod.
     * @param zeus_v Value to assign to queryMethod.
     */
    public void setQueryMethod(QueryMethod zeus_v) {
	  this.queryMethod = zeus_v;
    }
    /**
     * Get the value of resultTypeMapping.
     * @return value of resultTypeMapping.
     */
    public ResultTypeMapping getResultTypeMapping() {
	return resultTypeMapping;
    }

    /**
     * Set the value of resultTypeMapping.
     * @param zeus_v Value to assign to resultTypeMapping.
     */
    public void setResultTypeMapping(ResultTypeMapping zeus_v) {
	  this.resultTypeMapping = zeus_v;
    }
    /**
     * Get the value of ejbQl.
     * @return value of ejbQl.
     */
    public EjbQl getEjbQl() {
	return ejbQl;
    }

    /**
     * Set the value of ejbQl.
     * @param zeus_v Value to assign to ejbQl.
     */
    public void setEjbQl(EjbQl zeus_v) {
	  this.ejbQl = zeus_v;
    }
    /**
     * Get the value of id.
     * @return value of id.
     */
    public String getId() {
	return id;
    }

    /**
     * Set the value of id.
     * @param zeus_v Value to assign to id.
     */
    public void setId(String zeus_v) {
      this.id = zeus_v;
      zeus_IdSet = true;
    }
    /**
     * Reuses startDTD to build docTypeString. That also sets hasDTD, and an empty or null root
     * name clears the DOCTYPE.
     */
    public void setDocType(String zeus_rootElement, String zeus_publicId,
			String zeus_systemId) {
	try {
	    startDTD(zeus_rootElement, zeus_publicId, zeus_systemId);
	} catch (SAXException zeus_ex) {
	    // Ignore this
	}
    }

    public void setOutputEncoding(String zeus_enc) {
		outputEncoding = zeus_enc;
    }

    public void marshal(File zeus_file) throws IOException {
	marshal(new OutputStreamWriter(new FileOutputStream(zeus_file),
		(outputEncoding != null) ? outputEncoding : "UTF-8"));
    }
    public void marshal(OutputStream zeus_out) throws IOException {
	marshal(new OutputStreamWriter(zeus_out,
		(outputEncoding != null) ? outputEncoding : "UTF-8"));
    }
    /**
     * Writes the XML declaration, the DOCTYPE line and then the element tree. The writer is
     * flushed and closed here, so the caller cannot write to it afterwards. When no encoding is
     * set, the declaration names UTF-8.
     */
    public void marshal(Writer zeus_out) throws IOException {
		zeus_out.write("<?xml version=\"1.0\" ");
		if (outputEncoding != null) {
		    zeus_out.write("encoding=\"");
		    zeus_out.write(outputEncoding);
		    zeus_out.write("\"?>\n\n");
		} else {
		    zeus_out.write("encoding=\"UTF-8\"?>\n\n");
		}
		zeus_out.write(docTypeString);
		zeus_out.write("\n");
	writeXMLRepresentation(zeus_out, "");
	zeus_out.flush();
	zeus_out.close();
    }
    protected void writeXMLRepresentation(Writer zeus_out, String
    		zeus_indent) throws IOException {
		zeus_out.write(zeus_indent);
		zeus_out.write("<query");
		// Each stored mapping becomes an xmlns attribute. An empty or blank prefix gives a default
		// declaration, xmlns="uri", with no colon.
		Iterator zeus_prefixes = namespaceMappings.keySet().iterator();
		while (zeus_prefixes.hasNext()) {
		String zeus_prefix = (String)zeus_prefixes.next();
		String zeus_uri = (String)namespaceMappings.get(zeus_prefix);
		zeus_out.write(" xmlns");
		if (!zeus_prefix.trim().equals("")) {
		    zeus_out.write(":");
		    zeus_out.write(zeus_prefix);
		}
		zeus_out.write("=\"");
		zeus_out.write(zeus_uri);
		zeus_out.write("\"\n        ");
	    }
	if (zeus_IdSet && id != null) {
	    zeus_out.write(" id=\"");
	    zeus_out.write(escapeAttributeValue(id));
	    zeus_out.write("\"");
	}
		zeus_out.write(">");
		zeus_out.write("\n");
	// Each child that is present is written one level deeper, two more spaces of indent. Null
	// children are left out.
	if (description != null) {
	    ((DescriptionImpl)description)
		.writeXMLRepresentation(zeus_out, new StringBuffer(zeus_indent)
				.append("  ").toString());
	}
			if (queryMethod != null) {
		    ((QueryMethodImpl)queryMethod)
						.writeXMLRepresentation(zeus_out, new StringBuffer(zeus_indent)
										.append("  ").toString());
			}
	if (resultTypeMapping != null) {
	    ((ResultTypeMappingImpl)resultTypeMapping)
		.writeXMLRepresentation(zeus_out, new StringBuffer(zeus_indent)
				.append("  ").toString());
	}
			if (ejbQl != null) {
		    ((EjbQlImpl)ejbQl)
						.writeXMLRepresentation(zeus_out, new StringBuffer(zeus_indent)
										.append("  ").toString());
			}
		zeus_out.write(zeus_indent);
		zeus_out.write("</query>\n");
    }


    // Escaping helpers for attribute and text values
    private String escapeAttributeValue(String zeus_s) {
		// Replaces each double quote, ampersand and less-than sign with its entity. For example, a"b becomes a&quot;b. The index
		// moves on past the inserted text, and that text holds no quote, so nothing is replaced
		// twice.
		String zeus_result = zeus_s;
	for (int zeus_i = 0; zeus_i < zeus_result.length(); ++zeus_i) {
	    if (zeus_result.charAt(zeus_i) == '"') {
		zeus_result = new StringBuffer()
		    .append(zeus_result.substring(0, zeus_i))
		    .append("&quot;")
		    .append(zeus_result.substring(zeus_i + 1)).toString();
	    } else if (zeus_result.charAt(zeus_i) == '<') {
		zeus_result = new StringBuffer()
		    .append(zeus_result.substring(0, zeus_i))
		    .append("&lt;")
		    .append(zeus_result.substring(zeus_i + 1)).toString();
	    } else if (zeus_result.charAt(zeus_i) == '&') {
		zeus_result = new StringBuffer()
		    .append(zeus_result.substring(0, zeus_i))
		    .append("&amp;")
		    .append(zeus_result.substring(zeus_i + 1)).toString();
	    }
	}
	return zeus_result;
    }
    private String escapeTextValue(String zeus_s) {
		// Replaces only &, < and > with &amp;, &lt; and &gt;. Every other character is left as
		// it is.
		String zeus_result = zeus_s;
	for (int zeus_i = 0; zeus_i < zeus_result.length(); ++zeus_i) {
	    char zeus_c = zeus_result.charAt(zeus_i);
	    if (zeus_c == '<') {
		zeus_result = new StringBuffer()
		    .append(zeus_result.substring(0, zeus_i))
		    .append("&lt;").append(zeus_result.substring(zeus_i + 1))
		    .toString();
	    } else if (zeus_c == '>') {
		zeus_result = new StringBuffer()
		    .append(zeus_result.substring(0, zeus_i))
		    .append("&gt;").append(zeus_result.substring(zeus_i + 1))
		    .toString();
	    } else if (zeus_c == '&') {
		zeus_result = new StringBuffer()
		    .append(zeus_result.substring(0, zeus_i))
		    .append("&amp;").append(zeus_result.substring(zeus_i + 1))
		    .toString();
	    }
	}
	return zeus_result;
    }

    /**
     * The resolver and error handler are static, so they apply to every later unmarshal call in
     * the JVM.
     */
    public static void setEntityResolver(EntityResolver zeus_r) {
		QueryImpl.entityResolver = zeus_r;
    }
    public static void setErrorHandler(ErrorHandler zeus_h) {
		QueryImpl.errorHandler = zeus_h;
    }


    // Unmarshalling (from XML to Java object graph)
    public static Query unmarshal(File zeus_file) throws IOException {
	return unmarshal(new InputSource(new FileInputStream(zeus_file)), false);
    }
    public static Query unmarshal(File zeus_file, boolean zeus_validating)
		    throws IOException {
	return unmarshal(new InputSource(new FileInputStream(zeus_file)), zeus_validating);
    }
    public static Query unmarshal(InputStream zeus_in) throws IOException {
	return unmarshal(new InputSource(zeus_in), false);
    }
    public static Query unmarshal(InputStream zeus_in, boolean zeus_validating)
		    throws IOException {
	return unmarshal(new InputSource(zeus_in), zeus_validating);
    }
    public static Query unmarshal(Reader zeus_in) throws IOException {
		return unmarshal(zeus_in, false);
    }
    public static Query unmarshal(Reader zeus_in, boolean zeus_validating)
		    throws IOException {
		return unmarshal(new InputSource(zeus_in), zeus_validating);
    }

    private static Query unmarshal(InputSource zeus_source, boolean zeus_validating)
		    throws IOException {
		// The new instance starts as its own current node and has no parent, so it is the root of
		// the event routing.
		QueryImpl zeus_instance = QueryImpl.newInstance();
		zeus_instance.setValidating(zeus_validating);
		zeus_instance.setCurrentUNode(zeus_instance);
	    zeus_instance.setParentUNode(null);
	    XMLReader zeus_reader = null;
	    // The org.xml.sax.driver system property picks the parser. Xerces is the default when the
	    // property is unset.
	    String zeus_parserClass =
			    System.getProperty("org.xml.sax.driver",
				"org.apache.xerces.parsers.SAXParser");
	    try {
		zeus_reader = XMLReaderFactory.createXMLReader(zeus_parserClass);
		if (entityResolver != null) {
		    zeus_reader.setEntityResolver(entityResolver);
		}
		// This instance is the error handler, so error and fatalError below decide what happens.
		// The static errorHandler only gets reports passed on to it.
		zeus_reader.setErrorHandler(zeus_instance);
		// Register as LexicalHandler through the standard SAX property
		zeus_reader.setProperty(
		    "http://xml.org/sax/properties/lexical-handler", 
		    zeus_instance);
		zeus_reader.setContentHandler(zeus_instance);
	    } catch (SAXException zeus_ex) {
		throw new IOException("Could not load XML parser: " 
		    + zeus_ex.getMessage());
	    }
	    // Each of these features is turned off in its own try block. If a parser does not support
	    // one feature, the unmarshal fails.
	    try {
		// Do not resolve external general entities in the document
		zeus_reader.setFeature("http://xml.org/sax/features/external-general-entities", 
		    false);
	    } catch (SAXException zeus_ex) {
		throw new IOException("Could not load XML parser: " + zeus_ex.getMessage());
	    }
	    try {
		// Do not resolve external parameter entities in the document
		zeus_reader.setFeature("http://xml.org/sax/features/external-parameter-entities", 
		    false);
	    } catch (SAXException zeus_ex) {
		throw new IOException("Could not load XML parser: " + zeus_ex.getMessage());
	    }
	    // The external DTD is skipped only for non-validating parses. A validating parse still
	    // needs it.
	    if (!zeus_validating) {
		try {
		    // Do not load the external DTD when not validating
		    zeus_reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", 
			false);
		} catch (SAXException zeus_ex) {
		    throw new IOException("Could not load XML parser: " + zeus_ex.getMessage());
		}
	    }
	    try {
		zeus_reader.setFeature("http://xml.org/sax/features/validation", 
		    zeus_validating);
		zeus_reader.setFeature("http://xml.org/sax/features/namespaces", 
		    true);
		zeus_reader.setFeature("http://xml.org/sax/features/namespace-prefixes", 
		    false);
		// Parse errors come out as IOException with the SAX message, so callers only need to
		// handle IOException.
		zeus_reader.parse(zeus_source);
	    } catch (SAXException zeus_ex) {
		throw new IOException("Error parsing XML document: " 
		    + zeus_ex.getMessage());
	    }
	return zeus_instance;
    }

    // Unmarshallable and ContentHandler methods
    public Unmarshallable getParentUNode() {
	return zeus_parentUNode;
    }
    public void setParentUNode(Unmarshallable zeus_parent) {
	    this.zeus_parentUNode = zeus_parent;
    }
    public Unmarshallable getCurrentUNode() {
	return zeus_currentUNode;
    }
    public void setCurrentUNode(Unmarshallable zeus_child) {
	this.zeus_currentUNode = zeus_child;
    }
    public void setValidating(boolean zeus_validate) {
	this.validate = zeus_validate;
    }
    public void startDocument() throws SAXException {
    }
    public void setDocumentLocator(Locator zeus_locator) {
    }
    public void startPrefixMapping(String zeus_prefix, String zeus_uri)
	    			throws SAXException {
	// Store the new mapping
	namespaceMappings.put(zeus_prefix, zeus_uri);
    }
    public void startElement(String zeus_uri, String zeus_local, String zeus_raw,
			Attributes zeus_attrs) throws SAXException {
	  // Events go to the current node. When that node is this object, the element is either the
	  // query element itself or one of its direct children.
	  ContentHandler zeus_child = getCurrentUNode();
		if (zeus_child == this) {
		    // This node handles the event itself
		    if (zeus_local.equals("query") && zeus_thisNodeHandled == false) {
	  		// Handle the attributes for this object
			for (int zeus_i = 0; zeus_i < zeus_attrs.getLength(); zeus_i++) {
			    String zeus_attrName = zeus_attrs.getLocalName(zeus_i);
			    String zeus_attrValue = zeus_attrs.getValue(zeus_i);
			    if (zeus_attrName.equals("id")) {
						setId(zeus_attrValue);
			    }
			}
			// Only the first query element is treated as this node. Its id attribute is read from
			// the local name.
			zeus_thisNodeHandled = true;
	      } else if (zeus_local.equals("description") && description == null) {
			// Create new child
			DescriptionImpl zeus_newChild = 
			    DescriptionImpl.newInstance();
			// Each child is created only if that field is still null, so a repeated child element
			// is not taken up here. The child becomes current before it gets the start event, so
			// it handles that event as its own element.
			zeus_newChild.setParentUNode(getCurrentUNode());
			zeus_newChild.setCurrentUNode(zeus_newChild);
			setCurrentUNode(zeus_newChild);
			// Hand this event to the child to handle
			zeus_newChild.startElement(zeus_uri, zeus_local, zeus_raw, 
			    zeus_attrs);
			// Tell parent about this child
			description = zeus_newChild;
	      } else if (zeus_local.equals("query-method") && queryMethod == null) {
			// Create new child
			QueryMethodImpl zeus_newChild = 
			    QueryMethodImpl.newInstance();
			zeus_newChild.setParentUNode(getCurrentUNode());
			zeus_newChild.setCurrentUNode(zeus_newChild);
			setCurrentUNode(zeus_newChild);
			// Hand this event to the child to handle
			zeus_newChild.startElement(zeus_uri, zeus_local, zeus_raw, 
			    zeus_attrs);
			// Tell parent about this child
			queryMethod = zeus_newChild;
	      } else if (zeus_local.equals("result-type-mapping") && resultTypeMapping == null) {
			// Create new child
			ResultTypeMappingImpl zeus_newChild = 
			    ResultTypeMappingImpl.newInstance();
			zeus_newChild.setParentUNode(getCurrentUNode());
			zeus_newChild.setCurrentUNode(zeus_newChild);
			setCurrentUNode(zeus_newChild);
			// Hand this event to the child to handle
			zeus_newChild.startElement(zeus_uri, zeus_local, zeus_raw, 
			    zeus_attrs);
			// Tell parent about this child
			resultTypeMapping = zeus_newChild;
	      } else if (zeus_local.equals("ejb-ql") && ejbQl == null) {
			// Create new child
			EjbQlImpl zeus_newChild = 
			    EjbQlImpl.newInstance();
			zeus_newChild.setParentUNode(getCurrentUNode());
			zeus_newChild.setCurrentUNode(zeus_newChild);
			setCurrentUNode(zeus_newChild);
			// Hand this event to the child to handle
			zeus_newChild.startElement(zeus_uri, zeus_local, zeus_raw, 
			    zeus_attrs);
			// Tell parent about this child
			ejbQl = zeus_newChild;
	      }
	  } else {
		    // Forward the event to the child node being unmarshalled
		    zeus_child.startElement(zeus_uri, zeus_local, zeus_raw, zeus_attrs);
	  }
    }
    public void endElement(String zeus_uri, String zeus_local, String zeus_raw)
			throws SAXException {
		// When this node is current, its element is ending, so control goes back to the parent.
		// The root has no parent, so it stays current.
		ContentHandler zeus_child = getCurrentUNode();
		if (zeus_child != this) {
		    // Forward the event to the child node being unmarshalled
		    zeus_child.endElement(zeus_uri, zeus_local, zeus_raw);
		} else {
	  	    // Preset return-to parent node
	      Unmarshallable zeus_parent = getCurrentUNode().getParentUNode();
	      if (zeus_parent != null)
		  zeus_parent.setCurrentUNode(zeus_parent);
	  }
    }
   public void characters(char[] zeus_ch, int zeus_start, int zeus_len)
			throws SAXException {
		ContentHandler zeus_child = getCurrentUNode();
		if (zeus_child != this) {
		    // Forward the event to the child node being unmarshalled
		    zeus_child.characters(zeus_ch, zeus_start, zeus_len);
		}
    }
    public void comment(char[] ch, int start, int len) throws SAXException {}


    // ErrorHandler methods
    public void warning(SAXParseException zeus_ex) throws SAXException {
		if (errorHandler != null)
		    errorHandler.warning(zeus_ex);
    }
    public void error(SAXParseException zeus_ex) throws SAXException {
	// When validating without a DOCTYPE, any error stops the parse, and unmarshal turns it into an
	// IOException. Otherwise the report goes to the static errorHandler, or is dropped here if
	// none is set and validation is off.
	if (validate && hasDTD == false)
	    throw new SAXException("Validation is turned on, " +
		"but no DTD has been specified in the input XML document. " +
		"Please supply a DTD through a DOCTYPE reference.");
	else if (errorHandler != null)
	    errorHandler.error(zeus_ex);
	else if (validate)
	    throw zeus_ex;
    }
    public void fatalError(SAXParseException zeus_ex) throws SAXException {
	if (validate && hasDTD == false)
	    throw new SAXException("Validation is turned on, " +
		"but no DTD has been specified in the input XML document. " +
		"Please supply a DTD through a DOCTYPE reference.");
	else if (errorHandler != null)
	    errorHandler.fatalError(zeus_ex);
    }


    // LexicalHandler bits.
    public void startDTD(String zeus_rootElement, String zeus_publicId,
			String zeus_systemId) throws SAXException {
	// Build docTypeString from the DOCTYPE parts
	if (zeus_rootElement != null && !zeus_rootElement.equals("")) {
		    hasDTD = true;
		    StringBuffer zeus_buf = new StringBuffer();
	    boolean zeus_publicIdExists = false;
		    zeus_buf.append("<!DOCTYPE ").append(zeus_rootElement);
	    if (zeus_publicId != null && !zeus_publicId.equals("")) {
		zeus_buf.append(" PUBLIC \"").append(zeus_publicId).append("\"");
		zeus_publicIdExists = true;
	    }
	    if (zeus_systemId != null && !zeus_systemId.equals("")) {
			if (!zeus_publicIdExists)
			    zeus_buf.append(" SYSTEM");
			zeus_buf.append(" \"").append(zeus_systemId).append("\"");
	    }
		    zeus_buf.append(">");
			docTypeString = zeus_buf.toString();
	} else {
	    docTypeString = "";
	}
    }
    public void endDTD() throws SAXException {}
    public void startEntity(String zeus_name) throws SAXException {}
    public void endEntity(String zeus_name) throws SAXException {}
    public void startCDATA() throws SAXException {}
    public void endCDATA() throws SAXException {}
}
