/*
 * Builds the seventh paywall: the scaffold hands in the loaded products and a layout modifier, and
 * the content turns them into two price buttons, an optional free-trial switch, a buy button and
 * privacy links. The price selection and the trial flag live in Paywall7Screen as remembered state
 * and reach SuccessPaywallContent only as values plus change callbacks, so the content holds no
 * state of its own. Buy and restore run on the lifecycle scope of the current owner, and the close
 * action in paywall7Lambda9 hands off to onBackClick.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall7

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import com.apphud.sdk.domain.ApphudProduct
import com.melbelix.galberio.R
import com.melbelix.galberio.data.ext.openLink
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel
import com.melbelix.galberio.presentation.screens.paywalls.components.AutoRenewedText7
import com.melbelix.galberio.presentation.screens.paywalls.components.BenefitComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.FreeTrialSwitcher
import com.melbelix.galberio.presentation.screens.paywalls.components.PaywallPrivacyComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.PaywallVideoScaffold
import com.melbelix.galberio.presentation.screens.paywalls.paywall1.onBackClick
import com.melbelix.galberio.presentation.screens.paywalls.utils.PaywallUtils
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import kotlin.jvm.internal.Ref

@Composable
fun Paywall7Screen(
    navController: NavHostController,
    previousScreen: String?,
    previousScreenId: String?,
    model: PaywallViewModel = koinViewModel(),
) {
    // Index of the highlighted price button, starting at the top one (buttons[0]); the buy click
    // indexes buttons with it directly, so it has to point at one of the two price buttons.
    val selectedIndex = remember { mutableIntStateOf(0) }
    // Remote config decides whether the free trial starts switched on.
    val isTrialEnabled = remember { mutableStateOf(RemoteConfigManager.getTrialActivePaywall7() == 1L) }

    // The scaffold is given initTrialPaywall as its init step and the event name for a
    // subscription; its content lambda receives the products and a modifier for the column.
    PaywallVideoScaffold(
        navController,
        previousScreen,
        previousScreenId,
        model,
        subscribedEvent = "sun_from_paywall7",
        initPaywall = { model.initTrialPaywall() },
    ) { products, modifier ->
        SuccessPaywallContent(
            products,
            model,
            selectedIndex.intValue,
            selectedIndex::intValue::set,
            isTrialEnabled.value,
            { isTrialEnabled.value = it },
            modifier
        )
    }
}

@Composable
private fun SuccessPaywallContent(
    products: List<ApphudProduct>,
    model: PaywallViewModel,
    selectedIndex: Int,
    onIndexChange: (Int) -> Unit,
    isTrialEnabled: Boolean,
    onTrialChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The cast throws ClassCastException when the composition's context is not itself an Activity,
    // such as a wrapped context.
    val activity = context as Activity
    // Purchases and restores launch in this owner's lifecycleScope, so they are cancelled when
    // that lifecycle is destroyed.
    val lifecycleOwner = LocalLifecycleOwner.current
    // The cheapest product first, then the other one; a third, trial button only when the trial
    // product has a free phase.
    val buttons = PaywallUtils.productsToButtonsForPaywall7(products, context)
    // Null when only the two price buttons came back; buttons[0] and buttons[1] are read directly
    // below, so the list needs at least two entries.
    val trialButton = buttons.getOrNull(2)
    // Both conditions must hold: if remote config switched the trial on but no product has a free
    // phase, trialSelected is false, the switcher is hidden and the price selection decides the
    // purchase.
    val trialSelected = trialButton != null && isTrialEnabled
    // Read once and kept across recompositions, as remember has no keys.
    val buttonText = remember { RemoteConfigManager.getButtonTextPaywall7() }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        BenefitComponent(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
        )
        // While the trial is on, neither price button is highlighted; picking one turns it off.
        Paywall7PriceComponent(
            billingButtonTopUi = buttons[0],
            billingButtonBottomUi = buttons[1],
            selectedIndex = if (trialSelected) -1 else selectedIndex,
            modifier = Modifier.padding(PaddingValues(horizontal = 20.dp, vertical = 10.dp)),
            onItemSelected = { index ->
                onIndexChange(index)
                onTrialChanged(false)
            }
        )
        // The switcher exists only when there is a trial button to switch to.
        if (trialButton != null) {
            FreeTrialSwitcher(
                checked = trialSelected,
                onCheckedChange = onTrialChanged,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 5.dp)
            )
        }
        // The product is chosen from the values current at click time: the trial button when
        // trialSelected (which implies trialButton is non-null, so the !! holds), otherwise
        // buttons[selectedIndex]; for example, trial off and index 1 buys the bottom price.
        NeonButton(
            buttonText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 30.dp),
            onClick = {
                val product = if (trialSelected) trialButton!!.product else buttons[selectedIndex].product
                lifecycleOwner.lifecycleScope.launch {
                    makeSelectedPurchase(model, activity, product)
                }
            }
        )
        AutoRenewedText7(modifier = Modifier.padding(bottom = 20.dp))
        PaywallPrivacyComponent(
            Modifier,
            R.color.gray_1,
            onPolicyClick = { context.openLink(context.getString(R.string.policy_link)) },
            onTermsClick = { context.openLink(context.getString(R.string.terms_link)) },
            onRestoreClick = {
                lifecycleOwner.lifecycleScope.launch {
                    // Restore goes through the same lifecycle scope as the purchase.
                    restoreViewModelPurchases(model)
                }
            }
        )
    }
}

/**
 * The close action: leaves the paywall as a failed exit, so the gift check in onBackClick runs.
 */
internal fun paywall7Lambda9(
    model: PaywallViewModel,
    controller: NavHostController,
    firstText: String,
    secondText: String,
    ref: Ref.ObjectRef<ApphudProduct?>,
    state: MutableState<String?>,
): Any? {
    // Passes false as the exit result and an empty trailing callback, and returns whatever
    // onBackClick returns.
    return onBackClick(false, model, controller, firstText, secondText) {}
}
