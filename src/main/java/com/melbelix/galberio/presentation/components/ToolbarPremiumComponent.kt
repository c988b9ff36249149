/*
 * Draws a 50dp-high toolbar row holding a gift image, composed only when isPremium is true,
 * followed by a small neon "pro" button. The gift's shake modifier and a Unit-keyed launched
 * effect share one remembered controller, so the effect's single shake call animates the image.
 * Tapping the gift calls openPaywallWithTimer with the navController. The pro button hands its
 * click to the caller through onPremiumButtonClick.
 */
package com.melbelix.galberio.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openPaywallWithTimer
import com.melbelix.galberio.presentation.components.animation.ShakeConfig
import com.melbelix.galberio.presentation.components.animation.rememberShakeController
import com.melbelix.galberio.presentation.components.animation.shake
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

@Composable
fun ToolbarPremiumComponent(
    navController: NavHostController,
    isPremium: Boolean,
    modifier: Modifier = Modifier,
    onPremiumButtonClick: () -> Unit
) {
    // Remembering the controller keeps the same instance across recompositions, so the effect and
    // the shake modifier keep referring to one controller.
    val shakeController = rememberShakeController()
    // Shake the gift icon once when the toolbar first appears
    LaunchedEffect(Unit) {
        shakeController.shake(
            ShakeConfig(
                iterations = 10,
                translateX = 5f,
            )
        )
    }
    Row(
        modifier = modifier.height(50.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // When isPremium is false the gift is left out, and the pro button becomes the row's first
        // child.
        if (isPremium) {
            Image(
                painter = painterResource(R.drawable.image_gift),
                contentDescription = null,
                modifier = Modifier.size(50.dp).shake(shakeController).clickable {
                    openPaywallWithTimer(navController, null, null)
                }
            )
        }
        // Centering this button vertically overrides the row's Top alignment for it alone. It
        // therefore sits in the middle of the 50dp height, beside the top-aligned gift.
        NeonImageButtonSmall(
            buttonText = stringResource(R.string.pro),
            modifier = Modifier
                .padding(PaddingValues(start = 5.dp, end = 16.dp))
                .align(Alignment.CenterVertically),
            onClick = { onPremiumButtonClick.invoke() }
        )
    }
}

@Preview
@Composable
fun HomeScreenPreview() {
    FaceChangerGeneratorTestTheme {
    }
}
