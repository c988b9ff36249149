/*
 * Shows a subscription paywall screen over a looping muted background video and routes the user
 * away once it is closed, bought, restored or fails to load. Paywall1Screen owns the ExoPlayer,
 * hooks it to the lifecycle, and renders by billing state from PaywallViewModel. Every exit path
 * goes through onBackClick, which stops the player, navigates with backNavigation and may arm the
 * gift offer. SuccessPaywallContent draws the benefits or social proofs, the price, the discount
 * switch and the purchase, policy and restore actions. singleClick is a click modifier that drops
 * extra taps until the next recomposition.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall1

import android.app.Activity
import android.net.Uri
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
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
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openMain
import com.melbelix.galberio.data.constants.openMainCustomSwap
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.data.ext.openLink
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.data.utils.SubscribeLogger
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.screens.images_swap.generating.InitLoadingIndicatorSimple
import com.melbelix.galberio.presentation.screens.paywalls.FailedToLoad
import com.melbelix.galberio.presentation.screens.paywalls.Initial
import com.melbelix.galberio.presentation.screens.paywalls.Loaded
import com.melbelix.galberio.presentation.screens.paywalls.NoActiveSubscription
import com.melbelix.galberio.presentation.screens.paywalls.PaywallType
import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel
import com.melbelix.galberio.presentation.screens.paywalls.RestoreError
import com.melbelix.galberio.presentation.screens.paywalls.Restored
import com.melbelix.galberio.presentation.screens.paywalls.SuccessfulSubscription
import com.melbelix.galberio.presentation.screens.paywalls.components.AutoRenewedText
import com.melbelix.galberio.presentation.screens.paywalls.components.BenefitComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.PaywallPriceComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.PaywallPrivacyComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.PaywallSwitch
import com.melbelix.galberio.presentation.screens.paywalls.components.SocialProofsComponent
import com.melbelix.galberio.presentation.screens.paywalls.utils.PaywallUtils
import com.melbelix.galberio.presentation.screens.start_voronka.components.PaywallVideoBackgroundComponent
import com.melbelix.galberio.presentation.ui.navigation.BottomScreens
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Entry composable of the paywall; previousScreen picks the route used on exit and is also part of
 * the subscription analytics event name.
 */
