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
 * The <code>env-entry-value</code> element contains the entry's value.
 *
 */
public class EnvEntryValueImpl extends DefaultHandler implements Cloneable,Unmarshallable,LexicalHandler,EnvEntryValue {
	
	/**
	 * @see org.objectweb.jonas_ejb.deployment.xml.EnvEntryValue#getValue()
	 */
	public java.lang.String getValue() {
		return value;
	}


	
	/**
	 * @see org.objectweb.jonas_ejb.deployment.xml.EnvEntryValue#setValue(java.lang.String)
	 */
	public void setValue(java.lang.String value) {
		this.value = value;
		valueSet=true;
	}

	


	/**
	* Field value
	*/
	private java.lang.String value;
	
	/**
	 * Flag to see if value has been set.
	 */
	private boolean valueSet;
	
	/**
	 * @see org.objectweb.jonas_ejb.deployment.xml.EnvEntryValue#getId()
	 */
	public java.lang.String getId() {
		return id;
	}


	
	/**
	 * @see org.objectweb.jonas_ejb.deployment.xml.EnvEntryValue#setId(java.lang.String)
	 */
	public void setId(java.lang.String id) {
		this.id = id;
		idSet=true;
	}

	


	/**
	* Field id
	*/
	private java.lang.String id;
	
	/**
	 * Flag to see if id has been set. We need this so that we can
	 * determine whether we should output this attribute during marshalling.
	 */
	private boolean idSet;
	

	/** In order to support the marashal() methods, we need to buffer up
	 *  the doc type declaration. This is done so that we can support
	 *  marshalling to different versions of dtd.
	 */
	private String docTypeString;

	/** We may want to specify the encoding for the outputted XML */
	private String outputEncoding;


	private String escapeAttributeValue(String value) {
		String result=value;
		
		// After a replacement the scan goes on past the inserted text, which holds no quote: a"b
		// becomes a&quot;b. Only double quotes, ampersands and less-than signs are rewritten.
		for (int i=0;i< result.length();i++) {
			if (result.charAt(i)=='"') {
				result=result.substring(0,i)+"&quot;"+result.substring(i+1);
			}else if (result.charAt(i)=='<') {
				result=result.substring(0,i)+"&lt;"+result.substring(i+1);
			}else if (result.charAt(i)=='&') {
				result=result.substring(0,i)+"&amp;"+result.substring(i+1);
			}
		}
		return result;
	}
	private String escapeTextValue(String value) {
		String result=value;
		
		// The same scan for element text: 1<2>0 becomes 1&lt;2&gt;0. The scan goes on past each
		// inserted entity, so it is never rewritten again.
		for (int i=0;i< result.length();i++) {
			char c=result.charAt(i);
			if (c=='&') {
				result=result.substring(0,i)+"&amp;"+result.substring(i+1);
			}else if (c=='<') {
				result=result.substring(0,i)+"&lt;"+result.substring(i+1);
			}else if (c=='>') {
				result=result.substring(0,i)+"&gt;"+result.substring(i+1);
			}
		}
		return result;
	}
	
	
	
	
	
	
	/**
	 * Unmarshal data from the file <code>abstractInputFile</code> into
	 * an <code>EnvEntryValue</code>.
	 *
	 * @param abstractInputFile File containing the serialized <code>EnvEntryValue</code> data.
	 * @exception IOException If an IOException occurs while parsing the abstractInputFile.
	 */
	public static EnvEntryValue unmarshal(File abstractInputFile) throws IOException {
		return unmarshal(new InputSource(new FileInputStream(abstractInputFile)), false);
	}

	/**
	 * Unmarshal data from the file <code>abstractInputFile</code> into
	 * an <code>EnvEntryValue</code>.
	 *
	 * @param abstractInputFile File containing the serialized <code>EnvEntryValue</code> data.
	 * @param validating Should the unmarshal validate against the DTD?
	 * @exception IOException If an IOException occurs while parsing the abstractInputFile.
	 */
	public static EnvEntryValue unmarshal(File abstractInputFile, boolean validating) throws IOException {
		return unmarshal(new InputSource(new FileInputStream(abstractInputFile)), validating);
	}

