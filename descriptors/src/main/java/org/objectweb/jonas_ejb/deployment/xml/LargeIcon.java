/*
 * Declares a large-icon element that holds only a text value, the icon's file name, and an
 * optional id attribute, with output settings and marshal overloads for a File, an OutputStream
 * and a Writer.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A large-icon element: the file name of a large icon image.
 */
public interface LargeIcon extends Serializable {

    String ZEUS_XML_NAME = "large-icon";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {};

    java.lang.String getValue();
    void setValue(java.lang.String value);
    java.lang.String getId();
    void setId(java.lang.String id);
    void marshal(File file) throws java.io.IOException;
    void marshal(java.io.OutputStream out) throws java.io.IOException;
    void setDocType(String name, String publicId, String systemId);
    void setOutputEncoding(String encoding);
    void marshal(java.io.Writer writer) throws java.io.IOException;
}
