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
import java.util.Set;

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
 * This class is used to represent the following XML structure:
 *
 *          <!ELEMENT description (#PCDATA)>
 *           	<!ATTLIST description
 *           	id ID #IMPLIED>
 *         
 *
 */

public class DescriptionImpl
    extends    DefaultHandler
    implements Cloneable, Unmarshallable, LexicalHandler, Description
{
    //-------------------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------------------

    private String value;
    private boolean zeus_ValueSet;
    private String id;
    private boolean zeus_IdSet;
    /**
     * The full DOCTYPE declaration written by marshal, or an empty string when none has been set
     * or parsed.
     */
    private String docTypeString;
    private String outputEncoding;
    private Unmarshallable zeus_currentUNode;
    private Unmarshallable zeus_parentUNode;
    /**
     * Makes startElement read attributes only from the first description element this handler
     * sees. Later ones are ignored.
     */
    private boolean zeus_thisNodeHandled = false;
    /**
     * Set by startDTD whenever a non-empty root name is seen. The error and fatalError methods
     * check it when validating.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Maps each prefix to its URI for every prefix mapping reported during parsing, including
     * mappings declared on nested elements. Marshal writes them all on this element.
     */
    private Map namespaceMappings;

    /**
     * These are static, so a resolver or handler set here applies to every later unmarshal call on
     * this class, from any thread.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    /**
     * When set, newInstance returns copies of this object instead of new ones.
     */
    private static DescriptionImpl prototype = null;

    /**
     * Sets the prototype used for cloning.
     */
    public static void setPrototype(DescriptionImpl prototype)
    {
        DescriptionImpl.prototype = prototype;
    }

    /**
     * Returns a fresh new instance.
     */
    public static DescriptionImpl newInstance()
    {
        // Each clone gets its own copy of the prototype's namespace map.
        try {
            if (prototype == null) {
                return new DescriptionImpl();
            }
            DescriptionImpl copy = (DescriptionImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Callers get null, not an exception, if the prototype refuses to clone.
            return null;
        }
    }
    
    //-------------------------------------------------------------------------
    // Constructor method(s)
    //-------------------------------------------------------------------------
    
    public DescriptionImpl()
    {
        // Initialize the fields
        zeus_ValueSet = false;
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }
       
    //-------------------------------------------------------------------------
    // Accessor method(s)
    //-------------------------------------------------------------------------
    public String getValue()
    {
        return this.value;
    }
    
    public void setValue(String value)
    {
        this.value = value;
        zeus_ValueSet = true;
    }
    
    public String getId()
    {
        return this.id;
    }
    
    public void setId(String id)
    {
        this.id = id;
        // Marks the id as set, so marshal writes an id attribute even when the id is an empty
        // string.
        zeus_IdSet = true;
    }
    
    //-------------------------------------------------------------------------
    // Convenience method(s)
    //-------------------------------------------------------------------------
    
    public void setDocType(String rootName,
                           String publicId,
                           String systemId)
    {
        // This goes through startDTD, so a non-empty root name also sets hasDTD. A null or empty
        // root name clears the DOCTYPE instead.
        try {
            startDTD(rootName, publicId, systemId);
            
        } catch (SAXException e) {
            // Should not happen; ignored
        }
    }

    public void setOutputEncoding(String outputEncoding)
    {
        this.outputEncoding = outputEncoding;
    }

    /**
     * Marshal this XML structure to a file
     */
    public void marshal(File file) throws IOException
    {
        marshal(new FileOutputStream(file));
    }
    
    /**
     * Marshal this XML structure to a stream
     */
    public void marshal(OutputStream out) throws IOException
    {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new OutputStreamWriter(out, (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    /**
     * Marshal this XML structure to a writer
     */
    public void marshal(Writer out) throws IOException
    {
        // The encoding named here is only a label. The bytes come from the writer passed in, so
        // the two must agree.
        out.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        }
        else
            out.write("encoding=\"UTF-8\"?>\n\n");

        out.write(docTypeString);
        out.write("\n");
        writeXMLRepresentation(out, "");
        out.flush();
        // Closes the writer and whatever stream or file it wraps, so the same target cannot be
        // marshalled to again.
        out.close();
    }
    
    /**
     * This method writes the XML representation of the current object to
     * the writer specified. This method is called by a parent element, so
     * it must format its output using the indentation given.
     * 
     * @param out the stream on which to write
     * @param indent how much indentation characters to send before the
     * element's tag.
     */
    protected void writeXMLRepresentation(Writer out, String indent)
        throws IOException
    {
        // The indent is written only before the opening tag. Text and the closing tag follow on
        // the same line.
        out.write(indent);
        out.write("<");
        out.write(ZEUS_XML_NAME);
        
        // Write all namespace mappings (checking which of these is 
        // declared at the root of the doctype is up to the caller)
        Set keys = namespaceMappings.keySet();
        Iterator i = keys.iterator();
        String prefix, namespace;
        while (i.hasNext()) {
            prefix = (String) i.next();
            namespace = (String) namespaceMappings.get(prefix);
            
            // A blank prefix is the default namespace. Example: {"" -> u1, "p" -> u2} gives
            // xmlns="u1" and xmlns:p="u2" in HashMap order, each followed by a newline and eight
            // spaces.
            out.write(" xmlns");
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(namespace);
            out.write("\"\n        ");
        }
        
        if (zeus_IdSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }
        
        
        // A null value gives <description/> or <description id="x"/>. Any non-null value, even an
        // empty one, gives an open and close pair. Example: value a<b writes
        // <description>a&lt;b</description>.
        if (getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(getValue()));
            out.write("</");
            out.write(ZEUS_XML_NAME);
            out.write(">\n");
        } else {
            out.write("/>\n");
        }
    }
    
    /**
     * Escapes an attribute value
     */
    private String escapeAttributeValue(String attrValue)
    {
        // Each double quote is replaced with &quot;. None of the inserted characters is a quote,
        // so the scan never matches its own output. Example: say "hi" becomes say &quot;hi&quot;.
        String newValue = attrValue;
        
        for (int i = 0; i < newValue.length(); i++) {
            if (newValue.charAt(i) == '"') {
                newValue = new StringBuffer()
                    .append(newValue.substring(0, i))
                    .append("&quot;")
                    .append(newValue.substring(i + 1))
                    .toString();
            } else if (newValue.charAt(i) == '<') {
                newValue = new StringBuffer()
                    .append(newValue.substring(0, i))
                    .append("&lt;")
                    .append(newValue.substring(i + 1))
                    .toString();
            } else if (newValue.charAt(i) == '&') {
                newValue = new StringBuffer()
                    .append(newValue.substring(0, i))
                    .append("&amp;")
                    .append(newValue.substring(i + 1))
                    .toString();
            }
        }
        
        return newValue;
    }
    
    /**
     * Escapes a data character.
     * Only <, > and & are considered.
     */
    private String escapeTextValue(String attrValue)
    {
        // The scan resumes after the inserted '&', and the rest of &lt;, &gt; and &amp; holds no
        // character it replaces. Example: x>1 becomes x&gt;1.
        String newValue = attrValue;
        char ch;
        
        for (int i = 0; i < newValue.length(); i++) {
            ch = newValue.charAt(i);
            
            if (ch == '<') {
                newValue = new StringBuffer()
                    .append(newValue.substring(0, i))
                    .append("&lt;")
                    .append(newValue.substring(i + 1))
                    .toString();
            } else if (ch == '>') {
                newValue = new StringBuffer()
                    .append(newValue.substring(0, i))
                    .append("&gt;")
                    .append(newValue.substring(i + 1))
                    .toString();
            } else if (ch == '&') {
                newValue = new StringBuffer()
                    .append(newValue.substring(0, i))
                    .append("&amp;")
                    .append(newValue.substring(i + 1))
                    .toString();
            }
        }
        
        return newValue;
    }
    
    /**
     * Sets an entity resolver for unmarshal/read calls
     */
    public static void setEntityResolver(EntityResolver eResolver)
    {
        entityResolver = eResolver;
    }
    
    /**
     * Sets an ErrorHandler for validation errors
     * Note that the errors will also be embedded in an IOException
     */
    public static void setErrorHandler(ErrorHandler errHandler)
    {
        // This handler receives warnings and errors, except when validation fails for lack of a
        // DOCTYPE. Without one, warnings and recoverable errors are dropped. Errors still end a
        // validating parse.
        errorHandler = errHandler;
    }
    
    /**
     * Unmarshal - Creates an object from a given XML document
     */
    public static Description unmarshal(File file) throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /**
     * Same as <code>unmarshal(File)</code> with the addition of a 
     * flag specifying whether or not the document needs to have a DTD
     * or schema on which the document will be validated against.
     */
    public static Description unmarshal(File file, boolean validate) throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }
    
    /**
     * Unmarshal - Creates an object from an input stream
     */
    public static Description unmarshal(InputStream in)
        throws IOException
    {
        return unmarshal(new InputSource(in), false);
    }
    
    /**
     * Same as <code>unmarshal(InputStream)</code> with the addition of a 
     * flag specifying whether or not the document needs to have a DTD
     * or schema on which the document will be validated against.
     */
    public static Description unmarshal(InputStream in, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * Unmarshal - Creates an object from a character stream
     */
    public static Description unmarshal(Reader in)
        throws IOException
    {
        return unmarshal(in, false);
    }
    
    /**
     * Same as <code>unmarshal(Reader)</code> with the addition of a 
     * flag specifying whether or not the document needs to have a DTD
     * or schema on which the document will be validated against.
     */
    public static Description unmarshal(Reader in, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    private static Description unmarshal(InputSource inputSource, boolean validate)
        throws IOException
    {
        // The new instance is its own current node and has no parent, so it handles every event
        // itself and endElement never hands control upward.
        DescriptionImpl impl = newInstance();
        impl.setValidating(validate);
        impl.setCurrentUNode(impl);
        impl.setParentUNode(null);
        XMLReader reader = null;
        
        // Set up the SAX features and properties
        String parserClassName =
            System.getProperty("org.xml.sax.driver",
                               "org.apache.xerces.parsers.SAXParser");

        // The org.xml.sax.driver system property picks the parser class. Otherwise the Xerces
        // class must be on the class path, or this ends in an IOException.
        try {
            reader = XMLReaderFactory.createXMLReader(parserClassName);
            
            // Set up the entity resolver
            if (null != entityResolver) {
                reader.setEntityResolver(entityResolver);
            }
            
            // Set up the ErrorHandler
            reader.setErrorHandler(impl);
            
            // Set up the lexical and document handlers
            reader.setProperty("http://xml.org/sax/properties/lexical-handler",
                               impl);
            // The instance is registered as error, lexical and content handler, so startDTD runs
            // during parsing and sets hasDTD before any content error is reported.
            reader.setContentHandler(impl);
        } catch (SAXException e) {
            // Only the message of the SAX exception is kept. Its cause and stack trace are not
            // attached to the IOException.
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }
        
        try {
            // Set parser features
            
            // Validation
            reader.setFeature("http://xml.org/sax/features/validation",
                              validate);
            
            // Namespaces
            reader.setFeature("http://xml.org/sax/features/namespaces",
                              true);
            // Namespace processing is on, so startElement matches on local names and prefix
            // mappings arrive through startPrefixMapping rather than as xmlns attributes.
            reader.setFeature("http://xml.org/sax/features/namespace-prefixes",
                              false);
            
            // Do not expand external general entities
            reader.setFeature("http://xml.org/sax/features/external-general-entities",
                              false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            
            // Parse
            reader.parse(inputSource);
            // Reached only after parse returns. Errors that no handler rethrows do not prevent
            // this.
            return impl;
        } catch (SAXException e) {
            throw new IOException("Error parsing XML document: " +
                                  e.getMessage());
        }
    }
    
    //-------------------------------------------------------------------------
    // Unmarshallable implementation
    //-------------------------------------------------------------------------
    
    public Unmarshallable getParentUNode()
    {
        return zeus_parentUNode;
    }
    
    public void setParentUNode(Unmarshallable parentUNode)
    {
        this.zeus_parentUNode = parentUNode;
    }
    
    public Unmarshallable getCurrentUNode()
    {
        return zeus_currentUNode;
    }
    
    public void setCurrentUNode(Unmarshallable currentUNode)
    {
        this.zeus_currentUNode = currentUNode;
    }
    
    public void setValidating(boolean validate)
    {
        this.validate = validate;
    }
    
    
    //-------------------------------------------------------------------------
    // ContentHandler implementation
    //-------------------------------------------------------------------------
    public void startDocument() throws SAXException
    {
        // No-op
    }
    
    public void setDocumentLocator(Locator locator)
    {
        // No-op
    }
    
    public void startPrefixMapping(String prefix, String uri) throws SAXException
    {
        // A prefix declared again overwrites the earlier URI. The empty prefix stands for the
        // default namespace.
        namespaceMappings.put(prefix, uri);
    }
    
    public void startElement(String namespaceURI,
                             String localName,
                             String qualifiedName,
                             Attributes attrs) throws SAXException
    {
        // Call the current child delegate, if any
        ContentHandler delegate = getCurrentUNode();
        // Events go to the current node when it is another object. For an instance built by
        // unmarshal, the current node is itself.
        if (delegate != this) {
            delegate.startElement(namespaceURI, localName, qualifiedName, attrs);
            return;
        }
        
        // If it's time to treat this element, then do so
        if (localName.equals(ZEUS_XML_NAME) && !zeus_thisNodeHandled)
        {
            // Only the id attribute is kept, matched by local name. Any other attribute is
            // ignored.
            int attrsSize = attrs.getLength();
            String qName, value;
            for (int i=0; i < attrsSize; i++) {
                qName = attrs.getLocalName(i);
                value = attrs.getValue(i);

                if (qName.equals("id")) {
                    setId(value);
                }
            }
            
            // Set after the first matching element, so a repeated description element leaves the
            // id from the first one.
            zeus_thisNodeHandled = true;
            return;
        }
        
    }
    
    public void endElement(String namespaceURI,
                           String localName,
                           String qualifiedName) throws SAXException
    {
        // Call the current child delegate, if any
        ContentHandler delegate = getCurrentUNode();
        if (delegate != this) {
            delegate.endElement(namespaceURI, localName, qualifiedName);
            return;
        }
        
        // An element without text content gets an empty value
        if (value == null) {
            // Guarantees a non-null value once the element ends, so marshal writes an open and
            // close pair instead of a self-closing tag.
            value="";
        } else {
            value = value.trim();
        }
        
        // Go back "up" the tree if we can (if this is not the last
        // call to endElement() for the object).
        Unmarshallable parentUNode = getCurrentUNode().getParentUNode();
        // This is null for the root of a parse, so control stays here. Otherwise the parent
        // becomes the current node again.
        if (parentUNode != null) {
            parentUNode.setCurrentUNode(parentUNode);
        }
    }
    
    public void characters(char [] ch, int start, int length)
            throws SAXException
    {
        ContentHandler delegate = getCurrentUNode();
        if (delegate != this) {
            delegate.characters(ch, start, length);
            return;
        }
        
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String charString = new String(ch, start, length);

        if (null == value) {
            value = charString;
        } else {
            value = new StringBuffer(value).append(charString).toString();
        }
    }
    
    //-------------------------------------------------------------------------
    // LexicalHandler implementation
    //-------------------------------------------------------------------------
    public void startEntity(String name)
        throws SAXException
    {
        // No-op
    }
    
    public void endEntity(String name)
        throws SAXException
    {
        // No-op
    }
    
    /**
     * Also called by setDocType. A null or empty root name clears the DOCTYPE and leaves hasDTD as
     * it was.
     */
    public void startDTD(String name,
                         String publicId,
                         String systemId) throws SAXException
    {
        // Handle possible null values of the DocType coming from the parser
        if ((null == name) || name.equals("")) {
            docTypeString = "";
            return;
        }
        
        hasDTD = true;
        
        StringBuffer sb = new StringBuffer();
        boolean publicDefined = false;
        
        // With root r: public P and system S give <!DOCTYPE r PUBLIC "P" "S">. Only S gives
        // <!DOCTYPE r SYSTEM "S">. Neither gives <!DOCTYPE r>.
        sb.append("<!DOCTYPE ").append(name);
        
        if ((null != publicId) && !publicId.equals("")) {
            sb.append(" PUBLIC \"").append(publicId).append("\"");
            publicDefined = true;
        }
        
        if ((null != systemId) && !systemId.equals("")) {
            if (!publicDefined) {
                // SYSTEM comes before the systemId
                sb.append(" SYSTEM");
            }
            sb.append(" \"").append(systemId).append("\"");
        }
        
        sb.append(">");
        docTypeString = sb.toString();
    }
    
    public void endDTD() throws SAXException
    {
        // No-op
    }
    
    public void startCDATA() throws SAXException
    {
        // No-op
    }
    
    public void endCDATA() throws SAXException
    {
        // No-op
    }
    
    public void comment(char[] ch,
                        int start,
                        int length) throws SAXException
    {
        // No-op
    }
    
    //-------------------------------------------------------------------------
    // ErrorHandler implementation
    //-------------------------------------------------------------------------
    public void warning(SAXParseException exception) throws SAXException
    {
        if (null != errorHandler)
        {
            errorHandler.warning(exception);
        }
    }
    
    public void error(SAXParseException exception) throws SAXException
    {
        // With validation on and no DOCTYPE seen, the parser's error is replaced by this message,
        // which unmarshal turns into an IOException. A registered handler is not told.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but " +
                                   "no DTD has been specified in the " +
                                   "input XML document. Please supply a DTD " +
                                   "through a DOCTYPE reference.");
        } else {
            // Without a registered handler the error ends a validating parse; otherwise it is
            // dropped, and under SAX rules the parser goes on after a recoverable error.
            if (null != errorHandler) {
                errorHandler.error(exception);
            } else if (validate) {
                throw exception;
            }
        }
    }
    
    public void fatalError(SAXParseException exception) throws SAXException
    {
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but " +
                                   "no DTD has been specified in the " +
                                   "input XML document. Please supply a DTD " +
                                   "through a DOCTYPE reference.");
        } else {
            // Delegate to the XML handler
            if (null != errorHandler) {
                // Without a registered handler nothing is thrown here, and what happens next is up
                // to the parser.
                errorHandler.fatalError(exception);
            }
        }
    }
        
}
