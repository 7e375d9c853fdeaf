/*
 * Reads and writes one ejb-link XML element, whose text content is the value and whose optional id
 * attribute is kept beside it. The static unmarshal methods create an instance via newInstance,
 * register it as the SAX content, error and lexical handler, and return it after parsing. While
 * parsing, characters gathers the text, endElement trims it, startElement reads the id and
 * startDTD keeps the DOCTYPE. marshal narrows a File or stream to a Writer, then writes an XML
 * declaration, the saved DOCTYPE and the element. Entity resolver, error handler and prototype are
 * static and shared by all instances.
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

public class EjbLinkImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, EjbLink {
  
  /**
   * Raw text gathered by characters until endElement trims it; while it is null,
   * writeXMLRepresentation emits a self-closing tag.
   */
  private String value;
  
  /**
   * Set by setValue, but output depends only on whether value is null, so this flag does not
   * change marshalling.
   */
  private boolean zeus_ValueSet = false;
  
  private String id;
  
  /**
   * Set by setId; the id attribute is written only when this flag is set and the id is not null.
   */
  private boolean zeus_IdSet = false;
  
  /**
   * Complete DOCTYPE line from startDTD, or empty; marshal writes it as is, then a newline.
   */
  private String docTypeString = "";
  
  /**
   * When null, UTF-8 is used both as the writer charset and in the XML declaration.
   */
  private String outputEncoding;
  
  /**
   * Node receiving SAX events; when it is not this, content events are forwarded to it. unmarshal
   * points the root at itself.
   */
  private Unmarshallable zeus_currentUNode;
  
  /**
   * Node made current again when this element closes; the root has none.
   */
  private Unmarshallable zeus_parentUNode;
  
  /**
   * Turns true at the first matching start tag so repeated ejb-link tags do not replace the id.
   */
  private boolean zeus_thisNodeHandled = false;
  
  /**
   * Becomes true once startDTD sees a non-empty name; used by error and fatalError.
   */
  private boolean hasDTD = false;
  
  /**
   * Set from unmarshal's flag; with no error handler, it alone decides whether recoverable errors
   * abort the parse.
   */
  private boolean validate = false;
  
  /**
   * Namespace declarations collected by startPrefixMapping and written back as xmlns attributes in
   * HashMap order.
   */
  private Map namespaceMappings = new HashMap();
  
  /**
   * Applied to each parser unmarshal creates when set; shared by every instance.
   */
  private static EntityResolver entityResolver;
  
  /**
   * Shared target for parse warnings and errors; null means warnings vanish and errors abort only
   * validating parses.
   */
  private static ErrorHandler errorHandler;
  
  /**
   * Template cloned by newInstance, so its field values seed every new instance; null means the
   * constructor is used.
   */
  private static EjbLinkImpl prototype = null;
  
  /**
   * Affects all later newInstance calls, including those inside unmarshal.
   */
  public static void setPrototype(EjbLinkImpl p) {
    prototype = p;
  }
  
  /**
   * Object.clone is shallow, so each copy is given its own copy of the prototype's
   * namespaceMappings. Returns null if cloning fails.
   */
  public static EjbLinkImpl newInstance() {
    try {
      if (prototype == null) {
        return new EjbLinkImpl();
      }
      EjbLinkImpl copy = (EjbLinkImpl) prototype.clone();
      copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
      return copy;
    } catch (CloneNotSupportedException e) {
      return null;
    } 
  }
  
  public String getValue() {
    return this.value;
  }
  
  /**
   * setValue(null) makes the next marshal write the element with no text and a self-closing tag.
   */
  public void setValue(String value) {
    this.value = value;
    this.zeus_ValueSet = true;
  }
  
  public String getId() {
    return this.id;
  }
  
  public void setId(String id) {
    this.id = id;
    this.zeus_IdSet = true;
  }
  
  /**
   * Uses startDTD so the DOCTYPE is formatted as during parsing and hasDTD is set; the declared
   * SAXException is ignored.
   */
  public void setDocType(String name, String publicId, String systemId) {
    try {
      startDTD(name, publicId, systemId);
    } catch (SAXException e) {}
  }
  
  public void setOutputEncoding(String outputEncoding) {
    this.outputEncoding = outputEncoding;
  }
  
  /**
   * Closing happens in marshal(Writer), which closes the writer and with it this stream.
   */
  public void marshal(File file) throws IOException {
    marshal(new FileOutputStream(file));
  }
  
  /**
   * An encoding name the platform does not know throws UnsupportedEncodingException here, before
   * any output.
   */
  public void marshal(OutputStream out) throws IOException {
    marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
  }
  
  /**
   * The declaration states outputEncoding regardless of the given Writer's real charset, and the
   * writer is closed afterwards, so it cannot be reused for more output.
   */
  public void marshal(Writer out) throws IOException {
    out.write("<?xml version=\"1.0\" ");
    if (this.outputEncoding != null) {
      out.write("encoding=\"");
      out.write(this.outputEncoding);
      out.write("\"?>\n\n");
    } else {
      out.write("encoding=\"UTF-8\"?>\n\n");
    } 
    out.write(this.docTypeString);
    out.write("\n");
    writeXMLRepresentation(out, "");
    out.flush();
    out.close();
  }
  
  /**
   * With no mappings, id "a" and value "x<y" the output is <ejb-link id="a">x&lt;y</ejb-link> and
   * a newline.
   */
  protected void writeXMLRepresentation(Writer out, String indent) throws IOException {
    out.write(indent);
    out.write("<ejb-link");
    for (Iterator<String> i = this.namespaceMappings.keySet().iterator(); i.hasNext(); ) {
      String prefix = i.next();
      String uri = (String)this.namespaceMappings.get(prefix);
      out.write(" xmlns");
      // A blank prefix yields a plain xmlns declaration; any other prefix is written after a
      // colon.
      if (!prefix.trim().equals("")) {
        out.write(":");
        out.write(prefix);
      } 
      out.write("=\"");
      out.write(uri);
      out.write("\"\n        ");
    } 
    if (this.zeus_IdSet && this.id != null) {
      out.write(" id=\"");
      out.write(escapeAttributeValue(this.id));
      out.write("\"");
    } 
    // A non-null value, even "", gets open and close tags; after unmarshalling an empty
    // <ejb-link/>, endElement has set the value to "", so marshal writes <ejb-link></ejb-link>.
    if (getValue() != null) {
      out.write(">");
      out.write(escapeTextValue(getValue()));
      out.write("</ejb-link>\n");
    } else {
      out.write("/>\n");
    } 
  }
  
  /**
   * Only double quotes, ampersands and less-than signs are replaced, e.g. a"b becomes a&quot;b. Scanning resumes inside the
   * inserted entity, which holds no quote, so nothing is replaced twice.
   */
  private String escapeAttributeValue(String value) {
    String escapedValue = value;
    for (int i = 0; i < escapedValue.length(); i++) {
      if (escapedValue.charAt(i) == '"')
        escapedValue = escapedValue.substring(0, i) + "&quot;" + escapedValue.substring(i + 1);
      else if (escapedValue.charAt(i) == '<')
        escapedValue = escapedValue.substring(0, i) + "&lt;" + escapedValue.substring(i + 1);
      else if (escapedValue.charAt(i) == '&')
        escapedValue = escapedValue.substring(0, i) + "&amp;" + escapedValue.substring(i + 1); 
    } 
    return escapedValue;
  }
  
  /**
   * Only <, > and & are replaced, e.g. a<b becomes a&lt;b. Scanning resumes after the inserted
   * entity's leading &, and the rest of it holds none of these characters, so nothing changes twice.
   */
  private String escapeTextValue(String value) {
    String escapedValue = value;
    for (int i = 0; i < escapedValue.length(); i++) {
      char c = escapedValue.charAt(i);
      if (c == '&') {
        escapedValue = escapedValue.substring(0, i) + "&amp;" + escapedValue.substring(i + 1);
        continue;
      } 
      if (c == '<') {
        escapedValue = escapedValue.substring(0, i) + "&lt;" + escapedValue.substring(i + 1);
        continue;
      } 
      if (c == '>')
        escapedValue = escapedValue.substring(0, i) + "&gt;" + escapedValue.substring(i + 1); 
    } 
    return escapedValue;
  }
  
  /**
   * Static, so it covers every later parse by any instance.
   */
  public static void setEntityResolver(EntityResolver er) {
    entityResolver = er;
  }
  
  public static void setErrorHandler(ErrorHandler eh) {
    errorHandler = eh;
  }
  
  /**
   * The parser reads the file's bytes, so it uses the encoding in the XML declaration.
   */
  public static EjbLink unmarshal(File file) throws IOException {
    return unmarshal(new InputSource(new FileInputStream(file)), false);
  }
  
  public static EjbLink unmarshal(File file, boolean validate) throws IOException {
    return unmarshal(new InputSource(new FileInputStream(file)), validate);
  }
  
  public static EjbLink unmarshal(InputStream in) throws IOException {
    return unmarshal(new InputSource(in), false);
  }
  
  public static EjbLink unmarshal(InputStream in, boolean validate) throws IOException {
    return unmarshal(new InputSource(in), validate);
  }
  
  public static EjbLink unmarshal(Reader reader) throws IOException {
    return unmarshal(reader, false);
  }
  
  /**
   * The Reader gives characters already decoded, so the declared encoding in the document has no
   * effect on reading.
   */
  public static EjbLink unmarshal(Reader reader, boolean validate) throws IOException {
    return unmarshal(new InputSource(reader), validate);
  }

  private static EjbLink unmarshal(InputSource inputSource, boolean validate) throws IOException {
    // Starts from the prototype's fields when a prototype is set.
    EjbLinkImpl root = newInstance();
    root.setValidating(validate);
    // The root is its own current node with no parent, so it handles every event and endElement
    // leaves it in place.
    root.setCurrentUNode(root);
    root.setParentUNode(null);
    XMLReader parser = null;
    // The org.xml.sax.driver system property picks the SAX implementation; otherwise the Xerces
    // parser class is loaded, and failure to load it surfaces below as an IOException.
    String xmlReaderClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
    try {
      parser = XMLReaderFactory.createXMLReader(xmlReaderClassName);
      if (entityResolver != null)
        parser.setEntityResolver(entityResolver); 
      // The root is error handler so its DTD check runs before the static errorHandler is
      // consulted.
      parser.setErrorHandler(root);
      // Needed for startDTD to be called at all, which fills docTypeString and hasDTD.
      parser.setProperty("http://xml.org/sax/properties/lexical-handler", root);
      parser.setContentHandler(root);
    } catch (SAXException se) {
      throw new IOException("Could not load XML parser: " + se.getMessage());
    } 
    try {
      parser.setFeature("http://xml.org/sax/features/validation", validate);
      // With namespaces on and namespace-prefixes off, xmlns declarations come through
      // startPrefixMapping instead of the attribute list, and startElement receives a localName.
      parser.setFeature("http://xml.org/sax/features/namespaces", true);
      parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
      // Stops fetching external entities and DTDs; a parser that rejects a feature fails the
      // unmarshal.
      try {
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      } catch (SAXException se) {
        throw se;
      }
      try {
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (SAXException se) {
        throw se;
      }
      try {
        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      } catch (SAXException se) {
        throw se;
      }
      parser.parse(inputSource);
    } catch (SAXException se) {
      throw new IOException("Error parsing XML document: " + se.getMessage());
    } 
    // Returned even when no ejb-link element was found; value and id then keep their starting
    // values.
    return root;
  }
  
  public Unmarshallable getParentUNode() {
    return this.zeus_parentUNode;
  }
  
  public void setParentUNode(Unmarshallable uNode) {
    this.zeus_parentUNode = uNode;
  }
  
  public Unmarshallable getCurrentUNode() {
    return this.zeus_currentUNode;
  }
  
  public void setCurrentUNode(Unmarshallable uNode) {
    this.zeus_currentUNode = uNode;
  }
  
  public void setValidating(boolean validate) {
    this.validate = validate;
  }
  
  public void startDocument() throws SAXException {}
  
  public void setDocumentLocator(Locator locator) {}
  
  /**
   * Redeclaring a prefix overwrites its URI; all mappings seen in the parse are kept on this one
   * element.
   */
  public void startPrefixMapping(String prefix, String uri) throws SAXException {
    this.namespaceMappings.put(prefix, uri);
  }
  
  public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException {
    ContentHandler cHandler = getCurrentUNode();
    if (cHandler != this) {
      cHandler.startElement(namespaceURI, localName, qName, attrs);
      return;
    } 
    // Other elements and repeated ejb-link tags are not read for attributes, and only the
    // attribute whose local name is id is kept.
    if (localName.equals("ejb-link") && !this.zeus_thisNodeHandled) {
      int attrsCount = attrs.getLength();
      for (int i = 0; i < attrsCount; i++) {
        String attrLocalName = attrs.getLocalName(i);
        String attrValue = attrs.getValue(i);
        if (attrLocalName.equals("id"))
          setId(attrValue); 
      } 
      this.zeus_thisNodeHandled = true;
      return;
    } 
  }
  
  public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    ContentHandler cHandler = getCurrentUNode();
    if (cHandler != this) {
      cHandler.endElement(namespaceURI, localName, qName);
      return;
    } 
    // No text gives "" rather than null, and whitespace is stripped only here, once all chunks are
    // joined: "\n  Foo  \n" becomes "Foo".
    if (this.value == null)
      this.value = "";
    else
        this.value = this.value.trim(); 
    // Current node is this, so this fetches this element's own parent; null for the root, leaving
    // control unchanged.
    Unmarshallable parentUNode = getCurrentUNode().getParentUNode();
    if (parentUNode != null)
      parentUNode.setCurrentUNode(parentUNode); 
  }
  
  /**
   * Each chunk is appended as it is and endElement trims the whole text once: chunks " a " and "b"
   * give "a b".
   */
  public void characters(char[] ch, int index, int len) throws SAXException {
    ContentHandler cHandler = getCurrentUNode();
    if (cHandler != this) {
      cHandler.characters(ch, index, len);
      return;
    } 
    String trimmedString = new String(ch, index, len);
    if (this.value == null) {
      this.value = trimmedString;
    } else {
      this.value = (new StringBuffer(this.value)).append(trimmedString).toString();
    } 
  }
  
  /**
   * Comments, entity boundaries and CDATA markers are dropped; CDATA content still arrives through
   * characters and joins the value.
   */
  public void comment(char[] ch, int start, int length) throws SAXException {}
  
  /**
   * Without an errorHandler, warnings are ignored.
   */
  public void warning(SAXParseException ex) throws SAXException {
    if (errorHandler != null)
      errorHandler.warning(ex); 
  }
  
  /**
   * With validation on and no DOCTYPE seen, the error is replaced by the message asking for a DTD.
   * Otherwise an installed errorHandler decides; without one, the error is rethrown only when
   * validating and skipped otherwise.
   */
  public void error(SAXParseException ex) throws SAXException {
    if (this.validate && !this.hasDTD)
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference."); 
    if (errorHandler != null)
      errorHandler.error(ex); 
    else if (this.validate)
      throw ex;
  }
  
  /**
   * Applies the same DTD check as error; with no errorHandler set this method returns normally.
   */
  public void fatalError(SAXParseException ex) throws SAXException {
    if (this.validate && !this.hasDTD)
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference."); 
    if (errorHandler != null)
      errorHandler.fatalError(ex); 
  }
  
  /**
   * Both ids give NAME PUBLIC "P" "S", a system id alone gives NAME SYSTEM "S", and a public id
   * alone gives NAME PUBLIC "P", all wrapped in <!DOCTYPE and >. A null or empty name empties the
   * text without resetting hasDTD.
   */
  public void startDTD(String name, String publicId, String systemId) throws SAXException {
    if (name == null || name.equals("")) {
      this.docTypeString = "";
    } else {
      this.hasDTD = true;
      StringBuffer buf = new StringBuffer();
      boolean hasPublicId = false;
      buf.append("<!DOCTYPE ").append(name);
      if (publicId != null && !publicId.equals("")) {
        buf.append(" PUBLIC \"").append(publicId).append("\"");
        hasPublicId = true;
      } 
      if (systemId != null && !systemId.equals("")) {
        if (!hasPublicId)
          buf.append(" SYSTEM"); 
        buf.append(" \"").append(systemId).append("\"");
      } 
      buf.append(">");
      this.docTypeString = buf.toString();
    } 
  }
  
  /**
   * DTD end and entity events are not recorded.
   */
  public void endDTD() throws SAXException {}
  
  public void startEntity(String name) throws SAXException {}
  
  public void endEntity(String name) throws SAXException {}
  
  public void startCDATA() throws SAXException {}
  
  public void endCDATA() throws SAXException {}
}
