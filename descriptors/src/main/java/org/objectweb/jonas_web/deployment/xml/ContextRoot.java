package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.OutputStream;

/**
 * ContextRoot is the interface that wraps the context-root XML.
 */
public interface ContextRoot
    extends java.io.Serializable {

    /**
     * Element name this type reads and writes; the implementation matches context-root literally.
     */
    public static final java.lang.String ZEUS_XML_NAME = "context-root";

    /**
     * Empty, because context-root carries no attributes of its own.
     */
    public static final java.lang.String ZEUS_ATTRIBUTES[] = {
    	};

    /**
     * Empty, because it has no child elements, only PCDATA text reached through getValue and
     * setValue.
     */
    public static final java.lang.String ZEUS_ELEMENTS[] = {
    	};

    // Methods

    /** *
     * Get the PCDATA value of this instance of ContextRoot.
     * <p>
     *
     * @return String                    the PCDATA value of this instance
     */
    public java.lang.String getValue();


    /** *
     * Set the PCDATA value of this instance of ContextRoot.
     * <p>
     *
     * @param v                         the value to set
     */
    public void setValue(final java.lang.String v);


    /**
     * Sets the DocType of the XML document representing this instance of
     * ContextRoot.
     * <p>
     *
     * This method lets you select the DOCTYPE of the generated XML document.
     * E.g. if you want a PUBLIC DOCTYPE for Sun's Application Server Data Access
     * Objects, then you could have:
     * <pre>
     * ...
     * org.objectweb.jonas_web.deployment.xml.ContextRoot contextRoot = ...
     * ...
     * contextRoot.setDocType("context-root",
     *                   "-//Sun Microsystems Inc.//DTD Application Server 7.0 Data Access Objects 1.0//EN",
     *                   "http://www.sun.com/software/sunone/appserver/dtd/sun-context-root-cmp.dtd");
     * ...
     * contextRoot.marshal(...);
     * ...
     * </pre>
     * <p>
     *
     * @param rootName                  the name of the root element of the XML document
     * @param publicId                  the formal public identifier of the
     *                                  DTD to report
     * @param systemId                  the preferred system URI for the DTD
     *                                  reference
     */
    public void setDocType(final java.lang.String rootName,
                           final java.lang.String publicId,
                           final java.lang.String systemId);

	  /**
	   * The given name is written into the XML declaration on marshal, and null makes the
	   * implementation declare UTF-8. The File and OutputStream variants also encode with it.
	   */
	  public void setOutputEncoding(final java.lang.String encoding);

    /**
     * Marshals an instance of ContextRoot into a serialized XML stream
     * which is written to the specified File.
     * <p>
     *
     * The generated XML stream is compatible with the DTD used to unmarshal
     * an XML text into an instance of ContextRoot, i.e. you can do
     * successive unmarshals followed by marshal back into XML text.
     * <p>
     *
     * @param out            the File to write the output serialized XML
     *                       stream to
     */
    public void marshal( final File out ) throws java.io.IOException;


    /**
     * Marshals an instance of ContextRoot into a serialized XML stream
     * which is written to the specified OutputStream.
     * <p>
     *
     * The generated XML stream is compatible with the DTD used to unmarshal
     * an XML text into an instance of ContextRoot, i.e. you can do
     * successive unmarshals followed by marshal back into XML text.
     * <p>
     *
     * @param out            the OutputStream to write the output serialized XML
     *                       stream to
     */
    public void marshal( final OutputStream out ) throws java.io.IOException;


    /**
     * Marshals an instance of ContextRoot into a serialized XML stream
     * which is written to the specified Writer.
     * <p>
     *
     * The generated XML stream is compatible with the DTD used to unmarshal
     * an XML text into an instance of ContextRoot, i.e. you can do
     * successive unmarshals followed by marshal back into XML text.
     * <p>
     *
     * @param out            the Writer to write the output serialized XML
     *                       stream to
     */
    public void marshal( final java.io.Writer out ) throws java.io.IOException;

}
