/*
 * Contract with a single no-argument release method that returns nothing.
 */
package div;

public interface Releasable {
    void release();
}
