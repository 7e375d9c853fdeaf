/*
 * Declares the jonas-method element, which names a method through a method-name child and a
 * method-params child. It has a get/set pair for each child, plus marshal methods for a file, a
 * stream or a writer and doc-type and output-encoding settings.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A jonas-method element: a method, by name and parameter types, in the vendor descriptor.
 */
public interface JonasMethod extends Serializable {

    String ZEUS_XML_NAME = "jonas-method";
    String[] ZEUS_ATTRIBUTES = {};
    /**
     * Two children, listed in the same order as the accessors below, and no attributes.
     */
    String[] ZEUS_ELEMENTS = {"method-name", "method-params"};

    MethodName getMethodName();
    void setMethodName(MethodName methodName);

    MethodParams getMethodParams();
    void setMethodParams(MethodParams methodParams);

    void marshal(File file) throws IOException;

    void marshal(OutputStream out) throws IOException;

    void marshal(Writer writer) throws IOException;

    void setDocType(String docType, String publicId, String systemId);

    void setOutputEncoding(String enc);
}
