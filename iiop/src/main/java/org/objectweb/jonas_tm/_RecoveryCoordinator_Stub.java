/*
 * Client-side RMI-IIOP proxy for a recovery coordinator. replay_completion either calls a servant
 * in the same ORB directly, bracketed by _servant_preinvoke and _servant_postinvoke, or marshals
 * the Resource reference into a request and reads an int reply. CORBA system exceptions from
 * either path are turned into RemoteException types by Util.mapSystemException.
 */
package org.objectweb.jonas_tm;

import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.OutputStream;

public class _RecoveryCoordinator_Stub extends javax.rmi.CORBA.Stub implements org.objectweb.jonas_tm.RecoveryCoordinator {
	private static final String[] _type_ids = {
			"RMI:org.objectweb.jonas_tm.RecoveryCoordinator:0000000000000000"
	};

	public String[] _ids() {
		return _type_ids;
	}

	public int replay_completion(org.objectweb.jonas_tm.Resource r) throws java.rmi.RemoteException {
		String str = "replay_completion";
		if (Util.isLocal(this)) {
			ServantObject so = _servant_preinvoke(str, RecoveryCoordinator.class);
			// No local servant handed out; retry the call from the start
			if (so == null) {
				return replay_completion(r);
			}
			try {
				return ((RecoveryCoordinator) so.servant).replay_completion(r);
			} catch (Throwable th) {
				// Servant exceptions are copied through the ORB before wrapping, so a local caller
				// sees the same copy semantics as a remote one.
				throw Util.wrapException((Throwable) Util.copyObject(th, _orb()));
			} finally {
				_servant_postinvoke(so);
			}
		}
		try {
			InputStream _input = null;
			try {
				OutputStream _output = (OutputStream) _request(str, true);
				// The Resource travels as a remote object reference, so the coordinator can call
				// back into it.
				Util.writeRemoteObject(_output, r);
				_input = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_output);
				return _input.read_long();
			} catch (ApplicationException ae) {
				_input = (org.omg.CORBA_2_3.portable.InputStream) ae.getInputStream();
				// No checked exception is declared, so any application exception reply is reported
				// as UnexpectedException carrying the repository id read from the reply.
				throw new UnexpectedException(_input.read_string());
			} catch (RemarshalException re) {
				// The ORB asks for the request to be sent again, so the whole call is repeated.
				return replay_completion(r);
			} finally {
				_releaseReply(_input);
			}
		} catch (SystemException ex) {
			throw Util.mapSystemException(ex);
		}
	}

}
