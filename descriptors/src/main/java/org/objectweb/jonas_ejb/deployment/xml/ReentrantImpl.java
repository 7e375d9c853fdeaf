package org.objectweb.jonas_ejb.deployment.xml;

import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds one reentrant element and is its own SAX handler. It has no child elements, so its only
 * content is the text gathered in value.
 */
public class ReentrantImpl extends DefaultHandler implements java.lang.Cloneable, Unmarshallable, LexicalHandler, Reentrant {

   // -----------------
   // -- Fields
   // -----------------

   private String    value;
   /**
    * Recorded by setValue, but marshal tests value for null instead of reading this flag.
    */
   private boolean    valueSet;
   private String    id;
   private boolean    idSet;
   private String    docTypeString;
   private String    outputEncoding;
   // Unmarshalling fields
   private Unmarshallable   currentUNode;
   private Unmarshallable   parentUNode;
   /**
    * Set after the root reentrant start tag is read, so a nested element with the same local name
    * is not treated as the root.
    */
   private boolean thisNodeHandled = false;
   private boolean  hasDTD;
   private boolean  validate;
   /**
    * Prefix-to-URI pairs seen while parsing, written back as xmlns attributes. The key "" is the
    * default namespace.
    */
   private java.util.Map  namespaceMappings;
   /**
    * Static, so shared by all instances and used by every later unmarshal call.
    */
   private static org.xml.sax.EntityResolver entityResolver;
   private static org.xml.sax.ErrorHandler errorHandler;

   // -----------------
   // -- Constructors
   // -----------------

   private static ReentrantImpl  prototype = null;

