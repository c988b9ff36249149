/*
 * Publishes the latest ShakeConfig as snapshot state, so each shake() call recomposes every
 * modifier reading it.
 */
package com.melbelix.galberio.presentation.components.animation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// Animation Controller Class
class ShakeController {
    var shakeConfig by mutableStateOf<ShakeConfig?>(null)
        private set

    fun shake(shakeConfig: ShakeConfig) {
        this.shakeConfig = shakeConfig
    }
}
