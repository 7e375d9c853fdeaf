/*
 * Defines the contract for a connectionfactory-impl-class XML element: accessors for its text
 * value and optional id, marshal methods, and document-level output settings, all implemented by
 * ConnectionfactoryImplClassImpl, which also parses the element.
 */
package org.objectweb.jonas_rar.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public interface ConnectionfactoryImplClass extends java.io.Serializable
{
    /**
     * Element name this type maps to; it is the same tag the implementation writes and matches
     * while parsing.
     */
    public static final String                  ZEUS_XML_NAME = "connectionfactory-impl-class";
    /**
     * The element's one attribute, the one the implementation reads and writes.
     */
    public static final java.lang.String[]      ZEUS_ATTRIBUTES = {"id"};
    /**
     * Empty because the element holds only text and has no child elements.
     */
    public static final java.lang.String[]      ZEUS_ELEMENTS = {};

    //---------------------------------------------------------------------
    // Accessors
    //---------------------------------------------------------------------
    public String   getValue();
    public void     setValue(String value);
    public String   getId();
    public void     setId(String id);

    //---------------------------------------------------------------------
    // Output methods
    //---------------------------------------------------------------------
    public void marshal(File file) throws IOException;
    public void marshal(OutputStream out) throws IOException;
    public void marshal(Writer out) throws IOException;

    //---------------------------------------------------------------------
    // Document level settings
    //---------------------------------------------------------------------
    public void setDocType(String root, String publicID, String systemID);
    public void setOutputEncoding(String encoding);
}
