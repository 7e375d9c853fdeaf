/*
 * Holds the text of one jndi-name element and converts it to and from XML. The static unmarshal
 * overloads run a SAX parse with a fresh instance as content, error and lexical handler. In that
 * parse characters gathers the element text, endElement trims it, and the filled instance is
 * returned. marshal writes an XML declaration, any stored doctype and the element with its escaped
 * text. A current-node and parent-node pair lets the object act as a nested node, giving control
 * back to its parent when its end tag arrives.
 */
package org.objectweb.jonas_web.deployment.xml;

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
  Class <B>JndiNameImpl</B> is Zeus runtime class for jndi-name element 
*/
public class JndiNameImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, JndiName
{


    /**
     * Element text. It is null until set or parsed; after a parse it is never null, because
     * endElement turns missing text into an empty string.
     */
    private String value;


    /**
     * Set only by setValue; parsing fills value directly and leaves this flag alone.
     */
    private boolean zeus_ValueSet;        


    /**
     * Complete DOCTYPE built by startDTD and written unchanged by marshal; it is empty when no
     * doctype name was given.
     */
    private String docTypeString;
    private String outputEncoding;

    /**
     * Node that receives the next SAX event, which is this object unless another node has been
     * made current through setCurrentUNode.
     */
    private Unmarshallable zeus_currentUNode;
    /**
     * Node made current again when this element ends; it is null for a parse root.
     */
    private Unmarshallable zeus_parentUNode;    
    /**
     * Marks that the jndi-name start tag has been seen, so only the first one counts as this
     * element's opening tag.
     */
    private boolean zeus_thisNodeHandled = false;

    private boolean hasDTD;
    private boolean validate;

    /**
     * Filled by startPrefixMapping with every prefix declared during a parse, and written back as
     * xmlns attributes on the start tag.
     */
    private Map namespaceMappings;

