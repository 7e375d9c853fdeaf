/*
 * Holds one entity element, with children such as ejb-name, home, cmp-field and query, as a tree
 * of node objects, and converts it to and from XML. unmarshal makes a SAX parser whose content,
 * lexical and error handler is a fresh top instance. startElement builds a child node for each
 * recognised child element and makes that child the current node, so later events are forwarded to
 * it until control comes back through the parent links. marshal writes the XML declaration and the
 * saved DOCTYPE, then writeXMLRepresentation writes the entity tag and each child in a fixed
 * order. The static prototype, resolver and error handler are shared by every instance and must be
 * set before the calls that read them.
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
 * Extends DefaultHandler and also implements LexicalHandler, so a single object receives element
 * events, error callbacks and the DOCTYPE event from the same parser.
 */
public class EntityImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, Entity {
    private Description description;

    private DisplayName displayName;

    private SmallIcon smallIcon;

    private LargeIcon largeIcon;

    private EjbName ejbName;

    private Home home;

    private Remote remote;

    private LocalHome localHome;

    private Local local;

    private EjbClass ejbClass;

    private PersistenceType persistenceType;

    private PrimKeyClass primKeyClass;

    private Reentrant reentrant;

    private CmpVersion cmpVersion;

    private AbstractSchemaName abstractSchemaName;

    private List cmpFieldList;

    private PrimkeyField primkeyField;

    private List envEntryList;

    private List ejbRefList;

    private List ejbLocalRefList;

    private List securityRoleRefList;

    private SecurityIdentity securityIdentity;

    private List resourceRefList;

    private List resourceEnvRefList;

    private List queryList;

    /**
     * Value of the entity element's id attribute, written back only when idSet is also true.
     */
    private String id;

    /**
     * Becomes true on any setId call, including setId(null), and is never reset in this class.
     */
    private boolean idSet;

    /**
     * Complete DOCTYPE declaration built by startDTD. It starts as the empty string, so marshal
     * then writes only a newline where the DOCTYPE would go.
     */
    private String docTypeString;

    /**
     * Encoding name used both for the OutputStreamWriter charset and for the encoding
     * pseudo-attribute in the XML declaration. When it is null, both default to UTF-8, so the
     * bytes written and the encoding declared always match.
     */
    private String outputEncoding;

    /**
     * Node that receives forwarded startElement, endElement and characters events. When it is this
     * object, the events are handled here.
     */
    private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable currentUNode;

    /**
     * Node whose current node is reset to itself when this element ends. It is null for the top
     * node built by unmarshal.
     */
    private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parentUNode;

    /**
     * Set once the entity start tag has been read, so only the first entity element's attributes
     * are taken.
     */
    private boolean thisNodeHandled = false;

    /**
     * Set by startDTD when a DOCTYPE with a non-empty name is seen. error and fatalError check it
     * when validation is on.
     */
    private boolean hasDTD;

    /**
     * Copied from the unmarshal argument. It decides whether non-fatal parse errors are thrown and
     * whether a missing DOCTYPE is reported.
     */
    private boolean validate;

    /**
     * Maps each prefix reported by startPrefixMapping to its namespace URI. The default namespace
     * is stored under the empty prefix.
     */
    private Map namespaceMappings;

    /**
     * Static, so one resolver applies to every later parse in the process. It is installed on the
     * parser only when it is non-null.
     */
    private static EntityResolver entityResolver;

    /**
     * Static handler that warning, error and fatalError forward to. When it is null, warnings and,
     * if not validating, errors are dropped.
     */
    private static ErrorHandler errorHandler;

    /**
     * When set, newInstance clones this object instead of constructing a new one. Object.clone
     * copies fields shallowly, so each clone shares the prototype's child nodes;
     * its lists and namespace map are then copied.
     */
    private static EntityImpl prototype = null;

    public static void setPrototype(EntityImpl newPrototype) {
        prototype = newPrototype;
    }

