/*
 * Declares the pool-min element: one text value with getter and setter, plus marshalling to a
 * file, stream or writer after an optional doctype and output encoding are set.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.Serializable;

/**
 * Element of the JOnAS specific resource adapter deployment descriptor.
 */
public interface PoolMin extends Serializable {
    public static final String ZEUS_XML_NAME = "pool-min";
    public static final String[] ZEUS_ATTRIBUTES = new String[] {
    };
    public static final String[] ZEUS_ELEMENTS = new String[] {
    };

    java.lang.String getValue();

    void setValue(java.lang.String newValue);

    // Marshalling methods
    public void marshal(java.io.File outputFile)
            throws java.io.IOException;

    public void marshal(java.io.OutputStream outputStream)
            throws java.io.IOException;

    public void marshal(java.io.Writer out)
            throws java.io.IOException;

    /**
     * In PoolMinImpl a null or empty root element clears the doctype, so marshal writes only a
     * blank line where the DOCTYPE would go.
     */
    public void setDocType(String rootElement, String publicId, String systemId);

    public void setOutputEncoding(String encoding);
}
