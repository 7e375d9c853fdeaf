/*
 * Defines the contract for an ejb-link element object: a text value and an optional id attribute.
 * It also covers writing the element to a file, stream or writer, with a settable doctype and
 * output encoding. The constants give the element's XML name and list one attribute and no child
 * elements.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public abstract interface EjbLink extends Serializable{
//---Constants
	public static final String ZEUS_XML_NAME = "ejb-link";
	public static final String[] ZEUS_ATTRIBUTES = { "id" };
	public static final String[] ZEUS_ELEMENTS = {  };

//--- Methods
	public abstract String getValue();

	public abstract void setValue(String newValue);

	public abstract String getId();

	public abstract void setId(String newId);

	public abstract void marshal(File file) throws IOException;

	public abstract void marshal(OutputStream stream) throws IOException;

	public abstract void marshal(Writer writer) throws IOException;

	public abstract void setDocType(String rootName, String publicId, String systemId);

	public abstract void setOutputEncoding(String newOutputEncoding);

}
