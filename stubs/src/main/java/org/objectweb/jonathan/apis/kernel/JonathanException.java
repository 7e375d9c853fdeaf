/*
 * STAND-IN for the org.objectweb.jeremie / org.objectweb.jonathan RMI protocol, which no registry
 * serves: a small working replacement with only the members that the project's stubs and
 * skeletons call. Requests and replies are Java-serialized bytes carried over a loopback socket.
 */
package org.objectweb.jonathan.apis.kernel;

/**
 * A failure of the protocol itself. It may stand for another exception, such as the CORBA
 * OBJECT_NOT_EXIST that a call to an object no longer served gets.
 */
public class JonathanException extends Exception {

    private Throwable represented;

    public JonathanException(String message) {
        super(message);
    }

    public JonathanException(Throwable represented) {
        super(represented);
        this.represented = represented;
    }

    /**
     * The exception this one stands for, or itself.
     */
    public Throwable represents() {
        return represented != null ? represented : this;
    }
}
