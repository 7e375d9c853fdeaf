/*
 * Registers a counter MBean in the platform MBeanServer, exports an RMIConnectorImpl and connects
 * its tie to a server ORB. The test then calls the connector through _RMIConnector_Stub: over IIOP
 * from a client ORB, and through the local path from the server ORB. The MBean stays registered
 * for the whole class and is removed in stop, before the ORBs shut down.
 */
package org.objectweb.jonas.jmx.sunri;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.management.ManagementFactory;
import java.util.Properties;
import java.util.Set;

import javax.management.Attribute;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanInfo;
import javax.management.ObjectName;
import javax.rmi.PortableRemoteObject;
import javax.rmi.CORBA.Util;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.ORB;

/** RMIConnector through _RMIConnector_Stub against the stand-in that hands calls to the platform MBeanServer. */
class RMIConnectorIiopTest {

    /**
     * Standard MBean interface: the name Counter plus MBean makes the getter and setter the
     * read-write attribute Count, and makes add an operation.
     */
    public interface CounterMBean {
        int getCount();
        void setCount(int count);
        int add(int n);
    }

    public static class Counter implements CounterMBean {
        private int count;
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        /**
         * Adds n and returns the new count, so with count 5, add(3) gives 8.
         */
        public int add(int n) { return count += n; }
    }

    static ORB server;
    static ORB client;
    static org.omg.CORBA.Object ref;
    static final ObjectName COUNTER = name("test:type=Counter");

    /**
     * Wraps the checked exception from ObjectName so that the name can be built in a static field
     * initializer.
     */
    static ObjectName name(String s) {
        try {
            return new ObjectName(s);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        server = ORB.init(new String[0], new Properties());
        client = ORB.init(new String[0], new Properties());
        ManagementFactory.getPlatformMBeanServer().registerMBean(new Counter(), COUNTER);
        RMIConnectorImpl connector = new RMIConnectorImpl();
        PortableRemoteObject.exportObject(connector);
        Util.getTie(connector).orb(server);
        ref = Util.getTie(connector).thisObject();
    }

    @AfterAll
    static void stop() throws Exception {
        ManagementFactory.getPlatformMBeanServer().unregisterMBean(COUNTER);
        client.shutdown(false);
        server.shutdown(false);
    }

    static RMIConnector through(ORB orb) {
        return (RMIConnector) PortableRemoteObject.narrow(orb.string_to_object(server.object_to_string(ref)), RMIConnector.class);
    }

    @Test
    void mbeanServerOverIiop() throws Exception {
        RMIConnector remote = through(client);
        assertEquals(_RMIConnector_Stub.class, remote.getClass());

        // The Runtime VmName comes from the same JVM as the test, so it must equal the local
        // java.vm.name property.
        assertEquals(System.getProperty("java.vm.name"), remote.getAttribute(name("java.lang:type=Runtime"), "VmName"));
        remote.setAttribute(COUNTER, new Attribute("Count", 5));
        assertEquals(5, remote.getAttribute(COUNTER, "Count"));
        // The signature string int selects add(int). The boxed 3 is added to the 5 set just
        // before, giving 8.
        assertEquals(8, remote.invoke(COUNTER, "add", new Object[] {3}, new String[] {"int"}));
        assertTrue(remote.isRegistered(COUNTER));
        assertFalse(remote.isRegistered(name("test:type=Nothing")));
        Set names = remote.queryNames(name("test:*"), null);
        // Only one registered name matches the pattern test:*.
        assertEquals(Set.of(COUNTER), names);
        MBeanInfo info = remote.getMBeanInfo(COUNTER);
        assertEquals(Counter.class.getName(), info.getClassName());
        // Count is the only attribute Counter exposes, so it sits at index 0.
        assertEquals("Count", info.getAttributes()[0].getName());

        // An unknown name raises InstanceNotFoundException on the server, and it reaches the
        // client as that same type.
        assertThrows(InstanceNotFoundException.class, () -> remote.getAttribute(name("test:type=Nothing"), "Count"));
        assertThrows(InstanceNotFoundException.class, () -> remote.getMBeanInfo(name("test:type=Nothing")));
    }

    @Test
    void localPathInOneOrb() throws Exception {
        RMIConnector local = through(server);
        assertEquals(_RMIConnector_Stub.class, local.getClass());
        assertTrue(local.isRegistered(COUNTER));
    }
}
