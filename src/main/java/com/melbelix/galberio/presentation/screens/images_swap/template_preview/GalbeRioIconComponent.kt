/*
 * Draws the 60dp circular option buttons for the image-swap template preview. The default variant
 * shows a white-tinted icon with a caption below and runs the option's own click callback. The
 * user-image variant loads imageUri with Coil, cropped to a circle, overlays ic_selected when
 * isSelected is true, and reports the URI through a callback. Each variant force-unwraps only the
 * SwapImageOption fields it reads. A preview renders the default variant inside the app theme.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melbelix.galberio.R
import com.melbelix.galberio.domain.entity.SwapImageOption
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

/**
 * iconRes and textRes must be non-null; the !! below throws during composition otherwise.
 */
@Composable
fun GalbeRioDefaultIconComponent(swapImageOption: SwapImageOption) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding comes before size, so the 4dp margin lies outside the painted circle: 68dp
        // outer, 60dp circle. Because clickable comes last, the touch area is the 60dp box, not
        // the margin.
        Box(
            modifier = Modifier
                .padding(4.dp)
                .size(60.dp)
                .background(colorResource(R.color.bg_default_icons), CircleShape)
                .border(1.dp, Color.White, CircleShape)
                .align(Alignment.CenterHorizontally)
                .clickable {
                   swapImageOption.onDefaultOptionClick.invoke()
                },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = swapImageOption.iconRes!!),
                contentDescription = null,
                modifier = Modifier.padding(10.dp),
                tint = Color.White
            )
        }

        Text(
            text = stringResource(id = swapImageOption.textRes!!),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = Color.White,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        )
    }
}

@Composable
fun GalbeRioUserImageComponent(
    swapImageOption: SwapImageOption,
    onImageSelected: (String) -> Unit
) {
    // The same modifier chain as the default icon keeps both variants the same size and style.
    // imageUri only has to be non-null when the button is clicked, since AsyncImage is handed it
    // without unwrapping.
    Box(
        modifier = Modifier
            .padding(4.dp)
            .size(60.dp)
            .background(colorResource(R.color.bg_default_icons), CircleShape)
            .border(1.dp, Color.White, CircleShape)
            .clickable {
                // No selection state is kept here; the overlay below depends only on isSelected
                // from the passed option.
                onImageSelected(swapImageOption.imageUri!!)
            },
        contentAlignment = Alignment.Center
    ) {
        // Clipping to CircleShape with Crop fills the circle edge to edge, whatever the image's
        // aspect ratio.
        AsyncImage(
            model = ImageRequest
                .Builder(LocalContext.current)
                .data(data = swapImageOption.imageUri)
                .build(),
            contentDescription = null,
            modifier = Modifier.clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        // Declared after the image in the Box, so it draws on top, centred by contentAlignment.
        if(swapImageOption.isSelected){
            Icon(
                painter = painterResource(id = R.drawable.ic_selected),
                contentDescription = null,
                modifier = Modifier.padding(10.dp),
                tint = Color.White
            )
        }
    }
}
@Composable
@Preview(showBackground = true)
fun GalbeRioIconComponentPreview() {
    // isSelected has no effect on the default variant; only iconRes and textRes are read when it
    // draws.
    val swapImageOption = SwapImageOption(
        iconRes = R.drawable.ic_close,
        textRes = R.string.text_add,
        isSelected = true
    )
    FaceChangerGeneratorTestTheme {
        GalbeRioDefaultIconComponent(swapImageOption = swapImageOption)
    }
}
