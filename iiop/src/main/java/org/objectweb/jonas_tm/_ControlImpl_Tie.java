/*
 * Server side of a ControlImpl over IIOP. Once connected to an ORB, the tie receives each request
 * as an operation name plus an input stream and maps the name to an integer key. It then reads the
 * arguments, calls the matching ControlImpl method and writes the result into the reply from the
 * ResponseHandler. One tie serves the Control, Coordinator, RecoveryCoordinator, Terminator and
 * Resource operations of a single target, so stubs of any of those interfaces can share its
 * reference.
 */
package org.objectweb.jonas_tm;

import java.rmi.Remote;

import javax.rmi.PortableRemoteObject;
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

/**
 * Server-side tie that receives IIOP requests and dispatches them to a ControlImpl, under the
 * operation names that _ControlImpl_Stub sends.
 */
public class _ControlImpl_Tie extends ObjectImpl implements Tie {
    /**
     * Null until setTarget is called. A request that arrives earlier fails on the null target, and
     * the caller receives that failure as an UnknownException through the catch in _invoke.
     */
    private ControlImpl target = null;

    /**
     * ControlImpl comes first, so that clients get _ControlImpl_Stub, which implements all five
     * interfaces.
     */
    private static final String[] _type_ids = {
    "RMI:org.objectweb.jonas_tm.ControlImpl:0000000000000000",
    "RMI:org.objectweb.jonas_tm.Control:0000000000000000",
    "RMI:org.objectweb.jonas_tm.Coordinator:0000000000000000",
    "RMI:org.objectweb.jonas_tm.RecoveryCoordinator:0000000000000000",
    "RMI:org.objectweb.jonas_tm.Terminator:0000000000000000",
    "RMI:org.objectweb.jonas_tm.Resource:0000000000000000" };

    /**
     * Returns the shared array itself, not a copy.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Casts to ControlImpl, so passing any other Remote throws ClassCastException.
     */
    public void setTarget(Remote target) {
        this.target = (ControlImpl) target;
    }

    public Remote getTarget() {
        return this.target;
    }

    public org.omg.CORBA.Object thisObject() {
        return (org.omg.CORBA.Object) this;
    }

    /**
     * Disconnects first, because _orb() needs the delegate that the next line clears. Afterwards
     * the tie holds no target.
     */
    public void deactivate() {
        this._orb().disconnect(this);
        this._set_delegate(null);
        this.target = null;
    }

    public ORB orb() {
        return this._orb();
    }

    /**
     * Connecting gives the tie a delegate in that ORB; only then can thisObject be stringified or
     * handed out as a reference.
     */
    public void orb(ORB orb) {
        orb.connect(this);
    }

    /**
     * The two commit operations are told apart by the suffix after the double underscore:
     * commit__boolean carries a boolean argument, and commit__ carries none. Any name not listed
     * gives -1, which _invoke answers with BAD_OPERATION.
     */
    protected int _getMethodSwitchKey(String method) {
        switch (method) {
        case "get_terminator": return 0;
        case "get_coordinator": return 1;
        case "get_status": return 2;
        case "is_same_transaction": return 3;
        case "register_resource": return 4;
        case "register_synchronization": return 5;
        case "rollback_only": return 6;
        case "get_transaction_name": return 7;
        case "replay_completion": return 8;
        case "commit__boolean": return 9;
        case "rollback": return 10;
        case "prepare": return 11;
        case "commit__": return 12;
        case "commit_one_phase": return 13;
        case "forget": return 14;
        default: return -1;
        }
    }

    public OutputStream _invoke(String method, InputStream inputStream, ResponseHandler rh) throws SystemException {
        try {
            // The CORBA 2.3 stream types are needed for write_value, which writes the String
            // result of get_transaction_name.
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) inputStream;
            org.omg.CORBA_2_3.portable.OutputStream out;
            switch (_getMethodSwitchKey(method)) {
            case 0: {
                Terminator result = target.get_terminator();
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                // Remote results are written as object references with Util.writeRemoteObject, so
                // the caller receives a stub rather than a copy of the object.
                Util.writeRemoteObject(out, result);
                return out;
            }
            case 1: {
                Coordinator result = target.get_coordinator();
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                Util.writeRemoteObject(out, result);
                return out;
            }
            case 2: {
                int result = target.get_status();
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                // write_long writes a 32-bit IDL long, which matches the Java int status.
                out.write_long(result);
                return out;
            }
            case 3: {
                // The argument arrives as a plain CORBA object reference and is narrowed to
                // Coordinator before the call.
                Coordinator other = (Coordinator) PortableRemoteObject.narrow(in.read_Object(), Coordinator.class);
                boolean result = target.is_same_transaction(other);
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                out.write_boolean(result);
                return out;
            }
            case 4: {
                Resource res = (Resource) PortableRemoteObject.narrow(in.read_Object(), Resource.class);
                RecoveryCoordinator result = target.register_resource(res);
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                Util.writeRemoteObject(out, result);
                return out;
            }
            case 5: {
                RemoteSynchro synchro = (RemoteSynchro) PortableRemoteObject.narrow(in.read_Object(), RemoteSynchro.class);
                target.register_synchronization(synchro);
                return rh.createReply();
            }
            case 6: {
                target.rollback_only();
                return rh.createReply();
            }
            case 7: {
                String result = target.get_transaction_name();
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                // The String is sent as a value type with write_value, not with write_string.
                out.write_value(result, String.class);
                return out;
            }
            case 8: {
                Resource res = (Resource) PortableRemoteObject.narrow(in.read_Object(), Resource.class);
                int result = target.replay_completion(res);
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                out.write_long(result);
                return out;
            }
            case 9: {
                boolean reportHeuristics = in.read_boolean();
                target.commit(reportHeuristics);
                return rh.createReply();
            }
            case 10: {
                target.rollback();
                return rh.createReply();
            }
            case 11: {
                int result = target.prepare();
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                out.write_long(result);
                return out;
            }
            case 12: {
                target.commit();
                return rh.createReply();
            }
            case 13: {
                target.commit_one_phase();
                return rh.createReply();
            }
            case 14: {
                target.forget();
                return rh.createReply();
            }
            default:
                throw new BAD_OPERATION();
            }
        } catch (SystemException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new UnknownException(ex);
        }
    }
}
