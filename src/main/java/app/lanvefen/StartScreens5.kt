/*
 * Renders the fifth start screen with video _5 and the title_5 and descr_5 strings, logging the
 * screen-5 event and revealing its content after 100 ms like the earlier screens. Here the
 * modifier and flag are passed positionally, so they must stay in the parameter order that
 * ShowTitleDescription and ShowAnimatedButton declare.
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
import app.core2.StartScreen5Navigate

@Composable
fun StartScreens5(navController: B_2) {
    val context = LocalContext.current
    val visibleButton = remember { mutableStateOf(false) }

    // Log the screen view, then reveal the button after a short delay
    LaunchedEffect(Unit) {
        val bundle = Bundle()
        // The item value is fixed at 1 on every start screen shown here; only the event name tells
        // the screens apart in analytics.
        bundle.putInt("item", 1)
        Analytics.getInstance().logEvent(bundle, "voronka_start_voronka_screen_5")
        delay(100L)
        visibleButton.value = true
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(WindowInsets.systemBars.asPaddingValues())
            .background(app.ui.theme.Black)
    ) {
        ResourceVideo(R.raw._5)

        ShowTitleDescription(
            title = stringResource(R.string.title_5),
            description = context.getString(R.string.descr_5),
            visibleButton.value,
            Modifier.align(Alignment.TopCenter),
        )

        // The destination is StartScreen5Navigate imported from app.core2, not the
        // StartScreen5Action used by the fourth screen.
        ShowAnimatedButton(
            text = stringResource(R.string.text_2),
            Modifier.align(Alignment.BottomCenter),
            visibleButton.value,
        ) { navController.navigate(StartScreen5Navigate) }
    }
}
