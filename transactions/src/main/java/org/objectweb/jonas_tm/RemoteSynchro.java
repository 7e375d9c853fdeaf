package org.objectweb.jonas_tm;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Called by the coordinator before a transaction completes, and after with its final status.
 */
public interface RemoteSynchro extends Remote {

    /**
     * In ControlImpl a failure here marks the transaction rollback-only.
     */
    void before_completion() throws RemoteException;

    void after_completion(int status) throws RemoteException;
}
