/*
 * Defines a serializable servlet-name XML element whose text is read and set through
 * getValue/setValue, with an optional id attribute, and which can be written to a file, stream or
 * writer.
 */
package org.objectweb.jonas_web.deployment.xml;

public interface ServletName
      extends java.io.Serializable
  {
    public static final String ZEUS_XML_NAME = "servlet-name";
    public static final String[] ZEUS_ATTRIBUTES = {"id"};
    /**
     * Empty because the element holds only text, with no child elements.
     */
    public static final String[] ZEUS_ELEMENTS = {};
    public  String getValue();
    public  void setValue(String value);
    public  String getId();
    public  void setId(String value);
    public  void marshal(java.io.File pFile) throws java.io.IOException;
    public  void marshal(java.io.OutputStream pOs) throws java.io.IOException;
    public  void marshal(java.io.Writer pWriter) throws java.io.IOException;
    public  void setDocType(String pRootName, String pPublicId, String pSystemId);
    public  void setOutputEncoding(String pOutputEncoding);
  }
