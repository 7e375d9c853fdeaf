/*
 * Maps one ejb-local-ref XML element to an object and back. To read, a static unmarshal call
 * builds a SAX parser and makes a fresh instance its content, lexical and error handler. Each
 * recognised child start tag creates the matching child object, which becomes the current node;
 * later events are forwarded to it until this node is current again. To write, marshal emits the
 * XML declaration, the stored DOCTYPE and the element tree, and each child writes itself two
 * spaces deeper. Instances come from newInstance, which clones a static prototype when one is set.
 */
package org.objectweb.jonas_ejb.deployment.xml;

public class EjbLocalRefImpl extends org.xml.sax.helpers.DefaultHandler implements java.lang.Cloneable,org.objectweb.jonas_ejb.deployment.xml.Unmarshallable,org.xml.sax.ext.LexicalHandler,org.objectweb.jonas_ejb.deployment.xml.EjbLocalRef {

  private Description description;
  private EjbRefName ejbRefName;
  private EjbRefType ejbRefType;
  private LocalHome localHome;
  private Local local;
  private EjbLink ejbLink;
  private String id;
  private boolean zeus_IdSet;
  private String docTypeString;
  private String outputEncoding;

  /**
   * The node that receives forwarded SAX events: this object while its own tags are handled,
   * otherwise the child currently being built.
   */
  private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable zeus_currentUNode;
  /**
   * The node that gets control back when this element's end tag arrives; it is null for the
   * document root, so the root's end tag hands control to no one.
   */
  private org.objectweb.jonas_ejb.deployment.xml.Unmarshallable zeus_parentUNode;
  /**
   * Set by the first ejb-local-ref start tag, so that a later tag of that name is not read again
   * as this node's own tag.
   */
  private boolean zeus_thisNodeHandled = false;
  /**
   * Set by startDTD when a DOCTYPE with a name is seen; error and fatalError use it to reject
   * validation of a document that has no DTD.
   */
  private boolean hasDTD;
  private boolean validate;
  /**
   * Prefix-to-URI pairs filled in by startPrefixMapping and written back as xmlns attributes on
   * output.
   */
  private java.util.Map namespaceMappings;

  /**
   * These are static, so a resolver or error handler set here serves every instance of the class
   * and every later parse.
   */
  private static org.xml.sax.EntityResolver entityResolver;
  private static org.xml.sax.ErrorHandler errorHandler;

  /**
   * When this is non-null, newInstance clones it instead of calling the constructor.
   */
  private static EjbLocalRefImpl prototype = null;

  public static void setPrototype(EjbLocalRefImpl prototype) {
    EjbLocalRefImpl.prototype = prototype;
  }

  public static EjbLocalRefImpl newInstance() {
    try {
      // Object.clone copies field references, so a clone shares the prototype's child objects and
      // its id.
      EjbLocalRefImpl obj = (null == prototype) 
        ? new EjbLocalRefImpl() : (EjbLocalRefImpl) prototype.clone();
      // A fresh copy of the map keeps prefix mappings recorded while parsing from reaching the
      // prototype or other clones.
      obj.namespaceMappings = new java.util.HashMap(obj.namespaceMappings);
      return obj;
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  /**
   * An empty docTypeString makes marshal write only a blank line where a DOCTYPE would go.
   */
  public EjbLocalRefImpl() {
    zeus_IdSet = false;
    docTypeString = "";
    hasDTD = false;
    validate = false;
    namespaceMappings = new java.util.HashMap();
  }

  public Description getDescription() {
    return description;  }
  public void setDescription(Description description) {
    this.description = description;}

  public EjbRefName getEjbRefName() {
    return ejbRefName;  }
  public void setEjbRefName(EjbRefName ejbRefName) {
    this.ejbRefName = ejbRefName;}

  public EjbRefType getEjbRefType() {
    return ejbRefType;  }
  public void setEjbRefType(EjbRefType ejbRefType) {
    this.ejbRefType = ejbRefType;}

  public LocalHome getLocalHome() {
    return localHome;  }
  public void setLocalHome(LocalHome localHome) {
    this.localHome = localHome;}

  public Local getLocal() {
    return local;  }
  public void setLocal(Local local) {
    this.local = local;}

  public EjbLink getEjbLink() {
    return ejbLink;  }
  public void setEjbLink(EjbLink ejbLink) {
    this.ejbLink = ejbLink;}

  public String getId() {
    return id;  }
  public void setId(String id) {
    this.id = id;
    // The id attribute is written only after setId, and only when the id is not null.
    this.zeus_IdSet = true;}

  /**
   * Builds the DOCTYPE text through startDTD, which also sets hasDTD, and discards the
   * SAXException that startDTD declares. A null or empty name clears the DOCTYPE.
   */
  public void setDocType(String name, String publicId, String systemId) {
    try {
      startDTD(name, publicId, systemId);
    } catch (org.xml.sax.SAXException se) { }
  }

  /**
   * A null encoding means UTF-8 on output. Any other name must be one that OutputStreamWriter
   * accepts, or marshal throws UnsupportedEncodingException.
   */
  public void setOutputEncoding(String oEncoding) {
    this.outputEncoding = oEncoding;
  }

  public void marshal(java.io.File file) throws java.io.IOException {
    // The bytes are written in the encoding that the XML declaration names.
    if (outputEncoding == null) {
      marshal(new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), "UTF-8"));
    } else {
      marshal(new java.io.FileOutputStream(file));
    }
  }
  
