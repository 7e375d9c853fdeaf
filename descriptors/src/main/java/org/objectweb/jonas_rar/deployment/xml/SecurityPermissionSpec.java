package org.objectweb.jonas_rar.deployment.xml;

/**
 * Contract for the security-permission-spec element: a text value plus optional id, with
 * marshalling to file, stream or writer.
 */
public interface SecurityPermissionSpec  extends java.io.Serializable
{


    //----------------/
    //- Constants -/
    //----------------/

    public static final String ZEUS_XML_NAME = "security-permission-spec";
    /**
     * The element accepts only the id attribute and has no child elements, so its content is
     * carried by getValue.
     */
    public static final String[] ZEUS_ATTRIBUTES = { "id"};
    public static final String[] ZEUS_ELEMENTS = { };


    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method getValue
     *
     *
     * @return the value of field 'value'.
     *
     */
    public String getValue();

    /**
     * Method setValue
     *
     *
     * @param value
     *
     */
    public void setValue(String value);

    /**
     * Method getId
     *
     *
     * @return the value of field 'id'.
     *
     */
    public String getId();

    /**
     * Method setId
     *
     *
     * @param id
     *
     */
    public void setId(String id);

    /**
     * Stores a DOCTYPE to be written before the element when marshalling.
     */
    public void setDocType(String name, String publicId, String systemId);

    /**
     * Sets the character encoding for Xml marshaling.
     *
     * @param encoding The encoding of the output
     */
    public void setOutputEncoding(String encoding);

    /**
     * Marshals this SecurityPermissionSpec to the given output file.
     *
     * @param file The file to which the XML should be written
     */
    public void marshal(java.io.File file)
    throws java.io.IOException;

    /**
     * Marshals this SecurityPermissionSpec to the given Writer
     *
     * @param writer The Writer to write the XML to.
     */
    public void marshal(java.io.Writer writer)
    throws java.io.IOException;

    /**
     * Marshals this SecurityPermissionSpec to the given OutputStream
     *
     * @param stream The OutputStream to write the XML to.
     */
    public void marshal(java.io.OutputStream stream)
    throws java.io.IOException;

}
