/*
 * Client-side RMI-IIOP proxy for one transaction control object that can act as control,
 * coordinator, recovery coordinator, terminator and resource; each business method forwards its
 * call either over IIOP or straight to a ControlImpl servant in the same ORB. Each of these
 * methods first asks Util.isLocal where the target lives. If it is remote, the method builds a
 * two-way request named after the operation, writes the arguments, invokes it, reads the reply and
 * always releases the reply stream. If it is local, the method fetches the servant with
 * _servant_preinvoke, calls it directly and must pair that with _servant_postinvoke in a finally
 * block. On both paths, failures reach the caller as RemoteException subtypes or as exceptions
 * produced by javax.rmi.CORBA.Util.
 */
package org.objectweb.jonas_tm;

import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;

import org.omg.CORBA.SystemException;

/**
 * Implements all five interfaces, so one reference can be narrowed to any of them, and all their
 * operations go to the same target object. On the local path, every method casts the servant to
 * ControlImpl, whichever interface the caller used.
 */
public class _ControlImpl_Stub extends Stub implements Control, Coordinator, RecoveryCoordinator, Terminator, Resource {

    /**
     * Repository ids of the interfaces this proxy supports, in the same order as the implements
     * clause; _ids hands them to the ORB so it can tell which types this object reference offers.
     */
    private static final String[] _type_ids = {"RMI:org.objectweb.jonas_tm.Control:0000000000000000", "RMI:org.objectweb.jonas_tm.Coordinator:0000000000000000", "RMI:org.objectweb.jonas_tm.RecoveryCoordinator:0000000000000000", "RMI:org.objectweb.jonas_tm.Terminator:0000000000000000", "RMI:org.objectweb.jonas_tm.Resource:0000000000000000"};

