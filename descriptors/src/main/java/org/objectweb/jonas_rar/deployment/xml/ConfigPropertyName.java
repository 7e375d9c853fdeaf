/*
 * Declares a config-property-name element of the resource adapter descriptors: a text value
 * holding the property name, an optional id attribute, output settings and marshal overloads for a
 * File, a stream or a Writer.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A config-property-name element: the name of a configuration property.
 */
public interface ConfigPropertyName extends Serializable {

    String ZEUS_XML_NAME = "config-property-name";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * No child elements; the name travels as the text value.
     */
    String[] ZEUS_ELEMENTS = {};

    java.lang.String getValue();
    void setValue(java.lang.String new_value);
    java.lang.String getId();
    void setId(java.lang.String new_value);
    void setDocType(java.lang.String name, java.lang.String publicId, java.lang.String systemId);
    void setOutputEncoding(java.lang.String encoding);
    void marshal(File outputFile) throws IOException;
    void marshal(OutputStream outputStream) throws IOException;
    void marshal(Writer writer) throws IOException;
}
