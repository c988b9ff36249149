/*
 * Holds the suspended state of the awaitDown coroutine: invokeSuspend stores the resumed value in
 * result, sets the top bit of label, and re-enters j_2.a with this frame.
 */
package R;

import D0.c_2;

import R.j_2;

@ie.e_2(c = "androidx.compose.foundation.text.selection.SelectionGesturesKt", f = "SelectionGestures.kt", l = {430}, m = "awaitDown")
public final class AwaitDownState extends ie.c_2 {
    public c_2 scope;
    public int label;
    public Object result;

    public AwaitDownState(ge.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return j_2.a(null, this);
    }
}
