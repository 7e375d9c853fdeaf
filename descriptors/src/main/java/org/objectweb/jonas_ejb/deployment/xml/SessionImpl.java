package org.objectweb.jonas_ejb.deployment.xml;

import java.util.Iterator;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 *  Session element of an EJB deployment descriptor, read and written through SAX.
 */
public class SessionImpl extends DefaultHandler
    implements java.lang.Cloneable, Unmarshallable, LexicalHandler, org.objectweb.jonas_ejb.deployment.xml.Session
{
      

    //--------------------------------/
    //- Class/Member Variables -/
    //--------------------------------/

    private org.objectweb.jonas_ejb.deployment.xml.Description description;

    private org.objectweb.jonas_ejb.deployment.xml.DisplayName displayName;

    private org.objectweb.jonas_ejb.deployment.xml.SmallIcon smallIcon;

    private org.objectweb.jonas_ejb.deployment.xml.LargeIcon largeIcon;

    private org.objectweb.jonas_ejb.deployment.xml.EjbName ejbName;

    private org.objectweb.jonas_ejb.deployment.xml.Home home;

    private org.objectweb.jonas_ejb.deployment.xml.Remote remote;

    private org.objectweb.jonas_ejb.deployment.xml.LocalHome localHome;

    private org.objectweb.jonas_ejb.deployment.xml.Local local;

    private org.objectweb.jonas_ejb.deployment.xml.EjbClass ejbClass;

    private org.objectweb.jonas_ejb.deployment.xml.SessionType sessionType;

    private org.objectweb.jonas_ejb.deployment.xml.TransactionType transactionType;

    private java.util.List envEntryList;

    private java.util.List ejbRefList;

    private java.util.List ejbLocalRefList;

    private java.util.List securityRoleRefList;

    private org.objectweb.jonas_ejb.deployment.xml.SecurityIdentity securityIdentity;

    private java.util.List resourceRefList;

    private java.util.List resourceEnvRefList;

    private java.lang.String id;

    /**
     *  True once the 'id' attribute has been set.
     */
    private boolean idSet;

    private java.lang.String docTypeString;

    private java.lang.String outputEncoding;

    /**
     * The node the processor is currently active on.
     */
    private Unmarshallable currentUNode;

    /**
     * Set to true if this parser has handled the current node.
     */
    private boolean thisNodeHandled = false;

    /**
     * The parent node for the node the processor is currently active on.
     */
    private Unmarshallable parentUNode;


    private boolean hasDTD;
    private boolean validate;

    /**
     *  Map that holds prefix to namespace URI bindings.
     */
    private java.util.Map namespaceMappings;

    /**
     * Resolver and handler are static, so they apply to every later unmarshal in this class
     * loader.
     */
    private static org.xml.sax.EntityResolver entityResolver;
    private static org.xml.sax.ErrorHandler   errorHandler;

    /**
     * Static and shared by every thread. Once set, it changes what newInstance and unmarshal
     * return from then on.
     */
    private static SessionImpl prototype = null;


    //----------------/
    //- Constructors -/
    //----------------/


        public static void setPrototype(SessionImpl proto) {
                prototype = proto;
        }

        public static SessionImpl newInstance() {
                try {
                        // When a prototype is registered, each new instance is a clone of it with
                        // its own copies of the prototype's lists and map. Otherwise the
                        // constructor builds new empty ones.
                        SessionImpl proto = prototype;
                        if (proto == null) {
                                return new SessionImpl();
                        }
                        SessionImpl copy = (SessionImpl)proto.clone();
                        copy.envEntryList = copyList(proto.envEntryList);
                        copy.ejbRefList = copyList(proto.ejbRefList);
                        copy.ejbLocalRefList = copyList(proto.ejbLocalRefList);
                        copy.securityRoleRefList = copyList(proto.securityRoleRefList);
                        copy.resourceRefList = copyList(proto.resourceRefList);
                        copy.resourceEnvRefList = copyList(proto.resourceEnvRefList);
                        copy.namespaceMappings = (proto.namespaceMappings == null) ? null : new java.util.HashMap(proto.namespaceMappings);
                        return copy;
                } catch (CloneNotSupportedException x) {
                        /* never happens */
                        return null;
                }
        }

        private static java.util.List copyList(java.util.List l) {
                return (l == null) ? null : new java.util.LinkedList(l);
        }

    /**
     * Every list starts empty rather than null, so the add methods and the write loops work on a
     * fresh instance. A null list passed to a setList method breaks both.
     */
    public SessionImpl() {
        super();
        envEntryList = new java.util.LinkedList();
        ejbRefList = new java.util.LinkedList();
        ejbLocalRefList = new java.util.LinkedList();
        securityRoleRefList = new java.util.LinkedList();
        resourceRefList = new java.util.LinkedList();
        resourceEnvRefList = new java.util.LinkedList();
        idSet = false;
        docTypeString = "";
        hasDTD = false;
        validate = false;
        namespaceMappings = new java.util.HashMap();
    }


    //-----------/
    //- Methods -/
    //-----------/


    /**
     *  Returns value of description.
     *   
     *  @return the value of field 'description'.
     */
    public org.objectweb.jonas_ejb.deployment.xml.Description getDescription() {
        return this.description;
    }//-- org.objectweb.jonas_ejb.deployment.xml.Description getDescription() 


    /**
     *  Sets value of 'description'.
     *   
     *  @param description the value of field 'description'.
     */
    public void setDescription(org.objectweb.jonas_ejb.deployment.xml.Description description) {
        this.description = description;
    }//-- void setDescription(org.objectweb.jonas_ejb.deployment.xml.Description) 


    /**
     *  Returns value of displayName.
     *   
     *  @return the value of field 'displayName'.
     */
    public org.objectweb.jonas_ejb.deployment.xml.DisplayName getDisplayName() {
        return this.displayName;
    }//-- org.objectweb.jonas_ejb.deployment.xml.DisplayName getDisplayName() 


    /**
     *  Sets value of 'displayName'.
     *   
     *  @param displayName the value of field 'displayName'.
     */
    public void setDisplayName(org.objectweb.jonas_ejb.deployment.xml.DisplayName displayName) {
        this.displayName = displayName;
    }//-- void setDisplayName(org.objectweb.jonas_ejb.deployment.xml.DisplayName) 


    /**
     *  Returns value of smallIcon.
     *   
     *  @return the value of field 'smallIcon'.
     */
    public org.objectweb.jonas_ejb.deployment.xml.SmallIcon getSmallIcon() {
        return this.smallIcon;
    }//-- org.objectweb.jonas_ejb.deployment.xml.SmallIcon getSmallIcon() 


    /**
     *  Sets value of 'smallIcon'.
     *   
     *  @param smallIcon the value of field 'smallIcon'.
     */
    public void setSmallIcon(org.objectweb.jonas_ejb.deployment.xml.SmallIcon smallIcon) {
        this.smallIcon = smallIcon;
    }//-- void setSmallIcon(org.objectweb.jonas_ejb.deployment.xml.SmallIcon) 


    /**
     *  Returns value of largeIcon.
     *   
     *  @return the value of field 'largeIcon'.
     */
    public org.objectweb.jonas_ejb.deployment.xml.LargeIcon getLargeIcon() {
        return this.largeIcon;
    }//-- org.objectweb.jonas_ejb.deployment.xml.LargeIcon getLargeIcon() 


    /**
     *  Sets value of 'largeIcon'.
     *   
     *  @param largeIcon the value of field 'largeIcon'.
     */
    public void setLargeIcon(org.objectweb.jonas_ejb.deployment.xml.LargeIcon largeIcon) {
        this.largeIcon = largeIcon;
    }//-- void setLargeIcon(org.objectweb.jonas_ejb.deployment.xml.LargeIcon) 


    /**
     *  Returns value of ejbName.
     *   
     *  @return the value of field 'ejbName'.
     */
    public org.objectweb.jonas_ejb.deployment.xml.EjbName getEjbName() {
        return this.ejbName;
    }//-- org.objectweb.jonas_ejb.deployment.xml.EjbName getEjbName() 


    /**
     *  Sets value of 'ejbName'.
     *   
     *  @param ejbName the value of field 'ejbName'.
     */
    public void setEjbName(org.objectweb.jonas_ejb.deployment.xml.EjbName ejbName) {
        this.ejbName = ejbName;
    }//-- void setEjbName(org.objectweb.jonas_ejb.deployment.xml.EjbName) 


    /**
     *  Returns value of home.
     *   
     *  @return the value of field 'home'.
     */
    public org.objectweb.jonas_ejb.deployment.xml.Home getHome() {
        return this.home;
    }//-- org.objectweb.jonas_ejb.deployment.xml.Home getHome() 


    /**
     *  Sets value of 'home'.
     *   
     *  @param home the value of field 'home'.
     */
    public void setHome(org.objectweb.jonas_ejb.deployment.xml.Home home) {
        this.home = home;
    }//-- void setHome(org.objectweb.jonas_ejb.deployment.xml.Home) 


    /**
     *  Returns value of remote.
     *   
     *  @return the value of field 'remote'.
     */
    public org.objectweb.jonas_ejb.deployment.xml.Remote getRemote() {
        return this.remote;
    }//-- org.objectweb.jonas_ejb.deployment.xml.Remote getRemote() 


    /**
     *  Sets value of 'remote'.
     *   
     *  @param remote the value of field 'remote'.
     */
    public void setRemote(org.objectweb.jonas_ejb.deployment.xml.Remote remote) {
        this.remote = remote;
    }//-- void setRemote(org.objectweb.jonas_ejb.deployment.xml.Remote) 


    /**
     *  Returns value of localHome.
     *   
     *  @return the value of field 'localHome'.
     */
    public org.objectweb.jonas_ejb.deployment.xml.LocalHome getLocalHome() {
        return this.localHome;
    }//-- org.objectweb.jonas_ejb.deployment.xml.LocalHome getLocalHome() 


    /**
     *  Sets value of 'localHome'.
     *   
     *  @param localHome the value of field 'localHome'.
     */
    public void setLocalHome(org.objectweb.jonas_ejb.deployment.xml.LocalHome localHome) {
        this.localHome = localHome;
    }//-- void setLocalHome(org.objectweb.jonas_ejb.deployment.xml.LocalHome) 


    /**
     *  Returns value of local.
     *   
     *  @return the value of field 'local'.
     */
    public org.objectweb.jonas_ejb.deployment.xml.Local getLocal() {
        return this.local;
    }//-- org.objectweb.jonas_ejb.deployment.xml.Local getLocal() 


    /**
     *  Sets value of 'local'.
     *   
     *  @param local the value of field 'local'.
     */
    public void setLocal(org.objectweb.jonas_ejb.deployment.xml.Local local) {
        this.local = local;
    }//-- void setLocal(org.objectweb.jonas_ejb.deployment.xml.Local) 


    /**
     *  Returns value of ejbClass.
     *   
     *  @return the value of field 'ejbClass'.
     */
    public org.objectweb.jonas_ejb.deployment.xml.EjbClass getEjbClass() {
        return this.ejbClass;
    }//-- org.objectweb.jonas_ejb.deployment.xml.EjbClass getEjbClass() 


    /**
     *  Sets value of 'ejbClass'.
     *   
     *  @param ejbClass the value of field 'ejbClass'.
     */
    public void setEjbClass(org.objectweb.jonas_ejb.deployment.xml.EjbClass ejbClass) {
        this.ejbClass = ejbClass;
    }//-- void setEjbClass(org.objectweb.jonas_ejb.deployment.xml.EjbClass) 


    /**
     *  Returns value of sessionType.
     *   
     *  @return the value of field 'sessionType'.
     */
    public org.objectweb.jonas_ejb.deployment.xml.SessionType getSessionType() {
        return this.sessionType;
    }//-- org.objectweb.jonas_ejb.deployment.xml.SessionType getSessionType() 


    /**
     *  Sets value of 'sessionType'.
     *   
     *  @param sessionType the value of field 'sessionType'.
     */
    public void setSessionType(org.objectweb.jonas_ejb.deployment.xml.SessionType sessionType) {
        this.sessionType = sessionType;
    }//-- void setSessionType(org.objectweb.jonas_ejb.deployment.xml.SessionType) 


    /**
     *  Returns value of transactionType.
     *   
     *  @return the value of field 'transactionType'.
     */
    public org.objectweb.jonas_ejb.deployment.xml.TransactionType getTransactionType() {
        return this.transactionType;
    }//-- org.objectweb.jonas_ejb.deployment.xml.TransactionType getTransactionType() 


    /**
     *  Sets value of 'transactionType'.
     *   
     *  @param transactionType the value of field 'transactionType'.
     */
    public void setTransactionType(org.objectweb.jonas_ejb.deployment.xml.TransactionType transactionType) {
        this.transactionType = transactionType;
    }//-- void setTransactionType(org.objectweb.jonas_ejb.deployment.xml.TransactionType) 


    /**
     *  Returns value of envEntryList.
     *   
     */
    public java.util.List getEnvEntryList() {
        return this.envEntryList;
    }//-- java.util.List getEnvEntryList() 


    /**
     *  Sets value of 'envEntryList'.
     *   
     *  @param _envEntryList the value of field 'envEntryList'.
     */
    public void setEnvEntryList(java.util.List _envEntryList) {
        this.envEntryList = _envEntryList;
    }//-- void setEnvEntryList(java.util.List) 


    /**
     *  
     *  @param vEnvEntry the entry to add
     */
    public void addEnvEntry(org.objectweb.jonas_ejb.deployment.xml.EnvEntry vEnvEntry)
        {
        this.envEntryList.add(vEnvEntry);
    }//-- void addEnvEntry(org.objectweb.jonas_ejb.deployment.xml.EnvEntry) 


    /**
     * Removes the first entry that is equal to obj. It does nothing when no entry matches.
     */
    public void removeEnvEntry(EnvEntry obj) {
        this.envEntryList.remove(obj);
    }//-- void removeEnvEntry(EnvEntry) 


    /**
     *  Returns value of ejbRefList.
     *   
     */
    public java.util.List getEjbRefList() {
        return this.ejbRefList;
    }//-- java.util.List getEjbRefList() 


    /**
     *  Sets value of 'ejbRefList'.
     *   
     *  @param _ejbRefList the value of field 'ejbRefList'.
     */
    public void setEjbRefList(java.util.List _ejbRefList) {
        this.ejbRefList = _ejbRefList;
    }//-- void setEjbRefList(java.util.List) 


    /**
     *  
     *  @param vEjbRef the reference to add
     */
    public void addEjbRef(org.objectweb.jonas_ejb.deployment.xml.EjbRef vEjbRef)
        {
        this.ejbRefList.add(vEjbRef);
    }//-- void addEjbRef(org.objectweb.jonas_ejb.deployment.xml.EjbRef) 


    public void removeEjbRef(EjbRef obj) {
        this.ejbRefList.remove(obj);
    }//-- void removeEjbRef(EjbRef) 


    /**
     *  Returns value of ejbLocalRefList.
     *   
     */
    public java.util.List getEjbLocalRefList() {
        return this.ejbLocalRefList;
    }//-- java.util.List getEjbLocalRefList() 


    /**
     *  Sets value of 'ejbLocalRefList'.
     *   
     *  @param _ejbLocalRefList the value of field 'ejbLocalRefList'.
     */
    public void setEjbLocalRefList(java.util.List _ejbLocalRefList) {
        this.ejbLocalRefList = _ejbLocalRefList;
    }//-- void setEjbLocalRefList(java.util.List) 


    /**
     *  
     *  @param vEjbLocalRef the reference to add
     */
    public void addEjbLocalRef(org.objectweb.jonas_ejb.deployment.xml.EjbLocalRef vEjbLocalRef)
        {
        this.ejbLocalRefList.add(vEjbLocalRef);
    }//-- void addEjbLocalRef(org.objectweb.jonas_ejb.deployment.xml.EjbLocalRef) 


    public void removeEjbLocalRef(EjbLocalRef obj) {
        this.ejbLocalRefList.remove(obj);
    }//-- void removeEjbLocalRef(EjbLocalRef) 


    /**
     *  Returns value of securityRoleRefList.
     *   
     */
    public java.util.List getSecurityRoleRefList() {
        return this.securityRoleRefList;
    }//-- java.util.List getSecurityRoleRefList() 


    /**
     *  Sets value of 'securityRoleRefList'.
     *   
     *  @param _securityRoleRefList the value of field
     * 'securityRoleRefList'.
     */
    public void setSecurityRoleRefList(java.util.List _securityRoleRefList) {
        this.securityRoleRefList = _securityRoleRefList;
    }//-- void setSecurityRoleRefList(java.util.List) 


    /**
     *  
     *  @param vSecurityRoleRef the reference to add
     */
    public void addSecurityRoleRef(org.objectweb.jonas_ejb.deployment.xml.SecurityRoleRef vSecurityRoleRef)
        {
        this.securityRoleRefList.add(vSecurityRoleRef);
    }//-- void addSecurityRoleRef(org.objectweb.jonas_ejb.deployment.xml.SecurityRoleRef) 


    public void removeSecurityRoleRef(SecurityRoleRef obj) {
        this.securityRoleRefList.remove(obj);
    }//-- void removeSecurityRoleRef(SecurityRoleRef) 


    /**
     *  Returns value of securityIdentity.
     *   
     *  @return the value of field 'securityIdentity'.
     */
    public org.objectweb.jonas_ejb.deployment.xml.SecurityIdentity getSecurityIdentity() {
        return this.securityIdentity;
    }//-- org.objectweb.jonas_ejb.deployment.xml.SecurityIdentity getSecurityIdentity() 


    /**
     *  Sets value of 'securityIdentity'.
     *   
     *  @param securityIdentity the value of field 'securityIdentity'.
     */
    public void setSecurityIdentity(org.objectweb.jonas_ejb.deployment.xml.SecurityIdentity securityIdentity) {
        this.securityIdentity = securityIdentity;
    }//-- void setSecurityIdentity(org.objectweb.jonas_ejb.deployment.xml.SecurityIdentity) 


    /**
     *  Returns value of resourceRefList.
     *   
     */
    public java.util.List getResourceRefList() {
        return this.resourceRefList;
    }//-- java.util.List getResourceRefList() 


    /**
     *  Sets value of 'resourceRefList'.
     *   
     *  @param _resourceRefList the value of field 'resourceRefList'.
     */
    public void setResourceRefList(java.util.List _resourceRefList) {
        this.resourceRefList = _resourceRefList;
    }//-- void setResourceRefList(java.util.List) 


    /**
     *  
     *  @param vResourceRef the reference to add
     */
    public void addResourceRef(org.objectweb.jonas_ejb.deployment.xml.ResourceRef vResourceRef)
        {
        this.resourceRefList.add(vResourceRef);
    }//-- void addResourceRef(org.objectweb.jonas_ejb.deployment.xml.ResourceRef) 


    public void removeResourceRef(ResourceRef obj) {
        this.resourceRefList.remove(obj);
    }//-- void removeResourceRef(ResourceRef) 


    /**
     *  Returns value of resourceEnvRefList.
     *   
     */
    public java.util.List getResourceEnvRefList() {
        return this.resourceEnvRefList;
    }//-- java.util.List getResourceEnvRefList() 


    /**
     *  Sets value of 'resourceEnvRefList'.
     *   
     *  @param _resourceEnvRefList the value of field
     * 'resourceEnvRefList'.
     */
    public void setResourceEnvRefList(java.util.List _resourceEnvRefList) {
        this.resourceEnvRefList = _resourceEnvRefList;
    }//-- void setResourceEnvRefList(java.util.List) 


    /**
     *  
     *  @param vResourceEnvRef the reference to add
     */
    public void addResourceEnvRef(org.objectweb.jonas_ejb.deployment.xml.ResourceEnvRef vResourceEnvRef)
        {
        this.resourceEnvRefList.add(vResourceEnvRef);
    }//-- void addResourceEnvRef(org.objectweb.jonas_ejb.deployment.xml.ResourceEnvRef) 


    public void removeResourceEnvRef(ResourceEnvRef obj) {
        this.resourceEnvRefList.remove(obj);
    }//-- void removeResourceEnvRef(ResourceEnvRef) 


    /**
     *  Returns value of id.
     *   
     *  @return the value of field 'id'.
     */
    public java.lang.String getId() {
        return this.id;
    }//-- java.lang.String getId() 


    /**
     *  Sets value of 'id'.
     *   
     *  @param id the value of field 'id'.
     */
    public void setId(java.lang.String id) {
        this.id = id;
        // The id attribute is written only after setId, and only when the id is not null.
        this.idSet = true;
    }//-- void setId(java.lang.String) 


    /**
     *  Sets the DOCTYPE declaration that is written out when this
     * Session is marshalled.
     */
    public void setDocType(String name, String publicId, String systemId) {
        try {
            // Builds the DOCTYPE through the same path the parser uses, so calling this also sets
            // hasDTD. startDTD throws no exception of its own here, so the catch block does not
            // take part.
            startDTD(name, publicId, systemId);
        } catch (SAXException e) {
               // don't handle this exception
        }
    }


    public void setOutputEncoding(String enc) {
        this.outputEncoding = enc;
    }


    public void marshal(java.io.File file) throws java.io.IOException {
        marshal(new java.io.OutputStreamWriter(new java.io.FileOutputStream(file),
            (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }


    public void marshal (java.io.OutputStream os) throws java.io.IOException {
        marshal(new java.io.OutputStreamWriter(os,
            (outputEncoding != null) ? outputEncoding : "UTF-8"));
    }


    public void marshal (java.io.Writer w) throws java.io.IOException {

        // The XML declaration uses the encoding from setOutputEncoding, or UTF-8 when none is set.
        // The marshal(File) and marshal(OutputStream) overloads build writers with that same
        // encoding.
        w.write("<?xml version=\"1.0\" ");
        if (outputEncoding != null) {
            w.write ("encoding=\"");
            w.write ( this.outputEncoding );
            w.write ( "\"?>\n\n" );
        } else {
            w.write ("encoding=\"UTF-8\"?>\n\n");
        }
        // docTypeString is empty unless startDTD or setDocType has run, in which case only the
        // newline is written here.
        w.write ( docTypeString );
        w.write ( "\n" );

        writeXMLRepresentation(w, "");

        w.flush();
        // The writer passed in is closed here, so the caller cannot write anything after the
        // marshalled element.
        w.close();
    }


    protected void writeXMLRepresentation (java.io.Writer w, String olprefix)
        throws java.io.IOException {

        w.write(olprefix);

        // Write the start tag:

        w.write ( "<session" );

        // Write out the namespace declarations:

        Iterator itr = namespaceMappings.keySet().iterator();
        while (itr.hasNext()) {
            String ns = (String) itr.next();
            String url = (String) namespaceMappings.get(ns);
            w.write( " xmlns" );
            // The default namespace (empty or blank prefix) is written as a bare xmlns, and any
            // other prefix as xmlns:prefix. The URI is written unescaped.
            if ( !(ns.trim().equals("")) ) {
                w.write ( ":" );
                w.write ( ns );
            }
            w.write ( "=\"" );
            w.write ( url );
            w.write ( "\"\n        " );
        }

        // Write out the attributes:

        if (this.idSet && this.id != null) {
            w.write ( " id=\"" );
            w.write ( this.escapeAttributeValue(this.id) );
            w.write ( "\"" );
        }

        w.write ( ">" );

        w.write ( "\n" );

        // Write the children elements:

        if (description != null) {
            ((DescriptionImpl)description).writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        if (displayName != null) {
            ((DisplayNameImpl)displayName).writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        if (smallIcon != null) {
            ((SmallIconImpl)smallIcon).writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        if (largeIcon != null) {
            ((LargeIconImpl)largeIcon).writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        if (ejbName != null) {
            ((EjbNameImpl)ejbName).writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        if (home != null) {
            ((HomeImpl)home).writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        if (remote != null) {
            ((RemoteImpl)remote).writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        if (localHome != null) {
            ((LocalHomeImpl)localHome).writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        if (local != null) {
            ((LocalImpl)local).writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        if (ejbClass != null) {
            ((EjbClassImpl)ejbClass).writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        if (sessionType != null) {
            ((SessionTypeImpl)sessionType).writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        if (transactionType != null) {
            ((TransactionTypeImpl)transactionType).writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        // Children are written in a fixed order: scalar elements, then the env-entry, ejb-ref,
        // ejb-local-ref and security-role-ref lists, then security-identity, then the resource
        // lists. The order in which they were parsed does not matter.
        itr = envEntryList.iterator();
        while (itr.hasNext()) {
            EnvEntryImpl descr = (EnvEntryImpl) itr.next();
            descr.writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        itr = ejbRefList.iterator();
        while (itr.hasNext()) {
            EjbRefImpl descr = (EjbRefImpl) itr.next();
            descr.writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        itr = ejbLocalRefList.iterator();
        while (itr.hasNext()) {
            EjbLocalRefImpl descr = (EjbLocalRefImpl) itr.next();
            descr.writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        itr = securityRoleRefList.iterator();
        while (itr.hasNext()) {
            SecurityRoleRefImpl descr = (SecurityRoleRefImpl) itr.next();
            descr.writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        if (securityIdentity != null) {
            ((SecurityIdentityImpl)securityIdentity).writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        itr = resourceRefList.iterator();
        while (itr.hasNext()) {
            ResourceRefImpl descr = (ResourceRefImpl) itr.next();
            descr.writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        itr = resourceEnvRefList.iterator();
        while (itr.hasNext()) {
            ResourceEnvRefImpl descr = (ResourceEnvRefImpl) itr.next();
            descr.writeXMLRepresentation(w, new StringBuffer( olprefix ).append( "  " ).toString());
        }

        w.write(olprefix);
        w.write ( "</session>\n" );
    }


    private String escapeAttributeValue( String in ) {
        String escaped = in;
        // Only double quotes, ampersands and less-than signs are replaced. After a replacement the loop goes on over the
        // six-character entity, which has no quote in it, so for example a"b becomes a&quot;b.
        for (int i=0; i<escaped.length(); i++) {
            if (escaped.charAt(i) == '"') {
                escaped = new StringBuffer().append( escaped.substring(0, i) ).
                append("&quot;").append( escaped.substring(i+1) ).toString();
            } else if (escaped.charAt(i) == '<') {
                escaped = new StringBuffer().append( escaped.substring(0, i) ).
                append("&lt;").append( escaped.substring(i+1) ).toString();
            } else if (escaped.charAt(i) == '&') {
                escaped = new StringBuffer().append( escaped.substring(0, i) ).
                append("&amp;").append( escaped.substring(i+1) ).toString();
            }
        }
        return escaped;
    }


    private String escapeTextValue( String in ) {
        String escaped = in;
        // Only &, < and > are replaced. For example a<b becomes a&lt;b.
        for (int i=0; i<escaped.length(); i++) {
            char ch = escaped.charAt(i);
            if (ch == '<') {
                escaped = new StringBuffer().append( escaped.substring(0, i) ).
                append("&lt;").append( escaped.substring(i+1) ).toString();
            } else if (ch == '>') {
                escaped = new StringBuffer().append( escaped.substring(0, i) ).
                append("&gt;").append( escaped.substring(i+1) ).toString();
            } else if (ch == '&') {
                escaped = new StringBuffer().append( escaped.substring(0, i) ).
                append("&amp;").append( escaped.substring(i+1) ).toString();
            }
        }
        return escaped;
    }


    public static void setEntityResolver( org.xml.sax.EntityResolver res ) {
        entityResolver = res;
    }


    public static void setErrorHandler( org.xml.sax.ErrorHandler handler ) {
        errorHandler = handler;
    }


    public static Session unmarshal(java.io.File f) throws java.io.IOException {
        return unmarshalSource(new org.xml.sax.InputSource(new java.io.FileInputStream(f)), false);
    }


    public static Session unmarshal(java.io.File f, boolean validate) throws java.io.IOException {
        return unmarshalSource(new org.xml.sax.InputSource(new java.io.FileInputStream(f)), validate);
    }


    public static Session unmarshal(java.io.InputStream is) throws java.io.IOException {
        return unmarshalSource(new org.xml.sax.InputSource(is), false);
    }


    public static Session unmarshal(java.io.InputStream is, boolean validate) throws java.io.IOException {
        return unmarshalSource(new org.xml.sax.InputSource(is), validate);
    }


    public static Session unmarshal(java.io.Reader r) throws java.io.IOException {
        return unmarshal(r, false);
    }


    public static Session unmarshal(java.io.Reader r, boolean validate) throws java.io.IOException {
        return unmarshalSource(new org.xml.sax.InputSource(r), validate);
    }


    private static Session unmarshalSource(org.xml.sax.InputSource is, boolean validate) throws java.io.IOException {

        SessionImpl instance = newInstance();
        instance.setValidating(validate);
        instance.setCurrentUNode(instance);
        instance.setParentUNode(null);
        org.xml.sax.XMLReader xreader = null;
        // The SAX driver class comes from the standard org.xml.sax.driver system property, with
        // the Xerces parser as the default when the property is unset.
        String rclass = System.getProperty("org.xml.sax.driver",
        "org.apache.xerces.parsers.SAXParser");

        try {
            xreader = XMLReaderFactory.createXMLReader(rclass);
            if (entityResolver != null) {
                xreader.setEntityResolver(entityResolver);
            }
            // This object is the error, lexical and content handler. The lexical handler is what
            // makes startDTD run, which fills docTypeString and hasDTD; without it, validation
            // errors would always turn into the missing-DTD message.
            xreader.setErrorHandler(instance);
            xreader.setProperty(
            "http://xml.org/sax/properties/lexical-handler", instance
            );
            xreader.setContentHandler(instance);
        } catch (org.xml.sax.SAXException se) {
            // A failure while setting up the reader, including a parser that rejects the
            // lexical-handler property, is reported as an IOException. The reader is not used
            // after that.
            throw new java.io.IOException(
            "Could not load XML parser: " + se.getMessage()
            );
        }

        // Do not expand external general or parameter entities; the DTD itself is loaded only when
        // validating.
        try {
            // A parser that does not support one of these features fails the unmarshal.
            xreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (org.xml.sax.SAXException se) {
            throw new java.io.IOException("Could not load XML parser: " + se.getMessage());
        }
        try {
            xreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xreader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (org.xml.sax.SAXException se) {
            throw new java.io.IOException("Could not load XML parser: " + se.getMessage());
        }

        try {
            xreader.setFeature("http://xml.org/sax/features/validation",
            validate);
            // Namespaces must be on, because startElement matches on localName, which can be empty
            // when namespace processing is off, and because startPrefixMapping is what fills
            // namespaceMappings.
            xreader.setFeature("http://xml.org/sax/features/namespaces", true);
            xreader.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
            // Any SAXException, including the missing-DTD one thrown from error(), is wrapped in
            // an IOException that keeps only the message text.
            xreader.parse(is);
        } catch (org.xml.sax.SAXException se) {
            throw new java.io.IOException(
            "Error parsing XML document: " + se.getMessage()
            );
        }

        return instance;
    }


    /**
     * Returns the parent node of this node.
     */
    public Unmarshallable getParentUNode() {
        return this.parentUNode;
    }


    public void setParentUNode (Unmarshallable pn) {
        this.parentUNode = pn;
    }


    /**
     * Returns the node the unmarshaller is currently unmarshalling.
     */
    public Unmarshallable getCurrentUNode() {
        return this.currentUNode;
    }


    public void setCurrentUNode (Unmarshallable cn) {
        this.currentUNode = cn;
    }


    public void setValidating (boolean v) {
        this.validate = v;
    }


    public void startDocument() throws org.xml.sax.SAXException {
    }


    public void setDocumentLocator (org.xml.sax.Locator l) {
    }


    public void startPrefixMapping (java.lang.String prefix, java.lang.String uri) throws org.xml.sax.SAXException {
        // Prefix bindings from anywhere in the parsed document, including those declared on nested
        // elements, end up in this one map and are all written on the session start tag. A
        // repeated prefix keeps the last URI seen.
        this.namespaceMappings.put (prefix, uri);
    }


    public void startElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String fqName, org.xml.sax.Attributes atts) throws org.xml.sax.SAXException {

        // Every SAX event is first sent to the node that is currently active. A child that has
        // been created stays current until its own endElement hands control back to its parent, so
        // all of its nested elements reach that child and not this object.
        ContentHandler ch = getCurrentUNode();

        // If the current node is not us, we must delegate the event
        // handling to the correct node.
        if (ch != this) {
            ch.startElement(namespaceURI, localName, fqName, atts);
            return;
        }

        // Unmarshal the attributes, if this node has not yet
        // been unmarshalled.
        if ((localName.equals("session")) && !thisNodeHandled) {

            int attsLength = atts.getLength();

            for (int i=0; i<attsLength; i++) {
                String name = atts.getLocalName(i);
                String value = atts.getValue(i);
                if (name.equals("id")) {
                    this.setId(value);
                }
            }

            thisNodeHandled = true;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("description")) && (description == null)) {
            DescriptionImpl d = DescriptionImpl.newInstance();
            // Order matters here. The child gets this node as its parent, becomes its own current
            // node, and only then becomes this node's current node before its start tag is
            // replayed to it. That way its endElement can give control back, and its own
            // startElement takes the path that reads attributes.
            d.setParentUNode(getCurrentUNode());
            d.setCurrentUNode(d);
            this.setCurrentUNode(d);
            d.startElement(namespaceURI, localName, fqName, atts);
            this.description = d;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("display-name")) && (displayName == null)) {
            DisplayNameImpl d = DisplayNameImpl.newInstance();
            d.setParentUNode(getCurrentUNode());
            d.setCurrentUNode(d);
            this.setCurrentUNode(d);
            d.startElement(namespaceURI, localName, fqName, atts);
            this.displayName = d;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("small-icon")) && (smallIcon == null)) {
            SmallIconImpl s = SmallIconImpl.newInstance();
            s.setParentUNode(getCurrentUNode());
            s.setCurrentUNode(s);
            this.setCurrentUNode(s);
            s.startElement(namespaceURI, localName, fqName, atts);
            this.smallIcon = s;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("large-icon")) && (largeIcon == null)) {
            LargeIconImpl l = LargeIconImpl.newInstance();
            l.setParentUNode(getCurrentUNode());
            l.setCurrentUNode(l);
            this.setCurrentUNode(l);
            l.startElement(namespaceURI, localName, fqName, atts);
            this.largeIcon = l;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("ejb-name")) && (ejbName == null)) {
            EjbNameImpl e = EjbNameImpl.newInstance();
            e.setParentUNode(getCurrentUNode());
            e.setCurrentUNode(e);
            this.setCurrentUNode(e);
            e.startElement(namespaceURI, localName, fqName, atts);
            this.ejbName = e;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("home")) && (home == null)) {
            HomeImpl h = HomeImpl.newInstance();
            h.setParentUNode(getCurrentUNode());
            h.setCurrentUNode(h);
            this.setCurrentUNode(h);
            h.startElement(namespaceURI, localName, fqName, atts);
            this.home = h;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("remote")) && (remote == null)) {
            RemoteImpl r = RemoteImpl.newInstance();
            r.setParentUNode(getCurrentUNode());
            r.setCurrentUNode(r);
            this.setCurrentUNode(r);
            r.startElement(namespaceURI, localName, fqName, atts);
            this.remote = r;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("local-home")) && (localHome == null)) {
            LocalHomeImpl l = LocalHomeImpl.newInstance();
            l.setParentUNode(getCurrentUNode());
            l.setCurrentUNode(l);
            this.setCurrentUNode(l);
            l.startElement(namespaceURI, localName, fqName, atts);
            this.localHome = l;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("local")) && (local == null)) {
            LocalImpl l = LocalImpl.newInstance();
            l.setParentUNode(getCurrentUNode());
            l.setCurrentUNode(l);
            this.setCurrentUNode(l);
            l.startElement(namespaceURI, localName, fqName, atts);
            this.local = l;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("ejb-class")) && (ejbClass == null)) {
            EjbClassImpl e = EjbClassImpl.newInstance();
            e.setParentUNode(getCurrentUNode());
            e.setCurrentUNode(e);
            this.setCurrentUNode(e);
            e.startElement(namespaceURI, localName, fqName, atts);
            this.ejbClass = e;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("session-type")) && (sessionType == null)) {
            SessionTypeImpl s = SessionTypeImpl.newInstance();
            s.setParentUNode(getCurrentUNode());
            s.setCurrentUNode(s);
            this.setCurrentUNode(s);
            s.startElement(namespaceURI, localName, fqName, atts);
            this.sessionType = s;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("transaction-type")) && (transactionType == null)) {
            TransactionTypeImpl t = TransactionTypeImpl.newInstance();
            t.setParentUNode(getCurrentUNode());
            t.setCurrentUNode(t);
            this.setCurrentUNode(t);
            t.startElement(namespaceURI, localName, fqName, atts);
            this.transactionType = t;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("env-entry"))) {
            EnvEntryImpl e = EnvEntryImpl.newInstance();
            e.setParentUNode(getCurrentUNode());
            e.setCurrentUNode(e);
            this.setCurrentUNode(e);
            e.startElement(namespaceURI, localName, fqName, atts);
            this.envEntryList.add(e);
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("ejb-ref"))) {
            EjbRefImpl e = EjbRefImpl.newInstance();
            e.setParentUNode(getCurrentUNode());
            e.setCurrentUNode(e);
            this.setCurrentUNode(e);
            e.startElement(namespaceURI, localName, fqName, atts);
            this.ejbRefList.add(e);
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("ejb-local-ref"))) {
            EjbLocalRefImpl e = EjbLocalRefImpl.newInstance();
            e.setParentUNode(getCurrentUNode());
            e.setCurrentUNode(e);
            this.setCurrentUNode(e);
            e.startElement(namespaceURI, localName, fqName, atts);
            this.ejbLocalRefList.add(e);
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("security-role-ref"))) {
            SecurityRoleRefImpl s = SecurityRoleRefImpl.newInstance();
            s.setParentUNode(getCurrentUNode());
            s.setCurrentUNode(s);
            this.setCurrentUNode(s);
            s.startElement(namespaceURI, localName, fqName, atts);
            this.securityRoleRefList.add(s);
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("security-identity")) && (securityIdentity == null)) {
            SecurityIdentityImpl s = SecurityIdentityImpl.newInstance();
            s.setParentUNode(getCurrentUNode());
            s.setCurrentUNode(s);
            this.setCurrentUNode(s);
            s.startElement(namespaceURI, localName, fqName, atts);
            this.securityIdentity = s;
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("resource-ref"))) {
            ResourceRefImpl r = ResourceRefImpl.newInstance();
            r.setParentUNode(getCurrentUNode());
            r.setCurrentUNode(r);
            this.setCurrentUNode(r);
            r.startElement(namespaceURI, localName, fqName, atts);
            this.resourceRefList.add(r);
            return;
        }

        // Create new child, if needed.
        if ((localName.equals("resource-env-ref"))) {
            ResourceEnvRefImpl r = ResourceEnvRefImpl.newInstance();
            r.setParentUNode(getCurrentUNode());
            r.setCurrentUNode(r);
            this.setCurrentUNode(r);
            r.startElement(namespaceURI, localName, fqName, atts);
            this.resourceEnvRefList.add(r);
            return;
        }
    }


    public void endElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String fqName) throws org.xml.sax.SAXException {

        ContentHandler ch = this.getCurrentUNode();

        // If the current node is not us, we must delegate the event
        // handling to the correct node.
        if (ch != this) {
            ch.endElement(namespaceURI, localName, fqName);
            return;
        }

        // Restore parent node to signal that we are done.
        Unmarshallable p = getCurrentUNode().getParentUNode();
        if (p != null) {
            p.setCurrentUNode(p);
        }
    }


    public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {

        ContentHandler c = getCurrentUNode();

        // If the current node is not us, we must delegate the event
        // handling to the correct node.
        if (c != this) {
            c.characters(ch, start, length);
            return;
        }

        // Text directly inside this element is not kept.

    }


    public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {
    }


    public void warning(SAXParseException ex) throws SAXException {
        // Warnings are passed on only when a static errorHandler has been registered; otherwise
        // they are dropped.
        if (errorHandler != null)
        errorHandler.warning(ex);
    }


    public void error(SAXParseException ex) throws SAXException {
        // A parser that was told to validate reports a document without a DOCTYPE as an error;
        // hasDTD is set only by startDTD, so any error in that case is replaced by this message
        // and the registered errorHandler is not called.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been " +
            "specified in the input XML document. Please supply a " +
            "DTD through a DOCTYPE reference.");
        }
        // With no static errorHandler registered, a recoverable parse error ends a validating
        // parse;
        // otherwise it is dropped and parsing goes on.
        if (errorHandler != null)
        errorHandler.error(ex);
        else if (validate)
        throw ex;
    }


    public void fatalError(SAXParseException ex) throws SAXException {
        // Same rule as in error(): with validation on and no DOCTYPE seen, the fatal error is
        // replaced by this message before errorHandler is reached.
        if (validate && !hasDTD) {
            throw new SAXException("Validation is turned on, but no DTD has been " +
            "specified in the input XML document. Please supply a " +
            "DTD through a DOCTYPE reference.");
        }
        if (errorHandler != null)
        errorHandler.fatalError(ex);
    }


    public void startDTD (String name, String publicId, String systemId)
        throws SAXException {

        // A DOCTYPE with no name clears docTypeString and leaves hasDTD as it was.
        if (name == null || name.equals("")) {
            docTypeString = "";
            return;
        }

        hasDTD = true;

        StringBuffer dtdBuf = new StringBuffer();
        boolean pubidExists = false;

        dtdBuf.append("<!DOCTYPE ").append(name);

        // With a public id the result is PUBLIC "pub" "sys"; with only a system id it is SYSTEM
        // "sys". A name with neither id gives just <!DOCTYPE name>.
        if (publicId != null && !publicId.equals("")) {
            pubidExists = true;
            dtdBuf.append(" PUBLIC \"").append(publicId).append("\"");
        }

        if (systemId != null && !systemId.equals("")) {
            if (!pubidExists) {
                dtdBuf.append(" SYSTEM");
            }
            dtdBuf.append(" \"").append(systemId).append("\"");
        }

        // Close DOCTYPE declaration:

        dtdBuf.append(">");

        this.docTypeString = dtdBuf.toString();
    }


    public void endDTD() throws SAXException {
    }


    public void startEntity(java.lang.String name) throws org.xml.sax.SAXException {
    }


    public void endEntity(java.lang.String name) throws org.xml.sax.SAXException {
    }


    public void startCDATA() throws org.xml.sax.SAXException {
    }


    public void endCDATA() throws org.xml.sax.SAXException {
    }

}
