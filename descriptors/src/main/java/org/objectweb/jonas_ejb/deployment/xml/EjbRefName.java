/*
 * Declares the ejb-ref-name element, which holds a text value and an optional id attribute.
 * EjbRefImpl stores one of these as a child of ejb-ref. The element can also be written out as its
 * own XML document, with its doctype and encoding set first.
 */
package org.objectweb.jonas_ejb.deployment.xml;

public interface EjbRefName
   extends java.io.Serializable
{
   public final static String ZEUS_XML_NAME = "ejb-ref-name";
   public final static String [] ZEUS_ATTRIBUTES = { "id"};
   /**
    * The empty list declares no child elements, so the element carries only its text value.
    */
   public final static String [] ZEUS_ELEMENTS = {};


   // Accessor Methods ---------------------------------------------------------

   public String getValue();
   public void setValue(String value);

   public java.lang.String getId();

   public void setId(java.lang.String value);


   // Marshalling methods ------------------------------------------------------

   public void marshal(java.io.File file)
      throws java.io.IOException;
   public void marshal(java.io.OutputStream stream)
      throws java.io.IOException;
   public void marshal(java.io.Writer writer)
      throws java.io.IOException;
   public void setDocType(String rootElementName, String publicId,
                          String systemId);
   public void setOutputEncoding(String encoding);
}
