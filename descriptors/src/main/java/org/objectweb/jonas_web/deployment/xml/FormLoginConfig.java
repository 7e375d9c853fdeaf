/*
 * Declares a form-login-config element holding a login page child, an error page child and an
 * optional id attribute, along with writing it to a file, stream or writer and setting the DOCTYPE
 * and output encoding used when writing.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface FormLoginConfig
	extends	Serializable
{

	public static final String ZEUS_XML_NAME = "form-login-config";
	public static final String[] ZEUS_ATTRIBUTES = {"id"};
	/**
	 * Names of the two child elements, matching the login page and error page accessors below.
	 */
	public static final String[] ZEUS_ELEMENTS = {"form-login-page", "form-error-page"};
	
	public FormLoginPage getFormLoginPage();

	public void setFormLoginPage(FormLoginPage formLoginPage);

	public FormErrorPage getFormErrorPage();

	public void setFormErrorPage(FormErrorPage formErrorPage);

	public String getId();

	public void setId(String id);

	public void marshal(File file) throws IOException;

	public void marshal(OutputStream os) throws IOException;

	public void marshal(Writer w) throws IOException;

	public void setDocType(String name, String publicId, String systemId);

	public void setOutputEncoding(String encoding);
	
}
