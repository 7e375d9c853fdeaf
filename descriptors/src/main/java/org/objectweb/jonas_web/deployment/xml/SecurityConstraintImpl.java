/*
 * Holds one security-constraint element of a web deployment descriptor and converts it to and from
 * XML. The element has an optional display name, a list of web resource collections, optional auth
 * and user-data constraints, and an id attribute. Unmarshalling makes a root instance the SAX
 * content, lexical and error handler. startElement then creates a child object for each recognised
 * element, makes it the current node, and forwards later events to it until currentUNode points
 * back at this object. Marshalling writes the XML declaration, the stored DOCTYPE, then this
 * element and its children recursively with deeper indentation.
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

public class SecurityConstraintImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, SecurityConstraint {
  private DisplayName displayName;
  /**
   * Created by the constructor and copied by newInstance. addWebResourceCollection, startElement
   * and writeXMLRepresentation use it without a null check.
   */
  private List webResourceCollectionList;
  private AuthConstraint authConstraint;
  private UserDataConstraint userDataConstraint;
  private String id;
  /**
   * Records whether setId was called. It stays false for a parsed element that has no id
   * attribute.
   */
  private boolean idSet;
  /**
   * DOCTYPE text written by marshal. It stays empty until startDTD or setDocType supply a
   * non-empty root element name.
   */
  private String docTypeString;
  private String outputEncoding;
  /**
   * Receives forwarded SAX events. It is this object while its own content is parsed, and a child
   * while inside that child's element.
   */
  private Unmarshallable currentUNode;
  /**
   * Null for the root built by unmarshal, so endElement on the root restores nothing.
   */
  private Unmarshallable parentUNode;
  /**
   * Ensures that only the first security-constraint start tag seen by this object reads the id
   * attribute.
   */
  private boolean thisNodeHandled;
  /**
   * Set by startDTD when a root element name is given. error and fatalError use it to report a
   * missing DOCTYPE under validation.
   */
  private boolean hasDTD;
  private boolean validate;
  /**
   * Maps prefix to URI as reported by startPrefixMapping. An empty prefix stands for the default
   * namespace.
   */
  private Map namespaceMappings;
  /**
   * Static, so one resolver and one error handler serve every parse in the JVM.
   */
  private static EntityResolver entityResolver;
  private static ErrorHandler errorHandler;

  public DisplayName getDisplayName() {
    return displayName;
  }

  public void setDisplayName(DisplayName displayName) {
    this.displayName = displayName;
  }

  public List getWebResourceCollectionList() {
    return webResourceCollectionList;
  }

  public void setWebResourceCollectionList(List webResourceCollectionList) {
    this.webResourceCollectionList = webResourceCollectionList;
  }

  public void addWebResourceCollection(WebResourceCollection webResourceCollection) {
    webResourceCollectionList.add(webResourceCollection);
  }

  public void removeWebResourceCollection(WebResourceCollection webResourceCollection) {
    webResourceCollectionList.remove(webResourceCollection);
  }

  public AuthConstraint getAuthConstraint() {
    return authConstraint;
  }

  public void setAuthConstraint(AuthConstraint authConstraint) {
    this.authConstraint = authConstraint;
  }

  public UserDataConstraint getUserDataConstraint() {
    return userDataConstraint;
  }

  public void setUserDataConstraint(UserDataConstraint userDataConstraint) {
    this.userDataConstraint = userDataConstraint;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
    idSet = true;
  }

  /**
   * Reuses startDTD to build docTypeString. That also sets hasDTD when rootElement is non-empty,
   * and startDTD here throws nothing.
   */
  public void setDocType(String rootElement, String publicId, String systemId) {
    try {
      startDTD(rootElement, publicId, systemId);
    } catch (SAXException saxe) {

    }
  }

  public void setOutputEncoding(String outputEncoding) {
    this.outputEncoding = outputEncoding;
  }

  /**
   * The stream opened here is closed by marshal(Writer) when it finishes.
   */
  public void marshal(File file) throws IOException {
    marshal(new FileOutputStream(file));
  }

  public void marshal(OutputStream out) throws IOException {
    // The charset matches the encoding written into the declaration: outputEncoding, or UTF-8 when
    // it is null.
    marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
  }

  /**
   * Flushes and closes the writer at the end, so the caller cannot write anything after the
   * element.
   */
  public void marshal(Writer out) throws IOException {
    out.write("<?xml version=\"1.0\" ");
    if (outputEncoding != null) {
      out.write("encoding=\"");
      out.write(outputEncoding);
      out.write("\"?>\n\n");
    } else out.write("encoding=\"UTF-8\"?>\n\n");
    // With no DOCTYPE this writes an empty string, leaving only the extra newline after the
    // declaration.
    out.write(docTypeString);
    out.write("\n");
    writeXMLRepresentation(out, "");
    out.flush();
    out.close();
  }

  /**
   * Each child is cast to its implementation class so that its writeXMLRepresentation can be
   * called with the indent two spaces deeper. Children set through the setters must be those
   * classes, or a ClassCastException follows.
   */
  protected void writeXMLRepresentation(Writer out, String indent) throws IOException {
    out.write(indent); out.write("<security-constraint");
    // Each mapping becomes an xmlns attribute in HashMap iteration order. Prefix j with URI u
    // writes xmlns:j="u", and a blank prefix writes xmlns="u".
    for (Iterator i = namespaceMappings.keySet().iterator(); i.hasNext();) {
      String prefix = (String)i.next();
      String uri = (String)namespaceMappings.get(prefix);
      out.write(" xmlns");
      if (!prefix.trim().equals("")) {
        out.write(":"); out.write(prefix);
      }
      out.write("=\""); out.write(uri); out.write("\"\n        ");
    }
    // The id attribute is written only after setId, and only when the id is not null.
    if (idSet && id != null) {
      out.write(" id=\""); out.write(escapeAttributeValue(id)); out.write("\"");
    }
    out.write(">");
    out.write("\n");
    // Children are always written in this order: display-name, then every web-resource-collection,
    // auth-constraint and user-data-constraint, whatever order they were parsed in.
    if (displayName != null) {
      ((DisplayNameImpl)displayName).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
    }
    for (Iterator i = webResourceCollectionList.iterator(); i.hasNext();) {
      ((WebResourceCollectionImpl)i.next()).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
    }
    if (authConstraint != null) {
      ((AuthConstraintImpl)authConstraint).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
    }
    if (userDataConstraint != null) {
      ((UserDataConstraintImpl)userDataConstraint).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
    }
    out.write(indent); out.write("</security-constraint>\n");
  }

  /**
   * Only double quotes, ampersands and less-than signs are replaced. The loop rescans the grown string, and the index then points
   * at the '&' of the entity, so nothing is escaped twice. For example, a"b becomes a&quot;b.
   */
  private String escapeAttributeValue(String value) {
    String newValue = value;
    for (int i = 0; i < newValue.length(); i++) {
      char ch = newValue.charAt(i);
      if (ch == '\"') {
	newValue = new StringBuffer().append(newValue.substring(0, i)).append("&quot;").append(newValue.substring(i+1)).toString();
      } else if (ch == '<') {
	newValue = new StringBuffer().append(newValue.substring(0, i)).append("&lt;").append(newValue.substring(i+1)).toString();
      } else if (ch == '&') {
	newValue = new StringBuffer().append(newValue.substring(0, i)).append("&amp;").append(newValue.substring(i+1)).toString();
      }
    }
    return newValue;
  }

  /**
   * Escapes element text with the same rescanning loop as escapeAttributeValue, but handles '>'
   * instead of double quotes. For example, a<b becomes a&lt;b.
   */
  private String escapeTextValue(String value) {
    String newValue = value;
    for (int i = 0; i < newValue.length(); i++) {
      char ch = newValue.charAt(i);
      if (ch == '<') {
	newValue = new StringBuffer().append(newValue.substring(0, i)).append("&lt;").append(newValue.substring(i+1)).toString();
      } else if (ch == '>') {
	newValue = new StringBuffer().append(newValue.substring(0, i)).append("&gt;").append(newValue.substring(i+1)).toString();
      } else if (ch == '&') {
	newValue = new StringBuffer().append(newValue.substring(0, i)).append("&amp;").append(newValue.substring(i+1)).toString();
      }
    }
    return newValue;
  }

  /**
   * Affects only unmarshal calls made after it. A null value leaves the parser's default resolver.
   */
  public static void setEntityResolver(EntityResolver resolver) {
    entityResolver = resolver;
  }

  /**
   * Consulted by warning, error and fatalError of every instance, since the field is static.
   */
  public static void setErrorHandler(ErrorHandler handler) {
    errorHandler = handler;
  }

  /**
   * The File and InputStream forms without a flag parse without validation.
   */
  public static SecurityConstraint unmarshal(File file) throws IOException {
    return unmarshal(new InputSource(new FileInputStream(file)), false);
  }

  public static SecurityConstraint unmarshal(File file, boolean validate) throws IOException {
    return unmarshal(new InputSource(new FileInputStream(file)), validate);
  }

  public static SecurityConstraint unmarshal(InputStream in) throws IOException {
    return unmarshal(new InputSource(in), false);
  }

  public static SecurityConstraint unmarshal(InputStream in, boolean validate) throws IOException {
    return unmarshal(new InputSource(in), validate);
  }

  public static SecurityConstraint unmarshal(Reader in) throws IOException {
    return unmarshal(in, false);
  }

  public static SecurityConstraint unmarshal(Reader in, boolean validate) throws IOException {
    return unmarshal(new InputSource(in), validate);
  }

  /**
   * Builds a fresh root, possibly a prototype clone, as its own current node with no parent, so
   * startElement handles the outer element itself.
   */
  private static SecurityConstraint unmarshal(InputSource saxIn, boolean validate) throws IOException {
    SecurityConstraintImpl root = newInstance();
    root.setValidating(validate);
    root.setCurrentUNode(root);
    root.setParentUNode(null);
    XMLReader reader = null;
    // The parser class comes from the org.xml.sax.driver system property, with Xerces SAXParser as
    // the default. A creation failure is turned into an IOException.
    String parserClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
    try {
      reader = XMLReaderFactory.createXMLReader(parserClassName);
      if (entityResolver != null) {
        reader.setEntityResolver(entityResolver);
      }
      // The root is the error handler, so its validation rules run before the static errorHandler
      // is consulted.
      reader.setErrorHandler(root);
      reader.setProperty("http://xml.org/sax/properties/lexical-handler", (LexicalHandler)root);
      reader.setContentHandler(root);
    } catch (SAXException e) {
      throw new IOException("Could not load XML parser: " + (Object)e.getMessage());
    }
    try {
      reader.setFeature("http://xml.org/sax/features/validation", validate);
      reader.setFeature("http://xml.org/sax/features/namespaces", true);
      reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
      // External general and parameter entities are never loaded; without validation, the
      // external DTD is also skipped.
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      if (!validate) {
        try {
          // This is a Xerces feature. A parser that rejects it throws a SAXException, which the
          // outer catch turns into an IOException before parsing starts.
          reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
          throw e;
        }
      }
      reader.parse(saxIn);
    } catch (SAXException e) {
      // Only the message survives; the SAXParseException and its location are not kept.
      throw new IOException("Error parsing XML document: " + (Object)e.getMessage());
    }
    // The root now holds the parsed id and child objects.
    return (SecurityConstraint)root;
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

  public void setValidating(boolean validate) {
    this.validate = validate;
  }

  public void startDocument() throws SAXException {
  }

  public void setDocumentLocator(Locator locator) {
  }

  public void startPrefixMapping(String prefix, String uri) throws SAXException {
    // Mappings declared on nested elements also land here, because this handler does not forward
    // prefix events to children. A repeated prefix keeps the last URI.
    namespaceMappings.put(prefix, uri);
  }

  /**
   * If a child is current, the event goes to it. Otherwise, display-name, auth-constraint and
   * user-data-constraint create a child only when none exists yet, so later duplicates are
   * ignored. Each web-resource-collection is appended. Unknown elements at this level are dropped.
   * For <security-constraint id="sc1"><web-resource-collection>, id becomes sc1 and the new
   * collection becomes the current node.
   */
  public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
    ContentHandler handler = getCurrentUNode();
    if (handler != this) {
      handler.startElement(uri, localName, name, atts);
    } else if (localName.equals("security-constraint") && !thisNodeHandled) {
      for (int i = 0, len = atts.getLength(); i < len; i++) {
        // The local name is compared, so a prefixed id attribute also matches under namespace
        // processing.
        String attName = atts.getLocalName(i);
        String attValue = atts.getValue(i);
        if (attName.equals("id")) {
          setId(attValue);
        }
      }
      thisNodeHandled = true;
    } else if (localName.equals("display-name") && displayName == null) {
      DisplayNameImpl displayNameI = DisplayNameImpl.newInstance();
      // The child's parent is this object, and the child gets the start tag itself so that it can
      // read its own attributes.
      displayNameI.setParentUNode(getCurrentUNode());
      displayNameI.setCurrentUNode(displayNameI);
      setCurrentUNode(displayNameI);
      displayNameI.startElement(uri, localName, name, atts);
      displayName = displayNameI;
    } else if (localName.equals("web-resource-collection")) {
      WebResourceCollectionImpl webResourceCollectionI = WebResourceCollectionImpl.newInstance();
      webResourceCollectionI.setParentUNode(getCurrentUNode());
      webResourceCollectionI.setCurrentUNode(webResourceCollectionI);
      setCurrentUNode(webResourceCollectionI);
      webResourceCollectionI.startElement(uri, localName, name, atts);
      webResourceCollectionList.add(webResourceCollectionI);
    } else if (localName.equals("auth-constraint") && authConstraint == null) {
      AuthConstraintImpl authConstraintI = AuthConstraintImpl.newInstance();
      authConstraintI.setParentUNode(getCurrentUNode());
      authConstraintI.setCurrentUNode(authConstraintI);
      setCurrentUNode(authConstraintI);
      authConstraintI.startElement(uri, localName, name, atts);
      authConstraint = authConstraintI;
    } else if (localName.equals("user-data-constraint") && userDataConstraint == null) {
      UserDataConstraintImpl userDataConstraintI = UserDataConstraintImpl.newInstance();
      userDataConstraintI.setParentUNode(getCurrentUNode());
      userDataConstraintI.setCurrentUNode(userDataConstraintI);
      setCurrentUNode(userDataConstraintI);
      userDataConstraintI.startElement(uri, localName, name, atts);
      userDataConstraint = userDataConstraintI;
    }
  }

  public void endElement(String uri, String localName, String name) throws SAXException {
    ContentHandler handler = getCurrentUNode();
    if (handler != this) {
      handler.endElement(uri, localName, name);
    } else {
      // Reached at this element's own end tag, and also at end tags of ignored elements. It hands
      // the current-node role back to the parent, if any.
      Unmarshallable parentUNode = getCurrentUNode().getParentUNode();
      if (parentUNode != null)  parentUNode.setCurrentUNode(parentUNode);
    }
  }

  public void characters(char[] ch, int start, int length) throws SAXException {
    ContentHandler handler = getCurrentUNode();
    if (handler != this) {
      handler.characters(ch, start, length);
    } else new String(ch, start, length).trim();
  }

  public void comment(char[] ch, int start, int length) throws SAXException {
  }

  public void warning(SAXParseException e) throws SAXException {
    if (errorHandler != null) errorHandler.warning(e);
  }

  /**
   * When validating without a DOCTYPE, every recoverable error is replaced by an explanatory
   * SAXException. Otherwise the static handler decides. Without a handler, errors are rethrown
   * only when validating and ignored otherwise.
   */
  public void error(SAXParseException e) throws SAXException {
    if (validate && !hasDTD) 
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    if (errorHandler != null) errorHandler.error(e);
    else if (validate) throw e;
  }

  /**
   * Unlike error, this returns without throwing when no handler is set and a DOCTYPE exists.
   */
  public void fatalError(SAXParseException e) throws SAXException {
    if (validate && !hasDTD)
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    if (errorHandler != null) errorHandler.fatalError(e);
  }

  /**
   * Root web-app with public id P and system id S gives <!DOCTYPE web-app PUBLIC "P" "S">. Only
   * the system id gives <!DOCTYPE web-app SYSTEM "S">. A null or empty root gives an empty string
   * and leaves hasDTD unchanged.
   */
  public void startDTD(String rootElement, String publicId, String systemId) throws SAXException {
    if (rootElement == null || rootElement.equals("")) {
      docTypeString = "";
    } else {
      hasDTD = true;
      StringBuffer buf = new StringBuffer();
      boolean writtenType = false;
      buf.append("<!DOCTYPE ").append(rootElement);
      if (publicId != null && !publicId.equals("")) {
        buf.append(" PUBLIC \"").append(publicId).append("\"");
        writtenType = true;
      }
      if (systemId != null && !systemId.equals("")) {
        if (!writtenType)  buf.append(" SYSTEM");
        buf.append(" \"").append(systemId).append("\"");
      }
      buf.append(">");
      docTypeString = buf.toString();
    }
  }

  public void endDTD() throws SAXException {
  }

  public void startEntity(String name) throws SAXException {
  }

  public void endEntity(String name) throws SAXException {
  }

  public void startCDATA() throws SAXException {
  }

  public void endCDATA() throws SAXException {
  }

  /**
   * When set, newInstance clones this object instead of calling the constructor.
   */
  private static SecurityConstraintImpl prototype = null;

  public static void setPrototype(final SecurityConstraintImpl newPrototype) {
    prototype = newPrototype;
  }

  /**
   * A prototype is cloned with its own copies of its lists and map. Returns null if cloning
   * is refused.
   */
  public static SecurityConstraintImpl newInstance() {
    try {
      if (prototype == null) {
        return new SecurityConstraintImpl();
      }
      // Object.clone copies fields shallowly. The two collections are copied below, while the
      // child objects, currentUNode and parentUNode stay shared with the prototype.
      SecurityConstraintImpl copy = (SecurityConstraintImpl) prototype.clone();
      copy.webResourceCollectionList = new LinkedList(prototype.webResourceCollectionList);
      copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
      return copy;
    } catch (CloneNotSupportedException cnse) {
      return null;
    }
  }

  /**
   * Starts with an empty list and map, no id, no DOCTYPE and validation off.
   */
  public SecurityConstraintImpl() {
    webResourceCollectionList = new LinkedList();
    thisNodeHandled = false;
    idSet = false;
    docTypeString = "";
    hasDTD = false;
    validate = false;
    namespaceMappings = new HashMap();
  }

}
