/*
 * Maps one web-resource-collection XML element to an object and back. Reading starts in the static
 * unmarshal methods, which create an instance and register it with a SAX parser as content,
 * lexical and error handler. startElement builds child objects for web-resource-name, description,
 * url-pattern and http-method. It then forwards later events to whichever child is the current
 * node, until control returns through the parent's current-node pointer. Writing starts in
 * marshal, which emits an XML declaration and any stored DOCTYPE, then the element tree through
 * writeXMLRepresentation. newInstance clones a static prototype when one is set, and the DOCTYPE,
 * namespace mappings and validation flag captured while parsing are reused for output and error
 * reporting.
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
import java.util.LinkedList;
import java.util.List;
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
 * Extending DefaultHandler gives empty defaults for SAX callbacks not overridden here.
 * LexicalHandler is implemented so the parser reports the DOCTYPE through startDTD.
 */
public class WebResourceCollectionImpl
    extends    DefaultHandler
    implements Cloneable, Unmarshallable, LexicalHandler, WebResourceCollection
{
    // ---------------------------------------------------------------------
    // CLONEABLE SUPPORT
    // ---------------------------------------------------------------------
    public static void setPrototype(WebResourceCollectionImpl prot) {
        // Static, so it affects every later newInstance call in the process, including the one
        // unmarshal makes; passing null restores plain construction.
        prototype = prot;
    }

    public static WebResourceCollectionImpl newInstance() {
        try {
            // Each clone gets its own copies of the prototype's namespace map and lists.
            if (prototype == null) {
                return new WebResourceCollectionImpl();
            }
            // Object.clone copies field references only, so without the next three lines the copy
            // would add to and map into the prototype's own collections; the name and description
            // objects stay shared with the prototype.
            WebResourceCollectionImpl copy = (WebResourceCollectionImpl) prototype.clone();
            copy.urlPatternList = new LinkedList(prototype.urlPatternList);
            copy.httpMethodList = new LinkedList(prototype.httpMethodList);
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch (CloneNotSupportedException except) {
            return null;
        }
    }
 
    // ---------------------------------------------------------------------
    // PRIVATE INSTANCE VARIABLES
    // ---------------------------------------------------------------------
    private WebResourceName webResourceName;
    private Description descriptionDescription;
    /**
     * Holds UrlPatternImpl objects in document or insertion order; writeXMLRepresentation casts
     * every entry to that class.
     */
    private List urlPatternList;
    /**
     * Holds HttpMethodImpl objects in document or insertion order; writeXMLRepresentation casts
     * every entry to that class.
     */
    private List httpMethodList;
    private String id;
    /**
     * True once setId has run, even with null; the id attribute is written only when this is true
     * and id is non-null.
     */
    private boolean zeus_IdSet;
    /**
     * Complete DOCTYPE declaration text, or empty when none; marshal writes it verbatim after the
     * XML declaration.
     */
    private String docTypeString;
    /**
     * Null means UTF-8, both for the writer's charset and for the encoding named in the
     * declaration.
     */
    private String outputEncoding;

    // ---------------------------------------------------------------------
    // UNMARSHALLING INSTANCE VARIABLES
    // ---------------------------------------------------------------------
    private Unmarshallable zeus_currentUNode;
    /**
     * The current node is where events are forwarded; it is this object until a child element
     * starts. The parent node gets control back when this element ends, and is null for the
     * document root.
     */
    private Unmarshallable zeus_parentUNode;
    /**
     * Makes only the first web-resource-collection start tag read attributes; a later tag of that
     * name falls through startElement unmatched.
     */
    private boolean zeus_thisNodeHandled = false;
    /**
     * Set by startDTD when a named DOCTYPE is seen, during parsing or through setDocType; nothing
     * in this class sets it back to false.
     */
    private boolean hasDTD;
    /**
     * Drives both the parser's validation feature and the stricter branches of error and
     * fatalError.
     */
    private boolean validate;
    /**
     * Prefix to URI for each startPrefixMapping call; the empty prefix stands for the default
     * namespace and is written as a bare xmlns attribute.
     */
    private Map namespaceMappings;

    // ---------------------------------------------------------------------
    // PRIVATE CLASS UNMARSHALLING VARIABLES
    // ---------------------------------------------------------------------
    private static EntityResolver entityResolver;
    /**
     * Both resolver and error handler are class-wide and apply to every unmarshal call;
     * errorHandler receives events only after this instance's own DTD check.
     */
    private static ErrorHandler errorHandler;

    // ---------------------------------------------------------------------
    // CLONING CLASS VARIABLE
    // ---------------------------------------------------------------------
    private static WebResourceCollectionImpl prototype = null;
    
    // ---------------------------------------------------------------------
    // PUBLIC CONSTRUCTORS
    // ---------------------------------------------------------------------
    public WebResourceCollectionImpl() {
        // Collections start empty rather than null, so add, remove, marshal and startPrefixMapping
        // can use them directly.
        urlPatternList = new LinkedList();
        httpMethodList = new LinkedList();
        zeus_IdSet     = false;
        // An empty string makes marshal write only a blank line where a DOCTYPE would go.
        docTypeString   = "";
        hasDTD          = false;
        validate        = false;
        namespaceMappings = new HashMap();
    }
    
    // ---------------------------------------------------------------------
    // PUBLIC INSTANCE METHODS
    // ---------------------------------------------------------------------
    // ---------------------------------------------------------
    public WebResourceName getWebResourceName() {
        return webResourceName;
    }
    
    // ---------------------------------------------------------
    /** 
     * @param webResourceName 
     */
    public void setWebResourceName(WebResourceName webResourceName) {
        this.webResourceName = webResourceName;
    }
    
    // ---------------------------------------------------------
    public Description getDescription() {
        return descriptionDescription;
    }
    
    // ---------------------------------------------------------
    /** 
     * @param description 
     */
    public void setDescription(Description description) {
        this.descriptionDescription = description;
    }
    
    // ---------------------------------------------------------
    public List getUrlPatternList() {
        // Returns the live list, so changes made through it are seen by marshal.
        return urlPatternList;
    }
    
    // ---------------------------------------------------------
    /** 
     * @param urlPatternList 
     */
    public void setUrlPatternList(List urlPatternList) {
        // Stores the caller's list itself, not a copy; it must hold UrlPatternImpl objects and
        // must not be null for addUrlPattern and marshal to work.
        this.urlPatternList = urlPatternList;
    }
    
    // ---------------------------------------------------------
    /** 
     * @param urlPattern 
     */
    public void addUrlPattern(UrlPattern urlPattern) {
        // Appends at the end, so marshal writes patterns in the order they were added.
        urlPatternList.add(urlPattern);
    }
    
    // ---------------------------------------------------------
    /** 
     * @param urlPattern 
     */
    public void removeUrlPattern(UrlPattern urlPattern) {
        // List.remove drops only the first element equal to the argument and does nothing when
        // none matches.
        urlPatternList.remove(urlPattern);
    }
    
    // ---------------------------------------------------------
    public List getHttpMethodList() {
        // Returns the live list, so changes made through it are seen by marshal.
        return httpMethodList;
    }
    
    // ---------------------------------------------------------
    /** 
     * @param httpMethodList 
     */
    public void setHttpMethodList(List httpMethodList) {
        // Stores the caller's list itself; it must hold HttpMethodImpl objects for marshal to
        // work.
        this.httpMethodList = httpMethodList;
    }
    
    // ---------------------------------------------------------
    /** 
     * @param httpMethod 
     */
    public void addHttpMethod(HttpMethod httpMethod) {
        httpMethodList.add(httpMethod);
    }
    
    // ---------------------------------------------------------
    /** 
     * @param httpMethod 
     */
    public void removeHttpMethod(HttpMethod httpMethod) {
        httpMethodList.remove(httpMethod);
    }
    
    // ---------------------------------------------------------
    public String getId() {
        return id;
    }
    
    // ---------------------------------------------------------
    /** 
     * @param id 
     */
    public void setId(String id) {
        this.id        = id;
        // Recorded even for a null id; writeXMLRepresentation checks both the flag and the value.
        zeus_IdSet = true;
    }
    
    // ---------------------------------------------------------
    // DOCTYPE SUPPORT
    // ---------------------------------------------------------
    // ---------------------------------------------------------
    /** 
     * @param rootElement 
     * @param publicId 
     * @param systemId 
     */
    public void setDocType(String rootElement, String publicId, String systemId) {
        try {
            // Reuses the LexicalHandler callback, so the stored text is built the same way as
            // during parsing; a null or empty root element clears it. The body of startDTD raises
            // no SAXException, so the catch never runs.
            startDTD(rootElement, publicId, systemId);
        }
        catch (SAXException except) {
            // Do nothing
        }
    }
    
    // ---------------------------------------------------------
    // OUTPUT ENCODING SUPPORT
    // ---------------------------------------------------------
    // ---------------------------------------------------------
    /** 
     * @param outputEncoding 
     */
    public void setOutputEncoding(String outputEncoding) {
        // Null restores the UTF-8 default; the value is used as a Java charset name by
        // marshal(OutputStream), which throws UnsupportedEncodingException for an unknown name.
        this.outputEncoding = outputEncoding;
    }
    
    // ---------------------------------------------------------
    // MARSHALLING SUPPORT
    // ---------------------------------------------------------
    // ---------------------------------------------------------
    /** 
     * @param file 
     * @throws IOException 
     */
    public void marshal(File file) throws IOException {
        // The stream opened here is closed when marshal(Writer) closes the writer chain built on
        // it.
        marshal(new FileOutputStream(file));
    }
    
    // ---------------------------------------------------------
    /** 
     * @param ostream 
     * @throws IOException 
     */
    public void marshal(OutputStream ostream) throws IOException {
        // The writer's charset and the declared encoding come from the same field, so the bytes
        // match what the header claims.
        marshal(new OutputStreamWriter(ostream, outputEncoding != null ? outputEncoding : "UTF-8"));
    }
    
    // ---------------------------------------------------------
    /** 
     * @param writer 
     * @throws IOException 
     */
    public void marshal(Writer writer) throws IOException {
        // With no encoding set the first line is <?xml version="1.0" encoding="UTF-8"?>, followed
        // by a blank line.
        writer.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            writer.write("encoding=\"");
            writer.write(outputEncoding);
            writer.write("\"?>\n\n");
        } else {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }
        writer.write(docTypeString);
        writer.write("\n");
        // The root element starts at column zero; each nesting level adds two spaces.
        writeXMLRepresentation(writer, "");
        writer.flush();
        // Closing here also closes any stream under the writer, so the caller cannot reuse it
        // afterwards.
        writer.close();
    }
    
    // ---------------------------------------------------------
    protected void writeXMLRepresentation(Writer writer, String indent)
        throws IOException
    {
        // Emits the start tag with namespace declarations and id, then the children in a fixed
        // order: name, description, URL patterns, HTTP methods. List order is kept, but the order
        // of namespace declarations follows HashMap iteration and is not defined.
        writer.write(indent);
        writer.write("<web-resource-collection");
        for (Iterator zeus_i = namespaceMappings.keySet().iterator();
             zeus_i.hasNext(); ) {
            String zeus_prefix = (String)zeus_i.next();
            String zeus_uri    = (String)namespaceMappings.get(zeus_prefix);
            writer.write(" xmlns");
            // A blank prefix is the default namespace and gives xmlns="u"; prefix j with URI u
            // gives xmlns:j="u".
            if (!zeus_prefix.trim().equals("")) {
                writer.write(":");
                writer.write(zeus_prefix);
            }
            writer.write("=\"");
            writer.write(zeus_uri);
            writer.write("\"");
            // Each declaration is followed by a newline and eight spaces, so the next attribute or
            // the closing > starts on a fresh line.
            writer.write("\n        ");
        }
        // The id goes into a double-quoted attribute, so a"b is written as id="a&quot;b".
        if (zeus_IdSet && id != null) {
            writer.write(" id=\"");
            writer.write(escapeAttributeValue(id));
            writer.write("\"");
        }
        writer.write(">");
        writer.write("\n");
        // Children write themselves through their Impl classes; these casts throw
        // ClassCastException if another implementation of the interface was set.
        if ( webResourceName != null ) {
            ((WebResourceNameImpl)webResourceName).writeXMLRepresentation(
                writer, new StringBuffer(indent).append("  ").toString());
        }
        if ( descriptionDescription != null ) {
            ((DescriptionImpl)descriptionDescription).writeXMLRepresentation(
                writer, new StringBuffer(indent).append("  ").toString());
        }
        // Each url-pattern child is written one level deeper than this element, in list order.
        for (Iterator i = urlPatternList.iterator(); i.hasNext(); ) {
            ((UrlPatternImpl)i.next()).writeXMLRepresentation(
                writer, new StringBuffer(indent).append("  ").toString());
        }
        for (Iterator i = httpMethodList.iterator(); i.hasNext(); ) {
            ((HttpMethodImpl)i.next()).writeXMLRepresentation(
                writer, new StringBuffer(indent).append("  ").toString());
        }
        writer.write(indent);
        writer.write("</web-resource-collection>\n");
    }
    
    // ---------------------------------------------------------
    private String escapeAttributeValue(String s) {
        // Only double quotes, ampersands and less-than signs are escaped, so a"b becomes a&quot;b. Scanning resumes inside the
        // inserted entity, which holds no quote.
        String result = s;
        // The bound is re-read on every pass because each replacement lengthens result, e.g. a"b
        // (length 3) becomes a&quot;b (length 8). After a replaced &, the next index is the a of
        // &amp;, so ampersands are never escaped twice.
        for (int i = 0; i < result.length(); i++) {
            char ch = result.charAt(i);
            if (ch == '"') {
                result = new StringBuffer().append(result.substring(0, i)).
                    append("&quot;").append(result.substring(i + 1)).
                    toString();
            } else if (ch == '<') {
                result = new StringBuffer().append(result.substring(0, i)).
                    append("&lt;").append(result.substring(i + 1)).
                    toString();
            } else if (ch == '&') {
                result = new StringBuffer().append(result.substring(0, i)).
                    append("&amp;").append(result.substring(i + 1)).
                    toString();
            }
        }
        return result;
    }
    
    // ---------------------------------------------------------
    private String escapeTextValue(String s) {
        // Only &, < and > are replaced, e.g. a<b becomes a&lt;b.
        String result = s;
        // Same in-place technique: x&y becomes x&amp;y, and the loop then examines the a of the
        // new entity, which needs no replacement.
        for (int i = 0; i < result.length(); i++) {
            char ch = result.charAt(i);
            if (ch == '<') {
                result = new StringBuffer().append(result.substring(0, i)).
                    append("&lt;").append(result.substring(i + 1)).
                    toString();
            }
            else if (ch == '>') {
                result = new StringBuffer().append(result.substring(0, i)).
                    append("&gt;").append(result.substring(i + 1)).toString();
            }
            else if (ch == '&') {
                result = new StringBuffer().append(result.substring(0, i)).
                    append("&amp;").append(result.substring(i + 1)).toString();
            }
        }
        return result;
    }
    
    // ---------------------------------------------------------------------
    // PUBLIC STATIC UNMARSHALLING METHODS
    // ---------------------------------------------------------------------
    public static void setEntityResolver(EntityResolver resolver) {
        // Class-wide, and kept until replaced; while it is null, unmarshal leaves the parser's
        // default resolver in place.
        entityResolver = resolver;
    }
    
    // ---------------------------------------------------------
    /** 
     * @param handler 
     */
    public static void setErrorHandler(ErrorHandler handler) {
        // The parser reports to the unmarshalled instance, which forwards warning, error and
        // fatalError here after its own DTD check.
        errorHandler = handler;
    }
    
    // ---------------------------------------------------------
    /** 
     * @param file 
     * @return WebResourceCollection
     * @throws IOException 
     */
    public static WebResourceCollection unmarshal(File file)
        throws IOException
    {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }
    
    // ---------------------------------------------------------
    /** 
     * @param file 
     * @param validate 
     * @return WebResourceCollection
     * @throws IOException 
     */
    public static WebResourceCollection unmarshal(File file, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }
    
    // ---------------------------------------------------------
    /** 
     * @param istream 
     * @return WebResourceCollection
     * @throws IOException 
     */
    public static WebResourceCollection unmarshal(InputStream istream)
        throws IOException
    {
        return unmarshal(new InputSource(istream), false);
    }
    
    // ---------------------------------------------------------
    /** 
     * @param istream 
     * @param validate 
     * @return WebResourceCollection
     * @throws IOException 
     */
    public static WebResourceCollection unmarshal(InputStream istream,
                                                  boolean     validate)
        throws IOException
    {
        return unmarshal(new InputSource(istream), validate);
    }
    
    // ---------------------------------------------------------
    /** 
     * @param reader 
     * @return WebResourceCollection
     * @throws IOException 
     */
    public static WebResourceCollection unmarshal(Reader reader)
        throws IOException
    {
        // Defaults to non-validating parsing.
        return unmarshal(reader, false);
    }
    
    // ---------------------------------------------------------
    /** 
     * @param reader 
     * @param validate 
     * @return WebResourceCollection
     * @throws IOException 
     */
    public static WebResourceCollection unmarshal(Reader reader,
                                                  boolean validate)
        throws IOException
    {
        // The characters arrive already decoded, so an encoding named in the document's XML
        // declaration does not change how they are read.
        return unmarshal(new InputSource(reader), validate);
    }

    /**
     * Common path for all public overloads: it builds a fresh root object, wires it to a SAX
     * parser, and returns it once parsing completes. Any parser setup or parse failure surfaces as
     * an IOException that carries only the message.
     */
    private static WebResourceCollection unmarshal(InputSource source,
                                                  boolean validate)
        throws IOException
    {
        // Comes from the prototype when one is set, so the prototype's field values, such as id
        // and doctype, carry into the result.
        WebResourceCollectionImpl inst = WebResourceCollectionImpl.newInstance();
        inst.setValidating(validate);
        // The root starts as its own current node with no parent, so events are handled here until
        // a child element takes over.
        inst.setCurrentUNode(inst);
        inst.setParentUNode(null);
        XMLReader parser = null;
        // The org.xml.sax.driver system property selects the parser class; when it is unset, the
        // Xerces SAXParser class must be on the classpath.
        String    driver =
            System.getProperty(
                "org.xml.sax.driver",  "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(driver);
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            // Registered as error handler so that error and fatalError can apply the missing-DTD
            // check before delegating to the static handler.
            parser.setErrorHandler(inst);
            // This property makes the parser call startDTD, which is how hasDTD and the DOCTYPE
            // text get set during parsing.
            parser.setProperty(
                "http://xml.org/sax/properties/lexical-handler", inst);
            parser.setContentHandler(inst);
        }
        catch (SAXException except) {
            throw new IOException("Could not load XML parser: " +
                                  except.getMessage());
        }
        try {
            // Validation follows the caller's flag. Namespace processing is on, so startElement
            // receives local names. Namespace-prefixes is off, so xmlns declarations arrive
            // through startPrefixMapping instead of the attribute list.
            parser.setFeature("http://xml.org/sax/features/validation",
                              validate);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes",
                              false);
            // A parser that rejects this feature fails the unmarshal.
            try {
                // Keep external general entities out of the parsed document
                parser.setFeature("http://xml.org/sax/features/external-general-entities",
                                  false);
            }
            catch (SAXException except) {
                throw except;
            }
            try {
                // external parameter entities are not resolved
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities",
                                  false);
                // An Apache-specific feature that stops a non-validating Xerces parser from
                // fetching the external DTD; other parsers may reject it.
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                                  false);
            }
            catch (SAXException except) {
                throw except;
            }
            // Parsing drives startElement, endElement and characters on inst, which fills inst and
            // its children before it is returned.
            parser.parse(source);
            return inst;
        }
        catch (SAXException except) {
            // Line and column details of a SAXParseException are not carried into the IOException;
            // only its message is.
            throw new IOException("Error parsing XML document: " +
                                  except.getMessage());
        }
    }
    
    // ---------------------------------------------------------------------
    // UNMARSHALLABLE INTERFACE IMPLEMENTATION METHODS
    // ---------------------------------------------------------------------
    // ---------------------------------------------------------
    /** 
     * @return Unmarshallable
     */
    public Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }
    
    // ---------------------------------------------------------
    /** 
     * @param parent 
     */
    public void setParentUNode(Unmarshallable parent) {
        zeus_parentUNode = parent;
    }
    
    // ---------------------------------------------------------
    /** 
     * @return Unmarshallable
     */
    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }
    
    // ---------------------------------------------------------
    /** 
     * @param current 
     */
    public void setCurrentUNode(Unmarshallable current) {
        // Pointing this at a child makes startElement, endElement and characters forward there.
        // Control comes back when a node that is its own current node ends and calls
        // setCurrentUNode on its parent, as endElement below does.
        zeus_currentUNode = current;
    }
    
    // ---------------------------------------------------------
    /** 
     * @param validating 
     */
    public void setValidating(boolean validating) {
        // Read by error and fatalError; unmarshal passes the same flag to the parser's validation
        // feature.
        this.validate = validating;
    }
    
    // ---------------------------------------------------------------------
    // ContentHandler METHODS
    // ---------------------------------------------------------------------
    // ---------------------------------------------------------
    /** 
     * @throws SAXException 
     */
    public void startDocument() throws SAXException {
        // Do nothing
    }
    
    // ---------------------------------------------------------
    /** 
     * @param locator 
     */
    public void setDocumentLocator(Locator locator) {
    }
    
    // ---------------------------------------------------------
    /** 
     * @param prefix 
     * @param uri 
     * @throws SAXException 
     */
    public void startPrefixMapping(String prefix, String uri)
        throws SAXException
    {
        // The parser always calls this on the root instance, never on children, so mappings
        // declared anywhere in the document collect here and are written on this element's start
        // tag. A later mapping for the same prefix overwrites the URI.
        namespaceMappings.put(prefix, uri);
    }
    
    // ---------------------------------------------------------
    /** 
     * @param uri 
     * @param name 
     * @param qName 
     * @param atts 
     * @throws SAXException 
     */
    public void startElement(String     uri,   String     name,
                             String     qName, Attributes atts)
        throws SAXException
    {
        // While a child is active, every start tag is forwarded to it, so deeper elements reach
        // this class only through the child chain.
        ContentHandler currentHandler = getCurrentUNode();
        if (currentHandler != this) {
            currentHandler.startElement(uri, name, qName, atts);
            return;
        }
        // Local names are compared because namespace processing is on, so a prefixed tag with this
        // local name also matches.
        if (name.equals("web-resource-collection")) {
            if (!zeus_thisNodeHandled) {
                int alength = atts.getLength();
                for (int i = 0; i < alength; i++) {
                    String aname = atts.getLocalName(i);
                    String avalue = atts.getValue(i);
                    if (aname.equals("id")) {
                        setId(avalue);
                    }
                }
                zeus_thisNodeHandled = true;
                return;
            }
        }
        if (name.equals("web-resource-name")) {
            // Only the first web-resource-name creates a child. A repeated one falls through the
            // remaining checks, and its text is dropped because characters ignores text while this
            // node is current.
            if (webResourceName == null) {
                WebResourceNameImpl hutch = WebResourceNameImpl.newInstance();
                // getCurrentUNode() is this collection at this point, so it becomes the child's
                // parent. The child is made current before it sees its own start tag, so its
                // attributes and every event up to its end tag go to it.
                hutch.setParentUNode(getCurrentUNode());
                hutch.setCurrentUNode(hutch);
                setCurrentUNode(hutch);
                hutch.startElement(uri, name, qName, atts);
                webResourceName = hutch;
                return;
            }
        }
        if (name.equals("description")) {
            // Only the first description creates a child; later ones are skipped the same way as a
            // repeated web-resource-name.
            if (descriptionDescription == null) {
                DescriptionImpl hutch = DescriptionImpl.newInstance();
                hutch.setParentUNode(getCurrentUNode());
                hutch.setCurrentUNode(hutch);
                setCurrentUNode(hutch);
                hutch.startElement(uri, name, qName, atts);
                descriptionDescription = hutch;
                return;
            }
        }
        // url-pattern may repeat; each occurrence appends a new child, keeping document order.
        if (name.equals("url-pattern")) {
            UrlPatternImpl hutch = UrlPatternImpl.newInstance();
            hutch.setParentUNode(getCurrentUNode());
            hutch.setCurrentUNode(hutch);
            setCurrentUNode(hutch);
            hutch.startElement(uri, name, qName, atts);
            urlPatternList.add(hutch);
            return;
        }
        // http-method may repeat; each occurrence appends a new child, keeping document order.
        if (name.equals("http-method")) {
            HttpMethodImpl hutch = HttpMethodImpl.newInstance();
            hutch.setParentUNode(getCurrentUNode());
            hutch.setCurrentUNode(hutch);
            setCurrentUNode(hutch);
            hutch.startElement(uri, name, qName, atts);
            httpMethodList.add(hutch);
            return;
        }
    }
    
    // ---------------------------------------------------------
    /** 
     * @param uri 
     * @param name 
     * @param qName 
     * @throws SAXException 
     */
    public void endElement(String uri, String name, String qName)
        throws SAXException
    {
        // Forwarded while a child is active, so the child handles its own end tag.
        ContentHandler currentHandler = getCurrentUNode();
        if (currentHandler != this) {
            currentHandler.endElement(uri, name, qName);
            return;
        }
        // Reached for this element's own end tag or for a skipped element's end tag.
        // getCurrentUNode() is this, so control passes to the parent; for the document root the
        // parent is null and nothing changes.
        Unmarshallable parentNode = getCurrentUNode().getParentUNode();
        if (parentNode != null) {
            parentNode.setCurrentUNode(parentNode);
        }
    }
    
    // ---------------------------------------------------------
    /** 
     * @param chars 
     * @param start 
     * @param length 
     * @throws SAXException 
     */
    public void characters(char[] chars,  int start, int length)
        throws SAXException
    {
        // Text directly inside web-resource-collection is discarded; only children receive
        // character data.
        ContentHandler currentHandler = getCurrentUNode();
        if (currentHandler != this) {
            currentHandler.characters(chars, start, length);
            return;
        }
    }
    
    // ---------------------------------------------------------------------
    // LexicalHandler METHODS
    // ---------------------------------------------------------------------
    // ---------------------------------------------------------
    /** 
     * @param chars 
     * @param start 
     * @param length 
     * @throws SAXException 
     */
    public void comment(char[] chars, int start, int length)
        throws SAXException
    {
        // Do nothing
    }
    
    // ---------------------------------------------------------------------
    // ErrorHandler METHODS
    // ---------------------------------------------------------------------
    // ---------------------------------------------------------
    /** 
     * @param exception 
     * @throws SAXException 
     */
    public void warning(SAXParseException exception)
        throws SAXException
    {
        // Warnings are dropped when no static handler is set.
        if (errorHandler != null) { errorHandler.warning(exception); }
    }
    
    // ---------------------------------------------------------
    /** 
     * @param exception 
     * @throws SAXException 
     */
    public void error(SAXParseException exception)
        throws SAXException
    {
        // With validation on and no DOCTYPE reported, the parser's error is replaced by one naming
        // the missing DTD, and parsing stops. Otherwise the error goes to the static handler, if
        // any, and is ignored when there is none
        // and validation is off.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD " +
                                   "has been specified in the input XML " +
                                   "document. Please supply a DTD through a " +
                                   "DOCTYPE reference.");
        }
        // Example: validation on, DOCTYPE present, no static handler; the SAXParseException is
        // rethrown and unmarshal turns it into an IOException.
        if (errorHandler != null) { errorHandler.error(exception); } else if (validate) { throw exception; }
    }
    
    // ---------------------------------------------------------
    /** 
     * @param exception 
     * @throws SAXException 
     */
    public void fatalError(SAXParseException exception)
        throws SAXException
    {
        // A fatal error in a validated document without a DOCTYPE is reported as a missing DTD
        // instead of with the parser's own message.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD " +
                                   "has been specified in the input XML " +
                                   "document. Please supply a DTD through a " +
                                   "DOCTYPE reference.");
        }
        // With no static handler, this returns without throwing.
        if (errorHandler != null) { errorHandler.fatalError(exception); }
    }
    
    // ---------------------------------------------------------------------
    // LexicalHandler METHODS
    // ---------------------------------------------------------------------
    public void startDTD(String name, String publicId, String systemId)
        throws SAXException
    {
        // A null or empty root name clears the stored text but leaves hasDTD as it was.
        if (name == null || name.equals("")) {
            docTypeString = "";
            return;
        }
        else {
            hasDTD = true;
        }
        StringBuffer buf = new StringBuffer();
        boolean gotPublicId = false;
        
        // Example: name web-app with public id P and system id S gives <!DOCTYPE web-app PUBLIC
        // "P" "S">. Only S gives <!DOCTYPE web-app SYSTEM "S">, and only P gives <!DOCTYPE web-app
        // PUBLIC "P">.
        buf.append("<!DOCTYPE ").append(name);
        if (publicId != null && !publicId.equals("")) {
            buf.append(" PUBLIC \"").append(publicId).append("\"");
            gotPublicId = true;
        }
        if (systemId != null && !systemId.equals("")) {
            if (!gotPublicId) { buf.append(" SYSTEM"); }
            buf.append(" \"").append(systemId).append("\"");
        }
        buf.append(">");
        // Replaces any earlier value, so the last DOCTYPE parsed or set is the one marshal writes.
        docTypeString = buf.toString();
    }
    
    // ---------------------------------------------------------
    public void endDTD() throws SAXException {
    }
    
    // ---------------------------------------------------------
    /** 
     * @param name 
     * @throws SAXException 
     */
    public void startEntity(String name) throws SAXException {
    }
    
    // ---------------------------------------------------------
    /** 
     * @param name 
     * @throws SAXException 
     */
    public void endEntity(String name) throws SAXException {
    }
    
    // ---------------------------------------------------------
    /** 
     * @throws SAXException 
     */
    public void startCDATA() throws SAXException {
        // Do nothing
    }
    
    // ---------------------------------------------------------
    /** 
     * @throws SAXException 
     */
    public void endCDATA() throws SAXException {
        // Do nothing
    }
}
