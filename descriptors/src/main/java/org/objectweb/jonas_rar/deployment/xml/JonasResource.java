/*
 * Declares a jonas-resource element made of a Jndiname, a Rarlink, PoolParams and a list of
 * JonasConfigProperty entries, along with marshal overloads and the DOCTYPE and encoding used for
 * output.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public interface JonasResource
extends Serializable {

  public static final String ZEUS_XML_NAME = "jonas-resource";
  public static final String ZEUS_ATTRIBUTES[] = {  };
  /**
   * Child element names, in the same order as the accessors below; only jonas-config-property
   * appears as a list, with add and remove methods.
   */
  public static final String ZEUS_ELEMENTS[] = {"jndiname", "rarlink", "pool-params", "jonas-config-property"};

  public Jndiname getJndiname();

  public void setJndiname(Jndiname jndiname);

  public Rarlink getRarlink();

  public void setRarlink(Rarlink rarlink);

  public PoolParams getPoolParams();

  public void setPoolParams(PoolParams poolParams);

  public List getJonasConfigPropertyList();

  public void setJonasConfigPropertyList(List jonasConfigPropertyList);

  public void addJonasConfigProperty(JonasConfigProperty vJonasConfigProperty);

  public void removeJonasConfigProperty(JonasConfigProperty vJonasConfigProperty);

  public void marshal(java.io.File file)
      throws IOException;

  public void marshal(java.io.OutputStream stream)
      throws IOException;

  public void marshal(java.io.Writer writer)
      throws IOException;

  public void setDocType(java.lang.String name, java.lang.String publicId, java.lang.String systemId);

  public void setOutputEncoding(java.lang.String encoding);
}
