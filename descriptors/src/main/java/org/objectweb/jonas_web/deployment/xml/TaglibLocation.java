package org.objectweb.jonas_web.deployment.xml;

import java.io.Serializable;

/**
 * Interface TaglibLocation.
 * 
 */
public interface TaglibLocation extends Serializable {
    // Constants
    String ZEUS_XML_NAME = "taglib-location";
    /** Attributes of TaglibLocationImpl */
    String[] ZEUS_ATTRIBUTES = {"id"};
    /** Children of TaglibLocationImpl */
    String[] ZEUS_ELEMENTS = {};

    // Methods
    /**
     * Method getValue.
     * 
     * @return the value of field 'value'.
     */
    public java.lang.String getValue();

    /**
     * Method setValue.
     * 
     * @param value
     *                the value of field 'value'.
     */
    public void setValue(java.lang.String value);

    /**
     * Method getId.
     * 
     * @return the value of field 'id'.
     */
    public java.lang.String getId();

    /**
     * Method setId.
     * 
     * @param id
     *                the value of field 'id'.
     */
    public void setId(java.lang.String id);

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(final java.io.File out) throws java.io.IOException;

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(final java.io.OutputStream out)
            throws java.io.IOException;

    // -- void marshal(java.io.OutputStream)
    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out) throws java.io.IOException;

    // -- void marshal(java.io.Writer)
    /**
     * Method setDocType.
     */
    public void setDocType(java.lang.String name, java.lang.String publicId,
            java.lang.String systemId);

    /**
     * The encoding set here is written into the XML declaration, and the File and OutputStream
     * marshal methods encode with it; it does not choose the charset of a writer.
     */
    public void setOutputEncoding(java.lang.String outputEncoding);
}
