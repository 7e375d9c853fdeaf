package org.objectweb.jonas_tm;

/** A transaction whose get_status throws what the test gives it, even a checked exception. */
public class FaultyControl extends ControlImpl {
    /**
     * This is static and shared by every instance, so each test sets it just before the call it
     * wants to fail.
     */
    static Exception toThrow;

    public FaultyControl() {
        super("faulty", 10);
    }

    public int get_status() {
        // Setting T to RuntimeException lets get_status throw a checked exception it does not
        // declare.
        FaultyControl.<RuntimeException>sneaky(toThrow);
        return 0;
    }

    @SuppressWarnings("unchecked")
    static <T extends Exception> void sneaky(Exception e) throws T {
        throw (T) e;
    }
}
