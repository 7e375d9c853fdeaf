/*
 * Declares a servlet-mapping element that pairs a ServletName child with a UrlPattern child, plus
 * an id attribute. It also takes a doc type and an output encoding, and declares marshal overloads
 * that write to a file, byte stream or writer.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A servlet-mapping element: maps a servlet to a URL pattern.
 */
public interface ServletMapping extends Serializable {

    String ZEUS_XML_NAME = "servlet-mapping";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {"servlet-name", "url-pattern"};

    ServletName getServletName();
    void setServletName(ServletName value);
    UrlPattern getUrlPattern();
    void setUrlPattern(UrlPattern value);
    String getId();
    void setId(String value);
    void setDocType(String pRootName, String pPublicId, String pSystemId);
    void setOutputEncoding(String pOutputEncoding);
    void marshal(java.io.File pFile) throws java.io.IOException;
    void marshal(java.io.OutputStream pOs) throws java.io.IOException;
    void marshal(java.io.Writer pWriter) throws java.io.IOException;
}
