package com.melbelix.galberio.presentation.dialogs.close_generation

import androidx.compose.runtime.Composable

object ComposableSingletonsCloseGenerationDialogKt {

    /**
     * Calls CloseGenerationDialog with two empty callbacks, so both actions do nothing.
     */
    internal var lambda_1: @Composable () -> Unit = {
        CloseGenerationDialog({}, {})
    }
}
