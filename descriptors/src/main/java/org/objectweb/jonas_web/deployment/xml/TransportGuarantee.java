package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * This interface specifies the base methods that a all value objects for
 * the XML elements should implement.
 */
public interface TransportGuarantee extends Serializable {
    /** Name of XML element described by this value object. */
    public static final String ZEUS_XML_NAME = "transport-guarantee";
    
    /** Known attribute names for this XML element. */
    public static final String[] ZEUS_ATTRIBUTES = new String[] { "id" };
    
    /** Known sub element names for this XML element. */
    public static final String[] ZEUS_ELEMENTS = new String[] {};
    
    /**
     * Gets the value of this XML element's body.
     */
    public String getValue();
    
    /**
     * Sets the value of this XML element's body.
     * @param pValue The value to set
     */
    public void setValue(String pValue);
    
    /**
     * Gets the value of this XML element's id attribute.
     */
    public String getId();
    
    /**
     * Sets the value of this XML element's id attribute.
     * @param pValue The value to set
     */
    public void setId(String pValue);
    
    
    /**
     * Saves the whole XML hierarchy (as an XML document) of which this value
     * object is a root to a file.
     * @param pOutputFile Name of the file where the provided file should be
     * saved
     * @exception IOException There was a problem saving the file
     */
    public void marshal(File pOutputFile) throws IOException;
    /**
     * Saves the whole XML hierarchy (as an XML document) of which this value
     * object is a root to a stream.
     * @param pOutputStream Stream to which the XML hierarchy should be
     * written
     * @exception IOException There was a problem saving the file
     */
    public void marshal(OutputStream pOutputStream) throws IOException;
    /**
     * Saves the whole XML hierarchy (as an XML document) of which this value
     * object is a root to a stream.
     * @param pOutputWriter Writer to which the XML hierarchy should be written
     * @exception IOException There was a problem saving the file
     */
    public void marshal(Writer pOutputWriter) throws IOException;
    
    /**
     * Sets the DOCTYPE of this XML element. The DOCTYPE will only be printed
     * for the root element of an XML hierarchy. Any calls to this method on
     * non-root value objects will be ignored.
     * @param pDocTypeString The Doctype of this XML element
     */
    public void setDocType(String pDocTypeString, String pPublicId, String pSystemId);
    
    /**
     * Sets the encoding value of the XML declaration of an XML document when
     * saving the hierarchy as an XML document.
     * @param pEncoding The encoding value of the XML declaration
     */
    public void setOutputEncoding(String pEncoding);
}
