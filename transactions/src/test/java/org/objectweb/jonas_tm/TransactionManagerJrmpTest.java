/*
 * Exports a TransactionFactoryImpl and the test's own participants over JRMP on one free local
 * port. It then drives transactions only through the stubs that exportObject returns. Recording XA
 * resources and synchronizations log each call they receive, and each test compares those logs
 * with the sequence the two-phase protocol should produce: one-phase and two-phase commit,
 * rollback votes, rollback-only, read-only votes, and a subordinate transaction under a superior.
 * Every exported object is kept in a list and unexported after all tests.
 */
package org.objectweb.jonas_tm;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.omg.CosTransactions.Status;

/** The transaction manager served over JRMP on this machine, called through its stubs. */
class TransactionManagerJrmpTest {

    /**
     * Shared by the factory and by every object served here, so that ControlImpl objects exported
     * by the factory use the same port.
     */
    static int port;
    static TransactionFactoryImpl factoryImpl;
    static TransactionFactory factory;
    /**
     * Every exported object is collected here so unexport can release all of them, including
     * participants made inside tests.
     */
    static final List<Remote> exported = new ArrayList<>();

    @BeforeAll
    static void serve() throws Exception {
        // Binding to port 0 lets the system pick a free port; the socket is closed at once so
        // exportObject can listen on that number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        factoryImpl = new TransactionFactoryImpl("localhost", port);
        // Exporting the factory over JRMP is what makes TransactionFactoryImpl.export take its
        // JRMP branch, because toStub then finds a stub for the factory.
        factory = (TransactionFactory) UnicastRemoteObject.exportObject(factoryImpl, port);
        exported.add(factoryImpl);
    }

    @AfterAll
    static void unexport() throws Exception {
        // Passing true unexports even if calls are still in progress, so a hung call cannot keep
        // the test JVM from ending.
        for (Remote r : exported)
            UnicastRemoteObject.unexportObject(r, true);
    }

    /**
     * Exports obj on the shared port and returns its stub, cast to the caller's interface type. It
     * also records obj for cleanup.
     */
    static <T extends Remote> T serve(T obj) throws RemoteException {
        exported.add(obj);
        @SuppressWarnings("unchecked")
        T stub = (T) UnicastRemoteObject.exportObject(obj, port);
        return stub;
    }

    /**
     * One Xid for every SubCoordinator; each RecordingXa only records calls and ignores the Xid it
     * gets.
     */
    static final Xid XID = new Xid() {
        public int getFormatId() { return 1; }
        public byte[] getGlobalTransactionId() { return new byte[] {1}; }
        public byte[] getBranchQualifier() { return new byte[] {2}; }
    };

    /** An XA resource that records what it is told; its vote is set by the test. */
    static class RecordingXa implements XAResource {
        /**
         * Calls arrive on RMI dispatch threads while the test thread reads the list, hence the
         * synchronized wrapper.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        /**
         * Returned by prepare. XA_OK makes the SubCoordinator count this resource for commit;
         * XA_RDONLY leaves it out.
         */
        int vote = XA_OK;
        boolean failPrepare;
        public int prepare(Xid xid) throws XAException {
            calls.add("prepare");
            // SubCoordinator treats any XAException from prepare as a rollback vote.
            if (failPrepare)
                throw new XAException(XAException.XA_RBROLLBACK);
            return vote;
        }
        /**
         * The log tells one-phase from two-phase commit: commit1 means onePhase was true.
         */
        public void commit(Xid xid, boolean onePhase) { calls.add(onePhase ? "commit1" : "commit"); }
        public void rollback(Xid xid) { calls.add("rollback"); }
        public void forget(Xid xid) { calls.add("forget"); }
        public void start(Xid xid, int flags) {}
        public void end(Xid xid, int flags) {}
        public int getTransactionTimeout() { return 0; }
        public boolean setTransactionTimeout(int seconds) { return false; }
        public boolean isSameRM(XAResource other) { return other == this; }
        public Xid[] recover(int flag) { return new Xid[0]; }
    }

