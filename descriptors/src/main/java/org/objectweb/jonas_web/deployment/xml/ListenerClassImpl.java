package org.objectweb.jonas_web.deployment.xml;


/**
 * Both the listener-class node and the SAX handler that fills it. During a parse, events go to
 * whichever node is current. This class never makes another node current, so it handles only its
 * own start tag, attributes and text.
 */
public class ListenerClassImpl extends    org.xml.sax.helpers.DefaultHandler
                              implements  java.lang.Cloneable,
                                          org.objectweb.jonas_web.deployment.xml.Unmarshallable,
                                          org.xml.sax.ext.LexicalHandler,
                                          org.objectweb.jonas_web.deployment.xml.ListenerClass
{


  /** The current value of the node. */
  private java.lang.String value;

  /** The value of the node has been set. */
  private boolean zeus_ValueSet;

  /** The current value of the id attribute. */
  private java.lang.String id;

  /** The id attribute has been set. */
  private boolean zeus_IdSet;

  /**
   * This string contains the document type definition that
   * was found in the source document, or that was set
   * through setDocType. An empty string means no DOCTYPE will be defined.
   */
  private String docTypeString;

  /** This string contains the encoding W3C identification to be used on marshalling. */
  private String outputEncoding;

  /**
   * During unmarshalling keeps track of the current node
   * that is being processed, that might be a node held within
   * this class instance or below.
   */
  private org.objectweb.jonas_web.deployment.xml.Unmarshallable zeus_currentUNode;

  /**
   * During unmarshalling keeps track of the parent node for
   * the current node that is being processed, so that the
   * current node can be set back to the parent when leaving a
   * given child node.
   */
  private org.objectweb.jonas_web.deployment.xml.Unmarshallable zeus_parentUNode;

  /**
   * During unmarshalling indicates if this node has been unmarshalled,
   * or if we were called from a child node in order to set the
   * node current/parent nodes in a correct way.
   * This flag is really only used inside the startElement method.
   */
  private boolean zeus_thisNodeHandled = false;


  /**
   * During unmarshalling, an internal flag is set when a DOCTYPE
   * definition is found. When validation is on and no DOCTYPE was
   * found, parse errors are reported as a missing DTD.
   */
  private boolean hasDTD;



  /**
   * During unmarshalling, an internal flag is set when validation
   * is explicitely requested at the API entry level.
   */
  private boolean validate;


  /**
   * This mapping collects the list of namespace declarations that
   * were found during unmarshalling, and that should be output
   * during marshalling.
   * The map key is the namespace prefix, while the map contents are
   * the namespace URIs.
   */
  private java.util.Map namespaceMappings;


  /** SAX2 entity resolver to be used on unmarshalling. */
  private static org.xml.sax.EntityResolver entityResolver;


  /** SAX2 error handler to be used on unmarshalling. */
  private static org.xml.sax.ErrorHandler errorHandler;


  /**
   * A static prototype object, used by the newInstance
   * function, that builds its result by cloning this
   * object.
   */
  private static ListenerClassImpl prototype = null;



  /**
   * Use this object as the prototype for all further
   * instanciations of objects.
   * @param newPrototype  The prototype instance.
   */
  public static void setPrototype (ListenerClassImpl newPrototype)
  {
    // The prototype is static, so it affects every later newInstance call in the JVM, including
    // calls made while a parent node is unmarshalling.
    ListenerClassImpl.prototype = newPrototype;
  }


  /**
   * Static creation method. Returns a clone of the prototype
   * if one is set, otherwise a new object of the current class.
   */
  public static ListenerClassImpl newInstance ()
  {
    try
    {
      // Each clone gets its own copy of the prototype's namespace map.
      if (prototype == null) {
        return new ListenerClassImpl();
      }
      ListenerClassImpl copy = (ListenerClassImpl) prototype.clone();
      copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      // This is reached only if the prototype's class refuses cloning. Callers then receive null
      // instead of an exception.
      return null;
    }
  }


  /**
   * The constructor initialises internal fields.
   */ 
  public ListenerClassImpl ()
  {
    this.zeus_ValueSet = false;
    this.zeus_IdSet = false;
    // An empty string means marshal writes no DOCTYPE, only the blank line that follows it.
    this.docTypeString = "";
    this.hasDTD = false;
    this.validate = false;
    this.namespaceMappings = new java.util.HashMap();
  }


  /**
   * Retrieve the value of the node.
   * @return  The current value of the node.
   */
  public java.lang.String getValue ()
  {
    return this.value;
  }


  /**
   * Change the value of the node.
   * @param value  The new value of the node.
   */
  public void setValue (java.lang.String value)
  {
    this.value = value;
    this.zeus_ValueSet = true;
  }


  /**
   * Retrieve the <i>id</i> attribute.
   * @return  The <i>id</i> attribute.
   */
  public java.lang.String getId ()
  {
    return this.id;
  }


  /**
   * Change the <i>id</i> attribute. The id is
   * a string token.
   * @param id  The new <i>id</i> attribute.
   */
  public void setId (java.lang.String id)
  {
    this.id = id;
    this.zeus_IdSet = true;
  }


  /**
   * Specialise the DOCTYPE header written on marshalling.
   * @param root  The name of the root element in the document.
   * @param publicId  If not null or not empty, defines the PUBLIC ID of the document type.
   * @param systemId  If not null or not empty, defines the SYSTEM ID of the document type.
   */
  public void setDocType (String root, String publicId, String systemId)
  {
    try
    {
      // The shown startDTD never throws, so this empty catch only satisfies its declared
      // SAXException. A non-empty root also sets hasDTD, which the error callbacks read.
      startDTD(root, publicId, systemId);
    }
    catch (org.xml.sax.SAXException ignored)
    {
    }
  }



  /** 
   * Marshal this tree as an XML document.
   * @param file  The file where the XML representation shall be written.
   * @exception IOException Thrown when the XML document could not be written to the file.
   */
  public void marshal (java.io.File file) throws java.io.IOException
  {
    // The bytes are written in the encoding that the XML declaration names.
    marshal(new java.io.FileOutputStream(file));
  }


  /** 
   * Marshal this tree as an XML document.
   * @param out  The output stream where the XML document shall be written.
   * @exception IOException Thrown when the XML document could not be written to the stream.
   */
  public void marshal (java.io.OutputStream out) throws java.io.IOException
  {
    // The wrapper is closed at the end of marshal, and closing it also closes the caller's stream.
    marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
  }



  /** 
   * Marshal this tree as an XML document.
   * @param out  The writer where the XML document shall be written.
   * @exception IOException Thrown when the XML document could not be written.
   */
  public void marshal (java.io.Writer out) throws java.io.IOException
  {
    // The declaration names outputEncoding, or UTF-8 when it is null. It does not change how the
    // given writer encodes characters.
    out.write("<?xml version=\"1.0\" ");
    if (outputEncoding != null)
    {
      out.write("encoding=\"");
      out.write(this.outputEncoding);
      out.write("\"?>\n\n");
    }
    else
    {
      out.write("encoding=\"UTF-8\"?>\n\n");
    }
    // This is empty unless a DOCTYPE was parsed or set. The newline is written either way.
    out.write(this.docTypeString);
    out.write("\n");
    writeXMLRepresentation(out, "");
    out.flush();
    // The writer is closed here, so nothing can be appended after the document.
    out.close();
  }



  /** 
   * Write the XML representation of the current sub-tree.
   * Due to possible well-formedness transgressions of the
   * application, use this method only when serialising a
   * given sub-tree. For saving the whole XML document, call
   * the marshal function.
   * @param out  The output writer where to write the XML document.
   * @param indent  The indentation to use at the beginning
   *  of each newline.
   * @exception IOException Thrown when an error occurred while
   *   writing the XML representation to the writer.
   */
  protected void writeXMLRepresentation (java.io.Writer out, String indent)
      throws java.io.IOException
  {
    // Add the xmlns attributes to the element start if needed.
    out.write(indent);
    out.write("<listener-class");
    // This writes one xmlns attribute per recorded prefix, in HashMap order. A prefix that is
    // blank after trimming is the default namespace: {"" -> "urn:a"} gives xmlns="urn:a", and {"p"
    // -> "urn:b"} gives xmlns:p="urn:b". Each entry ends with a newline and eight spaces, so the
    // start tag continues on the next line.
    for (java.util.Iterator nsi = this.namespaceMappings.keySet().iterator(); nsi.hasNext(); )
    {
      String ns = (String) nsi.next();
      String url = (String) this.namespaceMappings.get(ns);
      out.write(" xmlns");
      if (! ns.trim().equals(""))
      {
        out.write(":");
        out.write(ns);
      }
      out.write("=\"");
      out.write(url);
      out.write("\"\n        ");
    }
    // The id attribute is written only after setId, and only when the id is not null.
    if (this.zeus_IdSet && this.id != null)
    {
      out.write(" id=\"");
      out.write(escapeAttributeValue(this.id));
      out.write("\"");
    }
    
    // A null value gives the empty-element form <listener-class/>. An empty string gives an open
    // and close tag pair.
    if (getValue() != null)
    {
      out.write(">");
      out.write(escapeTextValue(getValue()));
      out.write("</listener-class>\n");
    }
    else
    {
      out.write("/>\n");
    }
  }


  /** 
   * Perform necessary transformations on the attribute value
   * strings so that they do not break the XML requirements.
   */
  private String escapeAttributeValue (String text)
  {
    // The text must be non-null. Each '"' is replaced in place, and scanning resumes inside the
    // inserted entity, which holds no quote, so nothing is escaped twice: a"b becomes a&quot;b.
    String trf = text;
    int i = 0;
    while (i < trf.length())
    {
      if (trf.charAt(i) == '"')
      {
        trf = trf.substring(0, i) + "&quot;" + trf.substring(i + 1);
      } else if (trf.charAt(i) == '<')
      {
        trf = trf.substring(0, i) + "&lt;" + trf.substring(i + 1);
      } else if (trf.charAt(i) == '&')
      {
        trf = trf.substring(0, i) + "&amp;" + trf.substring(i + 1);
      }
      i ++;
    }
    return trf;
  }


  /** 
   * Perform necessary transformations on the text fields,
   * so that they do not break XML well-formedness.
   * Only '&', '<' and '>' are escaped.
   */
  private String escapeTextValue (String text)
  {
    // The text must be non-null. The inserted entities contain neither '<' nor '>', so the scan
    // passes over them unchanged: a<b>c becomes a&lt;b&gt;c.
    String trf = text;
    int i = 0;
    while (i < trf.length())
    {
      char c = trf.charAt(i);
      if (c == '<')
      {
        trf = trf.substring(0, i) + "&lt;" + trf.substring(i + 1);
      }
      else if (c == '>')
      {
        trf = trf.substring(0, i) + "&gt;" + trf.substring(i + 1);
      }
      else if (c == '&')
      {
        trf = trf.substring(0, i) + "&amp;" + trf.substring(i + 1);
      }
      i += 1;
    }
    return trf;
  }



  /**
   * Set the output encoding for marshalling of the tree.
   * The value passed is the W3C ID for the encoding that is
   * to be used in the XML declaration. If it is null, then
   * UTF-8 is declared.
   * @param encoding  The output encoding identification.
   */
  public void setOutputEncoding (String encoding)
  {
    this.outputEncoding = encoding;
  }


  /**
   * Set the SAX entity resolver to use on all following calls.
   * This method should be called before the unmarshalling process
   * begins, with an existing resolver object provided by the application.
   * @param resolver  The SAX2 entity resolver implementation.
   */
  public static void setEntityResolver (org.xml.sax.EntityResolver resolver)
  {
    // There is one static resolver for every later unmarshal of this class in the JVM, and it is
    // applied only when non-null.
    ListenerClassImpl.entityResolver = resolver;
  }


  /** 
   * Set the SAX error handler to use to report parser errors.
   * The error handler will be kept in a static variable and reused
   * for all unmarshalling that might occur in the JVM.
   * @param handler  The SAX2 error handler implementation.
   */
  public static void setErrorHandler (org.xml.sax.ErrorHandler handler)
  {
    // This handler is used only by this class's warning, error and fatalError callbacks, which the
    // parser calls on the registered root.
    ListenerClassImpl.errorHandler = handler;
  }


  /** 
   * Unmarshal a file and return the XML tree rebuilt
   * from the XML document contents.
   * The document structure is not validated.
   * @param file  The file to unmarshal.
   * @exception IOException Thrown when the XML document could not be read from the file.
   */
  public static org.objectweb.jonas_web.deployment.xml.ListenerClass unmarshal (java.io.File file) 
     throws java.io.IOException
  {
    // The parser reads the bytes itself, so the encoding the document declares is used.
    return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
  }


  /** 
   * Unmarshal a file and return the XML tree rebuilt
   * from the XML document contents.
   * @param file  The file to unmarshal.
   * @param validate  If set to true, then the resulting XML document tree
   *        is validated during parse.
   * @exception IOException Thrown when the XML document could not be read from the file.
   */
  public static org.objectweb.jonas_web.deployment.xml.ListenerClass unmarshal (java.io.File file, boolean validate) 
     throws java.io.IOException
  {
    return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validate);
  }


  /** 
   * Unmarshal an input stream and build the XML tree from
   * this stream contents. The document structure is not
   * validated.
   * @param in  The input stream to unmarshal.
   * @exception IOException Thrown when the XML document could not be read from the stream.
   */
  public static org.objectweb.jonas_web.deployment.xml.ListenerClass unmarshal (java.io.InputStream in) 
     throws java.io.IOException
  {
    // The parser reads the bytes itself, so the encoding the document declares is used.
    return unmarshal(new org.xml.sax.InputSource(in), false);
  }


  /** 
   * Unmarshal an input stream and build the XML tree from
   * this stream contents.
   * @param in  The input stream to unmarshal.
   * @param validate  If set to true, then the resulting XML document tree
   *        is validated during parse.
   * @exception IOException Thrown when the XML document could not be read from the stream.
   */
  public static org.objectweb.jonas_web.deployment.xml.ListenerClass unmarshal (java.io.InputStream in, boolean validate) 
     throws java.io.IOException
  {
    return unmarshal(new org.xml.sax.InputSource(in), validate);
  }


  /** 
   * Unmarshal from a character reader and build the XML tree from
   * this reader contents. The document structure is not
   * validated.
   * @param in  The character reader to unmarshal.
   * @exception IOException Thrown when the XML document could not be read.
   */
  public static org.objectweb.jonas_web.deployment.xml.ListenerClass unmarshal (java.io.Reader in) 
     throws java.io.IOException
  {
    return unmarshal(in, false);
  }


  /** 
   * Unmarshal from a character reader and build the XML tree from
   * this reader contents.
   * @param in  The character reader to unmarshal.
   * @param validate  If set to true, then the resulting XML document tree
   *        is validated during parse.
   * @exception IOException Thrown when the XML document could not be read.
   */
  public static org.objectweb.jonas_web.deployment.xml.ListenerClass unmarshal (java.io.Reader in, boolean validate) 
     throws java.io.IOException
  {
    return unmarshal(new org.xml.sax.InputSource(in), validate);
  }

  private static org.objectweb.jonas_web.deployment.xml.ListenerClass unmarshal (org.xml.sax.InputSource source, boolean validate) 
     throws java.io.IOException
  {
    // The root is its own current node and has no parent. Every event is handled here, and
    // endElement has no node to hand control back to.
    ListenerClassImpl root = newInstance();
    root.setValidating(validate);
    root.setCurrentUNode(root);
    root.setParentUNode(null);
    
    // Load SAX2 parser.
    String xmlParserClassName = System.getProperty("org.xml.sax.driver",
      "org.apache.xerces.parsers.SAXParser");
    org.xml.sax.XMLReader parser;
    try
    {
      // The class named by the org.xml.sax.driver property, or the Xerces class by default, must
      // be loadable. Otherwise creation throws and an IOException is raised below.
      parser = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(xmlParserClassName);
      if (entityResolver != null)
      {
        parser.setEntityResolver(entityResolver);
      }
      parser.setErrorHandler(root);
      // Registering as lexical handler is what makes the parser call startDTD, so hasDTD and the
      // remembered DOCTYPE depend on it. A parser that does not recognise this property throws
      // here, and that is reported as a failure to load the parser.
      parser.setProperty("http://xml.org/sax/properties/lexical-handler", root);
      parser.setContentHandler(root);
    }
    catch (org.xml.sax.SAXException ex)
    {
      // Only the message survives; the SAXException itself is not attached.
      throw new java.io.IOException("Could not load XML parser: " + ex.getMessage());
    }

    try
    {
      parser.setFeature("http://xml.org/sax/features/validation", validate);
      // Namespace processing must stay on because startElement matches on the local name, which
      // may be empty without it. With namespace-prefixes off, xmlns declarations arrive through
      // startPrefixMapping rather than as attributes.
      parser.setFeature("http://xml.org/sax/features/namespaces", true);
      parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
      // Do not expand external general entities.
      try
      {
        // A parser that lacks this feature throws, and the unmarshal fails.
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      catch (org.xml.sax.SAXException e)
      {
        throw e;
      }
      parser.parse(source);
    }
    catch (org.xml.sax.SAXException e)
    {
      // This also carries the missing-DTD exception thrown by error and fatalError. Only the
      // message is kept.
      throw new java.io.IOException("Error parsing XML document: " + e.getMessage());
    }

    return root;
  }


  /**
   * Retrieve the parent node where unmarshalling is taking place.
   * This is only to be used by SAX handler methods. */
  public org.objectweb.jonas_web.deployment.xml.Unmarshallable getParentUNode ()
  {
    return this.zeus_parentUNode;
  }


  /**
   * During unmarshalling, set the parent node.
   * @param parent  The parent node for unmarshalling.
   */
  public void setParentUNode (org.objectweb.jonas_web.deployment.xml.Unmarshallable parent)
  {
    this.zeus_parentUNode = parent;
  }


  /**
   * Retrieve the current node where unmarshalling is taking place.
   * This is only to be used by SAX handler methods. */
  public org.objectweb.jonas_web.deployment.xml.Unmarshallable getCurrentUNode ()
  {
    return this.zeus_currentUNode;
  }


  /**
   * During unmarshalling, set the current node.
   * @param node  The current node for unmarshalling.
   */
  public void setCurrentUNode (org.objectweb.jonas_web.deployment.xml.Unmarshallable node)
  {
    this.zeus_currentUNode = node;
  }


  /**
   * Set the flag that indicates if validation
   * was requested to the validating parser.
   * @param validating  Set to true if validation
   *   is turned on.
   */
  public void setValidating (boolean validating)
  {
    this.validate = validating;
  }


///////////////////////////////////////////////////////////////////////////////
///////////////// START SAX DEFAULT HANDLER METHOD SUBSTITUTION //////////////
/////////////////////////////////////////////////////////////////////////////



  /** When starting document parse. */
  public void startDocument ()
        throws org.xml.sax.SAXException
  {
    // Nothing to do.
  }


  /** Defines the document locator to use. */
  public void setDocumentLocator (org.xml.sax.Locator locator)
  {
    // Nothing to do.
  }

  /** Prepare namespace definition. */
  public void startPrefixMapping (java.lang.String prefix, java.lang.String uri)
        throws org.xml.sax.SAXException
  {
    // Every declaration reaching this handler is kept for marshalling. A prefix declared twice
    // keeps the last URI.
    this.namespaceMappings.put(prefix, uri);
  }


  /** Recognise a starting element. */
  public void startElement (java.lang.String namespaceURL, java.lang.String localName,
                            java.lang.String qualifiedName, org.xml.sax.Attributes attributes)
            throws org.xml.sax.SAXException
  {
    // Relay the event to the child node being unmarshalled, if any.
    org.objectweb.jonas_web.deployment.xml.Unmarshallable currentNode = getCurrentUNode();
    if (currentNode != this)
    {
      currentNode.startElement(namespaceURL, localName, qualifiedName, attributes);
      return;
    }


    //////////////////////////////////////////
    ///  Indentify the node and attributes ///
    /////////////////////////////////////////

    if (localName.equals("listener-class"))
    {
      // When processing this new node, there are chances that we
      // were called from a child node to reset the current node
      // and the parent in coming back. If so, then just do not
      // process the node that is already done.
      if (zeus_thisNodeHandled) return;

      // Fill the node's attribute fields.
      int len = attributes.getLength();
      for (int i = 0; i < len; i++)
      {
        String attrName = attributes.getLocalName(i);
        String attrValue = attributes.getValue(i);
        // Attributes are matched on their local name, so a namespace prefix on id is ignored. All
        // other attributes are dropped.
        if (attrName.equals("id"))
        {
          setId(attrValue);
          continue;
        }
        
      } // end for all attributes
      
      // Set the unmarshalling trigger.
      zeus_thisNodeHandled = true;
      // Start tags with any other local name fall through and are ignored. Their text still
      // reaches characters while this node is current, so it is appended to the value.
      return;
    }
    
    
  }


  /** Recognise the ending element. */
  public void endElement (java.lang.String namespaceURL, java.lang.String localName, java.lang.String qualifiedName)
        throws org.xml.sax.SAXException
  {
    // Relay the event to the child node being unmarshalled, if any.
    org.objectweb.jonas_web.deployment.xml.Unmarshallable currentNode = getCurrentUNode();
    if (currentNode != this)
    {
      currentNode.endElement(namespaceURL, localName, qualifiedName);
      return;
    }

    // end node processing.
    if (this.value == null)
    {
      // An empty element ends with "" rather than null, so a parsed node always marshals as an
      // open and close tag pair.
      this.value = "";
    }
    else
    {
        value = value.trim();
    }

    // End of element: set the current node to the parent.
    org.objectweb.jonas_web.deployment.xml.Unmarshallable myParent = getCurrentUNode().getParentUNode();
    // Any end tag received while this node is current, whatever its name, hands control back to
    // the parent. For the root the parent is null, so nothing changes.
    if (myParent != null)
    {
      myParent.setCurrentUNode(myParent);
    }



  }


  /** Process chunks of characters. */
  public void characters (char[] buf, int start, int len)
        throws org.xml.sax.SAXException
  {
    org.objectweb.jonas_web.deployment.xml.Unmarshallable currentNode = getCurrentUNode();
    if (currentNode != this)
    {
      currentNode.characters(buf, start, len);
      return;
    }

    // Chunks are appended as they arrive; endElement trims the whole text once.
    {
      String chars = new String(buf, start, len);
      if (this.value == null)
      {
        this.value = chars;
      }
      else
      {
        this.value = new StringBuffer(this.value).append(chars).toString();
      }
    }

  }


  /** Manage comments. */
  public void comment (char[] buf, int start, int len)
        throws org.xml.sax.SAXException
  {
    // Ignore comments.
  }


///////////////////////////////////////////////////////////////////////////////
//// ERROR HANDLER SUBSTITUTION METHODS : delegate to the error handler ///////
/////////////////////////////////////////////////////////////////////////////


  /**
   * Invoked when a warning is detected.
   */
  public void warning (org.xml.sax.SAXParseException exception)
      throws org.xml.sax.SAXException
  {
    if (errorHandler != null)
    {
      errorHandler.warning(exception);
    }
    // Otherwise, ignore all warnings.
  }


  /**
   * Invoked when an error is detected.
   */
  public void error (org.xml.sax.SAXParseException exception)
      throws org.xml.sax.SAXException
  {
    // While validating, any error reported before a DOCTYPE has been seen aborts the parse with
    // this message, whatever error handler is installed.
    if (validate && (! hasDTD))
    {
      throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified " +
        "in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }

    // Without a handler, when not validating, non-fatal errors are dropped and parsing continues.
    if (errorHandler != null)
    {
      errorHandler.error(exception);
    }
    else if (validate)
    {
      throw exception;
    }
  }

  /**
   * Invoked when a fatal error is detected.
   */
  public void fatalError (org.xml.sax.SAXParseException exception)
      throws org.xml.sax.SAXException
  {
    if (validate && (! hasDTD))
    {
      throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified " +
        "in the input XML document. Please supply a DTD through a DOCTYPE reference.");
    }

    if (errorHandler != null)
    {
      errorHandler.fatalError(exception);
    }
  }



/////////////////////////////////////////////////////////////
//// LEXICAL HANDLER : retrieve and output DOCTYPE refs ///
///////////////////////////////////////////////////////////


  /**
   * Called by the parser when the DOCTYPE section is entered,
   * and by setDocType. Builds the DOCTYPE string used on marshalling.
   */
  public void startDTD (String name, String publicId, String systemId)
      throws org.xml.sax.SAXException
  {
    // Without a root name, no DOCTYPE is written.
    if ((name == null) || name.equals(""))
    {
      // An empty root clears the DOCTYPE but leaves hasDTD as it was.
      this.docTypeString = "";
      return;
    }

    // A DTD exists in the document, so switch
    // the DTD flag to true.
    this.hasDTD = true;

    // Construct the DOCTYPE string that correspond.
    java.lang.StringBuffer buf = new java.lang.StringBuffer();
    // For example, ("web-app", "-//X//DTD Y//EN", "y.dtd") gives <!DOCTYPE web-app PUBLIC
    // "-//X//DTD Y//EN" "y.dtd">. ("web-app", null, "y.dtd") gives <!DOCTYPE web-app SYSTEM
    // "y.dtd">. With neither id the result is <!DOCTYPE web-app>.
    buf.append("<!DOCTYPE ").append(name);
    boolean hasId = false;
    if ((publicId != null) && (! publicId.equals("")))
    {
      buf.append(" PUBLIC \"").append(publicId).append("\"");
      hasId = true;
    }
    if ((systemId != null) && (! systemId.equals("")))
    {
      if (! hasId)
      {
        buf.append(" SYSTEM");
      }
      buf.append(" \"").append(systemId).append("\"");
    }
    buf.append(">");
    this.docTypeString = buf.toString();
  }


  /**
   * The remaining lexical callbacks are required by LexicalHandler and do nothing. CDATA content
   * still arrives through characters.
   */
  public void endDTD ()
      throws org.xml.sax.SAXException
  {
    // Nothing to do here.
  }

  public void startEntity (String name)
      throws org.xml.sax.SAXException
  {
    // Nothing to do here.
  }

  public void endEntity (String name)
      throws org.xml.sax.SAXException
  {
    // Nothing to do here.
  }

  public void startCDATA ()
      throws org.xml.sax.SAXException
  {
    // Nothing to do here.
  }

  public void endCDATA ()
      throws org.xml.sax.SAXException
  {
    // Nothing to do here.
  }



}
