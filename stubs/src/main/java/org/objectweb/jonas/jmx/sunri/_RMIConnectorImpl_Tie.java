/*
 * STAND-IN: the IIOP tie that serves the application server's stand-in JMX connector
 * (RMIConnectorImpl) in the ORB's static mode, in the form of the project's ties. Clients get
 * _RMIConnector_Stub.
 */
package org.objectweb.jonas.jmx.sunri;

import java.rmi.Remote;

import javax.management.Attribute;
import javax.management.JMException;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _RMIConnectorImpl_Tie extends ObjectImpl implements Tie {
    private RMIConnectorImpl target = null;

    private static final String[] _type_ids = {
    "RMI:org.objectweb.jonas.jmx.sunri.RMIConnector:0000000000000000" };

    public String[] _ids() {
        return _type_ids;
    }

    public void setTarget(Remote target) {
        this.target = (RMIConnectorImpl) target;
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
            try {
                switch (method) {
                case "invoke": {
                    ObjectName name = (ObjectName) in.read_value(ObjectName.class);
                    String operationName = (String) in.read_value(String.class);
                    Object[] params = (Object[]) in.read_value(Object[].class);
                    String[] signature = (String[]) in.read_value(String[].class);
                    Object result = target.invoke(name, operationName, params, signature);
                    out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                    Util.writeAny(out, result);
                    return out;
                }
                case "queryNames": {
                    ObjectName name = (ObjectName) in.read_value(ObjectName.class);
                    QueryExp query = (QueryExp) Util.readAny(in);
                    Object result = target.queryNames(name, query);
                    out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                    Util.writeAny(out, result);
                    return out;
                }
                case "isRegistered": {
                    boolean result = target.isRegistered((ObjectName) in.read_value(ObjectName.class));
                    out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                    out.write_boolean(result);
                    return out;
                }
                case "getAttribute": {
                    ObjectName name = (ObjectName) in.read_value(ObjectName.class);
                    String attribute = (String) in.read_value(String.class);
                    Object result = target.getAttribute(name, attribute);
                    out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                    Util.writeAny(out, result);
                    return out;
                }
                case "setAttribute": {
                    ObjectName name = (ObjectName) in.read_value(ObjectName.class);
                    Attribute attribute = (Attribute) in.read_value(Attribute.class);
                    target.setAttribute(name, attribute);
                    return rh.createReply();
                }
                case "getMBeanInfo": {
                    Object result = target.getMBeanInfo((ObjectName) in.read_value(ObjectName.class));
                    out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
                    out.write_value((java.io.Serializable) result, javax.management.MBeanInfo.class);
                    return out;
                }
                default:
                    throw new BAD_OPERATION();
                }
            } catch (JMException ex) {
                // The declared JMX exceptions go back as their repository id, written the way the
                // ORB writes it (javax.management.InstanceNotFoundException gives
                // IDL:javax/management/InstanceNotFoundEx:1.0), then the exception as a value.
                String name = ex.getClass().getName();
                String id = "IDL:" + name.substring(0, name.length() - "ception".length()).replace('.', '/') + ":1.0";
                out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
                out.write_string(id);
                out.write_value(ex, ex.getClass());
                return out;
            }
        } catch (SystemException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new UnknownException(ex);
        }
    }
}
