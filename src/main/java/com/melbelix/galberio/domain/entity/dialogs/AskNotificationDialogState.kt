/*
 * Holds one dialog visibility flag, which is true unless set otherwise.
 */
package com.melbelix.galberio.domain.entity.dialogs

data class AskNotificationDialogState(
    val visible: Boolean = true
)
