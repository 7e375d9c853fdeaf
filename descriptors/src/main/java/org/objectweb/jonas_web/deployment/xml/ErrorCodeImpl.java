/*
 * Reads and writes one error-code XML element, which holds a text value and an optional id
 * attribute. The public unmarshal overloads all reach one private method, which makes an instance,
 * sets it as the SAX content, lexical and error handler, parses, and returns it once the callbacks
 * have filled it. Marshalling goes from File to OutputStream to Writer and writes an XML
 * declaration, the stored DOCTYPE and the element. The static resolver, error handler and
 * prototype apply to all instances, and the current and parent node fields route events when the
 * element is nested in another Unmarshallable.
 */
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

public class ErrorCodeImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, ErrorCode
{
  private String value ;
  private boolean zeus_ValueSet ;
  private String id ;
  private boolean zeus_IdSet ;
  /**
   * DOCTYPE text that marshal writes before the element; an empty string leaves just a blank line.
   */
  private String docTypeString ;
  private String outputEncoding ;

  /**
   * SAX callbacks forward to this node whenever it is not this object.
   */
  private Unmarshallable zeus_currentUNode ;
  /**
   * Receives event routing back when this element ends; null for a top-level parse.
   */
  private Unmarshallable zeus_parentUNode ;
  /**
   * Stops attributes from being read again after the first error-code start tag.
   */
  private boolean zeus_thisNodeHandled = false ;
  /**
   * True only when startDTD saw a named DOCTYPE; error and fatalError check it while validating.
   */
  private boolean hasDTD ;
  private boolean validate ;

  /**
   * Prefix-to-URI pairs gathered by startPrefixMapping and written back as xmlns attributes.
   */
  private Map namespaceMappings ;
  
  private static EntityResolver entityResolver ;
  private static ErrorHandler errorHandler ;
  
  /**
   * A non-null prototype is cloned by newInstance, so its field values seed every new and
   * unmarshalled object.
   */
  private static ErrorCodeImpl prototype = null ;
  
  public static void setPrototype (ErrorCodeImpl prototype)
  {
    ErrorCodeImpl.prototype = prototype ;
  }
  
  public static ErrorCodeImpl newInstance ()
  {
    try
    {
      if (prototype == null) {
        return new ErrorCodeImpl();
      }
      ErrorCodeImpl copy = (ErrorCodeImpl) prototype.clone();
      // The shallow Object.clone would otherwise leave the copy and the prototype sharing one
      // namespace map.
      copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      return null ;
    }
  }
  
  public ErrorCodeImpl ()
  {
    zeus_ValueSet = false ;
    zeus_IdSet = false ;
    docTypeString = "" ;
    hasDTD = false ;
    validate = false ;
    namespaceMappings = new HashMap () ;
  }
  
  public String getValue ()
  {
    return value ;
  }
  
  public void setValue (String value)
  {
    this.value = value ;
    zeus_ValueSet = true ;
  }
    
  public String getId ()
  {
    return id ;
  }
  
  public void setId (String id)
  {
    this.id = id ;
    // The id attribute is written only after setId, and only when the id is not null.
    zeus_IdSet = true ;
  }
      
  public void setDocType (String name, String publicId, String systemId)
  {
    try
    {
      // A null or empty name clears docTypeString instead of building one.
      startDTD (name, publicId, systemId) ;
    }
    catch (SAXException e)
    {
      /* No Exception will be thrown within this method */
    }
  }
  
  public void setOutputEncoding (String outputEncoding)
  {
    this.outputEncoding = outputEncoding ;
  }
  
  public void marshal (File file) throws IOException
  {
    FileOutputStream fw = new FileOutputStream (file) ;
    marshal (fw) ;
  }
  
  public void marshal (OutputStream out) throws IOException
  {
    // An unsupported encoding name throws UnsupportedEncodingException, an IOException, before
    // anything is written.
    OutputStreamWriter osw = new OutputStreamWriter (out, outputEncoding != null ? outputEncoding : "UTF-8") ;
    marshal (osw) ;
  }
  
