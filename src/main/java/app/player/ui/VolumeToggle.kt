/*
 * Renders a tappable volume icon and loads images by resource id. The icon's resource id lives in
 * remembered int state, and VolumeToggleAction receives that state together with the player and
 * onChangeVolume. Any write to the state recomposes the icon with the new drawable. The tap shows
 * no click indication.
 */
package app.player.ui

import U.N_2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer

import coil.compose.AsyncImage

object VolumeToggle {
    @Composable
    fun render (
        modifier: Modifier,
        player: ExoPlayer,
        volume: Float,
        onChangeVolume: (newVolume: Float) -> Unit) {

        // The icon is picked once from the starting volume
        val imageResource = remember {
            // The comparison is exact: only a volume of exactly 0 shows the off icon, while 0.01
            // shows the on icon.
            mutableIntStateOf(if (volume == 0.toFloat()) R.drawable.ic_volume_off else R.drawable.ic_volume_on)
        }

        val volumeIcon = painterResource(imageResource.intValue)

        val interactionSource = remember { MutableInteractionSource() }
        // Rebuilt only when the callback or the player changes. imageResource is the same
        // remembered object each time.
        val onToggle = remember(onChangeVolume, player) { VolumeToggleAction(player, onChangeVolume, imageResource) }

        N_2.a(modifier = modifier
            .padding(20.dp)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onToggle),
            contentDescription = "Sound on/off",
            tint = r0.v_2.i,
            painter = volumeIcon)
    }

    /**
     * Builds an image request for the given id and loads it asynchronously. sizeInDp is applied as
     * padding on every side, so the default of 7 gives 7 dp of padding around the image.
     */
    @Composable
    fun loadImage(id: Int, modifier:Modifier,contentScale: H0.j_2 = H0.j_2.a_2.b, sizeInDp: Float = 7f ){
        val context = LocalContext.current
        val request = E4.g_2.a_2(context)
        request.c = id
        request.b()
        AsyncImage(request.a(), contentDescription = null, modifier = modifier.padding(sizeInDp.dp), contentScale = contentScale)
    }
}
