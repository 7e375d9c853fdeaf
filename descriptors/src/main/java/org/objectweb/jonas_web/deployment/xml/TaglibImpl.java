package org.objectweb.jonas_web.deployment.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Class TaglibImpl ...
 * 
 */
public class TaglibImpl extends org.xml.sax.helpers.DefaultHandler implements
        Cloneable, Unmarshallable,
        org.xml.sax.ext.LexicalHandler, Taglib {

    /**
     * Field taglibUri
     */
    private TaglibUri taglibUri;

    /**
     * Set at most once while unmarshalling, from the first taglib-location child; later ones are
     * ignored because startElement checks for null.
     */
    private org.objectweb.jonas_web.deployment.xml.TaglibLocation taglibLocation;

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
     * Shared by every instance; set through setEntityResolver and installed on each parser that
     * unmarshal creates, only when not null.
     */
    private static EntityResolver entityResolver;

    /**
     * Shared by every instance; the error callbacks forward to it only when it is not null, and
     * otherwise drop warnings and errors silently. Errors still end a validating parse.
     */
    private static ErrorHandler errorHandler;

    /**
     * Prototype implementation of a TaglibImpl instance. If set, all new
     * instances of this class are created by cloning this prototype.
     */
    private static TaglibImpl prototype = null;

    /**
     * Sets the object used as prototype for all new instances of this class.
     * Whenever it is necessary to create a new TaglibImpl instance, that
     * instance will be created by cloning the prototype passed to this method.
     * 
     * @param newPrototype
     *            the object to use as clone.
     */
    public static void setPrototype(TaglibImpl newPrototype) {
        // The prototype is shared by all later calls to newInstance, so any state it holds is
        // carried into each new object by clone.
        TaglibImpl.prototype = newPrototype;
    }

    /**
     * Creates a new TaglibImpl instance by either instantiating this class
     * using its standard constructor, or by cloning an object that was set as
     * the prototype (using the {@link #setPrototype(TaglibImpl)} method).
     * 
     * @return the object instance created.
     */
    public static TaglibImpl newInstance() {
        try {
            if (prototype == null) {
                return new TaglibImpl();
            }
            TaglibImpl copy = (TaglibImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException e) {
            // A null result here makes unmarshal fail with a NullPointerException at its first
            // call on the new object.
            return null;
        }
    }
    // ----------------/
    // - Constructors -/
    // ----------------/

    /**
     * Class TaglibImpl constructor
     */
    public TaglibImpl() {
        super();
        this.idSet = false;
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        // The map starts empty so marshalling writes no xmlns attributes unless prefix mappings
        // were seen while parsing.
        this.namespaceMappings = new HashMap();
    } // -- org.objectweb.jonas_web.deployment.xml.TaglibImpl()

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * Method getTaglibUri.
     * 
     * @return the value of field 'taglibUri'.
     */
    public TaglibUri getTaglibUri() {
        return this.taglibUri;
    } // -- TaglibUri getTaglibUri()

    /**
     * Method setTaglibUri.
     * 
     * @param taglibUri
     *            the value of field 'taglibUri'.
     */
    public void setTaglibUri(final TaglibUri taglibUri) {
        this.taglibUri = taglibUri;
    } // -- void setTaglibUri(org.objectweb.jonas_web.deployment.xml.TaglibUri)

    /**
     * Method getTaglibLocation.
     * 
     * @return the value of field 'TaglibLocation'.
     */
    public org.objectweb.jonas_web.deployment.xml.TaglibLocation getTaglibLocation() {
        return this.taglibLocation;
    } // -- org.objectweb.jonas_web.deployment.xml.TaglibLocation
      // getTaglibLocation()

    /**
     * Method setTaglibLocation.
     * 
     * @param taglibLocation
     *            the value of field 'taglibLocation'.
     */
    public void setTaglibLocation(org.objectweb.jonas_web.deployment.xml.TaglibLocation taglibLocation) {
        this.taglibLocation = taglibLocation;
    } // -- void
      // setTaglibLocation(org.objectweb.jonas_web.deployment.xml.TaglibLocation)

    /**
     * Method getId.
     * 
     * @return the value of field 'id'.
     */
    public java.lang.String getId() {
        return this.id;
    } // -- java.lang.String getId()

    /**
     * Method setId.
     * 
     * @param id
     *            the value of field 'id'.
     */
    public void setId(final java.lang.String id) {
        this.id = id;
        // The id attribute is written only after setId, and only when the id is not null.
        this.idSet = true;
    } // -- void setId(java.lang.String)

    /**
     * Method setDocType. Sets the DOCTYPE declaration written when
     * marshalling.
     * 
     * @param name
     * @param publicId
     * @param systemId
     */
    public void setDocType(java.lang.String name, java.lang.String publicId,
            java.lang.String systemId) {
        try {
            // The DOCTYPE text is built the same way whether it comes from parsing or from this
            // call, so a name that is null or empty clears it.
            this.startDTD(name, publicId, systemId);
        } catch (org.xml.sax.SAXException e) {
            // should never happen
        }
    }

    public void setOutputEncoding(java.lang.String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    /**
     * Method marshal
     * 
     * 
     * 
     * @param output
     */
    public void marshal(final java.io.File output)
            throws java.io.IOException {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new java.io.FileOutputStream(output));
    }

    /**
     * Method marshal
     * 
     * 
     * 
     * @param output
     */
    public void marshal(final java.io.OutputStream output)
            throws java.io.IOException {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new java.io.OutputStreamWriter(output, outputEncoding != null ? outputEncoding : "UTF-8"));
    } // -- void marshal(java.io.OutputStream)

    /**
     * Method marshal
     * 
     * 
     * 
     * @param output
     */
    public void marshal(final java.io.Writer output)
            throws java.io.IOException {
        // The encoding in the declaration only labels the output; the Writer alone decides how
        // characters become bytes.
        output.write("<?xml version=\"1.0\" ");
        if (this.outputEncoding != null) {
            output.write("encoding=\"");
            output.write(this.outputEncoding);
            output.write("\"?>\n\n");
        } else {
            output.write("encoding=\"UTF-8\"?>\n\n");
        }
        // With no DOCTYPE this writes an empty string, leaving a blank line between the
        // declaration and the root element.
        output.write(this.docTypeString);
        output.write("\n");
        writeXMLRepresentation(output, "");
        output.flush();
        // The writer is closed here, so a caller cannot write more to it after marshalling.
        output.close();
    } // -- void marshal(java.io.Writer)

    /**
     * Method writeXMLRepresentation
     * 
     * 
     * 
     * @param out
     * @param indent
     */
    protected void writeXMLRepresentation(java.io.Writer out, String indent)
            throws java.io.IOException {
        out.write(indent);
        out.write("<taglib");
        // Each prefix seen during parsing is written back; the empty prefix becomes a default
        // xmlns declaration.
        java.util.Iterator i = this.namespaceMappings.keySet().iterator();
        while (i.hasNext()) {
            String prefix = (String) i.next();
            String uri = (String) this.namespaceMappings.get(prefix);
            out.write(" xmlns");
            // trim() means a prefix made only of spaces is also written as the default namespace.
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(uri);
            out.write("\"\n        ");
        }
        // Double quotes, ampersands and less-than signs are escaped in the id.
        if (this.idSet && this.id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(this.id));
            out.write("\"");
        }
        out.write(">");
        out.write("\n");
        // The casts assume the children are the Impl classes; a child of another Taglib type set
        // through a setter throws ClassCastException.
        if (this.taglibUri != null) {
            ((TaglibUriImpl) this.taglibUri).writeXMLRepresentation(out,
                    (new StringBuffer(indent)).append("  ").toString());
        }
        if (this.taglibLocation != null) {
            ((TaglibLocationImpl) this.taglibLocation)
                    .writeXMLRepresentation(out, (new StringBuffer(
                            indent)).append("  ").toString());
        }
        // The closing tag uses the same indent as the opening tag, and children are nested two
        // spaces deeper.
        out.write(indent);
        out.write("</taglib>\n");
    }

    /**
     * Escape attribute value
     * 
     * @param dirty
     *            The value of the attribute, possibly containing &quot;
     * @return A String where &quot; has been replaced by an entity
     */
    private String escapeAttributeValue(String dirty) {
        char currentChar;
        String clean = dirty;

        // The loop rescans the rebuilt string; the replacement has no quote, so it ends. For
        // example, a"b becomes a&quot;b.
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
     * Escape text value
     * 
     * @param dirty
     *            The value of the text, possibly containing &lt; &gt; &amp;
     * @return A String where &lt; &gt; &amp; have been replaced by entities
     */
    private String escapeTextValue(String dirty) {
        char currentChar;
        String clean = dirty;

        // Each replacement contains no angle bracket, so the rescan moves past it. For example,
        // a<b becomes a&lt;b.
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
     *            the entity resolver to use.
     */
    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    } // -- setEntityResolver

    /**
     * Sets the error handler to be used during XML parsing by all new instances
     * of this class.
     * 
     * @param handler
     *            the error handler to use.
     */
    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    } // -- setErrorHandler

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param input
     *            ,XML document being read
     * @returns the newly created object
     */
    public static Taglib unmarshal(final java.io.File input)
            throws java.io.IOException {
        return unmarshal(new InputSource(new FileInputStream(input)), false);
    }

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param input
     *            ,XML document being read
     * @param validate
     *            ,check whether XML is valid
     * @returns the newly created object
     */
    public static Taglib unmarshal(final java.io.File input,
            final boolean validate) throws java.io.IOException {
        return unmarshal(new InputSource(new FileInputStream(input)), validate);
    }

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param input
     *            ,XML document being read
     * @returns the newly created object
     */
    public static Taglib unmarshal(final java.io.InputStream input)
            throws java.io.IOException {
        return unmarshal(new InputSource(input), false);
    }

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param input
     *            ,XML document being read
     * @param validate
     *            ,check whether XML is valid
     * @returns the newly created object
     */
    public static Taglib unmarshal(final java.io.InputStream input,
            final boolean validate) throws java.io.IOException {
        return unmarshal(new InputSource(input), validate);
    }

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     *            ,XML document being read
     * @returns the newly created object
     */
    public static Taglib unmarshal(final java.io.Reader reader)
            throws java.io.IOException {
        return unmarshal(reader, false);
    }

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     *            ,XML document being read
     * @param validating
     *            ,check whether XML is valid
     * @returns the newly created object
     */
    public static Taglib unmarshal(final java.io.Reader reader,
            boolean validating)
            throws java.io.IOException {
        return unmarshal(new InputSource(reader), validating);
    }

    private static Taglib unmarshal(final InputSource source,
            boolean validating)
            throws java.io.IOException {
        // A fresh handler per call, so parse state such as thisNodeHandled starts clean, unless
        // the prototype carries state.
        TaglibImpl desc = newInstance();
        desc.setValidating(validating);
        // IMPORTANT:
        // we need to set the unmarshal UNode to this class, otherwise the SAX
        // handlers that are implmented here will not get called!
        desc.setCurrentUNode(desc);
        // A null parent marks this object as the root, so its endElement gives control back to
        // nobody.
        desc.setParentUNode(null);
        XMLReader parser = null;
        // The org.xml.sax.driver system property can choose another SAX driver; the default needs
        // Xerces on the classpath.
        String saxDriverClass = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(saxDriverClass);
            // External entities are turned off, so validation cannot pull a DTD through an
            // external reference unless the entity resolver provides it.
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
                // The resolver is shared and static, so changing it affects later parses in every
                // thread.
                parser.setEntityResolver(entityResolver);
            }
            // This instance's error methods receive parse errors, so the DTD check can run before
            // they are forwarded to the shared handler.
            parser.setErrorHandler(desc);
            // The lexical handler property gives startDTD, which sets hasDTD and records the
            // DOCTYPE for marshalling.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler",
                    desc);
            parser.setContentHandler(desc);
        } catch (org.xml.sax.SAXException e) {
            throw new IOException("Could not load XML parser: "
                    + e.getMessage());
        }


        // Turn validation on or off as requested.
        try {
            // Setting this feature can throw SAXNotRecognizedException, a SAXException, which then
            // surfaces as a parse IOException.
            parser.setFeature("http://xml.org/sax/features/validation",
                    validating);
            // forward the call to the parsing machinery, any encountered
            // SAXException is forwarded as IOException
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            // With prefixes off, attribute local names arrive without xmlns entries, and mappings
            // come only through startPrefixMapping.
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes",
                    false);
            parser.parse(source);
        } catch (org.xml.sax.SAXException e) {
            // Only the message is kept; the original SAXException and its line position are not
            // chained.
            throw new IOException("Error parsing XML document: "
                    + e.getMessage());
        }
        return desc;
    }

    /**
     * getParentUNode
     * 
     * 
     * 
     * @return Unmarshallable
     */
    public Unmarshallable getParentUNode() {
        return this.parentUNode;
    } // -- Unmarshallable getParentUNode()

    /**
     * Informs the Unmarshallable class of a parent Unmarshallable object
     * 
     * @param UNode
     *            the parent Unmarshallable object
     */
    public void setParentUNode(
            Unmarshallable UNode) {
        this.parentUNode = UNode;
    } // -- void setParentUNode()

    /**
     * getCurrentUNode
     * 
     * 
     * 
     * @return Unmarshallable
     */
    public Unmarshallable getCurrentUNode() {
        return this.currentUNode;
    } // -- Unmarshallable getCurrentUNode()

    /**
     * Informs the Unmarshallable class of the current Unmarshallable object
     * 
     * @param UNode
     *            the current Unmarshallable object
     */
    public void setCurrentUNode(Unmarshallable UNode) {
        this.currentUNode = UNode;
    } // -- void setCurrentUNode()

    /**
     * setValidating
     * 
     * @param validate
     */
    public void setValidating(boolean validate) {
        this.validate = validate;
    } // -- void setValidating()

    // Methods from org.xml.sax.ContentHandler
    /**
     * startDocument
     */
    public void startDocument() throws org.xml.sax.SAXException {
    } // -- void startDocument()

    /**
     * Not used.
     */
    public void setDocumentLocator(org.xml.sax.Locator locator) {
    } // -- void setDocumentLocator()

    /**
     * Receive notification of the start of a Namespace mapping.
     */
    public void startPrefixMapping(String prefix, String uri)
            throws org.xml.sax.SAXException {
        // Mappings from every element go into one map, so a prefix declared twice keeps the last
        // URI.
        this.namespaceMappings.put(prefix, uri);
    } // -- void startPrefixMapping()

    /**
     * Receive notification of the start of an XML element.
     */
    public void startElement(java.lang.String namespaceURI,
            java.lang.String localName, java.lang.String rawName,
            Attributes atts) throws org.xml.sax.SAXException {
        // While a child handler is active, every event goes to it until its endElement gives
        // control back.
        org.xml.sax.ContentHandler _handler = getCurrentUNode();
        if (_handler != this) {
            _handler.startElement(namespaceURI, localName, rawName, atts);
            return;
        }
        // thisNodeHandled limits attribute reading to the first taglib element; later ones are
        // ignored.
        if (localName.equals("taglib") && (!this.thisNodeHandled)) {
            int size = atts.getLength();
            for (int index = 0; index < size; index++) {
                String name = atts.getLocalName(index);
                String value = atts.getValue(index);
                // Attributes other than id are ignored.
                if (name.equals("id")) {
                    this.setId(value);
                }
            }
            this.thisNodeHandled = true;
        } else if (localName.equals("taglib-uri") && (this.taglibUri == null)) {
            TaglibUriImpl newHandler = TaglibUriImpl.newInstance();
            // The parent is set to this object, because getCurrentUNode returns this here.
            newHandler.setParentUNode(getCurrentUNode());
            newHandler.setCurrentUNode(newHandler);
            // The switch happens before the child sees its start tag, so the nested events that
            // follow go to the child.
            this.setCurrentUNode(newHandler);
            // The child reads its own start tag so that it records its id attribute.
            newHandler.startElement(namespaceURI, localName, rawName, atts);
            this.taglibUri = newHandler;
        } else if (localName.equals("taglib-location")
                && (this.taglibLocation == null)) {
            org.objectweb.jonas_web.deployment.xml.TaglibLocationImpl newHandler = org.objectweb.jonas_web.deployment.xml.TaglibLocationImpl.newInstance();
            newHandler.setParentUNode(getCurrentUNode());
            newHandler.setCurrentUNode(newHandler);
            this.setCurrentUNode(newHandler);
            newHandler.startElement(namespaceURI, localName, rawName, atts);
            this.taglibLocation = newHandler;
        }
    } // -- void startElement(java.lang.String,...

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
        // For the root, the parent is null and nothing changes; for a nested taglib, control goes
        // back to the parent.
        Unmarshallable parentUNode = getCurrentUNode().getParentUNode();
        if (parentUNode != null) {
            parentUNode.setCurrentUNode(parentUNode);
        }

    } // -- void endElement(java.lang.String, java....

    /**
     * characters
     */
    public void characters(char[] chars, int start, int length)
            throws org.xml.sax.SAXException {
        org.xml.sax.ContentHandler _handler = getCurrentUNode();
        if (_handler != this) {
            _handler.characters(chars, start, length);
            return;
        }
        // The result is dropped: text directly inside taglib is not kept.
        new String(chars, start, length).trim();

    } // -- void characters(char[], int, int)

    /**
     * comment
     */
    public void comment(char[] chars, int start, int length)
            throws org.xml.sax.SAXException {
        // Comments are ignored
    } // -- void comment(char[], int, int)

    // Methods from org.xml.sax.ErrorHandler
    /**
     * Forwards a warning to the error handler, if one is set.
     */
    public void warning(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    } // -- void warning()

    /**
     * Fails if validation is turned on without a DTD, otherwise forwards the
     * error to the error handler, if one is set.
     */
    public void error(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
        // When validating without a DOCTYPE, every recoverable error stops the parse with this
        // message instead of the parser's own.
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
    } // -- void error()

    /**
     * fatalError
     */
    public void fatalError(org.xml.sax.SAXParseException exception)
            throws org.xml.sax.SAXException {
        // The same check as in error, so a fatal error is reported as a missing DTD when
        // validating without a DOCTYPE.
        if (this.validate && (!this.hasDTD)) {
            throw new org.xml.sax.SAXException(
                    "Validation is turned on, but no DTD has been specified in "
                            + "the input XML document. Please supply a DTD " +
                            "through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    } // -- void fatalError()

    /**
     * startDTD
     */
    public void startDTD(java.lang.String name, java.lang.String publicId,
            java.lang.String systemId) throws org.xml.sax.SAXException {
        // An empty or null name clears the recorded DOCTYPE, so marshal writes none.
        if ((name != null) && (!name.equals(""))) {
            this.hasDTD = true;
            StringBuffer buffer = new StringBuffer();
            boolean hasPublicID = false;
            buffer.append("<!DOCTYPE ").append(name);
            // A public id already brings the PUBLIC keyword, so SYSTEM is written only when the
            // system id stands alone.
            if ((publicId != null) && (!publicId.equals(""))) {
                buffer.append(" PUBLIC \"").append(publicId).append("\"");
                hasPublicID = true;
            }
            if ((systemId != null) && (!systemId.equals(""))) {
                if (!hasPublicID) {
                    buffer.append(" SYSTEM");
                }
                // For example, name x and system id y with no public id give <!DOCTYPE x SYSTEM
                // "y">.
                buffer.append(" \"").append(systemId).append("\"");
            }
            buffer.append(">");
            this.docTypeString = buffer.toString();
        } else {
            this.docTypeString = "";
        }
    } // -- void startDTD()

    /**
     * endDTD
     */
    public void endDTD() throws org.xml.sax.SAXException {
    } // -- void endDTD()

    /**
     * startEntity
     */
    public void startEntity(java.lang.String name)
            throws org.xml.sax.SAXException {
    } // -- void startEntity()

    /**
     * endEntity
     */
    public void endEntity(java.lang.String name)
            throws org.xml.sax.SAXException {
    } // -- void endEntity()

    /**
     * startCDATA
     */
    public void startCDATA() throws org.xml.sax.SAXException {
    } // -- void startCDATA()

    /**
     * endCDATA
     */
    public void endCDATA() throws org.xml.sax.SAXException {
    } // -- void endCDATA()

}
