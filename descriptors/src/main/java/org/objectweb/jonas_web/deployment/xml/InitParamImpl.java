/*
 * Holds one init-param element, made of optional param-name, param-value and description children
 * and an id attribute, and converts it to and from XML. The static unmarshal overloads wrap their
 * input in an InputSource. They then set up a SAX parser with a fresh instance as content, error
 * and lexical handler, and return that instance once parsing ends. During parsing a current-node
 * pointer routes each event: a child start tag creates a child object and makes it current, and
 * the end of that child hands control back. marshal writes an XML declaration, the stored doctype
 * and the element tree, and children write themselves.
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
  Class <B>InitParamImpl</B> is Zeus runtime class for init-param element 
*/
public class InitParamImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, InitParam
{


    /**
     * Child elements. Each stays null until a setter fills it or the first matching start tag is
     * parsed, and a null child is left out of the output.
     */
    private ParamName paramName;
    private ParamValue paramValue;
    private Description description;

    /**
     * Written as an attribute only when it is non-null and was given through setId, which
     * startElement also uses for a parsed id.
     */
    private String id;


    private boolean zeus_IdSet;        


    /**
     * Full DOCTYPE declaration built by startDTD and written verbatim after the XML declaration;
     * an empty string writes nothing but the following newline.
     */
    private String docTypeString;
    /**
     * Encoding named in the XML declaration and used by the OutputStream overload to encode
     * characters; null means UTF-8 for both.
     */
    private String outputEncoding;

    /**
     * Handler for the next SAX event: this object while inside its own element, or the child
     * object whose element is open.
     */
    private Unmarshallable zeus_currentUNode;
    /**
     * Node that is made current again when this element closes; null for the object returned by
     * unmarshal, so its closing tag resets nothing.
     */
    private Unmarshallable zeus_parentUNode;    
    /**
     * Set by the first init-param start tag, so only that tag's attributes are read as this
     * element's own.
     */
    private boolean zeus_thisNodeHandled = false;

    /**
     * hasDTD is set by startDTD when a doctype name is present; error and fatalError check it when
     * validate is on.
     */
    private boolean hasDTD;
    private boolean validate;

    /**
     * Prefix-to-URI pairs collected by startPrefixMapping; an empty prefix stands for the default
     * namespace.
     */
    private Map namespaceMappings;

    /**
     * Static, so the resolver and error handler apply to every later unmarshal of this class,
     * whoever set them.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    /**
     * Template for newInstance; while it is null, newInstance simply constructs a new object.
     */
    private static InitParamImpl prototype = null;

    public static void setPrototype (InitParamImpl prototype)
    {
        InitParamImpl.prototype = prototype;
    }

