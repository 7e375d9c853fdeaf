/*
 * Declares the contract for a trans-attribute element: string text, an optional id attribute,
 * marshal to a file, stream or writer, and settings for DOCTYPE and output encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface TransAttribute extends Serializable {
	static final String ZEUS_XML_NAME = "trans-attribute";
	/**
	 * The element carries one attribute, id, and an empty ZEUS_ELEMENTS means it has no child
	 * elements.
	 */
	static final String[] ZEUS_ATTRIBUTES = { "id" };
	static final String[] ZEUS_ELEMENTS = { };

	public String getValue();
	public void setValue(String value);
	public String getId();
	public void setId(String id);
	public void marshal(File file) throws IOException;
	public void marshal(OutputStream stream) throws IOException;
	public void marshal(Writer writer) throws IOException;
	public void setDocType(String rootElement, String publicId, String systemId);
	public void setOutputEncoding(String enc);
}
