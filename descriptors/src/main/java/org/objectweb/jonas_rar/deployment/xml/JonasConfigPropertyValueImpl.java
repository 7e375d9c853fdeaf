/*
 * Maps one jonas-config-property-value element, which carries only text, to and from XML through
 * SAX. Parsing goes through the private unmarshal, which gets an instance from newInstance,
 * registers it as the parser's content, lexical and error handler, and returns it after the parse.
 * Along the way, characters gathers the text, and endElement trims it and returns control to any
 * parent node. marshal emits the declaration, the stored DOCTYPE and the element with its
 * collected namespace declarations. Whenever another Unmarshallable is current, SAX events go to
 * it instead.
 */
package org.objectweb.jonas_rar.deployment.xml;

public class JonasConfigPropertyValueImpl
extends org.xml.sax.helpers.DefaultHandler implements Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler, JonasConfigPropertyValue {
  /**
   * Element text. It is null until it is set or parsed, and a null value is written as a
   * self-closing element.
   */
  private java.lang.String m_value;
  private boolean m_has_value;
  /**
   * DOCTYPE text that startDTD rebuilds; marshal writes it followed by a newline even when it is
   * empty.
   */
  private java.lang.String _docTypeString;
  private java.lang.String _outputEncoding;

  /**
   * Target for forwarded SAX events whenever it is a node other than this one.
   */
  private Unmarshallable _currentUNode;
  /**
   * Node that regains control in endElement once this element closes; it stays null for a
   * top-level parse.
   */
  private Unmarshallable _parentUNode;
  /**
   * Marks the first jonas-config-property-value start tag seen while this node is current.
   */
  private boolean _thisNodeHandled = false;
  /**
   * Set by startDTD or setDocType with a non-empty name, and read by error and fatalError.
   */
  private boolean _hasDTD;
  private boolean _validate;
  /**
   * Prefix-to-URI map filled during parsing and written back as xmlns declarations by marshal.
   */
  private java.util.Map _namespaceMappings;
  /**
   * Both are static, shared across all instances and used by every unmarshal call that follows.
   */
  private static org.xml.sax.EntityResolver _entityResolver;
  private static org.xml.sax.ErrorHandler _errorHandler;
 /**
  * When set, newInstance clones this object; when null, it constructs a new one.
  */
 private static JonasConfigPropertyValueImpl m_prototype = null;

  public static void setPrototype(JonasConfigPropertyValueImpl prototype) {
    m_prototype = prototype;
  }

  /**
   * A copy from Object.clone is shallow, but each copy gets its own namespace map, starting from
   * the prototype's mappings.
   */
  public static JonasConfigPropertyValueImpl newInstance() {

    try {
      if (m_prototype == null) {
        return new JonasConfigPropertyValueImpl();
      }
      JonasConfigPropertyValueImpl copy = (JonasConfigPropertyValueImpl) m_prototype.clone();
      copy._namespaceMappings = new java.util.HashMap(m_prototype._namespaceMappings);
      return copy;
    } catch (java.lang.CloneNotSupportedException e) {
      // A failed clone is reported as a null result, not as an exception.
      return null;
    }
  }

  public JonasConfigPropertyValueImpl() {
    super();
    m_has_value = false;

    // With no DOCTYPE, marshal writes just a newline where the declaration would go.
    _docTypeString = "";
    _hasDTD = false;
    _validate = false;
    _namespaceMappings = new java.util.HashMap();

  }

  public java.lang.String getValue() {
    return this.m_value;
  }

  public void setValue(java.lang.String value) {
    this.m_value = value;
    this.m_has_value = true;
  }

  /**
   * Routes through startDTD, so the stored DOCTYPE and _hasDTD change just as for a parsed
   * DOCTYPE; the declared SAXException is ignored.
   */
  public void setDocType(java.lang.String name,
      java.lang.String publicId, java.lang.String systemId) {
    try {
      this.startDTD(name, publicId, systemId);
    } catch (org.xml.sax.SAXException e) {
    }
  }

  public void setOutputEncoding(java.lang.String encoding) {
    _outputEncoding = encoding;
  }

  /**
   * The stream opened here is closed along with the writer at the end of marshal(Writer).
   */
  public void marshal(java.io.File file)
      throws java.io.IOException {
    this.marshal(new java.io.FileOutputStream(file));
  }

  public void marshal(java.io.OutputStream stream)
      throws java.io.IOException {
    // The same _outputEncoding value, or UTF-8, picks both the writer's charset and the declared
    // encoding. An unsupported name fails here with UnsupportedEncodingException.
    this.marshal(new java.io.OutputStreamWriter(stream, _outputEncoding != null ? _outputEncoding : "UTF-8"));
  }

  public void marshal(java.io.Writer writer)
      throws java.io.IOException {
    writer.write("<?xml version=\"1.0\" ");

    // add encoding attribute if outputEncoding property is non-null
    if (_outputEncoding != null) {
      writer.write("encoding=\"");
      writer.write(_outputEncoding);
      writer.write("\"?>\n\n");
    } else {
      writer.write("encoding=\"UTF-8\"?>\n\n");
    }

    // write out DOCTYPE to output stream if set
    writer.write(_docTypeString);
    writer.write("\n");

    this.writeXMLRepresentation(writer, "");

    writer.flush();
    // The writer is closed as well as flushed, which also closes any stream it wraps.
    writer.close();
  }

  /**
   * Each namespace is written as xmlns or xmlns:prefix, followed by a newline and eight spaces,
   * before the tag closes. The value decides the form: a null value gives
   * <jonas-config-property-value/>, and "x" gives an opening tag, x and a closing tag.
   */
  protected void writeXMLRepresentation(java.io.Writer writer, java.lang.String indent)
      throws java.io.IOException {
    writer.write(indent);
    writer.write("<");
    writer.write("jonas-config-property-value");

    // output declared namespaces
    String prefix;
    String namespace;
    for (java.util.Iterator it = _namespaceMappings.keySet().iterator(); it.hasNext(); ) {
      prefix = (String) it.next();
      namespace = (String) _namespaceMappings.get(prefix);

      writer.write(" xmlns");
      // Trimming only decides whether the prefix is blank; a non-blank prefix is written
      // untrimmed.
      if (!prefix.trim().equals("")) {
        writer.write(":");
        writer.write(prefix);
      }

      writer.write("=\"");
      writer.write(namespace);
      writer.write("\"\n        ");
    }


    if (getValue() != null) {
      writer.write(">");
      writer.write(this.escapeTextValue(getValue()));

      writer.write("</");
      writer.write("jonas-config-property-value");
      writer.write(">\n");
    } else {
      writer.write("/>\n");
    }
  }

  /**
   * Replaces ", < and & with entities and leaves > unchanged; for example, <"a" becomes
   * &lt;&quot;a&quot;.
   */
  private String escapeAttributeValue(String input) {
    String output = input;

    for (int i = 0; i < output.length(); i++) {
      if (output.charAt(i) == '"')
        output = output.substring(0, i) + "&quot;" + output.substring(i + 1);
      else if (output.charAt(i) == '<')
        output = output.substring(0, i) + "&lt;" + output.substring(i + 1);
      else if (output.charAt(i) == '&')
        output = output.substring(0, i) + "&amp;" + output.substring(i + 1);
    }

    return output;
  }

  /**
   * Escapes only &, < and >, with quotes left as they are. For example, "a<b&c" becomes
   * "a&lt;b&amp;c". Scanning resumes inside the inserted entity, so each original character is
   * replaced once.
   */
  private String escapeTextValue(String input) {
    String output = input;
    char temp;

    for (int i = 0; i < output.length(); i++) {
      temp = output.charAt(i);

      if (temp == '&')
        output = output.substring(0, i) + "&amp;" + output.substring(i + 1);
      else if (temp == '<')
        output = output.substring(0, i) + "&lt;" + output.substring(i + 1);
      else if (temp == '>')
        output = output.substring(0, i) + "&gt;" + output.substring(i + 1);
    }

    return output;
  }

  public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
    _entityResolver = resolver;
  }

  /**
   * With no handler, error throws only in a validating parse, and warning and fatalError return
   * quietly.
   */
  public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {
    _errorHandler = handler;
  }

  /**
   * The flagless overloads pass false, so only the overloads that take a flag can turn validation
   * on.
   */
  public static JonasConfigPropertyValue unmarshal(java.io.File file)
      throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
  }

  public static JonasConfigPropertyValue unmarshal(java.io.File file, boolean validating)
      throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validating);
  }

  public static JonasConfigPropertyValue unmarshal(java.io.InputStream stream)
      throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(stream), false);
  }

  public static JonasConfigPropertyValue unmarshal(java.io.InputStream stream, boolean validating)
      throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(stream), validating);
  }

  public static JonasConfigPropertyValue unmarshal(java.io.Reader reader)
      throws java.io.IOException {
    return unmarshal(reader, false);
  }

  public static JonasConfigPropertyValue unmarshal(java.io.Reader reader, boolean validating)
      throws java.io.IOException {
    return unmarshal(new org.xml.sax.InputSource(reader), validating);
  }

  /**
   * Every public overload lands here; any SAXException thrown while creating, configuring or
   * running the parser is rethrown as an IOException with its message.
   */
  private static JonasConfigPropertyValue unmarshal(org.xml.sax.InputSource source, boolean validating)
      throws java.io.IOException {
    JonasConfigPropertyValueImpl instance = newInstance();

    instance.setValidating(validating);
    // Self as current node keeps the events local, and with a null parent endElement passes
    // control to no one.
    instance.setCurrentUNode(instance);
    instance.setParentUNode(null);

    org.xml.sax.XMLReader sax = null;
    java.lang.String s = null;

    // Project-specific sax handler
    s = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

    try {
      // The parser class comes from the org.xml.sax.driver property, or is the Xerces SAXParser
      // when that is unset.
      sax = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(s);
      if (_entityResolver != null) {
        sax.setEntityResolver(_entityResolver);
      }
      sax.setErrorHandler(instance);
      // register custom lexical event handler for comments & CDATA document sections
      sax.setProperty("http://xml.org/sax/properties/lexical-handler", instance);
      // Setting the lexical-handler property before this line means a parser without lexical
      // support fails at creation, not later during the parse.
      sax.setContentHandler(instance);
    } catch (org.xml.sax.SAXException e) {
      throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
    }


    try {
      // set relevant sax2 features
      sax.setFeature("http://xml.org/sax/features/validation", validating);
      // Namespace processing supplies the localName that startElement checks and sends prefixes to
      // startPrefixMapping.
      sax.setFeature("http://xml.org/sax/features/namespaces", true);
      sax.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
      // Neither kind of external entity is fetched. The Xerces-only DTD feature makes a parser
      // from another provider throw, reported as Error parsing XML document.
      sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
      sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      sax.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      sax.parse(source);
    } catch (org.xml.sax.SAXException e) {
      throw new java.io.IOException("Error parsing XML document: " + e.getMessage());
    }

    return (JonasConfigPropertyValue) instance;
  }

  // SAX event routing
  public Unmarshallable getParentUNode() {
    return this._parentUNode;
  }

  /**
   * Set the parent Unmarshallable node
   *
   * @param parentNode the parent Unmarshallable
   */
  public void setParentUNode(Unmarshallable parentNode) {
    this._parentUNode = parentNode;
  }

  public Unmarshallable getCurrentUNode() {
    return this._currentUNode;
  }

  public void setCurrentUNode(Unmarshallable currentNode) {
    this._currentUNode = currentNode;
  }

  public void setValidating(boolean validate) {
    _validate = validate;
  }

  /**
   * Mappings are not reset, so those inherited from a prototype clone survive into the parsed
   * result.
   */
  public void startDocument() throws org.xml.sax.SAXException {
    // do not initialize namespace mappings tables
  }

  public void setDocumentLocator(org.xml.sax.Locator locator) {
    // ignore
  }

  public void startPrefixMapping(String prefix, String namespaceURI)
      throws org.xml.sax.SAXException {
    // A repeated prefix overwrites the earlier URI, and mappings stay after their scope ends.
    _namespaceMappings.put(prefix, namespaceURI);
  }

  public void startElement(String namespaceURI, String localName, String qName,
      org.xml.sax.Attributes attrs)
      throws org.xml.sax.SAXException {
    org.xml.sax.ContentHandler delegate = this.getCurrentUNode();

    if (delegate != this) {
      delegate.startElement(namespaceURI, localName, qName, attrs);
      return;
    }


    // Start tags with other names leave state unchanged while this node is current, but their
    // character data is still appended to the value.
    if (localName.equals("jonas-config-property-value") && (!this._thisNodeHandled)) {
      this._thisNodeHandled = true;
      return;
    }
  }

  public void endElement(String namespaceURI, String localName, String qName)
      throws org.xml.sax.SAXException {
    org.xml.sax.ContentHandler delegate = this.getCurrentUNode();

    if (delegate != this) {
      delegate.endElement(namespaceURI, localName, qName);
      return;
    }

    // An empty element becomes the empty string, never null, so it is written back with an opening
    // and a closing tag.
    if (this.m_value == null) {
      this.m_value = "";
    } else {
      this.m_value = this.m_value.trim();
    }

    // Since this node is current here, this reads its own parent, which is then made current so it
    // receives the following events.
    Unmarshallable parentNode = this.getCurrentUNode().getParentUNode();

    if (parentNode != null) {
      parentNode.setCurrentUNode(parentNode);
    }
  }

  public void characters(char[] ch, int start, int length)
      throws org.xml.sax.SAXException {
    org.xml.sax.ContentHandler delegate = this.getCurrentUNode();

    if (delegate != this) {
      delegate.characters(ch, start, length);
      return;
    }

    // add characters to character buffer
    String trimmed = new String(ch, start, length);

    // Chunks are appended as delivered, and the whole value is trimmed once in endElement. For
    // example, chunks "a " and " b" give "a  b".
    if (this.m_value == null) {
      // The first chunk is stored as is, without trimming.
      this.m_value = trimmed;
    } else {
      this.m_value = new StringBuffer(this.m_value).append(trimmed).toString();
    }
  }

  public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {
    // comments are ignored
    return;
  }

  public void warning(org.xml.sax.SAXParseException spe)
      throws org.xml.sax.SAXException {
    if (_errorHandler != null) {
      _errorHandler.warning(spe);
    }
  }

  /**
   * In a validating parse without a DOCTYPE, the error is replaced by a SAXException that asks for
   * one. Otherwise the static handler receives it, and with no handler it is rethrown only if
   * validating.
   */
  public void error(org.xml.sax.SAXParseException spe)
      throws org.xml.sax.SAXException {
    if (_validate && (!_hasDTD)) {
      throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }

    if (_errorHandler != null) {
      _errorHandler.error(spe);
    } else if (_validate) {
      throw spe;
    }
  }

  /**
   * Applies the same DOCTYPE rule as error; with no handler set, the method returns without
   * throwing.
   */
  public void fatalError(org.xml.sax.SAXParseException spe)
      throws org.xml.sax.SAXException {
    if (_validate && (!_hasDTD)) {
      throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }

    if (_errorHandler != null) {
      _errorHandler.fatalError(spe);
    }
  }

  // start of DTD
  public void startDTD(String name, String publicId, String systemId)
      throws org.xml.sax.SAXException {
    // must set a marker in order to reconstruct doctype
    if (name != null && (!name.equals(""))) {
      _hasDTD = true;
      StringBuffer buff = new StringBuffer();
      // Records whether a public id was written, which decides whether the SYSTEM keyword is
      // needed before the system id.
      boolean remedy;

      buff.append("<!DOCTYPE ").append(name);

      if (publicId != null && (!publicId.equals(""))) {
        buff.append(" PUBLIC \"").append(publicId).append("\"");
        remedy = true;
      } else
        remedy = false;

      // For example, name r with only a system id s gives <!DOCTYPE r SYSTEM "s">, while adding
      // public id p gives <!DOCTYPE r PUBLIC "p" "s">.
      if (systemId != null && (!systemId.equals(""))) {
        if (!remedy) {
          buff.append(" SYSTEM");
        }

        buff.append(" \"").append(systemId).append("\"");
      }

      buff.append(">");
      _docTypeString = buff.toString();
    } else {
      // A null or empty name empties the DOCTYPE, and _hasDTD keeps whatever value it had.
      _docTypeString = "";
    }

    return;
  }

  public void endDTD() throws org.xml.sax.SAXException {
    // no action necessary for end DTD here
    return;
  }

  public void startEntity(String s) throws org.xml.sax.SAXException {
    // no action necessary for entity start
    return;
  }

  public void endEntity(String s) throws org.xml.sax.SAXException {
    // no action necessary for entity end
    return;
  }

  public void startCDATA() throws org.xml.sax.SAXException {
    // no action necessary for CDATA start
    return;
  }

  public void endCDATA() throws org.xml.sax.SAXException {
    // no action necessary for CDATA end
    return;
  }

}
