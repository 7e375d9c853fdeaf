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
 * Data binding for the min-pool-size element. During unmarshal the instance is its own SAX
 * content, error and lexical handler, and marshal writes it back out as a standalone XML document.
 */
public class MinPoolSizeImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, MinPoolSize
{

    //-------------------------------------------------------------------------
    // Member variables
    //-------------------------------------------------------------------------

    private String value;
    /**
     * Only setValue sets this flag. Parsing assigns value directly, so the flag stays false after
     * unmarshal.
     */
    private boolean valueSet;
    /**
     * Holds the complete DOCTYPE line that marshal writes. It stays empty until startDTD receives
     * a non-empty name.
     */
    private String docTypeString;
    private String outputEncoding;
    /**
     * This is the node that receives SAX events. It equals this while this element's own content
     * is being read.
     */
    private Unmarshallable currentUNode;
    /**
     * This is null for a document root. In that case endElement hands control to no one and this
     * node stays current.
     */
    private Unmarshallable parentUNode;
    /**
     * The first matching start tag sets this flag. Later min-pool-size start tags seen by the same
     * instance are then ignored.
     */
    private boolean thisNodeHandled;
    /**
     * Only startDTD sets this, whether called by the parser or through setDocType. error and
     * fatalError check it when validation is on.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Maps prefix to URI, filled from startPrefixMapping. writeXMLRepresentation writes each entry
     * back as an xmlns attribute.
     */
    private Map namespaceMappings;

    //-------------------------------------------------------------------------
    // Static variables
    //-------------------------------------------------------------------------

    private static EntityResolver entityResolver;
    /**
     * This static is shared by every instance. When it is null, warnings and errors are silently
     * dropped, except errors under validation.
     */
    private static ErrorHandler errorHandler;

    //-------------------------------------------------------------------------
    // Constructors and creation
    //-------------------------------------------------------------------------


    /**
     * Used in newInstance(), contains the prototype which
     * will be cloned to create all new instances of this class.
     */
    private static MinPoolSizeImpl prototype = null;


    /**
     * If a prototype is set, new instances are created by
     * cloning it.
     */
    public static void setPrototype(MinPoolSizeImpl newPrototype)
    {
        // Affects every later newInstance call, including the one made inside unmarshal.
        prototype = newPrototype;
    }

    
    /**
     * Creates an instance of MinPoolSize.
     * The new instance is either created from scratch or cloned if a
     * prototype is set. Returns null if cloning fails.
     */
    public static MinPoolSizeImpl newInstance()
    {
        try
        {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new MinPoolSizeImpl();
            }
            MinPoolSizeImpl copy = (MinPoolSizeImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // Object.clone does not throw here because this class implements Cloneable, but
            // callers such as unmarshal would fail on a null result.
            return null;
        }
    }


    /**
     * Default constructor.
     */
    public MinPoolSizeImpl()
    {
        // value is left null, so marshal writes a self-closing tag until a value is set or parsed.
        valueSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }


    /**
     * Method getValue
     *
     * @return   the value.
     */
    public String getValue()
    {
        return value;
        
    } 


    /**
     * Method setValue
     *
     *
     * @param value
     */
    public void setValue(String value)
    {
        // Null is accepted. marshal then writes the empty-element form.
        this.value = value;
        valueSet = true;
    } 


    /**
     * Method setDocType
     *
     *
     * @param name
     * @param publicId
     * @param systemId
     *
     */
    public void setDocType(String name, String publicId, String systemId)
    {
        try
        {
            // Reuses startDTD so the DOCTYPE is formatted the same way as one read from input, and
            // hasDTD is set too. With the arguments it gets here, startDTD throws nothing.
            startDTD(name, publicId, systemId);
        }
        catch (SAXException never) {}
    } 


    /**
     * Method setOutputEncoding
     *
     *
     * @param outputEncoding
     *
     */
    public void setOutputEncoding(String outputEncoding)
    {
        // The File and OutputStream marshal methods also encode with it; a writer passed to
        // marshal keeps its own charset.
        this.outputEncoding = outputEncoding;
    } 


