/*
 * Maps a resource-env-ref XML element to an object that holds an optional id and three optional
 * child objects, and converts in both directions. The static unmarshal overloads set up a SAX
 * parser with a new instance as its content, lexical and error handler. startElement creates each
 * child and makes it the current node so that later events reach it, and endElement hands control
 * back to a parent. marshal writes an XML declaration, the DOCTYPE captured by startDTD or
 * setDocType, the recorded namespace declarations and each non-null child. newInstance clones a
 * settable prototype, and the static entity resolver and error handler serve every parse.
 */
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

public class ResourceEnvRefImpl extends DefaultHandler
    implements Cloneable, Unmarshallable, LexicalHandler,
    ResourceEnvRef
{
    /**
     * The child holders stay null until they are set or parsed. A null child is left out when
     * marshalling, and a non-null one stops a second element of the same name from being taken
     * during parsing.
     */
    private Description description;

    private ResourceEnvRefName resourceEnvRefName;

    private ResourceEnvRefType resourceEnvRefType;

    private String id;

    /**
     * Starts false in the constructor and is never cleared once setId has run, even if setId is
     * given null.
     */
    private boolean idSet;

    /**
     * Full DOCTYPE declaration text that marshal writes after the XML declaration; it is empty
     * unless startDTD received a non-empty name.
     */
    private String docTypeString;

    /**
     * Null means UTF-8, both for the stream writer and for the encoding named in the XML
     * declaration.
     */
    private String outputEncoding;

    /**
     * The node that receives SAX events during parsing: this object while its own content is being
     * read, or a child whose element is open.
     */
    private Unmarshallable currentUNode;

    /**
     * The node whose current-node slot is restored when this element ends; it is null for the
     * top-level object that unmarshal returns.
     */
    private Unmarshallable parentUNode;

    /**
     * Set by the first resource-env-ref start tag so that attributes are read only once; later
     * tags of that name are ignored.
     */
    private boolean thisNodeHandled = false;

    /**
     * Set by startDTD when a DOCTYPE name is present; error and fatalError use it to reject a
     * validating parse of input that has no DOCTYPE.
     */
    private boolean hasDTD;

    /**
     * Copied from the unmarshal flag; it makes recoverable errors throw when no static error
     * handler is installed.
     */
    private boolean validate;

    /**
     * Prefix-to-URI pairs from startPrefixMapping, written back as xmlns declarations on the start
     * tag; an empty prefix stands for the default namespace.
     */
    private Map namespaceMappings;

    /**
     * Static, so one resolver applies to every later parse in the JVM until it is replaced.
     */
    private static EntityResolver entityResolver;

    /**
     * Also static; it receives the warnings and errors forwarded by every instance.
     */
    private static ErrorHandler errorHandler;

    /**
     * When non-null, newInstance returns clones of this object instead of empty instances.
     */
    private static ResourceEnvRefImpl prototype = null;

    /**
     * Sets the prototype cloned by <code>newInstance()</code>.
     *
     * @param newPrototype
     */
    public static void setPrototype(ResourceEnvRefImpl newPrototype)
    {
        // Affects only instances created afterwards; the prototype's state, including any
        // children, becomes the starting state of each clone.
        prototype = newPrototype;
    }

    /**
     * Creates a new instance of <code>ResourceEnvRef</code>.
     *
     * @return Newly created instance
     */
    public static ResourceEnvRefImpl newInstance()
    {
        try
        {
            // Without a prototype, each call yields an empty instance built by the constructor.
            if (prototype == null) {
                return new ResourceEnvRefImpl();
            }
            // Object.clone copies fields one by one, so the clone shares the prototype's child
            // objects.
            ResourceEnvRefImpl copy = (ResourceEnvRefImpl) prototype.clone();
            // The map is replaced so that prefixes recorded while parsing into the copy do not
            // leak into the prototype or into other copies.
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException cloneNotSupported)
        {
            // A clone failure is reported as a null result rather than as an exception.
            return null;
        }
    }

    /**
     * Creates a new instance of <code>ResourceEnvRef</code>.
     */
    public ResourceEnvRefImpl()
    {
        // Constructor defaults: no id written, no DOCTYPE and no validation. The namespace map
        // starts empty, so writeXMLRepresentation can iterate it without a null check.
        this.idSet = false;
        this.docTypeString = "";
        this.hasDTD = false;
        this.validate = false;
        this.namespaceMappings = new HashMap();
    }

    /**
     * Method getDescription.
     *
     * @return Description
     */
    public Description getDescription()
    {
        return description;
    }

    /**
     * Method setDescription.
     *
     * @param newDescription
     */
    public void setDescription(Description newDescription)
    {
        description = newDescription;
    }

    /**
     * Method getResourceEnvRefName.
     *
     * @return ResourceEnvRefName
     */
    public ResourceEnvRefName getResourceEnvRefName()
    {
        return resourceEnvRefName;
    }

    /**
     * Method setResourceEnvRefName.
     *
     * @param newResourceEnvRefName
     */
    public void setResourceEnvRefName(
            ResourceEnvRefName newResourceEnvRefName)
    {
        resourceEnvRefName = newResourceEnvRefName;
    }

    /**
     * Method getResourceEnvRefType.
     *
     * @return ResourceEnvRefType
     */
    public ResourceEnvRefType getResourceEnvRefType()
    {
        return resourceEnvRefType;
    }

    /**
     * Method setResourceEnvRefType.
     *
     * @param newResourceEnvRefType
     */
    public void setResourceEnvRefType(
            ResourceEnvRefType newResourceEnvRefType)
    {
        resourceEnvRefType = newResourceEnvRefType;
    }

    /**
     * Method getId.
     *
     * @return String
     */
    public String getId()
    {
        return id;
    }

    /**
     * Method setId.
     *
     * @param newId
     */
    public void setId(String newId)
    {
        id = newId;
        // The id attribute is written only after setId, and only when the id is not null.
        idSet = true;
    }

    /**
     * Set the DOCTYPE associated with this XML file.
     *
     * @param docTypeName
     * @param publicId
     * @param systemId
     */
    public void setDocType(String docTypeName,
            String publicId,
            String systemId)
    {
        try
        {
            // startDTD builds and stores the DOCTYPE text that marshal uses and sets hasDTD; a
            // null or empty name clears the text. A SAXException is swallowed here, and the
            // startDTD shown never throws one.
            startDTD(docTypeName, publicId, systemId);
        } catch (SAXException e)
        {}
    }

    /**
     * Set the output encoding to use for this XML file
     *
     * @param encoding
     */
    public void setOutputEncoding(String encoding)
    {
        // Takes effect on the next marshal call; the name must be one the JVM's charset support
        // knows, or marshal(OutputStream) fails.
        outputEncoding = encoding;
    }

    /**
     * Method marshal.
     *
     * @param file
     * @throws IOException
     */
    public void marshal(File file) throws IOException
    {
        // The bytes are written in the encoding that the XML declaration names.
        marshal(new FileOutputStream(file));
    }

    /**
     * Method marshal.
     *
     * @param output
     * @throws IOException
     */
    public void marshal(OutputStream output) throws IOException
    {
        // An unknown encoding name makes OutputStreamWriter throw UnsupportedEncodingException,
        // which is an IOException.
        marshal(new OutputStreamWriter(output,
                (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    /**
     * Method marshal.
     *
     * @param writer
     * @throws IOException
     */
    public void marshal(Writer writer) throws IOException
    {
        // Writes, in order: the XML declaration with the chosen encoding, a blank line, the
        // DOCTYPE line (just a newline when none was set), and the element tree at indent zero.
        writer.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null)
        {
            writer.write("encoding=\"");
            writer.write(outputEncoding);
            writer.write("\"?>\n\n");
        } else
        {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }
        writer.write(docTypeString);
        writer.write("\n");
        writeXMLRepresentation(writer, "");
        // The writer is closed after flushing, so a caller cannot append more output to it; for
        // the File and OutputStream overloads this also closes the underlying stream.
        writer.flush();
        writer.close();
    }

    /**
     * Method writeXMLRepresentation.
     *
     * @param writer
     * @param indent
     * @throws IOException
     */
    protected void writeXMLRepresentation(Writer writer, String indent)
        throws IOException
    {
        // Writes the start tag, then each non-null child two spaces deeper than the given indent,
        // then the end tag at the given indent; nested objects receive the deeper indent in the
        // same way.
        writer.write(indent);
        writer.write("<resource-env-ref");
        // HashMap iteration order is not fixed, so the namespace declarations may come out in any
        // order.
        Iterator namespaces = namespaceMappings.keySet().iterator();
        String thisNS;
        String url;
        while (namespaces.hasNext())
        {
            thisNS = (String) namespaces.next();
            url = (String) namespaceMappings.get(thisNS);
            writer.write(" xmlns");
            // A blank prefix yields a plain default declaration; for example, prefix p with URI u
            // yields xmlns:p="u", and an empty prefix yields xmlns="u".
            if (!thisNS.trim().equals(""))
            {
                writer.write(":");
                writer.write(thisNS);
            }
            writer.write("=\"");
            writer.write(url);
            // Each declaration ends with a newline and eight spaces, so the next attribute starts
            // on a continuation line.
            writer.write("\"\n        ");
        }
        if (idSet && id != null)
        {
            writer.write(" id=\"");
            // The id goes through escapeAttributeValue, so a double quote in it cannot close the
            // attribute early.
            writer.write(escapeAttributeValue(id));
            writer.write("\"");
        }
        writer.write(">");
        writer.write("\n");
        // Children are written in the fixed order description, name, type, whatever order they
        // were parsed in. The casts require each child to be the matching Impl class.
        if (description != null)
        {
            ((DescriptionImpl) description).writeXMLRepresentation(writer,
                    new StringBuffer(indent).append("  ")
                            .toString());
        }
        if (resourceEnvRefName != null)
        {
            ((ResourceEnvRefNameImpl) resourceEnvRefName).
                    writeXMLRepresentation(writer,
                            new StringBuffer(indent)
                                    .append("  ")
                                    .toString());
        }
        if (resourceEnvRefType != null)
        {
            ((ResourceEnvRefTypeImpl) resourceEnvRefType).
                    writeXMLRepresentation(writer,
                            new StringBuffer(indent)
                                    .append("  ")
                                    .toString());
        }
        writer.write(indent);
        writer.write("</resource-env-ref>\n");
    }

    /**
     * Method escapeAttributeValue.
     *
     * @param input
     * @return String
     */
    private String escapeAttributeValue(String input)
    {
        // Only double quotes, ampersands and less-than signs are replaced; for example a"b becomes
        // a&quot;b.
        String buffer = input;
        // Each match rebuilds the string with the entity in its place, and i moves on into the
        // entity's own letters, which are not special. For example, a&b becomes a&amp;b at i=1,
        // and the scan then passes over amp; unchanged.
        for (int i = 0; i < buffer.length(); i++)
        {
            if (buffer.charAt(i) == '"')
            {
                buffer = new StringBuffer().append(buffer.substring(0,
                        i)).append("&quot;").append(buffer.substring(i
                        + 1)).toString();
            } else if (buffer.charAt(i) == '<')
            {
                buffer = new StringBuffer().append(buffer.substring(0,
                        i)).append("&lt;").append(buffer.substring(i
                        + 1)).toString();
            } else if (buffer.charAt(i) == '&')
            {
                buffer = new StringBuffer().append(buffer.substring(0,
                        i)).append("&amp;").append(buffer.substring(i
                        + 1)).toString();
            }
        }
        return buffer;
    }

    private String escapeTextValue(String input)
    {
        char ch;
        String buffer = input;
        // The loop index continues past each inserted entity, so the characters of &lt; or &gt;
        // are not scanned again.
        for (int i = 0; i < buffer.length(); i++)
        {
            ch = buffer.charAt(i);
            if (ch == '<')
            {
                buffer = new StringBuffer().append(buffer.substring(0,
                        i)).append("&lt;").append(buffer.substring(i
                        + 1)).toString();
            } else if (ch == '>')
            {
                buffer = new StringBuffer().append(buffer.substring(0,
                        i)).append("&gt;").append(buffer.substring(i
                        + 1)).toString();
            } else if (ch == '&')
            {
                buffer = new StringBuffer().append(buffer.substring(0,
                        i)).append("&amp;").append(buffer.substring(i
                        + 1)).toString();
            }
        }
        return buffer;
    }

    /**
     * Method setEntityResolver.
     *
     * @param newEntityResolver
     */
    public static void setEntityResolver(EntityResolver newEntityResolver)
    {
        // Takes effect on later unmarshal calls; while it is null, the parser's default entity
        // resolution is used.
        entityResolver = newEntityResolver;
    }

    /**
     * Method setErrorHandler.
     *
     * @param newErrorHandler
     */
    public static void setErrorHandler(ErrorHandler newErrorHandler)
    {
        // With no handler set, warnings are dropped and recoverable errors are thrown only during
        // validating parses.
        errorHandler = newErrorHandler;
    }

    /**
     * Method unmarshal.
     *
     * @param file
     * @return ResourceEnvRef
     * @throws IOException
     */
    public static ResourceEnvRef unmarshal(File file) throws IOException
    {
        // Each public overload funnels into the private InputSource variant, with validation off
        // unless the flag requests it.
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /**
     * Method unmarshal.
     *
     * @param file
     * @param setValidating
     * @return ResourceEnvRef
     * @throws IOException
     */
    public static ResourceEnvRef unmarshal(File file, boolean setValidating)
        throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), setValidating);
    }

    /**
     * Method unmarshal.
     *
     * @param input
     * @return ResourceEnvRef
     * @throws IOException
     */
    public static ResourceEnvRef unmarshal(InputStream input)
        throws IOException
    {
        return unmarshal(new InputSource(input), false);
    }

    /**
     * Method unmarshal.
     *
     * @param input
     * @param setValidating
     * @return ResourceEnvRef
     * @throws IOException
     */
    public static ResourceEnvRef unmarshal(InputStream input,
            boolean setValidating)
        throws IOException
    {
        return unmarshal(new InputSource(input), setValidating);
    }

    /**
     * Method unmarshal.
     *
     * @param reader
     * @return ResourceEnvRef
     * @throws IOException
     */
    public static ResourceEnvRef unmarshal(Reader reader) throws IOException
    {
        return unmarshal(reader, false);
    }

    /**
     * Method unmarshal.
     *
     * @param reader
     * @param setValidating
     * @return ResourceEnvRef
     * @throws IOException
     */
    public static ResourceEnvRef unmarshal(Reader reader, boolean setValidating)
        throws IOException
    {
        return unmarshal(new InputSource(reader), setValidating);
    }

    private static ResourceEnvRef unmarshal(InputSource readerInputSource, boolean setValidating)
        throws IOException
    {
        // The new or cloned instance becomes the root: it is its own current node and has no
        // parent, so its endElement for the root tag restores nothing.
        ResourceEnvRefImpl topU = newInstance();
        topU.setValidating(setValidating);
        topU.setCurrentUNode(topU);
        topU.setParentUNode(null);
        XMLReader reader2 = null;
        // The SAX driver class can be chosen through the org.xml.sax.driver system property;
        // otherwise the Xerces parser is loaded by name, and a failure to load it becomes an
        // IOException.
        String parserClassName = System.getProperty("org.xml.sax.driver",
                "org.apache.xerces.parsers.SAXParser");
        try
        {
            reader2 = XMLReaderFactory.createXMLReader(parserClassName);
            if (entityResolver != null)
            {
                reader2.setEntityResolver(entityResolver);
            }
            // The instance itself is the error handler; it forwards to the static errorHandler and
            // adds the DTD check for validating parses.
            reader2.setErrorHandler(topU);
            // Registers the instance for DTD and comment callbacks, which is how startDTD records
            // the input's DOCTYPE and sets hasDTD.
            reader2.setProperty("http://xml.org/sax/properties/lexical-handler",
                    (LexicalHandler) topU);
            reader2.setContentHandler(topU);
        } catch (SAXException error)
        {
            throw new IOException(new StringBuffer().append("Could not load XML parser: ").append(error.getMessage())
                    .toString());
        }
        try
        {
            // A parser that does not recognise or support one of these features throws a
            // SAXException, which is reported as a parsing IOException before any input is read.
            reader2.setFeature("http://xml.org/sax/features/validation",
                    setValidating);
            // Namespace processing must be on so that startElement gets local names and
            // startPrefixMapping is called; namespace-prefixes off keeps xmlns attributes out of
            // the attribute lists.
            reader2.setFeature("http://xml.org/sax/features/namespaces", true);
            reader2.setFeature("http://xml.org/sax/features/namespace-prefixes",
                    false);
            // External general entities are not expanded
            reader2.setFeature("http://xml.org/sax/features/external-general-entities",
                    false);
            reader2.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // This parser-specific feature stops a non-validating parse from fetching the DTD that
            // the DOCTYPE names.
            reader2.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Events flow into topU's startElement, characters and endElement, which build the
            // child objects; parse errors surface as an IOException that carries the SAX message.
            reader2.parse(readerInputSource);
        } catch (SAXException error)
        {
            throw new IOException(new StringBuffer().append("Error parsing XML document: ").append(error.getMessage())
                    .toString());
        }
        // Returned even when the input lacked some elements; the matching getters then return
        // null.
        return topU;
    }

    /**
     * Method getParentUNode.
     *
     * @return Unmarshallable
     */
    public Unmarshallable getParentUNode()
    {
        return parentUNode;
    }

    /**
     * Method setParentUNode.
     *
     * @param newParentUNode
     */
    public void setParentUNode(Unmarshallable newParentUNode)
    {
        parentUNode = newParentUNode;
    }

    /**
     * Method getCurrentUNode.
     *
     * @return Unmarshallable
     */
    public Unmarshallable getCurrentUNode()
    {
        return currentUNode;
    }

    /**
     * Method setCurrentUNode.
     *
     * @param newCurrentUNode
     */
    public void setCurrentUNode(Unmarshallable newCurrentUNode)
    {
        currentUNode = newCurrentUNode;
    }

    /**
     * Method setValidating.
     *
     * @param setValidating
     */
    public void setValidating(boolean setValidating)
    {
        // Read only by error and fatalError during parsing.
        validate = setValidating;
    }

    /**
     * Method startDocument.
     *
     * @throws SAXException
     */
    public void startDocument() throws SAXException
    {}

    /**
     * Method setDocumentLocator.
     *
     * @param locator
     */
    public void setDocumentLocator(Locator locator)
    {}

    /**
     * Method startPrefixMapping.
     *
     * @param prefix
     * @param uri
     * @throws SAXException
     */
    public void startPrefixMapping(String prefix, String uri)
        throws SAXException
    {
        // Prefix mappings are not delegated to the current node, so every prefix declared in the
        // input is stored on the parser's handler and written on its start tag; a repeated prefix
        // keeps the last URI.
        namespaceMappings.put(prefix, uri);
    }

    /**
     * Method startElement.
     *
     * @param namespaceURI
     * @param localName
     * @param rawName
     * @param atts
     * @throws SAXException
     */
    public void startElement(String namespaceURI, String localName,
            String rawName, Attributes atts)
        throws SAXException
    {
        ContentHandler child = null;
        // While a child is open it is the current node, so the event goes straight to it and
        // nothing else happens here.
        ContentHandler currentU = getCurrentUNode();
        if (currentU != this)
        {
            currentU.startElement(namespaceURI, localName, rawName, atts);
            return;
        }
        // The first resource-env-ref tag is this object's own; only its id attribute is kept, and
        // any other attributes are ignored.
        if (localName.equals("resource-env-ref") && !thisNodeHandled)
        {
            String attrName, value;
            int numAttributes = atts.getLength();
            for (int i = 0; i < numAttributes; i++)
            {
                attrName = atts.getLocalName(i);
                value = atts.getValue(i);
                if (attrName.equals("id"))
                {
                    setId(value);
                }
            }
            thisNodeHandled = true;
            return;
        } else if (localName.equals("description") && description == null)
        {
            // A child object is created, linked to this object as its parent, made the current
            // node so later events reach it, and given the start tag so it can read its own
            // attributes. A second description element does not match and has no effect.
            child = DescriptionImpl.newInstance();
            ((DescriptionImpl) child).setParentUNode(getCurrentUNode());
            ((DescriptionImpl) child).setCurrentUNode((Unmarshallable) child);
            setCurrentUNode((Unmarshallable) child);
            ((DescriptionImpl) child).startElement(namespaceURI, localName,
                    rawName, atts);
            description = (DescriptionImpl) child;
            return;
        } else if (localName.equals("resource-env-ref-name")
                && resourceEnvRefName == null)
        {
            // Same hand-off as for description; a second resource-env-ref-name element is ignored.
            child = ResourceEnvRefNameImpl.newInstance();
            ((ResourceEnvRefNameImpl) child).setParentUNode(getCurrentUNode());
            ((ResourceEnvRefNameImpl) child).setCurrentUNode((Unmarshallable) child);
            setCurrentUNode((Unmarshallable) child);
            ((ResourceEnvRefNameImpl) child).startElement(namespaceURI,
                    localName, rawName, atts);
            resourceEnvRefName = (ResourceEnvRefNameImpl) child;
            return;
        } else if (localName.equals("resource-env-ref-type")
                && resourceEnvRefType == null)
        {
            // Same hand-off again; unknown elements match no branch, and their text is discarded
            // by characters.
            child = ResourceEnvRefTypeImpl.newInstance();
            ((ResourceEnvRefTypeImpl) child).setParentUNode(getCurrentUNode());
            ((ResourceEnvRefTypeImpl) child).setCurrentUNode((Unmarshallable) child);
            setCurrentUNode((Unmarshallable) child);
            ((ResourceEnvRefTypeImpl) child).startElement(namespaceURI,
                    localName, rawName, atts);
            resourceEnvRefType = (ResourceEnvRefTypeImpl) child;
            return;
        }
    }

    /**
     * Method endElement.
     *
     * @param namespaceURI
     * @param localName
     * @param rawName
     * @throws SAXException
     */
    public void endElement(String namespaceURI, String localName,
            String rawName)
        throws SAXException
    {
        ContentHandler currentU = getCurrentUNode();
        if (currentU != this)
        {
            currentU.endElement(namespaceURI, localName, rawName);
            return;
        }
        // Reached only while this object is current, that is, on its own end tag. Handing control
        // back lets the parent receive events again; for the unmarshal root the parent is null, so
        // nothing changes.
        Unmarshallable parent = getCurrentUNode().getParentUNode();
        if (parent != null)
        {
            parent.setCurrentUNode(parent);
        }
    }

    /**
     * Method characters.
     *
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        ContentHandler currentU = getCurrentUNode();
        if (currentU != this)
        {
            currentU.characters(ch, start, length);
            return;
        }
        // Text directly inside resource-env-ref is discarded.
    }

    /**
     * Method comment.
     *
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    public void comment(char[] ch, int start, int length) throws SAXException
    {}

    /**
     * Method warning.
     *
     * @param exception
     * @throws SAXException
     */
    public void warning(SAXParseException exception) throws SAXException
    {
        // A warning never stops the parse here; with no handler set, it is dropped.
        if (errorHandler != null)
        {
            errorHandler.warning(exception);
        }
    }

    /**
     * Method error.
     *
     * @param exception
     * @throws SAXException
     */
    public void error(SAXParseException exception) throws SAXException
    {
        // With validation on, any recoverable error in input that had no DOCTYPE is replaced by
        // this fixed message; hasDTD is known by then because startDTD runs before the root
        // element.
        if (this.validate)
        {
            if (!hasDTD)
            {
                throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
            }
        }
        // Otherwise the error goes to the static handler if one is set; with none, it is thrown
        // only for validating parses and ignored for others.
        if (errorHandler != null)
        {
            errorHandler.error(exception);
        }
        else if (this.validate)
        {
            throw exception;
        }
    }

    /**
     * Method fatalError.
     *
     * @param exception
     * @throws SAXException
     */
    public void fatalError(SAXParseException exception) throws SAXException
    {
        // Same DTD check as in error; after it the exception is only forwarded, and a normal
        // return leaves the parser to decide whether to stop.
        if (this.validate)
        {
            if (!hasDTD)
            {
                throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
            }
        }
        if (errorHandler != null)
        {
            errorHandler.fatalError(exception);
        }
    }

    /**
     * Method startDTD.
     *
     * @param name
     * @param publicId
     * @param systemId
     * @throws SAXException
     */
    public void startDTD(String name, String publicId, String systemId)
        throws SAXException
    {
        // For example, name root, publicId pub and systemId sys give <!DOCTYPE root PUBLIC "pub"
        // "sys">. With no public id this becomes <!DOCTYPE root SYSTEM "sys">, and with neither id
        // just <!DOCTYPE root>.
        if ((name != null) && !name.equals(""))
        {
            hasDTD = true;
            StringBuffer docType = new StringBuffer();
            boolean hasPublicID = false;
            docType.append("<!DOCTYPE ").append(name);
            if ((publicId != null) && !publicId.equals(""))
            {
                docType.append(" PUBLIC \"").append(publicId).append("\"");
                hasPublicID = true;
            }
            if ((systemId != null) && !systemId.equals(""))
            {
                if (!hasPublicID)
                {
                    docType.append(" SYSTEM");
                }
                docType.append(" \"").append(systemId).append("\"");
            }
            docType.append(">");
            docTypeString = docType.toString();
        } else
        {
            // A null or empty name clears any earlier DOCTYPE text but leaves hasDTD as it was.
            docTypeString = "";
        }
    }

    /**
     * Method endDTD.
     *
     * @throws SAXException
     */
    public void endDTD() throws SAXException
    {}

    /**
     * Method startEntity.
     *
     * @param name
     * @throws SAXException
     */
    public void startEntity(String name) throws SAXException
    {}

    /**
     * Method endEntity.
     *
     * @param name
     * @throws SAXException
     */
    public void endEntity(String name) throws SAXException
    {}

    /**
     * Method startCDATA.
     *
     * @throws SAXException
     */
    public void startCDATA() throws SAXException
    {}

    /**
     * Method endCDATA.
     *
     * @throws SAXException
     */
    public void endCDATA() throws SAXException
    {}
}
