package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Contract for the field-name element. The constants give its XML name, its single id attribute,
 * and an empty list of child elements. The element holds text only, read and written through
 * getValue and setValue.
 */
public interface FieldName extends Serializable {

    /**
     * XML name of the described element
     */
    String ZEUS_XML_NAME = "field-name";

    /**
     * XML attributes
     */
    String[] ZEUS_ATTRIBUTES = {"id"};

    /**
     * XML elements
     */
    String[] ZEUS_ELEMENTS = {
    };

    /**
     * Gets the value value for this field-name.
     *
     * @return value
     */
    String getValue();

    /**
     * Sets the value value for this field-name.
     *
     * @param value
     */
    void setValue(String value);

    /**
     * Gets the id value for this field-name.
     *
     * @return id
     */
    String getId();

    /**
     * Sets the id value for this field-name.
     *
     * @param id
     */
    void setId(String id);

    /**
     * XML-marshals this object into the given file.
     */
    void marshal(File output)
        throws IOException;

    /**
     * XML-marshals this object into the given output stream.
     */
    void marshal(OutputStream output)
        throws IOException;

    /**
     * XML-marshals this object into the given writer.
     */
    void marshal(Writer output)
        throws IOException;

    /**
     * Sets the identifier and/or the URI to the document type (DTD)
     * used to validate an XML document that will be marshalled.
     */
    void setDocType(String name, String publicId, String systemId);

    /**
     * Sets the encoding used in marshalling a document. If none is
     * supplied then UTF-8 is used
     */
    void setOutputEncoding(String encoding);
}
