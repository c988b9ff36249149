/*
 * Builds one of four objects by kind; kind 2 creates the service class through RetrofitBuilder
 * against a fixed base URL, and the final branch receives a service obtained from p1 instead of
 * building its own.
 */
package app.di

import app.data.PremiumDao
import app.generator.GalbeRioService
import app.history.HistoryStore
import app.network.RetrofitBuilder
import app.network.service.ReplicateService
import app.ui.nav.UploadViewModel

class FalAiDefinitionFactory(@JvmField val kind: Int) : Function2<Kf.a_2, Hf.a_2, Any> {
    override fun invoke(p1: Kf.a_2, p2: Hf.a_2): Any {
        return when (kind) {
            0 -> HistoryStore(p1.a(null, PremiumDao::class, null) as PremiumDao)
            1 -> UploadViewModel()
            2 -> RetrofitBuilder(
                ReplicateService::class.java,
                "https://fal.run/fal-ai/"
            ).build() as ReplicateService

            else -> GalbeRioService(
                p1.a(If.c_2(ReplicateService::class), ReplicateService::class, null) as ReplicateService
            )
        }
    }
}
