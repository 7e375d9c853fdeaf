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

/**
 * Class representing a Relation in an Ejb Deployment Descriptor
 */

public class EjbRelationImpl
   extends DefaultHandler
   implements Cloneable, Unmarshallable, LexicalHandler, EjbRelation {

    //////////////////////////////////////////////////////////////////////
    // Instance variables
    //////////////////////////////////////////////////////////////////////

    private Description description;
    private EjbRelationName ejbRelationName;
    private EjbRelationshipRole ejbRelationshipRole;
    private EjbRelationshipRole ejbRelationshipRole2;
    private String id;
    private boolean zeus_IdSet;

    private String docTypeString;
    private String outputEncoding;

    private Unmarshallable zeus_currentUNode;
    private Unmarshallable zeus_parentUNode;
    private boolean zeus_thisNodeHandled = false;

    private boolean hasDTD;
    private boolean validate;
    private Map namespaceMappings;

    /**
     * These are static, so a resolver or handler set once applies to every later unmarshal call in
     * the JVM, from any thread.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    private static EjbRelationImpl prototype = null;

    //////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////

    public static void setPrototype(EjbRelationImpl aPrototype) {
      prototype = aPrototype;
    }

    public static EjbRelationImpl newInstance() {
      try {
        // Every instance created here, including those made by unmarshal, is a clone of the
        // prototype when one is set, so any state the prototype holds is carried over.
        if (prototype == null) {
            return new EjbRelationImpl();
        }
        EjbRelationImpl copy = (EjbRelationImpl) prototype.clone();
        copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
        return copy;
      } catch(CloneNotSupportedException e) { return null; }
    }

    public EjbRelationImpl() {
        zeus_IdSet = false;
        docTypeString = "";

        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }


    //////////////////////////////////////////////////////////////////////
    // Accessor methods for subelements
    //////////////////////////////////////////////////////////////////////

    /**
     *  Accesses the value of the Description child element.
     */
    public Description getDescription() {
        return description;
    }
    /**
     *  Sets the value of the Description child element.
     */
    public void setDescription(Description arg) {
        this.description = arg;
    }
    /**
     *  Accesses the value of the EjbRelationName child element.
     */
    public EjbRelationName getEjbRelationName() {
        return ejbRelationName;
    }
    /**
     *  Sets the value of the EjbRelationName child element.
     */
    public void setEjbRelationName(EjbRelationName arg) {
        this.ejbRelationName = arg;
    }
    /**
     *  Accesses the value of the EjbRelationshipRole child element.
     */
    public EjbRelationshipRole getEjbRelationshipRole() {
        return ejbRelationshipRole;
    }
    /**
     *  Sets the value of the EjbRelationshipRole child element.
     */
    public void setEjbRelationshipRole(EjbRelationshipRole arg) {
        this.ejbRelationshipRole = arg;
    }
    /**
     *  Accesses the value of the second EjbRelationshipRole child element.
     */
    public EjbRelationshipRole getEjbRelationshipRole2() {
        return ejbRelationshipRole2;
    }
    /**
     *  Sets the value of the second EjbRelationshipRole child element.
     */
    public void setEjbRelationshipRole2(EjbRelationshipRole arg) {
        this.ejbRelationshipRole2 = arg;
    }

    //////////////////////////////////////////////////////////////////////
    // Accessor methods for attributes
    //////////////////////////////////////////////////////////////////////

    public String getId() {return id;}

    public void setId(String arg) {
        this.id = arg;
        zeus_IdSet = true;
    }

    //////////////////////////////////////////////////////////////////////
    // Marshalling methods
    //////////////////////////////////////////////////////////////////////

    /**
     *  Sets the document type for the DTD.
     *  @param rootName name of the root element
     *  @param publicId the DTD's public identifier
     *  @param systemId the DTD's system id
     */
    public void setDocType(String rootName, String publicId, String systemId) {
      // This reuses the SAX LexicalHandler callback, so setting the doctype by hand also sets
      // hasDTD whenever rootName is non-empty.
      try {
        startDTD(rootName, publicId, systemId);
      }
      catch (SAXException se) {
        // Can't happen, but justify the catch anyway.
      }
    } // setDocType


    /**
     *  Sets the encoding used by <code>marshal</code>.
     *
     *  @param outputEncoding the Java encoding identifier
     */
    public void setOutputEncoding(String outputEncoding) {
      this.outputEncoding = outputEncoding;
    }

    /**
     *  Marshals this object to the given output destination.
     *  @param file the file to write to
     */
    public void marshal(File file) throws IOException {
      marshal(new OutputStreamWriter(new FileOutputStream(file), (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    /**
     *  Marshals this object to the given output destination.
     *  @param os the output stream to write to
     */
    public void marshal(OutputStream os) throws IOException {
      marshal(new OutputStreamWriter(os, (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

    /**
     *  Marshals this object to the given output destination.
     *  @param w the writer to write to
     */
    public void marshal(Writer w) throws IOException {
      w.write("<?xml version=\"1.0\" ");
      // The declared encoding is only a label. The File and OutputStream overloads build writers
      // that use the declared encoding; a writer passed in directly keeps its own charset, so the
      // label matches only when that charset does.
      if (outputEncoding != null) {
        w.write("encoding=\"");
        w.write(outputEncoding);
        w.write("\"?>\n\n");
      }
      else {
          w.write("encoding=\"UTF-8\"?>\n\n");
      }
      w.write(docTypeString);
      w.write("\n");

      writeXMLRepresentation(w, "");

      // Flush and close the stream
      w.flush();
      // The writer is closed even when it was passed in by the caller, and so is the stream
      // underneath it.
      w.close();
    }


    /**
     *  This method writes this element, its namespace declarations and
     *  its child elements to the given writer, using the given indentation.
     * @param w the writer to print to
     */
    protected void writeXMLRepresentation(Writer w, String indent) throws IOException {
        w.write(indent);
        w.write("<ejb-relation");
        // Every prefix seen while parsing is written back out; the empty prefix gives a bare xmlns
        // attribute. HashMap iteration order is not defined, so declaration order may change
        // between runs.
        Set keySet = namespaceMappings.keySet();
        String prefix;
        for (Iterator iter = keySet.iterator();iter.hasNext();) {
        prefix = (String)iter.next();

        String namespace = (String)namespaceMappings.get(prefix);
        w.write(" xmlns");
        if (!prefix.trim().equals("")) {
            w.write(":");
            w.write(prefix);
        }
        w.write("=\"");
        w.write(namespace);
        w.write("\"\n        ");
        }
        // Write out attributes for this element
        if (zeus_IdSet && id != null) {
            w.write(" id=\"");
            w.write(escapeAttributeValue(id));
            w.write("\"");
        }
        w.write(">");
        w.write("\n");

        // Children are written in a fixed order (description, name, role, role2) whatever order
        // they had in the input, and each one is indented two more spaces than this element.
        if (description != null) {
            ((DescriptionImpl)description).writeXMLRepresentation(w, new StringBuffer(indent).append("  ").toString());
        }
        if (ejbRelationName != null) {
            ((EjbRelationNameImpl)ejbRelationName).writeXMLRepresentation(w, new StringBuffer(indent).append("  ").toString());
        }
        if (ejbRelationshipRole != null) {
            ((EjbRelationshipRoleImpl)ejbRelationshipRole).writeXMLRepresentation(w, new StringBuffer(indent).append("  ").toString());
        }
        if (ejbRelationshipRole2 != null) {
            ((EjbRelationshipRoleImpl)ejbRelationshipRole2).writeXMLRepresentation(w, new StringBuffer(indent).append("  ").toString());
        }

        w.write(indent);
        w.write("</ejb-relation>\n");
    }

    /**
     *  This method escapes double quotes in an attribute value
     *  as &quot;.
     */
    private String escapeAttributeValue(String input) {
        String value = input;
        // After a replacement, i still points at the inserted '&', and the loop moves on past it,
        // so each quote is replaced only once. For example, a"b becomes a&quot;b. Ampersands and
        // '<' are replaced the same way.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\"') {
                value = new StringBuffer().append(value.substring(0, i)).append("&quot;").append(value.substring(i + 1)).toString();
            } else if (c == '<') {
                value = new StringBuffer().append(value.substring(0, i)).append("&lt;").append(value.substring(i + 1)).toString();
            } else if (c == '&') {
                value = new StringBuffer().append(value.substring(0, i)).append("&amp;").append(value.substring(i + 1)).toString();
            }
        }
        return value;
    }

    /**
     *  This method escapes &lt;, &gt; and &amp; in a text value.
     */
    private String escapeTextValue(String input) {
        String value = input;
        // Same scan as above: "<" followed by ">" becomes &lt;&gt;.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '<') {
                value = new StringBuffer().append(value.substring(0, i)).append("&lt;").append(value.substring(i + 1)).toString();
            }
            else if (c == '>') {
                value = new StringBuffer().append(value.substring(0, i)).append("&gt;").append(value.substring(i + 1)).toString();
            }
            else if (c == '&') {
                value = new StringBuffer().append(value.substring(0, i)).append("&amp;").append(value.substring(i + 1)).toString();
            }
        }
        return value;
    }


    //////////////////////////////////////////////////////////////////////
    // Unmarshalling methods
    //////////////////////////////////////////////////////////////////////

    public static void setEntityResolver(EntityResolver resolver) {entityResolver = resolver;}

    public static void setErrorHandler(ErrorHandler handler) {errorHandler = handler;}

    /**
     *  Method to unmarshal the class.  This is how objects
     *  should be reconstituted from files on disk.
     *  @param file the input file
     *  @return the object unmarshalled
     */
    public static EjbRelation unmarshal(File file)
        throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /**
     *  Method to unmarshal the class.  This is how objects
     *  should be reconstituted from files on disk.
     *  @param file the input file
     *  @param validate whether the parser validates the document
     *  @return the object unmarshalled
     */
    public static EjbRelation unmarshal(File file, boolean validate)
        throws IOException {
        return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    /**
     *  Method to unmarshal the class.  This is how objects
     *  should be reconstituted from input streams.
     *  @param is the input stream
     *  @return the object unmarshalled
     */
    public static EjbRelation unmarshal(InputStream is)
        throws IOException {
        return unmarshal(new InputSource(is), false);
    }

    /**
     *  Method to unmarshal the class.  This is how objects
     *  should be reconstituted from input streams.
     *  @param is the input stream
     *  @param validate whether the parser validates the document
     *  @return the object unmarshalled
     */
    public static EjbRelation unmarshal(InputStream is, boolean validate)
        throws IOException {
        return unmarshal(new InputSource(is), validate);
    }

    /**
     *  Method to unmarshal the class.  This is how objects
     *  should be reconstituted from readers.
     *  @param r the input reader
     *  @return the object unmarshalled
     */
    public static EjbRelation unmarshal(Reader r) throws IOException {
        return unmarshal(r, false);
    }

    /**
     *  Method to unmarshal the class.  This is how objects
     *  should be reconstituted from readers.  The SAX parser is
     *  the one named by the org.xml.sax.driver system property,
     *  or Xerces if it is not set.
     *  @param r the input reader
     *  @param validate whether the parser validates the document
     *  @return the object unmarshalled
     */
    public static EjbRelation unmarshal(Reader r, boolean validate)
        throws IOException {
        return unmarshal(new InputSource(r), validate);
    }

    private static EjbRelation unmarshal(InputSource inputSource, boolean validate)
        throws IOException {
        // newInstance returns null if the prototype cannot be cloned, in which case the next line
        // throws NullPointerException.
        EjbRelationImpl retObj = EjbRelationImpl.newInstance();
        retObj.setValidating(validate);

        // Starting with this object as both current node and root lets startElement tell "handle
        // it myself" apart from "delegate" by identity alone.
        retObj.setCurrentUNode(retObj);
        retObj.setParentUNode(null);

        XMLReader parser = null;

        // The parser class can be changed through the org.xml.sax.driver system property; Xerces
        // is the fallback when it is unset.
        String parserName = System.getProperty("org.xml.sax.driver",
            "org.apache.xerces.parsers.SAXParser");

        try {
            parser = XMLReaderFactory.createXMLReader(parserName);
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            }
            // The handler is always this object and never the static errorHandler itself, so the
            // DTD check in error and fatalError runs before anything is forwarded.
            parser.setErrorHandler(retObj);
            // This property is needed so that startDTD is called during parsing; that call is what
            // sets hasDTD and docTypeString, both of which the error handlers and marshal rely on.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", retObj);
            parser.setContentHandler(retObj);
        }
        catch (SAXException se) {
            throw new IOException(new StringBuffer().append("Could not load XML parser: ").append(se.getMessage()).toString());
        }

        // Set up settings on the Parser for validating the XML
        // document, then parse it.
        try {
            // Features are set after the handlers but before parse; the namespaces feature must be
            // on, or getLocalName and the localName passed to startElement may be empty and no
            // branch would match.
            parser.setFeature("http://xml.org/sax/features/validation",
                              validate);
            parser.setFeature("http://xml.org/sax/features/namespaces",
                              true);
            // With prefixes off, xmlns declarations never show up as attributes; they only reach
            // startPrefixMapping.
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes",
                              false);
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            parser.parse(inputSource);
            return retObj;
        }
        catch (SAXException se) {
            throw new IOException(new StringBuffer().append("Error parsing XML document: ").append(se.getMessage()).toString());
        }
    }


    //////////////////////////////////////////////////////////////////////
    // Methods of Unmarshallable interface
    //////////////////////////////////////////////////////////////////////

    public Unmarshallable getParentUNode() {return zeus_parentUNode;}

    public void setParentUNode(Unmarshallable parent) {
        this.zeus_parentUNode = parent;
    }

    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }

    public void setCurrentUNode(Unmarshallable curChild) {
        this.zeus_currentUNode = curChild;
    }

    //////////////////////////////////////////////////////////////////////
    // Methods of ContentHandler SAX interface
    //////////////////////////////////////////////////////////////////////

    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    public void startDocument () throws SAXException {
        // Nothing to do
    }

    public void setDocumentLocator(Locator locator) {
        // We don't need or want this in this implementation.
    }

    public void startPrefixMapping (String prefix, String uri)
        throws SAXException {
        // Mappings are collected from the whole document, including nested elements, and a later
        // mapping for the same prefix replaces an earlier one.
        namespaceMappings.put(prefix, uri);
    }

    public void startElement (String namespaceURI,
                              String localName,
                              String rawName,
                              Attributes atts) throws SAXException {
        // If we are delegating to a child object, then forward
        // the message to it instead of handling it as our own.
        ContentHandler child = getCurrentUNode();
        if ( child != this) {
            // Delegate to child
            child.startElement(namespaceURI, localName, rawName, atts);
        } else if (localName.equals("ejb-relation") && !zeus_thisNodeHandled) {
            // Handle this as our own node

            // Start with the attributes
            String attName;
            String attValue;
            int attCount = atts.getLength();

            for (int i = 0; i < attCount; i++) {
                attName = atts.getLocalName(i);
                attValue = atts.getValue(i);

                // Only the local name is compared, so an id attribute in any namespace is
                // accepted; other attributes are dropped.
                if (attName.equals("id")) {
                this.setId(attValue);
                }
            }

            // Handle the fact that we've already been called once.
            zeus_thisNodeHandled = true;
        } else if (localName.equals("description") && description == null) {

            DescriptionImpl newChild = DescriptionImpl.newInstance();
            // The parent is whatever is current at this moment, which in this branch is always
            // this object, since delegation to any other node happens earlier in the chain.
            newChild.setParentUNode(getCurrentUNode());
            newChild.setCurrentUNode(newChild);

            // The new child becomes current before its startElement call, so every nested tag and
            // text event from here on is forwarded to it until it hands control back in
            // endElement.
            setCurrentUNode(newChild);
            newChild.startElement(namespaceURI,
                                   localName,
                                   rawName,
                                   atts);

            // Set the retrieved child node to the child element
            description = newChild;
        } else if (localName.equals("ejb-relation-name") && ejbRelationName == null) {

            EjbRelationNameImpl newChild = EjbRelationNameImpl.newInstance();
            newChild.setParentUNode(getCurrentUNode());
            newChild.setCurrentUNode(newChild);

            setCurrentUNode(newChild);
            newChild.startElement(namespaceURI,
                                   localName,
                                   rawName,
                                   atts);

            // Set the retrieved child node to the child element
            ejbRelationName = newChild;
        } else if (localName.equals("ejb-relationship-role") && ejbRelationshipRole == null) {

            EjbRelationshipRoleImpl newChild = EjbRelationshipRoleImpl.newInstance();
            newChild.setParentUNode(getCurrentUNode());
            newChild.setCurrentUNode(newChild);

            setCurrentUNode(newChild);
            newChild.startElement(namespaceURI,
                                   localName,
                                   rawName,
                                   atts);

            // Set the retrieved child node to the child element
            ejbRelationshipRole = newChild;
        } else if (localName.equals("ejb-relationship-role") && ejbRelationshipRole2 == null) {

            EjbRelationshipRoleImpl newChild = EjbRelationshipRoleImpl.newInstance();
            newChild.setParentUNode(getCurrentUNode());
            newChild.setCurrentUNode(newChild);

            setCurrentUNode(newChild);
            newChild.startElement(namespaceURI,
                                   localName,
                                   rawName,
                                   atts);

            // Set the retrieved child node to the child element
            ejbRelationshipRole2 = newChild;
        }

    }

    public void endElement (String namespaceURI,
                            String localName,
                            String rawName)
        throws SAXException {

        // If we are delegating to a child object, then forward
        // the message to it instead of handling it as our own.
        ContentHandler child = getCurrentUNode();
        // While a child is current, every end tag goes to it, including its own closing tag; the
        // child then hands control back to its parent. Only when this object is current does its
        // own closing tag arrive here.
        if ( child != this) {
            // Delegate to child
            child.endElement(namespaceURI, localName, rawName);
        } else {
            // Re-map the current node up to the parent node
            Unmarshallable parent = getCurrentUNode().getParentUNode();
            // The root built by unmarshal has a null parent, so at its own closing tag nothing is
            // re-mapped and it stays current.
            if (parent != null) parent.setCurrentUNode(parent);
        }
    }
    public void characters (char[] ch, int start, int length)
        throws SAXException {
        // If we are delegating to a child object, then forward
        // the message to it instead of handling it as our own.
        ContentHandler child = getCurrentUNode();
        if ( child != this) {
            // Delegate to child
            child.characters(ch, start, length);
        }
    }


    //////////////////////////////////////////////////////////////////////
    // Methods of ErrorHandler SAX interface
    //////////////////////////////////////////////////////////////////////

    public void warning(SAXParseException e) throws SAXException {
        if (errorHandler != null) {
            errorHandler.warning(e);
        }
    }

    public void error(SAXParseException e) throws SAXException {
        // With validation on and no DOCTYPE seen, every error or fatal error becomes this one
        // message, hiding the parser's own text. hasDTD is set only in startDTD when a non-empty
        // root name is given.
        if (validate && !hasDTD) {
        throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        // Without a registered handler, when not validating, recoverable errors are ignored and
        // parsing goes on.
        if (errorHandler != null) {
        errorHandler.error(e);
        } else if (validate) {
            throw e;
        }
    }

    public void fatalError(SAXParseException e) throws SAXException {
        if (validate && !hasDTD) {
        throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
        }
        // With no registered handler, a fatal error is swallowed here as well; what the parser
        // does after that is up to the parser.
        if (errorHandler != null) {
        errorHandler.fatalError(e);
        }
    }


    //////////////////////////////////////////////////////////////////////
    // Methods of LexicalHandler SAX interface
    //////////////////////////////////////////////////////////////////////

    public void startDTD(String name, String publicId, String systemId)
        throws SAXException {
        // An empty or null root name clears any earlier doctype, and marshal then writes only a
        // blank line in its place.
        if (name == null || name.equals("")) {
        // No DOCTYPE specified.
        docTypeString = "";
        }
        else {
        hasDTD = true;
        StringBuffer dtd = new StringBuffer();
        boolean hasPublicId = false;
        dtd.append("<!DOCTYPE ").append(name);
        // For example, root "ejb-jar" with public id "P" and system id "S" yields <!DOCTYPE
        // ejb-jar PUBLIC "P" "S">, while with no public id it yields <!DOCTYPE ejb-jar SYSTEM
        // "S">.
        if ((publicId != null) && (!publicId.equals(""))) {
            dtd.append(" PUBLIC \"").append(publicId).append("\"");
            hasPublicId = true;
        }
        if ((systemId != null) && (!systemId.equals(""))) {
            // Without a public ID, the system ID needs the SYSTEM keyword.
            if (!hasPublicId) {
            dtd.append(" SYSTEM");
            }
            dtd.append(" \"").append(systemId).append("\"");
        }
        dtd.append(">");
        docTypeString = dtd.toString();
        }
    }

    public void endDTD() throws SAXException {
        // Nothing to do
    }

    public void startEntity(String name) throws SAXException {
        // Nothing to do
    }
    public void endEntity(String name) throws SAXException {
        // Nothing to do
    }
    public void startCDATA() throws SAXException {
        // Nothing to do
    }
    public void endCDATA() throws SAXException {
        // Nothing to do
    }
    public void comment(char[] ch, int start, int length)
        throws SAXException {
        // Nothing to do
    }


}
