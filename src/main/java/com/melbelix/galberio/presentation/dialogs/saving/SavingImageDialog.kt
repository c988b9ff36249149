/*
 * Shows a "saving image" modal that cannot be dismissed: a dark rounded card with a centred
 * picture, a bold white caption and a dots icon stacked in a column. The dismiss callback is
 * empty, so back presses and outside taps do nothing, and the dialog stays until the caller stops
 * composing SavingImageDialog.
 */
package com.melbelix.galberio.presentation.dialogs.saving

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

@Composable
fun SavingImageDialog() {
    // Every dismiss request is ignored, so hiding the dialog is left entirely to the code that
    // puts it in composition.
    Dialog(
        onDismissRequest = {},
        content = {
            Card(
                modifier = Modifier
                    .padding(50.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(25.dp),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.color_dark)
                )
            ) {
                // The column fills the card's width, so each child aligned CenterHorizontally is
                // centred in the card; its 15dp bottom padding adds to the icon's own 5dp.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 15.dp)
                ) {
                    // Top padding comes before size, so the image occupies 145dp of height while
                    // drawing a 120dp square that Crop fills, trimming any overflow.
                    Image(
                        modifier = Modifier
                            .padding(top = 25.dp)
                            .size(120.dp)
                            .align(Alignment.CenterHorizontally),
                        painter = painterResource(R.drawable.ic_saving_image),
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )

                    // Horizontal padding is applied before fillMaxWidth, so the centred caption
                    // wraps within the column width minus 40dp, with 60dp of vertical space added
                    // around it.
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                            .padding(top = 25.dp)
                            .padding(bottom = 35.dp),
                        text = stringResource(id = R.string.saving_image_ellipses),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontFamily = FontFamily.Default,
                            color = colorResource(id = R.color.white),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold
                        ),
                    )

                    // Padding before size gives the icon a 35dp-high slot with the 30dp image at
                    // its top; the tint recolours the drawable white.
                    Icon(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(bottom = 5.dp)
                            .size(30.dp),
                        tint = colorResource(id = R.color.white),
                        painter = painterResource(R.drawable.ic_dots),
                        contentDescription = null
                    )
                }
            }
        })
}

@Preview
@Composable
fun SavingImageDialogPreview() {
    // The app theme wraps the dialog so the preview renders it inside themed content.
    FaceChangerGeneratorTestTheme {
        SavingImageDialog()
    }
}
