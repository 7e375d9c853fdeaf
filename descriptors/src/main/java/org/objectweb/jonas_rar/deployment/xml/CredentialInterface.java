/*
 * Declares a credential-interface element as a text value with an optional id attribute, plus
 * output settings and marshal overloads for a File, a stream or a Writer.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A credential-interface element: the interface that the resource adapter supports for security.
 */
public interface CredentialInterface extends Serializable {

    String ZEUS_XML_NAME = "credential-interface";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * No child elements, so getValue and setValue carry all of the content.
     */
    String[] ZEUS_ELEMENTS = {};

    String getValue();
    void setValue(String v);
    String getId();
    void setId(String v);
    void setDocType(String name, String publicId, String systemId);
    void setOutputEncoding(String enc);
    void marshal(File f) throws IOException;
    void marshal(OutputStream os) throws IOException;
    void marshal(Writer w) throws IOException;
}
