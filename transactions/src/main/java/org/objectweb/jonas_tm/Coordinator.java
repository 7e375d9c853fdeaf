/*
 * Every method declares RemoteException, so a Coordinator can be exported and used through a stub,
 * as the tests use ControlImpl's.
 */
package org.objectweb.jonas_tm;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Enlists the participants of a transaction. get_status returns an
 * org.omg.CosTransactions.Status value.
 */
public interface Coordinator extends Remote {

    int get_status() throws RemoteException;

    boolean is_same_transaction(Coordinator other) throws RemoteException;

    /**
     * The returned RecoveryCoordinator is the object the resource later asks for the transaction's
     * outcome.
     */
    RecoveryCoordinator register_resource(Resource res) throws RemoteException;

    void register_synchronization(RemoteSynchro synchro) throws RemoteException;

    void rollback_only() throws RemoteException;

    String get_transaction_name() throws RemoteException;
}
