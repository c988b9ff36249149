/*
 * Drives a full app start under Robolectric: StandInServer answers network calls, ActivityScenario
 * launches the launcher intent, and the Compose main clock is advanced by hand to move through the
 * splash. At each stop, show collects texts from both classic views and Compose semantics and
 * draws the decor view into a PNG. Afterwards the analytics calls captured by ShadowLog are
 * printed, and tearDown resets the shared process state.
 */
package com.melbelix.galberio

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import standin.server.StandInServer

/**
 * Starts the app as Android does (the manifest's Application, then its launcher activity), lets
 * the splash run out, and shows each screen as printed texts and a PNG under target/.
 * Run with: mvn -B -ntp test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AppRun {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = resetAppProcess()

    @Test
    fun run() {
        // The outside hosts the app calls are answered by the stand-in server (stubs/standin).
        StandInServer.start()
        // Robolectric has already created the manifest's Application (FaceApp) for this run.
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        // The !! throws when the manifest declares no launcher activity for the package.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<Activity>(launch).use { scenario ->
            compose.mainClock.advanceTimeBy(500)
            scenario.onActivity { show("Splash", it, File("target/splash.png")) }

            // The splash bar fills in at most 100 steps of 100 ms.
            compose.mainClock.advanceTimeBy(12_000)
            // Lets recomposition and navigation after the splash finish before the second
            // snapshot.
            compose.waitForIdle()
            scenario.onActivity { show("Next screen", it, File("target/screen.png")) }
        }

        println("Analytics events:")
        ShadowLog.getLogsForTag("FirebaseAnalytics").forEach { println("  ${it.msg}") }
    }

    private fun show(title: String, activity: Activity, png: File) {
        val root = activity.window.decorView
        println("== $title (${activity.javaClass.simpleName}) ==")
        texts(root).forEach { println("  $it") }

        // The decor view must already be laid out, since Bitmap.createBitmap throws for a zero
        // width or height; NATIVE graphics mode makes the draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.parentFile?.mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  PNG: ${png.absolutePath} (${bitmap.width}x${bitmap.height})")
    }

    /**
     * The ViewRootForTest case comes first because a Compose host view is also a ViewGroup;
     * checked later, its text would be looked for in child views instead of in the semantics tree.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first over the unmerged tree, each node's texts before its children's.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }
}
