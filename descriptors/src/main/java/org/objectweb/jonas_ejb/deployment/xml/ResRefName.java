/*
 * Contract for a res-ref-name element carrying a single text value and an optional id attribute,
 * with no child elements. It can be written out as a full XML document to a file, byte stream or
 * writer, with a chosen DOCTYPE and encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;

public interface ResRefName extends java.io.Serializable {
   String ZEUS_XML_NAME = "res-ref-name";
   String[] ZEUS_ATTRIBUTES = {"id"};
   String[] ZEUS_ELEMENTS = new String[]{};
   
   public String getValue();
   public void setValue(String value);
   
   public String getId();
   public void setId(String value);

   public void marshal(File file)
      throws java.io.IOException;

   public void marshal(java.io.OutputStream out)
      throws java.io.IOException;

   public void marshal(java.io.Writer out)
      throws java.io.IOException;

   public void setDocType(String rootName, String publicId, String systemId);
   public void setOutputEncoding(String outputEncoding);

}
