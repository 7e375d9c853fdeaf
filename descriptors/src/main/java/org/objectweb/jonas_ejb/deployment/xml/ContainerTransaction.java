package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;

/**
 * A "container-transaction" element specifies how the container must
 * manage the transaction boundaries when delivering the method invocations
 * to enterprise beans with container managed transaction demarcation.
 * The "method" element and transaction attribute values are described
 * in "Assembly section of the EJB specification. However, the
 * "container-transaction" has an optional id attribute whereas the
 * "container-transaction" element of the assembly-descriptor does not.
 */
public interface ContainerTransaction extends Serializable {

    /**
     * Tag name that the implementation writes when marshalling. When reading, the implementation
     * matches the literal "container-transaction" instead, so changing this constant changes the
     * output only, not what unmarshalling accepts.
     */
    String ZEUS_XML_NAME = "container-transaction";
    /**
     * The only attribute of this element. The implementation writes it only after setId has been
     * called, so an id that was never set is left out of the output.
     */
    String[] ZEUS_ATTRIBUTES = {
        "id",
    };
    /**
     * Child elements in the order the implementation always writes them, whatever order they were
     * read or set in. method may repeat and every occurrence is kept. Only the first description
     * and the first trans-attribute are read.
     */
    String[] ZEUS_ELEMENTS = {
        "description",
        "method",
        "trans-attribute",
    };

    /**
     * Get the value of description.
     * @return value of description as a Description
     */
    Description getDescription();

    /**
     * Set the value of description.
     * @param description as a Description
     */
    void setDescription(Description description);

    /**
     * Get the value of method.
     * @return the value of method as a List
     */
    List getMethodList();

    /**
     * Set the "method" field.
     * <p/>
     * <b>Note:</b> This method should not be used by user-level
     * code, as it merely updates the list of Methods.
     * To explicitly add or remove a method, the "addMethod"
     * or "removeMethod" methods should be used instead.
     * <p/>
     * This method should not be used by "helper" or utility
     * programs either.  To fill in a number of "method"
     * fields in a helper program, either operate directly
     * on the List that is returned by "getMethodList", or
     * create a new List structure and then operate on
     * the structure, and finally call this method.
     *
     * @param methodList  A List of Method to replace
     * the existing "method" fields.  Must not be null.
     */
    void setMethodList(List methodList);

    /**
     * Add a "Method" to the "ContainerTransaction".
     *
     * @see #setMethodList
     * @see #removeMethod
     *
     * @param method the Method to add
     */
    void addMethod(Method method);

    /**
     * Remove a "Method" from the "ContainerTransaction".
     *
     * @see #setMethodList
     * @see #addMethod
     *
     * @param method the Method to remove
     */
    void removeMethod(Method method);

    /**
     * Get the value of trans-attribute.
     * @return value of trans-attribute as a TransAttribute
     */
    TransAttribute getTransAttribute();

    /**
     * Set the value of trans-attribute.
     * @param transAttribute as a TransAttribute
     */
    void setTransAttribute(TransAttribute transAttribute);

    /**
     * Get the value of id as a String.
     * @return value of id as a String.
     */
    String getId();

    /**
     * Set the value of id as a String.
     * @param id as a String
     */
    void setId(String id);

    /**
     * Marshal this object and its children into a File.
     * @param file the destination File.
     * @exception IOException may be thrown by the I/O subsystem.
     */
    void marshal(File file)
        throws IOException;

    /**
     * Marshal this object and its children into an OutputStream.
     * @param out the destination OutputStream.
     * @exception IOException may be thrown by the I/O subsystem
     */
    void marshal(OutputStream out)
        throws IOException;

    /**
     * Marshal this object and its children into a Writer.
     * @param writer the destination Writer.
     * @exception IOException may be thrown by the I/O subsystem.
     */
    void marshal(Writer writer)
        throws IOException;

    /**
     * Set the document type information to include in marshalled documents.
     * These are the "header 2 lines" of all documents which specify the
     * XML version which the document adheres to and the DocType PUBLIC
     * and SYSTEM identifiers.
     *
     * @param docType the name of the declared Document Type.
     * @param publicId the Public id, or URL.
     * @param systemId the System id, or URL.
     */
    void setDocType( String docType, String publicId, String systemId );

    /**
     * Set the output encoding.
     * @param enc the Java encoding name.
     */
    void setOutputEncoding( String enc );

}
