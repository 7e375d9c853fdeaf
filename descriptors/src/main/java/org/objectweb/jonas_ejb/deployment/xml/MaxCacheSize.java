package org.objectweb.jonas_ejb.deployment.xml;

/**
 * represents the XML DTD element <max-cache-size>. The type of the XML DTD element
 * <max-cache-size> is defined with the #PCDATA XML DTD type.
 */
public interface MaxCacheSize extends java.io.Serializable {

  /**
   * The element name. MaxCacheSizeImpl writes and matches the same literal, so the two must stay
   * in step.
   */
  final String ZEUS_XML_NAME = "max-cache-size";
  /**
   * Empty because <max-cache-size> has no attributes and no child elements, only PCDATA.
   */
  final String[] ZEUS_ATTRIBUTES = {};
  final String[] ZEUS_ELEMENTS = {};
  /**
   * getValue: accesses the PCDATA value
   */
  public String getValue();

  /**
   * setValue: sets the PCDATA value
   */
  public void setValue(String newValue);

  /**
   * sets the DOCTYPE of the generated XML document based on runtime information.
   */
  public void setDocType(String doctypeRoot, String publicId, String systemId);

  /**
   * sets the encoding which will appear in the <?xml...?> PI as well as
   * used as the encoding when writing the XML document through a character stream.
   */
  public void setOutputEncoding(String outputEncoding);

  /**
   * marshals this object to the specified File object. This is a convenience
   * method which simply creates a FileOutputStream out of the File object and 
   * marshals this XML object by calling the marshal(Writer) method.
   *
   * @param file the target file for the XML marshalling.
   */
  public void marshal(java.io.File file) throws java.io.IOException;

  /**
   * marshals this object to the specified OutputStream object. This is a convenience
   * method which simply creates a OutputStreamWriter (without a specific
   * encoding) out of the OutputStream object and marshals this XML object
   * by calling the marshal(Writer) method.
   *
   * @param out the target OutputStream for the XML marshalling.
   */
  public void marshal(java.io.OutputStream out) throws java.io.IOException;

  /**
   * marshals this object to the specified Writer object.
   *
   * @param writer the target writer for the XML marshalling.
   */
  public void marshal(java.io.Writer writer) throws java.io.IOException;

}
