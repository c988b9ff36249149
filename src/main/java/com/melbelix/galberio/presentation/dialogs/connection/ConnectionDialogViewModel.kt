/*
 * Holds the dialog's state, starting at NoInternetState. Each setter replaces it.
 */
package com.melbelix.galberio.presentation.dialogs.connection

import androidx.lifecycle.ViewModel
import com.melbelix.galberio.domain.entity.dialogs.ConnectionDialogUi
import kotlinx.coroutines.flow.MutableStateFlow

class ConnectionDialogViewModel : ViewModel() {

    private val _uiState: MutableStateFlow<ConnectionDialogUi> =
        MutableStateFlow(ConnectionDialogUi.NoInternetState)
    val uiState = _uiState

    fun setNoInternetState() {
        // tryEmit on a MutableStateFlow never fails; re-emitting an equal state is ignored.
        _uiState.tryEmit(ConnectionDialogUi.NoInternetState)
    }

    fun setReconnectionState() {
        _uiState.tryEmit(ConnectionDialogUi.ReconnectionState)
    }
}
