/*
 * Builds the Compose pieces of a result warning card. ActionPanel draws a rounded, bordered card
 * with an HTML-formatted title, three HTML-formatted bullet lines and a try-again button.
 * LabeledText draws each bullet row. Every text is read from resources, parsed with Html.fromHtml
 * in compact mode and converted to an AnnotatedString, so inline markup in the resources shows up
 * as styling in Compose Text. The card keeps no state of its own and only forwards button clicks
 * to the caller's onButtonClick.
 */
package app.galberio.generation

import android.text.Html
import android.text.SpannableStringBuilder
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.ui.IconButton
import app.ui.content.toAnnotatedString
import app.generation.ActionItem

/**
 * Draws one bullet row: a green bullet icon and white 15sp text, both vertically centered. padding
 * is the start inset in dp, and every row also gets 10dp below it.
 */
@Composable
fun LabeledText(text: AnnotatedString, padding: Float) {
    Row(
        modifier = Modifier.padding(start = padding.dp, bottom = 10.dp)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_item_bullet),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 10.dp)
                .align(Alignment.CenterVertically),
            tint = colorResource(id = R.color.green)
        )
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = MaterialTheme.typography.bodyLarge.copy(
                color = Color.White,
                fontSize = 15.sp,
                shadow = Shadow(
                    color = Color.Black,
                    offset = Offset(4f, 8f),
                    blurRadius = 3f
                )
            )
        )
    }
}

/**
 * The caller's modifier is applied first, so anything it sets comes before the full width, clip,
 * border and background added here.
 */
@Composable
fun ActionPanel(
    onButtonClick: () -> Unit,
    modifier: Modifier
) {
    // The context is kept so the bullet strings can be read with getString while the list is
    // built, while the title uses stringResource.
    val context = LocalContext.current

    // Clip and border share the same 25dp shape so the outline follows the cut corners, and
    // background comes after clip so it is drawn only inside them.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(25.dp))
            .border(1.dp, colorResource(id = R.color.card_border), RoundedCornerShape(25.dp))
            .background(colorResource(id = R.color.card_bg_gray)),
        horizontalAlignment = Alignment.Start
    ) {
        // Wrapping the string in SpannableStringBuilder and calling toString returns the same
        // plain text. fromHtml then parses its tags in compact mode, which separates block
        // elements with single line breaks, and toAnnotatedString carries the resulting spans into
        // Compose.
        val titleText = toAnnotatedString(
            Html.fromHtml(
                SpannableStringBuilder(
                    stringResource(app.components.ui.R.string.result_warning_text)
                ).toString(),
                Html.FROM_HTML_MODE_COMPACT
            )
        )
        Text(
            text = titleText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 15.dp),
            style = MaterialTheme.typography.titleMedium.copy(color = Color.White)
        )

        Column(
            modifier = Modifier.padding(top = 5.dp, bottom = 20.dp)
        ) {
            // This list is rebuilt on every recomposition. Each entry goes through the same HTML
            // to AnnotatedString path as the title.
            val instructions = listOf(
                ActionItem(
                    toAnnotatedString(
                        Html.fromHtml(
                            SpannableStringBuilder(
                                context.getString(app.components.ui.R.string.result_warning_1)
                            ).toString(),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                ),
                ActionItem(
                    toAnnotatedString(
                        Html.fromHtml(
                            SpannableStringBuilder(
                                context.getString(app.components.ui.R.string.result_warning_2)
                            ).toString(),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                ),
                ActionItem(
                    toAnnotatedString(
                        Html.fromHtml(
                            SpannableStringBuilder(
                                context.getString(app.components.ui.R.string.result_warning_3)
                            ).toString(),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                )
            )
            // Each item becomes one LabeledText indented 20dp, lining up with the title's 20dp
            // start padding.
            for (item in instructions) {
                LabeledText(text = item.text, padding = 20f)
            }
        }
        // A null icon gives a text-only button, and the click only calls the caller's
        // onButtonClick.
        IconButton(
            title = stringResource(id = R.string.btn_try_again),
            icon = null,
            onClick = { onButtonClick() },
        )
        // A Spacer with only bottom padding leaves 20dp of empty space under the button inside the
        // card.
        Spacer(modifier = Modifier.padding(bottom = 20.dp))
    }
}
