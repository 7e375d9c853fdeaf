/*
 * Declares a serializable environment entry with description, name, type and value child objects
 * and an id attribute, plus the same marshal, DOCTYPE and output-encoding methods that Entity
 * declares.
 */
package org.objectweb.jonas_ejb.deployment.xml;

import java.io.IOException;
import java.io.Serializable;

public interface EnvEntry
    extends Serializable
{
    public static final String ZEUS_XML_NAME = "env-entry";
    public static final String[] ZEUS_ATTRIBUTES = { "id" };
    /**
     * Four child names, each with one getter and setter below; none repeats, so unlike Entity
     * there are no list accessors.
     */
    public static final String[] ZEUS_ELEMENTS = { "description", "env-entry-name", "env-entry-type", "env-entry-value" };

    public Description getDescription();
    public void setDescription(Description description);
    public EnvEntryName getEnvEntryName();
    public void setEnvEntryName(EnvEntryName envEntryName);
    public EnvEntryType getEnvEntryType();
    public void setEnvEntryType(EnvEntryType envEntryType);
    public EnvEntryValue getEnvEntryValue();
    public void setEnvEntryValue(EnvEntryValue envEntryValue);
    public String getId();
    public void setId(String id);

    public void marshal(java.io.File file) 
        throws IOException;
    public void marshal(java.io.OutputStream output) 
        throws IOException;
    public void marshal(java.io.Writer writer) 
        throws IOException;
    public void setDocType(String name, String publicId, String systemId);
    public void setOutputEncoding(String enc);
}
