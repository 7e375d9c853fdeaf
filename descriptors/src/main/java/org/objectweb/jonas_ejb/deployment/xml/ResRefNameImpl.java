/*
 * Keeps the text and optional id attribute of a res-ref-name element, filling them from SAX events
 * and serialising them back as a standalone XML document. Static unmarshal creates a fresh
 * instance and installs it as the parser's content, error and lexical handler. startElement then
 * reads the id, characters collects the text and endElement trims it. A DOCTYPE read from the
 * input or set with setDocType is stored as text and emitted by marshal along with every namespace
 * prefix the parser reported. The prototype, entity resolver and error handler are static fields
 * shared by all instances.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.FileInputStream;

import org.xml.sax.ContentHandler;

public class ResRefNameImpl
   extends org.xml.sax.helpers.DefaultHandler
   implements java.lang.Cloneable, org.objectweb.jonas_ejb.deployment.xml.Unmarshallable, org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_ejb.deployment.xml.ResRefName {
   /**
    * Element text; null until characters or setValue provides some, and endElement replaces a null
    * with the empty string.
    */
   private String value;
   private boolean zeus_ValueSet;
   private String id;
   /**
    * Set by setId; writeXMLRepresentation writes the id attribute only when this is true and id is
    * non-null.
    */
   private boolean zeus_IdSet;
   /**
    * Full DOCTYPE declaration emitted by marshal, or the empty string when there is none.
    */
   private String docTypeString;
   /**
    * Charset named in the XML declaration and used for the byte stream; null stands for UTF-8.
    */
   private String outputEncoding;
   /**
    * Events are processed here while the current node is this object and forwarded to that node
    * otherwise; a set parent regains event handling in endElement.
    */
   private Unmarshallable zeus_currentUNode, zeus_parentUNode;
   /**
    * Ensures the id is read only from the first res-ref-name start tag; later ones are skipped.
    */
   private boolean zeus_thisNodeHandled = false;
   private static org.xml.sax.EntityResolver entityResolver;
   private static org.xml.sax.ErrorHandler errorHandler;
   /**
    * Set by startDTD for a non-empty root name; error and fatalError check it to refuse validating
    * parses of input without a DOCTYPE.
    */
   private boolean hasDTD;
   private boolean validate;
   /**
    * Prefix-to-URI pairs from startPrefixMapping, emitted again as xmlns attributes; the empty
    * prefix is the default namespace.
    */
   private java.util.Map namespaceMappings;

   /**
    * When non-null, newInstance copies this object rather than calling the constructor.
    */
   private static ResRefNameImpl prototype = null;
   
   public static void setPrototype (ResRefNameImpl proto) {
      prototype = proto;
   }
   
   /**
    * The clone copies every field of the prototype as it stands, including value, id, DOCTYPE,
    * hasDTD and the handled flag. Only the namespace map is rebuilt as a new HashMap, so mappings
    * added to the copy stay out of the prototype.
    */
   public static ResRefNameImpl newInstance() {
      try {
      if (prototype == null) {
        return new ResRefNameImpl();
      }
      ResRefNameImpl copy = (ResRefNameImpl) prototype.clone();
      copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
      return copy;
      } catch (CloneNotSupportedException e) {
      return(null);
      }
   }
   
   public ResRefNameImpl() {
      super();
      zeus_ValueSet = false;
      zeus_IdSet = false;
      // The empty string lets marshal write the DOCTYPE with no null check.
      docTypeString = "";
      hasDTD = false;
      validate = false;
      namespaceMappings = new java.util.HashMap();
   }
   
   
   public String getValue() {
      return value;
   }
   
   public void setValue(String value) {
      this.value = value;
      this.zeus_ValueSet = true;
   }
   
   public String getId() {
      return id;
   }
   
   public void setId(String value) {
      this.id = value;
      this.zeus_IdSet = true;
   }
   
   /**
    * Delegates to startDTD, so a non-empty root name also sets hasDTD, and a null or empty one
    * clears the stored DOCTYPE.
    */
   public void setDocType(String rootName, String publicId, String systemId) {
      try {
      	startDTD(rootName, publicId, systemId);
      } catch (org.xml.sax.SAXException ex) {}
   }
   
   public void setOutputEncoding(String encoding) {
   	outputEncoding = encoding;
   }
   
   public void marshal(File file)
      throws java.io.IOException {
      // The bytes are written in the encoding that the XML declaration names.
      marshal(new java.io.FileOutputStream(file));
   }
   
   public void marshal(java.io.OutputStream out)
      throws java.io.IOException {
      // An unsupported encoding name makes the OutputStreamWriter constructor throw
      // UnsupportedEncodingException before any byte is written.
      marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
   }
   
   /**
    * The declaration names outputEncoding, or UTF-8 when it is null, regardless of the Writer's
    * own charset. Without a DOCTYPE an extra newline follows the blank line. The writer is flushed
    * and closed at the end, so nothing more can be written to it.
    */
   public void marshal(java.io.Writer out)
      throws java.io.IOException {
      
      out.write("<?xml version=\"1.0\" ");
      if (outputEncoding != null) {
      	out.write("encoding=\"");
         out.write(outputEncoding);
         out.write("\"?>\n\n");
      }
      else
         out.write("encoding=\"UTF-8\"?>\n\n");
      out.write(docTypeString);
      out.write("\n");
      
      this.writeXMLRepresentation(out, "");
      out.flush();
      out.close();
   }
   
   /**
    * Emits the start tag, the namespace mappings and the id, then either the escaped text and an
    * end tag or a self-closing tag. For example, id 1"2 and value a&b give <res-ref-name
    * id="1&quot;2">a&amp;b</res-ref-name> and a newline.
    */
   protected void writeXMLRepresentation(java.io.Writer out, String indent)
      throws java.io.IOException {
      
      out.write(indent);
      out.write("<");
      out.write("res-ref-name");
      // Each mapping is emitted as xmlns or xmlns:prefix and followed by a newline and eight
      // spaces, so prefix p with URI u gives xmlns:p="u" on its own line.
      java.util.Iterator prefixes = this.namespaceMappings.keySet().iterator();
      String prefix, uri;
      while (prefixes.hasNext()) {
         prefix = (String)prefixes.next();
         uri = (String)namespaceMappings.get(prefix);
         out.write(" xmlns");
         if (!prefix.trim().equals("")) {
            out.write(":");
          out.write(prefix);
         }
         out.write("=\"");
         out.write(uri);
         out.write("\"\n        ");
      }
      
      if (this.zeus_IdSet && id != null) {
         out.write(" id=\"");
         out.write(escapeAttributeValue(id));
         out.write("\"");
      }
      
      // A parsed element without text holds the empty string, not null, so it is written with an
      // open and close tag; only a null value is written self-closing.
      if (this.getValue() != null) {
         out.write(">");
         out.write(escapeTextValue(this.getValue()));
         out.write("</res-ref-name>\n");
      }
      else {
         out.write("/>\n");
      }
   }
   
   /**
    * Only double quotes, ampersands and less-than signs are escaped; each becomes &quot; and the loop carries on past it, so a"b
    * becomes a&quot;b.
    */
   private String escapeAttributeValue(String in) {
      String out = in;
      char c;
      
      // out.length() is reread on every pass, so characters pushed right by a longer entity are
      // still reached. Example: x"y<z becomes x&quot;y<z at i=1, then x&quot;y&lt;z at i=7.
      for (int i=0; i < out.length(); i++) {
         c = out.charAt(i);
         if (c == '"') {
            out = out.substring(0, i) + "&quot;" + out.substring(i+1);
         } else if (c == '<') {
            out = out.substring(0, i) + "&lt;" + out.substring(i+1);
         } else if (c == '&') {
            out = out.substring(0, i) + "&amp;" + out.substring(i+1);
         }
      }
      return(out);
   }
   
   /**
    * Only &, < and > are replaced, so "a<b" becomes "a&lt;b"; the loop scans the growing string and
    * skips past each inserted entity.
    */
   private String escapeTextValue(String in) {
      String out = in;
      char c;
      
      // After a replacement i points at the entity's leading &, and the next pass begins past it,
      // so no entity is escaped twice. Example: 1<2 becomes 1&lt;2.
      for (int i=0; i < out.length(); i++) {
         c = out.charAt(i);
         if (c == '&') {
            out = out.substring(0, i) + "&amp;" + out.substring(i+1);
         }
         else if (c == '<') {
            out = out.substring(0, i) + "&lt;" + out.substring(i+1);
         }
         else if (c == '>') {
            out = out.substring(0, i) + "&gt;" + out.substring(i+1);
         }
      }
      return(out);
   }
   
   /**
    * Static, so the resolver is used by every later unmarshal of this class; it is set on the
    * parser only when non-null.
    */
   public static void setEntityResolver(org.xml.sax.EntityResolver er) {
      entityResolver = er;
   }
   
   /**
    * Static as well; warning, error and fatalError hand their exceptions to it when it is set.
    */
   public static void setErrorHandler(org.xml.sax.ErrorHandler eh) {
      errorHandler = eh;
   }
   
   /**
    * The public overloads vary only in input type and validation flag; each one calls the private
    * InputSource overload, and validation defaults to off.
    */
   public static ResRefName unmarshal(File file)
      throws java.io.IOException {
      return unmarshal(new org.xml.sax.InputSource(new FileInputStream(file)), false);
   }
   
   public static ResRefName unmarshal(File file, boolean validating)
      throws java.io.IOException {
      return unmarshal(new org.xml.sax.InputSource(new FileInputStream(file)), validating);
   }
   
   public static ResRefName unmarshal(java.io.InputStream in)
      throws java.io.IOException {
      return unmarshal(new org.xml.sax.InputSource(in), false);
   }
   
   public static ResRefName unmarshal(java.io.InputStream in, boolean validating)
      throws java.io.IOException {
      return unmarshal(new org.xml.sax.InputSource(in), validating);
   }
   
   public static ResRefName unmarshal(java.io.Reader in)
      throws java.io.IOException {
      return(unmarshal(in, false));
   }
   
   public static ResRefName unmarshal(java.io.Reader in, boolean validating)
      throws java.io.IOException {
      return unmarshal(new org.xml.sax.InputSource(in), validating);
   }

   /**
    * Creates the root handler, wires it into a new parser and parses the input in one pass; the
    * returned object is that same handler. Any SAXException, from parser creation, feature setup
    * or parsing, is rethrown as an IOException with only its message.
    */
   private static ResRefName unmarshal(org.xml.sax.InputSource is, boolean validating)
      throws java.io.IOException {
      ResRefNameImpl top = newInstance();
      top.setValidating(validating);
      // The root handles its own events and has no parent, so its endElement passes control to
      // nobody.
      top.setCurrentUNode(top);
      top.setParentUNode(null);
      org.xml.sax.XMLReader xr = null;
      
      String driver;
      // The parser class comes from the org.xml.sax.driver system property and defaults to the
      // Xerces SAXParser; a class that cannot be loaded ends in the "Could not load XML parser"
      // IOException.
      driver = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
      
      try {
         xr = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(driver);
         if (entityResolver != null) {
            xr.setEntityResolver(entityResolver);
         }
         xr.setErrorHandler(top);
         // As lexical handler this object receives startDTD, which records the input's DOCTYPE and
         // sets hasDTD.
         xr.setProperty("http://xml.org/sax/properties/lexical-handler", top);
         xr.setContentHandler(top);
      } catch (org.xml.sax.SAXException se) {
         throw new java.io.IOException("Could not load XML parser: " + se.getMessage());
      }
      
      
      try {
         xr.setFeature("http://xml.org/sax/features/validation", validating);
         // Namespace support fills localName, which startElement compares with res-ref-name. With
         // prefixes off, xmlns declarations reach startPrefixMapping instead of appearing as
         // attributes.
         xr.setFeature("http://xml.org/sax/features/namespaces", true);
         xr.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
         try {
            // external general entities are not resolved into the document
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // With validation off, the external DTD is not loaded. A parser that does not support
            // one of these features throws here, ending unmarshal with an IOException.
            xr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         } catch (org.xml.sax.SAXException se) {
            throw se;
         }
         xr.parse(is);
      } catch (org.xml.sax.SAXException se) {
         throw new java.io.IOException("Error parsing XML document: " + se.getMessage());
      }
      return(top);
   }
   
   public Unmarshallable getParentUNode() {
      return(zeus_parentUNode);
   }
   
   public void setParentUNode(Unmarshallable parent) {
      zeus_parentUNode = parent;
   }
   
   public Unmarshallable getCurrentUNode() {
      return(zeus_currentUNode);
   }
   
   /**
    * A parent routes events to a child by making the child its current node; the child routes them
    * back in endElement.
    */
   public void setCurrentUNode(Unmarshallable child) {
      zeus_currentUNode = child;
   }
   
   public void setValidating(boolean validating) {
      this.validate = validating;
   }
   
   public void startDocument()
      throws org.xml.sax.SAXException {
   }
   
   public void setDocumentLocator(org.xml.sax.Locator locator) {
   }
   
   public void startPrefixMapping(String prefix, String uri)
      throws org.xml.sax.SAXException {
      // Recorded even while events go to a child node; declaring a prefix twice keeps the later
      // URI.
      namespaceMappings.put(prefix, uri);
   }
   
   public void startElement(String uri, String localName, String qname, org.xml.sax.Attributes attrs)
      throws org.xml.sax.SAXException {
      String attName, attValue;
      int i, attLength;
      ContentHandler child;
      
      child = this.getCurrentUNode();
      if (child != this) {
         child.startElement(uri, localName, qname, attrs);
      }
      else if (localName.equals("res-ref-name") && (!this.zeus_thisNodeHandled)) {
         attLength = attrs.getLength();
         for (i=0; i < attLength; i++) {
            attName = attrs.getLocalName(i);
            attValue = attrs.getValue(i);
            if (attName.equals("id")) {
               this.setId(attValue);
            }
         }
         this.zeus_thisNodeHandled = true;
      }
   }
   
   public void endElement(String uri, String localName, String qname)
      throws org.xml.sax.SAXException {
      ContentHandler child;
      
      child = this.getCurrentUNode();
      if (child != this) {
         child.endElement(uri, localName, qname);
      }
      else {
         // Trimming the joined text once keeps spaces that sit between split pieces; "  my" and
         // "Ref " join to "  myRef " and end as "myRef". The field is set directly, so
         // zeus_ValueSet remains false.
         if (value == null) value = "";
         else
             value = value.trim();
         // The current node is this here, so this fetches this object's own parent; when one
         // exists, it is made its own current node again and resumes handling events.
         Unmarshallable parent = this.getCurrentUNode().getParentUNode();
         if (parent != null) {
            parent.setCurrentUNode(parent);
         }
      }
   }
   
   /**
    * SAX can split text over several calls; each piece is appended as it is, and endElement
    * trims the whole text once.
    */
   public void characters(char[] ch, int start, int length)
      throws org.xml.sax.SAXException {
      ContentHandler child;
      
      child = this.getCurrentUNode();
      if (child != this) {
         child.characters(ch, start, length);
      }
      else {
         String content = new String(ch, start, length);
         if (this.value == null) {
            this.value = content;
         }
         else {
            this.value = new StringBuffer(this.value).append(content).toString();
         }
      }
   }
   
   /**
    * Comments in the input are discarded and never reach marshal.
    */
   public void comment(char[] ch, int start, int length)
      throws org.xml.sax.SAXException {
   }
   
   public void warning(org.xml.sax.SAXParseException exception)
      throws org.xml.sax.SAXException {
      if (errorHandler != null) {
         errorHandler.warning(exception);
      }
   }
   
   /**
    * When validating without a DOCTYPE, any recoverable error becomes a SAXException and then an
    * IOException in unmarshal. Otherwise the error goes to the static handler, is rethrown when
    * validating with no handler, and is ignored when not validating.
    */
   public void error(org.xml.sax.SAXParseException exception)
      throws org.xml.sax.SAXException {
      if (validate && (!hasDTD)) {
         throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
      }
      if (errorHandler != null) {
         errorHandler.error(exception);
      } else if (validate) {
         throw exception;
      }
   }
   
   /**
    * Unlike error, a fatal error with no handler installed, and no missing-DTD condition, is not
    * thrown from here.
    */
   public void fatalError(org.xml.sax.SAXParseException exception)
      throws org.xml.sax.SAXException {
      if (validate && (!hasDTD)) {
         throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
      }
      if (errorHandler != null) {
         errorHandler.fatalError(exception);
      }
   }
   
   /* LexicalHandler Stuff */
   public void startDTD(String rootElement, String publicID, String systemID)
      throws org.xml.sax.SAXException {
      // Root r, public id p and system id s give <!DOCTYPE r PUBLIC "p" "s">; with only s,
      // <!DOCTYPE r SYSTEM "s">; with only p, <!DOCTYPE r PUBLIC "p">. A null or empty root
      // empties the DOCTYPE and leaves hasDTD unchanged.
      if ((rootElement == null) || (rootElement.equals(""))) {
         docTypeString = "";
         return;
      }
      hasDTD = true;
      StringBuffer buf = new StringBuffer();
      boolean hasPublicWritten = false;
      buf.append("<!DOCTYPE ").append(rootElement);
      if ((publicID != null) && (!publicID.equals(""))) {
         buf.append(" PUBLIC \"").append(publicID).append("\"");
         hasPublicWritten = true;
      }
      if ((systemID != null) && (!systemID.equals(""))) {
         if (!hasPublicWritten) buf.append(" SYSTEM");
         buf.append(" ").append("\"").append(systemID).append("\"");
      }
      buf.append(">");
      docTypeString = buf.toString();
   }
   
   public void endDTD()
      throws org.xml.sax.SAXException {
   }
   
   public void startEntity(String name)
      throws org.xml.sax.SAXException {
   }
   
   public void endEntity(String name)
      throws org.xml.sax.SAXException {
   }
   
   /**
    * CDATA markers are ignored; their text still reaches characters and is escaped like ordinary
    * text when marshalled.
    */
   public void startCDATA()
      throws org.xml.sax.SAXException {
   }
   
   public void endCDATA()
      throws org.xml.sax.SAXException {
   }
   
}
