package org.objectweb.jonas_ejb.deployment.xml;

import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds the data of one query-method element and also acts as its own SAX handler. While parsing,
 * every event goes to the current node, so child elements build themselves from their own part of
 * the document.
 */
public class QueryMethodImpl extends DefaultHandler implements java.lang.Cloneable, Unmarshallable, LexicalHandler, QueryMethod {
   
   // -----------------
   // -- Fields
   // -----------------
   
   private MethodName    methodName;
   private MethodParams    methodParams;
   private String    id;
   private boolean    idSet;
   private String    docTypeString;
   private String    outputEncoding;
   // Unmarshalling fields
   private Unmarshallable   currentUNode;
   private Unmarshallable   parentUNode;
   /**
    * Set once the root query-method start tag has been processed, so a later element with the same
    * local name is not taken as the root again.
    */
   private boolean thisNodeHandled = false;
   /**
    * Set only by startDTD with a non-empty name. error and fatalError read it to report a missing
    * DOCTYPE when validation is on.
    */
   private boolean  hasDTD;
   private boolean  validate;
   /**
    * Filled by startPrefixMapping while parsing and written back as xmlns attributes on marshal.
    * The key is the prefix, and "" stands for the default namespace.
    */
   private java.util.Map  namespaceMappings;
   /**
    * Static, so the resolver and error handler are shared by every instance and apply to all later
    * unmarshal calls.
    */
   private static org.xml.sax.EntityResolver entityResolver;
   private static org.xml.sax.ErrorHandler errorHandler;
   
   // -----------------
   // -- Constructors
   // -----------------
   
   private static QueryMethodImpl  prototype = null;

   /**
    * Initializes the prototype that will be used when <code>newInstance()</code>
    * is called. This method is used when we want to use a particular subclass
    * rather than this class itself.
    *
    * @param prototype The object to clone to obtain new instances.
    */
   public static void setPrototype(QueryMethodImpl prototype) {
      QueryMethodImpl.prototype = prototype;
   }

   /**
    * Returns a new instance of this class. The unmarshalling methods in this
    * class will always create new instances through this method, not through
    * direct calls to the constructor. If the prototype has not been set, this
    * method simply returns an instance of this class; otherwise, it returns a
    * instance of the same class as the prototype (or null if it could not be
    * cloned).
    * 
    * @return A new instance.
    */
   public static QueryMethodImpl newInstance() {
      try {
         // Unless a subclass overrides clone, Object.clone copies fields shallowly, so a clone
         // starts with the prototype's field values; it then gets its own namespaceMappings map.
         if (prototype == null) {
           return new QueryMethodImpl();
         }
         QueryMethodImpl copy = (QueryMethodImpl) prototype.clone();
         copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
         return copy;
      } catch (java.lang.CloneNotSupportedException e) {
         // A null result reaches unmarshal, which calls methods on it without a check.
         return null;
      }

   }

   public QueryMethodImpl() {
      
      // idSet, not a null test on id, decides whether the id attribute is written. After setId("")
      // the output still carries id="".
      idSet        = false;
      // An empty string means marshal writes only a blank line where the DOCTYPE would go.
      docTypeString   = "";
      hasDTD = false;
      validate = false;
      namespaceMappings = new java.util.HashMap();
      
   }
   
   // -----------------
   // -- Accessors
   // -----------------
   
   public MethodName getMethodName() {
      return methodName;
   }

   public void setMethodName(MethodName _methodName) {
      methodName = _methodName;
   }
   
   public MethodParams getMethodParams() {
      return methodParams;
   }

   public void setMethodParams(MethodParams _methodParams) {
      methodParams = _methodParams;
   }
   
   public String getId() {
      return id;
   }

   public void setId(String value) {
      id = value;
      idSet    = true;
   }
   
   // -----------------
   // -- Mutators
   // -----------------
   
   /**
    * Sets the DOCTYPE declaration for this object's XML representation.
    * 
    * @param name            Root element name
    * @param publicId         Public ID of DTD
    * @param systemId         URL to system ID of DTD
    */
   public void setDocType(String name, String publicId, String systemId) {
      try {
         // Reuses the lexical callback so a DOCTYPE set here is built the same way as a parsed one
         // and also sets hasDTD.
         startDTD(name, publicId, systemId);
      } catch (org.xml.sax.SAXException e) {
         // actually won't be thrown in this implementation
      }
   }
   