	/**
	 * Unmarshal data from the stream <code>abstractInputStream</code> into
	 * an <code>EnvEntryValue</code>.
	 *
	 * @param abstractInputStream Stream containing the serialized <code>EnvEntryValue</code> data.
	 * @exception IOException If an IOException occurs while parsing the abstractInputStream.
	 */
	public static EnvEntryValue unmarshal(InputStream abstractInputStream) throws IOException {
		return unmarshal(new InputSource(abstractInputStream), false);
	}

	/**
	 * Unmarshal data from the stream <code>abstractInputStream</code> into
	 * an <code>EnvEntryValue</code>.
	 *
	 * @param abstractInputStream Stream containing the serialized <code>EnvEntryValue</code> data.
	 * @param validating Should the unmarshal validate against the DTD?
	 * @exception IOException If an IOException occurs while parsing the abstractInputStream.
	 */
	public static EnvEntryValue unmarshal(InputStream abstractInputStream, boolean validating) throws IOException {
		return unmarshal(new InputSource(abstractInputStream), validating);
	}

	/**
	 * Unmarshal data from the reader <code>abstractInputReader</code> into
	 * an <code>EnvEntryValue</code>.
	 *
	 * @param abstractInputReader Reader containing the serialized <code>EnvEntryValue</code> data.
	 * @exception IOException If an IOException occurs while parsing the abstractInputReader.
	 */
	public static EnvEntryValue unmarshal(Reader abstractInputReader) throws IOException {
		return unmarshal(abstractInputReader, false);
	}
	
	/**
	 * Unmarshal data from the reader <code>abstractInputReader</code> into
	 * an <code>EnvEntryValue</code>.
	 *
	 * @param abstractInputReader Reader containing the serialized <code>EnvEntryValue</code> data.
	 * @param validating Should the unmarshal validate against the DTD?
	 * @exception IOException If an IOException occurs while parsing the abstractInputReader.
	 */
	public static EnvEntryValue unmarshal(Reader abstractInputReader, boolean validating) throws IOException {
		return unmarshal(new InputSource(abstractInputReader), validating);
	}

	private static EnvEntryValue unmarshal(InputSource source, boolean validating) throws IOException {
		EnvEntryValueImpl result = newInstance();
		result.setValidating(validating);
		result.setCurrentUNode(result);
		result.setParentUNode(null);
		
		XMLReader parser=null;
		// The SAX driver class is read from the org.xml.sax.driver system property on every call.
		// If that class cannot be loaded, unmarshal fails with an IOException that keeps only the
		// message.
		String parserString = System.getProperty("org.xml.sax.driver",
												 "org.apache.xerces.parsers.SAXParser");
		try {
			parser = XMLReaderFactory.createXMLReader(parserString);
			// The resolver is static, so setEntityResolver affects every later unmarshal in the
			// JVM, not just one call.
			if (entityResolver != null) {
				parser.setEntityResolver(entityResolver);
			}
			// Errors reach this instance first, so the DTD check in error() and fatalError() runs
			// before the static handler is used.
			parser.setErrorHandler(result);
			// Registering this object as the lexical handler lets startDTD record the input's
			// DOCTYPE. A later marshal then writes the same declaration, and hasDTD is known when
			// errors are reported.
			parser.setProperty("http://xml.org/sax/properties/lexical-handler",
					result);
			parser.setContentHandler(result);

		} catch (SAXException saxe) {
			throw new IOException("Could not load XML parser: "+saxe.getMessage());
		}
		try {
			parser.setFeature("http://xml.org/sax/features/validation", 
					validating);
			parser.setFeature("http://xml.org/sax/features/namespaces",
					true);
			parser.setFeature("http://xml.org/sax/features/namespace-prefixes",
					false);
			// Keep external general entities out of the parsed document
			try {
				parser.setFeature("http://xml.org/sax/features/external-general-entities",
						false);
			} catch (SAXException unsupported) {
				throw unsupported;
			}
			try {
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities",
						false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
						false);
			} catch (SAXException unsupported) {
				throw unsupported;
			}
			parser.parse(source);
		} catch (SAXException saxe) {
			throw new IOException("Error parsing XML document: "+saxe.getMessage());
		}
		