    /**
     * Static, so they are shared by all instances and all later unmarshal calls.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    private static JndiNameImpl prototype = null;

    public static void setPrototype (JndiNameImpl prototype)
    {
        JndiNameImpl.prototype = prototype;
    }

    /**
     * Copies start with the prototype's field values as Object.clone leaves them, apart from a
     * separate namespace map. The method returns null if cloning throws.
     */
    public static JndiNameImpl newInstance ()
    {
        try
        {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new JndiNameImpl();
            }
            JndiNameImpl copy = (JndiNameImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch (CloneNotSupportedException ex)
        {
            return null;
        }                    
    }

    /**
     * Starts empty: no value, no doctype, no validation and no namespace declarations.
     */
    public JndiNameImpl ()
    {
        zeus_ValueSet = false;

        docTypeString = "";
        hasDTD = false;
        validate = false;

        namespaceMappings = new HashMap ();
    }

    public  String getValue()
    {
        return value;
    }

    /**
     * A null value makes marshal write a self-closing tag, because output checks the value and not
     * the flag.
     */
    public void setValue(String value)
    {
        this.value = value;
        zeus_ValueSet = true;
    }







    /**
     * Routes through startDTD, so a non-empty name also sets hasDTD, and a null or empty name
     * clears the stored doctype.
     */
    public void setDocType (String name, String publicId, String systemId)
    {
        try
        {
            this.startDTD (name, publicId, systemId);
        }
        catch (SAXException ex)
        {
        }
    }

    public void setOutputEncoding (String outputEncoding)
    {
        this.outputEncoding = outputEncoding;
    }

    public void marshal (File file)
        throws
            java.io.IOException
    {
        this.marshal (new FileOutputStream (file));
    }

    public void marshal (OutputStream out)
        throws
            java.io.IOException
    {
        // An encoding name that OutputStreamWriter does not support throws
        // UnsupportedEncodingException, an IOException, before any output.
        this.marshal (new OutputStreamWriter (out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    public void marshal (Writer out)
        throws
            java.io.IOException
    {
        // The declared encoding is text only here; the File and OutputStream overloads encode with
        // it.
        out.write ("<?xml version=\"1.0\" ");

        if (outputEncoding != null)
        {
            out.write ("encoding=\"");
            out.write (outputEncoding);                            
            out.write ("\"?>\n\n");
        }
        else
            out.write ("encoding=\"UTF-8\"?>\n\n");

        // The newline follows even an empty doctype, leaving a blank line before the element.
        out.write (docTypeString);            
        out.write ("\n");

        this.writeXMLRepresentation (out, "");
        out.flush ();
        // Closing the Writer also closes the file or stream handed to the other overloads.
        out.close ();
    }

    /**
     * Example with indentation "": value a<b writes <jndi-name>a&lt;b</jndi-name>, a null value
     * writes <jndi-name/>, and an empty value writes <jndi-name></jndi-name>.
     */
    protected void writeXMLRepresentation (Writer out, String indentation)
        throws
            java.io.IOException
    {
        out.write (indentation);
        out.write ("<jndi-name");


        // Each namespace declaration comes before the closing bracket and ends with a newline plus
        // eight spaces.
        Iterator iterator = namespaceMappings.keySet ().iterator ();
        while (iterator.hasNext ())
        {
            String prefix = (String) iterator.next ();
            String namespaceURI = (String) namespaceMappings.get (prefix);

            out.write (" xmlns");
            // An empty or all-space prefix gives xmlns="uri", while prefix p gives xmlns:p="uri".
            if (!prefix.trim ().equals (""))
            {
                out.write (":");
                out.write (prefix);                    
            }
            out.write ("=\"");
            out.write (namespaceURI);
            out.write ("\"\n        ");
        }

        // Text is escaped so that markup characters in the value cannot open or close tags in the
        // output.
        if (this.getValue () != null)
        {
            out.write (">");
            out.write (this.escapeTextValue (this.getValue ()));
            out.write ("</jndi-name>\n");
        }
        else
            out.write ("/>\n");
    }

    /**
     * Each double quote becomes &quot;, so a"b gives a&quot;b.
     */
    private String escapeAttributeValue (String original)
    {
        String returnValue = original;

        // The loop bound is re-read after each replacement. i then sits on the inserted entity's
        // ampersand, and the entity's other letters never match, so nothing is replaced twice.
        for (int i=0; i<returnValue.length (); i++)
        {
            if (returnValue.charAt (i) == '\"')
                returnValue = new StringBuffer ().append(returnValue.substring (0, i)).append ("&quot;").append (returnValue.substring (i+1)).toString ();
            else if (returnValue.charAt (i) == '<')
                returnValue = new StringBuffer ().append(returnValue.substring (0, i)).append ("&lt;").append (returnValue.substring (i+1)).toString ();
            else if (returnValue.charAt (i) == '&')
                returnValue = new StringBuffer ().append(returnValue.substring (0, i)).append ("&amp;").append (returnValue.substring (i+1)).toString ();
        }

        return returnValue;
    }

    /**
     * & becomes &amp;, < becomes &lt; and > becomes &gt;, so a<b gives a&lt;b.
     */
    private String escapeTextValue (String original)
    {
        String returnValue = original;

        // The length is re-read because each replacement lengthens the string, and the inserted
        // entity holds none of the three characters searched for.
        for (int i=0; i<returnValue.length (); i++)
        {
            char next = returnValue.charAt (i);
            if (next == '<')
                returnValue = new StringBuffer ().append(returnValue.substring (0, i)).append ("&lt;").append (returnValue.substring (i+1)).toString ();
            else if (next == '>')
                returnValue = new StringBuffer ().append(returnValue.substring (0, i)).append ("&gt;").append (returnValue.substring (i+1)).toString ();
            else if (next == '&')
                returnValue = new StringBuffer ().append(returnValue.substring (0, i)).append ("&amp;").append (returnValue.substring (i+1)).toString ();
        }

        return returnValue;
    }

    public static void setEntityResolver (EntityResolver resolver)
    {
        // Affects parsers created by later unmarshal calls; a null resolver leaves the parser's
        // own default in place.
        entityResolver = resolver;
    }

    public static void setErrorHandler (ErrorHandler handler)
    {
        // Receives what warning, error and fatalError forward; while it is null those methods drop
        // the event or decide on their own.
        errorHandler = handler;
    }

    public static JndiName unmarshal (File file)
        throws
            IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static JndiName unmarshal (File file, boolean validate)
        throws
            IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }    

    public static JndiName unmarshal (InputStream in)
        throws
            IOException
    {
        return unmarshal(new InputSource(in), false);
    }

    public static JndiName unmarshal (InputStream in, boolean validate)
        throws
            IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    public static JndiName unmarshal (Reader in)
        throws
            IOException
    {
        return unmarshal (in, false);
    }

    public static JndiName unmarshal (Reader in, boolean validate)
        throws
            IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * Parse failures, including the missing-DTD error thrown while validating, reach the caller as
     * an IOException carrying only the SAX message.
     */
    private static JndiName unmarshal (InputSource inputSource, boolean validate)
        throws
            IOException
    {

        JndiNameImpl returnValue = JndiNameImpl.newInstance ();
        returnValue.setValidating (validate);        

        // The new object is both current node and root, so every event lands on it directly and
        // its end tag resets no parent.
        returnValue.setCurrentUNode (returnValue);        
        returnValue.setParentUNode (null);

        XMLReader parser = null;

        // The org.xml.sax.driver system property chooses the SAX driver class, with the Xerces
        // parser class as the fallback.
        String driverName = System.getProperty (
        "org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

        try
        {
            parser = XMLReaderFactory.createXMLReader (driverName);

            if (entityResolver != null)
                parser.setEntityResolver (entityResolver);

            // A single object handles errors, lexical events and content, so the hasDTD flag that
            // startDTD sets is the one error reads.
            parser.setErrorHandler (returnValue);
            parser.setProperty ("http://xml.org/sax/properties/lexical-handler", returnValue);
            parser.setContentHandler (returnValue);
        }
        catch (SAXException ex)
        {
            throw new IOException ("Could not load XML parser: "+ex.getMessage ());
        }


        try
        {                        
            parser.setFeature ("http://xml.org/sax/features/validation", validate);
            // Namespace processing supplies the localName that startElement compares, and with
            // prefixes off xmlns declarations arrive only through startPrefixMapping.
            parser.setFeature ("http://xml.org/sax/features/namespaces", true);
            parser.setFeature ("http://xml.org/sax/features/namespace-prefixes", false);
            // External entities are not fetched and the external DTD is not loaded unless
            // validating. A driver that rejects the Xerces-specific feature fails with the parsing
            // IOException.
            parser.setFeature ("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature ("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse (inputSource);
        }
        catch (SAXException ex)
        {            
            throw new IOException ("Error parsing XML document: "+ex.getMessage ());
        }

        return returnValue;
    }

    public org.objectweb.jonas_web.deployment.xml.Unmarshallable getParentUNode ()
    {
        return zeus_parentUNode;
    }

    public void setParentUNode (org.objectweb.jonas_web.deployment.xml.Unmarshallable parentUNode)
    {
        zeus_parentUNode = parentUNode;
    }

    public org.objectweb.jonas_web.deployment.xml.Unmarshallable getCurrentUNode ()
    {
        return zeus_currentUNode;
    }

    public void setCurrentUNode (org.objectweb.jonas_web.deployment.xml.Unmarshallable currentUNode)
    {
        zeus_currentUNode = currentUNode;
    }

    public void setValidating (boolean validate)
    {
        this.validate = validate;
    }

    // Start methods from DefaultHandler

    public void startDocument ()
        throws
            SAXException
    {
    }

    public void setDocumentLocator (Locator locator)
    {                        
    }

    /**
     * Mappings from any element in the input accumulate here, and a repeated prefix keeps the last
     * URI.
     */
    public void startPrefixMapping (String prefix, String uri)
        throws
            SAXException
    {
        namespaceMappings.put (prefix, uri);
    }

    /**
     * Only the first jndi-name start tag is taken as this element's opening, and no attributes are
     * read from it; other start tags are ignored.
     */
    public void startElement (String namespaceURI, String localName, String qualifiedName, Attributes attributes)
        throws
            SAXException
    {
        org.xml.sax.ContentHandler handler = this.getCurrentUNode ();

        if (handler != this)
        {
            handler.startElement (namespaceURI, localName, qualifiedName, attributes);
            return;
        }

        if (localName.equals ("jndi-name") && !zeus_thisNodeHandled)
        {
            zeus_thisNodeHandled = true;            

            return;
        }

    }

    public void endElement (String namespaceURI, String localName, String qualifiedName)
        throws
            SAXException
    {
        org.xml.sax.ContentHandler handler = this.getCurrentUNode ();

        if (handler != this)
        {
            handler.endElement (namespaceURI, localName, qualifiedName);
            return;
        }


        // Runs when the element closes. With no text the value becomes "", and otherwise
        // surrounding whitespace is removed, so two spaces, ab and a newline become ab.
        if (this.value == null)
            this.value = "";                        
        else
            this.value = this.value.trim ();

        // This object is current here, so the parent read is its own; a parse root has none and
        // nothing changes.
        Unmarshallable unode = getCurrentUNode ().getParentUNode ();
        if (unode != null)
            unode.setCurrentUNode (unode);

    }

    /**
     * A SAX parser may deliver one run of text in several calls, which is why the chunks are
     * joined rather than replaced.
     */
    public void characters (char[] ch, int start, int length)
        throws
            SAXException
    {
        org.xml.sax.ContentHandler handler = this.getCurrentUNode ();

        if (handler != this)
        {
            handler.characters (ch, start, length);
            return;
        }

        String temp = new String (ch, start, length);
                                                                    {
            // Chunks are appended as they arrive; endElement trims the whole text once.
            if (value == null)
                value = temp;
            else
                value = new StringBuffer (value).append (temp).toString ();
        }

    }

    public void comment (char[] ch, int start, int length)
        throws
            SAXException
    {
    }

    public void warning (SAXParseException ex)
        throws
            SAXException
    {
        // Warnings are dropped while no error handler is registered.
        if (errorHandler != null)        
            errorHandler.warning (ex);
    }

    public void error (SAXParseException ex)
        throws
            SAXException
    {
        // Any recoverable error while validating without a DOCTYPE is reported with the
        // missing-DTD message, whatever its real cause.
        if (validate && !hasDTD)
        {
            throw new SAXException ("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        // Without a registered handler, when not validating, recoverable errors are ignored and
        // parsing continues.
        if (errorHandler != null)        
            errorHandler.error (ex);
        else if (validate)
            throw ex;
    }

    public void fatalError (SAXParseException ex)
        throws
            SAXException
    {
        if (validate && !hasDTD)
        {
            throw new SAXException ("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        // Without a handler this method returns normally and does not rethrow the fatal error.
        if (errorHandler != null)        
            errorHandler.fatalError (ex);            
    }

    // Start methods from LexicalHandler

    public void startDTD (String name, String publicId, String systemId)
        throws
            SAXException
    {
        // Example: name a with public id p and system id s gives <!DOCTYPE a PUBLIC "p" "s">, and
        // with only system id s it gives <!DOCTYPE a SYSTEM "s">.
        if (name != null && !name.equals (""))
        {
            hasDTD = true;
            StringBuffer docTypeDecl = new StringBuffer ( );
            boolean hasExternalId = false;

            docTypeDecl.append ("<!DOCTYPE ").append (name);

            if ((publicId != null) && !publicId.equals (""))
            {
                hasExternalId = true;
                docTypeDecl.append (" PUBLIC \"").append (publicId).append ("\"");
            }

            if ((systemId != null) && !systemId.equals (""))
            {
                // SYSTEM is written only without a public id, because after PUBLIC the system
                // literal follows directly.
                if (!hasExternalId)
                {
                    docTypeDecl.append (" SYSTEM");
                }

                docTypeDecl.append (" \"").append (systemId).append ("\"");
            }

            docTypeDecl.append(">");

            docTypeString = docTypeDecl.toString ();
        }
        else
            docTypeString = "";
    }

    public void endDTD ()
        throws
            SAXException
    {
    }

    public void startEntity (String name)
        throws
            SAXException
    {
    }

    public void endEntity (String name)
        throws
            SAXException
    {
    }

    public void startCDATA ()
        throws
            SAXException
    {
    }

    public void endCDATA ()
        throws
            SAXException
    {
    }
}
