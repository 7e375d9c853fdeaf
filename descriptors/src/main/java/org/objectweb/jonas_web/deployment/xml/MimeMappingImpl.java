/*
 * Binds a mime-mapping XML element to an object holding an id, an Extension and a MimeType,
 * reading it with a SAX parser and writing it back as text. During unmarshal the root object is
 * the parser's content, error and lexical handler. startElement creates a child node for extension
 * or mime-type and makes it the current node. Element and character events then go to that child
 * until the parent's current node is set back to the parent. marshal writes the XML declaration,
 * any DOCTYPE captured by startDTD or set by setDocType, then the element tree. The entity
 * resolver, error handler and prototype are static, so every instance shares them.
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

public class MimeMappingImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, MimeMapping {

  private Extension extension;

  private MimeType mimeType;

  private String id;
  /**
   * True once setId has run, even with a null id; writeXMLRepresentation writes the id attribute
   * only when this is set and id is non-null.
   */
  private boolean zeus_IdSet;


  /**
   * Full DOCTYPE declaration that marshal writes after the XML declaration; it is empty by
   * default, so marshal writes just a blank line there.
   */
  private String docTypeString;


  /**
   * Encoding used by marshal(OutputStream) and named in the XML declaration; null means UTF-8 for
   * both, so the bytes and the declaration agree.
   */
  private String outputEncoding;

  /**
   * Node that receives forwarded element and character events; the root of an unmarshal starts as
   * its own current node.
   */
  private Unmarshallable zeus_currentUNode;

  /**
   * Node that is made current again when this element ends; null for the root of an unmarshal.
   */
  private Unmarshallable zeus_parentUNode;

  /**
   * Set once the mime-mapping start tag has been read, so a later mime-mapping start tag arriving
   * here is not read as this element's own.
   */
  private boolean zeus_thisNodeHandled = false;

  /**
   * Set by startDTD when a DOCTYPE names a root element; error and fatalError use it to reject
   * validating parses that have no DTD.
   */
  private boolean hasDTD;
  private boolean validate;

  /**
   * Prefix-to-URI pairs from startPrefixMapping, written back as xmlns attributes; the empty
   * prefix stands for the default namespace.
   */
  private Map namespaceMappings;

  /**
   * Static, so one resolver and one error handler apply to every unmarshal of this class on all
   * threads; MimeTypeImpl keeps its own separate pair.
   */
  private static EntityResolver entityResolver;
  private static ErrorHandler errorHandler;

  /**
   * When set, newInstance returns clones of this object instead of fresh instances.
   */
  private static MimeMappingImpl prototype = null;

  public static void setPrototype (MimeMappingImpl proto) {
    prototype = proto;
  }

  public static MimeMappingImpl newInstance () {
    try {
      if (prototype == null) {
        return new MimeMappingImpl();
      }
      MimeMappingImpl copy = (MimeMappingImpl) prototype.clone();
      // clone copies fields shallowly, so the map is replaced with a copy; otherwise prefixes
      // recorded on the copy would also land in the prototype's map.
      copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
      return copy;
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  public MimeMappingImpl () {
    zeus_IdSet=false;
    docTypeString="";
    hasDTD = false;
    validate = false;

    namespaceMappings=new HashMap();
  }

  public Extension getExtension() {
    return extension;
  }


  public void setExtension(Extension value) {
    this.extension = value;
  }

  public MimeType getMimeType() {
    return mimeType;
  }


  public void setMimeType(MimeType value) {
    this.mimeType = value;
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
    // The stream is closed by marshal(Writer) once writing ends.
    marshal(new FileOutputStream(f));
  }

  public void marshal (OutputStream out) throws IOException {
    // An encoding name the JVM does not support makes OutputStreamWriter throw
    // UnsupportedEncodingException, which is an IOException.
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
    // Closing the writer also closes any stream or file under it, so the caller cannot keep
    // writing to it afterwards.
    out.flush();
    out.close();
  }

  /**
   * Writes this element at the given indent and each non-null child two spaces deeper; marshal
   * passes an empty indent, so the children sit at two spaces between the start and end tags.
   */
  protected void writeXMLRepresentation (Writer out, String indent) throws IOException {
    out.write(indent);
    out.write("<mime-mapping");

    // HashMap order decides the attribute order. Example: {"" -> urn:a, p -> urn:b} yields
    // xmlns="urn:a" and xmlns:p="urn:b", each followed by a newline and eight spaces.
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
    out.write(">");

    out.write("\n");
    // The children must be ExtensionImpl and MimeTypeImpl instances; any other implementation
    // passed to the setters fails here with ClassCastException.
    if(extension!=null) {
      ((ExtensionImpl)extension).writeXMLRepresentation(out,
          new StringBuffer(indent).append("  ").toString());
    }
    if(mimeType!=null) {
      ((MimeTypeImpl)mimeType).writeXMLRepresentation(out,
          new StringBuffer(indent).append("  ").toString());
    }
    out.write(indent);
    out.write("</mime-mapping>\n");

  }

  /**
   * Replaces each double quote, so a"b becomes a&quot;b. The inserted text holds no quote, so the
   * scan goes on past it.
   */
  private String escapeAttributeValue (String value) {
    String res = value;
    // i indexes the rewritten string, which grows by five for each quote and by three for each
    // '<', so a"b<c becomes a&quot;b&lt;c.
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
   * a<b>c becomes a&lt;b&gt;c and a&b becomes a&amp;b. Other characters pass through unchanged.
   */
  private String escapeTextValue (String value) {
    String res = value;
    // After a replacement, position i holds the inserted '&' and the loop moves on at i+1, so &
    // gives &amp; and never &amp;amp;.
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
   * Takes effect only for parses started after the call, and for all of them.
   */
  public static void setEntityResolver (EntityResolver resolver) {
    entityResolver=resolver;
  }

  /**
   * Receives the warnings and errors that the root handler does not throw itself; without one,
   * errors in non-validating parses are ignored.
   */
  public static void setErrorHandler (ErrorHandler handler) {
    errorHandler=handler;
  }

  /**
   * The File, InputStream and Reader overloads parse without validation unless the flag is given,
   * and all of them end in the private InputSource overload.
   */
  public static MimeMapping unmarshal (File f) throws IOException {
    return unmarshal(new InputSource(new FileInputStream(f)), false);
  }

  public static MimeMapping unmarshal(File f, boolean validate) throws IOException {
    return unmarshal(new InputSource(new FileInputStream(f)), validate);
  }

  public static MimeMapping unmarshal (InputStream in) throws IOException {
    return unmarshal(new InputSource(in), false);
  }

  public static MimeMapping unmarshal(InputStream in, boolean validate) throws IOException {
    return unmarshal(new InputSource(in), validate);
  }

  public static MimeMapping unmarshal (Reader in) throws IOException {
    return unmarshal(in, false);
  }

  public static MimeMapping unmarshal(Reader in, boolean validate) throws IOException {
    return unmarshal(new InputSource(in), validate);
  }

  /**
   * Builds the root node, makes it its own current node with no parent, wires it into a fresh
   * parser and parses; every child attaches to the root during parsing, so the returned root is
   * the full tree.
   */
  private static MimeMapping unmarshal(InputSource src, boolean validate) throws IOException {
    MimeMappingImpl root = newInstance();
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
      // Registering the root as lexical handler is what delivers startDTD, so a parsed document's
      // DOCTYPE is kept and written again by marshal.
      xr.setProperty("http://xml.org/sax/properties/lexical-handler", root);
      xr.setContentHandler(root);
    } catch (SAXException exc) {
      throw new IOException("Could not load XML parser: "+exc.getMessage());
    }

    try {
      // Turns off external general entities. A parser that rejects the feature is not used.
      xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      xr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (SAXException exc) {
      throw new IOException("Could not load XML parser: " + exc.getMessage());
    }

    try {
      xr.setFeature("http://xml.org/sax/features/validation", validate);
      xr.setFeature("http://xml.org/sax/features/namespaces", true);
      // With namespaces on and namespace-prefixes off, xmlns declarations arrive through
      // startPrefixMapping rather than in attrs, which is how namespaceMappings gets filled.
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
    // Not forwarded, so declarations made anywhere in the document are stored on the root; a
    // prefix declared twice keeps its last URI.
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

    // Matching uses the local name, so a prefixed tag such as m:mime-mapping is handled the same
    // way.
    if ( sName.equals("mime-mapping") && !zeus_thisNodeHandled) {
      int nAttrs = attrs.getLength();
      for (int i=0; i < nAttrs; i++) {
        String attrName = attrs.getLocalName(i);
        String attrValue= attrs.getValue(i);
        // Only id is read; any other attribute is ignored.
        if (attrName.equals("id")) {
          setId (attrValue);
        }
      }

      zeus_thisNodeHandled=true;
      return;
    }
    // A child is created only for the first extension; a repeated one is ignored, and its text,
    // which arrives here, is dropped.
    if (sName.equals("extension") && extension==null) {
      ExtensionImpl newChild = ExtensionImpl.newInstance();
      // The child gets this node as parent and is made current before the start tag is forwarded,
      // so it reads its own attributes and receives the events that follow.
      newChild.setParentUNode(getCurrentUNode());
      newChild.setCurrentUNode(newChild);
      setCurrentUNode(newChild);
      newChild.startElement(namespaceURI, sName, qName, attrs);
      extension=newChild;
      return;
    }
    // Same pattern as extension; MimeTypeImpl.endElement on </mime-type> trims the text and makes
    // this node current again, so the next sibling start tag is seen here.
    if (sName.equals("mime-type") && mimeType==null) {
      MimeTypeImpl newChild = MimeTypeImpl.newInstance();
      newChild.setParentUNode(getCurrentUNode());
      newChild.setCurrentUNode(newChild);
      setCurrentUNode(newChild);
      newChild.startElement(namespaceURI, sName, qName, attrs);
      mimeType=newChild;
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

    // Always unmarshall state back to the parent node when endElement(..) is called.
    Unmarshallable parentNode = getCurrentUNode().getParentUNode();
    // For the root of an unmarshal the parent is null and nothing changes; a nested mapping hands
    // control back to its parent.
    if (parentNode != null)
      parentNode.setCurrentUNode(parentNode);
  }


  public void characters (char buf [], int offset, int len)
  throws SAXException
  {
    // call the current node, if it is not this node
    ContentHandler cn = getCurrentUNode();
    // Text directly inside mime-mapping is not stored.
    if (cn != this) {
      cn.characters(buf, offset, len);
      return;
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
    // validating and are otherwise ignored.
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

    // Set only for a non-empty name; an empty name clears docTypeString but leaves hasDTD as it
    // was.
    hasDTD = true;

    StringBuffer buf = new StringBuffer();
    boolean publicIdSet = false;

    // Example: name web-app, public id pub and system id sys.dtd give <!DOCTYPE web-app PUBLIC
    // "pub" "sys.dtd">; with no public id the result is <!DOCTYPE web-app SYSTEM "sys.dtd">.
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