@Composable
fun Paywall1Screen(
    navController: NavHostController,
    previousScreen: String?,
    previousScreenId: String?,
    viewModel: PaywallViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    val billingState by viewModel.state.collectAsState()
    // The discount option starts selected, so SuccessPaywallContent first shows the discounted
    // product.
    val isDiscountSelected = remember { mutableStateOf(true) }
    // Drives the fade-in of the video layer; it stays false until initPaywall has been called and
    // 20 ms have passed, and onCleanPlayer sets it back to false.
    val visible = remember { mutableStateOf(false) }
    val closeIconVisible = remember { mutableStateOf(false) }
    val owner = LocalLifecycleOwner.current
    var apphudPaywall: ApphudPaywall? = null
    // The player is remembered per context, so recompositions reuse one instance instead of
    // building a new one each time.
    var exoPlayer: ExoPlayer? = remember(context) {
        ExoPlayer.Builder(context).build()
    }

    // Shared cleanup passed to every onBackClick call: hides the video, then stops and releases
    // the player before navigation leaves the screen.
    val onCleanPlayer = {
        visible.value = false
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
    }

    // Keyed on the lifecycle owner, so the paywall is requested once per owner rather than on
    // every recomposition.
    LaunchedEffect(owner) {
        viewModel.initPaywall(PaywallType.DEFAULT)
        delay(20)
        visible.value = true
    }

    LaunchedEffect(exoPlayer) {
        // Builds an android.resource URI whose path is the numeric id of the raw video, so
        // ExoPlayer reads it from the app package.
        val mediaItem =
            MediaItem.fromUri(Uri.Builder().scheme("android.resource").path(R.raw.paywall_video.toString()).build())
        exoPlayer?.setMediaItem(mediaItem)
        exoPlayer?.prepare()
        // Repeat-all plus zero volume makes the clip a silent endless loop; playWhenReady lets it
        // start as soon as preparation finishes.
        exoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
        exoPlayer?.playWhenReady = true
        exoPlayer?.volume = 0f
    }

    LaunchedEffect(Unit) {
        // The close icon appears only after a delay read from remote config, so the user cannot
        // dismiss the paywall at once.
        delay(RemoteConfigManager.getDelayToShowClosePaywallIcon())
        closeIconVisible.value = true
    }

    // Ties the player and paywall reporting to the host lifecycle; the observer is removed in
    // onDispose so it does not outlive this composition.
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    Log.d("paywall_tag", "On Destroy")
                    apphudPaywall?.let { paywall ->
                        Apphud.paywallClosed(paywall)
                    }
                }

                // A newly added observer is sent the events that bring it up to the owner's
                // current state, so ON_CREATE fires on registration and counts one more display of
                // the main paywall.
                Lifecycle.Event.ON_CREATE -> {
                    Log.d("paywall_tag", "ON_CREATE")
                    viewModel.increaseShowMainPaywallTimes()
                }

                // Resuming restarts the video and pausing halts it, so it does not play while the
                // app is in the background.
                Lifecycle.Event.ON_RESUME -> {
                    exoPlayer?.play()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    exoPlayer?.pause()
                }

                else -> Unit
            }
        }
        owner.lifecycle.addObserver(observer)

        // Runs when the effect leaves composition or the owner changes: releases the player,
        // reports the paywall as closed if one was recorded, and detaches the observer.
        onDispose {
            exoPlayer?.release()
            apphudPaywall?.let { paywall ->
                Apphud.paywallClosed(paywall)
            }
            owner.lifecycle.removeObserver(observer)
        }
    }

    // With enabled = false this handler does not intercept the system back press.
    BackHandler(enabled = false) {
        onBackClick(
            isSuccess = false,
            viewModel = viewModel,
            navController = navController,
            previousScreen = previousScreen,
            previousScreenId = previousScreenId
        ) {
            onCleanPlayer()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // Video layer, faded in and out over 50 ms as visible changes.
        AnimatedVisibility(
            visible = visible.value,
            enter = fadeIn(animationSpec = tween(50), initialAlpha = 0f),
            exit = fadeOut(animationSpec = tween(50), targetAlpha = 0f)
        ) {
            PaywallVideoBackgroundComponent(exoPlayer)
        }

        AnimatedVisibility(
            visible = closeIconVisible.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 35.dp, vertical = 15.dp)
                    .background(
                        colorResource(R.color.transparent_black_20),
                        CircleShape
                    )
                    .singleClick {
                        onBackClick(
                            isSuccess = false,
                            viewModel = viewModel,
                            navController = navController,
                            previousScreen = previousScreen,
                            previousScreenId = previousScreenId
                        ) {
                            onCleanPlayer()
                        }
                    },
                tint = Color.White
            )
        }

        // Each branch that runs side effects wraps them in LaunchedEffect(0); the constant key
        // makes them run once each time that branch enters composition, not on every
        // recomposition.
        when (billingState) {
            Initial -> {
                Log.d("paywall_tag", "Initial")
                InitLoadingIndicatorSimple()
            }

            is Loaded -> {
                val products = (billingState as Loaded).paywall.products
                LaunchedEffect(0) {
                    Log.d("paywall_tag", "is Loaded")
                    // Leaves the screen when the paywall has no product list or any product lacks
                    // store details, since SuccessPaywallContent needs details to build its price
                    // buttons.
                    if (products == null || products.any { it.productDetails == null }) {
                        onBackClick(
                            isSuccess = false,
                            viewModel = viewModel,
                            navController = navController,
                            previousScreen = previousScreen,
                            previousScreenId = previousScreenId
                        ) {
                            onCleanPlayer()
                        }
                        return@LaunchedEffect
                    }
                    // Only a paywall with complete products is recorded, so the closed report in
                    // the lifecycle observer and onDispose applies only to a paywall that was
                    // reported as shown.
                    apphudPaywall = (billingState as Loaded).paywall
                    Apphud.paywallShown((billingState as Loaded).paywall)
                    FirebaseEvents.itemEvents("paywall_successfully_shown")
                }
                // Content is composed whenever products is non-null, in the same pass that
                // launches the check above.
                products?.let {
                    SuccessPaywallContent(
                        products = products,
                        model = viewModel,
                        isDiscountSelected = isDiscountSelected.value,
                        onDiscountChanged = { isDiscountSelected.value = it },
                        modifier = Modifier.align(Alignment.BottomCenter),
                    )
                }
            }

            is SuccessfulSubscription -> {
                LaunchedEffect(0) {
                    // Logs the purchased product and sends two analytics events, one suffixed with
                    // the previous screen name, before leaving with isSuccess = true so the gift
                    // offer is not armed.
                    val product = (billingState as SuccessfulSubscription).product
                    SubscribeLogger.subscription(product)
                    FirebaseEvents.itemEvents("sub_paywall_$previousScreen")
                    FirebaseEvents.itemEvents("sun_from_paywall1")
                    Log.d("paywall_tag", "SuccessfulSubscription")
                    onBackClick(
                        isSuccess = true,
                        viewModel = viewModel,
                        navController = navController,
                        previousScreen = previousScreen,
                        previousScreenId = previousScreenId
                    ) {
                        onCleanPlayer()
                    }
                }
            }

            // Restore failure and no active subscription only show a toast and keep the user on
            // the paywall.
            RestoreError -> {
                LaunchedEffect(0) {
                    Log.d("paywall_tag", "RestoreError")
                    context.showToast(
                        context.getString(R.string.message_error)
                    )
                }
            }

            NoActiveSubscription -> {
                LaunchedEffect(0) {
                    Log.d("paywall_tag", "NoActiveSubscription")
                    context.showToast(
                        context.getString(R.string.message_no_active_subscription),
                    )
                }
            }

            // A successful restore shows a toast, then leaves like a purchase, with isSuccess =
            // true.
            Restored -> {
                LaunchedEffect(0) {
                    Log.d("paywall_tag", "Restored")
                    context.showToast(
                        context.getString(R.string.message_subscription_has_been_restored),
                    )
                    onBackClick(
                        isSuccess = true,
                        viewModel = viewModel,
                        navController = navController,
                        previousScreen = previousScreen,
                        previousScreenId = previousScreenId
                    ) {
                        onCleanPlayer()
                    }
                }
            }

            // Logs, schedules the exit, and returns from the composable at once, so nothing after
            // this when is composed for this state.
            FailedToLoad -> {
                Log.d("paywall_tag", "FailedToLoad")
                LaunchedEffect(0) {
                    onBackClick(
                        isSuccess = false,
                        viewModel = viewModel,
                        navController = navController,
                        previousScreen = previousScreen,
                        previousScreenId = previousScreenId
                    ) {
                        onCleanPlayer()
                    }
                }
                return
            }
        }
    }
}

