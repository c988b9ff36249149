/*
 * Shows a subscription paywall over a looping, muted background video and then leaves the screen
 * once the billing flow settles. Paywall2Screen collects the view model's billing state and
 * branches on it. Initial starts loading the weekly paywall, Loaded shows the offer and reports it
 * to Apphud, and the success, restore and failure states show toasts or navigate back.
 * SuccessPaywallContent draws the price blocks, a three-hour countdown and the purchase button.
 * Every exit goes through onBackClick, which releases the ExoPlayer before popping the back stack.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall2

import android.app.Activity
import android.content.ContentResolver
import android.net.Uri
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.ext.openLink
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.data.utils.SubscribeLogger
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.screens.images_swap.generating.InitLoadingIndicatorSimple
import com.melbelix.galberio.presentation.screens.paywalls.BillingState
import com.melbelix.galberio.presentation.screens.paywalls.FailedToLoad
import com.melbelix.galberio.presentation.screens.paywalls.Initial
import com.melbelix.galberio.presentation.screens.paywalls.Loaded
import com.melbelix.galberio.presentation.screens.paywalls.NoActiveSubscription
import com.melbelix.galberio.presentation.screens.paywalls.PaywallType
import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel
import com.melbelix.galberio.presentation.screens.paywalls.RestoreError
import com.melbelix.galberio.presentation.screens.paywalls.Restored
import com.melbelix.galberio.presentation.screens.paywalls.SuccessfulSubscription
import com.melbelix.galberio.presentation.screens.paywalls.components.CancelAnyTimeText
import com.melbelix.galberio.presentation.screens.paywalls.components.CountdownTimer
import com.melbelix.galberio.presentation.screens.paywalls.components.Paywall2PriceComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.Paywall2PriceLightComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.PaywallPrivacyComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.BilledComponent
import com.melbelix.galberio.presentation.screens.paywalls.utils.PaywallUtils
import com.melbelix.galberio.presentation.screens.start_voronka.components.PaywallFullscreenVideoBackgroundComponent
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Hosts the player and lifecycle wiring, then renders content for the current billing state; the
 * player is created once per context and shared with the video background and the lifecycle
 * observer.
 */
