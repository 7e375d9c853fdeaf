package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Contract for the passivation-timeout element: a text value only, with no attributes or child
 * elements, plus marshalling to XML.
 */
public interface PassivationTimeout extends Serializable {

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
	public static final String ZEUS_XML_NAME = "passivation-timeout";
	/**
	 * An empty array means the element carries no attributes.
	 */
	public static final String[] ZEUS_ATTRIBUTES = {};
	/**
	 * An empty array means the element holds only text.
	 */
	public static final String[] ZEUS_ELEMENTS = {};
	
}
