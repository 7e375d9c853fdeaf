/*
 * Holds a remote element's text and id attribute, and converts it to and from XML. Each static
 * unmarshal method gets an instance from newInstance and makes it the content, error and lexical
 * handler of a SAX parser. The parse then fills it: startDTD stores the DOCTYPE,
 * startPrefixMapping gathers namespaces, startElement picks up id, and characters and endElement
 * build and trim the text. Marshalling reverses this by writing an XML declaration, the stored
 * DOCTYPE and the element through writeXMLRepresentation, and then flushing and closing the
 * writer. SAX events are passed on whenever the current-node field names another node. The
 * resolver, error handler and prototype are static and shared by all instances and parses.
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

/**
 * As a DefaultHandler subclass, it gets no-op versions of the SAX callbacks it does not override;
 * as a LexicalHandler, it receives the DOCTYPE in startDTD.
 */
public class RemoteImpl extends DefaultHandler implements Cloneable ,Unmarshallable,LexicalHandler,Remote{
   private String value;
   private boolean zeus_ValueSet=false;
   private String id;
   /**
    * Turned on by any setId call, including the one in startElement; the id attribute is written
    * only when this is set and id is not null.
    */
   private boolean zeus_IdSet=false;
   /**
    * DOCTYPE text produced by startDTD; while it is empty, marshal puts only a blank line before
    * the element.
    */
   private String docTypeString="";
   /**
    * Used for both the XML declaration and the OutputStreamWriter, with null meaning UTF-8 in
    * each, so the two always agree.
    */
   private String outputEncoding;
   /**
    * Target of SAX events; if it is another node, startElement, endElement and characters forward
    * the event and return.
    */
   private Unmarshallable zeus_currentUNode;
   /**
    * Made current again when this element closes; a top-level parse leaves it null, so control
    * does not move.
    */
   private Unmarshallable zeus_parentUNode;
   /**
    * Limits attribute reading to the first remote start tag met while this node is current.
    */
   private boolean zeus_thisNodeHandled=false;
   /**
    * Set once startDTD receives a non-empty root name; together with validate, it decides how
    * error and fatalError behave.
    */
   private boolean hasDTD=false;
   private boolean validate=false;
   /**
    * Namespace prefixes mapped to URIs, filled during parsing and written back as xmlns
    * attributes; the empty prefix means the default namespace.
    */
   private Map namespaceMappings=new HashMap() ;
   /**
    * Static like the handler below, so one setting covers every later parse by any instance.
    */
   private static EntityResolver entityResolver;
   private static ErrorHandler errorHandler;
   /**
    * Template for newInstance; when it is null, a fresh instance is built instead.
    */
   private static RemoteImpl prototype=null;
   public static void setPrototype(RemoteImpl prototype){
      RemoteImpl.prototype=prototype;
   }
   /**
    * Object.clone copies each field, so any value or id set on the prototype appears in every
    * copy.
    */
   public static RemoteImpl newInstance(){
      try{
         // Each clone gets its own copy of the prototype's namespace map.
         if (prototype == null) {
           return new RemoteImpl();
         }
         RemoteImpl copy = (RemoteImpl) prototype.clone();
         copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
         return copy;
      }catch(CloneNotSupportedException e){
         // In this case the method returns null.
         return null;
      }
   }
   public RemoteImpl(){
      super();
   }
   public String getValue(){
      return value;
   }
   public void setValue(String value){
      this.value=value;
      zeus_ValueSet=true;
   }
   public String getId(){
      return id;
   }
   public void setId(String id){
      this.id=id;
      zeus_IdSet=true;
   }
   /**
    * Delegates to startDTD, so it formats the same way and also sets hasDTD; startDTD as shown
    * throws nothing, so the catch is never reached.
    */
   public void setDocType(String rootElementName,String publicID,String systemID){
      try{
         startDTD(rootElementName,publicID,systemID);
      }catch(org.xml.sax.SAXException e){
      }
   }
   public void setOutputEncoding(String encoding){
      this.outputEncoding=encoding;
   }
   /**
    * The stream opened here is closed when marshal(Writer) closes the writer that wraps it.
    */
   public void marshal(File file) throws java.io.IOException{
      FileOutputStream writer=new FileOutputStream(file);
      marshal(writer);
   }
   public void marshal(OutputStream stream) throws java.io.IOException{
      // The UTF-8 fallback matches the encoding that marshal(Writer) declares when outputEncoding
      // is null.
      OutputStreamWriter writer=new OutputStreamWriter(stream, outputEncoding != null ? outputEncoding : "UTF-8");
      marshal(writer);
   }
   /**
    * Ends by closing the writer, so nothing further can be written to it.
    */
   public void marshal(Writer writer) throws java.io.IOException{
      writer.write("<?xml version=\"1.0\" ");
      if (outputEncoding!=null){
         writer.write("encoding=\"");
         writer.write(outputEncoding);
         writer.write("\"?>\n\n");
      } else {
         writer.write("encoding=\"UTF-8\"?>\n\n");
      }
      writer.write(docTypeString);
      writer.write("\n");
      // With an empty pad, the element starts at the beginning of its line.
      writeXMLRepresentation(writer,"");
      writer.flush();
      writer.close();
   }
   /**
    * Example: id x1 and value a&b produce <remote id="x1">a&amp;b</remote>; a null value gives
    * <remote id="x1"/>.
    */
   protected void writeXMLRepresentation(Writer writer,String pad) throws java.io.IOException{
      writer.write(pad);
      writer.write("<remote");
      // Each namespace attribute ends with a newline and eight spaces, so the next attribute
      // starts on an indented line.
      for(Iterator itPrefix=namespaceMappings.keySet().iterator();itPrefix.hasNext();){
         String prefix=(String)itPrefix.next();
         String uri=(String)namespaceMappings.get(prefix);
         writer.write(" xmlns");
         // A blank prefix writes a bare xmlns attribute, the default-namespace form.
         if (!prefix.trim().equals("")){
            writer.write(":");
            writer.write(prefix);
         }
         writer.write("=\"");
         writer.write(uri);
         writer.write("\"\n        ");
      }
      if (zeus_IdSet && id != null){
         writer.write(" id=\"");
         writer.write(escapeAttributeValue(id));
         writer.write("\"");
      }
      // A completed parse never leaves value null, because endElement turns null into an empty
      // string; such an element is written as <remote></remote>, not as a self-closing tag.
      if (getValue()==null){
         writer.write("/>\n");
      } else {
         writer.write(">");
         writer.write(escapeTextValue(getValue()));
         writer.write("</remote>\n");
      }
   }
   /**
    * Escapes only the double quote, ampersand and less-than, as the value sits inside double
    * quotes; > and ' are left alone, so 1<2>0 becomes 1&lt;2>0.
    */
   private String escapeAttributeValue(String theValue){
      String value=theValue;
      int i=0;
      // After a replacement i moves past the '&' of the inserted entity, whose other characters
      // need no escaping. For
      // example, x"y becomes x&quot;y.
      while(i<value.length()){
         if (value.charAt(i)=='"') value=value.substring(0,i)+"&quot;"+value.substring(i+1);
         else if (value.charAt(i)=='&') value=value.substring(0,i)+"&amp;"+value.substring(i+1);
         else if (value.charAt(i)=='<') value=value.substring(0,i)+"&lt;"+value.substring(i+1);
         i++;
      }
      return value;
   }
   /**
    * Escapes <, > and & but keeps quotes, which are allowed in element text; for example "a"&b
    * becomes "a"&amp;b.
    */
   private String escapeTextValue(String value){
      String newValue=value;
      int i=0;
      // Same index rule for &, < and >. For example, a>b becomes a&gt;b.
      while(i<newValue.length()){
         char c=newValue.charAt(i);
         if (c=='<') newValue=newValue.substring(0,i)+"&lt;"+newValue.substring(i+1);
         else if (c=='>') newValue=newValue.substring(0,i)+"&gt;"+newValue.substring(i+1);
         else if (c=='&') newValue=newValue.substring(0,i)+"&amp;"+newValue.substring(i+1);
         i++;
      }
      return newValue;
   }
   /**
    * Used by every later unmarshal call on this class; while it is null, the parser keeps its own
    * resolver.
    */
   public static void setEntityResolver(EntityResolver aResolver){
      entityResolver=aResolver;
   }
   /**
    * Gets the warnings and errors that warning, error and fatalError hand on.
    */
   public static void setErrorHandler(ErrorHandler anErrorHandler){
      errorHandler=anErrorHandler;
   }
   /**
    * Every overload wraps its source in an InputSource and calls the private unmarshal; the
    * overloads without a flag parse without validation.
    */
   public static Remote unmarshal(File file) throws java.io.IOException{
      return unmarshal(new InputSource(new FileInputStream(file)), false);
   }
   public static Remote unmarshal(File file,boolean validating) throws java.io.IOException{
      return unmarshal(new InputSource(new FileInputStream(file)), validating);
   }
   public static Remote unmarshal(InputStream stream) throws java.io.IOException{
      return unmarshal(new InputSource(stream), false);
   }
   public static Remote unmarshal(InputStream stream,boolean validating) throws java.io.IOException{
      return unmarshal(new InputSource(stream), validating);
   }
   public static Remote unmarshal(Reader reader) throws java.io.IOException{
      return unmarshal(reader,false);
   }
   public static Remote unmarshal(Reader reader,boolean validating) throws java.io.IOException{
      return unmarshal(new InputSource(reader), validating);
   }

