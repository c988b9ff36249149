/*
 * Draws a bottom overlay for the start screens: a box with a vertical gradient from transparent to
 * black that holds a NeonButton near its lower edge. Only the button is driven by
 * bottomComponentVisible through AnimatedVisibility. The gradient stays drawn while the button
 * fades and slides in or out. Clicks on the button are forwarded to onBtnClick.
 */
package com.melbelix.galberio.presentation.screens.start_voronka.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

@Composable
fun StartBottomComponent(
    btnText: String,
    bottomComponentVisible: Boolean,
    modifier: Modifier = Modifier,
    onBtnClick: () -> Unit,
) {
    // The caller's modifier comes first and fillMaxHeight(0.3f) is added after it. In an 800 dp
    // tall parent, for example, the overlay is 240 dp tall.
    Box(
        modifier = modifier
            .fillMaxHeight(0.3f)
            .background(
                Brush.verticalGradient(
                    listOf(
                        colorResource(R.color.transparent),
                        colorResource(R.color.transparent_black_80),
                        colorResource(R.color.black),
                    )
                )
            )
    ) {
        // Enter and exit each combine an 800 ms fade with a horizontal slide. The tween is passed
        // only to the fades, so the slides keep their default animation spec.
        AnimatedVisibility(
            visible = bottomComponentVisible,
            enter = fadeIn(
                animationSpec = tween(800)
            ) + slideInHorizontally(),
            exit = fadeOut(
                animationSpec = tween(800)
            ) + slideOutHorizontally()
        ) {
            // This box fills the animated area so the button can be aligned to the bottom center
            // of the whole overlay, not of a wrapped size.
            Box(modifier = Modifier.fillMaxSize()) {
                NeonButton(btnText,
                    modifier = Modifier
                        .padding(bottom = 40.dp)
                        .align(Alignment.BottomCenter)) {
                    onBtnClick.invoke()
                }
            }

        }
    }
}

/**
 * The preview shows the component in its visible state with a no-op click handler, inside the app
 * theme.
 */
@Preview(showBackground = true)
@Composable
fun StartBottomComponentPreview() {
    FaceChangerGeneratorTestTheme {
        StartBottomComponent(
            btnText = "Next",
            bottomComponentVisible = true,
            onBtnClick = {})
    }

}
