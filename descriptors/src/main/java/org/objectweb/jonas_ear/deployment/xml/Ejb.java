/*
 * Declares what an ejb element object offers: its text and optional id, writing to a file, stream
 * or writer, and the doctype and output encoding used then; the constants give the element name,
 * its single attribute and no child elements.
 */
package org.objectweb.jonas_ear.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface Ejb extends Serializable {

    static final String ZEUS_XML_NAME = "ejb";

    static final String[] ZEUS_ATTRIBUTES = { "id" };

    static final String[] ZEUS_ELEMENTS = {};

    String getValue();

    void setValue(String value);

    String getId();

    void setId(String id);

    void marshal(File f) throws IOException;

    void marshal(OutputStream str) throws IOException;

    void marshal(Writer w) throws IOException;

    // Provides for means to write doctype
    void setDocType(String doctypeName, String publicId, String systemId);

    void setOutputEncoding(String e);
}
