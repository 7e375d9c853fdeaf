/*
 * Declares the contract for a home element: a text value, an optional id attribute, XML output to
 * a file, stream or writer, and DOCTYPE and encoding settings.
 */
package org.objectweb.jonas_web.deployment.xml;

public interface Home extends java.io.Serializable{

	public static final String ZEUS_XML_NAME = "home";
	/**
	 * The only attribute is id and no child elements are listed, so the element carries just text.
	 */
	public static final String[] ZEUS_ATTRIBUTES = {"id"};
	public static final String[] ZEUS_ELEMENTS = {};
	
	public java.lang.String getValue();
	
	public void setValue(java.lang.String newValue);
	
	public java.lang.String getId();
	
	public void setId(java.lang.String newId);
	
	public void marshal(java.io.File out)
	 throws java.io.IOException;
	
	public void marshal(java.io.OutputStream out)
	 throws java.io.IOException;
	
	public void marshal(java.io.Writer out)
	 throws java.io.IOException;
	
	public void setDocType(java.lang.String rootElement,java.lang.String publicId,java.lang.String systemId);
	
	public void setOutputEncoding(java.lang.String encoding);
   
}
