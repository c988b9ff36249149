/*
 * Builds, drops and checks the two Room tables of AppDB on an open connection. On a fresh file
 * createAllTables makes user_gallery and swap_image_history and writes the identity hash into
 * room_master_table. Every open then attaches the invalidation tracker, and before migrations
 * onPreMigrate clears FTS sync triggers. onValidateSchema reads each table back and compares it
 * with the expected columns. The hash given to RoomOpenDelegate and the one inserted here are the
 * same string, which Room compares with the stored one to decide whether the file holds this
 * schema.
 */
package app.schema

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.melbelix.galberio.data.local.AppDB_Impl

/**
 * Schema of AppDB at version 5: user_gallery (filePath, isImage) and swap_image_history
 * (filePath, timestamp, lastUseTimestamp), as the entities and AppDB's migrations give them.
 */
class AppDBOpenDelegate(private val database: AppDB_Impl) :
    RoomOpenDelegate(5, "def99124bba7faaf3d0c13e7d51cce3d", "def99124bba7faaf3d0c13e7d51cce3d") {

    /**
     * IF NOT EXISTS leaves tables that are already there untouched; filePath is the primary key of
     * both tables, so each path has at most one row per table.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_gallery` (`filePath` TEXT NOT NULL, `isImage` INTEGER NOT NULL, PRIMARY KEY(`filePath`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `swap_image_history` (`filePath` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `lastUseTimestamp` INTEGER NOT NULL, PRIMARY KEY(`filePath`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row under the fixed id, so running this again
        // overwrites the hash instead of adding a row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'def99124bba7faaf3d0c13e7d51cce3d')")
    }

    /**
     * Only the two entity tables are dropped; room_master_table and its hash stay.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `user_gallery`")
        connection.execSQL("DROP TABLE IF EXISTS `swap_image_history`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        // Runs on every open so Room's invalidation tracker can watch this connection for changes
        // to the tables.
        database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    /**
     * Checks user_gallery first and returns on the first mismatch, so a fault there hides any in
     * swap_image_history. Column arguments are name, SQL type, not-null, primary-key position (1
     * for filePath, 0 otherwise), default value and origin.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsUserGallery: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserGallery.put("filePath", TableInfo.Column("filePath", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserGallery.put("isImage", TableInfo.Column("isImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoUserGallery = TableInfo("user_gallery", _columnsUserGallery, mutableSetOf(), mutableSetOf())
        val _existingUserGallery = TableInfo.read(connection, "user_gallery")
        if (!_infoUserGallery.equals(_existingUserGallery)) {
            return ValidationResult(false, """user_gallery(com.melbelix.galberio.data.local.entities.GalleryImageDataEntity).
                |Expected:
                |""".trimMargin() + _infoUserGallery + """
                |
                |Found:
                |""".trimMargin() + _existingUserGallery)
        }
        val _columnsSwapImageHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSwapImageHistory.put("filePath", TableInfo.Column("filePath", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSwapImageHistory.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSwapImageHistory.put("lastUseTimestamp", TableInfo.Column("lastUseTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoSwapImageHistory = TableInfo("swap_image_history", _columnsSwapImageHistory, mutableSetOf(), mutableSetOf())
        val _existingSwapImageHistory = TableInfo.read(connection, "swap_image_history")
        if (!_infoSwapImageHistory.equals(_existingSwapImageHistory)) {
            return ValidationResult(false, """swap_image_history(com.melbelix.galberio.data.local.entities.ImageHistoryEntity).
                |Expected:
                |""".trimMargin() + _infoSwapImageHistory + """
                |
                |Found:
                |""".trimMargin() + _existingSwapImageHistory)
        }
        return ValidationResult(true, null)
    }
}