   /**
    * Sets the output encoding for this object's XML representation. If not set,
    * UTF-8 is declared as the encoding of the document.
    *
    * @param encoding      The output encoding
    */
   public void setOutputEncoding(String encoding) {
      outputEncoding = encoding;
   }
   
   // -----------------
   // -- Marshalling and Unmarshalling
   // -----------------
   
   /**
    * Writes the XML document to the given file.
    */
   public void marshal(java.io.File output) throws java.io.IOException {
      // The writer uses the declared encoding. It is closed by marshal(Writer),
      // which also closes the file.
      marshal(new java.io.OutputStreamWriter(new java.io.FileOutputStream(output),
        (outputEncoding != null) ? outputEncoding : "UTF-8"));   
   }
   
   /**
    * Writes the XML document to the given stream.
    */
   public void marshal(java.io.OutputStream output) throws java.io.IOException {
      // Closing the wrapping writer in marshal(Writer) also closes the given stream.
      marshal(new java.io.OutputStreamWriter(output,
        (outputEncoding != null) ? outputEncoding : "UTF-8"));
   }
   
   /**
    * If an encoding scheme has not been set with "setOutputEncoding",
    * the document declares UTF-8 encoding. The writer is closed afterwards.
    */
   public void marshal(java.io.Writer output) throws java.io.IOException {
      // write out the XML declaration
      output.write( "<?xml version=\"1.0\" " );
      // The encoding name is written as given, without any check.
      if( outputEncoding != null ) {
         output.write( "encoding=\"" );
         output.write( outputEncoding );
         output.write( "\"?>\n\n" );
      }
      else {
         output.write( "encoding=\"UTF-8\"?>\n\n" );
      }
      // write out the DTD
      output.write(docTypeString);
      output.write("\n");
      
      // write out the XML representation
      writeXMLRepresentation(output, "");
      
      output.flush();
      // Closes the caller's writer, so nothing more can be written to it after marshal returns.
      output.close();
   }
   
   protected void writeXMLRepresentation(java.io.Writer output, String indent)
             throws java.io.IOException {
      // start the element declaration
      output.write(indent);
      output.write("<query-method");
      // write namespaces
      for (java.util.Iterator iter = namespaceMappings.keySet().iterator(); iter.hasNext();) {
         String prefix = (String) iter.next();
         String uri    = (String) namespaceMappings.get(prefix);
         output.write(" xmlns");
         // A blank prefix is the default namespace. {"": "u", "a": "v"} writes xmlns="u" and
         // xmlns:a="v".
         if (!prefix.trim().equals("")) {
            output.write(":");
            output.write(prefix);
         } 
         output.write("=\"");
         output.write(uri);
         // Each declaration ends with a newline and eight spaces, so the next attribute starts on
         // its own indented line.
         output.write("\"\n        ");
      }
      // write out all the attributes
      if (idSet && id != null) {
         output.write(" id=\"");
         output.write(escapeAttributeValue(id));
         output.write("\"");
      } 
      // The element is always written with an open and a close tag, even when it has no children.
      output.write(">");
      // write out all the elements
      output.write("\n");
      // Children are indented two spaces deeper. The casts require the Impl classes, so any other
      // MethodName or MethodParams implementation throws ClassCastException.
      if (methodName != null) {
         ((MethodNameImpl)methodName).writeXMLRepresentation(
           output, new StringBuffer(indent).append("  ").toString());
      }
      if (methodParams != null) {
         ((MethodParamsImpl)methodParams).writeXMLRepresentation(output, new StringBuffer(indent).append("  ").toString());
      }
      // close the tag
      output.write(indent);
      output.write("</query-method>\n");
   }
   
