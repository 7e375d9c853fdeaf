/*
 * Declares a mime-mapping element holding Extension and MimeType children and an id attribute,
 * along with doc type and output encoding setters and marshal overloads that target a file, an
 * output stream or a writer.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A mime-mapping element: maps an extension to a mime type.
 */
public interface MimeMapping extends Serializable {

    String ZEUS_XML_NAME = "mime-mapping";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {"extension", "mime-type"};

    Extension getExtension();
    void setExtension(Extension value);
    MimeType getMimeType();
    void setMimeType(MimeType value);
    String getId();
    void setId(String id);
    void setDocType(String qualifiedName, String publicId, String systemId);
    void setOutputEncoding(String value);
    void marshal(File f) throws IOException;
    void marshal(OutputStream out) throws IOException;
    void marshal(Writer out) throws IOException;
}
