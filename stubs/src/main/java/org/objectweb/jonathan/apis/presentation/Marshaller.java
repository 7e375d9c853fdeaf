/*
 * STAND-IN for the org.objectweb.jeremie / org.objectweb.jonathan RMI protocol, which no registry
 * serves: a small working replacement with only the members that the project's stubs and
 * skeletons call. Requests and replies are Java-serialized bytes carried over a loopback socket.
 */
package org.objectweb.jonathan.apis.presentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.objectweb.jeremie.libs.binding.JeremieHost;
import org.objectweb.jonathan.apis.kernel.JonathanException;

/**
 * Writes a request or a reply. A served remote object is written as its stub, so that it travels
 * by reference.
 */
public class Marshaller {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final ObjectOutputStream out;

    public Marshaller() throws JonathanException {
        try {
            out = new ObjectOutputStream(bytes) {
                {
                    enableReplaceObject(true);
                }

                protected Object replaceObject(Object obj) {
                    return JeremieHost.replace(obj);
                }
            };
        } catch (IOException e) {
            throw new JonathanException(e);
        }
    }

    public void writeInt(int i) throws JonathanException {
        try {
            out.writeInt(i);
        } catch (IOException e) {
            throw new JonathanException(e);
        }
    }

    public void writeBoolean(boolean b) throws JonathanException {
        try {
            out.writeBoolean(b);
        } catch (IOException e) {
            throw new JonathanException(e);
        }
    }

    public void writeValue(Object value) throws JonathanException {
        try {
            out.writeObject(value);
        } catch (IOException e) {
            throw new JonathanException(e);
        }
    }

    /**
     * What has been written, as it travels.
     */
    public byte[] getBytes() throws JonathanException {
        try {
            out.flush();
        } catch (IOException e) {
            throw new JonathanException(e);
        }
        return bytes.toByteArray();
    }
}
