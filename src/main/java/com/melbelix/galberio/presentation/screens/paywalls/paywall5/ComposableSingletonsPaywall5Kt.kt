package com.melbelix.galberio.presentation.screens.paywalls.paywall5

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

// Shows the paywall screen with a fresh nav controller
internal val paywall5ScreenSample: @Composable () -> Unit = {
    Paywall5Screen(rememberNavController(), null, null)
}
