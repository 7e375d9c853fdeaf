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
 * Holds the text of one jdbc-where-clause element. It serves as its own SAX handler during parsing
 * and can write itself out as a whole XML document.
 */
public class JdbcWhereClauseImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, JdbcWhereClause {
    private String	value;
    private boolean	valueSet;
    private String	docTypeString;
    private String	outputEncoding;
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    private boolean	thisNodeHandled = false;
    private boolean	hasDTD;
    private boolean	validate;
    
    private Map		namespaceMappings;

    /**
     * These statics are shared by all instances and all unmarshal calls. Set them before parsing.
     */
    private static EntityResolver	entityResolver;
    private static ErrorHandler		errorHandler;
    private static JdbcWhereClauseImpl	prototype = null;

    public static void setPrototype(JdbcWhereClauseImpl p) {
        prototype = p;
    }
    
    public static JdbcWhereClauseImpl newInstance() {
        try {
            // With a prototype set, instances are clones of it. Object.clone is shallow, so each
            // instance gets its own copy of namespaceMappings. Null comes back only if clone throws.
            JdbcWhereClauseImpl inst = ((prototype != null) ? (JdbcWhereClauseImpl)prototype.clone() : new JdbcWhereClauseImpl());
            inst.namespaceMappings = new HashMap(inst.namespaceMappings);
            return inst;
        } catch(CloneNotSupportedException cnse) {
            return null;
        }
    }
    
    public JdbcWhereClauseImpl() {
	// value remains null until setValue or parsing fills it. Null marshals as a self-closing tag.
	valueSet = false;
	docTypeString	= "";
	hasDTD		= false;
	validate	= false;

	namespaceMappings	= new HashMap();
    }

    /**
     * Gets the value of this JdbcWhereClause element.
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of this JdbcWhereClause element.
     */
    public void setValue(String v) {
        value = v;
        valueSet = true;
    }

    public void setDocType(String rootElementName, String publicId,
                           String systemId) {
        try {
	    // Reuses startDTD so that a DOCTYPE given in code sets hasDTD and docTypeString just as a
	    // parsed one would.
	    startDTD(rootElementName, publicId, systemId);
	} catch(SAXException se) {
	    // This should never be reached
	}
    }

    public void setOutputEncoding(String e) {
	outputEncoding = e;
    }

    public void marshal(File f) throws IOException {
        marshal(new FileOutputStream(f));
    }

