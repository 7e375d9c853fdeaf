/*
 * Reads and writes a single use-caller-identity XML element whose only data is an optional id
 * attribute. Static unmarshal methods build an instance, register it with a SAX parser as content,
 * lexical and error handler, and the parser then fills in its id, namespace declarations and
 * DOCTYPE. The same instance then acts as its own writer: marshal emits an XML declaration, the
 * stored DOCTYPE and the element with its namespaces and id. The currentUNode and parentUNode
 * links let SAX events pass to whichever node is active and return control to a parent when the
 * element ends.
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
 * Being both the data holder and the SAX handler means one object collects the parsed state that
 * is later written out again.
 */
public class UseCallerIdentityImpl
  extends DefaultHandler
  implements Cloneable, Unmarshallable, LexicalHandler, UseCallerIdentity {

  /**
   * Holds value of property id.
   */
  private String id;

  /**
   * Set by setId even when the value is null; the id attribute is written only when this is true
   * and the id is non-null.
   */
  private boolean idSet;

  /**
   * The DOCTYPE string to be used when writing this object to XML.
   */
  private String docTypeString;

  /**
   * The encoding to be used for output of this object to XML.
   */
  private String outputEncoding;

  /**
   * Used internally during unmarshalling.
   */
  private Unmarshallable currentUNode;

  /**
   * Used internally during unmarshalling.
   */
  private Unmarshallable parentUNode;

  /**
   * Used internally during unmarshalling.
   */
  private boolean thisNodeHandled = false;

  /**
   * Determine if the XML document being unmarshalled has a DTD
   * specified.
   */
  private boolean hasDTD;

  /**
   * Should validation be used for the XML document being
   * unmarshalled?
   */
  private boolean validate;

  /**
   * Maps each namespace prefix to its URI, in the order the HashMap yields them; an empty prefix
   * stands for the default namespace.
   */
  private Map namespaceMappings;
  /**
   * Both handlers are static, so one setting applies to every instance and every unmarshal call
   * until replaced.
   */
  private static EntityResolver entityResolver;
  private static ErrorHandler errorHandler;

  /**
   * When set, newInstance copies this object instead of calling the constructor, so its id,
   * DOCTYPE and encoding become the defaults.
   */
  private static UseCallerIdentityImpl prototype = null;

  public static void setPrototype(UseCallerIdentityImpl p) {
    prototype = p;
  }

  public static UseCallerIdentityImpl newInstance() {
    try {
      if (prototype != null) {
        UseCallerIdentityImpl copy = (UseCallerIdentityImpl) prototype.clone();
        // Object.clone is shallow, so without a new map the copy would add its prefixes to the
        // prototype's own map.
        copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
        return copy;
      }
      else
        return (new UseCallerIdentityImpl());
    }
    catch (CloneNotSupportedException ex) {
      // Should never happen!
    }
    return null;
  }

  /**
   * Starts with no id, an empty DOCTYPE, no DTD seen and validation off.
   */
  public UseCallerIdentityImpl() {
    this.idSet = false;
    this.docTypeString = "";
    this.hasDTD = false;
    this.validate = false;
    namespaceMappings = (Map) new HashMap();
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
    idSet = true;
  }

  /**
   * Reuses the parser callback to build the DOCTYPE text; startDTD as shown throws no
   * SAXException, so the catch is not reached.
   */
  public void setDocType(String name, String publicId, String systemId) {
    try {
      startDTD(name, publicId, systemId);
    }
    catch (SAXException ex) {
      // Should never happen!
    }
  }

  public void setOutputEncoding(String encoding) {
    this.outputEncoding = encoding;
  }

  public void marshal(File file) throws IOException {
    FileOutputStream w = new FileOutputStream(file);
    marshal(w);
  }

  public void marshal(OutputStream os) throws IOException {
    // Falls back to UTF-8, the same name marshal(Writer) puts in the XML declaration, so the
    // declared and actual encodings agree.
    OutputStreamWriter w = new OutputStreamWriter(os, outputEncoding != null ? outputEncoding : "UTF-8");
    marshal(w);
  }

  public void marshal(Writer w) throws IOException {
    w.write("<?xml version=\"1.0\" ");
    if (outputEncoding != null) {
      w.write("encoding=");
      w.write("\"");
      w.write(outputEncoding);
      w.write("\"?>\n\n");
    }
    else
      w.write("encoding=\"UTF-8\"?>\n\n");
    // An empty DOCTYPE still leaves a blank line before the element.
    w.write(docTypeString);
    w.write("\n");
    writeXMLRepresentation(w, "");
    w.flush();
    // Closing the writer also closes the stream or file it wraps, so callers cannot append after
    // marshalling.
    w.close();
  }

  /**
   * The string s is written first as an indentation prefix; marshal passes an empty one.
   */
  protected void writeXMLRepresentation(Writer w, String s)
    throws IOException {
    w.write(s);
    w.write("<use-caller-identity");

    // Each declaration is followed by a newline and eight spaces, so the attributes that follow
    // start on a new indented line.
    for (Iterator i = namespaceMappings.keySet().iterator(); i.hasNext();) {
      String prefix = (String) i.next();
      String uri = (String) namespaceMappings.get(prefix);
      w.write(" xmlns");
      // For prefix "" this writes xmlns="uri"; for prefix "p" it writes xmlns:p="uri".
      if (!prefix.trim().equals("")) {
        w.write(":");
        w.write(prefix);
      }
      w.write("=\"");
      w.write(uri);
      w.write("\"\n        ");
    }

    if (idSet && id != null) {
      w.write(" id=\"");
      w.write(escapeAttributeValue(id));
      w.write("\"");
    }

    w.write("/>\n");
  }

  private String escapeAttributeValue(String value) {
    String s2 = value;
    // For example a"b becomes a&quot;b. The inserted text holds no quote, so it is not matched
    // again.
    for (int i = 0; i < s2.length(); i++) {
      if (s2.charAt(i) == '\"') {
        s2 = s2.substring(0, i) + "&quot;" + s2.substring(i + 1);
      } else if (s2.charAt(i) == '<') {
        s2 = s2.substring(0, i) + "&lt;" + s2.substring(i + 1);
      } else if (s2.charAt(i) == '&') {
        s2 = s2.substring(0, i) + "&amp;" + s2.substring(i + 1);
      }
    }
    return s2;
  }

  /**
   * Same scan as escapeAttributeValue but for element text, also mapping > to &gt;; for example
   * x&y becomes x&amp;y, and the loop resumes after the inserted &, so it is never escaped twice.
   */
  private String escapeTextValue(String value) {
    String s2 = value;
    for (int i = 0; i < s2.length(); i++) {
      char c = s2.charAt(i);
      if (c == '<') {
        s2 = s2.substring(0, i) + "&lt;" + s2.substring(i + 1);
      }
      else if (c == '>') {
        s2 = s2.substring(0, i) + "&gt;" + s2.substring(i + 1);
      }
      else if (c == '&') {
        s2 = s2.substring(0, i) + "&amp;" + s2.substring(i + 1);
      }
    }
    return s2;
  }

  public static void setEntityResolver(EntityResolver resolver) {
    UseCallerIdentityImpl.entityResolver = resolver;
  }

  public static void setErrorHandler(ErrorHandler handler) {
    UseCallerIdentityImpl.errorHandler = handler;
  }

  public static UseCallerIdentity unmarshal(File file)
    throws IOException {
    return unmarshal(new InputSource(new FileInputStream(file)), false);
  }

  public static UseCallerIdentity unmarshal(File file, boolean validate)
    throws IOException {
    return unmarshal(new InputSource(new FileInputStream(file)), validate);
  }

  public static UseCallerIdentity unmarshal(InputStream is)
    throws IOException {
    return unmarshal(new InputSource(is), false);
  }

  public static UseCallerIdentity unmarshal(InputStream is, boolean validate)
    throws IOException {
    return unmarshal(new InputSource(is), validate);
  }

  public static UseCallerIdentity unmarshal(Reader reader)
    throws IOException {
    return unmarshal(reader, false);
  }

  public static UseCallerIdentity unmarshal(Reader reader, boolean validate)
    throws IOException {
    return unmarshal(new InputSource(reader), validate);
  }

  /**
   * Every public unmarshal overload ends here, with validation off unless it was passed as true.
   */
  private static UseCallerIdentity unmarshal(InputSource inputSource, boolean validate)
    throws IOException {
    UseCallerIdentityImpl uNode = newInstance();
    uNode.setValidating(validate);
    uNode.setCurrentUNode(uNode);
    uNode.setParentUNode(null);

    XMLReader xmlReader = null;
    String parserName = null;
    // The org.xml.sax.driver system property can pick another SAX parser class; Xerces is the
    // default.
    parserName =
      System.getProperty("org.xml.sax.driver",
        "org.apache.xerces.parsers.SAXParser");

    try {
      xmlReader = XMLReaderFactory.createXMLReader(parserName);
      if (entityResolver != null)
        xmlReader.setEntityResolver(entityResolver);

      // The instance itself takes errors, lexical events such as the DOCTYPE, and content events,
      // so one parse fills in a single object.
      xmlReader.setErrorHandler(uNode);
      xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler",
        uNode);
      xmlReader.setContentHandler(uNode);
    }
    catch (SAXException ex) {
      throw new IOException("Could not load XML parser: " + ex.getMessage());
    }
    // Do not expand external general entities; a parser lacking the feature is not used
    try {
      xmlReader.setFeature("http://xml.org/sax/features/external-general-entities",
        false);
    }
    catch (SAXException ex) {
      throw new IOException("Could not load XML parser: " + ex.getMessage());
    }
    try {
      xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities",
        false);
      // The load-external-dtd flag is an Apache feature name; a parser that does not recognize it
      // makes unmarshal fail with an IOException.
      xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
        false);
    }
    catch (SAXException ex) {
      throw new IOException("Could not load XML parser: " + ex.getMessage());
    }
    try {
      xmlReader.setFeature("http://xml.org/sax/features/validation",
        validate);
      // Namespace processing gives startElement the local name without prefix and reports prefixes
      // through startPrefixMapping rather than as xmlns attributes.
      xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
      xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes",
        false);
      xmlReader.parse(inputSource);
    }
    catch (SAXException ex) {
      throw new IOException("Error parsing XML document: " + ex.getMessage());
    }
    // Parse problems come out as IOException, with the SAX message kept in its text.
    return uNode;
  }

  public Unmarshallable getParentUNode() {
    return parentUNode;
  }

  public void setParentUNode(Unmarshallable node) {
    parentUNode = node;
  }

  public Unmarshallable getCurrentUNode() {
    return currentUNode;
  }

  public void setCurrentUNode(Unmarshallable node) {
    currentUNode = node;
  }

  /**
   * Set whether or not this XML document should be validated.
   */
  public void setValidating(boolean flag) {
    validate = flag;
  }

  public void startDocument() throws SAXException {
    // Nothing to do
  }

  /**
   * Called by the SAX parser; the document locator is not used.
   */
  public void setDocumentLocator(Locator locator) {
    // Nothing to do
  }

  /**
   * Records every prefix the parser announces, including those declared on nested elements, so all
   * of them are written back on marshal.
   */
  public void startPrefixMapping(String prefix, String uri)
    throws SAXException {
    namespaceMappings.put(prefix, uri);
  }

  public void startElement(
    String namespaceURI,
    String localName,
    String qName,
    Attributes atts)
    throws SAXException {
    ContentHandler currentHandler = getCurrentUNode();
    // While a child node is active, events go to it untouched; Unmarshallable has to be a
    // ContentHandler for this assignment to compile.
    if (currentHandler != this) {
      currentHandler.startElement(namespaceURI, localName, qName, atts);
      return;
    }

    // Only the first use-caller-identity element is read; later ones and elements with other names
    // are ignored.
    if (!localName.equals("use-caller-identity") || thisNodeHandled)
      return;

    int len = atts.getLength();
    for (int i = 0; i < len; i++) {
      String name = atts.getLocalName(i);
      String valu = atts.getValue(i);
      if (name.equals("id")) {
        this.setId(valu);
      }
    }
    thisNodeHandled = true;
  }

  public void endElement(String namespaceURI, String localName, String qName)
    throws SAXException {
    ContentHandler currentHandler = getCurrentUNode();
    if (currentHandler != this) {
      currentHandler.endElement(namespaceURI, localName, qName);
      return;
    }

    // The current node here is this object, so control goes back to its parent, which makes itself
    // the current node; at top level the parent is null and nothing changes.
    Unmarshallable parentUNode = getCurrentUNode().getParentUNode();
    if (parentUNode != null)
      parentUNode.setCurrentUNode(parentUNode);
  }

  public void characters(char[] ch, int start, int length)
    throws SAXException {
    ContentHandler currentHandler = getCurrentUNode();
    if (currentHandler != this) {
      currentHandler.characters(ch, start, length);
      return;
    }

    String s = new String(ch, start, length);
    s = s.trim();
  }

  public void comment(char[] ch, int start, int length)
    throws SAXException {
    // Nothing to do
  }

  /**
   * Warnings are dropped unless a static error handler is set.
   */
  public void warning(SAXParseException exception) throws SAXException {
    if (errorHandler != null)
      errorHandler.warning(exception);
  }

  /**
   * With validation on and no DOCTYPE seen, any recoverable error turns into this fixed message in
   * place of the parser's own.
   */
  public void error(SAXParseException exception) throws SAXException {
    if (validate && !hasDTD)
      throw new SAXException(
        "Validation is turned on, but no DTD has been specified in "
          + "the input XML document. Please supply a DTD through a "
          + "DOCTYPE reference.");
    // Without a handler, errors stop the parse only when validating; otherwise they are ignored.
    if (errorHandler != null)
      errorHandler.error(exception);
    else if (validate)
      throw exception;
  }

  public void fatalError(SAXParseException exception) throws SAXException {
    if (validate && !hasDTD)
      throw new SAXException(
        "Validation is turned on, but no DTD has been specified in "
          + "the input XML document. Please supply a DTD through a "
          + "DOCTYPE reference.");
    if (errorHandler != null)
      errorHandler.fatalError(exception);
  }

  /**
   * Called by the parser when it reads a DOCTYPE, and by setDocType; for name n, public id p and
   * system id s it builds <!DOCTYPE n PUBLIC "p" "s">, and with only s, <!DOCTYPE n SYSTEM "s">.
   */
  public void startDTD(String name, String publicId, String systemId)
    throws SAXException {
    // A null or empty name clears the DOCTYPE but leaves hasDTD as it was.
    if (name == null || name.equals("")) {
      docTypeString = "";
      return;
    }
    hasDTD = true;
    StringBuffer sb = new StringBuffer();
    boolean hasPublic = false;
    sb.append("<!DOCTYPE ").append(name);
    if (publicId != null && !publicId.equals("")) {
      sb.append(" PUBLIC \"").append(publicId).append("\"");
      hasPublic = true;
    }
    if (systemId != null && !systemId.equals("")) {
      // SYSTEM is written only without a public id, since after PUBLIC the system literal follows
      // on its own.
      if (!hasPublic)
        sb.append(" SYSTEM");
      sb.append(" \"").append(systemId).append("\"");
    }
    sb.append(">");
    docTypeString = sb.toString();
  }

  public void endDTD() throws SAXException {
    // Nothing to do
  }

  public void startEntity(String name) throws SAXException {
    // Nothing to do
  }

  public void endEntity(String name) throws SAXException {
    // Nothing to do
  }

  public void startCDATA() throws SAXException {
    // Nothing to do
  }

  public void endCDATA() throws SAXException {
    // Nothing to do
  }

}
