/*
 * Reads and writes the vendor EJB deployment descriptor whose root is jonas-ejb-jar, holding three
 * ordered lists of session, entity and message-driven bean entries. The class is its own SAX
 * handler: the static unmarshal methods configure a parser with one new instance as content,
 * lexical and error handler. A currentUNode field routes each parse event either to the root or to
 * the child element being built. marshal writes the tree back as XML: the prolog, the stored
 * DOCTYPE, any recorded namespace declarations, then each child list in turn.
 */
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
import java.util.LinkedList;
import java.util.List;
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
 * The jonas-ejb-jar element: the root of the vendor EJB deployment descriptor.
 */
public class JonasEjbJarImpl
  extends DefaultHandler
  implements java.lang.Cloneable, Unmarshallable, LexicalHandler, JonasEjbJar {

    /**
     * Template for newInstance; while it is null, newInstance builds a plain empty instance.
     */
    private static JonasEjbJarImpl prototype = null;

    static public void setPrototype( JonasEjbJarImpl inst ) {
        prototype = inst;
    }

    /**
     * Copies the prototype by clone, then gives the copy its own lists and map so that later adds
     * or removes do not touch the prototype. The list elements themselves stay shared between the
     * two.
     */
    static public JonasEjbJarImpl newInstance() {
        try {
            if (prototype == null) {
                return new JonasEjbJarImpl();
            }
            JonasEjbJarImpl copy = (JonasEjbJarImpl) prototype.clone();
            copy.jonasSessionList = new LinkedList(prototype.jonasSessionList);
            copy.jonasEntityList = new LinkedList(prototype.jonasEntityList);
            copy.jonasMessageDrivenList = new LinkedList(prototype.jonasMessageDrivenList);
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException cnse) {
            // should never happen
            return (null);
        }
    }

    /**
     * Children are kept and written in document order, sessions first, then entities, then
     * message-driven beans.
     */
    private List jonasSessionList;
    private List jonasEntityList;
    private List jonasMessageDrivenList;

    /**
     * Full DOCTYPE declaration text written by marshal; empty when no DTD was declared or set.
     */
    private String docTypeString;
    /**
     * Null means UTF-8 both for the stream encoding and for the XML declaration.
     */
    private String outputEncoding;
    /**
     * Node that receives delegated SAX events: this object while at root level, otherwise the
     * child whose element is still open.
     */
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    /**
     * Set once the jonas-ejb-jar start tag has been consumed, so that only the first such tag is
     * treated as this node's own.
     */
    private boolean thisNodeHandled = false;
    /**
     * Becomes true only when startDTD receives a non-empty name; error handling checks it when
     * validating.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix-to-URI pairs captured during parsing and written back as xmlns attributes on the root
     * element.
     */
    private Map namespaceMappings;

    /**
     * Static, so one resolver and one error handler are shared by every parse made through this
     * class.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    public JonasEjbJarImpl() {
        super();
        this.jonasSessionList = new LinkedList();
        this.jonasEntityList = new LinkedList();
        this.jonasMessageDrivenList = new LinkedList();
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        this.namespaceMappings = new HashMap();
    }

    public List getJonasSessionList() {
        return jonasSessionList;
    }

    public void setJonasSessionList(List list) {
        jonasSessionList = list;
    }

    public void addJonasSession(JonasSession vJonasSession) {
        jonasSessionList.add(vJonasSession);
    }

    public void removeJonasSession(JonasSession vJonasSession) {
        jonasSessionList.remove(vJonasSession);
    }

    public List getJonasEntityList() {
        return jonasEntityList;
    }

    public void setJonasEntityList(List list) {
        jonasEntityList = list;
    }

    public void addJonasEntity(JonasEntity vJonasEntity) {
        jonasEntityList.add(vJonasEntity);
    }

    public void removeJonasEntity(JonasEntity vJonasEntity) {
        jonasEntityList.remove(vJonasEntity);
    }

    public List getJonasMessageDrivenList() {
        return jonasMessageDrivenList;
    }

    public void setJonasMessageDrivenList(List list) {
        jonasMessageDrivenList = list;
    }

    public void addJonasMessageDriven(JonasMessageDriven vJonasMessageDriven) {
        jonasMessageDrivenList.add(vJonasMessageDriven);
    }

    public void removeJonasMessageDriven(JonasMessageDriven vJonasMessageDriven) {
        jonasMessageDrivenList.remove(vJonasMessageDriven);
    }

    /**
     * Builds the DOCTYPE through the same code the parser uses, which also sets hasDTD to true
     * when the name is non-empty.
     */
    public void setDocType( String docType, String publicId, String systemId ) {
        try {
            this.startDTD( docType, publicId, systemId );
        } catch (SAXException saxe) {}
    }

    public void setOutputEncoding( String enc ) {
        outputEncoding = enc;
    }

    public void marshal(File file)
      throws IOException {
        // The writer chain closes this stream when marshal(Writer) finishes.
        marshal( new FileOutputStream( file ) );
    }

    public void marshal(OutputStream out)
      throws IOException {
        // An encoding name the platform does not support makes the OutputStreamWriter constructor
        // throw UnsupportedEncodingException, an IOException.
        marshal( new OutputStreamWriter( out, outputEncoding != null ? outputEncoding : "UTF-8" ) );
    }

    public void marshal(Writer writer)
      throws IOException {
        // The declared encoding matches the one marshal(OutputStream) picks, so the text and its
        // declaration agree.
        writer.write( "<?xml version=\"1.0\" " );
        if ( outputEncoding != null ) {
            writer.write( "encoding=\"" );
            writer.write( outputEncoding );
            writer.write( "\"?>\n\n" );
        } else {
            writer.write( "encoding=\"UTF-8\"?>\n\n" );
        }
        // An empty docTypeString leaves just a blank line between the prolog and the root.
        writer.write( docTypeString );
        writer.write( "\n" );
        this.writeXMLRepresentation( writer, "" );
        writer.flush();
        // Closes the writer, so the caller cannot write to it afterwards.
        writer.close();
    }

    protected void writeXMLRepresentation(Writer writer, String indent)
      throws IOException {

        writer.write( indent );
        writer.write( "<jonas-ejb-jar" );
        // Each mapping becomes one attribute; for example prefix "" with URI u writes xmlns="u",
        // and prefix "x" writes xmlns:x="u". Map order decides attribute order.
        Iterator iter = namespaceMappings.keySet().iterator();
        String prefix, namespaceUri;
        while( iter.hasNext() ) {
            prefix = (String)iter.next();
            namespaceUri = (String)namespaceMappings.get( prefix );
            writer.write( " xmlns" );
            // A blank or whitespace-only prefix means the default namespace, so no colon or prefix
            // is written.
            if ( !( prefix.trim().equals( "" ) ) ) {
                writer.write( ":" );
                writer.write( prefix );
            }
            writer.write( "=\"" );
            writer.write( namespaceUri );
            writer.write( "\"\n        " );
        }

        writer.write( ">" );
        writer.write( "\n" );

        /*  handle child jonasSessionList  */
        Iterator itJonasSessionList = this.jonasSessionList.iterator();
        // Each child is cast to its implementation class to reach writeXMLRepresentation, so every
        // list may hold only those implementations; with indent "" every child is written with
        // indent "  ".
        while (itJonasSessionList.hasNext()) {
            JonasSessionImpl tempJonasSessionImpl = (JonasSessionImpl) itJonasSessionList.next();
            tempJonasSessionImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child jonasEntityList  */
        Iterator itJonasEntityList = this.jonasEntityList.iterator();
        while (itJonasEntityList.hasNext()) {
            JonasEntityImpl tempJonasEntityImpl = (JonasEntityImpl) itJonasEntityList.next();
            tempJonasEntityImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child jonasMessageDrivenList  */
        Iterator itJonasMessageDrivenList = this.jonasMessageDrivenList.iterator();
        while (itJonasMessageDrivenList.hasNext()) {
            JonasMessageDrivenImpl tempJonasMessageDrivenImpl = (JonasMessageDrivenImpl) itJonasMessageDrivenList.next();
            tempJonasMessageDrivenImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        // The closing tag uses the caller's indent, matching the opening tag.
        writer.write( indent );
        writer.write( "</jonas-ejb-jar>\n" );
    }

    /**
     * Applies only to parses started after the call.
     */
    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    public static JonasEjbJar unmarshal(File file)
      throws IOException {
        // Validation is off in this and every other overload that takes no flag.
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static JonasEjbJar unmarshal(File file, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static JonasEjbJar unmarshal(InputStream inputStream)
      throws IOException {
        return unmarshal(new InputSource(inputStream), false);
    }

    public static JonasEjbJar unmarshal(InputStream inputStream, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(inputStream), validate);
    }

    public static JonasEjbJar unmarshal(Reader reader)
      throws IOException {
        return unmarshal( reader, false );
    }

    public static JonasEjbJar unmarshal(Reader reader, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(reader), validate);
    }

    private static JonasEjbJar unmarshal(InputSource inputSource, boolean validate)
      throws IOException {
        // A fresh instance per parse, starting as its own current node with no parent, so events
        // go to the root first.
        JonasEjbJarImpl jonasEjbJarImpl = JonasEjbJarImpl.newInstance();
        jonasEjbJarImpl.setValidating( validate );
        jonasEjbJarImpl.setCurrentUNode( jonasEjbJarImpl );
        jonasEjbJarImpl.setParentUNode( null );
        XMLReader parser = null;
        // The parser implementation can be chosen through the org.xml.sax.driver system property;
        // Xerces is used otherwise.
        String parserClass = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(parserClass);
            if ( entityResolver != null ) {
                parser.setEntityResolver( entityResolver );
            }
            parser.setErrorHandler( jonasEjbJarImpl );
            // Registering as lexical handler is what makes the parser call startDTD, which records
            // the DOCTYPE and sets hasDTD.
            parser.setProperty( "http://xml.org/sax/properties/lexical-handler", jonasEjbJarImpl );
            parser.setContentHandler( jonasEjbJarImpl );
        } catch (SAXException e) {
            throw new IOException( "Could not load XML parser: " + e.getMessage() );
        }
        try {
            // These calls sit inside the parse try, so a parser that rejects one of these features
            // also ends with the "Error parsing" IOException.
            parser.setFeature( "http://xml.org/sax/features/validation", validate );
            // Namespace processing fills in localName, which startElement matches against; with it
            // off, localName could be empty and no child would be recognised.
            parser.setFeature( "http://xml.org/sax/features/namespaces", true );
            parser.setFeature( "http://xml.org/sax/features/namespace-prefixes", false );
            // Turns off loading of external entities and of an external DTD when not validating.
            parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse( inputSource );
        } catch (SAXException e) {
            // Only the message of the SAXException is kept; the exception itself is dropped.
            throw new IOException( "Error parsing XML document: " + e.getMessage() );
        }
        return jonasEjbJarImpl;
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
        // A prefix declared again under a different URI overwrites the earlier entry.
        namespaceMappings.put( prefix, uri );
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
      throws SAXException {
        // While a child is open every start tag, including nested ones, goes to it, so only
        // elements directly under the root reach the checks below.
        ContentHandler handler = getCurrentUNode();
        // delegate to the child node currently being unmarshalled
        if ( handler != this ) {
            handler.startElement( uri, localName, qName, attributes );
            return;
        }

        // The first jonas-ejb-jar tag is this node's own and is consumed; a later one matches no
        // branch below and is ignored, as is any unknown element.
        if ( localName.equals("jonas-ejb-jar") && (!thisNodeHandled) ) {
            thisNodeHandled = true;
            return;
        }

        // handle jonasSessionList
        if (localName.equals("jonas-session")) {
            // The three branches follow the same steps: create the child, point its parent at this
            // node, make it the current node for this object, pass it its own start tag, then
            // append it to the matching list.
            JonasSessionImpl jonasSessionTemplate = JonasSessionImpl.newInstance();
            // Here getCurrentUNode() is still this object, because delegation above returned early
            // otherwise.
            jonasSessionTemplate.setParentUNode( getCurrentUNode() );
            jonasSessionTemplate.setCurrentUNode( jonasSessionTemplate );
            // From now on every event is forwarded to this child until something resets this
            // object's current node back to itself.
            this.setCurrentUNode( jonasSessionTemplate );
            jonasSessionTemplate.startElement( uri, localName, qName, attributes );
            this.jonasSessionList.add(jonasSessionTemplate);
            return;
        }

        // handle jonasEntityList
        if (localName.equals("jonas-entity")) {
            JonasEntityImpl jonasEntityTemplate = JonasEntityImpl.newInstance();
            jonasEntityTemplate.setParentUNode( getCurrentUNode() );
            jonasEntityTemplate.setCurrentUNode( jonasEntityTemplate );
            this.setCurrentUNode( jonasEntityTemplate );
            jonasEntityTemplate.startElement( uri, localName, qName, attributes );
            this.jonasEntityList.add(jonasEntityTemplate);
            return;
        }

        // handle jonasMessageDrivenList
        if (localName.equals("jonas-message-driven")) {
            JonasMessageDrivenImpl jonasMessageDrivenTemplate = JonasMessageDrivenImpl.newInstance();
            jonasMessageDrivenTemplate.setParentUNode( getCurrentUNode() );
            jonasMessageDrivenTemplate.setCurrentUNode( jonasMessageDrivenTemplate );
            this.setCurrentUNode( jonasMessageDrivenTemplate );
            jonasMessageDrivenTemplate.startElement( uri, localName, qName, attributes );
            this.jonasMessageDrivenList.add(jonasMessageDrivenTemplate);
            return;
        }
    }

    public void endElement(String uri, String localName, String qName)
      throws SAXException {
        // Closing tags inside an open child are forwarded to it in the same way as start tags.
        ContentHandler handler = getCurrentUNode();
        // delegate to the child node currently being unmarshalled
        if ( handler != this ) {
            handler.endElement( uri, localName, qName );
            return;
        }
        // this node is complete: hand control back to the parent
        Unmarshallable tempParent = getCurrentUNode().getParentUNode();
        // For the root, parentUNode is null, so the closing jonas-ejb-jar tag changes nothing.
        if ( tempParent != null ) {
            tempParent.setCurrentUNode( tempParent );
        }
    }

    public void characters(char[] ch, int start, int length)
      throws SAXException {
        // Text directly under the root, such as whitespace between children, is dropped.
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

    /**
     * Warnings are ignored when no error handler is set.
     */
    public void warning (SAXParseException exception) throws SAXException {
        if ( errorHandler != null ) {
            errorHandler.warning( exception );
        }
    }

    public void error (SAXParseException exception) throws SAXException {
        // When validating and the document gave no DOCTYPE, any error becomes this message rather
        // than the parser's own.
        if ( ( validate ) && ( ! hasDTD ) ) {
            throw new SAXException( "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference." );
        }
        if ( errorHandler != null ) {
            errorHandler.error( exception );
        } else if ( validate ) {
            throw exception;
        }
    }

    public void fatalError (SAXParseException exception) throws SAXException {
        if ( ( validate ) && ( ! hasDTD ) ) {
            throw new SAXException( "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference." );
        }
        // With no handler set, this method returns without throwing.
        if ( errorHandler != null ) {
            errorHandler.fatalError( exception );
        }
    }

    public void startDTD (String name, String publicId, String systemId)
      throws SAXException {
        // A null or empty name clears docTypeString and leaves hasDTD unchanged.
        if ( (name == null) || (name.equals("")) ) {
            docTypeString = "";
        } else {
            this.hasDTD = true;
            StringBuffer temp = new StringBuffer();
            boolean haveFoundId = false;
            // Example: name "n", publicId "p", systemId "s" gives <!DOCTYPE n PUBLIC "p" "s">,
            // while only systemId "s" gives <!DOCTYPE n SYSTEM "s">.
            temp.append( "<!DOCTYPE " ).append( name );
            if ( (publicId != null) && ( ! publicId.equals("") ) ) {
                temp.append( " PUBLIC " ).append( "\"" ).append( publicId ).append( "\"" );
                haveFoundId = true;
            }
            if ( (systemId != null) && ( ! systemId.equals("") ) ) {
                // SYSTEM is written only when no public id came first, because a PUBLIC form
                // already implies the system literal that follows.
                if ( ! haveFoundId ) {
                    temp.append( " SYSTEM" );
                }
                temp.append( " \"" ).append( systemId ).append( "\"" );
            }
            temp.append( ">" );
            // With neither id present the result is just <!DOCTYPE n>.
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