   /**
    * Initializes the prototype that will be used when <code>newInstance()</code>
    * is called. This method is used when we want to use a particular subclass
    * rather than this class itself.
    *
    * @param prototype The object to clone to obtain new instances.
    */
   public static void setPrototype(ReentrantImpl prototype) {
      ReentrantImpl.prototype = prototype;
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
   public static ReentrantImpl newInstance() {
      try {
         // Unless a subclass overrides clone, Object.clone is shallow, so a clone shares the
         // prototype's value and id; it then gets its own copy of the namespaceMappings map.
         if (prototype == null) {
           return new ReentrantImpl();
         }
         ReentrantImpl copy = (ReentrantImpl) prototype.clone();
         copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
         return copy;
      } catch (java.lang.CloneNotSupportedException e) {
         // A null result reaches unmarshal, which uses it without a check.
         return null;
      }

   }

   public ReentrantImpl() {

      valueSet     = false;
      // idSet alone decides whether id is written, so setId("") still writes id="".
      idSet        = false;
      docTypeString   = "";
      hasDTD = false;
      validate = false;
      namespaceMappings = new java.util.HashMap();

   }

   // -----------------
   // -- Accessors
   // -----------------

   public String getValue() {
      return value;
   }

   public void setValue(String value) {
      this.value    = value;
      valueSet   = true;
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
         // Goes through the lexical callback so a set DOCTYPE is formatted like a parsed one and
         // sets hasDTD.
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
      // The bytes are written in the encoding that the XML declaration names.
      marshal(new java.io.FileOutputStream(output));   
   }

   /**
    * Writes the XML document to the given stream.
    */
   public void marshal(java.io.OutputStream output) throws java.io.IOException {
      marshal(new java.io.OutputStreamWriter(output, outputEncoding != null ? outputEncoding : "UTF-8"));
   }

   /**
    * If an encoding scheme has not been set with "setOutputEncoding",
    * the document declares UTF-8 encoding. The writer is closed afterwards.
    */
   public void marshal(java.io.Writer output) throws java.io.IOException {
      // write out the XML declaration
      output.write( "<?xml version=\"1.0\" " );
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
      // Closes the caller's writer, and with it any stream or file underneath.
      output.close();
   }

   protected void writeXMLRepresentation(java.io.Writer output, String indent)
             throws java.io.IOException {
      // start the element declaration
      output.write(indent);
      output.write("<reentrant");
      // write namespaces
      for (java.util.Iterator iter = namespaceMappings.keySet().iterator(); iter.hasNext();) {
         String prefix = (String) iter.next();
         String uri    = (String) namespaceMappings.get(prefix);
         output.write(" xmlns");
         // A blank prefix writes xmlns="uri", and any other prefix writes xmlns:prefix="uri".
         if (!prefix.trim().equals("")) {
            output.write(":");
            output.write(prefix);
         } 
         output.write("=\"");
         output.write(uri);
         output.write("\"\n        ");
      }
      // write out all the attributes
      if (idSet && id != null) {
         output.write(" id=\"");
         output.write(escapeAttributeValue(id));
         output.write("\"");
      } 
      // A null value gives <reentrant/>. After unmarshalling, value is at least "", so an empty
      // parsed element is written as <reentrant></reentrant>.
      if (getValue() != null) {
         output.write(">");
         output.write(escapeTextValue(this.getValue()));
         output.write("</reentrant>\n");
      } else {
         output.write("/>\n");
      } 
   }

   /**
    * Only double quotes, ampersands and less-than signs are replaced, so a"b becomes a&quot;b.
    * A null id is not written, so it never reaches this method.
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
    * Only &, < and > are replaced, so 1<2 becomes 1&lt;2. Other characters pass unchanged.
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
   public static Reentrant unmarshal(java.io.File input) 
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
   public static Reentrant unmarshal(java.io.File input, boolean validate) 
          throws java.io.IOException {
      return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(input)), validate);
   }

   /**
    * The parser will not perform validation.
    */
   public static Reentrant unmarshal(java.io.InputStream input) 
          throws java.io.IOException {
      return unmarshal(new org.xml.sax.InputSource(input), false);
   }

   /**
    * @param validate Specifies whether the unmarshaller should perform validation
    * when unmarshalling the input document. If the XML document does not include
    * a DTD, and the <b>validate</b> parameter is set, the unmarshaller will not
    * complete because the XML document will be considered to be invalid.
    */
   public static Reentrant unmarshal(java.io.InputStream input, boolean validate) 
          throws java.io.IOException {
      return unmarshal(new org.xml.sax.InputSource(input), validate);
   }

   /**
    * The parser will not perform validation.
    */
   public static Reentrant unmarshal(java.io.Reader input) throws java.io.IOException {
      return unmarshal(input, false);
   }

   /**
    * @param validate Specifies whether the unmarshaller should perform validation
    * when unmarshalling the input document. If the XML document does not include
    * a DTD, and the <b>validate</b> parameter is set, the unmarshaller will not
    * complete because the XML document will be considered to be invalid.
    */
   public static Reentrant unmarshal(java.io.Reader input, boolean validate)
          throws java.io.IOException {
      return unmarshal(new org.xml.sax.InputSource(input), validate);
   }

   private static Reentrant unmarshal(org.xml.sax.InputSource source, boolean validate)
          throws java.io.IOException {
      // create a new ReentrantImpl object
      ReentrantImpl targetObject = newInstance();
      // The target starts as its own current node with no parent, so it receives the root events
      // and hands control to nobody at the end.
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
         // The target checks for a missing DOCTYPE under validation before passing errors to the
         // static handler.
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
         // namespaces=true supplies the local names used in startElement. namespace-prefixes=false
         // keeps xmlns attributes out of atts. External entities are not loaded.
         newParser.setFeature("http://xml.org/sax/features/validation",
                              validate);
         newParser.setFeature("http://xml.org/sax/features/namespaces", true);
         newParser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
         newParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
         newParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         newParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         newParser.parse(source);
      } catch (org.xml.sax.SAXException e) {
         // Parse failures, including the missing-DOCTYPE message, reach the caller as an
         // IOException that keeps only the message.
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

   public void startElement(String namespaceUri, String localName,
             String rawName, org.xml.sax.Attributes atts)
             throws org.xml.sax.SAXException {
      // If this is not the root element being handled and the current parser
      // object is not *this* object, delegate to the current object
      org.xml.sax.ContentHandler handler = this.getCurrentUNode();
      // This node has no child handlers, so currentUNode differs from this only when a caller has
      // set it.
      if (handler != this) {
         handler.startElement(namespaceUri, localName, rawName, atts);
         return;
      } else if (localName.equals("reentrant") && !thisNodeHandled) {
         // If this is the first time in *this* object we're being notified
         // that a root element has been reached by the SAX parser, then
         // process that root element.
         java.lang.String value;
         java.lang.String attrLocalName;
         int numAttrs = atts.getLength();
         for (int i = 0; i < numAttrs; i++) {
            attrLocalName = atts.getLocalName(i);
            value         = atts.getValue(i);
            // The local name is compared, so a prefixed id also matches. Other attributes are
            // dropped.
            if (attrLocalName.equals("id")) {
               setId(value);
            }
         } // end for ()
         thisNodeHandled = true;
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
      if (handler != this) {
         handler.endElement(namespaceUri, localName, rawName);
         return;
      }
      // An element with no text still ends with "" rather than null, so marshal writes open and
      // close tags for it.
      if (this.value == null)
         this.value = new String("");
      else
          value = value.trim();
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
      // Chunks are appended as they arrive; endElement trims the whole text once.
      String temp = new String(ch, start, length);
      if (this.value == null)
         this.value = temp;
      else
         this.value = (new StringBuffer(this.value).append(temp)).toString();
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
      // With validation on and no DOCTYPE, every error becomes this fixed message and the static
      // handler is skipped.
      if (validate && !hasDTD) {
         throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has " + 
           "been specified in the input XML document. Please supply a DTD through " +
           "a DOCTYPE reference.");
      }
      // Without a static handler, when not validating, recoverable errors are ignored and parsing
      // continues.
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
      // A null or empty name clears the DOCTYPE but leaves hasDTD unchanged.
      if( (name == null) || name.equals("")) {
         docTypeString = "";
      } else {
         hasDTD = true;
         StringBuffer temp = new StringBuffer();
         boolean publicUsed = false;
         temp.append("<!DOCTYPE ").append(name);
         // With name a, public P and system S the result is <!DOCTYPE a PUBLIC "P" "S">. With only
         // S it is <!DOCTYPE a SYSTEM "S">. The IDs are written unescaped.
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
