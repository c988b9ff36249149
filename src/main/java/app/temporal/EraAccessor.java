/*
 * Temporal accessor for an era value read from the q_2 field b. Every era read casts this to q_2,
 * so a subclass that is not a q_2 throws. Among a_2 fields only ERA is supported, other field
 * types are handed to the field itself, and the era-set query returns b_2.ERAS.
 */
package app.temporal;

import C.K_2;

import Of.i_2;
import Of.q_2;

import Rf.a_2;
import Rf.b_2;
import Rf.d_2;
import Rf.h_2;
import Rf.j_2;
import Rf.l;

public abstract class EraAccessor extends FieldAccessor implements i_2 {
    @Override
    public final d_2 adjustInto(d_2 dateTime) {
        // The era number is written onto the target as its ERA field.
        return dateTime.c(((q_2) this).b, a_2.ERA);
    }

    @Override
    public final int get(h_2 field) {
        if (field == a_2.ERA) {
            return ((q_2) this).b;
        }
        // Other fields go through range, which throws for unsupported a_2 fields before getLong is
        // reached.
        return range(field).a(getLong(field), field);
    }

    @Override
    public final long getLong(h_2 field) {
        if (field == a_2.ERA) {
            return (long) ((q_2) this).b;
        }
        // Fields outside a_2 read their value from this accessor themselves.
        if (!(field instanceof a_2)) {
            return field.getFrom(this);
        }
        // Reached only for a_2 fields other than ERA.
        throw new l(K_2.e("Unsupported field: ", field));
    }

    @Override
    public final boolean isSupported(h_2 field) {
        return field instanceof a_2 ? field == a_2.ERA : field != null && field.isSupportedBy(this);
    }

    @Override
    public final <R> R query(j_2<R> query) {
        // Query c yields the era set, six other queries yield null, and any remaining query
        // computes its own answer from this accessor.
        return query == Rf.i_2.c ? (R) b_2.ERAS : (query == Rf.i_2.b || query == Rf.i_2.d || query == Rf.i_2.a || query == Rf.i_2.e || query == Rf.i_2.f || query == Rf.i_2.g) ? null : query.a(this);
    }
}
