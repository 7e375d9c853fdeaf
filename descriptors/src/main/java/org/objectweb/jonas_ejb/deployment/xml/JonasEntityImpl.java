/*
 * Holds one jonas-entity element of a deployment descriptor as typed child objects, and converts
 * it to and from XML. unmarshal builds an instance from the prototype and runs a SAX parse. The
 * instance acts as the content, error and lexical handler for that parse. While a child element is
 * open, SAX events are forwarded to the child object named by the current-node field, and control
 * returns here when the child ends. marshal writes an XML declaration, the DOCTYPE captured from
 * the parse or set by hand, and the element tree, with children in a fixed order. The prototype,
 * entity resolver and error handler are static, so every instance shares them.
 */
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
 * Implements LexicalHandler so the parser reports the DOCTYPE through startDTD, and Unmarshallable
 * so it can sit in a chain of nodes that hand SAX events to one another.
 */
public class JonasEntityImpl extends DefaultHandler
    implements Cloneable,
               Unmarshallable,
               LexicalHandler,
               JonasEntity {

    /**
     * Each single-valued child stays null until set or parsed; a null child is left out of the
     * output.
     */
    private EjbName ejbName;
    private JndiName jndiName;
    /**
     * The three lists keep insertion order, which is also the order their elements are written in;
     * writeXMLRepresentation casts each entry to its Impl class.
     */
    private List jonasResourceList;
    private List jonasResourceEnvList;
    private List jonasEjbRefList;
    private IsModifiedMethodName isModifiedMethodName;
    private PassivationTimeout passivationTimeout;
    private Shared shared;
    private MaxCacheSize maxCacheSize;
    private MinPoolSize minPoolSize;
    private Cleanup cleanup;
    private JdbcMapping jdbcMapping;
    /**
     * Empty means no DOCTYPE; marshal still writes the newline that follows it.
     */
    private String docTypeString;
    /**
     * Null means UTF-8, both for the writer's charset and for the encoding pseudo-attribute of the
     * declaration.
     */
    private String outputEncoding;
    /**
     * Handler that receives the next SAX event; it is this object except while a child element is
     * being parsed.
     */
    private Unmarshallable zeus_currentUNode;
    /**
     * Null for the root, so its endElement hands control to nobody.
     */
    private Unmarshallable zeus_parentUNode;
    /**
     * Makes only the first jonas-entity start tag count as this node's own; a later one is
     * ignored.
     */
    private boolean zeus_thisNodeHandled = false;
    /**
     * Set by startDTD and read by error and fatalError to tell a missing DOCTYPE apart from other
     * validation errors.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Maps prefix to URI (the empty prefix is the default namespace). Entries are added in
     * startPrefixMapping and never removed, and they are written as xmlns attributes on the
     * jonas-entity tag.
     */
    private Map namespaceMappings;
    /**
     * These static handlers are shared by every instance and thread, and must be set before
     * unmarshal for them to take part.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;
    /**
     * When set, every newInstance call, and so every unmarshal, starts from a copy of this
     * object's state.
     */
    private static JonasEntityImpl prototype = null;

    /**
     * Takes effect for later newInstance calls only; passing null returns to plain construction.
     */
    public static void setPrototype(final JonasEntityImpl impl) {
        prototype = impl;
    }

    /**
     * Returns a fresh object, or a copy of the prototype with its own list and map containers, so
     * adding to the copy leaves the prototype's lists alone.
     */
    public static JonasEntityImpl newInstance() {
        JonasEntityImpl impl = null;
        try {
            if (prototype != null) {
                // Object.clone is shallow: the single-valued children, the flags and the current
                // and parent node references are shared with the prototype.
                impl = (JonasEntityImpl)prototype.clone();
                // New containers, but the elements are the prototype's own objects.
                impl.jonasResourceList = new LinkedList(prototype.jonasResourceList);
                impl.jonasResourceEnvList = new LinkedList(prototype.jonasResourceEnvList);
                impl.jonasEjbRefList = new LinkedList(prototype.jonasEjbRefList);
                impl.namespaceMappings = new HashMap(prototype.namespaceMappings);
            } else {
                impl = new JonasEntityImpl();
            }
        } catch (CloneNotSupportedException cnse) {
            // This class implements Cloneable, so Object.clone does not throw here.
            ;
        }
        return impl;
    }

    /**
     * Defaults: empty lists and mappings, no DOCTYPE, validation off. outputEncoding stays null,
     * which gives UTF-8.
     */
    public JonasEntityImpl() {
        super();
        this.jonasResourceList = new LinkedList();
        this.jonasResourceEnvList = new LinkedList();
        this.jonasEjbRefList = new LinkedList();
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        this.namespaceMappings = new HashMap();
    }

    public EjbName getEjbName() {
        return this.ejbName;
    }

    public void setEjbName(final EjbName ejbName__) {
        this.ejbName = ejbName__;
    }

    public JndiName getJndiName() {
        return this.jndiName;
    }

    public void setJndiName(final JndiName jndiName__) {
        this.jndiName = jndiName__;
    }

    /**
     * Returns the live list, not a copy, so changes to it show up in the next marshal.
     */
    public List getJonasResourceList() {
        return this.jonasResourceList;
    }

    /**
     * Replaces the list outright. It must not be null, and its entries must be JonasResourceImpl
     * objects, or writeXMLRepresentation fails.
     */
    public void setJonasResourceList(final List jonasResourceList__) {
        this.jonasResourceList = jonasResourceList__;
    }

    public void addJonasResource(final JonasResource jonasResource__) {
        this.jonasResourceList.add(jonasResource__);
    }

    public void removeJonasResource(final JonasResource jonasResource__) {
        this.jonasResourceList.remove(jonasResource__);
    }

    public List getJonasResourceEnvList() {
        return this.jonasResourceEnvList;
    }

    public void setJonasResourceEnvList(final List jonasResourceEnvList__) {
        this.jonasResourceEnvList = jonasResourceEnvList__;
    }

    public void addJonasResourceEnv(final JonasResourceEnv jonasResourceEnv__) {
        this.jonasResourceEnvList.add(jonasResourceEnv__);
    }

    public void removeJonasResourceEnv(final JonasResourceEnv jonasResourceEnv__) {
        this.jonasResourceEnvList.remove(jonasResourceEnv__);
    }

    public List getJonasEjbRefList() {
        return this.jonasEjbRefList;
    }

    public void setJonasEjbRefList(final List jonasEjbRefList__) {
        this.jonasEjbRefList = jonasEjbRefList__;
    }

    public void addJonasEjbRef(final JonasEjbRef jonasEjbRef__) {
        this.jonasEjbRefList.add(jonasEjbRef__);
    }

    public void removeJonasEjbRef(final JonasEjbRef jonasEjbRef__) {
        this.jonasEjbRefList.remove(jonasEjbRef__);
    }

    public IsModifiedMethodName getIsModifiedMethodName() {
        return this.isModifiedMethodName;
    }

    public void setIsModifiedMethodName(final IsModifiedMethodName isModifiedMethodName__) {
        this.isModifiedMethodName = isModifiedMethodName__;
    }

    public PassivationTimeout getPassivationTimeout() {
        return this.passivationTimeout;
    }

    public void setPassivationTimeout(final PassivationTimeout passivationTimeout__) {
        this.passivationTimeout = passivationTimeout__;
    }

    public Shared getShared() {
        return this.shared;
    }

    public void setShared(final Shared shared__) {
        this.shared = shared__;
    }

    public MaxCacheSize getMaxCacheSize() {
        return this.maxCacheSize;
    }

    public void setMaxCacheSize(final MaxCacheSize maxCacheSize__) {
        this.maxCacheSize = maxCacheSize__;
    }

    public MinPoolSize getMinPoolSize() {
        return this.minPoolSize;
    }

    public void setMinPoolSize(final MinPoolSize minPoolSize__) {
        this.minPoolSize = minPoolSize__;
    }

    public Cleanup getCleanup() {
        return this.cleanup;
    }

    public void setCleanup(final Cleanup cleanup__) {
        this.cleanup = cleanup__;
    }

    public JdbcMapping getJdbcMapping() {
        return this.jdbcMapping;
    }

    public void setJdbcMapping(final JdbcMapping jdbcMapping__) {
        this.jdbcMapping = jdbcMapping__;
    }
    /**
     * Goes through startDTD, so it also sets hasDTD. A null or empty name clears the DOCTYPE. The
     * as-shown startDTD never throws, so the empty catch has nothing to hide.
     */
    public void setDocType(final String name, final String publicId, final String systemId) {
        try {
            this.startDTD(name, publicId, systemId);
        } catch (SAXException se) { ; }
    }

    public void setOutputEncoding(final String enc) {
        this.outputEncoding = enc;
    }

    /**
     * The FileOutputStream is closed when marshal(Writer) closes the OutputStreamWriter wrapped
     * around it.
     */
    public void marshal(File file__) throws IOException {
        marshal(new FileOutputStream(file__));
    }

    public void marshal(OutputStream out__) throws IOException {
        // The charset chosen here matches what marshal(Writer) declares: outputEncoding or UTF-8.
        marshal(new OutputStreamWriter(out__, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Closes the given writer when done, so callers cannot append to it afterwards. The
     * declaration names the encoding but not the writer's real charset, so a plain Writer should
     * use the same encoding.
     */
    public void marshal(Writer writer__) throws IOException {
        writer__.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            writer__.write("encoding=\"");
            writer__.write(outputEncoding);
            writer__.write("\"?>\n\n");
        } else {
            writer__.write("encoding=\"UTF-8\"?>\n\n");
        }
        // With no DOCTYPE this writes "" and then "\n", which leaves a blank line before the root
        // tag.
        writer__.write(docTypeString);
        writer__.write("\n");
        this.writeXMLRepresentation(writer__, "");
        writer__.flush();
        writer__.close();
    }

    /**
     * Writes the element at indent__. Each child gets indent__ plus two spaces, so nesting depth
     * shows as indentation, for example "" then "  " then "    ".
     */
    protected void writeXMLRepresentation(Writer writer__, String indent__)
    throws IOException {
        writer__.write(indent__);
        writer__.write("<jonas-entity");
        // Iteration order comes from the HashMap, so the order of the xmlns attributes is not
        // fixed.
        Iterator i__ = this.namespaceMappings.keySet().iterator();
        while (i__.hasNext()) {
            String prefix__= (String) i__.next();
            String uri__ = (String) this.namespaceMappings.get(prefix__);
            writer__.write(" xmlns");
            // A prefix that is blank after trimming is written as a plain xmlns= default namespace
            // declaration.
            if (!prefix__.trim().equals("")) {
                writer__.write(":");
                writer__.write(prefix__);
            }
            writer__.write("=\"");
            writer__.write(uri__);
            // Each declaration ends with a line break and padding, so the closing > may sit on its
            // own line.
            writer__.write("\"\n        ");
        }
        writer__.write(">");
        writer__.write("\n");
        // Children are written in schema order (name, JNDI name, resource lists, then the tuning
        // and mapping elements), whatever order they were parsed or set in. Each cast requires the
        // Impl class and throws ClassCastException for any other implementation.
        if (this.ejbName != null) {
            ((EjbNameImpl)this.ejbName).writeXMLRepresentation(writer__, new StringBuffer(indent__).append("  ").toString());
        }
        if (this.jndiName != null) {
            ((JndiNameImpl)this.jndiName).writeXMLRepresentation(writer__, new StringBuffer(indent__).append("  ").toString());
        }
        for (Iterator ite = this.jonasResourceList.iterator(); ite.hasNext();) {
            JonasResourceImpl var = (JonasResourceImpl)ite.next();
            var.writeXMLRepresentation(writer__,new StringBuffer(indent__).append("  ").toString());
        }
        for (Iterator ite = this.jonasResourceEnvList.iterator(); ite.hasNext();) {
            JonasResourceEnvImpl var = (JonasResourceEnvImpl)ite.next();
            var.writeXMLRepresentation(writer__,new StringBuffer(indent__).append("  ").toString());
        }
        for (Iterator ite = this.jonasEjbRefList.iterator(); ite.hasNext();) {
            JonasEjbRefImpl var = (JonasEjbRefImpl)ite.next();
            var.writeXMLRepresentation(writer__,new StringBuffer(indent__).append("  ").toString());
        }
        if (this.isModifiedMethodName != null) {
            ((IsModifiedMethodNameImpl)this.isModifiedMethodName).writeXMLRepresentation(writer__, new StringBuffer(indent__).append("  ").toString());
        }
        if (this.passivationTimeout != null) {
            ((PassivationTimeoutImpl)this.passivationTimeout).writeXMLRepresentation(writer__, new StringBuffer(indent__).append("  ").toString());
        }
        if (this.shared != null) {
            ((SharedImpl)this.shared).writeXMLRepresentation(writer__, new StringBuffer(indent__).append("  ").toString());
        }
        if (this.maxCacheSize != null) {
            ((MaxCacheSizeImpl)this.maxCacheSize).writeXMLRepresentation(writer__, new StringBuffer(indent__).append("  ").toString());
        }
        if (this.minPoolSize != null) {
            ((MinPoolSizeImpl)this.minPoolSize).writeXMLRepresentation(writer__, new StringBuffer(indent__).append("  ").toString());
        }
        if (this.cleanup != null) {
            ((CleanupImpl)this.cleanup).writeXMLRepresentation(writer__, new StringBuffer(indent__).append("  ").toString());
        }
        if (this.jdbcMapping != null) {
            ((JdbcMappingImpl)this.jdbcMapping).writeXMLRepresentation(writer__, new StringBuffer(indent__).append("  ").toString());
        }
        // The closing tag uses the same indent as the opening tag.
        writer__.write(indent__);
        writer__.write("</jonas-entity>\n");
    }

    /**
     * Replaces each double quote, ampersand and less-than sign with its entity, e.g. a"b becomes a&quot;b. The inserted text
     * contains no quote, so the scan never matches it again.
     */
    private String escapeAttributeValue(String s) {
        String result__ = s;
        for (int i__ = 0; i__ < result__.length(); i__++) {
            if (result__.charAt(i__) == '"') {
                result__ = new StringBuffer()
                    .append(result__.substring(0, i__))
                    .append("&quot;")
                    .append(result__.substring(i__ + 1))
                    .toString();
            } else if (result__.charAt(i__) == '<') {
                result__ = new StringBuffer()
                    .append(result__.substring(0, i__))
                    .append("&lt;")
                    .append(result__.substring(i__ + 1))
                    .toString();
            } else if (result__.charAt(i__) == '&') {
                result__ = new StringBuffer()
                    .append(result__.substring(0, i__))
                    .append("&amp;")
                    .append(result__.substring(i__ + 1))
                    .toString();
            }
        }
        return result__;
    }

    /**
     * Replaces &, < and > with &amp;, &lt; and &gt;, e.g. a<b becomes a&lt;b. The inserted references
     * contain neither character, so they are not reprocessed.
     */
    private String escapeTextValue(String s) {
        String result__ = s;
        for (int i__ = 0; i__ < result__.length(); i__++) {
            char c__ = result__.charAt(i__);
            if (c__ == '<') {
                result__ = new StringBuffer()
                    .append(result__.substring(0, i__))
                    .append("&lt;")
                    .append(result__.substring(i__ + 1))
                    .toString();
            } else if (c__ == '>') {
                result__ = new StringBuffer()
                    .append(result__.substring(0, i__))
                    .append("&gt;")
                    .append(result__.substring(i__ + 1))
                    .toString();
            } else if (c__ == '&') {
                result__ = new StringBuffer()
                    .append(result__.substring(0, i__))
                    .append("&amp;")
                    .append(result__.substring(i__ + 1))
                    .toString();
            }
        }
        return result__;
    }

    public static void setEntityResolver(EntityResolver er) {
        entityResolver = er;
    }

    public static void setErrorHandler(ErrorHandler eh) {
        errorHandler = eh;
    }

    /**
     * The parser is given bytes, not characters, so the document's own encoding declaration
     * decides how they are decoded.
     */
    public static JonasEntity unmarshal(File file__) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file__)), false);
    }

    /**
     * Same as the one-argument form; validate__ turns on DTD validation and the stricter error
     * handling.
     */
    public static JonasEntity unmarshal(File file__, boolean validate__) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file__)), validate__);
    }

    public static JonasEntity unmarshal(InputStream in__) throws IOException {
        return unmarshal(new InputSource(in__), false);
    }

    public static JonasEntity unmarshal(InputStream in__, boolean validate__) throws IOException {
        return unmarshal(new InputSource(in__), validate__);
    }

    /**
     * With a Reader the parser receives characters, so an encoding declaration in the document
     * does not change how the text is decoded.
     */
    public static JonasEntity unmarshal(Reader reader__) throws IOException {
        return unmarshal(reader__, false);
    }

    public static JonasEntity unmarshal(Reader reader__, boolean validate__) throws IOException {
        return unmarshal(new InputSource(reader__), validate__);
    }

    /**
     * All public overloads end here. The steps are: create an instance, make it the handler for
     * its own parse, configure the parser, parse, and turn every SAX failure into an IOException.
     */
    private static JonasEntity unmarshal(InputSource input__, boolean validate__) throws IOException {
        JonasEntityImpl result__ = newInstance();
        // Must be set before parsing because error and fatalError read it while the parse runs.
        result__.setValidating(validate__);
        // Starting with itself as the current node and a null parent makes this object the root
        // that handles top-level events.
        result__.setCurrentUNode(result__);
        result__.setParentUNode(null);
        XMLReader xr = null;
        // The org.xml.sax.driver system property picks the parser class; without it the Xerces
        // class name is used.
        String sax_parser__ = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        try {
            xr = XMLReaderFactory.createXMLReader(sax_parser__);
            if (entityResolver != null) {
                xr.setEntityResolver(entityResolver);
            }
            // Errors go to the instance itself, which checks for a missing DOCTYPE before handing
            // off to the static errorHandler.
            xr.setErrorHandler(result__);
            // Registering the lexical handler is what makes the parser call startDTD, so the
            // DOCTYPE is kept for marshal.
            xr.setProperty("http://xml.org/sax/properties/lexical-handler", result__);
            xr.setContentHandler(result__);
        } catch (SAXException se__) {
            // The message of the SAXException is kept but the exception is not chained as the
            // cause.
            throw new IOException(new StringBuffer().append("Could not load XML parser: ").append(se__.getMessage()).toString());
        }
        try {
            // A parser that does not support a feature throws a SAXException subclass here, which
            // is reported as a parsing error.
            xr.setFeature("http://xml.org/sax/features/validation", validate__);
            // This must be specified before parsing
            xr.setFeature("http://xml.org/sax/features/namespaces", true);
            // With prefixes off, xmlns attributes do not reach startElement; they arrive only
            // through startPrefixMapping.
            xr.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // External general entities are not resolved
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // This feature is Xerces-specific, so another parser may reject it and the unmarshal
            // then fails.
            xr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            xr.parse(input__);
        } catch (SAXException se__) {
            // Includes the exceptions thrown from error and fatalError, such as the missing-DTD
            // message, which reach the caller as message text only.
            throw new IOException(new StringBuffer().append("Error parsing XML document: ").append(se__.getMessage()).toString());
        }
        return result__;
    }

    public Unmarshallable getParentUNode() {
        return this.zeus_parentUNode;
    }

    public void setParentUNode(final Unmarshallable parentUNode__) {
        this.zeus_parentUNode = parentUNode__;
    }

    public Unmarshallable getCurrentUNode() {
        return this.zeus_currentUNode;
    }

    public void setCurrentUNode(final Unmarshallable currentUNode__) {
        this.zeus_currentUNode = currentUNode__;
    }

    public void setValidating( boolean validate__) {
        this.validate = validate__;
    }

    public void startDocument()
    throws SAXException {
    }


    public void setDocumentLocator(Locator locator__) {
    }

    /**
     * Not forwarded to children: while this object is the parser's handler, mappings declared on
     * any nested element are collected here and later written on the root tag.
     */
    public void startPrefixMapping(String prefix__, String uri__)
    throws SAXException {
        this.namespaceMappings.put(prefix__, uri__);
    }

    /**
     * Elements are matched by local name only; the namespace URI is not checked.
     */
    public void startElement(final String uri__, final String name__, final String xmlname__, final Attributes amap__)
    throws SAXException {
        // While a child is being built, every start tag, including those nested inside it, goes to
        // that child.
        ContentHandler handler__ = this.getCurrentUNode();
        if (handler__ != this) {
            handler__.startElement(uri__, name__, xmlname__, amap__);
            return;
        }
        // The first jonas-entity tag opens this node and creates nothing.
        if (name__.equals("jonas-entity") && (!this.zeus_thisNodeHandled)) {
            zeus_thisNodeHandled = true;
            return;
        }
        // Single-valued children are created only while their field is null, so a second
        // occurrence is ignored.
        if (name__.equals("ejb-name") && (this.ejbName == null)) {
            EjbNameImpl child__= EjbNameImpl.newInstance();
            // Becomes the child's parent, which is always this object, because the delegation
            // check above has already returned otherwise.
            child__.setParentUNode(this.getCurrentUNode());
            child__.setCurrentUNode(child__);
            this.setCurrentUNode(child__);
            // The child receives its own start tag, the same way this class marks its own node
            // handled at the jonas-entity check.
            child__.startElement(uri__, name__, xmlname__, amap__);
            this.ejbName = child__;
            return;
        }
        if (name__.equals("jndi-name") && (this.jndiName == null)) {
            JndiNameImpl child__= JndiNameImpl.newInstance();
            child__.setParentUNode(this.getCurrentUNode());
            child__.setCurrentUNode(child__);
            this.setCurrentUNode(child__);
            child__.startElement(uri__, name__, xmlname__, amap__);
            this.jndiName = child__;
            return;
        }
        // List-valued elements create a new entry every time they occur, with no limit.
        if (name__.equals("jonas-resource")) {
            JonasResourceImpl child__= JonasResourceImpl.newInstance();
            child__.setParentUNode(this.getCurrentUNode());
            child__.setCurrentUNode(child__);
            this.setCurrentUNode(child__);
            child__.startElement(uri__, name__, xmlname__, amap__);
            this.jonasResourceList.add(child__);
            return;
        }
        if (name__.equals("jonas-resource-env")) {
            JonasResourceEnvImpl child__= JonasResourceEnvImpl.newInstance();
            child__.setParentUNode(this.getCurrentUNode());
            child__.setCurrentUNode(child__);
            this.setCurrentUNode(child__);
            child__.startElement(uri__, name__, xmlname__, amap__);
            this.jonasResourceEnvList.add(child__);
            return;
        }
        if (name__.equals("jonas-ejb-ref")) {
            JonasEjbRefImpl child__= JonasEjbRefImpl.newInstance();
            child__.setParentUNode(this.getCurrentUNode());
            child__.setCurrentUNode(child__);
            this.setCurrentUNode(child__);
            child__.startElement(uri__, name__, xmlname__, amap__);
            this.jonasEjbRefList.add(child__);
            return;
        }
        if (name__.equals("is-modified-method-name") && (this.isModifiedMethodName == null)) {
            IsModifiedMethodNameImpl child__= IsModifiedMethodNameImpl.newInstance();
            child__.setParentUNode(this.getCurrentUNode());
            child__.setCurrentUNode(child__);
            this.setCurrentUNode(child__);
            child__.startElement(uri__, name__, xmlname__, amap__);
            this.isModifiedMethodName = child__;
            return;
        }
        if (name__.equals("passivation-timeout") && (this.passivationTimeout == null)) {
            PassivationTimeoutImpl child__= PassivationTimeoutImpl.newInstance();
            child__.setParentUNode(this.getCurrentUNode());
            child__.setCurrentUNode(child__);
            this.setCurrentUNode(child__);
            child__.startElement(uri__, name__, xmlname__, amap__);
            this.passivationTimeout = child__;
            return;
        }
        if (name__.equals("shared") && (this.shared == null)) {
            SharedImpl child__= SharedImpl.newInstance();
            child__.setParentUNode(this.getCurrentUNode());
            child__.setCurrentUNode(child__);
            this.setCurrentUNode(child__);
            child__.startElement(uri__, name__, xmlname__, amap__);
            this.shared = child__;
            return;
        }
        if (name__.equals("max-cache-size") && (this.maxCacheSize == null)) {
            MaxCacheSizeImpl child__= MaxCacheSizeImpl.newInstance();
            child__.setParentUNode(this.getCurrentUNode());
            child__.setCurrentUNode(child__);
            this.setCurrentUNode(child__);
            child__.startElement(uri__, name__, xmlname__, amap__);
            this.maxCacheSize = child__;
            return;
        }
        if (name__.equals("min-pool-size") && (this.minPoolSize == null)) {
            MinPoolSizeImpl child__= MinPoolSizeImpl.newInstance();
            child__.setParentUNode(this.getCurrentUNode());
            child__.setCurrentUNode(child__);
            this.setCurrentUNode(child__);
            child__.startElement(uri__, name__, xmlname__, amap__);
            this.minPoolSize = child__;
            return;
        }
        if (name__.equals("cleanup") && (this.cleanup == null)) {
            CleanupImpl child__= CleanupImpl.newInstance();
            child__.setParentUNode(this.getCurrentUNode());
            child__.setCurrentUNode(child__);
            this.setCurrentUNode(child__);
            child__.startElement(uri__, name__, xmlname__, amap__);
            this.cleanup = child__;
            return;
        }
        // Elements that match none of these tests fall through and are dropped, and their text is
        // discarded in characters.
        if (name__.equals("jdbc-mapping") && (this.jdbcMapping == null)) {
            JdbcMappingImpl child__= JdbcMappingImpl.newInstance();
            child__.setParentUNode(this.getCurrentUNode());
            child__.setCurrentUNode(child__);
            this.setCurrentUNode(child__);
            child__.startElement(uri__, name__, xmlname__, amap__);
            this.jdbcMapping = child__;
            return;
        }
    }

    /**
     * End tags go to the active child until the child hands control back by resetting this
     * object's current node.
     */
    public void endElement(final String uri__, final String name__, final String xmlname__)
    throws SAXException {
        ContentHandler handler__ = this.getCurrentUNode();
        if (handler__ != this) {
            handler__.endElement(uri__, name__, xmlname__);
            return;
        }
        // When this object is itself a child, this returns control to the parent. For the root the
        // parent is null and nothing changes.
        Unmarshallable parent__ = this.getCurrentUNode().getParentUNode();
        if (parent__ != null) {
            parent__.setCurrentUNode(parent__);
        }
    }

    /**
     * Text is forwarded to the child being built; text directly inside jonas-entity is discarded.
     */
    public void characters(final char[] values__, final int start__, final int length__)
    throws SAXException {
        ContentHandler handler__ = this.getCurrentUNode();
        if (handler__ != this) {
            handler__.characters(values__, start__, length__);
            return;
        }
        String ws = new String(values__, start__, length__);
        ws.trim();
    }

    public void comment(char[] ch__, int start__, int length__)
    throws SAXException {
    }

    /**
     * Warnings are passed to the static handler when one is set, and otherwise ignored.
     */
    public void warning(SAXParseException e__)
    throws SAXException {
        if (errorHandler != null) {
            errorHandler.warning(e__);
        }
    }

    /**
     * When validating a document with no DOCTYPE, any error is replaced by this message, which
     * unmarshal reports as an IOException. Otherwise recoverable errors are ignored if no handler
     * is set and validation is off.
     */
    public void error(SAXParseException e__)
    throws SAXException {
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.error(e__);
        } else if (validate) {
            throw e__;
        }
    }

    /**
     * Without a static handler this returns normally; a SAX parser still treats the document as
     * unusable after a fatal error.
     */
    public void fatalError(SAXParseException e__)
    throws SAXException {
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(e__);
        }
    }

    /**
     * Builds the DOCTYPE text from its parts. Name jonas-entity with publicId P and systemId S
     * gives <!DOCTYPE jonas-entity PUBLIC "P" "S">. With only S it gives <!DOCTYPE jonas-entity
     * SYSTEM "S">, and with neither it gives <!DOCTYPE jonas-entity>.
     */
    public void startDTD(String name, String publicId, String systemId)
    throws SAXException {
        if (name == null || name.equals("")) {
            docTypeString = "";
            return;
        }
        // A null or empty name clears the text but leaves hasDTD as it was.
        hasDTD = true;
        StringBuffer buf = new StringBuffer();
        boolean hasPublic = false;
        buf.append("<!DOCTYPE ").append(name);
        if (publicId != null && !publicId.equals("")) {
            buf.append(" PUBLIC ").append("\"").append(publicId).append("\"");
            hasPublic = true;
        }
        if (systemId != null && !systemId.equals("")) {
            // SYSTEM is written only without a public id; after PUBLIC the system literal follows
            // directly.
            if (!hasPublic) {
                buf.append(" SYSTEM");
            }
            buf.append(" ").append("\"").append(systemId).append("\"");
        }
        buf.append(">");
        docTypeString = buf.toString();
    }

    public void endDTD()
    throws SAXException {
    }

    /**
     * Entity boundaries, CDATA markers and comments are not recorded, so they are lost on a round
     * trip.
     */
    public void startEntity(String name__) throws SAXException {}

    public void endEntity(String name__) throws SAXException {}

    public void startCDATA() throws SAXException {}

    public void endCDATA() throws SAXException {}

}
