package com.melbelix.galberio.presentation.dialogs.connection

import androidx.compose.runtime.Composable

object ComposableSingletonsConnectionDialogKt {

    /**
     * Both callbacks are empty, so dismissing or confirming this dialog has no effect.
     */
    internal var lambda_1: @Composable () -> Unit = {
        ConnectionDialog(
            onReconnection = { },
            onDialogShow = { },
        )
    }
}
