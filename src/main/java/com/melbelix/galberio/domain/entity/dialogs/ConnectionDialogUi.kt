/*
 * Models two dialog states as a sealed hierarchy, so exhaustive when checks stay complete.
 */
package com.melbelix.galberio.domain.entity.dialogs

sealed class ConnectionDialogUi {
    data object NoInternetState : ConnectionDialogUi()
    data object ReconnectionState : ConnectionDialogUi()
}
