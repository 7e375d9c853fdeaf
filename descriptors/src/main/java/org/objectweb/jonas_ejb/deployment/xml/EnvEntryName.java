/*
 * Declares the env-entry-name element: a text value and an optional id attribute, plus doc-type
 * and output-encoding settings and marshal methods for a file, a stream or a writer.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * An env-entry-name element: the name of an environment entry.
 */
public interface EnvEntryName extends Serializable {

    String ZEUS_XML_NAME = "env-entry-name";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * No child elements, because the content is plain text.
     */
    String[] ZEUS_ELEMENTS = {};

    String getValue();
    void setValue(String value);
    String getId();
    void setId(String id);
    void setDocType(String rootElement, String publicId, String systemId);
    void setOutputEncoding(String encoding);
    void marshal(java.io.File file) throws java.io.IOException;
    void marshal(java.io.OutputStream out) throws java.io.IOException;
    void marshal(java.io.Writer out) throws java.io.IOException;
}
