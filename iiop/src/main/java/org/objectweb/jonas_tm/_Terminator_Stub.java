/*
 * Client-side RMI-IIOP stub for `Terminator`. It turns `commit` and `rollback` calls either into
 * direct calls on a servant in the same ORB or into IIOP requests, and maps failures to
 * `RemoteException`s. Both methods share the lazily loaded `terminatorClass`, which the local path
 * passes to the ORB to check the servant's type.
 */
package org.objectweb.jonas_tm;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _Terminator_Stub extends Stub implements Terminator {
    private static final String[] _type_ids = {
    "RMI:org.objectweb.jonas_tm.Terminator:0000000000000000" };

    public String[] _ids() {
        return _type_ids;
    }

    public void commit(boolean param0) throws RemoteException {
        if (Util.isLocal(this)) {
            // The class passed here lets the ORB check the servant's type. It is loaded once, then
            // reused from the static cache.
            ServantObject sobj = _servant_preinvoke("commit__boolean", (terminatorClass == null ? (terminatorClass = classForName("org.objectweb.jonas_tm.Terminator")) : terminatorClass));
            // A null result means no servant can be used locally. The recursive call runs the
            // `isLocal` check again, and may then take the remote path.
            if (sobj == null) {
                commit(param0);
                return;
            }
            try {
                ((Terminator) sobj.servant).commit(param0);
                return;
            } catch (Throwable ex) {
                // The exception is copied through the ORB, so the caller never shares the
                // servant's exception object. It is then converted to its client-side form.
                throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
            } finally {
                // This runs on both success and failure, so each successful `_servant_preinvoke`
                // is paired with a release.
                _servant_postinvoke(sobj);
            }
        }
        try {
            InputStream in = null;
            try {
                // `true` asks for a reply, so the call blocks until the server answers or fails.
                OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("commit__boolean", true);
                out.write_boolean(param0);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
            } catch (ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                // An application exception reply starts with the exception's repository id. Any
                // such id is reported as an `UnexpectedException` naming it.
                String id = in.read_string();
                throw new UnexpectedException(id);
            } catch (RemarshalException ex) {
                // The ORB asks for the request to be sent again. The recursion restarts the whole
                // call, including the local check.
                commit(param0);
            } finally {
                // The reply stream is released on every path, even when it is still null because
                // the request failed.
                _releaseReply(in);
            }
        } catch (SystemException ex) {
            // CORBA system exceptions become the matching RMI `RemoteException` subclass.
            throw Util.mapSystemException(ex);
        }
    }

    public void rollback() throws RemoteException {
        if (Util.isLocal(this)) {
            ServantObject sobj = _servant_preinvoke("rollback", (terminatorClass == null ? (terminatorClass = classForName("org.objectweb.jonas_tm.Terminator")) : terminatorClass));
            if (sobj == null) {
                rollback();
                return;
            }
            try {
                ((Terminator) sobj.servant).rollback();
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
                OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("rollback", true);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
            } catch (ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                throw new UnexpectedException(id);
            } catch (RemarshalException ex) {
                rollback();
            } finally {
                _releaseReply(in);
            }
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // The checked exception becomes an `Error`, so callers need no `throws` clause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * The cache is not synchronized. Racing threads at worst each call `Class.forName` and store
     * the same class.
     */
    static Class terminatorClass;
}
