/*
 * Contract for a cascade-delete descriptor element that can be written as a standalone XML
 * document with a chosen DOCTYPE and output encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.Serializable;

public interface CascadeDelete 
extends Serializable
{
    public static final String ZEUS_XML_NAME = "cascade-delete";

    /**
     * Lists the element's only attribute; the empty ZEUS_ELEMENTS means it has no child elements.
     */
    public static final String[] ZEUS_ATTRIBUTES = { "id" };

    public static final String[] ZEUS_ELEMENTS = { };

    public String getId();
    
    public void setId(String id);

    public void marshal(File xmlFile)
    throws java.io.IOException;

    public void marshal(java.io.OutputStream out)
    throws java.io.IOException;

    public void marshal(java.io.Writer out)
    throws java.io.IOException;
    
    public void setDocType(String name, String publicId, String systemId);
        
    public void setOutputEncoding(String encoding);
}
