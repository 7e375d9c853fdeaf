package org.objectweb.jonas_ear.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/** This interface defines the XML binding for the "/web/web-uri" element.
 */
public interface WebUri extends Serializable {
    /**
     * Xml name of this object type.
     */
    public static final String ZEUS_XML_NAME = "web-uri";

    /**
     * The attributes of this element.
     */
    public static final String[] ZEUS_ATTRIBUTES = { "id" };

    /**
     * The child elements of this element.
     */
    public static final String[] ZEUS_ELEMENTS = new String[] { };


    /* Accessor and mutator for webUri */

    /**
     * Gets the "value" value.
     */
    public String getValue();

    /**
     * Sets the "value" value.
     */
    public void setValue(java.lang.String value);


    /* Accessor and mutator for id */

    /**
     * Gets the "id" value.
     */
    public String getId();

    /**
     * Sets the "id" value.
     */
    public void setId(String id);

    /**
     * Writes a XML representation of this Java bound class to the specified File.
     */
    public void marshal(File file) throws IOException;

    /**
     * Writes a XML representation of this Java bound class to the
     * specified OutputStream.
     */
    public void marshal(OutputStream out) throws IOException;

    /**
     * Writes a XML representation of this Java bound class to the
     * specified Writer.
     */
    public void marshal(Writer writer) throws IOException;

    /**
     * Sets the doc type.
     */
    public void setDocType(String rootElement, String publicId, String systemId);

    /**
     * Sets the output encoding.
     */
    public void setOutputEncoding(String encoding);
}
