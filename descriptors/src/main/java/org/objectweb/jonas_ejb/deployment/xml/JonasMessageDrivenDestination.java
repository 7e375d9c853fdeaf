package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Element jonas-message-driven-destination. Its only child element is jndi-name, and it has no
 * attributes.
 */
public interface JonasMessageDrivenDestination extends Serializable  {

    public static final String ZEUS_XML_NAME = "jonas-message-driven-destination";

    public static final String[] ZEUS_ATTRIBUTES = {
        
    };

    public static final String[] ZEUS_ELEMENTS = {
        "jndi-name"           // org.objectweb.jonas_ejb.deployment.xml.JndiName
    };

    public JndiName getJndiName();

    public void setJndiName(final JndiName jndiName);

    /** Marshal the JonasMessageDrivenDestination to the given file.
     *
     * @param file File the XML document is written to.
     * 
     * @exception java.io.IOException If writing to the file fails
     * 
     **/
    public void marshal(File file) throws IOException;

    /**
     * Marshal the JonasMessageDrivenDestination to the given output stream.
     */
    public void marshal(OutputStream out) throws IOException;

    /** Marshal the JonasMessageDrivenDestination to the given writer.
     *
     * @param writer Writer representing the context the XML document is
     * written to.
     * 
     * @exception java.io.IOException If writing to the writer fails
     * 
     **/
    public void marshal(Writer writer) throws IOException;

    public void setDocType(String name, String publicId, String systemId);

    public void setOutputEncoding(String e);

}
