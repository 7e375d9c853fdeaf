package org.objectweb.jonas_ejb.deployment.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * represents the XML DTD element <local>. The type of the XML DTD element
 * <local> is defined with the #PCDATA XML DTD type.
 */
public class LocalImpl extends DefaultHandler implements java.lang.Cloneable, Unmarshallable, LexicalHandler, Local {

  /**
   * holds the value of this XML DTD node (PCDATA). This value is set during
   * unmarshalling.
   */
  private String value;
  /**
   * determines whether the value of this XML DTD element <local> has been
   * set through setValue.
   */
  private boolean valueSet;

  /**
   * contains the value of the id property.
   */
  private String id;
  /**
   * determines whether the id property is specified.
   */
  private boolean idSet;
  /**
   * holds the <!DOCTYPE...> declaration, which is re-generated during
   * marshalling. If there is no value in the docTypeString, then the marshalled
   * document will not contain a DOCTYPE declaration as well. As the <!DOCTYPE...>
   * declaration is re-generated during marshalling, no comments included in it
   * will be maintained.
   */
  private String docTypeString;
  /**
   * holds the encoding that will appear in the <?xml> PI when marshalling
   * the document.
   */
  private String outputEncoding;

  // 
  // keeps track of the current Unmarshallable node during unmarshalling.
  //
  private Unmarshallable currentUNode;
  //
  // stores the parent Unmarshallable of current unmarshalling node.
  //
  private Unmarshallable parentUNode;
  //
  // syntax parsing variables
  //
  private boolean thisNodeHandled = false;

  //
  // special document-specific information retrieved on unmarshalling
  //
  private boolean hasDTD;
  /**
   * Set only through setValidating, so a prototype clone keeps the prototype's flag until
   * unmarshal overwrites it. error and fatalError read it together with hasDTD.
   */
  private boolean validate;
  /**
   * Filled by startPrefixMapping during parsing and written back as xmlns attributes on marshal.
   * Keys are prefixes, and the empty prefix stands for the default namespace.
   */
  private Map namespaceMappings;

  /** Method to set the EntityResolver for subsequent parsings of XML docs.
   */
  public static void setEntityResolver(EntityResolver resolver) {
    entityResolver = resolver;
  }
  /** Method to set the ErrorHandler for subsequent parsings of XML docs.
   */
  public static void setErrorHandler(ErrorHandler handler) {
    errorHandler = handler;
  }

  /**
   * holds the default entity resolver that is used and shared by all
   * XML documents unmarshalled by this class.
   */
  private  static EntityResolver entityResolver;

  /**
   * holds the default error handler that is used and shared by all
   * XML documents unmarshalled by this class.
   */
  private static ErrorHandler errorHandler;


  /**
   * Shared by every caller of newInstance. Once set, all later unmarshals start from a clone of
   * it, including its id, value and namespace mappings.
   */
  private static LocalImpl prototype = null;

  /** Method to set a prototype to use for deserialization.    */
  public static void setPrototype(LocalImpl newProto) {
    prototype = newProto;
  }

  /** Static factory method for locating instances.

      @return Initialized NOT NULL instance upon success, null if cloning the prototype fails
   */
  public static LocalImpl newInstance() {
    try {

      // Each clone gets its own copy of the prototype's namespace map.
      if (prototype == null) {
        return new LocalImpl();
      }
      LocalImpl copy = (LocalImpl) prototype.clone();
      copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
      return copy;

    } catch (CloneNotSupportedException e) {
      // by default we just return null (!!!)
      return null;
    }
  }

  /**
   * constructs a new LocalImpl object. 
   */
  public LocalImpl() {
    this.valueSet = false;
    this.idSet = false;
    // An empty string rather than null, so marshal can write it unconditionally and emit no
    // DOCTYPE.
    this.docTypeString = "";
    this.hasDTD = false;
    this.validate = false;
    namespaceMappings = new HashMap();
  }

  /**
   * getValue: accesses the PCDATA value
   */
  public String getValue() {
    return this.value;
  }

  /**
   * setValue: sets the PCDATA value
   */
  public void setValue(String newValue) {
    this.value = newValue;
    valueSet = true;
  }


