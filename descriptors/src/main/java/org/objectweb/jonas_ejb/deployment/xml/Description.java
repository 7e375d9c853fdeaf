package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A "description" element provides a textual description of the
 * parent element.
 */
public interface Description
    extends Serializable
{

    /**
     * Tag name for this type.
     */
    String ZEUS_XML_NAME = "description";
    /**
     * id is the only attribute a description carries.
     */
    String[] ZEUS_ATTRIBUTES = {
        "id",
    };
    /**
     * Empty because a description holds only text, reached through getValue and setValue, and has
     * no child elements.
     */
    String[] ZEUS_ELEMENTS = {
    };

    /**
     * Get the value of element.
     * @return value of element as a String.
     */
    String getValue();

    /**
     * Set the value of element.
     * @param element as a String
     */
    void setValue(String element);

    /**
     * Get the value of the id attribute.
     * @return value of attribute as a String.
     */
    String getId();

    /**
     * Set the value of the id attribute.
     * @param attribute as a String
     */
    void setId(String attribute);

    /**
     * Marshal this object and its subobjects into a File.
     * @param file the File into which the object is marshalled.
     * @exception IOException may be thrown by the I/O subsystem.
     */
    void marshal(File file)
      throws IOException;

    /**
     * Marshal this object and its subobjects into an OutputStream.
     * @param out the OutputStream into which the object is marshalled.
     * @exception IOException may be thrown by the I/O subsystem
     */
    void marshal(OutputStream out)
      throws IOException;

    /**
     * Marshal this object and its subobjects into a Writer.
     * @param writer the Writer into which the object is marshalled.
     * @exception IOException may be thrown by the I/O subsystem.
     */
    void marshal(Writer writer)
      throws IOException;

    /**
     * Set the document type information to include in marshalled documents.
     * These are the "header 2 lines" of all documents which specify the
     * XML version it adheres to, and the DocType PUBLIC and SYSTEM identifiers.
     *
     * @param docType the name of the declared Document Type.
     * @param publicId the Public id, or URL.
     * @param systemId the System id, or URL.
     */
    void setDocType( String docType, String publicId, String systemId );

    /**
     * Set the output encoding.
     * @param enc the Java encoding name.
     */
    void setOutputEncoding( String enc );

}
