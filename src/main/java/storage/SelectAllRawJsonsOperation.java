package storage;

import Ce.I_2;

import storage.c_2;
import storage.g_2;

public final class SelectAllRawJsonsOperation implements Operation {
    public final ic.h_2 callback;

    public SelectAllRawJsonsOperation(ic.h_2 callback) {
        this.callback = callback;
    }

    @Override
    public void apply(c_2 transaction) {
        // Reads every row; the callback gets the open cursor, which is closed as soon as the
        // callback returns.
        g_2 cursor =
                transaction.a("SELECT * FROM raw_json");

        // The cursor is closed in every case, with the callback's failure attached if there was one.
        try {
            this.callback.invoke(cursor);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                I_2.i(cursor, e);
            }
        }
        // Reached only when the callback returns normally, because the catch always rethrows.
        I_2.i(cursor, null);
    }

    @Override
    public String toString() {
        return "Selecting all raw jsons";
    }
}
