/*
 * Binds a local-home XML element, its text value and optional id attribute, to a Java object in
 * both directions. All the static unmarshal overloads lead into one private method. It builds an
 * instance, registers it as SAX content, lexical and error handler, and lets the parse callbacks
 * fill value and id. Meanwhile startDTD records the DOCTYPE and startPrefixMapping collects
 * namespace declarations. marshal writes the XML declaration, the saved DOCTYPE and the element
 * back out, including those mappings. The current and parent node fields let an enclosing handler
 * hand control to an instance and take it back when the element ends.
 */
package org.objectweb.jonas_web.deployment.xml;

import org.xml.sax.ContentHandler;

/**
 * The callbacks keep their state in instance fields and never clear it between parses, which is
 * why unmarshal starts each parse from newInstance.
 */
public class LocalHomeImpl extends org.xml.sax.helpers.DefaultHandler

   implements java.lang.Cloneable, Unmarshallable,
          org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_web.deployment.xml.LocalHome

{


  /**
   * Element text: null until set or parsed. After a completed unmarshal it is never null, because
   * endElement replaces missing text with the empty string.
   */
  private java.lang.String value;
  private boolean zeus_ValueSet;
  /**
   * Written on marshal only when zeus_IdSet is true, meaning setId ran or an id attribute was
   * parsed, and the id is also non-null.
   */
  private java.lang.String id;
  private boolean zeus_IdSet;
  /**
   * Complete DOCTYPE declaration that marshal writes verbatim; the empty string means none,
   * leaving just an extra blank line after the XML declaration.
   */
  private java.lang.String docTypeString;
  /**
   * Null means UTF-8, both for the writer charset and for the encoding named in the declaration.
   */
  private java.lang.String outputEncoding;
    /**
     * Node receiving the SAX callbacks. When it is another node, startElement, endElement and
     * characters forward to it instead of acting here.
     */
    private Unmarshallable zeus_currentUNode;

         /**
          * Node that regains control when this element ends; null for a top-level parse.
          */
         private Unmarshallable zeus_parentUNode;
         /**
          * Set after the first matching start tag, so only that tag's attributes are read.
          */
         private boolean zeus_thisNodeHandled = false;
            /**
             * True once startDTD saw a non-empty root name; error and fatalError consult it when
             * validating.
             */
            private boolean hasDTD;
  private boolean validate;
  /**
   * Maps prefix to URI as reported by startPrefixMapping, and is written back as xmlns attributes;
   * the empty prefix stands for the default namespace.
   */
  private java.util.Map namespaceMappings;
        
  /**
   * Static, so a resolver set once is shared by every later unmarshal of this class.
   */
  private static org.xml.sax.EntityResolver entityResolver;
  private static org.xml.sax.ErrorHandler errorHandler;
  /**
   * When set, newInstance clones this object instead of constructing a new one. Object.clone is
   * shallow, so every copy starts with the prototype's values and flags; it
   * gets its own copy of the namespaceMappings map.
   */
  private static LocalHomeImpl prototype = null;
  
  public static void setPrototype(LocalHomeImpl prototype) {
    LocalHomeImpl.prototype = prototype;
  }
  
  /**
   * Returns a new object or a prototype clone. The map copy stops namespace declarations recorded
   * later in the clone from reaching the prototype, which a shallow clone would otherwise share.
   */
  public static LocalHomeImpl newInstance() {
    try {
      if (prototype == null) {
        return new LocalHomeImpl();
      }
      LocalHomeImpl copy = (LocalHomeImpl) prototype.clone();
      copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
      return copy;
    } catch (CloneNotSupportedException cnse) {
      // Callers receive null if cloning fails.
      return null;
    }
  }
  

  public LocalHomeImpl() {
    super();
    
    this.zeus_ValueSet = false;
    this.zeus_IdSet = false;
    this.docTypeString = "";
    this.hasDTD = false;
    this.validate = false;
    this.namespaceMappings = new java.util.HashMap();
  }




public java.lang.String getValue() { return this.value; }



/**
 * Marks the value as set. Whether marshal writes a text body or an empty tag depends only on
 * whether the value is null.
 */
public void setValue(java.lang.String value)
        { this.value = value;
    this.zeus_ValueSet = true;
        }








public java.lang.String getId() { return this.id; }



/**
 * Setting the id, even to null, sets zeus_IdSet; a null id is still left out on marshal.
 */
public void setId(java.lang.String id)
        { this.id = id;
    this.zeus_IdSet = true;
        }





/**
 * Reuses startDTD, so a non-empty name also sets hasDTD; the SAXException in startDTD's signature
 * is caught and dropped.
 */
public void setDocType(java.lang.String name, java.lang.String publicId, java.lang.String systemId) {
  
  try {
    startDTD(name, publicId, systemId);
    
  } catch (org.xml.sax.SAXException se) { }
}



/**
 * Read only by the marshal methods; parsing does not use it.
 */
public void setOutputEncoding(java.lang.String outputEncoding) {
  
  this.outputEncoding = outputEncoding;
}




  

/**
 * The file stream is closed when marshal(Writer) closes the writer wrapped around it.
 */
public void marshal(java.io.File file)
  throws java.io.IOException
{
  marshal(new java.io.FileOutputStream(file));
}


  

public void marshal(java.io.OutputStream stream)
  throws java.io.IOException
{
  // An encoding name the JVM does not support makes OutputStreamWriter throw
  // UnsupportedEncodingException, an IOException, before anything is written.
  marshal(new java.io.OutputStreamWriter(stream, outputEncoding != null ? outputEncoding : "UTF-8"));
}



  

public void marshal(java.io.Writer writer)
  throws java.io.IOException
{
  // Write the XML Header
  writer.write("<?xml version=\"1.0\" ");
    
  // Do we need to include the encoding type
  if (outputEncoding != null) {
    // This declared encoding matches the charset chosen in marshal(OutputStream); a Writer passed
    // in directly may encode differently.
    writer.write("encoding=\"");
    writer.write(outputEncoding);
    writer.write("\"?>\n\n");
  } else {
    writer.write("encoding=\"UTF-8\"?>\n\n");
  }
  
  // Write the DOCTYPE
  writer.write(docTypeString);
  // The newline follows even an empty DOCTYPE, so the root element always starts on its own line.
  writer.write("\n");
  
  // Now Write the XML representation
  writeXMLRepresentation(writer, "");
  writer.flush();
  // Closes the caller's writer, so nothing more can be written to it after marshal returns.
  writer.close();
}


  

/**
 * Example: id "h", value "Home" and no mappings give indent, then <local-home
 * id="h">Home</local-home> and a newline. A null value gives <local-home id="h"/> instead.
 */
protected void writeXMLRepresentation(java.io.Writer writer, java.lang.String indent)
  throws java.io.IOException
{
  writer.write(indent);
  writer.write("<local-home");

  // HashMap iteration order is unspecified, so the order of xmlns attributes can vary between
  // runs; each one is followed by a newline and eight spaces.
  java.util.Iterator iter = namespaceMappings.keySet().iterator();
  while (iter.hasNext()) {
    java.lang.String prefix = (java.lang.String) iter.next();
    java.lang.String uri = (java.lang.String) namespaceMappings.get(prefix);

    writer.write(" xmlns");
    // An empty or blank prefix writes a default declaration, xmlns="uri".
    if (!prefix.trim().equals("")) {
      writer.write(":");
      writer.write(prefix);
    }
    writer.write("=\"");
    writer.write(uri);
    writer.write("\"\n        ");
  }

  // Both the flag and a non-null id are required, so a fresh object with no id writes no
  // attribute.
  if (this.zeus_IdSet && this.id != null) {
    writer.write(" id=\"");
    writer.write(escapeAttributeValue(this.id));
    writer.write("\"");
  }


  // Only null selects the empty-element form; the empty string left by unmarshal writes
  // <local-home></local-home>.
  if (this.getValue() != null) {
    writer.write(">");
    writer.write(escapeTextValue(this.getValue()));
    writer.write("</local-home>\n");
  }
  else { writer.write("/>\n"); }
}


/**
  Just does a simple escaping of " to &quot; for nice attributes
  */

private java.lang.String escapeAttributeValue(java.lang.String stringToEscape) {

  java.lang.String result = stringToEscape;

  String firstPart;
  String lastPart;

    // After a replacement at index i, the scan continues through "&quot;", which holds no quote,
    // so each quote is replaced once. For example, a"b becomes a&quot;b.
    for (int i = 0; i < result.length(); i++) {
      if (result.charAt(i) == '"') {
         firstPart = result.substring(0,i);
         lastPart = result.substring(i+1);
         result = firstPart + "&quot;" + lastPart;
      } else if (result.charAt(i) == '<') {
         firstPart = result.substring(0,i);
         lastPart = result.substring(i+1);
         result = firstPart + "&lt;" + lastPart;
      } else if (result.charAt(i) == '&') {
         // Ampersands are rewritten the same way, so a&b becomes a&amp;b. The index then moves
         // past the ampersand, so the new entity is not escaped again; '>' is left as it is.
         firstPart = result.substring(0,i);
         lastPart = result.substring(i+1);
         result = firstPart + "&amp;" + lastPart;
      }
    }

    return result;
  }


/**
 * Replaces & with &amp;, < with &lt; and > with &gt;, so 1<2 becomes 1&lt;2. The inserted entities contain
 * neither character, so the scan past them changes nothing.
 */
private java.lang.String escapeTextValue(java.lang.String stringToEscape) {

  java.lang.String result = stringToEscape;
  
  char charAt;
  String firstPart;
  String lastPart;

    // The bound reads the current length, which grows by 3 for &lt; or &gt; and by 4 for &amp;, so
    // the whole rewritten string is scanned.
    for (int i = 0; i < result.length(); i++) {
        charAt = result.charAt(i);
        if (charAt  == '<') {
            firstPart = result.substring(0,i);
            lastPart = result.substring(i+1);
            result = firstPart + "&lt;" + lastPart;
        }
        else if (charAt == '>') {
            firstPart = result.substring(0,i);
            lastPart = result.substring(i+1);
            result = firstPart + "&gt;" + lastPart;
        }
        else if (charAt == '&') {
            firstPart = result.substring(0,i);
            lastPart = result.substring(i+1);
            result = firstPart + "&amp;" + lastPart;
        }
    }

    return result;
  }



  

/**
 * Read at the start of each unmarshal; setting null stops a resolver from being installed on later
 * parses.
 */
public static void setEntityResolver(org.xml.sax.EntityResolver entityResolver) {
  
  LocalHomeImpl.entityResolver = entityResolver;
}



  

/**
 * Static and shared like the resolver. With none set, warnings and errors reaching this class are
 * dropped. Errors still end a validating parse.
 */
public static void setErrorHandler(org.xml.sax.ErrorHandler errorHandler) {
  
  LocalHomeImpl.errorHandler = errorHandler;
}

  


  



/**
 * The File and stream overloads read the bytes, so the declared encoding is used, and do not
 * validate unless asked.
 */
public static org.objectweb.jonas_web.deployment.xml.LocalHome unmarshal(java.io.File file)
  throws java.io.IOException
{
  return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
}



  

public static org.objectweb.jonas_web.deployment.xml.LocalHome unmarshal(java.io.File file, boolean validating)
  throws java.io.IOException
{
  return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validating);
}


  

