/*
 * A CORBA tie that dispatches IIOP requests to a RecordingSynchro servant. setTarget installs the
 * servant and orb(ORB) connects the tie. _invoke maps the operation names before_completion and
 * after_completion onto the target, the second reading one IDL long as its status, and answers
 * with an empty reply. Any other name raises BAD_OPERATION, and non-system throwables from the
 * target are wrapped in UnknownException. deactivate undoes the connection and drops the target.
 */
package org.objectweb.jonas_tm;

import java.rmi.Remote;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.ObjectImpl;

/** The tie that static mode needs to serve the test's synchronization. */
public class _RecordingSynchro_Tie extends ObjectImpl implements Tie {
    private RecordingSynchro target;

    public String[] _ids() {
        return new String[] {"RMI:org.objectweb.jonas_tm.RemoteSynchro:0000000000000000"};
    }

    public void setTarget(Remote target) {
        // Any Remote that is not a RecordingSynchro fails here with ClassCastException.
        this.target = (RecordingSynchro) target;
    }

    public Remote getTarget() {
        return target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    public void deactivate() {
        // Disconnect first: _orb() reaches the ORB through the delegate, which the next line
        // clears.
        _orb().disconnect(this);
        _set_delegate(null);
        target = null;
    }

    public ORB orb() {
        return _orb();
    }

    public void orb(ORB orb) {
        orb.connect(this);
    }

    public OutputStream _invoke(String method, InputStream in, ResponseHandler rh) throws SystemException {
        try {
            if (method.equals("before_completion")) {
                target.before_completion();
            } else if (method.equals("after_completion")) {
                target.after_completion(in.read_long());
            } else {
                throw new BAD_OPERATION();
            }
            // Both operations return nothing, so the reply carries no body.
            return rh.createReply();
        } catch (SystemException ex) {
            // System exceptions, including the BAD_OPERATION above, pass unchanged to the ORB
            // instead of being wrapped below.
            throw ex;
        } catch (Throwable ex) {
            throw new UnknownException(ex);
        }
    }
}
