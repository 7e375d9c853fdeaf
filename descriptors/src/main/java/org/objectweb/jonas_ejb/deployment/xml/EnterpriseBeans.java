/*
 * Declares the enterprise-beans element, which groups three repeatable kinds of child: session,
 * entity and message-driven beans. Each kind has a List getter and setter plus add and remove
 * methods. There are also accessors for the id attribute, doc-type and output-encoding settings,
 * and marshal methods for a file, a stream or a writer.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;

/**
 * An enterprise-beans element: the session, entity and message-driven beans of the ejb-jar file.
 */
public interface EnterpriseBeans extends Serializable {

    String ZEUS_XML_NAME = "enterprise-beans";
    String[] ZEUS_ATTRIBUTES = {"id"};
    String[] ZEUS_ELEMENTS = {"session", "entity", "message-driven"};

    /**
     * The list accessors use raw Lists, so element types are not checked at compile time; the add
     * and remove methods take Session, Entity and MessageDriven objects.
     */
    List getSessionList();
    void setSessionList(List sessionList);
    void addSession(Session session);
    void removeSession(Session session);
    List getEntityList();
    void setEntityList(List entityList);
    void addEntity(Entity entity);
    void removeEntity(Entity entity);
    List getMessageDrivenList();
    void setMessageDrivenList(List messageDrivenList);
    void addMessageDriven(MessageDriven messageDriven);
    void removeMessageDriven(MessageDriven messageDriven);
    String getId();
    void setId(String id);
    void setDocType(String name, String publicId, String systemId);
    void setOutputEncoding(String enc);
    void marshal(File file) throws IOException;
    void marshal(OutputStream output) throws IOException;
    void marshal(Writer writer) throws IOException;
}
