/*
 * Shows the gallery video hint string as a card: a teal-bordered rounded box holding centered
 * white text parsed from HTML, with a close icon laid over its top-right corner. The component
 * holds no state of its own, so the caller decides when to show it and should hide it when
 * onCloseHint fires.
 */
package com.melbelix.galberio.presentation.screens.gallery.components

import android.text.SpannableStringBuilder
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.screens.start_voronka.components.toAnnotatedString
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

@Composable
fun VideoHintComponent(
    onCloseHint: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer Box stacks the card and the icon, so the icon can be aligned to the top-right
    // corner of the whole component instead of following the text.
    Box(modifier = modifier) {
        // Padding comes before clip and border, so the 20 dp sides and 5 dp top and bottom stay
        // outside the drawn outline. The same 15 dp shape is passed to both, so the clipped area
        // and the border line up.
        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 5.dp)
                .clip(RoundedCornerShape(15.dp))
                .border(
                    width = 2.dp,
                    color = colorResource(R.color.teal_2),
                    shape = RoundedCornerShape(15.dp),
                ),
        ) {
            // The hint string resource contains HTML markup
            val text = HtmlCompat.fromHtml(
                SpannableStringBuilder(stringResource(R.string.gallery_video_hint)).toString(),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            ).toAnnotatedString()

            // The 20 dp inner padding keeps the text clear of the 2 dp border.
            Text(
                text = text,
                modifier = Modifier.padding(20.dp),
                style = MaterialTheme.typography.titleMedium.copy(
                    color = Color.White, textAlign = TextAlign.Center,
                ),
            )
        }

        // The 20 dp end padding matches the card's horizontal padding, so the icon's right edge
        // lines up with the border's right edge. A null indication removes the tap ripple, and the
        // Unspecified tint draws the drawable in its own colors.
        Icon(
            painter = painterResource(R.drawable.ic_close_hint),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 20.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onCloseHint() }
                ),
            tint = Color.Unspecified
        )
    }
}

/**
 * Previews the card inside the app theme with a close handler that does nothing.
 */
@Preview(showBackground = true)
@Composable
fun VideoHintComponentPreview() {
    FaceChangerGeneratorTestTheme {
        VideoHintComponent(
            onCloseHint = {},
        )
    }
}
