package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * <p>Interface for the filter-name element.</p>
 */
public interface FilterName extends Serializable {

    /** The XML name for this Element. */
    public static final String ZEUS_XML_NAME = "filter-name";

    /** The attributes of this Element. */
public static final String[] ZEUS_ATTRIBUTES = new String[]{ "id" };

/** The elements of this Element. */
public static final String[] ZEUS_ELEMENTS = new String[]{  };

    /**
     * Returns the value.
     * @return String
     */
    public String getValue();

    /**
     * Sets the value of value.
     * @param value The value to assign to value.
     */
    public void setValue(
        String value);

    /**
     * Returns the id.
     * @return String
     */
    public String getId();

    /**
     * Sets the value of id.
     * @param id The value to assign to id.
     */
    public void setId(
        String id);

    /**
     * Marshals the object tree to the specified file.
     * @param file The File to write to.
     */
    public void marshal(File file)
        throws IOException;

    /**
     * Marshals the object tree to the specified stream.
     * @param output The Stream to write to.
     */
    public void marshal(OutputStream output)
        throws IOException;

    /**
     * Marshals the object tree to the specified writer.
     * @param output All output goes here.
     */
    public void marshal(Writer output)
        throws IOException;

    /**
     * Sets the DOCTYPE declaration to use when the file is marshalled.
     * @param name The DTD name.
     * @param publicId The public ID.
     * @param systemId The system ID.
     */
    public void setDocType(String name, String publicId, String systemId);

    /**
     * Sets the encoding to use in the marshalled document.
     * @param outputEncoding The encoding.
     */
    public void setOutputEncoding(String outputEncoding);

}
