/*
 * Declares a jonas-config-property element that pairs a property name with a property value as two
 * single children, plus output settings and marshal overloads for a File, a stream or a Writer.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A jonas-config-property element: the name and value of a configuration property.
 */
public interface JonasConfigProperty extends Serializable {

    String ZEUS_XML_NAME = "jonas-config-property";
    String[] ZEUS_ATTRIBUTES = {};
    /**
     * No attributes are declared, so unlike the id-bearing elements there is no getId or setId.
     */
    String[] ZEUS_ELEMENTS = {"jonas-config-property-name", "jonas-config-property-value"};

    JonasConfigPropertyName getJonasConfigPropertyName();
    void setJonasConfigPropertyName(JonasConfigPropertyName jonasConfigPropertyName);

    JonasConfigPropertyValue getJonasConfigPropertyValue();
    void setJonasConfigPropertyValue(JonasConfigPropertyValue jonasConfigPropertyValue);

    void marshal(File file) throws IOException;

    void marshal(OutputStream out) throws IOException;

    void marshal(Writer writer) throws IOException;

    void setDocType(String docType, String publicId, String systemId);

    void setOutputEncoding(String enc);
}
