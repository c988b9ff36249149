/*
 * Stores a composable lambda that renders ConnectionDialog with empty reconnection and dialog-show
 * handlers, for reuse as a sample.
 */
package com.melbelix.galberio.presentation.dialogs.connection

import androidx.compose.runtime.Composable

object ComposableSingletonsConnectionDialogKt {

    internal var connectionDialogSample: @Composable () -> Unit = {
        ConnectionDialog(
            onReconnection = { },
            onDialogShow = { },
        )
    }
}
