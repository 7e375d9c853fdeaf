/*
 * Describes a primkey-field element with a text value and an optional id attribute, which can be
 * written as an XML document to a file, stream or writer.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.Serializable;

public interface PrimkeyField extends Serializable {

    public static final String ZEUS_XML_NAME = "primkey-field";
    public static final String[] ZEUS_ATTRIBUTES = { "id" };
    /**
     * Empty because the element holds only text and has no child elements.
     */
    public static final String[] ZEUS_ELEMENTS = { };

    //-----------/
    //- Methods -/
    //-----------/

    public java.lang.String getValue() ;

    public void setValue(java.lang.String value) ;

    public java.lang.String getId() ;

    public void setId(java.lang.String id) ;

    /** 
     * Method marshal
     * 
     * @param out 
     */
    public void marshal(java.io.File out) 
    throws java.io.IOException
    ;

    /** 
     * Method marshal
     * 
     * @param out 
     */
    public void marshal(java.io.OutputStream out) 
    throws java.io.IOException
    ;

    /** 
     * Method marshal
     * 
     * @param out 
     */
    public void marshal(java.io.Writer out) 
    throws java.io.IOException
    ;

    /**
     * In the implementation, a null or empty root element name leaves no DOCTYPE line, and a
     * system id is written after PUBLIC when a public id is given, otherwise after SYSTEM.
     */
    public void setDocType(java.lang.String rootElement, java.lang.String publicId, java.lang.String systemId);
    /**
     * A null encoding makes marshal use UTF-8.
     */
    public void setOutputEncoding(java.lang.String encoding); 
}