    static class RecordingSynchro implements RemoteSynchro {
        /**
         * Logs after_completion with the status number, so a test can check the final outcome the
         * coordinator reported.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        public void before_completion() { calls.add("before"); }
        public void after_completion(int status) { calls.add("after " + status); }
    }

    /** Registers a SubCoordinator, served over JRMP, holding the given XA resource. */
    static Resource subCoordinator(Coordinator coord, RecordingXa xa) throws RemoteException {
        // Each call makes its own SubCoordinator, so two calls give the coordinator two Resources,
        // one per XA resource.
        SubCoordinator sub = new SubCoordinator(XID);
        sub.addResource(xa);
        Resource stub = serve(sub);
        // Proves the participant is reached through SubCoordinator_Stub, not through a dynamic
        // proxy.
        assertEquals(SubCoordinator_Stub.class, stub.getClass());
        coord.register_resource(stub);
        return stub;
    }

    @Test
    void twoPhaseCommitWithSynchronization() throws Exception {
        // Proves the factory, too, is reached through its stub class.
        assertEquals(TransactionFactoryImpl_Stub.class, factory.getClass());
        Control control = factory.create(60);
        Coordinator coord = control.get_coordinator();
        RecordingXa a = new RecordingXa();
        RecordingXa b = new RecordingXa();
        subCoordinator(coord, a);
        subCoordinator(coord, b);
        RecordingSynchro synchro = new RecordingSynchro();
        coord.register_synchronization(serve(synchro));

        // Two registered Resources make ControlImpl.commit run prepare, then commit. Each
        // SubCoordinator holds one XA_OK resource and votes commit.
        control.get_terminator().commit(true);

        assertEquals(List.of("prepare", "commit"), a.calls);
        assertEquals(List.of("prepare", "commit"), b.calls);
        // before_completion runs before the first prepare, and after_completion gets the committed
        // status once both resources have committed.
        assertEquals(List.of("before", "after " + Status._StatusCommitted), synchro.calls);
        assertEquals(Status._StatusCommitted, coord.get_status());
    }

    @Test
    void rollbackVoteRollsAllBackAndCommitFails() throws Exception {
        Control control = factory.create(60);
        Coordinator coord = control.get_coordinator();
        RecordingXa a = new RecordingXa();
        RecordingXa b = new RecordingXa();
        // b's SubCoordinator catches the XAException, rolls b back itself and votes rollback.
        // ControlImpl then rolls back every other Resource, which here is a's, and skips b's.
        b.failPrepare = true;
        subCoordinator(coord, a);
        subCoordinator(coord, b);

        // The RemoteException thrown by ControlImpl.commit reaches the client as a
        // RemoteException, because the control is an exported object.
        assertThrows(RemoteException.class, () -> control.get_terminator().commit(false));
        assertEquals(List.of("prepare", "rollback"), a.calls);
        assertEquals(List.of("prepare", "rollback"), b.calls);
        assertEquals(Status._StatusRolledBack, coord.get_status());
    }

    @Test
    void rollbackOnlyAndRollback() throws Exception {
        Control control = factory.create(60);
        Coordinator coord = control.get_coordinator();
        RecordingXa a = new RecordingXa();
        subCoordinator(coord, a);
        // With one Resource, commit goes the one-phase way. beforeCompletion finds MarkedRollback
        // and rolls back before any prepare, so a sees only rollback.
        coord.rollback_only();
        assertEquals(Status._StatusMarkedRollback, coord.get_status());
        assertThrows(RemoteException.class, () -> control.get_terminator().commit(false));
        assertEquals(List.of("rollback"), a.calls);
        assertEquals(Status._StatusRolledBack, coord.get_status());

        Control other = factory.create(60);
        RecordingXa c = new RecordingXa();
        RecordingXa d = new RecordingXa();
        subCoordinator(other.get_coordinator(), c);
        subCoordinator(other.get_coordinator(), d);
        // An explicit rollback goes straight to every Resource, with no prepare.
        other.get_terminator().rollback();
        assertEquals(List.of("rollback"), c.calls);
        assertEquals(List.of("rollback"), d.calls);
    }

    @Test
    void singleResourceCommitsInOnePhaseAndReadOnlyIsLeftOut() throws Exception {
        Control control = factory.create(60);
        RecordingXa a = new RecordingXa();
        subCoordinator(control.get_coordinator(), a);
        // One Resource holding one XA resource leads to commit_one_phase and then commit with
        // onePhase true, logged as commit1.
        control.get_terminator().commit(false);
        assertEquals(List.of("commit1"), a.calls);

        Control two = factory.create(60);
        RecordingXa reader = new RecordingXa();
        // The reader's SubCoordinator prepares nothing and votes read-only, so ControlImpl leaves
        // it out of the second phase, and the reader sees only prepare.
        reader.vote = XAResource.XA_RDONLY;
        RecordingXa writer = new RecordingXa();
        subCoordinator(two.get_coordinator(), reader);
        subCoordinator(two.get_coordinator(), writer);
        two.get_terminator().commit(false);
        assertEquals(List.of("prepare"), reader.calls);
        assertEquals(List.of("prepare", "commit"), writer.calls);
    }

