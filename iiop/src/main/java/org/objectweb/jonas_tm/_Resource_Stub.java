/*
 * Client-side RMI-IIOP proxy for a transaction participant, covering prepare, commit, rollback,
 * commit_one_phase and forget. Every method takes one of two paths: if the target lives in this
 * ORB, it calls the servant directly between _servant_preinvoke and _servant_postinvoke, otherwise
 * it sends an argument-free request by operation name and waits for the reply. Only prepare
 * returns data, an int read with read_long. The Resource Class object used for local dispatch is
 * loaded once in the static initializer.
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

public class _Resource_Stub extends javax.rmi.CORBA.Stub implements org.objectweb.jonas_tm.Resource {
	/**
	 * Passed to _servant_preinvoke as the type the local servant must have; assigned in the static
	 * block before any method can run.
	 */
	static final java.lang.Class resourceClass;
	private static final String[] _type_ids = {
			"RMI:org.objectweb.jonas_tm.Resource:0000000000000000"
	};

	public String[] _ids() {
		return _type_ids;
	}

	public int prepare() throws java.rmi.RemoteException {
		if (Util.isLocal(this)) {
			ServantObject so = _servant_preinvoke("prepare", resourceClass);
			// No local servant handed out; retry the call from the start
			if (so == null) {
				return prepare();
			}
			try {
				return ((Resource) so.servant).prepare();
			} catch (Throwable th) {
				// Exceptions from the local servant are copied through the ORB and wrapped as
				// RemoteException types, so local and remote callers see the same exceptions.
				throw Util.wrapException((Throwable) Util.copyObject(th, _orb()));
			} finally {
				_servant_postinvoke(so);
			}
		}
		try {
			InputStream _input = null;
			try {
				// The true flag asks for a reply, so _invoke below blocks until the server
				// answers.
				OutputStream _output = (OutputStream) _request("prepare", true);
				_input = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_output);
				return _input.read_long();
			} catch (ApplicationException ae) {
				_input = (org.omg.CORBA_2_3.portable.InputStream) ae.getInputStream();
				// An application exception reply starts with its repository id; since prepare
				// declares no checked exception, that id becomes the message of an
				// UnexpectedException.
				throw new UnexpectedException(_input.read_string());
			} catch (RemarshalException re) {
				// The ORB asks for the request to be sent again, for example after a location
				// forward, so the whole call is repeated.
				return prepare();
			} finally {
				// The reply stream is handed back to the ORB on every exit, including after an
				// exception.
				_releaseReply(_input);
			}
		} catch (SystemException ex) {
			// CORBA system exceptions from either path become the matching RemoteException types.
			throw Util.mapSystemException(ex);
		}
	}

	public void commit() throws java.rmi.RemoteException {
		if (Util.isLocal(this)) {
			// The operation name "commit__" must match what the server-side dispatch accepts for
			// commit; the remote request below uses the same name.
			ServantObject so = _servant_preinvoke("commit__", resourceClass);
			if (so == null) {
				commit();
				return;
			}
			try {
				((Resource) so.servant).commit();
			} catch (Throwable th) {
				throw Util.wrapException((Throwable) Util.copyObject(th, _orb()));
			} finally {
				_servant_postinvoke(so);
			}
			// The return keeps a finished local call from also running the remote path below.
			return;
		}
		try {
			InputStream _input = null;
			try {
				OutputStream _output = (OutputStream) _request("commit__", true);
				_input = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_output);
				// A void operation has no reply body to read; the stream is still kept so the
				// finally block releases it.
				return;
			} catch (ApplicationException ae) {
				_input = (org.omg.CORBA_2_3.portable.InputStream) ae.getInputStream();
				throw new UnexpectedException(_input.read_string());
			} catch (RemarshalException re) {
				// After a retried call returns normally, control passes through the finally block
				// and leaves the method.
				commit();
			} finally {
				_releaseReply(_input);
			}
		} catch (SystemException ex) {
			throw Util.mapSystemException(ex);
		}
	}

	public void rollback() throws java.rmi.RemoteException {
		if (Util.isLocal(this)) {
			ServantObject so = _servant_preinvoke("rollback", resourceClass);
			if (so == null) {
				rollback();
				return;
			}
			try {
				((Resource) so.servant).rollback();
			} catch (Throwable th) {
				throw Util.wrapException((Throwable) Util.copyObject(th, _orb()));
			} finally {
				_servant_postinvoke(so);
			}
			return;
		}
		try {
			InputStream _input = null;
			try {
				OutputStream _output = (OutputStream) _request("rollback", true);
				_input = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_output);
				return;
			} catch (ApplicationException ae) {
				_input = (org.omg.CORBA_2_3.portable.InputStream) ae.getInputStream();
				throw new UnexpectedException(_input.read_string());
			} catch (RemarshalException re) {
				rollback();
			} finally {
				_releaseReply(_input);
			}
		} catch (SystemException ex) {
			throw Util.mapSystemException(ex);
		}
	}

	/**
	 * Same local-or-remote pattern as commit, under the operation name "commit_one_phase".
	 */
	public void commit_one_phase() throws java.rmi.RemoteException {
		if (Util.isLocal(this)) {
			ServantObject so = _servant_preinvoke("commit_one_phase", resourceClass);
			if (so == null) {
				commit_one_phase();
				return;
			}
			try {
				((Resource) so.servant).commit_one_phase();
			} catch (Throwable th) {
				throw Util.wrapException((Throwable) Util.copyObject(th, _orb()));
			} finally {
				_servant_postinvoke(so);
			}
			return;
		}
		try {
			InputStream _input = null;
			try {
				OutputStream _output = (OutputStream) _request("commit_one_phase", true);
				_input = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_output);
				return;
			} catch (ApplicationException ae) {
				_input = (org.omg.CORBA_2_3.portable.InputStream) ae.getInputStream();
				throw new UnexpectedException(_input.read_string());
			} catch (RemarshalException re) {
				commit_one_phase();
			} finally {
				_releaseReply(_input);
			}
		} catch (SystemException ex) {
			throw Util.mapSystemException(ex);
		}
	}

	/**
	 * Same pattern again; forget sends no arguments and reads no result.
	 */
	public void forget() throws java.rmi.RemoteException {
		if (Util.isLocal(this)) {
			ServantObject so = _servant_preinvoke("forget", resourceClass);
			if (so == null) {
				forget();
				return;
			}
			try {
				((Resource) so.servant).forget();
			} catch (Throwable th) {
				throw Util.wrapException((Throwable) Util.copyObject(th, _orb()));
			} finally {
				_servant_postinvoke(so);
			}
			return;
		}
		try {
			InputStream _input = null;
			try {
				OutputStream _output = (OutputStream) _request("forget", true);
				_input = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_output);
				return;
			} catch (ApplicationException ae) {
				_input = (org.omg.CORBA_2_3.portable.InputStream) ae.getInputStream();
				throw new UnexpectedException(_input.read_string());
			} catch (RemarshalException re) {
				forget();
			} finally {
				_releaseReply(_input);
			}
		} catch (SystemException ex) {
			throw Util.mapSystemException(ex);
		}
	}

	/**
	 * Resolves a class by name and turns a ClassNotFoundException into NoClassDefFoundError, so a
	 * missing Resource interface stops class initialization instead of leaving resourceClass null.
	 */
	static java.lang.Class class$(java.lang.String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (java.lang.ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}

	static {
		resourceClass = class$("org.objectweb.jonas_tm.Resource");
	}

}
