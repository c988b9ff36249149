/*
 * Default accessor behaviour shared by the era accessor: get narrows getLong through the field's
 * range, query answers null for three queries and delegates the rest, and range checks support.
 */
package app.temporal;

import C.K_2;

import Rf.a_2;
import Rf.e_2;
import Rf.h_2;
import Rf.i_2;
import Rf.j_2;
import Rf.l;
import Rf.m_2;

public abstract class FieldAccessor implements e_2 {
    @Override
    public int get(h_2 field) {
        return range(field).a(getLong(field), field);
    }

    @Override
    public <R> R query(j_2<R> query) {
        return query == i_2.a || query == i_2.b || query == i_2.c
                ? null
                : query.a(this);
    }

    @Override
    public m_2 range(h_2 field) {
        if (field instanceof a_2) {
            if (isSupported(field)) {
                // A supported a_2 field uses its own fixed range.
                return field.range();
            }
            throw new l(K_2.e("Unsupported field: ", field));
        }
        // A field outside a_2 refines its range against this accessor.
        return field.rangeRefinedBy(this);
    }
}
