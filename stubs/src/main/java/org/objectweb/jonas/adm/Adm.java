/*
 * STAND-IN: the application server's administration object. The application server itself is not
 * rebuilt; this plain replacement keeps the state that AdmInterface reports in memory, so that the
 * remote stubs (_AdmInterface_Stub over IIOP, Adm_Stub over the jeremie protocol) have a real
 * object to call.
 */
package org.objectweb.jonas.adm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import org.objectweb.jonas.ear.EarServiceException;
import org.objectweb.jonas.web.JWebContainerServiceException;

public class Adm implements AdmInterface {

    public static final int RUNNING = 1;
    public static final int STOPPED = 2;

    private final List<String> beans = new ArrayList<String>();
    private final List<String> ears = new ArrayList<String>();
    private final List<String> wars = new ArrayList<String>();
    private final Map<String, String> topics = new TreeMap<String, String>();
    private int transactionTimeout;
    private int state = RUNNING;

    /**
     * Always true in this stub; the server's Adm reports whether its EJB service runs.
     */
    public synchronized boolean isEJBContainer() {
        return true;
    }

    public synchronized String[] getTopics() {
        return topics.keySet().toArray(new String[0]);
    }

    public synchronized String getTopicLevel(String topic) {
        return topics.get(topic);
    }

    public synchronized void setTopicLevel(String topic, String level) {
        topics.put(topic, level);
    }

    /**
     * Only records the name, with no check of the file; the server's Adm loads the jar into a new
     * EJB container.
     */
    public synchronized void addBeans(String fileName) {
        beans.add(fileName);
    }

    public synchronized void addEar(String fileName) throws EarServiceException {
        if (!new File(fileName).exists()) {
            throw new EarServiceException("No such ear file: " + fileName);
        }
        ears.add(fileName);
    }

    public synchronized void addWar(String fileName) throws JWebContainerServiceException {
        if (!new File(fileName).exists()) {
            throw new JWebContainerServiceException("No such war file: " + fileName);
        }
        wars.add(fileName);
    }

    public synchronized void removeEar(String fileName) throws EarServiceException {
        if (!ears.remove(fileName)) {
            throw new EarServiceException("Ear file not deployed: " + fileName);
        }
    }

    public synchronized void removeWar(String fileName) throws JWebContainerServiceException {
        if (!wars.remove(fileName)) {
            throw new JWebContainerServiceException("War file not deployed: " + fileName);
        }
    }

    public synchronized void removeBeans(String fileName) {
        beans.remove(fileName);
    }

    public synchronized boolean isLoaded(String fileName) {
        return beans.contains(fileName) || ears.contains(fileName) || wars.contains(fileName);
    }

    public synchronized String[] listBeans() {
        return beans.toArray(new String[0]);
    }

    /**
     * Every file that is deployed: beans, ears, then wars.
     */
    public synchronized Vector listContext() {
        Vector names = new Vector(beans);
        names.addAll(ears);
        names.addAll(wars);
        return names;
    }

    public Properties listEnv() {
        Properties env = new Properties();
        env.putAll(System.getProperties());
        return env;
    }

    public synchronized void stopServer() {
        state = STOPPED;
    }

    /**
     * Stops at once; the stand-in does not end the JVM it runs in.
     */
    public synchronized void killServer() {
        state = STOPPED;
    }

    public synchronized int getServerState() {
        return state;
    }

    public synchronized void setTransactionTimeout(int timeout) {
        transactionTimeout = timeout;
    }

    public synchronized int getTransactionTimeout() {
        return transactionTimeout;
    }

    public void runGC() {
        System.gc();
    }

    /**
     * No entity bean is held here, so there is nothing to write back.
     */
    public void syncAllEntities(boolean flag) {
    }
}
