/*
 * Shows one step of a start flow: a video background with a title, description and continue button
 * drawn over it, padded by the scaffold window insets. On entry it logs an analytics event, waits
 * briefly, then sets one visibility flag that both the title and the button read, so they show
 * together. Back presses are consumed, and the button passes the controller and the third start
 * screen's route to showLanveFen.
 */
package com.melbelix.galberio.presentation.screens.start_voronka.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.showLanveFen
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.presentation.screens.start_voronka.components.StartBottomComponent
import com.melbelix.galberio.presentation.screens.start_voronka.components.StartScreensTitle
import com.melbelix.galberio.presentation.screens.start_voronka.components.VideoBackgroundComponent
import com.melbelix.galberio.presentation.ui.navigation.Screens
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import kotlinx.coroutines.delay

@Composable
fun StartScreens2(navController: NavHostController) {

    // Starts false so the title and button are first composed hidden; remember keeps it across
    // recompositions only while this screen stays in composition.
    var visible by remember { mutableStateOf(false) }

    // Swallow back presses on this screen.
    BackHandler {}

    // Keyed on Unit, so it runs once each time the screen enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        FirebaseEvents.itemEvents("voronka_start_voronka_screen_2")
        // The 100 ms wait lets both components receive false first and then true.
        delay(100)
        visible = true
    }

    Box(modifier = Modifier
        .fillMaxSize()
        .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
        .background(backgroundColor)
    ) {

        // Declared first in the Box, so it is drawn beneath the title and button.
        VideoBackgroundComponent(R.raw.screen2)

        StartScreensTitle(
            title = stringResource(R.string.start_screen_title_2),
            desc = stringResource(R.string.start_screen_desc_2),
            isVisible = visible,
            modifier = Modifier.align(Alignment.TopCenter),
        )

        StartBottomComponent(
            btnText = stringResource(R.string.label_continue),
            bottomComponentVisible = visible,
            modifier = Modifier.align(Alignment.BottomCenter),
        ) {
            // Runs on every tap; nothing here stops repeated taps.
            showLanveFen(navController, Screens.StartScreen3.route)
        }
    }
}