/**
 * Common exit path: cleans the player first, then navigates, then decides on the gift offer.
 * Example: remote threshold 3 and a shown count of 3 with no gift on the toolbar yet meet the
 * condition, so the gift flag is set, the dialog is requested and the counter drops to 0; with
 * isSuccess = true the offer is never armed.
 */
fun onBackClick(
    isSuccess: Boolean,
    viewModel: PaywallViewModel,
    navController: NavHostController,
    previousScreen: String?,
    previousScreenId: String?,
    onCleanPlayer: () -> Unit,
) {
    Log.d("paywall_tag", "previousScreen = ${previousScreen}")
    onCleanPlayer.invoke()
    backNavigation(
        previousScreen = previousScreen,
        navController = navController
    )
    // The remote value is converted to Int before it is compared with the stored show count.
    if (!isSuccess &&
        RemoteConfigManager.showSecondPaywallAfterNTimes().toInt() <= viewModel.getShowMainPaywallTimes() &&
        !viewModel.getShouldShowGiftOnToolbar()
    ) {
        viewModel.setShowForShouldShowGiftOnToolbar()
        viewModel.setShowGiftDialogValue(true)
        viewModel.setZeroShowMainPaywallTimes()
    }
}

/**
 * Picks the exit route from the name of the screen that opened the paywall; a null name becomes
 * "unknown" and falls through to a plain pop of the back stack.
 */
