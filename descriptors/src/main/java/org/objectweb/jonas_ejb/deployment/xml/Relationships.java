/*
 * Declares the data model for a relationships element: an optional description, a list of
 * ejb-relation entries that can be replaced whole or changed one at a time, and an id attribute,
 * plus methods that write it as an XML document with a chosen DOCTYPE and encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

public interface Relationships extends java.io.Serializable {

    public org.objectweb.jonas_ejb.deployment.xml.Description getDescription();
    public void setDescription(org.objectweb.jonas_ejb.deployment.xml.Description description);

    /**
     * The raw List type gives no compile-time check that its entries are EjbRelation objects.
     */
    public java.util.List getEjbRelationList();
    public void setEjbRelationList(java.util.List ejbRelationList);
    public void addEjbRelation(org.objectweb.jonas_ejb.deployment.xml.EjbRelation ejbRelation);
    public void removeEjbRelation(org.objectweb.jonas_ejb.deployment.xml.EjbRelation ejbRelation);

    public java.lang.String getId();
    public void setId(java.lang.String id);

    public void marshal(java.io.File file) throws java.io.IOException;
    public void marshal(java.io.OutputStream os) throws java.io.IOException;
    public void marshal(java.io.Writer w) throws java.io.IOException;

    public void setDocType(String docTypeName, String dtdPublicID, String dtdSystemID);
    public void setOutputEncoding(String encoding);

    public static final String   ZEUS_XML_NAME   = "relationships";
    public static final String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * Child element names of relationships, with description listed before ejb-relation.
     */
    public static final String[] ZEUS_ELEMENTS   = {"description", "ejb-relation"};
}
