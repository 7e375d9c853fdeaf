/*
 * Holds the text and optional id attribute of a single env-entry-type element, reads it from XML
 * through SAX callbacks, and writes it back as XML. Each unmarshal overload wraps its input in an
 * InputSource and reaches the private unmarshal. That method takes an instance from newInstance,
 * makes it the parser's content, error and lexical handler, and parses. During the parse,
 * startElement keeps the id, characters appends text, endElement trims it, and startDTD stores the
 * DOCTYPE. marshal writes the declaration, the stored DOCTYPE and the element. The prototype,
 * entity resolver and error handler are static and shared by all instances and parses of this
 * class.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.ext.LexicalHandler;

public class EnvEntryTypeImpl 
    extends org.xml.sax.helpers.DefaultHandler
    implements java.lang.Cloneable,
               Unmarshallable,
               LexicalHandler,
               org.objectweb.jonas_ejb.deployment.xml.EnvEntryType
         
{

    // fields
    private String value;
    private boolean valueSet = false;
    private String id;
    private boolean idSet = false;
    /**
     * The DOCTYPE line that marshal writes after the XML declaration. It is filled by startDTD or
     * setDocType and is empty when neither supplied a root name.
     */
    private String docTypeString = "";
    /**
     * When null, marshal both declares and encodes UTF-8.
     */
    private String outputEncoding;


  
    /**
     * Events are handled here while this equals the object itself; otherwise startElement,
     * endElement and characters forward them to it.
     */
    private Unmarshallable currentUNode;  
    /**
     * The node made current again when this element's end tag arrives. unmarshal leaves it null,
     * so a top-level parse hands nothing back.
     */
    private Unmarshallable parentUNode; 
    /**
     * Lets only the first env-entry-type start tag seen while this node is current contribute its
     * id; later matching tags are skipped.
     */
    private boolean thisNodeHandled = false;
    /**
     * Becomes true only when startDTD receives a non-empty root name. A validating parse without
     * it is rejected in error and fatalError.
     */
    private boolean hasDTD = false; 
    private boolean validate = false; 
    /**
     * Filled during parsing by startPrefixMapping and replayed as xmlns attributes by
     * writeXMLRepresentation.
     */
    private Map namespaceMappings = new HashMap();
    /**
     * Static fields: a resolver or handler set here is used by every later unmarshal of this
     * class.
     */
    private static org.xml.sax.EntityResolver entityResolver;
    private static org.xml.sax.ErrorHandler errorHandler;

  
    public static void setPrototype(org.objectweb.jonas_ejb.deployment.xml.EnvEntryTypeImpl prototype) {
        EnvEntryTypeImpl.prototype = prototype;
    }

    /**
     * With a prototype set, the new object is a shallow clone that inherits its value, id,
     * encoding and DOCTYPE. The namespace map is copied so that mappings added during a parse stay
     * out of the prototype. Without a prototype, the default constructor is used.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.EnvEntryTypeImpl newInstance() {
        try { 
            if (prototype == null) {
                return new org.objectweb.jonas_ejb.deployment.xml.EnvEntryTypeImpl();
            }
            org.objectweb.jonas_ejb.deployment.xml.EnvEntryTypeImpl copy = (org.objectweb.jonas_ejb.deployment.xml.EnvEntryTypeImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy; 
        } catch (java.lang.CloneNotSupportedException clon) {
            return null;
        }

    } 
    private static org.objectweb.jonas_ejb.deployment.xml.EnvEntryTypeImpl prototype = null;

  
    /** Creates a new EnvEntryTypeImpl object.*/
    public EnvEntryTypeImpl() {
         
         
         
    }

    // Methods

  

    public String getValue() {
        return this.value;
    }
  

    public void setValue(String value) {
        this.value = value;
        valueSet = true;
    }
  

    public String getId() {
        return this.id;
    }
  

    public void setId(String id) {
        this.id = id;
        idSet = true;
    }
  

    public void setDocType(String rootElement, String publicId, String systemId) {
        try{
            startDTD( rootElement, publicId, systemId );
        } catch(org.xml.sax.SAXException ex) {
            // XXX logging
        }
    }
  

    public void setOutputEncoding(String encoding) {
        outputEncoding = encoding;
    }
  

  
    public void marshal(java.io.File file)
        throws java.io.IOException 
    {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new java.io.OutputStreamWriter(new java.io.FileOutputStream(file),
                                               outputEncoding != null ? outputEncoding : "UTF-8"));
    }
  

  
    public void marshal(java.io.OutputStream out)
        throws java.io.IOException
    {
        // The encoding falls back to UTF-8, the same name marshal(Writer) declares. An encoding
        // name the platform does not support throws UnsupportedEncodingException here.
        marshal(new java.io.OutputStreamWriter(out,
                                               outputEncoding != null ? outputEncoding : "UTF-8"));
    }
  

  
    public void marshal(java.io.Writer out)
        throws java.io.IOException 
    {
        // Example with encoding ISO-8859-1 and no DOCTYPE: <?xml version="1.0"
        // encoding="ISO-8859-1"?>, a blank line, an empty line where the DOCTYPE would go, then
        // the element.
        out.write("<?xml version=\"1.0\" ");
      
        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        } else {
            out.write("encoding=\"" + "UTF-8" + "\"?>\n\n");
        }
        out.write(docTypeString);
        out.write("\n");
      
        writeXMLRepresentation(out, "");
      
        // Flush and close the writer
        out.flush();
        // Closing the writer closes whatever it wraps, including the caller's stream, so nothing
        // more can be written to it afterwards.
        out.close();
      
    }
  

  
    /**
     * Default implementation of an internal marshalling method. Puts
     * out the XML representation of the contents of this object, but
     * not the &lt;?xml&gt;declaration, the DTD or the root element
     * declaration. Subclasses may elect to override this to change
     * the way the XML representation is written out.
     *
     * @param out the Writer to marshal the XML representation to.
     * @param indent the indentation string (tabs, spaces, etc)
     *               prepended to the textual representation.
     */
    protected void writeXMLRepresentation(java.io.Writer out, String indent)
        throws java.io.IOException 
    {
        // Example: value java.lang.String, no id and no namespace mappings give
        // <env-entry-type>java.lang.String</env-entry-type> followed by a newline.
        out.write(indent);
        out.write("<env-entry-type");

        // Write namespace declaration
        Iterator iter = namespaceMappings.keySet().iterator();
        // The declaration order follows HashMap iteration and is not guaranteed to match the
        // parsed document.
        while (iter.hasNext()) {
            String prefix = (String)iter.next();
            String namespaceURI = (String)namespaceMappings.get(prefix);
            out.write(" xmlns");
            // An empty or blank prefix means the default namespace, written as a plain xmlns
            // attribute.
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(namespaceURI);
            out.write("\"\n        ");
        }
        // The id attribute appears only after setId has been called, by a caller or by
        // startElement, and only while the id is not null.
        if (idSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }
      
        // A value of null gives a self-closing tag. After a parse the value is at least "", so the
        // element is written with an opening and a closing tag.
        if (getValue() != null) {
                
            out.write(">");
            out.write(escapeTextValue(getValue()));
            out.write("</env-entry-type>\n");
                
        } else {
      
            out.write("/>\n");
        }
      
    }

  

  

    /**
     * Replaces each double quote, ampersand and less-than sign with its entity. The scan resumes inside the inserted entity, which
     * holds no quote. Example: a"b gives a&quot;b.
     */
    private String escapeAttributeValue(String str) {
        String newStr = str;
        int index;
        for (index = 0; index < newStr.length(); index++) {
            char c = newStr.charAt(index);
            if (c == '"') {
                newStr = newStr.substring(0, index) 
                         + "&quot;" 
                         + newStr.substring(index + 1);
            } else if (c == '<') {
                newStr = newStr.substring(0, index) 
                         + "&lt;" 
                         + newStr.substring(index + 1);
            } else if (c == '&') {
                newStr = newStr.substring(0, index) 
                         + "&amp;" 
                         + newStr.substring(index + 1);
            } 
        }
        return newStr;
    }

    /**
     * Escapes '&', '<' and '>'. Example: a>b gives a&gt;b.
     */
    private String escapeTextValue(String str) {
        // Unlike escapeAttributeValue, double quotes are kept as they are, since element text does
        // not need them escaped.
        String newStr = str;
        int index;
        for (index = 0; index < newStr.length(); index++) {
            char c = newStr.charAt(index);
            if (c == '&') {
                newStr = newStr.substring(0, index) 
                         + "&amp;" 
                         + newStr.substring(index + 1);
            } else if (c == '<') {
                newStr = newStr.substring(0, index) 
                         + "&lt;" 
                         + newStr.substring(index + 1);
            } else if (c == '>') {
                newStr = newStr.substring(0, index) 
                         + "&gt;" 
                         + newStr.substring(index + 1);
            } 
        }
        return newStr;
    }

  

    // Class methods
  

  
    public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
        entityResolver = resolver;
    }
  

  
    public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {
        errorHandler = handler;
    }
  

  
    public static org.objectweb.jonas_ejb.deployment.xml.EnvEntryType unmarshal(java.io.File file)
        throws java.io.IOException
    {
        // Validation is off for the one-argument overloads; every overload ends in the private
        // unmarshal(InputSource, boolean).
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
    }
  

  
    public static org.objectweb.jonas_ejb.deployment.xml.EnvEntryType unmarshal(java.io.File file, boolean validate)
        throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validate);
    }
  

  
    public static org.objectweb.jonas_ejb.deployment.xml.EnvEntryType unmarshal(java.io.InputStream in)
        throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(in), false);
    }
  

  
    public static org.objectweb.jonas_ejb.deployment.xml.EnvEntryType unmarshal(java.io.InputStream in, boolean validate)
        throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(in), validate);
    }
  

  
    public static org.objectweb.jonas_ejb.deployment.xml.EnvEntryType unmarshal(java.io.Reader reader)
        throws java.io.IOException 
    {
        return unmarshal(reader, false);
    }
  

  
    public static org.objectweb.jonas_ejb.deployment.xml.EnvEntryType unmarshal(java.io.Reader reader, boolean validate)
        throws java.io.IOException 
    {
        return unmarshal(new org.xml.sax.InputSource(reader), validate);
    }

    private static org.objectweb.jonas_ejb.deployment.xml.EnvEntryType unmarshal(org.xml.sax.InputSource source, boolean validate)
        throws java.io.IOException 
    {

        // The instance starts as its own current node with no parent, so it handles every event
        // itself.
        org.objectweb.jonas_ejb.deployment.xml.EnvEntryTypeImpl eetI = newInstance();
        eetI.setValidating(validate);    
        eetI.setCurrentUNode(eetI);
        eetI.setParentUNode(null);
    
        org.xml.sax.XMLReader saxReader = null;
        // Uses the org.xml.sax.driver system property when set, otherwise the Xerces parser class
        // name. If that class cannot be loaded, the caller gets an IOException.
        String parserClass = System.getProperty("org.xml.sax.driver",
                                                "org.apache.xerces.parsers.SAXParser");

        // See if we have a SAX implementation loaded
        try {
            saxReader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserClass);
            if (entityResolver != null) {
                saxReader.setEntityResolver(entityResolver);
            }
            // Routing errors here first lets the DTD check in error and fatalError run before any
            // static handler.
            saxReader.setErrorHandler(eetI);
            // Register as a lexical handler to receive comments
            saxReader.setProperty("http://xml.org/sax/properties/lexical-handler", eetI);
            saxReader.setContentHandler(eetI);
        } catch (org.xml.sax.SAXException e) {
            throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
        }
    
    
        try {
            // Enable validation
            saxReader.setFeature("http://xml.org/sax/features/validation", 
                                 validate);
            // Namespace mode is needed because startElement compares localName. With prefixes off,
            // xmlns attributes come through startPrefixMapping instead of the attribute list.
            saxReader.setFeature( "http://xml.org/sax/features/namespaces",
                                 true);
            saxReader.setFeature("http://xml.org/sax/features/namespace-prefixes",
                                 false);
            // Turning off external entities and non-validating external DTD loading keeps the
            // parser from fetching resources that the document names.
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities",
                                 false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities",
                                 false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                                 false);
            saxReader.parse(source);
        } catch (org.xml.sax.SAXException e2) {
            // Every SAXException, including an unsupported feature or a rejection from error or
            // fatalError, is reported as an IOException that carries only its message.
            throw new java.io.IOException("Error parsing XML document: " + e2.getMessage());
        }

        // The instance is returned whatever the root element's name; text under another root is
        // still collected into value.
        return eetI;
    }
  

    // Unmarshalling SAX callback methods


    public Unmarshallable getParentUNode() {
        return parentUNode;
    }

  

  

    public void setParentUNode(Unmarshallable parent) {
        this.parentUNode = parent;
    }

  

  

    public Unmarshallable getCurrentUNode() {
        return currentUNode;
    }

  

  

    public void setCurrentUNode(Unmarshallable child) {
        this.currentUNode = child;
    }

  

  

    public void setValidating (boolean validate) {
        this.validate = validate;
    }

  

  
    public void startDocument() throws org.xml.sax.SAXException {
    }

 

  
    public void setDocumentLocator(org.xml.sax.Locator locator) {
    }

 

  
    public void startPrefixMapping(String prefix, 
                                   String namespaceURI) 
        throws org.xml.sax.SAXException 
    {
        // A single map serves the whole parse, so the same prefix mapped twice keeps only the URI
        // reported last.
        namespaceMappings.put(prefix, namespaceURI);
    }

 

    public void startElement(String namespaceURI, 
                             String localName,
                             String qName,
                             org.xml.sax.Attributes attributes)
        throws org.xml.sax.SAXException
    {
        org.xml.sax.ContentHandler childHandler = getCurrentUNode();
        
        if (childHandler != this) {
            childHandler.startElement(namespaceURI, localName, qName, attributes);
            return;
        } 
        
        // Only the id attribute is taken from the attribute list; other attributes are discarded
        // and not written back by marshal.
        if (localName.equals("env-entry-type") && !thisNodeHandled) {
            int length = attributes.getLength();
            for (int i = 0; i < length; i++) {
                String attrLocalName = attributes.getLocalName(i);
                String value = attributes.getValue(i);

                if (attrLocalName.equals("id")) {
                    setId(value);
                }
            }
            thisNodeHandled = true;
            return;
        } 
  
    }

 

    public void endElement(String namespaceURI, 
                           String localName,
                           String qName)
        throws  org.xml.sax.SAXException
    {
        org.xml.sax.ContentHandler childHandler = getCurrentUNode();
        
        if (childHandler != this) {
            childHandler.endElement(namespaceURI, localName, qName);
            return;
        } 
        
        // Applies at each end tag while this node is current, and trimming twice gives the same
        // result. Example: "  int  " becomes "int", and an element without text becomes "".
        if (value == null)
            value = "";
        else
            value = value.trim();
        
        // Making the parent current again returns the following events to the enclosing node.
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        
        if(parent != null)
            parent.setCurrentUNode(parent);
        
    }

 

  
    public void characters(char[] ch, int start, int length) 
        throws org.xml.sax.SAXException 
    {
        org.xml.sax.ContentHandler childHandler = getCurrentUNode();
        
        if (childHandler != this) {
            childHandler.characters(ch, start, length);
            return;
        } 
        
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String val = new String(ch, start, length);
        // Example: chunks " x" and "y " give " xy " here, which endElement turns into "xy".
        if (value == null) 
            value = val;
        else
            value = new StringBuffer(value).append(val).toString();
    }

 

    // Lexical Handler methods
    public void comment(char[] ch, int start, int length) 
        throws org.xml.sax.SAXException 
    {
    }

 

    public void warning(org.xml.sax.SAXParseException exception) 
        throws org.xml.sax.SAXException 
    {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }

  
    public void error(org.xml.sax.SAXParseException exception) 
        throws org.xml.sax.SAXException 
    {
        // When validating without a DOCTYPE, the first reported error ends the parse with a
        // message asking for a DTD, whatever the original error was.
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        
        // A static handler decides for itself whether to throw. Without one, recoverable errors
        // end the parse only in validating mode.
        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (validate) {
            throw exception;
        }
    }

  
    public void fatalError(org.xml.sax.SAXParseException exception) 
        throws org.xml.sax.SAXException 
    {
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        
        // With no static handler set, this method returns without throwing once the DTD check has
        // passed.
        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }



    }

    public void startDTD(String rootElement, String publicId, String systemId) 
        throws org.xml.sax.SAXException 
    {
        // Examples: root r and public P give <!DOCTYPE r PUBLIC "P">. Root r, public P and system
        // S give <!DOCTYPE r PUBLIC "P" "S">. Root r with system S only gives <!DOCTYPE r SYSTEM
        // "S">.
        if(rootElement != null && !rootElement.equals("")) {
            hasDTD = true;
            boolean hasPrecedingPublic = false;
            StringBuffer docTypeStringBuffer = new StringBuffer();
            docTypeStringBuffer.append("<!DOCTYPE ")
                .append(rootElement);
      
            if(publicId != null && !publicId.equals("")) {
                docTypeStringBuffer.append(" PUBLIC \"")
                    .append(publicId)
                    .append("\"");
                hasPrecedingPublic = true;
            }
      
            if(systemId != null && !systemId.equals("")) {
                if(!hasPrecedingPublic) {
                    docTypeStringBuffer.append(" SYSTEM") ;
                } 
                docTypeStringBuffer.append(" \"")
                    .append(systemId)
                    .append("\"");
            }
            docTypeStringBuffer.append(">");
            docTypeString = docTypeStringBuffer.toString();
            
        } else {
            // A missing root clears the stored DOCTYPE, while hasDTD keeps any earlier true value.
            docTypeString = "";
        }
    }

 

    public void endDTD() throws org.xml.sax.SAXException {
    }

 

    public void startEntity(String name) throws org.xml.sax.SAXException {
    }

 

    public void endEntity(String name) throws org.xml.sax.SAXException {
    }

 

    /**
     * CDATA sections are not marked; their text arrives through characters and is escaped on
     * output like other text.
     */
    public void startCDATA() throws org.xml.sax.SAXException {
    }

 

    public void endCDATA() throws org.xml.sax.SAXException {
    }
}
