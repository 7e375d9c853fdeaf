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

import org.xml.sax.helpers.DefaultHandler;

/**
 * Bean for a rarlink text element that is also its own SAX handler. The element's content is
 * collected as a single string.
 */
public class RarlinkImpl extends DefaultHandler
  implements Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler, Rarlink {


  //--------------------------/
  //- Class/Member Variables -/
  //--------------------------/

  private String value;

  /**
   * Set by setValue, but never read by the methods shown here.
   */
  private boolean zeus_ValueSet;


  private Unmarshallable zeus_currentUNode;

  private Unmarshallable zeus_parentUNode;

  private boolean zeus_thisNodeHandled = false;

  private String docTypeString;

  private String outputEncoding;

  private Map namespaceMappings;

  private static org.xml.sax.EntityResolver entityResolver;

  private static org.xml.sax.ErrorHandler errorHandler;

  private boolean hasDTD = false;

  private boolean validate = false;

  /**
   * When a prototype is set, newInstance returns clones of it. A clone shares the prototype's
   * value reference and gets its own copy of the namespace map.
   */
  private static RarlinkImpl prototype = null;

  public static void setPrototype(RarlinkImpl prototype) {
    RarlinkImpl.prototype = prototype;
  }

  /**
   * Returns null if cloning throws, and unmarshal would then fail with a NullPointerException.
   */
  public static RarlinkImpl newInstance()  {
    try {
      if (prototype == null) {
        return new RarlinkImpl();
      }
      RarlinkImpl copy = (RarlinkImpl) prototype.clone();
      copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
      return copy;
    } catch (CloneNotSupportedException cnse) {
      return null;
    }
  }

  //---------------/
  //- Constructors -/
  //---------------/

  public RarlinkImpl() {

    zeus_ValueSet = false;

    docTypeString = "";
    this.namespaceMappings = new HashMap();

  } //-- RarlinkImpl()


  //-----------/
  //- Methods -/
  //-----------/

  /**
   * Returns the value of field 'rarlink'.
   * 
   * @return the value of field 'rarlink'.
   */
  public String getValue()
  {
    return this.value;
  } //-- String getValue() 

  /**
   * Sets the value of field 'rarlink'.
   * 
   * @param value the value of field 'rarlink'.
   */
  public void setValue(String value)
  {
    this.value = value;
    zeus_ValueSet = true;
  } //-- void setValue(String) 

  /**
   * Allows to set the DOCTYPE declaration for the generated XML.
   *
   * @param name The name of the DOCTYPE declaration.
   * @param publicId The public id of the DOCTYPE declaration.
   * @param systemId The system id of the DOCTYPE declaration.
   */
  public void setDocType(String name, String publicId, String systemId) {
    try {
      startDTD(name, publicId, systemId);
    } catch (org.xml.sax.SAXException se) {
    }
  }
  /**
   * Allows to set the encoding to use when outputting the XML
   * document.
   *
   * @param outputEncoding The output encoding to use.
   */
  public void setOutputEncoding(String outputEncoding) {
    this.outputEncoding = outputEncoding;
  }
  /**
   * Marshal a XML representation of the current object to the
   * specified file.
   *
   * @param xmlFile The file to use.
   */
  public void marshal(File xmlFile) throws IOException {
    // The bytes are written in the encoding that the XML declaration names.
    marshal(new OutputStreamWriter(new FileOutputStream(xmlFile),
                                   (outputEncoding != null) ? outputEncoding : "UTF-8"));
  }
  
  /**
   * Marshal a XML representation of the current object to the
   * specified output stream.
   *
   * @param outputStream The output stream to use.
   */
  public void marshal(OutputStream outputStream) throws IOException {
    marshal(new OutputStreamWriter(outputStream,
                                   (outputEncoding != null) ? outputEncoding : "UTF-8"));
  }

  /**
   * Marshal a XML representation of the current object to the
   * specified writer.
   *
   * @param output The writer to use.
   */
  public void marshal(Writer output) throws IOException {

    output.write("<?xml version=\"1.0\" ");
    if (outputEncoding != null) {
      output.write("encoding=\"");
      output.write(outputEncoding);
      output.write("\"?>\n\n");
    } else {
      output.write("encoding=\"UTF-8\"?>\n\n");
    }

    // DOCTYPE declaration, empty when none has been set
    output.write(docTypeString);
    output.write("\n");

    writeXMLRepresentation(output, "");

    output.flush();
    // Closes the caller's writer.
    output.close();
  }

  protected void writeXMLRepresentation(Writer output, String indent) throws IOException {
    Iterator namespaceIterator = null;

    output.write(indent);
    output.write("<");
    output.write(Rarlink.ZEUS_XML_NAME);

    // Writes back every prefix mapping seen during parsing, in unspecified HashMap order.
    namespaceIterator = namespaceMappings.keySet().iterator();

    while (namespaceIterator.hasNext()) {
      String prefix = (String) namespaceIterator.next();
      String uri = (String) namespaceMappings.get(prefix);
      output.write(" xmlns");
      if (!("".equals(prefix.trim()))) {
        output.write(":");
        output.write(prefix);
      }
      output.write("=\"");
      output.write(uri);
      output.write("\"");
      output.write("\n        ");
    }


    // A null value is written as an empty element, <rarlink/>. An empty string is written as
    // <rarlink></rarlink>.
    String contents = getValue();
    if (contents != null) {
      output.write(">");
      output.write(escapeTextValue(contents));
      output.write("</");
      output.write(ZEUS_XML_NAME);
      output.write(">\n");
    } else {
      output.write("/>\n");
    }

  }

  private String escapeAttributeValue(String string) {
    String newString = string;
    // Example: a"b becomes a&quot;b.
    for (int i = 0; i < newString.length(); i++) {
      char next = newString.charAt(i);
      if (next == '"')
      {
        newString = newString.substring(0, i) + "&quot;" + newString.substring(i + 1);
      } else if (next == '<')
      {
        newString = newString.substring(0, i) + "&lt;" + newString.substring(i + 1);
      } else if (next == '&')
      {
        newString = newString.substring(0, i) + "&amp;" + newString.substring(i + 1);
      }
    }
    return newString;
  }

  /**
   * Ampersands and angle brackets are replaced. Example: x<y becomes x&lt;y.
   */
  private String escapeTextValue(String string) {
    String newString = string;
    for (int i = 0; i < newString.length(); i++) {
      char next = newString.charAt(i);
      if (next == '&')
      {
        newString = newString.substring(0, i) + "&amp;" + newString.substring(i + 1);
      }else if (next == '<')
      {
        newString = newString.substring(0, i) + "&lt;" + newString.substring(i + 1);
      }else if (next == '>') {
        newString = newString.substring(0, i) + "&gt;" + newString.substring(i + 1);
      }
    }
    return newString;
  }

  /**
   * The EntityResolver to use when unmarshalling classes using the
   * unmarshal method.
   *
   * @param resolver The EntityResolver to use.
   */
  public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
    entityResolver = resolver;
  }

  /**
   * The ErrorHandler to use when unmarshalling classes using the
   * unmarshal method.
   *
   * @param errorHandler The ErrorHandler to use.
   */
  public static void setErrorHandler(org.xml.sax.ErrorHandler errorHandler) {
    RarlinkImpl.errorHandler = errorHandler;
  }

  /**
   * Creates a new RarlinkImpl from the specified XML file. The returned
   * object will not be validated against a schema.
   *
   * @param xmlFile The file to unmarshal from.
   */
  public static Rarlink unmarshal(File xmlFile) throws IOException {
    return unmarshal(new org.xml.sax.InputSource(new FileInputStream(xmlFile)), false);
  }

  /**
   * Creates a new RarlinkImpl from the specified XML file.
   * Optionally validates the XML against a schema.
   *
   * @param xmlFile The file to unmarshal from.
   * @param validate true if the document should be validated.
   */
  public static Rarlink unmarshal(File xmlFile, boolean validate) throws IOException {
    return unmarshal(new org.xml.sax.InputSource(new FileInputStream(xmlFile)), validate);
  }

  /**
   * Creates a new RarlinkImpl from the specified InputStream. 
   * The returned object will not be validated against a schema.
   *
   * @param inputStream The InputStream to unmarshal from.
   */
  public static Rarlink unmarshal(InputStream inputStream) throws IOException {
    return unmarshal(new org.xml.sax.InputSource(inputStream), false);
  }

  /**
   * Creates a new RarlinkImpl from the specified InputStream.
   * Optionally validates the XML against a schema.
   *
   * @param inputStream The InputStream to unmarshal from.
   * @param validate true if the document should be validated.
   */
  public static Rarlink unmarshal(InputStream inputStream, boolean validate) throws IOException {
    return unmarshal(new org.xml.sax.InputSource(inputStream), validate);
  }

  /**
   * Creates a new RarlinkImpl from the specified Reader. 
   * The returned object will not be validated against a schema.
   *
   * @param inputReader The Reader to unmarshal from.
   */
  public static Rarlink unmarshal(Reader inputReader) throws IOException {
    return unmarshal(inputReader, false);
  }

  /**
   * Creates a new RarlinkImpl from the specified Reader.
   * Optionally validates the XML against a schema.
   *
   * @param inputReader The Reader to unmarshal from.
   * @param validate true if the document should be validated.
   */
  public static Rarlink unmarshal(Reader inputReader, boolean validate) throws IOException {
    return unmarshal(new org.xml.sax.InputSource(inputReader), validate);
  }

  private static Rarlink unmarshal(org.xml.sax.InputSource inputStreamSource, boolean validate) throws IOException {
    RarlinkImpl newObject = newInstance();
    newObject.setValidating(validate);
    newObject.setCurrentUNode(newObject);
    newObject.setParentUNode(null);
    org.xml.sax.XMLReader xmlReader = null;
    // Uses the parser named by org.xml.sax.driver, and Xerces when that property is unset.
    String parserClassname = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
    try {
      xmlReader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserClassname);
      if (entityResolver != null) {
        xmlReader.setEntityResolver(entityResolver);
      }
      // The instance is also the lexical handler, so startDTD sets hasDTD during the parse.
      xmlReader.setErrorHandler(newObject);
      xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", newObject);
      xmlReader.setContentHandler(newObject);
    } catch (org.xml.sax.SAXException se) {
      throw new IOException("Could not load XML parser: " + se.getMessage());
    }


    try {
      xmlReader.setFeature("http://xml.org/sax/features/validation",
                           validate);
      xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
      xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
      xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

      xmlReader.parse(inputStreamSource);

    } catch (org.xml.sax.SAXException se) {
      throw new IOException("Error parsing XML document: " + se.getMessage());
    }

    return newObject;
  }

  //------------------------------------------------------/
  //- Implementation of the Unmarshallable Interface -/
  //------------------------------------------------------/

  public Unmarshallable getParentUNode() {
    return zeus_parentUNode;
  }

  public void setParentUNode(Unmarshallable parentNode) {
    zeus_parentUNode = parentNode;
  }

  /**
   * The current unmarshalling node in the document tree.
   */
  public Unmarshallable getCurrentUNode() {
    return zeus_currentUNode;
  }

  public void setCurrentUNode(Unmarshallable currentNode) {
    zeus_currentUNode = currentNode;
  }

  public void setValidating(boolean validating) {
    this.validate = validating;
  }


  //--------------------------------------------------------------/
  //- Implementation of the SAX ContentHandler -/
  //--------------------------------------------------------------/

  public void startDocument() throws org.xml.sax.SAXException {
  }	

        

  public void setDocumentLocator(org.xml.sax.Locator locator) {
  }


  /**
   * warning SAX error handler, ignored unless an error handler is set.
   */
  public void warning(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
    if (errorHandler != null) {
      errorHandler.warning(exception);
    }
  }

  /**
   * error SAX error handler.
   * resend the error to the user's error handler.
   */
  public void error(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
    // When validation is on and no DOCTYPE was seen, any error stops the parse with this message.
    if (validate && !hasDTD) {
      throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    if (errorHandler != null) {
      errorHandler.error(exception);
    } else if (validate) {
      throw exception;
    }
  }

  /**
   * fatalError SAX error handler.
   * resend the error to the user's error handler.
   */
  public void fatalError(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
    if (validate && !hasDTD) {
      throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    if (errorHandler != null) {
      errorHandler.fatalError(exception);
    }
  }

  public void startPrefixMapping(String prefix, String uri) throws org.xml.sax.SAXException {
    namespaceMappings.put(prefix, uri);
  }

  public void startElement(String namespaceURI, String localName, String rawName, org.xml.sax.Attributes atts) throws org.xml.sax.SAXException {        
    org.xml.sax.ContentHandler handler = getCurrentUNode();
    if (handler != this) {
      handler.startElement(namespaceURI, localName, rawName, atts);
    } else {
            
      // Only the first rarlink start tag is taken as this node, and its attributes are not stored.
      if (localName.equals(Rarlink.ZEUS_XML_NAME) && !zeus_thisNodeHandled) {
        
        zeus_thisNodeHandled = true;
        return;
      }
            
                    
    }
  }

  public void endElement(String namespaceURI, String localName, String rawName) throws org.xml.sax.SAXException {
    org.xml.sax.ContentHandler handler = getCurrentUNode();
    if (handler != this) {
      handler.endElement(namespaceURI, localName, rawName);
    } else {
      // Once parsing sees the end of this element, value is never null, so an empty element reads
      // back as "" rather than null.
      if (value == null) {
        value = "";
      } else {
          value = value.trim();
      }
      Unmarshallable parent = getCurrentUNode().getParentUNode();
      // When this is a child, control goes back to the parent so that it gets the following
      // events.
      if (parent != null) {
        parent.setCurrentUNode(parent);
      }
    }
  }


  public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {
    org.xml.sax.ContentHandler handler = getCurrentUNode();
    if (handler != this) {
      handler.characters(ch, start, length);
    } else {
     
      // Chunks are appended as they arrive; endElement trims the whole text once.
      String in = new String(ch, start, length);
      if (value == null) {
        value = in;
      } else {
        value = new StringBuffer(value).append(in).toString();
      }
          

    }
          

  }


  //----------------------------------------------------------------/
  // Implementation of the LexicalHandler
  //----------------------------------------------------------------/

  public void startCDATA() throws org.xml.sax.SAXException {
    // do nothing
  }

  public void endCDATA() throws org.xml.sax.SAXException {
    // do nothing
  }

  public void comment(char[] values, int start, int length) throws org.xml.sax.SAXException {
    // do nothing
  }

  public void startEntity(String name) throws org.xml.sax.SAXException {
    // do nothing
  }

  public void endDTD() throws org.xml.sax.SAXException {
    // do nothing
  }

  /**
   * An empty or null name clears the DOCTYPE but leaves hasDTD unchanged. Example: name r with
   * only systemId S produces <!DOCTYPE r SYSTEM "S">.
   */
  public void startDTD(String name, String publicId, String systemId) throws org.xml.sax.SAXException {
    if ((name == null) || (name.equals(""))) {
      this.docTypeString = "";
    } else {
      this.hasDTD = true;
      StringBuffer dtdBuffer = new StringBuffer();
      dtdBuffer.append("<!DOCTYPE ").append(name);
      boolean hasPublicId = false;

      if ((publicId != null) && (!publicId.equals(""))) {
        dtdBuffer.append(" PUBLIC \"").append(publicId).append("\"");
        hasPublicId = true;
      }
      if ((systemId != null) && (!systemId.equals(""))) {
        if (!hasPublicId) {
          dtdBuffer.append(" SYSTEM");
        }
        dtdBuffer.append(" \"").append(systemId).append("\"");
      }
      dtdBuffer.append(">");
      this.docTypeString = dtdBuffer.toString();
    }
  }

  public void endEntity(String name) throws org.xml.sax.SAXException {
    // do nothing
  }


}
