/*
 * Declares a writable boolean for gift-dialog visibility, exposed as a MutableStateFlow that
 * observers can collect.
 */
package com.melbelix.galberio.domain.repository

import kotlinx.coroutines.flow.MutableStateFlow

interface GiftToolbarRepository {

    fun setShowGiftDialogValue(newVale: Boolean)

    fun getShowGiftDialogFlow(): MutableStateFlow<Boolean>
}
