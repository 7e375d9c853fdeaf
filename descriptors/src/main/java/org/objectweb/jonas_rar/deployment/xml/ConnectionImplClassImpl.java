/*
 * Maps one connection-impl-class XML element, holding its text and an optional id attribute, to
 * and from an object. To read, unmarshal takes an instance from newInstance and registers it as
 * the SAX content, error and lexical handler, so the parser's callbacks fill in the value, the id,
 * the namespace prefixes and the DOCTYPE. To write, marshal goes from File through OutputStream to
 * Writer, then writes the declaration, the DOCTYPE and the element from writeXMLRepresentation.
 * While the current node is some other Unmarshallable, element and text events are forwarded to
 * it, and endElement returns control to the parent.
 */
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
 * The returned object is the same one that handled the parse, so its parse state
 * (zeus_thisNodeHandled, hasDTD, the current node) stays on it afterwards.
 */
public class ConnectionImplClassImpl extends DefaultHandler implements Cloneable,Unmarshallable,LexicalHandler,ConnectionImplClass { 
   private String value;
   private boolean zeus_ValueSet;
   private String id;
   /**
    * Only when this flag is true and id is non-null does writeXMLRepresentation write the id
    * attribute.
    */
   private boolean zeus_IdSet;
   /**
    * outputEncoding selects the writer charset and the declared encoding, with UTF-8 used when it
    * is null; docTypeString is copied into the output as it stands.
    */
   private String docTypeString, outputEncoding;
   /**
    * unmarshal sets the current node to the instance itself and the parent to null; while a child
    * is current, SAX events go to that child.
    */
   private Unmarshallable zeus_currentUNode,zeus_parentUNode;
   /**
    * Becomes true after the first matching start tag, so attributes on any later tag with the same
    * name are ignored.
    */
   private boolean zeus_thisNodeHandled=false;
   /**
    * startDTD sets hasDTD for a non-empty root name, and error and fatalError read it; validate
    * records the validation flag that unmarshal passed in.
    */
   private boolean hasDTD, validate;
   /**
    * Filled from startPrefixMapping and written as xmlns attributes by writeXMLRepresentation; a
    * blank key means the default namespace.
    */
   private Map namespaceMappings;
   /**
    * Static fields: the resolver, the error handler and the prototype apply to every instance and
    * every parse in the JVM.
    */
   private static EntityResolver entityResolver;
   private static ErrorHandler errorHandler;
   private static ConnectionImplClassImpl prototype=null;

   /**
    * newInstance, and so unmarshal, will clone this object from now on.
    */
   public static void setPrototype(ConnectionImplClassImpl p) {
      ConnectionImplClassImpl.prototype=p;
   }

   /**
    * Returns a shallow clone of the prototype, keeping its value, id, flags and DOCTYPE as they
    * are; with no prototype set, the resulting NullPointerException is caught and a fresh default
    * instance is built.
    */
   public static ConnectionImplClassImpl newInstance() {
      ConnectionImplClassImpl p;
      try {
         // Each clone gets its own copy of the prototype's namespace map.
         p=(ConnectionImplClassImpl)prototype.clone();
         p.namespaceMappings = new HashMap(prototype.namespaceMappings);
      }
      catch (CloneNotSupportedException cnse) {
         p=null;
      }
      catch (NullPointerException npe) {
         p=new ConnectionImplClassImpl();
      }
      return p;
   }

   /**
    * A new instance has no value, no id and an empty DOCTYPE, so marshal writes an empty line in
    * place of the DOCTYPE.
    */
   public ConnectionImplClassImpl() {
      zeus_ValueSet=false;
      zeus_IdSet=false;
      docTypeString="";
      hasDTD=false;
      validate=false;
      namespaceMappings=new HashMap();      
   }

   public java.lang.String getValue() {
      return value;
   }

   /**
    * The value flag is set even for null; a null value is written as a self-closing tag.
    */
   public void setValue(java.lang.String value) {
      zeus_ValueSet=true;
      this.value=value;
   }

   public java.lang.String getId() {
      return id;
   }

   /**
    * The id is written only once this flag is set, and a null id is left out even then.
    */
   public void setId(java.lang.String id) {
      zeus_IdSet=true;
      this.id=id;
   }

