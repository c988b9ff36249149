/*
 * Builds a start screen in Jetpack Compose: a full-screen box with a background video, a title,
 * and a centred list of pill-shaped buttons, one per entry in the view model's items. On first
 * composition it logs an analytics event, waits 100 ms, then sets a flag that it passes to the
 * title component. Each button press goes to the view model's onStartClick with the current
 * activity and context.
 */
package app.lanvefen

import android.os.Bundle
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.melbelix.galberio.R
import da.HistoryStore
import app.ui.content.ResourceVideo
import app.ui.content.ShowTitleDescription
import kotlinx.coroutines.delay
import n7.Analytics
import na.BackgroundColor
import org.koin.androidx.compose.koinViewModel

@Composable
fun StartButton(textRes : Int, color : Color, onClick: () -> Unit){

    // Modifier order sets the shape: the 70dp height comes before the horizontal padding, so the
    // clip and border cover a pill inset 20dp on each side. For example, a 360dp-wide row gives a
    // 320dp by 70dp pill inside a 90dp-tall slot.
    Button(
        onClick = { onClick() },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .height(70.dp)
            .padding(PaddingValues(horizontal = 20.dp))
            .clip(RoundedCornerShape(36.dp))
            .border(2.dp, colorResource(id = R.color.button_border), RoundedCornerShape(36.dp))
            .drawWithContent { drawContent() },
        shape = RoundedCornerShape(36.dp),
        colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.blue))
    ){
        val stylePrimary = MaterialTheme.typography.titleLarge.copy(textAlign = TextAlign.Center)
        // The label is the resource string upper-cased in the default locale. The caller picks the
        // text colour, while the container colour is always R.color.blue.
        Text(text = stringResource(id = textRes).uppercase(), style = stylePrimary, color = color)
    }
}

@Composable
fun NavigationHost(
    navController: NavController,
    viewModel: HistoryStore = koinViewModel()
) {
    val activity = LocalActivity.current
    val context = LocalContext.current


    // The flag starts false, so the title first composes with it off and later sees a single
    // false-to-true change.
    var visibleAnimated by remember {
        mutableStateOf(false)
    }

    // Keyed on Unit, so this runs once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(key1 = Unit){
        val bundle = Bundle()
        bundle.putInt("item", 1)
        Analytics.get().log(bundle, "voronka_start_voronka_screen_6")

        delay(100)
        visibleAnimated = true
    }

    // Padding comes before background, so BackgroundColor fills only the area inside the
    // system-bar insets.
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(WindowInsets.systemBars.asPaddingValues())
        .background(BackgroundColor)){

        // Drawn first, so the title and buttons stack above the video in Box order.
        ResourceVideo(resourceId = R.raw.background)

        ShowTitleDescription(
            title = stringResource(id = R.string.destroy_virus),
            description = "",
            visibleAnimated,
            modifier = Modifier.align(Alignment.TopCenter)
        )

        LazyColumn(modifier = Modifier.align(Alignment.Center)) {
            items(viewModel.items) { item ->
                StartButton(textRes = item.textRes, color = colorResource(id = item.colorRes)){
                    // Every item triggers the same handler; an item supplies only its label and
                    // colour.
                    viewModel.onStartClick(activity, context)
                }
            }
        }
    }


}
