/*
 * Tests the CosTransactions stubs, skeletons and helpers by running a server ORB and a client ORB
 * side by side, exporting test servants from the server and calling them through references the
 * client rebuilds from stringified IORs. start must run before any test, because every test reads
 * the shared static server, client and poa. Servants record what they receive in plain fields that
 * the tests read directly, since both ORBs share one JVM. throughAny checks each helper's Any
 * insert and extract pair without any remote call.
 */
package org.omg.CosTransactions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/** The OMG transaction service classes through two ORBs in one JVM, so every call is marshalled. */
class CosTransactionsTest {

    /**
     * Hosts every servant; nothing is exported from client.
     */
    static ORB server;
    /**
     * Gets only references parsed from server's IOR strings, so the stubs it hands back are bound
     * to this ORB.
     */
    static ORB client;
    /**
     * Server's root POA, used for servants built on the generated *POA bases rather than the
     * ImplBase classes.
     */
    static POA poa;

    @BeforeAll
    static void start() throws Exception {
        server = ORB.init(new String[0], new Properties());
        // A second ORB.init call gives a separate ORB instance, so a reference read here is not
        // collocated with the server's servants.
        client = ORB.init(new String[0], new Properties());
        poa = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        // The POA manager starts out holding, so requests to POA servants would not be dispatched
        // until it is activated.
        poa.the_POAManager().activate();
    }

    @AfterAll
    static void stop() {
        // The false argument means shutdown does not wait for requests still in progress.
        client.shutdown(false);
        server.shutdown(false);
    }

    /** Connects a servant to the server ORB and reads its reference back in the client ORB. */
    static org.omg.CORBA.Object remote(org.omg.CORBA.Object servant) {
        // ImplBase servants are ObjectImpls that connect registers with the server ORB; only then
        // does object_to_string yield an IOR the client can parse into its own stub.
        server.connect(servant);
        return client.string_to_object(server.object_to_string(servant));
    }

    /**
     * For POA servants the root POA's implicit activation gives the reference, which goes through
     * the same string round trip as the overload above.
     */
    static org.omg.CORBA.Object remote(org.omg.PortableServer.Servant servant) throws Exception {
        return client.string_to_object(server.object_to_string(poa.servant_to_reference(servant)));
    }

    /**
     * Logs each operation name in arrival order; vote sets what prepare returns, and a null vote
     * makes prepare raise HeuristicMixed.
     */
    static class RecordingResource extends _ResourceImplBase {
        final List<String> calls = new ArrayList<>();
        Vote vote = Vote.VoteCommit;
        public Vote prepare() throws HeuristicMixed {
            calls.add("prepare");
            if (vote == null)
                throw new HeuristicMixed();
            return vote;
        }
        public void rollback() { calls.add("rollback"); }
        public void commit() { calls.add("commit"); }
        public void commit_one_phase() { calls.add("commit_one_phase"); }
        public void forget() { calls.add("forget"); }
    }

    @Test
    void resourceOperationsReachTheServant() throws Exception {
        RecordingResource servant = new RecordingResource();
        Resource resource = ResourceHelper.narrow(remote(servant));
        // Narrowing a reference owned by the client ORB gives the generated stub class, not the
        // servant.
        assertEquals(_ResourceStub.class, resource.getClass());

        assertEquals(Vote.VoteCommit, resource.prepare());
        // Changing the servant directly shows that the second prepare reads its value from the
        // servant on that call.
        servant.vote = Vote.VoteReadOnly;
        assertEquals(Vote.VoteReadOnly, resource.prepare());
        resource.commit();
        resource.rollback();
        resource.commit_one_phase();
        resource.forget();
        assertEquals(List.of("prepare", "prepare", "commit", "rollback", "commit_one_phase", "forget"), servant.calls);

        // With no vote, the servant's HeuristicMixed must cross the wire as a user exception and
        // be rethrown as the same type on the client.
        servant.vote = null;
        assertThrows(HeuristicMixed.class, resource::prepare);
    }

    @Test
    void servantThatOverridesNothingGivesNoImplement() {
        // The test expects the base class's own operations to raise NO_IMPLEMENT, which reaches
        // the client as a system exception.
        Resource resource = ResourceHelper.narrow(remote(new _ResourceImplBase()));
        assertThrows(NO_IMPLEMENT.class, resource::prepare);
        assertThrows(NO_IMPLEMENT.class, resource::forget);
    }

    // The OTS server's objects: the test's own servants on the jar's POA bases.
    static class Recovery extends RecoveryCoordinatorPOA {
        /**
         * Keeps the Resource reference that replay_completion received so the test can call it
         * afterwards.
         */
        Resource replayed;
        public Status replay_completion(Resource r) {
            replayed = r;
            return Status.StatusPrepared;
        }
    }

    static class Term extends TerminatorPOA {
        boolean committed;
        /**
         * Stores the report_heuristics argument, so true after commit(true) proves the boolean
         * survived the call.
         */
        public void commit(boolean report_heuristics) { committed = report_heuristics; }
        public void rollback() {}
    }

