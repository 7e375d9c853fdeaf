/*
 * Maps an assembly-descriptor XML element to an object tree and writes it back out. Unmarshal
 * builds a root instance that is its own SAX content, lexical and error handler. When the root
 * sees a security-role, method-permission, container-transaction or exclude-list start tag, it
 * creates that child node, makes it the current node, and forwards every later event to it until
 * the child's end tag hands control back through its parent link. Marshal writes an XML
 * declaration, the recorded doctype, and then the element, calling each child's
 * writeXMLRepresentation for the nested parts. The entity resolver and error handler are static
 * and shared by every unmarshal call.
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
 * An assembly-descriptor element: the security roles, method permissions, transaction attributes and exclude list of the application.
 */
public class AssemblyDescriptorImpl
  extends DefaultHandler
  implements java.lang.Cloneable, Unmarshallable, LexicalHandler, AssemblyDescriptor {

    /**
     * Template used by newInstance; null means new instances start from the constructor defaults.
     * Being static, it also shapes the root that unmarshal creates.
     */
    private static AssemblyDescriptorImpl prototype = null;

    static public void setPrototype( AssemblyDescriptorImpl inst ) {
        prototype = inst;
    }

    /**
     * Clones the prototype, then gives the copy its own three lists and namespace map, so adding
     * to the copy leaves the prototype's collections unchanged. The list elements and the exclude
     * list object are still the prototype's own objects.
     */
    static public AssemblyDescriptorImpl newInstance() {
        try {
            if (prototype == null) {
                return new AssemblyDescriptorImpl();
            }
            AssemblyDescriptorImpl copy = (AssemblyDescriptorImpl) prototype.clone();
            copy.securityRoleList = new LinkedList(prototype.securityRoleList);
            copy.methodPermissionList = new LinkedList(prototype.methodPermissionList);
            copy.containerTransactionList = new LinkedList(prototype.containerTransactionList);
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException cnse) {
            // should never happen
            return (null);
        }
    }

    /**
     * Child nodes in document order. writeXMLRepresentation casts the entries to SecurityRoleImpl,
     * MethodPermissionImpl and ContainerTransactionImpl respectively, so any other implementation
     * fails on marshal with ClassCastException.
     */
    private List securityRoleList;
    private List methodPermissionList;
    private List containerTransactionList;
    /**
     * At most one exclude-list is kept; null means none is written.
     */
    private ExcludeList excludeList;

    private String id;
    /**
     * Tells an id that was never set from one that was; marshal writes the attribute only when
     * this is true and id is non-null.
     */
    private boolean idSet;

    private String docTypeString;
    private String outputEncoding;
    /**
     * currentUNode receives the SAX events: this instance while its own element is open, or a
     * child while that child's element is open. parentUNode is where control goes back on the end
     * tag, and it is null for the root.
     */
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    /**
     * Makes only the first assembly-descriptor start tag count as this element's own tag.
     */
    private boolean thisNodeHandled = false;
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix-to-URI mappings collected during parsing and written back as xmlns attributes; an
     * empty prefix stands for the default namespace.
     */
    private Map namespaceMappings;

    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    public AssemblyDescriptorImpl() {
        super();
        this.securityRoleList = new LinkedList();
        this.methodPermissionList = new LinkedList();
        this.containerTransactionList = new LinkedList();
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        this.namespaceMappings = new HashMap();
    }

    /**
     * Returns the live list, so the caller's changes show up in the next marshal.
     */
    public List getSecurityRoleList() {
        return securityRoleList;
    }

    /**
     * Stores the given list object itself, so later add and remove calls change the caller's list.
     * A null list makes add, remove and marshal fail with NullPointerException.
     */
    public void setSecurityRoleList(List list) {
        securityRoleList = list;
    }

    public void addSecurityRole(SecurityRole vSecurityRole) {
        securityRoleList.add(vSecurityRole);
    }

    /**
     * Removes the first element that equals the argument; if there is no such element, nothing
     * changes.
     */
    public void removeSecurityRole(SecurityRole vSecurityRole) {
        securityRoleList.remove(vSecurityRole);
    }

    public List getMethodPermissionList() {
        return methodPermissionList;
    }

    public void setMethodPermissionList(List list) {
        methodPermissionList = list;
    }

    public void addMethodPermission(MethodPermission vMethodPermission) {
        methodPermissionList.add(vMethodPermission);
    }

    public void removeMethodPermission(MethodPermission vMethodPermission) {
        methodPermissionList.remove(vMethodPermission);
    }

    public List getContainerTransactionList() {
        return containerTransactionList;
    }

    public void setContainerTransactionList(List list) {
        containerTransactionList = list;
    }

    public void addContainerTransaction(ContainerTransaction vContainerTransaction) {
        containerTransactionList.add(vContainerTransaction);
    }

    public void removeContainerTransaction(ContainerTransaction vContainerTransaction) {
        containerTransactionList.remove(vContainerTransaction);
    }

    public ExcludeList getExcludeList() {
        return excludeList;
    }

    /**
     * Marshal casts this value to ExcludeListImpl, so any other implementation fails there with
     * ClassCastException.
     */
    public void setExcludeList(ExcludeList v) {
        this.excludeList = v;
    }

    public String getId() {
        return id;
    }

    /**
     * Setting null still marks the id as set, but no attribute is written while the id is null.
     */
    public void setId(String v) {
        this.id = v;
        idSet = true;
    }

    /**
     * startDTD never throws in this class, so the catch is never reached. A null or empty docType
     * clears the doctype line but leaves hasDTD as it was.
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
        marshal( new FileOutputStream( file ) );
    }

    public void marshal(OutputStream out)
      throws IOException {
        // An unknown encoding name makes the OutputStreamWriter constructor throw
        // UnsupportedEncodingException, an IOException, before anything is written.
        marshal( new OutputStreamWriter( out, ( outputEncoding != null ) ? outputEncoding : "UTF-8" ) );
    }

    /**
     * The declared encoding is outputEncoding or UTF-8, the same choice marshal(OutputStream)
     * makes for its writer. The writer is closed at the end, so it can't be written to again.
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
        // Empty when no doctype was recorded, which leaves just a blank line.
        writer.write( docTypeString );
        writer.write( "\n" );
        this.writeXMLRepresentation( writer, "" );
        writer.flush();
        writer.close();
    }

    /**
     * The output order is fixed: security roles, method permissions, container transactions, then
     * the exclude list, whatever order the input had. Children get the indent plus two spaces;
     * with indent "" they start at two spaces and the closing tag at column zero. The start tag is
     * never self-closing, even when there are no children.
     */
    protected void writeXMLRepresentation(Writer writer, String indent)
      throws IOException {

        writer.write( indent );
        writer.write( "<assembly-descriptor" );
        Iterator iter = namespaceMappings.keySet().iterator();
        String prefix, namespaceUri;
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
            // Each namespace attribute ends with a newline and eight spaces, so the next attribute
            // starts on a new line.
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

        /*  handle child securityRoleList  */
        Iterator itSecurityRoleList = this.securityRoleList.iterator();
        while (itSecurityRoleList.hasNext()) {
            SecurityRoleImpl tempSecurityRoleImpl = (SecurityRoleImpl) itSecurityRoleList.next();
            tempSecurityRoleImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child methodPermissionList  */
        Iterator itMethodPermissionList = this.methodPermissionList.iterator();
        while (itMethodPermissionList.hasNext()) {
            MethodPermissionImpl tempMethodPermissionImpl = (MethodPermissionImpl) itMethodPermissionList.next();
            tempMethodPermissionImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child containerTransactionList  */
        Iterator itContainerTransactionList = this.containerTransactionList.iterator();
        while (itContainerTransactionList.hasNext()) {
            ContainerTransactionImpl tempContainerTransactionImpl = (ContainerTransactionImpl) itContainerTransactionList.next();
            tempContainerTransactionImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child excludeList  */
        if (this.excludeList != null) {
            ExcludeListImpl tempExcludeListImpl = (ExcludeListImpl) this.excludeList;
            tempExcludeListImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        writer.write( indent );
        writer.write( "</assembly-descriptor>\n" );
    }

    /**
     * Escapes only '"', '<' and '&'; '>' and apostrophes pass through unchanged. Example: a&b
     * becomes a&amp;b, and the loop then resumes on the 'a' after the inserted '&', so no entity
     * is escaped twice.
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
     * A null resolver leaves the parser's own resolver in place, because unmarshal installs this
     * one only when it is non-null.
     */
    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    /**
     * Receives warnings and forwarded errors after the class's own DOCTYPE check. With null,
     * warnings are dropped and errors are rethrown only when validating.
     */
    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    /**
     * Every overload without a boolean parses with validation off.
     */
    public static AssemblyDescriptor unmarshal(File file)
      throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static AssemblyDescriptor unmarshal(File file, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static AssemblyDescriptor unmarshal(InputStream inputStream)
      throws IOException {
        return unmarshal(new InputSource(inputStream), false);
    }

    public static AssemblyDescriptor unmarshal(InputStream inputStream, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(inputStream), validate);
    }

    public static AssemblyDescriptor unmarshal(Reader reader)
      throws IOException {
        return unmarshal( reader, false );
    }

    public static AssemblyDescriptor unmarshal(Reader reader, boolean validate)
      throws IOException {
        return unmarshal(new InputSource(reader), validate);
    }

    /**
     * Builds the parser, registers the root for content, lexical and error events, sets the
     * features and parses. The returned root holds the tree that the handler methods built.
     */
    private static AssemblyDescriptor unmarshal(InputSource inputSource, boolean validate)
      throws IOException {
        AssemblyDescriptorImpl assemblyDescriptorImpl = AssemblyDescriptorImpl.newInstance();
        assemblyDescriptorImpl.setValidating( validate );
        assemblyDescriptorImpl.setCurrentUNode( assemblyDescriptorImpl );
        assemblyDescriptorImpl.setParentUNode( null );
        XMLReader parser = null;
        String parserClass = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(parserClass);
            if ( entityResolver != null ) {
                parser.setEntityResolver( entityResolver );
            }
            // Registered before parsing, so the DOCTYPE check in error and fatalError sees every
            // error the parser reports.
            parser.setErrorHandler( assemblyDescriptorImpl );
            // This property delivers startDTD; without it hasDTD stays false and docTypeString
            // stays empty.
            parser.setProperty( "http://xml.org/sax/properties/lexical-handler", assemblyDescriptorImpl );
            parser.setContentHandler( assemblyDescriptorImpl );
        } catch (SAXException e) {
            // Covers both a parser class that can't be loaded and a parser that rejects the
            // lexical-handler property. The original exception survives only as message text.
            throw new IOException( "Could not load XML parser: " + e.getMessage() );
        }
        try {
            // A parser that doesn't recognize one of these features throws a SAXException here,
            // which is reported as a parse error even though no parsing has happened yet.
            parser.setFeature( "http://xml.org/sax/features/validation", validate );
            parser.setFeature( "http://xml.org/sax/features/namespaces", true );
            parser.setFeature( "http://xml.org/sax/features/namespace-prefixes", false );
            // Turns off loading of external entities and, for a non-validating parse, of the
            // external DTD.
            parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse( inputSource );
        } catch (SAXException e) {
            // Also wraps exceptions thrown from this class's own error callbacks, such as the
            // missing-DOCTYPE message.
            throw new IOException( "Error parsing XML document: " + e.getMessage() );
        }
        // Returned even if the input had no assembly-descriptor element; the root then holds only
        // what newInstance gave it.
        return assemblyDescriptorImpl;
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

    /**
     * Read by error and fatalError; unmarshal sets it before parsing starts.
     */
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

    /**
     * The parser's content handler is always the root, so every prefix declaration in the
     * document, nested ones included, lands in the root's map. A prefix declared again replaces
     * its earlier URI.
     */
    public void startPrefixMapping(String prefix, String uri)
      throws SAXException {
        namespaceMappings.put( prefix, uri );
    }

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
        // Attributes other than id are ignored. Elements that match no branch below are skipped
        // without changing the current node.
        if ( localName.equals("assembly-descriptor") && (!thisNodeHandled) ) {
            len = attributes.getLength();
            for (int ii=0; ii < len; ii++) {
                attName = attributes.getLocalName(ii);
                attValue = attributes.getValue(ii);
                if (attName.equals("id")) {
                    setId(attValue);
                }
            }
            thisNodeHandled = true;
            return;
        }

        // handle securityRoleList
        if (localName.equals("security-role")) {
            // All four branches follow the same pattern. The new child's parent is this node,
            // since the current node equals this here. The child then becomes the current node so
            // later events route to it, and the start event is replayed to it so it reads its own
            // attributes. The child is added to its list afterward, which keeps document order.
            SecurityRoleImpl securityRoleTemplate = SecurityRoleImpl.newInstance();
            securityRoleTemplate.setParentUNode( getCurrentUNode() );
            securityRoleTemplate.setCurrentUNode( securityRoleTemplate );
            this.setCurrentUNode( securityRoleTemplate );
            securityRoleTemplate.startElement( uri, localName, qName, attributes );
            this.securityRoleList.add(securityRoleTemplate);
            return;
        }

        // handle methodPermissionList
        if (localName.equals("method-permission")) {
            MethodPermissionImpl methodPermissionTemplate = MethodPermissionImpl.newInstance();
            methodPermissionTemplate.setParentUNode( getCurrentUNode() );
            methodPermissionTemplate.setCurrentUNode( methodPermissionTemplate );
            this.setCurrentUNode( methodPermissionTemplate );
            methodPermissionTemplate.startElement( uri, localName, qName, attributes );
            this.methodPermissionList.add(methodPermissionTemplate);
            return;
        }

        // handle containerTransactionList
        if (localName.equals("container-transaction")) {
            ContainerTransactionImpl containerTransactionTemplate = ContainerTransactionImpl.newInstance();
            containerTransactionTemplate.setParentUNode( getCurrentUNode() );
            containerTransactionTemplate.setCurrentUNode( containerTransactionTemplate );
            this.setCurrentUNode( containerTransactionTemplate );
            containerTransactionTemplate.startElement( uri, localName, qName, attributes );
            this.containerTransactionList.add(containerTransactionTemplate);
            return;
        }

        // handle excludeList child
        if ( ( localName.equals("exclude-list") ) && ( excludeList == null) ) {
            // Only the first exclude-list is taken; a later exclude-list start tag matches no
            // branch and is ignored.
            ExcludeListImpl excludeListTemplate = ExcludeListImpl.newInstance();
            excludeListTemplate.setParentUNode( getCurrentUNode() );
            excludeListTemplate.setCurrentUNode( excludeListTemplate );
            this.setCurrentUNode( excludeListTemplate );
            excludeListTemplate.startElement( uri, localName, qName, attributes );
            this.excludeList = excludeListTemplate;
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
        // When this instance is a child, setting the parent's current node back to the parent is
        // what lets the parent receive the next sibling's start tag.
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
     * The DOCTYPE check comes before forwarding, so an installed handler never sees errors from a
     * validating parse of a document without a DOCTYPE; the first such error ends the parse. With
     * a handler set, the handler decides whether to throw.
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
     * Unlike error, this method has no rethrow when no handler is set, even when validating.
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
     * Example: name root with only systemId s.dtd gives <!DOCTYPE root SYSTEM "s.dtd">; adding
     * publicId p gives <!DOCTYPE root PUBLIC "p" "s.dtd">. hasDTD is never set back to false, even
     * when a later call clears the string.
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

    public void startCDATA ()
      throws SAXException {
        // nothing to do at this time
    }

    public void endCDATA ()
      throws SAXException {
        // nothing to do at this time
    }
}
