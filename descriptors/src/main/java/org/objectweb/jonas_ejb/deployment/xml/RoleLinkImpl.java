package org.objectweb.jonas_ejb.deployment.xml;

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
 * Handler for a role-link element with text content and an optional id attribute. It fills itself
 * from SAX events and writes itself back as XML. It keeps parse state, so each instance serves one
 * parse.
 */
public class RoleLinkImpl extends DefaultHandler implements Cloneable,Unmarshallable, LexicalHandler,  RoleLink 
{   
    /* Attributes */
    
    /**
     * The id attribute
     */
	private String id;
	
	/** Used to remember if this field has been explicitly set **/
	private boolean zeus_IdSet;

   
    

    /* Members */

    private String value;
    
    private boolean zeus_ValueSet;

    private String docTypeString;

    private String outputEncoding;

    /* Data members for Unmarshalling */
    private Unmarshallable zeus_currentUNode;
    private Unmarshallable zeus_parentUNode;
    private boolean zeus_thisNodeHandled = false;

    private boolean hasDTD;

    private boolean validate;
    
    private Map namespaceMappings;

    /**
     * An EntityResolver to handle resolution of entities
     */
    private static EntityResolver entityResolver;

    /**
     * An ErrorHandler to handle any possible errors
     */
    private static ErrorHandler errorHandler;
	/**
	 * Shared by all callers. When set, newInstance clones it rather than constructing.
	 */
	private static RoleLinkImpl prototype = null;
	
	public static void setPrototype(RoleLinkImpl proto)
	{
		prototype = proto;
	}
	
	public static RoleLinkImpl newInstance()
	{
		try
		{
		    // Clones start with the prototype's id, value and flags, and a copy of its
		    // namespaceMappings map of their own.
		    if (prototype == null)
		    {
		        return new RoleLinkImpl();
		    }
		    RoleLinkImpl copy = (RoleLinkImpl)prototype.clone();
		    copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
		    return copy;
		}
		catch(CloneNotSupportedException e)
		{
			// Callers get null here, not an exception.
			return null;
		}
	}
	
	
    /** Constructor
     * Creates a new RoleLink.
     */
    public RoleLinkImpl()
    {
	zeus_ValueSet = false;
    zeus_IdSet = false;
	docTypeString = "";
	hasDTD = false;
	validate = false;
	namespaceMappings = new HashMap();
    }
    
	/** Get the value.
     * @return Parsed Character Data. 
     * 
     */
    public String getValue()
    {
	return value;
    }
    
