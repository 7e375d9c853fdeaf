/*
 * Client-side proxy that turns each AdmInterface call into one remote request over a JRMIOptRef,
 * and turns the reply back into a return value or an exception. Every method follows the same
 * sequence: get a marshaller from the reference, register for the reply, write an operation number
 * and the arguments, send, wait for the reply, then read any result before closing the
 * unmarshaller. The operation numbers run from 0 to 19 in alphabetical order of the method names.
 * A failure surfaces in one of three ways: as the remote exception itself, as
 * NoSuchObjectException when the target object is gone, or wrapped in MarshalException or
 * UnexpectedException.
 */
package org.objectweb.jonas.adm;

/**
 * Stub for JRMI.
 * @see Adm
 */
public class Adm_Stub
    extends org.objectweb.jeremie.libs.stub_factories.std.OptStub
    implements org.objectweb.jonas.adm.AdmInterface,
      java.rmi.Remote {
    
    
    //
    // Constructors
    //
    
/**
 * Creates a new Adm_Stub object.
 *
 */
    public Adm_Stub () {
	// Leaves the reference to the superclass. Every method later casts this.ref to JRMIOptRef, so
	// a reference of that type must be in place before any remote call. With a null or other
	// reference, each call fails inside its outer catch and reaches the caller as a
	// MarshalException.
	super();
    }
    
    
/**
 * Creates a new Adm_Stub object.
 *
 * @param     ref : RemoteRef
 */
    public Adm_Stub (java.rmi.server.RemoteRef ref) {
	// Methods later cast this.ref to JRMIOptRef, so the reference supplied here must be of that
	// type. With any other RemoteRef, construction succeeds, but each call then fails with a
	// ClassCastException wrapped in MarshalException.
	super(ref);
    }
    
    
    //
    // AdmInterface interface
    //
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#addBeans(String)
 */
    public void addBeans (String arg_0)throws java.rmi.RemoteException{
	// One try covers everything from fetching the marshaller to closing the reply. Any failure
	// along the way therefore ends in one of the three outer handlers, including a failed cast of
	// this.ref.
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    // The marshaller returned here holds the request body. The same instance goes to
	    // prepareInvocation and to invoke, which ties the three steps to a single request.
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    // The reply handle is obtained before anything is written or sent. listen() is called on
	    // it only after invoke, and it yields the answer to this particular request.
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation number 0 is written first and tells the receiving end to run addBeans, so both
	    // ends must map numbers to methods the same way. Because the numbers follow alphabetical
	    // order of the method names, inserting a method would shift every later number.
	    marshaller.writeInt(0);
	    // The single String argument follows the operation number. Object arguments use
	    // writeValue, while int and boolean arguments use their typed writers.
	    marshaller.writeValue(arg_0);
	    // Sends the finished request. Nothing is read back until listen() below.
	    ref.invoke(marshaller);
	    
	    // Waits for the reply to this call. A reply that carries a remote exception ends up in the
	    // ServerException handler rather than continuing here.
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    // A void operation has no result to read, so the unmarshaller is closed at once. The call
	    // still waits for the reply first, so addBeans does not return before the answer arrives.
	    unmarshaller.close();
	    return ;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    // The ServerException brings its own unmarshaller, which holds the exception the remote
	    // side reported. That exception is read as a value and then rethrown.
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		// The value is cast to Exception and thrown inside this inner try so that the catch
		// clauses below can sort it by type. If the value is not an Exception, the cast raises a
		// ClassCastException, which is a RuntimeException and is rethrown unchanged.
		Exception exc = (Exception) unmarshaller.readValue();
		// Closed before the throw, because the throw leaves this block and nothing afterwards
		// closes the unmarshaller.
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		// Reached when reading the exception fails. It is also reached when the remote exception
		// is itself a JonathanException, because this clause is checked first. Both cases surface
		// as MarshalException.
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		// Unchecked exceptions raised on the remote side reach the caller unchanged.
		throw re;
	    } catch (java.rmi.RemoteException re) {
		// RemoteException and its subclasses appear in every throws clause here, so they pass
		// through unchanged as well.
		throw re;
	    } catch (java.lang.Exception ex) {
		// Any other checked exception cannot pass through the declared throws clause, so it is
		// wrapped. For addBeans, that means every checked type except RemoteException.
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    // A framework failure whose represents() is a CORBA OBJECT_NOT_EXIST means the target
	    // object no longer exists. It is reported as NoSuchObjectException, a RemoteException, so
	    // callers can tell it apart from other failures. The original exception is not attached.
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    // Any other framework failure while writing, sending or reading becomes a
	    // MarshalException, with the original exception as its cause.
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    // Catches whatever is left, such as a ClassCastException from casting this.ref or a
	    // NullPointerException from a null reference. These are reported the same way as a
	    // framework failure.
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#addEar(String)
 */
    public void addEar (String arg_0)throws java.rmi.RemoteException, org.objectweb.jonas.ear.EarServiceException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 1. The request has the same shape as addBeans, a number followed by one
	    // String, but a different number.
	    marshaller.writeInt(1);
	    marshaller.writeValue(arg_0);
	    ref.invoke(marshaller);
	    
	    // An EarServiceException thrown on the remote side comes back through the ServerException
	    // branch, not from this call.
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    unmarshaller.close();
	    return ;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		// Decoded the same way as in every other method. The only difference is the extra
		// EarServiceException clause placed ahead of the RuntimeException clause.
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		// A failure while reading the reported exception hides what the remote side threw; only
		// the framework error is kept, as the cause.
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (org.objectweb.jonas.ear.EarServiceException de) {
		// declared by this operation: it reaches the caller as thrown
		throw de;
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		// For addEar, the wrapped set excludes EarServiceException, since the clause above
		// rethrows it.
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		// Even for an archive operation, a vanished target object is reported as
		// NoSuchObjectException, never as EarServiceException.
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    // Failures local to the stub, such as a result-free reply that cannot be closed, end here.
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#addWar(String)
 */
    public void addWar (String arg_0)throws java.rmi.RemoteException, org.objectweb.jonas.web.JWebContainerServiceException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 2, with one String argument.
	    marshaller.writeInt(2);
	    marshaller.writeValue(arg_0);
	    ref.invoke(marshaller);
	    
	    // As with addEar, a declared service exception raised remotely comes back through the
	    // ServerException branch.
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    unmarshaller.close();
	    return ;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		// The pass-through type here is JWebContainerServiceException. Checked exceptions other
		// than this and RemoteException are wrapped as UnexpectedException, because addWar
		// declares only these two.
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (org.objectweb.jonas.web.JWebContainerServiceException de) {
		// declared by this operation: it reaches the caller as thrown
		throw de;
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		// The remote exception is kept as the cause, so its type and message stay available to the
		// caller.
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    // Connection or encoding problems for this call end here, as they do for every operation.
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#getServerState()
 */
    public int getServerState ()throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 3 takes no arguments, so the request consists of the operation number alone.
	    marshaller.writeInt(3);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    
	    // The result is a primitive, so it is read with readInt. It is kept in $tmp so that the
	    // unmarshaller can be closed before the value is returned.
	    int $tmp = unmarshaller.readInt();
	    
	    // Closed only after the result has been read, since the read needs the open unmarshaller.
	    unmarshaller.close();
	    return $tmp;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		// Only the exception value is read from this unmarshaller; no return value accompanies it.
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		// On this path no server state is returned at all; the caller gets NoSuchObjectException
		// instead of a value.
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#getTopicLevel(String)
 */
    public String getTopicLevel (String arg_0)throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 4, with one String argument.
	    marshaller.writeInt(4);
	    marshaller.writeValue(arg_0);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    
	    // Object results come back through readValue and are cast to the declared return type. A
	    // value of another type raises a ClassCastException, which the outer catch turns into
	    // MarshalException. A null passes the cast and is returned as null.
	    String $tmp = (String) unmarshaller.readValue();
	    
	    // Closed after the value has been read and stored in $tmp, so closing does not affect the
	    // returned String.
	    unmarshaller.close();
	    return $tmp;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		// For getTopicLevel, only RemoteException and unchecked exceptions are declared, so any
		// checked exception from the remote side arrives wrapped.
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#getTopics()
 */
    public String[] getTopics ()throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 5, with no arguments. The reply holds a single array value.
	    marshaller.writeInt(5);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    
	    // The array is read as one value and cast to String[]. Any other array type fails the cast
	    // and surfaces as MarshalException.
	    String[] $tmp = (String[]) unmarshaller.readValue();
	    
	    unmarshaller.close();
	    return $tmp;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		// Same routing as the other operations: the remote checked exception is preserved as the
		// cause of the UnexpectedException.
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#isEJBContainer()
 */
    public boolean isEJBContainer ()throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 6, with no arguments.
	    marshaller.writeInt(6);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    
	    // Boolean results are read with readBoolean, the typed counterpart of writeBoolean used
	    // for the argument of syncAllEntities.
	    boolean $tmp = unmarshaller.readBoolean();
	    
	    unmarshaller.close();
	    return $tmp;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		// An UnexpectedException here means the remote method threw a checked type that
		// isEJBContainer does not declare.
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#isLoaded(String)
 */
    public boolean isLoaded (String arg_0)throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 7. The request is the number followed by one String, and the reply is a single
	    // boolean.
	    marshaller.writeInt(7);
	    marshaller.writeValue(arg_0);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    
	    // Read as a primitive, with no cast, so only a reading failure can make this step fail.
	    boolean $tmp = unmarshaller.readBoolean();
	    
	    unmarshaller.close();
	    return $tmp;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		// A RemoteException raised remotely, such as a nested call failure on the other side,
		// keeps its concrete subclass.
		throw re;
	    } catch (java.lang.Exception ex) {
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#killServer()
 */
    public void killServer ()throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 8, with no arguments and no result.
	    marshaller.writeInt(8);
	    ref.invoke(marshaller);
	    
	    // The call still waits for the reply. If waiting fails with a JonathanException, the
	    // caller sees MarshalException, or NoSuchObjectException when the failure represents
	    // OBJECT_NOT_EXIST.
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    unmarshaller.close();
	    return ;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    // Framework failures on this operation are wrapped just like those of a normal call.
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#listBeans()
 */
    public String[] listBeans ()throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 9, with no arguments. The reply is a String array.
	    marshaller.writeInt(9);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    
	    // Cast the same way as in getTopics; both operations read an array value and cast it to
	    // String[].
	    String[] $tmp = (String[]) unmarshaller.readValue();
	    
	    unmarshaller.close();
	    return $tmp;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		// Wrapping keeps the declared throws clause of listBeans valid whatever the remote side
		// threw.
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#listContext()
 */
    public java.util.Vector listContext ()throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 10, with no arguments.
	    marshaller.writeInt(10);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    
	    // The result is a raw Vector, so the cast checks only the container type. The types of its
	    // elements are not checked here.
	    java.util.Vector $tmp = (java.util.Vector) unmarshaller.readValue();
	    
	    unmarshaller.close();
	    return $tmp;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		// Checked before the generic MarshalException, so a missing object is never reported as a
		// marshalling error.
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#listEnv()
 */
    public java.util.Properties listEnv ()throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 11, with no arguments.
	    marshaller.writeInt(11);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    
	    // Read as a single value and cast to Properties; like other object results, it is cast and
	    // not converted.
	    java.util.Properties $tmp = (java.util.Properties) unmarshaller.readValue();
	    
	    unmarshaller.close();
	    return $tmp;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    // Any other failure while writing, sending or reading is wrapped, with the original kept
	    // as its cause.
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#removeBeans(String)
 */
    public void removeBeans (String arg_0)throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 12. The request has the same layout as addBeans and differs only in its
	    // number, so swapping those two numbers would run the other operation without any error.
	    marshaller.writeInt(12);
	    marshaller.writeValue(arg_0);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    // A removal returns nothing; closing after the reply only marks the end of the call.
	    unmarshaller.close();
	    return ;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#removeEar(String)
 */
    public void removeEar (String arg_0)throws java.rmi.RemoteException, org.objectweb.jonas.ear.EarServiceException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 13. It mirrors addEar, including the EarServiceException pass-through.
	    marshaller.writeInt(13);
	    marshaller.writeValue(arg_0);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    unmarshaller.close();
	    return ;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		// A failure to read the reported exception takes priority over the service exception,
		// because this clause is checked first.
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (org.objectweb.jonas.ear.EarServiceException de) {
		// declared by this operation: it reaches the caller as thrown
		throw de;
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		// Checked exceptions other than RemoteException and EarServiceException are wrapped here.
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#removeWar(String)
 */
    public void removeWar (String arg_0)throws java.rmi.RemoteException, org.objectweb.jonas.web.JWebContainerServiceException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 14. It mirrors addWar, including the JWebContainerServiceException
	    // pass-through.
	    marshaller.writeInt(14);
	    marshaller.writeValue(arg_0);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    unmarshaller.close();
	    return ;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (org.objectweb.jonas.web.JWebContainerServiceException de) {
		// declared by this operation: it reaches the caller as thrown
		throw de;
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		// For removeWar, checked exceptions outside its two declared types end up here.
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#runGC()
 */
    public void runGC ()throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 15, with no arguments and no result.
	    marshaller.writeInt(15);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    // The reply carries no value; closing it completes the call once the remote side has
	    // answered.
	    unmarshaller.close();
	    return ;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#setTopicLevel(String,String)
 */
    public void setTopicLevel (String arg_0,String arg_1)throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 16 is the only one with two arguments.
	    marshaller.writeInt(16);
	    // Arguments are written in parameter order, arg_0 then arg_1, and the receiving end must
	    // read them in that same order. Swapping these two lines would exchange the meaning of the
	    // two strings.
	    marshaller.writeValue(arg_0);
	    marshaller.writeValue(arg_1);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    unmarshaller.close();
	    return ;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		// Same wrapping rule as the other operations: only RemoteException and unchecked
		// exceptions are declared here.
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#setTransactionTimeout(int)
 */
    public void setTransactionTimeout (int arg_0)throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 17.
	    marshaller.writeInt(17);
	    // The int argument is written with writeInt, as a primitive, like the operation number
	    // before it. For example, a timeout of 30 goes out as writeInt(17) followed by
	    // writeInt(30).
	    marshaller.writeInt(arg_0);
	    ref.invoke(marshaller);
	    
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    unmarshaller.close();
	    return ;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    // A framework failure while sending the timeout surfaces as MarshalException.
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#stopServer()
 */
    public void stopServer ()throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 18, with no arguments and no result.
	    marshaller.writeInt(18);
	    ref.invoke(marshaller);
	    
	    // Like killServer, the call waits for the reply, so stopServer returns only after the
	    // remote side has answered.
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    unmarshaller.close();
	    return ;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    // Framework failures here are reported like those of any other call.
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
    
    
/**
 * @see org.objectweb.jonas.adm.AdmInterface#syncAllEntities(boolean)
 */
    public void syncAllEntities (boolean arg_0)throws java.rmi.RemoteException{
	try {
	    org.objectweb.jeremie.apis.binding.JRMIOptRef ref =
	    (org.objectweb.jeremie.apis.binding.JRMIOptRef) this.ref;
	    org.objectweb.jonathan.apis.presentation.Marshaller marshaller = ref.request();
	    org.objectweb.jonathan.apis.protocols.ReplyInterface ri = ref.prepareInvocation(marshaller);
	    // Operation 19, the highest number in use. A new interface method needs its own number,
	    // and the receiving end must map it in the same way.
	    marshaller.writeInt(19);
	    // The boolean argument goes through writeBoolean. For example, syncAllEntities(true) sends
	    // writeInt(19) followed by writeBoolean(true).
	    marshaller.writeBoolean(arg_0);
	    ref.invoke(marshaller);
	    
	    // No result follows, so the reply only signals that the call has finished or carries an
	    // exception.
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = ri.listen();
	    
	    unmarshaller.close();
	    return ;
	} catch (org.objectweb.jonathan.apis.protocols.ServerException e) {
	    org.objectweb.jonathan.apis.presentation.UnMarshaller unmarshaller = e.unmarshaller;
	    try {
		// A remote exception is read here exactly as in every other method, then sorted by the
		// clauses below.
		Exception exc = (Exception) unmarshaller.readValue();
		unmarshaller.close();
		throw exc;
	    } catch (org.objectweb.jonathan.apis.kernel.JonathanException jeu) {
		throw new java.rmi.MarshalException("error during exception unmarshalling by stub", jeu);
	    } catch (java.lang.RuntimeException re) {
		throw re;
	    } catch (java.rmi.RemoteException re) {
		throw re;
	    } catch (java.lang.Exception ex) {
		throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	    }
	} catch (org.objectweb.jonathan.apis.kernel.JonathanException ex) {
	    if ((ex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST)) {
		// A vanished target object ends the call with NoSuchObjectException, here as in all the
		// other methods.
		throw new java.rmi.NoSuchObjectException("Object not found");
	    }
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	} catch (java.lang.Exception ex) {
	    // Last-resort handler: any failure not caught above, local to this stub, becomes a
	    // MarshalException.
	    throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", ex);
	}
    }
}
