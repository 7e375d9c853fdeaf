/*
 * Holds one license element, made of an optional id attribute and at most one description child
 * and one license-required child, and converts it to and from XML. To unmarshal, the code creates
 * a root instance that serves as the SAX content, lexical and error handler. When a child start
 * tag arrives, startElement builds the child node, makes it current and forwards events to it
 * until the child's endElement gives control back. To marshal, the code writes an XML declaration
 * and the recorded DOCTYPE, then writeXMLRepresentation writes the opening tag, asks each child
 * Impl to write itself two spaces deeper, and closes the tag. DOCTYPE, error and escaping handling
 * follow LargeIconImpl.
 */
package org.objectweb.jonas_rar.deployment.xml;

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

public class LicenseImpl
     extends DefaultHandler
     implements Cloneable, Unmarshallable, LexicalHandler, License
{

    /**
     * First description child that was parsed or set. When it is null, no description element is
     * written.
     */
    private Description description;
    /**
     * First license-required child that was parsed or set. When it is null, no license-required
     * element is written.
     */
    private LicenseRequired licenseRequired;
    private java.lang.String id;
    /**
     * Set by setId. Marshalling writes the id only when this flag is true and id is not null.
     */
    private boolean zeus_IdSet;
    /**
     * DOCTYPE text written after the XML declaration. The empty string means only a blank line is
     * written.
     */
    private String docTypeString;
    private String outputEncoding;
    /**
     * Node that receives SAX events. It is this instance, or a child node while that child's
     * element is open.
     */
    private Unmarshallable zeus_currentUNode;
    /**
     * Node that gets control back when </license> is handled. It is null at the root.
     */
    private Unmarshallable zeus_parentUNode;
    /**
     * Marks that the first license start tag has been consumed, so a later one cannot overwrite
     * the id.
     */
    private boolean zeus_thisNodeHandled = false;
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix-to-URI pairs from startPrefixMapping, written back as xmlns attributes on the license
     * tag.
     */
    private Map namespaceMappings;
    /**
     * These are static, so they apply to every later unmarshal of this class.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    private static LicenseImpl prototype = null;
    public static void setPrototype(LicenseImpl prototype) {
        LicenseImpl.prototype = prototype;
    }
    
    /**
     * Object.clone copies field references, so a copy made from a prototype shares the prototype's
     * description and licenseRequired objects. Only the namespace map is copied into a new map.
     * Returns null only if cloning throws.
     */
    public static LicenseImpl newInstance() {
        try {
            LicenseImpl newInst;
            if (prototype != null) {
                newInst = (LicenseImpl)prototype.clone();
                newInst.namespaceMappings = new HashMap(prototype.namespaceMappings);
            } else {
                newInst = new LicenseImpl();
            }
            return newInst;
        } catch (CloneNotSupportedException ce) {
            return null;
        }
    }

    public LicenseImpl() {
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings= new HashMap();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public LicenseRequired getLicenseRequired() {
        return licenseRequired;
    }

    public void setLicenseRequired(LicenseRequired licenseRequired) {
        this.licenseRequired = licenseRequired;
    }

    public java.lang.String getId() {
        return id;
    }

    public void setId(java.lang.String id) {
        this.id = id;
        zeus_IdSet = true;
    }

    /**
     * Builds the DOCTYPE through startDTD. For example, setDocType("license", null, "S") stores
     * <!DOCTYPE license SYSTEM "S"> and sets hasDTD. The checked SAXException is discarded.
     */
    public void setDocType(String rootTag,
                           String publicId,String systemId){

        try {
            startDTD(rootTag,publicId,systemId);
        } catch (SAXException se){
            // ignore
        }
    }

    public void setOutputEncoding(String encStr) {
        outputEncoding = encStr;
    }

    // Marshalling method implementations

    public void marshal(File file) 
        throws IOException {

        marshal(new FileOutputStream(file));
    }

    public void marshal(OutputStream out) 
        throws IOException {

        // Uses the encoding that marshal(Writer) declares, so the header and the bytes agree.
        // UTF-8 is used when none is set.
        marshal(new OutputStreamWriter(out,
            outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Writes the declaration, the DOCTYPE line and the element, then flushes and closes the
     * writer. The caller cannot write more to it afterwards.
     */
    public void marshal(Writer out)
        throws IOException {

        // Marshal XML header
        out.write("<?xml version=\"1.0\" ");

        if (outputEncoding != null){
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        }
        else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }

        // Marshal the DOCTYPE string
        out.write(docTypeString);
        out.write("\n");

        // Marshal this instance
        writeXMLRepresentation(out,"");
        out.flush();
        out.close();
    }

    /**
     * Writes the element without a declaration, so a parent element can embed it.
     */
    protected void writeXMLRepresentation(Writer out,String indent)
        throws IOException {

        // first the opening tag
        out.write(indent);
        out.write("<license");

	// Map order is unspecified, so several xmlns attributes may appear in any order. An empty
	// prefix is written as a bare xmlns.
	for (Iterator i=namespaceMappings.keySet().iterator(); i.hasNext();) {
	   String prefix=(String)i.next();
	   String uri=(String)namespaceMappings.get(prefix);
	   out.write(" xmlns");
	   if(!prefix.trim().equals("")){
		out.write(":");
		out.write(prefix);
	   }
	   out.write("=\"");
	   out.write(uri);
	   out.write("\"\n        ");
	}

        // attributes
        if (zeus_IdSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }

        // An opening and closing tag pair is always written, even with no children, giving
        // <license>, a newline and </license> at the same indent.
        out.write(">");
        // child nodes

        out.write("\n");

        // Each child is cast to its Impl class, so a Description or LicenseRequired from another
        // implementation fails here with ClassCastException. Children get the indent plus two
        // spaces. At the root, child lines start with two spaces, and description always comes
        // before license-required.
        if (description != null) {
            ((DescriptionImpl)description).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        if (licenseRequired != null) {
            ((LicenseRequiredImpl)licenseRequired).writeXMLRepresentation(out,
                new StringBuffer(indent).append("  ").toString());
        }

        out.write(indent);
        out.write("</license>\n");
    }

    /**
     * Rewrites the double quote, < and & in the id, so a"b<c becomes a&quot;b&lt;c. The index then
     * sits on the inserted '&' and moves past it, so entities are not escaped twice.
     */
    private String escapeAttributeValue(String value) {
        String newValue = value;
        for (int i = 0; i < newValue.length(); i++) {
            if (newValue.charAt(i) == '\"') {
                newValue = newValue.substring(0,i) + "&quot;"
                    + newValue.substring(i + 1);
            } else if (newValue.charAt(i) == '<') {
                newValue = newValue.substring(0,i) + "&lt;"
                    + newValue.substring(i + 1);
            } else if (newValue.charAt(i) == '&') {
                newValue = newValue.substring(0,i) + "&amp;"
                    + newValue.substring(i + 1);
            }
        }
        return newValue;
    }

    private String escapeTextValue(String value) {
        String newValue = value;
        for (int i = 0; i < newValue.length(); i++) {
            char c = newValue.charAt(i);
            if (c == '<') {
                newValue = newValue.substring(0,i) + "&lt;"
                    + newValue.substring(i + 1);
            } else if (c == '>') {
                newValue = newValue.substring(0,i) + "&gt;"
                    + newValue.substring(i + 1);
            } else if (c == '&') {
                newValue = newValue.substring(0,i) + "&amp;"
                    + newValue.substring(i + 1);
            }
        }
        return newValue;
    }

    /**
     * Applies to all later parses of this class. While it is null, the parser resolves entities
     * its own way.
     */
    public static void setEntityResolver(EntityResolver resolver){
        entityResolver = resolver;
    }

    /**
     * Gets forwarded warnings and errors. With none set, warnings are dropped and errors stop only
     * a validating parse.
     */
    public static void setErrorHandler(ErrorHandler handler){
        errorHandler = handler;
    }

    // Unmarshalling method implementations

    public static License unmarshal(File file) 
        throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static License unmarshal(File file,boolean validate) 
        throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static License unmarshal(InputStream inputStream)
        throws IOException {
        return unmarshal(new InputSource(inputStream), false);
    }

    public static License unmarshal(InputStream inputStream,boolean validate)
        throws IOException {
        return unmarshal(new InputSource(inputStream), validate);
    }

    public static License unmarshal(Reader reader)
            throws IOException {
        return unmarshal(reader,false);
    }


    public static License unmarshal(Reader in,boolean validate)
        throws IOException {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * Every public unmarshal variant ends here. The returned node is its own current node and has
     * no parent.
     */
    private static License unmarshal(InputSource inputSource,boolean validate)
        throws IOException {

        // create a unmarshallable object
        LicenseImpl unode = LicenseImpl.newInstance();

        // set the unmarshalling state to the new unmarshallable object
        unode.setValidating(validate);
        unode.setCurrentUNode(unode);
        unode.setParentUNode(null);

        // parse
        XMLReader parserObj = null;
        // The org.xml.sax.driver system property picks the parser, with the Xerces class name as
        // the fallback. A load failure becomes an IOException.
        String defaultParserName =
        System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {

            parserObj = XMLReaderFactory.createXMLReader(defaultParserName);
            if (entityResolver != null) {
                parserObj.setEntityResolver(entityResolver);
            }
            parserObj.setErrorHandler(unode);
            // Registering the lexical handler is what makes the parser call startDTD, so an input
            // DOCTYPE is kept for marshal.
            parserObj.setProperty("http://xml.org/sax/properties/lexical-handler",
                    unode);
            parserObj.setContentHandler(unode);
        }catch (SAXException e){
            throw new IOException("Could not load XML parser: "
                                  + e.getMessage());
        }
        

        try
        {
            // An unsupported feature throws here and becomes an IOException before parsing.
            // Namespaces on with prefixes off gives local names and reports xmlns through
            // startPrefixMapping.
            parserObj.setFeature("http://xml.org/sax/features/validation", validate);
            parserObj.setFeature("http://xml.org/sax/features/namespaces", true);
            parserObj.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // External entities are not fetched. Without validation, the external DTD is not
            // loaded.
            parserObj.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserObj.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserObj.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Parse failures, including those raised by error and fatalError, come out as an
            // IOException.
            parserObj.parse(inputSource);              // parse the input
        } catch(SAXException e){
            throw new IOException("Error parsing XML document: "
                                  + e.getMessage());
        }


        return unode;

    }

    // Unmarshallable implementation

    public Unmarshallable getParentUNode(){
        return zeus_parentUNode;
    }

    public void setParentUNode(Unmarshallable parent) {
        zeus_parentUNode = parent;
    }

    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }

    /**
     * While a child is set here, startElement, endElement and characters forward to it. The
     * child's endElement sets this node back.
     */
    public void setCurrentUNode(Unmarshallable child) {
        zeus_currentUNode = child;
    }

    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    // State methods

    public void startDocument() throws SAXException {}

    public void setDocumentLocator(Locator locator){}

    /**
     * Mappings declared on child elements also arrive here, because the child is not current yet
     * when the parser reports them, so they are written on the license tag.
     */
    public void startPrefixMapping(String prefix,String uri) throws SAXException{
        	namespaceMappings.put(prefix,uri);
    }

    public void startElement(String namespaceURI, String localName,
                             String qname, Attributes attrs)
        throws SAXException {
        ContentHandler handler = getCurrentUNode();
        // While a child node is current, its whole subtree, nested tags included, goes to it.
        if (handler != this) {
            // delegate to the current child node
            handler.startElement(namespaceURI,localName,qname,attrs);
            return;
        }

        // The first license start tag supplies the id, matched by attribute local name. Any later
        // license tag falls through and is ignored.
        if (localName.equals("license") && !zeus_thisNodeHandled) {
            int length = attrs.getLength();
            for (int i = 0; i < length; i++) {
                String name = attrs.getLocalName(i);
                String value = attrs.getValue(i);

                if (name.equals("id")) {
                    setId(value);
                }
            }
            zeus_thisNodeHandled = true;
            return;
        }

        // The parent link is read before setCurrentUNode(impl). Swapping these steps would make
        // the child its own parent, and its endElement would never give control back. The child's
        // startElement gets this same start tag, so it records its attributes and marks itself
        // handled. A second description creates no node.
        if (localName.equals("description") && description == null) {
            DescriptionImpl impl = DescriptionImpl.newInstance();
            impl.setParentUNode(getCurrentUNode());
            impl.setCurrentUNode(impl);
            setCurrentUNode(impl);
            impl.startElement(namespaceURI,localName,qname,attrs);
            description = impl;
            return;
        }

        // Same child hand-off as for description. Only the first license-required becomes a node.
        if (localName.equals("license-required") && licenseRequired == null) {
            LicenseRequiredImpl impl = LicenseRequiredImpl.newInstance();
            impl.setParentUNode(getCurrentUNode());
            impl.setCurrentUNode(impl);
            setCurrentUNode(impl);
            impl.startElement(namespaceURI,localName,qname,attrs);
            licenseRequired = impl;
            return;
        }

    }

    public void endElement(String namespaceURI, String localName, String qname)
        throws SAXException {
        ContentHandler handler = getCurrentUNode();
        if (handler != this) {
            // delegate to the current child node
            handler.endElement(namespaceURI,localName,qname);
            return;
        }


        // Reached at </license>, after the children have given control back. A parent, if there is
        // one, becomes its own current node again.
        Unmarshallable currentUNode = getCurrentUNode();
        Unmarshallable parentUNode = currentUNode.getParentUNode();
        if (parentUNode != null) {
            parentUNode.setCurrentUNode(parentUNode);
        }

    }

    public void characters(char[] ch, int start, int length)
        throws SAXException {

        ContentHandler handler = getCurrentUNode();
        if (handler != this) {
            // delegate to the current child node
            handler.characters(ch,start,length);
            return;
        }


        // Text directly inside license, such as whitespace between the children, is not stored in
        // any field.
        new String(ch,start,length).trim();

    }

    public void comment(char[] ch, int start, int length)
        throws SAXException {}

    public void warning(SAXParseException exception) throws SAXException {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }

    public void error(SAXParseException exception) throws SAXException {
        // With validation on and no DOCTYPE seen, any recoverable error becomes a SAXException
        // with a fixed message. Otherwise the static handler decides, and with no handler only a
        // validating parse stops.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but "
                                   +"no DTD has been specified in the input XML document. "
                                   + "Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (validate) {
            throw exception;
        }
    }

    public void fatalError(SAXParseException exception) throws SAXException {
        // Same DOCTYPE check as in error. With no handler set, this method returns without
        // throwing.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but "
                                   +"no DTD has been specified in the input XML document. "
                                   + "Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }


    public void startDTD(String name, String publicId, String systemId)
        throws SAXException {

        // A null or empty name clears docTypeString and leaves hasDTD as it was. For root n:
        // public "P" and system "S" give <!DOCTYPE n PUBLIC "P" "S">. System "S" alone gives
        // <!DOCTYPE n SYSTEM "S">. Neither gives <!DOCTYPE n>.
        if (name == null || name.equals("")) {
            docTypeString = "";
            return;
        } else {
            hasDTD = true;
        }

        StringBuffer docTypeBuffer = new StringBuffer();

        boolean publicPresent = false;

        docTypeBuffer.append("<!DOCTYPE ").append(name);

        if (publicId != null && !publicId.equals("")) {
            docTypeBuffer.append(" PUBLIC ").append('"').
                    append(publicId).append('"');
            publicPresent = true;
        }

        if (systemId != null && !systemId.equals("")) {
            if (!publicPresent)
                docTypeBuffer.append(" SYSTEM");
            docTypeBuffer.append(" ").append('"').append(systemId).append('"');
        }

        docTypeBuffer.append(">");

        docTypeString = docTypeBuffer.toString();
    }

    public void endDTD() throws SAXException {}
    public void startEntity(String name) throws SAXException {}
    public void endEntity(String name) throws SAXException {}
    public void startCDATA() throws SAXException {}
    public void endCDATA() throws SAXException {}

}
