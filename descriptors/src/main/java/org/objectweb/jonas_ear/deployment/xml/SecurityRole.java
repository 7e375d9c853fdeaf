package org.objectweb.jonas_ear.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Bean view of a security-role element: an optional description, a role name and an id attribute.
 * The ZEUS constants list the element's XML name, attribute and child names.
 */
public interface SecurityRole extends Serializable {

    /** Constant ZEUS_XML_NAME */
    public static final String ZEUS_XML_NAME = "security-role";

    /** Constant ZEUS_ATTRIBUTES */
    public static final String[] ZEUS_ATTRIBUTES = { "id" };

    /** Constant ZEUS_ELEMENTS */
    public static final String[] ZEUS_ELEMENTS = { "description", "role-name" };

    /**
     * Get the description
     * @return the description
     */
    public Description getDescription();

    /**
     * Set the description
     * @param description the new description
     */
    public void setDescription(Description description);

    /**
     * Get the roleName
     * @return the roleName
     */
    public RoleName getRoleName();

    /**
     * Set the roleName
     * @param roleName the new roleName
     */
    public void setRoleName(RoleName roleName);

    /**
     * Get the id
     * @return the id
     */
    public java.lang.String getId();

    /**
     * Set the id
     * @param id the new id
     */
    public void setId(java.lang.String id);

    /**
     * The implementation closes the target after writing.
     */
    public void marshal(File out) throws IOException;

    public void marshal(OutputStream out) throws IOException;

    public void marshal(Writer out) throws IOException;

    /**
     * Set the docType string
     * @param name DocType name
     * @param publicId DocType publicId
     * @param systemId DocType systemId
     */
    public void setDocType(java.lang.String name, java.lang.String publicId,
            java.lang.String systemId);

    public void setOutputEncoding(java.lang.String outputEncoding);

}
