package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Interface representing an element of type location.
 *
 */

public interface Location extends java.io.Serializable {


    /** The name of the XML element in the DTD. */
	public final static String ZEUS_XML_NAME = "location" ;
	
	/** All of the names of the XML attributes in the DTD. */
    public final static String [] ZEUS_ATTRIBUTES = { "id" };
	
	/** All of the names of the XML subelements of this element in the DTD. */
    public final static String [] ZEUS_ELEMENTS = { 
    };

    
    /**
     * Returns the content of the element.
     */
    public String getValue();
    
    
    /**
     * Sets the content of the element, which may be any string of characters.
     */
    public void setValue(String vValue);
    
    
    /**
     * Returns the value of the <tt>id</tt> attribute.
     */
    public String getId();
    
    
    /**
     * Sets the value of the <tt>id</tt> attribute.  This is not validated
     * against the DTD during marshalling.
     */
    public void setId(String vId);
    
    
    /**
     * Marshals the object to a XML character data file given by fileName.
     * @param   file name of the output file
     * @exception   IOException   
     */
    public void marshal(File file) throws IOException;

    /**
     * Marshals the object to an outputStream.
     * @param   oStream open OutputStream
     * @exception   IOException   
     */
    public void marshal(OutputStream oStream) throws IOException;
    
    /**
     * Marshals the object to any Writer.
     * @param   io  any Writer object
     * @exception   IOException   
     */
    public void marshal(Writer io) throws IOException;
    
    
    /**
     * Sets the DOCTYPE string (DTDname and URL) for output in the generated XML.  It is built
     * from the individual elements, which may be null or empty strings if not used.
     * @param DTDname String name of the DTD used in the unmarshalling
     * @param DTDpublicID Formal public identifier for the public external subset of the DTD
     * @param DTDsystemID URL of the DTD used in the unmarshalling
     */
    public void setDocType(String DTDname, String DTDpublicID, String DTDsystemID);
    
    /**
     * Allows user to change encoding of the generated XML.  The name is written
     * into the XML declaration.
     */public void setOutputEncoding(String encoding);

}
