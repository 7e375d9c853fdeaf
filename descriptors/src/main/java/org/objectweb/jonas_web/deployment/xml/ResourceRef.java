/*
 * Describes a resource-ref descriptor element as a bean with five child elements and an optional
 * id attribute. Its marshal methods write it out as an XML document, and setDocType and
 * setOutputEncoding shape the output of later marshal calls.
 */
package org.objectweb.jonas_web.deployment.xml;

/**
 * Interface ResourceRef
 *
 */
public interface ResourceRef extends java.io.Serializable
{
  static final String ZEUS_XML_NAME = "resource-ref";
  static final String[] ZEUS_ATTRIBUTES = {"id"};
  /**
   * Child element names, in the same order that ResourceRefImpl writes the children.
   */
  static final String[] ZEUS_ELEMENTS =
  {
    "description",
    "res-ref-name",
    "res-type",
    "res-auth",
    "res-sharing-scope"
  };

  public Description getDescription();
  public void setDescription(Description _description);

  public ResRefName getResRefName();
  public void setResRefName(ResRefName _resRefName);

  public ResType getResType();
  public void setResType(ResType _resType);

  public ResAuth getResAuth();
  public void setResAuth(ResAuth _resAuth);

  public ResSharingScope getResSharingScope();
  public void setResSharingScope(ResSharingScope _resSharingScope);

  public java.lang.String getId();
  public void setId(java.lang.String _id);

  public void marshal(java.io.File _file) throws java.io.IOException;
  public void marshal(java.io.OutputStream _out) throws java.io.IOException;
  public void marshal(java.io.Writer _out) throws java.io.IOException;

  /**
   * In ResourceRefImpl, a null or empty name leaves the DOCTYPE line out of marshal output, and a
   * null encoding gives UTF-8.
   */
  public void setDocType(String name, String publicId, String systemId);
  public void setOutputEncoding(String encoding);
}
