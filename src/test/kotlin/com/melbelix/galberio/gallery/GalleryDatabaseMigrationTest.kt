/*
 * Checks the database migrations by writing each old schema of face_swap_app_db with raw SQLite
 * and stamping its version. It then reads through the repositories Koin provides, so the app's own
 * Room builder opens and migrates the file on first use. Versions 1 to 3 must keep their rows,
 * with defaults in the columns added later. Version 4 is expected to come back empty.
 */
package com.melbelix.galberio.gallery

import com.melbelix.galberio.resetAppProcess
import android.database.sqlite.SQLiteDatabase
import com.melbelix.galberio.data.local.entities.ImageHistoryEntity
import com.melbelix.galberio.domain.entity.GalleryData
import com.melbelix.galberio.domain.repository.GalleryRepository
import com.melbelix.galberio.domain.repository.SwapImageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A database left by an older app version, written with plain SQLite at that version's schema,
 * opened through the Room builder of AppModuleKt (via the repositories Koin wires).
 */
@RunWith(RobolectricTestRunner::class)
class GalleryDatabaseMigrationTest {
    @After
    fun tearDown() {
        resetAppProcess()
    }

    /**
     * Must run before anything asks Koin for a repository, because Room checks the file's version
     * only when it first opens it. Setting version writes SQLite's user_version, which Room reads
     * as the schema version.
     */
    private fun oldDatabase(version: Int, vararg sql: String) {
        val file = RuntimeEnvironment.getApplication().getDatabasePath("face_swap_app_db")
        // getDatabasePath only builds a path, and openOrCreateDatabase needs the parent directory
        // to exist.
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            sql.forEach { execSQL(it) }
            this.version = version
            close()
        }
    }

    /** Gallery and face history as the app reads them; Room refuses the main thread. */
    private fun stored() = runBlocking(Dispatchers.IO) {
        // Returns a Pair so each test can destructure gallery and history from a single IO call.
        GlobalContext.get().get<GalleryRepository>().getAll() to GlobalContext.get().get<SwapImageRepository>().getAll()
    }

    @Test
    fun version1MigratesThrough2And3To5() {
        oldDatabase(
            1,
            "CREATE TABLE user_gallery (filePath TEXT NOT NULL, PRIMARY KEY(filePath))",
            "CREATE TABLE swap_image_history (filePath TEXT NOT NULL, PRIMARY KEY(filePath))",
            "INSERT INTO user_gallery VALUES ('/saved.png')",
            "INSERT INTO swap_image_history VALUES ('/face.png')",
        )
        val (gallery, history) = stored()
        // Version 1 has no isImage column, and its row reads back as an image (true).
        assertEquals(listOf(GalleryData("/saved.png", true)), gallery)
        // Both history columns added later read back as 0, so ('/face.png') becomes ("/face.png",
        // 0, 0).
        assertEquals(listOf(ImageHistoryEntity("/face.png", 0, 0)), history)
    }

    @Test
    fun version2MigratesThrough3To5() {
        oldDatabase(
            2,
            "CREATE TABLE user_gallery (filePath TEXT NOT NULL, PRIMARY KEY(filePath))",
            "CREATE TABLE swap_image_history (filePath TEXT NOT NULL, timestamp INTEGER NOT NULL, PRIMARY KEY(filePath))",
            "INSERT INTO user_gallery VALUES ('/saved.png')",
            "INSERT INTO swap_image_history VALUES ('/face.png', 7)",
        )
        val (gallery, history) = stored()
        assertEquals(listOf(GalleryData("/saved.png", true)), gallery)
        // The stored timestamp 7 survives, and only the column added after version 2 is 0.
        assertEquals(listOf(ImageHistoryEntity("/face.png", 7, 0)), history)
    }

    @Test
    fun version3MigratesTo5() {
        oldDatabase(
            3,
            "CREATE TABLE user_gallery (filePath TEXT NOT NULL, isImage INTEGER NOT NULL, PRIMARY KEY(filePath))",
            "CREATE TABLE swap_image_history (filePath TEXT NOT NULL, timestamp INTEGER NOT NULL, PRIMARY KEY(filePath))",
            "INSERT INTO user_gallery VALUES ('/video.mp4', 2)",
            "INSERT INTO swap_image_history VALUES ('/face.png', 7)",
        )
        val (gallery, history) = stored()
        // The version-3 isImage value 2 comes back as false in GalleryData.
        assertEquals(listOf(GalleryData("/video.mp4", false)), gallery)
        assertEquals(listOf(ImageHistoryEntity("/face.png", 7, 0)), history)
    }

    @Test
    fun version4HasNoMigrationAndIsRebuiltEmpty() {
        oldDatabase(
            4,
            "CREATE TABLE user_gallery (filePath TEXT NOT NULL, isImage INTEGER NOT NULL, PRIMARY KEY(filePath))",
            "INSERT INTO user_gallery VALUES ('/saved.png', 1)",
        )
        val (gallery, history) = stored()
        // The file is rebuilt, not migrated, so the user_gallery row written above is lost and the
        // history table is empty too.
        assertEquals(emptyList<GalleryData>(), gallery)
        assertEquals(emptyList<ImageHistoryEntity>(), history)
    }
}
