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

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Class representing an element of type local.
 *
 */

public class LocalImpl extends org.xml.sax.helpers.DefaultHandler
    implements
    Cloneable,
    Unmarshallable,
    org.xml.sax.ext.LexicalHandler,
    Local
{
    /**
     * Attribute representing the value content.  Stored in PCDATA, and 
     * never output as an attribute.
     */
    private String value;
    
    /**
     * Flag whether property has been set (i.e. is not the default value).
     */
    private boolean valueSet;
    
    /**
     * Attribute representing <tt>id</tt>.
     */
    private String id;
    
    /**
     * Flag whether property has been set (i.e. is not the default value).
     */
    private boolean idSet;
    
    /**
     * Record the DOCTYPE for the output of the generated XML.
     */
    private String docTypeString;
    
    /**
     * Character encoding for the output of the generated XML.
     */
    private String outputEncoding;
    
    /**
     * The Unmarshallable that currently receives the SAX callbacks.  While it
     * is not this instance, startElement(), endElement() and characters()
     * are delegated to it.
    */
    private Unmarshallable currentUNode;
    
    /**
     * Parent UNode for the current UNode
    */
    private Unmarshallable parentUNode;
    
    /** 
     * Flag indicating the this node has already been handled.  Only the
     * attributes of the first matching element are read.
     */
    private boolean thisNodeHandled = false;
    
    // Whether a DTD was used in parsing
    private boolean hasDTD;
    
    // Whether validation is turned on in the parser
    private boolean validate;
    
    /**
     * Mappings between namespace prefixes and URIs.  Keeps track of
     * the namespace mappings that this element participates in.
    */
    private java.util.Map namespaceMappings;

    /**
     * Maintains a reference to the entity resolver that this class uses during unmarshalling.
    */
    private static org.xml.sax.EntityResolver entityResolver;
    
    /**
     * Maintains a reference to the error handler that this class uses during unmarshalling.
    */
    private static org.xml.sax.ErrorHandler errorHandler;
    
    /** 
     * The prototype that is cloned for future instance creation
     * of this class.  If the prototype is null, a new instance is created instead.
    */
    private static LocalImpl prototype = null;
    
    /**
    * Sets the prototype to be used as the underlying implementation for subsequent
    * instantiation.  Users set the prototype themselves, so that any subclass
    * can be sent.
    */
    public static void setPrototype(LocalImpl prototype)
    {
        // The prototype is static, so it affects every later newInstance() call in the JVM,
        // including those made by unmarshal(). Passing null returns to plain construction.
        LocalImpl.prototype = prototype;
    }
    
    /**
     * Creates an instance of the class.  Returns a clone of the prototype if one
     * is set, otherwise a new instance; returns null if cloning is not supported.
     */
    public static LocalImpl newInstance()
    {
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new LocalImpl();
            }
            LocalImpl copy = (LocalImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException ex) {
            // Callers, unmarshal() included, get null here instead of an exception.
            return null;
        }
    }
      
    /**
     * Empty construtor
     */
    public LocalImpl() 
    {
        valueSet = false;
        idSet    = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        // Filled by startPrefixMapping() during parsing and written out as xmlns declarations by
        // writeXMLRepresentation().
        namespaceMappings = new HashMap();
    }
    
    /**
     * Returns the content of the element.
     */
    public String getValue()
    {
        return value;
    }
    
    /**
     * Sets the content of the element, which may be any string of characters.
     */
    public void setValue(String vValue)
    {
        value = vValue;
        // valueSet is recorded, but output depends only on whether value is null, so
        // setValue(null) still gives a self-closing tag.
        valueSet = true;
    }
    
    /**
     * Returns the value of the <tt>id</tt> attribute.
     */
    public String getId()
    {
        return id;
    }
    
    /**
     * Sets the value of the <tt>id</tt> attribute.  This is not validated
     * against the DTD during marshalling.
     */
    public void setId(String vId)
    {
        id = vId;
        // idSet, not the content of id, decides whether the attribute is written, so setId("")
        // produces id="".
        idSet = true;
    }
    
    /**
     * Sets the DOCTYPE string (DTDname and URL) for output in the generated XML.
     * The string is built from the individual elements; null or empty
     * identifiers are left out.
     * @param DTDname String name of the DTD used in the unmarshalling
     * @param DTDpublicID Formal public identifier for the public external subset of the DTD
     * @param DTDsystemID URL of the DTD used in the unmarshalling
     */
    public void setDocType(String DTDname, String DTDpublicID, String DTDsystemID)
    {
        try {
            // startDTD() throws nothing for any input, so this catch is never entered. The call
            // also sets hasDTD when DTDname is non-empty.
            startDTD(DTDname, DTDpublicID, DTDsystemID);
        } catch (SAXException ex) {
            // startDTD doesn't throw SAXException
        }
    }
    
    /**
     * Allows user to change encoding of the generated XML.  The name is written
     * as given into the XML declaration.
     */
    public void setOutputEncoding(String encoding)
    {
        // marshal(File) and marshal(OutputStream) also encode with it; for marshal(Writer) the
        // Writer decides how characters become bytes. null brings back "UTF-8".
        outputEncoding = encoding;
    }
    
    /**
     * Marshals the object to a XML character data file given by fileName.
     * @param   file name of the output file
     * @exception   IOException   
     */
    public void marshal(File file) throws IOException 
    {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new FileOutputStream(file));
    }

    /**
     * Marshals the object to an outputStream.
     * @param   oStream open OutputStream
     * @exception   IOException   
     */
    public void marshal(OutputStream oStream) throws IOException 
    {
        // marshal(Writer) closes this writer, and that also closes oStream, so the caller cannot
        // write to the stream afterwards.
        marshal(new OutputStreamWriter(oStream, outputEncoding != null ? outputEncoding : "UTF-8"));
    }
    
    /**
     * Marshals the object to any Writer.
     * @param   io  any Writer object
     * @exception   IOException   
     */
    public void marshal(Writer io) throws IOException 
    {
        // Print out the document headers:  XML declaration and DOCTYPE
        io.write("<?xml version=\"1.0\" ");
        // Example: with encoding "ISO-8859-1" the first line is <?xml version="1.0"
        // encoding="ISO-8859-1"?>, followed by a blank line.
        if (outputEncoding != null) {
            io.write("encoding=\"");
            io.write(outputEncoding);
            io.write("\"?>\n\n");
        } else {
            io.write("encoding=\"UTF-8\"?>\n\n");
        }
        // When no DOCTYPE was recorded, docTypeString is "" and only an empty line results here.
        io.write(docTypeString);
        io.write("\n");
                
        // Print the rest of the output XML
        writeXMLRepresentation(io, "");

        io.flush();                
        // The writer is closed whatever its origin, so each Writer can take only one marshal()
        // call.
        io.close();
    }
    
    /**
     * Writes the XML representation of the element to the given Writer.
     * @param io io target of the output
     * @param parentSp indentation written before the start tag
     * @exception java.io.IOException If the writer throws an exceptiong while writing.
     */   
    protected void writeXMLRepresentation(java.io.Writer io, String parentSp) throws java.io.IOException {        
        // Print out this start tag
        io.write(parentSp);
        // parentSp goes before the start tag only; the end tag follows the content on the same
        // line.
        io.write("<local");
                
        // Write the namespaces
        String pref = "";  // disable compiler warning message
        String ns = "" ;   // disable compiler warning message
        // Iteration follows HashMap order, not document order. A blank or empty prefix yields the
        // default form xmlns="uri"; prefix "p" with uri "u" yields xmlns:p="u". A newline and
        // eight spaces follow each declaration.
        for (java.util.Iterator it=namespaceMappings.keySet().iterator(); it.hasNext(); ) {
            pref = (String) it.next();
            ns = (String) namespaceMappings.get(pref);
            io.write(" xmlns");
            if (!pref.trim().equals("")) {
                io.write(":") ;
                io.write(pref);
            }
            io.write("=\"");
            io.write(ns);
            io.write("\"\n        ");  //leave some spaces  for alignment
        }
        
        // Print out the attributes
        if (idSet && id != null) {
            // '"', '<' and '&' are escaped in the attribute. For example, the id a"b&c is written
            // as id="a&quot;b&amp;c".
            io.write(" id=\""); 
            io.write(escapeAttributeValue(id)); 
            io.write("\"");
        }
               
        // Print out end tag
        if (getValue() != null) {
            // After unmarshal(), value is at least "", so a parsed element without text is written
            // as <local></local>. Only a value that is still null gives <local/>.
            io.write(">");
            io.write(escapeTextValue(getValue()));
            io.write("</local>\n");
        } else {
            io.write("/>\n");
        }
    }
    
    /** 
        * Escapes an attribute value so that it can be reused in a
    XML document. 
    * @param attributeValue to be escaped
    * @return escaped string 
    */
    private String escapeAttributeValue(String attributeValue) {
        // Quotation marks, ampersands and less-than signs are escaped.
        String escapedValue = attributeValue;
        // The length is re-read on each pass because the string grows. After a replacement the
        // index moves onto the character after the inserted '&'. The rest of the entity contains
        // no '"' or '&', so nothing is escaped twice. For example, a"b becomes a&quot;b.
        for (int checkposn=0; checkposn<escapedValue.length(); checkposn++) {
            if ( escapedValue.charAt(checkposn) == '"') {
                // Use &quot; to prevent the attribute from being ended prematurely
                escapedValue = escapedValue.substring(0, checkposn) + "&quot;"+escapedValue.substring(checkposn+1);
            } else if ( escapedValue.charAt(checkposn) == '<') {
                escapedValue = escapedValue.substring(0, checkposn) + "&lt;"+escapedValue.substring(checkposn+1);
            } else if ( escapedValue.charAt(checkposn) == '&') {
                escapedValue = escapedValue.substring(0, checkposn) + "&amp;"+escapedValue.substring(checkposn+1);
            }
        }
        return escapedValue;
    }
    
    /** 
        * Escapes an text value so that it can be reused in a
    XML document. 
    * @param textValue to be escaped
    * @return escaped string 
    */
    private String escapeTextValue(String textValue) {
        // In a (non CDATA) text value, '&' and '<' and '>' characters are escaped.
        String escapedValue = textValue;
        char curChar;
        // Same scanning rule as escapeAttributeValue(): each inserted entity starts at the current
        // index and the loop continues inside it, so its own '&' is never re-escaped. For example,
        // x<y&z becomes x&lt;y&amp;z. Quotes are left as they are.
        for (int checkposn=0; checkposn<escapedValue.length(); checkposn++) {
            curChar = escapedValue.charAt(checkposn);
            if ( curChar == '<') {
                escapedValue = escapedValue.substring(0, checkposn) + "&lt;"+escapedValue.substring(checkposn+1);
            } else if ( curChar == '>') {
                escapedValue = escapedValue.substring(0, checkposn) + "&gt;"+escapedValue.substring(checkposn+1);
            } else if ( curChar == '&') {
                escapedValue = escapedValue.substring(0, checkposn) + "&amp;"+escapedValue.substring(checkposn+1);
            }
        }
        return escapedValue;
    }
    
   
    /**
     * Sets the org.xml.sax.EntityResolver used during <tt>unmarshal</tt>. The EntityResolver
     * provides a method to resolve external entities which appear in an XML document,
     * such as when the DOCTYPE line contains a URL.  If the entity resolver is null, the
     * parser's default resolution is used.
     * @param resolver the EntityResolver for the SAX parser to use 
     */
    public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
        // Static, so the resolver applies to every later unmarshal() of this class in the JVM; it
        // is not reset after parsing.
        entityResolver = resolver;
    }
    
    /**
     * Sets the org.xml.sax.ErrorHandler to be used during <tt>unmarshal</tt>. Warnings,
     * errors and fatal errors reported by the parser are passed on to this handler,
     * which may throw an exception to stop parsing.  If it is null, they are not passed on.
     * @param handler the ErrorHandler for the SAX parser to use 
     */
    public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {
        // Static and shared by all unmarshal() calls. The parser reports to the LocalImpl
        // instance, which forwards to this handler. With null, warnings and non-fatal errors are
        // dropped and parsing goes on. Errors still end a validating parse.
        errorHandler = handler;
    }
    
   /**
     * Unmarshals an object from the given file.  Throws an exception if generated. 
     * @param file input file name object
     * @exception   IOException   
     */
    public static Local unmarshal(File file)
            throws IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }
    
    /**
     * Unmarshals an object from the given file.  Throws an exception if generated. 
    * @param file input file name object
    * @param validating whether the XML parser (not the unmarshaller) is to validate
    * @exception   IOException   
    */
    public static Local unmarshal(File file, boolean validating)
            throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validating);
    }
    
    /**
     * Unmarshals an object from the given InputStream.  Throws an exception if generated. 
     * @param iStream InputStream
     * @exception   IOException   
     */
    public static Local unmarshal(InputStream iStream) 
            throws IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(iStream), false);
    }

    /**
     * Unmarshals an object from the given InputStream.  Throws an exception if generated. 
    * @param iStream InputStream
    * @param validating whether the XML parser (not the unmarshaller) is to validate
    * @exception   IOException   
    */
    public static Local unmarshal(InputStream iStream, boolean validating) 
            throws IOException {
        return unmarshal(new InputSource(iStream), validating);
    }

    /**
     * Unmarshals an object from the given Reader, creating an instance
     * of this class which is initialized from the element.
     * @param io any Reader object
     * @exception IOException Any IO error encountered while creating the SAX XML Reader.
     */
    public static Local unmarshal(Reader io) 
            throws IOException {
        return unmarshal(io, false);  // Not validating
    }
    
    /**
     * Unmarshals an object from the given Reader, creating an instance
     * of this class which is initialized from the element.
     * @param io any Reader object
     * @param validating whether the XML parser (not the unmarshaller) is to validate
     * @exception IOException Any IO error encountered while creating the SAX XML Reader.
     */
    public static Local unmarshal(Reader io, boolean validating) 
            throws IOException {
        return unmarshal(new InputSource(io), validating);
    }

    private static Local unmarshal(InputSource iSource, boolean validating) 
            throws IOException {
        // Create the instance
        LocalImpl target = LocalImpl.newInstance();
        // validate feeds both the parser feature set below and the missing-DTD check in error()
        // and fatalError().
        target.setValidating(validating);   // Specify what the XML parser should do (not the unmarshaller)
        target.setCurrentUNode(target);        // The current unmarshallable node is this one
        // With no parent, endElement() on this root hands control to no other node, so later
        // callbacks stay with target.
        target.setParentUNode(null);        // Since this is what is returned to the caller of unmarshal(), set parent to null to end the parsing when the corresponding endElement() call is made on this object 
        
        // Create a new instance of the XML parser in a platform-independent way
        String parserClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        XMLReader parser = null;
        try {
            // The org.xml.sax.driver system property chooses the parser class, and Xerces is used
            // when it is unset. A class that cannot be loaded surfaces as a SAXException, which is
            // rethrown below as an IOException.
            parser = XMLReaderFactory.createXMLReader(parserClassName);
            
            // Setup various parser characteristics
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }                  
            // target, not the static errorHandler, is registered so that error() and fatalError()
            // can apply the validate/hasDTD rule before forwarding.
            parser.setErrorHandler(target);                 // Always use the error handler
            // Without this property startDTD() is never called, hasDTD stays false, and every
            // error in validating mode is reported as a missing DTD. A parser that does not
            // recognise the property throws here, and that becomes the "Could not load"
            // IOException.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", target);  // Receive the DOCTYPE through startDTD()
            parser.setContentHandler(target);     // Register the current class as the handler for the main document tags
        } catch (SAXException e) {
            throw(new IOException("Could not load XML parser: "+e.getMessage()));
        }            
        
        // Parse the XML from the Reader  
        try {
            // A parser that rejects the validation or namespace features throws a SAXException,
            // which is reported as "Error parsing XML document".
            parser.setFeature("http://xml.org/sax/features/validation", validating);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);             // Want XML name resolution  
            // Together these settings give startElement() a non-empty localName and leave xmlns
            // entries out of the attributes. The comparisons with "local" and "id" rely on both.
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);    // Don't want qualified names when namespaces are used
            try {
                // Switched off so that external general entities are not fetched; a parser that
                // rejects the feature fails the unmarshal.
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (SAXException e) {
                throw e;
            }
            parser.parse(iSource);
        } catch (SAXException e) {
            // Parse errors are cacught by the error handler which decides whether to throw the exception, so this means that
            // the error handler just threw an exception. 
            throw(new IOException("Error parsing XML document: "+e.getMessage()));
        }
        
        // target holds the attributes of at most the first local element, plus the trimmed text of
        // every characters() call it handled itself.
        return target;
    }

    /**
     * Getter method for the parent Unmarshallable.
     */	
    public Unmarshallable getParentUNode() {
       return parentUNode;
    }
    
    /**
     * setter method for the parent Unmarshallable
     * @parm pUNode the parent Unmarshallable of this Unmarshallable
     */
    public void setParentUNode(Unmarshallable pUNode) {
       parentUNode= pUNode;
    }

    /**
    * Returns the current Unmarshallable data member
    */
    public Unmarshallable getCurrentUNode() {
      return currentUNode;
    }

    /**
    * Sets the current Unmarshallable data member
    * @param cUNode the current UNode 
    */
    public void setCurrentUNode(Unmarshallable cUNode) {
        currentUNode = cUNode;
    }

    /**
     * Method which sets whether the XML parser used during unmarshalling is to verify the XML 
     * document (<b>true</b>) or not (<b>false</b>).  This does not determine the behaviour of the
     * unmarshal() method, only the XML parser that it uses.
     * @param validate a boolean specifying whether the XML parser is to verify the XML document
     */
    public void setValidating(boolean validate) {
        this.validate = validate;
    }
    
    // All of the SAX parsing callback methods

    /**
     * Called by the SAX parser at the start of the document (see interface SAX documentation)
     */
    public void startDocument() throws org.xml.sax.SAXException  {
        // Nothing to do
    }

    /**
     * Called by the SAX parser to supply a document locator (see interface SAX documentation)
     */
    public void setDocumentLocator(org.xml.sax.Locator locator) {
        // Nothing to do
    }
    
    /**
     * Called by the SAX parser when a namespace prefix mapping begins (see interface SAX documentation)
     */
    public void startPrefixMapping(java.lang.String prefix, java.lang.String uri) throws org.xml.sax.SAXException {
        // Mappings from any depth go into one map, and a later mapping of the same prefix replaces
        // the earlier URI. endPrefixMapping() is not overridden, so nothing is ever removed.
        namespaceMappings.put(prefix, uri);  // Maintain the full namespace mapping list
    }
    
    /**
     * SAX callback method.  Delegates to the current UNode if it is not this
     * instance; otherwise reads the attributes of the first <tt>local</tt> element.
     * (see interface SAX documentation).
     */
    public void startElement(java.lang.String uri, java.lang.String localName, 
                java.lang.String qName, org.xml.sax.Attributes attributes) 
                                           throws org.xml.sax.SAXException 
    {
        // Need to determine which class to delegate the work to
        org.xml.sax.ContentHandler child = getCurrentUNode();
        // While a child node is current, the child receives the event and this instance records
        // nothing.
        if (child != this) {
            child.startElement(uri, localName, qName, attributes); // Delegate to the current node
            return;
        }
        
        // Other elements are ignored
        if (localName.equals("local") && !thisNodeHandled) {      
            // check for the attributes
            int numAttributes = attributes.getLength();
            // Only the first element named local is read; a nested or later local element is
            // skipped once thisNodeHandled is true. Attributes match by local name, so an "id" in
            // any namespace is taken.
            for (int j=0; j<numAttributes; j++) {
                String attrLocalName = attributes.getLocalName(j);
                String attrValue = attributes.getValue(j);
                if (attrLocalName.equals("id")) {
                    this.setId(attrValue);  // Unknown attributes are ignored
                }
            }
            
            thisNodeHandled = true;
        }
    }
   
    /**
     * SAX callback method.  Delegates to the current UNode if it is not this
     * instance; otherwise finishes this element and makes the parent, if any,
     * its own current UNode.
     * @exception org.xml.sax.SAXException error thrown by the SAX via
     * the endElement method.
     * @param localName name of the element passed in (see SAX interface)
     */
     public void endElement(java.lang.String uri, java.lang.String localName, 
                java.lang.String  qName) 
            throws org.xml.sax.SAXException 
     {
        // Need to determine which class to delegate the work to
        org.xml.sax.ContentHandler child = getCurrentUNode();
        // Delegation mirrors startElement(); the current child hands control back by resetting its
        // parent's current node.
        if (child != this) {
            child.endElement(uri, localName, qName); // Delegate to the current node
            return;
        }
        
        // We know this is the endElement call for this local class, not a subclass.
        if (value == null) {
            // An element without text thus unmarshals to "" instead of null. This runs for the end
            // tag of every element seen while this instance is current, not only for local.
            value = "";
            // Value is null if no PCDATA was entered, so make value the empty string.
        } else {
            value = value.trim();
        }
        
        // The parent, if any, becomes its own current UNode again so that
        // it receives the following callbacks.
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        // Here the current node is this instance, so parent is its own parentUNode, which is null
        // for the instance returned by unmarshal().
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
     }
  
    /**
     * Character parser.
     * Adds the characters to the end of <tt>value</tt>, which endElement trims.  This method may
     * be called several times in between the start and end tags of the
     * PCDATA element, depending on the SAX implementation.
     * @param ch the character buffer to unmarshall into the value of this element.
     * @param start index of the first character in the buffer to be stored in the value.
     * @param length number of characters from the index start to be stored in the value.
     * @exception org.xml.sax.SAXException Thrown by the current UNode when delegating.
     */
    public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException 
    {
        // Need to determine which class to delegate the work to
        org.xml.sax.ContentHandler child = getCurrentUNode();
        if (child != this) {  // Is this?
            child.characters(ch, start, length); // No, so delegate to the current node
            return;
        }
            
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String addedContent = new String(ch, start, length);
        if (value == null) {
            // This is the first time this element was called
            // during this start and end tag combination
            value = addedContent;
        } else {
            // This is a continuation of an already started
            // element, so add this content to the end of 
            // the existing content.
            value = new StringBuffer(value).append(addedContent).toString();
        }
    }
    
    /**
     * Communicated to the parser in the call to setProperty (see interface SAX documentation)
     */
    public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {
        // Comments are ignored
    }

    /** 
     * Called by SAX for warnings; passes them on to the error handler, if any.
     * @param exception the informational warning as a SAXParseException
     * @exception org.xml.sax.SAXException If the error handler throws it
     */
    public void warning(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        // With no handler set, warnings are ignored.
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }

    /** 
     * Called by SAX for recoverable errors.  If we're validating and there's no DTD, we'll throw an exception;
     * otherwise the error is passed on to the error handler, if any, and rethrown
     * when validating without one.
     * @param exception the error as a SAXParseException
     * @exception org.xml.sax.SAXException If validating without a DTD or without an error handler,
     * or if the error handler throws it
     */
    public void error(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        // While validating without a recorded DOCTYPE, every error, whatever its cause, is
        // replaced by this fixed message and the static handler is not consulted. Only startDTD()
        // with a non-empty name sets hasDTD.
        if (validate && !hasDTD) {
            // Force the parser to throw an exception if it's in validating mode and there's no DTD 
            throw(new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference."));
        } else if (errorHandler != null) {
            // Let the error handler throw an exception if necessary
            errorHandler.error(exception);
        } else if (validate) {
            throw exception;
        }
    }
    
    /** 
     * Called by SAX for unrecoverable errors.  If we're validating and there's no DTD, we'll throw an exception;
     * otherwise the error is passed on to the error handler, if any.
     * @param exception the fatal error as a SAXParseException
     * @exception org.xml.sax.SAXException If validating without a DTD, or if the error handler throws it
     */
    public void fatalError(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        // Same rule as error(). Without a handler this returns normally; after a fatal error the
        // SAX contract treats the document as unusable.
        if (validate && !hasDTD) {
            // Force the parser to throw an exception if it's in validating mode and there's no DTD 
            throw(new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference."));
        } else if (errorHandler != null) {
            // Let the error handler throw an exception if necessary
            errorHandler.fatalError(exception);
        }
    }

    /**
     * Called by SAX at the DOCTYPE declaration.
     * Here we can record the DOCTYPE that will be output during marshalling.
     * Communicated to the parser in the call to setProperty (see interface SAX documentation)
     * @param entityName the name of the document type
     * @param publicID the public identifier of the DTD, or null
     * @param systemID the system identifier of the DTD, or null
     */
    public void startDTD(String entityName, String publicID, String systemID) throws org.xml.sax.SAXException {
        // A null or empty name clears the DOCTYPE but leaves hasDTD unchanged.
        if ( (entityName == null) || entityName.equals("") ) {
            docTypeString = "";
        } else {
            hasDTD = true;
            
            StringBuffer docType = new StringBuffer();
            docType.append("<!DOCTYPE ").append(entityName);
            boolean added = false;
            // ("local", "P", "s.dtd") gives <!DOCTYPE local PUBLIC "P" "s.dtd">. ("local", null,
            // "s.dtd") gives <!DOCTYPE local SYSTEM "s.dtd">. ("local", "P", null) gives <!DOCTYPE
            // local PUBLIC "P">. With neither id the result is <!DOCTYPE local>.
            if ( (publicID != null) && !publicID.equals("")) {
                docType.append(" PUBLIC \"").append(publicID).append("\"");
                added = true;
            }
            if ( (systemID !=null) && !systemID.equals("")) {
                if (!added) {
                    docType.append(" SYSTEM");
                }
                docType.append(" \"").append(systemID).append("\"");
            }
            docType.append(">");
            docTypeString = docType.toString();
        }
    }

    /**
     * Called by SAX at the end of the DTD declarations.
     * Communicated to the parser in the call to setProperty (see interface SAX documentation)
     */
    public void endDTD() throws org.xml.sax.SAXException {
        // Nothing to do
    }

    /**
     * Called by SAX immediately before it expands any entity.
     * Communicated to the parser in the call to setProperty (see interface SAX documentation)
     * @param entityName the name of entity being expanded
     */
    public void startEntity(String entityName) throws org.xml.sax.SAXException {
        // Nothing to do
    }
    
    /**
     * Called by SAX immediately after it expands any entity. 
     * Communicated to the parser in the call to setProperty (see interface SAX documentation)
     * @param entityName the name of entity being expanded
     */
     public void endEntity(String entityName) throws org.xml.sax.SAXException {
                // Nothing to do
    }
    
    /**
     * Called by SAX at the start of a CDATA section.
     * CDATA and PCDATA are treated the same, so nothing is done here.
     * Communicated to the parser in the call to setProperty (see interface SAX documentation)
     */
    public void startCDATA() throws org.xml.sax.SAXException {
        // Nothing to do
    }

    /**
     * Called by SAX at the end of a CDATA section.
     * CDATA and PCDATA are treated the same, so nothing is done here.
     * Communicated to the parser in the call to setProperty (see interface SAX documentation)
     */
    public void endCDATA() throws org.xml.sax.SAXException {
        // Nothing to do
    }

}
