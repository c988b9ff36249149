/*
 * Contract with a single no-argument method, release, that returns nothing.
 */
package coroutines.semaphore;

public interface g_2 {

    void release();
}
