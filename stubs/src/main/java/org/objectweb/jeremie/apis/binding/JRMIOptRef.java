/*
 * STAND-IN for the org.objectweb.jeremie / org.objectweb.jonathan RMI protocol, which no registry
 * serves: a small working replacement with only the members that the project's stubs and
 * skeletons call. Requests and replies are Java-serialized bytes carried over a loopback socket.
 */
package org.objectweb.jeremie.apis.binding;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.net.Socket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.util.IdentityHashMap;
import java.util.Map;

import org.objectweb.jeremie.libs.binding.JeremieHost;
import org.objectweb.jonathan.apis.kernel.JonathanException;
import org.objectweb.jonathan.apis.presentation.Marshaller;
import org.objectweb.jonathan.apis.presentation.UnMarshaller;
import org.objectweb.jonathan.apis.protocols.ReplyInterface;
import org.objectweb.jonathan.apis.protocols.ServerException;

/**
 * The reference that a stub calls through: where the served object is (host, port) and its id
 * there. A call is one frame (id, length, request bytes) sent over a socket, answered by one frame
 * (kind, length, reply bytes).
 */
public class JRMIOptRef implements RemoteRef {

    private String host;
    private int port;
    private int id;
    private transient Map<Marshaller, Reply> pending;

    public JRMIOptRef() {
    }

    public JRMIOptRef(String host, int port, int id) {
        this.host = host;
        this.port = port;
        this.id = id;
    }

    public Marshaller request() throws JonathanException {
        return new Marshaller();
    }

    public synchronized ReplyInterface prepareInvocation(Marshaller m) {
        if (pending == null) {
            pending = new IdentityHashMap<Marshaller, Reply>();
        }
        Reply reply = new Reply();
        pending.put(m, reply);
        return reply;
    }

    public void invoke(Marshaller m) throws JonathanException {
        Reply reply;
        synchronized (this) {
            reply = pending == null ? null : pending.remove(m);
        }
        byte[] request = m.getBytes();
        try (Socket socket = new Socket(host, port)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(id);
            out.writeInt(request.length);
            out.write(request);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int kind = in.readByte();
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            if (kind == JeremieHost.NO_SUCH_OBJECT) {
                throw new JonathanException(new org.omg.CORBA.OBJECT_NOT_EXIST());
            }
            if (reply != null) {
                reply.exception = kind == JeremieHost.EXCEPTION;
                reply.bytes = bytes;
            }
        } catch (IOException e) {
            throw new JonathanException(e);
        }
    }

    static class Reply implements ReplyInterface {
        boolean exception;
        byte[] bytes;

        public UnMarshaller listen() throws JonathanException {
            if (bytes == null) {
                throw new JonathanException("no reply");
            }
            UnMarshaller um = new UnMarshaller(bytes);
            if (exception) {
                throw new ServerException(um);
            }
            return um;
        }
    }

    // RemoteRef: the stubs of this protocol call none of the JRMP members.

    public Object invoke(Remote obj, Method method, Object[] params, long opnum) throws RemoteException {
        throw new RemoteException("not a JRMP reference");
    }

    public RemoteCall newCall(RemoteObject obj, Operation[] op, int opnum, long hash) throws RemoteException {
        throw new RemoteException("not a JRMP reference");
    }

    public void invoke(RemoteCall call) throws RemoteException {
        throw new RemoteException("not a JRMP reference");
    }

    public void done(RemoteCall call) throws RemoteException {
        throw new RemoteException("not a JRMP reference");
    }

    /**
     * None: a stub writes this reference as a serialized object.
     */
    public String getRefClass(ObjectOutput out) {
        return null;
    }

    public int remoteHashCode() {
        return (host.hashCode() * 31 + port) * 31 + id;
    }

    public boolean remoteEquals(RemoteRef other) {
        if (!(other instanceof JRMIOptRef)) {
            return false;
        }
        JRMIOptRef o = (JRMIOptRef) other;
        return host.equals(o.host) && port == o.port && id == o.id;
    }

    public String remoteToString() {
        return "JRMIOptRef[" + host + ":" + port + "#" + id + "]";
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeUTF(host);
        out.writeInt(port);
        out.writeInt(id);
    }

    public void readExternal(ObjectInput in) throws IOException {
        host = in.readUTF();
        port = in.readInt();
        id = in.readInt();
    }
}
