/*
 * Client side of a RemoteSynchro. Each method first asks whether the target lives in this ORB; if
 * so, it calls the servant directly, and otherwise it sends an IIOP request and waits for the
 * reply. Both methods follow the same pattern. They share one lazily cached Class for the
 * RemoteSynchro interface, which the local path passes as the expected servant type.
 */
package org.objectweb.jonas_tm;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client-side stub through which a coordinator calls a RemoteSynchro back.
 */
public class _RemoteSynchro_Stub extends Stub implements RemoteSynchro {
    private static final String[] _type_ids = {
    "RMI:org.objectweb.jonas_tm.RemoteSynchro:0000000000000000" };

    public String[] _ids() {
        return _type_ids;
    }

    public void before_completion() throws RemoteException {
        if (Util.isLocal(this)) {
            // The servant must be a RemoteSynchro. Its Class is looked up on first use and then
            // kept in remoteSynchroClass.
            ServantObject sobj = _servant_preinvoke("before_completion", (remoteSynchroClass == null ? (remoteSynchroClass = classForName("org.objectweb.jonas_tm.RemoteSynchro")) : remoteSynchroClass));
            // A null servant means the direct call cannot be made, so the whole method runs again
            // and checks isLocal anew.
            if (sobj == null) {
                before_completion();
                return;
            }
            try {
                ((RemoteSynchro) sobj.servant).before_completion();
                return;
            } catch (Throwable ex) {
                // The exception is copied through the ORB so the caller does not share the
                // servant's object. It is then wrapped into the form a remote caller would
                // receive.
                throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
            } finally {
                // Runs after every direct call, pairing with the preinvoke above, whether the call
                // returned or threw.
                _servant_postinvoke(sobj);
            }
        }
        try {
            InputStream in = null;
            try {
                // The true flag asks for a response; before_completion sends no arguments.
                OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("before_completion", true);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
            } catch (ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                // No application exceptions are handled here, so the repository id read from the
                // reply is reported as an UnexpectedException.
                String id = in.read_string();
                throw new UnexpectedException(id);
            } catch (RemarshalException ex) {
                // A remarshal request makes the call start over, and the finally block still
                // releases the first attempt's reply.
                before_completion();
            } finally {
                _releaseReply(in);
            }
        } catch (SystemException ex) {
            // CORBA system exceptions are turned into the matching RemoteException.
            throw Util.mapSystemException(ex);
        }
    }

    public void after_completion(int status) throws RemoteException {
        if (Util.isLocal(this)) {
            ServantObject sobj = _servant_preinvoke("after_completion", (remoteSynchroClass == null ? (remoteSynchroClass = classForName("org.objectweb.jonas_tm.RemoteSynchro")) : remoteSynchroClass));
            if (sobj == null) {
                after_completion(status);
                return;
            }
            try {
                ((RemoteSynchro) sobj.servant).after_completion(status);
                return;
            } catch (Throwable ex) {
                throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
            } finally {
                _servant_postinvoke(sobj);
            }
        }
        try {
            InputStream in = null;
            try {
                OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("after_completion", true);
                // The status is sent as a 32-bit IDL long.
                out.write_long(status);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
            } catch (ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                throw new UnexpectedException(id);
            } catch (RemarshalException ex) {
                after_completion(status);
            } finally {
                _releaseReply(in);
            }
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers need no checked
     * exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static Class remoteSynchroClass;
}
