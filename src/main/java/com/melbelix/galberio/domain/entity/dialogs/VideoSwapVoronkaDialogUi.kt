/*
 * Names three dialog screens as sealed singletons, each equal only to itself.
 */
package com.melbelix.galberio.domain.entity.dialogs

sealed class VideoSwapVoronkaDialogUi {
    data object Screen1 : VideoSwapVoronkaDialogUi()
    data object Screen2 : VideoSwapVoronkaDialogUi()
    data object Screen3 : VideoSwapVoronkaDialogUi()
}
