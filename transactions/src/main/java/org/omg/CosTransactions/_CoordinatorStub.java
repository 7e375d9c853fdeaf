/*
 * Client-side proxy for the transaction Coordinator interface: each public operation is carried
 * out either by a servant in the same process or by a request sent through the ORB. Every
 * operation follows the same path. It gets the delegate and, when the reference is local and
 * servant_preinvoke yields a servant, calls it directly and then releases it with
 * servant_postinvoke. Otherwise it writes the arguments into a request stream, invokes it, reads
 * the typed result and releases the reply. User exceptions are matched by the repository id at the
 * head of the reply: the ones each operation declares are rethrown, any other becomes UNKNOWN, and
 * a RemarshalException repeats the whole call. The shared state is the static id array and the
 * lazily loaded operations Class.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Keeps no instance fields of its own; the ORB-supplied Delegate held by ObjectImpl carries the
 * real object reference, so every method fetches it fresh through _get_delegate.
 */
public class _CoordinatorStub extends ObjectImpl implements Coordinator {

    /**
     * Holds a single repository id taken from CoordinatorHelper, and _ids() reports it as the type
     * of this reference.
     */
    private static String[] _ids = {CoordinatorHelper.id()};

    /**
     * Reads the coordinator's Status, and the comments here walk through the dispatch pattern that
     * every later operation repeats with a different name, arguments and result reader.
     */
    public Status get_status() {
        Status _result;
        Delegate _delegate = _get_delegate();
        // A local reference may allow a direct Java call that skips marshalling entirely.
        if (_delegate.is_local(this)) {
            // The operation name and the expected servant type go to servant_preinvoke. The
            // ternary loads the CoordinatorOperations class on the first call and reuses the
            // cached static value after that.
            ServantObject _so = _delegate.servant_preinvoke(this, "get_status", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            // A null ServantObject means the ORB will not hand out the servant for this call, so
            // control falls through to the remote path below even though is_local was true.
            if (_so != null) {
                try {
                    _result = ((CoordinatorOperations) _so.servant).get_status();
                } finally {
                    // Running in finally pairs every successful preinvoke with exactly one
                    // postinvoke, even when the servant throws.
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        // The true flag marks the request as expecting a response, so invoke below waits for and
        // returns the reply stream.
        OutputStream _os = _delegate.request(this, "get_status", true);
        try {
            // The reply's InputStream must be read in exactly the order the server wrote it, and
            // here that is a single Status value.
            InputStream _is = _delegate.invoke(this, _os);
            _result = StatusHelper.read(_is);
            // The reply stream is released only after the result has been fully read from it.
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            _is.read_string();
            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            // A remarshal request restarts the whole call from the top, including a fresh delegate
            // lookup. A second remarshal recurses again.
            return get_status();
        }
    }

    /**
     * Same dispatch as get_status, but it asks for the parent transaction's Status under the
     * operation name get_parent_status.
     */
    public Status get_parent_status() {
        Status _result;
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "get_parent_status", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    _result = ((CoordinatorOperations) _so.servant).get_parent_status();
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        // This operation name string must match what the server dispatches on; a mismatch would
        // reach the wrong operation or fail on the server.
        OutputStream _os = _delegate.request(this, "get_parent_status", true);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            _result = StatusHelper.read(_is);
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            _is.read_string();
            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            return get_parent_status();
        }
    }

    /**
     * Same shape again, returning the top-level transaction's Status read by StatusHelper.
     */
    public Status get_top_level_status() {
        Status _result;
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "get_top_level_status", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    _result = ((CoordinatorOperations) _so.servant).get_top_level_status();
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        OutputStream _os = _delegate.request(this, "get_top_level_status", true);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            _result = StatusHelper.read(_is);
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            _is.read_string();
            _delegate.releaseReply(this, _is);
            // No exception id is accepted here, so whatever id the server sent is dropped and
            // UNKNOWN is raised.
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            return get_top_level_status();
        }
    }

    /**
     * Compares this coordinator's transaction with the one behind tc, returning the server's or
     * the local servant's boolean.
     */
    public boolean is_same_transaction(Coordinator tc) {
        boolean _result;
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "is_same_transaction", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    // On the local path tc is passed to the servant as the Java reference itself;
                    // nothing is marshalled.
                    _result = ((CoordinatorOperations) _so.servant).is_same_transaction(tc);
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        OutputStream _os = _delegate.request(this, "is_same_transaction", true);
        // Arguments must be written after request() creates the stream and before invoke() sends
        // it. Writing them after invoke would send a request without them.
        _os.write_Object(tc);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            // The whole reply body is one boolean.
            _result = _is.read_boolean();
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            _is.read_string();
            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            // The retry passes the same tc, so it is marshalled again into a new request stream.
            return is_same_transaction(tc);
        }
    }

    /**
     * Same pattern as is_same_transaction for the is_related_transaction operation: one
     * Coordinator argument in, one boolean out.
     */
    public boolean is_related_transaction(Coordinator tc) {
        boolean _result;
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "is_related_transaction", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    _result = ((CoordinatorOperations) _so.servant).is_related_transaction(tc);
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        OutputStream _os = _delegate.request(this, "is_related_transaction", true);
        // The coordinator reference tc is the only argument in the request body.
        _os.write_Object(tc);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            _result = _is.read_boolean();
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            _is.read_string();
            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            return is_related_transaction(tc);
        }
    }

