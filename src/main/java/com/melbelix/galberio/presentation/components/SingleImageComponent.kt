/*
 * Two small composables live here: one loads a drawable resource id through Coil with a crossfade,
 * and one shows a tappable speaker icon that mutes or restores an ExoPlayer. The sound icon keeps
 * its drawable id in remembered state seeded from the volume argument. Each tap sets the player
 * volume, reports the new value through onChangeVolume, and swaps the icon.
 */
package com.melbelix.galberio.presentation.components

import android.util.Log

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.melbelix.galberio.R

@Composable
fun SingleImage(
    data: Int, modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Fit, padding: Dp = 7.dp
) {
    // Coil's ImageRequest.Builder needs a Context, which is taken from the composition.
    val context = LocalContext.current

    // With a null contentDescription, accessibility services treat the image as decorative.
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(data)
            .crossfade(true)
            .build(),
        contentDescription = null,
        modifier = modifier.padding(padding),
        contentScale = scale
    )
}

@Composable
fun IconSoundOffOn(
    modifier: Modifier = Modifier,
    exoPlayer: ExoPlayer,
    volume: Float,
    onChangeVolume: (Float) -> Unit
) {
    // The state is seeded only on first composition, so later changes to the volume argument do
    // not reset the icon; taps are what keep it in step.
    val state = remember {
        mutableIntStateOf(
            if (volume == 0f) R.drawable.ic_sound_off else R.drawable.ic_sound_on
        )
    }
    val iconOnPainter = painterResource(
        id = state.intValue
    )
    // It is passed with indication = null so a tap shows no ripple.
    val source = remember {
        MutableInteractionSource()
    }
    // Color.Unspecified as the tint keeps the drawable's own colours instead of the content
    // colour.
    Icon(
        painter = iconOnPainter, contentDescription = "Sound on/off",
        modifier = modifier
            .padding(20.dp)
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = {
                    // Toggle between muted and the default volume
                    if (exoPlayer.volume == 0f) {
                        // The branch is chosen from the player's live volume, not the volume
                        // argument; for example, a player at 0.3 goes to 0 and shows the off icon.
                        exoPlayer.volume = 0.7f
                        onChangeVolume(0.7f)
                        state.intValue = R.drawable.ic_sound_on
                        Log.d("player_tag", "volume == if")
                    } else {
                        exoPlayer.volume = 0f
                        onChangeVolume(0f)
                        state.intValue = R.drawable.ic_sound_off
                        Log.d("player_tag", "volume = else")
                    }

                }
            ),
        tint = Color.Unspecified
    )
}
