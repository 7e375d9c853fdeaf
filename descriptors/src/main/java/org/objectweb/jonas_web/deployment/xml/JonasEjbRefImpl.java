/*
 * Reads and writes a jonas-ejb-ref XML element holding one ejb-ref-name child and one jndi-name
 * child. To read, the static unmarshal methods run a SAX parser with a fresh instance acting as
 * content, lexical and error handler. When a child tag opens, a new EjbRefNameImpl or JndiNameImpl
 * becomes the current node, and later events are forwarded to whichever node is current. To write,
 * marshal emits an XML declaration, the stored DOCTYPE and the element with its recorded namespace
 * declarations, then each non-null child indented two spaces deeper. The prototype, entity
 * resolver and error handler are static, so every instance shares them.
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

public class JonasEjbRefImpl
         extends DefaultHandler
         implements Cloneable,
                    Unmarshallable,
                    LexicalHandler,
                    JonasEjbRef
{
    private EjbRefName ejbRefName;
    private JndiName jndiName;
    private String docTypeString;
    private String outputEncoding;
    /**
     * Node that receives SAX events: this instance while its own element is being read, otherwise
     * the child currently being filled.
     */
    private Unmarshallable zeus_currentUNode;
    /**
     * Node that gets control back when this element ends; unmarshal sets it to null for the root,
     * so the handover in endElement is skipped.
     */
    private Unmarshallable zeus_parentUNode;
    /**
     * Becomes true at the first jonas-ejb-ref start tag, so a later tag with that name is not
     * treated as this element again and is ignored.
     */
    private boolean zeus_thisNodeHandled = false;
    /**
     * Set by startDTD when the input has a DOCTYPE with a non-empty name; error and fatalError
     * check it when validating.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix to namespace URI, filled by startPrefixMapping and written back by
     * writeXMLRepresentation; an empty prefix stands for the default namespace.
     */
    private Map namespaceMappings;
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;
    private static JonasEjbRefImpl prototype = null;

    public static void setPrototype(final JonasEjbRefImpl p)
    {
        prototype = p;
    }
    /**
     * Object.clone makes a shallow copy, so the copy shares the prototype's children and DOCTYPE
     * string, but it gets its own namespace map so that parsing into it leaves the prototype's map
     * unchanged. Returns null if clone throws.
     */
    public static JonasEjbRefImpl newInstance()
    {
        try {
            if (prototype == null) {
                return new JonasEjbRefImpl();
            }
            JonasEjbRefImpl copy = (JonasEjbRefImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException c) {
            return null;
        }
    }
    public JonasEjbRefImpl()
    {
        // An empty DOCTYPE makes marshal write just a blank line between the declaration and the
        // element.
        docTypeString =  "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }
    public EjbRefName getEjbRefName()
    {
        return ejbRefName;
    }
    public void setEjbRefName(final EjbRefName ejbRefName)
    {
        this.ejbRefName = ejbRefName;
    }
    public JndiName getJndiName()
    {
        return jndiName;
    }
    public void setJndiName(final JndiName jndiName)
    {
        this.jndiName = jndiName;
    }
    /**
     * Builds the DOCTYPE text through startDTD, so a null or empty rootElement clears it. A
     * SAXException is dropped.
     */
    public void setDocType(final String rootElement,
                              final String publicId,
                              final String systemId)
    {
        try {
            startDTD(rootElement,publicId,systemId);
        } catch (SAXException s) {}
    }
    public void setOutputEncoding(final String encoding)
    {
        outputEncoding = encoding;
    }
    public void marshal(final File file)
         throws IOException
    {
        marshal(new FileOutputStream(file));
    }
    public void marshal(final OutputStream out)
         throws IOException
    {
        // Falls back to UTF-8, the same name marshal(Writer) then declares, so the declared
        // encoding matches the bytes written.
        marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }
    /**
     * Closes the writer when done, which also closes any stream or file it wraps. The output is
     * the declaration, a blank line, the DOCTYPE line, then the element tree.
     */
    public void marshal(final Writer out)
         throws IOException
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
        writeXMLRepresentation(out,"");
        out.flush();
        out.close();
    }
    /**
     * prefix is the indentation for this element's tags; each nesting level adds two spaces.
     */
    protected void writeXMLRepresentation(final Writer out,
                                             final String prefix)
         throws IOException
    {
        out.write(prefix);
        out.write("<jonas-ejb-ref");
        // Each mapping becomes one attribute: key "" with value "urn:a" gives xmlns="urn:a", and
        // key "j" gives xmlns:j="urn:a". Each attribute is followed by a newline and indentation.
        for (final Iterator iter = namespaceMappings.keySet().iterator(); iter.hasNext(); ) {
            final String key = (String)iter.next();
            final String value = (String)namespaceMappings.get(key);
            out.write(" xmlns");
            if (!key.trim().equals("")) {
                out.write(":");
                out.write(key);
            }
            out.write("=\"");
            out.write(value);
            out.write("\"\n        ");
        }
        out.write(">");
        out.write("\n");
        // The casts require the children to be EjbRefNameImpl and JndiNameImpl; any other
        // implementation of those interfaces makes this throw ClassCastException.
        if (ejbRefName != null) {
            ((EjbRefNameImpl)ejbRefName).writeXMLRepresentation(out,new StringBuffer(prefix)
                                                                                      .append("  ")
                                                                                      .toString());
        }
        if (jndiName != null) {
            ((JndiNameImpl)jndiName).writeXMLRepresentation(out,new StringBuffer(prefix)
                                                                                   .append("  ")
                                                                                   .toString());
        }
        out.write(prefix);
        out.write("</jonas-ejb-ref>\n");
    }
    private String escapeAttributeValue(final String attValue)
    {
        String returnString = attValue;
        for (int i=0; i<returnString.length(); i++) {
            final char c = returnString.charAt(i);
            if (c == '\"') {
                returnString = new StringBuffer().append(returnString.substring(0,i))
                                                 .append("&quot;")
                                                 .append(returnString.substring(i+1))
                                                 .toString();
            } else if (c == '<') {
                returnString = new StringBuffer().append(returnString.substring(0,i))
                                                 .append("&lt;")
                                                 .append(returnString.substring(i+1))
                                                 .toString();
            } else if (c == '&') {
                returnString = new StringBuffer().append(returnString.substring(0,i))
                                                 .append("&amp;")
                                                 .append(returnString.substring(i+1))
                                                 .toString();
            }
        }
        return returnString;
    }
    private String escapeTextValue(final String textValue)
    {
        String returnString = textValue;
        for (int i=0; i<returnString.length(); i++) {
            final char c = returnString.charAt(i);
            if (c == '<') {
                returnString = new StringBuffer().append(returnString.substring(0,i))
                                                 .append("&lt;")
                                                 .append(returnString.substring(i+1))
                                                 .toString();
            } else
            if (c == '>') {
                returnString = new StringBuffer().append(returnString.substring(0,i))
                                                 .append("&gt;")
                                                 .append(returnString.substring(i+1))
                                                 .toString();
            } else
            if (c == '&') {
                returnString = new StringBuffer().append(returnString.substring(0,i))
                                                 .append("&amp;")
                                                 .append(returnString.substring(i+1))
                                                 .toString();
            }
        }
        return returnString;
    }
    /**
     * Static, so it applies to every later unmarshal call in the JVM, not only to one instance.
     */
    public static void setEntityResolver(final EntityResolver resolver)
    {
        entityResolver = resolver;
    }
    public static void setErrorHandler(final ErrorHandler handler)
    {
        errorHandler = handler;
    }
    public static JonasEjbRef unmarshal(final File file)
         throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }
    public static JonasEjbRef unmarshal(final File file,
                                             final boolean validate)
         throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }
    public static JonasEjbRef unmarshal(final InputStream in)
         throws IOException
    {
        return unmarshal(new InputSource(in), false);
    }
    public static JonasEjbRef unmarshal(final InputStream in,
                                             final boolean validate)
         throws IOException
    {
        return unmarshal(new InputSource(in), validate);
    }
    public static JonasEjbRef unmarshal(final Reader in)
         throws IOException
    {
        return unmarshal(in,false);
    }
    public static JonasEjbRef unmarshal(final Reader in,
                                             final boolean validate)
         throws IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * The new root node starts as its own current node with no parent. The parser class comes from
     * the org.xml.sax.driver system property and defaults to Xerces. Any SAXException from setup
     * or parsing is turned into an IOException that keeps only the message text.
     */
    private static JonasEjbRef unmarshal(final InputSource source,
                                             final boolean validate)
         throws IOException
    {
        final JonasEjbRefImpl rootNode = JonasEjbRefImpl.newInstance();
        rootNode.setValidating(validate);
        rootNode.setCurrentUNode(rootNode);
        rootNode.setParentUNode(null);
        XMLReader parser = null;
        final String parserClassName = System.getProperty("org.xml.sax.driver",
                                                          "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(parserClassName);
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            // The root node is the error handler, so errors pass through its validation checks
            // before reaching the static errorHandler.
            parser.setErrorHandler(rootNode);
            // Needed so the parser reports the DOCTYPE to startDTD; without it hasDTD stays false
            // and the document's DOCTYPE is not kept for marshal.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler",rootNode);
            parser.setContentHandler(rootNode);
        } catch (SAXException e) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }
        try {
            // The parser must recognize every feature name set here, including the Xerces-specific
            // load-external-dtd; an unrecognized one throws a SAXException, which is reported as
            // an IOException.
            parser.setFeature("http://xml.org/sax/features/validation",validate);
            parser.setFeature("http://xml.org/sax/features/namespaces",true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes",false);
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(source);
        } catch (SAXException e) {
            throw new IOException("Error parsing XML document: " + e.getMessage());
        }
        // The returned node holds the children read and the input's DOCTYPE, so marshalling it
        // writes that DOCTYPE back out.
        return rootNode;
    }
    public Unmarshallable getParentUNode()
    {
        return this.zeus_parentUNode;
    }
    public void setParentUNode(final Unmarshallable node)
    {
        this.zeus_parentUNode = node;
    }
    public Unmarshallable getCurrentUNode()
    {
        return this.zeus_currentUNode;
    }
    public void setCurrentUNode(final Unmarshallable node)
    {
        this.zeus_currentUNode = node;
    }
    public void setValidating(final boolean validating)
    {
        this.validate = validating;
    }
    public void startDocument()
        throws SAXException
    {
    }
    public void setDocumentLocator(final Locator l)
    {
    }
    public void startPrefixMapping(final String key,
                                   final String value)
        throws SAXException
    {
        // Not forwarded to children, so prefixes declared anywhere in the document, child elements
        // included, end up on this element when it is written.
        namespaceMappings.put(key,value);
    }
    /**
     * For <jonas-ejb-ref><ejb-ref-name>x</ejb-ref-name></jonas-ejb-ref>, the outer tag only sets
     * zeus_thisNodeHandled. The inner tag creates an EjbRefNameImpl and makes it current, so its
     * text and end tag go to the child until the child is no longer current.
     */
    public void startElement(final String namespace,
                             final String localName,
                             final String rawName,
                             final Attributes attrs)
        throws SAXException
    {
        final ContentHandler currentUNode = getCurrentUNode();
        if (currentUNode != this) {
            currentUNode.startElement(namespace,localName,rawName,attrs);
            return;
        }
        // Elements are matched on the local name alone; the namespace URI is not checked.
        if (localName.equals("jonas-ejb-ref") && (zeus_thisNodeHandled == false)) {
            zeus_thisNodeHandled = true;
        } else
        if (localName.equals("ejb-ref-name") && ejbRefName == null) {
            final EjbRefNameImpl subNode = EjbRefNameImpl.newInstance();
            subNode.setParentUNode(getCurrentUNode());
            subNode.setCurrentUNode(subNode);
            setCurrentUNode(subNode);
            // The child is handed the opening tag itself, just as this node sees its own tag
            // first.
            subNode.startElement(namespace,localName,rawName,attrs);
            ejbRefName = (EjbRefName)subNode;
        } else
        if (localName.equals("jndi-name") && jndiName == null) {
            final JndiNameImpl subNode = JndiNameImpl.newInstance();
            subNode.setParentUNode(getCurrentUNode());
            subNode.setCurrentUNode(subNode);
            setCurrentUNode(subNode);
            subNode.startElement(namespace,localName,rawName,attrs);
            jndiName = (JndiName)subNode;
        }
    }
    /**
     * Once this node is current again, its own end tag returns control to its parent; for the root
     * the parent is null, so nothing changes.
     */
    public void endElement(final String namespace,
                           final String localName,
                           final String rawName)
        throws SAXException
    {
        final ContentHandler currentUNode = getCurrentUNode();
        if (currentUNode != this) {
            currentUNode.endElement(namespace,localName,rawName);
            return;
        }
        final Unmarshallable parent = getCurrentUNode().getParentUNode();
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    }
    /**
     * Text directly inside this element, outside any child, is not stored.
     */
    public void characters(final char[] ch,
                           final int start,
                           final int length)
        throws SAXException
    {
        final ContentHandler currentUNode = getCurrentUNode();
        if (currentUNode != this) {
            currentUNode.characters(ch,start,length);
            return;
        }
        new String(ch,start,length).trim();
    }
    public void comment(final char[] ch,
                        final int start,
                        final int length)
        throws SAXException
    {
    }
    public void warning(final SAXParseException exception)
        throws SAXException
    {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }
    /**
     * When validating, a document with no DOCTYPE aborts the parse here, and unmarshal reports it
     * as an IOException.
     */
    public void error(final SAXParseException exception)
        throws SAXException
    {
        if (validate) {
            if (!hasDTD) {
                throw new SAXException("Validation is turned on, but no DTD has "
                                       + "been specified in the input XML document. "
                                       + "Please supply a DTD through a DOCTYPE reference.");
            }
        }
        // Without a registered handler, when not validating, non-fatal errors are ignored and
        // parsing goes on.
        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (validate) {
            throw exception;
        }
    }
    /**
     * Applies the same DOCTYPE check as error. With no errorHandler set, this method returns
     * without throwing.
     */
    public void fatalError(final SAXParseException exception)
        throws SAXException
    {
        if (validate) {
            if (!hasDTD) {
                throw new SAXException("Validation is turned on, but no DTD has "
                                       + "been specified in the input XML document. "
                                       + "Please supply a DTD through a DOCTYPE reference.");
            }
        }
        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }
    /**
     * With name "r", publicId "p" and systemId "s" the result is <!DOCTYPE r PUBLIC "p" "s">; with
     * only systemId "s" it is <!DOCTYPE r SYSTEM "s">; with neither it is <!DOCTYPE r>.
     */
    public void startDTD(final String name,
                         final String publicId,
                         final String systemId)
        throws SAXException
    {
        // sanity
        if ((name == null) || (name.equals(""))) {
            // Clears the stored DOCTYPE but leaves hasDTD as it was.
            docTypeString = "";
            return;
        }
        // flag that there is a DTD
        hasDTD = true;
        final StringBuffer sb = new StringBuffer();
        boolean havePublicID = false;
        // build the document type string
        sb.append("<!DOCTYPE ").append(name);
        if ((publicId != null) && (!publicId.equals(""))) {
            havePublicID = true;
            sb.append(" PUBLIC \"").append(publicId).append("\"");
        }
        if ((systemId != null) && (!systemId.equals(""))) {
            if (!havePublicID) {
                sb.append(" SYSTEM");
            }
            sb.append(" \"").append(systemId).append("\"");
        }
        sb.append(">");
        docTypeString = sb.toString();
    }
    /**
     * Only startDTD matters among the lexical events; comments, entity boundaries and CDATA
     * markers are dropped, so marshal does not write them back.
     */
    public void endDTD()
        throws SAXException
    {
    }
    public void startEntity(final String name)
        throws SAXException
    {
    }
    public void endEntity(final String name)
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
