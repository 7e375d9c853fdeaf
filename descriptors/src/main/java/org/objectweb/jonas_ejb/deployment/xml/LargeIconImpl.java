package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
 * Class LargeIconImpl.
 */
public class LargeIconImpl extends DefaultHandler implements java.lang.Cloneable, Unmarshallable, LexicalHandler, LargeIcon {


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
     * The full DOCTYPE declaration built by startDTD and written verbatim by marshal. It is empty
     * when no name was given, which leaves a blank line.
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
     * Entity resolution for XML unmarshalling.
     */
    private static EntityResolver entityResolver;

    /**
     * Error handling for XML unmarshalling.
     */
    private static ErrorHandler errorHandler;

    /**
     * When non-null, newInstance returns a clone of this object instead of a new one. The field is
     * static, so one prototype serves every unmarshal call.
     */
    private static LargeIconImpl prototype = null;


      //----------------/
     //- Constructors -/
    //----------------/

	public static void setPrototype(LargeIconImpl myPrototype)
	{
		prototype = myPrototype;
	}
	
	/**
	 * Object.clone copies fields one by one. A clone therefore starts with the prototype's id,
	 * value, flags and DOCTYPE, not yet handled, and its own copy of the namespace mappings.
	 */
	public static LargeIconImpl newInstance()
	{
		LargeIconImpl result = null;
		try
		{
			if (prototype != null)
			{
				result = (LargeIconImpl) prototype.clone();
				result.namespaceMappings = new HashMap(prototype.namespaceMappings);
				result.thisNodeHandled = false;
			} else
			{
				result = new LargeIconImpl();
			}
		} catch (CloneNotSupportedException cnse)
		{
		}
		return result;
	}
	public LargeIconImpl() {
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
        marshal(new FileOutputStream(file));
    }

    /**
     * 
     * 
     * @param out
     */
    public void marshal(java.io.OutputStream out)
        throws java.io.IOException
        
