/*
 * Reads and writes one jonas-message-driven element as a tree of node objects. The private
 * unmarshal makes a root node and registers it as the parser's content, error and lexical handler.
 * startElement then creates a child node for each recognised child element, makes it the current
 * node and forwards every later event to it, until that child sets this node current again.
 * marshal writes the XML declaration and any captured DOCTYPE, then writeXMLRepresentation walks
 * the fields and lists and asks each child Impl to write itself two spaces deeper. The prototype,
 * entity resolver and error handler are static, so they are shared by every instance and every
 * unmarshal call.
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
 * A jonas-message-driven element: the vendor deployment information of a message-driven bean.
 */
public class JonasMessageDrivenImpl
  extends DefaultHandler
  implements java.lang.Cloneable, Unmarshallable, LexicalHandler, JonasMessageDriven {

    /**
     * When set, newInstance clones this object instead of constructing one, so its field values
     * are copied into every new node; being static, it affects all later calls in the JVM.
     */
    private static JonasMessageDrivenImpl prototype = null;

    static public void setPrototype( JonasMessageDrivenImpl inst ) {
        prototype = inst;
    }

    /**
     * Returns null if cloning fails, and unmarshal uses the result without checking it.
     */
    static public JonasMessageDrivenImpl newInstance() {
        try {
            if (prototype == null) {
                return new JonasMessageDrivenImpl();
            }
            JonasMessageDrivenImpl copy = (JonasMessageDrivenImpl) prototype.clone();
            // Object.clone copies only field references, so without these fresh copies the clone
            // and the prototype would add to the same lists and map; the elements inside them are
            // still shared objects.
            copy.jonasResourceList = new LinkedList(prototype.jonasResourceList);
            copy.jonasResourceEnvList = new LinkedList(prototype.jonasResourceEnvList);
            copy.jonasEjbRefList = new LinkedList(prototype.jonasEjbRefList);
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException cnse) {
            // should never happen
            return (null);
        }
    }

    /**
     * Single-valued children: during a parse only the first ejb-name and the first
     * jonas-message-driven-destination are kept.
     */
    private EjbName ejbName;
    private JonasMessageDrivenDestination jonasMessageDrivenDestination;
    /**
     * Repeated children: every occurrence is appended in document order, and
     * writeXMLRepresentation writes them back in that same order.
     */
    private List jonasResourceList;
    private List jonasResourceEnvList;
    private List jonasEjbRefList;

    private String docTypeString;
    private String outputEncoding;
    /**
     * currentUNode is the node that receives SAX events; it is this object except while a child
     * element is open. parentUNode is null for the root of a parse.
     */
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    /**
     * Set once the opening jonas-message-driven tag has been consumed, so a later tag with that
     * name is not taken as this node's own start.
     */
    private boolean thisNodeHandled = false;
    /**
     * Set only by startDTD with a non-empty name; error and fatalError read it to report a missing
     * DOCTYPE when validation is on.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix to URI, filled by startPrefixMapping and written back as xmlns attributes on this
     * element.
     */
    private Map namespaceMappings;

    /**
     * Static, so a resolver or handler set here applies to every later unmarshal, not to one
     * instance.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    /**
     * The lists start empty rather than null, so the add methods and writeXMLRepresentation work
     * on a new node. The empty DOCTYPE makes marshal write only a blank line in its place.
     */
    public JonasMessageDrivenImpl() {
        super();
        this.jonasResourceList = new LinkedList();
        this.jonasResourceEnvList = new LinkedList();
        this.jonasEjbRefList = new LinkedList();
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        this.namespaceMappings = new HashMap();
    }

    public EjbName getEjbName() {
        return ejbName;
    }

    public void setEjbName(EjbName v) {
        this.ejbName = v;
    }

    public JonasMessageDrivenDestination getJonasMessageDrivenDestination() {
        return jonasMessageDrivenDestination;
    }

    public void setJonasMessageDrivenDestination(JonasMessageDrivenDestination v) {
        this.jonasMessageDrivenDestination = v;
    }

    /**
     * Returns the stored list itself, so changes made through it change this node.
     */
    public List getJonasResourceList() {
        return jonasResourceList;
    }

    /**
     * Stores the caller's list as is; a null list makes the add and remove methods and
     * writeXMLRepresentation throw NullPointerException, and writeXMLRepresentation expects every
     * element to be a JonasResourceImpl.
     */
    public void setJonasResourceList(List list) {
        jonasResourceList = list;
    }

    /**
     * Duplicates are allowed; removeJonasResource removes only the first element equal to its
     * argument.
     */
    public void addJonasResource(JonasResource vJonasResource) {
        jonasResourceList.add(vJonasResource);
    }

    public void removeJonasResource(JonasResource vJonasResource) {
        jonasResourceList.remove(vJonasResource);
    }

    public List getJonasResourceEnvList() {
        return jonasResourceEnvList;
    }

    public void setJonasResourceEnvList(List list) {
        jonasResourceEnvList = list;
    }

    public void addJonasResourceEnv(JonasResourceEnv vJonasResourceEnv) {
        jonasResourceEnvList.add(vJonasResourceEnv);
    }

    public void removeJonasResourceEnv(JonasResourceEnv vJonasResourceEnv) {
        jonasResourceEnvList.remove(vJonasResourceEnv);
    }

    public List getJonasEjbRefList() {
        return jonasEjbRefList;
    }

    public void setJonasEjbRefList(List list) {
        jonasEjbRefList = list;
    }

    public void addJonasEjbRef(JonasEjbRef vJonasEjbRef) {
        jonasEjbRefList.add(vJonasEjbRef);
    }

    public void removeJonasEjbRef(JonasEjbRef vJonasEjbRef) {
        jonasEjbRefList.remove(vJonasEjbRef);
    }

    /**
     * Reuses startDTD, so a null or empty name clears any DOCTYPE set earlier and leaves hasDTD as
     * it was. For example, setDocType("root", null, "a.dtd") makes marshal write <!DOCTYPE root
     * SYSTEM "a.dtd">.
     */
    public void setDocType( String docType, String publicId, String systemId ) {
        try {
            this.startDTD( docType, publicId, systemId );
        } catch (SAXException saxe) {}
    }

    /**
     * A null encoding makes marshal use UTF-8 both for the writer and in the XML declaration.
     */
    public void setOutputEncoding( String enc ) {
        outputEncoding = enc;
    }

    public void marshal(File file)
      throws IOException {
        // The stream opened here is closed when marshal(Writer) closes the writer around it.
        marshal( new FileOutputStream( file ) );
    }

    public void marshal(OutputStream out)
      throws IOException {
        // An encoding name the JVM does not support makes the OutputStreamWriter constructor throw
        // UnsupportedEncodingException before anything is written.
        marshal( new OutputStreamWriter( out, outputEncoding != null ? outputEncoding : "UTF-8" ) );
    }

    public void marshal(Writer writer)
      throws IOException {
        // The declaration comes first, then the DOCTYPE, then the element tree; the writer is
        // flushed and closed at the end, so the caller's Writer or stream cannot be used
        // afterwards.
        writer.write( "<?xml version=\"1.0\" " );
        if ( outputEncoding != null ) {
            writer.write( "encoding=\"" );
            writer.write( outputEncoding );
            writer.write( "\"?>\n\n" );
        } else {
            writer.write( "encoding=\"UTF-8\"?>\n\n" );
        }
        writer.write( docTypeString );
        writer.write( "\n" );
        this.writeXMLRepresentation( writer, "" );
        writer.flush();
        writer.close();
    }

    /**
     * Children are written in a fixed order (ejb-name, destination, resources, resource envs, ejb
     * refs), whatever their order in the input, and an unset single child is left out. The casts
     * assume the Impl classes, so other implementations of the interfaces fail here with
     * ClassCastException.
     */
    protected void writeXMLRepresentation(Writer writer, String indent)
      throws IOException {

        writer.write( indent );
        writer.write( "<jonas-message-driven" );
        Iterator iter = namespaceMappings.keySet().iterator();
        String prefix, namespaceUri;
        while( iter.hasNext() ) {
            prefix = (String)iter.next();
            namespaceUri = (String)namespaceMappings.get( prefix );
            writer.write( " xmlns" );
            // A prefix that is blank after trimming is written as a plain xmlns default-namespace
            // attribute.
            if ( !( prefix.trim().equals( "" ) ) ) {
                writer.write( ":" );
                writer.write( prefix );
            }
            writer.write( "=\"" );
            writer.write( namespaceUri );
            // URIs are written unescaped, and every mapping ends with a newline and eight spaces.
            // For one mapping of "" to "x" the output is <jonas-message-driven xmlns="x" followed
            // by a new line holding eight spaces and the closing >.
            writer.write( "\"\n        " );
        }

        writer.write( ">" );
        writer.write( "\n" );

        /*  handle child ejbName  */
        if (this.ejbName != null) {
            EjbNameImpl tempEjbNameImpl = (EjbNameImpl) this.ejbName;
            tempEjbNameImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child jonasMessageDrivenDestination  */
        if (this.jonasMessageDrivenDestination != null) {
            JonasMessageDrivenDestinationImpl tempJonasMessageDrivenDestinationImpl = (JonasMessageDrivenDestinationImpl) this.jonasMessageDrivenDestination;
            tempJonasMessageDrivenDestinationImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child jonasResourceList  */
        Iterator itJonasResourceList = this.jonasResourceList.iterator();
        while (itJonasResourceList.hasNext()) {
            JonasResourceImpl tempJonasResourceImpl = (JonasResourceImpl) itJonasResourceList.next();
            tempJonasResourceImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child jonasResourceEnvList  */
        Iterator itJonasResourceEnvList = this.jonasResourceEnvList.iterator();
        while (itJonasResourceEnvList.hasNext()) {
            JonasResourceEnvImpl tempJonasResourceEnvImpl = (JonasResourceEnvImpl) itJonasResourceEnvList.next();
            tempJonasResourceEnvImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child jonasEjbRefList  */
        Iterator itJonasEjbRefList = this.jonasEjbRefList.iterator();
        while (itJonasEjbRefList.hasNext()) {
            // Same-package access to the protected writeXMLRepresentation of JonasEjbRefImpl,
            // which indents its own children two spaces deeper again.
            JonasEjbRefImpl tempJonasEjbRefImpl = (JonasEjbRefImpl) itJonasEjbRefList.next();
            tempJonasEjbRefImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        writer.write( indent );
        writer.write( "</jonas-message-driven>\n" );
    }

    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    public static JonasMessageDriven unmarshal(File file)
      throws IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static JonasMessageDriven unmarshal(File file, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static JonasMessageDriven unmarshal(InputStream inputStream)
      throws IOException {
        return unmarshal(new InputSource(inputStream), false);
    }

    public static JonasMessageDriven unmarshal(InputStream inputStream, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(inputStream), validate);
    }

    public static JonasMessageDriven unmarshal(Reader reader)
      throws IOException {
        return unmarshal( reader, false );
    }

    public static JonasMessageDriven unmarshal(Reader reader, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(reader), validate);
    }

    private static JonasMessageDriven unmarshal(InputSource inputSource, boolean validate)
      throws IOException {
        // The root starts as its own current node with no parent, so its endElement never hands
        // control anywhere.
        JonasMessageDrivenImpl jonasMessageDrivenImpl = JonasMessageDrivenImpl.newInstance();
        jonasMessageDrivenImpl.setValidating( validate );
        jonasMessageDrivenImpl.setCurrentUNode( jonasMessageDrivenImpl );
        jonasMessageDrivenImpl.setParentUNode( null );
        XMLReader parser = null;
        // The org.xml.sax.driver system property overrides which parser class is used; when it is
        // unset, Xerces is the default and must be on the classpath.
        String parserClass = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(parserClass);
            if ( entityResolver != null ) {
                parser.setEntityResolver( entityResolver );
            }
            parser.setErrorHandler( jonasMessageDrivenImpl );
            // The lexical handler lets startDTD capture the input's DOCTYPE, so a later marshal
            // writes it back, and sets hasDTD before error or fatalError can read it. A parser
            // that does not recognise this property throws here and is reported as not loadable.
            parser.setProperty( "http://xml.org/sax/properties/lexical-handler", jonasMessageDrivenImpl );
            parser.setContentHandler( jonasMessageDrivenImpl );
        } catch (SAXException e) {
            throw new IOException( "Could not load XML parser: " + e.getMessage() );
        }
        try {
            parser.setFeature( "http://xml.org/sax/features/validation", validate );
            parser.setFeature( "http://xml.org/sax/features/namespaces", true );
            parser.setFeature( "http://xml.org/sax/features/namespace-prefixes", false );
            // External general and parameter entities and external DTD loading are turned off, so
            // the parser fetches no external content while loading. The last feature is
            // Xerces-specific; a parser that does not recognise it throws, and that surfaces as a
            // parse error.
            parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse( inputSource );
        } catch (SAXException e) {
            // SAX failures are wrapped as IOException and keep only the message, not the cause or
            // the location.
            throw new IOException( "Error parsing XML document: " + e.getMessage() );
        }
        return jonasMessageDrivenImpl;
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

    public void startElement(String uri, String localName, String qName, Attributes attributes)
      throws SAXException {
        // While a child is open, every event goes to that child until it makes this node current
        // again.
        ContentHandler handler = getCurrentUNode();
        // delegate to the child node currently being unmarshalled
        if ( handler != this ) {
            handler.startElement( uri, localName, qName, attributes );
            return;
        }

        // Attributes are not kept, because this element defines none.
        if ( localName.equals("jonas-message-driven") && (!thisNodeHandled) ) {
            thisNodeHandled = true;
            return;
        }

        // handle ejbName child
        if ( ( localName.equals("ejb-name") ) && ( ejbName == null) ) {
            EjbNameImpl ejbNameTemplate = EjbNameImpl.newInstance();
            ejbNameTemplate.setParentUNode( getCurrentUNode() );
            ejbNameTemplate.setCurrentUNode( ejbNameTemplate );
            // The child becomes current before its own startElement is called, so it handles its
            // opening tag itself.
            this.setCurrentUNode( ejbNameTemplate );
            ejbNameTemplate.startElement( uri, localName, qName, attributes );
            this.ejbName = ejbNameTemplate;
            return;
        }

        // handle jonasMessageDrivenDestination child
        if ( ( localName.equals("jonas-message-driven-destination") ) && ( jonasMessageDrivenDestination == null) ) {
            JonasMessageDrivenDestinationImpl jonasMessageDrivenDestinationTemplate = JonasMessageDrivenDestinationImpl.newInstance();
            jonasMessageDrivenDestinationTemplate.setParentUNode( getCurrentUNode() );
            jonasMessageDrivenDestinationTemplate.setCurrentUNode( jonasMessageDrivenDestinationTemplate );
            this.setCurrentUNode( jonasMessageDrivenDestinationTemplate );
            jonasMessageDrivenDestinationTemplate.startElement( uri, localName, qName, attributes );
            this.jonasMessageDrivenDestination = jonasMessageDrivenDestinationTemplate;
            return;
        }

        // handle jonasResourceList
        if (localName.equals("jonas-resource")) {
            JonasResourceImpl jonasResourceTemplate = JonasResourceImpl.newInstance();
            jonasResourceTemplate.setParentUNode( getCurrentUNode() );
            jonasResourceTemplate.setCurrentUNode( jonasResourceTemplate );
            this.setCurrentUNode( jonasResourceTemplate );
            jonasResourceTemplate.startElement( uri, localName, qName, attributes );
            this.jonasResourceList.add(jonasResourceTemplate);
            return;
        }

        // handle jonasResourceEnvList
        if (localName.equals("jonas-resource-env")) {
            JonasResourceEnvImpl jonasResourceEnvTemplate = JonasResourceEnvImpl.newInstance();
            jonasResourceEnvTemplate.setParentUNode( getCurrentUNode() );
            jonasResourceEnvTemplate.setCurrentUNode( jonasResourceEnvTemplate );
            this.setCurrentUNode( jonasResourceEnvTemplate );
            jonasResourceEnvTemplate.startElement( uri, localName, qName, attributes );
            this.jonasResourceEnvList.add(jonasResourceEnvTemplate);
            return;
        }

        // handle jonasEjbRefList
        if (localName.equals("jonas-ejb-ref")) {
            JonasEjbRefImpl jonasEjbRefTemplate = JonasEjbRefImpl.newInstance();
            jonasEjbRefTemplate.setParentUNode( getCurrentUNode() );
            jonasEjbRefTemplate.setCurrentUNode( jonasEjbRefTemplate );
            this.setCurrentUNode( jonasEjbRefTemplate );
            jonasEjbRefTemplate.startElement( uri, localName, qName, attributes );
            this.jonasEjbRefList.add(jonasEjbRefTemplate);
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
            // Text directly inside jonas-message-driven is thrown away, since this element holds
            // only child elements.
            handler.characters( ch, start, length );
            return;
        }
        // this element has no text content of its own
    }

    /**
     * Comments are discarded, so marshal does not reproduce them.
     */
    public void comment(char[] ch, int start, int length) throws SAXException {
        // nothing to do here
    }

    public void warning (SAXParseException exception) throws SAXException {
        // Without a static error handler, warnings are ignored.
        if ( errorHandler != null ) {
            errorHandler.warning( exception );
        }
    }

    public void error (SAXParseException exception) throws SAXException {
        // When validation is on and no DOCTYPE was seen, any error is reported as a missing
        // DOCTYPE, whatever its real cause. Otherwise a set handler decides; without one, the
        // error is thrown only when validating and ignored otherwise.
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
        // Without a handler, no exception is thrown from this method.
        if ( ( validate ) && ( ! hasDTD ) ) {
            throw new SAXException( "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference." );
        }
        if ( errorHandler != null ) {
            errorHandler.fatalError( exception );
        }
    }

    /**
     * Ids are written unescaped. With name "root", public id "P" and system id "s.dtd" the result
     * is <!DOCTYPE root PUBLIC "P" "s.dtd">; SYSTEM appears only when there is no public id, and
     * with neither id it is <!DOCTYPE root>.
     */
    public void startDTD (String name, String publicId, String systemId)
      throws SAXException {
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

    /**
     * CDATA content still arrives through characters, so no CDATA state needs to be kept.
     */
    public void startCDATA ()
      throws SAXException {
        // nothing to do at this time
    }

    public void endCDATA ()
      throws SAXException {
        // nothing to do at this time
    }
}
