/*
 * Draws the upgrade card body: a title on the card background, followed by a primary and a
 * secondary button. isPro swaps which callback each button triggers. When isPro is true the
 * primary button calls onAdsClick and the secondary calls onProClick; when it is false the two are
 * reversed, and each branch uses its own label resources. The composable holds no state and
 * forwards clicks straight to the caller's lambdas.
 */
package app.ui.upgrade

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import app.ui.theme.CardBackground

@Composable
fun UpgradeCardContent(
    appContext: Context,
    isPro: Boolean,
    onAdsClick: () -> Unit,
    onProClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .background(CardBackground, RectangleShape)
            .padding(top = 40.dp)
    ) {
        // Horizontal padding of 10.dp, applied only to the title.
        val buttonLabelModifier = Modifier
            .padding(horizontal = 10.dp)
        // The title is resolved through appContext.getString while the button labels use
        // stringResource, so the title text comes from whichever Context the caller passes in.
        Text(
            text = appContext.getString(2131951649),
            modifier = buttonLabelModifier,
            style = MaterialTheme.typography.titleMedium.copy(
                color = Color.LightGray,
                fontSize = 24.sp,
                lineHeight = 28.sp
            )
        )
        // Both branches use the same paddings, so the layout does not shift when isPro changes;
        // only the labels and click targets differ.
        if (isPro) {
            // Buttons
            PrimaryButton(
                text = stringResource(
                    2131951648
                ).uppercase(),
                modifier = Modifier.padding(top = 30.dp, bottom = 15.dp),
                10.dp,
                onClick = { onAdsClick.invoke() }
            )
            SecondaryButton(
                2131951645, modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 30.dp), onClick = {
                    onProClick.invoke()
                }
            )
        } else {
            // Buttons
            PrimaryButton(
                text = stringResource(
                    2131951646
                ).uppercase(),
                modifier = Modifier.padding(top = 30.dp, bottom = 15.dp),
                10.dp,
                onClick = { onProClick.invoke() }
            )
            SecondaryButton(
                2131951647, modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 30.dp), onClick = {
                    onAdsClick.invoke()
                }
            )
        }
    }
}
