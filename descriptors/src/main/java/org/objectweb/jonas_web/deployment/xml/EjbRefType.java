/*
 * Declares the ejb-ref-type element type: access to its text and id, marshalling to a file, stream
 * or writer, and the DOCTYPE and output encoding that marshal writes.
 */
package org.objectweb.jonas_web.deployment.xml;

/**
 * The ejb-ref-type element: a text value with an optional id attribute.
**/

public interface EjbRefType extends java.io.Serializable {
    public final static java.lang.String ZEUS_XML_NAME = "ejb-ref-type";

    /**
     * Names the element's attributes; id is the only one.
     */
    public final static java.lang.String[] ZEUS_ATTRIBUTES = {"id"};

    /**
     * Empty because the element holds text and no child elements.
     */
    public final static java.lang.String[] ZEUS_ELEMENTS = {};

    public java.lang.String getValue();

    public void setValue(java.lang.String newValue);

    public java.lang.String getId();

    public void setId(java.lang.String newId);

    public void marshal(java.io.File file)
       throws java.io.IOException
    ;

    public void marshal(java.io.OutputStream outputStream)
       throws java.io.IOException
    ;

    public void marshal(java.io.Writer writer)
       throws java.io.IOException
    ;

    public void setDocType(java.lang.String rootElement, java.lang.String publicId, java.lang.String systemId);

    public void setOutputEncoding(java.lang.String outputEncoding);
}
