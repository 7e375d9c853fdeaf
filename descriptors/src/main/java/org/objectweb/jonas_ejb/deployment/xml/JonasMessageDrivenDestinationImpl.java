package org.objectweb.jonas_ejb.deployment.xml;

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

public class JonasMessageDrivenDestinationImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, JonasMessageDrivenDestination{


  private JndiName jndiName;

  private String docTypeString;

  /**
   * encoding of output XML data (if specified with marshal())
   */
  private String outputEncoding;

  /**
  * keeps track of the element that is currently being handled during
  * event-based parsing
  */
  private Unmarshallable currentUNode;

  /**
  * keeps track of the parent node of the element that is being handled
  * during event-based parsing
  */
  private Unmarshallable parentUNode;

  /**
  * keeps track of whether "this" node has been handled yet during unmarshalling
  */
  private boolean thisNodeHandled = false;

  /**
   * does this XML document have a doctype?
   */
  private boolean hasDTD;

  /**
   * does this parser validate while unmarshalling?
   */
  private boolean validate;

  /**
   * keeps track of the namespace mappings encountered while parsing
   */
  private Map namespaceMappings;

  /**
   * static instance of EntityResolver to be used to parse all XML documents
   */
  private static EntityResolver entityResolver;

  /**
   * static instance of ErrorHandler to be used to parse all XML documents
   */
  private static ErrorHandler errorHandler;

  /**
   * Static, so one prototype serves every caller and thread until replaced; null means plain
   * construction.
   */
  private static JonasMessageDrivenDestinationImpl prototype = null;

  /**
   * set the JonasMessageDrivenDestinationImpl prototype instance to be cloned into new
   * JonasMessageDrivenDestinationImpl objects in subsequent calls to newInstance().
   * @param prototype the JonasMessageDrivenDestinationImpl instance to clone
   */
  public static void setPrototype(JonasMessageDrivenDestinationImpl prototype) {
    JonasMessageDrivenDestinationImpl.prototype = prototype;
  }

  /*
   * creates a JonasMessageDrivenDestinationImpl object (for use during unmarshalling).
   * uses prototype pattern to clone a prototype object if any has been
   * specified using setPrototype(); this allows customization of the created
   * classes with customized validation behaviour
   *
   */
  public static JonasMessageDrivenDestinationImpl newInstance() {
    try {
      // This class does not override clone(), so the copy is shallow: it shares the prototype's
      // jndiName reference, but gets its own copy of the namespaceMappings map.
      JonasMessageDrivenDestinationImpl source = prototype;
      if (source == null)
        return new JonasMessageDrivenDestinationImpl();
      JonasMessageDrivenDestinationImpl copy = (JonasMessageDrivenDestinationImpl)source.clone();
      copy.namespaceMappings = new HashMap(source.namespaceMappings);
      return copy;
    } catch (CloneNotSupportedException cnse) {
      // Reached only if a subclass's clone() throws. Callers would then get null.
      return null; // this should never happen
    }
  }

  /**
   * default constructor. makes the JonasMessageDrivenDestinationImpl unmarshallable
   */
  public JonasMessageDrivenDestinationImpl() {
    super();
    
    // An empty string means no DOCTYPE is written by marshal().
    this.docTypeString = "";
    this.hasDTD = false;
    this.validate = false;
    this.namespaceMappings = new HashMap();
  }

  //
  // methods returning Java representation of XML sub-structures
  //

  /**
   * JNDI name of the message driven destination
   */
  public JndiName getJndiName() {
    return this.jndiName;
  }

  /**
   * JNDI name of the message driven destination
   */
  public void setJndiName(JndiName jndiName) {
    this.jndiName = jndiName;
  }



  /**
   * set doctype information (name, public ID and system ID) if document is
   * to be marshalled to XML
   *
   * @param name doctype name (as in &lt;!DOCTYPE <i>rootElement</i>...&gt;)
   * @param publicID doctype public ID (as in &lt;!DOCTYPE ... PUBLIC "<i>publicID</i>" ...&gt;)
   * @param systemID doctype system ID (as in &lt;!DOCTYPE ... "<i>systemID</i>"&gt;)
   */
  public void setDocType(String name, String publicID, String systemID) {
    try {
      // Going through startDTD() also sets hasDTD, as if the document had declared it.
      startDTD(name,publicID,systemID);
    } catch (SAXException sex) {} // not going to happen
  }

