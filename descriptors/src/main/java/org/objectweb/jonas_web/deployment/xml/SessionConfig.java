/*
 * Declares the contract for a session-config descriptor element: one optional session-timeout
 * child and an optional id attribute. It also covers writing the element as a whole XML document
 * to a file, stream or writer, with a chosen DOCTYPE and output encoding.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface SessionConfig extends Serializable
{
	public static final String ZEUS_XML_NAME = "session-config";
	public static final String[] ZEUS_ATTRIBUTES = { "id" };
	public static final String[] ZEUS_ELEMENTS = { "session-timeout" };

	public SessionTimeout getSessionTimeout ();
	public void setSessionTimeout (SessionTimeout sessionTimeout);

	public String getId ();
	public void setId (String id);

	// now, special methods for marshalling to disk, and remote systems

	public void marshal (File file) throws IOException;
	public void marshal (OutputStream out) throws IOException;
	public void marshal (Writer out) throws IOException;

	public void setDocType (String name, String publicId, String systemId);
	public void setOutputEncoding (String enc);
}
