/*
 * Holds one env-entry-name XML element, its trimmed text and optional id attribute, and converts
 * it to and from XML. The static unmarshal methods wrap a file, stream or reader in an
 * InputSource, get a root instance from newInstance, and register that same instance as the SAX
 * content, lexical and error handler, so parsing fills its fields directly. startDTD records the
 * DOCTYPE and startPrefixMapping records namespace declarations, and marshal writes both back
 * after an XML declaration whose encoding matches the writer's. newInstance clones a static
 * prototype when one is set, and the entity resolver and error handler are static, so every parse
 * shares them.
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

/**
 * One object is both the data holder and the SAX handler; the current and parent node fields let
 * events be handed to another node and handed back at its end tag.
 */
public class EnvEntryNameImpl
    extends DefaultHandler
    implements Cloneable, Unmarshallable, LexicalHandler, EnvEntryName
{
    private
        String value;
    /**
     * Taken from the id attribute of the first env-entry-name start tag; zeus_IdSet records that
     * setId ran, which writeXMLRepresentation requires before it writes the attribute.
     */
    private
        boolean zeus_ValueSet;
    private
        String id;
    private
        boolean zeus_IdSet;
    /**
     * Complete DOCTYPE declaration that marshal writes, or empty; filled by startDTD, either
     * during parsing or through setDocType.
     */
    private
        String docTypeString;
    /**
     * Null means UTF-8, both for the byte writer and for the XML declaration.
     */
    private
        String outputEncoding;
    /**
     * Node that receives SAX events; this object handles them only while this field points to
     * itself, and otherwise startElement, endElement and characters forward them.
     */
    private
        Unmarshallable zeus_currentUNode;
    /**
     * Node to make current again when this element ends; null for a parse root, so endElement then
     * changes nothing.
     */
    private
        Unmarshallable zeus_parentUNode;
    /**
     * Keeps a second env-entry-name start tag from overwriting the id read from the first.
     */
    private
        boolean zeus_thisNodeHandled = false;
    /**
     * Set once startDTD sees a non-empty name; error and fatalError use it to reject validation of
     * a document without a DOCTYPE.
     */
    private
        boolean hasDTD;
    private
        boolean validate;
    /**
     * Prefix-to-URI map of every namespace declared while parsing; the empty prefix is the default
     * namespace. Each instance needs its own map because startPrefixMapping writes into it.
     */
    private
        Map namespaceMappings;
    
    //-------------------------------------------------------------------------
    // Prototype pattern implementation.
    // Don't use the constructor, but get a (new) instance as follows:
    //   EnvEntryName x = EnvEntryNameImpl.newInstance();
    //-------------------------------------------------------------------------
    
    private static EnvEntryNameImpl prototype = null;
    
    /**
     * Later newInstance calls copy this object's fields, value and id included, so a prototype
     * that holds data seeds every new instance with it; passing null restores plain construction.
     */
    public static
    void setPrototype( EnvEntryNameImpl theObject ) {
        prototype = theObject;
    }
    
    public static
    EnvEntryNameImpl newInstance() {
        try {
            if (prototype == null) {
              return new EnvEntryNameImpl();
            }
            // Object.clone copies fields shallowly, so the map is replaced on the next line to
            // keep the copy's namespace declarations out of the prototype's map.
            EnvEntryNameImpl copy = (EnvEntryNameImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch ( CloneNotSupportedException e ) {
        }

        // Reached only when clone throws; callers then receive null.
        return( null );
    }
    
    //-------------------------------------------------------------------------
    
    public
    EnvEntryNameImpl() {
        zeus_ValueSet = false;
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }
    
    public
    String getValue() {
        return value;
    }
    
    public
    void setValue( String theValue ) {
        value = theValue;
        zeus_ValueSet = true;
    }
    
    public
    String getId() {
        return id;
    }
    
    public
    void setId( String theId ) {
        // Setting null still marks the id as set, but no attribute is written for it.
        id = theId;
        zeus_IdSet = true;
    }
    
    public
    void setDocType( String name, String publicId, String systemId ) {
        // Reuses the parser callback to build the DOCTYPE text and set hasDTD; startDTD throws
        // nothing here.
        try {
            startDTD( name, publicId, systemId );
        }
        catch ( SAXException e ) {
        }
    }
    
    public 
    void setOutputEncoding( String theEncoding ) {
        outputEncoding = theEncoding;
    }
    
    public
    void marshal( File theFile )
        throws IOException
    {
        // The bytes are written in the encoding that the XML declaration names.
        marshal( new FileOutputStream( theFile ) );
    }
    
    public
    void marshal( OutputStream theOut )
        throws IOException
    {
        // Uses the same charset that marshal(Writer) names in the declaration; an unknown encoding
        // name makes the OutputStreamWriter constructor throw UnsupportedEncodingException, which
        // is an IOException.
        marshal( new OutputStreamWriter( theOut, outputEncoding != null ? outputEncoding : "UTF-8" ) );
    }
    
    public
    void marshal( Writer theWriter )
        throws IOException
    {
        // Output is the declaration, a blank line, the DOCTYPE line (just a newline when there is
        // none), then the element with no indent.
        theWriter.write( "<?xml version=\"1.0\" " );
        if ( outputEncoding != null ) {
            theWriter.write( "encoding=\"" );
            theWriter.write( outputEncoding );
            theWriter.write( "\"?>\n\n" );
        }
        else {
            theWriter.write( "encoding=\"UTF-8\"?>\n\n" );
        }
        theWriter.write( docTypeString );
        theWriter.write( "\n" );
        writeXMLRepresentation( theWriter, "" );
        theWriter.flush();
        // The writer is closed, so the caller cannot use it afterwards; this also closes the
        // stream that marshal(File) and marshal(OutputStream) create.
        theWriter.close();
    }
    
    protected
    void writeXMLRepresentation( Writer theWriter, String theIndent )
        throws IOException
    {
        theWriter.write( theIndent );
        theWriter.write( "<env-entry-name" );
        // Every prefix recorded while parsing, or copied from a prototype, is declared again here,
        // in HashMap iteration order.
        Iterator it = namespaceMappings.keySet().iterator();
        while ( it.hasNext() ) {
            String prefix = (String)it.next();
            String uri = (String)namespaceMappings.get( prefix );
            theWriter.write( " xmlns" );
            // A blank prefix gives the default declaration; e.g. prefix j with URI u gives
            // xmlns:j="u", and prefix "" gives xmlns="u".
            if ( !prefix.trim().equals( "" ) ) {
                theWriter.write( ":" );
                theWriter.write( prefix );
            }
            theWriter.write( "=\"" );
            theWriter.write( uri );
            theWriter.write( "\"\n        " );
        }
        // The id attribute is written only after setId, and only when the id is not null.
        if ( zeus_IdSet && id != null) {
            theWriter.write( " id=\"" );
            theWriter.write( escapeAttributeValue( id ));
            theWriter.write("\"");
        }
        // A null value gives <env-entry-name/>; an empty string gives an opening and closing tag
        // pair, which is what a parsed element with no text produces.
        if ( getValue() != null ) {
            theWriter.write( ">" );
            theWriter.write( escapeTextValue( getValue() ) );
            theWriter.write( "</env-entry-name>\n" );
        }
        else {
            theWriter.write( "/>\n" );
        }
    }
    
    /**
     * Only double quotes, ampersands and less-than signs are replaced. Each one grows the string by five chars, and i then skips
     * the rest of the entity, e.g. a"b becomes a&quot;b.
     */
    private
    String escapeAttributeValue( String theString ) {
        String newString = theString;
        int i = 0;
        while ( i < newString.length() ) {
            switch ( newString.charAt(i) ) {
            case '"' :
              newString = newString.substring( 0, i ) +
                          "&quot;" + newString.substring(i+1);
              break;
            case '&' :
              newString = newString.substring( 0, i ) +
                          "&amp;" + newString.substring(i+1);
              break;
            case '<' :
              newString = newString.substring( 0, i ) +
                          "&lt;" + newString.substring(i+1);
              break;
            }
          // i moves one past the inserted '&', onto the entity's letters and semicolon, which
          // match no case, so nothing is escaped twice: a&b gives a&amp;b.
          i++;
        }
        return newString;
    }
    
    /**
     * Only ampersands and angle brackets are replaced, e.g. a<b becomes a&lt;b.
     */
    private
    String escapeTextValue( String theString ) {
        // Quotes stay as they are in text; e.g. 1 > 0 & "x" becomes 1 &gt; 0 &amp; "x".
        String newString = theString;
        int i = 0;
        while ( i < newString.length() ) {
            switch ( newString.charAt(i) ) {
            case '<' :
              newString = newString.substring( 0, i ) +
                          "&lt;" + newString.substring(i+1);
              break;
            case '>' :
              newString = newString.substring( 0, i ) +
                          "&gt;" + newString.substring(i+1);
              break;
            case '&' :
              newString = newString.substring( 0, i ) +
                          "&amp;" + newString.substring(i+1);
              break;
            }
          i++;
        }
        return newString;
    }
    
    //-------------------------------------------------------------------------
    // Unmarshaller
    //-------------------------------------------------------------------------
    
    private static EntityResolver entityResolver = null;
    /**
     * Both are static, so whatever is set applies to every later unmarshal of this class; set them
     * before parsing.
     */
    private static ErrorHandler errorHandler = null;
    public static void setEntityResolver( EntityResolver resolver ) {
        entityResolver = resolver;
    }
    public static void setErrorHandler( ErrorHandler handler ) {
        errorHandler = handler;
    }
    
    public static
    EnvEntryName unmarshal( File theFile )
        throws IOException
    {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(new FileInputStream(theFile)), false);
    }
    
    public static
    EnvEntryName unmarshal( File theFile, boolean validate )
        throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(theFile)), validate);
    }
    
    public static
    EnvEntryName unmarshal( InputStream theStream )
        throws IOException
    {
        return unmarshal(new InputSource(theStream), false);
    }
    
    public static
    EnvEntryName unmarshal( InputStream theStream, boolean validate )
        throws IOException
    {
        return unmarshal(new InputSource(theStream), validate);
    }
    
    public static
    EnvEntryName unmarshal( Reader theReader )
        throws IOException
    {
        return unmarshal( theReader, false );
    }
    
    public static
    EnvEntryName unmarshal( Reader theReader, boolean validate )
        throws IOException
    {
        return unmarshal(new InputSource(theReader), validate);
    }

    /**
     * Every public overload ends here, and parser setup failures and parse errors both surface as
     * IOException with the SAX message kept.
     */
    private static
    EnvEntryName unmarshal( InputSource source, boolean validate )
        throws IOException
    {
        // The root is its own current node and has no parent, so it handles every event itself and
        // its endElement leaves the current node unchanged.
        EnvEntryNameImpl root = EnvEntryNameImpl.newInstance();
        root.setValidating( validate );
        
        root.setCurrentUNode( root );
        root.setParentUNode( null );
        
        XMLReader parser = null;
        // The org.xml.sax.driver system property picks the SAX parser class; the Xerces class name
        // is used when it is unset.
        String xmlReaderClass = System.getProperty( "org.xml.sax.driver", 
           "org.apache.xerces.parsers.SAXParser" );
        
        try {
            parser = XMLReaderFactory.createXMLReader( xmlReaderClass );
            if ( entityResolver != null ) parser.setEntityResolver( entityResolver );
            parser.setErrorHandler( root );
            // Registering the lexical handler is what makes the parser call startDTD; without it
            // docTypeString and hasDTD would keep their defaults.
            parser.setProperty( "http://xml.org/sax/properties/lexical-handler", root );
            parser.setContentHandler( root );
        }
        catch (SAXException e) {
            // Chances are, we could not load the parser class
            throw new IOException( "Could not load XML parser: " + 
              e.getMessage() );
        }
        
        // Keep external general entities out of the parsed document
        try {
            // A parser that refuses this feature fails the unmarshal.
            parser.setFeature( "http://xml.org/sax/features/external-general-entities",
                               false );
        }
        catch ( SAXException e ) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }
        try {
            // external parameter entities are not resolved
            parser.setFeature( "http://xml.org/sax/features/external-parameter-entities",
                               false );
            // Xerces-specific feature: with it off, a non-validating parse does not fetch the DTD
            // named in the DOCTYPE, but startDTD is still called.
            parser.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd",
                               false );
        }
        catch ( SAXException e ) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }
        
        // Wrap the reader
        
        try {
            // Namespaces on gives startElement the local name it compares, and namespace-prefixes
            // off keeps xmlns attributes out of the attribute list.
            parser.setFeature( "http://xml.org/sax/features/validation",
                               validate );
            parser.setFeature( "http://xml.org/sax/features/namespaces",
                               true );
            parser.setFeature( "http://xml.org/sax/features/namespace-prefixes",
                               false );
            // Parse the XML document
            parser.parse( source );
        }
        catch ( SAXException e ) {
            throw new IOException( "Error parsing XML document: " + 
              e.getMessage() );
        }
       
        // Returned even when the root element has another name; no attributes are read then, but
        // its text still fills value.
        return root;
    }
   
    public
    Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }
    
    public
    void setParentUNode( Unmarshallable theParentNode ) {
        zeus_parentUNode = theParentNode;
    }
    
    public
    Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }
    
    public
    void setCurrentUNode( Unmarshallable theCurrentNode ) {
        zeus_currentUNode = theCurrentNode;
    }
    
    public
    void setValidating( boolean validate ) {
        this.validate = validate;
    }
   
    public
    void startDocument()
        throws SAXException
    {
        // Do nothing
    }
     
    public
    void setDocumentLocator( Locator theLocator )
    {
        // Do nothing
    }
   
    public
    void startPrefixMapping( String thePrefix, String theUri )
        throws SAXException
    {
        // Declarations from any element land here, not only the root; a prefix declared again
        // overwrites the earlier URI.
        namespaceMappings.put( thePrefix, theUri );
    }
   
   public
   void startElement( String theUri, String theLocalName,
                      String theRawName, Attributes theAttributes)
       throws SAXException
   {
       ContentHandler child = getCurrentUNode();
       if ( child != this ) {
           child.startElement( theUri, theLocalName, theRawName, theAttributes );
           return;
       }
       
       // Matches on the local name, so a prefix on the tag makes no difference; other names are
       // ignored.
       if (theLocalName.equals("env-entry-name")) {
           if (!zeus_thisNodeHandled) {
               String attrName;
               String attrValue;
               int max = theAttributes.getLength();
               int pos = 0;
               while (pos < max) {
                  attrName = theAttributes.getLocalName(pos);
                  attrValue = theAttributes.getValue(pos);
                  if (attrName.equals("id")) {
                     setId(attrValue);
                  }
                  pos++;
               }
               zeus_thisNodeHandled = true;
               return;
           }
       }
       return;
   }
     
   public
   void endElement( String theUri, String theLocalName, String theRawName )
       throws SAXException
   {
       ContentHandler child = getCurrentUNode();
       if ( child != this ) {
           child.endElement( theUri, theLocalName, theRawName );
           return;
       }
       
       // Runs at every end tag this node handles; e.g. text "\n  x\n" becomes "x", and an element
       // with no text ends with "" instead of null.
       if ( value == null ) value = "";
       else                 value = value.trim();
       
       // getCurrentUNode() is this here; handing control back to the parent lets it take the next
       // events.
       Unmarshallable newCurrent = getCurrentUNode().getParentUNode();
       if ( newCurrent != null ) {
           newCurrent.setCurrentUNode( newCurrent );
       }
   }
     
   public
   void characters(char[] theCharArray, int theStart, int theLength)
       throws SAXException
   {
       ContentHandler child = getCurrentUNode();
       if ( child != this ) {
           child.characters( theCharArray, theStart, theLength );
           return;
       }
       // Chunks are appended as they arrive; endElement trims the whole text once.
       String newString = new String( theCharArray, theStart, theLength );
       // Text from every call while this node is current is joined, including text inside nested
       // elements; e.g. " ja" then "va " gives " java ".
       if ( value == null ) value =  newString;
       else                 value += newString;
    }
    
    public
    void comment(char[] theCharArray, int theStart, int theLength)
       throws SAXException
    {
       // Do nothing
    }
    
    public
    void warning(SAXParseException e)
       throws SAXException
    {
        // Without a registered handler, warnings are dropped.
        if ( errorHandler != null ) {
            errorHandler.warning(e);
        }
    }
    
    public
    void error(SAXParseException e)
        throws SAXException
    {
        // With validation on and no DOCTYPE seen, every recoverable error is replaced by this
        // message and the parse stops.
        if ( validate && !hasDTD ) {
            throw new SAXException( "Validation is turned on, but no DTD has been specified " +
              "in the input XML document. Please supply a DTD through a DOCTYPE reference." );
        }
        // Otherwise a registered handler decides; without one, errors stop the parse only when
        // validating.
        if ( errorHandler != null ) {
            errorHandler.error(e);
        } else if ( validate ) {
            throw e;
        }
    }
    
    public
    void fatalError(SAXParseException e)
        throws SAXException
    {
        // Same DOCTYPE check as error; after it, a registered handler is told, and without one the
        // method returns without throwing.
        if ( validate && !hasDTD ) {
            throw new SAXException( "Validation is turned on, but no DTD has been specified " +
              "in the input XML document. Please supply a DTD through a DOCTYPE reference." );
        }
        if ( errorHandler != null ) {
            errorHandler.fatalError(e);
        }
    }
    
    public
    void startDTD( String name, String publicId, String systemId )
       throws SAXException
    {
        // A null or empty name clears earlier DOCTYPE text but leaves hasDTD as it was.
        if ( name == null || name.equals( "" ) ) {
            docTypeString = "";
            return;
        }
        hasDTD = true;
        StringBuffer buf = new StringBuffer();
        boolean hasPublic = false;
        // E.g. name a, public p, system s gives <!DOCTYPE a PUBLIC "p" "s">; without a public id
        // it gives <!DOCTYPE a SYSTEM "s">; with neither it gives <!DOCTYPE a>.
        buf.append( "<!DOCTYPE " ).append( name );
        if ( publicId != null && !publicId.equals( "" ) ) {
            buf.append( " PUBLIC \"" ).append( publicId ).append( "\"" );
            hasPublic = true;
        }
        if ( systemId != null && !systemId.equals( "" ) ) {
            if ( !hasPublic ) {
                // If there was no public ID, we *must* write
                // the keyword SYSTEM.
                buf.append( " SYSTEM" );
            }
            buf.append( " \"" ).append( systemId ).append( "\"" );
        }
        buf.append( ">" );
        docTypeString = buf.toString();
    }
    
    public void endDTD()
       throws SAXException
    {
        // Do nothing
    }
   
    public void startEntity( String public_Id )
       throws SAXException
    {
        // Do nothing
    }
   
    public void endEntity( String public_Id )
       throws SAXException
    {
        // Do nothing
    }
   
    public void startCDATA()
       throws SAXException
    {
        // Do nothing
    }
   
    public void endCDATA()
       throws SAXException
    {
        // Do nothing
    }
    
}
