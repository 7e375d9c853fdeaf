/*
 * Declares the servlet-class element: a string value with an optional id attribute, plus the
 * marshal, DOCTYPE and output-encoding methods shared by the element types.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Class ServletClass is used for unmarshalling the following XML content:
 * <pre>
 *    &lt;element name="servlet-class" type="string">
 * </pre>
 */
public interface ServletClass extends Serializable {
    public static final String ZEUS_XML_NAME = "servlet-class";
    public static final String[] ZEUS_ATTRIBUTES = new String[]{"id"};
    /**
     * Empty because servlet-class has only text content, which is read and set through getValue
     * and setValue.
     */
    public static final String[] ZEUS_ELEMENTS = new String[]{};

    public String getValue();

    public void setValue(String value);

    public String getId();

    public void setId(String id);

    public void marshal(File file)
            throws IOException;

    public void marshal(OutputStream out)
            throws IOException;

    public void marshal(Writer out)
            throws IOException;

    public void setDocType(String rootElement, String publicId, String systemId);

    public void setOutputEncoding(String encoding);


}
