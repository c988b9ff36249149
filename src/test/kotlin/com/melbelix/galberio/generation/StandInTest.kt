/*
 * Shared fixture for the generation tests. The companion starts StandInServer once per test class
 * and holds the template link and colours that subclasses use. waitFor lets work posted to the
 * main thread run between checks. photo writes solid-colour JPEGs whose colour a test can look for
 * again in a result.
 */
package com.melbelix.galberio.generation

import com.melbelix.galberio.resetAppProcess
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer

/**
 * Starts the stand-in server for the outside hosts the app calls (see stubs/standin/server), and
 * stops the Koin that FaceApp started after each test.
 */
abstract class StandInTest {

    companion object {
        const val TEMPLATE = "https://media.example/galberio/presets/trending/1.jpg"
        val FACE_COLOR = Color.rgb(230, 30, 30)
        val SKIN_COLOR = Color.rgb(224, 172, 140)

        @BeforeClass
        @JvmStatic
        fun startStandIn() = StandInServer.start()
    }

    @After
    fun stopKoinAfterTest() {
        resetAppProcess()
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    fun waitFor(timeoutMs: Long = 60_000, condition: () -> Boolean) {
        // A wall-clock deadline, independent of the looper clock that idleMainLooper moves on.
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
            // Each pass runs queued main-thread work and advances its clock by 100 ms, so delayed
            // posts come due. The 20 ms sleep gives background threads real time to progress.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** A picture of one colour, saved as JPEG. */
    fun photo(file: File, color: Int): File {
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(color) }
        // JPEG at quality 95 keeps the solid colour close to the value given.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }
}
