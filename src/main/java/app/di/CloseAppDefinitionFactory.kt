/*
 * Builds one of four objects selected by the kind fixed at construction; the first invoke argument
 * supplies constructor inputs and the second is never read.
 */
package app.di

import androidx.work.WorkerParameters
import app.categories.CategoryViewModel
import app.data.PremiumDao
import app.generator.FileBase64Encoder
import app.media.MediaRepository
import com.melbelix.galberio.data.notification.CloseAppNotificationWorker

class CloseAppDefinitionFactory(@JvmField val kind: Int) : Function2<Kf.a_2, Hf.a_2, Any> {
    override fun invoke(p1: Kf.a_2, p2: Hf.a_2): Any {
        // Only kinds 0 and 2 read from p1, and any kind other than 0, 1 or 2 yields a new
        // FileBase64Encoder.
        return when (kind) {
            0 -> CategoryViewModel(p1.a(null, PremiumDao::class, null) as PremiumDao)
            1 -> MediaRepository()
            2 -> CloseAppNotificationWorker(
                q0.d_2.d(p1),
                p1.a(null, WorkerParameters::class, null) as WorkerParameters
            )
            else -> FileBase64Encoder()
        }
    }
}
