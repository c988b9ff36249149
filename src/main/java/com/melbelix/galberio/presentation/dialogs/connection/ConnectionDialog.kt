/*
 * Shows a full-screen dialog that cannot be dismissed by the user, with content that follows the
 * view model's connection state: either a no-internet panel with a retry action or a reconnection
 * panel. The dialog reports its visibility to the caller through onDialogShow when it enters and
 * leaves composition. Pressing retry notifies the caller and then moves the view model into its
 * reconnection state.
 */
package com.melbelix.galberio.presentation.dialogs.connection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.melbelix.galberio.R
import com.melbelix.galberio.domain.entity.dialogs.ConnectionDialogUi
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import org.koin.androidx.compose.koinViewModel

@Composable
fun ConnectionDialog(model: ConnectionDialogViewModel = koinViewModel(),
                     onReconnection: () -> Unit,
                     onDialogShow: (Boolean) -> Unit) {
    // The empty onDismissRequest means back presses and outside taps do nothing. The dialog closes
    // only when the caller stops composing it, and turning off the platform default width lets the
    // box cover the whole screen.
    Dialog(onDismissRequest = { },
            properties = DialogProperties(
                    usePlatformDefaultWidth = false
            )
    ) {
        val state = model.uiState.collectAsState()
        // Keying both effects on Unit means they run once per appearance, so the caller gets true
        // once on show and false once on disposal.
        LaunchedEffect(Unit) { onDialogShow(true) }
        DisposableEffect(Unit) { onDispose { onDialogShow(false) } }
        Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.transparent_black_90)),
                contentAlignment = Alignment.TopStart
        ) {
            when (state.value) {
                // The caller's onReconnection runs before the state switch, so the caller starts
                // its retry while the no-internet panel is still the current state.
                ConnectionDialogUi.NoInternetState -> NoInternetComponent({
                    onReconnection()
                    model.setReconnectionState()
                }, Modifier.align(Alignment.Center))

                ConnectionDialogUi.ReconnectionState -> ReconnectionComponent(Modifier.align(Alignment.Center))
            }
        }
    }
}

@Preview
@Composable
fun CustomTemplateDialogPreview() {
    FaceChangerGeneratorTestTheme {

    }
}
