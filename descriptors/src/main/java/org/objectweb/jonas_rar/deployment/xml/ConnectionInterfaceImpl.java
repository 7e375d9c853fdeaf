/*
 * Maps one connection-interface XML element, its text content and its optional id attribute, to
 * and from a Java object. Reading starts in the static unmarshal overloads. They build an instance
 * and register it as the SAX content, error and lexical handler of one parser, and the callbacks
 * then fill value, id and the DOCTYPE text. Control moves between nested nodes through the
 * current-node and parent-node links. Writing starts in marshal, which emits the XML declaration,
 * the stored DOCTYPE and then the element. The entity resolver, error handler and prototype are
 * static, so they apply to every instance.
 */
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
import java.util.Set;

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
 * One object serves as its own SAX handler and also holds the parsed data, so the parse callbacks
 * below write straight into the fields that marshal later reads.
 */
public class ConnectionInterfaceImpl
        extends DefaultHandler
        implements Cloneable, Unmarshallable, LexicalHandler, ConnectionInterface
{
    //---------------------------------------------------------------------
    // Member variables
    //---------------------------------------------------------------------
    private   String                    value;
    /**
     * Becomes true once setValue runs; the writer tests the value itself for null rather than this
     * flag.
     */
    private   boolean                   zeus_ValueSet;
    private   String                    id;
    /**
     * Becomes true once setId runs, including from parsing; together with a non-null id it decides
     * whether the id attribute is written.
     */
    private   boolean                   zeus_IdSet;
    /**
     * Complete DOCTYPE declaration that marshal writes before the element; it stays empty until
     * startDTD receives a non-empty root name.
     */
    private   String                    docTypeString;
    /**
     * Null means UTF-8. The same value names both the stream's byte encoding and the encoding in
     * the declaration.
     */
    private   String                    outputEncoding;
    /**
     * Node that receives SAX events; while it is some other node, this object forwards element and
     * text events to it.
     */
    private   Unmarshallable            zeus_currentUNode;
    /**
     * Node that takes back control when this element ends; it is null for a top-level parse.
     */
    private   Unmarshallable            zeus_parentUNode;
    /**
     * Ensures attributes are copied only from the first connection-interface start tag this
     * instance sees.
     */
    private   boolean                   zeus_thisNodeHandled = false;
    /**
     * Set by startDTD whenever a root name is supplied, from the input or from setDocType; the
     * error callbacks use it to detect a missing DOCTYPE.
     */
    private   boolean                   hasDTD;
    private   boolean                   validate;
    /**
     * Prefix-to-URI pairs gathered by startPrefixMapping and written back as xmlns attributes; a
     * blank prefix stands for the default namespace.
     */
    private   Map                       namespaceMappings;
    /**
     * Shared by every parse of this class, and applied to the parser only when non-null.
     */
    private static EntityResolver       entityResolver;
    /**
     * Shared by all instances; when it is null, warnings are dropped and the outcome of errors
     * depends on the validate flag.
     */
    private static ErrorHandler         errorHandler;
    /**
     * When set, newInstance clones it instead of calling the constructor.
     */
    private static ConnectionInterfaceImpl zeus_prototype = null;

    public static void setPrototype(ConnectionInterfaceImpl prototype)
    {
        ConnectionInterfaceImpl.zeus_prototype = prototype;
    }

    /**
     * Returns a clone of the prototype when one is set, otherwise a fresh instance; returns null
     * if cloning throws.
     */
    public static ConnectionInterfaceImpl newInstance()
    {
        try
        {
            ConnectionInterfaceImpl prototype = zeus_prototype;
            if (prototype == null)
            {
                return new ConnectionInterfaceImpl();
            }
            ConnectionInterfaceImpl copy = (ConnectionInterfaceImpl) prototype.clone();
            // clone copies fields shallowly, so the map is swapped for a private copy; otherwise
            // namespaces recorded while parsing into one copy would also show up in the prototype
            // and in every other copy.
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch (CloneNotSupportedException ec)
        {
            return null;
        }
    }

    public ConnectionInterfaceImpl()
    {
        zeus_ValueSet = false;
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }

    public String getValue()
    {
        return this.value;
    }
    public void setValue(String value)
    {
        this.value = value;
        zeus_ValueSet = true;
    }

    public String getId()
    {
        return this.id;
    }
    public void setId(String id)
    {
        this.id = id;
        zeus_IdSet = true;
    }

    /**
     * Reuses the DTD callback to build the text: root "connection-interface", no public id and
     * system id "x.dtd" give <!DOCTYPE connection-interface SYSTEM "x.dtd">. It also sets hasDTD.
     * The catch is needed only because startDTD declares SAXException.
     */
    public void setDocType(String root, String publicDTD, String systemDTD)
    {
        try
        {
            startDTD(root, publicDTD, systemDTD);
        }
        catch (SAXException se)
        {
            // Do nothing.
        }
    }

    public void setOutputEncoding(String encoding)
    {
        this.outputEncoding = encoding;
    }

    /**
     * The stream opened here is closed when marshal(Writer) finishes.
     */
    public void marshal(File file) throws IOException
    {
        marshal(new FileOutputStream(file));
    }

    /**
     * Falls back to UTF-8 so that the bytes match the encoding that marshal(Writer) names in the
     * declaration.
     */
    public void marshal(OutputStream out) throws IOException
    {
        marshal(new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Writes the declaration, then the DOCTYPE line (just a blank line when none is set), then the
     * element, and finally flushes and closes the writer, so the caller cannot keep writing to it.
     */
    public void marshal(Writer out) throws IOException
    {
        out.write("<?xml version=\"1.0\" ");

        if (outputEncoding != null)
        {
            out.write("encoding=\"");
            out.write(outputEncoding);
            out.write("\"?>\n\n");
        }
        else
        {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }

        out.write(docTypeString);
        out.write("\n");

        writeXMLRepresentation(out, "");
  
        out.flush();
        out.close();
    }

    /**
     * Writes the start tag, one xmlns attribute per recorded mapping and the id. It then writes
     * either escaped text with a closing tag, or a self-closing tag when the value is null. For
     * example, id "c1" and value "a<b" give <connection-interface
     * id="c1">a&lt;b</connection-interface>.
     */
    protected void writeXMLRepresentation(Writer out, String indenting) throws IOException
    {
        out.write(indenting);
        
        out.write("<connection-interface");

        Set keys = namespaceMappings.keySet();

        for (Iterator i = keys.iterator(); i.hasNext();)
        {
            String key = (String) i.next();
            String value = (String) namespaceMappings.get(key);

            out.write(" xmlns");            
            // A blank prefix marks the default namespace and is written as plain xmlns="..." with
            // no colon.
            if (!key.trim().equals(""))
            {
                out.write(":");
                out.write(key);
            }
            out.write("=\"");
            out.write(value);
            // Each namespace attribute ends with a newline and indentation, so the next attribute
            // starts on its own line.
            out.write(("\"\n        "));            
        }

        // The id attribute is written only after setId, and only when the id is not null.
        if (zeus_IdSet && this.id != null)
        {
            out.write(" id=\"");
            out.write(escapeAttributeValue(this.id));
            out.write("\"");
        }
        
        // Only null produces an empty element; an empty string still yields an open and close
        // pair, which is what parsing leaves when the element had no text.
        if (getValue() != null)
        {
            out.write(">");
            out.write(escapeTextValue(getValue()));
            out.write("</connection-interface>\n");
        }
        else
        {
            out.write("/>\n");
        }
    }
  
    /**
     * Double quotes, ampersands and less-than signs are replaced. The index moves past the start
     * of the inserted entity, so a
     * string such as a"b becomes a&quot;b and is not escaped again.
     */
    private String escapeAttributeValue(String input)
    {
        String tmp = input;
        
        // The length is read again on each pass because every replacement makes the string longer.
        for (int i = 0; i < tmp.length(); i++)
        {
            char c = tmp.charAt(i);

            if (c == '"')
            {
                tmp = new StringBuffer().append(tmp.substring(0, i)).append("&quot;").append(tmp.substring(i+1)).toString();
            }
            else if (c == '&')
            {
                tmp = new StringBuffer().append(tmp.substring(0, i)).append("&amp;").append(tmp.substring(i+1)).toString();
            }
            else if (c == '<')
            {
                tmp = new StringBuffer().append(tmp.substring(0, i)).append("&lt;").append(tmp.substring(i+1)).toString();
            }
        }
        
        return tmp;
    }

    /**
     * Ampersands and angle brackets are replaced.
     */
    private String escapeTextValue(String input)
    {
        String tmp = input;
  
        // Uses the same rebuild-while-scanning loop as the attribute escaper: "x>y&z" becomes
        // "x&gt;y&amp;z". The letters of each inserted entity are scanned, but none of them is one
        // of the three characters handled here.
        for (int i = 0; i < tmp.length(); i++)
        {
            char c = tmp.charAt(i);
            
            if (c == '&')
            {
                tmp = new StringBuffer().append(tmp.substring(0, i)).append("&amp;").append(tmp.substring(i+1)).toString();
            }
            else if (c == '<')
            {
                tmp = new StringBuffer().append(tmp.substring(0, i)).append("&lt;").append(tmp.substring(i+1)).toString();
            }
            else if (c == '>')
            {
                tmp = new StringBuffer().append(tmp.substring(0, i)).append("&gt;").append(tmp.substring(i+1)).toString();
            }
        }
        
        return tmp;
    }

    /**
     * Static, so the resolver affects every later unmarshal call of this class, from any thread.
     */
    public static void setEntityResolver(EntityResolver resolver)
    {
        ConnectionInterfaceImpl.entityResolver = resolver;
    }

    /**
     * Static; it decides how warning, error and fatalError behave for all later parses.
     */
    public static void setErrorHandler(ErrorHandler handler)
    {
        ConnectionInterfaceImpl.errorHandler = handler;
    }

    /**
     * Each public overload wraps its source in an InputSource and passes false for validate when
     * no flag is given.
     */
    public static ConnectionInterface unmarshal(File file) throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static ConnectionInterface unmarshal(File file, boolean validate) throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    public static ConnectionInterface unmarshal(InputStream stream) throws IOException
    {
        return unmarshal(new InputSource(stream), false);
    }

    public static ConnectionInterface unmarshal(InputStream stream, boolean validate) throws IOException
    {
        return unmarshal(new InputSource(stream), validate);
    }

    public static ConnectionInterface unmarshal(Reader reader) throws IOException
    {
        return unmarshal(reader, false);
    }

    public static ConnectionInterface unmarshal(Reader reader, boolean validate) throws IOException
    {
        return unmarshal(new InputSource(reader), validate);
    }

    /**
     * Creates the result node, registers it as the parser's handlers and parses; the returned
     * object has been filled by the callbacks below. Any SAXException, whether from loading the
     * parser or from parsing, is rethrown as an IOException that keeps only the message.
     */
    private static ConnectionInterface unmarshal(InputSource input, boolean validate) throws IOException
    {
        ConnectionInterfaceImpl     result = newInstance();
        String                      parserClassName = null;
        XMLReader                   parser = null;
        
        result.setValidating(validate);
        // The result starts as its own current node with no parent, so events are handled here and
        // endElement hands control to no one.
        result.setCurrentUNode(result);
        result.setParentUNode(null);
        
        // Load the parser.
        parserClassName = System.getProperty("org.xml.sax.driver", 
                                             "org.apache.xerces.parsers.SAXParser");
        try
        {
            // Loads the class named by the org.xml.sax.driver system property, or the Xerces
            // parser name given above as the default.
            parser = XMLReaderFactory.createXMLReader(parserClassName);
            
            if (entityResolver != null)
            {
                parser.setEntityResolver(entityResolver);
            }
            
            // The result handles errors itself; the static errorHandler is only consulted from
            // inside its error methods.
            parser.setErrorHandler(result);
            // Registering as lexical handler is what delivers startDTD, so the input's DOCTYPE is
            // recorded and hasDTD is set.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", result);
            parser.setContentHandler(result);
        }
        catch (SAXException se)
        {
            throw new IOException("Could not load XML parser: " + se.getMessage());
        }
        

        try
        {
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            // With namespace processing on, the parser fills localName, which startElement matches
            // against, and reports prefix mappings to startPrefixMapping.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // Turns off external general and parameter entities and, for parsers that recognise
            // the Xerces feature, loading of the external DTD when not validating.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(input);        
        }
        catch (SAXException se)
        {
            throw new IOException("Error parsing XML document: " + se.getMessage());
        }

        return result;
    }

    public Unmarshallable getParentUNode()
    {
        return zeus_parentUNode;
    }

    public void setParentUNode(Unmarshallable UNode)
    {
        zeus_parentUNode = UNode;
    }

    public Unmarshallable getCurrentUNode()
    {
        return zeus_currentUNode;
    }

    public void setCurrentUNode(Unmarshallable UNode)
    {
        zeus_currentUNode = UNode;
    }

    public void setValidating(boolean validate)
    {
        this.validate = validate;
    }

    ///////////////////////////////////////////////////
    // SAX ContentHandler
    ///////////////////////////////////////////////////
    public void startDocument() throws SAXException
    {
    }

    public void setDocumentLocator(Locator locator)
    {

    }

    /**
     * Records each prefix mapping in the document so that a later marshal writes it back; a
     * repeated prefix keeps its last URI.
     */
    public void startPrefixMapping(String prefix, String uri) throws SAXException
    {
        namespaceMappings.put(prefix, uri);
    }

    /**
     * Forwards the event while a child node is current. Otherwise it acts only on a
     * connection-interface start tag, copying its id; other element names are ignored.
     */
    public void startElement(String namespaceURI, 
                             String localName,
                             String qName, 
                             Attributes attributes) throws SAXException
    {
        Unmarshallable      currentNode = getCurrentUNode();

        if (currentNode != this)
        {
            currentNode.startElement(namespaceURI, localName, qName, attributes);
            return;
        }
        else
        {
            if (localName.equals("connection-interface"))
            {
                // Only read attributes once
                if (!zeus_thisNodeHandled)
                {
                    int count = attributes.getLength();
                    
                    for(int i=0; i<count; i++)
                    {
                        String attributeLocalName = attributes.getLocalName(i);
                        String attributeValue = attributes.getValue(i);
                        
                        // Matching uses the local name, so a prefixed id attribute is also taken;
                        // every other attribute is ignored.
                        if (attributeLocalName.equals("id"))
                        {
                            setId(attributeValue);
                            continue;
                        }
                    }

                    // These should only be read once                    
                    zeus_thisNodeHandled = true;
                }
                
                return;
            }
            

        }
    }

    /**
     * Forwards to the current child node if there is one; otherwise it settles this element's text
     * and returns control to the parent.
     */
    public void endElement(String namespaceURI, 
                           String localName, 
                           String qName) throws SAXException
    {
        Unmarshallable      CurrentNode = getCurrentUNode();

        // Check if this node's method needs to be called.
        if (CurrentNode != this)
        {
            CurrentNode.endElement(namespaceURI, localName, qName);
            return;
        }

        // Initialize the fields that haven't been touched by the file.
        if (value == null)
        {
            // Missing text becomes "" rather than null, so marshal writes an open and close pair
            // instead of a self-closing tag.
            value = "";
        }
        else
        {
            // Trims only once all the text has arrived: "\n  Foo  \n" becomes "Foo".
            value = value.trim();
        }


        // No more data for this class.  Hand control back to the parent node.
        Unmarshallable  parentNode = getCurrentUNode().getParentUNode();
        // getCurrentUNode() is this at this point, so this is this node's own parent; for a
        // top-level parse it is null and nothing is handed back.
        if(parentNode != null) parentNode.setCurrentUNode(parentNode);
        
        return;
    }


    /**
     * One element's text can arrive in several calls, and each piece is appended to value.
     */
    public void characters(char[] ch, 
                           int start, 
                           int length) throws SAXException
    {
        Unmarshallable      CurrentNode = getCurrentUNode();
        
        // Check if this node's method needs to be called.
        if (CurrentNode != this)
        {
            CurrentNode.characters(ch, start, length);
            return;
        }

        // Copies only the given slice, because SAX parsers may reuse the array after the call
        // returns.
        String  tmpString = new String(ch, start, length);

        // Chunks are appended as they arrive; endElement trims the whole text once.
        
        if (this.value == null) this.value = tmpString;
        else this.value = new StringBuffer(this.value).append(tmpString).toString();

        return;
    }


    public void comment(char[] ch, int start, int length) throws SAXException
    {
    }

    ///////////////////////////////////////////////////
    // SAX ErrorHandler
    ///////////////////////////////////////////////////
    public void warning(SAXParseException e) throws SAXException
    {
        // With no static handler, warnings are ignored.
        if (errorHandler != null)
        {
            errorHandler.warning(e);
        }
    }

    /**
     * When validation is on but the document has no DOCTYPE, a clearer error replaces the parser's
     * own. In other cases, without a static error handler, recoverable errors are dropped unless
     * validating.
     */
    public void error(SAXParseException e) throws SAXException
    {
        if (validate && !hasDTD)
        {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        else if (errorHandler != null)
        {
            errorHandler.error(e);
        }
        else if (validate)
        {
            // Reached only when there is no static handler, so a validity error ends the parse.
            throw e;
        }
    }

    /**
     * Makes the same DOCTYPE check as error. Otherwise it delegates to the static handler, or,
     * when none is set, returns without throwing even when validating.
     */
    public void fatalError(SAXParseException e) throws SAXException
    {
        if (validate && !hasDTD)
        {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        else if (errorHandler != null)
        {
            errorHandler.fatalError(e);
        }
    }

    ///////////////////////////////////////////////////
    // SAX LexicalHandler
    ///////////////////////////////////////////////////
    public void startDTD(String name, String publicId, String systemId) 
                                                        throws SAXException
    {
        // A null or empty root clears the DOCTYPE text but leaves hasDTD as it was.
        if ((name == null) || (name.equals("")) )
        {
            docTypeString = "";
        }
        else
        {
            hasDTD = true;
            StringBuffer tmp = new StringBuffer();
            boolean havePublic = false;
            
            tmp.append("<!DOCTYPE ").append(name);

            if ((publicId != null) && (! publicId.equals("")))
            {
                tmp.append(" PUBLIC \"").append(publicId).append("\"");
                havePublic = true;
            }           
            if ((systemId != null) && (! systemId.equals("")))
            {
                // SYSTEM appears only when there is no public id. Root r with public P and system
                // S gives <!DOCTYPE r PUBLIC "P" "S">; system S alone gives <!DOCTYPE r SYSTEM
                // "S">; neither gives <!DOCTYPE r>.
                if (!havePublic) tmp.append(" SYSTEM");
                tmp.append(" \"").append(systemId).append("\"");
            }           

            tmp.append(">");
            
            docTypeString = tmp.toString();
        }           
    }

    public void endDTD() throws SAXException
    {
    }

    public void startEntity(String name) throws SAXException
    {
    }

    public void endEntity(String name)throws SAXException
    {
    }

    public void startCDATA() throws SAXException
    {
    }

    public void endCDATA() throws SAXException
    {
    }
}
