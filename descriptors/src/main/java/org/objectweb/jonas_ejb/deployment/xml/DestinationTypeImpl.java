/*
 * Holds one destination-type element, with its text and an optional id, and converts it between
 * XML and an object. The static unmarshal methods make an instance the SAX parser's content, error
 * and lexical handler, so callbacks store the DOCTYPE, the namespace prefixes, the id and the text
 * straight into its fields, and endElement trims the text. marshal writes the XML declaration, the
 * stored DOCTYPE and the element with those namespaces, the escaped id and the escaped text. The
 * resolver, error handler and prototype are static and shared by all instances.
 */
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

/**
 * Every content callback forwards the event when currentUNode is not this object; endElement gives
 * control back to the parent node when one is set.
 */
public class DestinationTypeImpl extends DefaultHandler
  implements Cloneable, Unmarshallable, LexicalHandler, DestinationType
{
  /**
   * Collected element text; after a parse it is "" rather than null, even when the element had no
   * text.
   */
  private String value;
  private boolean valueSet;
  private String id;
  /**
   * Only an id passed through setId, as parsing does, is written back.
   */
  private boolean idSet;
  /**
   * DOCTYPE text from startDTD, or "" so that marshal writes an empty line in its place.
   */
  private String docTypeString;
  private String outputEncoding;
  /**
   * Receiver of SAX events; when it is this object, the callbacks update its own fields.
   */
  private Unmarshallable currentUNode;
  /**
   * Node given back control at an end tag; null for the root built by unmarshal.
   */
  private Unmarshallable parentUNode;
  /**
   * After the first destination-type start tag, later ones with the same local name no longer
   * change the id.
   */
  private boolean thisNodeHandled = false;

  /**
   * True once startDTD sees a named DOCTYPE; error and fatalError use it to detect validation with
   * no DTD.
   */
  private boolean hasDTD;

  private boolean validate;

  /**
   * Prefix-to-URI declarations gathered during parsing and written back as xmlns attributes; a
   * blank prefix is the default namespace.
   */
  private Map namespaceMappings;

  /**
   * Static, so one resolver serves every later unmarshal call.
   */
  private static EntityResolver entityResolver;

  /**
   * Static handler that gets the warnings and errors from all instances.
   */
  private static ErrorHandler errorHandler;

  /**
   * When set, newInstance() returns clones of this prototype.
   */
  private static DestinationTypeImpl prototype = null;

  /**
   * Passing null makes newInstance construct fresh objects again.
   */
  public static void setPrototype(DestinationTypeImpl newPrototype) {
    prototype = newPrototype;
  }

  /**
   * clone copies fields shallowly, so the namespace map is replaced with a new copy; without that,
   * parsing into the copy would add prefixes to the prototype's map. The value and id come over
   * unchanged. Null is returned only if cloning fails.
   */
  public static DestinationTypeImpl newInstance() {
    try {
      if (prototype == null) {
          return new DestinationTypeImpl();
      }
      DestinationTypeImpl copy = (DestinationTypeImpl) prototype.clone();
      copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
      return copy;
    } catch (CloneNotSupportedException e) { }
    return null;
  }

  /**
   * A new object has no text, no id, an empty DOCTYPE, validation off and no namespaces.
   */
  public DestinationTypeImpl() {
    this.valueSet = false;
    this.idSet = false;

    this.docTypeString = "";

    this.hasDTD = false;
    this.validate = false;

    this.namespaceMappings = new HashMap();
  }

  public String getValue() {
    return this.value;
  }

  public void setValue(String value) {
    this.value = value;
    this.valueSet = true;
  }

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
    this.idSet = true;
  }

  /**
   * Reuses startDTD so a DOCTYPE set in code gets the same format as a parsed one and marks
   * hasDTD.
   */
  public void setDocType(String name, String publicId, String systemId) {
    try {
      startDTD(name, publicId, systemId);
    } catch (SAXException e) {
      // There is no way that the exception will be thrown
    }
  }

  public void setOutputEncoding(String outputEncoding) {
    this.outputEncoding = outputEncoding;
  }

  /**
   * The file stream is closed when marshal(Writer) closes the writer wrapped around it.
   */
  public void marshal(File file) throws IOException {
    this.marshal(new FileOutputStream(file));
  }

  /**
   * Encodes with the charset named in the declaration, UTF-8 by default, so the two always match.
   */
  public void marshal(OutputStream outStream) throws IOException {
    this.marshal(new OutputStreamWriter(outStream, outputEncoding != null ? outputEncoding : "UTF-8"));
  }

  /**
   * Emits the declaration, the DOCTYPE line and the element without indent, then closes the writer
   * and any stream beneath it, so nothing more can be written.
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

    this.writeXMLRepresentation(out, "");

    out.flush();
    out.close();
  }

  /**
   * With id "t1", value "x>y" and no namespaces the output is <destination-type
   * id="t1">x&gt;y</destination-type>. A null value produces a self-closing tag and "" an empty
   * start and end pair.
   */
  protected void writeXMLRepresentation(Writer out, String indent)
    throws IOException
  {
    out.write(indent);
    out.write("<destination-type");
    Iterator namespaceMappingIterator =
      this.namespaceMappings.keySet().iterator();
    while (namespaceMappingIterator.hasNext()) {
      String prefix = (String)namespaceMappingIterator.next();
      String uri = (String)this.namespaceMappings.get(prefix);
      // A blank prefix gives xmlns="uri"; prefix p gives xmlns:p="uri", followed by a newline and
      // padding.
      out.write(" xmlns");
      if (!prefix.trim().equals("")) {
        out.write(":");
        out.write(prefix);
      }
      out.write("=\"");
      out.write(uri);
      out.write("\"\n        ");
    }
    // The id is written only if setId was called and the id is not null.
    if (this.idSet && this.id != null) {
      out.write(" id=\"");
      out.write(escapeAttributeValue(this.id));
      out.write("\"");
    }
    if (this.getValue() != null) {
      out.write(">");
      out.write(escapeTextValue(this.getValue()));
      out.write("</destination-type>\n");
    } else {
      out.write("/>\n");
    }
  }

  /**
   * Only double quotes, ampersands and less-than signs change, e.g. x"y becomes x&quot;y. The rescan passes over the inserted
   * entity, which has no quote.
   */
  private String escapeAttributeValue(String value) {
    String newValue = value;
    for (int i = 0; i < newValue.length(); i++) {
      char ch = newValue.charAt(i);
      if (ch == '\"') {
        newValue = new StringBuffer().append(newValue.substring(0, i)).
          append("&quot;").append(newValue.substring(i + 1)).toString();
      } else if (ch == '<') {
        newValue = new StringBuffer().append(newValue.substring(0, i)).
          append("&lt;").append(newValue.substring(i + 1)).toString();
      } else if (ch == '&') {
        newValue = new StringBuffer().append(newValue.substring(0, i)).
          append("&amp;").append(newValue.substring(i + 1)).toString();
      }
    }
    return newValue;
  }

  /**
   * Only angle brackets and ampersands change, e.g. 1<2 becomes 1&lt;2. The scan resumes after
   * each inserted entity's ampersand, so entities are not expanded again.
   */
  private String escapeTextValue(String value) {
    String newValue = value;
    for (int i = 0; i < newValue.length(); i++) {
      char ch = newValue.charAt(i);
      if (ch == '<') {
        newValue = new StringBuffer().append(newValue.substring(0, i)).
          append("&lt;").append(newValue.substring(i + 1)).toString();
      } else if (ch == '>') {
        newValue = new StringBuffer().append(newValue.substring(0, i)).
          append("&gt;").append(newValue.substring(i + 1)).toString();
      } else if (ch == '&') {
        newValue = new StringBuffer().append(newValue.substring(0, i)).
          append("&amp;").append(newValue.substring(i + 1)).toString();
      }
    }
    return newValue;
  }

