/*
 * Declares the contract for one ejb-ref-name element: a name held as a text value, an id
 * attribute, DOCTYPE and output encoding settings, and marshal overloads for a file, a byte stream
 * or a writer.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * An ejb-ref-name element: the JNDI name of an EJB reference.
 */
public interface EjbRefName extends Serializable {

    String ZEUS_XML_NAME = "ejb-ref-name";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {};

    /**
     * The name is a plain String; nothing here looks it up in JNDI.
     */
    java.lang.String getValue();
    void setValue(java.lang.String newValue);
    java.lang.String getId();
    void setId(java.lang.String newId);
    void setDocType(java.lang.String rootElement, java.lang.String publicId, java.lang.String systemId);
    void setOutputEncoding(java.lang.String outputEncoding);
    void marshal(java.io.File file) throws java.io.IOException;
    void marshal(java.io.OutputStream outputStream) throws java.io.IOException;
    void marshal(java.io.Writer writer) throws java.io.IOException;
}
