/*
 * Declares the contract for the connection-impl-class element object: get and set the text value
 * and the id, marshal to a file, stream or writer, and set the DOCTYPE and output encoding;
 * ConnectionImplClassImpl implements it.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface ConnectionImplClass extends Serializable {
  /**
   * ZEUS_XML_NAME is the tag name, ZEUS_ATTRIBUTES lists its single attribute id, and the empty
   * ZEUS_ELEMENTS means the element holds text but no child elements.
   */
  public static final String ZEUS_XML_NAME="connection-impl-class";
  public static final String [] ZEUS_ATTRIBUTES={
    "id",
       };
  public static final String [] ZEUS_ELEMENTS={
       };

  public String getValue();

  public void setValue(String _value);

  public String getId();

  public void setId(String _value);

  public void marshal(File _outFile)
      throws IOException ;

   public void marshal(OutputStream _outStream)
      throws IOException ;

  public void marshal(Writer _out)
      throws IOException ;

  public void setDocType(String root, String publicID, String systemID) ;

  public void setOutputEncoding(String charsetName) ;

}