    /**
     * Returns the shared static array itself, not a copy, so callers must treat the contents as
     * read-only.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Get the terminator interface of the transaction control
     * @return the terminator interface of the transaction control
     */
    public org.objectweb.jonas_tm.Terminator get_terminator() throws java.rmi.RemoteException {
        // Util.isLocal chooses the path. False means the target is reachable only through the ORB,
        // so the call is marshalled over IIOP. True means a colocated servant may be called
        // directly.
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    // The true flag asks for a reply, so the call blocks until the server answers
                    // even when nothing is returned. The operation name must match the name the
                    // server side dispatches on.
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("get_terminator", true);
                    // _invoke sends the request and returns the reply stream. The cast to the
                    // CORBA_2_3 stream type gives access to value-type reads such as read_value.
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                    // The reply carries an untyped object reference. PortableRemoteObject.narrow
                    // turns it into a typed Terminator and throws ClassCastException if the
                    // reference does not support that interface.
                    return (org.objectweb.jonas_tm.Terminator) javax.rmi.PortableRemoteObject.narrow(_is.read_Object(), org.objectweb.jonas_tm.Terminator.class);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    // An ApplicationException means the server raised a checked exception. None is
                    // declared besides RemoteException, so only the exception's repository id is
                    // read from the reply. It becomes the message of an UnexpectedException, which
                    // is itself a RemoteException.
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    // A RemarshalException means the ORB wants the request sent again. The method
                    // restarts from the top, so locality is checked again and a fresh request
                    // stream is built.
                    return get_terminator();
                } finally {
                    // Runs on every exit, including the retry and the ApplicationException case,
                    // so the ORB gets the reply stream back. _is is still null here if the failure
                    // came before any reply arrived.
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                // CORBA system exceptions from the ORB or the transport are mapped to the matching
                // java.rmi exception, so callers deal only with the RMI exception model declared
                // by the method.
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            // Asks the ORB for the colocated servant, with ControlImpl as the expected class. The
            // ServantObject may be used only until the matching _servant_postinvoke.
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("get_terminator", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                // A null ServantObject means the direct call cannot be made right now. The whole
                // method is called again, so isLocal is evaluated afresh and the call may go
                // remote instead.
                return get_terminator();
            }
            try {
                org.objectweb.jonas_tm.Terminator result;
                // The servant is cast to ControlImpl. If the cast or the servant call throws, the
                // catch below turns that throwable into a client-side exception.
                result = ((org.objectweb.jonas_tm.ControlImpl) so.servant).get_terminator();
                return result;
            } catch (Throwable ex) {
                // The thrown exception is copied through the ORB before it is rethrown, so a local
                // caller gets a copy as a remote caller would, not the servant's own instance.
                // Util.wrapException then converts the copy into the corresponding client-side
                // exception.
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                // _servant_postinvoke must follow every _servant_preinvoke that returned a
                // servant, whether the servant call returned or threw, so the ORB can end the
                // local dispatch.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Get the coordinator interface of the transaction control
     * @return the coordinator interface of the transaction control
     */
    public org.objectweb.jonas_tm.Coordinator get_coordinator() throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("get_coordinator", true);
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                    // Same remote pattern as get_terminator, but the reference is narrowed to
                    // Coordinator, so a reply holding another interface is rejected instead of
                    // being cast blindly.
                    return (org.objectweb.jonas_tm.Coordinator) javax.rmi.PortableRemoteObject.narrow(_is.read_Object(), org.objectweb.jonas_tm.Coordinator.class);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    return get_coordinator();
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("get_coordinator", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                return get_coordinator();
            }
            try {
                org.objectweb.jonas_tm.Coordinator result;
                // The coordinator comes back as the servant produced it. On this path, only thrown
                // exceptions pass through copyObject.
                result = ((org.objectweb.jonas_tm.ControlImpl) so.servant).get_coordinator();
                return result;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Get the state of the current transaction associated with the transaction control
     * @return the state of the current transaction
     */
    public int get_status() throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("get_status", true);
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                    // The status travels as an IDL long, which is 32 bits and matches a Java int
                    // exactly, so no range check or conversion happens here. What each value means
                    // is decided by the servant.
                    return _is.read_long();
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    // The int returned by the retried call is passed on unchanged. Each retry
                    // builds a new request, and the finally block still releases this attempt's
                    // stream.
                    return get_status();
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("get_status", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                return get_status();
            }
            try {
                int result;
                // The status is returned exactly as the servant gave it, with no marshalling on
                // this path.
                result = ((org.objectweb.jonas_tm.ControlImpl) so.servant).get_status();
                return result;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Check if the given coordinator represents the same transaction as the target Control.
     * @param other the coordinator of another transaction to compare with
     * @return true if the coordinator of the two transactions refer to the same one, false otherwise
     */
    public boolean is_same_transaction(org.objectweb.jonas_tm.Coordinator other) throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("is_same_transaction", true);
                    // writeRemoteObject sends other as an object reference, not as a copy of its
                    // state. It must be written after _request and before _invoke, because _invoke
                    // sends whatever the stream holds at that point.
                    javax.rmi.CORBA.Util.writeRemoteObject(_os, other);
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                    // The reply is one boolean, so unlike the coordinator getters nothing has to
                    // be narrowed.
                    return _is.read_boolean();
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    // The retry passes the same argument, so other is marshalled again into the
                    // new request.
                    return is_same_transaction(other);
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("is_same_transaction", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                return is_same_transaction(other);
            }
            try {
                boolean result;
                // Locally, other is handed straight to the servant and no writeRemoteObject step
                // runs.
                result = ((org.objectweb.jonas_tm.ControlImpl) so.servant).is_same_transaction(other);
                return result;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Register a resource for recovery
     * @param res the resource to register
     * @return the recovery coordinator for the resource
     */
    public org.objectweb.jonas_tm.RecoveryCoordinator register_resource(org.objectweb.jonas_tm.Resource res) throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("register_resource", true);
                    // The resource is written as a remote reference, so the server gets a
                    // reference it can call, not a serialized copy of the caller's object.
                    javax.rmi.CORBA.Util.writeRemoteObject(_os, res);
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                    // The result is narrowed to RecoveryCoordinator, one of the interfaces this
                    // class also implements. A reference that lacks it makes narrow throw
                    // ClassCastException.
                    return (org.objectweb.jonas_tm.RecoveryCoordinator) javax.rmi.PortableRemoteObject.narrow(_is.read_Object(), org.objectweb.jonas_tm.RecoveryCoordinator.class);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    return register_resource(res);
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("register_resource", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                return register_resource(res);
            }
            try {
                org.objectweb.jonas_tm.RecoveryCoordinator result;
                // res is passed to the servant as given, and the returned RecoveryCoordinator goes
                // back to the caller unchanged.
                result = ((org.objectweb.jonas_tm.ControlImpl) so.servant).register_resource(res);
                return result;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Register a remote synchronization object with the transaction
     * @param synchro the synchronization to register
     */
    public void register_synchronization(org.objectweb.jonas_tm.RemoteSynchro synchro) throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("register_synchronization", true);
                    // The synchronization object is written as a remote reference, so the server
                    // receives a reference through which it can invoke it.
                    javax.rmi.CORBA.Util.writeRemoteObject(_os, synchro);
                    // A void operation's reply carries no data. The stream is kept only so that
                    // _releaseReply can hand it back, and so that waiting for it surfaces
                    // server-side failures.
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    // For void operations the retried call has no result to return. Control then
                    // leaves the try, the finally block releases this attempt's stream, and the
                    // method returns normally.
                    register_synchronization(synchro);
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("register_synchronization", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                register_synchronization(synchro);
                // The explicit return keeps execution from falling through to the servant call
                // with a null ServantObject once the retried call has finished.
                return;
            }
            try {
                ((org.objectweb.jonas_tm.ControlImpl) so.servant).register_synchronization(synchro);
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Mark the transaction for rollback
     */
    public void rollback_only() throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("rollback_only", true);
                    // Even with no arguments and no result, this call waits for a reply, so a
                    // server-side failure shows up here as an exception.
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    rollback_only();
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("rollback_only", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                // As in the other void methods, the retry handles the call completely, and return
                // skips the direct servant call below.
                rollback_only();
                return;
            }
            try {
                ((org.objectweb.jonas_tm.ControlImpl) so.servant).rollback_only();
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Return the name of the transaction
     * @return the name of the transaction
     */
    public java.lang.String get_transaction_name() throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("get_transaction_name", true);
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                    // read_value is used because RMI-IIOP maps java.lang.String to a value type
                    // rather than an IDL string. A null name can therefore arrive as null.
                    return (java.lang.String) _is.read_value(String.class);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    return get_transaction_name();
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("get_transaction_name", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                return get_transaction_name();
            }
            try {
                java.lang.String result;
                // Locally, the servant's String is returned without going through any value
                // marshalling.
                result = ((org.objectweb.jonas_tm.ControlImpl) so.servant).get_transaction_name();
                return result;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Takes a Resource and returns an int. The resource is sent as an object reference, and the
     * int is read back as an IDL long, as in get_status.
     */
    public int replay_completion(org.objectweb.jonas_tm.Resource r) throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("replay_completion", true);
                    // The resource is written before _invoke, as with every argument in this
                    // class, since the request is sent at that point.
                    javax.rmi.CORBA.Util.writeRemoteObject(_os, r);
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                    return _is.read_long();
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    // The retry sends r again in a fresh request and returns the int from that
                    // attempt.
                    return replay_completion(r);
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("replay_completion", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                return replay_completion(r);
            }
            try {
                int result;
                result = ((org.objectweb.jonas_tm.ControlImpl) so.servant).replay_completion(r);
                return result;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * This method overloads commit(), so on the wire the two are told apart by the mangled names
     * commit__boolean and commit__. Following the Java-to-IDL rule, parameter types are appended
     * to an overloaded name. Both the remote request and the local preinvoke use the mangled name.
     */
    public void commit(boolean b) throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("commit__boolean", true);
                    // The flag is written as a single IDL boolean. It is the only argument in this
                    // class marshalled by value rather than through writeRemoteObject.
                    _os.write_boolean(b);
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    // The retry calls commit(boolean) with the same flag, not the no-argument
                    // commit, so the overload chosen on the first attempt is kept.
                    commit(b);
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("commit__boolean", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                commit(b);
                return;
            }
            try {
                ((org.objectweb.jonas_tm.ControlImpl) so.servant).commit(b);
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    public void rollback() throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    // rollback is not overloaded here, so the plain method name is sent as the
                    // operation name, unlike the two commit variants.
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("rollback", true);
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    rollback();
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            // The same plain name is given to _servant_preinvoke, so the local and remote paths
            // identify the operation the same way.
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("rollback", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                rollback();
                return;
            }
            try {
                ((org.objectweb.jonas_tm.ControlImpl) so.servant).rollback();
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Takes no arguments and returns an int read as an IDL long. Like the other methods, it goes
     * over IIOP or straight to ControlImpl depending on isLocal.
     */
    public int prepare() throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("prepare", true);
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                    // The int is read straight from the reply with no narrowing. The proxy passes
                    // it through unchanged, so its meaning is set entirely by the servant.
                    return _is.read_long();
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    return prepare();
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("prepare", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                // The retry's int result is returned directly, and isLocal may route this second
                // attempt remotely.
                return prepare();
            }
            try {
                int result;
                result = ((org.objectweb.jonas_tm.ControlImpl) so.servant).prepare();
                return result;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * The no-argument overload of commit. Its operation name commit__ is the Java-to-IDL form for
     * an overload with no parameters. It must stay distinct from commit__boolean, or the server
     * would dispatch to the wrong method.
     */
    public void commit() throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("commit__", true);
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    // The retry calls the no-argument commit, so the operation name commit__ is
                    // sent again.
                    commit();
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("commit__", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                commit();
                return;
            }
            try {
                ((org.objectweb.jonas_tm.ControlImpl) so.servant).commit();
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Not overloaded, so its name is sent unchanged. The underscores are part of the Java method
     * name, not the mangling used for commit.
     */
    public void commit_one_phase() throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("commit_one_phase", true);
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    // As in the other void methods, the retry performs the whole call again, and
                    // its completion ends this attempt normally.
                    commit_one_phase();
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("commit_one_phase", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                commit_one_phase();
                return;
            }
            try {
                ((org.objectweb.jonas_tm.ControlImpl) so.servant).commit_one_phase();
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * The last of the no-argument void operations. It follows the same remote and local pattern as
     * rollback and commit_one_phase.
     */
    public void forget() throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            try {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) _request("forget", true);
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                    String _id = _is.read_string();
                    throw new UnexpectedException(_id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    // The retry sends forget again as a new request. Afterwards the finally block
                    // still releases the stream of the attempt that was interrupted.
                    forget();
                } finally {
                    _releaseReply(_is);
                }
            } catch (SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } else {
            org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("forget", org.objectweb.jonas_tm.ControlImpl.class);
            if (so == null) {
                forget();
                return;
            }
            try {
                ((org.objectweb.jonas_tm.ControlImpl) so.servant).forget();
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                // Runs even when forget throws, so every local call ends the ORB dispatch that
                // _servant_preinvoke started.
                _servant_postinvoke(so);
            }
        }
    }

}
