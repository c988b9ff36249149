/*
 * Draws the first start screen: a video background with a title block and a continue button laid
 * over it, inside window-inset padding. On first composition it logs an analytics item event,
 * waits 100 ms and then sets a shared visible flag that both the title and the bottom component
 * read, so they become visible together. The button passes the nav controller and the StartScreen2
 * route to showLanveFen.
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
fun StartScreens1(
    navController: NavHostController,
) {
    val context = LocalContext.current
    // Starts false so the title and button begin hidden; remember keeps it across recompositions
    // but not across configuration changes.
    var visible by remember { mutableStateOf(false) }

    BackHandler(enabled = false) {}

    // Keyed on Unit, so the event log and delay run once each time the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(key1 = Unit) {
        FirebaseEvents.itemEvents("voronka_start_voronka_screen_1")
        delay(100)
        visible = true
    }

    // Child order sets drawing order: the video is drawn first, beneath the title and the button.
    Box(
        modifier = Modifier
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        VideoBackgroundComponent(
            videoRes = com.melbelix.galberio.R.raw.screen1,
        )
        StartScreensTitle(
            title = stringResource(R.string.start_screen_title_1),
            desc = context.getString(R.string.start_screen_desc_1),
            isVisible = visible,
            modifier = Modifier.align(Alignment.TopCenter)
        )
        StartBottomComponent(
            btnText = stringResource(R.string.label_continue),
            bottomComponentVisible = visible,
            modifier = Modifier.align(Alignment.BottomCenter),
            onBtnClick = remember(navController) {
                {
                    showLanveFen(
                        navController, route = Screens.StartScreen2.route
                    )
                }
            }
        )
    }
}