  /**
   * XML encoding to be used for marshalling
   *
   * @param outputEncoding e.g. "iso-8859-1"
   */
  public void setOutputEncoding(String outputEncoding) {
    this.outputEncoding = outputEncoding;
  }

  /**
   * marshal this class and all of its children to a file (in XML format).
   *
   * @param file the file to marshal to
   * @exception IOException if the file cannot be written
   */
  public void marshal(File file) throws IOException {
    marshal(new FileOutputStream(file));
  }

  /**
   * marshal this class and all of its children to an OutputStream (in XML format).
   *
   * @param stream the stream to marshal to
   * @exception IOException if the file cannot be written
   */
  public void marshal(OutputStream stream) throws IOException {
    marshal(new OutputStreamWriter(stream, outputEncoding != null ? outputEncoding : "UTF-8"));
  }

  /**
   * marshal this class and all of its children to a Writer (in XML format).
   *
   * @param writer the writer to marshal to
   * @exception IOException if the file cannot be written
   */
  public void marshal(Writer writer) throws IOException {
    // The encoding here only labels the declaration. The bytes are encoded by the Writer; the File
    // and OutputStream overloads build it with the encoding that setOutputEncoding() was given.
    writer.write("<?xml version=\"1.0\" ");
    if (outputEncoding != null) {
      writer.write("encoding=\"");
      writer.write(outputEncoding);
      writer.write("\"?>\n\n");
    } else {
      writer.write("encoding=\"UTF-8\"?>\n\n");
    }
    // An empty docTypeString leaves just a blank line where the DOCTYPE would go.
    writer.write(docTypeString);
    writer.write("\n");
    writeXMLRepresentation(writer, "");
    writer.flush();
    // The writer is closed even when the caller supplied it, so it cannot be written to again
    // afterwards.
    writer.close();
  }

  /**
   * method that does the actual work of generating the XML
   * representation of this object. will also cause all jndi-name
   * elements contained in this class to generate their XML
   * representation
   *
   * @param writer the writer to output to
   * @param prefix the whitespace to put before the generated XML
   * @exception IOException if the stream cannot be written to
   */
  protected void writeXMLRepresentation(Writer writer, String prefix) throws IOException {
    writer.write(prefix);
    writer.write("<jonas-message-driven-destination");

    // Mappings gathered during unmarshalling are re-emitted on the root element in HashMap order.
    // The empty prefix, the default namespace, becomes a bare xmlns attribute.
    Iterator iterator = this.namespaceMappings.keySet().iterator();
    while (iterator.hasNext()) {
      String prefixHere = (String)iterator.next();
      String uriHere = (String)this.namespaceMappings.get(prefixHere);
      writer.write(" xmlns");
      if (!prefixHere.trim().equals("")) {
        writer.write(":");
        writer.write(prefixHere);
      }
      writer.write("=\"");
      writer.write(uriHere);
      writer.write("\"\n        ");
    }

    writer.write(">");
    writer.write("\n");
    // The cast requires a JndiNameImpl. Any other JndiName set through setJndiName() fails here
    // with ClassCastException.
    if (this.jndiName != null)
      ((JndiNameImpl)this.jndiName).writeXMLRepresentation(writer,new StringBuffer(prefix).append("  ").toString());

    writer.write(prefix);
    writer.write("</jonas-message-driven-destination>\n");  }

  //
  // auxiliary methods
  //

  /**
   * replace all occurrences of " by &quot;
   *
   * @param s the string to be processed
   * @return the processed string
   */
  private String escapeAttributeValue(String s) {
    String result = s;
    for (int i = 0;i < result.length();i++)
      if (result.charAt(i) == '\"')
        result =
          new StringBuffer().append(result.substring(0,i)).
            append("&quot;").
            append(result.substring(i + 1)).toString();
      else if (result.charAt(i) == '<')
        result =
          new StringBuffer().append(result.substring(0,i)).
            append("&lt;").
            append(result.substring(i + 1)).toString();
      else if (result.charAt(i) == '&')
        result =
          new StringBuffer().append(result.substring(0,i)).
            append("&amp;").
            append(result.substring(i + 1)).toString();
    return result;
  }

