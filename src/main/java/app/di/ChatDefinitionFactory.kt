/*
 * Returns one of four values chosen by the kind fixed at construction, reading only the first
 * invoke argument for the inputs the constructors need.
 */
package app.di

import app.category.PhotoRepository
import app.data.HistoryDao
import app.data.ImageStore
import app.data.PremiumDao
import app.data.SettingsDao
import app.generator.MutableFlagState
import app.result.ui.SettingsStore

class ChatDefinitionFactory(@JvmField val kind: Int) : Function2<Kf.a_2, Hf.a_2, Any> {
    override fun invoke(p1: Kf.a_2, p2: Hf.a_2): Any {
        // Any kind outside 0 to 2, including negative ones, falls through to a new
        // MutableFlagState.
        return when (kind) {
            0 -> SettingsStore(
                p1.a(null, HistoryDao::class, null) as HistoryDao,
                p1.a(null, SettingsDao::class, null) as SettingsDao,
                p1.a(null, ImageStore::class, null) as ImageStore
            )
            1 -> PhotoRepository(p1.a(null, PremiumDao::class, null) as PremiumDao)
            2 -> Ce.U_2.c
            else -> MutableFlagState()
        }
    }
}
