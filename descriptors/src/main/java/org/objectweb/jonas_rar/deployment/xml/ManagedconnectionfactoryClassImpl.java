/*
 * Holds the text and optional id attribute of a managedconnectionfactory-class element, and
 * converts it to and from XML. The File and OutputStream marshal overloads lead to
 * marshal(Writer). That method writes the XML declaration and the stored DOCTYPE, then
 * writeXMLRepresentation writes the element itself. The static unmarshal builds a SAX parser and
 * registers one new instance as its content, lexical and error handler, so parse events fill in
 * the id, value, namespace prefixes and DOCTYPE on that same object. The entity resolver, error
 * handler and prototype are static, so every instance and every parse shares them.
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

public class ManagedconnectionfactoryClassImpl
        extends DefaultHandler
        implements Cloneable, Unmarshallable, LexicalHandler, ManagedconnectionfactoryClass
{
    /**
     * Element text. It stays null until characters or setValue supplies some; after a parse,
     * endElement leaves it trimmed and never null.
     */
    private String value;
    private boolean valueSet = false;
    private String id;
    /**
     * The id attribute is written only when idSet is true and the id is not null.
     */
    private boolean idSet = false;

    /**
     * Full DOCTYPE declaration that marshal writes, or empty when there is none. startDTD fills
     * it, either from the parsed document or from setDocType.
     */
    private String docTypeString = "";
    private String outputEncoding;

    /**
     * Node that receives parse events: this object while its own element is being read, or another
     * node that events are forwarded to. Starting a parse sets it to this instance.
     */
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    /**
     * Set by the first managedconnectionfactory-class start tag, so the id is read from that tag
     * only.
     */
    private boolean thisNodeHandled = false;

    /**
     * Becomes true only when startDTD sees a non-empty root name. error and fatalError use it to
     * reject a validating parse of a document with no DOCTYPE.
     */
    private boolean hasDTD = false;
    private boolean validate = false;

    /**
     * Prefix-to-URI pairs recorded during a parse and written back as xmlns attributes. An empty
     * prefix stands for the default namespace.
     */
    private Map namespaceMappings = new HashMap();
    /**
     * Static, so a resolver or handler set here applies to every later unmarshal on any thread
     * until it is replaced.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    /**
     * When set, newInstance, and so every unmarshal, starts from a copy of this object instead of
     * an empty one.
     */
    private static ManagedconnectionfactoryClassImpl prototype = null;
    public static void setPrototype(ManagedconnectionfactoryClassImpl p) { prototype = p; }
    public static ManagedconnectionfactoryClassImpl newInstance()
    {
        try
        {
            if (prototype == null) {
                return new ManagedconnectionfactoryClassImpl();
            }
            // The clone shares the prototype's field values but gets its own namespace map, so
            // prefixes recorded on the copy do not leak into the prototype. The class implements
            // Cloneable, so Object.clone does not throw and the null branch is not reached.
            ManagedconnectionfactoryClassImpl copy = (ManagedconnectionfactoryClassImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch(CloneNotSupportedException ex) { return(null); }
    }

    public ManagedconnectionfactoryClassImpl() { }

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; valueSet = true; }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; idSet = true; }

    /**
     * Routes through startDTD, which also sets hasDTD. startDTD throws nothing in this class, so
     * the catch has no effect here.
     */
    public void setDocType(String rootName, String publicId, String systemId)
    {
        try { startDTD(rootName, publicId, systemId); }
        catch(SAXException ex) { }
    }

    public void setOutputEncoding(String outputEncoding)
    { this.outputEncoding = outputEncoding; }

    public void marshal(File outputFile)
            throws IOException
    { marshal(new FileOutputStream(outputFile)); }

    /**
     * The writer uses the same encoding that the XML declaration names, with UTF-8 as the fallback
     * in both places, so the declared and actual encodings agree.
     */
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

        // An empty docTypeString still leaves a blank line, from the newline written after it.
        out.write(docTypeString);
        out.write("\n");
        writeXMLRepresentation(out,"");

        // The writer is closed here, which also closes any stream or file passed to the other
        // overloads; nothing more can be written to it afterwards.
        out.flush();
        out.close();
    }

    protected void writeXMLRepresentation(Writer out, String indent) throws IOException
    {
        out.write(indent);
        out.write("<managedconnectionfactory-class");
        String name, prefix;
        // The update step writes a newline and eight spaces after each mapping. With one default
        // mapping to urn:a, the tag begins <managedconnectionfactory-class xmlns="urn:a" followed
        // by that break. With several mappings, HashMap iteration decides their order.
        for(Iterator it = namespaceMappings.keySet().iterator(); it.hasNext(); out.write("\n        "))
        { prefix = (String) it.next(); name = (String) namespaceMappings.get(prefix); out.write(" xmlns" + (prefix.trim().equals("") ? "" : ":" + prefix) + "=" + "\"" + name + "\""); }

        if(idSet && id != null)        { out.write(" id=\"" + escapeAttributeValue(id) + "\""); }
        // A null value gives a self-closing tag, but any other value, even an empty one, gives an
        // open and close pair. After unmarshal the value is never null, so an empty element is
        // written back as <managedconnectionfactory-class></managedconnectionfactory-class>.
        if(getValue() != null)
        {
            out.write(">" + (escapeTextValue(getValue()) + "" + "</managedconnectionfactory-class>"));
            out.write("\n");
        }
        else
        { out.write("/>"); out.write("\n"); }
    }

    /**
     * Only double quotes, ampersands and less-than signs are escaped, so "a\"b" becomes a&quot;b. The index moves past the
     * inserted entity, so no character is replaced twice.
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
     * Only &, < and > are escaped; "a<b" becomes "a&lt;b".
     */
    private String escapeTextValue(String str)
    {
        String escaped = str;
        // For "a&b", the ampersand at index 1 becomes &amp;, giving "a&amp;b". The loop then
        // visits a, m, p and ;, which match no case, so the inserted entity is not escaped again.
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
    { ManagedconnectionfactoryClassImpl.entityResolver = entityResolver; }

    public static void setErrorHandler(ErrorHandler errorHandler)
    { ManagedconnectionfactoryClassImpl.errorHandler = errorHandler; }

    public static ManagedconnectionfactoryClass unmarshal(File xmlFile)
            throws IOException
    { return unmarshal(new InputSource(new FileInputStream(xmlFile)), false); }

    public static ManagedconnectionfactoryClass unmarshal(File xmlFile, boolean validate)
            throws IOException
    { return unmarshal(new InputSource(new FileInputStream(xmlFile)), validate); }

    public static ManagedconnectionfactoryClass unmarshal(InputStream istream)
            throws IOException
    { return unmarshal(new InputSource(istream), false); }

    public static ManagedconnectionfactoryClass unmarshal(InputStream istream, boolean validate)
            throws IOException
    { return unmarshal(new InputSource(istream), validate); }

    public static ManagedconnectionfactoryClass unmarshal(Reader reader)
            throws IOException
    { return unmarshal(reader, false); }

    public static ManagedconnectionfactoryClass unmarshal(Reader reader, boolean validate)
            throws IOException
    {
        return unmarshal(new InputSource(reader), validate);
    }

    private static ManagedconnectionfactoryClass unmarshal(InputSource source, boolean validate)
            throws IOException
    {
        // The new node is its own current node and has no parent, so it handles every SAX event
        // itself and endElement hands control to no one.
        ManagedconnectionfactoryClassImpl topNode = newInstance();
        topNode.setValidating(validate);
        topNode.setCurrentUNode(topNode);
        topNode.setParentUNode(null);
        String driver = null;

        // The driver class comes from the org.xml.sax.driver system property, with the Xerces
        // parser as the default.
        driver = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        XMLReader parser = null;
        // A driver class that cannot be loaded, or an unsupported lexical-handler property, ends
        // in an IOException carrying the SAX message.
        try
        {
            parser = XMLReaderFactory.createXMLReader(driver);
            if(entityResolver != null)
                parser.setEntityResolver(entityResolver);
            parser.setErrorHandler(topNode);
            // Registering as lexical handler is what lets startDTD capture the input's DOCTYPE, so
            // a later marshal writes it back.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", topNode);
            parser.setContentHandler(topNode);
        }
        catch(SAXException ex)
        { throw new IOException("Could not load XML parser: " + ex.getMessage()); }

        try
        {
            // Namespace processing is on, so startElement receives local names and
            // startPrefixMapping is called. External general and parameter entities are off, and
            // so is loading an external DTD in a non-validating parse.
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // SAX errors thrown during the parse surface as IOException; I/O errors from reading
            // the source propagate unchanged.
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
    /**
     * A later mapping for the same prefix replaces the earlier one. Mappings are kept for the
     * whole parse, because nothing removes them when their scope ends.
     */
    public void startPrefixMapping(String prefix, String uri) throws SAXException
    { namespaceMappings.put(prefix, uri); }

    public void startElement(String namespaceURI, String localName, String qName, Attributes attrs)
            throws SAXException
    {
        // While another node is current, events go to it unchanged, until that node makes this one
        // current again.
        ContentHandler currentHandler = getCurrentUNode();
        if(currentHandler != this)
        {
            currentHandler.startElement(namespaceURI, localName, qName, attrs);
        }
        else
        if(localName.equals("managedconnectionfactory-class") && !thisNodeHandled)
        {
            String value, attrLocalName;
            for(int i = 0; i < attrs.getLength(); i++)
            {
                attrLocalName = attrs.getLocalName(i);
                value = attrs.getValue(i);
                if(attrLocalName.equals("id"))
                { setId(value); }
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
        // Trimming happens once over the joined text, so whitespace split across chunks is removed
        // together. An element with no text gets the empty string.
        if(value == null) value = "";
        else
            value = value.trim();
        // If a parent handed events to this node, the parent becomes its own current node again
        // and handles the events that follow. For a top node the parent is null and nothing
        // changes.
        Unmarshallable parentHandler = getCurrentUNode().getParentUNode();
        if(parentHandler != null) parentHandler.setCurrentUNode(parentHandler);
    }

    /**
     * Each text chunk is appended as it is, and endElement trims the whole text once. For
     * example, "a " then "b" gives "a b".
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
     * XML comments are dropped and never written back by marshal.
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
        // With validation on and no DOCTYPE seen, any recoverable error is replaced by this
        // message, which unmarshal reports as an IOException.
        if(validate && !hasDTD)
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        // Otherwise the registered handler decides. With none, errors are rethrown during
        // validation and ignored in a non-validating parse.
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
        // With no registered handler this method returns normally; only the DOCTYPE check above
        // throws from here.
        if(errorHandler != null)
            errorHandler.fatalError(e);
    }

    public void startDTD(String name, String publicId, String systemId)
            throws SAXException
    {
        // A null or empty root name clears the DOCTYPE but leaves hasDTD as it was.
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
        // With root connector: public P and system S give <!DOCTYPE connector PUBLIC "P" "S">;
        // system S alone gives <!DOCTYPE connector SYSTEM "S">; public P alone gives <!DOCTYPE
        // connector PUBLIC "P">; neither gives <!DOCTYPE connector>.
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
     * CDATA boundaries are ignored, so CDATA text reaches characters like any other text and is
     * escaped as plain text on output.
     */
    public void startCDATA() throws SAXException { }
    public void endCDATA() throws SAXException { }
}
