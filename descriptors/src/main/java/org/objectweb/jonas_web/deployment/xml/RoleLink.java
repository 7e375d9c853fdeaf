/*
 * Describes a role-link descriptor element that holds a string value and an optional id attribute,
 * with marshal methods that write it out as XML.
 */
package org.objectweb.jonas_web.deployment.xml;

/**
 * Interface RoleLink
 *
 */
public interface RoleLink extends java.io.Serializable
{
  static final String ZEUS_XML_NAME = "role-link";
  static final String[] ZEUS_ATTRIBUTES =
  {
    "id"
  };
  /**
   * Empty because role-link declares no child elements; getValue and setValue carry its content
   * instead.
   */
  static final String[] ZEUS_ELEMENTS =
  {
  };

  public java.lang.String getValue();
  public void setValue(java.lang.String _value);

  public java.lang.String getId();
  public void setId(java.lang.String _id);

  public void marshal(java.io.File _file) throws java.io.IOException;
  public void marshal(java.io.OutputStream _out) throws java.io.IOException;
  public void marshal(java.io.Writer _out) throws java.io.IOException;

  public void setDocType(String name, String publicId, String systemId);
  public void setOutputEncoding(String encoding);
}
