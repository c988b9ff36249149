package com.melbelix.galberio.presentation.screens.paywalls.paywall4

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

// Shows the paywall screen with a fresh nav controller
internal val paywall4ScreenSample: @Composable () -> Unit = {
    Paywall4Screen(rememberNavController(), null, null)
}