   /**
    * Delegates to startDTD, which builds the DOCTYPE text and sets hasDTD; a null or empty root
    * resets the text to empty.
    */
   public void setDocType(String root, String publicID, String systemID) {
      try {
         startDTD(root,publicID,systemID);
      }
      catch (SAXException se) {
      }
   }

   /**
    * An unknown charset name makes marshal fail with UnsupportedEncodingException when it creates
    * the OutputStreamWriter.
    */
   public void setOutputEncoding(String charsetName) {
      outputEncoding=charsetName;
   }


   public void marshal(File file)
      throws IOException {
      // Opens the file and hands the stream on; the writer built in marshal(OutputStream) is
      // closed at the end, which also closes the file.
      marshal(new FileOutputStream(file));
   }


   public void marshal(OutputStream stream)
      throws IOException {
      marshal(new OutputStreamWriter(stream, outputEncoding != null ? outputEncoding : "UTF-8"));
   }

   /**
    * After the declaration, the DOCTYPE line and the element, the writer is flushed and closed, so
    * the caller's Writer cannot be used afterwards. With outputEncoding null, the declaration
    * names UTF-8 and is followed by a blank line and an empty DOCTYPE line.
    */
   public void marshal(Writer w)
      throws IOException {
      w.write("<?xml version=\"1.0\" ");
      if (outputEncoding!=null) {
         w.write("encoding=\"");
         w.write(outputEncoding);
         w.write("\"?>\n\n");
      }
      else {
         w.write("encoding=\"UTF-8\"?>\n\n");
      }
      w.write(docTypeString);
      w.write("\n");
      writeXMLRepresentation(w,"");
      w.flush();
      w.close();
   }

    /**
     * Writes the start tag after the indent, with one xmlns attribute per mapping, each followed
     * by a newline and eight spaces. For example, id c1 and value A&B with no mappings give
     * <connection-impl-class id="c1">A&amp;B</connection-impl-class>, while a null value gives a
     * self-closing tag.
     */
    protected void writeXMLRepresentation(Writer w, String indent)
      throws IOException {
      w.write(indent);
      w.write("<");
      w.write("connection-impl-class");
      Iterator ks=namespaceMappings.keySet().iterator();
      while (ks.hasNext()) {
         String k=(String)ks.next();
         String v=(String)namespaceMappings.get(k);
         w.write(" xmlns");
         // When the trimmed prefix is empty, only xmlns is written, which declares the default
         // namespace.
         if (!k.trim().equals("")) {
            w.write(":");
            w.write(k);
         }
         w.write("=\"");
         w.write(v);
         w.write("\"\n        ");
      }
      if (zeus_IdSet && this.id != null) {
         w.write(" id=\"");
         w.write(escapeAttributeValue(this.id));
         w.write("\"");
      }
      if (getValue()!=null) {
         w.write(">");
         w.write(escapeTextValue(getValue()));
         w.write("</");
         w.write("connection-impl-class");
         w.write(">\n");
      }
      else {
         w.write("/>\n");
      }
   }

   /**
    * Escapes only '"', '&' and '<', e.g. x"y becomes x&quot;y. The inserted entity has no quote, so it is never
    * rescanned into a double escape.
    */
   private String escapeAttributeValue(String input) {
      String output=input;
      for (int i=0; i<output.length(); i++) {
         char c=output.charAt(i);
         if (c=='"') output=output.substring(0,i)+"&quot;"+output.substring(i+1);
         else if (c=='<') output=output.substring(0,i)+"&lt;"+output.substring(i+1);
         else if (c=='&') output=output.substring(0,i)+"&amp;"+output.substring(i+1);
      }
      return output;
   }

   /**
    * Escapes only &, < and >, e.g. a>b becomes a&gt;b. All other characters are copied as they are.
    */
   private String escapeTextValue(String input) {
      String output=input;
      for (int i=0; i<output.length(); i++) {
         char c=output.charAt(i);
         if (c=='<') output=output.substring(0,i)+"&lt;"+output.substring(i+1);
         else if (c=='>') output=output.substring(0,i)+"&gt;"+output.substring(i+1);
         else if (c=='&') output=output.substring(0,i)+"&amp;"+output.substring(i+1);
      }
      return output;
   }

   public static void setEntityResolver(EntityResolver resolver) {
      entityResolver=resolver;
   }

   public static void setErrorHandler(ErrorHandler handler) {
      errorHandler=handler;
   }

