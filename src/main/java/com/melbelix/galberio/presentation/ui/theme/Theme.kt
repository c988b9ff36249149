/*
 * Holds the app's shared colors and a dark Material 3 scheme built from them; the theme composable
 * applies that scheme to its content.
 */
package com.melbelix.galberio.presentation.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val backgroundColor = Color(0xFF101014)
val bgCardColor = Color(0xFF1E1E26)
val navBarColor = Color(0xFF17171D)
val unselectedNavigationBarItemColor = Color(0xFF8A8A96)

/**
 * background and surface reuse the public colors, so code drawing with backgroundColor directly
 * matches MaterialTheme's scheme.
 */
private val appColorScheme = darkColorScheme(
    primary = Color(0xFF3DDBD9),
    onPrimary = Color.Black,
    background = backgroundColor,
    onBackground = Color.White,
    surface = bgCardColor,
    onSurface = Color.White,
)

@Composable
fun FaceChangerGeneratorTestTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = appColorScheme, content = content)
}
