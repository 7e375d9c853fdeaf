/*
 * Declares the contract for the session element of the descriptor. Constants give its XML name,
 * its single id attribute and the names of its nineteen child elements. Each child that occurs at
 * most once gets a typed get/set pair, and each of the six repeated children gets list accessors
 * with add and remove. It is Serializable and carries the same marshal, setDocType and
 * setOutputEncoding signatures as the security-role-ref node.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.util.List;

/**
 * Interface definition for nodes with the name <code>session</code> in the
 * XML Schema.
 */
public interface Session
    extends java.io.Serializable
{
    // Field descriptors
    public static final String ZEUS_XML_NAME = "session";
    /**
     * Only one attribute name; Java allows the trailing comma inside the initializer, and it adds
     * no empty entry.
     */
    public static final String [] ZEUS_ATTRIBUTES = 
    {
        "id",
    };
    
    /**
     * Child element names as written in XML; hyphenated names map to camel-case accessors below,
     * as ejb-local-ref does to getEjbLocalRefList.
     */
    public static final String [] ZEUS_ELEMENTS = 
    {
        "description",
        "display-name",
        "small-icon",
        "large-icon",
        "ejb-name",
        "home",
        "remote",
        "local-home",
        "local",
        "ejb-class",
        "session-type",
        "transaction-type",
        "env-entry",
        "ejb-ref",
        "ejb-local-ref",
        "security-role-ref",
        "security-identity",
        "resource-ref",
        "resource-env-ref",
    };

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

    public SessionType getSessionType();
    
    public void setSessionType(SessionType sessionType);

    public TransactionType getTransactionType();
    
    public void setTransactionType(TransactionType transactionType);

    /**
     * env-entry may repeat, so it is exposed as a List with add and remove; ejb-ref,
     * ejb-local-ref, security-role-ref, resource-ref and resource-env-ref follow the same pattern.
     */
    public List getEnvEntryList();

    public void setEnvEntryList(List envEntry);
    
    public void addEnvEntry(EnvEntry envEntry);
    
    public void removeEnvEntry(EnvEntry envEntry);

    public List getEjbRefList();

    public void setEjbRefList(List ejbRef);
    
    public void addEjbRef(EjbRef ejbRef);
    
    public void removeEjbRef(EjbRef ejbRef);
    
    public List getEjbLocalRefList();

    public void setEjbLocalRefList(List ejbLocalRef);
    
    public void addEjbLocalRef(EjbLocalRef ejbLocalRef);
    
    public void removeEjbLocalRef(EjbLocalRef ejbLocalRef);

    /**
     * The raw List does not restrict what it holds; only addSecurityRoleRef limits entries to
     * SecurityRoleRef through its parameter type.
     */
    public List getSecurityRoleRefList();

    public void setSecurityRoleRefList(List securityRoleRef);
    
    public void addSecurityRoleRef(SecurityRoleRef securityRoleRef) ;
    
    public void removeSecurityRoleRef(SecurityRoleRef securityRoleRef) ;

    public SecurityIdentity getSecurityIdentity();
    
    public void setSecurityIdentity(SecurityIdentity securityIdentity);

    public List getResourceRefList();

    public void setResourceRefList(List resourceRef);
    
    public void addResourceRef(ResourceRef resourceRef);
    
    public void removeResourceRef(ResourceRef resourceRef);

    public List getResourceEnvRefList();

    public void setResourceEnvRefList(List resourceEnvRef);
    
    public void addResourceEnvRef(ResourceEnvRef resourceEnvRef);
    
    public void removeResourceEnvRef(ResourceEnvRef resourceEnvRef);

    public java.lang.String getId();

    public void setId(java.lang.String id);

    /**
     * The three marshal overloads accept a file, a byte stream or a character writer, and each
     * declares IOException for write failures.
     */
    public void marshal(java.io.File file) throws java.io.IOException;

    public void marshal(java.io.OutputStream stream) 
        throws java.io.IOException;

    public void marshal(java.io.Writer sink) throws java.io.IOException;
    
    /**
     * Takes the DOCTYPE name with its public and system identifiers; call it and setOutputEncoding
     * before the marshal they should affect.
     */
    public void setDocType(
        java.lang.String docType, java.lang.String publicId, 
        java.lang.String systemId);
    
    public void setOutputEncoding(java.lang.String outputEncoding);

}
