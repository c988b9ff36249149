/*
 * Shows or hides the caller's content with an 800 ms scale-in and scale-out animation, passing the
 * content lambda through unchanged so it runs inside the animated visibility scope.
 */
package com.melbelix.galberio.presentation.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

@Composable
fun AnimatedScaleInTransition(visible : Boolean, content : @Composable AnimatedVisibilityScope.() -> Unit) {
    AnimatedVisibility(visible = visible,
        enter = scaleIn(animationSpec = tween(800)),
        exit = scaleOut(animationSpec = tween(800)),
        content = content
    )
}
