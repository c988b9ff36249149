/*
 * Builds the policy-acceptance block of the splash screen in Jetpack Compose. PolicyComponent
 * stacks a three-colored title, a description, an accept button and a line of link text. Tapping
 * the button calls the caller's onAcceptPolicyClicked. Tapping a link passes its URL back up to
 * PolicyComponent, which opens it with an ACTION_VIEW intent. SplashPolicyText turns an HTML
 * string resource into annotated text so that only the linked words react to taps.
 */
package com.melbelix.galberio.presentation.screens.splash.components

import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.style.URLSpan
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.components.NeonButton
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import java.util.Locale

@Composable
fun PolicyComponent(modifier: Modifier = Modifier, onAcceptPolicyClicked: () -> Unit) {
    // Read here because the link callback runs outside composition, where LocalContext cannot be
    // read.
    val context = LocalContext.current
    Column(
        modifier = modifier.padding(PaddingValues(horizontal = 20.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The short app name gets a leading space so it does not run into the title, and it is the
        // only segment not drawn in white.
        MultiColorText(
            stringResource(R.string.policy_title).uppercase(Locale.ROOT) to Color.White,
            (" " + stringResource(R.string.app_name_short).uppercase(Locale.ROOT)) to colorResource(R.color.border_selected_image),
            "!" to Color.White,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        Text(
            text = stringResource(R.string.policy_desc),
            style = MaterialTheme.typography.bodyMedium.copy(color = Color.White),
            modifier = Modifier
                .padding(bottom = 25.dp)
                .align(Alignment.CenterHorizontally)
        )
        NeonButton(
            buttonText = stringResource(R.string.dive_in_app),
            onClick = { onAcceptPolicyClicked() },
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 10.dp)
        )
        // These fill the two format slots of splash_policy in order: privacy policy first, terms
        // of use second.
        val privacyPolicyUrl = "https://example.com/privacy"
        val termsOfUseUrl = "https://example.com/terms"

        SplashPolicyText(privacyPolicyUrl, termsOfUseUrl) { url ->
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}

@Composable
fun MultiColorText(
    vararg textWithColors: Pair<String, Color>, // danh sách từng đoạn text với màu riêng
    modifier: Modifier = Modifier
) {
    // Each pair becomes its own SpanStyle run, so every segment's color overrides the white base
    // color of the titleLarge style below.
    val annotated = buildAnnotatedString {
        textWithColors.forEach { (text, color) ->
            withStyle(SpanStyle(color = color)) {
                append(text)
            }
        }
    }

    Text(
        text = annotated,
        style = MaterialTheme.typography.titleLarge.copy(
            color = Color.White,
            textAlign = TextAlign.Center
        ),
        modifier = modifier.padding(bottom = 10.dp)
    )
}

@Composable
fun SplashPolicyText(
    privacyPolicyUrl: String,
    termsOfUseUrl: String,
    onLinkClicked: (String) -> Unit
) {
    // Format đoạn text gốc với link thật
    val text = String.format(
        stringResource(R.string.splash_policy),
        privacyPolicyUrl,
        termsOfUseUrl
    )

    // Parse HTML thành Spannable
    val spanned = SpannableString(HtmlCompat.fromHtml(text, 0))
    // fromHtml in legacy mode (flag 0) turns each anchor tag of the formatted string into a
    // URLSpan, and these spans mark the parts that become tappable.
    val urlSpans = spanned.getSpans(0, spanned.length, URLSpan::class.java)

    // Build AnnotatedString
    val annotatedString = buildAnnotatedString {
        // lastIndex marks how much text has been copied so far. The loop takes spans in array
        // order and relies on them being sorted and non-overlapping. For example, "Read A and B."
        // with spans at 5..6 and 11..12 appends "Read ", A, " and ", B, then ".".
        var lastIndex = 0
        for (span in urlSpans) {
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            val url = span.url

            // Plain text trước link
            append(spanned.subSequence(lastIndex, start).toString())

            // Link text
            pushStringAnnotation(tag = "URL", annotation = url!!)
            withStyle(
                SpanStyle(
                    color = colorResource(R.color.border_selected_image)
                )
            ) {
                append(spanned.subSequence(start, end).toString())
            }
            // Closing the annotation here keeps the URL attached only to the link text, so taps on
            // the plain text that follows find nothing.
            pop()

            lastIndex = end
        }

        // Phần còn lại sau link cuối
        append(spanned.subSequence(lastIndex, spanned.length).toString())
    }

    // onClick receives the character offset of the tap. Querying offset..offset returns the URL
    // annotation whose range contains that offset, or nothing for plain text, in which case no
    // link opens.
    ClickableText(
        text = annotatedString,
        onClick = { offset ->
            annotatedString.getStringAnnotations(
                tag = "URL",
                start = offset,
                end = offset
            ).firstOrNull()?.let { annotation ->
                onLinkClicked(annotation.item)
            }
        },
        style = MaterialTheme.typography.bodySmall.copy(
            color = Color.White,
            textAlign = TextAlign.Center
        ),
        modifier = Modifier.padding(PaddingValues(vertical = 10.dp))
    )
}

@Preview(showBackground = true)
@Composable
fun PolicyComponentPreview() {
    FaceChangerGeneratorTestTheme {
        // The empty callback means the accept button does nothing in the preview.
        PolicyComponent {

        }
    }
}
