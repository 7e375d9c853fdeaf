/*
 * Declares a serializable cmr-field element made of up to three child element objects (a
 * description, a field name and a field type) plus an id attribute. It has DOCTYPE and encoding
 * settings and marshal overloads for a file, a byte stream or a writer.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A cmr-field element: the container-managed relationship field of a relationship role.
 */
public interface CmrField extends Serializable {

    String ZEUS_XML_NAME = "cmr-field";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * One child tag for each getter and setter pair below.
     */
    String[] ZEUS_ELEMENTS = {"description", "cmr-field-name", "cmr-field-type"};

    Description getDescription();
    void setDescription(Description description);

    CmrFieldName getCmrFieldName();
    void setCmrFieldName(CmrFieldName cmrFieldName);

    CmrFieldType getCmrFieldType();
    void setCmrFieldType(CmrFieldType cmrFieldType);

    String getId();
    void setId(String id);

    void marshal(File file) throws IOException;

    void marshal(OutputStream out) throws IOException;

    void marshal(Writer writer) throws IOException;

    void setDocType(String docType, String publicId, String systemId);

    void setOutputEncoding(String enc);
}
