/*
 * Holds the suspended state of the touchSelection coroutine, keeping the start offset, scope and
 * handle across suspensions.
 */
package R;

import D0.c_2;
import D0.w_2;

import P.y_2;

import R.j_2;

@ie.e_2(c = "androidx.compose.foundation.text.selection.SelectionGesturesKt", f = "SelectionGestures.kt", l = {126, 130}, m = "touchSelection")
public final class TouchSelectionState extends ie.c_2 {
    public w_2 startOffset;
    public c_2 scope;
    public int label;
    public Object result;
    public y_2 handle;

    public TouchSelectionState(ge.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before control returns to j_2.c with this frame, whose other
        // arguments are null.
        this.label |= Integer.MIN_VALUE;
        return j_2.c(null, null, null, this);
    }
}
