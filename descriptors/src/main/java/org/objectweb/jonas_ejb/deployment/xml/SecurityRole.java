/*
 * Defines a bean for a security-role XML element, holding an optional description, a role-name and
 * an id attribute. It can be written as a complete XML document to a file, stream or writer, with
 * a chosen DOCTYPE and output encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface SecurityRole extends Serializable {
    String ZEUS_XML_NAME = "security-role";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * Local names of the child elements of security-role; id is its only attribute.
     */
    String[] ZEUS_ELEMENTS = {"description","role-name"};

    Description getDescription();
    void setDescription(Description description);

    RoleName getRoleName();
    void setRoleName(RoleName roleName);

    String getId();
    void setId(String id);

    void marshal(File file) throws IOException;

    void marshal(OutputStream stream) throws IOException;

    void marshal(Writer writer) throws IOException;

    void setDocType (String name, String publicId, String systemId);

    void setOutputEncoding(String enc);
}
