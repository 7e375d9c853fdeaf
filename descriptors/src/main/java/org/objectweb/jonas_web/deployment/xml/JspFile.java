/*
 * Declares a jsp-file element carrying a text value and an id attribute, with setters for doc type
 * and output encoding and three marshal overloads writing to a file, byte stream or character
 * writer.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A jsp-file element: the full path to a JSP file within the web application.
 */
public interface JspFile extends Serializable {

    String ZEUS_XML_NAME = "jsp-file";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {};

    String getValue();
    void setValue(String val);
    String getId();
    void setId(String i);
    void setDocType(String name, String publicId, String systemId);
    void setOutputEncoding(String encoding);
    void marshal(File file) throws IOException;
    void marshal(OutputStream out) throws IOException;
    void marshal(Writer out) throws IOException;
}
