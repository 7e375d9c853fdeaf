/*
 * Holds the enterprise-beans element of an EJB deployment descriptor as three ordered lists of
 * session, entity and message-driven children plus an optional id, reads it from XML through SAX
 * and writes it back as text. A static unmarshal builds one instance and registers it as content,
 * lexical and error handler, and the parser then drives startElement and endElement. While a child
 * element is open, the current-node pointer names that child and every event is forwarded to it.
 * Writing emits an XML declaration, the captured DOCTYPE, the namespace declarations gathered
 * while parsing, then each child's own representation. The entity resolver, error handler and
 * clone prototype are static and shared by all instances.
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
 * Each instance is its own SAX handler, and its handled flag and current-node pointer are never
 * reset, so one instance parses one document.
 */
public class EnterpriseBeansImpl 
    extends DefaultHandler
    implements
        Cloneable,
        Unmarshallable,
        LexicalHandler,
        org.objectweb.jonas_ejb.deployment.xml.EnterpriseBeans
{
    /**
     * newInstance clones this object when it is set. Object.clone is shallow, so every clone
     * is then given its own copies of the prototype's lists and namespace map.
     */
    public static void setPrototype(EnterpriseBeansImpl prototype) {
        EnterpriseBeansImpl.prototype = prototype;
    }

    /**
     * With a prototype, clones share its bean objects, because only the lists are copied and not
     * their elements; every other field, including id, DOCTYPE, flags and the current-node
     * pointer, is carried over as the prototype holds it.
     */
    public static EnterpriseBeansImpl newInstance() {
        try {
            if (prototype != null) {
                EnterpriseBeansImpl copy = (EnterpriseBeansImpl) prototype.clone();
                copy.sessionList = new LinkedList(prototype.sessionList);
                copy.entityList = new LinkedList(prototype.entityList);
                copy.messageDrivenList = new LinkedList(prototype.messageDrivenList);
                copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
                return copy;
            }
            else {
                return new EnterpriseBeansImpl();
            }
        }
        catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * An empty DOCTYPE string means marshal writes only an extra blank line where a DOCTYPE would
     * go.
     */
    public EnterpriseBeansImpl() {
        sessionList = new LinkedList();
        entityList = new LinkedList();
        messageDrivenList = new LinkedList();
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }

    /**
     * The returned list is the live one, so changes made through it show up in the next marshal.
     */
    public List getSessionList() {
        return sessionList;
    }
    /**
     * The list replaces the current one outright; a null list makes later addSession calls and
     * marshal fail with NullPointerException.
     */
    public void setSessionList(List sessionList) {
        this.sessionList = sessionList;
    }
    public void addSession(Session session) {
        sessionList.add(session);
    }
    public void removeSession(Session session) {
        sessionList.remove(session);
    }
    public List getEntityList() {
        return entityList;
    }
    public void setEntityList(List entityList) {
        this.entityList = entityList;
    }
    public void addEntity(Entity entity) {
        entityList.add(entity);
    }
    public void removeEntity(Entity entity) {
        entityList.remove(entity);
    }
    public List getMessageDrivenList() {
        return messageDrivenList;
    }
    public void setMessageDrivenList(List messageDrivenList) {
        this.messageDrivenList = messageDrivenList;
    }
    public void addMessageDriven(MessageDriven messageDriven) {
        messageDrivenList.add(messageDriven);
    }
    public void removeMessageDriven(MessageDriven messageDriven) {
        messageDrivenList.remove(messageDriven);
    }
    public String getId() {
        return id;
    }
    /**
     * The id counts as set even when it is null, but writeXMLRepresentation still omits a null id.
     */
    public void setId(String id) {
        this.id = id;
        zeus_IdSet = true;
    }
    /**
     * Reuses startDTD, so a non-empty name also sets hasDTD; startDTD has no path that throws, so
     * the empty catch never runs.
     */
    public void setDocType(String name, String publicId, String systemId) {
        try {
            startDTD(name, publicId, systemId);
        }
        catch (SAXException s) {}
    }

    /**
     * The name is used both in the XML declaration and for the OutputStreamWriter, so a name Java
     * does not know makes marshal(OutputStream) throw UnsupportedEncodingException.
     */
    public void setOutputEncoding(String enc) {
        outputEncoding = enc;
    }

    /**
     * The file is written in the encoding named in the declaration, which comes only from
     * setOutputEncoding.
     */
    public void marshal(File file) 
        throws IOException
    {
        marshal(new FileOutputStream(file));
    }

    public void marshal(OutputStream output) 
        throws IOException
    {
        // Falls back to UTF-8 when no encoding is set, which matches the declaration
        // marshal(Writer) writes in that case.
        marshal(outputEncoding == null ? new OutputStreamWriter(output, "UTF-8") : new OutputStreamWriter(output, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * The writer is closed at the end, so after one call the caller's writer, and for the stream
     * and file overloads the underlying stream, can't be reused.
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
        // When empty, this leaves three newlines between the declaration and the root tag.
        writer.write(docTypeString);
        writer.write("\n");
        writeXMLRepresentation(writer, "");
        writer.flush();
        writer.close();
    }
    /**
     * Children are written grouped by kind, all sessions, then all entities, then all
     * message-driven beans, whatever their order in the input, each indented two spaces deeper
     * than this element.
     */
    protected void writeXMLRepresentation(Writer writer, String indent) 
        throws IOException
    {
        writer.write(indent);
        writer.write("<enterprise-beans");
        // HashMap iteration order is unspecified, so declaration order may vary; the empty prefix
        // from a default namespace yields a bare xmlns, and each declaration ends with a newline
        // and eight spaces.
        for (Iterator it = namespaceMappings.keySet().iterator(); it.hasNext(); ) {
            String prefix = (String) it.next();
            String uri = (String) namespaceMappings.get(prefix);
            writer.write(" xmlns");
            if (!prefix.trim().equals("")) {
                writer.write(":");
                writer.write(prefix);
            }
            writer.write("=\"");
            writer.write(uri);
            writer.write("\"\n        ");
        }
        if ( zeus_IdSet && id != null) {
            writer.write(" id=\"");
            writer.write(escapeAttributeValue(id));
            writer.write("\"");
        }
        writer.write(">");
        writer.write("\n");
        for (Iterator i = sessionList.iterator(); i.hasNext(); ) {
            // The casts need every entry to be the Impl class; any other Session, Entity or
            // MessageDriven implementation added through the add or set methods makes marshalling
            // fail with ClassCastException.
            SessionImpl o = (SessionImpl)i.next();
            o.writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
        }
        for (Iterator i = entityList.iterator(); i.hasNext(); ) {
            EntityImpl o = (EntityImpl)i.next();
            o.writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
        }
        for (Iterator i = messageDrivenList.iterator(); i.hasNext(); ) {
            MessageDrivenImpl o = (MessageDrivenImpl)i.next();
            o.writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
        }
        writer.write(indent);
        writer.write("</enterprise-beans>\n");
    }
   /**
    * Only double quotes, ampersands and less-than signs are replaced, so a"b becomes a&quot;b. After a replacement the index sits
    * on the inserted '&' and scanning resumes after it.
    */
   private String escapeAttributeValue(String attributeString) {
      String s1 = attributeString;
      for(int i = 0; i < s1.length(); i++) {
          if (s1.charAt(i) == '"') {
               String first = s1.substring(0,i);
               String last = s1.substring(i+1);
               s1 = new StringBuffer().append(first).append("&quot;").append(last).toString();
          } else if (s1.charAt(i) == '<') {
               String first = s1.substring(0,i);
               String last = s1.substring(i+1);
               s1 = new StringBuffer().append(first).append("&lt;").append(last).toString();
          } else if (s1.charAt(i) == '&') {
               String first = s1.substring(0,i);
               String last = s1.substring(i+1);
               s1 = new StringBuffer().append(first).append("&amp;").append(last).toString();
          }
      }
      return s1;
   }
   private String escapeTextValue(String textString) {
      String s1 = textString;
      for (int i = 0; i < s1.length(); i++) {
          char c = s1.charAt(i);
          if (c == '<') {
               String first = s1.substring(0,i);
               String last = s1.substring(i+1);
               s1 = new StringBuffer().append(first).append("&lt;").append(last).toString();
          }
          else if (c == '>') {
               String first = s1.substring(0,i);
               String last = s1.substring(i+1);
               s1 = new StringBuffer().append(first).append("&gt;").append(last).toString();
          }
          else if (c == '&') {
               String first = s1.substring(0,i);
               String last = s1.substring(i+1);
               s1 = new StringBuffer().append(first).append("&amp;").append(last).toString();
          }
      }
      return s1;
   }

    /**
     * Static, so one resolver serves every later unmarshal; it is attached to the parser only when
     * non-null, otherwise the parser keeps its default.
     */
    public static void setEntityResolver(EntityResolver e) {
        entityResolver = e;
    }

    /**
     * Static and shared like the entity resolver. Without one, non-DTD parse warnings and errors
     * are dropped. Errors still end a validating parse.
     */
    public static void setErrorHandler(ErrorHandler e) {
        errorHandler = e;
    }

    /**
     * Overloads without a validate argument parse with validation off.
     */
    public static EnterpriseBeans unmarshal(File file) 
        throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static EnterpriseBeans unmarshal(File file, boolean validate) 
        throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static EnterpriseBeans unmarshal(InputStream input) 
        throws IOException
    {
        return unmarshal(new InputSource(input), false);
    }

    public static EnterpriseBeans unmarshal(InputStream input, boolean validate) 
        throws IOException
    {
        return unmarshal(new InputSource(input), validate);
    }

    public static EnterpriseBeans unmarshal(Reader reader) 
        throws IOException
    {
        return unmarshal(reader, false);
    }
    public static EnterpriseBeans unmarshal(Reader reader, boolean validate) 
        throws IOException
    {
        return unmarshal(new InputSource(reader), validate);
    }

    private static EnterpriseBeans unmarshal(InputSource is, boolean validate) 
        throws IOException
    {
        // The root object must be its own current node before parsing, so the first startElement
        // is handled here instead of being forwarded; a null pointer there would make that call
        // fail. A null parent means the root's end tag changes no pointer.
        EnterpriseBeansImpl obj = EnterpriseBeansImpl.newInstance();
        obj.setValidating(validate);
        obj.setCurrentUNode(obj);
        obj.setParentUNode(null);
        XMLReader parser = null;
        // The SAX driver class comes from the standard org.xml.sax.driver system property, with
        // the Xerces parser as default; if it can't be loaded the SAXException is rethrown as an
        // IOException.
        String parserClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(parserClassName);
            if ( entityResolver != null ) { 
               parser.setEntityResolver(entityResolver);
            }
            // Errors reach this instance first, so its checks in error and fatalError run before
            // anything is passed to the static handler.
            parser.setErrorHandler(obj);
            // Registering as lexical handler is what delivers startDTD, which records hasDTD and
            // the DOCTYPE kept for marshal.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", obj);
            parser.setContentHandler(obj);
        }
        catch (SAXException e) {
            throw new IOException("Could not load XML parser: "
                                  + e.getMessage());
        }
        try {
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            // With namespaces on, element matching below uses the local name, and prefixes arrive
            // through startPrefixMapping.
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // External general entities are not needed for deployment descriptors
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // This feature name is Xerces-specific; a parser that doesn't recognise it throws
            // SAXNotRecognizedException, a SAXException, so the IOException below is raised before
            // parsing starts.
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(is);
        }
        catch (SAXException e) {
            // Exceptions thrown from error and fatalError also arrive here and are rethrown with
            // their message text only.
            throw new IOException("Error parsing XML document: "
                                  + e.getMessage());
        }
        // No check is made that the root was enterprise-beans: an unknown root tag is ignored and
        // any session, entity or message-driven elements are still collected.
        return obj;
    }
    public Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }
    public void setParentUNode(Unmarshallable parent) {
        zeus_parentUNode = parent;
    }
    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }
    public void setCurrentUNode(Unmarshallable current) {
        zeus_currentUNode = current;
    }

    public void setValidating(boolean flag) {
        this.validate = flag;
    }
    public void startDocument() throws SAXException {}
    public void setDocumentLocator (Locator locator) {}
    /**
     * Mappings declared on any element, not only the root, land here, and a later mapping for the
     * same prefix overwrites the earlier one; all are written back on enterprise-beans.
     */
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        namespaceMappings.put(prefix, uri);
    }
    /**
     * Only the first enterprise-beans tag reads attributes; other unrecognised tags at this level
     * are ignored.
     */
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        // Events inside a child element go to the child node being parsed
        ContentHandler activeNode = getCurrentUNode();
        if ( activeNode != this ) {
            activeNode.startElement(namespaceURI, localName, qName, attributes);
            return;
        }
        // With namespaces on, localName has no prefix, so a prefixed enterprise-beans tag matches
        // too.
        if (localName.equals("enterprise-beans") && !zeus_thisNodeHandled) {
            int anum = attributes.getLength();
            for ( int i = 0; i < anum; i++) {
                // getLocalName also matches a prefixed id attribute; any other attribute is
                // dropped.
                String zeus_attrName = attributes.getLocalName(i);
                String zeus_attrValue = attributes.getValue(i);
                if (zeus_attrName.equals("id")) {
                      setId(zeus_attrValue);
                }
            }
            zeus_thisNodeHandled = true;
            return;
        }
        if (localName.equals("session")) {
            // getCurrentUNode is this at this point, so the child's parent is this node; the child
            // becomes current before it gets its own start tag so it can read its attributes, and
            // it is appended in document order. Later events reach it through the forwarding above
            // until this node's current pointer is set back to itself.
            SessionImpl child = SessionImpl.newInstance();
            child.setParentUNode(getCurrentUNode());
            child.setCurrentUNode(child);
            setCurrentUNode(child);
            child.startElement(namespaceURI, localName, qName, attributes);
            sessionList.add(child);
            return;
        }
        else if (localName.equals("entity")) {
            EntityImpl child = EntityImpl.newInstance();
            child.setParentUNode(getCurrentUNode());
            child.setCurrentUNode(child);
            setCurrentUNode(child);
            child.startElement(namespaceURI, localName, qName, attributes);
            entityList.add(child);
            return;
        }
        else if (localName.equals("message-driven")) {
            MessageDrivenImpl child = MessageDrivenImpl.newInstance();
            child.setParentUNode(getCurrentUNode());
            child.setCurrentUNode(child);
            setCurrentUNode(child);
            child.startElement(namespaceURI, localName, qName, attributes);
            messageDrivenList.add(child);
            return;
        }
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
      ContentHandler activeNode = getCurrentUNode();
      if ( activeNode != this ) {
          activeNode.endElement(namespaceURI, localName, qName);
          return;
      }
        // Reached only when this node is current; for the root, whose parent is null, nothing
        // changes, while a node with a parent hands the parent's current pointer back to the
        // parent.
        Unmarshallable tempcurrentUNode = getCurrentUNode().getParentUNode();
        if (tempcurrentUNode != null) {
            tempcurrentUNode.setCurrentUNode(tempcurrentUNode);
        }
    }

    /**
     * Text directly inside enterprise-beans is dropped; only text inside an open child is passed
     * on.
     */
    public void characters(char[] chars, int start, int length) throws SAXException {
       ContentHandler activeNode = getCurrentUNode();
       if ( activeNode != this ) {
           activeNode.characters(chars, start, length);
           return;
       }
    }

    /**
     * Set by the first enterprise-beans start tag and never cleared; clones of a prototype that
     * already parsed a document inherit true and so skip the root's id.
     */
    private boolean zeus_thisNodeHandled = false;
    /**
     * XML comments are dropped, so marshal can't write them back.
     */
    public void comment (char[] chars, int start, int length) throws SAXException {
    }

    /**
     * Warnings never stop parsing here; they reach the static handler only if one is set.
     */
    public void warning(SAXParseException exception) throws SAXException {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }

    /**
     * With validation on and no DOCTYPE seen, every error becomes this SAXException, which
     * unmarshal turns into an IOException. Otherwise it is forwarded to the static handler, or
     * ignored if none is set and validation is off.
     */
    public void error(SAXParseException exception) throws SAXException {
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        else if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (validate) {
            throw exception;
        }
    }

    /**
     * With no handler set, and outside the validate-without-DOCTYPE case, nothing is thrown from
     * here.
     */
    public void fatalError(SAXParseException exception) throws SAXException {
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        else if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }

    /**
     * Builds the DOCTYPE line marshal writes: name n, public p and system s give <!DOCTYPE n
     * PUBLIC "p" "s">, system only gives <!DOCTYPE n SYSTEM "s">, and neither gives <!DOCTYPE n>.
     * A null or empty name clears the string but leaves hasDTD as it was.
     */
    public void startDTD(String name, String publicId, String systemId) throws SAXException {
        if ((name == null) || name.equals("")) {
            docTypeString = "";
        }
        else {
            hasDTD = true;
            StringBuffer sb = new StringBuffer();
            boolean publicSpecified = false;
            sb.append("<!DOCTYPE ").append(name);
            if ((publicId != null) && !publicId.equals("")) {
                sb.append(" PUBLIC \"").append(publicId).append("\"");
                publicSpecified = true;
            }
            if ((systemId != null) && !systemId.equals("")) {
                if (!publicSpecified)
                    sb.append(" SYSTEM");
                sb.append(" \"").append(systemId).append("\"");
            }
            sb.append(">");
            docTypeString = sb.toString();
        }
    }
    public void endDTD() throws SAXException {}
    public void startEntity(String str) throws SAXException {}
    public void endEntity(String str) throws SAXException {}
    public void startCDATA() throws SAXException {}
    public void endCDATA() throws SAXException {}

    private List sessionList;
    private List entityList;
    private List messageDrivenList;
    private String id;
    private boolean zeus_IdSet;
    /**
     * Full DOCTYPE markup or empty, filled by startDTD during parsing or through setDocType.
     */
    private String docTypeString;
    private String outputEncoding;
    /**
     * The node that receives SAX events: this instance, or the child element open at the moment.
     */
    private Unmarshallable zeus_currentUNode;
    private Unmarshallable zeus_parentUNode;
    /**
     * Read by error and fatalError to tell a validating parse that has no DOCTYPE apart from other
     * errors.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix to URI, with the empty string as the default namespace's prefix.
     */
    private Map namespaceMappings;
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    /**
     * Null until setPrototype is called, so by default newInstance builds fresh objects.
     */
    private static EnterpriseBeansImpl prototype;
    static {
        EnterpriseBeansImpl.prototype = null;
    }
}
