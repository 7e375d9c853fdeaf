package org.objectweb.jonas_ejb.deployment.xml;

/**
 * Bean Interface EjbJar ...
 */
public interface EjbJar extends java.io.Serializable {

    //--------------/
    //- Attributes -/
    //--------------/
    
    /**
     * Field ZEUS_XML_NAME
     */
    public static final java.lang.String ZEUS_XML_NAME = "ejb-jar";
    
    /**
     * Field ZEUS_ATTRIBUTES
     */
    public static final java.lang.String[] ZEUS_ATTRIBUTES = { 
            "id",         };
    
    /**
     * Field ZEUS_ELEMENTS
     */
    public static final java.lang.String[] ZEUS_ELEMENTS = { 
            "description",
            "display-name",
            "small-icon",
            "large-icon",
            "enterprise-beans",
            "relationships",
            "assembly-descriptor",
            "ejb-client-jar"
        };
        
    //-------------------/
    //- Getter / Setter -/
    //-------------------/

    /**
     * Returns the value of field 'assemblyDescriptor'.
     */
    public AssemblyDescriptor getAssemblyDescriptor();
    
    /**
     * Returns the value of field 'description'.
     */
    public Description getDescription();
    
    /**
     * Returns the value of field 'displayName'.
     */
    public DisplayName getDisplayName();
    
    /**
     * Returns the value of field 'enterpriseBeans'.
     */
    public EnterpriseBeans getEnterpriseBeans();
    
    /**
     * Returns the value of field 'largeIcon'.
     */
    public LargeIcon getLargeIcon();
    
    /**
     * Returns the value of field 'smallIcon'.
     */
    public SmallIcon getSmallIcon();
    
    /**
     * Returns the value of field 'id'.
     */
    public String getId();

    /**
     * Returns the value of field 'EjbClientJar'.
     */
    public EjbClientJar getEjbClientJar();
    
    /**
     * Returns the value of field 'relationships'.
     */
    public Relationships getRelationships();

    /**
     * Sets the value of field 'assemblyDescriptor'.
     *
     * @param assemblyDescriptor
     */
    public void setAssemblyDescriptor(AssemblyDescriptor assemblyDescriptor);
    
    /**
     * Sets the value of field 'description'.
     *
     * @param description
     */
    public void setDescription(Description description);
    
    /**
     * Sets the value of field 'displayName'.
     *
     * @param displayName
     */
    public void setDisplayName(DisplayName displayName);
    
    /**
     * Sets the value of field 'enterpriseBeans'.
     *
     * @param enterpriseBeans
     */
    public void setEnterpriseBeans(EnterpriseBeans enterpriseBeans);
    
    /**
     * Sets the value of field 'largeIcon'.
     *
     * @param largeIcon
     */
    public void setLargeIcon(LargeIcon largeIcon);
    
    /**
     * Sets the value of field 'smallIcon'.
     *
     * @param smallIcon
     */
    public void setSmallIcon(SmallIcon smallIcon);
    
    /**
     * Sets the value of field 'id'.
     *
     * @param id
     */
    public void setId(String id);
    
    /**
     * Sets the value of field 'EjbClientJar'.
     *
     * @param ejbClientJar
     */
    public void setEjbClientJar(EjbClientJar ejbClientJar);

    /**
     * Sets the value of field 'relationships'.
     *
     * @param relationships
     */
    public void setRelationships(Relationships relationships);

    //----------/
    //- Methods -/
    //----------/

    /**
     * Method marshal
     *
     * @param writer
     * @throws IOException
     */
    public void marshal(java.io.File writer)
        throws java.io.IOException;
        
    /**
     * Method marshal
     *
     * @param writer
     * @throws IOException
     */
    public void marshal(java.io.OutputStream writer)
        throws java.io.IOException;
        
    /**
     * Method marshal
     *
     * @param writer
     * @throws IOException
     */
    public void marshal(java.io.Writer writer)
        throws java.io.IOException;
    
    /**
     * Method setDocType
     *
     * @param name
     * @param publicId
     * @param sysId
     */
    public void setDocType(String name, String publicId, String sysId);
    
    /**
     * Method setOutputEncoding
     *
     * @param encoding
     */
    public void setOutputEncoding(String encoding);
    
}
