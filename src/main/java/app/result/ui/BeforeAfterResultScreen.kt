/*
 * Shows a finished image result as a column of top bar, image area, action buttons, back button
 * and an optional banner ad, with a delete confirmation dialog on top. The remote long
 * SHOW_BEFORE_AFTER_ON_IMAGE_RESULT picks the image area: 2 renders premium and before images
 * through showResult with a fading alpha, and any other value renders only the before image.
 * Remembered flags are read once at first composition, then changed by lifecycle callbacks,
 * launched effects and button callbacks. Edit, share, save and delete all act on beforeImageUrl
 * through galleryViewModel.
 */
package app.result.ui

import android.app.Activity
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.core.FlagReader
import app.core.RemoteConfigSource
import app.core.showInputDialog
import app.gallery.GalleryViewModel
import app.generation.BannerAd
import app.generation.showResult
import app.lifecycle.ui.compose.ObserveLifecycle
import app.lifecycle.ui.compose.ObserveLifecycleCurrent
import app.lifecycle.ui.compose.ObserveLifecycleLatest
import app.presentation.history.LoginViewModel
import app.remoteconfig.RemoteConfigValues
import app.result.image.ResultImage
import app.ui.ActionButtonRow
import app.ui.LocalActivity
import app.ui.dialog.ResultTopBar
import app.ui.dialog.showTitleButton
import app.ui.theme.BackgroundColor
import kotlin.jvm.internal.B
import org.koin.androidx.compose.koinViewModel

@Composable
fun showResultScreen(
    navController: NavController,
    galleryViewModel: GalleryViewModel = koinViewModel(),
    loginViewModel: LoginViewModel = koinViewModel(),
    premiumImageUrl: String?,
    beforeImageUrl: String?,
    imageUrl: Boolean?
) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    // Starts from FlagReader and is set true by ObserveLifecycleLatest; once true it hides
    // BannerAd and reaches each ResultImage as its second argument.
    val showBeforeResult = remember { mutableStateOf(FlagReader.read()) }
    val isMale = remember { mutableStateOf(RemoteConfigValues.getAdIntegration()) }
    val autoSelectType = remember { mutableStateOf(false) }
    // True while the delete dialog is shown; the top bar's second callback sets it, and both
    // dialog callbacks clear it.
    val sampleImageUrl = remember { mutableStateOf(false) }
    // Remote value first; zero or an unavailable remote config falls back to the bundled default.
    val defaultFlag = remember {
        val defaults = RemoteConfigValues.defaults
        // Only IllegalStateException is caught, so any other exception from the remote source
        // propagates out of composition.
        val showBeforeAfter = try {
            val remoteValue = RemoteConfigSource.getInstance().getLong("SHOW_BEFORE_AFTER_ON_IMAGE_RESULT")
            if (remoteValue == 0L) defaults["SHOW_BEFORE_AFTER_ON_IMAGE_RESULT"] as Long else remoteValue
        } catch (e: IllegalStateException) {
            defaults["SHOW_BEFORE_AFTER_ON_IMAGE_RESULT"] as Long
        }
        // No code here writes this state, so the layout chosen at first composition stays for the
        // life of the screen.
        mutableLongStateOf(showBeforeAfter)
    }
    val fadeAnimSource = remember { mutableStateOf(false) }
    // The target jumps from 0 to 1 once the first LaunchedEffect runs, and the tween moves
    // linearly over 2000 ms, so the alpha is about 0.5 after 1000 ms.
    val fadeAlpha = if (fadeAnimSource.value) 1.0f else 0.0f
    val fadeAlphaState = animateFloatAsState(
        fadeAlpha,
        tween(durationMillis = 2000, easing = LinearEasing),
        label = "before-after"
    )
    ObserveLifecycle { activity.finish() }
    ObserveLifecycleCurrent { }
    ObserveLifecycleLatest { showBeforeResult.value = true }
    // The constant key runs this once on entering composition; it starts the fade and stores the
    // login check result.
    LaunchedEffect(0) {
        fadeAnimSource.value = true
        autoSelectType.value = loginViewModel.isLoggedIn(context)
    }
    // Runs once per entry, and records a shown result only when imageUrl is exactly true, not when
    // it is false or null.
    LaunchedEffect(Unit) {
        if (imageUrl == true) {
            RemoteConfigValues.onResultShown()
        }
    }
    B.e(false) { navController.popBackStack() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(WindowInsets.systemBars.asPaddingValues())
            .background(BackgroundColor, RectangleShape)
    ) {
        // Back from the top bar pops the back stack when imageUrl is true and otherwise navigates
        // up, the same rule the bottom button uses.
        ResultTopBar(
            null,
            { if (imageUrl == true) navController.popBackStack() else navController.navigateUp() },
            { sampleImageUrl.value = true }
        )
        Box(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 20.dp)
                .weight(1.0f)
        ) {
            // Value 2 needs both URLs non-null; if either is null, the box stays empty instead of
            // falling back to one image.
            if (defaultFlag.longValue == 2L) {
                if (beforeImageUrl != null && premiumImageUrl != null) {
                    showResult(
                        null,
                        fadeAlphaState.value,
                        { showInfoCard(activity, showBeforeResult, isMale, premiumImageUrl) },
                        { showInfoCard(activity, showBeforeResult, isMale, beforeImageUrl) }
                    )
                }
            } else {
                // Covers every other value, including the bundled default used when the remote
                // value is zero or unavailable.
                if (beforeImageUrl != null) {
                    showInfoCard(activity, showBeforeResult, isMale, beforeImageUrl)
                }
            }
        }
        // The four colour resources form a top-to-bottom gradient behind the buttons.
        Column(
            modifier = Modifier.background(
                Brush.verticalGradient(
                    listOf(
                        colorResource(2131100619),
                        colorResource(2131099704),
                        colorResource(2131099703),
                        colorResource(2131099702)
                    )
                )
            )
        ) {
            // All three actions pass beforeImageUrl, which may be null.
            ActionButtonRow(
                Modifier
                    .padding(horizontal = 20.dp)
                    .height(150.dp),
                0.0f,
                { galleryViewModel.edit(context, beforeImageUrl, navController) },
                { galleryViewModel.share(context, beforeImageUrl) },
                { galleryViewModel.save(context, beforeImageUrl) }
            )
            showTitleButton(
                stringResource(2131952355),
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp)
            ) {
                if (imageUrl == true) navController.popBackStack() else navController.navigateUp()
            }
            // The banner shows only until showBeforeResult turns true.
            if (!showBeforeResult.value) {
                BannerAd()
            }
        }
        if (sampleImageUrl.value) {
            // The first callback only dismisses; the second also deletes the before image and
            // leaves the screen.
            showInputDialog(
                { sampleImageUrl.value = false },
                {
                    sampleImageUrl.value = false
                    galleryViewModel.delete(beforeImageUrl)
                    navController.popBackStack()
                }
            )
        }
    }
}

/**
 * Passes the current values of both states to ResultImage and finishes the activity on click;
 * being non-restartable, it has no restart scope of its own, so a change to either state
 * recomposes the calling scope.
 */
@Composable
@NonRestartableComposable
fun showInfoCard(
    context: Activity,
    isMale: MutableState<Boolean>,
    autoSelectType: MutableState<Boolean>,
    imageUrl: String
) {
    ResultImage(
        imageUrl,
        isMale.value,
        autoSelectType.value,
        onClick = { context.finish() }
    )
}
