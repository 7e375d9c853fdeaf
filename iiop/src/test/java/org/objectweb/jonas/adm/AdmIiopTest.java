/*
 * Runs a server ORB and a client ORB in one JVM, exports one Adm and connects its tie to the
 * server ORB. It then calls every AdmInterface operation through the generated stub. References
 * are stringified by the server ORB and read back by whichever ORB the test picks: the client ORB
 * gives real IIOP calls, and the server ORB gives the stub's local path. One Adm serves both
 * tests, so state left behind by one is visible to the other.
 */
package org.objectweb.jonas.adm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import javax.rmi.PortableRemoteObject;
import javax.rmi.CORBA.Util;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.jonas.ear.EarServiceException;
import org.objectweb.jonas.web.JWebContainerServiceException;
import org.omg.CORBA.ORB;

/** Every AdmInterface operation through _AdmInterface_Stub against the application server's stand-in. */
class AdmIiopTest {

    static ORB server;
    static ORB client;
    static Adm adm;
    static org.omg.CORBA.Object ref;

    @BeforeAll
    static void start() throws Exception {
        server = ORB.init(new String[0], new Properties());
        client = ORB.init(new String[0], new Properties());
        adm = new Adm();
        PortableRemoteObject.exportObject(adm);
        // Connecting the tie gives it the server ORB's delegate, which server.object_to_string
        // needs in order to stringify ref.
        Util.getTie(adm).orb(server);
        ref = Util.getTie(adm).thisObject();
    }

    @AfterAll
    static void stop() {
        // shutdown(false) returns without waiting for requests in progress to finish.
        client.shutdown(false);
        server.shutdown(false);
    }

    static AdmInterface through(ORB orb) {
        // Stringifying with the server ORB and reading with the given ORB decides the path: the
        // client ORB yields a remote reference, and the server ORB yields a local one.
        return (AdmInterface) PortableRemoteObject.narrow(orb.string_to_object(server.object_to_string(ref)), AdmInterface.class);
    }

    @Test
    void everyOperationOverIiop(@TempDir Path dir) throws Exception {
        AdmInterface remote = through(client);
        assertEquals(_AdmInterface_Stub.class, remote.getClass());

        assertTrue(remote.isEJBContainer());
        remote.setTopicLevel("org.objectweb.jonas.ejb", "DEBUG");
        assertArrayEquals(new String[] {"org.objectweb.jonas.ejb"}, remote.getTopics());
        assertEquals("DEBUG", remote.getTopicLevel("org.objectweb.jonas.ejb"));

        remote.addBeans("shop.jar");
        // The ear and war paths must name existing files, so they are created in the temporary
        // directory; the bean name shop.jar needs no file.
        String ear = Files.createFile(dir.resolve("shop.ear")).toString();
        String war = Files.createFile(dir.resolve("shop.war")).toString();
        remote.addEar(ear);
        remote.addWar(war);
        assertTrue(remote.isLoaded("shop.jar"));
        assertTrue(remote.isLoaded(ear));
        assertArrayEquals(new String[] {"shop.jar"}, remote.listBeans());
        // The expected list follows the order of the add calls above.
        assertEquals(List.of("shop.jar", ear, war), remote.listContext());
        remote.removeEar(ear);
        remote.removeWar(war);
        remote.removeBeans("shop.jar");
        assertFalse(remote.isLoaded(ear));
        assertEquals(0, remote.listBeans().length);

        String missing = new File(dir.toFile(), "missing.ear").getPath();
        // The service exception crosses IIOP as its own type, with the missing file's name in its
        // message.
        EarServiceException noEar = assertThrows(EarServiceException.class, () -> remote.addEar(missing));
        assertTrue(noEar.getMessage().contains("missing.ear"));
        assertThrows(EarServiceException.class, () -> remote.removeEar(missing));
        assertThrows(JWebContainerServiceException.class, () -> remote.addWar(dir.resolve("missing.war").toString()));
        assertThrows(JWebContainerServiceException.class, () -> remote.removeWar("never.war"));

        assertEquals(System.getProperty("java.version"), remote.listEnv().getProperty("java.version"));
        remote.setTransactionTimeout(90);
        // The value is read from the local Adm, which shows that the remote call reached the
        // served object itself.
        assertEquals(90, adm.getTransactionTimeout());
        remote.runGC();
        remote.syncAllEntities(true);
        assertEquals(Adm.RUNNING, remote.getServerState());
        remote.stopServer();
        assertEquals(Adm.STOPPED, remote.getServerState());
        // Calling killServer after stopServer leaves the state at STOPPED.
        remote.killServer();
        assertEquals(Adm.STOPPED, remote.getServerState());
    }

    @Test
    void localPathInOneOrb() throws Exception {
        AdmInterface local = through(server);
        assertEquals(_AdmInterface_Stub.class, local.getClass());
        local.setTopicLevel("local", "INFO");
        assertEquals("INFO", local.getTopicLevel("local"));
        assertThrows(EarServiceException.class, () -> local.removeEar("never.ear"));
    }
}
