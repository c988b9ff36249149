/*
 * Keeps one gift-dialog flag in a state flow that starts false; callers read the flow or set the
 * flag.
 */
package com.melbelix.galberio.data.repositoriesimpl

import com.melbelix.galberio.domain.repository.GiftToolbarRepository
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds whether the gift dialog should be shown.
 */
class GiftToolbarRepositoryImpl : GiftToolbarRepository {
    private val _showGiftDialog = MutableStateFlow(false)
    override fun getShowGiftDialogFlow() = _showGiftDialog
    override fun setShowGiftDialogValue(newVale: Boolean) {
        // tryEmit on a state flow always succeeds, and setting an equal value notifies no
        // collectors.
        _showGiftDialog.tryEmit(newVale)
    }
}
