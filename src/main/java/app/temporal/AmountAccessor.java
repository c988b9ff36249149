package app.temporal;

import Rf.d_2;
import Rf.k_2;

public abstract class AmountAccessor extends FieldAccessor implements d_2 {
    @Override
    public d_2 e(long amount, k_2 unit) {
        d_2 temporal;
        // Long.MIN_VALUE cannot be negated, so it is applied in two steps
        if (amount == Long.MIN_VALUE) {
            // Adding MAX_VALUE and then 1 totals 2^63, which is what negating MIN_VALUE would
            // give.
            temporal = a(Long.MAX_VALUE, unit);
            amount = 1;
        } else {
            amount = -amount;
            temporal = this;
        }
        return temporal.a(amount, unit);
    }

}
