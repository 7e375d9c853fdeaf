/*
 * Declares the pool-params element, which groups three child elements, pool-init, pool-min and
 * pool-max, each read and replaced through its own getter and setter pair, and can be written out
 * as XML to a file, stream or writer.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.Serializable;

/**
 * Element of the JOnAS specific resource adapter deployment descriptor.
 */
public interface PoolParams extends Serializable {
    public static final String ZEUS_XML_NAME = "pool-params";
    public static final String[] ZEUS_ATTRIBUTES = new String[] {
    };
    /**
     * Names of the three child elements, one for each getter and setter pair below; there are no
     * attributes.
     */
    public static final String[] ZEUS_ELEMENTS = new String[] {
            "pool-init",
            "pool-min",
            "pool-max"
    };

    PoolInit getPoolInit();

    void setPoolInit(PoolInit newValue);

    PoolMin getPoolMin();

    void setPoolMin(PoolMin newValue);

    PoolMax getPoolMax();

    void setPoolMax(PoolMax newValue);

    // Marshalling methods
    public void marshal(java.io.File outputFile)
            throws java.io.IOException;

    public void marshal(java.io.OutputStream outputStream)
            throws java.io.IOException;

    public void marshal(java.io.Writer out)
            throws java.io.IOException;

    public void setDocType(String rootElement, String publicId, String systemId);

    public void setOutputEncoding(String encoding);
}
