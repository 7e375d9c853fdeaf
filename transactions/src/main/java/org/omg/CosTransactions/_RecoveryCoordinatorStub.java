/*
 * Client side of RecoveryCoordinator with one operation, replay_completion, which sends a Resource
 * and gets back a Status. A local servant is called directly when one is available. Otherwise the
 * resource reference is marshalled through ResourceHelper, the reply is decoded through
 * StatusHelper, and a NotPrepared exception reply is rebuilt from its repository id.
 */
package org.omg.CosTransactions;

public class _RecoveryCoordinatorStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosTransactions.RecoveryCoordinator
{

  public org.omg.CosTransactions.Status replay_completion (org.omg.CosTransactions.Resource _par_resource)
    throws org.omg.CosTransactions.NotPrepared
  {
    // call the servant directly when it lives in this process
    if (this._is_local()) {
       org.omg.CORBA.portable.ServantObject so = 
         _servant_preinvoke("replay_completion", org.omg.CosTransactions.RecoveryCoordinatorOperations.class);
       if(so != null) {
          try{
             org.omg.CosTransactions.RecoveryCoordinatorOperations cont =
               (org.omg.CosTransactions.RecoveryCoordinatorOperations)(so.servant);
             return cont.replay_completion(_par_resource);
          }finally{
             _servant_postinvoke(so);
          }
       }
    }
    org.omg.CORBA.portable.OutputStream _out = _request ("replay_completion", true);
    // Arguments go onto the request stream before _invoke sends it.
    org.omg.CosTransactions.ResourceHelper.write (_out, _par_resource);
    try
      {
        org.omg.CORBA.portable.InputStream _in = _invoke (_out);
        // An integer outside the known states decodes as null here.
        org.omg.CosTransactions.Status __result = org.omg.CosTransactions.StatusHelper.read (_in);
        _releaseReply (_in);
        return __result;
      }
    catch (org.omg.CORBA.portable.ApplicationException _ex)
      {
        org.omg.CORBA.portable.InputStream _in = _ex.getInputStream ();
        // Only NotPrepared is recognised; any other repository id falls through to UNKNOWN.
        if (_in.read_string ().equals ("IDL:omg.org/CosTransactions/NotPrepared:1.0"))
          {
            org.omg.CosTransactions.NotPrepared _notPrepared = org.omg.CosTransactions.NotPreparedHelper.read (_in);
            _releaseReply (_in);
            throw _notPrepared;
          }
        _releaseReply (_in);
        throw new org.omg.CORBA.UNKNOWN ("Unknown exception identifier");
      }
    catch (org.omg.CORBA.portable.RemarshalException _ex)
      {
        // After a remarshal request it retries with the same resource, marshalling it again into a
        // new request.
        return replay_completion (_par_resource);
      }
  }

  private static String[] _ids_list =
  {
    org.omg.CosTransactions.RecoveryCoordinatorHelper.id ()
  };

  public String[] _ids ()
  {
    return _ids_list;
  }

	}
