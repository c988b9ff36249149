/*
 * Searches upward from a node for the nearest a_2 node and passes it a request wrapping function1.
 * The search walks layout nodes through G(), and within each one follows f_4 links along its node
 * chain, expanding m_2 delegating nodes into their delegates. A small vector holds pending
 * delegates when one m_2 has several that match. If no a_2 is found the call ends with Unit.a;
 * otherwise F0 on the a_2 decides whether the caller suspends.
 */
package N0;

import B.Q_2;

import I.p_2;

import J0.W_2;
import J0.Z_2;
import J0.j_2;
import J0.k_2;
import J0.m_2;
import J0.y_2;

import Z.c_2;

import be.Unit;

import he.CoroutineSingletons;

import ie.SuspendLambda;

public final class b_2 {

    // Hands the request to the nearest attached ancestor that is an a_2 node.
    public static final Object a(j_2 delegatable, p_2 function1, SuspendLambda continuationImpl) {

        // An unattached node has no ancestors to visit, so the request ends at once with Unit.a.
        if (!delegatable.n().o) {
            return Unit.a;
        }
        if (!delegatable.n().o) {
            G0.a_2.b("visitAncestors called on an unattached node");
        }
        // The search begins at the node that f_4 links to, so the caller's own node is never a
        // candidate.
        k0.i_2.c_2 nodeKind = delegatable.n().f_4;
        y_2 layoutNode = k_2.f(delegatable);
        k0.i_2.c_2 suspendingDelegate = null;
        l1:
        while (layoutNode != null) {
            // A whole layout node is skipped when its G.e.e lacks bit 0x80000, and none of its
            // chain entries are examined.
            if ((layoutNode.G.e.e & 0x80000) != 0) {
                for (; nodeKind != null; nodeKind = nodeKind.f_4) {
                    if ((nodeKind.d & 0x80000) != 0) {
                        suspendingDelegate = nodeKind;
                        // Holds extra matches when one m_2 node has more than one delegate
                        // carrying the bit. It is created only then, with room for 16.
                        c_2 reusableVector = null;
                        while (true) {
                            if (suspendingDelegate == null) {
                                break;
                            }
                            // The first a_2 reached leaves both loops with suspendingDelegate
                            // pointing at it, so the nearest one wins.
                            if (suspendingDelegate instanceof a_2) {
                                break l1;
                            }
                            // The delegate list is read through q and then g links. Example: with
                            // exactly one matching delegate, that delegate becomes the current
                            // node and is examined next. With two or more, all of them go into the
                            // vector.
                            if ((suspendingDelegate.d & 0x80000) != 0 && (suspendingDelegate instanceof m_2)) {
                                k0.i_2.c_2 delegate = ((m_2) suspendingDelegate).q;
                                int count = 0;
                                for (; delegate != null; delegate = delegate.g) {
                                    if ((delegate.d & 0x80000) != 0) {
                                        count++;
                                        if (count == 1) {
                                            suspendingDelegate = delegate;
                                        } else {
                                            if (reusableVector == null) {
                                                reusableVector = new c_2<>(new k0.i_2.c_2[16]);
                                            }
                                            // At the second match the first matching delegate,
                                            // held in suspendingDelegate, is pushed once and
                                            // cleared, so it is not lost.
                                            if (suspendingDelegate != null) {
                                                reusableVector.b(suspendingDelegate);
                                                suspendingDelegate = null;
                                            }
                                            reusableVector.b(delegate);
                                        }
                                    }
                                }
                                if (count == 1) {
                                    continue;
                                }
                            }
                            // The next pending node comes from the vector through k_2.b. When that
                            // yields null, the inner loop stops and the f_4 walk goes on.
                            suspendingDelegate = k_2.b(reusableVector);
                        }
                    }
                }
            }
            // Moves up to the layout node given by G() and restarts at the node its G.d holds. A
            // null layout node ends the search.
            layoutNode = layoutNode.G();
            W_2 nodes;
            nodeKind = (layoutNode == null || (nodes = layoutNode.G) == null) ? null : nodes.d;
        }

        // The inner loop exits only on null or on an a_2, so this cast cannot fail.
        a_2 node = (a_2) suspendingDelegate;
        if (suspendingDelegate == null) {
            return Unit.a;
        }
        Z_2 coordinator = k_2.e(delegatable);
        // The same coordinator is passed to F0 and also stored inside the Q_2 together with
        // function1.
        Object result = node.F0(coordinator, new Q_2(3, function1, coordinator), continuationImpl);
        // A suspended F0 returns the suspension marker so the caller suspends too; any other
        // result is replaced by Unit.a.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        result = Unit.a;
        return result;
    }
}
