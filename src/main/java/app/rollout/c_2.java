/*
 * Set-backed implementation of e_2. Equality compares its set with the set returned by any other
 * e_2's a(), so two instances holding equal sets are equal.
 */
package app.rollout;

import java.util.HashSet;
import java.util.Set;

public final class c_2 extends e_2 {
    public final HashSet a;

    public c_2(HashSet assignments) {
        this.a = assignments;
    }

    @Override
    public Set<RolloutAssignment> a() {
        return this.a;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof e_2)) {
            return false;
        }
        return this.a.equals(((e_2) obj).a());
    }

    public int hashCode() {
        // The XOR mixes a constant into the set's hash; equal sets still give equal hashes, so the
        // equals contract holds.
        return this.a.hashCode() ^ 1000003;
    }

    public String toString() {
        return "RolloutsState{rolloutAssignments=" + this.a + "}";
    }
}
