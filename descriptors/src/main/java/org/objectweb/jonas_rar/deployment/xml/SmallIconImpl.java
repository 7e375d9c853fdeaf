/*
 * Represents one small-icon XML element, made of its text content and an optional id attribute,
 * and reads it from SAX events or writes it back out as XML. unmarshal creates a root through
 * newInstance, makes it the parser's content, lexical and error handler, and lets callbacks fill
 * it: startElement takes the id, characters gathers text, endElement trims it, and startDTD keeps
 * the DOCTYPE. marshal emits a declaration, that DOCTYPE, the namespace declarations seen while
 * parsing, and the element. Events are forwarded to whichever Unmarshallable is current, and
 * closing the element returns control to the parent node when one exists.
 */
package org.objectweb.jonas_rar.deployment.xml;

public class SmallIconImpl
    extends org.xml.sax.helpers.DefaultHandler
    implements java.lang.Cloneable,
               org.objectweb.jonas_rar.deployment.xml.Unmarshallable,
               org.xml.sax.ext.LexicalHandler,
               org.objectweb.jonas_rar.deployment.xml.SmallIcon
{

    /**
     * Text content. When it is null, the element is written as a self-closing tag.
     */
    private  java.lang.String value;
    private  boolean zeus_ValueSet;
    private  java.lang.String id;
    /**
     * The id attribute is emitted only when this flag is set and id is non-null.
     */
    private  boolean zeus_IdSet;
    /**
     * Starts empty, so marshal writes no DOCTYPE unless startDTD or setDocType has stored one.
     */
    private  java.lang.String docTypeString;
    private  java.lang.String outputEncoding;
    /**
     * Node receiving SAX events. Handlers pass each event on while it is not this object.
     */
    private org.objectweb.jonas_rar.deployment.xml.Unmarshallable zeus_currentUNode;
    /**
     * Node made current again once this element ends. It is null for a root built by unmarshal.
     */
    private org.objectweb.jonas_rar.deployment.xml.Unmarshallable zeus_parentUNode;
    /**
     * Ensures that only the first small-icon start tag is read. newInstance resets it on clones,
     * so a prototype that has already parsed still lets its copies read their own tag.
     */
    private boolean zeus_thisNodeHandled = false;
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix-to-URI pairs recorded during parsing and re-emitted as xmlns attributes when
     * marshalling.
     */
    private java.util.Map namespaceMappings;
    /**
     * Class-wide settings shared by every unmarshal call. Set them before parsing starts.
     */
    private static org.xml.sax.EntityResolver entityResolver;
    private static org.xml.sax.ErrorHandler errorHandler;
    /**
     * When non-null, newInstance returns clones of it, and unmarshal builds its root through
     * newInstance.
     */
    private static org.objectweb.jonas_rar.deployment.xml.SmallIconImpl prototype = null;

    public static void setPrototype(org.objectweb.jonas_rar.deployment.xml.SmallIconImpl prototype) {
        SmallIconImpl.prototype = prototype;
    }

    public static org.objectweb.jonas_rar.deployment.xml.SmallIconImpl newInstance() {
        if (prototype != null) {
            try {
                // The shallow clone shares most fields with the prototype. The namespace map is
                // copied so that a parse cannot add entries to the prototype's map.
                org.objectweb.jonas_rar.deployment.xml.SmallIconImpl copy = (org.objectweb.jonas_rar.deployment.xml.SmallIconImpl)prototype.clone();
                copy.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
                copy.zeus_thisNodeHandled = false;
                return copy;
            } catch (java.lang.CloneNotSupportedException e) {
                // Returns null when clone throws.
                return null;
            }
        } else {
            return new org.objectweb.jonas_rar.deployment.xml.SmallIconImpl();
        }
    }

    public SmallIconImpl() {
        this.zeus_ValueSet = false;
        this.zeus_IdSet = false;
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        namespaceMappings = new java.util.HashMap();
    }

    public java.lang.String getValue() {
        return this.value;
    }

    public void setValue(java.lang.String value) {
        this.value = value;
        this.zeus_ValueSet = true;
    }

    public java.lang.String getId() {
        return this.id;
    }

    public void setId(java.lang.String id) {
        this.id = id;
        this.zeus_IdSet = true;
    }

    /**
     * Routed through startDTD so that hasDTD and docTypeString are both updated, as they would be
     * during a parse.
     */
    public void setDocType(java.lang.String rootName, java.lang.String publicId, java.lang.String systemId) {
        try {
            startDTD(rootName, publicId, systemId);
        } catch(org.xml.sax.SAXException e) {
            // startDTD does not throw here
        }
    }

    public void setOutputEncoding(java.lang.String encoding) {
        this.outputEncoding = encoding;
    }

    public void marshal(java.io.File file)
        throws java.io.IOException
    {
        // Delegates to the stream overload, which wraps the file stream with outputEncoding,
        // falling back to UTF-8.
        marshal(new java.io.FileOutputStream(file));
    }

    public void marshal(java.io.OutputStream stream)
        throws java.io.IOException
    {
        marshal(new java.io.OutputStreamWriter(stream, this.outputEncoding != null ? this.outputEncoding : "UTF-8"));
    }

    /**
     * The declaration names outputEncoding, or UTF-8 when that is null, whatever charset the given
     * writer uses. The writer is flushed and closed at the end.
     */
    public void marshal(java.io.Writer writer)
        throws java.io.IOException
    {
        writer.write("<?xml version=\"1.0\" ");
        if (this.outputEncoding != null) {
            writer.write("encoding=\"");
            writer.write(this.outputEncoding);
            writer.write("\"?>\n\n");
        } else {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }
        writer.write(this.docTypeString);
        writer.write("\n");

        writeXMLRepresentation(writer, "");

        writer.flush();
        writer.close();
    }

    protected void writeXMLRepresentation(java.io.Writer writer, java.lang.String indentString)
        throws java.io.IOException
    {
        writer.write(indentString);
        writer.write("<small-icon");
        // Writes one attribute per recorded mapping. A blank prefix produces plain xmlns, so {""
        // -> "urn:x"} yields xmlns="urn:x". The order is HashMap iteration order.
        java.util.Set entries = namespaceMappings.keySet();
        java.util.Iterator entriesIt = entries.iterator();
        while (entriesIt.hasNext()) {
            java.lang.String prefix = (java.lang.String)entriesIt.next();
            java.lang.String namespace = (java.lang.String)namespaceMappings.get(prefix);
            writer.write(" xmlns");
            if (!prefix.trim().equals("")) {
                writer.write(":");
                writer.write(prefix);
            }
            writer.write("=\"");
            writer.write(namespace);
            writer.write("\"\n        ");
        }

        if (this.zeus_IdSet && id != null) {
            writer.write(" id=\"");
            writer.write(escapeAttributeValue(id));
            writer.write("\"");
        }
        java.lang.String text;
        // Null text gives <small-icon/>. An empty string, which endElement stores for an empty
        // parsed element, gives <small-icon></small-icon>.
        if ((text = getValue()) != null) {
            writer.write(">");
        writer.write(escapeTextValue(text));
        writer.write("</small-icon>\n");
        } else {
            writer.write("/>\n");
        }
    }

    /**
     * Escapes only double quote, ampersand and less-than sign; entity text holds neither after its first char, so
     * nothing is escaped twice.
     */
    private java.lang.String escapeAttributeValue(java.lang.String orig) {
        java.lang.String result = orig;
        for (int i = 0; i < result.length(); i++) {
            if (result.charAt(i) == '"') {
                result = new java.lang.StringBuffer().append(result.substring(0, i)).append("&quot;").append(result.substring(i + 1)).toString();
            } else if (result.charAt(i) == '<') {
                result = new java.lang.StringBuffer().append(result.substring(0, i)).append("&lt;").append(result.substring(i + 1)).toString();
            } else if (result.charAt(i) == '&') {
                result = new java.lang.StringBuffer().append(result.substring(0, i)).append("&amp;").append(result.substring(i + 1)).toString();
            }
        }
        return result;
    }

    /**
     * Turns <, > and & into entities. Scanning then continues through the inserted entity, whose
     * remaining characters are none of those three, so "x>y" becomes "x&gt;y" with no double
     * escaping. Quotes stay as they are.
     */
    private java.lang.String escapeTextValue(java.lang.String orig) {
        java.lang.String result = orig;
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c == '<') {
                result = new java.lang.StringBuffer().append(result.substring(0, i)).append("&lt;").append(result.substring(i + 1)).toString();
            } else if (c == '>') {
                result = new java.lang.StringBuffer().append(result.substring(0, i)).append("&gt;").append(result.substring(i + 1)).toString();
            } else if (c == '&') {
                result = new java.lang.StringBuffer().append(result.substring(0, i)).append("&amp;").append(result.substring(i + 1)).toString();
            }
        }
        return result;
    }

    public static void setEntityResolver(org.xml.sax.EntityResolver newEntityResolver) {
        entityResolver = newEntityResolver;
    }

    public static void setErrorHandler(org.xml.sax.ErrorHandler newErrorHandler) {
        errorHandler = newErrorHandler;
    }

    public static org.objectweb.jonas_rar.deployment.xml.SmallIcon unmarshal(java.io.File file)
        throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), false);
    }

    public static org.objectweb.jonas_rar.deployment.xml.SmallIcon unmarshal(java.io.File file, boolean validate)
        throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(new java.io.FileInputStream(file)), validate);
    }

    public static org.objectweb.jonas_rar.deployment.xml.SmallIcon unmarshal(java.io.InputStream stream)
        throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(stream), false);
    }

    public static org.objectweb.jonas_rar.deployment.xml.SmallIcon unmarshal(java.io.InputStream stream, boolean validate)
        throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(stream), validate);
    }

    public static org.objectweb.jonas_rar.deployment.xml.SmallIcon unmarshal(java.io.Reader reader)
        throws java.io.IOException
    {
        return unmarshal(reader, false);
    }

    public static org.objectweb.jonas_rar.deployment.xml.SmallIcon unmarshal(java.io.Reader reader, boolean validate)
        throws java.io.IOException
    {
        return unmarshal(new org.xml.sax.InputSource(reader), validate);
    }

    /**
     * The root is made current with a null parent before parsing, so it receives every callback,
     * and its own endElement leaves it current.
     */
    private static org.objectweb.jonas_rar.deployment.xml.SmallIcon unmarshal(org.xml.sax.InputSource input, boolean validate)
        throws java.io.IOException
    {
        org.objectweb.jonas_rar.deployment.xml.SmallIconImpl root = org.objectweb.jonas_rar.deployment.xml.SmallIconImpl.newInstance();
        root.setValidating(validate);

        root.setCurrentUNode(root);
        root.setParentUNode(null);
        org.xml.sax.XMLReader parser = null;
        // The parser class comes from the org.xml.sax.driver system property, with the Xerces
        // class name used by default.
        java.lang.String className = java.lang.System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        try {
             parser = org.xml.sax.helpers.XMLReaderFactory.createXMLReader(className);
             if (entityResolver != null)
                 parser.setEntityResolver(entityResolver);
             parser.setErrorHandler(root);
             // Registering as lexical handler is what routes DOCTYPE events to startDTD, so hasDTD
             // is known by the time validation errors arrive.
             parser.setProperty("http://xml.org/sax/properties/lexical-handler", root);
             parser.setContentHandler(root);
        } catch (org.xml.sax.SAXException e) {
            throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
        }
        try {
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            // Namespace processing supplies localName, which startElement matches on. External
            // general and parameter entities are not included, and Xerces' external-DTD loading in
            // nonvalidating mode is off.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(input);
        } catch (org.xml.sax.SAXException e) {
            // The SAXException, including one thrown from error or fatalError, is turned into an
            // IOException carrying just its message.
            throw new java.io.IOException("Error parsing XML document: " + e.getMessage());
        }
        return root;
    }

    public org.objectweb.jonas_rar.deployment.xml.Unmarshallable getParentUNode() {
        return this.zeus_parentUNode;
    }

    public void setParentUNode(org.objectweb.jonas_rar.deployment.xml.Unmarshallable unmarshallable) {
        this.zeus_parentUNode = unmarshallable;
    }

    public org.objectweb.jonas_rar.deployment.xml.Unmarshallable getCurrentUNode() {
        return this.zeus_currentUNode;
    }

    public void setCurrentUNode(org.objectweb.jonas_rar.deployment.xml.Unmarshallable unmarshallable) {
        this.zeus_currentUNode = unmarshallable;
    }

    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    public void startDocument()
        throws org.xml.sax.SAXException
    {
    }

    public void setDocumentLocator(org.xml.sax.Locator locator) {
    }

    public void startPrefixMapping(java.lang.String prefix, java.lang.String namespaceURI)
        throws org.xml.sax.SAXException
    {
        namespaceMappings.put(prefix, namespaceURI);
    }

    public void startElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String qName, org.xml.sax.Attributes atts)
        throws org.xml.sax.SAXException
    {
        // Events go to the current node while it is not this object.
        org.xml.sax.ContentHandler child = getCurrentUNode(); if (child != this) {
            child.startElement(namespaceURI, localName, qName, atts);
            return;
        }
        // Reads only the attribute whose local name is id. Other attributes, other element names
        // and repeated small-icon tags are ignored.
        if (localName.equals("small-icon") && !zeus_thisNodeHandled) {
            int length = atts.getLength();
            for (int i = 0; i < length; i++) {
                java.lang.String attName = atts.getLocalName(i);
                java.lang.String attValue = atts.getValue(i);
                if (attName.equals("id")) {
                    this.setId(attValue);
                }
            }
            zeus_thisNodeHandled = true;
            return;
        }
    }

    public void endElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String qName)
        throws org.xml.sax.SAXException
    {
        org.xml.sax.ContentHandler child = getCurrentUNode(); if (child != this) {
            child.endElement(namespaceURI, localName, qName);
            return;
        }
        // For example, the chunks " icon" and "s/a.gif " are joined into " icons/a.gif " and
        // stored as "icons/a.gif". No text at all stores "".
        if (this.value == null) {
            this.value = "";
        } else {
            this.value = this.value.trim();
        }
        // The parent, when present, becomes its own current node and takes over the following
        // events.
        org.objectweb.jonas_rar.deployment.xml.Unmarshallable parent = getCurrentUNode().getParentUNode();
        if (parent != null) {
            parent.setCurrentUNode(parent);
        }
    }

    public void characters(char[] ch, int start, int length)
        throws org.xml.sax.SAXException
    {
        org.xml.sax.ContentHandler child = getCurrentUNode(); if (child != this) {
            child.characters(ch, start, length);
            return;
        }
        // Chunks are appended as they arrive; endElement trims the whole text once.
        java.lang.String buffer = new java.lang.String(ch, start, length);
        if (this.value == null) { this.value = buffer; } else {
            this.value = new java.lang.StringBuffer(this.value).append(buffer).toString();
        }
    }

    public void comment(char[] ch, int start, int length)
        throws org.xml.sax.SAXException
    {
    }

    public void warning(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        if (errorHandler != null)
            errorHandler.warning(exception);
    }

    public void error(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        // Validation without a DOCTYPE throws a fixed-message exception. Otherwise a registered
        // handler decides, and with no handler the error is rethrown only when validating.
        if (this.validate && !this.hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        } else if (errorHandler != null) {
            errorHandler.error(exception);
        } else if (this.validate) {
            throw exception;
        }
        
    }

    public void fatalError(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        // With validation on and no DOCTYPE, it throws. Otherwise the exception is forwarded to
        // the registered handler, and with none this method returns normally.
        if (this.validate && !this.hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        } else if (errorHandler != null) {
            errorHandler.fatalError(exception);
        }
    }

    public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId)
        throws org.xml.sax.SAXException
    {
        // For example, ("connector", "P", "S") builds <!DOCTYPE connector PUBLIC "P" "S">, while
        // no public id builds <!DOCTYPE connector SYSTEM "S">. An empty name resets the string but
        // not hasDTD.
        if (name != null && !name.equals("")) {
            this.hasDTD = true;
            java.lang.StringBuffer dtd = new java.lang.StringBuffer();
            boolean publicIdPresent = false;
            dtd.append("<!DOCTYPE ").append(name);

            if ((publicId != null) && !publicId.equals("")) {
                publicIdPresent = true;
                dtd.append(" PUBLIC \"").append(publicId).append("\"");
            }
            if ((systemId != null) && !systemId.equals("")) {
                if (!publicIdPresent) {
                    dtd.append(" SYSTEM");
                }
                dtd.append(" \"").append(systemId).append("\"");
            }

            dtd.append(">");
            this.docTypeString = dtd.toString();
        } else {
            this.docTypeString = "";
        }
    }

    public void endDTD()
        throws org.xml.sax.SAXException
    {
    }

    public void startEntity(java.lang.String name)
        throws org.xml.sax.SAXException
    {
    }

    public void endEntity(java.lang.String name)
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
