/*
 * Base for l subclasses that carry a Pd.a_2 descriptor fixed at construction.
 */
package app.descriptor;

import Cd.l;

public abstract class DescriptorHolder<D, T> extends l<T> {
    public final Pd.a_2 descriptor;

    public DescriptorHolder(Pd.a_2 descriptor) {
        this.descriptor = descriptor;
    }
}
