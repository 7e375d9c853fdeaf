/*
 * Serves one Adm through JeremieHost and drives each AdmInterface operation through the returned
 * stub, checking results through the stub and, for the timeout, on the Adm object itself.
 * Deployment calls succeed for files that exist and raise the service exceptions for missing or
 * never-added archives. After unserve the stub gets NoSuchObjectException.
 */
package org.objectweb.jonas.adm;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.NoSuchObjectException;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.jeremie.libs.binding.JeremieHost;
import org.objectweb.jonas.ear.EarServiceException;
import org.objectweb.jonas.web.JWebContainerServiceException;

/** Every AdmInterface operation through Adm_Stub against the application server's stand-in. */
class JeremieAdmTest {

    @Test
    void everyOperationThroughAdmStub(@TempDir Path dir) throws Exception {
        Adm adm = new Adm();
        AdmInterface remote = (AdmInterface) JeremieHost.serve(adm);
        // The host uses Adm_Stub only when it exists beside Adm and is a stub of this protocol;
        // otherwise a proxy class would show up here.
        assertEquals(Adm_Stub.class, remote.getClass());

        assertTrue(remote.isEJBContainer());
        remote.setTopicLevel("org.objectweb.jonas.web", "WARN");
        assertArrayEquals(new String[] {"org.objectweb.jonas.web"}, remote.getTopics());
        assertEquals("WARN", remote.getTopicLevel("org.objectweb.jonas.web"));

        remote.addBeans("shop.jar");
        // The archives are created as real files because adding a path that does not exist throws,
        // as the checks below show.
        String ear = Files.createFile(dir.resolve("shop.ear")).toString();
        String war = Files.createFile(dir.resolve("shop.war")).toString();
        remote.addEar(ear);
        remote.addWar(war);
        assertTrue(remote.isLoaded(war));
        assertArrayEquals(new String[] {"shop.jar"}, remote.listBeans());
        // The context lists the beans jar, the ear and the war in the order they were added.
        assertEquals(List.of("shop.jar", ear, war), remote.listContext());
        remote.removeEar(ear);
        remote.removeWar(war);
        remote.removeBeans("shop.jar");
        assertFalse(remote.isLoaded("shop.jar"));

        EarServiceException noEar = assertThrows(EarServiceException.class,
            () -> remote.addEar(dir.resolve("missing.ear").toString()));
        assertTrue(noEar.getMessage().contains("missing.ear"));
        assertThrows(EarServiceException.class, () -> remote.removeEar("never.ear"));
        assertThrows(JWebContainerServiceException.class, () -> remote.addWar(dir.resolve("missing.war").toString()));
        assertThrows(JWebContainerServiceException.class, () -> remote.removeWar("never.war"));

        assertEquals(System.getProperty("java.version"), remote.listEnv().getProperty("java.version"));
        remote.setTransactionTimeout(120);
        // The setter went over the socket but reached the same Adm that the test holds.
        assertEquals(120, adm.getTransactionTimeout());
        remote.runGC();
        remote.syncAllEntities(false);
        assertEquals(Adm.RUNNING, remote.getServerState());
        remote.stopServer();
        assertEquals(Adm.STOPPED, remote.getServerState());
        // Killing an already stopped server leaves the state STOPPED.
        remote.killServer();
        assertEquals(Adm.STOPPED, remote.getServerState());

        JeremieHost.unserve(adm);
        // The host now answers this object's id with a no-such-object frame, which the stub
        // reports as NoSuchObjectException.
        assertThrows(NoSuchObjectException.class, remote::getServerState);
    }
}
