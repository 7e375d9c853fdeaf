/*
 * Declares the jdbc-table-name element, which holds only a text value, with doc-type and
 * output-encoding settings and marshal methods.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A jdbc-table-name element: the table that holds an entity bean.
 */
public interface JdbcTableName extends Serializable {

    String ZEUS_XML_NAME = "jdbc-table-name";
    /**
     * Both arrays are empty: unlike ejb-ref or env-entry-name, this element has no id attribute
     * and no children.
     */
    String[] ZEUS_ATTRIBUTES = {};
    String[] ZEUS_ELEMENTS = {};

    String getValue();
    void setValue(String v);
    void setDocType(String rootElementName, String publicId, String systemId);
    void setOutputEncoding(String e);
    void marshal(File f) throws IOException;
    void marshal(OutputStream out) throws IOException;
    void marshal(Writer out) throws IOException;
}
