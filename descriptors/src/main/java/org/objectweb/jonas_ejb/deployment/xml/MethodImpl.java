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
 *
 * Class MethodImpl. Java representation of the XML Schema element "method".
 *
 */
public class MethodImpl
    extends DefaultHandler
    implements
        Cloneable,
        Unmarshallable,
        LexicalHandler,
        Method
{

    private Description description;

    private EjbName ejbName;

    private MethodIntf methodIntf;

    private MethodName methodName;

    private MethodParams methodParams;
    private String id;
    private boolean idSet;
    // The DOCTYPE string. Empty if the DTD is not specified in the input XML
    // document.
    private String docTypeString;
    // Encoding used when marshalling this document. If null, it is not set.
    private String outputEncoding;
    // Reference to the current UNode during unmarshalling
    private Unmarshallable currentUNode;
    // Reference to the parent UNode
    private Unmarshallable parentUNode;
    // Has this UNode handled its own attributes/elements?
    private boolean thisNodeHandled = false;
    // If there is a DOCTYPE element in the XML doc, then hasDTD
    // will get set to true during parsing.
    private boolean hasDTD;
    // Are we running in validating mode?
    private boolean validate;
    // Map of namespace prefix/uri mappings.
    private Map namespaceMappings;
    /**
     * These are static, so one resolver and one handler apply to every unmarshal call.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    // prototype instance, used to activate fast creation
    private static MethodImpl prototype = null;

    public static void setPrototype(MethodImpl p) {
        prototype = p;
    }

    /**
     * Copies the prototype when one is set, so setup done on it carries over to new instances.
     * Returns null only if clone throws.
     */
    public static MethodImpl newInstance() {
        try {
            if (prototype == null) {
                return new MethodImpl();
            }
            MethodImpl copy = (MethodImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException ex) {
            // This should never happen!!
        }
        return null;
    }

    /**
     * Creates a new <code>MethodImpl</code> instance.
     * 
     */
    public MethodImpl() {
        // set defaults here
        idSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public EjbName getEjbName() {
        return ejbName;
    }

    public void setEjbName(EjbName ejbName) {
        this.ejbName = ejbName;
    }

    public MethodIntf getMethodIntf() {
        return methodIntf;
    }

    public void setMethodIntf(MethodIntf methodIntf) {
        this.methodIntf = methodIntf;
    }

    public MethodName getMethodName() {
        return methodName;
    }

    public void setMethodName(MethodName methodName) {
        this.methodName = methodName;
    }

    public MethodParams getMethodParams() {
        return methodParams;
    }

    public void setMethodParams(MethodParams methodParams) {
        this.methodParams = methodParams;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        idSet = true;
    }

    /**
     * The DOCTYPE is built through startDTD, so it also sets hasDTD. The SAXException is ignored
     * because the code shown never throws it.
     */
    public void setDocType(String rootElementName,
        String publicId,
        String systemId)
    {
        try {
            startDTD(rootElementName, publicId, systemId);
        } catch (SAXException ex) {
        }
    }

    /**
     *
     * Set the encoding used when marshalling this document to an XML document.
     *
     */
    public void setOutputEncoding(String encoding) {
        this.outputEncoding = encoding;
    }

    /**
     * Marshal the class to an XML file.
     *
     */
    public void marshal(File file)
        throws IOException
    {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new FileOutputStream(file));
    }

    /**
     * Marshal the class to the given output stream. The stream is closed
     * after the XML document has been written.
     *
     */
    public void marshal(OutputStream out)
        throws IOException
    {
        marshal(new OutputStreamWriter(out,
            (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    /**
     * Marshal the class to the given Writer.
     *
     */
    public void marshal(Writer out)
        throws IOException
    {
        // The encoding in the header is only a label. The Writer's own charset decides the bytes
        // actually written.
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
        // Children are written at two more spaces of indent than this element.
        writeXMLRepresentation(out, "");
        out.flush();
        // The writer is always closed, so a stream passed to marshal(OutputStream) cannot be
        // written to afterwards.
        out.close();
    }

    protected void writeXMLRepresentation(Writer out, String indent)
        throws IOException
    {
        out.write(indent);
        out.write("<method");
        // Output namespace mappings (if any)
        Iterator it = namespaceMappings.keySet().iterator();
        while (it.hasNext()) {
            String prefix = (String)it.next();
            String uri = (String)namespaceMappings.get(prefix);
            out.write(" xmlns");
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(uri);
            out.write("\"\n        ");
        }
        // The id attribute is written only after setId, and only when the id is not null.
        if (idSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }
        out.write(">");
        out.write("\n");
        if (description != null) {
            ((DescriptionImpl)description).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }
        if (ejbName != null) {
            ((EjbNameImpl)ejbName).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }
        if (methodIntf != null) {
            ((MethodIntfImpl)methodIntf).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }
        if (methodName != null) {
            ((MethodNameImpl)methodName).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }
        if (methodParams != null) {
            ((MethodParamsImpl)methodParams).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }
        out.write(indent);
        out.write("</method>\n");
    }

    /**
     * Escape any special characters in an attribute value. Quotation marks
     * are escaped.
     *
     */
    private String escapeAttributeValue(String attrValue) {
        String escaped = attrValue;
        // Each quote becomes &quot; and the loop goes on past the new text. For example a"b
        // becomes a&quot;b.
        for (int i = 0; i < escaped.length(); i++) {
            switch (escaped.charAt(i)) {
                case '"':
                    escaped = new StringBuffer().append(escaped.substring(0, i))
                        .append("&quot;")
                        .append(escaped.substring(i + 1)).toString();
                    break;
                case '<':
                    escaped = new StringBuffer().append(escaped.substring(0, i))
                        .append("&lt;")
                        .append(escaped.substring(i + 1)).toString();
                    break;
                case '&':
                    escaped = new StringBuffer().append(escaped.substring(0, i))
                        .append("&amp;")
                        .append(escaped.substring(i + 1)).toString();
                    break;
                default:
                    break;
            }
        }
        return escaped;
    }

    /**
     * Escape any special characters in an element's text value. < and > are
     * escaped.
     *
     */
    private String escapeTextValue(String textValue) {
        String escaped = textValue;
        // Only &, < and > are replaced.
        for (int i = 0; i < escaped.length(); i++) {
            switch (escaped.charAt(i)) {
                case '<':
                    escaped = new StringBuffer().append(escaped.substring(0, i))
                        .append("&lt;")
                        .append(escaped.substring(i + 1)).toString();
                    break;
                case '>':
                    escaped = new StringBuffer().append(escaped.substring(0, i))
                        .append("&gt;")
                        .append(escaped.substring(i + 1)).toString();
                    break;
                case '&':
                    escaped = new StringBuffer().append(escaped.substring(0, i))
                        .append("&amp;")
                        .append(escaped.substring(i + 1)).toString();
                    break;
                default:
                    break;
            }
        }
        return escaped;
    }

    /**
     * Set the EntityResolver to be used by the underlying SAX parser during
     * unmarshalling of this object.
     *
     */
    public static void setEntityResolver(EntityResolver entityResolver) {
        MethodImpl.entityResolver = entityResolver;
    }

    /**
     * Set the ErrorHandler to be used by the underlying SAX parser during
     * unmarshalling of this object.
     *
     */
    public static void setErrorHandler(ErrorHandler errorHandler) {
        MethodImpl.errorHandler = errorHandler;
    }

    /**
     * Create an instance of this Java content class from the given XML file.
     * The validation of the XML document is turned off by default.
     *
     */
    public static Method unmarshal(File file)
        throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /**
     * Create an instance of this Java content class from the given XML file.
     * You can turn on validation using the <code>validate</code>
     * method parameter.
     *
     */
    public static Method unmarshal(File file, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    /**
     * Create an instance of this Java content class from the given input stream.
     * The validation of the XML document is turned off by default.
     *
     */
    public static Method unmarshal(InputStream is)
        throws IOException
    {
        return unmarshal(new InputSource(is), false);
    }

    /**
     * Create an instance of this Java content class from the given input stream.
     * You can turn on validation using the <code>validate</code>
     * method parameter.
     *
     */
    public static Method unmarshal(InputStream is, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(is), validate);
    }

    /**
     * Create an instance of this Java content class from the given reader.
     * The validation of the XML document is turned off by default.
     *
     */
    public static Method unmarshal(Reader in)
        throws IOException
    {
        return unmarshal(in, false);
    }

    /**
     * Create an instance of this Java content class from the given reader.
     * You can turn on validation using the <code>validate</code>
     * method parameter.
     *
     */
    public static Method unmarshal(Reader in, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    private static Method unmarshal(InputSource source, boolean validate)
        throws IOException
    {
        // The root instance is its own current node and has no parent. Children it creates become
        // current in turn while their elements are parsed.
        MethodImpl impl = MethodImpl.newInstance();
        impl.setValidating(validate);
        impl.setCurrentUNode(impl);
        impl.setParentUNode(null);
        Method root = null;
        XMLReader parser = null;
        // The org.xml.sax.driver system property can name another SAX parser; Xerces is used when
        // it is unset.
        String parserClass = System.getProperty("org.xml.sax.driver",
            "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(parserClass);
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            // The instance handles errors itself so it can apply the DTD check before passing them
            // to the static errorHandler.
            parser.setErrorHandler(impl);
            // The DOCTYPE is reported only through the lexical handler, so without this property
            // hasDTD and docTypeString stay at their defaults.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler",
                impl);
            parser.setContentHandler(impl);
        } catch (SAXException ex) {
            throw new IOException("Could not load XML parser: " +
                ex.getMessage());
        }
        try {
            parser.setFeature("http://xml.org/sax/features/validation",
                validate);
            // Namespaces are on and prefixes off, so startElement gets local names and
            // startPrefixMapping fills namespaceMappings.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes",
                false);
            // Do not resolve external general entities; parsers lacking the
            // feature are not used.
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities",
                    false);
            } catch (SAXException e) {
                throw e;
            }
            try {
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities",
                    false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            } catch (SAXException e) {
                throw e;
            }
            parser.parse(source);
            root = impl;
        } catch (SAXException ex) {

            // Parse errors are wrapped in IOException and only the message is kept. The Reader
            // passed in is not closed here.
            throw new IOException("Error parsing XML document: " +
                ex.getMessage());
        }
        return root;
    }

    public Unmarshallable getParentUNode() {
        return parentUNode;
    }

    public void setParentUNode(Unmarshallable parentUNode) {
        this.parentUNode = parentUNode;
    }

    public Unmarshallable getCurrentUNode() {
        return currentUNode;
    }

    public void setCurrentUNode(Unmarshallable currentUNode) {
        this.currentUNode = currentUNode;
    }

    public void setValidating(boolean validating) {
        validate = validating;
    }

    public void startDocument()
        throws SAXException
    {
    }

    public void setDocumentLocator(Locator locator) {
    }

    public void startPrefixMapping(String prefix, String uri)
        throws SAXException
    {
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(String uri,
        String localName,
        String qName,
        Attributes attributes)
        throws SAXException
    {
        // SAX events go to whichever node is current, so a child created below keeps receiving its
        // own nested tags until its endElement hands control back here.
        ContentHandler currentUNode = getCurrentUNode();
        if (currentUNode != this) {
            currentUNode.startElement(uri, localName, qName, attributes);
            return;
        }
        // My own tag handling code
        if (localName.equals("method") && !thisNodeHandled) {
            // This node's attributes.
            String attValue;
            String attLocalName;
            int attCount = attributes.getLength();
            for (int i = 0; i < attCount; i++) {
                attLocalName = attributes.getLocalName(i);
                attValue = attributes.getValue(i);
                // Attributes are matched by local name, so a prefixed "id" attribute also sets the
                // id; any other attribute is dropped.
                if (attLocalName.equals("id")) {
                setId(attValue);
                }
            }
            thisNodeHandled = true;
            return;
        } else if (localName.equals("description") && description == null) {
            DescriptionImpl impl = DescriptionImpl.newInstance();
            // The order matters: the child records this node as parent, becomes its own current
            // node, and becomes current here before it sees its opening tag, so it handles that
            // tag as its own.
            impl.setParentUNode(getCurrentUNode());
            impl.setCurrentUNode(impl);
            setCurrentUNode(impl);
            impl.startElement(uri, localName, qName, attributes);
            description = impl;
            return;
        } else if (localName.equals("ejb-name") && ejbName == null) {
            EjbNameImpl impl = EjbNameImpl.newInstance();
            impl.setParentUNode(getCurrentUNode());
            impl.setCurrentUNode(impl);
            setCurrentUNode(impl);
            impl.startElement(uri, localName, qName, attributes);
            ejbName = impl;
            return;
        } else if (localName.equals("method-intf") && methodIntf == null) {
            MethodIntfImpl impl = MethodIntfImpl.newInstance();
            impl.setParentUNode(getCurrentUNode());
            impl.setCurrentUNode(impl);
            setCurrentUNode(impl);
            impl.startElement(uri, localName, qName, attributes);
            methodIntf = impl;
            return;
        } else if (localName.equals("method-name") && methodName == null) {
            MethodNameImpl impl = MethodNameImpl.newInstance();
            impl.setParentUNode(getCurrentUNode());
            impl.setCurrentUNode(impl);
            setCurrentUNode(impl);
            impl.startElement(uri, localName, qName, attributes);
            methodName = impl;
            return;
        } else if (localName.equals("method-params") && methodParams == null) {
            MethodParamsImpl impl = MethodParamsImpl.newInstance();
            impl.setParentUNode(getCurrentUNode());
            impl.setCurrentUNode(impl);
            setCurrentUNode(impl);
            impl.startElement(uri, localName, qName, attributes);
            methodParams = impl;
            return;
        }
    }

    /**
     * Reaching this node with itself current means the closing "method" tag; the parent, if any,
     * takes control again. At the root there is no parent and nothing changes.
     */
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        ContentHandler currentUNode = getCurrentUNode();
        if (currentUNode != this) {
            currentUNode.endElement(uri, localName, qName);
            return;
        }
        // Hand control back to the parent node
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    }

    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        ContentHandler currentUNode = getCurrentUNode();
        if (currentUNode != this) {
            currentUNode.characters(ch, start, length);
            return;
        }
        // Text directly inside "method" is not kept, since this element holds
        // only child elements.
    }

    public void comment(char[] ch, int start, int length)
        throws SAXException
    {
    }

    public void warning(SAXParseException exception)
        throws SAXException
    {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }

    public void error(SAXParseException exception)
        throws SAXException
    {
        // In validating mode with no DOCTYPE, every error is turned into this one message instead
        // of the parser's own report.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has " +
                "been specified in the input XML document. " +
                "Please supply a DTD through a DOCTYPE " +
                "reference.");
        }
        // Without a static errorHandler, when not validating, non-fatal errors are dropped and
        // parsing goes on.
        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (validate) {
            throw exception;
        }
    }

    public void fatalError(SAXParseException exception)
        throws SAXException
    {
        // Same check as for errors; otherwise a fatal error only reaches the static handler, if
        // any.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has " +
                "been specified in the input XML document. " +
                "Please supply a DTD through a DOCTYPE " +
                "reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }

    public void startDTD(String name, String publicId, String systemId)
        throws SAXException
    {
        // A null or empty root name means no DOCTYPE, so marshal writes an empty line in its
        // place.
        if (name == null || name.equals("")) {
            // No DTD
            docTypeString = "";
        } else {
            hasDTD = true;
            StringBuffer dtdBuff = new StringBuffer();
            boolean publicIdSpecified = false;
            dtdBuff.append("<!DOCTYPE ").append(name);
            // With both ids set the output is PUBLIC "p" "s"; with only a system id it is SYSTEM
            // "s". For example "ejb-jar", "p", "s" gives <!DOCTYPE ejb-jar PUBLIC "p" "s">.
            if (publicId != null && !publicId.equals("")) {
                dtdBuff.append(" PUBLIC \"").append(publicId).append("\"");
                publicIdSpecified = true;
            }
            if (systemId != null && !systemId.equals("")) {
                if (!publicIdSpecified) {
                    dtdBuff.append(" SYSTEM");
                }
                dtdBuff.append(" \"").append(systemId).append("\"");
            }
            dtdBuff.append(">");
            docTypeString = dtdBuff.toString();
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

}
