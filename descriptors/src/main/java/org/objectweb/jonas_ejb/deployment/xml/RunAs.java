package org.objectweb.jonas_ejb.deployment.xml;

/**
 * Run-as element of the deployment descriptor: an optional description and a role name, plus an id
 * attribute.
 */
public interface RunAs
    extends java.io.Serializable {

    /* ---------------- Constants ---------------- */

    public static final String ZEUS_XML_NAME = "run-as";

    /**
     * Names of the attributes and child elements for this element, in document order.
     */
    public static final String[] ZEUS_ATTRIBUTES = {"id"};
    public static final String[] ZEUS_ELEMENTS = {"description", "role-name"};

    /* ---------------- Public methods ---------------- */

    public Description getDescription();

    public void setDescription(Description description);

    public RoleName getRoleName();

    public void setRoleName(RoleName roleName);


    public String getId();

    public void setId(String id);


    public void marshal(java.io.File f) throws java.io.IOException;

    public void marshal(java.io.OutputStream io) throws java.io.IOException;

    public void marshal(java.io.Writer w) throws java.io.IOException;

    /**
     * Provides this object with information about the DOCTYPE to be written
     * out in the XML representation.
     * @param name the doctype element's name, such as application
     * @param publicId the doctype element's public ID
     * @param systemId the doctype element's system ID
     */
    public void setDocType(String name, String publicId, String systemId);

    /**
     * Sets the encoding used in the first line of the XML representation.
     */
    public void setOutputEncoding(String encoding);

}
