/*
 * Declares the data model for one ejb-local-ref entry: six optional child elements and an id
 * attribute, each with a getter and setter, plus methods that write the entry out as a whole XML
 * document. The ZEUS constants give the element's XML name, its attribute names and its child
 * element names.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.Serializable;

public interface EjbLocalRef extends Serializable {
  public static final String ZEUS_XML_NAME = "ejb-local-ref";
  public static final String[] ZEUS_ATTRIBUTES = new String[] {"id"};
  /**
   * EjbLocalRefImpl writes the children in this same order.
   */
  public static final String[] ZEUS_ELEMENTS = new String[] {"description","ejb-ref-name","ejb-ref-type","local-home","local","ejb-link"};

  public Description getDescription();
  public void setDescription(Description description);

  public EjbRefName getEjbRefName();
  public void setEjbRefName(EjbRefName ejbRefName);

  public EjbRefType getEjbRefType();
  public void setEjbRefType(EjbRefType ejbRefType);

  public LocalHome getLocalHome();
  public void setLocalHome(LocalHome localHome);

  public Local getLocal();
  public void setLocal(Local local);

  public EjbLink getEjbLink();
  public void setEjbLink(EjbLink ejbLink);

  public String getId();
  public void setId(String id);

  public void marshal(java.io.File file) throws java.io.IOException;
  public void marshal(java.io.OutputStream out) throws java.io.IOException;
  public void marshal(java.io.Writer out) throws java.io.IOException;
  public void setDocType(String name, String publicId, String systemId);
  public void setOutputEncoding(String outputEncoding);
}
