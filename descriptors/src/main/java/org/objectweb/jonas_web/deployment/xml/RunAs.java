/*
 * Declares the contract for a run-as element holding an optional id, a Description child and a
 * RoleName child, plus marshal overloads for a file, stream or writer and DOCTYPE and encoding
 * settings used when writing it.
 */
package org.objectweb.jonas_web.deployment.xml;

public interface RunAs extends java.io.Serializable {

    public final static String ZEUS_XML_NAME = "run-as";

    public final static String[] ZEUS_ATTRIBUTES = {
        "id"
    };

    /**
     * Child element names, matching the Description and RoleName accessors declared below.
     */
    public final static String[] ZEUS_ELEMENTS = {
        "description",
        "role-name"
    };

    public Description getDescription();

    public void setDescription(Description description);

    public RoleName getRoleName();

    public void setRoleName(RoleName roleName);

    public String getId();

    public void setId(String id);

    public void marshal(java.io.File file) 
                        throws java.io.IOException;

    public void marshal(java.io.OutputStream o) 
                        throws java.io.IOException;

    public void marshal(java.io.Writer writer) 
                        throws java.io.IOException;

    public void setDocType(java.lang.String name, java.lang.String publicID, java.lang.String systemID);

    public void setOutputEncoding(String encoding);

}
