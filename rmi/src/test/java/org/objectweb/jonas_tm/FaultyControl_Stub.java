package org.objectweb.jonas_tm;

import java.rmi.server.RemoteRef;

/** Reaches FaultyControl through the project's ControlImpl_Stub. */
public class FaultyControl_Stub extends ControlImpl_Stub {
    /**
     * The test asserts that serving FaultyControl yields this class, and every call is
     * ControlImpl_Stub's.
     */
    public FaultyControl_Stub(RemoteRef ref) {
        super(ref);
    }
}
