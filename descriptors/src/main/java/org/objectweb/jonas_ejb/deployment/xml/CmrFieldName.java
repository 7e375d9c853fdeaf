/*
 * Declares a serializable cmr-field-name element with a text value and an optional id, plus
 * DOCTYPE and encoding settings and marshal overloads for a file, a byte stream or a writer.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A cmr-field-name element: the name of a container-managed relationship field.
 */
public interface CmrFieldName extends Serializable {

    String ZEUS_XML_NAME = "cmr-field-name";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * Empty, so this element declares no child elements.
     */
    String[] ZEUS_ELEMENTS = {};

    String getValue();
    void setValue(String value);
    String getId();
    void setId(String id);
    void setDocType(String root, String publicId, String systemId);
    void setOutputEncoding(String encoding);
    void marshal(File file) throws java.io.IOException;
    void marshal(OutputStream stream) throws java.io.IOException;
    void marshal(java.io.Writer out) throws java.io.IOException;
}
