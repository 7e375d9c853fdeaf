/*
 * Reads and writes a single cascade-delete XML element that carries only an optional id attribute
 * and no text. Every unmarshal overload ends in one private method that takes an instance from
 * newInstance, makes it the content, error and lexical handler of a new SAX reader, and lets
 * startElement copy the id while startPrefixMapping and startDTD record namespaces and the
 * DOCTYPE. marshal writes an XML declaration, that DOCTYPE and an empty element. Callbacks first
 * go to whichever Unmarshallable is the current node, and endElement returns control to the
 * parent. Static resolver, error handler and prototype settings apply to every later unmarshal.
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

public class CascadeDeleteImpl extends DefaultHandler
implements Cloneable, Unmarshallable, LexicalHandler, CascadeDelete
{
    /**
     * Read only through getId, which hides it until setId has been called.
     */
    private String id;

    public void setId(String vnew)
    {
        id = vnew;
zeus_IdSet = true;}

    /**
     * Null whenever setId was never called; setId(null) also yields null while marking the id as
     * set.
     */
    public String getId()
{
    if (zeus_IdSet)
        return id;
  else
        return null;}
    
private boolean zeus_IdSet;
    
    /**
     * Written as-is by marshal; "" means an empty line follows the XML declaration in place of a
     * DOCTYPE.
     */
    private String docTypeString;

/**
 * Null selects UTF-8 both for the declaration and for the OutputStreamWriter, keeping the two in
 * step.
 */
private String outputEncoding;

/**
 * Uses startDTD so a hand-set DOCTYPE is formatted like a parsed one and sets hasDTD; a null or
 * empty name clears it.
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
        // The file stream is closed when marshal(Writer) closes the writer wrapped around it.
        marshal(new java.io.FileOutputStream(xmlFile));
    }

    public void marshal(java.io.OutputStream out)
    throws java.io.IOException
    {
        // An unknown charset name makes OutputStreamWriter throw UnsupportedEncodingException
        // before any output.
        marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * The writer is flushed and closed at the end, so a caller's writer cannot be reused after
     * this call.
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
     * The element is always empty: a set id becomes an attribute and no content is written. With
     * one default namespace "u" and id "x", the output is <cascade-delete xmlns="u" followed on
     * the next, indented line by id="x"/>.
     */
    protected void writeXMLRepresentation(java.io.Writer out, String curIndent)
    throws java.io.IOException
    {
        out.write(curIndent);
        out.write("<cascade-delete");
        for (Iterator prefixIterator = namespaceMappings.keySet().iterator();
	    prefixIterator.hasNext(); ) {
            String prefix = (String)prefixIterator.next();
            String uri = (String)namespaceMappings.get(prefix);
            out.write(" xmlns");
            // A blank prefix becomes a default namespace declaration, xmlns="uri"; any other
            // becomes xmlns:prefix="uri".
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(uri);
            out.write("\"\n        ");
        }
        // Both tests matter: setId(null) sets the flag but leaves nothing to write, so the
        // attribute is omitted.
        if (zeus_IdSet && getId() != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(getId()));
            out.write("\"");
        }
        out.write("/>\n");
    }

