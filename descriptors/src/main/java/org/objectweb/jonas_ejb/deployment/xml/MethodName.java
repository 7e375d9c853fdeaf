package org.objectweb.jonas_ejb.deployment.xml;

import java.io.Serializable;

/**
 * Interface MethodName.
 */
public interface MethodName extends Serializable{ 

	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	/**
	 * Field ZEUS_XML_NAME.
	 */
	public static final java.lang.String ZEUS_XML_NAME = "method-name";

	/**
	 * Field ZEUS_ATTRIBUTES.
	 */
	public static final java.lang.String[] ZEUS_ATTRIBUTES = new String[] {
			"id"};

	/**
	 * Field ZEUS_ELEMENTS.
	 */
	public static final java.lang.String[] ZEUS_ELEMENTS = new String[] {
	};

	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * Method getValue.
	 * @return java.lang.String
	 */
	public java.lang.String getValue();

	/**
	 * Method setValue.
	 * @param value
	 */
	public void setValue(java.lang.String value);

	/**
	 * Method getId.
	 * @return java.lang.String
	 */
	public java.lang.String getId();

	/**
	 * Method setId.
	 * @param id
	 */
	public void setId(java.lang.String id);

	/**
	 * Method marshal.
	 * @param out
	 */
	public void marshal(java.io.File out) throws java.io.IOException;

	/**
	 * Method marshal.
	 * @param out
	 */
	public void marshal(java.io.OutputStream out) throws java.io.IOException;

	/**
	 * Method marshal.
	 * @param out
	 */
	public void marshal(java.io.Writer out) throws java.io.IOException;

	/**
	 * Method setDocType.
	 * @param name
	 * @param publicId
	 * @param systemId
	 */
	public void setDocType(String name, String publicId, String systemId);

	/**
	 * Method setOutputEncoding.
	 * @param outputEncoding
	 */
	public void setOutputEncoding(java.lang.String outputEncoding);
}
