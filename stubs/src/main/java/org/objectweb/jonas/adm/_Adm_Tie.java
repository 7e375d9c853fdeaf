/*
 * STAND-IN: the IIOP tie that serves the application server's stand-in administration object (Adm)
 * in the ORB's static mode, in the form of the project's ties. Clients get _AdmInterface_Stub.
 */
package org.objectweb.jonas.adm;

import java.rmi.Remote;
import java.util.Properties;
import java.util.Vector;

import javax.rmi.CORBA.Tie;

import org.objectweb.jonas.ear.EarServiceException;
import org.objectweb.jonas.web.JWebContainerServiceException;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _Adm_Tie extends ObjectImpl implements Tie {
    private Adm target = null;

    private static final String[] _type_ids = {
    "RMI:org.objectweb.jonas.adm.AdmInterface:0000000000000000" };

    public String[] _ids() {
        return _type_ids;
    }

    public void setTarget(Remote target) {
        this.target = (Adm) target;
    }

    public Remote getTarget() {
        return this.target;
    }

    public org.omg.CORBA.Object thisObject() {
        return (org.omg.CORBA.Object) this;
    }

    public void deactivate() {
        this._orb().disconnect(this);
        this._set_delegate(null);
        this.target = null;
    }

    public ORB orb() {
        return this._orb();
    }

    public void orb(ORB orb) {
        orb.connect(this);
    }

    public OutputStream _invoke(String method, InputStream inputStream, ResponseHandler rh) throws SystemException {
        try {
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) inputStream;
            org.omg.CORBA_2_3.portable.OutputStream out;
            switch (method) {
            case "isEJBContainer": {
                boolean result = target.isEJBContainer();
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                out.write_boolean(result);
                return out;
            }
            case "getTopics": {
                String[] result = target.getTopics();
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                out.write_value(result, String[].class);
                return out;
            }
            case "getTopicLevel": {
                String result = target.getTopicLevel((String) in.read_value(String.class));
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                out.write_value(result, String.class);
                return out;
            }
            case "setTopicLevel": {
                String topic = (String) in.read_value(String.class);
                String level = (String) in.read_value(String.class);
                target.setTopicLevel(topic, level);
                return rh.createReply();
            }
            case "addBeans": {
                target.addBeans((String) in.read_value(String.class));
                return rh.createReply();
            }
            case "addEar": {
                String fileName = (String) in.read_value(String.class);
                try {
                    target.addEar(fileName);
                } catch (EarServiceException ex) {
                    return exceptionReply(rh, "IDL:org/objectweb/jonas/ear/EarServiceEx:1.0", ex);
                }
                return rh.createReply();
            }
            case "addWar": {
                String fileName = (String) in.read_value(String.class);
                try {
                    target.addWar(fileName);
                } catch (JWebContainerServiceException ex) {
                    return exceptionReply(rh, "IDL:org/objectweb/jonas/web/JWebContainerServiceEx:1.0", ex);
                }
                return rh.createReply();
            }
            case "removeEar": {
                String fileName = (String) in.read_value(String.class);
                try {
                    target.removeEar(fileName);
                } catch (EarServiceException ex) {
                    return exceptionReply(rh, "IDL:org/objectweb/jonas/ear/EarServiceEx:1.0", ex);
                }
                return rh.createReply();
            }
            case "removeWar": {
                String fileName = (String) in.read_value(String.class);
                try {
                    target.removeWar(fileName);
                } catch (JWebContainerServiceException ex) {
                    return exceptionReply(rh, "IDL:org/objectweb/jonas/web/JWebContainerServiceEx:1.0", ex);
                }
                return rh.createReply();
            }
            case "removeBeans": {
                target.removeBeans((String) in.read_value(String.class));
                return rh.createReply();
            }
            case "isLoaded": {
                boolean result = target.isLoaded((String) in.read_value(String.class));
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                out.write_boolean(result);
                return out;
            }
            case "listBeans": {
                String[] result = target.listBeans();
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                out.write_value(result, String[].class);
                return out;
            }
            case "listContext": {
                Vector result = target.listContext();
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                out.write_value(result, Vector.class);
                return out;
            }
            case "listEnv": {
                Properties result = target.listEnv();
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                out.write_value(result, Properties.class);
                return out;
            }
            case "stopServer": {
                target.stopServer();
                return rh.createReply();
            }
            case "killServer": {
                target.killServer();
                return rh.createReply();
            }
            case "getServerState": {
                int result = target.getServerState();
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                out.write_long(result);
                return out;
            }
            case "setTransactionTimeout": {
                target.setTransactionTimeout(in.read_long());
                return rh.createReply();
            }
            case "runGC": {
                target.runGC();
                return rh.createReply();
            }
            case "syncAllEntities": {
                target.syncAllEntities(in.read_boolean());
                return rh.createReply();
            }
            default:
                throw new BAD_OPERATION();
            }
        } catch (SystemException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new UnknownException(ex);
        }
    }

    /**
     * A declared exception goes back as its repository id, then the exception as a value.
     */
    private static OutputStream exceptionReply(ResponseHandler rh, String id, Exception ex) {
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
        out.write_string(id);
        out.write_value(ex, ex.getClass());
        return out;
    }
}
