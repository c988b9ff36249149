/*
 * Builds one of three objects by kind: a PageHolder, a LoginViewModel from three values read
 * through p1.a, or an ImageSaver, which every kind other than 0 and 1 reaches.
 */
package app.di

import android.content.Context
import app.data.CacheDao
import app.data.ImageStore
import app.data.PremiumDao
import app.data.QueueDao
import app.generator.ImageSaver
import app.presentation.history.LoginViewModel
import app.ui.preview.PageHolder

class PaymentDefinitionFactory(@JvmField val kind: Int) : Function2<Kf.a_2, Hf.a_2, Any> {
    override fun invoke(p1: Kf.a_2, p2: Hf.a_2): Any {
        return when (kind) {
            0 -> PageHolder()
            1 -> {
                // The three values are read into locals in the order the constructor takes them.
                val premiumDao = p1.a(null, PremiumDao::class, null) as PremiumDao
                val queueDao = p1.a(null, QueueDao::class, null) as QueueDao
                val cacheDao = p1.a(null, CacheDao::class, null) as CacheDao
                LoginViewModel(
                    premiumDao,
                    queueDao,
                    cacheDao
                )
            }

            else -> {
                // Context is read before the image store but passed second, because ImageSaver
                // takes the store first.
                val context = p1.a(null, Context::class, null) as Context
                val imageStore = p1.a(null, ImageStore::class, null) as ImageStore
                ImageSaver(imageStore, context)
            }
        }
    }
}
