/*
 * Packs several unrelated callbacks into one function object, choosing the branch by kind and
 * casting target, payload and the call argument to the types that branch needs. A kind paired with
 * objects of the wrong types fails with a ClassCastException at call time. Only kind 1 and the
 * last branch return something other than Unit.
 */
package app.dispatch3

import R.SelectionDefaults
import R.SelectionHandleController
import selection.SelectionUtils
import selectionstate.SelectionHolder
import layout.SubcomposeSlot
import input.SwipeCallbackAdapter
import sync.SyncLock
import containers.CancelContinuation
import cacheentries.CacheKey
import cacheentries.CacheValue
import caching.CacheHolder
import platform.CallbacksRegistration
import platform.ContextCallbacks
import results.ActivityResult
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.facebook.internal.d_2
import com.facebook.login.r_2
import kotlin.jvm.internal.Ref

// One function object serving several unrelated callbacks; [kind] selects which one runs.
class MultiCaseLambda(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : (Any?) -> Any? {

    /**
     * Sets up kind 2 with holder as target and consumed as payload.
     */
    constructor(holder: SelectionHolder, defaults: SelectionDefaults, consumed: Ref.BooleanRef) : this(2, holder, consumed)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 cancels a pending ResumeRunnable on the wrapped handler; p1 is ignored.
                run { (target as HandlerWrapper).handler.removeCallbacks(payload as ResumeRunnable) }
                Unit
            }
            1 -> {
                run {
                    val context = target as Context
                    val applicationContext = context.applicationContext
                    val callbacks = payload as ContextCallbacks
                    applicationContext.registerComponentCallbacks(callbacks)
                    // Kind 1 returns this registration pairing the context with the callbacks
                    // registered on its application context.
                    CallbacksRegistration(context, callbacks)
                }
            }
            2 -> {
                val change = p1 as SwipeCallbackAdapter
                val position = change.position
                run {
                    val holder = target as SelectionHolder
                    val slot = holder.slotProvider.invoke() as SubcomposeSlot?
                    when {
                        // With no slot, the change is disposed and the shared flag set to true; an
                        // invalid slot leaves both untouched.
                        slot == null -> {
                            change.dispose()
                            (payload as Ref.BooleanRef).element = true
                        }
                        slot.isValid() -> {
                            val controller: SelectionHandleController = holder.controller
                            // A valid slot consumes the change only when the holder's controller
                            // matches the active one.
                            if (SelectionUtils.sameSelection(controller, holder.activeController)) {
                                controller.isDragging()
                                change.dispose()
                                (payload as Ref.BooleanRef).element = true
                            }
                        }
                    }
                }
                Unit
            }
            3 -> {
                val value = p1 as CacheValue
                run {
                    val holder = target as CacheHolder
                    val lock = holder.lock as SyncLock
                    val key = payload as CacheKey
                    // Put and remove happen under the holder's lock, so concurrent updates to the
                    // same key are serialised.
                    synchronized(lock) {
                        when {
                            // A cached value is stored under key; any other value deletes key, so
                            // an uncached result never lingers.
                            value.isCached() -> (holder.cache as CancelContinuation).put(key, value)
                            else -> (holder.cache as CancelContinuation).remove(key)
                        }
                    }
                }
                Unit
            }
            4 -> {
                val result = p1 as ActivityResult
                run {
                    val resultCode = result.resultCode
                    // -1 is Activity.RESULT_OK: only then is the result forwarded with the Login
                    // request code; any other code finishes the activity.
                    when (resultCode) {
                        -1 -> {
                            (target as r_2).c().k(d_2.Login.toRequestCode(), resultCode, result.data)
                        }
                        else -> (payload as FragmentActivity).finish()
                    }
                }
                Unit
            }
            else -> {
                // Any other kind treats p1 as an index; an index outside the list throws
                // IndexOutOfBoundsException, otherwise null is returned.
                val index = (p1 as Number).toInt()
                run {
                    (payload as List<*>)[index]
                    null
                }
            }
        }
    }
}
