/*
 * Shows a rating dialog that first asks for a star rating, then branches on it. A five-star rating
 * closes the dialog and calls onShowGoogleDialog. A lower rating replaces the stars with a review
 * text field and a RateButton. RateDialog keeps all of its state in remembered Compose state: the
 * rating, the input mode, the title resource and whether the button is active. The rating callback
 * moves the dialog forward, and the text field's callback decides whether the button will submit
 * or show a toast.
 */
package com.melbelix.galberio.presentation.dialogs.rate_dialog

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.Composable
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.showToast
import com.melbelix.galberio.presentation.components.RateButton
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The three callbacks are the dialog's only outputs, and the dialog itself never removes itself
 * from composition.
 */
@Composable
fun RateDialog(
    onDialogClose: () -> Unit,
    onUserDoneReview: (String) -> Unit,
    onShowGoogleDialog: () -> Unit,
) {
    val context = LocalContext.current
    // This scope is tied to this composition, and the five-star branch uses it to wait before
    // calling its callbacks.
    val coroutineScope = rememberCoroutineScope()
    var rating by remember { mutableFloatStateOf(0f) }
    var shouldShowInputField by remember { mutableStateOf(false) }
    // This is kept as a State object rather than a delegate, so reads and writes go through
    // .value.
    val fieldText = remember { mutableStateOf("") }
    // This is set to the input-mode title the first time a rating below five is chosen, and
    // nothing sets it back.
    var titleRes by remember { mutableIntStateOf(R.string.rate_dialog_title) }
    var isRateButtonActive by remember { mutableStateOf(false) }
    // Turning off the platform default width lets the Box's 20 dp horizontal padding decide how
    // wide the card is.
    Dialog(
        onDismissRequest = onDialogClose,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        // Back presses are sent to onDialogClose, the same as an outside tap or the close icon.
        BackHandler { onDialogClose() }
        // The Column pads its top by 55 dp, half of the 110 dp image, so the image drawn later at
        // TopCenter straddles the card's upper edge. The title's own 55 dp top padding keeps its
        // text below the image.
        Box(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            // Clip comes before background so the dark fill follows the 20 dp rounded corners. The
            // last padding is applied inside the fill.
            Column(
                modifier = Modifier
                    .padding(top = 55.dp)
                    .border(1.dp, colorResource(id = R.color.teal_2), RoundedCornerShape(20.dp))
                    .clip(RoundedCornerShape(20.dp)).background(
                        colorResource(R.color.transparent_black_90)
                    ).padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(id = titleRes),
                    modifier = Modifier.padding(top = 55.dp),
                    style = MaterialTheme.typography.titleLarge.copy(
                        color = Color.White,
                        fontSize = 24.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 28.sp
                    ),
                )

                Spacer(modifier = Modifier.padding(top = 20.dp))

                // Once input mode is on, the stars never come back.
                if (!shouldShowInputField) {
                    StarRatingBar(
                        maxStars = 5,
                        rating = rating,
                        onRatingChanged = {
                            rating = it
                            if (rating >= 5f) {
                                coroutineScope.launch {
                                    // The wait keeps the filled stars on screen for 250 ms before
                                    // the dialog closes.
                                    delay(250)
                                    onDialogClose()
                                    onShowGoogleDialog()
                                }

                            } else {
                                titleRes = R.string.rate_dialog_title_with_input
                                shouldShowInputField = true
                            }
                        }
                    )
                } else {
                    ReviewTextField(fieldText.value, {
                        fieldText.value = it
                        // The button becomes active as soon as any character is typed, including
                        // whitespace, and clearing the field makes it inactive again.
                        isRateButtonActive = if (fieldText.value.isEmpty()) {
                            false
                        } else {
                            true
                        }
                    })
                }

                if (shouldShowInputField) {
                    // The button appears only in input mode, below the text field.
                    RateButton(
                        isActive = isRateButtonActive,
                        modifier = Modifier.padding(top = 15.dp, bottom = 1.dp),
                        onClick = {
                            if (isRateButtonActive) {
                                // The dialog is closed before the review text is handed to
                                // onUserDoneReview.
                                onDialogClose()
                                onUserDoneReview(fieldText.value)
                            } else {
                                // An inactive button stays clickable and shows a toast instead of
                                // submitting.
                                showToast(
                                    context,
                                    context.getString(R.string.toast_rating_dialog)
                                )
                            }
                        }
                    )
                }
            }

            // The image is declared after the Column, so it draws on top of the card's border.
            Image(
                painter = painterResource(id = R.drawable.image_rating_dialog),
                contentDescription = null,
                modifier = Modifier.size(110.dp)
            )
        }

        // This source, combined with a null indication, gives the close icon no ripple or press
        // highlight.
        val interactionSource = remember { MutableInteractionSource() }


        // The close icon sits outside the Box in the dialog content and is offset 5 dp from the
        // start and 40 dp from the top.
        Icon(
            painter = painterResource(id = R.drawable.ic_close_hint),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 5.dp, top = 40.dp)
                .size(34.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onDialogClose() }
                ),
            tint = Color.Unspecified
        )
    }
}

/**
 * This field holds no state of its own: the caller owns the text and updates it through
 * onTextChanged.
 */
@Composable
fun ReviewTextField(
    text: String,
    onTextChanged: (String) -> Unit
) {
    val textStyle = TextStyle(
        color = Color.White
    )
    // Although this is named width, it also fixes the field's height at 200 dp.
    val width = Modifier
        .fillMaxWidth()
        .height(200.dp)

    OutlinedTextField(
        value = text,
        onValueChange = onTextChanged,
        label = {
            Text(
                text = stringResource(id = R.string.rate_dialog_hint_text),
                color = Color.White,
                fontSize = 16.sp
            )
        },
        modifier = width,
        textStyle = textStyle
    )
}

/**
 * The preview passes no-op callbacks, so any path through the dialog has no effect outside it.
 */
@Preview
@Composable
fun SavingImageDialogPreview() {
    FaceChangerGeneratorTestTheme {
        RateDialog(
            onDialogClose = {},
            onUserDoneReview = {},
            onShowGoogleDialog = {}
        )
    }
}
