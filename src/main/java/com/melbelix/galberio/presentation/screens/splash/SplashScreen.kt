/*
 * Shows the splash image above a progress indicator and routes the user from SplashViewModel state
 * once the indicator calls onNext. A user who has not watched the start screens goes to the first
 * start screen. Otherwise, a first session opens the main screen. Later sessions open main only
 * for subscribers and the paywall for everyone else. Analytics events mark the splash being shown
 * and finishing.
 */
package com.melbelix.galberio.presentation.screens.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openMain
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.data.constants.showLanveFen
import com.melbelix.galberio.data.utils.FirebaseEvents
import com.melbelix.galberio.presentation.screens.splash.components.ProgressIndicatorSplash
import com.melbelix.galberio.presentation.ui.navigation.Screens
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import com.melbelix.galberio.presentation.ui.theme.backgroundColor
import org.koin.androidx.compose.koinViewModel

@Composable
fun SplashScreen(navController: NavHostController, model: SplashViewModel = koinViewModel()) {

    // Keyed on Unit, so the event is logged once per entry into composition rather than on every
    // recomposition.
    LaunchedEffect(Unit) {
        FirebaseEvents.itemEvents("voronka_splash")
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(ScaffoldDefaults.contentWindowInsets.asPaddingValues())
            .background(backgroundColor)
    ) {

        // Weight 1f lets the image fill all height left after the progress indicator is measured.
        Image(
            painter = painterResource(id = R.drawable.image_splash),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .align(Alignment.CenterHorizontally)
        )
        ProgressIndicatorSplash(
            model,
            Modifier.align(Alignment.CenterHorizontally),
            onNext = {
                FirebaseEvents.itemEvents("voronka_splash_loaded")

                if (model.isUserWatchedStartScreens()) {

                    // Example: a session count of 1 opens main even without a subscription, while
                    // a count of 2 without one opens the paywall with "SplashScreen" as its second
                    // argument.
                    if (model.getSessionCount()>1){
                        if (model.isUserHasSubscribe())openMain(navController)
                        else    openPaywall(navController,"SplashScreen")
                    }else{
                        openMain(navController)
                    }
                } else {
                    showLanveFen(navController, Screens.StartScreen1.route)
                }
            })

    }
}

@Preview
@Composable
fun SplashScreenPreview() {
    FaceChangerGeneratorTestTheme {
        // Only a nav controller is passed, so the model comes from the default koinViewModel()
        // lookup.
        SplashScreen(rememberNavController())
    }
}
