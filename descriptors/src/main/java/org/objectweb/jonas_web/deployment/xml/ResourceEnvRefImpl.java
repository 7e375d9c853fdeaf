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
import java.util.Map;
import java.util.Set;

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
 *   The resource-env-ref element contains the declaration of a servlets environment resource reference.
 *   The nesting of the elements is as follows:
 *   
 *   resource-env-ref ?description resource-env-ref-name resource-env-ref-type 
 *
 */
public class ResourceEnvRefImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, ResourceEnvRef
{


  /**
   * Used to keep reference to the inner description element.
   * 
   */
    private Description description;

  /**
   * Used to keep reference to the inner resourceEnvRefName element.
   * 
   */
    private ResourceEnvRefName resourceEnvRefName;

  /**
   * Used to keep reference to the inner resourceEnvRefType element.
   * 
   */
    private ResourceEnvRefType resourceEnvRefType;
  /**
   * Stores value for attribute id
   * 
   */
  private String id;

  /**
   * This boolean is true if the attribute id has been used,
   * false otherwise.
   * 
   */
  private boolean zeus_IdSet;  
/**
 * Used to add a DTD public ID and/or system ID in a marshalled XML document.
 */
private String docTypeString;

/**
 * Charset used in output. Default is UTF-8.
 */
private String outputEncoding;
/**
 * Used to store the reference to the currentUNode 
 * that is being Unmarshalled.
 */
private Unmarshallable  zeus_currentUNode;

/**
 * Used to store the reference to the parentUNode 
 * that is being Unmarshalled.
 */
private Unmarshallable  zeus_parentUNode;

/**
 * This boolean is used to indicate whether the current XML element has been
 * handled correctly during the unmashalling process or not.
 */
private boolean zeus_thisNodeHandled = false;

/**
 * This boolean is used to indicate whether the current XML documentcontains
 * a DTD or not.
 */
private boolean hasDTD;

/**
 * This boolean indicates if validation is being done while
 * unmarshalling.
 */
private boolean validate;

/**
 * Keeps references to the Namespace mappings.
 */
private Map namespaceMappings;

/**
 * This can be used to add a user-specific 
 * <code>EntityResolver</code> to the XML reader during ResourceEnvRef.unmarshals()
 */
static private EntityResolver entityResolver;

/**
 * This handler and the entity resolver are static, so they apply to every unmarshal call on this
 * class in every thread.
 */
static private ErrorHandler errorHandler;

private static ResourceEnvRefImpl prototype = null;

public static void setPrototype( ResourceEnvRefImpl p) {
  prototype = p;
}

public static ResourceEnvRefImpl newInstance()
{
 try
 {
   // When a prototype is registered, new nodes are clones of it, including any state it holds,
   // rather than freshly constructed objects. If cloning fails, null is returned and the caller
   // receives no object.
   if (prototype == null) {
     return new ResourceEnvRefImpl();
   }
   ResourceEnvRefImpl copy = (ResourceEnvRefImpl) prototype.clone();
   copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
   return copy;
 } 
 catch (CloneNotSupportedException c)
 {
 } 
 // Reached only when clone fails. unmarshal would then fail on the null reader.
 return null;
}

public ResourceEnvRefImpl() {
  zeus_IdSet = false;
  docTypeString = "";
  hasDTD = false;
  validate = false;
  // Prefix mappings collected while parsing are written back as xmlns attributes when marshalling,
  // so a node that is parsed and then marshalled keeps its namespace declarations.
  namespaceMappings = new HashMap();
}


/**
 * Should return a description element.
 * 
 * 
 * @return a description value.
 */
public Description getDescription() {
      return description;
}

/**
 * Should set the description element.
 * 
 * 
 * @param description the description value to set.
 */
public void setDescription(Description description) {
      this.description = description;
}


/**
 * Should return a resource-env-ref-name element.
 * 
 * @return a resource-env-ref-name value.
 */
public ResourceEnvRefName getResourceEnvRefName() {
      return resourceEnvRefName;
}

/**
 * Should set the resource-env-ref-name element.
 * 
 * @param resourceEnvRefName the resource-env-ref-name value to set.
 */
public void setResourceEnvRefName(ResourceEnvRefName resourceEnvRefName) {
      this.resourceEnvRefName = resourceEnvRefName;
}


/**
 * Should return a resource-env-ref-type element.
 * 
 * @return a resource-env-ref-type value.
 */
public ResourceEnvRefType getResourceEnvRefType() {
      return resourceEnvRefType;
}

/**
 * Should set the resource-env-ref-type element.
 * 
 * @param resourceEnvRefType the resource-env-ref-type value to set.
 */
public void setResourceEnvRefType(ResourceEnvRefType resourceEnvRefType) {
      this.resourceEnvRefType = resourceEnvRefType;
}



/**
 * Should return the value of the id attribute.
 * 
 * @return the value of the id attribute.
 */
public String getId() {
  return id; 
}

/**
 * Sets a new value to the id attribute.
 * 
 * @param id the value to set to the id attribute.
 */
public void setId(String id) {
  this.id = id;
  zeus_IdSet = true;
}






/**
 * Allows a new DOCTYPE information when marshalling.
 *
 */
public void setDocType(String rootElementName, String publicDtdId, String systemDtdId){
    try
    {
     // Marshalling reuses the DOCTYPE handler that parsing uses, so setDocType also sets hasDTD. A
     // SAXException is swallowed here, although the shown startDTD never throws one.
     startDTD(rootElementName, publicDtdId, systemDtdId);
    }
    catch (SAXException s) {
    }
   
}

/**
 * Allows a new output encoding when marshalling.
 *
 */
public void setOutputEncoding(String enc) {
  this.outputEncoding = enc;
}


public void marshal(File file) throws IOException {
  marshal(new FileOutputStream(file));
}

public void marshal(OutputStream os) throws IOException {
  // The bytes are written in the encoding that the XML declaration names.
  marshal(new OutputStreamWriter(os, outputEncoding != null ? outputEncoding : "UTF-8"));
}

/**
 * The declared encoding is only text in the header. The characters themselves are encoded by the
 * Writer passed in. The Writer is always closed afterwards, including those created from a File or
 * an OutputStream.
 */
public void marshal(Writer w) throws IOException {
  w.write("<?xml version=\"1.0\" ");
  
  if (outputEncoding != null) {
    w.write("encoding=\"");
    w.write(outputEncoding);
    w.write("\"?>\n\n");
  }
  else { 
    w.write("encoding=\"UTF-8\"?>\n\n");
  }
  w.write(docTypeString);
  w.write("\n");
  
  writeXMLRepresentation(w, "");
  w.flush();
  w.close();
}

protected void writeXMLRepresentation(Writer w, String indent) throws IOException
{
    w.write(indent);w.write("<resource-env-ref");
  String[] mappings = (String[])(namespaceMappings.keySet()).toArray(
        new String[namespaceMappings.keySet().size()]);


    for(int i = 0;i < mappings.length;++i)
    {
      String nmspace = mappings[i];
      String uri = (String)namespaceMappings.get(nmspace);
      w.write(" xmlns");
      // An empty or blank prefix is the default namespace and is written as a bare xmlns.
      if(!nmspace.trim().equals("")) {
        w.write(":");w.write(nmspace);
      }
      w.write("=\"");w.write(uri);w.write("\"\n        ");
    }

  // The id attribute is written only after setId, and only when the id is not null.
  if (zeus_IdSet && id != null) {w.write(" id=\"");w.write(escapeAttributeValue(id));w.write("\"");}
    w.write(">");
    
    
    w.write("\n");
    
// Children are written in the order the DTD requires (description, name, type), each indented two
// spaces deeper. Fields that are null are skipped.
if (description != null) {
  ((DescriptionImpl)description).writeXMLRepresentation(w, new StringBuffer(indent).append("  ").toString());
}
if(resourceEnvRefName != null) {
  ((ResourceEnvRefNameImpl)resourceEnvRefName).writeXMLRepresentation(w, new StringBuffer(indent).append("  ").toString());
}
if(resourceEnvRefType != null) {
  ((ResourceEnvRefTypeImpl)resourceEnvRefType).writeXMLRepresentation(w, new StringBuffer(indent).append("  ").toString());
}
    w.write(indent);w.write("</resource-env-ref>\n");
}

