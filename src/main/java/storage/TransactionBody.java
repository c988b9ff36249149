/*
 * Work run against a b_2.a_2 database handle, which may throw SQLException.
 */
package storage;

import android.database.SQLException;

import storage.b_2;

public interface TransactionBody {
    void execute(b_2.a_2 database) throws SQLException;
}
