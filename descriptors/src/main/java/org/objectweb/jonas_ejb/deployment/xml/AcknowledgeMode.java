/*
 * Declares a serializable acknowledge-mode element with a text value and an optional id. It also
 * has DOCTYPE and output-encoding settings, and three marshal overloads that write to a file, a
 * byte stream or a character writer.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * An acknowledge-mode element: how a message-driven bean acknowledges messages (Auto-acknowledge or Dups-ok-acknowledge).
 */
public interface AcknowledgeMode extends Serializable {

    /**
     * The element tag and its only attribute name; the element declares no child elements.
     */
    String ZEUS_XML_NAME = "acknowledge-mode";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {};

    java.lang.String getValue();
    void setValue(java.lang.String value);
    java.lang.String getId();
    void setId(java.lang.String id);
    void setDocType(String doctypeName, String publicId, String systemId);
    void setOutputEncoding(String outputEncoding);
    void marshal(File file) throws java.io.IOException;
    void marshal(OutputStream os) throws java.io.IOException;
    void marshal(Writer writer) throws java.io.IOException;
}
