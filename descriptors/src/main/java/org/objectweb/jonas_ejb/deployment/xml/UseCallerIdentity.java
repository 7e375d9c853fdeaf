package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Contract for the use-caller-identity element, which carries only an id attribute and has no
 * child elements or text.
 */
public interface UseCallerIdentity extends Serializable
{

	/**
	 * Element name, attribute names and child element names. The element list is empty because
	 * this element has no children.
	 */
	final static String ZEUS_XML_NAME = "use-caller-identity";
	final static String[] ZEUS_ATTRIBUTES = { "id" };
	final static String[] ZEUS_ELEMENTS = { };

    /** Getter for attribute id */
    public String getId();

    /** Setter for attribute id */
    public void setId(String id);

    /** Marshal the object to a file */
    public void marshal(File file)
        throws java.io.IOException;

    /** Marshal the object to a Stream */
    public void marshal(OutputStream stream)
        throws java.io.IOException;

    /** Marshal the object to a writer */
    public void marshal(Writer writer)
        throws java.io.IOException;

    /** Setter for docType variables */
    public void setDocType(String name, String publicId, String systemId);

    /** Setter for output encoding of marshalled document. The default is the system
      * property file.encoding, which is usually the native system encoding.
      * UTF-8 and ISO-Latin-1 are two popularly-used encodings.
      */
    public void setOutputEncoding(String outputEncoding);

}
