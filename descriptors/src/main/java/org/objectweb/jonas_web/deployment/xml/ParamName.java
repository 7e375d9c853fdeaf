/*
 * Declares a param-name XML element with a text value and an optional id attribute. It can be
 * written as XML to a file, stream or writer, and the DOCTYPE and output encoding used for that
 * output can be set.
 */
package org.objectweb.jonas_web.deployment.xml;

public interface ParamName extends java.io.Serializable {
    String ZEUS_XML_NAME = "param-name";
    String[] ZEUS_ATTRIBUTES = { "id" };
    String[] ZEUS_ELEMENTS = { };
    String getValue();
    void setValue(String value);
    String getId();
    void setId(String id);
    public void marshal(java.io.File file) throws java.io.IOException;
    public void marshal(java.io.OutputStream out) throws java.io.IOException;
    public void marshal(java.io.Writer out) throws java.io.IOException;
    public void setDocType(String rootElement,
                           String publicId,
                           String systemId);
    public void setOutputEncoding(String encoding);
}
