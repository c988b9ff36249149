/*
 * Abstract holder whose single method returns a set of RolloutAssignment values; c_2 backs it with
 * a HashSet.
 */
package app.rollout;

import java.util.Set;

public abstract class e_2 {
    public abstract Set<RolloutAssignment> a();
}
