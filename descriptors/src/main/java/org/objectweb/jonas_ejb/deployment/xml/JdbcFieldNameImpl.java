package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/*<summary>
 * Java data binding implementation of the jdbc-field-name element.
 *</summary>
 */
public class JdbcFieldNameImpl extends DefaultHandler implements java.lang.Cloneable, Unmarshallable, LexicalHandler, JdbcFieldName {




    /*<summary>
     * The value for the text portion of the element.
     *</summary>
     */
    private String value;

    private boolean valueSet;
    private String docTypeString;
    private String outputEncoding;
    
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    private boolean thisNodeHandled = false;


    private boolean hasDTD;
    
    private boolean validate;

    private Map namespaceMappings;

    /**
     * The implementation resolver.
     */
    private static org.xml.sax.EntityResolver entityResolver;

    /**
     *
     * The implementation error handler.
     */
    private static org.xml.sax.ErrorHandler errorHandler;


    /**
     * The prototype instance of this node class.
     */
    private static JdbcFieldNameImpl prototype = null;

    /**
     * Set the prototype instance of this node class.  New
     * instances will be constructed by cloning this prototype.
     *
     * @param instance The new prototype instance to use.
     */
    public static void setPrototype(JdbcFieldNameImpl instance) {
        prototype = instance;
    }