   /**
    * Replaces each double quote, ampersand and less-than sign with its entity. The loop then moves past the inserted text because it
    * holds no quote, so a"b becomes a&quot;b. Other characters pass unchanged, and a null value
    * throws NullPointerException.
    */
   private String escapeAttributeValue( String value ) {
      String result = value;
      for( int i = 0; i < result.length(); i++ ) {
         if( result.charAt( i ) == '"' ) {
            result = result.substring( 0, i ) + 
                     "&quot;" + result.substring( i + 1 );
         } else if( result.charAt( i ) == '<' ) {
            result = result.substring( 0, i ) + 
                     "&lt;" + result.substring( i + 1 );
         } else if( result.charAt( i ) == '&' ) {
            result = result.substring( 0, i ) + 
                     "&amp;" + result.substring( i + 1 );
         }
      }
      return result;
   }
   
   /**
    * Replaces & with &amp;, < with &lt; and > with &gt;, so a<b becomes a&lt;b. All other characters pass
    * unchanged.
    */
   private String escapeTextValue( String value ) {
      String result = value;
      char currentChar;
      for( int i = 0; i < result.length(); i++ ) {
         currentChar = result.charAt( i );
         if( currentChar == '<' ) {
            result = result.substring( 0, i ) + "&lt;" + result.substring( i + 1 );
         } else if( currentChar == '>' ) {
            result = result.substring( 0, i ) + "&gt;" + result.substring( i + 1 );
         } else if( currentChar == '&' ) {
            result = result.substring( 0, i ) + "&amp;" + result.substring( i + 1 );
         }
      }
      return result;
   }
   
   /**
    * Sets the default SAX entity resolver to use when unmarshalling
    * documents in this or any subclasses.
    */
   public static void setEntityResolver(org.xml.sax.EntityResolver er) {
      entityResolver = er;
   }
   
   /**
    * Sets the default SAX error handler to use when unmarshalling
    * documents in this or any subclasses.
    */
   public static void setErrorHandler(org.xml.sax.ErrorHandler eh) {
      errorHandler = eh;
   }
   