  public void marshal (Writer w) throws IOException
  {
    // The declared encoding matches the writer only on the OutputStream path; a Writer passed in
    // directly must use outputEncoding itself.
    w.write ("<?xml version=\"1.0\" ") ;
    if (outputEncoding != null) 
    {
      w.write ("encoding=\"") ;
      w.write (outputEncoding) ;
      w.write ("\"?>\n\n") ;
    }
    else
    {
      w.write ("encoding=\"UTF-8\"?>\n\n") ;
    }
    
    w.write (docTypeString) ;
    w.write ("\n") ;
    writeXMLRepresentation (w, "") ;
    w.flush () ;
    // Closing here also closes the underlying stream or file.
    w.close () ;
  }
  
  protected void writeXMLRepresentation (Writer w, String indent) throws IOException
  {
    w.write (indent) ;
    w.write ("<error-code") ;
    // An empty prefix becomes a default namespace, e.g. prefix "" with URI u writes xmlns="u";
    // HashMap order decides the order of the declarations.
    Iterator iter = namespaceMappings.keySet ().iterator () ;
    while (iter.hasNext ())
    {
      String prefix = (String) iter.next () ;
      String uri = (String) namespaceMappings.get (prefix) ;
      w.write (" xmlns") ;
      if (!prefix.trim ().equals (""))
      {
        w.write (":") ;
        w.write (prefix) ;
      }
      w.write ("=\"") ;
      w.write (uri) ;
      w.write ("\"\n        ") ;
    }
    if (zeus_IdSet && id != null)
    {
      w.write (" id=\"") ;
      w.write (escapeAttributeValue (id)) ;
      w.write ("\"") ;
    }
    // A null value writes <error-code/>; after a parse, endElement has turned null into "", so
    // <error-code></error-code> is written instead.
    if (getValue () != null)
    {
      w.write (">") ;
      w.write (escapeTextValue (getValue ())) ;
      w.write ("</error-code>\n") ;
    }
    else
    {
      w.write ("/>\n") ;
    }
  }
  
  private String escapeAttributeValue (String attr)
  {
    String value = attr ;
    // Each quote is replaced in place. The loop then resumes inside the inserted entity, which
    // holds no quote. Example: a"b becomes a&quot;b.
    for (int i=0 ; i<value.length () ; i++)
      if (value.charAt (i) == '\"')
        value = value.substring (0, i) + "&quot;" + value.substring (i+1) ;
      else if (value.charAt (i) == '<')
        value = value.substring (0, i) + "&lt;" + value.substring (i+1) ;
      else if (value.charAt (i) == '&')
        value = value.substring (0, i) + "&amp;" + value.substring (i+1) ;
    return value ;
  }
  
  private String escapeTextValue (String text)
  {
    String value = text ;
    // Only &, < and > are replaced. Example: 4<5 becomes 4&lt;5.
    for (int i=0 ; i<value.length () ; i++)
    {
      char c = value.charAt (i) ;
      if (c == '<')
        value = value.substring (0, i) + "&lt;" + value.substring (i+1) ;
      else if (c == '>')
        value = value.substring (0, i) + "&gt;" + value.substring (i+1) ;
      else if (c == '&')
        value = value.substring (0, i) + "&amp;" + value.substring (i+1) ;
    }
    return value ;    
  }
  
  public static void setEntityResolver (EntityResolver entityResolver)
  {
    ErrorCodeImpl.entityResolver = entityResolver ;
  }
  
  /**
   * Static. It receives the warnings and errors forwarded below; when it is null they are dropped.
   * Errors still end a validating parse.
   */
  public static void setErrorHandler (ErrorHandler errorHandler)
  {
    ErrorCodeImpl.errorHandler = errorHandler ;
  }
  
  public static ErrorCode unmarshal (File file) throws IOException
  {
    return unmarshal(new InputSource(new FileInputStream(file)), false);
  }
  
  public static ErrorCode unmarshal (File file, boolean validate) throws IOException
  {
    return unmarshal(new InputSource(new FileInputStream(file)), validate);
  }
  
  public static ErrorCode unmarshal (InputStream in) throws IOException
  {
    return unmarshal(new InputSource(in), false);
  }
  
