/*
 * Server-side RMI-IIOP tie that dispatches incoming IIOP requests to a `TransactionFactoryImpl`.
 * `_invoke` maps the operation name to a key, unmarshals any arguments, calls the target and
 * marshals its result into a reply. `setTarget` must run before requests arrive, and `orb(ORB)`
 * connects the tie. `deactivate` undoes both.
 */
package org.objectweb.jonas_tm;

import java.rmi.Remote;

import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _TransactionFactoryImpl_Tie extends ObjectImpl implements Tie {
    /**
     * Until `setTarget` runs, any request fails with a `NullPointerException`, which `_invoke`
     * reports as `UnknownException`.
     */
    private TransactionFactoryImpl target = null;

    private static final String[] _type_ids = {
    "RMI:org.objectweb.jonas_tm.TransactionFactory:0000000000000000" };

    public String[] _ids() {
        return _type_ids;
    }

    public void setTarget(Remote target) {
        // A target of any other type fails here with `ClassCastException`.
        this.target = (TransactionFactoryImpl) target;
    }

    public Remote getTarget() {
        return this.target;
    }

    public org.omg.CORBA.Object thisObject() {
        return (org.omg.CORBA.Object) this;
    }

    public void deactivate() {
        // The disconnect happens while the delegate is still set, because `_orb()` reaches the ORB
        // through it.
        this._orb().disconnect(this);
        this._set_delegate(null);
        this.target = null;
    }

    public ORB orb() {
        return this._orb();
    }

    public void orb(ORB orb) {
        // Connecting registers the tie with the ORB, which gives it the delegate that `_orb()` and
        // `deactivate` use.
        orb.connect(this);
    }

    // Keys: 'c'reate, 'r'ecreate, get'P'ortNumber, get'H'ostName
    protected int _getMethodSwitchKey(String method) {
        // Only the first character is tested for `c` and `r`, so any name starting with those
        // letters dispatches to `create` or `recreate`.
        switch (method.charAt(0)) {
        case 99:
            return 0;
        case 114:
            return 1;
        case 103:
            // For example, `getPortNumber` has `P` at index 3, giving 2, and `getHostName` has
            // `H`, giving 3.
            switch (method.charAt(3)) {
            case 80:
                return 2;
            case 72:
                return 3;
            }
            // A name starting with `g` but with another fourth character falls through to -1.
            break;
        }
        return -1;
    }

    public OutputStream _invoke(String method, InputStream inputStream, ResponseHandler rh) throws SystemException {
        try {
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) inputStream;
            // An unknown name (key -1) reaches the default case and is answered with
            // `BAD_OPERATION`.
            switch (_getMethodSwitchKey(method)) {
            case 0: {
                // The timeout arrives as an IDL long, a 32-bit int.
                int timeout = in.read_long();
                Control ctrl = target.create(timeout);
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                // The `Control` goes back as a remote object reference, not a serialized copy.
                Util.writeRemoteObject(out, ctrl);
                return out;
            }

            case 1: {
                // The context arrives as a CORBA any. If it holds another type, the cast throws
                // and the caller sees `UnknownException`.
                TransactionContext ctx = (TransactionContext) Util.readAny(in);
                Control ctrl = target.recreate(ctx);
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                Util.writeRemoteObject(out, ctrl);
                return out;
            }

            case 2: {
                int port = target.getPortNumber();
                OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                out.write_long(port);
                return out;
            }

            case 3: {
                String hostname = target.getHostName();
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                // The host name is sent as a value type tagged with the `String` class, which is
                // loaded once and cached.
                out.write_value(hostname, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
                return out;
            }

            default:
                throw new BAD_OPERATION();
            }
        } catch (SystemException ex) {
            // System exceptions pass through unchanged. Every other throwable, including the
            // target's own exceptions, is wrapped as `UnknownException`.
            throw ex;
        } catch (Throwable ex) {
            throw new UnknownException(ex);
        }

    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static Class stringClass;
}
