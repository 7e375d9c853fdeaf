package org.objectweb.jonas_ejb.deployment.xml;

/**
 * Holds one ejb-ref-type element: a text value and an optional id attribute, with marshal and
 * DOCTYPE/encoding setters.
 */
public interface EjbRefType extends java.io.Serializable {

	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * Returns the value of field 'value'.
	 * @return the value of field 'value'.
	 */
	public java.lang.String getValue();

	/**
	 * Sets the value of field 'value'.
	 * @param value the value of field 'value'.
	 */
	public void setValue(java.lang.String value);

	/**
	 * Returns the value of field 'id'.
	 * @return the value of field 'id'.
	 */
	public java.lang.String getId();

	/**
	 * Sets the value of field 'id'.
	 * @param id the value of field 'id'.
	 */
	public void setId(java.lang.String id);

	/**
	 * Method marshal.
	 * @param writer the File instance to marshal to that will be used for output.
	 */
	public void marshal(java.io.File writer) throws java.io.IOException;

	/**
	 * Method marshal.
	 * @param writer the java.io.OutputStream instance to marshal to that will be used for output.
	 */
	public void marshal(java.io.OutputStream writer) throws java.io.IOException;

	/**
	 * Method marshal.
	 * @param writer the java.io.Writer instance to marshal to that will be used for output.
	 */
	public void marshal(java.io.Writer writer) throws java.io.IOException;

	/**
	 * Method setDocType.
	 * @param name the name of this doc-type.
	 * @param publicId the public identifier of this DOCTYPE.
	 * @param systemId the system identifier of this DOCTYPE (URL).
	 */
	public void setDocType(java.lang.String name, java.lang.String publicId, java.lang.String systemId);

	/**
	 * Method setOutputEncoding.
	 * @param outputEncoding the output encoding that was used (default
	 * is UTF-8 which is generated if no other valid encoding is passed
	 * in) when marshalling this class.  Encoding is one of the encodings
	 * used by Java.
	 */
	public void setOutputEncoding(java.lang.String outputEncoding);

	/**
	 * Element name that this type reads and writes.
	 */
	public static final java.lang.String ZEUS_XML_NAME = "ejb-ref-type";

	/**
	 * The only attribute of this element, id.
	 */
	public static final java.lang.String[] ZEUS_ATTRIBUTES = {
		"id"
	};

	/**
	 * Empty, because the element has text content and no child elements.
	 */
	public static final java.lang.String[] ZEUS_ELEMENTS = {
	};

}
