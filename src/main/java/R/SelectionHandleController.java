/*
 * Contract for driving a selection handle through its drag lifecycle and reading back its state,
 * handle positions and down time.
 */
package R;

import R.c_2;
import R.d_2;

import x.r_2;

public interface SelectionHandleController {
    void cancel();
    void complete();
    void endDrag();
    long getDownTime();
    r_2<d_2> getHandlePositions();
    c_2 getState();
    boolean isDragging();
    void reset();
    void startDrag();
}
