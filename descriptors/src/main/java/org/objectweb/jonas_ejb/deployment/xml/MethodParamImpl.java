package org.objectweb.jonas_ejb.deployment.xml;

import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This is a bean class for implementing
 * the "method-param" XML element.
 * 
 * <!ELEMENT method-param (#PCDATA)>
 * <!ATTLIST method-param id CDATA #IMPLIED>
 * 
 */
public class MethodParamImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, MethodParam {

    private String value;
    private boolean zeus_ValueSet;
    private String id;
    private boolean zeus_IdSet;
    private String docTypeString;
    private String outputEncoding;
    private Unmarshallable zeus_currentUNode;
    private Unmarshallable zeus_parentUNode;
    private boolean zeus_thisNodeHandled = false;
    private boolean hasDTD;
    private boolean validate;
    private java.util.Map namespaceMappings;
    private static org.xml.sax.EntityResolver entityResolver;
    private static org.xml.sax.ErrorHandler errorHandler;
    private static MethodParamImpl prototype = null;

    /**
     * The prototype is static, so it applies to every later newInstance call, including children
     * created while parsing method-params.
     */
    public static void setPrototype(MethodParamImpl inst) {
        prototype = inst;
    }

    public static MethodParamImpl newInstance() {
        try {
            // Each new instance is a clone of the registered prototype when one is set. Null is
            // returned if cloning throws CloneNotSupportedException.
            if (prototype == null) {
                return new MethodParamImpl();
            }
            MethodParamImpl copy = (MethodParamImpl) prototype.clone();
            copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            return copy;

        } catch (java.lang.CloneNotSupportedException cnsEx) {
            return null;
        }
    }

    public MethodParamImpl() {
        zeus_ValueSet = false;
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new java.util.HashMap();
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
        this.zeus_ValueSet = true;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
        this.zeus_IdSet = true;
    }

    public void setDocType(String rootElement, String publicId, String systemId) {
        try {
            startDTD(rootElement, publicId, systemId);
        } catch (org.xml.sax.SAXException e) {
        }
    }

    public void setOutputEncoding(String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    /**
    * Marshals this object to the specified file. The XML header declares
    * the output encoding if one was set, otherwise UTF-8.
    */
    public void marshal(java.io.File to) throws java.io.IOException {
        this.marshal(new java.io.OutputStreamWriter(new java.io.FileOutputStream(to), (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    /**
    * Marshals this object to the specified output stream. The XML header 
    * declares the output encoding if one was set, otherwise UTF-8.
    */
    public void marshal(java.io.OutputStream to) throws java.io.IOException {
        this.marshal(new java.io.OutputStreamWriter(to, (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    /**
    * Marshals this object to the specified writer and closes it. The XML
    * header declares the output encoding if one was set, otherwise UTF-8.
    */
    public void marshal(java.io.Writer to) throws java.io.IOException {
        // The writer is closed when done, so the File and OutputStream forms also close what they
        // were given.
        to.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            to.write("encoding=\"");
            to.write(outputEncoding);
            to.write("\"?>\n\n");
        } else {
            to.write("encoding=\"UTF-8\"?>\n\n");
        }
        to.write(docTypeString);
        to.write("\n");
        writeXMLRepresentation(to, "");
        to.flush();
        to.close();
    }

    protected void writeXMLRepresentation(java.io.Writer to, String indent) throws java.io.IOException {

        // print indentation first
        to.write(indent);

        // print start tag for this element
        to.write("<method-param");

        // print namespace declarations
        java.util.Iterator namespacePrefixesIter = namespaceMappings.keySet().iterator();
        // Each prefix becomes an xmlns attribute. An empty or blank prefix is written as the
        // default namespace, xmlns="uri".
        while (namespacePrefixesIter.hasNext()) {
            String prefix = (String) namespacePrefixesIter.next();
            String namespaceUri = (String) namespaceMappings.get(prefix);
            to.write(" xmlns");
            if (!prefix.trim().equals("")) {
                to.write(":");
                to.write(prefix);
            }
            to.write("=\"");
            to.write(namespaceUri);
            to.write("\"\n        ");
        }

        // print element attributes
        if (this.zeus_IdSet && id != null) {
            to.write(" id=\"");
            to.write(escapeAttributeValue(id));
            to.write("\"");
        }

        // print element text and end tag
        if (getValue() != null) {
            // After unmarshalling, the value is never null, because endElement sets it to an empty
            // string. A parsed element is therefore always written with start and end tags. Only a
            // never-set value gives the empty-element form.
            to.write(">");
            to.write(escapeTextValue(getValue()));
            to.write("</method-param>\n");
        } else
            to.write("/>\n");
    }

    /**
     * Each double quote, ampersand and less-than sign becomes its entity and everything else is left as is. The inserted entity
     * holds no quote, so the scan passes over it unchanged. Example: a"b becomes a&quot;b. A null
     * value throws NullPointerException.
     */
    private String escapeAttributeValue(String valueIn) {
        String valueOut = valueIn;
        for (int i = 0; i < valueOut.length(); i++) {
            if (valueOut.charAt(i) == '\"') {
                valueOut = new StringBuffer().append(valueOut.substring(0, i)).append("&quot;").append(valueOut.substring(i + 1)).toString();
            } else if (valueOut.charAt(i) == '<') {
                valueOut = new StringBuffer().append(valueOut.substring(0, i)).append("&lt;").append(valueOut.substring(i + 1)).toString();
            } else if (valueOut.charAt(i) == '&') {
                valueOut = new StringBuffer().append(valueOut.substring(0, i)).append("&amp;").append(valueOut.substring(i + 1)).toString();
            }
        }
        return valueOut;
    }

    /**
     * & becomes &amp;, < becomes &lt; and > becomes &gt;. The scan resumes after the inserted
     * ampersand, so rescanning the entities changes nothing. Example: a<b becomes a&lt;b.
     */
    private String escapeTextValue(String valueIn) {
        String valueOut = valueIn;
        for (int i = 0; i < valueOut.length(); i++) {
            char ch = valueOut.charAt(i);
            if (ch == '&') {
                valueOut = new StringBuffer().append(valueOut.substring(0, i)).append("&amp;").append(valueOut.substring(i + 1)).toString();
            } else
            if (ch == '<') {
                valueOut = new StringBuffer().append(valueOut.substring(0, i)).append("&lt;").append(valueOut.substring(i + 1)).toString();
            } else
                if (ch == '>') {
                    valueOut = new StringBuffer().append(valueOut.substring(0, i)).append("&gt;").append(valueOut.substring(i + 1)).toString();
                }
        }
        return valueOut;
    }

    /**
    * Sets an application-specific entity resolver that will be called by 
    * the parser during the unmarshal() operation.
    */
    public static void setEntityResolver(org.xml.sax.EntityResolver entityResolver) {
        MethodParamImpl.entityResolver = entityResolver;
    }

    /**
    * Sets an application-specific error handler that will be called by 
    * the parser during the unmarshal() operation. This handler can be used
    * to trap validation errors.
    */
    public static void setErrorHandler(org.xml.sax.ErrorHandler errorHandler) {
        MethodParamImpl.errorHandler = errorHandler;
    }

    /**
    * Unmarshals an object of this type from the specified file. The parser 
    * will not perform validation during the unmarshalling process.
    */
    public static MethodParam unmarshal(java.io.File from) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(from)), false);
    }

    /**
    * Unmarshals an object of this type from the specified file.
    * If validate is true, then the parser will validate the input
    * document during the unmarshalling process.
    */
    public static MethodParam unmarshal(java.io.File from, boolean validate) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(from)), validate);
    }

    /**
    * Unmarshals an object of this type from the specified input stream. 
    * The parser will not perform validation during the unmarshalling process.
    */
    public static MethodParam unmarshal(java.io.InputStream from) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(from), false);
    }

    /**
    * Unmarshals an object of this type from the specified input stream. 
    * If validate is true, then the parser will validate the input
    * document during the unmarshalling process.
    */
    public static MethodParam unmarshal(java.io.InputStream from, boolean validate) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(from), validate);
    }

    /**
    * Unmarshals an object of this type from the specified input reader. 
    * The parser will not perform validation during the unmarshalling process.
    */
    public static MethodParam unmarshal(java.io.Reader from) throws java.io.IOException {
        return unmarshal(from, false);
    }

    /**
    * Unmarshals an object of this type from the specified input reader. 
    * If validate is true, then the parser will validate the input
    * document during the unmarshalling process.
    */
    public static MethodParam unmarshal(java.io.Reader from, boolean validate) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(from), validate);
    }

    private static MethodParam unmarshal(org.xml.sax.InputSource ins, boolean validate) throws java.io.IOException {
        MethodParamImpl root = MethodParamImpl.newInstance();
        root.setValidating(validate);
        root.setCurrentUNode(root);
        root.setParentUNode(null);
        org.xml.sax.XMLReader parser = null;

        // set up the parser
        String parserDriver = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        try {

            parser = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserDriver);
            if (entityResolver != null)
                parser.setEntityResolver(entityResolver);
            // This object is also the error handler, lexical handler and content handler, so all
            // callbacks land on root. The static errorHandler is reached only through root's
            // warning, error and fatalError.
            parser.setErrorHandler(root);
            // Without the lexical handler, startDTD is never called. hasDTD then stays false and
            // the input's DOCTYPE is not kept for marshalling.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", root);
            parser.setContentHandler(root);
        } catch (org.xml.sax.SAXException e) {
            throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
        }

        try {
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // do not resolve external general or parameter entities
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // When not validating, this Xerces-specific feature also stops loading the external
            // DTD. Parsers that do not know it throw, and the unmarshal fails.
            if (!validate) {
                try {
                    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                } catch (org.xml.sax.SAXException e) {
                    throw e;
                }
            }
            parser.parse(ins);
        } catch (org.xml.sax.SAXException e) {
            // SAX failures, including the missing-DTD error raised in error and fatalError, reach
            // the caller as IOException carrying only the message.
            throw new java.io.IOException("Error parsing XML document: " + e.getMessage());
        }
        return root;
    } //end of unmarshal()

    public Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }

    public void setParentUNode(Unmarshallable inst) {
        zeus_parentUNode = inst;
    }

    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }

    public void setCurrentUNode(Unmarshallable inst) {
        zeus_currentUNode = inst;
    }

    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    public void startDocument() throws org.xml.sax.SAXException {
    }

    public void setDocumentLocator(org.xml.sax.Locator locator) {
    }

    public void startPrefixMapping(String prefix, String namespaceUri) throws org.xml.sax.SAXException {
        // Prefix declarations are never forwarded, so every one is kept by the node the parser
        // reports to. They are written back out as xmlns attributes on that node.
        namespaceMappings.put(prefix, namespaceUri);
    }

    public void startElement(String namespaceUri, String localName, String qName, org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException {
        Unmarshallable cNode = getCurrentUNode();
        // While another node is current, every event goes to it. This node acts on events only
        // when it is its own current node.
        if (cNode != this) {
            cNode.startElement(namespaceUri, localName, qName, attributes);
            return;
        }
        if (localName.equals("method-param")) {
            // Only the first method-param start tag seen as current node sets the id. Later ones
            // are ignored.
            if (!zeus_thisNodeHandled) {
                for (int i = 0, len = attributes.getLength(); i < len; i++) {
                    String attrib = attributes.getLocalName(i);
                    String value = attributes.getValue(i);
                    // This matches on the local name, so with namespaces on, a prefixed id
                    // attribute is also taken.
                    if (attrib.equals("id")) {
                        setId(value);
                    }
                }
                zeus_thisNodeHandled = true;
            }
        }
    }

    public void endElement(String namespaceUri, String localName, String qName) throws org.xml.sax.SAXException {
        Unmarshallable cNode = getCurrentUNode();
        if (cNode != this) {
            cNode.endElement(namespaceUri, localName, qName);
            return;
        }

        // init PCDATA with empty string if not set
        if (this.value == null)
            this.value = "";
        else
            this.value = this.value.trim();

        // restore to the parent node
        Unmarshallable pNode = getCurrentUNode().getParentUNode();
        if (pNode != null)
            pNode.setCurrentUNode(pNode);
    }

    public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {
        Unmarshallable node = getCurrentUNode();
        if (node != this) {
            node.characters(ch, start, length);
            return;
        }
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String s = new String(ch, start, length);
        if (value == null) {
            value = s;
        } else {
            this.value = new StringBuffer(value).append(s).toString();
        }
    }

    public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {
    }

    public void warning(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
        if (errorHandler != null)
            errorHandler.warning(e);
    }

    public void error(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
        // With validation on and no DOCTYPE in the input, any error becomes this exception and
        // stops the parse before the registered handler sees it. With no handler set, other errors
        // are ignored here unless validating.
        if (validate && !hasDTD)
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        if (errorHandler != null)
            errorHandler.error(e);
        else if (validate)
            throw e;
    }

    public void fatalError(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
        if (validate && !hasDTD)
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        if (errorHandler != null)
            errorHandler.fatalError(e);
    }

    public void startDTD(String name, String publicId, String systemId) throws org.xml.sax.SAXException {
        // A null or empty root name clears the doctype without touching hasDTD. Example: root "r",
        // publicId "P" and systemId "S" give <!DOCTYPE r PUBLIC "P" "S">; with only systemId "S"
        // the result is <!DOCTYPE r SYSTEM "S">.
        if (name == null || name.equals("")) {
            docTypeString = "";
            return;
        }
        hasDTD = true;
        StringBuffer docTypeStringBuffer = new StringBuffer();
        boolean publicIdSet = false;
        docTypeStringBuffer.append("<!DOCTYPE ").append(name);
        if (publicId != null && !publicId.equals("")) {
            docTypeStringBuffer.append(" PUBLIC \"").append(publicId).append("\"");
            publicIdSet = true;
        }
        if (systemId != null && !systemId.equals("")) {
            if (!publicIdSet)
                docTypeStringBuffer.append(" SYSTEM");
            docTypeStringBuffer.append(" \"").append(systemId).append("\"");
        }
        docTypeStringBuffer.append(">");
        docTypeString = docTypeStringBuffer.toString();
    }

    public void endDTD() throws org.xml.sax.SAXException {
    }

    public void startEntity(String name) throws org.xml.sax.SAXException {
    }

    public void endEntity(String name) throws org.xml.sax.SAXException {
    }

    public void startCDATA() throws org.xml.sax.SAXException {
    }

    public void endCDATA() throws org.xml.sax.SAXException {
    }
} // end of MethodParamImpl
