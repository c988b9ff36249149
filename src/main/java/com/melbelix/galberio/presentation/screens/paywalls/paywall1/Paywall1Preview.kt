/*
 * Shows Paywall1Screen with a newly remembered nav controller and null for its other two
 * arguments.
 */
package com.melbelix.galberio.presentation.screens.paywalls.paywall1

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

@Composable
fun Paywall1Preview() {
    val navController = rememberNavController()
    Paywall1Screen(navController, null, null)
}
