/*
 * Copies each animated float into the slider's thumb position and asks for a redraw on the next
 * animation frame.
 */
package app.ui.slider

import android.animation.ValueAnimator

internal class SliderAnimationListener(val view: SliderView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.thumbPosition = animation.animatedValue as Float
        view.postInvalidateOnAnimation()
    }
}
