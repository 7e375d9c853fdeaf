package org.objectweb.jonas_ejb.deployment.xml;

/**
 * Interface Shared.
 */
public interface Shared extends java.io.Serializable
{


      //----------------------/
     //- Interface Variables -/
    //----------------------/

    /**
     * some string constants representing zeus assigned names
     */

    public static final String ZEUS_XML_NAME  = "shared";

    /**
     * Empty because a shared element carries no attributes, so marshalling writes only namespace
     * declarations on the tag.
     */
    public static final String[] ZEUS_ATTRIBUTES = {
        };

    /**
     * Empty because the element has no child elements. Its content is the single text value.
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
     * Sets the DOCTYPE declaration written ahead of the element when marshalling. A null or empty
     * name leaves none.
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
