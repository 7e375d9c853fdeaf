package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Holds one acknowledge-mode element with its text value and optional id attribute, and is also
 * its own SAX handler. Parsing fills an instance, and marshalling writes it back out. The static
 * resolver, error handler and prototype are shared by every instance and thread.
 */
public class AcknowledgeModeImpl 
    extends DefaultHandler
    implements java.lang.Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler, 
            AcknowledgeMode{

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * The value
     */
    private java.lang.String value;

    /**
     * Keeps track of state for field: value
     */
    private boolean zeus_ValueSet;

    /**
     * The id
     */
    private java.lang.String id;

    /**
     * Keeps track of state for field: id
     */
    private boolean zeus_IdSet;

    /**
     * DTD information
     */
    private java.lang.String docTypeString = "";

    /**
     * The encoding to use when persisting this to a stream
     */
    private java.lang.String outputEncoding;

    /**
     * Used by the default handlers, like a stack of
     * the Unmarshallable objects. Only the current
     * object gets events.
     */
    private Unmarshallable zeus_currentUNode;

    /**
     * Used by the default handlers, for the parent node
     * of the current one.
     */
    private Unmarshallable zeus_parentUNode;

    /**
     * A flag that helps keep track if the current XML
     * element handled by this class has already been handled.
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * Whether there was a DOCTYPE specified in the input XML document.
     * This is used when validation is set to true to ensure if there
     * was a DTD specified. If not, an exception is thrown.
     */
    private boolean hasDTD = false;

    /**
     * Whether validation is turned on or not
     */
    private boolean validate = false;

    /**
     * The mapping of prefixes to namespace URIs
     */
    private java.util.Map namespaceMappings;

    /**
     * Holds an EntityResolver, if one exists, for unmarshalling
     */
    private static org.xml.sax.EntityResolver entityResolver;

    /**
     * Holds an ErrorHandler, if one exists, for unmarshalling
     */
    private static org.xml.sax.ErrorHandler errorHandler;

    /**
     * prototype instance for the clone method
     */
    private static AcknowledgeModeImpl prototype = null;

    /**
     * sets the clone method-prototype
     */
    public static void setPrototype(AcknowledgeModeImpl aPrototype) {
        prototype = aPrototype;
    }

    /**
     * Public static constructor that creates a new instance
     */
    public static AcknowledgeModeImpl newInstance() {
        try {
            // Instances come from the prototype when one is set, so unmarshal starts from whatever
            // state the prototype holds. The clone failure path yields null, which unmarshal would
            // then use.
            if (prototype == null) {
                return new AcknowledgeModeImpl();
            }
            AcknowledgeModeImpl copy = (AcknowledgeModeImpl) prototype.clone();
            copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            return copy;
        } catch ( java.lang.CloneNotSupportedException e ) {
            return null;
        }
    }

    //----------------/
    //- Constructors -/
    //----------------/

    public AcknowledgeModeImpl() {
        super();
        // The set flags separate an explicit set from the null default. The id attribute is
        // written only after setId has been called.
        this.zeus_ValueSet = false;
        this.zeus_IdSet = false;
        this.namespaceMappings = new java.util.HashMap();
    }

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * @return the value of field 'value'.
     */
    public java.lang.String getValue() {
        return this.value;
    }

    /**
     * @param value
     *            the value of field 'value'.
     */
    public void setValue(java.lang.String value) {
        this.value = value;
        this.zeus_ValueSet = true;
    }

    /**
     * @return the value of field 'id'.
     */
    public java.lang.String getId() {
        return this.id;
    }

    /**
     * @param id
     *            the value of field 'id'.
     */
    public void setId(java.lang.String id) {
        this.id = id;
        this.zeus_IdSet = true;
    }

    /**
     * Stores the given information needed to persist this document to
     * XML.
     * 
     * @param doctypeName The name of the DOCTYPE
     * @param publicId    The public name of the DOCTYPE
     * @param systemId    The system ID of the DTD, usually
     *        its .dtd file
     */
    public void setDocType (String doctypeName, String publicId,
            String systemId) {
        try {
            // This reuses the lexical DOCTYPE callback, so a non-empty name also marks the
            // document as having a DTD. A null or empty name clears the stored DOCTYPE.
            startDTD(doctypeName, publicId, systemId);
        } catch (org.xml.sax.SAXException sx) {
            // Should never happen.
        }
    }

    /**
     * Sets the encoding to use when persisting this class to
     * an output stream.
     * 
     * @param outputEncoding The encoding to use when printing
     * the XML. This should be a valid encoding recognized
     * by the JRE
     */
    public void setOutputEncoding (String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    /**
     * Persists this element and all its children to the given
     * File as an XML document.
     * 
     * @param file The File to write this element to
     * @throws IOException If an I/O error occurs
     */
    public void marshal (File file)
    throws java.io.IOException {
        this.marshal(new java.io.FileOutputStream(file));
    }

    /**
     * Persists this element and all its children to the given
     * OutputStream as an XML document.
     * 
     * @param os The OutputStream to write this element to
     * @throws IOException If an I/O error occurs
     */
    public void marshal (OutputStream os)
    throws java.io.IOException {
        this.marshal(new java.io.OutputStreamWriter(os,
                (this.outputEncoding != null) ? this.outputEncoding : "UTF-8"));
    }

    /**
     * Persists this element and all its children to the given
     * Writer as an XML document.
     * 
     * @param writer The Writer to write this element to
     * @throws IOException If an I/O error occurs
     */
    public void marshal (Writer writer)
    throws java.io.IOException {
        // The declaration names outputEncoding, or UTF-8 when none is set. The given writer is
        // flushed and closed at the end, so callers cannot append to it afterwards.
        writer.write("<?xml version=\"1.0\" ");
        if (this.outputEncoding != null) {
            writer.write("encoding=\"");
            writer.write(this.outputEncoding);
            writer.write("\"?>\n\n");
        } else {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }
        // When no DOCTYPE is stored this writes nothing, leaving only the blank line.
        writer.write(docTypeString);
        writer.write("\n");
        writeXMLRepresentation(writer, "");
        writer.flush();
        writer.close();
    }

    /**
     * Helper method for writing this element to the given Writer
     * with the given prefix which is used for multi-level
     * recursive calls.
     * 
     * @param writer The Writer to write this element to
     * @param prefix The String prefix to add to each line this
     * element writes out
     * @throws IOException If an I/O error occurs
     */
    protected void writeXMLRepresentation (Writer writer, String prefix)
    throws java.io.IOException {
        writer.write(prefix);
        writer.write("<acknowledge-mode");
        // Every prefix mapping seen while parsing is written back on this element. HashMap order
        // is unspecified, so attribute order may change between runs.
        for (java.util.Iterator iter = namespaceMappings.keySet().iterator();
                iter.hasNext(); ) {
            String prefx = (String)iter.next();
            String uri = (String)namespaceMappings.get(prefx);
            writer.write(" xmlns");
            // An empty or blank prefix is the default namespace and is written as xmlns="uri".
            if (!prefx.trim().equals("")) {
                writer.write(":");
                writer.write(prefx);
            }
            writer.write("=\"");
            writer.write(uri);
            writer.write("\"\n        ");
        }
        if (this.zeus_IdSet && this.id != null) {
            writer.write(" id=\"");
            writer.write(escapeAttributeValue(this.id));
            writer.write("\"");
        }
        // A null value gives an empty-element tag. An empty string gives an open and close pair,
        // which is what a parsed empty element produces.
        java.lang.String content = getValue();
        if (content != null) {
            writer.write(">");
            writer.write(this.escapeTextValue(content));
            writer.write("</acknowledge-mode>\n");
        } else {
            writer.write("/>\n");
        }
    }


    /**
     * A helper method that encodes the given String
     * attribute according to the XML rules
     * 
     * @param str The attribute value to encode
     * @return The encoded attribute value
     */
    private String escapeAttributeValue (java.lang.String str) {
        String s = str;
        // Each quote is spliced out and "&quot;" spliced in, e.g. a"b becomes a&quot;b. The
        // replacement holds no quote, so it is never rescanned as one.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                java.lang.String first = s.substring(0, i);
                java.lang.String second = s.substring(i+1);
                s = first + "&quot;" + second;
            } else if (c == '<') {
                java.lang.String first = s.substring(0, i);
                java.lang.String second = s.substring(i+1);
                s = first + "&lt;" + second;
            } else if (c == '&') {
                java.lang.String first = s.substring(0, i);
                java.lang.String second = s.substring(i+1);
                s = first + "&amp;" + second;
            }
        }
        return s;
    }

    /**
     * A helper method that encodes the given String
     * textual value according to the XML rules
     * 
     * @param str The value to encode
     * @return The encoded value
     */
    private String escapeTextValue (java.lang.String str) {
        String s = str;
        // Same splicing as for attributes, e.g. a<b becomes a&lt;b. The inserted entities contain
        // no angle brackets.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<') {
                java.lang.String first = s.substring(0, i);
                java.lang.String second = s.substring(i+1);
                s = first + "&lt;" + second;
            } else if (c == '>') {
                java.lang.String first = s.substring(0, i);
                java.lang.String second = s.substring(i+1);
                s = first + "&gt;" + second;
            } else if (c == '&') {
                java.lang.String first = s.substring(0, i);
                java.lang.String second = s.substring(i+1);
                s = first + "&amp;" + second;
            }
        }
        return s;
    }

    /**
     * Sets an entity resolver for use during unmarshalling.
     * 
     * @param resolver The EntityResolver to use
     */
    public static void setEntityResolver (
            org.xml.sax.EntityResolver resolver) {
        // This is static, so it applies to every later unmarshal in the JVM, not just one
        // instance.
        entityResolver = resolver;
    } //-- setEntityResolver

    /**
     * Sets an error handler for use during unmarshalling.
     * 
     * @param handler The ErrorHandler to use
     */
    public static void setErrorHandler (
            org.xml.sax.ErrorHandler handler) {
        errorHandler = handler;
    } //-- setErrorHandler

    /**
     * A helper method to unmarshal this type. This method just
     * wraps the given File in an InputSource and then calls
     * the standard unmarshal method.
     * 
     * @param file The file to unmarshal.
     * @throws IOException If a I/O error occurs
     */
    public static AcknowledgeMode unmarshal (File file)
    throws java.io.IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /**
     * A helper method to unmarshal this type. This method just
     * wraps the given File in an InputSource and then calls
     * the standard unmarshal method.
     * 
     * @param file The file to unmarshal.
     * @param validating Whether to validate the XML data
     * @throws IOException If a I/O error occurs
     */
    public static AcknowledgeMode unmarshal (File file,
            boolean validating)
    throws java.io.IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validating);
    }

    /**
     * A helper method to unmarshal this type. This method just
     * wraps the given InputStream in an InputSource and then calls
     * the standard unmarshal method.
     * Note: No validation will be done to the given InputStream
     * 
     * @param is The InputStream to unmarshal.
     * @throws IOException If a I/O error occurs
     */
    public static AcknowledgeMode unmarshal (InputStream is)
    throws java.io.IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(is), false);
    }

    /**
     * A helper method to unmarshal this type. This method just
     * wraps the given InputStream in an InputSource and then calls
     * the standard unmarshal method.
     * 
     * @param is The InputStream to unmarshal.
     * @param validating Whether to validate the XML data
     * @throws IOException If a I/O error occurs
     */
    public static AcknowledgeMode unmarshal (InputStream is,
            boolean validating)
    throws java.io.IOException {
        return unmarshal(new InputSource(is), validating);
    }

    /**
     * A helper method to unmarshal this type without validation.
     * Note: No validation will be done to the given Reader.
     * 
     * @param r The Reader to unmarshal.
     * @throws IOException If a I/O error occurs
     */
    public static AcknowledgeMode unmarshal (Reader r)
    throws java.io.IOException {
        return unmarshal(r, false);
    }

    /**
     * Unmarshals this type from the given Reader using the SAX parser
     * named by the <code>org.xml.sax.driver</code> system property.
     * 
     * @param r The Reader to unmarshal.
     * @param validating Whether to validate the XML data
     * @throws IOException If a I/O error occurs
     */
    public static AcknowledgeMode unmarshal (Reader r,
            boolean validating)
    throws java.io.IOException {
        return unmarshal(new InputSource(r), validating);
    }

    private static AcknowledgeMode unmarshal (InputSource is,
            boolean validating)
    throws java.io.IOException {
        // The new instance is both the root node and the handler, with no parent. Every event
        // lands on it unless the current node is changed.
        AcknowledgeModeImpl al =
                AcknowledgeModeImpl.newInstance();
        al.setValidating(validating);
        al.setCurrentUNode(al);
        al.setParentUNode(null);


        org.xml.sax.XMLReader parser = null;
        // Xerces is the fallback when the org.xml.sax.driver property is not set.
        String reader =
            System.getProperty("org.xml.sax.driver",
                    "org.apache.xerces.parsers.SAXParser");

        // Create the parser from a system property
        try {
            parser = XMLReaderFactory.createXMLReader(reader);

            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            // The instance itself is the error handler, so the missing-DTD check runs before any
            // static handler sees the error.
            parser.setErrorHandler(al);
            // Without the lexical handler startDTD is never called. The DOCTYPE would then not be
            // captured, and hasDTD would stay false. A parser that rejects this property makes
            // unmarshal fail as "Could not load XML parser".
            parser.setProperty(
                    "http://xml.org/sax/properties/lexical-handler",
                    al);
            parser.setContentHandler(al);
        } catch (org.xml.sax.SAXException se) {
            throw new java.io.IOException(
                "Could not load XML parser: " + se.getMessage());
        }

        // Parse the document
        try {
            // With namespaces on, startElement receives local names and prefix mappings are
            // reported. With namespace-prefixes off, xmlns attributes stay out of atts. A parser
            // that rejects a feature fails here as a parse error.
            parser.setFeature("http://xml.org/sax/features/validation",
                    validating);
            parser.setFeature("http://xml.org/sax/features/namespaces",true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes",false);
            // Do not resolve external general entities
            parser.setFeature("http://xml.org/sax/features/external-general-entities",false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(is);
        } catch (org.xml.sax.SAXException se) {
            throw new java.io.IOException(
                    "Error parsing XML document: " + se.getMessage());
        }

        return al;
    } //-- unmarshal(Reader)

    /**
     * Returns the parent Unmarshallable node
     * 
     * @return Returns the parent Unmarshallable node
     */
    public Unmarshallable getParentUNode() {
        return this.zeus_parentUNode;
    } //-- getParentUNode

    /**
     * Sets the parent Unmarshallable node
     * 
     * @param parent The parent Unmarshallable node
     */
    public void setParentUNode(final Unmarshallable parent) {
        this.zeus_parentUNode = parent;
    } //-- setParentUNode

    /**
     * Returns the current Unmarshallable node
     * 
     * @return Returns the current Unmarshallable node
     */
    public Unmarshallable getCurrentUNode() {
        return this.zeus_currentUNode;
    } //-- getCurrentUNode

    /**
     * Sets the current Unmarshallable node
     * 
     * @param current The current Unmarshallable node
     */
    public void setCurrentUNode(final Unmarshallable current) {
        this.zeus_currentUNode = current;
    } //-- setCurrentUNode()

    /**
     * Sets whether validation is turned on for this document
     * 
     * @param validate Whether to validate the XML data
     */
    public void setValidating (boolean validate) {
        this.validate = validate;
    }

    public void startDocument()
    throws org.xml.sax.SAXException {
        // No op
    }

    public void setDocumentLocator (org.xml.sax.Locator locator) {
        // No op for now
    }

    public void startPrefixMapping (String prefix, String uri)
    throws org.xml.sax.SAXException {
        // Mappings from the whole document collect here. A repeated prefix keeps the last URI.
        this.namespaceMappings.put(prefix, uri);
    }

    public void startElement (final String uri, final String name,
            final String qName,
            final org.xml.sax.Attributes atts)
    throws org.xml.sax.SAXException {
        final Unmarshallable currentNode = this.getCurrentUNode();
        // Events go to the current node while it is some other Unmarshallable. Only when this
        // object is current does it handle them itself.
        if (currentNode != this) {
            currentNode.startElement(uri, name, qName, atts);
            return;
        }
        
        // Only the first acknowledge-mode element's attributes are taken, matched by local name.
        // Later elements with that name are ignored.
        if (name.equals("acknowledge-mode") && !zeus_thisNodeHandled) {

            int length = atts.getLength();
            for (int i = 0; i < length; i++) {
                String attName = atts.getLocalName(i);
                String value = atts.getValue(i);
                if (attName.equals("id")) {
                    setId(value);
                }
            }
            zeus_thisNodeHandled = true;
            return;
        }
        
    }

    public void endElement (final String uri, final String name,
            final String qName)
    throws org.xml.sax.SAXException {
        final Unmarshallable currentNode = this.getCurrentUNode();
        if (currentNode != this) {
            currentNode.endElement(uri, name, qName);
            return;
        }
            // This runs for any end tag reaching this node. A null value becomes "", so an element
            // with no text reads back as an empty string, not null.
            if (this.value == null) {
                this.value = "";
            } else {
                this.value = this.value.trim();
            }
        
        // Control goes back to the parent node. For the root the parent is null and nothing
        // changes.
        final Unmarshallable parent =
            this.getCurrentUNode().getParentUNode();
        if (parent != null) parent.setCurrentUNode(parent);
        
    }

    public void characters (final char ch[], final int start,
            final int length)
    throws org.xml.sax.SAXException {
        final Unmarshallable currentNode = this.getCurrentUNode();
        if (currentNode != this) {
            currentNode.characters(ch, start, length);
            return;
        }
        
            // Chunks are appended as they arrive; endElement trims the whole text once.
            java.lang.String string =
                new String(ch, start, length);
            if (this.value == null)
                    this.value = string;
                else
                    this.value = (new StringBuffer(this.value)).append(string).toString();
        
    }

    public void comment (char[] ch, int start, int length)
    throws org.xml.sax.SAXException {
        // No op for now
    }

    public void warning (org.xml.sax.SAXParseException ex)
    throws org.xml.sax.SAXException {
        // Warnings go only to the static handler. With none set they are dropped.
        if (errorHandler != null) errorHandler.warning(ex);
    }

    public void error (org.xml.sax.SAXParseException ex)
    throws org.xml.sax.SAXException {
        // With validation on and no DOCTYPE seen, any error becomes a SAXException, which
        // unmarshal reports as an IOException. Otherwise errors pass to the static handler, or are
        // dropped when it is null and validation is off.
        if (this.validate == true && !this.hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, "
                    + "but no DTD has been specified "
                    + "in the input XML document. "
                    + "Please supply a DTD through a "
                    + "DOCTYPE reference.");
        }
        if (errorHandler != null) errorHandler.error(ex);
        else if (this.validate) throw ex;
    }

    public void fatalError (org.xml.sax.SAXParseException ex)
    throws org.xml.sax.SAXException {
        // Same missing-DTD rule as for recoverable errors. With no static handler this returns,
        // though the parser may still stop.
        if (this.validate == true && !this.hasDTD) {
        throw new org.xml.sax.SAXException("Validation is turned on, "
                + "but no DTD has been specified "
                + "in the input XML document. "
                + "Please supply a DTD through a "
                + "DOCTYPE reference.");
        }
        if (errorHandler != null) errorHandler.fatalError(ex);
    }

    public void startDTD (String name, String publicID, String systemID)
    throws org.xml.sax.SAXException {
        // A null or empty name leaves hasDTD unchanged.
        if (name == null || name.equals("")) {
            this.docTypeString = "";
            return;
        }
        this.hasDTD = true;
        StringBuffer buffer = new StringBuffer();
        boolean publicIDSpecified = false;
        buffer.append("<!DOCTYPE ").append(name);
        if (publicID != null && !publicID.equals("")) {
            buffer.append(" PUBLIC \"").append(publicID).append("\"");
            publicIDSpecified = true;
        }
        if (systemID != null && !systemID.equals("")) {
            // The PUBLIC form takes the system id right after the public id, so SYSTEM is written
            // only when no public id exists. For example, root with only a system id s.dtd gives
            // <!DOCTYPE root SYSTEM "s.dtd">.
            if (!publicIDSpecified) buffer.append(" SYSTEM");
            buffer.append(" \"").append(systemID).append("\"");
        }
        buffer.append(">");
        this.docTypeString = buffer.toString();
    }

    public void endDTD()
    throws org.xml.sax.SAXException {
        // No op for now
    }

    public void startEntity (String name)
    throws org.xml.sax.SAXException {
        // No op for now
    }

    public void endEntity (String name)
    throws org.xml.sax.SAXException {
        // No op for now
    }

    public void startCDATA()
    throws org.xml.sax.SAXException {
        // No op for now
    }

    public void endCDATA()
    throws org.xml.sax.SAXException {
        // No op for now
    }
    
}
