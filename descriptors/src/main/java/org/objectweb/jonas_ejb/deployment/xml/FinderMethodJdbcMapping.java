package org.objectweb.jonas_ejb.deployment.xml;

/**
 * Interface for the finder-method-jdbc-mapping element. ZEUS_ELEMENTS lists its two children in
 * the same order that marshal writes them. There are no attributes.
 */
public interface FinderMethodJdbcMapping extends java.io.Serializable {

	public static final java.lang.String ZEUS_XML_NAME = "finder-method-jdbc-mapping";
	/**
	 * Empty because finder-method-jdbc-mapping carries no attributes.
	 */
	public static final java.lang.String[] ZEUS_ATTRIBUTES = {
};
	public static final java.lang.String[] ZEUS_ELEMENTS = {
"jonas-method", "jdbc-where-clause"};

	/**
	 * Get the jonas-method
	 *
	 */
	public org.objectweb.jonas_ejb.deployment.xml.JonasMethod getJonasMethod(
);
	/**
	 * Set the jonas-method
	 *
	 */
	public void setJonasMethod(
org.objectweb.jonas_ejb.deployment.xml.JonasMethod jonasMethod);

	/**
	 * Get the jdbc-where-clause
	 *
	 */
	public org.objectweb.jonas_ejb.deployment.xml.JdbcWhereClause getJdbcWhereClause(
);
	/**
	 * Set the jdbc-where-clause
	 *
	 */
	public void setJdbcWhereClause(
org.objectweb.jonas_ejb.deployment.xml.JdbcWhereClause jdbcWhereClause);


	/**
	 * Given root XML node, generate corresponding XML representation
	 *
	 */
	public void marshal(
java.io.File out)
throws java.io.IOException;

	/**
	 * Writes the same output as marshal(Writer) and also closes the stream.
	 */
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
