/*
 * Declares the contract for one auth-constraint element: a Description child, a List of RoleName
 * children that can be replaced whole or changed one entry at a time, an id attribute, DOCTYPE and
 * encoding settings, and marshal overloads for a file, a byte stream or a writer.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;

/**
 * An auth-constraint element: the roles permitted to access the resources of a security constraint.
 */
public interface AuthConstraint extends Serializable {

    String ZEUS_XML_NAME = "auth-constraint";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {"description", "role-name"};

    Description getDescription();
    void setDescription(Description description);

    /**
     * The List is raw, so the compiler does not check its element type, while addRoleName and
     * removeRoleName take a RoleName.
     */
    List getRoleNameList();
    void setRoleNameList(List roleNameList);
    void addRoleName(RoleName roleName);
    void removeRoleName(RoleName roleName);

    String getId();
    void setId(String id);

    void marshal(File file) throws IOException;

    void marshal(OutputStream out) throws IOException;

    void marshal(Writer writer) throws IOException;

    void setDocType(String docType, String publicId, String systemId);

    void setOutputEncoding(String enc);
}
