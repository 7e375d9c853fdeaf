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
 * Holds the text of one jdbc-table-name element. It acts as its own SAX handler while parsing and
 * can write itself back out as a complete XML document.
 */
public class JdbcTableNameImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, JdbcTableName {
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
     * Static, so the resolver, error handler and prototype are shared by every instance and every
     * unmarshal call, and must be set before parsing.
     */
    private static EntityResolver	entityResolver;
    private static ErrorHandler		errorHandler;
    private static JdbcTableNameImpl	prototype = null;

    public static void setPrototype(JdbcTableNameImpl p) {
        prototype = p;
    }
    
    public static JdbcTableNameImpl newInstance() {
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new JdbcTableNameImpl();
            }
            JdbcTableNameImpl copy = (JdbcTableNameImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch(CloneNotSupportedException cnse) {
            return null;
        }
    }
    
    public JdbcTableNameImpl() {
	// value stays null until setValue or parsing supplies it. A null value marshals as a
	// self-closing element.
	valueSet = false;
	docTypeString	= "";
	hasDTD		= false;
	validate	= false;

	namespaceMappings	= new HashMap();
    }

    /**
     * Gets the value of this JdbcTableName element.
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of this JdbcTableName element.
     */
    public void setValue(String v) {
        value = v;
        valueSet = true;
    }

