/*
 * Client-side proxy for a SubCoordinator exported over JRMP. Each Resource method opens a
 * RemoteCall by its index in operations, sends it, reads any return value and then releases the
 * call. RuntimeExceptions and RemoteExceptions pass through unchanged; any other checked exception
 * is wrapped in UnexpectedException, since Resource methods declare only RemoteException.
 * UnicastRemoteObject.exportObject returns an instance of this class for a SubCoordinator, which
 * the tests check.
 */
package org.objectweb.jonas_tm;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * JRMP stub (v1.1 form) for SubCoordinator: each call is dispatched on the server by SubCoordinator_Skel,
 * with the same operation numbers and interface hash.
 */
public final class SubCoordinator_Stub
 extends RemoteStub
 implements Resource, java.rmi.Remote
{
    /**
     * The index passed to newCall is a position in this array. For example, prepare uses 3, so
     * reordering the entries changes which method the server runs.
     */
    private static final Operation[] operations = {
	new Operation("void commit()"),
	new Operation("void commit_one_phase()"),
	new Operation("void forget()"),
	new Operation("int prepare()"),
	new Operation("void rollback()")
    };
    
    /**
     * Sent with every call so that the server can reject a stub built for a different set of
     * operations.
     */
    private static final long interfaceHash = 1076391292985961088L;
    
    /**
     * Needed so the stub can be recreated when it is deserialized; the reference is restored from
     * the stream, not from this constructor.
     */
    public SubCoordinator_Stub() {
	super();
    }
    
    /**
     * Built around the live reference to the exported SubCoordinator.
     */
    public SubCoordinator_Stub(RemoteRef ref) {
	super(ref);
    }
    
    public void commit()
	throws RemoteException
    {
	try {
	    // commit takes no arguments, so nothing is written before invoke.
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 0, interfaceHash);
	    ref.invoke(call);
	    // done releases the connection only after a normal return; on an exception from invoke it
	    // is not reached.
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // Covers checked exceptions from the call machinery that are neither RemoteException nor
	    // RuntimeException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void commit_one_phase()
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 1, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void forget()
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 2, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public int prepare()
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 3, interfaceHash);
	    ref.invoke(call);
	    int result;
	    try {
		ObjectInput in = call.getInputStream();
		// The vote arrives as a raw int written by the server, so it is read with readInt rather
		// than readObject.
		result = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		// Runs whether or not the read succeeds, so a failed unmarshal still releases the call
		// before the exception propagates.
		ref.done(call);
	    }
	    return result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void rollback()
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 4, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
