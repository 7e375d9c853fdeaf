/*
 * Defines a web-resource-collection element: a web-resource-name, a description, any number of
 * url-pattern and http-method children, and an id attribute. The repeating children are held as
 * Lists, which can be replaced whole through the list setters or edited one item at a time through
 * add and remove. Like the other element types, it writes itself as an XML document after optional
 * DOCTYPE and encoding settings.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;

/**
 * A web-resource-collection element: the URL patterns and HTTP methods a security constraint covers.
 */
public interface WebResourceCollection extends Serializable {

    String ZEUS_XML_NAME = "web-resource-collection";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {"web-resource-name", "description", "url-pattern", "http-method"};

    WebResourceName getWebResourceName();
    void setWebResourceName(WebResourceName webResourceName);
    Description getDescription();
    void setDescription(Description description);
    List getUrlPatternList();
    void setUrlPatternList(List urlPatternList);
    void addUrlPattern(UrlPattern urlPattern);
    void removeUrlPattern(UrlPattern urlPattern);
    List getHttpMethodList();
    void setHttpMethodList(List httpMethodList);
    void addHttpMethod(HttpMethod httpMethod);
    void removeHttpMethod(HttpMethod httpMethod);
    String getId();
    void setId(String id);
    void setDocType(String rootElement, String publicId, String systemId);
    void setOutputEncoding(String outputEncoding);
    void marshal(File file) throws IOException;
    void marshal(OutputStream ostream) throws IOException;
    void marshal(Writer writer) throws IOException;
}
