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
 * Class which maps the following XML structure: &lt;!ELEMENT res-sharing-scope
 * (#PCDATA)&gt; Class used to unmarshall XML documents conforming to the
 * structure outlined above.
 */
public class ResSharingScopeImpl extends DefaultHandler implements Cloneable,
        Unmarshallable, LexicalHandler, ResSharingScope {
    /**
     * value of the #PCDATA in the element.
     */
    private String value;

    /**
     * True once the value of the #PCDATA has been set.
     */
    private boolean zeus_ValueSet;

    /**
     * value of attribute named id.
     */
    private String id;

    /**
     * True once the value of the attribute id has been set.
     */
    private boolean zeus_IdSet;

    /**
     * The DOCTYPE declaration, as specified in the setDocType method. This
     * String is output at the top of an XML document when this object is used
     * to marshal a model object to an XML document.
     */
    private String docTypeString;

    /**
     * The value to be used for the Character Encoding attribute of marshalled
     * objects when they are output as an XML document.
     */
    private String outputEncoding;

    /**
     * Unmarshallable object that currently is returning
     * <code>Unmarshallable</code> events. This handler filters-out events for
     * non-current objects and allows them to be processed independently.
     */
    private Unmarshallable zeus_currentUNode;

    /**
     * Unmarshallable object that created the current Unmarshallable object by
     * means of a &lt;class init=... construct.
     */
    private Unmarshallable zeus_parentUNode;

    /**
     * Boolean indicating that this node has been handled by a parent. This
     * boolean is used to deal with recursive nodes.
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * True only if the input document contains a DTD.
     */
    private boolean hasDTD;

    /**
     * True only if validation is turned on.
     */
    private boolean validate;

    /**
     * Map from namespace prefixes to namespaces URLs. These mappings are
     * accumulated during parsing.
     */
    private Map namespaceMappings;

    /**
     * Entity resolver to be used by all classes on unmarshal.
     */
    private static EntityResolver entityResolver;

    /**
     * Error handler to be used by all classes on unmarshal.
     */
    private static ErrorHandler errorHandler;

    /**
     * Prototype instance which is cloned in the newInstance method.
     * Substitute classes for this class can be provided by supplying a
     * cloneable instance to setPrototype.
     */
    private static ResSharingScopeImpl prototype = null;

    /**
     * Substitute the Java class used as a prototype for constructing new
     * objects of this type during the unmarshal method. If this method is never
     * called, then the default prototype for this type (i.e. this class) is
     * used.
     * 
     * @param aPrototype
     *            The instance of ResSharingScopeImpl (or extension) which is
     *            cloned to create new instances of this object.
     */
    @SuppressWarnings("ucd")
    public static void setPrototype(ResSharingScopeImpl aPrototype) {
        // The prototype is held in a static field, so it applies to every later newInstance call
        // in the JVM until replaced; passing null restores plain construction.
        ResSharingScopeImpl.prototype = aPrototype;
    }

    /**
     * Creates and returns a new instance of ResSharingScopeImpl by calling
     * clone() on its prototype, or the constructor if no prototype is set.
     * 
     * @return new instance of ResSharingScopeImpl, or null if the prototype
     *         cannot be cloned.
     */
    public static ResSharingScopeImpl newInstance() {
        // Each clone gets its own copy of the prototype's namespace map.
        try {
            ResSharingScopeImpl oNewObject;
            if (ResSharingScopeImpl.prototype != null) {
                oNewObject = (ResSharingScopeImpl) ResSharingScopeImpl.prototype
                        .clone();
                oNewObject.namespaceMappings = new HashMap(ResSharingScopeImpl.prototype.namespaceMappings);
            } else
                oNewObject = new ResSharingScopeImpl();
            return oNewObject;
        } catch (CloneNotSupportedException e) {
        }
        // Reached only when clone throws CloneNotSupportedException; the caller then receives null
        // instead of an instance.
        return (ResSharingScopeImpl) null;
    }

    /**
     * Creates a new, empty, instance of the <code>ResSharingScopeImpl</code>
     * class and initialize the attributes optional elements.
     */
    public ResSharingScopeImpl() {
        // Both "set" flags start false, so id is left out of the marshalled output until setId is
        // called or an id attribute is parsed.
        zeus_ValueSet = false;
        zeus_IdSet = false;
        // The empty string makes marshal emit no DOCTYPE line until setDocType or a parsed DTD
        // replaces it.
        docTypeString = "";
        hasDTD = false;
        validate = false;
        // A fresh map per instance; startPrefixMapping fills it during parsing and
        // writeXMLRepresentation writes it back out as xmlns attributes.
        namespaceMappings = new HashMap();
    }

    /**
     * Access method for the xValue property.
     * 
     * @return the current value of the xValue property.
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the xValue property.
     * 
     * @param aValue
     *            The new value of the xValue property.
     */
    public void setValue(String aValue) {
        // Only setValue raises zeus_ValueSet; the parser's characters and endElement assign the
        // field directly and leave the flag unchanged.
        value = aValue;

        // Adjust the "set" boolean.
        zeus_ValueSet = true;
    }

    /**
     * Access method for the xId property.
     * 
     * @return the current value of the xId property.
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the xId property.
     * 
     * @param aId
     *            The new value of the xId property.
     */
    public void setId(String aId) {
        // Raising zeus_IdSet makes writeXMLRepresentation emit the id attribute, even when aId is
        // null.
        id = aId;

        // Adjust the "set" boolean.
        zeus_IdSet = true;
    }

    /**
     * Specifies the DocType declaration when this object is marshalled.
     * 
     * @param aDocTypeName
     *            name of the DOCTYPE declaration.
     * @param aPublicId
     *            public identifier.
     * @param aSystemId
     *            system identifier.
     */
    @SuppressWarnings("ucd")
    public void setDocType(String aDocTypeName, String aPublicId,
            String aSystemId) {
        try {
            // The DOCTYPE text is built by the same startDTD the parser calls, so a manual call
            // and a parsed DTD produce the same format. The shown startDTD never throws, so the
            // empty catch discards nothing in practice.
            startDTD(aDocTypeName, aPublicId, aSystemId);
        } catch (SAXException e) {
        }
    }

    /**
     * Specifies the character encoding written in the &lt;?xml...&gt;
     * declaration that is output during marshalling.
     * 
     * @param anOutputEncoding
     *            the value to be used for the encoding in the &lt;?xml...
     *            declaration that appears at the start of the marshalled XML
     *            document. A null value for this parameter indicates that
     *            UTF-8 will be written.
     */
    @SuppressWarnings("ucd")
    public void setOutputEncoding(String anOutputEncoding) {
        outputEncoding = anOutputEncoding;
    }

    /**
     * Marshals (i.e. writes) the model object represented by this object to a
     * file as an XML document.
     * 
     * @param xmlFile
     *            The file to write to.
     * @exception IOException
     *                If an I/O error occurs of if XML marhsalling fails.
     */
    public void marshal(File xmlFile) throws IOException {
        // The bytes are written in the encoding that the XML declaration names.
        OutputStream savedWriter = new FileOutputStream(xmlFile);
        marshal(savedWriter);
    }

    /**
     * Marshals (i.e. writes) the model object represented by this object to an
     * OutputStream as an XML document.
     * 
     * @param outputStream
     *            The stream to write to.
     * @exception IOException
     *                If an I/O error occurs of if XML marhsalling fails.
     */
    public void marshal(OutputStream outputStream) throws IOException {
        // The bytes are written in the encoding that the XML declaration names.
        Writer savedWriter = new OutputStreamWriter(outputStream, outputEncoding != null ? outputEncoding : "UTF-8");
        marshal(savedWriter);
    }

    /**
     * Marshals (i.e. writes) the model object represented by this object to a
     * Writer as an XML document.
     * 
     * @param writer
     *            The Writer to write to.
     * @exception IOException
     *                If an I/O error occurs of if XML marhsalling fails.
     */
    public void marshal(Writer writer) throws IOException {
        // Print header, doctype and call writeXMLRepresentation to generate
        // XML recursively.
        writer.write("<?xml version=\"1.0\" ");
        // A null encoding writes UTF-8 into the header. The name is only written, not applied to
        // the Writer, which keeps its own encoding.
        if (outputEncoding != null) {
            writer.write("encoding=\"");
            writer.write(outputEncoding);
            writer.write("\"?>\n\n");
        } else
            writer.write("encoding=\"UTF-8\"?>\n\n");
        // docTypeString is empty unless a DOCTYPE was set or parsed; the newline is written either
        // way, so the element always starts on its own line.
        writer.write(docTypeString);
        writer.write("\n");
        writeXMLRepresentation(writer, "");
        writer.flush();
        // The Writer is closed here, so callers cannot append to it after marshal returns.
        writer.close();
    }

    /**
     * Helper method which is called recursively to output the XML
     * representation of this object and only this object (i.e. sub-elements are
     * generated by calling this method on each sub-element).
     * 
     * @param writer
     *            the Writer to write this object to.
     * @param indent
     *            the text to output at the beginning of each line.
     * @exception IOException
     *                If an I/O error occurs of if XML marhsalling fails.
     */
    protected void writeXMLRepresentation(Writer writer, String indent)
            throws IOException {
        // Write output for this node.
        writer.write(indent);
        writer.write("<" + ZEUS_XML_NAME);

        // Output namespace mappings.
        String nextPrefix;
        String nextUri;
        // HashMap iteration order is unspecified, so xmlns attributes may come out in a different
        // order from the source document.
        Iterator prefixes = namespaceMappings.keySet().iterator();
        while (prefixes.hasNext()) {
            nextPrefix = (String) prefixes.next();
            nextUri = (String) namespaceMappings.get(nextPrefix);
            writer.write(" xmlns");
            // A blank prefix is the default namespace and is written as plain xmlns="uri"; any
            // other prefix becomes xmlns:prefix="uri".
            if (!nextPrefix.trim().equals("")) {
                writer.write(":");
                writer.write(nextPrefix);
            }
            writer.write("=\"");
            writer.write(nextUri);
            writer.write("\"\n        ");
        }

        // Output attributes associated with this element.

        if (zeus_IdSet && id != null) {
            // The id attribute is written only after setId, and only when the id is not null.
            writer.write(" id=\"");
            writer.write(this.escapeAttributeValue(id));
            writer.write("\"");
        }

        // Output value associated with this element.
        if (getValue() != null) {
            // A non-null value, including "", gives an open and close tag pair; only null gives
            // the self-closing form. After unmarshal the value is never null, because endElement
            // replaces null with "".
            writer.write(">");
            writer.write(this.escapeTextValue(getValue()));
            writer.write("</" + ZEUS_XML_NAME + ">\n");
        } else
            writer.write("/>\n");
    }

    /**
     * Escape a text string for output within an XML attribute value by changing
     * quote marks to &amp;quot;.
     * 
     * @param sourceString
     *            the source String to be escaped.
     * @return The supplied String with quote marks replaced by &amp;quot;
     *         sequences.
     */
    private String escapeAttributeValue(String sourceString) {

        // Only the double quote, ampersand and less-than sign are rewritten, which is enough for the double-quoted attribute that
        // writeXMLRepresentation emits. Example: a"b becomes a&quot;b.
        String newString = sourceString;

        int i = 0;

        while (i < newString.length()) {
            if ((newString.charAt(i)) == '\"') {
                // The string grows by five characters at position i. Advancing i by one then
                // rescans the inserted &quot;, which holds no quote, so each original quote is
                // replaced exactly once.
                newString = newString.substring(0, i) + "&quot;"
                        + newString.substring(i + 1);
            } else if ((newString.charAt(i)) == '<') {
                newString = newString.substring(0, i) + "&lt;"
                        + newString.substring(i + 1);
            } else if ((newString.charAt(i)) == '&') {
                newString = newString.substring(0, i) + "&amp;"
                        + newString.substring(i + 1);
            }
            i++;
        }

        return newString;
    }

    /**
     * Escape a text string for output within an XML element by changing chevrons
     * to &amp;lt; and &amp;gt;.
     * 
     * @param sourceString
     *            the source String to be escaped.
     * @return The supplied String with chevrons replaced by &amp;lt; and
     *         &amp;gt; sequences.
     */
    private String escapeTextValue(String sourceString) {

        // Only &, < and > are rewritten. Example: a<b>c becomes a&lt;b&gt;c.
        String newString = sourceString;

        char currentChar;
        int i = 0;

        while (i < newString.length()) {
            currentChar = newString.charAt(i);
            if (currentChar == '<') {
                // The inserted "&lt;" and "&gt;" contain no chevrons, so rescanning them after i++
                // cannot replace anything twice.
                newString = newString.substring(0, i) + "&lt;"
                        + newString.substring(i + 1);
            } else if (currentChar == '>') {
                newString = newString.substring(0, i) + "&gt;"
                        + newString.substring(i + 1);
            } else if (currentChar == '&') {
                newString = newString.substring(0, i) + "&amp;"
                        + newString.substring(i + 1);
            }
            i++;
        }

        return newString;
    }

    /**
     * Sets the entity resolver to be used by all classes on unmarshal. All
     * calls to ResSharingScopeImpl.unmarshal will use this resolver when
     * looking up dependent entities. This allows the use of local DTDs and
     * other customizations.
     * 
     * @param anEntityResolver
     *            the entity resolver to be used on unmarshal.
     */
    @SuppressWarnings("ucd")
    public static void setEntityResolver(EntityResolver anEntityResolver) {
        // Static: one resolver serves every later unmarshal of this class, across all threads,
        // until it is replaced.
        ResSharingScopeImpl.entityResolver = anEntityResolver;
    }

    /**
     * Sets the error handler to be used by all classes on unmarshal. All calls
     * to ResSharingScopeImpl.unmarshal will forward the errors reported by the
     * underlying SAX parser to the supplied error handler.
     * 
     * @param anErrorHandler
     *            the error handler to be used on unmarshal.
     */
    @SuppressWarnings("ucd")
    public static void setErrorHandler(ErrorHandler anErrorHandler) {
        // Static and shared like the resolver. warning, error and fatalError only pass to it when
        // it is non-null, so with none set those reports are dropped unless the
        // validation-without-DTD check throws. Errors still end a validating parse.
        ResSharingScopeImpl.errorHandler = anErrorHandler;
    }

    /**
     * Unmarshal a class conforming to an XML model from a file.
     * 
     * @param xmlFile
     *            File object referring to the XML document to be unmarshalled.
     * @return an instance of this class as constructed from parsing the
     *         document.
     * @exception IOException
     *                if there is a problem creating the FileInputStream supplied to
     *                the ResSharingScopeImpl.unmarshal method.
     */
    public static ResSharingScope unmarshal(File xmlFile) throws IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(new FileInputStream(xmlFile)), false);
    }

    /**
     * Unmarshal a file.
     * 
     * @param xmlFile
     *            File object referring to the XML document to be unmarshalled.
     * @param validate
     *            if true, validating parser will be used.
     * @return an instance of this class as constructed from parsing the
     *         document.
     * @exception IOException
     *                if there is a problem creating the FileInputStream supplied to
     *                the ResSharingScopeImpl.unmarshal method.
     */
    public static ResSharingScope unmarshal(File xmlFile, boolean validate) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(xmlFile)), validate);
    }

    /**
     * Unmarshal an InputStream.
     * 
     * @param xmlFile
     *            InputStream instance referring to an XML document to be
     *            unmarshalled.
     * @return an instance of this class as constructed from parsing the
     *         document.
     * @exception IOException
     *                if an I/O error occurs or parsing fails.
     */
    @SuppressWarnings("ucd")
    public static ResSharingScope unmarshal(InputStream xmlFile)
            throws IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(xmlFile), false);
    }

    /**
     * Unmarshal an InputStream.
     * 
     * @param xmlFile
     *            InputStream instance referring to an XML document to be
     *            unmarshalled.
     * @param validate
     *            if true, validating parser will be used.
     * @return an instance of this class as constructed from parsing the
     *         document.
     * @exception IOException
     *                if an I/O error occurs or parsing fails.
     */
    public static ResSharingScope unmarshal(InputStream xmlFile, boolean validate)
            throws IOException {
        return unmarshal(new InputSource(xmlFile), validate);
    }

    /**
     * Unmarshal an object from a Reader instance.
     * 
     * @param reader
     *            The reader corresponding to the XML document to be
     *            unmarshalled.
     * @return an instance of this class as constructed from parsing the
     *         document.
     * @exception IOException
     *                if an I/O error occurs.
     */
    public static ResSharingScope unmarshal(Reader reader) throws IOException {
        // Validation is off by default.
        return unmarshal(reader, false);
    }

    /**
     * Unmarshal an object from a Reader instance.
     * 
     * @param reader
     *            The reader corresponding to the XML document to be
     *            unmarshalled.
     * @param validate
     *            if true, validating parser will be used.
     * @return an instance of this class as constructed from parsing the
     *         document.
     * @exception IOException
     *                if an I/O error occurs.
     */
    public static ResSharingScope unmarshal(Reader reader, boolean validate)
            throws IOException {
        return unmarshal(new InputSource(reader), validate);
    }

    private static ResSharingScope unmarshal(InputSource source, boolean validate)
            throws IOException {
        // This instance is both the result and the SAX handler, so parsed fields are written
        // straight into the object that is returned.
        ResSharingScopeImpl topLevel;

        // Obtain an instance of this class from the newInstance method
        // which uses prototype pattern to (poss.) substitute a derived class.
        topLevel = newInstance();

        // Set the validate boolean and then explicitly set the current
        // and parent Unmarshallable objects to point at the new, empty,
        // model object.
        topLevel.setValidating(validate);
        // Current node points at itself and the parent is null, so startElement, characters and
        // endElement handle events locally instead of forwarding them.
        topLevel.setCurrentUNode(topLevel);
        topLevel.setParentUNode(null);

        // Obtain a suitable SAX parser to give to the input source and
        // to register listeners with (i.e. our own event handling methods).
        XMLReader parser = null;
        // The org.xml.sax.driver system property can select the parser class; Xerces is the
        // fallback name.
        String saxDriver = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");

        // Register the new object as the receiver of SAX events generated by
        // the parser.
        try {
            // Handlers are registered before parse so that startDTD (lexical) and the error
            // callbacks run during parsing. hasDTD is set only through the lexical handler, so
            // without it the validation-without-DTD check would always fail.
            parser = XMLReaderFactory.createXMLReader(saxDriver);

            // Set the shared EntityResolver, if any.
            if (ResSharingScopeImpl.entityResolver != null)
                parser.setEntityResolver(ResSharingScopeImpl.entityResolver);

            // Set handlers.
            parser.setErrorHandler(topLevel);
            parser
                    .setProperty("http://xml.org/sax/properties/lexical-handler",
                            topLevel);
            parser.setContentHandler(topLevel);
        } catch (SAXException e) {
            // Only the message is kept; the SAXException itself is not attached as the cause.
            throw new IOException("Could not load XML parser: "
                    + e.getMessage());
        }

        // Parse the supplied file.
        // All features are set before parse, since SAX parsers may reject feature changes during a
        // parse.
        try {
            // Set the parser features that we require.
            parser.setFeature("http://xml.org/sax/features/validation",
                    validate);
            // With namespaces on, the parser reports startPrefixMapping calls and local names, and
            // startElement compares the local name against ZEUS_XML_NAME.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes",
                    false);
            // Do not resolve external general entities.
            try {
                // A parser that does not recognise this feature throws SAXException, and the inner
                // catch passes it on, so the unmarshal fails.
                parser.setFeature("http://xml.org/sax/features/external-general-entities",
                        false);
            } catch (SAXException e) {
                throw e;
            }
            try {
                // external parameter entities are not resolved
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities",
                        false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                        false);
            } catch (SAXException e) {
                throw e;
            }
            // Any SAXException from parsing, including the one thrown by error or fatalError, ends
            // up as an IOException.
            parser.parse(source);
        } catch (SAXException e) {
            throw new IOException("Error parsing XML document: "
                    + e.getMessage());
        }

        // Return the newly created Java element.
        return topLevel;
    }

    /**
     * Returns the Unmarshallable object that created the current
     * Unmarshallable object by means of a "init" attribute.
     * 
     * @return the Unmarshallable object that created the current
     *         Unmarshallable object by means of a "init" attribute.
     */
    public Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }

    /**
     * Sets the Unmarshallable object that created the current Unmarshallable
     * object by means of a &lt;class init=... construct. This method is called
     * on created Unmarshallable objects to inform them of the object
     * responsible for their creation.
     * 
     * @param parentUNode
     *            the Unmarshallable object that created the current
     *            Unmarshallable object.
     */
    public void setParentUNode(Unmarshallable parentUNode) {
        this.zeus_parentUNode = parentUNode;
    }

    /**
     * Returns the Unmarshallable object that is currently resposible for
     * receiving SAX events.
     * 
     * @return the "current" Unmarshallable object.
     */
    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }

    /**
     * Sets the value of the "current" Unmarshallable object. This object will
     * have it's startElement, endElement and characters methods called for
     * SAX events.
     * 
     * @param currentUNode
     *            the new value for the "current" Unmarshallable object.
     */
    public void setCurrentUNode(Unmarshallable currentUNode) {
        this.zeus_currentUNode = currentUNode;
    }

    /**
     * Update the boolean that indicates if validation is turned on.
     * 
     * @param aValidate
     *            boolean true if validation is turned on.
     */
    public void setValidating(boolean aValidate) {
        validate = aValidate;
    }

    /**
     * Receive notification of the beginning of a document.
     */
    public void startDocument() throws SAXException {
    }

    /**
     * Receive a Locator object for document events.
     * 
     * @param aLocator
     *            A locator for all SAX document events.
     */
    public void setDocumentLocator(Locator aLocator) {
    }

    /**
     * Begin the scope of a prefix-URI Namespace mapping.
     * 
     * @param prefix
     *            URL prefix for URI.
     * @param uri
     *            URI for prefix.
     */
    public void startPrefixMapping(String prefix, String uri)
            throws SAXException {
        // Later declarations of the same prefix overwrite earlier ones, and every element's
        // mappings collect in one map, because endPrefixMapping is not overridden.
        namespaceMappings.put(prefix, uri);
    }

    /**
     * Receive notification of the start of an element.
     * 
     * @param namespaceURI
     *            the Namespace URI.
     * @param localName
     *            the local name.
     * @param rawName
     *            the qualified name.
     * @param xmlAttributes
     *            the (optional) XML attributes for the element.
     * @exception SAXException
     *                if a parsing error occurred.
     */
    public void startElement(String namespaceURI, String localName,
            String rawName, Attributes xmlAttributes) throws SAXException {

        // Forward the event to the "current" Unmarshallable object if it is
        // not this one.
        Unmarshallable currentNode = getCurrentUNode();
        // Events go to the current node while it is another handler; this node then takes no part
        // in them.
        if (currentNode != this) {
            currentNode.startElement(namespaceURI,
                    localName, rawName, xmlAttributes);
            return;
        }

        // If this is not the root node or it has already been handled,
        // return.
        if (!localName.equals(ZEUS_XML_NAME) || zeus_thisNodeHandled)
            return;

        // Otherwise extract the attributes from the XML element and set
        // the relevant Java fields.
        String attrName;
        String attrValue;
        int attrCount = xmlAttributes.getLength();
        for (int i = 0; i < attrCount; i++) {
            // Attributes are identified by local name; any attribute other than id is ignored.
            attrName = xmlAttributes.getLocalName(i);
            attrValue = xmlAttributes.getValue(i);
            if (attrName.equals("id"))
                this.setId(attrValue);
        }

        // Set the boolean indicating that this node has been handled.
        // This boolean is used to deal with recursive nodes and to ensure
        // that multiple declarations of the same node do not reset values.
        zeus_thisNodeHandled = true;
        return;
    }

    /**
     * Receive notification of the end of an element.
     * 
     * @param namespaceURI
     *            the Namespace URI.
     * @param localName
     *            the local name.
     * @param rawName
     *            the qualified name.
     * @exception SAXException
     *                if a parsing error occurred.
     */
    public void endElement(String namespaceURI, String localName,
            String rawName) throws SAXException {

        // Forward the event to the "current" Unmarshallable object if it is
        // not this one.
        Unmarshallable currentNode = getCurrentUNode();
        // Mirrors the forwarding in startElement so start and end events reach the same handler.
        if (currentNode != this) {
            currentNode.endElement(namespaceURI,
                    localName, rawName);
            return;
        }

        // If no value has been specified for this object, assign the
        // zero-length string.
        if (value == null)
            value = "";
        else
            value = value.trim();

        // Get the parent node and set it as the current node.
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        if (parent != null)
            parent.setCurrentUNode(parent);
        return;
    }

    /**
     * Receive notification of element contents (i.e. text).
     * 
     * @param chars
     *            the text of the XML elements contents.
     * @param arrayOffset
     *            the offset into the array to start copying data.
     * @param arrayLength
     *            the length of the array to copy.
     * @exception SAXException
     *                if a parsing error occurred.
     */
    public void characters(char[] chars, int arrayOffset, int arrayLength)
            throws SAXException {

        // Forward the event to the "current" Unmarshallable object if it is
        // not this one.
        Unmarshallable currentNode = getCurrentUNode();
        // Text belonging to a delegated node is passed on and not added to this value.
        if (currentNode != this) {
            currentNode.characters(chars, arrayOffset,
                    arrayLength);
            return;
        }

        // Chunks are appended as they arrive; endElement trims the whole text once.
        String characterData = new String(chars, arrayOffset, arrayLength);

        // If no value has been assigned to the corresponding model field,
        // assign this text, otherwise append it.
        if (value == null)
            value = characterData;
        else
            value = new StringBuffer(value).append(characterData).toString();
    }

    /**
     * Begin the scope of entity.
     * 
     * @param name
     *            entity name.
     * @throws SAXException
     */
    public void startEntity(String name) throws SAXException {
    }

    /**
     * End the scope of entity.
     * 
     * @param name
     *            entity name.
     * @throws SAXException
     */
    public void endEntity(String name) throws SAXException {
    }

    /**
     * Begin the scope of a DTD.
     * 
     * @param aName
     *            document type name
     * @param aPublicId
     *            public identifier.
     * @param aSystemId
     *            system identifier.
     * @throws SAXException
     */
    public void startDTD(String aName, String aPublicId, String aSystemId)
            throws SAXException {
        // A missing name clears the DOCTYPE text but leaves hasDTD as it was.
        if ((aName == null) || (aName.equals(""))) {
            docTypeString = "";
            return;
        }

        // Set before the string is built; the error handlers read this flag to decide whether
        // validation without a DTD should stop the parse.
        hasDTD = true;

        // Generate the DOCTYPE declaration by building a String from
        // scratch.
        StringBuffer doctypeBuffer = new StringBuffer();
        boolean publicSet = false;
        // Examples: name x, public P, system S gives <!DOCTYPE x PUBLIC "P" "S">; name x with only
        // system S gives <!DOCTYPE x SYSTEM "S">; name x alone gives <!DOCTYPE x>.
        doctypeBuffer.append("<!DOCTYPE ").append(aName);
        if ((aPublicId != null) && (!aPublicId.equals(""))) {
            doctypeBuffer.append(" PUBLIC \"").append(aPublicId).append("\"");
            publicSet = true;
        }
        if ((aSystemId != null) && (!aSystemId.equals(""))) {
            // SYSTEM is written only when there is no PUBLIC id, because a PUBLIC id is followed
            // directly by the system literal.
            if (!publicSet)
                doctypeBuffer.append(" SYSTEM");
            doctypeBuffer.append(" \"").append(aSystemId).append("\"");
        }
        doctypeBuffer.append(">");
        docTypeString = doctypeBuffer.toString();
    }

    /**
     * End the scope of DTD.
     * 
     * @throws SAXException
     */
    public void endDTD() throws SAXException {
    }

    /**
     * Begin the scope of CDATA section.
     * 
     * @throws SAXException
     */
    public void startCDATA() throws SAXException {
    }

    /**
     * End the scope of CDATA section.
     * 
     * @throws SAXException
     */
    public void endCDATA() throws SAXException {
    }

    /**
     * Report an XML comment anywhere in the document. This callback will be
     * used for comments inside or outside the document element. including
     * comments in the external DTD subset (if read).
     * 
     * @param comment
     *            an array containing the comment data.
     * @param aStart
     *            the starting position in the array.
     * @param aLength
     *            the number of characters to use from the array.
     */
    public void comment(char[] comment, int aStart, int aLength)
            throws SAXException {
        // Ignore comments.
    }

    /**
     * Receive notification of a warning.
     * 
     * @param exception
     *            the warning to report.
     * @exception SAXException
     *                iff thrown by the installed handler.
     */
    public void warning(SAXParseException exception) throws SAXException {
        // With no shared handler set, warnings are dropped.
        if (ResSharingScopeImpl.errorHandler != null)
            ResSharingScopeImpl.errorHandler.warning(exception);
    }

    /**
     * Receive notification of a validation error.
     * 
     * @param exception
     *            the validation error to report.
     * @exception SAXException
     *                if validation is on without a DTD or without a handler, or
     *                if thrown by the installed handler.
     */
    public void error(SAXParseException exception) throws SAXException {
        // If validation is on, but no DTD has been specified in the document,
        // issue an error.
        if (validate && (!hasDTD)) {
            // Thrown before any shared handler is called, so with validation on and no DOCTYPE the
            // first error stops parsing.
            throw new SAXException(
                    "Validation is turned on, but no DTD has been specified in the input XML document. "
                            + "Please supply a DTD through a DOCTYPE reference.");
        }

        // Otherwise handle the error in the usual way.
        if (ResSharingScopeImpl.errorHandler != null)
            ResSharingScopeImpl.errorHandler.error(exception);
        else if (validate)
            throw exception;
    }

    /**
     * Receive notification of a non-recoverable validation error.
     * 
     * @param exception
     *            the validation error to report.
     * @exception SAXException
     *                if validation is on without a DTD, or if thrown by the
     *                installed handler.
     */
    public void fatalError(SAXParseException exception) throws SAXException {
        // If validation is on, but no DTD has been specified in the document,
        // issue an error.
        if (validate && (!hasDTD)) {
            // The same check as in error, so the clear message is given even for fatal errors.
            throw new SAXException(
                    "Validation is turned on, but no DTD has been specified in the input XML document. "
                            + "Please supply a DTD through a DOCTYPE reference.");
        }

        // Otherwise handle the error in the usual way.
        if (ResSharingScopeImpl.errorHandler != null)
            ResSharingScopeImpl.errorHandler.fatalError(exception);
    }
}
