package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * Welcome file definition
 * **/
public interface WelcomeFile extends Serializable {

    /**
     * Element name that WelcomeFileImpl writes when marshalling and matches by local name when
     * unmarshalling.
     */
    public static final String ZEUS_XML_NAME = "welcome-file";

    /**
     * The only attribute this element carries; getId and setId map to it.
     */
    public static final String[] ZEUS_ATTRIBUTES = {"id"};

    /**
     * Empty because the element has no child elements, only text.
     */
    public static final String[] ZEUS_ELEMENTS = {};

    /**
     * The element's text. In WelcomeFileImpl, a parsed element with no text gives "" here, and a
     * null value is written as a self-closing tag.
     */
    public String getValue();

    public void setValue(String value);

    public String getId();

    public void setId(String id);

    /**
     * This method marshals an instance the binding class to a file in XML
     * representation
     *
     * @param file
     *            File where to store the XML document
     * @throws IOException
     *             if there should be a problem writing the file
     * **/
    public void marshal(File file) throws IOException;

    /**
     * This method marshals an instance of the binding class to an OutputStream
     *
     * @param out
     *            OutputStream on which to write the XML document
     * @throws IOException
     *             if there should be a problem writing the stream
     * **/
    public void marshal(OutputStream out) throws IOException;

    /**
     * This method marshals an instance of the binding class to a Writer if the
     * client-programmer needs more fine-grained control over the output device
     * before actually writing to it. Example: a BufferedWriter can be wrapped
     * around an OutputStreamWriter to achieve better performance.
     *
     * @param writer
     *            Writer on which to write the XML document
     * @throws IOException
     *             if there should be a problem writing the stream
     * **/
    public void marshal(Writer writer) throws IOException;

    /**
     * Call this method if you want to set the DOCTYPE declarations of the xml
     * document generated through the marshalling methods of the generated bean
     * classes
     * **/
    public void setDocType(String rootElement, String publicId, String systemId);

    /**
     * Call this method if you want to explicitely set the output encoding of
     * the generated xml document when marshalling java bindings to xml. If you
     * do not explicitely set the output encoding, UTF-8 is assumed on output.
     * **/
    public void setOutputEncoding(String encoding);
}