/************************************************************/
/*             Some static setters and factories            */
/************************************************************/
  public static void setEntityResolver(EntityResolver resolver) {
    // Takes effect for parsers created by later unmarshal calls; null keeps the parser's own
    // resolver.
    entityResolver = resolver;
  }

  /**
   * With no handler set, warnings are dropped, and errors end the parse only during validation.
   */
  public static void setErrorHandler(ErrorHandler handler) {
    errorHandler = handler;
  }

  /**
   * These overloads do not validate.
   */
  public static DestinationType unmarshal(File file)
    throws IOException
  {
    return unmarshal(new InputSource(new FileInputStream(file)), false);
  }

  public static DestinationType unmarshal(File file, boolean validate)
    throws IOException
  {
    return unmarshal(new InputSource(new FileInputStream(file)), validate);
  }

  public static DestinationType unmarshal(InputStream inStream)
    throws IOException
  {
    return unmarshal(new InputSource(inStream), false);
  }

  public static DestinationType unmarshal(InputStream inStream, boolean validate)
    throws IOException
  {
    return unmarshal(new InputSource(inStream), validate);
  }

  public static DestinationType unmarshal(Reader in)
    throws IOException
  {
    return unmarshal(in, false);
  }

  public static DestinationType unmarshal(Reader in, boolean validate)
    throws IOException
  {
    return unmarshal(new InputSource(in), validate);
  }

  /**
   * base is both the object that receives SAX events and the value returned.
   */
  private static DestinationType unmarshal(InputSource source, boolean validate)
    throws IOException
  {
    DestinationTypeImpl base = DestinationTypeImpl.newInstance();
    base.setValidating(validate);
    // Makes base handle its own events; the null parent leaves endElement no node to return
    // control to.
    base.setCurrentUNode(base);
    base.setParentUNode(null);
    String parserName = null;
    // Picks the parser class from the org.xml.sax.driver system property, or the Xerces SAX parser
    // when it is unset.
    parserName = System.getProperty("org.xml.sax.driver",
                                     "org.apache.xerces.parsers.SAXParser");
    XMLReader xerces;
    try {
      xerces = XMLReaderFactory.createXMLReader(parserName);

      if (entityResolver != null) {
        xerces.setEntityResolver(entityResolver);
      }

      xerces.setErrorHandler(base);
      // The lexical handler registration is what lets startDTD fill docTypeString and hasDTD;
      // without it every error in a validating parse would look like a missing DTD.
      xerces.setProperty("http://xml.org/sax/properties/lexical-handler", base);
      xerces.setContentHandler(base);
    } catch (SAXException e) {
      // Reader creation or setup failures are rethrown as IOException carrying only the message.
      throw new IOException("Could not load XML parser: " + e.getMessage());
    }

    try {
      xerces.setFeature("http://xml.org/sax/features/validation", validate);
      // Namespace processing supplies the local name that startElement compares, and with prefixes
      // off xmlns attributes arrive through startPrefixMapping instead of attr.
      xerces.setFeature( "http://xml.org/sax/features/namespaces", true );
      xerces.setFeature( "http://xml.org/sax/features/namespace-prefixes", false );
      // External entities are not read, and a non-validating parse skips the external DTD, yet the
      // DOCTYPE still reaches startDTD.
      xerces.setFeature( "http://xml.org/sax/features/external-general-entities", false );
      xerces.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      xerces.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
      xerces.parse(source);
      // Returns the object that handled the callbacks; SAXExceptions from parsing or from error
      // and fatalError become IOException.
      return base;
    } catch (SAXException e) {
      throw new IOException("Error parsing XML document: " + e.getMessage());
    }
  }

