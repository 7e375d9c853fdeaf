/*
 * Declares the data and XML methods of an error-code element: its text value, an optional id
 * attribute, and marshalling with a chosen DOCTYPE and output encoding.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface ErrorCode extends Serializable
{
  String ZEUS_XML_NAME = "error-code" ;
  
  /**
   * The only attribute is id; the empty element list means the element holds text and no children.
   */
  String[] ZEUS_ATTRIBUTES = { "id" } ;
  
  String[] ZEUS_ELEMENTS = { } ;
  
  public String getValue () ;
  
  public void setValue (String value) ;
  
  public String getId () ;
  
  public void setId (String id) ;
  
  public void marshal (File file) throws IOException ;
  
  public void marshal (OutputStream out) throws IOException ;
  
  public void marshal (Writer w) throws IOException ;
  
  public void setDocType (String name, String pubId, String sysId) ;
  
  public void setOutputEncoding (String encoding) ;
}
