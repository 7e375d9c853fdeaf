/*
 * Defines the resource-ref element of an EJB deployment descriptor as a serializable bean, with a
 * getter and setter for each child element and for the id attribute, plus methods to write it out
 * as XML.
 */
package org.objectweb.jonas_ejb.deployment.xml;

/**
   <p>&lt;!ELEMENT resource-ref (description?, res-ref-name, res-type,
      res-auth, res-sharing-scope?)></p>
   <p>Declaration of the resource manager connection reference as used
      in the code of the enterprise bean.</p>
   <p>Used in: <a href="javascript:showDocumentation('ejb-jar')">ejb-jar</a></p>
 */
public interface ResourceRef extends java.io.Serializable {
    public static final String ZEUS_XML_NAME = "resource-ref";
    public static final String[] ZEUS_ATTRIBUTES = { "id" };
    /**
     * Child element names in DTD order, the same order in which ResourceRefImpl writes them.
     */
    public static final String[] ZEUS_ELEMENTS = { "description", "res-ref-name",
                                                   "res-type", "res-auth",
                                                   "res-sharing-scope" };

    public Description getDescription();

    public void setDescription ( Description description );

    public ResRefName getResRefName();

    public void setResRefName ( ResRefName resRefName );

    public ResType getResType();

    public void setResType ( ResType resType );

    public ResAuth getResAuth();

    public void setResAuth ( ResAuth resAuth );

    public ResSharingScope getResSharingScope();

    public void setResSharingScope ( ResSharingScope resSharingScope );

    public String getId();

    /**
     * In ResourceRefImpl, the id is written on output only once this is called with a non-null
     * value.
     */
    public void setId ( String id );

    public void marshal( java.io.File file ) throws java.io.IOException;

    public void marshal( java.io.OutputStream out ) throws java.io.IOException;

    public void marshal( java.io.Writer out ) throws java.io.IOException;

    /**
     * In ResourceRefImpl, a null or empty root element clears the DOCTYPE line.
     */
    public void setDocType( String rootElement, String publicId,
                            String systemId );

    /**
     * With no encoding set, ResourceRefImpl declares and writes UTF-8.
     */
    public void setOutputEncoding( String encoding );

}
