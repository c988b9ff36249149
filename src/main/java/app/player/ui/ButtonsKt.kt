/*
 * Provides Compose button variants and a glow-drawing helper for the player screens. Most buttons
 * use a white container with black uppercase text. PulsingButton grows and shrinks forever through
 * an infinite transition. ThemedButton takes its colour and label from resources. HtmlTextButton
 * parses an HTML string resource into styled text. drawNeonStroke works on a DrawScope and can be
 * called from any draw modifier.
 */
package app.player.ui

import android.text.Html
import android.text.SpannableStringBuilder
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.R
import app.ui.content.toAnnotatedString

/**
 * weight sets the corner radius, so 36.dp on a 60.dp-tall button gives nearly semicircular ends.
 * The caller must pass a modifier, and the size and padding here are chained after it.
 */
@Composable
fun PrimaryButton(
    buttonText: String,
    modifier: Modifier,
    weight: Dp = 36.dp,
    onClick: () -> Unit
) {

    // The padding comes after fillMaxWidth and height, so it insets the button's surface 20.dp on
    // each side within the full-width, 60.dp row.
    Button(
        onClick = { onClick() },
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(PaddingValues(horizontal = 20.dp))
            .drawBehind { },
        shape = RoundedCornerShape(weight),
        colors = ButtonDefaults.buttonColors(containerColor = Color.White),
        contentPadding = PaddingValues(10.dp, 5.dp, 10.dp, 5.dp)
    ) {
        // Kotlin's uppercase() is locale-independent, so the label reads the same on every device
        // language.
        Text(
            text = buttonText.uppercase(),
            color = Color.Black,

            style = MaterialTheme.typography.titleLarge.copy(textAlign = TextAlign.Center)
        )
    }
}

/**
 * This has the same geometry as PrimaryButton but a fixed 36.dp radius and the default content
 * padding. The ic_home icon is shown whatever the text says.
 */
@Composable
fun IconButton(
    buttonText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {

    Button(
        onClick = { onClick() },
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(PaddingValues(horizontal = 20.dp))
            .drawBehind { },
        shape = RoundedCornerShape(36.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.White)
    ) {

        // align works here because Button content runs in a RowScope. The 2.dp bottom padding
        // raises the icon slightly against the text baseline.
        Icon(
            painter = painterResource(R.drawable.ic_home),
            contentDescription = null,
            modifier = Modifier.padding(end = 5.dp, bottom = 2.dp).align(Alignment.CenterVertically),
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
fun PulsingButton(
    buttonText: String,
    modifier: Modifier,
    onClick: () -> Unit
) {


    // The transition is remembered across recompositions. The scale runs from 1 to 1.1 in 1000 ms
    // and then back, so one full pulse takes 2 s.
    val infiniteTransition = rememberInfiniteTransition()
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        )
    )

    // scale comes last and acts as a graphics-layer transform. The button grows visually around
    // its centre, but its layout size and its neighbours stay put.
    Button(
        onClick = { onClick() },
        modifier = modifier
            .drawBehind { }
            .wrapContentWidth()
            .height(30.dp)
            .scale(scale),
        shape = RoundedCornerShape(36.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.White),
        contentPadding = PaddingValues(15.dp, 4.dp, 15.dp, 4.dp)

    ) {

        // The icon is fixed at 13.dp to fit beside the 12.sp label inside the 30.dp-high button.
        Icon(
            painter = painterResource(R.drawable.ic_home),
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

/**
 * colorRes and stringRes must be valid resource ids. They are resolved on each composition.
 */
@Composable
fun ThemedButton(
    colorRes: Int = R.color.colorWhite,
    modifier: Modifier,
    stringRes: Int,
    onClick: () -> Unit
) {
    // copy keeps the theme's content and disabled colours and replaces only the container colour.
    val customColors = ButtonDefaults.buttonColors()
        .copy(
            containerColor = colorResource(id = colorRes)
        )

    Button(
        onClick = { onClick() },
        modifier = modifier.height(50.dp),
        colors = customColors,
        contentPadding = PaddingValues(10.dp, 0.dp, 10.dp, 0.dp)
    ) {
        // The icon drawable is fixed, and tinting it black overrides its own colours.
        Icon(
            painter = painterResource(id = R.drawable.img_whatsup_icon),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 10.dp)
                .size(24.dp),
            tint = Color.Black
        )



        Text(
            text = stringResource(stringRes).uppercase(),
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
fun HtmlTextButton(
    stringRes: Int,
    modifier: Modifier,
    onBtnClick: () -> Unit) {
    val context = LocalContext.current
    // This gives the resource's plain text, which is then parsed as HTML markup.
    val rawText = SpannableStringBuilder(context.getString(stringRes)).toString()
    // COMPACT mode separates block elements with single line breaks. The resulting Spanned is
    // converted for Compose by toAnnotatedString.
    val htmlText = Html.fromHtml(rawText, Html.FROM_HTML_MODE_COMPACT)
    OutlinedButton(
        onClick = { onBtnClick() },
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp),
        border = BorderStroke(1.dp, Color.White),
        shape = RoundedCornerShape(10.dp)
    ) {

        Text(
            text = htmlText.toAnnotatedString(),
            color = Color.White,
            modifier = Modifier.padding(horizontal = 10.dp),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

// Draws a transparent rounded stroke whose shadow layer shows up as a glow.
fun DrawScope.drawNeonStroke(radiusDp: Dp, color: Color) {
    try {
        drawIntoCanvas { canvas ->
            val paint = Paint().apply {
                // strokeWidth is in raw pixels, not dp, so the stroke looks thinner on denser
                // screens.
                this.style = PaintingStyle.Stroke
                this.strokeWidth = 20f
            }

            val nativePaint = paint.asFrameworkPaint().apply {
                // With alpha 0 the stroke itself is invisible. Only the half-alpha shadow is
                // drawn, and its zero offsets centre the glow on the outline, with blur radius
                // radiusDp in pixels.
                this.color = color.copy(alpha = 0f).toArgb()
                setShadowLayer(

                    radiusDp.toPx(),
                    0f,
                    0f,
                    color.copy(alpha = 0.5f).toArgb()
                )
            }

            // The rectangle fills the whole draw area with corner radius equal to the blur radius.
            // The stroke is centred on the edges, so 10 px of it falls outside the bounds.
            canvas.drawRoundRect(

                0f,
                0f,
                size.width,
                size.height,
                radiusDp.toPx(),
                radiusDp.toPx(),
                paint
            )
        }
    }catch (e: Exception) {

    }
}
