/*
 * Declares the res-auth element's contract: a text value and an id attribute with accessors,
 * marshal methods that write the element as XML to a file, stream or writer, and settings for the
 * DOCTYPE and output encoding.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public interface ResAuth extends java.io.Serializable
{

	/**
	 * The constants name the element, its single attribute and an empty list of child elements.
	 */
	public static final String ZEUS_XML_NAME = "res-auth";
	public static final String[] ZEUS_ATTRIBUTES = {"id"};
	public static final String[] ZEUS_ELEMENTS = {};

	public String getValue();
	public void setValue(String value);
	public String getId();
	public void setId(String id);
	public void marshal(File outputFile) throws IOException;
	public void marshal(OutputStream out) throws IOException;
	public void marshal(java.io.Writer writer) throws IOException;
	public void setDocType(String name, String publicId, String systemId);
	public void setOutputEncoding(String enc);

}
