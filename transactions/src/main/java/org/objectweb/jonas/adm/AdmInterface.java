/*
 * Declares the remote administration calls of a server: deploying and removing bean, ear and war
 * files, reading and setting trace topic levels, listing what is deployed, and stopping the server
 * or changing its transaction timeout. Every method declares RemoteException, as java.rmi requires
 * of a Remote interface, so callers must handle transport failure on each call.
 */
package org.objectweb.jonas.adm;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

import org.objectweb.jonas.ear.EarServiceException;
import org.objectweb.jonas.web.JWebContainerServiceException;

/**
 * Remote administration of the application server: the deployed bean, ear and war files, the trace
 * topics, the transaction timeout and the server's state.
 */
public interface AdmInterface extends Remote {

    boolean isEJBContainer() throws RemoteException;

    String[] getTopics() throws RemoteException;

    String getTopicLevel(String topic) throws RemoteException;

    void setTopicLevel(String topic, String level) throws RemoteException;

    void addBeans(String fileName) throws RemoteException;

    /**
     * Besides transport failures, an ear that cannot be deployed surfaces as EarServiceException,
     * which the caller has to handle separately.
     */
    void addEar(String fileName) throws RemoteException, EarServiceException;

    /**
     * A war that cannot be deployed surfaces as JWebContainerServiceException rather than as a
     * RemoteException.
     */
    void addWar(String fileName) throws RemoteException, JWebContainerServiceException;

    void removeEar(String fileName) throws RemoteException, EarServiceException;

    void removeWar(String fileName) throws RemoteException, JWebContainerServiceException;

    void removeBeans(String fileName) throws RemoteException;

    /**
     * Takes the same file name that was passed to addBeans or removeBeans.
     */
    boolean isLoaded(String fileName) throws RemoteException;

    String[] listBeans() throws RemoteException;

    Vector listContext() throws RemoteException;

    Properties listEnv() throws RemoteException;

    void stopServer() throws RemoteException;

    void killServer() throws RemoteException;

    int getServerState() throws RemoteException;

    void setTransactionTimeout(int timeout) throws RemoteException;

    void runGC() throws RemoteException;

    void syncAllEntities(boolean flag) throws RemoteException;
}
