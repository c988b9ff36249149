/*
 * Shows the third onboarding screen: a video background with a title and description at the top
 * and a continue button at the bottom, all stacked in one full-screen Box. On first composition a
 * LaunchedEffect logs an analytics event, waits 100 ms, then sets visible so the title and bottom
 * components receive it. The button passes the StartScreen4 route to showLanveFen.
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
fun StartScreens3(
    navController: NavHostController
) {
    val context = LocalContext.current

    val titleText = stringResource(R.string.start_screen_title_3)
    val descText = context.getString(R.string.start_screen_desc_3)
    val buttonText = stringResource(R.string.label_continue)

    // Starts false, so the first frames pass isVisible false to both components until the delayed
    // effect flips it.
    var visible by remember { mutableStateOf(false) }




    // With enabled set to false this handler never intercepts, so system back follows the default
    // dispatcher behaviour.
    BackHandler(enabled = false) {
        // do nothing
    }

    // The Unit key runs this once each time the screen enters composition, so returning to it logs
    // the event again.
    LaunchedEffect(Unit) {
        FirebaseEvents.itemEvents("voronka_start_voronka_screen_3")
        delay(100)
        visible = true
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor)
    ) {
        // Declared first, so the video is drawn beneath the title and button.
        VideoBackgroundComponent(
            R.raw.screen3
        )

        StartScreensTitle(
            title = titleText,
            desc = descText,
            isVisible = visible,
            modifier = Modifier.align(Alignment.TopCenter)
        )

        StartBottomComponent(
            btnText = buttonText,
            bottomComponentVisible = visible,
            modifier = Modifier.align(Alignment.BottomCenter),
            onBtnClick = remember(navController) {
                { showLanveFen(navController = navController, route = Screens.StartScreen4.route) }
            }
        )
    }
}
