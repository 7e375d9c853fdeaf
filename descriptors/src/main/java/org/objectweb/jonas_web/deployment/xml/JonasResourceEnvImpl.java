/*
 * Holds a resource-env-ref-name child and a jndi-name child, reads them from XML with a SAX parser
 * and writes them back as XML text. The static unmarshal methods build an object through
 * newInstance and register it as the parser's content, lexical and error handler, so the parse
 * itself fills it. startElement creates each child and makes it the current node; after that,
 * startElement, endElement and characters forward events to that child. startDTD records the
 * DOCTYPE so that marshal can repeat it and so that error can reject a validating parse that has
 * none. marshal writes the XML declaration, the DOCTYPE and then the element tree through
 * writeXMLRepresentation, which asks each present child to write itself one indent level deeper.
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
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class JonasResourceEnvImpl extends DefaultHandler
        implements Cloneable, Unmarshallable, LexicalHandler, JonasResourceEnv  {

    /**
     * Set either by the setter or, during a parse, by the first resource-env-ref-name element; a
     * later element of that name is ignored because this field is then no longer null.
     */
    private ResourceEnvRefName resourceEnvRefName;
    private JndiName jndiName;
    /**
     * Complete DOCTYPE declaration built by startDTD, or empty when there is none; marshal writes
     * it unchanged.
     */
    private String docTypeString;
    /**
     * Null means the writer is created as UTF-8 and the declaration says UTF-8.
     */
    private String outputEncoding;
    /**
     * Node that receives parser events; it is this object except while a child element is being
     * read.
     */
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    /**
     * Becomes true on the first jonas-resource-env start tag, so that tag is consumed here instead
     * of being matched as a child.
     */
    private boolean thisNodeHandled = false;
    /**
     * Set only by startDTD with a non-empty name; error and fatalError check it when validating.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Maps prefix to namespace URI for every prefix mapping reported during the parse; they are
     * written back as xmlns attributes on the root element.
     */
    private Map namespaceMappings;

    /**
     * Class-wide, like errorHandler: once set, it applies to every later unmarshal call of this
     * class.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;



    /**
     * When set, newInstance returns copies of this object instead of fresh ones.
     */
    private static JonasResourceEnvImpl prototype = null;
    public static void setPrototype(JonasResourceEnvImpl otherPrototype) {
        prototype = otherPrototype;
    }
    public static JonasResourceEnvImpl newInstance() {
        try {
            if (prototype == null) {
                return new JonasResourceEnvImpl();
            }
            // Object.clone copies fields shallowly, so the copy starts with the prototype's
            // children, doctype and flags; only the namespace map is replaced by a copy, so
            // mappings added to the copy leave the prototype unchanged.
            JonasResourceEnvImpl copy = (JonasResourceEnvImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        }
        catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here; the catch only
            // satisfies the checked exception.
            return null;
        }
    }


    /**
     * Starts with no doctype, validation off and an empty namespace map; children stay null until
     * they are set or parsed.
     */
    public JonasResourceEnvImpl() {
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }

    public ResourceEnvRefName getResourceEnvRefName() {
        return resourceEnvRefName;
    }

    public void setResourceEnvRefName(ResourceEnvRefName resourceEnvRefName) {
        this.resourceEnvRefName = resourceEnvRefName;
    }

    public JndiName getJndiName() {
        return jndiName;
    }

    public void setJndiName(JndiName jndiName) {
        this.jndiName = jndiName;
    }

    /**
     * Builds the DOCTYPE text through startDTD, so a non-empty docName also sets hasDTD; a null or
     * empty docName clears the stored doctype instead.
     */
    public void setDocType(String docName, String publicId, String systemId) {
        try {
            startDTD(docName, publicId, systemId);
        }
        catch (org.xml.sax.SAXException e) {
            // NOOP
        }
    }

    public void setOutputEncoding(String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    /**
     * The FileOutputStream is closed when marshal(Writer) closes the writer wrapped around it.
     */
    public void marshal(File f) throws IOException {
        marshal(new FileOutputStream(f));
    }

    public void marshal(OutputStream stream) throws IOException {
        // An encoding name the platform does not support raises UnsupportedEncodingException, an
        // IOException, before anything is written.
        marshal(new OutputStreamWriter(stream, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Always closes the writer, so a caller's stream cannot be used after this. The XML
     * declaration falls back to UTF-8, but that label is only text: the bytes follow the writer's
     * own charset. For example, marshal(OutputStream) uses the declared encoding.
     */
    public void marshal(Writer writer) throws IOException {
        writer.write("<?xml version=\"1.0\" ");

        if (outputEncoding != null) {
            writer.write("encoding=\"");
            writer.write(outputEncoding);
            writer.write("\"?>\n\n");
        }
        else {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }

        // Empty when no doctype is known, which leaves only a blank line before the root element.
        writer.write(docTypeString);
        writer.write("\n");
        writeXMLRepresentation(writer, "");
        writer.flush();
        writer.close();
    }

    /**
     * Writes the start tag with one xmlns attribute per stored mapping, then passes indent plus
     * two spaces to each present child, then writes the end tag at indent; absent children are
     * left out. For example, with indent "" and only jndiName set, the output is the start tag,
     * the jndi-name child written with a two-space indent, and the end tag.
     */
    protected void writeXMLRepresentation(Writer writer, String indent)
    throws IOException {

        writer.write(indent);
        writer.write("<jonas-resource-env");

        // HashMap order is unspecified, so the order of xmlns attributes can differ between runs.
        // A blank prefix is written as a default xmlns attribute, and each attribute is followed
        // by a newline and eight spaces.
        Iterator mappings = namespaceMappings.keySet().iterator();
        while (mappings.hasNext()) {
            String prefix = (String)mappings.next();
            String uri = (String)namespaceMappings.get(prefix);
            writer.write(" xmlns");
            if (!prefix.trim().equals("")) {
                writer.write(":");
                writer.write(prefix);
            }
            writer.write("=\"");
            writer.write(uri);
            writer.write("\"\n        ");
        }

        writer.write(">");
        writer.write("\n");

        // The cast requires a ResourceEnvRefNameImpl; any other ResourceEnvRefName implementation
        // passed to the setter fails here with ClassCastException.
        if (resourceEnvRefName != null) {
            ((ResourceEnvRefNameImpl)resourceEnvRefName).writeXMLRepresentation(
                writer,
                new StringBuffer(indent)
                    .append("  ")
                        .toString());
        }

        if (jndiName != null) {
            ((JndiNameImpl)jndiName).writeXMLRepresentation(
                writer,
                new StringBuffer(indent)
                    .append("  ")
                    .toString());
        }

        writer.write(indent);
        writer.write("</jonas-resource-env>\n");
    }

    /**
     * Replaces each quote in turn. The inserted "&quot;" contains no quote, so the loop moves past
     * it without matching it again.
     */
    private String escapeAttributeValue(String av) {
        // Each inserted entity starts with '&' at index i, which the loop has already examined, so
        // the entity is not escaped a second time. For example, "a<b" becomes "a&lt;b", and the
        // loop then steps over 'l', 't', ';' and 'b'.
        String val = av;
        for (int i = 0; i < val.length(); i++) {
            if (val.charAt(i) == '\"') {
                val =   new StringBuffer()
                    .append(val.substring(0, i))
                    .append("&quot;")
                    .append(val.substring(i + 1))
                    .toString();
            } else if (val.charAt(i) == '<') {
                val =   new StringBuffer()
                    .append(val.substring(0, i))
                    .append("&lt;")
                    .append(val.substring(i + 1))
                    .toString();
            } else if (val.charAt(i) == '&') {
                val =   new StringBuffer()
                    .append(val.substring(0, i))
                    .append("&amp;")
                    .append(val.substring(i + 1))
                    .toString();
            }
        }
        return val;
    }

    /**
     * "&lt;" and "&gt;" contain neither bracket, so a replacement is never matched twice. For
     * example, "a<b" becomes "a&lt;b".
     */
    private String escapeTextValue(String av) {
        // Unlike escapeAttributeValue, this escapes '>' but leaves quotes alone; an inserted
        // "&amp;" has its '&' at index i, which has already been checked, so it is never doubled.
        String val = av;
        for (int i = 0; i < val.length(); i++) {
            char ch = val.charAt(i);
            if (ch == '<') {
                val =   new StringBuffer()
                    .append(val.substring(0, i))
                    .append("&lt;")
                    .append(val.substring(i + 1))
                    .toString();
            }
            else if (ch == '>') {
                val =   new StringBuffer()
                    .append(val.substring(0, i))
                    .append("&gt;")
                    .append(val.substring(i + 1))
                    .toString();
            }
            else if (ch == '&') {
                val =   new StringBuffer()
                    .append(val.substring(0, i))
                    .append("&amp;")
                    .append(val.substring(i + 1))
                    .toString();
            }
        }
        return val;
    }

    /**
     * Used by every later unmarshal of this class; null leaves the parser's own entity resolution
     * in place.
     */
    public static void setEntityResolver(EntityResolver entResolver) {
        entityResolver = entResolver;
    }

    /**
     * Receives the warnings and errors forwarded by this class's ErrorHandler methods in all later
     * parses.
     */
    public static void setErrorHandler(ErrorHandler errHandler) {
        errorHandler = errHandler;
    }

    /**
     * Non-validating parse of the file's bytes; the parser detects the encoding from the input
     * itself.
     */
    public static JonasResourceEnv unmarshal(File f) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(f)), false);
    }

    public static JonasResourceEnv unmarshal(File f, boolean validate) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(f)), validate);
    }

    public static JonasResourceEnv unmarshal(InputStream stream) throws IOException {
        return unmarshal(new InputSource(stream), false);
    }

    public static JonasResourceEnv unmarshal(InputStream stream, boolean validate)
        throws IOException {
        return unmarshal(new InputSource(stream), validate);
    }

    public static JonasResourceEnv unmarshal(Reader reader) throws IOException {
        return unmarshal(reader, false);
    }

    public static JonasResourceEnv unmarshal(Reader reader, boolean validate)
            throws IOException {
        return unmarshal(new InputSource(reader), validate);
    }

    private static JonasResourceEnv unmarshal(InputSource input, boolean validate)
            throws IOException {

        // A prototype, if set, supplies the starting state; the object then becomes its own
        // current node with no parent, so the root element's events run its own code.
        JonasResourceEnvImpl jonasResourceEnv = newInstance();
        jonasResourceEnv.setValidating(validate);
        jonasResourceEnv.setCurrentUNode(jonasResourceEnv);
        jonasResourceEnv.setParentUNode(null);
        XMLReader xmlReader = null;

        // The org.xml.sax.driver system property can name another SAX parser class; otherwise the
        // Xerces class is loaded by name, and a class that cannot be loaded ends in the
        // IOException below.
        String parserClassName =
            System.getProperty("org.xml.sax.driver",
                    "org.apache.xerces.parsers.SAXParser");
        try {
            xmlReader = XMLReaderFactory.createXMLReader(parserClassName);
            if (entityResolver != null) {
                xmlReader.setEntityResolver(entityResolver);
            }
            // This object's own error methods run first and forward to the static errorHandler.
            // With no handler set, non-fatal errors are dropped. Errors still end a validating
            // parse.
            xmlReader.setErrorHandler(jonasResourceEnv);

            // Registering the lexical handler is what makes the parser call startDTD, which sets
            // hasDTD and docTypeString from the input's DOCTYPE.
            xmlReader.setProperty(
                "http://xml.org/sax/properties/lexical-handler",
                jonasResourceEnv);

            xmlReader.setContentHandler(jonasResourceEnv);
        }
        catch (org.xml.sax.SAXException e) {
            throw new IOException(
                new StringBuffer()
                    .append("Could not load XML parser: ")
                    .append(e.getMessage())
                    .toString());
        }

        try {
            // These calls sit in the second try, so a parser that does not recognize a feature
            // fails with the "Error parsing XML document" message, not the parser-loading one.
            xmlReader.setFeature("http://xml.org/sax/features/validation",
                    validate);
            // With namespaces on, localName is filled in, and the element checks below compare
            // only local names, ignoring prefix and namespace URI.
            xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
            xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes",
                    false);
            // Parsers that reject this feature are not used.
            try {
                // Do not expand external general entities of the document
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities",
                        false);
            }
            catch (org.xml.sax.SAXException e) {
                throw e;
            }
            try {
                // external parameter entities are not resolved
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities",
                        false);
                // This feature name is defined by Xerces; a parser that does not recognize it
                // makes the whole unmarshal fail through the rethrow below.
                xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                        false);
            }
            catch (org.xml.sax.SAXException e) {
                throw e;
            }
            xmlReader.parse(input);
        }
        catch (org.xml.sax.SAXException e) {
            // Only the message text of the SAX exception is carried into the IOException.
            throw new IOException(
                new StringBuffer()
                    .append("Error parsing XML document: ")
                    .append(e.getMessage())
                    .toString());
        }
        // Returned as the parse left it; elements that were absent stay null.
        return jonasResourceEnv;
    }

    /**
     * Get the parentUNode.
     *
     */
    public Unmarshallable getParentUNode() {
        return parentUNode;
    }

    /**
     * Get the currentUNode.
     *
     */
    public Unmarshallable getCurrentUNode() {
        return currentUNode;
    }

    /**
     * Set the currentUNode.
     *
     */
    public void setCurrentUNode(Unmarshallable currentUNode) {
        this.currentUNode = currentUNode;
    }

    /**
     * Set the parentUNode.
     *
     */
    public void setParentUNode(Unmarshallable parentUNode) {
        this.parentUNode = parentUNode;
    }

    /**
     * Set the validation mode.
     *
     */
    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    // --- ContentHandler interface support ---

    /**
     * Document starting.
     *
     */
    public void startDocument() throws org.xml.sax.SAXException {
        // NOOP
    }

    /**
     * Document handling
     *
     */
    public void setDocumentLocator(final org.xml.sax.Locator locator) {
        // NOOP
    }


    /**
     * This call is not forwarded to children, so mappings declared on any element end up in this
     * root's map; a prefix declared twice keeps the URI of the last declaration.
     */
    public void startPrefixMapping(String prefix, String uri)
        throws org.xml.sax.SAXException {
        namespaceMappings.put(prefix, uri);
    }

    /**
     * Called when any element starts.
     *
     */
    public void startElement(String namespaceURI,
            String localName,
            String qName,
            Attributes atts)
        throws org.xml.sax.SAXException {

        ContentHandler subHandler = null;
        subHandler = getCurrentUNode();

        // While a child is current, each start tag, nested ones included, goes to that child.
        if (subHandler != this) {
            subHandler.startElement(
                namespaceURI,
                localName,
                qName,
                atts);
            return;
        }

        // Only the first root start tag is consumed; a nested jonas-resource-env falls through and
        // matches nothing.
        if (localName.equals("jonas-resource-env")) {
            if (!thisNodeHandled) {
                thisNodeHandled = true;
                return;
            }
        }

        if (localName.equals("resource-env-ref-name")) {
            if (resourceEnvRefName == null) {
                ResourceEnvRefNameImpl newResourceEnvRefName = ResourceEnvRefNameImpl.newInstance();
                // getCurrentUNode is this object at this point, so the child's parent is this
                // root.
                newResourceEnvRefName.setParentUNode(getCurrentUNode());
                newResourceEnvRefName.setCurrentUNode(newResourceEnvRefName);
                setCurrentUNode(newResourceEnvRefName); // Pass through
                // The child is sent its own opening tag after it becomes current, and the field is
                // assigned last; from here on, events go to the child until currentUNode is set
                // back to this object.
                newResourceEnvRefName.startElement(namespaceURI, localName, qName, atts);
                resourceEnvRefName = newResourceEnvRefName;
                return;
            }
        }

        // Follows the same pattern as the previous child: a jndi-name is created only while
        // jndiName is null, so a second one is ignored.
        if (localName.equals("jndi-name")) {
            if (jndiName == null) {
                JndiNameImpl newJndiName = JndiNameImpl.newInstance();
                newJndiName.setParentUNode(getCurrentUNode());
                newJndiName.setCurrentUNode(newJndiName);
                setCurrentUNode(newJndiName); // Pass through
                newJndiName.startElement(namespaceURI, localName, qName, atts);
                jndiName = newJndiName;
                return;
            }
        }
    }

    public void endElement(String namespaceURI,
            String localName,
            String qName)
        throws org.xml.sax.SAXException {
        ContentHandler subHandler = null;
        subHandler = getCurrentUNode();

        if (subHandler != this) {
            subHandler.endElement(namespaceURI, localName, qName);
            return;
        }

        // Reached for end tags seen while this object is current, such as its own closing tag or
        // the tag of an ignored element. childNode is this object, so nothing changes when there
        // is no parent, as after unmarshal; otherwise control goes back to the parent.
        Unmarshallable childNode = getCurrentUNode();
        Unmarshallable parentNode = childNode.getParentUNode();
        if (parentNode != null) {
            parentNode.setCurrentUNode(parentNode);
        }
    }

    public void characters(char ch[], int start, int length)
        throws org.xml.sax.SAXException {

        ContentHandler subHandler = null;
        subHandler = getCurrentUNode();

        if (subHandler != this) {
            subHandler.characters(ch, start, length);
            return;
        }

        // Text directly under the root is thrown away. Only children keep character data.
    }

    /**
     * XML comments are dropped, so marshal does not write them back.
     */
    public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {
        // NOOP
    }


    // --- ErrorHandler interface support ---

    public void warning(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
        if (errorHandler != null) errorHandler.warning(e);
    }

    public void error(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
        // With validation on and no DOCTYPE seen, any error is replaced by this message before
        // errorHandler is consulted, and the parse ends.
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException(
                    "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        // With no handler set, errors are ignored when not validating and rethrown when
        // validating.
        if (errorHandler != null) errorHandler.error(e);
        else if (validate) throw e;
    }

    public void fatalError(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException(
                    "Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null) errorHandler.fatalError(e);
    }

    // LexicalHandler interface support

    public void startDTD(java.lang.String name, java.lang.String publicId, java.lang.String systemId)
        throws org.xml.sax.SAXException {
        // For example, name "root", publicId "P" and systemId "S" give <!DOCTYPE root PUBLIC "P"
        // "S">; with no public id the result is <!DOCTYPE root SYSTEM "S">, and with neither id,
        // <!DOCTYPE root>.
        if (name != null && !name.equals("")) {
            hasDTD = true;
            StringBuffer docType = new StringBuffer();
            boolean hasPublicId = false;
            docType.append("<!DOCTYPE ").append(name);
            if (publicId != null && !publicId.equals("")) {
                docType.append(" PUBLIC \"").append(publicId).append("\"");
                hasPublicId = true;
            }
            if (systemId != null && !systemId.equals("")) {
                if (!hasPublicId) {
                    docType.append(" SYSTEM");
                }
                docType.append(" \"").append(systemId).append("\"");
            }
            docType.append(">");
            docTypeString = docType.toString();
        }
        else {
            // A null or empty name clears the doctype text but leaves hasDTD as it was.
            docTypeString = "";
        }
    }

    public void endDTD() throws org.xml.sax.SAXException {
        // NOOP
    }

    public void startEntity(java.lang.String name)
        throws org.xml.sax.SAXException {
        // NOOP
    }

    public void endEntity(java.lang.String name) throws org.xml.sax.SAXException {
        // NOOP
    }

    public void startCDATA() throws org.xml.sax.SAXException {
        // NOOP
    }

    public void endCDATA() throws org.xml.sax.SAXException {
        // NOOP
    }


}