  /**
   * The writer overload closes this OutputStreamWriter, and closing the writer also closes the
   * given stream.
   */
  public void marshal(java.io.OutputStream out) throws java.io.IOException {
    marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
  }
  
  /**
   * Writes the declaration, the DOCTYPE line and the element, then flushes and closes the given
   * writer, so nothing can be written to it afterwards.
   */
  public void marshal(java.io.Writer out) throws java.io.IOException {
    out.write("<?xml version=\"1.0\" ");
    if (outputEncoding != null) {
      out.write("encoding=\"");
      out.write(outputEncoding);
      out.write("\"?>\n\n");
    } else {
      out.write("encoding=\"UTF-8\"?>\n\n");
    }
    out.write(docTypeString);
    out.write("\n");
    writeXMLRepresentation(out, "");
    out.flush();
    out.close();
  }

  protected void writeXMLRepresentation(java.io.Writer out, String indent) throws java.io.IOException {
    out.write(indent);
    out.write("<ejb-local-ref");
    // Each mapping becomes xmlns:prefix="uri". A blank or whitespace-only prefix gives the default
    // declaration xmlns="uri".
    java.util.Iterator nses = namespaceMappings.keySet().iterator();
    while (nses.hasNext()) {
      String ns = (String) nses.next();
      String uri = (String) namespaceMappings.get(ns);
      out.write(" xmlns");
      if (!ns.trim().equals("")) {
        out.write(":");
        out.write(ns);
      }
      out.write("=\"");
      out.write(uri);
      out.write("\"\n        ");
    }
    // Double quotes, & and < are escaped; the value is always wrapped in double quotes.
    if (zeus_IdSet && id != null) {
      out.write(" id=\"");
      out.write(escapeAttributeValue(id));
      out.write("\"");
    }
    out.write(">");
    out.write("\n");
    // Children are written in the fixed order description, ejb-ref-name, ejb-ref-type, local-home,
    // local, ejb-link, and null ones are skipped. Each child must be the matching Impl class, or
    // the cast throws ClassCastException.
    if (description != null) {
      ((DescriptionImpl) description).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
    }
    if (ejbRefName != null) {
      ((EjbRefNameImpl) ejbRefName).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
    }
    if (ejbRefType != null) {
      ((EjbRefTypeImpl) ejbRefType).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
    }
    if (localHome != null) {
      ((LocalHomeImpl) localHome).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
    }
    if (local != null) {
      ((LocalImpl) local).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
    }
    if (ejbLink != null) {
      ((EjbLinkImpl) ejbLink).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
    }
    // The closing tag uses the same indent as the opening tag, so nested output stays aligned.
    out.write(indent);
    out.write("</ejb-local-ref>\n");
  }

  private String escapeAttributeValue(String toEscape) {
    String escapedString = toEscape;
    // After a replacement the loop continues from the inserted entity; "&quot;" holds no quote, so
    // it terminates. Example: a"b becomes a&quot;b.
    for (int i = 0; i < escapedString.length(); i++) {
      switch(escapedString.charAt(i)) {
        case '"' : escapedString = new StringBuffer().append(escapedString.substring(0, i)).append("&quot;").append(escapedString.substring(i + 1)).toString();
                   break;
        case '<' : escapedString = new StringBuffer().append(escapedString.substring(0, i)).append("&lt;").append(escapedString.substring(i + 1)).toString();
                   break;
        case '&' : escapedString = new StringBuffer().append(escapedString.substring(0, i)).append("&amp;").append(escapedString.substring(i + 1)).toString();
                   break;
        default : break;
      }
    }
    return escapedString;
  }

