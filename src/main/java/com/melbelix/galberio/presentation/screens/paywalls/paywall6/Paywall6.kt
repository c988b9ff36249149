/*
 * Shows a subscription paywall over a looping, muted background video, and steers purchase,
 * restore and exit by the view model's billing state. Paywall6Screen starts the paywall load, owns
 * an ExoPlayer tied to the host lifecycle, and maps each billing state to a loader, the product
 * content, a toast or an exit. SuccessPaywallContent turns the products into two plan buttons. Its
 * Continue button either opens a confirmation bottom sheet (first plan) or buys directly (second
 * plan). Every exit goes through onBackClick, which frees the player through a callback, navigates
 * by previousScreen and may arm the gift dialog after enough closes without a purchase.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall6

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
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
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
import com.melbelix.galberio.presentation.screens.paywalls.components.AutoRenewedTextPaywall6
import com.melbelix.galberio.presentation.screens.paywalls.components.BenefitComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.Paywall6PriceComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.PaywallPrivacyComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.SocialProofsComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.dialogs.PriceBottomSheetDialog
import com.melbelix.galberio.presentation.screens.start_voronka.components.PaywallVideoBackgroundComponent
import com.melbelix.galberio.presentation.screens.paywalls.utils.BillingButtonUi6
import com.melbelix.galberio.presentation.screens.paywalls.utils.PaywallUtils
import com.melbelix.galberio.presentation.ui.navigation.BottomScreens
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

@Composable
fun Paywall6Screen(
    navController: NavHostController,
    previousScreen: String?,
    previousScreenId: String?,
    model: PaywallViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    val billingState by model.state.collectAsState()
    // Index 0 means the discounted plan button and any other value the one without a discount; it
    // lives here and is passed down with a setter, so the content reads and writes the same value.
    val selectedIndex = remember { mutableIntStateOf(0) }
    val showCloseIcon = remember { mutableStateOf(false) }
    // Starts false and turns true shortly after loading begins, so the video layer fades in;
    // clearPlayer sets it false again before the player is released.
    val showVideoBg = remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Set only once the Loaded effect confirms the products are complete; the lifecycle callbacks
    // read it to report the paywall closed to Apphud, and skip the report while it is null.
    var mPaywall: ApphudPaywall? = null

    // Keyed on the lifecycle owner, so it runs once per owner: it requests the DEFAULT paywall,
    // then after 20 ms reveals the video layer.
    LaunchedEffect(lifecycleOwner) {
        model.initPaywall(PaywallType.DEFAULT)
        delay(20)
        showVideoBg.value = true
    }

    // Remembered per context, so recompositions reuse one player; it is released only by
    // clearPlayer or when the lifecycle effect is disposed.
    val exoPlayer = remember(context) {
        ExoPlayer.Builder(context)
            .build()
    }
    // Nullable alias of the remembered player, so clearPlayer can drop it; after that, every ?.
    // call on it (play, pause, release) does nothing.
    var videoPlayer: ExoPlayer? = exoPlayer

    // Builds an android.resource URI from the raw video's resource id, then loops that video
    // forever, starts it as soon as it is ready and mutes it.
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

    // Order matters: hide the video layer first, then stop and release, then drop the reference,
    // so later lifecycle events skip the released player.
    fun clearPlayer() {
        showVideoBg.value = false
        videoPlayer?.stop()
        videoPlayer?.release()
        videoPlayer = null
    }

    // Passing false leaves this handler disabled, so a system back press is not caught here and
    // goes to the default back handling.
    BackHandler(false) {
        onBackClick(false, model, navController, previousScreen, previousScreenId) {
            clearPlayer()
        }
    }
    // A newly added observer is replayed the lifecycle events up to the owner's current state. So
    // ON_CREATE arrives once per registration even on a started owner, and the show counter used
    // by onBackClick's gift rule goes up once.
    DisposableEffect(lifecycleOwner) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    Log.d("paywall_tag", "ON_CREATE")
                    model.increaseShowMainPaywallTimes()
                }

                // Playback follows the host: play on resume and pause on pause; both do nothing
                // after clearPlayer.
                Lifecycle.Event.ON_RESUME -> {
                    videoPlayer?.play()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    videoPlayer?.pause()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    Log.d("paywall_tag", "On Destroy")
                    mPaywall?.let { Apphud.paywallClosed(it) }
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        // Runs when the owner changes or the screen leaves composition: releases the player,
        // reports the paywall closed if it was shown, and detaches the observer.
        onDispose {
            videoPlayer?.release()
            mPaywall?.let { Apphud.paywallClosed(it) }
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }
    // Runs once on entry; the close icon appears only after the delay that remote config gives, in
    // milliseconds.
    LaunchedEffect(key1 = Unit) {
        delay(RemoteConfigManager.getDelayToShowClosePaywallIcon())
        showCloseIcon.value = true
    }
    // Padded by the scaffold's default window insets to clear the system bars. Children stack in
    // order: video at the back, then the close icon, then the state content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor)
    ) {
        AnimatedVisibility(showVideoBg.value, enter = fadeIn(tween(50)), exit = fadeOut(tween(50))) {
            PaywallVideoBackgroundComponent(videoPlayer)
        }
        // The icon uses singleClick, so a quick second tap within the lockout cannot run
        // onBackClick twice.
        AnimatedVisibility(showCloseIcon.value, enter = fadeIn(), exit = fadeOut()) {
            Icon(painter = painterResource(R.drawable.ic_close),
                modifier = Modifier
                    .padding(horizontal = 35.dp, vertical = 15.dp)
                    .background(colorResource(R.color.transparent_black_20), CircleShape)
                    .singleClick {
                        onBackClick(
                            false,
                            model,
                            navController,
                            previousScreen,
                            previousScreenId
                        ) {
                            clearPlayer()
                        }
                    },
                contentDescription = null,
                tint = Color.White,
            )
        }
        // Each branch that toasts or navigates does so inside LaunchedEffect(0). The side effect
        // runs once when the branch enters composition, not on every recomposition while the state
        // stays the same.
        when (billingState) {
            Initial -> {
                Log.d("paywall_tag", "Initial")
                InitLoadingIndicatorSimple()
            }

            is Loaded -> {
                // Products may be null; the effect below checks this before the paywall is counted
                // as shown.
                val products = (billingState as Loaded).paywall.products

                LaunchedEffect(key1 = 0) {
                    Log.d("paywall_tag", "is Loaded")
                    // Leave the paywall when products or their store details are missing
                    if (products == null || products.any { it.productDetails == null }) {
                        onBackClick(
                            isSuccess = false,
                            viewModel = model,
                            navController = navController,
                            previousScreen = previousScreen,
                            previousScreenId = previousScreenId, onCleanPlayer = { clearPlayer() }
                        )
                        // Returning early skips the shown report, so mPaywall stays null and no
                        // close is reported for this paywall.
                        return@LaunchedEffect
                    }
                    mPaywall = (billingState as Loaded).paywall
                    Apphud.paywallShown((billingState as Loaded).paywall)
                    FirebaseEvents.itemEvents("paywall_successfully_shown")
                }
                // Content is composed whenever the list is non-null, even while the effect above
                // is navigating away. The setter reference lets the content change the
                // screen-level index.
                products?.let {
                    SuccessPaywallContent(
                        it,
                        model,
                        selectedIndex.intValue,
                        selectedIndex::intValue::set,
                        Modifier.align(Alignment.BottomCenter)
                    )
                }
            }

            // Only a toast; the user stays on the paywall and can pick a plan or restore again.
            NoActiveSubscription -> {
                LaunchedEffect(key1 = 0, block = {
                    Log.d("paywall_tag", "NoActiveSubscription")
                    showToast(context, context.getString(R.string.message_no_active_subscription))
                })
            }

            RestoreError -> {
                LaunchedEffect(key1 = 0) {
                    Log.d("paywall_tag", "RestoreError")
                    showToast(context, context.getString(R.string.message_error))
                }
            }

            // Restoring counts as success, so onBackClick leaves without arming the gift dialog.
            Restored -> {
                LaunchedEffect(key1 = 0) {
                    Log.d("paywall_tag", "Restored")
                    showToast(
                        context,
                        context.getString(R.string.message_subscription_has_been_restored)
                    )
                    onBackClick(
                        isSuccess = true,
                        viewModel = model,
                        navController = navController,
                        previousScreen = previousScreen,
                        previousScreenId = previousScreenId, onCleanPlayer = { clearPlayer() }
                    )
                }
            }

            is SuccessfulSubscription -> {
                // The event name joins previousScreen directly: "SplashScreen" gives
                // "sub_paywall_SplashScreen", and a null previousScreen gives "sub_paywall_null".
                LaunchedEffect(key1 = 0, block = {
                    SubscribeLogger.subscription((billingState as SuccessfulSubscription).product)
                    FirebaseEvents.itemEvents("sub_paywall_" + previousScreen)
                    FirebaseEvents.itemEvents("sun_from_paywall1")
                    Log.d("paywall_tag", "SuccessfulSubscription")
                    onBackClick(
                        isSuccess = true,
                        viewModel = model,
                        navController = navController,
                        previousScreen = previousScreen,
                        previousScreenId = previousScreenId, onCleanPlayer = { clearPlayer() }
                    )
                })
            }

            // The log runs on every recomposition of this branch, while the exit runs once through
            // the effect.
            FailedToLoad -> {
                Log.d("paywall_tag", "FailedToLoad")
                LaunchedEffect(key1 = 0) {
                    onBackClick(
                        isSuccess = false,
                        viewModel = model,
                        navController = navController,
                        previousScreen = previousScreen,
                        previousScreenId = previousScreenId, onCleanPlayer = { clearPlayer() }
                    )
                }
            }

        }
    }
}

// Clickable that ignores further clicks until it is enabled again
@Composable
fun Modifier.singleClick(onClick: () -> Unit): Modifier {
    // composed gives each modified element its own flag and interaction source, so two singleClick
    // elements never block each other.
    return composed {
        val isClickable = remember { mutableStateOf(true) }
        // Keyed on the flag: a tap sets it false, which restarts the effect and re-enables clicks
        // after the wait; turning it true restarts the effect again, and that run does nothing.
        LaunchedEffect(isClickable.value) { enableClickAfterDelay(isClickable) }
        val interactionSource = remember { MutableInteractionSource() }
        // The callback checks the flag as well as the enabled parameter. A disabled clickable
        // takes effect only after recomposition, so a second tap arriving before then is dropped
        // here.
        val clickCallback: () -> Unit = remember(onClick) {
            {
                if (isClickable.value) {
                    isClickable.value = false
                    onClick()
                }
            }
        }
        // Indication is null, so taps show no ripple or press feedback.
        clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = isClickable.value,
            onClick = clickCallback
        )
    }
}

/**
 * Turns clicking back on a short while after a tap turned it off. Called with the flag still on,
 * it leaves it as it is.
 */
