package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * <pre>
 *      The persistence-type element specifies an entity bean's persistence
 *      management type. The type must be one of the two following:
 * 
 *              Bean
 *              Container
 * 
 *  The following is an example of an enterprise bean implementation
 *  class whose instances manage their own persistence:
 * 
 *      ...
 *      package com.acme;
 * 
 *      public class FooBean implements javax.ejb.EntityBean {
 *              ...
 *      }
 * 
 *  The following is the corresponding enterprise bean declaration
 *  in the deployment descriptor:
 * 
 *      &lt;entity>
 *              ....
 *              &lt;persistence-type>Bean&lt;/persistence-type>
 *              &lt;prim-key-class>java.lang.String&lt;/prim-key-class>
 *      &lt;/entity>
 *      
 *      
 *    &lt;element name="persistence-type"&gt;
 *      &lt;complexType content="textOnly"&gt;
 *           &lt;attribute name="id" type="ID"/&gt;
 *      &lt;/complexType&gt;
 *    &lt;/element&gt;
 * 	
 * </pre>
 */

public interface PersistenceType extends Serializable {
	/** XML Schema fragment marshalling support */
	public final static String ZEUS_XML_NAME = "persistence-type";
	/**
	 * These are the attribute names this element accepts. They must match the attribute names the
	 * implementation reads in startElement and writes out, here only id.
	 */
	public final static String[] ZEUS_ATTRIBUTES = new String[] { "id" };
	/**
	 * This is empty because the element has text content only and no child elements.
	 */
	public final static String[] ZEUS_ELEMENTS = new String[] {};

	/**
	 * Get the value of value.
	 * 
	 * @return value.
	 */
	public String getValue();

	/**
	 * Set the value of value.
	 * 
	 * @param v value to assign to value.
	 */
	public void setValue(String v);

	/**
	 * Get the value of id.
	 * 
	 * @return id.
	 */
	public String getId();

	/**
	 * Set the value of id.
	 * 
	 * @param v value to assign to id.
	 */
	public void setId(String v);

	/**
	 * Writes this element and it's child elements to a file. This will produce a
	 * full XML document.
	 * 
	 * @param file Output file.
	 * @exception IOException An IO error occured.
	 */
	public void marshal(File file) throws IOException;

	/**
	 * Writes this element and it's child elements to an OutputStream. This will
	 * produce a full XML document.
	 * 
	 * @param stream Output stream to write to.
	 * @exception IOException An IO error occured.
	 */
	public void marshal(OutputStream stream) throws IOException;

	/**
	 * Writes this element and it's child elements to a Writer. This will produce a
	 * full XML document.
	 * 
	 * @param w Output writer.
	 * @exception IOException An IO error occured.
	 */
	public void marshal(Writer w) throws IOException;

	/**
	 * Set DOCTYPE declaration for this element.
	 * 
	 * @param rootElement Name of the root element.
	 * @param publicId DOCTYPE public id.
	 * @param systemId URN for the DTD.
	 */
	public void setDocType(String rootElement, String publicId, String systemId);

	/**
	 * Set the encoding to use for output. The File and OutputStream variants of marshal encode with it;
	 * "marshal(Writer)" keeps the Writer's own charset.
	 * 
	 * @param encoding Encoding to use for output.
	 */
	public void setOutputEncoding(String encoding);
}
