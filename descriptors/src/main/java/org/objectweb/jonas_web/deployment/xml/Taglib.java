/*
 * Declares the contract for a taglib descriptor element: a bean with a taglib-uri child, a
 * taglib-location child and an id attribute. It also has methods to write the element as an XML
 * document to a file, byte stream or character writer, after an optional DOCTYPE and output
 * encoding are set. The constants give the element name, its one attribute and its two child
 * elements in order.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A taglib element: a tag library used in the web application.
 */
public interface Taglib extends Serializable {

    String ZEUS_XML_NAME = "taglib";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {"taglib-uri", "taglib-location"};

    TaglibUri getTaglibUri();
    void setTaglibUri(final TaglibUri taglibUri);
    org.objectweb.jonas_web.deployment.xml.TaglibLocation getTaglibLocation();
    void setTaglibLocation(org.objectweb.jonas_web.deployment.xml.TaglibLocation taglibLocation);
    java.lang.String getId();
    void setId(final java.lang.String id);
    void setDocType(java.lang.String name, java.lang.String publicId, java.lang.String systemId);
    void setOutputEncoding(java.lang.String outputEncoding);
    void marshal(final java.io.File output) throws java.io.IOException;
    void marshal(final java.io.OutputStream output) throws java.io.IOException;
    void marshal(final java.io.Writer output) throws java.io.IOException;
}
