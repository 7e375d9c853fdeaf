package org.objectweb.jonas_rar.deployment.xml;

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
 * SAX handler that reads one version document and writes it back out. It is its own content, error
 * and lexical handler, and thisNodeHandled is never cleared, so each instance suits one parse
 * only.
 */
public class VersionImpl extends DefaultHandler
implements Cloneable,
           Unmarshallable,
           LexicalHandler,
           Version
{

    private String  value;
    private boolean valueSet;

    private String  id;
    private boolean idSet;

    private String docTypeString;
    private String outputEncoding;

    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    /**
     * Set by the first version start tag; later ones in the same parse do not change the id.
     */
    private boolean thisNodeHandled = false;

    private boolean hasDTD;

    private boolean validate;

    /**
     * Prefix to URI pairs from parsing, written back as xmlns declarations.
     */
    private Map namespaceMappings;

    /**
     * Both handlers are static, so one setting applies to every later unmarshal through this
     * class.
     */
    private static EntityResolver entityResolver;

    private static ErrorHandler errorHandler;

    private static VersionImpl prototype = null;

    public static void setPrototype(VersionImpl _prototype)
    {
        prototype = _prototype;
    }

    public static VersionImpl newInstance()
    {
        try {
            if (prototype != null) {
                // Object.clone is shallow; the copy gets its own namespaceMappings map and
                // starts with the prototype's field values, thisNodeHandled included.
                VersionImpl copy = (VersionImpl) prototype.clone();
                copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
                return copy;
            } else {
                return new VersionImpl();
            }
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public VersionImpl()
    {
        valueSet       = false;
        idSet          = false;
        docTypeString  = "";
        hasDTD         = false;
        validate       = false;
        namespaceMappings = new HashMap();
    }

    // ---------------------------------------------------------------------
    // Property accessors
    // ---------------------------------------------------------------------

    /**
     * Gets the value of this attribute.
     * @return The value.
     */
    public String getValue()
    {
        // Null until set; after unmarshal it is at least "", since endElement fills in an empty
        // value.
        return value;
    }

    /**
     * Sets the value of this attribute.
     * @param value The new value.
     */
    public void setValue(String value)
    {
        this.value = value;
        this.valueSet = true;
    }

    /**
     * Gets the value of the id attribute
     * @return The value.
     */
    public String getId()
    {
        return id;
    }

    /**
     * Sets the value of the id attribute
     * @param value The new value.
     */
    public void setId(String value)
    {
        this.id = value;
        this.idSet = true;
    }

    /**
     * {@inheritDoc} 
     */
    public void setDocType(String name, String publicId, String systemId)
    {
        try {
            // Shares the parser callback, so a DOCTYPE set here matches one read from input, and
            // hasDTD is set too. startDTD in this class never throws, so the catch never fires.
            startDTD(name, publicId, systemId);
        } catch (SAXException e) {}        
    }

    /**
     * {@inheritDoc} 
     */
    public void setOutputEncoding(String outputEncoding)
    {
        this.outputEncoding = outputEncoding;
    }

    // ---------------------------------------------------------------------
    // Marshalling methods
    // ---------------------------------------------------------------------
                
    /**
     * Marshals this instance to XML.
     * @param file The file to where the XML output is written
     */
    public void marshal(File file)
    throws IOException
    {
        marshal(new OutputStreamWriter(new FileOutputStream(file),
                                       outputEncoding != null ? outputEncoding : "UTF-8"));
    }   

    /**
     * Marshals this instance to XML.
     * @param out The stream to where the XML output is written
     */
    public void marshal(OutputStream out)
    throws IOException
    {
        // Closing the wrapper at the end also closes the caller's stream.
        marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Marshals this instance to XML.
     * @param out The character stream to where the XML output is written
     */
    public void marshal(Writer out)
    throws IOException
    {
        // First write the XML version
        out.write("<?xml version=\"1.0\" ");

        // Then the encoding
        if (outputEncoding != null) {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        } else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        
        // Write the DTD string
        out.write(docTypeString);
        out.write("\n");

        // Recursively write the rest of the XML structure
        writeXMLRepresentation(out, "");
        out.flush();
        out.close();
    }

    /**
     * Writes the element alone, after indent. Example: id v1 and value 1<2 with no namespaces give
     * <version id="v1">1&lt;2</version> and a newline.
     */
    protected void writeXMLRepresentation(Writer out, String indent)
    throws IOException
    {
        out.write(indent);
        out.write("<version");
        for (Iterator nm = namespaceMappings.keySet().iterator(); nm.hasNext();) {
        	String prefix = (String) nm.next();
        	String uri = (String) namespaceMappings.get(prefix);
        	
            // A blank prefix is the default namespace and is written as plain xmlns. Each
            // declaration ends with a newline and eight spaces.
            out.write(" xmlns");
            if (!prefix.trim().equals("")) {
                out.write(":");
                out.write(prefix);
            }
            out.write("=\"");
            out.write(uri);
            out.write("\"\n        ");
        } 
        // Attribute id
        if (idSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }
                
        // A null value gives an empty element; an empty string still gives a tag pair.
        if (getValue() != null) {
            out.write(">");
            out.write(escapeTextValue(getValue()));
            out.write("</version>\n");
        } else {
            out.write("/>\n");
        }
    }

    // Escapes double quotes in attribute values
    private String escapeAttributeValue(String s)
    {
        // The double quote, ampersand and less-than sign are replaced. After a match the index
        // points at the inserted '&', so the entity is stepped over, not rescanned. Example: a"b
        // becomes a&quot;b.
        String result = s;
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c == '"') result = result.substring(0, i) + "&quot;" + result.substring(i+1);
            else if (c == '&') result = result.substring(0, i) + "&amp;" + result.substring(i+1);
            else if (c == '<') result = result.substring(0, i) + "&lt;" + result.substring(i+1);
        }
        return result;
    }

    // Escapes angle brackets in text values
    private String escapeTextValue(String s)
    {
        // Only <, > and & are replaced. Example: x<y>z becomes x&lt;y&gt;z.
        String result = s;
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c == '<') result = result.substring(0, i) + "&lt;" + result.substring(i+1);
            else if (c == '&') result = result.substring(0, i) + "&amp;" + result.substring(i+1);
            else if (c == '>') result = result.substring(0, i) + "&gt;" + result.substring(i+1);
        }
        return result;
    }

    // ---------------------------------------------------------------------
    // Unmarshalling methods
    // ---------------------------------------------------------------------
                
    /**
     * Use this method to specify a different Entity resolver for all
     * classes that are involved with unmarshalling xml.
     */
    public static void setEntityResolver(EntityResolver er)
    {
        entityResolver = er;
    }

    /**
     * Use this method to specify a different Error Handler for all
     * classes that are involved with unmarshalling xml.
     */
    public static void setErrorHandler(ErrorHandler eh)
    {
        errorHandler = eh;
    }

    /**
     * Unmarshals the specified file.
     */
    public static Version unmarshal(File file)
    throws IOException
    {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /**
     * Unmarshals the specified file.
     * @param validate If true the xml is validated against the specified
     * DTD or schema.
     */
    public static Version unmarshal(File file, boolean validate)
    throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    /**
     * Unmarshals the specified stream.
     */
    public static Version unmarshal(InputStream in)
    throws IOException
    {
        return unmarshal(new InputSource(in), false);
    }

    /**
     * Unmarshals the specified stream.
     * @param validate If true the xml is validated against the specified
     * DTD or schema.
     */
    public static Version unmarshal(InputStream in,
                                                     boolean validate)
    throws IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * Unmarshals the specified reader.
     */
    public static Version unmarshal(Reader reader)
    throws IOException
    {
        return unmarshal(reader, false);
    }


    /**
     * Unmarshals the specified reader.
     * @param validate If true the xml is validated against the specified
     * DTD or schema.
     */
    public static Version unmarshal(Reader reader,
                                                     boolean validate)
    throws IOException
    {
        return unmarshal(new InputSource(reader), validate);
    }

    private static Version unmarshal(InputSource source,
                                                     boolean validate)
    throws IOException
    {
        VersionImpl instance = newInstance();
        instance.setValidating(validate);
        // This instance is the root: it handles its own events and has no parent.
        instance.setCurrentUNode(instance);
        instance.setParentUNode(null);

        XMLReader parser = null;
      
// get a factory
        String factoryClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        try {
            // The org.xml.sax.driver system property picks the parser class; without it Xerces
            // must be on the classpath.
            parser = XMLReaderFactory.createXMLReader(factoryClassName);
        
            // connect the parser to our unmarshaller
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            parser.setErrorHandler(instance);
            // Needed for startDTD to be called; a parser lacking lexical-handler support fails
            // here and is reported as a load failure.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", instance);
            
            parser.setContentHandler(instance);
        
        } catch (SAXException e) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }

        // A parser that rejects these features fails the unmarshal.
        try {
            // Do not resolve external general entities
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (SAXException e) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }

        try {
            // Do not resolve external parameter entities
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }

        if (!validate) {
            // A Xerces-specific feature; with validation on, the external DTD must be read, so it
            // is left alone.
            try {
                // Do not load the external DTD when it is not needed for validation
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (SAXException e) {
                throw new IOException("Could not load XML parser: " + e.getMessage());
            }
        }
     
        try {
            // Namespaces must be on for the local names tested in startElement to be filled in.
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // Parse errors, including the missing-DTD one, become IOException with only the
            // message kept.
            parser.parse(source);
            return instance;
            
        } catch (SAXException e) {
            throw new IOException("Error parsing XML document: " + e.getMessage());
        }
            
    }

    public Unmarshallable getParentUNode()
    {
        return parentUNode;
    }

    public void setParentUNode(Unmarshallable parent)
    {
        this.parentUNode = parent;
    }

    public Unmarshallable getCurrentUNode()
    {
        return currentUNode;
    }

    public void setCurrentUNode(Unmarshallable uNode)
    {
        this.currentUNode = uNode;
    }

    public void setValidating(boolean validate)
    {
        this.validate = validate;
    }

    // ---------------------------------------------------------------------
    // Callback methods
    // ---------------------------------------------------------------------
                

    public void startDocument()
    throws SAXException
    {
        // Nothing to do here
    }

    public void setDocumentLocator(Locator locator)
    {
        // NOP
    }

    public void startPrefixMapping(String prefix, String uri)
    throws SAXException
    {
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(java.lang.String aNamespaceURI,
                             java.lang.String aLocalName,
                             java.lang.String aQName,
                             Attributes attrs)
    throws SAXException
    {
        // Check to see if we're handling this element or not
        ContentHandler current = getCurrentUNode();
        // Events are forwarded to a nested node until its endElement hands control back.
        if (current != this) {
            current.startElement(aNamespaceURI, aLocalName, aQName, attrs);
            return;
        }

        // Matched on local name, so a prefixed version also counts. Any other element is ignored.
        if (!aLocalName.equals("version") || thisNodeHandled) return;
        int max_attributes = attrs.getLength();
        for (int i = 0; i < max_attributes; i++) {
            String attrName = attrs.getLocalName(i);
            String attrValue = attrs.getValue(i);
            if (attrName.equals("id")) setId(attrValue);
        }
        thisNodeHandled = true;
    }

    public void endElement(java.lang.String aNamespaceURI,
                           java.lang.String aLocalName,
                           java.lang.String aQName)
    throws SAXException
    {
        // Check to see if we're handling this element or not
        ContentHandler current = getCurrentUNode();
        if (current != this) {
            current.endElement(aNamespaceURI, aLocalName, aQName);
            return;
        }

        // Init undefined values
        if (value == null) value = "";
        else
            value = value.trim();
        // value is now non-null, so an element with no text marshals as a tag pair. The root has
        // no parent, so control stays here.
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    }

    public void characters(char[] caracteres,
                           int offset,
                           int length)
    throws SAXException
    {
        // Check to see if we're handling this element or not
        ContentHandler current = getCurrentUNode();
        if (current != this) {
            current.characters(caracteres, offset, length);
            return;
        }

        // Chunks are appended as they arrive; endElement trims the whole text once.
        String s = new String(caracteres, offset, length);
        if (value == null) { value = s; }
        else { value = new StringBuffer(value).append(s).toString(); }
    }

    public void comment(char[] caracteres,
                        int offset,
                        int length)
    throws SAXException
    {
        // NOP
    }

    public void warning(SAXParseException exception)
    throws SAXException
    {
        if (errorHandler != null) errorHandler.warning(exception);
    }

    public void error(SAXParseException exception)
    throws SAXException
    {
        // Throw an exception if we're validating the incoming XML
        // document and see no DTD declaration has been made.
        if (validate && !hasDTD) {
            // hasDTD false means startDTD never ran, so any validation error is replaced by this
            // message.
            throw new SAXException("Validation is turned on, but no DTD has " +
                                   "been specified in the input XML document. " +
                                   "Please supply a DTD through a DOCTYPE reference.");
        }
        
        // With no handler registered, when not validating, nothing is thrown here.
        if (errorHandler != null) errorHandler.error(exception);
        else if (validate) throw exception;
    }

    public void fatalError(SAXParseException exception)
    throws SAXException
    {
        // Throw an exception if we're validating the incoming XML
        // document and see no DTD declaration has been made.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has " +
                                   "been specified in the input XML document. " +
                                   "Please supply a DTD through a DOCTYPE reference.");
        }
        
        if (errorHandler != null) errorHandler.fatalError(exception);
    }

    // ---------------------------------------------------------------------
    // LexicalHandler Callback methods
    // ---------------------------------------------------------------------
                

    public void startDTD(String name,
                         String publicId,
                         String systemId)
    throws SAXException
    {
        // Clears the DOCTYPE but leaves hasDTD as it was.
        if ((name == null) || name.equals("")) {
            docTypeString = "";
            return;
        }
        hasDTD = true;
        boolean hasPublic = false;
        StringBuffer buffer = new StringBuffer();
        // Example: name connector, public id P, system id S give <!DOCTYPE connector PUBLIC "P"
        // "S">; with only S, <!DOCTYPE connector SYSTEM "S">.
        buffer.append("<!DOCTYPE ").append(name);
        if (publicId != null && !publicId.equals("")) {
            buffer.append(" PUBLIC \"").append(publicId).append("\"");
            hasPublic = true;
        }
        if (systemId != null && !systemId.equals("")) { 
            if (!hasPublic) buffer.append(" SYSTEM");
            buffer.append(" \"").append(systemId).append("\"");
        }
        buffer.append(">");
        
        docTypeString = buffer.toString();
    }

    public void endDTD()
    throws SAXException
    {
        // NOP
    }

    public void startEntity(String name)
    throws SAXException
    {
        // NOP
    }

    public void endEntity(String name)
    throws SAXException
    {
        // NOP
    }

    public void startCDATA()
    throws SAXException
    {
        // NOP
    }

    public void endCDATA()
    throws SAXException
    {
        // NOP
    }

}
