/*
 * Reads and writes a session-config XML element through SAX. A static unmarshal call builds a
 * parser, registers one instance as content, lexical and error handler, and parses. Events are
 * routed by a current-node pointer, so once a session-timeout child starts, each event goes to
 * that child until it hands control back. The root element's id, its namespace prefixes and the
 * DOCTYPE are captured while parsing. marshal writes the XML declaration, the stored DOCTYPE line
 * and the element, and the child writes itself at deeper indentation.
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
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class SessionConfigImpl extends DefaultHandler
	implements Cloneable, Unmarshallable, LexicalHandler, SessionConfig
{
	private SessionTimeout sessionTimeout;
	private String id;
	/**
	 * Becomes true once setId has run, even with null; the id attribute is written only when this
	 * is true and id is non-null.
	 */
	private boolean zeus_IdSet;
	/**
	 * Empty by default, so marshal then writes a blank line where the DOCTYPE would go; startDTD
	 * fills it, whether called from setDocType or by the parser's lexical callback.
	 */
	private String docTypeString;
	private String outputEncoding;

  // Unmarshalling fields.
	private Unmarshallable zeus_currentUNode;
	private Unmarshallable zeus_parentUNode;
	/**
	 * Set by the first session-config start tag, so a later tag with the same name is not taken as
	 * this element.
	 */
	private boolean zeus_thisNodeHandled = false;
	/**
	 * Set by startDTD when a DOCTYPE with a name is seen; error and fatalError use it to report
	 * validation without a DTD.
	 */
	private boolean hasDTD;
	private boolean validate;
	/**
	 * Prefix-to-URI map filled by startPrefixMapping and written back as xmlns attributes on
	 * marshal.
	 */
	private Map namespaceMappings;

	// Static unmarshalling fields.
	private static EntityResolver entityResolver;
	private static ErrorHandler errorHandler;

	/**
	 * When set, newInstance clones it instead of calling the constructor.
	 */
	private static SessionConfigImpl prototype = null;

	public static void setPrototype (SessionConfigImpl p) {
		prototype = p;
	}

	/**
	 * The clone is shallow, so field values are shared with the prototype; only the namespace map
	 * is replaced by a fresh copy, which keeps prefixes recorded while parsing out of the
	 * prototype. Returns null if cloning is refused.
	 */
	public static SessionConfigImpl newInstance () {
		try {
			if (prototype != null) {
				SessionConfigImpl copy = (SessionConfigImpl) prototype.clone();
				copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
				return copy;
			}
			else {
				return new SessionConfigImpl ();
			}
		}
		catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public SessionConfigImpl ()
	{
	  zeus_IdSet = false;
		docTypeString = "";
		hasDTD = false;
		validate = false;
		namespaceMappings = new HashMap ();
	}

	public SessionTimeout getSessionTimeout () { return sessionTimeout; }
	public void setSessionTimeout (final SessionTimeout value)
	{
		this.sessionTimeout = value;
	}

	public String getId () { return id; }
	public void setId (final String value)
	{
		this.id = value;
		this.zeus_IdSet = true;
	}


	/**
	 * startDTD builds docTypeString here, so this call also sets hasDTD; a null or empty name
	 * clears the stored DOCTYPE.
	 */
	public void setDocType (String name, String publicId, String systemId) {
		try {
			startDTD (name, publicId, systemId);
		}
		catch (SAXException e) {
			// don't fail on this.
		}
	}

	public void setOutputEncoding (String enc) {
		outputEncoding = enc;
	}

	public void marshal (File file) throws IOException {
		marshal (new FileOutputStream (file));
	}

	/**
	 * UTF-8 is the default both for the writer here and for the encoding named in the declaration
	 * by marshal(Writer), so the bytes and the declaration agree.
	 */
	public void marshal (OutputStream out) throws IOException {
		marshal (new OutputStreamWriter (out, outputEncoding != null ? outputEncoding : "UTF-8"));
	}

	/**
	 * Closes the writer after flushing, which also closes any stream beneath it, so a given writer
	 * or stream can be marshalled to only once.
	 */
	public void marshal (Writer out) throws IOException {
		out.write ("<?xml version=\"1.0\" ");
		if (outputEncoding != null) {
			out.write ("encoding=\"");
			out.write (outputEncoding);
			out.write ("\"?>\n\n");
		}
		else {
			out.write ("encoding=\"UTF-8\"?>\n\n");
		}
		out.write (docTypeString);
		out.write ("\n");
		writeXMLRepresentation (out, "");
		out.flush ();
		out.close ();
	}

	protected void writeXMLRepresentation (Writer out, String indent)
	throws IOException
	{
		out.write (indent);
		out.write ("<session-config");
		Iterator iterator;
		String prefix, uri;
		// Each recorded prefix becomes an attribute; a blank prefix gives a default declaration.
		// For example, "" mapped to u gives xmlns="u", while "a" gives xmlns:a="u".
		iterator = namespaceMappings.keySet ().iterator ();
		while (iterator.hasNext ()) {
			prefix = (String) iterator.next ();
			uri = (String) namespaceMappings.get (prefix);
			out.write (" xmlns");
			if (! (prefix.trim ().equals (""))) {
				out.write (":");
				out.write (prefix);
			}
			out.write ("=\"");
			out.write (uri);
			out.write ("\"\n        ");
		}
		if (this.zeus_IdSet && id != null) {
			out.write (" id=\""); 
			out.write (escapeAttributeValue (id));
			out.write ("\"");
		}
		out.write (">");
		out.write ("\n");
		// The cast requires the child to be a SessionTimeoutImpl, otherwise a ClassCastException
		// is thrown; the child is written two spaces deeper than this element.
		if (sessionTimeout != null) {
			( (SessionTimeoutImpl) sessionTimeout).writeXMLRepresentation (
				out, new StringBuffer (indent).append ("  ").toString ());
		}
		out.write (indent);
		out.write ("</session-config>\n");
	}

	/**
	 * Replaces each double quote, for example a"b gives a&quot;b. The loop rescans the grown
	 * string; the inserted entity holds no quote, so it ends.
	 */
	private String escapeAttributeValue (String value) {
		String escaped = value;
		for (int i = 0; i < escaped.length (); i++) {
			char c = escaped.charAt (i);
			if (c == '"') {
				escaped = new StringBuffer ()
				.append (escaped.substring (0, i)).append ("&quot;")
				.append (escaped.substring (i + 1)).toString ();
			} else if (c == '<') {
				escaped = new StringBuffer ()
				.append (escaped.substring (0, i)).append ("&lt;")
				.append (escaped.substring (i + 1)).toString ();
			} else if (c == '&') {
				escaped = new StringBuffer ()
				.append (escaped.substring (0, i)).append ("&amp;")
				.append (escaped.substring (i + 1)).toString ();
			}
		}
		return escaped;
	}

	private String escapeTextValue (String value) {
		String escaped = value;
		for (int i = 0; i < escaped.length (); i++) {
			char c = escaped.charAt (i);
			if (c == '<') {
				escaped = new StringBuffer ()
				.append (escaped.substring (0, i)).append ("&lt;")
				.append (escaped.substring (i + 1)).toString ();
			}
			else if (c == '>') {
				escaped = new StringBuffer ()
				.append (escaped.substring (0, i)).append ("&gt;")
				.append (escaped.substring (i + 1)).toString ();
			}
			else if (c == '&') {
				escaped = new StringBuffer ()
				.append (escaped.substring (0, i)).append ("&amp;")
				.append (escaped.substring (i + 1)).toString ();
			}
		}
		return escaped;
	}

	public static void setEntityResolver (EntityResolver resolver) {
		entityResolver = resolver;
	}

	public static void setErrorHandler (ErrorHandler handler) {
		errorHandler = handler;
	}

	/**
	 * Each overload wraps its input in an InputSource; the File forms open a FileInputStream, and
	 * the forms without a flag parse with validation off.
	 */
	public static SessionConfig unmarshal (File file) throws IOException {
		return unmarshal(new InputSource(new FileInputStream(file)), false);
	}

	public static SessionConfig unmarshal (File file, boolean validating)
	throws IOException
	{
		return unmarshal(new InputSource(new FileInputStream(file)), validating);
	}

	public static SessionConfig unmarshal (InputStream in) throws IOException {
		return unmarshal(new InputSource(in), false);
	}

	public static SessionConfig unmarshal (InputStream in, boolean validating)
	throws IOException
	{
		return unmarshal(new InputSource(in), validating);
	}

	public static SessionConfig unmarshal (Reader in) throws IOException {
		return unmarshal (in, false);
	}

	public static SessionConfig unmarshal (Reader in, boolean validating)
	throws IOException
	{
		return unmarshal(new InputSource(in), validating);
	}

	private static SessionConfig unmarshal (InputSource source, boolean validating)
	throws IOException
	{
		// The new instance is both the result and the root of the handler chain: it is its own
		// current node and has no parent.
		SessionConfigImpl handler = SessionConfigImpl.newInstance ();
		handler.setValidating (validating);
		handler.setCurrentUNode (handler);
		handler.setParentUNode (null);


		// The parser class comes from the org.xml.sax.driver system property, with Xerces as the
		// default; a class that cannot be loaded ends as an IOException.
		String parserClassName = System.getProperty (
			"org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
		XMLReader reader = null;
		try {
			reader = XMLReaderFactory.createXMLReader (parserClassName);
			if (entityResolver != null) {
				reader.setEntityResolver (entityResolver);
			}
			// The instance is its own error handler, so error and fatalError decide whether a
			// problem stops parsing; registering it as lexical handler is what delivers startDTD.
			reader.setErrorHandler (handler);
			reader.setProperty (
				"http://xml.org/sax/properties/lexical-handler", handler);
			reader.setContentHandler (handler);
		}
		catch (SAXException se) {
			throw new IOException (new StringBuffer ()
				.append ("Could not load XML parser: ")
				.append (se.getMessage ()).toString ());
		}


		// keep external general entities out of the parsed document
		try {
			// A parser that rejects any of these three features makes unmarshal fail with
			// IOException before parsing; the third feature name is specific to Xerces.
			reader.setFeature (
				"http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (SAXException se) {
			throw new IOException("Could not load XML parser: " + se.getMessage());
		}

		try {
			reader.setFeature (
				"http://xml.org/sax/features/validation", validating);
			// With namespaces on, startElement receives the local name, which is what its
			// element-name checks compare.
			reader.setFeature (
				"http://xml.org/sax/features/namespaces", true);
			reader.setFeature (
				"http://xml.org/sax/features/namespace-prefixes", false);
			reader.parse (source);
		}
		catch (SAXException se) {
			throw new IOException (new StringBuffer ()
				.append ("Error parsing XML document: ")
				.append (se.getMessage ()).toString ());
		}
		// Returned even if the document held no session-config element, in which case id and
		// sessionTimeout stay null.
		return handler;
	}

	public Unmarshallable getParentUNode () { return zeus_parentUNode; }
	public void setParentUNode (Unmarshallable node)
	{
		zeus_parentUNode = node;
	}

	public Unmarshallable getCurrentUNode () { return zeus_currentUNode; }
	public void setCurrentUNode (Unmarshallable node)
	{
		zeus_currentUNode = node;
	}

	public void setValidating (boolean value) {
		this.validate = value;
	}

	public void startDocument ()  throws SAXException { }
	public void setDocumentLocator (Locator locator) { }

	public void startPrefixMapping (String prefix, String uri)
	throws SAXException
	{
		// Prefixes declared on any element, nested ones included, are stored on this root object;
		// a repeated prefix keeps its last URI.
		namespaceMappings.put (prefix, uri);
	}

	public void startElement (String uri, String name, String qName,
		Attributes attributes) throws SAXException
	{
		String attrName, attrValue;
		// While a child is current, every start tag, including tags nested inside the child, goes
		// to it unchanged.
		ContentHandler current = this.getCurrentUNode ();
		if (current != this) {
			current.startElement (uri, name, qName, attributes);
			return;
		}
		// Only the first session-config tag reads attributes, and of those only id is kept.
		if (name.equals ("session-config") && !zeus_thisNodeHandled) {
			int length = attributes.getLength ();
			for (int i = 0; i < length; i++) {
				attrName = attributes.getLocalName (i);
				attrValue = attributes.getValue (i);
				if (attrName.equals ("id")) {
					this.setId (attrValue);
					continue;
				}
			}
			zeus_thisNodeHandled = true;
			return;
		}
		// Only the first session-timeout creates a child; a later one, like any unknown element,
		// is ignored with its attributes. The child is made current before the start event is
		// replayed to it, so it handles this same tag.
		if (name.equals ("session-timeout") && sessionTimeout == null) {
			SessionTimeoutImpl child = SessionTimeoutImpl.newInstance ();
			child.setParentUNode (this.getCurrentUNode ());
			child.setCurrentUNode (child);
			this.setCurrentUNode (child);
			child.startElement (uri, name, qName, attributes);
			sessionTimeout = child;
			return;
		}
	}

	public void endElement (String uri, String name, String qName)
	throws SAXException
	{
		ContentHandler current = this.getCurrentUNode ();
		// Control returns to this object only when the child calls setCurrentUNode on it; until
		// then end tags go to the child.
		if (current != this) {
			current.endElement (uri, name, qName);
			return;
		}
		Unmarshallable temp = this.getCurrentUNode ();
		// For the root built by unmarshal the parent is null, so the closing session-config tag
		// changes nothing.
		temp = temp.getParentUNode ();
		if (temp != null) {
			temp.setCurrentUNode (temp);
		}
	}

	public void characters (char[] ch, int start, int length) throws SAXException
	{
		ContentHandler current = this.getCurrentUNode ();
		if (current != this) {
			current.characters (ch, start, length);
			return;
		}
		new String (ch, start, length).trim ();
	}

	public void comment (char[] ch, int start, int length) throws SAXException { }

	/**
	 * Warnings never stop parsing here; they reach the static errorHandler only if one is set.
	 */
	public void warning (SAXParseException e) throws SAXException {
		if (errorHandler != null) {
			errorHandler.warning (e);
		}
	}

	/**
	 * With validation on and no DOCTYPE seen, any error becomes this exception, which unmarshal
	 * rethrows as IOException. Otherwise it is passed on, or ignored when no errorHandler is set
	 * and validation is off.
	 */
	public void error (SAXParseException e) throws SAXException {
		if (validate && !hasDTD) {
			throw new SAXException ("Validation is turned on, but no DTD has "
				+ "been specified in the input XML document. Please supply a DTD "
				+ "through a DOCTYPE reference.");
		}
		if (errorHandler != null) {
			errorHandler.error (e);
		} else if (validate) {
			throw e;
		}
	}

	/**
	 * Unlike error, a fatal error with no errorHandler set is not rethrown here, whatever the
	 * validation flag.
	 */
	public void fatalError (SAXParseException e) throws SAXException {
		if (validate && !hasDTD) {
			throw new SAXException ("Validation is turned on, but no DTD has "
				+ "been specified in the input XML document. Please supply a DTD "
				+ "through a DOCTYPE reference.");
		}
		if (errorHandler != null) {
			errorHandler.fatalError (e);
		}
	}

	/**
	 * Builds the DOCTYPE line from the parts present: name n with public p and system s gives
	 * <!DOCTYPE n PUBLIC "p" "s">, with only s gives <!DOCTYPE n SYSTEM "s">, and with neither
	 * gives <!DOCTYPE n>. A null or empty name clears the line but leaves hasDTD unchanged.
	 */
	public void startDTD (String name, String publicId, String systemId)
	throws SAXException
	{
		if (name == null || name.equals ("")) {
			docTypeString = "";
			return;
		}
		this.hasDTD = true;
		boolean hasPublic = false;
		StringBuffer sb = new StringBuffer ();
		sb.append ("<!DOCTYPE ").append (name);
		if (publicId != null && !publicId.equals ("")) {
			hasPublic = true;
			sb.append (" PUBLIC \"").append (publicId).append ("\"");
		}
		if (systemId != null && !systemId.equals ("")) {
			if (!hasPublic) {
				sb.append (" SYSTEM");
			}
			sb.append (" \"").append (systemId).append ("\"");
		}
		sb.append (">");
		docTypeString = sb.toString ();
	}

	public void endDTD () throws SAXException { }
	public void startEntity (String name) throws SAXException { }
	public void endEntity (String name) throws SAXException { }
	public void startCDATA () throws SAXException { }
	public void endCDATA () throws SAXException { }
}
