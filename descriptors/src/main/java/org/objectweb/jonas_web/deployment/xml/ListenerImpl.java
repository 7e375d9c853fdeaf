package org.objectweb.jonas_web.deployment.xml;

/**
 * Both the listener node and the SAX handler that fills it. It holds at most one listener-class
 * child. While that child's element is open, the child is the current node and receives every
 * relayed event.
 */
public class ListenerImpl extends    org.xml.sax.helpers.DefaultHandler
                          implements  java.lang.Cloneable,
                                      org.objectweb.jonas_web.deployment.xml.Unmarshallable,
                                      org.xml.sax.ext.LexicalHandler,
                                      org.objectweb.jonas_web.deployment.xml.Listener
{


  /** The <i>listener-class</i> child node. */
  private org.objectweb.jonas_web.deployment.xml.ListenerClass listenerClass;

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
  private static ListenerImpl prototype = null;



  /**
   * Use this object as the prototype for all further
   * instanciations of objects.
   * @param newPrototype  The prototype instance.
   */
  public static void setPrototype (ListenerImpl newPrototype)
  {
    ListenerImpl.prototype = newPrototype;
  }


  /**
   * Static creation method. Returns a clone of the prototype
   * if one is set, otherwise a new object of the current class.
   */
  public static ListenerImpl newInstance ()
  {
    try
    {
      // Each clone gets its own copy of the prototype's namespace map.
      if (prototype == null) {
        return new ListenerImpl();
      }
      ListenerImpl copy = (ListenerImpl) prototype.clone();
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
  public ListenerImpl ()
  {
    this.zeus_IdSet = false;
    this.docTypeString = "";
    this.hasDTD = false;
    this.validate = false;
    // During unmarshal this map also receives declarations made on listener-class.
    this.namespaceMappings = new java.util.HashMap();
  }


  /**
   * Returns the whole child node <i>listener-class</i>.
   * @return  The whole child node <i>listener-class</i>.
   */
  public org.objectweb.jonas_web.deployment.xml.ListenerClass getListenerClass ()
  {
    return this.listenerClass;
  }


  /** 
   * Change the child node <i>listener-class</i>.
   * @param listenerClass  The new child node <i>listener-class</i>.
   */
  public void setListenerClass (org.objectweb.jonas_web.deployment.xml.ListenerClass listenerClass)
  {
    // Marshalling casts this child to ListenerClassImpl, so only that implementation can be
    // written by this class.
    this.listenerClass = listenerClass;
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
      // The shown startDTD never throws. A non-empty root also sets hasDTD.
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
    marshal(new java.io.FileOutputStream(file));
  }


  /** 
   * Marshal this tree as an XML document.
   * @param out  The output stream where the XML document shall be written.
   * @exception IOException Thrown when the XML document could not be written to the stream.
   */
  public void marshal (java.io.OutputStream out) throws java.io.IOException
  {
    // The wrapper is closed at the end of marshal, which also closes the caller's stream.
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
    // writer encodes characters.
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
    out.write("<listener");
    // This writes one xmlns attribute per recorded prefix, in HashMap order. A blank prefix is the
    // default namespace: {"" -> "urn:a"} gives xmlns="urn:a".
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
    
    // The element is always written as an open and close tag pair, even with no child. The child
    // is indented two more spaces: from the root, "<listener>", "  <listener-class>...",
    // "</listener>". It must be a ListenerClassImpl, since it is cast.
    out.write(">");
    out.write("\n");

    // Members marshalling.
    if (this.listenerClass != null)
    {
      ((ListenerClassImpl) this.listenerClass).writeXMLRepresentation(out, indent + "  ");
    }

    out.write(indent);
    out.write("</listener>\n");
  }


  /** 
   * Perform necessary transformations on the attribute value
   * strings so that they do not break the XML requirements.
   */
  private String escapeAttributeValue (String text)
  {
    // A '"' is replaced in place and the scan continues inside the quote-free entity: a"b becomes
    // a&quot;b.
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
    // During ListenerImpl.unmarshal this resolver applies to the whole document, listener-class
    // included. The resolver held by ListenerClassImpl is not consulted.
    ListenerImpl.entityResolver = resolver;
  }


  /** 
   * Set the SAX error handler to use to report parser errors.
   * The error handler will be kept in a static variable and reused
   * for all unmarshalling that might occur in the JVM.
   * @param handler  The SAX2 error handler implementation.
   */
  public static void setErrorHandler (org.xml.sax.ErrorHandler handler)
  {
    // Only the root is registered with the parser, so this handler sees errors from the whole
    // document, including the listener-class part.
    ListenerImpl.errorHandler = handler;
  }


  /** 
   * Unmarshal a file and return the XML tree rebuilt
   * from the XML document contents.
   * The document structure is not validated.
   * @param file  The file to unmarshal.
   * @exception IOException Thrown when the XML document could not be read from the file.
   */
  public static org.objectweb.jonas_web.deployment.xml.Listener unmarshal (java.io.File file) 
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
  public static org.objectweb.jonas_web.deployment.xml.Listener unmarshal (java.io.File file, boolean validate) 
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
  public static org.objectweb.jonas_web.deployment.xml.Listener unmarshal (java.io.InputStream in) 
     throws java.io.IOException
  {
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
  public static org.objectweb.jonas_web.deployment.xml.Listener unmarshal (java.io.InputStream in, boolean validate) 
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
  public static org.objectweb.jonas_web.deployment.xml.Listener unmarshal (java.io.Reader in) 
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
  public static org.objectweb.jonas_web.deployment.xml.Listener unmarshal (java.io.Reader in, boolean validate) 
     throws java.io.IOException
  {
    return unmarshal(new org.xml.sax.InputSource(in), validate);
  }

  private static org.objectweb.jonas_web.deployment.xml.Listener unmarshal (org.xml.sax.InputSource source, boolean validate) 
     throws java.io.IOException
  {
    // The root is its own current node and has no parent, until a listener-class start tag makes
    // the child current.
    ListenerImpl root = newInstance();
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
      // be loadable. Otherwise an IOException is raised below.
      parser = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(xmlParserClassName);
      if (entityResolver != null)
      {
        parser.setEntityResolver(entityResolver);
      }
      parser.setErrorHandler(root);
      // This registration is what makes the parser call startDTD, so hasDTD depends on it. A
      // parser that does not recognise the property throws here.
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
      // Namespace processing must stay on because startElement matches on local names. With
      // prefixes off, xmlns declarations arrive through startPrefixMapping.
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
      // This also carries the missing-DTD exception raised by error and fatalError. Only the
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
    // Prefix declarations are not relayed, so those made on listener-class land here and are
    // written on the listener start tag.
    this.namespaceMappings.put(prefix, uri);
  }


  /** Recognise a starting element. */
  public void startElement (java.lang.String namespaceURL, java.lang.String localName,
                            java.lang.String qualifiedName, org.xml.sax.Attributes attributes)
            throws org.xml.sax.SAXException
  {
    // Relay the event to the child node being unmarshalled, if any.
    org.objectweb.jonas_web.deployment.xml.Unmarshallable currentNode = getCurrentUNode();
    // This is true between the child's start and end tags. The child then gets every event,
    // including those for elements nested inside it.
    if (currentNode != this)
    {
      currentNode.startElement(namespaceURL, localName, qualifiedName, attributes);
      return;
    }


    //////////////////////////////////////////
    ///  Indentify the node and attributes ///
    /////////////////////////////////////////

    if (localName.equals("listener"))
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
        if (attrName.equals("id"))
        {
          setId(attrValue);
          continue;
        }
        
      } // end for all attributes
      
      // Set the unmarshalling trigger.
      zeus_thisNodeHandled = true;
      // Other start tags, and listener-class once a child exists, fall through and are ignored.
      return;
    }
    
    // Only the first listener-class child is unmarshalled; further ones are ignored.
    if (localName.equals("listener-class") && this.listenerClass == null)
    {
      // Create the handling object; the actual unmarshalling
      // happens in the child node context.
      ListenerClassImpl child = ListenerClassImpl.newInstance();
      // The current node is this listener here, so it becomes the child's parent. The child uses
      // that pointer to hand control back at its end tag.
      child.setParentUNode(getCurrentUNode());
      child.setCurrentUNode(child);
      // This must precede the relay below, so the child finds itself current and handles the tag
      // instead of forwarding it back.
      setCurrentUNode(child);
      // Relaying the start tag lets the child read its own id attribute and mark itself handled.
      child.startElement(namespaceURL, localName, qualifiedName, attributes);
      // From here on, further listener-class tags are not turned into children.
      this.listenerClass = child;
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
      // The child's own end tag reaches the child, which makes this node current again through its
      // parent pointer.
      currentNode.endElement(namespaceURL, localName, qualifiedName);
      return;
    }

    // End of element: set the current node to the parent.
    org.objectweb.jonas_web.deployment.xml.Unmarshallable myParent = getCurrentUNode().getParentUNode();
    // For the root the parent is null, so nothing changes. Any end tag seen while this node is
    // current, whatever its name, reaches this point.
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
    // Text inside the child is relayed to it. Text directly inside listener is dropped.
    if (currentNode != this)
    {
      currentNode.characters(buf, start, len);
      return;
    }

    // This node has no text value of its own.
    new String(buf, start, len).trim();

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
    // While validating, any error reported before a DOCTYPE has been seen aborts the parse,
    // whatever handler is installed.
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
    // For example, ("listener", null, "y.dtd") gives <!DOCTYPE listener SYSTEM "y.dtd">. With a
    // public id as well, the result is <!DOCTYPE listener PUBLIC "..." "y.dtd">.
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
   * The remaining lexical callbacks are required by LexicalHandler and do nothing.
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
