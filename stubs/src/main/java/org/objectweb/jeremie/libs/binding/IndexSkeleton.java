/*
 * STAND-IN for the org.objectweb.jeremie / org.objectweb.jonathan RMI protocol, which no registry
 * serves: a small working replacement with only the members that the project's stubs and
 * skeletons call. Requests and replies are Java-serialized bytes carried over a loopback socket.
 */
package org.objectweb.jeremie.libs.binding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.ServerError;

import org.objectweb.jeremie.libs.stub_factories.std.OptSkeleton;
import org.objectweb.jonathan.apis.kernel.JonathanException;
import org.objectweb.jonathan.apis.presentation.Marshaller;
import org.objectweb.jonathan.apis.presentation.UnMarshaller;
import org.objectweb.jonathan.apis.protocols.ReplySession;

/**
 * Serves a class that has no skeleton of this protocol, by the index rule: the first int of a
 * request picks the method, then come its arguments (int and boolean as such, the rest as values).
 */
public class IndexSkeleton extends OptSkeleton {

    private final Method[] methods;

    public IndexSkeleton(Object target) {
        super(target);
        methods = JeremieHost.methods(JeremieHost.remoteInterfaces(target.getClass()));
    }

    public void send(UnMarshaller um, ReplySession rs) throws JonathanException {
        int index = um.readInt();
        if (index < 0 || index >= methods.length) {
            throw new JonathanException("invalid method number " + index);
        }
        Method method = methods[index];
        Class[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = read(um, types[i]);
        }
        um.close();
        Object result;
        try {
            result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable thrown = e.getCause();
            Marshaller m = rs.prepareExceptionReply();
            m.writeValue(thrown instanceof Exception ? thrown : new ServerError("error in target", (Error) thrown));
            rs.send(m);
            rs.close();
            return;
        } catch (IllegalAccessException e) {
            throw new JonathanException(e);
        }
        Marshaller m = rs.prepareReply();
        write(m, method.getReturnType(), result);
        rs.send(m);
        rs.close();
    }

    static Object read(UnMarshaller um, Class type) throws JonathanException {
        if (type == int.class) {
            return um.readInt();
        }
        if (type == boolean.class) {
            return um.readBoolean();
        }
        return um.readValue();
    }

    static void write(Marshaller m, Class type, Object value) throws JonathanException {
        if (type == void.class) {
            return;
        }
        if (type == int.class) {
            m.writeInt((Integer) value);
        } else if (type == boolean.class) {
            m.writeBoolean((Boolean) value);
        } else {
            m.writeValue(value);
        }
    }
}
