package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Interface definition of LoadOnStartup nodes.
 */
public interface LoadOnStartup extends Serializable
{


  /** The load-on-startup node name attribute. */
  public final static String ZEUS_XML_NAME = "load-on-startup";


  /** The load-on-startup node attribute names. */
  public final static String[] ZEUS_ATTRIBUTES =
  {
    "id"
  };


  /** The load-on-startup node element names. */
  public final static String[] ZEUS_ELEMENTS =
  {
  };


  /**
   * Retrieve the <i>value</i> of the load-on-startup node.
   * @return  The <i>value</i> of the node.
   */
  public String getValue ();

  /**
   * Change the <i>value</i> of the load-on-startup node.
   * @param value  The new <i>value</i> for the node.
   */
  public void setValue (String value); 


  /**
   * Retrieve the <i>id</i> attribute.
   * @return  The <i>id</i> attribute.
   */
  public String getId ();


  /**
   * Change the <i>id</i> attribute. The id is
   * a string token.
   * @param id  The new <i>id</i> attribute.
   */
  public void setId (String id);


  /** 
   * Marshal this tree as an XML document.
   * @param file  The file where the XML representation shall be written.
   * @exception IOException Thrown when the XML document could not be written to the file.
   */
  public void marshal (File file) throws IOException;


  /** 
   * Marshal this tree as an XML document.
   * @param out  The output stream where the XML document shall be written.
   * @exception IOException Thrown when the XML document could not be written to the stream.
   */
  public void marshal (OutputStream out) throws IOException;


  /** 
   * Marshal this tree as an XML document.
   * @param out  The writer where the XML document shall be written.
   * @exception IOException Thrown when the XML document could not be written.
   */
  public void marshal (Writer out) throws IOException;


  /**
   * Specialise the DOCTYPE header written on marshalling.
   * @param root  The name of the root element in the document. If null or empty,
   *   no DOCTYPE is written.
   * @param publicId  If not null or not empty, defines the PUBLIC ID of the document type.
   * @param systemId  If not null or not empty, defines the SYSTEM ID of the document type.
   */
  public void setDocType (String root, String publicId, String systemId);


  /**
   * Set the output encoding for marshalling of the tree.
   * The value passed is the W3C ID for the encoding that is
   * to be used in the XML declaration. If it is null, then
   * UTF-8 is declared.
   * @param encoding  The output encoding identification.
   */
  public void setOutputEncoding (String encoding);


}
