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
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Holds one unchecked element and is also its own SAX content, lexical and error handler. Only the
 * id attribute is kept.
 */
public class UncheckedImpl extends org.xml.sax.helpers.DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, Unchecked
{

    private String id;
    /**
     * Set by setId, and marshal writes the id attribute only while this is true.
     */
    private boolean zeus_IdSet;
    private String docTypeString;
    private String outputEncoding;
    /**
     * Node that receives the SAX events. While it is this instance, the events are handled here;
     * otherwise they are passed on.
     */
    private Unmarshallable zeus_currentUNode;
    private Unmarshallable zeus_parentUNode;
    /**
     * Only the first unchecked start tag seen while this node is current has its attributes read.
     */
    private boolean zeus_thisNodeHandled = false;
    /**
     * Set by startDTD when the name is non-empty. While it is false and validation is on, error
     * and fatalError raise the missing-DTD exception.
     */
    private boolean hasDTD;
    private boolean validate;
    /**
     * Prefix to URI, filled during parsing and written back as xmlns attributes on the tag;
     * iteration order is unspecified.
     */
    private java.util.Map namespaceMappings;
    /**
     * Static, so the resolver and error handler are shared by every parse done through this class.
     */
    private static org.xml.sax.EntityResolver entityResolver;
    private static org.xml.sax.ErrorHandler errorHandler;
    private static UncheckedImpl prototype = null;


    /** Allow a container to make an instance of this class when it
      * needs a similar, but empty, copy of another one
      */
    public static void setPrototype(UncheckedImpl prototype) {
        UncheckedImpl.prototype = prototype;
    }


    /** Factory method for instance creation */
    public static UncheckedImpl newInstance() {
        UncheckedImpl result;
        try {
            // Each clone gets its own copy of the prototype's namespace map.
            if (prototype == null) {
                result = new UncheckedImpl();
            } else {
                result = (UncheckedImpl) prototype.clone();
                result.namespaceMappings = new java.util.HashMap(prototype.namespaceMappings);
            }
        }
        catch (CloneNotSupportedException ce) {
            // The application would have to be broken for this to happen
            result = null;
        }
        return result;
    }

    public UncheckedImpl() {
        zeus_IdSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new java.util.HashMap();
    }

    /** Getter for property id */
    public String getId() {
        return id;
    }

    /** Setter for property id */
    public void setId(String id) {
        this.id = id;
        zeus_IdSet = true;
    }

    /** Setter for docType variables */
    public void setDocType(String name, String publicId, String systemId) {
        try {
            // A null or empty name clears the doctype, and a non-empty one also sets hasDTD.
            startDTD(name, publicId, systemId);
        }
        catch (org.xml.sax.SAXException saxe) {

        }
    }

