package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Contract for the multiplicity element: a text value, an optional id attribute, and marshalling
 * to XML.
 */
public interface Multiplicity extends Serializable {

	/**
	  * Method getValue
	  * 
	  * @return   the value.
	  * 
	  */
	public String getValue();
	
	/**
	  * Method setValue
	  * 
	  * @param value
	  * 
	  */
	public void setValue(String value);
	
	/**
	  * Method getId
	  * 
	  * @return   the id.
	  * 
	  */
	public String getId();
	
	/**
	  * Method setId
	  * 
	  * @param id
	  * 
	  */
	public void setId(String id);
	
	/**
	  * Marshal to a File.
	  *
	  * @param file
	  *
	  * @exception java.io.IOException
	  * 
	  */
	public void marshal(File file) throws IOException; 
	
	/**
	  * Marshal to an OutputStream.
	  *
	  * @param stream
	  *
	  * @exception java.io.IOException
	  * 
	  */
	public void marshal(OutputStream stream) throws IOException; 
	
	/**
	  * Marshal to a Writer.
	  * Use this method with a finely tuned BufferedWriter
	  * if marshal(File) performance is not acceptable.
	  *
	  * @param writer
	  *
	  * @exception java.io.IOException
	  * 
	  */
	public void marshal(Writer writer) throws IOException; 
	
	/**
	  * Method setDocType
	  * 
	  * @param name
	  * @param publicId
	  * @param systemId
	  * 
	  */
	public void setDocType(String name, String publicId, String systemId); 
	
	/**
	  * Method setOutputEncoding
	  * 
	  * @param outputEncoding
	  * 
	  */
	public void setOutputEncoding(String outputEncoding); 
	
	/**
	 * Element name written and matched by the implementation.
	 */
	public static final String ZEUS_XML_NAME = "multiplicity";
	/**
	 * The only attribute this element carries.
	 */
	public static final String[] ZEUS_ATTRIBUTES = {"id", };
	/**
	 * An empty array means the element has no child elements, only text.
	 */
	public static final String[] ZEUS_ELEMENTS = {};
	
}
