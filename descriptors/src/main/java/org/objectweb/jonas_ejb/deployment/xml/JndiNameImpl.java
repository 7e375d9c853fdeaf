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
 * Data binding for a single jndi-name element: it parses itself as its own SAX handler and writes
 * itself back out as XML text. One instance holds parse state, so it is not meant to be shared
 * between concurrent parses.
 */
public class JndiNameImpl extends DefaultHandler implements Cloneable,
    Unmarshallable, LexicalHandler, JndiName {

    //----------------/
    //- Variables    -/
    //----------------/
    private String value;
    /**
     * Set only by setValue; the parser path writes value directly, so after unmarshal this stays
     * false even when text was read.
     */
    private boolean valueSet;
    private String docTypeString;
    private String outputEncoding;
    /**
     * The handler that SAX events are forwarded to. When it is this object, events are handled
     * here; otherwise they are passed straight on.
     */
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    private boolean thisNodeHandled = false;
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix to URI pairs seen while parsing, written back as xmlns declarations on marshal. The
     * default namespace uses the empty prefix.
     */
    private Map namespaceMappings;
    /**
     * Static, so a resolver or handler set here applies to every later unmarshal in the JVM, from
     * any thread.
     */
    private static org.xml.sax.EntityResolver entityResolver;
    private static org.xml.sax.ErrorHandler errorHandler;

    /** Optimization for cloning. */
    private static JndiNameImpl prototype = null;

    //----------------/
    //- Constructors -/
    //----------------/

    /**
     * A convenience method that sets the prototype to use in cloning new
     * instances of this class (call this if you want to override the default
     * behavior, or to pre-load a bunch of settings).
     *
     * @param prototype the prototype to use when cloning in newInstance().
     */
    public static void setPrototype(JndiNameImpl prototype) {
        // Later newInstance calls clone this object, so any parse state it holds (value, namespace
        // mappings, doctype) is carried into each new instance.
        JndiNameImpl.prototype = prototype;
    }



    /**
     * A convenience method that creates and returns a new instance of this
     * class (uses optimization of cloning, if possible).
     *
     * @return a new instance of this class.
     */
    public static JndiNameImpl newInstance() {
        try {
            // The clone is shallow, so it is then given its own copy of the namespaceMappings map,
            // and prefixes parsed into one instance do not show up in the others.
            if (prototype == null) {
                return new JndiNameImpl();
            }
            JndiNameImpl copy = (JndiNameImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Callers such as unmarshal do not check for null, so this path would fail later with
            // a NullPointerException.
            return null;
        }
    }



    public JndiNameImpl() {
        super();
        namespaceMappings = new HashMap();
        this.valueSet = false;
        // Empty means no DOCTYPE line is written; marshal still writes the newline that follows
        // it.
        this.docTypeString = "";
        hasDTD = false;
        this.validate = false;
    }



    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method getValue
     *
     *
     * @return String
     */
    public String getValue() {
        return this.value;
    } //-- java.lang.String getValue() 



    /**
     * Method setValue
     *
     *
     * @param value the value of field 'value'.
     */
    public void setValue(String value) {
        this.value = value;
        this.valueSet = true;
    } //-- void setValue(java.lang.String) 



    /**
     * Sets the document type.
     * 
     * @param rootElementName The document root element
     * @param publicDTD The public id of the DTD
     * @param systemDTD The system url of the DTD
     */
    public void setDocType(String rootElementName, String publicDTD,
            String systemDTD) {

        try {
            // Reuses the parser callback to build the DOCTYPE text. A null or empty root name
            // clears any DOCTYPE. It also sets hasDTD, which affects later validation error
            // handling.
            startDTD(rootElementName, publicDTD, systemDTD);
        } catch (SAXException sax) {
            // do nothing
        }
    }



    /**
     * Sets the output encoding of the marshalled file
     * (the input encoding is determined from the encoding
     * declaration).
     */
    public void setOutputEncoding(String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }



    public void marshal(File file)
        throws IOException
   {
        // The bytes are written in the encoding that the XML declaration names.
        this.marshal(new FileOutputStream(file));
    }



    public void marshal(OutputStream output)
        throws IOException
   {
        // The bytes are written in the encoding that the XML declaration names.
        this.marshal(new OutputStreamWriter(output,
                (this.outputEncoding != null) ? this.outputEncoding : "UTF-8"));
    }



    /**
     * Closes the writer it is given, so the caller cannot append to it afterwards.
     */
    public void marshal(Writer out)
        throws IOException
   {
        out.write("<?xml version=\"1.0\" ");
        if (this.outputEncoding != null) {
            out.write("encoding=\"");
            out.write(this.outputEncoding);
            out.write("\"?>\n\n");
        } else {
            // Only the label defaults to UTF-8; the bytes use whatever encoding the Writer has.
            out.write("encoding=\"UTF-8\"?>\n\n");
        }

        out.write(this.docTypeString);
        out.write("\n");

        this.writeXMLRepresentation(out, "");
        out.flush();
        out.close();
    }



    protected void writeXMLRepresentation(Writer out, String indent)
        throws IOException
   {
        out.write(indent);
        // The element name is fixed, and no attributes are written because the class keeps none.
        out.write("<" + "jndi-name");

        // Namespace declarations
        Iterator prefixIter = namespaceMappings.keySet().iterator();
        String prefix;
        while (prefixIter.hasNext()) {
            prefix = (String)prefixIter.next();
            out.write(" xmlns");
            // An empty or blank prefix is written as a plain xmlns default declaration.
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write((String)namespaceMappings.get(prefix));
            out.write("\"\n        ");
        }

        // Element value
        if (this.getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(this.getValue()));
            out.write("</" + "jndi-name" + ">\n");
        } else {
            out.write("/>\n");
        }
    }



    private String escapeAttributeValue(String original) {
        String tmp = original;
        // Each replacement makes the string longer, and the loop then carries on past the inserted
        // entity. For example, one quote character in the input gives one &quot; in the output.
        for (int i = 0; i < tmp.length(); i++) {
            char c = tmp.charAt(i);
            if (c == '"') {
                tmp = tmp.substring(0,i) + "&quot;" + tmp.substring(i+1);
            } else if (c == '<') {
                tmp = tmp.substring(0,i) + "&lt;" + tmp.substring(i+1);
            } else if (c == '&') {
                tmp = tmp.substring(0,i) + "&amp;" + tmp.substring(i+1);
            }
        }

        return tmp;
    }



    private String escapeTextValue(String original) {
        String tmp = original;
        // &, < and > are escaped. The loop skips over the
        // entity it has just inserted, so "a<b" becomes "a&lt;b".
        for (int i = 0; i < tmp.length(); i++) {
            char c = tmp.charAt(i);
            if (c == '&') {
                tmp = tmp.substring(0,i) + "&amp;" + tmp.substring(i+1);
            } else if (c == '<') {
                tmp = tmp.substring(0,i) + "&lt;" + tmp.substring(i+1);
            } else if (c == '>') {
                tmp = tmp.substring(0,i) + "&gt;" + tmp.substring(i+1);
            }
        }

        return tmp;
    }



    /**
     * Sets the entity resolver.
     *
     * @param resolver The entity resolver to be used
     */
    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }



    /**
     * Sets the error handler.
     *
     * @param handler The error handler to be used
     */
    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }



    public static JndiName unmarshal(File file)
        throws java.io.IOException
   {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return JndiNameImpl.unmarshal(new InputSource(new FileInputStream(file)), false);
    }



    public static JndiName unmarshal(File file, boolean validate)
        throws java.io.IOException
   {
        return JndiNameImpl.unmarshal(new InputSource(new FileInputStream(file)), validate);
    }



    public static JndiName unmarshal(InputStream stream)
        throws java.io.IOException
   {
        return JndiNameImpl.unmarshal(new InputSource(stream), false);
    }



    public static JndiName unmarshal(InputStream stream, boolean validate)
        throws java.io.IOException
   {
        return JndiNameImpl.unmarshal(new InputSource(stream), validate);
    }



    public static JndiName unmarshal(Reader input)
        throws java.io.IOException
   {

        return JndiNameImpl.unmarshal(input, false);
    }



    public static JndiName unmarshal(Reader input, boolean validate)
        throws java.io.IOException
   {
        return unmarshal(new InputSource(input), validate);
    }

    private static JndiName unmarshal(InputSource source, boolean validate)
        throws java.io.IOException
   {
        // A cloned prototype may already hold a value, so parsed text is appended to it, not
        // written over it.
        JndiNameImpl jndiName = JndiNameImpl.newInstance();
        jndiName.setValidating(validate);
        // This object starts as its own handler and has no parent, which marks it as the root of
        // the parse.
        jndiName.setCurrentUNode(jndiName);
        jndiName.setParentUNode(null);

        // Instantiate parser
        XMLReader parser = null;
        // The org.xml.sax.driver system property overrides the default; Xerces must be on the
        // classpath if it is not set.
        String defaultParser = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try {
            parser = XMLReaderFactory.createXMLReader(defaultParser);
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            // The parser always reports errors to this object, which passes them to the static
            // errorHandler if one is set, so an entity resolver is optional but error routing is
            // not.
            parser.setErrorHandler(jndiName);
            parser.setProperty(
                "http://xml.org/sax/properties/lexical-handler", jndiName);
            parser.setContentHandler(jndiName);
        } catch (SAXException e) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }


        // External general entities are turned off; a parser that rejects the feature is not
        // used.
        try {
            // Do not resolve external general entities
            parser.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }

        try {
            // Turn validation on or off, as requested
            parser.setFeature("http://xml.org/sax/features/validation",
                    validate);
            // Namespace processing has to be on, because startElement matches on localName, which
            // is empty when namespaces are off.
            parser.setFeature("http://xml.org/sax/features/namespaces",
                    true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes",
                    false);
    
            parser.parse(source);
        } catch (SAXException se) {
            // The parse error is rethrown as an IOException holding only the message; the original
            // exception is not chained.
            throw new IOException("Error parsing XML document: "
                    + se.getMessage());
        }

        return jndiName;
    }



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



    public void setValidating(boolean validate) {
        this.validate = validate;
    }



    //----------------------------------/
    //- SAX ContentHandler interface   -/
    //----------------------------------/


    public void startDocument()
        throws SAXException
   {
        // Do nothing
    }



    public void setDocumentLocator(Locator locator) {
        //  Do nothing
    }



    public void startPrefixMapping(String prefix, String uri)
        throws SAXException
   {

        namespaceMappings.put(prefix, uri);
    }



    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts)
        throws SAXException
   {

        ContentHandler handler = getCurrentUNode();
        // Forwarding to a child handler; for this leaf element the current node is always this
        // object.
        if (handler != this) {
            handler.startElement(namespaceURI, localName, qName, atts);
            return;
        }

        // Only the first jndi-name element is marked as handled. Its attributes are read but not
        // kept.
        if (localName.equals("jndi-name")) {
            if (!this.thisNodeHandled) {
                int len = atts.getLength();
                for (int i = 0; i < len; i++) {
                    atts.getLocalName(i);
                    atts.getValue(i);
                } // end for (...)
    
                this.thisNodeHandled = true;
            } // end if (!this.thisNodeHandled)
        } // end if (localName.equals("jndi-name"))
    }



    public void endElement(String namespaceURI, String localName,
        String qName)
        throws SAXException
   {

        ContentHandler handler = getCurrentUNode();
        if (handler != this) {
            handler.endElement(namespaceURI, localName, qName);
            return;
        }

        // An empty element such as <jndi-name/> comes back as "" instead of null.
        if (this.value == null) {
            this.value = "";
        } else {
            this.value = this.value.trim();
        }

        // Hands control back to the parent handler when this element is nested inside a larger
        // document.
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        if (parent != null) {
            // Set the current unmarshalling node to the parent node
            parent.setCurrentUNode(parent);
        }
    }



    public void characters(char[] chars, int start, int length)
        throws SAXException
   {

        ContentHandler handler = getCurrentUNode();
        if (handler != this) {
            handler.characters(chars, start, length);
            return;
        }

        // Chunks are appended as they arrive; endElement trims the whole text once.
        String value = new String(chars, start, length);

        // Do we already have some character data set for
        // this element?
        // If yes, append this new string to the old one

        if (this.value == null) {
            // Set the value
            this.value = value;
        } else {
            // Set the value on the node
            this.value = (new StringBuffer( this.value ) ).append( value ).toString();
        }
    }



    public void comment(char[] ch, int start, int len)
        throws SAXException
   {
        // Do nothing
    }



    //----------------------------------/
    //- SAX ErrorHandler interface     -/
    //----------------------------------/



    public void warning(SAXParseException ex)
        throws SAXException
   {
        if (errorHandler != null) {
            errorHandler.warning(ex);
        }
    }



    public void error(SAXParseException ex)
        throws SAXException
   {
        // With validation on and no DOCTYPE, any error is turned into a missing-DTD failure, which
        // hides the real message.
        if (this.validate && !this.hasDTD) {
            throw new SAXException(
                "Validation is turned on, but no DTD has been specified in "
                + "the input XML document. Please supply a DTD through a "
                + "DOCTYPE reference.");
        } else if (errorHandler != null) {
            errorHandler.error(ex);
        } else if (this.validate) {
            throw ex;
        }
    }



    public void fatalError(SAXParseException ex)
        throws SAXException
   {
        if (this.validate && !this.hasDTD) {
            throw new SAXException(
                "Validation is turned on, but no DTD has been specified in "
                + "the input XML document. Please supply a DTD through a "
                + "DOCTYPE reference.");
        } else if (errorHandler != null) {
            errorHandler.fatalError(ex);
        }
    }



    // -------------------------------------/
    // - Methods of the LexicalHandler      -/
    // - interface                          -/
    // -------------------------------------/



    public void startDTD(String name, String publicId, String systemId)
        throws SAXException
   {
        // A null or empty root name clears the doctype but leaves hasDTD as it was.
        if ((name == null) || name.equals("")) {
            this.docTypeString = "";
          return;
        }

        this.hasDTD = true;

        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<!DOCTYPE ").append(name);
        boolean hasPublic = false;
        if ((publicId != null) && !publicId.equals("")) {
            strBuffer.append(" PUBLIC \"").append(publicId).append("\"");
            hasPublic = true;
        }
        if ((systemId != null) && !systemId.equals("")) {
            // A system ID on its own needs the SYSTEM keyword; after a PUBLIC ID it follows
            // straight on. For example, <!DOCTYPE r PUBLIC "p" "s">.
            if (!hasPublic) {
              strBuffer.append(" SYSTEM");
            }
            strBuffer.append(" \"").append(systemId).append("\"");
        }
        strBuffer.append(">");
        this.docTypeString = strBuffer.toString();
    }



    public void endDTD()
        throws SAXException
   {
        // Do nothing
    }



    public void startEntity(String name)
        throws SAXException
   {
        // Do nothing
    }



    public void endEntity(String name)
        throws SAXException
   {
        // Do nothing
    }



    public void startCDATA()
        throws SAXException
   {
        // Do nothing
    }



    public void endCDATA()
        throws SAXException
   {
        // Do nothing
    }


}
