/*
 * Supplies Koin with two objects taken from the shared AppDB, a network service built from an
 * interface class and a base address, and a network monitor, with caseIndex choosing which. The
 * database branches depend on AppDB being resolvable from the same scope. The service branch
 * ignores the scope entirely.
 */
package app.di

import android.content.Context
import android.net.ConnectivityManager
import app.api.ReplicateApi
import app.data.NetworkMonitor
import app.network.RetrofitBuilder
import app.gallery.history.AppPreferences
import app.gallery.history.NetworkPreferences
import com.melbelix.galberio.data.local.AppDB
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.scope.Scope

class SingletonFactory(val caseIndex: Int) : Function2<Any?, Any?, Any?> {
    /**
     * The result comes from the singleton AppDB's swapImageDao(), so no separate storage is opened
     * here.
     */
    private fun createAppPreferences(scope: Scope): AppPreferences {
        return scope.get<AppDB>().swapImageDao()
    }

    private fun createNetworkPreferences(scope: Scope): NetworkPreferences {
        return scope.get<AppDB>().userGalleryDao()
    }

    private fun createReplicateApi(): ReplicateApi {
        // RetrofitBuilder receives the interface class and base address, and create() returns the
        // implementation handed to Koin.
        return RetrofitBuilder(ReplicateApi::class.java, "https://api.replicate.com/v1/").create()
    }

    private fun createNetworkMonitor(scope: Scope): NetworkMonitor {
        val context = scope.get<Context>()
        val monitor = NetworkMonitor()
        // The connectivity manager and the initial state are created but not kept
        val manager = context.getSystemService("connectivity") as ConnectivityManager
        MutableStateFlow(false)
        return monitor
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as Scope
        return when (caseIndex) {
            0 -> createAppPreferences(scope)
            1 -> createNetworkPreferences(scope)
            2 -> createReplicateApi()
            else -> createNetworkMonitor(scope)
        }
    }
}
