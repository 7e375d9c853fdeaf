/*
 * Contract for a description element that holds text and an optional id: accessors, marshal
 * targets, DOCTYPE and encoding setters. The constants name the element, its single attribute "id"
 * and its empty list of child elements.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface Description  extends Serializable {
  public final static String ZEUS_XML_NAME = "description";
  public final static String [] ZEUS_ATTRIBUTES =
                                 {"id"};
  public final static String [] ZEUS_ELEMENTS = {};
  public String getValue() ;
  public void setValue(String v) ;
  public String getId() ;
  public void setId(String v);
  public void marshal(File f) throws IOException;
  public void marshal(OutputStream os) throws IOException;
  public void marshal(Writer w)throws IOException;
  public void setDocType( String name, String publicId, String systemId ) ;
  public void setOutputEncoding( String enc );

}
