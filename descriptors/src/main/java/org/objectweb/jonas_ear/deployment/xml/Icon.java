package org.objectweb.jonas_ear.deployment.xml;

/**
 *         Class Descriptor for icon
 */
public interface Icon extends java.io.Serializable {

    /**
     * The local element name this type maps to; IconImpl matches this same name in startElement.
     */
    static final java.lang.String ZEUS_XML_NAME = "icon";

    /**
     * Array of allowed attributes
     */
    static final java.lang.String[] ZEUS_ATTRIBUTES = { "id" };

    /**
     * Array of allowed elements
     */
    static final java.lang.String[] ZEUS_ELEMENTS = { "small-icon", "large-icon" };

    /**
     * Returns the value of field 'smallIcon'.
     *
     * @return the value of field 'SmallIcon'.
     */
    public org.objectweb.jonas_ear.deployment.xml.SmallIcon getSmallIcon();

    /**
     * Sets the value of field 'smallIcon'.
     *
     * @param smallIcon the value of field 'smallIcon'.
     */
    public void setSmallIcon(final org.objectweb.jonas_ear.deployment.xml.SmallIcon smallIcon);

    /**
     * Returns the value of field 'largeIcon'.
     *
     * @return the value of field 'LargeIcon'.
     */
    public org.objectweb.jonas_ear.deployment.xml.LargeIcon getLargeIcon();

    /**
     * Sets the value of field 'largeIcon'.
     *
     * @param largeIcon the value of field 'largeIcon'.
     */
    public void setLargeIcon(final org.objectweb.jonas_ear.deployment.xml.LargeIcon largeIcon);

    /**
     * Returns the value of field 'id'.
     *
     * @return the value of field 'Id'.
     */
    public java.lang.String getId();

    /**
     * Sets the value of field 'id'.
     *
     * @param id the value of field 'id'.
     */
    public void setId(final java.lang.String id);

    /**
     * Marshals this object to a File.
     *
     * @param file a java.io.File to marshal this object to
     */
    public void marshal(final java.io.File file) throws java.io.IOException;

    /**
     * Marshals this object to an OutputStream.
     *
     * @param out a java.io.OutputStream to marshal this object to
     */
    public void marshal(final java.io.OutputStream out) throws java.io.IOException;

    /**
     * Marshals this object to a Writer.
     *
     * @param out a java.io.Writer to marshal this object to
     */
    public void marshal(final java.io.Writer out) throws java.io.IOException;

    /**
     * Sets the DOCTYPE declaration used when marshalling this element
     *
     * @param _name the root element name
     * @param _publicId the public identifier of the DTD
     * @param _systemId the system identifier of the DTD
     */
    public void setDocType(String _name, String _publicId, String _systemId);

    /**
     * Sets the document encoding
     *
     * @param encoding - The document encoding
     */
    public void setOutputEncoding(String encoding);
}
