package org.objectweb.jonas_rar.deployment.xml;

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

public class ConfigPropertyNameImpl
    extends DefaultHandler
    implements Cloneable, Unmarshallable, LexicalHandler, ConfigPropertyName
{
    /**
     * Text content of the element. It stays null until set or parsed; null makes marshal write a
     * self-closing tag.
     */
    private java.lang.String value;
    private boolean valueSet;
    /**
     * Value of the optional "id" attribute. It is written only when idSet is true and the id is
     * not null.
     */
    private java.lang.String id;
    private boolean idSet;
    /**
     * Full DOCTYPE declaration built by startDTD, or "" when there is none. It is written verbatim
     * after the XML header.
     */
    private String docTypeString;
    private String outputEncoding;
    /**
     * Handler that SAX events are routed to. While it differs from this object, startElement,
     * endElement and characters forward everything to it.
     */
    private Unmarshallable currentUNode;
    private Unmarshallable parentUNode;
    /**
     * Makes sure only the first matching start tag reads attributes. Later nested elements with
     * the same local name do not overwrite the id.
     */
    private boolean thisNodeHandled = false;
    /**
     * Set once startDTD sees a non-empty name. error and fatalError use it to report a missing
     * DOCTYPE when validation is on.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix to URI mappings seen while parsing. They are written back as xmlns attributes on
     * marshal; the empty prefix stands for the default namespace.
     */
    private Map namespaceMappings;
    /**
     * Static, so this and the error handler apply to every unmarshal call of this class in the
     * JVM, not to one instance.
     */
    private static EntityResolver entityResolver;
    private static ErrorHandler errorHandler;

    /**
     * When set, newInstance returns clones of this object instead of fresh instances, so any state
     * already on it is carried into each new result.
     */
    private static ConfigPropertyNameImpl prototype = null;
    public static void setPrototype (ConfigPropertyNameImpl prototypeInstance) {
        prototype = prototypeInstance;
    }

    /**
     * Returns null only if clone throws CloneNotSupportedException; unmarshal would then fail on
     * its first call to the result.
     */
    public static ConfigPropertyNameImpl newInstance() {
        try {
            if (prototype == null) {
                return new ConfigPropertyNameImpl();
            }
            ConfigPropertyNameImpl copy = (ConfigPropertyNameImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }


    /**
     * Empty constructor.
     */
    public ConfigPropertyNameImpl() {
	valueSet = false;
	idSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
	namespaceMappings = new HashMap();
    }

// Basic Setter/Getter methods.

    /**
     * Getter for the value field.
     *
     * @return  The value of the "value" field.
     */
    public java.lang.String getValue() {
	return this.value;
    }

    /**
     * Simple setter for the value field.
     *
     * @param new_value  The new value of the field.
     */
    public void setValue(java.lang.String new_value) {
	// Marks the value as set even when new_value is null.
	this.value = new_value;
	this.valueSet = true;
    }

    /**
     * Getter for the id field.
     *
     * @return  The value of the "id" field.
     */
    public java.lang.String getId() {
	return this.id;
    }

    /**
     * Simple setter for the id field.
     *
     * @param new_value  The new value of the field.
     */
    public void setId(java.lang.String new_value) {
	// idSet stays true even when new_value is null; marshal then leaves the attribute out.
	this.id = new_value;
	this.idSet = true;
    }

// Setter methods for output parameters.

    /**
     * Sets the document type documentation string used when marshalling.
     *
     * @param name  Tag name used in the DOCTYPE declaration.
     * @param publicId  Public identifier.
     * @param systemId  System identifier.
     */
    public void setDocType(java.lang.String name,
                           java.lang.String publicId,
                           java.lang.String systemId)
    {
	// Reuses the parser callback so that a programmatically set DOCTYPE and a parsed one are built
	// identically; an empty or null name clears it.
	try {
            startDTD(name, publicId, systemId);
        } catch (SAXException e) {
            // We should never be here since the method invoked above cannot throw an
            // exception (it is a DefaultHandler). Just ignore it.
        }
    }

    /**
     * Sets the character encoding declared when marshalling.
     *
     * @param encoding  Any value that is accepted by Java as an encoding
                        string. If no value or a null value is supplied, then UTF-8
                        is assumed.
     */
    public void setOutputEncoding(java.lang.String encoding) {
        this.outputEncoding = encoding;
    }

// Marshal methods.

    /**
     * Marshals this object to file.
     *
     * @param outputFile  The destination file.
     */
    public void marshal(File outputFile) throws IOException {
        // The writer is closed by marshal(Writer), which also closes the file.
        marshal(new FileOutputStream(outputFile));
    }

    /**
     * Marshals this object to output stream.
     *
     * @param outputStream  The destination outputStream.
     */
    public void marshal(OutputStream outputStream) throws IOException {
        // marshal(Writer) closes this wrapper, which also closes the given stream; callers cannot
        // write to it afterwards.
        marshal(new OutputStreamWriter(outputStream, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /**
     * Marshals this object to a writer.
     *
     * @param writer  The destination writer.
     */
    public void marshal(Writer writer) throws IOException {
        // Write the XML declaration header.
        writer.write("<?xml version=\"1.0\" ");
        // A null encoding declares UTF-8. Only the declaration text changes here, not how the
        // writer encodes characters.
        if (outputEncoding != null) {
            writer.write("encoding=\"");
            writer.write(outputEncoding);
            writer.write("\"?>\n\n");
        } else
            writer.write("encoding=\"UTF-8\"?>\n\n");

        // Write the DOCTYPE declaration if set.
        writer.write(docTypeString);
        // Always emitted, so the output has a blank line even when no DOCTYPE is set.
        writer.write("\n");

        // Do the actual work (recursively).
        writeXMLRepresentation(writer, "");

        // Clean-up.
        writer.flush();
        // Closing here means one writer can only receive one marshalled document.
        writer.close();
    }

    /**
     * Writes the XML representation of the java object to given writer.
     *
     * @param writer  The destination writer.
     */
    protected void writeXMLRepresentation(Writer writer, String indent) throws IOException {
	String zeus_ns_mapping;
	String zeus_ns_uri;

        writer.write(indent);
        writer.write("<config-property-name");
	// Write namespace mapping declarations.
	for (Iterator ns = namespaceMappings.keySet().iterator(); ns.hasNext(); ) {
	    zeus_ns_mapping = (String) ns.next();
	    zeus_ns_uri = (String) namespaceMappings.get(zeus_ns_mapping);
	    writer.write(" xmlns");
	    if (!zeus_ns_mapping.trim().equals("")) {
		writer.write(":");
		writer.write(zeus_ns_mapping);
	    }
	    writer.write("=\"");
	    writer.write(zeus_ns_uri);
	    // Each declaration ends with a newline plus eight spaces, so following attributes start on
	    // an indented line.
	    writer.write("\"\n        "); // Add padding for attributes.
	}
	
	if (idSet && this.id != null) {
            writer.write(" id=\"");
            writer.write(escapeAttributeValue(this.id));
            writer.write("\"");
        }
        // A null value gives <config-property-name/>; an empty string, as left by parsing an empty
        // element, gives an open and close tag pair.
        if (this.getValue() != null) {
            writer.write(">");
            writer.write(escapeTextValue(this.getValue()));
            writer.write("</config-property-name>\n");
        } else
            writer.write("/>\n");
    }

    /**
     * Escape ampersands, double quotes and less-than signs in text value to be used as XML attribute value.
     *
     * @param value  Text used as attribute value.
     */
    private String escapeAttributeValue(String value) {
        // Each match is replaced in place and scanning continues inside the inserted entity, whose
        // letters contain neither '&' nor '"', so nothing is escaped twice. Example: a&"b becomes
        // a&amp;&quot;b.
        String escapedValue = value;
        for (int i=0; i<escapedValue.length(); i++)
            switch (escapedValue.charAt(i)) {
                case '&':
                    escapedValue = escapedValue.substring(0, i)+"&amp;"+escapedValue.substring(i+1);
                    break;
                case '"':
                    escapedValue = escapedValue.substring(0, i)+"&quot;"+escapedValue.substring(i+1);
                    break;
                case '<':
                    escapedValue = escapedValue.substring(0, i)+"&lt;"+escapedValue.substring(i+1);
                    break;
            }
        return escapedValue;
    }

    /**
     * Escape ampersands and XML tags in text value.
     *
     * @param value  Text used as element value.
     */
    private String escapeTextValue(String value) {
        // Same in-place scan as escapeAttributeValue; quotes are left as they are in element text.
        // Example: x<y&z becomes x&lt;y&amp;z.
        String escapedValue = value;
        for (int i=0; i<escapedValue.length(); i++)
            switch (escapedValue.charAt(i)) {
                case '&':
                    escapedValue = escapedValue.substring(0, i)+"&amp;"+escapedValue.substring(i+1);
                    break;
                case '<':
                    escapedValue = escapedValue.substring(0, i)+"&lt;"+escapedValue.substring(i+1);
                    break;
                case '>':
                    escapedValue = escapedValue.substring(0, i)+"&gt;"+escapedValue.substring(i+1);
            }
        return escapedValue;
    }

// Unmarshal related methods.

 /**
  * Specifies the entity resolver to be used during parsing of an XML document
  * for all ConfigPropertyName instances.
  *
  * @param  resolver  the entity resolver
  */
  public static void setEntityResolver(EntityResolver resolver) {
      entityResolver = resolver;
  }

 /**
  * Specifies the error handler to be used during parsing of an XML document
  * for all ConfigPropertyName instances.
  *
  * @param  handler  the error handler
  */
  public static void setErrorHandler(ErrorHandler handler) {
      errorHandler = handler;
  }

 /**
  * The method that <br><strong>starts</strong><br> it all...
  * Unmarshals a ConfigPropertyName instance from the given file.
  *
  * @param  file  a file with an XML document representing a ConfigPropertyName
  *               instance
  */
  public static ConfigPropertyName unmarshal(File file) throws IOException {
      // The parser reads the bytes itself, so the encoding the document declares is used.
      return unmarshal(new InputSource(new FileInputStream(file)), false);
  }

 /**
  * The method that <br><strong>starts</strong><br> it all...
  * Unmarshals a ConfigPropertyName instance from the given file.
  *
  * @param  file       a file with an XML document representing a ConfigPropertyName
  *		       instance
  * @param  validate   true, if validation should be performed
  */
  public static ConfigPropertyName unmarshal(File file, boolean validate) throws IOException {
      return unmarshal(new InputSource(new FileInputStream(file)), validate);
  }

 /**
  * The method that <br><strong>starts</strong><br> it all...
  * Unmarshals a ConfigPropertyName instance from the given input stream.
  *
  * @param  is  an input stream with an XML document representing a ConfigPropertyName
  *             instance
  */
  public static ConfigPropertyName unmarshal(InputStream is) throws IOException {
      return unmarshal(new InputSource(is), false);
  }

 /**
  * The method that <br><strong>starts</strong><br> it all...
  * Unmarshals a ConfigPropertyName instance from the given input stream.
  *
  * @param  is         an input stream with an XML document representing a ConfigPropertyName
  *		       instance
  * @param  validate   true, if validation should be performed
  */
  public static ConfigPropertyName unmarshal(InputStream is, boolean validate) throws IOException {
      return unmarshal(new InputSource(is), validate);
  }

  /**
  * The method that <br><strong>starts</strong><br> it all...
  * Unmarshals a ConfigPropertyName instance from the given reader.
  *
  * @param  r  a reader with an XML document representing a ConfigPropertyName
  *            instance
  */
  public static ConfigPropertyName unmarshal(Reader r) throws IOException {
      // Without a flag, parsing is non-validating.
      return unmarshal(r, false);
  }

 /**
  * The method that <br><strong>starts</strong><br> it all...
  * Unmarshals a ConfigPropertyName instance from the given reader.
  *
  * @param  r          a reader with an XML document representing a ConfigPropertyName
  *		       instance
  * @param  validate   true, if validation should be performed
  */
  public static ConfigPropertyName unmarshal(Reader r, boolean validate) throws IOException {
      return unmarshal(new InputSource(r), validate);
  }

  private static ConfigPropertyName unmarshal(InputSource inputSource, boolean validate) throws IOException {
      // This instance is both the result and the SAX handler. As root, it is its own current node
      // and has no parent.
      ConfigPropertyNameImpl pr = newInstance();
      pr.setValidating(validate);
      pr.setCurrentUNode(pr);
      pr.setParentUNode(null);
      
      // Initialize the parser and parser controller.
      XMLReader reader = null;
      // The org.xml.sax.driver system property overrides the Xerces parser that is used by
      // default.
      String saxDriverClassName = System.getProperty(
          "org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
      try {
	  reader = XMLReaderFactory.createXMLReader(saxDriverClassName);
	  if (entityResolver != null) {
	      reader.setEntityResolver(entityResolver);
	  }
	  // Errors go through this object first so it can check the validation/DOCTYPE case before
	  // delegating to the static handler.
	  reader.setErrorHandler(pr);
	  // Registering as lexical handler is what delivers startDTD; without it hasDTD never becomes
	  // true.
	  reader.setProperty("http://xml.org/sax/properties/lexical-handler", pr);
	  reader.setContentHandler(pr);
      } catch (SAXException e) {
	  // Parser setup failures are reported as IOException, so callers see one exception type.
	  throw new IOException("Could not load XML parser: " + e.getMessage());
      }
      try {
	  // Namespaces on with prefixes off means startElement receives real local names, which the
	  // tag-name match relies on.
	  reader.setFeature("http://xml.org/sax/features/validation", validate);
	  reader.setFeature("http://xml.org/sax/features/namespaces", true);
	  reader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
	  // Do not expand external entities, and only load an external DTD when validating.
	  try {
	      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	  } catch (SAXException e) {
	      throw e;
	  }
	  try {
	      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	  } catch (SAXException e) {
	      throw e;
	  }
	  // A validating parse needs the external DTD, so this Xerces-specific switch is applied only
	  // without validation.
	  if (!validate) {
	      try {
	          reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	      } catch (SAXException e) {
	          throw e;
	      }
	  }
	  // Events arrive synchronously; pr is fully populated when parse returns.
	  reader.parse(inputSource);
      } catch (SAXException e) {
	  // The parse message is kept, but the SAXException itself is not attached as a cause.
	  throw new IOException("Error parsing XML document: " + e.getMessage());
      }

      // Done! Return instance.
      return pr;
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

  public void setCurrentUNode(Unmarshallable current) {
      currentUNode = current;
  }

  public void setValidating(boolean validate) {
      this.validate = validate;
  }

  /* SAX handler methods. */

  /**
  * Receive notification of the beginning of a document.  The
  * ContentHandler instance receives notification prior to all other
  * callbacks, with the exception of the {@link #setDocumentLocator}
  * callback if one is supplied.  After this method completes, no
  * exceptions may be thrown except by the <em>startDTD</em>,
  * <em>resolveEntity</em>, or <em>fatalError</em> callbacks.
  * <p>
  * Note that the startDocument callback does not necessarily indicate
  * that the XML parser has read any actual content yet; some data may
  * have been read in advance to detect the document's encoding and
  * load an appropriate character converter.
  * @exception SAXException Any SAX exception, possibly
  *            wrapping another exception.
  * @see ContentHandler#startDocument
  */
  public void startDocument() throws SAXException {}

  /**
  * The Locator allows the application to track the document position for
  * error reporting.  The Locator object can return to the content handler
  * the position of every event.
  * <p>
  * The locator remains valid only for the duration of a callback;  if
  * you need a persistent copy of a Locator object, then you need to
  * copy the information.  The parser is not expected to supply the Locator
  * until it needs it.
  */
  public void setDocumentLocator(Locator l) {}

  /**
  * Begin the scope of a prefix-URI Namespace mapping.
  * This method is called when a namespace is mapped to the prefix.
  * This is an incomplete implementation that only tracks the
  * namespace mapping prefix, and does not properly associate the
  * prefix with the element itself.
  *
  * @param   prefix        Prefix assigned to the namespace used in this
  *                         document.
  * @param   namespaceURI   URI of the namespace.
  */
  public void startPrefixMapping(String prefix, String namespaceURI)
        throws SAXException
  {
    // Mappings from every element of the document land in one flat map; a prefix declared again
    // keeps only its last URI.
    namespaceMappings.put(prefix, namespaceURI);
  }

  /**
  * This method is called every time the start of an element is encountered.
  *
  * @param   namespaceURI   Namespace that the element belongs to.
  * @param   localName      name of the element.
  * @param   rawName        fully qualified name of the element, this will
                             usually be equal to localName.
  * @param   attr           attribute set for the element.
  */
  public void startElement(String namespaceURI, String localName, String rawName,
        Attributes attr) throws SAXException
  {
      // A different current node means a child unmarshaller owns the events, so they are passed on
      // unchanged.
      ContentHandler currentUNode = getCurrentUNode();
      if (currentUNode != this) {
	  // Forward to the right Unmarshallable implementation parser.
	  currentUNode.startElement(namespaceURI, localName, rawName, attr);
          return;
      }
      // Only the local name is compared, so a prefixed tag in any namespace matches as well.
      if (localName.equals("config-property-name") && !thisNodeHandled) {
          int attrsLength = attr.getLength();
	  String attrLocalName;
	  String attrValue;
          for (int i = 0; i < attrsLength; i++) {
              attrLocalName = attr.getLocalName(i);
              attrValue = attr.getValue(i);
	      // Attributes other than "id" are ignored.
	      if (attrLocalName.equals("id"))
		  setId(attrValue);
          }
          thisNodeHandled = true;
      }
      
  }

  /**
  * This method is called every time the end of an element is encountered.
  *
  * @param   namespaceURI   Namespace that the element belongs to.
  * @param   localName      name of the element.
  * @param   rawName        fully qualified name of the element, this will
                             usually be equal to localName.
  */
  public void endElement(String namespaceURI, String localName, String rawName)
        throws SAXException
  {
      ContentHandler currentUNode = getCurrentUNode();
      if (currentUNode != this) {
	  currentUNode.endElement(namespaceURI, localName, rawName);
          return;
      }
      // An element with no text ends with "" rather than null, so marshal writes it as an open and
      // close tag pair.
      if (value == null)
          value = "";
      else
          value = value.trim();
      // Hand control back to the parent unmarshaller, if there is one.
      Unmarshallable parent = getCurrentUNode().getParentUNode();
      if (parent != null)
          parent.setCurrentUNode(parent);
  }

  /**
  * This method is called every time characters are encountered.
  *
  * @param   ch  characters encountered.
  * @param   start    Start position.
  * @param   length   Number of characters.
  */
  public void characters(char[] ch, int start, int length)
        throws SAXException
  {
      ContentHandler currentUNode = getCurrentUNode();
      if (currentUNode != this) {
	  currentUNode.characters(ch, start, length);
          return;
      }
    // Chunks are appended as they arrive; endElement trims the whole text once.
    java.lang.String s = new String(ch, start, length);
    if (value == null)
        value = s;
    else
        value = new StringBuffer(value).append(s).toString();
  }

  /**
   *  Report an XML comment anywhere in the document.
   *
   *  This callback will be used for comments inside or outside the
   *  document element, including comments in the external DTD
   *  subset (if read).  Comments in the DTD must be properly
   *  nested inside start/endDTD and start/endEntity events (if
   *  used).
   */
  public void comment(char[] ch, int start, int length) throws SAXException {}

  /* SAX error handling methods. */

  public void warning(SAXParseException ex) throws SAXException {
      if (errorHandler != null)
          errorHandler.warning(ex);
  }

  public void error(SAXParseException ex) throws SAXException {
      // Validating without a DOCTYPE turns any error into this fixed message, which unmarshal then
      // reports as an IOException; the static handler is not called.
      if (validate && !hasDTD)
          throw new SAXException
              ("Validation is turned on, but no DTD has been specified in the input XML document. "
		+ "Please supply a DTD through a DOCTYPE reference.");
      // Without a registered handler, when not validating, recoverable errors are ignored and
      // parsing continues.
      if (errorHandler != null)
          errorHandler.error(ex);
      else if (validate)
          throw ex;
  }

  public void fatalError(SAXParseException ex) throws SAXException {
      // Same DOCTYPE check as in error, applied before delegating.
      if (validate && !hasDTD)
          throw new SAXException
              ("Validation is turned on, but no DTD has been specified in the input XML document. "
		+ "Please supply a DTD through a DOCTYPE reference.");
      // With no handler set this returns; the parser still stops on fatal errors as SAX requires.
      if (errorHandler != null)
          errorHandler.fatalError(ex);
  }

    /**
     *  Report the start of DTD declarations, if any.
     *
     *  Any declarations are assumed to be in the internal subset
     *  unless otherwise indicated by a startEntity event.
     *
     *  Note that the start/endDTD events will appear within
     *  the start/endDocument events from ContentHandler and
     *  before the first start/endElement event.
     *
     *  This event is only used to notify of the name of the
     *  document, public and system identifier. Other DTD related events
     *  are passed directly to a DTDHandler instead.
     *
     *  @param name The document type name.
     *  @param publicId The declared public identifier for the
     *         external DTD subset, or null if none was declared.
     *  @param systemId The declared system identifier for the
     *         external DTD subset, or null if none was declared.
     *  @see org.xml.sax.DTDHandler
     *  @see org.xml.sax.ext.LexicalHandler#endDTD
     *  @see org.xml.sax.ext.LexicalHandler#startEntity
     */
     public void startDTD(String name,
                          String publicId,
                          String systemId)
        throws SAXException
     {
        // A null or empty name clears the declaration. hasDTD is not reset, so a cleared DOCTYPE
        // still counts as seen.
        if (name != null && !name.equals("")) {
            hasDTD = true; // Because we got a non null name.
            StringBuffer sb = new StringBuffer();
            boolean isSystem = false;
            sb.append("<!DOCTYPE ").append(name);
            // With a public id the keyword is PUBLIC and the system id follows without a keyword,
            // e.g. <!DOCTYPE c PUBLIC "p" "s">; with a system id alone it is <!DOCTYPE c SYSTEM
            // "s">.
            if (publicId != null && !publicId.equals("")) {
                sb.append(" PUBLIC \"").append(publicId).append("\"");
                isSystem = true;
            }
            // Ids are inserted without escaping, so ids containing '"' produce a malformed
            // declaration.
            if (systemId != null && !systemId.equals("")) {
                if (!isSystem)
                    sb.append(" SYSTEM");
                sb.append(" \"").append(systemId).append("\"");
            }
            sb.append(">");
            docTypeString = sb.toString();
        } else
            docTypeString = "";
     }

    /**
     *  Report the end of DTD declarations.
     *  @see org.xml.sax.ext.LexicalHandler#startDTD
     */
    public void endDTD() throws SAXException {}

    /**
     *  Report the beginning of some internal and external XML entities.
     *
     *  The reporting of parameter entities (including
     *  the external DTD subset) is optional, and SAX2 drivers that
     *  report LexicalHandler events may not implement it; you can use the
     *  http://xml.org/sax/features/lexical-handler/parameter-entities
     *  feature to query or control the reporting of parameter entities.
     *
     *  General entities are reported with their regular names,
     *  parameter entities have '%' prepended to their names, and
     *  the external DTD subset has the pseudo-entity name "[dtd]".
     *
     *  When a SAX2 driver is providing these events, all other
     *  events must be properly nested within start/end entity
     *  events.
     *
     *  @param name The name of the entity.  If it is a parameter
     *         entity, the name will begin with '%', and if it is the
     *         external DTD subset, it will be "[dtd]".
     *  @see org.xml.sax.ext.LexicalHandler#endEntity
     *  @see org.xml.sax.DTDHandler#unparsedEntityDecl
     *  @see org.xml.sax.EntityResolver#resolveEntity
     */
    public void startEntity(String name)
        throws SAXException
    {}

    /**
     *  Report the end of an entity.
     *
     *  @param name The name of the entity that is ending.
     *  @see org.xml.sax.ext.LexicalHandler#startEntity
     */
    public void endEntity(String name)
        throws SAXException
    {}

    /**
     *  Report the start of a CDATA section.
     *
     *
     *  @see org.xml.sax.ext.LexicalHandler#endCDATA
     */
    public void startCDATA()
        throws SAXException
    {}

    /**
     *  Report the end of a CDATA section.
     *
     *
     *  @see org.xml.sax.ext.LexicalHandler#startCDATA
     */
    public void endCDATA()
        throws SAXException
    {}

}
