package org.objectweb.jonas_tm;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A participant that the coordinator drives through the two phases. prepare returns an
 * org.omg.CosTransactions.Vote value.
 */
public interface Resource extends Remote {

    /**
     * In ControlImpl, a prepare that throws RemoteException counts as a rollback vote.
     */
    int prepare() throws RemoteException;

    void rollback() throws RemoteException;

    void commit() throws RemoteException;

    void commit_one_phase() throws RemoteException;

    void forget() throws RemoteException;
}