private fun backNavigation(
    previousScreen: String?,
    navController: NavHostController,
) {
    when (previousScreen ?: "unknown") {
        "StartScreensScreen" -> {
            Log.d("paywall_tag", "START_VORONKA_SCREEN_TAG")
            openMain(navController)
        }

        "SplashScreen" -> {
            Log.d("paywall_tag", "SPLASH_SCREEN_TAG")
            openMain(navController)
        }

        "ResultSensitiveScreen" -> {
            Log.d("paywall_tag", "RESULT_SENSITIVE_TAG")
            openMainCustomSwap(navController)
        }

        "GenerationScreenSensitive" -> {
            Log.d("paywall_tag", "RESULT_SENSITIVE_TAG")
            openMainCustomSwap(navController)
        }

        "CustomSwapGeneration" -> {
            Log.d("paywall_tag", "CUSTOM_SWAP_DIALOG_TAG")
            openMain(navController, BottomScreens.CustomSwapScreen.route)
        }

        else -> {
            Log.d("paywall_tag", "else back click")
            navController.popBackStack()
        }
    }
}

/**
 * Wraps clickable with no ripple and a flag that blocks a second tap. Once a tap sets the flag to
 * false, recomposition restarts the keyed effect, which sets it back to true, so taps are blocked
 * only until the next recomposition.
 */
@Composable
fun Modifier.singleClick(onClick: () -> Unit): Modifier {
    return composed {
        val clickable = remember { mutableStateOf(true) }

        // Этот эффект запускается при первом выполнении и когда изменяется clickable
        // Он снова разрешает нажатие
        LaunchedEffect(clickable.value) {
            clickable.value = true
        }

        then(
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = clickable.value
            ) {
                // The check catches a second tap that arrives before recomposition has applied
                // enabled = false.
                if (clickable.value) {
                    clickable.value = false
                    onClick()
                }
            }
        )
    }
}

/**
 * Renders the purchase UI. It requires at least one button with a discount and one without,
 * because first throws when nothing matches, and a context that is an Activity, because the cast
 * throws otherwise.
 */
