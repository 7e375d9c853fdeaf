package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Contract for the cmp-field element: description then field-name as children, plus an optional id
 * attribute.
 */
public interface CmpField extends Serializable {

	/**
	 * The name of the XML element that this class represents
	 */
	public final static String ZEUS_XML_NAME = "cmp-field";

	/**
	 * List of XML attributes that belong to this XML element
	 */
	public final static String[] ZEUS_ATTRIBUTES = { "id" };

	/**
	 * List of fixed-order XML elements that belong to this XML element
	 */
	public final static String[] ZEUS_ELEMENTS = { "description", "field-name" };

	public Description getDescription();

	public void setDescription(Description description);

	public FieldName getFieldName();

	public void setFieldName(FieldName fieldName);

	public String getId();

	public void setId(String id);

	/**
	 * Set the Doctype for the marshalled file
	 */
	public void setDocType(String docTypeName, String publicId, String systemId);

	/**
	 * Set the encoding to use for marshalling XML. If the encoding is null
	 * (ie. has not been set) then the default encoding will be used.
	 * 
	 * @param enc
	 *            the marshalling encoding to use
	 */
	public void setOutputEncoding(String enc);

	/**
	 * Writing closes the target stream or writer when finished.
	 */
	public void marshal(File f) throws java.io.IOException;

	public void marshal(OutputStream out) throws java.io.IOException;

	public void marshal(Writer out) throws java.io.IOException;

} // end of interface CmpField
