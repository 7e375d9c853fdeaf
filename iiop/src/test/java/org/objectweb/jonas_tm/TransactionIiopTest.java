/*
 * Serves a TransactionFactoryImpl from a server ORB and reaches it from a client ORB in the same
 * JVM, so that transaction calls pass through the generated ties and stubs. The tests drive
 * transactions from that factory with recording XA resources wrapped in SubCoordinators and with a
 * RecordingSynchro. They then compare the recorded call sequences and the CosTransactions status
 * values. serve, remote and local give each reference its path: export and connect, then read back
 * with the client ORB for IIOP or with the server ORB for the stubs' local path.
 */
package org.objectweb.jonas_tm;

import static org.junit.jupiter.api.Assertions.*;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.rmi.PortableRemoteObject;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CosTransactions.Status;

/**
 * The transaction manager over IIOP in static mode: a server ORB serves the factory and its
 * transactions through the project's ties, a client ORB calls them through the project's stubs.
 */
class TransactionIiopTest {

    static ORB server;
    static ORB client;
    static TransactionFactory factory;
    static org.omg.CORBA.Object factoryRef;

    @BeforeAll
    static void start() throws Exception {
        server = ORB.init(new String[0], new Properties());
        client = ORB.init(new String[0], new Properties());
        // The factory is read back through the client ORB, so every test call on it is an IIOP
        // call.
        factoryRef = serve(server, new TransactionFactoryImpl("localhost", 2001));
        factory = (TransactionFactory) remote(factoryRef, TransactionFactory.class);
    }

    @AfterAll
    static void stop() {
        client.shutdown(false);
        server.shutdown(false);
    }

    /** Exports an object through its tie and connects it to the given ORB. */
    static org.omg.CORBA.Object serve(ORB orb, Remote impl) throws Exception {
        PortableRemoteObject.exportObject(impl);
        // Export must come first, because getTie finds the tie that exportObject set up for impl.
        Tie tie = Util.getTie(impl);
        tie.orb(orb);
        return tie.thisObject();
    }

    /** The reference as the client ORB reads it: calls go through IIOP. */
    static Object remote(org.omg.CORBA.Object ref, Class type) {
        // The reference is stringified by the ORB it belongs to, which may be the server ORB or
        // the client ORB, and read back by the client ORB.
        return PortableRemoteObject.narrow(client.string_to_object(((ObjectImpl) ref)._orb().object_to_string(ref)), type);
    }

    /** The reference as the server ORB reads it: calls take the stubs' local path. */
    static Object local(org.omg.CORBA.Object ref, Class type) {
        // Stringifies with the server ORB, so ref must belong to it; the last test connects ties
        // to the server ORB before calling this.
        return PortableRemoteObject.narrow(server.string_to_object(server.object_to_string(ref)), type);
    }

    /**
     * Fixed transaction id with format 1, global id {1} and branch qualifier {2}; each getter
     * returns a new array.
     */
    static final Xid XID = new Xid() {
        public int getFormatId() { return 1; }
        public byte[] getGlobalTransactionId() { return new byte[] {1}; }
        public byte[] getBranchQualifier() { return new byte[] {2}; }
    };

    static class RecordingXa implements XAResource {
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        /**
         * When set, prepare records the call and then votes rollback with XA_RBROLLBACK instead of
         * returning XA_OK.
         */
        boolean failPrepare;
        public int prepare(Xid xid) throws XAException {
            calls.add("prepare");
            if (failPrepare)
                throw new XAException(XAException.XA_RBROLLBACK);
            return XA_OK;
        }
        /**
         * One-phase commits are recorded as commit1, so the tests can tell them apart from the
         * second phase of a two-phase commit.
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

    /** A SubCoordinator served in the client ORB through _SubCoordinator_Tie. */
    static SubCoordinator subCoordinator(RecordingXa xa) throws Exception {
        SubCoordinator sub = new SubCoordinator(XID);
        sub.addResource(xa);
        // Exported but not connected here; the last test connects its tie to the server ORB
        // itself.
        PortableRemoteObject.exportObject(sub);
        return sub;
    }

    @Test
    void commitDrivesResourcesAndSynchronizationOverIiop() throws Exception {
        assertEquals(_TransactionFactory_Stub.class, factory.getClass());
        Control control = factory.create(30);
        assertEquals(_ControlImpl_Stub.class, control.getClass());
        Coordinator coord = control.get_coordinator();
        RecordingXa a = new RecordingXa();
        RecordingXa b = new RecordingXa();
        RecoveryCoordinator rc = coord.register_resource(subCoordinator(a));
        coord.register_resource(subCoordinator(b));
        RecordingSynchro synchro = new RecordingSynchro();
        PortableRemoteObject.exportObject(synchro);
        coord.register_synchronization(synchro);

        assertEquals(Status._StatusActive, coord.get_status());
        // replay_completion reports the status while the transaction is still active; null is
        // passed as the resource.
        assertEquals(Status._StatusActive, rc.replay_completion(null));
        assertTrue(coord.is_same_transaction(control.get_coordinator()));
        assertFalse(coord.is_same_transaction(factory.create(30).get_coordinator()));

        // With two resources the assertions expect two phases: each resource prepares and then
        // commits. The synchronization is called before and after, with the committed status.
        control.get_terminator().commit(true);
        assertEquals(List.of("prepare", "commit"), a.calls);
        assertEquals(List.of("prepare", "commit"), b.calls);
        assertEquals(List.of("before", "after " + Status._StatusCommitted), synchro.calls);
        assertEquals(Status._StatusCommitted, coord.get_status());
    }

