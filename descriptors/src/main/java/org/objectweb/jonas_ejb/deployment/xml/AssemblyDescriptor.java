/*
 * Describes an assembly-descriptor element as an object: three repeatable child kinds held as
 * Lists, each with add and remove methods, one single exclude list, an id attribute, and marshal
 * methods that write the element out as XML to a file, stream or writer.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.util.List;

public interface AssemblyDescriptor extends java.io.Serializable {

    String ZEUS_XML_NAME = "assembly-descriptor";

    String[] ZEUS_ATTRIBUTES = { "id" };

    /**
     * Child element names, four entries; the trailing comma adds no empty entry.
     */
    String[] ZEUS_ELEMENTS = { "security-role", "method-permission",
            "container-transaction", "exclude-list", };

    List getSecurityRoleList();

    void setSecurityRoleList(List vSecurityRole);
    
    void addSecurityRole(SecurityRole aSecurityRole);
    
    void removeSecurityRole(SecurityRole aSecurityRole);
    
    List getMethodPermissionList();

    void setMethodPermissionList(List vMethodPermission);
    
    void addMethodPermission(MethodPermission aMethodPermission);
    
    void removeMethodPermission(MethodPermission aMethodPermission);
    
    List getContainerTransactionList();

    void setContainerTransactionList(List vContainerTransaction);
    
    void addContainerTransaction(ContainerTransaction aContainerTransaction);
    
    void removeContainerTransaction(ContainerTransaction aContainerTransaction);
    
    /**
     * Unlike the three List-valued children, the exclude list is single-valued, so it has only a
     * getter and setter.
     */
    ExcludeList getExcludeList();

    void setExcludeList(ExcludeList vExcludeList);
    
    String getId();

    void setId(String vId);
    
    void marshal(java.io.File aFile) throws java.io.IOException;

    void marshal(java.io.OutputStream aOutputStream)
            throws java.io.IOException;

    void marshal(java.io.Writer aWriter) throws java.io.IOException;

    void setDocType(String doctypeName, String publicId, String systemId);

    void setOutputEncoding(String encoding);

}
