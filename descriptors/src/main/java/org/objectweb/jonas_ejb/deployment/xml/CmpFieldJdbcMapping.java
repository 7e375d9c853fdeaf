/*
 * Declares the serializable contract for the cmp-field-jdbc-mapping element, which pairs a
 * field-name child with a jdbc-field-name child and has no attributes, as the constants record.
 * Objects can write themselves as an XML document to a file, byte stream or writer.
 */
package org.objectweb.jonas_ejb.deployment.xml;

public interface CmpFieldJdbcMapping extends java.io.Serializable
{
    public FieldName getFieldName();
    public void setFieldName(FieldName fieldName);

    public JdbcFieldName getJdbcFieldName();
    public void setJdbcFieldName(JdbcFieldName jdbcFieldName);

    public void marshal(java.io.File file) throws java.io.IOException;
    public void marshal(java.io.OutputStream out) throws java.io.IOException;
    public void marshal(java.io.Writer out) throws java.io.IOException;
    /**
     * The values stored here and by setOutputEncoding shape the prologue of a later marshal call,
     * so set them before marshalling.
     */
    public void setDocType(String rootElem, String publicId, String systemId);
    public void setOutputEncoding(String outputEncoding);

    // Name of this element.
    public static final String ZEUS_XML_NAME = "cmp-field-jdbc-mapping";
    // Attributes of element.
    public static final String[] ZEUS_ATTRIBUTES = new String[] {};
    // Tagged elements.
    public static final String[] ZEUS_ELEMENTS = new String[] {"field-name","jdbc-field-name"};
}
