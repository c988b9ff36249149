/*
 * Shows the fourth start screen: a looping-style video background with a title, description and
 * continue button stacked over it. On entry it logs an analytics event, waits briefly, then flips
 * one shared visibility flag that both overlay components read. The continue button hands the nav
 * controller and the StartScreen5 route to showLanveFen.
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
import androidx.compose.ui.platform.LocalContext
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
fun StartScreens4(
    navController: NavHostController,
) {
    val context = LocalContext.current

    // Starts false, so the title and bottom components first compose hidden; remember keeps the
    // flag across recompositions but not across leaving and re-entering the screen.
    var visible by remember {
        mutableStateOf(false)
    }

    // Swallows system back presses on this screen
    BackHandler {}

    // The Unit key runs this once per entry into composition; if the screen leaves before the
    // delay ends, the coroutine is cancelled and visible stays false.
    LaunchedEffect(Unit) {
        FirebaseEvents.itemEvents("voronka_start_voronka_screen_4")

        // The 100 ms wait makes the switch to true land after the first composition instead of
        // during it.
        delay(100L)

        visible = true
    }

    // Padding comes before background, so the background colour fills only the area inside the
    // window insets.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor)
    ) {

        // Box draws children in order, so the video sits beneath the title and button.
        VideoBackgroundComponent(videoRes = R.raw.screen4)

        StartScreensTitle(
            title = stringResource(R.string.start_screen_title_4),
            desc = context.getString(R.string.start_screen_desc_4),
            isVisible = visible,
            modifier = Modifier.align(Alignment.TopCenter)
        )

        StartBottomComponent(
            btnText = stringResource(R.string.label_continue),
            bottomComponentVisible = visible,
            modifier = Modifier.align(Alignment.BottomCenter)
        ) {
            // Advances toward the fifth start screen.
            showLanveFen(
                navController, Screens.StartScreen5.route
            )
        }
    }
}
