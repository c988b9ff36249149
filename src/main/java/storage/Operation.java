/*
 * Unit of database work applied to a transaction, which may throw SQLException.
 */
package storage;

import android.database.SQLException;

import storage.c_2;

public interface Operation {
    void apply(c_2 transaction) throws SQLException;
}
