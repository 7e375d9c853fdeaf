/*
 * STAND-IN for the org.objectweb.jeremie / org.objectweb.jonathan RMI protocol, which no registry
 * serves: a small working replacement with only the members that the project's stubs and
 * skeletons call. Requests and replies are Java-serialized bytes carried over a loopback socket.
 */
package org.objectweb.jonathan.apis.presentation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import org.objectweb.jonathan.apis.kernel.JonathanException;

/**
 * Reads a request or a reply in the order it was written.
 */
public class UnMarshaller {

    private final ObjectInputStream in;

    public UnMarshaller(byte[] bytes) throws JonathanException {
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            throw new JonathanException(e);
        }
    }

    public int readInt() throws JonathanException {
        try {
            return in.readInt();
        } catch (IOException e) {
            throw new JonathanException(e);
        }
    }

    public boolean readBoolean() throws JonathanException {
        try {
            return in.readBoolean();
        } catch (IOException e) {
            throw new JonathanException(e);
        }
    }

    public Object readValue() throws JonathanException {
        try {
            return in.readObject();
        } catch (IOException e) {
            throw new JonathanException(e);
        } catch (ClassNotFoundException e) {
            throw new JonathanException(e);
        }
    }

    public void close() {
        try {
            in.close();
        } catch (IOException e) {
            // nothing is left to read
        }
    }
}
