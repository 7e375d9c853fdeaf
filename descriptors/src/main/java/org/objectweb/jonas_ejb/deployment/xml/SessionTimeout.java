/*
 * Declares the contract for the session-timeout element, a Serializable leaf node whose only
 * content is a String value, with the same marshal, DOCTYPE and encoding methods as the other
 * descriptor nodes.
 */
package org.objectweb.jonas_ejb.deployment.xml;

/**
 * Interface definition for nodes with the name <code>session-timeout</code> in the
 * XML Schema.
 */
public interface SessionTimeout
    extends java.io.Serializable
{
    // Field descriptors
    public static final String ZEUS_XML_NAME = "session-timeout";
    /**
     * Both arrays are empty: the element has no attributes and no child elements, only text read
     * and written through getValue and setValue.
     */
    public static final String [] ZEUS_ATTRIBUTES = 
    {
    };
    
    public static final String [] ZEUS_ELEMENTS = 
    {
    };

    public java.lang.String getValue();

    public void setValue(java.lang.String value);

    public void marshal(java.io.File file) throws java.io.IOException;

    public void marshal(java.io.OutputStream stream) 
        throws java.io.IOException;

    public void marshal(java.io.Writer sink) throws java.io.IOException;
    
    public void setDocType(
        java.lang.String docType, java.lang.String publicId, 
        java.lang.String systemId);
    
    public void setOutputEncoding(java.lang.String outputEncoding);

}
