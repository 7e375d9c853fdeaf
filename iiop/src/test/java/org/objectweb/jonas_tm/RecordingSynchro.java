package org.objectweb.jonas_tm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A synchronization that records the calls its coordinator makes. */
public class RecordingSynchro implements RemoteSynchro {
    /**
     * Synchronized because the ORB may call in on its own threads while the test reads the list.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public void before_completion() {
        calls.add("before");
    }

    public void after_completion(int status) {
        calls.add("after " + status);
    }
}
