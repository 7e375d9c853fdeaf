/*
 * Holds one ejb-ref-name element, a text value with an optional id attribute, and converts it to
 * and from XML. Every static unmarshal overload takes an instance from newInstance, makes it the
 * SAX content, lexical and error handler, and lets the parse callbacks fill in the value, id,
 * namespace prefixes and DOCTYPE. marshal writes an XML declaration, the stored DOCTYPE line and
 * the element, then closes the writer. SAX events go to whichever node currentUNode names, and
 * endElement passes control back to the parent node. The prototype, entity resolver and error
 * handler are static and shared by all instances.
 */
package org.objectweb.jonas_web.deployment.xml;

import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

public class EjbRefNameImpl extends DefaultHandler implements java.lang.Cloneable, Unmarshallable , LexicalHandler, EjbRefName {
    /**
     * Element text: null until setValue or a parse, after which endElement leaves it trimmed and
     * never null.
     */
    private java.lang.String value;

    private boolean valueSet;

    private java.lang.String id;

    private boolean idSet;

    /**
     * Complete DOCTYPE line built by startDTD and written as it is after the XML declaration; an
     * empty string gives just a blank line.
     */
    private java.lang.String docTypeString;

    private java.lang.String outputEncoding;

    /**
     * Node that receives element and text events; this instance itself while its own element is
     * being read.
     */
    private org.objectweb.jonas_web.deployment.xml.Unmarshallable currentUNode;

    /**
     * Node that endElement hands control back to; null at the top of a parse.
     */
    private org.objectweb.jonas_web.deployment.xml.Unmarshallable parentUNode;

    private boolean thisNodeHandled = false;

    /**
     * True once a DOCTYPE with a root name has been parsed or set; checked by error and fatalError
     * when validating.
     */
    private boolean hasDTD;

    private boolean validate;

    /**
     * Namespace prefix to URI, filled by startPrefixMapping and written back as xmlns attributes;
     * the empty prefix stands for the default namespace.
     */
    private java.util.Map namespaceMappings;

    private static org.xml.sax.EntityResolver entityResolver;

    private static org.xml.sax.ErrorHandler errorHandler;

    /**
     * Template that newInstance clones when set; being static, it affects every later newInstance
     * and unmarshal of this class.
     */
    private static org.objectweb.jonas_web.deployment.xml.EjbRefNameImpl prototype = null;

    public static void setPrototype(org.objectweb.jonas_web.deployment.xml.EjbRefNameImpl newPrototype) {
        prototype = newPrototype;
    }

