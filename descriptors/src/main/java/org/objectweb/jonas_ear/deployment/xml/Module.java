/*
 * Declares a serializable model of the XML element named module: an id attribute, at most one each
 * of the child elements connector, ejb, java, web and alt-dd, and methods that write the element
 * out as a whole XML document with a chosen DOCTYPE and output encoding.
 */
package org.objectweb.jonas_ear.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface Module extends java.io.Serializable
{
    public static final String ZEUS_XML_NAME = "module";

    public static final String[] ZEUS_ATTRIBUTES = { "id" };







    /**
     * Same order in which ModuleImpl writes the children, whatever order they had in parsed input.
     */
    public static final String[] ZEUS_ELEMENTS = {
        "connector", "ejb", "java", "web", "alt-dd" };







    public Connector getConnector();

    public void setConnector(Connector value);





    public Ejb getEjb();

    public void setEjb(Ejb value);





    public Java getJava();

    public void setJava(Java value);





    public Web getWeb();

    public void setWeb(Web value);





    public AltDd getAltDd();

    public void setAltDd(AltDd value);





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
