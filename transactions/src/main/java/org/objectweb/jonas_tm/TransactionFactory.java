package org.objectweb.jonas_tm;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Creates transactions, and recreates on this server a transaction begun elsewhere.
 */
public interface TransactionFactory extends Remote {

    /**
     * Each call starts a new transaction.
     */
    Control create(int timeout) throws RemoteException;

    /**
     * In TransactionFactoryImpl, repeated calls with one context name return the same transaction.
     */
    Control recreate(TransactionContext ctx) throws RemoteException;

    /**
     * Together with getHostName, tells clients where the factory is served.
     */
    int getPortNumber() throws RemoteException;

    String getHostName() throws RemoteException;
}
