/*
 * Asks for the POST_NOTIFICATIONS runtime permission and draws a matching explanation dialog.
 * RequestNotificationPermissionDialog reads the permission status on every recomposition and sets
 * AppOpenAnManager.returningFromCamera before any request starts. It then starts the system prompt
 * through a LaunchedEffect and reports back through onHideDialog or onSkippedPermission.
 * NotificationDialog is a stateless card with two buttons that only forwards clicks to its
 * callbacks and never requests the permission itself. The preview renders that card inside the app
 * theme.
 */
package com.melbelix.galberio.presentation.dialogs.saving

import android.Manifest
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.melbelix.galberio.R
import com.melbelix.galberio.data.ads.AppOpenAnManager
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.screens.images_swap.result.components.TransparentBorderButton
import com.melbelix.galberio.presentation.ui.theme.bgCardColor
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequestNotificationPermissionDialog(
    onHideDialog: () -> Unit,
    onSkippedPermission: () -> Unit,
) {
    val notificationPermissionState = rememberPermissionState(Manifest.permission.POST_NOTIFICATIONS)
    // Kept across recompositions, but only the else branch sets it to true. After that, a later
    // pass through the rationale branch calls onSkippedPermission instead of asking again.
    var hasLaunchedRequest by remember { mutableStateOf(false) }

    // Handle notification permission state changes
    if (!notificationPermissionState.status.isGranted &&
        notificationPermissionState.status.shouldShowRationale
    ) {
        AppOpenAnManager.returningFromCamera = true
        if (!hasLaunchedRequest) {
            // Keyed on Unit, so the system prompt starts once while this branch stays in
            // composition, not on every recomposition.
            LaunchedEffect(Unit) {
                notificationPermissionState.launchPermissionRequest()
            }
            Log.d("notif_tag", "54")
        } else {
            // Called directly from composition, so it runs on each recomposition that reaches this
            // branch.
            onSkippedPermission()
        }
        Log.d("notif_tag", "57")
    } else {
        // Reached when the permission is granted or when no rationale is due. The very first ask
        // is one such case, because shouldShowRationale is false before the user has declined.
        Log.d("notif_tag", "60")
        AppOpenAnManager.returningFromCamera = true
        // Marking the request as launched here routes later passes through the rationale branch to
        // onSkippedPermission.
        hasLaunchedRequest = true
        LaunchedEffect(Unit) {
            notificationPermissionState.launchPermissionRequest()
        }
        // Runs in the same composition pass right after the request is scheduled. The
        // LaunchedEffect body only runs after composition, so this callback never waits for the
        // user's answer.
        onHideDialog()
    }
}

@Composable
fun NotificationDialog(
    onPositiveClick: () -> Unit, onNegativeClick: () -> Unit){
    // With an empty onDismissRequest, back presses and taps outside do not close the dialog. Only
    // the two buttons lead out, through the callbacks.
    Dialog(
        onDismissRequest = {

        },
    ) {
        // Popup content
        Card(
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors().copy(containerColor = bgCardColor),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // fillMaxWidth lets TextAlign.Center center the text even though the Column aligns
                // its children to the start.
                Text(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.notification_permission_dialog_title),
                    style = MaterialTheme.typography.titleLarge.copy(
                        color = Color.White,
                        textAlign = TextAlign.Center,
                    ),
                )
                Text(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.notification_permission_dialog_desc),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = Color.White,
                        textAlign = TextAlign.Center,
                    ),
                )
                NeonButton(
                    buttonText = stringResource(id = R.string.grand_permission),
                    modifier = Modifier.padding(top = 30.dp),
                    onClick = {
                        onPositiveClick()
                    },
                )

                TransparentBorderButton(
                    textTitle = stringResource(id = R.string.cancel),
                    modifier = Modifier.padding(top = 10.dp),
                    onClickAction = {
                        onNegativeClick()
                    },
                )
            }

        }
    }
}

@Preview(showBackground = true)
@Composable
fun NotificationDialogPreview(){
    // Both callbacks are empty lambdas, so the buttons do nothing in the preview.
    FaceChangerGeneratorTestTheme(content = {
        NotificationDialog(
            onPositiveClick = {

            },
            {

            }
        )
    })
}
