package org.objectweb.jonas_ejb.deployment.xml;

/**
 * Data for one <env-entry-type> element: its text value and optional id attribute. It has no child
 * elements.
 */
public interface EnvEntryType extends java.io.Serializable {


    // static members

    /** The XML tag name that this class is bound to: <b><em>env-entry-type</em></b> */
    public static final String ZEUS_XML_NAME = "env-entry-type";


    /** The attributes for this class. */
    public static final String[] ZEUS_ATTRIBUTES = { "id" };
  
    /** The child elements for this class. */
    public static final String[] ZEUS_ELEMENTS = {  };
  

    public abstract String getValue();
  

    public abstract void setValue(String value);
  

    public abstract String getId();
  

    public abstract void setId(String id);
  

  
    public abstract void marshal(java.io.File file)
        throws java.io.IOException;
  

  
    public abstract void marshal(java.io.OutputStream out)
        throws java.io.IOException;
  

  
    public abstract void marshal(java.io.Writer out)
        throws java.io.IOException;
  

  
    public abstract void setDocType(String rootElement,
                                    String publicId,
                                    String systemId);
  

  
    /**
     * Sets the encoding name written into the XML declaration when
     * marshalling.
     *
     * @param encoding the encoding name. Passing in null means
     * UTF-8 is declared.
     *
     */
    public abstract void setOutputEncoding(String encoding);
  
}
