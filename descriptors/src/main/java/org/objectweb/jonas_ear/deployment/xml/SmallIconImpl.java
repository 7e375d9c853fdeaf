/*
 * Holds one small-icon element's text value and optional id attribute, reads them from XML through
 * SAX callbacks and writes them back out as XML text. Each static unmarshal overload builds a node
 * through newInstance, makes that node its own content, error and lexical handler, and runs a
 * parser over the input. During the parse, startElement picks up the id, characters collects the
 * text, endElement trims it and hands control back to any parent node, and startDTD records the
 * DOCTYPE. marshal writes a prolog, that DOCTYPE and then writeXMLRepresentation, which repeats
 * the namespace prefixes collected while parsing.
 */
package org.objectweb.jonas_ear.deployment.xml;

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

public class SmallIconImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, SmallIcon {

    private String value;
    /**
     * Set by setId but never read; idSet and a non-null id decide whether id is
     * written.
     */
    private boolean valueSet = false;

    private String id;
    /**
     * Only setId sets this, including when startElement finds an id attribute;
     * writeXMLRepresentation writes id only when this is true and id is non-null.
     */
    private boolean idSet = false;

    /**
     * Stays empty until startDTD gets a non-empty name, either from the parsed document or from
     * setDocType; marshal writes it verbatim after the prolog.
     */
    private String docTypeString = "";
    /**
     * Null means UTF-8, both for the stream writer and for the encoding named in the prolog.
     */
    private String outputEncoding;
    /**
     * When currentUNode is another node, SAX events are passed on to it; when it is this node,
     * they are handled here. parentUNode is the node that endElement hands control back to.
     */
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    /**
     * Makes sure only the first small-icon start tag seen by this node reads attributes.
     */
    private boolean thisNodeHandled = false;
    /**
     * Set only by startDTD with a non-empty name; error and fatalError use it to reject validating
     * parses of documents that have no DOCTYPE.
     */
    private boolean hasDTD = false;
    private boolean validate = false;
    /**
     * Maps prefix alias to namespace URI; filled by startPrefixMapping during parsing and written
     * back by writeXMLRepresentation.
     */
    private Map namespaceMappings = new HashMap();
    /**
     * These three static fields are shared by every instance and by every later unmarshal call.
     */
    private static EntityResolver entityResolver = null;
    private static ErrorHandler errorHandler = null;
    private static SmallIconImpl prototype = null;


    public static void setPrototype(final SmallIconImpl prototype) {
            SmallIconImpl.prototype = prototype;
    }


    /**
     * With a prototype set, clone copies its fields shallowly, so namespaceMappings then gets its
     * own map; otherwise prefixes seen while parsing the copy would be added to the prototype.
     * Object.clone does not throw here because the class implements Cloneable.
     */
    public static SmallIconImpl newInstance() {
            try {
                    if (prototype == null) {
                        return new SmallIconImpl();
                    }
                    SmallIconImpl copy = (SmallIconImpl) prototype.clone();
                    copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
                    return copy;
            } catch (final CloneNotSupportedException e) {
                    return null;
            }
    }


    public SmallIconImpl() {
        super();
    }

    public String getValue() {
            return value;
    }

    public void setValue(final String value) {
            this.value = value;
            this.valueSet = true;
    }

    public String getId() {
            return id;
    }

    public void setId(final String id) {
            this.id = id;
            this.idSet = true;
    }

    /**
     * Goes through startDTD, so it also sets hasDTD when name is non-empty; the catch is empty
     * because startDTD on this object throws nothing.
     */
    public void setDocType(final String name, final String publicId, final String systemId) {
            try {
                    startDTD(name, publicId, systemId);
            } catch (final SAXException e) {
                    // Should not happen since we are on "this"
            }
    }


    public void setOutputEncoding(final String outputEncoding) {
            this.outputEncoding = outputEncoding;
    }


    public void marshal(final File file) throws IOException {
            // The FileOutputStream is closed when marshal(Writer) closes the writer that wraps it.
            marshal(new FileOutputStream(file));
    }


    public void marshal(final OutputStream stream) throws IOException {
            // The same charset is used here and written into the prolog by marshal(Writer), so the
            // two agree.
            marshal(new OutputStreamWriter(stream, outputEncoding != null ? outputEncoding : "UTF-8"));
    }


