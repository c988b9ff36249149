/*
 * Hides the given Material3 bottom sheet, suspending the calling coroutine until hiding finishes.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall6

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun hideSheet(sheetState: SheetState) {
    sheetState.hide()
}
