package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Contract for the config-property-value element: a text value plus an optional id attribute, with
 * marshalling to XML and output options.
 */
public interface ConfigPropertyValue extends Serializable {
    /**
     * Tag name written and matched by implementations of this element.
     */
    String ZEUS_XML_NAME = "config-property-value";
    /**
     * The only attribute this element carries.
     */
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * Empty: this element has text content and no child elements.
     */
    String[] ZEUS_ELEMENTS = new String[0];

    /**
     * Getter for the value field.
     *
     * @return  The value of the "value" field.
     */
    java.lang.String getValue();

    /**
     * Setter for the value field.
     *
     * @param new_value  The new value of the field.
     */
    void setValue(java.lang.String new_value);

    /**
     * Getter for the id field.
     *
     * @return  The value of the "id" field.
     */
    java.lang.String getId();

    /**
     * Setter for the id field.
     *
     * @param new_value  The new value of the field.
     */
    void setId(java.lang.String new_value);

    /**
     * Marshals this object to file.
     *
     * @param outputFile  The destination file.
     */
    void marshal(File outputFile) throws IOException;

    /**
     * Marshals this object to output stream.
     *
     * @param outputStream  The destination outputStream.
     */
    void marshal(OutputStream outputStream) throws IOException;

    /**
     * Marshals this object to a writer.
     *
     * @param writer  The destination writer.
     */
    void marshal(Writer writer) throws IOException;

    /**
     * Sets the document type documentation string used when marshalling.
     *
     * @param name  Tag name used in the DOCTYPE declaration.
     * @param publicId  Public identifier.
     * @param systemId  System identifier.
     */
    void setDocType(java.lang.String name, java.lang.String publicId, java.lang.String systemId);

    /**
     * Sets the character encoding declared when marshalling.
     *
     * @param encoding  Any value that is accepted by Java as an encoding
                        string. If no value or a null value is supplied, then UTF-8
                        is assumed.
     */
    void setOutputEncoding(java.lang.String encoding);

}
