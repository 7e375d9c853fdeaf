/*
 * Parses and writes a single "large-icon" XML element made of trimmed text and an optional id
 * attribute. The static unmarshal overloads create one instance and install it as the SAX parser's
 * content, error and lexical handler, so parser callbacks fill in the id, text, prefix mappings
 * and DOCTYPE. Every marshal overload leads to marshal(Writer), which emits the XML declaration,
 * the saved DOCTYPE and the element. The resolver, error handler and prototype are static and are
 * shared by all instances and parses.
 */
package org.objectweb.jonas_ear.deployment.xml;

/**
 * As a DefaultHandler subclass, any SAX callback not overridden here does nothing; each instance
 * both stores the data and handles the events that produce it.
 */
public class LargeIconImpl extends org.xml.sax.helpers.DefaultHandler implements Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler, LargeIcon {
  private java.lang.String value;
  private boolean zeus_ValueSet;
  private java.lang.String id;
  private boolean zeus_IdSet;
  private String docTypeString;
  private String outputEncoding;
  /**
   * Receives SAX events. unmarshal sets it to the root itself, and the handlers forward an event
   * only when it points somewhere else.
   */
  private Unmarshallable zeus_currentUNode;
  /**
   * The node to return control to when this element closes; it is null for the root, so nothing is
   * handed back.
   */
  private Unmarshallable zeus_parentUNode;
  /**
   * Makes only the first matching start tag read attributes, so a nested large-icon tag cannot
   * overwrite the id.
   */
  private boolean zeus_thisNodeHandled = false;
  /**
   * Becomes true when startDTD sees a root name; error and fatalError check it to refuse
   * validation when there is no DOCTYPE.
   */
  private boolean hasDTD;
  private boolean validate;
  /**
   * Prefix-to-URI pairs collected by startPrefixMapping and emitted as xmlns attributes on output.
   * The Map is raw, so entries are cast back to String.
   */
  private java.util.Map namespaceMappings;
  private static org.xml.sax.EntityResolver entityResolver;
  private static org.xml.sax.ErrorHandler errorHandler;
  /**
   * When not null, newInstance copies this instance instead of constructing a fresh one; it is
   * static, so one prototype is shared.
   */
  private static LargeIconImpl prototype = null;
  public static void setPrototype(LargeIconImpl prototypeNode){
    prototype = prototypeNode;
  }

  public static LargeIconImpl newInstance(){
    try{
      if (prototype == null) {
        return new LargeIconImpl();
      }
      LargeIconImpl copy = (LargeIconImpl) prototype.clone();
      // clone is a shallow Object.clone, so a new HashMap is needed; without it the copy and the
      // prototype would share one map and collect each other's prefixes.
      copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
      return copy;
    } catch (CloneNotSupportedException cnse){
      return null;
    }
  }

  /**
   * Defaults are no DOCTYPE, no validation, no encoding (UTF-8 on output) and an empty namespace
   * map.
   */
  public LargeIconImpl() {
    // Did the user code explicitly set this value, before the marshal() call?
    zeus_ValueSet = false;

    // Did the user code explicitly set this value, before the marshal() call?
    zeus_IdSet = false;

    docTypeString = "";
    hasDTD = false;
    validate = false;

    namespaceMappings = new java.util.HashMap();
  }

  // text value

  public java.lang.String getValue() {
    return value;
  }

  public void setValue(java.lang.String jValue) {
    this.value = jValue;
    zeus_ValueSet = true;
  }

  // attribute

  public java.lang.String getId() {
    return id;
  }

  public void setId(java.lang.String jId) {
    this.id = jId;
    // The id attribute is written only after setId, and only when the id is not null.
    zeus_IdSet = true;
  }

  /**
   * Delegates to startDTD, which builds the DOCTYPE text and sets hasDTD, or clears the text when
   * the name is null or empty. startDTD as shown throws nothing, so the catch stays unused.
   */
  public void setDocType(String rootXMLElement, String publicId, String systemId){
    try {
      startDTD(rootXMLElement, publicId, systemId);
    } catch (org.xml.sax.SAXException se){
      // Should not happen
    }
  }

  public void setOutputEncoding(String outputEncoding){
    this.outputEncoding = outputEncoding;
  }

  public void marshal(java.io.File file) throws java.io.IOException {
    // The FileOutputStream is closed once marshal(Writer) closes the OutputStreamWriter built
    // around it.
    this.marshal(new java.io.FileOutputStream(file));
  }

