/*
 * Declares the data model for one ejb-ref entry: an optional description, name, type, link and id,
 * with home and remote in place of the local-home and local of EjbLocalRef, plus the same
 * marshalling and doctype methods.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.Serializable;

public interface EjbRef extends Serializable	{
    public static final String ZEUS_XML_NAME = "ejb-ref";
    public static final String[] ZEUS_ATTRIBUTES = new String[] { "id"};
    /**
     * Lists the child element names in document order, matching the getter and setter pairs below;
     * id is the only attribute named.
     */
    public static final String[] ZEUS_ELEMENTS = new String[] { "description", "ejb-ref-name", "ejb-ref-type", "home", "remote", "ejb-link"};

    public Description getDescription();

    public void setDescription(Description description);

    public EjbRefName getEjbRefName();

    public void setEjbRefName(EjbRefName ejbRefName);

    public EjbRefType getEjbRefType();

    public void setEjbRefType(EjbRefType ejbRefType);

    public Home getHome();

    public void setHome(Home home);

    public Remote getRemote();

    public void setRemote(Remote remote);

    public EjbLink getEjbLink();

    public void setEjbLink(EjbLink ejbLink);

    public String getId();

    public void setId(String id);

    /**
     * These marshal overloads and the doctype and encoding setters match those declared by
     * EjbLocalRef.
     */
    public void marshal(java.io.File file) throws java.io.IOException;
    public void marshal(java.io.OutputStream out) throws java.io.IOException;
    public void marshal(java.io.Writer out) throws java.io.IOException;
    public void setDocType(String name, String publicId, String systemId);
    public void setOutputEncoding(String outputEncoding);

}
