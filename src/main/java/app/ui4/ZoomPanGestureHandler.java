/*
 * Pointer input handler that runs a transform gesture loop through H_2.b, with a P0_2 wrapping a
 * ZoomPanTransform built from the same scale, container size, content size and offset states. Each
 * gesture event therefore updates state that composition reads.
 */
package app.ui4;

import C.H_2;
import C.P0_2;

import D0.D_2;

import X.f0_2;
import X.i0_2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import be.E_2;

public final class ZoomPanGestureHandler implements PointerInputEventHandler {
    public final i0_2<e1.k_2> containerSize;
    public final i0_2<e1.k_2> contentSize;
    public final i0_2<q0.b_2> offsetValue;
    public final f0_2 scaleState;

    public ZoomPanGestureHandler(f0_2 scaleState, i0_2<e1.k_2> containerSize, i0_2<e1.k_2> contentSize, i0_2<q0.b_2> offsetValue) {
        this.scaleState = scaleState;
        this.containerSize = containerSize;
        this.contentSize = contentSize;
        this.offsetValue = offsetValue;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(D_2 pointerInputScope, ge.d_2<? super E_2> continuation) {
        Object runGesture = H_2.b(pointerInputScope, new P0_2(new ZoomPanTransform(this.scaleState, this.containerSize, this.contentSize, this.offsetValue), null), continuation);
        // Returns the suspend marker unchanged while the loop is suspended, else E_2.a.
        return runGesture == he.a_2.COROUTINE_SUSPENDED ? runGesture : E_2.a;
    }
}
