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
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * <p>Implementation of the filter-mapping element.</p>
 */
public class FilterMappingImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, FilterMapping
{
    private FilterName filterName;

    private UrlPattern urlPattern;

    private ServletName servletName;

    private String id;

    /**
     * Distinguishes an id that was never set from one explicitly set, so that marshal writes the
     * attribute only in the second case.
     */
    private boolean idSet;

    private String docTypeString;
    private String outputEncoding;

    /**
     * Points at the node that receives SAX events. It is this node unless a child element is open.
     */
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;

    /** Unmarshalling is broken down into two states; one with the
   * unmarshalling of this node, then all below it. The variable
   * tracks which stage the Class is at.
   */
  private boolean thisNodeHandled = false;

  /**
   * Set only by startDTD with a non-empty name. It lets validation errors be reported as a missing
   * DOCTYPE.
   */
  private boolean hasDTD;

    private boolean validate;

    /** The namespace URI Prefix Mappings. Maps from prefix to URI. */
    private Map namespaceMappings;

    /**
     * These handlers are static and shared by every parse of this class, including parses running
     * at the same time.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;
    private static FilterMappingImpl prototype = null;

    /**
     * Sets the prototype to use. When not set (the default), an
     * object instantiation is used.
     *
     * @param prototype the prototype, a sole instance of this Class.
     */
    public static void setPrototype(FilterMappingImpl prototype) {
        FilterMappingImpl.prototype = prototype;
    }

    /**
     * Returns a new instance of this object.
     *
     *  This is done either by instanting this Class, or by
     * cloning a sole prototype. By default the former method is
     * used.
     *
     * @see #setPrototype
     */
    public static FilterMappingImpl newInstance() {
        // return a new FilterMappingImpl
        try {
            if (prototype != null) {
                // Each clone gets its own copy of the prototype's namespace map.
                FilterMappingImpl copy = (FilterMappingImpl) prototype.clone();
                copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
                return copy;
            } else {
                return new FilterMappingImpl();
            }
        } catch (CloneNotSupportedException except) {
            return null;
        }
    };

    /**
     * Constructor.
     */
    public FilterMappingImpl() {
        this.idSet = false;
        this.docTypeString =
            "";
        this.hasDTD = false;
        this.validate = false;
        this.namespaceMappings = new HashMap();
    }

    /**
     * Returns the filterName.
     * @return FilterName
     */
    public FilterName getFilterName()
    {
        return this.filterName;
    }

    /**
     * Sets the value of filterName.
     * @param filterName The value to assign to filterName.
     */
    public void setFilterName(
        FilterName filterName)
    {
        this.filterName = filterName;
    }

    /**
     * Returns the urlPattern.
     * @return UrlPattern
     */
    public UrlPattern getUrlPattern()
    {
        return this.urlPattern;
    }

    /**
     * Sets the value of urlPattern.
     * @param urlPattern The value to assign to urlPattern.
     */
    public void setUrlPattern(
        UrlPattern urlPattern)
    {
        this.urlPattern = urlPattern;
    }

    /**
     * Returns the servletName.
     * @return ServletName
     */
    public ServletName getServletName()
    {
        return this.servletName;
    }

    /**
     * Sets the value of servletName.
     * @param servletName The value to assign to servletName.
     */
    public void setServletName(
        ServletName servletName)
    {
        this.servletName = servletName;
    }

    /**
     * Returns the id.
     * @return String
     */
    public String getId()
    {
        return this.id;
    }

    /**
     * Sets the value of id.
     * @param id The value to assign to id.
     */
    public void setId(
        String id)
    {
        this.id = id;
        this.idSet=true;
    }

    /**
     * Sets the DOCTYPE declaration to use when the file is marshalled.
     * @param name The DTD name.
     * @param publicId The public ID.
     * @param systemId The system ID.
     */
    public void setDocType(String name, String publicId, String systemId) {
        try {
            // The shown startDTD never throws, so nothing is lost by ignoring the exception here.
            startDTD(name, publicId, systemId);
        } catch (SAXException except) {
        }
    }

