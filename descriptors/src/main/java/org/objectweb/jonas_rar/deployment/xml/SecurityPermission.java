/*
 * Declares the contract for one security-permission element that holds two child objects instead
 * of a text value, a Description and a SecurityPermissionSpec, each with a getter and a setter. It
 * also declares an id attribute, DOCTYPE and encoding settings, and marshal overloads for a file,
 * a byte stream or a writer.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A security-permission element: an optional description and a security permission spec.
 */
public interface SecurityPermission extends Serializable {

    String ZEUS_XML_NAME = "security-permission";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * Child element names matching the two child accessors; the element has no text value of its
     * own.
     */
    String[] ZEUS_ELEMENTS = {"description", "security-permission-spec"};

    org.objectweb.jonas_rar.deployment.xml.Description getDescription();
    org.objectweb.jonas_rar.deployment.xml.SecurityPermissionSpec getSecurityPermissionSpec();
    void setDescription(org.objectweb.jonas_rar.deployment.xml.Description description);
    void setSecurityPermissionSpec(org.objectweb.jonas_rar.deployment.xml.SecurityPermissionSpec securityPermissionSpec);
    String getId();
    void setId(String id);
    void setDocType(String name, String publicId, String systemId);
    void setOutputEncoding(String encoding);
    void marshal(java.io.File file) throws java.io.IOException;
    void marshal(java.io.OutputStream stream) throws java.io.IOException;
    void marshal(java.io.Writer writer) throws java.io.IOException;
}
