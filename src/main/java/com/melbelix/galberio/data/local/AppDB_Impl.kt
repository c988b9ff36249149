/*
 * Concrete Room database built on AppDB. It gives Room the open delegate and an invalidation
 * tracker watching the user_gallery and swap_image_history tables, registers no type converters or
 * auto-migrations, and wipes both tables on request. Each DAO store is built lazily from this
 * database instance on first access and then reused, so userGalleryDao and swapImageDao return the
 * same object on every call.
 */
package com.melbelix.galberio.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.gallery.history.SwapHistoryStore
import app.gallery.history.UserGalleryStore
import com.melbelix.galberio.data.local.dao.GalleryDao
import com.melbelix.galberio.data.local.dao.ImagesHistoryDao
import app.schema.AppDBOpenDelegate
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDB_Impl : AppDB() {
  /**
   * Kotlin's default lazy mode is synchronized, so concurrent first calls still create only one
   * store.
   */
  private val _userGalleryDao: Lazy<GalleryDao> = lazy {
    UserGalleryStore(this@AppDB_Impl)
  }

  private val _swapImageDao: Lazy<ImagesHistoryDao> = lazy {
    SwapHistoryStore(this@AppDB_Impl)
  }

  public override fun createOpenDelegate(): RoomOpenDelegate = AppDBOpenDelegate(this)

  /**
   * Both maps stay empty because there are no shadow tables or views, so change notifications come
   * only from the two named tables.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this,
        _shadowTablesMap, _viewTables, "user_gallery", "swap_image_history")
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
    // Each DAO is listed with an empty list, meaning neither needs a type converter.
    _typeConvertersMap.put(GalleryDao::class, emptyList())
    _typeConvertersMap.put(ImagesHistoryDao::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun clearAllTables() {
    // Deletes every row of the same two tables the invalidation tracker watches.
    super.performClear(false, "user_gallery", "swap_image_history")
  }

  /**
   * Passes the connection to the base class's tracker setup, for callers inside this module.
   */
  internal fun initInvalidationTracker(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }

  public override fun userGalleryDao(): GalleryDao = _userGalleryDao.value

  public override fun swapImageDao(): ImagesHistoryDao = _swapImageDao.value
}