/************************************************************/
/*            Interface Unmarshallable methods              */
/************************************************************/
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

/************************************************************/
/*                  SAX methods implemented                 */
/************************************************************/
  public void startDocument()
    throws SAXException
  {
    // Nothing to do here.
    // Validation of the XML document is handled in unmarshal(Reader).
  }

  public void setDocumentLocator(Locator locator) { }

  public void startPrefixMapping(String prefix, String uri)
    throws SAXException
  {
    // Redeclaring a prefix keeps the latest URI, and entries are never removed.
    this.namespaceMappings.put(prefix, uri);
  }

  /**
   * Compares local names only, so a prefixed element also matches. Other elements are ignored
   * while their text still reaches characters, and only the id attribute is read.
   */
  public void startElement(String ns, String name, String qName, Attributes attr)
    throws SAXException
  {
    ContentHandler delegate = getCurrentUNode();
    if (delegate != this) {
      delegate.startElement(ns, name, qName, attr);
      return;
    }

    if (name.equals("destination-type")) {
      if (this.thisNodeHandled) {
        return;
      }
      int numAttrs = attr.getLength();
      for (int i = 0; i < numAttrs; i++) {
        String aname = attr.getLocalName(i);
        String value = attr.getValue(i);
	if (aname.equals("id")) {
	  this.setId(value);
	}
      }
      this.thisNodeHandled = true;
      return;
    }
  }

  public void endElement(String ns, String name, String qName)
    throws SAXException
  {
    ContentHandler delegate = getCurrentUNode();
    if (delegate != this) {
      delegate.endElement(ns, name, qName);
      return;
    }

    // Replacing null with "" makes an empty parsed element write back as a start and end pair.
    if (this.value == null) {
      this.value = "";
    } else {
        this.value = this.value.trim();
    }

    // Back to parent UNode delegate
    Unmarshallable parent = getCurrentUNode().getParentUNode();
    if (parent != null) {
      parent.setCurrentUNode(parent);
    }
  }

  public void characters(char[] chars, int start, int length)
    throws SAXException
  {
    ContentHandler delegate = getCurrentUNode();
    if (delegate != this) {
      delegate.characters(chars,start,length);
      return;
    }

    // Chunks are appended as they arrive; endElement trims the whole text once.
    String newValue = new String(chars, start, length);
    if (this.value == null) {
      this.value = newValue;
    } else {
      this.value = new StringBuffer(this.value).append(newValue).toString();
    }
  }

  // LexicalHandler interface method
  public void comment(char[] chars, int start, int length)
    throws SAXException
  {
  }

