/*
 * Declares the contract for a host element that holds only a text value, with XML output to a
 * file, stream or writer and DOCTYPE and encoding settings.
 */
package org.objectweb.jonas_web.deployment.xml;

public interface Host extends java.io.Serializable{

	public static final String ZEUS_XML_NAME = "host";
	/**
	 * Both arrays are empty: there are no attributes and no child elements, so unlike Home there
	 * are no id accessors.
	 */
	public static final String[] ZEUS_ATTRIBUTES = {};
	public static final String[] ZEUS_ELEMENTS = {};
	
	public java.lang.String getValue();
	
	public void setValue(java.lang.String newValue);
	
	public void marshal(java.io.File out)
	 throws java.io.IOException;
	
	public void marshal(java.io.OutputStream out)
	 throws java.io.IOException;
	
	public void marshal(java.io.Writer out)
	 throws java.io.IOException;
	
	public void setDocType(java.lang.String rootElement,java.lang.String publicId,java.lang.String systemId);
	
	public void setOutputEncoding(java.lang.String encoding);
   
}
