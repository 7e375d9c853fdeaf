/*
 * STAND-IN for the org.objectweb.jeremie / org.objectweb.jonathan RMI protocol, which no registry
 * serves: a small working replacement with only the members that the project's stubs and
 * skeletons call. Requests and replies are Java-serialized bytes carried over a loopback socket.
 */
package org.objectweb.jeremie.libs.binding;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.jeremie.apis.binding.JRMIOptRef;
import org.objectweb.jeremie.libs.stub_factories.std.OptSkeleton;
import org.objectweb.jeremie.libs.stub_factories.std.OptStub;
import org.objectweb.jonathan.apis.kernel.JonathanException;
import org.objectweb.jonathan.apis.presentation.Marshaller;
import org.objectweb.jonathan.apis.presentation.UnMarshaller;
import org.objectweb.jonathan.apis.protocols.ReplySession;

/**
 * The host's part: serves objects through their skeletons on a loopback socket and hands out
 * their stubs. A class X is served through X_Skel and reached through X_Stub when these are of
 * this protocol; otherwise through the index rule that the stubs document: the methods of its
 * remote interfaces in alphabetical order, overloads by argument count.
 */
public final class JeremieHost {

    public static final int REPLY = 0;
    public static final int EXCEPTION = 1;
    public static final int NO_SUCH_OBJECT = 2;

    private static ServerSocket server;
    private static int nextId;
    private static final Map<Integer, OptSkeleton> skeletons = new ConcurrentHashMap<Integer, OptSkeleton>();
    private static final Map<Remote, Integer> ids = new IdentityHashMap<Remote, Integer>();
    private static final Map<Remote, Remote> stubs = new IdentityHashMap<Remote, Remote>();

    private JeremieHost() {
    }

    /**
     * Serves obj and returns its stub; an object already served keeps its stub.
     */
    public static synchronized Remote serve(Remote obj) throws JonathanException {
        Remote stub = stubs.get(obj);
        if (stub != null) {
            return stub;
        }
        start();
        int id = ++nextId;
        JRMIOptRef ref = new JRMIOptRef(server.getInetAddress().getHostAddress(), server.getLocalPort(), id);
        skeletons.put(id, skeletonFor(obj));
        stub = stubFor(obj, ref);
        ids.put(obj, id);
        stubs.put(obj, stub);
        return stub;
    }

    /**
     * Stops serving obj: its stubs then get NoSuchObjectException.
     */
    public static synchronized void unserve(Remote obj) {
        Integer id = ids.remove(obj);
        if (id != null) {
            skeletons.remove(id);
            stubs.remove(obj);
        }
    }

    /**
     * What a marshaller writes for obj: the stub of a served object, else obj itself.
     */
    public static synchronized Object replace(Object obj) {
        if (obj instanceof Remote) {
            Remote stub = stubs.get(obj);
            if (stub != null) {
                return stub;
            }
        }
        return obj;
    }

    private static OptSkeleton skeletonFor(Remote obj) throws JonathanException {
        Class c = load(obj.getClass().getName() + "_Skel", obj.getClass());
        if (c != null && OptSkeleton.class.isAssignableFrom(c)) {
            try {
                return (OptSkeleton) c.getConstructor(Object.class).newInstance(obj);
            } catch (Exception e) {
                throw new JonathanException(e);
            }
        }
        return new IndexSkeleton(obj);
    }

    private static Remote stubFor(Remote obj, JRMIOptRef ref) throws JonathanException {
        Class c = load(obj.getClass().getName() + "_Stub", obj.getClass());
        if (c != null && OptStub.class.isAssignableFrom(c)) {
            try {
                return (Remote) c.getConstructor(RemoteRef.class).newInstance(ref);
            } catch (Exception e) {
                throw new JonathanException(e);
            }
        }
        Class[] interfaces = remoteInterfaces(obj.getClass());
        return (Remote) Proxy.newProxyInstance(obj.getClass().getClassLoader(), interfaces,
            new IndexStubHandler(ref, interfaces));
    }

    private static Class load(String name, Class near) {
        try {
            return Class.forName(name, false, near.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The interfaces of c that extend Remote.
     */
    static Class[] remoteInterfaces(Class c) {
        List<Class> result = new ArrayList<Class>();
        for (; c != null; c = c.getSuperclass()) {
            for (Class i : c.getInterfaces()) {
                if (Remote.class.isAssignableFrom(i) && i != Remote.class && !result.contains(i)) {
                    result.add(i);
                }
            }
        }
        return result.toArray(new Class[0]);
    }

    /**
     * The index rule: the methods of the interfaces in alphabetical order, overloads by argument
     * count; a method declared in two interfaces counts once.
     */
    static Method[] methods(Class[] interfaces) {
        Map<String, Method> bySignature = new LinkedHashMap<String, Method>();
        for (Class i : interfaces) {
            for (Method m : i.getMethods()) {
                String signature = m.getName() + Arrays.toString(m.getParameterTypes());
                if (!bySignature.containsKey(signature)) {
                    bySignature.put(signature, m);
                }
            }
        }
        Method[] methods = bySignature.values().toArray(new Method[0]);
        Arrays.sort(methods, Comparator.comparing(Method::getName)
            .thenComparingInt(Method::getParameterCount)
            .thenComparing(m -> Arrays.toString(m.getParameterTypes())));
        return methods;
    }

    private static void start() throws JonathanException {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new JonathanException(e);
        }
        Thread acceptor = new Thread(JeremieHost::accept, "jeremie-host");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void accept() {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "jeremie-call");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Reads one request frame, hands it to the skeleton, writes back the reply frame.
     */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            int id = in.readInt();
            byte[] request = new byte[in.readInt()];
            in.readFully(request);
            int kind;
            byte[] reply;
            OptSkeleton skeleton = skeletons.get(id);
            if (skeleton == null) {
                kind = NO_SUCH_OBJECT;
                reply = new byte[0];
            } else {
                ReplySession rs = new ReplySession();
                try {
                    skeleton.send(new UnMarshaller(request), rs);
                    if (rs.getReply() == null) {
                        exceptionReply(rs, new UnmarshalException("invalid method number"));
                    }
                } catch (JonathanException e) {
                    exceptionReply(rs, new MarshalException("error in skeleton", e));
                }
                kind = rs.isException() ? EXCEPTION : REPLY;
                reply = rs.getReply();
            }
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeByte(kind);
            out.writeInt(reply.length);
            out.write(reply);
            out.flush();
        } catch (EOFException e) {
            // the caller went away
        } catch (IOException | JonathanException e) {
            // the call is lost; its caller gets an error from its socket
        }
    }

    private static void exceptionReply(ReplySession rs, Exception e) throws JonathanException {
        Marshaller m = rs.prepareExceptionReply();
        m.writeValue(e);
        rs.send(m);
    }
}
