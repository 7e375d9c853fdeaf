package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Element binding for a res-type node: a text value plus an optional id attribute, with methods to
 * write it back out as a standalone XML document.
 */
public interface ResType
   extends Serializable
{

   /**
    * The XML name that is represented by this class
    */
   final static String ZEUS_XML_NAME = "res-type";

   /**
    * Contains attribute names for this element
    */
   final static String [] ZEUS_ATTRIBUTES = { "id"    };

   /**
    * Contains element names for this element
    */
   final static String [] ZEUS_ELEMENTS = { };

   /**
    * Get the required value of this node
    */
   java.lang.String getValue();

   /**
    * Set the required value of this node
    */
   void setValue( java.lang.String string_ );

   /**
    * Get the optional id attribute
    */
   java.lang.String getId();

   /**
    * Set the optional id attribute
    */
   void setId( java.lang.String string_ );

   /**
    * Marshal this node by writing its XML representation directly to a File
    */
   void marshal( File file )
      throws IOException;

   /**
    * Marshal this node by writing its XML representation directly to an OutputStream
    */
   void marshal( OutputStream os )
      throws IOException;

   /**
    * Marshal this node by writing its XML representation directly to a Writer
    */
   void marshal( Writer writer )
      throws IOException;

   /**
    * Set the DOCTYPE declaration that is written when marshalling
    */
   void setDocType( String rootElement, String publicID, String systemID );

   /**
    * Set the character encoding to use when writing the document
    */
   void setOutputEncoding( String encoding );

}