    private String escapeAttributeValue(String s)
    {
        String escapedVal = s;
        // The id attribute is written only after setId, and only when the id is not null.
        for(int j = 0;j < escapedVal.length();++j)
        {
          char ch = escapedVal.charAt(j);
          if( ch == '"')
          {
            escapedVal = new StringBuffer().append(escapedVal.substring(0, j)).append("&quot;").append(escapedVal.substring(j + 1)).toString();
          } else if( ch == '<')
          {
            escapedVal = new StringBuffer().append(escapedVal.substring(0, j)).append("&lt;").append(escapedVal.substring(j + 1)).toString();
          } else if( ch == '&')
          {
            escapedVal = new StringBuffer().append(escapedVal.substring(0, j)).append("&amp;").append(escapedVal.substring(j + 1)).toString();
          }
        }
        s = escapedVal;
        return s;
    }

    /**
     * Only the &, < and > characters are replaced. For example, a<b becomes a&lt;b.
     */
    private String escapeTextValue(String s)
    {
        String escapedVal = s;
        for(int j = 0;j < escapedVal.length();++j)
        {
          char ch = escapedVal.charAt(j);
          if( ch == '<')
          {
            escapedVal = new StringBuffer().append(escapedVal.substring(0, j)).append("&lt;").append(escapedVal.substring(j + 1)).toString();
          }
          else if( ch == '>' )
          {
             escapedVal = new StringBuffer().append(escapedVal.substring(0, j)).append("&gt;").append(escapedVal.substring(j + 1)).toString();
          }
          else if( ch == '&' )
          {
             escapedVal = new StringBuffer().append(escapedVal.substring(0, j)).append("&amp;").append(escapedVal.substring(j + 1)).toString();
          }
        }
        s = escapedVal;
        return s;
    }


public static void setEntityResolver(EntityResolver resolver) {
  entityResolver = resolver;
}
public static void setErrorHandler(ErrorHandler handler) {
  errorHandler = handler;
}

public static ResourceEnvRef unmarshal(File input) throws IOException {
  return unmarshal(new InputSource(new FileInputStream(input)), false);
}

public static ResourceEnvRef unmarshal( File file, boolean validate )
      throws IOException {
  return unmarshal(new InputSource(new FileInputStream(file)), validate);
}

public static ResourceEnvRef unmarshal( InputStream is ) throws IOException {
  return unmarshal(new InputSource(is), false);
}

public static ResourceEnvRef unmarshal( InputStream is , boolean validate )
      throws IOException {
  return unmarshal(new InputSource(is), validate);
}

public static ResourceEnvRef unmarshal( Reader is ) throws IOException {
  return unmarshal(is, false);
}


/**
 * Returns the Object model object tree corresponding to the XML data.
 *
 * @param is the reader from where XML data is read
 *
 * @return Object tree representing the XML Data coming from the reader.
 */
public static ResourceEnvRef unmarshal(Reader is, boolean validate) throws IOException
{
  return unmarshal(new InputSource(is), validate);
}

private static ResourceEnvRef unmarshal(InputSource input, boolean validate) throws IOException
{
  // <> creating the Instance of the root node
  ResourceEnvRefImpl reader = ResourceEnvRefImpl.newInstance();
  // The root node starts as both current and parent-less. Its endElement therefore changes no
  // other node.
  reader.setValidating(validate);
  
 reader.setCurrentUNode(reader);
 reader.setParentUNode(null);

  XMLReader  parser = null;
  
  // Obtaining an instance of a SAX2 parser
  String  driver = System.getProperty( "org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser" );
  try {
     parser = XMLReaderFactory.createXMLReader( driver );
     if( entityResolver != null ) {
       parser.setEntityResolver(entityResolver);
     }
     // This node acts as error, lexical and content handler. As the lexical handler it receives
     // startDTD, which sets hasDTD for the validation check in error and fatalError.
     parser.setErrorHandler(reader);
     parser.setProperty("http://xml.org/sax/properties/lexical-handler", reader);
     parser.setContentHandler(reader);
 
  } catch ( SAXException  ex1 ) {
      throw new IOException("Could not load XML parser: " + ex1.getMessage());
  }
   
   // Parsing the file
   try {
     parser.setFeature("http://xml.org/sax/features/validation", validate);
     parser.setFeature("http://xml.org/sax/features/namespaces", true);
     parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
     // External general entities are not loaded while parsing.
     parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
     parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
     parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
     parser.parse( input );
   } catch (SAXException se) {
     // Parser errors, including the validation error thrown when no DTD is present, reach the
     // caller as an IOException that carries only the message.
     throw new IOException("Error parsing XML document: " + se.getMessage());
   }

  return reader;
}

public Unmarshallable getParentUNode() {
  return zeus_parentUNode;
}

public void setParentUNode(Unmarshallable parent) {
  zeus_parentUNode = parent;
}

public Unmarshallable getCurrentUNode() {
  return zeus_currentUNode;
}

public void setCurrentUNode(Unmarshallable current) {
  zeus_currentUNode = current;
}

public void setValidating(boolean val) {
  validate = val;
}

/**
 * SAX2 notifications are forwarded to the current child node
 * until that node hands control back to its parent.
 */
  public void startDocument() throws org.xml.sax.SAXException {}
  public void setDocumentLocator(org.xml.sax.Locator locator) {}
  public void startPrefixMapping(java.lang.String prefix, java.lang.String uri) throws org.xml.sax.SAXException {
     namespaceMappings.put(prefix, uri);
  }
  
