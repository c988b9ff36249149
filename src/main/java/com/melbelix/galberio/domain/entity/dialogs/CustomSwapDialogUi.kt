/*
 * Lists six dialog screens as singletons of a sealed class, so an exhaustive when over this type
 * must handle all six and fails to compile when a new screen is added until it is covered.
 */
package com.melbelix.galberio.domain.entity.dialogs

sealed class CustomSwapDialogUi {
    data object CustomSwapScreen1 : CustomSwapDialogUi()
    data object CustomSwapScreen2 : CustomSwapDialogUi()
    data object CustomSwapScreen3 : CustomSwapDialogUi()
    data object CustomSwapScreen4 : CustomSwapDialogUi()
    data object CustomSwapScreen5 : CustomSwapDialogUi()
    data object CustomSwapScreen6 : CustomSwapDialogUi()
}
