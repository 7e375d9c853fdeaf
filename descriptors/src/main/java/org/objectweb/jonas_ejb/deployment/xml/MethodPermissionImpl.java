/*
 * Holds one method-permission element and converts it to and from XML. Reading goes through
 * unmarshal, which makes a fresh instance and registers it with a SAX parser as content, lexical
 * and error handler. startElement then builds child nodes and routes later events to whichever
 * node is current, until that node's endElement hands control back to its parent. Writing runs
 * from marshal(File) to marshal(OutputStream) to marshal(Writer), which emits the XML declaration
 * and any DOCTYPE captured by startDTD or setDocType; writeXMLRepresentation then prints the
 * element, its namespace declarations, its id and its children. The resolver and error handler are
 * static and so shared by every instance and every parse.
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

public class MethodPermissionImpl extends DefaultHandler
  implements Cloneable,Unmarshallable,LexicalHandler,MethodPermission {

  private Description description;
  /**
   * Kept in document order; writeXMLRepresentation casts every entry to RoleNameImpl, so only that
   * class may be added.
   */
  private List roleNameList;
  private Unchecked unchecked;
  /**
   * Kept in document order; writeXMLRepresentation casts every entry to MethodImpl, so only that
   * class may be added.
   */
  private List methodList;
  private String id;

  /**
   * Tracks whether id was ever set; the attribute is written when it was set to a non-null value,
   * even an empty one.
   */
  private boolean zeus_IdSet;

  private String docTypeString;

  private String outputEncoding;

  /**
   * The node that receives forwarded SAX events; it is this object except while a child element is
   * being read.
   */
  private Unmarshallable zeus_currentUNode;
  /**
   * Null for the root made by unmarshal, which lets endElement stop there.
   */
  private Unmarshallable zeus_parentUNode;

  /**
   * Set after the first method-permission start tag, so a later tag with the same name is not
   * taken as this node's own.
   */
  private boolean zeus_thisNodeHandled = false;
  /**
   * Set by startDTD when a named DOCTYPE is seen; error and fatalError check it together with
   * validate.
   */
  private boolean hasDTD;
  private boolean validate;

  /**
   * Maps prefix to URI; filled by startPrefixMapping during parsing and written back as xmlns
   * attributes, where the empty prefix stands for the default namespace.
   */
  private Map namespaceMappings;

  /**
   * Static, so setEntityResolver and setErrorHandler affect every later parse by any instance.
   */
  private static EntityResolver entityResolver;
  private static ErrorHandler errorHandler;


  /**
   * When set, newInstance returns copies of it instead of empty nodes, and unmarshal starts from
   * such a copy.
   */
  private static MethodPermissionImpl prototype = null;

  public static void setPrototype(MethodPermissionImpl proto) {
    prototype = proto;
  }

  public static MethodPermissionImpl newInstance(){
    try {
      if (prototype == null) {
          return new MethodPermissionImpl();
      }
      // clone copies field values, so the lists and map are replaced below to keep the copy's
      // additions from changing the prototype; the elements inside them stay shared.
      MethodPermissionImpl copy = (MethodPermissionImpl) prototype.clone();
      copy.roleNameList = new LinkedList(prototype.roleNameList);
      copy.methodList = new LinkedList(prototype.methodList);
      copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
      return copy;
    } catch (CloneNotSupportedException e) {
        return null;
    }
  }

  public MethodPermissionImpl(){
    this.roleNameList = new LinkedList();
    this.methodList = new LinkedList();

    this.zeus_IdSet = false;
    // Stays empty until a named DOCTYPE is seen, so marshal then writes only a blank line in its
    // place.
    this.docTypeString = "";
    this.hasDTD = false;
    this.validate = false;

    namespaceMappings = new HashMap();
  }

  public Description getDescription() {
    return this.description;
  }

  public void setDescription(Description description) {
    this.description = description;
  }

  public List getRoleNameList() {
    return this.roleNameList;
  }

  public void setRoleNameList(List roleNameList) {
    this.roleNameList = roleNameList;
  }

  public void addRoleName(RoleName roleName) {
    this.roleNameList.add(roleName);
  }

  public void removeRoleName(RoleName roleName) {
    this.roleNameList.remove(roleName);
  }

  public Unchecked getUnchecked() {
    return this.unchecked;
  }

  public void setUnchecked(Unchecked unchecked) {
    this.unchecked = unchecked;
  }

  public List getMethodList() {
    return this.methodList;
  }

  public void setMethodList(List methodList) {
    this.methodList = methodList;
  }

  public void addMethod(Method method) {
    this.methodList.add(method);
  }

  public void removeMethod(Method method) {
    this.methodList.remove(method);
  }

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
    this.zeus_IdSet = true;
  }

  public void setDocType(String rootName, String publicId, String systemId) {
    try {
      // Reuses the parser callback, so a named root also sets hasDTD, and an empty or null
      // rootName clears the DOCTYPE.
      this.startDTD(rootName, publicId, systemId);
    } catch (SAXException e) {
      // should never happen
    }
  }

  public void setOutputEncoding(String encoding) {
    this.outputEncoding = encoding;
  }

  public void marshal(File file)
    throws java.io.IOException {
    // The stream is closed when marshal(Writer) closes the writer wrapped around it.
    OutputStream writer = new FileOutputStream(file);
    marshal(writer);
  }

  public void marshal(OutputStream ostream)
    throws java.io.IOException {
    // The bytes are written in the encoding that the XML declaration names.
    Writer writer = new OutputStreamWriter(ostream, outputEncoding != null ? outputEncoding : "UTF-8");
    marshal(writer);
  }

  public void marshal(Writer writer)
    throws java.io.IOException {
    // The caller's writer is flushed and closed at the end, so it is not usable after this call
    // returns.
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
    // The top element gets no indent; each nesting level adds two spaces.
    writeXMLRepresentation(writer,"");
    writer.flush();
    writer.close();
  }

  protected void writeXMLRepresentation(Writer writer, String indent)
    throws java.io.IOException {

    writer.write(indent);
    writer.write("<");
    writer.write(ZEUS_XML_NAME);

    // HashMap order is unspecified, so several declarations may come out in any order; each one is
    // followed by a newline and padding inside the start tag.
    Iterator zeus_iter = namespaceMappings.keySet().iterator();

    while (zeus_iter.hasNext()) {
      String prefix = (String) zeus_iter.next();
      String value = (String) namespaceMappings.get(prefix);
      writer.write(" xmlns");
      if (! prefix.trim().equals("")) {
        writer.write(":");
        writer.write(prefix);
      }
      writer.write("=\"");
      writer.write(value);
      writer.write("\"\n        ");

    }

    // The id attribute is written only after setId, and only when the id is not null.
    if (this.zeus_IdSet && id != null) {
      writer.write(" id=");
      writer.write("\"");
      writer.write(escapeAttributeValue(id));
      writer.write("\"");

    }

    writer.write(">");


    writer.write("\n");

    // Children are written as description, role names, unchecked, then methods, matching
    // ZEUS_ELEMENTS, each indented two spaces more than this element.
    if (this.description != null) {
      ((DescriptionImpl)this.description).writeXMLRepresentation(writer,(new StringBuffer()).append(indent).append("  ").toString());
    }

    Iterator roleNameListIterator = this.roleNameList.iterator();

    while (roleNameListIterator.hasNext()) {
      ((RoleNameImpl)roleNameListIterator.next()).writeXMLRepresentation(writer,(new StringBuffer()).append(indent).append("  ").toString());
    }

    if (this.unchecked != null) {
      ((UncheckedImpl)this.unchecked).writeXMLRepresentation(writer,(new StringBuffer()).append(indent).append("  ").toString());
    }

    Iterator methodListIterator = this.methodList.iterator();

    while (methodListIterator.hasNext()) {
      ((MethodImpl)methodListIterator.next()).writeXMLRepresentation(writer,(new StringBuffer()).append(indent).append("  ").toString());
    }

    writer.write(indent);
    writer.write("</");
    writer.write(ZEUS_XML_NAME);
    writer.write(">\n");

  }

  /**
   * After each replacement the index points at the '&' of the inserted entity, so the scan
   * continues inside it; only quotes, ampersands and less-than signs are replaced, for example a"b becomes a&quot;b.
   */
  private String escapeAttributeValue(String valuestr) {
    String tempstr = valuestr;

    for (int i = 0; i < tempstr.length(); i++) {
      if (tempstr.charAt(i) == '\"')
      tempstr = (new StringBuffer()).append(tempstr.substring(0,i)).append("&quot;").append(tempstr.substring(i+1)).toString();
      else if (tempstr.charAt(i) == '<')
      tempstr = (new StringBuffer()).append(tempstr.substring(0,i)).append("&lt;").append(tempstr.substring(i+1)).toString();
      else if (tempstr.charAt(i) == '&')
      tempstr = (new StringBuffer()).append(tempstr.substring(0,i)).append("&amp;").append(tempstr.substring(i+1)).toString();
    }
    return tempstr;
  }

  private String escapeTextValue(String valuestr) {
    String tempstr = valuestr;

    for (int i = 0; i < tempstr.length(); i++) {
      char tempch = tempstr.charAt(i);
      if (tempch == '<') {
        tempstr = (new StringBuffer()).append(tempstr.substring(0,i)).append("&lt;").append(tempstr.substring(i+1)).toString();
      } else if (tempch == '>') {
        tempstr = (new StringBuffer()).append(tempstr.substring(0,i)).append("&gt;").append(tempstr.substring(i+1)).toString();
      } else if (tempch == '&') {
        tempstr = (new StringBuffer()).append(tempstr.substring(0,i)).append("&amp;").append(tempstr.substring(i+1)).toString();
      }
    }
    return tempstr;
  }



  public static void setEntityResolver(EntityResolver resolver) {
      entityResolver = resolver;
  }

  public static void setErrorHandler(ErrorHandler handler) {
      errorHandler = handler;
  }

  public static MethodPermission unmarshal(File file)
    throws java.io.IOException {
    // The overloads without a flag parse with validation off.
    return unmarshal(new InputSource(new FileInputStream(file)), false);
  }

  public static MethodPermission unmarshal(File file, boolean validate)
    throws java.io.IOException {
    return unmarshal(new InputSource(new FileInputStream(file)), validate);
  }

  public static MethodPermission unmarshal(InputStream istream)
    throws java.io.IOException {
    return unmarshal(new InputSource(istream), false);
  }

  public static MethodPermission unmarshal(InputStream istream, boolean validate)
    throws java.io.IOException {
    return unmarshal(new InputSource(istream), validate);
  }

  public static MethodPermission unmarshal(Reader reader)
    throws java.io.IOException {
    return unmarshal(reader, false);
  }

  public static MethodPermission unmarshal(Reader reader, boolean validate)
    throws java.io.IOException {
    return unmarshal(new InputSource(reader), validate);
  }

  /**
   * Every public unmarshal ends here; a parser setup or parse failure comes out as an IOException.
   */
  private static MethodPermission unmarshal(InputSource in, boolean validate)
    throws java.io.IOException {

    MethodPermissionImpl node = newInstance();
    node.setValidating(validate);

    // The new node starts as its own current node with no parent, so it handles the root start tag
    // itself.
    node.setCurrentUNode(node);
    node.setParentUNode(null);

    XMLReader parser = null;

    // The SAX driver class can be changed with the org.xml.sax.driver system property; otherwise
    // Xerces is used.
    String driver =
      System.getProperty("org.xml.sax.driver",
                         "org.apache.xerces.parsers.SAXParser");

    try {

      parser = XMLReaderFactory.createXMLReader(driver);
      if (entityResolver != null) {
        parser.setEntityResolver(entityResolver);
      }
      // Acting as lexical handler lets the node receive the DOCTYPE through startDTD before the
      // root element arrives.
      parser.setErrorHandler((DefaultHandler) node);
      parser.setProperty("http://xml.org/sax/properties/lexical-handler",node);
      parser.setContentHandler(node);

    } catch (SAXException e) {
        // Only the message is carried into the IOException; the SAX exception itself is not
        // attached.
        throw new IOException("Could not load XML parser: " + e.getMessage());
    }


    try {
      parser.setFeature("http://xml.org/sax/features/validation", validate);
      // With namespaces on, the parser fills localName, which startElement matches on, so prefixed
      // and unprefixed tags with the same local name are treated alike.
      parser.setFeature("http://xml.org/sax/features/namespaces", true);
      parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
      // External general and parameter entities are not expanded, and without validation the
      // external DTD is not loaded.
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

      parser.parse(in);

    } catch (SAXException e) {
        throw new IOException("Error parsing XML document: " + e.getMessage());
    }
    // Returns the root node, now holding the parsed children, namespace mappings and any DOCTYPE.
    return node;
  }

  public Unmarshallable getParentUNode() {
    return zeus_parentUNode;
  }

  public void setParentUNode(Unmarshallable parentUNode) {
    zeus_parentUNode = parentUNode;
  }

  public Unmarshallable getCurrentUNode() {
    return zeus_currentUNode;
  }

  public void setCurrentUNode(Unmarshallable currentUNode) {
    zeus_currentUNode = currentUNode;
  }

  public void setValidating(boolean validate) {
    this.validate = validate;
  }

  public void startDocument() throws SAXException {
  }

  public void setDocumentLocator(Locator locator) {
  }

  public void startPrefixMapping(String prefix, String uri)
                                                        throws SAXException {
    namespaceMappings.put(prefix, uri);
  }

  public void startElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String qName, org.xml.sax.Attributes attributes) throws SAXException {
    // While a child is being read every event goes to it, and it forwards further down in turn.
    ContentHandler currentNode = getCurrentUNode();
    if (currentNode != this) {
      currentNode.startElement(namespaceURI, localName, qName, attributes);
      return;
    }

    if (localName.equals(ZEUS_XML_NAME) && ! this.zeus_thisNodeHandled) {
      int numattrs = attributes.getLength();

      for (int i = 0; i < numattrs; i++) {
        String attrlocalname = attributes.getLocalName(i);
        String valuestr = attributes.getValue(i);
        // Only the id attribute is read and others are dropped; because setId marks it as set,
        // even an empty id is written back by marshal.
        if (attrlocalname.equals("id")) {
          this.setId(valuestr);
        }
      }
      this.zeus_thisNodeHandled = true;
      return;
    }

    // Only the first description is kept; a later one creates no node.
    if (localName.equals("description")) {
      if (this.description == null) {
        DescriptionImpl tempUNode =
          DescriptionImpl.newInstance();
        // The parent is this node, since the check above made sure the current node is this.
        tempUNode.setParentUNode(getCurrentUNode());
        tempUNode.setCurrentUNode(tempUNode);
        // The child must be current before its own startElement runs, so that it takes this start
        // tag as its own and receives the nested events.
        setCurrentUNode(tempUNode);
        tempUNode.startElement(namespaceURI, localName, qName, attributes);
        this.description = tempUNode;
      }
      return;
    }

    // Each role-name becomes a new node appended to the list, so order and duplicates are kept.
    if (localName.equals("role-name")) {
      RoleNameImpl tempUNode =
        RoleNameImpl.newInstance();
        tempUNode.setParentUNode(getCurrentUNode());
        tempUNode.setCurrentUNode(tempUNode);
        setCurrentUNode(tempUNode);
      tempUNode.startElement(namespaceURI, localName, qName, attributes);
      this.roleNameList.add(tempUNode);
      return;
    }

    if (localName.equals("unchecked")) {
      if (this.unchecked == null) {
        UncheckedImpl tempUNode =
          UncheckedImpl.newInstance();
        tempUNode.setParentUNode(getCurrentUNode());
        tempUNode.setCurrentUNode(tempUNode);
        setCurrentUNode(tempUNode);
        tempUNode.startElement(namespaceURI, localName, qName, attributes);
        this.unchecked = tempUNode;
      }
      return;
    }

    // Like role-name, every method is appended in order; element names not matched here are
    // ignored.
    if (localName.equals("method")) {
      MethodImpl tempUNode =
        MethodImpl.newInstance();
        tempUNode.setParentUNode(getCurrentUNode());
        tempUNode.setCurrentUNode(tempUNode);
        setCurrentUNode(tempUNode);
      tempUNode.startElement(namespaceURI, localName, qName, attributes);
      this.methodList.add(tempUNode);
      return;
    }

  }

  public void endElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String qName) throws SAXException {
    ContentHandler currentNode = getCurrentUNode();
    // An end tag that gets past this check closes this element itself, since an open child would
    // have taken it.
    if (currentNode != this) {
      currentNode.endElement(namespaceURI, localName, qName);
      return;
    }

    Unmarshallable parentNode;
    parentNode = getCurrentUNode().getParentUNode();
    // Hands control back to the parent; for the root made by unmarshal the parent is null and
    // nothing changes.
    if (parentNode != null) {
      parentNode.setCurrentUNode(parentNode);
    }
  }

  /**
   * Text directly inside this element is discarded.
   */
  public void characters(char[] ch, int start, int length) throws SAXException {
    ContentHandler currentNode = getCurrentUNode();
    if (currentNode != this) {
      currentNode.characters(ch, start, length);
      return;
    }

  }

  /**
   * XML comments are dropped, so marshal does not reproduce them.
   */
  public void comment(char[] ch, int start, int length) throws SAXException {

  }

  public void warning(SAXParseException exception) throws SAXException {
    if (errorHandler != null) {
      errorHandler.warning(exception);
    }
  }

  public void error(SAXParseException exception) throws SAXException {
    // With validation on and no DOCTYPE seen, every recoverable error stops the parse with a fixed
    // message; otherwise the static handler decides, and without one the error stops the parse
    // only when validating.
    if (this.validate && !this.hasDTD) {
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    } else if (errorHandler != null) {
      errorHandler.error(exception);
    } else if (this.validate) {
      throw exception;
    }
  }

  public void fatalError(SAXParseException exception) throws SAXException {
    if (this.validate && !this.hasDTD) {
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    } else if (errorHandler != null) {
      errorHandler.fatalError(exception);
    }
  }

  public void startDTD(String name, String publicId, String systemId)
                                                        throws SAXException {

    // A null or empty name clears the DOCTYPE and leaves hasDTD unchanged.
    if (name == null || name.equals("")) {
      this.docTypeString = "";
      return;
    }

    this.hasDTD = true;

    StringBuffer docTypeBuffer = new StringBuffer();
    boolean hasPublic = false;

    docTypeBuffer.append("<!DOCTYPE ").append(name);

    // Example: root name r, public id P and system id S give <!DOCTYPE r PUBLIC "P" "S">; with
    // only S it gives <!DOCTYPE r SYSTEM "S">; with only P it gives <!DOCTYPE r PUBLIC "P">.
    if (publicId != null && !publicId.equals("")) {
      docTypeBuffer.append(" PUBLIC \"").append(publicId).append("\"");
      hasPublic = true;
    }

    if (systemId != null && !systemId.equals("")) {
      if (! hasPublic) {
        docTypeBuffer.append(" SYSTEM");
      }
      docTypeBuffer.append(" \"").append(systemId).append("\"");
    }

    docTypeBuffer.append(">");

    this.docTypeString = docTypeBuffer.toString();

  }

  public void endDTD()
    throws SAXException {
  }

  public void startEntity(String name)
                                    throws SAXException {
  }

  public void endEntity(String name)
                                  throws SAXException {
  }

  public void startCDATA()
                     throws SAXException {
  }

  public void endCDATA()
                    throws SAXException {
  }



} // MethodPermissionImpl
