package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Interface describing a relation name in a deployment descriptor.
 */

public interface EjbRelationName extends Serializable {

    //////////////////////////////////////////////////////////////////////
    // XML definitions
    //////////////////////////////////////////////////////////////////////

    public static final String ZEUS_XML_NAME = "ejb-relation-name";

    // The names of the attributes of this element.
    public static final String[] ZEUS_ATTRIBUTES = {"id"};

    // The names of all of the possible child elements of this element.
    public static final String[] ZEUS_ELEMENTS = {};

    //////////////////////////////////////////////////////////////////////
    // Accessor getters/setters for the element value
    //////////////////////////////////////////////////////////////////////

    /**
     *  Accesses the value of the simple element contained in this name.
     *  @return the value of the element.
     */
    public String getValue();

    /**
     *  Sets the value of the simple element contained in this name.
     *  @param theValue The value of the element.
     */
    public void setValue(String theValue);

    //////////////////////////////////////////////////////////////////////
    // Accessor getters/setters for attributes
    //////////////////////////////////////////////////////////////////////

    /**
     *  Accesses the value of the id attribute.
     *  @return the id attribute.
     */
    public String getId();

    /**
     *  Sets the value of the id attribute.
     *  @param zeus_id  id to set.
     */
    public void setId(String zeus_id);

    //////////////////////////////////////////////////////////////////////
    // Marshalling (XML serialization) methods
    //////////////////////////////////////////////////////////////////////

    /**
     *  Marshals this object to the given output destination.
     *  @param os the file to write to
     */
    public void marshal(File os) throws IOException;

    /**
     *  Marshals this object to the given output destination.
     *  @param os the output stream to write to
     */
    public void marshal(OutputStream os) throws IOException;

    /**
     *  Marshals this object to the given output destination.
     *  @param os the writer to write to
     */
    public void marshal(Writer os) throws IOException;

    /**
     *  Sets the document type for the DTD.
     *  @param rootName name of the root element
     *  @param publicId the DTD's public identifier
     *  @param systemId the DTD's system id
     */
    public void setDocType(String rootName, String publicId, String systemId);

    /**
     *  Sets the encoding used by <code>marshal</code>.
     *
     *  @param outputEncoding the Java encoding identifier
     */
    public void setOutputEncoding(String outputEncoding);

}
