/*
 * Produces one of five results chosen by kind: an AppDB from a named builder with three
 * migrations, a history view model, a swap client, a call that yields Unit, or a Bundle built from
 * navigation state read from p2. The saving branch walks that state in a fixed order: navigator
 * names, back queue, saved back-stack ids, stored back-stack states, then the deep-link flag. It
 * creates the bundle only when the first part with content is reached, so every later part checks
 * for null before writing and an all-empty state returns null.
 */
package app.di

import android.os.Bundle
import app.data.FaceDao
import app.data.HistoryDao
import app.data.PremiumDao
import app.generator.SwapClient
import app.network.api.ReplicateApi
import app.presentation.history.FaceHistoryViewModel
import com.melbelix.galberio.data.local.AppDB

class DatabaseNavStateDefinitionFactory : Function2<Any, Any, Any?> {
    /**
     * Set by whichever constructor runs; kind 3 comes from the single-Int constructor, and every
     * other value comes from the two-argument one.
     */
    @JvmField
    val kind: Int

    // The argument is ignored; this constructor always selects kind 3.
    constructor(ignored: Int) {
        kind = 3
    }

    /**
     * The Byte parameter gives this constructor a signature distinct from the single-Int one, and
     * only through it can kinds other than 3 be chosen.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
    }

    override fun invoke(p1: Any, p2: Any): Any? {
        when (kind) {
            0 -> {
                val builder = D3.q_2.a(q0.d_2.d(p1 as Kf.a_2), AppDB::class.java, "face_swap_app_db")
                builder.a(AppDB.MIGRATION_1_2, AppDB.MIGRATION_3_4, AppDB.MIGRATION_3_5)
                builder.p = false
                builder.q = true
                return builder.b() as AppDB
            }

            1 -> {
                val scope = p1 as Kf.a_2
                return FaceHistoryViewModel(
                    scope.a(null, FaceDao::class, null) as FaceDao,
                    scope.a(null, HistoryDao::class, null) as HistoryDao,
                    scope.a(null, PremiumDao::class, null) as PremiumDao
                )
            }

            2 -> {
                // Unlike the plain lookups elsewhere, this API lookup passes
                // If.c_2(ReplicateApi::class) as its first argument instead of null.
                return SwapClient(
                    (p1 as Kf.a_2).a(If.c_2(ReplicateApi::class), ReplicateApi::class, null) as ReplicateApi
                )
            }

            3 -> {
                // Returns Unit because this kind has no object of its own to give back.
                td.w_2.b(X.j1_2.b(1), p1 as X.i_2)
                return Unit
            }

            else -> {
                // Saves the controller's back stack and deep-link state; returns null when there is nothing to save.
                var bundle: Bundle? = null
                val controller: q3.s_2 = p2 as q3.B_2
                // state supplies every collection saved below: s.a for navigators, f for the back
                // queue, l_2 for saved ids and m for stored states.
                val state = controller.b
                val navigatorNames = ArrayList<String>()
                val navigatorState = B1.c_2.a()
                // No navigator state is collected, so the names list stays empty.
                for (entry in ce.F_2.w(state.s.a).entries) {
                    entry.value as q3.H_2
                }

                if (!navigatorNames.isEmpty()) {
                    bundle = B1.c_2.a()
                    td.w_2.i0(navigatorState, "android-support-nav:controller:navigatorState:names", navigatorNames)
                    td.w_2.g0(bundle, "android-support-nav:controller:navigatorState", navigatorState)
                }

                // Each back-queue entry becomes a bundle holding its id, destination id, arguments
                // and saved state, kept in queue order.
                val backQueue = state.f
                if (!backQueue.isEmpty()) {
                    if (bundle == null) {
                        bundle = B1.c_2.a()
                    }

                    val backStack = ArrayList<Bundle>()
                    for (backStackEntry in backQueue) {
                        val destinationId = backStackEntry.c.c.d
                        val entryState = backStackEntry.i
                        // Null arguments are replaced by an empty bundle, so the args key is
                        // always present in each entry bundle.
                        var args = entryState.a()
                        val savedState = B1.c_2.a()
                        // savedState is passed to entryState.h.b before it is stored under the
                        // saved-state key.
                        entryState.h.b(savedState)
                        val entryBundle = B1.c_2.a()
                        td.w_2.h0(entryBundle, "nav-entry-state:id", backStackEntry.g)
                        entryBundle.putInt("nav-entry-state:destination-id", destinationId)
                        if (args == null) {
                            args = B1.c_2.a()
                        }
                        td.w_2.g0(entryBundle, "nav-entry-state:args", args)
                        td.w_2.g0(entryBundle, "nav-entry-state:saved-state", savedState)
                        backStack.add(entryBundle)
                    }

                    bundle.putParcelableArrayList("android-support-nav:controller:backStack", backStack)
                }

                val backStackMap = state.l_2
                if (!backStackMap.isEmpty()) {
                    if (bundle == null) {
                        bundle = B1.c_2.a()
                    }

                    // The ids go into two parallel containers; for example, {5 to "a", 7 to null}
                    // gives destination ids [5, 7] and ids ["a", ""].
                    val destinationIds = IntArray(backStackMap.size)
                    val backStackIds = ArrayList<String>()
                    var index = 0
                    for (entry in backStackMap.entries) {
                        val destinationId = (entry.key as Number).toInt()
                        var id = entry.value as String?
                        destinationIds[index] = destinationId
                        // A null id still adds an entry, so position i in both containers refers
                        // to the same map entry.
                        if (id == null) {
                            id = ""
                        }
                        backStackIds.add(id)
                        index++
                    }

                    bundle.putIntArray("android-support-nav:controller:backStackDestIds", destinationIds)
                    td.w_2.i0(bundle, "android-support-nav:controller:backStackIds", backStackIds)
                }

                val backStackStates = state.m
                if (!backStackStates.isEmpty()) {
                    if (bundle == null) {
                        bundle = B1.c_2.a()
                    }

                    val stateIds = ArrayList<String>()
                    // Each state list is stored under the prefix plus its id, and the ids are
                    // stored separately so a reader can rebuild those keys; id "x" lands under
                    // android-support-nav:controller:backStackStates:x.
                    for (entry in backStackStates.entries) {
                        val id = entry.key as String
                        val states = entry.value as ce.k_2<*>
                        stateIds.add(id)
                        val stateBundles = ArrayList<Bundle>()
                        for (entryState in states) {
                            // Fields a to d of the saved entry feed the id, destination id, args
                            // and saved-state keys, in that order.
                            val savedEntry = (entryState as q3.r_2).a
                            val stateBundle = B1.c_2.a()
                            td.w_2.h0(stateBundle, "nav-entry-state:id", savedEntry.a)
                            stateBundle.putInt("nav-entry-state:destination-id", savedEntry.b)
                            var args = savedEntry.c
                            if (args == null) {
                                args = B1.c_2.a()
                            }
                            td.w_2.g0(stateBundle, "nav-entry-state:args", args)
                            td.w_2.g0(stateBundle, "nav-entry-state:saved-state", savedEntry.d)
                            stateBundles.add(stateBundle)
                        }

                        bundle.putParcelableArrayList(
                            "android-support-nav:controller:backStackStates:" + id,
                            stateBundles
                        )
                    }

                    td.w_2.i0(bundle, "android-support-nav:controller:backStackStates", stateIds)
                }

                // The flag is written only when true, so a false flag never causes a bundle to be
                // created.
                if (controller.e) {
                    if (bundle == null) {
                        bundle = B1.c_2.a()
                    }

                    bundle.putBoolean("android-support-nav:controller:deepLinkHandled", controller.e)
                }
                return bundle
            }
        }
    }
}
