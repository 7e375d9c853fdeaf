/*
 * STAND-IN for the org.objectweb.jeremie / org.objectweb.jonathan RMI protocol, which no registry
 * serves: a small working replacement with only the members that the project's stubs and
 * skeletons call. Requests and replies are Java-serialized bytes carried over a loopback socket.
 */
package org.objectweb.jeremie.libs.stub_factories.std;

import org.objectweb.jonathan.apis.kernel.JonathanException;
import org.objectweb.jonathan.apis.presentation.UnMarshaller;
import org.objectweb.jonathan.apis.protocols.ReplySession;

/**
 * Base of the skeletons of this protocol: send reads a request for target and replies to it.
 */
public abstract class OptSkeleton {

    protected Object target;
    protected ClassLoader class_loader;

    public OptSkeleton() {
    }

    public OptSkeleton(Object target) {
        this.target = target;
        this.class_loader = target.getClass().getClassLoader();
    }

    public abstract void send(UnMarshaller um, ReplySession rs) throws JonathanException;
}
