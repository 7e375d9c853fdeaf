/*
 * Declares the object form of a jonas-ejb-ref element: read and write access to its ejb-ref-name
 * and jndi-name children, plus methods that write the element as XML to a file, byte stream or
 * character writer, with a chosen DOCTYPE and encoding.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface JonasEjbRef
         extends Serializable
{
    String ZEUS_XML_NAME = "jonas-ejb-ref";
    String[] ZEUS_ATTRIBUTES = new String[]{};
    /**
     * Child element names, listed in the same order JonasEjbRefImpl writes them; ZEUS_ATTRIBUTES
     * is empty.
     */
    String[] ZEUS_ELEMENTS = new String[]{"ejb-ref-name",
                                             "jndi-name"};
    EjbRefName getEjbRefName();
    void setEjbRefName(EjbRefName ejbRefName);
    JndiName getJndiName();
    void setJndiName(JndiName jndiName);
    void marshal(File file)
         throws IOException;
    void marshal(OutputStream out)
         throws IOException;
    void marshal(Writer out)
         throws IOException;
    void setDocType(String rootElement,
                       String publicId,
                       String systemId);
    void setOutputEncoding(String encoding);
}
