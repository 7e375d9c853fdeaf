package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Bean for one "query" XML element. Implementations write it back as XML with marshal and take its
 * DOCTYPE and encoding from setDocType and setOutputEncoding.
 */
public interface Query extends java.io.Serializable {
    /**
     * The name of the XML element for this class.
     */
    String ZEUS_XML_NAME	= "query";
    String[] ZEUS_ATTRIBUTES	= { "id" };
    /**
     * Child element names in document order. QueryImpl writes its children in this same order:
     * description, query-method, result-type-mapping, ejb-ql.
     */
    String[] ZEUS_ELEMENTS	= { "description",
					    "query-method",
					    "result-type-mapping",
					    "ejb-ql" };


    Description getDescription();
    void setDescription(Description zeus_value);
    QueryMethod getQueryMethod();
    void setQueryMethod(QueryMethod zeus_value);
    ResultTypeMapping getResultTypeMapping();
    void setResultTypeMapping(ResultTypeMapping zeus_value);
    EjbQl getEjbQl();
    void setEjbQl(EjbQl zeus_value);
    /**
     * The only attribute, named in ZEUS_ATTRIBUTES. Null when the element had no id.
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