  public void marshal(java.io.OutputStream outputStream) throws java.io.IOException {
    // UTF-8 is the fallback, matching the encoding that marshal(Writer) writes into the
    // declaration.
    java.io.OutputStreamWriter osw = new java.io.OutputStreamWriter(outputStream, outputEncoding != null ? outputEncoding : "UTF-8");
    this.marshal(osw);
  }

  /**
   * Order matters: declaration, then the DOCTYPE line (only a newline if none is set), then the
   * element without indent. The writer is flushed and closed, so it cannot be used afterwards.
   */
  public void marshal(java.io.Writer writer) throws java.io.IOException {
    writer.write("<?xml version=\"1.0\" ");
    if (outputEncoding != null){
      writer.write("encoding=\"");
      writer.write(outputEncoding);
      writer.write("\"?>\n\n");
    } else {
      writer.write("encoding=\"UTF-8\"?>\n\n");
    }
    writer.write(docTypeString);
    writer.write("\n");
    writeXMLRepresentation(writer, "");
    writer.flush();
    writer.close();
  }

  /**
   * Emits the start tag, then the namespace declarations, then the id when set. It ends with
   * either the escaped text plus an end tag, or "/>" when the value is null. A parsed element
   * always has a non-null value, because endElement turns null into "", so an empty parsed element
   * comes back as <large-icon></large-icon>.
   */
  protected void writeXMLRepresentation(java.io.Writer writer, String indent) throws java.io.IOException {
    writer.write(indent);
    writer.write("<");
    writer.write("large-icon");

    String prefix;
    String uri;

    // iterate through the Map of namespace mappings
    java.util.Set namespaces = namespaceMappings.keySet();
    java.util.Iterator iterator = namespaces.iterator();

    // Entries come in HashMap order, which is not fixed, so the order of several declarations may
    // vary.
    while (iterator.hasNext()){
      prefix = (String)iterator.next();
      uri = (String)namespaceMappings.get(prefix);

      writer.write(" xmlns");

      // A blank prefix declares the default namespace: "" with URI u gives xmlns="u", and prefix p
      // gives xmlns:p="u".
      if (!prefix.trim().equals("")){
        writer.write(":");
        writer.write(prefix);
      }

      writer.write("=\"");
      writer.write(uri);
      writer.write("\"\n        ");
    }

    if (this.zeus_IdSet && this.id != null){
      writer.write(" id=\"");
      writer.write(escapeAttributeValue(this.id));
      writer.write("\"");
    }

    // Only the text value goes through escaping; the tag name is written unchanged.
    if (getValue() != null){
      writer.write(">");
      writer.write(escapeTextValue(getValue()));
      writer.write("</");
      writer.write("large-icon");
      writer.write(">\n");
    } else {
      writer.write("/>\n");
    }
  }

  private String escapeAttributeValue(String value){
    String newValue = value;

    // Replaces each double quote, ampersand and less-than sign with its entity, e.g. a"b becomes a&quot;b. The inserted text holds
    // no quote, so the scan never matches it again.
    for (int i = 0; i < newValue.length(); i++){
      if (newValue.charAt(i) == '\"'){
        newValue = newValue.substring(0, i) + "&quot;" + newValue.substring(i + 1);
      } else if (newValue.charAt(i) == '<'){
        newValue = newValue.substring(0, i) + "&lt;" + newValue.substring(i + 1);
      } else if (newValue.charAt(i) == '&'){
        newValue = newValue.substring(0, i) + "&amp;" + newValue.substring(i + 1);
      }
    }

    return newValue;
  }

  private String escapeTextValue(String value){
    String newValue = value;

    // Only &, < and > are replaced, e.g. a>b becomes a&gt;b. The scan resumes after the inserted
    // ampersand, so the entity text is not matched again.
    for (int i = 0; i < newValue.length(); i++){
      char currChar = newValue.charAt(i);
      if (currChar == '&'){
        newValue = newValue.substring(0, i) + "&amp;" + newValue.substring(i + 1);
      } else if (currChar == '<'){
        newValue = newValue.substring(0, i) + "&lt;" + newValue.substring(i + 1);
      } else if (currChar == '>'){
        newValue = newValue.substring(0, i) + "&gt;" + newValue.substring(i + 1);
      }
    }

    return newValue;
  }

