/*
 * Closeable database handle that offers transaction control, statement compiling and raw queries
 * with optional arguments.
 */
package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;

public interface SqlDatabase extends Closeable {
    void beginTransaction();

    void endTransaction();

    void setTransactionSuccessful();

    SQLiteStatement compileStatement(String sql);

    Cursor rawQuery(String sql, String[] args);
}
