/*
 * Reads and writes a single automatic-pk XML element that holds only a text value. Every unmarshal
 * overload ends in one private method that takes an instance from newInstance, makes it the
 * content, error and lexical handler of a new SAX reader, and lets the callbacks fill value, the
 * namespace map and the DOCTYPE string. marshal writes an XML declaration, that DOCTYPE and the
 * element back out. Content callbacks first go to whichever Unmarshallable is the current node,
 * and endElement returns control to the parent, so an instance can also act as a child handler in
 * a larger parse. The static resolver, error handler and prototype apply to every later unmarshal.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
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

public class AutomaticPkImpl extends DefaultHandler
implements Cloneable, Unmarshallable, LexicalHandler, AutomaticPk
{
    /**
     * Null until setValue is called or parsed text arrives; once endElement has run for this node
     * it is non-null, either "" or the trimmed text.
     */
    private String value;

    public void setValue(String vnew)
    {
        value = vnew;
zeus_ValueSet = true;}

    public String getValue()
{
        return value;}
    
private boolean zeus_ValueSet;
    
    /**
     * Written as-is by marshal; "" when no DOCTYPE was read or set, which leaves just an empty
     * line after the XML declaration.
     */
    private String docTypeString;

/**
 * Null selects UTF-8; the same name goes into both the XML declaration and the OutputStreamWriter,
 * so the bytes match the declared encoding.
 */
private String outputEncoding;

/**
 * Goes through startDTD so a DOCTYPE set by hand is formatted like one read from input; a
 * non-empty name also sets hasDTD, and a null or empty name clears the DOCTYPE.
 */
public void setDocType(String doctype, String publicId, String systemId)
{
    try {
        startDTD(doctype, publicId, systemId);
    } catch (SAXException saxe) {/*ignore*/}
}

public void setOutputEncoding(String encoding)
{
    outputEncoding = encoding;
}
    public void marshal(File xmlFile)
    throws java.io.IOException
    {
        // The stream opened here is closed when marshal(Writer) closes the writer wrapped around
        // it.
        marshal(new java.io.FileOutputStream(xmlFile));
    }

    public void marshal(java.io.OutputStream out)
    throws java.io.IOException
    {
        // An encoding name the platform does not know makes OutputStreamWriter throw
        // UnsupportedEncodingException, an IOException, before anything is written.
        marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Flushes and then closes the caller's writer, so nothing more can be written to it after this
     * call.
     */
    public void marshal(java.io.Writer out)
    throws java.io.IOException
    {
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
writeXMLRepresentation(out, "");
        out.flush();
        out.close();
    }

    /**
     * curIndent prefixes only the opening tag; the namespace declarations collected during parsing
     * are written back as xmlns attributes in the map's iteration order.
     */
    protected void writeXMLRepresentation(java.io.Writer out, String curIndent)
    throws java.io.IOException
    {
        out.write(curIndent);
        out.write("<automatic-pk");
        for (Iterator prefixIterator = namespaceMappings.keySet().iterator();
	    prefixIterator.hasNext(); ) {
            String prefix = (String)prefixIterator.next();
            String uri = (String)namespaceMappings.get(prefix);
            out.write(" xmlns");
            // A blank prefix is the default namespace: prefix "" with uri "u" yields xmlns="u",
            // while prefix "p" yields xmlns:p="u".
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(uri);
            // Each declaration ends with a newline and eight spaces, so the closing > or /> lands
            // on an indented line of its own.
            out.write("\"\n        ");
        }
        // A null value gives <automatic-pk/>; the "" left by parsing an empty element gives
        // <automatic-pk></automatic-pk>, and text such as a<b is written as a&lt;b.
        if (getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(getValue()));
            out.write("</automatic-pk>\n");
        } else {
            out.write("/>\n");
        }
    }

private String escapeAttributeValue(String original) {
    String ret = original;
    for (int ind = 0; ind < ret.length(); ind++) {
        char c = ret.charAt(ind);
        if (c == '\"') {
            ret = ret.substring(0, ind) + "&quot;" + ret.substring(ind + 1);
        } else if (c == '<') {
            ret = ret.substring(0, ind) + "&lt;" + ret.substring(ind + 1);
        } else if (c == '&') {
            ret = ret.substring(0, ind) + "&amp;" + ret.substring(ind + 1);
        }
    }
    return ret;
}

/**
 * Replaces only &, < and >, so "a<b>" becomes "a&lt;b&gt;".
 */
private String escapeTextValue(String original) {
    String ret = original;
    for (int ind = 0; ind < ret.length(); ind++) {
        char c = ret.charAt(ind);
        if (c == '<') {
            ret = ret.substring(0, ind) + "&lt;" + ret.substring(ind + 1);
        } else if (c == '>') {
            ret = ret.substring(0, ind) + "&gt;" + ret.substring(ind + 1);
        } else if (c == '&') {
            ret = ret.substring(0, ind) + "&amp;" + ret.substring(ind + 1);
        }
    }
    return ret;
}
    
    /**
     * Static, so set once for the class: every later unmarshal uses the resolver, and the warning
     * and error callbacks of every instance report to the handler.
     */
    private static EntityResolver entityResolver;

