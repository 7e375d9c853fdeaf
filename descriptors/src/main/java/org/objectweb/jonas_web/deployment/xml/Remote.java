/*
 * Declares the contract for a remote element that holds one text value and an optional id
 * attribute, and that can be written out as an XML document with a chosen encoding and DOCTYPE.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface Remote extends Serializable{
   public static final String ZEUS_XML_NAME = "remote";
   public static final String[] ZEUS_ATTRIBUTES = new String[]{"id"};
   /**
    * No child elements are declared; the element's only content is its text.
    */
   public static final String[] ZEUS_ELEMENTS = new String[]{};
   public String getValue();
   public void setValue(String parm1);
   public String getId();
   public void setId(String parm1);
   public void marshal(File file) throws IOException;
   public void marshal(OutputStream stream) throws IOException;
   public void marshal(Writer writer) throws IOException;
   public void setDocType(String rootElementName,String publicID,String systemID);
   public void setOutputEncoding(String encoding);
}
