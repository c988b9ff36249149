/*
 * Holds one shake's settings: the swing count, spring stiffness, per-transform amplitudes, the
 * pause between rounds, and a restart key.
 */
package com.melbelix.galberio.presentation.components.animation

data class ShakeConfig(
    val iterations: Int,
    val intensity: Float = 10000f,
    val rotate: Float = 0f,
    val rotateX: Float = 0f,
    val rotateY: Float = 0f,
    val scaleX: Float = 0f,
    val scaleY: Float = 0f,
    val translateX: Float = 0f,
    val translateY: Float = 0f,
    val delay: Long = 3000,
    val trigger: Long = System.currentTimeMillis(),
)
