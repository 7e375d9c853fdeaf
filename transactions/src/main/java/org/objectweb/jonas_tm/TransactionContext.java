/*
 * Serializable bundle that names a transaction and carries its timeout and the remote objects that
 * coordinate and end it. TransactionFactoryImpl.recreate reads it to find a transaction or to
 * build a local participant of it.
 */
package org.objectweb.jonas_tm;

import java.io.Serializable;

/**
 * What travels with a transaction from one server to another.
 */
public class TransactionContext implements Serializable {

    /**
     * The key under which TransactionFactoryImpl stores the transaction, and the value compared by
     * is_same_transaction.
     */
    private String name;
    private int timeout;
    /**
     * When the context is written through RMI, an exported Coordinator is replaced by its stub, so
     * the receiver can call back to the original.
     */
    private Coordinator coordinator;
    private Terminator terminator;

    public TransactionContext(String name, int timeout, Coordinator coordinator, Terminator terminator) {
        this.name = name;
        this.timeout = timeout;
        this.coordinator = coordinator;
        this.terminator = terminator;
    }

    public String getName() {
        return name;
    }

    public int getTimeout() {
        return timeout;
    }

    public Coordinator getCoordinator() {
        return coordinator;
    }

    public Terminator getTerminator() {
        return terminator;
    }
}