  /**
   * getId: accesses the value of the id property.
   */
  public String getId() {
    return this.id;
  }

  /**
   * setId: sets the value of the id property.
   */
  public void setId(String newValue) {
    this.id = newValue;
    this.idSet = true;
  }

  /**
   * sets the DOCTYPE of the generated XML document based on runtime information.
   */
  public void setDocType(String doctypeRoot, String publicId, String systemId) {
    try {
      // This reuses the parser callback, so it also sets hasDTD. An empty or null root clears the
      // DOCTYPE instead.
      this.startDTD(doctypeRoot, publicId, systemId);
    } catch (SAXException s) {}
  }

  /**
   * sets the encoding which will appear in the <?xml...?> PI as well as
   * used as the encoding when writing the XML document through a character stream.
   */
  public void setOutputEncoding(String outputEncoding) {
    this.outputEncoding = outputEncoding;
  }

  /**
   * marshals this object to the specified File object. This is a convenience
   * method which simply creates a FileOutputStream object out of the File object and 
   * marshals this XML object by calling the marshal(OutputStream) method.
   *
   * @param file the target file for the XML marshalling.
   */
  public void marshal(java.io.File file) throws java.io.IOException {
    // The bytes are written in the encoding that the XML declaration names.
    marshal(new java.io.FileOutputStream(file));
  }

  /**
   * marshals this object to the specified OutputStream object. This is a convenience
   * method which simply creates a OutputStreamWriter (without a specific
   * encoding) out of the OutputStream object and marshals this XML object
   * by calling the marshal(Writer) method.
   *
   * @param out the target OutputStream for the XML marshalling.
   */
  public void marshal(java.io.OutputStream out) throws java.io.IOException {
    // The bytes are written in the encoding that the XML declaration names.
    marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
  }

  /**
   * marshals this object to the specified Writer object.
   *
   * @param writer the target writer for the XML marshalling.
   */
  public void marshal(java.io.Writer writer) throws java.io.IOException {
    writer.write("<?xml version=\"1.0\" ");
    if (null != this.outputEncoding) {
      writer.write("encoding=\"");
      writer.write(this.outputEncoding);
      writer.write("\"?>\n\n");
    } else {
      // When no output encoding is set, UTF-8 is declared even though the Writer's real charset is
      // not checked.
      writer.write("encoding=\"UTF-8\"?>\n\n");
    }
    //
    // write the DOCTYPE declaration, if any
    //
    writer.write(docTypeString);
    // The newline is written even when docTypeString is empty, so the output always has a blank
    // line before the element.
    writer.write("\n");
    //
    // marshal this XML DTD node
    //
    this.writeXMLRepresentation(writer, "");
    writer.flush();
    // The writer is closed here, so the caller's Writer or stream cannot be written to after
    // marshalling.
    writer.close();
  }

  /**
   * writes the complete XML document to the passed in Writer. This method
   * marshals the XML document from the outside to the inside.
   */
  protected void writeXMLRepresentation(java.io.Writer writer, String indent) throws java.io.IOException {
    writer.write(indent);
    writer.write("<local");
    // output the namespace prefix mappings
    Iterator prefixes = namespaceMappings.keySet().iterator();
    String prefix, uri;
    while (prefixes.hasNext()) {
      prefix = (String) prefixes.next();
      uri = (String) namespaceMappings.get(prefix);
      writer.write(" xmlns");
      // An empty or blank prefix is the default namespace, so it is written as plain xmlns="...".
      if (!prefix.trim().equals("")) {
        writer.write(":");
        writer.write(prefix);
      }
      writer.write("=\"");
      writer.write(uri);
      // Each mapping ends with a newline and padding, so the next attribute begins on its own
      // indented line.
      writer.write("\"\n        ");
    }
    //
    // id PCDATA attribute
    //
    if (idSet && this.id != null) {
      writer.write(" id=\"");
      // Double quotes, & and < are escaped in the id, which is always written inside double
      // quotes.
      writer.write(escapeAttributeValue(this.id));
      writer.write("\"");
    }
    //
    // marshal the PCDATA value of this node
    //
    if (null != this.getValue()) {
      writer.write(">");
      writer.write(escapeTextValue(this.getValue()));
      writer.write("</local>\n");
    } else {
      writer.write("/>\n");
    }
  }

