/*
 * Defines a bean for a security-identity XML element, with an optional description,
 * use-caller-identity, run-as and id attribute. It can be written as a complete XML document to a
 * file, stream or writer, with a chosen DOCTYPE and encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface SecurityIdentity extends Serializable {
    String ZEUS_XML_NAME = "security-identity";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * Listed in the same order in which SecurityIdentityImpl writes these children when
     * marshalling.
     */
    String[] ZEUS_ELEMENTS = {"description","use-caller-identity","run-as"};

    Description getDescription();
    void setDescription(Description description);

    UseCallerIdentity getUseCallerIdentity();
    void setUseCallerIdentity(UseCallerIdentity useCallerIdentity);

    RunAs getRunAs();
    void setRunAs(RunAs runAs);

    String getId();
    void setId(String id);

    void marshal(File file) throws IOException;

    void marshal(OutputStream stream) throws IOException;

    void marshal(Writer writer) throws IOException;

    void setDocType (String name, String publicId, String systemId);

    void setOutputEncoding(String enc);
}
