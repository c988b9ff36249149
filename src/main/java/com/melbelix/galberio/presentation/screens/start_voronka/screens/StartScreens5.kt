/*
 * Shows the fifth step of the start flow as a full-screen Compose screen. The video background
 * appears at once, while the title and continue button wait on a shared visible flag. A one-time
 * effect logs an analytics event, waits 100 ms and then sets that flag. Back presses are
 * swallowed, and the button passes the NavHostController and the StartScreen6 route to
 * showLanveFen.
 */
package com.melbelix.galberio.presentation.screens.start_voronka.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
fun StartScreens5(navController: NavHostController) {
    val context = LocalContext.current
    // Starts false so the title and button begin hidden; only the effect below sets it true.
    var visible by remember { mutableStateOf(false) }

    // Back presses are ignored on this screen
    BackHandler(true) { }
    // Keyed on Unit, so it runs once when the screen enters composition, not on every
    // recomposition; the event is sent before the delay.
    LaunchedEffect(Unit) {
        FirebaseEvents.itemEvents("voronka_start_voronka_screen_5")
        delay(100)
        visible = true
    }

    // Inset padding comes before background in the chain, so the colour fills only the area inside
    // the system bars.
    Box(
        modifier = Modifier.fillMaxSize().padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // Declared first so Box draws it beneath the title and button.
        VideoBackgroundComponent(videoRes = R.raw.screen5)

        StartScreensTitle(
            title = stringResource(R.string.start_screen_title_5),
            desc = context.getString(R.string.start_screen_desc_5),
            isVisible = visible,
            modifier = Modifier.align(Alignment.TopCenter)
        )

        StartBottomComponent(
            btnText = stringResource(R.string.label_continue),
            bottomComponentVisible = visible,
            modifier = Modifier.align(Alignment.BottomCenter),
            onBtnClick = {
                showLanveFen(navController, Screens.StartScreen6.route)
            }
        )
    }
}
