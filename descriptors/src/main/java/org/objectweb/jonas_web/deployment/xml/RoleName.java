/*
 * Declares the contract for a role-name element: accessors for its text value and optional id,
 * marshal overloads for a file, stream or writer, and DOCTYPE and encoding settings used when
 * writing.
 */
package org.objectweb.jonas_web.deployment.xml;

public interface RoleName extends java.io.Serializable {

    public final static String ZEUS_XML_NAME = "role-name";

    public final static String[] ZEUS_ATTRIBUTES = {
        "id"
    };

    /**
     * Empty because role-name holds only text and no child elements.
     */
    public final static String[] ZEUS_ELEMENTS = {
    };

    public String getValue();

    public void setValue(String value);

    public String getId();

    public void setId(String id);

    public void marshal(java.io.File file) 
                        throws java.io.IOException;

    public void marshal(java.io.OutputStream o) 
                        throws java.io.IOException;

    public void marshal(java.io.Writer writer) 
                        throws java.io.IOException;

    public void setDocType(java.lang.String name, java.lang.String publicID, java.lang.String systemID);

    public void setOutputEncoding(String encoding);

}
