/*
 * Implements Module as both the data object and the SAX handler that fills it. The static
 * unmarshal methods build a root through newInstance, register it as content, lexical and error
 * handler of a SAX reader, and parse. startElement takes the id from the module start tag; for the
 * first connector, ejb, java, web or alt-dd element it creates that child, makes it the current
 * node and forwards every later event to it until control is handed back. The DOCTYPE and
 * namespace prefixes seen while parsing are stored so that marshal can write them back, followed
 * by the element and its children, indented two spaces per level.
 */
package org.objectweb.jonas_ear.deployment.xml;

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

public  class ModuleImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, Module
{
    private Connector connector;

    private Ejb ejb;

    private Java java;

    private Web web;

    private AltDd altDd;

    private String id;

    private boolean zeus_IdSet;

    /**
     * Full DOCTYPE declaration text written after the XML prolog; only startDTD changes it, and it
     * is empty when none was set or read.
     */
    private String docTypeString;

    /**
     * Null means UTF-8: marshal(OutputStream) uses this as the writer's charset and
     * marshal(Writer) writes it into the XML declaration.
     */
    private String outputEncoding;

    /**
     * Handler that receives delegated SAX events; equals this while this element's own tags are
     * read, and points to a child while that child's subtree is parsed.
     */
    private Unmarshallable zeus_currentUNode;

    /**
     * Node whose current handler is reset to itself when this element ends; null for the root
     * built by unmarshal.
     */
    private Unmarshallable zeus_parentUNode;

    /**
     * Set once the opening module tag has been consumed, so a later element also named module is
     * not read as this element's start tag.
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * Set by startDTD for a non-empty name; error and fatalError use it to report a missing
     * DOCTYPE when validating.
     */
    private boolean hasDTD;

    private boolean validate;

    /**
     * Prefix to URI, filled by startPrefixMapping and written back as xmlns attributes; the empty
     * prefix stands for the default namespace.
     */
    private Map namespaceMappings;


    /**
     * Static, so a resolver set here applies to every later unmarshal call of this class.
     */
    private static EntityResolver entityResolver;

    /**
     * Static like entityResolver; receives the warnings and errors that this class's own error
     * methods pass on.
     */
    private static ErrorHandler errorHandler;

    /**
     * When set, newInstance clones this object. Object.clone makes a shallow copy, so every copy
     * shares the prototype's child objects; it gets its own copy of the namespaceMappings map.
     */
    private static ModuleImpl prototype = null;



    public static void setPrototype(ModuleImpl prototype)
    {
        ModuleImpl.prototype = prototype;
    }



    /**
     * Returns null only if clone throws CloneNotSupportedException; ModuleImpl implements
     * Cloneable, so with a prototype set the clone succeeds.
     */
    public static ModuleImpl newInstance()
    {
         try {
             if (prototype == null) {
               return new ModuleImpl();
             }
             ModuleImpl copy = (ModuleImpl) prototype.clone();
             // Replaces the map reference that clone shared with the prototype, so prefixes
             // recorded while parsing into the copy do not reach the prototype.
             copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
             return copy;
         }
         catch (CloneNotSupportedException except) {
         }
         return null;
    }


    public ModuleImpl()
    {
        zeus_IdSet = false;
        // Empty string rather than null, so marshal can write it unconditionally.
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }

    public Connector getConnector()
    {
        return this.connector;
    }

    public void setConnector(Connector connector)
    {
        this.connector = connector;
    }

    public Ejb getEjb()
    {
        return this.ejb;
    }

    public void setEjb(Ejb ejb)
    {
        this.ejb = ejb;
    }

    public Java getJava()
    {
        return this.java;
    }

    public void setJava(Java java)
    {
        this.java = java;
    }

    public Web getWeb()
    {
        return this.web;
    }

    public void setWeb(Web web)
    {
        this.web = web;
    }

    public AltDd getAltDd()
    {
        return this.altDd;
    }

