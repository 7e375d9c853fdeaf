/*
 * Declares the view of a mime-type element, namely its text value and optional id, with marshal
 * methods and output settings. The constants give the XML element name, its one attribute id, and
 * an empty list of child elements.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface MimeType extends Serializable {

  //--------------------------------------------------------------------------
  // Zeus anchors
  //--------------------------------------------------------------------------

  public static final java.lang.String ZEUS_XML_NAME = "mime-type";

  public static final java.lang.String[] ZEUS_ATTRIBUTES = new java.lang.String[] { "id", };

  public static final java.lang.String[] ZEUS_ELEMENTS = new java.lang.String[] { };

  //--------------------------------------------------------------------------
  // normal interface
  //--------------------------------------------------------------------------

  public String getValue();


  public void setValue(String value);


  public String getId();


  public void setId(String id);



  public void marshal (File f) throws IOException;

  public void marshal (OutputStream out) throws IOException;

  public void marshal (Writer out) throws IOException;

  /**
   * Sets the DOCTYPE that marshal writes before the element.
   */
  public void setDocType (String qualifiedName, String publicId, String systemId);

  public void setOutputEncoding (String encoding);

}
