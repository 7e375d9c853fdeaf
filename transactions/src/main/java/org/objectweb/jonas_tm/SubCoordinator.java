/*
 * Adapts a list of local XA resources to the Resource calls of a remote coordinator. Each Resource
 * call is passed on to every XA resource under one fixed Xid. prepare records the resources that
 * voted XA_OK, and commit then commits only those, so a prepare must come before commit. All
 * methods are synchronized, so calls that arrive on different RMI threads never interleave on the
 * two lists.
 */
package org.objectweb.jonas_tm;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.omg.CosTransactions.Vote;

/**
 * This server's part of one transaction: the resource that the coordinator drives. It takes the
 * local XA resources given to it through the two phases under the transaction's Xid.
 */
public class SubCoordinator implements Resource {

    private final Xid xid;
    private final List<XAResource> resources = new ArrayList<XAResource>();
    /**
     * Filled by prepare with the resources that voted XA_OK; commit works from this list, not from
     * resources.
     */
    private final List<XAResource> prepared = new ArrayList<XAResource>();

    public SubCoordinator(Xid xid) {
        this.xid = xid;
    }

    public synchronized void addResource(XAResource res) {
        resources.add(res);
    }

    /**
     * XA_OK votes commit, XA_RDONLY read-only; an XAException rolls all back and votes rollback.
     */
    public synchronized int prepare() throws RemoteException {
        // Clearing here means a second prepare does not carry votes over from the first.
        prepared.clear();
        for (XAResource res : resources) {
            try {
                // A resource that returns XA_RDONLY is not added, so it gets no commit later.
                if (res.prepare(xid) == XAResource.XA_OK) {
                    prepared.add(res);
                }
            } catch (XAException e) {
                // Rolls back every resource, including those that already voted XA_OK. If one of
                // those rollbacks fails, the RemoteException from rollback is thrown in place of
                // the rollback vote.
                rollback();
                return Vote._VoteRollback;
            }
        }
        // With two resources voting XA_RDONLY and XA_OK, prepared holds one entry and the vote is
        // commit. With both voting XA_RDONLY it is empty and the vote is read-only.
        return prepared.isEmpty() ? Vote._VoteReadOnly : Vote._VoteCommit;
    }

    public synchronized void commit() throws RemoteException {
        for (XAResource res : prepared) {
            try {
                res.commit(xid, false);
            } catch (XAException e) {
                throw new RemoteException("commit failed", e);
            }
        }
    }

    public synchronized void commit_one_phase() throws RemoteException {
        // With more than one local resource, a true one-phase commit could not stay atomic, so
        // this runs prepare and commit locally instead. A read-only vote then commits nothing,
        // because prepared is empty.
        if (resources.size() > 1) {
            if (prepare() == Vote._VoteRollback) {
                throw new RemoteException("transaction rolled back");
            }
            commit();
            return;
        }
        for (XAResource res : resources) {
            try {
                // Reached only with zero or one resource, which commits in one phase with no
                // prepare; with zero the loop does nothing.
                res.commit(xid, true);
            } catch (XAException e) {
                throw new RemoteException("commit failed", e);
            }
        }
    }

    public synchronized void rollback() throws RemoteException {
        RemoteException failure = null;
        for (XAResource res : resources) {
            try {
                res.rollback(xid);
            } catch (XAException e) {
                // Rollback goes on to the remaining resources after a failure. Only the last
                // failure is kept and thrown.
                failure = new RemoteException("rollback failed", e);
            }
        }
        if (failure != null) {
            throw failure;
        }
    }

    public synchronized void forget() throws RemoteException {
        for (XAResource res : resources) {
            try {
                res.forget(xid);
            } catch (XAException e) {
                // Unlike rollback, the first failure here stops the loop, so later resources are
                // not told to forget.
                throw new RemoteException("forget failed", e);
            }
        }
    }
}
