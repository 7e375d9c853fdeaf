package org.objectweb.jonas_ejb.deployment.xml;

import java.io.OutputStream;
import java.io.Writer;
import java.util.HashMap;

import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Binds one role-name element to XML both ways: marshal writes it out, and unmarshal parses it by
 * acting as its own SAX content, error and lexical handler.
 */
public class RoleNameImpl
    extends DefaultHandler
    implements Cloneable, Unmarshallable, LexicalHandler, RoleName {

    /* ----- Instance variables ----- */

    private String value;
    private boolean valueSet;
    private java.lang.String id;
    private boolean idSet;
    private String docTypeString;
    private String outputEncoding;

    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    private boolean thisNodeHandled = false;
    private boolean hasDTD;
    private boolean validate;
    private java.util.Map namespaceMappings;

    /* ----- Class variables ----- */

    private static org.xml.sax.EntityResolver entityResolver;
    private static org.xml.sax.ErrorHandler errorHandler;

    private static RoleNameImpl prototype = null;

    /**
     * Sets a prototype instance of this object to be returned by the newInstance
     * method, which is used by the unmarshalling methods of this class.
     * @param p the prototype object to use.  If a subclass of this class is
     * passed in, clones of that subclass will be created when unmarshalling.
     */
    public static void setPrototype(RoleNameImpl p) {
        prototype = p;
    }

    /**
     * Creates a new instance of this class.  Used in the unmarshalling methods.
     * If the setPrototype method is called, this method returns the prototype
     * object passed in cloned. Otherwise, a new instance of this class is
     * returned.
     */
    public static RoleNameImpl newInstance() {
        try {
            // With a prototype set, every unmarshal returns a clone of it, including a subclass,
            // instead of a new instance. If cloning fails, null is returned.
            if (prototype == null) {
                return new RoleNameImpl();
            }
            RoleNameImpl copy = (RoleNameImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch (CloneNotSupportedException e) {
            // A null return here makes unmarshal fail when it calls setValidating on the result.
            return null;
        }
    }

    /* ----- Instance methods ----- */

    public RoleNameImpl() {
        valueSet = false;
        idSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }


    public String getValue() {
        return this.value;
    }


    public void setValue(String value) {
        this.value = value;
        this.valueSet = true;
    }


    public java.lang.String getId() {
        return this.id;
    }


    public void setId(java.lang.String id) {
        this.id = id;
        this.idSet = true;
    }


    /**
     * Provides this object with information about the DOCTYPE to be written
     * out in the XML representation.
     * @param name the doctype element's name, such as application
     * @param publicId the doctype element's public ID
     * @param systemId the doctype element's system ID
     */
    public void setDocType(String name, String publicId, String systemId) {
        try {
            // This reuses the parser callback to build the DOCTYPE text. A null or empty name
            // clears it, so marshal writes only a blank line.
            startDTD(name, publicId, systemId);
        }
        catch (org.xml.sax.SAXException e) {
            // Do nothing.
        }
    }

    /**
     * Sets the encoding used in the first line of the XML representation.
     */
    public void setOutputEncoding(String encoding) {
        this.outputEncoding = encoding;
    }

    public void marshal(java.io.File f)
        throws java.io.IOException {
        OutputStream w = new java.io.FileOutputStream(f);
        marshal(w);
    }

    public void marshal(java.io.OutputStream io)
        throws java.io.IOException {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new java.io.OutputStreamWriter(io, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    public void marshal(java.io.Writer w)
        throws java.io.IOException {
        w.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            w.write("encoding=\"");
            w.write(outputEncoding);
            w.write("\"?>\n\n");
        }
        else
            w.write("encoding=\"UTF-8\"?>\n\n");
        w.write(docTypeString);
        w.write("\n");
        writeXMLRepresentation(w, "");
        w.flush();
        // The writer is closed after writing, so the caller cannot append to it afterwards.
        w.close();
    }

    protected void writeXMLRepresentation(Writer w, String indent)
        throws java.io.IOException {
        w.write(indent);
        w.write("<role-name");
        java.util.Iterator it = namespaceMappings.keySet().iterator();
        while (it.hasNext()) {
            String prefix = (String)it.next();
            String mapping = (String)namespaceMappings.get(prefix);
            w.write(" xmlns");
            // The default namespace is stored under the empty prefix. It is written as a plain
            // xmlns attribute with no colon.
            if (!prefix.trim().equals("")) {
                w.write(":");
                w.write(prefix);
            }
            w.write("=\"");
            w.write(mapping);
            // A newline and padding follow each namespace declaration, so attributes span several
            // lines.
            w.write("\"\n        ");
        }
        if (idSet && id != null) {
            w.write(" id=\"");
            w.write(escapeAttributeValue(id));
            w.write("\"");
        }
        // A null value gives "<role-name/>". After unmarshalling the value is never null, so a
        // parsed node always writes open and close tags.
        if (this.getValue() != null) {
            w.write(">");
            w.write(escapeTextValue(this.getValue()));

            w.write("</role-name>\n");
        }
        else {
            w.write("/>\n");
        }
    }

    /**
     * Escapes characters in attributes that might cause problems when parsing.
     * Only handles quotes, ampersands and less-than signs, replacing them with entities
     */
    private String escapeAttributeValue(String str) {
        String newStr = str;
        // Each quote grows the string by five characters, and i lands on the '&' just inserted.
        // That character is not a quote, so scanning simply moves past it.
        for (int i = 0; i < newStr.length(); i++) {
            if (newStr.charAt(i) == '\"')
                newStr =
                    newStr.substring(0, i)
                        + "&quot;"
                        + newStr.substring(i + 1);
            else if (newStr.charAt(i) == '&')
                newStr =
                    newStr.substring(0, i)
                        + "&amp;"
                        + newStr.substring(i + 1);
            else if (newStr.charAt(i) == '<')
                newStr =
                    newStr.substring(0, i)
                        + "&lt;"
                        + newStr.substring(i + 1);
        }
        return newStr;
    }

    private String escapeTextValue(String str) {
        String newStr = str;
        // '&', '<' and '>' are replaced.
        for (int i = 0; i < newStr.length(); i++) {
            char c = newStr.charAt(i);
            if (c == '&')
                // Escape the ampersand
                newStr =
                    newStr.substring(0, i)
                        + "&amp;"
                        + newStr.substring(i + 1);
            else if (c == '<')
                // Escape the less-than symbol
                newStr =
                    newStr.substring(0, i)
                        + "&lt;"
                        + newStr.substring(i + 1);
            else if (c == '>')
                // Escape the greater-than symbol
                newStr =
                    newStr.substring(0, i)
                        + "&gt;"
                        + newStr.substring(i + 1);
        }
        return newStr;
    }

    /**
     * Sets the SAX EntityResolver instance to be used for unmarshalling
     * operations of this class and all its subclasses.
     * The default entity resolver is null, and the system default is used.
     * @param resolver The SAX EntityResovler instance to use.
     */
    public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
        entityResolver = resolver;
    }


    /**
     * Sets the SAX ErrorHandler instance to be used for unmarshalling
     * operations of this class and all its subclasses.
     * The default error handler is null, and the system default is used.
     * @param handler The SAX ErrorHandler instance to use.
     */
    public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {
        errorHandler = handler;
    }

    public static RoleName unmarshal(java.io.File f)
        throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(f)), false);
    }

    public static RoleName unmarshal(java.io.File f, boolean validate)
        throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(f)), validate);
    }

    public static RoleName unmarshal(java.io.InputStream in)
        throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(in), false);
    }

    public static RoleName unmarshal(java.io.InputStream in, boolean validate)
        throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(in), validate);
    }

    public static RoleName unmarshal(java.io.Reader r) throws java.io.IOException {
        return unmarshal(r, false);
    }

    public static RoleName unmarshal(java.io.Reader r, boolean validate)
        throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(r), validate);
    }

    private static RoleName unmarshal(org.xml.sax.InputSource ins, boolean validate)
        throws java.io.IOException {
        RoleNameImpl obj = null;
        obj = newInstance();
        obj.setValidating(validate);
        obj.setCurrentUNode(obj);
        obj.setParentUNode(null);

        XMLReader reader = null;
        // The "org.xml.sax.driver" system property picks the parser class. Xerces is the default.
        String readerClassName =
            System.getProperty(
                "org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");

        try {
            reader = XMLReaderFactory.createXMLReader(readerClassName);
            if (entityResolver != null)
                reader.setEntityResolver(entityResolver);
            // This object also receives parse errors, so it can report the missing-DTD case before
            // delegating to the static errorHandler.
            reader.setErrorHandler(obj);
            reader.setProperty(
                "http://xml.org/sax/properties/lexical-handler",
                obj);
            reader.setContentHandler(obj);
        }
        catch (org.xml.sax.SAXException e) {
            // Failure to create or configure the reader is reported as an IOException, not a
            // SAXException.
            throw new java.io.IOException(
                "Could not load XML parser: " + e.getMessage());
        }

        try {
            // Setting features can throw SAXNotRecognizedException or SAXNotSupportedException,
            // which subclass SAXException. Those are caught below and rethrown as parse errors.
            reader.setFeature(
                "http://xml.org/sax/features/validation",
                validate);
            reader.setFeature(
                "http://xml.org/sax/features/namespaces",
                true);
            reader.setFeature(
                "http://xml.org/sax/features/namespace-prefixes",
                false);
            // External general and parameter entities are not loaded, so the entity resolver is
            // asked only for the DTD.
            reader.setFeature(
                "http://xml.org/sax/features/external-general-entities",
                false);
            reader.setFeature(
                "http://xml.org/sax/features/external-parameter-entities",
                false);
            reader.setFeature(
                "http://apache.org/xml/features/nonvalidating/load-external-dtd",
                false);
            reader.parse(ins);
        }
        catch (org.xml.sax.SAXException e) {
            throw new java.io.IOException(
                "Error parsing XML document: " + e.getMessage());
        }
        return obj;
    }

    public Unmarshallable getParentUNode() {
        return this.parentUNode;
    }

    public void setParentUNode(Unmarshallable parent) {
        this.parentUNode = parent;
    }

    public Unmarshallable getCurrentUNode() {
        return this.currentUNode;
    }

    public void setCurrentUNode(Unmarshallable curr) {
        this.currentUNode = curr;
    }

    public void setValidating(boolean validating) {
        this.validate = validating;
    }

    // SAX ContentHandler interface

    public void startDocument()
    throws org.xml.sax.SAXException {
        // Do nothing.
    }

    public void setDocumentLocator(org.xml.sax.Locator locator) {
        // Do nothing
    }

    public void startPrefixMapping(String prefix, String uri)
    throws org.xml.sax.SAXException {
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(
        String uri,
        String localName,
        String qName,
        org.xml.sax.Attributes attributes)
        throws org.xml.sax.SAXException {

        org.xml.sax.ContentHandler u = getCurrentUNode();
        if (u != this) {
            u.startElement(uri, localName, qName, attributes);
            return;
        }

            // The thisNodeHandled flag means only the first role-name start tag sets the id. A
            // nested or repeated role-name start tag reaching this node does nothing.
            if (localName.equals("role-name") && !thisNodeHandled) {
                int length = attributes.getLength();
                for (int i = 0; i < length; i++) {
                    String attName = attributes.getLocalName(i);
                    String attValue = attributes.getValue(i);
                    if (attName.equals("id"))
                        this.setId(attValue);
                }
                thisNodeHandled = true;
                return;
            }

    }

    public void endElement(String uri, String localName, String qName)
    throws org.xml.sax.SAXException {

        org.xml.sax.ContentHandler u = getCurrentUNode();
        if (u != this) {
            u.endElement(uri, localName, qName);
            return;
        }

        // An element with no text ends with value "" rather than null. Marshalling then writes an
        // open and close tag pair instead of an empty tag.
        if (value == null)
            value = "";
        else
            value = value.trim();
        // This hands control back to the enclosing node, so later events go to the parent. When
        // this node is the root, the parent is null and nothing changes.
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    }

    public void characters(char[] ch, int start, int length)
    throws org.xml.sax.SAXException {

        org.xml.sax.ContentHandler u = getCurrentUNode();
        if (u != this) {
            u.characters(ch, start, length);
            return;
        }

        // Chunks are appended as they arrive; endElement trims the whole text once.
        String chs = new String(ch, start, length);
        if (value == null)
            value = chs;
        else
            value = new StringBuffer(value).append(chs).toString();
    }

    public void comment(char[] ch, int start, int length)
        throws org.xml.sax.SAXException {
        // Do nothing
    }

    public void warning(org.xml.sax.SAXParseException e)
    throws org.xml.sax.SAXException {
        if (errorHandler != null)
            errorHandler.warning(e);
    }

    public void error(org.xml.sax.SAXParseException e)
    throws org.xml.sax.SAXException {
        // With validation on and no DOCTYPE seen, any error or fatal error becomes a fixed message
        // saying a DTD is required. The original exception is dropped.
        if (validate && !hasDTD)
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        if (errorHandler != null)
            errorHandler.error(e);
        else if (validate)
            throw e;
    }

    public void fatalError(org.xml.sax.SAXParseException e)
    throws org.xml.sax.SAXException {
        if (validate && !hasDTD)
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        if (errorHandler != null)
            errorHandler.fatalError(e);
    }

    // SAX LexicalHandler interface

    /**
     * Reports the start of DTD declarations, if any, and records the
     * DOCTYPE to be written out in the XML representation.
     */
    public void startDTD(String name, String publicId, String systemId)
    throws org.xml.sax.SAXException {
        // A public ID gives PUBLIC "p" "s". A system ID alone gives SYSTEM "s".
        if (name != null && !name.equals("")) {
            hasDTD = true;
            StringBuffer buff = new StringBuffer();
            boolean hasPublicId = false;
            buff.append("<!DOCTYPE ").append(name);
            if (publicId != null && !publicId.equals("")) {
                buff.append(" PUBLIC \"").append(publicId).append("\"");
                hasPublicId = true;
            }
            if (systemId != null && !systemId.equals("")) {
                if (!hasPublicId)
                    buff.append(" SYSTEM");
                buff.append(" \"").append(systemId).append("\"");
            }
            buff.append(">");
            docTypeString = buff.toString();
        }
        else {
            docTypeString = "";
        }
    }

    /**
     * Reports the end of DTD declarations.
     */
    public void endDTD() throws org.xml.sax.SAXException {
        // Do nothing
    }

    /**
     * Ignores the start of an entity.
     */
    public void startEntity(String name) throws org.xml.sax.SAXException {
    }

    /**
     * Ignores the end of an entity.
     */
    public void endEntity(String name) throws org.xml.sax.SAXException {
       }

    /**
     * Ignores the start of CDATA sections; their text is still received
     * through characters.
     */
    public void startCDATA() throws org.xml.sax.SAXException {
        // Do nothing.
    }

    /**
     * Signals the end of CDATA sections.
     */
    public void endCDATA() throws org.xml.sax.SAXException {
        // Do nothing.
    }

}
