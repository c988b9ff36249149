/*
 * Builds one of four objects by kind, reading constructor inputs from p1 and never touching p2.
 * Kind 0 needs seven DAO values passed positionally, kind 2 builds a background worker from
 * WorkerParameters and the result of q0.d_2.d(p1), and any other kind yields AdsPreferencesStore.
 */
package app.di

import android.content.Context
import androidx.work.WorkerParameters
import app.data.HistoryDao
import app.data.PremiumDao
import app.data.PromptDao
import app.data.ResultDao
import app.data.SettingsDao
import app.data.TemplateDao
import app.data.UploadDao
import app.galberio.generation.GenerationViewModel
import app.generator.AdsPreferencesStore
import app.placement.SwapRepository
import com.melbelix.galberio.data.notification.BackgroundNotificationWorker

class NotificationDefinitionFactory(@JvmField val kind: Int) : Function2<Kf.a_2, Hf.a_2, Any> {
    override fun invoke(p1: Kf.a_2, p2: Hf.a_2): Any {
        return when (kind) {
            // The seven values are read and passed in constructor order; a mismatched or null
            // result from p1.a makes its cast throw before the view model is built.
            0 -> GenerationViewModel(
                p1.a(null, UploadDao::class, null) as UploadDao,
                p1.a(null, SettingsDao::class, null) as SettingsDao,
                p1.a(null, HistoryDao::class, null) as HistoryDao,
                p1.a(null, PremiumDao::class, null) as PremiumDao,
                p1.a(null, ResultDao::class, null) as ResultDao,
                p1.a(null, TemplateDao::class, null) as TemplateDao,
                p1.a(null, PromptDao::class, null) as PromptDao
            )
            1 -> SwapRepository(p1.a(null, PremiumDao::class, null) as PremiumDao)
            2 -> BackgroundNotificationWorker(
                q0.d_2.d(p1),
                p1.a(null, WorkerParameters::class, null) as WorkerParameters
            )
            else -> AdsPreferencesStore(p1.a(null, Context::class, null) as Context)
        }
    }
}
