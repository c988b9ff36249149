/*
 * Paywall 5 fills PaywallVideoScaffold with a single price card and a switch that toggles between
 * a discounted offer and a plain one. Paywall5Screen keeps the switch flag and requests the
 * default paywall. SuccessPaywallContent maps products to two buttons, derives the selected one
 * from the flag and uses it for the price card, the renewal text and the purchase. Purchases and
 * restores run as coroutines in the owner's lifecycleScope and report back only through the model
 * state the scaffold observes.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall5

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import com.apphud.sdk.domain.ApphudProduct
import com.melbelix.galberio.R
import com.melbelix.galberio.data.ext.openLink
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.screens.paywalls.PaywallType
import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel
import com.melbelix.galberio.presentation.screens.paywalls.components.AutoRenewedTextPaywall5
import com.melbelix.galberio.presentation.screens.paywalls.components.BenefitComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.Paywall5PriceComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.PaywallPrivacyComponent
import com.melbelix.galberio.presentation.screens.paywalls.components.PaywallVideoScaffold
import com.melbelix.galberio.presentation.screens.paywalls.components.PaywallSwitch
import com.melbelix.galberio.presentation.screens.paywalls.paywall1.onBackClick
import com.melbelix.galberio.presentation.screens.paywalls.utils.PaywallUtils
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import kotlin.jvm.internal.Ref

@Composable
fun Paywall5Screen(
    navController: NavHostController,
    previousScreen: String?,
    previousScreenId: String?,
    model: PaywallViewModel = koinViewModel(),
) {
    // Starts true, so the discounted offer is shown first; held above the scaffold so the switch
    // position survives recompositions of the products area.
    val isDiscountSelected = remember { mutableStateOf(true) }

    // The scaffold runs initPaywall once on entry and draws this content only for a Loaded state
    // with a product list.
    PaywallVideoScaffold(
        navController,
        previousScreen,
        previousScreenId,
        model,
        subscribedEvent = "sun_from_paywall5",
        initPaywall = { model.initPaywall(PaywallType.DEFAULT) },
    ) { products, modifier ->
        SuccessPaywallContent(
            products,
            model,
            isDiscountSelected.value,
            { isDiscountSelected.value = it },
            modifier
        )
    }
}

@Composable
private fun SuccessPaywallContent(
    products: List<ApphudProduct>,
    model: PaywallViewModel,
    isDiscountSelected: Boolean,
    onDiscountChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The hosting context must itself be the Activity; a wrapped context would throw
    // ClassCastException here.
    val activity = context as Activity
    val lifecycleOwner = LocalLifecycleOwner.current
    // The first button is the discounted offer, the second the one without a discount.
    val buttons = PaywallUtils.productsToButtonsForPaywall5(products, context)
    // Recomputed on every recomposition, so flipping the switch swaps price, renewal text and
    // product together; with the switch off, buttons[1] is chosen. Fewer than two buttons would
    // throw here.
    val selectedButton = if (isDiscountSelected) buttons[0] else buttons[1]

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
        Paywall5PriceComponent(
            selectedButton,
            modifier = Modifier.padding(PaddingValues(horizontal = 40.dp, vertical = 10.dp))
        )
        // The switch always shows the first button's discount, whichever offer is selected, so its
        // label stays put while toggling.
        PaywallSwitch(
            discount = buttons[0].discount,
            checked = isDiscountSelected,
            onCheckedChange = onDiscountChanged
        )
        NeonButton(
            stringResource(R.string.label_continue),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 30.dp),
            onClick = {
                val product = selectedButton.product
                lifecycleOwner.lifecycleScope.launch {
                    // The product is the one selected at tap time; any value paywall5Purchase
                    // returns is not used here.
                    paywall5Purchase(model, activity, product)
                }
            }
        )
        // The renewal wording takes the selected offer's title, so it follows the switch.
        AutoRenewedTextPaywall5(selectedButton.title, modifier = Modifier.padding(bottom = 20.dp))
        // Policy and terms open links from string resources; restore runs in the owner's
        // lifecycleScope like a purchase.
        PaywallPrivacyComponent(
            Modifier,
            R.color.gray_1,
            onPolicyClick = { context.openLink(context.getString(R.string.policy_link)) },
            onTermsClick = { context.openLink(context.getString(R.string.terms_link)) },
            onRestoreClick = {
                lifecycleOwner.lifecycleScope.launch {
                    paywall5Restore(model)
                }
            }
        )
    }
}

/**
 * The close action: hides the video background and leaves the paywall as a failed exit, so the
 * gift check in onBackClick runs.
 */
internal fun paywall5Action(
    viewModel: PaywallViewModel,
    navController: NavHostController,
    previousScreen: String,
    previousScreenId: String,
    monthlyWeek: Ref.ObjectRef<ApphudProduct?>,
    state: MutableState<Boolean>,
) {
    // Leaves as an exit without purchase; the cleanup lambda only sets the given flag to false,
    // and navigation is left to onBackClick.
    onBackClick(false, viewModel, navController, previousScreen, previousScreenId) {
        state.value = false
    }
}