    public void setAltDd(AltDd altDd)
    {
        this.altDd = altDd;
    }

    public String getId()
    {
        return this.id;
    }

    public void setId(String id)
    {
        this.id = id;
        // The id attribute is written only after setId, and only when the id is not null.
        zeus_IdSet = true;
    }

    /**
     * Goes through startDTD, so a declaration set here is formatted exactly like a parsed one and
     * is written by marshal right after the XML prolog.
     */
    public void setDocType(String name, String publicId, String systemId)
    {
        try {
            startDTD(name, publicId, systemId);
        }
        catch (SAXException ex) {
        }
    }

    public void setOutputEncoding(String name)
    {
        outputEncoding = name;
    }




    public void marshal(File file)
        throws IOException
    {
        // The file stream is closed along with the writer at the end of marshal(Writer).
        marshal(new FileOutputStream(file));
    }




    public void marshal(OutputStream stream)
        throws IOException
    {
        // marshal(Writer) writes the same encoding name into the XML declaration, so the bytes
        // match what is declared; null falls back to UTF-8 in both places.
        marshal(new OutputStreamWriter(stream, outputEncoding != null ? outputEncoding : "UTF-8"));
    }




    /**
     * Here the writer's own encoding decides the bytes and outputEncoding only sets the text of
     * the declaration; the writer is closed at the end, so the caller cannot write to it
     * afterwards.
     */
    public void marshal(Writer writer)
        throws IOException
    {
        writer.write("<?xml version=\"1.0\" ");

        if (outputEncoding != null) {
            writer.write("encoding=\"");
            writer.write(outputEncoding);
            writer.write("\"?>\n\n");
        }
        else {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }

        writer.write(docTypeString);

        writer.write("\n");

        // The root element starts at column zero; each nesting level adds two spaces.
        writeXMLRepresentation(writer, "");

        writer.flush();

        writer.close();
    }

    /**
     * Children come out in the fixed order connector, ejb, java, web, alt-dd, each only when its
     * field is non-null.
     */
    protected void writeXMLRepresentation(Writer writer, String prefix)
        throws IOException
    {
        writer.write(prefix);

        writer.write("<module");

        // Declarations follow HashMap iteration order, which can differ from the order in the
        // input.
        for (Iterator i = namespaceMappings.keySet().iterator(); i.hasNext();) {
            String namespacePrefix = (String)i.next();
            String namespaceValue = (String)namespaceMappings.get(namespacePrefix);
            writer.write(" xmlns");
            // A blank prefix gives a default-namespace declaration, xmlns="uri"; any other prefix
            // gives xmlns:prefix="uri".
            if ((namespacePrefix.trim()).equals("")) {

            }
            else {
                writer.write(":");
                writer.write(namespacePrefix);
            }
            writer.write("=\"");
            writer.write(namespaceValue);
            // Each declaration is followed by a newline and eight spaces, so an id attribute or
            // the closing bracket starts on a new line.
            writer.write("\"\n        ");
        }

        if (zeus_IdSet && id != null) {
            writer.write(" id=\"");
            writer.write(escapeAttributeValue(id));
            writer.write("\"");
        }

        writer.write(">");
        writer.write("\n");

        // The cast means only the Impl classes can be written; a setter given another
        // implementation of Connector makes marshal throw ClassCastException, and the same holds
        // for the other four children.
        if (connector != null) {
            ((ConnectorImpl)connector).writeXMLRepresentation(writer, new StringBuffer(prefix).append("  ").toString());
        }

        if (ejb != null) {
            ((EjbImpl)ejb).writeXMLRepresentation(writer, new StringBuffer(prefix).append("  ").toString());
        }

        if (java != null) {
            ((JavaImpl)java).writeXMLRepresentation(writer, new StringBuffer(prefix).append("  ").toString());
        }

        if (web != null) {
            ((WebImpl)web).writeXMLRepresentation(writer, new StringBuffer(prefix).append("  ").toString());
        }

        if (altDd != null) {
            ((AltDdImpl)altDd).writeXMLRepresentation(writer, new StringBuffer(prefix).append("  ").toString());
        }

        writer.write(prefix);
        writer.write("</module>\n");
    }

