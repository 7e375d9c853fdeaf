/*
 * Client-side proxy for a Resource object. Each of the five operations either calls a servant in
 * the same process directly, or marshals a request through the ORB delegate and unmarshals the
 * reply. Every method runs the same loop: fetch the delegate, try the local path through
 * servant_preinvoke, otherwise send the request, and map a returned user exception back to its
 * Java type by repository id. The loop starts over when the ORB throws RemarshalException. The
 * only shared state is the lazily loaded ResourceOperations class, which classForName resolves the
 * first time a method finds the delegate local.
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

public class _ResourceStub extends ObjectImpl implements Resource {

    /**
     * The loop repeats only through the RemarshalException continue. Each pass re-reads the
     * delegate, so a new attempt uses whatever delegate the object holds at that moment.
     */
    public Vote prepare()
        throws HeuristicMixed, HeuristicHazard {
        while (true) {
            Delegate delegate = _get_delegate();
            if (delegate.is_local(this)) {
                // The Class argument tells the ORB which operations interface the servant must
                // implement. The field is filled on first use and reused afterwards. When
                // servant_preinvoke returns null, the code falls through to the remote path below.
                ServantObject so = delegate.servant_preinvoke(this, "prepare",
                    resourceOperationsClass == null
                    ? (resourceOperationsClass =
                        classForName("org.omg.CosTransactions.ResourceOperations"))
                    : resourceOperationsClass);
                if (so != null) {
                    try {
                        return ((ResourceOperations) so.servant).prepare();
                    } finally {
                        // servant_postinvoke sits in finally so the preinvoke is always paired
                        // with it, even when the servant throws a heuristic exception.
                        delegate.servant_postinvoke(this, so);
                    }
                }
            }
            // true asks for a reply. prepare has no arguments, so the request stream goes straight
            // to invoke.
            OutputStream rstm = delegate.request(this, "prepare", true);
            InputStream istm;
            try {
                istm = delegate.invoke(this, rstm);
            } catch (ApplicationException userEx) {
                InputStream in = userEx.getInputStream();
                // The exception body starts with the repository id, which is compared against the
                // two exceptions prepare declares; the matching helper then reads the rest of the
                // stream. The reply is released before every throw, including the UNKNOWN thrown
                // for an id that matches neither.
                String id = in.read_string();
                if (id.equals("IDL:omg.org/CosTransactions/HeuristicMixed:1.0")) {
                    HeuristicMixed result = HeuristicMixedHelper.read(in);
                    delegate.releaseReply(this, in);
                    throw result;
                }
                if (id.equals("IDL:omg.org/CosTransactions/HeuristicHazard:1.0")) {
                    HeuristicHazard result = HeuristicHazardHelper.read(in);
                    delegate.releaseReply(this, in);
                    throw result;
                }
                delegate.releaseReply(this, in);
                throw new UNKNOWN("Unknown exception identifier");
            } catch (RemarshalException retry) {
                // Restarts from the top of the loop, repeating both the local check and the
                // request.
                continue;
            }
            // A normal prepare reply carries only the marshalled Vote, which is read before the
            // stream is released.
            Vote result = VoteHelper.read(istm);
            delegate.releaseReply(this, istm);
            return result;
        }
    }

    /**
     * Same loop as prepare, without a result. The three declared heuristic exceptions are matched
     * by id in turn, and an unmatched id becomes UNKNOWN.
     */
    public void rollback()
        throws HeuristicCommit, HeuristicMixed, HeuristicHazard {
        while (true) {
            Delegate delegate = _get_delegate();
            if (delegate.is_local(this)) {
                ServantObject so = delegate.servant_preinvoke(this, "rollback",
                    resourceOperationsClass == null
                    ? (resourceOperationsClass =
                        classForName("org.omg.CosTransactions.ResourceOperations"))
                    : resourceOperationsClass);
                if (so != null) {
                    try {
                        ((ResourceOperations) so.servant).rollback();
                        return;
                    } finally {
                        delegate.servant_postinvoke(this, so);
                    }
                }
            }
            OutputStream rstm = delegate.request(this, "rollback", true);
            InputStream istm;
            try {
                istm = delegate.invoke(this, rstm);
            } catch (ApplicationException userEx) {
                InputStream in = userEx.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:omg.org/CosTransactions/HeuristicCommit:1.0")) {
                    HeuristicCommit result = HeuristicCommitHelper.read(in);
                    delegate.releaseReply(this, in);
                    throw result;
                }
                if (id.equals("IDL:omg.org/CosTransactions/HeuristicMixed:1.0")) {
                    HeuristicMixed result = HeuristicMixedHelper.read(in);
                    delegate.releaseReply(this, in);
                    throw result;
                }
                if (id.equals("IDL:omg.org/CosTransactions/HeuristicHazard:1.0")) {
                    HeuristicHazard result = HeuristicHazardHelper.read(in);
                    delegate.releaseReply(this, in);
                    throw result;
                }
                delegate.releaseReply(this, in);
                throw new UNKNOWN("Unknown exception identifier");
            } catch (RemarshalException retry) {
                continue;
            }
            // Nothing is read from a successful rollback reply; it is released and break leaves
            // the retry loop.
            delegate.releaseReply(this, istm);
            break;
        }
    }

    /**
     * Four user exceptions are declared, and NotPrepared is checked first. Each id equals at most
     * one of the strings, so the order of the checks does not change which exception is thrown.
     */
    public void commit()
        throws NotPrepared, HeuristicRollback, HeuristicMixed, HeuristicHazard {
        while (true) {
            Delegate delegate = _get_delegate();
            if (delegate.is_local(this)) {
                ServantObject so = delegate.servant_preinvoke(this, "commit",
                    resourceOperationsClass == null
                    ? (resourceOperationsClass =
                        classForName("org.omg.CosTransactions.ResourceOperations"))
                    : resourceOperationsClass);
                if (so != null) {
                    try {
                        ((ResourceOperations) so.servant).commit();
                        return;
                    } finally {
                        delegate.servant_postinvoke(this, so);
                    }
                }
            }
            OutputStream rstm = delegate.request(this, "commit", true);
            InputStream istm;
            try {
                istm = delegate.invoke(this, rstm);
            } catch (ApplicationException userEx) {
                InputStream in = userEx.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:omg.org/CosTransactions/NotPrepared:1.0")) {
                    NotPrepared result = NotPreparedHelper.read(in);
                    delegate.releaseReply(this, in);
                    throw result;
                }
                if (id.equals("IDL:omg.org/CosTransactions/HeuristicRollback:1.0")) {
                    HeuristicRollback result = HeuristicRollbackHelper.read(in);
                    delegate.releaseReply(this, in);
                    throw result;
                }
                if (id.equals("IDL:omg.org/CosTransactions/HeuristicMixed:1.0")) {
                    HeuristicMixed result = HeuristicMixedHelper.read(in);
                    delegate.releaseReply(this, in);
                    throw result;
                }
                if (id.equals("IDL:omg.org/CosTransactions/HeuristicHazard:1.0")) {
                    HeuristicHazard result = HeuristicHazardHelper.read(in);
                    delegate.releaseReply(this, in);
                    throw result;
                }
                delegate.releaseReply(this, in);
                throw new UNKNOWN("Unknown exception identifier");
            } catch (RemarshalException retry) {
                continue;
            }
            delegate.releaseReply(this, istm);
            break;
        }
    }

    /**
     * HeuristicHazard is the only declared exception, so any other user exception id ends in
     * UNKNOWN.
     */
    public void commit_one_phase()
        throws HeuristicHazard {
        while (true) {
            Delegate delegate = _get_delegate();
            if (delegate.is_local(this)) {
                ServantObject so = delegate.servant_preinvoke(this, "commit_one_phase",
                    resourceOperationsClass == null
                    ? (resourceOperationsClass =
                        classForName("org.omg.CosTransactions.ResourceOperations"))
                    : resourceOperationsClass);
                if (so != null) {
                    try {
                        ((ResourceOperations) so.servant).commit_one_phase();
                        return;
                    } finally {
                        delegate.servant_postinvoke(this, so);
                    }
                }
            }
            OutputStream rstm = delegate.request(this, "commit_one_phase", true);
            InputStream istm;
            try {
                istm = delegate.invoke(this, rstm);
            } catch (ApplicationException userEx) {
                InputStream in = userEx.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:omg.org/CosTransactions/HeuristicHazard:1.0")) {
                    HeuristicHazard result = HeuristicHazardHelper.read(in);
                    delegate.releaseReply(this, in);
                    throw result;
                }
                delegate.releaseReply(this, in);
                throw new UNKNOWN("Unknown exception identifier");
            } catch (RemarshalException retry) {
                continue;
            }
            delegate.releaseReply(this, istm);
            break;
        }
    }

    public void forget() {
        while (true) {
            Delegate delegate = _get_delegate();
            if (delegate.is_local(this)) {
                ServantObject so = delegate.servant_preinvoke(this, "forget",
                    resourceOperationsClass == null
                    ? (resourceOperationsClass =
                        classForName("org.omg.CosTransactions.ResourceOperations"))
                    : resourceOperationsClass);
                if (so != null) {
                    try {
                        ((ResourceOperations) so.servant).forget();
                        return;
                    } finally {
                        delegate.servant_postinvoke(this, so);
                    }
                }
            }
            OutputStream rstm = delegate.request(this, "forget", true);
            InputStream istm;
            try {
                istm = delegate.invoke(this, rstm);
            } catch (ApplicationException userEx) {
                InputStream in = userEx.getInputStream();
                // forget declares no user exceptions. The id is read and discarded, and every
                // ApplicationException becomes UNKNOWN after the reply is released.
                in.read_string();
                delegate.releaseReply(this, in);
                throw new UNKNOWN("Unknown exception identifier");
            } catch (RemarshalException retry) {
                continue;
            }
            delegate.releaseReply(this, istm);
            break;
        }
    }

    public String[] _ids() {
        return _ids;
    }

    private static String[] _ids = {
        ResourceHelper.id()
    };

    /**
     * Null until first needed. Every method fills it with the same Class.forName lookup, so any
     * later write stores the same Class.
     */
    static Class resourceOperationsClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the conditional
     * expressions in the stub methods can call this without a throws clause. Only the message is
     * carried over, not the cause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
