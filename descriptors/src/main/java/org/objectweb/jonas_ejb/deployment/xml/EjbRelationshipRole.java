/*
 * Declares the accessors of the ejb-relationship-role element, which has one id attribute and six
 * child elements, each reached through its own getter and setter pair. It also covers writing the
 * role out as an XML document with an optional DOCTYPE and output encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.Serializable;

public interface EjbRelationshipRole extends Serializable {
    /* Schema and element names */
    static final String ZEUS_XML_NAME = "ejb-relationship-role";
    /**
     * Lists the element's attribute and child element names as constants; nothing in this
     * interface reads them.
     */
    static final String[] ZEUS_ATTRIBUTES = { "id" };
    static final String[] ZEUS_ELEMENTS = {
        "description", "ejb-relationship-role-name", 
        "multiplicity", "cascade-delete",
        "relationship-role-source",
        "cmr-field"
    };

    /* Field list */
    Description getDescription();
    void setDescription(Description description);

    EjbRelationshipRoleName getEjbRelationshipRoleName();
    void setEjbRelationshipRoleName(EjbRelationshipRoleName name);

    Multiplicity getMultiplicity();
    void setMultiplicity(Multiplicity multiplicity);

    CascadeDelete getCascadeDelete();
    void setCascadeDelete(CascadeDelete delete);

    RelationshipRoleSource getRelationshipRoleSource();
    void setRelationshipRoleSource(RelationshipRoleSource source);

    CmrField getCmrField();
    void setCmrField(CmrField field);

    /* Accessor methods for XML attributes */
    java.lang.String getId();
    void setId(java.lang.String value);
    

    /* Document marshalling */
    void marshal(java.io.File file) throws java.io.IOException;

    void marshal(java.io.OutputStream os) throws java.io.IOException;

    void marshal(java.io.Writer out) throws java.io.IOException;

    /* Document type declaration methods */
    void setDocType(String rootName, String publicId, String systemId);

    /* Output encoding method */
    void setOutputEncoding(String encoding);
}
