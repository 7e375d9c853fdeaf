package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Element with text content only; its attribute and child element lists are empty.
 */
public interface JdbcFieldName
extends Serializable {   
    public static final String ZEUS_XML_NAME = "jdbc-field-name";
       
    public static final String[] ZEUS_ATTRIBUTES = {
    };
       
    public static final String[] ZEUS_ELEMENTS = {
    };
       
    /** Method getValue.
    
        @return String
     */
    public String getValue();

    /** Method setValue.
    
        @param value
     */
    public void setValue(String value);

    /** Method marshal.
    
        @param out
        @throws IOException
     */
    public void marshal(File out) throws IOException;

    /** Method marshal.
    
        @param out
        @throws IOException
     */
    public void marshal(OutputStream out) throws IOException;

    /** Method marshal.
    
        @param writer
        @throws IOException
     */
    public void marshal(Writer writer) throws IOException;

    /**
     * A null or empty name means no DOCTYPE is written.
     */
    public void setDocType(String name, String publicId, String systemId);

    /**
     * The File and OutputStream marshal methods encode with it; a writer keeps its own charset.
     */
    public void setOutputEncoding(String encoding);

    
}
