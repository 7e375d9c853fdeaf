/*
 * Declares the serializable contract for the cmp-version element: a text value plus an id
 * attribute, its only attribute, with no child elements, as the constants record. Like the other
 * elements it can marshal itself to a file, byte stream or writer, after a doctype and output
 * encoding are set.
 */
package org.objectweb.jonas_ejb.deployment.xml;

public interface CmpVersion extends java.io.Serializable
{
    public String getValue();
    public void setValue(String value);

    public String getId();
    public void setId(String id);

    public void marshal(java.io.File file) throws java.io.IOException;
    public void marshal(java.io.OutputStream out) throws java.io.IOException;
    public void marshal(java.io.Writer out) throws java.io.IOException;
    public void setDocType(String rootElem, String publicId, String systemId);
    public void setOutputEncoding(String outputEncoding);

    // Name of this element.
    public static final String ZEUS_XML_NAME = "cmp-version";
    // Attributes of element.
    public static final String[] ZEUS_ATTRIBUTES = new String[] {"id"};
    // Tagged elements.
    public static final String[] ZEUS_ELEMENTS = new String[] {};
}
