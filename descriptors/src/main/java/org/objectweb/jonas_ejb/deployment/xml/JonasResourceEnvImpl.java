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
 * Root of a jonas-resource-env document. It acts as its own SAX handler while parsing, then serves
 * as the data holder that marshal() writes back out.
 */
public class JonasResourceEnvImpl extends DefaultHandler
    implements java.lang.Cloneable,
               Unmarshallable,
               LexicalHandler,
               JonasResourceEnv
{

    /**
     * Prototype cloned by newInstance() when set.
     */
    static private JonasResourceEnvImpl prototype = null;

    static public void setPrototype(JonasResourceEnvImpl prototype)
    {
	JonasResourceEnvImpl.prototype = prototype;
    }

    static public JonasResourceEnvImpl newInstance()
    {
	try
	{
	    // Each clone gets its own copy of the prototype's namespace map.
	    if (prototype == null) {
	    	return new JonasResourceEnvImpl();
	    }
	    JonasResourceEnvImpl copy = (JonasResourceEnvImpl) prototype.clone();
	    copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
	    return copy;
	}
	catch (CloneNotSupportedException cnsex)
	{
	    // This really should not happen...
	    return null;
	}
    }

    public JonasResourceEnvImpl()
    {
	docTypeString="";
	hasDTD=false;
	validate=false;
	namespaceMappings=new HashMap();
    }

    private ResourceEnvRefName resourceEnvRefName;

    public ResourceEnvRefName getResourceEnvRefName()
    {
	return resourceEnvRefName;
    }

    public void setResourceEnvRefName(ResourceEnvRefName resourceEnvRefName)
    {
	this.resourceEnvRefName=resourceEnvRefName;
    }

    private JndiName jndiName;

    public JndiName getJndiName()
    {
	return jndiName;
    }

    public void setJndiName(JndiName jndiName)
    {
	this.jndiName=jndiName;
    }

    /**
     * The DOCTYPE declaration, empty if none was given.
     */
    private String docTypeString;

    /**
     * Builds the DOCTYPE text by reusing startDTD. An empty or null name clears the declaration,
     * and any other name also sets hasDTD.
     */
    public void setDocType(String name,
			   String publicId,
			   String systemId)
    {
	try
	{
	    startDTD(name,publicId,systemId);
	}
	catch (SAXException saxex)
	{
	    // ignore
	}
    }

    private String outputEncoding;

    public void setOutputEncoding(String outputEncoding)
    {
	this.outputEncoding=outputEncoding;
    }

    public void marshal(File file)
	throws IOException
    {
	// The bytes are written in the encoding that the XML declaration names.
	marshal(new FileOutputStream(file));
    }

    public void marshal(OutputStream ostream)
	throws IOException
    {
	marshal(new OutputStreamWriter(ostream,(outputEncoding!=null)?outputEncoding:"UTF-8"));
    }

    /**
     * The writer is always closed here, so a caller cannot write anything more to it after
     * marshalling.
     */
    public void marshal(Writer w)
	throws IOException
    {
	w.write("<?xml version=\"1.0\" ");
	if (outputEncoding!=null)
	{
	    w.write("encoding=\""); w.write(outputEncoding); w.write("\"?>\n\n");
	}
	else
	{
	    w.write("encoding=\"UTF-8\"?>\n\n");
	}
	// With no DOCTYPE this writes an empty string, leaving a blank line before the root element.
	w.write(docTypeString);
	w.write("\n");
	writeXMLRepresentation(w,"");
	w.flush();
	w.close();
    }

    protected void writeXMLRepresentation(Writer w,String prefix)
	throws IOException
    {
	w.write(prefix);
	w.write("<jonas-resource-env");
	// Writes one xmlns attribute for each prefix recorded during parsing. The empty prefix becomes
	// a plain default xmlns. HashMap order makes the attribute order unpredictable.
	Iterator iterator=namespaceMappings.keySet().iterator();
	while (iterator.hasNext())
	{
	    String key=(String)iterator.next();
	    String value=(String)namespaceMappings.get(key);
	    w.write(" xmlns");
	    if (!key.trim().equals(""))
	    {
		w.write(":"); w.write(key);
	    }
	    w.write("=\""); w.write(value); w.write("\"\n        ");
	}
	w.write(">"); w.write("\n");
	// Children are written only when present and are indented two spaces deeper than this element.
	// For example, prefix "" gives children the prefix "  ".
	if (resourceEnvRefName!=null)
	{
	((ResourceEnvRefNameImpl)resourceEnvRefName).writeXMLRepresentation(w,new StringBuffer(prefix).append("  ").toString());
	}
	if (jndiName!=null)
	{
	((JndiNameImpl)jndiName).writeXMLRepresentation(w,new StringBuffer(prefix).append("  ").toString());
	}
	w.write(prefix);
	w.write("</jonas-resource-env>\n");
    }


    /**
     * Each quote is replaced by a six-character entity. The index then moves on to the next
     * character inside that entity, which holds no quote, so the loop finishes.
     */
    private String escapeAttributeValue(String value)
    {
	String returnValue=value;
	for (int i=0; i<returnValue.length(); i++)
	{
	    switch (returnValue.charAt(i))
	    {
		case '\"':
		{
		    returnValue=new StringBuffer().append(returnValue.substring(0,i)).append("&quot;").append(returnValue.substring(i+1)).toString();
		    break;
		}
		case '&':
		{
		    returnValue=new StringBuffer().append(returnValue.substring(0,i)).append("&amp;").append(returnValue.substring(i+1)).toString();
		    break;
		}
		case '<':
		{
		    returnValue=new StringBuffer().append(returnValue.substring(0,i)).append("&lt;").append(returnValue.substring(i+1)).toString();
		}
	    }
	}
	return returnValue;
    }

    /**
     * After a replacement, the index moves past the entity's leading '&'. The rest of the entity
     * holds no '<' or '>', so those characters are not escaped a second time.
     */
    private String escapeTextValue(String value)
    {
	String returnValue=value;
	for (int i=0; i<returnValue.length(); i++)
	{
	    switch (returnValue.charAt(i))
	    {
		case '<':
		{
		    returnValue=new StringBuffer().append(returnValue.substring(0,i)).append("&lt;").append(returnValue.substring(i+1)).toString();
		    break;
		}
		case '>':
		{
		    returnValue=new StringBuffer().append(returnValue.substring(0,i)).append("&gt;").append(returnValue.substring(i+1)).toString();
		    break;
		}
		case '&':
		{
		    returnValue=new StringBuffer().append(returnValue.substring(0,i)).append("&amp;").append(returnValue.substring(i+1)).toString();
		    break;
		}

	    }
	}
	return returnValue;
    }

    /**
     * The resolver and error handler are static, so they are shared by every unmarshal call in
     * this class.
     */
    static private EntityResolver entityResolver;

    static public void setEntityResolver(EntityResolver resolver)
    {
	entityResolver=resolver;
    }

    static private ErrorHandler errorHandler;

    static public void setErrorHandler(ErrorHandler handler)
    {
	errorHandler=handler;
    }

    static public JonasResourceEnv unmarshal(File file)
	throws IOException
    {
	return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    static public JonasResourceEnv unmarshal(File file,
						      boolean validate)
	throws IOException
    {
	return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    static public JonasResourceEnv unmarshal(InputStream istream)
	throws IOException
    {
	return unmarshal(new InputSource(istream), false);
    }

    static public JonasResourceEnv unmarshal(InputStream istream,
						      boolean validate)
	throws IOException
    {
	return unmarshal(new InputSource(istream), validate);
    }

    static public JonasResourceEnv unmarshal(Reader r)
	throws IOException
    {
	return unmarshal(r,false);
    }

    /**
     * The root node starts as its own current node with no parent. Parse events then flow through
     * this instance to whichever child becomes current.
     */
    static public JonasResourceEnv unmarshal(Reader r,boolean validate)
	throws IOException
    {
	return unmarshal(new InputSource(r), validate);
    }

    static private JonasResourceEnv unmarshal(InputSource is,boolean validate)
	throws IOException
    {
	JonasResourceEnvImpl retValue=JonasResourceEnvImpl.newInstance();
	retValue.setValidating(validate);
	retValue.setCurrentUNode(retValue);
	retValue.setParentUNode(null);

	XMLReader xmlreader=null;
	// First, create a new SAX parser
	String parserClassName=System.getProperty("org.xml.sax.driver","org.apache.xerces.parsers.SAXParser");
	try
	{
	    xmlreader=XMLReaderFactory.createXMLReader(parserClassName);
	    if (entityResolver!=null)
		xmlreader.setEntityResolver(entityResolver);
	    // Parser errors always go to this instance first, so the validation-without-DTD check runs
	    // before any delegation to the static errorHandler.
	    xmlreader.setErrorHandler(retValue);
	    // Registering as the lexical handler is what lets startDTD record the DOCTYPE, and that
	    // record is what sets hasDTD.
	    xmlreader.setProperty("http://xml.org/sax/properties/lexical-handler",retValue);
	    xmlreader.setContentHandler(retValue);
	}
	catch (SAXException saxex)
	{
	    throw new IOException("Could not load XML parser: "+saxex.getMessage());
	}

	// Do not resolve external general entities in the document
	try
	{
	    // A parser that rejects the feature fails the unmarshal.
	    xmlreader.setFeature("http://xml.org/sax/features/external-general-entities",false);
	    xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    xmlreader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}
	catch (SAXException saxex)
	{
	    throw new IOException("Could not load XML parser: " + saxex.getMessage());
	}

	try
	{
	    xmlreader.setFeature("http://xml.org/sax/features/validation",validate);
	    // Namespace processing must be on, or startPrefixMapping never fires and localName may be
	    // empty, which would leave startElement matching nothing.
	    xmlreader.setFeature("http://xml.org/sax/features/namespaces",true);
	    xmlreader.setFeature("http://xml.org/sax/features/namespace-prefixes",false);
	    xmlreader.parse(is);
	}
	catch (SAXException saxex)
	{
	    // Every SAX failure, including the exception thrown from error() when no DTD is present,
	    // is rethrown as an IOException that carries only the message.
	    throw new IOException("Error parsing XML document: "+saxex.getMessage());
	}

	return retValue;
    }

    /**
     * The namespace prefixes used by various parts of the document.
     * These are reproduced when the document is marshalled.
     */
    private Map namespaceMappings;

    /**
     * The parent of the current unmarshallable node.
     */
    private Unmarshallable parentUNode;

    /**
     * Get the parent of this unmarshallable node.
     */
    public Unmarshallable getParentUNode()
    {
	return parentUNode;
    }

    /**
     * Set the parent of this unmarshallable node.
     */
    public void setParentUNode(Unmarshallable unode)
    {
	this.parentUNode=unode;
    }

    /**
     * The unmarshallable node that is receiving events from the SAX
     * parser. Initially this is the root node.
     */
    private Unmarshallable currentUNode;

    /**
     * Get the current unmarshallable object.
     */
    public Unmarshallable getCurrentUNode()
    {
	return currentUNode;
    }

    /**
     * Set the current unmarshallable object.
     */
    public void setCurrentUNode(Unmarshallable currentUNode)
    {
	this.currentUNode=currentUNode;
    }

    /**
     * Whether the root element has already been handled.
     */
    private boolean thisNodeHandled=false;

    /**
     * Keep track of whether the xml document has an associated DTD.
     */
    private boolean hasDTD;

    /**
     * True if this document is to be validated against a DTD.
     */
    private boolean validate;

    /**
     * Whether the document is going to be validated against a DTD.
     * @param validate Flag indicating whether the xml document is to
     * be validated against its DTD.
     */
    public void setValidating(boolean validate)
    {
	this.validate=validate;
    }

    /**
     * Receive notification of the start of document.
     */
    public void startDocument()
	throws SAXException
    {
    }

    /**
     * Receive notification of document locator.
     * @param locator The locator.
     */
    public void setDocumentLocator(Locator locator)
    {
    }


    /**
     * Called when a new namespace prefix is to be transformed.
     *
     * @param prefix the prefix.
     * @param uri the namespace URI bound to this prefix.
     *
     * @exception SAXException Any SAX exception, possibly wrapping
     * another exception.
     */
    public void startPrefixMapping(String prefix,
				   String uri)
	throws SAXException
    {
	// A prefix declared a second time overwrites the earlier URI, so only the last binding for
	// each prefix is kept.
	namespaceMappings.put(prefix,uri);
    }


    /**
     * Receive notification of the start of an element.
     */
    public void startElement(String namespaceURI,
			     String localName,
			     String xmlName,
			     Attributes attributes)
	throws SAXException
    {
	// A child element that is still open receives all events until it hands control back by
	// resetting this node's current node.
	ContentHandler currentHandler=getCurrentUNode();
	if (currentHandler!=this)
	{
	    currentHandler.startElement(namespaceURI,localName,xmlName,attributes);
	    return;
	}
	// Only the first root element and the first occurrence of each child are taken. Later
	// duplicates are ignored while this node is current. The attribute values are read but not
	// stored.
	if (localName.equals("jonas-resource-env") && !thisNodeHandled)
	{
	    int count=attributes.getLength();
	    for (int i=0; i<count; i++)
	    {
		attributes.getLocalName(i);
		attributes.getValue(i);
	    }
	    thisNodeHandled=true;
	}
	else if (localName.equals("resource-env-ref-name") && resourceEnvRefName==null)
	{
	    ResourceEnvRefNameImpl node=ResourceEnvRefNameImpl.newInstance();
	    node.setParentUNode(getCurrentUNode());
	    node.setCurrentUNode(node);
	    // The child becomes the current node before it receives its own start tag, so its text and
	    // end tag are routed to it.
	    setCurrentUNode(node);
	    node.startElement(namespaceURI,localName,xmlName,attributes);
	    resourceEnvRefName=node;
	}
	else if (localName.equals("jndi-name") && jndiName==null)
	{
	    JndiNameImpl node=JndiNameImpl.newInstance();
	    node.setParentUNode(getCurrentUNode());
	    node.setCurrentUNode(node);
	    setCurrentUNode(node);
	    node.startElement(namespaceURI,localName,xmlName,attributes);
	    jndiName=node;
	}
    }


    /**
     * Receive notification of the end of an element.
     */
    public void endElement(String namespaceURI,
			   String localName,
			   String xmlName)
	throws SAXException
    {
	ContentHandler currentHandler=getCurrentUNode();
	if (currentHandler!=this)
	{
	    currentHandler.endElement(namespaceURI,localName,xmlName);
	    return;
	}
	// Reached at the root's own end tag. The root has no parent, so nothing changes.
	Unmarshallable parent=getCurrentUNode().getParentUNode();
	if (parent!=null)
	{
	    parent.setCurrentUNode(parent);
	}
    }


    /**
     * Receive notification of character data inside an element.
     */
    public void characters(char[] ch,
			   int start,
			   int length)
	throws SAXException
    {
	ContentHandler currentHandler=getCurrentUNode();
	if (currentHandler!=this)
	{
	    currentHandler.characters(ch,start,length);
	    return;
	}
	new String(ch,start,length).trim();
    }


    /**
     * Report a lexical handler parsing entity.
     *
     * @param name The name of the entity.
     *
     * @exception SAXException The application may raise an exception.
     */
    public void startEntity(String name)
	throws SAXException
    {
    }



    /**
     * Report an XML comment anywhere in the document.
     *
     * @exception SAXException The application may raise an exception.
     */
    public void comment(char[] ch, int start, int length)
	throws SAXException
    {
    }

    /**
     * Report the end of DTD declarations.
     *
     * @exception SAXException The application may raise an exception.
     */
    public void endDTD()
	    throws SAXException
    {
    }


    /**
     * Report the start of DTD declarations, if any.
     *
     * @param name The document type name.
     * @param publicId The declared public identifier for the
     *        external DTD subset, or null if none was declared.
     * @param systemId The declared system identifier for the external DTD subset, or null if none was declared.
     *
     * @exception SAXException The application may raise an exception.
     */
    public void startDTD(String name,
			 String publicId,
			 String systemId)
	throws SAXException
    {
	if (name==null || name.equals(""))
	{
	    docTypeString="";
	}
	else
	{
	    hasDTD=true;
	    StringBuffer buf=new StringBuffer();
	    boolean publicIdGiven=false;
	    buf.append("<!DOCTYPE ").append(name);
	    if (publicId!=null && !publicId.equals(""))
	    {
		buf.append(" PUBLIC \"").append(publicId).append("\"");
		publicIdGiven=true;
	    }
	    if (systemId!=null && !systemId.equals(""))
	    {
		if (!publicIdGiven)
		    buf.append(" SYSTEM");
		buf.append(" \"").append(systemId).append("\"");
	    }
	    buf.append(">");
	    docTypeString=buf.toString();
	}
    }


    /**
     * Report the end of an entity.
     *
     * @param name The name of the entity that is ending.
     *
     * @exception SAXException The application may raise an exception.
     */
    public void endEntity(String name)
	throws SAXException
    {
    }


    /**
     * Report the start of a CDATA section.
     *
     * @exception SAXException The application may raise an exception.
     */
    public void startCDATA()
	throws SAXException
    {
    }


    /**
     * Report the end of a CDATA section.
     *
     * @exception SAXException The application may raise an exception.
     */
    public void endCDATA()
	throws SAXException
    {
    }


    /**
     * Receive notification of a parser warning.
     */
    public void warning(SAXParseException exception)
	throws SAXException
    {
	if (errorHandler!=null)
	    errorHandler.warning(exception);
   }


    /**
     * Receive notification of a recoverable parser error.
     */
    public void error(SAXParseException exception)
	throws SAXException
    {
	// When validation is requested on a document with no DOCTYPE, any error ends the parse at once
	// with a clear message instead of being passed on.
	if (validate && !hasDTD)
	{
	    // If we have specified that validation is turned on on the parser
	    // object, then we must actually have an associated DTD.
	    throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
	}
	if (errorHandler!=null)
	    errorHandler.error(exception);
	else if (validate)
	    throw exception;
    }


    /**
     * Receive notification of a non-recoverable parser error.
     */
    public void fatalError(SAXParseException exception)
	throws SAXException
    {
	if (validate && !hasDTD)
	{
	    // If we have specified that validation is turned on on the parser
	    // object, then we must actually have an associated DTD.
	    throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
	}
	if (errorHandler!=null)
	    errorHandler.fatalError(exception);
   }
}
