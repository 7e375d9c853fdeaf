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

public class EjbRefImpl
   extends DefaultHandler
   implements Cloneable, Unmarshallable, LexicalHandler, EjbRef
{
   /**
    * Prototype instance of this class. Newly created instances are essentially
    * clones of the prototype. By default, the prototype is null and new
    * instances are created directly. Call setPrototype to change the
    * prototype instance used by a given class.
    */
   private static EjbRefImpl prototype = null;

   /**
    * Set the instance of this class that is copied to create new instances.
    *
    * @param p a prototype instance used to initialise new instances.
    */
   public static void setPrototype(EjbRefImpl p)
   {
      prototype = p;
   }

   /**
    * Create a new instance of the xml element <code>EjbRef</code>
    * that is initialised from the current setting
    * of the <code>prototype</code> property.
    *
    * <p>See the <code>setPrototype()</code> method for details.</p>
    */
   public static EjbRefImpl newInstance()
   {
      try
      {
         // Each clone gets its own copy of the prototype's namespace map.
         if (prototype == null) {
           return new EjbRefImpl();
         }
         EjbRefImpl copy = (EjbRefImpl) prototype.clone();
         copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
         return copy;
      }
      catch (CloneNotSupportedException e)
      {
         return null;
      }
   }


   private Description description;
   private EjbRefName ejbRefName;
   private EjbRefType ejbRefType;
   private Home home;
   private Remote remote;
   private EjbLink ejbLink;

   private String id;
   private boolean zeus_IdSet = false;

   // internal variables -------------------------------------------------------

   private String docTypeString = "";
   private String outputEncoding;
   private Unmarshallable zeus_currentUNode;
   private Unmarshallable zeus_parentUNode;
   private boolean zeus_thisNodeHandled = false;
   private boolean hasDTD = false;
   private boolean validate = false;
   private Map namespaceMappings = new HashMap();


   // public methods -----------------------------------------------------------

   /**
    * Default constructor. Should be used as little as possible
    * (if not at all) by user application programmers; use the newInstance()
    * method instead if possible.
    */
   public EjbRefImpl()
   {
      super();
   }

   public Description getDescription()
   {
      return description;
   }

   public void setDescription(Description description)
   {
      this.description = description;
   }

   public EjbRefName getEjbRefName()
   {
      return ejbRefName;
   }

   public void setEjbRefName(EjbRefName ejbRefName)
   {
      this.ejbRefName = ejbRefName;
   }

   public EjbRefType getEjbRefType()
   {
      return ejbRefType;
   }

   public void setEjbRefType(EjbRefType ejbRefType)
   {
      this.ejbRefType = ejbRefType;
   }

   public Home getHome()
   {
      return home;
   }

   public void setHome(Home home)
   {
      this.home = home;
   }

   public Remote getRemote()
   {
      return remote;
   }

   public void setRemote(Remote remote)
   {
      this.remote = remote;
   }

   public EjbLink getEjbLink()
   {
      return ejbLink;
   }

   public void setEjbLink(EjbLink ejbLink)
   {
      this.ejbLink = ejbLink;
   }

   public String getId()
   {
      return id;
   }

   public void setId(String id)
   {
      this.id = id;
      // The id attribute is written only after setId, and only when the id is not null.
      this.zeus_IdSet = true;
   }


   /**
    * Sets the document type declaration for this document.
    *
    * @param rootElementName The name immediately following the
    *                        <code>DOCTYPE</code> keyword (the "name of
    *                        the document type definition").
    *
    * @param publicId        The public ID of the document type definition
    *                        file, if it is an external identifier.
    *
    * @param systemId        The system ID of the document type definition
    *                        file, if it is an external identifier.
    */
   public void setDocType(String rootElementName,
                          String publicId,
                          String systemId)
   {
      try
      {
         // Reuses the DOCTYPE builder used during parsing; an empty or null root name clears the
         // declaration so none is written.
         startDTD(rootElementName, publicId, systemId);
      }
      catch (org.xml.sax.SAXException saxe)
      {
         // nothing.
      }
   }


   public void setOutputEncoding(String outputEncoding)
   {
      this.outputEncoding = outputEncoding;
   }

   /**
    * Marshals this XML schema type out as an XML document to output file
    * <code>file</code>.
    */
   public void marshal(File file)
      throws java.io.IOException
   {
      marshal(new OutputStreamWriter(new FileOutputStream(file),
         (outputEncoding != null) ? outputEncoding : "UTF-8"));
   }

   /**
    * Marshals this XML schema type out as an XML document to output stream
    * <code>stream</code>.
    */
   public void marshal (OutputStream stream)
      throws java.io.IOException
   {
      marshal(new OutputStreamWriter(stream,
         (outputEncoding != null) ? outputEncoding : "UTF-8"));
   }

   /**
    * Marshals this XML schema type out as an XML document to output writer
    * <code>writer</code>.
    */
   public void marshal (Writer writer)
      throws java.io.IOException
   {
      // The encoding declared here is only text; the writer's real encoding is decided by whoever
      // built the writer; the File and OutputStream overloads use the declared encoding.
      writer.write("<?xml version=\"1.0\" ");
      if (outputEncoding != null)
      {
         writer.write("encoding=\"");
         writer.write(outputEncoding);
         writer.write("\"?>\n\n");
      }
      else
      {
         writer.write("encoding=\"UTF-8\"?>\n\n");
      }
      // An empty docTypeString leaves just a blank line between the XML declaration and the root
      // element.
      writer.write(docTypeString);
      writer.write("\n");
      writeXMLRepresentation(writer, "");
      writer.flush();
      // The writer is closed after output, so callers cannot append to it afterwards.
      writer.close();
   }


   /**
    * This method is responsible for generating a textual XML representation
    * of this object.
    *
    * @param writer the writer used for output; this should not be not
    *               passed to any other method as it is not thread-safe.
    *
    * @param indent a string containing whitespace used for indenting the
    *               element. This string should be added to any indentation
    *               used locally; it serves the purpose of ensuring that XML
    *               elements are neatly lined up.
    */
   protected void writeXMLRepresentation(Writer writer,
      String indent)
      throws java.io.IOException
   {
      writer.write(indent);

      // handled namespace mappings from XML parsing
      writer.write("<ejb-ref");
      // Namespace declarations seen while parsing are written back so a round trip keeps them; an
      // empty prefix becomes a plain default xmlns.
      Set mappings = namespaceMappings.keySet();
      for (Iterator i = mappings.iterator(); i.hasNext(); )
      {
         String key = (String) i.next();
         String value = (String) namespaceMappings.get(key);
         writer.write(" xmlns");
         if (!key.trim().equals(""))
         {
            writer.write(":");
            writer.write(key);
         }
         writer.write("=\"");
         writer.write(value);
         writer.write("\"\n        ");
      }

      if (this.zeus_IdSet && this.id != null)
      {
         writer.write(" id=\"");
         // Double quotes, & and < are escaped inside the double-quoted attribute written here.
         writer.write(escapeAttributeValue(this.id));
         writer.write("\"");
      }

      writer.write(">");
      writer.write("\n");
      // Children are written in a fixed order and skipped when null; each must be the Impl class,
      // since the cast fails for any other implementation.
      if (description != null)
      {
         ((DescriptionImpl)description).writeXMLRepresentation(writer,
            new StringBuffer(indent).append("  ").toString());
      }
      if (ejbRefName != null)
      {
         ((EjbRefNameImpl)ejbRefName).writeXMLRepresentation(writer,
            new StringBuffer(indent).append("  ").toString());
      }
      if (ejbRefType != null)
      {
         ((EjbRefTypeImpl)ejbRefType).writeXMLRepresentation(writer,
            new StringBuffer(indent).append("  ").toString());
      }
      if (home != null)
      {
         ((HomeImpl)home).writeXMLRepresentation(writer,
            new StringBuffer(indent).append("  ").toString());
      }
      if (remote != null)
      {
         ((RemoteImpl)remote).writeXMLRepresentation(writer,
            new StringBuffer(indent).append("  ").toString());
      }
      if (ejbLink != null)
      {
         ((EjbLinkImpl)ejbLink).writeXMLRepresentation(writer,
            new StringBuffer(indent).append("  ").toString());
      }

      writer.write(indent);
      writer.write("</ejb-ref>\n");
   }


   // if there are any quotes in the string, escape them
   private String escapeAttributeValue(String val)
   {
      String s = val;
      // After a quote is replaced the scan continues inside the inserted entity, which has no
      // quote, so each quote is replaced once; for example a"b becomes a&quot;b.
      for (int i=0; i<s.length(); i++)
      {
         if (s.charAt(i) == '"')
         {
            s = new StringBuffer()
               .append(s.substring(0, i))
               .append("&quot;")
               .append(s.substring(i+1))
               .toString();
         } else if (s.charAt(i) == '<')
         {
            s = new StringBuffer()
               .append(s.substring(0, i))
               .append("&lt;")
               .append(s.substring(i+1))
               .toString();
         } else if (s.charAt(i) == '&')
         {
            s = new StringBuffer()
               .append(s.substring(0, i))
               .append("&amp;")
               .append(s.substring(i+1))
               .toString();
         }
      }
      return s;
   }

   /**
    * Only ampersands and angle brackets are escaped here.
    */
   private String escapeTextValue(String val)
   {
      String s = val;
      for (int i=0; i<s.length(); i++)
      {
         char ch = s.charAt(i);
         if (ch == '<')
         {
            s = new StringBuffer()
               .append(s.substring(0, i))
               .append("&lt;")
               .append(s.substring(i+1))
               .toString();
         }
         else if (ch == '>')
         {
            s = new StringBuffer()
               .append(s.substring(0, i))
               .append("&gt;")
               .append(s.substring(i+1))
               .toString();
         }
         else if (ch == '&')
         {
            s = new StringBuffer()
               .append(s.substring(0, i))
               .append("&amp;")
               .append(s.substring(i+1))
               .toString();
         }
      }
      return s;
   }

   /**
    * The <code>EntityResolver</code> to use during parsing
    */
   private static EntityResolver entityResolver;


   /**
    * Set the <code>EntityResolver</code> for unmarshalling XML documents.
    * Call this method before invoking any of the <code>unmarshal</code>
    * methods.
    */
   public static void setEntityResolver(EntityResolver e)
   {
      entityResolver = e;
   }

   /**
    * The <code>ErrorHandler</code> to use during parsing.
    */
   private static ErrorHandler errorHandler;


   /**
    * Set the <code>ErrorHandler</code> to use for unmarshalling XML
    * documents.
    * Call this method before invoking any of the <code>unmarshal</code>
    * methods.
    */
   public static void setErrorHandler(ErrorHandler e)
   {
      errorHandler = e;
   }


   /**
    * Unmarshals this XML schema type from an XML document,
    * returning an object derived from the <code>zeus:JavaClass</code>
    * mapping for this XML schema type.
    *
    * @param file the (File) location of the XML document to
    *             unmarshal this object from.
    *
    * @exception java.io.IOException if an error occurs reading from the
    *            file, or parsing the XML document.
    */
   public static EjbRef unmarshal(File file)
      throws java.io.IOException
   {
      return unmarshal(new InputSource(new FileInputStream(file)), false);
   }

   /**
    * Unmarshals this XML schema type from an XML document,
    * returning an object derived from the <code>zeus:JavaClass</code>
    * mapping for this XML schema type.
    *
    * @param file       the (File) location of the XML document to
    *                   unmarshal this object from.
    *
    * @param validating true if the parser is to be a validating parser;
    *                   false otherwise.
    *
    * @exception java.io.IOException if an error occurs reading from the
    *            file, or parsing the XML document.
    */
   public static EjbRef unmarshal(File file, boolean validating)
      throws java.io.IOException
   {
      return unmarshal(new InputSource(new FileInputStream(file)), validating);
   }


   /**
    * Unmarshals this XML schema type from an XML document,
    * returning an object derived from the <code>zeus:JavaClass</code>
    * mapping for this XML schema type.
    *
    * @param stream the input stream location of the XML document to
    *               unmarshal this object from.
    *
    * @exception java.io.IOException if an error occurs reading from the
    *            file, or parsing the XML document.
    */
   public static EjbRef unmarshal(InputStream stream)
      throws java.io.IOException
   {
      return unmarshal(new InputSource(stream), false);
   }


   /**
    * Unmarshals this XML schema type from an XML document,
    * returning an object derived from the <code>zeus:JavaClass</code>
    * mapping for this XML schema type.
    *
    * @param stream     the input stream location of the XML document to
    *                   unmarshal this object from.
    *
    * @param validating true if the parser is to be a validating parser;
    *                   false otherwise.
    *
    * @exception java.io.IOException if an error occurs reading from the
    *            file, or parsing the XML document.
    */
   public static EjbRef unmarshal(InputStream stream, boolean validating)
      throws java.io.IOException
   {
      return unmarshal(new InputSource(stream), validating);
   }


   /**
    * Unmarshals this XML schema type from an XML document,
    * returning an object derived from the <code>zeus:JavaClass</code>
    * mapping for this XML schema type.
    *
    * @param reader the input reader to the XML document used to unmarshal
    *               this object.
    *
    * @exception java.io.IOException if an error occurs reading from the
    *            file, or parsing the XML document.
    */
   public static EjbRef unmarshal(Reader reader)
      throws java.io.IOException
   {
      return unmarshal(reader, false);
   }


   /**
    * Unmarshals this XML schema type from an XML document,
    * returning an object derived from the <code>zeus:JavaClass</code>
    * mapping for this XML schema type.
    *
    * @param reader     the input reader to the XML document used to unmarshal
    *                   this object.
    *
    * @param validating true if the parser is to be a validating parser;
    *                   false otherwise.
    *
    * @exception java.io.IOException if an error occurs reading from the
    *            file, or parsing the XML document.
    */
   public static EjbRef unmarshal(Reader reader, boolean validating)
      throws java.io.IOException
   {
      return unmarshal(new InputSource(reader), validating);
   }

   private static EjbRef unmarshal(InputSource inputSource, boolean validating)
      throws java.io.IOException
   {
      // A new instance (possibly cloned from the prototype) is the root handler and starts as its
      // own current node with no parent.
      EjbRefImpl obj = EjbRefImpl.newInstance();
      obj.setValidating(validating);
      obj.setCurrentUNode(obj);
      obj.setParentUNode(null);

      // get an instance of the specified class of parser
      XMLReader xmlReader = null;
      // The parser class can be chosen through the standard SAX driver property; Xerces is used
      // when it is unset.
      String xmlReaderClass =
         System.getProperty(
            "org.xml.sax.driver",
            "org.apache.xerces.parsers.SAXParser");

      try
      {
         xmlReader = XMLReaderFactory.createXMLReader(xmlReaderClass);
         if (entityResolver != null)
         {
            xmlReader.setEntityResolver(entityResolver);
         }
         // This object is the error handler so the missing-DTD check runs first; the static
         // errorHandler only sees what it forwards.
         xmlReader.setErrorHandler(obj);
         // Registering as lexical handler makes the parser call startDTD, which records the
         // DOCTYPE for later marshalling and sets hasDTD for the validation check.
         xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", obj);
         xmlReader.setContentHandler(obj); // set it to base class first
      }
      catch (SAXException saxe)
      {
         throw new IOException("Could not load XML parser: " +
            saxe.getMessage());
      }

      // And now parse the document
      try
      {
         xmlReader.setFeature("http://xml.org/sax/features/validation",
            validating);
         xmlReader.setFeature("http://xml.org/sax/features/namespaces",
            true);
         xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes",
            false);
         try
         {
            // External general entities are turned off; a parser that rejects the feature is not
            // used.
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities",
               false);
         }
         catch (SAXException saxe)
         {
            throw saxe;
         }
         try
         {
            // external parameter entities are not resolved
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities",
               false);
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
               false);
         }
         catch (SAXException saxe)
         {
            throw saxe;
         }
         xmlReader.parse(inputSource);
      }
      catch (SAXException saxe)
      {
         // Parse failures are rethrown as IOException, so callers get one exception type for both
         // I/O and XML errors; only the message is kept.
         throw new IOException("Error parsing XML document: " +
            saxe.getMessage());
      }

      return obj;
   }


   // Unmarshallable interface methods -----------------------------------------

   public Unmarshallable getParentUNode()
   {
      return zeus_parentUNode;
   }

   public void setParentUNode(Unmarshallable parent)
   {
      zeus_parentUNode = parent;
   }

   public Unmarshallable getCurrentUNode()
   {
      return zeus_currentUNode;
   }

   public void setCurrentUNode(Unmarshallable current)
   {
      zeus_currentUNode = current;
   }

   public void setValidating(boolean validate)
   {
      this.validate = validate;
   }


   // DefaultHandler methods ---------------------------------------------------

   public void startDocument()
      throws SAXException
   {
      // nothing
   }

   public void setDocumentLocator(Locator locator)
   {
      // nothing
   }


   public void startPrefixMapping(String prefix, String uri)
      throws SAXException
   {
      // Mappings collect across the whole parse, so a prefix declared twice keeps only its last
      // URI.
      namespaceMappings.put(prefix, uri);
   }

   public void startElement(String namespaceURI,
      String localName,
      String qName,
      Attributes attrs)
      throws SAXException
   {
      // SAX events reach this root object first; once a child element has been opened,
      // currentUNode points at that child and every event below it is forwarded there until the
      // child hands control back.
      ContentHandler handler = getCurrentUNode();

      if (handler != this)
      {
         handler.startElement(namespaceURI, localName, qName, attrs);
      } // Stage III delegation (subordinate to other ContentHandler)
        else
      if (localName.equals("ejb-ref") && !zeus_thisNodeHandled)
      {
         // read the attributes of this element itself
         int attrLength = attrs.getLength();
         for (int attInd=0; attInd<attrLength; attInd++)
         {
            String attrName = attrs.getLocalName(attInd);
            String attrValue = attrs.getValue(attInd);
            if (attrName.equals("id"))
            {
               setId(attrValue);
            }
         }
         zeus_thisNodeHandled = true;
      } // Stage I delegation
        else
      if (localName.equals("description") &&
         description == null)
      {
         // subordinate object/PCDATA present -- delegate handling to
         // subordinate ContentHandler.
         DescriptionImpl obj = DescriptionImpl.newInstance();
         // The parent link lets the child restore this object as current node when its end tag
         // arrives; setting it before the child takes over keeps the chain of owners intact.
         obj.setParentUNode(getCurrentUNode());
         obj.setCurrentUNode(obj);
         setCurrentUNode(obj);
         // The child receives the same start event so it can read its own attributes before text
         // or nested tags arrive.
         obj.startElement(namespaceURI, localName, qName, attrs);
         description = obj;
      } // Stage II delegation (subordinate to other ContentHandler)
        else
      if (localName.equals("ejb-ref-name") &&
         ejbRefName == null)
      {
         // subordinate object/PCDATA present -- delegate handling to
         // subordinate ContentHandler.
         EjbRefNameImpl obj = EjbRefNameImpl.newInstance();
         obj.setParentUNode(getCurrentUNode());
         obj.setCurrentUNode(obj);
         setCurrentUNode(obj);
         obj.startElement(namespaceURI, localName, qName, attrs);
         ejbRefName = obj;
      } // Stage II delegation (subordinate to other ContentHandler)
        else
      if (localName.equals("ejb-ref-type") &&
         ejbRefType == null)
      {
         // subordinate object/PCDATA present -- delegate handling to
         // subordinate ContentHandler.
         EjbRefTypeImpl obj = EjbRefTypeImpl.newInstance();
         obj.setParentUNode(getCurrentUNode());
         obj.setCurrentUNode(obj);
         setCurrentUNode(obj);
         obj.startElement(namespaceURI, localName, qName, attrs);
         ejbRefType = obj;
      } // Stage II delegation (subordinate to other ContentHandler)
        else
      if (localName.equals("home") &&
         home == null)
      {
         // subordinate object/PCDATA present -- delegate handling to
         // subordinate ContentHandler.
         HomeImpl obj = HomeImpl.newInstance();
         obj.setParentUNode(getCurrentUNode());
         obj.setCurrentUNode(obj);
         setCurrentUNode(obj);
         obj.startElement(namespaceURI, localName, qName, attrs);
         home = obj;
      } // Stage II delegation (subordinate to other ContentHandler)
        else
      if (localName.equals("remote") &&
         remote == null)
      {
         // subordinate object/PCDATA present -- delegate handling to
         // subordinate ContentHandler.
         RemoteImpl obj = RemoteImpl.newInstance();
         obj.setParentUNode(getCurrentUNode());
         obj.setCurrentUNode(obj);
         setCurrentUNode(obj);
         obj.startElement(namespaceURI, localName, qName, attrs);
         remote = obj;
      } // Stage II delegation (subordinate to other ContentHandler)
        else
      if (localName.equals("ejb-link") &&
         ejbLink == null)
      {
         // subordinate object/PCDATA present -- delegate handling to
         // subordinate ContentHandler.
         EjbLinkImpl obj = EjbLinkImpl.newInstance();
         obj.setParentUNode(getCurrentUNode());
         obj.setCurrentUNode(obj);
         setCurrentUNode(obj);
         obj.startElement(namespaceURI, localName, qName, attrs);
         ejbLink = obj;
      } // Stage II delegation (subordinate to other ContentHandler)
   }

   public void endElement(String namespaceURI,
      String localName,
      String qName)
      throws SAXException
   {
      ContentHandler handler = getCurrentUNode();

      if (handler != this)
      {
         handler.endElement(namespaceURI, localName, qName);
      } // Stage III delegation (subordinate to other ContentHandler)
        else
      {
         // When current node is this object, the end tag is the root's own; the root has no
         // parent, so nothing is switched back.
         Unmarshallable parentObj = getCurrentUNode().getParentUNode();
         if (parentObj != null)
         {
            parentObj.setCurrentUNode(parentObj);
         }
      }
   }

   public void characters(char ch [], int start, int length)
      throws SAXException
   {
      ContentHandler handler = getCurrentUNode();

      if (handler != this)
      {
         handler.characters(ch, start, length);
      } // Stage III delegation (subordinate to other ContentHandler)
        else
      {
         // ignore PCDATA from base class -- this tag always has a subordinate
         // object
      }
   }

   public void comment(char[] ch, int start, int length)
      throws SAXException
   {
      // comments are ignored
   }

   public void warning(SAXParseException spe)
      throws SAXException
   {
      // Without a registered handler, warnings are silently ignored and parsing continues.
      if (errorHandler != null)
      {
         errorHandler.warning(spe);
      }
   }

   public void error(SAXParseException spe)
      throws SAXException
   {
      // A validating parse without a DOCTYPE reports errors for every element, so that case is
      // turned into one clear failure before the user handler sees the error.
      if (validate && !hasDTD)
      {
         throw new SAXException(
            "Validation is turned on, but no DTD has been specified " +
            "in the input XML document. Please supply a DTD through " +
            "a DOCTYPE reference.");
      }
      else
      if (errorHandler != null)
      {
         errorHandler.error(spe);
      }
      else if (validate)
      {
         throw spe;
      }
   }

   public void fatalError(SAXParseException spe)
      throws SAXException
   {
      // Same rule as in error(): a missing DTD under validation fails with a single explanatory
      // exception.
      if (validate && !hasDTD)
      {
         throw new SAXException(
            "Validation is turned on, but no DTD has been specified " +
            "in the input XML document. Please supply a DTD through " +
            "a DOCTYPE reference.");
      }
      else
      if (errorHandler != null)
      {
         errorHandler.fatalError(spe);
      }
   }


   // LexicalHandler Interface -------------------------------------------------

   public void startDTD(String name, String publicId, String systemId)
      throws SAXException
   {
      // A non-empty root name marks the document as having a DTD; a system id follows PUBLIC
      // directly, and SYSTEM is written only when there is no public id.
      if ((name != null) && (!(name.equals(""))))
      {
         hasDTD = true;
         StringBuffer dtd = new StringBuffer();
         dtd.append("<!DOCTYPE ").append(name);
         boolean inPublic = false;
         if ((publicId != null) && (!(publicId.equals(""))))
         {
            dtd.append(" PUBLIC \"").append(publicId).append("\"");
            inPublic = true;
         }
         if ((systemId != null) && !(systemId.equals("")))
         {
            if (!inPublic)
            {
               dtd.append(" SYSTEM");
            }
            dtd.append(" \"").append(systemId).append("\"");
         }
         dtd.append(">");
         this.docTypeString = dtd.toString();
      }
      else
      {
         this.docTypeString = "";
      }
   }

   public void endDTD()
      throws SAXException
   {
   }

   public void startEntity(String name)
      throws SAXException
   {
   }

   public void endEntity(String name)
      throws SAXException
   {
   }

   public void startCDATA()
      throws SAXException
   {
   }

   public void endCDATA()
      throws SAXException
   {
   }
}