    /**
     * Without a prototype a fresh instance is built; otherwise Object.clone copies every instance
     * field shallowly, including value, id and currentUNode.
     */
    public static org.objectweb.jonas_web.deployment.xml.EjbRefNameImpl newInstance() {
        try {
            if (prototype == null) {
                return new org.objectweb.jonas_web.deployment.xml.EjbRefNameImpl();
            }
            org.objectweb.jonas_web.deployment.xml.EjbRefNameImpl copy = (org.objectweb.jonas_web.deployment.xml.EjbRefNameImpl) prototype.clone();
            // The copy gets its own map so that prefixes recorded while parsing into the copy do
            // not show up in the prototype.
            copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch (java.lang.CloneNotSupportedException e) {
            return null;
        }
    }

    public EjbRefNameImpl() {
        valueSet = false;
        idSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new java.util.HashMap();
    }

    public java.lang.String getValue() {
        return value;
    }

    public void setValue(java.lang.String newValue) {
        this.value = newValue;
        valueSet = true;
    }

    public java.lang.String getId() {
        return id;
    }

    public void setId(java.lang.String newId) {
        this.id = newId;
        this.idSet = true;
    }

    /**
     * SAXException is swallowed because startDTD never throws it here.
     */
    public void setDocType(java.lang.String rootElement, java.lang.String publicId, java.lang.String systemId) {
        try {
            startDTD(rootElement, publicId, systemId);
        }
        catch(org.xml.sax.SAXException e) {
            ;
        }
    }

    public void setOutputEncoding(java.lang.String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    public void marshal(java.io.File file)
       throws java.io.IOException
    {
        java.io.FileOutputStream fileWriter = null;
        // The stream is closed when marshal(Writer) closes the writer that wraps it.
        fileWriter = new java.io.FileOutputStream(file);
        marshal(fileWriter);
    }

    public void marshal(java.io.OutputStream outputStream)
       throws java.io.IOException
    {
        java.io.OutputStreamWriter outputStreamWriter = null;
        // An encoding name the JVM does not support fails here with UnsupportedEncodingException,
        // an IOException, before anything is written.
        outputStreamWriter = new java.io.OutputStreamWriter(outputStream, outputEncoding!=null ? outputEncoding : "UTF-8");
        marshal(outputStreamWriter);
    }

    public void marshal(java.io.Writer writer)
       throws java.io.IOException
    {
        // The declaration names outputEncoding or UTF-8 whatever charset the given writer really
        // uses, so a writer passed in directly should use the same charset.
        writer.write("<?xml version=\"1.0\" ");
        if (outputEncoding!=null) {
            writer.write("encoding=");
            writer.write("\"");
            writer.write(outputEncoding);
            writer.write("\"");
            writer.write("?>\n");
            writer.write("\n");
        } else {
            writer.write("encoding=");
            writer.write("\"");
            writer.write("UTF-8");
            writer.write("\"");
            writer.write("?>\n");
            writer.write("\n");
        }
        writer.write(docTypeString);
        writer.write("\n");
        writeXMLRepresentation( writer, "");
        writer.flush();
        // Closing the writer also closes the stream or file beneath it, so nothing more can be
        // written to it afterwards.
        writer.close();
    }

    protected void writeXMLRepresentation(java.io.Writer writer, java.lang.String indentUnit)
       throws java.io.IOException
    {
        // indentUnit is written once, before the start tag; the element holds only text, so
        // nothing else is indented.
        writer.write(indentUnit);
        writer.write("<ejb-ref-name");
        // Each recorded prefix becomes an xmlns attribute, the empty prefix giving a plain xmlns;
        // for example {"":"urn:a"} writes xmlns="urn:a". HashMap iteration fixes no order among
        // several mappings.
        java.util.Iterator keys = namespaceMappings.keySet().iterator();
        while (keys.hasNext()) {
            java.lang.String key = (java.lang.String)keys.next();
            java.lang.String value = (java.lang.String)namespaceMappings.get(key);
            writer.write(" xmlns");
            if (!key.trim().equals("")) {
                writer.write(":");
                writer.write(key);
            }
            writer.write("=\"");
            writer.write(value);
            writer.write("\"\n        ");
        }
        // The id attribute is written only after setId, and only when the id is not null.
        if (idSet && id != null) {
            writer.write(" id=");
            writer.write("\"");
            writer.write(escapeAttributeValue(id));
            writer.write("\"");
        }
        // A null value gives <ejb-ref-name/>, while the empty string that a parse of an empty
        // element leaves gives <ejb-ref-name></ejb-ref-name>.
        if (getValue()==null) {
            writer.write("/>\n");
        } else {
            writer.write(">");
            writer.write(escapeTextValue(getValue()));
            writer.write("</ejb-ref-name>\n");
        }
    }

    /**
     * Replaces each double quote, ampersand and less-than sign with its entity. The loop runs over the growing string but the
     * inserted entity holds no quote, so it is not rescanned; for example a"b becomes a&quot;b.
     */
    private java.lang.String escapeAttributeValue(java.lang.String string) {
        java.lang.String escaped = string;
        for (int i=0; i<escaped.length(); i++) {
            char character = escaped.charAt(i); 
            if (character=='\"') {
                escaped = new java.lang.StringBuffer()
                   .append(escaped.substring(0, i))
                   .append("&quot;")
                   .append(escaped.substring(i + 1))
                   .toString();
            } else if (character=='<') {
                escaped = new java.lang.StringBuffer()
                   .append(escaped.substring(0, i))
                   .append("&lt;")
                   .append(escaped.substring(i + 1))
                   .toString();
            } else if (character=='&') {
                escaped = new java.lang.StringBuffer()
                   .append(escaped.substring(0, i))
                   .append("&amp;")
                   .append(escaped.substring(i + 1))
                   .toString();
            }
        }
        return escaped;
    }

    /**
     * Replaces &, < and > with &amp;, &lt; and &gt;. For example a<b becomes a&lt;b.
     */
    private java.lang.String escapeTextValue(java.lang.String string) {
        java.lang.String escaped = string;
        // The bound is reread as replacements lengthen the string; after & becomes &amp;, i steps
        // through amp; so the new ampersand is not escaped twice: a&b becomes a&amp;b.
        for (int i=0; i<escaped.length(); i++) {
            char character = escaped.charAt(i); 
            if (character=='&') {
                escaped = new java.lang.StringBuffer()
                   .append(escaped.substring(0, i))
                   .append("&amp;")
                   .append(escaped.substring(i+1))
                   .toString();
            } else if (character=='<') {
                escaped = new java.lang.StringBuffer()
                   .append(escaped.substring(0, i))
                   .append("&lt;")
                   .append(escaped.substring(i+1))
                   .toString();
            } else if (character=='>') {
                escaped = new java.lang.StringBuffer()
                   .append(escaped.substring(0, i))
                   .append("&gt;")
                   .append(escaped.substring(i+1))
                   .toString();
            }
        }
        return escaped;
    }

    /**
     * Static: the resolver is used by every later unmarshal of this class, and null leaves the
     * parser's own entity resolution in place.
     */
    public static void setEntityResolver(org.xml.sax.EntityResolver entityResolver) {
        org.objectweb.jonas_web.deployment.xml.EjbRefNameImpl.entityResolver = entityResolver;
    }

    /**
     * Static and shared; the instance methods warning, error and fatalError forward to it when it
     * is not null.
     */
    public static void setErrorHandler(org.xml.sax.ErrorHandler errorHandler) {
        org.objectweb.jonas_web.deployment.xml.EjbRefNameImpl.errorHandler = errorHandler;
    }

    /**
     * Each public overload wraps its source in an InputSource, with validate false unless given,
     * and all end in the private unmarshal.
     */
    public static org.objectweb.jonas_web.deployment.xml.EjbRefName unmarshal(java.io.File file)
       throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
    }

    public static org.objectweb.jonas_web.deployment.xml.EjbRefName unmarshal(java.io.File file, boolean validate)
       throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validate);
    }

    public static org.objectweb.jonas_web.deployment.xml.EjbRefName unmarshal(java.io.InputStream inputStream)
       throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(inputStream), false);
    }

    public static org.objectweb.jonas_web.deployment.xml.EjbRefName unmarshal(java.io.InputStream inputStream, boolean validate)
       throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(inputStream), validate);
    }

    public static org.objectweb.jonas_web.deployment.xml.EjbRefName unmarshal(java.io.Reader reader)
       throws java.io.IOException
    {
        return unmarshal(reader, false);
    }

    public static org.objectweb.jonas_web.deployment.xml.EjbRefName unmarshal(java.io.Reader reader, boolean validate)
       throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(reader), validate);
    }

    private static org.objectweb.jonas_web.deployment.xml.EjbRefName unmarshal(org.xml.sax.InputSource inputSource, boolean validate)
       throws java.io.IOException
    {
        // With a prototype set, the node starts from the prototype's fields, so any value text
        // there is what characters appends to.
        org.objectweb.jonas_web.deployment.xml.EjbRefNameImpl ejbRefName = org.objectweb.jonas_web.deployment.xml.EjbRefNameImpl.newInstance();
        ejbRefName.setValidating(validate);
  
        ejbRefName.setCurrentUNode(ejbRefName);
        ejbRefName.setParentUNode(null);
        org.xml.sax.XMLReader xmlReader = null;
        // The SAX driver class comes from the org.xml.sax.driver system property, with the Xerces
        // parser as default.
        java.lang.String parserName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        try {
            xmlReader = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(parserName);
            if (entityResolver!=null) {
                xmlReader.setEntityResolver(entityResolver);
            }
            // Registering as lexical handler is what delivers startDTD, which records the DOCTYPE
            // and sets hasDTD for the error checks.
            xmlReader.setErrorHandler(ejbRefName);
            xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", ejbRefName);
            xmlReader.setContentHandler(ejbRefName);
        } catch (org.xml.sax.SAXException e) {
            throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
        }
        try {
            xmlReader.setFeature("http://xml.org/sax/features/validation", validate);
            xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
            xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            try {
                // keep external general entities out of the parsed document
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            } catch (org.xml.sax.SAXException e) {
                // A reader that rejects this feature makes the whole call fail, since the outer
                // catch turns the exception into an IOException.
                throw e;
            }
            try {
                // keep external parameter entities out of the parsed document
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (org.xml.sax.SAXException e) {
                throw e;
            }
            // The load-external-dtd feature belongs to Xerces; a driver that does not recognise it
            // makes every non-validating unmarshal fail with an IOException.
            if (!validate) {
                try {
                    // the external DTD is only needed for validation
                    xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                } catch (org.xml.sax.SAXException e) {
                    throw e;
                }
            }
            // All callbacks run on ejbRefName during this call; a SAXException thrown from them,
            // including from error and fatalError, ends the parse and becomes an IOException.
            xmlReader.parse(inputSource);
        } catch (org.xml.sax.SAXException e) {
            throw new java.io.IOException("Error parsing XML document: " + e.getMessage());
        }
        return ejbRefName;
    }

    public org.objectweb.jonas_web.deployment.xml.Unmarshallable getParentUNode() {
        return parentUNode;
    }

    public void setParentUNode(org.objectweb.jonas_web.deployment.xml.Unmarshallable parentUNode) {
        this.parentUNode = parentUNode;
    }

    public org.objectweb.jonas_web.deployment.xml.Unmarshallable getCurrentUNode() {
        return currentUNode;
    }

    public void setCurrentUNode(org.objectweb.jonas_web.deployment.xml.Unmarshallable currentUNode) {
        this.currentUNode = currentUNode;
    }

    /**
     * Read only by error and fatalError; the parser's own validation feature is set separately in
     * unmarshal.
     */
    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    public void startDocument()
       throws org.xml.sax.SAXException
    {
    }

    public void setDocumentLocator(org.xml.sax.Locator locator)
    {
    }

    /**
     * Prefixes declared anywhere in the input land in this single map, so marshal writes all of
     * them on the element; a repeated prefix keeps the last URI.
     */
    public void startPrefixMapping(java.lang.String prefix, java.lang.String uri)
       throws org.xml.sax.SAXException
    {
        namespaceMappings.put(prefix, uri);
    }

    public void startElement(java.lang.String uri, java.lang.String localName, java.lang.String qName, org.xml.sax.Attributes attributes)
       throws org.xml.sax.SAXException
    {
        // events go to the node currently being unmarshalled
        org.xml.sax.ContentHandler child = getCurrentUNode();
        if (child!=this) {
            child.startElement(uri, localName, qName, attributes);
        } 
        else if (localName.equals("ejb-ref-name")&&!thisNodeHandled) {
            // Only the first ejb-ref-name start tag reaching this node reads attributes; any other
            // element name is ignored here.
            int attLength = attributes.getLength();
            for (int i=0; i<attLength; i++) {
                java.lang.String attName = attributes.getLocalName(i);
                java.lang.String attValue = attributes.getValue(i);
                // Attributes are matched by local name, so a prefixed id counts too; other
                // attributes are dropped.
                if (attName.equals("id")) {
                    setId(attValue );
                }
            }
            thisNodeHandled = true;
        }
    }

    public void endElement(java.lang.String uri, java.lang.String localName, java.lang.String qName)
       throws org.xml.sax.SAXException
    {
        org.xml.sax.ContentHandler child = getCurrentUNode();
        if (child!=this) {
            child.endElement(uri, localName, qName);
        } else {
            // An element without text leaves the value as the empty string, not null, once its end
            // tag is seen.
            if (value == null) {
                 value = "";
            } else {
                // Surrounding whitespace is removed once here, for example "\n  ejb/Foo\n" becomes
                // "ejb/Foo".
                value = value.trim();
            }

            // hand control back to the enclosing node
            org.objectweb.jonas_web.deployment.xml.Unmarshallable parentUNode = getCurrentUNode().getParentUNode();
            if (parentUNode!=null) {
                // The parent becomes its own current node again, so later events go to it instead
                // of to this node.
                parentUNode.setCurrentUNode(parentUNode);
            }
            
        }
    }

    /**
     * Each chunk is appended as it is and endElement trims the whole text once. For example "a b"
     * delivered as "a " and "b" stays "a b".
     */
    public void characters(char[] chars, int start, int length)
       throws org.xml.sax.SAXException
    {
        org.xml.sax.ContentHandler child = getCurrentUNode();
        if (child!=this) {
            child.characters(chars, start, length);
        }
        else {
            // The parser may reuse its char array, so the slice given by start and length is
            // copied into a String at once.
            java.lang.String newString = new java.lang.String(chars, start, length);
            if (value == null) {
                value = newString;
            }
            else {
                value = new java.lang.StringBuffer(value).append(newString).toString();
            }
        }
    }

    public void comment(char[] chars, int start, int length)
       throws org.xml.sax.SAXException
    {
    }

    public void warning(org.xml.sax.SAXParseException ex)
       throws org.xml.sax.SAXException
    {
        if (errorHandler!=null) {
            errorHandler.warning(ex);
        }
    }

    public void error(org.xml.sax.SAXParseException ex)
       throws org.xml.sax.SAXException
    {
        // hasDTD is set only through startDTD, so when validating input with no DOCTYPE, the first
        // error aborts with this message whatever its real cause.
        if (validate&&!hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        } 
        // With no handler set, when not validating, non-fatal errors are silently ignored.
        if (errorHandler!=null) {
            errorHandler.error(ex);
        } else if (validate) {
            throw ex;
        }
    }

    public void fatalError(org.xml.sax.SAXParseException ex)
       throws org.xml.sax.SAXException
    {
        if (validate&&!hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler!=null) {
            errorHandler.fatalError(ex);
        }
    }

    public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId)
       throws org.xml.sax.SAXException
    {
        // A null or empty root name clears the string but leaves hasDTD as it was.
        if (name == null||name.equals("")) {
            docTypeString = "";
        } else {
            hasDTD = true;
            java.lang.StringBuffer buf = new java.lang.StringBuffer();
            boolean hasPublic = false;
            // For root r, public id P and system id S this gives <!DOCTYPE r PUBLIC "P" "S">; with
            // only S it gives <!DOCTYPE r SYSTEM "S">, and with neither <!DOCTYPE r>.
            buf.append("<!DOCTYPE ").append(name);
            if (publicId!=null&&!publicId.equals("")) {
                buf.append(" PUBLIC \"").append(publicId).append("\"");
                hasPublic = true;
            }
            if (systemId!=null&&!systemId.equals("")) {
                if (hasPublic==false) {
                    buf.append(" SYSTEM");
                }
                buf.append(" \"").append(systemId).append("\"");
            }
            buf.append(">");
            docTypeString = buf.toString();
        }
    }

    public void endDTD()
       throws org.xml.sax.SAXException
    {
    }

    public void startEntity(java.lang.String str)
       throws org.xml.sax.SAXException
    {
    }

    public void endEntity(java.lang.String str)
       throws org.xml.sax.SAXException
    {
    }

    /**
     * CDATA boundaries are not tracked; the section's text still arrives through characters and is
     * escaped like other text on output.
     */
    public void startCDATA()
       throws org.xml.sax.SAXException
    {
    }

    public void endCDATA()
       throws org.xml.sax.SAXException
    {
    }

}
