/*
 * Reads and writes a user-data-constraint element that holds an optional description child, an
 * optional transport-guarantee child and an optional id attribute. While unmarshalling, one root
 * instance is the parser's content, lexical and error handler. When a child element starts, a
 * child object is created and made the current node, and events are forwarded to it while it stays
 * current. Marshal writes the XML declaration, any recorded doctype, then the element with its
 * namespace declarations, its id and its children, description first and transport-guarantee
 * second. The static resolver, error handler and prototype are shared by every use of this class.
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
 * A user-data-constraint element: how data between client and container is protected.
 */
public class UserDataConstraintImpl
  extends DefaultHandler
  implements java.lang.Cloneable, Unmarshallable, LexicalHandler, UserDataConstraint {

    /**
     * When set, newInstance returns clones of this object instead of fresh defaults, for every
     * caller.
     */
    private static UserDataConstraintImpl prototype = null;

    static public void setPrototype( UserDataConstraintImpl inst ) {
        prototype = inst;
    }

    /**
     * Object.clone is shallow, so the copy gets its own namespace map here but shares the
     * description, transport-guarantee and id references with the prototype.
     */
    static public UserDataConstraintImpl newInstance() {
        try {
            if (prototype == null) {
                return new UserDataConstraintImpl();
            }
            UserDataConstraintImpl copy = (UserDataConstraintImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException cnse) {
            // should never happen
            return (null);
        }
    }

    private Description description;
    private TransportGuarantee transportGuarantee;

    private String id;
    /**
     * Records whether setId was called; the id attribute is written only when this is true and id
     * is non-null, so setId(null) writes nothing.
     */
    private boolean idSet;

    /**
     * Empty until startDTD records a doctype name; marshal writes it verbatim after the XML
     * declaration.
     */
    private String docTypeString;
    private String outputEncoding;
    /**
     * Receives the forwarded SAX events: either this object or the child currently being
     * unmarshalled.
     */
    private Unmarshallable currentUNode;
    /**
     * Null on the root, which is how endElement knows there is no node to hand control back to.
     */
    private Unmarshallable parentUNode;
    /**
     * Set after the first user-data-constraint start tag, so a later tag of that name is not taken
     * as this element's own start again.
     */
    private boolean thisNodeHandled = false;
    /**
     * Set by startDTD for a non-empty doctype name; error and fatalError check it when validating.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Maps prefix to URI. It is filled by startPrefixMapping and written back as xmlns
     * declarations, where an empty prefix stands for the default namespace.
     */
    private Map namespaceMappings;

    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    public UserDataConstraintImpl() {
        super();
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        this.namespaceMappings = new HashMap();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description v) {
        this.description = v;
    }

    public TransportGuarantee getTransportGuarantee() {
        return transportGuarantee;
    }

    public void setTransportGuarantee(TransportGuarantee v) {
        this.transportGuarantee = v;
    }

    public String getId() {
        return id;
    }

    public void setId(String v) {
        this.id = v;
        idSet = true;
    }

    /**
     * Reuses startDTD to build the doctype string, so a null or empty name clears it; the catch
     * exists only because startDTD declares SAXException.
     */
    public void setDocType( String docType, String publicId, String systemId ) {
        try {
            this.startDTD( docType, publicId, systemId );
        } catch (SAXException saxe) {}
    }

    public void setOutputEncoding( String enc ) {
        outputEncoding = enc;
    }

    /**
     * The file stream is closed when the Writer overload closes the writer wrapped around it.
     */
    public void marshal(File file)
      throws IOException {
        marshal( new FileOutputStream( file ) );
    }

    /**
     * With no encoding set, both the stream writer and the written XML declaration use UTF-8, so
     * the bytes match the declared encoding.
     */
    public void marshal(OutputStream out)
      throws IOException {
        marshal( new OutputStreamWriter( out, outputEncoding != null ? outputEncoding : "UTF-8" ) );
    }

    /**
     * Flushes and then closes the writer, so the same writer cannot take further output after this
     * call.
     */
    public void marshal(Writer writer)
      throws IOException {
        writer.write( "<?xml version=\"1.0\" " );
        if ( outputEncoding != null ) {
            writer.write( "encoding=\"" );
            writer.write( outputEncoding );
            writer.write( "\"?>\n\n" );
        } else {
            writer.write( "encoding=\"UTF-8\"?>\n\n" );
        }
        // With no doctype recorded this writes nothing, leaving a blank line before the element.
        writer.write( docTypeString );
        writer.write( "\n" );
        this.writeXMLRepresentation( writer, "" );
        writer.flush();
        writer.close();
    }

    /**
     * Each child writes itself with two more spaces of indent. The closing tag is always written,
     * so with both children null the output is an open tag, a newline and the closing tag.
     */
    protected void writeXMLRepresentation(Writer writer, String indent)
      throws IOException {

        writer.write( indent );
        writer.write( "<user-data-constraint" );
        Iterator iter = namespaceMappings.keySet().iterator();
        String prefix, namespaceUri;
        while( iter.hasNext() ) {
            prefix = (String)iter.next();
            namespaceUri = (String)namespaceMappings.get( prefix );
            writer.write( " xmlns" );
            // A blank prefix becomes a plain xmlns declaration for the default namespace.
            if ( !( prefix.trim().equals( "" ) ) ) {
                writer.write( ":" );
                writer.write( prefix );
            }
            writer.write( "=\"" );
            writer.write( namespaceUri );
            // Each declaration ends with a newline and eight spaces, so the next attribute starts
            // on a new line.
            writer.write( "\"\n        " );
        }

        if (this.idSet && this.id != null) {
            writer.write( " " );
            writer.write( "id" );
            writer.write( "=\"" );
            writer.write(escapeAttributeValue(this.id));
            writer.write( "\"" );
        }
        writer.write( ">" );
        writer.write( "\n" );

        /*  handle child description  */
        if (this.description != null) {
            // The cast requires the description to be a DescriptionImpl, as unmarshal creates it;
            // another Description implementation set through setDescription throws
            // ClassCastException here.
            DescriptionImpl tempDescriptionImpl = (DescriptionImpl) this.description;
            tempDescriptionImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child transportGuarantee  */
        if (this.transportGuarantee != null) {
            // The same cast rule holds for transport-guarantee, which must be a
            // TransportGuaranteeImpl.
            TransportGuaranteeImpl tempTransportGuaranteeImpl = (TransportGuaranteeImpl) this.transportGuarantee;
            tempTransportGuaranteeImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        writer.write( indent );
        writer.write( "</user-data-constraint>\n" );
    }

    /**
     * Replaces only '"', '<' and '&', and leaves '>' and apostrophes as they are. Example: a&b
     * becomes a&amp;b. The inserted entity's '&' sits at index i, which the loop has already
     * passed, so it is not escaped again.
     */
    private String escapeAttributeValue(String attributeValue) {
        String returnValue = attributeValue;
        for (int i = 0; i < returnValue.length(); i++) {
            char ch = returnValue.charAt(i);
            if (ch == '"') {
                returnValue = new StringBuffer()
                    .append(returnValue.substring(0, i))
                    .append("&quot;")
                    .append(returnValue.substring(i+1))
                    .toString();
            } else if (ch == '<') {
                returnValue = new StringBuffer()
                    .append(returnValue.substring(0, i))
                    .append("&lt;")
                    .append(returnValue.substring(i+1))
                    .toString();
            } else if (ch == '&') {
                returnValue = new StringBuffer()
                    .append(returnValue.substring(0, i))
                    .append("&amp;")
                    .append(returnValue.substring(i+1))
                    .toString();
            }
        }
        return returnValue;
    }

    /**
     * Static, so the resolver applies to every later unmarshal call of this class; set it before
     * parsing starts.
     */
    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    /**
     * Receives the warnings and errors that the root instance forwards; with none set, warnings
     * are dropped and errors are ignored unless validating.
     */
    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    /**
     * Parses without validation.
     */
    public static UserDataConstraint unmarshal(File file)
      throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static UserDataConstraint unmarshal(File file, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static UserDataConstraint unmarshal(InputStream inputStream)
      throws IOException {
        return unmarshal(new InputSource(inputStream), false);
    }

    public static UserDataConstraint unmarshal(InputStream inputStream, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(inputStream), validate);
    }

    public static UserDataConstraint unmarshal(Reader reader)
      throws IOException {
        return unmarshal( reader, false );
    }

    public static UserDataConstraint unmarshal(Reader reader, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(reader), validate);
    }

    /**
     * The root starts as its own current node with no parent, so it receives every SAX event until
     * a child takes over. Failures while setting up the parser and failures while parsing both
     * surface as IOException, carrying only the SAX message.
     */
    private static UserDataConstraint unmarshal(InputSource inputSource, boolean validate)
      throws IOException {
        UserDataConstraintImpl userDataConstraintImpl = UserDataConstraintImpl.newInstance();
        userDataConstraintImpl.setValidating( validate );
        userDataConstraintImpl.setCurrentUNode( userDataConstraintImpl );
        userDataConstraintImpl.setParentUNode( null );
        XMLReader parser = null;
        // The parser class comes from the org.xml.sax.driver system property and falls back to
        // Xerces.
        String parserClass = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(parserClass);
            if ( entityResolver != null ) {
                parser.setEntityResolver( entityResolver );
            }
            parser.setErrorHandler( userDataConstraintImpl );
            // This registration is what makes startDTD run, recording the doctype and setting
            // hasDTD, which the error callbacks check.
            parser.setProperty( "http://xml.org/sax/properties/lexical-handler", userDataConstraintImpl );
            parser.setContentHandler( userDataConstraintImpl );
        } catch (SAXException e) {
            throw new IOException( "Could not load XML parser: " + e.getMessage() );
        }
        try {
            parser.setFeature( "http://xml.org/sax/features/validation", validate );
            // Namespace processing must be on, because startElement matches on localName.
            parser.setFeature( "http://xml.org/sax/features/namespaces", true );
            parser.setFeature( "http://xml.org/sax/features/namespace-prefixes", false );
            // If the parser rejects any of these features, the unmarshal fails with an IOException
            // instead of parsing.
            parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse( inputSource );
        } catch (SAXException e) {
            throw new IOException( "Error parsing XML document: " + e.getMessage() );
        }
        return userDataConstraintImpl;
    }

    public Unmarshallable getParentUNode() {
        return parentUNode;
    }

    public void setParentUNode(Unmarshallable parentUNode) {
        this.parentUNode = parentUNode;
    }

    public Unmarshallable getCurrentUNode() {
        return currentUNode;
    }

    public void setCurrentUNode(Unmarshallable currentUNode) {
        this.currentUNode = currentUNode;
    }

    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    public void startDocument()
      throws SAXException {
        // no-op
    }

    public void setDocumentLocator(Locator locator) {
        // no-op
    }

    public void startPrefixMapping(String prefix, String uri)
      throws SAXException {
        namespaceMappings.put( prefix, uri );
    }

    /**
     * Only the first description and the first transport-guarantee are read. A second one, or any
     * unknown element, matches no branch and is skipped here.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes)
      throws SAXException {
        ContentHandler handler = getCurrentUNode();
        // delegate to the child node currently being unmarshalled
        if ( handler != this ) {
            handler.startElement( uri, localName, qName, attributes );
            return;
        }

        String attName;
        String attValue;
        int len;
        if ( localName.equals("user-data-constraint") && (!thisNodeHandled) ) {
            len = attributes.getLength();
            for (int ii=0; ii < len; ii++) {
                // Attributes are matched by local name, so a namespace-prefixed id attribute also
                // sets the id.
                attName = attributes.getLocalName(ii);
                attValue = attributes.getValue(ii);
                if (attName.equals("id")) {
                    setId(attValue);
                }
            }
            thisNodeHandled = true;
            return;
        }

        // handle description child
        if ( ( localName.equals("description") ) && ( description == null) ) {
            DescriptionImpl descriptionTemplate = DescriptionImpl.newInstance();
            // getCurrentUNode is this object at this point, so the child's parent link points back
            // here and control can later return to this node.
            descriptionTemplate.setParentUNode( getCurrentUNode() );
            descriptionTemplate.setCurrentUNode( descriptionTemplate );
            // The child is made current both for itself and for this node. Forwarding the start
            // tag afterwards lets the child read its own attributes, and the later events for the
            // element go to it.
            this.setCurrentUNode( descriptionTemplate );
            descriptionTemplate.startElement( uri, localName, qName, attributes );
            this.description = descriptionTemplate;
            return;
        }

        // handle transportGuarantee child
        if ( ( localName.equals("transport-guarantee") ) && ( transportGuarantee == null) ) {
            // Same handover as for description: link to this parent, make the child current, then
            // forward the start tag.
            TransportGuaranteeImpl transportGuaranteeTemplate = TransportGuaranteeImpl.newInstance();
            transportGuaranteeTemplate.setParentUNode( getCurrentUNode() );
            transportGuaranteeTemplate.setCurrentUNode( transportGuaranteeTemplate );
            this.setCurrentUNode( transportGuaranteeTemplate );
            transportGuaranteeTemplate.startElement( uri, localName, qName, attributes );
            this.transportGuarantee = transportGuaranteeTemplate;
            return;
        }
    }

    public void endElement(String uri, String localName, String qName)
      throws SAXException {
        ContentHandler handler = getCurrentUNode();
        // delegate to the child node currently being unmarshalled
        if ( handler != this ) {
            handler.endElement( uri, localName, qName );
            return;
        }
        // this node is complete: hand control back to the parent
        Unmarshallable tempParent = getCurrentUNode().getParentUNode();
        if ( tempParent != null ) {
            tempParent.setCurrentUNode( tempParent );
        }
    }

    public void characters(char[] ch, int start, int length)
      throws SAXException {
        ContentHandler handler = getCurrentUNode();
        // delegate to the child node currently being unmarshalled
        if ( handler != this ) {
            handler.characters( ch, start, length );
            return;
        }
        // this element has no text content of its own
    }

    public void comment(char[] ch, int start, int length) throws SAXException {
        // nothing to do here
    }

    public void warning (SAXParseException exception) throws SAXException {
        if ( errorHandler != null ) {
            errorHandler.warning( exception );
        }
    }

    /**
     * Under validation, a missing DOCTYPE aborts the parse before any handler sees the error.
     * Otherwise the error goes to the static handler; with none set, it is rethrown when
     * validating and ignored when not.
     */
    public void error (SAXParseException exception) throws SAXException {
        if ( ( validate ) && ( ! hasDTD ) ) {
            throw new SAXException( "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference." );
        }
        if ( errorHandler != null ) {
            errorHandler.error( exception );
        } else if ( validate ) {
            throw exception;
        }
    }

    /**
     * Fatal errors go to the static handler when one is set; with none set and no missing-DOCTYPE
     * case, this returns without throwing.
     */
    public void fatalError (SAXParseException exception) throws SAXException {
        if ( ( validate ) && ( ! hasDTD ) ) {
            throw new SAXException( "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference." );
        }
        if ( errorHandler != null ) {
            errorHandler.fatalError( exception );
        }
    }

    /**
     * Example: name r with only system id S gives <!DOCTYPE r SYSTEM "S">. Adding public id P
     * gives <!DOCTYPE r PUBLIC "P" "S">, and with neither id it gives <!DOCTYPE r>.
     */
    public void startDTD (String name, String publicId, String systemId)
      throws SAXException {
        // An empty name clears the doctype string but leaves hasDTD as it was.
        if ( (name == null) || (name.equals("")) ) {
            docTypeString = "";
        } else {
            this.hasDTD = true;
            StringBuffer temp = new StringBuffer();
            boolean haveFoundId = false;
            temp.append( "<!DOCTYPE " ).append( name );
            if ( (publicId != null) && ( ! publicId.equals("") ) ) {
                temp.append( " PUBLIC " ).append( "\"" ).append( publicId ).append( "\"" );
                haveFoundId = true;
            }
            if ( (systemId != null) && ( ! systemId.equals("") ) ) {
                if ( ! haveFoundId ) {
                    temp.append( " SYSTEM" );
                }
                temp.append( " \"" ).append( systemId ).append( "\"" );
            }
            temp.append( ">" );
            docTypeString = temp.toString();
        }
    }

    public void endDTD ()
      throws SAXException {
        // nothing to do here
    }

    public void startEntity (String name)
      throws SAXException {
        // nothing to do at this time
    }

    public void endEntity (String name)
      throws SAXException {
        // nothing to do at this time
    }

    public void startCDATA ()
      throws SAXException {
        // nothing to do at this time
    }

    public void endCDATA ()
      throws SAXException {
        // nothing to do at this time
    }
}