    /**
     * Copies start with the prototype's field values as Object.clone leaves them, and unmarshal
     * only fills child slots that are still null. Returns null if cloning throws.
     */
    public static InitParamImpl newInstance ()
    {
        try
        {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new InitParamImpl();
            }
            InitParamImpl copy = (InitParamImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch (CloneNotSupportedException ex)
        {
            return null;
        }                    
    }

    /**
     * Starts with no doctype, no validation, no id and an empty namespace map, so marshal writes
     * no DOCTYPE and no xmlns attributes.
     */
    public InitParamImpl ()
    {
        zeus_IdSet = false;

        docTypeString = "";
        hasDTD = false;
        validate = false;

        namespaceMappings = new HashMap ();
    }

    public  ParamName getParamName()
    {
        return paramName;
    }

    public void setParamName(ParamName paramName)
    {
        this.paramName = paramName;

    }

    public  ParamValue getParamValue()
    {
        return paramValue;
    }

    public void setParamValue(ParamValue paramValue)
    {
        this.paramValue = paramValue;

    }

    public  Description getDescription()
    {
        return description;
    }

    public void setDescription(Description description)
    {
        this.description = description;

    }



    public  String getId()
    {
        return id;
    }

    /**
     * Calling this with null still leaves the attribute out, because output also needs a non-null
     * id.
     */
    public void setId(String id)
    {
        this.id = id;
        zeus_IdSet = true;
    }







    /**
     * Builds the declaration through startDTD, which also sets hasDTD; a null or empty name clears
     * any stored doctype instead.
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

    /**
     * The file stream is closed when the Writer overload closes the OutputStreamWriter wrapped
     * around it.
     */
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
        // UnsupportedEncodingException, an IOException, before anything is written.
        this.marshal (new OutputStreamWriter (out, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    public void marshal (Writer out)
        throws
            java.io.IOException
    {
        // The declared encoding is only written as text. The characters are encoded by the Writer,
        // which for the File and OutputStream overloads uses the declared encoding.
        out.write ("<?xml version=\"1.0\" ");

        if (outputEncoding != null)
        {
            out.write ("encoding=\"");
            out.write (outputEncoding);                            
            out.write ("\"?>\n\n");
        }
        else
            out.write ("encoding=\"UTF-8\"?>\n\n");

        // Empty unless setDocType or a parsed DOCTYPE supplied one; the newline that follows then
        // leaves a blank line.
        out.write (docTypeString);            
        out.write ("\n");

        this.writeXMLRepresentation (out, "");
        out.flush ();
        // Closes the Writer it was given, so a caller cannot keep writing to it afterwards.
        out.close ();
    }

    /**
     * Writes the start tag with namespace declarations and id, then each present child two spaces
     * deeper, then the end tag. For example, indentation "" puts the children at "  ".
     */
    protected void writeXMLRepresentation (Writer out, String indentation)
        throws
            java.io.IOException
    {
        out.write (indentation);
        out.write ("<init-param");


        // Every mapping declared anywhere in the parsed input lands here, because
        // startPrefixMapping is handled by this object and not forwarded to children.
        Iterator iterator = namespaceMappings.keySet ().iterator ();
        while (iterator.hasNext ())
        {
            String prefix = (String) iterator.next ();
            String namespaceURI = (String) namespaceMappings.get (prefix);

            out.write (" xmlns");
            // An empty or all-space prefix gives a default declaration xmlns="uri", while prefix p
            // gives xmlns:p="uri".
            if (!prefix.trim ().equals (""))
            {
                out.write (":");
                out.write (prefix);                    
            }
            out.write ("=\"");
            out.write (namespaceURI);
            // Each declaration ends with a newline and eight spaces, so whatever follows starts on
            // a new, indented line.
            out.write ("\"\n        ");
        }

        // The id is escaped because it sits inside double quotes, where a raw quote would end the
        // value early.
        if (zeus_IdSet && id != null)
        {
            out.write (" id=\"");
            out.write (this.escapeAttributeValue (id));
            out.write ("\"");
        }

        out.write (">");
        out.write ("\n");

        // Children are written in the fixed order param-name, param-value, description, whatever
        // order they were parsed in. The casts require the Impl classes, so another implementation
        // given to a setter makes this throw ClassCastException.
        if (paramName != null)
            ((ParamNameImpl)paramName).writeXMLRepresentation (out, new StringBuffer (indentation).append ("  ").toString ());
        if (paramValue != null)
            ((ParamValueImpl)paramValue).writeXMLRepresentation (out, new StringBuffer (indentation).append ("  ").toString ());
        if (description != null)
            ((DescriptionImpl)description).writeXMLRepresentation (out, new StringBuffer (indentation).append ("  ").toString ());


        out.write (indentation);
        out.write ("</init-param>\n");
    }

    /**
     * Replaces each double quote, ampersand and less-than sign with its entity, so a"b becomes a&quot;b. The scan resumes inside the
     * inserted entity, which holds no quote, so nothing is replaced twice.
     */
    private String escapeAttributeValue (String original)
    {
        String returnValue = original;

        // The length is re-read on each pass because every replacement makes the string longer.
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
     * Replaces & with &amp;, < with &lt; and > with &gt;, so a<b becomes a&lt;b.
     */
    private String escapeTextValue (String original)
    {
        String returnValue = original;

        // i then points at the entity's leading ampersand and moves past it, and the rest of the
        // entity holds no <, > or &, so the method never re-escapes its own output.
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

    /**
     * Applies to parsers created by later unmarshal calls; while it is null the parser keeps its
     * own default resolution.
     */
    public static void setEntityResolver (EntityResolver resolver)
    {
        entityResolver = resolver;
    }

    /**
     * Receives whatever warning, error and fatalError pass on; while it is null those methods drop
     * the event or decide on their own.
     */
    public static void setErrorHandler (ErrorHandler handler)
    {
        errorHandler = handler;
    }

    public static InitParam unmarshal (File file)
        throws
            IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    public static InitParam unmarshal (File file, boolean validate)
        throws
            IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }    

    public static InitParam unmarshal (InputStream in)
        throws
            IOException
    {
        return unmarshal(new InputSource(in), false);
    }

    public static InitParam unmarshal (InputStream in, boolean validate)
        throws
            IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    public static InitParam unmarshal (Reader in)
        throws
            IOException
    {
        return unmarshal (in, false);
    }

    public static InitParam unmarshal (Reader in, boolean validate)
        throws
            IOException
    {
        return unmarshal(new InputSource(in), validate);
    }

    /**
     * Returns the populated root object. A failure to create or configure the parser, or a parse
     * error, reaches the caller as an IOException that carries only the SAX message.
     */
    private static InitParam unmarshal (InputSource inputSource, boolean validate)
        throws
            IOException
    {

        InitParamImpl returnValue = InitParamImpl.newInstance ();
        returnValue.setValidating (validate);        

        // The new object is its own current node with no parent, so events start here and its
        // closing tag hands control to nobody.
        returnValue.setCurrentUNode (returnValue);        
        returnValue.setParentUNode (null);

        XMLReader parser = null;

        // The org.xml.sax.driver system property chooses the SAX driver class; without it the
        // Xerces parser class is named and must be loadable.
        String driverName = System.getProperty (
        "org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

        try
        {
            parser = XMLReaderFactory.createXMLReader (driverName);

            if (entityResolver != null)
                parser.setEntityResolver (entityResolver);

            // One object serves as error, lexical and content handler, so the hasDTD flag that
            // startDTD sets is the one error and fatalError read.
            parser.setErrorHandler (returnValue);
            parser.setProperty ("http://xml.org/sax/properties/lexical-handler", returnValue);
            parser.setContentHandler (returnValue);
        }
        catch (SAXException ex)
        {
            // A reader that rejects the lexical-handler property throws a SAXException subtype and
            // also ends up here.
            throw new IOException ("Could not load XML parser: "+ex.getMessage ());
        }


        try
        {                        
            parser.setFeature ("http://xml.org/sax/features/validation", validate);
            // Namespace processing fills in localName, which startElement compares. With prefixes
            // off, xmlns attributes stay out of the attribute list and arrive only through
            // startPrefixMapping.
            parser.setFeature ("http://xml.org/sax/features/namespaces", true);
            parser.setFeature ("http://xml.org/sax/features/namespace-prefixes", false);
            // External entities are not fetched and, without validation, the external DTD is not
            // loaded, though a DOCTYPE is still reported to startDTD. A driver that rejects the
            // Xerces-specific feature fails here with the parsing IOException.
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
     * Declaring a prefix again replaces the earlier URI.
     */
    public void startPrefixMapping (String prefix, String uri)
        throws
            SAXException
    {
        namespaceMappings.put (prefix, uri);
    }

    /**
     * While a child is current, its start tags go to it. Otherwise the first init-param tag reads
     * the id, and the first param-name, param-value or description tag creates that child and
     * makes it current. Other start tags, and repeats of a child already filled, are not stored.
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

        if (localName.equals ("init-param") && !zeus_thisNodeHandled)
        {

            int length = attributes.getLength ();

            for (int index=0; index < length; index++)
            {
                // Attributes are matched by local name, so a prefixed attribute whose local part
                // is id is read as well.
                String qName = attributes.getLocalName (index);                                  
                String value = attributes.getValue (index);

                if (qName.equals ("id"))
                {
                    this.setId (value);
                }
            }

            zeus_thisNodeHandled = true;            

            return;
        }

        if (localName.equals("param-name") && paramName == null)
        {
            ParamNameImpl child = ParamNameImpl.newInstance();
            // The current node is this object here, so this becomes the child's parent, and the
            // child's closing tag makes this object current again.
            child.setParentUNode (this.getCurrentUNode ());
            child.setCurrentUNode (child);                
            this.setCurrentUNode (child);
            // Forwarded so the child also receives the start tag that opened it.
            child.startElement (namespaceURI, localName, qualifiedName, attributes);
            paramName = child;
            return;
        }

        if (localName.equals("param-value") && paramValue == null)
        {
            ParamValueImpl child = ParamValueImpl.newInstance();
            child.setParentUNode (this.getCurrentUNode ());
            child.setCurrentUNode (child);                
            this.setCurrentUNode (child);
            child.startElement (namespaceURI, localName, qualifiedName, attributes);
            paramValue = child;
            return;
        }

        if (localName.equals("description") && description == null)
        {
            DescriptionImpl child = DescriptionImpl.newInstance();
            child.setParentUNode (this.getCurrentUNode ());
            child.setCurrentUNode (child);                
            this.setCurrentUNode (child);
            child.startElement (namespaceURI, localName, qualifiedName, attributes);
            description = child;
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


        // The current node is this object at this point, so the lookup gets this object's own
        // parent; for a parse root it is null and nothing changes.
        Unmarshallable unode = getCurrentUNode ().getParentUNode ();
        if (unode != null)
            unode.setCurrentUNode (unode);

    }

    /**
     * Text lying directly inside init-param, such as whitespace between children, is dropped; only
     * text inside a child is kept, by forwarding.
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


    }

    public void comment (char[] ch, int start, int length)
        throws
            SAXException
    {
    }

    /**
     * Warnings are dropped while no error handler is registered.
     */
    public void warning (SAXParseException ex)
        throws
            SAXException
    {
        if (errorHandler != null)        
            errorHandler.warning (ex);
    }

    public void error (SAXParseException ex)
        throws
            SAXException
    {
        // Any recoverable error while validating a document without a DOCTYPE is reported with the
        // missing-DTD message, whatever its real cause.
        if (validate && !hasDTD)
        {
            throw new SAXException ("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        // Without a registered handler, when not validating, recoverable errors are ignored and
        // parsing goes on.
        if (errorHandler != null)        
            errorHandler.error (ex);
        else if (validate)
            throw ex;
    }

    public void fatalError (SAXParseException ex)
        throws
            SAXException
    {
        // The same missing-DTD check as in error applies to fatal errors.
        if (validate && !hasDTD)
        {
            throw new SAXException ("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }

        // Without a handler this method returns normally and does not rethrow the fatal error
        // itself.
        if (errorHandler != null)        
            errorHandler.fatalError (ex);            
    }

    // Start methods from LexicalHandler

    public void startDTD (String name, String publicId, String systemId)
        throws
            SAXException
    {
        // Example: name a with public id p and system id s gives <!DOCTYPE a PUBLIC "p" "s">,
        // system id only gives <!DOCTYPE a SYSTEM "s">, and public id only gives <!DOCTYPE a
        // PUBLIC "p">.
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
                // The SYSTEM keyword is added only when there is no public id, because after
                // PUBLIC the system literal follows directly.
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
