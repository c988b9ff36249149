/*
 * Draws paywall 2's gray close icon inside an animated visibility scope. A click passes through
 * singleClick and then reaches onBackClick, along with a cleanup lambda that calls clearPlayer.
 * clearPlayer is a separate public function, so other code can also use it to hide the video
 * background and free the player.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController

import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.screens.paywalls.paywall1.singleClick

import kotlin.jvm.internal.Ref

@Composable
fun AnimatedVisibilityScope.Paywall2CloseIcon(
    navController: NavHostController,
    exoPlayer: Ref.ObjectRef<ExoPlayer>,
    showVideoBg: MutableState<Boolean>,
    ) {
    // contentDescription is null, so accessibility services get no label for this icon.
    Icon(
        painter = painterResource(R.drawable.ic_close),
        contentDescription = null,
        tint = colorResource(R.color.gray_2),
        modifier = Modifier.padding(horizontal = 35.dp, vertical = 55.dp).singleClick {
            // This onBackClick takes only the nav controller and the cleanup lambda; the player is
            // touched only through that lambda.
            onBackClick(navController){
                clearPlayer(exoPlayer, showVideoBg)
            }
        }
    )
}

/**
 * Hides the video background first, then stops and releases the player the Ref holds.
 */
fun clearPlayer(exoPlayer: Ref.ObjectRef<ExoPlayer>, showVideoBg: MutableState<Boolean>) {
    showVideoBg.value = false
    exoPlayer.element.stop()
    // After release the player in this Ref cannot be started again; it has to be replaced before
    // further playback.
    exoPlayer.element.release()
}