    /**
     * Only double quotes, ampersands and less-than signs are replaced, for example a"b becomes a&quot;b. The replacement holds no
     * quote, so scanning on through it is harmless.
     */
    private String escapeAttributeValue(String value)
    {
        String max = value;
        for (int i = 0; i < max.length(); i++) {
            char c = max.charAt(i);
            if (c == '\"') {
                max = new StringBuffer().append(max.substring(0, i)).append("&quot;").append(max.substring(i + 1)).toString();
            } else if (c == '<') {
                max = new StringBuffer().append(max.substring(0, i)).append("&lt;").append(max.substring(i + 1)).toString();
            } else if (c == '&') {
                // The entity's leading ampersand lands at index i, which the loop then steps past,
                // so it is escaped once: a&b becomes a&amp;b, not a&amp;amp;b.
                max = new StringBuffer().append(max.substring(0, i)).append("&amp;").append(max.substring(i + 1)).toString();
            }
        }
        return max;
    }

    /**
     * Example: a<b>c becomes a&lt;b&gt;c. The inserted entities hold no angle brackets, so they
     * are not rescanned.
     */
    private String escapeTextValue(String value)
    {
        String max = value;
        for (int i = 0; i < max.length(); i++) {
            char c = max.charAt(i);
            if (c == '<') {
                max = new StringBuffer().append(max.substring(0, i)).append("&lt;").append(max.substring(i + 1)).toString();
            }
            else if (c == '>') {
                max = new StringBuffer().append(max.substring(0, i)).append("&gt;").append(max.substring(i + 1)).toString();
            }
            else if (c == '&') {
                // As in escapeAttributeValue, the index moves past the inserted ampersand; double
                // quotes are left as they are in text.
                max = new StringBuffer().append(max.substring(0, i)).append("&amp;").append(max.substring(i + 1)).toString();
            }
        }
        return max;
    }

    public static void setEntityResolver(EntityResolver _entityResolver)
    {
        ModuleImpl.entityResolver = _entityResolver;
    }

    public static void setErrorHandler(ErrorHandler _errorHandler)
    {
        ModuleImpl.errorHandler = _errorHandler;
    }

    /**
     * Every public overload ends in the private unmarshal(InputSource, boolean); the ones without
     * a flag parse without validation.
     */
    public static Module unmarshal(File file)
        throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static Module unmarshal(File file, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static Module unmarshal(InputStream stream)
        throws IOException
    {
        return unmarshal(new InputSource(stream), false);
    }

    public static Module unmarshal(InputStream stream, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(stream), validate);
    }

    public static Module unmarshal(Reader reader)
        throws IOException
    {
        return unmarshal(reader, false);
    }

