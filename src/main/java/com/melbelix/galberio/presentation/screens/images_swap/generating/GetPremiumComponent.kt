/*
 * Draws a rounded, bordered, translucent card that offers premium, with a title, three benefit
 * rows and a button that passes its clicks to the caller. The title and benefit texts come from
 * string resources, are parsed as HTML in compact mode and are turned into AnnotatedString so
 * their markup can show in Compose text. The benefit list is rebuilt by getBenefitList on each
 * composition, using the context taken from LocalContext. The preview wraps the card in the app
 * theme with an empty click handler.
 */
package com.melbelix.galberio.presentation.screens.images_swap.generating

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.melbelix.galberio.R
import com.melbelix.galberio.domain.entity.Benefit
import com.melbelix.galberio.presentation.components.NeonImageButton
import com.melbelix.galberio.presentation.screens.paywalls.components.BenefitItem
import com.melbelix.galberio.presentation.screens.start_voronka.components.toAnnotatedString
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

@Composable
fun GetPremiumGeneration(
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The context is read here because getBenefitList is a plain function that cannot call
    // stringResource, so it uses context.getString instead.
    val context = LocalContext.current

    // Clip and border use the same 25dp shape, and clipping comes before the background, so the
    // fill is cut to the rounded outline.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(25.dp))
            .border(1.dp, colorResource(R.color.checkedThumbColor), RoundedCornerShape(25.dp))
            .background(colorResource(R.color.transparent_black_80))
    ) {
        // HtmlCompat turns tags in the resource text into spans, and toAnnotatedString converts
        // the result for Text.
        val title: AnnotatedString = HtmlCompat.fromHtml(
            SpannableStringBuilder(stringResource(R.string.generation_premium_title)).toString(),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        ).toAnnotatedString()
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 15.dp),
            style = MaterialTheme.typography.titleMedium.copy(Color.White),

            )
        Column(
            modifier = Modifier
                .padding(start = 0.dp, top = 5.dp, end = 0.dp, bottom = 20.dp)
        ) {
            // The list is not remembered, so the three strings are fetched and parsed again on
            // every recomposition.
            getBenefitList(context).forEach {
                BenefitItem(
                    benefitTextRes = it.benefitTitleRes,
                    width = 20.dp
                )
            }
        }
        NeonImageButton(
            buttonText = stringResource(R.string.get_pro),
            onClick = onButtonClick
        )
        // The outer Column has no padding, so this spacer's bottom padding is what leaves 20dp
        // below the button.
        Spacer(Modifier.padding(bottom = 20.dp))
    }
}

/**
 * Returns a new list with three entries in a fixed order, each parsed the same way as the title.
 */
private fun getBenefitList(context: Context): List<Benefit> {
    return listOf<Benefit>(
        Benefit(benefitTitleRes = HtmlCompat.fromHtml(SpannableStringBuilder(context.getString(R.string.generation_premium_benefit_1)).toString(), HtmlCompat.FROM_HTML_MODE_COMPACT).toAnnotatedString()),
        Benefit(benefitTitleRes = HtmlCompat.fromHtml(SpannableStringBuilder(context.getString(R.string.generation_premium_benefit_2)).toString(), HtmlCompat.FROM_HTML_MODE_COMPACT).toAnnotatedString()),
        Benefit(benefitTitleRes = HtmlCompat.fromHtml(SpannableStringBuilder(context.getString(R.string.generation_premium_benefit_3)).toString(), HtmlCompat.FROM_HTML_MODE_COMPACT).toAnnotatedString())
    )
}

@Preview
@Composable
fun GetPremiumGenerationPreview()  {
    FaceChangerGeneratorTestTheme {
        GetPremiumGeneration(onButtonClick = {})
    }
}
