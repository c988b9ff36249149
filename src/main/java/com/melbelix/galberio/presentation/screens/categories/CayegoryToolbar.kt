/*
 * Draws a 50dp category header with a back arrow, the category title and, unless hidden, a premium
 * button that opens the paywall with the calling screen's name. A preview renders it with a
 * NavHostController built only for that purpose.
 */
package com.melbelix.galberio.presentation.screens.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.presentation.components.ToolbarPremiumComponent
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme

@Composable
fun CategoryToolbar(
    category: String,
    previousScreenForPaywall: String,
    hidePremium: Boolean,
    isPremium: Boolean,
    navController: NavHostController,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit
) {
    // The vertical gradient fades from the toolbar colour at the top to transparent, so content
    // beneath shows through toward the bottom edge.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(
                Brush.verticalGradient(
                    listOf(
                        colorResource(R.color.toolbar_top),
                        colorResource(R.color.transparent)
                    )
                )
            ),
    ) {
        // The click only calls onBackClick, so going back is left to the caller.
        Icon(
            painter = painterResource(id = R.drawable.ic_back_arrow),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 15.dp)
                .align(Alignment.CenterVertically)
                .clickable { onBackClick() },
            tint = Color.White
        )
        // weight(1f) gives the title all the width left over, which pushes the premium button to
        // the end of the row.
        Text(
            text = category,
            modifier = Modifier
                .weight(1f)
                .padding(start = 20.dp)
                .align(Alignment.CenterVertically),
            style = MaterialTheme.typography.titleLarge.copy(
                color = Color.White,
                fontSize = 16.sp
            )
        )
        // hidePremium overrides isPremium. When it is true, nothing is drawn, whatever the
        // subscription state.
        if (!hidePremium) {
            // Receives both the controller and a click lambda. The lambda passes
            // previousScreenForPaywall to openPaywall along with the same controller.
            ToolbarPremiumComponent(
                navController = navController,
                isPremium = isPremium,
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                onPremiumButtonClick = { openPaywall(navController, previousScreenForPaywall) }
            )
        }
    }
}

@Preview
@Composable
fun CategoryToolbarPreview() {
    FaceChangerGeneratorTestTheme {
        // Builds a NavHostController from the composition's context only to satisfy the parameter.
        // The trailing empty lambda is onBackClick.
        CategoryToolbar(
            category = "category",
            isPremium = true,
            hidePremium = false,
            previousScreenForPaywall = "",
            navController = NavHostController(LocalContext.current),
        ) {}
    }
}