private static ErrorHandler errorHandler;

public static void setEntityResolver(EntityResolver newResolver)
{
    entityResolver = newResolver;
}

public static void setErrorHandler(ErrorHandler newHandler)
{
    errorHandler = newHandler;
}

    public static AutomaticPk unmarshal(File xmlFile)
    throws java.io.IOException
    {
        return unmarshal(new InputSource(new FileInputStream(xmlFile)), false);
    }

    public static AutomaticPk unmarshal(File xmlFile, boolean validate)
    throws java.io.IOException
    {
        return unmarshal(new InputSource(new FileInputStream(xmlFile)), validate);
    }

    public static AutomaticPk unmarshal(java.io.InputStream in)
    throws java.io.IOException
    {
        return unmarshal(new InputSource(in), false);
    }

    public static AutomaticPk unmarshal(java.io.InputStream in, 
            boolean validate)
    throws java.io.IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    public static AutomaticPk unmarshal(java.io.Reader in)
    throws java.io.IOException
    {
        return unmarshal(in, false);
    }

    public static AutomaticPk unmarshal(java.io.Reader in, boolean validate)
    throws java.io.IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * All public unmarshal overloads end here; parser setup failures and parse errors both surface
     * as IOException carrying the SAX message, and the object returned is the handler that
     * received the callbacks.
     */
    private static AutomaticPk unmarshal(InputSource source, boolean validate)
    throws java.io.IOException
    {
        AutomaticPkImpl ret = newInstance();
        ret.setValidating(validate);
        // Being its own current node makes the callbacks handled locally, and the null parent
        // marks it as top level, so its endElement hands control to no one.
        ret.setCurrentUNode(ret);
        ret.setParentUNode(null);
        XMLReader reader = null;
        
        // The SAX driver class comes from the org.xml.sax.driver system property, falling back to
        // the Xerces SAXParser class.
        String parserName = 
        System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            reader = XMLReaderFactory.createXMLReader(parserName);
if (entityResolver != null) {
    reader.setEntityResolver(entityResolver);
}
            reader.setErrorHandler(ret);
            // Registering as lexical handler is what delivers startDTD, so docTypeString and
            // hasDTD reflect the input's DOCTYPE, which error and fatalError consult.
            reader.setProperty("http://xml.org/sax/properties/lexical-handler",
                ret);
            reader.setContentHandler(ret);
        } catch (SAXException se) {
            throw new java.io.IOException(
                    "Could not load XML parser: " + se.getMessage());
        }
        try {
            // Namespaces on fills localName and triggers startPrefixMapping; namespace-prefixes
            // off keeps xmlns out of Attributes; external general and parameter entities and the
            // external DTD are not loaded. A reader that does not recognize a feature throws a
            // SAXException here, reported as a parse error.
            reader.setFeature("http://xml.org/sax/features/validation",
                validate);
            reader.setFeature("http://xml.org/sax/features/namespaces", true);
            reader.setFeature("http://xml.org/sax/features/namespace-prefixes",
                false);
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            reader.parse(source);
        } catch (SAXException se) {
            throw new java.io.IOException(
                "Error parsing XML document: " + se.getMessage());
        }

        return ret;
    }

        /**
         * The node that regains control when this element ends; null for the top-level object that
         * unmarshal builds.
         */
        private Unmarshallable zeus_parentUNode;

public Unmarshallable getParentUNode()
{
    return zeus_parentUNode;
}

public void setParentUNode(Unmarshallable parent)
{
    zeus_parentUNode = parent;
}

/**
 * The node that receives SAX callbacks; equal to this while this element's own content is being
 * read.
 */
private Unmarshallable zeus_currentUNode;

public Unmarshallable getCurrentUNode()
{
    return zeus_currentUNode;
}

public void setCurrentUNode(Unmarshallable current)
{
    zeus_currentUNode = current;
}

    /**
     * Lets only the first automatic-pk start tag be claimed by this node; later ones are ignored.
     */
    private boolean zeus_thisNodeHandled = false;

    public AutomaticPkImpl()
    {
        zeus_ValueSet = false;
docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }
    
/**
 * Set by startDTD for a non-empty name and never reset, so error and fatalError can tell when a
 * DOCTYPE is missing.
 */
private boolean hasDTD;

private boolean validate;

public void setValidating(boolean validating)
{
    validate = validating;
}

private Map namespaceMappings;

    public void startDocument()
throws SAXException
{
}

public void setDocumentLocator(Locator l)
{
}

public void startPrefixMapping(String prefix, String uri)
throws SAXException
{
    // A prefix mapped again overwrites its earlier URI, so marshal writes each prefix once.
    namespaceMappings.put(prefix, uri);
}

public void startElement(String namespaceURI, String localName, 
        String qName, Attributes atts)
