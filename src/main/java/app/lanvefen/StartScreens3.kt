/*
 * Renders the third start screen: a raw video fills the box, with a title and description at the
 * top and a button at the bottom that navigates to StartScreen4Navigate. On entering composition
 * it logs an analytics event, waits 100 ms, then sets one remembered flag that both the text block
 * and the button receive, so they switch together.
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
import app.dispatch2.StartScreen4Navigate

@Composable
fun StartScreens3(navController: B_2) {
    val context = LocalContext.current
    // remember keeps this flag across recompositions; it starts false, so nothing gated on it
    // shows before the effect finishes.
    val visibleButton = remember { mutableStateOf(false) }

    // Log the screen view, then reveal the button after a short delay
    LaunchedEffect(Unit) {
        val bundle = Bundle()
        bundle.putInt("item", 1)
        Analytics.getInstance().logEvent(bundle, "voronka_start_voronka_screen_3")
        // The delay runs in the effect's coroutine; if the screen leaves composition first, that
        // coroutine is cancelled and the flag is never set.
        delay(100L)
        visibleButton.value = true
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(WindowInsets.systemBars.asPaddingValues())
            .background(app.ui.theme.Black)
    ) {
        ResourceVideo(R.raw._3)

        ShowTitleDescription(
            title = stringResource(R.string.title_3),
            description = context.getString(R.string.descr_3),
            visibleButton.value,
            modifier = Modifier.align(Alignment.TopCenter),
        )

        ShowAnimatedButton(
            text = stringResource(R.string.text_2),
            modifier = Modifier.align(Alignment.BottomCenter),
            visibleButton = visibleButton.value,
        ) { navController.navigate(StartScreen4Navigate) }
    }
}
