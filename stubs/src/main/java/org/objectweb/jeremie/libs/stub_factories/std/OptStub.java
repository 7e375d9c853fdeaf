/*
 * STAND-IN for the org.objectweb.jeremie / org.objectweb.jonathan RMI protocol, which no registry
 * serves: a small working replacement with only the members that the project's stubs and
 * skeletons call. Requests and replies are Java-serialized bytes carried over a loopback socket.
 */
package org.objectweb.jeremie.libs.stub_factories.std;

import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Base of the stubs of this protocol: their ref is a JRMIOptRef.
 */
public class OptStub extends RemoteStub {

    public OptStub() {
        super();
    }

    public OptStub(RemoteRef ref) {
        super(ref);
    }
}
