/*
 * Holds the text of a pool-init element and converts it to and from XML. marshal writes a
 * declaration, any stored DOCTYPE and the element. The static unmarshal parses input with SAX and
 * makes one new instance the target of every content, lexical and error callback, so that instance
 * collects text, namespace prefixes and DOCTYPE as the parse runs. There is one static prototype,
 * entity resolver and error handler, which every instance and every parse shares.
 */
package org.objectweb.jonas_rar.deployment.xml;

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

public class PoolInitImpl
        extends DefaultHandler
        implements Cloneable, Unmarshallable, LexicalHandler, PoolInit
{
    /**
     * Text content. It is null until set or parsed, and trimmed and never null once endElement has
     * run for this element.
     */
    private String value;
    private boolean valueSet = false;

    /**
     * DOCTYPE line for output. It is empty unless startDTD has been given a root name, either by
     * the parser or through setDocType.
     */
    private String docTypeString = "";
    private String outputEncoding;

    /**
     * Target of parse events. unmarshal sets it to this node; when it points elsewhere, the SAX
     * callbacks below forward to that node.
     */
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    private boolean thisNodeHandled = false;

    /**
     * Records that a DOCTYPE with a root name was seen. A validating parse without one fails in
     * error and fatalError.
     */
    private boolean hasDTD = false;
    private boolean validate = false;

    /**
     * Collects every prefix mapping seen during a parse, later ones replacing earlier ones for the
     * same prefix. marshal turns them back into xmlns attributes.
     */
    private Map namespaceMappings = new HashMap();
    /**
     * Class-wide settings that apply to all later unmarshal calls until they are replaced.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    /**
     * When non-null, newInstance copies this object instead of constructing an empty one.
     */
    private static PoolInitImpl prototype = null;
    public static void setPrototype(PoolInitImpl p) { prototype = p; }
    public static PoolInitImpl newInstance()
    {
        try
        {
            if (prototype == null) {
                return new PoolInitImpl();
            }
            PoolInitImpl copy = (PoolInitImpl) prototype.clone();
            // The copy gets its own namespace map so it can gain prefixes without changing the
            // prototype. All other fields keep the prototype's values.
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch(CloneNotSupportedException ex) { return(null); }
    }

    public PoolInitImpl() { }

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; valueSet = true; }

    public void setDocType(String rootName, String publicId, String systemId)
    {
        // startDTD does not throw in this class, so the catch is never entered; it also marks
        // hasDTD.
        try { startDTD(rootName, publicId, systemId); }
        catch(SAXException ex) { }
    }

    public void setOutputEncoding(String outputEncoding)
    { this.outputEncoding = outputEncoding; }

    public void marshal(File outputFile)
            throws IOException
    { marshal(new FileOutputStream(outputFile)); }

    public void marshal(OutputStream outputStream)
            throws IOException
    { marshal(new OutputStreamWriter(outputStream, outputEncoding != null ? outputEncoding : "UTF-8")); }

    public void marshal(Writer out)
            throws IOException
    {
        out.write("<?xml version=\"1.0\" ");

        if(outputEncoding != null)
            out.write("encoding=\"" + outputEncoding + "\"?>\n\n");
        else
            out.write("encoding=\"UTF-8\"?>\n\n");

        // The newline follows even an empty DOCTYPE, leaving a blank line in that case.
        out.write(docTypeString);
        out.write("\n");
        writeXMLRepresentation(out,"");

        // Closing here ends the caller's writer, stream or file; the marshal overloads are not
        // meant for appending.
        out.flush();
        out.close();
    }

    protected void writeXMLRepresentation(Writer out, String indent) throws IOException
    {
        out.write(indent);
        out.write("<pool-init");
        String name, prefix;
        // Eight spaces and a newline follow each xmlns attribute. A mapping from prefix p to urn:b
        // writes xmlns:p="urn:b", and a blank prefix writes plain xmlns.
        for(Iterator it = namespaceMappings.keySet().iterator(); it.hasNext(); out.write("\n        "))
        { prefix = (String) it.next(); name = (String) namespaceMappings.get(prefix); out.write(" xmlns" + (prefix.trim().equals("") ? "" : ":" + prefix) + "=" + "\"" + name + "\""); }

        // Only null gives a self-closing tag. A parsed empty element holds "", so it comes back as
        // <pool-init></pool-init>.
        if(getValue() != null)
        {
            out.write(">" + (escapeTextValue(getValue()) + "" + "</pool-init>"));
            out.write("\n");
        }
        else
        { out.write("/>"); out.write("\n"); }
    }

    /**
     * Escapes double quotes, ampersands and less-than signs only; pool-init has no attributes, so nothing here calls this.
     */
    private String escapeAttributeValue(String str)
    {
        String escaped = str;
        for(int i = 0; i < escaped.length(); i++)
        {
            if(escaped.charAt(i) == '"')
                escaped = escaped.substring(0, i) + "&quot;" + escaped.substring(i + 1);
            else if(escaped.charAt(i) == '&')
                escaped = escaped.substring(0, i) + "&amp;" + escaped.substring(i + 1);
            else if(escaped.charAt(i) == '<')
                escaped = escaped.substring(0, i) + "&lt;" + escaped.substring(i + 1);
        }

        return escaped;
    }

    /**
     * Escapes only &, < and >.
     */
    private String escapeTextValue(String str)
    {
        String escaped = str;
        // For "1<2" the less-than sign becomes &lt;, giving "1&lt;2". The characters after the
        // inserted ampersand match no case, so the entity is left as it is.
        for(int i = 0; i < escaped.length(); i++)
        {
            char c = escaped.charAt(i);
            if(c == '<')
                escaped = escaped.substring(0, i) + "&lt;" + escaped.substring(i + 1);
            else
            if(c == '>')
                escaped = escaped.substring(0, i) + "&gt;" + escaped.substring(i + 1);
            else
            if(c == '&')
                escaped = escaped.substring(0, i) + "&amp;" + escaped.substring(i + 1);
        }

        return escaped;
    }

    public static void setEntityResolver(EntityResolver entityResolver)
    { PoolInitImpl.entityResolver = entityResolver; }

    public static void setErrorHandler(ErrorHandler errorHandler)
    { PoolInitImpl.errorHandler = errorHandler; }

    public static PoolInit unmarshal(File xmlFile)
            throws IOException
    { return unmarshal(new InputSource(new FileInputStream(xmlFile)), false); }

    public static PoolInit unmarshal(File xmlFile, boolean validate)
            throws IOException
    { return unmarshal(new InputSource(new FileInputStream(xmlFile)), validate); }

    public static PoolInit unmarshal(InputStream istream)
            throws IOException
    { return unmarshal(new InputSource(istream), false); }

    public static PoolInit unmarshal(InputStream istream, boolean validate)
            throws IOException
    { return unmarshal(new InputSource(istream), validate); }

    public static PoolInit unmarshal(Reader reader)
            throws IOException
    { return unmarshal(reader, false); }

    public static PoolInit unmarshal(Reader reader, boolean validate)
            throws IOException
    {
        return unmarshal(new InputSource(reader), validate);
    }

    private static PoolInit unmarshal(InputSource source, boolean validate)
            throws IOException
    {
        // The node starts as its own current node with no parent, so it handles all events itself.
        PoolInitImpl topNode = newInstance();
        topNode.setValidating(validate);
        topNode.setCurrentUNode(topNode);
        topNode.setParentUNode(null);
        String driver = null;

        // Any SAX driver named in the system property is used; otherwise the Xerces parser class
        // is loaded.
        driver = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        XMLReader parser = null;
        // Failure to create the parser or to accept the lexical-handler property is reported as an
        // IOException with the SAX message.
        try
        {
            parser = XMLReaderFactory.createXMLReader(driver);
            if(entityResolver != null)
                parser.setEntityResolver(entityResolver);
            parser.setErrorHandler(topNode);
            // The lexical handler receives startDTD, which copies the input's DOCTYPE into
            // docTypeString for later output.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", topNode);
            parser.setContentHandler(topNode);
        }
        catch(SAXException ex)
        { throw new IOException("Could not load XML parser: " + ex.getMessage()); }

        try
        {
            // The validation flag comes from the caller. Namespaces are processed without prefix
            // attributes, and external entities and external DTD loading are disabled.
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // SAXException from the parse becomes IOException; other I/O failures pass through as
            // thrown.
            parser.parse(source);
        }
        catch(SAXException ex)
        { throw new IOException("Error parsing XML document: " + ex.getMessage()); }

        return topNode;
    }

    public Unmarshallable getParentUNode() { return parentUNode; }
    public void setParentUNode(Unmarshallable parentUNode) { this.parentUNode = parentUNode; }
    public Unmarshallable getCurrentUNode() { return currentUNode; }
    public void setCurrentUNode(Unmarshallable currentUNode) { this.currentUNode = currentUNode; }
    public void setValidating(boolean validate) { this.validate = validate; }
    public void startDocument() throws SAXException { }
    public void setDocumentLocator(Locator locator) { }
    public void startPrefixMapping(String prefix, String uri) throws SAXException
    { namespaceMappings.put(prefix, uri); }

    public void startElement(String namespaceURI, String localName, String qName, Attributes attrs)
            throws SAXException
    {
        // When another node is current, this node forwards the start tag to it unchanged.
        ContentHandler currentHandler = getCurrentUNode();
        if(currentHandler != this)
        {
            currentHandler.startElement(namespaceURI, localName, qName, attrs);
        }
        else
        if(localName.equals("pool-init") && !thisNodeHandled)
        {
            String value, attrLocalName;
            for(int i = 0; i < attrs.getLength(); i++)
            {
                attrLocalName = attrs.getLocalName(i);
                value = attrs.getValue(i);
            }

            thisNodeHandled = true;
        }
    }

    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException
    {
        ContentHandler currentHandler = getCurrentUNode();
        if(currentHandler != this)
        {
            currentHandler.endElement(namespaceURI, localName, qName);
            return;
        }
        // One trim over the full joined text; no text at all yields the empty string.
        if(value == null) value = "";
        else
            value = value.trim();
        // Returns control to a parent node by making it current on itself again; for the top node
        // nothing happens.
        Unmarshallable parentHandler = getCurrentUNode().getParentUNode();
        if(parentHandler != null) parentHandler.setCurrentUNode(parentHandler);
    }

    /**
     * Chunks are joined as they are and the whole text is trimmed in endElement, so "10 " and "0"
     * give "10 0".
     */
    public void characters(char ch[], int start, int length)
            throws SAXException
    {
        String str;
        ContentHandler currentHandler = getCurrentUNode();
        if(currentHandler != this)
        {
            currentHandler.characters(ch, start, length);
            return;
        }
        str = new String(ch, start, length);

        if(value == null)
        { value = str; }
        else
        { value = (new StringBuffer(value)).append(str).toString(); }
    }

    /**
     * Comments in the input are discarded and not reproduced on output.
     */
    public void comment(char ch[], int start, int length)
            throws SAXException
    { }

    public void warning(SAXParseException e)
            throws SAXException
    {
        if(errorHandler != null)
            errorHandler.warning(e);
    }

    public void error(SAXParseException e)
            throws SAXException
    {
        // A validating parse with no DOCTYPE fails with this message, whatever the error was.
        if(validate && !hasDTD)
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        // With no registered handler, a non-validating parse ignores recoverable errors, while a
        // validating one rethrows them.
        if(errorHandler != null)
            errorHandler.error(e);
        else if (validate)
            throw e;
    }

    public void fatalError(SAXParseException e)
            throws SAXException
    {
        if(validate && !hasDTD)
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        // Without a registered handler, the fatal error is not thrown from here.
        if(errorHandler != null)
            errorHandler.fatalError(e);
    }

    public void startDTD(String name, String publicId, String systemId)
            throws SAXException
    {
        // No root name means no DOCTYPE line; hasDTD is left unchanged.
        if(name == null || name.equals(""))
        {
            docTypeString = "";
            return;
        }
        hasDTD = true;
        StringBuffer sb = new StringBuffer();
        boolean hasPublic = false;
        sb.append("<!DOCTYPE ").append(name);
        if(publicId != null && !publicId.equals(""))
        {
            sb.append(" PUBLIC \"").append(publicId).append("\"");
            hasPublic = true;
        }
        // SYSTEM is written only when there is no public id, so public P with system S gives
        // <!DOCTYPE pool-init PUBLIC "P" "S"> and system S alone gives <!DOCTYPE pool-init SYSTEM
        // "S">.
        if(systemId != null && !systemId.equals(""))
        {
            if(!hasPublic)
                sb.append(" SYSTEM");
            sb.append(" \"").append(systemId).append("\"");
        }
        sb.append(">");
        docTypeString = sb.toString();
    }

    public void endDTD()
            throws SAXException
    { }

    public void startEntity(String s)
            throws SAXException
    { }

    public void endEntity(String s)
            throws SAXException
    { }

    /**
     * CDATA sections are not marked, so their text is stored as ordinary text and escaped on
     * output.
     */
    public void startCDATA() throws SAXException { }
    public void endCDATA() throws SAXException { }
}