    public static Module unmarshal(Reader reader, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(reader), validate);
    }

    private static Module unmarshal(InputSource is, boolean validate)
        throws IOException
    {
        // A clone of a prototype carries the prototype's current and parent nodes, so both are
        // reset right after.
        ModuleImpl root = newInstance();

        root.setValidating(validate);
        // The root starts as its own current node, so the first start tag, module, is handled by
        // the root instead of being delegated.
        root.setCurrentUNode(root);
        // With a null parent, the end of module hands control to no other node.
        root.setParentUNode(null);
        XMLReader xmlReader = null;

        // The org.xml.sax.driver system property picks the parser class, with the Xerces SAXParser
        // as default; a class that cannot be loaded surfaces as the IOException below.
        String driverName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

        try {
            xmlReader = XMLReaderFactory.createXMLReader(driverName);
            if (entityResolver != null) {
                xmlReader.setEntityResolver(entityResolver);
            }

            // The root fills all three roles, so every content event reaches it first and is
            // forwarded from there to whichever child is current.
            xmlReader.setErrorHandler(root);
            // The lexical-handler property delivers startDTD, which records the DOCTYPE for
            // marshal and sets hasDTD.
            xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", root);
            xmlReader.setContentHandler(root);
        }
        catch (SAXException except) {
            throw new IOException(new StringBuffer("Could not load XML parser: ").append(except.getMessage()).toString());
        }

        try {
            // Turns off expansion of external general entities. Parsers that reject the feature
            // are not used.
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // With the external DTD not loaded when not validating, no DTD file has to be
            // reachable to read an unvalidated document.
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (SAXException except) {
            throw new IOException("Could not load XML parser: " + except.getMessage());
        }

        try {
            xmlReader.setFeature("http://xml.org/sax/features/validation", validate);

            // Namespace processing fills localName, which startElement compares against; without
            // it localName may be empty and no element would match.
            xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);

            // xmlns attributes are then not reported as attributes; declarations arrive only
            // through startPrefixMapping.
            xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);

            xmlReader.parse(is);
        }
        catch (SAXException except) {
            throw new IOException(new StringBuffer("Error parsing XML document: ").append(except.getMessage()).toString());
        }
        return (Module)root;
    }

    public Unmarshallable getParentUNode()
    {
        return zeus_parentUNode;
    }

    public void setParentUNode(Unmarshallable p)
    {
        zeus_parentUNode = p;
    }

    public Unmarshallable getCurrentUNode()
    {
        return zeus_currentUNode;
    }

    public void setCurrentUNode(Unmarshallable c)
    {
        zeus_currentUNode = c;
    }

    public void setValidating(boolean v)
    {
        validate = v;
    }


    public void startDocument()
        throws SAXException
    {
    }

    public void setDocumentLocator(Locator locator)
    {
    }

    public void startPrefixMapping(String prefix, String uri)
        throws SAXException
    {
        // Not forwarded to the current child, so when this object is the registered content
        // handler, every prefix declared anywhere in the document is stored here and written on
        // the module element; a repeated prefix keeps its last URI.
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        // While a child is current, every start tag belongs to its subtree and is passed on
        // unchanged.
        ContentHandler childCH = getCurrentUNode();
        if (childCH != this) {
            childCH.startElement(uri, localName, qName, attributes);
            return;
        }

        // The first module start tag only supplies the id; attributes with other local names are
        // ignored.
        if (localName.equals("module") && !zeus_thisNodeHandled) {
            for (int i = 0, n_attributes = attributes.getLength(); i < n_attributes; i++) {
                String s = attributes.getLocalName(i);
                String v = attributes.getValue(i);

                if (s.equals("id")) {
                    setId(v);
                }
            }

            zeus_thisNodeHandled = true;
            return;
        }



        // Only the first connector is taken; a later one, like any unknown element name, falls
        // through every branch and is dropped together with its attributes.
        if (localName.equals("connector") && connector == null) {
            ConnectorImpl newCH = ConnectorImpl.newInstance();
            // The child gets this object as parent and becomes both its own and this object's
            // current node, then receives the same start tag so that it reads its own attributes;
            // all later events go to it.
            newCH.setParentUNode(getCurrentUNode());
            newCH.setCurrentUNode(newCH);
            setCurrentUNode(newCH);
            newCH.startElement(uri, localName, qName, attributes);
            connector = (Connector)newCH;
            return;
        }

        if (localName.equals("ejb") && ejb == null) {
            EjbImpl newCH = EjbImpl.newInstance();
            newCH.setParentUNode(getCurrentUNode());
            newCH.setCurrentUNode(newCH);
            setCurrentUNode(newCH);
            newCH.startElement(uri, localName, qName, attributes);
            ejb = (Ejb)newCH;
            return;
        }

        if (localName.equals("java") && java == null) {
            JavaImpl newCH = JavaImpl.newInstance();
            newCH.setParentUNode(getCurrentUNode());
            newCH.setCurrentUNode(newCH);
            setCurrentUNode(newCH);
            newCH.startElement(uri, localName, qName, attributes);
            java = (Java)newCH;
            return;
        }

        if (localName.equals("web") && web == null) {
            WebImpl newCH = WebImpl.newInstance();
            newCH.setParentUNode(getCurrentUNode());
            newCH.setCurrentUNode(newCH);
            setCurrentUNode(newCH);
            newCH.startElement(uri, localName, qName, attributes);
            web = (Web)newCH;
            return;
        }

        if (localName.equals("alt-dd") && altDd == null) {
            AltDdImpl newCH = AltDdImpl.newInstance();
            newCH.setParentUNode(getCurrentUNode());
            newCH.setCurrentUNode(newCH);
            setCurrentUNode(newCH);
            newCH.startElement(uri, localName, qName, attributes);
            altDd = (AltDd)newCH;
            return;
        }
    }

    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        ContentHandler childCH = getCurrentUNode();
        if (childCH != this) {
            childCH.endElement(uri, localName, qName);
            return;
        }


        // Reached when this element's end tag arrives while it is current: the parent, if any,
        // takes back control of later events; for the root the parent is null and nothing changes.
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    }

    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        // Text directly inside module is discarded; only a current child receives character data.
        ContentHandler childCH = getCurrentUNode();
        if (childCH != this) {
            childCH.characters(ch, start, length);
            return;
        }

    }

    /**
     * Comments, entity and CDATA boundaries and endDTD are ignored, so marshal does not reproduce
     * them.
     */
    public void comment(char[] ch, int start, int length)
        throws SAXException
    {
    }

    public void warning(SAXParseException except)
        throws SAXException
    {
        // Warnings are dropped unless a static errorHandler is set.
        if (errorHandler != null) {
            errorHandler.warning(except);
        }
    }

    public void error(SAXParseException except)
        throws SAXException
    {
        // startDTD runs before any element, so hasDTD tells whether the document declared a
        // DOCTYPE; a validating parse of a document without one fails with this message in place
        // of the parser's own.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        // With no static errorHandler, when not validating, recoverable errors are dropped and
        // parsing goes on.
        if (errorHandler != null) {
            errorHandler.error(except);
        } else if (validate) {
            throw except;
        }
    }

    public void fatalError(SAXParseException except)
        throws SAXException
    {
        // Same missing-DOCTYPE check as in error; otherwise a fatal error reaches only a
        // registered errorHandler, and nothing is thrown from here.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        if (errorHandler != null) {
            errorHandler.fatalError(except);
        }
    }

    public void startDTD(String name, String publicId, String systemId)
        throws SAXException
    {
        // A null or empty name clears the DOCTYPE and leaves hasDTD as it was.
        if (name == null || name.equals("")) {
            docTypeString = "";
            return;
        }

        hasDTD = true;

        StringBuffer dtdBuffer = new StringBuffer();

        // Set once a public id is written, which drops the SYSTEM keyword: public P with system S
        // gives <!DOCTYPE module PUBLIC "P" "S">, while system S alone gives <!DOCTYPE module
        // SYSTEM "S">.
        Object useSystem = null;

        dtdBuffer.append("<!DOCTYPE ").append(name);

        if (publicId != null && !publicId.equals("")) {
            dtdBuffer.append(" PUBLIC \"").append(publicId).append("\"");
            useSystem = "non-null";
        }

        if (systemId != null && !systemId.equals("")) {
            if (useSystem == null) {
                dtdBuffer.append(" SYSTEM");
            }
            dtdBuffer.append(" \"").append(systemId).append("\"");
        }
        dtdBuffer.append(">");
        docTypeString = dtdBuffer.toString();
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
}
