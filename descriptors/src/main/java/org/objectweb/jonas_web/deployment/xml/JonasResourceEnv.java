/*
 * Declares the object form of a jonas-resource-env element: a resource-env-ref-name child paired
 * with a jndi-name child, each with a getter and setter, plus methods that write the element as
 * XML to a file, byte stream or writer, with a settable DOCTYPE and output encoding.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface JonasResourceEnv
         extends Serializable
{
    String ZEUS_XML_NAME = "jonas-resource-env";
    String[] ZEUS_ATTRIBUTES = new String[]{};
    /**
     * Child element names, in the same order as the getters below; ZEUS_ATTRIBUTES is empty, and
     * jndi-name shares the JndiName type used by the other reference elements.
     */
    String[] ZEUS_ELEMENTS = new String[]{"resource-env-ref-name",
                                                "jndi-name"};
    ResourceEnvRefName getResourceEnvRefName();
    void setResourceEnvRefName(ResourceEnvRefName resourceEnvRefName);
    JndiName getJndiName();
    void setJndiName(JndiName jndiName);
    void marshal(File file)
         throws IOException;
    void marshal(OutputStream out)
         throws IOException;
    void marshal(Writer out)
         throws IOException;
    void setDocType(String rootElement,
                       String publicId,
                       String systemId);
    void setOutputEncoding(String encoding);
}
