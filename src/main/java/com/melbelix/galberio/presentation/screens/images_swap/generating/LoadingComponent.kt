/*
 * Shows a full-screen loading state: a white spinner centred vertically, with a white caption
 * beneath it. InitLoadingIndicator takes its caption and modifier from the caller and adds
 * GenerationTextsComponent below the caption. InitLoadingIndicatorSimple repeats the same spinner
 * and caption layout, but reads its caption from a string resource and takes no parameters. The
 * preview renders the first variant inside the app theme.
 */
package com.melbelix.galberio.presentation.screens.images_swap.generating

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.components.GenerationTextsComponent
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

@Composable
fun InitLoadingIndicator(text: String, modifier: Modifier = Modifier) {
    // The column's own alignment is Start, so each child centres itself with
    // align(CenterHorizontally). A child without that modifier sits at the start edge.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // A transparent track means only the white arc is drawn, over whatever lies behind the
        // column.
        CircularProgressIndicator(
            modifier = Modifier
                .size(64.dp)
                .align(Alignment.CenterHorizontally),
            color = Color.White,
            trackColor = Color.Transparent
        )
        // The 20dp vertical padding spaces the caption from the spinner above and from the content
        // below.
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    PaddingValues(vertical = 20.dp)
                ),
            text = text,
            style = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp),
            color = Color.White
        )
        // No alignment modifier is passed here, so the column's Start alignment applies to this
        // component.
        GenerationTextsComponent()
    }
}

@Composable
fun InitLoadingIndicatorSimple() {
    // With no modifier parameter, this variant always fills all the space it is given.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(64.dp)
                .align(Alignment.CenterHorizontally),
            color = Color.White,
            trackColor = Color.Transparent
        )
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    PaddingValues(vertical = 20.dp)
                ),
            text = stringResource(R.string.loading),
            style = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp),
            color = Color.White
        )
    }
}

@Preview(showBackground = true)
@Composable
fun InitLoadingIndicatorPreview() {
    // The theme supplies the MaterialTheme.typography that the caption style copies.
    FaceChangerGeneratorTestTheme {
        InitLoadingIndicator(text = "Loading...")
    }
}
