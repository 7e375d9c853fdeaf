package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Contract for a large-icon element: text content, an optional id attribute and XML output.
 */
public interface LargeIcon
    extends Serializable
{

    public final static String ZEUS_XML_NAME = "large-icon";

    /**
     * The attribute and element names this type maps; it has no child elements.
     */
    public final static String[] ZEUS_ATTRIBUTES = { "id" };

    public final static String[] ZEUS_ELEMENTS = {};

    /**
     * Retrieve the member called "value"
     * 
     * @return The value assigned to "value"
     * @see #setValue
     */
    public String getValue();

    /**
     * Assign value to the member called "value"
     * 
     * @param value
     *            The new value to assign to "value"
     * @see #getValue
     */
    public void setValue(String value);

    /**
     * Retrieve the member called "id"
     * 
     * @return The id assigned to "id"
     * @see #setId
     */
    public String getId();

    /**
     * Assign value to the member called "id"
     * 
     * @param id
     *            The new id to assign to "id"
     * @see #getId
     */
    public void setId(String id);

    public void marshal(File file)
        throws IOException;

    public void marshal(OutputStream out)
        throws IOException;

    public void marshal(Writer out)
        throws IOException;

    /**
     * A null or empty name means no DOCTYPE line is written.
     */
    public void setDocType(String name, String publicId, String systemId);

    public void setOutputEncoding(String encoding);

}