@Composable
fun Paywall2Screen(navController: NavHostController, model: PaywallViewModel = koinViewModel()) {
    val context = LocalContext.current
    val billingState by model.state.collectAsState()
    val showVideoBg = remember { mutableStateOf(true) }
    val owner = LocalLifecycleOwner.current
    // Stays null until the Loaded branch confirms every product has store details; the lifecycle
    // callbacks only report a closed paywall when this holds a value.
    var paywall: ApphudPaywall? = null
    var exoPlayer: ExoPlayer? = remember(context) { ExoPlayer.Builder(context).build() }
    val showCloseIcon = remember { mutableStateOf(false) }

    // Hides the video first so PaywallFullscreenVideoBackgroundComponent is not composed with a
    // released player, then stops and releases the player and nulls the reference so later safe
    // calls in this scope do nothing.
    fun clearPlayer() {
        showVideoBg.value = false
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
    }

    // Keyed on the player, so a new player instance gets its media set up again; the bundled raw
    // video is addressed through an android.resource URI whose path is the resource id, looped
    // forever, started as soon as it is ready, and muted.
    LaunchedEffect(exoPlayer) {
        exoPlayer?.setMediaItem(
            MediaItem.fromUri(
                Uri
                    .Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .path(
                        R.raw.video_addition_paywall
                            .toString(),
                    ).build(),
            ),
        )
        exoPlayer?.prepare()
        exoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
        exoPlayer?.playWhenReady = true
        exoPlayer?.volume = 0f
    }

    // Registered with enabled set to false, so this handler does not intercept the system back
    // press while that flag stays false.
    BackHandler(false) {
        onBackClick(navController) { clearPlayer() }
    }

    // Ties playback to the host lifecycle: resume plays, pause pauses, and destroy reports the
    // paywall as closed when one was recorded. Disposal reports the close as well and removes the
    // observer, so a new owner does not leave a stale observer behind.
    DisposableEffect(owner) {
        val observer =
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        Log.d("paywall_tag", "On Destroy")
                        paywall?.let { Apphud.paywallClosed(it) }
                    }

                    Lifecycle.Event.ON_RESUME -> {
                        exoPlayer?.play()
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        exoPlayer?.pause()
                    }

                    else -> {}
                }
            }
        owner.lifecycle.addObserver(observer)
        onDispose {
            paywall?.let { Apphud.paywallClosed(it) }
            owner.lifecycle.removeObserver(observer)
        }
    }

    // The close icon stays hidden for a delay read from remote config, which is passed to delay as
    // milliseconds, and then fades in.
    LaunchedEffect(Unit) {
        delay(RemoteConfigManager.getDelayToShowClosePaywallIcon())
        showCloseIcon.value = true
    }

    // Insets from ScaffoldDefaults keep the content clear of the system bars, because this screen
    // has no Scaffold of its own.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
                .background(backgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        Card(
            modifier =
                Modifier
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(0.dp)).padding(top = 40.dp),
            shape = RoundedCornerShape(0.dp),
        ) {
            // Becomes false in clearPlayer, which drops the video view before the player is
            // released.
            if (showVideoBg.value) {
                PaywallFullscreenVideoBackgroundComponent(exoPlayer)
            }
        }
        AnimatedVisibility(
            showCloseIcon.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            IconButton(onClick = { onBackClick(navController) { clearPlayer() } }) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        }

        // Each branch does its side effects inside LaunchedEffect, so they run once when the state
        // first appears rather than on every recomposition.
        when (val state = billingState) {
            is SuccessfulSubscription -> {
                LaunchedEffect(Unit) {
                    // Sends the purchased product to the subscription logger and fires two
                    // analytics events before leaving the paywall.
                    SubscribeLogger.subscription((billingState as SuccessfulSubscription).product)
                    FirebaseEvents.itemEvents("sub_paywall_with_timer")
                    FirebaseEvents.itemEvents("sun_from_paywall2_with_timer")
                    Log.d("paywall_tag", "SuccessfulSubscription")
                    onBackClick(navController) { clearPlayer() }
                }
            }

            is Loaded -> {
                // The product list from Apphud may be null, and that is checked both in the effect
                // and before drawing the content.
                val list = state.paywall.products
                LaunchedEffect(Unit) {
                    Log.d("paywall_tag", "is Loaded")
                    // A paywall with no product list cannot be shown, so the screen closes without
                    // reporting it as shown.
                    if (list == null) {
                        onBackClick(navController) { clearPlayer() }
                        return@LaunchedEffect
                    }

                    // If any product lacks store details, the screen closes before paywallShown is
                    // sent, so Apphud only sees paywalls whose products all have details.
                    for (productDetail in list) {
                        if (productDetail.productDetails == null) {
                            onBackClick(navController) {
                                clearPlayer()
                            }
                            return@LaunchedEffect
                        }
                    }
                    // Records the paywall so the lifecycle observer can later report it closed,
                    // then reports it shown.
                    paywall = (billingState as Loaded).paywall
                    Apphud.paywallShown(paywall = (billingState as Loaded).paywall)
                    FirebaseEvents.itemEvents("paywall_successfully_shown")
                }
                if (list != null)
                    SuccessPaywallContent(list, model, Modifier.align(Alignment.BottomCenter))
            }

            Initial -> {
                Log.d("paywall_tag", "Initial")
                InitLoadingIndicatorSimple()
                // Keyed on the lifecycle owner, so initPaywall runs once while the state stays
                // Initial and again only if the owner changes.
                LaunchedEffect(owner) {
                    model.initPaywall(PaywallType.WEEKLY)
                }
            }

            NoActiveSubscription -> {
                LaunchedEffect(Unit) {
                    Log.d("paywall_tag", "NoActiveSubscription")
                    showToast(context, context.getString(R.string.message_no_active_subscription))
                }
            }

            // A load failure closes the screen right away; the return then skips nothing else,
            // since this when is the last content of the Box.
            FailedToLoad -> {
                Log.d("paywall_tag", "FailedToLoad")
                LaunchedEffect(Unit) {
                    onBackClick(navController) { clearPlayer() }
                }
                return
            }

            // After a successful restore, shows a confirmation toast and then leaves the paywall;
            // a restore error only shows a toast, so the user stays on the screen.
            Restored -> {
                LaunchedEffect(Unit) {
                    Log.d("paywall_tag", "Restored")
                    showToast(
                        context,
                        context.getString(R.string.message_subscription_has_been_restored),
                    )
                    onBackClick(navController) { clearPlayer() }
                }
            }

            RestoreError -> {
                LaunchedEffect(Unit) {
                    Log.d("paywall_tag", "RestoreError")
                    showToast(context, context.getString(R.string.message_error))
                }
            }
        }
    }
}

