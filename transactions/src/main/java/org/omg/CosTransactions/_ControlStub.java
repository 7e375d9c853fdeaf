/*
 * Client side of Control. Each call first tries a servant in the same process through a
 * preinvoke/postinvoke pair. Otherwise it sends a request, narrows the returned reference and
 * releases the reply. An Unavailable raised remotely arrives as an application exception, is
 * identified by its repository id string and is rethrown as the typed exception. Any other id
 * becomes UNKNOWN.
 */
package org.omg.CosTransactions;

public class _ControlStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosTransactions.Control
{

  public org.omg.CosTransactions.Terminator get_terminator ()
    throws org.omg.CosTransactions.Unavailable
  {
    // call the servant directly when it lives in this process
    if (this._is_local()) {
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("get_terminator", org.omg.CosTransactions.ControlOperations.class);
      // A null ServantObject means no local servant could be used, so control falls through to the
      // remote path.
      if (so != null) {
        try {
          org.omg.CosTransactions.ControlOperations cont = (org.omg.CosTransactions.ControlOperations)(so.servant);
          return cont.get_terminator();
        }finally {
          // Runs whether the servant returns or throws, so each successful preinvoke is paired
          // with a postinvoke.
          _servant_postinvoke(so);
        }
      }
    }
    // true marks the request as expecting a reply, whose stream _invoke returns.
    org.omg.CORBA.portable.OutputStream _out = _request ("get_terminator", true);
    try
      {
        org.omg.CORBA.portable.InputStream _in = _invoke (_out);
        org.omg.CosTransactions.Terminator __result = org.omg.CosTransactions.TerminatorHelper.narrow (_in.read_Object ());
        // The reply is released only after the reference has been read out of it.
        _releaseReply (_in);
        return __result;
      }
    catch (org.omg.CORBA.portable.ApplicationException _ex)
      {
        org.omg.CORBA.portable.InputStream _in = _ex.getInputStream ();
        // The first item of an exception reply is the repository id, matching what the server side
        // writes before the exception's fields.
        if (_in.read_string ().equals ("IDL:omg.org/CosTransactions/Unavailable:1.0"))
          {
            org.omg.CosTransactions.Unavailable _unavailable = org.omg.CosTransactions.UnavailableHelper.read (_in);
            _releaseReply (_in);
            throw _unavailable;
          }
        _releaseReply (_in);
        throw new org.omg.CORBA.UNKNOWN ("Unknown exception identifier");
      }
    catch (org.omg.CORBA.portable.RemarshalException _ex)
      {
        // A remarshal request means the call has to be sent again. The method calls itself,
        // repeating the whole sequence, local check included.
        return get_terminator ();
      }
  }

  public org.omg.CosTransactions.Coordinator get_coordinator ()
    throws org.omg.CosTransactions.Unavailable
  {
    // call the servant directly when it lives in this process
    if (this._is_local()) {
      org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("get_coordinator", org.omg.CosTransactions.ControlOperations.class);
      if (so != null) {
        try {
          org.omg.CosTransactions.ControlOperations cont = (org.omg.CosTransactions.ControlOperations)(so.servant);
          return cont.get_coordinator();
        }finally {
          _servant_postinvoke(so);
        }
      }
    }
    org.omg.CORBA.portable.OutputStream _out = _request ("get_coordinator", true);
    try
      {
        org.omg.CORBA.portable.InputStream _in = _invoke (_out);
        // Coordinator references are narrowed through CoordinatorHelper, just as Terminator
        // references go through TerminatorHelper above.
        org.omg.CosTransactions.Coordinator __result = org.omg.CosTransactions.CoordinatorHelper.narrow (_in.read_Object ());
        _releaseReply (_in);
        return __result;
      }
    catch (org.omg.CORBA.portable.ApplicationException _ex)
      {
        org.omg.CORBA.portable.InputStream _in = _ex.getInputStream ();
        if (_in.read_string ().equals ("IDL:omg.org/CosTransactions/Unavailable:1.0"))
          {
            org.omg.CosTransactions.Unavailable _unavailable = org.omg.CosTransactions.UnavailableHelper.read (_in);
            _releaseReply (_in);
            throw _unavailable;
          }
        _releaseReply (_in);
        throw new org.omg.CORBA.UNKNOWN ("Unknown exception identifier");
      }
    catch (org.omg.CORBA.portable.RemarshalException _ex)
      {
        return get_coordinator ();
      }
  }

  private static String[] _ids_list =
  {
    org.omg.CosTransactions.ControlHelper.id ()
  };

  public String[] _ids ()
  {
    return _ids_list;
  }

	}