		return result;
	}
	private Unmarshallable parentUNode;
		
	public Unmarshallable getParentUNode() {
		return parentUNode;
	}
	
	public void setParentUNode(Unmarshallable parentUNode) {
		this.parentUNode=parentUNode;
	}
	private Unmarshallable currentUNode;
	public Unmarshallable getCurrentUNode() {
		return currentUNode;
	}
	
	public void setCurrentUNode(Unmarshallable currentUNode) {
		this.currentUNode=currentUNode;
	}
	
	/**
	 * We need to determine to what extent to do validation, if
	 * at all.
	 */
	private boolean validate;

	public void setValidating(boolean validate) {
		this.validate=validate;
	}

	
	
	/** Is this the first time we've called startElement? */
	private boolean thisNodeHandled=false;
	
	private static EntityResolver entityResolver;

	private static ErrorHandler errorHandler;
	
	/**
	 * The prototype is shared by all calls and threads. setPrototype(null) goes back to plain
	 * construction.
	 */
	private static EnvEntryValueImpl prototype = null;
	
	private Map namespaceMappings;
	
	/**
	 * Set an instance of EnvEntryValue that will be 
	 * used as a prototype for creating all other 
	 * instances of EnvEntryValue.
	 *
	 * <p>For example, a custom EnvEntryValue class could be created that 
	 * handled the callbacks to produce a suitable tree.</p>
	 *
	 * <p>Setting the prototype to null restores the default behavior</p>
	 *
	 * @param prototype  Object instance to use as a prototype for EnvEntryValue instances.
	 */
	 public static void setPrototype(EnvEntryValueImpl prototype) {
		EnvEntryValueImpl.prototype = prototype;
	}
	
	/** 
	 * Construct a new instance of EnvEntryValue. 
	 *
	 * @return A EnvEntryValue instance, or null if the prototype cannot be cloned. 
	 */
	public static EnvEntryValueImpl newInstance() {
		EnvEntryValueImpl impl=null;
		try {
			// With no prototype a plain instance is built. Otherwise the prototype's clone is
			// used, so unmarshal returns objects of the prototype's class.
			if (prototype == null) {
				impl = new EnvEntryValueImpl();
			} else {
				impl = (EnvEntryValueImpl) prototype.clone();
				impl.namespaceMappings = new HashMap(prototype.namespaceMappings);
			}
		}catch (CloneNotSupportedException e) {
			// Leaves impl as null
		}
		return impl;	
	}

    public EnvEntryValueImpl() {
		
		// Initially, we don't know if value is set.
		this.valueSet = false;
		
		// Initially, we don't know if id is set.
		this.idSet = false;
		
		this.docTypeString = "";
	
		// Setup default prefix mappings.
		namespaceMappings = new HashMap();
		
		// We don't know yet whether there's a DTD or not
		hasDTD = false;
		
		// Default behaviour is to turn off validation
		validate = false;
    }
    

    /**
     * Goes through startDTD so the same formatting applies, and it also sets hasDTD. The caught
     * exception is only declared, since startDTD as shown never throws it.
     */
    public void setDocType(String name, String publicId, String systemId) {

		try {
			this.startDTD(name, publicId,systemId);
		} catch (SAXException sax) {
		}
    }

    /**
     * Optionally specify the encoding written in the XML declaration
     * (<?xml version="1.0" ...>). By default, we use an encoding of "UTF-8".
     *
     * @param text The text to appear in the XML encoding declaration.
     */
    public void setOutputEncoding(String text) {
		this.outputEncoding = text;
    }

	/**
	 * Marshals object to a File.
	 *
	 * @param file The file to marshal to.
	 * @throws java.io.IOException Signals that an I/O exception has occured. This is typically thrown by the Writer object.
	 */
    public void marshal(File file) throws IOException {
		marshal(new FileOutputStream(file));
    }

	/**
	 * Marshals object to a Stream.
	 *
	 * @param stream
	 * @throws java.io.IOException Signals that an I/O exception has occured. This is typically thrown by the Writer object.
	 */
    public void marshal(OutputStream stream) throws IOException {
		marshal(new OutputStreamWriter(stream, (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }

	/**
	 * Marshals object to a Writer.
	 *
	 * @param writer
	 * @throws java.io.IOException Signals that an I/O exception has occured. This is typically thrown by the Writer object.
	 */
    public void marshal(Writer writer) throws IOException {
		// The encoding named in the declaration is only text. The bytes come from the charset the
		// writer already uses, which for marshal(File) and marshal(OutputStream) is the declared
		// encoding.
		writer.write("<?xml version=\"1.0\" ");
		// If the user has specified an encoding use it; otherwise
		// use UTF-8 as a default encoding.
		if (outputEncoding != null) {
			writer.write("encoding=\"");
			writer.write(outputEncoding);
			writer.write("\"?>\n\n");
		} else {
			writer.write("encoding=\"UTF-8\"?>\n\n");
		}
	
		writer.write(this.docTypeString);
		writer.write("\n");
    	writeXMLRepresentation(writer,"");
		writer.flush();
		// Closing the writer here also closes the file or stream given to the other marshal
		// overloads, so nothing more can be written to it afterwards.
		writer.close();
    }
	
    protected void writeXMLRepresentation(Writer writer, String indent) throws IOException {
        writer.write(indent);
		writer.write("<env-entry-value");
		
		// Write out the namespace mappings
		Set prefixSet = namespaceMappings.keySet();
		Iterator it = prefixSet.iterator();
		while (it.hasNext()) {
			String prefixKey = (String)it.next();
			String uri = (String)namespaceMappings.get(prefixKey);
			writer.write(" xmlns");
			// A blank prefix is the default namespace and is written as plain xmlns="uri".
			// Mappings are filled by startPrefixMapping during unmarshal, so prefixes declared in
			// the input are written back out.
			if (!prefixKey.trim().equals("")) {
				writer.write(":");
				writer.write(prefixKey);
			}
			writer.write("=\"");
			writer.write(uri);
			writer.write("\"\n        ");
		}
		
		// The id attribute is written only after setId has been called, either directly or from
		// the parsed attributes.
		if (idSet && id != null) {
			writer.write(" id=\""+escapeAttributeValue(id)+"\"");
		}

        // Add the character data contained in the string value. If it
        // exists, then we have children, so we need to close the 
        // open node; otherwise, we use the "/>" close below.
        if (getValue()!= null) {    
		writer.write(">");
			writer.write(escapeTextValue(getValue()));
		
		writer.write("</env-entry-value>\n");	

        }
        else {
		writer.write("/>\n");    
		}

    }

	
	public static void setEntityResolver(EntityResolver entityResolver) {
		EnvEntryValueImpl.entityResolver = entityResolver;
	}
	public static void setErrorHandler(ErrorHandler errorHandler) {
		EnvEntryValueImpl.errorHandler = errorHandler;
	}

	public void setDocumentLocator(Locator locator) {}
	
	public void startPrefixMapping(String prefix,String uri) throws SAXException {
		namespaceMappings.put(prefix,uri);
	}
	
	public void startDocument() throws SAXException {
		
	}
	
	public void startElement(String namespaceURI, String localName, 
		String qName, Attributes attributes) throws SAXException {
		
		// unmarshal makes this instance the current node, so the else branch handles its events
		// unless another node has been made current.
		ContentHandler child = getCurrentUNode();
		
		if (child != this) {
			child.startElement(namespaceURI,localName,qName,attributes);
		} else {
					
			if(localName.equals("env-entry-value")) { // This element
				// Only the first env-entry-value start tag supplies the id. Later tags with that
				// name are skipped, and elements with any other name are ignored.
				if (!thisNodeHandled) {
					int nAttrs = attributes.getLength();
					for (int i = 0; i < nAttrs; i++) {
						String attrLocalName = attributes.getLocalName(i);
						String attrValue = attributes.getValue(i);
						if(attrLocalName.equals("id")) {
							this.setId(attrValue);
							continue;
						}
					}
					thisNodeHandled=true;
				}
				return;
			} 
			
		}

		
	}
	
	public void endElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		
		ContentHandler child = getCurrentUNode();
		
		if (child != this) {
			child.endElement(namespaceURI,localName,qName);
		} else {
				
	
			// An element with no text leaves value null until here. Setting it to "" makes marshal
			// write an open and a close tag instead of the "/>" form, so an empty element keeps
			// that shape on a round trip. valueSet is not changed.
			if (this.value == null) {
				this.value = "";
			} else {
				this.value = this.value.trim();
			}
			// When this element is nested in a larger tree, control returns to the parent at its
			// end tag. At top level the parent is null and nothing changes.
			Unmarshallable parent=getCurrentUNode().getParentUNode();
			if (parent != null) {
				// Mark the parent as the current node.
				parent.setCurrentUNode(parent);
			}
		}
		
	}
	
	public void characters(char ch[], int start, int length) throws SAXException {
		
		ContentHandler child = getCurrentUNode();
		
		if (child != this) {
			child.characters(ch,start,length);
		} else {
					
			
				// The parser may deliver one text node over several calls. Pieces are appended
				// untrimmed and the whole text is trimmed at the end tag, so "  a b  " becomes
				// "a b" while spaces between pieces reach value.
				String chars = new String(ch, start, length);
				if (this.value == null) {
					this.value = chars;
				} else {
					this.value = (new StringBuffer(value)).append(chars).toString();
				}
			
		}	
	}
	
	public void comment(char ch[], int start, int length) throws SAXException {
	}
	
	public void warning(SAXParseException exception) throws SAXException {
		if (errorHandler != null) {
			errorHandler.warning(exception);
		}
	}
	
	public void error(SAXParseException exception) throws SAXException {
		// With validation on and no DOCTYPE seen, any reported error is replaced by this
		// SAXException, and unmarshal turns it into an IOException. The static error handler is
		// not called in that case.
		if (this.validate) {
			if (!this.hasDTD) {
				throw new SAXException("Validation is turned on, but no "+
						"DTD has been specified in the input XML document. "+
						"Please supply a DTD through a DOCTYPE reference.");
			}
		}
		if (errorHandler != null) {
			errorHandler.error(exception);
		} else if (this.validate) {
			throw exception;
		}
	}
	
	public void fatalError(SAXParseException exception) throws SAXException {
		if (this.validate) {
			if (!this.hasDTD) {
				throw new SAXException("Validation is turned on, but no "+
						"DTD has been specified in the input XML document. "+
						"Please supply a DTD through a DOCTYPE reference.");
			}
		}
		if (errorHandler != null) {
			errorHandler.fatalError(exception);
		}
	}


	/** 
	 * Indicates whether a DTD was used to parse the XML file. This
	 * value is checked when parse errors are reported with validation
	 * turned on.
	 */
	private boolean hasDTD;
	
	// LexicalHandler events
	public void startDTD(String name, String publicId, String systemId) 
			throws SAXException {
		
		// A null or empty name clears any stored DOCTYPE but leaves hasDTD as it was, so marshal
		// then writes only a blank line after the XML declaration.
		if ((name == null) || (name.equals(""))) {
			this.docTypeString = "";
			return;
		} else {
			hasDTD = true;
		}
		
		// A public id takes the keyword: ("ejb", "p", "s") gives <!DOCTYPE ejb PUBLIC "p" "s">,
		// while ("ejb", null, "s") gives <!DOCTYPE ejb SYSTEM "s">.
		StringBuffer doctypeBuffer = new StringBuffer();
		doctypeBuffer.append("<!DOCTYPE ").append(name);
		boolean hasPublic = false;
		
		if ((publicId != null) && (!publicId.equals(""))) {
			hasPublic = true;
			doctypeBuffer.append(" PUBLIC \"").append(publicId).append("\"");
		}
		if ((systemId != null) && (!systemId.equals(""))) {
			if (!hasPublic) {
				doctypeBuffer.append(" SYSTEM");
			}
			doctypeBuffer.append(" \"").append(systemId).append("\"");
		}
		
		doctypeBuffer.append(">");
		this.docTypeString = doctypeBuffer.toString();
	}

	public void endDTD() throws SAXException {	}

	public void startEntity(String name) throws SAXException {}
	
	public void endEntity(String name) throws SAXException {}
	
	public void startCDATA() throws SAXException {
	}
	
	public void endCDATA() throws SAXException {
	}
	
}
