package org.objectweb.jonas_ejb.deployment.xml;

/**
 * Interface SessionType.
 */
public interface SessionType extends java.io.Serializable
{


      //----------------------/
     //- Interface Variables -/
    //----------------------/

    /**
     * some string constants representing zeus assigned names
     */

    public static final String ZEUS_XML_NAME  = "session-type";

    /**
     * The only attribute a session-type element carries is id. SessionTypeImpl reads it during
     * unmarshalling and writes it back when marshalling.
     */
    public static final String[] ZEUS_ATTRIBUTES = {
        "id"};

    /**
     * Empty because the element holds only a text value and no child elements.
     */
    public static final String[] ZEUS_ELEMENTS = {
        };

    //---------------------/
    //- Interface Methods -/
    //---------------------/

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
     * Marshals this object to the given File.
     * 
     * @param file the File used to marshal
     */
    public void marshal(java.io.File file)
        throws java.io.IOException;

    /**
     * Marshals this object to the given OutpuStream.
     * 
     * @param outputStream the OutputStream used to marshal
     */
    public void marshal(java.io.OutputStream outputStream)
        throws java.io.IOException;

    /**
     * Marshals this object to the given Writer.
     */
    public void marshal(java.io.Writer writer)
        throws java.io.IOException;

    /**
     * Sets the DOCTYPE declaration that marshal writes before the element. A null or empty name
     * leaves no declaration.
     */
    public void setDocType(java.lang.String name, java.lang.String publicId, java.lang.String systemId)
        ;

    /**
     * Sets the output encoding of the string to be written to.
     * @param encoding the String which defines the output
     * encoding of the document.
     */
    public void setOutputEncoding(java.lang.String encoding)
        ;

}