    /**
     * Gives a fresh node that does not share its lists with the prototype. The elements inside the
     * lists are still the prototype's objects. currentUNode, parentUNode, thisNodeHandled and
     * idSet are carried over from the prototype by clone, which is why unmarshal resets the two
     * links right after calling this.
     */
    public static EntityImpl newInstance() {
        try {
            if (prototype == null) {
                return new EntityImpl();
            }
            // The class implements Cloneable, so Object.clone does not throw here. The catch and
            // the null return are only reached if that changes.
            EntityImpl copy = (EntityImpl) prototype.clone();
            copy.cmpFieldList = new LinkedList(prototype.cmpFieldList);
            copy.envEntryList = new LinkedList(prototype.envEntryList);
            copy.ejbRefList = new LinkedList(prototype.ejbRefList);
            copy.ejbLocalRefList = new LinkedList(prototype.ejbLocalRefList);
            copy.securityRoleRefList = new LinkedList(prototype.securityRoleRefList);
            copy.resourceRefList = new LinkedList(prototype.resourceRefList);
            copy.resourceEnvRefList = new LinkedList(prototype.resourceEnvRefList);
            copy.queryList = new LinkedList(prototype.queryList);
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException e) {}

        return null;
    }

    /**
     * Every list starts empty rather than null, so add, remove and the loops in
     * writeXMLRepresentation can run on a node that has never been filled.
     */
    public EntityImpl() {
        cmpFieldList = new LinkedList();

        envEntryList = new LinkedList();

        ejbRefList = new LinkedList();

        ejbLocalRefList = new LinkedList();

        securityRoleRefList = new LinkedList();

        resourceRefList = new LinkedList();

        resourceEnvRefList = new LinkedList();

        queryList = new LinkedList();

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

    public DisplayName getDisplayName() {
        return displayName;
    }

    public void setDisplayName(DisplayName displayName) {
        this.displayName = displayName;
    }

    public SmallIcon getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(SmallIcon smallIcon) {
        this.smallIcon = smallIcon;
    }

    public LargeIcon getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(LargeIcon largeIcon) {
        this.largeIcon = largeIcon;
    }

    public EjbName getEjbName() {
        return ejbName;
    }

    public void setEjbName(EjbName ejbName) {
        this.ejbName = ejbName;
    }

    public Home getHome() {
        return home;
    }

    public void setHome(Home home) {
        this.home = home;
    }

    public Remote getRemote() {
        return remote;
    }

    public void setRemote(Remote remote) {
        this.remote = remote;
    }

    public LocalHome getLocalHome() {
        return localHome;
    }

    public void setLocalHome(LocalHome localHome) {
        this.localHome = localHome;
    }

    public Local getLocal() {
        return local;
    }

    public void setLocal(Local local) {
        this.local = local;
    }

    public EjbClass getEjbClass() {
        return ejbClass;
    }

    public void setEjbClass(EjbClass ejbClass) {
        this.ejbClass = ejbClass;
    }

    public PersistenceType getPersistenceType() {
        return persistenceType;
    }

    public void setPersistenceType(PersistenceType persistenceType) {
        this.persistenceType = persistenceType;
    }

    public PrimKeyClass getPrimKeyClass() {
        return primKeyClass;
    }

    public void setPrimKeyClass(PrimKeyClass primKeyClass) {
        this.primKeyClass = primKeyClass;
    }

    public Reentrant getReentrant() {
        return reentrant;
    }

    public void setReentrant(Reentrant reentrant) {
        this.reentrant = reentrant;
    }

    public CmpVersion getCmpVersion() {
        return cmpVersion;
    }

    public void setCmpVersion(CmpVersion cmpVersion) {
        this.cmpVersion = cmpVersion;
    }

    public AbstractSchemaName getAbstractSchemaName() {
        return abstractSchemaName;
    }

    public void setAbstractSchemaName(AbstractSchemaName abstractSchemaName) {
        this.abstractSchemaName = abstractSchemaName;
    }

    public List getCmpFieldList() {
        return cmpFieldList;
    }

    /**
     * Stores the caller's list object itself, so later addCmpField calls and the caller's own
     * changes act on the same list. A null list makes add, remove and marshalling throw
     * NullPointerException. The other list setters below behave the same way.
     */
    public void setCmpFieldList(List cmpFieldList) {
        this.cmpFieldList = cmpFieldList;
    }

    /**
     * Duplicates are kept, and each one is written as its own element. removeCmpField drops only
     * the first element that is equal to the argument.
     */
    public void addCmpField(CmpField cmpField) {
        cmpFieldList.add(cmpField);
    }

    public void removeCmpField(CmpField cmpField) {
        cmpFieldList.remove(cmpField);
    }

    public PrimkeyField getPrimkeyField() {
        return primkeyField;
    }

    public void setPrimkeyField(PrimkeyField primkeyField) {
        this.primkeyField = primkeyField;
    }

    public List getEnvEntryList() {
        return envEntryList;
    }

    public void setEnvEntryList(List envEntryList) {
        this.envEntryList = envEntryList;
    }

    public void addEnvEntry(EnvEntry envEntry) {
        envEntryList.add(envEntry);
    }

    public void removeEnvEntry(EnvEntry envEntry) {
        envEntryList.remove(envEntry);
    }

    public List getEjbRefList() {
        return ejbRefList;
    }

    public void setEjbRefList(List ejbRefList) {
        this.ejbRefList = ejbRefList;
    }

    public void addEjbRef(EjbRef ejbRef) {
        ejbRefList.add(ejbRef);
    }

    public void removeEjbRef(EjbRef ejbRef) {
        ejbRefList.remove(ejbRef);
    }

    public List getEjbLocalRefList() {
        return ejbLocalRefList;
    }

    public void setEjbLocalRefList(List ejbLocalRefList) {
        this.ejbLocalRefList = ejbLocalRefList;
    }

    public void addEjbLocalRef(EjbLocalRef ejbLocalRef) {
        ejbLocalRefList.add(ejbLocalRef);
    }

    public void removeEjbLocalRef(EjbLocalRef ejbLocalRef) {
        ejbLocalRefList.remove(ejbLocalRef);
    }

    public List getSecurityRoleRefList() {
        return securityRoleRefList;
    }

    public void setSecurityRoleRefList(List securityRoleRefList) {
        this.securityRoleRefList = securityRoleRefList;
    }

    public void addSecurityRoleRef(SecurityRoleRef securityRoleRef) {
        securityRoleRefList.add(securityRoleRef);
    }

    public void removeSecurityRoleRef(SecurityRoleRef securityRoleRef) {
        securityRoleRefList.remove(securityRoleRef);
    }

    public SecurityIdentity getSecurityIdentity() {
        return securityIdentity;
    }

    public void setSecurityIdentity(SecurityIdentity securityIdentity) {
        this.securityIdentity = securityIdentity;
    }

    public List getResourceRefList() {
        return resourceRefList;
    }

    public void setResourceRefList(List resourceRefList) {
        this.resourceRefList = resourceRefList;
    }

    public void addResourceRef(ResourceRef resourceRef) {
        resourceRefList.add(resourceRef);
    }

    public void removeResourceRef(ResourceRef resourceRef) {
        resourceRefList.remove(resourceRef);
    }

    public List getResourceEnvRefList() {
        return resourceEnvRefList;
    }

    public void setResourceEnvRefList(List resourceEnvRefList) {
        this.resourceEnvRefList = resourceEnvRefList;
    }

    public void addResourceEnvRef(ResourceEnvRef resourceEnvRef) {
        resourceEnvRefList.add(resourceEnvRef);
    }

    public void removeResourceEnvRef(ResourceEnvRef resourceEnvRef) {
        resourceEnvRefList.remove(resourceEnvRef);
    }

    public List getQueryList() {
        return queryList;
    }

    public void setQueryList(List queryList) {
        this.queryList = queryList;
    }

    public void addQuery(Query query) {
        queryList.add(query);
    }

    public void removeQuery(Query query) {
        queryList.remove(query);
    }

    public String getId() {
        return id;
    }

    /**
     * The flag is set even when id is null. writeXMLRepresentation still writes nothing in that
     * case, because it checks both the flag and the value.
     */
    public void setId(String id) {
        this.id = id;
        idSet = true;
    }

    /**
     * Reuses startDTD to build docTypeString and set hasDTD, so a DOCTYPE added through code and
     * one read from a parsed document are formatted the same way.
     */
    public void setDocType(String rootElement, String publicId, String systemId) {
        try {
            startDTD(rootElement, publicId, systemId);
        } catch (SAXException e) {
        }
    }

    /**
     * An encoding name the platform does not support makes marshal(OutputStream) throw
     * UnsupportedEncodingException, which is an IOException, when it builds the writer.
     */
    public void setOutputEncoding(String encoding) {
        this.outputEncoding = encoding;
    }

    /**
     * The stream is opened here and is closed when marshal(Writer) closes the writer wrapped
     * around it.
     */
    public void marshal(File file) throws IOException {
        marshal(new FileOutputStream(file));
    }

    /**
     * Wraps the bytes in a writer using the same encoding that marshal(Writer) will declare in the
     * XML header.
     */
    public void marshal(OutputStream out) throws IOException {
        marshal(new OutputStreamWriter(out,
            (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    /**
     * Writes a complete document and then closes the writer, so the same writer cannot be reused
     * for more output afterwards.
     */
    public void marshal(Writer out) throws IOException {
        out.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        } else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }

        // With no DOCTYPE recorded, this writes the empty string, which leaves a blank line
        // between the declaration and the entity tag.
        out.write(docTypeString);
        out.write("\n");

        // The root starts with an empty indent. Each nested child gets two more spaces than its
        // parent.
        writeXMLRepresentation(out, "");

        out.flush();
        out.close();
    }

    /**
     * Writes the start tag, then every non-null single child and every list entry in the order the
     * calls appear below, then the end tag. The output order is therefore fixed, whatever order
     * the children were added or parsed in. Each child is cast to its Impl class, so a child of
     * any other implementation of the interface throws ClassCastException here.
     */
    protected void writeXMLRepresentation(Writer out, String indent)
        throws IOException {
        out.write(indent);
        out.write("<entity");

        // Writes every prefix mapping the parser reported anywhere in the document.
        // startPrefixMapping is not forwarded to child nodes, so all mappings collect on this top
        // node. HashMap iteration order is not defined, so the order of the declarations can
        // change from run to run.
        Set keys = namespaceMappings.keySet();
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            String ns = (String) iter.next();
            String prefix = (String) namespaceMappings.get(ns);
            out.write(" xmlns");
            // A key that is empty or only whitespace is the default namespace and is written as a
            // bare xmlns. For example, the key "x" with the value "u" is written as xmlns:x="u".
            if (!ns.trim().equals("")) {
                out.write(":");
                out.write(ns);
            }
            out.write("=\"");
            out.write(prefix);
            // Each declaration is followed by a newline and eight spaces, so the declarations sit
            // on separate lines inside the start tag.
            out.write("\"\n        ");
        }

        // Only the id goes through escapeAttributeValue. Namespace values are written as they are.
        if (idSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }
        out.write(">");

        out.write("\n");

        // The child indent is the current indent plus two spaces. From a root indent of "", for
        // example, every child is written with "  ".
        if (description != null) {
            ((DescriptionImpl) description).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (displayName != null) {
            ((DisplayNameImpl) displayName).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (smallIcon != null) {
            ((SmallIconImpl) smallIcon).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (largeIcon != null) {
            ((LargeIconImpl) largeIcon).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (ejbName != null) {
            ((EjbNameImpl) ejbName).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (home != null) {
            ((HomeImpl) home).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (remote != null) {
            ((RemoteImpl) remote).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (localHome != null) {
            ((LocalHomeImpl) localHome).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (local != null) {
            ((LocalImpl) local).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (ejbClass != null) {
            ((EjbClassImpl) ejbClass).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (persistenceType != null) {
            ((PersistenceTypeImpl) persistenceType).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (primKeyClass != null) {
            ((PrimKeyClassImpl) primKeyClass).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (reentrant != null) {
            ((ReentrantImpl) reentrant).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (cmpVersion != null) {
            ((CmpVersionImpl) cmpVersion).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (abstractSchemaName != null) {
            ((AbstractSchemaNameImpl) abstractSchemaName).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        // List children are written in list order. For parsed input, that is the order the
        // elements appeared in the document.
        Iterator iter0 = cmpFieldList.iterator();
        while (iter0.hasNext()) {
            CmpFieldImpl c = (CmpFieldImpl) iter0.next();
            c.writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (primkeyField != null) {
            ((PrimkeyFieldImpl) primkeyField).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        Iterator iter1 = envEntryList.iterator();
        while (iter1.hasNext()) {
            EnvEntryImpl e = (EnvEntryImpl) iter1.next();
            e.writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        Iterator iter2 = ejbRefList.iterator();
        while (iter2.hasNext()) {
            EjbRefImpl e = (EjbRefImpl) iter2.next();
            e.writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        Iterator iter3 = ejbLocalRefList.iterator();
        while (iter3.hasNext()) {
            EjbLocalRefImpl e = (EjbLocalRefImpl) iter3.next();
            e.writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        Iterator iter4 = securityRoleRefList.iterator();
        while (iter4.hasNext()) {
            SecurityRoleRefImpl s = (SecurityRoleRefImpl) iter4.next();
            s.writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (securityIdentity != null) {
            ((SecurityIdentityImpl) securityIdentity).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        Iterator iter5 = resourceRefList.iterator();
        while (iter5.hasNext()) {
            ResourceRefImpl r = (ResourceRefImpl) iter5.next();
            r.writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        Iterator iter6 = resourceEnvRefList.iterator();
        while (iter6.hasNext()) {
            ResourceEnvRefImpl r = (ResourceEnvRefImpl) iter6.next();
            r.writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        Iterator iter7 = queryList.iterator();
        while (iter7.hasNext()) {
            QueryImpl q = (QueryImpl) iter7.next();
            q.writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        // The closing tag uses the same indent as the opening tag, so nested output lines up.
        out.write(indent);
        out.write("</entity>\n");
    }

    /**
     * Replaces each double quote, ampersand and less-than sign with its entity, so the value can sit inside the double-quoted
     * attribute. Example: a"b becomes a&quot;b. The inserted text contains no quote, so scanning
     * on from i does not replace it again.
     */
    private String escapeAttributeValue(String attributeValue) {
        String result = attributeValue;

        // The bound is read again on each pass because every replacement makes the string longer.
        // The apostrophe and '>' are left as they are. For example, a<b&c becomes a&lt;b&amp;c.
        for (int i = 0; i < result.length(); i++) {
            if (result.charAt(i) == '"') {
                result = new StringBuffer().append(result.substring(0, i))
                                                    .append("&quot;")
                                                    .append(result.substring(i +
                                1))
                                                    .toString();
            } else if (result.charAt(i) == '<') {
                result = new StringBuffer().append(result.substring(0, i))
                                                    .append("&lt;")
                                                    .append(result.substring(i +
                                1))
                                                    .toString();
            } else if (result.charAt(i) == '&') {
                result = new StringBuffer().append(result.substring(0, i))
                                                    .append("&amp;")
                                                    .append(result.substring(i +
                                1))
                                                    .toString();
            }
        }

        return result;
    }

    /**
     * Replaces &, < and > with &amp;, &lt; and &gt;. Example: a<b becomes a&lt;b. The inserted text contains
     * neither character, so rescanning it is harmless.
     */
    private String escapeTextValue(String text) {
        String result = text;

        // Uses the same scan-and-splice loop as escapeAttributeValue, but it targets '>' instead
        // of the double quote. Quotes are left unchanged, which is allowed in element text.
        for (int i = 0; i < result.length(); i++) {
            char current = result.charAt(i);

            if (current == '<') {
                result = new StringBuffer().append(result.substring(0, i))
                                                    .append("&lt;")
                                                    .append(result.substring(i +
                                1))
                                                    .toString();
            } else if (current == '>') {
                result = new StringBuffer().append(result.substring(0, i))
                                                    .append("&gt;")
                                                    .append(result.substring(i +
                                1))
                                                    .toString();
            } else if (current == '&') {
                result = new StringBuffer().append(result.substring(0, i))
                                                    .append("&amp;")
                                                    .append(result.substring(i +
                                1))
                                                    .toString();
            }
        }

        return result;
    }

    /**
     * Takes effect for every unmarshal call that starts after it, on any instance.
     */
    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    /**
     * The handler is read each time a callback arrives, not copied when parsing begins, so
     * changing it during a parse affects the rest of that parse.
     */
    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    /**
     * Parses without DTD validation. The parser sees raw bytes, so the encoding declared in the
     * file is used.
     */
    public static Entity unmarshal(File file)
        throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static Entity unmarshal(File file, boolean validate)
        throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static Entity unmarshal(InputStream in)
        throws IOException {
        return unmarshal(new InputSource(in), false);
    }

    public static Entity unmarshal(InputStream in, boolean validate)
        throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * Delegates to the two-argument Reader overload with validation off.
     */
    public static Entity unmarshal(Reader in)
        throws IOException {
        return unmarshal(in, false);
    }

    public static Entity unmarshal(Reader in, boolean validate)
        throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * Every public overload ends here. It makes the top node, wires it into a new parser as the
     * only handler, sets the features, and returns the filled node. Any SAX failure is turned into
     * an IOException that carries only the message.
     */
    private static Entity unmarshal(InputSource inputSource, boolean validate)
        throws IOException {
        // With no prototype set, this is a plain new EntityImpl. Otherwise it is a clone whose
        // handler links are replaced on the next lines.
        EntityImpl top = newInstance();
        top.setValidating(validate);
        // Making the top node its own current node means the first events are handled here and not
        // forwarded.
        top.setCurrentUNode(top);
        top.setParentUNode(null);

        XMLReader parser = null;

        // The parser class comes from the standard SAX driver system property, with the Xerces SAX
        // parser as the default when the property is not set.
        String parserName = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(parserName);

            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }

            // The top node is the error handler, so error and fatalError can apply the DOCTYPE
            // check before passing anything to the static errorHandler.
            parser.setErrorHandler(top);
            // Registering the lexical handler is what lets the parser call startDTD. Without it,
            // hasDTD would stay false and a validating parse would always be rejected.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler",
                (LexicalHandler) top);
            parser.setContentHandler(top);
        } catch (SAXException e) {
            throw new IOException("Could not load XML parser: " +
                e.getMessage());
        }

        // Keep external general entities out of the document; a parser lacking the feature is not used
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }

        // When a character stream is given, SAX parsers decode with the reader and not with the
        // encoding declared in the document. The InputStream overloads pass the bytes, so the
        // declared encoding is used.

        try {
            // A validation error, once thrown from error, stops the parse and comes out of this
            // method as an IOException.
            parser.setFeature("http://xml.org/sax/features/validation",
                validate);
            // With namespaces on, the parser fills in localName, which startElement matches on. A
            // prefixed element such as x:home is therefore still recognised as home.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            // With prefixes off, xmlns attributes are not listed in Attributes. The declarations
            // arrive only through startPrefixMapping.
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes",
                false);

            parser.parse(inputSource);

            // The returned node is the same object that was used as the handler, now holding every
            // child built during the parse.
            return (Entity) top;
        } catch (SAXException e) {
            throw new IOException("Error parsing XML document: " +
                e.getMessage());
        }
    }

    public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getParentUNode() {
        return parentUNode;
    }

    /**
     * Called by the parent's startElement when this node is created as a child, and set to null by
     * unmarshal for the top node.
     */
    public void setParentUNode(
        org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parentUNode) {
        this.parentUNode = parentUNode;
    }

    public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getCurrentUNode() {
        return currentUNode;
    }

    public void setCurrentUNode(
        org.objectweb.jonas_ejb.deployment.xml.Unmarshallable currentUNode) {
        this.currentUNode = currentUNode;
    }

    /**
     * Only error and fatalError read the flag. The parser's own validation feature is set
     * separately, in unmarshal.
     */
    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    /**
     * Nothing needs to run at document start. All state is set by the constructor and by
     * unmarshal.
     */
    public void startDocument() throws SAXException {
    }

    public void setDocumentLocator(Locator locator) {
    }

    /**
     * A prefix declared again later in the document overwrites the earlier URI. Only the last
     * mapping for each prefix is written out.
     */
    public void startPrefixMapping(String prefix, String uri)
        throws SAXException {
        namespaceMappings.put(prefix, uri);
    }

    /**
     * Runs in one of three ways. While a child is current, the event is forwarded to that child
     * unchanged. The first entity tag reads the id. Any other tag creates a child node if its
     * local name is recognised. A single-valued child whose field is already set, and any unknown
     * element, fall through every branch and are dropped.
     */
    public void startElement(String namespaceUri, String localName,
        String rawName, Attributes atts) throws SAXException {
        ContentHandler currentHandler = getCurrentUNode();

        // Comparing object identity is enough here, because a node marks itself as current only
        // when it is the one handling events.
        if (currentHandler != this) {
            currentHandler.startElement(namespaceUri, localName, rawName, atts);
            return;
        }

        // After the first entity tag, a nested entity element matches no branch and is ignored.
        if (localName.equals("entity") && !thisNodeHandled) {
            int attLen = atts.getLength();

            for (int i = 0; i < attLen; i++) {
                String attLocalName = atts.getLocalName(i);
                String attValue = atts.getValue(i);

                // Attributes other than id are read but not kept.
                if (attLocalName.equals("id")) {
                    setId(attValue);

                    continue;
                }
            }

            thisNodeHandled = true;

            return;
        }

        // The null check keeps the first description. A second description element is ignored, and
        // so is the text inside it, because characters reaching this node are dropped.
        if (localName.equals("description") && (description == null)) {
            DescriptionImpl currentNode = DescriptionImpl.newInstance();

            // At this point the current node is always this object, since forwarded events
            // returned earlier, so the child's parent becomes this node.
            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            // From here on, events go to the new child. The child can hand control back the way
            // endElement here does, by resetting its parent's current node.
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            // The child gets its own start tag, so it can read that element's attributes just as
            // the entity branch above reads id.
            currentNode.startElement(namespaceUri, localName, rawName, atts);

            description = currentNode;

            return;
        } else if (localName.equals("display-name") && (displayName == null)) {
            DisplayNameImpl currentNode = DisplayNameImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            displayName = currentNode;

            return;
        } else if (localName.equals("small-icon") && (smallIcon == null)) {
            SmallIconImpl currentNode = SmallIconImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            smallIcon = currentNode;

            return;
        } else if (localName.equals("large-icon") && (largeIcon == null)) {
            LargeIconImpl currentNode = LargeIconImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            largeIcon = currentNode;

            return;
        } else if (localName.equals("ejb-name") && (ejbName == null)) {
            EjbNameImpl currentNode = EjbNameImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            ejbName = currentNode;

            return;
        } else if (localName.equals("home") && (home == null)) {
            HomeImpl currentNode = HomeImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            home = currentNode;

            return;
        } else if (localName.equals("remote") && (remote == null)) {
            RemoteImpl currentNode = RemoteImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            remote = currentNode;

            return;
        } else if (localName.equals("local-home") && (localHome == null)) {
            LocalHomeImpl currentNode = LocalHomeImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            localHome = currentNode;

            return;
        } else if (localName.equals("local") && (local == null)) {
            LocalImpl currentNode = LocalImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            local = currentNode;

            return;
        } else if (localName.equals("ejb-class") && (ejbClass == null)) {
            EjbClassImpl currentNode = EjbClassImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            ejbClass = currentNode;

            return;
        } else if (localName.equals("persistence-type") &&
                (persistenceType == null)) {
            PersistenceTypeImpl currentNode = PersistenceTypeImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            persistenceType = currentNode;

            return;
        } else if (localName.equals("prim-key-class") &&
                (primKeyClass == null)) {
            PrimKeyClassImpl currentNode = PrimKeyClassImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            primKeyClass = currentNode;

            return;
        } else if (localName.equals("reentrant") && (reentrant == null)) {
            ReentrantImpl currentNode = ReentrantImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            reentrant = currentNode;

            return;
        } else if (localName.equals("cmp-version") && (cmpVersion == null)) {
            CmpVersionImpl currentNode = CmpVersionImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            cmpVersion = currentNode;

            return;
        } else if (localName.equals("abstract-schema-name") &&
                (abstractSchemaName == null)) {
            AbstractSchemaNameImpl currentNode = AbstractSchemaNameImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            abstractSchemaName = currentNode;

            return;
        } else if (localName.equals("cmp-field")) {
            // List-valued children have no null check, so every occurrence becomes a new node
            // appended in document order.
            CmpFieldImpl currentNode = CmpFieldImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            cmpFieldList.add(currentNode);

            return;
        } else if (localName.equals("primkey-field") &&
                (primkeyField == null)) {
            PrimkeyFieldImpl currentNode = PrimkeyFieldImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            primkeyField = currentNode;

            return;
        } else if (localName.equals("env-entry")) {
            EnvEntryImpl currentNode = EnvEntryImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            envEntryList.add(currentNode);

            return;
        } else if (localName.equals("ejb-ref")) {
            EjbRefImpl currentNode = EjbRefImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            ejbRefList.add(currentNode);

            return;
        } else if (localName.equals("ejb-local-ref")) {
            EjbLocalRefImpl currentNode = EjbLocalRefImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            ejbLocalRefList.add(currentNode);

            return;
        } else if (localName.equals("security-role-ref")) {
            SecurityRoleRefImpl currentNode = SecurityRoleRefImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            securityRoleRefList.add(currentNode);

            return;
        } else if (localName.equals("security-identity") &&
                (securityIdentity == null)) {
            SecurityIdentityImpl currentNode = SecurityIdentityImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            securityIdentity = currentNode;

            return;
        } else if (localName.equals("resource-ref")) {
            ResourceRefImpl currentNode = ResourceRefImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            resourceRefList.add(currentNode);

            return;
        } else if (localName.equals("resource-env-ref")) {
            ResourceEnvRefImpl currentNode = ResourceEnvRefImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            resourceEnvRefList.add(currentNode);

            return;
        } else if (localName.equals("query")) {
            QueryImpl currentNode = QueryImpl.newInstance();

            currentNode.setParentUNode(getCurrentUNode());
            currentNode.setCurrentUNode(currentNode);
            setCurrentUNode((org.objectweb.jonas_ejb.deployment.xml.Unmarshallable) currentNode);

            currentNode.startElement(namespaceUri, localName, rawName, atts);

            queryList.add(currentNode);

            return;
        }
    }

    /**
     * A forwarded end tag goes to the child that is current. When this node is current, the end
     * tag belongs to the entity element or to one of the ignored elements, and control passes back
     * to this node's parent. For the top node the parent is null, so nothing changes.
     */
    public void endElement(String namespaceUri, String localName, String rawName)
        throws SAXException {
        ContentHandler currentHandler = getCurrentUNode();

        if (currentHandler != this) {
            currentHandler.endElement(namespaceUri, localName, rawName);

            return;
        }

        // Uses the current node's parent, which at this point is this object's own parentUNode.
        Unmarshallable parentNode = getCurrentUNode().getParentUNode();
        if (parentNode != null) {
            parentNode.setCurrentUNode(parentNode);
        }
    }

    /**
     * Text is forwarded to the current child. Text placed directly inside the entity element is
     * discarded.
     */
    public void characters(char[] ch, int start, int len)
        throws SAXException {
        ContentHandler currentHandler = getCurrentUNode();

        if (currentHandler != this) {
            currentHandler.characters(ch, start, len);

            return;
        }

    }

    /**
     * Comments are ignored, so comments in the input are not written out by marshal.
     */
    public void comment(char[] ch, int start, int len)
        throws SAXException {
    }

    /**
     * With no static handler set, warnings are silently dropped.
     */
    public void warning(SAXParseException exception)
        throws SAXException {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }

    /**
     * A missing DOCTYPE under validation is reported with a dedicated message before the static
     * handler is consulted.
     */
    public void error(SAXParseException exception)
        throws SAXException {
        // hasDTD is false when the document has no DOCTYPE, because startDTD is never called then.
        // It is also false when the parser reports an empty name.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        // With no registered handler, when not validating, non-fatal errors are dropped and
        // parsing goes on.
        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (validate) {
            throw exception;
        }
    }

    /**
     * Applies the same DOCTYPE check as error. Otherwise it forwards to the static handler, and
     * does nothing when none is set.
     */
    public void fatalError(SAXParseException exception)
        throws SAXException {
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }

    /**
     * Builds the DOCTYPE text that marshal writes back. With name ejb-jar, public id P and system
     * id S, the result is <!DOCTYPE ejb-jar PUBLIC "P" "S">. With only S, it is <!DOCTYPE ejb-jar
     * SYSTEM "S">. With only P, it is <!DOCTYPE ejb-jar PUBLIC "P">. The identifiers are not
     * escaped.
     */
    public void startDTD(String name, String publicId, String systemId)
        throws SAXException {
        // An empty or null name clears the stored DOCTYPE but leaves hasDTD as it was.
        if ((name == null) || name.equals("")) {
            docTypeString = "";

            return;
        }

        hasDTD = true;

        StringBuffer dtdBuffer = new StringBuffer();
        // True once the PUBLIC identifier has been written. The SYSTEM keyword is written only
        // when no PUBLIC identifier came first.
        boolean nameWritten = false;

        dtdBuffer.append("<!DOCTYPE ").append(name);

        if ((publicId != null) && !publicId.equals("")) {
            dtdBuffer.append(" PUBLIC ").append("\"").append(publicId)
                     .append("\"");
            nameWritten = true;
        }

        if ((systemId != null) && !systemId.equals("")) {
            if (!nameWritten) {
                dtdBuffer.append(" SYSTEM");
            }

            dtdBuffer.append(" \"").append(systemId).append("\"");
        }

        dtdBuffer.append(">");

        // Stored as one complete string, so marshal can write it without knowing its parts.
        docTypeString = dtdBuffer.toString();
    }

    /**
     * The internal subset and declarations inside the DTD are not recorded. Only the DOCTYPE line
     * built in startDTD is kept.
     */
    public void endDTD()
        throws SAXException {
    }

    /**
     * Entity boundaries are not tracked. Any replacement text the parser reports still arrives
     * through characters.
     */
    public void startEntity(String name)
        throws SAXException {
    }

    public void endEntity(String name)
        throws SAXException {
    }

    /**
     * CDATA boundaries are not recorded. Its text still reaches characters, so it is written back
     * as escaped text by the children rather than as a CDATA section.
     */
    public void startCDATA()
        throws SAXException {
    }

    public void endCDATA()
        throws SAXException {
    }
}
