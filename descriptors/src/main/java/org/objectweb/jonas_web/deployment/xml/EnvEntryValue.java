/*
 * Declares the contract for an env-entry-value element: a text value, an optional id attribute, a
 * DOCTYPE and output encoding, and writing to a file, stream or writer.
 */
package org.objectweb.jonas_web.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface EnvEntryValue
    extends Serializable
{
    public static final
    String ZEUS_XML_NAME = "env-entry-value";
    
    /**
     * Only the id attribute is allowed, and the empty array below means the element has no child
     * elements.
     */
    public static final
    String[] ZEUS_ATTRIBUTES = { "id" };
    
    public static final
    String[] ZEUS_ELEMENTS = {};
    
    public
    String getValue();
    
    public
    void setValue( String theValue );

    public
    String getId();
    
    public
    void setId( String theId );
    
    public
    void marshal( File theFile )
        throws IOException;
    
    public
    void marshal( OutputStream theOut )
        throws IOException;
    
    public
    void marshal( Writer theWriter )
        throws IOException;
    
    public
    void setDocType( String name, String publicId, String systemId );
    
    public 
    void setOutputEncoding( String theEncoding );
    
}
