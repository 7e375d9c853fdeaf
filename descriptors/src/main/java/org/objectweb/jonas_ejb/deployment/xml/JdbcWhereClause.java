package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Handles jdbc-where-clause Elements.
 */
public interface JdbcWhereClause extends Serializable {
    /**
     * This is the element name read and written. The element has no attributes or child elements,
     * so both arrays are empty.
     */
    String ZEUS_XML_NAME = "jdbc-where-clause";
    String[]	ZEUS_ATTRIBUTES = { };
    String[]	ZEUS_ELEMENTS = { };
    
    /**
     * Gets the value of this JdbcWhereClause element.
     */
    String getValue();

    /**
     * Sets the value of this JdbcWhereClause element.
     */
    void setValue(String v);

    void marshal(File f) throws IOException;

    void marshal(OutputStream out) throws IOException;

    void marshal(Writer out) throws IOException;

    void setDocType(String rootElementName, String publicId, String systemId);

    void setOutputEncoding(String e);
}
