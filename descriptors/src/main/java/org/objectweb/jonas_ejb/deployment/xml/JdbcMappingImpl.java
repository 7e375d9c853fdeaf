/*
 * Binds a jdbc-mapping XML element to objects and back. It holds a JNDI name, a table name, an
 * automatic-pk setting, and ordered lists of CMP field and finder method mappings. Parsing runs
 * with this object as the SAX content, error and lexical handler. On each child start tag it
 * creates the child object, points currentUNode at it and forwards later events there until the
 * child's end tag hands control back through parentUNode. Marshalling writes an XML declaration,
 * the stored DOCTYPE and then the element, asking each child to write itself two spaces deeper.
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
 * A jdbc-mapping element: how an entity bean with container-managed persistence is stored in a table.
 */
public class JdbcMappingImpl
  extends DefaultHandler
  implements java.lang.Cloneable, Unmarshallable, LexicalHandler, JdbcMapping {

    /**
     * Static template for newInstance. While it is null, newInstance constructs plain objects; the
     * value is shared by every thread and caller in the JVM.
     */
    private static JdbcMappingImpl prototype = null;

    static public void setPrototype( JdbcMappingImpl inst ) {
        prototype = inst;
    }

    static public JdbcMappingImpl newInstance() {
        try {
            // Without a prototype this is an ordinary empty instance: no children, no DOCTYPE,
            // validation off.
            if (prototype == null) {
                return new JdbcMappingImpl();
            }
            // The clone is shallow, so the two lists and the namespace map get fresh copies below.
            // The element objects in those lists, and the jndiName, jdbcTableName and automaticPk
            // children, stay shared with the prototype.
            JdbcMappingImpl copy = (JdbcMappingImpl) prototype.clone();
            copy.cmpFieldJdbcMappingList = new LinkedList(prototype.cmpFieldJdbcMappingList);
            copy.finderMethodJdbcMappingList = new LinkedList(prototype.finderMethodJdbcMappingList);
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException cnse) {
            // should never happen
            return (null);
        }
    }

    private JndiName jndiName;
    private JdbcTableName jdbcTableName;
    private AutomaticPk automaticPk;
    /**
     * The order of this list is the order the cmp-field-jdbc-mapping elements are written. It must
     * not be null, since add, remove, iteration and newInstance all dereference it.
     */
    private List cmpFieldJdbcMappingList;
    private List finderMethodJdbcMappingList;

    /**
     * Full DOCTYPE text written by marshal after the XML declaration; an empty string means only a
     * blank line is written there.
     */
    private String docTypeString;
    private String outputEncoding;
    /**
     * Where SAX events go: this object while the jdbc-mapping element itself is being read,
     * otherwise the direct child being parsed, which may forward them further down.
     */
    private Unmarshallable currentUNode;
    /**
     * Null for a root parse. When this element is nested inside another bound element, that parent
     * is given control back when this element ends.
     */
    private Unmarshallable parentUNode;
    /**
     * Set by the first jdbc-mapping start tag, so that tag is consumed without creating any child.
     */
    private boolean thisNodeHandled = false;
    /**
     * True once startDTD has seen a non-empty root name. With validation on, error and fatalError
     * fail at once while this is false.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix to URI pairs. Every startPrefixMapping during the parse lands here, including
     * prefixes declared on nested elements, because those callbacks are not forwarded to children.
     */
    private Map namespaceMappings;

    /**
     * Static, so one resolver and one handler apply to every later unmarshal of this class in the
     * JVM. Set them before parsing starts.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    /**
     * Starts with empty lists, no DOCTYPE and validation off; jndiName, jdbcTableName and
     * automaticPk stay null until set or parsed.
     */
    public JdbcMappingImpl() {
        super();
        this.cmpFieldJdbcMappingList = new LinkedList();
        this.finderMethodJdbcMappingList = new LinkedList();
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        this.namespaceMappings = new HashMap();
    }

    public JndiName getJndiName() {
        return jndiName;
    }

    public void setJndiName(JndiName v) {
        this.jndiName = v;
    }

    public JdbcTableName getJdbcTableName() {
        return jdbcTableName;
    }

    public void setJdbcTableName(JdbcTableName v) {
        this.jdbcTableName = v;
    }

    public AutomaticPk getAutomaticPk() {
        return automaticPk;
    }

    public void setAutomaticPk(AutomaticPk v) {
        this.automaticPk = v;
    }

    /**
     * Returns the live list, so changes made through it show up in the next marshal.
     */
    public List getCmpFieldJdbcMappingList() {
        return cmpFieldJdbcMappingList;
    }

    public void setCmpFieldJdbcMappingList(List list) {
        cmpFieldJdbcMappingList = list;
    }

    /**
     * Duplicates are allowed. The remove method below drops only the first entry that is equal to
     * its argument.
     */
    public void addCmpFieldJdbcMapping(CmpFieldJdbcMapping vCmpFieldJdbcMapping) {
        cmpFieldJdbcMappingList.add(vCmpFieldJdbcMapping);
    }

    public void removeCmpFieldJdbcMapping(CmpFieldJdbcMapping vCmpFieldJdbcMapping) {
        cmpFieldJdbcMappingList.remove(vCmpFieldJdbcMapping);
    }

    public List getFinderMethodJdbcMappingList() {
        return finderMethodJdbcMappingList;
    }

    public void setFinderMethodJdbcMappingList(List list) {
        finderMethodJdbcMappingList = list;
    }

    public void addFinderMethodJdbcMapping(FinderMethodJdbcMapping vFinderMethodJdbcMapping) {
        finderMethodJdbcMappingList.add(vFinderMethodJdbcMapping);
    }

    public void removeFinderMethodJdbcMapping(FinderMethodJdbcMapping vFinderMethodJdbcMapping) {
        finderMethodJdbcMappingList.remove(vFinderMethodJdbcMapping);
    }

    /**
     * Builds the DOCTYPE text through the same code the parser calls; a null or empty docType
     * clears it. Any SAXException is dropped.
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
        // The file stream is closed when marshal(Writer) closes the writer wrapped around it.
        marshal( new FileOutputStream( file ) );
    }

    public void marshal(OutputStream out)
      throws IOException {
        // Bytes are encoded with outputEncoding, or UTF-8 when it is unset, matching the label the
        // XML declaration writes.
        marshal( new OutputStreamWriter( out, outputEncoding != null ? outputEncoding : "UTF-8" ) );
    }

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
        // With no DOCTYPE this writes an empty string, so the output has a blank line before the
        // root element.
        writer.write( docTypeString );
        writer.write( "\n" );
        this.writeXMLRepresentation( writer, "" );
        writer.flush();
        // Closing the writer also closes any stream under it, so callers cannot write after
        // marshal returns.
        writer.close();
    }

    /**
     * indent is the prefix for this element's own tags, and each child gets indent plus two
     * spaces. For example, "" puts children at "  " and their children at "    ".
     */
    protected void writeXMLRepresentation(Writer writer, String indent)
      throws IOException {

        writer.write( indent );
        writer.write( "<jdbc-mapping" );
        // Declarations come out in HashMap order, each followed by a newline and eight spaces, so
        // the closing > may sit on its own indented line.
        Iterator iter = namespaceMappings.keySet().iterator();
        String prefix, namespaceUri;
        while( iter.hasNext() ) {
            prefix = (String)iter.next();
            namespaceUri = (String)namespaceMappings.get( prefix );
            writer.write( " xmlns" );
            // A blank prefix, such as the empty one SAX reports for the default namespace, gives a
            // plain xmlns declaration.
            if ( !( prefix.trim().equals( "" ) ) ) {
                writer.write( ":" );
                writer.write( prefix );
            }
            writer.write( "=\"" );
            writer.write( namespaceUri );
            writer.write( "\"\n        " );
        }

        // Open and close tags are always written, even with no children, so this element is never
        // self-closed.
        writer.write( ">" );
        writer.write( "\n" );

        /*  handle child jndiName  */
        if (this.jndiName != null) {
            // Children are written in a fixed order: jndi-name, jdbc-table-name, automatic-pk,
            // then each CMP field mapping, then each finder method mapping. Each cast needs the
            // Impl class, so an object of another implementation set through a setter ends in a
            // ClassCastException here.
            JndiNameImpl tempJndiNameImpl = (JndiNameImpl) this.jndiName;
            tempJndiNameImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child jdbcTableName  */
        if (this.jdbcTableName != null) {
            JdbcTableNameImpl tempJdbcTableNameImpl = (JdbcTableNameImpl) this.jdbcTableName;
            tempJdbcTableNameImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child automaticPk  */
        if (this.automaticPk != null) {
            AutomaticPkImpl tempAutomaticPkImpl = (AutomaticPkImpl) this.automaticPk;
            tempAutomaticPkImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child cmpFieldJdbcMappingList  */
        Iterator itCmpFieldJdbcMappingList = this.cmpFieldJdbcMappingList.iterator();
        while (itCmpFieldJdbcMappingList.hasNext()) {
            CmpFieldJdbcMappingImpl tempCmpFieldJdbcMappingImpl = (CmpFieldJdbcMappingImpl) itCmpFieldJdbcMappingList.next();
            tempCmpFieldJdbcMappingImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child finderMethodJdbcMappingList  */
        Iterator itFinderMethodJdbcMappingList = this.finderMethodJdbcMappingList.iterator();
        while (itFinderMethodJdbcMappingList.hasNext()) {
            FinderMethodJdbcMappingImpl tempFinderMethodJdbcMappingImpl = (FinderMethodJdbcMappingImpl) itFinderMethodJdbcMappingList.next();
            tempFinderMethodJdbcMappingImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        writer.write( indent );
        writer.write( "</jdbc-mapping>\n" );
    }

    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    /**
     * Reads a file with validation off; the parser picks the character encoding from the
     * document's own bytes.
     */
    public static JdbcMapping unmarshal(File file)
      throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static JdbcMapping unmarshal(File file, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static JdbcMapping unmarshal(InputStream inputStream)
      throws IOException {
        return unmarshal(new InputSource(inputStream), false);
    }

    public static JdbcMapping unmarshal(InputStream inputStream, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(inputStream), validate);
    }

    public static JdbcMapping unmarshal(Reader reader)
      throws IOException {
        return unmarshal( reader, false );
    }

    public static JdbcMapping unmarshal(Reader reader, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(reader), validate);
    }

    /**
     * Every public unmarshal ends here. The static entityResolver is read once below, so changing
     * it mid-parse has no effect on this parser.
     */
    private static JdbcMapping unmarshal(InputSource inputSource, boolean validate)
      throws IOException {
        // A cloned prototype may already hold children, in which case parsed ones are added after
        // them in the lists.
        JdbcMappingImpl jdbcMappingImpl = JdbcMappingImpl.newInstance();
        jdbcMappingImpl.setValidating( validate );
        // Being its own handler with a null parent marks this as the root of the parse, so its
        // final endElement hands control nowhere.
        jdbcMappingImpl.setCurrentUNode( jdbcMappingImpl );
        jdbcMappingImpl.setParentUNode( null );
        XMLReader parser = null;
        // The org.xml.sax.driver system property picks the parser class; without it, Xerces must
        // be on the classpath.
        String parserClass = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(parserClass);
            if ( entityResolver != null ) {
                parser.setEntityResolver( entityResolver );
            }
            // Errors always pass through this object's error methods, which apply the DTD check
            // before forwarding to the static errorHandler.
            parser.setErrorHandler( jdbcMappingImpl );
            parser.setProperty( "http://xml.org/sax/properties/lexical-handler", jdbcMappingImpl );
            parser.setContentHandler( jdbcMappingImpl );
        } catch (SAXException e) {
            throw new IOException( "Could not load XML parser: " + e.getMessage() );
        }
        try {
            // A feature the parser rejects surfaces as the same "Error parsing XML document"
            // IOException as a parse failure, and the original exception is not chained.
            parser.setFeature( "http://xml.org/sax/features/validation", validate );
            // Namespace processing must stay on, because startElement matches on localName.
            parser.setFeature( "http://xml.org/sax/features/namespaces", true );
            parser.setFeature( "http://xml.org/sax/features/namespace-prefixes", false );
            parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse( inputSource );
        } catch (SAXException e) {
            throw new IOException( "Error parsing XML document: " + e.getMessage() );
        }
        // The result is returned even when errors went to an errorHandler that chose not to throw,
        // so it may hold only part of the document.
        return jdbcMappingImpl;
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
        // A repeated prefix keeps the last URI seen.
        namespaceMappings.put( prefix, uri );
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
      throws SAXException {
        // While a child is being parsed, every event goes to it whole, including nested tags it
        // owns.
        ContentHandler handler = getCurrentUNode();
        // delegate to the child node currently being unmarshalled
        if ( handler != this ) {
            handler.startElement( uri, localName, qName, attributes );
            return;
        }

        // Only the first jdbc-mapping start tag is consumed this way; any later one falls through
        // every branch below.
        if ( localName.equals("jdbc-mapping") && (!thisNodeHandled) ) {
            thisNodeHandled = true;
            return;
        }

        // handle jndiName child
        if ( ( localName.equals("jndi-name") ) && ( jndiName == null) ) {
            // The child's parent is this object, the current node at this point. currentUNode is
            // pointed at the child before its own startElement, so the child sees its own tag and
            // every event up to its end tag. A second jndi-name, jdbc-table-name or automatic-pk
            // matches no branch because the field is already set, so only the first of each is
            // kept.
            JndiNameImpl jndiNameTemplate = JndiNameImpl.newInstance();
            jndiNameTemplate.setParentUNode( getCurrentUNode() );
            jndiNameTemplate.setCurrentUNode( jndiNameTemplate );
            this.setCurrentUNode( jndiNameTemplate );
            jndiNameTemplate.startElement( uri, localName, qName, attributes );
            this.jndiName = jndiNameTemplate;
            return;
        }

        // handle jdbcTableName child
        if ( ( localName.equals("jdbc-table-name") ) && ( jdbcTableName == null) ) {
            JdbcTableNameImpl jdbcTableNameTemplate = JdbcTableNameImpl.newInstance();
            jdbcTableNameTemplate.setParentUNode( getCurrentUNode() );
            jdbcTableNameTemplate.setCurrentUNode( jdbcTableNameTemplate );
            this.setCurrentUNode( jdbcTableNameTemplate );
            jdbcTableNameTemplate.startElement( uri, localName, qName, attributes );
            this.jdbcTableName = jdbcTableNameTemplate;
            return;
        }

        // handle automaticPk child
        if ( ( localName.equals("automatic-pk") ) && ( automaticPk == null) ) {
            AutomaticPkImpl automaticPkTemplate = AutomaticPkImpl.newInstance();
            automaticPkTemplate.setParentUNode( getCurrentUNode() );
            automaticPkTemplate.setCurrentUNode( automaticPkTemplate );
            this.setCurrentUNode( automaticPkTemplate );
            automaticPkTemplate.startElement( uri, localName, qName, attributes );
            this.automaticPk = automaticPkTemplate;
            return;
        }

        // handle cmpFieldJdbcMappingList
        if (localName.equals("cmp-field-jdbc-mapping")) {
            // List children have no such guard: each cmp-field-jdbc-mapping start tag adds a new
            // entry, in document order.
            CmpFieldJdbcMappingImpl cmpFieldJdbcMappingTemplate = CmpFieldJdbcMappingImpl.newInstance();
            cmpFieldJdbcMappingTemplate.setParentUNode( getCurrentUNode() );
            cmpFieldJdbcMappingTemplate.setCurrentUNode( cmpFieldJdbcMappingTemplate );
            this.setCurrentUNode( cmpFieldJdbcMappingTemplate );
            cmpFieldJdbcMappingTemplate.startElement( uri, localName, qName, attributes );
            this.cmpFieldJdbcMappingList.add(cmpFieldJdbcMappingTemplate);
            return;
        }

        // handle finderMethodJdbcMappingList
        if (localName.equals("finder-method-jdbc-mapping")) {
            FinderMethodJdbcMappingImpl finderMethodJdbcMappingTemplate = FinderMethodJdbcMappingImpl.newInstance();
            finderMethodJdbcMappingTemplate.setParentUNode( getCurrentUNode() );
            finderMethodJdbcMappingTemplate.setCurrentUNode( finderMethodJdbcMappingTemplate );
            this.setCurrentUNode( finderMethodJdbcMappingTemplate );
            finderMethodJdbcMappingTemplate.startElement( uri, localName, qName, attributes );
            this.finderMethodJdbcMappingList.add(finderMethodJdbcMappingTemplate);
            return;
        }
    }

    /**
     * The handler is this object only for the jdbc-mapping closing tag, since each child makes
     * this the current node again when its own element ends.
     */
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
        // Null at the root, so a top-level parse simply ends here.
        if ( tempParent != null ) {
            tempParent.setCurrentUNode( tempParent );
        }
    }

    /**
     * Text directly inside jdbc-mapping, such as whitespace between child elements, is discarded.
     */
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
     * With validation on and no DOCTYPE seen, any error aborts with the missing-DTD message.
     * Otherwise the static handler decides; without one, errors abort only when validating and are
     * ignored when not.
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
     * Same missing-DTD check as error; otherwise the fatal error goes to the static handler when
     * one is set.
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
     * Example: name "r", publicId "p" and systemId "s" give <!DOCTYPE r PUBLIC "p" "s">. With only
     * systemId the result is <!DOCTYPE r SYSTEM "s">, and with neither it is <!DOCTYPE r>.
     */
    public void startDTD (String name, String publicId, String systemId)
      throws SAXException {
        // A null or empty name clears the text but leaves hasDTD as it was.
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
