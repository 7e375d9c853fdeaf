/*
 * Binds a mime-type element, whose text content is the value and whose id attribute is the only
 * one read, parsing it with SAX and writing it back as XML. Parsed alone, the object is its own
 * current node. Nested under MimeMappingImpl, it receives forwarded events until its endElement
 * trims the collected text and makes the parent current again. characters builds the value from
 * however many chunks the parser sends, so the value is final only after endElement. Marshalling
 * escapes the id and the value, and writes a self-closing tag when the value is null.
 */
package org.objectweb.jonas_web.deployment.xml;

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

public class MimeTypeImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, MimeType {

  /**
   * Text content, built by characters and trimmed in endElement; it stays null until text or an
   * end tag arrives, and a null value makes writeXMLRepresentation emit a self-closing tag.
   */
  private String value;
  private boolean zeus_ValueSet;

  private String id;
  /**
   * True once setId has run; the id attribute is written only when this is set and id is non-null.
   */
  private boolean zeus_IdSet;


  /**
   * DOCTYPE text written by marshal, empty unless startDTD or setDocType filled it.
   */
  private String docTypeString;


  /**
   * Output encoding for marshal; null means UTF-8 in both the writer and the declaration.
   */
  private String outputEncoding;

  /**
   * startElement creates no child nodes, so once unmarshal or a parent sets this to the node
   * itself, it stays so.
   */
  private Unmarshallable zeus_currentUNode;

  /**
   * Set by the creating parent node, or null for a standalone parse; endElement makes it current
   * again.
   */
  private Unmarshallable zeus_parentUNode;

  /**
   * Marks that the mime-type start tag has been taken, so the id is read only from the first one.
   */
  private boolean zeus_thisNodeHandled = false;

  private boolean hasDTD;
  private boolean validate;

  private Map namespaceMappings;

  /**
   * Static and separate from MimeMappingImpl's; inside a mapping, errors go to the mapping, which
   * is the handler the parser holds, so these are not consulted.
   */
  private static EntityResolver entityResolver;
  private static ErrorHandler errorHandler;

  /**
   * MimeMappingImpl.startElement gets its child through newInstance, so a prototype set here also
   * shapes nested mime-types.
   */
  private static MimeTypeImpl prototype = null;

  public static void setPrototype (MimeTypeImpl proto) {
    prototype = proto;
  }

