/*
 * Declares a param-value XML element: get and set its text and id attribute, marshal it to a file,
 * stream or writer, and choose the DOCTYPE and encoding for that output.
 */
package org.objectweb.jonas_web.deployment.xml;

public interface ParamValue extends java.io.Serializable {
	String ZEUS_XML_NAME = "param-value";

	String[] ZEUS_ATTRIBUTES = { "id" };

	String[] ZEUS_ELEMENTS = {};

	String getValue();

	void setValue(String value);

	String getId();

	void setId(String id);

	public void marshal(java.io.File file) throws java.io.IOException;

	public void marshal(java.io.OutputStream out) throws java.io.IOException;

	public void marshal(java.io.Writer out) throws java.io.IOException;

	public void setDocType(String rootElement, String publicId, String systemId);

	public void setOutputEncoding(String encoding);
}
