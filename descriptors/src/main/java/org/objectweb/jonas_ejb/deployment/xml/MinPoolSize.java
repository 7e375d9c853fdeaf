/*
 * Declares the contract for a min-pool-size element that carries a single string value with no
 * attributes or child elements, as its empty name arrays show, plus marshal methods to write it as
 * XML.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface MinPoolSize extends Serializable {

  String ZEUS_XML_NAME = "min-pool-size";
  String[] ZEUS_ATTRIBUTES = {

  };
  String[] ZEUS_ELEMENTS = {

  };
  String getValue();
  void setValue(String value);

  void marshal(File file) throws java.io.IOException;
  void marshal(OutputStream ostream) throws java.io.IOException;
  void marshal(Writer writer) throws java.io.IOException;

  void setDocType(String rootName, String publicId, String systemId);
  void setOutputEncoding(String encoding);

} // MinPoolSize
