package org.objectweb.jonas_ejb.deployment.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

/**
 * Class EjbClientJarImpl: the ejb-client-jar element of an ejb-jar descriptor.
 */
public class EjbClientJarImpl extends org.xml.sax.helpers.DefaultHandler
    implements Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_ejb.deployment.xml.EjbClientJar {
    
    /**
     * Field thisNodeHandled
     */
    private boolean thisNodeHandled = false;
    
    /**
     * Field value
     */
    private java.lang.String value;

    /**
     * Field id
     */
    private java.lang.String id;
    
    /**
     * Document Type String for Marshalling.
     */
    private String docTypeString;
    
    /**
     * Output encoding for Marshalling.
     */
    private String outputEncoding;
    
    /**
     * Method setCurrentUNode
     */
    public void setCurrentUNode(Unmarshallable curr) {
        currentUNode = curr;
        return;
    }
    
    /**
     * Field currentUNode
     */
    private Unmarshallable currentUNode;
    
    /**
     * Method setParentUNode
     */
    public void setParentUNode(Unmarshallable parent) {
        parentUNode = parent;
        return;
    }
    
    /**
     * Field parentUNode
     */
    private Unmarshallable parentUNode;
    
    /**
     * Method getParentUNode
     */
    public Unmarshallable getParentUNode() {
        return parentUNode;
    }
    
    /**
     * Method getCurrentUNode
     */
    public Unmarshallable getCurrentUNode() {
        return currentUNode;
    } //-- Unmarshallable getCurrentUNode() 
    
    //-----------/
    //- Methods -/
    //-----------/
    
    /**
     * Method setValue
     * 
     * @param value
     * 
     */
    public void setValue(java.lang.String value) {
        this.value = value;
        
        valueSet = true;
    } //-- void setValue(java.lang.String) 
    
    /**
     * Method getValue
     * 
     * @return value
     * 
     */
    public java.lang.String getValue() {
        return this.value;
    } //-- java.lang.String getValue() 
    
    /**
     * Method setId
     * 
     * @param id
     * 
     */
    public void setId(java.lang.String id) {
        this.id = id;
        
        idSet = true;
    } //-- void setId(java.lang.String) 
    
    /**
     * Method getId
     * 
     * @return id
     * 
     */
    public java.lang.String getId() {
        return this.id;
    } //-- java.lang.String getId() 
    
    /**
     * Method setDocType
     *
     * @param name
     * @param publicId
     * @param sysId
     */
    public void setDocType(String name, String publicId, String sysId) {
        try {
            // On this path startDTD only builds docTypeString and sets hasDTD. Its shown body
            // throws nothing, so the catch stays empty.
            startDTD(name, publicId, sysId);
        }
        catch (org.xml.sax.SAXException ex) {
        }
    } //-- void setDocType(String, String, String) 
    
    /**
     * Method setOutputEncoding
     *
     * @param encoding
     */
    public void setOutputEncoding(String encoding) {
        outputEncoding = encoding;
    } //-- void setOutputEncoding(String)
        
    /**
     * Method marshal
     *
     * @param file
     * @throws IOException
     */
    public void marshal(java.io.File file)
        throws java.io.IOException
    {
        java.io.OutputStream writer = new java.io.FileOutputStream(file);
        marshal(writer);
    } //-- void marshal(java.io.File)

    /**
     * Method marshal
     *
     * @param out
     * @throws IOException
     */
    public void marshal(java.io.OutputStream out)
        throws java.io.IOException
    {
        java.io.Writer writer = new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8");
        marshal(writer);
    } //-- void marshal(java.io.OutputStream)

    /**
     * Method marshal
     *
     * @param writer
     * @throws IOException
     */
    public void marshal(java.io.Writer writer)
        throws java.io.IOException
    {
        // The declaration names outputEncoding, or UTF-8 when it is unset. Only the text changes,
        // not the writer's charset.
        writer.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            writer.write("encoding=\"");
            writer.write(outputEncoding);
            writer.write("\"?>\n\n");
        } else {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }
        // docTypeString is "" unless startDTD or setDocType saw a name, which leaves a blank line
        // before the element.
        writer.write(docTypeString);
        writer.write("\n");
        writeXMLRepresentation(writer, "");
        writer.flush();
        // The writer is closed after writing, including one passed in by the caller and the stream
        // under marshal(OutputStream).
        writer.close();
    } //-- void marshal(java.io.Writer)

    /**
     * Method writeXMLRepresentation
     *
     * @param writer
     * @param prefix
     * @throws IOException
     */
    protected void writeXMLRepresentation(java.io.Writer writer, String prefix)
        throws java.io.IOException
    {
        writer.write(prefix);
        String pre = "<ejb-client-jar";
        writer.write(pre);
        
        Iterator iter = namespaceMappings.keySet().iterator();
        
        for ( ; iter.hasNext(); ) {
            String key = (String)iter.next();
            String value = (String)namespaceMappings.get(key);
            
            writer.write(" xmlns");
            
            // A blank prefix is the default namespace: "" gives xmlns="uri", and "j" gives
            // xmlns:j="uri".
            if (!key.trim().equals("")) {
                writer.write(":");
                writer.write(key);
            }
            
            writer.write("=\"");
            writer.write(value);
            // Each declaration ends with a newline and an indent, so whatever follows starts on
            // its own line.
            writer.write("\"\n        ");
        }

        
        // The id attribute is written only after setId has been called, whether during unmarshal
        // or directly.
        if ( idSet && id != null) {
            pre = " ";
            writer.write(pre);
            writer.write("id=\"");
            pre = escapeAttributeValue(id);
            writer.write(pre);
            writer.write("\"");
        }
        
        // A null value gives an empty tag "/>". Any other value, including "", gives open and
        // close tags around the escaped text.
        if (getValue() != null) {
            writer.write(">");
            pre = escapeTextValue(getValue());
            writer.write(pre);
            writer.write("</ejb-client-jar>\n");
        } 
        else {
            writer.write("/>\n");
        }
    } //-- void writeXMLRepresentation(java.io.Writer, String)
      

    /**
     * escapes '"' in attribute values
     * @param value
     * @return The escaped string
     */
    private String escapeAttributeValue(String value) {
        int idx = 0;
        String str = value;
        while (idx < str.length()) {
            // Each '"' becomes &quot;, e.g. a"b gives a&quot;b. idx then moves past '&', and the
            // inserted "quot;" holds no quote, so nothing is replaced twice.
            if (str.charAt(idx) == '"') {
                str = new StringBuffer()
                    .append(str.substring(0,idx))
                    .append("&quot;")
                    .append(str.substring(idx + 1))
                    .toString();
            } else if (str.charAt(idx) == '&') {
                str = new StringBuffer()
                    .append(str.substring(0,idx))
                    .append("&amp;")
                    .append(str.substring(idx + 1))
                    .toString();
            } else if (str.charAt(idx) == '<') {
                str = new StringBuffer()
                    .append(str.substring(0,idx))
                    .append("&lt;")
                    .append(str.substring(idx + 1))
                    .toString();
            }
            idx++;
        }
        return str;
    }
        

    /**
     * escapes '&', '<' and '>' in element text values
     * @param value
     * @return The escaped string
     */
    private String escapeTextValue(String value) {
        int idx = 0;
        String str = value;
        while (idx < str.length()) {
            char ch = str.charAt(idx);
            // '&', '<' and '>' become &amp;, &lt; and &gt;, e.g. a<b gives a&lt;b. The inserted entity text
            // holds neither character, so the scan never replaces it again.
            if (ch == '<') {
                str = new StringBuffer()
                    .append(str.substring(0,idx))
                    .append("&lt;")
                    .append(str.substring(idx + 1))
                    .toString();
            } else if (ch == '>') {
                str = new StringBuffer()
                    .append(str.substring(0,idx))
                    .append("&gt;")
                    .append(str.substring(idx + 1))
                    .toString();
            } else if (ch == '&') {
                str = new StringBuffer()
                    .append(str.substring(0,idx))
                    .append("&amp;")
                    .append(str.substring(idx + 1))
                    .toString();
            }
            idx++;
        }
        return str;
    }    
    /**
     * Method unmarshal
     *
     * @param file
     * @return The unmarshalled ejb-client-jar element.
     * @throws IOException
     */
    public static org.objectweb.jonas_ejb.deployment.xml.EjbClientJar unmarshal(java.io.File file)
        throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
    } //-- EjbClientJar unmarshal(java.io.File)

    /**
     * Method unmarshal
     *
     * @param file
     * @param validating
     * @return The unmarshalled ejb-client-jar element.
     * @throws IOException
     */
    public static org.objectweb.jonas_ejb.deployment.xml.EjbClientJar unmarshal(java.io.File file, boolean validating)
        throws java.io.IOException
    {
       return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validating);
    } //-- EjbClientJar unmarshal(java.io.File, boolean)

    /**
     * Method unmarshal
     *
     * @param in
     * @return The unmarshalled ejb-client-jar element.
     * @throws IOException
     */
    public static org.objectweb.jonas_ejb.deployment.xml.EjbClientJar unmarshal(java.io.InputStream in)
        throws java.io.IOException
    {
       return unmarshal(new org.xml.sax.InputSource(in), false);
    } //-- EjbClientJar unmarshal(java.io.InputStream)

    /**
     * Method unmarshal
     *
     * @param in
     * @param validating
     * @return The unmarshalled ejb-client-jar element.
     * @throws IOException
     */
    public static org.objectweb.jonas_ejb.deployment.xml.EjbClientJar unmarshal(java.io.InputStream in, boolean validating)
        throws java.io.IOException
    {
       return unmarshal(new org.xml.sax.InputSource(in), validating);
    } //-- EjbClientJar unmarshal(java.io.InputStream, boolean)

    /**
     * Method unmarshal
     *
     * @param reader
     * @return The unmarshalled ejb-client-jar element.
     * @throws IOException
     */
    public static org.objectweb.jonas_ejb.deployment.xml.EjbClientJar unmarshal(java.io.Reader reader)
        throws java.io.IOException
    {
       return unmarshal(reader, false);
    } //-- EjbClientJar unmarshal(java.io.Reader)

    /**
     * Method unmarshal
     *
     * @param reader
     * @param validating
     * @return The unmarshalled ejb-client-jar element.
     * @throws IOException
     */
    public static org.objectweb.jonas_ejb.deployment.xml.EjbClientJar unmarshal(java.io.Reader reader, boolean validating)
        throws java.io.IOException
    {
       return unmarshal(new org.xml.sax.InputSource(reader), validating);
    }

    private static org.objectweb.jonas_ejb.deployment.xml.EjbClientJar unmarshal(org.xml.sax.InputSource source, boolean validating)
        throws java.io.IOException
    {
       EjbClientJarImpl result =
       newInstance();
       org.xml.sax.XMLReader parser;

       result.setValidating(validating);
       // The result must be its own current node before parsing, or startElement, characters and
       // endElement would delegate instead of handling the element.
       result.setCurrentUNode(result);
       result.setParentUNode(null);

        // The SAX driver class comes from the org.xml.sax.driver system property, falling back to
        // the Xerces parser.
        String parserClass = System.getProperty("org.xml.sax.driver",
            "org.apache.xerces.parsers.SAXParser");

       // parser initialization

        try
        {
            parser = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(
                parserClass);
            // entityResolver is static, so the last resolver set applies to every later unmarshal.
            if (entityResolver != null)
            {
                parser.setEntityResolver(entityResolver);
            }
            parser.setErrorHandler(result);
            // The DOCTYPE reaches startDTD only through the LexicalHandler, so this registration
            // is what lets hasDTD and docTypeString be set while parsing.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler",
                result);
          
           parser.setContentHandler(result);
         
        }
        catch(org.xml.sax.SAXException e)
        {
            throw new java.io.IOException("Could not load XML parser: " +
                e.getMessage());
        }


       try
       {
          parser.setFeature("http://xml.org/sax/features/validation",
            validating);
          parser.setFeature("http://xml.org/sax/features/namespaces", true);
          parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
          // External entities are neither loaded nor expanded. Namespaces are on so localName is
          // filled and prefix mappings reach startPrefixMapping.
          parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
          parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          parser.parse(source);
       }
       catch(org.xml.sax.SAXException e)
       {
          // SAX failures, including those thrown from error or fatalError, reach the caller as
          // IOException carrying only the message.
          throw new java.io.IOException("Error parsing XML document: " +
                e.getMessage());
       }
       return result;

    } //-- EjbClientJar unmarshal(java.io.Reader, boolean)

    /**
     * Method setValidating
     *
     * @param v
     */
    public void setValidating(boolean v) {
        validate = v;
    } //-- void setValidating(boolean)

    /**
     * Method setEntityResolver
     *
     * @param resolver
     */
    public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
        // Static: applies to every later unmarshal, for all instances.
        entityResolver = resolver;
    } //-- void setEntityResolver(org.xml.sax.EntityResolver)

    /**
     * Method setErrorHandler
     *
     * @param handler
     */
    public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {
        // Static: applies to every later unmarshal, for all instances.
        errorHandler = handler;
    } //-- void setErrorHandler(org.xml.sax.ErrorHandler)

    /**
     * Constructor; newInstance() also honours a prototype if one is set.
     */
    public EjbClientJarImpl() {
        super();
        valueSet = false;
        idSet = false;
	
        docTypeString = "";
	hasDTD = false;

        validate = false;
        namespaceMappings = new HashMap();
    } //-- void EjbClientJarImpl()



    private boolean hasDTD;

    /**
     * Field valueSet
     */
    private boolean valueSet;

    /**
     * Field idSet
     */
    private boolean idSet;

    /**
     * Field validate for SAX validation
     */
    private boolean validate;

    /**
     * Field namespaceMappings for SAX namespace mapping
     */
    private Map namespaceMappings;

    /**
     * Method startDocument
     *
     * @throws SAXException 
     */
    public void startDocument()
        throws org.xml.sax.SAXException {
    } //-- void startDocument()

    /**
     * Method startDTD
     *
     * @param name
     * @param publicId
     * @param systemId
     * @throws SAXException
     */
    public void startDTD(java.lang.String name,
                         java.lang.String publicId,
                         java.lang.String systemId)
        throws org.xml.sax.SAXException
    {
	// -- generate DocType string
	if ((name == null) || (name.equals(""))) {
	    // A null or empty name clears the doctype and leaves hasDTD unchanged.
	    docTypeString = "";
	    return;
	}
	hasDTD = true;
        StringBuffer sb = new StringBuffer();
        boolean publicIdPresent = false;
        // For example, ("ejb-jar", "P", "S") gives <!DOCTYPE ejb-jar PUBLIC "P" "S">, and
        // ("ejb-jar", null, "S") gives <!DOCTYPE ejb-jar SYSTEM "S">.
        sb.append("<!DOCTYPE ").append(name);
        if ((publicId != null) && (!publicId.equals(""))) {
            sb.append(" PUBLIC \"").append(publicId).append("\"");
            publicIdPresent = true;
        }
        if ((systemId != null) && (!systemId.equals(""))) {
            if (!publicIdPresent) {
                sb.append(" SYSTEM");
            }
            sb.append(" \"").append(systemId).append("\"");
        }
        sb.append(">");
        docTypeString = sb.toString();
    } //-- void startDTD()

    /**
     * Method endDTD
     *
     * @throws SAXException
     */
    public void endDTD() throws org.xml.sax.SAXException {
    } //-- void endDTD()

    /**
     * Method setDocumentLocator
     *
     * @param loc
     */
    public void setDocumentLocator(org.xml.sax.Locator loc) {
    } //-- void setDocumentLocator(org.xml.sax.Locator)

    /**
     * Method startPrefixMapping
     *
     * @param prefix
     * @param uri
     * @throws SAXException
     */
    public void startPrefixMapping(java.lang.String prefix, java.lang.String uri)
        throws org.xml.sax.SAXException
    {
        // Every prefix declared in the parsed document is kept and written back on the
        // ejb-client-jar element. A repeated prefix keeps its last URI.
        namespaceMappings.put(prefix, uri);
    } //-- void startPrefixMapping(java.lang.String, java.lang.String)

    /**
     * Method startElement
     *
     * @param namespaceURI
     * @param localName
     * @param qName
     * @param atts
     * @throws SAXException 
     */
    public void startElement(String namespaceURI, String localName, String qName,
                             org.xml.sax.Attributes atts)
        throws org.xml.sax.SAXException
    {

        // Events go to whichever node is current. Only while this node is current are they handled
        // below.
        Unmarshallable handler = getCurrentUNode();
        if (handler != this) {
            // -- we already have a handler, delegate start
            handler.startElement(namespaceURI, localName, qName, atts);
            return;
        }

        //-- start of main element
	
	
        if (localName.equals("ejb-client-jar")) {
            // Attributes are read only from the first ejb-client-jar start this node sees.
            // Elements with any other name are ignored.
            if(thisNodeHandled)
                return;
            //-- unmarshall attributes
            for (int i = 0; i < atts.getLength(); i++) {
                String name = atts.getLocalName(i);
                String value = atts.getValue(i);
                
                if (name.equals("id")) {
                    this.setId(value);
                }
            }
            //-- we have handled our attributes
            thisNodeHandled = true;
            return;
        }
    } //-- void startElement(String, String, String, org.xml.sax.Attributes)

    /**
     * Method endElement
     *
     * @param namespaceURI
     * @param localName
     * @param qName
     * @throws SAXException
     */
    public void endElement(String namespaceURI, String localName,
                           String qName)
        throws org.xml.sax.SAXException
    {

        Unmarshallable handler = getCurrentUNode();
        if (handler != this) {
            // -- delegate to the handler
            handler.endElement(namespaceURI, localName, qName);
            return;
        }
	
        //-- end of main element, pop from current unmarshaller
        if (value == null)
            value = "";
        else
            value = value.trim();
        
        // value was set to "" above, so an element parsed with no text still marshals with open
        // and close tags rather than "/>". A parent, when present, takes back event handling. The
        // root has none and keeps receiving events.
        Unmarshallable current = getCurrentUNode();
        Unmarshallable parent = current.getParentUNode();
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
        
    } //-- void endElement(String, String, String)

    /**
     * Method characters
     *
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    public void characters(char[] ch, int start, int length)
        throws org.xml.sax.SAXException
    {

        Unmarshallable handler = getCurrentUNode();
        if (handler != this) {
            // -- delegate to the handler
            handler.characters(ch, start, length);
            return;
        }


        
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String temp = new String(ch, start, length);
        if (value == null)
            value = temp;
        else
            value = new StringBuffer(value).append(temp).toString();
        
    } //-- void characters(char[], int, int)

    /**
     * Method comment
     *
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    public void comment(char[] ch, int start, int length)
        throws org.xml.sax.SAXException
    {
    } //-- void comment(char[], int, int)

    //-----------------------/
    //- ErrorHandler methods-/
    //-----------------------/

    /**
     * Method warning
     *
     * @param e
     * @throws SAXException
     */
    public void warning(org.xml.sax.SAXParseException e)
        throws org.xml.sax.SAXException
    {
        // With no errorHandler set, warnings are dropped.
        if (errorHandler != null)
            errorHandler.warning(e);
    } //-- void warning(org.xml.sax.SAXParseException

    /**
     * Method error
     *
     * @param e
     * @throws SAXException
     */
    public void error(org.xml.sax.SAXParseException e)
        throws org.xml.sax.SAXException
    {
        // if validation is turned on, then a DocType must have been encountered
        if (validate && (!hasDTD)) {
            // With validation on and no DOCTYPE seen, any reported error is replaced by this
            // exception, which ends the parse. Otherwise the error goes to errorHandler, or is
            // dropped when none is set and validation is off.
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null)
            errorHandler.error(e);
        else if (validate)
            throw e;
    } //-- void error(org.xml.sax.SAXParseException)

    /**
     * Method fatalError
     *
     * @param e
     * @throws SAXException
     */
    public void fatalError(org.xml.sax.SAXParseException e)
        throws org.xml.sax.SAXException
    {
        // if validation is turned on, then a DocType must have been encountered
        if (validate && (!hasDTD)) {
            // Same rule as in error. Without a DOCTYPE under validation, this message replaces the
            // parser's own.
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null)
            errorHandler.fatalError(e);
    } //-- void fatalError(org.xml.sax.SAXParseException)

    //--------------------------------------------/
    //- LexicalHandler methods implementation     -/
    //--------------------------------------------/

    /**
    * Method startCDATA
    *
    * @throws SAXException
    */
    public void startCDATA()
        throws org.xml.sax.SAXException
    {
    } //-- void startCDATA()

    /**
    * Method endCDATA
    *
    * @throws SAXException
    */
    public void endCDATA()
        throws org.xml.sax.SAXException
    {
    } //-- void endCDATA()

    /**
    * Method startEntity
    *
    * @param name
    * @throws SAXException
    */
    public void startEntity(java.lang.String name)
        throws org.xml.sax.SAXException
    {
    } //-- void startEntity(java.lang.String)

    /**
    * Method endEntity
    *
    * @param name
    * @throws SAXException
    */
    public void endEntity(java.lang.String name)
        throws org.xml.sax.SAXException
    {
    } //-- void endEntity(java.lang.String)

    // static methods
        
    public static void setPrototype(EjbClientJarImpl aClass) {
        // Once set, every unmarshal starts from a clone of this object instead of a new instance.
        prototype = aClass;
    }

    /**
     * Returns a new instance of this class, a clone of the prototype
     * if one has been set.
     *
     * @return a new instance, or null if cloning is not supported
     */
    public static EjbClientJarImpl newInstance() {
        // Returns null only when cloning the prototype throws CloneNotSupportedException.
        try {
            if (prototype == null) {
                return new EjbClientJarImpl();
            }
            EjbClientJarImpl copy = (EjbClientJarImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException cnse) {
            return null;
        }
    }


    // private static members
    
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;
    /**
     * Field prototype
     */
    private static EjbClientJarImpl prototype = null;
}
