/*
 * Extends j_2 with F0, which takes a Z_2 coordinator, a Q_2 provider and a continuation.
 */
package N0;

import B.Q_2;

import J0.Z_2;
import J0.j_2;

import ie.SuspendLambda;

public interface a_2 extends j_2 {

    Object F0(Z_2 layoutNodeCoordinator, Q_2 provider, SuspendLambda continuationImpl);
}
