/*
 * Declares the contract for a "method-params" element: a list of MethodParam children, an optional
 * id attribute, and XML output. MethodParamsImpl implements it by writing its own tag with any id,
 * then each child indented two spaces.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.util.List;

/**
 * This is an interface bean class for implementing
 * the "method-params" XML element.
 *
 */
public interface MethodParams extends java.io.Serializable {

    final static String ZEUS_XML_NAME = "method-params";
    final static String[] ZEUS_ATTRIBUTES = { "id" };
    final static String[] ZEUS_ELEMENTS = { "method-param" };

    // -----------------------------------
    // XML accessors

    public List getMethodParamList();
    public void setMethodParamList(List methodParamList);
    public void addMethodParam(MethodParam methodParam);
    public void removeMethodParam(MethodParam methodParam); 


    public String getId();
    public void setId(String id);


    /**
     * In MethodParamsImpl, each marshal variant closes the writer it writes to.
     */
    public void marshal(java.io.File to) throws java.io.IOException; 
    public void marshal(java.io.OutputStream to) throws java.io.IOException; 
    public void marshal(java.io.Writer to) throws java.io.IOException; 

    /**
     * In MethodParamsImpl, a null or empty root name leaves the output with no DOCTYPE line.
     */
    public void setDocType(String rootElementName, String publicId, String systemId);    
    public void setOutputEncoding(String encoding);	

} // end of MethodParams