  //
  // private helper methods
  //

  /**
   * escapes attribute values before they can be written to the XML document.
   * For example: '"' is replaced with "&quot;"
   */
  private String escapeAttributeValue(String attrValue) {
    String newString = attrValue;
    // escape all " with the XML entity reference
    for (int i = 0; (i < newString.length()); i++) {
      char currentChar = newString.charAt(i);
      if (currentChar == '\"') {

        // The three-character gap is skipped on the next steps without harm, since "&quot;"
        // contains no double quote. For example, a"b becomes a&quot;b.
        newString = new StringBuffer().append(newString.substring(0, i)).append("&quot;").append(newString.substring(i + 1)).toString();
      } else if (currentChar == '<') {

        newString = new StringBuffer().append(newString.substring(0, i)).append("&lt;").append(newString.substring(i + 1)).toString();
      } else if (currentChar == '&') {

        newString = new StringBuffer().append(newString.substring(0, i)).append("&amp;").append(newString.substring(i + 1)).toString();
      }
    }
    return newString;
  }
  /**
   * escapes text values before they can be written to the XML document. For
   * example: "<" is replaced with "&lt;"
   */
  private String escapeTextValue(String textValue) {
    String newString = textValue;
    // escape all &, < and > with the XML entity references
    for (int i = 0; (i < newString.length()); i++) {
      char currentChar = newString.charAt(i);
      if (currentChar == '&') {
        newString = new StringBuffer().append(newString.substring(0, i)).append("&amp;").append(newString.substring(i + 1)).toString();
      } else if (currentChar == '<') {
        // The string grows by three here. The loop then walks over the rest of "&lt;", which holds
        // no &, < or >, so nothing is escaped twice.
        newString = new StringBuffer().append(newString.substring(0, i)).append("&lt;").append(newString.substring(i + 1)).toString();
      } else if (currentChar == '>') {
        newString = new StringBuffer().append(newString.substring(0, i)).append("&gt;").append(newString.substring(i + 1)).toString();
      }
    }
    return newString;
  }
  //
  // the static unmarshal methods.
  //


  /**
   * shortcut that silently turns on non-validating when unmarshalling.
   */
  public static Local unmarshal(java.io.File file) throws java.io.IOException {
    // The parser reads the bytes itself, so the encoding the document declares is used.
    return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
  }

