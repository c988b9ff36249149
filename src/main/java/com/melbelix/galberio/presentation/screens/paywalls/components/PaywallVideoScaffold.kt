/*
 * Hosts a paywall on top of a muted looping video and turns the model's billing state into what
 * the screen does. On entry it runs initPaywall and fades the video in, and after a remote-config
 * delay it shows the close icon. Each billing state then either draws something (a loading
 * indicator, the products) or runs a one-shot effect that toasts, logs events or leaves through
 * onBackClick with the player cleanup. The player is built once per context, follows the owner's
 * pause and resume, and is released on leaving or disposal; Apphud hears of the paywall when valid
 * products arrive and again on close.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

import android.content.ContentResolver
import android.net.Uri
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.data.utils.SubscribeLogger
import com.melbelix.galberio.presentation.screens.images_swap.generating.InitLoadingIndicatorSimple
import com.melbelix.galberio.presentation.screens.paywalls.FailedToLoad
import com.melbelix.galberio.presentation.screens.paywalls.Initial
import com.melbelix.galberio.presentation.screens.paywalls.Loaded
import com.melbelix.galberio.presentation.screens.paywalls.NoActiveSubscription
import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel
import com.melbelix.galberio.presentation.screens.paywalls.RestoreError
import com.melbelix.galberio.presentation.screens.paywalls.Restored
import com.melbelix.galberio.presentation.screens.paywalls.SuccessfulSubscription
import com.melbelix.galberio.presentation.screens.paywalls.paywall1.onBackClick
import com.melbelix.galberio.presentation.screens.paywalls.paywall1.singleClick
import com.melbelix.galberio.presentation.screens.start_voronka.components.PaywallVideoBackgroundComponent
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import kotlinx.coroutines.delay

/**
 * What paywalls 4, 5 and 7 share: the looping video background, the close icon shown after the
 * remote-config delay, the billing state handling (toasts, events, leaving through onBackClick)
 * and the player's lifecycle. [content] draws the products part at the bottom of the screen;
 * [subscribedEvent] is the screen's own event after a successful subscription.
 */
