/*
 * Contract for a serializable filter-class XML element that holds a text value and an optional id
 * attribute, and can write itself out as a whole XML document. setDocType and setOutputEncoding
 * shape that document, so they take effect only when called before a marshal call.
 */
package org.objectweb.jonas_web.deployment.xml;

public interface FilterClass extends java.io.Serializable {

    public static final String ZEUS_XML_NAME = "filter-class";

    public static final String ZEUS_ATTRIBUTES[] = new String[] { "id" };

    public static final String ZEUS_ELEMENTS[] = new String[] {};

    public java.lang.String getValue();

    public void setValue(java.lang.String value);

    public java.lang.String getId();

    public void setId(java.lang.String value);

    public void marshal(java.io.File outputFile) throws java.io.IOException;

    public void marshal(java.io.OutputStream outputStream) throws java.io.IOException;

    public void marshal(java.io.Writer output) throws java.io.IOException;

    public void setDocType(java.lang.String rootElementName, java.lang.String publicId,
            java.lang.String systemId);

    public void setOutputEncoding(java.lang.String encoding);

}