  /**
   * shortcut to unmarshal using a File.
   */
  public static Local unmarshal(java.io.File file, boolean validate) throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validate);
  }

  /**
   * shortcut to unmarshal using an InputSteam.
   * This defaults to non-validating parsing.
   */
  public static Local unmarshal(java.io.InputStream stream) throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(stream), false);
  }

  /**
   * shortcut to unmarshal using an InputSteam.
   */
  public static Local unmarshal(java.io.InputStream stream, boolean validate) throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(stream), validate);
  }

  /**
   * unmarshals the XML document from the java.io.Reader. This also supports
   * character stream InputSource resolution.
   * This defaults to non-validating parsing.
   */
  public static Local unmarshal(java.io.Reader reader) throws java.io.IOException {
    //
    // use default value
    //
    return unmarshal(reader, false);
  }

  /**
   * unmarshals the XML document from the java.io.Reader. This also supports
   * character stream InputSource resolution.
   */
  public static Local unmarshal(java.io.Reader reader, boolean validate) throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(reader), validate);
  }

  private static Local unmarshal(org.xml.sax.InputSource source, boolean validate) throws java.io.IOException {
    //
    // create the unmarshalling node for the beginning of the SAX event stream
    //
    LocalImpl topLevelUnode = newInstance();
    //
    // validating parser?
    //
    topLevelUnode.setValidating(validate);
    //
    // initialize the top-level unmarshalling node
    //
    topLevelUnode.setCurrentUNode(topLevelUnode);
    // A null parent marks this as the root. In endElement that skips handing control back, so the
    // top node stays current.
    topLevelUnode.setParentUNode(null);
    String errorMessage;
    org.xml.sax.XMLReader parser = null;

    // the parser class to use can be passed as a System property.
    String parserClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

    try {
      // The driver class comes from the org.xml.sax.driver system property, with Xerces as the
      // default. Failing to create it, or to set the lexical-handler property, ends up as an
      // IOException.
      parser = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserClassName);
      //
      // set the entity resolver
      //
      if (null != entityResolver) {
        parser.setEntityResolver(entityResolver);
      }
      // Parse errors go to this instance first, so it can report a missing DTD under validation
      // before passing them to the shared handler.
      parser.setErrorHandler(topLevelUnode);
      //
      // try to set the lexical handler for this parser to get
      // the DTD handling
      //
      parser.setProperty("http://xml.org/sax/properties/lexical-handler", topLevelUnode);
      //
      // set the unmarshaller as the document and DTD handler
      //
      parser.setContentHandler(topLevelUnode);
    } catch (org.xml.sax.SAXException saxe) {
      errorMessage = "Could not load XML parser: " + saxe.getMessage();
      throw new java.io.IOException(errorMessage);
    }
    try {
      //
      // first, set the validation feature
      //
      parser.setFeature("http://xml.org/sax/features/validation", validate);
      //
      // set the namespace based features
      //
      parser.setFeature("http://xml.org/sax/features/namespaces", true);
      parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
      //
      // do not resolve external general entities
      //
      try {
        // A parser without this feature fails the unmarshal rather than resolving external
        // entities.
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      } catch (org.xml.sax.SAXException unsupported) {
        throw unsupported;
      }
      //
      // parse the document
      //
      parser.parse(source);
    } catch (org.xml.sax.SAXException saxe) {
      errorMessage = "Error parsing XML document: " + saxe.getMessage();
      // The SAXException is turned into an IOException carrying only its message, so the original
      // stack trace and cause are lost.
      throw new java.io.IOException(errorMessage);
    }
    return topLevelUnode;
  }

  //
  // internal helper methods
  //

  /**
   * get a handle to the top-level unmarshalling for this subtree.
   */
  public  Unmarshallable getParentUNode() {
    return this.parentUNode;
  }

  /**
   * set the top-level unmarshalling node for this subtree.
   */
  public  void setParentUNode(Unmarshallable topUNode) {
    this.parentUNode = topUNode;
  }

  /**
   * get a handle to the unmarshalling for the currently processed element.
   */
  public Unmarshallable getCurrentUNode() {
    return this.currentUNode;
  }

  /**
   * set the unmarshalling node for the currently processed element.
   * this is used to set the unmarshalling target for the children while this
   * node still stays active.
   */
  public void setCurrentUNode(Unmarshallable currentNode) {
    this.currentUNode = currentNode;
  }

  /**
   * sets the validation mode for the (top-level) node.
   */
  public void setValidating(boolean val) {
    this.validate = val;
  }


  //
  // ContentHandler implementation
  //

  public void startDocument() throws SAXException {}

  public void setDocumentLocator(org.xml.sax.Locator locator) {}

  public void startPrefixMapping(java.lang.String prefix, java.lang.String uri) throws org.xml.sax.SAXException {
    // Called before startElement for the root, so the mappings are already stored when the element
    // is read.
    namespaceMappings.put(prefix, uri);
  }

  public void startElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String qname, org.xml.sax.Attributes attrs) throws SAXException {
    ContentHandler child = getCurrentUNode();
    // While a child node is current, every event goes to it, and this node does nothing until
    // control returns.
    if (child != this) {
      child.startElement(namespaceURI, localName, qname, attrs);
      return;
    }

    // thisNodeHandled makes only the first matching element set the attributes. A later nested
    // element with the same name does not overwrite the id.
    if (localName.equals("local") && !thisNodeHandled) {
      //
      // handle the attributes
      //
      int length = attrs.getLength();
      for (int i = 0; i < length; i++) {
        String attrLocalName = attrs.getLocalName(i);
        String value = attrs.getValue(i);
        // Matched on the local name only, so a namespace-qualified id attribute also sets the id.
        if (attrLocalName.equals("id")) {
          setId(value);
        }
      }
      thisNodeHandled = true;
    }
  }

  public void endElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String qname) throws org.xml.sax.SAXException {
    ContentHandler child = getCurrentUNode();
    if (child != this) {
      child.endElement(namespaceURI, localName, qname);
      return;
    }
    //
    // ensure that the value object is set
    //
    if (null == value) {
      // Keeps an empty element from reading back as null, so marshal writes it with a close tag
      // rather than as self-closing.
      value = "";
    } else {
        value = value.trim();
    }
    //
    // set the currentUNode to the parent unmarshaller. This way, the users do not have to
    // manually reset the Sources and Targets in the component.
    //
    Unmarshallable parentUNode = this.getCurrentUNode().getParentUNode();
    if (null != parentUNode) {
      parentUNode.setCurrentUNode(parentUNode);
    }
  }

  public void characters(char[] chars, int i, int j) throws org.xml.sax.SAXException {
    ContentHandler child = getCurrentUNode();
    if (child != this) {
      child.characters(chars, i, j);
      return;
    }
    // Chunks are appended as they arrive; endElement trims the whole text once.
    String stringValue = new String(chars, i, j);
    //
    // concatenate the value if "splitted" PCDATA is provided
    //
    if (null == value) {
      value = stringValue;
    } else {
      value = new StringBuffer(value).append(stringValue).toString();
    }
  }

  //
  // LexicalHandler implemetation
  //

  public void comment(char[] chars, int param, int param1) throws SAXException {}

  //
  // ErrorHandler implemetation
  //

  public void warning(SAXParseException exception) throws SAXException {
    if (errorHandler != null) {
      errorHandler.warning(exception);
    }
  }

  public void error(SAXParseException exception) throws SAXException {
    // Under validation with no DOCTYPE seen, the first error is turned into this message and the
    // shared handler is not called.
    if (validate && !hasDTD) {
      throw new org.xml.sax.SAXException(
        "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    // With no shared handler set, when not validating, a recoverable error is dropped and parsing
    // goes on.
    if (errorHandler != null) {
      errorHandler.error(exception);
    } else if (validate) {
      throw exception;
    }


  }

  public void fatalError(SAXParseException exception) throws SAXException {
    // Same check as in error. Otherwise the fatal error goes to the shared handler, and if none is
    // set it is ignored here.
    if (validate && !hasDTD) {
      throw new org.xml.sax.SAXException(
        "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    if (errorHandler != null) {
      errorHandler.fatalError(exception);
    }

  }

  //
  // LexicalHandler implemetation
  //

  /**
   * gets called when the DTD is being processed.
   */

  public void startDTD(String name, String publicId, String systemId) throws SAXException {
    // An empty root name clears the DOCTYPE but leaves hasDTD as it was.
    if (name == null || name.equals("")) {
      docTypeString = "";
    } else {
      hasDTD = true;
      StringBuffer doctypeBuffer = new StringBuffer();
      boolean hasPublicId = false;
      // save the string representation of the DOCTYPE root
      doctypeBuffer.append("<!DOCTYPE ").append(name);
      if (null != publicId && !publicId.equals("")) {
        doctypeBuffer.append(" PUBLIC \"").append(publicId).append("\"");
        hasPublicId = true;
      }
      if (null != systemId && !systemId.equals("")) {
        // The system id comes after the public id with no keyword. It gets SYSTEM only when it
        // stands alone, for example <!DOCTYPE a SYSTEM "s.dtd"> against <!DOCTYPE a PUBLIC "p"
        // "s.dtd">.
        if (!hasPublicId) {
          doctypeBuffer.append(" SYSTEM");
        }
        doctypeBuffer.append(" \"").append(systemId).append("\"");
      }
      doctypeBuffer.append(">");
      docTypeString = doctypeBuffer.toString();
    }
  }

  public void endDTD() throws SAXException {}

  public void startEntity(String name) throws SAXException {}

  public void endEntity(String name)   throws SAXException {}

  public void startCDATA()             throws SAXException {}

  public void endCDATA()               throws SAXException {}
}
