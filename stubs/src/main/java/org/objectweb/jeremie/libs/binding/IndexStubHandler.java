/*
 * STAND-IN for the org.objectweb.jeremie / org.objectweb.jonathan RMI protocol, which no registry
 * serves: a small working replacement with only the members that the project's stubs and
 * skeletons call. Requests and replies are Java-serialized bytes carried over a loopback socket.
 */
package org.objectweb.jeremie.libs.binding;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.MarshalException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Arrays;

import org.objectweb.jeremie.apis.binding.JRMIOptRef;
import org.objectweb.jonathan.apis.kernel.JonathanException;
import org.objectweb.jonathan.apis.presentation.Marshaller;
import org.objectweb.jonathan.apis.presentation.UnMarshaller;
import org.objectweb.jonathan.apis.protocols.ReplyInterface;
import org.objectweb.jonathan.apis.protocols.ServerException;

/**
 * The stub of a class that has no stub of this protocol: a proxy that marshals each call by the
 * index rule and reports failures as the generated stubs do.
 */
public class IndexStubHandler implements InvocationHandler, Serializable {

    private final JRMIOptRef ref;
    private final Class[] interfaces;
    private transient Method[] methods;

    public IndexStubHandler(JRMIOptRef ref, Class[] interfaces) {
        this.ref = ref;
        this.interfaces = interfaces;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
            case "equals":
                return args[0] != null && Proxy.isProxyClass(args[0].getClass())
                    && Proxy.getInvocationHandler(args[0]) instanceof IndexStubHandler
                    && ref.remoteEquals(((IndexStubHandler) Proxy.getInvocationHandler(args[0])).ref);
            case "hashCode":
                return ref.remoteHashCode();
            default:
                return ref.remoteToString();
            }
        }
        if (methods == null) {
            methods = JeremieHost.methods(interfaces);
        }
        int index = indexOf(method);
        try {
            Marshaller m = ref.request();
            ReplyInterface ri = ref.prepareInvocation(m);
            m.writeInt(index);
            Class[] types = method.getParameterTypes();
            for (int i = 0; i < types.length; i++) {
                IndexSkeleton.write(m, types[i], args[i]);
            }
            ref.invoke(m);
            UnMarshaller um = ri.listen();
            Object result = method.getReturnType() == void.class ? null : IndexSkeleton.read(um, method.getReturnType());
            um.close();
            return result;
        } catch (ServerException e) {
            Exception thrown = (Exception) e.unmarshaller.readValue();
            e.unmarshaller.close();
            if (thrown instanceof RuntimeException || thrown instanceof RemoteException) {
                throw thrown;
            }
            for (Class declared : method.getExceptionTypes()) {
                if (declared.isInstance(thrown)) {
                    throw thrown;
                }
            }
            throw new UnexpectedException("undeclared checked exception", thrown);
        } catch (JonathanException e) {
            if (e.represents() instanceof org.omg.CORBA.OBJECT_NOT_EXIST) {
                throw new NoSuchObjectException("Object not found");
            }
            throw new MarshalException("error during marshalling/unmarshalling by stub", e);
        }
    }

    private int indexOf(Method method) {
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(method.getName())
                && Arrays.equals(methods[i].getParameterTypes(), method.getParameterTypes())) {
                return i;
            }
        }
        throw new IllegalArgumentException("not a remote method: " + method);
    }
}
