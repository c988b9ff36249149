/*
 * Stores a composable lambda that renders CloseGenerationDialog with two no-op callbacks, for
 * reuse as a sample.
 */
package com.melbelix.galberio.presentation.dialogs.close_generation

import androidx.compose.runtime.Composable

object ComposableSingletonsCloseGenerationDialogKt {

    internal var closeGenerationDialogSample: @Composable () -> Unit = {
        CloseGenerationDialog({}, {})
    }
}
