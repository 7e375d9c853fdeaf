/*
 * STAND-IN for the org.objectweb.jeremie / org.objectweb.jonathan RMI protocol, which no registry
 * serves: a small working replacement with only the members that the project's stubs and
 * skeletons call. Requests and replies are Java-serialized bytes carried over a loopback socket.
 */
package org.objectweb.jonathan.apis.protocols;

import org.objectweb.jonathan.apis.kernel.JonathanException;
import org.objectweb.jonathan.apis.presentation.Marshaller;

/**
 * The server side of one call: a skeleton writes its reply, normal or exceptional, and sends it.
 */
public class ReplySession {

    private boolean exception;
    private byte[] reply;

    public Marshaller prepareReply() throws JonathanException {
        exception = false;
        return new Marshaller();
    }

    public Marshaller prepareExceptionReply() throws JonathanException {
        exception = true;
        return new Marshaller();
    }

    public void send(Marshaller m) throws JonathanException {
        reply = m.getBytes();
    }

    public void close() {
    }

    /**
     * The reply sent, or null when none was.
     */
    public byte[] getReply() {
        return reply;
    }

    public boolean isException() {
        return exception;
    }
}
