/*
 * Serves ControlImpl objects over the loopback protocol and drives a transaction through their
 * ControlImpl_Stub. A control acts as coordinator, terminator and recovery coordinator, and also
 * as a subordinate resource of another control. Each XA resource sits in a SubCoordinator reached
 * by an index-rule proxy. RecordingXa and RecordingSynchro log the calls they receive, so each
 * test can check the order of prepare, commit, rollback, forget and the synchronization callbacks.
 * The last test checks how exceptions from the served object reach the caller.
 */
package org.objectweb.jonas_tm;

import static org.junit.jupiter.api.Assertions.*;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.jupiter.api.Test;
import org.objectweb.jeremie.libs.binding.JeremieHost;
import org.omg.CosTransactions.Status;
import org.omg.CosTransactions.Vote;

/** The transaction through ControlImpl_Stub -> ControlImpl_Skel -> ControlImpl over the jeremie protocol. */
class JeremieTransactionTest {

    /**
     * One fixed Xid is shared by every SubCoordinator these tests create.
     */
    static final Xid XID = new Xid() {
        public int getFormatId() { return 1; }
        public byte[] getGlobalTransactionId() { return new byte[] {1}; }
        public byte[] getBranchQualifier() { return new byte[] {2}; }
    };

    static class RecordingXa implements XAResource {
        /**
         * Calls arrive on the host's per-connection threads while the test thread reads the list,
         * hence the synchronized list.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        boolean failPrepare;
        public int prepare(Xid xid) throws XAException {
            calls.add("prepare");
            // A failing prepare votes rollback with XA_RBROLLBACK, which drives the
            // rollbackVoteMakesCommitFail case.
            if (failPrepare)
                throw new XAException(XAException.XA_RBROLLBACK);
            return XA_OK;
        }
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
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        public void before_completion() { calls.add("before"); }
        public void after_completion(int status) { calls.add("after " + status); }
    }

    /**
     * The cast holds only if ControlImpl_Stub is a stub of this protocol; otherwise the host hands
     * out a proxy and this throws ClassCastException.
     */
    static ControlImpl_Stub serve(ControlImpl control) throws Exception {
        return (ControlImpl_Stub) JeremieHost.serve(control);
    }

    /** A SubCoordinator served by the index rule (its SubCoordinator_Stub is JRMP's, not this protocol's). */
    static Resource subCoordinator(RecordingXa xa) throws Exception {
        SubCoordinator sub = new SubCoordinator(XID);
        sub.addResource(xa);
        Resource stub = (Resource) JeremieHost.serve(sub);
        // Proves the host fell back to the index rule: it uses X_Stub only when that class is a
        // stub of this protocol.
        assertFalse(stub instanceof SubCoordinator_Stub);
        return stub;
    }

    @Test
    void twoPhaseCommitWithSubCoordinatorSubordinateAndSynchronization() throws Exception {
        ControlImpl_Stub control = serve(new ControlImpl("tx-1", 30));
        Coordinator coord = control.get_coordinator();
        Terminator term = control.get_terminator();
        // Coordinator and terminator come back as stubs of a served ControlImpl, not as copies.
        assertEquals(ControlImpl_Stub.class, coord.getClass());
        assertEquals(ControlImpl_Stub.class, term.getClass());

        RecordingXa direct = new RecordingXa();
        RecoveryCoordinator rc = coord.register_resource(subCoordinator(direct));
        assertEquals(ControlImpl_Stub.class, rc.getClass());
        ControlImpl_Stub subordinate = serve(new ControlImpl("tx-1", 30));
        RecordingXa nested = new RecordingXa();
        subordinate.register_resource(subCoordinator(nested));
        // The subordinate control, itself served, is registered as a resource of the top-level
        // one, so commit must pass through it to the nested XA resource.
        coord.register_resource(subordinate);
        RecordingSynchro synchro = new RecordingSynchro();
        coord.register_synchronization((RemoteSynchro) JeremieHost.serve(synchro));

        assertEquals("tx-1", coord.get_transaction_name());
        // A separate control named tx-1 counts as the same transaction; one named tx-2 does not.
        assertTrue(coord.is_same_transaction(subordinate));
        assertFalse(coord.is_same_transaction(serve(new ControlImpl("tx-2", 30))));
        assertEquals(Status._StatusActive, rc.replay_completion(subordinate));

        term.commit(true);
        // Two-phase: each resource, direct or behind the subordinate, sees prepare then commit,
        // and the synchronization hears before and then after with the committed status.
        assertEquals(List.of("prepare", "commit"), direct.calls);
        assertEquals(List.of("prepare", "commit"), nested.calls);
        assertEquals(List.of("before", "after " + Status._StatusCommitted), synchro.calls);
        assertEquals(Status._StatusCommitted, control.get_status());
        assertEquals(Status._StatusCommitted, subordinate.get_status());
    }

