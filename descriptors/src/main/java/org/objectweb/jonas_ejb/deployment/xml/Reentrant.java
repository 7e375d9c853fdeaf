package org.objectweb.jonas_ejb.deployment.xml;

/**
 * The reentrant element, which has text content and an optional id attribute. The ZEUS constants
 * list its element name, attribute names and child element names. The child list is empty.
 */
public interface Reentrant extends java.io.Serializable {

  /** XML element name of this class */
  public static final java.lang.String ZEUS_XML_NAME = "reentrant";

  /** Attributes of this class */
  public static final java.lang.String[] ZEUS_ATTRIBUTES = new java.lang.String[] {
    "id" };

  /** Child elements of this class */
  public static final java.lang.String[] ZEUS_ELEMENTS = new java.lang.String[] {
    };

  /**
   * Text content of the element. After unmarshalling it is never null.
   */
  public java.lang.String getValue();
  public void setValue(java.lang.String value);
  public java.lang.String getId();
  public void setId(java.lang.String id);
  public void marshal(java.io.File output) throws java.io.IOException;
  public void marshal(java.io.OutputStream output) throws java.io.IOException;
  public void marshal(java.io.Writer output) throws java.io.IOException;

  /**
   * Sets the DOCTYPE declaration for this object's XML representation.
   *
   * @param name            Root element name
   * @param publicId         Public ID of DTD
   * @param systemId         URL to system ID of DTD
   */
  public void setDocType(String name, String publicId, String systemId);
  /**
   * Sets the output encoding for this object's XML representation. If not set,
   * UTF-8 is declared as the encoding of the document.
   *
   * @param encoding      The output encoding
   */
  public void setOutputEncoding(String encoding);
}
