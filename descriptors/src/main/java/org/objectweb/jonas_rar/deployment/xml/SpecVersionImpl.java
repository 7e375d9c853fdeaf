package org.objectweb.jonas_rar.deployment.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * One spec-version element that is both its own SAX handler during unmarshal and its own writer
 * during marshal. While parsing, events go to currentUNode when that is another node, and are
 * handled here only when it is this object.
 */
public class SpecVersionImpl
    extends org.xml.sax.helpers.DefaultHandler
    implements SpecVersion, java.lang.Cloneable, Unmarshallable,
      LexicalHandler
  {


  //-----------------/
  //- Attributes -----/
  //-----------------/

  /** whether the start tag of this element has been handled **/
  private boolean thisNodeHandled = false;

  /** data value of this element **/
  private String value;
  private boolean valueSet;

  /** value of attribute 'id' **/
  private String id;
  private boolean idSet;

  //-----------------/
  //- Other Members -/
  //-----------------/

  private String docTypeString;
  private String outputEncoding;
  private boolean hasDTD;
  private boolean validate;
  private Map namespaceMappings;

  //- Unmarshalling members

  /**  
   * Stores the object which is currently being filled up by
   * the unmarshalling framework
   */
  private Unmarshallable currentUNode;

  /**
   *  Stores the parent object of the element currently being handled
   *  by the unmarshalling framework
   */
  private Unmarshallable parentUNode;

  //-- Shared by all instances
  private static EntityResolver entityResolver;
  /**
   * Static, so every instance and every later unmarshal call uses the same resolver and handler
   * until they are replaced.
   */
  private static ErrorHandler errorHandler;

  //- lazy instantiation
  private static SpecVersionImpl prototype = null;


  /** Allow the use of the 'lazy' non-reflection instantiation strategy.
   *  <p>
   *  This feature is enabled by providing the master object instance at
   *  start-up time and subsequently 'cloning' that master instance.
   *  Since the master object instance has to be kept around forever
   *  (or must be recreated when no longer used),
   *  one should think about this behaviour
   *  before enabling it.
   */
  public static void setPrototype(SpecVersionImpl prototype)
  {
    // Pass null to go back to plain construction. The instance given here stays referenced by the
    // class and is copied by each newInstance call.
    SpecVersionImpl.prototype = prototype;
  }

  public static SpecVersionImpl newInstance()
  {
    try
    {
      // Object.clone makes a shallow copy, so clones get the prototype's field values, including
      // any value, id and thisNodeHandled already set. Each clone gets its own copy of
      // namespaceMappings.
      if (prototype == null)
        return new SpecVersionImpl();
      SpecVersionImpl copy = (SpecVersionImpl) prototype.clone();
      copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
      return copy;
    }
    catch (CloneNotSupportedException ce)
    {
      // Callers get null when the prototype refuses to be cloned.
      return null;
    }
  }


  //----------------/
  //- Constructors -/
  //----------------/

  public SpecVersionImpl() 
  {
    super();
    valueSet = false;
    idSet = false;
    this.docTypeString = "";
    this.hasDTD = false;
    this.validate = false;
    // Keyed by prefix, so a repeated prefix keeps only its last URI. An empty key stands for the
    // default namespace.
    this.namespaceMappings = new HashMap();
  }


  //-----------/
  //- Methods -/
  //-----------/

/**
 * Method getValue
 *
 * 
 *
 * @return String
 */
public String getValue()
  {
    return this.value;
  }

/**
 * Method setValue
 *
 * @param value
 */
public void setValue(String value) 
  {
    this.value = value;
    valueSet = true;
  }

/**
 * Method getId
 *
 * 
 *
 * @return String
 */
public String getId()
  {
    return this.id;
  }

/**
 * Method setId
 *
 * @param id
 */
public void setId(String id) 
  {
    this.id = id;
    idSet = true;
  }

/**
 * Method setDocType
 *
 * @param name the name of the root element
 * @param publicId the PUBLIC string of the DOCTYPE declaration
 * @param systemId the SYSTEM string of the DOCTYPE declaration
 */
public void setDocType(final String name, final String publicId, final String systemId) 
  {
    try
    {
      // startDTD throws nothing on this path, so the catch only satisfies its signature. This also
      // sets hasDTD when name is non-empty.
      this.startDTD(name, publicId, systemId);
    } catch (SAXException ex) {
      // should never occur
    }
  }

/**
 * Method setOutputEncoding
 *
 * @param enc the encoding to use when marshalling to writer or output stream.
 */
public void setOutputEncoding(String enc) 
  {
    this.outputEncoding = enc;
  }

/**
 * Method marshal
 *
 * @param file
 */
public void marshal(final java.io.File file) 
    throws java.io.IOException
  {
    this.marshal(new java.io.OutputStreamWriter(new java.io.FileOutputStream(file),
        (this.outputEncoding != null) ? this.outputEncoding : "UTF-8"));
  }

/**
 * Method marshal
 *
 * @param ostream
 */
public void marshal(final java.io.OutputStream ostream) 
    throws java.io.IOException
  {
    this.marshal(new java.io.OutputStreamWriter(ostream,
        (this.outputEncoding != null) ? this.outputEncoding : "UTF-8"));
  }

/**
 * Method marshal
 *
 * @param writer
 */
public void marshal(final java.io.Writer writer) 
    throws java.io.IOException
  {
    writer.write("<?xml version=\"1.0\" ");
    // This only changes the text of the declaration. The characters are encoded by whatever
    // charset the given writer uses.
    if (this.outputEncoding != null)
    {
      writer.write("encoding=\"");
      writer.write(this.outputEncoding);
      writer.write("\"?>\n\n");
    }
    else
    {
      writer.write("encoding=\"UTF-8\"?>\n\n");
    }
    // When no DOCTYPE was set this is "", which leaves just a blank line before the element.
    writer.write(docTypeString);
    writer.write("\n");
    this.writeXMLRepresentation(writer, "");
    writer.flush();
    // This closes the writer, and with it any stream or file the caller passed in.
    writer.close();
  }

  /**
   * Method writeXMLRepresentation()
   * Called by marshal(java.io.Writer). Subclasses may override this
   * method to implement their own custom way to marshal themselves.
   */
  protected void writeXMLRepresentation(Writer writer, String prefix) 
      throws IOException
  {
    writer.write(prefix);
    writer.write("<spec-version");
    // namespace mappings:
    Iterator it = namespaceMappings.keySet().iterator();
    // Each recorded mapping becomes an attribute. For example, prefix "" with URI "u" gives
    // xmlns="u", and prefix "p" gives xmlns:p="u".
    while (it.hasNext()) {
      String mappedPrefix = (String)it.next();
      String uri = (String)namespaceMappings.get(mappedPrefix);
      writer.write(" xmlns");
      if (!mappedPrefix.trim().equals(""))
        writer.write(":" + mappedPrefix);
      writer.write("=\"" + uri + "\"");
      writer.write("\n        ");
    }
    // The id is written only after setId has run, whether from code or from an id attribute in
    // parsed input.
    if (this.idSet == true && this.id != null)
    {
      writer.write(" id=\"");
        writer.write(escapeAttributeValue(this.id));
        writer.write("\"");
    }
    // A null value gives "<spec-version/>" and a non-null value gives an open and close pair.
    // After unmarshal the value is never null, so even an empty element is written as a pair.
    if (this.getValue() != null)
    {
      writer.write(">");
      writer.write(escapeTextValue(this.getValue()));
    }
    else
    {
    writer.write("/");
    }
    if (this.getValue() != null)
    {
      writer.write("</spec-version>\n");
    }
    else
    {
      writer.write(">\n");
    }
  }

  /**
   * If a text value contains a '&lt;' or '&gt;', then replace it by the
   * proper &amp;lt; and &amp;gt; entities, respectively.
   *
   * if a text value is reported as a CDATA block by SAX,
   * then any occurance of '&lt;' or '&gt;' therein must be escaped,
   * and the result may be reported via characters().
   *
   * @param str the XML text string to process
   */
  private String escapeTextValue(final String str)
  {
    // handle the case that this value comes from a CDATA block,
    // and any occurance of '<' or '>' must be escaped
    String toWrite = str;
     // Each '&', '<' or '>' is replaced in place and the scan carries on after the replaced
     // character. For example, "a<b" becomes "a&lt;b".
     for (int i = 0; i < toWrite.length(); i++)
     {
       char testchar = toWrite.charAt(i);
       // If there is a & , then escape it
       if (testchar == '&')
       {
         toWrite = toWrite.substring(0, i) + "&amp;" +
           toWrite.substring(i+1);
       }
       // If there is a < , then escape it
       else if (testchar == '<')
       {
         toWrite = toWrite.substring(0, i) + "&lt;" +
           toWrite.substring(i+1);
       }
       // If there is a > , then escape it
       else if (testchar == '>')
       {
         toWrite = toWrite.substring(0, i) + "&gt;" +
           toWrite.substring(i+1);       }
     }
    return toWrite;
  }

  /**
   * Escapes characters that need escaping (like '"') in attributes.
   *
   * @param value the attribute string to process
   */
  private String escapeAttributeValue(final String value)
  {
    String toWrite = value;
    // Escape every "
    for (int i = 0; i < toWrite.length(); i++)
    {
      // '"', '&' and '<' are replaced. For example, a"b becomes a&quot;b.
      if ((toWrite.charAt(i) == '"'))
      {
        toWrite = toWrite.substring(0, i) + "&quot;" +
          toWrite.substring(i+1);
      }
      else if (toWrite.charAt(i) == '&')
      {
        toWrite = toWrite.substring(0, i) + "&amp;" +
          toWrite.substring(i+1);
      }
      else if (toWrite.charAt(i) == '<')
      {
        toWrite = toWrite.substring(0, i) + "&lt;" +
          toWrite.substring(i+1);
      }
    }
    return toWrite;
  }

  /**
   * Method setEntityResolver
   *
   * @param resolver
   */
  public static void setEntityResolver(EntityResolver resolver) 
  {
    entityResolver = resolver;
  }

  /**
   * Method setErrorHandler
   *
   * @param handler
   */
  public static void setErrorHandler(ErrorHandler handler) 
  {
    errorHandler = handler;
  }

/**
 * Method unmarshal
 *
 * @param file
 */
public static org.objectweb.jonas_rar.deployment.xml.SpecVersion unmarshal(final java.io.File file) 
    throws java.io.IOException
  {
    return unmarshal(new InputSource(new FileInputStream(file)), false);
  }

  /**
   * Method unmarshal
   *
   * @param file
   * @param validating
   */
  public static org.objectweb.jonas_rar.deployment.xml.SpecVersion unmarshal(final 
      java.io.File file, boolean validating) 
    throws java.io.IOException
  {
    return unmarshal(new InputSource(new FileInputStream(file)), validating);
  }

  /**
   * Method unmarshal
   *
   * @param instream
   */
  public static org.objectweb.jonas_rar.deployment.xml.SpecVersion unmarshal(final 
      java.io.InputStream instream) 
    throws java.io.IOException
  {
    return unmarshal(new InputSource(instream), false);
  }

  /**
   * Method unmarshal
   *
   * @param instream
   * @param validating
   */
  public static org.objectweb.jonas_rar.deployment.xml.SpecVersion unmarshal(final 
      java.io.InputStream instream, boolean validating) 
    throws java.io.IOException
  {
    return unmarshal(new InputSource(instream), validating);
  }

  /**
   * Method unmarshal
   *
   * @param reader
   */
  public static org.objectweb.jonas_rar.deployment.xml.SpecVersion unmarshal(final 
      java.io.Reader reader) 
    throws java.io.IOException
  {
    return unmarshal(reader, false);
  }

  /**
   * Method unmarshal
   *
   * @param reader
   * @param validating true if the parser shall perform DTD validation
   *        of the XML file when parsing it.
   */
  public static org.objectweb.jonas_rar.deployment.xml.SpecVersion unmarshal(
      final java.io.Reader reader, boolean validating) 
    throws java.io.IOException
  {
    return unmarshal(new InputSource(reader), validating);
  }

  private static org.objectweb.jonas_rar.deployment.xml.SpecVersion unmarshal(
      final InputSource insource, boolean validating) 
    throws java.io.IOException
  {     
    // The root is its own current node and has no parent, so its endElement never hands control
    // anywhere else.
    final SpecVersionImpl headRoot = newInstance();
    headRoot.setValidating(validating);
    headRoot.setCurrentUNode(headRoot);
    headRoot.setParentUNode(null);
    org.objectweb.jonas_rar.deployment.xml.SpecVersion root = null;

    // The org.xml.sax.driver system property chooses the parser class, and Xerces is the fallback.
    String xmlParser = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

    XMLReader xmlReader = null;

    try
    {
      xmlReader = XMLReaderFactory.createXMLReader(xmlParser);
      // Configure XMLReader.
      if (entityResolver != null)
        xmlReader.setEntityResolver(entityResolver );
      // This object receives errors, lexical events and content events. The DOCTYPE check in
      // error() depends on startDTD being called through the lexical-handler property.
      xmlReader.setErrorHandler(headRoot);
      xmlReader.setProperty ("http://xml.org/sax/properties/lexical-handler", headRoot);
      xmlReader.setContentHandler(headRoot);
    }
    catch (SAXException saxe) 
    {
      throw new java.io.IOException("Could not load XML parser: " + saxe.getMessage());
    }

    try
    {
      // With validation on and no DOCTYPE in the input, error() turns the first reported error
      // into the "no DTD" failure.
      xmlReader.setFeature("http://xml.org/sax/features/validation", 
          validating );
      xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
      xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
      // Parsers that reject this feature are not used.
      try
      {
        // do not resolve external general entities
        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      catch (SAXException unsupported)
      {
        throw unsupported;
      }
      xmlReader.parse(insource);
      // The result is the same object that handled the events. The reader is not closed here.
      root = (org.objectweb.jonas_rar.deployment.xml.SpecVersion) headRoot;
    } 
    catch (org.xml.sax.SAXException saxe) {
      // Only the message is kept, and the SAXException cause is not attached.
      throw new java.io.IOException("Error parsing XML document: " + saxe.getMessage());
    }

    return root;
  }

  /**
   * Method getParentUNode
   *
   * 
   *
   * @return Unmarshallable
   */
  public Unmarshallable getParentUNode()
  {
    return this.parentUNode;
  }

  /**
   * Method setParentUNode
   *
   * @param parent
   */
  public void setParentUNode(Unmarshallable parent) 
  {
    this.parentUNode = parent;
  }

  /**
   * Method getCurrentUNode
   *
   * 
   *
   * @return Unmarshallable
   */
  public Unmarshallable getCurrentUNode()
  {
    return this.currentUNode;
  }

  /**
   * Method setCurrentUNode
   *
   * @param current
   */
  public void setCurrentUNode(Unmarshallable current) 
  {
    currentUNode = current;
  }



  public void setValidating (boolean validate) {
    this.validate = validate;
  }

  //------------------------------------------/
  //- Implementation of ContentHandler        -/
  //------------------------------------------/

  /**
   * Method startDocument
   *
   */
  public void startDocument()
    throws org.xml.sax.SAXException
  {
     // do nothing
  }


  /**
   * setDocumentLocator
   *
   * @param loc
   */
  public void setDocumentLocator(org.xml.sax.Locator loc)
  {
    // do nothing
  }

  /**
   * startPrefixMapping
   *
   * @param prefix
   * @param namespaceURI
   */
  public void startPrefixMapping(String prefix, String namespaceURI)
    throws org.xml.sax.SAXException
  {
    // Every prefix mapping in the document is recorded, including those declared on nested
    // elements. On marshal they are all written on this element.
    namespaceMappings.put(prefix, namespaceURI);
  }

  /**
   * startElement
   * 
   * @param namespaceURI 
   * @param localName 
   * @param rawName 
   * @param atts 
   */
  public void startElement(String namespaceURI, String localName, 
      String rawName, org.xml.sax.Attributes atts)
    throws org.xml.sax.SAXException
  {
    ContentHandler handler = getCurrentUNode();
    // When another node is current, all events are passed to it unchanged.
    if (handler != this) 
    { 
      handler.startElement(namespaceURI, localName, rawName, atts);
    }
    else {
      // Attributes are read only from the first spec-version start tag. Later tags, and tags with
      // other names, change nothing.
      if (localName.equals("spec-version") 
          && (this.thisNodeHandled == false))
      {
        int attrLen = atts.getLength();
        for (int i = 0; i < attrLen; i++)
        {
          String attName = atts.getLocalName(i);
          String value = atts.getValue(i);
          // Matched by local name, so a prefixed id attribute also counts. Other attributes are
          // dropped.
          if (attName.equals("id"))
          {
            this.setId (value);
          }
        }
        this.thisNodeHandled = true;
      }
    }
  }
  /**
   * endElement
   * 
   * @param namespaceURI 
   * @param localName 
   * @param rawName 
   */
  public void endElement(String namespaceURI, String localName, 
      String rawName)
    throws org.xml.sax.SAXException
  {
    ContentHandler handler = getCurrentUNode();
    if (handler != this) 
    { 
      handler.endElement(namespaceURI, localName, rawName);
    }
    else
    {
      // An element with no text ends with value "" instead of null.
      if (this.value == null)
        this.value = "";
      else
          this.value = this.value.trim();
      // Control goes back to the parent, which becomes its own current node. Any end tag seen
      // while this node is current does this.
      Unmarshallable top = getCurrentUNode().getParentUNode();
      if (top != null)
        top.setCurrentUNode(top);
    }
  }

  /** 
   * characters
   * 
   * @param buf 
   * @param off 
   * @param len 
   */
  public void characters(char[] buf, int off, int len)
    throws org.xml.sax.SAXException
  {
    ContentHandler handler = getCurrentUNode();
    if (handler != this) 
    {
      handler.characters(buf, off, len);
    }
    else {
      // Chunks are appended as they arrive; endElement trims the whole text once.
      String tempstring = new String(buf, off, len);
      if (value == null)
        value = tempstring;
      else 
        value = (new StringBuffer(value)).append(tempstring).toString();
    }
  }

  /** 
   * comment
   * 
   * @param buf 
   * @param off 
   * @param len 
   */
  public void comment(char[] buf, int off, int len)
    throws org.xml.sax.SAXException
  {
    // do nothing
  }

  //------------------------------------------/
  //- Implementation of org.xml.sax.ErrorHandler    -/
  //------------------------------------------/

  /**
   * Method warning
   *
   * @param exception
   */
  public void warning(SAXParseException exception) 
    throws SAXException
  {
    // Warnings are dropped when no handler is set.
    if (errorHandler != null)
      errorHandler.warning(exception);
  }

  /**
   * Method error
   *
   * @param exception
   */
  public void error(SAXParseException exception) 
    throws SAXException
  {
    // validation needs a DOCTYPE in the input document
    if ((this.validate == true) && (this.hasDTD == false))
      throw new SAXException("Validation is turned on, but no DTD has been specified "
          + "in the input XML document. Please supply a DTD through a DOCTYPE reference.");

    // Reached only when the "no DTD" check did not apply. With no handler set, the error is
    // dropped here unless validating.
    if (errorHandler != null)
      errorHandler.error(exception);
    else if (this.validate)
      throw exception;
  }

  /**
   * Method fatalError
   *
   * @param exception
   */
  public void fatalError(SAXParseException exception)
    throws SAXException
  {
    // validation needs a DOCTYPE in the input document
    if ((this.validate == true) && (this.hasDTD == false))
      throw new SAXException("Validation is turned on, but no DTD has been specified "
          + "in the input XML document. Please supply a DTD through a DOCTYPE reference.");

    // With no handler set nothing happens here, and the parser decides whether to continue.
    if (errorHandler != null) 
      errorHandler.fatalError(exception);
  }      

  //------------------------------------------/
  //- Implementation of LexicalHandler        -/
  //------------------------------------------/

  /**
   * Report the start of DTD declarations, if any.
   *
   * @param name The document type name.
   * @param publicId The declared public identifier for the
   *        external DTD subset, or null if none was declared.
   * @param systemId The declared system identifier for the
   *        external DTD subset, or null if none was declared.
   */
      public void startDTD (String name, String publicId, String systemId) 
        throws SAXException 
  {
    // An empty or null name resets docTypeString to "" but leaves hasDTD as it was.
    if ((name != null) && !name.equals(""))
    {
      this.hasDTD = true;
      StringBuffer dttmp = new StringBuffer();
      dttmp.append("<!DOCTYPE ").append(name);
      // With name "r", publicId "p" and systemId "s" this gives <!DOCTYPE r PUBLIC "p" "s">. With
      // only systemId "s" it gives <!DOCTYPE r SYSTEM "s">.
      if ((publicId != null) && !publicId.equals(""))
      {
        dttmp.append(" PUBLIC \"").append(publicId).append("\"");
        if ((systemId != null) && !systemId.equals(""))
        {
          dttmp.append(" \"").append(systemId).append("\"");
        }
      }
      else if ((systemId != null) && !systemId.equals(""))
      {
        dttmp.append(" SYSTEM \"").append(systemId).append("\"");
      }
      dttmp.append(">");
      this.docTypeString = dttmp.toString();
    }
    else
    {
      this.docTypeString = "";
    }
  }



  public void endDTD () throws SAXException {
    // do nothing
  }
  public void startEntity (String name) throws SAXException {
    // do nothing
  }
  public void endEntity (String name) throws SAXException {
    // do nothing
  }
  public void startCDATA () throws SAXException {
    // do nothing
  }
  public void endCDATA () throws SAXException {
    // do nothing
  }

}
