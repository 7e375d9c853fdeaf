/*
 * Declares an icon element of the resource adapter descriptors with two optional single children,
 * a small and a large icon, and an id attribute, plus output settings and marshal overloads.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * An icon element: an optional small and large icon.
 */
public interface Icon extends Serializable {

    String ZEUS_XML_NAME = "icon";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {"small-icon", "large-icon"};

    /**
     * The fully qualified names pick this package's SmallIcon and LargeIcon, distinct from the
     * jonas_ejb LargeIcon of the same simple name.
     */
    org.objectweb.jonas_rar.deployment.xml.SmallIcon getSmallIcon();
    void setSmallIcon(org.objectweb.jonas_rar.deployment.xml.SmallIcon smallIcon);
    org.objectweb.jonas_rar.deployment.xml.LargeIcon getLargeIcon();
    void setLargeIcon(org.objectweb.jonas_rar.deployment.xml.LargeIcon largeIcon);
    java.lang.String getId();
    void setId(java.lang.String id);
    void setDocType(java.lang.String rootElementName, java.lang.String publicId, java.lang.String systemId);
    void setOutputEncoding(java.lang.String encoding);
    void marshal(java.io.File f) throws java.io.IOException;
    void marshal(OutputStream output) throws IOException;
    void marshal(java.io.Writer output) throws java.io.IOException;
}
