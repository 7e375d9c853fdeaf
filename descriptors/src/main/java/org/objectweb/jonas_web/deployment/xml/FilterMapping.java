/*
 * Declares a filter-mapping element that holds a filter name, a URL pattern and a servlet name,
 * plus an id attribute. The three marshal overloads write it to a file, a byte stream or a
 * character stream, and the doc type and output encoding setters go with them.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A filter-mapping element: maps a filter to a servlet or URL pattern.
 */
public interface FilterMapping extends Serializable {

    /**
     * Names of the XML element, its attributes and its child elements, in the order they are
     * declared.
     */
    String ZEUS_XML_NAME = "filter-mapping";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {"filter-name", "url-pattern", "servlet-name"};

    FilterName getFilterName();
    void setFilterName(FilterName filterName);
    UrlPattern getUrlPattern();
    void setUrlPattern(UrlPattern urlPattern);
    ServletName getServletName();
    void setServletName(ServletName servletName);
    String getId();
    void setId(String id);
    /**
     * The three arguments are the root element name, the public id and the system id of the
     * DOCTYPE.
     */
    void setDocType(String name, String publicId, String systemId);
    void setOutputEncoding(String outputEncoding);
    void marshal(File file) throws java.io.IOException;
    void marshal(OutputStream output) throws java.io.IOException;
    void marshal(Writer output) throws java.io.IOException;
}
