package org.objectweb.jonas_web.deployment.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Class TaglibLocationImpl.
 * 
 */
public class TaglibLocationImpl extends org.xml.sax.helpers.DefaultHandler
        implements Cloneable,
        Unmarshallable, LexicalHandler,
        org.objectweb.jonas_web.deployment.xml.TaglibLocation {
    // --------------------------/
    // - Class/Member Variables -/
    // --------------------------/

    /**
     * Field value
     */
    private java.lang.String value;

    /**
     * Field valueSet
     */
    private boolean valueSet;

    /**
     * Field id
     */
    private java.lang.String id;

    /**
     * Field idSet
     */
    private boolean idSet;

    /**
     * Field docTypeString
     */
    private java.lang.String docTypeString;

    /**
     * Field outputEncoding
     */
    private java.lang.String outputEncoding;

    // Members used for unmarshalling
    /** Current UNode while unmarshalling an XML object */
    private Unmarshallable currentUNode;

    /** Parent UNode while unmarshalling an XML object */
    private Unmarshallable parentUNode;

    /** Indicates whether this Unmarshallable handles current XML node */
    private boolean thisNodeHandled = false;

    /** A flag that indicates whether a DTD has been declared */
    private boolean hasDTD;

    /** This flag indicates whether validation is turned on during unmarshalling */
    private boolean validate;

    /** The XML namespaces, with namespace prefixes as keys */
    private java.util.Map namespaceMappings;

    /**
     * Shared by every instance and applied to each new parser only when it is not null.
     */
    private static EntityResolver entityResolver;

    /**
     * Shared by every instance; without it, warnings and errors are dropped unless validating
     * without a DTD. Errors still end a validating parse.
     */
    private static ErrorHandler errorHandler;

    /**
     * Prototype implementation of a TaglibLocationImpl instance. If set, all
     * new instances of this class are created by cloning this prototype.
     */
    private static TaglibLocationImpl prototype = null;

    /**
     * Sets the object used as prototype for all new instances of this class.
     * Whenever it is necessary to create a new TaglibLocationImpl instance,
     * that instance will be created by cloning the prototype passed to this
     * method.
     * 
     * @param newPrototype
     *            the object to use as clone.
     */
    public static void setPrototype(TaglibLocationImpl newPrototype) {
        // Later calls to newInstance clone this object, copying any value or id it holds into each
        // new instance.
        TaglibLocationImpl.prototype = newPrototype;
    }

    /**
     * Creates a new TaglibLocationImpl instance by either instantiating this
     * class using its standard constructor, or by cloning an object that was
     * set as the prototype (using the {@link #setPrototype(TaglibLocationImpl)}
     * method).
     * 
     * @return the object instance created.
     */
    public static TaglibLocationImpl newInstance() {
        try {
            if (prototype == null) {
                return new TaglibLocationImpl();
            }
            TaglibLocationImpl copy = (TaglibLocationImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException e) {
            // A null result makes unmarshal, and TaglibImpl's startElement, fail with a
            // NullPointerException.
            return null;
        }
    }
    // ----------------/
    // - Constructors -/
    // ----------------/

    public TaglibLocationImpl() {
        super();
        this.valueSet = false;
        this.idSet = false;
        // An empty DOCTYPE string means marshal writes only a blank line where a DOCTYPE would go.
        this.docTypeString = new String();
        this.hasDTD = false;
        this.validate = false;
        this.namespaceMappings = new HashMap();
    }

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * Method getValue.
     * 
     * @return the value of field 'value'.
     */
    public java.lang.String getValue() {
        return this.value;
    }

    /**
     * Method setValue.
     * 
     * @param value
     *                the value of field 'value'.
     */
    public void setValue(final java.lang.String value) {
        this.value = value;
        // valueSet is set but not read by marshalling, which checks whether value is null instead.
        this.valueSet = true;
    }

    /**
     * Method getId.
     * 
     * @return the value of field 'id'.
     */
    public java.lang.String getId() {
        return this.id;
    }

    /**
     * Method setId.
     * 
     * @param id
     *                the value of field 'id'.
     */
    public void setId(final java.lang.String id) {
        this.id = id;
        // The id attribute is written only after setId, and only when the id is not null.
        this.idSet = true;
    }

    /**
     * Method setDocType. Sets the DOCTYPE declaration written when
     * marshalling.
     */
    public void setDocType(java.lang.String name, java.lang.String publicId,
            java.lang.String systemId) {
        try {
            this.startDTD(name, publicId, systemId);
        } catch (org.xml.sax.SAXException e) {
            // should never happen
        }
    }

    public void setOutputEncoding(java.lang.String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    /**
     * Method marshal.
     * 
     * @param output
     */
    public void marshal(final java.io.File output)
            throws java.io.IOException {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new java.io.FileOutputStream(output));
    }

    /**
     * Method marshal.
     * 
     * @param output
     */
    public void marshal(final java.io.OutputStream output)
            throws java.io.IOException {
        marshal(new java.io.OutputStreamWriter(output, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    // -- void marshal(java.io.OutputStream)
    /**
     * Method marshal.
     * 
     * @param output
     */
    public void marshal(final java.io.Writer output)
            throws java.io.IOException {
        output.write("<?xml version=\"1.0\" ");
        if (this.outputEncoding != null) {
            output.write("encoding=\"");
            output.write(this.outputEncoding);
            output.write("\"?>\n\n");
        } else {
            output.write("encoding=\"UTF-8\"?>\n\n");
        }
        output.write(this.docTypeString);
        output.write("\n");
        writeXMLRepresentation(output, "");
        output.flush();
        // Closing the writer here also closes any stream that the caller passed in.
        output.close();
    }

    // -- void marshal(java.io.Writer)
    /**
     * Method writeXMLRepresentation.
     * 
     * @param out
     * @param indent
     */
    protected void writeXMLRepresentation(java.io.Writer out, String indent)
            throws java.io.IOException {
        out.write(indent);
        out.write("<taglib-location");
        java.util.Iterator i = this.namespaceMappings.keySet().iterator();
        while (i.hasNext()) {
            String prefix = (String) i.next();
            String uri = (String) this.namespaceMappings.get(prefix);
            out.write(" xmlns");
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(uri);
            out.write("\"\n        ");
        }
        if (this.idSet && this.id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(this.id));
            out.write("\"");
        }
        // An empty string still gives a start and end tag pair; only null gives the self-closing
        // form.
        if (this.getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(this.getValue()));
            out.write("</taglib-location>\n");
        } else {
            out.write("/>\n");
        }
    }

    /**
     * Escape attribute value.
     * 
     * @param dirty
     *                The value of the attribute, possibly containing &quot;
     * @return A String where &quot; has been replaced by an entity
     */
    private String escapeAttributeValue(String dirty) {
        char currentChar;
        String clean = dirty;

        // search and escape all occurences of "
        for (int i = 0; i < clean.length(); i++) {
            currentChar = clean.charAt(i);
            if (currentChar == '"') {
                clean = new StringBuffer(clean.substring(0, i)).append(
                        "&quot;").append(clean.substring(i + 1)).toString();
            } else if (currentChar == '<') {
                clean = new StringBuffer(clean.substring(0, i)).append(
                        "&lt;").append(clean.substring(i + 1)).toString();
            } else if (currentChar == '&') {
                clean = new StringBuffer(clean.substring(0, i)).append(
                        "&amp;").append(clean.substring(i + 1)).toString();
            }
        }
        return clean;
    }

    /**
     * Escape text value.
     * 
     * @param dirty
     *                The value of the text, possibly containing &lt; &gt; &amp;
     * @return A String where &lt; &gt; &amp; have been replaced by entities
     */
    private String escapeTextValue(String dirty) {
        char currentChar;
        String clean = dirty;

        // search and escape all occurences of <, > and &
        for (int i = 0; i < clean.length(); i++) {
            currentChar = clean.charAt(i);
            if (currentChar == '<') {
                clean = new StringBuffer(clean.substring(0, i)).append("&lt;")
                        .append(clean.substring(i + 1)).toString();
            } else if (currentChar == '>') {
                clean = new StringBuffer(clean.substring(0, i)).append("&gt;")
                        .append(clean.substring(i + 1)).toString();
            } else if (currentChar == '&') {
                clean = new StringBuffer(clean.substring(0, i)).append("&amp;")
                        .append(clean.substring(i + 1)).toString();
            }
        }

        return clean;
    }

    /**
     * Sets the entity resolver to be used during XML parsing by all new
     * instances of this class.
     * 
     * @param resolver
     *                the entity resolver to use.
     */
    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    // -- setEntityResolver
    /**
     * Sets the error handler to be used during XML parsing by all new
     * instances of this class.
     * 
     * @param handler
     *                the error handler to use.
     */
    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    // -- setErrorHandler
    /**
     * Method unmarshal.
     * 
     * @param input,
     *                XML document being read
     * @return the newly created object
     */
    public static TaglibLocation unmarshal(final java.io.File input)
            throws java.io.IOException {
        return unmarshal(new InputSource(new FileInputStream(input)), false);
    }

    /**
     * Method unmarshal.
     * 
     * @param input,
     *                XML document being read
     * @param validate,
     *                check whether XML is valid
     * @return the newly created object
     */
    public static TaglibLocation unmarshal(final java.io.File input,
            final boolean validate) throws java.io.IOException {
        return unmarshal(new InputSource(new FileInputStream(input)), validate);
    }

    /**
     * Method unmarshal.
     * 
     * @param input,
     *                XML document being read
     * @return the newly created object
     */
    public static TaglibLocation unmarshal(final java.io.InputStream input)
            throws java.io.IOException {
        return unmarshal(new InputSource(input), false);
    }

    /**
     * Method unmarshal.
     * 
     * @param input,
     *                XML document being read
     * @param validate,
     *                check whether XML is valid
     * @return the newly created object
     */
    public static TaglibLocation unmarshal(final java.io.InputStream input,
            final boolean validate) throws java.io.IOException {
        return unmarshal(new InputSource(input), validate);
    }

    /**
     * Method unmarshal.
     * 
     * @param reader,
     *                XML document being read
     * @return the newly created object
     */
    public static TaglibLocation unmarshal(final java.io.Reader reader)
            throws java.io.IOException {
        return unmarshal(reader, false);
    }

    /**
     * Method unmarshal.
     * 
     * @param reader,
     *                XML document being read
     * @param validating,
     *                check whether XML is valid
     * @return the newly created object
     */
    public static TaglibLocation unmarshal(final java.io.Reader reader,
            boolean validating) throws java.io.IOException {
        return unmarshal(new InputSource(reader), validating);
    }

    private static TaglibLocation unmarshal(final InputSource source,
            boolean validating) throws java.io.IOException {
        // A fresh instance keeps value from adding text from earlier parses, unless a prototype
        // with a value was set.
        TaglibLocationImpl desc = newInstance();
        desc.setValidating(validating);
        // IMPORTANT:
        // we need to set the unmarshal UNode to this class, otherwise the SAX
        // handlers that are implmented here will not get called!
        desc.setCurrentUNode(desc);
        // As the root, endElement has no parent to give control back to.
        desc.setParentUNode(null);
        XMLReader parser = null;
        String saxDriverClass = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(saxDriverClass);
            // With external entities off, a DOCTYPE's external subset is not loaded unless the
            // resolver supplies it.
            parser.setFeature(
                    "http://xml.org/sax/features/external-general-entities",
                    false);
            parser.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities",
                    false);
            parser.setFeature(
                    "http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            // register this object as SAX handler; use the entity resolver
            // if one was defined
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            // Errors go through this instance first so the missing DTD check runs.
            parser.setErrorHandler(desc);
            parser.setProperty("http://xml.org/sax/properties/lexical-handler",
                    desc);
            parser.setContentHandler(desc);
        } catch (org.xml.sax.SAXException e) {
            throw new IOException("Could not load XML parser: "
                    + e.getMessage());
        }


        // Turn validation on or off as requested.
        try {
            // An unsupported feature raises a SAXException, which is reported as a parse failure.
            parser.setFeature("http://xml.org/sax/features/validation",
                    validating);

            // forward the call to the parsing machinery, any encountered
            // SAXException is forwarded as IOException
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes",
                    false);
            parser.parse(source);
        } catch (org.xml.sax.SAXException e) {
            throw new IOException("Error parsing XML document: "
                    + e.getMessage());
        }
        return desc;
    }

    /**
     * Method getParentUNode.
     * 
     * @return Unmarshallable
     */
    public Unmarshallable getParentUNode() {
        return this.parentUNode;
    }

    // -- Unmarshallable getParentUNode()
    /**
     * Informs the Unmarshallable class of a parent Unmarshallable object.
     * 
     * @param UNode
     *                the parent Unmarshallable object
     */
    public void setParentUNode(
            Unmarshallable UNode) {
        this.parentUNode = UNode;
    }

    // -- void setParentUNode()
    /**
     * Method getCurrentUNode.
     * 
     * @return Unmarshallable
     */
    public Unmarshallable getCurrentUNode() {
        return this.currentUNode;
    }

    // -- Unmarshallable getCurrentUNode()
    /**
     * Informs the Unmarshallable class of the current Unmarshallable object.
     * 
     * @param UNode
     *                the current Unmarshallable object
     */
    public void setCurrentUNode(
            Unmarshallable UNode) {
        this.currentUNode = UNode;
    }

    // -- void setCurrentUNode()
    /**
     * setValidating.
     * 
     * @param validate
     */
    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    // -- void setValidating()

    // Methods from org.xml.sax.ContentHandler
    /**
     * startDocument.
     * 
     * @throws org.xml.sax.SAXException
     */
    public void startDocument() throws org.xml.sax.SAXException {
    }

    // -- void startDocument()
    /**
     * Not used.
     */
    public void setDocumentLocator(org.xml.sax.Locator locator) {
    }

    // -- void setDocumentLocator()
    /**
     * Receive notification of the start of a Namespace mapping.
     */
    public void startPrefixMapping(String prefix, String uri)
            throws org.xml.sax.SAXException {
        this.namespaceMappings.put(prefix, uri);
    }

    // -- void startPrefixMapping()
    /**
     * Receive notification of the start of an XML element.
     */
    public void startElement(java.lang.String namespaceURI,
            java.lang.String localName, java.lang.String rawName,
            Attributes atts) throws org.xml.sax.SAXException {
        org.xml.sax.ContentHandler _handler = getCurrentUNode();
        if (_handler != this) {
            _handler.startElement(namespaceURI, localName, rawName, atts);
            return;
        }
        // Only the first matching start tag sets the id; nested elements of any other name are
        // ignored, but their text still reaches characters.
        if (localName.equals("taglib-location") && (!this.thisNodeHandled)) {
            int size = atts.getLength();
            for (int index = 0; index < size; index++) {
                String name = atts.getLocalName(index);
                String value = atts.getValue(index);
                if (name.equals("id")) {
                    this.setId(value);
                }
            }
            this.thisNodeHandled = true;
        }
    }

    // -- void startElement(java.lang.String,...
    /**
     * Receive notification of the end of an XML element.
     */
    public void endElement(java.lang.String namespaceURI,
            java.lang.String localName, java.lang.String rawName)
            throws org.xml.sax.SAXException {
        org.xml.sax.ContentHandler _handler = getCurrentUNode();
        if (_handler != this) {
            _handler.endElement(namespaceURI, localName, rawName);
            return;
        }
        // an element without text content gets an empty value
        if (value == null) {
            // After parsing, a present element always has a non-null value, so marshal writes an
            // open and close pair rather than a self-closing tag.
            value = "";
        } else {
            value = value.trim();
        }

        // When nested, control goes back to the parent that created this handler, so later events
        // go there again.
        Unmarshallable parentUNode = getCurrentUNode().getParentUNode();
        if (parentUNode != null) {
            parentUNode.setCurrentUNode(parentUNode);
        }
    }

    // -- void endElement(java.lang.String, java....
    /**
     * characters.
     */
    public void characters(char[] chars, int start, int length)
            throws org.xml.sax.SAXException {
        org.xml.sax.ContentHandler _handler = getCurrentUNode();
        if (_handler != this) {
            _handler.characters(chars, start, length);
            return;
        }
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String str = new String(chars, start, length);

        if (value == null) {
            value = str;
        } else {
            value = new StringBuffer(value).append(str).toString();
        }

    }

    // -- void characters(char[], int, int)
    /**
     * comment.
     */
    public void comment(char[] chars, int start, int length)
            throws org.xml.sax.SAXException {
        // Comments are ignored
    }

    // -- void comment(char[], int, int)

    // Methods from org.xml.sax.ErrorHandler
    /**
     * Forwards a warning to the error handler, if one is set.
     */
    public void warning(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }

    // -- void warning()
    /**
     * Fails if validation is turned on without a DTD, otherwise forwards the
     * error to the error handler, if one is set.
     */
    public void error(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
        // Validating without a DOCTYPE turns every recoverable error into this fixed message.
        if (this.validate && (!this.hasDTD)) {
            throw new org.xml.sax.SAXException(
                    "Validation is turned on, but no DTD has been specified in "
                            + "the input XML document. Please supply a DTD " +
                            "through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (this.validate) {
            throw exception;
        }
    }

    // -- void error()
    /**
     * fatalError.
     */
    public void fatalError(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
        // A fatal error while validating without a DOCTYPE is reported as a missing DTD.
        if (this.validate && (!this.hasDTD)) {
            throw new org.xml.sax.SAXException(
                    "Validation is turned on, but no DTD has been specified in "
                            + "the input XML document. Please supply a DTD " +
                            "through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }

    // -- void fatalError()
    /**
     * startDTD.
     */
    public void startDTD(java.lang.String name, java.lang.String publicId,
            java.lang.String systemId) throws org.xml.sax.SAXException {
        // A null or empty name resets the DOCTYPE to nothing and leaves hasDTD as it was.
        if ((name != null) && (!name.equals(""))) {
            this.hasDTD = true;
            StringBuffer buffer = new StringBuffer();
            boolean hasPublicID = false;
            buffer.append("<!DOCTYPE ").append(name);
            if ((publicId != null) && (!publicId.equals(""))) {
                buffer.append(" PUBLIC \"").append(publicId).append("\"");
                hasPublicID = true;
            }
            if ((systemId != null) && (!systemId.equals(""))) {
                // SYSTEM goes only before a system id that has no public id in front of it. For
                // example, public id p and system id s give PUBLIC "p" "s".
                if (!hasPublicID) {
                    buffer.append(" SYSTEM");
                }
                buffer.append(" \"").append(systemId).append("\"");
            }
            buffer.append(">");
            this.docTypeString = buffer.toString();
        } else {
            this.docTypeString = "";
        }
    }

    // -- void startDTD()
    /**
     * endDTD.
     */
    public void endDTD() throws org.xml.sax.SAXException {
    }

    // -- void endDTD()
    /**
     * startEntity.
     */
    public void startEntity(java.lang.String name)
            throws org.xml.sax.SAXException {
    }

    // -- void startEntity()
    /**
     * endEntity.
     */
    public void endEntity(java.lang.String name)
            throws org.xml.sax.SAXException {
    }

    // -- void endEntity()
    /**
     * startCDATA.
     */
    public void startCDATA() throws org.xml.sax.SAXException {
    }

    // -- void startCDATA()
    /**
     * endCDATA.
     */
    public void endCDATA() throws org.xml.sax.SAXException {
    }
    // -- void endCDATA()
}
