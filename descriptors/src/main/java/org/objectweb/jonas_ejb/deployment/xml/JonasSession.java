/*
 * Declares the data model of a jonas-session element for a session bean. It has single-valued
 * accessors for the bean name, JNDI name, session timeout, maximum cache size and minimum pool
 * size, and list accessors for resources, resource environment entries and EJB references.
 * Repeated children use raw List types, so only the add and remove parameters fix the item type.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;

/**
 * A jonas-session element: the vendor deployment information of a session bean.
 */
public interface JonasSession extends Serializable {

    String ZEUS_XML_NAME = "jonas-session";
    String[] ZEUS_ATTRIBUTES = {};
    /**
     * Three of the eight names, jonas-resource, jonas-resource-env and jonas-ejb-ref, have list
     * accessors below; the other five have one getter and setter each.
     */
    String[] ZEUS_ELEMENTS = {"ejb-name", "jndi-name", "jonas-resource", "jonas-resource-env", "jonas-ejb-ref", "session-timeout", "max-cache-size", "min-pool-size"};

    EjbName getEjbName();
    void setEjbName(EjbName ejbName);

    JndiName getJndiName();
    void setJndiName(JndiName jndiName);

    List getJonasResourceList();
    void setJonasResourceList(List jonasResourceList);
    void addJonasResource(JonasResource jonasResource);
    void removeJonasResource(JonasResource jonasResource);

    List getJonasResourceEnvList();
    void setJonasResourceEnvList(List jonasResourceEnvList);
    void addJonasResourceEnv(JonasResourceEnv jonasResourceEnv);
    void removeJonasResourceEnv(JonasResourceEnv jonasResourceEnv);

    List getJonasEjbRefList();
    void setJonasEjbRefList(List jonasEjbRefList);
    void addJonasEjbRef(JonasEjbRef jonasEjbRef);
    void removeJonasEjbRef(JonasEjbRef jonasEjbRef);

    SessionTimeout getSessionTimeout();
    void setSessionTimeout(SessionTimeout sessionTimeout);

    MaxCacheSize getMaxCacheSize();
    void setMaxCacheSize(MaxCacheSize maxCacheSize);

    MinPoolSize getMinPoolSize();
    void setMinPoolSize(MinPoolSize minPoolSize);

    void marshal(File file) throws IOException;

    void marshal(OutputStream out) throws IOException;

    void marshal(Writer writer) throws IOException;

    void setDocType(String docType, String publicId, String systemId);

    void setOutputEncoding(String enc);
}
