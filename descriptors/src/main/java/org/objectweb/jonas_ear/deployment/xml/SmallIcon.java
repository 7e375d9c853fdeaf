package org.objectweb.jonas_ear.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Internal interface for interacting with the XML as a tree structure.
 * 
 */
public interface SmallIcon extends Serializable {


    /**
     * Element name written and matched for this node; SmallIconImpl hardcodes the same literal in
     * startElement and writeXMLRepresentation, so a change here must be made there too.
     */
    public static final String ZEUS_XML_NAME = "small-icon";

    /**
     * Used for introspection.
     */
    public static final String[] ZEUS_ATTRIBUTES = {
        "id"
    };

    /**
     * Used for introspection.
     */
    public static final String[] ZEUS_ELEMENTS = {
    };

    /**
     * Getter for <code>value</code>.
     * @return Value of the field.
     */
    public String getValue();

    /**
     * Setter for <code>value</code>.
     * @param value Value to set inside this field.
     */
    public void setValue(String value);

    /**
     * Getter for <code>id</code>.
     * @return Value of the field.
     */
    public String getId();

    /**
     * Setter for <code>id</code>.
     * @param id Value to set inside this field.
     */
    public void setId(String id);

    /**
     * Marshal this node to a file.
     * @param file Target file.
     * @exception IOException Signals a marshalling problem.
     */
    public void marshal(File file) throws IOException;

    /**
     * Marshal this node to an OutputStream.
     * @param stream Target stream.
     * @exception IOException Signals a marshalling problem.
     */
    public void marshal(OutputStream stream) throws IOException;

    /**
     * Marshal this node to a Writer.
     * @param writer Target writer.
     * @exception IOException Signals a marshalling problem.
     */
    public void marshal(Writer writer) throws IOException;

    /**
     * Force a Doctype SYSTEM ID on the generated marshalled XML.
     * @param name Name of the top tag.
     * @param publicId PublicId in case of a PUBLIC tag (may be empty).
     * @param systemId SystemId relative to which the DTD should be
     * resolved.
     */
    public void setDocType(String name, String publicId, String systemId);


    /**
     * Set the encoding specified on the XML prolog.
     * @param outputEncoding New encoding to be used.
     */
    public void setOutputEncoding(String outputEncoding);

}