  public static MimeTypeImpl newInstance () {
    try {
      if (prototype == null) {
        return new MimeTypeImpl();
      }
      MimeTypeImpl copy = (MimeTypeImpl) prototype.clone();
      // A fresh map keeps the prefixes recorded on the copy out of the prototype.
      copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
      return copy;
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  public MimeTypeImpl () {
    zeus_ValueSet=false;
    zeus_IdSet=false;
    docTypeString="";
    hasDTD = false;
    validate = false;

    namespaceMappings=new HashMap();
  }

  public String getValue() {
    return value;
  }


  public void setValue(String value) {
    this.value = value;
    zeus_ValueSet=true;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id=id;
    zeus_IdSet=true;
  }


  public void setDocType(String qualifiedName, String publicId, String systemId)
  {
    // startDTD declares SAXException, which is not passed on here.
    try {
      startDTD(qualifiedName, publicId, systemId);
    } catch (SAXException exc) {
      // Nothing to be done here.
    }
  }

  public void setOutputEncoding( String value ) {
    this.outputEncoding= value;
  }



  public void marshal (File f) throws IOException {
    marshal(new FileOutputStream(f));
  }

  public void marshal (OutputStream out) throws IOException {
    // An encoding name the JVM does not support makes OutputStreamWriter throw
    // UnsupportedEncodingException, an IOException.
    marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
  }

  public void marshal (Writer out) throws IOException {
    out.write("<?xml version=\"1.0\" ");
    if (outputEncoding!=null) {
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
    // Closing the writer also closes the stream or file beneath it.
    out.close();
  }

  /**
   * Example: id m1 and value text/html give <mime-type id="m1">text/html</mime-type>; a null value
   * gives <mime-type id="m1"/>.
   */
  protected void writeXMLRepresentation (Writer out, String indent) throws IOException {
    out.write(indent);
    out.write("<mime-type");

    for (Iterator it=namespaceMappings.keySet().iterator(); it.hasNext(); ) {
      String pre = (String) it.next();
      String uri = (String) namespaceMappings.get(pre);

      out.write(" xmlns");
      if (!pre.trim().equals("")) {
        out.write(":");
        out.write(pre);
      }
      out.write("=\"");
      out.write(uri);
      out.write("\"\n        ");
    }

    if (zeus_IdSet && id != null) {
      out.write(" id=\"");
      out.write(escapeAttributeValue(id));
      out.write("\"");
    }
    // After a parse the value is at least empty, so even <mime-type/> is written back as
    // <mime-type></mime-type>.
    if (getValue() != null) {
      out.write(">");
      out.write(escapeTextValue(getValue()));
      out.write("</mime-type>\n");
    }
    else {
      out.write("/>\n");
    }

  }

  /**
   * Each quote becomes &quot;, so a"b becomes a&quot;b. The scan goes on past the inserted text.
   */
  private String escapeAttributeValue (String value) {
    String res = value;
    // The scan works on the growing string by index, so a"b&c becomes a&quot;b&amp;c without the
    // inserted ampersands being scanned again.
    for (int i=0; i < res.length(); i++) {
      char c = res.charAt(i);
      if (c == '\"')
        res = new StringBuffer().append(res.substring(0,i)).append("&quot;").append(res.substring(i+1)).toString();
      else if (c == '<')
        res = new StringBuffer().append(res.substring(0,i)).append("&lt;").append(res.substring(i+1)).toString();
      else if (c == '&')
        res = new StringBuffer().append(res.substring(0,i)).append("&amp;").append(res.substring(i+1)).toString();
    }
    return res;
  }

  /**
   * text/<x> becomes text/&lt;x&gt;.
   */
  private String escapeTextValue (String value) {
    String res = value;
    // After a replacement, i sits on the inserted '&' and the loop steps past it, so nothing is
    // escaped twice.
    for (int i=0; i < res.length(); i++) {
      char c = res.charAt(i);
      if (c == '<')
        res = new StringBuffer().append(res.substring(0,i)).append("&lt;").append(res.substring(i+1)).toString();
      else if (c == '>')
        res = new StringBuffer().append(res.substring(0,i)).append("&gt;").append(res.substring(i+1)).toString();
      else if (c == '&')
        res = new StringBuffer().append(res.substring(0,i)).append("&amp;").append(res.substring(i+1)).toString();
    }
    return res;
  }

  /**
   * Used only when a MimeTypeImpl is the root of a parse.
   */
  public static void setEntityResolver (EntityResolver resolver) {
    entityResolver=resolver;
  }

  public static void setErrorHandler (ErrorHandler handler) {
    errorHandler=handler;
  }

  public static MimeType unmarshal (File f) throws IOException {
    return unmarshal(new InputSource(new FileInputStream(f)), false);
  }

  public static MimeType unmarshal(File f, boolean validate) throws IOException {
    return unmarshal(new InputSource(new FileInputStream(f)), validate);
  }

  public static MimeType unmarshal (InputStream in) throws IOException {
    return unmarshal(new InputSource(in), false);
  }

  public static MimeType unmarshal(InputStream in, boolean validate) throws IOException {
    return unmarshal(new InputSource(in), validate);
  }

  public static MimeType unmarshal (Reader in) throws IOException {
    return unmarshal(in, false);
  }

  public static MimeType unmarshal(Reader in, boolean validate) throws IOException {
    return unmarshal(new InputSource(in), validate);
  }

  /**
   * Used when a mime-type element is the whole document; the root reads its own start tag, text
   * and end tag, and since its parent is null, endElement only finalizes the value.
   */
  private static MimeType unmarshal(InputSource src, boolean validate) throws IOException {
    MimeTypeImpl root = newInstance();
    root.setValidating(validate);
    root.setCurrentUNode(root);
    root.setParentUNode(null);

    XMLReader xr = null;
    // Allow an alternate implementation of the SAX-Parser through a
    // System Property, which has to reference a class that implements
    // org.xml.sax.XMLReader.
    String xrCls = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
    try {
      xr = XMLReaderFactory.createXMLReader(xrCls);
      if (entityResolver != null)
        xr.setEntityResolver(entityResolver);
      xr.setErrorHandler(root);
      // Registering the root as lexical handler delivers startDTD, so the parsed DOCTYPE is kept
      // for marshal.
      xr.setProperty("http://xml.org/sax/properties/lexical-handler", root);
      xr.setContentHandler(root);
    } catch (SAXException exc) {
      throw new IOException("Could not load XML parser: "+exc.getMessage());
    }

    try {
      // Turns off external general entities. A parser that does not support it is not used.
      xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      xr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (SAXException exc) {
      throw new IOException("Could not load XML parser: " + exc.getMessage());
    }

    try {
      xr.setFeature("http://xml.org/sax/features/validation", validate);
      xr.setFeature("http://xml.org/sax/features/namespaces", true);
      // These settings route xmlns declarations to startPrefixMapping instead of attrs.
      xr.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
      xr.parse(src);

      return root;
    } catch (SAXException exc) {
      throw new IOException("Error parsing XML document: "+exc.getMessage());
    }
  }




  public Unmarshallable getParentUNode() {
    return zeus_parentUNode;
  }

  public void setParentUNode(Unmarshallable p) {
    zeus_parentUNode=p;
  }

  public Unmarshallable getCurrentUNode() {
    return zeus_currentUNode;
  }

  public void setCurrentUNode(Unmarshallable p) {
    zeus_currentUNode=p;
  }

  public void setValidating(boolean validate) {
    this.validate = validate;
  }

  public void startDocument ()
  throws SAXException
  {
    // if this event needs to be handled, implement me
  }

  public void setDocumentLocator (Locator loc)
  {
    // if this event needs to be handled, implement me
  }

  public void startPrefixMapping (java.lang.String prefix, java.lang.String uri)
  throws SAXException
  {
    // Fills the map only when this node is the parse root; nested in a mapping, declarations go to
    // the mapping, since this event is not forwarded.
    namespaceMappings.put(prefix, uri);
  }

  public void startElement (java.lang.String namespaceURI, java.lang.String sName, java.lang.String qName, Attributes attrs)
  throws SAXException
  {
    // call the current node, if it is not this node
    ContentHandler cn = getCurrentUNode();
    if (cn != this) {
      cn.startElement(namespaceURI, sName, qName, attrs);
      return;
    }

    // Matching uses the local name; only the first mime-type start tag sets the id, and any other
    // start tag arriving here is ignored.
    if ( sName.equals("mime-type") && !zeus_thisNodeHandled) {
      int nAttrs = attrs.getLength();
      for (int i=0; i < nAttrs; i++) {
        String attrName = attrs.getLocalName(i);
        String attrValue= attrs.getValue(i);
        if (attrName.equals("id")) {
          setId (attrValue);
        }
      }

      zeus_thisNodeHandled=true;
      return;
    }
  }


  public void endElement (java.lang.String namespaceURI, java.lang.String sName, java.lang.String qName)
  throws SAXException
  {
    // call the current node, if it is not this node
    ContentHandler cn = getCurrentUNode();
    if (cn != this) {
      cn.endElement(namespaceURI, sName, qName);
      return;
    }

    // Example: no text gives "", and the chunks "  text/" and "html\n" give "text/html".
    if (value == null) {
      value = "";
    } else {
        value = value.trim();
    }


    // Always unmarshall state back to the parent node when endElement(..) is called.
    Unmarshallable parentNode = getCurrentUNode().getParentUNode();
    // When nested, this hands control back to the parent, so events after </mime-type> reach the
    // mapping; in a standalone parse the parent is null.
    if (parentNode != null)
      parentNode.setCurrentUNode(parentNode);
  }


  public void characters (char buf [], int offset, int len)
  throws SAXException
  {
    // call the current node, if it is not this node
    ContentHandler cn = getCurrentUNode();
    if (cn != this) {
      cn.characters(buf, offset, len);
      return;
    }

    // Chunks are appended as they arrive; endElement trims the whole text once.
    if (value != null)
      value = new StringBuffer(value).append(new String(buf, offset, len)).toString();

    // it is simple content
    else {
      value = new String(buf, offset, len);
    }

  }

  public void comment (char[] ch, int start, int length)
  throws SAXException
  {
    // if this event needs to be handled, implement me
  }


  public void warning (SAXParseException exc)
  throws SAXException
  {
    if (errorHandler != null) {
      errorHandler.warning(exc);
    }
  }

  public void error (SAXParseException exc)
  throws SAXException
  {
    // Fail if validation is on but the XML document does not reference a DTD.
    if (validate && !hasDTD)
      throw new SAXException("Validation is turned on, but no DTD has been "
                             + "specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");

    // With a handler, that handler decides; without one, errors stop the parse only when
    // validating.
    if (errorHandler != null) {
      errorHandler.error(exc);
    } else if (validate) {
      throw exc;
    }
  }

  public void fatalError (SAXParseException exc)
  throws SAXException
  {
    // Fail if validation is on but the XML document does not reference a DTD.
    if (validate && !hasDTD)
      throw new SAXException("Validation is turned on, but no DTD has been "
                             + "specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");

    // Without a handler, nothing is thrown here.
    if (errorHandler != null) {
      errorHandler.fatalError(exc);
    }
  }

  public void startDTD(String name, String publicId, String systemId) throws SAXException {
    if (name == null || name.equals("")) {
      // No DTD is referenced by the document.
      docTypeString = "";
      return;
    } //if

    // Set only for a non-empty name; an empty name clears docTypeString but leaves this flag as it
    // was.
    hasDTD = true;

    StringBuffer buf = new StringBuffer();
    boolean publicIdSet = false;

    // Example: name web-app and system id sys.dtd with no public id give <!DOCTYPE web-app SYSTEM
    // "sys.dtd">.
    buf.append("<!DOCTYPE ").append(name);
    if (publicId != null && !publicId.equals("")) {
      buf.append(" PUBLIC \"").append(publicId).append('\"');
      publicIdSet = true;
    } //if
    if (systemId != null && !systemId.equals("")) {
      if (!publicIdSet) buf.append(" SYSTEM");
      buf.append(" \"").append(systemId).append('\"');
    } //if
    buf.append('>');

    docTypeString = buf.toString();
  }

  /**
   * The remaining lexical events carry nothing that this node keeps.
   */
  public void endDTD() throws SAXException { }

  public void startEntity(String name) throws SAXException { }

  public void endEntity(String name) throws SAXException { }

  public void startCDATA() throws SAXException { }

  public void endCDATA() throws SAXException { }

}
