/*
 * Builds a toolbar row holding an optional shaking VIP image followed by an unlock button. The
 * shake controller is remembered across recompositions and receives its config from a one-time
 * effect. The VIP image appears only when hasPremium is true, and tapping it runs an action bound
 * to the current activity. The unlock button is shown in every case and forwards taps to
 * onPremiumButtonClick.
 */
package app.player.ui

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import app.shake.ShakeConfig
import app.shake.ShakeController
import app.shake.shake

object ToolbarPremium {

    @Composable
    fun render(navController: NavController, hasPremium:Boolean, modifier: Modifier = Modifier, onPremiumButtonClick:() -> Unit) {
        val shakeController = remember { ShakeController() }
        // Because the key is Unit, the config is set once each time the toolbar enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit){
            shakeController.shakeConfig.value = ShakeConfig()
        }

        val activity = LocalActivity.current

        Row(modifier = f_2.e(modifier, 50.dp),
            horizontalArrangement = G.b_2.a,
            verticalAlignment = k0.c_2.a_2.j) {

            if (hasPremium){
                // The click action is remembered per activity, so a new VipIconAction is created
                // only when the activity changes.
                Image(painter = painterResource(id = R.drawable.ic_vip_toolbar),
                    contentDescription = null,
                    modifier = f_2.f(Modifier, 50.dp)
                        .shake(shakeController = shakeController)
                        .clickable(onClick = remember(activity) { VipIconAction(activity) }))
            }

            // Padding is 5 dp at the start and 16 dp at the end, with none above or below, and the
            // button is centered vertically in the row.
            TextActionButton(
                text = stringResource(R.string.launcher_button_unlock_full_version),
                modifier = Modifier.padding(PaddingValues(5.dp, 0.dp, 16.dp, 0.dp)).align(Alignment.CenterVertically),
                onClick = { onPremiumButtonClick() }
            )
        }
    }
}
