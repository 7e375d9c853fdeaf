package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Interface LocalHome.
 */
public interface LocalHome extends Serializable {


    //--------------------/
   //- Class constants   -/
  //--------------------/
  	public final static String ZEUS_XML_NAME = "local-home";

   	/**
   	 * Attribute names this element may carry; id is the only one, and it is reached through getId
   	 * and setId.
   	 */
   	public final static String[] ZEUS_ATTRIBUTES = {
        "id",
    };

    /**
     * Empty: the element holds no child elements, only text content reached through getValue and
     * setValue.
     */
    public final static String[] ZEUS_ELEMENTS = {
    };    

   //--------------------/
  //- Class Methods    -/
 //--------------------/
 
    /**
     * Returns the value of field 'value'. The field 'value' has
     * the following description: internal content storage
     * 
     * @return the value of field 'value'.
     */
    public String getValue();
     
    /**
     * Method getId.
     * 
     * @return the value of field 'id'.
     */
    public String getId();
    
      /**
     * Method setValue.
     * 
     * @param v
     */
    public void setValue(String v);
   /**
     * Method setId.
     * 
     * @param id
     */
    public void setId(String id);

    /**
     * 
     * 
     * @param file
     */
    public void marshal(File file)
        throws IOException;

    /**
     * 
     * 
     * @param out
     */
    public void marshal(OutputStream out)
        throws IOException;

    /**
     * 
     * 
     * @param writer
     */
    public void marshal(Writer writer)
        throws IOException;

    /**
     * Sets the docType string for the XML output.
     */
    public void setDocType(String name, String publicId, String systemId);

    /**
     * Sets the output encoding for the XML output.
     */
    public void setOutputEncoding(String encoding);

  
}
