/*
 * Segment holding SEGMENT_SIZE atomic slots, built with an id, a previous segment and a count
 * passed to x_2. Cancelling slot h writes the CANCELLED marker into it and then calls i() from
 * x_2.
 */
package coroutines.semaphore;

import A.j1_2;

import He.x_2;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends x_2<SemaphoreSegment> {

    public final AtomicReferenceArray f;

    public SemaphoreSegment(long id, SemaphoreSegment previous, int count) {
        super(id, previous, count);
        this.f = new AtomicReferenceArray(j_2.SEGMENT_SIZE);
    }

    @Override
    public final int g() {
        // Matches the length given to the slot array, so this size and the array cannot drift
        // apart.
        return j_2.SEGMENT_SIZE;
    }

    @Override
    public final void h(int index, ge.f_2 context) {
        j1_2 cancelled = j_2.CANCELLED;
        // The marker is written before i() runs.
        this.f.set(index, cancelled);
        i();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.d + ", hashCode=" + hashCode() + ']';
    }
}