@Composable
private fun SuccessPaywallContent(
    products: List<ApphudProduct>,
    model: PaywallViewModel,
    isDiscountSelected: Boolean,
    onDiscountChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val activity = context as Activity
    val owner = LocalLifecycleOwner.current
    val purchaseButtons = PaywallUtils.productsToButtonsForPaywall(products, context)
    val discountButtonApphudOption = purchaseButtons.first { it.discount != null }
    val noDiscountButtonOption = purchaseButtons.first { it.discount == null }

    // Remembered once, so later changes reach it only through onDiscountFlagChanged, never by
    // re-reading isDiscountSelected.
    val selectedButtonOption =
        remember { mutableStateOf(if (isDiscountSelected) discountButtonApphudOption else noDiscountButtonOption) }

    val infiniteTransition = rememberInfiniteTransition(label = "")

    val buttonAnimationTypeNumber =
        remember { mutableLongStateOf(RemoteConfigManager.getPaywallButtonAnimation()) }

    // Тип отображения компонента для страниы подписки
    val component = remember { model.getPaywallComponent() }

    // Pulses scale from 1.0 to 1.2 over 1000 ms and back, repeating forever.
    val scale = infiniteTransition.animateFloat(
        initialValue = 1.0f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            tween(
                durationMillis = 1000
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    val socialProofsList = remember {
        model.getSocialProofsList()
    }
    // Remote config picks the top block: 2 shows social proofs, 3 alternates between benefits and
    // social proofs, and any other value shows benefits.
    val componentType = remember { RemoteConfigManager.getSocialProofsOnPaywall() }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        when (componentType.toInt()) {
            2 -> {
                SocialProofsComponent(socialProofsList)
            }

            3 -> {
                // In mode 3 the stored component is flipped after each showing. Example: stored 1
                // shows benefits and saves 2, so the next paywall shows social proofs and saves 1
                // again.
                if (component == 1) {
                    BenefitComponent(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                    )
                    LaunchedEffect(Unit) {
                        model.setNewPaywallComponent(2)
                    }
                } else {
                    SocialProofsComponent(socialProofsList)
                    LaunchedEffect(Unit) {
                        model.setNewPaywallComponent(1)
                    }
                }
            }

            else -> {
                BenefitComponent(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                )
            }
        }

        PaywallPriceComponent(
            selectedButtonOption.value,
            modifier = Modifier.padding(PaddingValues(horizontal = 40.dp, vertical = 10.dp))
        )

        // Remembered on the two options and the callback, so the switch gets a stable lambda that
        // both tells the parent and swaps the option shown in the price block.
        val onDiscountFlagChanged: (Boolean) -> Unit = remember(
            discountButtonApphudOption,
            noDiscountButtonOption,
            onDiscountChanged
        ) {
            { isChecked ->
                onDiscountChanged(isChecked)
                selectedButtonOption.value =
                    if (!isChecked) noDiscountButtonOption else discountButtonApphudOption
            }
        }

        PaywallSwitch(
            discount = discountButtonApphudOption.discount,
            checked = isDiscountSelected,
            onCheckedChange = onDiscountFlagChanged
        )

        NeonButton(
            buttonText = stringResource(R.string.label_continue),
            modifier = Modifier.let {
                // Adds the pulsing scale only in animation mode 2; other modes keep the plain
                // modifier.
                if (buttonAnimationTypeNumber.longValue == 2L) {
                    return@let it.scale(scale.value)
                } else return@let it
            }
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 30.dp),
            onClick = {
                val productDetails = selectedButtonOption.value.product
                owner.lifecycleScope.launch {
                    purchaseSelected(
                        viewModel = model,
                        activity = activity,
                        product = productDetails,
                    )
                }
            },
        )

        AutoRenewedText(
            modifier = Modifier.padding(bottom = 20.dp)
        )

        // Policy and terms links come from string resources and open through the context openLink
        // extension.
        val onPolicyClick = {
            val policyUrl = context.getString(R.string.policy_link)
            context.openLink(policyUrl)
        }

        val onTermsClick = {
            val termsUrl = context.getString(R.string.terms_link)
            context.openLink(termsUrl)
        }

        // Restore runs in the same lifecycle scope; its result comes back through the view model
        // state that Paywall1Screen observes.
        val onRestoreClick: () -> Unit = {
            owner.lifecycleScope.launch {
                restorePurchases(model)
            }
        }

        PaywallPrivacyComponent(
            modifier = Modifier,
            onPolicyClick = onPolicyClick,
            onTermsClick = onTermsClick,
            onRestoreClick = onRestoreClick
        )
    }
}

@Composable
@Preview(showBackground = true, showSystemUi = true)
fun PolicyComponentPreview() {
    // Preview renders only the empty theme wrapper.
    FaceChangerGeneratorTestTheme {
    }
}