   /**
    * The parser will not perform validation.
    */
   public static QueryMethod unmarshal(java.io.File input) 
          throws java.io.IOException {
      // The parser reads the bytes itself, so the encoding the document declares is used.
      return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(input)), false);
   }
   
   /**
    * @param validate Specifies whether the unmarshaller should perform validation
    * when unmarshalling the input document. If the XML document does not include
    * a DTD, and the <b>validate</b> parameter is set, the unmarshaller will not
    * complete because the XML document will be considered to be invalid.
    */
   public static QueryMethod unmarshal(java.io.File input, boolean validate) 
          throws java.io.IOException {
      return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(input)), validate);
   }
   
   /**
    * The parser will not perform validation.
    */
   public static QueryMethod unmarshal(java.io.InputStream input) 
          throws java.io.IOException {
      return unmarshal(new org.xml.sax.InputSource(input), false);
   }
   
   /**
    * @param validate Specifies whether the unmarshaller should perform validation
    * when unmarshalling the input document. If the XML document does not include
    * a DTD, and the <b>validate</b> parameter is set, the unmarshaller will not
    * complete because the XML document will be considered to be invalid.
    */
   public static QueryMethod unmarshal(java.io.InputStream input, boolean validate) 
          throws java.io.IOException {
      return unmarshal(new org.xml.sax.InputSource(input), validate);
   }
   
   /**
    * The parser will not perform validation.
    */
   public static QueryMethod unmarshal(java.io.Reader input) throws java.io.IOException {
      return unmarshal(input, false);
   }
   
   /**
    * @param validate Specifies whether the unmarshaller should perform validation
    * when unmarshalling the input document. If the XML document does not include
    * a DTD, and the <b>validate</b> parameter is set, the unmarshaller will not
    * complete because the XML document will be considered to be invalid.
    */
   public static QueryMethod unmarshal(java.io.Reader input, boolean validate)
          throws java.io.IOException {
      return unmarshal(new org.xml.sax.InputSource(input), validate);
   }

   private static QueryMethod unmarshal(org.xml.sax.InputSource source, boolean validate)
          throws java.io.IOException {
      // create a new QueryMethodImpl object
      QueryMethodImpl targetObject = newInstance();
      // The target starts as its own current node with no parent, so the root element's events
      // reach it first and its final endElement has no parent to hand back to.
      targetObject.setValidating(validate);
      targetObject.setCurrentUNode(targetObject);
      targetObject.setParentUNode(null);
               
      org.xml.sax.XMLReader newParser = null;
      
      // load the XML parser
      java.lang.String validationClass = 
        java.lang.System.getProperty("org.xml.sax.driver",
        "org.apache.xerces.parsers.SAXParser");
      
      try {
         newParser =
                     org.xml.sax.helpers.XMLReaderFactory.createXMLReader(validationClass);
      
         if (entityResolver != null) {
            newParser.setEntityResolver(entityResolver);
         } 
         // The target handles errors itself so it can replace validation errors with the
         // missing-DOCTYPE message before passing them to the static handler.
         newParser.setErrorHandler(targetObject);
         
         // register Lexical Handler
         newParser.setProperty("http://xml.org/sax/properties/lexical-handler", 
           targetObject);
                     
         // register Content Handler
         newParser.setContentHandler(targetObject);
      } catch (org.xml.sax.SAXException e) {
         throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
      }
      
      // parse the XML file
      try {
         // namespaces=true supplies the local names that startElement compares.
         // namespace-prefixes=false keeps xmlns attributes out of atts. External general and
         // parameter entities are not loaded.
         newParser.setFeature("http://xml.org/sax/features/validation",
                              validate);
         newParser.setFeature("http://xml.org/sax/features/namespaces", true);
         newParser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
         newParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
         newParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         newParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         newParser.parse(source);
      } catch (org.xml.sax.SAXException e) {
         // Only the message survives. The missing-DOCTYPE text from error and fatalError reaches
         // the caller this way.
         throw new java.io.IOException("Error parsing XML document: " + e.getMessage());
      }
      return targetObject;
   }
   
   public Unmarshallable getParentUNode() {
      return parentUNode;
   }
   
   public void setParentUNode(Unmarshallable u) {
      parentUNode = u;
   }
   
   public Unmarshallable getCurrentUNode() {
      return currentUNode;
   }
   
   public void setCurrentUNode(Unmarshallable u) {
      currentUNode = u;
   }
   
   public void setValidating(boolean value) {
      validate = value;
   }
   
   // -----------------
   // -- SAX2 ContentHandler methods
   // -----------------
   
   public void startDocument() throws org.xml.sax.SAXException { }
   
   public void setDocumentLocator(org.xml.sax.Locator locator) { }
   
   public void startPrefixMapping(String prefix, String uri) 
          throws org.xml.sax.SAXException {
      namespaceMappings.put(prefix, uri);
   }
   
   /**
    * A recognised child is created through newInstance, gets this node as its parent, and becomes
    * current so later events go to it. It is also given this same start event so it can read its
    * own attributes. Only the first method-name and method-params are kept, and any other element
    * is ignored here.
    */
   public void startElement(String namespaceUri, String localName,
             String rawName, org.xml.sax.Attributes atts)
             throws org.xml.sax.SAXException {
      // If this is not the root element being handled and the current parser
      // object is not *this* object, delegate to the current object
      org.xml.sax.ContentHandler handler = this.getCurrentUNode();
      if (handler != this) {
         handler.startElement(namespaceUri, localName, rawName, atts);
         return;
      } else if (localName.equals("query-method") && !thisNodeHandled) {
         // If this is the first time in *this* object we're being notified
         // that a root element has been reached by the SAX parser, then
         // process that root element.
         java.lang.String value;
         java.lang.String attrLocalName;
         int numAttrs = atts.getLength();
         for (int i = 0; i < numAttrs; i++) {
            attrLocalName = atts.getLocalName(i);
            value         = atts.getValue(i);
            // The local name is compared, so a prefixed id attribute also matches. All other
            // attributes are dropped.
            if (attrLocalName.equals("id")) {
               setId(value);
            }
         } // end for ()
         thisNodeHandled = true;
         return;
      } else if (localName.equals("method-name") && (methodName == null)) {
         MethodNameImpl child = org.objectweb.jonas_ejb.deployment.xml.MethodNameImpl.newInstance();
         child.setParentUNode(getCurrentUNode());
         child.setCurrentUNode(child);
         setCurrentUNode(child);
         child.startElement(namespaceUri, localName, rawName, atts);
         methodName = child;
         return;
      } else if (localName.equals("method-params") && (methodParams == null)) {
         MethodParamsImpl child = org.objectweb.jonas_ejb.deployment.xml.MethodParamsImpl.newInstance();
         child.setParentUNode(getCurrentUNode());
         child.setCurrentUNode(child);
         setCurrentUNode(child);
         child.startElement(namespaceUri, localName, rawName, atts);
         methodParams = child;
         return;
      } else {
         return; 
      }
      
   }
   
   public void endElement(String namespaceUri, String localName, 
                     String rawName) throws org.xml.sax.SAXException {
      // If this is not the root element being handled and the current parser
      // object is not *this* object, delegate to the current object
      org.xml.sax.ContentHandler handler = this.getCurrentUNode();
      // The child handles its own end tag and then makes its parent current again, which returns
      // later events to this node.
      if (handler != this) {
         handler.endElement(namespaceUri, localName, rawName);
         return;
      }
      // hand control back to the parent node
      Unmarshallable old = getCurrentUNode().getParentUNode();
      if (old != null) {
         old.setCurrentUNode(old);
      } 
   }
   
   public void characters(char[] ch, int start, int length) 
                 throws org.xml.sax.SAXException {
      // If this is not the root element being handled and the current parser
      // object is not *this* object, delegate to the current object
      org.xml.sax.ContentHandler handler = this.getCurrentUNode();
      if (handler != this) {
         handler.characters(ch, start, length);
         return;
      }
      
   }
   
   // -----------------
   // -- LexicalHandler comment and SAX ErrorHandler methods
   // -----------------
   
   public void comment(char[] ch, int start, int length)
            throws org.xml.sax.SAXException { }
   
   public void warning(org.xml.sax.SAXParseException e) 
               throws org.xml.sax.SAXException {
      if (errorHandler != null ) {
         errorHandler.warning(e);
      }
   }
   
   public void error(org.xml.sax.SAXParseException e) 
             throws org.xml.sax.SAXException {
      // When validating without a DOCTYPE, every error becomes this fixed message and the static
      // handler is not called.
      if (validate && !hasDTD) {
         throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has " + 
           "been specified in the input XML document. Please supply a DTD through " +
           "a DOCTYPE reference.");
      }
      // Without a static handler, when not validating, recoverable errors are ignored and parsing
      // goes on.
      if (errorHandler != null) {
         errorHandler.error(e);
      } else if (validate) {
         throw e;
      }
   }
   
   public void fatalError(org.xml.sax.SAXParseException e) 
                   throws org.xml.sax.SAXException {
      if (validate && !hasDTD) {
         throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has " + 
           "been specified in the input XML document. Please supply a DTD through " +
           "a DOCTYPE reference.");
      }
      if (errorHandler != null) {
         errorHandler.fatalError(e);
      }
   }
   
   // -----------------
   // -- SAX2 Lexical Handler methods
   // -----------------
   
   // DTD Handler
   public void startDTD(String name, String publicId, String systemId)
             throws org.xml.sax.SAXException {
      // A null or empty name clears the DOCTYPE but leaves hasDTD as it was.
      if( (name == null) || name.equals("")) {
         docTypeString = "";
      } else {
         hasDTD = true;
         StringBuffer temp = new StringBuffer();
         boolean publicUsed = false;
         temp.append("<!DOCTYPE ").append(name);
         // With name a, public P and system S the result is <!DOCTYPE a PUBLIC "P" "S">. With only
         // S it is <!DOCTYPE a SYSTEM "S">, and with neither it is <!DOCTYPE a>. The IDs are not
         // escaped.
         if ((publicId != null) && !publicId.equals("")) {
            temp.append(" PUBLIC \"").append(publicId).append("\"");
            publicUsed = true;
         } 
         if ((systemId != null) && !systemId.equals("")) {
            if (!publicUsed) temp.append(" SYSTEM");
            temp.append(" \"").append(systemId).append("\"");
         } 
         temp.append(">");
         docTypeString = temp.toString();
      } 
   }
   
   public void endDTD() throws org.xml.sax.SAXException {}
   
   public void startEntity(String name) throws org.xml.sax.SAXException { }
   
   public void endEntity(String name)
            throws org.xml.sax.SAXException { }
   
   public void startCDATA() throws org.xml.sax.SAXException { }
   
   public void endCDATA() throws org.xml.sax.SAXException { }
   
}
