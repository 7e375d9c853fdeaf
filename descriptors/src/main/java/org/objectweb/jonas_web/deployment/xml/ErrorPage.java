/*
 * Declares an error-page element made of error-code, exception-type and location child objects
 * plus an id attribute, with the same marshal, DOCTYPE and encoding methods as ErrorCode.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface ErrorPage extends Serializable
{
  String ZEUS_XML_NAME = "error-page" ;
  
  String[] ZEUS_ATTRIBUTES = { "id" } ;
  
  /**
   * Names of the three child elements, each reached through a getter and setter pair below.
   */
  String[] ZEUS_ELEMENTS = { "error-code", "exception-type", "location" } ;
  
  public ErrorCode getErrorCode () ;
  
  public void setErrorCode (ErrorCode errorCode) ;
  
  public ExceptionType getExceptionType () ;
  
  public void setExceptionType (ExceptionType exceptionType) ;
  
  public Location getLocation () ;
  
  public void setLocation (Location location) ;
  
  public String getId () ;
  
  public void setId (String id) ;
  
  public void marshal (File file) throws IOException ;
  
  public void marshal (OutputStream out) throws IOException ;
  
  public void marshal (Writer w) throws IOException ;
  
  public void setDocType (String name, String pubId, String sysId) ;
  
  public void setOutputEncoding (String encoding) ;
}