    @Test
    void rollbackVoteMakesCommitFail() throws Exception {
        ControlImpl_Stub control = serve(new ControlImpl("tx-3", 30));
        RecordingXa good = new RecordingXa();
        RecordingXa bad = new RecordingXa();
        bad.failPrepare = true;
        control.register_resource(subCoordinator(good));
        control.register_resource(subCoordinator(bad));
        // The bad resource's rollback vote makes commit fail, and the failure is not an
        // UnexpectedException, so the stub did not treat it as an undeclared checked exception.
        RemoteException failure = assertThrows(RemoteException.class, () -> control.commit(false));
        assertFalse(failure instanceof UnexpectedException);
        // The good resource voted commit but is rolled back after the bad vote.
        assertEquals(List.of("prepare", "rollback"), good.calls);
        assertEquals(Status._StatusRolledBack, control.get_status());
    }

    @Test
    void resourceOperationsOfASubordinate() throws Exception {
        ControlImpl_Stub sub = serve(new ControlImpl("tx-4", 30));
        RecordingXa xa = new RecordingXa();
        sub.register_resource(subCoordinator(xa));
        // Driven as a subordinate: prepare returns the commit vote, and commit and forget follow
        // in that order.
        assertEquals(Vote._VoteCommit, sub.prepare());
        sub.commit();
        sub.forget();
        assertEquals(List.of("prepare", "commit", "forget"), xa.calls);

        ControlImpl_Stub one = serve(new ControlImpl("tx-5", 30));
        RecordingXa single = new RecordingXa();
        one.register_resource(subCoordinator(single));
        // One-phase commit skips prepare; RecordingXa logs it as commit1.
        one.commit_one_phase();
        assertEquals(List.of("commit1"), single.calls);

        ControlImpl_Stub marked = serve(new ControlImpl("tx-6", 30));
        RecordingXa undone = new RecordingXa();
        marked.register_resource(subCoordinator(undone));
        marked.rollback_only();
        assertEquals(Status._StatusMarkedRollback, marked.get_status());
        // Rollback after rollback_only reaches the resource without a prepare.
        marked.rollback();
        assertEquals(List.of("rollback"), undone.calls);
    }

    @Test
    void exceptionsReachTheCallerAsTheStubsSay() throws Exception {
        FaultyControl faulty = new FaultyControl();
        ControlImpl_Stub stub = (ControlImpl_Stub) JeremieHost.serve(faulty);
        // The host finds FaultyControl_Stub beside FaultyControl and, because it extends
        // ControlImpl_Stub, uses it as a stub of this protocol.
        assertEquals(FaultyControl_Stub.class, stub.getClass());

        // RemoteException and unchecked exceptions reach the caller unchanged, with their
        // messages.
        FaultyControl.toThrow = new RemoteException("remote");
        assertEquals("remote", assertThrows(RemoteException.class, stub::get_status).getMessage());
        FaultyControl.toThrow = new IllegalStateException("unchecked");
        assertEquals("unchecked", assertThrows(IllegalStateException.class, stub::get_status).getMessage());
        // A checked exception that get_status does not declare arrives wrapped in
        // UnexpectedException, with the original as its cause.
        FaultyControl.toThrow = new Exception("checked");
        UnexpectedException unexpected = assertThrows(UnexpectedException.class, stub::get_status);
        assertEquals("checked", unexpected.getCause().getMessage());

        // After unserve the id is unknown to the host, and the stub gets NoSuchObjectException.
        JeremieHost.unserve(faulty);
        assertThrows(NoSuchObjectException.class, stub::get_status);
    }
}