    /**
     * Marshal to a File.
     * Same as marshal(new FileOutputStream(file)).
     *
     * @param file
     *
     * @throws IOException
     */
    public void marshal(File file) throws java.io.IOException
    {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new FileOutputStream(file));
    } 


    /**
     * Marshal to an OutputStream.
     * Same as marshal(new OutputStreamWriter(stream)).
     *
     * @param stream
     *
     * @throws IOException
     */
    public void marshal(OutputStream stream) throws java.io.IOException
    {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new OutputStreamWriter(stream, outputEncoding != null ? outputEncoding : "UTF-8"));
    }


    /**
     * Marshal to a Writer.
     * Use this method with a finely tuned BufferedWriter
     * if marshal(File) performance is not acceptable.
     *
     * <p>The DOCTYPE set through setDocType is written before
     * the root element. The writer is flushed and closed afterwards.
     *
     * @param writer
     *
     * @throws IOException
     */
    public void marshal(Writer writer) throws java.io.IOException
    {
        // Write XML declaration
        writer.write("<?xml version=\"1.0\" ");
        // A null encoding falls back to declaring UTF-8.
        if (outputEncoding != null)
        {
            writer.write("encoding=\"");
            writer.write(outputEncoding);
            writer.write("\"?>\n\n");
        }
        else
            writer.write("encoding=\"UTF-8\"?>\n\n");

        // Write DTD
        writer.write(docTypeString);
        // The newline is written even when no DOCTYPE was set, so a blank line separates the
        // declaration from the root element.
        writer.write("\n");

        // Write root element
        writeXMLRepresentation(writer, "");

        // Flush stream and close writer
        writer.flush();
        // Closing here also closes the caller's writer or stream, so nothing more can be written
        // to it after marshal returns.
        writer.close();
    } 
    
    /**
     * Method writeXMLRepresentation
     *
     *
     * @param writer
     * @param parentIndentString
     *
     * @throws IOException
     *
     */
    protected void writeXMLRepresentation(Writer writer,
                                          String parentIndentString)
                                          throws java.io.IOException
    {

		// Write start tag and namespace declarations
        writer.write(parentIndentString);
        writer.write("<min-pool-size");
        // Each declaration ends with a newline and eight spaces. For example, prefix "p" with URI
        // "u" yields ` xmlns:p="u"` followed by the line break. Map order decides declaration
        // order.
        for (Iterator iterator = namespaceMappings.keySet().iterator();
                iterator.hasNext();)
        {
            String prefix = (String) iterator.next();
            String namespaceURI = (String) namespaceMappings.get(prefix);
            writer.write(" xmlns");
            // A prefix that is blank after trimming is written as the default namespace, plain
            // xmlns.
            if (! prefix.trim().equals(""))
            {
                writer.write(":");
                writer.write(prefix);
            }
            writer.write("=\"");
            writer.write(namespaceURI);
            writer.write("\"\n        ");
        }

        // A null value gives `<min-pool-size/>`. After unmarshal the value is at least the empty
        // string, so a parsed element is written as a start and end tag pair.
        if (getValue() != null)
        {
            writer.write(">");
            writer.write(escapeTextValue(getValue()));
            writer.write("</min-pool-size>\n");
        }
        else
            writer.write("/>\n");
    
    } 


    /**
     * Method escapeAttributeValue
     *
     *
     * @param value
     *
     */
    private String escapeAttributeValue(String value)
    {
        // Replaces each double quote, ampersand and less-than sign with its entity, for example a"b becomes a&quot;b. The inserted
        // entity contains no quote, so the loop never matches its own output.
        String escapedString = value;
        
        for (int i = 0; i < escapedString.length(); i++)
            if (escapedString.charAt(i) == '\"')
                escapedString = escapedString.substring(0, i) + "&quot;" +
                                escapedString.substring(i + 1);
            else if (escapedString.charAt(i) == '<')
                escapedString = escapedString.substring(0, i) + "&lt;" +
                                escapedString.substring(i + 1);
            else if (escapedString.charAt(i) == '&')
                escapedString = escapedString.substring(0, i) + "&amp;" +
                                escapedString.substring(i + 1);
        
        return escapedString;
    } 


    /**
     * Method escapeTextValue
     *
     *
     * @param value
     *
     */
    private String escapeTextValue(String value)
    {
        // Only &, < and > are replaced, for example 1<2 becomes 1&lt;2. The index then moves through
        // the inserted entity, which contains neither character, so nothing is replaced twice.
        String escapedString = value;
        
        for (int i = 0; i < escapedString.length(); i++)
        {
            char ch = escapedString.charAt(i);
            
            if (ch == '<')
                escapedString = escapedString.substring(0, i) + "&lt;" +
                                escapedString.substring(i + 1);
            else
                if (ch == '>')
                    escapedString = escapedString.substring(0, i) + "&gt;" +
                                    escapedString.substring(i + 1);
            else
                if (ch == '&')
                    escapedString = escapedString.substring(0, i) + "&amp;" +
                                    escapedString.substring(i + 1);
        }
        return escapedString;
    } 

    //-------------------------------------------------------------------------
    // Other statics
    //-------------------------------------------------------------------------


    /**
     * Sets the global EntityResolver.
     */
    public static void setEntityResolver(EntityResolver newEntityResolver)
    {
        // This static applies to every later unmarshal call in this class. When it is null, the
        // parser resolves entities itself.
        entityResolver = newEntityResolver;
    }


    /**
     * Sets the global ErrorHandler.
     */
    public static void setErrorHandler(ErrorHandler newErrorHandler)
    {
        errorHandler = newErrorHandler;
    }

    //-------------------------------------------------------------------------
    // Static Unmarshalling
    //-------------------------------------------------------------------------


    /**
     * Unmarshal a File into a MinPoolSize
     * using a parser specified as the System property
     * &quot;org.xml.sax.driver&quot;, default "org.apache.xerces.parsers.SAXParser".
     * Same as unmarshal(new FileInputStream(file)).
     *
     * @param file
     *
     * @throws IOException in case of problems parsing the XML document
     */
    public static MinPoolSize unmarshal(File file) throws java.io.IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }


    /**
     * Unmarshal a File into a MinPoolSize
     * using a parser specified as the System property
     * &quot;org.xml.sax.driver&quot;, default "org.apache.xerces.parsers.SAXParser".
     * Same as unmarshal(new FileInputStream(file), validate).
     *
     * <p>If validation is turned on and no DTD has been specified
     * in the input XML document, parsing is aborted with an IOException.
     *
     * @param file
     * @param validate
     *
     * @throws IOException
     */
    public static MinPoolSize unmarshal(File file, boolean validate)
                                              throws java.io.IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }


    /**
     * Unmarshal an InputStream into a MinPoolSize
     * using a parser specified as the System property
     * &quot;org.xml.sax.driver&quot;, default "org.apache.xerces.parsers.SAXParser".
     * Reads the bytes, so the document's declared encoding is used.
     *
     * @param stream
     *
     * @throws IOException
     */
    public static MinPoolSize unmarshal(InputStream stream) throws java.io.IOException
    {
        return unmarshal(new InputSource(stream), false);
    }
    
    
    /**
     * Unmarshal an InputStream into a MinPoolSize
     * using a parser specified as the System property
     * &quot;org.xml.sax.driver&quot;, default "org.apache.xerces.parsers.SAXParser".
     * Reads the bytes, so the document's declared encoding is used.
     *
     * <p>If validation is turned on and no DTD has been specified
     * in the input XML document, parsing is aborted with an IOException.
     *
     * @param stream
     * @param validate
     *
     * @throws IOException
     */
    public static MinPoolSize unmarshal(InputStream stream, boolean validate)
                                              throws java.io.IOException
    {
        return unmarshal(new InputSource(stream), validate);
    }


    /**
     * Unmarshal a Reader into a MinPoolSize
     * using a parser specified as the System property
     * &quot;org.xml.sax.driver&quot;, default "org.apache.xerces.parsers.SAXParser".
     * Same as unmarshal(reader, false).
     *
     * @param reader
     *
     * @throws IOException
     */
    public static MinPoolSize unmarshal(Reader reader) throws java.io.IOException
    {
        // Validation is off by default.
        return unmarshal(reader, false);
    }


    /**
     * Unmarshal a Reader into a MinPoolSize
     * using a parser specified as the System property
     * &quot;org.xml.sax.driver&quot;, default "org.apache.xerces.parsers.SAXParser".
     *
     * <p>If validation is turned on and no DTD has been specified
     * in the input XML document, parsing is aborted with an IOException.
     *
     * @param reader
     * @param validate
     *
     * @throws IOException if the parser cannot be loaded or the document cannot be parsed
     */
    public static MinPoolSize unmarshal(Reader reader, boolean validate)
                                              throws java.io.IOException
    {
        return unmarshal(new InputSource(reader), validate);
    }

    private static MinPoolSize unmarshal(InputSource source, boolean validate)
                                              throws java.io.IOException
    {
        // Create a new instance to be populated
        MinPoolSizeImpl newInstance = newInstance();

        // Set validation flag in newInstance
        newInstance.setValidating(validate);
        
        // Initialize unmarshalling
        newInstance.setCurrentUNode(newInstance);
        // A null parent marks this instance as the root, so endElement keeps it current instead of
        // handing control on.
        newInstance.setParentUNode(null);

        // Parse the XML instance document
        XMLReader xmlReader = null;
        // The parser class comes from the org.xml.sax.driver system property, with a fallback when
        // the property is unset.
        String parserName = System.getProperty("org.xml.sax.driver",
                                           "org.apache.xerces.parsers.SAXParser");
        try
        {
            xmlReader = XMLReaderFactory.createXMLReader(parserName);
            if (entityResolver != null)
                xmlReader.setEntityResolver(entityResolver);
            // The instance handles errors itself so it can apply the missing-DTD rule before
            // consulting the static errorHandler.
            xmlReader.setErrorHandler(newInstance);
            // Registering as lexical handler is what makes startDTD run, so hasDTD and
            // docTypeString reflect the input. A parser that rejects this property throws a
            // SAXException, which surfaces as "Could not load XML parser".
            xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", newInstance);
            xmlReader.setContentHandler(newInstance);
        }
        catch (SAXException e)
        {
            // Only the message survives. The original SAXException is not attached as the cause.
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }
        try
        {
            xmlReader.setFeature("http://xml.org/sax/features/validation", validate);
            // Namespace processing must be on so that localName is filled in, because startElement
            // matches on localName. The prefixes feature is off, so xmlns attributes do not appear
            // in the attribute list.
            xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
            xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // External general entities are not resolved
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The reader is consumed here but not closed by this method.
            xmlReader.parse(source);
        }
        catch (SAXException e)
        {
            // Covers the missing-DTD exception thrown from error and fatalError, as well as
            // ordinary parse failures.
            throw new IOException("Error parsing XML document: " + e.getMessage());
        }
        // The instance is returned even if the document had no min-pool-size element, in which
        // case value stays null.
        return (MinPoolSize) newInstance;
    } 

    //-------------------------------------------------------------------------
    // UNode interface methods
    //-------------------------------------------------------------------------


    /**
     * Method getParentUNode.
     *
     * @return   the parent UNode.
     */
    public Unmarshallable getParentUNode()
    {
        return parentUNode;
    } 


    /**
     * Method setParentUNode.
     *
     * @param parentUNode
     */
    public void setParentUNode(Unmarshallable parentUNode)
    {
        this.parentUNode = parentUNode;
    } 


    /**
     * Method getCurrentUNode.
     *
     * @return   the current UNode.
     */
    public Unmarshallable getCurrentUNode()
    {
        return currentUNode;
    } 


    /**
     * Method setCurrentUNode.
     *
     * @param currentUNode
     */
    public void setCurrentUNode(Unmarshallable currentUNode)
    {
        this.currentUNode = currentUNode;
    } 


    /**
     * For internal use only.
     * Sets the validating flag checked when parse errors are reported.
     *
     * @param validate
     */
    public void setValidating(boolean validate)
    {
        this.validate = validate;
    } 

    //-------------------------------------------------------------------------
    // ContentHandler methods
    //-------------------------------------------------------------------------


    /**
     * Method startDocument
     *
     *
     *
     * @throws SAXException
     */
    public void startDocument() throws SAXException {}


    /**
     * Method setDocumentLocator
     *
     *
     * @param locator
     *
     */
    public void setDocumentLocator(Locator locator) {} 
    

    /**
     * Method startPrefixMapping
     *
     *
     * @param prefix
     * @param uri
     *
     * @throws SAXException
     *
     */
    public void startPrefixMapping(String prefix, String uri) throws SAXException
    {
        // The default namespace arrives under an empty prefix. It is stored in the same map and
        // written back as plain xmlns.
        namespaceMappings.put(prefix, uri);
    } 


    /**
     * Method startElement
     *
     *
     * @param namespaceURI
     * @param localName
     * @param qName
     * @param amap
     *
     * @throws SAXException
     *
     */
    public void startElement(String namespaceURI,
                             String localName,
                             String qName,
                             Attributes amap) throws SAXException
    {
        // Events are delegated to the node responsible for the current
        // element. Each node hands control back to its parent node when
        // its element ends.
        
        Unmarshallable tempNode = getCurrentUNode();
        // While a child node is current, every event is forwarded to it unchanged.
        if (tempNode != this) {tempNode.startElement(namespaceURI, localName, qName, amap); return;}
                       
        // Matching is by local name only, so a min-pool-size element in any namespace is accepted.
        if (!localName.equals("min-pool-size")) return;
        
        // A second min-pool-size start tag on the same instance changes nothing.
        if (thisNodeHandled) return;
        
        int attrIdx;
        String attrName, attrValue;
        int attrCount = amap.getLength();
        
        // Handle attributes
        for (attrIdx = 0; attrIdx < attrCount; attrIdx++)
        {
            attrName = amap.getLocalName(attrIdx);
            attrValue = amap.getValue(attrIdx);
        } // for each attribute
        
        // Handle element
        thisNodeHandled = true;
        
    }

    /**
     * Method endElement
     *
     *
     * @param namespaceURI
     * @param localName
     * @param qName
     *
     * @throws SAXException
     *
     */
    public void endElement(String namespaceURI, String localName, String qName)
                           throws SAXException
    {
        // Same procedure as in startElement()
        
        Unmarshallable tempNode = getCurrentUNode();
        if (tempNode != this) {tempNode.endElement(namespaceURI, localName, qName); return;}
        
        // After the end tag, an element with no text yields the empty string, so getValue is
        // non-null once an element has been parsed.
        if (value == null) {value = "";} else { value = value.trim(); } // Force sane default
        
        Unmarshallable parentNode = getCurrentUNode().getParentUNode();
        
        // Pass back control to the parent node
        if (parentNode != null)
        {
            // The parent becomes current again, so the following events go to it.
            parentNode.setCurrentUNode(parentNode);
        }
        
    } 


    /**
     * Method characters
     *
     *
     * @param ch
     * @param start
     * @param length
     *
     * @throws SAXException
     *
     */
    public void characters(char[] ch, int start, int length)
                           throws SAXException {
                       
        Unmarshallable tempNode = getCurrentUNode();
        if (tempNode != this) {tempNode.characters(ch, start, length); return;}
        
        // Chunks are appended as they arrive; endElement trims the whole text once.
        String s = new String(ch, start, length);
        if (value == null ) value = s;
        else value = (new StringBuffer(value)).append(s).toString();
        
    } 


    /**
     * Method comment
     *
     *
     * @param ch
     * @param start
     * @param length
     *
     * @throws SAXException
     *
     */
    public void comment(char[] ch,
                        int start,
                        int length) throws SAXException {}
                        

    //-------------------------------------------------------------------------
    // ErrorHandler methods
    //-------------------------------------------------------------------------


    /**
     * Method warning
     *
     *
     * @param exception
     *
     * @throws SAXException
     */
    public void warning(SAXParseException exception) throws SAXException
    {
        // Warnings never stop parsing here. With no handler set they are ignored.
        if (errorHandler != null) errorHandler.warning(exception);
    } 


    /**
     * Method error
     *
     *
     * @param exception
     *
     * @throws SAXException
     */
    public void error(SAXParseException exception) throws SAXException
    {
        // When validation is on and no DOCTYPE has been seen, the first recoverable error aborts
        // the parse with this message instead of reaching errorHandler.
        if (validate && !hasDTD)
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        if (errorHandler != null) errorHandler.error(exception);
        else if (validate) throw exception;
    } 


    /**
     * Method fatalError
     *
     *
     * @param exception
     *
     * @throws SAXException
     */
    public void fatalError(SAXParseException exception) throws SAXException
    {
        // With no handler set this returns normally. SAX lets the parser stop anyway after a fatal
        // error.
        if (validate && !hasDTD)
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        if (errorHandler != null) errorHandler.fatalError(exception);
    }


    //-------------------------------------------------------------------------
    // LexicalHandler methods
    //-------------------------------------------------------------------------


    /**
     * Method startDTD
     *
     *
     * @param name
     * @param publicId
     * @param systemId
     *
     * @throws SAXException
     */
    public void startDTD(String name, String publicId, String systemId)
                         throws SAXException
    {
        // A null or empty name clears the DOCTYPE line but leaves hasDTD unchanged.
        if ((name == null) || (name.equals("")))
        {
            docTypeString = "";
            return;
        }
        // Examples with name "a": public "p" and system "s" give `<!DOCTYPE a PUBLIC "p" "s">`,
        // system "s" alone gives `<!DOCTYPE a SYSTEM "s">`, and neither gives `<!DOCTYPE a>`.
        hasDTD = true;
        StringBuffer docTypeBuff = new StringBuffer();
        docTypeBuff.append("<!DOCTYPE ").append(name);
        boolean hasPublicId = false;
        if ((publicId != null) && (! publicId.equals("")))
        {
            docTypeBuff.append(" PUBLIC \"").append(publicId).append("\"");
            hasPublicId = true;
        }
        // The SYSTEM keyword is written only when there is no public identifier, because the
        // system literal then follows the public one directly.
        if ((systemId != null) && (! systemId.equals("")))
        {
            if (hasPublicId == false)
                docTypeBuff.append(" SYSTEM");
            docTypeBuff.append(" \"").append(systemId).append("\"");
        }
        docTypeBuff.append(">");
        docTypeString = docTypeBuff.toString();
    }


    /**
     * Method endDTD
     *
     *
     *
     * @throws SAXException
     */
    public void endDTD() throws SAXException {}


    /**
     * Method startEntity
     *
     *
     * @param name
     *
     * @throws SAXException
     */
    public void startEntity(String name) throws SAXException {}


    /**
     * Method endEntity
     *
     *
     * @param name
     *
     * @throws SAXException
     */
    public void endEntity(String name) throws SAXException {}


    /**
     * Method startCDATA
     *
     *
     *
     * @throws SAXException
     */
    public void startCDATA() throws SAXException {}


    /**
     * Method endCDATA
     *
     *
     *
     * @throws SAXException
     */
    public void endCDATA() throws SAXException {}

}
