/*
 * Declares the contract for the "method-intf" element: one string value and an optional id
 * attribute, plus writing it out as XML to a file, stream or writer with a chosen DOCTYPE and
 * encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 *
 * Interface MethodIntf. Java content interface for the XML Schema element
 * "method-intf".
 *
 */
public interface MethodIntf extends Serializable {

	public static final String ZEUS_XML_NAME = "method-intf";
	/**
	 * Lists the element's attribute names; the empty element list below means it has no child
	 * elements.
	 */
	public static final String ZEUS_ATTRIBUTES[] = { "id" };
	public static final String ZEUS_ELEMENTS[] = {  };

	public String getValue();
	public void setValue(String value);
	public String getId();
	public void setId(String id);
	public void marshal(File file) throws IOException;
	public void marshal(OutputStream out) throws IOException;
	public void marshal(Writer out) throws IOException;
	public void setDocType(String rootElementName,
		String publicId, String systemId);
	public void setOutputEncoding(String encoding);
}
