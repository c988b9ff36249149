/*
 * Read-only iterator over one of two sources, chosen by the constructor: a C_2 whose array e is
 * walked through a countdown of its c elements, or an h0_2 walked by position up to f(). remove
 * throws for both.
 */
package app.reflect;

import Se.C_2;
import Se.u0_2;

import java.util.Iterator;

import x.h0_2;

public final class ElementIterator implements Iterator, re.a_2 {
    // 0: counts down over a descriptor's elements, 1: counts up over a collection
    public final int variant;
    public int index;
    public final Object source;

    public ElementIterator(C_2 source) {
        this.variant = 0;
        this.source = source;
        // The countdown starts at c, so an empty source (c of 0) reports no elements at once.
        this.index = source.c;
    }

    public ElementIterator(h0_2 source) {
        this.variant = 1;
        this.source = source;
    }

    @Override
    public boolean hasNext() {
        switch (this.variant) {
            case 0:
                return this.index > 0;
        }
        return ((h0_2) this.source).f() > this.index;
    }

    @Override
    public Object next() {
        switch (this.variant) {
            case 0:
                u0_2 descriptor = (C_2) this.source;
                int i = this.index;
                this.index = i - 1;
                // Subtracting the countdown from c still yields ascending order: with c of 3,
                // successive calls return e[0], e[1] and then e[2].
                return descriptor.e[descriptor.c - i];
        }
        // The index starts at 0 and is read before it is incremented, so g receives 0, 1 and so on
        // until it reaches f().
        int i = this.index;
        this.index = i + 1;
        return ((h0_2) this.source).g(i);
    }

    @Override
    public void remove() {
        switch (this.variant) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
