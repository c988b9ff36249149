/*
 * Shows a subscription offer in a modal bottom sheet: a close icon, the total with an alternative
 * price, the plain price and the saving, an auto-renew note, a continue button, and policy, terms
 * and restore links. PriceBottomSheetDialog owns the sheet and passes its caller's callbacks to a
 * private content composable built inside the sheet's column. Subscribe, restore and close go back
 * to the caller. The policy and terms links are handled here, opening URLs read from string
 * resources.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melbelix.galberio.R
import com.melbelix.galberio.data.ext.openLink
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.screens.paywalls.components.AutoRenewedTextPaywall6
import com.melbelix.galberio.presentation.screens.paywalls.components.PaywallPrivacyComponent
import com.melbelix.galberio.presentation.screens.paywalls.paywall6.singleClick
import com.melbelix.galberio.presentation.screens.paywalls.utils.BillingButtonUi6

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PriceBottomSheetDialog(
    billingButtonUi: BillingButtonUi6,
    sheetState: SheetState,
    onSubscribeClick: () -> Unit,
    onRestoreClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // Dismissing by swipe or by tapping outside reports through onCloseClick, the same callback
    // the close icon uses. The sheet stays on screen until the caller stops composing this
    // function, so onCloseClick must change the caller's state for the sheet to go away.
    ModalBottomSheet(
        onDismissRequest = { onCloseClick() },
        sheetState = sheetState,
        containerColor = colorResource(id = R.color.paywall_bottom_sheet_bg),
    ) {
        PriceBottomSheetContent(
            billingButtonUi = billingButtonUi,
            onSubscribeClick = onSubscribeClick,
            onRestoreClick = onRestoreClick,
            onCloseClick = onCloseClick
        )
    }
}

/**
 * Declared on ColumnScope because ModalBottomSheet's content lambda is a column, which lets the
 * close icon use align(Alignment.End) and places the children top to bottom in the order written.
 */
@Composable
private fun ColumnScope.PriceBottomSheetContent(
    billingButtonUi: BillingButtonUi6,
    onSubscribeClick: () -> Unit,
    onRestoreClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // Held once so that both formatted strings and the openLink calls below use the same context.
    val context = LocalContext.current

    Icon(
        painter = painterResource(R.drawable.ic_close),
        contentDescription = null,
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .align(Alignment.End)
            .singleClick { onCloseClick() },
        tint = Color.White
    )

    Row(
        modifier = Modifier
            .padding(start = 15.dp, end = 15.dp, top = 20.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) takes all the width left in the row, which pushes the alternative price to
        // the right edge.
        Text(
            text = stringResource(R.string.total),
            modifier = Modifier
                .weight(1f),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = colorResource(id = R.color.white),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
        )

        Text(
            text = billingButtonUi.alternativePriceWithPeriod,
            style = MaterialTheme.typography.bodySmall.copy(
                color = colorResource(id = R.color.gray_2),
                fontSize = 14.sp
            )
        )
    }

    Row(
        modifier = Modifier
            .padding(start = 15.dp, end = 15.dp, bottom = 30.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = context.getString(R.string.just_price, billingButtonUi.price.toString()),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = colorResource(id = R.color.gray_2),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.sp
            )
        )

        // The discount is passed unchanged into the you_save format string. This text has no
        // weight, so it keeps its natural width at the right.
        Text(
            text = context.getString(R.string.you_save, billingButtonUi.discount),
            modifier = Modifier,
            style = MaterialTheme.typography.bodyLarge.copy(color = Color.White, fontSize = 15.sp)
        )
    }

    // The height is set before the padding, so the 5dp bottom padding comes out of the 30dp,
    // leaving 25dp for the text.
    AutoRenewedTextPaywall6(billingButtonUi.period, modifier = Modifier.height(30.dp).padding(bottom = 5.dp))

    NeonButton(
        buttonText = stringResource(R.string.label_continue),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp, top = 15.dp, bottom = 30.dp),
        onClick = { onSubscribeClick() }
    )

    // Only restore goes through the caller. The policy and terms clicks resolve their links from
    // resources and open them directly.
    PaywallPrivacyComponent(
        modifier = Modifier,
        onPolicyClick = { context.openLink(context.getString(R.string.policy_link)) },
        onTermsClick = { context.openLink(context.getString(R.string.terms_link)) },
        onRestoreClick = {
            onRestoreClick()
        }
    )
}