  /**
   * Escapes element text. Unlike attribute values, it covers <, > and & but not quotes; for
   * example a<b&c becomes a&lt;b&amp;c.
   */
  private String escapeTextValue(String toEscape) {
    String escapedString = toEscape;
    for (int i = 0; i < escapedString.length(); i++) {
      switch(escapedString.charAt(i)) {
        case '<' : escapedString = new StringBuffer().append(escapedString.substring(0, i)).append("&lt;").append(escapedString.substring(i + 1)).toString();
                   break;
        case '>' : escapedString = new StringBuffer().append(escapedString.substring(0, i)).append("&gt;").append(escapedString.substring(i + 1)).toString();
                   break;
        case '&' : escapedString = new StringBuffer().append(escapedString.substring(0, i)).append("&amp;").append(escapedString.substring(i + 1)).toString();
                   break;
        default  : break;
      }
    }
    return escapedString;
  }

  /**
   * Applies to parses started after the call. When it is null, the resolver is not set and the
   * parser's own entity handling stays in place.
   */
  public static void setEntityResolver(org.xml.sax.EntityResolver resolver)  {
    entityResolver = resolver;
  }

  /**
   * When this is null, warnings are dropped, and error and fatalError follow only their own rules.
   */
  public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {
    errorHandler = handler;
  }

  public static EjbLocalRef unmarshal(java.io.File file) throws java.io.IOException {
    // The parser reads the bytes itself, so the encoding the document declares is used.
    return EjbLocalRefImpl.unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
  }
  
