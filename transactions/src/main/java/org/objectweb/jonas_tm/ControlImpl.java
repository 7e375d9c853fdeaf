package org.objectweb.jonas_tm;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.omg.CosTransactions.Status;
import org.omg.CosTransactions.Vote;

/**
 * One transaction. It is its own Control, Coordinator, RecoveryCoordinator and Terminator, and it
 * is a Resource when it stands as a participant in a transaction coordinated elsewhere.
 * Statuses and votes are the org.omg.CosTransactions values.
 */
public class ControlImpl implements Control, Coordinator, RecoveryCoordinator, Terminator, Resource {

    private final String name;
    private final int timeout;
    /**
     * Read by get_status without locking, hence volatile; every step of commit and rollback moves
     * it on.
     */
    private volatile int status = Status._StatusActive;
    /**
     * Kept in registration order, which is the order prepare, rollback and forget visit them in.
     * Duplicates are kept, so a resource registered twice is driven twice.
     */
    private final List<Resource> resources = new ArrayList<Resource>();
    /**
     * Filled by prepare with the commit voters only. commit() drives just these, so it is
     * meaningful only after prepare voted commit.
     */
    private final List<Resource> prepared = new ArrayList<Resource>();
    private final List<RemoteSynchro> synchros = new ArrayList<RemoteSynchro>();

    public ControlImpl(String name, int timeout) {
        this.name = name;
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    // Control

    public Terminator get_terminator() {
        return this;
    }

    public Coordinator get_coordinator() {
        return this;
    }

    // Coordinator

    public int get_status() {
        return status;
    }

    public boolean is_same_transaction(Coordinator other) throws RemoteException {
        return name.equals(other.get_transaction_name());
    }

    public synchronized RecoveryCoordinator register_resource(Resource res) {
        resources.add(res);
        return this;
    }

    public synchronized void register_synchronization(RemoteSynchro synchro) {
        synchros.add(synchro);
    }

    /**
     * Takes effect at the next beforeCompletion, which then rolls back instead of committing.
     */
    public void rollback_only() {
        status = Status._StatusMarkedRollback;
    }

    public String get_transaction_name() {
        return name;
    }

    // RecoveryCoordinator

    public int replay_completion(Resource r) {
        return status;
    }

    // Terminator

    /**
     * With one resource, commits it in one phase; with more, in two. Fails with a RemoteException
     * when the transaction rolls back instead.
     */
    public void commit(boolean report_heuristics) throws RemoteException {
        // Zero resources also go this way: nothing votes commit, so prepare ends read-only with
        // the transaction committed, and commit() is not called.
        if (resources.size() != 1) {
            int vote = prepare();
            // prepare has already rolled back and run after_completion; only the failure is left
            // to report.
            if (vote == Vote._VoteRollback) {
                throw new RemoteException("transaction " + name + " rolled back");
            }
            if (vote == Vote._VoteCommit) {
                commit();
            }
            return;
        }
        if (!beforeCompletion()) {
            throw new RemoteException("transaction " + name + " rolled back");
        }
        status = Status._StatusCommitting;
        try {
            resources.get(0).commit_one_phase();
        } catch (RemoteException e) {
            status = Status._StatusRolledBack;
            afterCompletion();
            throw e;
        }
        status = Status._StatusCommitted;
        afterCompletion();
    }

    /**
     * Rolls every resource back.
     */
    public void rollback() throws RemoteException {
        rollback(null);
    }

    /**
     * Rolls back every resource but the one that voted rollback, which has done so already.
     */
    private void rollback(Resource voter) throws RemoteException {
        // Every resource is tried even after one fails. Only the last failure is thrown, after
        // after_completion has run.
        status = Status._StatusRollingBack;
        RemoteException failure = null;
        for (Resource r : resources) {
            if (r == voter) {
                continue;
            }
            try {
                r.rollback();
            } catch (RemoteException e) {
                failure = e;
            }
        }
        status = Status._StatusRolledBack;
        afterCompletion();
        if (failure != null) {
            throw failure;
        }
    }

    // Resource

    /**
     * The first phase: a rollback vote rolls all back, read-only voters are left out of the
     * second phase.
     */
    public int prepare() throws RemoteException {
        if (!beforeCompletion()) {
            return Vote._VoteRollback;
        }
        // prepared is cleared so a repeated prepare does not carry commit voters from an earlier
        // round.
        status = Status._StatusPreparing;
        prepared.clear();
        for (Resource r : resources) {
            int vote;
            try {
                vote = r.prepare();
            } catch (RemoteException e) {
                // An unreachable resource counts as a rollback vote.
                vote = Vote._VoteRollback;
            }
            if (vote == Vote._VoteRollback) {
                // Resources that already voted commit, and those not yet asked, are rolled back
                // too.
                rollback(r);
                return Vote._VoteRollback;
            }
            if (vote == Vote._VoteCommit) {
                prepared.add(r);
            }
        }
        // All voted read-only: the transaction is complete here. A later commit() would run
        // after_completion a second time.
        if (prepared.isEmpty()) {
            status = Status._StatusCommitted;
            afterCompletion();
            return Vote._VoteReadOnly;
        }
        status = Status._StatusPrepared;
        return Vote._VoteCommit;
    }

    /**
     * The second phase: commits the resources that voted commit.
     */
    public void commit() throws RemoteException {
        // If a resource's commit throws, the rest are not committed, the status stays Committing
        // and after_completion is not called.
        status = Status._StatusCommitting;
        for (Resource r : prepared) {
            r.commit();
        }
        status = Status._StatusCommitted;
        afterCompletion();
    }

    public void commit_one_phase() throws RemoteException {
        commit(false);
    }

    /**
     * Stops at the first resource whose forget fails.
     */
    public void forget() throws RemoteException {
        for (Resource r : resources) {
            r.forget();
        }
    }

    /**
     * Calls each synchronization's before_completion. A transaction marked rollback-only, or whose
     * synchronization fails, is rolled back here and false is returned.
     */
    private boolean beforeCompletion() throws RemoteException {
        // Every synchronization is called even after one fails.
        for (RemoteSynchro s : synchros) {
            try {
                s.before_completion();
            } catch (RemoteException e) {
                status = Status._StatusMarkedRollback;
            }
        }
        // Also catches rollback_only called before or during the synchronizations.
        if (status == Status._StatusMarkedRollback) {
            rollback();
            return false;
        }
        return true;
    }

    /**
     * A failing synchronization stops the loop, and its exception leaves commit or rollback after
     * the final status is already set.
     */
    private void afterCompletion() throws RemoteException {
        for (RemoteSynchro s : synchros) {
            s.after_completion(status);
        }
    }
}
