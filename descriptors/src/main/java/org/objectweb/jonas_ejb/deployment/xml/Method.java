/*
 * Declares a method element that picks out methods of a bean through five single children,
 * description, bean name, method interface, method name and parameters, with an optional id
 * attribute, output settings and marshal overloads for a File, a stream or a Writer.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A method element: one or more methods of an enterprise bean.
 */
public interface Method extends Serializable {

    String ZEUS_XML_NAME = "method";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * Each name maps to one getter and setter pair; none is repeated.
     */
    String[] ZEUS_ELEMENTS = {"description", "ejb-name", "method-intf", "method-name", "method-params"};

    Description getDescription();
    void setDescription(Description description);
    EjbName getEjbName();
    void setEjbName(EjbName ejbName);
    MethodIntf getMethodIntf();
    void setMethodIntf(MethodIntf methodIntf);
    MethodName getMethodName();
    void setMethodName(MethodName methodName);
    MethodParams getMethodParams();
    void setMethodParams(MethodParams methodParams);
    String getId();
    void setId(String id);
    void setDocType(String rootElementName, String publicId, String systemId);
    void setOutputEncoding(String encoding);
    void marshal(File file) throws IOException;
    void marshal(OutputStream out) throws IOException;
    void marshal(Writer out) throws IOException;
}