   /**
    * Returns the filled instance; SAX failures while loading the parser or parsing surface as an
    * IOException that carries the SAX message.
    */
   private static Remote unmarshal(InputSource use,boolean validating) throws java.io.IOException{
      RemoteImpl instance=RemoteImpl.newInstance();
      instance.setValidating(validating);
      // Being its own current node with no parent, the instance handles every event itself, and
      // endElement has no node to return control to.
      instance.setCurrentUNode(instance);
      instance.setParentUNode(null);
      XMLReader parserFound=null;
      // The parser class comes from the standard SAX driver property, or else the Apache Xerces
      // SAX parser is used.
      String parser=System.getProperty("org.xml.sax.driver");
      if (parser==null) parser="org.apache.xerces.parsers.SAXParser";
      try{
         parserFound=XMLReaderFactory.createXMLReader(parser);
         if (entityResolver!=null) parserFound.setEntityResolver(entityResolver);
         // The error handler is the instance itself, so the checks in error and fatalError run
         // before any static handler is consulted.
         parserFound.setErrorHandler(instance);
         // Registering as lexical handler is what makes startDTD run, which stores the DOCTYPE and
         // sets hasDTD.
         parserFound.setProperty("http://xml.org/sax/properties/lexical-handler",instance);
         parserFound.setContentHandler(instance);
      }catch(org.xml.sax.SAXException e){
         throw new IOException("Could not load XML parser: "+e.getMessage());
      }
      try{
         parserFound.setFeature("http://xml.org/sax/features/validation",validating);
         // With namespaces on, startElement gets the local name it compares; with prefixes off,
         // xmlns declarations come through startPrefixMapping rather than as attributes.
         parserFound.setFeature("http://xml.org/sax/features/namespaces",true);
         parserFound.setFeature("http://xml.org/sax/features/namespace-prefixes",false);
         // do not resolve external general entities from the input document
         parserFound.setFeature("http://xml.org/sax/features/external-general-entities",false);
         parserFound.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         // This is a Xerces-specific feature; setFeature throws a SAXException for an unrecognised
         // name, and that is reported below as a parsing error.
         parserFound.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         parserFound.parse(use);
      }catch(org.xml.sax.SAXException e2){
         throw new IOException("Error parsing XML document: "+e2.getMessage());
      }
      return instance;
   }
   public Unmarshallable getParentUNode(){
      return zeus_parentUNode;
   }
   /**
    * The top-level unmarshal passes null here; a parent that hands events to this node would pass
    * itself.
    */
   public void setParentUNode(Unmarshallable parentUNode){
      this.zeus_parentUNode=parentUNode;
   }
   public Unmarshallable getCurrentUNode(){
      return zeus_currentUNode;
   }
   public void setCurrentUNode(Unmarshallable currentUNode){
      this.zeus_currentUNode=currentUNode;
   }
   /**
    * Consulted by error and fatalError; unmarshal sets it to the same value as the parser's
    * validation feature.
    */
   public void setValidating(boolean b){
      validate=b;
   }
   public void startDocument() throws org.xml.sax.SAXException{
   }
   public void setDocumentLocator(Locator loc){
   }
   /**
    * Mappings from the whole parse, nested elements included, go into this single map; for a
    * repeated prefix, the last URI wins.
    */
   public void startPrefixMapping(String prefix,String uri) throws org.xml.sax.SAXException{
      namespaceMappings.put(prefix,uri);
   }
   /**
    * While this node is current, start tags of other elements are ignored and do not change the
    * current node.
    */
   public void startElement(String namespaceURI,String localName,String qName,Attributes atts) throws org.xml.sax.SAXException{
      ContentHandler currentUNode=getCurrentUNode();
      if (currentUNode!=this){
         currentUNode.startElement(namespaceURI,localName,qName,atts);
         return;
      }
      if (localName.equals("remote")&&!zeus_thisNodeHandled){
         int length=atts.getLength();
         for(int i=0;i<length;i++){
            String aname=atts.getLocalName(i);
            String avalue=atts.getValue(i);
            // The comparison uses the local name, so a prefixed attribute whose local part is id
            // matches as well; all other attributes are skipped.
            if (aname.equals("id")) setId(avalue);
         }
         zeus_thisNodeHandled=true;
      }
   }
   public void endElement(String namespaceURI,String localName,String qName) throws org.xml.sax.SAXException{
      ContentHandler currentUNode=getCurrentUNode();
      if (currentUNode!=this){
         currentUNode.endElement(namespaceURI,localName,qName);
         return;
      }
      // Tidies the text: no text becomes "", and otherwise leading and trailing whitespace is
      // trimmed, so "\n  home  " becomes "home".
      if (value==null) value="";
      else
          value = value.trim();
      // Gives control back to the parent, if there is one, for the events that follow.
      Unmarshallable upNode=getCurrentUNode().getParentUNode();
      if (upNode!=null) upNode.setCurrentUNode(upNode);
   }
   /**
    * Text is gathered while this node is current, nested elements included, since startElement
    * never hands those off.
    */
   public void characters(char[] ch,int start,int length) throws org.xml.sax.SAXException{
      ContentHandler currentUNode=getCurrentUNode();
      if (currentUNode!=this){
         currentUNode.characters(ch,start,length);
         return;
      }
      // Chunks are appended as they arrive; endElement trims the whole text once.
      String tmp=new String(ch,start,length);
      // For example, chunks "re" and then "mote" give "remote".
      if (value==null) value=tmp;
      else value=new StringBuffer(value).append(tmp).toString();
   }
   /**
    * Comments are discarded and do not reappear when the object is marshalled.
    */
   public void comment(char[] ch,int start,int length) throws org.xml.sax.SAXException{
   }
   /**
    * Without a static error handler, warnings are dropped.
    */
   public void warning(SAXParseException exception) throws org.xml.sax.SAXException{
      if (errorHandler!=null) errorHandler.warning(exception);
   }
   public void error(SAXParseException exception) throws org.xml.sax.SAXException{
      // With validation on and no DOCTYPE seen, any error stops the parse with this message.
      // Otherwise it goes to the static handler, or is ignored if none is set and validation is
      // off.
      if (validate&&!hasDTD) throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
      if (errorHandler!=null) errorHandler.error(exception);
      else if (validate) throw exception;
   }
   /**
    * When a DTD is present and no handler is set, this method returns quietly, unlike error when
    * validating.
    */
   public void fatalError(SAXParseException exception) throws org.xml.sax.SAXException{
      if (validate&&!hasDTD) throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
      if (errorHandler!=null) errorHandler.fatalError(exception);
   }
   /**
    * Example: name remote with public id p and system id s gives <!DOCTYPE remote PUBLIC "p" "s">,
    * and with only s it gives <!DOCTYPE remote SYSTEM "s">; an empty name clears the text but
    * leaves hasDTD unchanged.
    */
   public void startDTD(String name,String publicId,String systemId) throws org.xml.sax.SAXException{
      if ((name==null)||name.equals("")){
         docTypeString="";
         return;
      }
      hasDTD=true;
      boolean isPublic=false;
      StringBuffer newString=new StringBuffer();
      newString.append("<!DOCTYPE ").append(name);
      if ((publicId!=null)&&!publicId.equals("")){
         newString.append(" PUBLIC \"").append(publicId).append("\"");
         isPublic=true;
      }
      if ((systemId!=null)&&!systemId.equals("")){
         // SYSTEM is added only when there is no public id, because after PUBLIC the system id
         // follows directly.
         if (!isPublic) newString.append(" SYSTEM");
         newString.append(" \"").append(systemId).append("\"");
      }
      newString.append(">");
      docTypeString=newString.toString();
   }
   /**
    * The remaining lexical callbacks are empty, so entity and CDATA boundaries are lost, though
    * text inside CDATA still reaches characters.
    */
   public void endDTD() throws org.xml.sax.SAXException{
   }
   public void startEntity(String name) throws org.xml.sax.SAXException{
   }
   public void endEntity(String name) throws org.xml.sax.SAXException{
   }
   public void startCDATA() throws org.xml.sax.SAXException{
   }
   public void endCDATA() throws org.xml.sax.SAXException{
   }
}