    /**
     * Asks whether tc's transaction is an ancestor of this one, using the same one-argument,
     * boolean-result flow.
     */
    public boolean is_ancestor_transaction(Coordinator tc) {
        boolean _result;
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "is_ancestor_transaction", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    _result = ((CoordinatorOperations) _so.servant).is_ancestor_transaction(tc);
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        OutputStream _os = _delegate.request(this, "is_ancestor_transaction", true);
        _os.write_Object(tc);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            // The boolean comes straight from the reply stream; no helper class is needed for a
            // primitive.
            _result = _is.read_boolean();
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            _is.read_string();
            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            return is_ancestor_transaction(tc);
        }
    }

    /**
     * Descendant check, mirroring is_ancestor_transaction with the operation name
     * is_descendant_transaction.
     */
    public boolean is_descendant_transaction(Coordinator tc) {
        boolean _result;
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "is_descendant_transaction", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    _result = ((CoordinatorOperations) _so.servant).is_descendant_transaction(tc);
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        OutputStream _os = _delegate.request(this, "is_descendant_transaction", true);
        _os.write_Object(tc);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            _result = _is.read_boolean();
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            _is.read_string();
            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            // The argument tc is carried into the retried call unchanged.
            return is_descendant_transaction(tc);
        }
    }

    /**
     * Takes no arguments, so the request stream is invoked as soon as it is created, with nothing
     * written into it.
     */
    public boolean is_top_level_transaction() {
        boolean _result;
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "is_top_level_transaction", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    _result = ((CoordinatorOperations) _so.servant).is_top_level_transaction();
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        OutputStream _os = _delegate.request(this, "is_top_level_transaction", true);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            _result = _is.read_boolean();
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            _is.read_string();
            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            return is_top_level_transaction();
        }
    }

    /**
     * Returns the server's hash value for this transaction as a Java int.
     */
    public int hash_transaction() {
        int _result;
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "hash_transaction", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    _result = ((CoordinatorOperations) _so.servant).hash_transaction();
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        OutputStream _os = _delegate.request(this, "hash_transaction", true);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            // The value arrives as an unsigned 32-bit integer but is stored in a signed int, so
            // values above 2147483647 appear negative; for example 4294967295 arrives as -1.
            _result = _is.read_ulong();
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            _is.read_string();
            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            return hash_transaction();
        }
    }

    /**
     * Same as hash_transaction but for the top-level transaction, with the same unsigned-to-signed
     * reading.
     */
    public int hash_top_level_tran() {
        int _result;
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "hash_top_level_tran", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    _result = ((CoordinatorOperations) _so.servant).hash_top_level_tran();
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        OutputStream _os = _delegate.request(this, "hash_top_level_tran", true);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            // As in hash_transaction, a wire value of 2147483648 reads back as -2147483648.
            _result = _is.read_ulong();
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            _is.read_string();
            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            return hash_top_level_tran();
        }
    }

    /**
     * Registers Resource r and returns a RecoveryCoordinator reference; this is the first
     * operation here that declares a user exception, Inactive.
     */
    public RecoveryCoordinator register_resource(Resource r) throws Inactive {
        RecoveryCoordinator _result;
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "register_resource", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    _result = ((CoordinatorOperations) _so.servant).register_resource(r);
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        OutputStream _os = _delegate.request(this, "register_resource", true);
        // The resource is marshalled as an object reference, not as a value.
        _os.write_Object(r);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            // read_Object yields an untyped reference, and RecoveryCoordinatorHelper.narrow turns
            // it into the declared return type before the reply is released.
            _result = RecoveryCoordinatorHelper.narrow(_is.read_Object());
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            // The id is kept here, unlike in the operations above, because it selects which
            // exception to rebuild.
            String id = _is.read_string();
            if (id.equals("IDL:omg.org/CosTransactions/Inactive:1.0")) {
                // After the id has been consumed, InactiveHelper.read reads the rest of the
                // exception body from the same stream. The stream is released before the throw,
                // since the throw leaves the method.
                Inactive _ex = InactiveHelper.read(_is);
                _delegate.releaseReply(this, _is);
                throw _ex;
            }

            // Any id other than Inactive is still consumed and released before being reported as
            // UNKNOWN.
            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            return register_resource(r);
        }
    }

    /**
     * Registers a Synchronization and returns nothing; two user exceptions are recognised,
     * Inactive and SynchronizationUnavailable.
     */
    public void register_synchronization(Synchronization sync) throws Inactive, SynchronizationUnavailable {
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "register_synchronization", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    ((CoordinatorOperations) _so.servant).register_synchronization(sync);
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return;
            }
        }
        OutputStream _os = _delegate.request(this, "register_synchronization", true);
        _os.write_Object(sync);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            // There is no result to read, but the reply must still be released once invoke
            // succeeds.
            _delegate.releaseReply(this, _is);
            return;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            String id = _is.read_string();
            if (id.equals("IDL:omg.org/CosTransactions/Inactive:1.0")) {
                Inactive _ex = InactiveHelper.read(_is);
                _delegate.releaseReply(this, _is);
                throw _ex;
            } else if (id.equals("IDL:omg.org/CosTransactions/SynchronizationUnavailable:1.0")) {
                SynchronizationUnavailable _ex = SynchronizationUnavailableHelper.read(_is);
                _delegate.releaseReply(this, _is);
                throw _ex;
            }

            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            // In a void method the retried call's completion ends the method, because nothing
            // follows the catch block.
            register_synchronization(sync);
        }
    }

    /**
     * Registers a SubtransactionAwareResource; besides Inactive it recognises NotSubtransaction as
     * a declared failure.
     */
    public void register_subtran_aware(SubtransactionAwareResource r) throws Inactive, NotSubtransaction {
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "register_subtran_aware", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    ((CoordinatorOperations) _so.servant).register_subtran_aware(r);
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return;
            }
        }
        OutputStream _os = _delegate.request(this, "register_subtran_aware", true);
        // The SubtransactionAwareResource reference is written the same way as the other object
        // arguments.
        _os.write_Object(r);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            _delegate.releaseReply(this, _is);
            return;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            String id = _is.read_string();
            if (id.equals("IDL:omg.org/CosTransactions/Inactive:1.0")) {
                Inactive _ex = InactiveHelper.read(_is);
                _delegate.releaseReply(this, _is);
                throw _ex;
            } else if (id.equals("IDL:omg.org/CosTransactions/NotSubtransaction:1.0")) {
                NotSubtransaction _ex = NotSubtransactionHelper.read(_is);
                _delegate.releaseReply(this, _is);
                throw _ex;
            }

            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            register_subtran_aware(r);
        }
    }

    /**
     * Takes no arguments and returns nothing; only an Inactive reply is turned into a checked
     * exception.
     */
    public void rollback_only() throws Inactive {
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "rollback_only", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    ((CoordinatorOperations) _so.servant).rollback_only();
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return;
            }
        }
        // The request body stays empty, but the true flag still makes invoke wait for a reply, so
        // server-side failures surface here.
        OutputStream _os = _delegate.request(this, "rollback_only", true);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            _delegate.releaseReply(this, _is);
            return;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            String id = _is.read_string();
            // Apart from Inactive, every user exception id ends up as UNKNOWN.
            if (id.equals("IDL:omg.org/CosTransactions/Inactive:1.0")) {
                Inactive _ex = InactiveHelper.read(_is);
                _delegate.releaseReply(this, _is);
                throw _ex;
            }

            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            // The retry re-enters rollback_only, including the local-servant check.
            rollback_only();
        }
    }

    /**
     * Returns the transaction's name as a string, read from the reply with read_string.
     */
    public String get_transaction_name() {
        String _result;
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "get_transaction_name", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    _result = ((CoordinatorOperations) _so.servant).get_transaction_name();
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        OutputStream _os = _delegate.request(this, "get_transaction_name", true);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            // This read_string is the result value. The one in the exception handler below reads a
            // repository id instead.
            _result = _is.read_string();
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            _is.read_string();
            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            // A remarshal restarts the name lookup from the beginning.
            return get_transaction_name();
        }
    }

    /**
     * Creates a subtransaction and returns its Control; the declared failures are
     * SubtransactionsUnavailable and Inactive.
     */
    public Control create_subtransaction() throws SubtransactionsUnavailable, Inactive {
        Control _result;
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "create_subtransaction", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    _result = ((CoordinatorOperations) _so.servant).create_subtransaction();
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        OutputStream _os = _delegate.request(this, "create_subtransaction", true);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            // The Control reference is narrowed from the untyped object read from the reply, as
            // register_resource does with RecoveryCoordinator.
            _result = ControlHelper.narrow(_is.read_Object());
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            String id = _is.read_string();
            // SubtransactionsUnavailable is checked before Inactive, but the order does not matter
            // because a reply carries exactly one id.
            if (id.equals("IDL:omg.org/CosTransactions/SubtransactionsUnavailable:1.0")) {
                SubtransactionsUnavailable _ex = SubtransactionsUnavailableHelper.read(_is);
                _delegate.releaseReply(this, _is);
                throw _ex;
            } else if (id.equals("IDL:omg.org/CosTransactions/Inactive:1.0")) {
                Inactive _ex = InactiveHelper.read(_is);
                _delegate.releaseReply(this, _is);
                throw _ex;
            }

            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            // A remarshal repeats the create request; the first attempt's reply was never read.
            return create_subtransaction();
        }
    }

    /**
     * Fetches the propagation context; only Unavailable is recognised as a declared failure.
     */
    public PropagationContext get_txcontext() throws Unavailable {
        PropagationContext _result;
        Delegate _delegate = _get_delegate();
        if (_delegate.is_local(this)) {
            ServantObject _so = _delegate.servant_preinvoke(this, "get_txcontext", coordinatorOperationsClass == null ? coordinatorOperationsClass = loadClass("org.omg.CosTransactions.CoordinatorOperations") : coordinatorOperationsClass);
            if (_so != null) {
                try {
                    _result = ((CoordinatorOperations) _so.servant).get_txcontext();
                } finally {
                    _delegate.servant_postinvoke(this, _so);
                }
                return _result;
            }
        }
        OutputStream _os = _delegate.request(this, "get_txcontext", true);
        try {
            InputStream _is = _delegate.invoke(this, _os);
            // Unlike the reference results above, PropagationContextHelper.read builds the context
            // from the reply stream's data.
            _result = PropagationContextHelper.read(_is);
            _delegate.releaseReply(this, _is);
            return _result;
        } catch (ApplicationException _ae) {
            InputStream _is = _ae.getInputStream();
            String id = _is.read_string();
            // An Unavailable reply is rethrown as the declared checked exception; every other id
            // becomes UNKNOWN.
            if (id.equals("IDL:omg.org/CosTransactions/Unavailable:1.0")) {
                Unavailable _ex = UnavailableHelper.read(_is);
                _delegate.releaseReply(this, _is);
                throw _ex;
            }

            _delegate.releaseReply(this, _is);
            throw new UNKNOWN("Unknown exception identifier");
        } catch (RemarshalException _re) {
            return get_txcontext();
        }
    }

    /**
     * Returns the shared static array itself, which holds the one id from CoordinatorHelper.
     */
    public String[] _ids() {
        return _ids;
    }

    // Operations interface handed to servant_preinvoke, loaded on first use.
    static Class coordinatorOperationsClass;

    /**
     * Class.forName resolves the name, and a ClassNotFoundException is turned into
     * NoClassDefFoundError. Because that is an unchecked Error, the stub methods do not have to
     * declare a checked exception for the class lookup.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Only the exception message is carried over; the original ClassNotFoundException is
            // not attached as the cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
