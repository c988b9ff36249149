/*
 * Renders a title and description as HTML-formatted text over a gradient from one color to
 * transparent, and animates the two in and out together. StartScreensTitle parses both strings
 * with Html.fromHtml and hands the resulting Spanned values to TitleDescriptionContent. That class
 * turns them into Compose text through toAnnotatedString. The extension copies only bold, italic,
 * underline and foreground-color spans; any other span type in the parsed HTML is dropped.
 */
package com.melbelix.galberio.presentation.screens.start_voronka.components

import android.graphics.Typeface
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import com.melbelix.galberio.R

@Composable
fun StartScreensTitle(
    title: String,
    desc: String,
    isVisible: Boolean,
    modifier: Modifier
) {
    Column(
        modifier = modifier
            .background(
                Brush.horizontalGradient(
                    colors = listOf(colorResource(R.color.toolbar_top), colorResource(R.color.transparent))
                )
            )
    ) {
      // The raw title is uppercased before tags are interpreted. Compact mode separates
      // block-level elements with single line breaks instead of blank lines.
      val titleSpanned = Html.fromHtml(SpannableStringBuilder(title.uppercase()).toString(),
          Html.FROM_HTML_MODE_COMPACT)
       val descSpanned = Html.fromHtml(SpannableStringBuilder(desc).toString(),
              Html.FROM_HTML_MODE_COMPACT)
        // Enter and exit both fade over 800 ms, combined with a vertical slide at its default
        // spec.
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(tween(800)) +
                    slideInVertically(),
            exit = fadeOut(tween(800)) +
                    slideOutVertically(), content = {
                TitleDescriptionContent(titleSpanned, descSpanned).invoke(this)
            })
    }
}

// Maps Android style, underline and color spans onto Compose span styles.
fun Spanned.toAnnotatedString(): AnnotatedString = buildAnnotatedString {
    // The plain text is appended first, so span offsets taken from the Spanned line up one-to-one
    // with the builder's indices.
    val spanned = this@toAnnotatedString
    append(spanned.toString())
    // Spans of every type are fetched over the whole text, and the when below keeps only the
    // recognised ones.
    getSpans(0, spanned.length, Any::class.java).forEach { span ->
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        when (span) {
            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> addStyle(
                    SpanStyle(fontWeight = FontWeight.Bold),
                    start,
                    end
                )
                Typeface.BOLD_ITALIC -> addStyle(
                    SpanStyle(
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Italic
                    ),
                    start,
                    end
                )
                Typeface.ITALIC -> addStyle(
                    SpanStyle(fontStyle = FontStyle.Italic),
                    start,
                    end
                )
            }
            is UnderlineSpan -> addStyle(
                SpanStyle(textDecoration = TextDecoration.Underline),
                start,
                end
            )
            is ForegroundColorSpan -> addStyle(
                SpanStyle(color = Color(span.foregroundColor)),
                start,
                end
            )
        }
    }
}
