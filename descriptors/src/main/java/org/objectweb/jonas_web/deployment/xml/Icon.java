/*
 * Declares the contract for an icon element: get and set pairs for SmallIcon and LargeIcon
 * children and for an id attribute, plus doc type and output encoding setters and marshal
 * overloads for a file, stream or writer.
 */
package org.objectweb.jonas_web.deployment.xml;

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
    String[] ZEUS_ELEMENTS = {};

    SmallIcon getSmallIcon();
    void setSmallIcon(SmallIcon smallIcon);
    LargeIcon getLargeIcon();
    void setLargeIcon(LargeIcon largeIcon);
    String getId();
    void setId(String id);
    void setDocType(String name, String publicId, String systemId);
    void setOutputEncoding(String enc);
    void marshal(File file) throws IOException;
    void marshal(OutputStream s) throws IOException;
    void marshal(Writer out) throws IOException;
}
