/*
 * Declares the contract for a spec-version element that holds only text and an optional id
 * attribute. It offers getters and setters for both, marshal methods that target a file, stream or
 * writer, and DOCTYPE and output-encoding setters. ZEUS_ATTRIBUTES lists id, and ZEUS_ELEMENTS is
 * empty.
 */
package org.objectweb.jonas_rar.deployment.xml;

public interface SpecVersion
    extends java.io.Serializable
{


    public static final java.lang.String ZEUS_XML_NAME = "spec-version";
    public static final java.lang.String[] ZEUS_ATTRIBUTES = new java.lang.String[] {
        "id"
    };
    public static final java.lang.String[] ZEUS_ELEMENTS = new java.lang.String[] {};

    public java.lang.String getValue();

    public void setValue(java.lang.String value);

    public java.lang.String getId();

    public void setId(java.lang.String id);

    public void marshal(java.io.File file)
        throws java.io.IOException;

    public void marshal(java.io.OutputStream stream)
        throws java.io.IOException;

    public void marshal(java.io.Writer writer)
        throws java.io.IOException;

    public void setDocType(java.lang.String rootName, java.lang.String publicId, java.lang.String systemId);

    public void setOutputEncoding(java.lang.String encoding);

}
