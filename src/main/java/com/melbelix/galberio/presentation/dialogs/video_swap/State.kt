package com.melbelix.galberio.presentation.dialogs.video_swap

/**
 * Private to this file, so no other file can refer to it.
 */
private enum class State {
    PLACING, PLACED
}
