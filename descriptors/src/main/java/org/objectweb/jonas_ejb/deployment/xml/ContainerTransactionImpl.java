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
 * A "container-transaction" element specifies how the container must
 * manage the transaction boundaries when delivering the method invocations
 * to enterprise beans with container managed transaction demarcation.
 * The "method" element and transaction attribute values are described
 * in "Assembly section of the EJB specification. However, the
 * "container-transaction" has an optional id attribute whereas the
 * "container-transaction" element of the assembly-descriptor does not.
 */
public class ContainerTransactionImpl
  extends DefaultHandler
  implements java.lang.Cloneable, Unmarshallable, LexicalHandler, ContainerTransaction {

    /**
     * Shared by every caller of newInstance, including unmarshal. Once set, each new instance is a
     * clone of it and starts from its field values.
     */
    private static ContainerTransactionImpl prototype = null;

    /**
     * Supply a prototype instance of this type.  The supplied protoype
     * is stored in a static variable, and cloned whenever a new instance
     * is requested.  This method should not be used by user-code, as
     * non-threadsafe/unsynchronized access to this static variable could
     * result in unpredictable behavior.
     *
     * @param inst an Instance of this class to be used as a prototype.
     */
    static public void setPrototype( ContainerTransactionImpl inst ) {
        // Passing null returns newInstance to plain construction with new.
        prototype = inst;
    }

    /**
     * Retrieve a new instance of <code>org.objectweb.jonas_ejb.deployment.xml.ContainerTransaction</code>.
     * By default, this instance is created directly via the <code>new</code> operator.
     * However, if a prototype has been supplied via
     * the <code>setPrototype</code> method, then a <code>clone</code>
     * of the protoype is returned.
     *
     * @return a new instance.
     *
     * @see #setPrototype
     * @see java.lang.Object#clone
     */
    static public ContainerTransactionImpl newInstance() {
        try {
            // Object.clone copies fields without running the constructor, so a clone starts from
            // the prototype's values rather than the constructor defaults.
            if (prototype == null) {
                return new ContainerTransactionImpl();
            }
            ContainerTransactionImpl copy = (ContainerTransactionImpl) prototype.clone();
            copy.methodList = new LinkedList(prototype.methodList);
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException cnse) {
            // should never happen
            return (null);
        }
    }

    /**
     * A "Description" object describes a property of this object.  It can be
     * converted into XML via "marshal".
     */
    private Description description;

    /**
     * "methodList" is a List containing zero or more "Method" objects.
     * It can be converted into XML via "marshal".
     */
    private List methodList;

    /**
     * A "TransAttribute" object describes a property of this object.  It can be
     * converted into XML via "marshal".
     */
    private TransAttribute transAttribute;

    /**
     * "id" is an attribute.  It can be converted into XML via "marshal".
     */
    private String id;
    /**
     * Separates "never set" from "set to empty". Only after setId is the attribute written, so
     * setId("") produces id="".
     */
    private boolean idSet;

    /**
     * docTypeString is either empty, in which case it will not be used
     * during marshalling,
     * or is filled with the correct Doc Type information.  This information
     * may be supplied during unmarshalling, or by the user.
     *
     */
    private String docTypeString;

    /**
     * If specified, outputEncoding will specify the output encoding to include
     * in the marshalled documents.
     */
    private String outputEncoding;

    /**
     * The node that currently receives the SAX events during unmarshalling.
     * It is "this" while this object processes its own element, and the
     * child being unmarshalled otherwise.
     */
    private Unmarshallable currentUNode;

    /**
     * This parentUNode is used to hold the parent Unmarshallable during unmarshalling.
     * It is used to reset the currentUNode field back to the parent during "endElement"
     * processing.
     */
    private Unmarshallable parentUNode;

    /**
     * Set once the attributes of the "container-transaction" element
     * itself have been processed.
     */
    private boolean thisNodeHandled = false;

    /**
     * Becomes true once startDTD sees a non-empty name, either from the parsed DOCTYPE or from
     * setDocType. error and fatalError read it when validation is on.
     */
    private boolean hasDTD;
    private boolean validate;

    /**
     * Prefix-to-URI declarations collected while unmarshalling and written back as xmlns
     * attributes on marshal. An empty prefix stands for the default namespace.
     */
    private Map namespaceMappings;

    public ContainerTransactionImpl() {
        super();
        // addMethod, removeMethod and marshal all dereference this list, so it starts empty rather
        // than null.
        this.methodList = new LinkedList();
        this.idSet = false;
        // Empty means marshal writes a blank line where the DOCTYPE would go.
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        this.namespaceMappings = new HashMap();
    }

    /**
     * Get the value of description.
     * @return value of description.
     */
    public Description getDescription() {
        return description;
    }

    /**
     * Set the value of description.
     * @param v  Value to assign to description.
     */
    public void setDescription(Description v) {
        this.description = v;
    }

    /**
     * Get the value of method.
     * @return the value of method as a List
     */
    public List getMethodList() {
        // Returns the live list, so changes made through it show up in the next marshal.
        return methodList;
    }

    /**
     * Set the "method" field.
     * <p/>
     * <b>Note:</b> This method should not be used by user-level
     * code, as it merely updates the list of Methods.
     * To explicitly add or remove a method, the "addMethod"
     * or "removeMethod" methods should be used instead.
     * <p/>
     * This method should not be used by "helper" or utility
     * programs either.  To fill in a number of "method"
     * fields in a helper program, either operate directly
     * on the List that is returned by "getMethodList", or
     * create a new List structure and then operate on
     * the structure, and finally call this method.
     *
     * @param list  A List of Method to replace
     * the existing "method" fields.  Must not be null.
     */
    public void setMethodList(List list) {
        // Stores the caller's list itself, so later edits through either reference affect this
        // object. A null list breaks addMethod, removeMethod and marshal.
        methodList = list;
    }

    /**
     * Add a "Method" to the "ContainerTransaction".
     *
     * @see #setMethodList
     * @see #removeMethod
     *
     * @param vMethod the Method to add
     */
    public void addMethod(Method vMethod) {
        methodList.add(vMethod);
    }

    /**
     * Remove a "Method" from the "ContainerTransaction".
     *
     * @see #setMethodList
     * @see #addMethod
     *
     * @param vMethod the Method to remove
     */
    public void removeMethod(Method vMethod) {
        // Removes the first element equal to vMethod; an absent method leaves the list unchanged.
        methodList.remove(vMethod);
    }

    /**
     * Get the value of trans-attribute.
     * @return value of trans-attribute.
     */
    public TransAttribute getTransAttribute() {
        return transAttribute;
    }

    /**
     * Set the value of trans-attribute.
     * @param v  Value to assign to trans-attribute.
     */
    public void setTransAttribute(TransAttribute v) {
        this.transAttribute = v;
    }

    /**
     * Get the value of id.
     * @return value of id.
     */
    public String getId() {
        return id;
    }

    /**
     * Set the value of id.
     * @param v  Value to assign to id.
     */
    public void setId(String v) {
        this.id = v;
        // Marks the attribute for output, even when v is empty.
        idSet = true;
    }

    /**
     * Set the document type information to include in marshalled documents.
     * These are the "header 2 lines" of all documents which specify the
     * XML version it adheres to, and the DocType PUBLIC and SYSTEM identifiers.
     *
     * @param docType the name of the declared Document Type.
     * @param publicId the Public id, or URL.
     * @param systemId the System id, or URL.
     */
    public void setDocType( String docType, String publicId, String systemId ) {
        try {
            // Reuses the parser callback to build docTypeString and set hasDTD. For example,
            // ("ejb-jar", "P", "S") gives <!DOCTYPE ejb-jar PUBLIC "P" "S">. The shown startDTD
            // throws nothing, so the catch is never entered.
            this.startDTD( docType, publicId, systemId );
        } catch (SAXException saxe) {}
    }

    /**
     * Set the output encoding.
     * @param enc the Java encoding name.
     */
    public void setOutputEncoding( String enc ) {
        outputEncoding = enc;
    }

    /**
     * Marshal this object and its children into a File.
     * @param file the destination File.
     * @exception IOException may be thrown by the I/O subsystem.
     */
    public void marshal(File file)
      throws IOException {
        marshal( new FileOutputStream( file ) );
    }

    /**
     * Marshal this object and its children into an OutputStream.
     * @param out the destination OutputStream.
     * @exception IOException may be thrown by the I/O subsystem
     */
    public void marshal(OutputStream out)
      throws IOException {
        // The bytes are written in the encoding that the XML declaration names.
        marshal( new OutputStreamWriter( out, outputEncoding != null ? outputEncoding : "UTF-8" ) );
    }

    /**
     * Marshal this object and its children into a Writer.
     * @param writer the destination Writer.
     * @exception IOException may be thrown by the I/O subsystem.
     */
    public void marshal(Writer writer)
      throws IOException {
        writer.write( "<?xml version=\"1.0\" " );
        // outputEncoding only changes the text of the declaration. The characters themselves are
        // encoded by the writer as it was created. Without a value, the declaration names UTF-8.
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
        // The writer is flushed and then closed, so a Writer passed in cannot be used after
        // marshal returns.
        writer.flush();
        writer.close();
    }

    /**
     * Writes the XML representation of this class
     * onto a stream.
     * @param writer the destination Writer.
     * @param indent the indent prefix string for pretty-print.
     */
    protected void writeXMLRepresentation(Writer writer, String indent)
      throws IOException {

        writer.write( indent );
        writer.write( "<" );
        writer.write( ZEUS_XML_NAME );
        // Write the namespace declarations first
        Set prefixes = namespaceMappings.keySet();
        // Every prefix recorded while parsing is declared on this element, each declaration
        // followed by a newline and eight spaces.
        Iterator iter = prefixes.iterator();
        String prefix, namespaceUri;
        while( iter.hasNext() ) {
            prefix = (String)iter.next();
            namespaceUri = (String)namespaceMappings.get( prefix );
            // write namespace
            writer.write( " xmlns" );
            // A blank prefix gives xmlns="uri" for the default namespace; any other prefix gives
            // xmlns:prefix="uri".
            if ( !( prefix.trim().equals( "" ) ) ) {
                writer.write( ":" );
                writer.write( prefix );
            }
            writer.write( "=\"" );
            writer.write( namespaceUri );
            writer.write( "\"\n        " );
        }

        // Written only once setId has run, which includes reading an id attribute during
        // unmarshalling.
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
            // Children are cast to their Impl classes, so only DescriptionImpl, MethodImpl and
            // TransAttributeImpl instances may be stored. Any other implementation fails here with
            // ClassCastException.
            DescriptionImpl tempDescriptionImpl = (DescriptionImpl) this.description;
            tempDescriptionImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child methodList  */
        MethodImpl tempMethodImpl;
        // Methods are written in list order, between description and trans-attribute, each child
        // indented two spaces deeper than this element.
        Iterator itMethodList = this.methodList.iterator();
        while (itMethodList.hasNext()) {
            tempMethodImpl = (MethodImpl) itMethodList.next();
            tempMethodImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        /*  handle child transAttribute  */
        if (this.transAttribute != null) {
            TransAttributeImpl tempTransAttributeImpl = (TransAttributeImpl) this.transAttribute;
            tempTransAttributeImpl.writeXMLRepresentation( writer, new StringBuffer(indent).append("  ").toString() );
        }

        writer.write( indent );
        writer.write( "</" );
        writer.write( ZEUS_XML_NAME );
        writer.write( ">" );
        writer.write( "\n" );
    }

    /**
     * Replaces each double quote, ampersand and less-than sign with its entity, so a"b becomes a&quot;b. After a replacement the
     * loop steps through the inserted entity, which holds no quote, so nothing is replaced twice.
     */
    private String escapeAttributeValue(String str) {
        String result = str;
        char thisChar;
        for (int i = 0; i < result.length(); i++) {
            thisChar = result.charAt(i);
            if (thisChar == '"') {
                result = result.substring(0, i) + "&quot;" + result.substring(i + 1);
            } else if (thisChar == '<') {
                result = result.substring(0, i) + "&lt;" + result.substring(i + 1);
            } else if (thisChar == '&') {
                result = result.substring(0, i) + "&amp;" + result.substring(i + 1);
            }
        }
        return result;
    }

    /**
     * Replaces & with &amp;, < with &lt; and > with &gt;, so a<b becomes a&lt;b. The inserted entities contain
     * neither bracket, so stepping through them replaces nothing further.
     */
    private String escapeTextValue(String str) {
        String result = str;
        char thisChar;
        for (int i = 0; i < result.length(); i++) {
            thisChar = result.charAt(i);

            if (thisChar == '<') {
                result = result.substring(0, i) + "&lt;" + result.substring(i + 1);
            } else if (thisChar == '>') {
                result = result.substring(0, i) + "&gt;" + result.substring(i + 1);
            } else if (thisChar == '&') {
                result = result.substring(0, i) + "&amp;" + result.substring(i + 1);
            }
        }
        return result;
    }

    // -------------------------------------------------------------------------
    // Unmarshal helper methods
    // -------------------------------------------------------------------------


    private static EntityResolver entityResolver;
    /**
     * Static, so one resolver serves every later unmarshal call. With none set, the parser keeps
     * its own resolution.
     */
    public static void setEntityResolver( EntityResolver resolver ) {
        entityResolver = resolver;
    }

    /**
     * Static and shared as well. With none set, warnings and ordinary errors are dropped here
     * rather than raised. Errors still end a validating parse.
     */
    private static ErrorHandler errorHandler;
    public static void setErrorHandler( ErrorHandler handler ) {
        errorHandler = handler;
    }

    public static ContainerTransaction unmarshal( File file )
      throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static ContainerTransaction unmarshal( File file, boolean validate )
      throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static ContainerTransaction unmarshal( InputStream in )
      throws IOException {
        return unmarshal(new InputSource(in), false);
    }

    public static ContainerTransaction unmarshal( InputStream in, boolean validate )
      throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    public static ContainerTransaction unmarshal(final Reader reader)
    	throws java.io.IOException
    {
    	return unmarshal( reader, false);
    }

    public static ContainerTransaction unmarshal(final Reader reader, boolean validate)
    	throws java.io.IOException
    {
        return unmarshal(new InputSource(reader), validate);
    }

    private static ContainerTransaction unmarshal(final InputSource inp, boolean validate)
    	throws java.io.IOException
    {

        // The new instance is the root handler. Being its own current node, it handles the first
        // startElement itself instead of delegating. Its null parent marks it as the root, so its
        // own end tag hands control to nobody.
        ContainerTransactionImpl instance = ContainerTransactionImpl.newInstance() ;
		instance.setValidating( validate );
        instance.setCurrentUNode( instance );
        instance.setParentUNode( null );

        XMLReader parser = null;
        String parserName;
        // The parser class comes from the standard SAX property org.xml.sax.driver, falling back
        // to the Xerces SAX parser. A class that cannot be loaded surfaces as an IOException.
        parserName = System.getProperty( "org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser" );
        try {
            parser = XMLReaderFactory.createXMLReader( parserName );
            if (entityResolver != null) {
                parser.setEntityResolver( entityResolver );
            }
            parser.setErrorHandler( instance );
            // Registering as lexical handler is what delivers startDTD, which fills docTypeString
            // and hasDTD. A parser that rejects this property fails the whole unmarshal.
            parser.setProperty( "http://xml.org/sax/properties/lexical-handler", instance );
            parser.setContentHandler( instance );
        } catch (SAXException saxe) {
            throw new IOException( "Could not load XML parser: " + saxe.getMessage() );
        }

        // Do not resolve external general entities
        try {
            // Stops the parser from pulling external general entity content into the document. A
            // parser without this feature is not used.
            parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException saxe) {
            throw new IOException("Could not load XML parser: " + saxe.getMessage());
        }

        try {
            parser.setFeature( "http://xml.org/sax/features/validation", validate );
            // Namespace processing must be on because startElement matches on localName. With
            // namespace-prefixes off, xmlns declarations stay out of the attribute list and arrive
            // only through startPrefixMapping.
            parser.setFeature( "http://xml.org/sax/features/namespaces", true );
            parser.setFeature( "http://xml.org/sax/features/namespace-prefixes", false );
            parser.parse( inp );
        } catch (SAXException saxe) {
            // Any SAX failure, including the validation message thrown by error, reaches the
            // caller as an IOException that carries only the message.
            throw new IOException( "Error parsing XML document: " + saxe.getMessage() );
        }

        return instance;
    }

    public Unmarshallable getParentUNode() {
        return parentUNode;
    }

    public void setParentUNode(Unmarshallable p) {
        this.parentUNode = p;
    }

    public Unmarshallable getCurrentUNode() {
        return currentUNode;
    }

    public void setCurrentUNode(Unmarshallable c) {
        this.currentUNode = c;
    }

    public void setValidating(boolean v) {
        this.validate = v;
    }

    // -------------------------------------------------------------------------
    // SAX ContentHandler/DTDHandler Implementation methods
    // -------------------------------------------------------------------------

    public void startDocument()
      throws SAXException {
        // Nothing to do here
    }

    public void setDocumentLocator(Locator locator) {
        // Nothing to do here
    }

    public void startPrefixMapping(String prefix, String uri)
      throws SAXException {
        // Not delegated to children, so declarations made on nested elements also land here. A
        // prefix declared again later overwrites the earlier URI.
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

        // Now handle attributes for this object
        String attName;
        String attValue;
        int len;
        // Only the first container-transaction element supplies attributes. A later element with
        // that name finds thisNodeHandled set, matches none of the branches below and is skipped.
        if ( localName.equals("container-transaction") && (!thisNodeHandled) ) {
            len = attributes.getLength();
            for (int ii=0; ii < len; ii++) {
                attName = attributes.getLocalName(ii);
                attValue = attributes.getValue(ii);
                // Any attribute other than id is ignored.
                if (attName.equals("id")) {
                    setId(attValue);
                }
            }
            thisNodeHandled = true;
            return;
        }

        // handle description child
        if ( ( localName.equals("description") ) && ( description == null) ) {
            // Reached only for the first description; a later one fails the null check above and
            // is skipped.
            DescriptionImpl descriptionTemplate = DescriptionImpl.newInstance();
            descriptionTemplate.setParentUNode( getCurrentUNode() );
            descriptionTemplate.setCurrentUNode( descriptionTemplate );
            // The child becomes current before it sees its own start tag, so every event up to its
            // matching end tag is routed to it. Its recorded parent lets its endElement hand
            // control back here.
            this.setCurrentUNode( descriptionTemplate );
            descriptionTemplate.startElement( uri, localName, qName, attributes );
            this.description = descriptionTemplate;
            return;
        }

        // handle methodList
        if (localName.equals("method")) {
            // Unlike description and trans-attribute, every method element is kept, appended in
            // document order.
            MethodImpl methodTemplate = MethodImpl.newInstance();
            methodTemplate.setParentUNode( getCurrentUNode() );
            methodTemplate.setCurrentUNode( methodTemplate );
            this.setCurrentUNode( methodTemplate );
            methodTemplate.startElement( uri, localName, qName, attributes );
            this.methodList.add(methodTemplate);
            return;
        }

        // handle transAttribute child
        if ( ( localName.equals("trans-attribute") ) && ( transAttribute == null) ) {
            // Reached only for the first trans-attribute; later ones are skipped.
            TransAttributeImpl transAttributeTemplate = TransAttributeImpl.newInstance();
            transAttributeTemplate.setParentUNode( getCurrentUNode() );
            transAttributeTemplate.setCurrentUNode( transAttributeTemplate );
            this.setCurrentUNode( transAttributeTemplate );
            transAttributeTemplate.startElement( uri, localName, qName, attributes );
            this.transAttribute = transAttributeTemplate;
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
        // ensure that the current node is now pointing to its parent,
        // because the current node has completed its processing.
        Unmarshallable tempParent = getCurrentUNode().getParentUNode();
        // For the root, the parent is null and nothing changes. For a nested object, this end tag
        // returns event handling to its parent.
        if ( tempParent!= null ) {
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

    // -------------------------------------------------------------------------
    // SAX LexicalHandler Implementation methods
    // -------------------------------------------------------------------------

    public void comment(char[] ch, int start, int length) throws SAXException {
        // nothing to do here
    }

    // -------------------------------------------------------------------------
    // SAX ErrorHandler methods
    // -------------------------------------------------------------------------

    public void warning (SAXParseException exception) throws SAXException {
        if ( errorHandler != null ) {
            errorHandler.warning( exception );
        }
    }

    public void error (SAXParseException exception) throws SAXException {
        // When validation is requested but no DOCTYPE has been seen, any error is replaced by this
        // fixed message, which ends the parse.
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
        // Same rule as in error. Otherwise the fatal error goes to the shared handler if one is
        // set and is not raised here.
        if ( ( validate ) && ( ! hasDTD ) ) {
            throw new SAXException( "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference." );
        }
        if ( errorHandler != null ) {
            errorHandler.fatalError( exception );
        }
    }

    // -------------------------------------------------------------------------
    // SAX LexicalHandler methods
    // -------------------------------------------------------------------------

    /**
     * The Parser will invoke this method at the beginning of the DTD.
     *
     * @param name The document type name.
     * @param publicId The declared public identifier for the
     *                 external DTD subset, or null if none was declared.
     * @param systemId The declared system identifier for the
     *                 external DTD subset, or null if none was declared.
     * @see #endDTD
     * @see #startEntity
     */
    public void startDTD (String name, String publicId, String systemId)
      throws SAXException {
        // A null or empty name clears the declaration but leaves hasDTD unchanged.
        if ( (name == null) || (name.equals("")) ) {
            docTypeString = "";
        } else {
            this.hasDTD = true;
            StringBuffer temp = new StringBuffer();
            boolean haveFoundId = false;
            temp.append( "<!DOCTYPE " ).append( name );
            // With name n, publicId P and systemId S this builds <!DOCTYPE n PUBLIC "P" "S">. With
            // only S it builds <!DOCTYPE n SYSTEM "S">, and with only P it builds <!DOCTYPE n
            // PUBLIC "P">.
            if ( (publicId != null) && ( ! publicId.equals("") ) ) {
                temp.append( " PUBLIC " ).append( "\"" ).append( publicId ).append( "\"" );
                haveFoundId = true;
            }
            if ( (systemId != null) && ( ! systemId.equals("") ) ) {
                // The SYSTEM keyword is written only when no public id precedes it, because after
                // PUBLIC the system id follows unlabelled.
                if ( ! haveFoundId ) {
                    temp.append( " SYSTEM" );
                }
                temp.append( " \"" ).append( systemId ).append( "\"" );
            }
            temp.append( ">" );
            docTypeString = temp.toString();
        }
    }

    /**
     * The Parser will invoke this method at the end of the DTD.
     *
     * @see #startDTD
     */
    public void endDTD ()
      throws SAXException {
        // nothing to do here
    }

    /**
     * The Parser will invoke this method to signal an entity start.
     *
     * @see #endEntity
     * @see #startCDATA
     * @see #endCDATA
     */
    public void startEntity (String name)
      throws SAXException {
        // nothing to do at this time
    }

    /**
     * The Parser will invoke this method to signal an entity end.
     *
     * @see #startEntity
     * @see #startCDATA
     * @see #endCDATA
     */
    public void endEntity (String name)
      throws SAXException {
        // nothing to do at this time
    }

    /**
     * The Parser will invoke this method to signal a CDATA start.
     *
     * @see #startEntity
     * @see #endEntity
     * @see #endCDATA
     */
    public void startCDATA ()
      throws SAXException {
        // nothing to do at this time
    }

    /**
     * The Parser will invoke this method to signal a CDATA end.
     *
     * @see #startEntity
     * @see #startCDATA
     * @see #endEntity
     */
    public void endCDATA ()
      throws SAXException {
        // nothing to do at this time
    }
}