    static class Coord extends CoordinatorPOA {
        final List<Resource> resources = new ArrayList<>();
        /**
         * These three references exist only after servant_to_reference, so the test sets them
         * after activation; they stay null when it does not, as for the bare Coord in the helper
         * test.
         */
        Coordinator self;
        Terminator term;
        RecoveryCoordinator recovery;
        public Status get_status() { return Status.StatusActive; }
        public Status get_parent_status() { return Status.StatusActive; }
        public Status get_top_level_status() { return Status.StatusActive; }
        /**
         * tc.get_transaction_name is itself a remote call when tc is a stub, so this makes a
         * nested call back into a coordinator.
         */
        public boolean is_same_transaction(Coordinator tc) { return get_transaction_name().equals(tc.get_transaction_name()); }
        public boolean is_related_transaction(Coordinator tc) { return false; }
        public boolean is_ancestor_transaction(Coordinator tc) { return false; }
        public boolean is_descendant_transaction(Coordinator tc) { return false; }
        public boolean is_top_level_transaction() { return true; }
        public int hash_transaction() { return 7; }
        public int hash_top_level_tran() { return 7; }
        /**
         * Keeps the resource and returns whatever recovery the test set.
         */
        public RecoveryCoordinator register_resource(Resource r) {
            resources.add(r);
            return recovery;
        }
        public void register_synchronization(Synchronization sync) {}
        public void register_subtran_aware(SubtransactionAwareResource r) {}
        public void rollback_only() {}
        public String get_transaction_name() { return "tx-1"; }
        /**
         * Nested transactions are refused with the user exception the IDL declares for that case.
         */
        public Control create_subtransaction() throws SubtransactionsUnavailable { throw new SubtransactionsUnavailable(); }
        public PropagationContext get_txcontext() {
            Any data = _orb().create_any();
            data.insert_string("data");
            // formatID 1, bqual_length 2 and a four-byte tid; the control test checks each of
            // these after marshalling.
            TransIdentity current = new TransIdentity(self, term, new otid_t(1, 2, new byte[] {1, 2, 3, 4}));
            // Timeout 30, no parents, and an Any holding "data" built by this servant's own ORB.
            return new PropagationContext(30, current, new TransIdentity[0], data);
        }
    }

    /**
     * Exported through connect, unlike Term and Coord, so its term and coord values are POA
     * references returned through an ImplBase skeleton.
     */
    static class ControlServant extends _ControlImplBase implements ControlOperations {
        Terminator term;
        Coordinator coord;
        public Terminator get_terminator() { return term; }
        public Coordinator get_coordinator() { return coord; }
    }

