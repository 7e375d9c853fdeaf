/*
 * Declares the contract for a local-home element object: a text value and an optional id, each
 * with a getter and setter. It adds marshal overloads for a file, stream or writer and setters for
 * the DOCTYPE and output encoding used when writing.
 */
package org.objectweb.jonas_web.deployment.xml;

public interface LocalHome
  extends java.io.Serializable
{


  public final static java.lang.String ZEUS_XML_NAME = "local-home";
  /**
   * Lists id as the element's only attribute; ZEUS_ELEMENTS is empty, so no child elements are
   * declared.
   */
  public final static java.lang.String [] ZEUS_ATTRIBUTES = {"id"};
  public final static java.lang.String [] ZEUS_ELEMENTS = {};



  public java.lang.String getValue();



  public void setValue(java.lang.String value);





  public java.lang.String getId();



  public void setId(java.lang.String id);





  
public void marshal(java.io.File file)
  throws java.io.IOException;


  

public void marshal(java.io.OutputStream stream)
  throws java.io.IOException;

 

public void marshal(java.io.Writer writer)
  throws java.io.IOException;



  public void setDocType(java.lang.String name, java.lang.String publicId, java.lang.String systemId);



  public void setOutputEncoding(java.lang.String outputEncoding);


}
