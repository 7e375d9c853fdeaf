/*
 * Client-side proxy for an exported TransactionFactoryImpl. Each method opens a RemoteCall by the
 * method's index in operations, writes any argument with the call's output stream, invokes, and
 * reads the result from the input stream. It then releases the call in a finally block.
 * RuntimeExceptions and RemoteExceptions pass through unchanged; other checked exceptions become
 * UnexpectedException, because TransactionFactory methods declare only RemoteException.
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
 * JRMP stub (v1.1 form) for TransactionFactoryImpl: each call is dispatched on the server by TransactionFactoryImpl_Skel,
 * with the same operation numbers and interface hash.
 */
public final class TransactionFactoryImpl_Stub
 extends RemoteStub
 implements TransactionFactory, java.rmi.Remote
{
    /**
     * Calls are numbered by their position here: create is 0, getHostName 1, getPortNumber 2 and
     * recreate 3. Each method below passes its own number, so the order cannot change on one side
     * alone.
     */
    private static final Operation[] operations = {
	new Operation("org.objectweb.jonas_tm.Control create(int)"),
	new Operation("java.lang.String getHostName()"),
	new Operation("int getPortNumber()"),
	new Operation("org.objectweb.jonas_tm.Control recreate(org.objectweb.jonas_tm.TransactionContext)")
    };
    
    /**
     * Sent with every call so the server can reject a stub whose operation list differs from its
     * own.
     */
    private static final long interfaceHash = -1583357180772741871L;
    
    /**
     * Needed for deserialization of the stub; the reference is restored from the stream.
     */
    public TransactionFactoryImpl_Stub() {
	super();
    }
    
    public TransactionFactoryImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    public Control create(int timeout)
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 0, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// The int timeout is sent as a primitive with writeInt, matching how the server side must
		// read it.
		out.writeInt(timeout);
	    } catch (IOException e) {
		// A failure while writing arguments is reported as MarshalException, which the outer
		// RemoteException clause then rethrows as is.
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    Control result;
	    try {
		ObjectInput in = call.getInputStream();
		// The server returns its ControlImpl, which arrives here as a stub of the exported object
		// because create exports it before returning. The cast to Control holds for that stub.
		result = (Control) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		// Releases the call whether the result was read or not, including after a
		// ClassNotFoundException.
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
    
    public String getHostName()
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 1, interfaceHash);
	    ref.invoke(call);
	    String result;
	    try {
		ObjectInput in = call.getInputStream();
		// The host name the factory was constructed with, sent back as a serialized String.
		result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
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
    
    public int getPortNumber()
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 2, interfaceHash);
	    ref.invoke(call);
	    int result;
	    try {
		ObjectInput in = call.getInputStream();
		// Read as a raw int, unlike the String and Control results, which go through readObject.
		result = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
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
    
    public Control recreate(TransactionContext ctx)
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 3, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// The whole context is serialized. Its coordinator and terminator travel as stubs when
		// they are exported objects or already stubs, so the server can call them back.
		out.writeObject(ctx);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    Control result;
	    try {
		ObjectInput in = call.getInputStream();
		// Either the existing transaction's stub or the stub of a newly exported subordinate,
		// depending on whether the factory already knew the name.
		result = (Control) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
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
}