  /**
   * Shared by all later unmarshal calls in this class, and set on the reader only when it is not
   * null.
   */
  public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
    entityResolver = resolver;
  }

  /**
   * Static and shared by all instances. With none set, warnings and non-fatal errors are dropped.
   * Errors still end a validating parse.
   */
  public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {
    errorHandler = handler;
  }

  /**
   * The File overloads open a FileInputStream and pass it to the InputStream overloads; the
   * overloads without a flag parse with validation off.
   */
  public static LargeIcon unmarshal(java.io.File file) throws java.io.IOException {
    return unmarshal(new java.io.FileInputStream(file));
  }

  public static LargeIcon unmarshal(java.io.File file, boolean validate) throws java.io.IOException {
    return unmarshal(new java.io.FileInputStream(file), validate);
  }

  public static LargeIcon unmarshal(java.io.InputStream inputStream) throws java.io.IOException {
    return unmarshal(inputStream, false);
  }

  public static LargeIcon unmarshal(java.io.InputStream inputStream, boolean validate) throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(inputStream), validate);
  }

  public static LargeIcon unmarshal(java.io.Reader reader) throws java.io.IOException {
    return unmarshal(reader, false);
  }

  public static LargeIcon unmarshal(java.io.Reader reader, boolean validate) throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(reader), validate);
  }

  /**
   * Creates the root and makes it its own current node with no parent, so every SAX event stays
   * with it; then it sets up and runs the parser. A SAXException from setup, from a feature, from
   * parsing, or thrown by error or fatalError becomes an IOException holding only the message.
   */
  private static LargeIcon unmarshal(org.xml.sax.InputSource inputSource, boolean validate) throws java.io.IOException {
    LargeIconImpl jCast = newInstance();
    jCast.setValidating(validate);
    jCast.setCurrentUNode(jCast);
    jCast.setParentUNode(null);

    org.xml.sax.XMLReader xmlReader = null;

    // The parser class is read from the org.xml.sax.driver system property, with the Xerces SAX
    // parser as the default.
    String parserClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

    try {
      xmlReader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserClassName);

      if (entityResolver != null){
        xmlReader.setEntityResolver(entityResolver);
      }
      xmlReader.setErrorHandler(jCast);
      // As lexical handler, jCast receives startDTD, so a DOCTYPE from the input is stored and
      // written again by marshal.
      xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", jCast);
      xmlReader.setContentHandler(jCast);
    } catch (org.xml.sax.SAXException se){
      throw new java.io.IOException("Could not load XML parser: " + se.getMessage());
    }

    try {
      xmlReader.setFeature("http://xml.org/sax/features/validation", validate);
      // Namespace processing gives startElement local names, so p:large-icon still matches; with
      // prefixes off, xmlns declarations arrive through startPrefixMapping instead of as
      // attributes.
      xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
      xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);

      // external general entities are not resolved
      try {
        // A parser that rejects this feature is not used.
        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // This feature exists only in Xerces; any parser that does not know it throws from
        // setFeature, which ends unmarshal with the "Error parsing XML document" IOException.
        xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      } catch (org.xml.sax.SAXException unsupported){
        throw unsupported;
      }

      xmlReader.parse(inputSource);
    } catch (org.xml.sax.SAXException se){
      throw new java.io.IOException("Error parsing XML document: " + se.getMessage());
    }

    // Returned even when the document's element has another name; the id is then not read, but
    // text is still gathered.
    return jCast;
  }

  public Unmarshallable getParentUNode() {
    return zeus_parentUNode;
  }

  public void setParentUNode(Unmarshallable newParentUNode) {
    this.zeus_parentUNode = newParentUNode;
  }

  public Unmarshallable getCurrentUNode() {
    return zeus_currentUNode;
  }

  public void setCurrentUNode(Unmarshallable newCurrentUNode) {
    this.zeus_currentUNode = newCurrentUNode;
  }

  public void setValidating(boolean validate) {
    this.validate = validate;
  }





  // org.xml.sax.ContentHandler methods


  public void startDocument() throws org.xml.sax.SAXException {
  }

  public void setDocumentLocator(org.xml.sax.Locator locator){
  }

  /**
   * Runs for each prefix the parsed document declares; a prefix seen twice keeps the later URI.
   */
  public void startPrefixMapping(String prefix, String uri) throws org.xml.sax.SAXException {
    namespaceMappings.put(prefix, uri);
  }

  /**
   * Passes the event on when the current node is another node. Otherwise only the first large-icon
   * start tag is handled: its id attribute is taken by local name, and all else is skipped.
   */
  public void startElement(String uri, String localName, String qname, org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException {
    org.xml.sax.ContentHandler currentUNode = getCurrentUNode();

    if (currentUNode != this){
      currentUNode.startElement(uri, localName, qname, attributes);
      return;
    } else if (localName.equals("large-icon") && !zeus_thisNodeHandled){
      int attributeCount = attributes.getLength();

      for (int i = 0; i < attributeCount; i++){
        String attrName = attributes.getLocalName(i);
        String attrValue = attributes.getValue(i);

        if (attrName.equals("id")){
          setId(attrValue);
        }
      }

      zeus_thisNodeHandled = true;

      return;
    }
  }

  /**
   * Closes off the text: null becomes "", and any other value is trimmed, so " a.gif " becomes
   * "a.gif". Any end tag reaching this node triggers this, whatever its name.
   */
  public void endElement(String uri, String localName, String qname) throws org.xml.sax.SAXException {
    org.xml.sax.ContentHandler currentUNode = getCurrentUNode();

    if (currentUNode != this){
      currentUNode.endElement(uri, localName, qname);
      return;
    }

    if (value == null){
      value = "";
    } else {
        value = value.trim();
    }

    // The current node is this here, so this reads this node's own parent; making the parent its
    // own current node routes later events back to it.
    Unmarshallable parentUNode = getCurrentUNode().getParentUNode();

    if (parentUNode != null){
      parentUNode.setCurrentUNode(parentUNode);
    }
  }


  /**
   * Appends text from any element that reaches this node, because no element name is checked here.
   */
  public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {
    org.xml.sax.ContentHandler currentUNode = getCurrentUNode();

    if (currentUNode != this){
      currentUNode.characters(ch, start, length);
      return;
    }

    // Chunks are appended as they arrive; endElement trims the whole text once.
    String string = new String(ch, start, length);

    if (value == null){
      value = string;
    } else {
      value = new StringBuffer(value).append(string).toString();
    }
  }

  public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {
    // We do not care
  }



  // error handler stuff


  public void warning(org.xml.sax.SAXParseException spe) throws org.xml.sax.SAXException {
    // Unless a static error handler is set, warnings are dropped.
    if (errorHandler != null){
      errorHandler.warning(spe);
    }
  }

  public void error(org.xml.sax.SAXParseException spe) throws org.xml.sax.SAXException {
    // With validation on and no DOCTYPE seen, any error is replaced by this message. Otherwise it
    // goes to the static handler, or is ignored if none is set and validation is off.
    if (validate && !hasDTD){
      throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    } else if (errorHandler != null){
      errorHandler.error(spe);
    } else if (validate) {
      throw spe;
    }
  }

  /**
   * Applies the same missing-DOCTYPE check as error; otherwise it only passes the exception to the
   * static handler and throws nothing when there is none.
   */
  public void fatalError(org.xml.sax.SAXParseException spe) throws org.xml.sax.SAXException {
    if (validate && !hasDTD){
      throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    } else if (errorHandler != null){
      errorHandler.fatalError(spe);
    }
  }
  
  // LexicalHandler stuff
  
  public void startDTD(String name, String publicId, String systemId) throws org.xml.sax.SAXException {
    // Builds the DOCTYPE text. Name large-icon with public id P and system id S gives <!DOCTYPE
    // large-icon PUBLIC "P" "S">; only S gives <!DOCTYPE large-icon SYSTEM "S">; neither gives
    // <!DOCTYPE large-icon>. A later empty name clears the text but does not reset hasDTD.
    if (name == null || name.equals("")){
      // No root element name: no DOCTYPE is written
      docTypeString = "";
      return;
    }
    
    hasDTD = true;
    
    StringBuffer buffer = new StringBuffer();
    boolean hasPublic = false;

    buffer.append("<!DOCTYPE ").append(name);
    if (publicId != null && !publicId.equals("")){
      buffer.append(" PUBLIC \"").append(publicId).append("\"");
      hasPublic = true;
    }
    
    if (systemId != null && !systemId.equals("")){
      if (!hasPublic){
        buffer.append(" SYSTEM");
      }
      buffer.append(" \"").append(systemId).append("\"");
    }
    buffer.append(">");
    
    docTypeString = buffer.toString();
  }
  
  public void endDTD() throws org.xml.sax.SAXException {
  }
  
  public void startEntity(String name) throws org.xml.sax.SAXException {
  }
  
  public void endEntity(String name) throws org.xml.sax.SAXException {
  }

  public void startCDATA() throws org.xml.sax.SAXException {
  }
  
  public void endCDATA() throws org.xml.sax.SAXException {
  }
}
