package org.objectweb.jonas_ejb.deployment.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;

/**
 * Bean-style view of the jonas-ejb-jar root element, holding its lists of session, entity and
 * message-driven beans.
 */
public interface JonasEjbJar extends Serializable {

    /**
     * Root element name used when reading and writing this document.
     */
    public static final String ZEUS_XML_NAME = "jonas-ejb-jar";

    /** The list of ATTRIBUTES. */
    public static final String[] ZEUS_ATTRIBUTES = new String[] {};
    /** The list of ELEMENTS. */
    public static final String[] ZEUS_ELEMENTS = new String[] { "jonas-session",
    "jonas-entity", "jonas-message-driven" };

    //-----------/
    //- Methods -/
    //-----------/



    /**
     * Method getJonasSessionList
     *
     *
     * @return List
     */
    public List getJonasSessionList();


    /**
     * Method setJonasSessionList
     *
     *
     * @param vJonasSession
     */
    public void setJonasSessionList(List vJonasSession);


    /**
     * Method addJonasSession
     *
     *
     * @param vJonasSession
     */
    public void addJonasSession(JonasSession vJonasSession);


    /**
     * Method removeJonasSession
     *
     *
     * @param vJonasSession
     */
    public void removeJonasSession(JonasSession vJonasSession);


    /**
     * Method getJonasEntityList
     *
     *
     * @return List
     */
    public List getJonasEntityList();


    /**
     * Method setJonasEntityList
     *
     *
     * @param vJonasEntity
     */
    public void setJonasEntityList(List vJonasEntity);


    /**
     * Method addJonasEntity
     *
     *
     * @param vJonasEntity
     */
    public void addJonasEntity(JonasEntity vJonasEntity);


    /**
     * Method removeJonasEntity
     *
     *
     * @param vJonasEntity
     */
    public void removeJonasEntity(JonasEntity vJonasEntity);


    /**
     * Method getJonasMessageDrivenList
     *
     *
     * @return List
     */
    public List getJonasMessageDrivenList();


    /**
     * Method setJonasMessageDrivenList
     *
     *
     * @param vJonasMessageDriven
     */
    public void setJonasMessageDrivenList(List vJonasMessageDriven);


    /**
     * Method addJonasMessageDriven
     *
     *
     * @param vJonasMessageDriven
     */
    public void addJonasMessageDriven(JonasMessageDriven vJonasMessageDriven);


    /**
     * Method removeJonasMessageDriven
     *
     *
     * @param vJonasMessageDriven
     */
    public void removeJonasMessageDriven(JonasMessageDriven vJonasMessageDriven);


    /**
     * Marshals this object.
     * 
     * @param file The file to marshal to
     * @exception IOException If an I/O error occurs obtaining the output
     * stream, or writing to that stream
     */
    public void marshal(File file)
        throws IOException;


    /**
     * Marshals this object.
     * 
     * @param out The output stream
     * @exception IOException If an I/O occurs writing to the stream
     */
    public void marshal(OutputStream out)
        throws IOException;


    /**
     * Marshals this object.
     * 
     * @param out The writer
     * @exception IOException If an I/O error occurs writing to the stream
     */
    public void marshal(Writer out)
        throws IOException;


    /**
     * A null or empty root element name means no DOCTYPE is written on marshal.
     */
    public void setDocType(String rootElementName, String publicDTD,
            String systemDTD);


    /**
     * Sets the output encoding of the marshalled file
     * (the input encoding is determined from the encoding
     * declaration).
     */
    public void setOutputEncoding(String outputEncoding);

}
