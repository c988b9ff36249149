/*
 * Renders the fourth start screen in the same layout as the third, using video _4 and the title_4
 * and descr_4 strings, but its button navigates to StartScreen5Action instead. A LaunchedEffect
 * keyed on Unit logs the screen-4 event once per entry into composition, then after 100 ms flips
 * the shared flag that drives both the text block and the button.
 */
package app.lanvefen

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.content.ResourceVideo
import app.ui.content.ShowAnimatedButton
import app.ui.content.ShowTitleDescription
import kotlinx.coroutines.delay
import n7.Analytics
import q3.B_2

@Composable
fun StartScreens4(navController: B_2) {
    val context = LocalContext.current
    val visibleButton = remember { mutableStateOf(false) }

    // Log the screen view, then reveal the button after a short delay
    LaunchedEffect(Unit) {
        val bundle = Bundle()
        bundle.putInt("item", 1)
        Analytics.getInstance().logEvent(bundle, "voronka_start_voronka_screen_4")
        delay(100L)
        visibleButton.value = true
    }

    // Box stacks its children in call order, so the text and button draw over the video; the
    // system-bar padding keeps all three out from under the status and navigation bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(WindowInsets.systemBars.asPaddingValues())
            .background(app.ui.theme.Black)
    ) {
        ResourceVideo(R.raw._4)

        ShowTitleDescription(
            title = stringResource(R.string.title_4),
            description = context.getString(R.string.descr_4),
            visibleButton.value,
            modifier = Modifier.align(Alignment.TopCenter),
        )

        // Same text_2 label as the other start screens; only the navigation destination differs.
        ShowAnimatedButton(
            text = stringResource(R.string.text_2),
            modifier = Modifier.align(Alignment.BottomCenter),
            visibleButton = visibleButton.value,
        ) { navController.navigate(StartScreen5Action) }
    }
}
