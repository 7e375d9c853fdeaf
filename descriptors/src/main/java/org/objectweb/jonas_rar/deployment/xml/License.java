package org.objectweb.jonas_rar.deployment.xml;

/**
 * Data model of the license element: an optional description, an optional license-required child,
 * and an id attribute.
 */
public interface License
     extends java.io.Serializable
{

   /**
     * Field ZEUS_XML_NAME
     */
    public final static java.lang.String ZEUS_XML_NAME = "license";

   /**
     * Field ZEUS_ATTRIBUTES
     */
    public final static java.lang.String[] ZEUS_ATTRIBUTES = { "id" };

   /**
     * Field ZEUS_ELEMENTS
     */
    public final static java.lang.String[] ZEUS_ELEMENTS = { "description", "license-required" };

    // Element methods

    public Description getDescription();

    public void setDescription(Description description);

    public LicenseRequired getLicenseRequired();

    public void setLicenseRequired(LicenseRequired licenseRequired);

    // Attribute methods

    public java.lang.String getId();

    public void setId(java.lang.String id);

    // Marshalling Method Declaration

   /**
     * Writes this object as XML to a File.
     * @param file the File to write this object as XML to
     */
    public void marshal(java.io.File file)
        throws java.io.IOException;

    // Marshalling Method Declaration

   /**
     * Writes this object as XML to an OutputStream.
     * @param out the OutputStream to write this object as XML to
     */
    public void marshal(java.io.OutputStream out)
        throws java.io.IOException;

    // Marshalling Method Declaration

   /**
     * Writes this object as XML to a Writer.
     * @param out the Writer to write this object as XML to
     */
    public void marshal(java.io.Writer out)
        throws java.io.IOException;

   /**
     * DOCTYPE declaration interface
     */
    public void setDocType(java.lang.String rootTag, java.lang.String publicId, java.lang.String systemId);

   /**
     * Encoding declaration interface
     */
    public void setOutputEncoding(java.lang.String encStr);

}