    public void marshal(OutputStream out) throws IOException {
        marshal(new OutputStreamWriter(out, (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    /**
     * Writes this element to the specified writer, close()'ing
     * it afterwards.
     * Writes a complete XML document including the XML header.
     */
    public void marshal(Writer out) throws IOException {
        //
        // Write an XML header
        //
	out.write("<?xml version=\"1.0\" ");
	
	// The encoding written here is only a label. The Writer's own charset decides the bytes, and
	// marshal(OutputStream) uses the declared encoding.
	if(outputEncoding!=null) {
	    out.write("encoding=\"");
	    out.write(outputEncoding);
	    out.write("\"?>\n\n");
	} else {
	    out.write("encoding=\"UTF-8\"?>\n\n");
	}

	// This is "" when no DOCTYPE is known, so only a blank line results.
	out.write(docTypeString);
	out.write("\n");

	writeXMLRepresentation(out, "");

        //
        // Finished succesfully, clean up
        //
	out.flush();
        out.close();
    }

    protected void writeXMLRepresentation(Writer out, String indent) throws IOException {
        //
        // Now write the XML...
        //
	out.write(indent);
	out.write("<jdbc-where-clause");
	
	// Every recorded prefix is re-declared here. The empty prefix is written as a default xmlns.
	Iterator nsKeys = namespaceMappings.keySet().iterator();
	while(nsKeys.hasNext()) {
	    String prefix = (String)nsKeys.next();
	    String uri = (String)namespaceMappings.get(prefix);
	    
	    out.write(" xmlns");
	    if(!prefix.trim().equals("")) {
		out.write(":");
		out.write(prefix);
	    }
	    out.write("=\"");
	    out.write(uri);
	    out.write("\"\n        ");
	    // TODO: Escape the uri
	}
	
	
	// Null gives a self-closing tag and "" gives an empty pair. Parsed instances are never null
	// here because endElement sets "".
	if(getValue() != null) {
	    String content;
            out.write(">");

            content = getValue();
            out.write(escapeTextValue(content));
            out.write("</jdbc-where-clause>\n");
        } else {
            out.write("/>\n");
        }
	
    }

    /**
     * i jumps 5 past the inserted entity. For example, a"b becomes a&quot;b.
     */
    private String escapeAttributeValue(String s) {
	String result = s;
	int i = 0;
	char c;

	while(i<result.length()) {
	    c = result.charAt(i);

	    if(c=='"') {
		result = result.substring(0,i) +
		    "&quot;" +
		    result.substring(i+1);
		i += 5;
	    } else if(c=='<') {
		result = result.substring(0,i) +
		    "&lt;" +
		    result.substring(i+1);
		i += 3;
	    } else if(c=='&') {
		result = result.substring(0,i) +
		    "&amp;" +
		    result.substring(i+1);
		i += 4;
	    }
	    
	    i += 1;
	}

	return result;
    }

    /**
     * Only &, < and > are escaped, and i skips the new entity. For example, "x>1" becomes "x&gt;1"
     * and scanning resumes at index 5, on '1'.
     */
    private String escapeTextValue(String s) {
	String result = s;
	int i = 0;
	char c;

	while(i<result.length()) {
	    c = result.charAt(i);
	    
	    if(c == '&') {
		result = result.substring(0,i) + "&amp;" +
		    result.substring(i+1);
		i += 4;
	    } else if(c == '<') {
		result = result.substring(0,i) + "&lt;" +
		    result.substring(i+1);
		i += 3;
	    } else if(c == '>') {
		result = result.substring(0,i) + "&gt;" +
		    result.substring(i+1);
		i += 3;
	    }

	    i += 1;
	}

	return result;
    }

    /** Sets a entity resolver this JdbcWhereClause Impl will use.
     * May be null, which is also the default.
     */
    public static void setEntityResolver(EntityResolver res) {
        entityResolver = res;
    }

    /** Sets an error handler this JdbcWhereClause Impl will use.
     * May be null, which is also the default.
     */
    public static void setErrorHandler(ErrorHandler	e) {
        errorHandler = e;
    }

    public static JdbcWhereClause unmarshal(File f) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(f)), false);
    }

    public static JdbcWhereClause unmarshal(File f, boolean validate)
    throws IOException {
        return unmarshal(new InputSource(new FileInputStream(f)), validate);
    }

    public static JdbcWhereClause unmarshal(InputStream in)
    throws IOException {
        return unmarshal(new InputSource(in), false);
    }

    public static JdbcWhereClause unmarshal(InputStream in,
                                                    boolean validate)
    throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    public static JdbcWhereClause unmarshal(Reader r)
    throws IOException {
        return unmarshal(r, false);
    }

    public static JdbcWhereClause unmarshal(Reader r, boolean validate) throws IOException {
        return unmarshal(new InputSource(r), validate);
    }

    private static JdbcWhereClause unmarshal(InputSource inputSource, boolean validate) throws IOException {
        JdbcWhereClauseImpl result = newInstance();
	result.value = null;
		
	result.setValidating(validate);
	// The result starts as its own current node with no parent, so events are handled here.
	result.setCurrentUNode(result);
	result.setParentUNode(null);

        //
        // Now we just have to get a SAX parser and parse it...
        //
        XMLReader		parser		= null;
        // The parser class is taken from org.xml.sax.driver and defaults to Xerces. A load failure
        // becomes IOException.
        String			parserName	= System.getProperty("org.xml.sax.driver","org.apache.xerces.parsers.SAXParser");

        //
        // First, create the XML parser
        //
        try {
            parser = XMLReaderFactory.createXMLReader(parserName);
	    if(entityResolver != null) {
		parser.setEntityResolver(entityResolver);
	    }
            // Routes errors here so the validation-without-DTD check runs.
            parser.setErrorHandler(result);
            // Makes the parser call startDTD, which records hasDTD and keeps docTypeString for
            // marshalling.
            parser.setProperty( "http://xml.org/sax/properties/lexical-handler", result);
            parser.setContentHandler(result);
        } catch(SAXException se) {
            throw new IOException("Could not load XML parser: "+se.getMessage());
        }

        //
        // Now, parse the input
        //

	// Do not expand external general entities
	try {
	    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	} catch(SAXException se) {
	    throw new IOException("Could not load XML parser: " + se.getMessage());
	}
	
        try {
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            // Namespaces on and prefixes off means declarations come through startPrefixMapping,
            // not as attributes.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // SAXExceptions, including those from error() and fatalError(), are rethrown as
            // IOException with only the message.
            parser.parse(inputSource);
        } catch(SAXException se) {
            throw new IOException("Error parsing XML document: "+se.getMessage());
        }

	return result;
    }

    public Unmarshallable getParentUNode() {
	return parentUNode;
    }

    public void setParentUNode(Unmarshallable parent) {
	parentUNode = parent;
    }

    public Unmarshallable getCurrentUNode() {
	return currentUNode;
    }

    public void setCurrentUNode(Unmarshallable newUNode) {
	currentUNode = newUNode;
    }

    public void setValidating(boolean validate) {
	this.validate = validate;
    }

    /************************************************************************
     *
     * SAX ContentHandler implementation
     *
     ***********************************************************************/

    /**
     * Start of parsing
     */
    public void startDocument() throws SAXException {
    }

    public void setDocumentLocator(Locator l) {
	// Ignore
    }

    /**
     * Namespace mapping starts, assume the same name space throughout the
     * document.
     */
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
	// A repeated prefix keeps the last URI.
	namespaceMappings.put(prefix, uri);
    }

