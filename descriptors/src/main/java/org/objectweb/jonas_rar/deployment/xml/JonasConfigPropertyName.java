/*
 * Declares the contract for one jonas-config-property-name element holding a single text value:
 * value accessors, DOCTYPE and output encoding settings, and marshal overloads that write to a
 * file, a byte stream or a character writer.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A jonas-config-property-name element: the name of a configuration property.
 */
public interface JonasConfigPropertyName extends Serializable {

    String ZEUS_XML_NAME = "jonas-config-property-name";
    /**
     * Empty, so the element carries no attributes, and no id accessors are declared below.
     */
    String[] ZEUS_ATTRIBUTES = {};
    String[] ZEUS_ELEMENTS = {};

    java.lang.String getValue();
    void setValue(java.lang.String value);
    void setDocType(java.lang.String name, java.lang.String publicId, java.lang.String systemId);
    void setOutputEncoding(java.lang.String encoding);
    void marshal(java.io.File file) throws java.io.IOException;
    void marshal(java.io.OutputStream stream) throws java.io.IOException;
    void marshal(java.io.Writer writer) throws java.io.IOException;
}