    /**
     * Closes the writer when done, so a caller cannot append anything after the element.
     */
    public void marshal(final Writer writer) throws IOException {
            writer.write("<?xml version=\"1.0\" ");
            if (outputEncoding != null) {
                    writer.write("encoding=\"");
                    writer.write(outputEncoding);
                    writer.write("\"?>\n\n");
            } else {
                    writer.write("encoding=\"UTF-8\"?>\n\n");
            }
            // With no DOCTYPE this writes an empty string, leaving only a blank line between the
            // prolog and the element.
            writer.write(docTypeString);
            writer.write("\n");
            writeXMLRepresentation(writer, "");
            writer.flush();
            writer.close();
    }


    /**
     * Writes prepend, then the tag. For example, id "a" and value "i.gif" give <small-icon
     * id="a">i.gif</small-icon> followed by a newline.
     */
    protected void writeXMLRepresentation(final Writer writer, final String prepend) throws IOException {
            writer.write(prepend);
            writer.write("<small-icon");
            // HashMap iteration order is unspecified, so the order of several xmlns declarations
            // can change between runs.
            for (final Iterator iterator = namespaceMappings.keySet().iterator(); iterator.hasNext(); ) {
                final String alias = (String) iterator.next();
                final String namespace = (String) namespaceMappings.get(alias);
                writer.write(" xmlns");
                // A blank alias stands for the default namespace and is written as plain
                // xmlns="...".
                if (!alias.trim().equals("")) {
                        writer.write(":");
                        writer.write(alias);
                }
                writer.write("=\"");
                writer.write(namespace);
                writer.write("\"\n        ");
            }
            if (this.idSet && this.id != null) {
                    writer.write(" id=\"");
                    writer.write(escapeAttributeValue(this.id));
                    writer.write("\"");
            }
            // A null value gives a self-closing tag; after unmarshal, value is never null, so an
            // element parsed with no text comes out as <small-icon></small-icon>.
            if (getValue() != null) {
                writer.write(">");
                writer.write(escapeTextValue(getValue()));
                writer.write("</small-icon>\n");
            } else {
                writer.write("/>\n");
            }
    }


    /**
     * Escapes double quotes, ampersands and less-than signs only; for example a"b becomes
     * a&quot;b.
     */
    private String escapeAttributeValue(final String original) {
            String result = original;
            // After a replacement, index i sits on the entity's leading '&', so the next step
            // moves past it without escaping it again; the rest of the entity holds none of the
            // three escaped characters.
            for (int i = 0; i < result.length(); i++) {
                    if (result.charAt(i) == '"') {
                            result =
                            result.substring(0, i)
                            + "&quot;"
                            + result.substring(i + 1);
                    } else if (result.charAt(i) == '<') {
                            result =
                            result.substring(0, i)
                            + "&lt;"
                            + result.substring(i + 1);
                    } else if (result.charAt(i) == '&') {
                            result =
                            result.substring(0, i)
                            + "&amp;"
                            + result.substring(i + 1);
                    }
            }
            return result;
    }


    /**
     * Escapes angle brackets and ampersands: a<b becomes a&lt;b and a&b becomes a&amp;b.
     */
    private String escapeTextValue(final String original) {
            String result = original;
            for (int i = 0; i < result.length(); i++) {
                    final char ch = result.charAt(i);
                    // Index i keeps advancing over the inserted entity, whose remaining characters
                    // are not escaped, so there is no re-escaping.
                    if (ch == '&') {
                            result =
                            result.substring(0, i)
                            + "&amp;" + result.substring(i + 1);
                    } else if (ch == '<') {
                            result =
                            result.substring(0, i)
                            + "&lt;" + result.substring(i + 1);
                    } else if (ch == '>') {
                            // Text also gets '>' escaped, so x>y becomes x&gt;y, while
                            // escapeAttributeValue leaves '>' as it is.
                            result =
                            result.substring(0, i)
                            + "&gt;" + result.substring(i + 1);
                    }
            }
            return result;
    }

    /**
     * Takes effect for every later unmarshal call on any thread; while it is null, the parser
     * keeps its own resolver.
     */
    public static void setEntityResolver(final EntityResolver entityResolver) {
            SmallIconImpl.entityResolver = entityResolver;
    }


