/*
 * Client-side proxy for a Terminator object. Each call first tries a TerminatorOperations servant
 * in the same process through servant_preinvoke, and otherwise marshals a request through the ORB
 * delegate and reads the reply. A RemarshalException restarts the loop with a freshly fetched
 * delegate. terminatorOperationsClass is resolved lazily by classForName the first time a method
 * finds the delegate local, and is then reused.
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

public class _TerminatorStub extends ObjectImpl implements Terminator {

    /**
     * report_heuristics is passed unchanged on the local path and marshalled as one boolean on the
     * remote path. HeuristicMixed and HeuristicHazard are the only user exceptions mapped back;
     * any other id is released and rethrown as UNKNOWN.
     */
    public void commit(boolean report_heuristics)
        throws HeuristicMixed, HeuristicHazard {
        while (true) {
            Delegate delegate = _get_delegate();
            if (delegate.is_local(this)) {
                ServantObject so = delegate.servant_preinvoke(this, "commit",
                    terminatorOperationsClass == null
                    ? (terminatorOperationsClass =
                        classForName("org.omg.CosTransactions.TerminatorOperations"))
                    : terminatorOperationsClass);
                if (so != null) {
                    try {
                        ((TerminatorOperations) so.servant).commit(report_heuristics);
                        return;
                    } finally {
                        delegate.servant_postinvoke(this, so);
                    }
                }
            }
            OutputStream rstm = delegate.request(this, "commit", true);
            // The argument has to be written after request creates the stream and before invoke
            // sends it. A retry after RemarshalException writes it again into a new stream.
            rstm.write_boolean(report_heuristics);
            InputStream istm;
            try {
                istm = delegate.invoke(this, rstm);
            } catch (ApplicationException userEx) {
                InputStream in = userEx.getInputStream();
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
                continue;
            }
            delegate.releaseReply(this, istm);
            break;
        }
    }

    /**
     * rollback declares no user exceptions, so any ApplicationException is consumed and rethrown
     * as UNKNOWN. A normal reply has nothing to read and is only released.
     */
    public void rollback() {
        while (true) {
            Delegate delegate = _get_delegate();
            if (delegate.is_local(this)) {
                ServantObject so = delegate.servant_preinvoke(this, "rollback",
                    terminatorOperationsClass == null
                    ? (terminatorOperationsClass =
                        classForName("org.omg.CosTransactions.TerminatorOperations"))
                    : terminatorOperationsClass);
                if (so != null) {
                    try {
                        ((TerminatorOperations) so.servant).rollback();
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
        TerminatorHelper.id()
    };

    /**
     * Null until a call first takes the local path; after that the cached value is reused.
     */
    static Class terminatorOperationsClass;

    /**
     * Wraps ClassNotFoundException as NoClassDefFoundError, keeping only the message.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
