/*
 * Draws the three small text links below a paywall and routes each tap to the caller's handler; it
 * keeps no state and opens nothing itself.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

import androidx.annotation.ColorRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melbelix.galberio.R

/**
 * The links row under every paywall: privacy policy, restore and terms, in the given text color.
 */
@Composable
fun PaywallPrivacyComponent(
    modifier: Modifier = Modifier,
    @ColorRes colorRes: Int = R.color.gray_1,
    onPolicyClick: () -> Unit,
    onTermsClick: () -> Unit,
    onRestoreClick: () -> Unit,
) {
    // SpaceBetween pins the first link to the start and the last to the end, leaving restore
    // centred inside the 20dp side padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The links appear as policy, restore, terms, which is not the order of the callback
        // parameters; the paywall screens pass the callbacks by name.
        PrivacyLinkText(stringResource(R.string.privacy_policy), colorRes, onPolicyClick)
        PrivacyLinkText(stringResource(R.string.restore), colorRes, onRestoreClick)
        PrivacyLinkText(stringResource(R.string.terms_of_use), colorRes, onTermsClick)
    }
}

/**
 * Only the text itself is the tap target; the color is resolved from the resource id and the size
 * is fixed at 12sp over bodySmall.
 */
@Composable
private fun PrivacyLinkText(text: String, @ColorRes colorRes: Int, onClick: () -> Unit) = Text(
    text = text,
    modifier = Modifier.clickable { onClick() },
    style = MaterialTheme.typography.bodySmall.copy(
        color = colorResource(colorRes),
        fontSize = 12.sp,
    )
)
