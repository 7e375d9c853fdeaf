package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.util.List;

/*<summary>
 * Java data binding interface for the jdbc-mapping element.
 *</summary>
 */
public interface JdbcMapping extends java.io.Serializable {



    //-----------------------------------------------------------------
    //
    // Static class variables.
    //
    //-----------------------------------------------------------------




    /*<summary>
     * XML Element name.
     * The XML element name for the jdbc-mapping
     * element.
     *</summary>
     */
    String ZEUS_XML_NAME = "jdbc-mapping";

    /*<summary>
     * The attribute names.
     *</summary>
     */
    String[] ZEUS_ATTRIBUTES = {

    };


    /*<summary>
     * The names of the child elements of the element.
     *</summary>
     */

    String[] ZEUS_ELEMENTS = {
    "jndi-name",
    "jdbc-table-name",
    "automatic-pk",
    "cmp-field-jdbc-mapping",
    "finder-method-jdbc-mapping"
    };



    /*<summary>
     * Return the property value for the jndi-name element.
     *</summary>
     */
    JndiName getJndiName();




    /*<summary>
     * Set the property value for the jndi-name element.
     * @param jndiName
     *</summary>
     */
    void setJndiName(JndiName jndiName);


    /*<summary>
     * Return the property value for the jdbc-table-name element.
     *</summary>
     */
    JdbcTableName getJdbcTableName();




    /*<summary>
     * Set the property value for the jdbc-table-name element.
     * @param jdbcTableName
     *</summary>
     */
    void setJdbcTableName(JdbcTableName jdbcTableName);


    /*<summary>
     * Return the property value for the automatic-pk element.
     *</summary>
     */
    AutomaticPk getAutomaticPk();




    /*<summary>
     * Set the property value for the automatic-pk element.
     * @param automaticPk
     *</summary>
     */
    void setAutomaticPk(AutomaticPk automaticPk);





    /*<summary>
     * Get the list of cmp-field-jdbc-mapping element values.
     *</summary>
     */
    List getCmpFieldJdbcMappingList();


    /*<summary>
     * Set the list of cmp-field-jdbc-mapping element values.
     * @param cmpFieldJdbcMappingList
     *</summary>
     */
    void setCmpFieldJdbcMappingList(List cmpFieldJdbcMappingList);







    /*<summary>
     * Add a cmp-field-jdbc-mapping element.
     * @param cmpFieldJdbcMapping
     *</summary>
     */
    void addCmpFieldJdbcMapping(CmpFieldJdbcMapping cmpFieldJdbcMapping);


    /*<summary>
     * Remove a cmp-field-jdbc-mapping element.
     * @param cmpFieldJdbcMapping
     *</summary>
     */
    void removeCmpFieldJdbcMapping(CmpFieldJdbcMapping cmpFieldJdbcMapping);

    /*<summary>
     * Get the list of finder-method-jdbc-mapping element values.
     *</summary>
     */
    List getFinderMethodJdbcMappingList();


    /*<summary>
     * Set the list of finder-method-jdbc-mapping element values.
     * @param finderMethodJdbcMappingList
     *</summary>
     */
    void setFinderMethodJdbcMappingList(List finderMethodJdbcMappingList);







    /*<summary>
     * Add a finder-method-jdbc-mapping element.
     * @param finderMethodJdbcMapping
     *</summary>
     */
    void addFinderMethodJdbcMapping(FinderMethodJdbcMapping finderMethodJdbcMapping);


    /*<summary>
     * Remove a finder-method-jdbc-mapping element.
     * @param finderMethodJdbcMapping
     *</summary>
     */
    void removeFinderMethodJdbcMapping(FinderMethodJdbcMapping finderMethodJdbcMapping);

    /*<summary>
     * Write the subtree rooted at this node out as
     * an XML document to File.
     *
     * @param file The File to write the XML document to.
     * @exception IOException Thrown on any failure on
     * attempting to create a FileOutputStream on the given File.
     * @see #setOutputEncoding
     *</summary> 
     */
     void marshal(File file) throws IOException;


    /**
     * Write the subtree rooted at this node out as
     * an XML document to java.io.OutputStream.
     *
     * @param out The output stream to write the XML
     * document to.
     * @exception IOException Thrown if either the encoding
     * is not supported or the output stream has been closed,
     * or some other I/O error occurs.
     * @see #setOutputEncoding
     */
    void marshal(java.io.OutputStream out) throws IOException;


    /*<summary>
     * Marshals the subtree rooted at this node.
     * to the given java.io.Writer.
     *
     * @param writer The desired output Writer.
     * @exception IOException Thrown if either the encoding
     * is not supported or the output stream has been closed,
     * or some other I/O error occurs.
     *</summary> 
     */
     void marshal(java.io.Writer writer) throws IOException;
     
    /**
     * Specify the document type declaration to use.  Once this method is called
     * the marshaller will produce a "DOCTYPE" declaration in the produced
     * XML document.
     *
     * @param name The name of the root element.  For example, if name were to represent
     * 		   <i>foo</i>, then a DOCTYPE declaration like the following would be output:
     *             &lt;!DOCTYPE foo&gt;
     * @param publicId The public-id part of the XML document type declaration.
     * @param systemId The system-id part of the XML document type declaration.
     */
     void setDocType(String name, String publicId, String systemId);

    /**
     * Specify the output encoding to use when marshalling the document.
     *
     * @param encoding The character encoding value to use when marshalling the given
     *                 treeto an XML document.
     */
     void setOutputEncoding(String encoding);

} //-- JdbcMapping
