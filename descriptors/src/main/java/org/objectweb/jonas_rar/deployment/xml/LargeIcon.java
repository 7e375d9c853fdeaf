/*
 * Declares the contract for one large-icon element: a text value plus an id attribute, DOCTYPE and
 * encoding settings, and marshal overloads for a file, a byte stream or a writer.
 */
package org.objectweb.jonas_rar.deployment.xml;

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
    /**
     * The id listed here is the attribute served by getId and setId.
     */
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {};

    String getValue();
    void setValue(String value);
    String getId();
    void setId(String id);
    void setDocType(String rootTag, String publicId, String systemId);
    void setOutputEncoding(String encStr);
    void marshal(File file) throws IOException;
    void marshal(OutputStream out) throws IOException;
    void marshal(Writer out) throws IOException;
}
