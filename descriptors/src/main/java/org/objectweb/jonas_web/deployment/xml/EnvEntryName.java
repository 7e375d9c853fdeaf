/*
 * Declares the contract for an env-entry-name element, which carries one text value and an
 * optional id attribute, together with the same marshalling, DOCTYPE and encoding methods as the
 * other descriptor element types.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface EnvEntryName extends Serializable {
	
	public static final String ZEUS_XML_NAME = "env-entry-name";
	
	public static final String[] ZEUS_ATTRIBUTES = { 
    	"id",
	};
	
	/**
	 * Empty because this element holds only text and has no child elements.
	 */
	public static final String[] ZEUS_ELEMENTS = { 
	};
	
	
	public java.lang.String getValue();
    
	public void setValue(java.lang.String vValue); 
    
	public java.lang.String getId();
    
	public void setId(java.lang.String vId); 
    

    public void marshal(File vXmlFile) throws IOException;

    public void marshal(OutputStream vOutputStream) throws IOException;

    public void marshal(Writer vWriter) throws IOException;

    public void setDocType(String vRootName,
                           String vPublicId,
                           String vSystemId);

    public void setOutputEncoding(String vEncoding);
}
