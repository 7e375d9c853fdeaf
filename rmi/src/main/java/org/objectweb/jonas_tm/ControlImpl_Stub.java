/*
 * Client-side proxy that turns calls on the Control, Coordinator, RecoveryCoordinator, Terminator
 * and Resource operations into requests over the inherited remote reference. Every method follows
 * the same sequence. It casts ref to JRMIOptRef, obtains a Marshaller with request(), registers
 * for the reply with prepareInvocation, writes an int operation index (0 to 14, in the order the
 * methods appear) and any argument, and sends with invoke. It then reads any result from the
 * UnMarshaller returned by listen and closes it. Failures are turned into RemoteException
 * subtypes, or rethrown unchecked, and the class declares no fields, so each call works only on
 * locals and ref.
 */
package org.objectweb.jonas_tm;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;

import org.objectweb.jeremie.apis.binding.JRMIOptRef;
import org.objectweb.jeremie.libs.stub_factories.std.OptStub;
import org.objectweb.jonathan.apis.kernel.JonathanException;
import org.objectweb.jonathan.apis.presentation.Marshaller;
import org.objectweb.jonathan.apis.presentation.UnMarshaller;
import org.objectweb.jonathan.apis.protocols.ReplyInterface;
import org.objectweb.jonathan.apis.protocols.ServerException;

/**
 * One object serves all five interfaces, so a caller holding it as any of them reaches the same
 * remote target; the operation is chosen solely by the index each method writes first.
 */
