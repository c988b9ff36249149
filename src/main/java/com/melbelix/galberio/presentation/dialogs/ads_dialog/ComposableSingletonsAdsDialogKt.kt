/*
 * Holds one composable lambda that draws AdsDialog with false and three empty callbacks.
 */
package com.melbelix.galberio.presentation.dialogs.ads_dialog

import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdsDialogKt {
    val adsDialogSample: @Composable () -> Unit = {
        AdsDialog(false, {}, {}, {})
    }
}
