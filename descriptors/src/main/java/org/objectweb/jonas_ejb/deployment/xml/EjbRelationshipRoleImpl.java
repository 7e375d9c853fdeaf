/*
 * Reads and writes one ejb-relationship-role element and its six optional child elements. This
 * object is the SAX content, lexical and error handler. On each recognised child start tag it
 * creates that child's Impl object, makes it the current node, and forwards every later event to
 * it until the child hands control back through setCurrentUNode. Marshalling runs the other way:
 * marshal writes the XML declaration and DOCTYPE, then writeXMLRepresentation writes this element
 * and has each present child write itself two spaces deeper. The prototype, error handler and
 * entity resolver are static and shared, while namespace mappings collected during a parse are
 * written back as xmlns attributes.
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
 * An ejb-relationship-role element: one role in a relationship between two entity beans.
 */
public class EjbRelationshipRoleImpl
  extends DefaultHandler
  implements java.lang.Cloneable, Unmarshallable, LexicalHandler, EjbRelationshipRole {

    /**
     * Shared by every caller. Once set, newInstance returns copies of it instead of fresh objects,
     * including the top-level object built by unmarshal.
     */
    private static EjbRelationshipRoleImpl prototype = null;

    static public void setPrototype( EjbRelationshipRoleImpl inst ) {
        prototype = inst;
    }

    /**
     * Returns null rather than throwing if the prototype cannot be cloned. unmarshal uses the
     * result without a null check.
     */
    static public EjbRelationshipRoleImpl newInstance() {
        try {
            if (prototype == null) {
                return new EjbRelationshipRoleImpl();
            }
            // Object.clone copies field references, so the copy shares the prototype's child
            // objects. A child already set on the prototype makes startElement skip that child
            // element when parsing into the copy.
            EjbRelationshipRoleImpl copy = (EjbRelationshipRoleImpl) prototype.clone();
            // Only the map is copied, so prefixes recorded while parsing into the copy are not
            // added to the prototype's map.
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException cnse) {
            // should never happen
            return (null);
        }
    }

    /**
     * Each child stays null until a setter or a parse supplies it, and a null child is not
     * written. writeXMLRepresentation casts each child to its Impl class, so a child of another
     * implementation of the interface fails with ClassCastException.
     */
    private Description description;
    private EjbRelationshipRoleName ejbRelationshipRoleName;
    private Multiplicity multiplicity;
    private CascadeDelete cascadeDelete;
    private RelationshipRoleSource relationshipRoleSource;
    private CmrField cmrField;

    private String id;
    /**
     * Set by setId, which startElement calls when the element carries an id attribute. The id is
     * written only when this flag is true and id is not null.
     */
    private boolean idSet;

    /**
     * Holds the full DOCTYPE text built by startDTD, or the empty string. marshal writes it as is.
     */
    private String docTypeString;
    private String outputEncoding;
    /**
     * The node that receives forwarded SAX events: this object while its own tags are read, or the
     * child currently being parsed. parentUNode is the node to return control to when this element
     * ends, and it is null for the top-level object built by unmarshal.
     */
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    /**
     * Ensures only the first ejb-relationship-role start tag is taken as this element's own, so
     * its id is read once.
     */
    private boolean thisNodeHandled = false;
    /**
     * Set by startDTD when a DOCTYPE with a name is seen. error and fatalError use it together
     * with validate.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Maps prefix to namespace URI. It is filled during parsing and written out as xmlns
     * attributes on this element.
     */
    private Map namespaceMappings;

    /**
     * Static, so a resolver or handler set once applies to every later unmarshal of this class, on
     * any thread.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    /**
     * A new object has no children, no id, an empty DOCTYPE and validation off.
     */
    public EjbRelationshipRoleImpl() {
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

    public EjbRelationshipRoleName getEjbRelationshipRoleName() {
        return ejbRelationshipRoleName;
    }

    public void setEjbRelationshipRoleName(EjbRelationshipRoleName v) {
        this.ejbRelationshipRoleName = v;
    }

    public Multiplicity getMultiplicity() {
        return multiplicity;
    }

    public void setMultiplicity(Multiplicity v) {
        this.multiplicity = v;
    }

    public CascadeDelete getCascadeDelete() {
        return cascadeDelete;
    }

    public void setCascadeDelete(CascadeDelete v) {
        this.cascadeDelete = v;
    }

    public RelationshipRoleSource getRelationshipRoleSource() {
        return relationshipRoleSource;
    }

    public void setRelationshipRoleSource(RelationshipRoleSource v) {
        this.relationshipRoleSource = v;
    }

    public CmrField getCmrField() {
        return cmrField;
    }

    public void setCmrField(CmrField v) {
        this.cmrField = v;
    }

    public String getId() {
        return id;
    }

    public void setId(String v) {
        this.id = v;
        idSet = true;
    }

    /**
     * The SAXException is swallowed, but the startDTD code shown never throws one, so this call
     * cannot fail. A null or empty docType clears the DOCTYPE but leaves hasDTD unchanged.
     */
    public void setDocType( String docType, String publicId, String systemId ) {
        try {
            this.startDTD( docType, publicId, systemId );
        } catch (SAXException saxe) {}
    }

    /**
     * Gives the encoding name written in the XML declaration and, through marshal(OutputStream),
     * the encoding of the bytes written. Null means UTF-8.
     */
    public void setOutputEncoding( String enc ) {
        outputEncoding = enc;
    }

    public void marshal(File file)
      throws IOException {
        marshal( new FileOutputStream( file ) );
    }

    public void marshal(OutputStream out)
      throws IOException {
        // An encoding name unknown to the JVM makes the OutputStreamWriter constructor throw
        // UnsupportedEncodingException, an IOException, before anything is written.
        marshal( new OutputStreamWriter( out, outputEncoding != null ? outputEncoding : "UTF-8" ) );
    }

    /**
     * Closes the writer when done, so the caller's stream cannot be used afterwards. When called
     * directly, the declared encoding is only text: the writer's own encoding is not changed to
     * match it.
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
        // An empty DOCTYPE still leaves a blank line here.
        writer.write( docTypeString );
        writer.write( "\n" );
        this.writeXMLRepresentation( writer, "" );
        writer.flush();
        writer.close();
    }

    /**
     * Always writes an open and a close tag, even with no children. With indent "" and no id, the
     * output is <ejb-relationship-role>, a newline, then </ejb-relationship-role>. Children are
     * written in a fixed order, description first and cmr-field last, whatever order they were set
     * or parsed in.
     */
    protected void writeXMLRepresentation(Writer writer, String indent)
      throws IOException {

        writer.write( indent );
        writer.write( "<ejb-relationship-role" );
        Iterator iter = namespaceMappings.keySet().iterator();
        String prefix, namespaceUri;
        // Writes one xmlns attribute per recorded prefix, each followed by a newline and eight
        // spaces. A prefix that is empty or blank after trimming gives the default declaration
        // xmlns="...". The URI is written without escaping.
        while( iter.hasNext() ) {
            prefix = (String)iter.next();
            namespaceUri = (String)namespaceMappings.get( prefix );
            writer.write( " xmlns" );
            if ( !( prefix.trim().equals( "" ) ) ) {
                writer.write( ":" );
                writer.write( prefix );
            }
            writer.write( "=\"" );
            writer.write( namespaceUri );
            writer.write( "\"\n        " );
        }

        // For example, after setId("r1") this writes id="r1". After setId(null) nothing is
        // written.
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
            // The indent grows by two spaces per level: with indent "" the description is written
            // at "  ".
            DescriptionImpl tempDescriptionImpl = (DescriptionImpl) this.description;
            tempDescriptionImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child ejbRelationshipRoleName  */
        if (this.ejbRelationshipRoleName != null) {
            EjbRelationshipRoleNameImpl tempEjbRelationshipRoleNameImpl = (EjbRelationshipRoleNameImpl) this.ejbRelationshipRoleName;
            tempEjbRelationshipRoleNameImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child multiplicity  */
        if (this.multiplicity != null) {
            MultiplicityImpl tempMultiplicityImpl = (MultiplicityImpl) this.multiplicity;
            tempMultiplicityImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child cascadeDelete  */
        if (this.cascadeDelete != null) {
            CascadeDeleteImpl tempCascadeDeleteImpl = (CascadeDeleteImpl) this.cascadeDelete;
            tempCascadeDeleteImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child relationshipRoleSource  */
        if (this.relationshipRoleSource != null) {
            RelationshipRoleSourceImpl tempRelationshipRoleSourceImpl = (RelationshipRoleSourceImpl) this.relationshipRoleSource;
            tempRelationshipRoleSourceImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child cmrField  */
        if (this.cmrField != null) {
            CmrFieldImpl tempCmrFieldImpl = (CmrFieldImpl) this.cmrField;
            tempCmrFieldImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        // The close tag uses the same indent as the open tag, so the nesting lines up.
        writer.write( indent );
        writer.write( "</ejb-relationship-role>\n" );
    }

    /**
     * Escapes only double quotes, '<' and '&'. '>' and apostrophes pass through. For example,
     * a"b<c becomes a&quot;b&lt;c.
     */
    private String escapeAttributeValue(String attributeValue) {
        String returnValue = attributeValue;
        for (int i = 0; i < returnValue.length(); i++) {
            char ch = returnValue.charAt(i);
            // After a replacement, i sits on the inserted '&' and the loop steps past it, so the
            // new entity is not escaped again. The rest of the entity text holds no character that
            // needs escaping.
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

    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    /**
     * The parser reads the bytes itself, so the encoding named in the document's own declaration
     * applies.
     */
    public static EjbRelationshipRole unmarshal(File file)
      throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static EjbRelationshipRole unmarshal(File file, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static EjbRelationshipRole unmarshal(InputStream inputStream)
      throws IOException {
        return unmarshal(new InputSource(inputStream), false);
    }

    public static EjbRelationshipRole unmarshal(InputStream inputStream, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(inputStream), validate);
    }

    public static EjbRelationshipRole unmarshal(Reader reader)
      throws IOException {
        return unmarshal( reader, false );
    }

    public static EjbRelationshipRole unmarshal(Reader reader, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(reader), validate);
    }

    /**
     * Every public unmarshal ends here. The returned object is the top node, and its children are
     * the Impl objects created in startElement.
     */
    private static EjbRelationshipRole unmarshal(InputSource inputSource, boolean validate)
      throws IOException {
        EjbRelationshipRoleImpl ejbRelationshipRoleImpl = EjbRelationshipRoleImpl.newInstance();
        ejbRelationshipRoleImpl.setValidating( validate );
        // The object is its own current node with no parent, so SAX events are handled here until
        // a child element takes over.
        ejbRelationshipRoleImpl.setCurrentUNode( ejbRelationshipRoleImpl );
        ejbRelationshipRoleImpl.setParentUNode( null );
        XMLReader parser = null;
        // The parser class comes from the org.xml.sax.driver system property, with Xerces as the
        // fallback. A class that cannot be loaded becomes the IOException below.
        String parserClass = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(parserClass);
            if ( entityResolver != null ) {
                parser.setEntityResolver( entityResolver );
            }
            // The object itself is the error handler. The static errorHandler is reached only
            // through its callbacks.
            parser.setErrorHandler( ejbRelationshipRoleImpl );
            // Registering as lexical handler is what makes startDTD run, which sets hasDTD for the
            // validation check.
            parser.setProperty( "http://xml.org/sax/properties/lexical-handler", ejbRelationshipRoleImpl );
            parser.setContentHandler( ejbRelationshipRoleImpl );
        } catch (SAXException e) {
            throw new IOException( "Could not load XML parser: " + e.getMessage() );
        }
        try {
            // A parser that does not recognise or support one of these features throws a
            // SAXException subclass here, which reaches the caller as the parse-error IOException.
            // The last feature is specific to Xerces.
            parser.setFeature( "http://xml.org/sax/features/validation", validate );
            // Namespace processing supplies the localName values matched in startElement and the
            // startPrefixMapping events that fill namespaceMappings.
            parser.setFeature( "http://xml.org/sax/features/namespaces", true );
            parser.setFeature( "http://xml.org/sax/features/namespace-prefixes", false );
            parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse( inputSource );
        } catch (SAXException e) {
            // Only the message is kept, so the line and column of a SAXParseException are lost.
            // This also covers the missing-DTD error raised by error and fatalError.
            throw new IOException( "Error parsing XML document: " + e.getMessage() );
        }
        return ejbRelationshipRoleImpl;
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
        // The parser's content handler is always the top object and this method does not forward.
        // Mappings declared on child elements therefore also land in the top node's map, and a
        // later URI for the same prefix replaces the earlier one.
        namespaceMappings.put( prefix, uri );
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
      throws SAXException {
        // While a child is current it receives every event, nested ones included, until it hands
        // control back.
        ContentHandler handler = getCurrentUNode();
        // delegate to the child node currently being unmarshalled
        if ( handler != this ) {
            handler.startElement( uri, localName, qName, attributes );
            return;
        }

        String attName;
        String attValue;
        int len;
        // Matched by local name only, so an element of this name in any namespace is taken.
        if ( localName.equals("ejb-relationship-role") && (!thisNodeHandled) ) {
            len = attributes.getLength();
            for (int ii=0; ii < len; ii++) {
                attName = attributes.getLocalName(ii);
                attValue = attributes.getValue(ii);
                // Attributes are matched by local name too, and any attribute other than id is
                // dropped.
                if (attName.equals("id")) {
                    setId(attValue);
                }
            }
            thisNodeHandled = true;
            return;
        }

        // handle description child
        if ( ( localName.equals("description") ) && ( description == null) ) {
            // Each child branch follows the same steps. The child is created only while its field
            // is null, so a second description element falls through every branch and is not
            // parsed, with this node staying current.
            DescriptionImpl descriptionTemplate = DescriptionImpl.newInstance();
            // getCurrentUNode() is this object here, because the forwarding check above returns in
            // every other case.
            descriptionTemplate.setParentUNode( getCurrentUNode() );
            descriptionTemplate.setCurrentUNode( descriptionTemplate );
            // The switch must happen before any later event, so the child's text and end tag reach
            // the child rather than this node.
            this.setCurrentUNode( descriptionTemplate );
            // The child's own start tag is passed on so the child sees the element's attributes.
            descriptionTemplate.startElement( uri, localName, qName, attributes );
            this.description = descriptionTemplate;
            return;
        }

        // handle ejbRelationshipRoleName child
        if ( ( localName.equals("ejb-relationship-role-name") ) && ( ejbRelationshipRoleName == null) ) {
            EjbRelationshipRoleNameImpl ejbRelationshipRoleNameTemplate = EjbRelationshipRoleNameImpl.newInstance();
            ejbRelationshipRoleNameTemplate.setParentUNode( getCurrentUNode() );
            ejbRelationshipRoleNameTemplate.setCurrentUNode( ejbRelationshipRoleNameTemplate );
            this.setCurrentUNode( ejbRelationshipRoleNameTemplate );
            ejbRelationshipRoleNameTemplate.startElement( uri, localName, qName, attributes );
            this.ejbRelationshipRoleName = ejbRelationshipRoleNameTemplate;
            return;
        }

        // handle multiplicity child
        if ( ( localName.equals("multiplicity") ) && ( multiplicity == null) ) {
            MultiplicityImpl multiplicityTemplate = MultiplicityImpl.newInstance();
            multiplicityTemplate.setParentUNode( getCurrentUNode() );
            multiplicityTemplate.setCurrentUNode( multiplicityTemplate );
            this.setCurrentUNode( multiplicityTemplate );
            multiplicityTemplate.startElement( uri, localName, qName, attributes );
            this.multiplicity = multiplicityTemplate;
            return;
        }

        // handle cascadeDelete child
        if ( ( localName.equals("cascade-delete") ) && ( cascadeDelete == null) ) {
            CascadeDeleteImpl cascadeDeleteTemplate = CascadeDeleteImpl.newInstance();
            cascadeDeleteTemplate.setParentUNode( getCurrentUNode() );
            cascadeDeleteTemplate.setCurrentUNode( cascadeDeleteTemplate );
            this.setCurrentUNode( cascadeDeleteTemplate );
            cascadeDeleteTemplate.startElement( uri, localName, qName, attributes );
            this.cascadeDelete = cascadeDeleteTemplate;
            return;
        }

        // handle relationshipRoleSource child
        if ( ( localName.equals("relationship-role-source") ) && ( relationshipRoleSource == null) ) {
            RelationshipRoleSourceImpl relationshipRoleSourceTemplate = RelationshipRoleSourceImpl.newInstance();
            relationshipRoleSourceTemplate.setParentUNode( getCurrentUNode() );
            relationshipRoleSourceTemplate.setCurrentUNode( relationshipRoleSourceTemplate );
            this.setCurrentUNode( relationshipRoleSourceTemplate );
            relationshipRoleSourceTemplate.startElement( uri, localName, qName, attributes );
            this.relationshipRoleSource = relationshipRoleSourceTemplate;
            return;
        }

        // handle cmrField child
        if ( ( localName.equals("cmr-field") ) && ( cmrField == null) ) {
            // cmr-field is the last child recognised. Any other element name is ignored, with this
            // node still current.
            CmrFieldImpl cmrFieldTemplate = CmrFieldImpl.newInstance();
            cmrFieldTemplate.setParentUNode( getCurrentUNode() );
            cmrFieldTemplate.setCurrentUNode( cmrFieldTemplate );
            this.setCurrentUNode( cmrFieldTemplate );
            cmrFieldTemplate.startElement( uri, localName, qName, attributes );
            this.cmrField = cmrFieldTemplate;
            return;
        }
    }

    public void endElement(String uri, String localName, String qName)
      throws SAXException {
        // Control comes back here only when the current child calls setCurrentUNode with this
        // object, as EjbRefTypeImpl.endElement does for its parent.
        ContentHandler handler = getCurrentUNode();
        // delegate to the child node currently being unmarshalled
        if ( handler != this ) {
            handler.endElement( uri, localName, qName );
            return;
        }
        // this node is complete: hand control back to the parent
        Unmarshallable tempParent = getCurrentUNode().getParentUNode();
        // The top-level object from unmarshal has no parent, so nothing changes when the
        // document's root element ends.
        if ( tempParent != null ) {
            tempParent.setCurrentUNode( tempParent );
        }
    }

    public void characters(char[] ch, int start, int length)
      throws SAXException {
        // Text seen while this node is current, such as whitespace between child elements, is
        // discarded.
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

    public void error (SAXParseException exception) throws SAXException {
        // When validating a document with no DOCTYPE, any parser error is replaced by this generic
        // message.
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
        // Without a handler, the fatal error is not rethrown here.
        if ( errorHandler != null ) {
            errorHandler.fatalError( exception );
        }
    }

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
                // SYSTEM is written only without a public id. For example, name x, public P and
                // system S give <!DOCTYPE x PUBLIC "P" "S">, while name x with only system S gives
                // <!DOCTYPE x SYSTEM "S">.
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
