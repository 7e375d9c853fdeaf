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
import java.util.LinkedList;
import java.util.List;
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

public class MessageDrivenImpl
extends DefaultHandler
implements Cloneable, Unmarshallable, LexicalHandler, MessageDriven
{
    private Description description;
    private DisplayName displayName;
    private SmallIcon smallIcon;
    private LargeIcon largeIcon;
    private EjbName ejbName;
    private EjbClass ejbClass;
    private TransactionType transactionType;
    private MessageSelector messageSelector;
    private AcknowledgeMode acknowledgeMode;
    private MessageDrivenDestination messageDrivenDestination;
    private List envEntryList;
    private List ejbRefList;
    private List ejbLocalRefList;
    private SecurityIdentity securityIdentity;
    private List resourceRefList;
    private List resourceEnvRefList;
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
	 * The resolver and handler are static and shared by all instances and threads. They are read
	 * when unmarshal builds its parser, so they must be set before that call.
	 */
	private static EntityResolver entityResolver;
	private static ErrorHandler errorHandler;

	/**
	 * The prototype is static, so setting it affects every later newInstance call, including those
	 * made by unmarshal.
	 */
	private static MessageDrivenImpl prototype = null;

	/**
	 * Allows the programmer to set an instance to be used as a prototype when creating
	 * new instances of this class.
	 * This method and <code>newInstance()</code> are used to
	 * allow the creation of subclasses of this class.
	 */
	public static void setPrototype(MessageDrivenImpl obj) {
		prototype = obj;
	}

	/**
	 * Creates a new instance of this class using either a MessageDrivenImpl set as the "prototype" 
	 * using MessageDrivenImpl.setPrototype(), or if no prototype has been explicitly set, a new 
	 * instance of MessageDrivenImpl.
	 */
	public static MessageDrivenImpl newInstance() {

		MessageDrivenImpl clone = null;

		try {
			// newInstance returns a clone of the prototype when one is set. If clone throws
			// CloneNotSupportedException, the exception is swallowed and null is returned.
			if (prototype == null) {
				clone = new MessageDrivenImpl();
			} else {
				clone = (MessageDrivenImpl) prototype.clone();
				clone.envEntryList = new LinkedList(prototype.envEntryList);
				clone.ejbRefList = new LinkedList(prototype.ejbRefList);
				clone.ejbLocalRefList = new LinkedList(prototype.ejbLocalRefList);
				clone.resourceRefList = new LinkedList(prototype.resourceRefList);
				clone.resourceEnvRefList = new LinkedList(prototype.resourceEnvRefList);
				clone.namespaceMappings = new HashMap(prototype.namespaceMappings);
			}
		}
		catch (CloneNotSupportedException ex) { }

		return clone;
	}


    /**
     * Constructor.
     */
    public MessageDrivenImpl() {
        // The lists start empty, not null, so add, remove and writeXMLRepresentation work without
        // checks on a fresh instance.
        envEntryList = new LinkedList();
        ejbRefList = new LinkedList();
        ejbLocalRefList = new LinkedList();
        resourceRefList = new LinkedList();
        resourceEnvRefList = new LinkedList();
        zeus_IdSet = false;
        // An empty DOCTYPE string means marshal emits no DOCTYPE until one is set.
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new HashMap();
    }

    /**
     * Gets the Description
     */
    public Description getDescription() {
        return description;
    }

    /**
     * Sets the Description
     */
    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * Gets the DisplayName
     */
    public DisplayName getDisplayName() {
        return displayName;
    }

    /**
     * Sets the DisplayName
     */
    public void setDisplayName(DisplayName displayName) {
        this.displayName = displayName;
    }

    /**
     * Gets the SmallIcon
     */
    public SmallIcon getSmallIcon() {
        return smallIcon;
    }

    /**
     * Sets the SmallIcon
     */
    public void setSmallIcon(SmallIcon smallIcon) {
        this.smallIcon = smallIcon;
    }

    /**
     * Gets the LargeIcon
     */
    public LargeIcon getLargeIcon() {
        return largeIcon;
    }

    /**
     * Sets the LargeIcon
     */
    public void setLargeIcon(LargeIcon largeIcon) {
        this.largeIcon = largeIcon;
    }

    /**
     * Gets the EjbName
     */
    public EjbName getEjbName() {
        return ejbName;
    }

    /**
     * Sets the EjbName
     */
    public void setEjbName(EjbName ejbName) {
        this.ejbName = ejbName;
    }

    /**
     * Gets the EjbClass
     */
    public EjbClass getEjbClass() {
        return ejbClass;
    }

    /**
     * Sets the EjbClass
     */
    public void setEjbClass(EjbClass ejbClass) {
        this.ejbClass = ejbClass;
    }

    /**
     * Gets the TransactionType
     */
    public TransactionType getTransactionType() {
        return transactionType;
    }

    /**
     * Sets the TransactionType
     */
    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Gets the MessageSelector
     */
    public MessageSelector getMessageSelector() {
        return messageSelector;
    }

    /**
     * Sets the MessageSelector
     */
    public void setMessageSelector(MessageSelector messageSelector) {
        this.messageSelector = messageSelector;
    }

    /**
     * Gets the AcknowledgeMode
     */
    public AcknowledgeMode getAcknowledgeMode() {
        return acknowledgeMode;
    }

    /**
     * Sets the AcknowledgeMode
     */
    public void setAcknowledgeMode(AcknowledgeMode acknowledgeMode) {
        this.acknowledgeMode = acknowledgeMode;
    }

    /**
     * Gets the MessageDrivenDestination
     */
    public MessageDrivenDestination getMessageDrivenDestination() {
        return messageDrivenDestination;
    }

    /**
     * Sets the MessageDrivenDestination
     */
    public void setMessageDrivenDestination(MessageDrivenDestination messageDrivenDestination) {
        this.messageDrivenDestination = messageDrivenDestination;
    }

    /**
     * Gets the EnvEntry
     */
    public List getEnvEntryList() {
        // The live list is returned, so changes made through it change what is marshalled.
        return envEntryList;
    }

    /**
     * Sets the EnvEntry
     */
    public void setEnvEntryList(List envEntryList) {
        // The given list replaces the current one and is used as is. Passing null makes later add,
        // remove and marshal calls fail.
        this.envEntryList = envEntryList;
    }

    /**
     * Adds a new EnvEntry
     */
    public void addEnvEntry(EnvEntry envEntry) {
        this.envEntryList.add(envEntry);
    }

    /**
     * Removes a EnvEntry
     */
    public void removeEnvEntry(EnvEntry envEntry) {
        this.envEntryList.remove(envEntry);
    }
    /**
     * Gets the EjbRef
     */
    public List getEjbRefList() {
        return ejbRefList;
    }

    /**
     * Sets the EjbRef
     */
    public void setEjbRefList(List ejbRefList) {
        this.ejbRefList = ejbRefList;
    }

    /**
     * Adds a new EjbRef
     */
    public void addEjbRef(EjbRef ejbRef) {
        this.ejbRefList.add(ejbRef);
    }

    /**
     * Removes a EjbRef
     */
    public void removeEjbRef(EjbRef ejbRef) {
        this.ejbRefList.remove(ejbRef);
    }
    /**
     * Gets the EjbLocalRef
     */
    public List getEjbLocalRefList() {
        return ejbLocalRefList;
    }

    /**
     * Sets the EjbLocalRef
     */
    public void setEjbLocalRefList(List ejbLocalRefList) {
        this.ejbLocalRefList = ejbLocalRefList;
    }

    /**
     * Adds a new EjbLocalRef
     */
    public void addEjbLocalRef(EjbLocalRef ejbLocalRef) {
        this.ejbLocalRefList.add(ejbLocalRef);
    }

    /**
     * Removes a EjbLocalRef
     */
    public void removeEjbLocalRef(EjbLocalRef ejbLocalRef) {
        this.ejbLocalRefList.remove(ejbLocalRef);
    }

    /**
     * Gets the SecurityIdentity
     */
    public SecurityIdentity getSecurityIdentity() {
        return securityIdentity;
    }

    /**
     * Sets the SecurityIdentity
     */
    public void setSecurityIdentity(SecurityIdentity securityIdentity) {
        this.securityIdentity = securityIdentity;
    }

    /**
     * Gets the ResourceRef
     */
    public List getResourceRefList() {
        return resourceRefList;
    }

    /**
     * Sets the ResourceRef
     */
    public void setResourceRefList(List resourceRefList) {
        this.resourceRefList = resourceRefList;
    }

    /**
     * Adds a new ResourceRef
     */
    public void addResourceRef(ResourceRef resourceRef) {
        this.resourceRefList.add(resourceRef);
    }

    /**
     * Removes a ResourceRef
     */
    public void removeResourceRef(ResourceRef resourceRef) {
        this.resourceRefList.remove(resourceRef);
    }
    /**
     * Gets the ResourceEnvRef
     */
    public List getResourceEnvRefList() {
        return resourceEnvRefList;
    }

    /**
     * Sets the ResourceEnvRef
     */
    public void setResourceEnvRefList(List resourceEnvRefList) {
        this.resourceEnvRefList = resourceEnvRefList;
    }

    /**
     * Adds a new ResourceEnvRef
     */
    public void addResourceEnvRef(ResourceEnvRef resourceEnvRef) {
        this.resourceEnvRefList.add(resourceEnvRef);
    }

    /**
     * Removes a ResourceEnvRef
     */
    public void removeResourceEnvRef(ResourceEnvRef resourceEnvRef) {
        this.resourceEnvRefList.remove(resourceEnvRef);
    }

    /**
     * Gets the id (Optional).
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the id (Optional).
     */
    public void setId(String id) {
        this.id = id;
        // The id attribute is written based on this flag, not on whether id is non-null. Once
        // setId has been called, the attribute is emitted even if the value later passed was null.
        this.zeus_IdSet = true;
    }

	/**
	 * Used to set the document type string to the given name,
	 * public identifier, and system identifier.
	 */
	public void setDocType(String name, String publicId, String systemId) {

		try {
			// Reuses the parser callback, so setting a DOCTYPE by hand also marks the document as
			// having a DTD. startDTD as shown never throws, so the catch never runs.
			startDTD(name, publicId, systemId);
		}
		catch (SAXException ex) { }
	}

	/**
	 * Allows you to set the string to be used by the XML output encoding.
	 * If this method is not called, the default encoding is UTF-8.
	 */
	public void setOutputEncoding(String encoding) {
		// The File and OutputStream marshal methods also encode the bytes with it; a Writer the
		// caller supplies keeps its own charset.
		this.outputEncoding = encoding;
	}

	/**
	 * Used to write the XML representation of this and all nested classes
	 * to a file represented by a File instance.
	 */
	public void marshal(File file)
	throws IOException {

		// The bytes are written in the encoding that the XML declaration names.
		FileOutputStream fw = new FileOutputStream(file);

		// The bytes are written in the encoding that the XML declaration names.
		this.marshal(fw);
	}

	/**
	 * Used to write the XML representation of this and all nested classes
	 * to an output stream represented by an OutputStream instance.
	 */
	public void marshal(OutputStream out)
	throws IOException {

		// Create a Writer for the output stream...
		OutputStreamWriter w = (outputEncoding == null) ? new OutputStreamWriter(out, "UTF-8") : new OutputStreamWriter(out, outputEncoding != null ? outputEncoding : "UTF-8");

		// and invoke the marshal method with the new Writer...
		this.marshal(w);
	}

	/**
	 * Used to write the XML representation of this and all nested classes
	 * using an instance of a Writer.
	 */
	public void marshal(Writer out)
	throws IOException {
		out.write("<?xml version=\"1.0\" ");

		if (outputEncoding != null) {
			out.write("encoding=\"");
			out.write(outputEncoding);
			out.write("\"?>\n\n");
		}
		else {
			out.write("encoding=\"UTF-8\"?>\n\n");
		}

		// docTypeString is empty unless startDTD or setDocType supplied one, so by default only
		// the newline is written.
		out.write(docTypeString);
		out.write("\n");
		this.writeXMLRepresentation(out, "");
		out.flush();
		// The writer is always closed after writing, which also closes any stream or file
		// underneath it. A caller cannot append further output afterwards.
		out.close();
	}

    /**
     * Method used to write the XML representation of this and all nested classes.
     */
    protected void writeXMLRepresentation(Writer out, String indent)
    throws IOException {
		out.write(indent);
        out.write("<message-driven");

		// Write the namespace declarations for this element...
		Set namespaces = namespaceMappings.keySet();
		Iterator it = namespaces.iterator();
		String prefix;
		String uri;

		while (it.hasNext()) {
			prefix = (String)it.next();
			uri = (String)namespaceMappings.get(prefix);
			out.write(" xmlns");

			// Print the colon if it's not the default namespace...
			if (!prefix.trim().equals("")) {
				out.write(":");
				out.write(prefix);
			}
			out.write("=\"");
			out.write(uri);
			out.write("\"\n        ");
		}

		// Write the attributes for this element...
        if (zeus_IdSet && id != null) {
            out.write(" id=\"");
            out.write(escapeAttributeValue(id));
            out.write("\"");
        }

		// Finish writing the header of this element...
		out.write(">\n");	
	
        // Child elements are always written in this fixed order. All env-entry elements come
        // before all ejb-ref elements, and so on, whatever their order in the parsed input. Each
        // child object must be the matching Impl class, or the cast fails with ClassCastException.
        if (description != null) {
            ((DescriptionImpl)description).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
        }
        if (displayName != null) {
            ((DisplayNameImpl)displayName).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
        }
        if (smallIcon != null) {
            ((SmallIconImpl)smallIcon).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
        }
        if (largeIcon != null) {
            ((LargeIconImpl)largeIcon).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
        }
        if (ejbName != null) {
            ((EjbNameImpl)ejbName).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
        }
        if (ejbClass != null) {
            ((EjbClassImpl)ejbClass).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
        }
        if (transactionType != null) {
            ((TransactionTypeImpl)transactionType).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
        }
        if (messageSelector != null) {
            ((MessageSelectorImpl)messageSelector).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
        }
        if (acknowledgeMode != null) {
            ((AcknowledgeModeImpl)acknowledgeMode).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
        }
        if (messageDrivenDestination != null) {
            ((MessageDrivenDestinationImpl)messageDrivenDestination).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
        }
		// The list fields must be non-null and hold only EnvEntryImpl and similar Impl objects,
		// because they are iterated and cast without checks.
		Iterator envEntryIterator = envEntryList.iterator();
		EnvEntryImpl envEntry;
		while (envEntryIterator.hasNext()) {
			envEntry = (EnvEntryImpl)envEntryIterator.next();
			envEntry.writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
		}
		Iterator ejbRefIterator = ejbRefList.iterator();
		EjbRefImpl ejbRef;
		while (ejbRefIterator.hasNext()) {
			ejbRef = (EjbRefImpl)ejbRefIterator.next();
			ejbRef.writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
		}
		Iterator ejbLocalRefIterator = ejbLocalRefList.iterator();
		EjbLocalRefImpl ejbLocalRef;
		while (ejbLocalRefIterator.hasNext()) {
			ejbLocalRef = (EjbLocalRefImpl)ejbLocalRefIterator.next();
			ejbLocalRef.writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
		}
        if (securityIdentity != null) {
            ((SecurityIdentityImpl)securityIdentity).writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
        }
		Iterator resourceRefIterator = resourceRefList.iterator();
		ResourceRefImpl resourceRef;
		while (resourceRefIterator.hasNext()) {
			resourceRef = (ResourceRefImpl)resourceRefIterator.next();
			resourceRef.writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
		}
		Iterator resourceEnvRefIterator = resourceEnvRefList.iterator();
		ResourceEnvRefImpl resourceEnvRef;
		while (resourceEnvRefIterator.hasNext()) {
			resourceEnvRef = (ResourceEnvRefImpl)resourceEnvRefIterator.next();
			resourceEnvRef.writeXMLRepresentation(out, new StringBuffer(indent).append("  ").toString());
		}

		out.write(indent);
        out.write("</message-driven>\n");	
	}

    /**
     * Private method used to escape the characters in a string so that it can 
     * be used as an attribute value in an XML document.
     */
    private String escapeAttributeValue(String v) {

        // Each double quote is replaced by &quot;. For example, a"b becomes a&quot;b. The inserted
        // text contains no quote, so the scan moves past it without rematching. & and < are
        // replaced the same way.
        String ret = v;

        for (int i = 0; i < ret.length(); i++) {
            if (ret.charAt(i) == '"') {
                ret = new StringBuffer().append(ret.substring(0, i)).append("&quot;").append(ret.substring(i + 1)).toString();
            } else if (ret.charAt(i) == '<') {
                ret = new StringBuffer().append(ret.substring(0, i)).append("&lt;").append(ret.substring(i + 1)).toString();
            } else if (ret.charAt(i) == '&') {
                ret = new StringBuffer().append(ret.substring(0, i)).append("&amp;").append(ret.substring(i + 1)).toString();
            }
        }
        return ret;
    }

    /**
     * Private method used to escape the text characters in a string so that it can be represented in standards-compliant XML.
     * (This method is currently unused).
     */
    private String escapeTextValue(String v) {
        String ret = v;

        for (int i = 0; i < ret.length(); i++) {
			char next = ret.charAt(i);
            if (next == '<') {
                ret = new StringBuffer().append(ret.substring(0, i)).append("&lt;").append(ret.substring(i + 1)).toString();
            } else if (next == '>') {
				ret = new StringBuffer().append(ret.substring(0, i)).append("&gt;").append(ret.substring(i + 1)).toString();
			} else if (next == '&') {
				ret = new StringBuffer().append(ret.substring(0, i)).append("&amp;").append(ret.substring(i + 1)).toString();
			}
        }
        return ret;
    }

	/**
	 * Used to set a custom EntityResolver used when parsing the XML document.
	 * This method must be invoked BEFORE any of the unmarshal methods are called.
	 */
	public static void setEntityResolver(EntityResolver eResolver) {
		entityResolver = eResolver;
	}

	/**
	 * Used to set a custom ErrorHandler to be used when parsing the XML document.
	 * This method must be invoked BEFORE any of the unmarshal methods are called.
	 */
	public static void setErrorHandler(ErrorHandler eHandler) {
		errorHandler = eHandler;
	}

    /**
	 * Used to read in and unmarshal the XML document stored in the file represented
	 * by the File object.
     */
    public static MessageDriven unmarshal(File file)
	throws IOException {
		// The parser reads the bytes itself, so the encoding the document declares is used.
		return unmarshal(new InputSource(new FileInputStream(file)), false);
    }

    /**
	 * Used to read in and unmarshal the XML document stored in the file represented
	 * by the File object.  You can choose to have the parser validate the XML document.
     */
    public static MessageDriven unmarshal(File file, boolean validate)
	throws IOException {
		return unmarshal(new InputSource(new FileInputStream(file)), validate);
    }

    /**
	 * Used to read in and unmarshal the XML document stored in the input stream.
     */
    public static MessageDriven unmarshal(InputStream stream)
	throws IOException {
		return unmarshal(new InputSource(stream), false);
    }

    /**
	 * Used to read in and unmarshal the XML document stored in the input stream.
	 * You can choose to have the parser validate the XML document.
     */
    public static MessageDriven unmarshal(InputStream stream, boolean validate)
	throws IOException {
		return unmarshal(new InputSource(stream), validate);
    }

    /**
	 * Used to read in and unmarshal the XML document using the given Reader.
     */
    public static MessageDriven unmarshal(Reader reader)
	throws IOException {
		// The default Reader variant parses without validation.
		return MessageDrivenImpl.unmarshal(reader, false);
    }

    /**
	 * Used to read in and unmarshal the XML document using the given Reader.
	 * You can choose to have the parser validate the XML document.
     */
    public static MessageDriven unmarshal(Reader reader, boolean validate)
	throws IOException {
		return unmarshal(new InputSource(reader), validate);
    }

    private static MessageDriven unmarshal(InputSource source, boolean validate)
	throws IOException {

		// Create a new instance of this class to assign values to...
		MessageDrivenImpl ret = newInstance();
		// The new root is its own current node and has no parent. This is the state startElement
		// relies on to recognise top-level elements.
		ret.setValidating(validate);
		ret.setCurrentUNode(ret);
		ret.setParentUNode(null);

		XMLReader parser = null;

        // A parser class can be chosen with the org.xml.sax.driver system property; otherwise the
        // Xerces SAX parser is requested.
        String driver = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");

		try {

			// Try to create the SAX reader using the system property...
			parser = XMLReaderFactory.createXMLReader(driver);

			if (entityResolver != null) {
				parser.setEntityResolver(entityResolver);
			}

			// This object is its own error handler so error() and fatalError() can apply the
			// missing-DOCTYPE rule before delegating.
			parser.setErrorHandler(ret);
			// Registering this object as lexical handler is what makes startDTD run during
			// parsing. Without it, hasDTD stays false and docTypeString stays empty, so a
			// validating parse would always report the missing-DOCTYPE error.
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", ret);
			parser.setContentHandler(ret);
		}
		catch (SAXException ex) {
			// Failure to create or configure the parser surfaces as an IOException; the
			// SAXException's stack trace is not kept.
			throw new IOException("Could not load XML parser: " + ex.getMessage());
		}

		// Don't resolve external general entities; a parser that doesn't support it is not used
		try {
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (SAXException ex) { throw new IOException("Could not load XML parser: " + ex.getMessage()); }


		try {
			parser.setFeature("http://xml.org/sax/features/validation", validate);
			// With namespaces on, localName is filled in and startElement matches element names
			// without their prefix. For example, "ejb:env-entry" is handled as "env-entry".
			parser.setFeature("http://xml.org/sax/features/namespaces", true);
			// With prefixes off, xmlns declarations do not appear in the Attributes list; they
			// reach this object only through startPrefixMapping.
			parser.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
			parser.parse(source);
		}
		catch (SAXException ex) {
			throw new IOException("Error parsing XML document: " + ex.getMessage());
		}

        // Return a new object...
        return ret;
    }

    /**
     * Gets the parent Unmarshallable node.
     */
    public Unmarshallable getParentUNode() {
        return zeus_parentUNode;
    }

    /**
     * Used by the unmarshalling process to set the parent Unmarshallable node.
     */
    public void setParentUNode(Unmarshallable parent) {
        this.zeus_parentUNode = parent;
    }

    /**
     * Gets the current Unmarshallable node being processed.
     */
    public Unmarshallable getCurrentUNode() {
        return zeus_currentUNode;
    }

    /**
     * Used by the unmarshaller to set the current node being constructed.
     */
    public void setCurrentUNode(Unmarshallable current) {
        this.zeus_currentUNode = current;
    }

	/**
	 * Used to set the boolean representing whether the XML document is validated against a DTD or not.
	 * This method is called automatically from one of the unmarshal methods depending on which one is called.
	 */
	public void setValidating(boolean validate) {
		this.validate = validate;
	}

	/**
	 * Implementation of SAX DocumentHandler method.
	 */
	public void startDocument()
	throws org.xml.sax.SAXException {
	}

	/**
	 * Implementation of SAX DocumentHandler method.
	 */
	public void setDocumentLocator(Locator l) {
	}

	/**
	 * Implementation of SAX DocumentHandler method.
	 */
	public void startPrefixMapping(String prefix, String uri)
	throws SAXException {
		// Mappings from the whole document, including those declared on nested elements, end up in
		// this one map and are all written on the root element. A later mapping for the same
		// prefix overwrites the earlier URI.
		this.namespaceMappings.put(prefix, uri);
	}

	/**
	 * Implementation of SAX DocumentHandler method.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
	throws org.xml.sax.SAXException {
	
		// There are two possibilities when this method is called: 
		// 1.  The parser is still in the process of creating the current
		//     node's children.  
		// 2.  The current node is finished processing it's children,
		//     and a sibling element has been hit.
		// 
		// In the first case, the current node's startElement method will be invoked
		// by passing in the data immediately.
		// 
		// In the second case, we need to ask the current node's parent to create
		// the new child and assign it to the correct array.
		ContentHandler current = this.getCurrentUNode();

		// Check to see if the current node equals this (the top node)...
		if (current != this) {
	
			// It doesn't, so it must be the first case mentioned above.  Simply send
			// the call to the verboten method of the current node...
			current.startElement(namespaceURI, localName, qName, atts);
		}
		else {
		
			// We know that the current node is this (the top node) and that we just
			// hit the first child, so we must assign the parsed values to this node.
		
			// Check to see if the element matches the expected name...
			if (localName.equals("message-driven") && !zeus_thisNodeHandled) {
			
				// First handle the attributes...
		
				int attsLength = atts.getLength();
				String attName, attValue;

				// Only the "id" attribute is read. It is matched by local name, so a prefixed id
				// attribute is taken as well. Other attributes are ignored.
				for (int i = 0; i < attsLength; i++) {
					attName = atts.getLocalName(i);
					attValue = atts.getValue(i);
					if (attName.equals("id")) {
						this.setId(attValue);
					}
				}
		
				// Only the first message-driven start tag sets attributes. A later element of that
				// name while this node is current matches none of the branches below and is
				// ignored.
				zeus_thisNodeHandled = true;
			}
			else if (localName.equals("description") && description == null) {
			
				// Create a new instance, set it as the current node...
				DescriptionImpl description = DescriptionImpl.newInstance();
				// At this point the current node is still this object, so the child's parent is
				// always this node.
				description.setParentUNode(getCurrentUNode());
				description.setCurrentUNode(description);
				// From here on, every SAX event for this subtree is routed to the child until it
				// hands control back. The child's own startElement is then called with this same
				// event, so it sees its opening tag and attributes.
				this.setCurrentUNode(description);
				description.startElement(namespaceURI, localName, qName, atts);
				// The field is filled only after the child is current. The "== null" test above
				// means only the first description is kept. A repeated singular element arriving
				// while this node is current is silently ignored.
				this.description = description;

			}
			else if (localName.equals("display-name") && displayName == null) {
			
				// Create a new instance, set it as the current node...
				DisplayNameImpl displayName = DisplayNameImpl.newInstance();
				displayName.setParentUNode(getCurrentUNode());
				displayName.setCurrentUNode(displayName);
				this.setCurrentUNode(displayName);
				displayName.startElement(namespaceURI, localName, qName, atts);
				this.displayName = displayName;

			}
			else if (localName.equals("small-icon") && smallIcon == null) {
			
				// Create a new instance, set it as the current node...
				SmallIconImpl smallIcon = SmallIconImpl.newInstance();
				smallIcon.setParentUNode(getCurrentUNode());
				smallIcon.setCurrentUNode(smallIcon);
				this.setCurrentUNode(smallIcon);
				smallIcon.startElement(namespaceURI, localName, qName, atts);
				this.smallIcon = smallIcon;

			}
			else if (localName.equals("large-icon") && largeIcon == null) {
			
				// Create a new instance, set it as the current node...
				LargeIconImpl largeIcon = LargeIconImpl.newInstance();
				largeIcon.setParentUNode(getCurrentUNode());
				largeIcon.setCurrentUNode(largeIcon);
				this.setCurrentUNode(largeIcon);
				largeIcon.startElement(namespaceURI, localName, qName, atts);
				this.largeIcon = largeIcon;

			}
			else if (localName.equals("ejb-name") && ejbName == null) {
			
				// Create a new instance, set it as the current node...
				EjbNameImpl ejbName = EjbNameImpl.newInstance();
				ejbName.setParentUNode(getCurrentUNode());
				ejbName.setCurrentUNode(ejbName);
				this.setCurrentUNode(ejbName);
				ejbName.startElement(namespaceURI, localName, qName, atts);
				this.ejbName = ejbName;

			}
			else if (localName.equals("ejb-class") && ejbClass == null) {
			
				// Create a new instance, set it as the current node...
				EjbClassImpl ejbClass = EjbClassImpl.newInstance();
				ejbClass.setParentUNode(getCurrentUNode());
				ejbClass.setCurrentUNode(ejbClass);
				this.setCurrentUNode(ejbClass);
				ejbClass.startElement(namespaceURI, localName, qName, atts);
				this.ejbClass = ejbClass;

			}
			else if (localName.equals("transaction-type") && transactionType == null) {
			
				// Create a new instance, set it as the current node...
				TransactionTypeImpl transactionType = TransactionTypeImpl.newInstance();
				transactionType.setParentUNode(getCurrentUNode());
				transactionType.setCurrentUNode(transactionType);
				this.setCurrentUNode(transactionType);
				transactionType.startElement(namespaceURI, localName, qName, atts);
				this.transactionType = transactionType;

			}
			else if (localName.equals("message-selector") && messageSelector == null) {
			
				// Create a new instance, set it as the current node...
				MessageSelectorImpl messageSelector = MessageSelectorImpl.newInstance();
				messageSelector.setParentUNode(getCurrentUNode());
				messageSelector.setCurrentUNode(messageSelector);
				this.setCurrentUNode(messageSelector);
				messageSelector.startElement(namespaceURI, localName, qName, atts);
				this.messageSelector = messageSelector;

			}
			else if (localName.equals("acknowledge-mode") && acknowledgeMode == null) {
			
				// Create a new instance, set it as the current node...
				AcknowledgeModeImpl acknowledgeMode = AcknowledgeModeImpl.newInstance();
				acknowledgeMode.setParentUNode(getCurrentUNode());
				acknowledgeMode.setCurrentUNode(acknowledgeMode);
				this.setCurrentUNode(acknowledgeMode);
				acknowledgeMode.startElement(namespaceURI, localName, qName, atts);
				this.acknowledgeMode = acknowledgeMode;

			}
			else if (localName.equals("message-driven-destination") && messageDrivenDestination == null) {
			
				// Create a new instance, set it as the current node...
				MessageDrivenDestinationImpl messageDrivenDestination = MessageDrivenDestinationImpl.newInstance();
				messageDrivenDestination.setParentUNode(getCurrentUNode());
				messageDrivenDestination.setCurrentUNode(messageDrivenDestination);
				this.setCurrentUNode(messageDrivenDestination);
				messageDrivenDestination.startElement(namespaceURI, localName, qName, atts);
				this.messageDrivenDestination = messageDrivenDestination;

			}
			else if (localName.equals("env-entry")) {
			
				// Create a new instance, set it as the current node...
				EnvEntryImpl envEntry = EnvEntryImpl.newInstance();
				envEntry.setParentUNode(getCurrentUNode());
				envEntry.setCurrentUNode(envEntry);
				this.setCurrentUNode(envEntry);
				envEntry.startElement(namespaceURI, localName, qName, atts);
                // Repeatable elements have no null guard; every occurrence is appended in document
                // order.
                this.envEntryList.add(envEntry);

			}
			else if (localName.equals("ejb-ref")) {
			
				// Create a new instance, set it as the current node...
				EjbRefImpl ejbRef = EjbRefImpl.newInstance();
				ejbRef.setParentUNode(getCurrentUNode());
				ejbRef.setCurrentUNode(ejbRef);
				this.setCurrentUNode(ejbRef);
				ejbRef.startElement(namespaceURI, localName, qName, atts);
                this.ejbRefList.add(ejbRef);

			}
			else if (localName.equals("ejb-local-ref")) {
			
				// Create a new instance, set it as the current node...
				EjbLocalRefImpl ejbLocalRef = EjbLocalRefImpl.newInstance();
				ejbLocalRef.setParentUNode(getCurrentUNode());
				ejbLocalRef.setCurrentUNode(ejbLocalRef);
				this.setCurrentUNode(ejbLocalRef);
				ejbLocalRef.startElement(namespaceURI, localName, qName, atts);
                this.ejbLocalRefList.add(ejbLocalRef);

			}
			else if (localName.equals("security-identity") && securityIdentity == null) {
			
				// Create a new instance, set it as the current node...
				SecurityIdentityImpl securityIdentity = SecurityIdentityImpl.newInstance();
				securityIdentity.setParentUNode(getCurrentUNode());
				securityIdentity.setCurrentUNode(securityIdentity);
				this.setCurrentUNode(securityIdentity);
				securityIdentity.startElement(namespaceURI, localName, qName, atts);
				this.securityIdentity = securityIdentity;

			}
			else if (localName.equals("resource-ref")) {
			
				// Create a new instance, set it as the current node...
				ResourceRefImpl resourceRef = ResourceRefImpl.newInstance();
				resourceRef.setParentUNode(getCurrentUNode());
				resourceRef.setCurrentUNode(resourceRef);
				this.setCurrentUNode(resourceRef);
				resourceRef.startElement(namespaceURI, localName, qName, atts);
                this.resourceRefList.add(resourceRef);

			}
			else if (localName.equals("resource-env-ref")) {
			
				// Create a new instance, set it as the current node...
				ResourceEnvRefImpl resourceEnvRef = ResourceEnvRefImpl.newInstance();
				resourceEnvRef.setParentUNode(getCurrentUNode());
				resourceEnvRef.setCurrentUNode(resourceEnvRef);
				this.setCurrentUNode(resourceEnvRef);
				resourceEnvRef.startElement(namespaceURI, localName, qName, atts);
                this.resourceEnvRefList.add(resourceEnvRef);

			}
		}
	}

	/**
	 * Implementation of SAX DocumentHandler method.
	 */
	public void endElement(String namespaceURI, String localName, String qName)
	throws org.xml.sax.SAXException {
	
		// There are two possibilities when this method is called: 
		// 1.  The parser is still in the process of creating the current
		//     node's children.  
		// 2.  The current node is finished processing it's children,
		//     and an end tag has been hit.
		// 
		// Now, we simply need to pass the parser back to the current node's parent.
		ContentHandler current = this.getCurrentUNode();

		// Check to see if the current node equals this (the top node)...
		if (current != this) {
	
			// It doesn't, so it must be the first case mentioned above.  Simply send
			// the call to the verboten method of the current node...
			current.endElement(namespaceURI, localName, qName);
		}
		else {
		
			// We know that either the parser hit the end tag of the current node, or
			// the parser hit the first child element, and the current node has finished
			// with it's children and delegated off to the parser.
			//
			// In either case, the current node needs be returned to it's parent, but only
			// if it has one...
			Unmarshallable parent = this.getCurrentUNode().getParentUNode();
			// When this object is the root, the parent is null and the end tag changes nothing.
			// When it is nested under another node, its parent becomes current again so sibling
			// elements go to the parent.
			if (parent != null)  {
				parent.setCurrentUNode(parent);
			}
		}
	}

	/**
	 * Add the text to the current holder so that it can be processed later.
	 */
	public void characters(char chars[], int start, int length)
	throws org.xml.sax.SAXException {
		// While a child is current, text goes to that child. Text directly inside this element is
		// not stored.
		ContentHandler current = this.getCurrentUNode();

		// Check to see if the current node equals this (the top node)...
		if (current != this) {
	
			// It doesn't, so it must be the first case mentioned above.  Simply send
			// the call to the verboten method of the current node...
			current.characters(chars, start, length);
		}
	}

    /**
     * Implementation of the <code>LexicalHandler</code> method.
     */
    public void comment(char chars[], int start, int length)
    throws SAXException {
    }

	/**
	 * Implementation of SAX ErrorHandler method.
	 */
	public void warning(SAXParseException spe)
	throws org.xml.sax.SAXException {

		// Warnings are dropped unless a custom ErrorHandler was registered with setErrorHandler.
		if (errorHandler != null) {
			errorHandler.warning(spe);
		}
	}

	/**
	 * Implementation of SAX ErrorHandler method.
	 */
	public void error(SAXParseException spe)
	throws org.xml.sax.SAXException {

		// When validation is on and the input has no DOCTYPE, any recoverable error is replaced by
		// this explanatory exception before a custom handler sees it. unmarshal then rethrows it
		// as an IOException carrying only the message.
		if (validate && !hasDTD) {
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}

		// With no custom ErrorHandler, a recoverable error ends a validating parse, so a document
		// that fails validation does not unmarshal; without validation it is swallowed.
		if (errorHandler != null) {
			errorHandler.error(spe);
		} else if (validate) {
			throw spe;
		}
	}

	/**
	 * Implementation of SAX ErrorHandler method.
	 */
	public void fatalError(SAXParseException spe)
	throws org.xml.sax.SAXException {

		// Same rule as in error(): a missing DOCTYPE under validation takes precedence over
		// forwarding the parse error.
		if (validate && !hasDTD) {
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}

		if (errorHandler != null) {
			errorHandler.fatalError(spe);
		}
	}

    /**
     * Implementation of the <code>LexicalHandler</code> method.
     */
    public void startDTD(String name, String publicId, String systemId)
    throws SAXException {
		// Make note of the document type...
		if ((name != null) && (!name.equals(""))) {
			// hasDTD becomes true whenever the DOCTYPE has a name, even if both identifiers are
			// empty.
			hasDTD = true;
			StringBuffer sb = new StringBuffer();
			boolean didPublic = false;
			// Worked example: name "root", publicId "P", systemId "S" gives <!DOCTYPE root PUBLIC
			// "P" "S">. With only a system id it gives <!DOCTYPE root SYSTEM "S">. With only a
			// public id it gives <!DOCTYPE root PUBLIC "P">.
			sb.append("<!DOCTYPE ").append(name);
			if ((publicId != null) && (!publicId.equals(""))) {
				sb.append(" PUBLIC \"").append(publicId).append("\"");
				didPublic = true;
			}
			if ((systemId != null) && (!systemId.equals(""))) {
				if (!didPublic) {
					sb.append(" SYSTEM");
				}
				sb.append(" \"").append(systemId).append("\"");
			}
			sb.append(">");
			docTypeString = sb.toString();
		}
		else {
			// A null or empty name clears any earlier DOCTYPE, and marshal then writes only a
			// blank line in its place.
			docTypeString = "";
		}

    }

    /**
     * Implementation of the <code>LexicalHandler</code> method.
     */
    public void endDTD()
    throws SAXException {
    }

    /**
     * Implementation of the <code>LexicalHandler</code> method.
     */
    public void startEntity(String name)
    throws SAXException {
    }

    /**
     * Implementation of the <code>LexicalHandler</code> method.
     */
    public void endEntity(String name)
    throws SAXException {
    }

    /**
     * Implementation of the <code>LexicalHandler</code> method.
     */
    public void startCDATA()
    throws SAXException {
    }

    /**
     * Implementation of the <code>LexicalHandler</code> method.
     */
    public void endCDATA()
    throws SAXException {
    }

}
