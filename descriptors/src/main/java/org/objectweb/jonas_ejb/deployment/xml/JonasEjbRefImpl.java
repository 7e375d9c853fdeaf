package org.objectweb.jonas_ejb.deployment.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SAX handler and data holder for one jonas-ejb-ref element. During unmarshalling it routes parser
 * events to whichever child node is current, so one instance of this class drives parsing of its
 * whole subtree.
 */
public class JonasEjbRefImpl extends org.xml.sax.helpers.DefaultHandler implements Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler, JonasEjbRef {

    private EjbRefName            ejbRefName;
    private JndiName              jndiName;

    private String                docTypeString;

    private String                outputEncoding;

    /**
     * zeus_currentUNode is the node that receives SAX events; it is this object except while a
     * child element is open. zeus_parentUNode is null for the root of a parse.
     */
    private Unmarshallable        zeus_currentUNode, zeus_parentUNode;
    
    /**
     * Set once the opening jonas-ejb-ref tag has been consumed, so a second tag with that name is
     * not taken as this node's own start again.
     */
    private boolean               zeus_thisNodeHandled = false;

    public void setParentUNode(Unmarshallable parentUNode){
        zeus_parentUNode = parentUNode;
    }
    
    public Unmarshallable getParentUNode(){
        return zeus_parentUNode;
    }
    
    public void setCurrentUNode(Unmarshallable currentUNode){
        zeus_currentUNode = currentUNode;
    }
    
    public Unmarshallable getCurrentUNode(){
        return zeus_currentUNode;
    }

    /**
     * Set only by startDTD with a non-empty name; error and fatalError read it to report a missing
     * DOCTYPE when validation is on.
     */
    private boolean               hasDTD = false;

    private boolean               validate = false;
    public void setValidating(boolean validate){
        this.validate = validate;
    }

    /**
     * Maps namespce prefix to namespace URI.
     **/
    private Map                   namespaceMappings = new HashMap();


    /**
     * Static, so a resolver or handler set here applies to every later unmarshal call in the JVM,
     * not to one instance.
     */
    private static org.xml.sax.EntityResolver entityResolver;
    
    private static org.xml.sax.ErrorHandler errorHandler;


    /**
     * When set, newInstance clones this object instead of constructing one, so any field values it
     * holds are copied into every new node.
     */
    private static JonasEjbRefImpl prototype = null;
    public static void setPrototype(JonasEjbRefImpl prototype) {
        JonasEjbRefImpl.prototype = prototype;
    }

