package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Bean for one "query-method" XML element, a child of query. It can be marshalled on its own like
 * Query.
 */
public interface QueryMethod extends java.io.Serializable {
    /**
     * The name of the XML element for this class.
     */
    String ZEUS_XML_NAME	= "query-method";
    String[] ZEUS_ATTRIBUTES	= { "id" };
    /**
     * Child element names in order: method-name, then method-params.
     */
    String[] ZEUS_ELEMENTS	= { "method-name",
					    "method-params" };


    MethodName getMethodName();
    void setMethodName(MethodName zeus_value);
    MethodParams getMethodParams();
    void setMethodParams(MethodParams zeus_value);
    /**
     * The optional id attribute, the only one named in ZEUS_ATTRIBUTES. Null when it is absent.
     */
    String getId();
    void setId(String zeus_value);


    /**
     * Serialize this node to the supplied file.
     */
    void marshal(File zeus_file) throws IOException;

    /**
     * Serialize this node to the supplied output stream.
     */
    void marshal(OutputStream zeus_out) throws IOException;

    /**
     * Serialize this node to the supplied Writer.
     */
    void marshal(Writer zeus_out) throws IOException;

    /**
     * Set the document type information that should be used when
     * serializing this object.
     *
     * @param zeus_rootElement the name of the root element for the
     * document type.
     * @param zeus_publicId the DTD Public ID
     * @param zeus_systemId the DTD system ID
     */
    void setDocType(String zeus_rootElement, String zeus_publicId,
			String zeus_systemId);

    /**
     * Set the output encoding. The File and OutputStream <tt>marshal()</tt>
     * methods encode with it; with a Writer you must specify the Writer's
     * encoding yourself.
     */
    void setOutputEncoding(String zeus_enc);
}
