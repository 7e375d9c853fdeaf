package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

/**
 * <pre>
 *      The prim-key-class element contains the fully qualified name
 *      of an entity bean's primary key class.
 *      
 *      <b>Example:</b>
 * 
 *      &lt;prim-key-class>java.lang.String&lt;/prim-key-class>
 *      
 *      
 *       &lt;element name="prim-key-class"&gt;
 *         &lt;complexType content="textOnly"&gt;
 *              &lt;attribute name="id" type="ID"/&gt;
 *         &lt;/complexType&gt;
 *       &lt;/element&gt;
 * 	
 * </pre>
 */

public interface PrimKeyClass extends Serializable {
	/** XML Schema fragment marshalling support */
	public final static String ZEUS_XML_NAME = "prim-key-class";
	/**
	 * These are the attribute names this element accepts, here only the id attribute from the
	 * schema fragment above.
	 */
	public final static String[] ZEUS_ATTRIBUTES = new String[] { "id" };
	/**
	 * This is empty because prim-key-class holds only text, the class name, and has no child
	 * elements.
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
