/*
 * Server-side dispatcher for remote calls on a transaction object: it reads a method number from
 * each request, reads that method's arguments, calls the target cast to the interface that owns
 * the method, and writes any result into a reply. Every method follows the same order: read the
 * arguments, close the unmarshaller, invoke the target, then prepare, send and close the reply.
 * Any exception along the way, including a failed cast of the target, is sent back to the caller
 * as an exception reply instead.
 */
package org.objectweb.jonas_tm;

import java.rmi.MarshalException;

import org.objectweb.jeremie.libs.stub_factories.std.OptSkeleton;
import org.objectweb.jonathan.apis.kernel.JonathanException;
import org.objectweb.jonathan.apis.presentation.Marshaller;
import org.objectweb.jonathan.apis.presentation.UnMarshaller;
import org.objectweb.jonathan.apis.protocols.ReplySession;

public class ControlImpl_Skel extends OptSkeleton {

  /**
   * No-argument form that passes nothing to the OptSkeleton constructor, so no target is given
   * here.
   */
  public ControlImpl_Skel() {
    super();
  }

  /**
   * Binds the skeleton to the object whose methods incoming requests will run.
   */
  public ControlImpl_Skel(Object _tar) {
    super(_tar);
  }
  
  public void send(UnMarshaller um, ReplySession rs)
    throws JonathanException 
  {
    try {
      // Installs the inherited class_loader on the serving thread before any value is read, so
      // classes needed while unmarshalling and invoking are looked up through that loader.
      Thread.currentThread().setContextClassLoader(class_loader);
      // the first int of the request selects the remote method to invoke
      switch( um.readInt() ) {
        case 0 : {
          // Methods with no arguments close the request at once; the rest read their arguments
          // first, because closing first would leave nothing to read.
          um.close();
          ((Resource) target).commit();
          Marshaller m = rs.prepareReply();
          rs.send(m);
          rs.close();
          break;
        }
        case 1 : {
          boolean arg =  um.readBoolean();
          um.close();
          ((Terminator) target).commit(arg);
          Marshaller m = rs.prepareReply();
          rs.send(m);
          rs.close();
          break;
        }
        case 2 : {
          um.close();
          ((Resource) target).commit_one_phase();
          Marshaller m = rs.prepareReply();
          rs.send(m);
          rs.close();
          break;
        }
        case 3 : {
          um.close();
          ((Resource) target).forget();
          Marshaller m = rs.prepareReply();
          rs.send(m);
          rs.close();
          break;
        }
        case 4 : {
          um.close();
          // Object results are written with writeValue, while int and boolean results use the
          // typed writers, which must match what the caller reads.
          Coordinator  ro = ((Control) target).get_coordinator();
          Marshaller m = rs.prepareReply();
          m.writeValue(ro);
          rs.send(m);
          rs.close();
          break;
        }
        case 5 : {
          um.close();
          int  ro = ((Coordinator) target).get_status();
          Marshaller m = rs.prepareReply();
          m.writeInt(ro);
          rs.send(m);
          rs.close();
          break;
        }
        case 6 : {
          um.close();
          Terminator  ro = ((Control) target).get_terminator();
          Marshaller m = rs.prepareReply();
          m.writeValue(ro);
          rs.send(m);
          rs.close();
          break;
        }
        case 7 : {
          um.close();
          String  ro = ((Coordinator) target).get_transaction_name();
          Marshaller m = rs.prepareReply();
          m.writeValue(ro);
          rs.send(m);
          rs.close();
          break;
        }
        case 8 : {
          // The argument is read as a general value and then cast, so a value of the wrong type
          // fails here as a ClassCastException and is returned as an exception reply.
          Coordinator  arg =  (Coordinator) um.readValue();
          um.close();
          boolean  ro = ((Coordinator) target).is_same_transaction(arg);
          Marshaller m = rs.prepareReply();
          m.writeBoolean(ro);
          rs.send(m);
          rs.close();
          break;
        }
        case 9 : {
          um.close();
          int  ro = ((Resource) target).prepare();
          Marshaller m = rs.prepareReply();
          m.writeInt(ro);
          rs.send(m);
          rs.close();
          break;
        }
        case 10 : {
          Resource  arg =  (Resource) um.readValue();
          um.close();
          RecoveryCoordinator  ro = ((Coordinator) target).register_resource(arg);
          Marshaller m = rs.prepareReply();
          m.writeValue(ro);
          rs.send(m);
          rs.close();
          break;
        }
        case 11 : {
          RemoteSynchro  arg =  (RemoteSynchro) um.readValue();
          um.close();
          ((Coordinator) target).register_synchronization(arg);
          Marshaller m = rs.prepareReply();
          rs.send(m);
          rs.close();
          break;
        }
        case 12 : {
          Resource  arg =  (Resource) um.readValue();
          um.close();
          int  ro = ((RecoveryCoordinator) target).replay_completion(arg);
          Marshaller m = rs.prepareReply();
          m.writeInt(ro);
          rs.send(m);
          rs.close();
          break;
        }
        case 13 : {
          um.close();
          ((Terminator) target).rollback();
          Marshaller m = rs.prepareReply();
          rs.send(m);
          rs.close();
          break;
        }
        case 14 : {
          um.close();
          ((Coordinator) target).rollback_only();
          Marshaller m = rs.prepareReply();
          rs.send(m);
          rs.close();
          break;
        }
      }
    } catch (Exception e) {
      Exception replyException;
      // Errors raised by the marshalling layer are wrapped in the standard RMI MarshalException;
      // application exceptions are sent back unchanged.
      if (e instanceof JonathanException) {
	replyException = new MarshalException("error during marshalling/unmarshalling by skeleton", e);
      } else {
	replyException = e;
      }
      try {
	Marshaller m = rs.prepareExceptionReply();
	m.writeValue(replyException);
	rs.send(m);
      } catch (Exception e2) {
	// If even the exception reply cannot be marshalled or sent, the failure goes to the caller of
	// send and the session is left unclosed.
	throw new JonathanException("error during marshalling of exception by skeleton");
      }
      // Reached only once the exception reply has been sent.
      rs.close();
    }
  }
}
