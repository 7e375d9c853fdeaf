/*
 * Declares the contract for one managedconnectionfactory-class element: a class name held as a
 * text value, an id attribute, DOCTYPE and output encoding settings, and marshal overloads for a
 * file, a byte stream or a writer.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A managedconnectionfactory-class element: the resource adapter's ManagedConnectionFactory class.
 */
public interface ManagedconnectionfactoryClass extends Serializable {

    String ZEUS_XML_NAME = "managedconnectionfactory-class";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {};

    /**
     * The class name is only a String; nothing here loads or checks the class.
     */
    String getValue();
    void setValue(String value);
    String getId();
    void setId(String id);
    void setDocType(String rootName, String publicId, String systemId);
    void setOutputEncoding(String outputEncoding);
    void marshal(File outputFile) throws IOException;
    void marshal(OutputStream outputStream) throws IOException;
    void marshal(Writer out) throws IOException;
}
