package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Contract for an init-param element of the web deployment descriptor. It has accessors for its
 * three child elements and its id attribute, plus marshalling to XML.
 */
public
interface InitParam extends Serializable   
{
   
   public static final String ZEUS_XML_NAME           =   "init-param";

   /**
    * The XML attribute names that this element carries.
    */
   public static final String [] ZEUS_ATTRIBUTES     =
   {
      "id"
   };

   /**
    * The XML names of the child elements, in the same order as the accessors below.
    */
   public static final String [] ZEUS_ELEMENTS =
   {
      "param-name",
         "param-value",
         "description"
   };

   ParamName getParamName ();

   void setParamName ( ParamName paramName);

   ParamValue getParamValue ();

   void setParamValue ( ParamValue paramValue);

   Description getDescription ();

   void setDescription ( Description description);

   String getId ();

   void setId ( String id);

   /**
    * marshal this XML document to the given file
    */
   public void marshal ( File file) 
      throws IOException;

   /**
    * marshal this XML document to the given stream
    */
   public void marshal ( OutputStream s) 
      throws IOException;

   /**
    * marshal this XML document to the given writer
    */
   public void marshal ( Writer w) 
      throws IOException;

   /**
    * Set the DOCTYPE declaration to be used for the public, system id
    * and name values
    * @param name DOCTYPE name, typically this will be the name of the
    *             root element of the xml document
    * @param publicId the publicId, or null
    * @param systemId the systemId, or null
    */
   public void setDocType (String name, 
                           String publicId, 
                           String systemId);

   /**
    * Set the character encoding to be used for marshalling
    * this XML document representation
    * 
    * @param encoding the character encoding, for example UTF-8
    */
   public void setOutputEncoding (String encoding);


}
