/*
 * Pointer input handler that wraps the onSwipe callback in a SwipeCallbackAdapter and runs gesture
 * detection through H_2.b with a C.t_2 built from it.
 */
package app.ui4;

import C.H_2;

import D0.D_2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import be.E_2;

public final class SwipeGestureHandler implements PointerInputEventHandler {
    public final qe.l<SwipeDirection, E_2> onSwipe;

    public SwipeGestureHandler(qe.l<? super SwipeDirection, E_2> onSwipe) {
        this.onSwipe = (qe.l<SwipeDirection, E_2>) onSwipe;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(D_2 pointerInputScope, ge.d_2<? super E_2> continuation) {
        SwipeCallbackAdapter callback = new SwipeCallbackAdapter(this.onSwipe);
        float gestureDefault = C.w_2.a;
        Object runGesture = H_2.b(pointerInputScope, new C.t_2(C.q_2.g, callback, C.r_2.g, C.s_2.g, null), continuation);
        // Passes the suspend marker through so the caller stays suspended; otherwise the gesture
        // loop ended and E_2.a is returned.
        return runGesture == he.a_2.COROUTINE_SUSPENDED ? runGesture : E_2.a;
    }
}
