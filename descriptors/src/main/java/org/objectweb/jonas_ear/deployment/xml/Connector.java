/*
 * Declares a connector binding with the same shape: a text value, an optional id, DOCTYPE and
 * output encoding settings, and marshalling to a file, stream or writer. The constants give the
 * element name, its single attribute and an empty child list.
 */
package org.objectweb.jonas_ear.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A connector element: the URI of a resource adapter module within the application.
 */
public interface Connector extends Serializable {

    String ZEUS_XML_NAME = "connector";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {};

    String getValue();
    void setValue(String value);
    String getId();
    void setId(String id);
    void setDocType(String name, String publicId, String systemId);
    void setOutputEncoding(String outputEncoding);
    void marshal(File file) throws IOException;
    void marshal(OutputStream os) throws IOException;
    void marshal(Writer out) throws IOException;
}
