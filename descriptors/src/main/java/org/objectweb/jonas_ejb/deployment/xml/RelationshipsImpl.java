package org.objectweb.jonas_ejb.deployment.xml;

/**
 * Events reach this handler from the parser. While a child element is being read, they are
 * forwarded to that child, which hands control back when its element ends.
 */
public class  RelationshipsImpl
    extends org.xml.sax.helpers.DefaultHandler
    implements java.lang.Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler, Relationships
{


      //--------------------/
     //- Class/Member Variables -/
    //--------------------/

    /**
     * Field description.
     */
    private Description description;

    /**
     * Field ejbRelationList.
     */
    private java.util.List ejbRelationList;

    /**
     * Field id.
     */
    private java.lang.String id;

    /**
     * Internal state of id
     */
    private boolean zeus_IdSet;

    /**
     * Internal DocType representation as a string text
     */
    private java.lang.String docTypeString;

    /**
     * Field to store document output encoding
     */
    private java.lang.String outputEncoding;

    /**
     * Parsing mode current node representation
     */
    private Unmarshallable zeus_currentUNode;

    /**
     * Parsing mode parent node representation
     */
    private Unmarshallable zeus_parentUNode;

    /**
     * Boolean indicating whether or not we have already
     * processed the node
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * Internal bookkeeping variable indicating whether a DOCTYPE
     * has been declared
     */
    private boolean hasDTD;

    /**
     * Internal bookkeeping variable to handle validating
     * parser state
     */
    private boolean validate;

    /**
     * Hashmap used to keep track of namespaces
     */
    private java.util.Map namespaceMappings;

    /**
     * Entity resolver handed to the parser when unmarshalling
     */
    private static org.xml.sax.EntityResolver entityResolver;

    /**
     * Error handler receiving parser warnings and errors
     */
    private static org.xml.sax.ErrorHandler errorHandler;

    /**
     * Instance cloned by newInstance, if set
     **/
    private static RelationshipsImpl prototype = null;


    /**
     * Sets the instance cloned by newInstance.
     *
     * @param relationships
     */
    public static void setPrototype( RelationshipsImpl relationships )
    {
        // The prototype is static, so it applies to every later newInstance call, including those
        // made by unmarshal.
        prototype = relationships;
    }


    /**
     * Returns a clone of the prototype, or a new instance if none is set.
     **/
    public static RelationshipsImpl newInstance()
    {

        try {
            // Each clone gets its own copies of the prototype's namespace map and lists.
            if (prototype == null) {
                return new RelationshipsImpl();
            }
            RelationshipsImpl copy = (RelationshipsImpl) prototype.clone();
            copy.ejbRelationList = new java.util.LinkedList(prototype.ejbRelationList);
            copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch( java.lang.CloneNotSupportedException e ) {
            // null is returned only if clone throws.
            return null;
        }

    }


      //----------------/
     //- Constructors -/
    //----------------/

    public RelationshipsImpl()
    {
        // A LinkedList keeps relations in insertion order, which is also their output order.
        ejbRelationList = new java.util.LinkedList();
        zeus_IdSet = false;
        // An empty DOCTYPE still writes its newline, so output without one has a blank line before
        // the root element.
        docTypeString="";
        this.hasDTD=false;
        this.validate=false;
        namespaceMappings = new java.util.HashMap();
    } //-- org.objectweb.jonas_ejb.deployment.xml.RelationshipsImpl()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'description'.
     *
     * @return the value of field 'description'.
     */
    public Description getDescription()
    {
        return this.description;
    } //-- Description getDescription() 

    /**
     * Returns the value of field 'ejbRelationList'.
     *
     * @return the value of field 'ejbRelationList'.
     */
    public java.util.List getEjbRelationList()
    {
        // Returns the live list, not a copy; changes made through it are marshalled.
        return this.ejbRelationList;
    } //-- java.util.List getEjbRelationList() 

    /**
     * Returns the value of field 'id'.
     *
     * @return the value of field 'id'.
     */
    public java.lang.String getId()
    {
        return this.id;
    } //-- java.lang.String getId() 

    /**
     * Method setDocType
     *
     *
     *
     * @param docName
     * @param publicId
     * @param systemId
     */
    public void setDocType(java.lang.String docName, java.lang.String publicId, java.lang.String systemId)
    {
        try {
            // startDTD as shown here throws nothing, so this catch only matters for an overriding
            // startDTD.
            this.startDTD( docName, publicId, systemId );
        } catch ( org.xml.sax.SAXException e ) {
            // do nothing
        }
    } //-- void setDocType(java.lang.String, java.lang.String, java.lang.String) 

    /**
     * Sets the value of field 'description'.
     *
     * @param description the value of field 'description'.
     */
    public void setDescription(Description description)
    {
        this.description = description;
    } //-- void setDescription(Description) 

    /**
     * Method setEjbRelationList
     *
     *
     *
     * @param ejbRelationList
     */
    public void setEjbRelationList(java.util.List ejbRelationList)
    {
        // Later additions, including those made while parsing, go into the list given here.
        this.ejbRelationList = ejbRelationList;
    } //-- void setEjbRelationList(java.util.List) 

    /**
     * Method addEjbRelation
     *
     *
     *
     * @param vEjbRelation
     */
    public void addEjbRelation(EjbRelation vEjbRelation)
    {
        ejbRelationList.add(vEjbRelation);
    } //-- void addEjbRelation(EjbRelation) 

    /**
     * Method removeEjbRelation
     *
     *
     *
     * @param vEjbRelation
     */
    public void removeEjbRelation(EjbRelation vEjbRelation)
    {
        ejbRelationList.remove(vEjbRelation);
    } //-- void removeEjbRelation(EjbRelation) 

    /**
     * Sets the value of field 'id'.
     *
     * @param id the value of field 'id'.
     */
    public void setId(java.lang.String id)
    {
        this.id = id;
        this.zeus_IdSet = true;
    } //-- void setId(java.lang.String) 

    /**
     * Method setOutputEncoding
     *
     *
     *
     * @param encoding
     */
    public void setOutputEncoding(java.lang.String encoding)
    {
        this.outputEncoding=encoding;
    } //-- void setOutputEncoding(java.lang.String) 

    /**
     * Method marshal
     *
     *
     *
     * @param out
     */
    public void marshal(java.io.File out)
        throws java.io.IOException
    {

        this.marshal(new java.io.OutputStreamWriter(new java.io.FileOutputStream(out),
            (this.outputEncoding != null) ? this.outputEncoding : "UTF-8"));
    } //-- void marshal(java.io.File) 

    /**
     * Method marshal
     *
     *
     *
     * @param out
     */
    public void marshal(java.io.OutputStream out)
        throws java.io.IOException
    {

        // Because marshal(Writer) closes this wrapper, the stream passed in is closed too.
        this.marshal(new java.io.OutputStreamWriter(out,
            (this.outputEncoding != null) ? this.outputEncoding : "UTF-8"));
    } //-- void marshal(java.io.OutputStream) 

    /**
     * Method marshal
     *
     *
     *
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws java.io.IOException
    {

        // -- start the XML...
        out.write("<?xml version=\"1.0\" ");
        // outputEncoding changes only the declared encoding text. The characters are encoded by
        // whatever charset the writer uses.
        if (this.outputEncoding != null) {
            out.write("encoding=\"");
            out.write(this.outputEncoding);
            out.write("\"?>\n\n");
        }else{
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        // -- print DocType if one has been set
        out.write(docTypeString); out.write("\n");

        this.writeXMLRepresentation(out, "");
        out.flush();
        // The writer is closed here, so the caller's writer cannot be used after marshal returns.
        out.close();
    } //-- void marshal(java.io.Writer) 

    /**
     * Method writeXMLRepresentation
     *
     *
     *
     * @param out
     * @param indent
     */
    protected void writeXMLRepresentation(java.io.Writer out, java.lang.String indent)
        throws java.io.IOException
    {

        // -- root element name
        out.write(indent);
        out.write("<relationships");

        java.util.Iterator namespaces = namespaceMappings.keySet().iterator();

        String tmpUri = null;
        String tmpPrefix = null;
        while ( namespaces.hasNext() ) {
            tmpPrefix = (String) namespaces.next();
            tmpUri = (String) namespaceMappings.get(tmpPrefix);
            out.write(" xmlns");
            // An empty prefix is the default namespace and is written as a plain xmlns attribute.
            // HashMap order decides the order of these attributes.
            if (!tmpPrefix.trim().equals("")) {
                out.write(":");
                out.write(tmpPrefix);
            }
            out.write("=\"");
            out.write(tmpUri);
            out.write("\"\n        ");
        }
        // -- Attribute name
        if( this.zeus_IdSet && this.id != null) {
            // -- (de-)marshal field: attribute java.lang.String using xml name: id
            out.write(" id=\"");
            // The id attribute is written only after setId, and only when the id is not null.
            out.write(this.escapeAttributeValue(this.id));
            out.write("\"");
        }

        out.write(">");

        // Children are cast to DescriptionImpl and EjbRelationImpl. A value set through the
        // interfaces must be of those classes, or marshalling throws ClassCastException.
        out.write("\n");
        // -- (de-)marshal field: unwrapped element type Description using xml name: description
        if (description != null) {
            ((DescriptionImpl) description).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
        }
        // -- (de-)marshal field: element org.objectweb.jonas_ejb.deployment.xml.EjbRelationImpl using xml name: ejb-relation
        java.util.Iterator iterator1 = this.ejbRelationList.iterator();
        // Each child is indented two spaces deeper than this element.
        while(iterator1.hasNext()) {
            ((EjbRelationImpl) iterator1.next()).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
        }

        // -- Close root element
        out.write(indent);
        out.write("</relationships>\n");
    } //-- void writeXMLRepresentation(java.io.Writer, java.lang.String) 

    /**
     * Method escapeAttributeValue
     *
     *
     *
     * @param value
     *
     * @return String indicating escaped attribute value
     */
    private java.lang.String escapeAttributeValue(java.lang.String value)
    {
        java.lang.String retValue = value;
        // The loop runs over the growing string, but "&quot;" holds no quote, so inserted text is
        // not matched again. Example: a"b gives a&quot;b.
        for(int i = 0; i < retValue.length(); i++) {
            if ((retValue.charAt(i) == '"')) {
                retValue = retValue.substring(0, i) + "&quot;" + retValue.substring(i + 1);
            } else if ((retValue.charAt(i) == '<')) {
                retValue = retValue.substring(0, i) + "&lt;" + retValue.substring(i + 1);
            } else if ((retValue.charAt(i) == '&')) {
                retValue = retValue.substring(0, i) + "&amp;" + retValue.substring(i + 1);
            }
        }
        return retValue;
    } //-- java.lang.String escapeAttributeValue(java.lang.String) 

    /**
     * Method escapeTextValue
     *
     *
     *
     * @param value
     *
     * @return String indicating escaped text value
     */
    private java.lang.String escapeTextValue(java.lang.String value)
    {
        java.lang.String retValue = value;
        char currentChar;

        // "&lt;" and "&gt;" hold neither bracket, so inserted text is not matched again. Example:
        // a<b>c gives a&lt;b&gt;c.
        for(int i = 0; i < retValue.length(); i++) {

            currentChar = retValue.charAt(i);

            if (currentChar == '<') {
                retValue = retValue.substring(0, i) + "&lt;" + retValue.substring(i + 1);
            }else{

                if (currentChar == '>') {
                    retValue = retValue.substring(0, i) + "&gt;" + retValue.substring(i + 1);
                }else if (currentChar == '&') {
                    retValue = retValue.substring(0, i) + "&amp;" + retValue.substring(i + 1);
                }
            }
        }
        return retValue;
    } //-- java.lang.String escapeTextValue(java.lang.String) 

    /**
     * Method setEntityResolver
     *
     *
     *
     * @param resolver
     */
    public static void setEntityResolver(org.xml.sax.EntityResolver resolver)
    {
        // Static, so the resolver applies to every unmarshal call of this class on every thread.
        entityResolver = resolver;
    } //-- void setEntityResolver(org.xml.sax.EntityResolver) 

    /**
     * Method setErrorHandler
     *
     *
     *
     * @param handler
     */
    public static void setErrorHandler(org.xml.sax.ErrorHandler handler)
    {
        // Static, so the handler is shared by every instance and every unmarshal call.
        errorHandler = handler;
    } //-- void setErrorHandler(org.xml.sax.ErrorHandler) 

    /**
     * Method unmarshal
     *
     *
     *
     * @param file
     *
     * @return Relationships
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Relationships unmarshal(java.io.File file)
        throws java.io.IOException
    {
        return RelationshipsImpl.unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
    } //-- Relationships unmarshal(java.io.File) 

    /**
     * Method unmarshal
     *
     *
     *
     * @param file
     * @param validate
     *
     * @return Relationships
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Relationships unmarshal(java.io.File file, boolean validate)
        throws java.io.IOException
    {
        return RelationshipsImpl.unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validate);
    } //-- Relationships unmarshal(java.io.File, boolean) 

    /**
     * Method unmarshal
     *
     *
     *
     * @param file
     *
     * @return Relationships
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Relationships unmarshal(java.io.InputStream file)
        throws java.io.IOException
    {
        return RelationshipsImpl.unmarshal(new org.xml.sax.InputSource(file), false);
    } //-- Relationships unmarshal(java.io.InputStream) 

    /**
     * Method unmarshal
     *
     *
     *
     * @param file
     * @param validate
     *
     * @return Relationships
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Relationships unmarshal(java.io.InputStream file, boolean validate)
        throws java.io.IOException
    {
        return RelationshipsImpl.unmarshal(new org.xml.sax.InputSource(file), validate);
    } //-- Relationships unmarshal(java.io.InputStream, boolean) 

    /**
     * Method unmarshal
     *
     *
     *
     * @param stream
     *
     * @return Relationships
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Relationships unmarshal(java.io.Reader stream)
        throws java.io.IOException
    {
        return RelationshipsImpl.unmarshal( stream, false);
    } //-- Relationships unmarshal(java.io.Reader) 

    /**
     * Method unmarshal
     *
     *
     *
     * @param stream
     * @param validate
     *
     * @return Relationships
     */
    public static org.objectweb.jonas_ejb.deployment.xml.Relationships unmarshal(java.io.Reader stream, boolean validate)
        throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(stream), validate);
    }

    private static org.objectweb.jonas_ejb.deployment.xml.Relationships unmarshal(org.xml.sax.InputSource inputSource, boolean validate)
        throws java.io.IOException
    {

        RelationshipsImpl retObj = RelationshipsImpl.newInstance();
        // validate is stored so that error and fatalError can tell a missing DOCTYPE apart from
        // other failures.
        retObj.setValidating(validate);
        // The root starts as its own current node with no parent. In endElement the null parent
        // marks it as the root.
        retObj.setCurrentUNode(retObj);
        retObj.setParentUNode(null);

        org.xml.sax.XMLReader reader = null;

        // The system property picks the SAX parser class. Without it, the Xerces parser must be on
        // the class path.
        String parserName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser" );

        try {

            reader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserName);

            if( org.objectweb.jonas_ejb.deployment.xml.RelationshipsImpl.entityResolver != null ) {
                reader.setEntityResolver( org.objectweb.jonas_ejb.deployment.xml.RelationshipsImpl.entityResolver );
            }

            reader.setErrorHandler( retObj );
            // Registering as lexical handler is what makes the parser call startDTD. That call
            // sets hasDTD and the DOCTYPE text kept for marshalling.
            reader.setProperty("http://xml.org/sax/properties/lexical-handler", retObj);
            reader.setContentHandler( retObj );

        } catch (org.xml.sax.SAXException ex) {
            throw new java.io.IOException("Could not load XML parser: " + ex.getMessage());
        }

        // A parser that lacks this feature fails the unmarshal.
        try {
            // -- do not expand external general entities
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (org.xml.sax.SAXException ex) {
            throw new java.io.IOException("Could not load XML parser: " + ex.getMessage());
        }

        try {

            reader.setFeature("http://xml.org/sax/features/validation", validate);
            // Namespace processing must stay on, because elements and attributes are matched on
            // their local names.
            reader.setFeature("http://xml.org/sax/features/namespaces", true);
            // With prefixes off, xmlns declarations reach this class only through
            // startPrefixMapping and never appear among the attributes.
            reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            reader.parse(inputSource);

        } catch (org.xml.sax.SAXException ex) {
            // Parser failures reach callers as an IOException carrying only the message text.
            throw new java.io.IOException("Error parsing XML document: " + ex.getMessage());
        }

        return (org.objectweb.jonas_ejb.deployment.xml.Relationships) retObj;
    } //-- Relationships unmarshal(java.io.Reader, boolean) 

    /**
     * Method getParentUNode
     *
     *
     *
     * @return Unmarshallable
     */
    public Unmarshallable getParentUNode()
    {
        return zeus_parentUNode;
    } //-- Unmarshallable getParentUNode() 

    /**
     * Method setParentUNode
     *
     *
     *
     * @param unode
     */
    public void setParentUNode(Unmarshallable unode)
    {
        zeus_parentUNode = unode;
    } //-- void setParentUNode(Unmarshallable) 

    /**
     * Method getCurrentUNode
     *
     *
     *
     * @return Unmarshallable
     */
    public Unmarshallable getCurrentUNode()
    {
        return zeus_currentUNode;
    } //-- Unmarshallable getCurrentUNode() 

    /**
     * Method setCurrentUNode
     *
     *
     *
     * @param unode
     */
    public void setCurrentUNode(Unmarshallable unode)
    {
        zeus_currentUNode = unode;
    } //-- void setCurrentUNode(Unmarshallable) 

    /**
     * Method setValidating
     *
     *
     *
     * @param shouldValidate
     */
    public void setValidating(boolean shouldValidate)
    {
        this.validate=shouldValidate;
    } //-- void setValidating(boolean) 

    /**
     * Method startDocument
     *
     *
     *
     * @throws org.xml.sax.SAXException
     */
    public void startDocument()
        throws org.xml.sax.SAXException
    {
    } //-- void startDocument() 

    /**
     * Method setDocumentLocator
     *
     *
     *
     * @param locator
     */
    public void setDocumentLocator(org.xml.sax.Locator locator)
    {
    } //-- void setDocumentLocator(org.xml.sax.Locator) 

    /**
     * Method startPrefixMapping
     *
     *
     *
     * @param prefix
     * @param uri
     */
    public void startPrefixMapping(String prefix, String uri)
        throws org.xml.sax.SAXException
    {
        // Prefix mappings are not forwarded to children. Every mapping declared anywhere in the
        // parsed document lands in this root instance and is written back on its root element. A
        // later mapping for the same prefix replaces the earlier one.
        namespaceMappings.put(prefix, uri);
    } //-- void startPrefixMapping(String, String) 

    /**
     * Method startElement
     *
     *
     *
     * @param namespaceURI
     * @param localName
     * @param qName
     * @param atts
     */
    public void startElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String qName, org.xml.sax.Attributes atts)
        throws org.xml.sax.SAXException
    {

        // Once a child is current, every event goes to it until its end tag makes this instance
        // current again. Nested children forward further down in the same way.
        org.xml.sax.ContentHandler handler = this.getCurrentUNode();

        if( handler != this ) {
            handler.startElement(namespaceURI, localName, qName, atts);
            return;
        }

        // Only the first relationships start tag supplies the id. A later tag with the same local
        // name falls through to the checks below.
        if ( localName.equals( "relationships") && !zeus_thisNodeHandled ) {
            int size = atts.getLength();
            for( int i = 0; i < size; i++ ) {
                String attName = atts.getLocalName(i);
                String attValue = atts.getValue(i);

                if (attName.equals("id")) {
                    this.setId( attValue );
                      }
            }

            zeus_thisNodeHandled = true;

            return;
        }
        // Only the first description element is unmarshalled; later ones are not kept.
        if ( localName.equals("description")  && description == null ) {

            // Start Unmarshalling of element Description
            DescriptionImpl obj = DescriptionImpl.newInstance();

            // The parent is recorded before the current node is switched, because the child's
            // endElement hands control back through this link. The child is then given its own
            // start tag so it can read its attributes.
            obj.setParentUNode(this.getCurrentUNode());
            obj.setCurrentUNode(obj);
            this.setCurrentUNode( obj );
            obj.startElement(namespaceURI, localName, qName, atts);

            description = (Description) obj;
            return; // return if Description - process next event

        }
        // Every ejb-relation is appended, so the list keeps document order.
        if ( localName.equals("ejb-relation")  ) {

            // Start Unmarshalling of element EjbRelation
            EjbRelationImpl obj = EjbRelationImpl.newInstance();

            // Same order as for description: link the parent, switch the current node, then let
            // the child read its own start tag.
            obj.setParentUNode(this.getCurrentUNode());
            obj.setCurrentUNode(obj);
            this.setCurrentUNode( obj );
            obj.startElement(namespaceURI, localName, qName, atts);

            ejbRelationList.add(obj);
            return; // return if EjbRelation - process next event

        }

    } //-- void startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes) 

    /**
     * Method endElement
     *
     *
     *
     * @param namespaceURI
     * @param localName
     * @param qName
     */
    public void endElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String qName)
        throws org.xml.sax.SAXException
    {

        org.xml.sax.ContentHandler handler = this.getCurrentUNode();

        if( handler != this ) {
            handler.endElement(namespaceURI, localName, qName);
            return;
        }

        // For the root the parent is null and nothing changes. For a nested instance this makes
        // the parent current again, so the following events go back to it.
        Unmarshallable parent = this.getCurrentUNode().getParentUNode();

        if( parent != null ) {
            parent.setCurrentUNode( parent );
        }
    } //-- void endElement(java.lang.String, java.lang.String, java.lang.String) 

    /**
     * Method characters
     *
     *
     *
     * @param ch
     * @param start
     * @param length
     */
    public void characters(char[] ch, int start, int length)
        throws org.xml.sax.SAXException
    {
        org.xml.sax.ContentHandler handler = this.getCurrentUNode();

        if( handler != this ) {
            handler.characters(ch, start, length);
            return;
        }

    } //-- void characters(char[], int, int) 

    /**
     * Method comment
     *
     *
     *
     * @param ch
     * @param start
     * @param length
     */
    public void comment(char[] ch, int start, int length)
        throws org.xml.sax.SAXException
    {

    } //-- void comment(char[], int, int) 

    /**
     * Method warning
     *
     *
     *
     * @param exception
     */
    public void warning(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        // Warnings are dropped when no handler is set.
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    } //-- void warning(org.xml.sax.SAXParseException)

    /**
     * Method error
     *
     *
     *
     * @param exception
     */
    public void error(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        // With validation on and no DOCTYPE seen, any error is replaced by this fixed message
        // telling the caller a DOCTYPE is needed.
        if (this.validate && !this.hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        // With no error handler set, when not validating, errors are dropped and parsing goes on.
        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (this.validate) {
            throw exception;
        }
    } //-- void error(org.xml.sax.SAXParseException) 

    /**
     * Method fatalError
     *
     *
     *
     * @param exception
     */
    public void fatalError(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        if (this.validate && !this.hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    } //-- void fatalError(org.xml.sax.SAXParseException) 

    /**
     * Method startDTD
     *
     *
     *
     * @param name
     * @param publicId
     * @param systemId
     */
    public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId)
        throws org.xml.sax.SAXException
    {

        // -- first check to make sure there is a root doc type
        // -- if not None of the dtd info matters, so we can skip
        if (name == null || name.equals("")) {
            // An empty or null name clears the stored DOCTYPE but leaves hasDTD as it was.
            docTypeString="";
            return;
        }

        hasDTD=true;
        StringBuffer result = new StringBuffer();
        boolean hasPublicId=false;
        result.append("<!DOCTYPE ").append(name);

        // -- now append publicId information
        if (publicId != null && !publicId.equals("")) {
            result.append(" PUBLIC \"").append(publicId).append("\"");
            hasPublicId = true;
        }

        // -- now do appropriate thing for system id
        if (systemId != null && !systemId.equals("")) {
            // A system id alone needs the SYSTEM keyword; after a public id it follows bare.
            // Example: name r, public P, system S gives <!DOCTYPE r PUBLIC "P" "S">, and system S
            // alone gives <!DOCTYPE r SYSTEM "S">.
            if (!hasPublicId) {
                result.append(" SYSTEM");
            }
            result.append(" \"").append(systemId).append("\"");
        }

        result.append(">");
        docTypeString=result.toString();
    } //-- void startDTD(java.lang.String, java.lang.String, java.lang.String) 

    /**
     * Method endDTD
     *
     *
     *
     * @throws org.xml.sax.SAXException
     */
    public void endDTD()
        throws org.xml.sax.SAXException
    {
    } //-- void endDTD() 

    /**
     * Method startEntity
     *
     *
     *
     * @param name
     */
    public void startEntity(java.lang.String name)
        throws org.xml.sax.SAXException
    {
    } //-- void startEntity(java.lang.String) 

    /**
     * Method endEntity
     *
     *
     *
     * @param name
     */
    public void endEntity(java.lang.String name)
        throws org.xml.sax.SAXException
    {
    } //-- void endEntity(java.lang.String) 

    /**
     * Method startCDATA
     *
     *
     *
     * @throws org.xml.sax.SAXException
     */
    public void startCDATA()
        throws org.xml.sax.SAXException
    {
    } //-- void startCDATA() 

    /**
     * Method endCDATA
     *
     *
     *
     * @throws org.xml.sax.SAXException
     */
    public void endCDATA()
        throws org.xml.sax.SAXException
    {
    } //-- void endCDATA() 


}
