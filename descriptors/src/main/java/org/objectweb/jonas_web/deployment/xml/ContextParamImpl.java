package org.objectweb.jonas_web.deployment.xml;

import org.xml.sax.InputSource;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds one context-param element and is also its own SAX handler. unmarshal parses into a fresh
 * instance, and marshal writes it back out with its param-name, param-value and description
 * children.
 */
public class ContextParamImpl extends org.xml.sax.helpers.DefaultHandler
    implements java.lang.Cloneable, org.objectweb.jonas_web.deployment.xml.Unmarshallable, org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_web.deployment.xml.ContextParam {


    /**
     * The prototype is static, so it affects every later newInstance call, including those made by
     * unmarshal.
     */
    public static void setPrototype(final ContextParamImpl p) {
        prototype = p;
    }


    /**
     * Returns a clone of the prototype if one is set, else a fresh instance. Each clone gets
     * its own copy of the prototype's namespaceMappings map, shares its child objects and copies
     * flags such as thisNodeHandled, idSet and validate.
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextParamImpl newInstance() {
        try {
            if (prototype == null) {
                return new org.objectweb.jonas_web.deployment.xml.ContextParamImpl();
            }
            org.objectweb.jonas_web.deployment.xml.ContextParamImpl copy = (org.objectweb.jonas_web.deployment.xml.ContextParamImpl) prototype.clone();
            copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch (java.lang.CloneNotSupportedException e) {
            // should never happen
        }
        return null;
    }

    public org.objectweb.jonas_web.deployment.xml.ParamName getParamName() {
    	return paramName;
    }

    public void setParamName(final org.objectweb.jonas_web.deployment.xml.ParamName paramName) {
    	this.paramName = paramName;
    }

    public org.objectweb.jonas_web.deployment.xml.ParamValue getParamValue() {
    	return paramValue;
    }

    public void setParamValue(final org.objectweb.jonas_web.deployment.xml.ParamValue paramValue) {
    	this.paramValue = paramValue;
    }

    public org.objectweb.jonas_web.deployment.xml.Description getDescription() {
    	return description;
    }

    public void setDescription(final org.objectweb.jonas_web.deployment.xml.Description description) {
    	this.description = description;
    }

    public java.lang.String getId() {
    	return id;
    }

    public void setId(final java.lang.String id) {
    	this.id = id;

    	// idSet makes marshal write the id attribute. After setId the id must not be null, since
    	// escaping it calls length().
    	this.idSet = true;
    }

    // default constructor for the class
    public ContextParamImpl() {
    	super();
    	this.idSet = false;

    	// An empty string means no DOCTYPE is written, though marshal still emits the newline
    	// after it.
    	docTypeString = "";
    	hasDTD = false;
    	validate = false;
    	// Filled by startPrefixMapping while parsing and written back as xmlns attributes.
    	namespaceMappings = new java.util.HashMap();
    }


    /**
     * Sets the DocType of the XML document representing this instance of
     * org.objectweb.jonas_web.deployment.xml.ContextParam.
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
            // Going through startDTD also sets hasDTD, just as a DOCTYPE read from input does.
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
     * Marshals an instance of org.objectweb.jonas_web.deployment.xml.ContextParam
     * into a serialized XML stream which is written to the specified File.
     * <p>
     * The generated XML stream is compatible with the DTD used to unmarshal
     * an XML text into an instance of org.objectweb.jonas_web.deployment.xml.ContextParam,
     * i.e. you can do successive unmarshals followed by marshal back into XML text.
     * <p>
     */
    public void marshal( final File out ) throws java.io.IOException {
        marshal(new java.io.FileOutputStream(out));
    }


    /**
     * Marshals an instance of org.objectweb.jonas_web.deployment.xml.ContextParam
     * into a serialized XML stream which is written to the specified OutputStream.
     * <p>
     *
     * The generated XML stream is compatible with the DTD used to unmarshal
     * an XML text into an instance of org.objectweb.jonas_web.deployment.xml.ContextParam,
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
     * Marshals an instance of org.objectweb.jonas_web.deployment.xml.ContextParam
     * into a serialized XML stream which is written to the specified Writer.
     * <p>
     *
     * The generated XML stream is compatible with the DTD used to unmarshal
     * an XML text into an instance of org.objectweb.jonas_web.deployment.xml.ContextParam,
     * i.e. you can do successive unmarshals followed by marshal back into XML text.
     * <p>
     *
     * @param out            the Writer to write the output serialized XML
     *                       stream to
     */
    public void marshal( final java.io.Writer out ) throws java.io.IOException {
        // The declaration and DOCTYPE must come before the root element, so this order is fixed.
        out.write("<?xml version=\"1.0\" ");
    	// The encoding named here is only text in the declaration, and the Writer's own charset
    	// decides the bytes. With null, UTF-8 is declared.
    	if (outputEncoding != null) {
    		out.write("encoding=\"");
    		out.write(outputEncoding);
    		out.write("\"?>\n\n");
    	} else {
    		out.write("encoding=\"UTF-8\"?>\n\n");
    	}
        out.write(docTypeString);
        out.write("\n");
        writeXMLRepresentation(out, "");
        out.flush();
        // The Writer is closed, so the File and OutputStream forms also close what they wrap,
        // including the caller's stream.
        out.close();
    }

    /**
     * Used internally to recursively marshal an instance of
     * org.objectweb.jonas_web.deployment.xml.ContextParam.
     */
    protected void writeXMLRepresentation(
        final java.io.Writer out,
        final java.lang.String tabs
    ) throws java.io.IOException {
        // <context-param>
        out.write(tabs);
        out.write("<context-param");
        java.util.Set entries = namespaceMappings.keySet();
        java.util.Iterator iterator = entries.iterator();
        java.lang.String key;
        java.lang.String value;
        while (iterator.hasNext()) {
            key = (java.lang.String) iterator.next();
            value = (java.lang.String) namespaceMappings.get(key);
            out.write(" xmlns");
            // A blank prefix is the default namespace and is written as plain xmlns; e.g. ""
            // mapped to urn:a gives xmlns="urn:a". HashMap order is unspecified, so declaration
            // order can differ between runs.
            if (!key.trim().equals("")) {
                out.write(":");
                out.write(key);
            }
            out.write("=\"");
            out.write(value);
            out.write("\"\n        ");
        }
        if (idSet && id != null) {
            out.write(" id=\"");
            // Example: an id of a"b is written as id="a&quot;b".
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }
        out.write(">");
        // Children are written two spaces deeper than tabs, always in the order param-name,
        // param-value, description, whatever order they were read in.
        out.write("\n");
        // <param-name>
        if (paramName != null) {
            ((org.objectweb.jonas_web.deployment.xml.ParamNameImpl) paramName).writeXMLRepresentation(out, new java.lang.StringBuffer(tabs).append("  ").toString());
        }
        // <param-value>
        if (paramValue != null) {
            ((org.objectweb.jonas_web.deployment.xml.ParamValueImpl) paramValue).writeXMLRepresentation(out, new java.lang.StringBuffer(tabs).append("  ").toString());
        }
        // <description>
        if (description != null) {
            ((org.objectweb.jonas_web.deployment.xml.DescriptionImpl) description).writeXMLRepresentation(out, new java.lang.StringBuffer(tabs).append("  ").toString());
        }
        out.write(tabs);
        out.write("</context-param>\n");
    }


    /**
     * Used internally to process strings that may include the XML
     * reserved char ".
     */
    private java.lang.String escapeAttributeValue(final java.lang.String s) {
        java.lang.String ret = s;
        // The index moves past the inserted entity, which holds no quote, so each quote is
        // replaced once. Example: a"b becomes a&quot;b. A null argument throws
        // NullPointerException.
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
        // Example: 1<2>0 becomes 1&lt;2&gt;0. The inserted entities contain neither character, so
        // nothing is replaced twice.
        for (int i = 0; i < ret.length(); i++) {
            c = ret.charAt(i);
            if (c == '<') {
                ret = new java.lang.StringBuffer().append(ret.substring(0, i)).append("&lt;").append(ret.substring(i + 1)).toString();
            } else if (c == '>') {
                ret = new java.lang.StringBuffer().append(ret.substring(0, i)).append("&gt;").append(ret.substring(i + 1)).toString();
            } else if (c == '&') {
                ret = new java.lang.StringBuffer().append(ret.substring(0, i)).append("&amp;").append(ret.substring(i + 1)).toString();
            }
        }

        return ret;
    }


    /**
     * Sets the entity resolver for the underlying SAX parser.
     * Will be invoked by the <tt> unmarshal </tt> methods.
     */
    public static void setEntityResolver(final org.xml.sax.EntityResolver er) {
        // Static, so it applies to every later unmarshal call on this class, on all threads.
        entityResolver = er;
    }


    /**
     * Sets the error handler for the underlying SAX parser.
     * Will be invoked by the <tt> unmarshal </tt> methods.
     */
    public static void setErrorHandler(final org.xml.sax.ErrorHandler eh) {
        // Static, like the entity resolver. Without it, warnings and non-validating errors are
        // dropped. Errors still end a validating parse.
        errorHandler = eh;
    }


    /**
     * Unmarshals an instance of org.objectweb.jonas_web.deployment.xml.ContextParam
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
     * @return org.objectweb.jonas_web.deployment.xml.ContextParam
     *                                 the object representing the unmarshalled XML text
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextParam unmarshal(
    	final File in
    ) throws java.io.IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new org.xml.sax.InputSource(new FileInputStream(in)), false);
    }


    /**
     * Unmarshals an instance of org.objectweb.jonas_web.deployment.xml.ContextParam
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
     * @return org.objectweb.jonas_web.deployment.xml.ContextParam
     *                                 the object representing the unmarshalled XML text
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextParam unmarshal(
    	final File in,
    	final boolean validate
    ) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new FileInputStream(in)), validate);
    }


    /**
     * Unmarshals an instance of org.objectweb.jonas_web.deployment.xml.ContextParam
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
     * @return org.objectweb.jonas_web.deployment.xml.ContextParam
     *                                  the object representing the unmarshalled XML text
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextParam unmarshal(
    	final InputStream is
    ) throws java.io.IOException {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new org.xml.sax.InputSource(is), false);
    }


    /**
     * Unmarshals an instance of org.objectweb.jonas_web.deployment.xml.ContextParam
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
     * @return org.objectweb.jonas_web.deployment.xml.ContextParam
     *                                  the object representing the unmarshalled XML text
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextParam unmarshal(
    	final InputStream is,
    	final boolean validate
    ) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(is), validate);
    }


    /**
     * Unmarshals an instance of org.objectweb.jonas_web.deployment.xml.ContextParam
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
     * @return org.objectweb.jonas_web.deployment.xml.ContextParam
     *                                 the object representing the unmarshalled XML text
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextParam unmarshal(
    	final java.io.Reader in
    ) throws java.io.IOException {
        // The one-argument forms always parse without validation.
        return unmarshal(in, false);
    }


    /**
     * Unmarshals an instance of org.objectweb.jonas_web.deployment.xml.ContextParam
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
     * @return org.objectweb.jonas_web.deployment.xml.ContextParam
     *                                 the object representing the unmarshalled XML text
     */
    public static org.objectweb.jonas_web.deployment.xml.ContextParam unmarshal(
    	final java.io.Reader in,
    	final boolean validate
    ) throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(in), validate);
    }

    private static org.objectweb.jonas_web.deployment.xml.ContextParam unmarshal(
    	final org.xml.sax.InputSource source,
    	final boolean validate
    ) throws java.io.IOException {
        org.objectweb.jonas_web.deployment.xml.ContextParamImpl obj = org.objectweb.jonas_web.deployment.xml.ContextParamImpl.newInstance();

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
	        // The lexical handler is needed for startDTD to fire, which sets hasDTD and keeps the
	        // DOCTYPE for marshalling. A parser that does not recognise this property throws here,
	        // and that is reported as a load failure.
	        reader.setProperty("http://xml.org/sax/properties/lexical-handler", obj);
	        reader.setContentHandler(obj);
	    } catch (org.xml.sax.SAXException e) {
	        throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
	    }
	

        // A Reader-based InputSource gives the parser characters already decoded, so the encoding
        // declared in the document does not decide decoding.
        try {
            reader.setFeature("http://xml.org/sax/features/validation", validate);
            // Namespace processing must stay on, because startElement matches on localName, which
            // a parser may leave empty when it is off.
            reader.setFeature("http://xml.org/sax/features/namespaces", true);
            // With prefixes off, xmlns declarations arrive through startPrefixMapping rather than
            // as attributes, so the id loop never sees them.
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
        // Prefix mappings are not forwarded to child handlers. Every declaration in the whole
        // document therefore lands in this map and is written back on this element. A prefix
        // declared twice keeps the last URI.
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
        // While a child element is open, currentUNode points at its handler and the event is
        // passed through unchanged.
        if (theRealHandler != this) {
            theRealHandler.startElement(namespaceURI, localName, qName, atts);
            return;
        }
        else {
            // theRealHandler == this

            // assert( this == the real handler )

			    int len = 0;

            // thisNodeHandled lets only the first context-param read attributes. A context-param
            // nested inside it matches nothing and is ignored.
            if (localName.equals("context-param") && !thisNodeHandled) {

                // process attributes
                len = atts.getLength();
                java.lang.String attr = null;
                java.lang.String value = null;
                for (int i = 0; i < len; i++) {
                    attr = atts.getLocalName(i);
                    value = atts.getValue(i);
                    // Only the id attribute is kept, and any other attribute is dropped.
                    if (attr.equals("id")) {
                        setId(value);
                    }

                }

                thisNodeHandled = true;

                // all done
                return;
            } else if (localName.equals("param-name") && paramName == null) {

                // create another handler
            	org.objectweb.jonas_web.deployment.xml.ParamNameImpl o = org.objectweb.jonas_web.deployment.xml.ParamNameImpl.newInstance();
                // Record the current node as the child's parent before switching the current node.
                // Swapping these steps would make the child its own parent, so control could never
                // come back here.
                o.setParentUNode(getCurrentUNode());
                o.setCurrentUNode(o);
                // From here on, every SAX event that reaches this object goes to the child until
                // currentUNode is set back to this object.
                setCurrentUNode(o);

                // and delegate the startElement to the handler
                o.startElement(namespaceURI, localName, qName, atts);

                // all done
                paramName = o;
                // Storing the child also fails the null check above, so a second param-name inside
                // the same element matches no branch and is ignored.
                return;

            } else if (localName.equals("param-value") && paramValue == null) {

                // create another handler
            	org.objectweb.jonas_web.deployment.xml.ParamValueImpl o = org.objectweb.jonas_web.deployment.xml.ParamValueImpl.newInstance();
                o.setParentUNode(getCurrentUNode());
                o.setCurrentUNode(o);
                setCurrentUNode(o);

                // and delegate the startElement to the handler
                o.startElement(namespaceURI, localName, qName, atts);

                // all done
                paramValue = o;
                // As with param-name, only the first param-value creates a handler, and later ones
                // are ignored.
                return;

            } else if (localName.equals("description") && description == null) {

                // create another handler
            	org.objectweb.jonas_web.deployment.xml.DescriptionImpl o = org.objectweb.jonas_web.deployment.xml.DescriptionImpl.newInstance();
                o.setParentUNode(getCurrentUNode());
                o.setCurrentUNode(o);
                setCurrentUNode(o);

                // and delegate the startElement to the handler
                o.startElement(namespaceURI, localName, qName, atts);

                // all done
                description = o;
                // Only the first description creates a handler, and later ones are ignored.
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

            // hand control back to the parent handler
            org.objectweb.jonas_web.deployment.xml.Unmarshallable parent = getCurrentUNode().getParentUNode();
            // The root has a null parent, so its own end tag changes nothing. A nested instance
            // hands control back to the handler that created it.
            if (parent != null) {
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
        }
    }

    public void comment(char[] ch, int start, int len) throws org.xml.sax.SAXException {

		}

    @Override()
    public void warning(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        // Warnings only go to the static handler and are never thrown here.
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }


    @Override()
    public void error(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        // When validating with no DOCTYPE seen, any parse error is replaced by this message and
        // the original exception is not passed on.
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
        // A null or empty root name clears the DOCTYPE but leaves hasDTD as it was.
        if ((name == null) || (name.equals(""))) {
            docTypeString = "";
            return;
        }

        // Marks that a DOCTYPE was read or set, which error and fatalError check when validating.
        hasDTD = true;
        java.lang.StringBuffer docTypeSB = new java.lang.StringBuffer();
        boolean hasPublic = false;

        docTypeSB.append("<!DOCTYPE ").append(name);

        if ((publicID != null) && (!publicID.equals(""))) {
            docTypeSB.append(" PUBLIC \"").append(publicID).append("\"");
            hasPublic = true;
        }

        // Example: name web-app with public P and system S gives <!DOCTYPE web-app PUBLIC "P"
        // "S">. With only S it gives <!DOCTYPE web-app SYSTEM "S">, and with neither, <!DOCTYPE
        // web-app>.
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

    /** child elements */
    private org.objectweb.jonas_web.deployment.xml.ParamName paramName;
    private org.objectweb.jonas_web.deployment.xml.ParamValue paramValue;
    private org.objectweb.jonas_web.deployment.xml.Description description;

    /** Object Id */
    private java.lang.String id;
    private boolean idSet;

    /** DocType String */
    private java.lang.String docTypeString;

    /** outputEncoding */
    private java.lang.String outputEncoding;

    /** used during SAX Handler processing */
    private boolean thisNodeHandled = false;
    /**
     * The handler now receiving SAX events: this object, or the handler of an open child.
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
    private static ContextParamImpl prototype = null;
} // end ContextParamImpl
