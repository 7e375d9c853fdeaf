/*
 * Declares the jonas-ejb-ref element, which pairs an ejb-ref-name with a jndi-name. It has get/set
 * for both children plus doc-type and output-encoding settings and marshal methods, and it shares
 * the EjbRefName type with EjbRef.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A jonas-ejb-ref element: the JNDI name that an EJB reference is bound to.
 */
public interface JonasEjbRef extends Serializable {

    String ZEUS_XML_NAME = "jonas-ejb-ref";
    /**
     * No attributes, so unlike EjbRef there is no id accessor.
     */
    String[] ZEUS_ATTRIBUTES = {};
    String[] ZEUS_ELEMENTS = {"ejb-ref-name", "jndi-name"};

    EjbRefName getEjbRefName();
    void setEjbRefName(EjbRefName ejbRefName);
    JndiName getJndiName();
    void setJndiName(JndiName jndiName);
    void setDocType(String name, String publicId, String systemId);
    void setOutputEncoding(String encoding);
    void marshal(java.io.File file) throws java.io.IOException;
    void marshal(java.io.OutputStream out) throws java.io.IOException;
    void marshal(java.io.Writer out) throws java.io.IOException;
}
