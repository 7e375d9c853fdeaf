package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 *   The resource-env-ref element contains the declaration of a servlets environment resource reference.
 *   The nesting of the elements is as follows:
 *   
 *   resource-env-ref ?description resource-env-ref-name resource-env-ref-type 
 *
 */
public interface ResourceEnvRef extends Serializable
{

  /**
   * The zeus_XML_NAME is the name of the related xml element.
   * 
   */
  public final String ZEUS_XML_NAME = "resource-env-ref";
  
  /**
   * ZEUS_ATTRIBUTES is an array containing the name of the different attributes of the xml element.
   * 
   */
   public final String[] ZEUS_ATTRIBUTES =  {
      	"id"
      };

  /**
   * ZEUS_ELEMENTS is an array containing the name of the different inner elements of the xml element.
   * 
   */
   public final String[] ZEUS_ELEMENTS =  {
		"description",
		"resource-env-ref-name",
		"resource-env-ref-type"
      };

  /**
   * Should return a description element.
   * 
   * 
   * @return a description value.
   */
   public Description getDescription();

  /**
   * Should set the description element.
   * 
   * 
   * @param description the description value to set.
   */
   public void setDescription(Description description);

  /**
   * Should return a resource-env-ref-name element.
   * 
   * @return a resource-env-ref-name value.
   */
   public ResourceEnvRefName getResourceEnvRefName();

  /**
   * Should set the resource-env-ref-name element.
   * 
   * @param resourceEnvRefName the resource-env-ref-name value to set.
   */
   public void setResourceEnvRefName(ResourceEnvRefName resourceEnvRefName);

  /**
   * Should return a resource-env-ref-type element.
   * 
   * @return a resource-env-ref-type value.
   */
   public ResourceEnvRefType getResourceEnvRefType();

  /**
   * Should set the resource-env-ref-type element.
   * 
   * @param resourceEnvRefType the resource-env-ref-type value to set.
   */
   public void setResourceEnvRefType(ResourceEnvRefType resourceEnvRefType);


  /**
   * Should return the value of the id attribute.
   * 
   * @return the value of the id attribute.
   */
   public String getId();

  /**
   * Sets a new value to the id attribute.
   * 
   * @param id the value to set to the id attribute.
   */
   public void setId(String id);

    /**
     * Marshals this element into a file using a <code>FileOutputStream</code>
     *
     * @param file File to use as XML data target
     */
    void marshal(File file) throws IOException;

    /**
     * Marshals this element into an output stream
     *
     * @param os OutputStream to use as XML data target
     */
    void marshal(OutputStream os) throws IOException;

    /**
     * Marshals this element into a <code>Writer</code>
     *
     * @param w Writer to use as XML data target
     */
    void marshal(Writer w) throws IOException;

    /**
     * Sets a new DOCTYPE information in which the marshalled output will
     * be surrounded by
     *
     * @param rootElementName Name of the root element
     * @param publicDtdId Public ID
     * @param systemDtdId System ID
     */
    void setDocType(String rootElementName,
                    String publicDtdId,
                    String systemDtdId);

    /**
     * Sets a new output charset. Default is "UTF-8"
     * 
     * @param enc Desired output charset. If null, the charset will be 
     * "UTF-8".
     */
    void setOutputEncoding(String enc);


}
