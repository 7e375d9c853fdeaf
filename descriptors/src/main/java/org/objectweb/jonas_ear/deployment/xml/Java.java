/*
 * Defines a serializable XML element named "java" with a text value and an optional id attribute.
 * The element can write itself as a whole XML document to a file, a byte stream or a character
 * writer.
 */
package org.objectweb.jonas_ear.deployment.xml;

public interface Java extends java.io.Serializable {
  public static final String ZEUS_XML_NAME = "java";
  public static final String[] ZEUS_ATTRIBUTES = { "id" };
  /**
   * Empty because the element has no child elements, only text.
   */
  public static final String[] ZEUS_ELEMENTS = { };
  public java.lang.String getValue();
  public void setValue(java.lang.String jValue) ;
  public java.lang.String getId();
  public void setId(java.lang.String jId) ;
  public void marshal(java.io.File file) throws java.io.IOException ;
  public void marshal(java.io.OutputStream outputStream) throws java.io.IOException ;
  public void marshal(java.io.Writer writer) throws java.io.IOException ;
  public void setDocType(String rootXMLElement, String publicId, String systemId) ;
  public void setOutputEncoding(String outputEncoding) ;
}
