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
 * SAX handler and data holder for one res-sharing-scope element. The same instance receives parser
 * events during unmarshal and later writes itself back out in marshal.
 */
public class ResSharingScopeImpl
   extends DefaultHandler
   implements java.lang.Cloneable, Unmarshallable, LexicalHandler, ResSharingScope
{

   /**
    * Whether the text value has been set
    */
   private boolean zeus_ValueSet;

   /**
    * The optional id attribute
    */
   private java.lang.String id;

   /**
    * Whether the id attribute has been set
    */
   private boolean zeus_IdSet;

   /**
    * Get the required value of this node
    */
    public java.lang.String getValue()
   {
      // Returns null until a value is set or until endElement runs. After a parse, a missing body
      // becomes "", so the element is then written with an explicit close tag instead of as
      // "<res-sharing-scope/>".
      return value;
   }

   /**
    * Set the required value of this node
    */
   public void setValue( java.lang.String string_ )
   {
      this.value = string_;
      // This flag is recorded but never read; writeXMLRepresentation decides by whether the value
      // is null.
      zeus_ValueSet = true;
   }

   /**
    * Get the optional id attribute
    */
   public java.lang.String getId()
   {
      return id;
   }

   /**
    * Set the optional id attribute
    */
   public void setId( java.lang.String string_ )
   {
      this.id = string_;
      // The id attribute is written only after setId, and only when the id is not null.
      zeus_IdSet = true;
   }

   /**
    * Set the DOCTYPE declaration that is written when marshalling
    */
   public void setDocType( String rootElement, String publicID, String systemID )
   {
      // set up the DOCTYPE string for generating XML output later

      try
      {
         // Reuses the parser callback so that a document built in code gets the same DOCTYPE text
         // as a parsed one. A null or empty rootElement clears the DOCTYPE and writes no
         // declaration.
         startDTD( rootElement, publicID, systemID );
      }
      catch ( org.xml.sax.SAXException se )
      {
         // since we are only storing the DTD String, not the DTD itself,
         // this should really never happen
      }
   }

   public void setOutputEncoding( String encoding )
   {
      // The File and OutputStream variants of marshal also encode with it; a Writer that
      // marshal receives keeps its own charset.
      outputEncoding = encoding;
   }

   /**
    * Shared by every caller in the JVM. When it is set, newInstance returns clones of it instead
    * of fresh objects.
    */
   private static ResSharingScopeImpl prototype = null;

   /**
    * Set the prototype that this class should clone when object creation is
    * requested.
    */
   public static void setPrototype( ResSharingScopeImpl prototype )
   {
      ResSharingScopeImpl.prototype = prototype;
   }

   /**
    * Create a new instance of this Java class by cloning a sample instance
    */
   public static ResSharingScopeImpl newInstance()
   {
      try
      {
         // Each clone gets its own copy of the prototype's namespace map.
         if (prototype == null) {
             return new ResSharingScopeImpl();
         }
         ResSharingScopeImpl copy = (ResSharingScopeImpl) prototype.clone();
         copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
         return copy;
      }
      catch ( CloneNotSupportedException cnse )
      {
         // A null return here makes unmarshal fail with a NullPointerException when it configures
         // the root.
         return null;
      }
   }

   /**
    * Instantiate a new ResSharingScopeImpl
    */
   public ResSharingScopeImpl()
   {
      // Everything starts unset. A fresh instance marshals as an empty "<res-sharing-scope/>" with
      // no DOCTYPE line.
      zeus_ValueSet = false;
      zeus_IdSet = false;
      this.docTypeString = "";
      this.hasDTD = false;
      this.validate = false;
      this.namespaceMappings = new HashMap();
   }

   // implementation of marshalling methods

   /**
    * Marshal this root node by writing its XML representation directly to a File
    */

   // PUBLIC
   public void marshal( File file )
      throws IOException
   {
      // The bytes are written in the encoding that the XML declaration names.
      OutputStream writer = new FileOutputStream( file );
      marshal( writer );
   }

   /**
    * Marshal this root node by writing its XML representation directly to an OutputStream
    */

   // PUBLIC
   public void marshal( OutputStream os )
      throws IOException
   {
      // The bytes are written in the encoding that the XML declaration names.
      Writer writer = new OutputStreamWriter( os, outputEncoding != null ? outputEncoding : "UTF-8" );
      marshal( writer );
   }

   /**
    * Marshal this root node by writing its XML representation directly to a Writer
    */
   // PUBLIC
   public void marshal( Writer writer )
      throws IOException
   {
      // write the prolog

      writer.write( "<?xml version=\"1.0\" " );
      // If no encoding was set, the prolog claims UTF-8 whatever the writer actually produces.
      if ( outputEncoding != null )
      {
         writer.write( "encoding=\""  );
         writer.write( outputEncoding );
         writer.write( "\"?>\n\n"     );
      }
      else
      {
         writer.write( "encoding=\"UTF-8\"?>\n\n" );
      }

      // write the doctype string
      writer.write( docTypeString );
      // This newline is written even when docTypeString is empty, so a document without a DOCTYPE
      // gets a blank line there.
      writer.write( "\n" );

      // write out the element contents

      this.writeXMLRepresentation( writer, "" );

      writer.flush();
      // The caller's writer is always closed, so nothing more can be appended to it after
      // marshalling.
      writer.close();
   }

   /**
    * Writes this element and its text at the given indent. The indent is prepended only to the
    * opening tag.
    */
   protected void writeXMLRepresentation( Writer writer, String indent )
      throws IOException
   {
      // write opening element tag

      writer.write( indent               );
      writer.write( "<res-sharing-scope" );

      // write namespaces
      Set keys = namespaceMappings.keySet();
      // Each prefix collected during parsing becomes an xmlns declaration on this element. Map
      // order is unspecified, so the declaration order can vary between runs.
      java.util.Iterator iter = keys.iterator();
      while ( iter.hasNext() )
      {
         String     current = (String)iter.next();
         String namespaceURI = (String)namespaceMappings.get( current );

         writer.write( " xmlns" );
         // The default namespace arrives as an empty prefix and is written as a bare xmlns
         // attribute.
         if ( !current.trim().equals( "" ) )
         {
            writer.write( ":" );
            writer.write( current );
         }
         writer.write( "=\"" );
         writer.write( namespaceURI );
         // Each declaration is followed by a line break and padding, so the attributes after it
         // start on a new line.
         writer.write( "\"\n        " );
      }

      // write out the attributes

      if  ( zeus_IdSet && id != null)
      {
         writer.write( " id=\"" );
         // Double quotes, & and < are escaped in attribute values.
         writer.write( escapeAttributeValue( id ) );
         writer.write( "\""     );
      }

      // done writing atttributes
      // if we have a text value, let's end our start tag
      // and finish by writing our text value

      if ( this.getValue() != null )
      {
         writer.write( ">" );

         // The characters <, > and & are escaped.
         writer.write( escapeTextValue( this.getValue() ) );

         writer.write( "</res-sharing-scope>\n" );
      }

      // even though we might not have attributes or child nodes,
      // let's just close the tag instead of generating something like this:
      //             <foo></foo>
      // we would rather do this:
      //             <foo/>

      else
      {
         // Reached only when the value is null, for example on a new instance that was never
         // parsed or given a value.
         writer.write( "/>\n" );
      }
   }



   /**
    * Utility method to handle the substitution of character entities
    * within attribute values when marshalling an object
    */
   // PRIVATE
   private String escapeAttributeValue( final String valueString )
   {
      // Each replacement makes the string longer and moves i onto the inserted entity. The entity
      // has no quote in it, so the loop does not match it again. A null argument throws a
      // NullPointerException.
      String escapedString = valueString;

      for ( int i = 0; i < escapedString.length(); i++ )
      {
         if ( escapedString.charAt( i ) == '\"' )
         {
            escapedString = escapedString.substring( 0, i )
               + "&quot;" + escapedString.substring( i + 1 );
         } else if ( escapedString.charAt( i ) == '<' )
         {
            escapedString = escapedString.substring( 0, i )
               + "&lt;" + escapedString.substring( i + 1 );
         } else if ( escapedString.charAt( i ) == '&' )
         {
            escapedString = escapedString.substring( 0, i )
               + "&amp;" + escapedString.substring( i + 1 );
         }
      }

      return escapedString;
   }

   /**
    * Utility method to handle the substitution of character entities
    * within text values when marshalling an object
    */
   // PRIVATE
   private String escapeTextValue( final String valueString )
   {
      // Same scan-and-splice approach as escapeAttributeValue. The loop moves past the leading &
      // of an inserted entity, and the rest contains no <, > or &, so it is not processed again.
      String escapedString = valueString;
      for ( int i = 0; i < escapedString.length(); i++ )
      {
         char         current = escapedString.charAt( i );

         if ( current == '<' )
         {
            escapedString = escapedString.substring( 0, i )
               + "&lt;" + escapedString.substring( i + 1 );
         }

         else if ( current == '>' )
         {
            escapedString = escapedString.substring( 0, i )
               + "&gt;" + escapedString.substring( i + 1 );
         }

         else if ( current == '&' )
         {
            escapedString = escapedString.substring( 0, i )
               + "&amp;" + escapedString.substring( i + 1 );
         }

      }
      return escapedString;
   }



   // implementation of unmarshalling methods

   /**
    * EntityResolver that will be used when validating documents
    */
   private static EntityResolver entityResolver = null;

   /**
    * Set the static entity resolver this Class will use when unmarshalling
    * documents
    */
   public static void setEntityResolver( EntityResolver resolver )
   {
      // Shared by all parses in the JVM and registered on each new parser.
      entityResolver = resolver;
   }

   /**
    * ErrorHandler that will be used for handling error messages that are
    * generated when validating documents
    */
   private static ErrorHandler errorHandler = null;

   /**
    * Set the static error handler this Class will use to report errors
    * encountered when unmarshalling documents
    */
   public static void setErrorHandler( ErrorHandler handler )
   {
      // Shared by all parses in the JVM. Parser errors are forwarded to it only when it is
      // non-null; otherwise warnings and ordinary errors are dropped. Errors still end a
      // validating parse.
      errorHandler = handler;
   }

   /**
    * Unmarshal an XML document from a File, and return the root node of the
    * resulting tree of Java objects
    */
   // PUBLIC
   public static ResSharingScope unmarshal( File file )
      throws IOException
   {
      // The parser reads the bytes itself, so the encoding the document declares is used.
      return unmarshal(new InputSource(new FileInputStream(file)), false);
   }

   /**
    * Unmarshal an XML document from a File, and return the root node of the
    * resulting tree of Java objects
    */
   // PUBLIC
   public static ResSharingScope unmarshal( File file, boolean doValidation )
      throws IOException
   {
      return unmarshal(new InputSource(new FileInputStream(file)), doValidation);
   }

   /**
    * Unmarshal an XML document from an InputStream, and return the root node of
    * the resulting tree of Java objects
    */
   // PUBLIC
   public static ResSharingScope unmarshal( InputStream is )
      throws IOException
   {
      // Passing a Reader instead of the stream means the parser cannot honour the document's
      // declared encoding.
      return unmarshal(new InputSource(is), false);
   }

   /**
    * Unmarshal an XML document from an InputStream, and return the root node of
    * the resulting tree of Java objects
    */
   // PUBLIC
   public static ResSharingScope unmarshal( InputStream is, boolean doValidation )
      throws IOException
   {
      return unmarshal(new InputSource(is), doValidation);
   }

   /**
    * Unmarshal an XML document from a Reader, and return the root node of the
    * resulting tree of Java objects
    */

   // PUBLIC
   public static ResSharingScope unmarshal( Reader reader )
      throws IOException
   {
      // The non-validating parse is the default.
      return unmarshal( reader, false );
   }

   /**
    * Unmarshal an XML document from a Reader, and return the root node of the
    * resulting tree of Java objects
    */

   // PUBLIC
   public static ResSharingScope unmarshal( Reader reader, boolean doValidation )
      throws IOException
   {
      return unmarshal(new InputSource(reader), doValidation);
   }

   private static ResSharingScope unmarshal( InputSource is, boolean doValidation )
      throws IOException
   {
      // create the top-level element

      ResSharingScopeImpl root = ResSharingScopeImpl.newInstance();

      // remember whether the document is validated, so that a missing DTD
      // can be reported as an error

      root.setValidating( doValidation );

      // explicitly setting the 'current' and 'parent' nodes to the root of the
      // tree before we actually do the parsing prevents any NPE that would occur

      root.setCurrentUNode( root );
      // A null parent means endElement on the root hands control to no one.
      root.setParentUNode( null );

      // Create an XMLReader from the class named by the org.xml.sax.driver
      // property, defaulting to the Xerces parser.

      String className = System.getProperty( "org.xml.sax.driver","org.apache.xerces.parsers.SAXParser" );

      XMLReader parser = null;
      try
      {
         // The parser class comes from the org.xml.sax.driver system property, with the Xerces
         // SAXParser as the default. If that class cannot be loaded, the failure surfaces as an
         // IOException.
         parser = XMLReaderFactory.createXMLReader( className );
         if ( entityResolver != null )
            parser.setEntityResolver( entityResolver );
         // The root handles errors itself so that, when validating, it can turn a missing DTD into
         // a clear failure before delegating.
         parser.setErrorHandler( root );

         // Registering as the lexical handler is what delivers startDTD, so a parsed DOCTYPE can
         // be written back out later. A parser without this property throws here and unmarshal
         // fails.
         parser.setProperty( "http://xml.org/sax/properties/lexical-handler", root );

         parser.setContentHandler( root );
      }
      catch ( SAXException se )
      {
         throw new IOException( "Could not load XML parser: " + se.getMessage() );
      }

      // do not resolve external general entities
      try
      {
         // Parsers that reject this feature fail the unmarshal.
         parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
         parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      catch ( SAXException se )
      {
         throw new IOException("Could not load XML parser: " + se.getMessage());
      }

      // create an InputSource and wrap the Reader that was passed in


      // parse the file building up the tree

      try
      {
         // Features are set after the handlers, but before parse, because they must be in place
         // before parsing starts. A parser that rejects one of them fails the whole unmarshal with
         // an IOException.
         parser.setFeature( "http://xml.org/sax/features/validation", doValidation );
         parser.setFeature( "http://xml.org/sax/features/namespaces",                         true );
         // With namespaces on and prefixes off, xmlns attributes arrive through
         // startPrefixMapping, not in the Attributes list.
         parser.setFeature( "http://xml.org/sax/features/namespace-prefixes",                false );

         parser.parse( is );
      }
      catch ( SAXException se )
      {
         // Only the message is kept; the location of the parse error is not in the IOException.
         throw new IOException( "Error parsing XML document: " + se.getMessage() );
      }

      // return the root of the tree of objects

      return root;
   }


   // implementation of org.xml.sax.helpers.DefaultHandler methods

   /**
    * Utility field used by event handlers
    */
   private Unmarshallable zeus_currentUNode;

   /**
    * Utility field that allows nodes to know the appropriate parent object
    */
   private Unmarshallable zeus_parentUNode;

   /**
    * Utility field used by event handlers
    */
   private boolean zeus_thisNodeHandled = false;


   // PUBLIC
   public Unmarshallable getParentUNode()
   {
      // The node that takes over event handling when this element ends.
      return this.zeus_parentUNode;
   }

   // PUBLIC
   public void setParentUNode( Unmarshallable node )
   {
      this.zeus_parentUNode = node;
   }

   // PUBLIC
   public Unmarshallable getCurrentUNode()
   {
      return this.zeus_currentUNode;
   }

   // PUBLIC
   public void setCurrentUNode( Unmarshallable node )
   {
      // Incoming SAX events are forwarded to this node whenever it is not this object itself.
      this.zeus_currentUNode = node;
   }

   /**
    * Whether validation is turned on; if so, a document without a DTD
    * causes parse errors to be thrown.
    */
   private boolean validate;
   /**
    * Must be set before parsing starts so that error and fatalError can test whether validation is
    * on without a DTD.
    */
   public void setValidating( boolean doValidation )
   {
      validate = doValidation;
   }

   /**
    * setDocumentLocator org.xml.sax.ContentHandler
    */
   public void setDocumentLocator( Locator locator )
   {
   }

   /**
    * startDocument org.xml.sax.ContentHandler
    */
   public void startDocument()
      throws org.xml.sax.SAXException
   {
   }

   /**
    * HashMap to track the namespace mappings declared in the document
    * in which this class is nested
    */
   private Map namespaceMappings;

   /**
    * startPrefixMapping org.xml.sax.ContentHandler
    */
   public void startPrefixMapping( String prefix, String uri )
      throws org.xml.sax.SAXException
   {
      // Collects every prefix mapping seen during the parse, not only those declared on this
      // element. A repeated prefix keeps the last URI.
      namespaceMappings.put( prefix, uri );
   }

   /**
    * startElement org.xml.sax.ContentHandler
    */
   public void startElement(
         String namespaceURI,
         String localName,
         String qName,
         Attributes attributes )
      throws org.xml.sax.SAXException
   {
      // first check to see if the currentNode is set to a node other
      // than this class - it ought to be if this class was nested
      // and therefore was never received the startElement() event

      ContentHandler current = this.getCurrentUNode();
      // Sends events to the active child node when one has taken over, so nested content is
      // handled there and not here.
      if ( current != this )
      {
         // The current node field is typed Unmarshallable, so that type must extend ContentHandler
         // for this call to compile.
         current.startElement( namespaceURI, localName, qName, attributes );
         return;
      }

      // if we have received this node, then we actually handle it.
      // We can do the processing for this node by looping
      // through the attributes received and setting the
      // appropriate values in this object.

      if ( localName.equals( "res-sharing-scope" )
        && !zeus_thisNodeHandled )
      {

         // check for attributes
         {
            // get the number of attributes

            int length = attributes.getLength();

            // Attributes are matched by local name only, so a namespaced attribute whose local
            // name is "id" also sets the id.
            for ( int i = 0; i < length; i++ )
            {
               // get the localName of the attribute - this is what we'll use
               // to determine which attribute has been received.
               // attributes that we don't know about are ignored.

               String attrLocalName = attributes.getLocalName( i );

               // get the value of the attribute - we'll do the same thing
               // for all attributes, regardless of the localName

               String attrValue = attributes.getValue( i );

               // compare the localName of this attribute to
               // see if we have any attributes to handle here

               if ( attrLocalName.equals( "id" ) )
               {
                  this.setId( attrValue );
               }

            }
         }

         // now that we've handled this node, no need to set this
         // indicator again
         zeus_thisNodeHandled = true;
         // Any further res-sharing-scope start tags after the first are ignored, as is every
         // element with another name.
         return;
      }
   }

   /**
    * endElement org.xml.sax.ContentHandler
    */
   public void endElement( String namespaceURI, String localName, String qName )
      throws org.xml.sax.SAXException
   {
      // first check to see if the currentNode is set to a node other
      // than this class - it ought to be if this class was nested
      // and therefore was never received the startElement() event

      ContentHandler current = this.getCurrentUNode();
      if ( current != this )
      {
         current.endElement( namespaceURI, localName, qName );
         return;
      }

      // if we never set our 'value' field, then it's still null.
      // in that case, set it to an empty string

      if ( this.value == null )
      {
         // An element with no text therefore reads back as "" instead of null and is marshalled
         // with an explicit close tag.
         this.value = "";
      }
      else
      {
          value = value.trim();
      }



      // we processed everything already in startElement.  So now we
      // have to pass this to our parent node for handling

      Unmarshallable parent = this.getCurrentUNode().getParentUNode();

      // set the currentNode of the parent.  The parent node
      // then acts as the recipient of any more childnodes of its own.

      if ( parent != null )
      {
         // Hands control back to the enclosing node. For a root created by unmarshal the parent is
         // null, so nothing happens.
         parent.setCurrentUNode( parent );
      }
   }

   /**
    * Text that is found directly inside this node, collected between the
    * start tag and the end tag.
    */
   private java.lang.String value;

   /**
    * characters org.xml.sax.ContentHandler
    */
   public void characters( char[] chars, int start, int length )
      throws org.xml.sax.SAXException
   {
      // Text events are forwarded to the active child node just as element events are.
      ContentHandler current = this.getCurrentUNode();
      if ( current != this )
      {
         current.characters( chars, start, length );
         return;
      }

      // Chunks are appended as they arrive; endElement trims the whole text once.

      String charstring = new String( chars, start, length );


      if ( this.value == null )
      {
         value = charstring;
      }
      else
      {
         value = new StringBuffer( value ).append( charstring ).toString();
      }
   }

   /**
    * comment org.xml.sax.ext.LexicalHandler
    */
   public void comment( char[] chars, int start, int length )
      throws org.xml.sax.SAXException
   {
      // no-op
   }

   /**
    * warning() org.xml.sax.ErrorHandler
    */
   public void warning( SAXParseException exception )
      throws org.xml.sax.SAXException
   {
      // With no handler registered, warnings are discarded.
      if ( errorHandler != null )
         errorHandler.warning( exception );
   }

   /**
    * error() org.xml.sax.ErrorHandler
    */
   public void error( SAXParseException exception )
      throws org.xml.sax.SAXException
   {
      // Any error during a validating parse without a DOCTYPE is reported as a missing DTD,
      // whatever the actual cause, and the original exception is dropped.
      if ( validate && !hasDTD )
      {
         throw new org.xml.sax.SAXException( "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference." );
      }
      else
      {
         // Without a registered handler, when not validating, recoverable errors are ignored and
         // parsing continues.
         if ( errorHandler != null )
            errorHandler.error( exception );
         else if (validate)
            throw exception;
      }
   }

   /**
    * fatalError() org.xml.sax.ErrorHandler
    */
   public void fatalError( SAXParseException exception )
      throws org.xml.sax.SAXException
   {
      if ( validate && !hasDTD )
      {
         throw new org.xml.sax.SAXException( "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference." );
      }
      else
      {
         // With no handler registered, this returns normally; the parser itself decides whether to
         // go on after a fatal error.
         if ( errorHandler != null )
            errorHandler.fatalError( exception );
      }
   }

   /**
    *
    * Dealing with DTD Support:
    *     - Receive notification of the start of a DTD declaration
    *     - Keeps track of an internal DTD declaration string
    *     - Set a boolean variable if the xml document has a DTD
    *       specified
    *     - Reconstruct the DTD declaration and write it to the XML
    *       file if the marshaller was called
    *
    */

   /**
    * hasDTD is a boolean used for tracking the existence of a DTD in
    * an input XML document.  It will be used for any necessary validation.
    */
   private boolean hasDTD;

   /**
    * docTypeString will be used solely for reconstructing the original
    * DOCTYPE string that was in our input XML document.
    */
   private String docTypeString;

   /**
    * Character encoding to use when writing the XML document
    */
   private String outputEncoding;

   /**
    * startDTD org.xml.sax.ext.LexicalHandler
    */
   public void startDTD( String name, String publicId, String systemId )
      throws org.xml.sax.SAXException
   {
      // initialize our DOCTYPE string

      if ( (name != null) && !name.equals( "" ) )
      {
         // This flag is set by the parser's DOCTYPE event or by setDocType, and it is never
         // cleared afterwards.
         hasDTD = true;

         StringBuffer sb = new StringBuffer();
         boolean hasPublic = false;
         // Only the root name and external identifiers are kept; any internal subset is not part
         // of the rebuilt string.
         sb.append( "<!DOCTYPE " ).append( name );

         if ( ( publicId != null  ) && ( !publicId.equals( "" )  ) )
         {
            sb.append( " PUBLIC \"" ).append( publicId ).append( "\"" );
            // Remembered so that a system id that follows is written without the SYSTEM keyword,
            // as the PUBLIC form requires.
            hasPublic = true;
         }

         if ( ( systemId != null ) && ( !systemId.equals( "" ) ) )
         {
            if ( !hasPublic )
            {
               sb.append( " SYSTEM" );
            }
            // Example: name "a", public "P", system "S" gives <!DOCTYPE a PUBLIC "P" "S">. With
            // system "S" alone it gives <!DOCTYPE a SYSTEM "S">.
            sb.append( " \"" ).append( systemId ).append( "\"" );
         }

         sb.append( ">" );

         this.docTypeString = sb.toString();
      }
      else
      {
         // An empty or null name clears any DOCTYPE built earlier but leaves hasDTD as it was.
         this.docTypeString = "";
      }
   }

   /**
    *
    * endDTD org.xml.sax.ext.LexicalHandler
    */
   public void endDTD()
      throws org.xml.sax.SAXException
   {
      // no-op
   }



   /**
    * Unused SAX Event methods:
    *     - org.xml.sax.ext.LexicalHandler.startEntity
    *     - org.xml.sax.ext.LexicalHandler.startCDATA
    *     - org.xml.sax.ext.LexicalHandler.endCDATA
    *     - org.xml.sax.ext.LexicalHandler.endEntity
    *
    * comment(), endDTD(), and startDTD() are implemented above
    * skippedEntity(), processingInstruction(), and endPrefixMapping() are empty implementations
    * located in the DefaultHandler class.
    *
    * These methods are required by the LexicalHandler interface.
    *
    */

   /**
    * startEntity() org.xml.sax.ext.LexicalHandler
    */
   public void startEntity( String name )
      throws org.xml.sax.SAXException
   {
      // no-op
   }

   /**
    * endEntity() org.xml.sax.ext.LexicalHandler
    */
   public void endEntity( String name )
      throws org.xml.sax.SAXException
   {
      // no-op
   }

   /**
    * startCDATA() org.xml.sax.ext.LexicalHandler
    */
   public void startCDATA()
      throws org.xml.sax.SAXException
   {
      // no-op
   }

   /**
    * endCDATA() org.xml.sax.ext.LexicalHandler
    */
   public void endCDATA()
      throws org.xml.sax.SAXException
   {
      // no-op
   }


}