    {
        marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

   
    /**
     * Sets the docType string for the XML output.
     */
    public void setDocType(String name, String publicId, String systemId)
    {
        // This goes through startDTD, so setting a DOCTYPE also sets hasDTD. The shown startDTD
        // never throws.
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
        // This writes the XML declaration, the DOCTYPE line and the element, then closes the
        // writer, which cannot be used afterwards. Without an explicit encoding the declaration
        // names UTF-8.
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
        writer.write("large-icon");
      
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
      
        // A null value gives a self-closing tag; any other value, even "", gives an open and a
        // close tag. After unmarshalling the value is never null, because endElement turns null
        // into "", so a parsed empty element is written back as <large-icon></large-icon>.
        if(this.getValue() != null) {
            writer.write(">");
            writer.write(escapeTextValue(getValue()));
            writer.write("</");
            writer.write("large-icon");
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
        // Example: a"b becomes a&quot;b. The scan resumes after the replaced position, so the
        // inserted entity is never matched again.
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
        // &, < and > are replaced; for example a<b becomes a&lt;b. The scan resumes after the
        // replaced position, so the growing string never matches its own replacements.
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


	/**
	 * Static: the resolver applies to every later unmarshal of this class in every thread.
	 */
	public static void  setEntityResolver(EntityResolver resolver)
	{
		entityResolver = resolver;
	}
	
	/**
	 * Static. When null, every warning and error that the validation check does not turn into an
	 * exception is dropped. Errors still end a validating parse.
	 */
	public static void setErrorHandler(ErrorHandler handler)
	{
		errorHandler = handler;
	}
	// --/ Static Unmarshal Methods /-- //
	
    
        /**
         * Unmarshals a LargeIcon from the given file.
         * 
         * @param file
         */
        public static LargeIcon unmarshal(File file)
        throws java.io.IOException {
            return unmarshal(new InputSource(new FileInputStream(file)), false);
        }

        /**
         * Unmarshals a LargeIcon from the given file.
         * @param file
         * @param validate whether unmarshalling should check the XML
         * against the associated DTD.
         */
        public static LargeIcon unmarshal(File file, boolean validate)
            throws java.io.IOException {
            return unmarshal(new InputSource(new FileInputStream(file)), validate);
        }

    /**
     * Unmarshals a LargeIcon from the given stream.
     * 
     * @param stream
     */
    public static LargeIcon unmarshal(java.io.InputStream stream)
        throws java.io.IOException {
        return unmarshal(new InputSource(stream), false);
    }

    /**
     * Unmarshals a LargeIcon from the given stream.
     * @param stream
     * @param validate whether unmarshalling should check the XML
     * against the associated DTD.
     */
    public static LargeIcon unmarshal(java.io.InputStream stream, boolean validate)
        throws java.io.IOException {
        return unmarshal(new InputSource(stream), validate);
    }

    /**
     * Unmarshals a LargeIcon from the given reader.
     * 
     * @param reader
     */
    public static LargeIcon unmarshal(java.io.Reader reader)
        throws java.io.IOException { 
            return unmarshal(reader, false);
        }


        public static LargeIcon unmarshal(java.io.Reader reader, boolean validate)
        throws java.io.IOException {
            return unmarshal(new InputSource(reader), validate);
        }

        private static LargeIcon unmarshal(InputSource in, boolean validate)
        throws java.io.IOException { 
    
            // The instance is its own content handler. It starts as the current node with no
            // parent, so endElement has no parent to restore.
            LargeIconImpl u = newInstance();
            u.value = null;
            u.setValidating(validate);
            u.setCurrentUNode(u);
            u.setParentUNode(null);

            XMLReader parser = null;
            // The SAX driver class comes from the org.xml.sax.driver system property, with Xerces
            // as the default. A class that cannot be loaded surfaces as an IOException below.
            String parserClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

            //- Create the XML reader
            try {
                parser = XMLReaderFactory.createXMLReader(parserClassName);
        if (entityResolver != null)
        {
            parser.setEntityResolver(entityResolver);
        }
                parser.setErrorHandler(u);
                // Registering this object as lexical handler is what makes the parser call
                // startDTD. That call sets hasDTD for the validation check in error and
                // fatalError, and keeps the DOCTYPE for a later marshal.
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
        // Namespace processing on and prefix attributes off give startPrefixMapping callbacks, and
        // startElement matches attributes by local name. If either feature cannot be set, the
        // failure surfaces as an IOException.
        parser.setFeature("http://xml.org/sax/features/namespaces", true);
        parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
        // A parser lacking one of these three features fails the unmarshal.
        // SAXNotRecognizedException and SAXNotSupportedException both extend SAXException.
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

      
        /**
         * Every mapping declared anywhere in the input is kept here and written back on the single
         * tag by marshal. A prefix declared twice keeps the last URI.
         */
        public void startPrefixMapping(String Prefix, String URI)
            throws SAXException {
            this.namespaceMappings.put(Prefix, URI);
        }

        

        /**
         * Once another node has become current, events go to it. Otherwise only the first
         * large-icon start tag is read, and only its id attribute is kept; later start tags,
         * including a nested large-icon, change nothing.
         */
        public void startElement(String namespaceURI, String localName, String rawName, Attributes atts)
            throws org.xml.sax.SAXException {
            ContentHandler node = this.getCurrentUNode();
            if (node != this) {
                node.startElement(namespaceURI, localName, rawName, atts);
                return;
            }
            
                if (localName.equals("large-icon") &&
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
         * At the end of this element a null value becomes "", so an element with no text reads
         * back as empty rather than null. Control then returns to the parent node, if there is
         * one.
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
            // When validation is on and no DOCTYPE was seen, any parser error is replaced by this
            // fixed message, and unmarshal rethrows it as an IOException. hasDTD is set only by
            // startDTD with a non-empty name, including through setDocType.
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

            // Example: name "root", public id "P" and system id "S" give <!DOCTYPE root PUBLIC "P"
            // "S">. With only "S" the result is <!DOCTYPE root SYSTEM "S">. A null or empty name
            // clears the string and leaves hasDTD as it was.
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