/**
 * Replaces only the double quote, the ampersand and the less-than sign: a"b becomes a&quot;b.
 */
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
     * Static: one resolver and one handler shared by all instances and every later unmarshal.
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

    public static CascadeDelete unmarshal(File xmlFile)
    throws java.io.IOException
    {
        return unmarshal(new InputSource(new FileInputStream(xmlFile)), false);
    }

    public static CascadeDelete unmarshal(File xmlFile, boolean validate)
    throws java.io.IOException
    {
        return unmarshal(new InputSource(new FileInputStream(xmlFile)), validate);
    }

    public static CascadeDelete unmarshal(java.io.InputStream in)
    throws java.io.IOException
    {
        return unmarshal(new InputSource(in), false);
    }

    public static CascadeDelete unmarshal(java.io.InputStream in, 
            boolean validate)
    throws java.io.IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    public static CascadeDelete unmarshal(java.io.Reader in)
    throws java.io.IOException
    {
        return unmarshal(in, false);
    }

    public static CascadeDelete unmarshal(java.io.Reader in, boolean validate)
    throws java.io.IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * All public overloads funnel here; a failure to create or configure the reader and any SAX
     * parse error come back as IOException with the SAX message.
     */
    private static CascadeDelete unmarshal(InputSource source, boolean validate)
    throws java.io.IOException
    {
        CascadeDeleteImpl ret = newInstance();
        ret.setValidating(validate);
        // Starting as its own current node with a null parent makes this the top-level handler, so
        // its endElement passes control to no one.
        ret.setCurrentUNode(ret);
        ret.setParentUNode(null);
        XMLReader reader = null;
        
        // The parser class is taken from the org.xml.sax.driver system property, else the Xerces
        // SAXParser class.
        String parserName = 
        System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            reader = XMLReaderFactory.createXMLReader(parserName);
if (entityResolver != null) {
    reader.setEntityResolver(entityResolver);
}
            reader.setErrorHandler(ret);
            // As lexical handler it receives startDTD, which fills docTypeString and sets hasDTD,
            // the flag error and fatalError consult.
            reader.setProperty("http://xml.org/sax/properties/lexical-handler",
                ret);
            reader.setContentHandler(ret);
        } catch (SAXException se) {
            throw new java.io.IOException(
                    "Could not load XML parser: " + se.getMessage());
        }
        try {
            // Validation follows the flag; namespace processing supplies the local names
            // startElement matches on and the prefix mappings kept for marshal, while external
            // entities and the external DTD are not loaded. An unsupported feature throws a
            // SAXException, reported as a parse error.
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

        private Unmarshallable zeus_parentUNode;

public Unmarshallable getParentUNode()
{
    return zeus_parentUNode;
}

public void setParentUNode(Unmarshallable parent)
{
    zeus_parentUNode = parent;
}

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
     * Ensures the id is taken only from the first cascade-delete start tag.
     */
    private boolean zeus_thisNodeHandled = false;

    public CascadeDeleteImpl()
    {
        zeus_IdSet = false;
docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }
    
private boolean hasDTD;

private boolean validate;

public void setValidating(boolean validating)
{
    validate = validating;
}

/**
 * Prefix to URI, filled by startPrefixMapping and written back by writeXMLRepresentation.
 */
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
    // Remapping a prefix overwrites its URI.
    namespaceMappings.put(prefix, uri);
}

public void startElement(String namespaceURI, String localName, 
        String qName, Attributes atts)
throws SAXException
{
    // Forwarding comes first, so a current child node receives the event and this node's id stays
    // unchanged.
    Unmarshallable delegate = getCurrentUNode();
    if (delegate != this) {
        delegate.startElement(namespaceURI, localName, qName, atts);
        return;
    }
    if (localName.equals("cascade-delete") && !zeus_thisNodeHandled) {
        int attrCount = atts.getLength();
        for (int i = 0; i < attrCount; i++) {
            // Attributes are matched by local name, so a prefixed attribute such as p:id also sets
            // the id; all other attributes are ignored.
            String attrName = atts.getLocalName(i);
            String attrValue = atts.getValue(i);
            if (attrName.equals("id")) {
                this.setId(attrValue);
            }
        }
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
    // Handing the parent its own current node routes later callbacks back to it; at top level the
    // parent is null and nothing changes.
    Unmarshallable parent = getCurrentUNode().getParentUNode();
    if (parent != null) {
        parent.setCurrentUNode(parent);
    }
}

public void characters(char[] ch, int start, int length)
throws SAXException
{
    // Text inside this element is dropped, since the element holds no content.
    Unmarshallable delegate = getCurrentUNode();
    if (delegate != this) {
        delegate.characters(ch, start, length);
        return;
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
    // While validating a document without a DOCTYPE, every recoverable error becomes this fixed
    // message, even when a handler is registered.
    if ((validate) && (!hasDTD)) {
        throw new SAXException("Validation is turned on, " + 
            "but no DTD has been specified in the input XML document. " +
            "Please supply a DTD through a DOCTYPE reference.");
    } else if (errorHandler != null) {
        errorHandler.error(ex);
    } else if (validate) {
        // With no handler, recoverable errors stop the parse only when validating; otherwise they
        // are ignored.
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
        // Without a handler, and unless the missing-DOCTYPE case applies, nothing is thrown here.
        errorHandler.fatalError(ex);
    }
}

/**
 * Name "r" with only system id "S" gives <!DOCTYPE r SYSTEM "S">; with a public id "P" as well the
 * SYSTEM keyword is dropped: <!DOCTYPE r PUBLIC "P" "S">.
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
 * Once set, newInstance clones it, so id, zeus_IdSet and other fields on the prototype start out
 * in each new object.
 */
private static CascadeDeleteImpl prototype = null;

public static void setPrototype(CascadeDeleteImpl newPrototype)
{
    prototype = newPrototype;
}

public static CascadeDeleteImpl newInstance()
{
    try {
        // Each clone gets its own copy of the prototype's namespace map.
        if (prototype == null) {
            return new CascadeDeleteImpl();
        }
        CascadeDeleteImpl copy = (CascadeDeleteImpl) prototype.clone();
        copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
        return copy;
    } catch (CloneNotSupportedException cnse) {
        return null;
    }
}
}
