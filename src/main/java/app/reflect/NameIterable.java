/*
 * Iterable that creates a fresh ElementIterator over the C_2 source on each call, so every loop
 * starts again from the first element.
 */
package app.reflect;

import Se.C_2;

import java.util.Iterator;

public final class NameIterable implements Iterable<String>, re.a_2 {
    public final C_2 source;

    public NameIterable(C_2 source) {
        this.source = source;
    }

    @Override
    public Iterator<String> iterator() {
        return new ElementIterator(this.source);
    }
}
