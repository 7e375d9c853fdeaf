package org.objectweb.jonas_rar.deployment.xml;

/**
 * Interface of the transaction-support element.
 */
public interface TransactionSupport extends java.io.Serializable {
	/**
	 * The tag name used for this element.
	 */
	public static final String ZEUS_XML_NAME = "transaction-support";

	/**
	 * Empty because the element has no child elements, only text.
	 */
	public static final String[] ZEUS_ELEMENTS = {};

	/**
	 * The only attribute this element carries.
	 */
	public static final String[] ZEUS_ATTRIBUTES = { "id", };

	/**
	 * Method getValue
	 * 
	 * 
	 * 
	 * @return String
	 */
	public String getValue();

	/**
	 * Method setValue
	 * 
	 * @param value
	 */
	public void setValue(String value);

	/**
	 * Method getId
	 * 
	 * 
	 * 
	 * @return String
	 */
	public String getId();

	/**
	 * Method setId
	 * 
	 * @param id
	 */
	public void setId(String id);

	/**
	 * Method marshal
	 * 
	 * @param file
	 */
	public void marshal(java.io.File file) throws java.io.IOException;

	/**
	 * Method marshal
	 * 
	 * @param ostream
	 */
	public void marshal(java.io.OutputStream ostream) throws java.io.IOException;

	/**
	 * Method marshal
	 * 
	 * @param writer
	 */
	public void marshal(java.io.Writer writer) throws java.io.IOException;

	/**
	 * Method setDocType
	 * 
	 * @param name
	 *            the name of the root element
	 * @param publicId
	 *            the PUBLIC string of the DOCTYPE declaration
	 * @param systemId
	 *            the SYSTEM string of the DOCTYPE declaration
	 */
	public void setDocType(String name, String publicId, String systemId);

	/**
	 * Method setOutputEncoding
	 * 
	 * @param enc
	 *            the encoding to use when marshalling to writer or output
	 *            stream.
	 */
	public void setOutputEncoding(String enc);
}
