/*
 * Declares a serializable model of the role-name XML element: one string value and an id
 * attribute, with the same marshal, DOCTYPE and output-encoding methods as Module.
 */
package org.objectweb.jonas_ear.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface RoleName extends java.io.Serializable
{
    public static final String ZEUS_XML_NAME = "role-name";

    public static final String[] ZEUS_ATTRIBUTES = { "id" };






    /**
     * Empty because the element has no child elements; its content is the single string kept
     * through getValue and setValue.
     */
    public static final String[] ZEUS_ELEMENTS = {
       };


    public String getValue();

    public void setValue(String value);





    public String getId();

    public void setId(String value);





    public void marshal(File file)
        throws IOException;

    public void marshal(OutputStream stream)
        throws IOException;

    public void marshal(Writer writer)
        throws IOException;




    public void setDocType(String name, String publicId, String systemId);




    public void setOutputEncoding(String name);
}
