/*
 * Two stateless paywall toggle rows, each a Text label beside a Material3 Switch, plus a preview.
 * Neither composable stores the switch state: the caller passes checked and must feed the new
 * value back from onCheckedChange, or the switch snaps back when it recomposes. PaywallSwitch
 * centers its label and switch as a pair. FreeTrialSwitcher stretches its label so the switch sits
 * at the right end of a rounded dark pill.
 */
package com.melbelix.galberio.presentation.screens.paywalls.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melbelix.galberio.R
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

/**
 * The discount is passed unchanged as the format argument of R.string.activate_personal_discount,
 * so that resource's placeholder decides how the number, or a null, is shown.
 */
@Composable
fun PaywallSwitch(
    discount: Int?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    // The label has no weight, so label and switch keep their natural widths and
    // Arrangement.Center centers them together across the full width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The Row aligns children to Top, so the label overrides this with CenterVertically to
        // line up with the taller Switch, while the Switch stays top-aligned.
        Text(
            context.getString(
                R.string.activate_personal_discount,
                discount
            ),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(horizontal = 20.dp),
            style = MaterialTheme.typography.bodyLarge.copy(
                color = colorResource(id = R.color.gray_1),
                fontSize = 15.sp,
                fontFamily = FontFamily(Font(R.font.rubik_medium, FontWeight.Medium))
            )
        )
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = colorResource(id = R.color.checkedThumbColor),
                checkedTrackColor = colorResource(id = R.color.checkedTrackColor),
                uncheckedThumbColor = colorResource(id = R.color.uncheckedThumbColor),
                uncheckedTrackColor = colorResource(id = R.color.uncheckedTrackColor)
            )
        )
    }
}

@Composable
fun FreeTrialSwitcher(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Switch plus its 7.dp top and bottom padding sets the row height, and the 36.dp corner
    // radius rounds that height into a pill.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                colorResource(id = R.color.dark_4), shape = RoundedCornerShape(36.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the label all the width the Switch leaves, which pushes the Switch to
        // the right edge; long text wraps instead of squeezing the Switch.
        Text(
            stringResource(R.string.enable_free_trial),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(horizontal = 20.dp)
                .weight(1f),
            style = MaterialTheme.typography.bodyLarge.copy(
                color = Color.White,
                fontSize = 15.sp,
                fontFamily = FontFamily(Font(R.font.rubik_medium, FontWeight.Medium))
            )
        )
        // Any non-null thumbContent, even this empty one, makes Material3 draw the unchecked thumb
        // at full size, so the thumb does not shrink when off. Matching the unchecked border to
        // the track hides the outline.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier
                .padding(top = 7.dp, end = 20.dp, bottom = 7.dp),
            thumbContent = {},
            colors = SwitchDefaults.colors(
                checkedThumbColor = colorResource(id = R.color.white),
                checkedTrackColor = colorResource(id = R.color.teal_2),
                uncheckedThumbColor = colorResource(id = R.color.white),
                uncheckedTrackColor = colorResource(id = R.color.dark_1),
                uncheckedBorderColor = colorResource(id = R.color.dark_1)
            )
        )
    }
}

@Preview
@Composable
fun FreeTrialSwitcherPreview() {
    FaceChangerGeneratorTestTheme {
        // The no-op callback means toggling in an interactive preview never changes the shown
        // state.
        FreeTrialSwitcher(checked = true, onCheckedChange = {})
    }
}