    /**
     * Creates a new object, cloned from the prototype if one has been set.
     **/
    public static JonasEjbRefImpl newInstance(){
        // Returns null if the prototype refuses cloning, so callers such as unmarshal must be
        // prepared for a null result.
        try {
            if (prototype == null) {
                return new JonasEjbRefImpl();
            }
            JonasEjbRefImpl copy = (JonasEjbRefImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public JonasEjbRefImpl() {
        // The empty string means that marshal writes no DOCTYPE, only a blank line.
        docTypeString = "";
    }

    public EjbRefName getEjbRefName() {
        return ejbRefName;
    }

    public void setEjbRefName(EjbRefName ejbRefName) {
        this.ejbRefName = ejbRefName;
    }

    public JndiName getJndiName() {
        return jndiName;
    }

    public void setJndiName(JndiName jndiName) {
        this.jndiName = jndiName;
    }

    /**
     * Sets the parameters for the DOCTYPE of the generated XML document. If a valid
     * parameter is passed in, the generated XML document will have the DOCTYPE
     * specified, otherwise no DOCTYPE is generated.
     **/
    public void setDocType(String name, String publicId, String systemId) {
        try {
            // A null or empty name clears any DOCTYPE set earlier and leaves hasDTD as it was.
            startDTD(name, publicId, systemId);
        }
        catch (org.xml.sax.SAXException e) {
            // startDTD does not throw this one
        }
    }

    /**
     * Sets an output character encoding. If a parameter is passed to this function,
     * it will be included in the &lt;?xml?&gt; declaration of the resulting XML
     * document. If no parameter is passed, no encoding is set, but UTF-8 is still
     * used.
     **/
    public void setOutputEncoding(String encoding) {
        this.outputEncoding = encoding;
    }

    /**
     * Write the XML document to a File.
     **/
    public void marshal(java.io.File file)
    throws java.io.IOException  {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new java.io.FileOutputStream(file));
    }

    /**
     * Write the XML document to an OutputStream.
     **/
    public void marshal(java.io.OutputStream out)
    throws java.io.IOException {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Write the XML document to a Writer.
     **/
    public void marshal(java.io.Writer out)
    throws java.io.IOException {
        // The declaration is written first, then the DOCTYPE, then the element tree. The writer is
        // flushed and closed at the end, so the caller's Writer or stream cannot be used
        // afterwards.
        out.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        }
        else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        out.write(docTypeString);
        out.write("\n");
        writeXMLRepresentation(out, "");
        out.flush();
        out.close();
    }

    /**
     * Write XML representation of the Zeus tree to a Writer
     **/
    protected void writeXMLRepresentation(java.io.Writer out, String indentString)
    throws java.io.IOException {
        out.write(indentString);
        out.write("<jonas-ejb-ref");
        // Write namespace attributes
        Iterator mappingIter = namespaceMappings.keySet().iterator();
        while (mappingIter.hasNext()) {
            String currPrefix = (String) mappingIter.next();
            String currURI = (String) namespaceMappings.get(currPrefix);
            out.write(" xmlns");
            // A prefix that is blank after trimming is written as a plain xmlns default-namespace
            // attribute.
            if (!currPrefix.trim().equals("")) {
                out.write(":");
                out.write(currPrefix);
            }
            out.write("=\"");
            out.write(currURI);
            // URIs are written unescaped. Each mapping after the first begins on a new indented
            // line.
            out.write("\"\n        ");
        }
        out.write(">");
        out.write("\n");
        // Children are indented by two more spaces than this element, and an unset child is left
        // out. The casts assume the Impl classes, so other implementations of the interfaces fail
        // here with ClassCastException.
        if (ejbRefName != null) {
            ((EjbRefNameImpl) ejbRefName).writeXMLRepresentation(out, new StringBuffer(indentString).append("  ").toString());
        }
        if (jndiName != null) {
            ((JndiNameImpl) jndiName).writeXMLRepresentation(out, new StringBuffer(indentString).append("  ").toString());
        }
        out.write(indentString);
        out.write("</jonas-ejb-ref>\n");
    }

    private String escapeAttributeValue(String in)  {
        String tmpStr = in;
        // Each quote is replaced in place, and i then moves onto the inserted text. Since "&quot;"
        // contains no quote, the loop still ends.
        for (int i=0; i<tmpStr.length(); i++) {
            if (tmpStr.charAt(i) == '\"')
                tmpStr = tmpStr.substring(0, i) + "&quot;" + tmpStr.substring(i+1);
            else if (tmpStr.charAt(i) == '<')
                tmpStr = tmpStr.substring(0, i) + "&lt;" + tmpStr.substring(i+1);
            else if (tmpStr.charAt(i) == '&')
                tmpStr = tmpStr.substring(0, i) + "&amp;" + tmpStr.substring(i+1);
        }
        return tmpStr;
    }

    private String escapeTextValue(String in) {
        String tmpStr = in;
        // Only ampersands and angle brackets are escaped. For example, "a<b" becomes "a&lt;b".
        for (int i=0; i<tmpStr.length(); i++) {
            char currChar = tmpStr.charAt(i);
            switch (currChar) {
                case '<':
                    tmpStr = tmpStr.substring(0, i) + "&lt;" + tmpStr.substring(i+1);
                    break;
                case '>':
                    tmpStr = tmpStr.substring(0, i) + "&gt;" + tmpStr.substring(i+1);
                    break;
                case '&':
                    tmpStr = tmpStr.substring(0, i) + "&amp;" + tmpStr.substring(i+1);
                    break;
            }
        }
        return tmpStr;
    }


    public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
        JonasEjbRefImpl.entityResolver = resolver;
    }
   
    public static void setErrorHandler(org.xml.sax.ErrorHandler errHandler) {
        JonasEjbRefImpl.errorHandler = errHandler;
    }
    

    /**
     * Creates a tree of objects from an XML input source.
     * @param input the File from which the XML data is read
     **/
    public static JonasEjbRef unmarshal(java.io.File input)
    throws java.io.IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(input)), false);
    }

    public static JonasEjbRef unmarshal(java.io.File input, boolean validate)
    throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(input)), validate);
    }

    /**
     * Creates a tree of objects from an XML input source.
     * @param input the InputStream from which the XML data is read
     **/
    public static JonasEjbRef unmarshal(java.io.InputStream input)
    throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(input), false);
    }

    public static JonasEjbRef unmarshal(java.io.InputStream input, boolean validate)
    throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(input), validate);
    }

    /**
     * Creates a tree of objects from an XML input source.
     * @param input the Reader from which the XML data is read
     **/
    public static JonasEjbRef unmarshal(java.io.Reader input)
    throws java.io.IOException {
        return unmarshal(input, false);
    }
                        
    /**
     * Creates a tree of objects from an XML input source.
     * @param input the Reader from which the XML data is read
     **/
    public static JonasEjbRef unmarshal(java.io.Reader input, boolean validate)
    throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(input), validate);
    }

    private static JonasEjbRef unmarshal(org.xml.sax.InputSource inputSource, boolean validate)
    throws java.io.IOException {
        // The root node starts out as its own current node and has no parent, so endElement on the
        // root never hands control anywhere.
        JonasEjbRefImpl basenode = newInstance();
        basenode.setValidating(validate);
        basenode.setCurrentUNode(basenode);
        basenode.setParentUNode(null);

        org.xml.sax.XMLReader xmlReader = null;

        // The org.xml.sax.driver system property overrides which parser class is used. When it is
        // unset, Xerces is the default and must be on the classpath.
        String driverName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        try {
            xmlReader =  org.xml.sax.helpers.XMLReaderFactory.createXMLReader(driverName);
            if (entityResolver != null) xmlReader.setEntityResolver(entityResolver);
            // This object is the error, lexical and content handler, so it sees the DTD events
            // that set hasDTD as well as every element event.
            xmlReader.setErrorHandler(basenode);
            // The lexical handler lets startDTD capture the input's DOCTYPE, so a later marshal
            // writes it back.
            xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", basenode);
            xmlReader.setContentHandler(basenode);
        }
        catch (org.xml.sax.SAXException e) {
            throw new java.io.IOException(new StringBuffer("Could not load XML parser: ").append(e.getMessage()).toString());
        }

        try {
            xmlReader.setFeature("http://xml.org/sax/features/validation", validate);
            xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
            xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // External general and parameter entities are turned off, so the parser does not fetch
            // external content while loading the document.
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            xmlReader.parse(inputSource);
        }
        catch (org.xml.sax.SAXException e) {
            // SAX failures are wrapped as IOException and keep only the message, not the cause or
            // the location.
            throw new java.io.IOException(new StringBuffer("Error parsing XML document: ").append(e.getMessage()).toString());
        }

        return basenode;
    }

    public void setDocumentLocator(org.xml.sax.Locator locator) {}

    public void startDocument() throws org.xml.sax.SAXException {}

    public void startPrefixMapping(String prefix, String namespaceURI) throws org.xml.sax.SAXException {
        namespaceMappings.put(prefix, namespaceURI);
    }

    public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes atts)
    throws org.xml.sax.SAXException {
        Unmarshallable currNode = getCurrentUNode();
        // While a child is open, every event goes to that child until its matching endElement
        // returns control to this node.
        if (currNode != this) {
            currNode.startElement(uri, localName, qName, atts);
        }
        else {
            // Attributes are not kept, because this element defines none.
            if (localName.equals("jonas-ejb-ref") && !zeus_thisNodeHandled) {
                zeus_thisNodeHandled = true;
            }
            else {
                // Only the first ejb-ref-name is captured. A later one is not made current, so its
                // text arrives at this node and is dropped.
                if (localName.equals("ejb-ref-name") && ejbRefName == null) {
                    EjbRefNameImpl zeus_currentChild = EjbRefNameImpl.newInstance();
                    zeus_currentChild.setParentUNode(getCurrentUNode());
                    zeus_currentChild.setCurrentUNode(zeus_currentChild);
                    // The child becomes current before its own startElement is called, so it
                    // handles its opening tag itself.
                    setCurrentUNode(zeus_currentChild);
                    zeus_currentChild.startElement(uri, localName, qName, atts);
                    ejbRefName = zeus_currentChild;
                }
                else if (localName.equals("jndi-name") && jndiName == null) {
                    JndiNameImpl zeus_currentChild = JndiNameImpl.newInstance();
                    zeus_currentChild.setParentUNode(getCurrentUNode());
                    zeus_currentChild.setCurrentUNode(zeus_currentChild);
                    setCurrentUNode(zeus_currentChild);
                    zeus_currentChild.startElement(uri, localName, qName, atts);
                    jndiName = zeus_currentChild;
                }
            }
        }
    }

    public void endElement(String uri, String localName, String qName)
    throws org.xml.sax.SAXException {
        Unmarshallable currNode = getCurrentUNode();
        if (currNode != this) {
            currNode.endElement(uri, localName, qName);
        }
        else {
            // Passing control to the parent ends this node's subtree. On the root, the parent is
            // null and nothing changes.
            Unmarshallable parentNode = getCurrentUNode().getParentUNode();
            if (parentNode != null) {
                parentNode.setCurrentUNode(parentNode);
            }
        }
    }

    public void characters(char[] ch, int start, int length)
    throws org.xml.sax.SAXException {
        Unmarshallable currNode = getCurrentUNode();
        if (currNode != this) {
            currNode.characters(ch, start, length);
        }
        else {
            // Text directly inside jonas-ejb-ref is thrown away, since this element
            // holds only child elements.
        }
    }

    public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {}

    public void warning(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }
    
    public void error(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        // When validation is on, the first error is reported as a missing DOCTYPE if no DOCTYPE
        // was seen, whatever the real cause was.
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (validate) {
            throw exception;
        }
    }
    
    public void fatalError(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }
    
    public void startDTD(String name, String publicId, String systemId) throws org.xml.sax.SAXException {
        // A null or empty name makes the DOCTYPE empty and leaves hasDTD unchanged.
        if (name == null || name.equals("")) {
            docTypeString = "";
            return;
        }
        hasDTD = true;
        StringBuffer docTypeBuffer = new StringBuffer();
        boolean hasPublic = false;
        docTypeBuffer.append("<!DOCTYPE ").append(name);
        if (publicId != null && !publicId.equals("")) {
            docTypeBuffer.append(" PUBLIC \"").append(publicId).append("\"");
            hasPublic = true;
        }
        if (systemId != null && !systemId.equals("")) {
            // SYSTEM is written only when there is no public id. With both ids, the system id
            // follows the public one without a keyword, as XML requires.
            if (!hasPublic) docTypeBuffer.append(" SYSTEM");
            docTypeBuffer.append(" \"").append(systemId).append("\"");
        }
        docTypeBuffer.append(">");
        docTypeString = docTypeBuffer.toString();
    }
        
    public void endDTD() throws org.xml.sax.SAXException {}


    public void startEntity(String name) throws org.xml.sax.SAXException {}
    
    public void endEntity(String name) throws org.xml.sax.SAXException {}

    public void startCDATA() throws org.xml.sax.SAXException {}

    public void endCDATA() throws org.xml.sax.SAXException {}


}
