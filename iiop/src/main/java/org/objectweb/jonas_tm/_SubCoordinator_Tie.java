/*
 * Server-side RMI-IIOP skeleton that takes requests by operation name and forwards them to a
 * SubCoordinator target. _invoke turns the name into an index with _getMethodSwitchKey, calls the
 * matching target method and builds the reply through the ResponseHandler; only prepare writes a
 * value. setTarget must run before requests arrive, otherwise the null target fails and the error
 * is reported as UnknownException. orb(ORB) connects the tie, and deactivate disconnects it and
 * clears both the delegate and the target.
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

public class _SubCoordinator_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl
		implements Tie {

	private SubCoordinator target = null;

	private static final String[] _type_ids = { "RMI:org.objectweb.jonas_tm.Resource:0000000000000000" };

	public String[] _ids() {
		return _type_ids;
	}

	public void setTarget(Remote target) {
		this.target = (SubCoordinator) target;
	}

	public Remote getTarget() {
		return target;
	}

	public org.omg.CORBA.Object thisObject() {
		return this;
	}

	public void deactivate() {
		// The tie is disconnected from the ORB before the delegate is cleared, because _orb()
		// needs the delegate.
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

	/**
	 * Maps an operation name to its dispatch index; names starting with 'c'
	 * are told apart by their length.
	 */
	protected int _getMethodSwitchKey(String meth) {
		// Only the first character decides the index, so, for example, "rollback" and "r" both
		// give 1.
		switch (meth.charAt(0)) {
		case 'p':
			return 0;
		case 'r':
			return 1;
		// "commit" has length 6 and _Resource_Stub sends it as "commit__"; "commit_one_phase"
		// selects index 3.
		case 'c':
			if (meth.length() == 6 || meth.equals("commit__"))
				return 2;
			else
				return 3;
		case 'f':
			return 4;
		// Any other first character gives -1, which _invoke rejects with BAD_OPERATION.
		default:
			return -1;
		}
	}

	public OutputStream _invoke(String method, InputStream _in, ResponseHandler handler)
			throws SystemException {
		try {
			org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
			switch (_getMethodSwitchKey(method)) {
			case 0:
				int ret = target.prepare();
				org.omg.CORBA_2_3.portable.OutputStream _os;
				_os = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
				// The int result is written as a CORBA long, which is what the stub reads with
				// read_long.
				_os.write_long(ret);
				return _os;

			case 1:
				target.rollback();
				return (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

			case 2:
				target.commit();
				return (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

			case 3:
				target.commit_one_phase();
				return (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

			case 4:
				target.forget();
				return (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

			default:
				throw new BAD_OPERATION();
			}
		} catch (SystemException ex) {
			// CORBA system exceptions are passed on unchanged so the ORB can send them as they
			// are.
			throw ex;
		} catch (Throwable ex) {
			// Any other failure, including a RemoteException from the target, is wrapped so that
			// it goes back to the client as a system exception.
			throw new UnknownException(ex);
		}
	}

}
