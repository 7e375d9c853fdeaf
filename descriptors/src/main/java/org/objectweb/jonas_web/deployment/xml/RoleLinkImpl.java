/*
 * Parses and writes one role-link XML element made of trimmed text and an optional id attribute.
 * Every unmarshal overload ends in one private method. That method takes an instance from
 * newInstance, registers it with a SAX reader as content, error and lexical handler, and returns
 * it once the callbacks have filled it. While the current node points elsewhere, element and text
 * events are forwarded there, so a parent handler can pass parsing to this node and regain it at
 * the end tag. Writing goes File to OutputStream to Writer, emitting the XML declaration, any
 * captured DOCTYPE, then the element.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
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
 * One object is both the RoleLink data holder and the SAX handler that fills it, so the parsed
 * result is the handler itself.
 */
public class RoleLinkImpl extends DefaultHandler 
                              implements Cloneable, Unmarshallable, LexicalHandler, RoleLink {

    /**
     * Element text; stays null until setValue or the first characters call, and endElement turns a
     * null into an empty string.
     */
    private String value;
    private boolean zeus_ValueSet;
    private String id;
    /**
     * Set by setId; writeXMLRepresentation emits the id attribute only when this is true and id is
     * non-null.
     */
    private boolean zeus_IdSet;
    /**
     * Full DOCTYPE declaration that marshal writes verbatim; an empty string leaves just a blank
     * line in its place.
     */
    private String docTypeString;
    /**
     * Null means UTF-8, both for the OutputStreamWriter and for the encoding named in the XML
     * declaration.
     */
    private String outputEncoding;
    /**
     * Handler that receives SAX events; when it is not this object, startElement, endElement and
     * characters pass their events on to it.
     */
    private Unmarshallable zeus_currentUNode;
    /**
     * Node whose current handler is pointed back at itself when this element ends; null for a
     * top-level parse.
     */
    private Unmarshallable zeus_parentUNode;
    /**
     * Lets only the first role-link start tag read attributes; it is never reset, so a reused
     * instance ignores later ones.
     */
    private boolean zeus_thisNodeHandled = false;
    /**
     * True once startDTD sees a non-empty name; error and fatalError check it when validation is
     * on.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix to URI pairs collected by startPrefixMapping and written back as xmlns attributes on
     * the start tag.
     */
    private Map namespaceMappings;
    /**
     * Static, so one resolver and one error handler serve every instance and every unmarshal call
     * of this class.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;
    /**
     * Template for newInstance; while null, instances come from the constructor.
     */
    private static RoleLinkImpl prototype = null;

    /**
     * Affects every later newInstance call, including the one inside unmarshal, so state set on
     * the prototype carries into parsed results.
     */
    public static void setPrototype(RoleLinkImpl prototype) {
        RoleLinkImpl.prototype = prototype;
    }

    /**
     * Clones get their own copy of the prototype's namespaceMappings map and copy its value, id
     * and flags. Returns null if cloning throws.
     */
    public static RoleLinkImpl newInstance() {
        try {
            if (prototype == null) {
                return new RoleLinkImpl();
            }
            RoleLinkImpl copy = (RoleLinkImpl) prototype.clone();
            // Object.clone copies fields shallowly, so without a fresh map the copy and the
            // prototype would share one namespace map and mappings parsed into the copy would
            // appear in the prototype.
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Starts with null value, id and encoding, no DOCTYPE, validation off and an empty namespace
     * map.
     */
    public RoleLinkImpl() {
        this.zeus_ValueSet = false;
        this.zeus_IdSet = false;
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        this.namespaceMappings = new HashMap();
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

    /**
     * Reuses startDTD to build the declaration; a null or empty name clears docTypeString, so
     * marshal then writes no DOCTYPE.
     */
    public void setDocType(java.lang.String name, java.lang.String publicID, java.lang.String systemID) {
        try {
            this.startDTD(name,publicID,systemID);
        } catch (SAXException e) {}
    }

    public void setOutputEncoding(String encoding) {
        this.outputEncoding = encoding;
    }

    public void marshal(File file) throws IOException {
        this.marshal(new FileOutputStream(file));
    }

    /**
     * The same encoding name drives the writer here and the declaration in marshal(Writer), so the
     * bytes match the header; an unknown name fails with an IOException from the
     * OutputStreamWriter constructor.
     */
    public void marshal(OutputStream o) throws IOException {
        this.marshal(new OutputStreamWriter(o, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Closes the writer at the end, so the writer or stream passed in cannot be written to
     * afterwards. With no encoding and no DOCTYPE the output begins with the UTF-8 declaration, an
     * empty line, another newline, then the element.
     */
    public void marshal(Writer writer) throws IOException {
        writer.write("<?xml version=\"1.0\" ");
        if(outputEncoding != null) {
            writer.write("encoding=\"");
            writer.write(this.outputEncoding);
            writer.write("\"?>\n\n");
        } else {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }
        writer.write(docTypeString);
        writer.write("\n");
        writeXMLRepresentation(writer, "");
        writer.flush();
        writer.close();
    }

    protected void writeXMLRepresentation(Writer writer, String indent) throws IOException {
        writer.write(indent);
        writer.write("<role-link");
        
        // namespaces
        Set namespaces = this.namespaceMappings.keySet();
        Iterator keys = namespaces.iterator();
        while(keys.hasNext()) {
            String key = (String)keys.next();
            String value = (String)this.namespaceMappings.get(key);
            writer.write(" xmlns");
            // Because of trim, an empty or whitespace-only prefix is written as a plain xmlns
            // default declaration.
            if(!key.trim().equals("")) {
                writer.write(":");
                writer.write(key);
            }
            writer.write("=\"");
            writer.write(value);
            writer.write("\"\n        ");
        }

        if(this.zeus_IdSet && this.id != null) {
            writer.write(" id=\"");
            writer.write(escapeAttributeValue(this.id));
            writer.write("\"");
        }
        // A null value gives a self-closing tag, while an empty string gives an open and close
        // pair; once endElement has run on this node the value is non-null.
        if(this.getValue() != null) {
            writer.write(">");
            writer.write(escapeTextValue(this.getValue()));
            writer.write("</role-link>\n");
        } else {
            writer.write("/>\n");
        }
    }

    /**
     * Only double quotes, ampersands and less-than signs are replaced. The scan resumes inside the inserted entity, which holds no
     * quote, so a"b becomes a&quot;b with nothing escaped twice.
     */
    private String escapeAttributeValue(String currentString) {
        String escapedString = currentString;
        // The length is read again on each pass because every replacement lengthens the string.
        for (int i = 0; i < escapedString.length(); i++ ) {
            if(escapedString.charAt(i) =='\"') {
                escapedString = escapedString.substring(0, i) + "&quot;" + escapedString.substring(i+1);
            } else if(escapedString.charAt(i) =='<') {
                escapedString = escapedString.substring(0, i) + "&lt;" + escapedString.substring(i+1);
            } else if(escapedString.charAt(i) =='&') {
                escapedString = escapedString.substring(0, i) + "&amp;" + escapedString.substring(i+1);
            }
        }
        return escapedString;
    }

    /**
     * Only &, < and > are replaced. The inserted entities contain neither, so a<b becomes a&lt;b.
     */
    private String escapeTextValue(String currentString) {
        String escapedString = currentString;
        // The length is read again on each pass because every replacement lengthens the string.
        for (int i = 0; i < escapedString.length(); i++ ) {
            char currentChar = escapedString.charAt(i);
            if(currentChar == '<') {
                escapedString = escapedString.substring(0, i) + "&lt;" + escapedString.substring(i+1);
            } else if(currentChar == '>') {
                escapedString = escapedString.substring(0, i) + "&gt;" + escapedString.substring(i+1);
            } else if(currentChar == '&') {
                escapedString = escapedString.substring(0, i) + "&amp;" + escapedString.substring(i+1);
            }

        }
        return escapedString;
    }

    /**
     * The resolver is static, so it applies to every later unmarshal of this class and not to one
     * instance.
     */
    public static void setEntityResolver(EntityResolver entityResolver) {
        RoleLinkImpl.entityResolver = entityResolver;
    }

    public static void setErrorHandler(ErrorHandler errorHandler) {
        RoleLinkImpl.errorHandler = errorHandler;
    }

    /**
     * Overloads without a validating flag parse without validation, and every overload ends in
     * unmarshal(InputSource, boolean).
     */
    public static RoleLink unmarshal(java.io.File file) throws java.io.IOException  {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static RoleLink unmarshal(java.io.File file, boolean validating) throws java.io.IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validating);
    }

    public static RoleLink unmarshal(java.io.InputStream stream) throws java.io.IOException {
        return unmarshal(new InputSource(stream), false);
    }

    public static RoleLink unmarshal(java.io.InputStream stream, boolean validating) throws java.io.IOException {
        return unmarshal(new InputSource(stream), validating);
    }

    public static RoleLink unmarshal(java.io.Reader reader) throws java.io.IOException {
        return unmarshal(reader, false);
    }

    public static RoleLink unmarshal(java.io.Reader reader, boolean validating) throws java.io.IOException {
        return unmarshal(new InputSource(reader), validating);
    }

    private static RoleLink unmarshal(InputSource inputSource, boolean validating) throws java.io.IOException {
        RoleLinkImpl instance = RoleLinkImpl.newInstance();
        instance.setValidating(validating);
        // With the current node pointing at itself, the SAX callbacks handle events here instead
        // of forwarding them.
        instance.setCurrentUNode(instance);
        // A null parent means endElement has no node to hand control back to.
        instance.setParentUNode(null);
        XMLReader xmlReader = null;
        // The org.xml.sax.driver system property chooses the SAX parser class, with the Xerces
        // parser as the default.
        String parserName =
            System.getProperty("org.xml.sax.driver",
                               "org.apache.xerces.parsers.SAXParser");
        try {
            xmlReader = XMLReaderFactory.createXMLReader(parserName);
            if (RoleLinkImpl.entityResolver != null) {
                 xmlReader.setEntityResolver(RoleLinkImpl.entityResolver);
            }
            xmlReader.setErrorHandler(instance);
		 // Registering as lexical handler is what makes the parser call startDTD, which sets
		 // hasDTD and docTypeString.
		 xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler",instance);
            xmlReader.setContentHandler(instance);
        } catch (SAXException e) {
            // Setup failures reach callers as an IOException carrying only the SAX message text.
            throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
        }
        try {
            xmlReader.setFeature("http://xml.org/sax/features/validation",
                                 validating);
            // Namespace processing supplies the localName tested in startElement and the
            // startPrefixMapping calls; with namespace-prefixes off, xmlns declarations are not
            // reported as attributes.
            xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
            xmlReader.setFeature(
                "http://xml.org/sax/features/namespace-prefixes", 
			    false );
            // External general and parameter entities are not fetched, and the Xerces feature
            // keeps a non-validating parse from loading the external DTD.
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            xmlReader.parse(inputSource);
        } catch (SAXException e) {
            // Parse failures, including the no-DOCTYPE message raised in error or fatalError,
            // reach callers as an IOException.
            throw new java.io.IOException("Error parsing XML document: " + e.getMessage());
        }
        return instance;
    }

    public Unmarshallable getParentUNode() {
        return this.zeus_parentUNode;
    }

    public void setParentUNode(Unmarshallable parentUNode) {
        this.zeus_parentUNode = parentUNode;
    }

    public Unmarshallable getCurrentUNode() {
        return this.zeus_currentUNode;
    }

    /**
     * endElement calls this on the parent to hand event handling back once this element closes.
     */
    public void setCurrentUNode(Unmarshallable currentUNode) {
        this.zeus_currentUNode = currentUNode;
    }

    /**
     * Only error and fatalError read this flag; the parser's own validation feature is set
     * separately in unmarshal.
     */
    public void setValidating(boolean validating) {
        this.validate = validating;
    }

    public void startDocument() throws SAXException {
    }

    public void setDocumentLocator(org.xml.sax.Locator locator) {
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        // A prefix declared again overwrites its earlier URI, so marshal writes a single xmlns per
        // prefix.
        this.namespaceMappings.put(prefix, uri);
    }

    public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attributes) 
                             throws SAXException {
        ContentHandler currentHandler = this.getCurrentUNode();
        // Events are passed to the active child handler first, so nested content never reaches the
        // checks below.
        if (currentHandler != this) {
            currentHandler.startElement(namespaceURI, localName, qualifiedName, attributes);
            return;
        }
        // Other local names, and any role-link after the first, fall through with no effect here.
        if (localName.equals("role-link") && !zeus_thisNodeHandled) {
            int length = attributes.getLength();
            for(int i = 0; i < length; i++ ) {
                // getLocalName drops the prefix, so with namespaces on an attribute written x:id
                // is also taken as the id.
                String name = attributes.getLocalName(i);
                String value = attributes.getValue(i);
                if(name.equals("id")) {
                    this.setId(value);
                }
            }
            zeus_thisNodeHandled = true;
            return;
        }
    }

    public void endElement(String namespaceURI, String localName, String qualifiedName)
                           throws SAXException {
        ContentHandler currentHandler = this.getCurrentUNode();
        if (currentHandler != this) {
            currentHandler.endElement(namespaceURI, localName, qualifiedName);
            return;
        }
        // Trimming removes the whitespace around the text, so a body of newline, two spaces,
        // admin, newline becomes admin.
        if (this.value == null) {
            this.value = "";
        } else {
            this.value = this.value.trim();
        }
        // The current node is this object at this point, so this reads this node's own parent.
        Unmarshallable parentHandler = this.getCurrentUNode().getParentUNode();
        if (parentHandler != null) {
            parentHandler.setCurrentUNode(parentHandler);
        }
    }

    public void characters(char[] ch, int start, int len) throws SAXException {
        ContentHandler currentHandler = this.getCurrentUNode();
        if (currentHandler != this) {
            currentHandler.characters(ch, start, len);
            return;
        }
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String newValue = new String(ch, start, len);
        if (this.value == null) {
            this.value = newValue;
        } else {
            this.value = new StringBuffer(this.value).append(newValue).toString();
        }
    }

    /**
     * XML comments are dropped, so marshal does not write them back.
     */
    public void comment(char[] ch, int start, int length) throws SAXException {
    }

    /**
     * Warnings go to the static handler when one is set and are otherwise ignored, so they never
     * stop the parse here.
     */
    public void warning(SAXParseException exception) throws SAXException {
        if (RoleLinkImpl.errorHandler != null) {
            RoleLinkImpl.errorHandler.warning(exception);
        }
    }

    /**
     * With validation on and no DOCTYPE seen, any recoverable error aborts the parse with this
     * fixed message. Otherwise it goes to the static handler, or is ignored if none is set and
     * validation is off.
     */
    public void error(SAXParseException exception) throws SAXException {
        if(this.validate && !this.hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (RoleLinkImpl.errorHandler != null) {
            RoleLinkImpl.errorHandler.error(exception);
        } else if (this.validate) {
            throw exception;
        }
    }

    /**
     * With no static handler set and no validation failure, nothing is thrown here.
     */
    public void fatalError(SAXParseException exception) throws SAXException {
        if(this.validate && !this.hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (RoleLinkImpl.errorHandler != null) {
            RoleLinkImpl.errorHandler.fatalError(exception);
        }
    }

    /**
     * With name role-link, public id -//X and system id a.dtd this builds <!DOCTYPE role-link
     * PUBLIC "-//X" "a.dtd">; with only the system id it builds <!DOCTYPE role-link SYSTEM
     * "a.dtd">.
     */
    public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId) throws SAXException {
        if((name != null) && !name.equals("")) {
            this.hasDTD = true;
            StringBuffer sb = new StringBuffer();
            boolean hasPublic = false;
            sb.append("<!DOCTYPE ").append(name);
            if((publicId != null) && !publicId.equals("")) {
                sb.append(" PUBLIC \"").append(publicId).append("\"");
                hasPublic = true;
            }
            if((systemId != null) && !systemId.equals("")) {
                if(!hasPublic) {
                    sb.append(" SYSTEM");
                }
                sb.append(" \"").append(systemId).append("\"");
            }
            sb.append(">");
            this.docTypeString = sb.toString();
        } else {
            this.docTypeString = "";
        }
    }

    /**
     * The remaining lexical events are accepted and ignored; CDATA content still arrives through
     * characters.
     */
    public void endDTD() throws SAXException {
    }

    public void startEntity(java.lang.String name) throws SAXException {
    }

    public void endEntity(java.lang.String name) throws SAXException {
    }

    public void startCDATA() throws SAXException {
    }

    public void endCDATA() throws SAXException {
    }

}
