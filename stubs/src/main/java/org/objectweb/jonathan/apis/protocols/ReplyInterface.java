/*
 * STAND-IN for the org.objectweb.jeremie / org.objectweb.jonathan RMI protocol, which no registry
 * serves: a small working replacement with only the members that the project's stubs and
 * skeletons call. Requests and replies are Java-serialized bytes carried over a loopback socket.
 */
package org.objectweb.jonathan.apis.protocols;

import org.objectweb.jonathan.apis.kernel.JonathanException;
import org.objectweb.jonathan.apis.presentation.UnMarshaller;

/**
 * Where the reply to one request is awaited.
 */
public interface ReplyInterface {

    /**
     * The reply; a ServerException when the target threw, carrying what it threw.
     */
    UnMarshaller listen() throws JonathanException;
}
