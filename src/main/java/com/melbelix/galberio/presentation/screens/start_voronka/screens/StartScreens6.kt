/*
 * Shows the sixth onboarding screen: a video background from R.raw.screen6, an animated title at
 * the top, and a centered column of glowing buttons built from the view model's buttonsList. Every
 * button runs the same onNext handler, which marks onboarding as watched, logs an event, and sends
 * the user to the paywall or to the main screen depending on subscription state. Back presses do
 * nothing here. ButtonLanveFen draws each button and calls drawNeonInnerStroke after its content,
 * so the cyan glow sits on top of the background and text.
 */
package com.melbelix.galberio.presentation.screens.start_voronka.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openMain
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.presentation.screens.start_voronka.StartScreensViewModel
import com.melbelix.galberio.presentation.screens.start_voronka.components.StartScreensTitle
import com.melbelix.galberio.presentation.screens.start_voronka.components.VideoBackgroundComponent
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel

@Composable
fun StartScreens6(
    navController: NavHostController,
    viewModel: StartScreensViewModel = koinViewModel()
) {
    val context = LocalContext.current
    // Starts false and turns true only after the delayed effect below, so the title is first
    // composed in its pre-animation state and then receives the change.
    val animateStartTitle = remember { mutableStateOf(false) }
    BackHandler {
        // Back navigation is swallowed on this screen
    }
    // Keyed on Unit, so it runs once each time the screen enters composition: it logs the screen
    // view, then flips the title flag 100 ms later.
    LaunchedEffect(Unit) {
        FirebaseEvents.itemEvents("voronka_start_voronka_screen_6")
        delay(100L)
        animateStartTitle.value = true
    }

    // Marks onboarding as watched before navigating either way. Users without a subscription go to
    // the paywall with "StartScreensScreen" as the source argument; subscribed users go straight
    // to main.
    fun onNext() {
        viewModel.makeStartScreensWatched()
        FirebaseEvents.itemEvents("voronka_start_watched")
        if (!viewModel.isUserHasSubscribe())
            openPaywall(navController, "StartScreensScreen")
        else
            openMain(navController)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor)
    ) {
        VideoBackgroundComponent(R.raw.screen6)
        StartScreensTitle(
            stringResource(R.string.start_screen_title_6),
            "",
            animateStartTitle.value,
            modifier = Modifier.align(Alignment.TopCenter)
        )
        LazyColumn(
            modifier = Modifier.align(Alignment.Center)
        ) {
            // Entries differ only in label and text color (both resource ids); the index never
            // changes what a click does.
            val uiModel = viewModel.buttonsList
            items(uiModel.size) { index ->
                val buttonInfo = uiModel[index]
                ButtonLanveFen(
                    btnTextRes = buttonInfo.btnTitle,
                    color = colorResource(buttonInfo.btnTextColor),
                    onClick = {
                       onNext()
                    }
                )
            }
        }
    }
}

@Composable
fun ButtonLanveFen(
    btnTextRes: Int,
    color: Color,
    onClick: () -> Unit,
) {
    // The padding comes before height, so the 70.dp is measured inside the 10.dp vertical padding,
    // making each row 90.dp tall in total. The horizontal 20.dp inset comes after, so the clip,
    // border and glow all use the inset area.
    Button(
        onClick = {
            onClick()
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .height(70.dp)
            .padding(horizontal = 20.dp)
            .clip(RoundedCornerShape(36.dp))
            .border(2.dp, colorResource(R.color.border_selected_image), RoundedCornerShape(36.dp))
            .drawWithContent {
                drawContent() // draws the button's original content (background + text)
                // The glow is drawn after drawContent so it covers the container color and the
                // text.
                drawNeonInnerStroke(
                    radius = 18.dp,
                    strokeWidthNew = 20f
                )
            },

        shape = RoundedCornerShape(36.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.transparent_black_50),
        ),
    ) {

        Text(
            text = stringResource(btnTextRes).uppercase(),
            color = color,
            style = MaterialTheme.typography.titleLarge.copy(
                textAlign = TextAlign.Center,
            )
        )
    }
}

/**
 * Strokes a rounded rectangle over the whole draw area with a fully transparent color, so only the
 * blurred shadow shows. Half of the stroke falls outside the bounds and is cut off by the button's
 * clip, which leaves an inner glow. The stroke width is raw pixels, while the radius is in dp.
 */
fun ContentDrawScope.drawNeonInnerStroke(
    radius: Dp,
    strokeWidthNew: Float
) {
    // The same value sets both the blur radius and the corner radius. For example, 18.dp at
    // density 2 gives 36 px for each.
    val glowRadius = radius
    val glowRadiusPx = glowRadius.toPx()

    // drawContent has already run, so a failure here loses only the glow, not the button itself.
    try {
        val canvas = drawContext.canvas
        val paint = androidx.compose.ui.graphics.Paint().apply {
            style = PaintingStyle.Stroke
            strokeWidth = strokeWidthNew
        }
        // The framework paint is needed for setShadowLayer, which the Compose Paint does not
        // expose.
        val frameworkPaint = paint.asFrameworkPaint()

        val neon = Color.Cyan
        frameworkPaint.color = neon.copy(alpha = 0f).toArgb()

        frameworkPaint.setShadowLayer(
            glowRadiusPx,  // radius
            0f,           // dx
            0f,           // dy
            neon.copy(alpha = 0.5f).toArgb()  // glow color
        )

        val w = size.width
        val h = size.height
        val rw = radius.toPx()
        val rh = radius.toPx()

        canvas.drawRoundRect(0f, 0f, w, h, rw, rh, paint)
    } catch (e: Exception) {
        // drawing errors are ignored
    }
}