    /** Setter for output encoding of marshalled document. The default is
      * UTF-8.
      * UTF-8 and ISO-Latin-1 are two popularly-used encodings.
      */
    public void setOutputEncoding(String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    /** Marshal the object to a file */
    public void marshal(File file)
        throws IOException
    {
        marshal(new FileOutputStream(file));
    }

    /** Marshal the object to a Stream */
    public void marshal(OutputStream stream)
        throws IOException
    {
        marshal(new OutputStreamWriter(stream, outputEncoding != null ? outputEncoding : "UTF-8"));
    }

    /** Marshal the object to a writer */
    public void marshal(Writer writer)
        throws IOException
    {
        writer.write("<?xml version=\"1.0\" ");
        // Only the declared encoding name changes, not the charset the writer encodes with.
        if (outputEncoding != null) {
            writer.write("encoding=\"");
            writer.write(outputEncoding);
            writer.write("\"?>\n\n");
        } else {
            writer.write("encoding=\"UTF-8\"?>\n\n");
        }

        writer.write(docTypeString);
        writer.write("\n");
        writeXMLRepresentation(writer, "");
        writer.flush();
        // The writer is closed here, so the caller's writer or stream cannot be used after
        // marshal.
        writer.close();
    }

    /** Write this object to a Writer in XML format. This method is
      * normally called on itself while writing the object to be marshalled
      * to an output stream or file.
      */
    protected void writeXMLRepresentation(Writer writer, String indent)
        throws IOException
    {
        writer.write(indent);
        writer.write("<unchecked");
        // Each mapping goes on the tag, and a blank prefix becomes xmlns="...".
        Iterator it = namespaceMappings.keySet().iterator();
        while (it.hasNext()) {
            String key, val;
            key = (String) it.next();
            val = (String) namespaceMappings.get(key);
            writer.write(" xmlns");
            if (!key.trim().equals("")) {
                writer.write(":");
                writer.write(key);
            };
            writer.write("=\"");
            writer.write(val);
            writer.write("\"\n        ");
        }

        // writeXMLRepresentation attributes


        if (zeus_IdSet && id != null) {
            writer.write(" id=\"");
            writer.write(escapeAttributeValue(id));
            writer.write("\"");
        };
            // The element has no content, so it is always written self-closing.
            writer.write("/>\n");
    }

    /** Escape out quotes for use in an attribute value. Called from writeXMLRepresentation */
    private String escapeAttributeValue(String value) {
        // Only double quotes, ampersands and less-than signs are replaced, so a"b becomes a&quot;b.
        String result = value;
        for (int i = 0; i < result.length(); i++) {
            char ch = result.charAt(i);
            if (ch == '\"') {
                result = result.substring(0, i) + "&quot;" + result.substring(i + 1);
            } else if (ch == '<') {
                result = result.substring(0, i) + "&lt;" + result.substring(i + 1);
            } else if (ch == '&') {
                result = result.substring(0, i) + "&amp;" + result.substring(i + 1);
            };
        };
        return result;
    }

    /** Escape out <, > and & signs in a text value */
    private String escapeTextValue(String value) {
        String result = value;
        for (int i = 0; i < result.length(); i++) {
            char ch = result.charAt(i);
            if (ch == '<') {
                result = result.substring(0, i) + "&lt;" + result.substring(i + 1);
            } else
            if (ch == '>') {
                result = result.substring(0, i) + "&gt;" + result.substring(i + 1);
            } else
            if (ch == '&') {
                result = result.substring(0, i) + "&amp;" + result.substring(i + 1);
            };
        };
        return result;
    }

    /** Setter for entity resolver, if required */
    public static void setEntityResolver(org.xml.sax.EntityResolver entityResolver) {
        UncheckedImpl.entityResolver = entityResolver;
    }

    /** Setter for the error handler, if there is one */
    public static void setErrorHandler(org.xml.sax.ErrorHandler errorHandler) {
        UncheckedImpl.errorHandler = errorHandler;
    }

    /** Unmarshal the Java object from a file */
    public static Unchecked unmarshal(File file)
        throws IOException
    {
        // The parser reads the bytes itself, so the encoding the document declares is used.
        return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /** Unmarshal the Java object from a file, with an option to validate
      * the input */
    public static Unchecked unmarshal(File file, boolean validating)
        throws IOException
    {
        return unmarshal(new InputSource(new FileInputStream(file)), validating);
    }

    /** Unmarshal the Java object from an Stream */
    public static Unchecked unmarshal(InputStream stream)
        throws IOException
    {
        return unmarshal(new InputSource(stream), false);
    }

    /** Unmarshal the Java object from an Stream, with an option to validate
      * the input */
    public static Unchecked unmarshal(InputStream stream, boolean validating)
        throws IOException
    {
        return unmarshal(new InputSource(stream), validating);
    }

    /** Unmarshal the Java object from a Reader */
    public static Unchecked unmarshal(Reader reader)
        throws IOException
    {
        return unmarshal(reader, false);
    }

    /** Unmarshal the Java object from a Reader, with an option to validate
      * the input */
    public static Unchecked unmarshal(Reader reader, boolean validating)
        throws IOException
    {
        return unmarshal(new InputSource(reader), validating);
    }

    private static Unchecked unmarshal(InputSource inputSource, boolean validating)
        throws IOException
    {
        UncheckedImpl result = UncheckedImpl.newInstance();
        result.setValidating(validating);
        // The root is its own current node and has no parent, so it handles every event.
        result.setCurrentUNode(result);
        result.setParentUNode(null);
        XMLReader parser = null;
        // The org.xml.sax.driver system property chooses the parser class, and Xerces is used when
        // the property is unset.
        String driverName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

        try {
            parser = XMLReaderFactory.createXMLReader(driverName);
            if (entityResolver != null) {
                parser.setEntityResolver(entityResolver);
            };
            parser.setErrorHandler(result);
            // Registering as lexical handler is what makes startDTD run and set hasDTD.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", result);
            parser.setContentHandler(result);

        }
        catch (SAXException saxe) {
            throw new IOException("Could not load XML parser: " + saxe.getMessage());
        }


        try {
            parser.setFeature("http://xml.org/sax/features/validation", validating);
            // With namespaces on, startElement gets local names to compare with unchecked, and
            // xmlns attributes stay out of the attribute list.
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            try {
                // Do not resolve external general entities
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (SAXException e) {
                throw e;
            }
            parser.parse(inputSource);
        }
        catch (SAXException saxe) {
            // Every SAX failure, including the missing-DTD one, reaches the caller as an
            // IOException carrying only the message.
            throw new IOException("Error parsing XML document: " + saxe.getMessage());
        }

        return result;
    }

	/** Accessor for the parent Unmarshallable Node */
	public Unmarshallable getParentUNode() {
		return zeus_parentUNode;
	}

	/** Modifier for the parent Unmarshallable Node */
	public void setParentUNode(Unmarshallable parentUNode) {
		this.zeus_parentUNode = parentUNode;
	}

	/** Accessor for the current Unmarshallable Node */
	public Unmarshallable getCurrentUNode() {
		return this.zeus_currentUNode;
	}

	/** Modifier for the current Unmarshallable Node */
	public void setCurrentUNode(Unmarshallable currentUNode) {
		this.zeus_currentUNode = currentUNode;
	}

    /** Set validation on or off, if it wasn't set through the
      * unmarshal() method.
      */
    public void setValidating(boolean validity) {
        validate = validity;
    }

    /** Method required by SAX handler interface */
    public void startDocument()
        throws org.xml.sax.SAXException
    {

    }

    /** Method required by SAX handler interface */
    public void setDocumentLocator(org.xml.sax.Locator locator) {

    }

    /** Method required by SAX handler interface */
    public void startPrefixMapping(String prefix, String uri)
        throws org.xml.sax.SAXException
    {
        // Store the prefix and uri, to be written on open tag
        // of first start element.
        namespaceMappings.put(prefix, uri);
    }

    /** Method required by SAX handler interface */
    public void startElement(String uri, String localName, String rawName, Attributes attributes)
        throws org.xml.sax.SAXException
    {
		// While a child node is current, every event goes to it.
		ContentHandler currentHandler = this.getCurrentUNode();
		if (currentHandler != this) {
			currentHandler.startElement(uri, localName, rawName, attributes);
		}
		else
        if (localName.equals("unchecked") && !zeus_thisNodeHandled) {
            int attrLen = attributes.getLength();
            for (int i = 0; i < attrLen; i++) {
                String attrName = attributes.getLocalName(i);
                String attrValue = attributes.getValue(i);
                // Attributes other than id are ignored.
                if (attrName.equals("id")) {
                    setId(attrValue);
                };;
            };
            zeus_thisNodeHandled = true;
        };

    }

    /** Method required by SAX handler interface */
	public void endElement(String uri, String localName, String rawName)
        throws org.xml.sax.SAXException
    {
		ContentHandler currentHandler = this.getCurrentUNode();
		if (currentHandler != this) {
			currentHandler.endElement(uri, localName, rawName);
		}
		else {
			// Set the currentUNode to the parent Unmarshallable Node
			// if this is the end tag for the current node
			Unmarshallable current = this.getCurrentUNode();
			// This runs for any end tag while this node is current. Control returns to the parent
			// only when there is one.
			Unmarshallable parent = current.getParentUNode();
			if (parent != null) {
				parent.setCurrentUNode(parent);
			};
		};
    }

    /** Method required by SAX handler interface */
    public void characters(char[] text, int start, int length)
        throws org.xml.sax.SAXException
    {
		ContentHandler currentHandler = this.getCurrentUNode();
		if (currentHandler != this) {
			currentHandler.characters(text, start, length);
		}
		else {
            // Text content of this element is not kept
            (new String(text, start, length)).trim();
		};
    }

    /** Comment method from the LexicalHandler interface */
    public void comment(char[] chars, int start, int length)
        throws org.xml.sax.SAXException
    {

    }

    /** Method required by SAX handler interface */
    public void warning(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
		if (errorHandler != null) {
			errorHandler.warning(exception);
		};
    }

    /** Method required by SAX handler interface */
    public void error(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        // While validating without a DOCTYPE, any error becomes this exception and errorHandler is
        // not called.
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD " +
                    "has been specified in the input XML document. Please supply a " +
                    "DTD through a DOCTYPE reference.");
        };
		// With no errorHandler set, when not validating, recoverable errors are dropped and
		// parsing goes on.
		if (errorHandler != null) {
			errorHandler.error(exception);
		} else if (validate) {
			throw exception;
		};
    }

    /** Method required by SAX handler interface */
    public void fatalError(org.xml.sax.SAXParseException exception)
        throws org.xml.sax.SAXException
    {
        if (validate && !hasDTD) {
            throw new org.xml.sax.SAXException("Validation is turned on, but no DTD " +
                    "has been specified in the input XML document. Please supply a " +
                    "DTD through a DOCTYPE reference.");
        };
		if (errorHandler != null) {
			errorHandler.fatalError(exception);
		};
		};

	/** DTD start tag method from the LexicalHandler interface. This
	  * is called from the SAXParser before it calls startElement on the
	  * the root element
	  */
	public void startDTD(String name, String publicId, String systemId)
		throws org.xml.sax.SAXException
	{
		// A null or empty name resets docTypeString but leaves hasDTD unchanged.
		if ((name != null) && !name.equals("")) {
            hasDTD = true;
            StringBuffer doctype = new StringBuffer();
            boolean isPublic = false;

            doctype.append("<!DOCTYPE ").append(name);
            // Name n, public id P and system id S give <!DOCTYPE n PUBLIC "P" "S">. With only S
            // the result is <!DOCTYPE n SYSTEM "S">.
            if ((publicId != null) && !publicId.equals("")) {
                doctype.append(" PUBLIC \"").append(publicId).append("\"");
                isPublic = true;
            };
            if ((systemId != null) && !systemId.equals("")) {
                if (!isPublic) {
                    doctype.append(" SYSTEM");
                };
                doctype.append(" \"").append(systemId).append("\"");
            };
            doctype.append(">");
            docTypeString = doctype.toString();
		}
		else {
			docTypeString = "";
		};
	}

    /** DTD end tag method from the LexicalHandler interface */
    public void endDTD()
        throws org.xml.sax.SAXException
    {

    }

    /** Entity start tag method from the LexicalHandler interface */
    public void startEntity(String name)
        throws org.xml.sax.SAXException
    {

    }

    /** Entity end tag method from the LexicalHandler interface */
    public void endEntity(String name)
        throws org.xml.sax.SAXException
    {

    }

    /** CDATA start tag method from the LexicalHandler interface */
    public void startCDATA()
        throws org.xml.sax.SAXException
    {

    }

    /** CDATA end tag method from the LexicalHandler interface */
    public void endCDATA()
        throws org.xml.sax.SAXException
    {

    }

}