throws SAXException
{
    // Forwarding happens before any local check, so while a child node is current this node's
    // state is untouched.
    Unmarshallable delegate = getCurrentUNode();
    if (delegate != this) {
        delegate.startElement(namespaceURI, localName, qName, atts);
        return;
    }
    if (localName.equals("automatic-pk") && !zeus_thisNodeHandled) {
        zeus_thisNodeHandled = true;
        return;
    }
}

public void endElement(String namespaceURI, String localName, 
        String qName)
throws SAXException
{
    Unmarshallable delegate = getCurrentUNode();
    if (delegate != this) {
        delegate.endElement(namespaceURI, localName, qName);
        return;
    }
    // Trimming once here covers text split over several characters calls: "\n  true\n" becomes
    // "true", and no text at all becomes "".
    if (value == null) {
        value = "";
    } else {
        value = value.trim();
    }
    // getCurrentUNode() is this at this point, so this is the node's own parent; making the parent
    // its own current node routes the following callbacks back to it.
    Unmarshallable parent = getCurrentUNode().getParentUNode();
    if (parent != null) {
        parent.setCurrentUNode(parent);
    }
}

public void characters(char[] ch, int start, int length)
throws SAXException
{
    Unmarshallable delegate = getCurrentUNode();
    if (delegate != this) {
        delegate.characters(ch, start, length);
        return;
    }
    // Chunks are appended as they arrive; endElement trims the whole text once.
    String str = new String(ch, start, length);
    if (value == null) {
        value = str;
    } else {
        value = new StringBuffer(value).append(str).toString();
    }
}

public void comment(char[] ch, int start, int length)
throws SAXException
{
}

public void warning(SAXParseException ex)
throws SAXException
{
if (errorHandler != null) {
    errorHandler.warning(ex);
}
}

public void error(SAXParseException ex)
throws SAXException
{
    // When validating without a DOCTYPE, any recoverable error is replaced by this fixed message,
    // ahead of any registered handler.
    if ((validate) && (!hasDTD)) {
        throw new SAXException("Validation is turned on, " + 
            "but no DTD has been specified in the input XML document. " +
            "Please supply a DTD through a DOCTYPE reference.");
    } else if (errorHandler != null) {
        errorHandler.error(ex);
    } else if (validate) {
        // Without a handler, recoverable errors are ignored when not validating and rethrown when
        // validating, which ends the parse with an IOException.
        throw ex;
    }
}

public void fatalError(SAXParseException ex)
throws SAXException
{
    if ((validate) && (!hasDTD)) {
        throw new SAXException("Validation is turned on, " + 
            "but no DTD has been specified in the input XML document. " +
            "Please supply a DTD through a DOCTYPE reference.");
    } else if (errorHandler != null) {
        // Without a handler, and outside the missing-DOCTYPE case, nothing is thrown here.
        errorHandler.fatalError(ex);
    }
}

/**
 * Rebuilds the DOCTYPE text: name "r" with public id "P" and system id "S" gives <!DOCTYPE r
 * PUBLIC "P" "S">, only "S" gives <!DOCTYPE r SYSTEM "S">, and neither gives <!DOCTYPE r>.
 */
public void startDTD(String name, String publicId, String systemId)
throws SAXException
{
    if (name == null || name.equals("")) {
        docTypeString = "";
    } else {
        hasDTD = true;
        StringBuffer sb = new StringBuffer();
        boolean hasPublicId = false;
        sb.append("<!DOCTYPE ").append(name);
        if (publicId != null && !publicId.equals("")) {
            sb.append(" PUBLIC \"").append(publicId).append("\"");
            hasPublicId = true;
        }
        if (systemId != null && !systemId.equals("")) {
            if (!hasPublicId) {
                sb.append(" SYSTEM");
            }
            sb.append(" \"").append(systemId).append("\"");
        }
        sb.append(">");
        docTypeString = sb.toString();
    }
}

public void endDTD()
throws SAXException
{
}

public void startEntity(String name)
throws SAXException
{
}

public void endEntity(String name)
throws SAXException
{
}

public void startCDATA()
throws SAXException
{
}

public void endCDATA()
throws SAXException
{
}

/**
 * When set, newInstance clones it, so fields such as value, docTypeString and outputEncoding on
 * the prototype carry over into every new object until overwritten.
 */
private static AutomaticPkImpl prototype = null;

public static void setPrototype(AutomaticPkImpl newPrototype)
{
    prototype = newPrototype;
}

/**
 * Object.clone copies fields shallowly; each clone then gets its own copy of the prototype's
 * namespace map. Without a prototype a fresh instance is built.
 */
public static AutomaticPkImpl newInstance()
{
    try {
        if (prototype == null) {
            return new AutomaticPkImpl();
        }
        AutomaticPkImpl copy = (AutomaticPkImpl) prototype.clone();
        copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
        return copy;
    } catch (CloneNotSupportedException cnse) {
        return null;
    }
}
}
