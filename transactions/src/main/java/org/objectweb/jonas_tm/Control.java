package org.objectweb.jonas_tm;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A transaction as handed to its users: the objects that end it and that enlist in it.
 */
public interface Control extends Remote {

    /**
     * In ControlImpl both getters return the transaction object itself.
     */
    Terminator get_terminator() throws RemoteException;

    Coordinator get_coordinator() throws RemoteException;
}
