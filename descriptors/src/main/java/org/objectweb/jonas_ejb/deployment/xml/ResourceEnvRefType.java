/*
 * Declares the resource-env-ref-type element's text value, optional id attribute, and marshalling
 * to a file, stream or writer with a chosen DOCTYPE and output encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;

public interface ResourceEnvRefType extends java.io.Serializable
 {
 

	String ZEUS_XML_NAME = "resource-env-ref-type";
	/**
	 * The element takes id as its one attribute and no child elements.
	 */
	String ZEUS_ATTRIBUTES [] =  {
			"id",
	};
	String ZEUS_ELEMENTS [] =  {
	};

	// PCDATA access methods

	java.lang.String getValue();

	void setValue(java.lang.String value); 
	
	public java.lang.String getId();

   public void setId(java.lang.String id);


	void marshal( File file ) throws IOException ;

	void marshal( java.io.OutputStream stream ) throws IOException ;

	void marshal( java.io.Writer writer ) throws IOException ;

	void setDocType(String name, String publicId, String systemId) ;

        void setOutputEncoding(String enc);

}
