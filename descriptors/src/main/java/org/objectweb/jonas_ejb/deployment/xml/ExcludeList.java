package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;

/**
* DTD Interface for the exclude-list DTD element.
*/
public interface ExcludeList extends Serializable {
					
	/**
	 * Element name used for this type in the deployment descriptor XML.
	 */
	String ZEUS_XML_NAME = "exclude-list";
	
	/**
	 * The only attribute the element carries; getId and setId map to it.
	 */
	String[] ZEUS_ATTRIBUTES = {
		"id"
	};
	
	
	/**
	 * Child element names. description is held as a single object by getDescription, while method
	 * may repeat and is kept in the list returned by getMethodList.
	 */
	String[] ZEUS_ELEMENTS = {
		"description", 
		"method"
	};
	
	
	/**
	 * Getter for Description
	 */
	Description getDescription();
	
	
	/**
	 * Setter for Description
	 */
	void setDescription(Description description);
	
	
	/**
	 * Getter for Method
	 */
	List getMethodList();
	
	
	/**
	 * Setter for Method
	 */
	void setMethodList(List method);
	
	
	/**
	 * Add a Method
	 */
	void addMethod(Method method);
	
	
	/**
	 * Remove a Method
	 */
	void removeMethod(Method method);
	
	
	/**
	 * Getter for Id
	 */
	String getId();
	
	
	/**
	 * Setter for Id
	 */
	void setId(String id);
	
	
	/**
	 * Save object to a file.
	 */
	void marshal(File file) throws IOException;
	
	
	/**
	 * Save object to a stream.
	 */
	void marshal(OutputStream stream) throws IOException;
	
	
	/**
	 * Save object to a writer.
	 */
	void marshal(Writer writer) throws IOException;
	
	
	/**
	 * Allows one to set the document type for the output. This is used
	 * by the marshal() methods to write out a DOCTYPE element.
	 */
	public void setDocType(String name, String publicId, String systemId);
		
	
	/**
	 * To support marshaling to UTF-8 and other encodings, we'll specify
	 * an encoding for the outputted XML in the output file.
	 */
	public void setOutputEncoding(String text);
	
}
