/*
 * Declares the contract for a role-name element with the same shape as RoleLink: text content, one
 * optional id attribute, and methods to write itself out as XML.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface RoleName extends Serializable 
{
    
    /* XML tag name */
    public static final String ZEUS_XML_NAME = "role-name";

    /* Array of attributes for this element */
    public static final String[] ZEUS_ATTRIBUTES = { "id" };

    /* Array of elements for this element */
    public static final String[] ZEUS_ELEMENTS = { };


    /* Methods */
    
    public String getValue();
    public void setValue(String value);

    /**
     * The id accessors match the single entry in ZEUS_ATTRIBUTES, while ZEUS_ELEMENTS lists no
     * child elements.
     */
    public String getId();
    public void setId(String id);


    public void marshal(File file) throws IOException;
    public void marshal(OutputStream out) throws IOException;
    public void marshal(Writer out) throws IOException;
    public void setDocType(String name, String publicId, String systemId);
    public void setOutputEncoding(String encoding);
}
