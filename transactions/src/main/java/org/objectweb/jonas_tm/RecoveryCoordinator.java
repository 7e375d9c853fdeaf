package org.objectweb.jonas_tm;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Given to a registered resource: tells it the outcome of its transaction.
 */
public interface RecoveryCoordinator extends Remote {

    /**
     * ControlImpl ignores the resource and returns its current Status value.
     */
    int replay_completion(Resource r) throws RemoteException;
}
