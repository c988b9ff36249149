/*
 * Draws the top bar of the image-swap result screen: a full-width gradient strip with a white
 * close icon at the start and an uppercase report label at the end. Both taps are handed straight
 * to caller-supplied lambdas, so the composable holds no state of its own. The preview renders it
 * inside the app theme with no-op callbacks.
 */
package com.melbelix.galberio.presentation.screens.images_swap.result.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import java.util.Locale

@Composable
fun ToolbarResultComponent(
    modifier: Modifier = Modifier,
    onCloseClick: () -> Unit,
    onReportClick: () -> Unit
) {
    // The caller's modifier comes first in the chain, and padding follows background, so the
    // gradient also fills the 10dp inset.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        colorResource(id = R.color.toolbar_top),
                        colorResource(id = R.color.toolbar_bottom)
                    )
                )
            )
            .padding(10.dp)
    ) {
        // Box places this icon at its default top-start position, and the null description leaves
        // it unlabelled for screen readers.
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                // No ripple on the close icon
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    onCloseClick()
                }
                .padding(start = 10.dp),
            tint = Color.White
        )
        // Locale.ROOT keeps the uppercasing the same on every device locale, and unlike the icon
        // this label keeps the default click indication.
        Text(
            text = stringResource(id = R.string.report).uppercase(Locale.ROOT),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable {
                    onReportClick()
                },
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = 12.sp
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ToolbarPreviewComponentPreview() {
    FaceChangerGeneratorTestTheme {
        ToolbarResultComponent(
            modifier = Modifier,
            onCloseClick = {},
            onReportClick = {}
        )
    }
}
