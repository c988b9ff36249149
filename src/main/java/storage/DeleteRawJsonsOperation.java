/*
 * Deletes the raw_json rows whose raw_json_id is in the given set, using one IN clause built from
 * the ids and executed through the transaction.
 */
package storage;

import ce.t_2;

import storage.c_2;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class DeleteRawJsonsOperation implements Operation {
    public final LinkedHashSet ids;

    public DeleteRawJsonsOperation(LinkedHashSet ids) {
        this.ids = ids;
    }

    @Override
    public void apply(c_2 transaction) {
        // Quotes are doubled so each id stays inside its string literal.
        ArrayList<String> escapedIds = new ArrayList<>();
        // Each id becomes text through String.valueOf, so a null id turns into the text null.
        for (Object id : this.ids) {
            escapedIds.add(String.valueOf(id).replace("'", "''"));
        }
        transaction.w("DELETE FROM raw_json WHERE raw_json_id IN " + t_2.t0(escapedIds, "', '", "('", "')", null, 56))
                .executeUpdateDelete();
    }

    @Override
    public String toString() {
        return "Deleting raw jsons with ids: " + this.ids;
    }
}
