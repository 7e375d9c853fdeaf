/*
 * RMI-IIOP client stub for the TransactionFactory remote interface, bridging Java calls to a CORBA
 * object reference. Each of the four business methods first checks whether the target is
 * co-located, and if so calls the servant directly, copying arguments and exceptions through the
 * ORB. Otherwise it marshals a request, invokes it, and unmarshals the reply. In both paths,
 * ApplicationException becomes UnexpectedException, RemarshalException re-runs the method, and
 * CORBA SystemException is mapped to a RemoteException. The static Class fields are lazily filled
 * through loadClass and shared by all instances.
 */
package org.objectweb.jonas_tm;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _TransactionFactory_Stub
  extends Stub
  implements TransactionFactory
{
  public Control create(int i)
    throws RemoteException
  {
    // Util.isLocal is true when the referenced object lives in this ORB, which lets the call skip
    // marshalling entirely.
    if (Util.isLocal(this))
    {
      // The expected interface class is loaded once and cached in a static field.
      // _servant_preinvoke yields null when the local servant cannot serve this call.
      ServantObject servantObject = _servant_preinvoke("create", transactionFactoryClass == null ? (transactionFactoryClass = loadClass("org.objectweb.jonas_tm.TransactionFactory")) : transactionFactoryClass);
      if (servantObject != null) {
        try
        {
          // The int argument is passed without copying, because primitives already have value
          // semantics.
          return ((TransactionFactory)servantObject.servant).create(i);
        }
        catch (Throwable e) {
          // The exception is copied through the ORB so the caller sees it as a remote caller
          // would. wrapException then rethrows it as a RemoteException or as the original
          // unchecked error.
          throw Util.wrapException((Throwable)Util.copyObject(e, _orb()));
        }
        finally
        {
          // Every successful _servant_preinvoke must be paired with _servant_postinvoke, even when
          // the servant throws.
          _servant_postinvoke(servantObject);
        }
      }
      // The servant was unavailable, so the whole method is re-entered. isLocal is evaluated again
      // and may now send the call remotely.
      return create(i);
    }
    try
    {
      InputStream input = null;
      try
      {
        // The true flag asks for a reply, so _invoke will wait for and return the response stream.
        OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream)_request("create", true);
        // A Java int is written as an IDL long, which is 32 bits.
        output.write_long(i);
        input = (org.omg.CORBA_2_3.portable.InputStream)_invoke(output);
        // narrow converts the generic object reference into a Control stub, failing if the
        // reference is not of that type.
        return (Control)PortableRemoteObject.narrow(input.read_Object(), controlClass == null ? (controlClass = loadClass("org.objectweb.jonas_tm.Control")) : controlClass);
      }
      catch (ApplicationException e)
      {
        // no application exceptions are declared, so any one is unexpected
        input = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
        // The reply body of an application exception begins with its repository id, which becomes
        // the message of UnexpectedException.
        String id = input.read_string();
        throw new UnexpectedException(id);
      }
      catch (RemarshalException e)
      {
        // the ORB asked for the request to be sent again
        return create(i);
      }
      finally
      {
        // input is still null if _request or _invoke failed, so the reply is released only when
        // one was received.
        _releaseReply(input);
      }
    }
    catch (SystemException e)
    {
      // This converts CORBA system errors, such as a broken connection, into the RemoteException
      // subtypes callers expect.
      throw Util.mapSystemException(e);
    }
  }
	
  public Control recreate(TransactionContext context)
    throws RemoteException
  {
    if (Util.isLocal(this))
    {
      ServantObject servantObject = _servant_preinvoke("recreate", transactionFactoryClass == null ? (transactionFactoryClass = loadClass("org.objectweb.jonas_tm.TransactionFactory")) : transactionFactoryClass);
      if (servantObject != null) {
        try
        {
          // The context is copied before the servant sees it, so a servant that mutates it cannot
          // affect the caller's object.
          return ((TransactionFactory)servantObject.servant).recreate((TransactionContext)Util.copyObjects(new Object[] { context }, _orb())[0]);
        }
        catch (Throwable e) {
          throw Util.wrapException((Throwable)Util.copyObject(e, _orb()));
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
      return recreate(context);
    }
    try
    {
      InputStream input = null;
      try
      {
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream)_request("recreate", true);
        // The context is written as a CORBA Any, carrying its type information alongside the
        // value.
        Util.writeAny(output, context);
        input = (org.omg.CORBA_2_3.portable.InputStream)_invoke(output);
        return (Control)PortableRemoteObject.narrow(input.read_Object(), controlClass == null ? (controlClass = loadClass("org.objectweb.jonas_tm.Control")) : controlClass);
      }
      catch (ApplicationException e)
      {
        input = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
        String id = input.read_string();
        throw new UnexpectedException(id);
      }
      catch (RemarshalException e)
      {
        return recreate(context);
      }
      finally
      {
        _releaseReply(input);
      }
    }
    catch (SystemException e)
    {
      throw Util.mapSystemException(e);
    }
  }
	
  public int getPortNumber()
    throws RemoteException
  {
    if (Util.isLocal(this))
    {
      ServantObject servantObject = _servant_preinvoke("getPortNumber", transactionFactoryClass == null ? (transactionFactoryClass = loadClass("org.objectweb.jonas_tm.TransactionFactory")) : transactionFactoryClass);
      if (servantObject != null) {
        try
        {
          return ((TransactionFactory)servantObject.servant).getPortNumber();
        }
        catch (Throwable e) {
          throw Util.wrapException((Throwable)Util.copyObject(e, _orb()));
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
      return getPortNumber();
    }
    try
    {
      InputStream input = null;
      try
      {
        // With no arguments, the request stream is handed straight to _invoke.
        input = (org.omg.CORBA_2_3.portable.InputStream)_invoke((org.omg.CORBA_2_3.portable.OutputStream)_request("getPortNumber", true));
        return input.read_long();
      }
      catch (ApplicationException e)
      {
        input = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
        String id = input.read_string();
        throw new UnexpectedException(id);
      }
      catch (RemarshalException e)
      {
        return getPortNumber();
      }
      finally
      {
        _releaseReply(input);
      }
    }
    catch (SystemException e)
    {
      throw Util.mapSystemException(e);
    }
  }
	
  public String getHostName()
    throws RemoteException
  {
    if (Util.isLocal(this))
    {
      ServantObject servantObject = _servant_preinvoke("getHostName", transactionFactoryClass == null ? (transactionFactoryClass = loadClass("org.objectweb.jonas_tm.TransactionFactory")) : transactionFactoryClass);
      if (servantObject != null) {
        try
        {
          return ((TransactionFactory)servantObject.servant).getHostName();
        }
        catch (Throwable e) {
          throw Util.wrapException((Throwable)Util.copyObject(e, _orb()));
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
      return getHostName();
    }
    try
    {
      org.omg.CORBA_2_3.portable.InputStream input = null;
      try
      {
        input = (org.omg.CORBA_2_3.portable.InputStream)_invoke((org.omg.CORBA_2_3.portable.OutputStream)_request("getHostName", true));
        // A Java String travels as a value type, so it is read with read_value and the String
        // class rather than as an IDL string.
        return (String)input.read_value(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      }
      catch (ApplicationException e)
      {
        input = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
        String id = input.read_string();
        throw new UnexpectedException(id);
      }
      catch (RemarshalException e)
      {
        return getHostName();
      }
      finally
      {
        _releaseReply(input);
      }
    }
    catch (SystemException e)
    {
      throw Util.mapSystemException(e);
    }
  }
	
  /**
   * The checked ClassNotFoundException is turned into an unchecked error, so the lazy caching
   * expressions need no try blocks.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * These fields are unsynchronized. Two threads on a first call may each load the class, and both
   * store the same Class.
   */
  static Class transactionFactoryClass;
  static Class controlClass;
  static Class stringClass;
  /**
   * This repository id tells the ORB which remote interface this reference supports.
   */
  private static final String[] _type_ids = { "RMI:org.objectweb.jonas_tm.TransactionFactory:0000000000000000" };
  
  /**
   * The shared static array itself is returned, not a copy.
   */
  public String[] _ids()
  {
    return _type_ids;
  }
}
