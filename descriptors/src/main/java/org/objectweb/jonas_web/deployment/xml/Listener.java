package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Contract for a listener element: one listener-class child, an optional id attribute and XML
 * output.
 */
public interface Listener
    extends Serializable
{

    public final static String ZEUS_XML_NAME = "listener";

    public final static String[] ZEUS_ATTRIBUTES = { "id" };

    /**
     * Child element names mapped by this type; listener-class is held as a ListenerClass object,
     * not as a string.
     */
    public final static String[] ZEUS_ELEMENTS = { "listener-class" };

    /**
     * Retrieve the member called "listenerClass"
     * 
     * @return The value assigned to "listenerClass"
     * @see #setListenerClass
     */
    public ListenerClass getListenerClass();

    /**
     * Assign value to the member called "listenerClass"
     * 
     * @param listenerClass
     *            The new value to assign to "listenerClass"
     * @see #getListenerClass
     */
    public void setListenerClass(ListenerClass listenerClass);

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
     * A null or empty name means no DOCTYPE line is written when marshalling.
     */
    public void setDocType(String name, String publicId, String systemId);

    public void setOutputEncoding(String encoding);

}
