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

public class EjbJarImpl extends DefaultHandler implements Cloneable, Unmarshallable, LexicalHandler, EjbJar{
//--- Attributes
	/**
	 * ENCHydra Zeus object data.
	**/
	private Description description;
	/**
	 * ENCHydra Zeus object data.
	**/
	private DisplayName displayName;
	/**
	 * ENCHydra Zeus object data.
	**/
	private SmallIcon smallIcon;
	/**
	 * ENCHydra Zeus object data.
	**/
	private LargeIcon largeIcon;
	/**
	 * ENCHydra Zeus object data.
	**/
	private EnterpriseBeans enterpriseBeans;
	/**
	 * ENCHydra Zeus object data.
	**/
	private Relationships relationships;
	/**
	 * ENCHydra Zeus object data.
	**/
	private AssemblyDescriptor assemblyDescriptor;
	/**
	 * ENCHydra Zeus object data.
	**/
	private EjbClientJar ejbClientJar;
	/**
	 * ENCHydra Zeus attribute.
	**/
	private String id;
	/**
	 * True if id is set, otherwise false.
	**/
	private boolean idSet;
	/**
	 * Complete DOCTYPE text written by marshal; empty means none is written.
	 */
	private String docTypeString;
	/**
	 * Named in the XML declaration and used for file and stream output; null means UTF-8.
	 */
	private String outputEncoding;
	/**
	 * ENCHydra Zeus helper class.
	**/
	private Unmarshallable currentUNode;
	/**
	 * ENCHydra Zeus helper class.
	**/
	private Unmarshallable parentUNode;
	/**
	 * Set once the ejb-jar start tag has been read, so a later element of that name is not read
	 * again as the root.
	 */
	private boolean thisNodeHandled;
	/**
	 * Set when a DOCTYPE with a name is parsed or set; error() relies on it when validating.
	 */
	private boolean hasDTD;
	private boolean validate;
	/**
	 * Maps {@link String} namespace prefixes to {@link String}
	 * namespace uri values.
	**/
	private Map namespaceMappings;
	/**
	 * Both handlers are static, so they are shared by all instances and threads. A handler set
	 * once stays in force for every later unmarshal until replaced.
	 */
	private static EntityResolver entityResolver;
	private static ErrorHandler errorHandler;

//--- Methods
	private static EjbJarImpl prototype = null;
	/**
	 * Use this method to set a prototype instance from which
	 * all future object instances will be generated via a clone()
	 * operation. All subsequent calls of newInstance() will return
	 * a cloned instance of the prototype instance.
	 * @param aPrototype the instance to use as a prototype—a null value
	 * indicates that no prototype instance should be used.
	**/
	public static void setPrototype(EjbJarImpl aPrototype)
	{
		// Static and unsynchronized. The prototype affects every later newInstance call, including
		// the root object built by each unmarshal.
		prototype = aPrototype;
	}
	/**
	 * Returns a default instance of this class. The default instance is
	 * either a fresh instance of this class, or a clone of a prototype
	 * instance if one has been set.
	 * @return a fresh instance of this class
	 * @see #setPrototype(EjbJarImpl)
	**/
	public static EjbJarImpl newInstance()
	{
		try
		{
			// Returns null if the prototype's clone() throws CloneNotSupportedException.
			if (prototype == null) {
				return new EjbJarImpl();
			}
			EjbJarImpl copy = (EjbJarImpl) prototype.clone();
			copy.namespaceMappings = new HashMap(prototype.namespaceMappings);
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	/**
	 * Creates a new instance of this class.
	**/
	public EjbJarImpl()
	{
		this.thisNodeHandled = false;
		this.idSet = false;
		this.docTypeString = "";
		this.hasDTD = false;
		this.validate = false;
		this.namespaceMappings = new HashMap();
	}

	/**
	 * Returns the ENCHydra Zeus data object for this object.
	 * @return the ENCHydra Zeus data object for this object
	 * @see #setDescription(Description)
	**/
	public Description getDescription()
	{
		return this.description;
	}

	/**
	 * Sets the ENCHydra Zeus data object for this object.
	 * @param newDescription ENCHydra Zeus data object
	 * @see #getDescription()
	**/
	public void setDescription(Description newDescription)
	{
		this.description = newDescription;
	}

	/**
	 * Returns the ENCHydra Zeus data object for this object.
	 * @return the ENCHydra Zeus data object for this object
	 * @see #setDisplayName(DisplayName)
	**/
	public DisplayName getDisplayName()
	{
		return this.displayName;
	}

	/**
	 * Sets the ENCHydra Zeus data object for this object.
	 * @param newDisplayName ENCHydra Zeus data object
	 * @see #getDisplayName()
	**/
	public void setDisplayName(DisplayName newDisplayName)
	{
		this.displayName = newDisplayName;
	}

	/**
	 * Returns the ENCHydra Zeus data object for this object.
	 * @return the ENCHydra Zeus data object for this object
	 * @see #setSmallIcon(SmallIcon)
	**/
	public SmallIcon getSmallIcon()
	{
		return this.smallIcon;
	}

	/**
	 * Sets the ENCHydra Zeus data object for this object.
	 * @param newSmallIcon ENCHydra Zeus data object
	 * @see #getSmallIcon()
	**/
	public void setSmallIcon(SmallIcon newSmallIcon)
	{
		this.smallIcon = newSmallIcon;
	}

	/**
	 * Returns the ENCHydra Zeus data object for this object.
	 * @return the ENCHydra Zeus data object for this object
	 * @see #setLargeIcon(LargeIcon)
	**/
	public LargeIcon getLargeIcon()
	{
		return this.largeIcon;
	}

	/**
	 * Sets the ENCHydra Zeus data object for this object.
	 * @param newLargeIcon ENCHydra Zeus data object
	 * @see #getLargeIcon()
	**/
	public void setLargeIcon(LargeIcon newLargeIcon)
	{
		this.largeIcon = newLargeIcon;
	}

	/**
	 * Returns the ENCHydra Zeus data object for this object.
	 * @return the ENCHydra Zeus data object for this object
	 * @see #setEnterpriseBeans(EnterpriseBeans)
	**/
	public EnterpriseBeans getEnterpriseBeans()
	{
		return this.enterpriseBeans;
	}

	/**
	 * Sets the ENCHydra Zeus data object for this object.
	 * @param newEnterpriseBeans ENCHydra Zeus data object
	 * @see #getEnterpriseBeans()
	**/
	public void setEnterpriseBeans(EnterpriseBeans newEnterpriseBeans)
	{
		this.enterpriseBeans = newEnterpriseBeans;
	}

	/**
	 * Returns the ENCHydra Zeus data object for this object.
	 * @return the ENCHydra Zeus data object for this object
	 * @see #setRelationships(Relationships)
	**/
	public Relationships getRelationships()
	{
		return this.relationships;
	}

	/**
	 * Sets the ENCHydra Zeus data object for this object.
	 * @param newRelationships ENCHydra Zeus data object
	 * @see #getRelationships()
	**/
	public void setRelationships(Relationships newRelationships)
	{
		this.relationships = newRelationships;
	}

	/**
	 * Returns the ENCHydra Zeus data object for this object.
	 * @return the ENCHydra Zeus data object for this object
	 * @see #setAssemblyDescriptor(AssemblyDescriptor)
	**/
	public AssemblyDescriptor getAssemblyDescriptor()
	{
		return this.assemblyDescriptor;
	}

	/**
	 * Sets the ENCHydra Zeus data object for this object.
	 * @param newAssemblyDescriptor ENCHydra Zeus data object
	 * @see #getAssemblyDescriptor()
	**/
	public void setAssemblyDescriptor(AssemblyDescriptor newAssemblyDescriptor)
	{
		this.assemblyDescriptor = newAssemblyDescriptor;
	}

	/**
	 * Returns the ENCHydra Zeus data object for this object.
	 * @return the ENCHydra Zeus data object for this object
	 * @see #setEjbClientJar(EjbClientJar)
	**/
	public EjbClientJar getEjbClientJar()
	{
		return this.ejbClientJar;
	}

	/**
	 * Sets the ENCHydra Zeus data object for this object.
	 * @param newEjbClientJar ENCHydra Zeus data object
	 * @see #getEjbClientJar()
	**/
	public void setEjbClientJar(EjbClientJar newEjbClientJar)
	{
		this.ejbClientJar = newEjbClientJar;
	}

	/**
	 * Returns the ENCHydra Zeus attribute value for this object.
	 * @return the ENCHydra Zeus attribute value for this object
	 * @see #setId(String)
	**/
	public String getId()
	{
		return this.id;
	}

	/**
	 * Sets the ENCHydra Zeus attribute for this object.
	 * @param newId ENCHydra Zeus attribute
	 * @see #getId()
	**/
	public void setId(String newId)
	{
		this.id = newId;
		// The id attribute is written only after setId, and only when the id is not null.
		this.idSet = true;
	}

	/**
	 * Sets the top level xml doc type string that will be marshalled when
	 * marshal is called.
	 * @param rootName the name of the element object being marshalled
	 * @param publicId ID of the DTD being marshalled
	 * @param systemId system ID of the DTD being marshalled
	**/
	public void setDocType(String rootName, String publicId, String systemId)
	{
		try
		{
			// Reuses the parse-time DOCTYPE builder, so this also sets hasDTD, and an empty
			// rootName clears the doctype.
			this.startDTD(rootName, publicId, systemId);
		}
		catch (SAXException e)
		{
		}
	}

	public void setOutputEncoding(String newOutputEncoding)
	{
		this.outputEncoding = newOutputEncoding;
	}

	/**
	 * Marshals this object (and child objects) as an XML representation
	 * saves the XML to a file
	 * @param file The File that the XML representation is saved to.
	**/
	public void marshal(File file) throws java.io.IOException
	{
		marshal(new FileOutputStream(file));
	}

	/**
	 * Marshals this object (and child objects) as an XML representation
	 * saves the XML to a stream
	 * @param stream The OuputStream that the XML representation is saved to.
	**/
	public void marshal(OutputStream stream) throws java.io.IOException
	{
		marshal(new OutputStreamWriter(stream, this.outputEncoding != null ? this.outputEncoding : "UTF-8"));
	}

	/**
	 * Marshals this object (and child objects) as an XML representation
	 * saves the XML to a writer
	 * @param writer The Writer that the XML representation is saved to.
	**/
	public void marshal(Writer writer) throws java.io.IOException
	{
		// The declaration only names the encoding; the bytes follow the charset of the Writer
		// passed in. UTF-8 is named when no output encoding is set.
		writer.write("<?xml version=\"1.0\" ");
		if (this.outputEncoding != null)
		{
			writer.write("encoding=\"");
			writer.write(this.outputEncoding);
			writer.write("\"?>\n\n");
		}
		else
		{
			// Defaulting to UTF-8
			writer.write("encoding=\"UTF-8\"?>\n\n");
		}
		// Empty unless a DOCTYPE was parsed or setDocType was called, in which case only a blank
		// line results.
		writer.write(this.docTypeString);
		writer.write("\n");
		writeXMLRepresentation(writer, "");
		writer.flush();
		// The writer is closed, which also closes the file or stream wrapped by the other marshal
		// overloads.
		writer.close();
	}

	/**
	 * Writes this object (and child objects) as an XML representation
	 * to a writer
	 * @param writer The Writer that the XML representation is written to.
	**/
	protected void writeXMLRepresentation(Writer writer, String indent) throws java.io.IOException
	{
		writer.write(indent);
		writer.write("<ejb-jar");
		// Writes back each declaration collected while parsing; a blank prefix gives the default
		// xmlns form. Example: prefix x with URI u writes xmlns:x="u", then a newline and eight
		// spaces.
		Iterator it = namespaceMappings.keySet().iterator();
		while (it.hasNext())
		{
			String namespacePrefix = (String) it.next();
			String namespaceUri = (String) namespaceMappings.get(namespacePrefix);
			writer.write(" xmlns");
			if (!namespacePrefix.trim().equals(""))
			{
				writer.write(":");
				writer.write(namespacePrefix);
			}
			writer.write("=\"");
			writer.write(namespaceUri);
			writer.write("\"\n        ");
		}
		// The id attribute is written only after setId has been called, either by a caller or
		// during parsing.
		if (this.idSet && this.id != null)
		{
			writer.write(" id=\"");
			writer.write(escapeAttributeValue(this.id));
			writer.write("\"");
		}
		writer.write(">");
		writer.write("\n");
		// Children are written in this fixed order, whatever order they were parsed or set in,
		// each indented two spaces deeper. Each cast needs the matching Impl class, so any other
		// implementation of the interface fails here with ClassCastException.
		if (this.description != null)
		{
			DescriptionImpl node = (DescriptionImpl) this.description;
			node.writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
		}
		if (this.displayName != null)
		{
			DisplayNameImpl node = (DisplayNameImpl) this.displayName;
			node.writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
		}
		if (this.smallIcon != null)
		{
			SmallIconImpl node = (SmallIconImpl) this.smallIcon;
			node.writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
		}
		if (this.largeIcon != null)
		{
			LargeIconImpl node = (LargeIconImpl) this.largeIcon;
			node.writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
		}
		if (this.enterpriseBeans != null)
		{
			EnterpriseBeansImpl node = (EnterpriseBeansImpl) this.enterpriseBeans;
			node.writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
		}
		if (this.relationships != null)
		{
			RelationshipsImpl node = (RelationshipsImpl) this.relationships;
			node.writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
		}
		if (this.assemblyDescriptor != null)
		{
			AssemblyDescriptorImpl node = (AssemblyDescriptorImpl) this.assemblyDescriptor;
			node.writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
		}
		if (this.ejbClientJar != null)
		{
			EjbClientJarImpl node = (EjbClientJarImpl) this.ejbClientJar;
			node.writeXMLRepresentation(writer, new StringBuffer(indent).append("  ").toString());
		}
		writer.write(indent);
		writer.write("</ejb-jar>\n");
	}

	private String escapeAttributeValue(String value)
	{
		String newValue = value;
		// After a replacement the scan resumes inside the inserted entity; "&quot;" holds no
		// quote, so the loop ends. Example: a"b becomes a&quot;b. The double quote, the
		// ampersand and the less-than sign are replaced.
		for (int j = 0; j < newValue.length(); j++)
		{
			if (newValue.charAt(j) == '"')
			{
				newValue = new StringBuffer().append(newValue.substring(0, j)).append("&quot;").append(newValue.substring(j + 1)).toString();
			} else if (newValue.charAt(j) == '<')
			{
				newValue = new StringBuffer().append(newValue.substring(0, j)).append("&lt;").append(newValue.substring(j + 1)).toString();
			} else if (newValue.charAt(j) == '&')
			{
				newValue = new StringBuffer().append(newValue.substring(0, j)).append("&amp;").append(newValue.substring(j + 1)).toString();
			}
		}
		return newValue;
	}

	private String escapeTextValue(String value)
	{
		String newValue = value;
		for (int j = 0; j < newValue.length(); j++)
		{
			if (newValue.charAt(j) == '<')
			{
				newValue = new StringBuffer().append(newValue.substring(0, j)).append("&lt;").append(newValue.substring(j + 1)).toString();
			}
			else if (newValue.charAt(j) == '>')
			{
				newValue = new StringBuffer().append(newValue.substring(0, j)).append("&gt;").append(newValue.substring(j + 1)).toString();
			}
			else if (newValue.charAt(j) == '&')
			{
				newValue = new StringBuffer().append(newValue.substring(0, j)).append("&amp;").append(newValue.substring(j + 1)).toString();
			}
		}
		return newValue;
	}

	public static void setEntityResolver(EntityResolver entityResolver)
	{
		EjbJarImpl.entityResolver = entityResolver;
	}

	public static void setErrorHandler(ErrorHandler newErrorHandler)
	{
		EjbJarImpl.errorHandler = newErrorHandler;
	}

	public static EjbJar unmarshal(File file) throws IOException
	{
		return unmarshal(new InputSource(new FileInputStream(file)), false);
	}

	public static EjbJar unmarshal(File file, boolean validating) throws IOException
	{
		return unmarshal(new InputSource(new FileInputStream(file)), validating);
	}

	public static EjbJar unmarshal(InputStream stream) throws IOException
	{
		return unmarshal(new InputSource(stream), false);
	}

	public static EjbJar unmarshal(InputStream stream, boolean validating) throws IOException
	{
		return unmarshal(new InputSource(stream), validating);
	}

	public static EjbJar unmarshal(Reader reader) throws IOException
	{
		return unmarshal(reader, false);
	}

	public static EjbJar unmarshal(Reader reader, boolean validate) throws IOException
	{
		return unmarshal(new InputSource(reader), validate);
	}

	private static EjbJar unmarshal(InputSource source, boolean validate) throws IOException
	{
		XMLReader xmlReader = null;
		EjbJarImpl rootObject = EjbJarImpl.newInstance();
		rootObject.setValidating(validate);
		// The root starts as its own current node with no parent, so the first events are handled
		// here.
		rootObject.setCurrentUNode(rootObject);
		rootObject.setParentUNode(null);
		// The org.xml.sax.driver system property chooses the parser class; Xerces is used when it
		// is unset.
		String parserName = System.getProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
		try
		{
			xmlReader = XMLReaderFactory.createXMLReader(parserName);
			if (entityResolver != null)
			{
				xmlReader.setEntityResolver(entityResolver);
			}
			xmlReader.setErrorHandler(rootObject);
			// Registering as lexical handler is what makes startDTD run. That call captures the
			// DOCTYPE for later marshalling and sets hasDTD for the check in error().
			xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", rootObject);
			xmlReader.setContentHandler(rootObject);
		}
		catch (SAXException e)
		{
			// Covers parser creation and a rejected lexical-handler property. Only the message is
			// carried into the IOException.
			throw new IOException(new StringBuffer().append("Could not load XML parser: ").append(e.getMessage()).toString());
		}
		try
		{
			xmlReader.setFeature("http://xml.org/sax/features/validation", validate);
			xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
			// With namespaces on and namespace-prefixes off, sName is the local name. xmlns
			// declarations arrive only through startPrefixMapping, never in attrs.
			xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			xmlReader.parse(source);
		}
		catch (SAXException e)
		{
			// Parse failures and rejected feature settings both surface as an IOException carrying
			// the SAX message.
			throw new IOException(new StringBuffer().append("Error parsing XML document: ").append(e.getMessage()).toString());
		}
		return rootObject;
	}

	/**
	 * Returns the ENCHydra Zeus helper class.
	 * @return the parent node item
	**/
	public Unmarshallable getParentUNode()
	{
		return this.parentUNode;
	}

	/**
	 * Sets the parent node item for this object.
	 * @param newParentUNode the parent node item
	**/
	public void setParentUNode(Unmarshallable newParentUNode)
	{
		this.parentUNode = newParentUNode;
	}

	/**
	 * Returns the ENCHydra Zeus helper class.
	 * @return the current node item
	**/
	public Unmarshallable getCurrentUNode()
	{
		return this.currentUNode;
	}

	/**
	 * Sets the curent node item for this object.
	 * @param newCurrentUNode the curent node item
	**/
	public void setCurrentUNode(Unmarshallable newCurrentUNode)
	{
		this.currentUNode = newCurrentUNode;
	}

	public void setValidating(boolean validate)
	{
		this.validate = validate;
	}

//--- org.xml.sax.ContentHandler methods
	public void startDocument() throws SAXException
	{
	}

	public void setDocumentLocator(Locator locator)
	{
	}

	/**
	 * Prefix mappings are not forwarded to children. Declarations from any depth land in this one
	 * map and are all written on the ejb-jar element, and a prefix declared twice keeps the last
	 * URI.
	 */
	public void startPrefixMapping(String prefix, String namespaceUri) throws SAXException
	{
		namespaceMappings.put(prefix, namespaceUri);
	}

	/**
	 * Events are forwarded to whichever child is current, so this body only sees elements directly
	 * under ejb-jar. A child slot is filled only while it is null, so a second element of the same
	 * name at this level is not captured.
	 */
	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException
	{
		ContentHandler handler = this.getCurrentUNode();
		if (handler != this)
		{
			handler.startElement(namespaceURI, sName, qName, attrs);
			return;
		}
		// Only the first ejb-jar start tag is read. Attributes are matched by local name, and any
		// attribute other than id is ignored.
		if (sName.equals("ejb-jar") && !this.thisNodeHandled)
		{
			int length = attrs.getLength();
			for (int index = 0; index < length; index++)
			{
				String attributeName = attrs.getLocalName(index);
				String attributeValue = attrs.getValue(index);
				if (attributeName.equals("id"))
				{
					this.setId(attributeValue);
				}
			}
			this.thisNodeHandled = true;
			return;
		}
		if (sName.equals("description") && description == null)
		{
			DescriptionImpl node = DescriptionImpl.newInstance();
			node.setParentUNode(this.getCurrentUNode());
			// The child becomes current for itself and for this root before it gets its own start
			// tag. It then handles that tag instead of forwarding it back here.
			node.setCurrentUNode(node);
			this.setCurrentUNode(node);
			node.startElement(namespaceURI, sName, qName, attrs);
			description = node;
			return;
		}
		if (sName.equals("display-name") && displayName == null)
		{
			DisplayNameImpl node = DisplayNameImpl.newInstance();
			node.setParentUNode(this.getCurrentUNode());
			node.setCurrentUNode(node);
			this.setCurrentUNode(node);
			node.startElement(namespaceURI, sName, qName, attrs);
			displayName = node;
			return;
		}
		if (sName.equals("small-icon") && smallIcon == null)
		{
			SmallIconImpl node = SmallIconImpl.newInstance();
			node.setParentUNode(this.getCurrentUNode());
			node.setCurrentUNode(node);
			this.setCurrentUNode(node);
			node.startElement(namespaceURI, sName, qName, attrs);
			smallIcon = node;
			return;
		}
		if (sName.equals("large-icon") && largeIcon == null)
		{
			LargeIconImpl node = LargeIconImpl.newInstance();
			node.setParentUNode(this.getCurrentUNode());
			node.setCurrentUNode(node);
			this.setCurrentUNode(node);
			node.startElement(namespaceURI, sName, qName, attrs);
			largeIcon = node;
			return;
		}
		if (sName.equals("enterprise-beans") && enterpriseBeans == null)
		{
			EnterpriseBeansImpl node = EnterpriseBeansImpl.newInstance();
			node.setParentUNode(this.getCurrentUNode());
			node.setCurrentUNode(node);
			this.setCurrentUNode(node);
			node.startElement(namespaceURI, sName, qName, attrs);
			enterpriseBeans = node;
			return;
		}
		if (sName.equals("relationships") && relationships == null)
		{
			RelationshipsImpl node = RelationshipsImpl.newInstance();
			node.setParentUNode(this.getCurrentUNode());
			node.setCurrentUNode(node);
			this.setCurrentUNode(node);
			node.startElement(namespaceURI, sName, qName, attrs);
			relationships = node;
			return;
		}
		if (sName.equals("assembly-descriptor") && assemblyDescriptor == null)
		{
			AssemblyDescriptorImpl node = AssemblyDescriptorImpl.newInstance();
			node.setParentUNode(this.getCurrentUNode());
			node.setCurrentUNode(node);
			this.setCurrentUNode(node);
			node.startElement(namespaceURI, sName, qName, attrs);
			assemblyDescriptor = node;
			return;
		}
		if (sName.equals("ejb-client-jar") && ejbClientJar == null)
		{
			EjbClientJarImpl node = EjbClientJarImpl.newInstance();
			node.setParentUNode(this.getCurrentUNode());
			node.setCurrentUNode(node);
			this.setCurrentUNode(node);
			node.startElement(namespaceURI, sName, qName, attrs);
			ejbClientJar = node;
			return;
		}
	}

	public void endElement(String namespaceURI, String sName, String qName) throws SAXException
	{
		ContentHandler handler = this.getCurrentUNode();
		if (handler != this)
		{
			handler.endElement(namespaceURI, sName, qName);
			return;
		}
		// Reached only when no child is current, that is at the closing ejb-jar tag. The root has
		// a null parent, so nothing changes.
		Unmarshallable parent = this.getCurrentUNode().getParentUNode();
		if (parent != null)
		{
			parent.setCurrentUNode(parent);
		}
	}

	public void characters(char[] buf, int offset, int len) throws SAXException
	{
		ContentHandler handler = this.getCurrentUNode();
		if (handler != this)
		{
			handler.characters(buf, offset, len);
			return;
		}
		// Text directly inside ejb-jar is not stored.
	}

//--- org.xml.sax.ErrorHandler methods
	public void warning(SAXParseException e) throws SAXException
	{
		if (errorHandler != null)
		{
			errorHandler.warning(e);
		}
	}

	/**
	 * When validating and no DOCTYPE was seen, every error becomes this fixed message. Otherwise
	 * the error goes to the static handler, or is dropped if none is set and validation is off.
	 */
	public void error(SAXParseException e) throws SAXException
	{
		if (this.validate && !this.hasDTD)
		{
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}
		if (errorHandler != null)
		{
			errorHandler.error(e);
		}
		else if (this.validate)
		{
			throw e;
		}
	}

	public void fatalError(SAXParseException e) throws SAXException
	{
		if (this.validate && !this.hasDTD)
		{
			throw new SAXException("Validation is turned on, but no DTD has been specified in the input XML document. Please supply a DTD through a DOCTYPE reference.");
		}
		if (errorHandler != null)
		{
			errorHandler.fatalError(e);
		}
	}

//--- org.xml.sax.ext.LexicalHandler methods
	public void startDTD(String name, String publicId, String systemId) throws SAXException
	{
		// A null or empty name clears the doctype and leaves hasDTD unchanged. Example: name r,
		// public p, system s gives <!DOCTYPE r PUBLIC "p" "s">; system s alone gives <!DOCTYPE r
		// SYSTEM "s">; neither gives <!DOCTYPE r>.
		if (name == null || name.equals(""))
		{
			this.docTypeString = "";
			return;
		}
		this.hasDTD = true;
		StringBuffer buffer = new StringBuffer();
		boolean hasPublic = false;
		buffer.append("<!DOCTYPE ").append(name);
		if (publicId != null && !publicId.equals(""))
		{
			buffer.append(" PUBLIC \"").append(publicId).append("\"");
			hasPublic = true;
		}
		if (systemId != null && !systemId.equals(""))
		{
			if (!hasPublic)
			{
				buffer.append(" SYSTEM");
			}
			buffer.append(" \"").append(systemId).append("\"");
		}
		buffer.append(">");
		this.docTypeString = buffer.toString();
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

	public void comment(char[] ch, int start, int length) throws SAXException
	{
	}

}
