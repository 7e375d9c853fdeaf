package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Text-only element named rarlink, with no attributes or child elements.
 */
public interface Rarlink extends java.io.Serializable {


  //--------------------------/
  //- Class/Member Variables -/
  //--------------------------/

  public static final String ZEUS_XML_NAME = "rarlink";
  /**
   * Empty arrays, because rarlink has neither attributes nor child elements.
   */
  public static final String[] ZEUS_ATTRIBUTES = new String[] {};
  public static final String[] ZEUS_ELEMENTS = new String[] {};
  


  //-----------/
  //- Methods -/
  //-----------/

  /**
   * Returns the value of field 'rarlink'.
   * 
   * @return the value of field 'rarlink'.
   */
  public String getValue ();

  /**
   * Sets the value of field 'rarlink'.
   * 
   * @param value the value of field 'rarlink'.
   */
  public void setValue(String value);


  /**
   * Allows to set the DOCTYPE declaration for the generated XML.
   *
   * @param name The name of the DOCTYPE declaration.
   * @param publicId The public id of the DOCTYPE declaration.
   * @param systemId The system id of the DOCTYPE declaration.
   */
  public void setDocType(String name, String publicId, String systemId);
  /**
   * Allows to set the encoding to use when outputting the XML
   * document.
   *
   * @param outputEncoding The output encoding to use.
   */
  public void setOutputEncoding(String outputEncoding);
  /**
   * Marshal a XML representation of the current object to the
   * specified file.
   *
   * @param xmlFile The file to use.
   */
  public void marshal(File xmlFile) throws java.io.IOException;
  
  /**
   * Marshal a XML representation of the current object to the
   * specified output stream.
   *
   * @param outputStream The output stream to use.
   */
  public void marshal(OutputStream outputStream) throws java.io.IOException;

  /**
   * Marshal a XML representation of the current object to the
   * specified writer.
   *
   * @param output The writer to use.
   */
  public void marshal(Writer output) throws java.io.IOException;

}
