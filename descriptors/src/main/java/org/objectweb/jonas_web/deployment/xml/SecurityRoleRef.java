/*
 * Declares a security-role-ref element with description, role-name and role-link children and an
 * id attribute. Like the other element interfaces here, it adds doc type and output encoding
 * setters and marshal overloads for a file, stream or writer.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A security-role-ref element: a role name used in code, linked to a security role.
 */
public interface SecurityRoleRef extends Serializable {

    String ZEUS_XML_NAME = "security-role-ref";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {"description", "role-name", "role-link"};

    Description getDescription();
    void setDescription(Description description);
    RoleName getRoleName();
    void setRoleName(RoleName roleName);
    RoleLink getRoleLink();
    void setRoleLink(RoleLink roleLink);
    String getId();
    void setId(String id);
    void setDocType(final String rootElement, final String publicId, final String systemId);
    void setOutputEncoding(String encoding);
    void marshal(final File file) throws IOException;
    void marshal(final OutputStream out) throws IOException;
    void marshal(Writer out) throws IOException;
}
