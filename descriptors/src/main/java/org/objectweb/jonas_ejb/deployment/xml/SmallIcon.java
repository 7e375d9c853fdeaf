/*
 * Declares what the small-icon element offers: a text value, an optional id attribute, and writing
 * itself out as an XML document to a file, stream or writer under a chosen doctype and encoding.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface SmallIcon extends Serializable {
    public static final String ZEUS_XML_NAME = "small-icon";

    public static final String[] ZEUS_ATTRIBUTES = { "id", };

    public static final String[] ZEUS_ELEMENTS = { };

    java.lang.String getValue();

    void setValue(java.lang.String _value);

    java.lang.String getId();

    void setId(java.lang.String _id);

    /* methods implemented in zeus families which have an XML representation */
    public void marshal(File file) throws IOException;

    public void marshal(OutputStream out) throws IOException;

    /**
     * In SmallIconImpl the file and stream variants end here; it writes the header, doctype and
     * element, then closes the writer.
     */
    public void marshal(Writer out) throws IOException;

    public void setDocType(String name, String publicId, String systemId);

    public void setOutputEncoding(String encoding);

}
