package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;

/**
 * Element jonas-message-driven. ZEUS_ELEMENTS lists the names of its child elements, and the
 * comments name the types that hold them.
 */
public interface JonasMessageDriven extends Serializable  {

    public static final String ZEUS_XML_NAME = "jonas-message-driven";

    /**
     * Empty: this element carries no attributes.
     */
    public static final String[] ZEUS_ATTRIBUTES = {
        
    };

    public static final String[] ZEUS_ELEMENTS = {
        "ejb-name",           // org.objectweb.jonas_ejb.deployment.xml.EjbName
        "jonas-message-driven-destination",      // org.objectweb.jonas_ejb.deployment.xml.JonasMessageDrivenDestination
        "jonas-resource",     // org.objectweb.jonas_ejb.deployment.xml.JonasResource
        "jonas-resource-env", // org.objectweb.jonas_ejb.deployment.xml.JonasResourceEnv
        "jonas-ejb-ref"       // org.objectweb.jonas_ejb.deployment.xml.JonasEjbRef
    };

    public EjbName getEjbName();

    public void setEjbName(final EjbName ejbName);

    public JonasMessageDrivenDestination getJonasMessageDrivenDestination();

    public void setJonasMessageDrivenDestination(final JonasMessageDrivenDestination jonasMessageDrivenDestination);

    public List getJonasResourceList();

    public void setJonasResourceList(final List jonasResourceList);

    public void addJonasResource(final JonasResource jonasResource);

    public void removeJonasResource(final JonasResource jonasResource);

    public List getJonasResourceEnvList();

    public void setJonasResourceEnvList(final List jonasResourceEnvList);

    public void addJonasResourceEnv(final JonasResourceEnv jonasResourceEnv);

    public void removeJonasResourceEnv(final JonasResourceEnv jonasResourceEnv);

    public List getJonasEjbRefList();

    public void setJonasEjbRefList(final List jonasEjbRefList);

    public void addJonasEjbRef(final JonasEjbRef jonasEjbRef);

    public void removeJonasEjbRef(final JonasEjbRef jonasEjbRef);

    /** Marshal the JonasMessageDriven to the given file.
     *
     * @param file File the XML document is written to.
     * 
     * @exception java.io.IOException If writing to the file fails
     * 
     **/
    public void marshal(File file) throws IOException;

    /**
     * Marshal the JonasMessageDriven to the given output stream.
     */
    public void marshal(OutputStream out) throws IOException;

    /** Marshal the JonasMessageDriven to the given writer.
     *
     * @param writer Writer representing the context the XML document is
     * written to.
     * 
     * @exception java.io.IOException If writing to the writer fails
     * 
     **/
    public void marshal(Writer writer) throws IOException;

    /**
     * Takes the DOCTYPE name, public identifier and system identifier for marshalled output.
     */
    public void setDocType(String name, String publicId, String systemId);

    public void setOutputEncoding(String e);

}
