/*
 * Defines a user-data-constraint element with optional description and transport-guarantee
 * children and an id attribute. It also has setters for the DOCTYPE and output encoding used when
 * marshal writes it to a file, byte stream or writer. The constants give the XML name, the single
 * attribute and the child elements in document order.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * A user-data-constraint element: how data between client and container is protected.
 */
public interface UserDataConstraint extends Serializable {

    String ZEUS_XML_NAME = "user-data-constraint";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {"description", "transport-guarantee"};

    Description getDescription();
    void setDescription(Description description);

    TransportGuarantee getTransportGuarantee();
    void setTransportGuarantee(TransportGuarantee transportGuarantee);

    String getId();
    void setId(String id);

    void marshal(File file) throws IOException;

    void marshal(OutputStream out) throws IOException;

    void marshal(Writer writer) throws IOException;

    void setDocType(String docType, String publicId, String systemId);

    void setOutputEncoding(String enc);
}