private suspend fun enableClickAfterDelay(isClickable: MutableState<Boolean>) {
    if (!isClickable.value) {
        // Example: a tap at 0 ms disables clicks, they come back at about 500 ms, and a second tap
        // at 200 ms is ignored.
        delay(500)
        isClickable.value = true
    }
}

/**
 * Shared exit for close, failure, restore and purchase. It releases the player through the
 * callback, navigates away, then checks the gift rule, which only applies when the exit was not a
 * success.
 */
fun onBackClick(
    isSuccess: Boolean,
    viewModel: PaywallViewModel,
    navController: NavHostController,
    previousScreen: String?,
    previousScreenId: String?,
    onCleanPlayer: () -> Unit,
) {
    Log.d("paywall_tag", "previousScreen = $previousScreen")
    onCleanPlayer.invoke()
    backNavigation(previousScreen, navController)
    // After enough closed paywalls without a purchase, offer the gift instead
    if (!isSuccess && RemoteConfigManager.showSecondPaywallAfterNTimes()
            .toInt() <= viewModel.getShowMainPaywallTimes() && !viewModel.getShouldShowGiftOnToolbar()
    ) {
        // Example: with the remote threshold at 3, a count of 3 and no gift on the toolbar yet,
        // the gift is marked for the toolbar, its dialog is requested and the count resets to 0. A
        // count of 2, or any successful exit, changes nothing.
        viewModel.setShowForShouldShowGiftOnToolbar()
        viewModel.setShowGiftDialogValue(true)
        viewModel.setZeroShowMainPaywallTimes()
    }
}

