package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;

/**
 * List of welcome files
 * **/
public interface WelcomeFileList extends Serializable {

    /**
     * Element name used for this binding when marshalling and unmarshalling.
     */
    public static final String ZEUS_XML_NAME = "welcome-file-list";

    /**
     * The only attribute the element carries; getId and setId map to it.
     */
    public static final String[] ZEUS_ATTRIBUTES = {"id"};

    /**
     * The only child element name, so this element holds a sequence of welcome-file entries and no
     * text of its own.
     */
    public static final String[] ZEUS_ELEMENTS = {"welcome-file"};

    /**
     * Returns the untyped List of child entries; addWelcomeFile and removeWelcomeFile take
     * WelcomeFile objects.
     */
    public List getWelcomeFileList();

    public void setWelcomeFileList(List welcomeFileList);

    public void addWelcomeFile(WelcomeFile welcomeFile);

    public void removeWelcomeFile(WelcomeFile welcomeFile);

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
