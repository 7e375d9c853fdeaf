/*
 * STAND-IN for the org.objectweb.jeremie / org.objectweb.jonathan RMI protocol, which no registry
 * serves: a small working replacement with only the members that the project's stubs and
 * skeletons call. Requests and replies are Java-serialized bytes carried over a loopback socket.
 */
package org.objectweb.jonathan.apis.protocols;

import org.objectweb.jonathan.apis.kernel.JonathanException;
import org.objectweb.jonathan.apis.presentation.UnMarshaller;

/**
 * The target of a call threw: the exception it threw is read from the unmarshaller.
 */
public class ServerException extends JonathanException {

    public UnMarshaller unmarshaller;

    public ServerException(UnMarshaller unmarshaller) {
        super("exception thrown by the target");
        this.unmarshaller = unmarshaller;
    }
}