  /**
   * replace all occurrences of < by &lt;, all occurrences of
   * > by &gt; and all occurrences of & by &amp;
   *
   * @param s the string to be processed
   * @return the processed string
   */
  private String escapeTextValue(String s) {
    String result = s;
    for (int i = 0;i < result.length();i++) {
      char c = result.charAt(i);
      if (c == '<')
        result =
          new StringBuffer().append(result.substring(0,i)).
            append("&lt;").
            append(result.substring(i + 1)).toString();
      else if (c == '>')
        result =
          new StringBuffer().append(result.substring(0,i)).
            append("&gt;").
            append(result.substring(i + 1)).toString();
      else if (c == '&')
        result =
          new StringBuffer().append(result.substring(0,i)).
            append("&amp;").
            append(result.substring(i + 1)).toString();
    }
    return result;
  }


  //
  // static unmarshalling methods
  //

  /**
  * set the org.xml.sax.EntityResolver implementation to be used whenever
  * any of the unmarshal() methods is called.
  * passing null this method will reset the system to use the default entity
  * resolver which is not to do anything special at all
  *
  * @param entityResolver the org.xml.sax.EntityResolver implementation instance.
  */
  public static void setEntityResolver(EntityResolver entityResolver) {
    JonasMessageDrivenDestinationImpl.entityResolver = entityResolver;
  }

  /**
  * set the org.xml.sax.ErrorHandler implementation to be used whenever
  * any of the unmarshal() methods is called.
  * passing null this method will reset the system to use the default error
  * handler which is not to throw SAXExceptions at all
  *
  * @param errorHandler the org.xml.sax.ErrorHandler implementation instance.
  */
  public static void setErrorHandler(ErrorHandler errorHandler) {
    JonasMessageDrivenDestinationImpl.errorHandler = errorHandler;
  }

  /**
   * reads in an XML document and returns a JonasMessageDrivenDestinationImpl
   * representing that XML document. Does not validate for correctness.
   *
   * @param file an XML file containing a reprsentation of this class
   * @exception IOException if the file cannot be read
   */
  public static JonasMessageDrivenDestination unmarshal(File file) throws IOException {
    return unmarshal(new InputSource(new FileInputStream(file)), false);
  }

  /**
   * reads in an XML document and returns a JonasMessageDrivenDestinationImpl
   * representing that XML document. Validates against the DTD if
   * validate is true.
   *
   * @param file an XML file containing a reprsentation of this class
   * @exception IOException if the file cannot be read
   */
  public static JonasMessageDrivenDestination unmarshal(File file, boolean validate) throws IOException {
    return unmarshal(new InputSource(new FileInputStream(file)), validate);
  }

  /**
   * reads in an XML document and returns a JonasMessageDrivenDestinationImpl
   * representing that XML document. Does not validate for correctness.
   *
   * @param stream an InputStream containing a representation of this class
   * @exception IOException if the stream cannot be read
   */
  public static JonasMessageDrivenDestination unmarshal(InputStream stream) throws IOException {
    return unmarshal(new InputSource(stream), false);
  }

  /**
   * reads in an XML document and returns a JonasMessageDrivenDestinationImpl
   * representing that XML document. Validates against the DTD if
   * validate is true.
   *
   * @param stream an InputStream containing a representation of this class
   * @exception IOException if the stream cannot be read
   */
  public static JonasMessageDrivenDestination unmarshal(InputStream stream, boolean validate) throws IOException {
    return unmarshal(new InputSource(stream), validate);
  }

  /**
   * reads in an XML document and returns a JonasMessageDrivenDestinationImpl
   * representing that XML document. Does not validate for correctness.
   *
   * @param reader a Reader containing a representation of this class
   * @exception IOException if the stream cannot be read
   */
  public static JonasMessageDrivenDestination unmarshal(Reader reader) throws IOException {
    return unmarshal(reader,false);
  }

