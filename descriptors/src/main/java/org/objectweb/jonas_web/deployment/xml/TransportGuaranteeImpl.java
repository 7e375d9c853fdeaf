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
 * Represents a TransportGuaranteeType
 */
public class TransportGuaranteeImpl
    extends DefaultHandler
    implements Cloneable, Unmarshallable, LexicalHandler, TransportGuarantee {
    // Variables----------------------------------------------------------------   
    /** The body of the value object */
    private String value;
    
    /** True if all mandatory fields of value object have been set*/
    private boolean valueSet;
    
    /** XML attribute for field id */
    private String id;
    
    /** True if attribute is optional and has already been set*/
    private boolean idSet;
    
    /** The DOCTYPE string of the XML element represented by this value object*/
    private String docTypeString;
    
    /** Encoding type that is to be used in the XML document when marshalling */
    private String outputEncoding;
    
    // Variables needed for unmarshalling
    /** Current unmarshalling node */
    private Unmarshallable currentUNode;
    
    /** Parent unmarshalling node */
    private Unmarshallable parentUNode;
    
    /** True if this node has already handled a document */
    private boolean thisNodeHandled = false;
    
    /** True if a DOCTYPE information has been set */
    private boolean hasDTD;
    
    /** True if XML validation should be performed */
    private boolean validate;
    
    /** Registered namespace mappings */
    private Map namespaceMappings;
    
    /** Default entity resolver - same for all objects */
    private static EntityResolver entityResolver;
    
    /** Default error handler - same for all objects */
    private static ErrorHandler errorHandler;
    
    
    /** Prototype to clone from for new instances */
    private static TransportGuaranteeImpl prototype = null;
    
    // Constructors-------------------------------------------------------------
    /**
     * Sets the prototype that is used to create new instances of this class.
     * @param pPrototype The prototype to be set
     */
    public static void setPrototype(TransportGuaranteeImpl pPrototype) {
        // Stored in a static field, so the prototype applies to every later newInstance call,
        // including those made by unmarshal, in all threads.
        prototype = pPrototype;
    }

    /**
     * Creates a new instance of this class. The create instance will be a 
     * clone of the prototype that is set via setPrototype.
     */
    public static TransportGuaranteeImpl newInstance() {
        try {
            // When a prototype is set, new instances are clones of it and carry over its field
            // values; otherwise a fresh instance with default fields is built. The class
            // implements Cloneable, so the catch branch returns null only if clone is overridden
            // to throw.
            if (prototype == null) {
                return new TransportGuaranteeImpl();
            }
            TransportGuaranteeImpl copy = (TransportGuaranteeImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch(CloneNotSupportedException e) {
            // Should never get here
            return null;
        }
    }
    
    /**
     * Default constructor. Create empty elements.
     */
    public TransportGuaranteeImpl() {
        // Both flags start false, so a new object writes neither an id attribute nor a DOCTYPE
        // until a setter or parser event changes them.
        valueSet = false;
        idSet = false;
        // An empty DOCTYPE string makes marshal write only a blank line where the declaration
        // would go.
        docTypeString = "";
        hasDTD = false;
        validate = false;
        // Each instance gets its own map, so namespace declarations seen while parsing one
        // document are not shared with other instances.
        namespaceMappings = new HashMap();
    }
    
    // Getters/Setters----------------------------------------------------------
    /**
     * Gets the value of this XML element's body.
     */
    public String getValue(){
        return this.value;
    }
    
    /**
     * Sets the value of this XML element's body.
     * @param pValue The value to set
     */
    public void setValue(String pValue){
        this.value= pValue;
        // The flag is set even when pValue is null; a null value still makes
        // writeXMLRepresentation emit a self-closing tag.
        this.valueSet = true;
    }
    
    /**
     * Gets the value of this XML element's id attribute.
     */
    public String getId(){
        return this.id;
    }
    
    /**
     * Sets the value of this XML element's id attribute.
     * @param pValue The value to set
     */
    public void setId(String pValue){
        this.id= pValue;
        // The id attribute is written only after setId, and only when the id is not null.
        this.idSet = true;
    }
    
    /**
     * Sets the DOCTYPE of this XML element. The DOCTYPE will only be printed
     * for the root element of an XML hierarchy. Any calls to this method on 
     * non-root value objects will be ignored.
     * @param pDocTypeString The Doctype of this XML element
     */
    public void setDocType(String pDocTypeString, String pPublicId, String pSystemId) {
        try {
            // This reuses the parser callback, so an empty or null name clears the DOCTYPE string
            // but leaves hasDTD as it was. The shown startDTD never throws, so the empty catch is
            // never reached through this call.
            startDTD(pDocTypeString, pPublicId, pSystemId);
        } catch(SAXException e) {}
    }
    
    /**
     * Sets the encoding value of the XML declaration of an XML document when 
     * saving the hierarchy as an XML document.
     * @param pEncoding The encoding value of the XML declaration
     */
    public void setOutputEncoding(String pEncoding) {
        this.outputEncoding = pEncoding;
    }
    
    /**
     * Saves the whole XML hierarchy (as an XML document) of which this value 
     * object is a root to a file.
     * @param pOutputFile Name of the file where the provided file should be 
     * saved
     * @exception IOException There was a problem saving the file
     */
    public void marshal(File pOutputFile) throws IOException{
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new FileOutputStream(pOutputFile));
    }
    
    /**
     * Saves the whole XML hierarchy (as an XML document) of which this value 
     * object is a root to a stream.
     * @param pOutputStream Stream to which the XML hierarchy should be
     * written
     * @exception IOException There was a problem saving the file
     */
    public void marshal(OutputStream pOutputStream) throws IOException{
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new OutputStreamWriter(pOutputStream, outputEncoding != null ? outputEncoding : "UTF-8"));
    }
    
    /**
     * Saves the whole XML hierarchy (as an XML document) of which this value 
     * object is a root to a stream.
     * @param pOutputWriter Writer to which the XML hierarchy should be written
     * @exception IOException There was a problem saving the file
     */
    public void marshal(Writer pOutputWriter)   throws IOException {
        // Write out document
        pOutputWriter.write("<?xml version=\"1.0\" ");
        
        // Encoding
        if (outputEncoding != null) {
            // The encoding string is written verbatim into the declaration, without quoting or
            // checks.
            pOutputWriter.write("encoding=\"");
            pOutputWriter.write(outputEncoding);
            pOutputWriter.write("\"?>\n\n");
        } else {
            // With no encoding set, the declaration always names UTF-8.
            pOutputWriter.write("encoding=\"UTF-8\"?>\n\n");
        }
        
        // The DOCTYPE is written only here, in the document prologue. A nested
        // writeXMLRepresentation call never prints it.
        pOutputWriter.write(docTypeString);
        pOutputWriter.write("\n");
        
        String indent="";
        
        // The root element starts with an empty indent.
        writeXMLRepresentation(pOutputWriter, indent);
        
        pOutputWriter.flush();
        // The caller's writer is closed here, so nothing more can be written to it after marshal
        // returns.
        pOutputWriter.close();
    }
    
    protected void writeXMLRepresentation(Writer pOutputWriter, String pIndent) throws IOException {
        pOutputWriter.write(pIndent); 
        pOutputWriter.write("<transport-guarantee");
        // Every prefix mapping recorded while parsing is written again on this element. HashMap
        // iteration order is unspecified, so the order of xmlns attributes can differ between
        // runs.
        Iterator namespaceKeys = namespaceMappings.keySet().iterator();
        String nextPrefix;
        String nextURI;
        while(namespaceKeys.hasNext()) {
            nextPrefix = (String)namespaceKeys.next();
            nextURI = (String)namespaceMappings.get(nextPrefix);
            pOutputWriter.write(" xmlns");
            
            // Ignore empty prefix
            if (!nextPrefix.trim().equals("")) {
                pOutputWriter.write(":");
                pOutputWriter.write(nextPrefix);
            }
            pOutputWriter.write("=\"");
            pOutputWriter.write(nextURI);
            // Each namespace declaration ends with a newline and eight spaces, so the next
            // attribute starts on a new line.
            pOutputWriter.write("\"\n        ");
        }
        
        // Attribute: id; type: java.lang.String
        if (idSet && getId() != null) {
            pOutputWriter.write(" id=\"");
            String tmpId = getId();
            pOutputWriter.write(escapeAttributeValue(tmpId));
            pOutputWriter.write("\"");
        }
        // After unmarshalling, endElement has replaced a null value with an empty string. A parsed
        // element is therefore always written with an opening and closing tag; only a never-set
        // value yields the self-closing form.
        if (getValue() != null) {
            pOutputWriter.write(">");
            pOutputWriter.write(escapeTextValue(getValue()));
            pOutputWriter.write("</transport-guarantee>\n");
        } else {
            pOutputWriter.write("/>\n");
        }
    }
    
    private String escapeAttributeValue(String pString) {
        String tmpString = pString;
        // The string grows with each replacement, and the loop reads its current length. The
        // inserted entity contains no quote, so it is not matched again. Example: a"b becomes
        // a&quot;b.
        for(int i = 0; i < tmpString.length(); i++) {
            if (tmpString.charAt(i) == '\"') {
                tmpString = tmpString.substring(0, i)+"&quot;"+tmpString.substring(i+1);
            } else if (tmpString.charAt(i) == '<') {
                tmpString = tmpString.substring(0, i)+"&lt;"+tmpString.substring(i+1);
            } else if (tmpString.charAt(i) == '&') {
                tmpString = tmpString.substring(0, i)+"&amp;"+tmpString.substring(i+1);
            }
        }
        return tmpString;
    }
    
    private String escapeTextValue(String pString) {
        String tmpString = pString;
        char tmpChar;
        // Only the &, < and > characters are replaced, and the inserted entities are not rescanned as
        // markup. Example: 1<2 becomes 1&lt;2.
        for(int i = 0; i < tmpString.length(); i++) {
            tmpChar = tmpString.charAt(i);
            if (tmpChar == '<') {
                tmpString = tmpString.substring(0, i)+"&lt;"+tmpString.substring(i+1);
            } else if (tmpChar == '>') {
                tmpString = tmpString.substring(0, i)+"&gt;"+tmpString.substring(i+1);
            } else if (tmpChar == '&') {
                tmpString = tmpString.substring(0, i)+"&amp;"+tmpString.substring(i+1);
            }
        }
        return tmpString;
    }
    
    /**
     * Sets the default entity resolver class for all TransportGuaranteeType objects.
     * @param pResolver The default entity resolver
     */
    public static void setEntityResolver(EntityResolver pResolver) {
        // This is static: it applies to every parser that unmarshal creates afterwards, for all
        // instances.
        entityResolver = pResolver;
    }
    
    /**
     * Sets the default error handler for all TransportGuaranteeType objects.
     * @param pHandler The default error handler
     */
    public static void setErrorHandler(ErrorHandler pHandler) {
        // This is static and shared. warning, error and fatalError forward to it only when it is
        // non-null; otherwise the report is dropped. Errors still end a validating parse.
        errorHandler = pHandler;
    }
    
    /**
     * Returns an object representing a TransportGuaranteeType from the provides XML
     * document. 
     * @param pInputFile File where the XML document resides. No validation
     * will be performed on file.
     * @return Value object of root of the resulting XML hierarachy 
     * @exception IOException There was a problem reading from the provided
     * source or if the source violates the syntax of XML
     */
    public static TransportGuarantee unmarshal(File pInputFile) throws IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(new FileInputStream(pInputFile)), false);
    }

    /**
     * Returns an object representing a TransportGuaranteeType from the provides XML
     * document. 
     * @param pInputFile File where the XML document resides. 
     * @param pValidate True if the document should be validated - DOCTYPE must
     * be provided inside the XML document if true
     * @return Value object of root of the resulting XML hierarachy 
     * @exception IOException There was a problem reading from the provided
     * source or if the source violates the syntax of XML
     */
    public static TransportGuarantee unmarshal(File pInputFile, boolean pValidate) 
        throws IOException {
        return unmarshal(new InputSource(new FileInputStream(pInputFile)), pValidate);
    }
    
    /**
     * Returns an object representing a TransportGuaranteeType from the provides XML
     * document. 
     * @param pInputFile InputStream from which the XML document can be read. 
     * No validation will be performed on file.
     * @return Value object of root of the resulting XML hierarachy 
     * @exception IOException There was a problem reading from the provided
     * source or if the source violates the syntax of XML
     */
    public static TransportGuarantee unmarshal(InputStream pInputFile) throws IOException{
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(pInputFile), false);
    }
    
    /**
     * Returns an object representing a TransportGuaranteeType from the provides XML
     * document. 
     * @param pInputFile InputStream from which the XML document can be read. 
     * @param pValidate True if the document should be validated - DOCTYPE must
     * be provided inside the XML document if true
     * @return Value object of root of the resulting XML hierarachy 
     * @exception IOException There was a problem reading from the provided
     * source or if the source violates the syntax of XML
     */
    public static TransportGuarantee unmarshal(InputStream pInputFile, boolean pValidate) 
        throws IOException{
        return unmarshal(new InputSource(pInputFile), pValidate);
    }
    
    /**
     * Returns an object representing a TransportGuaranteeType from the provides XML
     * document. 
     * @param pInputFile InputStream from which the XML document can be read. 
     * No validation will be performed on file.
     * @return Value object of root of the resulting XML hierarachy 
     * @exception IOException There was a problem reading from the provided
     * source or if the source violates the syntax of XML
     */
    public static TransportGuarantee unmarshal(Reader pInputFile) throws IOException{
        // The single-argument form always parses without validation.
        return unmarshal(pInputFile, false);
    }
    
    /**
     * Returns an object representing a TransportGuaranteeType from the provides XML
     * document. 
     * @param pInputFile InputStream from which the XML document can be read. 
     * @param pValidate True if the document should be validated - DOCTYPE must
     * be provided inside the XML document if true
     * @return Value object of root of the resulting XML hierarachy 
     * @exception IOException There was a problem reading from the provided
     * source or if the source violates the syntax of XML
     */
    public static TransportGuarantee unmarshal(Reader pInputFile, boolean pValidate) throws IOException{
        return unmarshal(new InputSource(pInputFile), pValidate);
    }

    private static TransportGuarantee unmarshal(InputSource tmpInputSource, boolean pValidate) throws IOException{
        // The same instance is both the result and the SAX handler, so every parser event lands on
        // it.
        final TransportGuaranteeImpl instance = newInstance();
        instance.setValidating(pValidate);
        // Unmarshalling node management
        instance.setCurrentUNode(instance);
        instance.setParentUNode(null);
        
        // XML Parser to use
        XMLReader tmpParser = null;
        // The standard org.xml.sax.driver system property picks the parser class, with Xerces as
        // the fallback. If the class cannot be loaded, this method throws an IOException.
        String parserName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        try {
            tmpParser = XMLReaderFactory.createXMLReader(parserName);
            if (entityResolver != null) {
                tmpParser.setEntityResolver(entityResolver);
            }
            // Errors are routed through the instance first, so its missing-DOCTYPE check runs
            // before the static error handler is consulted.
            tmpParser.setErrorHandler(instance);
            // The lexical handler is needed to receive startDTD; without it hasDTD and
            // docTypeString would never be set from the document.
            tmpParser.setProperty("http://xml.org/sax/properties/lexical-handler", instance);
            tmpParser.setContentHandler(instance);
        } catch(SAXException e) {
            throw new IOException("Could not load XML parser: "+e.getMessage());
        }
        
        try {
            // Namespace processing is on, so startElement receives a filled local name to compare.
            // Prefixes are off, so xmlns declarations arrive through startPrefixMapping rather
            // than as attributes. External general and parameter entities are not loaded.
            tmpParser.setFeature("http://xml.org/sax/features/validation", pValidate);
            tmpParser.setFeature("http://xml.org/sax/features/namespaces", true);
            tmpParser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            tmpParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            tmpParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            tmpParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Unmarshal document
            tmpParser.parse(tmpInputSource);
            
        } catch(SAXException e) {
            // Only the message of the SAXException is kept; the original exception is not attached
            // as a cause.
            throw new IOException("Error parsing XML document: "+e.getMessage());
        }
        return instance;
    }
    
    // Implementation of Unmarshallable interface---------------------------------------
    /**
     * Gets the parent unmarshalling node.
     * @return The parent unmarshalling node
     */
    public Unmarshallable getParentUNode() {
        return parentUNode;
    }
    
    /**
     * Sets the parent unmarshalling node.
     * @param pParentUNode The parent unmarshalling node
     */
    public void setParentUNode(Unmarshallable pParentUNode) {
        parentUNode = pParentUNode;
    }
    
    /**
     * Gets the current unmarshalling node.
     */
    public Unmarshallable getCurrentUNode() {
        return currentUNode;
    }
    
    public void setCurrentUNode(Unmarshallable pCurrentUNode) {
        currentUNode = pCurrentUNode;
    }
    
    public void setValidating(boolean pValidate) {
        this.validate = pValidate;
    }
    
    // Implementation of ContentHandler interface-------------------------------
    /**
     * Handles the start of an XML document. Nothing is done here.
     */
    public void startDocument() throws SAXException {
    }

    /**
     * Handles location of events.
     * @param pLocator Object describing location of events
     */
    public void setDocumentLocator(Locator pLocator) {
    }
    
    /**
     * Handles namespace mappings for prefixes (XML element namespaces)
     * @param pPrefix Namespace prefix
     * @param pUri Namespace uri
     */
    public void startPrefixMapping(String pPrefix, String pUri) throws SAXException {
        // Every mapping in the document is recorded, including those on nested elements. A prefix
        // declared again overwrites the earlier URI.
        namespaceMappings.put(pPrefix, pUri);
    }
    
    /**
     * Handles the start of an XML element. Method calls will be delegated to 
     * sub elements.
     * @param pUri Namespace URI or the empty string if the parser is not namespace
     * aware or namespace processing is not enabled
     * @param pLocalName Name of the tag, without namespace qualification (i.e.
     * without the prefix) or the empty string if the parser is not namespace
     * aware or in namespace processing is not enabled
     * @param pQName The name of the tag including namespace qualification
     * @param pAttributes Describe the attributes (name/qname/value triples) 
     * associated with the tag in question
     */
    public void startElement(String pUri, String pLocalName, String pQName, 
        Attributes pAttributes)  throws SAXException {
        ContentHandler tmpCurrentNode = getCurrentUNode();
        if (tmpCurrentNode != this) {
            // Delegate call to subelement
            tmpCurrentNode.startElement(pUri, pLocalName, pQName, pAttributes);
        } else {
            // The comparison uses the local name, so any prefix is accepted. Only the first
            // matching element is handled; later starts are ignored, and other elements are
            // ignored entirely.
            if ((pLocalName.equals(TransportGuarantee.ZEUS_XML_NAME)) && !thisNodeHandled) {
                String tmpAttrName, tmpValue;
                int numAttr = pAttributes.getLength();
                for(int i=0; i < numAttr; i++) { 
                    // Attributes other than id are skipped without error.
                    tmpAttrName = pAttributes.getLocalName(i);
                    tmpValue=pAttributes.getValue(i);
                    // Attribute: id
                    if (tmpAttrName.equals("id")) {
                        setId(tmpValue);
                        continue;
                    }
                }
                // Setting this flag keeps a second transport-guarantee start from overwriting the
                // id read from the first one.
                thisNodeHandled = true;
                return;
            }
        }
    }
    
    /**
     * Handles the closing of an XML element. Method calls will be delegated to 
     * sub elements.
     * @param pUri Namespace URI or the empty string if the parser is not namespace
     * aware or namespace processing is not enabled
     * @param pLocalName Name of the tag, without namespace qualification (i.e.
     * without the prefix) or the empty string if the parser is not namespace
     * aware or in namespace processing is not enabled
     * @param pQName The name of the tag including namespace qualification
     */
    public void endElement(String pUri, String pLocalName, String pQName) 
        throws SAXException {
        ContentHandler tmpCurrentNode = getCurrentUNode();
        if (tmpCurrentNode != this) {
            // Delegate call to subelement
            tmpCurrentNode.endElement(pUri, pLocalName, pQName);
        } else {
            // For robustness reasons set value to empty string, if it hasn't 
            // already been set
            if (value == null) {
                // This runs on any end tag while this node is current, so an element with no text
                // ends with an empty value rather than null.
                value = "";
            } else {
                value = value.trim();
            }
            
            // Set parent unmarshalling node to be current node
            Unmarshallable tmpParentNode = 
                getCurrentUNode().getParentUNode();
            if (tmpParentNode != null) {
                tmpParentNode.setCurrentUNode(tmpParentNode);
            }
            
        }
    }
    
    /**
     * Handles the characters inside this XML tag. This is only relevant for
     * XML elements that represent text. Other elements will pass this request
     * to the correct field object.
     * @param pCh Characters to parse
     * @param pStart Start index of data the parser is interested in
     * @param pLength Length of characters to handle
     */
    public void characters(char[] pCh, int pStart, int pLength) 
        throws SAXException {
        ContentHandler tmpCurrentNode = getCurrentUNode();
        if (tmpCurrentNode != this) {
            // Delegate call to subelement
            tmpCurrentNode.characters(pCh, pStart, pLength);
        } else {
            // Chunks are appended as they arrive; endElement trims the whole text once.
            String tmpString = new String(pCh, pStart, pLength);
            if (value == null) {
                value = tmpString;
            } else {
                value = (new StringBuffer(value).append(tmpString)).toString();
            }
        }       
    }    
    
    // Implementation of LexicalHandler interface-------------------------------
    /**
     * Handles comments.
     * @param ch Characters to parse
     * @param start Start index of data the parser is interested in
     * @param length Length of characters to handle
     */
    public void comment(char[] ch, int start, int length) throws SAXException {
    }
    
    // Implementation of ErrorHandler interface---------------------------------
    /**
     * Handles XML warnings.
     * @param pException Any SAXExceptions caused by the warnings
     */
    public void warning(SAXParseException pException) throws SAXException {
        if (errorHandler != null) {
            errorHandler.warning(pException);
        }
    }
    
     /**
     * Handles XML errors.
     * @param pException Any SAXExceptions caused by the warnings
      * @exception SAXException Unparseble XML document 
    */
    public void error(SAXParseException pException) throws SAXException {
        // Validation is on but no DOCTYPE has been provided
        if (validate && !hasDTD) {
            // With validation on and no DOCTYPE seen, the parser's report is replaced by this
            // message and is not forwarded to the static handler.
            throw new SAXException("Validation is turned on, but no DTD has been specified "+
                "in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        
        if (errorHandler != null) {
            // Without a static handler, when not validating, non-fatal errors are dropped and
            // parsing goes on.
            errorHandler.error(pException);
        } else if (validate) {
            throw pException;
        }
    }
    
     /**
     * Handles fatal XML errors.
     * @param pException Any SAXExceptions caused by the warnings
      * @exception SAXException Unparseble XML document 
    */
    public void fatalError(SAXParseException pException) throws SAXException {        
        // Validation is on but no DOCTYPE has been provided
        if (validate && !hasDTD) {
            // This applies the same missing-DOCTYPE rule as error.
            throw new SAXException("Validation is turned on, but no DTD has been specified "+
                "in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        
        if (errorHandler != null) {
            // Without a static handler, this method returns normally after a fatal error.
            errorHandler.fatalError(pException);
        }
    }
    
    // Implementation of LexicalHandler interface-------------------------------
    /**
     * Handles the start of a DTD declaration.
     * @param pDtdName Name of DTD
     * @param pPublicId Public id of DTD or null if none
     * @param pSystemId System id of DTD or null if none
     * @exception SAXException Problems parsing the document
     */
    public void startDTD(String pDtdName, String pPublicId, String pSystemId) 
        throws SAXException {
        // A null or empty name clears the DOCTYPE but does not reset hasDTD.
        if (pDtdName == null || pDtdName.equals("")) {
            docTypeString = "";
        } else {
            // hasDTD is never set back to false, so validation errors after one DOCTYPE are always
            // forwarded.
            hasDTD = true;
            
            StringBuffer tmpStringBuffer = new StringBuffer();
            tmpStringBuffer.append("<!DOCTYPE ").append(pDtdName);
            boolean hasPublicId = false;
            if (pPublicId != null && !pPublicId.equals("")) {
                // Example: name web-app with public id P and system id S gives <!DOCTYPE web-app
                // PUBLIC "P" "S">.
                tmpStringBuffer.append(" PUBLIC \"").append(pPublicId).append("\"");
                hasPublicId = true;
            }
            
            if (pSystemId != null && !pSystemId.equals("")) {
                if (!hasPublicId) {
                    // The SYSTEM keyword is added only when there is no public id. For example,
                    // system id S alone gives <!DOCTYPE web-app SYSTEM "S">.
                    tmpStringBuffer.append(" SYSTEM");
                }
                tmpStringBuffer.append(" \"").append(pSystemId).append("\"");
            }
        
            tmpStringBuffer.append(">");
        
            docTypeString = tmpStringBuffer.toString();
        }
    }
    
    /**
     * Handles the end of a DTD declaration.
     * @exception SAXException Problems parsing the document
     */
    public void endDTD() throws SAXException {
    }
    
    /**
     * Handles the start of an XML entity.
     * @exception SAXException Problems parsing the document
     */
    public void startEntity(String name) throws SAXException {
    }
    
    /**
     * Handles the end of an XML entity.
     * @exception SAXException Problems parsing the document
     */
    public void endEntity(String name) throws SAXException {
    }
    
    /**
     * Handles the start of an XML CDATA.
     * @exception SAXException Problems parsing the document
     */
    public void startCDATA() throws SAXException {
    }
    
    /**
     * Handles the end of an XML CDATA.
     * @exception SAXException Problems parsing the document
     */
    public void endCDATA() throws SAXException {
    }
}
