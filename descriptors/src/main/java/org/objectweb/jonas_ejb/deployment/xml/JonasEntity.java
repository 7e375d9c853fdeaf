/*
 * Declares the data model of a jonas-entity deployment element: typed getters and setters for its
 * single-valued children, list accessors with add and remove for its list-valued children, and
 * methods that write the element out as an XML document. The interface extends Serializable, so
 * implementing objects can be passed through Java serialization.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.util.List;

public interface JonasEntity extends java.io.Serializable {

    /**
     * Tag name of the XML element that objects of this type stand for.
     */
    public static final String ZEUS_XML_NAME = "jonas-entity";

    /**
     * Left empty because this element declares no attributes.
     */
    public final static String[] ZEUS_ATTRIBUTES = {
    };

    /**
     * Names of the twelve child elements, matching the accessor groups below; jonas-resource,
     * jonas-resource-env and jonas-ejb-ref map to the list accessors, the rest to single-valued
     * getters and setters.
     */
    public final static String[] ZEUS_ELEMENTS = {
            "ejb-name",
            "jndi-name",
            "jonas-resource",
            "jonas-resource-env",
            "jonas-ejb-ref",
            "is-modified-method-name",
            "passivation-timeout",
            "shared",
            "max-cache-size",
            "min-pool-size",
            "cleanup",
            "jdbc-mapping"
    };

    public EjbName getEjbName();

    public void setEjbName(EjbName ejbName);

    public JndiName getJndiName();

    public void setJndiName(JndiName jndiName);

    /**
     * Each list-valued child has a whole-list getter and setter plus add and remove for single
     * entries.
     */
    public List getJonasResourceList();

    public void setJonasResourceList(List jonasResourceList);

    public void addJonasResource(JonasResource jonasResource);

    public void removeJonasResource(JonasResource jonasResource);

    public List getJonasResourceEnvList();

    public void setJonasResourceEnvList(List jonasResourceEnvList);

    public void addJonasResourceEnv(JonasResourceEnv jonasResourceEnv);

    public void removeJonasResourceEnv(JonasResourceEnv jonasResourceEnv);

    public List getJonasEjbRefList();

    public void setJonasEjbRefList(List jonasEjbRefList);

    public void addJonasEjbRef(JonasEjbRef jonasEjbRef);

    public void removeJonasEjbRef(JonasEjbRef jonasEjbRef);

    public IsModifiedMethodName getIsModifiedMethodName();

    public void setIsModifiedMethodName(IsModifiedMethodName isModifiedMethodName);

    public PassivationTimeout getPassivationTimeout();

    public void setPassivationTimeout(PassivationTimeout passivationTimeout);

    public Shared getShared();

    public void setShared(Shared shared);

    public MaxCacheSize getMaxCacheSize();

    public void setMaxCacheSize(MaxCacheSize maxCacheSize);

    public MinPoolSize getMinPoolSize();

    public void setMinPoolSize(MinPoolSize minPoolSize);

    public Cleanup getCleanup();

    public void setCleanup(Cleanup cleanup);

    public JdbcMapping getJdbcMapping();

    public void setJdbcMapping(JdbcMapping jdbcMapping);

    public void marshal(java.io.File file) throws java.io.IOException;

    public void marshal(java.io.OutputStream out) throws java.io.IOException;

    public void marshal(java.io.Writer out) throws java.io.IOException;

    public void setDocType(String name, String publicId, String systemId);

    public void setOutputEncoding(String encoding);

}
