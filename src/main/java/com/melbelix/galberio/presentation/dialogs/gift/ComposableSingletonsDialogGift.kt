/*
 * Defines a composable lambda that renders GiftDialog with both callbacks doing nothing.
 */
package com.melbelix.galberio.presentation.dialogs.gift

import androidx.compose.runtime.Composable

internal val giftDialogSample : @Composable () -> Unit = {
    GiftDialog(
        onGotGift = { },
        onCloseDialog = { },
    )
}
