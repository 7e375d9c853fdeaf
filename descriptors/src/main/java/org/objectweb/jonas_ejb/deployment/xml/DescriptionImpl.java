/*
 * Holds one description element, with its text and an optional id attribute. It reads that element
 * from XML through a SAX parser and writes it back as a complete XML document. The static
 * unmarshal methods create an instance and register it as the parser's content, error and lexical
 * handler, so the parse callbacks fill its fields directly: startDTD records the DOCTYPE,
 * startPrefixMapping the namespace declarations, startElement the id, and characters the text,
 * which endElement trims. marshal then emits the XML declaration, the recorded DOCTYPE and the
 * element with those namespaces, the id and the escaped text. The static resolver, error handler
 * and prototype are shared by every instance.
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
 * Each content callback first checks currentUNode and forwards the event when it is some other
 * node. endElement hands control back to the parent node when one is set.
 */
public class DescriptionImpl extends DefaultHandler
  implements Cloneable, Unmarshallable, LexicalHandler, Description
{
  /**
   * Element text. It stays null until setValue or parsing sets it, and after a parse it is never
   * null, because endElement turns null into "".
   */
  private String value;
  private boolean valueSet;
  private String id;
  /**
   * writeXMLRepresentation writes the id only when this flag was raised by setId, which parsing
   * also calls.
   */
  private boolean idSet;
  /**
   * Complete DOCTYPE declaration built by startDTD, or "" when there is none, in which case
   * marshal writes only a blank line.
   */
  private String docTypeString;
  private String outputEncoding;
  /**
   * The node that receives SAX events; while it is this object, the callbacks work on this
   * object's own fields.
   */
  private Unmarshallable currentUNode;
  /**
   * The node that takes control back at an end tag; it is null for the root that unmarshal
   * creates.
   */
  private Unmarshallable parentUNode;
  /**
   * Lets only the first matching start tag read attributes, so a nested description element cannot
   * overwrite the id.
   */
  private boolean thisNodeHandled = false;

  /**
   * Raised by startDTD when a DOCTYPE with a name is parsed or set; error and fatalError use it to
   * detect validation without a DTD.
   */
  private boolean hasDTD;

  private boolean validate;

  /**
   * Maps each prefix to its URI, filled by startPrefixMapping and written back as xmlns
   * attributes; an empty prefix is the default namespace.
   */
  private Map namespaceMappings;

  /**
   * Static, so one resolver applies to every later unmarshal call, whatever the instance.
   */
  private static EntityResolver entityResolver;

  /**
   * Static handler that receives the warnings and errors forwarded from every instance.
   */
  private static ErrorHandler errorHandler;

  /**
   * When set, newInstance() returns clones of this prototype.
   */
  private static DescriptionImpl prototype = null;

  /**
   * Passing null restores plain construction in newInstance.
   */
  public static void setPrototype(DescriptionImpl newPrototype) {
    prototype = newPrototype;
  }

  /**
   * Object.clone is shallow, so the copy gets its own namespace map; otherwise prefixes recorded
   * while parsing into the copy would also appear in the prototype. Every other field, including
   * value and id, is carried over from the prototype as it stands. Returns null only when cloning
   * is refused.
   */
  public static DescriptionImpl newInstance() {
    try {
      if (prototype == null) {
          return new DescriptionImpl();
      }
      DescriptionImpl copy = (DescriptionImpl) prototype.clone();
      copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
      return copy;
    } catch (CloneNotSupportedException e) { }
    return null;
  }

  /**
   * A fresh instance has no value, no id, no DOCTYPE, validation off and an empty namespace map.
   */
  public DescriptionImpl() {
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
   * Goes through startDTD so that a DOCTYPE set in code is built exactly like a parsed one and
   * also raises hasDTD.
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
   * The stream opened here is closed when marshal(Writer) closes the writer that wraps it.
   */
  public void marshal(File file) throws IOException {
    this.marshal(new FileOutputStream(file));
  }

  /**
   * Encodes with the same charset that marshal(Writer) names in the XML declaration, UTF-8 when
   * none was set, so the declared and actual encodings agree.
   */
  public void marshal(OutputStream outStream) throws IOException {
    this.marshal(new OutputStreamWriter(outStream,
      (this.outputEncoding != null) ? this.outputEncoding : "UTF-8"));
  }

  /**
   * Writes the declaration, the DOCTYPE line and the element with no indent, then closes the
   * writer, so a caller cannot append more and any wrapped stream is closed too.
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
   * With id "d1", value "a&b" and no namespaces the output is <description
   * id="d1">a&amp;b</description>. A null value gives a self-closing tag, while "" gives an empty
   * start and end pair. The indent goes only before the opening tag.
   */
  protected void writeXMLRepresentation(Writer out, String indent)
    throws IOException
  {
    out.write(indent);
    out.write("<description");
    Iterator namespaceMappingIterator =
      this.namespaceMappings.keySet().iterator();
    while (namespaceMappingIterator.hasNext()) {
      String prefix = (String)namespaceMappingIterator.next();
      String uri = (String)this.namespaceMappings.get(prefix);
      // A blank prefix writes a bare xmlns="uri"; any other prefix p writes xmlns:p="uri". Each
      // declaration is followed by a newline and padding.
      out.write(" xmlns");
      if (!prefix.trim().equals("")) {
        out.write(":");
        out.write(prefix);
      }
      out.write("=\"");
      out.write(uri);
      out.write("\"\n        ");
    }
    // The id must both have been set through setId and be non-null to be written.
    if (this.idSet && this.id != null) {
      out.write(" id=\"");
      out.write(escapeAttributeValue(this.id));
      out.write("\"");
    }
    if (this.getValue() != null) {
      out.write(">");
      out.write(escapeTextValue(this.getValue()));
      out.write("</description>\n");
    } else {
      out.write("/>\n");
    }
  }

  /**
   * Only double quotes, ampersands and less-than signs are replaced, e.g. a"b becomes a&quot;b. The loop then scans the inserted
   * entity, which holds no quote, so nothing is expanded twice.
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
   * Angle brackets and ampersands are replaced, e.g. a<b>c becomes a&lt;b&gt;c. The inserted
   * entities contain no bracket and their only ampersand is at the index already scanned, so the
   * rescan leaves them alone.
   */
  private String escapeTextValue(String value) {
    String newValue = value;
    for (int i = 0; i < newValue.length(); i++) {
      char ch = newValue.charAt(i);
      if (ch == '&') {
        newValue = new StringBuffer().append(newValue.substring(0, i)).
          append("&amp;").append(newValue.substring(i + 1)).toString();
      } else if (ch == '<') {
        newValue = new StringBuffer().append(newValue.substring(0, i)).
          append("&lt;").append(newValue.substring(i + 1)).toString();
      } else if (ch == '>') {
        newValue = new StringBuffer().append(newValue.substring(0, i)).
          append("&gt;").append(newValue.substring(i + 1)).toString();
      }
    }
    return newValue;
  }

/************************************************************/
/*             Some static setters and factories            */
/************************************************************/
  public static void setEntityResolver(EntityResolver resolver) {
    // Used only by parsers created in later unmarshal calls; null leaves the parser's own default
    // resolver in place.
    entityResolver = resolver;
  }

  public static void setErrorHandler(ErrorHandler handler) {
    // Null means warnings are dropped. Errors then stop the parse only when validating.
    errorHandler = handler;
  }

  /**
   * The overloads without a validate flag parse without validation.
   */
  public static Description unmarshal(File file)
    throws IOException
  {
    return unmarshal(new InputSource(new FileInputStream(file)), false);
  }

  public static Description unmarshal(File file, boolean validate)
    throws IOException
  {
    return unmarshal(new InputSource(new FileInputStream(file)), validate);
  }

  public static Description unmarshal(InputStream inStream)
    throws IOException
  {
    return unmarshal(new InputSource(inStream), false);
  }

  public static Description unmarshal(InputStream inStream, boolean validate)
    throws IOException
  {
    return unmarshal(new InputSource(inStream), validate);
  }

  public static Description unmarshal(Reader in)
    throws IOException
  {
    return unmarshal(in, false);
  }

  public static Description unmarshal(Reader in, boolean validate)
    throws IOException
  {
    return unmarshal(new InputSource(in), validate);
  }

  /**
   * base serves both as the parse handler and as the returned result.
   */
  private static Description unmarshal(InputSource source, boolean validate)
    throws IOException
  {
    DescriptionImpl base = DescriptionImpl.newInstance();
    base.setValidating(validate);
    // base handles its own events, and its null parent means endElement has no node to hand
    // control back to.
    base.setCurrentUNode(base);
    base.setParentUNode(null);
    String parserName = null;
    // The parser class comes from the org.xml.sax.driver system property, defaulting to the Xerces
    // SAX parser.
    parserName = System.getProperty("org.xml.sax.driver",
                                     "org.apache.xerces.parsers.SAXParser");
    XMLReader xerces;
    try {
      xerces = XMLReaderFactory.createXMLReader(parserName);

      if (entityResolver != null) {
        xerces.setEntityResolver(entityResolver);
      }

      // Registering base as the lexical handler is what makes startDTD run. Without it, hasDTD
      // would stay false and every error during a validating parse would be reported as a missing
      // DTD.
      xerces.setErrorHandler(base);
      xerces.setProperty("http://xml.org/sax/properties/lexical-handler", base);
      xerces.setContentHandler(base);
    } catch (SAXException e) {
      // Failure to create or set up the reader becomes an IOException that keeps only the message.
      throw new IOException("Could not load XML parser: " + e.getMessage());
    }

    try {
      xerces.setFeature("http://xml.org/sax/features/validation", validate);
      // Namespaces on gives startElement the local name it compares. Namespace-prefixes off keeps
      // xmlns attributes out of attr, while startPrefixMapping still records them.
      xerces.setFeature( "http://xml.org/sax/features/namespaces", true );
      xerces.setFeature( "http://xml.org/sax/features/namespace-prefixes", false );
      // External general and parameter entities are not read, and a non-validating parse does not
      // load the external DTD, but the DOCTYPE itself still reaches startDTD.
      xerces.setFeature( "http://xml.org/sax/features/external-general-entities", false );
      xerces.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      xerces.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
      xerces.parse(source);
      // Returns the same object that received the callbacks; any SAXException, including one
      // thrown by error or fatalError, becomes an IOException.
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
    // A prefix that is declared again keeps the last URI seen, and entries are never removed.
    this.namespaceMappings.put(prefix, uri);
  }

  /**
   * Matching is by local name, so a prefixed p:description also matches. Start tags with other
   * names are ignored, but their text still reaches characters, and only the id attribute is read.
   */
  public void startElement(String ns, String name, String qName, Attributes attr)
    throws SAXException
  {
    ContentHandler delegate = getCurrentUNode();
    if (delegate != this) {
      delegate.startElement(ns, name, qName, attr);
      return;
    }

    if (name.equals("description")) {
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

    // Turning null into "" means a parsed element with no text is written back as an empty start
    // and end pair rather than a self-closing tag.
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

    // Chunks are joined untrimmed, so chunks "a " and "b" give "a b"; the whole text is trimmed
    // once in endElement.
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
    // Without a static handler, warnings are silently dropped.
    if (errorHandler != null) {
      errorHandler.warning(e);
    }
  }

  public void error(SAXParseException e)
    throws SAXException
  {
    // When validating with no DOCTYPE seen, any recoverable error is replaced by this message, and
    // parsing stops with it.
    if (this.validate && !this.hasDTD) {
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    // Without a static handler, when not validating, recoverable errors do not stop parsing.
    if (errorHandler != null) {
      errorHandler.error(e);
    } else if (this.validate) {
      // When validating with no handler set, the error is rethrown and ends the parse; unmarshal
      // turns it into an IOException.
      throw e;
    }
  }

  public void fatalError(SAXParseException e)
    throws SAXException
  {
    // The same missing-DTD check applies; otherwise the fatal error is only forwarded, if a
    // handler exists.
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
    // A null or empty name clears the declaration but leaves hasDTD as it was.
    if (name == null || name.equals("")) {
      this.docTypeString = "";
      return;
    }
    this.hasDTD = true;
    StringBuffer buf = new StringBuffer();
    boolean isPublicIdNotEmpty = false;
    // Name "ejb-jar", public id "-//P//DTD" and system id "x.dtd" give <!DOCTYPE ejb-jar PUBLIC
    // "-//P//DTD" "x.dtd">. With only the system id the result is <!DOCTYPE ejb-jar SYSTEM
    // "x.dtd">, and with neither it is <!DOCTYPE ejb-jar>.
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
   * CDATA boundaries are ignored, so CDATA text arrives through characters and is escaped on
   * output instead of being kept as a CDATA section.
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