private fun backNavigation(previousScreen: String?, navController: NavHostController) {
    // A null previousScreen becomes "unknown" and takes the else branch, which just pops the back
    // stack. Each named screen instead goes to a set place in the main flow.
    when (previousScreen ?: "unknown") {
        "ResultSensitiveScreen", "GenerationScreenSensitive" -> {
            Log.d("paywall_tag", "RESULT_SENSITIVE_TAG")
            openMainCustomSwap(navController)

        }

        "CustomSwapGeneration" -> {
            Log.d("paywall_tag", "CUSTOM_SWAP_DIALOG_TAG")
            // Opens the main screen on the custom swap tab rather than its default tab.
            openMain(navController, BottomScreens.CustomSwapScreen.route)
        }


        "SplashScreen" -> {
            Log.d("paywall_tag", "SPLASH_SCREEN_TAG")
            openMain(navController)
        }

        "StartScreensScreen" -> {
            Log.d("paywall_tag", "START_VORONKA_SCREEN_TAG")
            openMain(navController)
        }

        else -> {
            Log.d("paywall_tag", "else back click")
            navController.popBackStack()
        }
    }
}

/**
 * Needs at least one plan button with a discount and one without; otherwise the first calls throw
 * NoSuchElementException.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SuccessPaywallContent(
    products: List<ApphudProduct>,
    model: PaywallViewModel,
    selectedIndex: Int,
    onIndexChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Requires the composition context to be an Activity, since purchases are started with it; any
    // other context throws ClassCastException here.
    val activity = context as Activity
    val lifecycleOwner = LocalLifecycleOwner.current
    val buttons = PaywallUtils.productsToButtonsForPaywall6(products, context)
    val yearlyProduct = buttons.first {
        it.discount != null
    }
    val weeklyProduct = buttons.first {
        it.discount == null
    }
    // Remembered once from the incoming index; later choices update it through
    // onIndexChangeCallback, which sets the index and this product together.
    val selectedProduct = remember { mutableStateOf(if (selectedIndex == 0) yearlyProduct else weeklyProduct) }
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Read once from remote config; the value 2 turns on the pulsing scale on the Continue button,
    // and any other value leaves it static.
    val paywallButtonAnimation = remember { mutableLongStateOf(RemoteConfigManager.getPaywallButtonAnimation()) }
    val paywallComponent = remember { model.getPaywallComponent() }
    // Scale goes from 1.0 to 1.2 over 1000 ms and back, forever; it is applied only when the pulse
    // is turned on.
    val animatedScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )

    val socialProofsList = remember { model.getSocialProofsList() }
    // Chooses the block above the prices: 2 shows social proofs, 3 alternates between the two
    // blocks, and any other value shows benefits.
    val socialProofsOnPaywall = remember { RemoteConfigManager.getSocialProofsOnPaywall() }
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    val isSheetVisible = remember { mutableStateOf(false) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
        content = {
            when (socialProofsOnPaywall.toInt()) {
                2 -> {
                    SocialProofsComponent(socialProofsList)
                }

                // The stored value is read once per composition entry. A show with 1 displays
                // benefits and stores 2; the next show displays social proofs and stores 1, and so
                // on.
                3 -> {
                    // Alternate between benefits and social proofs on each show
                    if (paywallComponent == 1) {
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
            val onIndexChangeCallback: (Int) -> Unit = remember(onIndexChange, yearlyProduct, weeklyProduct) {
                { index ->
                    onIndexChange(index)
                    // Keeps the product used for purchase and auto-renew text in step with the
                    // index: 0 picks the discounted plan and any other index the other plan.
                    selectedProduct.value = if (index == 0) yearlyProduct else weeklyProduct
                }
            }
            Paywall6PriceComponent(
                billingButtonTopUi = yearlyProduct,
                billingButtonBottomUi = weeklyProduct,
                selectedIndex = selectedIndex,
                Modifier.padding(PaddingValues(horizontal = 20.dp, vertical = 10.dp)),
                onItemSelected = onIndexChangeCallback
            )
            val buttonDurationModifier =
                if (paywallButtonAnimation.longValue == 2L) Modifier.scale(animatedScale)
                else Modifier
            if (selectedIndex != 0) {
                // The auto-renew notice appears only for the plan without a discount; the spacer
                // of the same height keeps the button from moving when the plan changes.
                AutoRenewedTextPaywall6(
                    selectedProduct.value.period,
                    modifier = Modifier
                        .height(30.dp)
                        .padding(bottom = 5.dp),
                    true
                )
            } else {
                Spacer(
                    modifier = Modifier
                        .height(30.dp)
                        .padding(bottom = 5.dp),
                )
            }
            val contButtonText = stringResource(R.string.label_continue)
            val contOnClick: () -> Unit = remember(selectedIndex, lifecycleOwner, model, activity) {
                {
                    if (selectedIndex == 0) {
                        isSheetVisible.value = true
                    } else {
                        makePurchase(selectedProduct.value, lifecycleOwner, model, activity)
                    }
                }
            }
            NeonButton(
                contButtonText,
                modifier = buttonDurationModifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 30.dp)
                ,
                onClick = contOnClick
            )

            val policyOnClick: () -> Unit = remember(context) { { context.openLink(context.getString(R.string.policy_link)) } }
            val termsOnClick: () -> Unit = remember(context) { { context.openLink(context.getString(R.string.terms_link)) } }
            val restoreOnClick: () -> Unit = remember(lifecycleOwner, model) { { restorePurchase(lifecycleOwner, model) } }
            PaywallPrivacyComponent(
                Modifier,
                R.color.gray_1,
                onPolicyClick = policyOnClick,
                onTermsClick = termsOnClick,
                onRestoreClick = restoreOnClick
            )
            if (isSheetVisible.value) {
                // The sheet is composed only while the flag is true. Confirming buys
                // selectedProduct, which is the discounted plan whenever the sheet was opened from
                // index 0.
                val onConfirmClickCallback: () -> Unit = remember(lifecycleOwner, model, activity) {
                    { makePurchase(selectedProduct.value, lifecycleOwner, model, activity) }
                }
                val onRestoreClickCallback: () -> Unit = remember(lifecycleOwner, model) {
                    { restorePurchase(lifecycleOwner, model) }
                }
                // Plays the hide animation first and clears the flag only if the sheet really
                // ended hidden, so the sheet leaves composition only after it has slid away.
                val onDismissRequestCallback: () -> Unit = remember(scope, sheetState) {
                    {
                        scope.launch {
                            sheetState.hide()
                        }.invokeOnCompletion {
                            if (!sheetState.isVisible) {
                                isSheetVisible.value = false
                            }
                        }
                    }
                }
                // The sheet always shows the discounted plan's details, matching the only path
                // that opens it.
                PriceBottomSheetDialog(
                    yearlyProduct,
                    sheetState,
                    onSubscribeClick = onConfirmClickCallback,
                    onRestoreClick = onRestoreClickCallback,
                    onCloseClick = onDismissRequestCallback
                )
            }

        }
    )
}

/**
 * Runs the purchase on the owner's lifecycle scope, so it is cancelled if the owner is destroyed;
 * the screen's state branches react to whatever state the view model then publishes.
 */
private fun makePurchase(
    billingButtonRemember: BillingButtonUi6,
    lifecycleOwner: LifecycleOwner,
    viewModel: PaywallViewModel,
    activity: Activity,
) {
    val selectedProduct = billingButtonRemember.product
    lifecycleOwner.lifecycleScope.launch {
        viewModel.makePurchase(activity, selectedProduct)
    }
}

/**
 * Same scoping as makePurchase; the toasts and exit for a restore come from the state branches in
 * Paywall6Screen.
 */
private fun restorePurchase(lifecycleOwner: LifecycleOwner, viewModel: PaywallViewModel) {
    lifecycleOwner.lifecycleScope.launch {
        viewModel.restorePurchases()
    }
}

/**
 * Renders only the policy, terms and restore row with no-op handlers, in the app theme.
 */
@Preview
@Composable
fun PolicyComponentPreview() {
    FaceChangerGeneratorTestTheme {
        PaywallPrivacyComponent(
            Modifier,
            R.color.gray_1,
            onPolicyClick = {},
            onTermsClick = {},
            onRestoreClick = {}
        )
    }
}
