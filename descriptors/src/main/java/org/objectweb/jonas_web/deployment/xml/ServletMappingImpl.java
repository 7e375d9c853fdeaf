/*
 * Holds one servlet-mapping element, with its servlet-name and url-pattern children and an
 * optional id attribute, and converts it to and from XML. The static unmarshal methods build a
 * root instance and register it with a SAX parser as content, lexical and error handler. When a
 * child element starts, the root creates a ServletNameImpl or UrlPatternImpl, makes it the current
 * node and forwards later events to it until the child's end tag hands control back. marshal
 * writes the XML declaration and any recorded DOCTYPE, then each child one indent level deeper.
 * The resolver, error handler and prototype are static, so every parse by this class shares them.
 */
package org.objectweb.jonas_web.deployment.xml;

import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

public class ServletMappingImpl
  extends DefaultHandler
  implements Cloneable, Unmarshallable, LexicalHandler, ServletMapping
  {
    /**
     * Child nodes. startElement fills each only while it is still null, so one parsed element at
     * most goes into each field. writeXMLRepresentation casts them to their Impl classes.
     */
    private ServletName servletName;
    private UrlPattern urlPattern;
    /**
     * Value of the id attribute. It is written back only when zeus_IdSet is also true, which
     * happens once setId has been called, either by a caller or by startElement.
     */
    private String id;
    private boolean zeus_IdSet;
    /**
     * DOCTYPE text that marshal writes right after the XML declaration. It stays empty until
     * startDTD receives a non-empty root element name.
     */
    private String docTypeString;
    /**
     * Encoding named in the XML declaration and used to build the stream writer. Null means UTF-8.
     */
    private String outputEncoding;
    /**
     * Node that receives SAX events now: this object while its own content is parsed, a child
     * while inside that child's element. The callbacks forward to it whenever it is not this.
     */
    private Unmarshallable zeus_currentUNode;
    /**
     * Node that takes control back at this element's end tag. It is null for the root of a parse.
     */
    private Unmarshallable zeus_parentUNode;
    /**
     * Set once the servlet-mapping start tag has supplied its attributes, so a later tag of the
     * same name does not read them again.
     */
    private boolean zeus_thisNodeHandled = false;
    /**
     * Set by startDTD when a DOCTYPE with a root name is seen. error and fatalError reject a
     * validating parse without it.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix to URI pairs reported by startPrefixMapping, each written back as an xmlns attribute.
     * An empty prefix means the default namespace.
     */
    private java.util.Map namespaceMappings;
    /**
     * Static, so a resolver set once applies to every later unmarshal of this class until it is
     * replaced.
     */
    private static org.xml.sax.EntityResolver entityResolver;
    /**
     * Receives the warnings and errors passed on by the error callbacks. When it is null, errors
     * are thrown only while validating.
     */
    private static org.xml.sax.ErrorHandler errorHandler;
    /**
     * When set, newInstance returns copies of this object instead of new instances.
     */
    private static ServletMappingImpl prototype = null;

    public static void setPrototype(ServletMappingImpl proto)
    {
        prototype = proto;
    }
    /**
     * Object.clone copies fields shallowly, so the namespace map is replaced with a new HashMap
     * holding the prototype's entries. Without that, every copy would add its prefixes to one
     * shared map. Returns null if cloning throws.
     */
    public static ServletMappingImpl newInstance()
    {
        try
        {
            if (prototype == null) {
                return new ServletMappingImpl();
            }
            ServletMappingImpl copy = (ServletMappingImpl) prototype.clone();
            copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }

    /**
     * Starts with no id, no DOCTYPE, no validation and an empty namespace map. The child fields
     * stay null until they are set or parsed.
     */
    public ServletMappingImpl()
    {
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new java.util.HashMap();
    }

    public  ServletName getServletName()
    {
              return servletName;
    }

    public  void setServletName(ServletName value)
    {
            servletName = value;
    }

    public  UrlPattern getUrlPattern()
    {
              return urlPattern;
    }

    public  void setUrlPattern(UrlPattern value)
    {
            urlPattern = value;
    }

    public  String getId()
    {
              return id;
    }

    /**
     * Also raises zeus_IdSet, which writeXMLRepresentation needs before it writes the attribute. A
     * null value raises the flag but still writes nothing.
     */
    public  void setId(String value)
    {
            id = value;
        zeus_IdSet = true;
    }

    /**
     * Records a DOCTYPE for marshal through the same method the parser calls. startDTD as shown
     * never throws, so the catch stays empty. A null or empty root name clears the DOCTYPE.
     */
    public void setDocType(String pRootName, String pPublicId, String pSystemId)
    {
        try
        {
            this.startDTD(pRootName, pPublicId, pSystemId);
        }
        catch (org.xml.sax.SAXException e)
        {
        }
    }
    public void setOutputEncoding(String pOutputEncoding)
    {
        this.outputEncoding = pOutputEncoding;
    }
    /**
     * The FileOutputStream is closed when marshal(Writer) closes the writer that wraps it.
     */
    public void marshal(java.io.File pFile) throws java.io.IOException
    {
        marshal(new java.io.FileOutputStream(pFile));
    }
    public void marshal(java.io.OutputStream pOs) throws java.io.IOException
    {
        // The writer's charset and the encoding named in the declaration come from the same field,
        // so bytes and declaration agree. An unknown name raises UnsupportedEncodingException,
        // which is an IOException.
        marshal(new java.io.OutputStreamWriter(pOs, outputEncoding != null ? outputEncoding : "UTF-8"));
    }
    /**
     * Emits the declaration, the DOCTYPE line (an empty line when there is none) and the element
     * tree from indent zero. It then flushes and closes the writer, so the caller cannot use the
     * writer afterwards. In this overload the declared encoding still comes from outputEncoding,
     * not from the writer.
     */
    public void marshal(java.io.Writer pWriter) throws java.io.IOException
    {
        pWriter.write("<?xml version=\"1.0\" ");
        if (this.outputEncoding != null)
        {
        	pWriter.write("encoding=\"");
        	pWriter.write(this.outputEncoding);
        	pWriter.write("\"?>\n\n"); 
        }
     	else
     	{
     	  pWriter.write("encoding=\"UTF-8\"?>\n\n"); 
     	}
        pWriter.write(docTypeString);
        pWriter.write("\n");
        this.writeXMLRepresentation(pWriter, "");
        pWriter.flush();
        pWriter.close();
    }
    /**
     * Writes this element at pIndent and its children at pIndent plus two spaces; for example, a
     * pIndent of two spaces puts the children at column four. Each namespace attribute is followed
     * by a newline and eight spaces, so later attributes land on continuation lines.
     */
    protected void writeXMLRepresentation(java.io.Writer pWriter, String pIndent)
    	throws java.io.IOException
    {
        pWriter.write(pIndent);
        pWriter.write("<servlet-mapping");
        java.util.Iterator i = namespaceMappings.keySet().iterator();
        for (;i.hasNext();)
        {
            String prefix = (String) i.next();
            String uri = (String) this.namespaceMappings.get(prefix);
            pWriter.write(" xmlns");
            // A blank prefix gives a plain xmlns attribute, which declares the default namespace.
            if (!prefix.trim().equals(""))
            {
                pWriter.write(":");
                pWriter.write(prefix);
            }
            pWriter.write("=\"");
            pWriter.write(uri);
            pWriter.write("\"\n        ");
        }
        if (zeus_IdSet && id != null)
        {
            pWriter.write(" id=\"");
            pWriter.write(this.escapeAttributeValue(id));
            pWriter.write("\"");
        }
        pWriter.write(">");
        pWriter.write("\n");
        if (servletName != null)
        {
            ((ServletNameImpl)servletName).writeXMLRepresentation(pWriter, (new StringBuffer(pIndent)).append("  ").toString());
        }
        if (urlPattern != null)
        {
            ((UrlPatternImpl)urlPattern).writeXMLRepresentation(pWriter, (new StringBuffer(pIndent)).append("  ").toString());
        }
        pWriter.write(pIndent);
        pWriter.write("</servlet-mapping>\n");
    }
    /**
     * Replaces double quote, less-than and ampersand with entities while scanning the growing
     * string left to right. After a replacement, i moves past the inserted ampersand, so no entity
     * is escaped twice; for example a"b becomes a&quot;b.
     */
    private String escapeAttributeValue(String attributeValue)
    {
        String result = attributeValue;
        for (int i = 0; i < result.length(); i++)
        {
            char c = result.charAt(i);
            if (c == '"')
            {
                result = (new StringBuffer()).append(result.substring(0, i)).append("&quot;").append(result.substring(i + 1)).toString();
            } else if (c == '<')
            {
                result = (new StringBuffer()).append(result.substring(0, i)).append("&lt;").append(result.substring(i + 1)).toString();
            } else if (c == '&')
            {
                result = (new StringBuffer()).append(result.substring(0, i)).append("&amp;").append(result.substring(i + 1)).toString();
            }
        }
        return result;
    }
    private String escapeTextValue(String text)
    {
        String result = text;
        for (int i = 0; i < result.length(); i++)
        {
            char c = result.charAt(i);
            if (c == '<')
            {
                result = (new StringBuffer()).append(result.substring(0, i)).append("&lt;").append(result.substring(i + 1)).toString();
            }
            else
            {
                if (c == '>')
                    result = (new StringBuffer()).append(result.substring(0, i)).append("&gt;").append(result.substring(i + 1)).toString();
                else if (c == '&')
                    result = (new StringBuffer()).append(result.substring(0, i)).append("&amp;").append(result.substring(i + 1)).toString();
            }
        }
        return result;
    }
    /**
     * Static, so it affects every parse this class starts afterwards.
     */
    public static void setEntityResolver(org.xml.sax.EntityResolver pEntityResolver)
    {
        entityResolver = pEntityResolver;
    }
    public static void setErrorHandler(org.xml.sax.ErrorHandler pErrorHandler)
    {
        errorHandler = pErrorHandler;
    }
    /**
     * Each public overload wraps its input in an InputSource and ends in the private unmarshal.
     * The overloads without a flag parse without validation.
     */
    public static ServletMapping unmarshal(java.io.File pFile)
    	throws java.io.IOException
    {
        return ServletMappingImpl.unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(pFile)), false);
    }
    public static ServletMapping unmarshal(java.io.File pFile, boolean doValidation)
    	throws java.io.IOException
    {
        return ServletMappingImpl.unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(pFile)), doValidation);
    }
    public static ServletMapping unmarshal(java.io.InputStream pInputStream)
    	throws java.io.IOException
    {
        return ServletMappingImpl.unmarshal(new org.xml.sax.InputSource(pInputStream), false);
    }
    public static ServletMapping unmarshal(java.io.InputStream pInputStream, boolean doValidation)
    	throws java.io.IOException
    {
        return ServletMappingImpl.unmarshal(new org.xml.sax.InputSource(pInputStream), doValidation);
    }
    public static ServletMapping unmarshal(java.io.Reader pReader)
    	throws java.io.IOException
    {
        return ServletMappingImpl.unmarshal(pReader, false);
    }
    public static ServletMapping unmarshal(java.io.Reader pReader, boolean validate)
    	throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(pReader), validate);
    }

    /**
     * Builds the root, makes it its own current node with no parent, and registers it as error,
     * lexical and content handler. The lexical-handler property delivers startDTD, which sets
     * hasDTD and the DOCTYPE. The parser class comes from the org.xml.sax.driver system property,
     * with Xerces as the default. Reader creation, configuration and parse failures are rethrown
     * as IOException carrying the SAX message. Returns the filled root.
     */
    private static ServletMapping unmarshal(org.xml.sax.InputSource unmarshComment, boolean validate)
    	throws java.io.IOException
    {
        ServletMappingImpl root = ServletMappingImpl.newInstance();
        root.setValidating(validate);
        root.setCurrentUNode(root);
        root.setParentUNode(null);
        org.xml.sax.XMLReader reader = null;
        String parserClassName = java.lang.System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        try
        {
            reader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserClassName);
            if (entityResolver != null)
                reader.setEntityResolver(entityResolver);
            reader.setErrorHandler(root);
            reader.setProperty("http://xml.org/sax/properties/lexical-handler", root);
            reader.setContentHandler(root);
        }
        catch (org.xml.sax.SAXException e)
        {
            throw new java.io.IOException((new StringBuffer("Could not load XML parser: ")).append(e.getMessage()).toString());
        }
        try
        {
            reader.setFeature("http://xml.org/sax/features/validation", validate);
            // Namespace processing must stay on because startElement matches on localName, which
            // SAX may leave empty without it.
            reader.setFeature("http://xml.org/sax/features/namespaces", true);
            reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            try
            {
                // do not resolve external general entities; parsers without this feature are not used
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            }
            catch (org.xml.sax.SAXException e)
            {
                throw e;
            }
            try
            {
                // do not resolve external parameter entities; parsers without this feature are not used
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (org.xml.sax.SAXException e)
            {
                throw e;
            }
            if (!validate)
            {
                try
                {
                    // the external DTD is only needed for validation; parsers without this feature are not used
                    reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                }
                catch (org.xml.sax.SAXException e)
                {
                    throw e;
                }
            }
            reader.parse(unmarshComment);
        }
        catch (org.xml.sax.SAXException e)
        {
            throw new java.io.IOException((new StringBuffer("Error parsing XML document: ")).append(e.getMessage()).toString());
        }
        return root;
    }
    public Unmarshallable getParentUNode()
    {
        return zeus_parentUNode;
    }
    public void setParentUNode(Unmarshallable parentUNode)
    {
        zeus_parentUNode = parentUNode;
    }
    public Unmarshallable getCurrentUNode()
    {
        return zeus_currentUNode;
    }
    public void setCurrentUNode(Unmarshallable currentUNode)
    {
        zeus_currentUNode = currentUNode;
    }
    public void setValidating(boolean validate)
    {
        this.validate = validate;
    }
    public void startDocument()
      throws org.xml.sax.SAXException
    {
    }
    public void setDocumentLocator(org.xml.sax.Locator pLocator)
    {
    }
    /**
     * Called before the start tag that declares the prefix. The root receives these events
     * directly and does not forward them, so mappings declared on child elements are recorded here
     * as well.
     */
    public void startPrefixMapping(String pPrefix, String pUri)
    	throws org.xml.sax.SAXException
    {
        namespaceMappings.put(pPrefix, pUri);
    }
    /**
     * Routes each start tag. If a child is active it gets the tag; otherwise this element's own
     * tag supplies its id once, or a child is created. A servlet-name or url-pattern child is
     * created only while the matching field is null, so a repeated one is ignored, as are unknown
     * elements.
     */
    public void startElement(String namespaceURI, String localName, String rawName, org.xml.sax.Attributes atts)
    	throws org.xml.sax.SAXException
    {
        // events belonging to a child element are passed on to the child's handler
        org.xml.sax.ContentHandler currentHandler = getCurrentUNode();
        if (currentHandler != this)
        {
            currentHandler.startElement(namespaceURI, localName, rawName, atts);
            return;
        }
        if (localName.equals("servlet-mapping") && zeus_thisNodeHandled == false)
        {
            int length = atts.getLength();
            for (int i = 0; i < length; i++)
            {
                String name = atts.getLocalName(i);
                String value = atts.getValue(i);
                if (name.equals("id"))
                {
                    setId(value);
                }
            }
            zeus_thisNodeHandled = true;
            return;
        }
        if (localName.equals("servlet-name") && servletName == null)
        {
            // The child gets this as its parent and itself as current node before its startElement
            // runs, because that call dispatches through the child's own current node. The child
            // then reads its own id attribute.
            ServletNameImpl child = ServletNameImpl.newInstance();
            child.setParentUNode(getCurrentUNode());
            child.setCurrentUNode(child);
            // From here on, this object's callbacks forward to the child until the child's end tag
            // resets this node's current node.
            setCurrentUNode(child);
            child.startElement(namespaceURI, localName, rawName, atts);
            servletName = child;
            return;
        }
        if (localName.equals("url-pattern") && urlPattern == null)
        {
            UrlPatternImpl child = UrlPatternImpl.newInstance();
            child.setParentUNode(getCurrentUNode());
            child.setCurrentUNode(child);
            setCurrentUNode(child);
            child.startElement(namespaceURI, localName, rawName, atts);
            urlPattern = child;
            return;
        }
    }
    /**
     * An end tag that arrives while this is current belongs to this element, and control returns
     * to the parent. As the root of a parse there is no parent, so nothing happens. Children
     * restore this node the same way from their own endElement.
     */
    public void endElement(String namespaceURI, String localName, String rawName)
    	throws org.xml.sax.SAXException
    {
        org.xml.sax.ContentHandler currentHandler = getCurrentUNode();
        if (currentHandler != this)
        {
            currentHandler.endElement(namespaceURI, localName, rawName);
            return;
        }
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        if (parent != null)
        {
            parent.setCurrentUNode(parent);
        }
    }
    /**
     * Text directly inside servlet-mapping has no field and is dropped. Only text inside an active
     * child is forwarded.
     */
    public void characters(char[] ch, int start, int length)
    	throws org.xml.sax.SAXException
    {
        org.xml.sax.ContentHandler currentHandler = getCurrentUNode();
        if (currentHandler != this)
        {
            currentHandler.characters(ch, start, length);
            return;
        }
    }
    public void comment(char[] ch, int start, int length)
    	throws org.xml.sax.SAXException
    {
    }
    public void warning(org.xml.sax.SAXParseException pException)
    	throws org.xml.sax.SAXException
    {
        if (errorHandler != null)
            errorHandler.warning(pException);
    }
    /**
     * With validation on and no DOCTYPE seen, any recoverable error becomes a SAXException with a
     * fixed message, which ends the parse. Otherwise the error goes to the static handler. With no
     * handler, it is thrown only when validating, so a non-validating parse continues past it.
     */
    public void error(org.xml.sax.SAXParseException pException)
    	throws org.xml.sax.SAXException
    {
        if (validate && !hasDTD)
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        if (errorHandler != null)
            errorHandler.error(pException);
        else if (validate)
            throw pException;
    }
    /**
     * Same DOCTYPE check as error. With no handler set, this returns without throwing.
     */
    public void fatalError(org.xml.sax.SAXParseException pException)
    	throws org.xml.sax.SAXException
    {
        if (validate && !hasDTD)
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        if (errorHandler != null)
            errorHandler.fatalError(pException);
    }
    /**
     * Builds the DOCTYPE text that marshal writes. For root servlet-mapping, public id P and
     * system id S, it gives <!DOCTYPE servlet-mapping PUBLIC "P" "S">. With only S it uses SYSTEM
     * instead, and with neither id it gives <!DOCTYPE servlet-mapping>. A null or empty root name
     * clears the text and leaves hasDTD unchanged.
     */
    public void startDTD(String pRootElementName, String pPublicId, String pSystemId)
    	throws org.xml.sax.SAXException
    {
        if (pRootElementName == null || pRootElementName.equals(""))
        {
            docTypeString = "";
            return;
        }
        hasDTD = true;
        StringBuffer sb = new StringBuffer();
        boolean havePublic = false;
        sb.append("<!DOCTYPE ").append(pRootElementName);
        if (pPublicId != null && !pPublicId.equals(""))
        {
            sb.append(" PUBLIC \"").append(pPublicId).append("\"");
            havePublic = true;
        }
        if (pSystemId != null && !pSystemId.equals(""))
        {
            if (!havePublic)
                sb.append(" SYSTEM");
            sb.append(" \"").append(pSystemId).append("\"");
        }
        sb.append(">");
        docTypeString = sb.toString();
    }
    public void endDTD()
    	throws org.xml.sax.SAXException
    {
    }
    public void startEntity(String pName)
    	throws org.xml.sax.SAXException
    {
    }
    public void endEntity(String pName)
    	throws org.xml.sax.SAXException
    {
    }
    public void startCDATA()
    	throws org.xml.sax.SAXException
    {
    }
    public void endCDATA()
    	throws org.xml.sax.SAXException
    {
    }
}
