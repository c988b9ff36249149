/*
 * Holds a button label and click callback and renders them as a primary button pinned to the
 * bottom centre of a full-size box, for use as the content of an AnimatedVisibility block.
 */
package app.ui.content

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.player.ui.PrimaryButton

class AnimatedButtonContent(
    private val btnText: String,
    private val onBtnClick: () -> Unit
) {
    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        Box(modifier = Modifier.fillMaxSize()) {
            // The 40 dp bottom padding keeps the button off the box's lower edge, and each click
            // forwards to onBtnClick.
            PrimaryButton(
                text = btnText,
                modifier = Modifier
                    .padding(bottom = 40.dp)
                    .align(Alignment.BottomCenter),
                onClick = { onBtnClick() }
            )
        }
    }
}