/**
 * Shows the offer for the first product that PaywallUtils.productsForPaywall2 builds from the
 * list. It needs an Activity context for the purchase call and keeps a countdown from the first
 * time the paywall was shown.
 */
@Composable
private fun SuccessPaywallContent(list: List<ApphudProduct>, model: PaywallViewModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Precondition: the composition must be hosted by an Activity, or this cast throws
    // ClassCastException.
    val activity = context as Activity
    val owner = LocalLifecycleOwner.current
    // Only the first entry is used, and first() throws NoSuchElementException if PaywallUtils
    // returns an empty list.
    val data = PaywallUtils.productsForPaywall2(list, context).first()

    // Offer countdown of three hours from the first time the paywall was shown
    val timeLeft =
        remember {
            // 10800000 ms is three hours. If the stored start is T and now is T + 3600000, the
            // remaining time is 10800000 - 3600000 = 7200000 ms, which is two hours. With no
            // stored start, the full three hours is used. The value is remembered, so it is
            // computed once per composition.
            mutableStateOf(
                if (model.getTimerTime() != 0L)
                    model.getTimerTime() + 10800000L - System.currentTimeMillis()
                else
                    10800000L,
            )
        }

    // Drives a pulse that scales from 1 to 1.2 over 1000 ms and back again, forever; it is only
    // applied when the remote config animation type is 2.
    val transition = rememberInfiniteTransition(label = "")
    val paywallButtonAnimationType =
        remember {
            mutableLongStateOf(RemoteConfigManager.getPaywallButtonAnimation())
        }
    val animAlpha by
        transition.animateFloat(
            initialValue = 1f,
            targetValue = 1.2f,
            animationSpec =
                infiniteRepeatable(
                    animation = tween(1000),
                    repeatMode = RepeatMode.Reverse,
                ),
            label = "",
        )

    // Saves the first-show timestamp only when none is stored, so later openings count down from
    // that first moment instead of restarting the three hours.
    LaunchedEffect(Unit) {
        if (model.getTimerTime() == 0L) {
            model.setLeftTimerTime(System.currentTimeMillis())
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        // Shows a fixed price string that does not come from the product data.
        Paywall2PriceLightComponent(
            price = "\$0.49/week",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 10.dp)
        )

        // Once more than three hours have passed since the stored start, timeLeft is zero or
        // negative and the countdown is not drawn.
        if (timeLeft.value > 0) {
            CountdownTimer(
                timeLeft.value,
                Modifier.align(Alignment.CenterHorizontally).padding(bottom = 25.dp),
                {},
            )
        }

        Paywall2PriceComponent("85", Modifier
            .align(Alignment.CenterHorizontally)
        )

        // This is the only price line taken from the selected product data.
        BilledComponent(
            data.price,
            Modifier.padding(top = 25.dp, bottom = 5.dp),
        )
        CancelAnyTimeText(
            Modifier.padding(bottom = 5.dp),
            colorResource(id = R.color.gray_5),
        )

        // Starts as the plain Modifier and only gets the pulsing scale when the animation type is
        // 2; padding and width are added after either choice.
        var modifierFinal: Modifier = Modifier
        if (paywallButtonAnimationType.longValue == 2L)
            modifierFinal = Modifier.scale(animAlpha)
        NeonButton(
            buttonText = stringResource(R.string.get_unlimited_swaps),
            modifier = modifierFinal.fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 30.dp),
            onClick = {
                val product = data.product
                owner.lifecycleScope.launch {
                    purchaseSelected(model, activity, product)
                }
            }
        )

        // Its three callbacks open the privacy policy link, open the terms link, and start a
        // purchase restore. The screen responds to the Restored and RestoreError states in
        // Paywall2Screen.
        PaywallPrivacyComponent(
            Modifier,
            colorRes = R.color.gray_5,
            {
                context.openLink(context.getString(R.string.policy_link))
            },
            {
                context.openLink(context.getString(R.string.terms_link))
            },
            {
                owner.lifecycleScope.launch {
                    model.restorePurchases()
                }
            },
        )
    }
}

/**
 * Runs the cleanup callback before popping the back stack, so the player is stopped and released
 * while this screen is still composed. Every exit path in this file calls it.
 */
fun onBackClick(navController: NavHostController, onCleanPlayer: () -> Unit) {
    onCleanPlayer()
    navController.popBackStack()
}