  /**
   * reads in an XML document and returns a JonasMessageDrivenDestinationImpl
   * representing that XML document. Validates against the DTD if
   * validate is true.
   *
   * @param reader a Reader containing a representation of this class
   * @exception IOException if the stream cannot be read
   */
  public static JonasMessageDrivenDestination unmarshal(Reader reader, boolean validate) throws IOException {
    return unmarshal(new InputSource(reader), validate);
  }

  private static JonasMessageDrivenDestination unmarshal(InputSource inputSource, boolean validate) throws IOException {
    // Each call uses a fresh instance as its own handler. The resolver and error handler are
    // static, but parse state belongs to this call.
    JonasMessageDrivenDestinationImpl instanceHere = newInstance();
    instanceHere.setValidating(validate);
    instanceHere.setCurrentUNode(instanceHere);
    instanceHere.setParentUNode(null);

    XMLReader xmlReader = null;
    // The parser class comes from the org.xml.sax.driver system property, falling back to the
    // Xerces SAX parser.
    String parserClassName =
      System.getProperty(
        "org.xml.sax.driver",
        "org.apache.xerces.parsers.SAXParser");
    try {
      xmlReader = XMLReaderFactory.createXMLReader(parserClassName);
      // A null resolver leaves the parser's default entity resolution in place.
      if (entityResolver != null)
        xmlReader.setEntityResolver(entityResolver);
      // The parser must report errors to this object, not straight to the static handler, so that
      // error() and fatalError() can replace any error with the missing-DOCTYPE message. Only
      // after that check is a user-supplied handler consulted.
      xmlReader.setErrorHandler(instanceHere); // always has to be instanceHere
      // Registering as lexical handler is what makes the parser call startDTD(), which sets hasDTD
      // and keeps the DOCTYPE text for re-marshalling. Without it hasDTD stays false, and any
      // parse error raised while validating would be reported as a missing DTD.
      xmlReader.setProperty(
        "http://xml.org/sax/properties/lexical-handler",instanceHere);
      xmlReader.setContentHandler(instanceHere);
    } catch (SAXException se) {
      throw new IOException("Could not load XML parser: "+se.getMessage());
    }

    try {
      xmlReader.setFeature("http://xml.org/sax/features/validation",validate);
      xmlReader.setFeature("http://xml.org/sax/features/namespaces",true);
      // With prefixes off, xmlns declarations do not arrive as attributes. They reach
      // namespaceMappings only through startPrefixMapping().
      xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes",false);
      // external general entities are not needed and must not be resolved
      xmlReader.setFeature("http://xml.org/sax/features/external-general-entities",false);
      xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      xmlReader.parse(inputSource);
    } catch (SAXException se) {
      // Only the message is carried over into the IOException, not the SAXException itself.
      throw new IOException("Error parsing XML document: "+se.getMessage());
    }
    return instanceHere;
  }

  //
  // methods from interface Unmarshallable:
  //

  public Unmarshallable getParentUNode() {
    return this.parentUNode;
  }

  public void setParentUNode(Unmarshallable parentUNode) {
    this.parentUNode = parentUNode;
  }

  public Unmarshallable getCurrentUNode() {
    return this.currentUNode;
  }

  public void setCurrentUNode(Unmarshallable currentUNode) {
    this.currentUNode = currentUNode;
  }

  public void setValidating(boolean validate) {
    this.validate = validate;
  }



  //
  // SAX event handler methods
  //

  public void startDocument() throws SAXException {}

  public void setDocumentLocator(Locator locator) {}

  /**
   * Mappings from every element in the document collect here. A prefix redeclared later overwrites
   * the earlier URI.
   */
  public void startPrefixMapping(String prefix, String uri) throws SAXException {
    this.namespaceMappings.put(prefix,uri);
  }

