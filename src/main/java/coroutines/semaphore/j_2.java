/*
 * Shared constants: the four slot markers PERMIT, TAKEN, BROKEN and CANCELLED, plus two tunables
 * that He.d_2.c computes from the given numbers and property names.
 */
package coroutines.semaphore;

import A.j1_2;

public final class j_2 {

    public static final int MAX_SPIN_CYCLES = He.d_2.c(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");

    public static final j1_2 PERMIT = new j1_2("PERMIT", 1);

    public static final j1_2 TAKEN = new j1_2("TAKEN", 1);

    public static final j1_2 BROKEN = new j1_2("BROKEN", 1);

    public static final j1_2 CANCELLED = new j1_2("CANCELLED", 1);

    /**
     * SemaphoreSegment uses this value to size its slot array.
     */
    public static final int SEGMENT_SIZE = He.d_2.c(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
}
