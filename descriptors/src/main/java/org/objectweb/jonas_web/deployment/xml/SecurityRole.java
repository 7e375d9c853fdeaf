/*
 * Declares a security-role element that has an optional description, a role name and an id
 * attribute. It can be marshalled to a file, stream or writer with a chosen DOCTYPE and output
 * encoding.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface SecurityRole extends Serializable {

  String ZEUS_XML_NAME = "security-role";
  /**
   * Name the element's XML attribute and its child elements.
   */
  String[] ZEUS_ATTRIBUTES = {"id"};
  String[] ZEUS_ELEMENTS = {"description", "role-name"};

  Description getDescription();

  void setDescription(Description description);

  RoleName getRoleName();

  void setRoleName(RoleName roleName);

  String getId();

  void setId(String id);

  void marshal(File file) throws IOException;

  void marshal(OutputStream out) throws IOException;

  void marshal(Writer out) throws IOException;

  void setDocType(String rootElement, String publicId, String systemId);

  void setOutputEncoding(String outputEncoding);
}
