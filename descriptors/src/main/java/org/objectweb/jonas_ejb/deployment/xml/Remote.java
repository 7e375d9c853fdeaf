package org.objectweb.jonas_ejb.deployment.xml;

/**
 * Element remote carries only an id attribute and text content. ZEUS_ELEMENTS is empty because the
 * element has no child elements; its value is the text between the tags.
 */
public interface Remote
    extends java.io.Serializable
{


      //----------------/
     //- Constants ----/
    //----------------/

    /**
     * The XML element name for this object
     */
    public static final String ZEUS_XML_NAME = "remote";

    /**
     * The XML attribute names for this object
     */
    public static final String[] ZEUS_ATTRIBUTES = { "id" };

    /**
     * The XML element names for this object
     */
    public static final String[] ZEUS_ELEMENTS = {  };


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'value'.
     *
     * @return the value of field 'value'.
     */
    public java.lang.String getValue();

    /**
     * Sets the value of field 'value'.
     *
     * @param value the value of field 'value'.
     */
    public void setValue(java.lang.String value);

    /**
     * Returns the value of field 'id'.
     *
     * @return the value of field 'id'.
     */
    public java.lang.String getId();

    /**
     * Sets the value of field 'id'.
     *
     * @param id the value of field 'id'.
     */
    public void setId(java.lang.String id);

    /**
     * Method marshal
     *
     *
     *
     * @param out
     */
    public void marshal(java.io.File out)
        throws java.io.IOException;

    /**
     * Method marshal
     *
     *
     *
     * @param out
     */
    public void marshal(java.io.OutputStream out)
        throws java.io.IOException;

    /**
     * Method marshal
     *
     *
     *
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws java.io.IOException;

    /**
     * Method setDocType
     *
     *
     *
     * @param docName
     * @param publicId
     * @param systemId
     */
    public void setDocType(java.lang.String docName, java.lang.String publicId, java.lang.String systemId);

    /**
     * Method setOutputEncoding
     *
     *
     *
     * @param encoding
     */
    public void setOutputEncoding(java.lang.String encoding);

}
