/*
 * Declares the jonas-resource element, which links a res-ref-name to a jndi-name. It has get/set
 * for both children plus doc-type, encoding and marshal methods, and it uses the same JndiName
 * type as JonasEjbRef.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A jonas-resource element: the JNDI name that a resource reference is bound to.
 */
public interface JonasResource extends Serializable {

    String ZEUS_XML_NAME = "jonas-resource";
    /**
     * No attributes, so there is no id accessor.
     */
    String[] ZEUS_ATTRIBUTES = {};
    String[] ZEUS_ELEMENTS = {"res-ref-name", "jndi-name"};

    ResRefName getResRefName();
    void setResRefName(ResRefName resRefName);
    JndiName getJndiName();
    void setJndiName(JndiName jndiName);
    void setDocType(String name, String publicId, String systemId);
    void setOutputEncoding(String outputEncoding);
    void marshal(File file) throws IOException;
    void marshal(OutputStream ostream) throws IOException;
    void marshal(Writer w) throws IOException;
}