   /**
    * Each public overload wraps its source in an InputSource for the private unmarshal; the
    * overloads without a validate argument turn validation off.
    */
   public static ConnectionImplClass unmarshal(File file)
      throws IOException {
      return unmarshal(new InputSource(new FileInputStream(file)), false);
   }

   public static ConnectionImplClass unmarshal(File file, boolean validate)
      throws IOException {
      return unmarshal(new InputSource(new FileInputStream(file)), validate);
   }

   public static ConnectionImplClass unmarshal(InputStream stream)
      throws IOException {
      return unmarshal(new InputSource(stream), false);
   }

   public static ConnectionImplClass unmarshal(InputStream stream, boolean validate)
      throws IOException {
      return unmarshal(new InputSource(stream), validate);
   }

   public static ConnectionImplClass unmarshal(Reader r)
      throws IOException {
      return unmarshal(r, false);
   }

   public static ConnectionImplClass unmarshal(Reader r, boolean validate)
      throws IOException {
      return unmarshal(new InputSource(r), validate);
   }

   /**
    * Creates the instance with newInstance, makes it current with no parent, hooks it into an
    * XMLReader and parses into it. Failures while loading the parser and while parsing are both
    * turned into IOException messages built from the SAX message.
    */
   private static ConnectionImplClass unmarshal(InputSource is, boolean validate)
      throws IOException {
      ConnectionImplClassImpl _instance=newInstance();
      _instance.setValidating(validate);
      _instance.setCurrentUNode(_instance);
      _instance.setParentUNode(null);
      XMLReader parser=null;
      // The org.xml.sax.driver system property can name another SAX parser; the Xerces class is
      // the default.
      String parserName=System.getProperty("org.xml.sax.driver","org.apache.xerces.parsers.SAXParser");
      try {
         parser=XMLReaderFactory.createXMLReader(parserName);
         // A resolver is set only if one was registered; the instance itself always handles
         // errors, so its hasDTD check runs before any static errorHandler.
         if (entityResolver!=null) parser.setEntityResolver(entityResolver);
         parser.setErrorHandler(_instance);
         // As lexical handler the instance receives startDTD, which stores the input's DOCTYPE and
         // sets hasDTD.
         parser.setProperty("http://xml.org/sax/properties/lexical-handler", _instance);
         parser.setContentHandler(_instance);
      }
      catch (SAXException se) {
         throw new IOException("Could not load XML parser: "+se.getMessage());
      }
      try {
         parser.setFeature("http://xml.org/sax/features/validation",validate);
         // localName, which startElement compares, is only filled in with namespaces on; turning
         // namespace-prefixes off keeps xmlns declarations out of the attributes, so they reach
         // startPrefixMapping instead.
         parser.setFeature("http://xml.org/sax/features/namespaces",true);
         parser.setFeature("http://xml.org/sax/features/namespace-prefixes",false);
         // external general entities are never resolved
         parser.setFeature("http://xml.org/sax/features/external-general-entities",false);
         parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         // A parser that does not recognize this Xerces feature throws SAXNotRecognizedException,
         // a SAXException, which is turned into the IOException below.
         parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         parser.parse(is);
      }
      catch (SAXException se) {
         throw new IOException("Error parsing XML document: "+se.getMessage());
      }
      return _instance;
   }

   public Unmarshallable getParentUNode() {
      return zeus_parentUNode;
   }

   public void setParentUNode(Unmarshallable _parent) {
      zeus_parentUNode=_parent;
   }

   public Unmarshallable getCurrentUNode() {
      return zeus_currentUNode;
   }

   public void setCurrentUNode(Unmarshallable _current) {
      zeus_currentUNode=_current;
   }

   public void setValidating(boolean validate) {
      this.validate=validate;
   }

   public void startDocument()
      throws SAXException {
   }

   public void setDocumentLocator(Locator locator) {
   }

   /**
    * Not forwarded to child nodes, so every prefix seen in the parsed document lands on this
    * element; a repeated prefix keeps its last URI.
    */
   public void startPrefixMapping(String prefix, String namespaceURI)
      throws SAXException {
      namespaceMappings.put(prefix,namespaceURI);
   }

