/*
 * Builds a full-screen Compose page whose layout depends on whether AccessStatus reports access as
 * granted. A remembered boolean holds that answer. Lifecycle observers refresh AccessStatus
 * through the Activity and read the answer again, and each change in state recomposes the page.
 * While access is missing, the page adds a request button and a ControlBlock below a square header
 * image; a title button is always shown and pops the back stack.
 */
package app.ui.nav

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.access.AccessStatus
import app.player.ui.ControlBlock
import app.player.ui.PrimaryButton
import app.player.ui.ResourceImage
import app.presentation.history.SplashViewModel
import app.ui.dialog.ReportDialog
import app.ui.dialog.TitleButton
import app.ui.lifecycle.ObserveLifecycle
import app.ui.lifecycle.ObserveLifecycleLatest
import app.ui.theme.AppBackground
import org.koin.androidx.compose.koinViewModel

@Composable
fun NavigationScreen(
    navController: NavController,
    viewModel: SplashViewModel = koinViewModel()
) {
    // The cast throws ClassCastException if the composition's context is not an Activity;
    // AccessStatus.refresh and request both receive this Activity.
    val context = LocalContext.current as Activity
    // remember keeps the value across recompositions but not across a configuration change, after
    // which it is read again from AccessStatus.isGranted.
    var value by remember { mutableStateOf(AccessStatus.isGranted()) }
    ObserveLifecycle { AccessStatus.refresh(context) }
    ObserveLifecycleLatest { value = AccessStatus.isGranted() }
    // With enabled set to false this handler never runs, so system back keeps its default
    // handling.
    BackHandler(false) { navController.popBackStack() }
    // Keyed on Unit, the sync runs once each time the screen enters composition and is cancelled
    // if the screen leaves.
    LaunchedEffect(Unit) { AccessStatus.sync() }

    // The system bar insets become padding, so the content stays clear of the status and
    // navigation bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(WindowInsets.systemBars.asPaddingValues())
            .background(AppBackground, RectangleShape)
    ) {
        ReportDialog(null, { navController.popBackStack() }, { navController.navigateUp() })

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 45.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // aspectRatio(1f) makes this box as tall as it is wide; the cropped image fills it and
            // the header sits centered on top.
            Box(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .aspectRatio(1f)
                    .align(Alignment.Start),
                contentAlignment = Alignment.Center
            ) {
                ResourceImage(2131231151, Modifier.fillMaxWidth(), ContentScale.Crop, 0)
                TitleHeader(Modifier.align(Alignment.Center))
            }

            // Shown only while access is not granted; tapping it asks AccessStatus to request
            // access from the Activity.
            if (!value) {
                PrimaryButton(
                    stringResource(2131952380),
                    Modifier
                        .height(75.dp)
                        .padding(PaddingValues(start = 15.dp, top = 15.dp, end = 15.dp, bottom = 5.dp)),
                    onClick = { AccessStatus.request(context) }
                )
            }
            // Shown in both states, it pops the back stack when tapped.
            TitleButton(
                stringResource(2131952355),
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.End)
                    .padding(PaddingValues(start = 20.dp, top = 15.dp, end = 20.dp, bottom = 15.dp)),
                { navController.popBackStack() }
            )
            // Checks the same state as the request button, so the control block appears and
            // disappears along with it.
            if (!value) {
                ControlBlock()
            }
        }
    }
}

@Composable
fun TitleHeader(modifier: Modifier) {
    // Bottom arrangement with equal 20dp spacers above and below frames the icon and the title.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(20.dp))
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            painter = painterResource(2131231130),
            contentDescription = null,
            tint = Color.LightGray
        )
        // The title string is uppercased and drawn in titleLarge, recolored LightGray to match the
        // icon's tint.
        Text(
            text = stringResource(2131952382).uppercase(),
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
            style = MaterialTheme.typography.titleLarge.copy(color = Color.LightGray)
        )
        Spacer(Modifier.height(20.dp))
    }
}
