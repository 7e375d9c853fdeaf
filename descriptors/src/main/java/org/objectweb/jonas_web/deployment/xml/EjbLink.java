/*
 * Declares the ejb-link element model: its XML name and lone id attribute with no child elements,
 * getters and setters for the text value and the id, and marshalling to a file, stream or writer
 * with a chosen DOCTYPE and encoding.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface EjbLink extends Serializable {
  
  String ZEUS_XML_NAME = "ejb-link";
  
  String[] ZEUS_ATTRIBUTES = { "id" };
  
  String[] ZEUS_ELEMENTS = { };
  
  String getValue();
  
  void setValue(String value);
  
  String getId();
  
  void setId(String value);
  
  void marshal(File file) throws IOException;
  
  void marshal(OutputStream out) throws IOException;
  
  void marshal(Writer out) throws IOException;
  
  void setDocType(String name, String publicId, String systemId);
  
  void setOutputEncoding(String outputEncoding);
  
}
