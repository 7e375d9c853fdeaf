package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Contract for the vendor-name element: text content plus an optional id attribute, with no child
 * elements, as the empty ZEUS_ELEMENTS list records. Each instance marshals as a whole document
 * with its own XML declaration and DOCTYPE, and VendorNameImpl closes the target once writing
 * ends, so one target holds only one element.
 */
public interface VendorName extends Serializable {

    /**
     * This is the actual XML element name as it appeared in the
     * unmarshalled XML. Note this may be different from the class name.
     */
    public final static String ZEUS_XML_NAME = "vendor-name";
    
    /**
     * List of XML attributes known to this class.
     */
    public final static String[] ZEUS_ATTRIBUTES = 
      { "id" };

    /**
     * List of XML elements known to this class.
     */
    public final static String[] ZEUS_ELEMENTS = 
      {  };

    /**
     * Gets the value of this attribute.
     * @return The value.
     */
    public String getValue();

    /**
     * Sets the value of this attribute.
     * @param value The new value.
     */
    public void setValue(String value);

    /**
     * Gets the value of the id attribute
     * @return The value.
     */
    public String getId();

    /**
     * Sets the value of the id attribute
     * @param value The new value.
     */
    public void setId(String value);

    /**
     * Marshals this instance to XML.
     * @param file The file to where the XML output is written
     */
    public void marshal(File file) throws IOException;

    /**
     * Marshals this instance to XML.
     * @param out The stream to where the XML output is written
     */
    public void marshal(OutputStream out) throws IOException;

    /**
     * Marshals this instance to XML.
     * @param out The character stream to where the XML output is written
     */
    public void marshal(Writer out) throws IOException;

    /**
     * Sets the DOCTYPE of this document from the given name, public id
     * and system id. It is written when marshalling the document.
     */
    public void setDocType(String name, String publicId, String systemId);

    /**
     * Sets the output encoding for this document. Used when marshalling
     * the document.
     */
    public void setOutputEncoding(String outputEncoding);
    
}