  public static EjbLocalRef unmarshal(java.io.File file, boolean validate) throws java.io.IOException {
    return EjbLocalRefImpl.unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validate);
  }

  public static EjbLocalRef unmarshal(java.io.InputStream stream) throws java.io.IOException {
    return EjbLocalRefImpl.unmarshal(new org.xml.sax.InputSource(stream), false);
  }

  public static EjbLocalRef unmarshal(java.io.InputStream stream, boolean validate) throws java.io.IOException {
    return EjbLocalRefImpl.unmarshal(new org.xml.sax.InputSource(stream), validate);
  }

  /**
   * A Reader supplies characters that are already decoded, so the encoding named in the XML
   * declaration plays no part in decoding.
   */
  public static EjbLocalRef unmarshal(java.io.Reader reader) throws java.io.IOException {
    return EjbLocalRefImpl.unmarshal(reader, false);
  }


  public static EjbLocalRef unmarshal(java.io.Reader reader, boolean validate) throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(reader), validate);
  }

  /**
   * The root is its own current node and has no parent, so events start with it and its own end
   * tag changes nothing.
   */
  private static EjbLocalRef unmarshal(org.xml.sax.InputSource source, boolean validate) throws java.io.IOException {
    
    EjbLocalRefImpl root = EjbLocalRefImpl.newInstance();
    root.setValidating(validate);
    root.setCurrentUNode(root);
    root.setParentUNode(null);
    
    org.xml.sax.XMLReader parser = null;
    
    // The org.xml.sax.driver system property chooses the parser class, with Xerces as the default.
    // If the parser cannot be created, the failure becomes an IOException.
    String driver = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
    try {
      parser = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(driver);
      if (entityResolver != null) {
        parser.setEntityResolver(entityResolver);
      }
      parser.setErrorHandler(root);
      // Registering as the lexical handler routes DOCTYPE events to startDTD, so docTypeString and
      // hasDTD reflect the input before its root element arrives.
      parser.setProperty("http://xml.org/sax/properties/lexical-handler", root);
      parser.setContentHandler(root);
    } catch (org.xml.sax.SAXException e) {
      throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
    }
    
    
    try {         
      parser.setFeature("http://xml.org/sax/features/validation",validate);
      // Namespace processing is needed because startElement matches on localName. External
      // entities are not fetched, and the external DTD is not loaded unless validation asks for
      // it.
      parser.setFeature("http://xml.org/sax/features/namespaces", true);
      parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      parser.parse(source);
    } catch (org.xml.sax.SAXException e) {
      // The IOException keeps only the message of the SAXException.
      throw new java.io.IOException("Error parsing XML document: " + e.getMessage());
    }
    
    return root;
    
  }

  public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getParentUNode() {
    return zeus_parentUNode;
  }

  public void setParentUNode(org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parent) {
    this.zeus_parentUNode = parent;
  }

  public org.objectweb.jonas_ejb.deployment.xml.Unmarshallable getCurrentUNode() {
    return zeus_currentUNode;
  }
  
  public void setCurrentUNode(org.objectweb.jonas_ejb.deployment.xml.Unmarshallable child) {
    this.zeus_currentUNode = child;
  }

  public void setValidating(boolean validate) {
    this.validate = validate;
  }

  public void startDocument() throws org.xml.sax.SAXException {
    // DO NOTHING
  }
  
  public void setDocumentLocator(org.xml.sax.Locator locator) {
    // DO NOTHING
  }
  
  /**
   * The parser calls this on its content handler, and mappings are not forwarded to the current
   * child. So for the root, every prefix declared anywhere in the document is stored here, and a
   * repeated prefix keeps its last URI.
   */
  public void startPrefixMapping(String prefix, String uri) throws org.xml.sax.SAXException {
    namespaceMappings.put(prefix, uri);
  }
  
  /**
   * Events go to the current child first, and this node reads a tag itself only when it is its own
   * current node.
   */
  public void startElement(String namespaceURI, String localName, String qName, org.xml.sax.Attributes atts) throws org.xml.sax.SAXException {
   
    org.xml.sax.ContentHandler currentHandler = this.getCurrentUNode();
    if (currentHandler != this) {
      currentHandler.startElement(namespaceURI, localName, qName, atts);
      return;
    }
    
    // On the first ejb-local-ref start tag, only the attribute with local name id is kept, and any
    // others are ignored.
    if (localName.equals("ejb-local-ref") && !zeus_thisNodeHandled) {
      int length = atts.getLength();
      for (int i = 0; i < length; i++) {
        String name = atts.getLocalName(i);
        String value = atts.getValue(i);
        if (name.equals("id")) {
          this.setId(value);
        }
      }
      zeus_thisNodeHandled = true;
      return;
    }
    
    // A recognised tag creates the child, links it to this node as its parent and makes it current
    // for both nodes, then lets the child handle its own start tag. A second tag of a kind already
    // stored is neither kept nor forwarded.
    if (localName.equals("description")) {
      if (description == null) {
        DescriptionImpl objName = DescriptionImpl.newInstance();
        objName.setParentUNode(getCurrentUNode());
        objName.setCurrentUNode(objName);
        setCurrentUNode(objName);
        objName.startElement(namespaceURI, localName, qName, atts);
        description = objName;
        return;
      }
    }
    
    if (localName.equals("ejb-ref-name")) {
      if (ejbRefName == null) {
        EjbRefNameImpl objName = EjbRefNameImpl.newInstance();
        objName.setParentUNode(getCurrentUNode());
        objName.setCurrentUNode(objName);
        setCurrentUNode(objName);
        objName.startElement(namespaceURI, localName, qName, atts);
        ejbRefName = objName;
        return;
      }
    }
    
    if (localName.equals("ejb-ref-type")) {
      if (ejbRefType == null) {
        EjbRefTypeImpl objName = EjbRefTypeImpl.newInstance();
        objName.setParentUNode(getCurrentUNode());
        objName.setCurrentUNode(objName);
        setCurrentUNode(objName);
        objName.startElement(namespaceURI, localName, qName, atts);
        ejbRefType = objName;
        return;
      }
    }
    
    if (localName.equals("local-home")) {
      if (localHome == null) {
        LocalHomeImpl objName = LocalHomeImpl.newInstance();
        objName.setParentUNode(getCurrentUNode());
        objName.setCurrentUNode(objName);
        setCurrentUNode(objName);
        objName.startElement(namespaceURI, localName, qName, atts);
        localHome = objName;
        return;
      }
    }
    
    if (localName.equals("local")) {
      if (local == null) {
        LocalImpl objName = LocalImpl.newInstance();
        objName.setParentUNode(getCurrentUNode());
        objName.setCurrentUNode(objName);
        setCurrentUNode(objName);
        objName.startElement(namespaceURI, localName, qName, atts);
        local = objName;
        return;
      }
    }
    
    if (localName.equals("ejb-link")) {
      if (ejbLink == null) {
        EjbLinkImpl objName = EjbLinkImpl.newInstance();
        objName.setParentUNode(getCurrentUNode());
        objName.setCurrentUNode(objName);
        setCurrentUNode(objName);
        objName.startElement(namespaceURI, localName, qName, atts);
        ejbLink = objName;
        return;
      }
    }
    
  }
  
  /**
   * When this node is current, the end tag is its own. Control returns to the parent by making the
   * parent its own current node, and for the root nothing changes.
   */
  public void endElement(String namespaceURI, String localName, String qName) throws org.xml.sax.SAXException {
    
    org.xml.sax.ContentHandler currentHandler = this.getCurrentUNode();
    if (currentHandler != this) {
      currentHandler.endElement(namespaceURI, localName, qName);
      return;
    }
    
    org.objectweb.jonas_ejb.deployment.xml.Unmarshallable parent = getCurrentUNode().getParentUNode();
    if (parent != null) { 
      parent.setCurrentUNode(parent);
    }
  }
  
  public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {
    
    // Text inside a child element is forwarded to the child that is being built.
    org.xml.sax.ContentHandler currentHandler = this.getCurrentUNode();
    if (currentHandler != this) {
      currentHandler.characters(ch, start, length);
      return;
    }
    
    // Text directly inside ejb-local-ref is discarded.
    // DO NOTHING
    
  }
  
  /**
   * XML comments are not stored, so they are lost when the object is marshalled again.
   */
  public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {
    
    // DO NOTHING
    
  }

  public void warning(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
    if (errorHandler != null) {
      errorHandler.warning(ex);
    }
  }
 
  public void error(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
    // This check comes first, so any recoverable error during validation of a document with no
    // DOCTYPE is reported as a missing DTD, even when a handler is registered.
    if (validate && !hasDTD) {
      throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    // Without a registered handler, when not validating, recoverable errors are ignored and
    // parsing continues.
    if (errorHandler != null) {
      errorHandler.error(ex);
    } else if (validate) {
      throw ex;
    }
  }
 
  /**
   * Unless a DTD is missing during validation, this method throws nothing when no handler is set
   * and leaves the outcome to the parser.
   */
  public void fatalError(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
    if (validate && !hasDTD) {
      throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    if (errorHandler != null) {
      errorHandler.fatalError(ex);
    }
  }

  /**
   * For example, name root, public id P and system id S give <!DOCTYPE root PUBLIC "P" "S">. With
   * only S the result is <!DOCTYPE root SYSTEM "S">, and with neither id it is <!DOCTYPE root>.
   */
  public void startDTD(String name, String publicId, String systemId) throws org.xml.sax.SAXException {
    if (name == null || name.equals("")) {
      docTypeString = "";
    } else {
      hasDTD = true;
      StringBuffer docType = new StringBuffer();
      boolean aPublicIdExists = false;
      docType.append("<!DOCTYPE ").append(name);
      if (publicId != null && !publicId.equals("")) {
        docType.append(" PUBLIC \"").append(publicId).append("\"");
        aPublicIdExists = true;
      }
      if (systemId != null && !systemId.equals("")) {
        if (!aPublicIdExists) {
          docType.append(" SYSTEM");
        }
        docType.append(" \"").append(systemId).append("\"");
      }
      docType.append(">");
      this.docTypeString = docType.toString();
    }
  }
  
  /**
   * Internal DTD declarations, entity boundaries and CDATA boundaries are not recorded. CDATA text
   * still arrives through characters, so it is written back as escaped text.
   */
  public void endDTD() throws org.xml.sax.SAXException {
    // DO NOTHING
  }
  
  public void startEntity(String name) throws org.xml.sax.SAXException {
    // DO NOTHING
  }
  
  public void endEntity(String name) throws org.xml.sax.SAXException {
    // DO NOTHING
  }
  
  public void startCDATA() throws org.xml.sax.SAXException {
    // DO NOTHING
  }
  
  public void endCDATA() throws org.xml.sax.SAXException {
    // DO NOTHING
  }
  
}
