/*
 * Draws a tile for picking a custom background image and carries the user into generation after a
 * successful subscription. The picked Uri lives in a remembered state that is also handed to
 * UriSelectionListener, which receives the photo picker result. Every visual choice (the dashed
 * border, the pulsing button, the centered prompt and the button label) switches on whether that
 * Uri is still Uri.EMPTY. A LaunchedEffect reads the paywall result from the back-stack entry's
 * saved state and, when it is true, encodes the view model's preview and background URIs into the
 * generation route and clears them.
 */
package app.categories

import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.R
import app.galberio.SwapViewModel
import app.navigation.Page
import app.player.ui.ButtonsA
import app.remoteconfig.RemoteConfigValues
import coil.compose.AsyncImage
import coil.request.ImageRequest
import org.koin.androidx.compose.koinViewModel

/**
 * viewModel defaults to the Koin-provided SwapViewModel; onBgSelected is passed on to the picker
 * result listener together with it.
 */
@Composable
fun ItemCustomSwap(
    navHostController: NavHostController,
    modifier: Modifier = Modifier,
    viewModel: SwapViewModel = koinViewModel(),
    onBgSelected: (Uri) -> Unit,
) {

    var selectedImageState = remember {
        // The stored background is cleared once, when the state is first created
        val initialImage = if (RemoteConfigValues.customButtonSaveTemplate() == 2L) {
            // Remote value 2 starts with an empty tile, and the view model's background is emptied
            // too, so the paywall navigation below sees Uri.EMPTY rather than an earlier pick.
            val param = Uri.EMPTY
            viewModel.selectedBgUri = Uri.EMPTY
            param
        } else {
            // Any other value restores the view model's last background, so the tile reopens
            // showing it.
            viewModel.selectedBgUri
        }
        mutableStateOf(initialImage)
    }

    val scaleAnimation = rememberInfiniteTransition()
    // With no image the scale pulses from 1 to 1.15 over 1000 ms and back; once an image is set
    // both ends are 1, so the button stays still.
    val scale by scaleAnimation.animateFloat(
        initialValue = 1f,
        targetValue = if (selectedImageState.value == Uri.EMPTY) 1.15f else 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000),
            repeatMode = RepeatMode.Reverse
        )
    )

    // Dashes and gaps are 50 px each, drawn on a 4 px stroke.
    val dashPathEffect = PathEffect.dashPathEffect(floatArrayOf(50f, 50f), 0f)
    val borderStroke = Stroke(
        width = 4f,
        pathEffect = dashPathEffect
    )
    val borderColor = colorResource(R.color.custom_swap_border)

    // The picker result goes to UriSelectionListener, which shares the view model, the callback
    // and the tile's state with this composable.
    val pickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = UriSelectionListener(viewModel, onBgSelected, selectedImageState)
    )

    // Observes the Boolean stored under paywall_result_key in the current entry's saved state; the
    // whole value is null when there is no current entry.
    val isSubscribedLiveData =
        navHostController.currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("paywall_result_key")
            ?.observeAsState()


    // The key is the State holder, not its value, so the effect restarts only when a different
    // holder is produced, and it reads whatever value is current at that moment.
    LaunchedEffect(key1 = isSubscribedLiveData) {
        if(isSubscribedLiveData?.value != null) {
            Log.d("paywall_tag","62 isSubscribed = ${isSubscribedLiveData.value}")
            if(isSubscribedLiveData?.value == true) {
                try {
                    // Percent signs are swapped for '|' so the URI's own escapes are not escaped
                    // again, and Uri.encode then escapes the slashes so each URI fits in one route
                    // segment.
                    val uriPreviewEncoded = Uri.encode(viewModel.previewUri.toString().replace('%', '|'))
                    val uriBgEncoded = Uri.encode(viewModel.selectedBgUri.toString().replace('%', '|'))
                    // Both URIs are cleared only after they are encoded, so a later visit starts
                    // without them.
                    viewModel.previewUri = Uri.EMPTY
                    viewModel.selectedBgUri = Uri.EMPTY
                    // The trailing true is part of the generation route; launchSingleTop avoids
                    // stacking a duplicate destination if the effect runs again.
                    navHostController.navigate("${Page.GENERATION.basePath}/${uriPreviewEncoded}/${uriBgEncoded}/true") {
                        launchSingleTop = true
                    }
                    Log.d("test_tag","83 navHostController")
                } catch (e: Exception) {
                    // Navigation failures, such as a route the graph does not match, are only
                    // logged.
                    Log.d("test_tag","auto navigation after sub from custom exception = $e")
                }
            }
        }
    }

    Box(
        modifier = modifier
            .then(
                if (selectedImageState.value == Uri.EMPTY) {
                    Modifier.drawBehind {
                        drawRect(
                            color = borderColor,
                            style = borderStroke
                        )
                    }
                } else {
                    Modifier // Пустой модификатор
                }
            )
            .clip(RoundedCornerShape(25)),

        contentAlignment = Alignment.TopStart

    ) {
        val context = LocalContext.current

        // Shows the chosen background cropped to fill the tile, fading it in.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(selectedImageState.value)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // With no image, the prompt and button sit centered; with one, they move to the bottom, 25
        // dp up, leaving the image visible.
        Column(
            modifier = if (selectedImageState.value == Uri.EMPTY) {
                Modifier.align(Alignment.Center)
            } else {
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 25.dp)
            },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            if (selectedImageState.value == Uri.EMPTY) {
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(R.string.custom_swap_upload_your_desired_background).uppercase(),
                    modifier = Modifier.padding(horizontal = 20.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(color = Color.LightGray)
                )
                Spacer(modifier = Modifier.height(20.dp))
            }

            // The same button opens the photo picker restricted to images; its label switches from
            // upload to change once a background exists.
            ButtonsA(
                textId = if (selectedImageState.value == Uri.EMPTY) R.string.custom_swap_upload_image else R.string.custom_swap_change_background,
                modifier = Modifier
                    .scale(scale)
                    .padding(horizontal = 20.dp),
                onClick = {
                    pickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                },
            )

        }
    }
}
