/*
 * Shows a splash-screen loading bar that climbs from 0 to 100 percent and then calls a completion
 * callback. ProgressIndicatorSplash holds the progress state and runs a coroutine that raises it
 * in steps, asking the view model at set points whether to switch from a slow pace to a fast one.
 * Each change to the state recomposes ProgressBarWithText, which shows a label, a whole-number
 * percentage and CustomLinearProgressIndicator. The indicator draws a track and a gradient fill
 * whose width is that fraction of the canvas width.
 */
package com.melbelix.galberio.presentation.screens.splash.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.screens.splash.SplashViewModel
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import kotlinx.coroutines.delay

@Composable
fun ProgressIndicatorSplash(
    viewModel: SplashViewModel,
    modifier: Modifier = Modifier,
    onNext: () -> Unit
) {
    // remember keeps the value across recompositions; without it every redraw would reset the bar
    // to zero.
    val progress = remember {
        mutableFloatStateOf(0f)
    }

    // The Unit key starts the loop once, when the composable enters composition; if it leaves
    // early the coroutine is cancelled and onNext is never called.
    LaunchedEffect(Unit) {
        var highSpeedLoaded = false
        var nextCompleteLimit = 0.2f  // Starting limit
        var loadingSpeed = 100L       // Initial speed (slower)

        // About 100 steps of 0.01 are needed; at 100 ms each that is about 10 s, at 20 ms about 2
        // s.
        while (progress.floatValue < 1f) {
            progress.floatValue += 0.01f // Increment progress
            delay(loadingSpeed)         // Control animation speed

            // Check if progress reaches or exceeds the next complete limit
            if (progress.floatValue >= nextCompleteLimit) {
                // Check points fall at 0.2, 0.25, 0.3 and so on, so the view model is only asked
                // there. If it answers yes at 0.2, the run takes about 20 × 100 ms + 80 × 20 ms ≈
                // 3.6 s.
                nextCompleteLimit += 0.05f  // Update the limit for the next step

                // Switch to high-speed mode when criteria are met
                if (!highSpeedLoaded && viewModel.canIncreaseLoadingSpeed()) {
                    // The flag stops further checks once the fast pace is set, and the pace never
                    // slows again.
                    highSpeedLoaded = true
                    loadingSpeed = 20L         // Increase loading speed (faster)
                }
            }
        }
        // Reached only after progress is at least 1.
        onNext()
    }
    Box(
        modifier = modifier
    ) {
        ProgressBarWithText(progress.floatValue)
    }
}

@Composable
fun ProgressBarWithText(progress: Float) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Texts (Loading and Percentage)
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.loading),
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 10.dp),
                style = MaterialTheme.typography.bodyMedium.copy(Color.White, fontSize = 11.sp)
            )
            Text(
                text = "${(progress * 100).toInt()}%",
                style = MaterialTheme.typography.bodyMedium.copy(Color.White, fontSize = 11.sp)
            )
        }

        // Progress Bar
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(32.dp))
                .background(colorResource(R.color.splash_progress_pg))
        ) {
            // The padding inside the clipped, coloured box leaves a 10 dp border of that colour
            // around the 12 dp track.
            CustomLinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
                    .height(12.dp)
            )
        }

        Spacer(
            modifier = Modifier.height(8.dp)
        )
    }
}

@Composable
fun CustomLinearProgressIndicator(
    progress: Float,    // Goes from 0f to 1f
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.DarkGray,
    startColor: Color = Color.White,
    endColor: Color = Color.Cyan,
    cornerRadius: Float = 16f    // Corner radius of the track and the filled part
) {
    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height

        // Draw background
        drawRoundRect(
            color = backgroundColor,
            size = size,
            cornerRadius = CornerRadius(cornerRadius, cornerRadius)
        )
        // On a 300 px canvas at progress 0.4 the fill is 120 px wide. The gradient ends at the
        // fill's edge, so both colours show at every width.
        val gradientWidth = w * progress  // Filled width follows the progress

        // Draw gradient (gradient width changes dynamically)
        drawRoundRect(
            brush = Brush.horizontalGradient(
                colors = listOf(startColor, endColor),
                startX = 0f,
                endX = gradientWidth
            ),
            topLeft = Offset.Zero,
            size = androidx.compose.ui.geometry.Size(gradientWidth, h),
            cornerRadius = CornerRadius(cornerRadius, cornerRadius)
        )
    }
}

@PreviewScreenSizes
@Composable
fun ProgressIndicatorSplashPreview() {
    // The theme wraps no content, so the preview renders an empty screen.
    FaceChangerGeneratorTestTheme {
    }
}
