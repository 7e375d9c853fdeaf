/*
 * Declares the contract for a web-resource-name element: a text value with an optional id
 * attribute, and marshalling to a file, byte stream or writer. It also declares setters for the
 * DOCTYPE and output encoding used by that marshalling. Extending Serializable lets implementing
 * objects go through Java serialization. The constants record the element's XML name and what it
 * may contain.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * WebResourceCollectionImpl stores a value of this type and casts it to WebResourceNameImpl when
 * writing, so other implementations cannot be marshalled inside a collection.
 */
public interface WebResourceName
    extends    Serializable
{
    // ---------------------------------------------------------------------
    // PUBLIC CLASS CONSTANTS
    // ---------------------------------------------------------------------
    public static final String   ZEUS_XML_NAME   = "web-resource-name";
    /**
     * Names id as the only attribute of this element, matching getId and setId.
     */
    public static final String[] ZEUS_ATTRIBUTES = { "id" };
    /**
     * Empty: the element has no child elements, only its text value.
     */
    public static final String[] ZEUS_ELEMENTS   = new String[] { };
 
    // ---------------------------------------------------------------------
    // PUBLIC INSTANCE METHODS
    // ---------------------------------------------------------------------
    // ---------------------------------------------------------
    public String getValue();
    
    // ---------------------------------------------------------
    /** 
     * @param value 
     */
    public void setValue(String value);
    
    // ---------------------------------------------------------
    public String getId();
    
    // ---------------------------------------------------------
    /** 
     * @param id 
     */
    public void setId(String id);
    
    // ---------------------------------------------------------
    // MARSHALLING METHODS
    // ---------------------------------------------------------
    // ---------------------------------------------------------
    /** 
     * @param file 
     * @throws IOException 
     */
    public void marshal(File file)
        throws IOException;
    
    // ---------------------------------------------------------
    /** 
     * @param ostream 
     * @throws IOException 
     */
    public void marshal(OutputStream ostream)
        throws IOException;
    
    // ---------------------------------------------------------
    /** 
     * @param writer 
     * @throws IOException 
     */
    public void marshal(Writer writer)
        throws IOException;
    
    // ---------------------------------------------------------
    // DOCTYPE METHODS
    // ---------------------------------------------------------
    // ---------------------------------------------------------
    /** 
     * @param rootElement 
     * @param publicId 
     * @param systemId 
     */
    public void setDocType(String rootElement, String publicId, String systemId);

    // ---------------------------------------------------------
    // OUTPUT ENCODING METHODS
    // ---------------------------------------------------------
    // ---------------------------------------------------------
    /** 
     * @param outputEncoding 
     */
    public void setOutputEncoding(String outputEncoding);

}
