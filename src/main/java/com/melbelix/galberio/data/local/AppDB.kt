/*
 * Declares the Room database's two DAO accessors and its hand-written schema migrations. Each
 * migration adds one NOT NULL integer column with a default value, so rows that already exist stay
 * valid without being rewritten.
 */
package com.melbelix.galberio.data.local

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.melbelix.galberio.data.local.dao.GalleryDao
import com.melbelix.galberio.data.local.dao.ImagesHistoryDao

abstract class AppDB : RoomDatabase() {

    abstract fun userGalleryDao(): GalleryDao
    abstract fun swapImageDao(): ImagesHistoryDao

    companion object {
        val migration1to2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE swap_image_history ADD COLUMN timestamp INTEGER NOT NULL DEFAULT 0")
            }
        }

        val migration2to3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE user_gallery ADD COLUMN isImage INTEGER NOT NULL DEFAULT 1")
            }
        }

        /**
         * One step covers versions 3 to 5, so a database at version 3 moves straight to 5 with
         * only this one column added.
         */
        val migration3to5 = object : Migration(3, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE swap_image_history ADD COLUMN lastUseTimestamp INTEGER NOT NULL DEFAULT 0")
            }
        }
    }
}
