/*
 * Provides the app's Compose buttons. Three of them are white rounded pills that call
 * drawNeonStroke from drawWithContent after their own content, which adds a soft glow around their
 * drawn area. The others are a colored upload button, a rate button whose colors follow isActive,
 * and an outlined button whose label is parsed from an HTML string resource. Every button only
 * forwards the click lambda it receives and holds no state of its own. The single exception is the
 * small crown button, which keeps a looping scale animation.
 */
package com.melbelix.galberio.presentation.components

import android.text.SpannableStringBuilder
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.screens.start_voronka.components.toAnnotatedString

// Draws a glow around the bounds: a transparent stroke whose shadow layer carries the color.
fun ContentDrawScope.drawNeonStroke(
    radius: Dp,
    strokeWidth: Float,
    color: Color = Color.White
) {
    // Any exception thrown while drawing the glow is caught and ignored, so the button still
    // shows, just without the glow.
    try {
        // strokeWidth is used as raw pixels with no dp conversion, so 20f is 20 px on every screen
        // density.
        val strokePx = strokeWidth
        val paint = Paint().apply {
            style = PaintingStyle.Stroke
            this.strokeWidth = strokePx
        }
        drawIntoCanvas { canvas ->
            val frameWorkPaint = paint.asFrameworkPaint().apply {
                this.color = color.copy(alpha = 0f).toArgb()
                // The blur radius equals the corner radius in pixels and the shadow uses the color
                // at 50% alpha. Both offsets are zero, so the glow spreads evenly on all four
                // sides.
                this.setShadowLayer(
                    radius.toPx(),
                    0f,                   // сдвиг по оси X
                    0f,                   // сдвиг по оси Y
                    color.copy(alpha = 0.50f).toArgb()
                )
            }
            // The rectangle covers the whole drawing area, and its corners use the glow radius,
            // not the button's shape. With 18.dp here and a 36.dp button shape, the two roundings
            // differ.
            canvas.drawRoundRect(
                0f, 0f, size.width, size.height,
                radius.toPx(), radius.toPx(), paint
            )
        }
    } catch (e: Exception) {

    }
}

@Composable
fun NeonButton(
    buttonText: String,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 36.dp,
    onClick: () -> Unit
) {
    // padding comes before drawWithContent in the chain, so the glow is drawn around the inset
    // area. At full width that area is the screen width minus 40dp, not the whole row.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(horizontal = 20.dp)
            .drawWithContent {
                // The button content is drawn first and the glow after it, on top. Only the shadow
                // is visible, so the glow does not hide the label.
                drawContent()
                drawNeonStroke(
                    18.dp, strokeWidth = 20f
                )
            },
        shape = RoundedCornerShape(cornerRadius),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White
        ),
        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 5.dp),
    ) {
        // The label is uppercased and centered regardless of the case of the buttonText passed in.
        Text(
            text = buttonText.uppercase(),
            color = Color.Black,
            style = MaterialTheme.typography.titleLarge.copy(
                textAlign = TextAlign.Center
            )
        )
    }
}

