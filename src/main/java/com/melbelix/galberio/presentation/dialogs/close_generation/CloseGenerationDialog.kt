/*
 * Shows a modal dialog that asks the user whether to stay or close, with a title, a description
 * and two stacked buttons on a dark card. Nothing here tracks whether the dialog is open: the
 * caller shows it by composing CloseGenerationDialog and hides it by no longer composing it. Each
 * button only forwards its click to the matching caller lambda, so any closing or navigation has
 * to happen inside onStayAction or onCloseAction.
 */
package com.melbelix.galberio.presentation.dialogs.close_generation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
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

@Composable
fun CloseGenerationDialog(
    onStayAction: () -> Unit,
    onCloseAction: () -> Unit
) {
    // The empty dismiss handler means a back press or a tap outside the card does nothing, so the
    // dialog can only be left through one of the two buttons.
    Dialog(
        onDismissRequest = {}
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
            // The background is set on the Column rather than the Card, so bgCardColor paints the
            // content area inside the card's 10 dp rounded corners.
            Column(Modifier.background(bgCardColor)) {
                Text(
                    text = stringResource(R.string.close_generation_title),
                    modifier = Modifier
                        .padding(start = 10.dp, top = 20.dp, end = 10.dp)
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.titleLarge.copy(
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                )

                Text(
                    text = stringResource(R.string.close_generation_desc),
                    modifier = Modifier
                        .padding(start = 10.dp, top = 7.dp, end = 10.dp)
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                )

                // The 40 dp top padding separates the text block from the buttons, and the buttons
                // are centered horizontally.
                Column(
                    modifier = Modifier.padding(top = 40.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    NeonButton(
                        buttonText = stringResource(R.string.stay),
                        modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
                        onClick = onStayAction
                    )
                    // The fixed 60 dp height is set here only, since the NeonButton above gets no
                    // height from this call.
                    TransparentBorderButton(
                        textTitle = stringResource(R.string.close),
                        modifier = Modifier
                            .fillMaxWidth().height(60.dp),
                        onClickAction = onCloseAction
                    )
                }
                // This Spacer has no size of its own, so its 20 dp top padding acts as bottom
                // margin under the Close button.
                Spacer(Modifier.padding(top = 20.dp))
            }

        }
    }
}

/**
 * The dialog is wrapped in the app theme so that the MaterialTheme typography it reads resolves in
 * the preview.
 */
@Preview
@Composable
fun CloseGenerationDialogPreview() {
    FaceChangerGeneratorTestTheme {
        CloseGenerationDialog({}, {})
    }
}
