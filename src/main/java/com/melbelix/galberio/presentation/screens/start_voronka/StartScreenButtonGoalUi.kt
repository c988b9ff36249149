/*
 * Pairs a string resource id for a goal button's label with a color resource id for its text.
 */
package com.melbelix.galberio.presentation.screens.start_voronka

data class StartScreenButtonGoalUi(
    val btnTitle : Int,
    val btnTextColor : Int
)
