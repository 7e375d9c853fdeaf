/*
 * Server-side RMI skeleton for TransactionFactoryImpl. dispatch verifies the interface hash, casts
 * the target and routes by operation number to create, getHostName, getPortNumber or recreate, in
 * the order of the operations table. Cases that take an argument read it from the call's input
 * stream and release that stream in a finally block. Argument-less cases release it at once. Each
 * result goes to a stream from getResultStream(true). Stream failures are wrapped as
 * UnmarshalException on input and MarshalException on output.
 */
package org.objectweb.jonas_tm;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class TransactionFactoryImpl_Skel
 implements Skeleton
{
    /**
     * Position in this array is the operation number dispatch switches on: create is 0,
     * getHostName 1, getPortNumber 2, recreate 3.
     */
    private static final Operation[] operations = {
	new Operation("org.objectweb.jonas_tm.Control create(int)"),
	new Operation("java.lang.String getHostName()"),
	new Operation("int getPortNumber()"),
	new Operation
	    ("org.objectweb.jonas_tm.Control recreate(org.objectweb.jonas_tm.TransactionContext)")
    };
    
    private static final long interfaceHash = -1583357180772741871L;
    
    public Operation[] getOperations() {
	return operations.clone();
    }
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A differing hash means stub and skeleton disagree on the interface, so the operation number
	// cannot be relied on.
	if (hash != interfaceHash)
	    throw new SkeletonMismatchException("interface hash mismatch");
	
	TransactionFactoryImpl server = (TransactionFactoryImpl) obj;
	switch (opnum) {
	case 0:
	    {
		int i;
		try {
		    ObjectInput objectinput = call.getInputStream();
		    // The argument is read as a primitive int, so the sender must have written it with
		    // writeInt.
		    i = objectinput.readInt();
		} catch (IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 ioexception);
		} finally {
		    // Running in finally frees the input stream before the server method runs, even when
		    // readInt throws.
		    call.releaseInputStream();
		}
		// An exception from create propagates out of dispatch; no result stream is opened in that
		// case.
		Control control = server.create(i);
		try {
		    ObjectOutput objectoutput = call.getResultStream(true);
		    objectoutput.writeObject(control);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling return",
					       ioexception);
		}
	    }
	    break;
	    
	case 1:
	    {
		call.releaseInputStream();
		String string = server.getHostName();
		try {
		    ObjectOutput objectoutput = call.getResultStream(true);
		    objectoutput.writeObject(string);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling return",
					       ioexception);
		}
	    }
	    break;
	    
	case 2:
	    {
		call.releaseInputStream();
		int i = server.getPortNumber();
		try {
		    ObjectOutput objectoutput = call.getResultStream(true);
		    // The port goes out as a primitive int, so the reader must use readInt rather than
		    // readObject.
		    objectoutput.writeInt(i);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling return",
					       ioexception);
		}
	    }
	    break;
	    
	case 3:
	    {
		TransactionContext transactioncontext;
		try {
		    ObjectInput objectinput = call.getInputStream();
		    // A stream holding another type makes this cast throw ClassCastException, which is not
		    // wrapped as UnmarshalException.
		    transactioncontext
			= (TransactionContext) objectinput.readObject();
		} catch (IOException ioexception) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 ioexception);
		} catch (ClassNotFoundException classnotfoundexception) {
		    throw new UnmarshalException("error unmarshalling arguments",
						 (classnotfoundexception));
		} finally {
		    call.releaseInputStream();
		}
		// recreate runs only after the argument stream has been fully read and released.
		Control control = server.recreate(transactioncontext);
		try {
		    ObjectOutput objectoutput = call.getResultStream(true);
		    objectoutput.writeObject(control);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling return",
					       ioexception);
		}
	    }
	    break;
	    
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }
}
