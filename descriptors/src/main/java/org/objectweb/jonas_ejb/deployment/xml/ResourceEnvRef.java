package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Bound XML element resource-env-ref with an optional id attribute and up to three child elements:
 * description, resource-env-ref-name and resource-env-ref-type. The ZEUS_ELEMENTS order is the
 * order in which the implementation writes children, so a parser expecting the element sequence
 * sees them in that order.
 */
public interface ResourceEnvRef extends Serializable
{

    /**
     * Field ZEUS_XML_NAME.
     */
    String ZEUS_XML_NAME = "resource-env-ref";

    /**
     * Field ZEUS_ATTRIBUTES.
     */
    String[] ZEUS_ATTRIBUTES = { "id" };

    /**
     * Field ZEUS_ELEMENTS.
     */
    String[] ZEUS_ELEMENTS = { "description", "resource-env-ref-name",
            "resource-env-ref-type" };

    /**
     * Method getDescription.
     *
     * @return Description
     */
    public Description getDescription();

    /**
     * Method setDescription.
     *
     * @param newDescription
     */
    public void setDescription(Description newDescription);

    /**
     * Method getResourceEnvRefName.
     *
     * @return ResourceEnvRefName
     */
    public ResourceEnvRefName getResourceEnvRefName();

    /**
     * Method setResourceEnvRefName.
     *
     * @param newResourceEnvRefName
     */
    public void setResourceEnvRefName(
            ResourceEnvRefName newResourceEnvRefName);

    /**
     * Method getResourceEnvRefType.
     *
     * @return ResourceEnvRefType
     */
    public ResourceEnvRefType getResourceEnvRefType();

    /**
     * Method setResourceEnvRefType.
     *
     * @param newResourceEnvRefType
     */
    public void setResourceEnvRefType(
            ResourceEnvRefType newResourceEnvRefType);

    /**
     * Method getId.
     *
     * @return String
     */
    public String getId();

    /**
     * Method setId.
     *
     * @param newId
     */
    public void setId(String newId);

    /**
     * Method marshal.
     *
     * @param file
     * @throws IOException
     */
    public void marshal(File file) throws IOException;

    /**
     * Method marshal.
     *
     * @param output
     * @throws IOException
     */
    public void marshal(OutputStream output) throws IOException;

    /**
     * Method marshal.
     *
     * @param writer
     * @throws IOException
     */
    public void marshal(Writer writer) throws IOException;

    /**
     * Set the DOCTYPE associated with this XML file.
     *
     * @param docTypeName
     * @param publicId
     * @param systemId
     */
    public void setDocType(String docTypeName, String publicId,
            String systemId);

    /**
     * Set the output encoding to use for this XML file
     *
     * @param encoding
     */
    public void setOutputEncoding(String encoding);
}
