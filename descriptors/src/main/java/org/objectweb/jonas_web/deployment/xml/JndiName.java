/*
 * Declares a jndi-name element that holds one text value, with doctype and encoding setters and
 * marshal targets of file, byte stream and character writer.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.OutputStream;
import java.io.Writer;

public interface JndiName extends java.io.Serializable
{
    /**
     * The element name matches the tag JndiNameImpl writes, and the empty arrays agree with it
     * writing no attributes or child elements.
     */
    public static final String ZEUS_XML_NAME = "jndi-name";
    public static final String[] ZEUS_ATTRIBUTES = new String[0];
    public static final String[] ZEUS_ELEMENTS = new String[0];

    public String getValue();
    public void setValue(String value);
    public void marshal(File file) throws java.io.IOException;
    public void marshal(OutputStream out) throws java.io.IOException;
    public void marshal(Writer out) throws java.io.IOException;
    public void setDocType(String name, String publicId, String systemId);
    public void setOutputEncoding(String encoding);
}
