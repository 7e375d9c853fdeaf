/*
 * Holds the text and optional id attribute of a res-auth element, reads it from XML through a SAX
 * parse, and writes it back out as XML. The static unmarshal methods build an instance with
 * newInstance and register it as the parser's content, error and lexical handler. The SAX
 * callbacks then fill in the value, id, namespace mappings and DOCTYPE. Each content callback
 * first checks the current-node field and forwards to that node when it is not this object, so the
 * instance can sit inside a larger parse. marshal writes the XML declaration, the stored DOCTYPE
 * and then the element through writeXMLRepresentation.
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

public class ResAuthImpl
		extends DefaultHandler
		implements
			Cloneable,
			Unmarshallable,
			LexicalHandler,
			ResAuth
{

	/**
	 * Element text; after a parse it is never null, because endElement turns null into an empty
	 * string and trims any other value.
	 */
	private String value;
	private boolean zeus_ValueSet = false;
	private String id;
	private boolean zeus_IdSet = false;
	/**
	 * Complete DOCTYPE declaration built by startDTD, or empty; marshal writes it verbatim after
	 * the XML declaration.
	 */
	private String docTypeString = "";
	/**
	 * Null means UTF-8, both for the stream writer and for the declared encoding.
	 */
	private String outputEncoding;
	/**
	 * Node that receives SAX callbacks; when it is not this object, startElement, endElement and
	 * characters forward the event to it.
	 */
	private Unmarshallable zeus_currentUNode;
	/**
	 * Node that regains control in endElement; null for a root parsed by unmarshal.
	 */
	private Unmarshallable zeus_parentUNode;
	/**
	 * Set at the first res-auth start tag, so attributes of any later res-auth element are not
	 * read.
	 */
	private boolean zeus_thisNodeHandled = false;

	/**
	 * Set by startDTD for a non-empty name; error and fatalError use it to report a missing
	 * DOCTYPE when validating.
	 */
	private boolean hasDTD = false;
	private boolean validate = false;

	// Contains all the namespace -> URI mappings in effect at this root start tag
	private Map namespaceMappings = new HashMap();

	/**
	 * Both handlers are static, so a setting applies to every later parse through this class.
	 */
	private static EntityResolver entityResolver;
	private static ErrorHandler errorHandler;

	/**
	 * When set, newInstance copies this object instead of constructing a fresh one.
	 */
	private static ResAuthImpl prototype = null;

	public static void setPrototype(ResAuthImpl prototypeObj)
	{
		prototype = prototypeObj;
	}

	/**
	 * Object.clone copies fields shallowly, so a clone inherits the prototype's value, id, flags
	 * and DOCTYPE. Only the namespace map is replaced by a copy, so mappings added during a parse
	 * do not reach the prototype.
	 */
	public static ResAuthImpl newInstance()
	{
		ResAuthImpl obj = null;
		try
		{
			if (prototype != null) {
				obj = (ResAuthImpl) prototype.clone();
				obj.namespaceMappings = new HashMap(prototype.namespaceMappings);
			} else
				obj = new ResAuthImpl();
		}
		catch (CloneNotSupportedException cnse)
		{
			obj = null;
		}
		return obj;
	}

	public String getValue()
	{
		return this.value;
	}

	public void setValue(String value)
	{
		this.value = value;
		zeus_ValueSet = true;
	}
	public String getId()
	{
		return this.id;
	}

	public void setId(String id)
	{
		this.id = id;
		zeus_IdSet = true;
	}
	/**
	 * Builds the DOCTYPE through startDTD, which also sets hasDTD; a null or empty name clears the
	 * stored DOCTYPE, and any SAXException is dropped.
	 */
	public void setDocType(String name, String publicId, String systemId)
	{
		try
		{
			startDTD(name, publicId, systemId);
		}
		catch (SAXException ioe)
		{
		}
	}
	public void setOutputEncoding(String enc)
	{
		outputEncoding = enc;
	}
	/**
	 * The stream is closed when marshal(Writer) closes the writer wrapped around it.
	 */
	public void marshal(File outputFile) throws IOException
	{
		FileOutputStream writer = new FileOutputStream(outputFile);
		marshal(writer);
	}

	public void marshal(OutputStream out) throws IOException
	{
		// An encoding name the platform does not support makes this constructor throw
		// UnsupportedEncodingException, which is an IOException.
		java.io.Writer writer = new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8");
		marshal(writer);
	}

	public void marshal(java.io.Writer writer) throws IOException
	{
		// The declared encoding comes only from outputEncoding, not from the writer, so a
		// caller-supplied Writer must already use that charset.
		writer.write("<?xml version=\"1.0\" ");
		if (outputEncoding != null)
		{
			writer.write("encoding=\"");
			writer.write(outputEncoding);
			writer.write("\"?>\n\n");
		}
		else
			writer.write("encoding=\"UTF-8\"?>\n\n");
		// An empty DOCTYPE leaves just a blank line before the root element.
		writer.write(docTypeString);
		writer.write("\n");
		writeXMLRepresentation(writer, "");
		writer.flush();
		// Closing here also closes the writer or stream the caller handed in.
		writer.close();
	}

	/**
	 * indent is written only before the start tag; the end tag follows the text directly.
	 */
	protected void writeXMLRepresentation(java.io.Writer writer, String indent)	throws IOException
	{
		writer.write(indent);
		writer.write("<res-auth");
		// Declarations come out in HashMap order. A blank prefix gives a default declaration: a
		// mapping from "" to urn:a is written as xmlns="urn:a", followed by a newline and eight
		// spaces.
		Iterator iterator = namespaceMappings.keySet().iterator();
		String next, value;
		while (iterator.hasNext())
		{
			next = (String) iterator.next();
			value = (String) namespaceMappings.get(next);
			writer.write(" xmlns");
			if (!next.trim().equals(""))
			{
				writer.write(":");
				writer.write(next);
			}
			writer.write("=\"");
			writer.write(value);
			writer.write("\"");
			writer.write("\n        ");
		}
		// The id attribute is written only after setId, and only when the id is not null.
		if (zeus_IdSet && id != null)
		{
			writer.write(" id=\"");
			writer.write(escapeAttributeValue(id));
			writer.write("\"");
		}

		// A parsed element always has a non-null value, so it is written with start and end tags
		// even when empty, as <res-auth></res-auth>; only a null value set through setValue gives
		// <res-auth/>.
		if (getValue() != null)
		{
			writer.write(">");
			writer.write(escapeTextValue(getValue()));
			writer.write("</res-auth>\n");
		}
		else
		{
			writer.write("/>\n");
		}
	}

	/**
	 * Only double quotes, ampersands and less-than signs are replaced, so "a\"b" becomes "a&quot;b".
	 */
	private String escapeAttributeValue(String value)
	{
		String result = value;
		// Re-reading length each pass keeps i within the grown string, and the inserted entity
		// holds no special character after its leading ampersand, so it is not rescanned.
		for (int i = 0; i < result.length(); ++i)
		{
			if (result.charAt(i) == '\"')
				result = result.substring(0, i) + "&quot;" + result.substring(i + 1);
			else if (result.charAt(i) == '<')
				result = result.substring(0, i) + "&lt;" + result.substring(i + 1);
			else if (result.charAt(i) == '&')
				result = result.substring(0, i) + "&amp;" + result.substring(i + 1);
		}
		return result;
	}

	/**
	 * Only ampersands and angle brackets are replaced.
	 */
	private String escapeTextValue(String value)
	{
		String result = value;
		// For example, "a<b&c" becomes "a&lt;b&amp;c". After each replacement i sits on the
		// inserted ampersand and the next step moves past it, so entities are not escaped twice.
		for (int i = 0; i < result.length(); ++i)
		{
			char ch = result.charAt(i);
			if (ch == '<')
				result = result.substring(0, i) + "&lt;" + result.substring(i + 1);
			else if (ch == '>')
				result = result.substring(0, i) + "&gt;" + result.substring(i + 1);
			else if (ch == '&')
				result = result.substring(0, i) + "&amp;" + result.substring(i + 1);
		}
		return result;
	}

	public static void setEntityResolver(EntityResolver handler)
	{
		entityResolver = handler;
	}

	public static void setErrorHandler(ErrorHandler handler)
	{
		errorHandler = handler;
	}

	public static ResAuth unmarshal(File inputFile) throws IOException
	{
		return unmarshal(new InputSource(new FileInputStream(inputFile)), false);
	}

	public static ResAuth unmarshal(File inputFile, boolean validate) throws IOException
	{
		return unmarshal(new InputSource(new FileInputStream(inputFile)), validate);
	}

	public static ResAuth unmarshal(InputStream inputFile) throws IOException
	{
		return unmarshal(new InputSource(inputFile), false);
	}

	public static ResAuth unmarshal(InputStream inputFile, boolean validate) throws IOException
	{
		return unmarshal(new InputSource(inputFile), validate);
	}

	public static ResAuth unmarshal(Reader reader) throws IOException
	{
		return unmarshal(reader, false);
	}

	public static ResAuth unmarshal(Reader reader, boolean validate) throws IOException
	{
		return unmarshal(new InputSource(reader), validate);
	}

	/**
	 * Each call creates an instance that is its own current node and has no parent, so it handles
	 * every callback and endElement hands control to no one.
	 */
	private static ResAuth unmarshal(InputSource ins, boolean validate) throws IOException
	{
		ResAuthImpl newobj = ResAuthImpl.newInstance();
		newobj.setValidating(validate);
		newobj.setCurrentUNode(newobj);
		newobj.setParentUNode(null);
		XMLReader xmlReader = null;
		// The parser class comes from the org.xml.sax.driver system property and defaults to the
		// Xerces SAX parser; a class that cannot be loaded surfaces as an IOException.
		String parserClassName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
		try
		{
			xmlReader = XMLReaderFactory.createXMLReader(parserClassName);
			if (entityResolver != null)
				xmlReader.setEntityResolver(entityResolver);

			// One object serves as error, lexical and content handler, so DOCTYPE detection,
			// errors and content all update the same instance.
			xmlReader.setErrorHandler(newobj);
			xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", newobj);
			xmlReader.setContentHandler(newobj);
		}
		catch (SAXException se)
		{
			throw new IOException("Could not load XML parser: " + se.getMessage());
		}
		try
		{
			// With namespaces on and prefixes off, startElement receives local names and each
			// declaration arrives through startPrefixMapping rather than as an xmlns attribute.
			xmlReader.setFeature("http://xml.org/sax/features/validation", validate);
			xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
			xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
			// Keep external entities and, when not validating, the external DTD out of the parsed document, where the parser supports it
			try
			{
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			}
			catch (SAXException e)
			{
				throw e;
			}
			try
			{
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (SAXException e)
			{
				throw e;
			}
			if (!validate)
			{
				try
				{
					xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				}
				catch (SAXException e)
				{
					throw e;
				}
			}
			xmlReader.parse(ins);
		}
		catch (SAXException se)
		{
			// Parse errors, including those thrown by the error callbacks, reach the caller as an
			// IOException that keeps only the message.
			throw new IOException("Error parsing XML document: " + se.getMessage());
		}
		return newobj;
	}

	public Unmarshallable getParentUNode() 	{ return zeus_parentUNode; }
	public void setParentUNode(Unmarshallable parent) 	{ zeus_parentUNode = parent; }

	public Unmarshallable getCurrentUNode() 	{ return zeus_currentUNode; }
	public void setCurrentUNode(Unmarshallable current) 	{ zeus_currentUNode = current; }

	public void setValidating(boolean validate) { this.validate = validate; }

	public void startDocument() throws SAXException {}

	public void setDocumentLocator(Locator locator)
	{
	}

	/**
	 * Records every mapping the parser reports while this object is the handler, including ones
	 * declared on nested elements; a repeated prefix keeps the last URI.
	 */
	public void startPrefixMapping(String prefix, String URI)
		throws SAXException
	{
	namespaceMappings.put(prefix, URI);
	}
	/**
	 * Only the first res-auth start tag is read, and from it only the id attribute, matched by
	 * local name. Other elements are ignored, but their text still reaches characters.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		ContentHandler delegate = getCurrentUNode();
		if (delegate != this)
		{
			delegate.startElement(namespaceURI, localName, qName, atts);
			return;
		}
		else if (!localName.equals("res-auth") || zeus_thisNodeHandled)
		{

		}
		else
		{
			int length = atts.getLength();
			String attName;
			String attValue;
			for (int i = 0; i < length; i++)
			{
				attName = atts.getLocalName(i);
				attValue = atts.getValue(i);
				if (attName.equals("id")) { setId(attValue);};
			}
			zeus_thisNodeHandled = true;
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		ContentHandler delegate = getCurrentUNode();
		if (delegate != this)
		{
			delegate.endElement(namespaceURI, localName, qName);
			return;
		}
		else
		{
			// Runs on every end tag seen while this object is the current node, nested ones
			// included.
			if (value == null) { value = ""; } else { value = value.trim(); };
			// Here getCurrentUNode() is this object, so this reads its own parent; a non-null
			// parent becomes its own current node and receives the following events.
			Unmarshallable parent = getCurrentUNode().getParentUNode();
			if (parent != null)
				parent.setCurrentUNode(parent);
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException
	{
		ContentHandler delegate = getCurrentUNode();
		if (delegate != this)
		{
			delegate.characters(ch, start, length);
			return;
		}
		// Chunks are appended as they arrive; endElement trims the whole text once.
		String str = new String(ch, start, length);
		if (value == null) { value = str; }
		else { value = new StringBuffer(value).append(str).toString(); };
	}

	public void comment(char[] ch, int start, int length) throws SAXException {}

	public void warning(SAXParseException e) throws SAXException
	{
		if (errorHandler != null) { errorHandler.warning(e); };
	}

	/**
	 * With validation on and no DOCTYPE seen, any error becomes a SAXException about the missing
	 * DTD. Otherwise the static handler receives it; with no handler, an error is rethrown only
	 * when validating and ignored otherwise.
	 */
	public void error(SAXParseException e) throws SAXException
	{
		if (validate && !hasDTD)
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		if (errorHandler != null) { errorHandler.error(e); }
		else if (validate) { throw e; };
	}

	/**
	 * Applies the same DTD check as error; with no static handler the exception is not rethrown
	 * here.
	 */
	public void fatalError(SAXParseException e) throws SAXException
	{
		if (validate && !hasDTD)
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		if (errorHandler != null) { errorHandler.fatalError(e); };
	}

	/**
	 * Called by the parser for a DOCTYPE and by setDocType. Name res-auth with public id P and
	 * system id S gives <!DOCTYPE res-auth PUBLIC "P" "S">; with only system id S it gives
	 * <!DOCTYPE res-auth SYSTEM "S">. An empty name clears the string but leaves hasDTD unchanged.
	 */
	public void startDTD(String name, String publicId, String systemId) throws SAXException
	{
		if (name == null || name.equals(""))
		{
			docTypeString = "";
			return;
		}
		else
		{
			hasDTD = true;
			StringBuffer sb = new StringBuffer();
			boolean usePublic = false;
			sb.append("<!DOCTYPE ").append(name);
			if (publicId != null && !publicId.equals(""))
			{
				sb.append(" PUBLIC \"").append(publicId).append("\"");
				usePublic = true;
			}
			if (systemId != null && !systemId.equals(""))
			{
				if (!usePublic)
					sb.append(" SYSTEM");
				sb.append(" \"").append(systemId).append("\"");
			}
			sb.append(">");
			docTypeString = sb.toString();
		}
	}

	public void endDTD() throws SAXException
	{
	}

	public void startEntity(String name) throws SAXException
	{
	}

	public void endEntity(String name) throws SAXException
	{
	}

	public void startCDATA() throws SAXException
	{
	}

	public void endCDATA() throws SAXException
	{
	}
}
