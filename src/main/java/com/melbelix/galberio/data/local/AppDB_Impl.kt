package com.melbelix.galberio.data.local

import D3.z_2
import H3.a_2
import androidx.room.InvalidationTracker
import app.gallery.history.AppPreferences
import app.gallery.history.NetworkPreferences
import app.schema.AppDBOpenDelegate
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDB_Impl : AppDB() {
  /**
   * Each DAO is built once, on first request, and then shared for the life of this database
   * object.
   */
  private val _userGalleryDao: Lazy<NetworkPreferences> = lazy {
    UserGalleryDao_Impl(this@AppDB_Impl)
  }

  private val _swapImageDao: Lazy<AppPreferences> = lazy {
    SwapImageDao_Impl(this@AppDB_Impl)
  }

  public override fun f(): z_2 = AppDBOpenDelegate(this)

  public override fun e(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Change tracking covers exactly these two tables, so a new table left out of this list will
    // not notify observers.
    return InvalidationTracker(this,
        _shadowTablesMap, _viewTables, "user_gallery", "swap_image_history")
  }

  public override fun m(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
    // Both DAO types are registered, each with an empty list.
    _typeConvertersMap.put(NetworkPreferences::class, emptyList())
    _typeConvertersMap.put(AppPreferences::class, emptyList())
    return _typeConvertersMap
  }

  public override fun k(): Set<KClass<*>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<*>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun d(autoMigrationSpecs: LinkedHashMap<*, *>): List<a_2> {
    val _autoMigrations: MutableList<a_2> = mutableListOf()
    return _autoMigrations
  }

  public override fun userGalleryDao(): NetworkPreferences = _userGalleryDao.value

  public override fun swapImageDao(): AppPreferences = _swapImageDao.value
}