    /**
     * Get a new instance of this class.  If a prototype instance
     * has been set, clone it.  Otherwise, create a new one using
     * the default constructor.
     *
     * @return A new instance of this class.
     */
    public static JdbcFieldNameImpl newInstance() {
        JdbcFieldNameImpl instance = null;

        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                instance = new JdbcFieldNameImpl();
            } else {
                instance = (JdbcFieldNameImpl) prototype.clone();
                instance.namespaceMappings = new HashMap(prototype.namespaceMappings);
            }
        }
        catch (CloneNotSupportedException e) {
            // Not possible; no need to handle.
        }

        return instance;
    }

    /*<summary>
     * Default constructor.
     *</summary>
     */
    public JdbcFieldNameImpl() {

        this.valueSet = false;
        this.docTypeString = "";

        this.hasDTD = false;
        this.validate = false;

        this.namespaceMappings = new HashMap();
    }

    /*<summary>
     * Get the value of the text part of this element.
     *</summary>
     */
    public String getValue() {

        return this.value;
    }


    /*<summary>
     * Set the value of the text part of this element.
     * @param value The new value.
     *</summary>
     */
    public void setValue(String value) {

        this.value = value;
        // valueSet is recorded here but never set during parsing.
        this.valueSet = true;
    }

    /**
     * Specify the document type declaration to use.  Once this method is called
     * the marshaller will produce a "DOCTYPE" declaration in the produced
     * XML document.  The parameters specified will be placed into the XML document
     * or they will be ignored based on the following rules:
     *
     *<ul>
     *<li>If name is null or empty, no DOCTYPE declaration will be produced
     *    on calls to marshal().</li>
     *<li>If name is non-empty and both publicId and systemId are null or empty,
     *    a DOCTYPE declaration of the form, "&lt;!DOCTYPE <i>name</i>&gt;" will be output
     *    when marshal() is called.</li>
     *<li>If name and publicId are non-empty and systemId is null or empty, then a DOCTYPE
     *    of the form, "&lt;!DOCTYPE <i>name</i> PUBLIC \"<i>publicId</i>\"&gt;" will be output
     *    when marshal() is called.</li>
     *<li>If name and systemId are non-empty and publicId is null or empty, then a DOCTYPE
     *    of the form, "&lt;!DOCTYPE <i>name</i> SYSTEM \"<i>systemId</i>\"&gt;" will be output
     *    when marshal() is called.</li>
     *<li>If name, publicId and systemId are all non-empty, then a DOCTYPE
     *    of the form, "&lt;!DOCTYPE <i>name</i> PUBLIC \"<i>publicId</i>\" \"<i>systemId</i>\"&gt;"
     *    will be output when marshal is called.</li>
     *</ul>
     *
     * @param name The name of the root element.  For example, if name were to represent
     * 		   <i>foo</i>, then a DOCTYPE declaration like the following would be output:
     *             &lt;!DOCTYPE foo&gt;
     * @param publicId The public-id part of the XML document type declaration.
     * @param systemId The system-id part of the XML document type declaration.
     */
    public void setDocType(String name, String publicId, String systemId) {
    
        try {
    
            // Reusing the parse callback keeps setDocType and parsed DOCTYPEs under one format.
            // startDTD declares SAXException but this path never throws it.
            this.startDTD(name, publicId, systemId);
        
        } catch (org.xml.sax.SAXException se) {
    
            //NOP
        }
    }



    /**
     * Specify the output encoding to use when marshalling the document.
     *
     * @param encoding The character encoding value to use when marshalling the given
     *                 treeto an XML document.
     */
    public void setOutputEncoding(String encoding) {

        this.outputEncoding = encoding;
    }



    /*<summary>
     *
     * Write the subtree rooted at this node out as
     * an XML document to File.  The file is written in the
     * encoding set via setOutputEncoding(), UTF-8 by default,
     * which the XML declaration also names.
     *
     * @param file The File to write the XML document to.
     * @exception IOException Thrown on any failure on
     * attempting to create a FileOutputStream on the given File.
     * @see #setOutputEncoding
     *</summary>
     */
    public void marshal(File file) throws IOException {

    marshal(new java.io.FileOutputStream(file));

    }

    /*<summary>
     *
     * Write the subtree rooted at this node out as
     * an XML document to java.io.OutputStream.  The
     * byte stream is written in the encoding set via
     * setOutputEncoding(), UTF-8 by default, which the XML
     * declaration also names.
     *
     * @param out The output stream to write the XML
     * document to.
     * @exception IOException Thrown if the output stream has been closed,
     * or some other I/O error occurs.
     * @see #setOutputEncoding
     *</summary>
     */
    public void marshal(java.io.OutputStream out) throws IOException {

        marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /*<summary>
     * Marshals the subtree rooted at this node.
     * to the given java.io.Writer.
     *
     * @param writer The desired output Writer.
     * @exception IOException Thrown if either the encoding
     * is not supported or the output stream has been closed,
     * or some other I/O error occurs.
     *</summary>
     */
    public void marshal(java.io.Writer writer) throws IOException {


        // The encoding in the declaration is only a label. The bytes are encoded by the Writer
        // that was passed in, so the two must match or the document will be misread. UTF-8 is the
        // label when none is set.
        writer.write("<?xml version=\"1.0\" ");

    if (this.outputEncoding != null) {

        writer.write("encoding=\"");
        writer.write(this.outputEncoding);
        writer.write("\"?>\n\n");
    }
    else {

        writer.write("encoding=\"UTF-8\"?>\n\n");
    }

        // This writes an empty line when no DOCTYPE has been set, because docTypeString starts out
        // as "".
        writer.write(this.docTypeString);
        writer.write("\n");


        this.writeXMLRepresentation(writer, "");

        writer.flush();
        // The writer is always closed here, so a caller cannot append to the same stream after
        // marshalling.
        writer.close();
    }







    protected void writeXMLRepresentation(java.io.Writer writer, String indent) throws IOException {


        writer.write(indent);
        writer.write("<jdbc-field-name");

    // Outputting namespace declarations on the jdbc-field-name 
    // element.
    Iterator prefixIterator = namespaceMappings.keySet().iterator();
    
    while (prefixIterator.hasNext()) {

        String nsPrefix = (String)prefixIterator.next();
        String nsURI = (String)namespaceMappings.get(nsPrefix);

        writer.write(" xmlns");

        if (!nsPrefix.trim().equals("")) {

            writer.write(":");
            writer.write(nsPrefix);
        }

        writer.write("=\"");
        writer.write(nsURI);
        writer.write("\"\n        ");
        
    }

        // A null value writes an empty element. After an unmarshal the value is at least "", so
        // the output always has an explicit start and end tag.
        if (this.getValue() != null) {

            writer.write(">");
            writer.write(escapeTextValue(this.getValue()));
            writer.write("</jdbc-field-name>\n");
        }
        else {

            writer.write("/>\n");
        }
    }
    
    /**
     * This replaces double quotes, ampersands and less-than signs only. The leading ampersand of the inserted &quot; is not a
     * quote, so the scan is not re-triggered.
     */
    private String escapeAttributeValue(String value) {
        
        String newValue = value;
        
        for (int i = 0; i < newValue.length(); ++i) {
            if (newValue.charAt(i) == '"') {
               newValue = newValue.substring(0, i) + "&quot;" +
                       newValue.substring(i + 1);
            } else if (newValue.charAt(i) == '<') {
               newValue = newValue.substring(0, i) + "&lt;" +
                       newValue.substring(i + 1);
            } else if (newValue.charAt(i) == '&') {
               newValue = newValue.substring(0, i) + "&amp;" +
                       newValue.substring(i + 1);
            }
        }
        
        return newValue;
    }

    /**
     * Only <, > and & are replaced, and the loop moves past the leading ampersand of each inserted
     * entity, so it is not replaced again. For example, "a<b" becomes "a&lt;b".
     */
    private String escapeTextValue(String value) {
    
        String newValue = value;
        
        for (int i = 0; i < newValue.length(); ++i) {
            if (newValue.charAt(i) == '&') {
                newValue = newValue.substring(0, i) + "&amp;" +
                        newValue.substring(i + 1);
            }
            else if (newValue.charAt(i) == '<') {
                newValue = newValue.substring(0, i) + "&lt;" +
                        newValue.substring(i + 1);
            }
            else if (newValue.charAt(i) == '>') {
                newValue = newValue.substring(0, i) + "&gt;" +
                        newValue.substring(i + 1);
            }
        }
        
        return newValue;
    }
    
    /*<summary>
     * Set the EntityResolver to be used in constructing the SAX
     * XMLReader.
     *</summary>
     */
    public static void setEntityResolver(org.xml.sax.EntityResolver resolver) {
        entityResolver = resolver;
    }

    /*<summary>
     * Set the ErrorHandler to be used in  SAX callbacks.
     *</summary>
     */
    public static void setErrorHandler(org.xml.sax.ErrorHandler handler) {

        errorHandler = handler;
    }



    /*<summary>
     * Unmarshal an XML document from the file as
     * represented.  The unmarshalled document
     * is returned as an object tree.
     * @param file The file. containing the XML document to unmarshall.
     * @return The Java data object tree.
     * @exception IOException Thrown when the file cannot be read,
     * the XML parser cannot be loaded or the document cannot be parsed.
     *</summary>
     */
    static public JdbcFieldName unmarshal(File file) throws IOException {
        return unmarshal(new org.xml.sax.InputSource(new FileInputStream(file)), false);
    }

    /*<summary>
     * Unmarshal an XML document as represented by the file argument
     * and optionally validate the XML document as it is
     * unmarshalled.
     * The unmarshalled document is returned as an object tree.
     * @param file The file. containing the XML document to unmarshall.
     * @param validate Whether or not to validate the unmarshalling
     * process against the DTD that the XML document specifies.
     * @return The Java data object tree.
     * @exception IOException Thrown when the file cannot be read,
     * the XML parser cannot be loaded or the document cannot be parsed
     * or, with validation turned on, does not validate.
     *</summary>
     */
    static public JdbcFieldName unmarshal(File file, boolean validate) throws IOException {
        return unmarshal(new org.xml.sax.InputSource(new FileInputStream(file)), validate);
    }


    /*<summary>
     * Unmarshal an XML document as represented by the
     * java.io.InputStream without validation.
     * The unmarshalled document is returned as an object tree.
     * @param input The java.io.InputStream containing the XML document to unmarshall.
     * @return The Java data object tree.
     * @exception IOException Thrown when the XML parser cannot be
     * loaded or the document cannot be read or parsed.
     *</summary>
     */
    static public JdbcFieldName unmarshal(InputStream input) throws IOException {
    return unmarshal(new org.xml.sax.InputSource(input), false);
    }

    /*<summary>
     * Unmarshal an XML document as represented by the
     * java.io.InputStream
     * and optionally validate the XML document as it is
     * unmarshalled.
     * The unmarshalled document is returned as an object tree.
     * @param input The java.io.InputStream containing the XML document to unmarshall.
     * @param validate Whether or not to validate the unmarshalling
     * process against the DTD that the XML document specifies.
     * @return The Java data object tree.
     * @exception IOException Thrown when the XML parser cannot be
     * loaded or the document cannot be read or parsed
     * or, with validation turned on, does not validate.
     *</summary>
     */
     static public JdbcFieldName unmarshal(InputStream input, boolean validate) throws IOException {
     return unmarshal(new org.xml.sax.InputSource(input), validate);
     }

    /*<summary>
     * Unmarshal an XML document as represented by the
     * java.io.Reader without validation.
     * The unmarshalled document is returned as an object tree.  */
    static public JdbcFieldName unmarshal(java.io.Reader input) throws IOException {

        return unmarshal(input, false);
    }

    /*<summary>
     * Unmarshal an XML document as represented by the
     * java.io.Reader and optionally validate the XML document as it is unmarshalled.
     * The unmarshalled document is returned as an object tree.
     *</summary>
     */
    static public JdbcFieldName unmarshal(java.io.Reader input, boolean validate) throws IOException {
        return unmarshal(new org.xml.sax.InputSource(input), validate);
    }

    static private JdbcFieldName unmarshal(org.xml.sax.InputSource inputSource, boolean validate) throws IOException {

        JdbcFieldNameImpl instance = JdbcFieldNameImpl.newInstance();

        instance.setValidating(validate);

        // The root starts as its own current node with no parent, so callbacks are handled locally
        // and endElement has no parent to restore.
        instance.setCurrentUNode(instance);
        instance.setParentUNode(null);

        org.xml.sax.XMLReader parser = null;

        // The SAX driver system property, when set, overrides the default Xerces class name.
        String parserStr = System.getProperty(
                        "org.xml.sax.driver",
         "org.apache.xerces.parsers.SAXParser");

        try {

            parser = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserStr);

            if (entityResolver != null) {

                parser.setEntityResolver(entityResolver);
            }

            parser.setErrorHandler(instance);
            // Registering the instance as lexical handler is what delivers startDTD during
            // parsing, and hasDTD and the validation check depend on that. This property is
            // optional in SAX and throws if the parser lacks it, which is then reported as a load
            // failure.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", instance);
            parser.setContentHandler(instance);
        }
        catch (org.xml.sax.SAXException saxe) {

            // SAX failures are wrapped in IOException with only the message kept, so the original
            // exception and its location are not chained.
            throw new IOException("Could not load XML parser: " + saxe.getMessage());
        }


        try {
			// Set the validation feature of the XMLReader.
			parser.setFeature("http://xml.org/sax/features/validation", validate);

			// Set namespace support on the XMLReader.
			parser.setFeature("http://xml.org/sax/features/namespaces", true);
			parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);

			// Don't expand external general entities.
			try {
				// A parser that rejects the feature aborts the unmarshal rather than resolving external
				// entities.
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (org.xml.sax.SAXException unsupported) {
				throw unsupported;
			}

			parser.parse(inputSource);
		} catch (org.xml.sax.SAXException saxe) {

			throw new IOException("Error parsing XML document: "
					+ saxe.getMessage());
		}

        return instance;
    }

    /*<summary>
     * Get the parent Unmarshallable of this particular instance.
     *</summary>
     */
    public Unmarshallable getParentUNode() {
        return this.parentUNode;
    }


    public void setParentUNode(Unmarshallable parentUNode) {


        this.parentUNode = parentUNode;

    }

    public Unmarshallable getCurrentUNode() {

        return this.currentUNode;
    }

    public void setCurrentUNode(Unmarshallable currentUNode) {

        this.currentUNode = currentUNode;
    }





    // ---------------------------------------------------------------
    //
    // SAX callbacks from the org.xml.sax.ContentHandler interface.
    //
    //  org.xml.sax.ContentHandler overrides.  These will need to
    //  direct the callbacks to the appropriate sub-nodes if start/endElement are
    //  called with a sub-node contained information.
    //
    // ----------------------------------------------------------------


    /*<summary>
     * SAX ContentHandler callback.
     *</summary>
     */
    public void startDocument() throws org.xml.sax.SAXException {
    }


    /*<summary>
     * SAX ContentHandler callback.
     *</summary>
     */
    public void setDocumentLocator(org.xml.sax.Locator locator) {

        //
        // Currently unimplemented.
        //
    }


    public void startPrefixMapping(String prefix, String uri) throws org.xml.sax.SAXException {


        // Mappings are keyed by prefix, so a later declaration of the same prefix replaces the
        // earlier URI.
        this.namespaceMappings.put(prefix, uri);
    }


    public void startElement(String namespaceURI, String localName,
                             String qname, org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException {

        // Get the current node being processed and direct the callback
        // to that node.
        //
        Unmarshallable currentUNode = getCurrentUNode();

        // Only the first jdbc-field-name start tag is taken by this node, and its attributes are
        // not kept. Any later or unknown start tag while this node is current is silently dropped.
        if (currentUNode == this) {
            
            if (localName.equals("jdbc-field-name") && !this.thisNodeHandled) {
            
                //
                // Note that this node has been handled so it won't get
                // handled again.
                //
                this.thisNodeHandled = true;
                
                return;
            }
            
            
        }
        else {
        
            currentUNode.startElement(namespaceURI, localName, qname, attributes);
        }
    }

    /*<summary>
     * SAX ContentHandler callback.
     *</summary>
     */
    public void endElement(String namespaceURI, String localName, String qname)
        throws org.xml.sax.SAXException {

        Unmarshallable currentUNode = getCurrentUNode();

        // Only the close of the root reaches this branch. Forwarded end tags return early, so a
        // child never resets the value or the current node of this element.
        if (currentUNode == this) {

            // An element without text gets an empty value.
            //
            if (this.value == null)
                this.value = "";
            else
                this.value = this.value.trim();

        }
        else {

            // Then the end element callback is for a sub-node - forward the
            // callback to that node.

            currentUNode.endElement(namespaceURI, localName, qname);
            return;
        }


        //
        //
        // Point this node back to its parent as it's no longer
        // being processed.
        Unmarshallable parentUNode = getCurrentUNode().getParentUNode();

        if (parentUNode != null)
            parentUNode.setCurrentUNode(parentUNode);

    }

    /*<summary>
     * SAX ContentHandler callback.
     *</summary>
     */
    public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {

        // Get the current node being processed and direct the callback
        // to that node.
        //
        Unmarshallable currentUNode = getCurrentUNode();

        if (currentUNode == this) {

        // Chunks are appended as they arrive; endElement trims the whole text once.
        String temp = new String(ch, start, length);
        if (value == null)
        value = temp;
        else
        value = new StringBuffer(value).append(temp).toString();
        }
        else {

            // Then the characters callback is for a sub-node - forward the
            // callback to that node.

        currentUNode.characters(ch, start, length);
        }
    }



    // ---------------------------------------------------------------
    //
    // SAX callbacks from org.xml.sax.LexicalHandler
    //
    // ---------------------------------------------------------------


    /*<summary>
     * LexicalHandler SAX callback.
     *</summary>
     */
    public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {

        //
        // Currently unimplemented.
        //
    }


    // ---------------------------------------------------------------
    //
    // SAX callbacks from the org.xml.sax.ErrorHandler interface.
    //
    // ---------------------------------------------------------------


    /*<summary>
     * ErrorHandler SAX callback.
     *</summary>
     */
    public void warning(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        if (errorHandler != null) {
            errorHandler.warning(exception);
        }
    }

    /*<summary>
     * ErrorHandler SAX callback.
     *</summary>
     */
    public void error(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {

        // A recoverable error under validation is turned into a hard failure when no DOCTYPE was
        // seen, because startDTD sets hasDTD when it is called with a non-empty name. Without a
        // DTD, every element would otherwise report an error.
        if (this.validate && !hasDTD) {

            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (this.validate) {
            throw exception;
        }
    }

    /*<summary>
     * ErrorHandler SAX callback.
     *</summary>
     */
    public void fatalError(org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {

        // The same check applies to fatal errors, so a validating parse of a document without a
        // DOCTYPE fails with one clear message.
        if (this.validate && !hasDTD) {

            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }

   /**
    * This method serves both as the LexicalHandler callback during parsing and as the backend of
    * setDocType(). A null or empty name clears the DOCTYPE. For example, ("a", "P", "S") gives
    * <!DOCTYPE a PUBLIC "P" "S">, and ("a", null, "S") gives <!DOCTYPE a SYSTEM "S">.
    */
   public void startDTD(String name, String publicId, String systemId) throws org.xml.sax.SAXException {

        if (name != null && !name.equals("")) {

            this.hasDTD = true;
            
            
      StringBuffer dtdString = new StringBuffer();
      
      boolean publicDeclPresent = false;
      dtdString.append("<!DOCTYPE ").append(name);
      
      if (publicId != null && !publicId.equals("")) {
    
        dtdString.append(" PUBLIC \"").
            append(publicId).append("\"");
        
        publicDeclPresent = true;
      }
      
      if (systemId != null && !systemId.equals("")) {
        
        // An XML external ID with a public id already carries its system literal without the
        // SYSTEM keyword.
        if (!publicDeclPresent) {
          
          dtdString.append(" SYSTEM");
        }
        
        dtdString.append(" \"").append(systemId).append("\"");
      }
      
      dtdString.append(">");
      
      this.docTypeString = dtdString.toString();

        }
        else {

            this.docTypeString = "";
        }
   }

   public void endDTD() throws org.xml.sax.SAXException {

   }

   public void startEntity(String name) throws org.xml.sax.SAXException {
   }

   public void endEntity(String name) throws org.xml.sax.SAXException {
   }

   public void startCDATA() throws org.xml.sax.SAXException {
   }

   public void endCDATA() throws org.xml.sax.SAXException {
   }





    public void setValidating(boolean validate) {

        this.validate = validate;
    }





} //-- JdbcFieldNameImpl
