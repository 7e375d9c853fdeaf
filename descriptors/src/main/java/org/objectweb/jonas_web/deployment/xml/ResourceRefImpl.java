package org.objectweb.jonas_web.deployment.xml;

import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Class ResourceRefImpl
 * 
 */
public class ResourceRefImpl extends DefaultHandler
  implements
    Cloneable,
    Unmarshallable,
    LexicalHandler,
    ResourceRef
{
  private Description description; /* optional */

  private ResRefName resRefName;

  private ResType resType;

  private ResAuth resAuth;

  private ResSharingScope resSharingScope;

  private java.lang.String id; /* optional */

  /**
   * Tracks whether setId was called; an id is written as an attribute only when it was set to a
   * non-null value.
   */
  private boolean zeus_IdSet;


  private java.lang.String docTypeString;

  private java.lang.String outputEncoding;

  /**
   * During unmarshalling, SAX events go to whichever node is current; this stays equal to this
   * object except while a child element is being parsed.
   */
  private Unmarshallable zeus_currentUNode;

  private Unmarshallable zeus_parentUNode;

  /**
   * Guards against a nested element also named resource-ref overwriting the id read from the outer
   * one.
   */
  private boolean zeus_thisNodeHandled = false;

  /**
   * Set by startDTD when the input names a doctype; error and fatalError use it to report
   * validation without a DTD.
   */
  private boolean hasDTD;

  private boolean validate;

  private java.util.Map namespaceMappings;

  /**
   * Shared by every instance, so setting it affects all later unmarshal calls in the JVM.
   */
  private static org.xml.sax.EntityResolver entityResolver;

  private static org.xml.sax.ErrorHandler errorHandler;

  private static ResourceRefImpl prototype = null;

  /**
   * Sets a prototype instance for the factory method newInstance(). This
   * method can for instance be used to set a derived class as a prototype,
   * so that newInstance() returns the derived class.
   */

  public static void setPrototype(ResourceRefImpl _prototype)
  {
    prototype = _prototype;
  }

  /**
   * Factory method returning a new instance. Use this instead of 
   * <CODE>new ResourceRefImpl()</CODE> to enable 
   * derived classes to be returned by the 
   * method. This method either makes a clone of a prototype object
   * or creates a new instance of the class, depending
   * on whether a prototype has been set using setPrototype(). If clone()
   * fails for some reason, this method returns null.
   */

  public static ResourceRefImpl newInstance()
  {
    try
    {
      // clone is shallow, so a clone shares the prototype's child objects; it is then
      // given its own copy of the namespaceMappings map.
      if (prototype == null) {
          return new ResourceRefImpl();
      }
      ResourceRefImpl copy = (ResourceRefImpl) prototype.clone();
      copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      return null;
    }
  }

  /**
   * Constructor (not public because we generally want to use clone()
   * on a prototype to create new instances, but must be public
   * because of the xml unmarshalling framework). 
   */

  public ResourceRefImpl()
  {
    super();

    zeus_IdSet = false;

    // An empty string means marshal writes only a blank line where the doctype would go.
    docTypeString = "";
    hasDTD = false;
    validate = false;
    namespaceMappings = new java.util.HashMap();
  }

  /**
   * Accessor "getDescription"
   * 
   * Description of resource reference.
   * 
   */

  public Description getDescription()
  {
    return description;
  }

  /**
   * Accessor "setDescription"
   * 
   * 
   * @see #getDescription()
   * @param _description
   *                   New value for Description
   */

  public void setDescription(Description _description)
  {
    description = _description;
  }

  /**
   * Accessor "getResRefName"
   * 
   * Name used for the resource under subelement res-ref-name in the sccope of
   * the module's accesses to this resource. It's an element of required name.
   */

  public ResRefName getResRefName()
  {
    return resRefName;
  }

  /**
   * Accessor "setResRefName"
   * 
   * 
   * @see #getResRefName()
   * @param _resRefName
   *                   New value for ResRefName
   */

  public void setResRefName(ResRefName _resRefName)
  {
    resRefName = _resRefName;
  }

  /**
   * Accessor "getResType"
   * 
   * Element providing the resource type (i.e. a datasource ...). It's an
   * element of required name.
   */

  public ResType getResType()
  {
    return resType;
  }

  /**
   * Accessor "setResType"
   * 
   * 
   * @see #getResType()
   * @param _resType
   *                   New value for ResType
   */

  public void setResType(ResType _resType)
  {
    resType = _resType;
  }

  /**
   * Accessor "getResAuth"
   * 
   * Element providing the name of the resource authentification
   * (Application/Container). It's an element of required name.
   */

  public ResAuth getResAuth()
  {
    return resAuth;
  }

  /**
   * Accessor "setResAuth"
   * 
   * 
   * @see #getResAuth()
   * @param _resAuth
   *                   New value for ResAuth
   */

  public void setResAuth(ResAuth _resAuth)
  {
    resAuth = _resAuth;
  }

  /**
   * Accessor "getResSharingScope"
   * 
   * Element providing the sharing scope of the resource.
   */

  public ResSharingScope getResSharingScope()
  {
    return resSharingScope;
  }

  /**
   * Accessor "setResSharingScope"
   * 
   * 
   * @see #getResSharingScope()
   * @param _resSharingScope
   *                   New value for ResSharingScope
   */

  public void setResSharingScope(ResSharingScope _resSharingScope)
  {
    resSharingScope = _resSharingScope;
  }

  /**
   * Accessor "getId"
   * 
   * Attribute Id, should be compliant with j2ee deployment descriptor.
   * 
   */

  public java.lang.String getId()
  {
    return id;
  }

  /**
   * Accessor "setId"
   * 
   * 
   * @see #getId()
   * @param _id
   *                   New value for Id
   */

  public void setId(java.lang.String _id)
  {
    id = _id;
    // Set even when _id is null; marshal then leaves the id attribute out.
    zeus_IdSet = true;
  }

  /**
   * Set the document type for the current element, because we start the
   * marshalling at this element
   */

  public void setDocType(String name, String publicId, String systemId)
  {
    // startDTD here only builds the doctype string, so the exception is not expected from this
    // path.
    try
    {
      startDTD(name, publicId, systemId);
    }
    catch (SAXException ex)
    {
      // shouldn't happen, can ignore
    }
  }

  /**
   * Set the encoding for subsequent marshalling operations.
   */

  public void setOutputEncoding(String encoding)
  {
    outputEncoding = encoding;
  }

  /**
   * Serialize this object as XML to an output stream of the given file
   */

  public void marshal(java.io.File file) throws java.io.IOException
  {
    // The bytes are written in the encoding that the XML declaration names.
    java.io.OutputStream out = new java.io.FileOutputStream(file);
    marshal(out);
  }

  /**
   * Serialize this object as XML to the given output stream.
   */

  public void marshal(java.io.OutputStream out) throws java.io.IOException
  {
    // The bytes are written in the encoding that the XML declaration names.
    java.io.Writer writer = new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8");
    marshal(writer);
  }

  /**
   * Serialize this object as XML to the given writer.
   */

  public void marshal(java.io.Writer writer) throws java.io.IOException
  {
    // Without setOutputEncoding the declaration claims UTF-8 regardless of the writer's actual
    // charset.
    writer.write("<?xml version=\"1.0\" ");
    if (this.outputEncoding != null)
    {
      writer.write("encoding=\"");
      writer.write(outputEncoding);
      writer.write("\"?>\n\n");
    }
    else
    {
      writer.write("encoding=\"UTF-8\"?>\n\n");
    }
    writer.write(docTypeString);
    writer.write("\n");

    writeXMLRepresentation(writer, "");

    writer.flush();
    // The writer is closed, so callers cannot append to it after marshal returns.
    writer.close();
  }

  /*
   * Writes the XML repesentation of the current object to the given writer
   */

  protected void writeXMLRepresentation(java.io.Writer writer, String indent)
    throws java.io.IOException
  {
    writer.write(indent);
    writer.write("<resource-ref");
    // Re-emits each namespace declaration captured by startPrefixMapping; an empty or blank prefix
    // is written as the default xmlns.
    java.util.Iterator nsit = this.namespaceMappings.keySet().iterator();
    while (nsit.hasNext())
    {
      String nsPrefix = (String)nsit.next();
      String nsUri = (String)this.namespaceMappings.get(nsPrefix);
      writer.write(" xmlns");
      if (!nsPrefix.trim().equals(""))
      {
        writer.write(":");
        writer.write(nsPrefix);
      }
      writer.write("=\"");
      writer.write(nsUri);
      writer.write("\"\n        ");
    }
    if (this.zeus_IdSet && id != null)
    {
      writer.write(" id=\"");
      writer.write(escapeAttributeValue(id));
      writer.write("\"");
    }
    writer.write(">");
    writer.write("\n");

    // Children are written in schema order at two more spaces of indent; a null child is skipped
    // rather than written empty.
    if (description != null)
    {
      ((DescriptionImpl)description).writeXMLRepresentation(writer,
        new StringBuffer(indent).append("  ").toString());
    }
    if (resRefName != null)
    {
      ((ResRefNameImpl)resRefName).writeXMLRepresentation(writer,
        new StringBuffer(indent).append("  ").toString());
    }
    if (resType != null)
    {
      ((ResTypeImpl)resType).writeXMLRepresentation(writer,
        new StringBuffer(indent).append("  ").toString());
    }
    if (resAuth != null)
    {
      ((ResAuthImpl)resAuth).writeXMLRepresentation(writer,
        new StringBuffer(indent).append("  ").toString());
    }
    if (resSharingScope != null)
    {
      ((ResSharingScopeImpl)resSharingScope).writeXMLRepresentation(writer,
        new StringBuffer(indent).append("  ").toString());
    }
    writer.write(indent);
    writer.write("</resource-ref>\n");
  }

  /**
   * Replaces each double quote, ampersand and less-than sign with its entity; after a replacement the loop index moves on inside the
   * inserted text, which holds no quote.
   */
  private String escapeAttributeValue(String value)
  {
    String escapedValue = value;
    for (int i = 0; i < escapedValue.length(); i++)
    {
      char c = escapedValue.charAt(i);
      if (c == '"')
      {
        escapedValue = new StringBuffer().append(escapedValue.substring(0, i))
          .append("&quot;").append(escapedValue.substring(i + 1)).toString();
      } else if (c == '<')
      {
        escapedValue = new StringBuffer().append(escapedValue.substring(0, i))
          .append("&lt;").append(escapedValue.substring(i + 1)).toString();
      } else if (c == '&')
      {
        escapedValue = new StringBuffer().append(escapedValue.substring(0, i))
          .append("&amp;").append(escapedValue.substring(i + 1)).toString();
      }
    }
    return escapedValue;
  }

  /**
   * Only ampersands and angle brackets are replaced; for example "a<b" becomes "a&lt;b".
   */
  private String escapeTextValue(String value)
  {
    String escapedValue = value;
    for (int i = 0; i < escapedValue.length(); i++)
    {
      char c = escapedValue.charAt(i);
      if (c == '<')
      {
        escapedValue = new StringBuffer().append(escapedValue.substring(0, i))
          .append("&lt;").append(escapedValue.substring(i + 1)).toString();
      }
      else if (c == '>')
      {
        escapedValue = new StringBuffer().append(escapedValue.substring(0, i))
          .append("&gt;").append(escapedValue.substring(i + 1)).toString();
      }
      else if (c == '&')
      {
        escapedValue = new StringBuffer().append(escapedValue.substring(0, i))
          .append("&amp;").append(escapedValue.substring(i + 1)).toString();
      }
    }
    return escapedValue;
  }

  /**
   * Method setEntityResolver
   * 
   * Sets the org.xml.sax.EntityResolver to be used by all classes derived from
   * this class on unmarshalling
   */

  public static void setEntityResolver(
    org.xml.sax.EntityResolver entityResolver)
  {
    ResourceRefImpl.entityResolver = entityResolver;
  }

  /**
   * Method setErrorHandler
   * 
   * Sets an org.xml.sax.ErrorHandler to be used by all classes derived from
   * this class on unmarshalling
   */

  public static void setErrorHandler(org.xml.sax.ErrorHandler errorHandler)
  {
    ResourceRefImpl.errorHandler = errorHandler;
  }

  /**
   * Unmarshals a ResourceRefImpl from a file.
   */

  public static ResourceRef unmarshal(java.io.File input) throws IOException
  {
    return unmarshal(new org.xml.sax.InputSource(new FileInputStream(input)), false);
  }

  /**
   * Unmarshals a ResourceRefImpl from a file using a validating parser.
   */

  public static ResourceRef unmarshal(java.io.File input, boolean validate)
    throws IOException
  {
    return unmarshal(new org.xml.sax.InputSource(new FileInputStream(input)), validate);
  }

  /**
   * Creates a ResourceRefImpl object by parsing XML from an input stream.
   */

  public static ResourceRef unmarshal(java.io.InputStream input)
    throws IOException
  {
    return unmarshal(new org.xml.sax.InputSource(input), false);
  }

  /**
   * Creates a ResourceRefImpl object by parsing XML from an input stream
   * using a validating parser.
   */

  public static ResourceRef unmarshal(java.io.InputStream input,
    boolean validate) throws IOException
  {
    return unmarshal(new org.xml.sax.InputSource(input), validate);
  }

  /**
   * Creates a ResourceRefImpl object by parsing XML from a reader.
   */

  public static ResourceRef unmarshal(java.io.Reader input) throws IOException
  {
    return unmarshal(input, false);
  }

  /**
   * Creates a ResourceRefImpl object by parsing XML from a reader,
   * using a validating parser.
   */

  public static ResourceRef unmarshal(java.io.Reader input, boolean validate)
    throws IOException
  {
    return unmarshal(new org.xml.sax.InputSource(input), validate);
  }

  private static ResourceRef unmarshal(org.xml.sax.InputSource source, boolean validate)
    throws IOException
  {
    // The new top node routes SAX events to itself first; it has no parent, so endElement on it
    // never hands control upward.
    ResourceRefImpl top = ResourceRefImpl.newInstance();
    top.setValidating(validate);
    top.setCurrentUNode(top);
    top.setParentUNode(null);
    org.xml.sax.XMLReader reader = null;

    String parserClassName = System.getProperty("org.xml.sax.driver",
      "org.apache.xerces.parsers.SAXParser");
    try
    {
      reader = XMLReaderFactory.createXMLReader(parserClassName);

      if (entityResolver != null)
      {
        reader.setEntityResolver(entityResolver);
      }
      // External general and parameter entities are not loaded, so the input is parsed from its
      // own content only.
      reader.setFeature(
        "http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature(
        "http://xml.org/sax/features/external-parameter-entities", false);
      reader.setFeature(
        "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      // This object receives error, lexical and content events, so startDTD can record the doctype
      // found in the input.
      reader.setErrorHandler(top);
      reader.setProperty("http://xml.org/sax/properties/lexical-handler", top);
      reader.setContentHandler(top);
    }
    catch (org.xml.sax.SAXException e)
    {
      throw new java.io.IOException("Could not load XML parser: "
        + e.getMessage());
    }

    try
    {
      // Validation is switched on only when requested; error and fatalError then reject input that
      // has no DOCTYPE.
      reader.setFeature("http://xml.org/sax/features/validation", validate);
      reader.setFeature("http://xml.org/sax/features/namespaces", true);
      reader.setFeature("http://xml.org/sax/features/namespace-prefixes",
        false);
      reader.parse(source);
    }
    catch (org.xml.sax.SAXException e)
    {
      // SAX failures are rethrown as IOException carrying only the message text.
      throw new java.io.IOException("Error parsing XML document: "
        + e.getMessage());
    }

    return top;
  }

  public Unmarshallable getParentUNode()
  {
    return this.zeus_parentUNode;
  }

  public void setParentUNode(Unmarshallable parent)
  {
    this.zeus_parentUNode = parent;
  }

  public Unmarshallable getCurrentUNode()
  {
    return this.zeus_currentUNode;
  }

  public void setCurrentUNode(Unmarshallable current)
  {
    this.zeus_currentUNode = current;
  }

  public void setValidating(boolean validating)
  {
    this.validate = validating;
  }

  /*
   *
   * Event Handlers
   *
   */

  public void startDocument() throws org.xml.sax.SAXException
  {
  }

  public void setDocumentLocator(org.xml.sax.Locator locator)
  {
  }

  public void startPrefixMapping(java.lang.String prefix, java.lang.String uri)
    throws org.xml.sax.SAXException
  {
    namespaceMappings.put(prefix, uri);
  }

  public void startElement(java.lang.String uri, java.lang.String name,
    java.lang.String qName, org.xml.sax.Attributes atts)
    throws org.xml.sax.SAXException
  {
    org.xml.sax.ContentHandler current = this.getCurrentUNode();
    // While a child is current, events are forwarded to it; the child returns control through
    // setCurrentUNode on its parent when its element ends.
    if (current != this)
    {
      current.startElement(uri, name, qName, atts);
      return;
    }

    // Attributes are read only from the first resource-ref start tag; only the id attribute is
    // kept.
    if (name.equals("resource-ref") && !zeus_thisNodeHandled)
    {
      int numAtts = atts.getLength();
      for (int i = 0; i < numAtts; i++)
      {
        String attLocalName = atts.getLocalName(i);
        String attValue = atts.getValue(i);
        if (attLocalName.equals("id"))
          this.setId(attValue);

      }
      zeus_thisNodeHandled = true;
    }
    else if (name.equals("description") && description == null)
    {
      DescriptionImpl child = DescriptionImpl.newInstance();
      // The parent is this node, since current equals this here; the child becomes current before
      // it sees its own start tag.
      child.setParentUNode(this.getCurrentUNode());
      child.setCurrentUNode(child);
      this.setCurrentUNode(child);
      child.startElement(uri, name, qName, atts);
      description = child;
    }
    else if (name.equals("res-ref-name") && resRefName == null)
    {
      ResRefNameImpl child = ResRefNameImpl.newInstance();
      child.setParentUNode(this.getCurrentUNode());
      child.setCurrentUNode(child);
      this.setCurrentUNode(child);
      child.startElement(uri, name, qName, atts);
      resRefName = child;
    }
    else if (name.equals("res-type") && resType == null)
    {
      ResTypeImpl child = ResTypeImpl.newInstance();
      child.setParentUNode(this.getCurrentUNode());
      child.setCurrentUNode(child);
      this.setCurrentUNode(child);
      child.startElement(uri, name, qName, atts);
      resType = child;
    }
    else if (name.equals("res-auth") && resAuth == null)
    {
      ResAuthImpl child = ResAuthImpl.newInstance();
      child.setParentUNode(this.getCurrentUNode());
      child.setCurrentUNode(child);
      this.setCurrentUNode(child);
      child.startElement(uri, name, qName, atts);
      resAuth = child;
    }
    else if (name.equals("res-sharing-scope") && resSharingScope == null)
    {
      ResSharingScopeImpl child = ResSharingScopeImpl.newInstance();
      child.setParentUNode(this.getCurrentUNode());
      child.setCurrentUNode(child);
      this.setCurrentUNode(child);
      child.startElement(uri, name, qName, atts);
      resSharingScope = child;
    }
  }

  public void endElement(java.lang.String uri, java.lang.String name,
    java.lang.String qName) throws org.xml.sax.SAXException
  {
    org.xml.sax.ContentHandler current = this.getCurrentUNode();
    if (current != this)
    {
      current.endElement(uri, name, qName);
      return;
    }

    // Here current is this, so the parent is the node that created this one; for the top node it
    // is null.
    Unmarshallable parent = this.getCurrentUNode().getParentUNode();
    if (parent != null)
    {
      parent.setCurrentUNode(parent);
    }
  }

  public void characters(char[] ch, int start, int length)
    throws org.xml.sax.SAXException
  {
    org.xml.sax.ContentHandler current = this.getCurrentUNode();
    if (current != this)
    {
      current.characters(ch, start, length);
      return;
    }

    // Text directly inside resource-ref carries no value and is discarded.
  }

  public void comment(char[] ch, int start, int length)
    throws org.xml.sax.SAXException
  {
  }

  public void warning(org.xml.sax.SAXParseException e)
    throws org.xml.sax.SAXException
  {
    if (errorHandler != null)
    {
      errorHandler.warning(e);
    }
  }

  public void error(org.xml.sax.SAXParseException e)
    throws org.xml.sax.SAXException
  {
    // A validation error with no DTD in the input is turned into one exception with a clear
    // message instead of reaching errorHandler.
    if (validate && !hasDTD)
    {
      throw new org.xml.sax.SAXException(
        "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    else
    {
      if (errorHandler != null)
      {
        errorHandler.error(e);
      }
      else if (validate)
      {
        throw e;
      }
    }
  }

  public void fatalError(org.xml.sax.SAXParseException e)
    throws org.xml.sax.SAXException
  {
    if (validate && !hasDTD)
    {
      throw new org.xml.sax.SAXException(
        "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }
    else
    {
      if (errorHandler != null)
      {
        errorHandler.fatalError(e);
      }
    }
  }

  public void startDTD(java.lang.String name, java.lang.String publicId,
    java.lang.String systemId) throws org.xml.sax.SAXException
  {
    if (name == null || name.equals(""))
    {
      this.docTypeString = "";
    }
    else
    {
      hasDTD = true;

      StringBuffer doctype = new StringBuffer();
      boolean usePublic = false;
      doctype.append("<!DOCTYPE ").append(name);
      // A public id produces PUBLIC "pub" "sys"; with only a system id, SYSTEM "sys"; with
      // neither, just the name.
      if (publicId != null && !publicId.equals(""))
      {
        doctype.append(" PUBLIC \"").append(publicId).append("\"");
        usePublic = true;
      }
      if (systemId != null && !systemId.equals(""))
      {
        if (!usePublic)
        {
          doctype.append(" SYSTEM");
        }
        doctype.append(" \"").append(systemId).append("\"");
      }
      doctype.append(">");
      this.docTypeString = doctype.toString();
    }
  }

  public void endDTD() throws org.xml.sax.SAXException
  {
  }

  public void startEntity(java.lang.String str)
    throws org.xml.sax.SAXException
  {
  }

  public void endEntity(java.lang.String str) throws org.xml.sax.SAXException
  {
  }

  public void startCDATA() throws org.xml.sax.SAXException
  {
  }

  public void endCDATA() throws org.xml.sax.SAXException
  {
  }
}
