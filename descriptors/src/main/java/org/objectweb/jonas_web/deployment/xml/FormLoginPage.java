/*
 * Declares a form-login-page element that holds a text value and an optional id attribute. The doc
 * type and encoding setters and three marshal overloads write the element to a file, a stream or a
 * writer.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A form-login-page element: the location of the login page.
 */
public interface FormLoginPage extends Serializable {

    String ZEUS_XML_NAME = "form-login-page";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * The array is empty because the element has only text content, which is read through
     * getValue.
     */
    String[] ZEUS_ELEMENTS = {};

    java.lang.String getValue();
    void setValue(java.lang.String newValue);
    java.lang.String getId();
    void setId(java.lang.String newId);
    void setDocType(java.lang.String rootElement,java.lang.String publicId,java.lang.String systemId);
    void setOutputEncoding(java.lang.String encoding);
    void marshal(java.io.File out) throws java.io.IOException;
    void marshal(java.io.OutputStream out) throws java.io.IOException;
    void marshal(java.io.Writer out) throws java.io.IOException;
}