  public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException {
    ContentHandler currentUNodeForDelegation = getCurrentUNode();
    // While a child is the current node, every event goes to it unchanged. This object regains
    // events only when something calls setCurrentUNode(this) on it, as endElement below does for
    // its own parent.
    if (currentUNodeForDelegation != this) {
      currentUNodeForDelegation.startElement(namespaceURI,localName,qName,attrs);
    } else {
      // Only the first element of this name counts as the root. A later one with the same name
      // falls through to the branch below and is ignored.
      if (localName.equals("jonas-message-driven-destination") && !thisNodeHandled) {
        // guard "this"
        this.thisNodeHandled = true;
      } else if (localName.equals("jndi-name")
        && this.jndiName == null) {
        // got a jndi-name element
        // java attr:jndiName, java type:JndiName, XML name:jndi-name
        JndiNameImpl childTmp = JndiNameImpl.newInstance();
        // The parent link is taken from the current node before the switch below, so it points at
        // this object. The child then receives its own start tag, so it sees the same events it
        // would as a root.
        childTmp.setParentUNode(getCurrentUNode());
        childTmp.setCurrentUNode(childTmp);
        setCurrentUNode(childTmp);
        childTmp.startElement(namespaceURI,localName,qName,attrs);
        this.jndiName = childTmp;
      }
    }
  }

  public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    ContentHandler currentUNodeForDelegation = getCurrentUNode();
    if (currentUNodeForDelegation != this) {
      currentUNodeForDelegation.endElement(namespaceURI,localName,qName);
    } else {
      // set currentUNode to parent, since the end of "this" node has been reached
      Unmarshallable currentUNode = getCurrentUNode();
      Unmarshallable parentUNode = currentUNode.getParentUNode();
      // The root is given a null parent in unmarshal(), so the root's closing tag changes nothing.
      if (parentUNode != null)
        parentUNode.setCurrentUNode(parentUNode);
    }
  }

  public void characters(char[] ch, int start, int length) throws SAXException {
    ContentHandler currentUNodeForDelegation = getCurrentUNode();
    if (currentUNodeForDelegation != this) {
      currentUNodeForDelegation.characters(ch,start,length);
    }
  }

  public void comment(char[] ch, int start, int length) throws SAXException {
    // no need to forward to child unmarshallable, since that class would handle exactly the same
  }

  /**
   * With no static handler set, warnings and errors are dropped. Parsing then continues as far as
   * the parser allows. Errors still end a validating parse.
   */
  public void warning(SAXParseException exception) throws SAXException {
    if (this.errorHandler != null)
      this.errorHandler.warning(exception);
  }

  public void error(SAXParseException exception) throws SAXException {
    // When validating without a DOCTYPE, this replaces the parser's own error message and stops
    // parsing, whatever the error handler would do.
    if (validate && !hasDTD)
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    if (this.errorHandler != null)
      this.errorHandler.error(exception);
    else if (validate)
      throw exception;
  }

  public void fatalError(SAXParseException exception) throws SAXException {
    if (validate && !hasDTD)
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    if (this.errorHandler != null)
      this.errorHandler.fatalError(exception);
  }

  /**
   * Called both by the parser and by setDocType(). For example, root, P and S give <!DOCTYPE root
   * PUBLIC "P" "S">, and root, null and S give <!DOCTYPE root SYSTEM "S">. A null or empty name
   * clears the text but leaves hasDTD as it was.
   */
  public void startDTD(String name, String publicId, String systemId) throws SAXException {
    if (name != null && !name.equals("")) {
      this.hasDTD = true;
      StringBuffer dtdStringBuffer = new StringBuffer();
      boolean hadPublicId = false;
      dtdStringBuffer.append("<!DOCTYPE ").append(name);
      if (publicId != null && !publicId.equals("")) {
        dtdStringBuffer.append(" PUBLIC \"").append(publicId).append("\"");
        hadPublicId = true;
      }
      if (systemId != null && !systemId.equals("")) {
        if (!hadPublicId)
          dtdStringBuffer.append(" SYSTEM");
        dtdStringBuffer.append(" \"").append(systemId).append("\"");
      }
      dtdStringBuffer.append(">");
      this.docTypeString = dtdStringBuffer.toString();
    } else
      this.docTypeString = "";
  }

  public void endDTD() throws SAXException {}

  public void startEntity(String name) throws SAXException {}

  public void endEntity(String name) throws SAXException {}

  public void startCDATA() throws SAXException {}

  public void endCDATA() throws SAXException {}

}
