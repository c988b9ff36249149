/*
 * Builds the gift card body as its own column on the card background: a title parsed from HTML in
 * a string resource, a 140 dp gift image centered horizontally, and an uppercased action button
 * that passes taps to onClick.
 */
package gift

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import buttons.PrimaryButton
import html.toAnnotatedString
import theme.CardBackground

@Composable
fun ColumnScope.GiftCardContent(
    context: Context,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.background(CardBackground, RectangleShape),
    ) {
        // The title string holds HTML markup.
        val title = SpannableStringBuilder(context.getString(R.string.gift_title)).toString()
        // FROM_HTML_MODE_COMPACT parses the markup into a Spanned, and toAnnotatedString turns
        // that into styled text that Compose Text accepts.
        Text(
            text = Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT).toAnnotatedString(),
            modifier = Modifier.padding(start = 15.dp, top = 20.dp, end = 15.dp),
            style = MaterialTheme.typography.h.copy(
                color = r0.v_2.d,
                fontSize = 24.sp,
                lineHeight = 26.sp,
            ),
        )
        // A null contentDescription leaves the image out of accessibility announcements.
        Image(
            painter = painterResource(R.drawable.ic_gift),
            contentDescription = null,
            modifier = Modifier
                .size(140.dp)
                .align(Alignment.CenterHorizontally),
        )
        PrimaryButton(
            text = stringResource(R.string.gift_action).uppercase(),
            modifier = Modifier
                .padding(bottom = 30.dp),
            margin = 10.dp,
            onClick = onClick,
        )
    }
}
