/*
 * Declares the ejb-ref element type. It has a get/set pair for each of its six child elements and
 * one for its id attribute, plus doc-type and output-encoding settings and marshal methods for a
 * file, a stream or a writer. Each child is its own element type, such as EjbRefName or Home.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * An ejb-ref element: a reference to the home of an enterprise bean.
 */
public interface EjbRef extends Serializable {

    String ZEUS_XML_NAME = "ejb-ref";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * ZEUS_XML_NAME is the tag name, ZEUS_ATTRIBUTES lists the attribute names and ZEUS_ELEMENTS
     * lists the child element names, in the same order as the accessors below.
     */
    String[] ZEUS_ELEMENTS = {"description", "ejb-ref-name", "ejb-ref-type", "home", "remote", "ejb-link"};

    Description getDescription();
    void setDescription(Description description);
    EjbRefName getEjbRefName();
    void setEjbRefName(EjbRefName ejbRefName);
    EjbRefType getEjbRefType();
    void setEjbRefType(EjbRefType ejbRefType);
    Home getHome();
    void setHome(Home home);
    Remote getRemote();
    void setRemote(Remote remote);
    EjbLink getEjbLink();
    void setEjbLink(EjbLink ejbLink);
    String getId();
    void setId(String id);
    /**
     * Takes the root element name and the public and system identifiers of a DOCTYPE.
     */
    void setDocType(String rootElementName, String publicId, String systemId);
    void setOutputEncoding(String outputEncoding);
    void marshal(File file) throws java.io.IOException;
    void marshal(OutputStream stream) throws java.io.IOException;
    void marshal(Writer writer) throws java.io.IOException;
}