    /**
     * Sets the encoding to use in the marshalled document.
     * @param outputEncoding The encoding.
     */
    public void setOutputEncoding(String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    /**
     * Marshals the object tree to the specified file.
     * @param file The File to write to.
     */
    public void marshal(File file)
        throws java.io.IOException {
        OutputStream output = new FileOutputStream(file);
        marshal(output);
    }

    /**
     * Marshals the object tree to the specified stream.
     * @param output The Stream to write to.
     */
    public void marshal(OutputStream output)
        throws java.io.IOException {
        Writer writer = new OutputStreamWriter(output, outputEncoding != null ? outputEncoding : "UTF-8");
        marshal(writer);
    }

    /**
     * Marshals the object tree to the specified writer.
     * @param output All output goes here.
     */
    public void marshal(Writer output)
        throws java.io.IOException
    {
      output.write("<?xml version=\"1.0\" "); //$NON-NLS-1$
      // The encoding only labels the declaration. The bytes are encoded by whatever Writer the
      // caller supplies.
      if (this.outputEncoding != null) {
        output.write("encoding=\""); //$NON-NLS-1$
        output.write(this.outputEncoding);
        output.write("\"?>\n\n"); //$NON-NLS-1$
      } else {
        output.write("encoding=\"UTF-8\"?>\n\n"); //$NON-NLS-1$
      }
      // With no DOCTYPE set this is empty, leaving only a blank line after the declaration.
      output.write(this.docTypeString);
      output.write("\n"); //$NON-NLS-1$
      writeXMLRepresentation(output,""); //$NON-NLS-1$
      output.flush();
      // The writer passed in is flushed and closed, so callers cannot write to it afterwards.
      output.close();
    }

    /**
     * Writes the XML Java representation to the stream. This is
     * broken into a separate method, so that the XML declaration
     * and DOCTYPE can be handled seperately (for example, if a
     * parent Class must pass this object to multiple children,
     * for marshalling).
     * @param output The writer to write to.
     * @param indent The indentation level to use.
     */
    protected void writeXMLRepresentation(Writer output,String indent)
        throws java.io.IOException
    {
        output.write(indent);
        output.write("<filter-mapping"); //$NON-NLS-1$

        String prefix;
        String uri;
        // Declarations are written in HashMap iteration order, not in the order they appeared in
        // the input.
        for (Iterator enumeration = namespaceMappings.keySet().iterator(); enumeration.hasNext();) {
            prefix = (String) enumeration.next();
            uri = (String) namespaceMappings.get(prefix);

            output.write(" xmlns"); //$NON-NLS-1$

            // An empty or blank prefix is the default namespace and is written as a bare xmlns
            // attribute.
            if (!prefix.trim().equals("")) { //$NON-NLS-1$
                output.write(":"); //$NON-NLS-1$
                output.write(prefix);
            }
            output.write("=\""); //$NON-NLS-1$
            output.write(uri);
            output.write("\"\n        "); //$NON-NLS-1$
        }

        // The id attribute is written only after setId has been called, whether by a caller or
        // during parsing.
        if (idSet == true && this.id != null) {
            output.write(" id=\""); //$NON-NLS-1$
            output.write(escapeAttributeValue(this.id));
            output.write("\""); //$NON-NLS-1$
        }
        output.write(">"); //$NON-NLS-1$

        output.write("\n"); //$NON-NLS-1$
        // Children are cast to their Impl classes, so another implementation of these interfaces
        // fails here with a ClassCastException. Children are always written in the order
        // filter-name, url-pattern, servlet-name, indented two spaces deeper than this element.
        if (this.filterName != null) {
              ((FilterNameImpl)this.filterName).writeXMLRepresentation(output, new StringBuffer(indent).append("  ").toString()); //$NON-NLS-1$

        }
        if (this.urlPattern != null) {
              ((UrlPatternImpl)this.urlPattern).writeXMLRepresentation(output, new StringBuffer(indent).append("  ").toString()); //$NON-NLS-1$

        }
        if (this.servletName != null) {
              ((ServletNameImpl)this.servletName).writeXMLRepresentation(output, new StringBuffer(indent).append("  ").toString()); //$NON-NLS-1$
  
        }
        output.write(indent);
        output.write("</filter-mapping>\n"); //$NON-NLS-1$
    }

    /**
     * Escapes characters in a String, so that it can be used as an
     * attribute value.
     * @param input The string to escape.
     * @returns The escaped string.
     */
    private String escapeAttributeValue(String input) {

        String output = input;
        // Each quote is replaced in place and scanning continues from the inserted ampersand. The
        // inserted text holds no quote, so the loop ends. For example, a"b becomes a&quot;b (8
        // characters).
        for (int index=0; index<output.length(); index++) {
            if (output.charAt(index) == '\"') {
                output =
                    output.substring(0,index) +
                    "&quot;" + //$NON-NLS-1$
                    output.substring(index+1);
            } else if (output.charAt(index) == '<') {
                output =
                    output.substring(0,index) +
                    "&lt;" + //$NON-NLS-1$
                    output.substring(index+1);
            } else if (output.charAt(index) == '&') {
                output =
                    output.substring(0,index) +
                    "&amp;" + //$NON-NLS-1$
                    output.substring(index+1);
            }
        }
        return output;
    }

    /**
     * Escapes characters in a String, so that it can be used as
     * text.
     * @param input The string to escape.
     * @returns The escaped string.
     */
    private String escapeTextValue(String input) {

        char ch;
        String output = input;
        // The replacements hold no angle brackets, so rescanning them cannot loop. For example,
        // a<b becomes a&lt;b.
        for (int index=0; index<output.length(); index++) {
            ch = output.charAt(index);
            if (ch == '<') {
                output =
                    output.substring(0,index) +
                    "&lt;" + //$NON-NLS-1$
                    output.substring(index+1);
            } else if (ch == '>') {
                output =
                    output.substring(0,index) +
                    "&gt;" + //$NON-NLS-1$
                    output.substring(index+1);
            } else if (ch == '&') {
                output =
                    output.substring(0,index) +
                    "&amp;" + //$NON-NLS-1$
                    output.substring(index+1);
            }

        }
        return output;
    }

    /**
     * Sets the resolver used when resolving XML Entities (e.g. the
     * DTD).
     * @param entityResolver The resolver.
     */
    public static void setEntityResolver(EntityResolver entityResolver) {
        FilterMappingImpl.entityResolver = entityResolver;
    }

    /**
     * Sets the ErrorHandler used during unmarshalling.
     * @param handler The handler.
     */
    public static void setErrorHandler(ErrorHandler handler) {
        FilterMappingImpl.errorHandler = handler;
    }

    /**
     * Unmarshals the Java subtree.
     * @param input The File to read stream from.
     */
    public static FilterMapping unmarshal(File input) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(input)), false);
    }

    /**
     * Unmarshals the Java subtree.
     * @param input The File to read stream from.
     * @param validate whether to validate on parsing.
     */
    public static FilterMapping unmarshal(File input, boolean validate) throws IOException {
        return unmarshal(new InputSource(new FileInputStream(input)), validate);
    }

    /**
     * Unmarshals the Java subtree.
     * @param input The stream to read from.
     */
    public static FilterMapping unmarshal(InputStream input) throws IOException {
        return unmarshal(new InputSource(input), false);
    }

    /**
     * Unmarshals the Java subtree.
     * @param input The stream to read from.
     * @param validate whether to validate on parsing.
     */
    public static FilterMapping unmarshal(InputStream input, boolean validate) throws IOException {
        return unmarshal(new InputSource(input), validate);
    }

    /**
     * Unmarshals the Java subtree.
     * @param input All input goes here.
     * @return org.objectweb.jonas_web.deployment.xml.FilterMapping: The constructed object.
     */
    public static FilterMapping unmarshal(Reader input)
        throws IOException
    {
        return unmarshal(input, false);
    }

    /**
     * Unmarshals the Java subtree.
     * @param input All input goes here.
     * @param validate whether to validate on parsing.
     * @return org.objectweb.jonas_web.deployment.xml.FilterMapping: The constructed object.
     */
    public static FilterMapping unmarshal(Reader input, boolean validate)
        throws IOException
    {
        return unmarshal(new InputSource(input), validate);
    }

    private static FilterMapping unmarshal(InputSource source, boolean validate)
        throws IOException
    {
        // Each parse starts from a new root built through newInstance, so an installed prototype
        // is used here too.
        FilterMappingImpl rootNode = FilterMappingImpl.newInstance();
        rootNode.setValidating(validate);

        // The root starts as its own current node with no parent. The null parent is what stops
        // endElement from handing control further up.
        rootNode.setCurrentUNode(rootNode);
        rootNode.setParentUNode(null);

        // The default is the Xerces parser class name, which the org.xml.sax.driver system
        // property overrides.
        String parser = "org.apache.xerces.parsers.SAXParser"; //$NON-NLS-1$
        parser =
            System.getProperty(
                "org.xml.sax.driver",  //$NON-NLS-1$
                parser);

        XMLReader xmlreader;
        try {
            xmlreader = XMLReaderFactory.createXMLReader(parser);
            if (FilterMappingImpl.entityResolver != null) {
                xmlreader.setEntityResolver(FilterMappingImpl.entityResolver);
            }
            // The root node is also registered as the lexical handler, so startDTD runs during
            // parsing. That records the DOCTYPE for later marshalling and sets hasDTD, which error
            // and fatalError check.
            xmlreader.setErrorHandler(rootNode);
            xmlreader.setProperty(
                "http://xml.org/sax/properties/lexical-handler", //$NON-NLS-1$
                rootNode);
            xmlreader.setContentHandler(rootNode);
        } catch (SAXException except) {
            throw new IOException(new StringBuffer().append("Could not load XML parser: ") //$NON-NLS-1$
            .append(except.getMessage()).toString());
        }

        try {
            // A parser that rejects validation, namespaces or the entity features below causes a
            // SAXException, which is rethrown as an IOException.
            xmlreader.setFeature("http://xml.org/sax/features/validation", //$NON-NLS-1$
                                 validate);
            // Namespace processing must be on because startElement compares localName, which is
            // filled only when namespaces are enabled. With namespace-prefixes off, xmlns
            // declarations arrive through startPrefixMapping and not as attributes.
            xmlreader.setFeature("http://xml.org/sax/features/namespaces", //$NON-NLS-1$
                                 true);
            xmlreader.setFeature("http://xml.org/sax/features/namespace-prefixes", //$NON-NLS-1$
                                 false);
            // External general and parameter entities are always off. The external DTD is loaded
            // only when validating. A parser that cannot turn these off is not used.
            xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", //$NON-NLS-1$
                                  false);
            xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", //$NON-NLS-1$
                                  false);
            xmlreader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", //$NON-NLS-1$
                                  validate);
            xmlreader.parse(source);
        } catch (SAXException except) {
            throw new IOException(new StringBuffer().append("Error parsing XML document: ") //$NON-NLS-1$
            .append(except.getMessage()).toString());
        }
        return rootNode;
    }

    /**
     * Get the parent (not <code>null</code> if this was newly
     * created from a startElement(...) method call.)
     * @return UNode The parent.
     */
    public Unmarshallable getParentUNode() {
        return parentUNode;
    }

    /**
     * Set the parent.
     * @param parentUNode The parent.
     */
    public void setParentUNode(Unmarshallable parentUNode) {
        this.parentUNode = parentUNode;
    }
    /**
     * Get the Unmarshallable that is currently unmarshally.
     * @return Unmarshallable The current Unmarshallable node.
     */
    public Unmarshallable getCurrentUNode() {
        return currentUNode;
    }

    /**
     * Set the current Unmarshallable node.
     * @param newcurrent The new current Unmarshallable node.
     */
    public void setCurrentUNode(Unmarshallable newcurrent) {
        this.currentUNode = newcurrent;
    }
    
    /**
     * Start validating with a DTD, if one was provided in the
     * DOCTYPE part of the XML.
     * @param boolean validate
     */
    public void setValidating(boolean validate) {
        this.validate = validate;
    }

    /**
     * SAX2: Receive notification of the beginning of the document.
     * @see org.xml.sax.ContentHandler#startDocument
     */
    public void startDocument() throws SAXException {

    }

    /**
     * SAX2: Set document locator.
     * @see org.xml.sax.ContentHandler#setDocumentLocator
     */
    public void setDocumentLocator(Locator loc) {

    }

    /**
     * SAX2: Extract namespace identifiers.
     * @param String prefix
     * @param String uri
     * @see org.xml.sax.ContentHandler#startPrefixMapping
     */
    public void startPrefixMapping(String prefix, String uri)
    throws SAXException {
        // Prefix mappings are not delegated to children. Every mapping in the document, including
        // ones declared on child elements, is recorded here and written back on filter-mapping
        // when marshalled. A prefix declared twice keeps only the last URI.
        this.namespaceMappings.put(prefix,uri);
    }

    /**
     * SAX2: Receive notification of the start of an
     * element. Delegate to the currently executing Unmarshallable,
     * if this is not the root.
     * @param String uri
     * @param String localName
     * @param String qname
     * @param Attributes attributes
     * @see org.xml.sax.ContentHandler#startElement
     */
    public void startElement(String uri,
                             String localName,
                             String qname,
                             Attributes attributes)
    throws SAXException {

        ContentHandler theUNode = getCurrentUNode();

        // Every SAX event is routed through the node recorded as current. While a child element is
        // open, the child is current, so its start, text and end events go to it and not to this
        // node. The child hands control back by resetting its parent's current node in its own
        // endElement.
        if (theUNode != this) {
            theUNode.startElement(uri,localName,qname,attributes);
            return;
        }

       // Only the first filter-mapping start is treated as this element. After thisNodeHandled is
       // true, a nested filter-mapping is not matched here and its attributes are ignored.
       if (localName.equals("filter-mapping") && //$NON-NLS-1$
           thisNodeHandled == false)
       {
          String attrName;
          String attrValue;
          int attributesLength = attributes.getLength();
          // attribute processing
          for (int i = 0; i < attributesLength; i++) {
              // Attributes are matched by local name. Only id is read, and any other attribute is
              // ignored.
              attrName = attributes.getLocalName(i);
              attrValue = attributes.getValue(i);
              if (attrName.equals("id")) { //$NON-NLS-1$
                    this.setId(attrValue);
              }
          }
          thisNodeHandled = true;
           return;

        }

      // Only the first filter-name is kept. A later one is not stored, and because this node
      // remains current, its text and end events fall through to this node and are discarded.
      if (localName.equals("filter-name") && this.filterName == null) { //$NON-NLS-1$

          FilterNameImpl newObj = FilterNameImpl.newInstance();
          // set self as parent
          newObj.setParentUNode(getCurrentUNode());

          // set as current Unmarshallable
          newObj.setCurrentUNode(newObj);
          // This node's current pointer must be moved to the child before the child's startElement
          // is called. Otherwise the child's text and end events would stay with this node. The
          // same ordering applies to the url-pattern and servlet-name branches.
          setCurrentUNode(newObj);
          // let new unmarshalling handle itself/subtree
          newObj.startElement(uri,localName,qname,attributes);
          // store the new would-be child
          this.filterName = newObj;

        return;
      }

      if (localName.equals("url-pattern") && this.urlPattern == null) { //$NON-NLS-1$

          UrlPatternImpl newObj = UrlPatternImpl.newInstance();
          // set self as parent
          newObj.setParentUNode(getCurrentUNode());

          // set as current Unmarshallable
          newObj.setCurrentUNode(newObj);
          setCurrentUNode(newObj);
          // let new unmarshalling handle itself/subtree
          newObj.startElement(uri,localName,qname,attributes);
          // store the new would-be child
          this.urlPattern = newObj;

        return;
      }

      if (localName.equals("servlet-name") && this.servletName == null) { //$NON-NLS-1$

          ServletNameImpl newObj = ServletNameImpl.newInstance();
          // set self as parent
          newObj.setParentUNode(getCurrentUNode());

          // set as current Unmarshallable
          newObj.setCurrentUNode(newObj);
          setCurrentUNode(newObj);
          // let new unmarshalling handle itself/subtree
          newObj.startElement(uri,localName,qname,attributes);
          // store the new would-be child
          this.servletName = newObj;

        return;
      }

   }

    /**
     * SAX2: Receive notification of the end of an
     * element. Delegate to the currently executing Unmarshallable,
     * if this is not the root.
     * @param String uri
     * @param String localName
     * @param String qname
     * @see org.xml.sax.ContentHandler#endElement
     */
    public void endElement(String uri, String localName, String qname)
    throws SAXException {
        ContentHandler theUNode = getCurrentUNode();
        if (theUNode != this) {
            theUNode.endElement(uri,localName,qname);
            return;
        }

          // we are at the end of a fully handled subtree, reset
          Unmarshallable parent = getCurrentUNode().getParentUNode();
          if (parent != null) {
              parent.setCurrentUNode(parent);
          }

    }

    /**
     * SAX2: Receive notification of the text of an
     * element. Delegate to the currently executing Unmarshallable,
     * if this is not the root.
     * @param char[] ch
     * @param int start
     * @param length
     * @see org.xml.sax.ContentHandler#characters
     */
    public void characters(char[] ch, int start, int length)
    throws SAXException {
        ContentHandler theUNode = getCurrentUNode();
        if (theUNode != this) {
            theUNode.characters(ch,start,length);
            return;
        }

        // Text placed directly inside filter-mapping is trimmed and then not stored anywhere.
        String newValue = new String(ch,start,length);
        // overwrite white space
        newValue = newValue.trim();

    }

    /**
     * SAX2: Lexical handler for comments. Comments are ignored.
     * @param char[] ch
     * @param int start
     * @param length
     * @throws SAXException
     * @see org.xml.sax.ext.LexicalHandler#comment
     */
    public void comment(char[] ch, int start, int length)
        throws SAXException
    {

    }

    /**
     * SAX2: Pass warnings to the user ErrorHandler, if set.
     * @param SAXParseException exception
     * @see org.xml.sax.ErrorHandler#warning
     */
    public void warning(SAXParseException exception)
        throws SAXException
    {
        // With no handler installed, warnings are dropped.
        if(FilterMappingImpl.errorHandler != null) {
            FilterMappingImpl.errorHandler.warning(exception);
        }
    }

    /**
     * SAX2: Pass errors to the user ErrorHandler, if set. Or throw
     * an exception if validating, and no DTD has been specified.
     * @param SAXParseException exception
     * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
     */
    public void error(SAXParseException exception)
        throws SAXException
    {
        // When validating, any recoverable error is turned into this exception if the input has no
        // DOCTYPE name. The user handler is not consulted in that case.
        if (this.validate == true && this.hasDTD == false) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference."); //$NON-NLS-1$
        }

        // With no handler installed, when not validating, recoverable errors are dropped and
        // parsing continues.
        if(FilterMappingImpl.errorHandler != null) {
            FilterMappingImpl.errorHandler.error(exception);
        } else if (this.validate) {
            throw exception;
        }
    }

    /**
     * SAX2: Pass fatal errors to the user ErrorHandler, if set. Or throw
     * an exception if validating, and no DTD has been specified.
     * @param SAXParseException exception
     * @see org.xml.sax.helpers.DefaultHandler#fatalError
     */
    public void fatalError(SAXParseException exception)
        throws SAXException
    {
        if (this.validate == true && this.hasDTD == false) {
            throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference."); //$NON-NLS-1$
        }

        if(FilterMappingImpl.errorHandler != null) {
            FilterMappingImpl.errorHandler.fatalError(exception);
        }
    }

    /**
     * Signifies the start of the DTD. The name, public id, and
     * system id are recorded, for rebuilding the DOCTYPE
     * declaration, if the object tree is serialized.
     * @param name The name.
     * @param publicId The public id.
     * @param systemId The system id.
     */
    public void startDTD(String name, String publicId, String systemId)
    throws SAXException{

        // A null or empty name clears the stored DOCTYPE but leaves hasDTD as it was.
        if (name == null || name.equals("")) { //$NON-NLS-1$
            this.docTypeString = ""; //$NON-NLS-1$
            return;
        }

        hasDTD = true;

        boolean hasExternalDTD = false;

        StringBuffer doctype = new StringBuffer();
        doctype.append("<!DOCTYPE "); //$NON-NLS-1$

        doctype.append(name);

        if (publicId != null && !publicId.equals("")) { //$NON-NLS-1$
            hasExternalDTD = true;
            doctype.append(" PUBLIC \""); //$NON-NLS-1$
            doctype.append(publicId);
            doctype.append("\"");         //$NON-NLS-1$
        }

        if (systemId != null && !systemId.equals("")) { //$NON-NLS-1$
            // The SYSTEM keyword appears only without a public id. For example, name x, public p,
            // system s gives <!DOCTYPE x PUBLIC "p" "s">, and name x with only system s gives
            // <!DOCTYPE x SYSTEM "s">.
            if (hasExternalDTD == false) {
                doctype.append(" SYSTEM");           //$NON-NLS-1$
            }

            doctype.append(" \"");       //$NON-NLS-1$
            doctype.append(systemId);
            doctype.append("\"");        //$NON-NLS-1$
        }

        doctype.append(">");             //$NON-NLS-1$

        this.docTypeString = doctype.toString();

    }

    /**
     * Receive notification of the end of the DTD.
     * @see org.xml.sax.ext.LexicalHandler#endDTD
     */
    public void endDTD()
        throws SAXException
    {



    }

    /**
     * Notifies the beginning of an Entity. Not implemented.
     * @param String name
     * @throws SAXException
     */
    public void startEntity(String name)
        throws SAXException
    {
    }

    /**
     * Notifies the end of an Entity.
     * @param String name
     * @throws SAXException
     * @see org.xml.sax.ext.LexicalHandler#endEntity
     */
    public void endEntity(String name)
        throws SAXException
    {


    }

    /**
     * Not implemented.
     * @throws SAXException
     * @see org.xml.sax.ext.LexicalHandler#startCDATA
     */
    public void startCDATA()
        throws SAXException
    {



    }

    /**
     * Not implemented.
     * @throws SAXException
     * @see org.xml.sax.ext.LexicalHandler#endCDATA
     */
    public void endCDATA()
        throws SAXException
    {

    }

}
