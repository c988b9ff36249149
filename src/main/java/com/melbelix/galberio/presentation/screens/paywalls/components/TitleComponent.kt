/*
 * Renders two paywall headline variants as centered white Compose text. Each turns an HTML string
 * into an AnnotatedString through HtmlCompat and the imported toAnnotatedString extension, then
 * uppercases it. The first fills a string resource with the daily free-generation count from
 * RemoteConfigManager, while the second shows a title read directly from RemoteConfigManager.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

import android.text.SpannableStringBuilder
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.melbelix.galberio.R
import com.melbelix.galberio.data.remote_config.RemoteConfigManager
import com.melbelix.galberio.presentation.screens.start_voronka.components.toAnnotatedString

@Composable
fun TitleComponent(
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    // The count is passed as a String to fill the resource's format placeholder, and only the
    // plain text of the builder is used below.
    val title =
        SpannableStringBuilder(context.getString(R.string.paywall_3_title, RemoteConfigManager.getFreeGenerationsCountPerDay().toString()))

    // The raw markup is uppercased before parsing, which still parses because HTML tag names are
    // case-insensitive.
    val toAnnotatedString = HtmlCompat.fromHtml(
        title.toString().uppercase(),
        HtmlCompat.FROM_HTML_MODE_COMPACT
    ).toAnnotatedString()

    // The explicit 30.sp lineHeight argument takes precedence over the 20.sp set in the style.
    Text(
        modifier = modifier.fillMaxWidth(0.9f),
        text = toAnnotatedString,
        lineHeight = 30.sp,
        style = MaterialTheme.typography.titleLarge.copy(
            color = Color.White,
            fontSize = 26.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    )
}

@Composable
fun TitlePaywall1Component() {

    // The title is read once and kept across recompositions, so a later config change shows only
    // after this composable re-enters composition.
    val title = remember { RemoteConfigManager.getPaywallTitle() }

    // Uppercasing happens after parsing here, so the HTML spans are kept and only the visible text
    // changes; the shadow is offset 4 px right and 8 px down.
    Text(
        modifier = Modifier.padding(vertical = 10.dp),
        text = HtmlCompat.fromHtml(
            title,
            HtmlCompat.FROM_HTML_MODE_COMPACT
        ).toAnnotatedString().toUpperCase(),
        style = MaterialTheme.typography.titleLarge.copy(
            color = Color.White,
            fontSize = 28.sp,
            textAlign = TextAlign.Center,
            shadow = Shadow(
                color = Color.Black,
                blurRadius = 3f,
                offset = Offset(4f, 8f)
            ),
            lineHeight = 30.sp
        )
    )
}