	/** Set the value.
     * @param value the character data of this element.
     */
    public void setValue(String value)
    {
	this.value = value;
	zeus_ValueSet = true;
    }
    
	
	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
		zeus_IdSet = true;
	}
	/** Sets the DocType declaration for marshalling the element
     * @param name the name of the DOCTYPE root element
     * @param publicId the public id of the DTD. If no DTD should be 
     *   referenced, leave both this and the systemId null.
     * @param systemId the system id of the DTD. If no DTD should be
     *   referenced, leave both this and the publicId null.
     */
    
    public void setDocType(String name, String publicId, String systemId)
    {
	// Goes through the parser callback, so hasDTD is set too. A null or empty name clears the
	// DOCTYPE.
	try
	{
	    this.startDTD(name, publicId, systemId);
	}
	catch (SAXException saxe)
	{
	}
    }

    /** Sets the character encoding to use when marshalling this RoleLink.
     *  @param encoding the character encoding to use.
     */
    
    public void setOutputEncoding(String encoding)
    {
	this.outputEncoding = encoding;
    }

    /** Marshall this RoleLink to the given File.
     *  @param file the File to which to marshall this RoleLink.
     *  @throws IOException in case of an IOException writing to the file.
     */

    public void marshal(File file) throws IOException
    {
	// The bytes are written in the encoding that the XML declaration names.
	marshal(new OutputStreamWriter(new FileOutputStream(file), outputEncoding != null ? outputEncoding : "UTF-8"));
    }
    
    /** Marshall this RoleLink to the given OutputStream.
     *  @param out the OutputStream to which to marshall this RoleLink.
     *  @throws IOException in case of an IOException writing to the OutputStream.
     */
    
    public void marshal(OutputStream out) throws IOException
    {
	marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }
    
    /** Marshall this RoleLink to the given Writer.
     *  @param out the Writer to which to marshall this RoleLink.
     *  @throws IOException in case of an IOException writing to the Writer.
     */
    
    public void marshal(Writer out) throws IOException
    {
	// Writes the declaration, then the DOCTYPE line (empty unless set), then the element. The
	// declaration names UTF-8 when no encoding was set.
	out.write("<?xml version=\"1.0\" ");
	if( outputEncoding != null )
	{
	    out.write("encoding=\"");
	    out.write(outputEncoding);
	    out.write("\"?>\n\n");
	}
	else
	{
	    out.write("encoding=\"UTF-8\"?>\n\n");
	}
	
	out.write(docTypeString);
	out.write("\n");
	writeXMLRepresentation(out, "");
	out.flush();
	// Closing the writer also closes a caller's underlying stream.
	out.close();
    }
    
    /** Write the XML representation of this RoleLink to a Writer.
     * @param out the Writer to which to marshall this RoleLink.
     * @param indent a String which will be used to indent the output XML.
     * @throws IOException in case of an IOException writing to the Writer.
     */
    
    protected void writeXMLRepresentation(Writer out, String indent) throws IOException
    {
	out.write(indent);
	out.write("<" + ZEUS_XML_NAME);
	// Writes back namespace declarations collected while parsing. A blank prefix gives a plain
	// xmlns, and each entry ends with a newline and eight spaces.
	Iterator itkeys = namespaceMappings.keySet().iterator();
	while (itkeys.hasNext())
	{
		String key = (String) itkeys.next();
		String nsuri = (String) namespaceMappings.get(key);
		out.write(" xmlns");
		if (!key.trim().equals(""))
		{
			out.write(":");
			out.write(key);
		}
		out.write("=\"");
		out.write(nsuri);
		out.write("\"\n        ");
	}
	/* Write out the attributes */
     	if (zeus_IdSet && id != null)
		{
			out.write(" id=\"");
			out.write(escapeAttributeValue(id));
			out.write("\"");
		}
    
    
        // Null gives <role-link/>. An empty string gives <role-link></role-link>, which is what a
        // parsed element with no text produces.
        if (getValue() != null)
    	{
           out.write(">");
           out.write(escapeTextValue(getValue()));
           out.write("</" + ZEUS_XML_NAME + ">\n");
	    }
        else
		{
		   out.write("/>\n");
		}
    }
    
    /**
     * Replaces each double quote with &quot;, each ampersand with &amp; and each less-than sign
     * with &lt;, e.g. x"y gives x&quot;y.
     * Scanning resumes after the replaced character, so inserted text is not rescanned.
     */
    private String escapeAttributeValue(String value)
    {
		String tmpvalue = value;
	
		for (int i = 0; i < tmpvalue.length(); i++)
		{
			if( tmpvalue.charAt(i) == '"')
			{
				tmpvalue = tmpvalue.substring(0,i) + "&quot;" + tmpvalue.substring(i + 1);
			}
			else if( tmpvalue.charAt(i) == '<')
			{
				tmpvalue = tmpvalue.substring(0,i) + "&lt;" + tmpvalue.substring(i + 1);
			}
			else if( tmpvalue.charAt(i) == '&')
			{
				tmpvalue = tmpvalue.substring(0,i) + "&amp;" + tmpvalue.substring(i + 1);
			}
		}
	
		return tmpvalue;
    }
    
    /**
     * Replaces < with &lt;, > with &gt; and & with &amp;, e.g. 1>0 gives 1&gt;0. Scanning resumes
     * after the replaced character, so replacements are not rescanned.
     */
    private String escapeTextValue(String value)
    {
		String tmpvalue = value;
	
		for (int i = 0; i < tmpvalue.length(); i++)
		{
			char thischar;
	    
			thischar = tmpvalue.charAt(i);
			
			if( thischar == '<')
			{
				tmpvalue = tmpvalue.substring(0,i) + "&lt;" + tmpvalue.substring(i + 1);
			}
			else if ( thischar == '>')
			{
				tmpvalue = tmpvalue.substring(0,i) + "&gt;" + tmpvalue.substring(i + 1);
			}
			else if ( thischar == '&')
			{
				tmpvalue = tmpvalue.substring(0,i) + "&amp;" + tmpvalue.substring(i + 1);
			}
		}
		return tmpvalue;
    }
    
    /**
     * Static: one resolver for every later unmarshal on any thread.
     */
    public static void setEntityResolver(EntityResolver resolver) 
    {
		entityResolver = resolver;
    }
    
    /**
     * Static and shared. It sees warnings and errors only after the DTD check in error and
     * fatalError.
     */
    public static void setErrorHandler(ErrorHandler handler) 
    {
		errorHandler = handler;
    }
    
    /** Unmarshal the given File and return a RoleLink.
     *  @param file the File to unmarshal.
     *  Note that the document is specified not to be validating.
     * @throws IOException if any error occurs while parsing the XML. 
     */

    static public RoleLink unmarshal(File file) throws IOException
    {
	return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /** Unmarshal the given File and return a RoleLink.
     *  @param file the File to unmarshal.
     *  @param validate if true, the unmarshalled XML will be validated
     *   against the DTD of the document.
     * @throws IOException if any error occurs while parsing the XML. 
     */

    static public RoleLink unmarshal(File file, boolean validate) throws IOException
    {
	return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    /** Unmarshal the given InputStream and return a RoleLink.
     *  @param in the InputStream to unmarshal.
     * @throws IOException if any error occurs while parsing the XML. 
     *  Note that the document is specified not to be validating.
     */

    static public RoleLink unmarshal(InputStream in) throws IOException
    {
	return unmarshal(new InputSource(in), false);
    }

    /** Unmarshal the given InputStream and return a RoleLink.
     *  @param in the InputStream to unmarshal.
     * @param validate if true, the unmarshalled XML will be validated
     *  against the DTD of the document.
     * @throws IOException if any error occurs while parsing the XML. 
     */

    static public RoleLink unmarshal(InputStream in, boolean validate) throws IOException
    {
	return unmarshal(new InputSource(in), validate);
    }

    /** Unmarshal the given Reader and return a RoleLink.
     *  @param in the Reader to unmarshal.
     * @throws IOException if any error occurs while parsing the XML. 
     *  Note that the document is specified not to be validating.
     */

    static public RoleLink unmarshal(Reader in) throws IOException
    {
        return unmarshal(in, false);
    }

    /** Unmarshal the given Reader and return a RoleLink.
     *  @param in the Reader to unmarshal.
     *  @param validate if true, the unmarshalled XML will be validated
     *  against the DTD of the document.
     * @throws IOException if any error occurs while parsing the XML. 
     */

    static public RoleLink unmarshal(Reader in, boolean validate) throws IOException
    {
	return unmarshal(new InputSource(in), validate);
    }

    static private RoleLink unmarshal(InputSource is, boolean validate) throws IOException
    {
	// The result object is also the handler. It is the current node with no parent, so it takes
	// all events itself.
	RoleLinkImpl me = newInstance();
	me.setValidating(validate);
	me.setCurrentUNode(me);
        me.setParentUNode(null);

	XMLReader xr = null;
	// The org.xml.sax.driver system property selects the parser, with Xerces named as the default.
	String parserClassName = System.getProperty("org.xml.sax.driver",
                                                     "org.apache.xerces.parsers.SAXParser");
	
	try 
	{
	    xr = XMLReaderFactory.createXMLReader(parserClassName);

        if (entityResolver != null)
        {
            xr.setEntityResolver(entityResolver);
        }

	    // Needed as error handler for the validate-without-DTD rule. Needed as lexical handler so
	    // startDTD runs during the parse and sets hasDTD.
	    xr.setErrorHandler(me);
	    xr.setProperty("http://xml.org/sax/properties/lexical-handler", me);
	    xr.setContentHandler(me);
	}
	catch(SAXException saxe)
	{
	    throw new IOException("Could not load XML parser: " + saxe.getMessage());
	}

	try
	{
	    // The unmarshal fails if the parser does not recognise this feature.
	    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    xr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}
	catch (SAXException saxe)
	{
	    throw new IOException("Could not load XML parser: " + saxe.getMessage());
	}
	
	
	try
	{
	    // A parser rejecting any of these features fails the call with the same IOException as a
	    // malformed document.
	    xr.setFeature("http://xml.org/sax/features/validation", validate);
	    xr.setFeature("http://xml.org/sax/features/namespaces", true);
	    xr.setFeature("http://xml.org/sax/features/namespace-prefixes", false);    
	    xr.parse(is);
	    return me;
	}
	catch (SAXException saxe)
	{
	    // Only the message is kept. The SAXException is not chained as a cause.
	    throw new IOException("Error parsing XML document: " + saxe.getMessage());
	}
    }
    
    /**
     * Returns the parent Unmarshallable node
     * @return the parent Unmarshallable node
     */
    public Unmarshallable getParentUNode()
    {
        return this.zeus_parentUNode;
    }

    /**
     * Sets the parent Unmarshallable node
     * @param parent the parent node
     */
    public void setParentUNode(Unmarshallable parent)
    {
        this.zeus_parentUNode = parent;
    }

    /**
     * Returns the current Unmarshallable node
     * @return the current Unmarshallable node
     */
    public Unmarshallable getCurrentUNode()
    {
        return this.zeus_currentUNode;
    }

    /**
     * Sets the current Unmarshallable node
     * @param current the new current node
     */
    public void setCurrentUNode(Unmarshallable current)
    {
        this.zeus_currentUNode = current;
    }

    public void setValidating(boolean validating)
    {
	this.validate = validating;
    }

    public void startDocument() throws SAXException
    {
    }

    public void setDocumentLocator(Locator locator)
    {
    }
    
	public void startPrefixMapping(String prefix, String uri) throws SAXException
	{
		// A repeated prefix keeps only its last URI.
		namespaceMappings.put(prefix, uri);
	} 
    	public void startElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String rawName, org.xml.sax.Attributes attributes) throws SAXException
	{
        Unmarshallable unode = this.getCurrentUNode();
        if (unode != this)
        {
            // A current child node receives every event until it returns control.
            unode.startElement(namespaceURI, localName, rawName, attributes);
        }
        else 
        {
		// Only the first matching start tag is handled. Later or nested ones leave the id as first
		// read.
		if (localName.equals(ZEUS_XML_NAME) && !zeus_thisNodeHandled)
		{
				String attName = null;
				String attVal =  null;
                int len = attributes.getLength();
                for (int i = 0; i < len; i++)
                {
                   // Matching uses the local name, so a namespaced id attribute also counts.
                   attName = attributes.getLocalName(i);
                   attVal = attributes.getValue(i);
                   if (attName.equals("id"))
                   		this.setId(attVal);
                }
			zeus_thisNodeHandled = true;
			}
		}
	}

    public void endElement(String namespaceURI, String localName, String rawName) throws SAXException
    {
        Unmarshallable unode = this.getCurrentUNode();
        if (unode != this)
        {
            unode.endElement(namespaceURI, localName, rawName);
        }
        else 
        {
	    // An element with no text ends with an empty value, not null, so it marshals as an open
	    // and close pair.
	    if (value == null)
	    {
		value = "";
	    }
		else
		{
			value = value.trim();
		}
            // Returns control to the parent. For a top-level element there is none, and this
            // object stays current.
            Unmarshallable parent = this.getCurrentUNode().getParentUNode();
            if (parent != null)
            {
               parent.setCurrentUNode(parent);
            }
	       }
    }

    public void characters(char[] ch, int start, int length) throws SAXException
    {
        Unmarshallable unode = this.getCurrentUNode();
        if (unode != this)
        {
            unode.characters(ch, start, length);
        }
        else 
        {
	    // Chunks are appended as they arrive; endElement trims the whole text once.
	    String thisvalue = new String(ch, start, length);
	    if (value == null)
	    {
		value = thisvalue;
	    }
	    else
	    {
		value = (new StringBuffer(value)).append(thisvalue).toString();
	    }
	    }
    }

    /** Receive notification of a comment.
    *
    * <p>The Parser will call this method to report each occurrence of
    * a comment in the XML document.</p>
    *
    * <p>The application must not attempt to read from the array
    * outside of the specified range.</p>
    *
    * <p>Note that some parsers will report comments of DTDs as
    * well as in the body of the document.</p>
    *
    * @param ch The characters in the XML document.
    * @param start The start position in the array.
    * @param length The number of characters to read from the array.
    * @exception SAXException The application may raise an exception.
    */
   
    public void comment(char[] ch, int start, int length) throws SAXException
    {
    }
    /**
     * Report a parsing warning.
     * This implements the method for the ErrorHandler interface and
     * either passes the warning to the user-set ErrorHandler
     * or ignores it
     *
     * @param ex The warning information encoded as an exception.
     * @exception SAXException if the installed handler throws one
     */
    public void warning(SAXParseException ex) throws SAXException
    {
	if (errorHandler != null)
	{
	    errorHandler.warning(ex);
	}
    }
    
    /**
     * Report a parsing error.
     * This implementation either passes the error
     * to the user-set ErrorHandler if there is one, or, when validating, rethrows it.
     * Also, if the user has set the document to be validating and
     * there is no DTD, it throws a SAXException
     *
     * @param ex The error information encoded as an exception.
     * @exception SAXException if validation is on without a DTD or without
     *            a handler, or if the installed handler throws one
     */
    public void error(SAXParseException ex) throws SAXException
    {
	// With validation on and no DOCTYPE seen, any error aborts the parse regardless of the
	// handler. Otherwise errors are dropped unless a handler is set or
	// validation is on.
	if (validate && !hasDTD)
	{
	    throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
	}
	if (errorHandler != null)
	{
	    errorHandler.error(ex);
	}
	else if (validate)
	{
	    throw ex;
	}
    }
    
    /** Report a fatal XML parsing error.
    *
    * This implementation either passes the fatal error
    * to the user-set ErrorHandler if there is one, or ignores it.
    * Also, if the user has set the document to be validating and
    * there is no DTD, it throws a SAXException
    *
    * @param ex The error information encoded as an exception.
    * @exception org.xml.sax.SAXException if validation is on without a DTD, or
    *            if the installed handler throws one
    */
   public void fatalError(SAXParseException ex) throws SAXException
   {
	 // Same rule as error. Without a handler, the fatal error is not rethrown from here.
	 if (validate && !hasDTD)
	 {
	      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
	 }
	 if (errorHandler != null)
	 {
	      errorHandler.fatalError(ex);
	 }
    }

   /** 
     * Report the start of the DTD declarations, if any.
     * All other misc. events in the DTD are ignored
     *
     * @param name The document type name.
     * @param publicId The declared public identifier for the
     *        external DTD subset, or null if none was declared.
     * @param systemId The declared system identifier for the
     *        external DTD subset, or null if none was declared.
     * @throws SAXException The application may raise an exception.
     * @see #endDTD
     * @see #startEntity
     */
    
    public void startDTD(String name, String publicId, String systemId) throws SAXException
    {
	// Clears the DOCTYPE text for a null or empty name but does not reset hasDTD.
	if (name == null || name.equals(""))
	{
	    docTypeString = "";
	    return;
	}
	hasDTD = true;
	StringBuffer buf = new StringBuffer();
	boolean hasSystem = false;
	buf.append("<!DOCTYPE ").append(name);
	// For name n, public P and system S this builds <!DOCTYPE n PUBLIC "P" "S">. With only S it
	// builds <!DOCTYPE n SYSTEM "S">. With only P it builds <!DOCTYPE n PUBLIC "P">.
	if (publicId != null && !publicId.equals(""))
	{
	    buf.append(" PUBLIC \"").append(publicId).append("\"");
	    hasSystem = true;
	}
	if (systemId != null && !systemId.equals(""))
	{
	    if (!hasSystem)
	    {
		buf.append(" SYSTEM");
	    }
	    buf.append(" \"").append(systemId).append("\"");
	}
	buf.append(">");
	docTypeString = buf.toString();
    }
    
    /** Report the end of DTD declarations.
   *
   * @throws SAXException The application may raise an exception.
   * @see #startDTD
   */

  public void endDTD()
                           throws SAXException
  {
  }
  
  /** Report the beginning of some internal and external XML entities.
   *
   * <p>The reporting of parameter entities (including
   * the external DTD subset) is inconsistent, especially among
   * non-validating parsers -- this method will only
   * be called for general entities, and even then, only for
   * ones that are explicitly mentioned in the document: many
   * non-validating parsers will ignore external entities
   * completely.</p>
   *
   * @param name The name of the entity.  If it is a
   *        parameter entity, the name will begin with '%', and if
   *        it is the external DTD subset, it will be
   *        "[dtd]".
   * @throws SAXException The application may raise an exception.
   * @see #endEntity
   */

  public void startEntity(String name)
                            throws SAXException
  {
  }

  /** Report the end of an entity.
   *
   * @param name The name of the entity that is ending.
   * @throws SAXException The application may raise an exception.
   * @see #startEntity
   */

  public void endEntity(String name)
                          throws SAXException
  {
  }

  /** Report the start of a CDATA section.
   *
   * @throws SAXException The application may raise an exception.
   * @see #endCDATA
   */

  public void startCDATA()
                           throws SAXException
  {
  }

  /** Report the end of a CDATA section.
   *
   * @throws SAXException The application may raise an exception.
   * @see #startCDATA
   */

  public void endCDATA()
                         throws SAXException
  {
  }
}
