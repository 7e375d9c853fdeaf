/*
 * Parses and writes one description XML element, made of its text and an optional id attribute.
 * unmarshal creates an instance, possibly by cloning a registered prototype, and attaches it to a
 * SAX reader as content, lexical and error handler. The callbacks then record the id, the text,
 * the prefix declarations and any DOCTYPE. marshal writes an XML declaration, that DOCTYPE and the
 * element. Every content callback first checks the current node and passes the event on unless the
 * current node is this object. The parent link lets an enclosing node resume handling when the
 * element ends.
 */
package org.objectweb.jonas_rar.deployment.xml;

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

public class DescriptionImpl extends DefaultHandler implements
         Cloneable, Unmarshallable, LexicalHandler, Description {

  /**
   * Text of the element. It is null until set or parsed; endElement trims it, or sets it to ""
   * when no characters arrived.
   */
  private String  value;
  private boolean zeus_ValueSet;

  private String  id;
  private boolean zeus_IdSet;

  /**
   * Written by marshal right after the declaration. It stays "" until startDTD receives a
   * non-empty root name.
   */
  private String docTypeString;
  private String outputEncoding;
  /**
   * Receiver of the SAX callbacks. startElement, endElement and characters pass the event on
   * whenever it is not this object.
   */
  private Unmarshallable zeus_currentUNode;
  private Unmarshallable zeus_parentUNode;
  /**
   * Guards the id so that only the first description start tag seen by this object sets it.
   */
  private boolean zeus_thisNodeHandled = false;

  public static void setPrototype(DescriptionImpl pt) {
    prototype = pt;
  }

  /**
   * The clone shares the prototype's field values, including any value, id and handled flag. Only
   * the prefix map is replaced by a fresh copy, so parsing into the clone cannot add entries to
   * the prototype's map.
   */
  public static DescriptionImpl newInstance() {
    try {
      if (prototype == null) {
        return new DescriptionImpl();
      }
      DescriptionImpl copy = (DescriptionImpl) prototype.clone();
      copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
      return copy;
    }
    catch(CloneNotSupportedException ce) {
      return null;
    }
  }

  public DescriptionImpl() {
    docTypeString = "";
    hasDTD = false;
    validate = false;
    namespaceMappings = new HashMap();
  }

  public String getValue() {
    return value;
  }

  public void setValue(String v) {
    value = v; 
    zeus_ValueSet = true;
  }

  public String getId() {
    return id;
  }

  public void setId(String v) {
    id = v;
    zeus_IdSet = true;
  }

  /**
   * Delegates to startDTD, which builds docTypeString and sets hasDTD for a non-empty name.
   * Nothing in startDTD throws, so the empty catch is never entered from it.
   */
  public void setDocType(String name, String publicId, String systemId) {
    try {
      startDTD(name, publicId, systemId);
    }
    catch(SAXException e) {
    }
  }

  public void setOutputEncoding(String enc) {
    outputEncoding = enc;
  }

  /**
   * Wraps the file stream directly in a writer using outputEncoding, or UTF-8 when it is null. The
   * closing in marshal(Writer) releases the file.
   */
  public void marshal(File f) throws IOException {
    marshal(new OutputStreamWriter(new FileOutputStream(f), outputEncoding != null ? outputEncoding : "UTF-8"));
  }

  public void marshal(OutputStream os) throws IOException {
    marshal(new OutputStreamWriter(os, outputEncoding != null ? outputEncoding : "UTF-8"));
  }

  /**
   * When the caller supplies the Writer, the declaration still names outputEncoding or UTF-8, even
   * if the writer uses another charset. The writer is closed at the end.
   */
  public void marshal(Writer w) throws IOException {
    w.write("<?xml version=\"1.0\" ");
    if(outputEncoding != null) {
      w.write("encoding=\"");
      w.write(outputEncoding);
      w.write("\"?>\n\n");
    }
    else {
      w.write("encoding=\"UTF-8\"?>\n\n");
    }
    w.write(docTypeString);
    w.write("\n");
    writeXMLRepresentation(w, "");
    w.flush();
    w.close();
  }

  /**
   * Example: with no prefixes, id "d<1" and text "a&b", the output is <description
   * id="d&lt;1">a&amp;b</description>. tab indents only the opening tag, and marshal passes "".
   */
  protected  void writeXMLRepresentation(Writer w, String tab)
    throws IOException {

    w.write(tab);
    w.write("<description");
    Iterator iter = namespaceMappings.keySet().iterator();
    while (iter.hasNext()) {
      String prefix = (String) iter.next();
      String ns = (String) namespaceMappings.get(prefix);
      w.write(" xmlns");
      // A prefix that is empty after trimming becomes a plain xmlns default declaration. Each
      // declaration is followed by a newline and eight spaces.
      if(!prefix.trim().equals("")) {
        w.write(":");
        w.write(prefix);
      }
      w.write("=\"");
      w.write(ns);
      w.write("\"\n        ");
    }
    // Both conditions are needed: setId may never have run, or may have been given null.
    if (zeus_IdSet && id != null) {
      w.write(" id=\"");
      w.write(escapeAttributeValue(id));
      w.write("\"");
    }
    // Only a null value gives the self-closing form. A parsed element always has at least "", so
    // it comes back as an open and close pair.
    if (getValue() != null) {
      w.write(">");
      w.write(escapeTextValue(getValue()));
      w.write("</description>\n");
    }
    else {
      w.write("/>\n");
    }
  }

  private String escapeAttributeValue(String orig) {
    String altered = orig;
    // The inserted "&quot;" holds no quote, so scanning on from i never matches it again. For
    // example, a"b becomes a&quot;b.
    for (int i = 0;i < altered.length();i++) {
      if (altered.charAt(i) == '"') {
        altered = new StringBuffer().append(altered.substring(0, i)).append("&quot;").append(altered.substring(i + 1)).toString();
      } else if (altered.charAt(i) == '<') {
        altered = new StringBuffer().append(altered.substring(0, i)).append("&lt;").append(altered.substring(i + 1)).toString();
      } else if (altered.charAt(i) == '&') {
        altered = new StringBuffer().append(altered.substring(0, i)).append("&amp;").append(altered.substring(i + 1)).toString();
      }
    }
    return altered;
  }

  private String escapeTextValue(String orig) {
    String altered = orig;
    // Only &, < and > are replaced, and scanning resumes after the inserted entity's first
    // character, so no entity is replaced again. For example, 1<2 becomes 1&lt;2.
    for (int i = 0;i < altered.length();i++) {
      char c = altered.charAt(i);
      if (c == '&') {
        altered = new StringBuffer().append(altered.substring(0, i)).append("&amp;").append(altered.substring(i + 1)).toString();
      }
      else if (c == '<') {
        altered = new StringBuffer().append(altered.substring(0, i)).append("&lt;").append(altered.substring(i + 1)).toString();
      }
      else {
        if (c == '>') {
          altered = new StringBuffer().append(altered.substring(0, i)).append("&gt;").append(altered.substring(i + 1)).toString();
        }
      }
    }
    return altered;
  }

  public static void setEntityResolver(EntityResolver resolver) {
    entityResolver = resolver;
  }

  public static void setErrorHandler(ErrorHandler handler) {
    errorHandler = handler;
  }

  public static Description unmarshal(File f) throws IOException {
    return unmarshal(new InputSource(new FileInputStream(f)), false);
  }

  public static Description unmarshal(File f, boolean v) throws IOException {
    return unmarshal(new InputSource(new FileInputStream(f)), v);
  }

  public static Description unmarshal(InputStream is) throws IOException {
    return unmarshal(new InputSource(is), false);
  }

  public static Description unmarshal(InputStream is, boolean v) throws IOException {
    return unmarshal(new InputSource(is), v);
  }

  public static Description unmarshal(Reader r) throws IOException {
    return unmarshal(r, false);
  }

  public static Description unmarshal(Reader r, boolean v) throws IOException {
    return unmarshal(new InputSource(r), v);
  }

  /**
   * The current-node and parent links must be set before parse, or the callbacks would pass events
   * on instead of recording them in inst.
   */
  private static Description unmarshal(InputSource ins, boolean v) throws IOException {
    DescriptionImpl inst = newInstance();
    inst.setValidating(v);
    inst.setCurrentUNode(inst);
    inst.setParentUNode(null);
    XMLReader reader = null;

    // Xerces unless the org.xml.sax.driver property names another parser
    String factoryClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

    try {
      // Set up the SAX parser
      reader = XMLReaderFactory.createXMLReader(factoryClassName);
      // Static settings, shared by every parse of this class in the JVM.
      if (entityResolver != null) {
        reader.setEntityResolver(entityResolver);
      }
      // The instance itself is the error handler, so its error and fatalError decide which
      // problems stop the parse.
      reader.setErrorHandler(inst);
      reader.setProperty("http://xml.org/sax/properties/lexical-handler", inst);
      reader.setContentHandler(inst);
    }
    catch(SAXException e) {
      throw new IOException("Could not load XML parser: " + e.getMessage());
    }

    // Read the object
    try {
      // A SAXNotRecognizedException from any of these features, such as the Xerces
      // load-external-dtd name with another driver, ends in the IOException below.
      reader.setFeature("http://xml.org/sax/features/validation", v);
      reader.setFeature("http://xml.org/sax/features/namespaces", true);
      reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
      try {
        // External general entities and the external DTD are not loaded, so parsing does not fetch
        // files or URLs that the document refers to.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      }
      catch(SAXException e) {
        throw e;
      }
      try {
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      catch(SAXException e) {
        throw e;
      }
      // All results arrive through the callbacks. Any SAXException, including those raised in
      // error and fatalError, reaches the caller as an IOException with the message only.
      reader.parse(ins);
    }
    catch(SAXException se) {
      throw new IOException("Error parsing XML document: " + se.getMessage());
    }
    return inst;
  }

  public Unmarshallable getParentUNode() {
    return zeus_parentUNode;
  }

  public void setParentUNode(Unmarshallable p) {
    zeus_parentUNode = p;
  }

  public Unmarshallable getCurrentUNode() {
    return zeus_currentUNode;
  }

  public void setCurrentUNode(Unmarshallable u) {
    zeus_currentUNode = u;
  }

  private boolean hasDTD;
  private boolean validate;
  private Map namespaceMappings;
  private static EntityResolver entityResolver;
  private static ErrorHandler errorHandler;
  private static DescriptionImpl prototype = null;

  // implementation of org.xml.sax.ContentHandler interface

  public void setValidating(boolean validating) {
    validate = validating;
  }

  public void startDocument() throws SAXException {
  }

  public void setDocumentLocator(Locator locator) {
  }

  public void startPrefixMapping(String prefix, String uri) throws SAXException {
    // Each prefix is stored as declared; the same prefix declared twice keeps only its last URI.
    // The map later drives the xmlns attributes in writeXMLRepresentation.
    namespaceMappings.put(prefix, uri);
  }

  public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException {

    ContentHandler next = getCurrentUNode();
    if (next != this) {
      next.startElement(namespaceURI, sName, qName, attrs);
      return;
    }

    // Matches on the local name, because namespace processing is on. Every attribute except id is
    // ignored.
    if ((sName.equals("description")) && !zeus_thisNodeHandled) {
      int attrsLength = attrs.getLength();
      for (int i = 0;i < attrsLength;i++) {
        String name = attrs.getLocalName(i);
        String value = attrs.getValue(i);
        if (name.equals("id")) {
          setId(value);
        }
      }
      zeus_thisNodeHandled = true;
    }
  }

  public void endElement(String namespaceURI, String sName, String qName) throws SAXException {

    ContentHandler next = getCurrentUNode();
    if (next != this) {
      next.endElement(namespaceURI, sName, qName);
      return;
    }

    // Applies to each end tag handled here. Example: "\n  text  \n" becomes "text", and an element
    // with no characters gets "".
    if (value == null) {
      value = "";
    } else {
        value = value.trim();
    }

    // This reads this object's own parent, since the current node was checked above. A top-level
    // parse has no parent, so control stays here.
    Unmarshallable parent = getCurrentUNode().getParentUNode();
    if (parent != null) {
      parent.setCurrentUNode(parent);
    }
  }

  public void characters(char[] ch, int start, int length) throws SAXException {

    ContentHandler next = getCurrentUNode();
    if (next != this) {
      next.characters(ch, start, length);
      return;
    }

    // Chunks are appended as they arrive; endElement trims the whole text once.
    String temp = new String(ch, start, length);
    if (value == null) {
      value = temp;
    }
    else {
      value = new StringBuffer(value).append(temp).toString();
    }
  }

  public void comment(char[] ch, int start, int length) throws SAXException {
  }

  public void warning(SAXParseException exception) throws SAXException {
    if (errorHandler != null) {
      errorHandler.warning(exception);
    }
  }

  public void error(SAXParseException exception) throws SAXException {
    // hasDTD is set only by startDTD with a root name. A validating parse of input without a
    // DOCTYPE therefore fails on its first reported error with this message.
    if (validate && !hasDTD) {
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    // Without a registered handler, recoverable errors pass silently unless validation is on, in
    // which case they are rethrown.
    if (errorHandler != null) {
      errorHandler.error(exception);
    } else if (validate) {
      throw exception;
    }
  }

  public void fatalError(SAXParseException exception) throws SAXException {
    if (validate && !hasDTD) {
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    if (errorHandler != null) {
      // With no handler registered, fatalError returns without throwing.
      errorHandler.fatalError(exception);
    }
  }

  /**
   * Example with root connector: pubId P and sysId S give <!DOCTYPE connector PUBLIC "P" "S">.
   * With only S, SYSTEM is inserted: <!DOCTYPE connector SYSTEM "S">. A null or empty root resets
   * docTypeString but not hasDTD.
   */
  public void startDTD(String rootElement, String pubId, String sysId) throws SAXException {
    if ((rootElement == null) || rootElement.equals("")) {
      docTypeString = "";
      return;
    }
    hasDTD = true;
    StringBuffer docType = new StringBuffer();
    boolean hasPublicId = false;
    docType.append("<!DOCTYPE ").append(rootElement);
    if ((pubId != null) && !pubId.equals("")) {
      docType.append(" PUBLIC \"").append(pubId).append("\"");
      hasPublicId = true;
    }
    if ((sysId != null) && !sysId.equals("")) {
      if (!hasPublicId) {
        docType.append(" SYSTEM");
      }
      docType.append(" \"").append(sysId).append("\"");
    }
    docType.append(">");
    docTypeString = docType.toString();
  }

  public void endDTD() throws SAXException {
  }

  // implementation of the org.xml.sax.ext.LexicalHandler interface

  public void startEntity(String name) throws SAXException {
  }

  public void endEntity(String name) throws SAXException {
  }

  public void startCDATA() throws SAXException {
  }

  public void endCDATA() throws SAXException {
  }

}
