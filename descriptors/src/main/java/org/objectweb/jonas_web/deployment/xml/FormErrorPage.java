/*
 * Declares a form-error-page element with a text value and an optional id attribute, how it is
 * written to a file, stream or writer, and the DOCTYPE and output encoding used when writing.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface FormErrorPage
	extends	Serializable
{

	/**
	 * Element name, its single attribute, and its child elements, of which there are none.
	 */
	public static final String ZEUS_XML_NAME = "form-error-page";
	public static final String[] ZEUS_ATTRIBUTES = {"id"};
	public static final String[] ZEUS_ELEMENTS = {};
	
	public String getValue();

	public void setValue(String value);

	public String getId();

	public void setId(String id);

	public void marshal(File file) throws IOException;

	public void marshal(OutputStream os) throws IOException;

	public void marshal(Writer w) throws IOException;

	public void setDocType(String name, String publicId, String systemId);

	public void setOutputEncoding(String encoding);
	
}
