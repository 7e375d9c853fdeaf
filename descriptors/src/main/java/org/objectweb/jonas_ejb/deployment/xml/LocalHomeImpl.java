package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStreamWriter;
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
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Class LocalHomeImpl.
 */
public class LocalHomeImpl extends DefaultHandler implements java.lang.Cloneable, Unmarshallable, LexicalHandler, LocalHome {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field value
     */
    private java.lang.String value;

    /**
     * keeps track of state for field: value
     */
    private boolean _value_flag;

    /**
     * Field id
     */
    private java.lang.String id;

    /**
     * keeps track of state for field: id
     */
    private boolean _id_flag;

    /**
     * Complete DOCTYPE text produced by startDTD and output unchanged by marshal. It is "" when
     * there is none, giving an empty line.
     */
    private String docTypeString;

    /**
     * Encoding declared in the XML output.
     */
    private String outputEncoding;

    /**
     * The node that is currently being unmarhsalled to.
     */
    private Unmarshallable currentUNode;

    /**
     * The parent node for the current unmarshalled node.
     */
    private Unmarshallable parentUNode;

    /**
     * Set once the start tag of this element has been handled.
     */
    private boolean thisNodeHandled = false;

    /**
     * Whether the XML input contains a DTD.
     */
    private boolean hasDTD;

    /**
     * Whether validation of the input XML is required. This is set by the
     * setValidating() method.
     */
    private boolean validate;
    
    /**
     * The namespace mappings used by this element.
     */
    private Map namespaceMappings;
   
   /**
    * Static, so the resolver applies to every subsequent unmarshal of this class.
    */
   private static EntityResolver entityResolver;
   /**
    * Static. While null, warnings, and errors that are not turned into the validation exception,
    * are silently dropped. Errors still end a validating parse.
    */
   private static ErrorHandler errorHandler;
   // -- static prototype
     private static LocalHomeImpl prototype = null;


      //----------------/
     //- Constructors -/
    //----------------/

	public static void setPrototype(LocalHomeImpl myPrototype)
	{
		// A non-null prototype makes newInstance clone it for every caller, since the field is
		// static.
		prototype = myPrototype;
	}
	