  public static ErrorCode unmarshal (InputStream in, boolean validate) throws IOException
  {
    return unmarshal(new InputSource(in), validate);
  }
  
  public static ErrorCode unmarshal (Reader r) throws IOException
  {
    return unmarshal (r, false) ;
  }
  
  public static ErrorCode unmarshal (Reader r, boolean validating) throws IOException
  {
    return unmarshal(new InputSource(r), validating);
  }

  /**
   * Making the instance its own current node first is required, since the callbacks forward to
   * that node. Parser setup or parse failures become IOExceptions carrying only the SAX message.
   */
  private static ErrorCode unmarshal (InputSource is, boolean validating) throws IOException
  {
    ErrorCodeImpl unmarshalObject = newInstance () ;
    unmarshalObject.setValidating (validating) ;
    unmarshalObject.setCurrentUNode (unmarshalObject) ;
    unmarshalObject.setParentUNode (null) ;
  
    XMLReader parser = null ;
    // The org.xml.sax.driver system property picks the parser class, with Xerces as the default.
    String parserName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
    try
    {
      parser = XMLReaderFactory.createXMLReader (parserName) ;
      if (entityResolver != null)
        parser.setEntityResolver(entityResolver);
      parser.setErrorHandler (unmarshalObject);
      // This property is what brings DOCTYPE details to startDTD, filling docTypeString and
      // hasDTD.
      parser.setProperty ("http://xml.org/sax/properties/lexical-handler", unmarshalObject);
      parser.setContentHandler (unmarshalObject);
    }
    catch (SAXException e1)
    {
      throw new IOException ("Could not load XML parser: " + e1.getMessage ());
    }
    
    try
    {
      // Disabled. A parser that rejects the feature fails the unmarshal.
      parser.setFeature ("http://xml.org/sax/features/external-general-entities", false) ;
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
    catch (SAXException e2)
    {
      throw new IOException("Could not load XML parser: " + e2.getMessage());
    }
    
    try
    {
      parser.setFeature ("http://xml.org/sax/features/validation", validating) ;
      // Namespace processing fills localName for the comparison in startElement and reports xmlns
      // declarations through startPrefixMapping.
      parser.setFeature ("http://xml.org/sax/features/namespaces", true) ;
      parser.setFeature ("http://xml.org/sax/features/namespace-prefixes", false) ;
      parser.parse (is);
      return unmarshalObject ;
    }
    catch (SAXException e1)
    {
      throw new IOException ("Error parsing XML document: " + e1.getMessage ());
    }
  }
  
  // Unmarshallable interface implementation
  
  public Unmarshallable getParentUNode ()
  {
    return zeus_parentUNode ;
  }
  
  public void setParentUNode (Unmarshallable unmarshallable)
  {
    zeus_parentUNode = unmarshallable ;
  }
  
  public Unmarshallable getCurrentUNode ()
  {
    return zeus_currentUNode ;
  }
  
  public void setCurrentUNode (Unmarshallable unmarshallable)
  {
    zeus_currentUNode = unmarshallable ;
  }
  
  public void setValidating (boolean validate)
  {
    this.validate = validate ;
  }
  
  // From org.xml.sax.ContentHandler
  
  public void startDocument () throws SAXException
  {
  }
  
  public void setDocumentLocator (Locator locator) 
  {
  }
  
  public void startPrefixMapping (String prefix, String uri)
    throws SAXException
  {
    namespaceMappings.put (prefix, uri) ;
  }
  
  public void startElement (String namespaceURI, String localName,
                    String rawName, Attributes atts) 
    throws SAXException
  {
    // Events pass unchanged to another current node.
    ContentHandler child = getCurrentUNode () ;
    if (child != this)
    {
      child.startElement (namespaceURI, localName, rawName, atts) ;
      return ;
    }
    else if (localName.equals ("error-code") && ! zeus_thisNodeHandled)
    {
      int length = atts.getLength () ;
      for (int i=0 ; i<length ; i++)
      {
        // Matching on the local name means x:id sets the id as well.
        String name = atts.getLocalName (i) ;
        String value = atts.getValue (i) ;    
        if (name.equals ("id"))
          setId (value) ;
      }
      zeus_thisNodeHandled = true ;  
      return ;
    }
  }
  
  public void endElement (String namespaceURI, String localName, String rawName) throws SAXException
  {
    ContentHandler child = getCurrentUNode () ;
    if (child != this)
    {
      child.endElement (namespaceURI, localName, rawName) ;
      return ;
    }


    // Trims the gathered text once, e.g. " 404\n" becomes "404"; an element without text gets "".
    if (value == null) value = "" ;
    else value = value.trim () ;

    // Gives event routing back to the enclosing node, if any.
    Unmarshallable parent = getCurrentUNode ().getParentUNode () ;
    if (parent != null)
      parent.setCurrentUNode (parent) ;
  }
  
  public void characters (char ch[], int start, int length) throws SAXException
  {
    ContentHandler child = getCurrentUNode () ;
    if (child != this)
    {
      child.characters (ch, start, length) ;
      return ;
    }
    // Chunks are appended as they arrive; endElement trims the whole text once.
    String string = new String (ch, start, length) ;
  
    if (value == null) value = string ;
    else value = new StringBuffer (value).append (string).toString () ;
  }
  
  // From org.xml.sax.ext.LexicalHandler
  
  public void comment (char[] text, int start, int length)
    throws SAXException
  {
  }
  
  // From org.xml.sax.ErrorHandler
  
  public void warning (SAXParseException exception) throws SAXException
  {
    if (errorHandler != null)
      errorHandler.warning (exception) ;
  }
  
  public void error (SAXParseException exception) throws SAXException
  {
    // Without a DOCTYPE, a validating parse reports this message in place of the parser's own
    // error.
    if (validate && !hasDTD)
      throw new SAXException ("Validation is turned on, but no DTD has been specified in the input XML document. " +
                              "Please supply a DTD through a DOCTYPE reference.") ;
    if (errorHandler != null)
      errorHandler.error (exception) ;
    else if (validate)
      throw exception;
  }
  
  public void fatalError (SAXParseException exception) throws SAXException
  {
    if (validate && !hasDTD)
      throw new SAXException ("Validation is turned on, but no DTD has been specified in the input XML document. " +
                              "Please supply a DTD through a DOCTYPE reference.") ;
    if (errorHandler != null)
      errorHandler.fatalError (exception) ;
  }
  
  // From org.xml.sax.ext.LexicalHandler
  
  public void startDTD (java.lang.String name, java.lang.String publicId, java.lang.String systemId) throws SAXException
  {
    // Examples: name web-app with public P and system S gives <!DOCTYPE web-app PUBLIC "P" "S">;
    // with only S, <!DOCTYPE web-app SYSTEM "S">.
    if ((name == null) || name.equals (""))
    {
      docTypeString = "" ;
      return ;
    }
    hasDTD = true ;
    StringBuffer docTypeStringBuffer = new StringBuffer () ;
    boolean pub = false ;
    docTypeStringBuffer.append  ("<!DOCTYPE ").append (name) ;
    if ((publicId != null) && ! publicId.equals (""))
    {
      docTypeStringBuffer.append  (" PUBLIC \"").append (publicId).append ("\"") ;
      pub = true ;
    }
    if ((systemId != null) &&  ! systemId.equals (""))
    {
      if (!pub)
        docTypeStringBuffer.append  (" SYSTEM") ;
      docTypeStringBuffer.append  (" \"").append (systemId).append ("\"") ;
    }
    docTypeStringBuffer.append  (">") ;
    docTypeString = docTypeStringBuffer.toString () ;
  }
  
  public void endDTD () throws SAXException
  {
  }
  
  public void startEntity (String name) throws SAXException
  {
  }
  
  public void endEntity (String name) throws SAXException
  {
  }
  
  /**
   * CDATA content still arrives through characters; marshal writes it back escaped.
   */
  public void startCDATA () throws SAXException
  {
  }
  
  public void endCDATA () throws SAXException
  {
  }
  
}