@Composable
fun NeonImageButton(
    buttonText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Matches NeonButton except for fixed 36.dp corners, Material's default content padding and a
    // crown icon placed before the label.
    Button(
        onClick = { onClick() },
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(horizontal = 20.dp)
            .drawWithContent {
                drawContent()
                drawNeonStroke(18.dp, strokeWidth = 20f)
            },
        shape = RoundedCornerShape(36.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White
        )
    ) {
        // The icon is aligned through the Button's row scope and given a small bottom padding so
        // it sits level with the title text.
        Icon(
            painterResource(R.drawable.ic_premium_crown),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 5.dp, bottom = 2.dp)
                .align(Alignment.CenterVertically),
            tint = Color.Black
        )
        Text(
            text = buttonText.uppercase(),
            color = Color.Black,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

@Composable
fun NeonImageButtonSmall(
    buttonText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The scale runs from 1 to 1.1 over 1000 ms and then reverses. A full grow-and-shrink pulse
    // therefore takes 2000 ms and repeats for as long as the button is composed.
    val infiniteTransition = rememberInfiniteTransition("")
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000),
            repeatMode = RepeatMode.Reverse,
        ),
        label = ""
    )
    // drawWithContent comes before scale in the chain, so the glow is drawn at the unscaled size
    // while the button inside it pulses.
    Button(
        onClick = { onClick() },
        modifier = modifier
            .drawWithContent {
                drawContent()
                // The 25.dp glow radius is close to the 30.dp button height, so the blur reaches
                // well past the button's edges.
                drawNeonStroke(
                    25.dp,
                    strokeWidth = 20f
                )
            }
            .wrapContentSize()
            .height(30.dp)
            .scale(scale),
        shape = RoundedCornerShape(36.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White
        ),
        contentPadding = PaddingValues(horizontal = 15.dp, vertical = 4.dp)
    ) {
        // The crown is fixed at 13.dp so it fits the 30.dp height alongside the 12sp label.
        Icon(
            painterResource(R.drawable.ic_premium_crown),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 5.dp, bottom = 2.dp)
                .size(13.dp)
                .align(Alignment.CenterVertically),
            tint = Color.Black
        )
        Text(
            text = buttonText.uppercase(),
            color = Color.Black,
            style = MaterialTheme.typography.titleLarge.copy(
                fontSize = 12.sp
            )
        )
    }
}

@Composable
fun UploadButton(
    colorRes: Int,
    modifier: Modifier = Modifier,
    textRes: Int = R.string.upload,
    onClick: () -> Unit
) {
    // colorRes must be a color resource id, because it is resolved through colorResource.
    val color = colorResource(id = colorRes)
    // Only the container color is replaced on a copy of the default button colors; the remaining
    // default colors stay as they are.
    Button(
        onClick = onClick,
        modifier = modifier.height(50.dp),
        colors = ButtonDefaults.buttonColors().copy(containerColor = color),
        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 0.dp)
    ) {
        Icon(
            painterResource(R.drawable.ic_upload),
            contentDescription = null, modifier = Modifier
                .padding(end = 10.dp)
                .size(24.dp),
            tint = Color.Black
        )
        // The label comes from textRes, which defaults to the upload string, and is uppercased at
        // 14sp.
        Text(
            text = stringResource(textRes).uppercase(),
            modifier = Modifier.align(Alignment.CenterVertically),
            style = MaterialTheme.typography.titleLarge.copy(
                color = Color.Black,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        )
    }
}

@Composable
fun RateButton(
    isActive: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // onClick is passed through whatever the value of isActive, so the button stays clickable and
    // only its colors change. When active it uses teal_2 with dark_3 text, and when inactive
    // dark_2 with gray_4 text.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors().copy(
            containerColor = colorResource(if (isActive) R.color.teal_2 else R.color.dark_2),
        )
    ) {
        Text(
            text = stringResource(R.string.submit).uppercase(),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 14.dp),
            style = MaterialTheme.typography.titleLarge.copy(
                color = colorResource(if (isActive) R.color.dark_3 else R.color.gray_4),
                fontSize = 17.sp,
                textAlign = TextAlign.Center
            )
        )
    }
}

@Composable
fun WatchAdButton(
    textRes: Int,
    modifier: Modifier = Modifier,
    onBtnClick: () -> Unit
) {
    // The label is read through the current Context rather than stringResource, and then handled
    // as HTML below.
    val btnText = LocalContext.current.getString(textRes)
    val spannedTitle = SpannableStringBuilder(btnText)
    val spannedString = spannedTitle.toString()
    // The text is parsed as HTML in compact mode and the resulting spans are converted to an
    // AnnotatedString. This lets markup in the resource style parts of the label.
    val annotatedString: AnnotatedString =
        HtmlCompat.fromHtml(spannedString, HtmlCompat.FROM_HTML_MODE_COMPACT)
            .toAnnotatedString()
    // The outlined button has a 1dp white border and a white label. It fills the width at a fixed
    // 60dp height.
    OutlinedButton(
        onClick = onBtnClick,
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp),
        shape = RoundedCornerShape(10.dp),
        border = BorderStroke(1.dp, Color.White)
    ) {
        Text(
            text = annotatedString,
            modifier = Modifier.padding(horizontal = 10.dp),
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
