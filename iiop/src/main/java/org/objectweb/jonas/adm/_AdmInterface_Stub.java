/*
 * Client-side RMI-IIOP proxy for AdmInterface. Each call either goes straight to a servant in the
 * same ORB or is marshalled as a GIOP request named after the operation. Every method first asks
 * Util.isLocal. On the local path it brackets the servant call with _servant_preinvoke and
 * _servant_postinvoke and copies any thrown exception through the ORB. On the remote path it
 * writes arguments after _request, sends them with _invoke, reads the result and releases the
 * reply in a finally block. Both paths retry by calling the same method again, when preinvoke
 * yields null or the ORB raises RemarshalException, and the static Class fields are shared by all
 * instances and filled lazily through loadClass.
 */
package org.objectweb.jonas.adm;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Properties;
import java.util.Vector;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.objectweb.jonas.ear.EarServiceException;
import org.objectweb.jonas.web.JWebContainerServiceException;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Extending javax.rmi.CORBA.Stub supplies _request, _invoke, _releaseReply, _orb and the servant
 * pre/post hooks that every method here relies on. Implementing AdmInterface lets callers use this
 * object wherever that interface is expected.
 */
public class _AdmInterface_Stub extends Stub implements AdmInterface {
   /**
    * Holds the single repository id this stub reports through _ids. ObjectImpl._is_a checks
    * requested type ids against this list, so this entry decides which interface the reference
    * claims to support.
    */
   private static final String[] _type_ids = new String[]{"RMI:org.objectweb.jonas.adm.AdmInterface:0000000000000000"};
   // Classes resolved lazily through loadClass and cached here
   static Class adminInterfaceClass;
   /**
    * Caches the Class for String[], loaded from its JVM array name. read_value needs the declared
    * array type to unmarshal the getTopics and listBeans results. Two threads may both see null
    * and each call loadClass, and both then store the same Class that Class.forName returns.
    */
   static Class stringArrayClass;
   /**
    * Caches the Class for String, passed to write_value and read_value. Every String argument and
    * the getTopicLevel result therefore travel as RMI-IIOP value types rather than plain CORBA
    * strings.
    */
   static Class stringClass;
   /**
    * Caches the Class used to unmarshal the body of an exception reply in addEar and removeEar,
    * once the repository id has matched.
    */
   static Class earServiceExceptionClass;
   /**
    * Plays the same role as earServiceExceptionClass, but for addWar and removeWar replies.
    */
   static Class jWebContainerServiceExceptionClass;
   /**
    * Caches the result type of listContext, read as a value from the reply.
    */
   static Class vectorClass;
   /**
    * Caches the result type of listEnv, read as a value from the reply.
    */
   static Class propertiesClass;

   /**
    * The ORB calls this for type checks on this reference. It returns the one-entry id array
    * declared above.
    */
   public String[] _ids() {
      return _type_ids;
   }

