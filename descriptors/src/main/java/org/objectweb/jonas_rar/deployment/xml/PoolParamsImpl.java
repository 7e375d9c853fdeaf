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
 * Bean for a pool-params element that is also its own SAX handler. While parsing, events for
 * pool-init, pool-min and pool-max are forwarded to whichever child node is current.
 */
public class PoolParamsImpl extends DefaultHandler
  implements Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler, PoolParams {


  //--------------------------/
  //- Class/Member Variables -/
  //--------------------------/

  private org.objectweb.jonas_rar.deployment.xml.PoolInit poolInit;

  private org.objectweb.jonas_rar.deployment.xml.PoolMin poolMin;

  private org.objectweb.jonas_rar.deployment.xml.PoolMax poolMax;


  /**
   * Node that receives SAX events. It equals this while no child element is open, and a child
   * while that child's element is being read.
   */
  private Unmarshallable zeus_currentUNode;

  /**
   * Set to null by unmarshal for the root node. endElement gives control back to the parent only
   * when one exists.
   */
  private Unmarshallable zeus_parentUNode;

  /**
   * Only the first pool-params start tag is taken as this node. A later one with the same name
   * falls through to the child checks and is ignored.
   */
  private boolean zeus_thisNodeHandled = false;

  private String docTypeString;

  private String outputEncoding;

  private Map namespaceMappings;

  /**
   * Static, so a resolver set here applies to every later unmarshal call in the JVM, not to one
   * instance.
   */
  private static org.xml.sax.EntityResolver entityResolver;

  private static org.xml.sax.ErrorHandler errorHandler;

  private boolean hasDTD = false;

  private boolean validate = false;

  /**
   * When a prototype is set, newInstance returns clones of it instead of fresh objects. A clone
   * gets its own copy of the prototype's namespace map; Object.clone alone would share it.
   */
  private static PoolParamsImpl prototype = null;

  public static void setPrototype(PoolParamsImpl prototype) {
    PoolParamsImpl.prototype = prototype;
  }

  /**
   * Returns null if cloning throws, and unmarshal would then fail with a NullPointerException. The
   * class implements Cloneable, so Object.clone itself does not throw here.
   */
  public static PoolParamsImpl newInstance()  {
    try {
      if (prototype == null) {
        return new PoolParamsImpl();
      }
      PoolParamsImpl copy = (PoolParamsImpl) prototype.clone();
      copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
      return copy;
    } catch (CloneNotSupportedException cnse) {
      return null;
    }
  }

  //---------------/
  //- Constructors -/
  //---------------/

  public PoolParamsImpl() {

    docTypeString = "";
    this.namespaceMappings = new HashMap();

  } //-- PoolParamsImpl()


  //-----------/
  //- Methods -/
  //-----------/

  /**
   * Returns the value of field 'poolInit'.
   * 
   * @return the value of field 'poolInit'.
   */
  public org.objectweb.jonas_rar.deployment.xml.PoolInit getPoolInit()
  {
    return this.poolInit;
  } //-- org.objectweb.jonas_rar.deployment.xml.PoolInit getPoolInit() 

  /**
   * Returns the value of field 'poolMax'.
   * 
   * @return the value of field 'poolMax'.
   */
  public org.objectweb.jonas_rar.deployment.xml.PoolMax getPoolMax()
  {
    return this.poolMax;
  } //-- org.objectweb.jonas_rar.deployment.xml.PoolMax getPoolMax() 

  /**
   * Returns the value of field 'poolMin'.
   * 
   * @return the value of field 'poolMin'.
   */
  public org.objectweb.jonas_rar.deployment.xml.PoolMin getPoolMin()
  {
    return this.poolMin;
  } //-- org.objectweb.jonas_rar.deployment.xml.PoolMin getPoolMin() 

  /**
   * Sets the value of field 'poolInit'.
   * 
   * @param poolInit the value of field 'poolInit'.
   */
  public void setPoolInit(org.objectweb.jonas_rar.deployment.xml.PoolInit poolInit)
  {
    this.poolInit = poolInit;
  } //-- void setPoolInit(org.objectweb.jonas_rar.deployment.xml.PoolInit) 

  /**
   * Sets the value of field 'poolMax'.
   * 
   * @param poolMax the value of field 'poolMax'.
   */
  public void setPoolMax(org.objectweb.jonas_rar.deployment.xml.PoolMax poolMax)
  {
    this.poolMax = poolMax;
  } //-- void setPoolMax(org.objectweb.jonas_rar.deployment.xml.PoolMax) 

  /**
   * Sets the value of field 'poolMin'.
   * 
   * @param poolMin the value of field 'poolMin'.
   */
  public void setPoolMin(org.objectweb.jonas_rar.deployment.xml.PoolMin poolMin)
  {
    this.poolMin = poolMin;
  } //-- void setPoolMin(org.objectweb.jonas_rar.deployment.xml.PoolMin) 

  /**
   * Allows to set the DOCTYPE declaration for the generated XML.
   *
   * @param name The name of the DOCTYPE declaration.
   * @param publicId The public id of the DOCTYPE declaration.
   * @param systemId The system id of the DOCTYPE declaration.
   */
  public void setDocType(String name, String publicId, String systemId) {
    // startDTD also sets hasDTD, so setting a DOCTYPE on an instance also affects its validation
    // checks. The SAXException is swallowed because startDTD as shown never throws one.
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
    marshal(new FileOutputStream(xmlFile));
  }
  
  /**
   * Marshal a XML representation of the current object to the
   * specified output stream.
   *
   * @param outputStream The output stream to use.
   */
  public void marshal(OutputStream outputStream) throws IOException {
    marshal(new OutputStreamWriter(outputStream, outputEncoding != null ? outputEncoding : "UTF-8"));
  }

  /**
   * Marshal a XML representation of the current object to the
   * specified writer.
   *
   * @param output The writer to use.
   */
  public void marshal(Writer output) throws IOException {

    // The declared encoding is only a label. The bytes are encoded by whatever charset the
    // supplied Writer uses.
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
    // A newline is written even when docTypeString is empty, so the output always has a blank line
    // before the root element.
    output.write("\n");

    writeXMLRepresentation(output, "");

    output.flush();
    // Closes the caller's writer, so no more output can follow this document on the same writer.
    output.close();
  }

  protected void writeXMLRepresentation(Writer output, String indent) throws IOException {
    Iterator namespaceIterator = null;

    output.write(indent);
    output.write("<");
    output.write("pool-params");

    // Writes back every prefix mapping seen during unmarshal. HashMap order is unspecified, so the
    // attribute order can differ from run to run.
    namespaceIterator = namespaceMappings.keySet().iterator();

    while (namespaceIterator.hasNext()) {
      String prefix = (String) namespaceIterator.next();
      String uri = (String) namespaceMappings.get(prefix);
      output.write(" xmlns");
      // An empty or whitespace-only prefix is written as the default namespace, xmlns="uri".
      if (!("".equals(prefix.trim()))) {
        output.write(":");
        output.write(prefix);
      }
      output.write("=\"");
      output.write(uri);
      output.write("\"");
      output.write("\n        ");
    }

    output.write(">");
    output.write("\n");




    // Each child is cast to its Impl class, so a child set through setPoolInit, setPoolMin or
    // setPoolMax must be that Impl. Children are written in the fixed order init, min, max, each
    // indented two spaces deeper.
    if (poolInit != null) {
    ((PoolInitImpl) poolInit).writeXMLRepresentation(output, new StringBuffer(indent).append("  ").toString());
    }

    if (poolMin != null) {
    ((PoolMinImpl) poolMin).writeXMLRepresentation(output, new StringBuffer(indent).append("  ").toString());
    }

    if (poolMax != null) {
    ((PoolMaxImpl) poolMax).writeXMLRepresentation(output, new StringBuffer(indent).append("  ").toString());
    }



    output.write(indent);
    output.write("</");
    output.write("pool-params");
    output.write(">\n");
  }

  private String escapeAttributeValue(String string) {
    String newString = string;
    // The index is not advanced past the inserted entity. The ';' that follows is not a quote, so
    // the scan continues safely. Example: a"b becomes a&quot;b.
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
   * Only ampersands and angle brackets are replaced. Example: a<b becomes a&lt;b.
   */
  private String escapeTextValue(String string) {
    String newString = string;
    for (int i = 0; i < newString.length(); i++) {
      char next = newString.charAt(i);
      if (next == '<')
      {
        newString = newString.substring(0, i) + "&lt;" + newString.substring(i + 1);
      }else if (next == '>') {
        newString = newString.substring(0, i) + "&gt;" + newString.substring(i + 1);
      } else if (next == '&') {
        newString = newString.substring(0, i) + "&amp;" + newString.substring(i + 1);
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
    PoolParamsImpl.errorHandler = errorHandler;
  }

  /**
   * Creates a new PoolParamsImpl from the specified XML file. The returned
   * object will not be validated against a schema.
   *
   * @param xmlFile The file to unmarshal from.
   */
  public static PoolParams unmarshal(File xmlFile) throws IOException {
    return unmarshal(new org.xml.sax.InputSource(new FileInputStream(xmlFile)), false);
  }

  /**
   * Creates a new PoolParamsImpl from the specified XML file.
   * Optionally validates the XML against a schema.
   *
   * @param xmlFile The file to unmarshal from.
   * @param validate true if the document should be validated.
   */
  public static PoolParams unmarshal(File xmlFile, boolean validate) throws IOException {
    return unmarshal(new org.xml.sax.InputSource(new FileInputStream(xmlFile)), validate);
  }

  /**
   * Creates a new PoolParamsImpl from the specified InputStream. 
   * The returned object will not be validated against a schema.
   *
   * @param inputStream The InputStream to unmarshal from.
   */
  public static PoolParams unmarshal(InputStream inputStream) throws IOException {
    return unmarshal(new org.xml.sax.InputSource(inputStream), false);
  }

  /**
   * Creates a new PoolParamsImpl from the specified InputStream.
   * Optionally validates the XML against a schema.
   *
   * @param inputStream The InputStream to unmarshal from.
   * @param validate true if the document should be validated.
   */
  public static PoolParams unmarshal(InputStream inputStream, boolean validate) throws IOException {
    return unmarshal(new org.xml.sax.InputSource(inputStream), validate);
  }

  /**
   * Creates a new PoolParamsImpl from the specified Reader. 
   * The returned object will not be validated against a schema.
   *
   * @param inputReader The Reader to unmarshal from.
   */
  public static PoolParams unmarshal(Reader inputReader) throws IOException {
    return unmarshal(inputReader, false);
  }

  /**
   * Creates a new PoolParamsImpl from the specified Reader.
   * Optionally validates the XML against a schema.
   *
   * @param inputReader The Reader to unmarshal from.
   * @param validate true if the document should be validated.
   */
  public static PoolParams unmarshal(Reader inputReader, boolean validate) throws IOException {
    return unmarshal(new org.xml.sax.InputSource(inputReader), validate);
  }

  private static PoolParams unmarshal(org.xml.sax.InputSource inputStreamSource, boolean validate) throws IOException {
    PoolParamsImpl newObject = newInstance();
    newObject.setValidating(validate);
    newObject.setCurrentUNode(newObject);
    newObject.setParentUNode(null);
    org.xml.sax.XMLReader xmlReader = null;
    // Uses the parser class named by the standard org.xml.sax.driver system property, and Xerces
    // when that property is unset.
    String parserClassname = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
    try {
      xmlReader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserClassname);
      if (entityResolver != null) {
        xmlReader.setEntityResolver(entityResolver);
      }
      // The instance is registered as the error handler, content handler and lexical handler, so
      // startDTD runs during parsing and sets hasDTD before any validation errors are reported.
      xmlReader.setErrorHandler(newObject);
      xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", newObject);
      xmlReader.setContentHandler(newObject);
    } catch (org.xml.sax.SAXException se) {
      // The SAX cause is reduced to its message text and the original stack trace is lost.
      throw new IOException("Could not load XML parser: " + se.getMessage());
    }


    try {
      xmlReader.setFeature("http://xml.org/sax/features/validation",
                           validate);
      xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
      xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
      // External general and parameter entities are not fetched.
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
    // When validation is on and no DOCTYPE was seen, any error stops the parse with this message
    // instead of being passed to the user's handler.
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
    // Mappings build up for the whole parse and are never removed, so prefixes declared on child
    // elements also end up on this element when it is written.
    namespaceMappings.put(prefix, uri);
  }

  public void startElement(String namespaceURI, String localName, String rawName, org.xml.sax.Attributes atts) throws org.xml.sax.SAXException {        
    org.xml.sax.ContentHandler handler = getCurrentUNode();
    // Events are forwarded while a child is current. The child is expected to hand control back
    // through setCurrentUNode on its parent when its own element ends.
    if (handler != this) {
      handler.startElement(namespaceURI, localName, rawName, atts);
    } else {
            
      if (localName.equals("pool-params") && !zeus_thisNodeHandled) {
        
        zeus_thisNodeHandled = true;
        return;
      }
            
                    
      // Only the first occurrence of each child element is kept. A repeated one is ignored once
      // the field is non-null.
      if (localName.equals("pool-init") && (poolInit == null)) {
        PoolInitImpl newChild = PoolInitImpl.newInstance();
        // Must happen before setCurrentUNode, because getCurrentUNode still returns this here. The
        // child then gets the start event for its own tag.
        newChild.setParentUNode(getCurrentUNode());
        newChild.setCurrentUNode(newChild);
        setCurrentUNode(newChild);
        newChild.startElement(namespaceURI, localName, rawName, atts);
        poolInit = (PoolInit) newChild;
        return;
      }
                    
      if (localName.equals("pool-min") && (poolMin == null)) {
        PoolMinImpl newChild = PoolMinImpl.newInstance();
        newChild.setParentUNode(getCurrentUNode());
        newChild.setCurrentUNode(newChild);
        setCurrentUNode(newChild);
        newChild.startElement(namespaceURI, localName, rawName, atts);
        poolMin = (PoolMin) newChild;
        return;
      }
                    
      if (localName.equals("pool-max") && (poolMax == null)) {
        PoolMaxImpl newChild = PoolMaxImpl.newInstance();
        newChild.setParentUNode(getCurrentUNode());
        newChild.setCurrentUNode(newChild);
        setCurrentUNode(newChild);
        newChild.startElement(namespaceURI, localName, rawName, atts);
        poolMax = (PoolMax) newChild;
        return;
      }
                    
    }
  }

  public void endElement(String namespaceURI, String localName, String rawName) throws org.xml.sax.SAXException {
    org.xml.sax.ContentHandler handler = getCurrentUNode();
    if (handler != this) {
      handler.endElement(namespaceURI, localName, rawName);
    } else {
      // Reached when pool-params itself closes. For the root the parent is null and nothing
      // further happens.
      Unmarshallable parent = getCurrentUNode().getParentUNode();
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
      // Text directly inside pool-params is discarded.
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
   * An empty or null name clears the DOCTYPE but leaves hasDTD unchanged. Example: name r,
   * publicId P, systemId S produces <!DOCTYPE r PUBLIC "P" "S">. With only S it produces <!DOCTYPE
   * r SYSTEM "S">.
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