    @Test
    void onePhaseCommitOfSeveralLocalResourcesStaysAtomic() throws Exception {
        Control control = factory.create(60);
        RecordingXa a = new RecordingXa();
        RecordingXa b = new RecordingXa();
        b.failPrepare = true;
        // A single SubCoordinator holding two XA resources gives ControlImpl one Resource, so
        // ControlImpl asks it for a one-phase commit.
        SubCoordinator sub = new SubCoordinator(XID);
        sub.addResource(a);
        sub.addResource(b);
        control.get_coordinator().register_resource(serve(sub));

        // SubCoordinator.commit_one_phase sees two local resources and prepares them. b's failure
        // rolls both back, so the one-phase request still fails as a whole.
        assertThrows(RemoteException.class, () -> control.get_terminator().commit(false));
        assertEquals(List.of("prepare", "rollback"), a.calls);
        assertEquals(List.of("prepare", "rollback"), b.calls);
    }

    @Test
    void transactionAndFactoryReportThemselves() throws Exception {
        Control control = factory.create(60);
        Control other = factory.create(60);
        Coordinator coord = control.get_coordinator();
        assertEquals(Status._StatusActive, coord.get_status());
        String name = coord.get_transaction_name();
        assertNotEquals(name, other.get_coordinator().get_transaction_name());
        // Compares transaction names fetched through the stubs, so two separate get_coordinator
        // calls on the same control still match.
        assertTrue(coord.is_same_transaction(control.get_coordinator()));
        assertFalse(coord.is_same_transaction(other.get_coordinator()));
        // ControlImpl returns itself as the RecoveryCoordinator. replay_completion reports the
        // current status whatever resource it is given, so null is accepted here.
        RecoveryCoordinator rc = coord.register_resource(serve(new SubCoordinator(XID)));
        assertEquals(Status._StatusActive, rc.replay_completion(null));

        assertEquals("localhost", factory.getHostName());
        // The factory reports back the host and port it was constructed with.
        assertEquals(port, factory.getPortNumber());
    }

    @Test
    void recreateGivesTheKnownTransactionOrASubordinate() throws Exception {
        Control control = factory.create(60);
        Coordinator coord = control.get_coordinator();
        String name = coord.get_transaction_name();
        // The name is already in the factory's map, so recreate returns the existing transaction
        // and registers nothing new.
        Control same = factory.recreate(new TransactionContext(name, 60, coord, control.get_terminator()));
        assertTrue(same.get_coordinator().is_same_transaction(coord));

        // A transaction of another server that this factory does not know.
        ControlImpl superior = new ControlImpl("remote-tx", 60);
        // The superior is served directly, not through the factory, so its name is unknown to the
        // factory.
        Coordinator superiorStub = serve(superior);
        RecordingXa other = new RecordingXa();
        subCoordinator(superiorStub, other);
        // An unknown name makes the factory build and export a ControlImpl with timeout 30. The
        // factory registers that control as a Resource with the superior, which then holds two
        // Resources.
        Control sub = factory.recreate(new TransactionContext("remote-tx", 30, superiorStub, (Terminator) superiorStub));
        RecordingXa local = new RecordingXa();
        subCoordinator(sub.get_coordinator(), local);
        assertEquals(Status._StatusActive, sub.get_coordinator().get_status());

        // The superior has two Resources and so runs two phases. The subordinate's prepare
        // prepares its own SubCoordinator and votes commit. The second phase then commits both the
        // superior's own participant and the subordinate's.
        superior.commit(false);
        assertEquals(List.of("prepare", "commit"), other.calls);
        assertEquals(List.of("prepare", "commit"), local.calls);
        // The subordinate reaches the committed status through its own prepare and commit, driven
        // by the superior.
        assertEquals(Status._StatusCommitted, sub.get_coordinator().get_status());
    }
}
