package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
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
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Holds one resource-env-ref-name element: its trimmed text as value and an optional id attribute.
 * The same object is also the SAX handler that fills it while parsing.
 */
public class ResourceEnvRefNameImpl extends DefaultHandler implements Cloneable, Unmarshallable, org.xml.sax.ext.LexicalHandler, 
ResourceEnvRefName
 {
 

	private String value;
	/**
	 * This flag is set by setValue but nothing reads it; output depends only on whether value is
	 * null.
	 */
	private boolean zeus_ValueSet;

	 /** Field id */
      private java.lang.String id;

      /** keeps track of state for field: id */
     private boolean zeus_IdSet;

	private String docTypeString;
        private String outputEncoding;

	// Unmarshalling status
	private Unmarshallable zeus_currentUNode;
	private Unmarshallable zeus_parentUNode; 
	/**
	 * Once the first matching start tag is handled, later start tags with the same name are
	 * ignored, so their id attributes are never applied.
	 */
	private boolean zeus_thisNodeHandled = false;
	/**
	 * Becomes true only when startDTD sees a non-empty name. error and fatalError use it to decide
	 * whether to throw.
	 */
	private boolean hasDTD;
	private boolean validate;

        // Keys: namespace prefixes, values: namespace names
        private Map namespaceMappings;

        // Entity resolver (for resolving DTD's, etc)
        private static EntityResolver entityResolver;

        // ErrorHandler for handling/reporting XML errors
        private static ErrorHandler errorHandler;

        // Allows creation via new generated "empty" constructor
        private static ResourceEnvRefNameImpl prototype = null;
        public static void setPrototype(ResourceEnvRefNameImpl prototypeInstance) {
              prototype = prototypeInstance;
        }
        public static ResourceEnvRefNameImpl newInstance() {
          try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                return new ResourceEnvRefNameImpl();
            }
            ResourceEnvRefNameImpl copy = (ResourceEnvRefNameImpl) prototype.clone();
            copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
            return copy;
          }
          catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable. If that interface were removed,
            // callers would get null here instead of an exception.
            return null;
          }
        }

	// Constructor

	public ResourceEnvRefNameImpl() {
		super();
	      zeus_ValueSet = false;
            zeus_IdSet = false;
		docTypeString = "";
		hasDTD = false;
		validate = false;
		namespaceMappings = new HashMap();

		// No block (array) props
	}

	//  access methods for field value

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
		zeus_ValueSet = true;
	}


	//  access methods for field id

        public java.lang.String getId() {
           return this.id;
        }

        public void setId(java.lang.String id) {
           
           this.id = id;
           zeus_IdSet = true;
        }


	// Handy setting methods

	public void setDocType(String name, String publicId, String systemId) {
		try {
			startDTD(name,publicId,systemId);
		} catch ( SAXException e ) {
			// Ignore this as it should never occur
		}
	}

        public void setOutputEncoding(String encoding) {
          this.outputEncoding = encoding;
        }

	// Marshalling methods 

	public void marshal( File file ) throws IOException  {
		// The bytes are written in the encoding that the XML declaration names.
		marshal (new java.io.OutputStreamWriter(new java.io.FileOutputStream(file),
				outputEncoding != null ? outputEncoding : "UTF-8"));
	}

	public void marshal( java.io.OutputStream stream ) throws IOException {
		marshal (new java.io.OutputStreamWriter(stream,
				outputEncoding != null ? outputEncoding : "UTF-8"));
	}

	public void marshal( java.io.Writer writer ) throws IOException {

		//marshal header

		writer.write ("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
          writer.write ("encoding=\"");
          writer.write (outputEncoding);
          writer.write ("\"?>\n\n");
        }
        else {
          // The encoding here is only declared. The writer's own charset decides the bytes that
          // are actually written.
          writer.write ("encoding=\"UTF-8\"?>\n\n");
        }

		writer.write(docTypeString);
		writer.write("\n");

		// marshal content

		writeXMLRepresentation(writer,"");

		// finish
		writer.flush();
		// The writer is closed even when the caller passed it in, so nothing more can be written
		// to it after marshal.
		writer.close();
	}


        protected void writeXMLRepresentation( Writer writer, String indent )
                                             throws IOException {
        
            
            writer.write(indent);
            writer.write("<resource-env-ref-name");
            // Every prefix collected during unmarshal is written back as an xmlns declaration. An
            // empty prefix is written as the default namespace "xmlns".
            for (String prefix : (Set<String>) namespaceMappings.keySet()) {
               String namespace = (String)namespaceMappings.get(prefix);
               writer.write(" xmlns");
               if (!prefix.trim().equals("")) {
                  writer.write(":");
                  writer.write(prefix);
               }
               writer.write("=\"");
               writer.write(namespace);
               writer.write("\"\n        ");
            }
            if (zeus_IdSet && this.id != null) {
                writer.write(" id=\"");
                writer.write(escapeAttributeValue(this.id));
                writer.write("\"");
            }
            // A null value gives a self-closing tag. After unmarshal the value is never null,
            // because endElement replaces null with "".
            if ( getValue() != null ) {
                writer.write(">");
                writer.write(escapeTextValue(getValue()));
                writer.write("</resource-env-ref-name>\n");
            }
            else {
                writer.write("/>\n");
            }
        }

    /**
     * Only double quotes, ampersands and less-than signs are replaced. Other characters are written
     * unchanged. For example, a"b becomes a&quot;b.
     */
    private String escapeAttributeValue(String value) {
        String newVal = value;
        for (int i=0;i<newVal.length();i++) {
            if (newVal.charAt(i) == '"') {
                // The loop keeps going from i, which now points at the '&' that was just inserted.
                // The rest of "&quot;" has no quote character, so the loop never revisits a
                // replaced quote.
                newVal = newVal.substring(0,i) + "&quot;" + newVal.substring(i+1);
            } else if (newVal.charAt(i) == '&') {
                newVal = newVal.substring(0,i) + "&amp;" + newVal.substring(i+1);
            } else if (newVal.charAt(i) == '<') {
                newVal = newVal.substring(0,i) + "&lt;" + newVal.substring(i+1);
            }
        }
        return newVal;
    }

    /**
     * Only '&', '<' and '>' are replaced. For example, a<b becomes a&lt;b.
     */
    private String escapeTextValue(String value) {
        String newVal = value;
        for (int i=0;i<newVal.length();i++) {
            char c = newVal.charAt(i);
            if (c  == '&') {
                newVal = newVal.substring(0,i) + "&amp;" + newVal.substring(i+1);
            }
            else if (c  == '<') {
                newVal = newVal.substring(0,i) + "&lt;" + newVal.substring(i+1);
            }
            else if (c == '>') {
                newVal = newVal.substring(0,i) + "&gt;" + newVal.substring(i+1);
            }
        }
        return newVal;
    }

        // Methods for registering custom entityResolver and errorHandler
        // sax handlers.

        public static void setEntityResolver(EntityResolver resolver) {
                // This setting is static, so it applies to every later unmarshal call in the JVM,
                // across threads.
                entityResolver = resolver;
        }


        public static void setErrorHandler(ErrorHandler handler) {
                errorHandler = handler;
        }

        // Unmarshalling methods

        public static ResourceEnvRefName unmarshal(File file) throws IOException {
                // The parser reads the bytes itself, so the encoding the document declares is used.
                return unmarshal(new InputSource(new FileInputStream(file)), false);
        }

        public static ResourceEnvRefName unmarshal(File file,
                                      boolean validate)
                                      throws IOException {
                return unmarshal(new InputSource(new FileInputStream(file)), validate);
        }

        public static ResourceEnvRefName unmarshal(java.io.InputStream stream)
                                      throws IOException {
                return unmarshal(new InputSource(stream), false);
        }

        public static ResourceEnvRefName unmarshal(java.io.InputStream stream,
                                      boolean validate)
                                      throws IOException {
                return unmarshal(new InputSource(stream), validate);
        }

        public static ResourceEnvRefName unmarshal(java.io.Reader reader) throws IOException {
                return unmarshal(reader, false);
        }

        public static ResourceEnvRefName unmarshal(java.io.Reader reader, boolean validate)
                                       throws IOException {
                return unmarshal(new InputSource(reader), validate);
        }

        private static ResourceEnvRefName unmarshal(InputSource source, boolean validate)
                                       throws IOException {

                // Create the empty instance for unmarshalling into
                ResourceEnvRefNameImpl resourceEnvRefName = ResourceEnvRefNameImpl.newInstance();
                // The node starts as its own current node with no parent, so every SAX event is
                // handled directly by this instance.
                resourceEnvRefName.setValidating(validate);
                resourceEnvRefName.setCurrentUNode(resourceEnvRefName);
	            resourceEnvRefName.setParentUNode(null);

                XMLReader parser = null;

                // Get the parser; its class name comes from a system property
                String parserName =
                        System.getProperty("org.xml.sax.driver",
                                "org.apache.xerces.parsers.SAXParser");
                try {
                        parser = XMLReaderFactory.createXMLReader(parserName);
                        if (entityResolver != null) {
                                parser.setEntityResolver(entityResolver);
                        }

                        // Handle any errors
                        parser.setErrorHandler(resourceEnvRefName);

                        // Handle any comments, etc
            parser.setProperty ("http://xml.org/sax/properties/lexical-handler", resourceEnvRefName);
            parser.setContentHandler(resourceEnvRefName);
                }
                catch (SAXException e) {
                    // The SAX error is turned into an IOException with only its message. The cause
                    // chain is lost.
                    throw new IOException("Could not load XML parser: "+e.getMessage());
                }


                // Parse the thing
                try {
                        // This call sits in the same try block as parse. A parser that does not
                        // support validation fails the whole unmarshal with an IOException.
                        parser.setFeature (
                                "http://xml.org/sax/features/validation",
                                 validate);

                        // we always want namespace support!
                        parser.setFeature (
                                "http://xml.org/sax/features/namespaces",
                                true);
                        // With namespace-prefixes off, xmlns attributes are not reported as
                        // attributes. Prefixes arrive only through startPrefixMapping.
                        parser.setFeature (
                                "http://xml.org/sax/features/namespace-prefixes",
                                false);

                        // do not resolve external general entities
                        try {
                                // A parser that rejects the feature fails the unmarshal.
                                parser.setFeature (
                                        "http://xml.org/sax/features/external-general-entities",
                                        false);
                        }
                        catch (SAXException e) {
                                throw e;
                        }
                        try {
                                // external parameter entities are not resolved
                                parser.setFeature (
                                        "http://xml.org/sax/features/external-parameter-entities",
                                        false);
                                parser.setFeature (
                                        "http://apache.org/xml/features/nonvalidating/load-external-dtd",
                                        false);
                        }
                        catch (SAXException e) {
                                throw e;
                        }

                        parser.parse(source);
                }
                catch (SAXException e) {
                    throw new IOException("Error parsing XML document: "+e.getMessage());
                }

                return resourceEnvRefName;
        }
	
	// Methods for implementing Unmarshallable interface
	public Unmarshallable getParentUNode () {
		return zeus_parentUNode;
	}

	public void setParentUNode(Unmarshallable parent) {
		zeus_parentUNode = parent;
	}

	public Unmarshallable getCurrentUNode () {
		return this.zeus_currentUNode;
	}

	public void setCurrentUNode(Unmarshallable current) {
		this.zeus_currentUNode = current;
	}

	
	public void setValidating(boolean validate) {
		this.validate = validate;
	}

	// Methods for implementing SAX ContentHandler interface

	 public void startDocument() throws SAXException {
		// no op
        }
    
        public void setDocumentLocator (Locator locator) {
                // no op
        }

        public void startPrefixMapping(String prefix, String uri)
        throws SAXException {
                // A prefix declared again, at any depth, replaces the earlier URI. Only the last
                // URI for each prefix is kept.
                namespaceMappings.put(prefix,uri);
        }
    
	// Delegate SAX events to first class who is unmarshalling incoming data then reset events
	public void startElement(String uri, String localName, String qname, Attributes attributes) throws SAXException {

		ContentHandler current = getCurrentUNode();
		
		// Events are forwarded while another node is the current node. This node handles them
		// itself only when it is the current node.
		if (current != this) {
			current.startElement(uri,localName,qname, attributes);
			return;
		}

		// The match is on localName, which is filled in because the namespaces feature is on.
		if ((localName.equals("resource-env-ref-name")) && (!zeus_thisNodeHandled)) {


			// process attributes
			int length = attributes.getLength();
			for (int count = 0; count < length; count++) {
				String attrName = attributes.getLocalName(count);
				final String value = attributes.getValue(count);
                  if (attrName.equals("id")) {
                     setId(value);
                  }
			}

			// for elements with no content, these values will never be reset
			zeus_thisNodeHandled = true;
		}
	}

	public void endElement(String uri, String localName, String qname) throws SAXException {

		ContentHandler current = getCurrentUNode();

		if (current != this) {
			current.endElement(uri,localName,qname);
			return;
		}

		// Default to empty string
		if ( value == null ) {
			// Turns an element with no text into "" so that marshal writes an open and close tag
			// pair rather than a self-closing tag.
			value = "";
		} else {
			value = value.trim();
		}

		// reset state
		Unmarshallable parent = getCurrentUNode().getParentUNode();
		if (parent != null) {
			// Gives control back to the parent node, so the parent receives the following SAX
			// events.
			parent.setCurrentUNode(parent);
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		ContentHandler current = getCurrentUNode();

		if (current != this) {
			current.characters(ch,start,length);
			return;
		}

		// Concatenate characters because characters() callback 
		// can be called multiple times with partials
		String newValue = new String(ch, start, length);
		if( value == null ) {
			value = newValue;
		} else {
			value = (new StringBuffer(value)).append(newValue).toString();
		}
	}


	// Methods for implementing SAX LexicalHandler interface

	public void comment(char[] ch, int start, int length)
		throws SAXException {
			// no op
	}
	
	// Methods for implementing SAX ErrorHandler 

        public void warning(SAXParseException exception)
        throws SAXException {
        
		if (errorHandler != null) {
	                errorHandler.warning(exception);
		}
        }
    
        public void error(SAXParseException exception)
        throws SAXException {
        
		// If validating and no DTD...throw exception when error occurs
		if (validate && !hasDTD) {
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}

		// Without a registered handler, when not validating, recoverable errors are ignored and
		// parsing continues.
		if (errorHandler != null) {
	                errorHandler.error(exception);
		} else if (validate) {
			throw exception;
		}
        }
     
        public void fatalError(SAXParseException exception)
        throws SAXException {
        
		// If validating and no DTD...throw exception when error occurs
		if (validate && !hasDTD) {
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}

		if (errorHandler != null) {
	                errorHandler.fatalError(exception);
		}
        }

	// Remaining SAX LexicalHandler methods

	public void startDTD(String name, String publicId, String systemId)
		throws SAXException {
			// Determine the DOCTYPE String...
			// Do no output yet! Will be output when marshalling starts 

			if ( (name != null) && !name.equals("")  ) {
				hasDTD = true;

				StringBuffer docType = new StringBuffer();
				boolean addedPublic = false;
				
				docType.append("<!DOCTYPE ").append(name);
				if ( (publicId != null) && !publicId.equals("") ) {
					docType.append(" PUBLIC \"").append(publicId).append("\"");
					addedPublic = true;
				} 
				if ( (systemId != null) && !systemId.equals("") ) {
					// SYSTEM is added only when there is no public id. For example, name=a with
					// systemId=s gives <!DOCTYPE a SYSTEM "s">, and with publicId=p as well it
					// gives <!DOCTYPE a PUBLIC "p" "s">.
					if (!addedPublic) {
						docType.append(" SYSTEM");
					}
					docType.append(" \"").append(systemId).append("\"");
				}
				
				docType.append(">");
				docTypeString= docType.toString();
			} else {
				docTypeString = "";
			}
	}
	public void endDTD()
		throws SAXException {
			// no op
	}
	public void startEntity(String name)
		throws SAXException {
			// no op
	}
	public void endEntity(String name)
		throws SAXException {
			// no op
	}
	public void startCDATA()
		throws SAXException {
			// no op
	}
	public void endCDATA()
		throws SAXException {
			// no op
	}

}