   /**
    * While another node is current, the event is passed to it. Otherwise only the first
    * connection-impl-class start tag is handled: its attribute with local name id goes to setId,
    * all other attributes are ignored, and other elements are ignored.
    */
   public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
      throws SAXException {
      ContentHandler _delegate=getCurrentUNode();
      if (_delegate!=this) {
         _delegate.startElement(namespaceURI,localName,qName,atts);
         return;
      }
      else if (localName.equals("connection-impl-class") && !zeus_thisNodeHandled) {
         int length=atts.getLength();
         for (int index=0; index<length; index++) {
            String ns=atts.getLocalName(index);
            String val=atts.getValue(index);
            if (ns.equals("id")) {
               setId(val);
            }
         }
         zeus_thisNodeHandled=true;
         return;
      }
   }

   /**
    * An end tag that arrives while this instance is current closes the element: the text is
    * finished and the parent, if any, becomes current again. For example, "  org.Foo\n" becomes
    * "org.Foo".
    */
   public void endElement(String namespaceURI, String localName, String qName)
      throws SAXException {
      ContentHandler _delegate=getCurrentUNode();
      if (_delegate!=this) {
         _delegate.endElement(namespaceURI,localName,qName);
         return;
      }
      else {
         // An element without text ends with an empty, non-null value, so marshal writes an
         // opening and a closing tag for it instead of a self-closing one.
         if (value==null) value="";
         else
             value = value.trim();
         Unmarshallable _parent=getCurrentUNode().getParentUNode();
         if (_parent!=null) _parent.setCurrentUNode(_parent);
         return;
      }
   }

   public void characters(char[] ch, int start, int length)
      throws SAXException {
      ContentHandler _delegate=getCurrentUNode();
      if (_delegate!=this) {
         _delegate.characters(ch,start,length);
         return;
      }
      else {
         // Chunks are appended as they arrive; endElement trims the whole text once.
         String text=new String(ch,start,length);
         if (value==null) value=text;
         else value=new StringBuffer(value).append(text).toString();
      }
   }

   /**
    * The lexical callbacks here keep nothing, but text inside CDATA still arrives through
    * characters.
    */
   public void comment(char[] ch, int start, int length)
      throws SAXException {
   }

   /**
    * A warning is dropped unless a static errorHandler has been set.
    */
   public void warning(SAXParseException e)
      throws SAXException {
      if (errorHandler!=null) errorHandler.warning(e);
   }

   public void error(SAXParseException e)
      throws SAXException {
      // Validation without a DOCTYPE turns any error into this message. Otherwise the static
      // errorHandler decides, and with no handler the error is ignored unless validating.
      if (validate && !hasDTD) throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
      if (errorHandler!=null) errorHandler.error(e);
      else if (validate) throw e;
   }

   /**
    * When no handler is set, nothing is rethrown here, even with validation on, unlike error.
    */
   public void fatalError(SAXParseException e)
      throws SAXException {
      if (validate && !hasDTD) throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
      if (errorHandler!=null) errorHandler.fatalError(e);
   }

   /**
    * Builds the DOCTYPE line that marshal writes. For example, root connector with public id P and
    * system id S gives <!DOCTYPE connector PUBLIC "P" "S">. Only S gives <!DOCTYPE connector
    * SYSTEM "S">, and neither gives <!DOCTYPE connector>.
    */
   public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId)
      throws org.xml.sax.SAXException {
      // An empty root clears the text without resetting hasDTD.
      if (name==null || name.equals("")) {
         docTypeString="";
         return;
      }
      hasDTD=true;
      StringBuffer buf=new StringBuffer();
      boolean hasPublicID=false;
      buf.append("<!DOCTYPE ").append(name);
      if (publicId!=null && !publicId.equals("")) {
         buf.append(" PUBLIC \"").append(publicId).append("\"");
         hasPublicID=true;
      }
      if (systemId!=null && !systemId.equals("")) {
         // SYSTEM is written only when there is no public id; after PUBLIC the system id follows
         // without a keyword.
         if (!hasPublicID) buf.append(" SYSTEM");
         buf.append(" \"").append(systemId).append("\"");
      }
      buf.append(">");
      docTypeString=buf.toString();
   }

   public void endDTD()
      throws org.xml.sax.SAXException {
   }

   public void startEntity(java.lang.String name)
      throws org.xml.sax.SAXException {
   }

   public void endEntity(java.lang.String name)
      throws org.xml.sax.SAXException {
   }

   public void startCDATA()
      throws org.xml.sax.SAXException {
   }

   public void endCDATA()
      throws org.xml.sax.SAXException {
   }

}
