/*
 * Draws a box filling 30% of the available height with a left-to-right gradient, and fades and
 * slides a single button in or out of it as listVisible changes. The button itself is built by
 * AnimatedButtonContent, which receives btnText and onBtnClick unchanged.
 */
package app.ui.content

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource

@Composable
fun ShowAnimatedButton(
    btnText: String,
    listVisible: Boolean,
    modifier: Modifier,
    onBtnClick: () -> Unit
) {
    // The gradient runs through three color resources. The box and its background stay drawn while
    // the button is hidden, so only the content inside animates.
    Box(
        modifier = modifier
            .fillMaxHeight(fraction = 0.3f)
            .background(
                Brush.horizontalGradient(
                    colors = listOf(
                        colorResource(2131100619),
                        colorResource(2131100623),
                        colorResource(2131099711)
                    )
                )
            )
    ) {
        // Enter and exit both fade over an 800 ms tween, combined with a vertical slide that keeps
        // its default spec.
        AnimatedVisibility(
            visible = listVisible,
            enter = fadeIn(tween(800)) +
                    slideInVertically(),
            exit = fadeOut(tween(800)) +
                    slideOutVertically(), content = {
                AnimatedButtonContent(btnText, onBtnClick).invoke(this)
            })
    }
}
