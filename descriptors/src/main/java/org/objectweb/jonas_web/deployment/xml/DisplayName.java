package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * This class is used to represent the following XML structure:
 *
 *          <!ELEMENT display-name (#PCDATA)>
 *           	<!ATTLIST display-name
 *           	id ID #IMPLIED>
 *         
 *
 */

public interface DisplayName
    extends Serializable
{
    /**
     * The XML name for this structure.
     */
    public final static String ZEUS_XML_NAME = "display-name";
    /**
     * Attribute names the element accepts, matching the ATTLIST above: only id.
     */
    public final static String [] ZEUS_ATTRIBUTES = new String [] { "id", };
    /**
     * Empty because the element holds character data only and has no child elements.
     */
    public final static String [] ZEUS_ELEMENTS = new String [] { };

    public String getValue();
    public void setValue(String value);
    public String getId();
    public void setId(String value);
    public void marshal(File file) throws IOException;
    public void marshal(OutputStream out) throws IOException;
    public void marshal(Writer out) throws IOException;
    /**
     * Sets the DOCTYPE line that marshal writes. A null or empty root name removes it.
     */
    public void setDocType(String rootName,
                           String publicId,
                           String systemId);

    public void setOutputEncoding(String encoding);
}
