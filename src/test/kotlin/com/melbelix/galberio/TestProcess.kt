/*
 * Resets process-wide singletons between Robolectric tests, called either directly from @After or
 * through AppProcessRule when rule order matters.
 */
package com.melbelix.galberio

import androidx.core.content.FileProvider
import androidx.work.impl.WorkManagerImpl
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/**
 * Clears what outlives a test in Robolectric's shared sandbox, once the test's activity has closed:
 * Koin and WorkManager (each test's new FaceApp starts them again) and FileProvider's cache of the
 * previous test's data directories.
 */
fun resetAppProcess() {
    stopKoin()
    // Clearing the static default instance by reflection lets the next test's FaceApp initialize
    // WorkManager again instead of finding it already set.
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    WorkManagerImpl.setDelegate(null)
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/** Runs resetAppProcess() after the test; order it outside the rule that launches the activity. */
class AppProcessRule : ExternalResource() {
    override fun after() = resetAppProcess()
}