   /**
    * Sets the template that every operation below follows. The string passed to _servant_preinvoke
    * and _request must equal the operation name the receiving side dispatches on, or the call
    * reaches the wrong method or none.
    */
   public boolean isEJBContainer() throws RemoteException {
      // Util.isLocal is true when the target object lives in this ORB's process. That lets the
      // call skip encoding and the network.
      if (Util.isLocal(this)) {
         // _servant_preinvoke takes the operation name and the Class the servant must implement.
         // The class is loaded once and then reused from adminInterfaceClass.
         ServantObject servantObject = this._servant_preinvoke("isEJBContainer", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         // A null ServantObject means the local shortcut can't be used for this call. Calling the
         // method again re-runs Util.isLocal, so the retry may go down the remote branch instead.
         if(servantObject == null) {
            return this.isEJBContainer();
         } else {
            // Keeps the servant's exception outside the inner try, so it can be copied and
            // rethrown while the finally block still releases the servant.
            Throwable throwable;
            try {
               try {
                  return ((AdmInterface)servantObject.servant).isEJBContainer();
               } catch(Throwable e) {
                  throwable = e;
               }

               // Util.copyObject hands the caller an ORB copy of the exception, as it would see
               // after marshalling. wrapException then turns it into the client-side exception,
               // which this method can throw because it declares only RemoteException.
               throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
            }finally{
               // Pairs with the preinvoke above. It runs on normal return and on throw, releasing
               // what the ORB set up for the local call.
               this._servant_postinvoke(servantObject);
            }
         }
      } else {
         // The outer try catches SystemException raised by any remote step: creating the request,
         // sending it, or reading the reply.
         try {
            // Starts as null so the finally block can run even when no reply stream has been
            // assigned yet.
            InputStream in = null;
            try {
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke((OutputStream)this._request("isEJBContainer", true));
               // The reply body holds only the boolean result.
               return in.read_boolean();
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               // An ApplicationException reply begins with the repository id of the thrown
               // exception. This operation declares no application exception, so any id becomes an
               // UnexpectedException whose message is that id.
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               // RemarshalException tells the stub to send the request again, for example after a
               // location forward. The repeated call builds a fresh request.
               return this.isEJBContainer();
            } finally {
               // Runs on every exit from the remote attempt, including after the retry, so this
               // attempt's reply stream goes back to the ORB.
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            // Converts the CORBA system exception into the matching RemoteException form, which is
            // all the throws clause permits besides application exceptions.
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Uses the same local/remote template as isEJBContainer, but the result is an array
    * unmarshalled as a value.
    */
   public String[] getTopics() throws RemoteException {
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("getTopics", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            // Retries through the whole method, so the local or remote choice is made again.
            return this.getTopics();
         } else {
            Throwable throwable;
            try {
               try {
                  return ((AdmInterface)servantObject.servant).getTopics();
               } catch(Throwable e) {
                  throwable = e;
               }

               // Copies and wraps the servant's exception just as in isEJBContainer.
               throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
            }finally{
               this._servant_postinvoke(servantObject);
            }
         }
      } else {
         try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke((OutputStream)this._request("getTopics", true));
               // The String[] result is read as an RMI-IIOP value using the cached array class.
               // The cast matches the type that read_value was told to build.
               return (String[])in.read_value(stringArrayClass == null?(stringArrayClass = loadClass("[Ljava.lang.String;")):stringArrayClass);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               // No application exception is declared here, so every id from the server surfaces
               // as UnexpectedException.
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               return this.getTopics();
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Takes one String argument and returns one String result, both carried as values on the remote
    * path.
    */
   public String getTopicLevel(String topic) throws RemoteException {
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("getTopicLevel", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            // The retry passes topic unchanged.
            return this.getTopicLevel(topic);
         } else {
            Throwable throwable;
            try {
               try {
                  // On the local path the argument goes to the servant directly, with no
                  // marshalling step.
                  return ((AdmInterface)servantObject.servant).getTopicLevel(topic);
               } catch(Throwable e) {
                  throwable = e;
               }

               throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
            } finally {
               this._servant_postinvoke(servantObject);
            }
         }
      } else {
         try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
               // Arguments must be written between _request and _invoke, because _invoke sends the
               // stream as it stands.
               OutputStream out = (OutputStream)this._request("getTopicLevel", true);
               // Writes topic as a String value, loading and caching stringClass on first use.
               out.write_value(topic, stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
               // Reads the result as a String value with the same cached class that the argument
               // used.
               return (String)in.read_value(stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               return this.getTopicLevel(topic);
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * A void operation with two arguments. On the remote path, success means _invoke returned
    * without throwing, since the reply carries no body to read.
    */
   public void setTopicLevel(String topic, String level) throws RemoteException {
      // Declared once for the method, but only the remote branch assigns it.
      OutputStream out;
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("setTopicLevel", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            // The retry has already done the work, so the return that follows keeps the servant
            // path from running a second time.
            this.setTopicLevel(topic, level);
            return;
         }

         Throwable throwable;
         try {
            try {
               ((AdmInterface)servantObject.servant).setTopicLevel(topic, level);
               // Returning inside the try still runs the finally block, so postinvoke is never
               // skipped.
               return;
            } catch(Throwable e) {
               throwable = e;
            }

            throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
         }finally{
            this._servant_postinvoke(servantObject);
         }
      } else {
         try {
            InputStream in = null;
            try {
               out = (OutputStream)this._request("setTopicLevel", true);
               // Arguments go on the stream in parameter order, topic first. The receiving side
               // reads them back in that same order.
               out.write_value(topic, stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass);
               // The second value is written right after topic, with the same String class.
               out.write_value(level, stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               // Once the retry returns, this catch block ends and the method finishes normally.
               // The finally block then releases this attempt's null or partial reply.
               this.setTopicLevel(topic, level);
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Sends a single file name and expects no result. Like setTopicLevel, it treats a reply with no
    * exception as success.
    */
   public void addBeans(String fileName) throws RemoteException {
      OutputStream out;
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("addBeans", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            // Repeats the call with the same fileName when the servant isn't available locally.
            this.addBeans(fileName);
            return;
         }

         Throwable throwable;
         try {
            try {
               ((AdmInterface)servantObject.servant).addBeans(fileName);
               return;
            } catch(Throwable e) {
               throwable = e;
            }

            throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
         }finally{
            this._servant_postinvoke(servantObject);
         }
      } else {
         try {
            InputStream in = null;
            try {
               out = (OutputStream)this._request("addBeans", true);
               // The file name is the only value in the request body.
               out.write_value(fileName, stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               // addBeans declares no application exception, so the server's exception id is
               // reported as UnexpectedException.
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               this.addBeans(fileName);
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Differs from addBeans because EarServiceException is declared. On both paths that exception
    * reaches the caller as itself instead of as a wrapped or unexpected one.
    */
   public void addEar(String fileName) throws RemoteException, EarServiceException {
      OutputStream out;
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("addEar", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            this.addEar(fileName);
            return;
         }

         Throwable throwable;
         try {
            try {
               ((AdmInterface)servantObject.servant).addEar(fileName);
               return;
            } catch(Throwable e) {
               throwable = e;
            }

            // Copies the exception first, so the instanceof check tests the very object the caller
            // will receive.
            throwable = (Throwable)Util.copyObject(throwable, this._orb());
            // The declared EarServiceException is rethrown directly. Any other throwable is passed
            // to wrapException below.
            if(throwable instanceof EarServiceException) {
               throw (EarServiceException)throwable;
            }
            // Anything that is not the declared exception is turned into its client-side form
            // here.
            throw Util.wrapException(throwable);
         } finally {
            this._servant_postinvoke(servantObject);
         }
      } else {
         try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
               out = (OutputStream)this._request("addEar", true);
               out.write_value(fileName, stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               // Only this exact repository id is read back as EarServiceException. Any other id,
               // including one that differs only in its suffix, falls to the UnexpectedException
               // branch.
               if(id.equals("IDL:org/objectweb/jonas/ear/EarServiceEx:1.0")) {
                  // The exception object follows its id in the reply and is unmarshalled as a
                  // value with the cached class, then thrown as is.
                  throw (EarServiceException)in.read_value(earServiceExceptionClass == null?(earServiceExceptionClass = loadClass("org.objectweb.jonas.ear.EarServiceException")):earServiceExceptionClass);
               } else {
                  throw new UnexpectedException(id);
               }
            } catch(RemarshalException e) {
               // Resends the same file name after a RemarshalException.
               this.addEar(fileName);
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Mirrors addEar, but the declared exception is JWebContainerServiceException.
    */
   public void addWar(String fileName) throws RemoteException, JWebContainerServiceException {
      OutputStream out;
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("addWar", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            this.addWar(fileName);
            return;
         }

         Throwable throwable;
         try {
            try {
               ((AdmInterface)servantObject.servant).addWar(fileName);
               return;
            } catch(Throwable e) {
               throwable = e;
            }

            // Copies the servant's exception through the ORB before testing its type, so the
            // caller gets the copy.
            throwable = (Throwable)Util.copyObject(throwable, this._orb());
            // Only the declared web container exception escapes unwrapped.
            if(throwable instanceof JWebContainerServiceException) {
               throw (JWebContainerServiceException)throwable;
            }
            throw Util.wrapException(throwable);
         } finally {
            this._servant_postinvoke(servantObject);
         }
      } else {
         try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
               out = (OutputStream)this._request("addWar", true);
               out.write_value(fileName, stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               // Matches the repository id exactly. A match means the reply goes on to carry a
               // JWebContainerServiceException value.
               if(id.equals("IDL:org/objectweb/jonas/web/JWebContainerServiceEx:1.0")) {
                  // Reads the exception body with jWebContainerServiceExceptionClass, loaded on
                  // first use, and throws it to the caller.
                  throw (JWebContainerServiceException)in.read_value(jWebContainerServiceExceptionClass == null?(jWebContainerServiceExceptionClass = loadClass("org.objectweb.jonas.web.JWebContainerServiceException")):jWebContainerServiceExceptionClass);
               } else {
                  throw new UnexpectedException(id);
               }
            } catch(RemarshalException e) {
               this.addWar(fileName);
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Mirrors addEar for removal: same argument, same declared exception, same id check.
    */
   public void removeEar(String fileName) throws RemoteException, EarServiceException {
      OutputStream out;
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("removeEar", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            this.removeEar(fileName);
            return;
         }

         Throwable throwable;
         try {
            try {
               ((AdmInterface)servantObject.servant).removeEar(fileName);
               return;
            } catch(Throwable e) {
               throwable = e;
            }

            // Copies the exception first, so the type test and the throw both use the caller's
            // copy.
            throwable = (Throwable)Util.copyObject(throwable, this._orb());
            if(throwable instanceof EarServiceException) {
               throw (EarServiceException)throwable;
            }
            throw Util.wrapException(throwable);
         } finally {
            this._servant_postinvoke(servantObject);
         }
      } else {
         try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
               out = (OutputStream)this._request("removeEar", true);
               out.write_value(fileName, stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               // Uses the same repository id as addEar, so both operations decode the same
               // exception type.
               if(id.equals("IDL:org/objectweb/jonas/ear/EarServiceEx:1.0")) {
                  throw (EarServiceException)in.read_value(earServiceExceptionClass == null?(earServiceExceptionClass = loadClass("org.objectweb.jonas.ear.EarServiceException")):earServiceExceptionClass);
               } else {
                  throw new UnexpectedException(id);
               }
            } catch(RemarshalException e) {
               // Retries the removal with the same file name.
               this.removeEar(fileName);
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Mirrors addWar for removal, declaring JWebContainerServiceException.
    */
   public void removeWar(String fileName) throws RemoteException, JWebContainerServiceException {
      OutputStream out;
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("removeWar", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            this.removeWar(fileName);
            return;
         }

         Throwable throwable;
         try {
            try {
               ((AdmInterface)servantObject.servant).removeWar(fileName);
               return;
            } catch(Throwable e) {
               throwable = e;
            }

            throwable = (Throwable)Util.copyObject(throwable, this._orb());
            // Rethrows the declared exception unchanged. Any other throwable is wrapped.
            if(throwable instanceof JWebContainerServiceException) {
               throw (JWebContainerServiceException)throwable;
            }
            throw Util.wrapException(throwable);
         } finally {
            this._servant_postinvoke(servantObject);
         }
      } else {
         try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
               out = (OutputStream)this._request("removeWar", true);
               out.write_value(fileName, stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               // The web exception id is compared exactly, as in addWar.
               if(id.equals("IDL:org/objectweb/jonas/web/JWebContainerServiceEx:1.0")) {
                  throw (JWebContainerServiceException)in.read_value(jWebContainerServiceExceptionClass == null?(jWebContainerServiceExceptionClass = loadClass("org.objectweb.jonas.web.JWebContainerServiceException")):jWebContainerServiceExceptionClass);
               } else {
                  throw new UnexpectedException(id);
               }
            } catch(RemarshalException e) {
               this.removeWar(fileName);
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Mirrors addBeans for removal. With no declared application exception, every failure surfaces
    * as a RemoteException form.
    */
   public void removeBeans(String fileName) throws RemoteException {
      OutputStream out;
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("removeBeans", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            this.removeBeans(fileName);
            return;
         }

         Throwable throwable;
         try {
            try {
               ((AdmInterface)servantObject.servant).removeBeans(fileName);
               return;
            } catch(Throwable e) {
               throwable = e;
            }

            // Copies and wraps the servant's exception into the client-side exception.
            throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
         } finally {
            this._servant_postinvoke(servantObject);
         }
      } else {
         try {
            InputStream in = null;
            try {
               out = (OutputStream)this._request("removeBeans", true);
               // Writes the file name as a String value before _invoke sends the request.
               out.write_value(fileName, stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               this.removeBeans(fileName);
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Takes one String argument and returns a boolean, so the remote path both writes a value and
    * reads a primitive.
    */
   public boolean isLoaded(String fileName) throws RemoteException {
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("isLoaded", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            // Retries the same query with the same file name.
            return this.isLoaded(fileName);
         } else {
            Throwable throwable;
            try {
               try {
                  return ((AdmInterface)servantObject.servant).isLoaded(fileName);
               } catch(Throwable e) {
                  throwable = e;
               }

               throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
            } finally {
               this._servant_postinvoke(servantObject);
            }
         }
      } else {
         try {
            InputStream in = null;
            try {
               // Only this branch builds a request stream, so it is declared locally here.
               OutputStream out = (OutputStream)this._request("isLoaded", true);
               out.write_value(fileName, stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
               // The boolean result is read only after _invoke returns, since the reply stream
               // doesn't exist before then.
               return in.read_boolean();
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               return this.isLoaded(fileName);
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Takes no argument and returns a String[] read as a value, like getTopics.
    */
   public String[] listBeans() throws RemoteException {
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("listBeans", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            return this.listBeans();
         } else {
            Throwable throwable;
            try {
               try {
                  return ((AdmInterface)servantObject.servant).listBeans();
               } catch(Throwable e) {
                  throwable = e;
               }

               throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
            } finally {
               this._servant_postinvoke(servantObject);
            }
         }
      } else {
         try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
               OutputStream out = (OutputStream)this._request("listBeans", true);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
               // Unmarshals with the same cached array class that getTopics uses, loading it if
               // neither method has run yet.
               return (String[])in.read_value(stringArrayClass == null?(stringArrayClass = loadClass("[Ljava.lang.String;")):stringArrayClass);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               return this.listBeans();
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Returns a raw Vector. Its elements are whatever objects the sender wrote, since no element
    * type is checked here.
    */
   public Vector listContext() throws RemoteException {
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("listContext", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            return this.listContext();
         } else {
            Throwable throwable;
            try {
               try {
                  return ((AdmInterface)servantObject.servant).listContext();
               } catch(Throwable e) {
                  throwable = e;
               }

               throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
            } finally {
               this._servant_postinvoke(servantObject);
            }
         }
      } else {
         try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
               OutputStream out = (OutputStream)this._request("listContext", true);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
               // Builds the Vector from the reply as a value of the cached vectorClass.
               return (Vector)in.read_value(vectorClass == null?(vectorClass = loadClass("java.util.Vector")):vectorClass);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               return this.listContext();
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Returns the server's Properties, unmarshalled on the remote path as a value object.
    */
   public Properties listEnv() throws RemoteException {
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("listEnv", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            return this.listEnv();
         } else {
            Throwable throwable;
            try {
               try {
                  return ((AdmInterface)servantObject.servant).listEnv();
               } catch(Throwable e) {
                  throwable = e;
               }

               throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
            } finally {
               this._servant_postinvoke(servantObject);
            }
         }
      } else {
         try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
               OutputStream out = (OutputStream)this._request("listEnv", true);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
               // Reads the reply with the cached Properties class and casts it to the declared
               // return type.
               return (Properties)in.read_value(propertiesClass == null?(propertiesClass = loadClass("java.util.Properties")):propertiesClass);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               return this.listEnv();
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Takes no arguments and returns nothing. The remote call counts as successful once _invoke
    * returns without an ApplicationException or SystemException.
    */
   public void stopServer() throws RemoteException {
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("stopServer", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            // Retries the whole call when the servant can't be used locally.
            this.stopServer();
            return;
         }

         Throwable throwable;
         try {
            try {
               ((AdmInterface)servantObject.servant).stopServer();
               return;
            } catch(Throwable e) {
               throwable = e;
            }

            throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
         } finally {
            this._servant_postinvoke(servantObject);
         }
      } else {
         try {
            InputStream in = null;
            try {
               // The request body stays empty. The operation name alone selects the action on the
               // server.
               OutputStream out = (OutputStream)this._request("stopServer", true);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               // Resends stopServer after a RemarshalException.
               this.stopServer();
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Has the same shape as stopServer, differing only in the operation name sent.
    */
   public void killServer() throws RemoteException {
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("killServer", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            this.killServer();
            return;
         }

         Throwable throwable;
         try {
            try {
               ((AdmInterface)servantObject.servant).killServer();
               return;
            } catch(Throwable e) {
               throwable = e;
            }

            throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
         } finally {
            this._servant_postinvoke(servantObject);
         }
      } else {
         try {
            InputStream in = null;
            try {
               OutputStream out = (OutputStream)this._request("killServer", true);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               // Resends killServer after a RemarshalException.
               this.killServer();
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Returns an int. On the wire this is an IDL long, which is 32 bits, so read_long yields a Java
    * int with no conversion.
    */
   public int getServerState() throws RemoteException {
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("getServerState", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            // Queries the state again through the full method when preinvoke yields nothing.
            return this.getServerState();
         } else {
            Throwable throwable;
            try {
               try {
                  return ((AdmInterface)servantObject.servant).getServerState();
               } catch(Throwable e) {
                  throwable = e;
               }

               throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
            } finally {
               this._servant_postinvoke(servantObject);
            }
         }
      } else {
         try {
            InputStream in = null;
            try {
               OutputStream out = (OutputStream)this._request("getServerState", true);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
               // The reply body holds just the 32-bit state value.
               return in.read_long();
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               return this.getServerState();
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Sends one int and expects no result, which makes it the only remote path here that writes a
    * primitive number.
    */
   public void setTransactionTimeout(int timeout) throws RemoteException {
      // Typed as the base CORBA stream, which is enough because write_long is defined there.
      org.omg.CORBA.portable.OutputStream out;
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("setTransactionTimeout", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            // Retries with the same timeout value.
            this.setTransactionTimeout(timeout);
            return;
         }

         Throwable throwable;
         try {
            try {
               ((AdmInterface)servantObject.servant).setTransactionTimeout(timeout);
               return;
            } catch(Throwable e) {
               throwable = e;
            }

            throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
         } finally {
            this._servant_postinvoke(servantObject);
         }
      } else {
         try {
            InputStream in = null;
            try {
               out = (OutputStream)this._request("setTransactionTimeout", true);
               // A Java int maps to an IDL long of the same width, so a timeout of 60 is sent and
               // received as 60.
               out.write_long(timeout);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               // Resends the request with the same timeout after a RemarshalException.
               this.setTransactionTimeout(timeout);
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Takes no arguments and returns nothing. It follows the same retry and exception mapping as
    * stopServer.
    */
   public void runGC() throws RemoteException {
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("runGC", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            this.runGC();
            return;
         }

         Throwable throwable;
         try {
            try {
               ((AdmInterface)servantObject.servant).runGC();
               return;
            } catch(Throwable e) {
               throwable = e;
            }

            throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
         } finally {
            this._servant_postinvoke(servantObject);
         }
      } else {
         try {
            InputStream in = null;
            try {
               // Sends an empty request body, leaving the operation name to select the action.
               OutputStream out = (OutputStream)this._request("runGC", true);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               this.runGC();
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Sends a single boolean and expects no result.
    */
   public void syncAllEntities(boolean flag) throws RemoteException {
      org.omg.CORBA.portable.OutputStream out;
      if (Util.isLocal(this)) {
         ServantObject servantObject = this._servant_preinvoke("syncAllEntities", adminInterfaceClass == null?(adminInterfaceClass = loadClass("org.objectweb.jonas.adm.AdmInterface")):adminInterfaceClass);
         if(servantObject == null) {
            // Retries with the same flag when the local servant isn't available.
            this.syncAllEntities(flag);
            return;
         }

         Throwable throwable;
         try {
            try {
               ((AdmInterface)servantObject.servant).syncAllEntities(flag);
               return;
            } catch(Throwable e) {
               throwable = e;
            }

            throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
         } finally {
            this._servant_postinvoke(servantObject);
         }
      } else {
         try {
            InputStream in = null;
            try {
               out = (OutputStream)this._request("syncAllEntities", true);
               // Writes the flag as a one-octet CORBA boolean, so true and false are the only
               // values that can cross.
               out.write_boolean(flag);
               in = (org.omg.CORBA_2_3.portable.InputStream)this._invoke(out);
            } catch(ApplicationException e) {
               in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
               String id = in.read_string();
               throw new UnexpectedException(id);
            } catch(RemarshalException e) {
               // Resends the request with the same flag after a RemarshalException.
               this.syncAllEntities(flag);
            } finally {
               this._releaseReply(in);
            }
         } catch(SystemException e) {
            throw Util.mapSystemException(e);
         }
      }
   }

   /**
    * Resolves the lazily cached Class fields. Class.forName uses the loader that loaded this stub,
    * so the named classes must be visible to it.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // Turns ClassNotFoundException into NoClassDefFoundError, an Error. Callers therefore
         // need no throws clause, and the error escapes from whichever operation first needs the
         // missing class.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