public static org.objectweb.jonas_web.deployment.xml.LocalHome unmarshal(java.io.InputStream stream)
  throws java.io.IOException
{
  return unmarshal(new org.xml.sax.InputSource(stream), false);
}
  


  

public static org.objectweb.jonas_web.deployment.xml.LocalHome unmarshal(java.io.InputStream stream, boolean validating)
        throws java.io.IOException
{
  return unmarshal(new org.xml.sax.InputSource(stream), validating);
}


  

public static org.objectweb.jonas_web.deployment.xml.LocalHome unmarshal(java.io.Reader reader)
  throws java.io.IOException
{
    // Routes through the Reader overload with validation off. A Reader supplies characters, so an
    // encoding named in the XML declaration is not used for decoding.
    return unmarshal(reader, false);
}

  

public static org.objectweb.jonas_web.deployment.xml.LocalHome unmarshal(java.io.Reader reader, boolean validating)
  throws java.io.IOException
{
  return unmarshal(new org.xml.sax.InputSource(reader), validating);
}

private static org.objectweb.jonas_web.deployment.xml.LocalHome unmarshal(org.xml.sax.InputSource input, boolean validating)
  throws java.io.IOException
{
  // A new instance per call keeps value, id and namespace mappings from one document out of the
  // next, apart from whatever a prototype carries.
  LocalHomeImpl impl = newInstance();
  impl.setValidating(validating);
  // The instance must be its own current node before parsing, or the callbacks would have no
  // handler to act on. The null parent means endElement hands control to no one.
  impl.setCurrentUNode(impl);
  impl.setParentUNode(null);
  org.xml.sax.XMLReader xmlReader = null;
  // The org.xml.sax.driver system property chooses the parser class; without it the Xerces
  // SAXParser class is loaded, so it must be on the classpath.
  java.lang.String xmlDriver = System.getProperty("org.xml.sax.driver",
    "org.apache.xerces.parsers.SAXParser");
  try {
    xmlReader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(xmlDriver);
    if (entityResolver != null) { xmlReader.setEntityResolver(entityResolver); }
    // One object serves as error, lexical and content handler. The lexical-handler property is
    // what delivers startDTD; without it hasDTD and docTypeString would stay unset.
    xmlReader.setErrorHandler(impl);
    xmlReader.setProperty ("http://xml.org/sax/properties/lexical-handler", impl);
    xmlReader.setContentHandler(impl);
  } catch (org.xml.sax.SAXException se) {
    // A failure to create the parser or register the handlers surfaces as an IOException carrying
    // only the SAX message.
    throw new java.io.IOException("Could not load XML parser: " + se.getMessage());
  }
  try {
    // setFeature throws a SAXException subclass for a feature the parser does not recognize or
    // support. That is caught below, so a parser lacking any of these, such as the Apache-specific
    // load-external-dtd one, fails with the parsing message before any input is read.
    xmlReader.setFeature("http://xml.org/sax/features/validation", validating);
    xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
    // With prefixes off, xmlns declarations arrive only through startPrefixMapping and never
    // appear among the attributes startElement sees.
    xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
    // Do not expand external general entities
    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // When not validating, the external DTD file is not fetched; startDTD is still called for the
    // DOCTYPE declaration itself.
    xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    xmlReader.parse(input);
  } catch (org.xml.sax.SAXException se) {
    throw new java.io.IOException("Error parsing XML document: "
    + se.getMessage());
  }
  // The returned object is the handler itself, now holding the parsed value, id, DOCTYPE and
  // mappings.
  return (org.objectweb.jonas_web.deployment.xml.LocalHome) impl;
}
  



