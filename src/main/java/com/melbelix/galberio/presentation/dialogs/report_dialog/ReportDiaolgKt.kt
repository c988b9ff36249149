/*
 * Shows a modal confirmation dialog with a title from the dialog_report_title resource and a row
 * of two buttons, cancel and yes, which only forward clicks to the callbacks the caller passes in.
 * The dialog keeps no state of its own, so whether it stays on screen is decided wholly by the
 * calling composable. The preview renders it inside the app theme with empty callbacks.
 */
package com.melbelix.galberio.presentation.dialogs.report_dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.screens.images_swap.result.components.TransparentBorderButton
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.bgCardColor

/**
 * Calls onCancelAction or onReportAction once per click on the matching button; neither callback
 * hides the dialog, so the caller must stop composing ReportDialog to close it.
 */
@Composable
fun ReportDialog(onCancelAction: () -> Unit, onReportAction: () -> Unit) {

    // Dismiss requests are ignored; the dialog closes only through its buttons.
    Dialog(
        onDismissRequest = {}) {
        // The card spans the dialog's full width with 10dp rounded corners and an 8dp shadow.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 8.dp
            ),
        ) {

            // The column paints bgCardColor behind all content, and the title is styled in white
            // to read against it.
            Column(
                modifier = Modifier
                    .background(bgCardColor),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // fillMaxWidth together with TextAlign.Center centres the title across the card,
                // even though the column aligns its children to the start.
                Text(
                    text = stringResource(R.string.dialog_report_title),
                    modifier = Modifier
                        .padding(top = 20.dp, start = 10.dp, end = 10.dp)
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.titleLarge.copy(color = Color.White, textAlign = TextAlign.Center)
                )
                // Both buttons use weight(1f), so each takes half of the row.
                Row(
                    modifier = Modifier.padding(top = 40.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The 20dp bottom padding applies only to the cancel button; the yes button
                    // instead gets a fixed 60dp height.
                    NeonButton(
                        buttonText = stringResource(id = R.string.cancel),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 0.dp)
                            .padding(bottom = 20.dp)
                    ) {
                        onCancelAction()
                    }
                    TransparentBorderButton(
                        textTitle = stringResource(id = R.string.yes_title),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 0.dp)
                            .height(60.dp)
                    ) {
                        onReportAction()
                    }
                }
                // An empty Spacer with 20dp top padding takes 20dp of height, leaving a gap below
                // the buttons.
                Spacer(modifier = Modifier.padding(top = 20.dp))
            }
        }
    }
}

/**
 * Passes two empty lambdas, so clicks in the preview have no effect.
 */
@Preview
@Composable
fun CloseGenerationDialogPreview() {
    FaceChangerGeneratorTestTheme {
        ReportDialog(
            {

            },
            {

            }
        )
    }
}
