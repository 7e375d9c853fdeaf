/*
 * Declares the contract for an env-entry element of a web deployment descriptor: typed getters and
 * setters for its four child elements and its id attribute, plus methods that write the element
 * out as an XML document with an optional DOCTYPE and a chosen output encoding.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface EnvEntry extends Serializable {
	
	public static final String ZEUS_XML_NAME = "env-entry";
	
	public static final String[] ZEUS_ATTRIBUTES = { 
    	"id",
	};
	
	/**
	 * Child element names, in the same order the implementation writes them when marshalling.
	 */
	public static final String[] ZEUS_ELEMENTS = { 
		"description",
		"env-entry-name",
		"env-entry-value",
		"env-entry-type",
	};
	
	
	public Description getDescription();
    
	public void setDescription(Description vDescription); 
    
	public EnvEntryName getEnvEntryName();
    
	public void setEnvEntryName(EnvEntryName vEnvEntryName); 
    
	public EnvEntryValue getEnvEntryValue();
    
	public void setEnvEntryValue(EnvEntryValue vEnvEntryValue); 
    
	public EnvEntryType getEnvEntryType();
    
	public void setEnvEntryType(EnvEntryType vEnvEntryType); 
    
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
