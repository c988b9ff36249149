/*
 * Plays one of two roles, fixed by the constructor. Built on a CancelContinuation, it hands out
 * compiled SQL statements: one shared instance, compiled lazily, goes to whichever caller claims
 * it first, and every other caller gets a freshly compiled one until release frees the shared one.
 * Built on a Context, it lazily creates maps that cache one wrapper per extended menu item and sub
 * menu. The two untyped fields hold the claim flag and the lazy statement in the first role, and
 * the two maps in the second.
 */
package app.dispatch2

import android.content.Context
import android.view.MenuItem
import android.view.SubMenu
import app.collection.SimpleMap
import app.menus.ExtendedMenuItem
import app.menus.ExtendedSubMenu
import app.sqlsupport.CompiledStatement
import app.wrappers.MenuItemWrapper
import app.wrappers.SubMenuWrapper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base class for a statement holder
 * that is safe to have as a shared property in a database.
 *
 * When built from a [Context] it instead caches wrappers for menu items and sub menus.
 */
abstract class SharedStatementHolder {
    /**
     * Either the database or the Context; each method casts it to the type its role needs.
     */
    @JvmField
    val host: Any

    /**
     * Holds the AtomicBoolean claim flag in database mode, or the menu item wrapper map in Context
     * mode.
     */
    @JvmField
    var statementAtom: Any? = null
    @JvmField
    var statementPool: Any? = null

    constructor(database: CancelContinuation) {
        host = database
        statementAtom = AtomicBoolean(false)
        // Compilation is deferred until the shared statement is first requested.
        statementPool = lazy {
            createStatement()
        }
    }

    /**
     * Both untyped fields stay null here; the wrap methods create their maps on first use.
     */
    constructor(database: Context) {
        host = database
    }

    abstract fun createSql(): String

    /**
     * For example, a first acquire gets the shared statement, and a second acquire before release
     * compiles a new one.
     */
    fun acquire(): CompiledStatement {
        (host as CancelContinuation).assertNotMainThread()
        // The shared statement is handed out once; callers beyond that get a fresh one
        return if ((statementAtom as AtomicBoolean).compareAndSet(false, true)) {
            (statementPool as Lazy<*>).value as CompiledStatement
        } else {
            createStatement()
        }
    }

    /**
     * Only the shared statement resets the claim flag; any other statement is ignored, and reading
     * value compiles the shared one if it was never used.
     */
    fun release(statement: CompiledStatement) {
        if (statement === (statementPool as Lazy<*>).value as CompiledStatement) {
            (statementAtom as AtomicBoolean).set(false)
        }
    }

    fun createStatement(): CompiledStatement {
        val sql = createSql()
        val db = host as CancelContinuation
        db.assertNotMainThread()
        // These checks run before compiling, so a misuse fails before any statement is created.
        db.assertNotSuspendingTransaction()
        return db.getOpenHelper().writableDatabase.compileStatement(sql)
    }

    fun wrapMenuItem(item: MenuItem): MenuItem {
        return if (item is ExtendedMenuItem) {
            val it = item
            // The map is created on the first wrap call.
            if (statementAtom == null) {
                statementAtom = SimpleMap<Any, Any>()
            }
            var wrapper: MenuItem? = (statementAtom as SimpleMap<Any, Any>)[it] as MenuItem?
            if (wrapper == null) {
                // Each item gets one wrapper, which later calls return from the map.
                wrapper = MenuItemWrapper(host as Context, it)
                (statementAtom as SimpleMap<Any, Any>).put(it, wrapper)
            }
            wrapper
        } else {
            item
        }
    }

    fun wrapSubMenu(subMenu: SubMenu): SubMenu {
        // Sub menus that are not ExtendedSubMenu are returned unchanged and never cached.
        return if (subMenu !is ExtendedSubMenu) {
            subMenu
        } else {
            val it = subMenu
            if (statementPool == null) {
                statementPool = SimpleMap<Any, Any>()
            }
            var wrapper: SubMenu? = (statementPool as SimpleMap<Any, Any>)[it] as SubMenu?
            if (wrapper == null) {
                wrapper = SubMenuWrapper(host as Context, it)
                (statementPool as SimpleMap<Any, Any>).put(it, wrapper)
            }
            wrapper
        }
    }
}
