/*
 * Declares the contract for a display-name element that has text, an optional id attribute and no
 * child elements, with getters, setters, marshal methods for a file, stream or writer, and DOCTYPE
 * and output encoding settings.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface DisplayName
  extends Serializable
{
  /**
   * Tag name of the element; its only listed attribute is "id" and the element list is empty.
   */
  public static String ZEUS_XML_NAME = "display-name";
  public static String[] ZEUS_ATTRIBUTES = {
    "id" };
  public static String[] ZEUS_ELEMENTS = {
     };

  public String getValue();

  public void setValue(String value);

  public String getId();

  public void setId(String value);

  public void marshal(File file)
    throws IOException;

  public void marshal(OutputStream outStream)
    throws IOException;

  public void marshal(Writer out)
    throws IOException;

  public void setDocType(String name, String publicId, String systemId);

  public void setOutputEncoding(String outputEncoding);
}
