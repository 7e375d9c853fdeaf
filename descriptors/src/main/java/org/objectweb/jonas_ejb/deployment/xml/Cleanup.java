/*
 * Contract for a cleanup descriptor element holding a single text value, which can be written as a
 * standalone XML document with a chosen DOCTYPE and output encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.Serializable;

public interface Cleanup 
extends Serializable
{
    public static final String ZEUS_XML_NAME = "cleanup";

    /**
     * Both arrays are empty: the element has no attributes and no child elements.
     */
    public static final String[] ZEUS_ATTRIBUTES = { };

    public static final String[] ZEUS_ELEMENTS = { };

    public String getValue();
    
    public void setValue(String value);

    public void marshal(File xmlFile)
    throws java.io.IOException;

    public void marshal(java.io.OutputStream out)
    throws java.io.IOException;

    public void marshal(java.io.Writer out)
    throws java.io.IOException;
    
    public void setDocType(String name, String publicId, String systemId);
        
    public void setOutputEncoding(String encoding);
}
