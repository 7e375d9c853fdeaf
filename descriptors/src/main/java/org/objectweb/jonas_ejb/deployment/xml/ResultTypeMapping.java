package org.objectweb.jonas_ejb.deployment.xml;

/**
   <p>&lt;!ELEMENT result-type-mapping (#PCDATA)></p>
   <p>The result-type-mapping enables the Application Assembler or
      the Administrator to mark that the query returning values of the
      cmp-field whose Java type is primitive can return null
      values. The result-type-mapping can be only specified for the
      cmp-fields whose Java type is primitive or primitive wrapper
      class. The value of this element must be one of the
      following:</p>
   <ul><li>"Basic"
       - the cmp-field value is mapped to the corresponding Java
         primitive.</li>
       <li>"ObjectWrapper"
       - the cmp-field value is mapped to the corresponding
         primitive wrapper class.</li></ul>
   <p>Used in: <a href="javascript:showDocumentation('query')">query</a></p>
 */
public interface ResultTypeMapping extends java.io.Serializable {
    public static final String ZEUS_XML_NAME = "result-type-mapping";
    public static final String[] ZEUS_ATTRIBUTES = { "id" };
    /**
     * This is empty because the element holds only text, which is kept in the value property.
     */
    public static final String[] ZEUS_ELEMENTS = {  };

    /**
     * The element's description allows only "Basic" or "ObjectWrapper". Nothing in this interface
     * checks the value.
     */
    public String getValue();

    public void setValue ( String value );

    public String getId();

    public void setId ( String id );

    public void marshal( java.io.File file ) throws java.io.IOException;

    public void marshal( java.io.OutputStream out ) throws java.io.IOException;

    public void marshal( java.io.Writer out ) throws java.io.IOException;

    public void setDocType( String rootElement, String publicId,
                            String systemId );

    public void setOutputEncoding( String encoding );

}