    public void setDocType(String rootElementName, String publicId,
                           String systemId) {
        try {
	    // Goes through startDTD so that a DOCTYPE set in code also sets hasDTD and builds
	    // docTypeString the same way a parsed one does.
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
        marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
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
	
	// The encoding attribute is only text. The bytes are encoded by whatever charset the Writer
	// was built with, and marshal(OutputStream) uses the declared one.
	if(outputEncoding!=null) {
	    out.write("encoding=\"");
	    out.write(outputEncoding);
	    out.write("\"?>\n\n");
	} else {
	    out.write("encoding=\"UTF-8\"?>\n\n");
	}

	// docTypeString is "" when no DOCTYPE is known, which leaves just a blank line.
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
	out.write("<jdbc-table-name");
	
	// Every prefix seen during parsing is re-declared on this element. The empty prefix becomes a
	// plain xmlns default declaration.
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
	
	
	// Null gives <jdbc-table-name/>, while "" gives an open and close tag pair. After unmarshal,
	// endElement has made value non-null.
	if(getValue() != null) {
	    String content;
            out.write(">");

            content = getValue();
            out.write(escapeTextValue(content));
            out.write("</jdbc-table-name>\n");
        } else {
            out.write("/>\n");
        }
	
    }

    /**
     * Each quote grows the string by 5 characters, so i skips past the inserted entity. For
     * example, a"b becomes a&quot;b.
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
     * Only <, > and & are replaced. i skips the inserted entity so its characters are not scanned
     * again. For example, "a<b" becomes "a&lt;b" and scanning resumes at index 5, on 'b'.
     */
    private String escapeTextValue(String s) {
	String result = s;
	int i = 0;
	char c;

	while(i<result.length()) {
	    c = result.charAt(i);
	    
	    if(c == '<') {
		result = result.substring(0,i) + "&lt;" +
		    result.substring(i+1);
		i += 3;
	    } else if(c == '>') {
		result = result.substring(0,i) + "&gt;" +
		    result.substring(i+1);
		i += 3;
	    } else if(c == '&') {
		result = result.substring(0,i) + "&amp;" +
		    result.substring(i+1);
		i += 4;
	    }

	    i += 1;
	}

	return result;
    }

    /** Sets a entity resolver this JdbcTableName Impl will use.
     * May be null, which is also the default.
     */
    public static void setEntityResolver(EntityResolver res) {
        entityResolver = res;
    }

    /** Sets an error handler this JdbcTableName Impl will use.
     * May be null, which is also the default.
     */
    public static void setErrorHandler(ErrorHandler	e) {
        errorHandler = e;
    }

    public static JdbcTableName unmarshal(File f) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(f)), false);
    }

    public static JdbcTableName unmarshal(File f, boolean validate)
    throws IOException {
        return unmarshal(new InputSource(new FileInputStream(f)), validate);
    }

    public static JdbcTableName unmarshal(InputStream in)
    throws IOException {
        return unmarshal(new InputSource(in), false);
    }

    public static JdbcTableName unmarshal(InputStream in,
                                                    boolean validate)
    throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    public static JdbcTableName unmarshal(Reader r)
    throws IOException {
        return unmarshal(r, false);
    }

    public static JdbcTableName unmarshal(Reader r, boolean validate) throws IOException {
        return unmarshal(new InputSource(r), validate);
    }

    private static JdbcTableName unmarshal(InputSource inputSource, boolean validate) throws IOException {
        JdbcTableNameImpl result = newInstance();
		
	result.setValidating(validate);
	// The result is its own current node and has no parent. Events are handled here directly, and
	// endElement has nothing to pop.
	result.setCurrentUNode(result);
	result.setParentUNode(null);

        //
        // Now we just have to get a SAX parser and parse it...
        //
        XMLReader		parser		= null;
        // The parser class comes from the org.xml.sax.driver property and defaults to Xerces. A
        // class that cannot be loaded surfaces as IOException.
        String			parserName	= System.getProperty("org.xml.sax.driver","org.apache.xerces.parsers.SAXParser");

        //
        // First, create the XML parser
        //
        try {
            parser = XMLReaderFactory.createXMLReader(parserName);
	    if(entityResolver != null) {
		parser.setEntityResolver(entityResolver);
	    }
            // The parser must report errors here so that error() and fatalError() can apply the
            // validation-without-DTD check.
            parser.setErrorHandler(result);
            // Needed so that the parser calls startDTD. That records hasDTD for the error checks
            // and keeps docTypeString for a later marshal.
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
            // With namespaces on and namespace-prefixes off, declarations arrive through
            // startPrefixMapping rather than as xmlns attributes.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // Any SAXException, including those thrown by error() and fatalError(), is rethrown as
            // IOException carrying only its message.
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
	// A later mapping for the same prefix replaces the earlier one.
	namespaceMappings.put(prefix, uri);
    }

    /**
     * Start of an XML element, can be this or a sub element.
     */
    public void startElement(String uri, String name, String qName, Attributes atts) throws SAXException {
	// While a child node is current, every event is forwarded to it unchanged.
	Unmarshallable 	currentNode = getCurrentUNode();
	if(currentNode != this) {
	    currentNode.startElement(uri, name, qName, atts);
	    return;
	}
	
	// Only the first jdbc-table-name start tag is taken. Any other start tag is ignored.
	if(name.equals("jdbc-table-name") && !thisNodeHandled) {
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
	
	// An element with no text gets "", which tells "present but empty" apart from the null of a
	// never-parsed instance.
	if(value==null) { value = ""; } else { value = value.trim(); }
	
	//
	// pop a stack
	//
	Unmarshallable parentNode = getCurrentUNode().getParentUNode();
	// The parent becomes current again. A top-level parse has no parent, so nothing changes.
	if(parentNode != null) { parentNode.setCurrentUNode(parentNode); }
    }

    public void characters(char[] buf, int offset, int len) throws SAXException {
	Unmarshallable	currentNode	= getCurrentUNode();
	if(currentNode != this) {
	    currentNode.characters(buf, offset, len);
	    return;
	}
	
	// Chunks are appended as they arrive; endElement trims the whole text once.
	String contents = new String(buf, offset, len);
	if(value==null) { value=contents; } else { value=value+contents; }
    }

    public void comment(char[] ch, int start, int length) throws SAXException {
	// Ignore
    }

    public void warning(SAXParseException ex) throws SAXException {
        // With no error handler set, warnings are dropped.
        if(errorHandler != null) {
            errorHandler.warning(ex);
        }
    }

    public void error(SAXParseException ex) throws SAXException {
	// With validation on and no DOCTYPE reported yet, any error aborts the parse with this fixed
	// message instead of reaching errorHandler.
	if(validate && !hasDTD) {
	    throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
	}
	
        // With no handler set, when not validating, recoverable errors are ignored and parsing
        // continues.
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
	// An empty name clears docTypeString but leaves hasDTD as it was.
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
		
	    // For example, name x with public P and system S gives <!DOCTYPE x PUBLIC "P" "S">. System
	    // only gives <!DOCTYPE x SYSTEM "S">.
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
