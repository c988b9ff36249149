/*
 * Builds a fixed list of constraint controllers once from a set of trackers, and listen later
 * filters and combines that list for each work spec. The battery and storage controllers each take
 * their own tracker. Four network controllers share one network state tracker, and a fifth network
 * controller is added only on API 28 and later.
 */
package work.constraints

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import work.constraints.controllers.BatteryChargingController
import work.constraints.controllers.BatteryNotLowController
import work.constraints.controllers.ConstraintController
import work.constraints.controllers.NetworkConnectedController
import work.constraints.controllers.NetworkMeteredController
import work.constraints.controllers.NetworkNotRoamingController
import work.constraints.controllers.NetworkUnmeteredController
import work.constraints.controllers.StorageNotLowController
import work.constraints.trackers.Trackers

internal class WorkConstraintsTracker(trackers: Trackers) {
    
    /**
     * Holds seven controllers below API 28 and eight from API 28 on.
     */
    val controllers: List<ConstraintController<*>>

    init {
        val batteryNotLowController = BatteryNotLowController(trackers.batteryNotLowTracker)
        val batteryChargingController = BatteryChargingController(trackers.batteryChargingTracker)
        val storageNotLowController = StorageNotLowController(trackers.storageNotLowTracker)
        // One tracker instance feeds all four network controllers, so they read the same network
        // state.
        val networkStateTracker = trackers.networkStateTracker
        val networkMeteredController = NetworkMeteredController(networkStateTracker)
        val networkNotRoamingController = NetworkNotRoamingController(networkStateTracker)
        val networkConnectedController = NetworkConnectedController(networkStateTracker)
        val networkUnmeteredController = NetworkUnmeteredController(networkStateTracker)
        
        // Build.VERSION_CODES.P is API 28; the connectivity service is looked up from the
        // trackers' context only on those releases, and the cast throws if the service is not a
        // ConnectivityManager.
        val networkMeteredApi28Controller: ConstraintController<*>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val connectivityManager =
                trackers.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            NetworkMeteredApi28Controller(connectivityManager)
        } else {
            null
        }

        // listOfNotNull drops the API 28 entry on older releases. This order is the order in which
        // flows are combined, so earlier controllers win when several report a state other than
        // Met.
        controllers = listOfNotNull(
            batteryNotLowController,
            batteryChargingController,
            storageNotLowController,
            networkMeteredController,
            networkNotRoamingController,
            networkConnectedController,
            networkUnmeteredController,
            networkMeteredApi28Controller
        )
    }
}
