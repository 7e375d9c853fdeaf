package org.objectweb.jonas_rar.deployment.xml;

import java.util.Map;

public class SecurityPermissionImpl
    extends org.xml.sax.helpers.DefaultHandler
    implements java.lang.Cloneable, org.objectweb.jonas_rar.deployment.xml.Unmarshallable,
        org.xml.sax.ext.LexicalHandler, org.objectweb.jonas_rar.deployment.xml.SecurityPermission
{


    //---------------------------/
    //- Constructors / Factories -/
    //---------------------------/

    private static org.objectweb.jonas_rar.deployment.xml.SecurityPermissionImpl prototype = null;

    /**
     * Sets a prototype used by newInstance() to create new
     * SecurityPermission instances by cloning.
     *
     * @param prototype the prototype instance
     */
    public static void setPrototype(org.objectweb.jonas_rar.deployment.xml.SecurityPermissionImpl prototype) {
        SecurityPermissionImpl.prototype = prototype;
    }

    /**
     * Factory method for new instances of SecurityPermission. If
     * a prototype is set, the new instance is a clone of it.
     * Otherwise, a new instance is created the usual way.
     *
     * @return new SecurityPermission instance, or null if cloning fails
     */
    public static org.objectweb.jonas_rar.deployment.xml.SecurityPermissionImpl newInstance() {
        try {
        // Each call clones the shared prototype when one is set, so all later instances start from
        // its field values; a null return must be handled by callers such as unmarshal.
        if (prototype == null) {
            return new SecurityPermissionImpl();
        }
        SecurityPermissionImpl copy = (org.objectweb.jonas_rar.deployment.xml.SecurityPermissionImpl) prototype.clone();
        copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
        return copy;
        } catch(CloneNotSupportedException e) { return null; }
    }



    /**
     * Starts with no id, no DTD and validation off; the namespace map is per instance and filled
     * during parsing.
     */
    public SecurityPermissionImpl() {
        idSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings  = new java.util.HashMap();
    } //-- org.objectweb.jonas_rar.deployment.xml.SecurityPermissionImpl()




    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method getDescription
     *
     *
     * @return the value of field 'description'.
     *
     */
    public org.objectweb.jonas_rar.deployment.xml.Description getDescription()
    {
        return this.description;
    } //-- org.objectweb.jonas_rar.deployment.xml.Description getDescription()

    /**
     * Method getSecurityPermissionSpec
     *
     *
     * @return the value of field 'securityPermissionSpec'.
     *
     */
    public org.objectweb.jonas_rar.deployment.xml.SecurityPermissionSpec getSecurityPermissionSpec()
    {
        return this.securityPermissionSpec;
    } //-- org.objectweb.jonas_rar.deployment.xml.SecurityPermissionSpec getSecurityPermissionSpec()

    /**
     * Method setDescription
     *
     *
     * @param description
     *
     */
    public void setDescription(org.objectweb.jonas_rar.deployment.xml.Description description)
    {
        this.description = description;
    } //-- void setDescription(org.objectweb.jonas_rar.deployment.xml.Description)

    /**
     * Method setSecurityPermissionSpec
     *
     *
     * @param securityPermissionSpec
     *
     */
    public void setSecurityPermissionSpec(org.objectweb.jonas_rar.deployment.xml.SecurityPermissionSpec securityPermissionSpec)
    {
        this.securityPermissionSpec = securityPermissionSpec;
    } //-- void setSecurityPermissionSpec(org.objectweb.jonas_rar.deployment.xml.SecurityPermissionSpec)

    /**
     * Method getId
     *
     *
     * @return the value of field 'id'.
     *
     */
    public String getId()
    {
        return this.id;
    } //-- java.lang.String getId()

    /**
     * Method setId
     *
     *
     * @param id
     *
     */
    public void setId(String id)
    {
        this.id = id;
        // The id attribute is written only after setId, and only when the id is not null.
        this.idSet = true;
    } //-- void setId(java.lang.String)

    /**
     * Reuses the lexical-handler callback to build docTypeString; startDTD throws nothing here, so
     * the empty catch only satisfies the signature.
     */
    public void setDocType(String name, String publicId, String systemId) {
        try {
            startDTD(name, publicId, systemId);
        } catch (org.xml.sax.SAXException s){}
    }

    /**
     * Sets the character encoding for Xml marshaling.
     *
     * @param encoding The encoding of the output
     */
    public void setOutputEncoding(String encoding) {
        outputEncoding = encoding;
    }

    /**
     * Marshals this SecurityPermission to the given output file.
     *
     * @param file The file to which the XML is written
     * @throws java.io.IOException If an error occurs writing the file
     */
    public void marshal(java.io.File file)
    throws java.io.IOException {
        // The writer is closed by marshal(Writer) after writing, so the file is released once
        // output ends.
        java.io.FileOutputStream fw = new java.io.FileOutputStream(file);
        marshal(fw);
    } //-- void marshal(java.io.File)

    /**
     * Marshals this SecurityPermission to the given OutputStream
     *
     * @param stream The OutputStream to write the XML to.
     * @throws java.io.IOException If an error occurs during marshaling.
     */
    public void marshal(java.io.OutputStream stream)
    throws java.io.IOException {
        // Encodes with the output encoding, or UTF-8 when none is set, matching the declared
        // header.
        java.io.OutputStreamWriter osw = new java.io.OutputStreamWriter(stream, (outputEncoding != null) ? outputEncoding : "UTF-8");
        marshal(osw);
    } //-- void marshal(java.io.OutputStream)

    /**
     * Marshals this SecurityPermission to the given Writer
     *
     * @param writer The Writer to write the XML to.
     * @throws java.io.IOException If an error occurs during marshaling.
     */
    public void marshal(java.io.Writer writer)
    throws java.io.IOException {
        // Creates the xml declaration header.
        writer.write("<?xml version=\"1.0\" ");
        // The declared encoding is text only; it does not change how the given Writer encodes
        // characters.
        if (outputEncoding != null) {
            writer.write("encoding=\"");
            writer.write(outputEncoding);
            writer.write("\"?>\n\n");
        } else {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }

        // Writes the DTD.
        writer.write(docTypeString);
        writer.write("\n");

        // Writes the XML tree.
        writeXMLRepresentation(writer, "");

        writer.flush();
        // Closing here also closes any stream wrapped by the caller's Writer.
        writer.close();
    }

    /**
     * Writes the xml representation of this node.
     *
     * @param writer The java.io.Writer Object.
     * @param indent The indentation String.
     */
    protected void writeXMLRepresentation(java.io.Writer writer, String indent)
    throws java.io.IOException{

        // Creates the start tag.
        writer.write(indent);
        writer.write("<");
            writer.write("security-permission");


        // Declare namespaces in this node.
        for (java.util.Iterator it = namespaceMappings.keySet().iterator(); it.hasNext(); ) {

            String prefix = (String) it.next();
            String uri    = (String) namespaceMappings.get(prefix);

            writer.write(" xmlns");
            if (! prefix.trim().equals("")) {
                writer.write(":");
                writer.write(prefix);
            }
            writer.write("=");
            writer.write("\"");
            writer.write(uri);
            writer.write("\"\n        ");
        }
        // The id value is escaped for double quotes, matching the quote character used around it,
        // and for & and <.
        if (this.idSet && this.id != null)
        {
            writer.write(" id=\"");
            writer.write(escapeAttributeValue(this.id));
            writer.write("\"");
        }

        writer.write(">");
        writer.write("\n");

        // Writes the instance variables.
        if (this.description != null) {
            ((org.objectweb.jonas_rar.deployment.xml.DescriptionImpl)this.description).writeXMLRepresentation(writer,new StringBuffer(indent).append("  ").toString());
        }
        // Children are written in the fixed order description then spec, each indented two spaces
        // deeper than this element.
        if (this.securityPermissionSpec != null) {
            ((org.objectweb.jonas_rar.deployment.xml.SecurityPermissionSpecImpl)this.securityPermissionSpec).writeXMLRepresentation(writer,new StringBuffer(indent).append("  ").toString());
        }

        writer.write(indent);

        // Ends the instance variables.
        writer.write("</");
        writer.write("security-permission");
        writer.write(">\n");
    }
    //-- void writeXMLRepresentation(java.io.Writer, java.lang.String)

    /**
     * Escapes an attribute value.
     *
     * @param str The String to escape.
     * @return The escaped value.
     */
    private String escapeAttributeValue(String str) {
        String result = str;

        // After a replacement the loop resumes inside the inserted entity, which contains no
        // quote, so each quote is replaced once.
        for (int i = 0; i < result.length(); i++) {
            if (result.charAt(i) == '\"')
                result = result.substring(0, i) + "&quot;" + result.substring(i+1);
            else if (result.charAt(i) == '<')
                result = result.substring(0, i) + "&lt;" + result.substring(i+1);
            else if (result.charAt(i) == '&')
                result = result.substring(0, i) + "&amp;" + result.substring(i+1);
        }

        return result;
    }

    /** Escapes the text of an element.
      * @param str The string to escape.
      * @return The escaped value..
      */
    private String escapeTextValue(String str) {
        String result = str;

        // Only ampersands and angle brackets are escaped.
        for (int i = 0; i < result.length(); i++) {
            switch(result.charAt(i)) {
                case '<':
                    result = result.substring(0, i) + "&lt;" + result.substring(i+1);
                    break;
                case '>':
                    result = result.substring(0, i) + "&gt;" + result.substring(i+1);
                    break;
                case '&':
                    result = result.substring(0, i) + "&amp;" + result.substring(i+1);
                    break;
                default:
                    break;
            }
        }
        return result;
    }
    //-- java.lang.String escapeTextValue(java.lang.String)

    /** DOCTYPE declaration written when marshalling. */
    private String docTypeString;

    /** Namespace mappings recorded while parsing. */
    private Map namespaceMappings;

    private String outputEncoding;

    private org.objectweb.jonas_rar.deployment.xml.Description description;

    private org.objectweb.jonas_rar.deployment.xml.SecurityPermissionSpec securityPermissionSpec;

    private String id;

    /**
     * Keeps track of state for field: id
     */
    private boolean idSet;

    // Unmarshalling fields
    private static org.xml.sax.EntityResolver entityResolver;
    private static org.xml.sax.ErrorHandler errorHandler;
    private org.objectweb.jonas_rar.deployment.xml.Unmarshallable currentUNode;
    private org.objectweb.jonas_rar.deployment.xml.Unmarshallable parentUNode;
    private boolean thisNodeHandled = false;
    private boolean hasDTD;
    private boolean validate;

    /**
     * Sets the global application <tt>EntityResolver</tt> to be used to
     * map public and system identifiers to local resources.
     *
     * @param resolver The global EntityResolver to use.
     */
    public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
        SecurityPermissionImpl.entityResolver = resolver;
    }

    /**
     * Sets the global application <tt>ErrorHandler</tt> to receive notification
     * of any XML parsing or unmarshalling errors.
     *
     * @param handler The global ErrorHandler to use.
     */
    public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {
        SecurityPermissionImpl.errorHandler = handler;
    }

    /**
     * Unmarshals a SecurityPermission from the given file.
     *
     * @param file The file to parse
     * @throws java.io.IOException If an error occurs parsing the file
     */
    public static org.objectweb.jonas_rar.deployment.xml.SecurityPermission unmarshal(java.io.File file)
    throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
    }

    /**
     * Unmarshals a SecurityPermission from the given file.
     *
     * @param file The file to parse
     * @param validate flag controlling whether the XML data has to be validated
     * @throws java.io.IOException If an error occurs parsing the file
     */
    public static org.objectweb.jonas_rar.deployment.xml.SecurityPermission unmarshal(java.io.File file, boolean validate)
    throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validate);
    }

    /**
     * Unmarshals a SecurityPermission from the given InputStream.
     *
     * @param stream The InputStream to unmarshal from.
     * @return The unmarshalled SecurityPermission
     * @throws java.io.IOException If an error occurs during unmarshalling.
     */
    public static org.objectweb.jonas_rar.deployment.xml.SecurityPermission unmarshal(java.io.InputStream stream)
    throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(stream), false);
    }

    /**
     * Unmarshals a SecurityPermission from the given InputStream.
     *
     * @param stream The InputStream to unmarshal from.
     * @param validating flag controlling whether the XML data has to also validate
     * @return The unmarshalled SecurityPermission
     * @throws java.io.IOException If an error occurs during unmarshalling.
     */
    public static org.objectweb.jonas_rar.deployment.xml.SecurityPermission unmarshal(java.io.InputStream stream, boolean validating)
    throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(stream), validating);
    }

    /**
     * Unmarshals a SecurityPermission from the given Reader.
     *
     * @param reader The java.io.Reader to unmarshal from.
     * @return The unmarshalled org.objectweb.jonas_rar.deployment.xml.SecurityPermission
     * @throws java.io.IOException If an error occurs during unmarshalling.
     */
    public static org.objectweb.jonas_rar.deployment.xml.SecurityPermission unmarshal(java.io.Reader reader)
    throws java.io.IOException {
        return unmarshal(reader, false);
    }

    /**
     * Unmarshals a SecurityPermission from the given Reader.
     *
     * @param reader The java.io.Reader to unmarshal from.
     * @param validating flag controlling whether the data is in addition DTD validated
     * @return The unmarshalled org.objectweb.jonas_rar.deployment.xml.SecurityPermission
     * @throws java.io.IOException If an error occurs during unmarshalling.
     */
    public static org.objectweb.jonas_rar.deployment.xml.SecurityPermission unmarshal(java.io.Reader reader, boolean validating)
    throws java.io.IOException {
        return unmarshal(new org.xml.sax.InputSource(reader), validating);
    }

    private static org.objectweb.jonas_rar.deployment.xml.SecurityPermission unmarshal(org.xml.sax.InputSource xmlInputSource, boolean validating)
    throws java.io.IOException {
        // newInstance may return a clone of the prototype, so any preset fields carry into the
        // parsed result.
        SecurityPermissionImpl impl = org.objectweb.jonas_rar.deployment.xml.SecurityPermissionImpl.newInstance();
        impl.setValidating(validating);
        impl.setCurrentUNode(impl);
        impl.setParentUNode(null);

        org.xml.sax.XMLReader xmlReader = null;
        // The SAX driver system property chooses the parser, with Xerces used when it is unset.
        String parserName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

        try {
            xmlReader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserName);
            if (entityResolver != null) {
                xmlReader.setEntityResolver(entityResolver);
            }
            // This object serves as content, lexical and error handler, so DOCTYPE capture and the
            // DTD check in error() happen on the same instance.
            xmlReader.setErrorHandler(impl);
            xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", impl);
            xmlReader.setContentHandler(impl);
        } catch (org.xml.sax.SAXException s) {
            // Parser setup failures are surfaced as IOException so all unmarshal overloads throw
            // one checked type.
            throw new java.io.IOException("Could not load XML parser: " + s.getMessage());
        }


        try {
            xmlReader.setFeature("http://xml.org/sax/features/validation", validating);
	    xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
	    xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // Parsers that reject this feature are not used, since they may resolve external general
            // entities.
            try {
                // do not resolve external general entities in the input
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (org.xml.sax.SAXException e) {
                throw e;
            }
            xmlReader.parse(xmlInputSource);
            return impl;
        } catch(org.xml.sax.SAXException s) {
            throw new java.io.IOException("Error parsing XML document: " + s.getMessage());
        }
    }

    public org.objectweb.jonas_rar.deployment.xml.Unmarshallable getParentUNode() {
        return parentUNode;
    }

    public void setParentUNode(org.objectweb.jonas_rar.deployment.xml.Unmarshallable node) {
        parentUNode = node;
    }

    public org.objectweb.jonas_rar.deployment.xml.Unmarshallable getCurrentUNode() {
        return currentUNode;
    }

    public void setCurrentUNode(org.objectweb.jonas_rar.deployment.xml.Unmarshallable node) {
        currentUNode = node;
    }

    public void setValidating(boolean validating) {
        validate=validating;
    }

    //--------------------------/
    //- ContentHandler Methods -/
    //--------------------------/


    public void startDocument()
    throws org.xml.sax.SAXException {
        // default implementation does nothing
    }

    /**
     * Notification of the location of document events.
     *
     * @param loc The Locator that provides document location
     *            information.
     */
    public void setDocumentLocator(org.xml.sax.Locator loc) {
        // default implementation does nothing
    }

    /**
     * Notification of a namespace mapping.
     *
     * @param prefix The prefix the URI is mapped to.
     * @param uri The namespace URI that is being mapped.
     */
    public void startPrefixMapping(
        String prefix, String uri) throws org.xml.sax.SAXException {
          // Mappings accumulate for the whole parse, including prefixes declared on nested
          // elements, and a repeated prefix keeps the last URI.
          namespaceMappings.put(prefix,uri);
    }

    public void startElement(String namespaceURI, String localName, String qName, org.xml.sax.Attributes atts)
    throws org.xml.sax.SAXException {
        // While a child element is open, every SAX event is forwarded to it until its own
        // endElement hands control back by resetting the parent's current node.
        Object current = getCurrentUNode();
        if (current != this) {
            ((org.xml.sax.ContentHandler)current).startElement(namespaceURI, localName, qName, atts);
            return;
        }
        // The thisNodeHandled flag makes only the first security-permission start tag read
        // attributes; a nested or repeated one with the same name falls through to the child
        // checks and is ignored.
        if (localName.equals("security-permission") && !thisNodeHandled) {
            // parse the attributes
            String attrValue;
            String attrName;
            int attrCount = atts.getLength();

             for (int i=0; i < attrCount; i++) {
                 attrName  = atts.getLocalName(i);
                 attrValue = atts.getValue(i);
                 if (attrName.equals("id")) {
                    setId(attrValue);
                    }
            }

            thisNodeHandled = true;
            return;
        }
        // Only the first description child is kept; a second one finds the field set, matches no
        // branch and is skipped, though its nested events still reach this handler.
        if (localName.equals("description") && (description == null)) {
            // instantiating Description
            DescriptionImpl node = DescriptionImpl.newInstance();
            // parent/current Unmarshall node
            node.setParentUNode(getCurrentUNode());
            // register as ContentHandler
            org.xml.sax.ContentHandler contentHandler = (org.xml.sax.ContentHandler) node;
            // start element callback
            node.setCurrentUNode(node);
            // Switching the current node before forwarding startElement means the child sees its
            // own opening tag and all later events until it ends.
            setCurrentUNode(node);

            contentHandler.startElement(namespaceURI, localName, qName, atts);
            description = node;
            return;
        }
        if (localName.equals("security-permission-spec") && (securityPermissionSpec == null)) {
            // instantiating org.objectweb.jonas_rar.deployment.xml.SecurityPermissionSpec
            org.objectweb.jonas_rar.deployment.xml.SecurityPermissionSpecImpl node = org.objectweb.jonas_rar.deployment.xml.SecurityPermissionSpecImpl.newInstance();
            // parent/current Unmarshall node
            node.setParentUNode(getCurrentUNode());
            // register as ContentHandler
            org.xml.sax.ContentHandler contentHandler = (org.xml.sax.ContentHandler) node;
            // start element callback
            node.setCurrentUNode(node);
            setCurrentUNode(node);

            contentHandler.startElement(namespaceURI, localName, qName, atts);
            securityPermissionSpec = node;
            return;
        }

    } //-- void startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)

    /**
     * When this node is current, any end tag counts as its own end; for the root the parent is
     * null, so nothing is restored.
     */
    public void endElement(String namespaceURI, String localName, String qName)
    throws org.xml.sax.SAXException {
        Object current = getCurrentUNode();

        // Delegation uses the same current-node test as startElement, so start and end events stay
        // paired with the handler that received the start.
        if (current != this) {
            ((org.xml.sax.ContentHandler)current).endElement(namespaceURI, localName, qName);
            return;
        }

        // unregister as ContentHandler
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    } //-- void endElement(java.lang.String, java.lang.String, java.lang.String)

    public void characters(char[] ch, int start, int length)
    throws org.xml.sax.SAXException {
        Object current = getCurrentUNode();

        if (current != this) {
            ((org.xml.sax.ContentHandler)current).characters(ch, start, length);
            return;
        }
        // Text directly inside security-permission is trimmed and discarded; this element carries
        // no text value of its own.
        new String (ch, start, length).trim();
    } //-- void characters(char[], int, int)

    //-----------------------------/
    //- org.xml.sax.ext.LexicalHandler#comment -/
    //-----------------------------/

    /**
     * Method comment
     *
     *
     * @param ch
     * @param start
     * @param length
     *
     */
    public void comment(char[] ch, int start, int length)
        throws org.xml.sax.SAXException
    {
        // not supported
    } //-- void comment(char, int, int)

    //-----------------------------/
    //- org.xml.sax.ErrorHandler#warning -/
    //-----------------------------/

    public void warning(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        // Without a global ErrorHandler, warnings are silently dropped and
        // parsing goes on.
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    } //-- void warning(org.xml.sax.SAXParseException)

    //---------------------------/
    //- org.xml.sax.ErrorHandler -/
    //---------------------------/

    public void error(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        // With validation on and no DOCTYPE seen, the first error is replaced by this message,
        // since the DTD-less document cannot be validated anyway.
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        } 

        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (validate) {
            throw exception;
        }
    } //-- void error(org.xml.sax.SAXParseException)

    public void fatalError(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        // Same DTD check as error(): it takes precedence over forwarding to the global handler.
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        } 

        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    } //-- void fatalError(org.xml.sax.SAXParseException)

    //-----------------------------------/
    //- org.xml.sax.ext.LexicalHandler#startDTD -/
    //-----------------------------------/

    public void startDTD(String name, String publicId, String systemId)
        throws org.xml.sax.SAXException
    {
        // A null or empty root name clears the doctype so marshal writes only an empty line there;
        // hasDTD is left as it was.
        if (name == null || name.equals("")) {
            docTypeString = "";
        } else {
            StringBuffer dtd = null;
            hasDTD = true;
            dtd = new StringBuffer();
    
            dtd.append("<!DOCTYPE ").append(name);
        
            boolean pub = false;
        
            if (publicId != null && !publicId.equals("")) {
                dtd.append(" PUBLIC \"").append(publicId).append("\"");
                pub = true;
            }
            if (systemId != null && !systemId.equals("")) {
                // SYSTEM is written only when no PUBLIC id came first, e.g. name "a", system
                // "x.dtd" gives <!DOCTYPE a SYSTEM "x.dtd">, while adding public "p" gives
                // <!DOCTYPE a PUBLIC "p" "x.dtd">.
                if (!pub) {
                    dtd.append(" SYSTEM");
                }
                dtd.append(" \"").append(systemId).append("\"");
            }
            dtd.append(">");
            docTypeString = dtd.toString();
        }
    } //-- void startDTD(java.lang.String, java.lang.String, java.lang.String)

    //---------------------------------/
    //- org.xml.sax.ext.LexicalHandler -/
    //---------------------------------/

    public void endDTD()
        throws org.xml.sax.SAXException
    {
        //no op		
    } //-- void endDTD()

    public void startEntity(String name)
        throws org.xml.sax.SAXException
    {
        //no op		
    } //-- void startEntity(java.lang.String)

    public void endEntity(String name)
        throws org.xml.sax.SAXException
    {
        //no op		
    } //-- void endEntity(java.lang.String)

    public void startCDATA()
        throws org.xml.sax.SAXException
    {
        //no op		
    } //-- void startCDATA()

    public void endCDATA()
        throws org.xml.sax.SAXException
    {
        //no op		
    } //-- void endCDATA()

}
