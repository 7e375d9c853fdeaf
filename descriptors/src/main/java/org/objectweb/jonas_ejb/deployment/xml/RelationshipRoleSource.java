/*
 * Declares the data model for one relationship-role-source element: an optional description, an
 * ejb-name and an id attribute, with methods that write it as an XML document to a file, stream or
 * writer under a chosen DOCTYPE and encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

public interface RelationshipRoleSource extends java.io.Serializable {

    public org.objectweb.jonas_ejb.deployment.xml.Description getDescription();
    public void setDescription(org.objectweb.jonas_ejb.deployment.xml.Description description);

    public org.objectweb.jonas_ejb.deployment.xml.EjbName getEjbName();
    public void setEjbName(org.objectweb.jonas_ejb.deployment.xml.EjbName ejbName);

    public java.lang.String getId();
    public void setId(java.lang.String id);

    public void marshal(java.io.File file) throws java.io.IOException;
    public void marshal(java.io.OutputStream os) throws java.io.IOException;
    public void marshal(java.io.Writer w) throws java.io.IOException;

    public void setDocType(String docTypeName, String dtdPublicID, String dtdSystemID);
    public void setOutputEncoding(String encoding);

    /**
     * The element name, its attribute names and its child element names;
     * RelationshipRoleSourceImpl writes the children in this same order.
     */
    public static final String   ZEUS_XML_NAME   = "relationship-role-source";
    public static final String[] ZEUS_ATTRIBUTES = {"id"};
    public static final String[] ZEUS_ELEMENTS   = {"description", "ejb-name"};
}
