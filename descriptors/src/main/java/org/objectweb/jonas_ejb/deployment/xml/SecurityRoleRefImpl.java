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
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Implementation of the security-role-ref schema entity.
 *
 * @see org.objectweb.jonas_ejb.deployment.xml.SecurityRoleRef
 */
public class SecurityRoleRefImpl
    extends DefaultHandler
    implements
        Cloneable,
        Unmarshallable,
        LexicalHandler,
        SecurityRoleRef
{
    private Description description;
    private RoleName roleName;
    private RoleLink roleLink;
    private String id;
    private boolean idSet;
    private String outputEncoding;
    private String docTypeString;
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    /**
     * Set once the element's own start tag has been read, so its attributes are applied only once.
     */
    private boolean thisNodeHandled = false;
    private boolean hasDTD;
    private boolean validate;
    private Map namespaceMappings;
    /**
     * The resolver and error handler are static, so they apply to every unmarshal call in the JVM
     * until they are replaced.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;


    // Prototype instance that newInstance() clones when one has been set.
    private static SecurityRoleRefImpl prototype = null;

    /**
     * Set the prototype.  Set the parameter to null to reset the default
     * behavior
     */
    public static void setPrototype(SecurityRoleRefImpl p) {
        // A static field, so one prototype applies to every caller in the JVM. Passing null brings
        // back plain construction.
        prototype = p;
    }

    /**
     * Create a new security-role-ref.  If a prototype has been set, then that prototype
     * will be cloned.  Otherwise, a new security-role-ref will be created.
     */
    public static SecurityRoleRefImpl newInstance() {
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new SecurityRoleRefImpl();
            }
            SecurityRoleRefImpl copy = (SecurityRoleRefImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException e) {
            // This shouldn't happen since we do implement Cloneable.
            return null;
        }
    }



    /**
     * Default constructor.
     */
    public SecurityRoleRefImpl()
    {
        // Until setId is called, marshal writes no id attribute at all, so an unset id can be told
        // apart from an empty one.
        this.idSet = false;
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        // Starts empty. marshal writes back only the mappings recorded during parsing.
        this.namespaceMappings = new HashMap();
    }

    /**
     * Gets the "description" element.
     * @return Returns a org.objectweb.jonas_ejb.deployment.xml.Description
     */
    public Description getDescription()
    {
        return description;
    }

    /**
     * Sets the "description" element.
     * @param description The org.objectweb.jonas_ejb.deployment.xml.Description to set
     */
    public void setDescription(Description description)
    {
        this.description = description;
    }

    /**
     * Gets the "role-name" element.
     * @return Returns a org.objectweb.jonas_ejb.deployment.xml.RoleName
     */
    public RoleName getRoleName()
    {
        return roleName;
    }

    /**
     * Sets the "role-name" element.
     * @param roleName The org.objectweb.jonas_ejb.deployment.xml.RoleName to set
     */
    public void setRoleName(RoleName roleName)
    {
        this.roleName = roleName;
    }

    /**
     * Gets the "role-link" element.
     * @return Returns a org.objectweb.jonas_ejb.deployment.xml.RoleLink
     */
    public RoleLink getRoleLink()
    {
        return roleLink;
    }

    /**
     * Sets the "role-link" element.
     * @param roleLink The org.objectweb.jonas_ejb.deployment.xml.RoleLink to set
     */
    public void setRoleLink(RoleLink roleLink)
    {
        this.roleLink = roleLink;
    }

    /**
     * Gets the "id" attribute.
     * @return Returns a java.lang.String
     */
    public String getId()
    {
        return id;
    }

    /**
     * Sets the "id" attribute.
     * @param id The java.lang.String to set
     */
    public void setId(String id)
    {
        this.id = id;
        this.idSet = true;
    }
    
    /**
     * Specify a DOCTYPE element for the XML header when 
     * marshalling.
     * @param   docType     Document type
     * @param   publicId    Document public ID
     * @param   systemId    Document system ID
     */
    public void setDocType(String docType, String publicId, String systemId) {
        try {
            // startDTD builds the DOCTYPE string and also sets hasDTD. The SAXException it
            // declares is never thrown by the shown startDTD, so the catch only satisfies the
            // signature.
            startDTD(docType, publicId, systemId);
        } catch (SAXException SE) {
            return;
        }
    }
    
    /**
     * Set character encoding for the output XML document.
     *
     * @param   outputEncoding Desired output encoding.  "UTF-8" is recommended.
     */
    public void setOutputEncoding( String outputEncoding ) {
        this.outputEncoding = outputEncoding;
    }

    /**
     * Marshal the security-role-ref to a file
     *
     * @param   file
     * @throws  IOException    IO error
     */
    public void marshal(File file) throws IOException {
        marshal(new FileOutputStream(file));
    }

    /**
     * Marshal the security-role-ref to an output stream
     *
     * @param   stream
     * @throws  IOException    IO error
     */
    public void marshal(OutputStream stream) throws IOException {
        marshal(new OutputStreamWriter(stream, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Marshal the security-role-ref to a sink
     *
     * @param   sink
     * @throws  IOException    IO error
     */
    public void marshal(Writer sink) throws IOException {
        // The encoding declaration is only a label. The bytes are encoded by the Writer passed in,
        // and marshal(OutputStream) uses the declared encoding.
        sink.write("<?xml version=\"1.0\" ");
        
        if (this.outputEncoding != null) {
            sink.write("encoding=\"");
            sink.write(this.outputEncoding);
            sink.write("\"?>\n\n");
        } else {
            sink.write("encoding=\"UTF-8\"?>\n\n");    // Default to UTF-8
        }
        
        // if docTypeString has been set, use it to create a DOCTYPE element
        // in the XML output document.
        
        sink.write(this.docTypeString);
        sink.write("\n");
        
        writeXMLRepresentation(sink, "");
        sink.flush();
        // The sink is closed, so a writer or stream passed in cannot be written to afterwards.
        sink.close();
    }
    
    /**
     * Write an XML representation of the security-role-ref to the specified Writer.
     *
     * @param   sink
     * @param   indent  Characters used for indent (whitespace)
     * @throws  IOException    IO error
     */
    protected void writeXMLRepresentation(Writer sink, String indent) 
            throws IOException {
        sink.write(indent);
        sink.write("<security-role-ref");
        
        
        // Add XML namespace prefix mappings
        
        String prefix;
        String uri;
        // HashMap iteration order is not defined, so the order of the xmlns declarations can
        // change between runs.
        Iterator iter = this.namespaceMappings.keySet().iterator();
        while (iter.hasNext()) {
            prefix = (String) iter.next();
            uri = (String) this.namespaceMappings.get(prefix);
            sink.write(" xmlns");
            // A blank prefix is written as a plain xmlns default-namespace declaration.
            if (prefix.trim().equals("") == false) {
                sink.write(":");
                sink.write(prefix);
            }
            sink.write("=\"");
            sink.write(uri);
            sink.write("\"\n        ");
        }
        
        // print the element's attributes
        
        if (this.idSet && this.id != null) {
            sink.write(" id=\"");
            sink.write(escapeAttributeValue(this.id));
            sink.write("\""); 
        }
        
        sink.write(">");
        sink.write("\n");
        
        // Print the XML representations of elements contained in this element,
        // if they have been set.
        
        if (this.description != null) {
            ((DescriptionImpl) this.description).writeXMLRepresentation(
                sink, new StringBuffer(indent).append("  ").toString());
        }
        
            
        
        if (this.roleName != null) {
            ((RoleNameImpl) this.roleName).writeXMLRepresentation(
                sink, new StringBuffer(indent).append("  ").toString());
        }
        
            
        
        if (this.roleLink != null) {
            ((RoleLinkImpl) this.roleLink).writeXMLRepresentation(
                sink, new StringBuffer(indent).append("  ").toString());
        }
        
            
        
        
        sink.write(indent);
        sink.write("</security-role-ref>\n");
    }
    
    /**
     * Takes a String and escapes out quotation characters.
     */
    private String escapeAttributeValue(String s) {
        // Example: say "hi" becomes say &amp;quot;hi&amp;quot;. After each replacement the scan
        // resumes inside the inserted entity, which holds no quote. s must not be null.
        String outString = s;
        int i = 0;
        
        while (i < outString.length()) {
            if (outString.charAt(i) == '"') {
                outString =   new StringBuffer()
                                .append(outString.substring(0, i))
                                .append("&quot;")
                                .append(outString.substring(i + 1))
                               .toString();
            } else if (outString.charAt(i) == '<') {
                outString =   new StringBuffer()
                                .append(outString.substring(0, i))
                                .append("&lt;")
                                .append(outString.substring(i + 1))
                               .toString();
            } else if (outString.charAt(i) == '&') {
                outString =   new StringBuffer()
                                .append(outString.substring(0, i))
                                .append("&amp;")
                                .append(outString.substring(i + 1))
                               .toString();
            }
            i++;
        }
        
        return outString;
    }
    
    /**
     * Takes a String and escapes &lt; and &gt; characters.
     */
    private String escapeTextValue(String s) {
        // Example: a<b>c becomes a&amp;lt;b&amp;gt;c, each bracket replaced in place as the scan
        // meets it.
        String outString = s;
        int i = 0;
        
        while (i < outString.length()) {
            if (outString.charAt(i) == '<') {
                outString =   new StringBuffer()
                                .append(outString.substring(0, i))
                                .append("&lt;")
                                .append(outString.substring(i + 1))
                               .toString();
            } else if (outString.charAt(i) == '>') {
                outString =   new StringBuffer()
                                .append(outString.substring(0, i))
                                .append("&gt;")
                                .append(outString.substring(i + 1))
                               .toString();
            } else if (outString.charAt(i) == '&') {
                outString =   new StringBuffer()
                                .append(outString.substring(0, i))
                                .append("&amp;")
                                .append(outString.substring(i + 1))
                               .toString();
            }
            i++;
        }
        
        return outString;
    }

    /**
     * Specify an EntityResolver for XML unmarshalling
     *
     * @param   entityResolver     An EntityResolver for use in unmarshalling
     */
    public static void setEntityResolver(EntityResolver entityResolver) {
        SecurityRoleRefImpl.entityResolver = entityResolver;
    }

    /**
     * Specify an ErrorHandler for XML unmarshalling
     *
     * @param   errorHandler     An ErrorHandler for use in unmarshalling
     */
    public static void setErrorHandler(ErrorHandler errorHandler) {
        SecurityRoleRefImpl.errorHandler = errorHandler;
    }
    
    /**
     * Given a file, create and return a new security-role-ref (non-validating)
     *
     * @param   file   File to read security-role-ref from
     * @return         New security-role-ref
     * @throws  IOException    IO error
     */
    public static SecurityRoleRef unmarshal(File file) 
            throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }
    
    /**
     * Given a file, create and return a new security-role-ref
     *
     * @param   file   File to read security-role-ref from
     * @param   validating       Validate XML document during unmarshalling
     * @return         New security-role-ref
     * @throws  IOException    IO error
     */
    public static SecurityRoleRef unmarshal(File file, boolean validating) 
            throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validating);
    }
    
    /**
     * Given an input stream, create and return a new security-role-ref (non-validating)
     *
     * @param   stream   InputStream to read security-role-ref from
     * @return         New security-role-ref
     * @throws  IOException    IO error
     */
    public static SecurityRoleRef unmarshal(InputStream stream) 
            throws IOException {
        return unmarshal(new InputSource(stream), false);
    }
    
    /**
     * Given an input stream, create and return a new security-role-ref
     *
     * @param   stream   InputStream to read security-role-ref from
     * @param   validating       Validate XML document during unmarshalling
     * @return         New security-role-ref
     * @throws  IOException    IO error
     */
    public static SecurityRoleRef unmarshal(InputStream stream, boolean validating) 
            throws IOException {
        return unmarshal(new InputSource(stream), validating);
    }

    /**
     * Given a reader source, create and return a new security-role-ref (non-validating)
     *
     * @param   source   Source to read security-role-ref from
     * @return         New security-role-ref
     * @throws  IOException    IO error
     */
    public static SecurityRoleRef unmarshal(Reader source)
            throws IOException {
        return unmarshal(source, false);
    }

    /**
     * Given a reader source, create and return a new security-role-ref
     *
     * @param   source   Source to read security-role-ref from
     * @param   validating       Validate XML document during unmarshalling
     * @return         New security-role-ref
     * @throws  IOException    IO error
     */
    public static SecurityRoleRef unmarshal(Reader source, boolean validating)
            throws IOException {
        return unmarshal(new InputSource(source), validating);
    }

    private static SecurityRoleRef unmarshal(InputSource inputSource, boolean validating)
            throws IOException {
        // The root may be a clone of the prototype, so it starts with whatever state the prototype
        // holds.
        SecurityRoleRefImpl root = newInstance();
        // Tell the unmarshall function whether to validate. 
        root.setValidating(validating);
        root.setCurrentUNode(root);
        root.setParentUNode(null);
        XMLReader reader = null;
        
        // The SAX driver comes from the org.xml.sax.driver system property, with Xerces as the
        // default. If it cannot be loaded, unmarshal throws an IOException.
        String saxDriverClassname 
            = System.getProperty("org.xml.sax.driver", 
                    "org.apache.xerces.parsers.SAXParser");
        try {
            reader = XMLReaderFactory.createXMLReader(saxDriverClassname);
            if (SecurityRoleRefImpl.entityResolver != null) {
                reader.setEntityResolver(SecurityRoleRefImpl.entityResolver);
            }
            // The root object receives content, error and lexical events. The lexical handler is
            // what routes startDTD here, so a parsed DOCTYPE is kept in docTypeString and written
            // again by marshal.
            reader.setErrorHandler(root);
            reader.setProperty("http://xml.org/sax/properties/lexical-handler",
                root);
            reader.setContentHandler(root);
        } catch (SAXException S) {
            throw new IOException("Could not load XML parser: " 
                + S.getMessage());
        }
        
        try {
            reader.setFeature("http://xml.org/sax/features/validation",
                validating);
            // Namespace processing must stay on, because startElement compares localName, which is
            // filled only in this mode.
            reader.setFeature("http://xml.org/sax/features/namespaces",
                true);
            // With prefixes off, xmlns declarations reach startPrefixMapping instead of the
            // attribute list, and that is how namespaceMappings is filled.
            reader.setFeature("http://xml.org/sax/features/namespace-prefixes",
                false);
            // A parser that rejects these features fails with an IOException, as for the two
            // features above.
            try {
                // Do not resolve external general or parameter entities.
                reader.setFeature("http://xml.org/sax/features/external-general-entities",
                    false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities",
                    false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            } catch (SAXException S) {
                throw S;
            }
            reader.parse(inputSource);
        } catch (SAXException S) {
            throw new IOException("Error parsing XML document: "
                + S.getMessage());
        }
        return root;
    }
    
    /**
     * Returns the UNode declared as the level up from the current uNode.
     */
    public Unmarshallable getParentUNode() {
        return this.parentUNode;
    }

    /**
     * Set the parent UNode
     */
    public void setParentUNode(Unmarshallable aUNode) {
        this.parentUNode = aUNode;
    }

    /**
     * Returns the current UNode.  This is the UNode representing the XML
     * element encountered in the startElement method call.
     */
    public Unmarshallable getCurrentUNode() {
        return this.currentUNode;
    }

    /**
     * Sets the current UNode in response to a new UNode being
     * created.  Should only be used in the unmarshalling methods
     * contained in this file.
     */
    public void setCurrentUNode(Unmarshallable uNode) {
        this.currentUNode = uNode;
    }

    /**
     * Set validating during unmarshalling.
     * 
     * @param   validate    Set to true if document should be validated
     *                      by the SAX parser during unmarshalling.
     */
    public void setValidating(boolean validate) {
        this.validate = validate;
    }
    
    /**
     * Receive notification of the start of a Unicode document.
     * @throws org.xml.sax.SAXException
     */
    public void startDocument()
	        throws org.xml.sax.SAXException {
        
        return;
    }

    /** Sets the document locator.  The locator is not used.
      */
    public void setDocumentLocator(org.xml.sax.Locator locator) {
    }
    

    /**
     * Begin the scope of a prefix-URI Namespace mapping.
     * @param prefix The Namespace prefix being declared.
     * @param uri The Namespace URI the prefix is mapped to.
     * @throws org.xml.sax.SAXException
     */
    public void startPrefixMapping(String prefix, String uri)
	        throws org.xml.sax.SAXException {
        // The root gets prefix mappings for the whole document, nested elements included, because
        // prefix events are not forwarded to children. A prefix declared twice keeps its last URI.
        // The empty prefix stands for the default namespace.
        this.namespaceMappings.put(prefix, uri);
    }

    /**
     * Receive notification of the beginning of an element.
     * @param namespaceURI The Namespace URI.
     * @param localName The local name (without prefix).
     * @param qName The element type name.
     * @param attributes The attributes attached to the element.
     * @throws org.xml.sax.SAXException
     */
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes attributes)
            throws SAXException {
        // Check to see if the current UNode is "this".  If not, then
        // pass the call to the current UNode.  If it is, then deal with
        // it.

        Unmarshallable current = this.getCurrentUNode();
        // While a child node is current, every SAX event is forwarded to it unchanged. This node
        // only handles events again after something calls setCurrentUNode(this), which a child
        // does from its own end tag through its parent link.
        if (current != this) {
            current.startElement(namespaceURI, localName, qName, attributes);
            return;
        }
        
        
        // Only the local name is compared, so the namespace of the tag is ignored. The
        // thisNodeHandled flag means attributes are read from the first security-role-ref start
        // tag only. A later tag with the same name matches none of the branches and is dropped.
        if (localName.equals("security-role-ref") && !thisNodeHandled)
        {
            // Process attribute values set on this element.
            int attrLength = attributes.getLength();
            String attr;
            String attrValue;
            for (int i = 0; i < attrLength; i++) {
                attr = attributes.getLocalName(i);
                attrValue = attributes.getValue(i);
                
                if (attr.equals("id")){
                    this.setId(attrValue);
                }
            }
            thisNodeHandled = true;
        }
        
            
        else if (localName.equals("description") && this.description == null) {
            DescriptionImpl desNode = DescriptionImpl.newInstance();
            // Here the current node is always this, so the child's parent is this node. That link
            // is how the child hands control back at its end tag.
            desNode.setParentUNode(this.getCurrentUNode());
            desNode.setCurrentUNode(desNode);
            // The child must become current before its start tag is forwarded, so that its text,
            // nested tags and end tag are routed to it. It is stored in the field afterwards, and
            // that non-null field makes a second description tag fall through and be ignored.
            this.setCurrentUNode(desNode);
            desNode.startElement(namespaceURI, localName, qName, attributes);
            this.description = desNode;
            return;
        }
        
        
            
        
        
        
            
        else if (localName.equals("role-name") && this.roleName == null) {
            RoleNameImpl desNode = RoleNameImpl.newInstance();
            desNode.setParentUNode(this.getCurrentUNode());
            desNode.setCurrentUNode(desNode);
            this.setCurrentUNode(desNode);
            desNode.startElement(namespaceURI, localName, qName, attributes);
            this.roleName = desNode;
            return;
        }
        
        
            
        
        
        
        
        
        
        
            
        else if (localName.equals("role-link") && this.roleLink == null) {
            RoleLinkImpl desNode = RoleLinkImpl.newInstance();
            desNode.setParentUNode(this.getCurrentUNode());
            desNode.setCurrentUNode(desNode);
            this.setCurrentUNode(desNode);
            desNode.startElement(namespaceURI, localName, qName, attributes);
            this.roleLink = desNode;
            return;
        }
    }

    /** Receive notification of the end of an element.
      * @param namespaceURI The Namespace URI.
      * @param localName The local name (without prefix).
      * @param qName The element type name.
      */
    public void endElement(String namespaceURI, String localName,
			    String qName)
			    throws org.xml.sax.SAXException {

        // Check to see if the current UNode is "this".  If not, then
        // pass the call to the current UNode.  If it is, then deal with
        // it.

        
        Unmarshallable current = this.getCurrentUNode();
        if (current != this) {
            current.endElement(namespaceURI, localName, qName);
            return;
        }       

        // Here the current node is this, so parent is this node's own parent. For the root
        // returned by unmarshal it is null, and the end tag changes nothing.
        Unmarshallable parent = this.getCurrentUNode().getParentUNode();
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    }

    /**
     * Receive notification of character data inside an element.
     * @param chars An array of characters from the XML document.
     * @param start The starting position in the array.
     * @param length The number of characters to use from the array.
     * @throws org.xml.sax.SAXException
     */
    public void characters(char[] chars, int start, int length)
        throws SAXException {
        // Check to see if the current UNode is "this".  If not, then
        // pass the call to the current UNode.  If it is, then deal with
        // it.

        
        Unmarshallable current = this.getCurrentUNode();
        if (current != this) {
            current.characters(chars, start, length);
            return;
        }       

        
        
    }
    
    /**
     * Report an XML comment anywhere in the document.
     * @param   chars       The characters in the comment.
     * @param   start       The start position in the array.
     * @param   length      The number of characters to use from the array.
     * @throws  SAXException       The application may raise an exception.
     */
    public void comment(char[] chars, int start, int length) 
        throws SAXException {
        return;
    }

    /** 
      * Receive notification of a warning.
      * <p> If you create your own Handler, you may throw an exception
      * here to halt the parse or report a message.
      * @throws SAXException Any SAX exception, possibly
      * wrapping another exception.
      */
    public void warning(SAXParseException exception)
	throws org.xml.sax.SAXException {
        if (SecurityRoleRefImpl.errorHandler != null) {
            SecurityRoleRefImpl.errorHandler.warning(exception);
        }
    }

    /** 
      * Receive notification of a recoverable error.
      * <p> If you create your own Handler, you may throw an exception
      * here to halt the parse or report a message.
      * @throws SAXException Any SAX exception, possibly
      * wrapping another exception.
      */
    public void error(SAXParseException exception)
	throws org.xml.sax.SAXException {
        // In validating mode, any error reported before a DOCTYPE has been seen becomes a
        // SAXException, whatever error handler is set. unmarshal rethrows it as an IOException.
        // hasDTD is set only by startDTD with a non-empty document name.
        if (this.validate && !this.hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has " 
                + "been specified in the input XML document. Please supply " 
                + "a DTD through a DOCTYPE reference.");
        }
        // With no static error handler set, when not validating, recoverable errors are dropped
        // and parsing continues.
        if (SecurityRoleRefImpl.errorHandler != null) {
            SecurityRoleRefImpl.errorHandler.error(exception);
        } else if (this.validate) {
            throw exception;
        }
    }
    
    /** 
      * Receive notification of a non-recoverable error.
      * <p> If you create your own Handler, you may throw an exception
      * here to halt the parse or report a message.
      * @param exception The exception raised by the parser.
      * @throws SAXException Any SAX exception, possibly
      * wrapping another exception.
      */
    public void fatalError(SAXParseException exception)
	throws org.xml.sax.SAXException {
	// Same DOCTYPE check as in error(); it runs before the optional handler sees the fatal error.
	if (this.validate && !this.hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has " 
                + "been specified in the input XML document. Please supply " 
                + "a DTD through a DOCTYPE reference.");
        }
        if (SecurityRoleRefImpl.errorHandler != null) {
            SecurityRoleRefImpl.errorHandler.fatalError(exception);
        }
    }
    
    /** 
     * Report the start of DTD declarations, if any.  This event will be
     * reported immediately after the startDocument() event and before
     * any other events.  If this event is reported, it will be reported
     * before the startElement() event for the root element.
     * 
     * <p>Note that the start/endDTD() events will appear within 
     * the start/endCDTATA() block if the DOCTYPE declaration 
     * lies inside a CDATA section.</p>
     * 
     * @param   docName     The document type name.
     * @param   publicId    The declared public identifier for the DTD,
     *                      or null if none was declared.
     * @param   systemId    The declared system identifier for the DTD,
     *                      or null if none was declared.
     * @throws  SAXException       The application may raise an exception.
     */
    public void startDTD(String docName, String publicId, String systemId) 
            throws SAXException {
        // A null or empty name clears the DOCTYPE but leaves hasDTD unchanged.
        if (docName == null || docName.equals("")) {
            this.docTypeString = "";
        } else {
            this.hasDTD = true;
            StringBuffer docTypeBuf = new StringBuffer();
            boolean usingPublic = false;
            // Example: root, "P", "S" gives <!DOCTYPE root PUBLIC "P" "S">; root, null, "S" gives
            // <!DOCTYPE root SYSTEM "S">; root, null, null gives <!DOCTYPE root>.
            docTypeBuf.append("<!DOCTYPE ").append(docName);
            
            if ((publicId != null) && (!publicId.equals(""))) {
                docTypeBuf.append(" PUBLIC \"").append(publicId).append("\"");
                usingPublic = true;
            }
            
            if ((systemId != null) && (!systemId.equals(""))) {
                if (!usingPublic) {
                    docTypeBuf.append(" SYSTEM");
                }
                docTypeBuf.append(" \"").append(systemId).append("\"");
            }
            docTypeBuf.append(">");
            this.docTypeString = docTypeBuf.toString();
        }
    }
    
        /**
     * Report the end of DTD declarations.
     * @see #startDTD
     * @throws  SAXException       The application may raise an exception.
     */
    public void endDTD()
        throws SAXException {
        return;
    }

    /**
     * Begin the scope of a named entity.
     * 
     * <p>Entity scope boundaries will always be reported, but not
     * skipped entities.  These events will appear within the
     * startDTD() and endDTD() pair.</p>
     * 
     * @param   name        The name of the entity.  If it is a 
     *                      parameter entity, the name will begin with a 
     *                      '%', and if it is the external DTD subset, 
     *                      it will be "[dtd]".
     * @throws  SAXException       The application may raise an exception.
     */
    public void startEntity(String name)
        throws SAXException {
    }

    /**
     * End the scope of a named entity.
     * @see #startEntity
     * @throws  SAXException       The application may raise an exception.
     */
    public void endEntity(String name)
        throws SAXException {
    }
    
    /**
     * Report the beginning of a CDATA section.
     * @throws  SAXException       The application may raise an exception.
     * @see #endCDATA
     */
    public void startCDATA()
        throws SAXException {
    }

    /**
     * Report the end of a CDATA section.
     * @throws  SAXException       The application may raise an exception.
     * @see #startCDATA
     */
    public void endCDATA()
        throws SAXException {
    }    
    
    
}
