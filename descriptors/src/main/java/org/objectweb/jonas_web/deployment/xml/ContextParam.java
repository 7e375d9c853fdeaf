/*
 * Declares the contract for one context-param element built from three child objects, ParamName,
 * ParamValue and Description, each with a getter and a setter. It also declares an id attribute,
 * DOCTYPE and output encoding settings, and marshal overloads that write to a file, a byte stream
 * or a writer.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A context-param element: a servlet context initialization parameter.
 */
public interface ContextParam extends Serializable {

    String ZEUS_XML_NAME = "context-param";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * Three child element names; the element holds no text value of its own.
     */
    String[] ZEUS_ELEMENTS = {"param-name", "param-value", "description"};

    org.objectweb.jonas_web.deployment.xml.ParamName getParamName();
    /**
     * The final modifiers on these interface parameters do not carry over to implementations.
     */
    void setParamName(final org.objectweb.jonas_web.deployment.xml.ParamName paramName);
    org.objectweb.jonas_web.deployment.xml.ParamValue getParamValue();
    void setParamValue(final org.objectweb.jonas_web.deployment.xml.ParamValue paramValue);
    org.objectweb.jonas_web.deployment.xml.Description getDescription();
    void setDescription(final org.objectweb.jonas_web.deployment.xml.Description description);
    java.lang.String getId();
    void setId(final java.lang.String id);
    void setDocType(final java.lang.String rootName, final java.lang.String publicId, final java.lang.String systemId);
    void setOutputEncoding(final java.lang.String encoding);
    void marshal(final File out) throws java.io.IOException;
    void marshal(final OutputStream out) throws java.io.IOException;
    void marshal(final java.io.Writer out) throws java.io.IOException;
}
