package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Bound XML element resource-env-ref-name: a text value plus an optional id attribute, with no
 * child elements.
 */
public interface ResourceEnvRefName extends Serializable
{

    /**
     * Field ZEUS_XML_NAME.
     */
    String ZEUS_XML_NAME = "resource-env-ref-name";

    /**
     * Field ZEUS_ATTRIBUTES.
     */
    String[] ZEUS_ATTRIBUTES = { "id" };

    /**
     * Field ZEUS_ELEMENTS.
     */
    String[] ZEUS_ELEMENTS = {};

    /**
     * Method getValue.
     *
     * @return String
     */
    public String getValue();

    /**
     * Method setValue.
     *
     * @param newValue
     */
    public void setValue(String newValue);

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
