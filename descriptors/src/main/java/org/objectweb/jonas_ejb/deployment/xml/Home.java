package org.objectweb.jonas_ejb.deployment.xml;

/**
 * Interface for the home element. It has one attribute, id, and its content is read and set
 * through getValue and setValue.
 */
public interface Home extends java.io.Serializable {

	public static final java.lang.String ZEUS_XML_NAME = "home";
	/**
	 * Lists id, matching getId and setId.
	 */
	public static final java.lang.String[] ZEUS_ATTRIBUTES = {
"id"};
	/**
	 * Empty because no child elements are declared.
	 */
	public static final java.lang.String[] ZEUS_ELEMENTS = {
};

	/**
	 * Get the Home's value
	 *
	 */
	public java.lang.String getValue();
	/**
	 * Set the Home's value
	 *
	 */
	public void setValue(
java.lang.String value);

	/**
	 * Get the Home's id
	 *
	 */
	public java.lang.String getId(
);
	/**
	 * Set the Home's id
	 *
	 */
	public void setId(
java.lang.String id);


	/**
	 * Given root XML node, generate corresponding XML representation
	 *
	 */
	public void marshal(
java.io.File out)
throws java.io.IOException;

	public void marshal(
java.io.OutputStream out)
throws java.io.IOException;

	public void marshal(
java.io.Writer out)
throws java.io.IOException;

	/**
	 * Set the DOCTYPE values for the generated XML.
	 *
	 */
	public abstract void setDocType(
java.lang.String rootElementName, 
java.lang.String publicId, 
java.lang.String systemId);

	/**
	 * Set the output character encoding for the generated XML.
	 *
	 */
	public abstract void setOutputEncoding(
java.lang.String encoding);

}
