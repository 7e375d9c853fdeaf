package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Interface describing a relation in a deployment descriptor.
 */

public interface EjbRelation extends Serializable {

    //////////////////////////////////////////////////////////////////////
    // XML definitions
    //////////////////////////////////////////////////////////////////////

    public static final String ZEUS_XML_NAME = "ejb-relation";

    // The names of the attributes of this element.
    public static final String[] ZEUS_ATTRIBUTES = {"id"};

    // The names of all of the possible child elements of this element.
    public static final String[] ZEUS_ELEMENTS = {"description",
                                                "ejb-relation-name",
                                                "ejb-relationship-role",
                                                "ejb-relationship-role"};

    //////////////////////////////////////////////////////////////////////
    // Accessor getters/setters for subelements
    //////////////////////////////////////////////////////////////////////

    /**
     *  Accesses the value of the Description child element.
     *  @return the Description child element.
     */
    public Description getDescription();

    /**
     *  Sets the value of the Description child element.
     *  @param zeus_Description  Description to set.
     */
    public void setDescription(Description zeus_Description);

    /**
     *  Accesses the value of the EjbRelationName child element.
     *  @return the EjbRelationName child element.
     */
    public EjbRelationName getEjbRelationName();

    /**
     *  Sets the value of the EjbRelationName child element.
     *  @param zeus_EjbRelationName  EjbRelationName to set.
     */
    public void setEjbRelationName(EjbRelationName zeus_EjbRelationName);

    /**
     *  Accesses the value of the EjbRelationshipRole child element.
     *  @return the EjbRelationshipRole child element.
     */
    public EjbRelationshipRole getEjbRelationshipRole();

    /**
     *  Sets the value of the EjbRelationshipRole child element.
     *  @param zeus_EjbRelationshipRole  EjbRelationshipRole to set.
     */
    public void setEjbRelationshipRole(EjbRelationshipRole zeus_EjbRelationshipRole);

    /**
     *  Accesses the value of the second EjbRelationshipRole child element.
     *  @return the second EjbRelationshipRole child element.
     */
    public EjbRelationshipRole getEjbRelationshipRole2();

    /**
     *  Sets the value of the second EjbRelationshipRole child element.
     *  @param zeus_EjbRelationshipRole  EjbRelationshipRole to set.
     */
    public void setEjbRelationshipRole2(EjbRelationshipRole zeus_EjbRelationshipRole);

    //////////////////////////////////////////////////////////////////////
    // Accessor getters/setters for attributes
    //////////////////////////////////////////////////////////////////////

    /**
     *  Accesses the value of the id attribute.
     *  @return the id attribute.
     */
    public String getId();

    /**
     *  Sets the value of the id attribute.
     *  @param zeus_id  id to set.
     */
    public void setId(String zeus_id);

    //////////////////////////////////////////////////////////////////////
    // Marshalling (XML serialization) methods
    //////////////////////////////////////////////////////////////////////

    /**
     *  Marshals this object to the given output destination.
     *  @param os the file to write to
     */
    public void marshal(File os) throws IOException;

    /**
     *  Marshals this object to the given output destination.
     *  @param os the output stream to write to
     */
    public void marshal(OutputStream os) throws IOException;

    /**
     *  Marshals this object to the given output destination.
     *  @param os the writer to write to
     */
    public void marshal(Writer os) throws IOException;

    /**
     *  Sets the document type for the DTD.
     *  @param rootName name of the root element
     *  @param publicId the DTD's public identifier
     *  @param systemId the DTD's system id
     */
    public void setDocType(String rootName, String publicId, String systemId);

    /**
     *  Sets the encoding used by <code>marshal</code>.
     *
     *  @param outputEncoding the Java encoding identifier
     */
    public void setOutputEncoding(String outputEncoding);

}
