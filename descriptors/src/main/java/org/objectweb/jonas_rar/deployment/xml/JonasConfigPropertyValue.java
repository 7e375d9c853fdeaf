/*
 * Declares a text-only jonas-config-property-value element: getting and setting its text, writing
 * it to a file, stream or writer, and choosing the DOCTYPE and encoding used for output.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.Serializable;

public interface JonasConfigPropertyValue
extends Serializable {

  public static final String ZEUS_XML_NAME = "jonas-config-property-value";
  /**
   * Both arrays are empty, since the element has no attributes and no child elements.
   */
  public static final String ZEUS_ATTRIBUTES[] = {  };
  public static final String ZEUS_ELEMENTS[] = {  };

  public java.lang.String getValue();

  public void setValue(java.lang.String value);

  public void marshal(java.io.File file)
      throws java.io.IOException;

  public void marshal(java.io.OutputStream stream)
      throws java.io.IOException;

  public void marshal(java.io.Writer writer)
      throws java.io.IOException;

  public void setDocType(java.lang.String name, java.lang.String publicId, java.lang.String systemId);

  public void setOutputEncoding(java.lang.String encoding);
}
