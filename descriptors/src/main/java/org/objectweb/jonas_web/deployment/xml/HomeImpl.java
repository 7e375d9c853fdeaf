/*
 * Models a home element with a text value and an optional id attribute, reading it through SAX
 * callbacks and writing it back as an XML document. Each unmarshal call builds an instance,
 * usually a clone of a static prototype when one is set, and installs it on the parser as content,
 * lexical and error handler. During the parse, startDTD captures the DOCTYPE, startPrefixMapping
 * collects namespaces, startElement picks up the id, characters accumulates text and endElement
 * trims it. marshal emits the declaration, the captured DOCTYPE and the element from those same
 * fields. The static resolver and error handler apply to every parse made through this class.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;

public class HomeImpl extends org.xml.sax.helpers.DefaultHandler implements Cloneable,Unmarshallable,LexicalHandler,Home{
	/**
	 * Text content. It is set to "" by endElement when no text arrived, so it is non-null after a
	 * successful parse.
	 */
	private java.lang.String value;
	private boolean zeus_ValueSet;
	private java.lang.String id;
	private boolean zeus_IdSet;
	/**
	 * DOCTYPE line copied into the output unchanged. It stays empty until setDocType or a parsed
	 * DOCTYPE sets it.
	 */
	private java.lang.String docTypeString;
	/**
	 * Used by both marshal(OutputStream) and marshal(Writer). Null falls back to UTF-8.
	 */
	private java.lang.String outputEncoding;
	/**
	 * Target of SAX events. The three content callbacks forward to it unless it is this instance.
	 */
	private Unmarshallable zeus_currentUNode;
	/**
	 * Receives control back when this element ends. It is null when this is the root.
	 */
	private Unmarshallable zeus_parentUNode;
	/**
	 * Guards attribute reading so that only the first home start tag sets the id.
	 */
	private        boolean zeus_thisNodeHandled=false;
	/**
	 * True only after startDTD receives a non-empty root name; it gates the validation check in
	 * error and fatalError.
	 */
	private boolean hasDTD;
	private boolean validate;
	/**
	 * Namespace declarations seen during parsing, re-emitted as xmlns attributes. A prefix
	 * declared twice keeps its last URI.
	 */
	private java.util.Map namespaceMappings;
	/**
	 * Static; when non-null, each parser created by unmarshal uses it.
	 */
	private static org.xml.sax.EntityResolver entityResolver;
	/**
	 * Static target for forwarded warnings and errors; null leaves the handling to this class
	 * alone.
	 */
	private static org.xml.sax.ErrorHandler errorHandler;
	
	/**
	 * Clones of this object seed newInstance, so fields preset on it, such as the encoding or
	 * DOCTYPE, appear in every later instance.
	 */
	private static HomeImpl prototype = null;
	
	/**
	* Sets the prototype used by newInstance to create new objects.
	*/
	public static void setPrototype(HomeImpl proto) {
		HomeImpl.prototype = proto;
	}
	
	/**
	* Creates a new instance, cloning the prototype when one is set.
	*/
	public static HomeImpl newInstance()
	{
		try {
			// Each clone gets its own copy of the prototype's namespace map.
			if (HomeImpl.prototype == null) {
				return new HomeImpl();
			}
			// The clone is shallow and shares node references, which unmarshal overwrites before
			// parsing.
			HomeImpl copy = (HomeImpl) HomeImpl.prototype.clone();
			copy.namespaceMappings = new java.util.HashMap(HomeImpl.prototype.namespaceMappings);
			return copy;
		}
		 	catch (CloneNotSupportedException e) {
							// Returns null instead of propagating a clone failure.
							return (HomeImpl) null;
		}
	}
	
	public HomeImpl()
	{
		zeus_ValueSet=false;
		zeus_IdSet=false;
		this.docTypeString="";
		this.hasDTD=false;
		this.validate=false;
		// Gives each instance a separate empty namespace map.
		this.namespaceMappings=new java.util.HashMap();
	}
	
	public java.lang.String getValue()
	{
		return this.value;
	}
	
	public void setValue(java.lang.String newValue)
	{
		this.value=newValue;
		// The parser's text goes straight into the value field, not through setValue, so this flag
		// is not touched by parsing.
		this.zeus_ValueSet=true;
	}
	
	public java.lang.String getId()
	{
		return this.id;
	}
	
	public void setId(java.lang.String newId)
	{
		this.id=newId;
		// Parsed ids pass through here too, which is what lets marshal write them back.
		this.zeus_IdSet=true;
	}
	
	public void setDocType(java.lang.String rootElement,java.lang.String publicId,java.lang.String systemId)
	{
		try {
			// Builds the DOCTYPE through the lexical callback, so ("home", null, "s") stores
			// <!DOCTYPE home SYSTEM "s"> and sets hasDTD. startDTD, as shown, throws nothing, so
			// the catch never runs.
			startDTD(rootElement,publicId,systemId);
		}
		 catch (SAXException e) {
		}
		
	}
	
	public void setOutputEncoding(java.lang.String encoding)
	{
		this.outputEncoding=encoding;
	}
	
	public void marshal(java.io.File out)
	 throws java.io.IOException {
		// This stream is closed at the end of marshal(Writer).
		marshal(new FileOutputStream(out));
	}
	
	public void marshal(java.io.OutputStream out)
	 throws java.io.IOException {
		// The encoding passed here is the one the declaration names, so the bytes match the
		// declared encoding.
		marshal(new java.io.OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8"));
	}
	
	public void marshal(java.io.Writer out)
	 throws java.io.IOException {
		out.write("<?xml version=\"1.0\" ");
		if (outputEncoding!=null) {
			out.write("encoding=\"");
			out.write(outputEncoding);
			out.write("\"?>\n\n");
		}
		 else {
			out.write("encoding=\"UTF-8\"?>\n\n");
		}
		// No escaping is applied to the DOCTYPE text.
		out.write(docTypeString);
		out.write("\n");
		writeXMLRepresentation(out,"");
		out.flush();
		// The writer, and any stream beneath it, is closed, so one marshal call uses it up.
		out.close();
	}
	
	 protected void writeXMLRepresentation(java.io.Writer out,java.lang.String indent)
	 throws java.io.IOException {
	 	// Only the start tag is indented; the text and end tag stay on its line.
	 	out.write(indent);
	 	out.write("<home");
	 {for (java.util.Iterator keyIterator=this.namespaceMappings.keySet().iterator(); keyIterator.hasNext();) {
	 	// Writes xmlns:prefix="uri" per entry, or xmlns="uri" for a blank prefix, each followed by
	 	// a line break and eight spaces. URIs are not escaped.
	 	String prefix=(String)keyIterator.next();
	 	String uri=(String)this.namespaceMappings.get(prefix);
	 	out.write(" xmlns");
	 		if (!prefix.trim().equals("")) {
	 			out.write(":");
	 			out.write(prefix);
	 		}
	 		out.write("=\"");
	 		out.write(uri);
	 		out.write("\"\n        ");
	 }}
	 
	 	// The id attribute is written only after setId, and only when the id is not null.
	 	if (this.zeus_IdSet && this.id != null) {
	 		out.write(" id=\"");
	 		out.write(escapeAttributeValue(this.id));
	 		out.write("\"");
	 	}
	
	 	// null produces <home/>, while the "" left by parsing an element without text produces
	 	// <home></home>.
	 	if (this.getValue()!=null) {
	 		out.write(">");
	 		out.write(escapeTextValue(this.getValue()));
	 		out.write("</home>\n");
	 	}
	 	 else {
	 			out.write("/>\n");
	 	}
	}	 
	/**
	 * Example: x"y becomes x&quot;y. The scan resumes inside the inserted entity, which contains
	 * no quote.
	 */
	private java.lang.String escapeAttributeValue(java.lang.String value)
	{
		// Besides quotes, < becomes &lt; and & becomes &amp;, and > is kept. After a & is replaced
		// the loop moves onto the new ampersand and then past it, so p&q becomes p&amp;q with no
		// double escaping.
		java.lang.String escapedString=value;
		for(int i=0;i<escapedString.length();i++){
			if (escapedString.charAt(i)=='"') {
				escapedString=new StringBuffer().append(escapedString.substring(0,i)).append("&quot;").append(escapedString.substring(i+1)).toString();
			} else if (escapedString.charAt(i)=='<') {
				escapedString=new StringBuffer().append(escapedString.substring(0,i)).append("&lt;").append(escapedString.substring(i+1)).toString();
			} else if (escapedString.charAt(i)=='&') {
				escapedString=new StringBuffer().append(escapedString.substring(0,i)).append("&amp;").append(escapedString.substring(i+1)).toString();
			}
		}
		return escapedString;
	}
	
	/**
	 * Only ampersands and angle brackets are replaced: a>b becomes a&gt;b.
	 */
	private java.lang.String escapeTextValue(java.lang.String value)
	{
		// Works like escapeAttributeValue but leaves quotes as they are; for example a"<b becomes
		// a"&lt;b.
		java.lang.String escapedString=value;
		char achar;
		for(int i=0;i<escapedString.length();i++){
			achar = escapedString.charAt(i);
			if (achar=='<') {
				escapedString=new StringBuffer().append(escapedString.substring(0,i)).append("&lt;").append(escapedString.substring(i+1)).toString();
			}
			 else if (achar=='>') {
				escapedString=new StringBuffer().append(escapedString.substring(0,i)).append("&gt;").append(escapedString.substring(i+1)).toString();
			}
			 else if (achar=='&') {
				escapedString=new StringBuffer().append(escapedString.substring(0,i)).append("&amp;").append(escapedString.substring(i+1)).toString();
			}
		}
		return escapedString;
	}
	 
	
	public static void setEntityResolver(org.xml.sax.EntityResolver resolver)
	{
		// Static, so the resolver applies to every later unmarshal in the process.
		HomeImpl.entityResolver=resolver;
	}
	
	public static void setErrorHandler(org.xml.sax.ErrorHandler handler)
	{
		// Static; all instances forward warnings and errors to it.
		HomeImpl.errorHandler=handler;
	}
	
	public static org.objectweb.jonas_web.deployment.xml.Home unmarshal(java.io.File  src)
	 throws java.io.IOException {
		// The File and InputStream overloads wrap the source in an InputSource; the versions
		// without a flag turn validation off.
		return unmarshal(new org.xml.sax.InputSource(new FileInputStream(src)), false);
	}
	
	public static org.objectweb.jonas_web.deployment.xml.Home unmarshal(java.io.File src,
	 boolean validate)
	 throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(new FileInputStream(src)), validate);
	}
	
	public static org.objectweb.jonas_web.deployment.xml.Home unmarshal(java.io.InputStream src)
	 throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(src), false);
	}
	
	public static org.objectweb.jonas_web.deployment.xml.Home unmarshal(java.io.InputStream src,
	 boolean validate)
	 throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(src), validate);
	}
	
	public static org.objectweb.jonas_web.deployment.xml.Home unmarshal(java.io.Reader src)
	 throws java.io.IOException {
		// Forwards with validation off to the two-argument Reader overload.
		return HomeImpl.unmarshal(src,false);
	}
	
	public static org.objectweb.jonas_web.deployment.xml.Home unmarshal(java.io.Reader src,
	 boolean validate)
	 throws java.io.IOException {
		return unmarshal(new org.xml.sax.InputSource(src), validate);
	}

	private static org.objectweb.jonas_web.deployment.xml.Home unmarshal(org.xml.sax.InputSource inSrc,
	 boolean validate)
	 throws java.io.IOException {
		// The instance is both the handler for this parse and its return value.
		HomeImpl thisClass=HomeImpl.newInstance();
		thisClass.setValidating(validate);
		// Resets the event target to this instance, which matters when it was cloned from a
		// prototype that had been used before.
		thisClass.setCurrentUNode(thisClass);
		thisClass.setParentUNode(null);
		 XMLReader parser=null;
		// The standard org.xml.sax.driver property picks the parser class, with the Xerces parser
		// as default.
		String parserName=System.getProperty("org.xml.sax.driver","org.apache.xerces.parsers.SAXParser");
		try {
			parser=org.xml.sax.helpers.XMLReaderFactory.createXMLReader( parserName );
			if (entityResolver!=null) {
				parser.setEntityResolver(entityResolver);
			}
			// Routing errors through the instance lets error and fatalError enforce the DTD
			// requirement first.
			parser.setErrorHandler(thisClass);
			// Without this registration startDTD would not be called, and docTypeString and hasDTD
			// would stay unset.
			parser.setProperty("http://xml.org/sax/properties/lexical-handler",thisClass);
			parser.setContentHandler(thisClass);
		}
		 catch (org.xml.sax.SAXException e) {
			// Failures in creating or configuring the parser are rethrown as IOException.
			throw new IOException("Could not load XML parser: "+e.getMessage());
		}
		try {
			// Validation follows the caller's flag. Namespace processing supplies the localName
			// that startElement matches against.
			parser.setFeature("http://xml.org/sax/features/validation",validate);
			parser.setFeature("http://xml.org/sax/features/namespaces",true);
			parser.setFeature("http://xml.org/sax/features/namespace-prefixes",false);
			// Neither external general nor parameter entities are loaded, and the last feature
			// asks the non-validating parser not to load an external DTD.
			parser.setFeature("http://xml.org/sax/features/external-general-entities",false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// A SAXException from setting an unsupported feature also lands in the catch below, so
			// parsing never starts in that case.
			parser.parse(inSrc);
		}
		 catch (org.xml.sax.SAXException e) {
			// Any SAX failure, including one thrown from error or fatalError, becomes an
			// IOException.
			throw new IOException("Error parsing XML document: "+e.getMessage());
		}
		// The root element name is not checked; any parse that completes returns this instance.
		return thisClass;
	}
	
	
	public Unmarshallable getParentUNode()
	{
		return this.zeus_parentUNode;
	}
	
	public void setParentUNode(Unmarshallable un)
	{
		this.zeus_parentUNode=un;
	}
	
	public Unmarshallable getCurrentUNode()
	{
		return this.zeus_currentUNode;
	}
	
	public void setCurrentUNode(Unmarshallable un)
	{
		this.zeus_currentUNode=un;
	}
	
	public void setValidating(boolean validate)
	{
		this.validate=validate;
	}
	
	
	public void startDocument()
	 throws org.xml.sax.SAXException {
	}
	
	public void setDocumentLocator(Locator loc)
	{
	}
	
	public void startPrefixMapping(java.lang.String prefix,java.lang.String uri)
	 throws org.xml.sax.SAXException {
		// Prefixes declared on nested elements are stored too, so marshal puts all of them on the
		// one home element.
		this.namespaceMappings.put(prefix,uri);
	}
	
	public void startElement(java.lang.String namespaceURI,java.lang.String localName,java.lang.String qName,org.xml.sax.Attributes attrs)
	 throws org.xml.sax.SAXException {
		ContentHandler currentNode=this.getCurrentUNode();
		if (currentNode!=this) {
			currentNode.startElement(namespaceURI,localName,qName,attrs);
			return;
		}
		// The local name is compared, so x:home matches as well. Other start tags are skipped,
		// although their text still reaches characters.
		if (localName.equals("home")) {
			if (!zeus_thisNodeHandled) {
				int attrsLength=attrs.getLength();
				for(int count=0;count<attrsLength;count++){
					java.lang.String attrLocalName=attrs.getLocalName(count);
					java.lang.String attrValue=attrs.getValue(count);
					// Attributes other than id are discarded and are not written on marshal.
					if (attrLocalName.equals("id")) this.setId(attrValue);
				}
				zeus_thisNodeHandled=true;;
			}
			return;
		}
	}
	
	public void endElement(java.lang.String namespaceURI,java.lang.String localName,java.lang.String qName)
	 throws org.xml.sax.SAXException {
		Unmarshallable super_node;
		ContentHandler currentNode=this.getCurrentUNode();
		if (currentNode!=this) {
			currentNode.endElement(namespaceURI,localName,qName);
			return;
		}
		// Every end tag handled here trims the text gathered so far, and missing text becomes "".
		// For example "\n  docs  \n" becomes "docs".
		if (value==null) value="";
		else
			value = value.trim();
		// hand control back to the parent node
		super_node=this.getCurrentUNode().getParentUNode();
		// A null parent means a root parse, and then this instance stays current.
		if (super_node!=null) super_node.setCurrentUNode(super_node);

	}
	
	public void characters(char[] ch,int start,int length)
	 throws org.xml.sax.SAXException {
		java.lang.String s;
		ContentHandler currentNode=this.getCurrentUNode();
		if (currentNode!=this) {
			currentNode.characters(ch,start,length);
			return;
		}
		// Chunks are appended as they arrive; endElement trims the whole text once.
		s=new String(ch,start,length);
		// Example: chunks "a" and "b c " combine to "ab c ", which endElement trims to "ab c".
		if (this.value==null) value=s;
		 else 
		{
			value=new StringBuffer(value).append(s).toString();
		}		
	};
	
	public void comment(char[] ch,int start,int length)
	 throws org.xml.sax.SAXException {
	}
	
	public void warning(SAXParseException e)
	 throws org.xml.sax.SAXException {
		// Warnings are dropped when no static handler is set.
		if (errorHandler!=null) {
			errorHandler.warning(e);
		}
	}
	
	public void error(SAXParseException e)
	 throws org.xml.sax.SAXException {
		// With validation on and no DOCTYPE seen, this message replaces the parser's error before
		// any handler receives it.
		if ((validate) && (!hasDTD)) {
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}
		if (errorHandler!=null) {
			// The handler decides whether parsing continues, by returning or by throwing.
			errorHandler.error(e);
		} else if (validate) {
			throw e;
		}
	}
	
	public void fatalError(SAXParseException e)
	 throws org.xml.sax.SAXException {
		if ((validate) && (!hasDTD)) {
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}
		// When no static handler is set, fatalError returns quietly.
		if (errorHandler!=null) {
			errorHandler.fatalError(e);
		}
	}
	
	//LexicalHandler implementation
	public void startDTD(java.lang.String name,java.lang.String publicId,java.lang.String systemId)
	 throws org.xml.sax.SAXException {
		// A null or empty root name clears the DOCTYPE, and hasDTD keeps its earlier value.
		if ((name==null) || (name.equals(""))) {
			this.docTypeString="";
		}
		 else 
		{
			this.hasDTD=true;
			StringBuffer dtd=new StringBuffer();
			boolean hasPublic=false;
			dtd.append("<!DOCTYPE ").append(name);
			if ((publicId!=null) && (!publicId.equals(""))) {
				dtd.append(" PUBLIC \"").append(publicId).append("\"");
				hasPublic=true;
			}
			if ((systemId!=null) && (!systemId.equals(""))) {
				// SYSTEM is added only when there is no public id, giving for example <!DOCTYPE
				// home SYSTEM "s">, while a public id "p" with "s" gives <!DOCTYPE home PUBLIC "p"
				// "s">.
				if (!hasPublic) dtd.append(" SYSTEM");
				dtd.append(" \"").append(systemId).append("\"");
			}
			dtd.append(">");
			this.docTypeString=dtd.toString();
		}			
	}
	
	/**
	 * The remaining lexical callbacks do nothing; comments, entity boundaries and CDATA markers
	 * are lost, while CDATA text still reaches characters.
	 */
	public void endDTD()
	 throws org.xml.sax.SAXException {
	}
	
	public void startEntity(java.lang.String name)
	 throws org.xml.sax.SAXException {
	}
	
	public void endEntity(java.lang.String name)
	 throws org.xml.sax.SAXException {
	}
	
	public void startCDATA()
	 throws org.xml.sax.SAXException {
	}
	
	public void endCDATA()
	 throws org.xml.sax.SAXException {
	}
	
   
}
