/*
 * Server side of the Control interface. The name of an incoming request becomes a switch key, the
 * matching operation runs on the _cont delegate, and its result or an Unavailable exception is
 * written into a reply stream from the handler. _cont is a delegate passed in, one set later
 * through _setContinuation, or this object itself when a subclass implements the operations.
 */
package org.omg.CosTransactions;

public class _ControlImplBase
		extends org.omg.CORBA.portable.ObjectImpl
    implements org.omg.CosTransactions.Control, org.omg.CORBA.portable.InvokeHandler
{
  org.omg.CosTransactions.ControlOperations _cont;
  public _ControlImplBase ()
  {
    // A subclass that implements ControlOperations serves as its own delegate. If it does not
    // implement them, this cast fails at construction.
    _cont = (org.omg.CosTransactions.ControlOperations) this;
  }

  public _ControlImplBase (org.omg.CosTransactions.ControlOperations cont)
  {
    _cont = cont;
  }

  private static String[] _ids_list =
  {
    org.omg.CosTransactions.ControlHelper.id ()
  };

  public org.omg.CORBA.portable.OutputStream _invoke (String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    switch (_getMethodSwitchKey(method)) {    // "get_terminator" or "get_coordinator" switch key
      case 0:
      {    // "get_terminator"
        try
          {
            org.omg.CosTransactions.Terminator result = _cont.get_terminator ();
            out = handler.createReply();
            org.omg.CosTransactions.TerminatorHelper.write (out, result);
          }
        catch (org.omg.CosTransactions.Unavailable ex)
          {
            // An exception reply carries the repository id string first and then the exception's
            // fields, the layout the stub reads back.
            out = handler.createExceptionReply ();
            out.write_string("IDL:omg.org/CosTransactions/Unavailable:1.0");
            org.omg.CosTransactions.UnavailableHelper.write (out, ex);
          }
        break;
      }
      case 1:
      {    // "get_coordinator"
        try
          {
            org.omg.CosTransactions.Coordinator result = _cont.get_coordinator ();
            out = handler.createReply();
            out.write_Object (result);
          }
        catch (org.omg.CosTransactions.Unavailable ex)
          {
            out = handler.createExceptionReply ();
            out.write_string("IDL:omg.org/CosTransactions/Unavailable:1.0");
            org.omg.CosTransactions.UnavailableHelper.write (out, ex);
          }
        break;
      }
      default:
        // Reached for key -1, when the fifth character is neither 'c' nor 't'.
        throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return out;
  }

  public org.omg.CosTransactions.Terminator get_terminator ()
    throws org.omg.CosTransactions.Unavailable
  {
    // When the delegate is this object and the subclass has not overridden this method, calling
    // through _cont would re-enter this same method. It raises NO_IMPLEMENT instead.
    if (_cont == (org.omg.CosTransactions.ControlOperations) this) {
       throw new org.omg.CORBA.NO_IMPLEMENT ("Method get_terminator not implemented by servant.");
    }
    return _cont.get_terminator ();
  }

  public org.omg.CosTransactions.Coordinator get_coordinator ()
    throws org.omg.CosTransactions.Unavailable
  {
    // Same guard as get_terminator, for the same reason.
    if (_cont == (org.omg.CosTransactions.ControlOperations) this) {
       throw new org.omg.CORBA.NO_IMPLEMENT ("Method get_coordinator not implemented by servant.");
    }
    return _cont.get_coordinator ();
  }

  public String[] _ids ()
  {
    return _ids_list;
  }

  public void _setContinuation(Object cont) {
       _cont = (org.omg.CosTransactions.ControlOperations) cont;
  }

  protected int _getMethodSwitchKey(String method)    // dispatch on the fifth character of the operation name
  {
    // For example, "get_terminator" has 't' at index 4 and gives 0, while "get_coordinator" has
    // 'c' there and gives 1.
    switch (method.charAt(4)) {
      case 'c':
	return 1;
      case 't':
	return 0;
      default:
	return -1;
    }
  }

}
