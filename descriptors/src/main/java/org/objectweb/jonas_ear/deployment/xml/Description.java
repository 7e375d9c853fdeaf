/*
 * Declares the description element type: a text value, an id attribute, marshal methods for a
 * file, stream or writer, and DOCTYPE and encoding setters. The ZEUS_ constants give the element
 * name, its one attribute and an empty child list.
 */
package org.objectweb.jonas_ear.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface Description extends Serializable
{


    static final String ZEUS_XML_NAME = "description";
static final String[] ZEUS_ATTRIBUTES = {"id"};
static final String[] ZEUS_ELEMENTS = {};

    String getValue();
    void setValue(String value);

    String getId();
    void setId(String id);

    /**
     * Marshalling Methods
     */
    void marshal(File file) throws IOException;

    void marshal(OutputStream os) throws IOException;

    void marshal(Writer out) throws IOException;

    void setDocType(String name, String publicId, String systemId);

    void setOutputEncoding(String outputEncoding);
}
