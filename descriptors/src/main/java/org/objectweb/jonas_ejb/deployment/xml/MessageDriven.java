/*
 * Declares the data model of a message-driven element. Each single child, from description and
 * icons through ejb-class, message selector, acknowledge mode, destination and security identity,
 * has a getter and setter, and each repeated child has get, set, add and remove. The id accessors
 * cover the one attribute, and setDocType, setOutputEncoding and the marshal overloads cover
 * writing the element as a document.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;

/**
 * A message-driven element: a message-driven bean.
 */
public interface MessageDriven extends Serializable {

    String ZEUS_XML_NAME = "message-driven";
    String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * Of these sixteen names, env-entry, ejb-ref, ejb-local-ref, resource-ref and resource-env-ref
     * are repeated and backed by raw List accessors; the remaining eleven map to single getter and
     * setter pairs.
     */
    String[] ZEUS_ELEMENTS = {"description", "display-name", "small-icon", "large-icon", "ejb-name", "ejb-class", "transaction-type", "message-selector", "acknowledge-mode", "message-driven-destination", "env-entry", "ejb-ref", "ejb-local-ref", "security-identity", "resource-ref", "resource-env-ref"};

    Description getDescription();
    void setDescription(Description description);
    DisplayName getDisplayName();
    void setDisplayName(DisplayName displayName);
    SmallIcon getSmallIcon();
    void setSmallIcon(SmallIcon smallIcon);
    LargeIcon getLargeIcon();
    void setLargeIcon(LargeIcon largeIcon);
    EjbName getEjbName();
    void setEjbName(EjbName ejbName);
    EjbClass getEjbClass();
    void setEjbClass(EjbClass ejbClass);
    TransactionType getTransactionType();
    void setTransactionType(TransactionType transactionType);
    /**
     * The selector's type is the MessageSelector interface, whose text value holds the selector
     * expression.
     */
    MessageSelector getMessageSelector();
    void setMessageSelector(MessageSelector messageSelector);
    AcknowledgeMode getAcknowledgeMode();
    void setAcknowledgeMode(AcknowledgeMode acknowledgeMode);
    MessageDrivenDestination getMessageDrivenDestination();
    void setMessageDrivenDestination(MessageDrivenDestination messageDrivenDestination);
    /**
     * The List carries no element type; addEnvEntry and removeEnvEntry show that its items are
     * EnvEntry objects.
     */
    List getEnvEntryList();
    void setEnvEntryList(List envEntryList);
    void addEnvEntry(EnvEntry envEntry);
    void removeEnvEntry(EnvEntry envEntry);
    List getEjbRefList();
    void setEjbRefList(List ejbRefList);
    void addEjbRef(EjbRef ejbRef);
    void removeEjbRef(EjbRef ejbRef);
    List getEjbLocalRefList();
    void setEjbLocalRefList(List ejbLocalRefList);
    void addEjbLocalRef(EjbLocalRef ejbLocalRef);
    void removeEjbLocalRef(EjbLocalRef ejbLocalRef);
    SecurityIdentity getSecurityIdentity();
    void setSecurityIdentity(SecurityIdentity securityIdentity);
    List getResourceRefList();
    void setResourceRefList(List resourceRefList);
    void addResourceRef(ResourceRef resourceRef);
    void removeResourceRef(ResourceRef resourceRef);
    List getResourceEnvRefList();
    void setResourceEnvRefList(List resourceEnvRefList);
    void addResourceEnvRef(ResourceEnvRef resourceEnvRef);
    void removeResourceEnvRef(ResourceEnvRef resourceEnvRef);
    String getId();
    void setId(String id);
    void setDocType(String name, String publicId, String systemId);
    void setOutputEncoding(String encoding);
    void marshal(File file) throws IOException;
    void marshal(OutputStream out) throws IOException;
    void marshal(Writer out) throws IOException;
}
