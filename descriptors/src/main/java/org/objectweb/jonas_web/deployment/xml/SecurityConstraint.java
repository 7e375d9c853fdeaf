/*
 * Declares a security-constraint element with a display name, a list of web resource collections,
 * an auth constraint and a user data constraint as children, plus an id attribute. Doc type and
 * output encoding setters and three marshal overloads complete the contract.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;

/**
 * A security-constraint element: the access rules for a collection of web resources.
 */
public interface SecurityConstraint extends Serializable {

    String ZEUS_XML_NAME = "security-constraint";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {"display-name", "web-resource-collection", "auth-constraint", "user-data-constraint"};

    DisplayName getDisplayName();
    void setDisplayName(DisplayName displayName);
    /**
     * The collections are exposed as a raw List; add and remove handle single
     * WebResourceCollection items, and the setter replaces the whole list.
     */
    List getWebResourceCollectionList();
    void setWebResourceCollectionList(List webResourceCollectionList);
    void addWebResourceCollection(WebResourceCollection webResourceCollection);
    void removeWebResourceCollection(WebResourceCollection webResourceCollection);
    AuthConstraint getAuthConstraint();
    void setAuthConstraint(AuthConstraint authConstraint);
    UserDataConstraint getUserDataConstraint();
    void setUserDataConstraint(UserDataConstraint userDataConstraint);
    String getId();
    void setId(String id);
    void setDocType(String rootElement, String publicId, String systemId);
    void setOutputEncoding(String outputEncoding);
    void marshal(File file) throws IOException;
    void marshal(OutputStream out) throws IOException;
    void marshal(Writer out) throws IOException;
}
