package org.objectweb.jonas_tm;

/** Serves FaultyControl through the project's ControlImpl_Skel. */
public class FaultyControl_Skel extends ControlImpl_Skel {
    /**
     * This only hands the target to ControlImpl_Skel and adds no dispatch of its own.
     */
    public FaultyControl_Skel(Object target) {
        super(target);
    }
}
