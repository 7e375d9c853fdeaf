/*
 * Reads and writes the ejb-relation-name element as a leaf node holding one trimmed text value and
 * an optional id attribute. Unmarshalling builds an instance through newInstance, makes it its own
 * current node, and registers it with a SAX XMLReader as content, error and lexical handler before
 * parsing. startElement takes the id attribute, characters gathers the text, endElement trims it
 * and returns control to a parent node if there is one, and startDTD records the DOCTYPE.
 * Marshalling writes the XML declaration, that DOCTYPE, then the element with its collected
 * namespace declarations and escaped id and text. The static prototype, entity resolver and error
 * handler are shared by every instance and are read at unmarshal or parse time.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.Reader;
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

public class EjbRelationNameImpl extends DefaultHandler  
    implements java.lang.Cloneable, Unmarshallable, LexicalHandler, EjbRelationName {
    
    /**
     * Element text; stays null until characters or setValue runs, and endElement turns a null into
     * "" and trims any other value.
     */
    private String value;
    private boolean valueSet;
    private java.lang.String id;
    /**
     * Together with a non-null id, decides whether writeXMLRepresentation emits the id attribute.
     */
    private boolean idSet;
    /**
     * Written verbatim after the XML declaration; empty unless startDTD or setDocType got a
     * non-empty root name.
     */
    private String docTypeString;
    private String outputEncoding;
    /**
     * Node that receives SAX events; while it is another node, this one only forwards events to
     * it.
     */
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    /**
     * Makes sure only the first matching start tag supplies attributes to this node.
     */
    private boolean thisNodeHandled = false;
    /**
     * Set by startDTD when a root name is given; error and fatalError use it to detect validation
     * without a DOCTYPE.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix to URI map filled by startPrefixMapping and written back as xmlns attributes.
     */
    private Map namespaceMappings;
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;
    private static EjbRelationNameImpl prototype = null;
    public static void setPrototype(EjbRelationNameImpl proto) {
        prototype = proto;
    }
    
    /**
     * Copies the static prototype when one is set, otherwise uses the constructor; returns null if
     * cloning throws CloneNotSupportedException.
     */
    public static EjbRelationNameImpl newInstance() {
        EjbRelationNameImpl newInstance = null;
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                newInstance = new EjbRelationNameImpl();
            } else {
                newInstance = (EjbRelationNameImpl) prototype.clone();
                newInstance.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            }
        } catch (CloneNotSupportedException e) {
            newInstance = null;
        }
        return newInstance;
    }
    
    public EjbRelationNameImpl() {
        super();
        valueSet = false;
        idSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new java.util.HashMap();
    }
    
    /* This class is a leaf node: it holds a single String value. */
    
    /* Field accessor method: value */
    public String getValue() {
        return value;
    }
    
    /* Leaf node value setting convenience method */
    public void setValue(String value) {
        this.value = value;
        valueSet = true;
    }
    
    /* Field accessor method: id */
    public java.lang.String getId()
    {
        return id;
    }
    
    public void setId(java.lang.String value)
    {
        this.id = value;
        idSet = true;
    }
    
    /* Convenience method to set the document type declaration */
    public void setDocType(String rootName, String publicId, String systemId) {
        // startDTD as shown never throws a SAXException, so this catch only meets the checked
        // signature.
        try {
           startDTD(rootName, publicId, systemId);
        } catch (org.xml.sax.SAXException e) {

        }
    }
    
    /* Convenience method to set the output encoding */
    public void setOutputEncoding(String encoding) {
        outputEncoding = encoding;
    }
    
    public void marshal(File file) throws java.io.IOException {
        // The stream opened here is closed when marshal(Writer) closes the writer wrapped around
        // it.
        marshal(new java.io.FileOutputStream(file));
    }
    
    public void marshal(java.io.OutputStream os) throws java.io.IOException {
        // Uses the same encoding that marshal(Writer) names in the XML declaration, UTF-8 when
        // none was set.
        marshal(new java.io.OutputStreamWriter(os, (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }
    
    /**
     * Closes the writer when done, so the caller cannot append to it afterwards.
     */
    public void marshal(java.io.Writer out) throws java.io.IOException {
        out.write("<?xml version=\"1.0\" ");
        
        if (outputEncoding != null) {
            out.write("encoding=\""); out.write(outputEncoding);
            out.write("\"?>\n\n");
        } else {
            out.write("encoding=\"UTF-8\"?>\n\n");
        }
        
        // With no DOCTYPE this writes just an empty line.
        out.write(docTypeString); out.write("\n");           
        
        writeXMLRepresentation(out, "");
        out.flush();
        out.close();
    }  
    
    protected void writeXMLRepresentation(java.io.Writer out, String indent)
        throws java.io.IOException {
        
        /* Write node start tag and namespace information */
        out.write(indent); out.write("<ejb-relation-name");
        // Each mapping becomes xmlns="uri" for a blank prefix or xmlns:prefix="uri" otherwise;
        // HashMap iteration order decides the order of these attributes.
        Set prefixes = namespaceMappings.keySet();
        for(java.util.Iterator i = prefixes.iterator(); i.hasNext(); ) {
            String prefix = (String)i.next();
            String uri = (String)namespaceMappings.get(prefix);
            out.write(" xmlns");
            if (!prefix.trim().equals("")) {
              out.write(":"); out.write(prefix);
            }
            out.write("=\""); out.write(uri); out.write("\"\n");
            out.write("        ");
        }
        
        if (idSet && id != null) {
            out.write(" id=\"");
                out.write(escapeAttributeValue(id));
                out.write("\"");
            }
        
        /* Write node content and end tag */
        if (getValue() != null) {
            out.write(">");
                out.write(escapeTextValue(getValue()));
            out.write("</ejb-relation-name>\n");
        } else {
            out.write("/>\n");
        }
    }
  
    /**
     * Escapes double quote, ampersand and less-than; for example a&b<c becomes a&amp;b&lt;c, and
     * '>' is left unchanged.
     */
    private String escapeAttributeValue(String value) {
        String tmp = value;
        for(int i = 0; i < tmp.length(); i++) {
            char current = tmp.charAt(i);
            if (current == '"') {
                // Example: a"b becomes a&quot;b. After the replacement, i points at the '&', and
                // the inserted characters contain no quote to match again.
                tmp = tmp.substring(0, i) + "&quot;" +
                      tmp.substring(i + 1);
            } else if (current == '&') {
                tmp = tmp.substring(0, i) + "&amp;" +
                      tmp.substring(i + 1);
            } else if (current == '<') {
                tmp = tmp.substring(0, i) + "&lt;" +
                      tmp.substring(i + 1);
            }
        }
      
        return tmp;
    }
    
    /**
     * Escapes less-than, greater-than and ampersand but not quotes; for example 1<2 & 3 becomes
     * 1&lt;2 &amp; 3.
     */
    private String escapeTextValue(String value) {
        String tmp = value;
        for(int i = 0; i < tmp.length(); i++) {
            char current = tmp.charAt(i);
            if (current == '<') {
                tmp = tmp.substring(0, i) + "&lt;" +
                      tmp.substring(i + 1);
            } else if (current == '>') {
                tmp = tmp.substring(0, i) + "&gt;" + 
                      tmp.substring(i + 1);
            } else if (current == '&') {
                tmp = tmp.substring(0, i) + "&amp;" +
                      tmp.substring(i + 1);
            }
        }
       
        return tmp;
    }

    /**
     * Static, so it applies to every later unmarshal call of this class.
     */
    public static void setEntityResolver(EntityResolver resolver) {
      entityResolver = resolver;
    }
  
    /**
     * Reached only through this class's warning, error and fatalError, which pass events on to it.
     */
    public static void setErrorHandler(ErrorHandler handler) {
      errorHandler = handler;
    }
  
    /* Convenience method to unmarshal unvalidated documents */
    public static EjbRelationName unmarshal(File file)
      throws java.io.IOException {
      return unmarshal(new InputSource(new FileInputStream(file)), false);
    }
  
    /* Convenience method to unmarshal depending on the validate argument */
    public static EjbRelationName unmarshal(File file, boolean validate)
      throws java.io.IOException {
      return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }
  
    /* Convenience method to unmarshal unvalidated documents */
    public static EjbRelationName unmarshal(java.io.InputStream is)
      throws java.io.IOException {
      return unmarshal(new InputSource(is), false);
    }
  
    /* Convenience method to unmarshal depending on the validate argument */
    public static EjbRelationName unmarshal(java.io.InputStream is, boolean validate)
      throws java.io.IOException {
      return unmarshal(new InputSource(is), validate);
    }
  
    /* Convenience method to unmarshal unvalidated documents */
    public static EjbRelationName unmarshal(Reader reader)
      throws java.io.IOException {
      return unmarshal(reader, false);
    }

    public static EjbRelationName unmarshal(Reader reader, boolean validate)
      throws java.io.IOException {
      return unmarshal(new InputSource(reader), validate);
    }

    /**
     * Shared by every public unmarshal overload: each builds an InputSource and lands here.
     */
    private static EjbRelationName unmarshal(InputSource source, boolean validate)
      throws java.io.IOException {
      EjbRelationNameImpl instance = newInstance();
      instance.setValidating(validate);
        
      // With itself as current node and no parent, the instance handles every event itself and
      // endElement returns control to no one.
      Unmarshallable current = (Unmarshallable)instance;
      instance.setCurrentUNode(current);
      instance.setParentUNode(null);
        
      // The parser class comes from the org.xml.sax.driver system property, defaulting to the
      // Xerces SAX parser.
      String property = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

      XMLReader parser;
      try {
        parser = XMLReaderFactory.createXMLReader(property);
        if (entityResolver != null) parser.setEntityResolver(entityResolver);
        parser.setErrorHandler(instance);
        // Registering as lexical handler makes the parser call startDTD, which lets a parsed
        // DOCTYPE be kept for marshalling and sets hasDTD.
        parser.setProperty("http://xml.org/sax/properties/lexical-handler", instance);
        parser.setContentHandler(instance);
      } catch (SAXException e) {
          // Only the message of the SAXException is kept in the IOException.
          throw new java.io.IOException("Could not load XML parser: " + e.getMessage());
      }
        

      try {
          // Validation follows the caller's flag; namespace processing is enabled so localName is
          // filled and prefix mappings are reported.
          parser.setFeature("http://xml.org/sax/features/validation", validate);
          parser.setFeature("http://xml.org/sax/features/namespaces", true);
          parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
          parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
          parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          parser.parse(source);
      } catch (SAXException e) {
          // Exceptions thrown from the error callbacks also end up here, so callers only ever see
          // IOException.
          throw new java.io.IOException("Error parsing XML document: " + e.getMessage());
      }
        
      return ((EjbRelationName)instance);
    }
    
    public Unmarshallable getParentUNode() {
        return parentUNode;
    }
    
    public void setParentUNode(Unmarshallable parent) {
        parentUNode = parent;
    }
    
    public Unmarshallable getCurrentUNode() {
        return currentUNode;
    }
    
    public void setCurrentUNode(Unmarshallable child) {
        currentUNode = child;
    }
    
    public void setValidating(boolean flag) {
        this.validate = flag;
    }
  
    public void startDocument() throws SAXException
      {}
    
    public void setDocumentLocator(Locator loc) {
      
    }
    
    /**
     * Records each declared prefix so writeXMLRepresentation can write the declarations back out.
     */
    public void startPrefixMapping(String prefix, String uri) throws SAXException
      { namespaceMappings.put(prefix, uri); }
    
    public void startElement(String namespaceURI, String localName,
                             String rawName, Attributes atts)
      throws SAXException
    {
      // While another node is current, every event is forwarded to it and this node does nothing.
      ContentHandler handler = getCurrentUNode();
      if (handler != this) {
        handler.startElement(namespaceURI, localName, rawName, atts);
        return;
      }
      
      // Compares the local name, which works because namespace processing is enabled in unmarshal.
      if (localName.equals("ejb-relation-name") && (!thisNodeHandled)) {
        for(int i = 0, len = atts.getLength(); i < len; i++) {
          String name = atts.getLocalName(i);
          String value = atts.getValue(i);                             
            // Only the id attribute is kept; any other attribute is dropped.
            if (name.equals("id")) setId(value); 
        }
        thisNodeHandled = true;
      }
    }
    
    public void endElement(String namespaceURI, String localName,
                           String rawName)
      throws SAXException
    {
        Unmarshallable parent;
        ContentHandler handler = getCurrentUNode();
        if (handler != this) {
        handler.endElement(namespaceURI, localName, rawName);
        return;
      }
 
      // For example, text "  rel-1\n" gathered by characters becomes "rel-1".
      if (getValue() == null) { value = ""; } else { value = value.trim(); }
     // Returns control to the enclosing node so the parser's later events go to that node again.
     if ((parent = getCurrentUNode().getParentUNode()) != null) {
        parent.setCurrentUNode(parent);
      }
    }
                      
    public void characters(char ch[], int start, int length)
      throws SAXException
    {                                             
      ContentHandler handler = getCurrentUNode();
      if (handler != this) {
        handler.characters(ch, start, length);
        return;
      }
    
        // Chunks are appended untrimmed, since a parser may deliver one text node in several
        // calls; the whole value is trimmed in endElement.
        String string = new String(ch, start, length);
      if (getValue() == null)   { value = string; }
      else  { value = new StringBuffer(getValue()).append(string).toString(); }  
    }
    
    /**
     * XML comments are dropped and never reach marshal output.
     */
    public void comment(char[] ch, int start, int length)
      throws SAXException {}
    
    public void warning(SAXParseException exception)
      throws SAXException
    {
      if (errorHandler != null) {
        errorHandler.warning(exception);
      }                
    }
    
    public void error(SAXParseException exception)
      throws SAXException
    {
      // Validating with no DOCTYPE seen replaces the parser's error with a message asking for a
      // DTD.
      if ((validate) && (!hasDTD)) { 
        throw new SAXException("Validation is turned on, but no DTD has been specified " +
                               "in the input XML document. Please supply a DTD through a DOCTYPE reference.");
      }            
      if (errorHandler != null) {
        // With no errorHandler set, when not validating, nothing is thrown from here.
        errorHandler.error(exception);
      } else if (validate) {
        // When validating with no error handler set, any validation error stops the parse and
        // unmarshal turns it into an IOException.
        throw exception;
      }
    } 
    
    public void fatalError(SAXParseException exception)
      throws SAXException
    {   
      if ((validate) && (!hasDTD)) { 
        throw new SAXException("Validation is turned on, but no DTD has been specified " + 
                               "in the input XML document. Please supply a DTD through a DOCTYPE reference.");
      } 
      // With no error handler set, this method itself throws nothing for a fatal error.
      if (errorHandler != null) {
        errorHandler.fatalError(exception);
      }
    }
    
    /**
     * For example, name "root", publicId "p" and systemId "s.dtd" give <!DOCTYPE root PUBLIC "p"
     * "s.dtd">; a systemId alone gives <!DOCTYPE root SYSTEM "s.dtd">; neither gives <!DOCTYPE
     * root>.
     */
    public void startDTD(String name, String publicId, String systemId)
      throws SAXException
    {
        // An empty or null root name clears the DOCTYPE but leaves hasDTD as it was.
        if ((name == null) || (name.equals(""))) {
            docTypeString = "";
            return;
        }
        hasDTD = true;    
        StringBuffer sb = new StringBuffer();
        boolean hasExternalDTDSubset = false;
  
        sb.append("<!DOCTYPE ").append(name);
  
        if ((publicId != null) && (!publicId.equals(""))) {
            sb.append(" PUBLIC \"").append(publicId).append("\"");
            hasExternalDTDSubset = true;
        }
  
        if ((systemId != null) && (!systemId.equals(""))) {
            if (!hasExternalDTDSubset) sb.append(" SYSTEM");
            sb.append(" \"").append(systemId).append("\"");
        }
  
        sb.append(">");
        docTypeString = sb.toString();
    }
    
    /**
     * The remaining lexical callbacks do nothing; text inside CDATA still arrives through
     * characters.
     */
    public void endDTD() throws SAXException
        {}
  
    /* Convenience method for use with SAX2 LexicalHandler */
    public void startEntity(String name)
      throws SAXException {}
      
    /* Convenience method for use with SAX2 LexicalHandler */
    public void endEntity(String name)
      throws SAXException {}
  
    /* Convenience method for use with SAX2 LexicalHandler */
    public void startCDATA()
      throws SAXException {}
  
    /* Convenience method for use with SAX2 LexicalHandler */
    public void endCDATA()
      throws SAXException {}
}
