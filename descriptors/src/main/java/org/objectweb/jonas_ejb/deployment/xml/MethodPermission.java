/*
 * Declares the contract for a method-permission element and its XML round trip. The element holds
 * an optional description, a list of role names, an optional unchecked marker, a list of methods
 * and an optional id attribute. Implementations also write themselves as XML to a file, stream or
 * writer, with a chosen DOCTYPE and encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;

public interface MethodPermission extends Serializable {

  String ZEUS_XML_NAME = "method-permission";
  String[] ZEUS_ATTRIBUTES = {
     "id"
  };
  /**
   * Child element names listed in the order in which implementations such as MethodPermissionImpl
   * write them.
   */
  String[] ZEUS_ELEMENTS = {
     "description",
      "role-name",
     "unchecked",
     "method"
  };
  Description getDescription();
  void setDescription(Description description);

  List getRoleNameList();
  void setRoleNameList(List roleNameList);
  void addRoleName(RoleName roleName);
  void removeRoleName(RoleName roleName);

  Unchecked getUnchecked();
  void setUnchecked(Unchecked unchecked);

  List getMethodList();
  void setMethodList(List methodList);
  void addMethod(Method method);
  void removeMethod(Method method);

  String getId();
  void setId(String id);

  void marshal(File file) throws java.io.IOException;
  void marshal(OutputStream ostream) throws java.io.IOException;
  void marshal(Writer writer) throws java.io.IOException;

  void setDocType(String rootName, String publicId, String systemId);
  void setOutputEncoding(String encoding);

} // MethodPermission
