/*
 * Maps one jsp-file XML element, with its text and optional id attribute, to and from a Java
 * object. The static unmarshal overloads build one instance and give it to a SAX parser as
 * content, lexical and error handler. During the parse, startDTD records the DOCTYPE, startElement
 * reads the id, characters gathers the text and endElement trims it. The marshal overloads write
 * an XML declaration, that DOCTYPE and the element built by writeXMLRepresentation, escaping the
 * id and the text. The prototype, entity resolver and error handler are static and shared by all
 * instances.
 */
package org.objectweb.jonas_web.deployment.xml;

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

public class JspFileImpl
    extends DefaultHandler
    implements Cloneable, Unmarshallable, LexicalHandler, JspFile
{
    /**
     * Text content of the element. During parsing it collects each characters chunk, and each end
     * tag handled here trims it, or sets it to "" if no text arrived. A null value makes
     * writeXMLRepresentation write a self-closing tag.
     */
    private String value;

    private boolean zeus_ValueSet;

    private String id;

    private boolean zeus_IdSet;

    /**
     * Full DOCTYPE declaration as built by startDTD, or "" when there is none; marshal writes it
     * exactly as stored, just before the element.
     */
    private String docTypeString;

    /**
     * Charset name used by marshal; null means UTF-8, both for the stream writer and in the XML
     * declaration.
     */
    private String outputEncoding;

    /**
     * Receiver of the SAX events that reach this instance; when it is another node, startElement,
     * endElement and characters forward to it instead of acting.
     */
    private Unmarshallable zeus_currentUNode;

    /**
     * Node whose current handler endElement points back at itself when this element closes;
     * unmarshal sets it to null for a root instance.
     */
    private Unmarshallable zeus_parentUNode;

    /**
     * Turns true once the first jsp-file start tag has had its attributes read, so a later
     * jsp-file start tag seen here is ignored.
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * Set by startDTD when a DOCTYPE with a non-empty name is seen; error and fatalError use it to
     * detect validation without a DOCTYPE.
     */
    private boolean hasDTD;

    private boolean validate;

    /**
     * Prefix-to-URI pairs from startPrefixMapping, written back as xmlns attributes; a HashMap
     * keeps no order, so the output attribute order can differ from the input.
     */
    private Map namespaceMappings;

    /**
     * Static, so one resolver, and likewise one error handler, applies to every unmarshal of this
     * class, in any thread.
     */
    private static EntityResolver entityResolver;

    private static ErrorHandler errorHandler;

    /**
     * When set, newInstance clones it instead of calling the constructor, so its value, id,
     * DOCTYPE and other fields become the starting state of each new instance.
     */
    private static JspFileImpl prototype = null;

    public static void setPrototype(JspFileImpl proto)
    {
        prototype = proto;
    }

    public static JspFileImpl newInstance()
    {
        JspFileImpl instance;
        try {
            if (prototype == null) {
                instance = new JspFileImpl();
            } else {
                instance = (JspFileImpl) prototype.clone();
                // Object.clone copies fields shallowly, so the map is replaced with a copy;
                // otherwise the clone and the prototype would record prefixes into the same map.
                instance.namespaceMappings = new HashMap(prototype.namespaceMappings);
            }
        } catch (CloneNotSupportedException e) {
            instance = null;
        }
        return instance;
    }

    /**
     * Starts with no value, no id and an empty DOCTYPE, so an immediate marshal writes the
     * declaration, two empty lines and <jsp-file/>.
     */
    public JspFileImpl()
    {
        zeus_ValueSet = false;
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }

    /**
     * Retrieve the member called "value"
     * 
     * @return The value assigned to "value"
     * @see #setValue
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Assign value to the member called "value"
     * 
     * @param val
     *            The new value to assign to "value"
     * @see #getValue
     */
    public void setValue(String val)
    {
        value = val;
        zeus_ValueSet = true;
    }

    /**
     * Retrieve the member called "id"
     * 
     * @return The id assigned to "id"
     * @see #setId
     */
    public String getId()
    {
        return id;
    }

    /**
     * Assign value to the member called "id"
     * 
     * @param i
     *            The new id to assign to "id"
     * @see #getId
     */
    public void setId(String i)
    {
        id = i;
        zeus_IdSet = true;
    }

    public void setDocType(String name, String publicId, String systemId)
    {
        try {
            // Going through the SAX callback sets docTypeString and hasDTD the same way a parsed
            // DOCTYPE does; a null or empty name clears the DOCTYPE.
            this.startDTD(name, publicId, systemId);
        } catch (SAXException ignore) {
        }
    }

    public void setOutputEncoding(String encoding)
    {
        this.outputEncoding = encoding;
    }

    public void marshal(File file)
        throws IOException
    {
        // The stream opened here is closed by marshal(Writer) once writing finishes.
        marshal(new FileOutputStream(file));
    }

    public void marshal(OutputStream out)
        throws IOException
    {
        // An encoding name the platform does not support makes OutputStreamWriter throw
        // UnsupportedEncodingException, an IOException, before anything is written.
        marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    public void marshal(Writer out)
        throws IOException
    {
        out.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            // The label is only written here and does not change how the Writer encodes. The
            // OutputStream overload builds its writer with this encoding.
            out.write("\"?>\n\n");
        } else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        out.write(docTypeString);
        out.write("\n");
        writeXMLRepresentation(out, "");
        // Closing the writer also closes the stream or file beneath it, so the target cannot be
        // written to again after marshal returns.
        out.flush();
        out.close();
    }

    /**
     * Writes the start tag, each recorded namespace as an xmlns attribute, the id if set, and then
     * either the escaped text with an end tag or a self-closing tag; sIndent goes only before the
     * start tag.
     */
    protected void writeXMLRepresentation(Writer out, String sIndent)
        throws IOException
    {
        out.write(sIndent);
        out.write("<jsp-file");
        for (Iterator it = namespaceMappings.keySet().iterator(); it.hasNext();) {
            String prefix = (String) it.next();
            String namespace = (String) namespaceMappings.get(prefix);
            out.write(" xmlns");
            // A blank prefix stands for the default namespace and is written as xmlns="uri";
            // prefix j gives xmlns:j="uri". The URI is not escaped.
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(namespace);
            out.write("\"\n        ");
        }
        // The id attribute is written only after setId, and only when the id is not null.
        if (zeus_IdSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }
        // An empty string still counts as a value: after parsing, value is at least "", so
        // <jsp-file id="a"/> read and written again comes out as <jsp-file id="a"></jsp-file>.
        if (getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(getValue()));
            out.write("</jsp-file>\n");
        } else {
            out.write("/>\n");
        }
    }

    /**
     * Receives only non-null strings, because the id is checked before the call. Each replacement
     * rebuilds the whole string.
     */
    private String escapeAttributeValue(String str)
    {
        String result = str;
        for (int pos = 0; pos < result.length(); pos++) {
            // Only double quotes, ampersands and less-than signs are replaced here; other characters pass through unchanged.
            // Scanning goes on after the inserted entity, so it is never escaped twice. For
            // example, a"b becomes a&quot;b.
            if (result.charAt(pos) == '"') {
                result = new StringBuffer()
                    .append(result.substring(0, pos))
                    .append("&quot;")
                    .append(result.substring(pos + 1))
                    .toString();
            } else if (result.charAt(pos) == '<') {
                result = new StringBuffer()
                    .append(result.substring(0, pos))
                    .append("&lt;")
                    .append(result.substring(pos + 1))
                    .toString();
            } else if (result.charAt(pos) == '&') {
                result = new StringBuffer()
                    .append(result.substring(0, pos))
                    .append("&amp;")
                    .append(result.substring(pos + 1))
                    .toString();
            }
        }
        return result;
    }

    /**
     * Receives only the non-null value, which writeXMLRepresentation checks first; double quotes
     * pass through unchanged.
     */
    private String escapeTextValue(String str)
    {
        String result = str;
        for (int pos = 0; pos < result.length(); pos++) {
            // Only &, < and > are replaced. For example, a<b becomes a&lt;b, and the scan resumes
            // after the entity.
            if (result.charAt(pos) == '<') {
                result = new StringBuffer()
                    .append(result.substring(0, pos))
                    .append("&lt;")
                    .append(result.substring(pos + 1))
                    .toString();
            } else if (result.charAt(pos) == '>') {
                result = new StringBuffer()
                    .append(result.substring(0, pos))
                    .append("&gt;")
                    .append(result.substring(pos + 1))
                    .toString();
            } else if (result.charAt(pos) == '&') {
                result = new StringBuffer()
                    .append(result.substring(0, pos))
                    .append("&amp;")
                    .append(result.substring(pos + 1))
                    .toString();
            }
        }
        return result;
    }

    // If you do not register an entity resolver the default one
    // is used.
    public static void setEntityResolver(EntityResolver resolver)
    {
        entityResolver = resolver;
    }

    public static void setErrorHandler(ErrorHandler handler)
    {
        // With no handler set, warnings are dropped, errors stop the parse only when validating,
        // and fatal errors are not rethrown by this class.
        errorHandler = handler;
    }

    public static JspFile unmarshal(File file)
        throws IOException
    {
        // Parses without validation; a missing file raises FileNotFoundException from the stream
        // constructor.
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static JspFile unmarshal(File file, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static JspFile unmarshal(InputStream in)
        throws IOException
    {
        return unmarshal(new InputSource(in), false);
    }

    public static JspFile unmarshal(InputStream in, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    public static JspFile unmarshal(Reader in)
        throws IOException
    {
        return unmarshal(in, false);
    }

    public static JspFile unmarshal(Reader in, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    private static JspFile unmarshal(InputSource source, boolean validate)
        throws IOException
    {
        // The new instance becomes the root of event routing: it handles its own events, and
        // because it has no parent, endElement hands control to no other node.
        JspFileImpl instance = newInstance();
        instance.setValidating(validate);
        instance.setCurrentUNode(instance);
        instance.setParentUNode(null);

        // Instantiate a SAX parser to use.
        XMLReader parser = null;
        // The org.xml.sax.driver system property chooses the parser class; without it the Xerces
        // SAXParser is requested, and a class that cannot be loaded ends in the IOException below.
        String saxDriverClassName = System
            .getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(saxDriverClassName);
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            parser.setErrorHandler(instance);
            // Registering as lexical handler is what makes the parser call startDTD and so fill
            // docTypeString and hasDTD; a parser that does not recognize this property fails here
            // with "Could not load XML parser".
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", instance);
            parser.setContentHandler(instance);
        } catch (SAXException se) {
            throw new IOException("Could not load XML parser: " + se.getMessage());
        }
        try {
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            // Namespace processing fills localName, which startElement compares with jsp-file, and
            // reports prefixes to startPrefixMapping; with namespace-prefixes off, xmlns
            // declarations are not passed as attributes.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // External entities are not resolved. Only the DTD itself can still be loaded from
            // outside the document, when validating.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // When not validating, Xerces is also told not to fetch the external DTD. Parsers that
            // do not know this feature fail the unmarshal.
            if (!validate) {
                try {
                    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                } catch (SAXException e) {
                    throw e;
                }
            }
            // Parse the XML document, building the object graph
            parser.parse(source);
        } catch (SAXException se) {
            // A SAXException thrown here, including one from error or fatalError, reaches the
            // caller as an IOException that carries only its message.
            throw new IOException("Error parsing XML document: " + se.getMessage());
        }
        // The instance is returned even if the document held no jsp-file element; any end tag
        // still sets value to at least "".
        return instance;
    }

    public Unmarshallable getParentUNode()
    {
        return zeus_parentUNode;
    }

    public void setParentUNode(Unmarshallable parent)
    {
        zeus_parentUNode = parent;
    }

    public Unmarshallable getCurrentUNode()
    {
        return zeus_currentUNode;
    }

    public void setCurrentUNode(Unmarshallable current)
    {
        zeus_currentUNode = current;
    }

    public void setValidating(boolean value)
    {
        validate = value;
    }

    public void startDocument()
        throws SAXException
    {
    }

    public void setDocumentLocator(Locator locator)
    {
    }

    public void startPrefixMapping(String prefix, String namespace)
        throws SAXException
    {
        // A prefix declared again overwrites its stored URI. Mappings are never removed, because
        // endPrefixMapping keeps DefaultHandler's empty body.
        namespaceMappings.put(prefix, namespace);
    }

    public void startElement(String namespaceURI, String localName, String rawName,
        Attributes meta)
        throws SAXException
    {
        // While another node is current, events are forwarded, so a child handles its own subtree
        // until its endElement makes its parent current again.
        ContentHandler current = getCurrentUNode();
        if (current != this) {
            current.startElement(namespaceURI, localName, rawName, meta);
            return;
        }

        // Unmarshall attributes
        if (localName.equals("jsp-file") && !zeus_thisNodeHandled) {
            for (int i = 0, size = meta.getLength(); i < size; i++) {
                String _aName = meta.getLocalName(i);
                String _aValue = meta.getValue(i);
                if (_aName.equals("id")) {
                    this.setId(_aValue);
                    continue;
                }
            }
            zeus_thisNodeHandled = true;
            return;
        }
    }

    public void endElement(String namespaceURI, String localName, String rawName)
        throws SAXException
    {
        ContentHandler current = getCurrentUNode();
        if (current != this) {
            current.endElement(namespaceURI, localName, rawName);
            return;
        }
        // Runs for each end tag that reaches this instance, so value is never null after a parse,
        // and text made only of whitespace becomes "".
        if (value == null)
            value = "";
        else
            value = value.trim();
        // Here getCurrentUNode is this instance, so the result is the stored parent; making the
        // parent current again sends the following events back to it.
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    }

    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        ContentHandler current = getCurrentUNode();
        if (current != this) {
            current.characters(ch, start, length);
            return;
        }
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String newValue = new String(ch, start, length);
        if (value == null) {
            value = newValue;
        } else {
            value = new StringBuffer(value).append(newValue).toString();
        }
    }

    /**
     * XML comments are dropped here, so marshal does not reproduce them.
     */
    public void comment(char[] ch, int start, int length)
        throws SAXException
    {
    }

    public void warning(SAXParseException se)
        throws SAXException
    {
        // Without a registered handler, warnings are ignored and parsing goes on.
        if (errorHandler != null) {
            errorHandler.warning(se);
        }
    }

    // Validation without a DOCTYPE is reported as an error of its own
    public void error(SAXParseException se)
        throws SAXException
    {
        // This check runs before the handler is consulted, so a validating parse of a document
        // without a DOCTYPE fails with this message even when an error handler is set.
        if (validate && !hasDTD) {
            throw new SAXException(
                "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        // Without a handler, errors are ignored when not validating and rethrown unchanged when
        // validating.
        if (errorHandler != null) {
            errorHandler.error(se);
        } else if (validate) {
            throw se;
        }
    }

    public void fatalError(SAXParseException se)
        throws SAXException
    {
        if (validate && !hasDTD) {
            throw new SAXException(
                "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        // Without a handler this method returns normally, so this class does not rethrow the fatal
        // error.
        if (errorHandler != null) {
            errorHandler.fatalError(se);
        }
    }

    public void startDTD(String name, String publicId, String systemId)
        throws SAXException
    {
        // A null or empty name clears the DOCTYPE but leaves hasDTD as it was.
        if (name == null || name.equals("")) {
            docTypeString = "";
            return;
        }
        hasDTD = true;
        StringBuffer buf = new StringBuffer();
        boolean hasPublic = false;
        buf.append("<!DOCTYPE ").append(name);
        // For name web-app, public P and system S give <!DOCTYPE web-app PUBLIC "P" "S">; system S
        // alone gives <!DOCTYPE web-app SYSTEM "S">; neither gives <!DOCTYPE web-app>. None of
        // these parts is escaped.
        if (publicId != null && !publicId.equals("")) {
            buf.append(" PUBLIC \"").append(publicId).append("\"");
            hasPublic = true;
        }
        if (systemId != null && !systemId.equals("")) {
            if (!hasPublic) {
                buf.append(" SYSTEM");
            }
            buf.append(" \"").append(systemId).append("\"");
        }
        buf.append(">");
        docTypeString = buf.toString();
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

    /**
     * CDATA boundaries are ignored, so CDATA text joins value like plain text and marshal writes
     * it back escaped rather than as CDATA.
     */
    public void startCDATA()
        throws SAXException
    {
    }

    public void endCDATA()
        throws SAXException
    {
    }
}
