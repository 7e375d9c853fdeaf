/*
 * Client-side proxy for the connector's MBean server operations, which either sends each call over
 * IIOP or hands it straight to a servant in the same ORB. Each method first asks Util.isLocal
 * which path to take. On the remote path it marshals the arguments into a request stream, sends it
 * with _invoke, and decodes either the reply or an application exception tagged with a repository
 * id. On the local path it brackets a direct servant call with _servant_preinvoke and
 * _servant_postinvoke, copying arguments and thrown exceptions through the ORB. The Class objects
 * needed for marshalling are looked up on first use by classForName and kept in static fields that
 * every method shares.
 */
package org.objectweb.jonas.jmx.sunri;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.ReflectionException;
import javax.rmi.CORBA.Util;

/**
 * RMI-IIOP client stub for {@link RMIConnector}.
 */
public class _RMIConnector_Stub 
        extends javax.rmi.CORBA.Stub
        implements RMIConnector {
    /**
     * Repository id list the ORB consults when checking whether a reference supports the connector
     * interface; _ids hands out this same array on every call rather than building a new one.
     */
    private static final String[] _type_ids = new String[] { "RMI:org.objectweb.jonas.jmx.sunri.RMIConnector:0000000000000000" };

    @Override
    public String[] _ids()
    {
        return _type_ids;
    }

    /**
     * Calls an operation on the named MBean. The remote path writes the four arguments in declared
     * order and the receiving side must read them in that same order, so reordering either side
     * breaks the call. The result is read with readAny because its static type is Object, so the
     * reply carries its own type description.
     */
    @Override
    public Object invoke(javax.management.ObjectName paramObjectName, java.lang.String paramString, Object[] paramArrayOfObject, java.lang.String[] paramArrayOfString)
            throws InstanceNotFoundException, MBeanException, ReflectionException, java.rmi.RemoteException
    {
        // True only when the target servant lives in an ORB in this process; otherwise the request
        // is marshalled and sent, and the colocated block after this if is skipped.
        if (!Util.isLocal(this)) {
            try {
                // Declared outside the inner try so the finally block can release whatever reply
                // stream was obtained; it stays null if _request or _invoke throws before any
                // reply arrives.
                org.omg.CORBA_2_3.portable.InputStream localInputStream = null;
                try {
                    // The true flag says a reply is expected; the operation name must match the
                    // name the receiving side dispatches on.
                    org.omg.CORBA_2_3.portable.OutputStream localOutputStream = (org.omg.CORBA_2_3.portable.OutputStream)_request("invoke", true);
                    // The Class argument tells write_value which value type to encode; the cache
                    // field is assigned on the first call, e.g. objectNameClass goes from null to
                    // the ObjectName class, and later calls reuse it.
                    localOutputStream.write_value(paramObjectName, objectNameClass == null ? (objectNameClass = classForName("javax.management.ObjectName")) : objectNameClass);
                    localOutputStream.write_value(paramString, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
                    localOutputStream.write_value(paramArrayOfObject, objectArrayClass == null ? (objectArrayClass = classForName("[Ljava.lang.Object;")) : objectArrayClass);
                    localOutputStream.write_value(paramArrayOfString, stringArrayClass == null ? (stringArrayClass = classForName("[Ljava.lang.String;")) : stringArrayClass);
                    // Sends the request and waits; a declared user exception arrives as
                    // ApplicationException and a request to resend arrives as RemarshalException,
                    // instead of a normal return.
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(localOutputStream);
                    return Util.readAny(localInputStream);
                }
                catch (org.omg.CORBA.portable.ApplicationException localApplicationException) {
                    // An exception reply begins with the repository id string, followed by the
                    // exception value, so read_string must come before any read_value.
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream)localApplicationException.getInputStream();
                    String str = localInputStream.read_string();
                    // Each known id maps to one declared checked exception, read back as a value
                    // of that class; the ids are distinct, so the order of these tests does not
                    // change the outcome. Example: the MBeanEx id yields an MBeanException thrown
                    // to the caller.
                    if (str.equals("IDL:javax/management/InstanceNotFoundEx:1.0"))
                        throw ((InstanceNotFoundException)localInputStream.read_value(instanceNotFoundExceptionClass == null ? (instanceNotFoundExceptionClass = classForName("javax.management.InstanceNotFoundException")) : instanceNotFoundExceptionClass));
                    if (str.equals("IDL:javax/management/MBeanEx:1.0"))
                        throw ((MBeanException)localInputStream.read_value(mBeanExceptionClass == null ? (mBeanExceptionClass = classForName("javax.management.MBeanException")) : mBeanExceptionClass));
                    if (str.equals("IDL:javax/management/ReflectionEx:1.0"))
                        throw ((ReflectionException)localInputStream.read_value(reflectionExceptionClass == null ? (reflectionExceptionClass = classForName("javax.management.ReflectionException")) : reflectionExceptionClass));
                    // Any id not tested above belongs to an exception the signature does not
                    // declare, and is reported as UnexpectedException with the id as its message.
                    throw new java.rmi.UnexpectedException(str);
                }
                catch (org.omg.CORBA.portable.RemarshalException localRemarshalException) {
                    // RemarshalException means the request must be sent again; re-entering the
                    // method marshals the arguments afresh into a new request rather than reusing
                    // the old stream.
                    return invoke(paramObjectName, paramString, paramArrayOfObject, paramArrayOfString);
                }
                finally {
                    // Runs on every exit, including the throws above, so the reply stream is
                    // returned to the ORB.
                    _releaseReply(localInputStream);
                }
            }
            catch (org.omg.CORBA.SystemException localSystemException) {
                // CORBA system exceptions, such as communication or marshalling failures, become
                // the RemoteException subtype that mapSystemException selects, which fits the
                // throws clause.
                throw Util.mapSystemException(localSystemException);
            }
        }
        // Colocated path: preinvoke returns a wrapper holding the servant when it can be called
        // directly as the given type, and null when it cannot.
        org.omg.CORBA.portable.ServantObject localServantObject = _servant_preinvoke("invoke", rmiConnectorClass == null ? (rmiConnectorClass = classForName("org.objectweb.jonas.jmx.sunri.RMIConnector")) : rmiConnectorClass);
        // With no usable servant the call starts over from the isLocal test, which then decides
        // again which path to take.
        if (localServantObject == null)
            return invoke(paramObjectName, paramString, paramArrayOfObject, paramArrayOfString);
        try {
            // The String argument is immutable and is passed without copying
            Object[] arrayOfObject;
            // Copying gives the servant the same by-value arguments a remote call would, so it
            // cannot alter the caller's objects; copying the three in one call keeps any object
            // shared between them shared in the copies.
            arrayOfObject = Util.copyObjects(new Object[] { paramObjectName, paramArrayOfObject, paramArrayOfString }, _orb());
            paramObjectName = (javax.management.ObjectName)arrayOfObject[0];
            paramArrayOfObject = (Object[])arrayOfObject[1];
            paramArrayOfString = (java.lang.String[])arrayOfObject[2];
            // The parameters now hold the copies, and the servant receives those rather than the
            // caller's originals.
            return ((RMIConnector)localServantObject.servant).invoke(paramObjectName, paramString, paramArrayOfObject, paramArrayOfString);
        }
        catch (Throwable localThrowable) {
            // The exception is copied before it is rethrown or wrapped, so the caller never holds
            // the instance the servant threw.
            Throwable localThrowableCopy = (Throwable)Util.copyObject(localThrowable, _orb());
            // Only the declared checked types are rethrown unchanged; none of them extends
            // another, so the order of these instanceof tests does not change which branch fires.
            if (localThrowableCopy instanceof InstanceNotFoundException)
                throw (InstanceNotFoundException)localThrowableCopy;
            if (localThrowableCopy instanceof MBeanException)
                throw (MBeanException)localThrowableCopy;
            if (localThrowableCopy instanceof ReflectionException)
                throw (ReflectionException)localThrowableCopy;
            // Every other throwable goes through wrapException, which converts it into the
            // exception the client side should see.
            throw Util.wrapException(localThrowableCopy);
        }
        finally {
            // Pairs with the preinvoke above and runs on every exit after a non-null servant
            // object was obtained, including exits by throw.
            _servant_postinvoke(localServantObject);
        }
    }

    /**
     * Looks up names matching a pattern and query. The reply is decoded with readAny and cast to
     * Set, so a reply of another type fails here with ClassCastException.
     */
    @Override
    public java.util.Set queryNames(javax.management.ObjectName paramObjectName, javax.management.QueryExp paramQueryExp) throws java.rmi.RemoteException {
        if (!Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream localInputStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream localOutputStream = (org.omg.CORBA_2_3.portable.OutputStream)_request("queryNames", true);
                    localOutputStream.write_value(paramObjectName, objectNameClass == null ? (objectNameClass = classForName("javax.management.ObjectName")) : objectNameClass);
                    // QueryExp is an interface, so it is written with writeAny, which records the
                    // runtime type, instead of write_value with a fixed class.
                    Util.writeAny(localOutputStream, paramQueryExp);
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(localOutputStream);
                    return (java.util.Set)Util.readAny(localInputStream);
                }
                catch (org.omg.CORBA.portable.ApplicationException localApplicationException) {
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream)localApplicationException.getInputStream();
                    String str = localInputStream.read_string();
                    // The signature declares no checked exception besides RemoteException, so
                    // every application exception id ends up as UnexpectedException.
                    throw new java.rmi.UnexpectedException(str);
                }
                catch (org.omg.CORBA.portable.RemarshalException localRemarshalException) {
                    // Resends by re-entering the method, exactly as the invoke path does.
                    return queryNames(paramObjectName, paramQueryExp);
                }
                finally {
                    _releaseReply(localInputStream);
                }
            }
            catch (org.omg.CORBA.SystemException localSystemException) {
                throw Util.mapSystemException(localSystemException);
            }
        }
        org.omg.CORBA.portable.ServantObject localServantObject = _servant_preinvoke("queryNames", rmiConnectorClass == null ? (rmiConnectorClass = classForName("org.objectweb.jonas.jmx.sunri.RMIConnector")) : rmiConnectorClass);
        if (localServantObject == null)
            return queryNames(paramObjectName, paramQueryExp);
        try {
            Object[] arrayOfObject;
            // Both arguments are copied in one call, so an object referenced by both stays a
            // single shared object in the copies.
            arrayOfObject = Util.copyObjects(new Object[] { paramObjectName, paramQueryExp }, _orb());
            paramObjectName = (javax.management.ObjectName)arrayOfObject[0];
            paramQueryExp = (javax.management.QueryExp)arrayOfObject[1];
            return ((RMIConnector)localServantObject.servant).queryNames(paramObjectName, paramQueryExp);
        }
        catch (Throwable localThrowable) {
            // With no declared checked exceptions, every throwable from the servant is copied and
            // then converted by wrapException.
            throw Util.wrapException((Throwable)Util.copyObject(localThrowable, _orb()));
        }
        finally {
            _servant_postinvoke(localServantObject);
        }
    }

    /**
     * Reports whether a name is registered. The boolean travels as a CORBA primitive and is read
     * with read_boolean, so no Class lookup is needed for the result.
     */
    @Override
    public boolean isRegistered(javax.management.ObjectName paramObjectName)
            throws java.rmi.RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream localInputStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream localOutputStream = (org.omg.CORBA_2_3.portable.OutputStream)_request("isRegistered", true);
                    localOutputStream.write_value(paramObjectName, objectNameClass == null ? (objectNameClass = classForName("javax.management.ObjectName")) : objectNameClass);
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(localOutputStream);
                    return localInputStream.read_boolean();
                }
                catch (org.omg.CORBA.portable.ApplicationException localApplicationException) {
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream)localApplicationException.getInputStream();
                    String str = localInputStream.read_string();
                    throw new java.rmi.UnexpectedException(str);
                }
                catch (org.omg.CORBA.portable.RemarshalException localRemarshalException) {
                    // A resend request restarts the whole call, and its boolean becomes this
                    // call's result.
                    return isRegistered(paramObjectName);
                }
                finally {
                    _releaseReply(localInputStream);
                }
            }
            catch (org.omg.CORBA.SystemException localSystemException) {
                throw Util.mapSystemException(localSystemException);
            }
        }
        org.omg.CORBA.portable.ServantObject localServantObject = _servant_preinvoke("isRegistered", rmiConnectorClass == null ? (rmiConnectorClass = classForName("org.objectweb.jonas.jmx.sunri.RMIConnector")) : rmiConnectorClass);
        if (localServantObject == null)
            return isRegistered(paramObjectName);
        try {
            Object[] arrayOfObject;
            // A one-element array still goes through copyObjects, so the ObjectName the servant
            // sees is a copy, not the caller's instance.
            arrayOfObject = Util.copyObjects(new Object[] { paramObjectName }, _orb());
            paramObjectName = (javax.management.ObjectName)arrayOfObject[0];
            return ((RMIConnector)localServantObject.servant).isRegistered(paramObjectName);
        }
        catch (Throwable localThrowable) {
            throw Util.wrapException((Throwable)Util.copyObject(localThrowable, _orb()));
        }
        finally {
            _servant_postinvoke(localServantObject);
        }
    }

    /**
     * Reads one attribute of the named MBean; four declared checked exceptions can come back, each
     * under its own repository id.
     */
    @Override
    public Object getAttribute(javax.management.ObjectName paramObjectName, java.lang.String paramString)
            throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException, java.rmi.RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream localInputStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream localOutputStream = (org.omg.CORBA_2_3.portable.OutputStream)_request("getAttribute", true);
                    localOutputStream.write_value(paramObjectName, objectNameClass == null ? (objectNameClass = classForName("javax.management.ObjectName")) : objectNameClass);
                    localOutputStream.write_value(paramString, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(localOutputStream);
                    return Util.readAny(localInputStream);
                }
                catch (org.omg.CORBA.portable.ApplicationException localApplicationException) {
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream)localApplicationException.getInputStream();
                    String str = localInputStream.read_string();
                    // Same decoding scheme as in invoke, with the AttributeNotFoundEx id added to
                    // the list of recognised exceptions.
                    if (str.equals("IDL:javax/management/MBeanEx:1.0"))
                        throw ((MBeanException)localInputStream.read_value(mBeanExceptionClass == null ? (mBeanExceptionClass = classForName("javax.management.MBeanException")) : mBeanExceptionClass));
                    if (str.equals("IDL:javax/management/AttributeNotFoundEx:1.0"))
                        throw ((AttributeNotFoundException)localInputStream.read_value(attributeNotFoundExceptionClass == null ? (attributeNotFoundExceptionClass = classForName("javax.management.AttributeNotFoundException")) : attributeNotFoundExceptionClass));
                    if (str.equals("IDL:javax/management/InstanceNotFoundEx:1.0"))
                        throw ((InstanceNotFoundException)localInputStream.read_value(instanceNotFoundExceptionClass == null ? (instanceNotFoundExceptionClass = classForName("javax.management.InstanceNotFoundException")) : instanceNotFoundExceptionClass));
                    if (str.equals("IDL:javax/management/ReflectionEx:1.0"))
                        throw ((ReflectionException)localInputStream.read_value(reflectionExceptionClass == null ? (reflectionExceptionClass = classForName("javax.management.ReflectionException")) : reflectionExceptionClass));
                    throw new java.rmi.UnexpectedException(str);
                }
                catch (org.omg.CORBA.portable.RemarshalException localRemarshalException) {
                    return getAttribute(paramObjectName, paramString);
                }
                finally {
                    _releaseReply(localInputStream);
                }
            }
            catch (org.omg.CORBA.SystemException localSystemException) {
                throw Util.mapSystemException(localSystemException);
            }
        }
        org.omg.CORBA.portable.ServantObject localServantObject = _servant_preinvoke("getAttribute", rmiConnectorClass == null ? (rmiConnectorClass = classForName("org.objectweb.jonas.jmx.sunri.RMIConnector")) : rmiConnectorClass);
        if (localServantObject == null)
            return getAttribute(paramObjectName, paramString);
        try {
            Object[] arrayOfObject;
            // Only the ObjectName is copied; the attribute name is a String, which is immutable,
            // so it is passed to the servant as is.
            arrayOfObject = Util.copyObjects(new Object[] { paramObjectName }, _orb());
            paramObjectName = (javax.management.ObjectName)arrayOfObject[0];
            return ((RMIConnector)localServantObject.servant).getAttribute(paramObjectName, paramString);
        }
        catch (Throwable localThrowable) {
            Throwable localThrowableCopy = (Throwable)Util.copyObject(localThrowable, _orb());
            // Mirrors the four remote-side ids: each declared type is rethrown as its copy, and
            // anything else is wrapped.
            if (localThrowableCopy instanceof MBeanException)
                throw (MBeanException)localThrowableCopy;
            if (localThrowableCopy instanceof AttributeNotFoundException)
                throw (AttributeNotFoundException)localThrowableCopy;
            if (localThrowableCopy instanceof InstanceNotFoundException)
                throw (InstanceNotFoundException)localThrowableCopy;
            if (localThrowableCopy instanceof ReflectionException)
                throw (ReflectionException)localThrowableCopy;
            throw Util.wrapException(localThrowableCopy);
        }
        finally {
            _servant_postinvoke(localServantObject);
        }
    }

    /**
     * Sets one attribute of the named MBean. The method returns void, so a successful reply has no
     * body to read and the reply stream only needs releasing.
     */
    @Override
    public void setAttribute(javax.management.ObjectName paramObjectName, javax.management.Attribute paramAttribute)
            throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException, java.rmi.RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream localInputStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream localOutputStream = (org.omg.CORBA_2_3.portable.OutputStream)_request("setAttribute", true);
                    localOutputStream.write_value(paramObjectName, objectNameClass == null ? (objectNameClass = classForName("javax.management.ObjectName")) : objectNameClass);
                    localOutputStream.write_value(paramAttribute, attributeClass == null ? (attributeClass = classForName("javax.management.Attribute")) : attributeClass);
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(localOutputStream);
                    // Returning from inside the try still runs the finally block, which releases
                    // the reply stream.
                    return;
                }
                catch (org.omg.CORBA.portable.ApplicationException localApplicationException) {
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream)localApplicationException.getInputStream();
                    String str = localInputStream.read_string();
                    if (str.equals("IDL:javax/management/InstanceNotFoundEx:1.0"))
                        throw ((InstanceNotFoundException)localInputStream.read_value(instanceNotFoundExceptionClass == null ? (instanceNotFoundExceptionClass = classForName("javax.management.InstanceNotFoundException")) : instanceNotFoundExceptionClass));
                    if (str.equals("IDL:javax/management/AttributeNotFoundEx:1.0"))
                        throw ((AttributeNotFoundException)localInputStream.read_value(attributeNotFoundExceptionClass == null ? (attributeNotFoundExceptionClass = classForName("javax.management.AttributeNotFoundException")) : attributeNotFoundExceptionClass));
                    if (str.equals("IDL:javax/management/InvalidAttributeValueEx:1.0"))
                        throw ((InvalidAttributeValueException)localInputStream.read_value(invalidAttributeValueExceptionClass == null ? (invalidAttributeValueExceptionClass = classForName("javax.management.InvalidAttributeValueException")) : invalidAttributeValueExceptionClass));
                    if (str.equals("IDL:javax/management/MBeanEx:1.0"))
                        throw ((MBeanException)localInputStream.read_value(mBeanExceptionClass == null ? (mBeanExceptionClass = classForName("javax.management.MBeanException")) : mBeanExceptionClass));
                    if (str.equals("IDL:javax/management/ReflectionEx:1.0"))
                        throw ((ReflectionException)localInputStream.read_value(reflectionExceptionClass == null ? (reflectionExceptionClass = classForName("javax.management.ReflectionException")) : reflectionExceptionClass));
                    throw new java.rmi.UnexpectedException(str);
                }
                catch (org.omg.CORBA.portable.RemarshalException localRemarshalException) {
                    // A resend yields no value to return, so control leaves through the finally
                    // block and reaches the return that follows the outer try.
                    setAttribute(paramObjectName, paramAttribute);
                }
                finally {
                    _releaseReply(localInputStream);
                }
            }
            catch (org.omg.CORBA.SystemException localSystemException) {
                throw Util.mapSystemException(localSystemException);
            }
            // Stops the remote path from falling into the colocated code below.
            return;
        }
        org.omg.CORBA.portable.ServantObject localServantObject = _servant_preinvoke("setAttribute", rmiConnectorClass == null ? (rmiConnectorClass = classForName("org.objectweb.jonas.jmx.sunri.RMIConnector")) : rmiConnectorClass);
        // The braces matter: without the return after the retry, execution would go on to use a
        // null servant object.
        if (localServantObject == null) {
            setAttribute(paramObjectName, paramAttribute);
            return;
        }
        try {
            Object[] arrayOfObject;
            // The Attribute holds a value the servant could otherwise change, so it is copied
            // together with the name.
            arrayOfObject = Util.copyObjects(new Object[] { paramObjectName, paramAttribute }, _orb());
            paramObjectName = (javax.management.ObjectName)arrayOfObject[0];
            paramAttribute = (javax.management.Attribute)arrayOfObject[1];
            ((RMIConnector)localServantObject.servant).setAttribute(paramObjectName, paramAttribute);
        }
        catch (Throwable localThrowable) {
            // Five declared types are recognised here, the widest set of any method in this stub.
            Throwable localThrowableCopy = (Throwable)Util.copyObject(localThrowable, _orb());
            if (localThrowableCopy instanceof InstanceNotFoundException)
                throw (InstanceNotFoundException)localThrowableCopy;
            if (localThrowableCopy instanceof AttributeNotFoundException)
                throw (AttributeNotFoundException)localThrowableCopy;
            if (localThrowableCopy instanceof InvalidAttributeValueException)
                throw (InvalidAttributeValueException)localThrowableCopy;
            if (localThrowableCopy instanceof MBeanException)
                throw (MBeanException)localThrowableCopy;
            if (localThrowableCopy instanceof ReflectionException)
                throw (ReflectionException)localThrowableCopy;
            throw Util.wrapException(localThrowableCopy);
        }
        finally {
            _servant_postinvoke(localServantObject);
        }
    }

    /**
     * Fetches the metadata of the named MBean. The result type is a concrete class, so it is
     * decoded with read_value and the MBeanInfo class rather than with readAny.
     */
    @Override
    public MBeanInfo getMBeanInfo(javax.management.ObjectName paramObjectName)
            throws InstanceNotFoundException, IntrospectionException, ReflectionException, java.rmi.RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream localInputStream = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream localOutputStream = (org.omg.CORBA_2_3.portable.OutputStream)_request("getMBeanInfo", true);
                    localOutputStream.write_value(paramObjectName, objectNameClass == null ? (objectNameClass = classForName("javax.management.ObjectName")) : objectNameClass);
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(localOutputStream);
                    // The cached mBeanInfoClass is used only here and is filled the first time a
                    // reply is decoded.
                    return (MBeanInfo)localInputStream.read_value(mBeanInfoClass == null ? (mBeanInfoClass = classForName("javax.management.MBeanInfo")) : mBeanInfoClass);
                }
                catch (org.omg.CORBA.portable.ApplicationException localApplicationException) {
                    localInputStream = (org.omg.CORBA_2_3.portable.InputStream)localApplicationException.getInputStream();
                    String str = localInputStream.read_string();
                    if (str.equals("IDL:javax/management/InstanceNotFoundEx:1.0"))
                        throw ((InstanceNotFoundException)localInputStream.read_value(instanceNotFoundExceptionClass == null ? (instanceNotFoundExceptionClass = classForName("javax.management.InstanceNotFoundException")) : instanceNotFoundExceptionClass));
                    if (str.equals("IDL:javax/management/IntrospectionEx:1.0"))
                        throw ((IntrospectionException)localInputStream.read_value(introspectionExceptionClass == null ? (introspectionExceptionClass = classForName("javax.management.IntrospectionException")) : introspectionExceptionClass));
                    if (str.equals("IDL:javax/management/ReflectionEx:1.0"))
                        throw ((ReflectionException)localInputStream.read_value(reflectionExceptionClass == null ? (reflectionExceptionClass = classForName("javax.management.ReflectionException")) : reflectionExceptionClass));
                    throw new java.rmi.UnexpectedException(str);
                }
                catch (org.omg.CORBA.portable.RemarshalException localRemarshalException) {
                    // A resend request restarts the call, and the MBeanInfo it produces is
                    // returned.
                    return getMBeanInfo(paramObjectName);
                }
                finally {
                    _releaseReply(localInputStream);
                }
            }
            catch (org.omg.CORBA.SystemException localSystemException) {
                throw Util.mapSystemException(localSystemException);
            }
        }
        org.omg.CORBA.portable.ServantObject localServantObject = _servant_preinvoke("getMBeanInfo", rmiConnectorClass == null ? (rmiConnectorClass = classForName("org.objectweb.jonas.jmx.sunri.RMIConnector")) : rmiConnectorClass);
        if (localServantObject == null)
            return getMBeanInfo(paramObjectName);
        try {
            Object[] arrayOfObject;
            // The single ObjectName argument is copied so the servant cannot change the caller's
            // instance.
            arrayOfObject = Util.copyObjects(new Object[] { paramObjectName }, _orb());
            paramObjectName = (javax.management.ObjectName)arrayOfObject[0];
            return ((RMIConnector)localServantObject.servant).getMBeanInfo(paramObjectName);
        }
        catch (Throwable localThrowable) {
            Throwable localThrowableCopy = (Throwable)Util.copyObject(localThrowable, _orb());
            if (localThrowableCopy instanceof InstanceNotFoundException)
                throw (InstanceNotFoundException)localThrowableCopy;
            if (localThrowableCopy instanceof IntrospectionException)
                throw (IntrospectionException)localThrowableCopy;
            if (localThrowableCopy instanceof ReflectionException)
                throw (ReflectionException)localThrowableCopy;
            throw Util.wrapException(localThrowableCopy);
        }
        finally {
            _servant_postinvoke(localServantObject);
        }
    }

    /**
     * Resolves a class by name with Class.forName and turns ClassNotFoundException into
     * NoClassDefFoundError, an unchecked error, so the caching expressions can call it inside
     * methods whose throws lists do not mention it.
     */
    static Class classForName(String paramString)
    {
        try {
            return Class.forName(paramString);
        }
        catch (java.lang.ClassNotFoundException localClassNotFoundException) {
            throw new java.lang.NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }

    /**
     * Lazily filled cache, null until some method first needs it. Access is not synchronized, so
     * two threads may both do the lookup, and each stores the same Class object for the same name
     * and loader.
     */
    static Class objectNameClass;
    static Class stringClass;
    static Class objectArrayClass;
    static Class stringArrayClass;
    static Class instanceNotFoundExceptionClass;
    static Class mBeanExceptionClass;
    static Class reflectionExceptionClass;
    /**
     * The servant type passed to _servant_preinvoke, not a marshalled value; every method's
     * colocated path shares it.
     */
    static Class rmiConnectorClass;
    static Class attributeNotFoundExceptionClass;
    /**
     * Used only when setAttribute writes its Attribute argument.
     */
    static Class attributeClass;
    static Class invalidAttributeValueExceptionClass;
    static Class mBeanInfoClass;
    static Class introspectionExceptionClass;
}
