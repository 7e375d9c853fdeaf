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

/**
 * Icon node that both holds the parsed icon data and serves as the SAX content, lexical and error
 * handler while that data is read. Start, end and character events are passed on to whichever node
 * is current until that node's end tag returns control here.
 */
public class IconImpl extends DefaultHandler
   implements Cloneable, Unmarshallable, LexicalHandler,  Icon 
{

   /**
    * jOnAs private
    * should be initialized by the caller
    */
   private Unmarshallable parentUNode;
   /**
    * If true, is stuff is handled by this node
    */
   private boolean thisNodeHandled=false;

   private SmallIcon smallIcon;
   private LargeIcon largeIcon;
   private String id;

   private boolean idSet;

   private String docTypeString;

   private String outputEncoding;

   /**
    * jOnAs private
    */
   private Unmarshallable currentUNode;

   /**
    * whether a DTD has been declared through DOCTYPE
    */
   private boolean hasDTD;

   /**
    * should we validate the xml document being parsed?
    */
   private boolean validate;

   /**
    * mapping of namespace prefixes to namespace URIs
    */
   private Map namespaceMappings;

   /**
    * The resolver, error handler and prototype are static, so a value set here applies to every
    * IconImpl parsed afterwards.
    */
   private static EntityResolver entityResolver;

   private static ErrorHandler errorHandler;

   private static IconImpl prototype  = null;

   public static void setPrototype  ( IconImpl icon)
   {
      prototype = icon;
      return ;
   }

   /**
    * Object.clone makes a shallow copy; a cloned instance gets its own copy of the prototype's
    * namespace map and shares its child objects. A CloneNotSupportedException makes this return null.
    */
   public static IconImpl newInstance  ()
   {
      if ( prototype != null)
      {
         try
         {
            IconImpl copy = (IconImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
         } catch  (CloneNotSupportedException  cns)
         {
            return null;
         }
      }
      return new IconImpl  ();
   }


   public IconImpl  ()
   {
      idSet=false;

      docTypeString = "";
      hasDTD = false;
      validate = false;
      namespaceMappings=new HashMap  ();
   }

   // Element accessors

   public SmallIcon  getSmallIcon (
                                ) 

   {
      return smallIcon;
   }

   public void  setSmallIcon (SmallIcon smallIcon
                                      ) 

   {
      this.smallIcon = smallIcon;
   }

   public LargeIcon  getLargeIcon (
                                ) 

   {
      return largeIcon;
   }

   public void  setLargeIcon (LargeIcon largeIcon
                                      ) 

   {
      this.largeIcon = largeIcon;
   }

   public String  getId (
                                ) 

   {
      return id;
   }

   public void  setId ( String id
                                      ) 

   {
      this.id = id;
      idSet=true;
   }


   /**
    * Goes through startDTD so that the written DOCTYPE and hasDTD are both updated. A null or
    * empty name clears the DOCTYPE without resetting hasDTD.
    */
   public void setDocType   (String name, 
                              String publicId, 
                              String systemId
                             )
   {
      try
      {
         startDTD   ( name, publicId,   systemId);
      }catch (SAXException sex)
      {
         // error doesn't get out of this
      }
   }

   public void setOutputEncoding   (String enc
                                   )
   {
      this.outputEncoding   = enc;
   }

   public void  marshal ( File file) 
      throws IOException
   {
      marshal  ( new FileOutputStream   (file));
   }

   public void  marshal ( OutputStream s) 
      throws IOException
   {
      marshal  ( new OutputStreamWriter   ( s, outputEncoding != null ? outputEncoding : "UTF-8"));
   }

   /**
    * The writer is always closed at the end, including a writer supplied by the caller. If no
    * encoding was set, the declaration states UTF-8.
    */
   public void  marshal ( Writer out) 
      throws IOException
   {
      out.write (  "<?xml version=\"1.0\" ");

      // write out the encoding
      if (outputEncoding  != null)
      {
         out.write (  "encoding=\"");
         out.write (  outputEncoding
                     );
         out.write (  "\"?>\n\n");
      }
      else
      {
         // default the encoding during marshalling to UTF-8
         out.write (  "encoding=\"UTF-8\"?>\n\n");
      }
      out.write (  docTypeString);
      out.write (  "\n");

      writeXMLRepresentation( out, "");

      out.flush ();
      out.close ();
   }


   protected void  writeXMLRepresentation ( Writer out, String indent) 
      throws IOException
   {
      // add <icon>

      out.write (  indent);
      out.write (  "<icon");

      // write out namespace prefix and mappings
      Iterator nsiter = namespaceMappings.keySet  ().iterator  ();
      // An empty prefix is the default namespace and is written as xmlns="uri". Any other prefix
      // is written as xmlns:p="uri".
      while (nsiter.hasNext   ())
      {
         String thisPrefix =  (String) nsiter.next   ();
         String thisUri = (String) namespaceMappings.get   (thisPrefix);
         // write out the namespace prefix
         out.write (  " xmlns");
         if ( ! thisPrefix.trim   ().equals   (""))
         {
            out.write (  ":");
            out.write (  thisPrefix);
         }
         out.write (  "=\"");
         out.write (  thisUri);
         out.write (  "\"\n        ");
      }

      // attribute id
      if (  idSet == true && id != null)
      {
         // write out id=
         out.write (  " id=\"");
         out.write ( escapeAttributeValue   (  id));
         out.write (  "\"");
      }

      out.write (  ">");
      // finish <icon> tag
      out.write (  "\n");


      // The children are indented two spaces deeper than this element. The casts require the
      // fields to hold SmallIconImpl and LargeIconImpl instances.
      if (
          ( smallIcon != null))
      {
         ((SmallIconImpl)smallIcon).writeXMLRepresentation  ( out, 
            new StringBuffer   ( indent)
            .append ( "  ").toString ()                                    );
      }


      if (
          ( largeIcon != null))
      {
         ((LargeIconImpl)largeIcon).writeXMLRepresentation  ( out, 
            new StringBuffer   ( indent)
            .append ( "  ").toString ()                                    );
      }


      // add </icon>

      out.write (  indent);
      out.write (  "</icon>\n");

   }

   /**
    * Only double quotes, ampersands and less-than signs are replaced. For example, a"b becomes a&quot;b. The scan goes on past the
    * inserted entity, which holds no quote, so it is not replaced again.
    */
   private String escapeAttributeValue   (String s)
   {
      String news = s;
      for  (int i=0; i < news.length  (); i++)
      {
         if (news.charAt  (i) == '\"')
         {
            // replace with &quot;
            news = new StringBuffer   (news.substring   (0, i))
               .append   (  "&quot;")
                  .append   (news.substring   (i+1)).toString ();
         } else if (news.charAt  (i) == '<')
         {
            news = new StringBuffer   (news.substring   (0, i))
               .append   (  "&lt;")
                  .append   (news.substring   (i+1)).toString ();
         } else if (news.charAt  (i) == '&')
         {
            news = new StringBuffer   (news.substring   (0, i))
               .append   (  "&amp;")
                  .append   (news.substring   (i+1)).toString ();
         }
      }
      return news;
   }

   private String escapeTextValue   (String s)
   {
      String news = s;
      for  (int i=0; i < news.length  (); i++)
      {
         if (news.charAt  (i) == '<')
         {
            // replace with &lt;
            news = new StringBuffer   (news.substring   (0, i))
               .append   (  "&lt;")
                  .append   (news.substring   (i+1)).toString ();
         }
         else
            if (news.charAt  (i) == '>')
            {
               // replace with &gt;
               news = new StringBuffer   (news.substring   (0, i))
                  .append   (  "&gt;")
                     .append   (news.substring   (i+1)).toString ();
            }
         else
            if (news.charAt  (i) == '&')
            {
               // replace with &amp;
               news = new StringBuffer   (news.substring   (0, i))
                  .append   (  "&amp;")
                     .append   (news.substring   (i+1)).toString ();
            }
      }
      return news;
   }


   public static void setEntityResolver   (EntityResolver er
                                          )
   {
      entityResolver=er;
   }

   public static void setErrorHandler   (ErrorHandler errorHandler
                                       )
   {
      IconImpl.errorHandler=errorHandler;
   }


   public static Icon unmarshal ( File file) 
      throws IOException
   {
      return unmarshal(new InputSource(new FileInputStream(file)), false);
   }

   public static Icon unmarshal ( File file,boolean validate) 
      throws IOException
   {
      return unmarshal(new InputSource(new FileInputStream(file)), validate);
   }

   public static Icon unmarshal ( InputStream is) 
      throws IOException
   {
      return unmarshal(new InputSource(is), false);
   }

   public static Icon unmarshal ( InputStream is,boolean validate) 
      throws IOException
   {
      return unmarshal(new InputSource(is), validate);
   }

   public static Icon unmarshal ( Reader in) 
      throws IOException
   {
      return unmarshal ( in,false);
   }

   /**
    * The parser class comes from the org.xml.sax.driver system property and defaults to Xerces.
    * Any SAXException is rethrown as an IOException that keeps only the message.
    */
   public static Icon unmarshal ( Reader in,boolean validate) 
      throws IOException
   {
      return unmarshal(new InputSource(in), validate);
   }

   private static Icon unmarshal ( InputSource src,boolean validate) 
      throws IOException
   {
      IconImpl root = newInstance  ();
      root.setValidating (validate);
      // set the current content handler reference
      root.setCurrentUNode ( root);
      // initialize the parent reference
      root.setParentUNode ( null);

      XMLReader reader = null;
      String parserClassName = 
         System.getProperty   ( "org.xml.sax.driver",
                              "org.apache.xerces.parsers.SAXParser"   );

      try
      {
         reader = XMLReaderFactory.createXMLReader   ( parserClassName);
         if (entityResolver != null)
         {
            reader.setEntityResolver   ( entityResolver);
         }

         // set custom error handler
         reader.setErrorHandler   ( root);

         // Without the lexical handler, startDTD would never run during parsing, so hasDTD and the
         // DOCTYPE would not be set.
         reader.setProperty   ("http://xml.org/sax/properties/lexical-handler",
                               (LexicalHandler) root);

         reader.setContentHandler   (  root);
      }
      catch ( SAXException saxe)
      {
         throw new IOException   ("Could not load XML parser: "+saxe.getMessage   ());
      }


      try
      {
         // turn validation ON if necessary
         reader.setFeature   ("http://xml.org/sax/features/validation",
                              validate);

         // turn namespace support ON
         reader.setFeature   ("http://xml.org/sax/features/namespaces",
                              true);

         // turn namespace prefix support OFF
         reader.setFeature   ("http://xml.org/sax/features/namespace-prefixes",
                              false);

         // do not resolve external general entities
         try
         {
            reader.setFeature   ("http://xml.org/sax/features/external-general-entities",
                                 false);
         } catch ( SAXException unsupported)
         {
            throw unsupported;
         }

         // do not resolve external parameter entities
         try
         {
            reader.setFeature   ("http://xml.org/sax/features/external-parameter-entities",
                                 false);
            reader.setFeature   ("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                                 false);
         } catch ( SAXException unsupported)
         {
            throw unsupported;
         }

         // parse and return 
         reader.parse   ( src);
      } catch ( SAXException se) 
      {
         throw new IOException   ("Error parsing XML document: "+se.getMessage   ());
      }
      return root;
   }



   // implementation of org.objectweb.jonas_web.deployment.xml.Unmarshallable

   public Unmarshallable  getParentUNode
      (
      )
   {
      return parentUNode;
   }

   public void  setParentUNode
      (
       Unmarshallable parent
      )
   {
      this.parentUNode = parent;
   }

   public Unmarshallable  getCurrentUNode
      (
      )
   {
      return currentUNode;
   }

   public void  setCurrentUNode
      (
       Unmarshallable current
      )
   {
      this.currentUNode = current;
   }


   // parser event handlers
   public void setValidating   (boolean v)
   {
      validate=v;
   }

   // implementation of ContentHandler interface
   public void startDocument () throws SAXException {}
   public void setDocumentLocator ( Locator locator) { }

   /**
    * A prefix declared again replaces the URI stored earlier.
    */
   public void startPrefixMapping ( String prefix, 
                                    String uri) throws SAXException
   {
      // prefix could be an empty string
      namespaceMappings.put   ( prefix, uri);
   }

   public void startElement ( String uri, 
                              String localName, 
                              String qName, 
                              Attributes attributes) throws SAXException
   {
      // While a child is current, the event belongs to it and not to this element.
      ContentHandler handler = getCurrentUNode   ();
      if (handler != this)
      {
         handler.startElement   ( uri, localName, qName, attributes);
         return;
      }

      // else handle this element
      if (
          localName.equals   ("icon") && ! thisNodeHandled)
      {
         // process attributes of the element
         int len = attributes.getLength   (  );
         for (int i=0; i < len; i++)
         {
            String name = attributes.getLocalName   (i);
            String value = attributes.getValue   (i);

            if (name.equals   (  "id"))
            {
               setId ( value);
            }
         }// for ( int i=0; i < len; i++)

         // handled this element
         thisNodeHandled = true;
         return;
      }

      else if (
               localName.equals   ("small-icon") && smallIcon == null)
      {
         SmallIconImpl element = SmallIconImpl.newInstance  ();
         // set parent reference in the child
         element.setParentUNode   (  getCurrentUNode   ());
         // set current content handler reference in the child
         element.setCurrentUNode   (  element);

         // set current content handler reference in the parent
         setCurrentUNode   (  element);

         element.startElement   ( uri, localName, qName, attributes);

         this.smallIcon = element;
         return;
      }

      else if (
               localName.equals   ("large-icon") && largeIcon == null)
      {
         LargeIconImpl element = LargeIconImpl.newInstance  ();
         // set parent reference in the child
         element.setParentUNode   (  getCurrentUNode   ());
         // set current content handler reference in the child
         element.setCurrentUNode   (  element);

         // set current content handler reference in the parent
         setCurrentUNode   (  element);

         element.startElement   ( uri, localName, qName, attributes);

         this.largeIcon = element;
         return;
      }

   }// startElement   

   public void endElement   (String uri, 
                             String localName, 
                             String qName) throws SAXException
   {
      ContentHandler handler = getCurrentUNode   ();
      if (handler != this)
      {
         handler.endElement   ( uri, localName, qName);
         return;
      }
      // else this element's end is being processed
      // reset current content handler to our parent
      Unmarshallable parent = getCurrentUNode   ().getParentUNode   ();
      if (parent != null)
      {
         parent.setCurrentUNode   ( parent);
      }
   } // public void endElement   

   public void characters   (char ch[], 
                             int start, 
                             int length) throws SAXException
   {
      // forward to the current content handler
      ContentHandler currentHandler = getCurrentUNode   ();
      if (currentHandler != this)
      {
         currentHandler.characters   ( ch, start, length);
         return;
      }
      // text directly inside this element is not kept
      String ret = new String   (ch, start, length);

      ret=ret.trim   ();

   }

   public void comment   (char ch[], int start, int length) throws SAXException
   {
   }


   // implementation of ErrorHandler interface
   // forward these calls to the user supplied error handler
   // if one exists
   public void warning   (SAXParseException e) throws SAXException
   {
      if (errorHandler != null)
      {
         errorHandler.warning   ( e);
      }
   }

   /**
    * With validation on and no DOCTYPE, this clearer error is thrown before the user's handler is
    * consulted. When no handler is set, the event ends a validating
    * parse and is otherwise ignored here.
    */
   public void error   (SAXParseException e) throws SAXException
   {
      // if validate is turned on, and there is no DOCTYPE declaration
      if (validate == true && ! hasDTD)
      {
         throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
      }

      if (errorHandler != null)
      {
         errorHandler.error ( e);
      }
      else if (validate)
      {
         throw e;
      }
   }

   public void fatalError   ( SAXParseException e) throws SAXException
   {
      // if validate is turned on, and there is no DOCTYPE declaration
      if (validate == true && ! hasDTD)
      {
         throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
      }

      if (errorHandler != null)
      {
         errorHandler.fatalError ( e);
      }
   }

   // implementation of LexicalHandler interface
   public void startDTD   (String name, 
                           String publicId, 
                           String systemId) throws SAXException 
   { 
      // indicate that a DTD has been specified 
      // (either a PUBLIC or a SYSTEM identifier)
      if (
          ( name == null || name.equals   ("")))
      {
         // there is no DTD declared
         docTypeString = "";
         return;
      }

      hasDTD = true;

      StringBuffer dt = new StringBuffer  ();
      boolean isPublic = false;
      dt.append   (  "<!DOCTYPE ")
         .append   ( name);

      // Worked example: name icon, public P and system S give <!DOCTYPE icon PUBLIC "P" "S">. With
      // only system S the result is <!DOCTYPE icon SYSTEM "S">.
      if (publicId != null && ! publicId.equals   (""))
      {
         dt.append   (  " PUBLIC \"")
            .append   (publicId).append   (  "\"");
         isPublic = true;
      }
      if (systemId != null && ! systemId.equals   (""))
      {
         if ( ! isPublic)
         {
            dt.append   (  " SYSTEM");
         }
         dt.append   (  " \"").append   (systemId).append   (  "\"");
      }
      dt.append   (  ">");

      docTypeString = dt.toString   ();
      return;
   }

   public void endDTD   () throws SAXException { }
   public void startEntity   (String name) throws SAXException{ }
   public void endEntity   (String name) throws SAXException { }
   public void startCDATA  () throws SAXException { }
   public void endCDATA  () throws SAXException { }

}
