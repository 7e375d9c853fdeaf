/*
 * Declares a resource-env-ref-type element holding a text value and an optional id attribute, with
 * marshalling to a file, stream or writer and settings for the DOCTYPE and output encoding.
 */
package org.objectweb.jonas_web.deployment.xml;

public interface ResourceEnvRefType extends java.io.Serializable {
    public final static String ZEUS_XML_NAME = "resource-env-ref-type";

    /**
     * The element carries one attribute, id.
     */
    public final static java.lang.String[] ZEUS_ATTRIBUTES = new java.lang.String[] {
            "id"
    };

    /**
     * Left empty because the element holds only text and no child elements.
     */
    public final static java.lang.String[] ZEUS_ELEMENTS = new java.lang.String[] {
    };

    public void setId( java.lang.String _id );

    public java.lang.String getId();

    public void setValue( java.lang.String _value );

    public java.lang.String getValue();

    public void marshal( java.io.File outFile ) throws java.io.IOException ;

    public void marshal( java.io.OutputStream outStream ) throws java.io.IOException ;

    public void marshal( java.io.Writer outWriter ) throws java.io.IOException ;

    public void setDocType( java.lang.String rootTag,
            java.lang.String publicID,
            java.lang.String systemID );

    public void setOutputEncoding( java.lang.String encoding );
}