    /**
     * While this is null, warnings are dropped and error handling depends only on the validate
     * flag.
     */
    public static void setErrorHandler(final ErrorHandler errorHandler) {
            SmallIconImpl.errorHandler = errorHandler;
    }


    public static SmallIcon unmarshal(final File file) throws IOException {
            return unmarshal(new InputSource(new FileInputStream(file)), false);
    }


    public static SmallIcon unmarshal(final File file, final boolean validating) throws IOException {
            return unmarshal(new InputSource(new FileInputStream(file)), validating);
    }


    public static SmallIcon unmarshal(final InputStream stream) throws IOException {
            return unmarshal(new InputSource(stream), false);
    }


    public static SmallIcon unmarshal(final InputStream stream, final boolean validating) throws IOException {
            return unmarshal(new InputSource(stream), validating);
    }


    public static SmallIcon unmarshal(final Reader reader) throws IOException {
            return unmarshal(reader, false);
    }


    public static SmallIcon unmarshal(final Reader reader, final boolean validate) throws IOException {
            return unmarshal(new InputSource(reader), validate);
    }

    /**
     * The order matters: the node must be its own current handler with a null parent before
     * parsing, so events are handled here and endElement has no parent to hand control back to.
     */
    private static SmallIcon unmarshal(final InputSource source, final boolean validate) throws IOException {
            final SmallIconImpl newObj = newInstance();
            newObj.setValidating(validate);
            newObj.setCurrentUNode(newObj);
            newObj.setParentUNode(null);
            XMLReader parser = null;
            // The org.xml.sax.driver system property chooses the SAX parser class; without it, the
            // Xerces SAXParser class name is used.
            final String xmlReaderClassName =
                    System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        
            try {
                    parser = XMLReaderFactory.createXMLReader(xmlReaderClassName);
                    if(entityResolver != null) {
                            parser.setEntityResolver(entityResolver);
                    }
                    // The new node is the error handler, so error and fatalError can apply the DTD
                    // check before passing events on to the static errorHandler.
                    parser.setErrorHandler(newObj);
                    // Needed so that startDTD is called; without it hasDTD would stay false, and
                    // every validating parse would be rejected as having no DTD.
                    parser.setProperty("http://xml.org/sax/properties/lexical-handler", newObj);
                    parser.setContentHandler(newObj);
            } catch (final SAXException e) {
                throw new IOException("Could not load XML parser: " + e.getMessage());
            }

            // Parsers lacking the feature fail the unmarshal.
            try {
                    // Do not expand external general entities
                    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    // Stops a non-validating parser from fetching the external DTD subset at all.
                    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (final SAXException e) {
                    throw new IOException("Could not load XML parser: " + e.getMessage());
            }

            try {
                    parser.setFeature("http://xml.org/sax/features/validation", validate);
                    // Namespace processing fills in the localName that startElement compares and
                    // triggers startPrefixMapping; turning prefixes off keeps xmlns declarations
                    // out of the attribute list.
                    parser.setFeature("http://xml.org/sax/features/namespaces", true);
                    parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
                    parser.parse(source);
            } catch (final SAXException e) {
                // Only the SAXException's message is carried over into the IOException.
                throw new IOException("Error parsing XML document: " + e.getMessage());
            }
            return newObj;
    }



    public Unmarshallable getParentUNode() {
            return parentUNode;
    }


    public void setParentUNode(final Unmarshallable parentUNode) {
            this.parentUNode = parentUNode;
    }


    public Unmarshallable getCurrentUNode() {
            return currentUNode;
    }

    public void setCurrentUNode(final Unmarshallable currentUNode) {
            this.currentUNode = currentUNode;
    }

    public void setValidating(final boolean validate) {
            this.validate = validate;
    }

    public void startDocument() throws SAXException {
            // ignore
    }

    public void setDocumentLocator(final Locator locator) {
            // ignore
    }

    /**
     * The same alias seen again overwrites the earlier URI; an empty alias records the default
     * namespace.
     */
    public void startPrefixMapping(final String alias, final String namespace) throws SAXException {
            namespaceMappings.put(alias, namespace);
    }


    public void startElement(final String nsURI, final String localName, final String fullName, final Attributes attributes) throws SAXException {
            final ContentHandler handler = getCurrentUNode();
            if (handler != this) {
                    handler.startElement(nsURI, localName, fullName, attributes);
            } else if ((localName.equals("small-icon"))  && (!thisNodeHandled)) {
                final int len = attributes.getLength();
                for (int i = 0; i < len; i++) {
                    final String attName = attributes.getLocalName(i);
                    final String attValue = attributes.getValue(i);
                    // Attributes are matched by local name; every attribute other than id is
                    // ignored.
                    if (attName.equals("id")) {
                            setId(attValue);
                    }
                }
                thisNodeHandled = true;
            }
    }


    public void endElement(final String nsURI, final String localName, final String fullName) throws SAXException {
            final ContentHandler handler = getCurrentUNode();
            if (handler != this) {
                    handler.endElement(nsURI, localName, fullName);
            } else {
                // Any end tag reaching this node tidies the text: "  i.gif\n" becomes "i.gif", and
                // no text at all becomes "".
                if (value == null) {
                        value = "";
                } else {
                    value = value.trim();
                }
                // Here the current node is this node, so this hands control back to this node's
                // parent, if it has one.
                final Unmarshallable parent = getCurrentUNode().getParentUNode();
                if (parent != null) {
                        parent.setCurrentUNode(parent);
                }
            }
    }


    public void characters(final char [] chars, final int start, final int end) throws SAXException {
            final ContentHandler handler = getCurrentUNode();
            if (handler != this) {
                    handler.characters(chars, start, end);
            } else {
                // Chunks are appended as they arrive; endElement trims the whole text once.
                final String temp = new String(chars, start, end);
                if (value == null) {
                        value = temp;
                } else {
                        value = new StringBuffer(value).append(temp).toString();
                }
            }
    }

    public void comment(final char [] chars, final int start, final int end) throws SAXException {
            // ignore
    }


    public void warning(final SAXParseException exception) throws SAXException {
            if (errorHandler != null) {
                    errorHandler.warning(exception);
            }
    }


    public void error(final SAXParseException exception) throws SAXException {
            // Checks run in order: a validating parse without a DOCTYPE always fails first, then a
            // set errorHandler decides, and otherwise only a validating parse throws. A
            // non-validating parse with no handler ignores recoverable errors.
            if(validate && !hasDTD) {
                    throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
            } else if (errorHandler != null) {
                    errorHandler.error(exception);
            } else if (validate) {
                    throw exception;
            }
    }


    /**
     * Unlike error, this does not rethrow the exception itself when no errorHandler is set.
     */
    public void fatalError(final SAXParseException exception) throws SAXException {
            if(validate && !hasDTD) {
                    throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
            } else if (errorHandler != null) {
                    errorHandler.fatalError(exception);
            }
    }


    public void startDTD(final String name, final String publicId, final String systemId) throws SAXException {
            // A null or empty name clears the DOCTYPE and leaves hasDTD as it was.
            if (name == null || name.equals("")) {
                    docTypeString = "";
            } else {
                    hasDTD = true;
                    boolean hasPublicId = false;
                    final StringBuffer docTypeBuffer = new StringBuffer();
                    docTypeBuffer.append("<!DOCTYPE ").append(name);
                    // Name "small-icon" with publicId "P" and systemId "s.dtd" gives <!DOCTYPE
                    // small-icon PUBLIC "P" "s.dtd">; with an empty publicId it gives <!DOCTYPE
                    // small-icon SYSTEM "s.dtd">.
                    if (publicId != null && !publicId.equals("")) {
                        hasPublicId = true;
                        docTypeBuffer.append(" PUBLIC \"").append(publicId).append("\"");
                    }
                    if (systemId != null && !systemId.equals("")) {
                        if (!hasPublicId) {
                                docTypeBuffer.append(" SYSTEM");
                        }
                        docTypeBuffer.append(" \"").append(systemId).append("\"");
                    }
                    docTypeBuffer.append(">");
                    docTypeString = docTypeBuffer.toString();
            }
    }


    public void endDTD() throws SAXException {
            // ignore
    }


    public void startEntity(final String name) throws SAXException {
            // ignore
    }


    public void endEntity(final String name) throws SAXException {
            // ignore
    }


    public void startCDATA() throws SAXException {
            // ignore
    }


    public void endCDATA() throws SAXException {
            // ignore
    }
}
