/*
 * Declares an ejb-ql element: a query text and an optional id attribute, with marshalling to a
 * file, stream or writer under a chosen DOCTYPE and output encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * An ejb-ql element: the EJB QL query of a finder or select method.
 */
public interface EjbQl extends Serializable
{


    static final String ZEUS_XML_NAME = "ejb-ql";
/**
 * The only attribute is id, and the empty ZEUS_ELEMENTS means no child elements are expected.
 */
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
