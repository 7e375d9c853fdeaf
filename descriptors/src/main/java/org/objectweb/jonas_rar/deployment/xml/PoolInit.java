/*
 * Serializable contract for the pool-init element: its text value, marshalling to a file, stream
 * or writer, and the DOCTYPE and encoding used when writing.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface PoolInit
        extends Serializable
{

    public static final String ZEUS_XML_NAME = "pool-init";
    /**
     * Both arrays are empty, so pool-init is described as an element with no attributes and no
     * child elements, only text.
     */
    public static final String ZEUS_ATTRIBUTES[] = new String[0];
    public static final String ZEUS_ELEMENTS[] = new String[0];

    public abstract String getValue();

    public abstract void setValue(String s);

    public abstract void marshal(File file)
            throws IOException;

    public abstract void marshal(OutputStream outputstream)
            throws IOException;

    public abstract void marshal(Writer writer)
            throws IOException;

    public abstract void setDocType(String name, String publicId, String systemId);

    public abstract void setOutputEncoding(String s);

}
