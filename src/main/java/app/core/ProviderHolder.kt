/*
 * Holds one untyped value plus a type tag and implements several unrelated interfaces over it,
 * with each method casting value to the shape it needs. The constructor used fixes that shape: a
 * spring animation array, a view-id map, a list, an OpenHelper, a pager, an AtomicInteger, or any
 * value given with an explicit type. A method meant for another shape fails with
 * ClassCastException, so the constructor and the methods called must match; only get() itself
 * branches on type. The event-timeline methods together describe a timeline with a single event at
 * time 0.
 */
package app.core

import android.app.Application
import android.content.Context
import android.view.View
import collection.ArrayMapBase
import collection.HashArrayMap
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import coroutine.SuspendedCall
import executors.ExecutorModule
import factories.ObjectFactory
import inject.FixedValue
import inject.ValueSource
import media.EventTimeline
import modules.ContextModule
import pager.ScrollableViewPager
import platform.AppInstance
import providers.Source
import sessions.SessionsRegistry
import sqlite.OpenHelper
import sqlitedriver.DatabaseConnection
import storage.Connection
import storage.ConnectionFactory
import tracking.ApplicationTracker
import util.Conditions
import views.ViewAnimator
import views.ViewHelpers
import wiring.Binding
import java.util.ArrayList
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

class ProviderHolder : IndexedAnimations,
    ValueSource,
    ConnectionFactory,
    OnCompleteListener<Any?>,
    Binding,
    EventTimeline,
    ObjectFactory {

    /**
     * Set once by each constructor and read only by get() to choose what to return.
     */
    @JvmField
    val type: Int

    /**
     * Public and mutable; its runtime class depends on the constructor that was used.
     */
    @JvmField
    var value: Any? = null

    constructor(
        dampingRatio: Float,
        stiffness: Float,
        thresholds: BaseVector
    ) {
        // Type 0 builds one SpringFloatAnimation per threshold entry, all sharing dampingRatio and
        // stiffness; get(i) reads them back.
        this.type = 0
        val count = thresholds.size()
        value = Array(count) { i ->
            SpringFloatAnimation(dampingRatio, stiffness, thresholds.get(i))
        }
    }

    constructor(
        type: Int
    ) {
        this.type = type
        // Type 11 backs viewIdFor, 12 backs addSpread and eventsAt, 14 leaves value null, and any
        // other type starts with an AtomicInteger(0).
        when (type) {
            11 -> value = HashArrayMap<Any?, Any?>()
            12 -> value = ArrayList<Any?>(2)
            14 -> {
                // no backing value
            }
            else -> value = AtomicInteger(0)
        }
    }

    constructor(
        openHelper: OpenHelper
    ) {
        this.type = 2
        this.value = openHelper
    }

    constructor(
        scrollableViewPager: ScrollableViewPager
    ) {
        this.type = 13
        this.value = scrollableViewPager
    }

    constructor(
        value: Any?,
        type: Int
    ) {
        // Stores the value as given, with no check against type; this is the constructor that the
        // get() types rely on.
        this.type = type
        this.value = value
    }

    override fun nextEventIndex(timeUs: Long): Int {
        // A negative time comes before the single event at index 0; any time at or after 0 gives
        // -1.
        return if (timeUs < 0) {
            0
        } else {
            -1
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun eventsAt(timeUs: Long): List<Any?> {
        // From time 0 on, this returns the backing list itself rather than a copy; before 0 it
        // returns an empty list.
        return if (timeUs >= 0) (value as List<Any?>) else Collections.emptyList()
    }

    override fun open(fileName: String): Connection {
        // fileName is ignored, and every call wraps the helper's writable database.
        return DatabaseConnection((value as OpenHelper).writableDatabase)
    }

    override fun eventTime(index: Int): Long {
        // Only index 0 exists; any other index fails Conditions.ensure.
        Conditions.ensure(index == 0)
        return 0
    }

    override fun eventCount(): Int = 1

    @Suppress("UNCHECKED_CAST")
    fun addSpread(o: Any?) {
        if (o == null) {
            return
        }
        val isArray = o is Array<*>
        val list = value as ArrayList<Any?>
        if (isArray) {
            val items = o as Array<*>
            // An empty array skips the capacity growth.
            if (items.size > 0) {
                list.ensureCapacity(list.size + items.size)
                Collections.addAll(list, *items)
            }
        } else if (o is Collection<*>) {
            list.addAll(o)
        } else if (o is Iterable<*>) {
            for (item in o) {
                list.add(item)
            }
        } else {
            if (o !is Iterator<*>) {
                throw UnsupportedOperationException("Don't know how to spread " + o.javaClass.toString())
            }
            while (o.hasNext()) {
                list.add(o.next())
            }
        }
    }

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    fun viewIdFor(key: String?): Int {
        if (key == null) return -1
        val ids: ArrayMapBase<String, Any?> = value as HashArrayMap<String, Any?>
        var id = ids.get(key)
        if (id == null) {
            val animators: WeakHashMap<View, ViewAnimator>? = ViewHelpers.animatorMap
            id = View.generateViewId()
            ids.put(key, id)
        }
        return (id as Number).toInt()
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(i: Int): FloatAnimation {
        return (value as Array<SpringFloatAnimation>)[i]
    }

    override fun get(): Any? {
        // Types 1 and 6 build a new object on each call; type 7 returns the module's executor
        // after Checks.requireProvided; every other type returns the context's package name, and a
        // null name throws NullPointerException.
        when (type) {
            1 -> {
                val app = (value as FixedValue).instance as AppInstance
                return SessionsRegistry.fromApp(app)
            }
            6 -> {
                val application = (value as Source).get() as Application
                return ApplicationTracker(application)
            }
            7 -> {
                val executor: Executor = (value as ExecutorModule).executor
                Checks.requireProvided(executor)
                return executor
            }
            else -> {
                val packageName = ((value as ContextModule).context as Context).packageName
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                return packageName
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        val call = value as SuspendedCall<Any?>
        if (exception == null) {
            if (task.isCanceled) {
                call.cancel(null)
            } else {
                call.resumeWith(Result.success(task.result))
            }
        } else {
            call.resumeWith(Result.failure(exception))
        }
    }
}
