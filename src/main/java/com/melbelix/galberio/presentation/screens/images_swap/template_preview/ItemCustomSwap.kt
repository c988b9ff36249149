/*
 * Shows a rounded card where the user picks a background image for a custom swap: a dashed,
 * pulsing placeholder while nothing is chosen, and the chosen image with a smaller "change" button
 * once one is. The shown image lives in local `photo` state and is mirrored into
 * `viewModel.selectedUserBgUri` and the `onBgSelected` callback whenever a pick succeeds.
 * Separately, the card watches the current back stack entry's saved state for
 * "paywall_result_key". When that value is true, it builds the Generation route from the view
 * model's face and background URIs, clears both, and navigates.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.RepeatMode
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melbelix.galberio.R
import com.melbelix.galberio.data.ads.AppOpenAnManager
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.presentation.components.UploadButton
import com.melbelix.galberio.presentation.screens.custom_swap.CustomTemplateViewModel
import com.melbelix.galberio.presentation.ui.navigation.Screens
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import org.koin.androidx.compose.koinViewModel

@SuppressLint("UseKtx")
@Composable
fun ItemCustomSwap(
    navHostController: NavHostController,
    modifier: Modifier = Modifier,
    viewModel: CustomTemplateViewModel = koinViewModel(),
    onBgSelected: (Uri) -> Unit,
) {
    // The `remember` block runs only on first composition, so the remote config check happens
    // once. When it returns 2, both the local state and the view model's background start as
    // Uri.EMPTY. Otherwise a background picked earlier is restored.
    var photo by remember {
        val initialUri = if (RemoteConfigManager.getClearImageTemplateOnCustomSwap() == 2L) {
            viewModel.selectedUserBgUri = Uri.EMPTY
            Uri.EMPTY
        } else {
            viewModel.selectedUserBgUri
        }
        mutableStateOf(initialUri)
    }

    val infiniteTransition = rememberInfiniteTransition(label = "")
    // With no photo the scale swings between 1 and 1.15 every 1000 ms and reverses. Once a photo
    // is set, the target is 1f, so the scale stays at 1.
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = if (photo != Uri.EMPTY) 1f else 1.15f, // Анимация на изменение размера кнопки
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    // Draws a 4 px line with 50 px dashes and 50 px gaps, used only for the empty placeholder
    // border.
    val strokeStyle = Stroke(
        width = 4f,
        pathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(
               50f, 50f
            ),
            phase = 0f
        )
    )

    val color = colorResource(id = R.color.teal_2)

    // `returningFromCamera` is set before the null check, so it is set even when the picker is
    // dismissed and `uri` is null.
    val pickerLauncherUser = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        AppOpenAnManager.returningFromCamera = true
        uri?.let {

            // Only a non-empty URI updates the local state, the view model and the callback, in
            // that order.
            if (it.toString().isNotEmpty()) {
                photo = it
                viewModel.selectedUserBgUri = it
                onBgSelected(it)
            }
        }
    }

    // This is null when there is no current back stack entry. Otherwise it is a State whose value
    // stays null until the key is written.
    val isSubscribeflag =
        navHostController
            .currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>("paywall_result_key")
            ?.observeAsState()


    // Reads the flag's current value when the effect runs; a null or false value does nothing.
    LaunchedEffect(isSubscribeflag) {
        isSubscribeflag?.value?.let {
            Log.d("paywall_tag", "62 isSubscribed = $it")
            if (it) {
                try {
                    // Each '%' becomes '|' before Uri.encode, which also escapes '|'. For example,
                    // "a%3A" becomes "a|3A" and is then encoded, so each URI fits in one route
                    // segment.
                    val face = Uri.encode(viewModel.selectedUserFaceUri.toString().replace('%', '|'))
                    val bg = Uri.encode(viewModel.selectedUserBgUri.toString().replace('%', '|'))
                    // Both URIs are captured above before being cleared here, so the next visit
                    // starts empty.
                    viewModel.selectedUserFaceUri = Uri.EMPTY
                    viewModel.selectedUserBgUri = Uri.EMPTY
                    // The route is `Screens.Generation.route` followed by "/face/bg/true", with
                    // `launchSingleTop` and `restoreState` set.
                    navHostController.navigate(
                        route = Screens.Generation.route + "/$face/$bg/true"
                    ) {
                        launchSingleTop = true
                        restoreState = true
                    }
                    Log.d("test_tag", "83 navHostController")

                } catch (e: Exception) {
                    Log.d("test_tag", "auto navigation after sub from custom exception = $e")

                }
            }
        }
    }
    // The dashed rounded border is drawn only in the empty state. Its 25 dp corner radius matches
    // the clip.
    Box(
        modifier = if (photo == Uri.EMPTY) {
            modifier
                .drawBehind {
                    drawRoundRect(
                        color = color, // Цвет пунктирной линии
                        style = strokeStyle,
                        cornerRadius = CornerRadius(
                            25.dp.toPx(), 25.dp.toPx()
                        )
                    )
                }
                .clip(RoundedCornerShape(25.dp))
        } else {
            modifier
                .clip(RoundedCornerShape(25.dp))
        }
    ) {


        // `photo` is passed to the image request as is, with a crossfade when the image changes.
        val imageRequest = ImageRequest.Builder(LocalContext.current)
            .data(photo)
            .crossfade(true)
            .build()

        // Fills the card and crops the image to the clipped rounded shape.
        AsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )


        // Controls sit at the center when the card is empty. Over an image they sit at the bottom
        // with 25 dp padding.
        Column(
            modifier = if (photo == Uri.EMPTY) {
                Modifier
                    .align(Alignment.Center)
            } else {
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 25.dp) // отступ от нижнего края
            },

            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // The uppercase headline and its spacers appear only before a photo is chosen.
            if (photo == Uri.EMPTY) {
                Spacer(Modifier.height(20.dp))
                // Main text
                Text(
                    text = stringResource(id = R.string.custom_swap_text).uppercase(),
                    modifier = Modifier.padding(horizontal = 20.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = Color.White, textAlign = TextAlign.Center,
                    )
                )
                Spacer(Modifier.height(20.dp))
            }

            // The button label switches between "upload" and "change" depending on whether a photo
            // is set.
            val text = if (photo == Uri.EMPTY) R.string.upload_photo else R.string.change_photo

            // The button uses the pulsing `scale`, so only the empty-state button animates.
            UploadButton(
                colorRes = R.color.white,
                modifier = Modifier
                    .scale(scale)
                    .padding(horizontal = 20.dp),
                textRes = text
            ) {
                // Opens the system picker limited to images; the result arrives in the callback
                // above.
                pickerLauncherUser.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }
        }
    }
}

/**
 * The preview only wraps an empty theme block and does not render ItemCustomSwap.
 */
@Preview
@Composable
fun ItemCustomSwapPreview() {
    FaceChangerGeneratorTestTheme() {


    }
}
