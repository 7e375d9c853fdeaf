package org.objectweb.jonas_tm;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Ends a transaction. A commit that ends in a rollback fails with a RemoteException.
 */
public interface Terminator extends Remote {

    /**
     * The flag is passed through unchanged to the implementation.
     */
    void commit(boolean report_heuristics) throws RemoteException;

    /**
     * Only RemoteException is declared, so every remote failure arrives as one.
     */
    void rollback() throws RemoteException;
}
