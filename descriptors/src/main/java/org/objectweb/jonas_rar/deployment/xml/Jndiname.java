package org.objectweb.jonas_rar.deployment.xml;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The <b>jndiname</b> element.
 */
public interface Jndiname extends java.io.Serializable {

    /**
     * Returns the value of field value.
     */
    public java.lang.String getValue() ;

    /**
     * Sets the value of field value.
     */
    public void setValue(java.lang.String value);

    /**
     * The name of this XML element.
     */
    public static final java.lang.String ZEUS_XML_NAME = "jndiname";


    /**
     * List of all XML attribute names that belong to this class;
     * can be used for permission checking for example.
     */
    public static final java.lang.String[] ZEUS_ATTRIBUTES = new java.lang.String[] { };

    /**
     * List of all XML element names that belong to this class;
     * can be used for permission checking for example.
     */
    public static final java.lang.String[] ZEUS_ELEMENTS = new java.lang.String[] {
    };

    // *******************
    // Methods to help for marshalling/unmarshalling
    // from XML files
    // *******************

    /**
     * Sets the DOCTYPE information to add at the beginning of the
     * marshalled output:
     * <pre>&lt;!DOCTYPE rootElementName PUBLIC "publicId" "systemId"&gt;</pre>
     * or:
     * <pre>&lt;!DOCTYPE rootElementName SYSTEM "systemId"&gt;</pre>
     * If rootElementName is <code>null</code> or the empty string,
     * then the DOCTYPE instruction is not output.
     * <p>
     * If a DOCTYPE has been set for the document (using either this method or
     * by including a doctype during unmarshalling), then the marshalled XML
     * document will contain the DOCTYPE.
     * @param rootElementName The name of the document root element
     *          (in this case <b>jndiname</b>).
     * @param publicId Used in the <code>PUBLIC</code> part of the DOCTYPE;
     *          can be the empty string or null.
     * @param systemId Used in the <code>SYSTEM</code> part of the DOCTYPE;
     *          can be the empty string or null.
     */
    public void setDocType(java.lang.String rootElementName,
                           java.lang.String publicId, java.lang.String systemId) ;

    /**
     * Used during marshalling.
     * Sets the encoding that is output as the <code>encoding</code>
     * attribute in the XML prolog.
     * If this method is not called then the prolog declares UTF-8.
     * @param encoding The encoding to output in the XML prolog, e.g. ISO-8859-1
     * @see #setDocType(java.lang.String,java.lang.String,java.lang.String)
     */
    public void setOutputEncoding(java.lang.String encoding);

    /**
     * Writes this object to a file as an XML document.
     * Before marshalling you can call <code>setDocType(...)</code>
     * to set the document type (root element name) and doctype.
     * If no DOCTYPE is set, this marshaller will not output a DOCTYPE instruction.
     * @param f The File to write to; the file will be overwritten if it
     *          already exists.
     * @throws IOException Any IOException trying to write to the file.
     */
    public void marshal(java.io.File f) throws java.io.IOException ;

    /**
     * Writes this object to a stream as an XML document.
     * Before marshalling you can call <code>setDocType(...)</code>
     * to set the document type (root element name) and doctype.
     * If no DOCTYPE is set, this marshaller will not output a DOCTYPE instruction.
     * @param output The stream on which to write the XML text.
     * @throws IOException Any IOException trying to write.
     */
    public void marshal(OutputStream output) throws IOException ;

    /**
     * Writes this object to a writer as an XML document.
     * Before marshalling you can call <code>setDocType(...)</code>
     * to set the document type (root element name) and doctype.
     * If no DOCTYPE is set, this marshaller will not output a DOCTYPE instruction.
     * @param output The writer on which to write the XML text.
     * @throws IOException Any IOException trying to write.
     */
    public void marshal(java.io.Writer output) throws java.io.IOException ;

}
