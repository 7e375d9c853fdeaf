package org.objectweb.jonas_web.deployment.xml;

import org.xml.sax.InputSource;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the text of one context-root element and is also its own SAX handler. unmarshal parses
 * into a fresh instance, and marshal writes it back.
 */
public class ContextRootImpl extends org.xml.sax.helpers.DefaultHandler
    implements java.lang.Cloneable, org.objectweb.jonas_web.deployment.xml.Unmarshallable, org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_web.deployment.xml.ContextRoot {



    /**
     * Static, so it affects every later newInstance call, including those made by unmarshal.
     */
    public static void setPrototype(final ContextRootImpl p) {
        prototype = p;
    }


    /**
     * Returns a clone of the prototype if one is set, with its own copy of the
     * namespaceMappings map and the prototype's flags such as thisNodeHandled and validate.
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextRootImpl newInstance() {
        try {
            if (prototype == null) {
                return new org.objectweb.jonas_web.deployment.xml.ContextRootImpl();
            }
            org.objectweb.jonas_web.deployment.xml.ContextRootImpl copy = (org.objectweb.jonas_web.deployment.xml.ContextRootImpl) prototype.clone();
            copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch (java.lang.CloneNotSupportedException e) {
            // should never happen
        }
        return null;
    }


    public String getValue() {
        return value;
    }


    public void setValue(final String value) {
        // Setting null makes marshal write a self-closing element.
        this.value = value;

        valueSet = true;
    }


    // default constructor for the class
    public ContextRootImpl() {
        super();
        valueSet = false;

        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new java.util.HashMap();
    }


    /**
     * Sets the DocType of the XML document representing this instance of
     * org.objectweb.jonas_web.deployment.xml.ContextRoot.
     * <p>
     *
     * The resulting DOCTYPE declaration is written out by the marshal methods.
     * <p>
     *
     * @param rootName                  the name of the root element of the XML document
     * @param publicId                  the formal public identifier of the
     *                                  DTD to report
     * @param systemId                  the preferred system URI for the DTD
     *                                  reference
     */
    public void setDocType(final java.lang.String rootName,
                           final java.lang.String publicId,
                           final java.lang.String systemId) {
        try {
            startDTD(rootName, publicId, systemId);
        }
        catch (org.xml.sax.SAXException s) {
            // The startDTD won't throw a SAXException anyway.
        }
    }

	 /**
	  * Sets the outputEncoding of the XML document that is marshalled.
	  * This is the encoding inserted into the XML preamble.
	  */
	 public void setOutputEncoding(final java.lang.String encoding) {
	     outputEncoding = encoding;
	 }


    /**
     * Marshals an instance of org.objectweb.jonas_web.deployment.xml.ContextRoot
     * into a serialized XML stream which is written to the specified File.
     * <p>
     *
     * The generated XML stream is compatible with the DTD used to unmarshal
     * an XML text into an instance of org.objectweb.jonas_web.deployment.xml.ContextRoot,
     * i.e. you can do successive unmarshals followed by marshal back into XML text.
     * <p>
     *
     * @param out            the File to write the output serialized XML
     *                       stream to
     */
    public void marshal( final File out ) throws java.io.IOException {
        marshal(new java.io.FileOutputStream(out));
    }


    /**
     * Marshals an instance of org.objectweb.jonas_web.deployment.xml.ContextRoot
     * into a serialized XML stream which is written to the specified OutputStream.
     * <p>
     *
     * The generated XML stream is compatible with the DTD used to unmarshal
     * an XML text into an instance of org.objectweb.jonas_web.deployment.xml.ContextRoot,
     * i.e. you can do successive unmarshals followed by marshal back into XML text.
     * <p>
     *
     * @param out            the OutputStream to write the output serialized XML
     *                       stream to
     */
    public void marshal( final OutputStream out ) throws java.io.IOException {
        marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }


    /**
     * Marshals an instance of org.objectweb.jonas_web.deployment.xml.ContextRoot
     * into a serialized XML stream which is written to the specified Writer.
     * <p>
     *
     * The generated XML stream is compatible with the DTD used to unmarshal
     * an XML text into an instance of org.objectweb.jonas_web.deployment.xml.ContextRoot,
     * i.e. you can do successive unmarshals followed by marshal back into XML text.
     * <p>
     *
     * @param out            the Writer to write the output serialized XML
     *                       stream to
     */
    public void marshal( final java.io.Writer out ) throws java.io.IOException {
        out.write("<?xml version=\"1.0\" ");
    	// Only the declared name changes; the Writer's charset decides the bytes. With null, UTF-8
    	// is declared.
    	if (outputEncoding != null) {
    		out.write("encoding=\"");
    		out.write(outputEncoding);
    		out.write("\"?>\n\n");
    	} else {
    		out.write("encoding=\"UTF-8\"?>\n\n");
    	}
        // An empty DOCTYPE still leaves the following newline.
        out.write(docTypeString);
        out.write("\n");
        writeXMLRepresentation(out, "");
        out.flush();
        // Closing the Writer also closes any File or OutputStream it wraps, including the caller's
        // stream.
        out.close();
    }

    /**
     * Used internally to recursively marshal an instance of
     * org.objectweb.jonas_web.deployment.xml.ContextRoot.
     */
    protected void writeXMLRepresentation(
        final java.io.Writer out,
        final java.lang.String tabs
    ) throws java.io.IOException {
        // <context-root>
        out.write(tabs);
        out.write("<context-root");
        java.util.Set entries = namespaceMappings.keySet();
        java.util.Iterator iterator = entries.iterator();
        java.lang.String key;
        java.lang.String value;
        while (iterator.hasNext()) {
            key = (java.lang.String) iterator.next();
            value = (java.lang.String) namespaceMappings.get(key);
            out.write(" xmlns");
            // A blank prefix is written as plain xmlns. HashMap order is unspecified, so
            // declaration order can vary between runs.
            if (!key.trim().equals("")) {
                out.write(":");
                out.write(key);
            }
            out.write("=\"");
            out.write(value);
            out.write("\"\n        ");
        }
        // A null value gives a self-closing tag, while an empty one gives
        // <context-root></context-root>. Example: a<b is written as
        // <context-root>a&lt;b</context-root>.
        if (getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(getValue()));
            out.write("</context-root>\n");
        }  else {
        	out.write("/>\n");
        }
    }


    /**
     * Used internally to process strings that may include the XML
     * reserved char ".
     */
    private java.lang.String escapeAttributeValue(final java.lang.String s) {
        java.lang.String ret = s;
        for (int i = 0; i < ret.length(); i++) {
            if (ret.charAt(i) == '"') {
                ret = new java.lang.StringBuffer().append(ret.substring(0, i)).append("&quot;").append(ret.substring(i + 1)).toString();
            } else if (ret.charAt(i) == '<') {
                ret = new java.lang.StringBuffer().append(ret.substring(0, i)).append("&lt;").append(ret.substring(i + 1)).toString();
            } else if (ret.charAt(i) == '&') {
                ret = new java.lang.StringBuffer().append(ret.substring(0, i)).append("&amp;").append(ret.substring(i + 1)).toString();
            }
        }

        return ret;
    }


    /**
     * Used internally to process strings that may include the XML
     * reserved chars &lt;, &gt; and &amp;.
     */
    private java.lang.String escapeTextValue(final java.lang.String s) {
        java.lang.String ret = s;
        char c;
        // Example: 1<2>0 becomes 1&lt;2&gt;0. Scanning resumes after the leading & of each
        // inserted entity and the rest holds no reserved character, so nothing is replaced
        // twice. A null argument throws NullPointerException.
        for (int i = 0; i < ret.length(); i++) {
            c = ret.charAt(i);
            if (c == '&') {
                ret = new java.lang.StringBuffer().append(ret.substring(0, i)).append("&amp;").append(ret.substring(i + 1)).toString();
            } else if (c == '<') {
                ret = new java.lang.StringBuffer().append(ret.substring(0, i)).append("&lt;").append(ret.substring(i + 1)).toString();
            } else if (c == '>') {
                ret = new java.lang.StringBuffer().append(ret.substring(0, i)).append("&gt;").append(ret.substring(i + 1)).toString();
            }
        }

        return ret;
    }


    /**
     * Sets the entity resolver for the underlying SAX parser.
     * Will be invoked by the <tt> unmarshal </tt> methods.
     */
    public static void setEntityResolver(final org.xml.sax.EntityResolver er) {
        // Static, so it applies to every later unmarshal on this class, on all threads.
        entityResolver = er;
    }


    /**
     * Sets the error handler for the underlying SAX parser.
     * Will be invoked by the <tt> unmarshal </tt> methods.
     */
    public static void setErrorHandler(final org.xml.sax.ErrorHandler eh) {
        // Static, and without it warnings and non-validating errors are dropped. Errors still end
        // a validating parse.
        errorHandler = eh;
    }


    /**
     * Unmarshals an instance of org.objectweb.jonas_web.deployment.xml.ContextRoot
     * from the specified XML text source.
     * <p>
     *
     * The SAX2 Deployment API is used to unmarshal the XML text.
     * <p>
     *
     * Note that <i>validation</i> is turned off.
     * <p>
     *
     * @param  in                      the File from which the
     *                                 XML text is to be read
     * @return org.objectweb.jonas_web.deployment.xml.ContextRoot
     *                                 the object representing the unmarshalled XML text
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextRoot unmarshal(
    	final File in
    ) throws java.io.IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new org.xml.sax.InputSource(new FileInputStream(in)), false);
    }


    /**
     * Unmarshals an instance of org.objectweb.jonas_web.deployment.xml.ContextRoot
     * from the specified XML text source.
     * <p>
     *
     * The SAX2 Deployment API is used to unmarshal the XML text.
     * <p>
     *
     * @param  in                      the File from which the
     *                                 XML text is to be read
     * @param  validate                <tt>true</tt> iff the XML text
     *                                 is to be validated
     * @return org.objectweb.jonas_web.deployment.xml.ContextRoot
     *                                 the object representing the unmarshalled XML text
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextRoot unmarshal(
    	final File in,
    	final boolean validate
    ) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new FileInputStream(in)), validate);
    }


    /**
     * Unmarshals an instance of org.objectweb.jonas_web.deployment.xml.ContextRoot
     * from the specified XML text source.
     * <p>
     *
     * The SAX2 Deployment API is used to unmarshal the XML text.
     * <p>
     *
     * Note that <i>validation</i> is turned off.
     * <p>
     *
     * @param  is                       the InputStream from which the
     *                                  XML text is to be read
     * @return org.objectweb.jonas_web.deployment.xml.ContextRoot
     *                                  the object representing the unmarshalled XML text
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextRoot unmarshal(
    	final InputStream is
    ) throws java.io.IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new org.xml.sax.InputSource(is), false);
    }


    /**
     * Unmarshals an instance of org.objectweb.jonas_web.deployment.xml.ContextRoot
     * from the specified XML text source.
     * <p>
     *
     * The SAX2 Deployment API is used to unmarshal the XML text.
     * <p>
     *
     * @param  is                       the InputStream from which the
     *                                  XML text is to be read
     * @param  validate                 <tt>true</tt> iff the XML text
     *                                  is to be validated
     * @return org.objectweb.jonas_web.deployment.xml.ContextRoot
     *                                  the object representing the unmarshalled XML text
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextRoot unmarshal(
    	final InputStream is,
    	final boolean validate
    ) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(is), validate);
    }


    /**
     * Unmarshals an instance of org.objectweb.jonas_web.deployment.xml.ContextRoot
     * from the specified XML text source.
     * <p>
     *
     * The SAX2 Deployment API is used to unmarshal the XML text.
     * <p>
     *
     * Note that <i>validation</i> is turned off.
     * <p>
     *
     * @param  in                      the Reader from which the
     *                                 XML text is to be read
     * @return org.objectweb.jonas_web.deployment.xml.ContextRoot
     *                                 the object representing the unmarshalled XML text
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextRoot unmarshal(
    	final java.io.Reader in
    ) throws java.io.IOException {
        // The one-argument forms always parse without validation.
        return unmarshal(in, false);
    }


    /**
     * Unmarshals an instance of org.objectweb.jonas_web.deployment.xml.ContextRoot
     * from the specified XML text source.
     * <p>
     *
     * The SAX2 Deployment API is used to unmarshal the XML text.
     * <p>
     *
     * @param  in                      the Reader from which the
     *                                 XML text is to be read
     * @param  validate                <tt>true</tt> iff the XML text
     *                                 is to be validated
     * @return org.objectweb.jonas_web.deployment.xml.ContextRoot
     *                                 the object representing the unmarshalled XML text
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextRoot unmarshal(
    	final java.io.Reader in,
    	final boolean validate
    ) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(in), validate);
    }

    private static org.objectweb.jonas_web.deployment.xml.ContextRoot unmarshal(
    	final org.xml.sax.InputSource source,
    	final boolean validate
    ) throws java.io.IOException {
        org.objectweb.jonas_web.deployment.xml.ContextRootImpl obj = org.objectweb.jonas_web.deployment.xml.ContextRootImpl.newInstance();

        // Must be set before parsing, because error and fatalError read it.
        obj.setValidating(validate);

        // The new object handles events itself at first, and the null parent marks it as the root.
        obj.setCurrentUNode(obj);
        obj.setParentUNode(null);

        // initialize the SAX2 XMLReader
	    final java.lang.String vendorName =
	        System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
	    org.xml.sax.XMLReader reader = null;
	    try {
	        // The parser class comes from the org.xml.sax.driver system property and defaults to
	        // Xerces.
	        reader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(vendorName);
	        if (entityResolver != null) {
	            reader.setEntityResolver(entityResolver);
	        }
	        reader.setErrorHandler(obj);
	        // Needed for startDTD to fire, which sets hasDTD and keeps the DOCTYPE. A parser
	        // without this property fails here as a load error.
	        reader.setProperty("http://xml.org/sax/properties/lexical-handler", obj);
	        reader.setContentHandler(obj);
	    } catch (org.xml.sax.SAXException e) {
	        throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
	    }
	

        // A Reader-based InputSource gives decoded characters, so the document's declared encoding
        // does not decide decoding.
        try {
            reader.setFeature("http://xml.org/sax/features/validation", validate);
            // startElement matches on localName, which a parser may leave empty without namespace
            // processing.
            reader.setFeature("http://xml.org/sax/features/namespaces", true);
            // With prefixes off, xmlns declarations arrive through startPrefixMapping instead of
            // as attributes.
            reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // external general entities are never needed in a descriptor
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            reader.parse(source);
        }
        catch (final org.xml.sax.SAXException se) {
            // Only the message is kept; the SAXException is not attached as the cause.
            throw new java.io.IOException("Error parsing XML document: " + se.getMessage());
        }
        return obj;
    }


    public org.objectweb.jonas_web.deployment.xml.Unmarshallable getParentUNode() {
        return parentUNode;
    }


    public void setParentUNode(final org.objectweb.jonas_web.deployment.xml.Unmarshallable parentUNode) {
        this.parentUNode = parentUNode;
    }


    public org.objectweb.jonas_web.deployment.xml.Unmarshallable getCurrentUNode() {
        return currentUNode;
    }


    public void setCurrentUNode(final org.objectweb.jonas_web.deployment.xml.Unmarshallable currentUNode) {
        this.currentUNode = currentUNode;
    }


    public void setValidating(boolean b) {
        validate = b;
    }


    /* ==================================================================== */
    /*   SAX DefaultHandler methods..                                       */
    /* ==================================================================== */

    @Override()
    public void startDocument() throws org.xml.sax.SAXException {

    }


    @Override()
    public void setDocumentLocator(final org.xml.sax.Locator locator) {

    }


    @Override()
    public void startPrefixMapping(java.lang.String prefix, java.lang.String uri)
    throws org.xml.sax.SAXException {
        // Prefix mappings are not forwarded, so every declaration in the document is collected
        // here and written back on this element. A prefix declared twice keeps the last URI.
        namespaceMappings.put(prefix, uri);
    }


    @Override()
    public void startElement(
    	java.lang.String namespaceURI,
    	java.lang.String localName,
    	java.lang.String qName,
    	org.xml.sax.Attributes atts
    ) throws org.xml.sax.SAXException {
        final org.xml.sax.ContentHandler theRealHandler = getCurrentUNode();
        // While a child handler is current, events are passed to it unchanged.
        if (theRealHandler != this) {
            theRealHandler.startElement(namespaceURI, localName, qName, atts);
            return;
        }
        else {
            // theRealHandler == this

            // assert( this == the real handler )

			    int len = 0;

            // thisNodeHandled makes only the first context-root start tag count, and later start
            // tags match nothing.
            if (localName.equals("context-root") && !thisNodeHandled) {

                // process attributes
                len = atts.getLength();
                java.lang.String attr = null;
                java.lang.String value = null;
                for (int i = 0; i < len; i++) {
                    attr = atts.getLocalName(i);
                    value = atts.getValue(i);
                }

                thisNodeHandled = true;

                // all done
                return;
            }

        }

    }


    @Override()
    public void endElement(
    	final java.lang.String namespaceURI,
    	final java.lang.String localName,
    	final java.lang.String qName
    ) throws org.xml.sax.SAXException {
        org.xml.sax.ContentHandler theRealHandler = getCurrentUNode();
        if (theRealHandler != this) {
            // ok, so we're not handling this element ...
            // let's ask the real handler to handle it ...
            theRealHandler.endElement(namespaceURI, localName, qName);
            return;
        }
        else {
            // assert( this == the real handler )

            if (value == null)
                value = "";
            else
                value = value.trim();
            // hand control back to the parent handler
            org.objectweb.jonas_web.deployment.xml.Unmarshallable parent = getCurrentUNode().getParentUNode();
            // value was set to empty above when no text arrived, so after a parse getValue is
            // never null and marshal writes an open and a close tag rather than a self-closing
            // one.
            if (parent != null) {
                // The root has a null parent, so its end tag hands control nowhere.
                parent.setCurrentUNode(parent);
            }
        }
    }


    @Override()
    public void characters(
    	final char[] ch,
    	final int start,
    	final int len
    ) throws org.xml.sax.SAXException {
        final org.xml.sax.ContentHandler theRealHandler = getCurrentUNode();
        if (theRealHandler != this) {
            // ok, so we're not handling this element ...
            // let's ask the real handler to handle it ...
            theRealHandler.characters(ch, start, len);
            return;
        } else {
            // assert( this == the real handler )
            final java.lang.String value = new java.lang.String(ch, start, len);
            // Chunks are appended as they arrive; endElement trims the whole text once.
            if (this.value == null) {
                this.value = value;
            } else {
                this.value = new java.lang.StringBuffer(this.value).append(value).toString();
            }
        }
    }

    public void comment(char[] ch, int start, int len) throws org.xml.sax.SAXException {

		}

    @Override()
    public void warning(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        // Warnings only go to the static handler.
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }


    @Override()
    public void error(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        // When validating with no DOCTYPE seen, any parse error is replaced by this message.
        if (validate && !hasDTD) {
            // if validation is turned on, but no DTD has been specified
            // then that's an error.
            throw new org.xml.sax.SAXException("Validation is turned on, but no " +
                               "DTD has been specified in the input XML document. Please " +
                               "supply a DTD through a DOCTYPE reference.");
        }
        // With no registered handler, when not validating, the error is dropped and parsing
        // carries on.
        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (validate) {
            throw exception;
        }
    }


    @Override()
    public void fatalError(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        if (validate && !hasDTD) {
            // if validation is turned on, but no DTD has been specified
            // then that's an error.
            throw new org.xml.sax.SAXException("Validation is turned on, but no " +
                               "DTD has been specified in the input XML document. Please " +
                               "supply a DTD through a DOCTYPE reference.");
        }
        // With no registered handler this method itself does not throw.
        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }


    /* ==================================================================== */
    /*   SAX LexicalHandler methods..                                       */
    /* ==================================================================== */

    /**
     * Builds the DOCTYPE declaration that is written out when marshalling.
     */
    public void startDTD(final java.lang.String name,
                         final java.lang.String publicID,
                         final java.lang.String systemID)
    throws org.xml.sax.SAXException {
        // A null or empty name clears the DOCTYPE but leaves hasDTD unchanged.
        if ((name == null) || (name.equals(""))) {
            docTypeString = "";
            return;
        }

        // Read by error and fatalError when validating.
        hasDTD = true;
        java.lang.StringBuffer docTypeSB = new java.lang.StringBuffer();
        boolean hasPublic = false;

        docTypeSB.append("<!DOCTYPE ").append(name);

        if ((publicID != null) && (!publicID.equals(""))) {
            docTypeSB.append(" PUBLIC \"").append(publicID).append("\"");
            hasPublic = true;
        }

        // Example: name r with public P and system S gives <!DOCTYPE r PUBLIC "P" "S">, and with
        // only S, <!DOCTYPE r SYSTEM "S">.
        if ((systemID != null) && (!systemID.equals(""))) {
            if (!hasPublic) {
                docTypeSB.append(" SYSTEM");
            }
            docTypeSB.append(" \"").append(systemID).append("\"");
        }

        docTypeSB.append(">");

        docTypeString = docTypeSB.toString();
    }


    public void endDTD() throws org.xml.sax.SAXException {

    }


    public void startEntity(java.lang.String name) throws org.xml.sax.SAXException {

    }


    public void endEntity(java.lang.String name) throws org.xml.sax.SAXException {

    }


    public void startCDATA() throws org.xml.sax.SAXException {

    }


    public void endCDATA() throws org.xml.sax.SAXException {

    }

    // Fields

    /** PCDATA value */
    private java.lang.String value;
    private boolean valueSet;

    /** DocType String */
    private java.lang.String docTypeString;

    /** outputEncoding */
    private java.lang.String outputEncoding;

    /** used during SAX Handler processing */
    private boolean thisNodeHandled = false;
    /**
     * The handler now receiving SAX events.
     */
    private org.objectweb.jonas_web.deployment.xml.Unmarshallable currentUNode;
    /**
     * Null for the object a parse starts from.
     */
    private org.objectweb.jonas_web.deployment.xml.Unmarshallable parentUNode;

    /** used for validation processing */
    private boolean hasDTD;
    private boolean validate;
    private java.util.Map namespaceMappings;

    /** static state */
    private static org.xml.sax.EntityResolver entityResolver = null;
    private static org.xml.sax.ErrorHandler errorHandler = null;
    private static ContextRootImpl prototype = null;
} // end ContextRootImpl
