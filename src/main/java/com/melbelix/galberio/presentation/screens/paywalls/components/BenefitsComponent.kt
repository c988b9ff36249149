/*
 * Renders a paywall benefits block: a paywall title followed by five rows, each a tinted check
 * icon beside styled text. BenefitComponent reads five HTML string resources and parses each into
 * an AnnotatedString through HtmlCompat and the toAnnotatedString extension. It wraps each result
 * in a Benefit and passes its text to BenefitItem, which lays out one row. Two private builders
 * produce two-part strings with one part colored.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

import android.text.SpannableStringBuilder
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.melbelix.galberio.R
import com.melbelix.galberio.domain.entity.Benefit
import com.melbelix.galberio.presentation.screens.start_voronka.components.toAnnotatedString
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

@Composable
fun BenefitComponent(modifier: Modifier = Modifier) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        TitlePaywall1Component()
        // Benefit texts are stored as HTML in resources
        val benefitList = listOf(
            Benefit(benefitTitleRes = HtmlCompat.fromHtml(SpannableStringBuilder(stringResource(R.string.benefit_1)).toString(), HtmlCompat.FROM_HTML_MODE_COMPACT).toAnnotatedString()),
            Benefit(benefitTitleRes = HtmlCompat.fromHtml(SpannableStringBuilder(stringResource(R.string.benefit_2)).toString(), HtmlCompat.FROM_HTML_MODE_COMPACT).toAnnotatedString()),
            Benefit(benefitTitleRes = HtmlCompat.fromHtml(SpannableStringBuilder(stringResource(R.string.benefit_3)).toString(), HtmlCompat.FROM_HTML_MODE_COMPACT).toAnnotatedString()),
            Benefit(benefitTitleRes = HtmlCompat.fromHtml(SpannableStringBuilder(stringResource(R.string.benefit_4)).toString(), HtmlCompat.FROM_HTML_MODE_COMPACT).toAnnotatedString()),
            Benefit(benefitTitleRes = HtmlCompat.fromHtml(SpannableStringBuilder(stringResource(R.string.benefit_5)).toString(), HtmlCompat.FROM_HTML_MODE_COMPACT).toAnnotatedString()),
        )
        // Rows render in list order, each with BenefitItem's default 40.dp start indent.
        benefitList.forEach { benefit -> BenefitItem(benefitTextRes = benefit.benefitTitleRes) }
    }
}

@Composable
private fun benefitAnnotatedTextVar2(boldText: String, normalText: String): AnnotatedString {
    // The first part keeps the default color. The space and normalText get the cyan color, so
    // ("Fast", "results") colors " results", including its leading space.
    return buildAnnotatedString {
        append(boldText)
        withStyle(
            style = SpanStyle(
                color = Color(0xFF48FFFD),
            )
        ) {
            append(" $normalText")
        }
    }
}

@Composable
private fun benefitAnnotatedText(boldText: String, normalText: String): AnnotatedString {
    // The inverse of benefitAnnotatedTextVar2: only boldText is colored, and the space plus
    // normalText stay plain. No font weight is set, so color is the only difference between the
    // parts.
    return buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = Color(0xFF48FFFD)
            )
        ) {
            append(boldText)
        }
        append(" $normalText")
    }
}

@Composable
fun BenefitItem(benefitTextRes: AnnotatedString, width: Dp = 40.dp) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top,
        modifier = Modifier
            .padding(start = width, bottom = 10.dp)
    ) {
        // Both icon and text use align(CenterVertically), which overrides the Row's Top alignment,
        // so a multi-line benefit keeps its icon centered on the text block.
        Icon(
            painter = painterResource(R.drawable.ic_paywall_check),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 10.dp)
                .align(Alignment.CenterVertically),
            tint = colorResource(R.color.border_selected_image)
        )
        Text(
            text = benefitTextRes,
            modifier = Modifier
                .align(Alignment.CenterVertically),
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

@Preview
@Composable
fun BenefitComponentPreview() {
    // The theme wrapper makes MaterialTheme.typography resolve to the app theme in the preview.
    FaceChangerGeneratorTestTheme {
        BenefitComponent()
    }
}
