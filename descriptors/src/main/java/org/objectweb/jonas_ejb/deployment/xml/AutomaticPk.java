/*
 * Declares a serializable automatic-pk element that holds only a text value, with DOCTYPE and
 * encoding settings and marshal overloads for a file, a byte stream or a writer.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * An automatic-pk element: true when the container generates the primary key.
 */
public interface AutomaticPk extends Serializable {

    String ZEUS_XML_NAME = "automatic-pk";
    /**
     * Both lists are empty, so this element has no id attribute and no children.
     */
    String[] ZEUS_ATTRIBUTES = {};
    String[] ZEUS_ELEMENTS = {};

    void setValue(String vnew);
    String getValue();
    void setDocType(String doctype, String publicId, String systemId);
    void setOutputEncoding(String encoding);
    void marshal(File xmlFile) throws java.io.IOException;
    void marshal(java.io.OutputStream out) throws java.io.IOException;
    void marshal(java.io.Writer out) throws java.io.IOException;
}
