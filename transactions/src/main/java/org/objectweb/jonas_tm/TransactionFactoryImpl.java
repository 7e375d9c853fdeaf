package org.objectweb.jonas_tm;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.rmi.PortableRemoteObject;
import javax.rmi.CORBA.Util;

/**
 * Creates the transactions of this server. The host that serves the factory tells it where it is
 * served; each ControlImpl it makes is served in the same protocol as the factory.
 */
public class TransactionFactoryImpl implements TransactionFactory {

    private final String hostName;
    private final int portNumber;
    /**
     * Transactions keyed by name. Every access synchronizes on the map itself.
     */
    private final Map<String, ControlImpl> controls = new HashMap<String, ControlImpl>();

    public TransactionFactoryImpl(String hostName, int portNumber) {
        this.hostName = hostName;
        this.portNumber = portNumber;
    }

    public Control create(int timeout) throws RemoteException {
        // A random UUID is used as the name, so new names do not collide with each other or with
        // names passed to recreate.
        ControlImpl control = new ControlImpl(UUID.randomUUID().toString(), timeout);
        synchronized (controls) {
            controls.put(control.get_transaction_name(), control);
        }
        export(control);
        return control;
    }

    /**
     * Returns the transaction that ctx names when this factory holds it; else a new one under
     * that name, registered as a Resource with ctx's Coordinator.
     */
    public Control recreate(TransactionContext ctx) throws RemoteException {
        ControlImpl control;
        // Lookup and insert happen in one synchronized block, so two recreate calls with the same
        // name yield a single ControlImpl.
        synchronized (controls) {
            control = controls.get(ctx.getName());
            if (control != null) {
                return control;
            }
            control = new ControlImpl(ctx.getName(), ctx.getTimeout());
            controls.put(ctx.getName(), control);
        }
        // The control is exported before registration, so the coordinator is handed a served
        // object.
        export(control);
        ctx.getCoordinator().register_resource(control);
        return control;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public String getHostName() {
        return hostName;
    }

    /**
     * Serves a transaction in the protocol that serves this factory: JRMP, or IIOP through the
     * transaction's tie.
     */
    protected void export(Remote obj) throws RemoteException {
        try {
            // toStub throws NoSuchObjectException when this factory is not exported over JRMP.
            // IIOP is then used if this factory has a tie, otherwise obj stays unexported.
            RemoteObject.toStub(this);
        } catch (NoSuchObjectException notJrmp) {
            if (Util.getTie(this) != null) {
                PortableRemoteObject.exportObject(obj);
            }
            return;
        }
        // Served over JRMP on the same port as the factory.
        UnicastRemoteObject.exportObject(obj, portNumber);
    }
}
