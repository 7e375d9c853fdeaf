package org.objectweb.jonas_ejb.deployment.xml;

/**
 * <p/>An entity with name "ejb-class-type". The ejb-class-type
 * contains the fully-qualified name of the enterprise bean's
 * class.
 *
 * <p/>For example: 
 *
 * <p/>&lt;ejb-class&gt;com.wombat.empl.EmployeeServiceBean&lt;/ejb-class&gt;
 */
public interface EjbClass extends java.io.Serializable
{
    /**
     * The name of this XML element.
     */
    public static final java.lang.String ZEUS_XML_NAME = "ejb-class";
    
    /**
     * All of the java-style class names for attributes in the
     * order as they are declared in the Schema.
     */
    public static final java.lang.String[] ZEUS_ATTRIBUTES = {
        "id"
    };
    
    /**
     * All of the java-style class names of classes that are
     * referenced by this particular class.
     */
    public static final java.lang.String ZEUS_ELEMENTS[] = { };
    
    /**
     * Returns the value of field 'value'.
     * 
     * @return the value of field 'value'.
     */
    public java.lang.String getValue();
    
    /**
     * Sets the value of field 'value'.
     * 
     * @param value the value of field 'value'.
     */
    public void setValue(java.lang.String value);
    
    /**
     * Returns the value of field 'id'.
     * 
     * @return the value of field 'id'.
     */
    public java.lang.String getId();
    
    /**
     * Sets the value of field 'id'.
     * 
     * @param id the value of field 'id'.
     */
    public void setId(java.lang.String id);
    
    /**
     * Marshals this object (represented by <tt>this</tt>) to an XML file using the
     * specified <tt>File</tt> for output.
     * 
     * @param _file the File to use for output.
     * @throws java.io.IOException if there are any problems writing to the specified
     * file.
     */
    public void marshal(java.io.File _file) 
    throws java.io.IOException;
    
    /**
     * Marshals this object (represented by <tt>this</tt>) to an <tt>OutputStream</tt>.
     * Note: Please note that this marshal method will create a
     * <tt>java.io.OutputStreamWriter</tt> object using the encoding set with
     * <tt>setOutputEncoding</tt>, UTF-8 by default. If you want the writer
     * to choose the bytes, please use the <tt>Writer</tt> version
     * of this marshal method.
     * 
     * @param _outputStream the OutputStream to use for output.
     * @throws java.io.IOException if there are any problems writing to the specified
     * stream.
     */
    public void marshal(java.io.OutputStream _outputStream) 
    throws java.io.IOException;
    
    /**
     * Marshals this object (represented by <tt>this</tt>) to a <tt>Writer</tt>.
     * 
     * @param _writer the Writer to use for output.
     * @throws java.io.IOException if there are any problems writing to the specified
     * writer.
     */
    public void marshal(java.io.Writer _writer) 
    throws java.io.IOException;
    
    /**
     * Sets the new document type declaration (DOCTYPE) to
     * use when generating XML representation.
     * 
     * @param _rootName the root element of the XML document.
     * @param _publicId the "PUBLIC" value in the DOCTYPE declaration.
     * @param _systemId the "SYSTEM" value in the DOCTYPE declaration.
     */
    public void setDocType(java.lang.String _rootName, java.lang.String _publicId, java.lang.String _systemId);
    
    /**
     * Sets the new XML output encoding of the character stream.
     * 
     * @param _encoding the new encoding to use
     */
    public void setOutputEncoding(java.lang.String _encoding);
    
}