/**
 * Return the parent unmarshaller.
 */
public Unmarshallable
getParentUNode()
{
    return this.zeus_parentUNode;
}


/**
 * Set the unmarshaller for the parent node.
 */
public void
setParentUNode(Unmarshallable parent)
{
    this.zeus_parentUNode = parent;
}


  /** Return the current unmarshaller for child nodes       */

  public Unmarshallable getCurrentUNode() {

    return this.zeus_currentUNode;
  }


  /** Set the current unmarshaller for child nodes         */

  public void setCurrentUNode(Unmarshallable current) {

    this.zeus_currentUNode = current;
  }




  /**
   * Read by error and fatalError; unmarshal sets it before parsing so it matches the parser's
   * validation feature.
   */
  public void setValidating(boolean isValidating) {
    
    this.validate = isValidating;
  }




    public void startDocument() throws org.xml.sax.SAXException {

    }


  public void setDocumentLocator(org.xml.sax.Locator locator) { }



    public void startPrefixMapping(java.lang.String prefix, java.lang.String uri)
                throws org.xml.sax.SAXException {

                // Records every prefix mapping reported during the parse, not only those on this
                // element; a later mapping of the same prefix replaces the earlier URI.
                this.namespaceMappings.put(prefix, uri);
        }



        public void startElement(java.lang.String namespaceURI, java.lang.String localName,
                java.lang.String qName, org.xml.sax.Attributes attributes)
                throws org.xml.sax.SAXException {

        // Dispatch: if another node holds control it receives the event, otherwise this element
        // handles it.
        ContentHandler unmarshaller = getCurrentUNode();

        // If the current UNode is not this class; just forward the
        // request onto it.

        if (unmarshaller != this) {

            unmarshaller.startElement(namespaceURI, localName, qName, attributes);
            return;
        }

        else if ((localName.equals("local-home")) && (!zeus_thisNodeHandled)) {

          // Attributes are matched by local name and anything other than id is ignored. Example:
          // <local-home id="h1"> sets id to h1 and zeus_IdSet to true.
          java.lang.String attrName = null;
          java.lang.String attrValue = null;
          int attrCount = attributes.getLength();
          for (int i = 0; i < attrCount; i++) {
            attrName = attributes.getLocalName(i);
            attrValue = attributes.getValue(i);
            if (attrName.equals("id")) {
                                setId(attrValue);
            }
          }
          // Later start tags, nested or repeated, are ignored while this node has control, but
          // their text still reaches characters and is added to the value.
          this.zeus_thisNodeHandled = true;
        }
    }



        public void endElement(java.lang.String namespaceURI, java.lang.String localName,
                java.lang.String qName) throws org.xml.sax.SAXException {

        // When this node has control, an end tag finishes it: the text is trimmed, or set to "" if
        // none arrived, and control passes to the parent. Example: text "\n Home\n" becomes
        // "Home".
        ContentHandler unmarshaller = getCurrentUNode();
        if (unmarshaller != this) {
            unmarshaller.endElement(namespaceURI, localName, qName);
        }
        else {

          if (this.value == null) { this.value = ""; } else { this.value = this.value.trim(); }
          // getCurrentUNode() is this here, so this is this node's own parent; a top-level parse
          // has none, and control stays where it is.
          Unmarshallable parentHandler = getCurrentUNode().getParentUNode();
          if (parentHandler != null) { parentHandler.setCurrentUNode(parentHandler); }
        }
    }



  
  /**
   * SAX may split text across several calls; each chunk is appended as it is and endElement trims
   * the whole text once: "1 " then "2" gives "1 2".
   */
  public void characters(char[] ch, int start, int length)
    throws org.xml.sax.SAXException
  {
    java.lang.String rawCharacterData = null;
        ContentHandler unmarshaller = getCurrentUNode();
        if (unmarshaller != this) {

            unmarshaller.characters(ch, start, length);
            return;
        }

        else {  
      // The text is copied out of ch because SAX may reuse that array after the call returns.
      rawCharacterData = new java.lang.String(ch, start, length);

      if (this.value == null) { this.value = rawCharacterData; }
      else { this.value = new java.lang.StringBuffer(this.value).append(rawCharacterData).toString(); }
    }
  }














  /** Ignore all comments                                      */

  public void comment(char[] ch, int start, int length)
      throws org.xml.sax.SAXException {

    // Do nothing
  }











  /**
   * Warnings are passed on only when a static handler is set; otherwise they are ignored and
   * parsing goes on.
   */
  public void warning(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {

    if (errorHandler != null) { errorHandler.warning(ex); }
  }


  /**
   * When validating with no DOCTYPE seen, any recoverable error is replaced by one fixed message
   * about the missing DTD. Otherwise the error goes to the static handler; with none set, it is
   * dropped and parsing continues unless validating.
   */
  public void error(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
    
    // Validation sanity check
    if (this.validate && (!hasDTD)) {
        throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been " +
                                            "specified in the input XML document. Please supply " +
                                            "a DTD through a DOCTYPE reference.");
    }
    
    if (errorHandler != null) { errorHandler.error(ex); } else if (this.validate) { throw ex; }
  }


  /**
   * Same DTD check as error. Otherwise the exception goes to the static handler if one is set, and
   * this method does not rethrow it.
   */
  public void fatalError(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
    
    // Validation sanity check
    if (this.validate && (!hasDTD)) {
        throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been " +
                                            "specified in the input XML document. Please supply " +
                                            "a DTD through a DOCTYPE reference.");
    }

    if (errorHandler != null) { errorHandler.fatalError(ex); }
  }
  
  /**
   * Called by the parser for a DOCTYPE and by setDocType. ("ejb", "P", "S") gives <!DOCTYPE ejb
   * PUBLIC "P" "S">, ("ejb", null, "S") gives <!DOCTYPE ejb SYSTEM "S">, and ("ejb", "P", null)
   * gives <!DOCTYPE ejb PUBLIC "P">.
   */
  public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId)
                                              throws org.xml.sax.SAXException {
      
      if ((name == null) || (name.equals(""))) {
          // A null or empty name clears the stored DOCTYPE but leaves hasDTD as it was.
          this.docTypeString = "";
      }
      else {
          this.hasDTD = true;
          java.lang.StringBuffer buf = new java.lang.StringBuffer();
          boolean hasPublic = false;
          buf.append("<!DOCTYPE ").append(name);
          if ((publicId != null) && (!publicId.equals(""))) { 
              buf.append(" PUBLIC \"").append(publicId).append("\""); 
              hasPublic = true;
          }
          if ((systemId != null) && (!systemId.equals(""))) {
              // SYSTEM is written only when there is no public id; after PUBLIC the system id
              // follows bare.
              if (!hasPublic) {
                  buf.append(" SYSTEM");
              }
              buf.append(" \"").append(systemId).append("\"");
          }
          buf.append(">");
          this.docTypeString = buf.toString();
      }
  }


  
  /**
   * The remaining LexicalHandler callbacks do nothing. CDATA content still arrives through
   * characters and joins the value like other text.
   */
  public void endDTD() throws org.xml.sax.SAXException { }
  
  
  public void startEntity(java.lang.String name) throws org.xml.sax.SAXException { }
  
  
  public void endEntity(java.lang.String name) throws org.xml.sax.SAXException { }
  
  
  public void startCDATA() throws org.xml.sax.SAXException { }
  
  
  public void endCDATA() throws org.xml.sax.SAXException { }




}
