/*
 * Declares the contract for the cmr-field-type element: a text value, an optional id attribute,
 * marshalling to a file, stream or writer, and DOCTYPE and encoding settings. The ZEUS constants
 * give the element name, its single attribute and its absence of child elements.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.OutputStream;

public interface CmrFieldType extends java.io.Serializable {
	public static final String ZEUS_XML_NAME = "cmr-field-type";
	public static final String[] ZEUS_ATTRIBUTES = new String[] {"id"};
	public static final String[] ZEUS_ELEMENTS = new String[] {};
		
	public String getValue();
	public void setValue(String value);
	public String getId();
	public void setId(String id);
	public void marshal(File file) throws java.io.IOException;
	public void marshal(OutputStream stream) throws java.io.IOException;
	public void marshal(java.io.Writer out) throws java.io.IOException;
	public void setDocType(String root, String publicId, String systemId);
	public void setOutputEncoding(String encoding);
}