	/**
	 * Cloning the prototype copies each field as it stands, so a new instance begins with the
	 * prototype's id, value, DOCTYPE and its own copy of the namespaceMappings map.
	 */
	public static LocalHomeImpl newInstance()
	{
		LocalHomeImpl result = null;
		try
		{
			if (prototype != null)
			{
				result = (LocalHomeImpl) prototype.clone();
				result.namespaceMappings = new HashMap(prototype.namespaceMappings);
			} else
			{
				result = new LocalHomeImpl();
			}
		} catch (CloneNotSupportedException cnse)
		{
		}
		return result;
	}
	public LocalHomeImpl() {
        super();
        this.docTypeString = "";
        this.namespaceMappings = new HashMap();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getValue.
     * 
     * @return the value of field 'value'.
     */
    public java.lang.String getValue()
    {
        return this.value;
    }

    /**
     * Method setValue.
     * 
     * @param value the value of field 'value'.
     */
    public void setValue(java.lang.String value)
    {
        this.value = value;
        this._value_flag = true;
    }

    /**
     * Method getId.
     * 
     * @return the value of field 'id'.
     */
    public java.lang.String getId()
    {
        return this.id;
    }

    /**
     * Method setId.
     * 
     * @param id the value of field 'id'.
     */
    public void setId(java.lang.String id)
    {
        this.id = id;
        this._id_flag = true;
    }

    /**
     * 
     * 
     * @param file
     */
    public void marshal(File file)
        throws java.io.IOException
    {
        marshal(new java.io.FileOutputStream(file));
    }

    /**
     * 
     * 
     * @param out
     */
    public void marshal(java.io.OutputStream out)
        throws java.io.IOException
        
    {
        marshal(new OutputStreamWriter(out, this.outputEncoding != null ? this.outputEncoding : "UTF-8"));
    }

   
    /**
     * Sets the docType string for the XML output.
     */
    public void setDocType(String name, String publicId, String systemId)
    {
        // Uses startDTD, so hasDTD becomes true as well. The shown startDTD throws nothing.
        try
        {
            startDTD(name, publicId, systemId);
        }
        catch (org.xml.sax.SAXException quiet) { }
    }

    /**
     * Sets the output encoding for the XML output.
     */
    public void setOutputEncoding(String encoding)
    {
        outputEncoding = encoding;
    }

  /**
     * 
     * 
     * @param writer
     */
    public void marshal(java.io.Writer writer)
        throws java.io.IOException
        
    {
        // After the declaration and DOCTYPE line the element is written and the writer is closed,
        // so callers cannot write further to it. The declaration names UTF-8 unless
        // setOutputEncoding supplied a value.
        writer.write("<?xml version=\"1.0\" ");

        if (this.outputEncoding != null)
        {
            writer.write("encoding=\"");
            writer.write(this.outputEncoding);
            writer.write("\"?>\n\n");
        }
        else
        {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }
        writer.write(this.docTypeString);
        writer.write("\n");
        writeXMLRepresentation(writer, "");
        writer.flush();
        writer.close();
    }

  
    /**
     * Method writeXMLRepresentation.
     * 
     * @param writer
     * @param indentation
     */
    protected void writeXMLRepresentation(Writer writer, String indentation)
        
        throws java.io.IOException {

        // Open tag      
        writer.write(indentation);
        writer.write("<");
        writer.write("local-home");
      
            // Namespace mappings
       for (Iterator i = namespaceMappings.keySet().iterator(); i.hasNext(); ) {
            String prefix = (String)i.next();
            String namespace = (String)namespaceMappings.get(prefix);
            
            writer.write(" xmlns");
            if (!prefix.trim().equals("")) {
                writer.write(":");
                writer.write(prefix);
            }
            writer.write("=\"");
            writer.write(namespace);
            writer.write("\"\n        ");
       }
      
      
        // Write attributes
        if(this._id_flag && this.id != null) {
            writer.write(" ");
      writer.write("id");
        writer.write("=\"");
            writer.write(escapeAttributeValue(this.id));
            writer.write("\"");
        }
      
        // A null value writes a self-closing tag, while "" writes an open and a close tag. Parsed
        // instances always hold a non-null value, because endElement replaces null with "".
        if(this.getValue() != null) {
            writer.write(">");
            writer.write(escapeTextValue(getValue()));
            writer.write("</");
            writer.write("local-home");
            writer.write(">\n");
        }
        
        // Close tag
        else {
            writer.write("/>\n");
            }
        }

    
            /**
     * Escapes any characters in a string that are not valid XML
     * attribute characters.
     */
    private String escapeAttributeValue(String s) {
        // Example: x"y becomes x&quot;y. The entity holds no quote, so the scan, resuming inside
        // it, cannot match it again.
        String temp = s;

        for(int j = 0; j < temp.length(); j++) {
            if(temp.charAt(j) == '"') {
                temp = temp.substring(0, j) + "&quot;" + temp.substring(j + 1);
            }
            else if(temp.charAt(j) == '&') {
                temp = temp.substring(0, j) + "&amp;" + temp.substring(j + 1);
            }
            else if(temp.charAt(j) == '<') {
                temp = temp.substring(0, j) + "&lt;" + temp.substring(j + 1);
            }
        }
        return temp;
    }

    /**
     * Escapes any characters in a string that are not valid XML
     * characters.
     */
    private String escapeTextValue(String s) {
        // Only &, < and > are replaced: a>b becomes a&gt;b. The rescan resumes after each entity's
        // leading &, and the rest of it contains none of those characters, so it stops cleanly.
        String temp = s;
        for (int i = 0; i < temp.length(); i++) {
            char c = temp.charAt(i);
            if (c == '&') {
                temp = temp.substring(0, i) + "&amp;" + temp.substring(i+1);
            }
            else if (c == '<') {
                temp = temp.substring(0, i) + "&lt;" + temp.substring(i+1);
            }
            else if (c == '>') {
                temp = temp.substring(0, i) + "&gt;" + temp.substring(i+1);
            }
        }
        return temp;
    }


	public static void  setEntityResolver(EntityResolver resolver)
	{
		entityResolver = resolver;
	}
	
	public static void setErrorHandler(ErrorHandler handler)
	{
		errorHandler = handler;
	}
	// --/ Static Unmarshal Methods /-- //
	
    
        /**
         * Unmarshals a LocalHome from the given file.
         * 
         * @param file
         */
        public static LocalHome unmarshal(File file)
        throws java.io.IOException {
            return unmarshal(new InputSource(new FileInputStream(file)), false);
        }

        /**
         * Unmarshals a LocalHome from the given file.
         * @param file
         * @param validate whether unmarshalling should check the XML
         * against the associated DTD.
         */
        public static LocalHome unmarshal(File file, boolean validate)
            throws java.io.IOException {
            return unmarshal(new InputSource(new FileInputStream(file)), validate);
        }

    /**
     * Unmarshals a LocalHome from the given stream.
     * 
     * @param stream
     */
    public static LocalHome unmarshal(java.io.InputStream stream)
        throws java.io.IOException {
        return unmarshal(new InputSource(stream), false);
    }

    /**
     * Unmarshals a LocalHome from the given stream.
     * @param stream
     * @param validate whether unmarshalling should check the XML
     * against the associated DTD.
     */
    public static LocalHome unmarshal(java.io.InputStream stream, boolean validate)
        throws java.io.IOException {
        return unmarshal(new InputSource(stream), validate);
    }

    /**
     * Unmarshals a LocalHome from the given reader.
     * 
     * @param reader
     */
    public static LocalHome unmarshal(java.io.Reader reader)
        throws java.io.IOException { 
            return unmarshal(reader, false);
        }


        public static LocalHome unmarshal(java.io.Reader reader, boolean validate)
        throws java.io.IOException {
            return unmarshal(new InputSource(reader), validate);
        }

        private static LocalHome unmarshal(InputSource in, boolean validate)
        throws java.io.IOException { 
    
            // The new instance is its own content handler and current node, and has no parent to
            // restore in endElement.
            LocalHomeImpl u = newInstance();
            u.setValidating(validate);
            u.setCurrentUNode(u);
            u.setParentUNode(null);

            XMLReader parser = null;
            // The parser class is taken from the org.xml.sax.driver system property, defaulting to
            // Xerces. A load failure becomes an IOException.
            String parserClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

            //- Create the XML reader
            try {
                parser = XMLReaderFactory.createXMLReader(parserClassName);
        if (entityResolver != null)
        {
            parser.setEntityResolver(entityResolver);
        }
                parser.setErrorHandler(u);
                // Without this lexical-handler property the parser never calls startDTD, so hasDTD
                // stays false and a parsed DOCTYPE is not kept for marshal.
                parser.setProperty("http://xml.org/sax/properties/lexical-handler", u);

                parser.setContentHandler(u);
            }
            catch (org.xml.sax.SAXException ex) {
                throw new java.io.IOException("Could not load XML parser: " + ex.getMessage());
            }

            //- Create input source

            //- Parse the XML document
            try {
        //-- configure parser
        parser.setFeature("http://xml.org/sax/features/validation", validate);
        // startElement relies on namespace processing to receive attribute local names, and
        // startPrefixMapping to collect declarations. A parser refusing these features fails the
        // whole unmarshal with an IOException.
        parser.setFeature("http://xml.org/sax/features/namespaces", true);
        parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
        // An unsupported one of these three features fails the unmarshal. Both
        // SAXNotRecognizedException and SAXNotSupportedException are subclasses of SAXException.
        try {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (org.xml.sax.SAXException unsupported) {
            throw unsupported;
        }
        try {
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (org.xml.sax.SAXException unsupported) {
            throw unsupported;
        }
        try {
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (org.xml.sax.SAXException unsupported) {
            throw unsupported;
        }
        
        parser.parse(in);
            }
            catch (org.xml.sax.SAXException sax) {
                throw new java.io.IOException("Error parsing XML document: " + sax.getMessage());
            }

            return u;
        }

  
          //-----------------------------------/
         //- Implementing Unmarshallable ------/
        //-----------------------------------/

        public Unmarshallable getParentUNode() {
            return this.parentUNode;
        }


        public void setParentUNode(Unmarshallable parent) {
            parentUNode = parent;
        }


        public Unmarshallable getCurrentUNode() {
            return this.currentUNode;
        }


        public void setCurrentUNode(Unmarshallable current) {
            currentUNode = current;
        }


          //------------------------------------/
         //- Implementing ContentHandler ------/
        //------------------------------------/

        public void setValidating(boolean validate) {
            this.validate = validate;
            }

        public void startDocument()
            throws org.xml.sax.SAXException {
            
            return;
            }


        public void setDocumentLocator(Locator locator) {
            return;
            }

      
        public void startPrefixMapping(String Prefix, String URI)
            throws SAXException {
            // Mappings from the whole document accumulate here and are all written on the one tag
            // by marshal. Redeclaring a prefix replaces its URI.
            this.namespaceMappings.put(Prefix, URI);
        }

        

        /**
         * Delegates to the current node when it is not this one. Otherwise only the first
         * local-home start tag is handled, and of its attributes only id is kept. Any later start
         * tag, nested or not, is ignored.
         */
        public void startElement(String namespaceURI, String localName, String rawName, Attributes atts)
            throws org.xml.sax.SAXException {
            ContentHandler node = this.getCurrentUNode();
            if (node != this) {
                node.startElement(namespaceURI, localName, rawName, atts);
                return;
            }
            
                if (localName.equals("local-home") &&
                    !thisNodeHandled) {
                    
                    int attCount = atts.getLength();
                    for (int i = 0; i < attCount; i++) {
                    String name = atts.getLocalName(i);
                    String value = atts.getValue(i);
                    if (name.equals("id")) {
                            this.setId(value);
                        }                
                    }
                   thisNodeHandled = true;
                   return;
                }
      
        


        }


        /**
         * Here a missing text value becomes "", so an empty element reads back as "" instead of
         * null. Then the parent, if any, becomes current again; unmarshal sets no parent.
         */
        public void endElement(String namespaceURI, String localName, String rawName)
            throws org.xml.sax.SAXException {
            ContentHandler node = this.getCurrentUNode();
            if (node != this) {
                node.endElement(namespaceURI, localName, rawName);
                return;
            }
            
            //-- We only handle characters()'s, etc. directly.
            //-- everything else is delegated
           if (value == null) {
               value = "";
           } else {
               value = value.trim();
           }
       
            
            //-- Now restore the original currentUNode (in this, tagless
            //-- this case, it will be the parent)
            Unmarshallable parent = this.getCurrentUNode().getParentUNode();
            if(parent != null) {
                parent.setCurrentUNode(parent);
            }

        }


        public void characters(char[] ch, int start, int length)
            throws org.xml.sax.SAXException {

            ContentHandler node = this.getCurrentUNode();
            if (node != this) { 
                node.characters(ch, start, length);
                return;
            }

            // Chunks are appended as they arrive; endElement trims the whole text once.
            String chars = new String(ch, start, length);
            if(value == null) {
                value = chars;
            }
            else {
                value = (new StringBuffer(value)).append(chars).toString();
            }

        }


        public void comment(char[] ch, int start, int length)
            throws org.xml.sax.SAXException {
            return;
        }

          //-----------------------------------------/
         //- Implementing ErrorHandler ---------------/
        //-----------------------------------------/


        public void warning(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
            if (errorHandler != null) errorHandler.warning(exception);
        }


        public void error(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
            // With validation on and no DOCTYPE seen, every parser error is replaced by this fixed
            // message and reaches the caller of unmarshal as an IOException. hasDTD becomes true
            // only through startDTD with a non-empty name, which setDocType also calls.
            if (this.validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. "
                       + "Please supply a DTD through a DOCTYPE reference.");
            }
            if (errorHandler != null) errorHandler.error(exception);
            else if (this.validate) throw exception;
        }


        public void fatalError(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
            if (this.validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. "
                       + "Please supply a DTD through a DOCTYPE reference.");
            }
            if (errorHandler != null) errorHandler.fatalError(exception);
        }


          //-----------------------------------------/
         //- Implementing LexicalHandler ---------------/
        //-----------------------------------------/

        public void startDTD(String name, String publicId, String systemId)
            throws SAXException {

            // Example: name "root" with public id "P" and system id "S" gives <!DOCTYPE root
            // PUBLIC "P" "S">. With only "S" it gives <!DOCTYPE root SYSTEM "S">. A null or empty
            // name resets the string to "" and leaves hasDTD unchanged.
            if (name != null && !name.equals("")) {
                this.hasDTD = true;
                StringBuffer docTypeBuffer = new StringBuffer();

                docTypeBuffer.append("<!DOCTYPE ").append(name);

                boolean gotPublicId = false;
                if (publicId != null && !publicId.equals("")) {
                    docTypeBuffer.append(" PUBLIC \"")
                        .append(publicId)
                        .append("\"");

                    gotPublicId = true;
                }

                if (systemId != null && !systemId.equals("")) {
                    if (!gotPublicId) {
                        docTypeBuffer.append(" SYSTEM");
                    }

                    docTypeBuffer.append(" \"")
                        .append(systemId)
                        .append("\"");
                }

                docTypeBuffer.append(">");
                this.docTypeString = docTypeBuffer.toString();
            }
            else {
                this.docTypeString = "";
            }
        }

        public void endDTD() throws SAXException {
            // do nothing
        }

        public void startEntity(String name) throws SAXException {
            // do nothing
        }

        public void endEntity(String name) throws SAXException {
            // do nothing
        }

        public void startCDATA() throws SAXException {
            // do nothing
        }

        public void endCDATA() throws SAXException {
            // do nothing
        }
    }
