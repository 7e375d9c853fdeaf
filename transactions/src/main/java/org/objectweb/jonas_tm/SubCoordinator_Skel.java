/*
 * Server-side RMI skeleton that unpacks calls arriving for a SubCoordinator and forwards them to
 * the exported object. dispatch first compares the caller's interface hash with its own, then
 * picks a method by operation number. The case numbers follow the order of the operations table,
 * so the two must change together. None of the five methods take arguments, so each case releases
 * the input stream before invoking the server, then opens a result stream; only prepare writes a
 * value into it.
 */
package org.objectweb.jonas_tm;

import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class SubCoordinator_Skel
 implements Skeleton
{
    /**
     * Index in this array is the operation number: commit is 0, prepare is 3, rollback is 4,
     * matching the cases in dispatch.
     */
    private static final Operation[] operations = {
	new Operation("void commit()"),
	new Operation("void commit_one_phase()"),
	new Operation("void forget()"),
	new Operation("int prepare()"),
	new Operation("void rollback()")
    };
    
    private static final long interfaceHash = 1076391292985961088L;
    
    public Operation[] getOperations() {
	// Returns a copy so callers cannot replace entries in the shared static table.
	return operations.clone();
    }
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A stub built against a different interface sends a different hash, so its operation numbers
	// could map to the wrong method.
	if (hash != interfaceHash)
	    throw new SkeletonMismatchException("interface hash mismatch");
	
	// Throws ClassCastException if the exported object is not a SubCoordinator.
	SubCoordinator server = (SubCoordinator) obj;
	switch (opnum) {
	case 0:
	    {
		call.releaseInputStream();
		// An exception from the server method leaves dispatch before any result stream is opened.
		server.commit();
		try {
		    // Passing true marks a normal return; the stream is opened even with nothing to write
		    // so the caller sees a completed void call.
		    call.getResultStream(true);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling return",
					       ioexception);
		}
	    }
	    break;
	    
	case 1:
	    {
		call.releaseInputStream();
		server.commit_one_phase();
		try {
		    call.getResultStream(true);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling return",
					       ioexception);
		}
	    }
	    break;
	    
	case 2:
	    {
		call.releaseInputStream();
		server.forget();
		try {
		    call.getResultStream(true);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling return",
					       ioexception);
		}
	    }
	    break;
	    
	case 3:
	    {
		call.releaseInputStream();
		// The int from prepare is the only return value this skeleton sends back, written as a
		// primitive with writeInt.
		int i = server.prepare();
		try {
		    ObjectOutput objectoutput = call.getResultStream(true);
		    objectoutput.writeInt(i);
		} catch (IOException ioexception) {
		    throw new MarshalException("error marshalling return",
					       ioexception);
		}
	    }
	    break;
	    
	case 4:
	    {
		call.releaseInputStream();
		server.rollback();
		try {
		    call.getResultStream(true);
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