  public void startElement(java.lang.String uri, java.lang.String localname, java.lang.String qname, org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException
  {
    // While a child node is current, every SAX event is passed to it and this node does nothing
    // else. Control returns here only when the child's endElement resets the parent's current
    // node.
    ContentHandler handler = this.getCurrentUNode();
    if (handler != this) {
      handler.startElement(uri, localname, qname, attributes);
      return;    
    }
    
     // The root element is consumed once: after zeus_thisNodeHandled is set, a nested element with
     // the same name is not treated as the root again, and only the id attribute is read from it;
     // other attributes are ignored.
     if(localname.equals("resource-env-ref") && !this.zeus_thisNodeHandled )
     {
    int numAtts = attributes.getLength();
    for (int i = 0; i < numAtts; i++) {
       
       String attrName = attributes.getLocalName(i);
       String attrValue = attributes.getValue(i);
           if( attrName.equals("id") )
    		setId(attrValue);
           
    }
	      this.zeus_thisNodeHandled = true; 		 
  		return;
     }
     else if(localname.equals("description") && this.description == null)
     {
	  DescriptionImpl description = DescriptionImpl.newInstance();
	  // The parent is set to the current node, which is this object at this point, so the child's
	  // endElement can hand control back here. The child must become current before the cascaded
	  // startElement so that it handles its own opening tag.
	  description.setParentUNode(this.getCurrentUNode());
	  description.setCurrentUNode(description);
	  this.setCurrentUNode(description);
      //<> cascading notification
      description.startElement(uri, localname, qname, attributes);
      this.description = description;
  		return;
     }
     else if(localname.equals("resource-env-ref-name") && this.resourceEnvRefName == null)
     {
   	  ResourceEnvRefNameImpl resourceEnvRefName = ResourceEnvRefNameImpl.newInstance();
	  resourceEnvRefName.setParentUNode(this.getCurrentUNode());
	  resourceEnvRefName.setCurrentUNode(resourceEnvRefName);
	  this.setCurrentUNode(resourceEnvRefName);
      //<> cascading notification
      resourceEnvRefName.startElement(uri, localname, qname, attributes);
      this.resourceEnvRefName = resourceEnvRefName;
  		return;
     }
     else if(localname.equals("resource-env-ref-type") && this.resourceEnvRefType == null)
     {
   	  ResourceEnvRefTypeImpl resourceEnvRefType = ResourceEnvRefTypeImpl.newInstance();
	  resourceEnvRefType.setParentUNode(this.getCurrentUNode());
	  resourceEnvRefType.setCurrentUNode(resourceEnvRefType);
	  this.setCurrentUNode(resourceEnvRefType);
      //<> cascading notification
      resourceEnvRefType.startElement(uri, localname, qname, attributes);
      this.resourceEnvRefType = resourceEnvRefType;
  		return;
     }

        
  }
  
  public void endElement(java.lang.String uri, java.lang.String localname, java.lang.String qname)  throws org.xml.sax.SAXException
  {
    ContentHandler handler = this.getCurrentUNode();
    if (handler != this) {
      handler.endElement(uri, localname, qname);
      return;    
    }
    
    // Here the current node is this object, so the parent is this node's own parent. The root has
    // a null parent, so its closing tag changes nothing.
    Unmarshallable parent = this.getCurrentUNode().getParentUNode();
    if (parent != null) {
      parent.setCurrentUNode(parent);
    }
    
  }
  
  public void characters(char buffer[], int offset, int len) throws SAXException
  {
    ContentHandler handler = this.getCurrentUNode();
    if (handler != this) {
      handler.characters(buffer, offset, len);
      return;    
    }
    
      
  }
  
  public void warning(SAXParseException exception) throws SAXException {
    if (errorHandler != null) {
      errorHandler.warning(exception);
    }
  }
  
  public void error(SAXParseException exception) throws SAXException {
    // With validation on and no DOCTYPE seen, every parser error is replaced by this message, and
    // the registered error handler is not called.
    if (validate && !hasDTD) {
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    if (errorHandler != null) {
      errorHandler.error(exception);
    } else if (validate) {
      throw exception;
    }
  }
  public void fatalError(SAXParseException exception) throws SAXException {
    if (validate && !hasDTD) {
      throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    if (errorHandler != null) {
      errorHandler.fatalError(exception);
    }
  }

  /**
   * Marshals the DOCTYPE data
   */
  public void startDTD(String name, String publicId, String systemId)
  throws SAXException {
		// A null or empty root name clears any earlier DOCTYPE and leaves hasDTD as it was. For
		// example, ("a", "P", "S") gives <!DOCTYPE a PUBLIC "P" "S">, while ("a", null, "S") gives
		// <!DOCTYPE a SYSTEM "S">.
		if (name == null || name.equals("")) {
			docTypeString = "";
			return;
		}
    hasDTD = true;
    StringBuffer buf = new StringBuffer();
    boolean wroteDocType = false;
    
    buf.append("<!DOCTYPE ").append(name);
    
    if ((publicId != null) && (!publicId.equals(""))) {
			buf.append(" PUBLIC \"").append(publicId).append("\"");
      wroteDocType = true;
    }
    
		if ((systemId != null) && (!systemId.equals(""))) {
      if (!wroteDocType) {
        buf.append(" SYSTEM");
      }
			buf.append(" \"").append(systemId).append("\"");
    }
    
    buf.append(">");
    
	docTypeString = buf.toString();
  }
  public void endDTD() throws SAXException {}
  public void startEntity(java.lang.String name) throws SAXException {}
  public void endEntity(java.lang.String name) throws SAXException {}
  public void startCDATA() throws SAXException {}
  public void endCDATA() throws SAXException {}
  public void comment(char ch[], int start, int length) throws SAXException {}
}
