/*
 * Holds the NO_OWNER marker and builds new d_2 instances constructed with false.
 */
package coroutines.semaphore;

import A.j1_2;

public final class f_2 {

    public static final j1_2 NO_OWNER = new j1_2("NO_OWNER", 1);

    public static final d_2 a() {
        return new d_2(false);
    }
}