public class ControlImpl_Stub extends OptStub implements Control, 
							 Coordinator, 
							 RecoveryCoordinator, 
							 Terminator, 
							 Resource, 
							 Remote
{

  /**
   * Sets no reference here; a method called on an instance whose inherited ref is not a JRMIOptRef
   * fails its cast, which the generic catch turns into a MarshalException.
   */
  public ControlImpl_Stub() {}

  /**
   * Hands the reference to OptStub; every method later reads it back through the inherited ref
   * field and casts it to JRMIOptRef.
   */
  public ControlImpl_Stub(RemoteRef ref) {
    super(ref);
  }


  /**
   * Index 0, no arguments and no result: success is simply a reply that carries no exception.
   */
  public void commit()
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    try {
      try {
	// A ClassCastException here is inside the inner try, so the final catch below wraps it as a
	// MarshalException instead of letting it escape.
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	// The reply handle is obtained from the same marshaller before anything is written, so the
	// index and arguments go into a request that is already tied to its reply.
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(0);


	// Sends only after the index (and, in other methods, the arguments) are fully written; the
	// receiving end reads them back in that same order.
	_$ref.invoke(_$marshaller);
	// Returns the unmarshaller holding the normal reply; for a void operation nothing is read from
	// it.
	_$unmarshaller = _$ri.listen();

	// Closed even though nothing was read, releasing the reply before returning.
	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	// A ServerException means the remote side raised an exception, and its unmarshaller carries
	// that exception as the reply body.
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  // Any non-JonathanException raised here, such as a ClassCastException if the value is not an
	  // Exception, reaches the rethrow below and escapes unwrapped, because the sibling catch
	  // clauses of the outer try do not see exceptions thrown from this handler.
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  // A reply that cannot be decoded is reported as a marshalling failure, keeping the decoding
	  // error as the cause.
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	// Unchecked remote exceptions and RemoteExceptions pass through unchanged; any other checked
	// exception, for example an IOException that is not a RemoteException, is wrapped in
	// UnexpectedException since none is declared.
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	// Only a JonathanException representing CORBA OBJECT_NOT_EXIST becomes NoSuchObjectException,
	// and that path drops the original exception as cause.
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	// Every other transport-level JonathanException becomes a MarshalException that keeps it as
	// cause.
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
  }

  /**
   * Overload of commit sent as index 1; the boolean is the only argument, so the two commit
   * methods are told apart on the wire by index alone.
   */
  public void commit(boolean report_heuristics)
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(1);
	// $$ Marshall for arguments.
		_$marshaller.writeBoolean(report_heuristics);


	// The request now holds the index followed by one boolean, for example 1 then true.
	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

	// No result is read, so closing right away is the whole success path.
	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
  }

  /**
   * Index 2, no arguments and no result; the flow matches commit() with only the number changed.
   */
  public void commit_one_phase()
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(2);


	// Sends a request holding just the index 2.
	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
  }

  /**
   * Index 3, with no arguments and nothing read back.
   */
  public void forget()
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(3);


	// Sends a request holding just the index 3.
	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
  }

  /**
   * Index 4; returns the remote side's Coordinator as decoded from the reply.
   */
  public org.objectweb.jonas_tm.Coordinator get_coordinator()
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    // Assigned only on the success path; every other path throws, which is why the return below is
    // reached only with a value.
    org.objectweb.jonas_tm.Coordinator _$MA;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(4);


	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

		// If the decoded value is not a Coordinator, the ClassCastException is caught by the final
		// catch and reported as a MarshalException.
		_$MA = (org.objectweb.jonas_tm.Coordinator) _$unmarshaller.readValue();

	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
    // Reached only after the reply was read and closed without error.
    return _$MA;
  }

  /**
   * Index 5; the status travels as a plain int, so no cast or object decoding is involved.
   */
  public  int get_status()
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    int _$MA;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(5);


	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

		// Read with readInt, matching an int written by the remote side; a mismatched reply shows
		// up as a JonathanException turned into MarshalException.
		_$MA = _$unmarshaller.readInt();

	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
    return _$MA;
  }

  /**
   * Index 6; same shape as get_coordinator but decodes a Terminator.
   */
  public org.objectweb.jonas_tm.Terminator get_terminator()
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    org.objectweb.jonas_tm.Terminator _$MA;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(6);


	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

		// A wrong reply type fails this cast and is reported as a MarshalException.
		_$MA = (org.objectweb.jonas_tm.Terminator) _$unmarshaller.readValue();

	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
    return _$MA;
  }

  /**
   * Index 7; the name comes back as an object value and is cast to String.
   */
  public String get_transaction_name()
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    String _$MA;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(7);


	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

		// Decoded with readValue rather than a primitive read, so the reply carries a full object
		// value.
		_$MA = (String) _$unmarshaller.readValue();

	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
    return _$MA;
  }

  /**
   * Index 8; the Coordinator argument is written as an object value after the index, and the
   * answer is a primitive boolean.
   */
  public boolean is_same_transaction(org.objectweb.jonas_tm.Coordinator tc)
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    boolean _$MA;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(8);
	// $$ Marshall for arguments.
		_$marshaller.writeValue(tc);


	// The request holds index 8 followed by the encoded tc.
	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

		// Read with readBoolean, so no cast can fail here.
		_$MA = _$unmarshaller.readBoolean();

	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
    return _$MA;
  }

  /**
   * Index 9, no arguments; the result is an int read directly from the reply.
   */
  public  int prepare()
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    int _$MA;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(9);


	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

		// The int is returned as received; this method does not check its range.
		_$MA = _$unmarshaller.readInt();

	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
    return _$MA;
  }

  /**
   * Index 10; sends the Resource as an object value and decodes a RecoveryCoordinator from the
   * reply.
   */
  public org.objectweb.jonas_tm.RecoveryCoordinator register_resource(org.objectweb.jonas_tm.Resource tr)
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    org.objectweb.jonas_tm.RecoveryCoordinator _$MA;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(10);
	// $$ Marshall for arguments.
		_$marshaller.writeValue(tr);


	// The request holds index 10 followed by the encoded tr.
	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

		// A reply that is not a RecoveryCoordinator fails this cast and surfaces as a
		// MarshalException.
		_$MA = (org.objectweb.jonas_tm.RecoveryCoordinator) _$unmarshaller.readValue();

	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
    return _$MA;
  }

  /**
   * Index 11; sends the synchronization object and expects no result.
   */
  public void register_synchronization(org.objectweb.jonas_tm.RemoteSynchro sync)
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(11);
	// $$ Marshall for arguments.
		_$marshaller.writeValue(sync);


	// The request holds index 11 followed by the encoded sync.
	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

	// Nothing is read; a reply without an exception is success.
	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
  }

  /**
   * Index 12; sends the Resource and reads back an int.
   */
  public  int replay_completion(org.objectweb.jonas_tm.Resource tr)
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    int _$MA;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(12);
	// $$ Marshall for arguments.
		_$marshaller.writeValue(tr);


	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

		// Read as a primitive int, the same way as get_status and prepare.
		_$MA = _$unmarshaller.readInt();

	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
    return _$MA;
  }

  /**
   * Index 13, no arguments and no result.
   */
  public void rollback()
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(13);


	// Sends a request holding just the index 13.
	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
  }

  /**
   * Index 14, the highest one; each method's index must stay in step with the numbering the
   * receiving end uses to dispatch.
   */
  public void rollback_only()
    throws RemoteException
  {
    Marshaller _$marshaller;
    UnMarshaller _$unmarshaller;
    ReplyInterface _$ri;
    Exception _$exc;
    try {
      try {
	JRMIOptRef _$ref = (JRMIOptRef) ref;
	_$marshaller = _$ref.request();
	_$ri = _$ref.prepareInvocation(_$marshaller);
	// $$ Marshall for method index.
	_$marshaller.writeInt(14);


	// Sends a request holding just the index 14, with nothing read from the reply.
	_$ref.invoke(_$marshaller);
	_$unmarshaller = _$ri.listen();

	_$unmarshaller.close();
      } catch( ServerException _$cex ) {
	_$unmarshaller = _$cex.unmarshaller;
	try {
	  _$exc = (Exception) _$unmarshaller.readValue();
	  _$unmarshaller.close();
	} catch (JonathanException uex) {
	  throw new java.rmi.MarshalException("error during exception unmarshalling by stub", uex);
	} catch (Exception rex) {
	  throw rex;
	}
	if (_$exc instanceof RuntimeException) { throw (RuntimeException) _$exc; }
	else{ if (_$exc instanceof RemoteException) { throw (RemoteException) _$exc; }
	else{  throw new java.rmi.UnexpectedException("undeclared checked exception", _$exc); }
	}
      } catch( JonathanException _$jex ) {
	if(_$jex.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
	  throw new java.rmi.NoSuchObjectException("Object not found");
	}
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", _$jex);
      } catch (Exception rex) {
	throw new java.rmi.MarshalException("error during marshalling/unmarshalling by stub", rex);
      }

    } catch (RemoteException rex) { throw rex; }
  }

}