    /**
     * Start of an XML element, can be this or a sub element.
     */
    public void startElement(String uri, String name, String qName, Attributes atts) throws SAXException {
	// While a child node is current, all events go to it.
	Unmarshallable 	currentNode = getCurrentUNode();
	if(currentNode != this) {
	    currentNode.startElement(uri, name, qName, atts);
	    return;
	}
	
	// Only the first jdbc-where-clause start tag counts. Other tags are ignored.
	if(name.equals("jdbc-where-clause") && !thisNodeHandled) {
	    thisNodeHandled = true;
	} else {
	    // This is the wrong tag
	    return;
	}
	
    }

    public void endElement(String uri, String name, String qName) throws SAXException {
	Unmarshallable currentNode = getCurrentUNode();
	if(currentNode != this) {
	    currentNode.endElement(uri, name, qName);
	    return;
	}
	
	// An empty element becomes "", distinct from the null of an unparsed instance.
	if(value==null) { value = ""; } else { value = value.trim(); }
	
	//
	// pop a stack
	//
	Unmarshallable parentNode = getCurrentUNode().getParentUNode();
	// Restores the parent as current. A top-level parse has no parent.
	if(parentNode != null) { parentNode.setCurrentUNode(parentNode); }
    }

    public void characters(char[] buf, int offset, int len) throws SAXException {
	Unmarshallable	currentNode	= getCurrentUNode();
	if(currentNode != this) {
	    currentNode.characters(buf, offset, len);
	    return;
	}
	
	// Chunks are joined as delivered, and SAX may split text anywhere. The joined text is trimmed
	// once in endElement.
	String contents = new String(buf, offset, len);
	if(value==null) { value=contents; } else { value=value+contents; }
    }

    public void comment(char[] ch, int start, int length) throws SAXException {
	// Ignore
    }

    public void warning(SAXParseException ex) throws SAXException {
        // With no handler set, warnings are dropped.
        if(errorHandler != null) {
            errorHandler.warning(ex);
        }
    }

    public void error(SAXParseException ex) throws SAXException {
	// With validation on and no DOCTYPE reported yet, any error aborts with this message instead
	// of going to errorHandler.
	if(validate && !hasDTD) {
	    throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
	}
	
        // Without a handler, when not validating, recoverable errors are ignored.
        if(errorHandler != null) {
            errorHandler.error(ex);
        } else if (validate) {
            throw ex;
        }
    }

    public void fatalError(SAXParseException ex) throws SAXException {
	if(validate && !hasDTD) {
	    throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
	}

        if(errorHandler != null) {
            errorHandler.fatalError(ex);
        }
    }

    public void startDTD(String name, String publicId, String systemId) throws SAXException {
	// An empty name clears docTypeString but does not reset hasDTD.
	if(name==null || name.equals("")) {
	    docTypeString = "";
	} else {
	    //
	    // A doc type was set, great, remember it
	    //
	    hasDTD = true;
	    
	    StringBuffer s = new StringBuffer();
	    boolean hasPublicId = false;

	    s.append("<!DOCTYPE ").append(name);
	    if(publicId !=null && !publicId.equals("")) {
		s.append(" PUBLIC \"").append(publicId).append("\"");
		hasPublicId = true;
	    }
		
	    // With a public id, the system id follows it directly. Without one, SYSTEM is inserted
	    // first.
	    if(systemId!=null && !systemId.equals("")) {
		if(!hasPublicId) { s.append(" SYSTEM"); }
		
		s.append(" \"").append(systemId).append("\"");
	    }

	    s.append(">");
	    docTypeString = s.toString();
	}
    }

    public void endDTD() throws SAXException {
    }

    public void startEntity(String name) throws SAXException {
	// Ignore
    }

    public void endEntity(String name) throws SAXException {
	// Ignore
   }

    public void startCDATA() throws SAXException {
	// Ignore
    }

    public void endCDATA() throws SAXException {
	// Ignore
    }
}
