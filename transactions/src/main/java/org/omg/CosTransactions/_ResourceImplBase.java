/*
 * Server-side dispatch for the Resource interface. The ORB hands _invoke an operation name and a
 * reply handler, _getMethodSwitchKey turns that name into a case number, and the matching case
 * calls the operation on _cont and marshals a normal or an exception reply. _cont is the only
 * state. The no-argument constructor points it at this object, so a subclass's overrides run. The
 * other constructor or _setContinuation sends every call to a separate ResourceOperations object.
 * Each base operation method forwards to _cont, and throws NO_IMPLEMENT when _cont is this object,
 * which happens when a subclass leaves that method un-overridden.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public class _ResourceImplBase extends ObjectImpl implements Resource, InvokeHandler {

    /**
     * With _cont set to this, _invoke lands on this object's own methods, so a subclass must
     * override every operation it supports.
     */
    public _ResourceImplBase() {
        _cont = this;
    }

    /**
     * Every operation is forwarded to the given object; a null argument makes each later call
     * throw NullPointerException when _cont is dereferenced.
     */
    public _ResourceImplBase(ResourceOperations _cont) {
        this._cont = _cont;
    }

    /**
     * Only the first character is examined, plus the length when that character is 'c': "commit"
     * (length 6) gives 2 and "commit_one_phase" (length 16) gives 3. Any other first letter gives
     * -1, which _invoke turns into BAD_OPERATION. An empty name throws
     * StringIndexOutOfBoundsException from charAt.
     */
    protected int _getMethodSwitchKey(String method) {
        switch (method.charAt(0)) {
            case 'p': return 0;
            case 'r': return 1;
            // "commit" has six characters, "commit_one_phase" more
            case 'c': return (method.length() == 6) ? 2 : 3;
            case 'f': return 4;
            default: return -1;
        }
    }

    /**
     * Each case asks the handler for a stream only after the call on _cont has returned or thrown,
     * so one reply is built per call. A declared user exception becomes an exception reply: the
     * repository id string comes first, then the body written by the helper. The stub reads this
     * back with read_string before the matching helper read. Uncaught exceptions, such as system
     * exceptions or anything thrown by forget, propagate to whoever called _invoke.
     */
    public OutputStream _invoke(String method, InputStream in, ResponseHandler handler) {
        OutputStream out;

        switch (_getMethodSwitchKey(method)) {
            case 0: { // prepare
                try {
                    // The Vote is the only result written into a normal reply; the other cases
                    // send an empty reply body.
                    Vote result = _cont.prepare();
                    out = handler.createReply();
                    VoteHelper.write(out, result);
                } catch (HeuristicMixed ex) {
                    out = handler.createExceptionReply();
                    out.write_string("IDL:omg.org/CosTransactions/HeuristicMixed:1.0");
                    HeuristicMixedHelper.write(out, ex);
                } catch (HeuristicHazard ex) {
                    out = handler.createExceptionReply();
                    out.write_string("IDL:omg.org/CosTransactions/HeuristicHazard:1.0");
                    HeuristicHazardHelper.write(out, ex);
                }
                return out;
            }
            case 1: { // rollback
                try {
                    _cont.rollback();
                    out = handler.createReply();
                } catch (HeuristicCommit ex) {
                    out = handler.createExceptionReply();
                    out.write_string("IDL:omg.org/CosTransactions/HeuristicCommit:1.0");
                    HeuristicCommitHelper.write(out, ex);
                } catch (HeuristicMixed ex) {
                    out = handler.createExceptionReply();
                    out.write_string("IDL:omg.org/CosTransactions/HeuristicMixed:1.0");
                    HeuristicMixedHelper.write(out, ex);
                } catch (HeuristicHazard ex) {
                    out = handler.createExceptionReply();
                    out.write_string("IDL:omg.org/CosTransactions/HeuristicHazard:1.0");
                    HeuristicHazardHelper.write(out, ex);
                }
                return out;
            }
            case 2: { // commit
                try {
                    _cont.commit();
                    out = handler.createReply();
                } catch (NotPrepared ex) {
                    out = handler.createExceptionReply();
                    out.write_string("IDL:omg.org/CosTransactions/NotPrepared:1.0");
                    NotPreparedHelper.write(out, ex);
                } catch (HeuristicRollback ex) {
                    out = handler.createExceptionReply();
                    out.write_string("IDL:omg.org/CosTransactions/HeuristicRollback:1.0");
                    HeuristicRollbackHelper.write(out, ex);
                } catch (HeuristicMixed ex) {
                    out = handler.createExceptionReply();
                    out.write_string("IDL:omg.org/CosTransactions/HeuristicMixed:1.0");
                    HeuristicMixedHelper.write(out, ex);
                } catch (HeuristicHazard ex) {
                    out = handler.createExceptionReply();
                    out.write_string("IDL:omg.org/CosTransactions/HeuristicHazard:1.0");
                    HeuristicHazardHelper.write(out, ex);
                }
                return out;
            }
            case 3: { // commit_one_phase
                try {
                    _cont.commit_one_phase();
                    out = handler.createReply();
                } catch (HeuristicHazard ex) {
                    out = handler.createExceptionReply();
                    out.write_string("IDL:omg.org/CosTransactions/HeuristicHazard:1.0");
                    HeuristicHazardHelper.write(out, ex);
                }
                return out;
            }
            case 4: { // forget
                _cont.forget();
                out = handler.createReply();
                return out;
            }
            // Reached for key -1, that is, an operation name whose first letter matches none of
            // the cases.
            default:
                throw new BAD_OPERATION();
        }
    }

    /**
     * The identity check stops a method that has not been overridden from calling itself through
     * _cont forever. The same guard opens all five operation methods.
     */
    public Vote prepare()
        throws HeuristicMixed, HeuristicHazard {
        if (_cont == this)
            throw new NO_IMPLEMENT(
                "Method prepare not implemented by servant.");
        return _cont.prepare();
    }

    public void rollback()
        throws HeuristicCommit, HeuristicMixed, HeuristicHazard {
        if (_cont == this)
            throw new NO_IMPLEMENT(
                "Method rollback not implemented by servant.");
        _cont.rollback();
    }

    public void commit()
        throws NotPrepared, HeuristicRollback, HeuristicMixed, HeuristicHazard {
        if (_cont == this)
            throw new NO_IMPLEMENT(
                "Method commit not implemented by servant.");
        _cont.commit();
    }

    public void commit_one_phase()
        throws HeuristicHazard {
        if (_cont == this)
            throw new NO_IMPLEMENT(
                "Method commit_one_phase not implemented by servant.");
        _cont.commit_one_phase();
    }

    public void forget() {
        if (_cont == this)
            throw new NO_IMPLEMENT(
                "Method forget not implemented by servant.");
        _cont.forget();
    }

    public String[] _ids() {
        return _ids;
    }

    /**
     * The cast throws ClassCastException unless cont is a ResourceOperations. After this call,
     * _invoke and the operation methods all use the new target.
     */
    public void _setContinuation(Object cont) {
        _cont = (ResourceOperations) cont;
    }

    /**
     * Package-private target of every dispatched call; it equals this only after the default
     * constructor or after being set back to this.
     */
    ResourceOperations _cont;

    private static String[] _ids = {
        ResourceHelper.id()
    };

}
