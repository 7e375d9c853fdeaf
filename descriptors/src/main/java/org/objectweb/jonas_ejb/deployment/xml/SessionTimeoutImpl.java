package org.objectweb.jonas_ejb.deployment.xml;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Holds the text of a session-timeout element and unmarshals itself, acting as the SAX content,
 * lexical and error handler. While another Unmarshallable is the current node, element and
 * character events are forwarded to it. Otherwise this object consumes them.
 */
public class SessionTimeoutImpl
    extends org.xml.sax.helpers.DefaultHandler
    implements java.lang.Cloneable, Unmarshallable,
               org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_ejb.deployment.xml.SessionTimeout {


    //---------------------------------------------------------------/
    //- Private fields                                               -/
    //---------------------------------------------------------------/

    /**
     * Internal content storage
     */
    private java.lang.String _value;

    /**
     * Flag indicating whether _value has been set by means of a
     * setValue method call.
     */
    private boolean _zeus_ValueSet;

    /**
     * Internal string containing the DOCTYPE declaration for use when
     * marshalling this object to XML.
     */
    private java.lang.String docTypeString;

    /**
     * The encoding of the String object written out on Marshalling.
     */
    private java.lang.String outputEncoding;

    /**
     * Reference to the current Unmarshallable node. This is the object which has been 
     * created due to the receipt of startElement, but whose
     * unmarshalling is not yet complete.
     */
    private Unmarshallable _zeus_currentUNode;

    /**
     * Reference to the parent Unmarshallable node. This is the object who contains this
     * one. In otherwords, the object which spawned _zeus_currentUNode.
     */
    private Unmarshallable _zeus_parentUNode;

    /**
     * The flag indicating whether an object's start tag has been handled.
     */
    private boolean _zeus_thisNodeHandled = false;

    /**
     * A flag indicating whether we've received an indication that the root
     * element of the document element has a DTD. This is essential for
     * correctly reporting an error in case validation is requested.
     */
    private boolean hasDTD;

    /**
     * A flag for indicating whether the document should be validated
     * against a schema, DTD etc.
     */
    private boolean validate;

    /**
     * A mapping of any namespace declarations encountered within this
     * class. This is used to write out the appropritate xmlns declarations
     * on marshalling.
     */
    private java.util.Map namespaceMappings;


    //----------------------------------------------------------------/
    //- Class/Member Variables                                       -/
    //----------------------------------------------------------------/

    private static org.xml.sax.EntityResolver entityResolver;

    /**
     * Both handlers are static, so every SessionTimeoutImpl and every unmarshal call in the JVM
     * shares the values set last. The error handler is never given to the parser directly. It sees
     * parse problems only through warning, error and fatalError below.
     */
    private static org.xml.sax.ErrorHandler errorHandler;

    /**
     * Used if newInstance is called.
     */
    private static org.objectweb.jonas_ejb.deployment.xml.SessionTimeoutImpl prototype = null;
    //----------------/
    //- Constructors -/
    //----------------/

    public static void setPrototype(org.objectweb.jonas_ejb.deployment.xml.SessionTimeoutImpl newPrototype) {
        // Once a prototype is set, newInstance returns a clone of it instead of a fresh object.
        prototype = newPrototype;
    }

    public static org.objectweb.jonas_ejb.deployment.xml.SessionTimeoutImpl newInstance() {
        SessionTimeoutImpl newInstance = null;
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                newInstance = new SessionTimeoutImpl();
            } else {
                newInstance = (SessionTimeoutImpl) prototype.clone();
                newInstance.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            }
        } catch (java.lang.CloneNotSupportedException cnse) {
            // &&& SHOULD actually do something here.
        }
        return newInstance;
    }


    /**
     * A new instance has no value, an empty DOCTYPE, validation off and an empty namespace map.
     */
    public SessionTimeoutImpl() {
        super();
        _zeus_ValueSet = false;
        // Empty rather than null, so marshal writes just a blank line when no DOCTYPE was set or
        // read.
        docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        namespaceMappings = new java.util.HashMap();
    } //-- org.objectweb.jonas_ejb.deployment.xml.SessionTimeoutImpl()

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'value'.
     * 
     * @return the value of field 'value'.
     */
    public java.lang.String getValue(
            ) {
        return this._value;
    } //-- java.lang.String getValue() 

    /**
     * Sets the value of field 'value'.
     * 
     * @param value the value of field 'value'.
     */
    public void setValue(
            java.lang.String value) {
        this._value = value;
        _zeus_ValueSet = true;
    } //-- void setValue(java.lang.String) 

    /**
     * This method sets the DOCTYPE declaration for this object.
     *
     * @param name The value of the doc name.
     * @param publicId The value of the doc public Id.
     * @param systemId The value of the doc system Id.
     */
    public void setDocType(java.lang.String name, java.lang.String publicId, java.lang.String systemId) {
        // Goes through the lexical-handler callback, so a non-empty name also sets hasDTD. A null
        // or empty name clears the DOCTYPE. startDTD as shown never throws, so the catch is never
        // entered.
        try {
            this.startDTD(name, publicId, systemId);
        } catch (org.xml.sax.SAXException ex) {
        }
    }// setDocType


    /**
     * Sets the output encoding of the string to be written to.
     *
     * @param encoding the String which defines the output
     * encoding of the document.
     */
    public void setOutputEncoding(java.lang.String encoding) {
        this.outputEncoding = encoding;
    }// setOutputEncoding


    /**
     * Marshals this object to the given File.
     *
     * @param outputFile the File used to marshal
     * @exception IOException if an IO Exception is encountered
     * while using the File.
     */
    public void marshal(java.io.File outputFile) throws java.io.IOException {
        // create a writer
        java.io.FileOutputStream fwtr = new java.io.FileOutputStream(outputFile);
        // marshal(Writer) flushes and closes this writer, and with it the file.
        marshal(fwtr);
    }// marshal


    /**
     * Marshals this object to the given OutpuStream.
     *
     * @param outputStream the OutputStream used to marshal
     * @exception IOException if an IO Exception is encountered
     * while using this Stream.
     */
    public void marshal(java.io.OutputStream outputStream) throws java.io.IOException {
        // create a writer
        java.io.OutputStreamWriter fwtr = new java.io.OutputStreamWriter( outputStream, outputEncoding != null ? outputEncoding : "UTF-8");
        marshal(fwtr);
    }// marshal


    /**
     * Marshals this object to the given Writer.
     * @param wtr the writer.
     * @exception IOException if an IO Exception is encountered
     * while using this Stream.
     */
    public void marshal(java.io.Writer wtr) throws java.io.IOException {
        // Output order is the XML declaration, the DOCTYPE line, then the element. The writer is
        // closed at the end, so nothing more can be written to it afterwards.
        wtr.write("<?xml version=\"1.0\" ");
        if (this.outputEncoding != null) {
            wtr.write("encoding=\"");
            wtr.write(this.outputEncoding);
            wtr.write("\"?>\n\n");
        } else {
            // With no encoding set, UTF-8 is declared. This only names an encoding; the characters
            // are encoded by whatever charset the writer uses.
            wtr.write("encoding=\"UTF-8\"?>\n\n");
        }
        wtr.write(this.docTypeString);
        wtr.write("\n");
        this.writeXMLRepresentation(wtr, "");
        wtr.flush();
        // Closing here also closes the stream or file passed to the other marshal overloads.
        wtr.close();
    }// marshal

    /**
     * Writes out the XML representation to the given Writer.
     */
    protected void writeXMLRepresentation(java.io.Writer wtr, java.lang.String indent)
        throws java.io.IOException {
        wtr.write(indent);
        wtr.write("<session-timeout");

        // write out namespace mappings
        java.util.Iterator keys = this.namespaceMappings.keySet().iterator();
        String key;
        String value;
        // Writes one xmlns attribute per prefix collected during unmarshalling. A blank prefix
        // becomes the default namespace. For example, prefix "" with URI u gives xmlns="u", and
        // prefix p gives xmlns:p="u". Map iteration order is unspecified, so attribute order can
        // vary between runs.
        while (keys.hasNext()) {
            key = (String) keys.next();
            value = (String) namespaceMappings.get(key);
            wtr.write(" xmlns");
            if (!key.trim().equals("")) {
                wtr.write(":");
                wtr.write(key);
            }
            wtr.write("=\"");
            wtr.write(value);
            wtr.write("\"\n        ");
        }

        // A null value gives a self-closing tag. After unmarshalling the value is never null,
        // because endElement sets it to "", so a parsed empty element is written back as an open
        // and close pair.
        if (this.getValue() != null) {
            wtr.write(">");
            wtr.write(escapeTextValue(this.getValue()));
            wtr.write("</session-timeout>\n");
        } else {
            wtr.write("/>\n");
        }
    } // writeXMLRepresentation

    /**
     * Replaces each double quote, ampersand and less-than sign with its entity, so a"b becomes a&quot;b. Scanning resumes inside the
     * inserted entity, which holds no quote, so the loop still ends.
     */
    private String escapeAttributeValue(String value) {
        String outStr = value;
        for (int count = 0; count < outStr.length(); count++) {
            if (outStr.charAt(count) == '\"') {
                outStr = outStr.substring(0, count) + "&quot;" + outStr.substring(count + 1);
            } else if (outStr.charAt(count) == '<') {
                outStr = outStr.substring(0, count) + "&lt;" + outStr.substring(count + 1);
            } else if (outStr.charAt(count) == '&') {
                outStr = outStr.substring(0, count) + "&amp;" + outStr.substring(count + 1);
            }
        }
        return outStr;
    }// escapeAttributeValue

    /**
     * Replaces &, < and > with &amp;, &lt; and &gt;, so 1<2 becomes 1&lt;2. The inserted entity contains
     * neither character, so rescanning it changes nothing.
     */
    private String escapeTextValue(String value) {
        String outStr = value;
        for (int count = 0; count < outStr.length(); count++) {
            if(outStr.charAt(count) == '<') {
                outStr = outStr.substring(0, count) + "&lt;" + outStr.substring(count + 1);
            } else if (outStr.charAt(count) == '>') {
                outStr = outStr.substring(0, count) + "&gt;" + outStr.substring(count + 1);
            } else if (outStr.charAt(count) == '&') {
                outStr = outStr.substring(0, count) + "&amp;" + outStr.substring(count + 1);
            }
        }
        return outStr;
    }// escapeTextValue

    /***
     * This static method must be called before unmarshalling. Otherwise
     * we can't guarantee the use of the correct resolver at the correct
     * time.
     */
    public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
        // Applies to every later unmarshal call of this class. Null leaves the parser's own
        // resolution in place.
        entityResolver = resolver;
    }// setEntityResolver

    /***
     * This static method must be called before unmarshalling. It is
     * notified of the warnings and errors reported by the XML parser.
     */
    public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {
        // Also static and shared. With no handler set, warnings and non-fatal errors are ignored
        // and parsing continues, unless the missing-DTD check in error throws. Errors still end a
        // validating parse.
        errorHandler = handler;
    }// setErrorHandler


    /**
     * Unmarshals this object from the supplied File.
     *
     * @param inputFile the File used to unmarshal.
     * @exception IOException if an IO Exception is encountered
     * while using this file.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.SessionTimeout unmarshal(java.io.File inputFile)
        throws java.io.IOException  {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new org.xml.sax.InputSource(new FileInputStream(inputFile)), false);
    } // unmarshal


    /**
     * Unmarshals this object from the supplied File.
     *
     * @param inputFile the File used to unmarshal.
     * @param validate specifies that the document should be validated
     * against a schema, DTD etc.
     * @exception IOException if an IO Exception is encountered
     * while using this file.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.SessionTimeout unmarshal(java.io.File inputFile, boolean validate)
        throws java.io.IOException  {
        return unmarshal(new org.xml.sax.InputSource(new FileInputStream(inputFile)), validate);
    } // unmarshal

    /**
     * Unmarshals this object from the supplied InputStream.
     *
     * @param inputStream the InputStream to use for unmarshalling.
     * @exception IOException if an IO Exception is encountered
     * while using this Stream.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.SessionTimeout unmarshal(java.io.InputStream inputStream)
        throws java.io.IOException  {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new org.xml.sax.InputSource(inputStream), false);
    } // unmarshal


    /**
     * Unmarshals this object from the supplied InputStream.
     *
     * @param inputStream the InputStream to use for unmarshalling.
     * @param validate specifies that the document should be validated
     * against a schema, DTD etc.
     * @exception IOException if an IO Exception is encountered
     * while using this Stream.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.SessionTimeout unmarshal(java.io.InputStream inputStream, boolean validate)
        throws java.io.IOException  {
        return unmarshal(new org.xml.sax.InputSource(inputStream), validate);
    } // unmarshal


    /**
     * Unmarshals this object from the supplied Reader. No structure
     * or state checking is performed.
     *
     * @param reader the Reader to use for unmarshalling.
     * @return the thus constructed object.
     * @exception IOException if an IO Exception is encountered
     * while using this Stream.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.SessionTimeout unmarshal
        (java.io.Reader reader) 
        throws java.io.IOException {
        // Validation is off in this variant.
        return unmarshal(reader, false);
    } // unmarshal

    
    /**
     * Unmarshals this object from the supplied Reader.
     *
     * @param reader the Reader to use for unmarshalling.
     * @param validate a flag specifying whether the document should be
     * validated against a schema, DTD etc.
     * @return the thus constructed object.
     * @exception IOException if an IO Exception is encountered
     * while using this Stream.
     */
    public static org.objectweb.jonas_ejb.deployment.xml.SessionTimeout unmarshal
        (java.io.Reader reader, boolean validate)
        throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(reader), validate);
    }

    private static org.objectweb.jonas_ejb.deployment.xml.SessionTimeout unmarshal
        (org.xml.sax.InputSource is, boolean validate)
        throws java.io.IOException {

        // Here we rely on the fact that the rootNode hasn't
        // called setParentUNode.
        SessionTimeoutImpl unmarshallableObject = newInstance();
        // This must be set before parsing, because error and fatalError read the flag.
        unmarshallableObject.setValidating(validate);
        
        // The root is its own current node and has no parent. endElement relies on that null
        // parent to keep the root current after its element closes.
        unmarshallableObject.setCurrentUNode(unmarshallableObject);
        unmarshallableObject.setParentUNode(null);
        
        
        // SAX driver class name, Xerces by default.
        String parserName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        
        // Attempt to instantiate the parser.
        org.xml.sax.XMLReader docReader = null;
        try {
            // The parser class comes from the org.xml.sax.driver system property, with Xerces as
            // the fallback. If the class cannot be loaded, the caller gets an IOException.
            docReader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserName);
            if(entityResolver != null) {
                docReader.setEntityResolver(entityResolver);
            }
            // Parse errors go to this object rather than the static handler, so the missing-DTD
            // check runs before anything is forwarded.
            docReader.setErrorHandler(unmarshallableObject);
            // Registering as lexical handler is what makes startDTD run during parsing. Without
            // it, hasDTD stays false and no DOCTYPE is kept for marshalling.
            docReader.setProperty("http://xml.org/sax/properties/lexical-handler", unmarshallableObject); 
            docReader.setContentHandler(unmarshallableObject);
        } catch (org.xml.sax.SAXException se0) {
            throw new IOException("Could not load XML parser: " + se0.getMessage());
        }
        
        // Turn on validation if requested, then parse.
        try {
            // If the parser rejects any of these features, the call ends with an IOException
            // before anything is parsed.
            docReader.setFeature("http://xml.org/sax/features/validation", validate);     
            // Namespace processing must stay on. startElement matches on the local name, which a
            // parser may leave empty when namespaces are off.
            docReader.setFeature("http://xml.org/sax/features/namespaces", true);
            // With prefixes off, xmlns declarations are not reported as attributes. They arrive
            // through startPrefixMapping instead.
            docReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // References to external general entities are not expanded into the text.
            docReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docReader.parse(is);
        } catch (org.xml.sax.SAXException se) {
            // The IOException keeps only the message of the SAX exception.
            throw new IOException("Error parsing XML document: " + se.getMessage());
        }
        return unmarshallableObject;
    }// unmarshal


    /**
     * Returns the parent of this Object model. Each class maintains a
     * reference to the parent UNode which originally called this object in
     * its unmarshal method. At the end of the unmarshalling process, we
     * simply reset the current object to the parent object when a closing
     * tag is received.
     */
    public Unmarshallable getParentUNode() {
        return this._zeus_parentUNode;
    }// getParentUNode

    /**
     * Sets the parent of this Object model. Each class maintains a
     * reference to the parent UNode which originally called this object in
     * its unmarshal method. At the end of the unmarshalling process, we
     * simply reset the current object to the parent object when a closing
     * tag is received.
     */
    public void setParentUNode(Unmarshallable parent) {
        this._zeus_parentUNode = parent;
    }// setParentUNode


    public Unmarshallable getCurrentUNode() {
        return this._zeus_currentUNode;
    }// getCurrentUNode

    public void setCurrentUNode(Unmarshallable currentUNode) {
        this._zeus_currentUNode = currentUNode;
    } // setCurrentUNode

    public void setValidating(boolean validate) {
        this.validate = validate;
    } // setValidating

    public void startDocument() throws org.xml.sax.SAXException {
        ;
    } // startDocument


    public void setDocumentLocator(org.xml.sax.Locator locator) {
        ;
    } // setLocator


    public void startPrefixMapping(String prefix, String uri)
        throws org.xml.sax.SAXException {

        // Every namespace declaration seen anywhere in the document is stored on this object and
        // written back on its element. A prefix declared twice keeps the last URI.
        namespaceMappings.put(prefix, uri);
    } // startPrefixMapping


    public void startElement(String namespaceURI, String localname, String qName,
                             org.xml.sax.Attributes atts) 
        throws org.xml.sax.SAXException {

        // While a child node is current, the event belongs to it and is forwarded unchanged.
        Unmarshallable childObj = getCurrentUNode();
        if (childObj != this) {
            childObj.startElement(namespaceURI, localname, qName, atts);
            return;
        }
        //-------------------------------------------------------------------
        // Check to see if this tag is the one that we are processing....
        //-------------------------------------------------------------------
        String attName    = null;
        String attValue   = null;
        // Only the first session-timeout start tag is treated as this element's own. Later start
        // tags, and tags with other names, are ignored.
        if (localname.equals("session-timeout") && !this._zeus_thisNodeHandled) {
            int attLength = atts.getLength();
            for (int i = 0; i < attLength; i++) {
                attName         = atts.getLocalName(i);
                attValue        = atts.getValue(i);
            }
            this._zeus_thisNodeHandled = true;
            return;
        } // if
    }// startElement


    public void endElement(String namespaceURI, String localname, String qName)
        throws org.xml.sax.SAXException {

        // While a child is current, its end tag is forwarded to it.
        Unmarshallable childObj = getCurrentUNode();
        if (childObj != this) {
            childObj.endElement(namespaceURI, localname, qName);
            return;
        }

        // Set up a default value in case the tag has no content.
        if (_value == null) {
            // An element with no text ends with "" rather than null. After a parse that reaches
            // the end tag, getValue therefore never returns null.
            _value = "";
        } else {
            _value = _value.trim();
        }

        // Hands control back to the parent, if there is one. The root has a null parent, so it
        // stays current.
        Unmarshallable parentObj = getCurrentUNode().getParentUNode();
        if (parentObj != null)
            parentObj.setCurrentUNode(parentObj);
        return;
    }// endElement


    public void characters(char[] chars, int start, int length) throws org.xml.sax.SAXException {
        Unmarshallable childObj = getCurrentUNode();
        if (childObj != this) {
            childObj.characters(chars, start, length);
            return;
        }

        // Chunks are appended as they arrive; endElement trims the whole text once.
        String updString = new String(chars, start, length);

        if (this._value == null) {
            this._value = updString;
        } else {
            this._value = (new StringBuffer(this._value).append(updString)).toString();
        }
    }// characters

    public void comment(char[] chars, int start, int length) throws org.xml.sax.SAXException {
        // comments are ignored
        return;
    } // comment


    public void warning(org.xml.sax.SAXParseException spe) throws org.xml.sax.SAXException {
        // Warnings are only forwarded and never stop the parse here.
        if(errorHandler != null) {
            errorHandler.warning(spe);
        }
    } // warning

    public void error(org.xml.sax.SAXParseException spe) throws org.xml.sax.SAXException {
        // When validating, a document without a DTD is reported
        // as a SAXException.
        if(validate && !this.hasDTD) {
            // When validating without a DOCTYPE, every error becomes this generic exception and
            // the static handler is not called. Otherwise the error is only forwarded, and with no
            // handler it is ignored unless validating.
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if(errorHandler != null) {
            errorHandler.error(spe);
        } else if (validate) {
            throw spe;
        }

    } // error


    /**
     * Same rule as error. Without a handler, a fatal error is not rethrown from here.
     */
    public void fatalError(org.xml.sax.SAXParseException spe) throws org.xml.sax.SAXException {
        // When validating, a document without a DTD is reported
        // as a SAXException.
        if(validate && !this.hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if(errorHandler != null) {
            errorHandler.fatalError(spe);
        }
    } // fatalError


    /**
     ** Our first method in the org.xml.sax.ext.LexicalHandler interface
     */
    public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId)
        throws org.xml.sax.SAXException {

        // A null or empty root name clears the stored DOCTYPE and leaves hasDTD unchanged.
        if(name == null || name.equals("")) {
            this.docTypeString = "";
            return;
        }

        // This is set before any id is checked, so a DOCTYPE that names only the root still counts
        // as a DTD for the validation check.
        this.hasDTD = true;
        StringBuffer docType = new StringBuffer();
        boolean haveHandledPublic = false;
        docType.append("<!DOCTYPE ").append(name);
        // Examples with name r: public P and system S give <!DOCTYPE r PUBLIC "P" "S">. A system
        // id S alone gives <!DOCTYPE r SYSTEM "S">. No ids give <!DOCTYPE r>.
        if(publicId != null && !publicId.equals("")) {
            docType.append(" PUBLIC \"").append(publicId).append("\"");
            // the system Id then follows without the SYSTEM keyword
            haveHandledPublic = true;
        }
        if(systemId != null && !systemId.equals("")) {
            if(!haveHandledPublic) {
                docType.append(" SYSTEM");
            }
            docType.append(" \"").append(systemId).append("\"");
        }
        docType.append(">");
        this.docTypeString = docType.toString();
    }// startDTD

    public void endDTD() throws org.xml.sax.SAXException {
        // nothing to do here
    }// endDTD


    public void startEntity(java.lang.String name) throws org.xml.sax.SAXException {
        // nothing to do here
    }// startEntity

    public void endEntity(java.lang.String name) throws org.xml.sax.SAXException {
        // nothing to do here
    }// endEntity


    //-------------------------------------------------------------------
    // There is No support for these two methods, since treatment of
    // CDATA sections is done via the methods:
    //
    // void characters(char [] chars, int startpos, int length)
    //
    //-------------------------------------------------------------------

    public void startCDATA() throws org.xml.sax.SAXException {
        // nothing to do here
    } // startCDATA


    /**
     * CDATA boundaries are not kept. The enclosed text arrives through characters and is trimmed
     * like any other text.
     */
    public void endCDATA() throws org.xml.sax.SAXException {
        // nothing to do here 
    } // endCDATA
}