@Composable
fun PaywallVideoScaffold(
    navController: NavHostController,
    previousScreen: String?,
    previousScreenId: String?,
    model: PaywallViewModel,
    subscribedEvent: String,
    initPaywall: suspend () -> Unit,
    content: @Composable (products: List<ApphudProduct>, modifier: Modifier) -> Unit,
) {
    val context = LocalContext.current
    val billingState by model.state.collectAsState()
    val showCloseIcon = remember { mutableStateOf(false) }
    val showVideoBg = remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // A plain local, not remembered: each recomposition starts it over at null, and a lambda sees
    // only the variable of the composition that created it.
    var mPaywall: ApphudPaywall? = null

    // Keyed on the lifecycle owner, so it runs once while that owner stays; the video fades in 20
    // ms after initPaywall returns.
    LaunchedEffect(lifecycleOwner) {
        initPaywall()
        delay(20)
        showVideoBg.value = true
    }

    // remember keeps one player per context across recompositions; clearPlayer's null affects only
    // this composition's variable, not the remembered player.
    var videoPlayer: ExoPlayer? = remember(context) { ExoPlayer.Builder(context).build() }

    // Builds an android.resource Uri from the raw resource id, then prepares the player to loop
    // without sound and start as soon as it is ready.
    LaunchedEffect(videoPlayer) {
        videoPlayer?.setMediaItem(
            MediaItem.fromUri(
                Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .path(R.raw.paywall_video.toString())
                    .build()
            )
        )
        videoPlayer?.prepare()
        videoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
        videoPlayer?.playWhenReady = true
        videoPlayer?.volume = 0f
    }

    // The cleanup passed to onBackClick on every exit: hides the video background, then stops and
    // releases the player and drops this composition's reference to it.
    fun clearPlayer() {
        showVideoBg.value = false
        videoPlayer?.stop()
        videoPlayer?.release()
        videoPlayer = null
    }

    DisposableEffect(lifecycleOwner) {
        // Adding the observer replays events up to the owner's current state, so ON_CREATE arrives
        // once each time this effect starts, even on an already resumed screen, counting one
        // showing.
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    Log.d("paywall_tag", "ON_CREATE")
                    model.increaseShowMainPaywallTimes()
                }

                // Playback follows the screen: paused with the owner and resumed when it comes
                // back.
                Lifecycle.Event.ON_RESUME -> videoPlayer?.play()

                Lifecycle.Event.ON_PAUSE -> videoPlayer?.pause()

                Lifecycle.Event.ON_DESTROY -> {
                    Log.d("paywall_tag", "On Destroy")
                    mPaywall?.let { Apphud.paywallClosed(it) }
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        // Runs when the scaffold leaves composition or the owner changes: frees the player,
        // reports a shown paywall as closed and stops listening.
        onDispose {
            videoPlayer?.release()
            mPaywall?.let { Apphud.paywallClosed(it) }
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }

    // Keyed on Unit, so the timer starts once each time the scaffold enters composition.
    LaunchedEffect(Unit) {
        delay(RemoteConfigManager.getDelayToShowClosePaywallIcon())
        showCloseIcon.value = true
    }

    // Insets padding comes before background, so the color and every child stay inside the system
    // bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor)
    ) {
        AnimatedVisibility(showVideoBg.value, enter = fadeIn(tween(50)), exit = fadeOut(tween(50))) {
            PaywallVideoBackgroundComponent(videoPlayer)
        }
        AnimatedVisibility(showCloseIcon.value, enter = fadeIn(), exit = fadeOut()) {
            Icon(
                painter = painterResource(R.drawable.ic_close),
                modifier = Modifier
                    .padding(horizontal = 35.dp, vertical = 15.dp)
                    .background(colorResource(R.color.transparent_black_20), CircleShape)
                    .singleClick {
                        // Closing counts as leaving without a purchase (false), with the player
                        // cleanup.
                        onBackClick(false, model, navController, previousScreen, previousScreenId) {
                            clearPlayer()
                        }
                    },
                contentDescription = null,
                tint = Color.White,
            )
        }
        // Apart from Initial and Loaded, branches draw nothing over the video; key1 = 0 makes each
        // effect run once per entry of its branch into composition, not on every recomposition.
        when (billingState) {
            Initial -> {
                Log.d("paywall_tag", "Initial")
                InitLoadingIndicatorSimple()
            }

            is Loaded -> {
                // billingState is a delegated property and cannot be smart-cast, hence the
                // explicit casts to Loaded.
                val products = (billingState as Loaded).paywall.products
                LaunchedEffect(key1 = 0) {
                    Log.d("paywall_tag", "is Loaded")
                    // A null list or any product without store details makes the paywall unusable,
                    // so the screen leaves before reporting it shown; for example, two products
                    // where the second's productDetails is null lead straight to the exit.
                    if (products == null || products.any { it.productDetails == null }) {
                        onBackClick(false, model, navController, previousScreen, previousScreenId) { clearPlayer() }
                        return@LaunchedEffect
                    }
                    mPaywall = (billingState as Loaded).paywall
                    Apphud.paywallShown((billingState as Loaded).paywall)
                    FirebaseEvents.itemEvents("paywall_successfully_shown")
                }
                // The content is drawn whenever the list is non-null, even while the check above
                // is deciding to leave.
                products?.let { content(it, Modifier.align(Alignment.BottomCenter)) }
            }

            NoActiveSubscription -> {
                LaunchedEffect(key1 = 0) {
                    Log.d("paywall_tag", "NoActiveSubscription")
                    showToast(context, context.getString(R.string.message_no_active_subscription))
                }
            }

            RestoreError -> {
                LaunchedEffect(key1 = 0) {
                    Log.d("paywall_tag", "RestoreError")
                    showToast(context, context.getString(R.string.message_error))
                }
            }

            // A restore counts as a successful exit (true), like a new subscription.
            Restored -> {
                LaunchedEffect(key1 = 0) {
                    Log.d("paywall_tag", "Restored")
                    showToast(context, context.getString(R.string.message_subscription_has_been_restored))
                    onBackClick(true, model, navController, previousScreen, previousScreenId) { clearPlayer() }
                }
            }

            is SuccessfulSubscription -> {
                LaunchedEffect(key1 = 0) {
                    // previousScreen is concatenated as is, so a null source logs
                    // 'sub_paywall_null'; the screen's own subscribedEvent follows.
                    SubscribeLogger.subscription((billingState as SuccessfulSubscription).product)
                    FirebaseEvents.itemEvents("sub_paywall_" + previousScreen)
                    FirebaseEvents.itemEvents(subscribedEvent)
                    Log.d("paywall_tag", "SuccessfulSubscription")
                    onBackClick(true, model, navController, previousScreen, previousScreenId) { clearPlayer() }
                }
            }

            // The log runs on every recomposition of this branch; leaving runs once.
            FailedToLoad -> {
                Log.d("paywall_tag", "FailedToLoad")
                LaunchedEffect(key1 = 0) {
                    onBackClick(false, model, navController, previousScreen, previousScreenId) { clearPlayer() }
                }
            }
        }
    }
}
