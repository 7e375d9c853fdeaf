/*
 * Holds one env-entry element in memory and converts it to and from XML text. Unmarshalling
 * registers a fresh instance as the SAX content, lexical and error handler, then routes every
 * event through currentUNode: the instance reads its own id, creates a child object for the first
 * occurrence of each child element, and passes events to that child until the child gives control
 * back. Marshalling writes the XML declaration, any DOCTYPE captured from input or set by
 * setDocType, then the element tree, each child one indent level deeper. The prototype, entity
 * resolver and error handler are static, so every instance shares them.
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
import java.util.Set;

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

public class EnvEntryImpl extends DefaultHandler implements Cloneable,
                                                       Unmarshallable,
                                                       LexicalHandler, 
                                                       EnvEntry {
    private java.lang.String id;
    /**
     * Records that setId ran; only the constructor clears it.
     */
    private boolean idSet;
    private Description description;
    private EnvEntryName envEntryName;
    private EnvEntryValue envEntryValue;
    private EnvEntryType envEntryType;

    /**
     * DOCTYPE line written by marshal; when empty, marshal writes only a blank line in its place.
     */
    private String docTypeString = "";
    private String outputEncoding;
    /**
     * Set by startDTD when a document type name is seen; error and fatalError use it to reject
     * validation of documents that have no DOCTYPE.
     */
    private boolean hasDTD = false;

    /**
     * The handler that receives the next SAX event: this object, or the child currently being
     * parsed.
     */
    private Unmarshallable currentUNode;
    /**
     * The enclosing handler that endElement gives control back to; null for the root of a parse.
     */
    private Unmarshallable parentUNode;
    /**
     * Set once the opening env-entry tag has been read, so a later env-entry tag is not taken as
     * this element's own.
     */
    private boolean thisNodeHandled = false;
    /**
     * Prefix-to-URI pairs from every prefix mapping the parser reports, written back as xmlns
     * attributes on output.
     */
    private Map namespaceMappings = new HashMap();

    private boolean validate = false;

    /**
     * Static, so one resolver and one handler serve all instances and all parses, including
     * concurrent ones.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    /**
     * Template copied by newInstance when set; null means plain construction.
     */
    private static EnvEntryImpl prototype = null;

    public static void setPrototype(EnvEntryImpl prototypeEnvEntryImpl) {
        prototype = prototypeEnvEntryImpl;
    }

    /**
     * When a prototype is set, returns a shallow clone of it, so field values, including child
     * references and parse state, are shared with the prototype; only the namespace map is copied
     * so the two do not share it. Otherwise returns a new empty instance.
     */
    public static EnvEntryImpl newInstance() {
        try {
            if (prototype != null) {
                EnvEntryImpl copy = (EnvEntryImpl) prototype.clone();
                copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
                return copy;
            }
            return new EnvEntryImpl();
        } catch (CloneNotSupportedException vCNSE) {
            return null;
        }
    }
    public EnvEntryImpl() {
		idSet = false;
    }

	public Description getDescription() {
		return this.description;
	}

	public void setDescription(Description vDescription) {
		this.description = vDescription;
	}
	public EnvEntryName getEnvEntryName() {
		return this.envEntryName;
	}

	public void setEnvEntryName(EnvEntryName vEnvEntryName) {
		this.envEntryName = vEnvEntryName;
	}
	public EnvEntryValue getEnvEntryValue() {
		return this.envEntryValue;
	}

	public void setEnvEntryValue(EnvEntryValue vEnvEntryValue) {
		this.envEntryValue = vEnvEntryValue;
	}
	public EnvEntryType getEnvEntryType() {
		return this.envEntryType;
	}

	public void setEnvEntryType(EnvEntryType vEnvEntryType) {
		this.envEntryType = vEnvEntryType;
	}
	public java.lang.String getId() {
		return this.id;
	}

	public void setId(java.lang.String vId) {
		this.id = vId;
		this.idSet = true;
	}


    /**
     * Builds the DOCTYPE text through startDTD, so it also sets hasDTD; a null or empty root name
     * clears the DOCTYPE instead. The SAXException that startDTD declares is dropped.
     */
    public void setDocType(String vRootName,
                           String vPublicId,
                           String vSystemId)
    {
        try {
            startDTD(vRootName, vPublicId, vSystemId);
        } catch (SAXException e){}
    }

    public void setOutputEncoding(String vEncoding)
    {
        this.outputEncoding = vEncoding;
    }

    /**
     * The stream opened here is closed when marshal(Writer) closes the writer wrapped around it.
     */
    public void marshal(File vXmlFile) throws IOException {
        marshal(new FileOutputStream(vXmlFile));
    }
    public void marshal(OutputStream vOutputStream) throws IOException {
        // The configured encoding, or UTF-8 when none is set, is used for the bytes and for the
        // declaration; an encoding name the platform does not support raises
        // UnsupportedEncodingException, an IOException, before anything is written.
        marshal(new OutputStreamWriter(vOutputStream, outputEncoding != null ? outputEncoding : "UTF-8"));
    }
    /**
     * Writes the declaration, a blank line, the DOCTYPE line and the element tree with no indent,
     * then flushes and closes the writer, so the caller cannot write to it afterwards.
     */
    public void marshal(Writer vWriter) throws IOException {
        vWriter.write("<?xml version=\"1.0\" ");

        if (outputEncoding != null) {
            vWriter.write("encoding=\"");
            vWriter.write(outputEncoding);
            vWriter.write("\"?>\n\n");
        } else {
            vWriter.write("encoding=\"UTF-8\"?>\n\n");
        }

        vWriter.write(docTypeString);
        vWriter.write("\n");

        this.writeXMLRepresentation(vWriter, "");
        vWriter.flush();
        vWriter.close();
    }

    /**
     * Writes the element at the given indent and its children two spaces deeper, always in the
     * order description, name, value, type, whatever their order in the input; null children are
     * skipped. With indent "" and id "e1" the output starts with <env-entry id="e1"> and ends with
     * </env-entry> on its own line. Each child must be its Impl class, because it is cast before
     * writing.
     */
    protected void writeXMLRepresentation(Writer vWriter,
                                          String indent) throws IOException
    {
        vWriter.write(indent);
        vWriter.write("<env-entry");
        Set namespaceMappingSet = namespaceMappings.keySet();
        Iterator keys = namespaceMappingSet.iterator();
        while (keys.hasNext()) {
            String prefix = (String)keys.next();
            String mapping = (String)namespaceMappings.get(prefix);
            vWriter.write(" xmlns");
            // An empty or blank prefix is the default namespace and is written as a bare xmlns;
            // each declaration is followed by a newline and eight spaces of continuation indent.
            if (!prefix.trim().equals("")) {
                vWriter.write(":");
                vWriter.write(prefix);
            }
            vWriter.write("=\"");
            vWriter.write(mapping);
            vWriter.write("\"\n        ");
        }

// The id attribute is written only after setId, and only when the id is not null.
if (idSet && id != null) {
	vWriter.write(" id=\"");
	vWriter.write(escapeAttributeValue(id));
	vWriter.write("\"");
}
        vWriter.write(">");
        vWriter.write("\n");
if (description != null) {((DescriptionImpl) this.description).writeXMLRepresentation(vWriter, new StringBuffer(indent).append("  ").toString());
}
if (envEntryName != null) {((EnvEntryNameImpl) this.envEntryName).writeXMLRepresentation(vWriter, new StringBuffer(indent).append("  ").toString());
}
if (envEntryValue != null) {((EnvEntryValueImpl) this.envEntryValue).writeXMLRepresentation(vWriter, new StringBuffer(indent).append("  ").toString());
}
if (envEntryType != null) {((EnvEntryTypeImpl) this.envEntryType).writeXMLRepresentation(vWriter, new StringBuffer(indent).append("  ").toString());
}
        vWriter.write(indent);
        vWriter.write("</env-entry>\n");

    }

    /**
     * Replaces double quotes, less-than signs and ampersands with entities; every other character,
     * including greater-than and apostrophe, passes unchanged.
     */
    private String escapeAttributeValue(String vValue) {
        String escapedValue = vValue;
        // Replacing in place moves the index onto the ampersand of the inserted entity; the loop
        // then scans past it without matching again, so "a\"b" becomes "a&quot;b".
        for (int i=0;i<escapedValue.length();i++) {
            char tempChar = escapedValue.charAt(i);
            if (tempChar == '\042') { // double quote
                escapedValue = new StringBuffer(escapedValue.substring(0, i))
                    .append("&quot;")
                    .append(escapedValue.substring(i+1))
                    .toString();
            } else if (tempChar == '<') {
                escapedValue = new StringBuffer(escapedValue.substring(0, i))
                    .append("&lt;")
                    .append(escapedValue.substring(i+1))
                    .toString();
            } else if (tempChar == '&') {
                escapedValue = new StringBuffer(escapedValue.substring(0, i))
                    .append("&amp;")
                    .append(escapedValue.substring(i+1))
                    .toString();
            }
        }
        return escapedValue;
    }

    private String escapeTextValue(String vValue) {
        String escapedValue = vValue;
        // Only ampersands and angle brackets are replaced; quotes pass through, so "a<b" becomes
        // "a&lt;b" and "a&b" becomes "a&amp;b".
        for (int i=0;i<escapedValue.length();i++) {
            char tempChar = escapedValue.charAt(i);
            if (tempChar == '<') {
                escapedValue = new StringBuffer(escapedValue.substring(0, i))
                    .append("&lt;")
                    .append(escapedValue.substring(i+1))
                    .toString();
            } else if (tempChar == '>') {
                escapedValue = new StringBuffer(escapedValue.substring(0, i))
                    .append("&gt;")
                    .append(escapedValue.substring(i+1))
                    .toString();
            } else if (tempChar == '&') {
                escapedValue = new StringBuffer(escapedValue.substring(0, i))
                    .append("&amp;")
                    .append(escapedValue.substring(i+1))
                    .toString();
            }
        }
        return escapedValue;
    }

    /**
     * Applies to every later unmarshal call from any instance or thread.
     */
    public static void setEntityResolver(EntityResolver vEntityResolver) {
        entityResolver = vEntityResolver;
    }

    /**
     * Receives the warnings and errors that the root handler forwards; see error for what happens
     * when none is set.
     */
    public static void setErrorHandler(ErrorHandler vErrorHandler) {
        errorHandler = vErrorHandler;
    }

    /**
     * Each public overload wraps its source in an InputSource; the overloads without a flag parse
     * without validation.
     */
    public static EnvEntry unmarshal(File vXmlFile) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(vXmlFile)), false);
    }

    public static EnvEntry unmarshal(File vXmlFile,
                                               boolean vValidating)
        throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(vXmlFile)), vValidating);
    }

    public static EnvEntry unmarshal(InputStream vInputStream) throws IOException {
        return unmarshal(new InputSource(vInputStream), false);
    }

    public static EnvEntry unmarshal(InputStream vInputStream,
                                               boolean vValidating)
        throws IOException
    {
        return unmarshal(new InputSource(vInputStream), vValidating);
    }

    public static EnvEntry unmarshal(Reader vReader) throws IOException {
        return unmarshal(vReader, false);
    }

    public static EnvEntry unmarshal(Reader vReader,
                                               boolean vValidating)
        throws IOException
    {
        return unmarshal(new InputSource(vReader), vValidating);
    }

    /**
     * Creates the root object and makes it the current node with no parent, so it receives events
     * itself. The parser class comes from the org.xml.sax.driver system property, with the Xerces
     * parser as the default. A load or parse failure becomes an IOException that keeps only the
     * message. Returns the filled root.
     */
    private static EnvEntry unmarshal(InputSource inputSource,
                                               boolean vValidating)
        throws IOException
    {
        XMLReader parser;
        EnvEntryImpl root = newInstance();
        root.setValidating(vValidating);
        root.setCurrentUNode(root);
        root.setParentUNode(null);

        try {
        final String defaultXmlParser =
            "org.apache.xerces.parsers.SAXParser";
        final String xmlParserName =
            System.getProperty("org.xml.sax.driver",
                               defaultXmlParser);
        	    	parser = XMLReaderFactory.createXMLReader(xmlParserName);

            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            parser.setErrorHandler(root);
            // Lexical events are needed so that startDTD records the DOCTYPE and sets hasDTD,
            // which error checks when validating.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", root);
            parser.setContentHandler(root);
        } catch (SAXException e) {
            throw new IOException("Could not load XML parser: " + e.getMessage());
        }
        try {
            parser.setFeature("http://xml.org/sax/features/validation", vValidating);
            // With namespaces on and prefixes off, startElement receives local names, and prefix
            // mappings arrive through startPrefixMapping.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // Do not expand external general entities; a parser lacking the feature is not used
            try {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (SAXException e) { throw e; }

            parser.parse(inputSource);
        } catch (SAXException e) {
            throw new IOException("Error parsing XML document: " + e.getMessage());
        }
        return (EnvEntry) root;
    }

    public Unmarshallable getParentUNode() {
        return parentUNode;
    }

    public void setParentUNode(Unmarshallable vParentUNode) {
        parentUNode = vParentUNode;
    }

    public Unmarshallable getCurrentUNode() {
        return currentUNode;
    }

    public void setCurrentUNode(Unmarshallable vCurrentUNode) {
        currentUNode = vCurrentUNode;
    }

    public void setValidating(boolean vValidating) {
        validate = vValidating;
    }

    public void startDocument() throws SAXException{}

    public void setDocumentLocator(Locator vLocator) {}

    public void startPrefixMapping(String vPrefix, String vUri) throws SAXException
    {
        // A prefix declared again overwrites its earlier URI; mappings from nested elements are
        // kept here too.
        namespaceMappings.put(vPrefix, vUri);
    }

    public void startElement(String vUri,
                             String vLocalName,
                             String vFullName,
                             Attributes vAttributes) throws SAXException
{
    // Events go to the active child until it hands control back, so the child's tags never reach
    // the branches below.
    ContentHandler contentHandler = getCurrentUNode();
    if (contentHandler != this) {
        contentHandler.startElement(vUri, vLocalName, vFullName, vAttributes);
        return;
    }
    // The first env-entry tag is this element itself; only its id attribute is read and any other
    // attributes are ignored.
    if (vLocalName.equals("env-entry") && !thisNodeHandled) {
        int attributeCount = vAttributes.getLength();
        for (int i=0;i<attributeCount;i++) {
            String attrName = vAttributes.getLocalName(i);
            String attrValue = vAttributes.getValue(i);
            if (attrName.equals("id")) {
                setId(attrValue);
            }
        }
        thisNodeHandled = true;
        return;
    }


    //
    // This code is only used when unmarshalling
    //
    if (vLocalName.equals("description") && description == null) {
        // Only the first description is taken; a second one finds the field already set and falls
        // through, and its tag and text are dropped because this object stays current. The new
        // child becomes current and gets the same start event, so it reads its own opening tag; it
        // is expected to restore this object as current when it closes, as endElement below does
        // for its parent.
        DescriptionImpl descriptionImpl = DescriptionImpl.newInstance();
        descriptionImpl.setParentUNode(getCurrentUNode());
        descriptionImpl.setCurrentUNode(descriptionImpl);
        setCurrentUNode(descriptionImpl);
        descriptionImpl.startElement(vUri, vLocalName, vFullName, vAttributes);
        description = (Description) descriptionImpl;
        return;
    }

    //
    // This code is only used when unmarshalling
    //
    if (vLocalName.equals("env-entry-name") && envEntryName == null) {
        // Same hand-off as for description, for the first env-entry-name only.
        EnvEntryNameImpl envEntryNameImpl = EnvEntryNameImpl.newInstance();
        envEntryNameImpl.setParentUNode(getCurrentUNode());
        envEntryNameImpl.setCurrentUNode(envEntryNameImpl);
        setCurrentUNode(envEntryNameImpl);
        envEntryNameImpl.startElement(vUri, vLocalName, vFullName, vAttributes);
        envEntryName = (EnvEntryName) envEntryNameImpl;
        return;
    }

    //
    // This code is only used when unmarshalling
    //
    if (vLocalName.equals("env-entry-value") && envEntryValue == null) {
        // Same hand-off, for the first env-entry-value only.
        EnvEntryValueImpl envEntryValueImpl = EnvEntryValueImpl.newInstance();
        envEntryValueImpl.setParentUNode(getCurrentUNode());
        envEntryValueImpl.setCurrentUNode(envEntryValueImpl);
        setCurrentUNode(envEntryValueImpl);
        envEntryValueImpl.startElement(vUri, vLocalName, vFullName, vAttributes);
        envEntryValue = (EnvEntryValue) envEntryValueImpl;
        return;
    }

    //
    // This code is only used when unmarshalling
    //
    if (vLocalName.equals("env-entry-type") && envEntryType == null) {
        // Same hand-off, for the first env-entry-type only.
        EnvEntryTypeImpl envEntryTypeImpl = EnvEntryTypeImpl.newInstance();
        envEntryTypeImpl.setParentUNode(getCurrentUNode());
        envEntryTypeImpl.setCurrentUNode(envEntryTypeImpl);
        setCurrentUNode(envEntryTypeImpl);
        envEntryTypeImpl.startElement(vUri, vLocalName, vFullName, vAttributes);
        envEntryType = (EnvEntryType) envEntryTypeImpl;
        return;
    }

}

    public void endElement(String vUri,
                           String vLocalName,
                           String vFullName) throws SAXException
{
    ContentHandler contentHandler = getCurrentUNode();
    if (contentHandler != this) {
        contentHandler.endElement(vUri, vLocalName, vFullName);
        return;
    }
    // Reached for tags that close while this object is current, normally its own closing tag;
    // control returns to the parent, and at the root of a parse there is no parent, so nothing
    // changes.
    Unmarshallable parentUNode = getCurrentUNode().getParentUNode();
    if (parentUNode != null) {
        parentUNode.setCurrentUNode(parentUNode);
    }
}

    public void characters(char[] vCharacters,
                           int vStart,
                           int vLens) throws SAXException
{
    ContentHandler contentHandler = getCurrentUNode();
    if (contentHandler != this) {
        contentHandler.characters(vCharacters, vStart, vLens);
        return;
    }
    // Text directly inside env-entry is thrown away; only the child elements carry
    // values.
}

    /**
     * Comments in the input are dropped and are not written back by marshal.
     */
    public void comment(char[] vCharacters,
                        int vStart,
                        int vLens) throws SAXException {}

    public void warning(SAXParseException vException) throws SAXException {
        if (errorHandler != null) {
            errorHandler.warning(vException);
        }
    }
    /**
     * A validating parse of a document without a DOCTYPE fails on its first error with the fixed
     * message below, whether or not a handler is registered.
     */
    public void error(SAXParseException vException) throws SAXException {
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        // With no registered error handler, warnings, and recoverable errors when not validating,
        // are ignored and parsing continues.
        if (errorHandler != null) {
            errorHandler.error(vException);
        } else if (validate) {
            throw vException;
        }
    }
    /**
     * With no handler registered, this returns without throwing; whether parsing then stops
     * depends on the parser.
     */
    public void fatalError(SAXParseException vException) throws SAXException {
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) {
            errorHandler.fatalError(vException);
        }
    }

    /**
     * Called by the parser for a DOCTYPE and by setDocType. Name web-app, public id P and system
     * id S give <!DOCTYPE web-app PUBLIC "P" "S">; with only S the result is <!DOCTYPE web-app
     * SYSTEM "S">; with neither, just <!DOCTYPE web-app>. A null or empty name clears the text but
     * leaves hasDTD unchanged.
     */
    public void startDTD(String vName,
                         String vPublicId,
                         String vSystemId) throws SAXException
    {
        if (vName == null || vName.equals("")) {
            docTypeString = "";
            return;
        }
        hasDTD = true;
        StringBuffer sb = new StringBuffer();
        boolean usingPublic = false;
        sb.append("<!DOCTYPE ").append(vName);
        if ((vPublicId != null && !vPublicId.equals(""))) {
            sb.append(" PUBLIC \"").append(vPublicId).append("\"");
            usingPublic = true;
        }
        if (vSystemId != null && !vSystemId.equals("")) {
            if (!usingPublic) {
                sb.append(" SYSTEM");
            }
            sb.append(" \"").append(vSystemId).append("\"");
        }
        sb.append(">");
        docTypeString = sb.toString();
    }
    /**
     * The remaining lexical events carry nothing this element keeps; CDATA content still arrives
     * through characters.
     */
    public void endDTD() throws SAXException {}
    public void startEntity(String vName) throws SAXException {}
    public void endEntity(String vName) throws SAXException {}
    public void startCDATA() throws SAXException {}
    public void endCDATA() throws SAXException {}
}
