package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Interface for a class which maps the following XML structure: &lt;!ELEMENT
 * res-sharing-scope (#PCDATA)&gt; Class used to unmarshall XML documents
 * conforming to the structure outlined above.
 */
public interface ResSharingScope extends Serializable {
    /**
     * The name of the root XML element corresponding to this Java class.
     */
    public static final String ZEUS_XML_NAME = "res-sharing-scope";

    /**
     * List of attribute names (if any) associated with the XML element
     * corresponding to this Java class. This member is useful for programs
     * generated for a DTD in order to better understand the DTD.
     */
    public static final String[] ZEUS_ATTRIBUTES = { "id" };

    /**
     * List of sub-element names (if any) associated with the XML element
     * corresponding to this Java class. This member is useful for programs
     * generated for a DTD in order to better understand the DTD.
     */
    public static final String[] ZEUS_ELEMENTS = {};

    /**
     * Access method for the xValue property.
     * 
     * @return the current value of the xValue property.
     */
    public String getValue();

    /**
     * Sets the value of the xValue property.
     * 
     * @param aValue
     *            The new value of the xValue property.
     */
    public void setValue(String aValue);

    /**
     * Access method for the xId property.
     * 
     * @return the current value of the xId property.
     */
    public String getId();

    /**
     * Sets the value of the xId property.
     * 
     * @param aId
     *            The new value of the xId property.
     */
    public void setId(String aId);

    /**
     * Marshals (i.e. writes) the model object represented by this object to a
     * file as an XML document.
     * 
     * @param xmlFile
     *            The file to write to.
     * @exception IOException
     *                If an I/O error occurs of if XML marhsalling fails.
     */
    public void marshal(File xmlFile) throws IOException;

    /**
     * Marshals (i.e. writes) the model object represented by this object to an
     * OutputStream as an XML document.
     * 
     * @param outputStream
     *            The stream to write to.
     * @exception IOException
     *                If an I/O error occurs of if XML marhsalling fails.
     */
    public void marshal(OutputStream outputStream) throws IOException;

    /**
     * Marshals (i.e. writes) the model object represented by this object to a
     * Writer as an XML document.
     * 
     * @param writer
     *            The Writer to write to.
     * @exception IOException
     *                If an I/O error occurs of if XML marhsalling fails.
     */
    public void marshal(Writer writer) throws IOException;

    /**
     * Specifies the DocType declaration when this object is marshalled.
     * 
     * @param aDocTypeName
     *            name of the DOCTYPE declaration.
     * @param aPublicId
     *            public identifier.
     * @param aSystemId
     *            system identifier.
     */
    public void setDocType(String aDocTypeName, String aPublicId,
            String aSystemId);

    /**
     * Specifies the character encoding written in the &lt;?xml...&gt;
     * declaration that is output during marshalling.
     * 
     * @param anOutputEncoding
     *            the value to be used for the encoding in the &lt;?xml...
     *            declaration that appears at the start of the marshalled XML
     *            document. A null value for this parameter indicates that
     *            UTF-8 will be written.
     */
    public void setOutputEncoding(String anOutputEncoding);
}