/************************************************************/
/*              ErrorHandler methods implemented            */
/************************************************************/
  public void warning(SAXParseException e)
    throws SAXException
  {
    // Warnings are dropped unless a static handler is set.
    if (errorHandler != null) {
      errorHandler.warning(e);
    }
  }

  public void error(SAXParseException e)
    throws SAXException
  {
    // When validating with no DOCTYPE seen, any recoverable error becomes this message and ends
    // the parse.
    if (this.validate && !this.hasDTD) {
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    // With no static handler set, when not validating, recoverable errors let parsing go on.
    if (errorHandler != null) {
      errorHandler.error(e);
    } else if (this.validate) {
      // When validating with no handler, the error is rethrown; unmarshal reports it as an
      // IOException.
      throw e;
    }
  }

  public void fatalError(SAXParseException e)
    throws SAXException
  {
    // The same missing-DTD check is made; otherwise the fatal error is only passed on to a
    // handler, if one is set.
    if (this.validate && !this.hasDTD) {
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    if (errorHandler != null) {
      errorHandler.fatalError(e);
    }
  }

/************************************************************/
/*             LexicalHandler methods implemented           */
/************************************************************/
  public void startDTD(String name, String publicId, String systemId)
    throws SAXException
  {
    // A null or empty name empties the declaration but does not reset hasDTD.
    if (name == null || name.equals("")) {
      this.docTypeString = "";
      return;
    }
    this.hasDTD = true;
    StringBuffer buf = new StringBuffer();
    boolean isPublicIdNotEmpty = false;
    // Name "ejb-jar" with only system id "y.dtd" gives <!DOCTYPE ejb-jar SYSTEM "y.dtd">. A public
    // id replaces SYSTEM with PUBLIC "id" before the system id, and with neither id the result is
    // <!DOCTYPE ejb-jar>.
    buf.append("<!DOCTYPE ").append(name);
    if (publicId != null && !publicId.equals("")) {
      buf.append(" PUBLIC \"").append(publicId).append("\"");
      isPublicIdNotEmpty = true;
    }
    if (systemId != null && !systemId.equals("")) {
      if (!isPublicIdNotEmpty) {
        buf.append(" SYSTEM");
      }
      buf.append(" \"").append(systemId).append("\"");
    }
    buf.append(">");
    this.docTypeString = buf.toString();
  }

  public void endDTD()
    throws SAXException
  {
  }

  public void startEntity(String name)
    throws SAXException
  {
  }

  public void endEntity(String name)
    throws SAXException
  {
  }

  /**
   * CDATA markers are ignored, so CDATA content comes in through characters and is escaped on
   * output rather than written as CDATA.
   */
  public void startCDATA()
    throws SAXException
  {
  }

  public void endCDATA()
    throws SAXException
  {
  }
}