    @Test
    void controlHandsOutItsTerminatorAndCoordinator() throws Exception {
        Term term = new Term();
        Coord coord = new Coord();
        Recovery recovery = new Recovery();
        ControlServant control = new ControlServant();
        control.term = TerminatorHelper.narrow(poa.servant_to_reference(term));
        control.coord = CoordinatorHelper.narrow(poa.servant_to_reference(coord));
        // get_txcontext puts self and term into its TransIdentity, so they must point at these
        // same servants.
        coord.self = control.coord;
        coord.term = control.term;
        coord.recovery = RecoveryCoordinatorHelper.narrow(poa.servant_to_reference(recovery));

        Control remoteControl = ControlHelper.narrow(remote(control));
        assertEquals(_ControlStub.class, remoteControl.getClass());
        Terminator terminator = remoteControl.get_terminator();
        Coordinator coordinator = remoteControl.get_coordinator();
        assertEquals(_TerminatorStub.class, terminator.getClass());
        assertEquals(_CoordinatorStub.class, coordinator.getClass());

        terminator.commit(true);
        assertTrue(term.committed);
        assertEquals(Status.StatusActive, coordinator.get_status());
        assertEquals("tx-1", coordinator.get_transaction_name());
        // Both sides name "tx-1", so comparing the coordinator with itself must give true.
        assertTrue(coordinator.is_same_transaction(coordinator));

        RecordingResource servant = new RecordingResource();
        Resource resource = ResourceHelper.narrow(remote(servant));
        // register_resource returns coord.recovery, which the client receives as a stub.
        RecoveryCoordinator rc = coordinator.register_resource(resource);
        assertEquals(_RecoveryCoordinatorStub.class, rc.getClass());
        assertEquals(1, coord.resources.size());
        assertEquals(Status.StatusPrepared, rc.replay_completion(resource));
        // The replayed reference was unmarshalled on the server side; calling it still reaches
        // this fresh servant, so its log holds only "commit".
        recovery.replayed.commit();
        assertEquals(List.of("commit"), servant.calls);

        PropagationContext ctx = coordinator.get_txcontext();
        assertEquals(30, ctx.timeout);
        assertEquals(0, ctx.parents.length);
        assertEquals("data", ctx.implementation_specific_data.extract_string());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, ctx.current.otid.tid);
        assertEquals(1, ctx.current.otid.formatID);
        assertEquals(2, ctx.current.otid.bqual_length);
        // current.coord is the reference Coord put in from self, so this call goes back to the
        // same servant.
        assertEquals("tx-1", ctx.current.coord.get_transaction_name());
    }

    /**
     * Both steps use one Any from the client ORB, so this tests only the helper's insert and
     * extract pair.
     */
    static <T> T throughAny(T value, BiConsumer<Any, T> insert, Function<Any, T> extract) {
        Any any = client.create_any();
        insert.accept(any, value);
        return extract.apply(any);
    }

    @Test
    void everyHelperCarriesItsValueInAnAny() throws Exception {
        // For each index 0 to 9, from_int, the Any round trip and value must agree.
        for (int i = 0; i < 10; i++)
            assertEquals(i, throughAny(Status.from_int(i), StatusHelper::insert, StatusHelper::extract).value());
        for (Vote vote : new Vote[] {Vote.VoteCommit, Vote.VoteRollback, Vote.VoteReadOnly})
            assertSame(vote, throughAny(vote, VoteHelper::insert, VoteHelper::extract));

        otid_t otid = throughAny(new otid_t(1, 2, new byte[] {1, 2, 3}), otid_tHelper::insert, otid_tHelper::extract);
        assertEquals(1, otid.formatID);
        assertEquals(2, otid.bqual_length);
        assertArrayEquals(new byte[] {1, 2, 3}, otid.tid);

        RecordingResource servant = new RecordingResource();
        Resource resource = ResourceHelper.narrow(remote(servant));
        // An object reference carried in an Any must come out usable, shown by the commit reaching
        // the servant.
        throughAny(resource, ResourceHelper::insert, ResourceHelper::extract).commit();
        assertEquals(List.of("commit"), servant.calls);

        Term term = new Term();
        Terminator terminator = TerminatorHelper.narrow(remote(term));
        throughAny(terminator, TerminatorHelper::insert, TerminatorHelper::extract).commit(true);
        assertTrue(term.committed);
        // A Coord with nothing wired is enough here because only get_transaction_name is called.
        Coordinator coordinator = CoordinatorHelper.narrow(remote(new Coord()));
        assertEquals("tx-1", throughAny(coordinator, CoordinatorHelper::insert, CoordinatorHelper::extract).get_transaction_name());
        RecoveryCoordinator rc = RecoveryCoordinatorHelper.narrow(remote(new Recovery()));
        assertEquals(Status.StatusPrepared, throughAny(rc, RecoveryCoordinatorHelper::insert, RecoveryCoordinatorHelper::extract).replay_completion(resource));
        ControlServant control = new ControlServant();
        control.term = TerminatorHelper.narrow(poa.servant_to_reference(term));
        // Term.rollback does nothing, so this checks only that a Control taken from an Any still
        // hands back a working terminator.
        throughAny(ControlHelper.narrow(remote(control)), ControlHelper::insert, ControlHelper::extract).get_terminator().rollback();

        TransIdentity identity = throughAny(new TransIdentity(coordinator, terminator, otid), TransIdentityHelper::insert, TransIdentityHelper::extract);
        assertEquals("tx-1", identity.coord.get_transaction_name());
        assertArrayEquals(new byte[] {1, 2, 3}, identity.otid.tid);
        Any data = client.create_any();
        data.insert_string("data");
        // Nests identity both as current and as the one parent, with an Any inside the struct.
        PropagationContext ctx = throughAny(new PropagationContext(30, identity, new TransIdentity[] {identity}, data),
                PropagationContextHelper::insert, PropagationContextHelper::extract);
        assertEquals(30, ctx.timeout);
        assertEquals("data", ctx.implementation_specific_data.extract_string());
        assertEquals("tx-1", ctx.parents[0].coord.get_transaction_name());
        assertEquals(2, ctx.current.otid.bqual_length);

        // These only check that extract returns an exception object of the helper's type.
        assertNotNull(throughAny(new HeuristicCommit(), HeuristicCommitHelper::insert, HeuristicCommitHelper::extract));
        assertNotNull(throughAny(new HeuristicHazard(), HeuristicHazardHelper::insert, HeuristicHazardHelper::extract));
        assertNotNull(throughAny(new HeuristicMixed(), HeuristicMixedHelper::insert, HeuristicMixedHelper::extract));
        assertNotNull(throughAny(new HeuristicRollback(), HeuristicRollbackHelper::insert, HeuristicRollbackHelper::extract));
        assertNotNull(throughAny(new Inactive(), InactiveHelper::insert, InactiveHelper::extract));
        assertNotNull(throughAny(new InvalidControl(), InvalidControlHelper::insert, InvalidControlHelper::extract));
        assertNotNull(throughAny(new NotPrepared(), NotPreparedHelper::insert, NotPreparedHelper::extract));
        assertNotNull(throughAny(new NotSubtransaction(), NotSubtransactionHelper::insert, NotSubtransactionHelper::extract));
        assertNotNull(throughAny(new SubtransactionsUnavailable(), SubtransactionsUnavailableHelper::insert, SubtransactionsUnavailableHelper::extract));
        assertNotNull(throughAny(new SynchronizationUnavailable(), SynchronizationUnavailableHelper::insert, SynchronizationUnavailableHelper::extract));
        assertNotNull(throughAny(new Unavailable(), UnavailableHelper::insert, UnavailableHelper::extract));
    }
}
