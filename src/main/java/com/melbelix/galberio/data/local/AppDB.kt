package com.melbelix.galberio.data.local

import D3.x_2
import H3.a_2
import O3.b_2
import app.gallery.history.AppPreferences
import app.gallery.history.NetworkPreferences

abstract class AppDB : x_2() {

    abstract fun userGalleryDao(): NetworkPreferences
    abstract fun swapImageDao(): AppPreferences

    companion object {
        val MIGRATION_1_2 = object : a_2(1, 2) {
            override fun a(database: b_2) {
                // Existing history rows get timestamp 0, since SQLite refuses a NOT NULL column
                // added without a default.
                database.z("ALTER TABLE swap_image_history ADD COLUMN timestamp INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_3_4 = object : a_2(3, 4) {
            override fun a(database: b_2) {
                // Rows stored before this change all get isImage = 1.
                database.z("ALTER TABLE user_gallery ADD COLUMN isImage INTEGER NOT NULL DEFAULT 1")
            }
        }

        val MIGRATION_3_5 = object : a_2(3, 5) {
            override fun a(database: b_2) {
                database.z("ALTER TABLE swap_image_history ADD COLUMN lastUseTimestamp INTEGER NOT NULL DEFAULT 0")
            }
        }
    }
}
