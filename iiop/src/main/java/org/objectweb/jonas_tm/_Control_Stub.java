/*
 * Client-side RMI-IIOP proxy for the Control interface, giving callers its Terminator and
 * Coordinator. Each call first asks Util.isLocal whether the target lives in the same ORB. If it
 * does not, the operation name is marshalled, sent, and the returned object reference is narrowed
 * to the expected interface. If it does, the call goes straight to the servant between a preinvoke
 * and postinvoke pair. Exceptions from either path are turned into RemoteException forms.
 */
package org.objectweb.jonas_tm;

import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.OutputStream;

public class _Control_Stub extends Stub implements Control {

	@Override
	public org.objectweb.jonas_tm.Terminator get_terminator() throws java.rmi.RemoteException {
		// Remote path: the request carries no arguments, only the operation name, and expects a
		// reply.
		if (Util.isLocal(this) == false) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("get_terminator", true);
					in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
					return (org.objectweb.jonas_tm.Terminator) PortableRemoteObject.narrow(in.read_Object(), org.objectweb.jonas_tm.Terminator.class);
				} catch (ApplicationException e) {
					in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
					// The reply begins with the exception's repository id. Control declares no
					// application exceptions, so any such reply becomes an UnexpectedException
					// carrying that id.
					String id = in.read_string();
					throw new UnexpectedException(id);
				} catch (RemarshalException e) {
					// The ORB asks for the request to be sent again, so the whole call is
					// repeated.
					return this.get_terminator();
				} finally {
					// Runs on every outcome; in is still null if _invoke threw.
					this._releaseReply(in);
				}
			} catch (org.omg.CORBA.SystemException ex) {
				// CORBA system exceptions reach callers as RemoteException subtypes.
				throw Util.mapSystemException(ex);
			}
		} else {
			ServantObject so = this._servant_preinvoke("get_terminator",
					controlClass == null ? (controlClass = loadClass("org.objectweb.jonas_tm.Control")) : controlClass);
			if (so == null) {
				// No servant was obtained, so the call restarts and re-checks isLocal.
				return this.get_terminator();
			}
			try {
				Control servant = (Control) so.servant;
				return servant.get_terminator();
			} catch (Throwable ex) {
				// The exception is copied through the ORB so the caller gets value semantics, as a
				// remote call would give.
				Throwable exCopy = (Throwable) Util.copyObject(ex, this._orb());
				throw Util.wrapException(exCopy);
			} finally {
				// Must pair with the earlier _servant_preinvoke.
				this._servant_postinvoke(so);
			}
		}
	}

	/**
	 * Same pattern as get_terminator, using operation "get_coordinator" and narrowing to
	 * Coordinator.
	 */
	@Override
	public org.objectweb.jonas_tm.Coordinator get_coordinator() throws java.rmi.RemoteException {
		if (Util.isLocal(this) == false) {
			try {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("get_coordinator", true);
					in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(out);
					return (org.objectweb.jonas_tm.Coordinator) PortableRemoteObject.narrow(in.read_Object(), org.objectweb.jonas_tm.Coordinator.class);
				} catch (ApplicationException e) {
					in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
					String id = in.read_string();
					throw new UnexpectedException(id);
				} catch (RemarshalException e) {
					return this.get_coordinator();
				} finally {
					this._releaseReply(in);
				}
			} catch (org.omg.CORBA.SystemException ex) {
				throw Util.mapSystemException(ex);
			}
		} else {
			ServantObject so = this._servant_preinvoke("get_coordinator",
					controlClass == null ? (controlClass = loadClass("org.objectweb.jonas_tm.Control")) : controlClass);
			if (so == null) {
				return this.get_coordinator();
			}
			try {
				Control servant = (Control) so.servant;
				return servant.get_coordinator();
			} catch (Throwable ex) {
				Throwable exCopy = (Throwable) Util.copyObject(ex, this._orb());
				throw Util.wrapException(exCopy);
			} finally {
				this._servant_postinvoke(so);
			}
		}
	}

	public String[] _ids() {
		return _type_ids;
	}

	/**
	 * The repository id the ORB matches against the remote object's type.
	 */
	private static final String[] _type_ids = { "RMI:org.objectweb.jonas_tm.Control:0000000000000000" };
	static java.lang.Class terminatorClass;
	static java.lang.Class controlClass;
	static java.lang.Class coordinatorClass;

	/**
	 * Turns the checked ClassNotFoundException into an Error, so it can be called inside the
	 * cached-class expressions above.
	 */
	static java.lang.Class loadClass(String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
