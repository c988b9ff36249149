/*
 * Single-method interface that takes a c_2 holding a set of rollout assignments.
 */
package app.rollout;

public interface f_2 {
    void a(c_2 rolloutsState);
}