    @Test
    void rollbackVoteRollbackOnlyAndRollback() throws Exception {
        Control control = factory.create(30);
        RecordingXa a = new RecordingXa();
        RecordingXa b = new RecordingXa();
        b.failPrepare = true;
        control.get_coordinator().register_resource(subCoordinator(a));
        control.get_coordinator().register_resource(subCoordinator(b));
        // b's rollback vote makes commit fail with a RemoteException, and a, already prepared, is
        // rolled back.
        assertThrows(RemoteException.class, () -> control.get_terminator().commit(false));
        assertEquals(List.of("prepare", "rollback"), a.calls);

        Control marked = factory.create(30);
        RecordingXa c = new RecordingXa();
        marked.get_coordinator().register_resource(subCoordinator(c));
        // A transaction marked rollback-only fails to commit without any prepare, so c only sees
        // rollback.
        marked.get_coordinator().rollback_only();
        assertThrows(RemoteException.class, () -> marked.get_terminator().commit(false));
        assertEquals(List.of("rollback"), c.calls);

        Control other = factory.create(30);
        RecordingXa d = new RecordingXa();
        other.get_coordinator().register_resource(subCoordinator(d));
        other.get_terminator().rollback();
        assertEquals(List.of("rollback"), d.calls);
        assertEquals(Status._StatusRolledBack, other.get_coordinator().get_status());
    }

    @Test
    void factoryReportsItselfAndRecreates() throws Exception {
        assertEquals("localhost", factory.getHostName());
        assertEquals(2001, factory.getPortNumber());

        Control control = factory.create(30);
        Coordinator coord = control.get_coordinator();
        String name = coord.get_transaction_name();
        Control same = factory.recreate(new TransactionContext(name, 30, coord, control.get_terminator()));
        assertEquals(name, same.get_coordinator().get_transaction_name());

        // a transaction of another server, unknown to this factory, served in the client ORB
        ControlImpl superior = new ControlImpl("superior-tx", 30);
        PortableRemoteObject.exportObject(superior);
        Util.getTie(superior).orb(client);
        Coordinator superiorRef = (Coordinator) remote(Util.getTie(superior).thisObject(), Coordinator.class);
        // Casting the Coordinator reference to Terminator works because the stub is
        // _ControlImpl_Stub, which follows the first type id of the ControlImpl tie.
        Control sub = factory.recreate(new TransactionContext("superior-tx", 30, superiorRef, (Terminator) superiorRef));
        RecordingXa xa = new RecordingXa();
        sub.get_coordinator().register_resource(subCoordinator(xa));
        // Committing the superior directly reaches the subordinate's only resource as a single
        // one-phase commit, with no prepare.
        superior.commit(false);
        assertEquals(List.of("commit1"), xa.calls);
        assertEquals(Status._StatusCommitted, sub.get_coordinator().get_status());
    }

    @Test
    void eachStubTakesItsLocalPathInOneOrb() throws Exception {
        TransactionFactory localFactory = (TransactionFactory) local(factoryRef, TransactionFactory.class);
        assertEquals(_TransactionFactory_Stub.class, localFactory.getClass());
        Control control = localFactory.create(30);
        assertEquals(_ControlImpl_Stub.class, control.getClass());
        RecordingXa xa = new RecordingXa();
        SubCoordinator sub = subCoordinator(xa);
        // The tie must be in the server ORB before local() can stringify its reference.
        Util.getTie(sub).orb(server);
        Resource resource = (Resource) local(Util.getTie(sub).thisObject(), Resource.class);
        assertEquals(_Resource_Stub.class, resource.getClass());
        resource.prepare();
        resource.commit();
        assertEquals(List.of("prepare", "commit"), xa.calls);

        RecordingSynchro synchro = new RecordingSynchro();
        PortableRemoteObject.exportObject(synchro);
        Util.getTie(synchro).orb(server);
        RemoteSynchro synchroStub = (RemoteSynchro) local(Util.getTie(synchro).thisObject(), RemoteSynchro.class);
        assertEquals(_RemoteSynchro_Stub.class, synchroStub.getClass());
        synchroStub.before_completion();
        synchroStub.after_completion(Status._StatusCommitted);
        // 3 is the integer value of Status._StatusCommitted, which is passed to after_completion
        // just above.
        assertEquals(List.of("before", "after 3"), synchro.calls);

        // The Control, Terminator and RecoveryCoordinator stubs on the same reference.
        ObjectImpl ref = (ObjectImpl) control;
        // Each stub gets the control reference's delegate, so its calls go to the same ControlImpl
        // tie. That tie dispatches the Control, Terminator and RecoveryCoordinator operations
        // alike.
        _Control_Stub controlStub = new _Control_Stub();
        controlStub._set_delegate(ref._get_delegate());
        _Terminator_Stub terminator = new _Terminator_Stub();
        terminator._set_delegate(ref._get_delegate());
        _RecoveryCoordinator_Stub recovery = new _RecoveryCoordinator_Stub();
        recovery._set_delegate(ref._get_delegate());
        String name = controlStub.get_coordinator().get_transaction_name();
        // get_terminator returns a _ControlImpl_Stub, which is why it can be cast to Coordinator.
        assertEquals(name, ((Coordinator) controlStub.get_terminator()).get_transaction_name());
        assertEquals(Status._StatusActive, recovery.replay_completion(null));
        // The rollback sent through the Terminator stub shows up through the original control stub
        // as the rolled-back status.
        terminator.rollback();
        assertEquals(Status._StatusRolledBack, control.get_coordinator().get_status());
    }
}
