package com.melbelix.galberio.presentation.dialogs.video_swap

/**
 * Internal, so the placing animation in CustomTemplateList.kt can use it.
 */
internal enum class State {
    PLACING, PLACED
}
