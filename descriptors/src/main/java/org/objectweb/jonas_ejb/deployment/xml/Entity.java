/*
 * Declares the contract for one entity entry of the descriptor: a serializable object with a
 * getter and setter for each single-valued child element, get, set, add and remove for each
 * repeated one, an optional id attribute, and marshalling to a file, stream or writer. The
 * constants give the XML tag name, its attribute and its child element names, and the accessors
 * follow the element list's order. EnterpriseBeansImpl keeps entities in its entity list and casts
 * each one to EntityImpl when writing, so objects stored there must be of that class.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.IOException;
import java.io.Serializable;

public interface Entity
    extends Serializable
{
    /**
     * Same literal that EnterpriseBeansImpl.startElement compares the local name against before
     * creating an entity child.
     */
    public static final String ZEUS_XML_NAME = "entity";
    /**
     * The only attribute listed; its value goes through getId and setId.
     */
    public static final String[] ZEUS_ATTRIBUTES = { "id" };
    /**
     * Twenty-five child names; eight of them, cmp-field, env-entry, ejb-ref, ejb-local-ref,
     * security-role-ref, resource-ref, resource-env-ref and query, have list accessors below, and
     * the other seventeen a single getter and setter.
     */
    public static final String[] ZEUS_ELEMENTS = { "description", "display-name", "small-icon", "large-icon", "ejb-name", "home", "remote", "local-home", "local", "ejb-class", "persistence-type", "prim-key-class", "reentrant", "cmp-version", "abstract-schema-name", "cmp-field", "primkey-field", "env-entry", "ejb-ref", "ejb-local-ref", "security-role-ref", "security-identity", "resource-ref", "resource-env-ref", "query" };

    public Description getDescription();
    public void setDescription(Description description);
    public DisplayName getDisplayName();
    public void setDisplayName(DisplayName displayName);
    public SmallIcon getSmallIcon();
    public void setSmallIcon(SmallIcon smallIcon);
    public LargeIcon getLargeIcon();
    public void setLargeIcon(LargeIcon largeIcon);
    public EjbName getEjbName();
    public void setEjbName(EjbName ejbName);
    public Home getHome();
    public void setHome(Home home);
    public Remote getRemote();
    public void setRemote(Remote remote);
    public LocalHome getLocalHome();
    public void setLocalHome(LocalHome localHome);
    public Local getLocal();
    public void setLocal(Local local);
    public EjbClass getEjbClass();
    public void setEjbClass(EjbClass ejbClass);
    public PersistenceType getPersistenceType();
    public void setPersistenceType(PersistenceType persistenceType);
    public PrimKeyClass getPrimKeyClass();
    public void setPrimKeyClass(PrimKeyClass primKeyClass);
    public Reentrant getReentrant();
    public void setReentrant(Reentrant reentrant);
    public CmpVersion getCmpVersion();
    public void setCmpVersion(CmpVersion cmpVersion);
    public AbstractSchemaName getAbstractSchemaName();
    public void setAbstractSchemaName(AbstractSchemaName abstractSchemaName);
    /**
     * The list types are raw, so addCmpField takes only a CmpField while setCmpFieldList accepts a
     * list of anything; the same holds for the other list properties.
     */
    public java.util.List getCmpFieldList();
    public void setCmpFieldList(java.util.List cmpFieldList);
    public void addCmpField(CmpField cmpField);
    public void removeCmpField(CmpField cmpField);
    public PrimkeyField getPrimkeyField();
    public void setPrimkeyField(PrimkeyField primkeyField);
    public java.util.List getEnvEntryList();
    public void setEnvEntryList(java.util.List envEntryList);
    public void addEnvEntry(EnvEntry envEntry);
    public void removeEnvEntry(EnvEntry envEntry);
    public java.util.List getEjbRefList();
    public void setEjbRefList(java.util.List ejbRefList);
    public void addEjbRef(EjbRef ejbRef);
    public void removeEjbRef(EjbRef ejbRef);
    public java.util.List getEjbLocalRefList();
    public void setEjbLocalRefList(java.util.List ejbLocalRefList);
    public void addEjbLocalRef(EjbLocalRef ejbLocalRef);
    public void removeEjbLocalRef(EjbLocalRef ejbLocalRef);
    public java.util.List getSecurityRoleRefList();
    public void setSecurityRoleRefList(java.util.List securityRoleRefList);
    public void addSecurityRoleRef(SecurityRoleRef securityRoleRef);
    public void removeSecurityRoleRef(SecurityRoleRef securityRoleRef);
    public SecurityIdentity getSecurityIdentity();
    public void setSecurityIdentity(SecurityIdentity securityIdentity);
    public java.util.List getResourceRefList();
    public void setResourceRefList(java.util.List resourceRefList);
    public void addResourceRef(ResourceRef resourceRef);
    public void removeResourceRef(ResourceRef resourceRef);
    public java.util.List getResourceEnvRefList();
    public void setResourceEnvRefList(java.util.List resourceEnvRefList);
    public void addResourceEnvRef(ResourceEnvRef resourceEnvRef);
    public void removeResourceEnvRef(ResourceEnvRef resourceEnvRef);
    public java.util.List getQueryList();
    public void setQueryList(java.util.List queryList);
    public void addQuery(Query query);
    public void removeQuery(Query query);
    public String getId();
    public void setId(String id);

    /**
     * Same three overloads as EnterpriseBeansImpl, where the File and OutputStream forms delegate
     * to the Writer form.
     */
    public void marshal(java.io.File file) 
        throws IOException;
    public void marshal(java.io.OutputStream output) 
        throws IOException;
    public void marshal(java.io.Writer writer) 
        throws IOException;
    /**
     * Same signatures as in EnterpriseBeansImpl, where they set the DOCTYPE line and the encoding
     * both declared and used for output.
     */
    public void setDocType(String name, String publicId, String systemId);
    public void setOutputEncoding(String enc);
}
